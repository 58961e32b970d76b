/*
 * Puts a vertex string on the system clipboard as plain text, through a Transferable that only
 * offers the string flavor.
 */
package shooter.view;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class VertexClipboardHandler
  implements Transferable
{
  private String vertex;

  public static void
  copyVertexToClipboard(String vertex)
  {
    VertexClipboardHandler selectedVertex = new VertexClipboardHandler(vertex);
    Clipboard clipboard = Toolkit.getDefaultToolkit().
      getSystemClipboard();
    // No ownership callback is given, so nothing is told when another program replaces the
    // clipboard contents.
    clipboard.setContents(selectedVertex, null);
  }

  public
  VertexClipboardHandler(String vertex)
  {
    this.vertex = vertex;
  }

  @Override
  public Object
  getTransferData(DataFlavor flavor)
  {
    // Returns the stored string whatever flavor is asked for.
    return vertex;
  }

  @Override
  public boolean
  isDataFlavorSupported(DataFlavor flavor)
  {
    return flavor.equals(DataFlavor.stringFlavor);
  }

  @Override
  public DataFlavor[]
  getTransferDataFlavors()
  {
    return new DataFlavor [] {DataFlavor.stringFlavor};
  }
}
