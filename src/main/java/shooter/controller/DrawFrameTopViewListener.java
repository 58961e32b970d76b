package shooter.controller;

/**
*
*Listener that polices the drawing of frame from top view.
*
**/
 public interface DrawFrameTopViewListener{
	
	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void drawTopView();
	/** 
	 *draws the frame from top view
	**/
 }
