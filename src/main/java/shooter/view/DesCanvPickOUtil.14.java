package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Holds the scene-graph groups for the object move dialog and the linked lines. All fields are
 * static, so only one set of each exists at a time, and each display call overwrites the previous
 * references.
 */
public class DesCanvPickOUtil
{

// these are for object move dialog points
public static TransformGroup  oDTg1, oDTg2, oDTg3;
/**
 * Each scale is read when its control box is built. Changing it later has no effect on boxes
 * already shown.
 */
public static double          oDT1Scale  = 1.0, oDT2Scale = 1.0, oDT3Scale = 1.0;
public static  BranchGroup     objMoveDlgBG;

// these are for object linked lines
public static BranchGroup olinkedLineBG0, olinkedLineBG1, olinkedLineBG2, olinkedLineBG3;
//------------------------------------------------------------------------------------------
//------------------------------- Start of Object Move Dialog Code -------------------------
//------------------------------------------------------------------------------------------
/**
 * This routine displays the TriObjSurface vertices in the object move dialog
 *
 * @param surface: this object TriObjSurface to be drawn
 * @param objName: the object name
 * @param surfaceID: the surfaceID
 */
public static void displayDlgVerticesTriObjSurface(TriObjSurface surface, String objName, Integer surfaceID)
{
    Point3d v0 = surface.getV0();
    Point3d v1 = surface.getV1();
    Point3d v2 = surface.getV2();

    // Util.multiply and Util.twoPrecision results are never assigned, so they must change the
    // point in place. Working on fresh Point3d objects keeps those changes off whatever the
    // getters returned.
    Point3d point0 = new Point3d();
    Point3d point1 = new Point3d();
    Point3d point2 = new Point3d();

    point0.x = v0.x;
    point0.y = v0.y;
    point0.z = v0.z;

    point1.x = v1.x;
    point1.y = v1.y;
    point1.z = v1.z;

    point2.x = v2.x;
    point2.y = v2.y;
    point2.z = v2.z;

    // Units are converted before the surface matrix is applied, so the matrix acts on drawing-unit
    // points rather than stored model values.
    point0 = Util.convertToDrawingUnit(point0);
    point1 = Util.convertToDrawingUnit(point1);
    point2 = Util.convertToDrawingUnit(point2);

    // get the surface transform
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    // surfaceMap is null for an object missing from objSurfaceTGMap, and sTG is null for an
    // unknown surfaceID. Either one throws at the getTransform call below.
    TransformGroup sTG = surfaceMap.get(surfaceID);

    Transform3D transform = new Transform3D();
    // Only this surface's own TransformGroup is read. Transforms of groups above it are not
    // combined into the matrix.
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    transform.get(matrix);

    // move them to world xfm
    Util.multiply(point0, matrix);
    Util.multiply(point1, matrix);
    Util.multiply(point2, matrix);

    // Rounding runs after the transform, so it acts on the final coordinates rather than
    // surface-local ones.
    Util.twoPrecision(point0);
    Util.twoPrecision(point1);
    Util.twoPrecision(point2);       

    // A new group replaces the static reference on every call. The previous group is reachable
    // only through this field until it is overwritten.
    objMoveDlgBG = new BranchGroup();
    // ALLOW_DETACH lets a clear routine remove this group after it goes live. The children
    // capabilities allow reading and changing its boxes while live.
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    
    // put in control box 0
    oDTg1 = new TransformGroup();
    // WRITE lets the box be repositioned after the group is live, and READ lets its transform be
    // read back. Both must be set before attaching.
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    Transform3D trans = new Transform3D();
    trans.setTranslation(new Vector3d(point0.x, point0.y, point0.z));
    // setScale keeps the translation already set. Box sizes are half-extents, so 0.25 gives an
    // edge of 0.5, and with oDT1Scale at 2.0 the edge becomes 1.0.
    trans.setScale(oDT1Scale);
    oDTg1.setTransform(trans);
    Appearance app0 = SimulationUtil.createAppearance(Colors.red);
    Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
    // name the control box for the object
    controlBox0.setName("Obj:"+objName + ":"+ surfaceID + ":V0");
    oDTg1.addChild(controlBox0);
    objMoveDlgBG.addChild(oDTg1);

     // put in control box 1
    oDTg2 = new TransformGroup();
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
    trans.setScale(oDT2Scale);
    oDTg2.setTransform(trans);
    Appearance app1 = SimulationUtil.createAppearance(Colors.green);
    Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
    controlBox1.setName("Obj:"+objName + ":"+ surfaceID + ":V1");
    oDTg2.addChild(controlBox1);
    objMoveDlgBG.addChild(oDTg2);

    // put in control box 2
    oDTg3 = new TransformGroup();
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
    trans.setScale(oDT3Scale);
    oDTg3.setTransform(trans);
    Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
    Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
    controlBox2.setName("Obj:"+objName + ":"+ surfaceID + ":V2");
    oDTg3.addChild(controlBox2);
    objMoveDlgBG.addChild(oDTg3);
   
    // The group is attached only after every capability and child is in place, because Java 3D
    // rejects setCapability calls on a node once it is live. Callers clear the previous group
    // first; otherwise its boxes stay in the scene with no static left to detach them.
    DesignCanvas.root.addChild(objMoveDlgBG);
}
//--------------------------------------------------------------------------------
/**
 * This routine displays the TriBlockObjSurface vertices in the object move dialog
 *
 * @param surface: this object TriBlockObjSurface to be drawn
 * @param objName: the object name
 * @param surfaceID: the surfaceID
 */
public static void  displayDlgVerticesTriBlockObjSurface(TriBlockObjSurface surface, String objName, 
                                                          Integer surfaceID)
{
    // This body matches displayDlgVerticesTriObjSurface step for step, down to box names, colours
    // and the statics it overwrites.
    Point3d v0 = surface.getV0();
    Point3d v1 = surface.getV1();
    Point3d v2 = surface.getV2();

    Point3d point0 = new Point3d();
    Point3d point1 = new Point3d();
    Point3d point2 = new Point3d();

    point0.x = v0.x;
    point0.y = v0.y;
    point0.z = v0.z;

    point1.x = v1.x;
    point1.y = v1.y;
    point1.z = v1.z;

    point2.x = v2.x;
    point2.y = v2.y;
    point2.z = v2.z;

    point0 = Util.convertToDrawingUnit(point0);
    point1 = Util.convertToDrawingUnit(point1);
    point2 = Util.convertToDrawingUnit(point2);

    // get the surface transform
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
    TransformGroup sTG = surfaceMap.get(surfaceID);

    Transform3D transform = new Transform3D();
    sTG.getTransform(transform);
    Matrix4d matrix = new Matrix4d();
    transform.get(matrix);

    // move them to world xfm
    Util.multiply(point0, matrix);
    Util.multiply(point1, matrix);
    Util.multiply(point2, matrix);

    Util.twoPrecision(point0);
    Util.twoPrecision(point1);
    Util.twoPrecision(point2);

    objMoveDlgBG = new BranchGroup();
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    objMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

    // put in control box 0
    oDTg1 = new TransformGroup();
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    Transform3D trans = new Transform3D();
    trans.setTranslation(new Vector3d(point0.x, point0.y, point0.z));
    trans.setScale(oDT1Scale);
    oDTg1.setTransform(trans);
    Appearance app0 = SimulationUtil.createAppearance(Colors.red);
    Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);
    // name the control box for the object
    controlBox0.setName("Obj:"+objName + ":"+ surfaceID + ":V0");
    oDTg1.addChild(controlBox0);
    objMoveDlgBG.addChild(oDTg1);

     // put in control box 1
    oDTg2 = new TransformGroup();
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
    trans.setScale(oDT2Scale);
    oDTg2.setTransform(trans);
    Appearance app1 = SimulationUtil.createAppearance(Colors.green);
    Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);
    controlBox1.setName("Obj:"+objName + ":"+ surfaceID + ":V1");
    oDTg2.addChild(controlBox1);
    objMoveDlgBG.addChild(oDTg2);

    // put in control box 2
    oDTg3 = new TransformGroup();
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    oDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    trans = new Transform3D();
    trans.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
    trans.setScale(oDT3Scale);
    oDTg3.setTransform(trans);
    Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
    Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);
    controlBox2.setName("Obj:"+objName + ":"+ surfaceID + ":V2");
    oDTg3.addChild(controlBox2);
    objMoveDlgBG.addChild(oDTg3);

    DesignCanvas.root.addChild(objMoveDlgBG);
}
//------------------------------------------------------------------------------------------
/**
 * This is the top level routine that calls the routines below to display the
 * object vertices that are selected.
 *
 * @param objName: the object name whose surface is to be displayed
 * @param surfaceID: the ID of the surface to be displayed
 */
public static void displayObjMoveDlgPoints(String objName, Integer surfaceID)
{
    // first clear the coordinate indictors if we have any
    clearOCoordIndicators();
    // Both clears run before any static is reassigned, so the old groups are detached while the
    // statics still hold them.
    clearObjMoveDlgPoints();
    // sMap is null if objName is not in objectSurfacesMap, and then the next line throws
    // NullPointerException.
    Map<Integer, ObjSurface> sMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
    ObjSurface aSurface = sMap.get(surfaceID);
    // The first matching instanceof wins. If one surface class extends another, the subclass test
    // has to stay above its parent's. A null surface or an unlisted type matches nothing, and no
    // points are drawn.
    if (aSurface instanceof ArcTriObjSurface)
        displayDlgVerticesArcTriObjSurface( (ArcTriObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof QuadObjSurface)
        displayDlgVerticesQuadObjSurface((QuadObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof QuadBlockObjSurface)
        displayDlgVerticesBlockQuadObjSurface((QuadBlockObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof ArcQuadObjSurface)
        displayDlgVerticesArcQuadObjSurface((ArcQuadObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof TriObjSurface)
        displayDlgVerticesTriObjSurface((TriObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof TriBlockObjSurface)
        displayDlgVerticesTriBlockObjSurface((TriBlockObjSurface)aSurface, objName, surfaceID);
    else if (aSurface instanceof PolygonObjSurface)
        displayDlgVerticesPolygonObjSurface((PolygonObjSurface)aSurface, objName, surfaceID);
}

/*
 *=============================== Start of Linked Line Code ==================
 */
/**
 * This routine clears the object linked lines that we may have existing
 */
public static void clearOLinkedLines()
{
    // clear the lines
    if (olinkedLineBG0 != null)
    {
        // Every creator sets ALLOW_DETACH, which detach needs on a live group. Nulling the field
        // makes a second clear a no-op.
        olinkedLineBG0.detach();
        olinkedLineBG0 = null;
    }
    if (olinkedLineBG1 != null)
    {
        olinkedLineBG1.detach();
        olinkedLineBG1 = null;
    }
    if (olinkedLineBG2 != null)
    {
        olinkedLineBG2.detach();
        olinkedLineBG2 = null;
    }
    if (olinkedLineBG3 != null)
    {
        olinkedLineBG3.detach();
        olinkedLineBG3 = null;
    }
}
//----------------------------------------------------------------------
/**
 * This routine display the linked line for arc quad objs. Note that it will not
 * display the arc lines but instead will display ONLY the corner (connecting) lines.
 *
 * @param solidLine String to denote which line is to be displayed in a solid line
 */
public static void displayLinkedLineArcQuadObj(String solidLine)
{
	// first clear ALL the linked lines
	clearOLinkedLines();

	// Throws ClassCastException unless the selected surface is an ArcQuadObjSurface. A null
	// selection throws NullPointerException at getID.
	ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
	Integer objSurfaceID = objSurface.getID();
	String objName = objSurface.getObjName();
	Point3d v0 = objSurface.getV0();
	Point3d v1 = objSurface.getV1();
	Point3d v2 = objSurface.getV2();
	Point3d v3 = objSurface.getV3();

	Point3d point0 = new Point3d();
	Point3d point1 = new Point3d();
	Point3d point2 = new Point3d();
	Point3d point3 = new Point3d();

	point0.x = v0.x; point0.y = v0.y; point0.z = v0.z;
	point1.x = v1.x; point1.y = v1.y; point1.z = v1.z;
	point2.x = v2.x; point2.y = v2.y; point2.z = v2.z;
	point3.x = v3.x; point3.y = v3.y; point3.z = v3.z;
	point0 = Util.convertToDrawingUnit(point0);
	point1 = Util.convertToDrawingUnit(point1);
	point2 = Util.convertToDrawingUnit(point2);
	point3 = Util.convertToDrawingUnit(point3);

	// get the surface transform
	Map<Integer, TransformGroup>  objMap = DesignCanvas.objSurfaceTGMap.get(objName);
	TransformGroup oTG = objMap.get(objSurfaceID);

	Transform3D transform = new Transform3D();
	oTG.getTransform(transform);
	Matrix4d matrix = new Matrix4d();
	transform.get(matrix);

	// move them to world xfm
	Util.multiply(point0, matrix);
	Util.multiply(point1, matrix);
	Util.multiply(point2, matrix);
	Util.multiply(point3, matrix);

	Util.twoPrecision(point0);
	Util.twoPrecision(point1);
	Util.twoPrecision(point2);
	Util.twoPrecision(point3);

	// Only groups 1 and 3 are created, since only the two corner lines are drawn. Groups 0 and 2
	// stay null from the clear, which clearOLinkedLines tolerates.
	olinkedLineBG1 = new BranchGroup();
	olinkedLineBG3 = new BranchGroup();

	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);

	// determine which linked line to display in a solid line
	if (solidLine.equalsIgnoreCase("r1"))
	{
		Point3d points[] = new Point3d[2];
		// r1 joins V1 to V2, and r3 below joins V0 to V3.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		// Two vertices make a single segment.
		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		// The width is in pixels. Antialiasing smooths the line's edges.
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		// Components run from 0 to 1. For example, 0.784 corresponds to 200 on a 0..255 scale.
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG1.addChild(line);

		// Attached last, after the shape is complete, because capabilities cannot be added once
		// the group is live.
		DesignCanvas.root.addChild(olinkedLineBG1);
	}
	else if (solidLine.equalsIgnoreCase("r3"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG3);
	}
}
//----------------------------------------------------------------------
/**
 * This routine display the linked line for quad objs
 * @param solidLine String to denote which line is to be displayed in a solid line
 */
public static void displayLinkedLineQuadObj(String solidLine)
{
	// first clear ALL the linked lines
	clearOLinkedLines();

	// Throws ClassCastException unless the selected surface is a QuadObjSurface.
	QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
	Integer objSurfaceID = objSurface.getID();
	String objName = objSurface.getObjName();
	Point3d v0 = objSurface.getV0();
	Point3d v1 = objSurface.getV1();
	Point3d v2 = objSurface.getV2();
	Point3d v3 = objSurface.getV3();

	Point3d point0 = new Point3d();
	Point3d point1 = new Point3d();
	Point3d point2 = new Point3d();
	Point3d point3 = new Point3d();

	point0.x = v0.x; point0.y = v0.y; point0.z = v0.z;
	point1.x = v1.x; point1.y = v1.y; point1.z = v1.z;
	point2.x = v2.x; point2.y = v2.y; point2.z = v2.z;
	point3.x = v3.x; point3.y = v3.y; point3.z = v3.z;
	point0 = Util.convertToDrawingUnit(point0);
	point1 = Util.convertToDrawingUnit(point1);
	point2 = Util.convertToDrawingUnit(point2);
	point3 = Util.convertToDrawingUnit(point3);

	// get the surface transform
	Map<Integer, TransformGroup>  objMap = DesignCanvas.objSurfaceTGMap.get(objName);
	// objMap or oTG is null for an unregistered object or surface ID, and getTransform then
	// throws.
	TransformGroup oTG = objMap.get(objSurfaceID);

	Transform3D transform = new Transform3D();
	oTG.getTransform(transform);
	Matrix4d matrix = new Matrix4d();
	transform.get(matrix);

	// move them to world xfm
	Util.multiply(point0, matrix);
	Util.multiply(point1, matrix);
	Util.multiply(point2, matrix);
	Util.multiply(point3, matrix);

	Util.twoPrecision(point0);
	Util.twoPrecision(point1);
	Util.twoPrecision(point2);
	Util.twoPrecision(point3);

	// All four groups are created, but only the one matching solidLine is attached. The rest stay
	// detached until the next clear replaces them.
	olinkedLineBG0 = new BranchGroup();
	olinkedLineBG1 = new BranchGroup();
	olinkedLineBG2 = new BranchGroup();
	olinkedLineBG3 = new BranchGroup();

	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);

	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);

	// determine which linked line to display in a solid line
	if (solidLine.equalsIgnoreCase("r0"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG0.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG0);
	}
	else if (solidLine.equalsIgnoreCase("r1"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG1.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG1);
	}
	else if (solidLine.equalsIgnoreCase("r2"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG2.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG2);
	}
	else if (solidLine.equalsIgnoreCase("r3"))
	{
		Point3d points[] = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		LineArray larray = new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
		larray.setCoordinates(0, points);

		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.5);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		olinkedLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkedLineBG3);
	}
}


}
