/*
 * Holds a position (x, y, z) as boxed Doubles plus three angles, of which only the horizontal one
 * is adjusted when set. Unit conversion rescales the position and leaves the angles alone.
 */
package shooter.model;

import shooter.view.Util;

public class ReferenceLocation {
    private Double x;
    private Double y;
    private Double z;
    private Double vAngle;
    private Double hAngle;
    /**
     * The constructor does not set this angle, so it stays 0 until setSAngle is called.
     */
    private Double sAngle = new Double(0D);

    public ReferenceLocation(Double x, Double y, Double z, Double vAngle, Double hAngle) {
        this.x = x;
        this.y = y;
        this.z = z;

        this.vAngle = vAngle;
        this.hAngle = hAngle;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public void setZ(Double z) {
        this.z = z;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getZ() {
        return z;
    }

    public void setVAngle(Double angle) {
        vAngle = angle;
    }

    public Double getVAngle() {
        return vAngle;
    }

    public void setHAngle(Double angle) {
        // Shifts by 360 at most once in each direction. For example, 450 becomes 90, -400 becomes
        // -40, 800 becomes 440, and 360 and -360 are kept as they are. A null angle throws
        // NullPointerException when it is unboxed for the comparison.
        if (angle > 360D) {
            angle = angle - 360D;
        }
        if (angle < -360D) {
            angle = angle + 360D;
        }

        hAngle = angle;
    }

    public Double getHAngle() {
        return hAngle;
    }

    public void setSAngle(Double angle) {
        sAngle = angle;
    }

    public Double getSAngle() {
        return sAngle;
    }

    public void convertMetersToFeet() {
        // Only x, y and z are converted, because the angles have no length unit.
        x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
        y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
        z = Util.convertMetersToFeet(z, Precision.TWO_PRECISION);
    }

    public void convertFeetToMeters() {
        x = Util.convertFeetToMeters(x, Precision.TWO_PRECISION);
        y = Util.convertFeetToMeters(y, Precision.TWO_PRECISION);
        z = Util.convertFeetToMeters(z, Precision.TWO_PRECISION);
    }
}
