package shooter.controller;

import javax.vecmath.Point3d;

import shooter.model.RefAxis;

/**
 * modifyRefAxis takes no RefAxis object. The axis to change must be found from its type and two
 * points.
 */
public interface RefAxisDataListener {
	/**
	 *add reference axis
	 */	
	public void addRefAxis(String type, Point3d p1, Point3d p2);
	
	/**
	 *remove reference axis
	 */
	public void removeRefAxis(RefAxis refAxis);
	
	/**
	 *modify reference axis
	 */
	public void modifyRefAxis(String type, Point3d p1, Point3d p2);
}
