/*
 * Holds global surface-editing settings as static fields: polar-coordinate reading flags, numeric
 * codes for input modes, the current edit mode and a shared FROM point.
 */
package shooter.view;

import javax.vecmath.Point3d;

import shooter.model.Precision;

/**
 * Static collection of options for surface editing.  
 *
 */
public class SurfaceEditOption 
{
	public static boolean READ_POLAR_COORD = false;
	public static boolean READ_POLAR_COORD_SPL_CAPTURE = false;
	public static boolean READ_POLAR_COORD_IMPORT_OBJ = false;
	public static int COORDINATE = 1;
	public static int DISTANCE_V_ANGLE = 2;
	public static int DISTANCE_ANGLE = 3;
	public static int BOTH = 4;
	public static int XYZ_DISTANCE_V_ANGLE = 5;
	
	/**
	 * Starts at 1, the same value as COORDINATE.
	 */
	public static int EDIT_MODE = 1;
	
	/** The saved "from" coordinate, converted between meters and feet */
	public static Point3d FROM = new Point3d(0,0,0);
	
	/**
	 * Nothing is assigned back, so any unit conversion at TWO_PRECISION is made to FROM itself.
	 */
	public static void convertMetersToFeet()
	{
		Util.convertMetersToFeet(FROM, Precision.TWO_PRECISION);
	}
	
	public static void convertFeetToMeters()
	{
		Util.convertFeetToMeters(FROM, Precision.TWO_PRECISION);
	}
}
