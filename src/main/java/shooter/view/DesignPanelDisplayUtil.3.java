package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;

/**
 * Static helpers for the command-line rotate and copy commands. They act on the selection held in
 * MoveUtil's static lists (cabinets, floor surfaces, object surfaces) and log progress to the
 * command line.
 */
public class DesignPanelDisplayUtil {

    public static void clRotateByImpl() {
        // The root action is queued before anything changes. Every step below appends its own undo
        // record to rootAI, so one queue entry covers cabinets, floor surfaces and object surfaces
        // together.
        ActionObject actionObj = new ActionObject("CommandLineRotateBy");
        List<Object> rootAI = new ArrayList();
        actionObj.setActionInfo(rootAI);
        addToZQuueue(actionObj);

        double rotate = MoveUtil.angleInDegrees;

        Transform3D rotation = new Transform3D();
        rotation.setIdentity();

        // Any axis other than x, y or z (case ignored) leaves the identity transform, so the
        // rotation runs but moves nothing. Example: axis "Y" and 90 degrees give AxisAngle4d(0, 1,
        // 0, about 1.5708 radians).
        if (MoveUtil.axisOfRotation.equalsIgnoreCase("x")) {
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(1, 0, 0, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        } else if (MoveUtil.axisOfRotation.equalsIgnoreCase("y")) {
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 1, 0, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        } else if (MoveUtil.axisOfRotation.equalsIgnoreCase("z")) {
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 0, 1, Math.toRadians(rotate));
            rotation.set(rotateAxisAngle);
        }

        if (MoveUtil.keepOriginal) {
            // create a copy of the object then apply the rotation by relative to a center point
            // rotate each selcted cabinet
            for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
                // selectedCabinetGroup and selectedCabinet are parallel lists read by the same
                // index. An unknown group name gives a null group, and the NullPointerException
                // reaches commandLineRotateBy.
                String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
                String cabinetName = MoveUtil.selectedCabinet.get(i);
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                Cabinet cabinet = group.getCabinet(cabinetName);
                cabRotationWithCopy(group, cabinet, rotation, MoveUtil.rotationPt, rootAI);
            }

            // rotate each selected floor surface
            Map<String,Floor> floorMap = DesignRoomFloorPanel.floorMap;
            for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                // selectedMoveFloor and selectedMoveSurface are parallel lists. A floor name
                // missing from floorMap is skipped silently.
                String floorName = MoveUtil.selectedMoveFloor.get(i);
                String strSurfaceID = MoveUtil.selectedMoveSurface.get(i);
                Floor floor = floorMap.get(floorName);
                if (floor != null) {
                    // A surface ID that is not an integer throws NumberFormatException. The
                    // command stops there, and items already rotated stay rotated.
                    Integer surfaceID = new Integer(strSurfaceID);
                    Surface sf = floor.getSurface(surfaceID);
                    floorRotationWithCopy(floor,sf,rotation,MoveUtil.rotationPt,rootAI);
                }
            }
            
            // rotate each selected object surface
            Map<String,Obj> objMap = DesignRoomObjPanel.objMap;
            for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                String objName = MoveUtil.selectedMoveObj.get(i);
                String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                Obj obj = objMap.get(objName);
                if (obj != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    ObjSurface sf = obj.getSurface(surfaceID);
                    objRotationWithCopy(obj,sf,rotation,MoveUtil.rotationPt,rootAI);
                }
            }
        } else {
            // rotate the cabinets
            List<String> groupNameList = new ArrayList<>();
            List<String> cabinetNameList = new ArrayList<>();
            List<ReferenceLocation> refLocationList = new ArrayList<>();
            List<Boolean> hasMirrorList = new ArrayList<>();
            List<Boolean> isMirrorList = new ArrayList<>();
            List<String> mirrorNameList = new ArrayList<>();
            List<Boolean> hasSymmetryList = new ArrayList<>();
            List<Boolean> isSymmetryList = new ArrayList<>();
            List<String> symmetryNameList = new ArrayList<>();
           
            for (int i = 0; i < MoveUtil.selectedCabinet.size(); i++) {
                String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
                String cabinetName = MoveUtil.selectedCabinet.get(i);
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
                Cabinet cabinet = group.getCabinet(cabinetName);
                
                // for undo function -- keep the original
                groupNameList.add(group.getName());
                cabinetNameList.add(cabinetName);
               
                // for getting the original reference location
                ReferenceLocation refLocation = null;
                // The original location is copied before the rotation. A SubArray uses its first
                // Sub's location. Any exception, such as an empty sub list, is swallowed and
                // leaves null, which is still stored so the lists stay aligned.
                try {
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        Sub firstSub = (Sub) subArray.getSubList().get(0);
                        refLocation = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                    } else {
                        refLocation = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                    }
                } catch (Exception e) {
                }
                //Keep a copy before modification
                boolean hasMirror = cabinet.hasMirror();
                boolean isMirror = cabinet.isMirror();
                String mirrorName = "";
                if (cabinet.hasMirror()) {
                    Cabinet mirror = cabinet.getMirror();
                    mirrorName = mirror.getName();
                }
                boolean hasSymmetry = cabinet.hasSymmetry();
                boolean isSymmetry = cabinet.isSymmetry();
                String symmetryName = "";
                if (cabinet.hasSymmetry()) {
                    Cabinet symmetry = cabinet.getSymmetry();
                    symmetryName = symmetry.getName();
                }
                // All nine lists get exactly one entry per cabinet, so index i means the same
                // cabinet in each.
                refLocationList.add(refLocation);
                hasMirrorList.add(new Boolean(hasMirror));
                isMirrorList.add(new Boolean(isMirror));
                mirrorNameList.add(mirrorName);
                hasSymmetryList.add(new Boolean(hasSymmetry));
                isSymmetryList.add(new Boolean(isSymmetry));
                symmetryNameList.add(symmetryName);
                
                cabRotationWithOutCopy(group, cabinet, rotation, MoveUtil.rotationPt);
            }

            // The undo record and the cabinet view refresh happen only if at least one cabinet was
            // processed.
            if (groupNameList.size() > 0) {
                ActionObject aObj = new ActionObject("CabinetRotateBy");
                List<Object> actionInfo = new ArrayList();
                // actionInfo holds the nine parallel lists in this fixed order.
                actionInfo.add(groupNameList);
                actionInfo.add(cabinetNameList);
                actionInfo.add(refLocationList);
                actionInfo.add(hasMirrorList);
                actionInfo.add(isMirrorList);
                actionInfo.add(mirrorNameList);
                actionInfo.add(hasSymmetryList);
                actionInfo.add(isSymmetryList);
                actionInfo.add(symmetryNameList);
                aObj.setActionInfo(actionInfo);
                rootAI.add(aObj);

                // update the main page for the currently selected cabinet
                Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
                if (selectedCab != null) {
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                    MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
                    MsgHandler.getHandler().refreshCabinetXCoord();
                    MsgHandler.getHandler().refreshCabinetYCoord();
                    MsgHandler.getHandler().refreshCabinetZCoord();
                } else {
                    // With no cabinet selected, empty names are passed to highlightCabinet.
                    MsgHandler.getHandler().highlightCabinet("", "");
                }
            }

            //Rotate selected floor surface
            Map<String,Floor> floorMap = DesignRoomFloorPanel.floorMap;
            ArrayList<Surface> surfaceList = new ArrayList<>();
            ArrayList<Surface> savedSurfaceList = new ArrayList<>();
            for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                String floorName = MoveUtil.selectedMoveFloor.get(i);
                String strSurfaceID = MoveUtil.selectedMoveSurface.get(i);
                Floor floor = floorMap.get(floorName);
                if (floor != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    Surface sf = floor.getSurface(surfaceID);
                    
                    // keep the original surface -- for undo function
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    // The copy is taken before floorRotationWithOutCopy, so the undo record holds
                    // the geometry from before the rotation.
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(sf);
                    savedSurfaceList.add(savedSurface);
              
                    //Modify the surface
                    floorRotationWithOutCopy(floor,sf,rotation,MoveUtil.rotationPt);
                    surfaceList.add(sf);
                }
            }
            if (surfaceList.size() > 0) {
                ActionObject aObj = new ActionObject("RotateSurface");
                aObj.setActionInfo(savedSurfaceList);
                rootAI.add(aObj);
                // Each rotated surface drops its mirror, symmetry and links. Its center-X and
                // center-Y flags are turned off and their views refreshed before the surface is
                // redrawn.
                for (Surface surface : surfaceList) {
                    // The floor is looked up again by the surface's own floor name, not by the
                    // selection list.
                    Floor floor = floorMap.get(surface.getFloorName());
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearMirror(surface);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearSymmetry(surface);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
                    if (surface.isCenterX()) {
                        surface.setCenterX(false);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor,surface);
                    }
                    if (surface.isCenterY()) {
                        surface.setCenterY(false);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor,surface);
                    }
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor,surface);
                }
                // surfacePanel may be null, so it is refreshed only when present.
                if (MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel != null) {
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);
                }
            }

            //Rotate the selected object surface
            ArrayList<ObjSurface> objSurfaceList = new ArrayList<>();
            ArrayList<ObjSurface> savedObjSurfaceList = new ArrayList<>();
            Map<String,Obj> objMap = DesignRoomObjPanel.objMap;
            for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                String objName = MoveUtil.selectedMoveObj.get(i);
                String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                Obj obj = objMap.get(objName);
                if (obj != null) {
                    Integer surfaceID = new Integer(strSurfaceID);
                    ObjSurface sf = obj.getSurface(surfaceID);
                    
                    // keep the original surface -- for undo function
                    DesignRoomObjUtil.clearSavedObjSurfaceList();
                    // The copy is taken before objRotationWithOutCopy, so undo restores the
                    // unrotated object surface.
                    ObjSurface savedObjSurface = DesignRoomObjUtil.getCopyObjSurface(sf);
                    savedObjSurfaceList.add(savedObjSurface);
                    
                    objRotationWithOutCopy(obj,sf,rotation,MoveUtil.rotationPt);
                    objSurfaceList.add(sf);
                }
            }
            if (objSurfaceList.size() > 0) {
                ActionObject aObj = new ActionObject("ObjRotateSurface");
                aObj.setActionInfo(savedObjSurfaceList);
                rootAI.add(aObj);
                // Object surfaces get the same clean-up as floor surfaces, then
                // modifySurfacePicked updates them.
                for (ObjSurface surface : objSurfaceList) {
                    Obj obj = objMap.get(surface.getObjName());
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.clearMirror(surface);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.clearSymmetry(surface);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(surface);
                    if (surface.isCenterX()) {
                        surface.setCenterX(false);
                        MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj,surface);
                    }
                    if (surface.isCenterY()) {
                        surface.setCenterY(false);
                        MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj,surface);
                    }
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(obj,surface);
                }
                if (MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null) {
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null,true);
                }
            }
        }
        // This is reached for both the keep-original branch and the in-place branch.
        appendToCommandLine("\n>Rotate Done");
        // reset
        resetCommandLineImpl(false);
    }

    /**
     * Asks for confirmation, then rotates. Any exception from clRotateByImpl is reported and the
     * command line is reset with true. Changes made before the exception are not rolled back here.
     */
    public static void commandLineRotateBy() {
        try {
            boolean doProcess = userConfirm();
            if (doProcess) {
                clRotateByImpl();
            } else {
                appendToCommandLine("\n>Rotate Cancelled");
                // reset command line
                resetCommandLineImpl(false);
            }
        } catch (Exception ex) {
            appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
            // reset command line
            resetCommandLineImpl(true);
        }
    }

    /**
     * Does nothing at all, with no prompt and no reset, while moveTo or moveFrom is null. One
     * offset is computed and applied to every selected item.
     */
    public static void commandLineCopyBy() {
        try {
            if(MoveUtil.moveTo != null && MoveUtil.moveFrom != null) {
                boolean doProcess = userConfirm();
                if (doProcess) {
                    ActionObject actionObj = new ActionObject("CommandLineCopyBy");
                    List<Object> rootAI = new ArrayList();
                    actionObj.setActionInfo(rootAI);
                    // Queued before copying, so the copies below record into this action's rootAI.
                    addToZQuueue(actionObj);
                    
                    Point3d offset = getOffset();
                    // copy cabinets by offset
                    copyCabBy(offset, rootAI);
                    // copy select floor surface by offset
                    for (int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++) {
                        String floorName = MoveUtil.selectedMoveFloor.get(i);
                        String surfaceID = MoveUtil.selectedMoveSurface.get(i);
                        floorCopyByImpl(floorName, surfaceID, offset, rootAI);
                    }
                    // copy select object surface by offset
                    for (int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++) {
                        String objName = MoveUtil.selectedMoveObj.get(i);
                        String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);
                        objCopyByImpl(objName, surfaceID, offset, rootAI);
                    }
                    
                    appendToCommandLine("\n>Copy Done");
                } else {
                    appendToCommandLine("\n>Copy Cancelled");
                }

                // reset command line
                resetCommandLineImpl(false);
            }
        } catch (Exception ex) {
            appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
            // reset command line
            resetCommandLineImpl(true);
        }
    }
}
