/*
 * Callback contract with one no-argument method, update2DSPL, returning nothing.
 */
package shooter.controller;

public interface Update2DSPLListener {

	public void update2DSPL();

}
