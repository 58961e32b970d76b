/*
 * Mutable holder for a point as seen from a speaker; position can be set but has no getter here,
 * and r, theta and phi stay 0 until their setters run.
 */
package shooter.model;

import javax.vecmath.Point3d;

/**
 * Where a point lies as seen from a speaker: its distance r and its angles theta and phi, in
 * radians.
 */
public class SpeakerPointInfo {
	private Point3d position;
	private double r;
	private double theta;
	private double phi;

	public SpeakerPointInfo() {
	}

	public void setPosition(Point3d position) {
		this.position = position;
	}

	public double getR() {
		return r;
	}

	public void setR(double r) {
		this.r = r;
	}

	public double getTheta() {
		return theta;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	public double getPhi() {
		return phi;
	}

	public void setPhi(double phi) {
		this.phi = phi;
	}
}
