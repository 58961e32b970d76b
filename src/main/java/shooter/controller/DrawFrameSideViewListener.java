package shooter.controller;

/** 
  *
  *Listener that policies the drawing management system during the event to draw the frame from side view.
  *
**/
 public interface DrawFrameSideViewListener {
	 
	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void drawSideView();
	/**
	 *draws the frame from side view
	**/
 }
