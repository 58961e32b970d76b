/*
 * Represents a block made by extruding a four-corner base (v0 to v3) along direction by distance.
 * The base corners also have polar forms p0 to p3, which updatePolar recomputes from the corners.
 * updateMicroSurfaces turns corners, direction and distance into six MicroQuadObjSurface faces
 * held in surfaceList. No setter refreshes derived data, so after changing corners, direction or
 * distance a caller must rerun updatePolar and updateMicroSurfaces, optionally resetting direction
 * from the base first with initDirToNormal. The unit converters rescale corners, distance, faces
 * and polars together but leave direction as is.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.MicroQuadObjSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

public class QuadBlockObjSurface extends ObjSurface {

    /**
     * Faces from the last updateMicroSurfaces call, in the order base, top, left, front, right,
     * back; empty until that call.
     */
    List<MicroQuadObjSurface> surfaceList = new ArrayList<MicroQuadObjSurface>();
    private Point3d v0, v1, v2, v3;
    /**
     * Initial polars; every constructor except the one taking polars overwrites them through
     * updatePolar.
     */
    private Polar p0 = new Polar(), p1 = new Polar(), p2 = new Polar(), p3 = new Polar();
    /**
     * Extrusion direction, +z by default; any nonzero length works because updateMicroSurfaces
     * uses a normalized copy.
     */
    Vector3d direction = new Vector3d(0, 0, 1);
    /**
     * Extrusion length along direction; 0 makes the top face coincide with the base.
     */
    double distance = 0;
    private QuadBlockObjSurface mirror, symmetry;

    /**
     * v0 to v3 are still null when updatePolar runs here, so the corners must be set before
     * updateMicroSurfaces reads them.
     */
    public QuadBlockObjSurface(Integer id, String name, boolean activate, String objName, Color3f color) {
        this.setID(id);
        this.setName(name);
        this.setObjName(objName);
        this.setColor(color);
        this.setActivated(activate);
        this.updatePolar();
    }

    /**
     * Takes polar forms only: the corners stay null, direction stays +z and distance stays 0, and
     * no corners are derived from these polars.
     */
    public QuadBlockObjSurface(Integer id, String name, boolean activate, String objName, Color3f color,
                            Polar p0, Polar p1, Polar p2, Polar p3) {
        this.setID(id);
        this.setName(name);
        this.setObjName(objName);
        this.setColor(color);
        this.setActivated(activate);
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    /**
     * Stores direction without normalizing it; only the polars are derived here, so surfaceList
     * stays empty until updateMicroSurfaces.
     */
    public QuadBlockObjSurface(Integer id, String name, boolean activate, String objName, Color3f color,
            Point3d v0, Point3d v1, Point3d v2, Point3d v3,
            Vector3d direction, double distance) {
        this.setID(id);
        this.setName(name);
        this.setObjName(objName);
        this.setColor(color);
        this.setActivated(activate);
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.direction = direction;
        this.distance = distance;
        this.updatePolar();
    }

    /**
     * Like the constructor above, but direction comes from the base plane through initDirToNormal,
     * which must run after the corners are assigned.
     */
    public QuadBlockObjSurface(Integer id, String name, boolean activate, String objName, Color3f color,
             Point3d v0, Point3d v1, Point3d v2, Point3d v3, double distance) {
        this.setID(id);
        this.setName(name);
        this.setObjName(objName);
        this.setColor(color);
        this.setActivated(activate);
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.distance = distance;
        this.initDirToNormal();
        this.updatePolar();
    }

    /**
     * Each polar comes from its matching corner; the corners are only read.
     */
    public void updatePolar() {
        p0 = PolarUtil.getPolar(v0);
        p1 = PolarUtil.getPolar(v1);
        p2 = PolarUtil.getPolar(v2);
        p3 = PolarUtil.getPolar(v3);
    }

    /**
     * Sets the direction to the unit normal of the base, falling back to +z.
     */
    public void initDirToNormal() {
        // Since all the vertices of the base are on the same plane
        // We can take 3 points and calculate the normal
        Vector3d normal = new Vector3d();
        // Any exception in the computation, such as a NullPointerException from an unset corner,
        // also leads to the +z default.
        try {
            Vector3d a = new Vector3d();
            Vector3d b = new Vector3d();
            a.x = v2.x - v1.x;
            a.y = v2.y - v1.y;
            a.z = v2.z - v1.z;
            b.x = v0.x - v1.x;
            b.y = v0.y - v1.y;
            b.z = v0.z - v1.z;
            // a = v2-v1
            // b = v0-v1
            // normal = cross(a, b)
            normal.cross(a, b);
            // Example: v0 (0,1,0), v1 (0,0,0), v2 (1,0,0) give a (1,0,0) and b (0,1,0), whose
            // cross product is (0,0,1). Reversing the corner order flips the normal, and collinear
            // or coincident corners give a zero vector, which vecmath normalize turns into NaN
            // components.
            normal.normalize();

            // A NaN normal means v0, v1 and v2 span no plane, so the cross product is retried at
            // corner v3 with its neighbours v0 and v2; for the square above with v3 (1,1,0) this
            // also yields (0,0,1).
            if (this.containsNaN(normal)) {
                a.x = v0.x - v3.x;
                a.y = v0.y - v3.y;
                a.z = v0.z - v3.z;
                b.x = v2.x - v3.x;
                b.y = v2.y - v3.y;
                b.z = v2.z - v3.z;
                normal = new Vector3d();
                normal.cross(a, b);
                normal.normalize();

                // Both tries failing means the base has no usable plane, so +z is used.
                if (this.containsNaN(normal)) {
                    normal = new Vector3d(0, 0, 1); // default
                }
            }
        } catch (Exception exc) {
            normal = new Vector3d(0, 0, 1); // default
        }

        // Only direction is replaced; surfaceList keeps its old faces until updateMicroSurfaces
        // runs.
        direction = normal;
    }

    /**
     * True when any component is NaN; infinite components return false.
     */
    public boolean containsNaN(Vector3d vec) {
        boolean contains = false;
        if (Double.isNaN(vec.x) || Double.isNaN(vec.y) || Double.isNaN(vec.z)) {
            contains = true;
        }
        return contains;
    }

    public Polar getP0() {
        return p0;
    }

    public void setP0(Polar p0) {
        this.p0 = p0;
    }

    public Polar getP1() {
        return p1;
    }

    public void setP1(Polar p1) {
        this.p1 = p1;
    }

    public Polar getP2() {
        return p2;
    }

    public void setP2(Polar p2) {
        this.p2 = p2;
    }

    public Polar getP3() {
        return p3;
    }

    public void setP3(Polar p3) {
        this.p3 = p3;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setV0(Point3d v0) {
        this.v0 = v0;
    }

    public void setV1(Point3d v1) {
        this.v1 = v1;
    }

    public void setV2(Point3d v2) {
        this.v2 = v2;
    }

    public void setV3(Point3d v3) {
        this.v3 = v3;
    }

    public Point3d getV0() {
        return v0;
    }

    public Point3d getV1() {
        return v1;
    }

    public Point3d getV2() {
        return v2;
    }

    public Point3d getV3() {
        return v3;
    }

    /**
     * Replaces all four corners at once without updating polars, direction or faces.
     */
    public void setBase(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    /**
     * Returns the field itself, so callers see the list emptied and refilled by each
     * updateMicroSurfaces call.
     */
    public List<MicroQuadObjSurface> getSurfaceList() {
        return surfaceList;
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
    public void setMirror(ObjSurface mirror) {
        // The cast throws ClassCastException for any other ObjSurface subclass.
        this.mirror = (QuadBlockObjSurface) mirror;
    }

    @Override
    public void setSymmetry(ObjSurface symmetry) {
        this.symmetry = (QuadBlockObjSurface) symmetry;
    }

    /**
     * Base corners, each face corner and the polars are passed to Util with any return value
     * discarded, while distance takes the returned value. direction is left alone since only its
     * unit copy shapes the faces.
     */
    @Override
    public void convertMetersToFeet() {
        Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);
        distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        for (MicroQuadObjSurface ms : surfaceList) {
            Point3d msv0=ms.getV0(), msv1=ms.getV1(),
                    msv2=ms.getV2(), msv3=ms.getV3();
            Util.convertMetersToFeet(msv0, Precision.TWO_PRECISION);
            Util.convertMetersToFeet(msv1, Precision.TWO_PRECISION);
            Util.convertMetersToFeet(msv2, Precision.TWO_PRECISION);
            Util.convertMetersToFeet(msv3, Precision.TWO_PRECISION);
        }
        Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p3, Precision.TWO_PRECISION);
    }   
    
    @Override
    public void convertFeetToMeters() {
        Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);
        distance = Util.convertFeetToMeters(distance, Precision.TWO_PRECISION);
        for (MicroQuadObjSurface ms : surfaceList) {
            Point3d msv0 = ms.getV0();
            Point3d msv1 = ms.getV1();
            Point3d msv2 = ms.getV2();
            Point3d msv3 = ms.getV3();
            Util.convertFeetToMeters(msv0, Precision.TWO_PRECISION);
            Util.convertFeetToMeters(msv1, Precision.TWO_PRECISION);
            Util.convertFeetToMeters(msv2, Precision.TWO_PRECISION);
            Util.convertFeetToMeters(msv3, Precision.TWO_PRECISION);
        }
        Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p3, Precision.TWO_PRECISION);
    }    
    
    /* Methods for the QuadBlockObjSurface View */
    public void setDirection(Vector3d direction) {
        this.direction = direction;
    }

    public Vector3d getDirection() {
        return direction;
    }

    /**
     * Rebuilds the six faces from the current corners, direction and distance, dropping the old
     * ones. Each side face runs top i, base i, base i+1, top i+1, so left uses corners 0 and 1,
     * front 1 and 2, right 2 and 3, and back 3 and 0, closing the ring.
     */
    public void updateMicroSurfaces() {
        surfaceList.clear();

        // Base surface from copies of v0-v3; six surfaces in total

        MicroQuadObjSurface base = new MicroQuadObjSurface(Util.getCopyPoint(v0), Util.getCopyPoint(v1),
                Util.getCopyPoint(v2), Util.getCopyPoint(v3));
        surfaceList.add(base);

        // Create a unit vector from direction
        Vector3d dir = new Vector3d();
        // The normalized copy leaves the direction field untouched; a zero direction would make
        // every top coordinate NaN, even with distance 0.
        dir.normalize(direction);
        // Copy v0-v3 and move them by distance along the direction
        Point3d tv0 = new Point3d();
        Point3d tv1 = new Point3d();
        Point3d tv2 = new Point3d();
        Point3d tv3 = new Point3d();
        // Example: v0 (0,0,0), direction (0,0,2) and distance 3 give dir (0,0,1) and tv0 (0,0,3).
        tv0.x = v0.x + (distance * dir.x);
        tv0.y = v0.y + (distance * dir.y);
        tv0.z = v0.z + (distance * dir.z);
        tv1.x = v1.x + (distance * dir.x);
        tv1.y = v1.y + (distance * dir.y);
        tv1.z = v1.z + (distance * dir.z);
        tv2.x = v2.x + (distance * dir.x);
        tv2.y = v2.y + (distance * dir.y);
        tv2.z = v2.z + (distance * dir.z);
        tv3.x = v3.x + (distance * dir.x);
        tv3.y = v3.y + (distance * dir.y);
        tv3.z = v3.z + (distance * dir.z);
        MicroQuadObjSurface top = new MicroQuadObjSurface(tv0, tv1, tv2, tv3);

        surfaceList.add(top);

        // Create a left surface
        Point3d lv0 = new Point3d();
        Point3d lv1 = new Point3d();
        Point3d lv2 = new Point3d();
        Point3d lv3 = new Point3d();
        // Side faces get fresh Point3d objects rather than reusing the tv or v corners, so the top
        // and side faces share no point object with each other or with v0 to v3, and converting
        // one face's corners moves no other face.
        lv0.x = tv0.x;
        lv0.y = tv0.y;
        lv0.z = tv0.z;
        lv1.x = v0.x;
        lv1.y = v0.y;
        lv1.z = v0.z;
        lv2.x = v1.x;
        lv2.y = v1.y;
        lv2.z = v1.z;
        lv3.x = tv1.x;
        lv3.y = tv1.y;
        lv3.z = tv1.z;
        MicroQuadObjSurface left = new MicroQuadObjSurface(lv0, lv1, lv2, lv3);
        surfaceList.add(left);

        // Create a front surface
        Point3d fv0 = new Point3d();
        Point3d fv1 = new Point3d();
        Point3d fv2 = new Point3d();
        Point3d fv3 = new Point3d();
        fv0.x = tv1.x;
        fv0.y = tv1.y;
        fv0.z = tv1.z;
        fv1.x = v1.x;
        fv1.y = v1.y;
        fv1.z = v1.z;
        fv2.x = v2.x;
        fv2.y = v2.y;
        fv2.z = v2.z;
        fv3.x = tv2.x;
        fv3.y = tv2.y;
        fv3.z = tv2.z;
        MicroQuadObjSurface front = new MicroQuadObjSurface(fv0, fv1, fv2, fv3);
        surfaceList.add(front);

        // Create a right surface
        Point3d rv0 = new Point3d();
        Point3d rv1 = new Point3d();
        Point3d rv2 = new Point3d();
        Point3d rv3 = new Point3d();
        rv0.x = tv2.x;
        rv0.y = tv2.y;
        rv0.z = tv2.z;
        rv1.x = v2.x;
        rv1.y = v2.y;
        rv1.z = v2.z;
        rv2.x = v3.x;
        rv2.y = v3.y;
        rv2.z = v3.z;
        rv3.x = tv3.x;
        rv3.y = tv3.y;
        rv3.z = tv3.z;
        MicroQuadObjSurface right = new MicroQuadObjSurface(rv0, rv1, rv2, rv3);
        surfaceList.add(right);

        // Create a back surface
        Point3d bv0 = new Point3d();
        Point3d bv1 = new Point3d();
        Point3d bv2 = new Point3d();
        Point3d bv3 = new Point3d();
        bv0.x = tv3.x;
        bv0.y = tv3.y;
        bv0.z = tv3.z;
        bv1.x = v3.x;
        bv1.y = v3.y;
        bv1.z = v3.z;
        bv2.x = v0.x;
        bv2.y = v0.y;
        bv2.z = v0.z;
        bv3.x = tv0.x;
        bv3.y = tv0.y;
        bv3.z = tv0.z;
        MicroQuadObjSurface back = new MicroQuadObjSurface(bv0, bv1, bv2, bv3);
        surfaceList.add(back);
    }
}
