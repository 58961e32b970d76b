/*
 * Callback contract of five no-argument notifications, from drawVerticalSPL through
 * refreshBarGraph.
 */
package shooter.controller;

public interface VerticalSPLListener {

	public void drawVerticalSPL();

	public void removeVerticalSPL();

	public void cancelVerticalSPL();
	
	public void updateClampMax();
	
	public void refreshBarGraph();

}
