package shooter.controller;

/**
 * Listener for rescaling the SPL response graph.
 */
public interface RescaleSPLListener {

	/**
	 * One abstract method taking the graph name, so a lambda can implement it.
	 */
	public void rescaleSPL(String name);
	/**
	 * rescales the spl with the name given
	 * @param the name of the spl that is to be rescaled
	 */
}
