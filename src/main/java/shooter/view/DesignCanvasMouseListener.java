/*
 * Turns mouse presses, releases and exits on the 3D design canvas into selections. Each press
 * places the shared DesignCanvas.pickCanvas at the pointer and walks the hits from nearest to
 * farthest, sorting them by Primitive class, Shape3D name and Appearance name. mousePressed reads
 * static mode flags on DesignPanelDisplay and DesignCanvas to choose exactly one handler. Handlers
 * look up Floor, Obj and CabinetGroup models in static maps on the panels, usually act only on
 * activated items, and pass choices on to DesignPanelDisplayUtil, the pick helpers or MsgHandler.
 * Per-instance lists let repeated presses cycle through overlapping surfaces, and the static
 * savedTextMap keeps pinned reading labels until they are removed.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Only MouseListener is implemented, and every handler reads and writes static fields of other
 * view classes: mode flags, the pick canvas and selection state. The effect of a press therefore
 * depends on which of those flags are set when it arrives and on the dispatch order in
 * mousePressed.
 */
public class DesignCanvasMouseListener implements MouseListener {

    /**
     * Clicks and entering the canvas need no handling; every selection runs from mousePressed,
     * when the button goes down.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Blanks the coordinate readout with a single space once the pointer leaves the canvas. It
     * then re-applies the look and feel to that label's component tree, which also revalidates and
     * repaints it.
     */
    public void mouseExited(MouseEvent e) {
        DesignPanelDisplay.coord.setText(" ");
        SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.coord);
    }

    /**
     * Handles the point-picking step of the move, copy and rotate commands. It walks the hits from
     * nearest to farthest and takes the first Sphere whose appearance carries one of the six
     * Dist*VertexApp names. That sphere goes to MoveUtil as the from point, to point or rotation
     * point, according to the active mode flag. Hits of any other kind are skipped, so a marker
     * behind a surface on the same ray can still be chosen.
     */
    public void selectFromToRotationPt(MouseEvent e) {
        // The pick shape is moved to the event's point first; pickAllSorted then casts from there.
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            // pickAllSorted returns every intersected node, ordered from nearest to farthest, or
            // null when nothing is hit; both the null and the empty case fall through with no
            // action.
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    // getNode with PRIMITIVE yields the utility Primitive that owns the hit shape,
                    // or null for shapes built directly; the null test skips those.
                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);

                    // The runtime class name is compared exactly, ignoring case, so only plain
                    // Sphere instances pass and subclasses of Sphere do not.
                    if (p != null && p.getClass().getName()
                                        .equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                        Sphere box = (Sphere) p;
                        Appearance app = box.getAppearance();

                        // The appearance name tells which kind of distance marker the sphere is. A
                        // sphere with no appearance, no name or another name is passed over, and
                        // the loop moves on to the next, farther hit.
                        if ((app != null) && (app.getName() != null) &&
                            ((app.getName().equalsIgnoreCase("DistYArrayVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistSubVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistStageVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistSurfaceVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistObjSurfaceVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistMICVertexApp")))) {
                            // From modes are tested before to modes, and move and copy share the
                            // same MoveUtil call, so for picking purposes a move and a copy behave
                            // alike.
                            if ((DesignPanelDisplay.clMoveByFromMode) ||
                                    (DesignPanelDisplay.clCopyByFromMode)) {
                                MoveUtil.selectMoveFrom(box);
                            } else if ((DesignPanelDisplay.clMoveByToMode) ||
                                           (DesignPanelDisplay.clCopyByToMode)) {
                                MoveUtil.selectMoveTo(box);
                            } else if (DesignPanelDisplay.clRotateByPointMode) {
                                MoveUtil.selectRotationPt(box);
                            }

                            // Returning after the first matching marker means only the nearest
                            // marker is used, even when no mode flag matched and nothing was
                            // selected.
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the two-click distance measurement. On the first click the nearest marker sphere on the
     * ray fills DistUtil.distFrom, on the second it fills DistUtil.distTo, and once both are set a
     * line is drawn at the click's screen position. A further click on a marker with both points
     * already set selects nothing new but redraws the line at the new position.
     */
    public void showDistance(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean drawLine = false;

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    if (p != null && p.getClass().getName()
                                         .equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                        Sphere box = (Sphere) p;
                        Appearance app = box.getAppearance();

                        if ((app != null) && (app.getName() != null) &&
                            ((app.getName().equalsIgnoreCase("DistYArrayVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistSubVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistStageVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistSurfaceVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistObjSurfaceVertexApp")) ||
                                  (app.getName().equalsIgnoreCase("DistMICVertexApp")))) {
                            // Which point is filled depends only on DistUtil's state: a null
                            // distFrom makes this point 1, otherwise it becomes point 2 if distTo
                            // is still null.
                            if (DistUtil.distFrom == null) {
                                DistUtil.selectPoint1(box);
                            } else if (DistUtil.distTo == null) {
                                DistUtil.selectPoint2(box);
                            }
                            // Breaking here keeps only the nearest marker; drawLine records that
                            // this click hit a marker at all.
                            drawLine = true;
                            break;
                        }
                    }
                }

                // The line needs both a marker hit on this click and both endpoints set, so the
                // first click of a pair never draws.
                if (drawLine &&
                        (DistUtil.distFrom != null && DistUtil.distTo != null)) {
                    // Screen coordinates, not canvas coordinates, go to drawDistanceLine. For
                    // example, a click at canvas point (40, 30) on a canvas whose corner sits at
                    // screen point (200, 100) passes (240, 130).
                    int x = e.getXOnScreen();
                    int y = e.getYOnScreen();

                    DistUtil.drawDistanceLine(x, y);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Selection for the floor move-by command. One pass over all hits records three candidates
     * independently: an activated vertex box, an activated grab edge and an activated surface
     * shape. Afterwards the vertex wins over the edge and the edge over the surface. The winner
     * becomes command-line components through DesignPanelDisplayUtil.addFloorCLComponent, and
     * DesignCanvasPickMoveFloorHelper shows the grab edges of its surface.
     */
    public void mousePressedFloorCommandMoveBy(MouseEvent e) {

        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean vertexChosen = false;
                // These names stay empty unless a matching hit on an activated surface is found.
                // Later such hits of the same kind overwrite them.
                String vertexName = "";
                String vFloorName = "";
                String vStrSurfaceID = "";
                boolean edgeChosen = false;
                String sideName = "";
                String eFloorName = "";
                String eStrSurfaceID = "";
                boolean surfaceChosen = false;
                String floorName = "";
                String strSurfaceID = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    // Both views of the same hit are fetched, so a single hit can be tested as a
                    // vertex box and then again as a line or surface shape.
                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    // Vertex boxes are recognised by their exact Box class name. Their names carry
                    // the location as floor, surface id and vertex, separated by colons.
                    if (p != null && p.getClass().getName()
                                         .equalsIgnoreCase("com.sun.j3d.utils.geometry.Box")) {
                        String shapeName = p.getName();
                        // A name such as "Main:4:V2" splits into floor "Main", surface "4" and
                        // vertex "V2". StringTokenizer drops empty tokens, so "Main::V2" has only
                        // two tokens and is ignored. A box with no name throws here, and the outer
                        // catch then ends the whole handler.
                        StringTokenizer tokens = new StringTokenizer(shapeName,
                            ":");

                        // Any other token count means the box is not a vertex marker of a floor
                        // surface, and it is skipped.
                        if (tokens.countTokens() == 3) {
                            String tvFloorName = tokens.nextToken().trim();
                            String tvStrSurfaceID = tokens.nextToken().trim();
                            String tvertexName = tokens.nextToken().trim();
                            boolean isActivated = false;

                            // An unknown floor, a non-numeric id or a missing surface throws
                            // inside this try and leaves isActivated false, so that hit is skipped
                            // without aborting the pick.
                            try {
                                Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(tvFloorName);
                                Surface surface = floor.getSurface(new Integer(
                                            tvStrSurfaceID));

                                if (surface.isActivated()) {
                                    isActivated = true;
                                }
                            } catch (Exception ex) {
                            }

                            // Hits arrive nearest first and later matches overwrite earlier ones,
                            // so the farthest activated vertex on the ray is the one kept.
                            if (isActivated) {
                                vFloorName = tvFloorName;
                                vStrSurfaceID = tvStrSurfaceID;
                                vertexName = tvertexName;
                                vertexChosen = true;
                            }
                        }
                    }

                    // Taken together, these tests admit any named shape except the one called
                    // "Ray"; a shape with no name never gets past the last test.
                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        // Edges are told apart from surfaces by the geometry class: LineArray
                        // geometry is an edge, and anything else is tested as a surface below.
                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            // Reference axis lines share the LineArray form but are excluded by
                            // their shape name.
                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                // The side is named on the geometry, for example "r1", while the
                                // shape name carries type, floor and surface, as in "grab:Main:4".
                                String tsideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    String teFloorName = tokens.nextToken().trim();
                                    String teStrSurfaceID = tokens.nextToken().trim();

                                    // Only grab lines count here; lines of any other type, such as
                                    // link lines, are ignored by this command.
                                    if (lineType.equalsIgnoreCase("grab")) {
                                        boolean isActivated = false;

                                        try {
                                            Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(teFloorName);
                                            Surface surface = floor.getSurface(new Integer(
                                                        teStrSurfaceID));

                                            if (surface.isActivated()) {
                                                isActivated = true;
                                            }
                                        } catch (Exception ex) {
                                        }

                                        // As with vertices, a later activated grab edge replaces
                                        // an earlier one, so the farthest one on the ray is kept.
                                        if (isActivated) {
                                            sideName = tsideName;
                                            eFloorName = teFloorName;
                                            eStrSurfaceID = teStrSurfaceID;
                                            edgeChosen = true;
                                        }
                                    }
                                }
                            }
                        } else if (app != null && app.getName() != null &&
                                app.getName().equalsIgnoreCase("SurfaceApp")) {
                            // Filled surfaces are named differently: the shape name is the floor
                            // name and the geometry name is the surface id, and both are read
                            // directly without tokenising.
                            String tfloorName = shape.getName();
                            String tstrSurfaceID = geom.getName();
                            boolean isActivated = false;

                            try {
                                Floor floor = DesignRoomFloorPanel.floorMap.get(tfloorName);
                                Surface surface = floor.getSurface(new Integer(
                                            tstrSurfaceID));

                                if (surface.isActivated()) {
                                    isActivated = true;
                                }
                            } catch (Exception ex) {
                            }

                            if (isActivated) {
                                floorName = tfloorName;
                                strSurfaceID = tstrSurfaceID;
                                surfaceChosen = true;
                            }
                        }
                    }
                }

                // Because of this priority, a press that touches a vertex marker selects that
                // vertex even when an edge or surface lies in front of it along the ray.
                if (vertexChosen) {
                    // A single vertex component is added with the flag true. In the branches
                    // below, where several components are added, only the last one receives true.
                    DesignPanelDisplayUtil.addFloorCLComponent(vFloorName,
                        vStrSurfaceID, vertexName, true);

                    Integer surfaceID = new Integer(vStrSurfaceID);
                    // The surface's grab edges are then shown with the arguments "All" and 2.0,
                    // the same call on which every branch of this method ends.
                    DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(vFloorName,
                        surfaceID, "All", (float) 2.0);
                } else if (edgeChosen) {
                    // The surface is read from floorSurfacesMap by floor name and id, and its
                    // concrete type decides how the side name maps to vertex names.
                    Integer surfaceID = new Integer(eStrSurfaceID);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(eFloorName);
                    Surface surface = surfaceMap.get(surfaceID);

                    // On a four-sided surface, side rN joins vertex VN to the next vertex,
                    // wrapping after V3. So r0 gives V0 and V1, r1 gives V1 and V2, r2 gives V2
                    // and V3, and r3 gives V3 and V0. Any other side name adds nothing and shows
                    // no edges.
                    if ((surface instanceof QuadSurface)) {
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r1")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V3", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r3")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V3", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof ArcQuadSurface)) {
                        // Arc quad surfaces respond only to sides r0 and r2; a grab on r1 or r3
                        // leaves the command line unchanged.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V3", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof TriSurface)) {
                        // Three-sided surfaces wrap after V2, so r2 yields V2 and then V0.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r1")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof ArcTriSurface)) {
                        // Arc triangle surfaces respond only to r0 and r2, with r2 again closing
                        // back to V0.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addFloorCLComponent(eFloorName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(eFloorName,
                                surfaceID, "All", (float) 2.0);
                        }
                    }
                } else if (surfaceChosen) {
                    // A surface pick adds a whole-surface set of components, with true only on the
                    // last one added. That is the centre for a circle, "Point 1" for revolve and
                    // extrude surfaces, and every vertex for the quad and triangle kinds. A
                    // surface of any other type adds nothing.
                    Integer surfaceID = new Integer(strSurfaceID);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    Surface surface = surfaceMap.get(surfaceID);

                    if ((surface instanceof CircleSurface)) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "Center", true);
                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof RevolveSurface)) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "Point 1", true);

                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof ExtrudeSurface)) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "Point 1", true);

                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof QuadSurface) ||
                            (surface instanceof ArcQuadSurface)) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V0", false);
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V1", false);
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V2", false);
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V3", true);
                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof TriSurface) ||
                            (surface instanceof ArcTriSurface)) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V0", false);
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V1", false);
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                            strSurfaceID, "V2", true);
                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                            surfaceID, "All", (float) 2.0);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Used in the select step of the move, copy, rotate and array commands. It finds the nearest
     * activated cabinet on the ray, adds it to the command line through addCabinetCLComponent, and
     * returns. Cabinets that are not activated are passed over.
     */
    public void mousePressedClCabinetSelect(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    // A shape must be named or carry a named appearance, and must not be the "Ray"
                    // shape; only the appearance name matters below.
                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null))) {
                        if ((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) {
                            Appearance app = shape.getAppearance();
                            String appName = app.getName();

                            // Cabinet shapes are tagged through their appearance name as
                            // "Cabinet:" followed by the cabinet name.
                            if (appName.startsWith("Cabinet:")) {
                                // The prefix "Cabinet:" is eight characters long, so
                                // "Cabinet:Left2" yields "Left2".
                                String cabinetName = appName.substring(8);
                                // The cabinet's group is found by climbing to the first
                                // BranchGroup ancestor, whose name is the key into
                                // DesignCabinetConfigPanel.cabinetGroupMap. A shape with no
                                // BranchGroup above it is ignored.
                                Node parent = shape.getParent();

                                while ((parent != null) &&
                                        !(parent instanceof BranchGroup)) {
                                    parent = parent.getParent();
                                }

                                if (parent != null) {
                                    BranchGroup branchGroup = (BranchGroup) parent;
                                    String groupName = branchGroup.getName();

                                    // cabinetName comes from substring and is never null here; the
                                    // test that can fail is the one on the group name.
                                    if (groupName != null &&
                                            cabinetName != null) {
                                        boolean isActivated = false;

                                        // A missing group or cabinet throws and leaves isActivated
                                        // false, so the loop moves on to the next hit.
                                        try {
                                            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                                            Cabinet cabinet = group.getCabinet(cabinetName);

                                            if (cabinet.isActivated()) {
                                                isActivated = true;
                                            }
                                        } catch (Exception exc) {
                                        }

                                        if (isActivated) {
                                            DesignPanelDisplayUtil.addCabinetCLComponent(groupName,
                                                cabinetName, true);

                                            // Returning after the first activated cabinet limits
                                            // each press to one cabinet.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Object counterpart of the floor move-by selection. It gathers an activated vertex box, an
     * activated grab edge and an activated object surface from all hits, and applies the same
     * vertex-over-edge-over-surface priority. Results go out through addObjectCLComponent and
     * DesignCanvasPickMoveObjHelper. Object markers differ from floor ones by a leading "Obj:"
     * token in their names, and polygon surfaces get an index-based edge rule.
     */
    public void mousePressedObjCommandMoveBy(MouseEvent e) {

        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean vertexChosen = false;
                String vertexName = "";
                String vObjName = "";
                String vStrSurfaceID = "";
                boolean edgeChosen = false;
                String sideName = "";
                String eObjName = "";
                String eStrSurfaceID = "";
                boolean surfaceChosen = false;
                String objName = "";
                String strSurfaceID = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (p != null && p.getClass().getName()
                                         .equalsIgnoreCase("com.sun.j3d.utils.geometry.Box")) {
                        String shapeName = p.getName();

                        // Object vertex boxes are named with a leading "Obj:" token, as in
                        // "Obj:Desk:2:V1". That gives four tokens, and the first is discarded.
                        if (shapeName.startsWith("Obj:")) {
                            StringTokenizer tokens = new StringTokenizer(shapeName,
                                ":");

                            if (tokens.countTokens() == 4) {
                                tokens.nextToken();
                                String tvObjName = tokens.nextToken().trim();
                                String tvStrSurfaceID = tokens.nextToken()
                                                              .trim();
                                String tvertexName = tokens.nextToken().trim();
                                // objMap.get returns null for an unknown name, which is tested
                                // directly; only getSurface is guarded by a try.
                                Obj obj = DesignRoomObjPanel.objMap.get(tvObjName);

                                if (obj != null) {
                                    ObjSurface sf = null;

                                    try {
                                        sf = obj.getSurface(new Integer(
                                                    tvStrSurfaceID));
                                    } catch (Exception ex) {
                                    }

                                    // The vertex is kept only when its surface exists and is
                                    // activated; as with floors, a later match overwrites an
                                    // earlier one.
                                    if ((sf != null) && sf.isActivated()) {
                                        vObjName = tvObjName;
                                        vStrSurfaceID = tvStrSurfaceID;
                                        vertexName = tvertexName;

                                        // Names beginning with "NV" lose their first letter, so
                                        // "NV3" is recorded as "V3".
                                        if (vertexName.startsWith("NV")) {
                                            vertexName = vertexName.substring(1);
                                        }

                                        vertexChosen = true;
                                    }
                                }
                            }
                        }
                    }

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                String tsideName = lineArray.getName();

                                // Object edge lines are named like "Obj:grab:Desk:2", again four
                                // tokens with the first discarded. Lines without the "Obj:" prefix
                                // are not considered.
                                if (shapeName.startsWith("Obj:")) {
                                    StringTokenizer tokens = new StringTokenizer(shapeName,
                                        ":");

                                    if (tokens.countTokens() == 4) {
                                        tokens.nextToken();
                                        String lineType = tokens.nextToken()
                                                                .trim();
                                        String teObjName = tokens.nextToken()
                                                                 .trim();
                                        String teStrSurfaceID = tokens.nextToken()
                                                                      .trim();

                                        if (lineType.equalsIgnoreCase("grab")) {
                                            Obj obj = DesignRoomObjPanel.objMap.get(teObjName);

                                            if (obj != null) {
                                                ObjSurface sf = null;

                                                try {
                                                    sf = obj.getSurface(new Integer(
                                                                teStrSurfaceID));
                                                } catch (Exception ex) {
                                                }

                                                if ((sf != null) &&
                                                        sf.isActivated()) {
                                                    sideName = tsideName;
                                                    eObjName = teObjName;
                                                    eStrSurfaceID = teStrSurfaceID;
                                                    edgeChosen = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (app != null && app.getName() != null &&
                                app.getName().equalsIgnoreCase("ObjApp")) {
                            // Object surfaces carry the appearance name "ObjApp", with the object
                            // name on the shape and the surface id on the geometry.
                            String tsObjName = shape.getName();
                            String tsStrSurfaceID = geom.getName();
                            Obj obj = DesignRoomObjPanel.objMap.get(tsObjName);

                            if (obj != null) {
                                ObjSurface sf = null;

                                try {
                                    sf = obj.getSurface(new Integer(
                                                tsStrSurfaceID));
                                } catch (Exception ex) {
                                }

                                if ((sf != null) && sf.isActivated()) {
                                    objName = tsObjName;
                                    strSurfaceID = tsStrSurfaceID;
                                    surfaceChosen = true;
                                }
                            }
                        }
                    }
                }

                // Vertex wins over edge and edge over surface, as in the floor version.
                if (vertexChosen) {
                    DesignPanelDisplayUtil.addObjectCLComponent(vObjName,
                        vStrSurfaceID, vertexName, true);

                    Integer surfaceID = new Integer(vStrSurfaceID);
                    DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(vObjName,
                        surfaceID, "All", (float) 2.0);
                } else if (edgeChosen) {
                    Integer surfaceID = new Integer(eStrSurfaceID);
                    Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(eObjName);
                    ObjSurface surface = surfaceMap.get(surfaceID);

                    // Quad and quad-block surfaces share the four-side rule: rN pairs VN with the
                    // next vertex, and r3 wraps to V0.
                    if ((surface instanceof QuadObjSurface) ||
                            (surface instanceof QuadBlockObjSurface)) {
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r1")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V3", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r3")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V3", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof ArcQuadObjSurface)) {
                        // Arc quad object surfaces respond only to r0 and r2.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V3", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof TriObjSurface) ||
                            (surface instanceof TriBlockObjSurface)) {
                        // Triangle and triangle-block surfaces wrap after V2, so r2 gives V2 and
                        // V0.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r1")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof ArcTriObjSurface)) {
                        // Arc triangle object surfaces respond only to r0 and r2.
                        if (sideName.equalsIgnoreCase("r0")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V1", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        } else if (sideName.equalsIgnoreCase("r2")) {
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V2", false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V0", true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        }
                    } else if ((surface instanceof PolygonObjSurface)) {
                        // A polygon can have any number of vertices, so the side index is parsed
                        // from the side name instead of being matched against fixed names.
                        PolygonObjSurface sf = (PolygonObjSurface) surface;
                        // Dropping the first character turns "r5" into "5". A side name that does
                        // not parse leaves firstPointIdx at -1, and nothing is added.
                        String pointIdx = sideName.substring(1);
                        int firstPointIdx = -1;
                        int secondPointIdx = -1;

                        try {
                            firstPointIdx = Integer.parseInt(pointIdx);
                        } catch (Exception exc) {
                        }

                        // For a polygon with six vertices, side "r5" is the last side, so the
                        // components are V5 and V0; side "r2" gives V2 and V3.
                        if (firstPointIdx != -1) {
                            // the last side wraps around to the first vertex
                            if (firstPointIdx == sf.getVertices().size() - 1) {
                                secondPointIdx = 0;
                            } else {
                                secondPointIdx = firstPointIdx + 1;
                            }

                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V" + firstPointIdx, false);
                            DesignPanelDisplayUtil.addObjectCLComponent(eObjName,
                                eStrSurfaceID, "V" + secondPointIdx, true);
                            DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(eObjName,
                                surfaceID, "All", (float) 2.0);
                        }
                    }
                } else if (surfaceChosen) {
                    // A surface pick adds every vertex for the quad and triangle kinds. Polygon
                    // surfaces, whose vertex count varies, get one "All" component instead.
                    Integer surfaceID = new Integer(strSurfaceID);
                    Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    ObjSurface surface = surfaceMap.get(surfaceID);

                    if ((surface instanceof QuadObjSurface) ||
                            (surface instanceof ArcQuadObjSurface) ||
                            (surface instanceof QuadBlockObjSurface)) {
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V0", false);
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V1", false);
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V2", false);
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V3", true);
                        DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof TriObjSurface) ||
                            (surface instanceof ArcTriObjSurface) ||
                            (surface instanceof TriBlockObjSurface)) {
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V0", false);
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V1", false);
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "V2", true);
                        DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName,
                            surfaceID, "All", (float) 2.0);
                    } else if ((surface instanceof PolygonObjSurface)) {
                        DesignPanelDisplayUtil.addObjectCLComponent(objName,
                            strSurfaceID, "All", true);
                        DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName,
                            surfaceID, "All", (float) 2.0);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Used by the extrude-by command. The first hit that is either a grab edge line or an object
     * surface fills the object combo through addOComboComponent and ends the handler. No
     * activation check is made here, so any object surface on the ray qualifies.
     */
    public void mousePressedObjExtrudeBy(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                // Only three-token line names such as "grab:Desk:2" are accepted
                                // here. A four-token name is skipped, and the search continues
                                // with the next hit.
                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    String objName = tokens.nextToken().trim();
                                    String strObjSurfaceID = tokens.nextToken()
                                                                   .trim();

                                    if (lineType.equalsIgnoreCase("grab")) {
                                        DesignPanelDisplayUtil.addOComboComponent(objName,
                                            strObjSurfaceID);

                                        return;
                                    }
                                }
                            }
                        } else if (app != null && app.getName() != null &&
                                app.getName().equalsIgnoreCase("ObjApp")) {
                            // A surface hit uses the shape name as the object name and the
                            // geometry name as the surface id, the same way the move-by handler
                            // reads them.
                            String objName = shape.getName();
                            String strObjSurfaceID = geom.getName();
                            DesignPanelDisplayUtil.addOComboComponent(objName,
                                strObjSurfaceID);

                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ctrl-press in the cabinet window. Every cabinet shape along the ray, not only the nearest,
     * is passed to PickDeleteCabinetsHelper.selectCabinet, with no activation test.
     * processedCabinetMap lives for one press and keeps a cabinet from being selected twice when
     * several of its shapes are hit.
     */
    public void mousePressedDeleteCabinets(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                // Keys are group names and values are the cabinet names already handled in that
                // group, so cabinets with the same name in different groups are kept apart.
                Map<String, List<String>> processedCabinetMap = new HashMap<String, List<String>>();

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null))) {
                        if ((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) {
                            Appearance app = shape.getAppearance();
                            String appName = app.getName();

                            if (appName.startsWith("Cabinet:")) {
                                String cabinetName = appName.substring(8);
                                Node parent = shape.getParent();

                                while ((parent != null) &&
                                        !(parent instanceof BranchGroup)) {
                                    parent = parent.getParent();
                                }

                                if (parent != null) {
                                    BranchGroup branchGroup = (BranchGroup) parent;
                                    String groupName = branchGroup.getName();

                                    if (groupName != null &&
                                            cabinetName != null) {
                                        List<String> cabinetList = processedCabinetMap.get(groupName);

                                        if (cabinetList == null) {
                                            cabinetList = new ArrayList<String>();
                                            processedCabinetMap.put(groupName,
                                                cabinetList);
                                        }

                                        // A cabinet seen again through another of its shapes is
                                        // skipped, so selectCabinet runs once per cabinet per
                                        // press.
                                        if (!cabinetList.contains(cabinetName)) {
                                            PickDeleteCabinetsHelper.selectCabinet(groupName,
                                                cabinetName);
                                            cabinetList.add(cabinetName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ctrl-press in the Floor window. Every floor surface on the ray is handed to
     * PickDeleteSurfacesHelper once, whether or not it is activated. A geometry name that is not a
     * number makes the Integer constructor throw; the outer catch then ends the loop, and later
     * hits are not processed.
     */
    public void mousePressedDeleteSurfaces(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                // Per-press record mapping each floor name to the surface ids already handled, so
                // a surface hit more than once is passed on only once.
                Map<String, List<Integer>> processedSurfaceMap = new HashMap<String, List<Integer>>();

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if ((app != null) && (app.getName() != null) &&
                                app.getName().equalsIgnoreCase("SurfaceApp")) {
                            String floorName = shape.getName();
                            // Surface ids are compared as Integer values through Integer.equals,
                            // so geometry names "4" and "04" count as the same surface.
                            Integer surfaceID = new Integer(geom.getName());
                            List<Integer> surfaceList = processedSurfaceMap.get(floorName);

                            if (surfaceList == null) {
                                surfaceList = new ArrayList<Integer>();
                                processedSurfaceMap.put(floorName, surfaceList);
                            }

                            if (!surfaceList.contains(surfaceID)) {
                                PickDeleteSurfacesHelper.displayGrabEdgesMultiSelect(floorName,
                                    surfaceID, "All", (float) 2.0);
                                surfaceList.add(surfaceID);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void mousePressedDeleteObjSurfaces(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                Map<String, List<Integer>> processedSurfaceMap = new HashMap<String, List<Integer>>();

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if ((app != null) && (app.getName() != null) &&
                                app.getName().equalsIgnoreCase("ObjApp")) {
                            String objName = shape.getName();
                            Integer surfaceID = new Integer(geom.getName());
                            // Lists are keyed by object name, so surfaces with the same id on
                            // different objects are treated separately.
                            List<Integer> surfaceList = processedSurfaceMap.get(objName);

                            if (surfaceList == null) {
                                surfaceList = new ArrayList<Integer>();
                                processedSurfaceMap.put(objName, surfaceList);
                            }

                            if (!surfaceList.contains(surfaceID)) {
                                PickDeleteObjectsHelper.displayGrabEdgesMultiSelect(objName,
                                    surfaceID, "All", (float) 2.0);
                                surfaceList.add(surfaceID);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Select step of the copy-by, rotate-by and array commands on floors. Every activated floor
     * surface on the ray is added to the command line with an empty vertex name and the flag true,
     * and its grab edges are shown. Unlike the move-by handler, this takes all surfaces along the
     * ray, not just one.
     */
    public void mousePressedFloorClCopyByRotateBy(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                Map<String, List<Integer>> processedSurfaceMap = new HashMap<String, List<Integer>>();

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if ((app != null) && (app.getName() != null) &&
                                app.getName().equalsIgnoreCase("SurfaceApp")) {
                            String floorName = shape.getName();
                            Integer surfaceID = new Integer(geom.getName());
                            // The id string is rebuilt from the parsed number, so a geometry name
                            // "07" is passed on as "7".
                            String strSurfaceID = "" + surfaceID.intValue();
                            boolean isActivated = false;

                            try {
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                Surface surface = floor.getSurface(surfaceID);

                                if (surface.isActivated()) {
                                    isActivated = true;
                                }
                            } catch (Exception ex) {
                            }

                            // Inactive surfaces are neither added nor remembered.
                            if (isActivated) {
                                List<Integer> surfaceList = processedSurfaceMap.get(floorName);

                                if (surfaceList == null) {
                                    surfaceList = new ArrayList<Integer>();
                                    processedSurfaceMap.put(floorName,
                                        surfaceList);
                                }

                                // Each floor surface is added once per press, even if the ray
                                // crosses several of its shapes.
                                if (!surfaceList.contains(surfaceID)) {
                                    DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                                        strSurfaceID, "", true);
                                    DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName,
                                        surfaceID, "All", (float) 2.0);
                                    surfaceList.add(surfaceID);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Object version of the copy and rotate selection. It requires a named shape, makes no
     * activation test, and adds every "ObjApp" surface on the ray once per press.
     */
    public void mousePressedObjClCopyByRotateBy(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                Map<String, List<Integer>> processedSurfaceMap = new HashMap<String, List<Integer>>();

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null && shape.getName() != null) {
                        Appearance app = shape.getAppearance();

                        Geometry geom = shape.getGeometry();

                        if ((app != null) && (app.getName() != null) &&
                                app.getName().equalsIgnoreCase("ObjApp")) {
                            String objName = shape.getName();
                            // The raw geometry name is what gets passed on, while deduplication
                            // uses the Integer parsed from that same name.
                            String strSurfaceID = geom.getName();
                            Integer surfaceID = new Integer(geom.getName());
                            List<Integer> surfaceList = processedSurfaceMap.get(objName);

                            if (surfaceList == null) {
                                surfaceList = new ArrayList<Integer>();
                                processedSurfaceMap.put(objName, surfaceList);
                            }

                            if (!surfaceList.contains(surfaceID)) {
                                DesignPanelDisplayUtil.addObjectCLComponent(objName,
                                    strSurfaceID, "", true);
                                DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName,
                                    surfaceID, "All", (float) 2.0);
                                surfaceList.add(surfaceID);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-vertex step for objects. It scans for Sphere primitives whose names split into object,
     * surface id and vertex, and sends the pick to MsgHandler.objLinkVertex. There is no break, so
     * each match overwrites the last and the farthest matching sphere on the ray is the one used.
     */
    public void linkObjVertexHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkVertexSelected = false;
                String objName = "";
                String strObjSurfaceID = "";
                String vertexName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);

                    if (p != null && p.getClass().getName()
                                         .equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                        String shapeName = p.getName();
                        StringTokenizer tokens = new StringTokenizer(shapeName,
                            ":");

                        if (tokens.countTokens() == 3) {
                            objName = tokens.nextToken().trim();
                            strObjSurfaceID = tokens.nextToken().trim();
                            vertexName = tokens.nextToken().trim();
                            linkVertexSelected = true;
                        }
                    }
                }

                // Nothing is sent unless a three-token sphere was found; a non-numeric id throws
                // on the next line, and the outer catch drops the request.
                if (linkVertexSelected) {
                    Integer objID = new Integer(strObjSurfaceID);
                    MsgHandler.getHandler().objLinkVertex(objName, objID,
                        vertexName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-vertex step for floors. It works like the object version but stops at the first
     * three-token sphere, so the nearest one is used, and the pick goes to MsgHandler.linkVertex.
     */
    public void linkVertexHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkVertexSelected = false;
                String floorName = "";
                String strSurfaceID = "";
                String vertexName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);

                    if (p != null && p.getClass().getName()
                                         .equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                        String shapeName = p.getName();
                        StringTokenizer tokens = new StringTokenizer(shapeName,
                            ":");

                        if (tokens.countTokens() == 3) {
                            floorName = tokens.nextToken().trim();
                            strSurfaceID = tokens.nextToken().trim();
                            vertexName = tokens.nextToken().trim();
                            linkVertexSelected = true;

                            break;
                        }
                    }
                }

                if (linkVertexSelected) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    MsgHandler.getHandler().linkVertex(floorName, surfaceID,
                        vertexName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-side step for objects. It finds the nearest named LineArray shape, other than a
     * reference axis, whose name is "link:object:surfaceId". Then it clears the surface change
     * mode and sends the object name, surface id and the geometry's side name to objLinkSide.
     */
    public void linkObjLineHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkLineSelected = false;
                String objName = "";
                String strObjSurfaceID = "";
                String sideName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                // sideName and the tokens are overwritten for every line examined;
                                // breaking on the first link line keeps only that line's values.
                                sideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    objName = tokens.nextToken().trim();
                                    strObjSurfaceID = tokens.nextToken().trim();

                                    if (lineType.equalsIgnoreCase("link") &&
                                            sideName != null) {
                                        linkLineSelected = true;

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (linkLineSelected) {
                    // The surface id must be numeric; otherwise the Integer constructor throws,
                    // and neither the mode reset nor the link request happens.
                    Integer objSurfaceID = new Integer(strObjSurfaceID);
                    DesCanvPickUtil.clearSurfaceChangeMode();
                    MsgHandler.getHandler().objLinkSide(objName, objSurfaceID,
                        sideName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-side step used for arc linking on floors. The nearest link line on the ray supplies
     * floor, surface id and side name to MsgHandler.linkSide, after the surface change mode is
     * cleared. Its search is the same as in linkLineHelper.
     */
    public void linkArcRevolveHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkLineSelected = false;
                String floorName = "";
                String strSurfaceID = "";
                String sideName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                sideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    floorName = tokens.nextToken().trim();
                                    strSurfaceID = tokens.nextToken().trim();

                                    if (lineType.equalsIgnoreCase("link") &&
                                            sideName != null) {
                                        linkLineSelected = true;

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (linkLineSelected) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    DesCanvPickUtil.clearSurfaceChangeMode();
                    MsgHandler.getHandler().linkSide(floorName, surfaceID,
                        sideName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-side step for extrude and revolve linking. The search is the same as in linkLineHelper,
     * except that side names starting with "L" or "R" are cut down to that letter. So "L3" and
     * "R0" are sent as "L" and "R", and other names pass unchanged.
     */
    public void linkExtrudeRevolveHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkLineSelected = false;
                String floorName = "";
                String strSurfaceID = "";
                String sideName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                sideName = lineArray.getName();

                                // The cut is made before the line type is known, but the value
                                // reaches linkSide only when the line turns out to be a link line.
                                if (sideName.startsWith("L")) {
                                    sideName = "L";
                                } else if (sideName.startsWith("R")) {
                                    sideName = "R";
                                }

                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    floorName = tokens.nextToken().trim();
                                    strSurfaceID = tokens.nextToken().trim();

                                    if (lineType.equalsIgnoreCase("link") &&
                                            sideName != null) {
                                        linkLineSelected = true;

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (linkLineSelected) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    DesCanvPickUtil.clearSurfaceChangeMode();
                    MsgHandler.getHandler().linkSide(floorName, surfaceID,
                        sideName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Link-side step for plain line linking on floors. It takes the first link line on the ray and
     * passes the side name exactly as stored on the geometry.
     */
    public void linkLineHelper(MouseEvent e) {
        DesignCanvas.pickCanvas.setShapeLocation(e);
        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean linkLineSelected = false;
                String floorName = "";
                String strSurfaceID = "";
                String sideName = "";

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null)) &&
                            (shape.getName() != null)) {
                        Geometry geom = shape.getGeometry();

                        if (geom.getClass().getName()
                                    .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                            String shapeName = shape.getName();

                            if (!DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                LineArray lineArray = (LineArray) geom;
                                sideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shapeName,
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    floorName = tokens.nextToken().trim();
                                    strSurfaceID = tokens.nextToken().trim();

                                    if (lineType.equalsIgnoreCase("link") &&
                                            sideName != null) {
                                        linkLineSelected = true;

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (linkLineSelected) {
                    // As in the other link helpers, a non-numeric surface id throws here, before
                    // the change mode is cleared or linkSide is called.
                    Integer surfaceID = new Integer(strSurfaceID);
                    DesCanvPickUtil.clearSurfaceChangeMode();
                    MsgHandler.getHandler().linkSide(floorName, surfaceID,
                        sideName);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Holds "floor:surfaceId" keys of the activated floor surfaces collected at the current press
     * position; its only use is keeping duplicates out of the two parallel lists that follow.
     */
    List<String> keyList = new ArrayList<String>();
    /**
     * floorNameList and surfaceIDList are parallel: entry i of each describes the same candidate
     * surface, in the order it was first seen along the ray.
     */
    List<String> floorNameList = new ArrayList<String>();
    List<String> surfaceIDList = new ArrayList<String>();
    /**
     * Index of the candidate that the next press at the same spot will select; it wraps to 0 after
     * the last entry.
     */
    int selectedSurfaceIdx = 0;

    /**
     * Press handler for the Floor window. It resets the candidate lists when the press moves,
     * records the press point and walks all hits. Control-point boxes in surface change mode mark
     * the active point. Floor surfaces are collected as candidates on a plain press, or acted on
     * directly with Alt or Shift over the hovered surface. Cabinets are highlighted and selected,
     * Alt on a grab edge starts edge editing, and reference axes are selected. If nothing was
     * selected directly, the candidate lists supply the selection, cycling on repeated presses.
     */
    public void surfaceMousePressedHelper(MouseEvent e) {
        // a click at a new position starts a fresh list of overlapping surfaces
        if (DesignCanvas.startEdgeX != e.getX() ||
                DesignCanvas.startEdgeY != e.getY()) {
            keyList.clear();
            floorNameList.clear();
            surfaceIDList.clear();
            selectedSurfaceIdx = 0;
        }

        // The next press compares against these coordinates, which is what lets a repeat press at
        // the same pixel continue the cycle.
        DesignCanvas.startEdgeX = e.getX();
        DesignCanvas.startEdgeY = e.getY();
        // The surface mover receives the same point as its start, so a drag that follows begins
        // from this press.
        DesignCanvas.surfaceMover.surfaceStartX = e.getX();
        DesignCanvas.surfaceMover.surfaceStartY = e.getY();
        DesignCanvas.pickCanvas.setShapeLocation(e);

        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean fSelected = false;
                boolean speakerSelected = false;

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    // Control-point boxes count only while DesignCanvas.surfaceChangeMode is set;
                    // otherwise boxes are ignored here.
                    if (p != null && DesignCanvas.surfaceChangeMode &&
                            p.getClass().getName()
                                 .equalsIgnoreCase("com.sun.j3d.utils.geometry.Box")) {
                        Box box = (Box) p;
                        String controlPointName = box.getName();

                        // Exactly one of the six scales becomes 1.8 and the rest become 1.0,
                        // marking the picked control point; for example, "fPoint3" sets fT3Scale
                        // to 1.8. A box with any other name leaves the scales and changeVertexMode
                        // as they were.
                        if (controlPointName.equalsIgnoreCase("fPoint1")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.8;
                            DesCanvPickUtil.fT2Scale = 1.0;
                            DesCanvPickUtil.fT3Scale = 1.0;
                            DesCanvPickUtil.fT4Scale = 1.0;
                            DesCanvPickUtil.fT5Scale = 1.0;
                            DesCanvPickUtil.fT6Scale = 1.0;
                            DesCanvPickUtil.changeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint2")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.0;
                            DesCanvPickUtil.fT2Scale = 1.8;
                            DesCanvPickUtil.fT3Scale = 1.0;
                            DesCanvPickUtil.fT4Scale = 1.0;
                            DesCanvPickUtil.fT5Scale = 1.0;
                            DesCanvPickUtil.fT6Scale = 1.0;
                            DesCanvPickUtil.changeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint3")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.0;
                            DesCanvPickUtil.fT2Scale = 1.0;
                            DesCanvPickUtil.fT3Scale = 1.8;
                            DesCanvPickUtil.fT4Scale = 1.0;
                            DesCanvPickUtil.fT5Scale = 1.0;
                            DesCanvPickUtil.fT6Scale = 1.0;
                            DesCanvPickUtil.changeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint4")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.0;
                            DesCanvPickUtil.fT2Scale = 1.0;
                            DesCanvPickUtil.fT3Scale = 1.0;
                            DesCanvPickUtil.fT4Scale = 1.8;
                            DesCanvPickUtil.fT5Scale = 1.0;
                            DesCanvPickUtil.fT6Scale = 1.0;
                            DesCanvPickUtil.changeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint5")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.0;
                            DesCanvPickUtil.fT2Scale = 1.0;
                            DesCanvPickUtil.fT3Scale = 1.0;
                            DesCanvPickUtil.fT4Scale = 1.0;
                            DesCanvPickUtil.fT5Scale = 1.8;
                            DesCanvPickUtil.fT6Scale = 1.0;
                            DesCanvPickUtil.changeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint6")) {
                            DesCanvPickUtil.selectedControlPoint = controlPointName;
                            DesCanvPickUtil.fT1Scale = 1.0;
                            DesCanvPickUtil.fT2Scale = 1.0;
                            DesCanvPickUtil.fT3Scale = 1.0;
                            DesCanvPickUtil.fT4Scale = 1.0;
                            DesCanvPickUtil.fT5Scale = 1.0;
                            DesCanvPickUtil.fT6Scale = 1.8;
                            DesCanvPickUtil.changeVertexMode = true;
                        }

                        // Each existing control-point transform is read, given its scale and
                        // written back, using a fresh Transform3D per group. Transform3D.setScale
                        // keeps the rotation and translation, so the points stay in place and only
                        // grow or shrink.
                        Transform3D transform = new Transform3D();

                        if (DesCanvPickUtil.fTg1 != null) {
                            DesCanvPickUtil.fTg1.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT1Scale);
                            DesCanvPickUtil.fTg1.setTransform(transform);
                        }

                        if (DesCanvPickUtil.fTg2 != null) {
                            transform = new Transform3D();
                            DesCanvPickUtil.fTg2.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT2Scale);
                            DesCanvPickUtil.fTg2.setTransform(transform);
                        }

                        if (DesCanvPickUtil.fTg3 != null) {
                            transform = new Transform3D();
                            DesCanvPickUtil.fTg3.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT3Scale);
                            DesCanvPickUtil.fTg3.setTransform(transform);
                        }

                        if (DesCanvPickUtil.fTg4 != null) {
                            transform = new Transform3D();
                            DesCanvPickUtil.fTg4.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT4Scale);
                            DesCanvPickUtil.fTg4.setTransform(transform);
                        }

                        if (DesCanvPickUtil.fTg5 != null) {
                            transform = new Transform3D();
                            DesCanvPickUtil.fTg5.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT5Scale);
                            DesCanvPickUtil.fTg5.setTransform(transform);
                        }

                        if (DesCanvPickUtil.fTg6 != null) {
                            transform = new Transform3D();
                            DesCanvPickUtil.fTg6.getTransform(transform);
                            transform.setScale(DesCanvPickUtil.fT6Scale);
                            DesCanvPickUtil.fTg6.setTransform(transform);
                        }

                        // The swap to the shape changer happens on every Alt-press over a box in
                        // change mode, even for a box that matched no control-point name.
                        if (e.isAltDown()) {
                            DesCanvPickUtil.removeSurfaceMover();
                            DesCanvPickUtil.addSurfaceShapeChanger();
                        }
                    }

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null))) {
                        if ((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) {
                            Appearance app = shape.getAppearance();
                            String appName = app.getName();

                            Geometry geom = shape.getGeometry();

                            if (appName.equalsIgnoreCase("SurfaceApp")) {
                                // A press without Alt or Shift, or any press after a surface was
                                // already chosen directly, takes the first branch, which only
                                // gathers candidates. Alt or Shift presses before any direct
                                // choice take the second branch.
                                if (!(e.isAltDown() || e.isShiftDown()) ||
                                        fSelected) {
                                    // Candidates are gathered only outside vertex and edge change
                                    // modes and before any direct choice, so once fSelected is
                                    // set, later surface hits are ignored.
                                    if (!(DesCanvPickUtil.changeVertexMode ||
                                              DesCanvPickUtil.changeEdgeMode) &&
                                            !fSelected) {
                                        String floorName = shape.getName();
                                        String surfaceID = geom.getName();
                                        boolean isActivated = false;

                                        try {
                                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                            Surface surface = floor.getSurface(new Integer(
                                                        surfaceID));

                                            if (surface.isActivated()) {
                                                isActivated = true;
                                            }
                                        } catch (Exception ex) {
                                        }

                                        // For floor "Main" and surface "4" the key is "Main:4". A
                                        // surface already seen on an earlier press at the same
                                        // spot is not added again, which keeps the cycle order
                                        // stable.
                                        if (isActivated) {
                                            String key = floorName + ":" +
                                                surfaceID;

                                            if (!keyList.contains(key)) {
                                                keyList.add(key);
                                                floorNameList.add(floorName);
                                                surfaceIDList.add(surfaceID);
                                            }
                                        }
                                    }
                                } else {
                                    String floorName = shape.getName();
                                    String surfaceID = geom.getName();
                                    boolean isActivated = false;

                                    try {
                                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                        Surface surface = floor.getSurface(new Integer(
                                                    surfaceID));

                                        if (surface.isActivated()) {
                                            isActivated = true;
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // A modified press acts only on the surface the motion
                                    // listener last reported under the pointer, so other surfaces
                                    // crossed by the ray are left alone.
                                    if (isActivated &&
                                            DesignCanvasMouseMotionListener.mouseOverFloorName.equalsIgnoreCase(floorName) &&
                                            (new Integer(surfaceID)).intValue() == DesignCanvasMouseMotionListener.mouseOverSurfaceID) {
                                        // Alt shows the surface's control points and switches to
                                        // shape changing. Shift with the right button clears the
                                        // coordinate indicators, marks the surface as picked and
                                        // switches back to moving. Shift with any other button
                                        // only selects.
                                        if (e.isAltDown()) {
                                            DesCanvPickUtil.displayControlPoints(floorName,
                                                surfaceID);
                                            DesCanvPickUtil.removeSurfaceMover();
                                            DesCanvPickUtil.addSurfaceShapeChanger();
                                        } else if (e.isShiftDown() &&
                                                SwingUtilities.isRightMouseButton(e)) {
                                            DesCanvPickUtil.clearCoordIndicators();
                                            DesCanvPickUtil.setFloorSurfacePicked(floorName,
                                                surfaceID);
                                            DesCanvPickUtil.removeSurfaceShapeChanger();
                                            DesCanvPickUtil.addSurfaceMover();
                                        }

                                        // Setting fSelected here also skips the cycling step after
                                        // the loop, since the surface has already been chosen.
                                        fSelected = true;

                                        String selectedFName = DesignRoomFloorPanel.getSelectedFloorName();
                                        Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
                                        boolean alreadySelected = false;

                                        // The surface is sent to MsgHandler only if it is not
                                        // already the selected one. Ids are compared as strings,
                                        // so "4" matches a selected id of 4 but "04" does not.
                                        if (selectedFName != null &&
                                                selectedFName.length() > 0 &&
                                                selectedSurface != null) {
                                            String selectedSurfaceID = "" +
                                                selectedSurface.getID()
                                                               .intValue();

                                            if (selectedSurfaceID.equals(surfaceID) &&
                                                    selectedFName.equals(
                                                        floorName)) {
                                                alreadySelected = true;
                                            }
                                        }

                                        if (!alreadySelected) {
                                            MsgHandler.getHandler()
                                                      .setSurfaceSelected(floorName,
                                                surfaceID);
                                        }
                                    }
                                }
                            } else if (appName.startsWith("Cabinet:")) {
                                // Every cabinet shape hit is recoloured yellow (RGB 1, 1, 0), but
                                // only the first one under a BranchGroup reaches
                                // changeCabinetSelection; speakerSelected then blocks the rest. No
                                // activation check is made here.
                                String cabinetName = appName.substring(8);
                                ColoringAttributes colorA = new ColoringAttributes(1.0F,
                                        1.0F, 0.0F, ColoringAttributes.SHADE_GOURAUD);
                                app.setColoringAttributes(colorA);

                                Node parent = shape.getParent();

                                while ((parent != null) &&
                                        !(parent instanceof BranchGroup)) {
                                    parent = parent.getParent();
                                }

                                if (parent != null) {
                                    BranchGroup branchGroup = (BranchGroup) parent;
                                    String groupName = branchGroup.getName();

                                    if ((cabinetName != null) &&
                                            !speakerSelected) {
                                        MsgHandler.getHandler()
                                                  .changeCabinetSelection(cabinetName,
                                            groupName);
                                        speakerSelected = true;
                                    }
                                }
                            } else if (appName.equalsIgnoreCase(
                                        "SurfaceLineApp")) {
                                // Surface edge lines carry the appearance "SurfaceLineApp"; their
                                // shape name is "type:floor:surfaceId" and their geometry name is
                                // the side.
                                LineArray lineArray = (LineArray) geom;
                                Point3d point1 = new Point3d();
                                Point3d point2 = new Point3d();
                                lineArray.getCoordinate(0, point1);
                                lineArray.getCoordinate(1, point2);

                                String sideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shape.getName(),
                                    ":");

                                if (tokens.countTokens() == 3) {
                                    String lineType = tokens.nextToken().trim();
                                    String floorName = tokens.nextToken().trim();
                                    String strSurfaceID = tokens.nextToken()
                                                                .trim();
                                    boolean isActivated = false;

                                    try {
                                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                        Surface surface = floor.getSurface(new Integer(
                                                    strSurfaceID));

                                        if (surface.isActivated()) {
                                            isActivated = true;
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // Alt on an activated grab edge, while no vertex is being
                                    // edited, shows the control points and switches to shape
                                    // changing. If a floor and surface are then picked, it also
                                    // enters edge change mode for that side and redraws the grab
                                    // edges at 1.5.
                                    if (isActivated &&
                                            !DesCanvPickUtil.changeVertexMode &&
                                            lineType.equalsIgnoreCase("grab") &&
                                            e.isAltDown()) {
                                        DesCanvPickUtil.displayControlPoints(floorName,
                                            strSurfaceID);
                                        DesCanvPickUtil.removeSurfaceMover();
                                        DesCanvPickUtil.addSurfaceShapeChanger();

                                        if (DesCanvPickUtil.pickedF != null &&
                                                DesCanvPickUtil.pickedS != null) {
                                            DesCanvPickUtil.changeEdgeMode = true;
                                            DesCanvPickUtil.selectedSide = sideName;
                                            DesCanvPickUtil.displayGrabEdges(DesCanvPickUtil.pickedF.getName(),
                                                DesCanvPickUtil.pickedS.getID(),
                                                DesCanvPickUtil.selectedSide,
                                                (float) 1.5);
                                        }
                                    }
                                }
                            }
                        } else if (shape.getName() != null) {
                            // A shape with a name but no named appearance matters here only as a
                            // reference axis line, which is selected by name.
                            Geometry geom = shape.getGeometry();

                            if (geom.getClass().getName()
                                        .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                                String shapeName = shape.getName();

                                if (DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                    MsgHandler.getHandler()
                                              .setRefAxisSelected(shapeName);
                                }
                            }
                        }
                    }
                }

                // The cycle runs only when no hit was acted on directly. With candidates A, B and
                // C at one spot, the first press selects A and sets the index to 1. A second press
                // at the same pixel selects B, and a third selects C and wraps the index to 0. A
                // single candidate is chosen directly without touching the index.
                if (!fSelected) {
                    String floorName = "";
                    String surfaceID = "";

                    // repeated clicks on the same spot cycle through overlapping surfaces
                    if (surfaceIDList.size() == 1) {
                        fSelected = true;
                        floorName = floorNameList.get(0);
                        surfaceID = surfaceIDList.get(0);
                    } else if (surfaceIDList.size() > 1) {
                        fSelected = true;
                        floorName = floorNameList.get(selectedSurfaceIdx);
                        surfaceID = surfaceIDList.get(selectedSurfaceIdx);
                        selectedSurfaceIdx++;

                        if (selectedSurfaceIdx == surfaceIDList.size()) {
                            selectedSurfaceIdx = 0;
                        }
                    }

                    if (fSelected) {
                        // Same guard as in the loop: a surface that is already selected is not
                        // sent to setSurfaceSelected again.
                        String selectedFName = DesignRoomFloorPanel.getSelectedFloorName();
                        Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
                        boolean alreadySelected = false;

                        if (selectedFName != null &&
                                selectedFName.length() > 0 &&
                                selectedSurface != null) {
                            String selectedSurfaceID = "" +
                                selectedSurface.getID().intValue();

                            if (selectedSurfaceID.equals(surfaceID) &&
                                    selectedFName.equals(floorName)) {
                                alreadySelected = true;
                            }
                        }

                        if (!alreadySelected) {
                            MsgHandler.getHandler()
                                      .setSurfaceSelected(floorName, surfaceID);
                        }
                    }
                }

                // Surface change mode ends when it is on, no vertex or edge edit is under way, and
                // either no surface was chosen or a cabinet was selected on this press.
                if ((DesignCanvas.surfaceChangeMode && !fSelected &&
                        !DesCanvPickUtil.changeVertexMode &&
                        !DesCanvPickUtil.changeEdgeMode) ||
                        ((DesignCanvas.surfaceChangeMode && speakerSelected) &&
                        !DesCanvPickUtil.changeVertexMode &&
                        !DesCanvPickUtil.changeEdgeMode)) {
                    DesCanvPickUtil.clearSurfaceChangeMode();
                }
            } else if (DesignCanvas.surfaceChangeMode) {
                DesCanvPickUtil.clearSurfaceChangeMode();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Object-window counterpart of the floor cycling state: keys of the form "object:surfaceId",
     * parallel name and id lists, and the index of the next candidate.
     */
    List<String> objKeyList = new ArrayList<String>();
    List<String> objNameList = new ArrayList<String>();
    List<String> objSurfaceIDList = new ArrayList<String>();
    int selectedObjSurfaceIdx = 0;

    /**
     * Press handler for the Object window, built like the floor handler. It collects candidates
     * with cycling on plain presses and acts directly with Alt or Shift over the hovered object
     * surface. It also selects cabinets, starts edge editing with Alt on grab edges, and selects
     * reference axes. It differs by testing activation before branching, by supporting open-ended
     * "nPoint" control points besides four fixed ones, and by using four-token edge names.
     */
    public void objectMousePressedHelper(MouseEvent e) {
        if (DesignCanvas.startEdgeX != e.getX() ||
                DesignCanvas.startEdgeY != e.getY()) {
            objKeyList.clear();
            objNameList.clear();
            objSurfaceIDList.clear();
            selectedObjSurfaceIdx = 0;
        }

        DesignCanvas.startEdgeX = e.getX();
        DesignCanvas.startEdgeY = e.getY();
        DesignCanvas.objMover.objStartX = e.getX();
        DesignCanvas.objMover.objStartY = e.getY();
        DesignCanvas.pickCanvas.setShapeLocation(e);

        try {
            PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

            if (results != null && results.length > 0) {
                boolean oSelected = false;
                boolean speakerSelected = false;

                for (int i = 0; i < results.length; i++) {
                    PickResult result = results[i];

                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                    // As with floors, control boxes matter only while DesignCanvas.objChangeMode
                    // is set.
                    if (p != null && DesignCanvas.objChangeMode &&
                            p.getClass().getName()
                                 .equalsIgnoreCase("com.sun.j3d.utils.geometry.Box")) {
                        Box box = (Box) p;
                        String controlPointName = box.getName();

                        // The four fixed control points use the same 1.8 versus 1.0 scheme as
                        // floors; for example, "fPoint2" sets oT2Scale to 1.8.
                        if (controlPointName.equalsIgnoreCase("fPoint1")) {
                            DesCanvPickOUtil.oselectedControlPoint = controlPointName;
                            DesCanvPickOUtil.oT1Scale = 1.8;
                            DesCanvPickOUtil.oT2Scale = 1.0;
                            DesCanvPickOUtil.oT3Scale = 1.0;
                            DesCanvPickOUtil.oT4Scale = 1.0;
                            DesCanvPickOUtil.ochangeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint2")) {
                            DesCanvPickOUtil.oselectedControlPoint = controlPointName;
                            DesCanvPickOUtil.oT1Scale = 1.0;
                            DesCanvPickOUtil.oT2Scale = 1.8;
                            DesCanvPickOUtil.oT3Scale = 1.0;
                            DesCanvPickOUtil.oT4Scale = 1.0;
                            DesCanvPickOUtil.ochangeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint3")) {
                            DesCanvPickOUtil.oselectedControlPoint = controlPointName;
                            DesCanvPickOUtil.oT1Scale = 1.0;
                            DesCanvPickOUtil.oT2Scale = 1.0;
                            DesCanvPickOUtil.oT3Scale = 1.8;
                            DesCanvPickOUtil.oT4Scale = 1.0;
                            DesCanvPickOUtil.ochangeVertexMode = true;
                        } else if (controlPointName.equalsIgnoreCase("fPoint4")) {
                            DesCanvPickOUtil.oselectedControlPoint = controlPointName;
                            DesCanvPickOUtil.oT1Scale = 1.0;
                            DesCanvPickOUtil.oT2Scale = 1.0;
                            DesCanvPickOUtil.oT3Scale = 1.0;
                            DesCanvPickOUtil.oT4Scale = 1.8;
                            DesCanvPickOUtil.ochangeVertexMode = true;
                        } else if (controlPointName.startsWith("nPoint")) {
                            DesCanvPickOUtil.oselectedControlPoint = controlPointName;

                            Iterator it = DesCanvPickOUtil.oTGMap.entrySet()
                                                                 .iterator();

                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                String key = (String) entry.getKey();
                                TransformGroup tG = (TransformGroup) entry.getValue();
                                double scaleVal = 1.0;

                                if (controlPointName.equalsIgnoreCase(key)) {
                                    scaleVal = 1.8;
                                }

                                DesCanvPickOUtil.oTScaleMap.put(key,
                                    new Double(scaleVal));

                                Transform3D transform = new Transform3D();
                                tG.getTransform(transform);
                                transform.setScale(scaleVal);
                                tG.setTransform(transform);
                            }

                            DesCanvPickOUtil.ochangeVertexMode = true;
                        }

                        // The four fixed point transforms are re-applied afterwards with their
                        // stored scales. This happens after an nPoint pick too, where those scales
                        // keep their earlier values.
                        Transform3D transform = new Transform3D();

                        if (DesCanvPickOUtil.oTg1 != null) {
                            DesCanvPickOUtil.oTg1.getTransform(transform);
                            transform.setScale(DesCanvPickOUtil.oT1Scale);
                            DesCanvPickOUtil.oTg1.setTransform(transform);
                        }

                        if (DesCanvPickOUtil.oTg2 != null) {
                            transform = new Transform3D();
                            DesCanvPickOUtil.oTg2.getTransform(transform);
                            transform.setScale(DesCanvPickOUtil.oT2Scale);
                            DesCanvPickOUtil.oTg2.setTransform(transform);
                        }

                        if (DesCanvPickOUtil.oTg3 != null) {
                            transform = new Transform3D();
                            DesCanvPickOUtil.oTg3.getTransform(transform);
                            transform.setScale(DesCanvPickOUtil.oT3Scale);
                            DesCanvPickOUtil.oTg3.setTransform(transform);
                        }

                        if (DesCanvPickOUtil.oTg4 != null) {
                            transform = new Transform3D();
                            DesCanvPickOUtil.oTg4.getTransform(transform);
                            transform.setScale(DesCanvPickOUtil.oT4Scale);
                            DesCanvPickOUtil.oTg4.setTransform(transform);
                        }

                        if (e.isAltDown()) {
                            DesCanvPickOUtil.removeObjMover();
                            DesCanvPickOUtil.addObjShapeChanger();
                        }
                    }

                    if (shape != null &&
                            ((shape.getName() == null) ||
                                  !shape.getName().equals("Ray")) &&
                            (((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) ||
                            (shape.getName() != null))) {
                        if ((shape.getAppearance() != null) &&
                                (shape.getAppearance().getName() != null)) {
                            Appearance app = shape.getAppearance();
                            String appName = app.getName();

                            Geometry geom = shape.getGeometry();

                            if (appName.equalsIgnoreCase("ObjApp")) {
                                String objName = shape.getName();
                                String objSurfaceID = geom.getName();
                                boolean isActivated = false;

                                try {
                                    Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                    ObjSurface surface = obj.getSurface(new Integer(
                                                objSurfaceID));

                                    if (surface.isActivated()) {
                                        isActivated = true;
                                    }
                                } catch (Exception ex) {
                                }

                                // Inactive object surfaces are skipped before any branching, so
                                // they are neither collected nor acted on.
                                if (isActivated) {
                                    if (!(e.isAltDown() || e.isShiftDown()) ||
                                            oSelected) {
                                        if (!(DesCanvPickOUtil.ochangeVertexMode ||
                                                  DesCanvPickOUtil.ochangeEdgeMode) &&
                                                !oSelected) {
                                            String key = objName + ":" +
                                                objSurfaceID;

                                            if (!objKeyList.contains(key)) {
                                                objKeyList.add(key);
                                                objNameList.add(objName);
                                                objSurfaceIDList.add(objSurfaceID);
                                            }
                                        }
                                    } else {
                                        // As for floors, a modified press acts only on the surface
                                        // the motion listener last reported under the pointer.
                                        if (DesignCanvasMouseMotionListener.mouseOverObjName.equalsIgnoreCase(objName) &&
                                                (new Integer(objSurfaceID)).intValue() == DesignCanvasMouseMotionListener.mouseOverObjSurfaceID) {
                                            // Alt shows the object surface's control points and
                                            // swaps in the shape changer. Shift with the right
                                            // button clears the indicators, marks the surface as
                                            // picked and swaps the mover back in.
                                            if (e.isAltDown()) {
                                                DesCanvPickOUtil.displayOControlPoints(objName,
                                                    objSurfaceID);
                                                DesCanvPickOUtil.removeObjMover();
                                                DesCanvPickOUtil.addObjShapeChanger();
                                            } else if (e.isShiftDown() &&
                                                    SwingUtilities.isRightMouseButton(e)) {
                                                DesCanvPickOUtil.clearOCoordIndicators();
                                                DesCanvPickOUtil.setObjObjSurfacePicked(objName,
                                                    objSurfaceID);
                                                DesCanvPickOUtil.removeObjShapeChanger();
                                                DesCanvPickOUtil.addObjMover();
                                            }

                                            oSelected = true;

                                            String selectedOName = DesignRoomObjPanel.getSelectedObjName();
                                            ObjSurface selectedOS = DesignRoomObjPanel.selectedSurface;
                                            boolean alreadySelected = false;

                                            if (selectedOName != null &&
                                                    selectedOName.length() > 0 &&
                                                    selectedOS != null) {
                                                String selectedOSID = "" +
                                                    selectedOS.getID()
                                                              .intValue();

                                                if (selectedOSID.equals(objSurfaceID) &&
                                                        selectedOName.equals(
                                                            objName)) {
                                                    alreadySelected = true;
                                                }
                                            }

                                            // The surface goes through setObjSurfaceSelected only
                                            // when it is not the one already selected.
                                            if (!alreadySelected) {
                                                MsgHandler.getHandler()
                                                          .setObjSurfaceSelected(objName,
                                                    objSurfaceID);
                                            }
                                        }
                                    }
                                }
                            } else if (appName.startsWith("Cabinet:")) {
                                // Cabinet hits are handled as in the floor handler: each is
                                // recoloured yellow, and only the first one under a BranchGroup is
                                // selected.
                                String cabinetName = appName.substring(8);
                                ColoringAttributes colorA = new ColoringAttributes(1.0F,
                                        1.0F, 0.0F, ColoringAttributes.SHADE_GOURAUD);
                                app.setColoringAttributes(colorA);

                                Node parent = shape.getParent();

                                while ((parent != null) &&
                                        !(parent instanceof BranchGroup)) {
                                    parent = parent.getParent();
                                }

                                if (parent != null) {
                                    BranchGroup branchGroup = (BranchGroup) parent;
                                    String groupName = branchGroup.getName();

                                    if ((cabinetName != null) &&
                                            !speakerSelected) {
                                        MsgHandler.getHandler()
                                                  .changeCabinetSelection(cabinetName,
                                            groupName);
                                        speakerSelected = true;
                                    }
                                }
                            } else if (appName.equalsIgnoreCase("ObjLineApp")) {
                                // Object edge lines use the appearance "ObjLineApp" and four-token
                                // names such as "Obj:grab:Desk:2", whose first token is dropped.
                                LineArray lineArray = (LineArray) geom;
                                Point3d point1 = new Point3d();
                                Point3d point2 = new Point3d();
                                lineArray.getCoordinate(0, point1);
                                lineArray.getCoordinate(1, point2);

                                String sideName = lineArray.getName();

                                StringTokenizer tokens = new StringTokenizer(shape.getName(),
                                    ":");

                                if (tokens.countTokens() == 4) {
                                    tokens.nextToken();
                                    String lineType = tokens.nextToken().trim();
                                    String objName = tokens.nextToken().trim();
                                    String strObjSurfaceID = tokens.nextToken()
                                                                   .trim();
                                    boolean isActivated = false;

                                    try {
                                        Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                        ObjSurface surface = obj.getSurface(new Integer(
                                                    strObjSurfaceID));

                                        if (surface.isActivated()) {
                                            isActivated = true;
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // Same Alt-on-grab-edge rule as for floors, using the object
                                    // picking state and redrawing the grab edges at 1.5.
                                    if (isActivated &&
                                            !DesCanvPickOUtil.ochangeVertexMode &&
                                            lineType.equalsIgnoreCase("grab") &&
                                            e.isAltDown()) {
                                        DesCanvPickOUtil.displayOControlPoints(objName,
                                            strObjSurfaceID);
                                        DesCanvPickOUtil.removeObjMover();
                                        DesCanvPickOUtil.addObjShapeChanger();

                                        if (DesCanvPickOUtil.pickedObj != null &&
                                                DesCanvPickOUtil.pickedOS != null) {
                                            DesCanvPickOUtil.ochangeEdgeMode = true;
                                            DesCanvPickOUtil.oselectedSide = sideName;
                                            DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(),
                                                DesCanvPickOUtil.pickedOS.getID(),
                                                DesCanvPickOUtil.oselectedSide,
                                                (float) 1.5);
                                        }
                                    }
                                }
                            }
                        } else if (shape.getName() != null) {
                            // As in the floor handler, a named shape without a named appearance is
                            // selected only if it is a reference axis line.
                            Geometry geom = shape.getGeometry();

                            if (geom.getClass().getName()
                                        .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                                String shapeName = shape.getName();

                                if (DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                    MsgHandler.getHandler()
                                              .setRefAxisSelected(shapeName);
                                }
                            }
                        }
                    }
                }

                // Object cycling works as for floors: a single candidate is selected outright, and
                // several are selected in turn on repeated presses at the same pixel.
                if (!oSelected) {
                    String objName = "";
                    String objSurfaceID = "";

                    if (objSurfaceIDList.size() == 1) {
                        oSelected = true;
                        objName = objNameList.get(0);
                        objSurfaceID = objSurfaceIDList.get(0);
                    } else if (objSurfaceIDList.size() > 1) {
                        oSelected = true;
                        objName = objNameList.get(selectedObjSurfaceIdx);
                        objSurfaceID = objSurfaceIDList.get(selectedObjSurfaceIdx);
                        selectedObjSurfaceIdx++;

                        if (selectedObjSurfaceIdx == objSurfaceIDList.size()) {
                            selectedObjSurfaceIdx = 0;
                        }
                    }

                    if (oSelected) {
                        String selectedOName = DesignRoomObjPanel.getSelectedObjName();
                        ObjSurface selectedOS = DesignRoomObjPanel.selectedSurface;
                        boolean alreadySelected = false;

                        if (selectedOName != null &&
                                selectedOName.length() > 0 &&
                                selectedOS != null) {
                            String selectedOSID = "" +
                                selectedOS.getID().intValue();

                            if (selectedOSID.equals(objSurfaceID) &&
                                    selectedOName.equals(objName)) {
                                alreadySelected = true;
                            }
                        }

                        if (!alreadySelected) {
                            MsgHandler.getHandler()
                                      .setObjSurfaceSelected(objName,
                                objSurfaceID);
                        }
                    }
                }

                // Object change mode ends under the same conditions as the floor one, with the
                // object flags.
                if ((DesignCanvas.objChangeMode && !oSelected &&
                        !DesCanvPickOUtil.ochangeVertexMode &&
                        !DesCanvPickOUtil.ochangeEdgeMode) ||
                        ((DesignCanvas.objChangeMode && speakerSelected) &&
                        !DesCanvPickOUtil.ochangeVertexMode &&
                        !DesCanvPickOUtil.ochangeEdgeMode)) {
                    DesCanvPickOUtil.clearObjChangeMode();
                }
            } else if (DesignCanvas.objChangeMode) {
                DesCanvPickOUtil.clearObjChangeMode();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Single entry point for presses, serving only the first matching mode. If a from, to or
     * rotation-point step is active, the press goes to selectFromToRotationPt. Otherwise it tries,
     * in order: the select modes, extrude, distance, the link modes, Ctrl presses per window, and
     * plain Floor and Object presses. Any other case falls through to cabinet, reading-label and
     * reference-axis handling.
     */
    public void mousePressed(MouseEvent e) {
        if (!((DesignPanelDisplay.clMoveByFromMode ||
                    DesignPanelDisplay.clMoveByToMode ||
                    DesignPanelDisplay.clCopyByFromMode ||
                    DesignPanelDisplay.clCopyByToMode ||
                    DesignPanelDisplay.clRotateByPointMode))) {
            // Move-by select clears the 3D graphs and then runs the floor, cabinet and object
            // pickers on the same press, so one press can add components of more than one kind.
            if (DesignPanelDisplay.clMoveBySelectMode) {
                SimulationUtil.clear3DGraphs();

                mousePressedFloorCommandMoveBy(e);
                mousePressedClCabinetSelect(e);
                mousePressedObjCommandMoveBy(e);

                return;
            } else if (DesignPanelDisplay.clCopyBySelectMode ||
                    DesignPanelDisplay.clRotateBySelectMode ||
                    DesignPanelDisplay.clAF_Select_Mode) {
                // Copy-by, rotate-by and array selection use the pickers that take every matching
                // surface along the ray, plus the nearest-cabinet picker.
                SimulationUtil.clear3DGraphs();

                mousePressedFloorClCopyByRotateBy(e);
                mousePressedClCabinetSelect(e);
                mousePressedObjClCopyByRotateBy(e);

                return;
            } else if (DesignPanelDisplay.extrudeBy.isSelected()) {
                // Extrude-by is read from the selected state of DesignPanelDisplay.extrudeBy
                // rather than from a mode flag, and unlike the command modes it does not clear the
                // 3D graphs first.
                mousePressedObjExtrudeBy(e);

                return;
            } else if (((DesignPanelDisplay.clDistanceFromMode ||
                        DesignPanelDisplay.clDistanceToMode))) {
                SimulationUtil.clear3DGraphs();

                DesignCanvas.pickCanvas.setShapeLocation(e);
                // The distance step uses only marker spheres; showDistance places the pick shape
                // again itself.
                showDistance(e);

                return;
            } else if (DesignCanvas.linkVertexEnabled) {
                // The link modes are tested in a fixed order, so if several link flags were set at
                // once, only the first one listed would be served.
                linkVertexHelper(e);

                return;
            } else if ((DesignCanvas.linkExtrudeEnabled) ||
                    (DesignCanvas.linkRevolveEnabled)) {
                linkExtrudeRevolveHelper(e);

                return;
            } else if (DesignCanvas.linkArcEnabled) {
                linkArcRevolveHelper(e);

                return;
            } else if (DesignCanvas.linkLineEnabled) {
                linkLineHelper(e);

                return;
            } else if (DesignCanvas.linkObjVertexEnabled) {
                linkObjVertexHelper(e);

                return;
            } else if (DesignCanvas.linkObjLineEnabled) {
                linkObjLineHelper(e);

                return;
            } else if ((DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                            "CabinetConfig")) && (e.isControlDown())) {
                // The Ctrl checks come before the plain window checks, so in the Floor or Object
                // window a Ctrl-press goes to the PickDelete helpers instead of normal selection.
                SimulationUtil.clear3DGraphs();
                DesignPanelDisplayUtil.resetCommandLineImpl(false);
                mousePressedDeleteCabinets(e);

                return;
            } else if ((DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                            "Floor")) && (e.isControlDown())) {
                SimulationUtil.clear3DGraphs();
                DesignPanelDisplayUtil.resetCommandLineImpl(false);
                mousePressedDeleteSurfaces(e);

                return;
            } else if ((DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                            "Object")) && (e.isControlDown())) {
                SimulationUtil.clear3DGraphs();
                DesignPanelDisplayUtil.resetCommandLineImpl(false);
                mousePressedDeleteObjSurfaces(e);

                return;
            } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                        "Floor")) {
                surfaceMousePressedHelper(e);

                return;
            } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                        "Object")) {
                objectMousePressedHelper(e);

                return;
            }

            // Only presses outside all the modes and windows above reach this point; the press
            // point is recorded as the cabinet mover's start.
            DesignCanvas.cabinetMover.cabinetStartX = e.getX();
            DesignCanvas.cabinetMover.cabinetStartY = e.getY();
            DesignCanvas.pickCanvas.setShapeLocation(e);

            try {
                // Set when this press removed a pinned label, which keeps the same press from
                // pinning a new one at the end.
                boolean textRemoved = false;
                PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();

                if (results != null && results.length > 0) {
                    for (int i = 0; i < results.length; i++) {
                        PickResult result = results[i];

                        Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                        Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);

                        if (p != null) {
                            if (p.getClass().getName()
                                     .equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                                Appearance app = p.getAppearance();

                                // A sphere with a named appearance is passed to selectMIC by its
                                // primitive name, and the search stops there.
                                if (app.getName() != null) {
                                    String micName = p.getName();
                                    MsgHandler.getHandler().selectMIC(micName);

                                    break;
                                } else {
                                    String geomName = p.getName();

                                    // A sphere with no appearance name whose name begins with
                                    // "SPL_Value = " or "Time_Value = " is a reading marker,
                                    // located by the translation of its parent TransformGroup.
                                    if (geomName != null &&
                                            (geomName.startsWith(
                                                    "SPL_Value = ") ||
                                                geomName.startsWith(
                                                    "Time_Value = "))) {
                                        TransformGroup tG = (TransformGroup) p.getParent();
                                        Transform3D transform = new Transform3D();
                                        tG.getTransform(transform);

                                        Vector3d vec = new Vector3d();
                                        // transform.get(Vector3d) extracts the translation, which
                                        // is the key under which a pinned label for this marker
                                        // was stored.
                                        transform.get(vec);

                                        // ctrl-click removes a pinned reading label
                                        if (e.isControlDown() &&
                                                (savedTextMap.get(vec) != null)) {
                                            // detach needs ALLOW_DETACH, which is set on every
                                            // label group when it is pinned below.
                                            BranchGroup bG = savedTextMap.get(vec);
                                            bG.detach();
                                            savedTextMap.remove(vec);
                                            DesignCanvasMouseMotionListener.resetSelectedReading();
                                            textRemoved = true;
                                        }
                                    }
                                }
                            } else if (p.getClass().getName()
                                            .equalsIgnoreCase("com.sun.j3d.utils.geometry.Box")) {
                                Appearance app = p.getAppearance();

                                String geomName = p.getName();

                                // Box markers follow the same rule as sphere markers, checked here
                                // in one condition.
                                if (app.getName() == null && geomName != null &&
                                        (geomName.startsWith("SPL_Value = ") ||
                                            geomName.startsWith(
                                                "Time_Value = "))) {
                                    TransformGroup tG = (TransformGroup) p.getParent();
                                    Transform3D transform = new Transform3D();
                                    tG.getTransform(transform);

                                    Vector3d vec = new Vector3d();
                                    transform.get(vec);

                                    if (e.isControlDown() &&
                                            (savedTextMap.get(vec) != null)) {
                                        BranchGroup bG = savedTextMap.get(vec);
                                        bG.detach();
                                        savedTextMap.remove(vec);
                                        DesignCanvasMouseMotionListener.resetSelectedReading();
                                        textRemoved = true;
                                    }
                                }
                            }
                        }

                        if (shape != null &&
                                ((shape.getName() == null) ||
                                      !shape.getName().equals("Ray")) &&
                                (((shape.getAppearance() != null) &&
                                    (shape.getAppearance().getName() != null)) ||
                                (shape.getName() != null))) {
                            if ((shape.getAppearance() != null) &&
                                    (shape.getAppearance().getName() != null)) {
                                Appearance app = shape.getAppearance();
                                String appName = app.getName();

                                // A cabinet shape is recoloured yellow as soon as it is hit,
                                // before the activation test; only an activated cabinet is
                                // selected and ends the search.
                                if (appName.startsWith("Cabinet:")) {
                                    String cabinetName = appName.substring(8);

                                    ColoringAttributes colorA = new ColoringAttributes(1.0F,
                                            1.0F, 0.0F, ColoringAttributes.SHADE_GOURAUD);
                                    app.setColoringAttributes(colorA);

                                    Node parent = shape.getParent();

                                    while ((parent != null) &&
                                            !(parent instanceof BranchGroup)) {
                                        parent = parent.getParent();
                                    }

                                    if (parent != null) {
                                        BranchGroup branchGroup = (BranchGroup) parent;
                                        String groupName = branchGroup.getName();

                                        if (cabinetName != null) {
                                            boolean isActivated = false;

                                            try {
                                                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                                                Cabinet cabinet = group.getCabinet(cabinetName);

                                                if (cabinet.isActivated()) {
                                                    isActivated = true;
                                                }
                                            } catch (Exception exc) {
                                            }

                                            if (isActivated) {
                                                MsgHandler.getHandler()
                                                          .changeCabinetSelection(cabinetName,
                                                    groupName);

                                                // Shift in the cabinet window also adds the cabinet
                                                // mover, which starts from the point recorded above.
                                                if (e.isShiftDown() &&
                                                        (DesignPanelDisplay.currentWindow.equalsIgnoreCase(
                                                                "CabinetConfig"))) {
                                                    DesCanvPickUtil.addCabinetMover();
                                                }

                                                break;
                                            }
                                        }
                                    }
                                }
                            } else if (shape.getName() != null) {
                                Geometry geom = shape.getGeometry();

                                if (geom.getClass().getName()
                                            .equalsIgnoreCase("javax.media.j3d.LineArray")) {
                                    String shapeName = shape.getName();

                                    // A reference axis line is selected by its name and ends the
                                    // search.
                                    if (DesignRoomRefAxisPanel.refAxisExists(shapeName)) {
                                        MsgHandler.getHandler()
                                                  .setRefAxisSelected(shapeName);

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // currVec is the position of the reading under the pointer, as last set by the
                // motion listener; null means there is nothing to pin.
                Vector3d vec = DesignCanvasMouseMotionListener.currVec;

                // pin the reading currently under the mouse as a 3D label
                if (!textRemoved && vec != null &&
                        savedTextMap.get(vec) == null) {
                    // Each pinned label gets its own detachable BranchGroup, so a Ctrl-press or
                    // clearTexts can remove it later.
                    BranchGroup splBG = new BranchGroup();
                    splBG.setCapability(BranchGroup.ALLOW_DETACH);

                    // The marker sits half the text offset above the reading, and the text sits a
                    // full offset plus 1.0 above it. For z = 2 and an offset of 4, the marker is
                    // at z = 4 and the text at z = 7.
                    Point3d flag = new Point3d(vec.x, vec.y,
                            vec.z +
                            (DesignCanvasMouseMotionListener.textOffset / 2.0));

                    // Labels are drawn in dark blue (0, 0, 0.5), showing the current reading as
                    // text.
                    draw3DText(splBG,
                        new Point3d(vec.x, vec.y,
                            vec.z + DesignCanvasMouseMotionListener.textOffset +
                            1.0), new Color3f(0.0F, 0.0F, 0.5F),
                        DesignCanvasMouseMotionListener.currReading, flag);
                    DesignCanvas.root.addChild(splBG);

                    // The map key is the Vector3d from the motion listener. Vector3d compares by
                    // component values, so a later marker at the same position finds this entry.
                    savedTextMap.put(vec, splBG);
                    DesignCanvasMouseMotionListener.resetSelectedReading();
                }
            } catch (Exception ex) {
            }
        } else {
            SimulationUtil.clear3DGraphs();
            selectFromToRotationPt(e);
        }
    }

    /**
     * Pinned labels keyed by position, shared by every listener instance; each value is the group
     * that was added to DesignCanvas.root.
     */
    public static Map<Vector3d, BranchGroup> savedTextMap = new HashMap<Vector3d, BranchGroup>();

    /**
     * Detaches every pinned label from the scene and then empties the map. Iterating first and
     * clearing afterwards avoids changing the map during iteration.
     */
    public static void clearTexts() {
        Iterator it = savedTextMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            BranchGroup bG = (BranchGroup) entry.getValue();
            bG.detach();
        }

        savedTextMap.clear();
    }

    /**
     * Builds a pinned label inside textHolderBG: extruded 3D text at position, scaled with the
     * viewing distance, plus a small cylinder at flag.
     */
    public static void draw3DText(BranchGroup textHolderBG, Point3d position,
        Color3f color, String txt, Point3d flag) {
        // Text size follows the viewing distance: a distance of 100 gives a scale of 2.0. A result
        // of zero or less leaves the transform unscaled.
        double scaleFactor = DistUtil.getViewDistance() / 50.0;

        try {
            Font my2DFont = new Font("Helvatica", Font.PLAIN, 1);
            FontExtrusion myExtrude = new FontExtrusion();
            // Font3D with a default FontExtrusion turns the 2D font outline into solid glyphs, and
            // the Text3D uses that font for the string.
            Font3D my3DFont = new Font3D(my2DFont, myExtrude);
            Text3D text = new Text3D();
            text.setFont3D(my3DFont);
            text.setString(txt);

            Appearance textApp = new Appearance();
            textApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

            ColoringAttributes textColor = new ColoringAttributes(color.x,
                    color.y, color.z, ColoringAttributes.SHADE_GOURAUD);
            textApp.setColoringAttributes(textColor);

            // Java 3D reorients an OrientedShape3D as the view changes, which keeps the text
            // turned toward the viewer.
            OrientedShape3D shape3D = new OrientedShape3D();
            shape3D.addGeometry(text);
            shape3D.setAppearance(textApp);
            shape3D.setCapability(OrientedShape3D.ALLOW_GEOMETRY_READ);
            shape3D.setCapability(OrientedShape3D.ALLOW_APPEARANCE_READ);

            TransformGroup tG = new TransformGroup();
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

            Transform3D transform = new Transform3D();
            // A 90° rotation about X maps the +Y axis to +Z, so text laid out in the XY plane
            // stands in the XZ plane with its top pointing along +Z.
            transform.rotX(Math.toRadians(90.0));

            if (scaleFactor > 0.0) {
                transform.setScale(scaleFactor);
            }

            // setTranslation replaces only the translation part, leaving the rotation and scale
            // set above in place.
            transform.setTranslation(new Vector3d(position.x, position.y,
                    position.z));
            tG.setTransform(transform);

            tG.addChild(shape3D);

            // Cylinder is centred on its origin with its axis along Y. After the same 90° X
            // rotation its axis runs along Z, and the shift by half its height makes it span
            // flag.z to flag.z + 0.5, with radius 0.25.
            float height = (float) 0.5;

            TransformGroup tG2 = new TransformGroup();
            Transform3D transform2 = new Transform3D();
            transform2.rotX(Math.toRadians(90.0));
            transform2.setTranslation(new Vector3d(flag.x, flag.y,
                    flag.z + (height / 2.0)));
            tG2.setTransform(transform2);

            Cylinder cone = new Cylinder((float) 0.25, height);

            tG2.addChild(cone);

            // Text and cylinder are wrapped in one detachable group, and adding it to the holder
            // is the last step. Any exception during construction therefore leaves the holder
            // unchanged.
            BranchGroup textBG = new BranchGroup();
            textBG.setCapability(BranchGroup.ALLOW_DETACH);
            textBG.addChild(tG);
            textBG.addChild(tG2);
            textHolderBG.addChild(textBG);
        } catch (Exception ex) {
        }
    }

    /**
     * On release, once no surface move or shape change is running, the surface change mode is
     * cleared. Then, in the Floor window with no command-line mode active, the selected floor
     * surface is highlighted again through the design canvas. The same is then done for object
     * surfaces in the Object window.
     */
    public void mouseReleased(MouseEvent e) {
        if (!DesignCanvas.surfaceMover.surfaceMoving &&
                !DesignCanvas.surfaceShapeChanger.surfaceShapeChanging) {
            DesCanvPickUtil.clearSurfaceChangeMode();

            Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;

            // All seventeen command-line flags, including the distance steps, must be off before
            // the selected surface is highlighted.
            if (selectedSurface != null &&
                    DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor") &&
                    (!DesignPanelDisplay.clMoveBySelectMode &&
                      !DesignPanelDisplay.clMoveByFromMode &&
                      !DesignPanelDisplay.clDistanceFromMode &&
                      !DesignPanelDisplay.clDistanceToMode &&
                      !DesignPanelDisplay.clMoveByToMode &&
                      !DesignPanelDisplay.clCopyBySelectMode &&
                      !DesignPanelDisplay.clCopyByFromMode &&
                      !DesignPanelDisplay.clCopyByToMode &&
                      !DesignPanelDisplay.clRotateBySelectMode &&
                      !DesignPanelDisplay.clRotateByPointMode &&
                      !DesignPanelDisplay.clRotateByAxisMode &&
                      !DesignPanelDisplay.clRotateByAngleMode &&
                      !DesignPanelDisplay.clRotateByKeepMode &&
                      !DesignPanelDisplay.clAF_Select_Mode &&
                      !DesignPanelDisplay.clAF_Dir_Mode &&
                      !DesignPanelDisplay.clAF_Num_Array_Mode &&
                      !DesignPanelDisplay.clAF_Space_Mode)) {
                MsgHandler.getHandler().getDesignCanvas()
                          .highlightSurface(selectedSurface);
            }
        }

        // The object part runs independently of the floor part, so both checks happen on every
        // release.
        if (!DesignCanvas.objMover.objMoving &&
                !DesignCanvas.objShapeChanger.objShapeChanging) {
            DesCanvPickOUtil.clearObjChangeMode();

            ObjSurface selectedObj = DesignRoomObjPanel.selectedSurface;

            // The same seventeen flags gate the highlighting of the selected object surface.
            if (selectedObj != null &&
                    DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") &&
                    (!DesignPanelDisplay.clMoveBySelectMode &&
                      !DesignPanelDisplay.clMoveByFromMode &&
                      !DesignPanelDisplay.clDistanceFromMode &&
                      !DesignPanelDisplay.clDistanceToMode &&
                      !DesignPanelDisplay.clMoveByToMode &&
                      !DesignPanelDisplay.clCopyBySelectMode &&
                      !DesignPanelDisplay.clCopyByFromMode &&
                      !DesignPanelDisplay.clCopyByToMode &&
                      !DesignPanelDisplay.clRotateBySelectMode &&
                      !DesignPanelDisplay.clRotateByPointMode &&
                      !DesignPanelDisplay.clRotateByAxisMode &&
                      !DesignPanelDisplay.clRotateByAngleMode &&
                      !DesignPanelDisplay.clRotateByKeepMode &&
                      !DesignPanelDisplay.clAF_Select_Mode &&
                      !DesignPanelDisplay.clAF_Dir_Mode &&
                      !DesignPanelDisplay.clAF_Num_Array_Mode &&
                      !DesignPanelDisplay.clAF_Space_Mode)) {
                MsgHandler.getHandler().getDesignCanvas()
                          .highlightObjSurface(selectedObj);
            }
        }
    }
}
