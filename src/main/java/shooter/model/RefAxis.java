/*
 * Holds one named reference axis: a position (x, y), an angle in degrees, a centred flag and an
 * optional link to another axis by name. Unit conversion rescales only the position.
 */
package shooter.model;

import shooter.view.Util;

/**
 * A single reference axis
 * 
 */
public class RefAxis {

	private String name;

	/**
	 * linkedWith names the other axis. The flag and the name are set separately, so isLinked can
	 * be false while a name remains.
	 */
	private boolean isLinked = false;
	private String linkedWith;
	private boolean isCenter = false;

	private double x;
	private double y;
	private double angle;

	public RefAxis(String name, boolean link, String with, boolean isCen, double x, double y, double angle) {
		this.name = name;
		this.isLinked = link;
		this.linkedWith = with;
		this.isCenter = isCen;
		this.x = x;
		this.y = y;
		this.angle = angle;
	}

	public void setCentered(boolean val) {
		isCenter = val;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getX() {
		return x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getY() {
		return y;
	}

	public String getName() {
		return name;
	}

	public void setLinked(boolean val) {
		isLinked = val;
	}

	public boolean isLinked() {
		return isLinked;
	}

	public void setLinkedWith(String with) {
		linkedWith = with;
	}

	public String getLinkedWith() {
		return linkedWith;
	}

	public boolean isCentered() {
		return isCenter;
	}

	public void setAngleInDegrees(double angle) {
		this.angle = angle;
	}

	public double getAngleInDegrees() {
		return angle;
	}

	/**
	 * Converts from the stored degrees on each call, so 90 gives about 1.5708 (pi/2).
	 */
	public double getAngleInRadians() {
		return Math.toRadians(angle);
	}

	public void convertMetersToFeet() {
		// Only x and y change, because the angle is in degrees and has no length unit.
		x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
		y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
	}

	public void convertFeetToMeters() {
		x = Util.convertFeetToMeters(x, Precision.TWO_PRECISION);
		y = Util.convertFeetToMeters(y, Precision.TWO_PRECISION);
	}
}
