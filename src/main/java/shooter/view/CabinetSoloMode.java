package shooter.view;

/** Class to hold static CabinetSolo mode variable
 *
 */
public class CabinetSoloMode {
    /**
     * One global flag shared by all views. It starts off.
     */
    public static boolean soloMode = false;

}
