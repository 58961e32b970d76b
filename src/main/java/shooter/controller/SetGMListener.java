/*
 * Callback contract for passing a new guidance mark value as a double.
 */
package shooter.controller;

public interface SetGMListener {

	public void setGuidanceMark(double guidanceMark);

}
