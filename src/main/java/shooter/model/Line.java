/*
 * Holds one plane segment as the X and Y coordinates of its two endpoints.
 */
package shooter.model;

public class Line {
  public double X1;
  public double Y1;
  public double X2;
  public double Y2;
}
