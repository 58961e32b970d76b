/*
 * Callback contract with two no-argument notifications: updateGMSpectrum and refreshGuideMark.
 */
package shooter.controller;

public interface UpdateGMSpectrumListener {

	public void updateGMSpectrum();
	
	public void refreshGuideMark();

}
