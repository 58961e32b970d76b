package shooter.controller;

import javax.vecmath.Point3d;

import shooter.model.ObjSurface;
import shooter.model.Surface;

/**
 * Listener that polices the drawing management system event of floor and objects.
 */
public interface FloorAndObjDrawListener {
	
	/**
	 * Seven abstract methods, so no lambda form. The draw and remove methods for surfaces each end
	 * with the same kind of boolean edit flag. Floors and objects, by contrast, are removed by
	 * name string rather than by object reference. Nothing in this contract limits the height
	 * values or rejects a null point.
	 */
	public void drawSurface(Surface surface, double height, Point3d point,
			boolean floorEditPresent);
	/**
	 *draws a floor surface
	 *@para Surface contains the floor surface to draw 
	 *@para double contains the height 
	 *@para Points contains the point in 3d space the floor is located at
	 *@boolean contains to know if edit is present
	 */

	public void removeSurface(Surface surface, boolean floorEditPresent);
	/**
	 *	removes the floor surface
	 *@param Surface contains the floor surface to be removed 
	 *@param boolean contains if edit is present 
	 */

	public void displayAllFloors(); 
	/**
	 *draw all floors
	 */
	
	public void removeFloor(String floorName); 
	/**
	 *removes a specific floor
	 *@param String contains the name of the floor to be removed
	 */

	public void drawObjSurface(ObjSurface objSurface, double minHeight,
			 Point3d relPoint, boolean objEditPresent); 
	/**
	 *draws the object
	 *@param obj surface contains the component to draw
	 *@param double determine the minimum height 
	 *@param points contains where the object is located at in polyhedral
	 *@param boolean contains whether edit to the object is allowed or not
	 */
	
	public void removeObjSurface(ObjSurface objSurface, boolean objEditPresent); 
	/**
	 *removes a component from the object
	 *@param objSurface contains the component to be removed
	 *@param boolean contains whether edit to the object is allowed
	 */

	public void removeObj(String objName);
	/**
	 *removes the the object
	 *@param objName contains the name of the object that is to be removed from the canvas 
	 */
 
}
