/*
 * Two public endpoints, both null until assigned.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class DXFLine {
	public Point3d startPoint;
	public Point3d endPoint;
}
