/*
 * Public, reassignable String labels for two filter names.
 */
package shooter.model;

public class FilterName {
  public static String BUTTERWORTH = "Butterworth";
  public static String LINKWITZ_RILEY = "Linkwitz Riley";
  
}
