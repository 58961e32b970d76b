/*
 * Lets a Swing file chooser show directories for navigation, plus files whose path ends in .arys
 * or .ARYS; mixed casings are hidden.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CABSFileFilter extends FileFilter {
    String description = "*.arys";

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        if (f.getPath().endsWith(".arys") || f.getPath().endsWith(".ARYS")) {
            return true;
        }        
        return false;
    }

    public String getDescription() {
        return description;
    }
}
