package shooter.controller;

/**
 * Listener that is responsible to draw the SPL response graphs
 */
public interface SPLBarGraphListener {

	/**
	 * No range is set on freq, so zero or negative values reach implementers.
	 */
	public void drawSPLBarGraph(double freq);
	/* draws spl bar graph with the frequency given
	 * @double contains frequency
	 */
	
	public void refreshBarGraph(); 
	/*
		refreshes graph 
	*/
}
