package shooter.view;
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
import shooter.model.ArcTriObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Draws one highlighted edge of the surface selected in DesignRoomObjPanel, at the scene position
 * where that surface is drawn. All state is in static fields, so the whole program shares one set
 * of highlight groups.
 */
public class DesCanvPickOUtil {

	/**
	 * One group per edge name, r0 to r3. Each display call replaces the groups its surface type
	 * uses and attaches at most one of them to DesignCanvas.root. The others stay empty and
	 * unattached.
	 */
	public static BranchGroup olinkedLineBG0 = null;
	public static BranchGroup olinkedLineBG1 = null;
	public static BranchGroup olinkedLineBG2 = null;
	public static BranchGroup olinkedLineBG3 = null;
	
	/**
	 * Highlights one edge of a QuadBlockObjSurface: "r0" is v0-v1, "r1" v1-v2, "r2" v2-v3 and "r3"
	 * v0-v3, matched without regard to case. Any other name draws nothing, but the old lines are
	 * still cleared and all four groups still replaced. A null name throws NullPointerException
	 * after the clearing. If the selected surface is of another type, the cast throws
	 * ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineQuadBlockObj(String solidLine) {
		// Runs before the fields are reassigned below, while they still refer to the groups from
		// the previous call.
		clearOLinkedLines();
		QuadBlockObjSurface objSurface = (QuadBlockObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d v3 = objSurface.getV3();
        // The edge is built from copies. The Util calls below are used for their effect on the
        // point passed in, and they must not touch the surface's stored vertices.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
        point3.x = v3.x;point3.y = v3.y;point3.z = v3.z;
        // The steps run in a fixed order: conversion to drawing units, then the surface's
        // transform, then rounding. The matrix is therefore applied to drawing-unit coordinates.
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);
        
        // Both lookups assume the surface is registered under its object name and ID. A missing
        // entry gives null, and the next dereference throws NullPointerException.
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        
        // Only this TransformGroup's own transform is applied, not those of any groups above it.
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        // Rounding is done last, so it acts on the final scene coordinates.
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        // Fresh groups are made on every call. After this point the fields no longer refer to the
        // previous groups.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG3 = new BranchGroup();
        // Capabilities must be set before a group is attached to the live root. ALLOW_DETACH lets
        // the group be removed from root later. The children capabilities let its line be read,
        // added or replaced while it is live.
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        // Only one branch runs, so at most one edge is shown at a time.
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			// Two vertices make exactly one segment. ALLOW_COORDINATE_WRITE lets the ends be
			// changed after the shape is live.
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			// Solid colour with RGB (1, 0.784, 0). Width 1.5, the solid pattern and this colour
			// are the same for every edge in this class.
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			// Attaching to root makes the line visible. Every capability on the group was set
			// above, before this point.
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
        else if(solidLine.equalsIgnoreCase("r3")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG3);
        }
	}
	
	/**
	 * ArcTriObjSurface only draws "r0" (v0-v1) and "r2" (v2-v0). "r1" and any other name draw
	 * nothing. Case, null and cast rules are the same as for the quad.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineArcTriObj(String solidLine) {
		clearOLinkedLines();
        ArcTriObjSurface objSurface = (ArcTriObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        // Only groups 0 and 2 are replaced here. olinkedLineBG1 and olinkedLineBG3 keep whatever
        // they held before this call.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}
	
	/**
	 * TriObjSurface: "r0" is v0-v1, "r1" v1-v2, "r2" v2-v0, matched without regard to case. Other
	 * names draw nothing. Case, null and cast rules are the same as for the quad.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineTriObj(String solidLine) {
		clearOLinkedLines();
        TriObjSurface objSurface = (TriObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        // olinkedLineBG3 is not replaced here and keeps its previous value.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}
	
	/**
	 * TriBlockObjSurface uses the same three edges as displayLinkedLineTriObj: "r0" v0-v1, "r1"
	 * v1-v2, "r2" v2-v0. Any other name draws nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void displayLinkedLineTriBlockObj(String solidLine) {
		clearOLinkedLines();
		TriBlockObjSurface objSurface = (TriBlockObjSurface)DesignRoomObjPanel.selectedSurface;
        Integer objSurfaceID = objSurface.getID();
        String objName = objSurface.getObjName();
        Point3d v0 = objSurface.getV0();
        Point3d v1 = objSurface.getV1();
        Point3d v2 = objSurface.getV2();
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
        point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
        point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        // olinkedLineBG3 is not replaced here and keeps its previous value.
        olinkedLineBG0 = new BranchGroup();
        olinkedLineBG1 = new BranchGroup();
        olinkedLineBG2 = new BranchGroup();
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        olinkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        if(solidLine.equalsIgnoreCase("r0")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG0);
        }
        else if(solidLine.equalsIgnoreCase("r1")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG1);
        }
        else if(solidLine.equalsIgnoreCase("r2")) {
        	Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			olinkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(olinkedLineBG2);
        }
	}
}
