/*
 * Mutable pair of public doubles, m and b, both starting at zero.
 */
package shooter.model;

public class SlopeIntercept 
{
	public double m=0;
	public double b=0;
}
