package shooter.controller;

/**
 * Listener for menu changes.
 */
public interface DesignMenuListener {

	/**
	 * Single method taking the menu name, so a lambda can implement it.
	 */
	public void menuChanged(String name);
	/** 
		notify the application menu has been selected with the corresponding name 
		@param String contains the name of the menu selected
	*/ 
}
