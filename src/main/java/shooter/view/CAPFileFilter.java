/*
 * Lets a Swing file chooser show directories for navigation, plus files whose path ends in .cap or
 * .CAP; other casings such as .Cap are hidden.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CAPFileFilter extends FileFilter {
    String description = "*.cap";

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        if (f.getPath().endsWith(".cap") || f.getPath().endsWith(".CAP")) {
            return true;
        }        
        return false;
    }

    public String getDescription() {
        return description;
    }
}
