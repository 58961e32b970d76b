package shooter.controller;

import java.awt.Color;

/**
 * Listener for setting the background color.
 */
public interface BgColorListener {

	/**
	 * One abstract method, so a lambda can implement it. Nothing here forbids a null Color.
	 */
	public void setBackgroundColor(Color color);
	/**
	 *sets the back ground color to the background. 
	 *@param Color contains the color for the background so that application knows what color to set it to. 
	 */
}
