package shooter.controller;

import java.util.List;

import shooter.model.MIC;

public interface MICGraphActionListener {

	/**
	 * One abstract method, so a lambda fits. The list may be empty as far as this contract goes.
	 */
	public void showGraph(List<MIC> mics);
	/* 
		sets the mics as the microphones to display the graph on
		@param List of MICs contains the list of microphones to show the graph on
	*/
}
