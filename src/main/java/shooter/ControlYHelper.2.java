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
import shooter.view.ArrayFeature;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.DesignRoomRefAxisPanel;

/**
 * Replays command-line redo records against the live design maps and panels. Everything is static,
 * and it reads and writes the static maps and selection fields of the design panels.
 */
public class ControlYHelper {

    /**
     * Redoes recorded command-line actions (array feature, rotate, copy and move)
     * against the current design. Returns true if any action was performed.
     */
    public static boolean processMoveCommandsY(String rootActionCode, ActionObject rootAction) {
        // This becomes true once any child succeeds. In the array feature branch it is set even
        // when the child throws.
        boolean actionPerformed = false;

            // process Array Feature redo
            if (rootActionCode.equalsIgnoreCase("ArrayFeature")) {

                // The root info holds the child actions in recorded order, and they are replayed
                // in that order. An unchecked cast, so a wrong element type only fails inside a
                // child's try.
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();

                    if (actionCode.equalsIgnoreCase("AF_Cabinet")) {
                        try {
                            // Slot layout for a cabinet array: 0 group name, 1 source cabinet
                            // name, 2 cabinet name list, 3 direction, 4 spacing, 5 count. A wrong
                            // type or a short list throws and is swallowed.
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            String groupName = (String) actionInfo.get(0);
                            String cabinetName = (String) actionInfo.get(1);
                            List<String> cabinetNameList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nCabinets = (Integer) actionInfo.get(5);
                            ArrayFeature.arrayFeatureRedoCabinet(groupName, cabinetName, cabinetNameList, direction, space, nCabinets);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        // This is set outside the try. A failed array redo still counts as
                        // performed and still produces the "Array Feature Redo" message.
                        actionPerformed = true;
                    } else if (actionCode.equalsIgnoreCase("AF_Floor")) {
                        try {
                            // Slot layout for a floor array: 0 floor name, 1 source surface id, 2
                            // surface id list, 3 direction, 4 spacing, 5 count, 6 surface name
                            // list. The name list is passed ahead of direction in the call, not in
                            // slot order.
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            String floorName = (String) actionInfo.get(0);
                            String strSurfaceID = (String) actionInfo.get(1);
                            List<String> surfaceIDList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nSurfaces = (Integer) actionInfo.get(5);
                            List<String> surfaceNameList = (List<String>) actionInfo.get(6);
                            ArrayFeature.arrayFeatureRedoFloor(floorName, strSurfaceID, surfaceIDList, surfaceNameList, direction, space, nSurfaces);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        actionPerformed = true;
                    } else if (actionCode.equalsIgnoreCase("AF_Object")) {
                        try {
                            // Same seven-slot layout as the floor array. Slot 0 is the object name
                            // instead of the floor name.
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            String objName = (String) actionInfo.get(0);
                            String strSurfaceID = (String) actionInfo.get(1);
                            List<String> surfaceIDList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nSurfaces = (Integer) actionInfo.get(5);
                            List<String> surfaceNameList = (List<String>) actionInfo.get(6);
                            ArrayFeature.arrayFeatureRedoObj(objName, strSurfaceID, surfaceIDList, surfaceNameList, direction, space, nSurfaces);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        actionPerformed = true;
                    }
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Array Feature Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineRotateBy")) {
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                boolean rotateSurfaceByDone = false;
                boolean rotateObjSurfaceByDone = false;
                boolean cabinetRotateByDone = false;

                // Clears both selection fields before any rotate child runs, so no selection is
                // left over once the redo finishes.
                DesignRoomFloorPanel.newSelectedSurface = null;
                DesignRoomObjPanel.newSelectedSurface = null;

                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                        try {
                            Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                            MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByRedo(savedCabinet);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("RotateAddSurface")) {
                        try {
                            Surface savedSurface = (Surface) action.getActionInfo();
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                // Clears the saved surface list before every copy. Every copy path
                                // in this class follows the same clear-then-copy order.
                                DesignRoomFloorUtil.clearSavedSurfaceList();

                                // Adds a copy of the recorded surface rather than the recorded
                                // object itself. The stored action keeps its own instance for
                                // later replays.
                                Surface surface = DesignRoomFloorUtil.getCopySurface(savedSurface);
                                // The copy is renamed to the floor's next sequence number, turned
                                // into text, so it does not reuse the recorded name. For example,
                                // 12 becomes "12". A floor that no longer exists skips this child
                                // without marking anything performed.
                                String newName = "" + floor.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjRotateAddSurface")) {
                        try {
                            ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                DesignRoomObjUtil.clearSavedObjSurfaceList();

                                ObjSurface surface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
                                String newName = "" + obj.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(obj, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("CabinetRotateBy")) {
                        try {
                            // The first two slots are parallel lists: group names and cabinet
                            // names. Slot 2 holds the target locations, with index i belonging to
                            // cabinet i. All three must be at least as long as the cabinet name
                            // list, or get(i) throws.
                            List<Object> actionInfo = (List<Object>) action.getActionInfo();
                            List<ReferenceLocation> refLocationList = new ArrayList<ReferenceLocation>();
                            List<String> savedGroupNameList = (List<String>)actionInfo.get(0);
                            List<String> savedCabinetNameList = (List<String>)actionInfo.get(1);
                            List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>)actionInfo.get(2);
                            for (int i = 0; i < savedCabinetNameList.size(); ++i) {
                                String savedGroupName = savedGroupNameList.get(i);
                                String savedCabinetName = savedCabinetNameList.get(i);
                                ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                                // A group missing from the map gives a null group, and the next
                                // call throws. Cabinets already moved stay moved. Slot 2 is not
                                // swapped and actionPerformed stays false, but the panel refresh
                                // still runs if an earlier cabinet set the done flag.
                                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                                Cabinet cabinet = group.getCabinet(savedCabinetName);
                                if (cabinet instanceof SubArray) { // a sub array keeps its location on its first sub
                                    SubArray subArray = (SubArray) cabinet;
                                    // An empty sub list throws here and aborts the rest of this
                                    // child.
                                    Sub firstSub = (Sub) subArray.getSubList().get(0);
                                    // The current location is copied before the move is applied,
                                    // so the copy holds the pre-redo position. Capturing it after
                                    // the call would record the new position instead.
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                } else {
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                }

                                MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByRedo(cabinet, savedRefLoc);

                                cabinetRotateByDone = true;
                            }
                            // Replaces the target locations with the pre-redo ones, so this same
                            // action now records how to reverse the redo. This needs the info list
                            // to allow set(). It happens only if every cabinet succeeded.
                            actionInfo.set(2, refLocationList);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("RotateSurface")) {
                        try {
                            // Three passes. First, snapshot every current surface. Then restore
                            // the saved states. Then redraw. Each snapshot is taken before
                            // anything changes.
                            ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>)action.getActionInfo();
                            ArrayList<Surface> undoSurfaceList = new ArrayList<Surface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                // No null check here, unlike the later passes. A missing floor or
                                // surface throws before any surface is changed or the action info
                                // is replaced, so this child is skipped entirely.
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                DesignRoomFloorUtil.clearSavedSurfaceList();
                                Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            // From here on, the action holds the pre-redo snapshots in place of
                            // the states being applied. Each call swaps its contents with the live
                            // design.
                            action.setActionInfo(undoSurfaceList);
                            // Applied last to first. The redraw pass uses the same order.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    Surface currentSf = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                    rotateSurfaceByDone = true;
                                }
                            }
                            // Redraws only after all restores are done. It looks up each surface
                            // again by ID, because the restore may have replaced the object held
                            // by the floor.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    // Translation is the reference axis origin, with z fixed at 0.
                                    // Rotation is the axis angle in radians. A reference axis name
                                    // missing from the map throws here, after the restores have
                                    // already been applied.
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    Surface newSurface = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjRotateSurface")) {
                        try {
                            // Same three passes as the floor surface branch, applied to object
                            // surfaces and keyed by object name.
                            ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                            ArrayList<ObjSurface> undoSurfaceList = new ArrayList<ObjSurface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                // No null check. A missing object aborts this child before
                                // anything changes.
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                DesignRoomObjUtil.clearSavedObjSurfaceList();
                                ObjSurface undoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            // Swaps the undo snapshots into the action, exactly as for floor
                            // surfaces.
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                    rotateObjSurfaceByDone = true;
                                }
                            }
                            // Redraws after all restores, re-reading each surface by ID.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    String refAxisName = obj.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                // Floor and object surface changes both need the cabinets redrawn. This flag keeps
                // it to a single redraw when both kinds ran.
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
                // The cabinet panel refreshes if at least one cabinet was moved, even when a later
                // cabinet in that child failed.
                if (cabinetRotateByDone) {
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();
                }

                // The message reports success of any child, even if others failed silently.
                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Rotate Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineCopyBy")) {
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                        try {
                            // Copies the recorded cabinet through the config panel. The rotate
                            // branch handles its CabinetCopyBy children the same way.
                            Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                            MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByRedo(savedCabinet);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("CopySurface")) {
                        try {
                            Surface savedSurface = (Surface) action.getActionInfo();
                            String floorName = savedSurface.getFloorName();
                            // Same as a rotate-added surface: the copy is renamed to the floor's
                            // next sequence number, and an unknown floor skips the child.
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                DesignRoomFloorUtil.clearSavedSurfaceList();

                                Surface surface = DesignRoomFloorUtil.getCopySurface(savedSurface);
                                String newName = "" + floor.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjCopySurface")) {
                        try {
                            ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                            String objName = savedSurface.getObjName();
                            // Object-surface counterpart. An unknown object skips the child
                            // without marking anything performed.
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                DesignRoomObjUtil.clearSavedObjSurfaceList();

                                ObjSurface surface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
                                String newName = "" + obj.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(obj, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Copy Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineMoveBy")) {
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                // Clears both selection fields before moving, as the rotate branch does.
                DesignRoomFloorPanel.newSelectedSurface = null;
                DesignRoomObjPanel.newSelectedSurface = null;

                boolean surfaceMoveByDone = false;
                boolean objSurfaceMoveByDone = false;
                boolean cabMoveByDone = false;

                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetMoveBy")) {
                        try {
                            // Same three parallel slots as the cabinet rotate. Slot 2 is swapped
                            // to the pre-move locations only after every cabinet is moved.
                            List<Object> actionInfo = (List<Object>) action.getActionInfo();
                            List<ReferenceLocation> refLocationList = new ArrayList<ReferenceLocation>();
                            List<String> savedGroupNameList = (List<String>)actionInfo.get(0);
                            List<String> savedCabinetNameList = (List<String>)actionInfo.get(1);
                            List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>)actionInfo.get(2);

                            for (int i = 0; i < savedCabinetNameList.size(); ++i) {
                                String savedGroupName = savedGroupNameList.get(i);
                                String savedCabinetName = savedCabinetNameList.get(i);
                                ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                                Cabinet cabinet = group.getCabinet(savedCabinetName);
                                // The location is read from the first sub, taken as a copy before
                                // cabMoveByRotateByRedo changes it.
                                if (cabinet instanceof SubArray) { // a sub array keeps its location on its first sub
                                    SubArray subArray = (SubArray) cabinet;
                                    Sub firstSub = (Sub) subArray.getSubList().get(0);
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                } else {
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                }

                                MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByRedo(cabinet, savedRefLoc);

                                cabMoveByDone = true;
                            }
                            // The action now stores the pre-move locations, so it can reverse this
                            // move.
                            actionInfo.set(2, refLocationList);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("SurfaceMoveBy")) {
                        try {
                            // Snapshot, then restore, then redraw, as in RotateSurface. A missing
                            // floor in the first pass aborts the child before anything changes.
                            ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>)action.getActionInfo();
                            ArrayList<Surface> undoSurfaceList = new ArrayList<Surface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                DesignRoomFloorUtil.clearSavedSurfaceList();
                                Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            // Replaces the saved states with the pre-move snapshots, so this
                            // action now records how to reverse the move.
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    Surface currentSf = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                    surfaceMoveByDone = true;
                                }
                            }
                            // Redraws each surface after every restore is done. It uses its
                            // floor's reference axis angle and origin, with z fixed at 0.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    Surface newSurface = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjSurfaceMoveBy")) {
                        try {
                            // Object-surface move. Same snapshot, restore, redraw order and the
                            // same swap of the action info.
                            ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                            ArrayList<ObjSurface> undoSurfaceList = new ArrayList<ObjSurface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                DesignRoomObjUtil.clearSavedObjSurfaceList();
                                ObjSurface undoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                    objSurfaceMoveByDone = true;
                                }
                            }
                            // Looks up each object surface again by ID, then draws it with its
                            // object's reference axis.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    String refAxisName = obj.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                // Redraws the cabinets once even if both floor and object surfaces moved.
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

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Move By Redo");
                }
            }

        // Returns true if at least one child ran. This is also what decides whether a command-line
        // message was added.
        return actionPerformed;
    }
}
