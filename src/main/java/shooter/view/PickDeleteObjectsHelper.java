/*
 * Keeps the set of marked ("grab edge") surfaces for the design canvas and runs bulk actions on
 * them. Marking and unmarking go through displayGrabEdgesMultiSelect. It draws a white outline for
 * a surface as Java 3D lines under DesignCanvas.root and records that outline's BranchGroup in
 * selectedSurfacesMap under the object name and surface ID. The bulk actions all walk
 * selectedSurfacesMap: activate or deactivate, cut, and delete. Activate, deactivate and delete
 * each push an undo record onto DesignRoomObjPanel.ctrlZQueue before changing the model, then
 * detach the outlines and empty the inner maps. The shared static map is the only selection state,
 * so any caller that detaches an outline elsewhere must also remove its map entry.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Has only static members: the selection map and helpers that read it, change the marked surfaces,
 * or build their outline geometry.
 */
public class PickDeleteObjectsHelper {
    public static BranchGroup mouseOverBG = null;
    /**
     * Maps an object name to a map from surface ID to the live BranchGroup outlining that surface;
     * a surface counts as marked exactly when its ID has an entry here. Inner maps are emptied but
     * never removed from the outer map, so an object key can remain with no marked surfaces.
     */
    public static Map<String, Map<Integer, BranchGroup>> selectedSurfacesMap = new HashMap<String, Map<Integer, BranchGroup>>();

    /**
     * Returns true when the surface with the given decimal ID string has an outline entry under
     * objName. It returns false when the object has no inner map or the ID is not in it.
     */
    public static boolean isSurfaceMarked(String objName, String strSurfaceID) {
        boolean isSelected = false;
        Integer surfaceID = null;
        try {
            // The ID arrives as text, so it is parsed here: "7" and "007" both become 7. Text that
            // does not parse, such as " 7" or "a", leaves surfaceID null and the lookup below then
            // finds no stored outline.
            surfaceID = new Integer(strSurfaceID);
        } catch (Exception exc) {
        }
        Map<Integer, BranchGroup> surfaceBGMap = selectedSurfacesMap.get(objName);
        if (surfaceBGMap != null) {
            // HashMap accepts a null key, so an unparsable ID reaches this lookup as null instead
            // of throwing.
            BranchGroup grabEdge = surfaceBGMap.get(surfaceID);
            if (grabEdge != null) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Returns true as soon as any object has at least one marked surface, and false for an empty
     * outer map. The inner sizes must be checked because emptied inner maps stay in
     * selectedSurfacesMap, so a non-empty outer map alone proves nothing.
     */
    public static boolean is_a_SurfaceMarked() {
        boolean surfacesSelected = false;
        
        Iterator itCheck1 = selectedSurfacesMap.entrySet().iterator();
        while (itCheck1.hasNext()) {
            Map.Entry entryCheck1 = (Map.Entry) itCheck1.next();
            Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entryCheck1.getValue();
            
            // The first non-empty inner map settles the answer, so the scan stops there.
            if(grabEdgeBGMap.size() > 0) {
                surfacesSelected = true;
                break;
            }
        }
        return surfacesSelected;
    }
    
    /**
     * Sets every marked surface's activation flag to activationVal, redraws each surface, and
     * unmarks all of them. When nothing is marked it returns without queuing an undo record or
     * writing a message.
     */
    public static void activateSurfaces(boolean activationVal) {        
        // only proceed if at least one surface is marked
        if(is_a_SurfaceMarked()) {
            // The three lists are parallel: at each index they hold the object name, the surface
            // ID and the activation flag that surface had before this call. The undo record is
            // built from them, and they are filled by the loop further down.
            List<Object> actionInfo = new ArrayList<Object>();
            List<String> objNameList = new ArrayList<String>();
            List<Integer> surfaceIDList = new ArrayList<Integer>();
            List<Boolean> activationList = new ArrayList<Boolean>();
            actionInfo.add(objNameList);
            actionInfo.add(surfaceIDList);
            actionInfo.add(activationList);
            
            // The action name tells the undo handler which way the change went, and the
            // command-line message records it for the user. Both branches pass the same list
            // structure.
            if(activationVal) {
                ActionObject aObj = new ActionObject("ActivateObjSurfaces");
                aObj.setActionInfo(actionInfo);
                Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                DesignPanelDisplayUtil.addCLMsg("Activate Marked Surfaces");
            } else {
                ActionObject aObj = new ActionObject("DeactivateObjSurfaces");
                aObj.setActionInfo(actionInfo);
                Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Surfaces");
            }

            // Walks every marked surface of every object, surface by surface, in HashMap order.
            Iterator it = selectedSurfacesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String objName = (String) entry.getKey();
                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                // An object name that is no longer in objMap is skipped entirely. Its outlines
                // stay attached and its inner map is not cleared.
                if (obj != null) {
                    Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entry.getValue();
                    Iterator it2 = grabEdgeBGMap.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) it2.next();
                        Integer surfaceID = (Integer) entry2.getKey();
                        BranchGroup bG = (BranchGroup) entry2.getValue();
                        // Only a live group can be detached. This removes the outline from the
                        // scene before the surface is redrawn, so the new drawing is not covered
                        // by the old edge lines.
                        if (bG.isLive()) {
                            // detach in the current thread
                            bG.detach();
                            bG = null;
                        }
                        // Reads the surface from the model object by ID. The old flag is recorded
                        // on the next lines before setActivated overwrites it, which is what lets
                        // the undo record restore it.
                        ObjSurface surface = obj.getSurface(surfaceID);

                        objNameList.add(objName);
                        // A fresh Integer copy is stored, so the undo list does not share the
                        // boxed key object with the selection map.
                        surfaceIDList.add(new Integer(surfaceID.intValue()));
                        activationList.add(new Boolean( surface.isActivated() ));
                        
                        // Updates only the model flag. The visible change comes from the redraw
                        // below.
                        surface.setActivated(activationVal);
                        
                        // redraw surface with activation info
                        String refAxisName = obj.getRefAxisName();
                        // The redraw needs the object's reference axis. Its X and Y become the
                        // translation with Z fixed at 0.0, and its angle in radians becomes the
                        // rotation. For example, an axis at (3, 4) gives a translate of (3.0, 4.0,
                        // 0.0).
                        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                        
                        // Draws the surface again so the display matches the new activation state.
                        // The last argument is passed as true.
                        MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    }
                    // Clearing after the inner loop, and not while iterating, keeps the entrySet
                    // iterator valid. It leaves the object key with an empty map, which
                    // is_a_SurfaceMarked then treats as nothing marked.
                    grabEdgeBGMap.clear();
                }
                
                // remove all the grab edges
                DesCanvPickUtil.clearGrabEdges();
                
                // update object selected display
                String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
                // The grab-edge clearing above and this panel refresh sit inside the per-object
                // loop, so they run once for each object key in the selection map. The refresh
                // only happens when the panel's selected object name still resolves to an object.
                Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
                if (selectedObj != null) {
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
                }
            }
        }
    }
    
    /**
     * Fills CutPasteHandler's two parallel lists with the object name and the ID string of each
     * marked surface. Unlike activate and delete, it leaves the outlines and the selection maps as
     * they are.
     */
    public static void cutMarkedSurfaces() {
        // Both lists are emptied before the marked-surface check. When nothing is marked, a cut
        // therefore leaves an empty cut list and discards whatever an earlier cut stored.
        CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
        CutPasteHandler.cuttedObjSurfaceIDList.clear();

        // only proceed if at least one surface is marked
        if(is_a_SurfaceMarked()) {
            // Order follows HashMap iteration, and index i of both lists describes the same
            // surface.
            Iterator it = selectedSurfacesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String objName = (String) entry.getKey();
                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                if (obj != null) {
                    Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entry.getValue();
                    Iterator it2 = grabEdgeBGMap.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) it2.next();
                        Integer surfaceID = (Integer) entry2.getKey();
                        ObjSurface surface = obj.getSurface(surfaceID);
                        // A surface ID that the object no longer has is skipped, so neither list
                        // gets an entry for it and the two lists stay the same length.
                        if (surface != null) {
                            // The name is taken from the surface itself, not from the
                            // selection-map key. The ID is stored as decimal text, so surface 12
                            // is stored as "12".
                            CutPasteHandler.cuttedObjSurfaceObjNameList.add(surface.getObjName());
                            CutPasteHandler.cuttedObjSurfaceIDList.add("" + surface.getID().intValue());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Asks for confirmation and then deletes every marked surface, queuing an undo record of
     * surface copies and their de-isolation values. It does not check itself whether anything is
     * marked; deleteMarkedSurfaces does that before calling it.
     */
    public static void deleteMarkedSurfacesImpl() {
        // ask user to validate
        int n = JOptionPane.showConfirmDialog(
                Main.frame, "Are you sure to delete the surface(s)?",
                "Delete Confirm", JOptionPane.YES_NO_OPTION);
        // Any answer other than YES, including closing the dialog, leaves the model, the outlines
        // and the selection unchanged.
        if (n == JOptionPane.YES_OPTION) {
            // Parallel lists for the undo record: index i pairs a saved copy of the deleted
            // surface with the de-isolation value it had, or null when there was none.
            List<Object> actionInfo = new ArrayList<Object>();
            List<ObjSurface> deleteSurfaceList = new ArrayList<ObjSurface>();
            List<Boolean> deIsolateValList = new ArrayList<Boolean>();
            actionInfo.add(deleteSurfaceList);
            actionInfo.add(deIsolateValList);
            ActionObject aObj = new ActionObject ("DeleteObjSurfaces");
            aObj.setActionInfo(actionInfo);
            // The undo record is queued before any surface is removed. The loop below fills its
            // lists.
            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Delete Marked Surfaces");
            
            // First pass: for every marked surface of each object still present, detach its
            // outline, save a copy and take out its de-isolation entry. No surface is deleted in
            // this pass.
            Iterator it = selectedSurfacesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String objName = (String) entry.getKey();
                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                if (obj != null) {
                    Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entry.getValue();
                    Iterator it2 = grabEdgeBGMap.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) it2.next();
                        Integer surfaceID = (Integer) entry2.getKey();
                        BranchGroup bG = (BranchGroup) entry2.getValue();
                        // Detaching removes the outline from the scene right away. The map entry
                        // itself goes when the inner map is cleared after this loop.
                        if (bG.isLive()) {
                            // detach in the current thread
                            bG.detach();
                            bG = null;
                        }
                        ObjSurface surface = obj.getSurface(surfaceID);

                        // The saved-surface list is cleared right before each copy is made, once
                        // per surface, so the helper only ever holds the copy being taken now.
                        DesignRoomObjUtil.clearSavedObjSurfaceList();
                        // The copy, not the live surface, goes into the undo list, so undo has the
                        // surface's data after the surface is deleted below.
                        ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);

                        // handle de-isolation value
                        Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(savedSurface.getObjName());
                        // The de-isolation value is looked up with the copy's object name and ID.
                        // Its entry is then removed from the shared map, so a deleted surface
                        // leaves no stale de-isolation state behind. When the object has no map
                        // the stored value is null.
                        Boolean deIsolateVal = null;
                        if(deIsolateMap != null) {
                            deIsolateVal = deIsolateMap.get(savedSurface.getID());
                            deIsolateMap.remove(savedSurface.getID());
                        }
                        
                        // Both lists get exactly one add per surface, a null value included, which
                        // keeps their indices aligned.
                        deleteSurfaceList.add(savedSurface);
                        deIsolateValList.add(deIsolateVal);
                    }
                    // Emptying the inner map after its loop keeps the iterator valid and unmarks
                    // this object's surfaces.
                    grabEdgeBGMap.clear();
                }
            }
            
            // Second pass: the surfaces are removed only after both loops over selectedSurfacesMap
            // are finished, so no delete runs while those maps are being iterated. The object is
            // found again by the name stored in each saved copy.
            for(int i = 0; i < deleteSurfaceList.size(); i++) {
                ObjSurface surface = deleteSurfaceList.get(i);
                String objName = surface.getObjName();
                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                Integer surfaceID = surface.getID();
                // Deletion goes through the object panel, which gets both the object and the
                // surface ID.
                MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, surfaceID);                
            }
            
            // remove all the grab edges
            DesCanvPickUtil.clearGrabEdges();

            // update object selected display
            String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
            // The panel is refreshed only if its selected object name still resolves in objMap.
            Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
            if (selectedObj != null) {
                MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
            }
        }
    }
    
    /**
     * Runs the confirmed delete only when at least one surface is marked, so the dialog is never
     * shown for an empty selection.
     */
    public static void deleteMarkedSurfaces() {
        // only proceed if at least one surface is marked
        if(is_a_SurfaceMarked()) {
            deleteMarkedSurfacesImpl();
        }
    }
    
    /**
     * Unmarks every surface of every object without touching the model. It detaches each live
     * outline, empties each inner map, and keeps the object keys. Unlike the bulk actions it also
     * clears entries whose object is no longer in objMap.
     */
    public static void removeAllGrabEdgesMultiSelect() {
        Iterator it = selectedSurfacesMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>) entry.getValue();
            Iterator it2 = grabEdgeBGMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry2 = (Map.Entry) it2.next();
                BranchGroup bG = (BranchGroup) entry2.getValue();
                // A group that is not live is left alone; its map entry is still dropped by the
                // clear below.
                if (bG.isLive()) {
                    // detach in the current thread
                    bG.detach();
                    bG = null;
                }
            }
            // Clearing after the inner iteration finishes avoids a ConcurrentModificationException
            // from removing during the loop.
            grabEdgeBGMap.clear();
        }
        
        // The object panel's button borders are refreshed once, after the whole selection has been
        // emptied.
        MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
    }
    
    // multiple select surface 
    public static void displayGrabEdgesMultiSelect(String objName, Integer surfaceID, String solidLine, float lineWidth) {
        // Toggles one surface in the multi-selection. If the surface already has an outline, the
        // outline is detached and unmarked. Otherwise an outline is drawn for the surface's type.
        // The first mark for an object also creates its empty inner map.
        Map<Integer, BranchGroup> grabEdgeBGMap = selectedSurfacesMap.get(objName);
        if(grabEdgeBGMap == null) {
            grabEdgeBGMap = new HashMap<Integer, BranchGroup>();
            selectedSurfacesMap.put(objName, grabEdgeBGMap);
        } else {
            // if already selected, then just toggle this surface
            BranchGroup branchGroup = grabEdgeBGMap.get(surfaceID);
            // A stored group means the surface is marked, so this call unmarks it. Returning here
            // also keeps the drawing helpers from putting a second outline over a live first one;
            // put would replace the stored group without detaching it.
            if (branchGroup != null) {
                if (branchGroup.isLive()) {
                    branchGroup.detach();
                }
                branchGroup = null;
                // Removing the entry is what unmarks the surface, since isSurfaceMarked only
                // checks for the key.
                grabEdgeBGMap.remove(surfaceID);
                
                MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
                // The early return skips the drawing code, and the border refresh above has
                // already run for this case.
                return;
            } 
        }

        // Requires objectSurfacesMap to hold a map for objName. A missing one makes the next line
        // throw a NullPointerException. A surface ID absent from that map gives null, which
        // matches no type below, so nothing is drawn.
        Map<Integer, ObjSurface> sMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
        ObjSurface aSurface = sMap.get(surfaceID);
        // ArcTri is tested before Tri and ArcQuad before Quad, so if an arc type is a subtype of
        // the plain one, the arc drawer is used. For the three triangle kinds, a surface flagged
        // centre X or centre Y is never drawn and so never gets a map entry; it stays unmarked
        // even though its object's inner map may now exist.
        if (aSurface instanceof ArcTriObjSurface) {
            // if center x or center y, then not display
            if ((aSurface.isCenterX() != true) && (aSurface.isCenterY() != true)) {
                displayGrabEdgeArcTriSurfaceMultiSelect(grabEdgeBGMap, (ArcTriObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
            }
        } else if (aSurface instanceof ArcQuadObjSurface) {
            // Quad, QuadBlock and ArcQuad surfaces are drawn for centre X and centre Y too; their
            // helpers then outline only part of the shape.
            displayGrabEdgeArcQuadSurfaceMultiSelect(grabEdgeBGMap, (ArcQuadObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
        } else if (aSurface instanceof QuadObjSurface) {
            displayGrabEdgeQuadSurfaceMultiSelect(grabEdgeBGMap, (QuadObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
        } else if (aSurface instanceof QuadBlockObjSurface) {
            displayGrabEdgeQuadBlockSurfaceMultiSelect(grabEdgeBGMap, (QuadBlockObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
        } else if (aSurface instanceof TriObjSurface) {
            // if center x or center y, then not display
            if ((aSurface.isCenterX() != true) && (aSurface.isCenterY() != true)) {
                displayGrabEdgeTriSurfaceMultiSelect(grabEdgeBGMap, (TriObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
            }
        } else if (aSurface instanceof TriBlockObjSurface) {
            // if center x or center y, then not display
            if ((aSurface.isCenterX() != true) && (aSurface.isCenterY() != true)) {
                displayGrabEdgeTriBlockSurfaceMultiSelect(grabEdgeBGMap, (TriBlockObjSurface)aSurface, objName, surfaceID, solidLine, lineWidth);
            }
        
        }
        
        // Runs after any drawing branch, and also when no branch drew anything.
        MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
    }
    

    /**
     * Builds the outline of a four-vertex block surface and records it under surfaceID in
     * grabEdgeBGMap. The vertices are copied, scaled to drawing units, transformed by the
     * surface's TransformGroup matrix and rounded, then joined into named line segments: r0 is
     * v0-v1, r1 is v1-v2, r2 is v2-v3 and r3 is v3-v0.
     */
    public static void displayGrabEdgeQuadBlockSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, QuadBlockObjSurface surface, String objName, Integer surfaceID, String solidLine, float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();

        // Working on fresh copies means the in-place steps below receive these points, not the
        // surface's own vertex objects.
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

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        // Each conversion result replaces the copy. Later steps use only the returned point.
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        // Requires DesignCanvas.objSurfaceTGMap to hold this object and surface ID. A missing
        // entry at either level throws a NullPointerException on the next use.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // The outline is added directly to DesignCanvas.root and not under sTG. The surface's
        // transform is therefore baked into the coordinates here so the lines sit where the
        // transformed surface is drawn.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        // must check X first then Y
        if (surface.isCenterX()) {
            
            // Centre-X case: only edge r3, from v3 back to v0, is drawn. When both flags are set
            // this branch wins, so a surface flagged X and Y gets just r3.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            // ALLOW_DETACH is what lets the toggle and the bulk actions call detach() on this
            // group once it is live. Java 3D rejects capability-guarded calls on live nodes when
            // the capability was not set beforehand.
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            Point3d[] points = new Point3d[2];

            // New Point3d objects are passed to the geometry, so the line array does not share the
            // rounded working points.
            points[0] = new Point3d(point3.x, point3.y, point3.z);
            points[1] = new Point3d(point0.x, point0.y, point0.z);

            // Two vertices make one segment. ALLOW_COORDINATE_WRITE keeps the coordinates
            // changeable after the line goes live.
            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            // The geometry name carries the edge label that solidLine is matched against.
            larray.setName("r3");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            // The match ignores case, so "R3", "r3" or "ALL" draw this edge solid. Any other
            // value, such as "r0", draws it dashed.
            if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            lineApp.setName("SurfaceLineApp");
            // Every outline line is white (1, 1, 1) with Gouraud shading. The width comes from the
            // caller's lineWidth.
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            // Only the centre-X branches of the quad and block drawers name the shape, as "grab:"
            // + object name + ":" + ID. For object "A" and surface 3 that is "grab:A:3". They also
            // name the appearance "SurfaceLineApp".
            line.setName("grab:" + objName + ":" + surfaceID.toString());
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
            // The group is attached first and then recorded, so every map entry refers to a group
            // that was added to the root.
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
 
        } else if (surface.isCenterY()) {
            
            // Centre-Y case: only edge r2, from v2 to v3, is drawn. This shape and its appearance
            // get no names.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            Point3d[] points = new Point3d[2];

            // Fresh copies again, so the line array does not share the working points.
            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
 
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
        } else {
            
            // Ordinary case: all four edges go into one group, so a single detach later removes
            // the whole outline.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            
            Point3d[] points = new Point3d[2];
            // r0 runs from v0 to v1. Each edge gets its own LineAttributes, so each one can be
            // solid or dashed on its own. With solidLine "r1", r1 is solid and r0, r2 and r3 are
            // dashed.
            points[0] = new Point3d(point0.x, point0.y, point0.z);
            points[1] = new Point3d(point1.x, point1.y, point1.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r0");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // r1 runs from v1 to v2.
            points = new Point3d[2];
            points[0] = new Point3d(point1.x, point1.y, point1.z);
            points[1] = new Point3d(point2.x, point2.y, point2.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r1");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // r2 runs from v2 to v3, the same segment the centre-Y case draws alone.
            points = new Point3d[2];
            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // r3 closes the loop from v3 back to v0, the same segment the centre-X case draws
            // alone.
            points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
            points[1] = new Point3d(point0.x, point0.y, point0.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r3");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
 
            // The one group holding all four edges becomes live here and replaces any previous
            // entry for surfaceID in the map.
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
        }  
    }
    
    /**
     * Outlines a plain four-vertex surface the same way as the block version. Points are copied,
     * converted, transformed by the surface's TransformGroup and rounded. Centre X draws r3 alone,
     * centre Y draws r2 alone, and otherwise r0 to r3 are drawn around the v0-v1-v2-v3 loop.
     */
    public static void displayGrabEdgeQuadSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, QuadObjSurface surface, String objName, Integer surfaceID, String solidLine, float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();

        // Copies keep the surface's stored vertices out of the in-place steps that follow.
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

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        // Both levels of objSurfaceTGMap must already hold this object and surface, or a
        // NullPointerException follows.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // The points are pre-transformed because the outline group is a child of
        // DesignCanvas.root, not of the surface's TransformGroup.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        // must check X first then Y
        if (surface.isCenterX()) {
            
            // Centre-X: a single v3-to-v0 edge labelled r3. It also carries the "grab:" shape name
            // and the "SurfaceLineApp" appearance name.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            Point3d[] points = new Point3d[2];

            points[0] = new Point3d(point3.x, point3.y, point3.z);
            points[1] = new Point3d(point0.x, point0.y, point0.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r3");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            // "All" in any letter case makes every edge solid. A label not among r0 to r3 leaves
            // them all dashed.
            if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            lineApp.setName("SurfaceLineApp");
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setName("grab:" + objName + ":" + surfaceID.toString());
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
 
        } else if (surface.isCenterY()) {
            
            // Centre-Y: a single v2-to-v3 edge labelled r2, with no shape name.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            Point3d[] points = new Point3d[2];

            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
 
        } else {
            
            // Ordinary quad: four edges in order v0-v1, v1-v2, v2-v3, v3-v0, labelled r0 to r3 and
            // held in one detachable group.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(point0.x, point0.y, point0.z);
            points[1] = new Point3d(point1.x, point1.y, point1.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r0");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // r1 runs from v1 to v2. Each edge decides solid or dashed on its own from solidLine.
            points = new Point3d[2];
            points[0] = new Point3d(point1.x, point1.y, point1.z);
            points[1] = new Point3d(point2.x, point2.y, point2.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r1");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            points = new Point3d[2];
            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // r3 closes the outline from v3 back to v0.
            points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
            points[1] = new Point3d(point0.x, point0.y, point0.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r3");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);           

            // The group is attached and then recorded. The toggle in displayGrabEdgesMultiSelect
            // ensures no live outline already sits under this ID.
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
        }  
    }
    
    /**
     * Outlines a three-vertex block surface as a closed triangle: r0 is v0-v1, r1 is v1-v2 and r2
     * is v2-v0. There is no centre-X or centre-Y case here, because displayGrabEdgesMultiSelect
     * only calls this when neither flag is set.
     */
    public static void displayGrabEdgeTriBlockSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, TriBlockObjSurface surface, String objName, Integer surfaceID, String solidLine,
            float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        // The three vertices are copied first, so conversion, transformation and rounding work on
        // these copies.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        // The surface's TransformGroup must exist in objSurfaceTGMap. Its matrix moves the points
        // into the same place as the drawn surface.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        // One group collects all three edges and has detach enabled, so the outline can later be
        // removed in a single call.
        BranchGroup grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        
        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        // r0 is the first edge, v0 to v1. It is solid only when solidLine is "r0" or "All",
        // ignoring case.
        larray.setCoordinates(0, points);
        larray.setName("r0");
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

        grabEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        // r1 runs from v1 to v2.
        larray.setCoordinates(0, points);
        larray.setName("r1");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // r2 closes the triangle from v2 back to v0. A triangle has no r3, so solidLine "r3"
        // leaves all three edges dashed.
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // Attaching to the root makes the outline visible. The map entry is what makes
        // isSurfaceMarked and the bulk actions see the surface as marked.
        DesignCanvas.root.addChild(grabEdgeBG);
        grabEdgeBGMap.put(surfaceID, grabEdgeBG);
    }
    
    /**
     * Outlines a plain triangle surface exactly as the block version does: three transformed,
     * rounded vertices joined as r0 (v0-v1), r1 (v1-v2) and r2 (v2-v0) in one group. Its caller
     * only runs it for surfaces flagged neither centre X nor centre Y.
     */
    public static void displayGrabEdgeTriSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, TriObjSurface surface, String objName, Integer surfaceID, String solidLine, float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        // Copies of the vertices feed the in-place transformation and rounding.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // The matrix comes from the surface's own TransformGroup, because the outline hangs from
        // DesignCanvas.root and gets no transform of its own.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        BranchGroup grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        
        // The first segment, r0, runs from v0 to v1. Each segment has its own LineArray,
        // LineAttributes and Appearance, so solid or dashed is decided per edge.
        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r0");
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

        grabEdgeBG.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x, point1.y, point1.z);
        points[1] = new Point3d(point2.x, point2.y, point2.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r1");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // r2 closes the triangle from v2 back to v0.
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // The finished group replaces any entry for surfaceID. The caller's toggle ensures none is
        // live at this point.
        DesignCanvas.root.addChild(grabEdgeBG);
        grabEdgeBGMap.put(surfaceID, grabEdgeBG);
    }

    /**
     * Outlines a four-vertex surface whose r1 and r3 sides are arcs given as point lists.
     * pointList1 is drawn as the r1 polyline and pointList2 as the r3 polyline, while r0 (v0-v1)
     * and r2 (v2-v3) stay straight. Centre X draws only the pointList2 arc, and centre Y draws
     * only the straight r2 edge.
     */
    public static void displayGrabEdgeArcQuadSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, ArcQuadObjSurface surface, String objName, Integer surfaceID, String solidLine, float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();

        // The four corner vertices are copied; the arc points are read from the surface's lists
        // inside the loops below.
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

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        // The TransformGroup lookup must succeed for this object and surface. The same matrix is
        // used for the corners and for every arc point.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        // must check X first then Y
        if (surface.isCenterX()) {
            
            // Centre-X case: the outline is just the pointList2 arc, all segments labelled r3. The
            // corner points computed above are not used in this branch.
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            // draw the outside box arc lines
            Point3d arcPoint1;
            Point3d arcPoint2;
            // A list of n points gives n - 1 segments, so five points draw four lines. A list with
            // zero or one point draws none, yet the empty group is still attached and recorded, so
            // the surface still counts as marked.
            for (int i = 0; i < surface.getPointList2().size() - 1; i++) {
                arcPoint1 = surface.getPointList2().get(i);
                arcPoint2 = surface.getPointList2().get(i + 1);
                // Each segment converts, transforms and rounds both of its endpoints on its own,
                // so a shared interior point goes through these steps once for each segment that
                // uses it.
                arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
                arcPoint2 = Util.convertToDrawingUnit(arcPoint2);

                Util.multiply(arcPoint1, matrix);
                Util.multiply(arcPoint2, matrix);
                Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                Point3d[] points = new Point3d[2];

                points[0] = arcPoint1;
                points[1] = arcPoint2;

                LineArray larray = new LineArray(2, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

                // Every segment of the arc has the label r3, so solidLine "r3" makes the whole arc
                // solid and any other label except "All" makes it dashed.
                larray.setCoordinates(0, points);
                larray.setName("r3");
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                } else {
                    lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
                }
                lAttr.setLineAntialiasingEnable(true);

                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr);
                Shape3D line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

                grabEdgeBG.addChild(line);

            }

            // The group holding all arc segments is attached and recorded once, after the loop.
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
 
        } else if (surface.isCenterY()) {
            
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);

            // Centre-Y case: only the straight r2 edge from v2 to v3 is drawn.
            Point3d[] points = new Point3d[2];

            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
        } else {
            
            BranchGroup grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            
            // Ordinary case, drawn in this order: straight r0 from v0 to v1, the r1 arc, straight
            // r2 from v2 to v3, then the r3 arc, all in one group.
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(point0.x, point0.y, point0.z);
            points[1] = new Point3d(point1.x, point1.y, point1.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r0");
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);

            // draw the inside box arc lines
            Point3d arcPoint1;
            Point3d arcPoint2;
            // The r1 arc follows pointList1 as n - 1 segments. The local arrays and attributes
            // declared for r0 are reused and reassigned on each step.
            for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
                arcPoint1 = surface.getPointList1().get(i);
                arcPoint2 = surface.getPointList1().get(i + 1);
                arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
                arcPoint2 = Util.convertToDrawingUnit(arcPoint2);

                Util.multiply(arcPoint1, matrix);
                Util.multiply(arcPoint2, matrix);
                Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);

                points = new Point3d[2];
                points[0] = arcPoint1;
                points[1] = arcPoint2;
                larray = new LineArray(2, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

                larray.setCoordinates(0, points);
                larray.setName("r1");
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                } else {
                    lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
                }
                lAttr.setLineAntialiasingEnable(true);

                lineApp = new Appearance();
                colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr);
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

                grabEdgeBG.addChild(line);

            }

            // Straight r2 edge from v2 to v3 between the two arcs.
            points = new Point3d[2];
            points[0] = new Point3d(point2.x, point2.y, point2.z);
            points[1] = new Point3d(point3.x, point3.y, point3.z);

            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

            larray.setCoordinates(0, points);
            larray.setName("r2");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);

            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
            
            // draw the outside box arc lines
            for (int i = 0; i < surface.getPointList2().size() - 1; i++) {
                // The r3 arc follows pointList2. Its segments use the matrix already taken from
                // the surface's TransformGroup.
                arcPoint1 = surface.getPointList2().get(i);
                arcPoint2 = surface.getPointList2().get(i + 1);
                arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
                arcPoint2 = Util.convertToDrawingUnit(arcPoint2);

                Util.multiply(arcPoint1, matrix);
                Util.multiply(arcPoint2, matrix);
                Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);

                points = new Point3d[2];
                points[0] = arcPoint1;
                points[1] = arcPoint2;
                larray = new LineArray(2, LineArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

                larray.setCoordinates(0, points);
                larray.setName("r3");
                lAttr = new LineAttributes();
                lAttr.setLineWidth(lineWidth);
                if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
                    lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                } else {
                    lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
                }
                lAttr.setLineAntialiasingEnable(true);

                lineApp = new Appearance();
                colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr);
                line = new Shape3D(larray, lineApp);
                line.setPickable(true);
                line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

                grabEdgeBG.addChild(line);

            }
 
            // All straight edges and arc segments go into the map as one group under surfaceID, so
            // one detach removes the whole outline.
            DesignCanvas.root.addChild(grabEdgeBG);
            grabEdgeBGMap.put(surfaceID, grabEdgeBG);
        }  

    }

    /**
     * Outlines a triangle with one curved side. r0 is straight from v0 to v1, r2 is straight from
     * v2 back to v0, and r1 is drawn as a polyline through the surface's point list instead of a
     * straight v1-v2 segment. Its caller only runs it for surfaces flagged neither centre X nor
     * centre Y.
     */
    public static void displayGrabEdgeArcTriSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, ArcTriObjSurface surface, String objName, Integer surfaceID, String solidLine, float lineWidth) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        // Only the three corner vertices are copied. The arc points come from getPointList inside
        // the loop.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        // unit down
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        // do transformation on the points
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        // The surface's TransformGroup must be present in objSurfaceTGMap. Its matrix is used for
        // the corners and the arc points alike.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);

        // via conversion to display value, then double
        // to two position after the decimal point
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        BranchGroup grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        
        Point3d[] points = new Point3d[2];
        // r0 from v0 to v1 is the first straight side.
        points[0] = new Point3d(point0.x, point0.y, point0.z);
        points[1] = new Point3d(point1.x, point1.y, point1.z);

        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r0");
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // r2 is added before the arc and closes the shape from v2 back to v0. The outline's r1
        // side therefore comes only from the arc loop below.
        points = new Point3d[2];
        points[0] = new Point3d(point2.x, point2.y, point2.z);
        points[1] = new Point3d(point0.x, point0.y, point0.z);

        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);

        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(lineWidth);
        if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        } else {
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        }
        lAttr.setLineAntialiasingEnable(true);

        lineApp = new Appearance();
        colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray, lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

        grabEdgeBG.addChild(line);

        // draw the arcline
        Point3d arcPoint1;
        Point3d arcPoint2;
        // The point list gives n - 1 segments, all labelled r1: six points draw five lines, all
        // solid when solidLine is "r1" or "All". A list with fewer than two points leaves only r0
        // and r2 in the outline.
        for (int i = 0; i < surface.getPointList().size() - 1; i++) {
            arcPoint1 = surface.getPointList().get(i);
            arcPoint2 = surface.getPointList().get(i + 1);
            arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
            arcPoint2 = Util.convertToDrawingUnit(arcPoint2);

            Util.multiply(arcPoint1, matrix);
            Util.multiply(arcPoint2, matrix);
            Util.twoPrecision(arcPoint1);
            Util.twoPrecision(arcPoint2);
            
            points = new Point3d[2];
            points[0] = arcPoint1;
            points[1] = arcPoint2;
    
            larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    
            larray.setCoordinates(0, points);
            larray.setName("r1");
            lAttr = new LineAttributes();
            lAttr.setLineWidth(lineWidth);
            if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            } else {
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            }
            lAttr.setLineAntialiasingEnable(true);
    
            lineApp = new Appearance();
            colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            line = new Shape3D(larray, lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

            grabEdgeBG.addChild(line);
        
        }

        // The group with both straight sides and every arc segment is attached once and recorded
        // under surfaceID.
        DesignCanvas.root.addChild(grabEdgeBG);
        grabEdgeBGMap.put(surfaceID, grabEdgeBG);
    }
}
