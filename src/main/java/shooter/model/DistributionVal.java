/*
 * Mutable holder for one sampled result: an intersection point, the floor and surface it falls on,
 * a numeric value and two flags, each read and written through a plain getter and setter.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class DistributionVal {
	
	/**
	 * Starts as a fresh point at the origin, not null; setIntersection replaces the reference
	 * rather than copying coordinates into it.
	 */
	Point3d intersection = new Point3d();
	String floorName = null;
	/**
	 * Boxed so that null can mean no surface has been assigned.
	 */
	Integer surfaceID = null;
	double value = 0;
	/**
	 * Left at the int default of 0 until it is set.
	 */
	int intersectionCode;
	
	boolean inSurface = false;
	boolean withinMinMax = false;
	
	public int getIntersectionCode() {
		return intersectionCode;
	}
	public void setIntersectionCode(int intersectionCode) {
		this.intersectionCode = intersectionCode;
	}
	public boolean isInSurface() {
		return inSurface;
	}
	public void setInSurface(boolean inSurface) {
		this.inSurface = inSurface;
	}
	public Point3d getIntersection() {
		return intersection;
	}
	public void setIntersection(Point3d intersection) {
		this.intersection = intersection;
	}
	public boolean isWithinMinMax() {
		return withinMinMax;
	}
	public void setWithinMinMax(boolean withinMinMax) {
		this.withinMinMax = withinMinMax;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	public Integer getSurfaceID() {
		return surfaceID;
	}
	public void setSurfaceID(Integer surfaceID) {
		this.surfaceID = surfaceID;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}

}
