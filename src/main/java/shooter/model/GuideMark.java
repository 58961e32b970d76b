/*
 * One global guide-mark value, 25.0 at start, converted in place between meters and feet, rounded
 * to two decimals.
 */
package shooter.model;

import shooter.view.Util;

public class GuideMark {
	
	public static double guideMark = 25.0;

	public static void convertMetersToFeet() {
		guideMark = Util.convertMetersToFeet(guideMark, Precision.TWO_PRECISION);
	}
	
	public static void convertFeetToMeters() {
		guideMark = Util.convertFeetToMeters(guideMark, Precision.TWO_PRECISION);
	}
}
