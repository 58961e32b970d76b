/*
 * Limits a Swing file chooser to room files while keeping directories visible.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Extension filter for files with .rm
 */
public class RoomFileFilter extends FileFilter {

	String description = "*.rm"; 
	
	public boolean accept(File f) {
       if(f.isDirectory()) return true;
       // Only the exact lower-case or upper-case extension matches; a path ending in ".Rm" is
       // rejected.
       return (f.getPath().endsWith(".rm") || f.getPath().endsWith(".RM"));
       
	}

	public String getDescription() {
		return description;
	}

}
