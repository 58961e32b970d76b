package shooter.controller;

/**
 * Listener for pinned SPL response graph.
 */
public interface PinGraphListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void createPinGraph();
	/** 
		creates a pinned graph for spl response
	*/ 
}
