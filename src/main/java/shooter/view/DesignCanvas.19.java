package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.vecmath.Color3f;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;

public class DesignCanvas extends JPanel implements
    CanvasControlListener,
	  RefAxisDataListener,
	  FloorAndObjDrawListener,
		CabinetDrawListener,
		CabinetHighlightListener,
		Draw3DSPLListener,
		UpdateSPLListener,
		DrawDirectivityListener,
		UpdateDIRListener,
		StageDrawListener,
		DrawMICListener,
		RescaleSPLListener,
		ClearAllDataListener,
		BgColorListener,
		DrawTimeGraphListener,
		UpdateTimeGraphListener,
		RescaleTimeGraphListener,
		ActionListener,
		AlarmListener{

	//For keeping track of current highlighted Cabinet
  Appearance currentSelectedSubApp = null;
	Appearance currentCabinetApp = null;
	private String currentGroupName = null;
	private String currentCabinetName = null;

	/**
	 * Shared by all canvases and keyed by group name, then cabinet name. highlight() changes these
	 * appearances while they are live, so Java 3D needs material write capability on them.
	 */
	public static Map<String, Map<String, Appearance>> groupCabinetAppMap =
		new HashMap<String, Map<String, Appearance>>();

  public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap =
		new HashMap<String, Map<String, Appearance>>();

	public static OrbitBehaviorInterim orbitBehavior = null;

	/**
	 * Keyed by group name, then cabinet name, holding each cabinet's laser branch groups.
	 */
	public static Map<String, Map<String, List<BranchGroup>>> laserGroupMap =
	    new HashMap<String, Map<String, List<BranchGroup>>>();


	JPanel jPanel = new JPanel(new BorderLayout());

  /**
   * Clears the 3D graphs first, then moves the cabinet and every linked mirror and symmetry copy
   * to the same absolute Z. Each linked cabinet gets the new Z of the one passed in, not its own Z
   * plus the offset. With Z 2.0 and offset -0.2, all of them end at 1.8. Types other than
   * SubArray, Sub, LineSource and Point only get the graphs cleared.
   */
  public void changeZBottomImpl(Cabinet cabinet, double offset){

  	SimulationUtil.clear3DGraphs();

    String cabinetType = cabinet.getCabinetType();
    if(cabinetType.equalsIgnoreCase(CabinetType.SubArray)){
    	SubArray subArray = (SubArray)cabinet;
      Sub selectedSub = subArray.getSelectedSub();

      ReferenceLocation refLoc = selectedSub.getReferenceLocation();
      // The new Z comes from the selected sub. The first getNumColumns() subs in the list are all
      // set to it, so they end level. A selected sub at 1.0 with offset 0.5 puts each of them at
      // 1.5.
      Double val = refLoc.getZ() + offset;

      for (int i = 0; i < subArray.getNumColumns(); i++) {
        Sub sub = (Sub) subArray.getSubList().get(i);
        CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));
      }
      // Mirrors are updated after every sub in the array has its new Z.
      MsgHandler.getHandler()
      	.getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);

      MsgHandler.getHandler().drawCabinetNoZBottomCheck(subArray);

      // Spectrum, directivity and SPL are recomputed only after every position has changed, so
      // they use the final layout.
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      //Z data update
      MsgHandler.getHandler().refreshCabinetZCoord();

    }else if(cabinetType.equalsIgnoreCase(CabinetType.Sub)){
      Sub sub = (Sub)cabinet;
      ReferenceLocation refLoc = sub.getReferenceLocation();
      Double val = refLoc.getZ() + offset;

      CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));

      // Follows mirror, then symmetry, then mirror again, and separately symmetry, mirror,
      // symmetry. A cabinet reachable both ways is updated and drawn twice.
      if(sub.hasMirror()){
        Cabinet m = sub.getMirror();
        CabinetConfigUtil.updateSubRefLocZ(m, new Double(val));

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

        if(m.hasSymmetry()){
          Cabinet ms = m.getSymmetry();
          CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val));

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          if(ms.hasMirror()){
            Cabinet msm = ms.getMirror();
            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val));

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(msm);
          }
        }
      }
      if(sub.hasSymmetry()){
        Cabinet s = sub.getSymmetry();
        CabinetConfigUtil.updateSubRefLocZ(s, new Double(val));

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if(s.hasMirror()){
        	Cabinet sm = s.getMirror();
          CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val));

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          if(sm.hasSymmetry()){
          	Cabinet sms = sm.getSymmetry();
            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val));

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sms);
          }
        }
      }

      MsgHandler.getHandler().drawCabinetNoZBottomCheck(sub);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      MsgHandler.getHandler().refreshCabinetZCoord();

    }else if(cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
        cabinetType.equalsIgnoreCase(CabinetType.Point)){

      ReferenceLocation refLoc = cabinet.getReferenceLocation();
      Double val = refLoc.getZ() + offset;
      // For these types the Z is set on the reference location directly. The derived geometry must
      // then be rebuilt in this order before drawing: reference points, box fields, center of
      // gravity, frame data.
      refLoc.setZ(val);
      if(cabinet.hasMirror()){

        Cabinet m = cabinet.getMirror();
        ReferenceLocation mRefLocation = m.getReferenceLocation();
        mRefLocation.setZ(new Double(val));

        Util.setReferencePoints(m);
        Util.setBoxFields(m);
        Util.computeCenterOfGravity(m);
        Util.updateFrameData(m);

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

        if(m.hasSymmetry()){
          Cabinet s = m.getSymmetry();
          ReferenceLocation sRefLocation = s.getReferenceLocation();
          sRefLocation.setZ(new Double(val));

          Util.setReferencePoints(s);
          Util.setBoxFields(s);
          Util.computeCenterOfGravity(s);
          Util.updateFrameData(s);

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
          if(s.hasMirror()){
            Cabinet sm = s.getMirror();
            ReferenceLocation smRefLocation = sm.getReferenceLocation();
            smRefLocation.setZ(new Double(val));

            Util.setReferencePoints(sm);
            Util.setBoxFields(sm);
            Util.computeCenterOfGravity(sm);
            Util.updateFrameData(sm);

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          }
        }
      }
      if(cabinet.hasSymmetry()){

        Cabinet s = cabinet.getSymmetry();
        ReferenceLocation sRefLocation = s.getReferenceLocation();
        sRefLocation.setZ(new Double(val));

        Util.setReferencePoints(s);
        Util.setBoxFields(s);
        Util.computeCenterOfGravity(s);
        Util.updateFrameData(s);

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if(s.hasMirror()){

          Cabinet m = s.getMirror();
          ReferenceLocation mRefLocation = m.getReferenceLocation();
          mRefLocation.setZ(new Double(val));

          Util.setReferencePoints(m);
          Util.setBoxFields(m);
          Util.computeCenterOfGravity(m);
          Util.updateFrameData(m);

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
          if(m.hasSymmetry()){
            Cabinet ms = m.getSymmetry();
            ReferenceLocation msRefLocation = ms.getReferenceLocation();
            msRefLocation.setZ(new Double(val));

            Util.setReferencePoints(ms);
            Util.setBoxFields(ms);
            Util.computeCenterOfGravity(ms);
            Util.updateFrameData(ms);

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          }
        }
      }

      // The cabinet itself is rebuilt and drawn last, after all linked copies.
      Util.setReferencePoints(cabinet);
      Util.setBoxFields(cabinet);
      Util.computeCenterOfGravity(cabinet);
      Util.updateFrameData(cabinet);
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(cabinet);

      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      MsgHandler.getHandler().refreshCabinetZCoord();
    }
  }


	/**
	 * Spins the shared orbit view in a background thread until end() is called or any exception is
	 * thrown. The view is read from the static orbitBehavior, so that must be set before a rotator
	 * starts, or the first step throws and the loop stops silently.
	 */
	private class AutoRotateThread extends Thread{

		private boolean running = true;

		String type = "Horizontal";

		double angle = 0;

		long startTime = 0;

		AutoRotateThread(String type){
			this.type = type;
			angle = 0;
			startTime = System.nanoTime();
		}

		public void run(){
			while(running){
				try {
					long currTime = System.nanoTime();
					long elapsedTime = (currTime - startTime) / 1000000;
					// The loop sleeps at least 50 ms, so every pass clears the 35 ms gate. That
					// gives one 0.35 degree step per pass, at most 20 steps or 7 degrees per
					// second.
					if(elapsedTime >= 35){
						startTime = currTime;
						// Only "H" and "V", in any case, rotate. Any other type keeps the thread
						// looping without moving the view.
						if(type.equalsIgnoreCase("H")){
							angle = .35;
							TransformGroup tGroup =
								DesignCanvas.orbitBehavior.getViewingTransformGroup();
							Transform3D transform = new Transform3D();
							tGroup.getTransform(transform);
							Transform3D rotation = new Transform3D();
		          rotation.rotZ(Math.toRadians(angle));
		          // Puts the rotation before the current view transform, so the turn is about the
		          // fixed Z axis (or X below), not the camera's own axis.
		          rotation.mul(transform);
		          DesignCanvas.orbitBehavior.setViewingTransform(rotation);
						}
						else if(type.equalsIgnoreCase("V")){
							angle = .35;
							TransformGroup tGroup =
								DesignCanvas.orbitBehavior.getViewingTransformGroup();
							Transform3D transform = new Transform3D();
							tGroup.getTransform(transform);
							Transform3D rotation = new Transform3D();
		          rotation.rotX(Math.toRadians(angle));
		          rotation.mul(transform);
		          DesignCanvas.orbitBehavior.setViewingTransform(rotation);
						}
					}
					Thread.sleep(50);
				} catch (Exception ex) {
					running = false;
				}
			}
		}

		public void end(){
			running = false;
		}

	}

	public void refreshControlPoints(){
		if(DesCanvPickUtil.pickedF != null){
			DesCanvPickUtil.displayControlPoints(
					DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID().toString());
		}
	}

	/**
	 * Restores the previous cabinet's own color, or black if it has none, only when a different
	 * cabinet is asked for. Asking for the same one again keeps its highlight. Null or empty names
	 * just clear the highlight.
	 */
	public void highlight(String cabinetName, String groupName){

    //clear prev
		if(this.currentGroupName != null){
			CabinetGroup currGroup =
				DesignCabinetConfigPanel.cabinetGroupMap.get(this.currentGroupName);
			if(currGroup != null && this.currentCabinetName != null){
				if((!this.currentGroupName.equals(groupName) ||
						!this.currentCabinetName.equals(cabinetName)) && this.currentCabinetApp != null){
					Material currMaterial = null;
					Cabinet currCabinet = currGroup.getCabinet(this.currentCabinetName);
					if(currCabinet != null){
						currMaterial = Colors.getMaterial(currCabinet.getColor());
					}
					if(currMaterial != null){
						this.currentCabinetApp.setMaterial(currMaterial);
						if(this.currentSelectedSubApp != null){
						  this.currentSelectedSubApp.setMaterial(currMaterial);
                          }
					}else{
						this.currentCabinetApp.setMaterial(Colors.blackSpeakerMat);
						if(this.currentSelectedSubApp != null){
							this.currentSelectedSubApp.setMaterial(Colors.blackSpeakerMat);
						}
					}
				}
			}
		}

		/*set curr cabinet to null
		 *as we may not find any to highlight
		 */
		this.currentCabinetApp = null;
		// Tracking is reset before the lookup, so a name with no stored appearance leaves nothing
		// tracked as highlighted.
		this.currentSelectedSubApp = null;
		this.currentGroupName = null;
		this.currentCabinetName = null;

		if(groupName != null && cabinetName != null &&
				groupName.length() > 0 && cabinetName.length() > 0){

			//new highlight
			Map<String, Appearance> cabinetAppMap =
				DesignCanvas.groupCabinetAppMap.get(groupName);

			if(cabinetAppMap != null){
				Appearance app = cabinetAppMap.get(cabinetName);
				if(app != null){
					app.setMaterial(Colors.speakerHighlightMat);
					this.currentCabinetApp = app;
					this.currentGroupName = groupName;
					this.currentCabinetName = cabinetName;
				}
			}

			Map<String, Appearance> selectedSubAppMap =
				DesignCanvas.groupSelectedSubAppMap.get(groupName);
			if(selectedSubAppMap != null){
				Appearance app = selectedSubAppMap.get(cabinetName);
				if (app != null) {
				  // The selected sub of a cabinet is marked in yellow, apart from the cabinet's
				  // own highlight color.
				  app.setMaterial(Colors.getMaterial(new Color3f(1,1,0)));
	              this.currentSelectedSubApp = app;
				}
			}
		}

    // The current ray coloring is dropped whenever the highlighted cabinet differs from the one
    // the ray util has selected. This includes when nothing is highlighted now.
    if (!DesignCanvasCabinetUtil.currSelectedGroup.equals(this.currentGroupName) ||
              !DesignCanvasCabinetUtil.currSelectedCabinet.equals(this.currentCabinetName)) {
              DesignCanvasCabinetUtil.clearCurrRayColor();
      }
	}

	public void clearFloorChangeMode() {
		DesCanvPickUtil.clearSurfaceChangeMode();
	}

	public void clearObjChangeMode() {
		DesCanvPickOUtil.clearObjChangeMode();
	}

	public void refreshFloorSelection() {
		// Leaves floor change mode first. The selection is then highlighted again only while the
		// Floor window is showing.
		this.clearFloorChangeMode();

		Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
		if (selectedSurface != null
				&& DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
			highlightSurface(selectedSurface);
		}
	}

	public void refreshObjSelection() {
		this.clearObjChangeMode();

		ObjSurface selectedObj = DesignRoomObjPanel.selectedSurface;
		if (selectedObj != null
				&& DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
			highlightObjSurface(selectedObj);
		}
	}

	public void removeDirectivity(){
		SimulationDIRUtil.removeDirectivity();
	}

	public void draw3DSPL() {
		SimulationSPLUtil.draw3DSPL();
	}

	public void alarmCleared() {
		jPanel.setBorder(null);
	}

	public void alarmSet() {
		// A 1 pixel red border marks an active alarm. alarmCleared removes it.
		jPanel.setBorder(new LineBorder(Color.RED, 1));
	}

	public void refresh3DCanvas(){
		// Rebuilds the panel with only jPanel in the center. updateComponentTreeUI then refreshes
		// the whole subtree so the re-added panel is laid out and painted.
		this.removeAll();
		this.add(jPanel,BorderLayout.CENTER);
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void remove3DSPL() {
		SimulationSPLUtil.remove3DSPL();
	}

	public void drawDeltaTimeGraph(){
		SimulationDeltaTimeUtil.drawDeltaTimeGraph();
	}

	public void removeDeltaTimeGraph(){
		SimulationDeltaTimeUtil.removeDeltaTimeGraph();
	}

	public void drawTimeGraph(){
		SimulationTimeUtil.drawTimeGraph();
	}

	public void removeTimeGraph(){
		SimulationTimeUtil.removeTimeGraph();
	}

	public void updateTimeGraph(){
		SimulationTimeUtil.updateTimeGraph();
	}

	public void drawDirectivity(){
		SimulationDIRUtil.drawDirectivity();
	}

	/**
	 * Detaches every laser branch group and then empties every level of laserGroupMap, so the next
	 * drawing starts from an empty map.
	 */
	public void removeHLasers(){

		Iterator it = DesignCanvas.laserGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			//groupName
			Map<String, List<BranchGroup>> laserBGListMap =
				(Map<String, List<BranchGroup>>) entry.getValue();
	    Iterator it2 = laserBGListMap.entrySet().iterator();
			while(it2.hasNext()){
				Map.Entry entry2 = (Map.Entry) it2.next();
				List<BranchGroup> laserBGList = (List<BranchGroup>) entry2.getValue();
				//cabinetName
				Iterator it3 = laserBGList.iterator();
				while(it3.hasNext()){
					BranchGroup bG = (BranchGroup) it3.next();
					bG.detach();
					bG = null;
				}
        laserBGList.clear();
			}
			laserBGListMap.clear();
		}
    DesignCanvas.laserGroupMap.clear();
	}

	public void updateDirectivity(){
		SimulationDIRUtil.updateDirectivity();
	}

	public void updateSPL(){
		SimulationSPLUtil.updateSPL();
	}

	Appearance createDotAppearance(Color3f color) {
		Appearance appear = new Appearance();
		// Lets the dot's color be read and changed after the appearance is live.
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		// shade model 1
		ColoringAttributes ca = new ColoringAttributes(color, 1);
		appear.setColoringAttributes(ca);
		return appear;
	}

	AutoRotateThread thread = null;

	public void startAutoRotate(String type){
		// Ends an old rotator before starting a new one, so two threads don't both turn the view.
		// The old one stops only after its current pass.
		if(thread != null && thread.isAlive()){
			thread.end();
		}
		thread = new AutoRotateThread(type);
		thread.start();
	}

	public void stopAutoRotate(){
		if(thread != null && thread.isAlive()){
			thread.end();
		}
	}

	/**
	 * Escape acts only in the CabinetConfig, Floor and Object windows. Other windows ignore it.
	 */
	public void escapePressed() {
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
			PickDeleteCabinetsHelper.removeAllSelectedCabinets();

		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
			this.clearFloorChangeMode();
			PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();

		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")){
			this.clearObjChangeMode();
			PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
		}
	}

}
