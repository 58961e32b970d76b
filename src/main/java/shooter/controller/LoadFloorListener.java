package shooter.controller;

import shooter.model.Floor;

/**
 * Listeners responsible for manage event relating to a 3 dimensional floor.
 */
public interface LoadFloorListener {

	/**
	 * explodeSurface has the same signature as in LoadObjListener. A class implementing both
	 * interfaces provides one body that serves both.
	 */
	public void loadFloor(Floor floor, String name);
	/*
	 * Load floor to model and display it on canvas.
	 * @param Floor contains the floor to be loaded
	 * @name of the floor to be loaded
	 */

	public void loadSurfaces(Floor floor);
	/*
	 * loads surfaces for the floor
	 * @param Floor contains the floor to be loaded 
	 */

	public void explodeSurface();
	/*
	 * explodes the surface upon the floor 
	 */

}
