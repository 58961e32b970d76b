/*
 * Swing file-chooser filter that lets the user open folders and lists only files whose path ends
 * in a dxf extension.
 */
package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DXFFileFilter extends FileFilter
{
	String description = "*.dxf";

	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		else
		{
			// Only all-lower-case or all-upper-case endings match, so a name ending in .Dxf is
			// rejected.
			if (f.getPath().endsWith(".dxf")
					|| f.getPath().endsWith(".DXF"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public String getDescription()
	{
		return description;
	}

}
