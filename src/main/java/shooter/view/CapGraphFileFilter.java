/*
 * Limits a Swing file chooser to directories and paths ending in .capGraph, and labels the filter
 * with that pattern.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CapGraphFileFilter extends FileFilter {
	String description = "*.capGraph";
	 public boolean accept(File f) {
	    // Directories pass so the user can still browse into folders; the match is case-sensitive.
	    if (f.isDirectory()) {
	    	return true;
	    }
	    if (!f.getPath().endsWith(".capGraph") && !f.getPath().endsWith(".capGraph")) {
	    	return false;
	    } else {	
	    	return true;
	    }
	 }
	 public String getDescription() {
	    return description;
	 }
}
