/*
 * Callback contract for adding a Stage at a position or removing one by name.
 */
package shooter.controller;

import javax.vecmath.Point3d;

import shooter.model.Stage;

public interface StageDrawListener {

	public void addStage(Stage s, double delay, Point3d stagePosition);

	public void removeStage(String name);
	
	
}
