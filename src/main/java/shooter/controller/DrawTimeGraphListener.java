package shooter.controller;

/**
 * Listener that draws the time graph.
 */
public interface DrawTimeGraphListener {
	
	/**
	 * Remove and draw are both required, so a lambda cannot implement this.
	 */
	public void removeTimeGraph();
	/* 
		removes time graph
	*/
	
	public void drawTimeGraph();
	/* 
		draws time graph
	*/
}
