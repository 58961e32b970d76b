/*
 * Puts an image on the system clipboard by wrapping it in a Transferable. The wrapper offers one
 * flavor, the image flavor, and returns the stored image when that flavor is requested.
 */
package shooter.view;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Offers an image to the system clipboard in the image flavor only.
 */
public class ImgClipboardHandler implements Transferable
{
	private Image image;

	public static void copyImageToClipboard(Image image)
	{
		Clipboard clipboard = 
			Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// With a null owner, nothing is notified when other content replaces this image.
		clipboard.setContents(new ImgClipboardHandler(image), null);
	}
	
	public ImgClipboardHandler(Image image) 
	{
		this.image = image;
	}
	
	/**
	 * Any flavor but the image flavor throws UnsupportedFlavorException, so a paste target that
	 * asks for text gets nothing.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return image;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(DataFlavor.imageFlavor);
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}
}
