/*
 * Holds the changeable background color, initially dark gray, with daylight and default presets.
 */
package shooter;

import java.awt.Color;

public class BackgroundColor {
  
  public static Color backgroundColor = new Color(80,80,80);
  public static Color defaultDaylight = new Color(204, 204, 204);
  public static Color defaultColor = new Color(80, 80, 80);
  
  
}
