package shooter.controller;

import shooter.model.MIC;

/**
 * Listener for drawing MIC.
 */
public interface DrawMICListener {

	/**
	 * Adding takes the MIC object, but deleting takes only its name string.
	 */
	public void addMIC(MIC mic);
	/** adds Mic to the collection
	 * @param MIC contains the MIC to add
	 */

	public void deleteMIC(String name);
	/** deletes Mic from collection
	 * @param String contains name of the MIC to delete
	 */
}
