/*
 * The public fields d, h and v can be read and written directly or through setters; h and v have
 * no getters, and the no-argument constructor leaves all three at 0.
 */
package shooter.model;

/**
 * A vertex's polar position relative to SurfaceEditOption.FROM: distance d, horizontal angle h and
 * vertical angle v. toString gives "(d, h, v)", the form the design-file readers parse back.
 */
public class Polar {
	public double d;
	public double h;
	public double v;

	public Polar() {
	}

	public Polar(double d, double h, double v) {
		this.d = d;
		this.h = h;
		this.v = v;
	}

	public double getD() {
		return d;
	}

	public void setD(double d) {
		this.d = d;
	}

	public void setH(double h) {
		this.h = h;
	}

	public void setV(double v) {
		this.v = v;
	}

	public String toString() {
		// Plain double concatenation, so new Polar(2.5, 30, 0) prints "(2.5, 30.0, 0.0)".
		return "(" + d + ", " + h + ", " + v + ")";
	}
}
