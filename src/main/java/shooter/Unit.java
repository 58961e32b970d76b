/*
 * Shared unit names and conversion factors: multiplying a value by "XForY" turns Y into X, so
 * meters times feetForMeter gives feet.
 */
package shooter;

public class Unit {
	public static String METRIC="Metric";
	public static String ENGLISH="English";
    public static double feetForMeter = 3.28083333333333;
    public static double metersForInch = 0.0254000508001016;
    public static double metersForFoot = 0.304800609601219;
    public static double poundsForKg = 2.204585537918870;
    public static double KgsforLb = 0.45359237;
}
