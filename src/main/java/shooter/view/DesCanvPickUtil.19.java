package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Builds small pickable marker boxes on the vertices of one floor surface. All state is static, so
 * only one set of markers is tracked at a time, and each display call replaces the references held
 * here.
 */
public class DesCanvPickUtil
{
    /**
     * Each display call points these at the marker groups it creates, so other code can read or
     * move a marker while it is shown. Only the quad methods assign fDTg4, so after a triangle
     * display it still refers to whatever an earlier quad display left.
     */
    public static TransformGroup fDTg1 = null;
    public static TransformGroup fDTg2 = null;
    public static TransformGroup fDTg3 = null;
    public static TransformGroup fDTg4 = null;

    /**
     * Scale applied to the matching marker when it is built. The box half-size is 0.25, so at
     * scale 1 a marker is 0.5 drawing units wide; at 2 it is 1.0.
     */
    public static double fDT1Scale = 1;
    public static double fDT2Scale = 1;
    public static double fDT3Scale = 1;
    public static double fDT4Scale = 1;    
    
    /**
     * Holds the most recently built marker branch. It is replaced, not reused, on every display
     * call.
     */
    public static BranchGroup floorMoveDlgBG = null;

    /**
     * Marks the three vertices of an arc triangle surface. floorName must be a key of
     * DesignCanvas.surfaceTGMap, and surfaceID must be in that floor's map. Otherwise a lookup
     * returns null and the next call on it throws.
     */
    public static void displayDlgVerticesArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        
        // Work on copies. Util.multiply returns nothing and so changes its argument, and this
        // keeps the surface's own vertex objects out of that change.
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // Only this group's own transform is applied. The markers go straight under
        // DesignCanvas.root rather than under this group.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        // The points are already in drawing units here, because the matrix comes from the scene
        // graph the surface is drawn in.
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);

        // Runs last, so it acts on the final marker positions.
        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        // Java 3D accepts capability changes only before a node is live, so they are all set
        // before the branch is added to root. ALLOW_DETACH lets the whole marker set be removed
        // later as one unit.
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        // Lets the marker be read and moved after it is live.
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        // setScale keeps the translation just set, so the marker stays centred on the vertex at
        // any scale.
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        // Box takes half-extents, so this is a cube 0.5 units on a side before scaling.
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        // The name has the form floorName:surfaceID:Vn, which identifies the floor, surface and
        // vertex a picked box belongs to. If floorName contains ':', the name has more than three
        // fields.
        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);
        
        // The branch goes live here, so capabilities set after this point would be refused.
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }
    
    /**
     * Same steps as the triangle version, plus a fourth marker for V3 held in fDTg4. Has the same
     * preconditions on floorName and surfaceID.
     */
    public static void displayDlgVerticesQuadSurface(QuadSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Point3d p3 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        p3.x = v3.x;
        p3.y = v3.y;
        p3.z = v3.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        p3 = Util.convertToDrawingUnit(p3);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);
        Util.multiply(p3, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);
        Util.twoPrecision(p3);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);

        // Only the quad methods build this fourth marker and group.
        fDTg4 = new TransformGroup();
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
        t1.setScale(fDT4Scale);
        fDTg4.setTransform(t1); 

        Appearance app3 = SimulationUtil.createAppearance(new Color3f(255,255,0));
        Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);

        controlBox3.setName(floorName+":"+surfaceID+":"+"V3");                            
        fDTg4.addChild(controlBox3);
        floorMoveDlgBG.addChild(fDTg4);      
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }
    
    /**
     * Same as displayDlgVerticesQuadSurface but takes an ArcQuadSurface. It reads V0 through V3
     * and builds four markers named V0 through V3.
     */
    public static void displayDlgVerticesArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Point3d p3 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        p3.x = v3.x;
        p3.y = v3.y;
        p3.z = v3.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        p3 = Util.convertToDrawingUnit(p3);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);
        Util.multiply(p3, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);
        Util.twoPrecision(p3);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);

        fDTg4 = new TransformGroup();
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
        t1.setScale(fDT4Scale);
        fDTg4.setTransform(t1); 

        Appearance app3 = SimulationUtil.createAppearance(new Color3f(255,255,0));
        Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);

        controlBox3.setName(floorName+":"+surfaceID+":"+"V3");                            
        fDTg4.addChild(controlBox3);
        floorMoveDlgBG.addChild(fDTg4);      
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }
    
    /**
     * Same as displayDlgVerticesArcTriSurface but takes a TriSurface. It builds three markers and
     * leaves fDTg4 as it was.
     */
    public static void displayDlgVerticesTriSurface(TriSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }

    /**
     * Entry point that shows vertex markers for one surface of one floor.
     */
    public static void displayFloorMoveDlgPoints(String floorName, Integer surfaceID)
    {
        // Both clears run before anything is built, so markers from an earlier call are gone
        // before floorMoveDlgBG is replaced.
        clearCoordIndicators();
        clearFloorMoveDlgPoints();
        
        Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
 
        // floorName must be a key of DesignRoomFloorPanel.floorSurfacesMap, or sMap is null and
        // this throws. An unknown surfaceID gives null here, and since instanceof is false for
        // null, no markers are drawn.
        Surface aSurface = sMap.get(surfaceID);
        
        // The first matching test wins, so an object that passes more than one test goes to the
        // earlier branch. A surface of none of these types gets no markers, although the clears
        // above have still run.
        if (aSurface instanceof ArcTriSurface)
        {
            displayDlgVerticesArcTriSurface((ArcTriSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof QuadSurface)
        {
            displayDlgVerticesQuadSurface((QuadSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof ArcQuadSurface)
        {
            displayDlgVerticesArcQuadSurface((ArcQuadSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof TriSurface)
        {
            displayDlgVerticesTriSurface((TriSurface)aSurface, floorName, surfaceID);
        }
    }
}
