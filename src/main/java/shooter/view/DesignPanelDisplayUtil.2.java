package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.DistLine;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;

public class DesignPanelDisplayUtil {
	
	/**
	 * Drops every command-line mode and pending selection and restores the default move, rotate
	 * and array values, so the next command starts from a known state. With showMsg it also prints
	 * "Re-initialized".
	 */
	public static void resetCommandLineImpl(boolean showMsg){
		DesignPanelDisplay.clDistanceFromMode = false;
		DesignPanelDisplay.clDistanceToMode = false;
		DistUtil.deleteDistanceDialog();
		DistUtil.deleteDistanceLine();
		
		DesignPanelDisplay.clMoveBySelectMode = false; 
		DesignPanelDisplay.clMoveByFromMode = false;  
		DesignPanelDisplay.clMoveByToMode = false;
		MoveUtil.moveFrom = null;
		MoveUtil.moveTo = null;
		
		DesignPanelDisplay.clCopyBySelectMode = false;
		DesignPanelDisplay.clCopyByFromMode = false; 
		DesignPanelDisplay.clCopyByToMode = false;
		
		DesignPanelDisplay.clRotateBySelectMode = false;
		DesignPanelDisplay.clRotateByPointMode = false;
		DesignPanelDisplay.clRotateByAngleMode = false;
		DesignPanelDisplay.clRotateByKeepMode = false;
		
		DesignPanelDisplay.clAF_Select_Mode = false;
		DesignPanelDisplay.clAF_Dir_Mode = false;
		DesignPanelDisplay.clAF_Num_Array_Mode = false;
		DesignPanelDisplay.clAF_Space_Mode = false;

		// Default rotation is about the origin by 0 degrees, without keeping the original.
		MoveUtil.rotationPt = new Point3d(0,0,0);
		MoveUtil.angleInDegrees = 0;
		MoveUtil.keepOriginal = false;
		
		// Array feature defaults are direction +X, one component and zero spacing.
		MoveUtil.AF_dir = "+X";
		MoveUtil.AF_nComponents = 1;
		MoveUtil.AF_space = 0;
		
		MoveUtil.selectedMoveFloor.clear();
		MoveUtil.selectedMoveSurface.clear();
		MoveUtil.selectedMoveSurfaceName.clear();
		MoveUtil.selectedMoveVertex.clear();
		MoveUtil.selectedMoveObj.clear();
		MoveUtil.selectedMoveObjSurface.clear();
		MoveUtil.selectedMoveObjSurfaceName.clear();
		MoveUtil.selectedMoveObjVertex.clear();
		
		MoveUtil.clearAllSelected();
		MoveUtil.selectedCabinetGroup.clear();
		MoveUtil.selectedCabinet.clear();
		
		DesignCanvasMouseMotionListener.mouseMoveReInit();
		DesignCanvasPickMoveFloorHelper.removeAllGrabEdgesMultiSelect();
		DesignCanvasPickMoveObjHelper.removeAllGrabEdgesMultiSelect();
		String currLine = DesignPanelDisplay.getCurrentCommandLine();
		
		// When the line already holds text, the message starts on a new line. On a bare ">" it
		// follows the prompt. A fresh ">" prompt comes after it.
		if(showMsg){
			if(currLine != null && !currLine.equals(">"))
				appendToCommandLine("\n>Re-initialized");
			else
				appendToCommandLine("Re-initialized");
			appendToCommandLine("\n>");	
		}
		// Re-read after the messages so the prompt is added only when the line is missing or is
		// not a bare ">".
		currLine = DesignPanelDisplay.getCurrentCommandLine();
		if(currLine == null)
			appendToCommandLine(">");
		else{
			if(!currLine.equals(">")){
				appendToCommandLine("\n>");
			}
		}
		
		//update button borders
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
		MsgHandler.getHandler().getRoomDataPanel().objPanel.updateButtonBorder();
		MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
	}
	
	/**
	 * The offset is moveTo minus moveFrom on each axis: from (1, 2, 0) to (4, 2, 3) gives (3, 0,
	 * 3). Both points must be set; commandLineMoveBy checks this before calling.
	 */
	public static Point3d getOffset(){
		Point3d offset = new Point3d();
		
		Point3d moveToVertex = MoveUtil.moveTo;
		Point3d moveFromVertex = MoveUtil.moveFrom;
		double xDist = moveToVertex.x - moveFromVertex.x;
		double yDist = moveToVertex.y - moveFromVertex.y;
		double zDist = moveToVertex.z - moveFromVertex.z;
		
		offset.x = xDist;
		offset.y = yDist;
		offset.z = zDist;
		
		return offset;
	}
	
	public static void moveCabBy(Point3d offset, List<Object> rootAI){
		List<String> groupNameList= new ArrayList<>();
		List<String> cabinetNameList= new ArrayList<>();
		List<ReferenceLocation> refLocationList= new ArrayList<>();
		List<Boolean> hasMirrorList= new ArrayList<>();
		List<Boolean> isMirrorList= new ArrayList<>();
		List<String> mirrorNameList= new ArrayList<>();
		List<Boolean> hasSymmetryList= new ArrayList<>();
		List<Boolean> isSymmetryList= new ArrayList<>();
		List<String> symmetryNameList= new ArrayList<>();
		
		// selectedCabinetGroup and selectedCabinet are parallel lists: entry i of each names one
		// cabinet. Both must keep the same order, and the group list must be at least as long.
		for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			// A group name missing from cabinetGroupMap gives a null group and a
			// NullPointerException, which the command-line caller reports.
			Cabinet cabinet = group.getCabinet(cabinetName);
			
			groupNameList.add(group.getName());
			cabinetNameList.add(cabinetName);
			
			// The reference location is taken before cabMoveByImpl moves the cabinet, so it holds
			// the position before the move.
			ReferenceLocation oldRefLoc = null;
			try{
				if(cabinet instanceof SubArray){
					SubArray subArray = (SubArray)cabinet;				
					//a sub array's reference location is taken from its first sub
					Sub firstSub = (Sub)subArray.getSubList().get(0);
					oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
				}else{
					oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
				}
			}catch(Exception exc){}
			
			boolean hasMirror = cabinet.hasMirror();
			boolean isMirror = cabinet.isMirror();
			String mirrorName = "";
			if(cabinet.hasMirror()){
				Cabinet mirror = cabinet.getMirror();
				mirrorName = mirror.getName();
			}
			
			boolean hasSymmetry = cabinet.hasSymmetry();
			boolean isSymmetry = cabinet.isSymmetry();
			String symmetryName = "";
			if(cabinet.hasSymmetry()){
				Cabinet symmetry = cabinet.getSymmetry();
				symmetryName = symmetry.getName();
			}
			
			refLocationList.add(oldRefLoc);
			hasMirrorList.add(new Boolean(hasMirror));
			isMirrorList.add(new Boolean(isMirror));
			mirrorNameList.add(mirrorName);
			hasSymmetryList.add(new Boolean(hasSymmetry));
			isSymmetryList.add(new Boolean(isSymmetry));
			symmetryNameList.add(symmetryName);
			
			
			cabMoveByImpl(cabinet, offset);
		}
		
		ActionObject aObj = new ActionObject("CabinetMoveBy");
		List<Object> actionInfo = new ArrayList<>();
		// The nine lists go in a fixed order, each with one entry per selected cabinet; keep both
		// when changing what is saved.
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
		
		// The panels are refreshed only when a cabinet is selected in the config panel. Otherwise
		// the highlight is cleared with empty names.
		Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCab != null){
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
			
			//update coordinates in cabinet config panel
			MsgHandler.getHandler().refreshCabinetXCoord();
			MsgHandler.getHandler().refreshCabinetYCoord();
			MsgHandler.getHandler().refreshCabinetZCoord();
		}
		else
			MsgHandler.getHandler().highlightCabinet("", "");
	}
	
	public static void moveObjBy(Point3d offset, List<Object> rootAI){
		ArrayList<ObjSurface> surfaceList = new ArrayList<ObjSurface>();
		ArrayList<String> surfaceAdded = new ArrayList<String>();
		ArrayList<ObjSurface> savedSurfaceList = new ArrayList<ObjSurface>();
		// Entry i of selectedMoveObj, selectedMoveObjSurface and selectedMoveObjVertex describes
		// one picked vertex. The vertex list sets the count, so the other two must be at least as
		// long.
		for(int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++){
			String objName = MoveUtil.selectedMoveObj.get(i);
			String strSurfaceID = MoveUtil.selectedMoveObjSurface.get(i);				
			String vertexName = MoveUtil.selectedMoveObjVertex.get(i);
						
			// The three lists are shared across all vertices. surfaceList feeds the clean-up loop
			// below, and savedSurfaceList is stored in the action.
			objMoveByImpl(objName, strSurfaceID, vertexName, surfaceList, surfaceAdded, savedSurfaceList, offset);					
		}
					
		ActionObject aObj = new ActionObject("ObjSurfaceMoveBy");
		aObj.setActionInfo(savedSurfaceList);
		rootAI.add(aObj);
		
		for(ObjSurface surface : surfaceList){
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get(surface.getObjName());
			
			//clear mirror, symmetry, links and centering of the moved surface
			MsgHandler.getHandler().getRoomDataPanel().objPanel.clearMirror(surface);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.clearSymmetry(surface);
			MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(surface);
			if(surface.isCenterX()){
				surface.setCenterX(false);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj, surface);
			}
			if(surface.isCenterY()){
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj, surface);
			}
			
			//redraw modified surface on design canvas
			MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(obj, surface);
		}
		
		// The surface panel may not exist; it is refreshed only when it does.
		if(MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null){
			MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null, true);
		}
			
		//redraw cabinets
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		//redraw cross section panel
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}
	
	public static boolean hasLinkSurface(Surface surface){
		boolean hasALink = false;
		// A floor surface counts as linked if any of V0 to V4, L or R has a link.
		if(surface.hasLink("V0") || surface.hasLink("V1") || surface.hasLink("V2") || surface.hasLink("V3") ||
				surface.hasLink("V4") || surface.hasLink("L") || surface.hasLink("R"))
			hasALink = true;
		
		return hasALink;
	}
	
	public static boolean hasLinkObjSurface(ObjSurface surface){
		boolean hasALink = false;
		// Only V0 to V4 are checked here; there is no L or R check.
		if(surface.isLinked("V0") || surface.isLinked("V1") || surface.isLinked("V2") || surface.isLinked("V3") ||
				surface.isLinked("V4"))
			hasALink = true;
		
		return hasALink;
	}
	
	public static void moveFloorBy(Point3d offset, List<Object> rootAI){
		ArrayList<Surface> surfaceList = new ArrayList<Surface>();
		ArrayList<String> surfaceAdded = new ArrayList<String>();
		ArrayList<Surface> savedSurfaceList = new ArrayList<Surface>();
		// Entry i of selectedMoveFloor, selectedMoveSurface and selectedMoveVertex describes one
		// picked vertex. The vertex list sets the count.
		for(int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++){
			String floorName = MoveUtil.selectedMoveFloor.get(i);
			String surfaceID = MoveUtil.selectedMoveSurface.get(i);				
			String vertex = MoveUtil.selectedMoveVertex.get(i);
						
			floorMoveByImpl(floorName, surfaceID, vertex, surfaceList, surfaceAdded, savedSurfaceList, offset);					
		}
					
		ActionObject aObj = new ActionObject("SurfaceMoveBy");
		aObj.setActionInfo(savedSurfaceList);
		rootAI.add(aObj);
		
		for(Surface surface : surfaceList){
			Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
			Floor floor = floorMap.get(surface.getFloorName());
			
			//clear mirror, symmetry, links and centering of the moved surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearMirror(surface);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.clearSymmetry(surface);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
			if(surface.isCenterX()){
				surface.setCenterX(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
			}
			if(surface.isCenterY()){
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
			}
			
			//redraw modified surface on design canvas
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, surface);
		}
		
		if(MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel != null){
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);
		}
			
		//redraw cabinets
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		//redraw cross section panel
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}
	
	
	/**
	 * Returns true without a dialog when no selected cabinet or surface has a mirror, symmetry,
	 * center or link. Otherwise it asks, listing only the kinds found.
	 */
	public static boolean userConfirm(){
		boolean doProcess = true;
		
		boolean hasMirror = false;
		boolean hasCenter = false;
		boolean hasLinks = false;
		int i;
		for(i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			Cabinet cabinet = group.getCabinet(cabinetName);
			// Cabinets only set hasMirror, for mirror or symmetry, so the first such cabinet ends
			// this loop.
			if(cabinet.hasMirror() || cabinet.hasSymmetry())
				hasMirror = true;
			
			if(hasMirror)
				break;
		}
		
		for(i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++){
			String objName = MoveUtil.selectedMoveObj.get(i);
			String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);				
			
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get(objName);
			if(obj != null){
				// A surface ID that is not an integer throws NumberFormatException here, which
				// commandLineMoveBy catches and reports.
				ObjSurface surface = obj.getSurface(new Integer(surfaceID));
				if(surface != null){
					if(surface.hasMirror() || surface.hasSymmetry())
						hasMirror = true;
					
					if(surface.isCenterX() || surface.isCenterY())
						hasCenter = true;
					
					if(hasLinkObjSurface(surface))
						hasLinks = true;
				}
			}
			
			// Stop early only once all three kinds are found; further surfaces cannot change the
			// message.
			if(hasMirror && hasCenter && hasLinks)
				break;
		}
		
		// The floor scan is skipped only when the object surfaces already set all three flags.
		if(!hasMirror || !hasCenter || !hasLinks){
			for(i = 0; i < MoveUtil.selectedMoveSurface.size(); i++){
				String floorName = MoveUtil.selectedMoveFloor.get(i);
				String surfaceID = MoveUtil.selectedMoveSurface.get(i);				
				
				Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
				Floor floor = floorMap.get(floorName);
				if(floor != null){
					Surface surface = floor.getSurface(new Integer(surfaceID));
					if(surface != null){
						if(surface.hasMirror() || surface.hasSymmetry())
							hasMirror = true;
						
						if(surface.isCenterX() || surface.isCenterY())
							hasCenter = true;
						
						if(hasLinkSurface(surface))
							hasLinks = true;
					}
				}
				
				if(hasMirror && hasCenter && hasLinks)
					break;
			}
		}
		
		String msg = "";
		if(hasMirror || hasCenter || hasLinks){
			if(hasMirror)
				msg = "Mirrored components will have mirror cleared.";
			
			if(hasCenter){
				if(msg.length() > 0)
					msg += "\nCentered components will have center cleared.";
				else
					msg = "Centered components will have center cleared.";
			}
			
			if(hasLinks){
				if(msg.length() > 0)
					msg += "\nLinked components will have link cleared.";
				else
					msg = "Linked components will have link cleared.";
			}
			
			msg += "\n\nAre you sure to continue?";
			int n = JOptionPane.showConfirmDialog(Main.frame,
				    msg,"Move Command Confirm", JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, cancels the move.
			if(n != JOptionPane.YES_OPTION)
				doProcess = false;
		}
		return doProcess;
	}
	
	
	/**
	 * Does nothing until both distance endpoints are set. Any unit other than metric is printed in
	 * feet.
	 */
	public static void commandLineDistance(){
		try{
			if(DistUtil.distFrom != null && DistUtil.distTo != null){
				DistLine distLine = DistUtil.getDistLine();
				
				String resultStr = "";
				if(Main.unit.equalsIgnoreCase(Unit.METRIC)){
					resultStr = "x: " + distLine.getXDistMeters() + " m, " + "y: " + distLine.getYDistMeters() + " m, " 
											+ "z: " + distLine.getZDistMeters() + " m, " + "Overall: " + distLine.getDistMeters() + " m";
					appendToCommandLine("\n>" + resultStr);
				}else{
					resultStr = "x: " + distLine.getXDistFeet() + " ft, " + "y: " + distLine.getYDistFeet() + " ft, " 
							+ "z: " + distLine.getZDistFeet() + " ft, " + "Overall: " + distLine.getDistFeet() + " ft";
					appendToCommandLine("\n>" + resultStr);
				}
				//draw the distance line
				DistUtil.drawDistanceLine(distLine);
			}
		}catch(Exception ex){
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}
	
	/**
	 * Collects the array actions of every selected cabinet, floor surface and object surface under
	 * one "ArrayFeature" action.
	 */
	public static void commandLineArrayFeature(){
		try{
			ActionObject actionObj = new ActionObject("ArrayFeature");
			List<Object> rootAI = new ArrayList<>();
			actionObj.setActionInfo(rootAI);
			
			for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
				String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
				String cabinetName = MoveUtil.selectedCabinet.get(i);

				CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
				Cabinet cabinet = group.getCabinet(cabinetName);
				
				ArrayFeature.arrayFeatureImplCabinet(cabinet, rootAI);
			}
			
			for(int i = 0; i < MoveUtil.selectedMoveSurface.size(); i++){
				String floorName = MoveUtil.selectedMoveFloor.get(i);
				String surfaceID = MoveUtil.selectedMoveSurface.get(i);
				
				ArrayFeature.arrayFeatureImplFloor(floorName, surfaceID, rootAI);
			}
			
			for(int i = 0; i < MoveUtil.selectedMoveObjSurface.size(); i++){
				String objName = MoveUtil.selectedMoveObj.get(i);
				String surfaceID = MoveUtil.selectedMoveObjSurface.get(i);
				
				ArrayFeature.arrayFeatureImplObj(objName, surfaceID, rootAI);
			}
			
			// Queued only after all three loops finish; an exception before this point leaves it
			// unqueued.
			addToZQuueue(actionObj);
			
			appendToCommandLine("\n>Array Feature Done");
			// The done message is already printed, so reset without the "Re-initialized" text.
			resetCommandLineImpl(false);
			
		}catch(Exception ex){
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}
	
	public static void commandLineMoveBy(){
		try{
			if(MoveUtil.moveTo != null && MoveUtil.moveFrom != null){
				
				boolean doProcess = userConfirm();
				if(doProcess){
					
					ActionObject actionObj = new ActionObject("CommandLineMoveBy");
					List<Object> rootAI = new ArrayList<>();
					actionObj.setActionInfo(rootAI);
					// The action is queued while rootAI is still empty; moveCabBy, moveFloorBy and
					// moveObjBy add their actions to that list afterwards.
					addToZQuueue(actionObj);
					
					// One offset is applied to every selected cabinet, floor vertex and object
					// vertex, in that order.
					Point3d offset = getOffset();
							
					//perform cabinet move by
					if(!MoveUtil.selectedCabinet.isEmpty()){
						moveCabBy(offset, rootAI);					
					}
									
					//perform floor vertex move by
					if(!MoveUtil.selectedMoveVertex.isEmpty()){
						moveFloorBy(offset, rootAI);
					}
					
					//perform Obj vertex move by
					if(!MoveUtil.selectedMoveObjVertex.isEmpty()){
						moveObjBy(offset, rootAI);
					}	
					
					appendToCommandLine("\n>Move By Done");
				}else{
					appendToCommandLine("\n>Move By Cancelled");
				}
				// Reset runs after both done and cancelled. If either point is unset, nothing
				// happens and the modes stay as they are.
				resetCommandLineImpl(false);
				
			}
		}catch(Exception ex){
			appendToCommandLine("\n>Error Occurred: " + ex.getMessage());
			resetCommandLineImpl(true);
		}
	}
	
	public static void copyCabBy(Point3d offset, List<Object> rootAI){
		for(int i = 0; i < MoveUtil.selectedCabinet.size(); i++){
			String cabinetGroupName = MoveUtil.selectedCabinetGroup.get(i);
			String cabinetName = MoveUtil.selectedCabinet.get(i);

			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
			Cabinet cabinet = group.getCabinet(cabinetName);
			
			// The saved cabinet list is cleared for each cabinet before that cabinet is copied.
			CabinetConfigUtil.clearSavedCabinetList();

			
			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
			
			// The copy gets its new name before cabCopyByImpl is called with it.
			MsgHandler.getHandler().getCabinetConfigPanel().setCopyCabinetNewName(group, copyCabinet);
			
			cabCopyByImpl(group, copyCabinet, offset, rootAI);
			
		}
	}
	
}
