package shooter.controller;

/**
 * Listener for canvas control.
 */
public interface CanvasControlListener {
	
	/**
	 * Five no-argument view switches, all required, so this interface cannot be a lambda target.
	 */
	public void birdEyeView();
	/*
		changes the camera view to a bird's eye view
	*/
	
	public void frontView();
	/*
		changes the camera view to a front view
	*/
	
	public void upRightView();
	/*
		changes the camera view to a up right view
	*/

	public void sideView();
	/*
		changes the camera view to a side view
	*/

	public void defaultView();
	/*
		resets the camera view to the default view
	*/
}
