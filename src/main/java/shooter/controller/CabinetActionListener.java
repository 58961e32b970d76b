package shooter.controller;

import shooter.model.Cabinet;

/**
 * Listener for cabinet changes.
 */
public interface CabinetActionListener {
	
	/**
	 * Attenuation and delay arrive as strings. Turning them into numbers, and handling empty or
	 * bad text, is left to implementers.
	 */
	public void refreshCabinetMainAtt(String attenuation);
	/* 
		sets attenuation of main and updates it
		@string contains the attenuation
	*/
	
	public void refreshCabinetMainDelay(String delay);
	/* 
		sets delay of main and updates it
		@string contains the delay
	*/		
	
	public void addCabinetToList(Cabinet cabinetPanel);
	/*
		adds a cabinet to the existing list
		@param Cabinet contains the cabinet to be added
	*/
	
	public void changeCabinetType(String type);
	/*
		sets the cabinet type and updates it
		@string contains the new type of cabinet
	*/
	
	public void changeCabinetSelection(String type, String name);	
	/*
		sets the cabinet type and updates the name
		@string 1 contains the new type of cabinet
		@string 2 contains the new name of the cabinet
	*/
}
