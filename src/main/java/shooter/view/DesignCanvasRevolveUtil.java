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

import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;

/** Renders grab edges on RevolveSurface objects.
  *
  */ 
public class DesignCanvasRevolveUtil {

    // Grab edges of the first six RevolveMicroSurfaces.
    // The first digit is the RevolveMicroSurface index plus one;
    // the second digit selects the V3-V0 line (1), the V0-V1 edges
    // of its MicroSurfaces (2), the V1-V2 line (3) and the V2-V3
    // edges of its MicroSurfaces (4, last RevolveMicroSurface only).
    //
    // Each RevolveMicroSurface consists of many
    // rectangles or MicroSurfaces.
    //
    // In display methods, there is code duplication
    // for these sets of BranchGroups.
    public static BranchGroup grabEdgeBG11 = null;
    /**
     * Holds one line per MicroSurface of RevolveMicroSurface 0, not a single line.
     */
    public static BranchGroup grabEdgeBG12 = null;
    /**
     * Holds one line, from V1 to V2 of the last MicroSurface of RevolveMicroSurface 0.
     */
    public static BranchGroup grabEdgeBG13 = null;
    /**
     * Non-null after a display only when RevolveMicroSurface 0 is also the last, i.e. the surface
     * has exactly one RevolveMicroSurface.
     */
    public static BranchGroup grabEdgeBG14 = null;

    /**
     * Fields for index 1 are set only when the list has at least two RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG21 = null;
    public static BranchGroup grabEdgeBG22 = null;
    public static BranchGroup grabEdgeBG23 = null;
    /**
     * Non-null after a display only when the list has exactly two RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG24 = null;

    /**
     * Fields for index 2 are set only when the list has at least three RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG31 = null;
    public static BranchGroup grabEdgeBG32 = null;
    public static BranchGroup grabEdgeBG33 = null;
    /**
     * Non-null after a display only when the list has exactly three RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG34 = null;

    /**
     * Fields for index 3 are set only when the list has at least four RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG41 = null;
    public static BranchGroup grabEdgeBG42 = null;
    public static BranchGroup grabEdgeBG43 = null;
    /**
     * Non-null after a display only when the list has exactly four RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG44 = null;

    /**
     * Fields for index 4 are set only when the list has at least five RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG51 = null;
    public static BranchGroup grabEdgeBG52 = null;
    public static BranchGroup grabEdgeBG53 = null;
    /**
     * Non-null after a display only when the list has exactly five RevolveMicroSurfaces.
     */
    public static BranchGroup grabEdgeBG54 = null;

    /**
     * Fields for index 5 are set only when the list has at least six RevolveMicroSurfaces. No
     * fields exist for a seventh or later one.
     */
    public static BranchGroup grabEdgeBG61 = null;
    public static BranchGroup grabEdgeBG62 = null;
    public static BranchGroup grabEdgeBG63 = null;
    /**
     * Non-null after a display only when the list has exactly six RevolveMicroSurfaces. With seven
     * or more, no field ending in 4 is ever set.
     */
    public static BranchGroup grabEdgeBG64 = null;

    /**
     * Detaches each grab-edge group that is live and sets all 24 fields to null. A group that was
     * built but never attached is simply dropped. A field that is already null is skipped, so a
     * second call in a row does nothing.
     */
    public static void clearRevolveGrabEdges() {
        if (grabEdgeBG11 != null) {
            // detach on a live group works only if ALLOW_DETACH was set before it went live. Both
            // display methods set it on every group they create.
            if (grabEdgeBG11.isLive()) {
                grabEdgeBG11.detach();
            }
            // The field is nulled whether or not the group was live. After this method returns,
            // every one of the 24 fields is null.
            grabEdgeBG11 = null;
        }
        if (grabEdgeBG12 != null) {
            if (grabEdgeBG12.isLive()) {
                grabEdgeBG12.detach();
            }
            grabEdgeBG12 = null;
        }
        if (grabEdgeBG13 != null) {
            if (grabEdgeBG13.isLive()) {
                grabEdgeBG13.detach();
            }
            grabEdgeBG13 = null;
        }
        // grabEdgeBG14 and the other fields ending in 4 are often null. They are created only for
        // the last RevolveMicroSurface, and only when that one is among the first six.
        if (grabEdgeBG14 != null) {
            if (grabEdgeBG14.isLive()) {
                grabEdgeBG14.detach();
            }
            grabEdgeBG14 = null;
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
        if (grabEdgeBG24 != null) {
            if (grabEdgeBG24.isLive()) {
                grabEdgeBG24.detach();
            }
            grabEdgeBG24 = null;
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
        if (grabEdgeBG34 != null) {
            if (grabEdgeBG34.isLive()) {
                grabEdgeBG34.detach();
            }
            grabEdgeBG34 = null;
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
        if (grabEdgeBG44 != null) {
            if (grabEdgeBG44.isLive()) {
                grabEdgeBG44.detach();
            }
            grabEdgeBG44 = null;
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
        if (grabEdgeBG54 != null) {
            if (grabEdgeBG54.isLive()) {
                grabEdgeBG54.detach();
            }
            grabEdgeBG54 = null;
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
        if (grabEdgeBG63 != null) {
            if (grabEdgeBG63.isLive()) {
                grabEdgeBG63.detach();
            }
            grabEdgeBG63 = null;
        }
        if (grabEdgeBG64 != null) {
            if (grabEdgeBG64.isLive()) {
                grabEdgeBG64.detach();
            }
            grabEdgeBG64 = null;
        }
    }

    /**
     * Clears all grab edges, then draws new ones for a copy of revSurface in which the curve point
     * at row is moved to ip. Only the first six RevolveMicroSurfaces get edges. Index 0 fills
     * fields 11 to 14 and index 5 fills fields 61 to 64. Each RevolveMicroSurface gets one V3-V0
     * line and one V1-V2 line. It also gets one V0-V1 line per MicroSurface, and the last
     * RevolveMicroSurface also gets one V2-V3 line per MicroSurface. For N RevolveMicroSurfaces
     * with m(i) MicroSurfaces each, that is 2N + sum of m(i) + m(N-1) lines. Example: 3
     * RevolveMicroSurfaces of 8 MicroSurfaces each give groups 11, 12, 13, 21, 22, 23, 31, 32, 33
     * and 34, which hold 6 + 24 + 8 = 38 lines.
     */
    public static void displayGrabEdgeRevolveSurface(
        RevolveSurface revSurface, 
        String floorName, 
        Integer identifier, 
        float lineWidth, 
        Point3d ip, int row) {

        // Clearing first detaches the previous edges and nulls every field. Without it, the
        // assignments below would drop the only reference to groups still attached to root.
        // Because of the clear, any field this call does not reach stays null. Example: with two
        // RevolveMicroSurfaces, fields 31 to 64 are all null afterwards.
        clearRevolveGrabEdges();

        // sSurface is a copy of the RevolveSurface with the
        // curve point moved and its micro surfaces rebuilt.
        DesignRoomFloorUtil.clearSavedSurfaceList();
        // getCopySurface must return a RevolveSurface here, or the cast throws ClassCastException.
        // The saved-surface list is cleared just before the copy is made.
        RevolveSurface sSurface = 
            (RevolveSurface) 
            DesignRoomFloorUtil.getCopySurface(revSurface);

        // The curve point at row is moved on sSurface. From here on the method reads only
        // sSurface; nothing below reads revSurface.
        sSurface.update_CurvePoint_Dist(ip, row);
        // Any exception from the rebuild is discarded. Drawing then continues with whatever micro
        // surfaces the copy holds after the call.
        try {
            sSurface.
                createMicroSurfaces(false, false, false);
        } catch (Exception e) { }

        // Get the TransformGroup for
        // the correct RevolveSurface
        Map<Integer,TransformGroup> surfaceMap =
            DesignCanvas.surfaceTGMap.get(floorName);
        // A floorName with no entry in surfaceTGMap makes surfaceMap null, and the get on it
        // throws NullPointerException. An identifier with no entry makes sTG null, and the
        // getTransform below throws. In both cases nothing has been drawn yet.
        TransformGroup sTG = 
            surfaceMap.get(identifier);

        // Get the matrix stored in the TransformGroup
        Transform3D transform = new Transform3D();
        // If sTG is live, it needs ALLOW_TRANSFORM_READ for this read, or Java 3D throws
        // CapabilityNotSetException. The matrix is read once. A later change to sTG does not move
        // lines already drawn.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        // Util.multiply applies this Matrix4d to each corner point below.
        transform.get(matrix);
   
        // Go through the RevolveMicroSurface list of the RevolveSurface... 
        List<RevolveMicroSurface> surfaceList = sSurface.getRevSurfaceList();
        // Every RevolveMicroSurface is converted and transformed, but only indexes 0 to 5 match a
        // branch below. From index 6 on, the points are computed and then dropped, and those edges
        // have no fields. Example: with 7 RevolveMicroSurfaces, indexes 0 to 5 make 18 groups. No
        // V2-V3 group is made at all, because the last one is index 6.
        for (int i=0; i < surfaceList.size(); i++) {
            RevolveMicroSurface revMS = surfaceList.get(i);

            // Extract the four vertices of the RevolveMicroSurface
            Point3d pointV0 = new Point3d();
            Point3d pointV1 = new Point3d();
            Point3d pointV2 = new Point3d();
            Point3d pointV3 = new Point3d();

            // The outline of a RevolveMicroSurface comes from its two end MicroSurfaces: V0 and V3
            // from the first, V1 and V2 from the last. An empty MicroSurface list throws
            // IndexOutOfBoundsException at get(0). Groups for lower indexes are already attached
            // to root by then and stay there.
            MicroSurface leftMostSurface = 
                revMS.getSurfaceList().get(0);
            // With 5 MicroSurfaces this index is 4. With a single MicroSurface it is 0, so
            // leftMostSurface and rightMostSurface are the same object.
            int rightSurfaceIdx = revMS.getSurfaceList().size()-1;
            MicroSurface rightMostSurface = 
                revMS.getSurfaceList().get(rightSurfaceIdx);

            // The corner coordinates are copied one component at a time into fresh Point3d
            // objects. This keeps the MicroSurfaces' own vertex objects out of the conversion and
            // the calls below. Util.multiply and Util.twoPrecision are used without their results,
            // so they act on the point passed to them.
            pointV0.x = leftMostSurface.getV0().x;
            pointV0.y = leftMostSurface.getV0().y;
            pointV0.z = leftMostSurface.getV0().z;

            pointV1.x = rightMostSurface.getV1().x;
            pointV1.y = rightMostSurface.getV1().y;
            pointV1.z = rightMostSurface.getV1().z;

            pointV2.x = rightMostSurface.getV2().x;
            pointV2.y = rightMostSurface.getV2().y;
            pointV2.z = rightMostSurface.getV2().z;

            pointV3.x = leftMostSurface.getV3().x;
            pointV3.y = leftMostSurface.getV3().y;
            pointV3.z = leftMostSurface.getV3().z;
            
            // Keep the order: drawing units first, then the TransformGroup matrix, then
            // twoPrecision. If the conversion is a scale, it does not commute with a matrix that
            // translates. Example: with a scale of 10 and a translation of 5, converting then
            // transforming takes 1 to 15, but transforming then converting takes it to 60.
            pointV0 = Util.convertToDrawingUnit(pointV0);
            pointV1 = Util.convertToDrawingUnit(pointV1);
            pointV2 = Util.convertToDrawingUnit(pointV2);
            pointV3 = Util.convertToDrawingUnit(pointV3);

            // Apply the matrix to the four points.
            // The resulting four points are the ones 
            // I want to put as endpoints of the lines
            // to display. 
            Util.multiply(pointV0, matrix);
            Util.multiply(pointV1, matrix);
            Util.multiply(pointV2, matrix);
            Util.multiply(pointV3, matrix);

            // twoPrecision runs after the matrix, so its result is what the corner lines are built
            // from.
            Util.twoPrecision(pointV0);
            Util.twoPrecision(pointV1);
            Util.twoPrecision(pointV2);
            Util.twoPrecision(pointV3);

            // Index 0 always runs when the list is non-empty. With an empty list the loop body
            // never runs and every field stays null.
            if (i == 0) {
                //// Edges of the first RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG11 = new BranchGroup();   
                // Java 3D refuses capability changes once a node is live, so every setCapability
                // here must run before the addChild to root at the end of this branch.
                // ALLOW_DETACH is what lets clearRevolveGrabEdges detach the group later.
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                // points[0] is V3 and points[1] is V0. The order does not change how a single
                // segment is drawn.
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                // Two vertices with COORDINATES only make one segment; a LineArray needs an even
                // vertex count. ALLOW_COORDINATE_WRITE lets the end points be replaced after the
                // shape is live.
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                // lineWidth is passed through unchanged and applies to every line drawn by this
                // call.
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                // Antialiasing applies to each line's own LineAttributes. Nothing here is shared
                // between shapes, so changing one line's attributes affects only that line.
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                // All lines are white. Both vertices take this single colour, so SHADE_GOURAUD
                // looks the same as flat shading here.
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                // Picking can find the line only if the shape is pickable and every parent group
                // is pickable too.
                line.setPickable(true);
                // Picks that test the actual line geometry read it from the live shape, which
                // needs ALLOW_GEOMETRY_READ. The read capabilities must be set before the shape
                // goes live with its group.
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                // Added while grabEdgeBG11 is not yet live, so this needs no capability on the
                // group.
                grabEdgeBG11.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG13 = new BranchGroup();   
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                // The local variables are reused, but each line gets a new LineArray,
                // LineAttributes, Appearance and Shape3D. The V3-V0 and V1-V2 shapes share
                // nothing.
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG13.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG12 = new BranchGroup();   
                // grabEdgeBG12 is created before the loop that fills it. It is attached only after
                // all its lines are in.
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // The V2-V3 group exists only for the last RevolveMicroSurface. At index 0 that
                // means the list has exactly one element, which gives groups 11, 12, 13 and 14.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG14 = new BranchGroup();   
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }

                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                // The loop walks this copy, so its size and order are fixed when the copy is made.
                msList.addAll(revMS.getSurfaceList());
                // A RevolveMicroSurface with n MicroSurfaces adds n lines to grabEdgeBG12. n is at
                // least one here, because get(0) above would already have thrown on an empty list.
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    // Each V0-V1 line gets its own Shape3D, so a pick returns the edge of one
                    // MicroSurface rather than the whole row.
                    grabEdgeBG12.addChild(line);


                    // This matches the condition that created grabEdgeBG14, so the group exists
                    // whenever this block runs. On the last RevolveMicroSurface each MicroSurface
                    // adds two lines: grabEdgeBG12 and grabEdgeBG14 each end up with msList.size()
                    // children.
                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        // grabEdgeBG14 is not yet live here, just like grabEdgeBG12.
                        grabEdgeBG14.addChild(line);                        
                    }   
                }

                // The groups are attached only after all their lines are added, so their children
                // go in while the groups are not yet live. If root is live, it needs
                // ALLOW_CHILDREN_EXTEND for these calls.
                DesignCanvas.root.addChild(grabEdgeBG11);
                DesignCanvas.root.addChild(grabEdgeBG12);
                DesignCanvas.root.addChild(grabEdgeBG13);
                // This repeats the condition that created grabEdgeBG14. When this is not the last
                // index, grabEdgeBG14 is null after the clear at the top.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG14);                        
                }

            } else if (i == 1) { 
                //// Edges of the second RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG21 = new BranchGroup();   
                // Runs only when the list has at least two RevolveMicroSurfaces. Everything
                // follows the index 0 branch, using fields 21 to 24.
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG21.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG23 = new BranchGroup();   
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG23.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG22 = new BranchGroup();   
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly two RevolveMicroSurfaces.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG24 = new BranchGroup();   
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG22.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG24.addChild(line);                        
                    }   
                }

                // Attached last, after every line is in. If root is live, it needs
                // ALLOW_CHILDREN_EXTEND.
                DesignCanvas.root.addChild(grabEdgeBG21);
                DesignCanvas.root.addChild(grabEdgeBG22);
                DesignCanvas.root.addChild(grabEdgeBG23);
                // When the list is longer than two, grabEdgeBG24 is null after the clear at the
                // top and must not be added.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG24);                        
                }

            } else if (i == 2) {
                //// Edges of the third RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG31 = new BranchGroup();   
                // Runs only when the list has at least three RevolveMicroSurfaces. It uses fields
                // 31 to 34.
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG31.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG33 = new BranchGroup();   
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG33.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG32 = new BranchGroup();   
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly three RevolveMicroSurfaces, as in the
                // 38-line example above.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG34 = new BranchGroup();   
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG32.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG34.addChild(line);                        
                    }   
                }

                // Attached after all lines are in, while root may already be live.
                DesignCanvas.root.addChild(grabEdgeBG31);
                DesignCanvas.root.addChild(grabEdgeBG32);
                DesignCanvas.root.addChild(grabEdgeBG33);
                // When the list is longer than three, grabEdgeBG34 is null here.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG34);                        
                }

            } else if (i == 3) {
                //// Edges of the fourth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG41 = new BranchGroup();   
                // Runs only when the list has at least four RevolveMicroSurfaces. It uses fields
                // 41 to 44.
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG41.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG43 = new BranchGroup();   
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG43.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG42 = new BranchGroup();   
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly four RevolveMicroSurfaces.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG44 = new BranchGroup();   
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG42.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG44.addChild(line);                        
                    }   
                }

                // Attached after all lines are in. Their capabilities were set while they were
                // still not live.
                DesignCanvas.root.addChild(grabEdgeBG41);
                DesignCanvas.root.addChild(grabEdgeBG42);
                DesignCanvas.root.addChild(grabEdgeBG43);
                // When the list is longer than four, grabEdgeBG44 is null here.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG44);                        
                }                    

            } else if (i == 4) {
                //// Edges of the fifth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG51 = new BranchGroup();   
                // Runs only when the list has at least five RevolveMicroSurfaces. It uses fields
                // 51 to 54.
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG51.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG53 = new BranchGroup();   
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG53.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG52 = new BranchGroup();   
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly five RevolveMicroSurfaces.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG54 = new BranchGroup();   
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG52.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG54.addChild(line);                        
                    }   
                }

                // Attached after all lines are in.
                DesignCanvas.root.addChild(grabEdgeBG51);
                DesignCanvas.root.addChild(grabEdgeBG52);
                DesignCanvas.root.addChild(grabEdgeBG53);
                // When the list is longer than five, grabEdgeBG54 is null here.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG54);                        
                }

            } else if (i == 5) {
                //// Edges of the sixth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG61 = new BranchGroup();   
                // The last branch. Index 5 is the highest that gets edges, so a list of seven or
                // more still stops at fields 61 to 64.
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG61.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG63 = new BranchGroup();   
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG63.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG62 = new BranchGroup();   
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly six RevolveMicroSurfaces. With more, the
                // real last one has no branch and no V2-V3 group is made.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG64 = new BranchGroup();   
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG62.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG64.addChild(line);                        
                    }   
                }

                // Attached after all lines are in.
                DesignCanvas.root.addChild(grabEdgeBG61);
                DesignCanvas.root.addChild(grabEdgeBG62);
                DesignCanvas.root.addChild(grabEdgeBG63);
                // When the list has more than six RevolveMicroSurfaces, grabEdgeBG64 is null here.
                // No V2-V3 edges are shown at all.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG64);                        
                }
        
            } 
        }
    }


    /**
     * This overload draws the same grab edges as the one above, with two differences. It reads
     * revSurface itself instead of a copy, and it moves no curve point and rebuilds no micro
     * surfaces. It also never calls clearRevolveGrabEdges. Every field it reaches is overwritten,
     * so a group already attached to root whose field is replaced here can no longer be detached
     * through clearRevolveGrabEdges. A caller that may still have edges showing should clear them
     * first.
     */
    public static void displayGrabEdgeRevolveSurface(RevolveSurface revSurface, String floorName, Integer identifier, String whichEdge, float lineWidth) {

        // Get the TransformGroup for
        // the correct RevolveSurface
        Map<Integer,TransformGroup> surfaceMap =
            DesignCanvas.surfaceTGMap.get(floorName);
        // The preconditions are the same as in the other overload. A floorName missing from
        // surfaceTGMap throws NullPointerException at the next get. An identifier missing from
        // that map throws at getTransform.
        TransformGroup sTG = 
            surfaceMap.get(identifier);

        // Get the matrix stored in the TransformGroup
        Transform3D transform = new Transform3D();
        // If sTG is live, it needs ALLOW_TRANSFORM_READ, or Java 3D throws
        // CapabilityNotSetException.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        // Read once. Lines drawn here do not follow later changes to sTG.
        transform.get(matrix);
   
        // Go through the RevolveMicroSurface list of the RevolveSurface... 
        List<RevolveMicroSurface> surfaceList = revSurface.getRevSurfaceList();
        // Only indexes 0 to 5 match a branch. Fields for indexes at or above the list size are not
        // touched and keep whatever an earlier call left in them.
        for (int i=0; i < surfaceList.size(); i++) {
            RevolveMicroSurface revMS = surfaceList.get(i);

            // Extract the four vertices of the RevolveMicroSurface
            Point3d pointV0 = new Point3d();
            Point3d pointV1 = new Point3d();
            Point3d pointV2 = new Point3d();
            Point3d pointV3 = new Point3d();

            // Every RevolveMicroSurface must have at least one MicroSurface. An empty one throws
            // IndexOutOfBoundsException after groups for lower indexes are already attached.
            MicroSurface leftMostSurface = 
                revMS.getSurfaceList().get(0);
            // With one MicroSurface this is 0, and both ends are the same MicroSurface.
            int rightSurfaceIdx = revMS.getSurfaceList().size()-1;
            MicroSurface rightMostSurface = 
                revMS.getSurfaceList().get(rightSurfaceIdx);

            // Copied into fresh points, so the MicroSurface's own vertex objects are never passed
            // to the conversion or to the in-place calls below.
            pointV0.x = leftMostSurface.getV0().x;
            pointV0.y = leftMostSurface.getV0().y;
            pointV0.z = leftMostSurface.getV0().z;

            pointV1.x = rightMostSurface.getV1().x;
            pointV1.y = rightMostSurface.getV1().y;
            pointV1.z = rightMostSurface.getV1().z;

            pointV2.x = rightMostSurface.getV2().x;
            pointV2.y = rightMostSurface.getV2().y;
            pointV2.z = rightMostSurface.getV2().z;

            pointV3.x = leftMostSurface.getV3().x;
            pointV3.y = leftMostSurface.getV3().y;
            pointV3.z = leftMostSurface.getV3().z;
            
            // As in the other overload, conversion comes before the matrix and twoPrecision comes
            // last. Reordering changes the result whenever the matrix translates.
            pointV0 = Util.convertToDrawingUnit(pointV0);
            pointV1 = Util.convertToDrawingUnit(pointV1);
            pointV2 = Util.convertToDrawingUnit(pointV2);
            pointV3 = Util.convertToDrawingUnit(pointV3);

            // Apply the matrix to the four points.
            // The resulting four points are the ones 
            // I want to put as endpoints of the lines
            // to display. 
            Util.multiply(pointV0, matrix);
            Util.multiply(pointV1, matrix);
            Util.multiply(pointV2, matrix);
            Util.multiply(pointV3, matrix);

            // twoPrecision is applied to the transformed corner points that the V3-V0 and V1-V2
            // lines use.
            Util.twoPrecision(pointV0);
            Util.twoPrecision(pointV1);
            Util.twoPrecision(pointV2);
            Util.twoPrecision(pointV3);

            if (i == 0) {
                //// Edges of the first RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG11 = new BranchGroup();   
                // Replaces whatever grabEdgeBG11 held. Capabilities are set before the group goes
                // live, since Java 3D rejects them afterwards.
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG11.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                // points[0] is V3 and points[1] is V0. One segment with two vertices.
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG11.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG13 = new BranchGroup();   
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG13.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG13.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG12 = new BranchGroup();   
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG12.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // When index 0 is not the last, grabEdgeBG14 is not reassigned. It keeps any group
                // from an earlier call, attached or not.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG14 = new BranchGroup();   
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG14.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                // The loop walks a copy, so its size and order are fixed before the loop starts.
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG12.addChild(line);


                    // This matches the creation condition above, so grabEdgeBG14 is the group just
                    // made whenever this block runs.
                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        // Each MicroSurface of the last RevolveMicroSurface adds one line here and
                        // one to grabEdgeBG12.
                        grabEdgeBG14.addChild(line);                        
                    }   
                }

                // If root is live, it needs ALLOW_CHILDREN_EXTEND for these calls. A group that is
                // already live cannot be added a second time, which is why new groups are built
                // above rather than reused.
                DesignCanvas.root.addChild(grabEdgeBG11);
                DesignCanvas.root.addChild(grabEdgeBG12);
                DesignCanvas.root.addChild(grabEdgeBG13);
                // This matches the creation condition. When it is false, grabEdgeBG14 may hold an
                // older group, and that group is not added again.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG14);                        
                }

            } else if (i == 1) {
                //// Edges of the second RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG21 = new BranchGroup();   
                // Runs only when the list has at least two RevolveMicroSurfaces. It overwrites
                // fields 21 and 23 and then 22.
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG21.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG21.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG23 = new BranchGroup();   
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG23.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG23.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG22 = new BranchGroup();   
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG22.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly two. Otherwise grabEdgeBG24 keeps its
                // earlier value.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG24 = new BranchGroup();   
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG24.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG22.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG24.addChild(line);                        
                    }   
                }

                // Attached after every line is in, so the groups were filled while not live.
                DesignCanvas.root.addChild(grabEdgeBG21);
                DesignCanvas.root.addChild(grabEdgeBG22);
                DesignCanvas.root.addChild(grabEdgeBG23);
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG24);                        
                }

            } else if (i == 2) {
                //// Edges of the third RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG31 = new BranchGroup();   
                // Runs only when the list has at least three RevolveMicroSurfaces. It overwrites
                // fields 31 to 33, and field 34 only when this is the last.
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG31.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG31.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG33 = new BranchGroup();   
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG33.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG33.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG32 = new BranchGroup();   
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG32.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly three. Otherwise grabEdgeBG34 keeps its
                // earlier value.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG34 = new BranchGroup();   
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG34.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG32.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG34.addChild(line);                        
                    }   
                }

                // Attached after every line is in.
                DesignCanvas.root.addChild(grabEdgeBG31);
                DesignCanvas.root.addChild(grabEdgeBG32);
                DesignCanvas.root.addChild(grabEdgeBG33);
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG34);                        
                }

            } else if (i == 3) {
                //// Edges of the fourth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG41 = new BranchGroup();   
                // Runs only when the list has at least four RevolveMicroSurfaces. It uses fields
                // 41 to 44.
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG41.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG41.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG43 = new BranchGroup();   
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG43.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG43.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG42 = new BranchGroup();   
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG42.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly four. Otherwise grabEdgeBG44 keeps its
                // earlier value.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG44 = new BranchGroup();   
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG44.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG42.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG44.addChild(line);                        
                    }   
                }

                // Attached after every line is in.
                DesignCanvas.root.addChild(grabEdgeBG41);
                DesignCanvas.root.addChild(grabEdgeBG42);
                DesignCanvas.root.addChild(grabEdgeBG43);
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG44);                        
                }                    

            } else if (i == 4) {
                //// Edges of the fifth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG51 = new BranchGroup();   
                // Runs only when the list has at least five RevolveMicroSurfaces. It uses fields
                // 51 to 54.
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG51.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG51.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG53 = new BranchGroup();   
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG53.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG53.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG52 = new BranchGroup();   
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG52.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly five. Otherwise grabEdgeBG54 keeps its
                // earlier value.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG54 = new BranchGroup();   
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG54.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG52.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG54.addChild(line);                        
                    }   
                }

                // Attached after every line is in.
                DesignCanvas.root.addChild(grabEdgeBG51);
                DesignCanvas.root.addChild(grabEdgeBG52);
                DesignCanvas.root.addChild(grabEdgeBG53);
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG54);                        
                }

            } else if (i == 5) {
                //// Edges of the sixth RevolveMicroSurface
                
                //// Create and display line from pointV3 to pointV0.
                grabEdgeBG61 = new BranchGroup();   
                // The last branch. A seventh or later RevolveMicroSurface gets no edges from this
                // overload either.
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG61.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                Point3d [] points = new Point3d[2];
                points[0] = new Point3d(pointV3.x, pointV3.y, pointV3.z);
                points[1] = new Point3d(pointV0.x, pointV0.y, pointV0.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                LineArray larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG61.addChild(line);

                //// Create and display line from pointV1 to pointV2.
                grabEdgeBG63 = new BranchGroup();   
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG63.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                points = new Point3d[2];
                points[0] = new Point3d(pointV1.x, pointV1.y, pointV1.z);
                points[1] = new Point3d(pointV2.x, pointV2.y, pointV2.z);

                // Create an array geometry object and assign the points and
                // specify the line structure
                larray = new LineArray(points.length, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);

                // Create appearance object for the line. 
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                lineApp = new Appearance();
                colorA = 
                    new ColoringAttributes(
                        1.0f, 1.0f, 1.0f,
                        ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr); 
 
                // Create a shape3D, passing in the array geometry object
                // and the appearance of the line
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                grabEdgeBG63.addChild(line);


                //// Create a BranchGroup to hold the V0-V1 edges
                //// of all MicroSurfaces.  
                grabEdgeBG62 = new BranchGroup();   
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_DETACH);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                grabEdgeBG62.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

                // True only when the list has exactly six. With more, no V2-V3 group is built by
                // this call.
                if (i == surfaceList.size()-1) {
                    //// Create a BranchGroup to hold the V2-V3 edges
                    //// of all MicroSurfaces.  
                    grabEdgeBG64 = new BranchGroup();   
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_DETACH);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
                    grabEdgeBG64.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
                }


                // Display lines covering the V0-V1 edges (and, on the
                // last RevolveMicroSurface, the V2-V3 edges) of all
                // MicroSurfaces of this RevolveMicroSurface.
                List<MicroSurface> msList = new ArrayList<MicroSurface>();
                msList.addAll(revMS.getSurfaceList());
                for (int j=0; j<msList.size(); j++) {
                    MicroSurface mSurface = msList.get(j);

                    // Convert V0 and V1 to drawing units for display.
                    Point3d mPV0 = Util.convertToDrawingUnit(mSurface.getV0());
                    Point3d mPV1 = Util.convertToDrawingUnit(mSurface.getV1());
                    Util.multiply(mPV0, matrix);
                    Util.multiply(mPV1, matrix);

                    // Create microsurface edge between V0 and V1.
                    points = new Point3d[2];
                    points[0] = new Point3d(mPV0.x, mPV0.y, mPV0.z);
                    points[1] = new Point3d(mPV1.x, mPV1.y, mPV1.z);

                    // Create an array geometry object and assign the points and
                    // specify the line structure
                    larray = new LineArray(points.length, LineArray.COORDINATES);
                    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                    larray.setCoordinates(0, points);

                    // Create appearance object for the line. 
                    lAttr = new LineAttributes();
                    lAttr.setLineWidth(lineWidth);
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                    lAttr.setLineAntialiasingEnable(true);
                    lineApp = new Appearance();
                    colorA = 
                        new ColoringAttributes(
                            1.0f, 1.0f, 1.0f,
                            ColoringAttributes.SHADE_GOURAUD);
                    lineApp.setColoringAttributes(colorA);
                    lineApp.setLineAttributes(lAttr); 
     
                    // Create a shape3D, passing in the array geometry object
                    // and the appearance of the line
                    line = new Shape3D(larray, lineApp);
                    line.setPickable(true);
                    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                    line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                
                    grabEdgeBG62.addChild(line);


                    if (i == surfaceList.size()-1) {                
                        // Convert V2 and V3 to drawing units for display.
                        Point3d mPV2 = Util.convertToDrawingUnit(mSurface.getV2());
                        Point3d mPV3 = Util.convertToDrawingUnit(mSurface.getV3());
                        Util.multiply(mPV2, matrix);
                        Util.multiply(mPV3, matrix);

                        // Create microsurface edge between V2 and V3.
                        points = new Point3d[2];
                        points[0] = new Point3d(mPV2.x, mPV2.y, mPV2.z);
                        points[1] = new Point3d(mPV3.x, mPV3.y, mPV3.z);

                        // Create an array geometry object and assign the points and
                        // specify the line structure
                        larray = new LineArray(points.length, LineArray.COORDINATES);
                        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                        larray.setCoordinates(0, points);

                        // Create appearance object for the line. 
                        lAttr = new LineAttributes();
                        lAttr.setLineWidth(lineWidth);
                        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                        lAttr.setLineAntialiasingEnable(true);
                        lineApp = new Appearance();
                        colorA = 
                            new ColoringAttributes(
                                1.0f, 1.0f, 1.0f,
                                ColoringAttributes.SHADE_GOURAUD);
                        lineApp.setColoringAttributes(colorA);
                        lineApp.setLineAttributes(lAttr); 
         
                        // Create a shape3D, passing in the array geometry object
                        // and the appearance of the line
                        line = new Shape3D(larray, lineApp);
                        line.setPickable(true);
                        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    
                        grabEdgeBG64.addChild(line);                        
                    }   
                }

                // Attached after every line is in. Capabilities on these groups were set before
                // this point, while they were not live.
                DesignCanvas.root.addChild(grabEdgeBG61);
                DesignCanvas.root.addChild(grabEdgeBG62);
                DesignCanvas.root.addChild(grabEdgeBG63);
                // This matches the creation condition for grabEdgeBG64. When the list has more
                // than six entries, this is false and no V2-V3 edges are added.
                if (i == surfaceList.size()-1) {
                    DesignCanvas.root.addChild(grabEdgeBG64);                        
                }    

            } 
        }
    }
}
