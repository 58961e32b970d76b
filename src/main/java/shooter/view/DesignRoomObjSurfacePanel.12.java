package shooter.view;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import shooter.controller.MsgHandler;
import shooter.controller.ObjLinkListener;
import shooter.model.ActionObject;
import shooter.model.ObjLinkedVertexInfo;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.TriBlockObjSurface;

/**
 * Panel listener for editing object surfaces. It handles the Explode button, the direction fields
 * of triangle and quad block surfaces, and the vertex-link and side-link toggle buttons. Every
 * branch acts on DesignRoomObjPanel.selectedSurface and records its change on
 * DesignRoomObjPanel.ctrlZQueue.
 */
public class DesignRoomObjSurfacePanel extends JPanel
    implements ActionListener, FocusListener, ChangeListener, ObjLinkListener
{

    /**
     * Static flags set true while the matching Link0..Link3 side toggle is selected and false when
     * it is deselected. Being static, they are shared by every instance of this panel and readable
     * from any class.
     */
    public static boolean r0Selected = false;
    public static boolean r1Selected = false;
    public static boolean r2Selected = false;
    public static boolean r3Selected = false;

    /**
     * Static flags set true while the matching LinkV0..LinkV3 vertex toggle is selected and false
     * when it is deselected. They are shared the same way as the side flags above.
     */
    public static boolean v0Selected = false;
    public static boolean v1Selected = false;
    public static boolean v2Selected = false;
    public static boolean v3Selected = false;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch goes first on the source's runtime class name, then on the component name set
        // with setName, both compared case-insensitively.
        Object obj = e.getSource();

        // Only a source whose runtime class is exactly javax.swing.JButton matches here. A
        // subclass has a different class name and is ignored by every branch.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
            JButton button = (JButton) e.getSource();
            // Every button, field and toggle wired to this listener must have a name set. A null
            // name makes this comparison throw.
            if (button.getName().equalsIgnoreCase("Explode")) {
                MsgHandler.getHandler().explodeObjSurface();
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField"))
        {
            JTextField field = (JTextField) e.getSource();

            if (field.getName().equalsIgnoreCase("BlockTriXDir")) {
                // If no surface is selected, or it is not a triangle block, the field is left
                // holding whatever was typed.
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        // The text is trimmed and passed through Util.replaceCommaAndColon before
                        // parsing. Any exception from either step counts as bad input. "NaN" and
                        // "Infinity" parse without error and are accepted as values.
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    // On bad input the field is reset to the surface's current X direction, and no
                    // undo entry is recorded.
                    if ( !errorOccurred ) {
                        // This uses exact double equality. Typing "1.50" over a current 1.5 parses
                        // to 1.5, so nothing happens: no undo entry, no update and no focus
                        // change. A NaN entry never compares equal, so it always takes this
                        // branch.
                        if (value != surface.getDirection().x) {
                            // The old component is read before updateTriBlockObjDirectionX runs.
                            // The undo entry must hold the value from before the change.
                            double savedDirX = surface.getDirection().x;
                            // The undo payload is ordered as object name, surface ID, then
                            // previous X component. Anything that reads "TriBlockObjDirectionX"
                            // entries depends on this order.
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            // A new Integer is built from the ID, so the entry holds its own
                            // instance rather than the one returned by getID.
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirX));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionX");
                            actionObj.setActionInfo(actionInfo);
                            // The entry is queued before the update is applied, so it is recorded
                            // even if the update then fails.
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");

                            updateTriBlockObjDirectionX(surface, value);
                            // Focus moves to the parent only after an accepted change. Rejected or
                            // unchanged input leaves focus in the field.
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().x);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockTriYDir")) {
                // This branch matches the X branch, for the Y component under the action name
                // "TriBlockObjDirectionY".
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // Exact equality again: an unchanged Y value records nothing. On bad input
                        // the field is reset to the current Y value.
                        if (value != surface.getDirection().y) {
                            double savedDirY = surface.getDirection().y;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirY));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionY");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");

                            updateTriBlockObjDirectionY(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().y);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockTriZDir")) {
                // This branch matches the X branch, for the Z component under the action name
                // "TriBlockObjDirectionZ".
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        if (value != surface.getDirection().z) {
                            double savedDirZ = surface.getDirection().z;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirZ));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionZ");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");

                            updateTriBlockObjDirectionZ(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().z);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadXDir")) {
                // The quad branches mirror the triangle ones. They require a QuadBlockObjSurface
                // and record under "QuadBlockObjDirectionX/Y/Z", with the same payload order of
                // name, ID and old value.
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current X value.
                        if (value != surface.getDirection().x) {
                            double savedDirX = surface.getDirection().x;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirX));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionX");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");

                            updateQuadBlockObjDirectionX(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().x);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadYDir")) {
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current Y value.
                        if (value != surface.getDirection().y) {
                            double savedDirY = surface.getDirection().y;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirY));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionY");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");

                            updateQuadBlockObjDirectionY(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().y);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadZDir")) {
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current Z value.
                        if (value != surface.getDirection().z) {
                            double savedDirZ = surface.getDirection().z;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirZ));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionZ");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");

                            updateQuadBlockObjDirectionZ(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().z);
                }
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
            // Toggle names LinkV0..LinkV3 act on a single vertex link. Link0..Link3 act on a side,
            // which is a pair of vertex links.
            JToggleButton button = (JToggleButton) e.getSource();

            if (button.getName().equalsIgnoreCase("LinkV0"))
            {
                // Selecting a vertex toggle resets the command line and clears the 3D graphs. It
                // then turns on vertex-link picking on the design canvas and sets the flag.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v0Selected = true;
                    repaint();
                }
                else
                {
                    // Deselecting assumes a surface is selected. There is no null check here, so a
                    // null selection throws before any link state changes.
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // A link is held on both surfaces. The partner surface is looked up by its
                    // object name in objectSurfacesMap, then by its surface ID.
                    if (aObj.isLinked("V0")) {
                        String linkedObjName = aObj.getLinkedObjName("V0");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V0");
                        // The partner's details are read before removeLink("V0"), because they are
                        // taken from this surface's link on V0.
                        String linkedVertex = aObj.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        // The partner's end is removed first. If either map lookup returns null,
                        // the code throws before either end is touched, leaving both ends linked.
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V0");

                        // The refresh runs only after both ends are unlinked.
                        refresh(null, true);

                        // The info stores the partner object, partner surface ID, partner vertex
                        // and this surface's vertex "V0". That is everything needed to rebuild the
                        // link from the undo entry.
                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V0");

                        // The "RemoveObjVLink" payload is ordered as this object name, this
                        // surface ID, then the linked-vertex info.
                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    // This runs whether or not V0 was linked. It clears picked link vertices,
                    // turns off vertex-link picking and clears the flag.
                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v0Selected = false;
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("LinkV1"))
            {
                // This toggle behaves like LinkV0, for vertex V1.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v1Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V1")) {
                        String linkedObjName = aObj.getLinkedObjName("V1");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V1");
                        String linkedVertex = aObj.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V1");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V1");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v1Selected = false;
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("LinkV2"))
            {
                // This toggle behaves like LinkV0, for vertex V2.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v2Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V2")) {
                        String linkedObjName = aObj.getLinkedObjName("V2");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V2");
                        String linkedVertex = aObj.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V2");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V2");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v2Selected = false;
                    repaint();
                }
           }
            else if (button.getName().equalsIgnoreCase("LinkV3"))
            {
                // This toggle behaves like LinkV0, for vertex V3.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v3Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V3")) {
                        String linkedObjName = aObj.getLinkedObjName("V3");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V3");
                        String linkedVertex = aObj.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V3");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V3");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v3Selected = false;
                    repaint();
                }
           }
            else if (button.getName().equalsIgnoreCase("Link0"))
            {
                // Side 0 is the pair V0–V1. Selecting it sets the flag, then turns on side-link
                // picking, which uses setObjLinkEnable rather than the vertex-link switch.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r0Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    // Side toggles reset the cursor on deselection. Vertex toggles do not.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // A side is removed only when both of its vertices are linked. With only one
                    // linked, nothing is unlinked and no undo entry is made, but the flag and
                    // picking mode are still cleared.
                    if (aObjSurface.isLinked("V0") && aObjSurface.isLinked("V1")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V0");
                        // Each vertex's link details are read before that vertex's removeLink
                        // call. Removing first would lose the partner's name, ID and vertex.
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        // For each vertex, the partner's end is removed before this surface's end.
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V0");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V1");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V1");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V1");

                        // The refresh runs once, after both vertex links of the side are gone.
                        refresh(null, true);

                        // The info objects are built in side order, first vertex then second. The
                        // undo payload keeps that order.
                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V0");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V1");

                        // The "RemoveObjSideLink" payload is ordered as this object name, this
                        // surface ID, the first vertex's info, then the second vertex's info.
                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // Unlike vertex deselection, this does not call
                    // DesCanvPickOUtil.clearOLinkVertices.
                    r0Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link1"))
            {
                // Side 1 is the pair V1–V2, handled the same way as side 0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r1Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // Both V1 and V2 must be linked, or nothing is unlinked or recorded.
                    if (aObjSurface.isLinked("V1") && aObjSurface.isLinked("V2")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V1");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V1");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V1");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V2");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V1");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V2");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when no side link was removed.
                    r1Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link2"))
            {
                // Side 2 is V2–V3 when both are linked, otherwise V2–V0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r2Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // V2–V3 is checked first. When V2, V3 and V0 are all linked, only V2 and V3
                    // are unlinked and V0 stays linked.
                    if (aObjSurface.isLinked("V2") && aObjSurface.isLinked("V3")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V2");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V3");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V3");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V3");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V2");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V3");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }
                    // closing side V2-V0
                    else if (aObjSurface.isLinked("V2") && aObjSurface.isLinked("V0")) {
                        // This branch is reached only when V2 and V0 are linked and V3 is not. The
                        // payload records V2 first and V0 second.
                        String linkedObj1 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V2");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V0");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V0");

                        // The refresh runs once, after both ends of both vertex links are removed.
                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V2");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V0");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when neither side pair was fully
                    // linked.
                    r2Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link3"))
            {
                // Side 3 is the pair V3–V0, handled the same way as side 0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r3Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // Both V3 and V0 must be linked. V3 is read and removed first and recorded
                    // first, then V0.
                    if (aObjSurface.isLinked("V3") && aObjSurface.isLinked("V0")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V3");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V3");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V3");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V0");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V0");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V3");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V0");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when no side link was removed.
                    r3Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
        }
    }
}
