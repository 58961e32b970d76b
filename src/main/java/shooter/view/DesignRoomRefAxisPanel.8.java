package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Panel holding the reference axes, which stages, floors, objects and cabinets are placed against.
 * As a UnitChangeListener it converts or redraws every dependent model when the unit changes.
 */
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener, ActionListener, FocusListener,
																												ClearAllDataListener, UnitChangeListener{
	/**
	 * Shared by name with the other design panels. Each stage, floor and object stores only an
	 * axis name and looks it up here, so a renamed or removed key leaves those lookups returning
	 * null.
	 */
	public static Map< String, RefAxis> refAxisMap = new HashMap<String, RefAxis>();
	/**
	 * Static so refAxisExists can read it without an instance. It must be created before that
	 * method is called.
	 */
	public  static JComboBox refAxisSelectCombo = null;
	private  JTextField   refAxisName = null;
	
	
	/**
	 * Full conversion: every stored length changes value, and then everything is redrawn.
	 */
	@Override
	public void convertFeetToMeters(){

		// The axes are converted first because every later redraw takes its X, Y and angle from
		// them. Converting them afterwards would place items using old-unit offsets.
		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			refAxis.convertFeetToMeters();
		}



		// The selected axis is shown again so its fields hold the converted numbers.
		String axisName = refAxisSelectCombo.getSelectedItem().toString();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
		if(refAxis != null){
			this.displayRefAxisData(refAxis);
		}
		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			if(stage != null){
				stage.convertFeetToMeters();
			}
			// Each stage must name an axis present in refAxisMap, because the lookup result is
			// used without a null check.
			String stageRefAxisName = stage.getRefAxisName();
			RefAxis stageRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(stageRefAxisName);

			// Axes place items only in the XY plane, so z is 0 and the angle is a rotation about
			// Z.
			Point3d translate = new Point3d(stageRefAxis.getX(), stageRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, stageRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}
		
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){
				sf.convertFeetToMeters();
				// The floor's axis is looked up for every surface, so all surfaces of one floor
				// share the same placement.
				String fAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				objSurface.convertFeetToMeters();
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			// Derived cabinet geometry is rebuilt in this order after the cabinet's own values
			// change, so none of it keeps old-unit numbers.
			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				cabinet.convertFeetToMeters();
				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		// Cabinets are drawn once after all groups are updated, not once per cabinet.
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		// The group display is refreshed in both branches, and the previous cabinet is selected
		// again by name afterward.
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		
		DistUtil.convertFeetToMeters();
		MsgHandler.getHandler().getSimulationPanel().micPanel.convertFeetToMeters();
	}
	
	
	
	/**
	 * Keep-numbers mode: axes, stages and object surfaces keep their stored numbers and are only
	 * redrawn, while floor heights are rebuilt and cabinets use their own keep-numbers conversion.
	 */
	@Override
	public void feetToMetersKeepKeepNumbers(){

		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			
			// The drawn axis line is 50 units long. Here that is 50 meters.
			double length = 50.0;
			
			String name = refAxis.getName();
			Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			double radian = refAxis.getAngleInRadians();
			// The endpoint starts on the unrotated +X direction from the axis origin.
			Point3d endPoint  = new Point3d(startPoint.x + length, refAxis.getY(), 0);

			// The transform is T(start)·R(angle)·T(-start), which rotates the endpoint about the
			// axis origin rather than about (0,0). For example, start (10,5), length 50 and angle
			// π/2 turn (60,5) into (10,55).
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

			Transform3D rotation = new Transform3D();
			rotation.rotZ(radian);
			transform.mul(rotation);

			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
			transform.mul(translate);

			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			Util.multiply(endPoint, matrix);
			
			MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);
		}


		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			
			String stageRefAxisName = stage.getRefAxisName();
			RefAxis stageRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(stageRefAxisName);

			Point3d translate = new Point3d(stageRefAxis.getX(), stageRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, stageRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}

		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){

				// Surface z values are recomputed from the stored floor heights instead of being
				// converted.
				applyZOffset(sf, false);

				String fAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				// Cabinets are still updated, and their derived geometry is rebuilt the same way
				// as in full conversion.
				cabinet.feetToMetersKeepNumbers();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		DistUtil.convertFeetToMeters();
		MsgHandler.getHandler().getSimulationPanel().micPanel.feetToMetersKeepKeepNumbers();
	}
	
	
	/**
	 * Mirror of feetToMetersKeepKeepNumbers for switching to feet without changing stored numbers.
	 */
	@Override
	public void metersToFeetKeepNumbers(){
		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			// 50 meters expressed in feet, so the axis line keeps the same physical length as in
			// the meters case.
			double length = Util.convertMetersToFeet(50.0, Precision.NO_PRECISION);

			String name = refAxis.getName();
			Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			double radian = refAxis.getAngleInRadians();
			Point3d endPoint  = new Point3d(startPoint.x + length, refAxis.getY(), 0);

			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

			Transform3D rotation = new Transform3D();
			rotation.rotZ(radian);
			transform.mul(rotation);

			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
			transform.mul(translate);

			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			Util.multiply(endPoint, matrix);
			
			MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);
		}


		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();

			String sRefAxisName = stage.getRefAxisName();
			RefAxis sRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(sRefAxisName);

			Point3d translate = new Point3d(sRefAxis.getX(), sRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, sRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}

		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){

				// Same z rebuild as in the feet-to-meters case.
				applyZOffset(sf, true);

				String fRefAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fRefAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				cabinet.metersToFeetKeepNumbers();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		DistUtil.convertMetersToFeet();
		MsgHandler.getHandler().getSimulationPanel().micPanel.metersToFeetKeepNumbers();
	}

	/**
	 * Sets each vertex z of a floor surface to its stored floor height plus the audience height.
	 * Seated surfaces use the seating height and all others the standing height. The metersToFeet
	 * flag does not change the result.
	 */
	public void applyZOffset(Surface sf, boolean metersToFeet){
		double zOffset = 0.0;

		if(sf.isSeating()){
			zOffset = Audience.seatingHeight;
		}else {
			zOffset = Audience.standingHeight;
		}

		// Revolve and extrude surfaces rebuild their micro surfaces instead and do not use
		// zOffset.
		if(sf instanceof RevolveSurface){
			RevolveSurface surface = (RevolveSurface)sf;
			try{
				// Any exception here is ignored, so the caller's loop still redraws the remaining
				// surfaces.
				surface.createMicroSurfaces(false, false, false);
			}catch(Exception ex){}
		}else if(sf instanceof ExtrudeSurface){
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			surface.createMicroSurfaces();
		}else if(sf instanceof QuadSurface){
			QuadSurface surface = (QuadSurface)sf;
			// The result is based on the stored FV z, not the current V z, so repeated calls do
			// not stack the offset. For example, a floor z of 0.5 with an offset of 1.2 gives 1.7,
			// rounded to two decimals.
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
			surface.getV3().z = Util.getTwoPrecision(surface.getFV3().z + zOffset);
		}else if(sf instanceof ArcQuadSurface){
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
			surface.getV3().z = Util.getTwoPrecision(surface.getFV3().z + zOffset);
		}else if(sf instanceof TriSurface){
			TriSurface surface = (TriSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
		}else if(sf instanceof ArcTriSurface){
			ArcTriSurface surface = (ArcTriSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
		}
	}

	
	/**
	 * Full conversion to feet, following the same order as convertFeetToMeters: axes first, then
	 * the items that depend on them.
	 */
	@Override
	public void convertMetersToFeet() {

		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			refAxis.convertMetersToFeet();
		}



		String axisName = refAxisSelectCombo.getSelectedItem().toString();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
		if(refAxis != null){
			this.displayRefAxisData(refAxis);
		}
		//redraw stage 
		it = DesignRoomStagePanel. stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			if(stage != null){
				stage.convertMetersToFeet();
			}
			// Each stage must name an axis present in refAxisMap, because the result is used
			// without a null check.
			String sRefAxisName = stage.getRefAxisName();
			RefAxis sRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(sRefAxisName);

			Point3d translate = new Point3d(sRefAxis.getX(), sRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, sRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}
		
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){
				sf.convertMetersToFeet();
				String fRefAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fRefAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				objSurface.convertMetersToFeet();
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				cabinet.convertMetersToFeet();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		DistUtil.convertMetersToFeet();
		MsgHandler.getHandler().getSimulationPanel().micPanel.convertMetersToFeet();
	}

	

	/**
	 * check whether reference axis exists in its combo box list
	 * @param name
	 * 			the name of reference axis
	 * @return
	 * 			true or false
	 */
	public static boolean refAxisExists(String name){
		// Checks the combo items, not refAxisMap, so an axis counts only once it has been added to
		// the list.
		boolean exists = false;

		int count = refAxisSelectCombo.getItemCount();

		for(int i = 0; i < count; i++){
			String refAxisName = (String)refAxisSelectCombo.getItemAt(i);
			// Both sides are trimmed, so " A " matches "A". Combo items must be Strings for the
			// cast above, and name must be non-null.
			if(refAxisName.trim().equals(name.trim())){
				exists = true;
				break;
			}
		}

		return exists;
	}
	
}
