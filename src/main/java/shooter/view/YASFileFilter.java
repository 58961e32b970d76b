/*
 * Limits a Swing file chooser to directories and to paths ending in .YAS or .yas; mixed-case
 * endings such as .Yas are rejected.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class YASFileFilter extends FileFilter {
	String description = "*.YAS";
	@Override
	public boolean accept(File f) {
	    if (f.isDirectory()) {
	        return true;
	    }
	    // Allow only YAS, yas file.
	    if (!(f.getPath().endsWith(".YAS") || f.getPath().endsWith(".yas"))) { 
	        return false; 
	    }
	    return true;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

}
