/*
 * Joins one edge of a four-cornered surface s to an edge of another surface sf by moving the two
 * corners of s onto the matching corners of sf. Each linkTo method reads which edge of s is chosen
 * from the static r0Selected to r3Selected flags of DesignRoomObjSurfacePanel, and which edge of
 * sf is meant from surfaceName. It then works in a fixed order: isAlreadyLinked checks that sf's
 * corners are free, saveLinkEdgeInfo records the old corners, sf's corners are copied into s,
 * their polars are recomputed, the link is written on both surfaces and the mirrors are refreshed.
 * Afterwards the method marks the corners linked, clears the selection flag, refreshes the surface
 * panel, and turns object linking off on the canvas once no edge stays selected.
 */
package shooter.view;

import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkEdgeInfo;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Holds only static methods and no fields of its own; the state it reads and changes is the static
 * selection and linked flags of DesignRoomObjSurfacePanel, plus the surfaces passed in.
 */
public class ObjLinkSideQuadUtil {

    /**
     * Links the selected edge of quad s onto edge r1 (V1 to V2) or r3 (V3 to V0) of arc quad sf;
     * any other surfaceName leaves s unchanged. s stores objName and surfaceID as its partner,
     * while sf stores s's own name and ID, so for the two records to name each other objName and
     * surfaceID are expected to be sf's.
     */
    public static void linkToArcQuad(QuadObjSurface s, ArcQuadObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        // Fresh points receive copies of sf's coordinates, so the objects handed to s's setters
        // are never sf's own vertex objects. Any point not filled below stays at (0,0,0), the
        // Point3d default.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        // The comparison ignores case, so R1 and r1 pick the same edge. Only the two corners of
        // the named edge are copied, because each case below reads just those two.
        if (surfaceName.equalsIgnoreCase("r1")) {
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
        } else if (surfaceName.equalsIgnoreCase("r3")) {
            // Edge r3 closes the outline, running from V3 back to V0. On this path v1 and v2 stay
            // at the origin, and no r3 case below reads them.
            v3.x = sf.getV3().x;
            v3.y = sf.getV3().y;
            v3.z = sf.getV3().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // The else-if chain handles only the first set flag in the order r0, r1, r2, r3;
        // r0Selected stands for the edge of s from V0 to V1.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // Example: with sf.V2 at (2,0,1) and sf.V1 at (2,0,0), s.V0 becomes (2,0,1) and s.V1
            // becomes (2,0,0). s's edge V0 to V1 then runs along sf's edge r1 from V2 back to V1.
            if (surfaceName.equalsIgnoreCase("r1")) {
                // The check comes before any change. On return, s, sf and r0Selected are
                // untouched, and since the final check is skipped as well, the canvas stays in
                // link mode with the edge still selected.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                // Runs before the setters, so the corners and polars it reads from s are those s
                // held before the link. The argument order pairs s.V0 with sf.V2 and s.V1 with
                // sf.V1.
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V2", "V1");
                // Only V0 and V1 of s are replaced; V2 and V3 are not touched by this case.
                s.setV0(v2);
                s.setV1(v1);
                // Each polar is computed from the vertex just stored, read back through the
                // getter, so P0 and P1 match V0 and V1 again after the move.
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                // For each of its two corners, s records the partner corner of sf by object name,
                // surface ID and vertex name: V0 to V2, and V1 to V1.
                s.linkVertex("V0", objName, surfaceID, "V2");
                s.linkVertex("V1", objName, surfaceID, "V1");
                // s's own name and ID are read here so that sf's records can point back at s.
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                // The reverse records, sf.V2 to s.V0 and sf.V1 to s.V1, make the link visible from
                // either surface.
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                // Mirrors of s are updated last, after its corners, polars and links are final.
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For sf's edge r3 the corners are V0 and V3. V0 is tested first, so if both are
                // taken the message names V0.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                // Pairs s.V0 with sf.V0 and s.V1 with sf.V3, so s's edge runs along sf's r3 from
                // V0 to V3, opposite to the V3-to-V0 order in which sf names that edge.
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V3");
                // Example: sf.V0 at (0,0,0) and sf.V3 at (0,1,0) put s.V0 at (0,0,0) and s.V1 at
                // (0,1,0).
                s.setV0(v0);
                s.setV1(v3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                // Both sides are written: s.V0 to sf.V0 and s.V1 to sf.V3 here, then the reverse
                // pair on sf.
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V3", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }
            // These run even when surfaceName matched neither case above and nothing moved. They
            // mark V0 and V1, the two corners of s's selected edge, as linked.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            // Clearing the selection is what lets the check at the end of the method turn link
            // mode off.
            DesignRoomObjSurfacePanel.r0Selected = false;
            // The surface panel is refreshed with null after every handled selection, whether or
            // not a link was made.
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected is s's edge from V1 to V2. Pairing it with sf's r1 keeps the same order:
            // s.V1 = sf.V1 and s.V2 = sf.V2.
            if (surfaceName.equalsIgnoreCase("r1")) {
                // V1 is tested before V2, so the message names V1 when both corners of sf are
                // taken.
                if (isAlreadyLinked(sf, "V1", "V2"))
                    return;
                // Records s.V1 and s.V2 as they were, paired by name with sf.V1 and sf.V2.
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V2");
                s.setV1(v1);
                s.setV2(v2);
                // P1 and P2 are recomputed from the new corners; P0 and P3 are left alone because
                // V0 and V3 do not move in this case.
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                // Corner names match on both sides here: V1 with V1, and V2 with V2.
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For sf's r3, the corners checked are sf.V0 and sf.V3, the same pair as in the
                // r0-selected case, since sf's edge is the same.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                // Pairs s.V1 with sf.V0 and s.V2 with sf.V3. Only names are recorded for sf,
                // because sf's corners do not move.
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V3");
                // Example: sf.V0 at (0,0,0) and sf.V3 at (0,1,0) give s.V1 = (0,0,0) and s.V2 =
                // (0,1,0).
                s.setV1(v0);
                s.setV2(v3);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                // sf.V0 now names s.V1, and sf.V3 names s.V2, mirroring the two records just
                // written on s.
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V3", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }
            // V1 and V2 are the corners of s that move in either case under r1Selected.
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge from V2 to V3. With sf's r1, s.V2 takes sf.V2 and s.V3 takes
            // sf.V1.
            if (surfaceName.equalsIgnoreCase("r1")) {
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                // Records s.V2 and s.V3 before they change, paired with sf.V2 and sf.V1 in that
                // order.
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V1");
                // Example: sf.V2 at (2,1,0) and sf.V1 at (2,0,0) give s.V2 = (2,1,0) and s.V3 =
                // (2,0,0).
                s.setV2(v2);
                s.setV3(v1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                // s.V2 links to sf.V2, and s.V3 to sf.V1; the sf calls below write the same pairs
                // the other way.
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // With sf's r3, s.V2 takes sf.V0 and s.V3 takes sf.V3, once sf.V0 and sf.V3 are
                // found free.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V0", "V3");
                s.setV2(v0);
                s.setV3(v3);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V0");
                s.linkVertex("V3", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V2");
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // Only V2 and V3 of s are marked, matching the two corners the r2 cases replace.
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's closing edge from V3 to V0. With sf's r1, the setters give s.V3 =
            // sf.V2 and s.V0 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r1")) {
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                // The saved order follows the selected edge, V3 then V0, so the saved vertices
                // line up with those names.
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V1");
                // Example: sf.V2 at (2,1,0) and sf.V1 at (2,0,0) give s.V3 = (2,1,0) and s.V0 =
                // (2,0,0).
                s.setV3(v2);
                s.setV0(v1);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V1", objName2, surfaceID2, "V0");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For same-named edges r3 and r3, sf.V3 is tested before sf.V0, whereas the other
                // r3 cases test V0 first; this only changes which corner a message names.
                if (isAlreadyLinked(sf, "V3", "V0"))
                    return;
                // Pairs s.V3 with sf.V3 and s.V0 with sf.V0, so both edges run the same way.
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V3", "V0");
                s.setV3(v3);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V3");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // V0 and V3 are the two corners of s's closing edge.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // Link mode is turned off only when no selection flag is left. If several flags were set
        // on entry, only one was consumed here, and link mode stays on for the next call.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    /**
     * Follows the same sequence as linkToArcQuad, but sf is a QuadBlockObjSurface and all four of
     * its edges, r0 to r3, are handled. That gives sixteen pairings with the four possible
     * selected edges of s.
     */
    public static void linkToQuadBlock(QuadObjSurface s, QuadBlockObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        // The four points start at the origin; only the two for the named edge receive copies of
        // sf's coordinates.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        // sf's edges run around its corners in order: r0 is V0 to V1, r1 is V1 to V2, r2 is V2 to
        // V3, and r3 is V3 back to V0.
        if (surfaceName.equalsIgnoreCase("r0")) {
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
        } else if (surfaceName.equalsIgnoreCase("r1")) {
            // Edge r1 needs only sf.V1 and sf.V2.
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
        } else if (surfaceName.equalsIgnoreCase("r2")) {
            // Edge r2 needs only sf.V2 and sf.V3.
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
            v3.x = sf.getV3().x;
            v3.y = sf.getV3().y;
            v3.z = sf.getV3().z;
        } else if (surfaceName.equalsIgnoreCase("r3")) {
            // Edge r3 joins sf.V3 and sf.V0, the wrap-around pair.
            v3.x = sf.getV3().x;
            v3.y = sf.getV3().y;
            v3.z = sf.getV3().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // With s's edge V0 to V1 selected, each case maps s.V0 and s.V1 onto the two corners of
        // sf's named edge.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // Same-named edges r0 and r0 pair corners directly: s.V0 = sf.V0 and s.V1 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r0")) {
                // Both corners of sf must be free. V0 is tested first, so it is the one named if
                // both are linked.
                if (isAlreadyLinked(sf, "V0", "V1"))
                    return;
                // Reads s.V0, s.V1 and their polars before the setters replace them.
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V1");
                // Example: sf.V0 at (0,0,0) and sf.V1 at (1,0,0) put s.V0 at (0,0,0) and s.V1 at
                // (1,0,0).
                s.setV0(v0);
                s.setV1(v1);
                // P0 and P1 are derived from the stored corners so that they match V0 and V1.
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                // The four linkVertex calls record the same two pairs, V0 to V0 and V1 to V1, once
                // from each side.
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // For sf's edge r1, s.V0 takes sf.V2 and s.V1 takes sf.V1, so the edge is laid on
                // in reverse.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V2", "V1");
                // Example: sf.V2 at (1,1,0) and sf.V1 at (1,0,0) give s.V0 = (1,1,0) and s.V1 =
                // (1,0,0).
                s.setV0(v2);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V2");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // For sf's edge r2, s.V0 takes sf.V3 and s.V1 takes sf.V2, and the check tests
                // them in that order.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V3", "V2");
                // Example: sf.V3 at (0,1,0) and sf.V2 at (1,1,0) give s.V0 = (0,1,0) and s.V1 =
                // (1,1,0).
                s.setV0(v3);
                s.setV1(v2);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V3");
                s.linkVertex("V1", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V0");
                sf.linkVertex("V2", objName2, surfaceID2, "V1");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For sf's edge r3, s.V0 takes sf.V0 and s.V1 takes sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V3");
                s.setV0(v0);
                s.setV1(v3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V3", objName2, surfaceID2, "V1");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            }
            // V0 and V1 of s are marked linked for any surfaceName, including one that matched no
            // case.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected is s's edge V1 to V2. With sf's r0, s.V1 = sf.V1 and s.V2 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                // The saved names pair s.V1 with sf.V1 and s.V2 with sf.V0.
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V0");
                // Example: sf.V1 at (1,0,0) and sf.V0 at (0,0,0) give s.V1 = (1,0,0) and s.V2 =
                // (0,0,0).
                s.setV1(v1);
                s.setV2(v0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V0", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // Pairing sf's r1 with s's r1 keeps the same corner names on both sides.
                if (isAlreadyLinked(sf, "V1", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V2");
                s.setV1(v1);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // For sf's r2, s.V1 takes sf.V3 and s.V2 takes sf.V2.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V3", "V2");
                s.setV1(v3);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V3");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For sf's r3, s.V1 takes sf.V0 and s.V2 takes sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V3");
                s.setV1(v0);
                s.setV2(v3);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V3", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // V1 and V2 are the corners moved by every r1Selected case that matches.
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge V2 to V3. With sf's r0, s.V2 = sf.V1 and s.V3 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                // The saved pairs are s.V2 with sf.V1, and s.V3 with sf.V0.
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V1", "V0");
                s.setV2(v1);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V1");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // For sf's r1, s.V2 = sf.V2 and s.V3 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V1");
                s.setV2(v2);
                s.setV3(v1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V1", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 with s's r2 uses the same names, V2 with V2 and V3 with V3, and V2 is
                // tested first.
                if (isAlreadyLinked(sf, "V2", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V3");
                s.setV2(v2);
                s.setV3(v3);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V3", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // For sf's r3, s.V2 = sf.V0 and s.V3 = sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V0", "V3");
                s.setV2(v0);
                s.setV3(v3);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V0");
                s.linkVertex("V3", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V2");
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's edge V3 to V0. With sf's r0, s.V3 = sf.V1 and s.V0 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V1", "V0");
                // Example: sf.V1 at (1,0,0) and sf.V0 at (0,0,0) give s.V3 = (1,0,0) and s.V0 =
                // (0,0,0).
                s.setV3(v1);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V1");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // For sf's r1, s.V3 = sf.V2 and s.V0 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V1");
                s.setV3(v2);
                s.setV0(v1);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V1", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // For sf's r2, s.V3 = sf.V3 and s.V0 = sf.V2.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V3", "V2");
                s.setV3(v3);
                s.setV0(v2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V3");
                s.linkVertex("V0", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // sf's r3 with s's r3 uses the same names, and V3 is tested before V0.
                if (isAlreadyLinked(sf, "V3", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V3", "V0");
                s.setV3(v3);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V3");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // V0 and V3 mark the closing edge of s as linked.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // Link mode ends only once all four selection flags are clear.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    /**
     * Links the selected edge of quad s to any of the four edges of another QuadObjSurface sf. The
     * edge mapping matches linkToQuadBlock case for case.
     */
    public static void linkToQuad(QuadObjSurface s, QuadObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        // Copies are taken so that the points passed to s are distinct objects from sf's corners,
        // even though both surfaces have the same type.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        // r0 copies sf.V0 and sf.V1; the other two points stay at the origin.
        if (surfaceName.equalsIgnoreCase("r0")) {
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
        } else if (surfaceName.equalsIgnoreCase("r1")) {
            // r1 copies sf.V1 and sf.V2.
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
        } else if (surfaceName.equalsIgnoreCase("r2")) {
            // r2 copies sf.V2 and sf.V3.
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
            v3.x = sf.getV3().x;
            v3.y = sf.getV3().y;
            v3.z = sf.getV3().z;
        } else if (surfaceName.equalsIgnoreCase("r3")) {
            // r3 copies sf.V3 and the wrap-around corner sf.V0.
            v3.x = sf.getV3().x;
            v3.y = sf.getV3().y;
            v3.z = sf.getV3().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // Only the first set flag of r0 to r3 is acted on; r0Selected is s's edge V0 to V1.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // r0 to r0 gives s.V0 = sf.V0 and s.V1 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r0")) {
                // Returning here leaves r0Selected set and link mode on, so a later call can still
                // use this selection.
                if (isAlreadyLinked(sf, "V0", "V1"))
                    return;
                // Must run before the setters below; otherwise it would read s's corners after
                // they had been moved onto sf's.
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V1");
                s.setV0(v0);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                // Each side records the other's corner by name: s.V0 to sf.V0 and s.V1 to sf.V1,
                // then the reverse on sf.
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V0 = sf.V2 and s.V1 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V2", "V1");
                // Example: sf.V2 at (3,2,0) and sf.V1 at (3,0,0) give s.V0 = (3,2,0) and s.V1 =
                // (3,0,0).
                s.setV0(v2);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V2");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V0 = sf.V3 and s.V1 = sf.V2.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V3", "V2");
                s.setV0(v3);
                s.setV1(v2);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V3");
                s.linkVertex("V1", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V0");
                sf.linkVertex("V2", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // sf's r3 gives s.V0 = sf.V0 and s.V1 = sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V3");
                s.setV0(v0);
                s.setV1(v3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V3", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // The flags are set for V0 and V1 whether or not a case above matched.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected is s's edge V1 to V2. With sf's r0, s.V1 = sf.V1 and s.V2 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V0");
                s.setV1(v1);
                s.setV2(v0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V0", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // r1 to r1 gives matching names on both sides.
                if (isAlreadyLinked(sf, "V1", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V2");
                s.setV1(v1);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V1 = sf.V3 and s.V2 = sf.V2.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V3", "V2");
                s.setV1(v3);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V3");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // sf's r3 gives s.V1 = sf.V0 and s.V2 = sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V3");
                s.setV1(v0);
                s.setV2(v3);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V3", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge V2 to V3. With sf's r0, s.V2 = sf.V1 and s.V3 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V1", "V0");
                s.setV2(v1);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V1");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V2 = sf.V2 and s.V3 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V1");
                s.setV2(v2);
                s.setV3(v1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V1", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // r2 to r2 gives matching names, V2 with V2 and V3 with V3.
                if (isAlreadyLinked(sf, "V2", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V3");
                s.setV2(v2);
                s.setV3(v3);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V3", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // sf's r3 gives s.V2 = sf.V0 and s.V3 = sf.V3.
                if (isAlreadyLinked(sf, "V0", "V3"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V0", "V3");
                s.setV2(v0);
                s.setV3(v3);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V0");
                s.linkVertex("V3", objName, surfaceID, "V3");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V2");
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's edge V3 to V0. With sf's r0, s.V3 = sf.V1 and s.V0 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V1", "V0");
                s.setV3(v1);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V1");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V3 = sf.V2 and s.V0 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V1");
                s.setV3(v2);
                s.setV0(v1);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V1", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V3 = sf.V3 and s.V0 = sf.V2.
                if (isAlreadyLinked(sf, "V3", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V3", "V2");
                s.setV3(v3);
                s.setV0(v2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V3");
                s.linkVertex("V0", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r3")) {
                // r3 to r3 gives matching names, with V3 tested before V0.
                if (isAlreadyLinked(sf, "V3", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V3", "V0");
                s.setV3(v3);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V3");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V3", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // The canvas leaves link mode only after the last selection flag has been cleared.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    /**
     * Links the selected edge of quad s to one of the three edges of triangular block sf. The r0
     * to r3 flags still name s's four edges, while surfaceName picks sf's r0 (V0 to V1), r1 (V1 to
     * V2) or r2 (V2 back to V0).
     */
    public static void linkToTriBlock(QuadObjSurface s, TriBlockObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        // Three points suffice because sf has only the corners V0 to V2.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        // r0 copies sf.V0 and sf.V1; an unknown name such as r3 copies nothing and matches no case
        // below.
        if (surfaceName.equalsIgnoreCase("r0")) {
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
        } else if (surfaceName.equalsIgnoreCase("r1")) {
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
        } else if (surfaceName.equalsIgnoreCase("r2")) {
            // r2 is the triangle's closing edge, so it copies sf.V2 and sf.V0.
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // s's edge V0 to V1 is selected.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // r0 to r0 gives s.V0 = sf.V0 and s.V1 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V0", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V1");
                s.setV0(v0);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V0 = sf.V2 and s.V1 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V2", "V1");
                s.setV0(v2);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V2");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V0 = sf.V0 and s.V1 = sf.V2; V0 is tested first.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                // Example: sf.V0 at (0,0,0) and sf.V2 at (0,2,0) give s.V0 = (0,0,0) and s.V1 =
                // (0,2,0).
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V2");
                s.setV0(v0);
                s.setV1(v2);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V2", objName2, surfaceID2, "V1");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected with sf's r0 gives s.V1 = sf.V1 and s.V2 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V0");
                s.setV1(v1);
                s.setV2(v0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V0", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // r1 to r1 gives s.V1 = sf.V1 and s.V2 = sf.V2.
                if (isAlreadyLinked(sf, "V1", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V2");
                s.setV1(v1);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V1 = sf.V0 and s.V2 = sf.V2.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V2");
                s.setV1(v0);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge V2 to V3. With sf's r0, s.V2 = sf.V1 and s.V3 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                // V3 appears only among s's names here; sf's names stay within V0 to V2, the
                // corners a triangle has.
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V1", "V0");
                s.setV2(v1);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V1");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V2 = sf.V2 and s.V3 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V1");
                s.setV2(v2);
                s.setV3(v1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V2 = sf.V2 and s.V3 = sf.V0; V2 is tested first.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V0");
                s.setV2(v2);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // V2 and V3 of s are marked for every r2Selected case.
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's edge V3 to V0. With sf's r0, s.V3 = sf.V1 and s.V0 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V1", "V0");
                s.setV3(v1);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V1");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V3 = sf.V2 and s.V0 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V1");
                s.setV3(v2);
                s.setV0(v1);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V1", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V3 = sf.V2 and s.V0 = sf.V0.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V0");
                s.setV3(v2);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // Link mode is switched off once no edge of s remains selected.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    /**
     * Uses the same steps and the same corner mapping as linkToTriBlock, case for case, with sf a
     * TriObjSurface.
     */
    public static void linkToTri(QuadObjSurface s, TriObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        // Three points are needed because sf has only V0 to V2; unmatched points stay at the
        // origin.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        // r0 copies sf.V0 and sf.V1, r1 copies sf.V1 and sf.V2, and r2 copies sf.V2 and sf.V0.
        if (surfaceName.equalsIgnoreCase("r0")) {
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
        } else if (surfaceName.equalsIgnoreCase("r1")) {
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
        } else if (surfaceName.equalsIgnoreCase("r2")) {
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // r0Selected is s's edge V0 to V1.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // r0 to r0 gives s.V0 = sf.V0 and s.V1 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V0", "V1"))
                    return;
                // Saved before the setters, so it holds s.V0 and s.V1 as they were.
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V1");
                s.setV0(v0);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V0 = sf.V2 and s.V1 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V2", "V1");
                s.setV0(v2);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V2");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V0 = sf.V0 and s.V1 = sf.V2.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V2");
                s.setV0(v0);
                s.setV1(v2);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V2", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            // V0 and V1 are marked linked even if surfaceName matched none of the three cases.
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected with sf's r0 gives s.V1 = sf.V1 and s.V2 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V0");
                s.setV1(v1);
                s.setV2(v0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V0", objName2, surfaceID2, "V2");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // r1 to r1 gives matching names on both surfaces.
                if (isAlreadyLinked(sf, "V1", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V2");
                s.setV1(v1);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V1 = sf.V0 and s.V2 = sf.V2.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V2");
                s.setV1(v0);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge V2 to V3. With sf's r0, s.V2 = sf.V1 and s.V3 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V1", "V0");
                s.setV2(v1);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V1");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");

                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V2 = sf.V2 and s.V3 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V1");
                s.setV2(v2);
                s.setV3(v1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V2 = sf.V2 and s.V3 = sf.V0.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V0");
                s.setV2(v2);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's edge V3 to V0. With sf's r0, s.V3 = sf.V1 and s.V0 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V1", "V0");
                s.setV3(v1);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V1");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r1")) {
                // sf's r1 gives s.V3 = sf.V2 and s.V0 = sf.V1.
                if (isAlreadyLinked(sf, "V2", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V1");
                s.setV3(v2);
                s.setV0(v1);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V1", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V3 = sf.V2 and s.V0 = sf.V0.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V0");
                s.setV3(v2);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // Link mode ends once all four flags are clear.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    /**
     * Links the selected edge of quad s to edge r0 (V0 to V1) or r2 (V2 back to V0) of arc
     * triangle sf. r1 is not among the handled names, so passing it leaves s unchanged while the
     * selection is still consumed.
     */
    public static void linkToArcTri(QuadObjSurface s, ArcTriObjSurface sf,
            String objName, Integer surfaceID, String surfaceName) {
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        // r0 copies sf.V0 and sf.V1; v2 stays at the origin.
        if (surfaceName.equalsIgnoreCase("r0")) {
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
            v1.x = sf.getV1().x;
            v1.y = sf.getV1().y;
            v1.z = sf.getV1().z;
        } else if (surfaceName.equalsIgnoreCase("r2")) {
            // r2 copies sf.V2 and sf.V0; v1 stays at the origin.
            v2.x = sf.getV2().x;
            v2.y = sf.getV2().y;
            v2.z = sf.getV2().z;
            v0.x = sf.getV0().x;
            v0.y = sf.getV0().y;
            v0.z = sf.getV0().z;
        }
        // r0Selected is s's edge V0 to V1.
        if (DesignRoomObjSurfacePanel.r0Selected) {
            // r0 to r0 gives s.V0 = sf.V0 and s.V1 = sf.V1.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V0", "V1"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V1");
                s.setV0(v0);
                s.setV1(v1);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V1");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V0 = sf.V0 and s.V1 = sf.V2; V0 is tested first.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V0", "V1", "V0", "V2");
                s.setV0(v0);
                s.setV1(v2);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                s.linkVertex("V0", objName, surfaceID, "V0");
                s.linkVertex("V1", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                sf.linkVertex("V2", objName2, surfaceID2, "V1");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r1Selected) {
            // r1Selected with sf's r0 gives s.V1 = sf.V1 and s.V2 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V1", "V0");
                s.setV1(v1);
                s.setV2(v0);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V1");
                s.linkVertex("V2", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V1");
                sf.linkVertex("V0", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V1 = sf.V0 and s.V2 = sf.V2.
                if (isAlreadyLinked(sf, "V0", "V2"))
                    return;
                saveLinkEdgeInfo(s, sf, "V1", "V2", "V0", "V2");
                s.setV1(v0);
                s.setV2(v2);
                Polar pp1 = PolarUtil.getPolar(s.getV1());
                s.setP1(pp1);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                s.linkVertex("V1", objName, surfaceID, "V0");
                s.linkVertex("V2", objName, surfaceID, "V2");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V0", objName2, surfaceID2, "V1");
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r2Selected) {
            // r2Selected is s's edge V2 to V3. With sf's r0, s.V2 = sf.V1 and s.V3 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V1", "V0");
                s.setV2(v1);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V1");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V2 = sf.V2 and s.V3 = sf.V0.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V2", "V3", "V2", "V0");
                s.setV2(v2);
                s.setV3(v0);
                Polar pp2 = PolarUtil.getPolar(s.getV2());
                s.setP2(pp2);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                s.linkVertex("V2", objName, surfaceID, "V2");
                s.linkVertex("V3", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V2");
                sf.linkVertex("V0", objName2, surfaceID2, "V3");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        } else if (DesignRoomObjSurfacePanel.r3Selected) {
            // r3Selected is s's edge V3 to V0. With sf's r0, s.V3 = sf.V1 and s.V0 = sf.V0.
            if (surfaceName.equalsIgnoreCase("r0")) {
                if (isAlreadyLinked(sf, "V1", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V1", "V0");
                s.setV3(v1);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V1");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V1", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            } else if (surfaceName.equalsIgnoreCase("r2")) {
                // sf's r2 gives s.V3 = sf.V2 and s.V0 = sf.V0.
                if (isAlreadyLinked(sf, "V2", "V0"))
                    return;
                saveLinkEdgeInfo(s, sf, "V3", "V0", "V2", "V0");
                s.setV3(v2);
                s.setV0(v0);
                Polar pp3 = PolarUtil.getPolar(s.getV3());
                s.setP3(pp3);
                Polar pp0 = PolarUtil.getPolar(s.getV0());
                s.setP0(pp0);
                s.linkVertex("V3", objName, surfaceID, "V2");
                s.linkVertex("V0", objName, surfaceID, "V0");
                String objName2 = s.getObjName();
                Integer surfaceID2 = s.getID();
                sf.linkVertex("V2", objName2, surfaceID2, "V3");
                sf.linkVertex("V0", objName2, surfaceID2, "V0");
                ObjSurfaceMirrorUtil.updateMirrors(s);
            }

            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
        }
        // Link mode is turned off only once every selection flag is clear.
        if (!DesignRoomObjSurfacePanel.r0Selected
                && !DesignRoomObjSurfacePanel.r1Selected
                && !DesignRoomObjSurfacePanel.r2Selected
                && !DesignRoomObjSurfacePanel.r3Selected)
            MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
    }

    // Records the edge link and the surface's vertices before the link as an undoable action.
    public static void saveLinkEdgeInfo(ObjSurface objSurface,
                                        ObjSurface linkedSurface, String v1, String v2, String v3, String v4)
    {
        // objSurface is the surface whose corners are about to move, and linkedSurface is the one
        // it moves onto. v1 and v2 name objSurface's corners, and v3 and v4 the matching corners
        // of linkedSurface, in the pairs v1-v3 and v2-v4.
        String objName1 = objSurface.getObjName();
        String objName2 = linkedSurface.getObjName();
        // The IDs are re-boxed into new Integer objects from their int values; a null ID ends the
        // call with a NullPointerException before anything is queued.
        Integer surfaceID1 = new Integer(objSurface.getID().intValue());
        Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
        ObjLinkEdgeInfo linkEdgeInfo = new ObjLinkEdgeInfo(objName1, objName2, surfaceID1,
                surfaceID2);
        // Names go in as two ordered lists, so index 0 of each list is one linked pair and index 1
        // the other. For example, s names V0, V1 and sf names V2, V1, which pairs V0 with V2 and
        // V1 with V1.
        linkEdgeInfo.addLinkedVertex1(v1);
        linkEdgeInfo.addLinkedVertex1(v2);
        linkEdgeInfo.addLinkedVertex2(v3);
        linkEdgeInfo.addLinkedVertex2(v4);
        // Only objSurface's corners are saved, since linkedSurface does not move. The calls in
        // this class always pass a QuadObjSurface, so this first branch is the one they reach.
        if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface sf = (QuadObjSurface) objSurface;
            // The corner named by v1 is saved first, then the one named by v2, so the saved vertex
            // and polar lists follow the same order as the names.
            if (v1.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v1.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v1.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v1.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
            // Name matching ignores case, and a name outside V0 to V3 saves nothing for that slot.
            if (v2.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v2.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v2.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v2.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof QuadBlockObjSurface) {
            // The same lookup for a QuadBlockObjSurface, with four possible corners.
            QuadBlockObjSurface sf = (QuadBlockObjSurface) objSurface;
            if (v1.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v1.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v1.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v1.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
            if (v2.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v2.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v2.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v2.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof ArcQuadObjSurface) {
            // The same four-corner lookup for an ArcQuadObjSurface.
            ArcQuadObjSurface sf = (ArcQuadObjSurface) objSurface;
            if (v1.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v1.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v1.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v1.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
            if (v2.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v2.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v2.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            } else if (v2.equalsIgnoreCase("V3")) {
                linkEdgeInfo.addSavedVertex1(sf.getV3());
                linkEdgeInfo.addSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof TriObjSurface) {
            // Triangular surfaces have no V3, so a name V3 saves nothing, and the saved lists end
            // up shorter than the name list.
            TriObjSurface sf = (TriObjSurface) objSurface;
            if (v1.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v1.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v1.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            }
            if (v2.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v2.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v2.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            }
        } else if (objSurface instanceof ArcTriObjSurface) {
            // The same three-corner lookup for an ArcTriObjSurface. A surface of none of these
            // five types saves names but no corners.
            ArcTriObjSurface sf = (ArcTriObjSurface) objSurface;
            if (v1.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v1.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v1.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            }
            if (v2.equalsIgnoreCase("V0")) {
                linkEdgeInfo.addSavedVertex1(sf.getV0());
                linkEdgeInfo.addSavedPolar1(sf.getP0());
            } else if (v2.equalsIgnoreCase("V1")) {
                linkEdgeInfo.addSavedVertex1(sf.getV1());
                linkEdgeInfo.addSavedPolar1(sf.getP1());
            } else if (v2.equalsIgnoreCase("V2")) {
                linkEdgeInfo.addSavedVertex1(sf.getV2());
                linkEdgeInfo.addSavedPolar1(sf.getP2());
            }
        }
        // The record is wrapped in an action tagged LinkSide and added to DesignRoomObjPanel's
        // ctrlZQueue through Util.addActionObject.
        ActionObject aObj = new ActionObject("LinkSide");
        aObj.setActionInfo(linkEdgeInfo);
        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
        DesignPanelDisplayUtil.addCLMsg("Link Side");
    }

    // Shows a message and returns true if either vertex of the surface is already linked.
    public static boolean isAlreadyLinked(ObjSurface sf, String vertex1, String vertex2) {
        // Only sf's corners are tested, not those of the surface being moved. vertex1 is checked
        // first, so when both are linked only vertex1 is reported.
        if (sf.isLinked(vertex1)) {
            // Example: object Box, surface Top and vertex V2 yield the text Link not completed:
            // Object - Box Surface - Top Vertex - V2 is already linked.
            String msg = "Link not completed: Object - "
                    + sf.getObjName() + " Surface - "
                    + sf.getName() + " Vertex - " + vertex1 + " is already linked.";
            // showMessageDialog is modal and uses Main.frame as its parent, so the method returns
            // true only after the dialog is closed.
            JOptionPane.showMessageDialog(Main.frame, msg);
            // A true result makes every linkTo caller return before it records, moves or links
            // anything.
            return true;
        }
        // Reached only when vertex1 is free.
        if (sf.isLinked(vertex2)) {
            String msg = "Link not completed: Object - "
                    + sf.getObjName() + " Surface - "
                    + sf.getName() + " Vertex - " + vertex2 + " is already linked.";
            JOptionPane.showMessageDialog(Main.frame, msg);
            return true;
        }
        // false only when neither named corner reports a link.
        return false;
    }
}
