package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.RefAxis;
import shooter.model.Stage;

/**
 * Builds sphere markers for the points of a circular stage. All state is static, so the program
 * has one current set of marker nodes, shared by every caller.
 */
public class DistUtil {

    /**
     * Holds the branch built by the latest call only. Each call assigns a new BranchGroup and adds
     * it to DesignCanvas.root without detaching the one held before, so the field no longer
     * reaches the older branch.
     */
    public static BranchGroup sCFaceBG = null;
    
    /**
     * One group per stage point, scvkTG for list index k: 0 to 15 on the top ring, 16 to 31 on the
     * bottom ring. All stay null until the first call and are replaced on every call.
     */
    public static TransformGroup scv0TG = null;
    public static TransformGroup scv1TG = null;
    public static TransformGroup scv2TG = null;
    public static TransformGroup scv3TG = null;
    public static TransformGroup scv4TG = null;
    public static TransformGroup scv5TG = null;
    public static TransformGroup scv6TG = null;
    public static TransformGroup scv7TG = null;
    public static TransformGroup scv8TG = null;
    public static TransformGroup scv9TG = null;
    public static TransformGroup scv10TG = null;
    public static TransformGroup scv11TG = null;
    public static TransformGroup scv12TG = null;
    public static TransformGroup scv13TG = null;
    public static TransformGroup scv14TG = null;
    public static TransformGroup scv15TG = null;
    public static TransformGroup scv16TG = null;
    public static TransformGroup scv17TG = null;
    public static TransformGroup scv18TG = null;
    public static TransformGroup scv19TG = null;
    public static TransformGroup scv20TG = null;
    public static TransformGroup scv21TG = null;
    public static TransformGroup scv22TG = null;
    public static TransformGroup scv23TG = null;
    public static TransformGroup scv24TG = null;
    public static TransformGroup scv25TG = null;
    public static TransformGroup scv26TG = null;
    public static TransformGroup scv27TG = null;
    public static TransformGroup scv28TG = null;
    public static TransformGroup scv29TG = null;
    public static TransformGroup scv30TG = null;
    public static TransformGroup scv31TG = null;
    
    /**
     * Computes 32 points on two rings of the stage circle, puts a scaled sphere at each under a
     * root group carrying the reference axis placement, and attaches the result to
     * DesignCanvas.root. Needs a non-null stage whose axis name is present in refAxisMap. Each
     * call builds a fresh set of nodes and repoints the static fields to it.
     */
    public static void showCircleStageDistPoints(Stage s) {
        //stage points: 32 points, 16 on the top circle followed by 16 on the bottom circle
        
        float sphereSize = 0.25F;                                          //sphere size for stage vertex
        //scale applied to point sphere, follows the view distance
        double scaleFactor = getViewDistance() / 50.0;
        
        TransformGroup rootTG = new TransformGroup();                      //root transformation
        // rootTG gets transform read but not write, so once live its reference-axis placement can
        // be read but not changed. ALLOW_CHILDREN_EXTEND lets more children be added to it while
        // live.
        rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
        rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        // s must not be null; every position below is read from it.
        String axisName = s.getRefAxisName();
        // refAxisMap must hold an entry for the stage's axis name. A missing entry yields null,
        // and the next line throws NullPointerException. That happens before any static field is
        // reassigned, so the fields keep the nodes from the previous call.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
        
        //rotate about the reference axis
        Point3d rp = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        double radian = refAxis.getAngleInRadians();
        // Capacity note for the steps below: each new Transform3D starts as identity, so only the
        // translations and the one rotation set here take part in tr.
        Transform3D tr = new Transform3D();
        Vector3d v2 = new Vector3d(rp.getX(), rp.getY(), 0);
        tr.setTranslation(v2);
        Transform3D tr1 = new Transform3D();
        tr1.rotZ(radian);
        tr.mul(tr1);
        tr1 = new Transform3D();
        Vector3d v3 = new Vector3d(-rp.getX(), -rp.getY(), 0);
        tr1.setTranslation(v3);
        tr.mul(tr1);
        tr1 = new Transform3D();
        Vector3d v4 = new Vector3d(rp.getX(), rp.getY(), 0);
        tr1.setTranslation(v4);
        tr.mul(tr1); 
        // Transform3D.mul appends on the right (this = this * t1), so in tr the rightmost factor
        // acts first on a child point. Here tr ends up as T(rp) * Rz * T(-rp) * T(rp). The last
        // two factors cancel, so a child point is first turned about the Z axis through the origin
        // by the axis angle, then shifted by the reference axis x and y. Example: angle 90
        // degrees, axis at (2, 3): the child point (1, 0, 5) becomes (0, 1, 5) and then (2, 4, 5).
        // The translation has z = 0 and the rotation is about Z, so heights are never changed by
        // rootTG.
        rootTG.setTransform(tr);
        
        List<Point3d> listAllPoint3d = new ArrayList<Point3d>();
        
        //16 points on the top circle
        for(int i=0; i<16; i++) {
            Point3d apoint = new Point3d();
            apoint.x = Util.convertToDrawingUnit(s.getFrontX());
            apoint.y = Util.convertToDrawingUnit(s.getFrontY());
            // The top ring sits at front z plus stage height, each converted to drawing units on
            // its own before they are added.
            apoint.z = Util.convertToDrawingUnit(s.getFrontZ())
                        + Util.convertToDrawingUnit(s.getHeight());
            
            Matrix4d matrix = new Matrix4d();
            //translate to the stage center
            Transform3D tr0 = new Transform3D();
            Vector3d vd = new Vector3d();
            // The center is placed one radius toward -x from the front point, so the front point
            // is the +x point of a circle with the stage radius. With radius 0 all 16 points land
            // on the front point. A negative radius puts the center on the +x side, but the circle
            // keeps the same size.
            vd.x = Util.convertToDrawingUnit(s.getFrontX()) - Util.convertToDrawingUnit(s.getRadius());
            vd.y = Util.convertToDrawingUnit(s.getFrontY());
            vd.z = Util.convertToDrawingUnit(s.getFrontZ());
            tr0.setTranslation(vd);
            //rotate point about the center
            Transform3D tr2 = new Transform3D();
            // 22.5 degrees times 16 steps is exactly 360, so i = 0..15 gives 16 evenly spaced
            // points with no repeat, and i = 0 leaves the front point where it is. A positive rotZ
            // angle turns counterclockwise when looking down from +z. Example: front (10, 0),
            // radius 4, so the center is (6, 0). Then i = 4 (90 degrees) gives (6, 4) and i = 8
            // (180 degrees) gives (2, 0).
            double rad = Math.toRadians(22.5*i);
            tr2.rotZ(rad);
            tr0.mul(tr2);
            //translate back
            tr2 = new Transform3D();
            // Undoing the whole of vd, z included, makes tr0 a rotation about the vertical line
            // through the center. Because rotZ leaves z alone, the z part cancels and each point
            // keeps the height it started with.
            Vector3d vd2 = new Vector3d(-vd.getX(), -vd.getY(), -vd.getZ());
            tr2.setTranslation(vd2);
            tr0.mul(tr2);
            
            //now can apply the transform
            tr0.get(matrix);
            // apoint is added to the list right after this call, so the transformed position has
            // to end up in apoint itself.
            Util.multiply(apoint, matrix);
                        
            // List order is the contract for the rest of the method. Indices 0 to 15 are the top
            // ring and 16 to 31 the bottom ring, each in increasing angle. Sphere SCVk and field
            // scvkTG are both taken from index k, so reordering here moves every marker.
            listAllPoint3d.add(apoint);
        }
        
        //16 points on the bottom circle
        for(int i=0; i<16; i++) {
            // Same construction as the top loop except for the starting height.
            Point3d apoint = new Point3d();
            apoint.x = Util.convertToDrawingUnit(s.getFrontX());
            apoint.y = Util.convertToDrawingUnit(s.getFrontY());
            // The bottom ring uses front z alone. The angles match the top loop, so list index i
            // and index i + 16 always lie on one vertical line.
            apoint.z = Util.convertToDrawingUnit(s.getFrontZ());
            
            Matrix4d matrix = new Matrix4d();
            //translate to the stage center
            Transform3D tr0 = new Transform3D();
            Vector3d vd = new Vector3d();
            // Same center as the top ring, so both rings share one vertical axis through the
            // center.
            vd.x = Util.convertToDrawingUnit(s.getFrontX()) - Util.convertToDrawingUnit(s.getRadius());
            vd.y = Util.convertToDrawingUnit(s.getFrontY());
            vd.z = Util.convertToDrawingUnit(s.getFrontZ());
            tr0.setTranslation(vd);
            //rotate point about the center
            Transform3D tr2 = new Transform3D();
            double rad = Math.toRadians(22.5*i);
            tr2.rotZ(rad);
            tr0.mul(tr2);
            //translate back
            tr2 = new Transform3D();
            Vector3d vd2 = new Vector3d(-vd.getX(), -vd.getY(), -vd.getZ());
            tr2.setTranslation(vd2);
            tr0.mul(tr2);
            
            //now can apply the transform
            tr0.get(matrix);
            Util.multiply(apoint, matrix);
                        
            listAllPoint3d.add(apoint);
        }
        
        
        
//////////////////////////////////////////////////////////////////        
        //v0 transform group, i.e. first point
        scv0TG = new TransformGroup();
        // Capabilities must be set before the group becomes live or compiled; Java3D throws
        // RestrictedAccessException when setting them on such a node. TRANSFORM_WRITE lets other
        // code move this marker after it is shown. The CHILDREN flags let its sphere be read,
        // replaced or added to while live.
        scv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv0TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation plus scale
        Point3d p = listAllPoint3d.get(0);
        // The point was already placed in world terms by the loops above; this transform adds only
        // its offset within rootTG and its size.
        Transform3D aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        // setScale replaces only the scale part and keeps the translation just set. The scale acts
        // on the child sphere, not on the offset, so the sphere center stays at p while its drawn
        // radius becomes 0.25 * scaleFactor. Example: view distance 100 gives scale 2.0 and a
        // sphere radius of 0.5.
        aT3d.setScale(scaleFactor);
        scv0TG.setTransform(aT3d);
        
        Color3f aColor = Colors.lightGrey;
        Appearance aApp = SimulationUtil.createAppearance(aColor);
        aApp.setName("DistStageVertexApp");
        // One Appearance, aApp, is shared by all 32 spheres, so a later change to it changes every
        // vertex sphere at once.
        Sphere ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        // The names SCV0 through SCV31 follow the list index of the point each sphere marks.
        ms.setName("SCV0");
        scv0TG.addChild(ms);
        rootTG.addChild(scv0TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v1 transform group, 2nd point in first layer
        scv1TG = new TransformGroup();
        scv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv1TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation plus scale
        p = listAllPoint3d.get(1);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv1TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV1");
        scv1TG.addChild(ms);
        rootTG.addChild(scv1TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v2 transform group, 3rd point in first layer
        scv2TG = new TransformGroup();
        scv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv2TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(2);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv2TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV2");
        scv2TG.addChild(ms);
        rootTG.addChild(scv2TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v3 transform group, 4th point in first layer
        scv3TG = new TransformGroup();
        scv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv3TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(3);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv3TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV3");
        scv3TG.addChild(ms);
        rootTG.addChild(scv3TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v4 transform group, 5th point in first layer
        scv4TG = new TransformGroup();
        scv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv4TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(4);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv4TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV4");
        scv4TG.addChild(ms);
        rootTG.addChild(scv4TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v5 transform group, 6th point in first layer
        scv5TG = new TransformGroup();
        scv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv5TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(5);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv5TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV5");
        scv5TG.addChild(ms);
        rootTG.addChild(scv5TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v6 transform group, 7th point in first layer
        scv6TG = new TransformGroup();
        scv6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv6TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(6);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv6TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV6");
        scv6TG.addChild(ms);
        rootTG.addChild(scv6TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v7 transform group, 8th point in first layer
        scv7TG = new TransformGroup();
        scv7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv7TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv7TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(7);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv7TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV7");
        scv7TG.addChild(ms);
        rootTG.addChild(scv7TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v8 transform group, 9th point in first layer
        scv8TG = new TransformGroup();
        scv8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv8TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv8TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(8);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv8TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV8");
        scv8TG.addChild(ms);
        rootTG.addChild(scv8TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v9 transform group, 10th point in first layer
        scv9TG = new TransformGroup();
        scv9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv9TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv9TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(9);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv9TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV9");
        scv9TG.addChild(ms);
        rootTG.addChild(scv9TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v10 transform group, 11th point in first layer
        scv10TG = new TransformGroup();
        scv10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv10TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv10TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(10);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv10TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV10");
        scv10TG.addChild(ms);
        rootTG.addChild(scv10TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v11 transform group, 12th point in first layer
        scv11TG = new TransformGroup();
        scv11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv11TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv11TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(11);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv11TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV11");
        scv11TG.addChild(ms);
        rootTG.addChild(scv11TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v12 transform group, 13th point in first layer
        scv12TG = new TransformGroup();
        scv12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv12TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv12TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(12);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv12TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV12");
        scv12TG.addChild(ms);
        rootTG.addChild(scv12TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v13 transform group, 14th point in first layer
        scv13TG = new TransformGroup();
        scv13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv13TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv13TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(13);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv13TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV13");
        scv13TG.addChild(ms);
        rootTG.addChild(scv13TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v14 transform group, 15th point in first layer
        scv14TG = new TransformGroup();
        scv14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv14TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv14TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(14);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv14TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV14");
        scv14TG.addChild(ms);
        rootTG.addChild(scv14TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v15 transform group, 16th point in first layer
        scv15TG = new TransformGroup();
        scv15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv15TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv15TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(15);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv15TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV15");
        scv15TG.addChild(ms);
        rootTG.addChild(scv15TG);
/////////////////////////////////////////////////////////////////////


//////////////////////////////////////////////////////////////////        
        //v16 transform group, 17th point in second layer
        scv16TG = new TransformGroup();
        scv16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv16TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv16TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(16);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv16TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV16");
        scv16TG.addChild(ms);
        rootTG.addChild(scv16TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v17 transform group, 18th point in second layer
        scv17TG = new TransformGroup();
        scv17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv17TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv17TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(17);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv17TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV17");
        scv17TG.addChild(ms);
        rootTG.addChild(scv17TG);
/////////////////////////////////////////////////////////////////////
        
        
//////////////////////////////////////////////////////////////////        
        //v18 transform group, 19th point in second layer
        scv18TG = new TransformGroup();
        scv18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv18TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv18TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(18);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv18TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV18");
        scv18TG.addChild(ms);
        rootTG.addChild(scv18TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v19 transform group, 20th point in second layer
        scv19TG = new TransformGroup();
        scv19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv19TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv19TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(19);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv19TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV19");
        scv19TG.addChild(ms);
        rootTG.addChild(scv19TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v20 transform group, 21th point in second layer
        scv20TG = new TransformGroup();
        scv20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv20TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv20TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(20);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv20TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV20");
        scv20TG.addChild(ms);
        rootTG.addChild(scv20TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v21 transform group, 22th point in second layer
        scv21TG = new TransformGroup();
        scv21TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv21TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv21TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(21);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv21TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV21");
        scv21TG.addChild(ms);
        rootTG.addChild(scv21TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v22 transform group, 23th point in second layer
        scv22TG = new TransformGroup();
        scv22TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv22TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv22TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(22);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv22TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV22");
        scv22TG.addChild(ms);
        rootTG.addChild(scv22TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v23 transform group, 24th point in second layer
        scv23TG = new TransformGroup();
        scv23TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv23TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv23TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(23);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv23TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV23");
        scv23TG.addChild(ms);
        rootTG.addChild(scv23TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v24 transform group, 25th point in second layer
        scv24TG = new TransformGroup();
        scv24TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv24TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv24TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(24);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv24TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV24");
        scv24TG.addChild(ms);
        rootTG.addChild(scv24TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v25 transform group, 26th point in second layer
        scv25TG = new TransformGroup();
        scv25TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv25TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv25TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(25);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv25TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV25");
        scv25TG.addChild(ms);
        rootTG.addChild(scv25TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v26 transform group, 27th point in second layer
        scv26TG = new TransformGroup();
        scv26TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv26TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv26TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(26);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv26TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV26");
        scv26TG.addChild(ms);
        rootTG.addChild(scv26TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v27 transform group, 28th point in second layer
        scv27TG = new TransformGroup();
        scv27TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv27TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv27TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(27);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv27TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV27");
        scv27TG.addChild(ms);
        rootTG.addChild(scv27TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v28 transform group, 29th point in second layer
        scv28TG = new TransformGroup();
        scv28TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv28TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv28TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(28);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv28TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV28");
        scv28TG.addChild(ms);
        rootTG.addChild(scv28TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v29 transform group, 30th point in second layer
        scv29TG = new TransformGroup();
        scv29TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv29TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv29TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(29);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv29TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV29");
        scv29TG.addChild(ms);
        rootTG.addChild(scv29TG);
/////////////////////////////////////////////////////////////////////       


//////////////////////////////////////////////////////////////////        
        //v30 transform group, 31th point in second layer
        scv30TG = new TransformGroup();
        scv30TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv30TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv30TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(30);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv30TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV30");
        scv30TG.addChild(ms);
        rootTG.addChild(scv30TG);
/////////////////////////////////////////////////////////////////////


//////////////////////////////////////////////////////////////////        
        //v31 transform group, 32th point in second layer
        scv31TG = new TransformGroup();
        scv31TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        scv31TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_READ);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        scv31TG.setCapability(Group.ALLOW_CHILDREN_EXTEND); 
        
        //set translation
        p = listAllPoint3d.get(31);
        aT3d = new Transform3D();
        aT3d.setTranslation(new Vector3d(p.getX(), p.getY(), p.getZ()));
        aT3d.setScale(scaleFactor);
        scv31TG.setTransform(aT3d);
        
        ms = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, aApp);
        ms.setName("SCV31");
        scv31TG.addChild(ms);
        rootTG.addChild(scv31TG);
/////////////////////////////////////////////////////////////////////
        

        sCFaceBG = new BranchGroup();
        // ALLOW_DETACH is what allows this branch to be removed from the live scene with detach().
        // A BranchGroup is the only node type that can be detached that way.
        sCFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
        sCFaceBG.setCapability(5);
        sCFaceBG.setCapability(6);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_READ);
        sCFaceBG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        
        // The whole subtree, capabilities included, is finished before the single addChild onto
        // DesignCanvas.root, so the scene gains all 32 markers in one step.
        sCFaceBG.addChild(rootTG);
        //add the whole group to the root of the scene
        DesignCanvas.root.addChild(sCFaceBG);
    }
    
}
