package shooter.view;

import java.util.ArrayList;
import java.util.List;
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
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;

/**
 * Builds the outline shown around a grabbed object surface: a BranchGroup of two-point white line
 * shapes placed under DesignCanvas.root and kept in ograbEdgeBG.
 */
public class DesCanvPickOUtil {

	/**
	 * Holds the group added by the last display call. Each call points it at a newly built group.
	 */
	public static BranchGroup ograbEdgeBG = null;

	// Displaying the edge of a grabbed quad object surface

	public static void displayGrabEdgeQuadObj(QuadObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3)
	{
		// This runs while ograbEdgeBG still refers to the previous group, because the field is
		// overwritten with a new group further down.
		clearOGrabEdges();

    	Point3d point0 = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	// Copies are taken so the steps below, which act on the points passed to them, change
    	// these copies and not v0 to v3.
    	point0.x = v0.x;
    	point0.y = v0.y;
    	point0.z = v0.z;
    	point1.x = v1.x;
    	point1.y = v1.y;
    	point1.z = v1.z;
    	point2.x = v2.x;
    	point2.y = v2.y;
    	point2.z = v2.z;
    	point3.x = v3.x;
    	point3.y = v3.y;
    	point3.z = v3.z;

    	// Units are converted before the surface's TransformGroup matrix is applied. The lines are
    	// added straight to root, so this order puts them where the transformed surface is drawn.
    	point0 = Util.convertToDrawingUnit(point0);
    	point1 = Util.convertToDrawingUnit(point1);
    	point2 = Util.convertToDrawingUnit(point2);
    	point3 = Util.convertToDrawingUnit(point3);

    	// objName must be a key of objSurfaceTGMap and objSurfaceID a key of its inner map. If
    	// either is missing, a null comes back and the next call throws NullPointerException.
    	Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
    	TransformGroup oTG = objMap.get(objSurfaceID);
    	Transform3D transform = new Transform3D();
    	oTG.getTransform(transform);
    	Matrix4d matrix = new Matrix4d();
    	transform.get(matrix);

    	Util.multiply(point0, matrix);
    	Util.multiply(point1, matrix);
    	Util.multiply(point2, matrix);
    	Util.multiply(point3, matrix);

        // Round to two decimal places
    	Util.twoPrecision(point0);
    	Util.twoPrecision(point1);
    	Util.twoPrecision(point2);
    	Util.twoPrecision(point3);

 		ograbEdgeBG = new BranchGroup();

         // ALLOW_DETACH lets this group be removed from the live scene. The children capabilities
         // let its lines be read, added or replaced after it is attached.
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// ------
		// 01
		// ------

    	Point3d[] points = new Point3d[2];
    	points[0] = new Point3d( point0.x, point0.y, point0.z );
    	points[1] = new Point3d( point1.x, point1.y, point1.z );

    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
    	// ALLOW_COORDINATE_WRITE keeps the end points writable after the line is live.
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r0");

    	LineAttributes lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);

    	// The match ignores case, so "R0" also makes this edge solid. Every edge whose name
    	// differs from solidLine is dashed.
    	if(solidLine.equalsIgnoreCase("r0")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	Appearance lineApp = new Appearance();
    	// All edges are drawn in white. A single colour per line makes the shade mode give the
    	// same result as flat shading.
    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);

    	Shape3D line = new Shape3D( larray, lineApp );
    	// Being pickable with readable geometry lets a pick on the canvas return this line and
    	// test against its coordinates.
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	// All four lines carry the same shape name, which tells a pick which object and surface
    	// were hit. The edge itself is told apart by the geometry name r0 to r3, which is readable
    	// because of ALLOW_GEOMETRY_READ.
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
    	ograbEdgeBG.addChild( line );

		// ------
		// 12
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point1.x, point1.y, point1.z );
    	points[1] = new Point3d( point2.x, point2.y, point2.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r1");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r1")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

    	ograbEdgeBG.addChild( line );

		// ------
		// 23
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point2.x, point2.y, point2.z );
    	points[1] = new Point3d( point3.x, point3.y, point3.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r2");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r2")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

    	ograbEdgeBG.addChild( line );

		// ------
		// 30
		// ------

    	points = new Point3d[2];
    	points[0] = new Point3d( point3.x, point3.y, point3.z );
    	points[1] = new Point3d( point0.x, point0.y, point0.z );

    	larray = new LineArray(2, LineArray.COORDINATES);
    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    	larray.setCoordinates( 0, points );
    	larray.setName("r3");

    	lAttr = new LineAttributes();
    	lAttr.setLineWidth(lineWidth);
    	if(solidLine.equalsIgnoreCase("r3")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

    	lAttr.setLineAntialiasingEnable(true);

    	lineApp = new Appearance();
    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
    	lineApp.setColoringAttributes(colorA);
    	lineApp.setLineAttributes(lAttr);
    	line = new Shape3D( larray, lineApp );
    	line.setPickable(true);
    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

    	ograbEdgeBG.addChild( line );

    	// Attaching to root makes the group live. Every capability bit above must therefore be set
    	// before this line, since Java 3D refuses to change capabilities on a live node.
    	DesignCanvas.root.addChild(ograbEdgeBG);

	}

	// Displaying the edge of a grabbed block quad object surface

	public static void displayGrabEdgeBlockQuadObj(QuadBlockObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine, float lineWidth)
	{
	    // The corner points are read from the surface itself instead of being passed in as in the
	    // quad method.
	    Point3d v0 = objSurface.getV0();
	    Point3d v1 = objSurface.getV1();
	    Point3d v2 = objSurface.getV2();
	    Point3d v3 = objSurface.getV3();

    	Point3d point0 = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	point0.x = v0.x;
    	point0.y = v0.y;
    	point0.z = v0.z;
    	point1.x = v1.x;
    	point1.y = v1.y;
    	point1.z = v1.z;
    	point2.x = v2.x;
    	point2.y = v2.y;
    	point2.z = v2.z;
    	point3.x = v3.x;
    	point3.y = v3.y;
    	point3.z = v3.z;

    	point0 = Util.convertToDrawingUnit(point0);
    	point1 = Util.convertToDrawingUnit(point1);
    	point2 = Util.convertToDrawingUnit(point2);
    	point3 = Util.convertToDrawingUnit(point3);

    	Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
    	TransformGroup oTG = objMap.get(objSurfaceID);
    	Transform3D transform = new Transform3D();
    	oTG.getTransform(transform);
    	Matrix4d matrix = new Matrix4d();
    	transform.get(matrix);

    	Util.multiply(point0, matrix);
    	Util.multiply(point1, matrix);
    	Util.multiply(point2, matrix);
    	Util.multiply(point3, matrix);

    	Util.twoPrecision(point0);
    	Util.twoPrecision(point1);
    	Util.twoPrecision(point2);
    	Util.twoPrecision(point3);

		// A centred block surface shows only one edge: r3 (v3 to v0) when centred on X, or r2 (v2
		// to v3) when centred on Y. Otherwise all four edges are drawn. In this method "All" makes
		// every drawn edge solid.
		if(objSurface.isCenterX())
		{

	 		// Each branch builds and attaches its own group, so exactly one group is added to root
	 		// per call.
	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

	        // Create 2 points at the two extreme ends of the selected line
	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point3.x, point3.y, point3.z );
	    	points[1] = new Point3d( point0.x, point0.y, point0.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r3");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	// "All" is accepted here in addition to the single edge name, which the quad method
	    	// does not do.
	    	if(solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}
		else if(objSurface.isCenterY())
		{

	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

	        // Create 2 points at the two extreme ends of the selected line
	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point2.x, point2.y, point2.z );
	    	points[1] = new Point3d( point3.x, point3.y, point3.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r2");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}
		else
		{

	 		ograbEdgeBG = new BranchGroup();

	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

			// ------
			// 01
			// ------

	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( point0.x, point0.y, point0.z );
	    	points[1] = new Point3d( point1.x, point1.y, point1.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r0");

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 12
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point1.x, point1.y, point1.z );
	    	points[1] = new Point3d( point2.x, point2.y, point2.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r1");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 23
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point2.x, point2.y, point2.z );
	    	points[1] = new Point3d( point3.x, point3.y, point3.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r2");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );

			// ------
			// 30
			// ------

	    	points = new Point3d[2];
	    	points[0] = new Point3d( point3.x, point3.y, point3.z );
	    	points[1] = new Point3d( point0.x, point0.y, point0.z );

	    	larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r3");

	    	lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	if(solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	lineApp = new Appearance();
	    	lineApp.setName("ObjLineApp");
	    	colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

	    	ograbEdgeBG.addChild( line );

	    	DesignCanvas.root.addChild(ograbEdgeBG);

		}

	}

	// Display the edge of a grabbed polygon object surface and produce
	// needed data for snapping the vertex through keyboard command

	// solidLine has the form r + point index, e.g. r7 or r67. The edge starting at that
	// point is drawn solid, the others dashed.

	public static List<Object> displayGrabEdgePolygonObj2(PolygonObjSurface objSurface, Point3d diff, String objName, Integer objSurfaceID, String solidLine, float lineWidth)
	{

		// Filled in this order: the first end's name, its point, the second end's name, its point.
		List<Object> result = new ArrayList<Object>();

		clearOGrabEdges();

    	// The same rule holds here: an unknown object name or surface ID ends in a
    	// NullPointerException.
    	Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
    	TransformGroup oTG = objMap.get(objSurfaceID);
    	Transform3D transform = new Transform3D();
    	oTG.getTransform(transform);
    	Matrix4d matrix = new Matrix4d();
    	transform.get(matrix);

 		ograbEdgeBG = new BranchGroup();

         ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
         ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// The list must not be empty, and pointIdx must lie inside it. The same list is both
		// changed and drawn below.
		List<Point3d> vertices = objSurface.getVertices();

		// solidLine must be "r" followed by a zero-based vertex index, as in "r7". A non-numeric
		// rest throws NumberFormatException, and an index outside the vertices list throws when it
		// is read below.
		String strPointIdx = solidLine.substring(1); // leaving out the r character

		int pointIdx = Integer.parseInt(strPointIdx);

		Point3d v;

		v = vertices.get(pointIdx);

		// diff is added to the list's own Point3d objects, and the drawing loop below reads the
		// same list, so the grabbed edge is drawn at its moved position. An axis whose lock box is
		// selected keeps its old value.
		if(!DesignPanelDisplay.xLock.isSelected()) v.x += diff.x;
		if(!DesignPanelDisplay.yLock.isSelected()) v.y += diff.y;
		if(!DesignPanelDisplay.zLock.isSelected()) v.z += diff.z;

        // Round to two decimal places
		Util.twoPrecision(v);

		// The names returned are one-based. For solidLine "r7" the list holds "8" with vertex 7,
		// then "9" with vertex 8, or "1" with vertex 0 when 7 is the last index.
		String vName = "" + (pointIdx+1);

		result.add (vName);
		result.add (v);

        int nextPointIdx = pointIdx + 1;
        // The grabbed edge runs from the grabbed vertex to the next one, wrapping to vertex 0
        // after the last. Both of its end points get the same offset, so the whole edge moves.
        if (nextPointIdx == vertices.size()) nextPointIdx = 0;

		Point3d vNext = vertices.get(nextPointIdx);

		if(!DesignPanelDisplay.xLock.isSelected()) vNext.x += diff.x;
		if(!DesignPanelDisplay.yLock.isSelected()) vNext.y += diff.y;
		if(!DesignPanelDisplay.zLock.isSelected()) vNext.z += diff.z;

        // Round to two decimal places
		Util.twoPrecision(vNext);

		String vName2 = "" + (nextPointIdx+1);

		result.add (vName2);
		result.add (vNext);

		// Each pass converts and transforms both of its ends itself, so every vertex goes through
		// that work twice, once as a start and once as an end.
		for(int i = 0; i < vertices.size(); i ++)
		{

			Point3d vertex = vertices.get(i);

			vertex = Util.convertToDrawingUnit(vertex);
			Util.multiply(vertex, matrix);

			// Rounding comes after the transform, so the drawn coordinates are the transformed
			// values to two places; 1.234 becomes 1.23.
			Util.twoPrecision(vertex);

			Point3d nextVertex = null;

			// The last vertex pairs with vertex 0, so the edges close the polygon. Edge i is named
			// "r"+i, the same form solidLine uses, which is how the grabbed edge is matched at the
			// pattern choice below.
			if(i != (vertices.size() - 1)) nextVertex = Util.convertToDrawingUnit(vertices.get(i+1));
			else nextVertex = Util.convertToDrawingUnit(vertices.get(0));

			Util.multiply(nextVertex, matrix);

			Util.twoPrecision(nextVertex);

	    	Point3d[] points = new Point3d[2];
	    	points[0] = new Point3d( vertex.x, vertex.y, vertex.z );
	    	points[1] = new Point3d( nextVertex.x, nextVertex.y, nextVertex.z );

	    	LineArray larray = new LineArray(2, LineArray.COORDINATES);
	    	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	    	larray.setCoordinates( 0, points );
	    	larray.setName("r"+i);

	    	LineAttributes lAttr = new LineAttributes();
	    	lAttr.setLineWidth(lineWidth);

	    	// Only the edge whose index equals the one in solidLine is solid. If no index matches,
	    	// every edge is dashed.
	    	if(solidLine.equalsIgnoreCase("r" + i)) lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	    	else lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

	    	lAttr.setLineAntialiasingEnable(true);

	    	Appearance lineApp = new Appearance();
	    	ColoringAttributes colorA = new ColoringAttributes( 1F, 1F, 1F, ColoringAttributes.SHADE_GOURAUD );
	    	lineApp.setColoringAttributes(colorA);
	    	lineApp.setLineAttributes(lAttr);

	    	Shape3D line = new Shape3D( larray, lineApp );
	    	line.setPickable(true);
	    	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	line.setName("Obj:grab:"+objName+":"+objSurfaceID.toString());

	    	ograbEdgeBG.addChild( line );
		}

    	DesignCanvas.root.addChild(ograbEdgeBG);

		return result;

	}

}
