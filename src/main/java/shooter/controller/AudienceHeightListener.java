package shooter.controller;

/**
 * Listener for height change.
 */
public interface AudienceHeightListener {
	
	/**
	 * No new height is passed, so implementers read the current value themselves.
	 */
	public void heightChanged();
	/**
	 *changes and updates audience height
	 */
}
