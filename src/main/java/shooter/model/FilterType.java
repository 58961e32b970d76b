/*
 * Public, reassignable String labels for the high-pass and low-pass filter types.
 */
package shooter.model;

public class FilterType {
  public static String HIGH_PASS = "High Pass";
  public static String LOW_PASS = "Low Pass";

}
