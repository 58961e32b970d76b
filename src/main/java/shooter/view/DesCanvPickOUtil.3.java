package shooter.view;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * All state here is static, so it is shared by every caller. Each display method replaces the
 * single overlay it owns rather than adding another.
 */
public class DesCanvPickOUtil {

    /**
     * Holds the moving-edge overlay most recently attached to the root, or null before the first
     * one is drawn.
     */
    public static BranchGroup omoveEdgeBG = null;

    /**
     * pickedObj and pickedOS are assigned together by both setObjObjSurfacePicked overloads.
     */
    public static Obj pickedObj = null;
    public static ObjSurface pickedOS = null;

    /**
     * Holds the control-point group until clearOControlPoints detaches it and resets the field to
     * null.
     */
    public static BranchGroup oControlBG = null;

    // Draws the twelve edges of a block: front face v0..v3, back face v4..v7, and the connecting edges.
    public static void displayMovingEdgesBlockQuadObj(String objName,
                                               Integer objSurfaceID, Point3d v0,
                                               Point3d v1, Point3d v2,
                                               Point3d v3, Point3d v4,
                                               Point3d v5, Point3d v6,
                                               Point3d v7) {
        // omoveEdgeBG is reassigned below. After that, this method keeps no reference to any
        // earlier group, so the old overlay has to be cleared first or it could stay attached with
        // nothing left to detach it.
        clearOMoveEdges();
        v0 = Util.convertToDrawingUnit(v0);
        v1 = Util.convertToDrawingUnit(v1);
        v2 = Util.convertToDrawingUnit(v2);
        v3 = Util.convertToDrawingUnit(v3);
        v4 = Util.convertToDrawingUnit(v4);
        v5 = Util.convertToDrawingUnit(v5);
        v6 = Util.convertToDrawingUnit(v6);
        v7 = Util.convertToDrawingUnit(v7);

        // Precondition: objName must have a map in objSurfaceTGMap, and objSurfaceID must have a
        // TransformGroup in it. A missing entry of either kind ends in a NullPointerException
        // before anything is drawn.
        Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup oTG = objMap.get(objSurfaceID);
        // The points are converted to drawing units first, then moved by the surface group's
        // current transform, then rounded. The edges are added straight under the root rather than
        // under that group, so they need coordinates with the transform already applied.
        Transform3D transform = new Transform3D();
        oTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        Util.multiply(v4, matrix);
        Util.multiply(v5, matrix);
        Util.multiply(v6, matrix);
        Util.multiply(v7, matrix);

        Util.twoPrecision(v0);
        Util.twoPrecision(v1);
        Util.twoPrecision(v2);
        Util.twoPrecision(v3);
        Util.twoPrecision(v4);
        Util.twoPrecision(v5);
        Util.twoPrecision(v6);
        Util.twoPrecision(v7);

        omoveEdgeBG = new BranchGroup();
        // ALLOW_DETACH must be set before the group goes live. Without it, detaching the live
        // group to remove the overlay throws CapabilityNotSetException.
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(v0.x, v0.y, v0.z);
        points[1] = new Point3d(v1.x, v1.y, v1.z);
        // Each Shape3D holds one segment, and a LineArray of vertex count 2 needs exactly two
        // points. Changing that count means resizing the points array to match.
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        // ALLOW_COORDINATE_WRITE lets the segment's endpoints be changed after the overlay is
        // live.
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        // The overlay lines are not pickable, so a pick ray reaches the surface underneath instead
        // of stopping on an edge drawn over it.
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v1.x, v1.y, v1.z);
        points[1] = new Point3d(v2.x, v2.y, v2.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v2.x, v2.y, v2.z);
        points[1] = new Point3d(v3.x, v3.y, v3.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v3.x, v3.y, v3.z);
        points[1] = new Point3d(v0.x, v0.y, v0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v4.x, v4.y, v4.z);
        points[1] = new Point3d(v5.x, v5.y, v5.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v5.x, v5.y, v5.z);
        points[1] = new Point3d(v6.x, v6.y, v6.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v6.x, v6.y, v6.z);
        points[1] = new Point3d(v7.x, v7.y, v7.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v7.x, v7.y, v7.z);
        points[1] = new Point3d(v4.x, v4.y, v4.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        // These four connecting edges pair v0..v3 with v4..v7 by index: v0 with v4, v1 with v5, v2
        // with v6, and v3 with v7. Callers must pass the back face in the same winding as the
        // front face, or these edges cross the block.
        points[0] = new Point3d(v0.x, v0.y, v0.z);
        points[1] = new Point3d(v4.x, v4.y, v4.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);


        points = new Point3d[2];
        points[0] = new Point3d(v1.x, v1.y, v1.z);
        points[1] = new Point3d(v5.x, v5.y, v5.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v2.x, v2.y, v2.z);
        points[1] = new Point3d(v6.x, v6.y, v6.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(v3.x, v3.y, v3.z);
        points[1] = new Point3d(v7.x, v7.y, v7.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);


        // The group is attached only after all twelve edges are added. Once it is live, adding
        // more children needs ALLOW_CHILDREN_EXTEND, and capabilities can no longer be set, so
        // every setCapability call must come before this line.
        DesignCanvas.root.addChild(omoveEdgeBG);
    }

    // Draws the four edges of a single quad face; the given points are copied and left unchanged.
    public static void displayMovingEdgesBlockQuadObj(String objName,
                                               Integer objSurfaceID, Point3d v0,
                                               Point3d v1, Point3d v2,
                                               Point3d v3) {
        // The four inputs are copied into fresh points before any conversion, so the drawing steps
        // below work only on the copies.
        clearOMoveEdges();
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

        // Same precondition as the eight-point form: both map lookups must succeed or a
        // NullPointerException follows.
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

        omoveEdgeBG = new BranchGroup();
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        omoveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        lAttr = new LineAttributes();
        lAttr.setLineWidth( 1.5f );
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
                ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(false);
        omoveEdgeBG.addChild(line);

        // As in the eight-point form, the group is attached only after all four edges are added.
        DesignCanvas.root.addChild(omoveEdgeBG);
    }

    /**
     * Clears any current grab edges, then draws new ones chosen by the concrete surface type.
     * solidLine and lineWidth are passed through unchanged.
     */
    public static void displayOGrabEdges(String objName, Integer objSurfaceID,
                                  String solidLine, float lineWidth) {
        clearOGrabEdges();
        // An unknown objName gives a null map and a NullPointerException. An unknown objSurfaceID
        // gives a null surface, which matches no branch, so nothing is drawn. A surface type not
        // listed below is also drawn with nothing.
        Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
        ObjSurface aObj = oMap.get(objSurfaceID);
        if (aObj instanceof ArcTriObjSurface) {
            // Arc-triangle surfaces with a center flag set on X or Y get no grab edges. The old
            // grab edges were already cleared above, so nothing is shown for them.
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeArcTriObj( (ArcTriObjSurface) aObj, objName,
                                         objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof ArcQuadObjSurface) {
            displayGrabEdgeArcQuadObj( (ArcQuadObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
        }
        else if (aObj instanceof QuadBlockObjSurface) {
            // This branch must stay ahead of the QuadObjSurface test. An instanceof chain takes
            // the first branch that matches, so if one type extends the other, the more specific
            // check has to come first.
            displayGrabEdgeBlockQuadObj( (QuadBlockObjSurface) aObj, objName,
                                        objSurfaceID, solidLine,
                                        lineWidth);
        }
        else if (aObj instanceof QuadObjSurface) {
            displayGrabEdgeQuadObj( (QuadObjSurface) aObj, objName, objSurfaceID,
                                   solidLine, lineWidth);
        }
        else if (aObj instanceof TriObjSurface) {
            // Same rule as for arc-triangle surfaces: a center flag on either axis leaves the
            // surface without grab edges.
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeTriObj( (TriObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof TriBlockObjSurface) {
            if (!aObj.isCenterX() && !aObj.isCenterY()) {
                displayGrabEdgeTriBlockObj( (TriBlockObjSurface) aObj, objName,
                                           objSurfaceID, solidLine, lineWidth);
            }
        }
        else if (aObj instanceof PolygonObjSurface) {
            displayGrabEdgePolygonObj( (PolygonObjSurface) aObj, objName,
                                      objSurfaceID, solidLine, lineWidth);
        }

    }

    public static void clearOControlPoints() {
        if (oControlBG != null) {
            // The field is set to null after detaching, so a second call finds null and does
            // nothing.
            oControlBG.detach();
            oControlBG = null;
        }
    }

    public static void setObjObjSurfacePicked(String objName, String objSurfaceID) {
        Obj obj = DesignRoomObjPanel.objMap.get(objName);
        ObjSurface objSurface = null;
        try {
            // An objName that is not in objMap also leaves the current pick unchanged.
            if (obj != null) {
                // If parsing the id or reading the surface throws, the two assignments below are
                // skipped. pickedObj and pickedOS then keep their previous values together. Unlike
                // the other overload, this one leaves objChangeMode unchanged.
                objSurface = obj.getSurface(new Integer(objSurfaceID));
                pickedObj = obj;
                pickedOS = objSurface;
            }
        }
        catch (Exception ex) {
            // an unparsable surface id leaves the current pick unchanged
        }

    }

    public static void setObjObjSurfacePicked(Obj obj, ObjSurface objSurface) {
        pickedObj = obj;
        pickedOS = objSurface;
        // Recording a pick through this overload always turns on object change mode. Null
        // arguments are stored as given.
        DesignCanvas.objChangeMode = true;
    }

    public static void clearOCoordIndicators() {
        // The flag is cleared even when no indicator group is attached.
        DesignCanvas.objCoordIndicatorIsShown = false;
        // Each indicator group is checked and detached on its own, so any subset of them may be
        // absent. Setting each one to null after detaching makes repeated calls do nothing
        // further.
        if (DesignCanvas.ov0BG != null) {
            DesignCanvas.ov0BG.detach();
            DesignCanvas.ov0BG = null;
        }
        if (DesignCanvas.ov1BG != null) {
            DesignCanvas.ov1BG.detach();
            DesignCanvas.ov1BG = null;
        }
        if (DesignCanvas.ov2BG != null) {
            DesignCanvas.ov2BG.detach();
            DesignCanvas.ov2BG = null;
        }
        if (DesignCanvas.ov3BG != null) {
            DesignCanvas.ov3BG.detach();
            DesignCanvas.ov3BG = null;
        }


        // The oPv group is cleared under the same null-check rule as the four corner groups.
        if (DesignCanvas.oPvBG != null) {
            DesignCanvas.oPvBG.detach();
            DesignCanvas.oPvBG = null;
        }
    }
}
