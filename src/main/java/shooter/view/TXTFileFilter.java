/*
 * Lets a file chooser show folders and files whose path ends in ".txt" or ".TXT"; mixed case such
 * as ".Txt" is rejected.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for files with extension .txt  
 *
 */
public class TXTFileFilter extends FileFilter 
{
	String description = "*.txt";
	
	public boolean accept(File f)
	{
		// Directories pass so the user can browse into them.
		if (f.isDirectory())
			return true;
		if ((!f.getPath().endsWith(".txt")) && (!f.getPath().endsWith(".TXT")))
			return false;				
		return true;
	}

	public String getDescription()
	{
		return description;
	}
}
