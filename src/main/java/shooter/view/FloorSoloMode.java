package shooter.view;

/**
 * Holds the floor solo mode flag.
 */ 
public class FloorSoloMode  
{
	/**
	 * Global static flag shared by the view; it starts false and has no synchronization.
	 */
	public static boolean soloMode = false;	

}
