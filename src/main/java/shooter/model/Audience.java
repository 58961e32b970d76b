/*
 * Holds the seated and standing audience heights as static values in the current unit, shared by
 * every surface that reads them, with unit defaults and conversions.
 */
package shooter.model;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.view.Util;

public class Audience {
	public static double seatingHeight = 1.1;
	public static double standingHeight = 1.7;
	
	/**
	 * Restores the defaults for Main.unit, 3.6 and 5.6 feet being 1.1 m and 1.7 m rounded to one
	 * decimal; designModified is raised only when a value changes, and heightChanged is sent even
	 * when neither unit matches.
	 */
	public static void reset() {
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			if (seatingHeight != 3.6 || standingHeight != 5.6)
				Main.designModified = true;
			seatingHeight = 3.6;
			standingHeight = 5.6;
		} else if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
			if (seatingHeight != 1.1 || standingHeight != 1.7)
				Main.designModified = true;
			seatingHeight = 1.1;
			standingHeight = 1.7;
		}
		MsgHandler.getHandler().heightChanged();
	}
	
	public static void convertMetersToFeet() {
		seatingHeight = Util.convertMetersToFeet(seatingHeight, Precision.ONE_PRECISION);
		standingHeight = Util.convertMetersToFeet(standingHeight, Precision.ONE_PRECISION);
	}
	
	public static void convertFeetToMeters() {
		seatingHeight = Util.convertFeetToMeters(seatingHeight, Precision.ONE_PRECISION);
		standingHeight = Util.convertFeetToMeters(standingHeight, Precision.ONE_PRECISION);
	}
}
