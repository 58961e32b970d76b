/*
 * Models a four-cornered floor area for an audience and keeps three views of it: corners raised by
 * the seating or standing height from Audience, the same corners at floor level, and polar points.
 * Both constructors lay out a default rectangle at both heights, choosing Audience.seatingHeight
 * or Audience.standingHeight from isSeating. The first constructor derives the polar points from
 * the floor-level corners through updatePolar, and the second takes them as given. The conversion
 * methods rescale all twelve points together, and mirror and symmetry link partner QuadSurface
 * objects.
 */
package shooter.model;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * A quadrilateral surface
 * 
 */
public class QuadSurface extends Surface {

    // cartesian, raised by the audience height
    private Point3d v0 = new Point3d();
    private Point3d v1 = new Point3d();
    private Point3d v2 = new Point3d();
    private Point3d v3 = new Point3d();

    // cartesian, at floor level
    private Point3d fv0 = new Point3d();
    private Point3d fv1 = new Point3d();
    private Point3d fv2 = new Point3d();
    private Point3d fv3 = new Point3d();

    // polar
    private Polar p0 = new Polar();
    private Polar p1 = new Polar();
    private Polar p2 = new Polar();
    private Polar p3 = new Polar();

    /**
     * Partner surfaces. setMirror and setSymmetry cast their Surface argument to QuadSurface, so
     * another subclass throws ClassCastException, while null clears the link.
     */
    private QuadSurface mirror;
    private QuadSurface symmetry;

    /**
     * Builds the default rectangle at both heights and derives the polar points from the
     * floor-level copy.
     */
    public QuadSurface(Integer ID, String name, boolean activate, String surfaceName, Color3f color, boolean isSeating) {
        super();
        setID(ID);
        setName(name);
        setActivated(activate);
        setFloorName(surfaceName);
        setColor(color);
        setIsSeating(isSeating);

        // The raised height is read from Audience only here, and this class does not re-read it,
        // so the corners keep this z if the Audience heights change later.
        double zOffset = 0.0D;
        if (isSeating) {
            zOffset = shooter.model.Audience.seatingHeight;
        } else {
            zOffset = shooter.model.Audience.standingHeight;
        }

        // The default size is 5 along x and 2.5 on either side of the x axis, giving a 5 by 5
        // square. The values are in metres unless Main.unit matches Unit.ENGLISH ignoring case, in
        // which case both sizes are converted to feet.
        double x = 5.0;
        double y = 5.0 / 2.0;

        // convert the values if necessary
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(5.0 / 2.0, Precision.TWO_PRECISION);
        }

        // create the default rectangle
        v0.x = 0.0;
        // Raised corners go round the edge in order v0 (0, y), v1 (0, -y), v2 (x, -y), v3 (x, y),
        // all at z = zOffset. For a seating surface with a seatingHeight of 1.2, for example,
        // every raised corner sits at z = 1.2.
        v0.y = y;
        v0.z = zOffset;

        v1.x = 0.0;
        v1.y = -y;
        v1.z = zOffset;

        v2.x = x;
        v2.y = -y;
        v2.z = zOffset;

        v3.x = x;
        v3.y = y;
        v3.z = zOffset;

        // create the default rectangle at floor level
        fv0.x = 0.0;
        // Floor-level corners repeat the same x and y in the same order at z = 0, so each fvN lies
        // directly below vN.
        fv0.y = y;
        fv0.z = 0.0;

        fv1.x = 0.0;
        fv1.y = -y;
        fv1.z = 0.0;

        fv2.x = x;
        fv2.y = -y;
        fv2.z = 0.0;

        fv3.x = x;
        fv3.y = y;
        fv3.z = 0.0;

        // convert to polar coordinates
        updatePolar();

    }

    /**
     * Builds the same rectangles at both heights but stores the four polar points as given. They
     * agree with the floor corners only if the caller built them that way or later calls
     * updatePolar.
     */
    public QuadSurface(Integer ID, String name, boolean activate, String surfaceName, Color3f color, boolean isSeating, Polar p0, Polar p1,
                       Polar p2, Polar p3) {
        super();
        setID(ID);
        setName(name);
        setActivated(activate);
        setFloorName(surfaceName);
        setColor(color);
        setIsSeating(isSeating);

        double zOffset = 0.0D;
        if (isSeating) {
            zOffset = shooter.model.Audience.seatingHeight;
        } else {
            zOffset = shooter.model.Audience.standingHeight;
        }

        double x = 5.0;
        double y = (5.0 / 2.0);

        // convert the values if necessary
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet((5.0 / 2.0), Precision.TWO_PRECISION);
        }

        // create the default rectangle
        v0.x = 0.0;
        v0.y = y;
        v0.z = zOffset;

        v1.x = 0.0;
        v1.y = -y;
        v1.z = zOffset;

        v2.x = x;
        v2.y = -y;
        v2.z = zOffset;

        v3.x = x;
        v3.y = y;
        v3.z = zOffset;

        // create the default rectangle at floor level
        fv0.x = 0.0;
        fv0.y = y;
        fv0.z = 0.0;

        fv1.x = 0.0;
        fv1.y = -y;
        fv1.z = 0.0;

        fv2.x = x;
        fv2.y = -y;
        fv2.z = 0.0;

        fv3.x = x;
        fv3.y = y;
        fv3.z = 0.0;

        // use the given polar coordinates
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    public Point3d getFV0() {
        return fv0;
    }

    /**
     * The FV and V setters store the given Point3d itself, so later edits to that object move this
     * corner. Neither the other height's copy nor the polar points are updated.
     */
    public void setFV0(Point3d v) {
        fv0 = v;
    }

    public Point3d getFV1() {
        return fv1;
    }

    public void setFV1(Point3d v) {
        fv1 = v;
    }

    public Point3d getFV2() {
        return fv2;
    }

    public void setFV2(Point3d v) {
        fv2 = v;
    }

    public Point3d getFV3() {
        return fv3;
    }

    public void setFV3(Point3d v) {
        fv3 = v;
    }

    public Point3d getV0() {
        return v0;
    }

    public void setV0(Point3d v0) {
        this.v0 = v0;
    }

    public Point3d getV1() {
        return v1;
    }

    public void setV1(Point3d v1) {
        this.v1 = v1;
    }

    public Point3d getV2() {
        return v2;
    }

    public void setV2(Point3d v2) {
        this.v2 = v2;
    }

    public Point3d getV3() {
        return v3;
    }

    public void setV3(Point3d v3) {
        this.v3 = v3;
    }

    public Polar getP0() {
        return p0;
    }

    public void setP0(Polar p) {
        p0 = p;
    }

    public Polar getP1() {
        return p1;
    }

    public void setP1(Polar p) {
        p1 = p;
    }

    public Polar getP2() {
        return p2;
    }

    public void setP2(Polar p) {
        p2 = p;
    }

    public Polar getP3() {
        return p3;
    }

    public void setP3(Polar p) {
        p3 = p;
    }

    /**
     * Polar points come from the floor-level corners, not the raised ones, so audience height
     * never affects them. Each call replaces the four Polar objects, and references taken earlier
     * from getP0 to getP3 keep the old values.
     */
    public void updatePolar() {
        p0 = PolarUtil.getPolar(fv0);
        p1 = PolarUtil.getPolar(fv1);
        p2 = PolarUtil.getPolar(fv2);
        p3 = PolarUtil.getPolar(fv3);
    }

    @Override
    public void setMirror(Surface sur) {
        mirror = (QuadSurface) sur;

    }

    @Override
    public void setSymmetry(Surface sur) {
        symmetry = (QuadSurface) sur;

    }

    @Override
    public Surface getMirror() {
        return mirror;
    }

    @Override
    public Surface getSymmetry() {
        return symmetry;
    }

    @Override
    public void convertMetersToFeet() {
        // Converts raised corners, floor corners and polar points to feet with TWO_PRECISION,
        // handing each field's own object to Util with nothing assigned back.
        Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv3, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p3, Precision.TWO_PRECISION);
    }

    @Override
    public void convertFeetToMeters() {
        // Inverse of convertMetersToFeet over the same twelve values, with the same precision
        // setting.
        Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv3, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p3, Precision.TWO_PRECISION);
    }
}
