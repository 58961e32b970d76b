package shooter.controller;

/**
 * Listener for drawing the 3D SPL.
 */
public interface Draw3DSPLListener {

	/**
	 * Draw and remove are both required, so a lambda cannot implement this.
	 */
	public void draw3DSPL();

	public void remove3DSPL();
	/** 
	 * Draw3DSPL(): to draw 3D SPLs when toggle is set back onto true
	 * remove3DSPL(): to remove 3D SPLs when toggle is set onto false
	 */
}
