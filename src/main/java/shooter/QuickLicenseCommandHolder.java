/*
 * Clipboard carrier that exposes a single command string as plain text. copyCommandToClipboard
 * places a request on the system clipboard for the external license runtime to read.
 */
package shooter;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import shooter.view.VertexClipboardHandler;

public class QuickLicenseCommandHolder implements Transferable {
    private String command;

    public static void copyCommandToClipboard(String vertex){
        VertexClipboardHandler selectedVertex = new VertexClipboardHandler(vertex);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // No clipboard owner is registered, so nothing is notified when the contents are replaced.
        clipboard.setContents(selectedVertex, null);
    }

    public QuickLicenseCommandHolder(String command) {
        this.command = command;
    }

    public Object getTransferData(DataFlavor flavor)
    {
        // Returns the command whatever flavor is requested.
        return command;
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
