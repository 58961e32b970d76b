/*
 * Holds the display strings that name the three stage shape types.
 */
package shooter.model;

public class StageType {
	public static String SQUARE = "Square";
	public static String CIRCLE = "Circle";
	public static String FREE_FORM = "Free Form";
}
