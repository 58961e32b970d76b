/*
 * Models a four-cornered surface as four cartesian corners plus a matching set of polar points,
 * and links it to a mirror and a symmetry partner of the same class. Both constructors lay out a
 * default flat rectangle in the plane z = 0, in metres or, when Main.unit is English, in feet. The
 * first constructor then derives the polar points from the corners through updatePolar, while the
 * second stores the polar points it is given. The unit conversion methods rescale every corner and
 * every polar point together, so both sets stay in the same unit.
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
public class QuadObjSurface extends ObjSurface {

    // cartesian
    private Point3d v0 = new Point3d();
    private Point3d v1 = new Point3d();
    private Point3d v2 = new Point3d();
    private Point3d v3 = new Point3d();

    // polar
    private Polar p0 = new Polar();
    private Polar p1 = new Polar();
    private Polar p2 = new Polar();
    private Polar p3 = new Polar();

    /**
     * Partner surfaces. The setters cast any ObjSurface to QuadObjSurface, so passing another
     * subclass throws ClassCastException, while null is accepted and clears the link.
     */
    private QuadObjSurface mirror;
    private QuadObjSurface symmetry;

    /**
     * Builds the default rectangle and derives its polar points from it.
     */
    public QuadObjSurface(Integer ID, String name, boolean activate, String surfaceName, Color3f color) {
        super();
        setID(ID);
        setName(name);
        setObjName(surfaceName);
        setColor(color);
        setActivated(activate);

        // The default size is 5 along x and half of that, 2.5, on either side of the x axis along
        // y. The rectangle is therefore 5 by 5, with one edge on the y axis.
        double x = 5.0;
        double y = 5.0 / 2.0;

        // convert the values if necessary
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(5.0 / 2.0, Precision.TWO_PRECISION);
        }

        // create the default rectangle
        v0.x = 0.0;
        // Corners go round the edge in order: v0 (0, y), v1 (0, -y), v2 (x, -y), v3 (x, y). Each
        // consecutive pair, plus the pair v3, v0, forms one of the four sides.
        v0.y = y;
        v0.z = 0.0;

        v1.x = 0.0;
        v1.y = -y;
        v1.z = 0.0;

        v2.x = x;
        v2.y = -y;
        v2.z = 0.0;

        v3.x = x;
        v3.y = y;
        v3.z = 0.0;

        // convert to polar coordinates
        updatePolar();
    }

    /**
     * Recomputes each polar point from the matching corner through PolarUtil and replaces the
     * Polar objects, so call it after moving any corner. References taken earlier from getP0 to
     * getP3 keep the old values.
     */
    public void updatePolar() {
        p0 = PolarUtil.getPolar(v0);
        p1 = PolarUtil.getPolar(v1);
        p2 = PolarUtil.getPolar(v2);
        p3 = PolarUtil.getPolar(v3);
    }

    /**
     * Builds the same default rectangle but stores the four polar points as given without deriving
     * them. They match the corners only if the caller built them that way or later calls
     * updatePolar.
     */
    public QuadObjSurface(Integer ID, String name, boolean activate, String surfaceName, Color3f color, Polar p0,
            Polar p1, Polar p2, Polar p3) {
        super();
        setID(ID);
        setName(name);
        setObjName(surfaceName);
        setColor(color);
        setActivated(activate);

        double x = 5.0;
        double y = 5.0 / 2.0;

        // convert the values if necessary
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(5.0 / 2.0, Precision.TWO_PRECISION);
        }

        // create the default rectangle
        v0.x = 0.0;
        v0.y = y;
        v0.z = 0.0;

        v1.x = 0.0;
        v1.y = -y;
        v1.z = 0.0;

        v2.x = x;
        v2.y = -y;
        v2.z = 0.0;

        v3.x = x;
        v3.y = y;
        v3.z = 0.0;

        // use the given polar coordinates
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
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

    public Point3d getV0() {
        return v0;
    }

    /**
     * The corner setters store the given Point3d itself, so later edits to that object move this
     * corner. The polar points are not refreshed here.
     */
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

    @Override
    public ObjSurface getMirror() {
        return mirror;
    }

    @Override
    public ObjSurface getSymmetry() {
        return symmetry;
    }

    @Override
    public void setMirror(ObjSurface sur) {
        mirror = (QuadObjSurface) sur;
    }

    @Override
    public void setSymmetry(ObjSurface sur) {
        symmetry = (QuadObjSurface) sur;
    }

    @Override
    public void convertMetersToFeet() {
        // Converts all four corners and all four polar points to feet with TWO_PRECISION. Each
        // call receives the field's own object, and nothing is assigned back here.
        Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p3, Precision.TWO_PRECISION);
    }

    @Override
    public void convertFeetToMeters() {
        // Inverse of convertMetersToFeet over the same eight values, with the same precision
        // setting.
        Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p3, Precision.TWO_PRECISION);
    }
}
