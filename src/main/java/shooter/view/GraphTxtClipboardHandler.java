/*
 * Puts plain text on the system clipboard. The static helper wraps the string in a Transferable
 * that offers only the string flavor and hands it to the clipboard with no owner to notify when
 * the contents are replaced.
 */
package shooter.view;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class GraphTxtClipboardHandler implements Transferable
{
	private String txt;

	public static void copyGraphTxtToClipboard(String txt)
	{
		GraphTxtClipboardHandler selectedVertex = 
			new GraphTxtClipboardHandler(txt);
		
		Clipboard clipboard = 
			Toolkit.getDefaultToolkit().getSystemClipboard();
		
		clipboard.setContents(selectedVertex,null);
	}
	
	public GraphTxtClipboardHandler(String txt) 
	{
		this.txt = txt;
	}
	
	public Object getTransferData(DataFlavor flavor)
	{
		// Returns the text whatever flavor is passed and never throws UnsupportedFlavorException.
		return txt;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(DataFlavor.stringFlavor);
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.stringFlavor };
	}
}
