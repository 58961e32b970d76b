/*
 * Public record of a point, floor name, surface ID and zeroFloor flag; the defaults are the
 * origin, an empty name, a null ID and false.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class Intersection {
	
	public Point3d Point;
	public String floorName;
	public Integer surfaceID;
	public boolean zeroFloor;

	public Intersection() {
		Point = new Point3d();
		floorName = "";
		surfaceID = null;
		zeroFloor = false;
	}
	
}
