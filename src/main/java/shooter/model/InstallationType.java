/*
 * Label strings for the three installation types: Flown, Stack and Point.
 */
package shooter.model;

public class InstallationType {
	public static final String FLOWN = "Flown";
	public static final String STACK = "Stack";
	public static final String POINT = "Point";
}
