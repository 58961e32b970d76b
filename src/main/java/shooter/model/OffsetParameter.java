/*
 * Holds a pair of double parameters named a and b, both starting at zero.
 */
package shooter.model;

public class OffsetParameter {
	public double a = 0.0;
	public double b = 0.0;
}
