/*
 * Holds the size and origin of a cross-section graph area, 60 by 20 by default, plus a Bounds of
 * its extrema; unit conversion rescales width, height and origin in place.
 */
package shooter.model;

import javax.vecmath.Point3d;

import shooter.view.Util;

public class CrossSectionGraph {
	
	/**
	 * Field initializers run before this body, so extrema spans (60,0,20) to the origin; later
	 * changes to width or height do not update it.
	 */
	public CrossSectionGraph() {
		extrema = new Bounds(new Point3d(width, 0, height), new Point3d(0, 0, 0));
	}
	
	public Bounds getExtrema() {
		return extrema;
	}

	public void setExtrema(Bounds extremaPar) {
		extrema = extremaPar;
	}
	
	public Point3d getOrigin() {
		return origin;
	}

	public void setOrigin(Point3d originPar) {
		origin = originPar;
	}
	
	public double getHeight() {
		return height;
	}

	public void setHeight(double heightPar) {
		height = heightPar;
	}
	
	public double getWidth() {
		return width;
	}

	public void setWidth(double widthPar) {
		width = widthPar;
	}
	
	/**
	 * extrema is left as it is while the other values are converted.
	 */
	public void convertMetersToFeet() {
		height = Util.convertMetersToFeet(height, Precision.TWO_PRECISION);
		width = Util.convertMetersToFeet(width, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(origin, Precision.TWO_PRECISION);
	}

	public void convertFeetToMeters() {
		height = Util.convertFeetToMeters(height, Precision.TWO_PRECISION);
		width = Util.convertFeetToMeters(width, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(origin, Precision.TWO_PRECISION);
	}

	
	private Point3d origin = new Point3d();
	private double width = 60;
	private double height = 20;
	private Bounds extrema;
}
