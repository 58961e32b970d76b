/*
 * Handles mouse movement over the design canvas's 3D scene by picking every node under the cursor.
 * It then either enlarges one hovered link-vertex sphere, or, when a surface is hovered instead,
 * shows that surface's link vertices and shrinks any enlarged sphere back to normal. The pick
 * canvas comes from DesignCanvas, and the selected surface and the floor map come from
 * DesignRoomFloorPanel. The per-sphere scale factors and the transform groups they drive are
 * static fields of DesCanvPickUtil, so every call reads and writes state shared with the rest of
 * the view. The loop only collects what was hit, and all changes happen after it finishes, so one
 * event makes at most one kind of change.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;

import shooter.model.Floor;

/**
 * Holds no fields of its own; all it reads and writes lives in static fields of DesignCanvas,
 * DesignRoomFloorPanel and DesCanvPickUtil, so it must be registered only after those are set up.
 */
public class VertexLinker implements MouseMotionListener {

    /**
     * Left empty, so dragging the mouse never changes which sphere is enlarged or which link
     * vertices are shown; only plain moves do.
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Works in three steps: pick at the cursor, scan every hit to collect one sphere name and one
     * surface, then apply either the sphere enlargement or the surface display and reset. A sphere
     * hit takes priority over a surface hit, and a move over empty space leaves every scale as it
     * was, so an enlarged sphere stays enlarged until a surface or another sphere is hovered.
     */
    public void mouseMoved(MouseEvent e) {
        // The pick shape must be placed at the event's x and y before picking, or the pick would
        // use the previous mouse position.
        DesignCanvas.pickCanvas.setShapeLocation(e);
        // Any exception thrown below is caught and ignored. If it is thrown during the scan,
        // nothing has been changed yet, so the event simply has no effect. If it is thrown while
        // transforms are updated, the groups already rescaled keep their new scale and the rest
        // stay as they were.
        try {
            // The results are sorted by distance, but the loop visits all of them and nothing
            // breaks out early. When several results match, the farthest one sets vertexName,
            // while the nearest link target sets pickedFloorName and surfaceID.
            PickResult[] pr = DesignCanvas.pickCanvas.pickAllSorted();
            // A null or empty result means nothing is under the cursor, and then no state is
            // touched.
            if (pr != null && pr.length > 0) {
                // These locals gather the scan's findings for use after the loop; the sphere flag
                // is tested first, so a surface found in the same pick is ignored whenever a
                // matching sphere was also hit.
                boolean linkVertexSelected = false;
                String vertexName = "";
                boolean surfaceSelected = false;
                String pickedFloorName = "";
                Integer surfaceID = null;
                // Every hit is examined for both a sphere and a surface, since one pick path can
                // carry a Primitive and a Shape3D at once.
                for (int i = 0; i < pr.length; i++) {
                    PickResult result = pr[i];
                    // getNode returns null when the path has no node of the requested kind, which
                    // is why both casts are null-checked before use.
                    Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
                    Shape3D s3 = (Shape3D) result.getNode(PickResult.SHAPE3D);
                    // The class name is compared exactly, without regard to case, so only a plain
                    // Sphere counts; a subclass of Sphere or any other Primitive is skipped.
                    if (p != null &&
                            ((Object) p).getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere")) {
                        // A sphere with no name gives null here, and the tokenizer then throws,
                        // which the outer catch swallows, so the whole event is dropped.
                        String currLinkVertexLongName = p.getName();
                        //of form <floor name>:<surface>:<vertexName>
                        StringTokenizer strTokens = new StringTokenizer(currLinkVertexLongName, ":");
                        // Names with other than three colon-separated parts are skipped; the
                        // tokenizer also skips empty tokens, so a name with a doubled colon and
                        // two real parts counts as two. For example, a name of "Floor1:3: CL2"
                        // splits into Floor1, 3 and " CL2", and the trim below yields "CL2".
                        if (strTokens.countTokens() == 3) {
                            strTokens.nextToken();
                            strTokens.nextToken();
                            // The first two parts, floor and surface, are read past and dropped;
                            // only the vertex part decides which scale factor changes below.
                            vertexName = strTokens.nextToken().trim();
                            // Once set, this flag stays true for the rest of the loop even if
                            // later hits are not spheres.
                            linkVertexSelected = true;
                        }
                    }

                    if (s3 != null && !surfaceSelected) {
                        // The geometry is only checked by exact class name, so subclasses of these
                        // arrays, or other geometry types such as line arrays, are not treated as
                        // surfaces.
                        Geometry geom = s3.getGeometry();
                        if (((Object) geom).getClass().getName().equalsIgnoreCase("javax.media.j3d.QuadArray") ||
                                ((Object) geom).getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleArray") ||
                                ((Object) geom).getClass().getName().equalsIgnoreCase("javax.media.j3d.TriangleFanArray")) {
                            //possible surface was chosen
                            String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
                            // A null selectedSurface, or a floor name missing from floorMap,
                            // throws here; the outer catch then ends the event before any scale or
                            // display change.
                            Floor activeFloor = (Floor) DesignRoomFloorPanel.floorMap.get(activeFloorName);
                            String activeFloorRefAxisName = activeFloor.getRefAxisName();
                            // The Shape3D's own name is used as the key into floorMap, so each
                            // surface shape must be named after its floor for this lookup to
                            // succeed.
                            String currFloorName = s3.getName();
                            Floor pickedFloor = (Floor) DesignRoomFloorPanel.floorMap.get(currFloorName);
                            // Only floors sharing the active floor's reference-axis name, compared
                            // without regard to case, can supply a link target; surfaces on other
                            // floors are passed over and the loop goes on.
                            if (pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName)) {
                                String surfaceIDStr = geom.getName();
                                // The geometry's name must be a decimal integer; a non-numeric
                                // name throws NumberFormatException, which the outer catch
                                // swallows, so the event changes nothing.
                                Integer currSurfaceID = new Integer(surfaceIDStr);
                                if (currSurfaceID != null) {
                                    int currID = currSurfaceID.intValue();
                                    // The surface that is already selected is never a link target,
                                    // so hovering it does not set surfaceSelected, surfaceID or
                                    // pickedFloorName.
                                    if (currID == DesignRoomFloorPanel.selectedSurface.getID().intValue() &&
                                            currFloorName.equals(activeFloorName)) continue;
                                    // These three values are set together and only once, because
                                    // the surfaceSelected test above stops any later Shape3D from
                                    // replacing them.
                                    surfaceSelected = true;
                                    surfaceID = currSurfaceID;
                                    pickedFloorName = currFloorName;
                                }
                            }
                        }
                    }
                }
                // This branch wins over the surface branch whenever any sphere with a three-part
                // name was hit, even if a surface lay nearer the eye.
                if (linkVertexSelected) {
                    // The prefix test is case-sensitive while the comparisons below are not, so
                    // only names starting with an upper-case C or V reach them; any other name
                    // makes no change at all.
                    if (vertexName.startsWith("C")) {
                        // Each case sets exactly one of the twelve factors to 1.8 and the other
                        // eleven to 1.0. For example, hovering CL3 after CR2 sets fCTL3Scale to
                        // 1.8 and fCTR2Scale back to 1.0. A C-name matching no case leaves all
                        // twelve factors as they were, but the transforms below are still
                        // rewritten with them.
                        if (vertexName.equalsIgnoreCase("CL1")) {
                            DesCanvPickUtil.fCTL1Scale = 1.8;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CL2")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.8;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CL3")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.8;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CL4")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.8;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CL5")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.8;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CL6")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.8;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR1")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.8;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR2")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.8;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR3")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.8;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR4")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.8;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR5")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.8;
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("CR6")) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            DesCanvPickUtil.fCTR6Scale = 1.8;
                        }
                        //Now rescale and update the individual column tuner vertex entries.
                        Transform3D scaleTransform = new Transform3D();
                        // getTransform copies the group's current transform, and setScale replaces
                        // only its scale part, keeping rotation and translation. Scaling is
                        // therefore absolute, not cumulative: hovering the same sphere on ten
                        // moves keeps it at 1.8, not 1.8 raised to the tenth power.
                        DesCanvPickUtil.fCTgL1.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fCTL1Scale);
                        DesCanvPickUtil.fCTgL1.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fCTgL2.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fCTL2Scale);
                        DesCanvPickUtil.fCTgL2.setTransform(scaleTransform);
                        // Groups 1 and 2 are always dereferenced, but 3 to 6 are nested null
                        // checks, so a null group stops updates to every higher-numbered group on
                        // that side, even those that are not null.
                        if (DesCanvPickUtil.fCTgL3 != null) {
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgL3.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTL3Scale);
                            DesCanvPickUtil.fCTgL3.setTransform(scaleTransform);
                            if (DesCanvPickUtil.fCTgL4 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgL4.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTL4Scale);
                                DesCanvPickUtil.fCTgL4.setTransform(scaleTransform);
                                if (DesCanvPickUtil.fCTgL5 != null) {
                                    scaleTransform = new Transform3D();
                                    DesCanvPickUtil.fCTgL5.getTransform(scaleTransform);
                                    scaleTransform.setScale(DesCanvPickUtil.fCTL5Scale);
                                    DesCanvPickUtil.fCTgL5.setTransform(scaleTransform);
                                    if (DesCanvPickUtil.fCTgL6 != null) {
                                        scaleTransform = new Transform3D();
                                        DesCanvPickUtil.fCTgL6.getTransform(scaleTransform);
                                        scaleTransform.setScale(DesCanvPickUtil.fCTL6Scale);
                                        DesCanvPickUtil.fCTgL6.setTransform(scaleTransform);
                                    }
                                }
                            }
                        }
                        // The transform object left over from the last left-side update is reused
                        // here; that is safe because getTransform overwrites it with this group's
                        // full transform before the scale is set.
                        DesCanvPickUtil.fCTgR1.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fCTR1Scale);
                        DesCanvPickUtil.fCTgR1.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fCTgR2.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fCTR2Scale);
                        DesCanvPickUtil.fCTgR2.setTransform(scaleTransform);
                        if (DesCanvPickUtil.fCTgR3 != null) {
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgR3.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTR3Scale);
                            DesCanvPickUtil.fCTgR3.setTransform(scaleTransform);
                            if (DesCanvPickUtil.fCTgR4 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgR4.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTR4Scale);
                                DesCanvPickUtil.fCTgR4.setTransform(scaleTransform);
                                if (DesCanvPickUtil.fCTgR5 != null) {
                                    scaleTransform = new Transform3D();
                                    DesCanvPickUtil.fCTgR5.getTransform(scaleTransform);
                                    scaleTransform.setScale(DesCanvPickUtil.fCTR5Scale);
                                    DesCanvPickUtil.fCTgR5.setTransform(scaleTransform);
                                    if (DesCanvPickUtil.fCTgR6 != null) {
                                        scaleTransform = new Transform3D();
                                        DesCanvPickUtil.fCTgR6.getTransform(scaleTransform);
                                        scaleTransform.setScale(DesCanvPickUtil.fCTR6Scale);
                                        DesCanvPickUtil.fCTgR6.setTransform(scaleTransform);
                                    }
                                }
                            }
                        }
                    } else if (vertexName.startsWith("V")) {
                        // Names are offset by one from the fields: V0 drives fVT1Scale, V1 drives
                        // fVT2Scale, and so on up to V3 and fVT4Scale. For example, hovering V2
                        // gives the four factors 1.0, 1.0, 1.8 and 1.0.
                        if (vertexName.equalsIgnoreCase("V0")) {
                            DesCanvPickUtil.fVT1Scale = 1.8;
                            DesCanvPickUtil.fVT2Scale = 1.0;
                            DesCanvPickUtil.fVT3Scale = 1.0;
                            DesCanvPickUtil.fVT4Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("V1")) {
                            DesCanvPickUtil.fVT1Scale = 1.0;
                            DesCanvPickUtil.fVT2Scale = 1.8;
                            DesCanvPickUtil.fVT3Scale = 1.0;
                            DesCanvPickUtil.fVT4Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("V2")) {
                            DesCanvPickUtil.fVT1Scale = 1.0;
                            DesCanvPickUtil.fVT2Scale = 1.0;
                            DesCanvPickUtil.fVT3Scale = 1.8;
                            DesCanvPickUtil.fVT4Scale = 1.0;
                        } else if (vertexName.equalsIgnoreCase("V3")) {
                            DesCanvPickUtil.fVT1Scale = 1.0;
                            DesCanvPickUtil.fVT2Scale = 1.0;
                            DesCanvPickUtil.fVT3Scale = 1.0;
                            DesCanvPickUtil.fVT4Scale = 1.8;
                        }
                        // Groups 1 to 3 are always dereferenced and only group 4 may be null, so a
                        // null group among the first three throws; the catch then leaves the
                        // remaining groups unscaled for this event.
                        Transform3D scaleTransform = new Transform3D();
                        DesCanvPickUtil.fVTg1.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT1Scale);
                        DesCanvPickUtil.fVTg1.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fVTg2.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT2Scale);
                        DesCanvPickUtil.fVTg2.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fVTg3.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT3Scale);
                        DesCanvPickUtil.fVTg3.setTransform(scaleTransform);
                        if (DesCanvPickUtil.fVTg4 != null) {
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fVTg4.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fVT4Scale);
                            DesCanvPickUtil.fVTg4.setTransform(scaleTransform);
                        }
                    }
                } else if (surfaceSelected) {
                    //show the link vertices of the picked surface if they are not already shown,
                    //and scale down the link vertices whose scale values are not 1.0
                    if (DesCanvPickUtil.surfaceShowingVertices == null ||
                            DesCanvPickUtil.surfaceShowingVertices.getID().intValue() != surfaceID.intValue() ||
                            !DesCanvPickUtil.surfaceShowingVertices.getFloorName().equals(pickedFloorName)) {
                        // The enclosing test skips all of this when surfaceShowingVertices already
                        // has the picked ID and floor name, so repeated moves across the same
                        // surface do not call displayLinkVertices again.
                        String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
                        // Both floors are looked up again from the shared map rather than carried
                        // over from the loop, so a missing name throws here and the catch drops
                        // the rest of the event, including the scale resets below.
                        Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
                        String activeFloorRefAxisName = activeFloor.getRefAxisName();
                        Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(pickedFloorName);
                        if (pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName)) {
                            // The display is only triggered for a surface on a floor with the
                            // active floor's reference axis that is not the selected surface
                            // itself, matching the tests the scan applied.
                            if (surfaceID.intValue() != DesignRoomFloorPanel.selectedSurface.getID().intValue() ||
                                    !pickedFloorName.equals(activeFloorName)) {
                                // Receives the picked floor name and surface ID that the scan
                                // stored together, so the two always refer to the same hit.
                                DesCanvPickUtil.displayLinkVertices(pickedFloorName, surfaceID);
                            }
                        }
                    }
                    // The vertex-side factors are reset only if one of them differs from 1.0, so a
                    // surface hover with nothing enlarged writes no transforms for these groups.
                    if (DesCanvPickUtil.fVT1Scale != 1.0 ||
                            DesCanvPickUtil.fVT2Scale != 1.0 ||
                            DesCanvPickUtil.fVT3Scale != 1.0 ||
                            DesCanvPickUtil.fVT4Scale != 1.0) {
                        //need to unscale the scaled vertices of the Vertex Tuner
                        DesCanvPickUtil.fVT1Scale = 1.0;
                        DesCanvPickUtil.fVT2Scale = 1.0;
                        DesCanvPickUtil.fVT3Scale = 1.0;
                        DesCanvPickUtil.fVT4Scale = 1.0;
                        Transform3D scaleTransform = new Transform3D();
                        // Unlike the sphere branch above, all four factors are set back to 1.0 at
                        // once here, and groups 1 to 3 are rewritten even if only one of them was
                        // enlarged.
                        DesCanvPickUtil.fVTg1.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT1Scale);
                        DesCanvPickUtil.fVTg1.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fVTg2.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT2Scale);
                        DesCanvPickUtil.fVTg2.setTransform(scaleTransform);
                        scaleTransform = new Transform3D();
                        DesCanvPickUtil.fVTg3.getTransform(scaleTransform);
                        scaleTransform.setScale(DesCanvPickUtil.fVT3Scale);
                        DesCanvPickUtil.fVTg3.setTransform(scaleTransform);
                        if (DesCanvPickUtil.fVTg4 != null) {
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fVTg4.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fVT4Scale);
                            DesCanvPickUtil.fVTg4.setTransform(scaleTransform);
                        }
                    }
                    // The same test on the twelve factors: the column groups are touched only when
                    // at least one of them still holds a value other than 1.0.
                    if (DesCanvPickUtil.fCTL1Scale != 1.0 ||
                            DesCanvPickUtil.fCTL2Scale != 1.0 ||
                            DesCanvPickUtil.fCTL3Scale != 1.0 ||
                            DesCanvPickUtil.fCTL4Scale != 1.0 ||
                            DesCanvPickUtil.fCTL5Scale != 1.0 ||
                            DesCanvPickUtil.fCTL6Scale != 1.0 ||
                            DesCanvPickUtil.fCTR1Scale != 1.0 ||
                            DesCanvPickUtil.fCTR2Scale != 1.0 ||
                            DesCanvPickUtil.fCTR3Scale != 1.0 ||
                            DesCanvPickUtil.fCTR4Scale != 1.0 ||
                            DesCanvPickUtil.fCTR5Scale != 1.0 ||
                            DesCanvPickUtil.fCTR6Scale != 1.0) {
                        //Need to unscale each scaled column tuner vertex entry.
                        Transform3D scaleTransform;
                        // Only a factor that is not 1.0 is reset, and only its own group is
                        // rewritten, so groups already at normal size are left alone.
                        if (DesCanvPickUtil.fCTL1Scale != 1.0) {
                            DesCanvPickUtil.fCTL1Scale = 1.0;
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgL1.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTL1Scale);
                            DesCanvPickUtil.fCTgL1.setTransform(scaleTransform);
                        }
                        if (DesCanvPickUtil.fCTL2Scale != 1.0) {
                            DesCanvPickUtil.fCTL2Scale = 1.0;
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgL2.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTL2Scale);
                            DesCanvPickUtil.fCTgL2.setTransform(scaleTransform);
                        }
                        if (DesCanvPickUtil.fCTL3Scale != 1.0) {
                            // The factor is set back to 1.0 before the null check, so it is
                            // cleared even when group 3 is absent, and the test above then no
                            // longer fires for it on later moves.
                            DesCanvPickUtil.fCTL3Scale = 1.0;
                            if (DesCanvPickUtil.fCTgL3 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgL3.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTL3Scale);
                                DesCanvPickUtil.fCTgL3.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTL4Scale != 1.0) {
                            DesCanvPickUtil.fCTL4Scale = 1.0;
                            if (DesCanvPickUtil.fCTgL4 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgL4.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTL4Scale);
                                DesCanvPickUtil.fCTgL4.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTL5Scale != 1.0) {
                            DesCanvPickUtil.fCTL5Scale = 1.0;
                            if (DesCanvPickUtil.fCTgL5 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgL5.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTL5Scale);
                                DesCanvPickUtil.fCTgL5.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTL6Scale != 1.0) {
                            DesCanvPickUtil.fCTL6Scale = 1.0;
                            if (DesCanvPickUtil.fCTgL6 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgL6.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTL6Scale);
                                DesCanvPickUtil.fCTgL6.setTransform(scaleTransform);
                            }
                        }
                        // The right side mirrors the left: groups 1 and 2 are always dereferenced,
                        // while groups 3 to 6 are each checked for null on their own, not nested
                        // as in the enlargement code.
                        if (DesCanvPickUtil.fCTR1Scale != 1.0) {
                            DesCanvPickUtil.fCTR1Scale = 1.0;
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgR1.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTR1Scale);
                            DesCanvPickUtil.fCTgR1.setTransform(scaleTransform);
                        }
                        if (DesCanvPickUtil.fCTR2Scale != 1.0) {
                            DesCanvPickUtil.fCTR2Scale = 1.0;
                            scaleTransform = new Transform3D();
                            DesCanvPickUtil.fCTgR2.getTransform(scaleTransform);
                            scaleTransform.setScale(DesCanvPickUtil.fCTR2Scale);
                            DesCanvPickUtil.fCTgR2.setTransform(scaleTransform);
                        }
                        if (DesCanvPickUtil.fCTR3Scale != 1.0) {
                            // As on the left, the factor is cleared whether or not the group
                            // exists, keeping the twelve factors in step with what the next move
                            // will test.
                            DesCanvPickUtil.fCTR3Scale = 1.0;
                            if (DesCanvPickUtil.fCTgR3 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgR3.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTR3Scale);
                                DesCanvPickUtil.fCTgR3.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTR4Scale != 1.0) {
                            DesCanvPickUtil.fCTR4Scale = 1.0;
                            if (DesCanvPickUtil.fCTgR4 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgR4.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTR4Scale);
                                DesCanvPickUtil.fCTgR4.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTR5Scale != 1.0) {
                            DesCanvPickUtil.fCTR5Scale = 1.0;
                            if (DesCanvPickUtil.fCTgR5 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgR5.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTR5Scale);
                                DesCanvPickUtil.fCTgR5.setTransform(scaleTransform);
                            }
                        }
                        if (DesCanvPickUtil.fCTR6Scale != 1.0) {
                            DesCanvPickUtil.fCTR6Scale = 1.0;
                            if (DesCanvPickUtil.fCTgR6 != null) {
                                scaleTransform = new Transform3D();
                                DesCanvPickUtil.fCTgR6.getTransform(scaleTransform);
                                scaleTransform.setScale(DesCanvPickUtil.fCTR6Scale);
                                DesCanvPickUtil.fCTgR6.setTransform(scaleTransform);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Ignore
        }
    }
}
