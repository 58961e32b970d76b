package shooter.model;

/**
 * Plain int codes, not an enum: a revolve or extrude surface's direction, in the order of the
 * surface dialog's Right, Left and Both.
 */
public class SurfaceDirection {
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public static final int BOTH = 2;
}
