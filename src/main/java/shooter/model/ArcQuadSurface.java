/*
 * Models a four-cornered audience surface whose edges v0-v1 and v2-v3 can bow into circular arcs.
 * It keeps raised corner vertices, floor-level copies of them, and polar coordinates of the floor
 * copies. The constructors place a default 5 by 5 square at seating or standing height, in meters
 * or in feet when the unit is English. computeArcPointList fills one point list per arc. For each
 * arc it copies points from a RevolveSurface linked under "A1" or "A2" when one is found, and
 * otherwise samples a circle from the arc's height and tilt. Getters hand out the live vertex and
 * list objects, so vertices, heights and tilts must be set before the point lists are computed.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.MicroSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * The Arc Quad Surface is a quad surface whose two opposite edges are arcs.
 *
 */
public class ArcQuadSurface extends Surface {
    /**
     * Raised corners at the surface height. v0-v1 is the chord of arc1 and v2-v3 the chord of
     * arc2; arc sampling also reads a third corner to find which way is up.
     */
    private Point3d v0 = new Point3d();
    private Point3d v1 = new Point3d();
    private Point3d v2 = new Point3d();
    private Point3d v3 = new Point3d();

    /**
     * The same corners at floor level (z = 0). updatePolar reads these, not the raised ones.
     */
    private Point3d fv0 = new Point3d();
    private Point3d fv1 = new Point3d();
    private Point3d fv2 = new Point3d();
    private Point3d fv3 = new Point3d();

    /**
     * Polar coordinates of fv0..fv3, filled by updatePolar or handed to the second constructor.
     * Nothing in this class updates them when a vertex is moved afterward.
     */
    private Polar p0 = new Polar();
    private Polar p1 = new Polar();
    private Polar p2 = new Polar();
    private Polar p3 = new Polar();

    /**
     * Signed value. Its absolute value is the arc's bulge above the chord midpoint, its sign picks
     * the side the arc bows toward, and zero gives a straight edge.
     */
    private Double arcR1 = new Double(1.0);  // radius height for arc1
    private Double arcR2 = new Double(1.0);  // radius height for arc2

    /**
     * A zero tilt skips the tilt step entirely. The unit conversions leave these untouched because
     * they are angles.
     */
    private Double arcZ1 = new Double(0.0); // tilt of arc1 around its chord, in degrees
    private Double arcZ2 = new Double(0.0); // tilt of arc2 around its chord, in degrees

    /**
     * Cleared and refilled in place on each computeArcPointList call. A sampled arc holds 12
     * points; a linked surface gives two points per micro surface.
     */
    private List<Point3d> pointList1 = new ArrayList<Point3d>(); // list of arc points for arc1
    private List<Point3d> pointList2 = new ArrayList<Point3d>(); // list of arc points for arc2

    /**
     * Paired surfaces. The setters cast to ArcQuadSurface, so passing any other Surface subtype
     * throws ClassCastException, while null is accepted.
     */
    private ArcQuadSurface mirror;
    private ArcQuadSurface symmetry;

    /**
     * Construct Quad Surface with default values.
     *
     * @param sID surface ID.
     * @param sName surface name.
     * @param sActive surface mode.
     * @param surfaceFloorName floor name.
     * @param sColor surface color.
     * @param isSeatingSurface true for seating height, false for standing height.
     */
    public ArcQuadSurface(Integer sID, String sName, boolean sActive, String surfaceFloorName, Color3f sColor, boolean isSeatingSurface) {
        setID(sID);
        setName(sName);
        setActivated(sActive);
        setFloorName(surfaceFloorName);
        setColor(sColor);
        setIsSeating(isSeatingSurface);

        // zOffset is read from the static Audience heights only at construction; nothing in this
        // class moves the vertices again if the seating mode changes later.
        double zOffset = 0.0;

        if (isSeatingSurface) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        // default values in points/vertices
        double x = 5.0;
        double y = 2.5;

        // The unit name is compared case-insensitively. In English units the 5 m and 2.5 m
        // defaults are converted to feet at two-digit precision, so the default square keeps its
        // physical size.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }

        // surface vertices are raised by zOffset
        // floor vertices are at ground level

        v0.x = 0.0;
        // The corners run v0 (0, y), v1 (0, -y), v2 (x, -y), v3 (x, y), counterclockwise seen from
        // above. That order makes the cross products in the arc code point to +z without a swap.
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

        // The floor copies share x and y with the raised corners; only z differs.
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

        // The polars come from the floor vertices, so they describe positions on the ground plane
        // regardless of zOffset.
        updatePolar();
    }

    /**
     * Builds the same default corners as the first constructor but keeps the four given Polar
     * objects as they are instead of deriving them from fv0..fv3. Until updatePolar runs, the
     * polars and the floor vertices can describe different points.
     */
    public ArcQuadSurface(Integer sID, String sName, boolean sActive, String surfaceFloorName, Color3f sColor, boolean isSeatingSurface, Polar p0, Polar p1, Polar p2, Polar p3) {
        setID(sID);
        setName(sName);
        setActivated(sActive);
        setFloorName(surfaceFloorName);
        setColor(sColor);
        setIsSeating(isSeatingSurface);

        double zOffset = 0.0;

        if (isSeatingSurface) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        // default values in points/vertices
        double x = 5.0;
        double y = 2.5;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }

        // surface vertices are raised by zOffset
        // floor vertices are at ground level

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

        // Stored by reference, so later changes the caller makes to these Polar objects show up in
        // this surface.
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    /**
     * Updates Polar Coordinates of the Quad. p0 = updatePolar of fv0 p1 = updatePolar of fv1 p2 = updatePolar of fv2 p3 = updatePolar of fv3
     *
     */
    public void updatePolar() {
        // Replaces all four polar fields with what PolarUtil.getPolar returns for each floor
        // vertex. Call this after moving fv0..fv3 through the getters or setters so the polars
        // match.
        p0 = PolarUtil.getPolar(fv0);
        p1 = PolarUtil.getPolar(fv1);
        p2 = PolarUtil.getPolar(fv2);
        p3 = PolarUtil.getPolar(fv3);
    }

    /**
     * Polar Coordinates of point 0
     *
     * @return Polar Coordinates of point 0
     */
    public Polar getP0() {
        // Returns the stored object itself, so changes made through it alter this surface.
        return p0;
    }

    /**
     * Polar Coordinates of point 0
     *
     * @param p0 Polar Coordinates of point 0
     */
    public void setP0(Polar p0) {
        // Setting a polar does not move fv0, and the next updatePolar overwrites it.
        this.p0 = p0;
    }

    /**
     * Polar Coordinates of point 1
     *
     * @return Polar Coordinates of point 1
     */
    public Polar getP1() {
        return p1;
    }

    /**
     * Polar Coordinates of point 1
     *
     * @param p1 Polar Coordinates of point 1
     */
    public void setP1(Polar p1) {
        this.p1 = p1;
    }

    /**
     * Polar Coordinates of point 2
     *
     * @return Polar Coordinates of point 2
     */
    public Polar getP2() {
        return p2;
    }

    /**
     * Polar Coordinates of point 2
     *
     * @param p2 Polar Coordinates of point 2
     */
    public void setP2(Polar p2) {
        this.p2 = p2;
    }

    /**
     * Polar Coordinates of point 3
     *
     * @return Polar Coordinates of point 3
     */
    public Polar getP3() {
        return p3;
    }

    /**
     * Polar Coordinates of point 3
     *
     * @param p3 Polar Coordinates of point 3
     */
    public void setP3(Polar p3) {
        this.p3 = p3;
    }

    public List<Point3d> getPointList1() {
        // Returns the live list. Because computeArcPointList clears and refills this same object,
        // a held reference sees the new points after each recomputation.
        return pointList1;
    }

    public List<Point3d> getPointList2() {
        // Live list for arc2, refilled in place like pointList1.
        return pointList2;
    }

    /**
     * Point 0 in flat coordinates (x,y,z) ~ (h,k,0)
     *
     * @return Point 0 in flat coordinates (x,y,z) ~ (h,k,0)
     */
    public Point3d getFV0() {
        // Live floor vertex. After changing it, call updatePolar to refresh p0.
        return fv0;
    }

    /**
     * Point 0 in flat coordinates
     *
     * @param fv0 Point 0 in flat coordinates
     */
    public void setFV0(Point3d fv0) {
        // Swaps in the caller's object by reference; the polars are not recomputed here.
        this.fv0 = fv0;
    }

    /**
     * Point 1 in flat coordinates (x,y,z) ~ (h,k,0)
     *
     * @return Point 1 in flat coordinates (x,y,z) ~ (h,k,0)
     */
    public Point3d getFV1() {
        return fv1;
    }

    /**
     * Point 1 in flat coordinates
     *
     * @param fv1 Point 1 in flat coordinates
     */
    public void setFV1(Point3d fv1) {
        this.fv1 = fv1;
    }

    /**
     * Point 2 in flat coordinates (x,y,z) ~ (h,k,0)
     *
     * @return Point 2 in flat coordinates (x,y,z) ~ (h,k,0)
     */
    public Point3d getFV2() {
        return fv2;
    }

    /**
     * Point 2 in flat coordinates
     *
     * @param fv2 Point 2 in flat coordinates
     */
    public void setFV2(Point3d fv2) {
        this.fv2 = fv2;
    }

    /**
     * point 3 in flat coordinates (x,y,z) ~ (h,k,0)
     *
     * @return point 3 in flat coordinates (x,y,z) ~ (h,k,0)
     */
    public Point3d getFV3() {
        return fv3;
    }

    /**
     * Point 3 in flat coordinates
     *
     * @param fv3 Point 3 in flat coordinates
     */
    public void setFV3(Point3d fv3) {
        this.fv3 = fv3;
    }

    /**
     * Cartesian point 0 (x,y,z)
     *
     * @return Cartesian point 0 (x,y,z)
     */
    public Point3d getV0() {
        // Live raised vertex. Arc sampling reads v0..v3, so edits here take effect in the point
        // lists only at the next computeArcPointList call.
        return v0;
    }

    /**
     * Cartesian point 0
     *
     * @param v0 Cartesian point 0
     */
    public void setV0(Point3d v0) {
        // Replaces the reference. The floor copy fv0 is not changed to match.
        this.v0 = v0;
    }

    /**
     * Cartesian point 1 (x,y,z)
     *
     * @return Cartesian point 1 (x,y,z)
     */
    public Point3d getV1() {
        return v1;
    }

    /**
     * Cartesian point 1
     *
     * @param v1 Cartesian point 1
     */
    public void setV1(Point3d v1) {
        this.v1 = v1;
    }

    /**
     * Cartesian point 2 (x,y,z)
     *
     * @return Cartesian point 2 (x,y,z)
     */
    public Point3d getV2() {
        return v2;
    }

    /**
     * Cartesian point 2
     *
     * @param v2 Cartesian point 2
     */
    public void setV2(Point3d v2) {
        this.v2 = v2;
    }

    /**
     * Cartesian point 3 (x,y,z)
     *
     * @return Cartesian point 3 (x,y,z)
     */
    public Point3d getV3() {
        return v3;
    }

    /**
     * Cartesian point 3 (x,y,z)
     *
     * @param v3 Cartesian point 3 (x,y,z)
     */
    public void setV3(Point3d v3) {
        this.v3 = v3;
    }

    public Double getArcRadius1() {
        // Signed arc height for the v0-v1 edge. It is unboxed during sampling, so it must not be
        // null when computeArcPointList runs.
        return arcR1;
    }

    public void setArcRadius1(Double arcHeight1) {
        // The stored value is the signed height that computeArcPointList1 reads; the sign chooses
        // the bow direction.
        this.arcR1 = arcHeight1;
    }

    public Double getArcRadius2() {
        // Signed arc height for the v2-v3 edge, read by computeArcPointList2.
        return arcR2;
    }

    public void setArcRadius2(Double arcHeight2) {
        this.arcR2 = arcHeight2;
    }

    public Double getArcZ1() {
        // Tilt of arc1 in degrees about its chord; unboxed during sampling, so it must not be
        // null.
        return arcZ1;
    }

    public void setArcZ1(Double arcZ1) {
        this.arcZ1 = arcZ1;
    }

    public Double getArcZ2() {
        // Tilt of arc2 in degrees about its chord.
        return arcZ2;
    }

    public void setArcZ2(Double arcZ2) {
        this.arcZ2 = arcZ2;
    }

    /**
     * Returns the RevolveSurface linked to arc2 of this ArcQuadSurface. Returns null if none exists.
     *
     * @return RevolveSurface linked to arc2 of this ArcQuadSurface. Returns null if none exists
     */
    public RevolveSurface getArc2LinkedSurface() {
        RevolveSurface linkedSurface = null;

        try {
            // The link holds parallel lists read at the same index: floor name, surface ID as a
            // decimal string, and vertex tag.
            Link link = getLink("A2");

            if (link != null) {
                for (int i = 0; i < link.vertexList.size(); i++) {
                    String floorName = link.floorList.get(i);
                    String strSurfaceID = link.surfaceList.get(i);
                    String vertex = link.vertexList.get(i);

                    // Floors are looked up in the static map held by DesignRoomFloorPanel; an
                    // unknown floor name just skips that entry.
                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

                    if (floor != null) {
                        // A non-numeric ID throws NumberFormatException. The empty catch below
                        // turns that into a null result, because no earlier entry matched before
                        // the loop reached it.
                        Integer surfaceID = new Integer(strSurfaceID);

                        Surface surface = floor.getSurface(surfaceID);

                        // Only a RevolveSurface linked at tag "F", matched case-insensitively, is
                        // accepted, and the first such entry wins.
                        if (surface instanceof RevolveSurface && vertex.equalsIgnoreCase("F")) {
                            linkedSurface = (RevolveSurface) surface;
                            break;
                        }
                    }
                }
            }
        } catch (Exception exc) {
        }

        // This is null when there is no "A2" link, no entry matches, or any exception arises while
        // reading the link.
        return linkedSurface;
    }

    /**
     * Fills pointList2 for the v2-v3 edge. It copies a linked surface's points when one exists,
     * and otherwise samples a circular arc of height arcR2 and tilts it by arcZ2 about its chord.
     */
    private void computeArcPointList2() {
        // Clearing first keeps repeated calls from appending duplicate points.
        pointList2.clear();

        RevolveSurface linkedSurface = getArc2LinkedSurface();

        if (linkedSurface != null) {
            double zOffset = 0.0;

            // The current seating mode is read at call time, so linked points follow the mode even
            // if the corners were built for the other one.
            if (isSeating()) {
                zOffset = Audience.seatingHeight;
            } else {
                zOffset = Audience.standingHeight;
            }

            // Only the first revolve micro surface is used, and the method assumes it exists.
            RevolveMicroSurface revMS = linkedSurface.getRevSurfaceList().get(0);

            for (int i = 0; i < revMS.getSurfaceList().size(); i++) {
                MicroSurface ms = revMS.getSurfaceList().get(i);

                // Both floor vertices of each micro surface are raised by zOffset and appended in
                // list order, giving two points per micro surface. No tilt or height from this
                // surface is applied on this path.
                Point3d v0 = Util.getCopyPoint(ms.getFV0());
                Point3d v1 = Util.getCopyPoint(ms.getFV1());

                v0.z += zOffset;
                v1.z += zOffset;

                pointList2.add(v0);
                pointList2.add(v1);
            }
        } else {
            // New Point3d objects hold the chord ends, so the list entries are separate objects
            // from v2 and v3.
            Point3d startPoint = new Point3d();

            startPoint.x = v2.x;
            startPoint.y = v2.y;
            startPoint.z = v2.z;

            Point3d endPoint = new Point3d();

            endPoint.x = v3.x;
            endPoint.y = v3.y;
            endPoint.z = v3.z;

            Point3d midPoint = new Point3d();

            midPoint.x = (v2.x + v3.x) / 2.0;
            midPoint.y = (v2.y + v3.y) / 2.0;
            midPoint.z = (v2.z + v3.z) / 2.0;

            Vector3d centerDir = new Vector3d();
            Vector3d vecAB = new Vector3d();

            // The chord direction runs from end to start. Crossed with up, it gives the in-plane
            // direction toward the circle's center.
            vecAB.x = v2.x - v3.x;
            vecAB.y = v2.y - v3.y;
            vecAB.z = v2.z - v3.z;

            Vector3d vecA = new Vector3d();

            // vecA and vecB run from corner v1 to the two chord ends, and their cross product is
            // the surface normal used as the rotation axis. With the defaults, vecB = (5, 0, 0)
            // and vecA = (5, 5, 0), so up = (0, 0, 25).
            vecA.x = v3.x - v1.x;
            vecA.y = v3.y - v1.y;
            vecA.z = v3.z - v1.z;

            Vector3d vecB = new Vector3d();

            vecB.x = v2.x - v1.x;
            vecB.y = v2.y - v1.y;
            vecB.z = v2.z - v1.z;

            Vector3d up = new Vector3d();

            up.cross(vecB, vecA);

            // When up points down, meaning the corners run clockwise seen from above, start and
            // end swap and vecA and vecB are exchanged. That negates up so it points upward again
            // and keeps the direction of turn consistent.
            if (up.z < 0.0) {
                vecAB.x = v3.x - v2.x;
                vecAB.y = v3.y - v2.y;
                vecAB.z = v3.z - v2.z;

                startPoint.x = v3.x;
                startPoint.y = v3.y;
                startPoint.z = v3.z;

                endPoint.x = v2.x;
                endPoint.y = v2.y;
                endPoint.z = v2.z;

                vecA.x = v2.x - v1.x;
                vecA.y = v2.y - v1.y;
                vecA.z = v2.z - v1.z;

                vecB.x = v3.x - v1.x;
                vecB.y = v3.y - v1.y;
                vecB.z = v3.z - v1.z;

                up.cross(vecB, vecA);
            }

            // The sign stays in arcR2 and chooses the branch below; x is used only as a magnitude.
            double x = arcR2;     // makes sure R2 is positive
            if (x < 0.0) {
                x = -x;
            }

            // y is half the chord, 2.5 with the default corners.
            double y = v3.distance(v2) / 2.0;

            // The radius is R = (y² + x²) / (2x), and d = R − x is the distance from the chord
            // midpoint to the center. With the defaults, R = (6.25 + 1) / 2 = 3.625 and d = 2.625.
            // When x > y, d is negative and the center falls on the arc's own side of the chord.
            double d = (y * y + x * x) / (2.0 * x) - x;
            // A zero height leaves a straight edge, sampled evenly along the chord.
            if (x == 0.0) {
                // interpolate puts endPoint at i = 0 and startPoint at i = 11, giving 12 points
                // like the curved case, listed from end to start.
                for (int i = 0; i <= 11; i++) {
                    Point3d pt = new Point3d();
                    pt.interpolate(endPoint, startPoint, i / 11.0);
                    pointList2.add(pt);
                }
                return;
            }

            // centerDir is perpendicular to the chord within the surface plane. With the defaults,
            // (0, -5, 0) × (0, 0, 25) = (-125, 0, 0), which normalizes to (-1, 0, 0), pointing
            // into the quad toward the v0-v1 edge.
            centerDir.cross(vecAB, up);
            centerDir.normalize();

            Point3d centerPoint = new Point3d();

            // For a positive height the center lies inside the quad, so the arc bulges outward.
            // With the defaults the center is (2.375, 0), the radius 3.625, and the apex at x = 6,
            // one unit beyond the v2-v3 edge.
            if (arcR2 > 0.0) {
                centerPoint.x = midPoint.x + centerDir.x * d;
                centerPoint.y = midPoint.y + centerDir.y * d;
                centerPoint.z = midPoint.z + centerDir.z * d;

                Vector3d B = new Vector3d();

                B.x = startPoint.x - centerPoint.x;
                B.y = startPoint.y - centerPoint.y;
                B.z = startPoint.z - centerPoint.z;

                B.normalize();

                Vector3d A = new Vector3d();

                A.x = endPoint.x - centerPoint.x;
                A.y = endPoint.y - centerPoint.y;
                A.z = endPoint.z - centerPoint.z;

                A.normalize();

                // acos returns 0 to 180 degrees, so the sweep is the angle between the two radii
                // as seen from the center, or 360 degrees less that angle when the height x
                // exceeds half the chord y. Ten interior points plus both ends make 12 points and
                // 11 equal segments, hence the division by 11. The default arc spans about 87.2
                // degrees, about 7.93 degrees per step.
                double angle = Math.abs(Math.toDegrees(Math.acos(B.dot(A))));
                if (x > y) {
                    angle = 360.0 - angle;
                }
                double stepAngle = angle / 11.0;

                // The ends are appended exactly rather than rotated, so the arc meets v2 and v3
                // without rounding drift.
                pointList2.add(startPoint);

                for (int i = 1; i <= 10; i++) {
                    Point3d refPoint = new Point3d();

                    // Each step rotates a fresh copy of startPoint by i times the step angle
                    // rather than rotating the previous point, so rounding errors do not add up
                    // along the arc.
                    refPoint.x = startPoint.x;
                    refPoint.y = startPoint.y;
                    refPoint.z = startPoint.z;

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D centerTranslation = new Transform3D();

                    // Transform3D.mul post-multiplies, so the result is T(center) · R(up, i ·
                    // step) · T(−center). That turns the point about an axis through the center,
                    // parallel to up, rather than about the origin.
                    centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

                    Transform3D transform = new Transform3D();
                    AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * (double) i));

                    transform.set(rotateAxisAngle);
                    centerTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();

                    inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
                    centerTranslation.mul(inverseTranslation);
                    centerTranslation.get(transformMatrix);
                    Util.multiply(refPoint, transformMatrix);
                    pointList2.add(refPoint);
                }

                pointList2.add(endPoint);
            } else {
                // For a negative height the center moves the other way, so the arc bows into the
                // quad. With the default chord and arcR2 = −1 the center is (7.625, 0) and the
                // apex is at x = 4. Sampling starts at endPoint and turns toward startPoint, so
                // this list runs from end to start.
                centerPoint.x = midPoint.x - centerDir.x * d;
                centerPoint.y = midPoint.y - centerDir.y * d;
                centerPoint.z = midPoint.z - centerDir.z * d;

                Vector3d B = new Vector3d();

                B.x = endPoint.x - centerPoint.x;
                B.y = endPoint.y - centerPoint.y;
                B.z = endPoint.z - centerPoint.z;

                B.normalize();

                Vector3d A = new Vector3d();

                A.x = startPoint.x - centerPoint.x;
                A.y = startPoint.y - centerPoint.y;
                A.z = startPoint.z - centerPoint.z;

                A.normalize();

                double angle = Math.abs(Math.toDegrees(Math.acos(A.dot(B))));
                if (x > y) {
                    angle = 360.0 - angle;
                }
                double stepAngle = angle / 11.0;

                // The list opens with endPoint here, the reverse of the positive branch; callers
                // that read the order see the difference.
                pointList2.add(endPoint);

                for (int i = 1; i <= 10; i++) {
                    Point3d refPoint = new Point3d();

                    refPoint.x = endPoint.x;
                    refPoint.y = endPoint.y;
                    refPoint.z = endPoint.z;

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D centerTranslation = new Transform3D();

                    centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

                    Transform3D transform = new Transform3D();
                    AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * (double) i));

                    transform.set(rotateAxisAngle);
                    centerTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();

                    inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
                    centerTranslation.mul(inverseTranslation);
                    centerTranslation.get(transformMatrix);
                    Util.multiply(refPoint, transformMatrix);
                    pointList2.add(refPoint);
                }

                pointList2.add(startPoint);
            }

            // The tilt applies only to sampled arcs, and never to a straight edge, since that case
            // returned earlier. The axis runs from end to start, which sets the sign of a positive
            // arcZ2 rotation.
            if (arcZ2.doubleValue() != 0.0) {
                Vector3d chordVec = new Vector3d();

                chordVec.x = startPoint.x - endPoint.x;
                chordVec.y = startPoint.y - endPoint.y;
                chordVec.z = startPoint.z - endPoint.z;

                Matrix4d transformMatrix = new Matrix4d();
                Transform3D centerTranslation = new Transform3D();

                // The same translate, rotate, translate-back pattern turns the points about the
                // chord line through its midpoint instead of through the origin.
                centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));

                Transform3D transform = new Transform3D();
                AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, Math.toRadians(arcZ2.doubleValue()));

                transform.set(rotateAxisAngle);
                centerTranslation.mul(transform);

                Transform3D inverseTranslation = new Transform3D();

                inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
                centerTranslation.mul(inverseTranslation);
                centerTranslation.get(transformMatrix);

                // Indices 1 to size − 2 skip the two ends, which lie on the rotation axis and
                // would not move anyway.
                for (int i = 1; i < pointList2.size() - 1; i++) {
                    Point3d pt = pointList2.get(i);

                    Util.multiply(pt, transformMatrix);
                }
            }
        }
    }

    /**
     * Computes Arc point list of arc1 and arc2.
     *
     */
    public void computeArcPointList() {
        // Arc1 is computed before arc2. Each call clears and rebuilds its own list, and neither
        // reads the other's points.
        computeArcPointList1();
        computeArcPointList2();
    }

    /**
     * Returns the RevolveSurface of Arc1. Returns null if none exists.
     *
     * @return RevolveSurface of Arc1. Returns null if none exists.
     */
    public RevolveSurface getArc1LinkedSurface() {
        RevolveSurface linkedSurface = null;

        try {
            // Same lookup as getArc2LinkedSurface, but under the "A1" link; it returns null on a
            // missing link, no match, or any exception.
            Link link = getLink("A1");

            if (link != null) {
                for (int i = 0; i < link.vertexList.size(); i++) {
                    String floorName = link.floorList.get(i);
                    String strSurfaceID = link.surfaceList.get(i);
                    String vertex = link.vertexList.get(i);

                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

                    if (floor != null) {
                        Integer surfaceID = new Integer(strSurfaceID);

                        Surface surface = floor.getSurface(surfaceID);

                        if (surface instanceof RevolveSurface && vertex.equalsIgnoreCase("F")) {
                            linkedSurface = (RevolveSurface) surface;
                            break;
                        }
                    }
                }
            }
        } catch (Exception exc) {
        }

        return linkedSurface;
    }

    /**
     * Computes Arc point list of arc 1
     */
    private void computeArcPointList1() {
        // Clearing first keeps repeated calls from appending duplicate points.
        pointList1.clear();

        RevolveSurface linkedSurface = getArc1LinkedSurface();

        if (linkedSurface != null) {
            double zOffset = 0.0;

            if (isSeating()) {
                zOffset = Audience.seatingHeight;
            } else {
                zOffset = Audience.standingHeight;
            }

            // Only the first revolve micro surface is used; its floor vertices are raised by the
            // current zOffset, two points per micro surface.
            RevolveMicroSurface revMS = linkedSurface.getRevSurfaceList().get(0);

            for (int i = 0; i < revMS.getSurfaceList().size(); i++) {
                MicroSurface ms = revMS.getSurfaceList().get(i);
                Point3d v0 = Util.getCopyPoint(ms.getFV0());
                Point3d v1 = Util.getCopyPoint(ms.getFV1());

                v0.z += zOffset;
                v1.z += zOffset;

                pointList1.add(v0);
                pointList1.add(v1);
            }
        } else {
            // The chord of arc1 runs from v0 (start) to v1 (end) unless the swap below reverses
            // them.
            Point3d startPoint = new Point3d();

            startPoint.x = v0.x;
            startPoint.y = v0.y;
            startPoint.z = v0.z;

            Point3d endPoint = new Point3d();

            endPoint.x = v1.x;
            endPoint.y = v1.y;
            endPoint.z = v1.z;

            Point3d midPoint = new Point3d();

            midPoint.x = (v1.x + v0.x) / 2.0;
            midPoint.y = (v1.y + v0.y) / 2.0;
            midPoint.z = (v1.z + v0.z) / 2.0;

            Vector3d centerDir = new Vector3d();
            Vector3d vecAB = new Vector3d();

            vecAB.x = v0.x - v1.x;
            vecAB.y = v0.y - v1.y;
            vecAB.z = v0.z - v1.z;

            Vector3d vecA = new Vector3d();

            // Here the vectors run from corner v3 to the chord ends. With the defaults, vecB =
            // (-5, 0, 0) and vecA = (-5, -5, 0), so up = (0, 0, 25).
            vecA.x = v1.x - v3.x;
            vecA.y = v1.y - v3.y;
            vecA.z = v1.z - v3.z;

            Vector3d vecB = new Vector3d();

            vecB.x = v0.x - v3.x;
            vecB.y = v0.y - v3.y;
            vecB.z = v0.z - v3.z;

            Vector3d up = new Vector3d();

            up.cross(vecB, vecA);

            // The same swap as arc2: clockwise corners reverse the chord and negate up so it
            // points upward.
            if (up.z < 0.0) {
                vecAB.x = v1.x - v0.x;
                vecAB.y = v1.y - v0.y;
                vecAB.z = v1.z - v0.z;

                startPoint.x = v1.x;
                startPoint.y = v1.y;
                startPoint.z = v1.z;

                endPoint.x = v0.x;
                endPoint.y = v0.y;
                endPoint.z = v0.z;

                vecA.x = v0.x - v3.x;
                vecA.y = v0.y - v3.y;
                vecA.z = v0.z - v3.z;

                vecB.x = v1.x - v3.x;
                vecB.y = v1.y - v3.y;
                vecB.z = v1.z - v3.z;

                up.cross(vecB, vecA);
            }

            double x = arcR1;     // makes sure R1 is positive
            if (x < 0.0) {
                x = -x;
            }

            // Half the v0-v1 chord, 2.5 by default.
            double y = v1.distance(v0) / 2.0;

            // The same formula as arc2. With arcR1 = 1 and y = 2.5, R = 3.625 and d = 2.625.
            double d = (y * y + x * x) / (2.0 * x) - x;
            // A zero height leaves a straight edge, sampled evenly along the chord.
            if (x == 0.0) {
                for (int i = 0; i <= 11; i++) {
                    Point3d pt = new Point3d();
                    pt.interpolate(endPoint, startPoint, i / 11.0);
                    pointList1.add(pt);
                }
                return;
            }

            // With the defaults, (0, 5, 0) × (0, 0, 25) = (125, 0, 0), so centerDir is (1, 0, 0),
            // pointing into the quad.
            centerDir.cross(vecAB, up);
            centerDir.normalize();

            Point3d centerPoint = new Point3d();

            // With the defaults the center is (2.625, 0) and the apex lies at x = −1, one unit
            // outside the v0-v1 edge.
            if (arcR1 > 0.0) {
                centerPoint.x = midPoint.x + centerDir.x * d;
                centerPoint.y = midPoint.y + centerDir.y * d;
                centerPoint.z = midPoint.z + centerDir.z * d;

                Vector3d B = new Vector3d();

                B.x = startPoint.x - centerPoint.x;
                B.y = startPoint.y - centerPoint.y;
                B.z = startPoint.z - centerPoint.z;

                B.normalize();

                Vector3d A = new Vector3d();

                A.x = endPoint.x - centerPoint.x;
                A.y = endPoint.y - centerPoint.y;
                A.z = endPoint.z - centerPoint.z;

                A.normalize();

                // The sweep is split into 11 steps, as for arc2: 12 points in total including both
                // ends. When the height x exceeds half the chord y, the sweep is the major arc.
                double angle = Math.abs(Math.toDegrees(Math.acos(B.dot(A))));
                if (x > y) {
                    angle = 360.0 - angle;
                }
                double stepAngle = angle / 11.0;

                pointList1.add(startPoint);

                // Interior steps 1 to 10 each rotate a fresh copy of startPoint about the center;
                // step 11 would reach endPoint, which is appended exactly instead.
                for (int i = 1; i <= 10; i++) {
                    Point3d refPoint = new Point3d();

                    refPoint.x = startPoint.x;
                    refPoint.y = startPoint.y;
                    refPoint.z = startPoint.z;

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D centerTranslation = new Transform3D();

                    centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

                    Transform3D transform = new Transform3D();
                    AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * (double) i));

                    transform.set(rotateAxisAngle);
                    centerTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();

                    inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
                    centerTranslation.mul(inverseTranslation);
                    centerTranslation.get(transformMatrix);
                    Util.multiply(refPoint, transformMatrix);
                    pointList1.add(refPoint);
                }

                pointList1.add(endPoint);
            } else {
                // A negative height puts the center outside the quad at midpoint − centerDir · d,
                // so the arc bows inward, and the list runs from endPoint to startPoint.
                centerPoint.x = midPoint.x - centerDir.x * d;
                centerPoint.y = midPoint.y - centerDir.y * d;
                centerPoint.z = midPoint.z - centerDir.z * d;

                Vector3d B = new Vector3d();

                B.x = endPoint.x - centerPoint.x;
                B.y = endPoint.y - centerPoint.y;
                B.z = endPoint.z - centerPoint.z;

                B.normalize();

                Vector3d A = new Vector3d();

                A.x = startPoint.x - centerPoint.x;
                A.y = startPoint.y - centerPoint.y;
                A.z = startPoint.z - centerPoint.z;

                A.normalize();

                double angle = Math.abs(Math.toDegrees(Math.acos(A.dot(B))));
                if (x > y) {
                    angle = 360.0 - angle;
                }
                double stepAngle = angle / 11.0;

                pointList1.add(endPoint);

                for (int i = 1; i <= 10; i++) {
                    Point3d refPoint = new Point3d();

                    refPoint.x = endPoint.x;
                    refPoint.y = endPoint.y;
                    refPoint.z = endPoint.z;

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D centerTranslation = new Transform3D();

                    centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

                    Transform3D transform = new Transform3D();
                    AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * (double) i));

                    transform.set(rotateAxisAngle);
                    centerTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();

                    inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
                    centerTranslation.mul(inverseTranslation);
                    centerTranslation.get(transformMatrix);
                    Util.multiply(refPoint, transformMatrix);
                    pointList1.add(refPoint);
                }

                pointList1.add(startPoint);
            }

            // The tilt turns the interior points about the chord line through its midpoint by
            // arcZ1 degrees; the axis direction, end to start, sets the sign.
            if (arcZ1.doubleValue() != 0.0) {
                Vector3d chordVec = new Vector3d();

                chordVec.x = startPoint.x - endPoint.x;
                chordVec.y = startPoint.y - endPoint.y;
                chordVec.z = startPoint.z - endPoint.z;

                Matrix4d transformMatrix = new Matrix4d();
                Transform3D centerTranslation = new Transform3D();

                centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));

                Transform3D transform = new Transform3D();
                AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, Math.toRadians(arcZ1.doubleValue()));

                transform.set(rotateAxisAngle);
                centerTranslation.mul(transform);

                Transform3D inverseTranslation = new Transform3D();

                inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
                centerTranslation.mul(inverseTranslation);
                centerTranslation.get(transformMatrix);

                for (int i = 1; i < pointList1.size() - 1; i++) {
                    Point3d pt = pointList1.get(i);

                    Util.multiply(pt, transformMatrix);
                }
            }
        }
    }

    /**
     * Sets mirroring surface to this Quad Surface.
     *
     * @param mirror surface to mirror this one.
     */
    @Override
    public void setMirror(Surface mirror) {
        // The cast makes any non-ArcQuadSurface argument throw ClassCastException; null clears the
        // mirror.
        this.mirror = (ArcQuadSurface) mirror;
    }

    /**
     * Sets symmetry surface to this Quad.
     *
     * @param symmetry surface to set symmetry.
     */
    @Override
    public void setSymmetry(Surface symmetry) {
        // The same cast rule as setMirror.
        this.symmetry = (ArcQuadSurface) symmetry;
    }

    /**
     * Gets mirroring Quad Surface of this one.
     *
     * @return mirroring arc quad surface
     */
    @Override
    public Surface getMirror() {
        return mirror;
    }

    /**
     * Gets symmetry Quad Surface of this one.
     *
     * @return symmetry arc quad surface
     */
    @Override
    public Surface getSymmetry() {
        return symmetry;
    }

    /**
     * Converts to Feet.
     */
    @Override
    public void convertMetersToFeet() {
        // Vertices, floor vertices, both arc heights and all four polars are rescaled in place.
        // The tilt angles stay unchanged, and the point lists keep their old values until
        // computeArcPointList runs again.
        Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);

        Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(fv3, Precision.TWO_PRECISION);

        arcR1 = Util.convertMetersToFeet(arcR1.doubleValue(), Precision.TWO_PRECISION);
        arcR2 = Util.convertMetersToFeet(arcR2.doubleValue(), Precision.TWO_PRECISION);

        // The polars are converted directly instead of being recomputed from the converted floor
        // vertices through updatePolar.
        Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
        Util.convertMetersToFeet(p3, Precision.TWO_PRECISION);
    }

    /**
     * Converts to Meters
     */
    @Override
    public void convertFeetToMeters() {
        // Reverses convertMetersToFeet over the same fields at the same precision. The tilts and
        // point lists are again left as they are.
        Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);

        Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(fv3, Precision.TWO_PRECISION);

        arcR1 = Util.convertFeetToMeters(arcR1.doubleValue(), Precision.TWO_PRECISION);
        arcR2 = Util.convertFeetToMeters(arcR2.doubleValue(), Precision.TWO_PRECISION);

        Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
        Util.convertFeetToMeters(p3, Precision.TWO_PRECISION);
    }
}
