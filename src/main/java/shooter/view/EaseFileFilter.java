/*
 * Accepts directories, so the chooser can still navigate, and files whose path ends in .xar or
 * .XAR. It reports *.xar as the filter description.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * file filter for ease files
 */
public class EaseFileFilter extends FileFilter {
	
	String description = "*.xar";
	
	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		
		if(f.isDirectory()) {
			return true;
		}
		
		// Only these two cases match, so a mixed-case ending such as .Xar is rejected.
		if(!f.getPath().endsWith(".xar") && !f.getPath().endsWith(".XAR")) {
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {		
		return description;
	}
}
