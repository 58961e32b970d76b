package shooter.controller;

/**
 * Listener that is responsible for responding to when the window is resized.
 */
public interface ResizeWindowListener {

	/**
	 * No new size is passed, so implementers must read it themselves.
	 */
	public void resize();
	/* 
		updates that the window has been resized
	*/
}
