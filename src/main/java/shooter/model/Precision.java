/*
 * Integer precision levels from -1 to 3, passed as the precision argument to Util conversion
 * calls.
 */
package shooter.model;

public class Precision {

    public static int NO_PRECISION = -1;
    public static int ZERO_PRECISION = 0;
    public static int ONE_PRECISION = 1;
    public static int TWO_PRECISION = 2;
    public static int THREE_PRECISION = 3;
}
