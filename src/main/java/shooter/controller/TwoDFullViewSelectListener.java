/*
 * Callback contract taking one boolean flag through twoDFullViewSelected.
 */
package shooter.controller;

public interface TwoDFullViewSelectListener {

	public void twoDFullViewSelected(boolean item);
}
