/*
 * Callback contract with four unit-conversion notifications, none taking arguments or returning
 * values.
 */
package shooter.controller;

public interface UnitChangeListener {

	public void convertMetersToFeet();

	public void convertFeetToMeters();

	public void metersToFeetKeepNumbers();

	public void feetToMetersKeepKeepNumbers();
}
