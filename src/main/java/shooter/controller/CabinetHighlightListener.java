package shooter.controller;

/**
 * Listener for cabinet highlighting.
 */
public interface CabinetHighlightListener {

	/**
	 * The cabinet is given together with its group name. One abstract method, so a lambda fits.
	 */
	public void highlight(String groupName, String cabinetName);	
	/* 
		sets that the cabinet has been highlighted in the group
		@param first string contains the group name that cabinet belong to
		@param second string contains the name of the highlighted cabinet
	*/
}
