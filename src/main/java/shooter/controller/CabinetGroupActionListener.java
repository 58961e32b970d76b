package shooter.controller;

import shooter.model.CabinetGroup;

/**
 * Listener for cabinet group changes.
 */
public interface CabinetGroupActionListener {

	/**
	 * deleteCabinetGroup names no group, unlike the other three. The group to delete must
	 * therefore come from the implementer's own state.
	 */
	public void addCabinetGroup(CabinetGroup group);
	/* 
		adds the group to a particular group of cabinets
		@param cabinet group contains the cabinet group to be added
	*/
	
	public void changeCabinetGroupName(CabinetGroup group, String newName);
	/* 
		changes a cabinet name inside cabinet group
		@param cabinet contains the cabinet group with name to be changed
		@param string contains new name
	*/
	
	public void changeAllCabinetInstallationType(CabinetGroup group, String type);
	/* 
		changes a cabinet type inside cabinet group
		@param cabinet contains the cabinet group with type to be changed
		@param string contains new type
	*/
	
	public void deleteCabinetGroup();
	/* 
		deletes a cabinet group 
	*/
}
