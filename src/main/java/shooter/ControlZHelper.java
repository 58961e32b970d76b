package shooter;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.DesignRoomRefAxisPanel;
import javax.swing.JComboBox;

/**
 * Undo handlers for grouped command-line actions. Each root action carries a list of child
 * ActionObjects, and the child's code decides how its saved info is read.
 */
public class ControlZHelper {

    /**
     * Undoes a command-line rotate, copy, array-feature or move action.
     * Returns whether anything was undone.
     */
    public static boolean processMoveCommandsZ(String rootActionCode, ActionObject rootAction) {
        boolean actionPerformed = false;
        // Action codes are matched ignoring case. An unrecognised root code undoes nothing and
        // returns false.
        if (rootActionCode.equalsIgnoreCase("CommandLineRotateBy")) {
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            boolean rotateSurfaceByDone = false;
            boolean rotateObjSurfaceByDone = false;
            boolean cabinetRotateByDone = false;
            // Any pending surface selection is cleared before surfaces are restored or deleted.
            DesignRoomFloorPanel.newSelectedSurface = null;
            DesignRoomObjPanel.newSelectedSurface = null;
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                    // Each entry has its own try block, so one failing entry does not stop the
                    // rest. actionPerformed is set only when an entry reaches its end.
                    try {
                        Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                        MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByUndo(savedCabinet);
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("RotateAddSurface")) {
                    try {
                        Surface savedSurface = (Surface) action.getActionInfo();
                        String floorName = savedSurface.getFloorName();
                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                        if (floor != null) {
                            MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
                            actionPerformed = true;
                        }
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("ObjRotateAddSurface")) {
                    try {
                        ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                        String objName = savedSurface.getObjName();
                        Obj obj = DesignRoomObjPanel.objMap.get(objName);
                        if (obj != null) {

                            MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, savedSurface.getID());
                            actionPerformed = true;
                        }
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("CabinetRotateBy")) {
                    try {
                        List<Object> actionInfo = (List<Object>) action.getActionInfo();
                        // Filled in the same order as the cabinet names so that it can stand in
                        // for slot 2.
                        List<ReferenceLocation> refLocationList = new ArrayList();
                        List<String> savedGroupNameList = (List<String>) actionInfo.get(0);
                        List<String> savedCabinetNameList = (List<String>) actionInfo.get(1);
                        // Slot 2 holds the locations to restore. Slots 0 to 8 are parallel lists
                        // with one entry per cabinet, so each must be at least as long as the
                        // cabinet name list.
                        List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>) actionInfo.get(2);

                        List<Boolean> hasMirrorList = (List<Boolean>) actionInfo.get(3);
                        List<Boolean> isMirrorList = (List<Boolean>) actionInfo.get(4);
                        List<String> mirrorNameList = (List<String>) actionInfo.get(5);

                        List<Boolean> hasSymmetryList = (List<Boolean>) actionInfo.get(6);
                        List<Boolean> isSymmetryList = (List<Boolean>) actionInfo.get(7);
                        List<String> symmetryNameList = (List<String>) actionInfo.get(8);

                        for (int i = 0; i < savedCabinetNameList.size(); i++) {
                            String savedGroupName = savedGroupNameList.get(i);
                            String savedCabinetName = savedCabinetNameList.get(i);
                            ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                            Boolean hasMirror = hasMirrorList.get(i);
                            Boolean isMirror = isMirrorList.get(i);
                            String mirrorName = mirrorNameList.get(i);

                            Boolean hasSymmetry = hasSymmetryList.get(i);
                            Boolean isSymmetry = isSymmetryList.get(i);
                            String symmetryName = symmetryNameList.get(i);

                            // An unknown group name gives null and throws on the next line. The
                            // catch then drops the rest of this entry. Cabinets already handled
                            // stay restored, and slot 2 is not replaced.
                            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                            Cabinet cabinet = group.getCabinet(savedCabinetName);
                            // A SubArray's location is read from its first Sub. An empty sub list
                            // throws here.
                            if (cabinet instanceof SubArray) {
                                SubArray subArray = (SubArray) cabinet;
                                Sub firstSub = (Sub) subArray.getSubList().get(0);
                                // The copy records the pre-undo location so it can go back into
                                // slot 2 for redo. Storing the live object would let the undo
                                // below change it.
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                refLocationList.add(oldRefLoc);
                            } else {
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            }
                            // The saved mirror and symmetry settings are put back together with
                            // the location.
                            MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByUndo(cabinet, savedRefLoc, hasMirror, isMirror, mirrorName, hasSymmetry, isSymmetry, symmetryName);
                            cabinetRotateByDone = true;

                        }

                        // keep the current locations so the action can be redone
                        actionInfo.set(2, refLocationList);
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("RotateSurface")) {

                    try {

                        ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>) action.getActionInfo();
                        ArrayList<Surface> undoSurfaceList = new ArrayList();
                        // This snapshot loop does not check for a missing floor. If one is
                        // missing, the NullPointerException abandons the whole entry before any
                        // surface is changed or the entry is replaced.
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            Surface currentSf = floor.getSurface(savedSurface.getID());
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                            undoSurfaceList.add(undoSf);
                        }
                        // From here the entry holds copies of the surfaces as they were before
                        // this undo, and those copies are what a redo will use. savedSurfaceList
                        // still points to the old snapshot that the loops below restore from.
                        action.setActionInfo(undoSurfaceList);
                        // Every surface is restored before any is drawn. The drawing pass below
                        // therefore only ever sees fully restored state.
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                rotateSurfaceByDone = true;
                            }

                        }

                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                // The surface is drawn in floor coordinates. It is shifted by the
                                // floor's reference axis origin with z fixed at 0 and turned by
                                // the axis angle in radians.
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                Surface newSurface = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);

                            }

                        }
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("ObjRotateSurface")) {

                    try {

                        // Same three passes as RotateSurface: snapshot for redo, restore in
                        // reverse, then draw. The snapshot loop does not check for a missing obj.
                        ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                        ArrayList<ObjSurface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                            DesignRoomObjUtil.clearSavedObjSurfaceList();
                            ObjSurface redoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                rotateObjSurfaceByDone = true;

                            }

                        }
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                String refAxisName = obj.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);

                            }

                        }
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }

                }

            }
            // Each panel is refreshed once, after all entries. The canvas is redrawn at most once,
            // even when both floor and object surfaces changed.
            boolean cabinetsRedrawn = false;
            if (rotateSurfaceByDone) {
                MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                cabinetsRedrawn = true;
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
            }
            if (rotateObjSurfaceByDone) {
                if (!cabinetsRedrawn) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                }
                MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();

            }
            if (cabinetRotateByDone) {
                MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();

            }

            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Rotate Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("CommandLineCopyBy")) {
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                    try {
                        Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                        MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByUndo(savedCabinet);
                        actionPerformed = true;

                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("CopySurface")) {
                    try {
                        Surface savedSurface = (Surface) action.getActionInfo();
                        String floorName = savedSurface.getFloorName();
                        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                        if (floor != null) {
                            MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
                            actionPerformed = true;

                        }

                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("ObjCopySurface")) {
                    try {
                        ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                        String objName = savedSurface.getObjName();
                        Obj obj = DesignRoomObjPanel.objMap.get(objName);
                        if (obj != null) {
                            MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, savedSurface.getID());
                            actionPerformed = true;

                        }

                    } catch (Exception ex) {
                    }
                }

            }

            // No message is shown when every entry failed or was skipped.
            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Copy Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("ArrayFeature")) {
            // This cast needs an ArrayList. Any other List implementation throws
            // ClassCastException, and it is not caught.
            List<ActionObject> rootActionInfo = (ArrayList<ActionObject>) rootAction.getActionInfo();
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                // AF_ entries have no try block. Exceptions here, such as a bad cast or a
                // non-numeric ID, reach the caller, and the remaining entries are skipped.
                if (actionCode.equalsIgnoreCase("AF_Cabinet")) {

                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    // Slot 0 is the group name and slot 2 is the list of names the array feature
                    // created. Slot 1 is not read here.
                    String cabinetGroupName = (String) actionInfo.get(0);
                    List<String> cabinetNameList = (List<String>) actionInfo.get(2);
                    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                    // A missing group or cabinet is skipped, but the entry still counts as undone.
                    if (group != null) {
                        for (int i = 0; i < cabinetNameList.size(); i++) {
                            String cName = cabinetNameList.get(i);
                            Cabinet cabinet = group.getCabinet(cName);
                            if (cabinet != null) {
                                MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinet(group, cabinet);
                            }
                        }
                    }
                    actionPerformed = true;

                } else if (actionCode.equalsIgnoreCase("AF_Floor")) {

                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    String floorName = (String) actionInfo.get(0);

                    List<String> surfaceIDList = (List<String>) actionInfo.get(2);

                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    if (floor != null) {
                        for (int i = 0; i < surfaceIDList.size(); i++) {
                            String strSurfaceID = surfaceIDList.get(i);
                            // Surface IDs are stored as strings and parsed here. A non-numeric ID
                            // throws NumberFormatException.
                            Surface surface = floor.getSurface(new Integer(strSurfaceID));
                            if (surface != null) {
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, surface.getID());
                            }

                        }
                    }
                    actionPerformed = true;

                } else if (actionCode.equalsIgnoreCase("AF_Object")) {

                    List<Object> actionInfo = (List<Object>) action.getActionInfo();
                    String objName = (String) actionInfo.get(0);

                    List<String> surfaceIDList = (List<String>) actionInfo.get(2);

                    Obj obj = DesignRoomObjPanel.objMap.get(objName);
                    if (obj != null) {
                        for (int i = 0; i < surfaceIDList.size(); i++) {
                            String strSurfaceID = surfaceIDList.get(i);
                            ObjSurface surface = obj.getSurface(new Integer(strSurfaceID));
                            if (surface != null) {
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, surface.getID());
                            }

                        }
                    }
                    actionPerformed = true;

                }

            }

            // actionPerformed is true whenever any AF_ entry was processed, even if it deleted
            // nothing.
            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Array Feature Undo");
            }

        } else if (rootActionCode.equalsIgnoreCase("CommandLineMoveBy")) {
            List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
            boolean surfaceMoveByDone = false;
            boolean objSurfaceMoveByDone = false;
            boolean cabMoveByDone = false;
            DesignRoomFloorPanel.newSelectedSurface = null;
            DesignRoomObjPanel.newSelectedSurface = null;
            for (ActionObject action : rootActionInfo) {
                String actionCode = action.getActionCode();
                if (actionCode.equalsIgnoreCase("CabinetMoveBy")) {
                    try {
                        List<Object> actionInfo = (List<Object>) action.getActionInfo();
                        List<ReferenceLocation> refLocationList = new ArrayList();
                        List<String> savedGroupNameList = (List<String>) actionInfo.get(0);
                        List<String> savedCabinetNameList = (List<String>) actionInfo.get(1);
                        List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>) actionInfo.get(2);
                        List<Boolean> hasMirrorList = (List<Boolean>) actionInfo.get(3);
                        List<Boolean> isMirrorList = (List<Boolean>) actionInfo.get(4);
                        List<String> mirrorNameList = (List<String>) actionInfo.get(5);

                        List<Boolean> hasSymmetryList = (List<Boolean>) actionInfo.get(6);
                        List<Boolean> isSymmetryList = (List<Boolean>) actionInfo.get(7);
                        List<String> symmetryNameList = (List<String>) actionInfo.get(8);

                        for (int i = 0; i < savedCabinetNameList.size(); i++) {
                            String savedGroupName = savedGroupNameList.get(i);
                            String savedCabinetName = savedCabinetNameList.get(i);
                            ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                            Boolean hasMirror = hasMirrorList.get(i);
                            Boolean isMirror = isMirrorList.get(i);
                            String mirrorName = mirrorNameList.get(i);

                            Boolean hasSymmetry = hasSymmetryList.get(i);
                            Boolean isSymmetry = isSymmetryList.get(i);
                            String symmetryName = symmetryNameList.get(i);

                            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                            Cabinet cabinet = group.getCabinet(savedCabinetName);
                            if (cabinet instanceof SubArray) {
                                SubArray subArray = (SubArray) cabinet;
                                Sub firstSub = (Sub) subArray.getSubList().get(0);
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            } else {
                                ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                refLocationList.add(oldRefLoc);

                            }

                            MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByUndo(cabinet, savedRefLoc, hasMirror, isMirror, mirrorName, hasSymmetry, isSymmetry, symmetryName);
                            cabMoveByDone = true;

                        }
                        // keep the current locations so the action can be redone
                        actionInfo.set(2, refLocationList);
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                } else if (actionCode.equalsIgnoreCase("SurfaceMoveBy")) {
                    try {
                        ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>) action.getActionInfo();
                        ArrayList<Surface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            // A missing floor throws here and abandons the entry before anything
                            // is restored.
                            Surface currentSf = floor.getSurface(savedSurface.getID());
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface redoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        // From here the entry holds the pre-undo surfaces for redo. The loops
                        // below still read the old snapshot.
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                surfaceMoveByDone = true;
                            }

                        }
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            Surface savedSurface = savedSurfaceList.get(i);
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                // The surface is drawn relative to its floor's reference axis,
                                // with z at 0 and the angle in radians.
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                Surface newSurface = floor.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                            }
                        }
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }

                } else if (actionCode.equalsIgnoreCase("ObjSurfaceMoveBy")) {

                    try {
                        // Object surfaces follow the same snapshot, restore and draw order as
                        // SurfaceMoveBy.
                        ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                        ArrayList<ObjSurface> redoSurfaceList = new ArrayList();
                        for (int i = 0; i < savedSurfaceList.size(); i++) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                            DesignRoomObjUtil.clearSavedObjSurfaceList();
                            ObjSurface redoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                            redoSurfaceList.add(redoSf);
                        }
                        action.setActionInfo(redoSurfaceList);
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                objSurfaceMoveByDone = true;
                            }

                        }
                        for (int i = savedSurfaceList.size() - 1; i >= 0; i--) {
                            ObjSurface savedSurface = savedSurfaceList.get(i);
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                String refAxisName = obj.getRefAxisName();
                                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                                ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                            }
                        }
                        actionPerformed = true;
                    } catch (Exception ex) {
                    }
                }

            }
            // Each kind of change triggers its panel refresh once. The canvas redraw is shared
            // between floor and object surfaces.
            boolean cabinetsRedrawn = false;
            if (surfaceMoveByDone) {
                MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                cabinetsRedrawn = true;
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
            }
            if (objSurfaceMoveByDone) {
                if (!cabinetsRedrawn) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                }

                MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();
            }
            if (cabMoveByDone) {
                MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();
            }
            // The message is shown only if at least one entry was undone.
            if (actionPerformed) {
                DesignPanelDisplayUtil.addCLMsg("Move By Undo");
            }
        }
        return actionPerformed;
    }


    /**
     * Undoes or redoes a cabinet edit by swapping states. The action ends up holding a copy of the
     * cabinet as it is now, so replaying the same action reverses this step. Returns false,
     * changing nothing, if the saved cabinet's group no longer exists.
     */
    public static boolean subArrayEdit(ActionObject action) {
    	boolean actionPerformed = false;
    	
    	Cabinet savedCabinet = (Cabinet) action.getActionInfo();
    	String cabinetGroupName = savedCabinet.getGroupName();
    	CabinetGroup group = (CabinetGroup) DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName); 
		
		if ( group != null ) {
			Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
			// The copy of the current cabinet must be taken before editCabinetUndoRedo puts the
			// saved state in its place, or the action would store the state it is about to
			// restore.
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
			action.setActionInfo(copyCabinet);
			MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
			actionPerformed = true;
		}
    	
    	return actionPerformed;
    }

	/**
	 * Like subArrayEdit, but the action info is a two-element list: index 0 is the cabinet's name
	 * now, index 1 is the saved cabinet. The names can differ when the edit renamed the cabinet.
	 */
	public static boolean editCabinet(ActionObject action) {
    	boolean actionPerformed = false;

		List<Object> actionInfo = (List<Object>)action.getActionInfo(); 
		String cabinetName = (String)actionInfo.get(0); 
    	Cabinet savedCabinet = (Cabinet)actionInfo.get(1); 
    	String cabinetGroupName = savedCabinet.getGroupName();
    	CabinetGroup group = (CabinetGroup) DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName); 
		
		if ( group != null ) {
			// The cabinet is looked up by its current name, not by the saved cabinet's name.
			Cabinet currCabinet = group.getCabinet(cabinetName);
			// After the swap the saved cabinet's name becomes the current one, so it is stored as
			// the lookup key for the next replay.
			actionInfo.set(0, savedCabinet.getName());
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
			actionInfo.set(1, copyCabinet);
			MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
			actionPerformed = true;
		}
		
		return actionPerformed;
	}

    /**
     * Swaps a saved object surface with the current one and stores a copy of the current surface
     * for the reverse step. Returns false if the object named by the saved surface no longer
     * exists.
     */
    public static boolean objShapeChange(ActionObject action) {
    	boolean actionPerformed = false;

    	ObjSurface savedObjSurface = (ObjSurface) action.getActionInfo();
    	String objName = savedObjSurface.getObjName();
    	Obj obj = (Obj) DesignRoomObjPanel.objMap.get(objName);
    	if ( obj != null ) {
    		ObjSurface objSurface = obj.getSurface(savedObjSurface.getID());
        	DesignRoomObjUtil.clearSavedObjSurfaceList();
        	ObjSurface redoObj = DesignRoomObjUtil.getCopyObjSurface(objSurface);
    		action.setActionInfo(redoObj);
        	MsgHandler.getHandler().getRoomDataPanel().objPanel.surfaceMoveOrChange(obj, savedObjSurface);
    		actionPerformed = true;
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Swaps a saved floor surface with the current one. Returns false when either the floor or the
	 * surface with that ID is gone.
	 */
	public static boolean replaceSurface(ActionObject action) {
    	boolean actionPerformed = false;
		
    	Surface savedSurface = (Surface)action.getActionInfo();
    	
    	String floorName = savedSurface.getFloorName();
    	Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(floorName); 

    	if (floor != null) {
    		Surface currentSurface = floor.getSurface(savedSurface.getID());
    		if ( currentSurface != null ) {
    			DesignRoomFloorUtil.clearSavedSurfaceList();
    			action.setActionInfo(DesignRoomFloorUtil.getCopySurface(currentSurface));
    			MsgHandler.getHandler().getRoomDataPanel().floorPanel.replaceSurface(floor, savedSurface, currentSurface);
    			actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Reverses the addition of a reference axis by deleting it. The combo index is needed for the
	 * deletion. If no combo entry has the axis name, nothing happens and false is returned.
	 */
	public static boolean addReferenceAxis(ActionObject action) {
		boolean actionPerformed = false;
    	
		RefAxis refAxis = (RefAxis)action.getActionInfo(); 
		String refAxisName = refAxis.getName();
	    int axisIdx = -1;
	    JComboBox refAxisNameCombo = DesignRoomRefAxisPanel.refAxisSelectCombo; 
	    // The first entry whose text equals the name wins.
	    for (int i = 0; i < refAxisNameCombo.getItemCount(); i++) {
	        String currItem = (String) refAxisNameCombo.getItemAt(i);

	        if (currItem.equals(refAxisName)) {
	           axisIdx = i; 
	           break;
	        }
	    }
	    
		if ( axisIdx != -1 ) {
			MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxis(refAxisName, axisIdx, false);
			actionPerformed = true;
		}
		
        return actionPerformed;
	}

    public static boolean surfaceShapeChange(ActionObject action) {
    	boolean actionPerformed = false;

    	Surface savedSurface = (Surface) action.getActionInfo();
    	String floorName = savedSurface.getFloorName();
    	Floor floor = (Floor) DesignRoomFloorPanel.floorMap.get(floorName); 
    	if ( floor != null ) {
    		Surface sf = floor.getSurface(savedSurface.getID());
    		if ( sf != null ) {
            	DesignRoomFloorUtil.clearSavedSurfaceList();
            	action.setActionInfo(DesignRoomFloorUtil.getCopySurface(sf));
            	MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfaceMoveOrChange(floor, savedSurface, false);
        		actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}

	/**
	 * Action info is [axis name, centered flag, x, y].
	 */
	public static boolean refAxisStartingPoint(ActionObject action) {
		boolean actionPerformed = false;
    	
    	ArrayList actionInfo = (ArrayList)action.getActionInfo();
		String refAxisName = (String)actionInfo.get(0);
		Boolean isCentered = (Boolean)actionInfo.get(1);
		Double centerX = (Double)actionInfo.get(2);
		Double centerY = (Double)actionInfo.get(3);

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		if (refAxis != null ) {
			// keep the current state in the action so it can be reverted again
			actionInfo = new ArrayList();
			actionInfo.add(new String(refAxisName));
			actionInfo.add(new Boolean(refAxis.isCentered()));
			actionInfo.add(new Double(refAxis.getX()));
			actionInfo.add(new Double(refAxis.getY()));
			action.setActionInfo(actionInfo);
			refAxis.setCentered(isCentered);
			// Deltas are taken before the new position is set. For example, current x 2 and saved
			// x 5 give xDiff 3, which moves the drawing by the same amount.
			double xDiff = centerX - refAxis.getX();
			double yDiff = centerY - refAxis.getY();
			refAxis.setX(centerX);
			refAxis.setY(centerY);

			MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyRefAxisUpdateUI(refAxis, xDiff, yDiff, 0);
			// A linked axis is shifted by the same delta.
			if (refAxis.isLinked()) {
				RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxis.getLinkedWith());
				MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyLinkedRefAxisUpdateUI(linkedRefAxis, xDiff, yDiff, 0);
			}
			
			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
			
			actionPerformed = true;
		}
		
		return actionPerformed;		
	}

	/**
	 * Action info holds three parallel lists: floor names, surface IDs and activation flags,
	 * matched by index. The loop length follows the flag list. Every floor, surface and floor
	 * reference axis must still exist, or a NullPointerException is thrown. Always returns true.
	 */
	public static boolean activateMarkedSurfaces(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> floorNameList = (List<String>)actionInfo.get(0);
		List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String floorName = floorNameList.get(i);
			Integer surfaceID = surfaceIDList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            Surface surface = floor.getSurface(surfaceID);
   	        // The current flag is recorded before it is overwritten, and it becomes the replay
   	        // state stored at index 2.
   	        currActivatedList.add(new Boolean(surface.isActivated()));
   	        surface.setActivated(activated);
            
   	        String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    	    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
		}
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * Same as activateMarkedSurfaces, applied to object surfaces. Cabinets are redrawn once after
	 * the loop.
	 */
	public static boolean activateMarkedObjSurfaces(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> objNameList = (List<String>)actionInfo.get(0);
		List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String objName = objNameList.get(i);
			Integer surfaceID = surfaceIDList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
    		Obj obj = DesignRoomObjPanel.objMap.get(objName); 
            ObjSurface surface = obj.getSurface(surfaceID);
   	        currActivatedList.add(new Boolean(surface.isActivated()));
   	        surface.setActivated(activated);
            
   	        String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    	    MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, false);
    	    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
		}
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * Parallel lists of group names, cabinet names and flags. Every group and cabinet must still
	 * exist. Always returns true.
	 */
	public static boolean activateMarkedCabinets(ActionObject action) {
		boolean actionPerformed = false;
    	
    	List<Object> actionInfo = (List<Object>)action.getActionInfo();
		List<String> groupNameList = (List<String>)actionInfo.get(0);
		List<String> cabinetNameList = (List<String>)actionInfo.get(1);
		List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
		List<Boolean> currActivatedList = new ArrayList<Boolean>();
	    
		for (int i = 0; i < savedActivatedList.size(); i++) {
			String groupName = groupNameList.get(i);
			String cabinetName = cabinetNameList.get(i);
			Boolean activated = savedActivatedList.get(i);
			
			CabinetGroup group = (CabinetGroup) DesignCabinetConfigPanel.cabinetGroupMap.get(groupName); 
            Cabinet cabinet = group.getCabinet(cabinetName);
   	        currActivatedList.add(new Boolean(cabinet.isActivated()));
    	    cabinet.setActivated(activated); 
            MsgHandler.getHandler().drawCabinet(cabinet);
	    }
		actionInfo.set(2, currActivatedList);

		actionPerformed = true;
		
		return actionPerformed;		
	}

	/**
	 * Object-surface counterpart of replaceSurface. Returns false when the object or the surface
	 * with that ID is gone.
	 */
	public static boolean replaceObjSurface(ActionObject action) {
    	boolean actionPerformed = false;
		
    	ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
    	
    	String objName = savedObjSurface.getObjName();
    	Obj obj = (Obj) DesignRoomObjPanel.objMap.get(objName); 

    	if (obj != null) {
    		ObjSurface currentObjSurface = obj.getSurface(savedObjSurface.getID());
    		if ( currentObjSurface != null ) {
    			DesignRoomObjUtil.clearSavedObjSurfaceList();
    			action.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(currentObjSurface));
    			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, savedObjSurface, currentObjSurface);
    			actionPerformed = true;
    		}
    	}
    	
    	return actionPerformed;
	}
}
