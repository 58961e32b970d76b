/*
 * Plain data holder for a lightweight polyline: a flag, constant width, elevation, an extrusion
 * direction and a vertex list.
 */
package shooter.model;

import java.util.List;

import javax.vecmath.Point3d;

public class LWPolyLine {
  public int polyLineFlag;

  public double constantWidth;
  public double elevation;

  // object coord system
  public double extrusionX; // 0
  public double extrusionY; // 0
  public double extrusionZ; // 0
  /**
   * The constructor leaves this list null, so a caller must assign it before reading vertices.
   */
  public List<Point3d> vertices;

  public LWPolyLine() {
    polyLineFlag = 0;

    constantWidth = 0;
    elevation = 0;

    extrusionX = 0;
    extrusionY = 0;
    extrusionZ = 0;
  }
}
