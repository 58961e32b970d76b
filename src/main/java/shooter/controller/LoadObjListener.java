package shooter.controller;

import shooter.model.Obj;

/**
 * Listener of loading events for obj type menu.
 */
public interface LoadObjListener {

	/**
	 * explodeSurface matches LoadFloorListener's exactly. A class implementing both shares one
	 * method body for the two.
	 */
	public void loadObj(Obj obj, String name);
	
	/*
	 * Load obj to model and display it on canvas.
	 * @param Obj contains the obj or object to be loaded
	 * @name of the obj to be loaded
	 */

	public void loadObjSurfaces(Obj obj);
	
	/*
	 * loads surfaces for the obj
	 * @param Obj contains the obj to be loaded 
	 */

	public void explodeSurface();
	
	/*
	 * explodes the surface upon the obj 
	 */

}
