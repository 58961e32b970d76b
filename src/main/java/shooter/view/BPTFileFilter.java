/*
 * Lets a Swing file chooser show directories for navigation, plus files whose path ends in .bpt or
 * .BPT; other casings such as .Bpt are hidden.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class BPTFileFilter extends FileFilter {
    String description = "*.bpt";

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        if (f.getPath().endsWith(".bpt") || f.getPath().endsWith(".BPT")) {
            return true;
        }        
        return false;
    }

    public String getDescription() {
        return description;
    }
}
