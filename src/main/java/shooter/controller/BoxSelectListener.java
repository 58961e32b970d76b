package shooter.controller;

/**
 * Listener for when a box is selected.
 */
public interface BoxSelectListener {

	/**
	 * One abstract method taking only the box name, so a lambda can implement it.
	 */
	public void setBoxSelected(String name);
	/** 
	 * sets the box with the name to a selected state
	 * @param string contains the name of the selected box
	 **/
}
