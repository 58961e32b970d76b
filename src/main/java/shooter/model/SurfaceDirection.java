package shooter.model;

/**
 * Plain int codes, not an enum; callers compare against 0, 1 and 2.
 */
public class SurfaceDirection {
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public static final int BOTH = 2;
}
