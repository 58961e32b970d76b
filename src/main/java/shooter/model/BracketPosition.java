/*
 * Holds three points, a lifting point and the front and back holes, set together by the
 * constructor and each replaceable by its setter; the points are stored and returned as given,
 * with no unit conversion.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class BracketPosition {

	private Point3d liftingPoint;
	private Point3d frontHole;
	private Point3d backHole;

	public BracketPosition(Point3d liftingPoint, Point3d frontHole,
			Point3d backHole) {
		this.liftingPoint = liftingPoint;
		this.frontHole = frontHole;
		this.backHole = backHole;
	}

	public Point3d getBackHole() {
		return backHole;
	}

	public void setBackHole(Point3d backHole) {
		this.backHole = backHole;
	}

	public Point3d getFrontHole() {
		return frontHole;
	}

	public void setFrontHole(Point3d frontHole) {
		this.frontHole = frontHole;
	}

	public Point3d getLiftingPoint() {
		return liftingPoint;
	}

	public void setLiftingPoint(Point3d liftingPoint) {
		this.liftingPoint = liftingPoint;
	}

}
