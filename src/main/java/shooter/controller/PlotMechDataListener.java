package shooter.controller;

import java.util.Map;

/**
 * Listener for plotting mechanical data.
 */
public interface PlotMechDataListener {
	
	/**
	 * Map values are boxed Booleans, so a null value throws when an implementation unboxes it.
	 */
	public void plotData(Map<String, Boolean> selection);
	/* 
		maps a key to string and corresponds to the mechanical data 
		@param map contains a key with mechanical data and a boolean to see if it is plotted or not 
	*/ 
}
