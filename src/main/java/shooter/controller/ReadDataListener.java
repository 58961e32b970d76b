package shooter.controller;

/**
 * Listener notified when data has been loaded.
 */
public interface ReadDataListener {

	/**
	 * Single no-argument method, so a lambda or method reference can implement it.
	 */
	public void dataLoaded();
	/**
	 *notifies that the data has been loaded
	 */
}
