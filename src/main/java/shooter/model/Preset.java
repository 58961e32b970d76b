/*
 * String preset codes; each value except NONE equals its field name, and since no field is final,
 * any class can reassign them.
 */
package shooter.model;

public class Preset {

	public static String NONE = ""; 
	public static String EF = "EF";
	public static String FB = "FB";
	public static String FBF = "FBF";
	
	public static String P60x90 = "P60x90";
	public static String P90x60 = "P90x60";
	public static String A40x60 = "A40x60";
	public static String A60x40 = "A60x40";
	public static String P40x60 = "P40x60";
	public static String P60x40 = "P60x40";
}
