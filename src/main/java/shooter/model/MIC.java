/*
 * Stores one microphone's position, delay, activation flag and colour as plain mutable fields,
 * with paired methods that rewrite only the coordinates between metres and feet through Util at
 * two-place precision.
 */
package shooter.model;

import javax.vecmath.Color3f;

import shooter.view.Util;

/**
 * A measurement microphone: a named point of the room, with its delay in ms, an activation flag
 * and the colour it is drawn in. A leaf of MicTreeTableModel.
 */
public class MIC {
	private String name;
	private double x;
	private double y;
	/**
	 * The constructor does not set z, so it starts at 0 until setZ runs.
	 */
	private double z;
	private double delay;
	/**
	 * Starts false, and color starts null, until their setters run.
	 */
	private boolean activated;
	private Color3f color;

	public MIC(String name, double x, double y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getDelay() {
		return delay;
	}

	public void setDelay(double delay) {
		this.delay = delay;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public Color3f getColor() {
		return color;
	}

	public void setColor(Color3f color) {
		this.color = color;
	}

	/**
	 * Converts the coordinates in place at two-place precision; the delay is a time and stays.
	 */
	public void convertMetersToFeet() {
		x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
		y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		z = Util.convertMetersToFeet(z, Precision.TWO_PRECISION);
	}

	/**
	 * Inverse of convertMetersToFeet; since each direction rounds, a round trip may not restore
	 * the original coordinates exactly.
	 */
	public void convertFeetToMeters() {
		x = Util.convertFeetToMeters(x, Precision.TWO_PRECISION);
		y = Util.convertFeetToMeters(y, Precision.TWO_PRECISION);
		z = Util.convertFeetToMeters(z, Precision.TWO_PRECISION);
	}
}
