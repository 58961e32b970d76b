package shooter.controller;

import shooter.model.Cabinet;

/**
 * Listener for drawing cabinet on canvas.
 */
public interface CabinetDrawListener {
	/**
	 * Four abstract methods, all required, so no lambda form. Removal takes the same Cabinet type
	 * that adding does.
	 */
	public void addCabinet(Cabinet newCabinet);
	/* 
		adds new Cabinet with the Cabinet given
		@param Cabinet contains the new Cabinet to be added
	*/
	
	public void addCabinetNoZBottomCheck(Cabinet newCabinet);
	/* 
		adds Cabinet without z check
		@params Cabinet contains cabinet to be added 
	*/
	
	public void removeCabinet(Cabinet cabinet);
	/* 
		removes Cabinet from collection
		@params Cabinet contains the cabinet to be removed 
	*/
	
	public void removeAllCabinets();
	/*
		removes all cabinets from the collection
	*/
}
