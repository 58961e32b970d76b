/*
 * Models a triangular block: base triangle v0, v1, v2 swept by distance along direction, with
 * polar values p0, p1, p2 kept for the corners. Constructors that take corners compute the polars
 * with updatePolar. The constructor without a direction first derives it from the triangle's
 * normal in initDirToNormal, falling back to +Z. updateMicroSurfaces rebuilds surfaceList as five
 * faces from the current corners, direction and distance. The unit conversions rescale corners,
 * polars, distance and each quad or triangle micro surface together, and mirror and symmetry
 * partners must themselves be TriBlockObjSurface because the setters cast.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.MicroObjSurface;
import shooter.view.MicroQuadObjSurface;
import shooter.view.MicroTriObjSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

public class TriBlockObjSurface extends ObjSurface {

    /**
     * Empty until updateMicroSurfaces fills it; that method clears it first, so repeated calls
     * don't pile up faces.
     */
    List<MicroObjSurface> surfaceList = new ArrayList<MicroObjSurface>();
    /**
     * Constructors and setters keep the caller's Point3d objects, not copies, so the caller and
     * this block share them.
     */
    private Point3d v0;
    private Point3d v1;
    private Point3d v2;
    /**
     * Replaced by updatePolar from the corners; the polar-taking constructor sets them as given
     * and leaves v0 to v2 null.
     */
    private Polar p0 = new Polar();
    private Polar p1 = new Polar();
    private Polar p2 = new Polar();
    /**
     * Sweep from base to top, +Z (0, 0, 1) by default. Only its normalized form is used, so its
     * length doesn't matter, but it must be non-zero.
     */
    Vector3d direction = new Vector3d(0.0d,0.0d,1.0d);
    /**
     * Block height along direction, in the corners' units; 0 puts the top face on the base.
     */
    double distance = 0d;
    
    private TriBlockObjSurface mirror;
    private TriBlockObjSurface symmetry;
   
    public TriBlockObjSurface(Integer id, String name, boolean activate, String objName,
            Color3f color) {
        setID(id);
        setName(name);
        setObjName (objName);
        setColor(color);
        setActivated(activate);
        
        updatePolar();
    }
    
    public TriBlockObjSurface(Integer id, String name, boolean activate, String objName,
            Color3f color, Polar p0, Polar p1, Polar p2) {
        setID(id);
        setName(name);
        setObjName (objName);
        setColor(color);
        setActivated(activate);
        
        // No corners are set here, so direction stays +Z, and v0 to v2 must be set before
        // updateMicroSurfaces is called.
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
    }
    
    /**
     * Recomputes all three polars from the current corners; the corner setters don't call it, so
     * run it after changing v0 to v2.
     */
    public void updatePolar () {
        this.p0 = PolarUtil.getPolar(v0);
        this.p1 = PolarUtil.getPolar(v1);
        this.p2 = PolarUtil.getPolar(v2);
    }
    
    public TriBlockObjSurface(Integer id, String name, boolean activate, String objName,
            Color3f color, Point3d v0, Point3d v1, Point3d v2, Vector3d direction, double distance) 
    {
        setID(id);
        setName(name);
        setObjName (objName);
        setColor(color);
        setActivated(activate);  
        
        
        
        // Direction is kept as passed, neither normalized nor checked.
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.direction = direction;
        this.distance = distance;
        updatePolar ();
    }
    
    public TriBlockObjSurface(Integer id, String name, boolean activate, String objName,
            Color3f color, Point3d v0, Point3d v1, Point3d v2, double distance) 
    {
        setID(id);
        setName(name);
        setObjName (objName);
        setColor(color);
        setActivated(activate);
        
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.distance = distance;
        
        // Must run after the corners are assigned, since the normal is taken from them.
        initDirToNormal();
        updatePolar ();
    }
    
    /**
     * The unit normal is (v2 − v1) × (v0 − v1), right-handed: v0=(0,1,0), v1=(0,0,0), v2=(1,0,0)
     * gives (1,0,0) × (0,1,0) = (0,0,1).
     */
    public void initDirToNormal(){
        Vector3d normal = new Vector3d();
        try {
            Vector3d edge1 = new Vector3d(); 
            Vector3d edge2 = new Vector3d(); 

            //vector1 = v2 – v1
            edge1.x = v2.x - v1.x; 
            edge1.y = v2.y - v1.y; 
            edge1.z = v2.z - v1.z; 

            //vector2 = v0 – v1
            edge2.x = v0.x - v1.x; 
            edge2.y = v0.y - v1.y; 
            edge2.z = v0.z - v1.z; 

            //normal = vector1 x vector2
            normal.cross(edge1, edge2); //right hand rule
            normal.normalize();
            
            // A degenerate triangle, such as three corners on one line, gives a zero cross product
            // whose normalize yields NaN. The normal is then tried from corner v2, and +Z is used
            // if that is NaN too.
            if (containsNaN (normal)) {
                //vector1 = v0 – v2
                edge1.x = v0.x - v2.x; 
                edge1.y = v0.y - v2.y; 
                edge1.z = v0.z - v2.z; 
                
                //vector2 = v1 – v2
                edge2.x = v1.x - v2.x; 
                edge2.y = v1.y - v2.y; 
                edge2.z = v1.z - v2.z;
                
                normal = new Vector3d();
                normal.cross(edge1, edge2); //right hand rule
                normal.normalize();
                
                if (containsNaN (normal))
                    normal = new Vector3d(0.0d,0.0d,1.0d);
            }
        } catch (Exception exc) {
            // Any exception, such as a NullPointerException from an unset corner, also falls back
            // to +Z.
            normal = new Vector3d(0.0d,0.0d,1.0d);
        }
        
        this.direction = normal;
    }
    
    /**
     * True when x, y or z is NaN; infinite components are not reported.
     */
    public boolean containsNaN (Vector3d vec) {
        boolean contains = false;
        if (Double.isNaN(vec.x))
            contains = true;
        else if (Double.isNaN(vec.y))
            contains = true;
        else if (Double.isNaN(vec.z))
            contains = true;
        
        return contains;
    }

    /**
     * @return the p0
     */
    public Polar getP0() {
        return p0;
    }

    /**
     * @param p0 the p0 to set
     */
    public void setP0(Polar p0) {
        this.p0 = p0;
    }

    /**
     * @return the p1
     */
    public Polar getP1() {
        return p1;
    }

    /**
     * @param p1 the p1 to set
     */
    public void setP1(Polar p1) {
        this.p1 = p1;
    }

    /**
     * @return the p2
     */
    public Polar getP2() {
        return p2;
    }

    /**
     * @param p2 the p2 to set
     */
    public void setP2(Polar p2) {
        this.p2 = p2;
    }

    /**
     * @return the surfaceList
     */
    public List<MicroObjSurface> getSurfaceList() {
        // Live list; updateMicroSurfaces discards anything added here, and the conversions skip
        // entries that are neither quad nor triangle.
        return surfaceList;
    }

    /**
     * @return the direction
     */
    public Vector3d getDirection() {
        return direction;
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(Vector3d direction) {
        this.direction = direction;
    }

    /**
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @return the v0
     */
    public Point3d getV0() {
        return v0;
    }

    /**
     * @param v0 the v0 to set
     */
    public void setV0(Point3d v0) {
        // Doesn't refresh p0 or surfaceList; call updatePolar and updateMicroSurfaces afterwards
        // to keep them in step.
        this.v0 = v0;
    }

    /**
     * @return the v1
     */
    public Point3d getV1() {
        return v1;
    }

    /**
     * @param v1 the v1 to set
     */
    public void setV1(Point3d v1) {
        this.v1 = v1;
    }

    /**
     * @return the v2
     */
    public Point3d getV2() {
        return v2;
    }

    /**
     * @param v2 the v2 to set
     */
    public void setV2(Point3d v2) {
        this.v2 = v2;
    }

    @Override
    public void convertFeetToMeters() {
        // Corners and polars are converted by the Util calls at Precision.TWO_PRECISION, while
        // distance is replaced by the returned value. Direction is not converted, which fits its
        // use here only in normalized form.
        Util.convertFeetToMeters (  v0, Precision.TWO_PRECISION  );
        Util.convertFeetToMeters (  v1, Precision.TWO_PRECISION  );
        Util.convertFeetToMeters (  v2, Precision.TWO_PRECISION  );
        Util.convertFeetToMeters (p0, Precision.TWO_PRECISION);
        Util.convertFeetToMeters (p1, Precision.TWO_PRECISION);
        Util.convertFeetToMeters (p2, Precision.TWO_PRECISION);
        distance = Util.convertFeetToMeters ( distance, Precision.TWO_PRECISION );
        
        // Only MicroQuadObjSurface and MicroTriObjSurface entries are converted; any other
        // MicroObjSurface in the list is skipped.
        for (MicroObjSurface ms : surfaceList) {           
            if (ms instanceof MicroQuadObjSurface) {
                MicroQuadObjSurface mqs = (MicroQuadObjSurface) ms;
                Point3d msv0 = mqs.getV0();
                Point3d msv1 = mqs.getV1();
                Point3d msv2 = mqs.getV2();
                Point3d msv3 = mqs.getV3();
                
                Util.convertFeetToMeters (  msv0, Precision.TWO_PRECISION  );
                Util.convertFeetToMeters ( msv1, Precision.TWO_PRECISION );
                Util.convertFeetToMeters ( msv2, Precision.TWO_PRECISION );
                Util.convertFeetToMeters ( msv3, Precision.TWO_PRECISION );
            } else if (ms instanceof MicroTriObjSurface) {
                MicroTriObjSurface mts = (MicroTriObjSurface) ms;
                Point3d msv0 = mts.getV0();
                Point3d msv1 = mts.getV1();
                Point3d msv2 = mts.getV2();

                Util.convertFeetToMeters (  msv0, Precision.TWO_PRECISION  );
                Util.convertFeetToMeters ( msv1, Precision.TWO_PRECISION );
                Util.convertFeetToMeters ( msv2, Precision.TWO_PRECISION );
            }
        }
    }
    
    @Override
    public void convertMetersToFeet() {
        // Same steps as convertFeetToMeters in the opposite direction, over the same fields and
        // micro surfaces.
        Util.convertMetersToFeet (  v0, Precision.TWO_PRECISION  );
        Util.convertMetersToFeet (  v1, Precision.TWO_PRECISION  );
        Util.convertMetersToFeet (  v2, Precision.TWO_PRECISION  );
        Util.convertMetersToFeet (p0, Precision.TWO_PRECISION);
        Util.convertMetersToFeet (p1, Precision.TWO_PRECISION);
        Util.convertMetersToFeet (p2, Precision.TWO_PRECISION);
        distance = Util.convertMetersToFeet ( distance, Precision.TWO_PRECISION  );
        
        for (MicroObjSurface ms : surfaceList) {           
            if (ms instanceof MicroQuadObjSurface) {
                MicroQuadObjSurface mqs = (MicroQuadObjSurface) ms;
                Point3d msv0 = mqs.getV0();
                Point3d msv1 = mqs.getV1();
                Point3d msv2 = mqs.getV2();
                Point3d msv3 = mqs.getV3();
                
                Util.convertMetersToFeet (  msv0, Precision.TWO_PRECISION  );
                Util.convertMetersToFeet ( msv1, Precision.TWO_PRECISION );
                Util.convertMetersToFeet ( msv2, Precision.TWO_PRECISION );
                Util.convertMetersToFeet ( msv3, Precision.TWO_PRECISION );
            } else if (ms instanceof MicroTriObjSurface) {
                MicroTriObjSurface mts = (MicroTriObjSurface) ms;
                Point3d msv0 = mts.getV0();
                Point3d msv1 = mts.getV1();
                Point3d msv2 = mts.getV2();

                Util.convertMetersToFeet (  msv0, Precision.TWO_PRECISION  );
                Util.convertMetersToFeet ( msv1, Precision.TWO_PRECISION );
                Util.convertMetersToFeet ( msv2, Precision.TWO_PRECISION );
            }
        }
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
        // The cast throws ClassCastException for any other ObjSurface subtype; null is stored as
        // null.
        this.mirror = (TriBlockObjSurface) mirror;
    }

    @Override
    public void setSymmetry(ObjSurface symmetry) {
        this.symmetry = (TriBlockObjSurface) symmetry;
    }
    
    public void updateMicroSurfaces(){
        // Clearing first leaves exactly five faces per call, in the order base, top, left, front,
        // right.
        surfaceList.clear();
        
        //bottom triangle
        MicroTriObjSurface base = new MicroTriObjSurface (Util.getCopyPoint (v0), Util.getCopyPoint (v1), Util.getCopyPoint (v2));
        surfaceList.add(base);
        
        //top triangle
        Vector3d dir = new Vector3d();
        // Normalizing a copy leaves the stored direction as it is and makes distance the true
        // height: direction (0,0,2) with distance 3 lifts each corner by 3, not 6.
        dir.normalize(direction);
        
        Point3d tv0 = new Point3d();
        Point3d tv1 = new Point3d();
        Point3d tv2 = new Point3d();
        
        // Each top corner is its base corner moved distance along the unit direction: v0=(1,2,0),
        // direction (0,0,1) and distance 3 give tv0=(1,2,3).
        tv0.x = v0.x + distance*dir.x;
        tv0.y = v0.y + distance*dir.y;
        tv0.z = v0.z + distance*dir.z;
        
        tv1.x = v1.x + distance*dir.x;
        tv1.y = v1.y + distance*dir.y;
        tv1.z = v1.z + distance*dir.z;
        
        tv2.x = v2.x + distance*dir.x;
        tv2.y = v2.y + distance*dir.y;
        tv2.z = v2.z + distance*dir.z;
        
        MicroTriObjSurface top = new MicroTriObjSurface (tv0, tv1, tv2);
        surfaceList.add(top);
        
        //left quad
        Point3d lv0 = new Point3d();
        Point3d lv1 = new Point3d();
        Point3d lv2 = new Point3d();
        Point3d lv3 = new Point3d();
        
        // Coordinates are copied into new points, so the side quads share no Point3d with the top
        // face or with each other, and the unit conversions convert each of these points once.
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
        
        MicroQuadObjSurface left = new MicroQuadObjSurface (lv0, lv1, lv2, lv3);
        surfaceList.add(left);
        
        //front quad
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
        
        MicroQuadObjSurface front = new MicroQuadObjSurface (fv0, fv1, fv2, fv3);
        surfaceList.add(front);
        
        //right quad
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
        
        rv2.x = v0.x;
        rv2.y = v0.y;
        rv2.z = v0.z;
        
        rv3.x = tv0.x;
        rv3.y = tv0.y;
        rv3.z = tv0.z;
        
        MicroQuadObjSurface right = new MicroQuadObjSurface (rv0, rv1, rv2, rv3);
        surfaceList.add(right);
    }
}
