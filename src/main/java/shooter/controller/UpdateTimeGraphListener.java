/*
 * Callback contract with one no-argument method, updateTimeGraph, returning nothing.
 */
package shooter.controller;

public interface UpdateTimeGraphListener {

	public void updateTimeGraph();
}
