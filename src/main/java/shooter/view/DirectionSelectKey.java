/*
 * Holds the axis key names: fixed defaults x, y and z, plus mutable static selections shared
 * program-wide that start at those defaults.
 */
package shooter.view;

public class DirectionSelectKey
{
	public static final String DEFAULT_X_KEY = "x";
	public static final String DEFAULT_Y_KEY = "y";
	public static final String DEFAULT_Z_KEY = "z";
	
	// default values
	public static String SELECTED_X_KEY = DEFAULT_X_KEY;
	public static String SELECTED_Y_KEY = DEFAULT_Y_KEY;
	public static String SELECTED_Z_KEY = DEFAULT_Z_KEY;
}
