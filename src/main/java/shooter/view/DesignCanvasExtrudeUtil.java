/*
 * Draws the outline of an extrude surface's microsurfaces as pickable white line segments in the
 * design canvas scene, and removes them again. displayGrabEdgeExtrudeSurface reads the surface's
 * TransformGroup from DesignCanvas.surfaceTGMap. It converts each microsurface's four corners to
 * drawing units, applies that group's matrix and rounds the result. It then builds one BranchGroup
 * per edge and attaches each to DesignCanvas.root. The 24 static grabEdgeBG fields are the state
 * shared by the two methods: the first digit (1 to 6) names the microsurface position and the
 * second (0 to 3) names the edge, and clearExtrudeGrabEdges detaches whichever of them are live
 * and nulls every one. initExtrudeVariables separately prepares a detachable BranchGroup held by
 * DesCanvPickUtil.
 */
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

import shooter.model.ExtrudeSurface;

/**
 * Helpers for showing and clearing the grab edges of an extrude surface in the design canvas.
 */
public class DesignCanvasExtrudeUtil {

  /**
   * Detaches all grab edges of an extrude surface from the scene and clears them.
   */
  public static void clearExtrudeGrabEdges() {
    // Row 1 holds the four edges of the first microsurface; this block and the 23 like it each
    // handle one field, and a field that is already null is skipped.
    if (grabEdgeBG10 != null) {
      // Only a live group is detached. Detaching a live BranchGroup needs the ALLOW_DETACH
      // capability, which displayGrabEdgeExtrudeSurface sets before attaching; a group that is not
      // live is only dropped from the field.
      if (grabEdgeBG10.isLive()) {
        // Detaching removes the group, and the single Shape3D line inside it, from root's scene,
        // so the edge stops being drawn and stops being pickable.
        grabEdgeBG10.detach();
      }
      // Nulling after detaching makes a second call do nothing, and leaves the slot empty for the
      // next display call to refill.
      grabEdgeBG10 = null;
    }

    // Edge 1 of the first microsurface, the segment from its corner 1 to corner 2.
    if (grabEdgeBG11 != null) {
      if (grabEdgeBG11.isLive()) {
        grabEdgeBG11.detach();
      }
      grabEdgeBG11 = null;
    }

    // Edge 2 of the first microsurface, from corner 2 to corner 3.
    if (grabEdgeBG12 != null) {
      if (grabEdgeBG12.isLive()) {
        grabEdgeBG12.detach();
      }
      grabEdgeBG12 = null;
    }

    // Edge 3 closes the first microsurface's outline, running from corner 3 back to corner 0.
    if (grabEdgeBG13 != null) {
      if (grabEdgeBG13.isLive()) {
        grabEdgeBG13.detach();
      }
      grabEdgeBG13 = null;
    }

    // Row 2 belongs to the microsurface at list index 1; the row digit equals the list index plus
    // one in every branch of the display method.
    if (grabEdgeBG20 != null) {
      if (grabEdgeBG20.isLive()) {
        grabEdgeBG20.detach();
      }
      grabEdgeBG20 = null;
    }

    if (grabEdgeBG21 != null) {
      if (grabEdgeBG21.isLive()) {
        grabEdgeBG21.detach();
      }
      grabEdgeBG21 = null;
    }

    if (grabEdgeBG22 != null) {
      if (grabEdgeBG22.isLive()) {
        grabEdgeBG22.detach();
      }
      grabEdgeBG22 = null;
    }

    if (grabEdgeBG23 != null) {
      if (grabEdgeBG23.isLive()) {
        grabEdgeBG23.detach();
      }
      grabEdgeBG23 = null;
    }

    // Row 3, the microsurface at list index 2.
    if (grabEdgeBG30 != null) {
      if (grabEdgeBG30.isLive()) {
        grabEdgeBG30.detach();
      }
      grabEdgeBG30 = null;
    }

    if (grabEdgeBG31 != null) {
      if (grabEdgeBG31.isLive()) {
        grabEdgeBG31.detach();
      }
      grabEdgeBG31 = null;
    }

    if (grabEdgeBG32 != null) {
      if (grabEdgeBG32.isLive()) {
        grabEdgeBG32.detach();
      }
      grabEdgeBG32 = null;
    }

    if (grabEdgeBG33 != null) {
      if (grabEdgeBG33.isLive()) {
        grabEdgeBG33.detach();
      }
      grabEdgeBG33 = null;
    }

    // Row 4, list index 3; these fields are only non-null if a display call since the last clear
    // saw at least four microsurfaces.
    if (grabEdgeBG40 != null) {
      if (grabEdgeBG40.isLive()) {
        grabEdgeBG40.detach();
      }
      grabEdgeBG40 = null;
    }

    if (grabEdgeBG41 != null) {
      if (grabEdgeBG41.isLive()) {
        grabEdgeBG41.detach();
      }
      grabEdgeBG41 = null;
    }

    if (grabEdgeBG42 != null) {
      if (grabEdgeBG42.isLive()) {
        grabEdgeBG42.detach();
      }
      grabEdgeBG42 = null;
    }

    if (grabEdgeBG43 != null) {
      if (grabEdgeBG43.isLive()) {
        grabEdgeBG43.detach();
      }
      grabEdgeBG43 = null;
    }

    // Row 5, list index 4.
    if (grabEdgeBG50 != null) {
      if (grabEdgeBG50.isLive()) {
        grabEdgeBG50.detach();
      }
      grabEdgeBG50 = null;
    }

    if (grabEdgeBG51 != null) {
      if (grabEdgeBG51.isLive()) {
        grabEdgeBG51.detach();
      }
      grabEdgeBG51 = null;
    }

    if (grabEdgeBG52 != null) {
      if (grabEdgeBG52.isLive()) {
        grabEdgeBG52.detach();
      }
      grabEdgeBG52 = null;
    }

    if (grabEdgeBG53 != null) {
      if (grabEdgeBG53.isLive()) {
        grabEdgeBG53.detach();
      }
      grabEdgeBG53 = null;
    }

    // Row 6, list index 5, is the last row; no field exists for a seventh microsurface, so nothing
    // beyond index 5 is ever held here to clear.
    if (grabEdgeBG60 != null) {
      if (grabEdgeBG60.isLive()) {
        grabEdgeBG60.detach();
      }
      grabEdgeBG60 = null;
    }

    if (grabEdgeBG61 != null) {
      if (grabEdgeBG61.isLive()) {
        grabEdgeBG61.detach();
      }
      grabEdgeBG61 = null;
    }

    if (grabEdgeBG62 != null) {
      if (grabEdgeBG62.isLive()) {
        grabEdgeBG62.detach();
      }
      grabEdgeBG62 = null;
    }

    // Last slot; after this block all 24 fields are null, whatever their state on entry.
    if (grabEdgeBG63 != null) {
      if (grabEdgeBG63.isLive()) {
        grabEdgeBG63.detach();
      }
      grabEdgeBG63 = null;
    }

  }

  /**
   * Public static slots shared by both methods: grabEdgeBG{r}{c} holds the one-line group for edge
   * c of the microsurface at list index r minus 1, where edge c runs from corner c to corner (c+1)
   * mod 4. For example, grabEdgeBG32 is edge 2 of the microsurface at index 2, the line from its
   * point2 to its point3.
   */
  public static BranchGroup grabEdgeBG10 = null;
  /**
   * grabEdgeBG11 joins corner 1 to corner 2 of the first microsurface; in every row the column
   * digit equals the number of the edge's starting corner.
   */
  public static BranchGroup grabEdgeBG11 = null;
  public static BranchGroup grabEdgeBG12 = null;
  public static BranchGroup grabEdgeBG13 = null;
  /**
   * Row 2 starts here; these fields stay null until a surface with at least two microsurfaces is
   * displayed.
   */
  public static BranchGroup grabEdgeBG20 = null;
  public static BranchGroup grabEdgeBG21 = null;
  public static BranchGroup grabEdgeBG22 = null;
  public static BranchGroup grabEdgeBG23 = null;
  public static BranchGroup grabEdgeBG30 = null;
  public static BranchGroup grabEdgeBG31 = null;
  public static BranchGroup grabEdgeBG32 = null;
  /**
   * grabEdgeBG33 is the closing edge of the third microsurface, from point3 back to point0.
   */
  public static BranchGroup grabEdgeBG33 = null;
  public static BranchGroup grabEdgeBG40 = null;
  public static BranchGroup grabEdgeBG41 = null;
  public static BranchGroup grabEdgeBG42 = null;
  public static BranchGroup grabEdgeBG43 = null;
  /**
   * Rows 5 and 6 are filled only for surfaces whose list reaches index 4 or index 5.
   */
  public static BranchGroup grabEdgeBG50 = null;
  public static BranchGroup grabEdgeBG51 = null;
  public static BranchGroup grabEdgeBG52 = null;
  public static BranchGroup grabEdgeBG53 = null;
  public static BranchGroup grabEdgeBG60 = null;
  public static BranchGroup grabEdgeBG61 = null;
  public static BranchGroup grabEdgeBG62 = null;
  /**
   * grabEdgeBG63 is the final slot, and the last group attached to root when a surface with six or
   * more microsurfaces is displayed.
   */
  public static BranchGroup grabEdgeBG63 = null;

  /**
   * Displays the edges of the microsurfaces of the chosen extrude surface as grab edges,
   * four lines per microsurface, for at most the first six microsurfaces.
   * @param surface
   * the extrude surface to be edited
   * @param floorName
   * floor name that the surface is located
   * @param surfaceID
   * id of the surface in the floor's transform group map
   * @param solidLine
   * not used
   * @param lineWidth
   * width of the lines
   */
  public static void displayGrabEdgeExtrudeSurface(ExtrudeSurface surface, String floorName,
                                                   Integer surfaceID, String solidLine, float lineWidth) {
    // The floor must already have a map in DesignCanvas.surfaceTGMap; an unknown floorName gives a
    // null map, and the next line then throws a NullPointerException.
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
    // surfaceID must likewise have a TransformGroup in that map, or getTransform below is called
    // on null.
    TransformGroup sTG = surfaceMap.get(surfaceID);
    // The group's current transform is copied into a fresh Transform3D, so the edges are placed by
    // whatever transform the surface's group carries at this moment. If sTG is live, Java 3D
    // requires it to carry ALLOW_TRANSFORM_READ for getTransform to succeed.
    Transform3D transform = new Transform3D();
    sTG.getTransform(transform);
    // Util.multiply below takes the matrix in Matrix4d form; it is read once and shared by every
    // corner of every microsurface.
    Matrix4d matrix = new Matrix4d();
    // Transform3D.get fills the 4x4 matrix with the group's full transform, rotation, scale and
    // translation together.
    transform.get(matrix);

    // The loop walks the whole surface list, but only indices 0 to 5 match a branch. For index 6
    // and up, the corners are still converted, transformed and rounded, then nothing is built: a
    // list of 8 microsurfaces yields 24 lines from the first six and none from indices 6 and 7.
    for (int i = 0; i < surface.getSurfaceList().size(); i++) {
      // Each microsurface supplies four corners, and the edges below join them in the order v0,
      // v1, v2, v3 and back to v0.
      MicroSurface ms = surface.getSurfaceList().get(i);
      Point3d v0 = ms.getV0();
      Point3d v1 = ms.getV1();
      Point3d v2 = ms.getV2();
      Point3d v3 = ms.getV3();

      // Fresh points receive copies of the corner coordinates, so whatever Util.multiply and
      // Util.twoPrecision change lands on these copies rather than on the objects the getters
      // returned.
      Point3d point0 = new Point3d();
      Point3d point1 = new Point3d();
      Point3d point2 = new Point3d();
      Point3d point3 = new Point3d();

      // The copy is field by field, so each new point holds only the x, y and z values of its
      // corner.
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

      // Conversion to drawing units comes first, and its return value replaces each point, so the
      // matrix below acts on drawing-unit coordinates.
      point0 = Util.convertToDrawingUnit(point0);
      point1 = Util.convertToDrawingUnit(point1);
      point2 = Util.convertToDrawingUnit(point2);
      point3 = Util.convertToDrawingUnit(point3);

      // The surface group's matrix is applied next, placing each corner where the surface sits in
      // the scene; the return value is not used, so any effect falls on the point passed in.
      Util.multiply(point0, matrix);
      Util.multiply(point1, matrix);
      Util.multiply(point2, matrix);
      Util.multiply(point3, matrix);

      // Rounding is the last step, after the transform, so the line endpoints are the rounded
      // transformed corners and not transformed rounded ones.
      Util.twoPrecision(point0);
      Util.twoPrecision(point1);
      Util.twoPrecision(point2);
      Util.twoPrecision(point3);

      // Index 0 fills row 1 (grabEdgeBG10 to grabEdgeBG13). Each branch below builds the same four
      // segments from the current four corners, each into its own row of fields.
      if (i == 0) {
        // Each edge gets its own BranchGroup so that clearExtrudeGrabEdges can detach it alone
        // through its field.
        grabEdgeBG10 = new BranchGroup();
        // Capabilities must be set before the group is added to root, because Java 3D rejects
        // capability changes on a live node; clearExtrudeGrabEdges relies on ALLOW_DETACH to
        // remove it.
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_DETACH);
        // Pickable read and write let other code query or change, after the group is live, whether
        // this edge takes part in picking.
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        // Children extend, read and write allow the group's content to be added to, listed or
        // replaced while it is live.
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG10.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        // Edge 0 runs from point0 to point1; new Point3d copies keep the segment's vertices
        // separate from the loop's point variables.
        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        // A LineArray with 2 vertices draws exactly one segment, from the first vertex to the
        // second, and carries coordinates only, with no per-vertex colors.
        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        // Coordinate write lets the two endpoints be rewritten after the shape is live; without
        // it, setCoordinates on the live array would be rejected.
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        // Copies both points in starting at vertex index 0, which fills the two-vertex array.
        larray.setCoordinates(0, points);

        // Line width comes from the caller; the pattern is solid and antialiasing is on, the same
        // settings used for all 24 edges.
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        // Color 1, 1, 1 is white in RGB. The array has no per-vertex colors, so each segment is
        // drawn in this one color.
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        // The Shape3D pairs the one-segment geometry with its appearance, and setPickable(true)
        // lets pick operations return this line.
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        // Geometry and appearance read access let code that receives this shape from a pick read
        // its endpoints and look while it is live.
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG10.addChild(line);

        // Attaching to root is the last step for each edge, after every capability and attribute
        // is set. If root is live, Java 3D only accepts the new child when root allows its
        // children to be extended.
        DesignCanvas.root.addChild(grabEdgeBG10);

        // Edge 1 needs a new group and shape rather than the ones above, because a scene graph
        // node can have only one parent.
        grabEdgeBG11 = new BranchGroup();
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Edge 1 spans point1 to point2, sharing point1 with edge 0 so the segments meet at that
        // corner.
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG11.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG11);

        // Edge 2, from point2 to point3.
        grabEdgeBG12 = new BranchGroup();
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG12.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG12);

        // Edge 3 closes the quad, so together the four groups trace the full outline.
        grabEdgeBG13 = new BranchGroup();
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Order point3 then point0: for corners (0,0), (1,0), (1,1), (0,1), this branch's four
        // groups draw the bottom, right, top and left sides in turn.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG13.addChild(line);

        // After this add, root holds four new groups for the first microsurface, referenced by
        // grabEdgeBG10 to grabEdgeBG13.
        DesignCanvas.root.addChild(grabEdgeBG13);
      } else if (i == 1) {
        // Index 1 fills row 2. Fields are assigned without checking their old value, so
        // clearExtrudeGrabEdges must run before displaying again: any group it has not detached by
        // then can no longer be reached through these fields.
        grabEdgeBG20 = new BranchGroup();
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG20.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        // Same edge order as row 1: grabEdgeBG20 is the line from point0 to point1 of the second
        // microsurface.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG20.addChild(line);

        // The second microsurface's first edge is now live under root, next to the four groups of
        // row 1.
        DesignCanvas.root.addChild(grabEdgeBG20);

        grabEdgeBG21 = new BranchGroup();
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // grabEdgeBG21 runs from point1 to point2 of the second microsurface.
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG21.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG21);

        grabEdgeBG22 = new BranchGroup();
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // grabEdgeBG22 runs from point2 to point3.
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG22.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG22);

        grabEdgeBG23 = new BranchGroup();
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // grabEdgeBG23 closes the second microsurface, from point3 back to point0.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG23.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG23);
      } else if (i == 2) {
        // Index 2 fills row 3, grabEdgeBG30 to grabEdgeBG33, so 8 groups from earlier rows are
        // already attached by this point.
        grabEdgeBG30 = new BranchGroup();
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG30.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        // Edge 0 of the third microsurface, point0 to point1.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG30.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG30);

        grabEdgeBG31 = new BranchGroup();
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG31.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG31);

        grabEdgeBG32 = new BranchGroup();
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG32.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG32);

        grabEdgeBG33 = new BranchGroup();
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // The closing edge of the third microsurface; after the next add, 12 groups have been
        // attached by this call.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG33.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG33);
      } else if (i == 3) {
        // Index 3 fills row 4, grabEdgeBG40 to grabEdgeBG43.
        grabEdgeBG40 = new BranchGroup();
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG40.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        // Edge 0 of the fourth microsurface; its corners have been through the same convert,
        // transform and round steps as every earlier row.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG40.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG40);

        grabEdgeBG41 = new BranchGroup();
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG41.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG41);

        grabEdgeBG42 = new BranchGroup();
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG42.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG42);

        grabEdgeBG43 = new BranchGroup();
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Closing edge of the fourth microsurface, from point3 to point0; after this row, 16
        // groups are attached.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG43.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG43);
      } else if (i == 4) {
        // Index 4 fills row 5, grabEdgeBG50 to grabEdgeBG53.
        grabEdgeBG50 = new BranchGroup();
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG50.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        // Edge 0 of the fifth microsurface, point0 to point1.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG50.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG50);

        grabEdgeBG51 = new BranchGroup();
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG51.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG51);

        grabEdgeBG52 = new BranchGroup();
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG52.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG52);

        grabEdgeBG53 = new BranchGroup();
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Closing edge of the fifth microsurface; after this row, 20 groups are attached.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG53.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG53);
      } else if (i == 5) {
        // Index 5 fills row 6, the last branch; a surface list of six or more items puts 24 groups
        // in total under root.
        grabEdgeBG60 = new BranchGroup();
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG60.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        // Edge 0 of the sixth microsurface, point0 to point1.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG60.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG60);

        grabEdgeBG61 = new BranchGroup();
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Edge 1 of the sixth microsurface, point1 to point2.
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG61.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG61);

        grabEdgeBG62 = new BranchGroup();
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // Edge 2 of the sixth microsurface, point2 to point3.
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point3.x, point3.y, point3.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG62.addChild(line);

        DesignCanvas.root.addChild(grabEdgeBG62);

        grabEdgeBG63 = new BranchGroup();
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        points = new Point3d[2];
        // The closing edge of the sixth microsurface and the last segment any call builds.
        points[0] = new Point3d(point3.x, point3.y, point3.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);

        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1f, 1f, 1f,
            ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);

        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        grabEdgeBG63.addChild(line);

        // Last attachment in the loop; later indices add nothing, so one call adds at most 24
        // groups to root.
        DesignCanvas.root.addChild(grabEdgeBG63);
      }

    }
  }

  /**
   * Creates the floor move dialog branch group and sets its capabilities.
   */
  public static void initExtrudeVariables() {
    // Puts a new, empty, unattached group into DesCanvPickUtil.floorMoveDlgBG. An earlier group
    // held there is not detached by this method, so a live one stays in the scene.
    DesCanvPickUtil.floorMoveDlgBG = new BranchGroup();
    // Capabilities are set now, while the group is not live, because they cannot be changed once
    // it is; ALLOW_DETACH is what lets it be removed after being attached.
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    // Children extend, read and write let content be added to, listed or replaced in the group
    // while it is live.
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    DesCanvPickUtil.floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
  }
}
