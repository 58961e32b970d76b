package shooter;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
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

public class ControlZHelper {
	
	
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
