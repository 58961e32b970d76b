package shooter.controller;

/**
 * Listener for drawing the directivity on canvas.
 */
public interface DrawDirectivityListener {
	
	/**
	 * Draw and remove are both required, so a lambda cannot implement this.
	 */
	public void drawDirectivity();
	/*
		to draw directivity when toggle is set back onto true
	*/
	
	public void removeDirectivity();
	/*
		to remove directivity when toggle is set onto false
	*/
}
