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
import shooter.model.Surface;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.DesignRoomRefAxisPanel;

/**
 * Static handlers that replay a recorded action. Each one applies the state saved in the action
 * and then leaves the state it replaced in the action, so replaying the same action again reverses
 * it.
 */
public class ControlYHelper {
    /**
     * Action info is a two-element list: the name to look the cabinet up under, then the saved
     * cabinet. Returns false and leaves the action untouched when the saved cabinet's group no
     * longer exists.
     */
    public static boolean editCabinet (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        String cabinetName = (String)actionInfo.get(0);
        Cabinet savedCabinet = (Cabinet)actionInfo.get(1);
        String cabinetGroupName = savedCabinet.getGroupName();
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
        Cabinet currCabinet = group != null ? group.getCabinet(cabinetName) : null;

        if (group != null) { // if the group exists
            // Index 0 switches to the saved cabinet's name, because after the saved state is
            // applied that is the name the cabinet goes by, and a later replay looks it up under
            // it.
            actionInfo.set(0, savedCabinet.getName());
            CabinetConfigUtil.clearSavedCabinetList();
            // The copy is taken before the panel applies the saved cabinet, so the action keeps
            // the values being replaced.
            Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
            actionInfo.set(1, copyCabinet); // store a copy of the current cabinet in action info
            MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
            actionPerformed = true;
        }
        
        return actionPerformed;
    }

    /**
     * Action info holds one saved object surface, found through its object name and ID. Returns
     * false with nothing changed when the object is gone.
     */
    public static boolean objShapeChange (ActionObject action) {
        boolean actionPerformed = false;
        ObjSurface savedObj = (ObjSurface)action.getActionInfo();
        String objName = savedObj.getObjName();
        Obj obj = DesignRoomObjPanel.objMap.get(objName);

        if (obj != null) { // if object exists
            ObjSurface objSurface = obj.getSurface(savedObj.getID());
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ObjSurface undoObj = DesignRoomObjUtil.getCopyObjSurface(objSurface);
            // Swapping in the current surface's copy before applying the saved one lets the next
            // replay go back.
            action.setActionInfo(undoObj); // store a copy of the current surface in action info
            MsgHandler.getHandler().getRoomDataPanel().objPanel.surfaceMoveOrChange(obj, savedObj);
            actionPerformed = true;
        }

        return actionPerformed;
    }

    /**
     * Needs both the floor and a surface with the saved ID; otherwise returns false and the action
     * keeps its saved surface.
     */
    public static boolean replaceSurface (ActionObject action) {
        boolean actionPerformed = false;
        Surface savedSurface = (Surface)action.getActionInfo();
        String floorName = savedSurface.getFloorName();
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

        if (floor != null) {
            Surface currentSurface = floor.getSurface(savedSurface.getID());
            if (currentSurface != null) {
                DesignRoomFloorUtil.clearSavedSurfaceList();
                action.setActionInfo(DesignRoomFloorUtil.getCopySurface(currentSurface));
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.replaceSurface(floor, savedSurface, currentSurface);
                actionPerformed = true;
            }
        }

        return actionPerformed;
    }

    /**
     * Same lookup as replaceSurface, but the saved surface is applied as a move or shape change
     * instead of a replacement.
     */
    public static boolean surfaceShapeChange (ActionObject action) {
        boolean actionPerformed = false;
        Surface savedSurface = (Surface)action.getActionInfo();

        String floorName = savedSurface.getFloorName();
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

        if (floor != null) { // if the floor exists
            Surface sf = floor.getSurface(savedSurface.getID());
            if (sf != null) { // if surface id is in floor
                DesignRoomFloorUtil.clearSavedSurfaceList();
                action.setActionInfo(DesignRoomFloorUtil.getCopySurface(sf));
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfaceMoveOrChange(floor, savedSurface, false);
                actionPerformed = true;
            }
        }
        
        return actionPerformed;
    }

    /**
     * Recreates the saved axis as a new instance built from its fields. This only happens if no
     * axis with that name exists; otherwise it returns false. Action info is never changed here.
     */
    public static boolean addReferenceAxis (ActionObject action) {
        boolean actionPerformed = false;
        RefAxis savedRefAxis = (RefAxis)action.getActionInfo();

        RefAxis duplicate = DesignRoomRefAxisPanel.refAxisMap.get(savedRefAxis.getName());
        if (duplicate == null) { // if saved reference axis name not duplicate
            String name = savedRefAxis.getName();
            boolean isLinked = savedRefAxis.isLinked();
            String linkedWith = savedRefAxis.getLinkedWith();
            boolean isCenter = savedRefAxis.isCentered();
            double x = savedRefAxis.getX();
            double y = savedRefAxis.getY();
            double angle = savedRefAxis.getAngleInDegrees();
            RefAxis refAxis = new RefAxis(name, isLinked, linkedWith, isCenter, x, y, angle);
            MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxis(refAxis, false, false);
            actionPerformed = true;
        }

        return actionPerformed;
    }

    /**
     * Like editCabinet, but the cabinet is found by the saved cabinet's own name, so action info
     * is the cabinet alone.
     */
    public static boolean subArrayEdit (ActionObject action) {
        boolean actionPerformed = false;
        Cabinet savedCabinet = (Cabinet)action.getActionInfo();

        String cabinetGroupName = savedCabinet.getGroupName();

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
        Cabinet currCabinet = group != null ? group.getCabinet(savedCabinet.getName()) : null;
        
        if (group != null) { // if the group exists
            CabinetConfigUtil.clearSavedCabinetList();
            Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
            action.setActionInfo(copyCabinet); // store a copy of the current cabinet in action info
            MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
            actionPerformed = true;
        }
        
        return actionPerformed;
    }

    /**
     * Action info is a list of name, centered flag, x and y. The named axis is moved to that
     * point.
     */
    public static boolean refAxisStartingPoint (ActionObject action) {
        boolean actionPerformed = false;
        ArrayList actionInfo = (ArrayList)action.getActionInfo();

        String refAxisName = (String)actionInfo.get(0);
        Boolean isCentered = (Boolean)actionInfo.get(1);
        Double centerX = (Double)actionInfo.get(2);
        Double centerY = (Double)actionInfo.get(3);
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        if (refAxis != null) {
            // A fresh list holds the axis's current values and must be built before the setters
            // below overwrite them; it becomes the action info for the reverse replay.
            actionInfo = new ArrayList();
            actionInfo.add(new String(refAxisName));
            actionInfo.add(new Boolean(refAxis.isCentered()));
            actionInfo.add(new Double(refAxis.getX()));
            actionInfo.add(new Double(refAxis.getY()));
            action.setActionInfo(actionInfo);

            refAxis.setCentered(isCentered);
            // The offsets must be taken before setX and setY. For example, a saved x of 5 with a
            // current x of 2 gives xDiff 3.
            double xDiff = centerX - refAxis.getX();
            double yDiff = centerY - refAxis.getY();
            refAxis.setX(centerX);
            refAxis.setY(centerY);

            MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyRefAxisUpdateUI(refAxis, xDiff, yDiff, 0.0);

            // The linked axis is shifted by the same offsets with no rotation, so the pair keeps
            // its relative placement.
            if (refAxis.isLinked()) {
                RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxis.getLinkedWith());
                MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyLinkedRefAxisUpdateUI(linkedRefAxis, xDiff, yDiff, 0.0);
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
     * Action info holds three parallel lists: floor names, surface IDs and activated flags. The
     * first two must be at least as long as the flags, and every floor, surface and floor
     * reference axis must exist. Always returns true.
     */
    public static boolean activateMarkedSurfaces (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> floorNameList = (List<String>)actionInfo.get(0);
        List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
            String floorName = floorNameList.get(i);
            Integer surfaceID = surfaceIDList.get(i);
            Boolean activated = savedActivatedList.get(i);

            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            Surface surface = floor.getSurface(surfaceID);

            // The current flag is recorded before it is overwritten so the reverse replay can
            // restore it.
            currActivatedList.add(new Boolean(surface.isActivated()));
            surface.setActivated(activated);

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // Each surface is redrawn using its floor's reference axis position and angle.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
        }

        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

        // Index 2 now holds the replaced flags, so the next replay restores them.
        actionInfo.set(2, currActivatedList);
        actionPerformed = true;

        return actionPerformed;
    }

    /**
     * Object-surface counterpart of activateMarkedSurfaces: parallel lists of object names,
     * surface IDs and flags, with the same existence requirements.
     */
    public static boolean activateMarkedObjSurfaces (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> objNameList = (List<String>)actionInfo.get(0);
        List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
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
     * Parallel lists of group names, cabinet names and flags. Each group and cabinet must exist.
     * Only the touched cabinets are redrawn.
     */
    public static boolean activateMarkedCabinets (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> groupNameList = (List<String>)actionInfo.get(0);
        List<String> cabinetNameList = (List<String>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
            String groupName = groupNameList.get(i);
            String cabinetName = cabinetNameList.get(i);
            Boolean activated = savedActivatedList.get(i);

            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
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
     * Object-surface counterpart of replaceSurface. Returns false with the action unchanged when
     * the object or the surface ID is missing.
     */
    public static boolean replaceObjSurface (ActionObject action) {
        boolean actionPerformed = false;
        ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
        String objName = savedObjSurface.getObjName();
        Obj obj = DesignRoomObjPanel.objMap.get(objName);

        if (obj != null) {
            ObjSurface currentObjSurface = obj.getSurface(savedObjSurface.getID());
            if (currentObjSurface != null) {
                DesignRoomObjUtil.clearSavedObjSurfaceList();
                action.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(currentObjSurface));
                MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, savedObjSurface, currentObjSurface);
                actionPerformed = true;
            }
        }

        return actionPerformed;
    }

}
