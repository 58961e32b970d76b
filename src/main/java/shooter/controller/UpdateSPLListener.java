/*
 * Callback contract with one no-argument method, updateSPL, returning nothing.
 */
package shooter.controller;

public interface UpdateSPLListener {

	public void updateSPL();

}
