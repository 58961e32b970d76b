/*
 * Stores the directory containing the running code's location in a static path, keeping "." if the
 * lookup throws.
 */
package shooter;

import java.io.File;

public class TopLevelDir {
	public static String topLevelDir = ".";
	
	public void initTopLevelDir () {
		try {
			String currDir = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
			// The "temp" suffix makes the parent "/x/classes" for "/x/classes/" and "/x" for
			// "/x/app.jar".
			File newFile = new File (currDir+"temp");
			topLevelDir = newFile.getParentFile().getAbsolutePath();
		} catch (Exception ex) {
		}
	}
}
