package shooter.view;

import javax.swing.JOptionPane;

import shooter.Main;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkVertexInfo;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

public class ObjLinkVertexUtil {

    /**
     * Shows a dialog and returns true when the vertex on this surface is already linked, so the
     * caller can stop the link. Returns false without any UI when the vertex is free.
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
     * Pushes a "LinkPoint" undo record. Only the "from" vertex of objSurface has its position and
     * polar saved; nothing of linkedSurface's "to" vertex is kept. Values are read at call time,
     * so this must run before the link changes that vertex, or undo would restore the new state.
     */
    public static void saveLinkVertexInfo(
            ObjSurface objSurface,
            ObjSurface linkedSurface,
            String from,
            String to) {
        String objName1 = objSurface.getObjName();
        String objName2 = linkedSurface.getObjName();
        // Fresh Integer copies of the surface IDs; a null ID throws NullPointerException here.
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
            // Triangle surfaces only have V0 to V2, so "V3" on them saves nothing.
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
        // The record goes onto the ctrl-z queue only after every field has been filled in, and the
        // command-line message follows.
        ActionObject aObj =
                new ActionObject(
                        "LinkPoint");
        aObj.setActionInfo(linkVertexInfo);
        Util.addActionObject(
                DesignRoomObjPanel.ctrlZQueue, aObj);
        DesignPanelDisplayUtil.addCLMsg(
                "Link Vertex");
    }
}
