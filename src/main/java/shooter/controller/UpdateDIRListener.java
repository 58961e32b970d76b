/*
 * Callback contract with one no-argument method, updateDirectivity, returning nothing.
 */
package shooter.controller;

public interface UpdateDIRListener {

	public void updateDirectivity();

}
