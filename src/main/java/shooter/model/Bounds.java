/*
 * Pairs two corner points; the no-argument constructor leaves both null until set, and the
 * two-argument constructor takes max before min.
 */
package shooter.model;

import javax.vecmath.Point3d;

/**
 * A box given by its max and min corners. The getters hand out the held points themselves.
 */
public class Bounds {
	private Point3d max;
	private Point3d min;

	public Bounds() {
	}

	public Bounds(Point3d max, Point3d min) {
		this.max = max;
		this.min = min;
	}

	public Point3d getMax() {
		return max;
	}

	public void setMax(Point3d max) {
		this.max = max;
	}

	public Point3d getMin() {
		return min;
	}

	public void setMin(Point3d min) {
		this.min = min;
	}
}
