/*
 * Joins a vertex of the selected object surface to a vertex of another object's surface in the
 * design-room object editor. objLinkVertex reads which vertex toggle is set in
 * DesignRoomObjSurfacePanel and looks up both points through getVertex. It refuses a target that
 * isAlreadyLinked reports as linked, records an undo entry with saveLinkVertexInfo, and then moves
 * the selected vertex with setVertex and marks the link on both surfaces. All state is static and
 * shared with the panels: DesignRoomObjPanel's surface map, selected surface and ctrl-z queue, and
 * the panel's vertex toggles. The six surface types are handled by instanceof chains because V0 to
 * V3 are reached through each concrete type.
 */
package shooter.view;

import java.util.Map;

import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkVertexInfo;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Holds static helpers only; the state they read and change lives in static fields of the panel
 * classes.
 */
public class ObjLinkVertexUtil {

    /**
     * Links the vertex chosen with the LinkV toggles (v0Selected to v3Selected in
     * DesignRoomObjSurfacePanel) on the selected surface to vertex toVertexName of surface
     * toSurfaceID of object toObjName, as LinkVertexUtil.linkVertex does for floors. The selected
     * surface's vertex takes a copy of the target's position and a polar rebuilt from it; the
     * target keeps its geometry. Nothing changes when no vertex is chosen, a vertex name does not
     * exist on its surface, or the target vertex is already linked. toObjName must be a key of
     * objectSurfacesMap.
     */
    public static void objLinkVertex(String toObjName, Integer toSurfaceID, String toVertexName) {
        // If toObjName has no entry, surfaceMap is null and the next line throws
        // NullPointerException; a missing toSurfaceID instead gives a null toSurface, which
        // getVertex turns into null so the method returns early.
        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(toObjName);
        ObjSurface toSurface = surfaceMap.get(toSurfaceID);
        ObjSurface fromSurface = DesignRoomObjPanel.selectedSurface;

        String fromVertexName = null;
        // The toggles are tested from V0 upward, so if more than one is set the lowest wins: V1
        // and V3 both on gives V1.
        if (DesignRoomObjSurfacePanel.v0Selected)
            fromVertexName = "V0";
        else if (DesignRoomObjSurfacePanel.v1Selected)
            fromVertexName = "V1";
        else if (DesignRoomObjSurfacePanel.v2Selected)
            fromVertexName = "V2";
        else if (DesignRoomObjSurfacePanel.v3Selected)
            fromVertexName = "V3";

        Point3d toVertex = getVertex(toSurface, toVertexName);
        // Checking the selected surface too stops a V3 toggle on a triangle, because getVertex
        // returns null there and nothing is saved or moved.
        if (fromVertexName == null || toVertex == null || getVertex(fromSurface, fromVertexName) == null)
            return;
        // Only the target vertex is tested here; when it is linked, isAlreadyLinked shows its
        // dialog before this returns.
        if (isAlreadyLinked(toSurface, toVertexName))
            return;

        // Saved before the vertex moves, so the undo record holds its old position.
        saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);

        // setVertex also computes the polar from this point and, for block surfaces, rebuilds the
        // micro surfaces.
        setVertex(fromSurface, fromVertexName, Util.getCopyPoint(toVertex));

        // The link is stored on both sides with the other side's object name, surface ID and
        // vertex, so the target's isLinked check now reports true and a later link to it is
        // refused.
        fromSurface.linkVertex(fromVertexName, toObjName, toSurfaceID, toVertexName);
        toSurface.linkVertex(toVertexName, fromSurface.getObjName(), fromSurface.getID(), fromVertexName);

        // The final else stands for V3, since fromVertexName can only be one of the four names by
        // now; setting Linked and clearing Selected moves the panel's toggle from pick state to
        // linked state.
        if (fromVertexName.equals("V0")) {
            DesignRoomObjSurfacePanel.v0Linked = true;
            DesignRoomObjSurfacePanel.v0Selected = false;
        } else if (fromVertexName.equals("V1")) {
            DesignRoomObjSurfacePanel.v1Linked = true;
            DesignRoomObjSurfacePanel.v1Selected = false;
        } else if (fromVertexName.equals("V2")) {
            DesignRoomObjSurfacePanel.v2Linked = true;
            DesignRoomObjSurfacePanel.v2Selected = false;
        } else {
            DesignRoomObjSurfacePanel.v3Linked = true;
            DesignRoomObjSurfacePanel.v3Selected = false;
        }

        // Runs after the vertex has moved, so mirrors are updated from the new geometry.
        ObjSurfaceMirrorUtil.updateMirrors(fromSurface);

        // The refresh redraws the selected surface and ends vertex-link mode on the canvas.
        MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
    }

    /**
     * Returns the surface's own point for vertex V0 to V3, or null for a name the surface type
     * lacks (V3 on triangles) or a type without named vertices.
     */
    private static Point3d getVertex(ObjSurface surface, String vertex) {
        // Each branch lists that type's points in order, so index i matches the name "V" + i.
        Point3d[] v = null;
        if (surface instanceof QuadObjSurface) {
            QuadObjSurface sf = (QuadObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2(), sf.getV3()};
        } else if (surface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface sf = (QuadBlockObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2(), sf.getV3()};
        } else if (surface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface sf = (ArcQuadObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2(), sf.getV3()};
        } else if (surface instanceof TriObjSurface) {
            TriObjSurface sf = (TriObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2()};
        } else if (surface instanceof TriBlockObjSurface) {
            TriBlockObjSurface sf = (TriBlockObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2()};
        } else if (surface instanceof ArcTriObjSurface) {
            ArcTriObjSurface sf = (ArcTriObjSurface) surface;
            v = new Point3d[] {sf.getV0(), sf.getV1(), sf.getV2()};
        }
        // The v != null test sends unknown types straight to null. A TriObjSurface asked for "v3"
        // tries V0, V1 and V2 and returns null; asked for "v2" it returns getV2(), because the
        // match ignores case.
        for (int i = 0; v != null && i < v.length; i++) {
            if (vertex.equalsIgnoreCase("V" + i))
                return v[i];
        }
        return null;
    }

    /**
     * Sets the named vertex and its polar, rebuilding a block's micro surfaces after.
     */
    private static void setVertex(ObjSurface surface, String vertex, Point3d pt) {
        // The polar is computed once from the new point and stored beside it, so vertex and polar
        // describe the same position.
        Polar p = PolarUtil.getPolar(pt);
        if (surface instanceof QuadObjSurface) {
            QuadObjSurface sf = (QuadObjSurface) surface;
            // A name that matches no branch leaves this surface unchanged.
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
            else if (vertex.equalsIgnoreCase("V3")) { sf.setV3(pt); sf.setP3(p); }
        } else if (surface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface sf = (QuadBlockObjSurface) surface;
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
            else if (vertex.equalsIgnoreCase("V3")) { sf.setV3(pt); sf.setP3(p); }
            // Block surfaces rebuild their micro surfaces after the corner changes so they follow
            // it; this also runs when the name matched nothing.
            sf.updateMicroSurfaces();
        } else if (surface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface sf = (ArcQuadObjSurface) surface;
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
            else if (vertex.equalsIgnoreCase("V3")) { sf.setV3(pt); sf.setP3(p); }
        } else if (surface instanceof TriObjSurface) {
            TriObjSurface sf = (TriObjSurface) surface;
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
        } else if (surface instanceof TriBlockObjSurface) {
            TriBlockObjSurface sf = (TriBlockObjSurface) surface;
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
            sf.updateMicroSurfaces();
        } else if (surface instanceof ArcTriObjSurface) {
            ArcTriObjSurface sf = (ArcTriObjSurface) surface;
            if (vertex.equalsIgnoreCase("V0")) { sf.setV0(pt); sf.setP0(p); }
            else if (vertex.equalsIgnoreCase("V1")) { sf.setV1(pt); sf.setP1(p); }
            else if (vertex.equalsIgnoreCase("V2")) { sf.setV2(pt); sf.setP2(p); }
        }
    }

    /**
     * Returns true and shows a modal message on Main.frame naming the object, surface and vertex
     * when the vertex is linked; otherwise returns false with no dialog. Callers get the dialog as
     * a side effect of the check.
     */
    public static boolean isAlreadyLinked(ObjSurface surface, String vertex) {
        //
        // Can't try to link the same point in a surface more than once!!!
        //
        if (surface.isLinked(vertex) == true) {
            String msg = "Link not completed: Object - " +
                    surface.getObjName() + " Surface - " +
                    surface.getName() + " Vertex - " + vertex +
                    " is already linked.";
            JOptionPane.showMessageDialog(
                    Main.frame, msg);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds an ObjLinkVertexInfo with both object names, surface IDs and vertex names, plus the
     * from vertex's point and polar in slot 1. It pushes this as an action onto the object panel's
     * ctrl-z queue. It must run before the from vertex changes, because it reads the current
     * point. No geometry of the linked surface is saved, since that side does not move.
     */
    public static void saveLinkVertexInfo(
            ObjSurface objSurface,
            ObjSurface linkedSurface,
            String from,
            String to) {
        String objName1 = objSurface.getObjName();
        String objName2 = linkedSurface.getObjName();
        // The IDs are boxed anew from their int values rather than sharing the surfaces' Integer
        // objects.
        Integer surfaceID1 = new Integer(objSurface.getID().intValue());
        Integer surfaceID2 = new Integer(linkedSurface.getID().intValue());
        ObjLinkVertexInfo linkVertexInfo = new ObjLinkVertexInfo(
                objName1, objName2, surfaceID1, surfaceID2);
        linkVertexInfo.setLinkedVertex1(from);
        linkVertexInfo.setLinkedVertex2(to);
        //
        // Save the vertex and polar information in case we do a ctrl-z.
        //
        if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface sf = (QuadObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            } else if (from.equalsIgnoreCase("V3")) {
                linkVertexInfo.setSavedVertex1(sf.getV3());
                linkVertexInfo.setSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface sf = (QuadBlockObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            } else if (from.equalsIgnoreCase("V3")) {
                linkVertexInfo.setSavedVertex1(sf.getV3());
                linkVertexInfo.setSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof TriObjSurface) {
            TriObjSurface sf = (TriObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            }
        } else if (objSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface sf = (TriBlockObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            }
        } else if (objSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface sf = (ArcQuadObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            } else if (from.equalsIgnoreCase("V3")) {
                linkVertexInfo.setSavedVertex1(sf.getV3());
                linkVertexInfo.setSavedPolar1(sf.getP3());
            }
        } else if (objSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface sf = (ArcTriObjSurface) (objSurface);
            if (from.equalsIgnoreCase("V0")) {
                linkVertexInfo.setSavedVertex1(sf.getV0());
                linkVertexInfo.setSavedPolar1(sf.getP0());
            } else if (from.equalsIgnoreCase("V1")) {
                linkVertexInfo.setSavedVertex1(sf.getV1());
                linkVertexInfo.setSavedPolar1(sf.getP1());
            } else if (from.equalsIgnoreCase("V2")) {
                linkVertexInfo.setSavedVertex1(sf.getV2());
                linkVertexInfo.setSavedPolar1(sf.getP2());
            }
        }
        // The action is labelled LinkPoint and carries linkVertexInfo, so an undo taken from
        // ctrlZQueue has the names, IDs and old position.
        ActionObject aObj =
                new ActionObject(
                        "LinkPoint");
        aObj.setActionInfo(linkVertexInfo);
        Util.addActionObject(
                DesignRoomObjPanel.ctrlZQueue, aObj);
        // Adds a Link Vertex entry to the design panel's message display once the undo record is
        // queued.
        DesignPanelDisplayUtil.addCLMsg(
                "Link Vertex");
    }
}
