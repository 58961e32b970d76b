/*
 * Accepts directories so the chooser can navigate into them, plus paths ending in .jpg or .jpeg.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JPGFileFilter extends FileFilter {
	String description = "*.jpg";

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		
		// The match is case-sensitive, so mixed-case extensions such as ".Jpg" are rejected.
		if ( f.getPath().endsWith(".jpg")
				|| f.getPath().endsWith(".JPG")
				|| f.getPath().endsWith(".jpeg")
				|| f.getPath().endsWith(".JPEG")
				) {
			return true;
		}
		
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
