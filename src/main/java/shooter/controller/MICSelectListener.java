package shooter.controller;

/**
 * Listener for selecting the MIC.
 */
public interface MICSelectListener {

	/**
	 * One abstract method taking the MIC name, so a lambda can implement it.
	 */
	public void selectMIC(String mic1);
	/** 
	 * Selects which MIC graph to view
	 @param string contains the name of the MIC to be displayed
	 */
}
