package shooter.controller;

/**
 * Listener that is responsible for rescaling time graph.
 */
public interface RescaleTimeGraphListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void rescaleTimeGraph();
	/* 
		rescales time graph
	*/
}
