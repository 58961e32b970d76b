package shooter.controller;

/**
 * Listener for deleting all data and revert to default settings.
 */
public interface ClearAllDataListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void clearAllData();
	/** 
		clears all data from the application and resets data to default settings
	*/ 
}
