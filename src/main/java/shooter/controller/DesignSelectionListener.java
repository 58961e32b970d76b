package shooter.controller;

/**
 * Listener for notifying new actions in the design panel.
 */

 public interface DesignSelectionListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void updateCanvas();
	/* 
		refreshes the screen
	*/
 }
