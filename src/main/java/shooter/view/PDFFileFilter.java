/*
 * Limits a file chooser to directories and to paths that end in ".pdf" or ".PDF".
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PDFFileFilter extends FileFilter {
  //Accept all directories and all pdf files.
  String description = "*.pdf";
  public boolean accept(File f) {
    if(f.isDirectory())
        return true;
    // Only these two exact cases match, so a name ending in ".Pdf" is rejected.
    if(f.getPath().endsWith(".pdf") || f.getPath().endsWith(".PDF"))
        return true;
    return false;
  }

  public String getDescription() {
    return description;
  }
}
