/*
 * Holds a global, initially off, flag for object solo mode.
 */
package shooter.view;

public class ObjectSoloMode {
    public static boolean soloMode = false;
}
