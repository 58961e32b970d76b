/*
 * Lets a Swing file chooser show directories for navigation, plus files whose path ends in .ary or
 * .ARY; other casings such as .Ary are hidden.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CABFileFilter extends FileFilter {
    String description = "*.ary";

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        if (f.getPath().endsWith(".ary") || f.getPath().endsWith(".ARY")) {
            return true;
        }        
        return false;
    }

    public String getDescription() {
        return description;
    }
}
