package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Panel that edits the surfaces of objs. The obj, surface and selection maps are static and shared
 * by every instance.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {

	public static JComboBox objSelectCombo = null;//obj select combo box
	/**
	 * Check boxes are looked up here only for surfaces of the obj shown in the combo.
	 */
	public Map<Integer, JCheckBox>mirrorMap = new HashMap<Integer, JCheckBox>();//key: surface id
	public Map<Integer, JCheckBox>symmetryMap = new HashMap<Integer, JCheckBox>();//key: surface id
	public static ObjSurface selectedSurface = null;//user selected surface
	public JDialog editSurfaceDialog = null;
	public JDialog renameSurfaceDialog = null;
	public static Map<String, Obj>objMap = new HashMap<String, Obj>();//key: obj name, value: Obj
	public static Map<String, Map<Integer, ObjSurface>>objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();//key: obj name, value surface map. In the surface map, key is surface id, value is surface
	/**
	 * Holds at most one selected surface per obj name, so switching objs in the combo can restore
	 * each obj's selection.
	 */
	public static Map<String, ObjSurface>selectedSurfaceMap = new HashMap<String, ObjSurface>();//key: obj name, value: surface, store the current selected ObjSurface for each obj
	public static List<ActionObject>ctrlZQueue = new ArrayList<ActionObject>();//to store the object created for ctrl z function
	//key: object name, value: a map of key: surface id, value: surface is deisolated or not
	public static Map<String, Map<Integer, Boolean>>objectSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();
	
    /**
     * Paste ObjSurface to target Obj
     * @param toObj
     */
    public void pasteObjSurface(Obj toObj){
    	String cuttedObjSufaceObjName = CutPasteHandler.cuttedObjSurfaceObjName;
    	String cuttedObjSurfaceID = CutPasteHandler.cuttedObjSurfaceID;
    	try {
			Obj fromObj = objMap.get(cuttedObjSufaceObjName);
			// An empty or non-numeric cut id throws here, which is the state left after every
			// paste, so the whole paste is skipped; the cut state is still cleared after the
			// catch.
			Integer fromSurfaceID = new Integer(cuttedObjSurfaceID);
			if(fromObj != null){
				ObjSurface fromSurface = fromObj.getSurface(fromSurfaceID);
				if(fromSurface != null){
					//create pasted surface from cutted surface
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// This copy is taken before deleteSurface clears the mirror and symmetry
					// links, so the stored surface keeps them for restoring into the source obj.
					ObjSurface stored = DesignRoomObjUtil.getCopyObjSurface(fromSurface);//stored surface will be restored in cutted from obj
					//get the deisolate value for stored surface
					Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(fromSurface.getObjName());
					Boolean deIsolateVal = null;
					if(deIsolateMap != null){
						deIsolateVal = deIsolateMap.get(fromSurface.getID());
						deIsolateMap.remove(fromSurface.getID());
					}
					// actionInfo for a paste is filled in this fixed order: stored surface,
					// deisolate value (null when the source obj had no entry), pasted obj name,
					// pasted surface id as a string.
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(stored);
					actionInfo.add(deIsolateVal);
					//delete cutted surface from cutted object
					deleteSurface(fromObj, fromSurfaceID);
					
					//now create a pasted surface; if its id is already used in the target obj, allocate a new one
					 DesignRoomObjUtil.clearSavedObjSurfaceList();
					 ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromSurface);
					 // A clashing id in the target obj gets a fresh one from getNextSurfaceID.
					 ObjSurface idExists = toObj.getSurface(fromSurfaceID);
					 if(idExists != null){
						 int toSurfaceID = toObj.getNextSurfaceID();
						 toSurface.setID(new Integer(toSurfaceID));
					 }
					 // A clashing name is replaced by the obj's next sequence number, e.g. a
					 // pasted "roof" may become "7".
					 if(!toObj.isValidName(toSurface.getName())){
						 String newSurfaceName = "" + toObj.getNextSeqNum();//set a different name to the surface
						 toSurface.setName(newSurfaceName);
					 }
					 toSurface.setObjName(toObj.getName());
					 
					//make color of pasted surface same as obj
					Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y, toObj.getColor().z);
					toSurface.setColor(toSurfaceColor);
					
				    addObjSurface(toObj, toSurface, false);	
				    //store info of objName and surface id in info list
				    String pastedObjName = toObj.getName();
				    String pastedSurfaceID = "" + toSurface.getID().intValue();
				    actionInfo.add(pastedObjName);
				    actionInfo.add(pastedSurfaceID);
				    ActionObject aObj = new ActionObject("PasteObjSurface");//add to ctrl z queue
				    aObj.setActionInfo(actionInfo);
				    Util.addActionObject(ctrlZQueue, aObj);
				    //log the operation
    				DesignPanelDisplayUtil.addCLMsg("Paste Surface");
				}
			}//end if fromObj exists
		} catch (Exception e) {
		}
    	//finally clear the states
    	CutPasteHandler.cuttedObjSurfaceObjName = "";
    	CutPasteHandler.cuttedObjSurfaceID = "";
    }
	
	
	/**
	 * Delete surface from obj
	 * @param obj
	 * @param surfaceID
	 */
	public void deleteSurface(Obj obj, Integer surfaceID) {
		ObjSurface surface = obj.getSurface(surfaceID);
		obj.removeSurface(surface);
		//clear mirror
		clearMirror(surface);
		//clear symmetry
		clearSymmetry(surface);
		//remove linked classes on graph
		removeLinks(surface);
		//now remove in objectSurfacesMap
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(surfaceID);
		//remove drawing on design panel
		MsgHandler.getHandler().removeObjSurface(surface, true);
		//now select a new surface
		String selectedObjName = getSelectedObjName();//get current selected obj in the selected oj combo box
		if(selectedObjName.equals(obj.getName())){//deleted surface from current selected obj
			clearSurfaceListPanel();//clear the surface combop
			clearSurfacePanel();//clear surface panel content
			populateSurfaceListPanel(obj);//repopulate surface name into the combo
			// An empty surface map always leaves the obj with no selected surface.
			if(surfaceMap.size() != 0){
				//if currently selectedSurface is deleted, need to select another new surface for obj
				if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
					selectedSurface = null;
					selectedSurfaceMap.remove(selectedObjName);//used to store current selected surface for each obj
					// Called after the surface is already removed from obj; -1 means no surface is
					// left to select.
					int selectID = obj.getNextSelectID(surface);
					if(selectID != -1){
						ObjSurface selectSurface = surfaceMap.get(new Integer(selectID));
						selectedSurface = selectSurface;
						selectedSurfaceMap.put(selectedObjName, selectedSurface);//used to store current selected surface for each obj
						updateSurfaceButton(selectedSurface.getID());	
					}
				}
			}else{
				selectedSurface = null;
				selectedSurfaceMap.remove(selectedObjName);
			}
			
			refreshSurfacePanel(null);
		}else{//deleted surface not belong to current selected obj
			//check if current selected surface of the non-selected obj is just deleted, if yes, clear its previous selected surface
			ObjSurface objSelectedSurface = selectedSurfaceMap.get(obj.getName());//get current selected surface for the obj
			if(objSelectedSurface != null && objSelectedSurface.getID().intValue() == surfaceID.intValue()){
				selectedSurfaceMap.remove(obj.getName());
			}
		}
	}
	
	
	/**
	 * Clear the mirror attribute in surface and its mirror
	 * @param surface
	 */
	public void clearMirror(ObjSurface surface) {
		if (surface.hasMirror()) {
			ObjSurface mirror = surface.getMirror();
			// The link is cleared on both ends, partner first, so neither surface keeps a
			// reference to the other.
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			//refresh mirror x check box
			String selectedObjName = getSelectedObjName();// get current selected obj in the selected oj combo box
			// Check boxes are only updated when the surface's obj is the one shown in the combo,
			// since the maps hold the boxes of that obj's surfaces.
			if (selectedObjName.equals(surface.getObjName())) {
				JCheckBox mirrorXBox = mirrorMap.get(mirror.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
				mirrorXBox = mirrorMap.get(surface.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
			}
			
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			surface.setMirror(null);
		}
	}
	
	
	/**
	 * Clear symmetry attrbiutes in surfce and its symmetry
	 * @param surface
	 */
	public void clearSymmetry(ObjSurface surface) {
		if (surface.hasSymmetry()) {
			ObjSurface symmetry = surface.getSymmetry();
			// Same two-sided clearing as clearMirror, for the symmetry link.
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);
			//refresh mirror y check box
			String selectedObjName = getSelectedObjName();// get current selected obj in the selected oj combo box
			if (selectedObjName.equals(surface.getObjName())) {
				JCheckBox mirrorYBox = symmetryMap.get(symmetry.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
				mirrorYBox = symmetryMap.get(surface.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
			}
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			surface.setSymmetry(null);
		}
	}
	
	/**
	 * Do redo for explode surface by deleting the saved surface and adding back the exploded surfaces.
	 * @param obj
	 * @param savedSurface
	 * @param surfaces
	 */
	public void redoExplodeSurface(Obj obj, ObjSurface savedSurface, List<ObjSurface> surfaces){
		//now delete the original surface
		ObjSurface surface = obj.getSurface(savedSurface.getID());
		//clear mirror
		clearMirror(surface);
		//clear symmetry
		clearSymmetry(surface);
		obj.removeSurface(surface);
		//remove linked classes on graph
		removeLinks(surface);
		Integer surfaceID = surface.getID();
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(surfaceID);
		//remove drawing on design panel
		MsgHandler.getHandler().removeObjSurface(surface, true);
		
		if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
			selectedSurface = null;
			selectedSurfaceMap.remove(obj.getName());
		}
		
		clearSurfaceListPanel();//clear the surface combop
		clearSurfacePanel();//clear the surface panel for new selected surface
		ObjSurface surfaceToSelect = null;
		for(int i = 0; i < surfaces.size(); i++){
			ObjSurface sf = surfaces.get(i);
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			// A copy of each stored surface is added, never the stored one itself, so the same
			// list can be replayed by a later redo.
			ObjSurface newSurface = DesignRoomObjUtil.getCopyObjSurface(sf);
			obj.addSurface(newSurface);
			surfaceMap.put(newSurface.getID(), newSurface);
			//call to design panel to draw surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, true);
			surfaceToSelect = newSurface;
		}
		populateSurfaceListPanel(obj);//repopulate surface name into the combo
		// Selection and panel refresh only apply when the obj is the one shown in the combo;
		// otherwise only the data and drawing change.
		String selectedObjName = objSelectCombo.getSelectedItem().toString();
		if(obj.getName().equals(selectedObjName)){
			selectedSurface = surfaceToSelect;
			selectedSurfaceMap.put(selectedObjName, selectedSurface);
			// surfaceToSelect stays null when surfaces is empty, and that null is still stored as
			// the obj's selection.
			if(selectedSurface != null){
				updateSurfaceButton(selectedSurface.getID());	
			}
			//refresh the surface for the newly added surface
			refreshSurfacePanel(null);
		}
	}
	
	
	/**
	 * Do undo to explode surface by deleting the new created surfaces and adding back the savedSurface.
	 * @param obj
	 * @param savedSurface
	 * @param surfaces
	 */
	public void undoExplodeSurface(Obj obj, ObjSurface savedSurface, List<ObjSurface> surfaces){
		//now delete the new created surfaces
		for(int i = surfaces.size() - 1; i >= 0; i--){//do deletion from tail
			ObjSurface sf = surfaces.get(i);
			Integer surfaceID = sf.getID();
			ObjSurface surface = obj.getSurface(surfaceID);
			//clear mirror
			clearMirror(surface);
			//clear symmetry
			clearSymmetry(surface);
			obj.removeSurface(surface);
			//remove linked classes on graph
			removeLinks(surface);
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
			surfaceMap.remove(surfaceID);
			//remove drawing on design panel
			MsgHandler.getHandler().removeObjSurface(surface, true);
			if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
				selectedSurface = null;
				selectedSurfaceMap.remove(obj.getName());
			}
			
		}
		// The saved surface is re-added as a copy, so the undo record stays untouched for a later
		// redo.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface newSurface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
	    addObjSurface(obj, newSurface, true);
	}
	
	/**
	 * Explode the selected block surface into its micro surfaces after user confirmation.
	 */
	@Override
	public void explodeSurface(){
		// Closing the graph dialog is queued on the event thread and happens even if the user
		// answers No.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}			
		});
		
		if (selectedSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
			int n = JOptionPane.showConfirmDialog(
	        	    Main.frame,
	        	    "Are you sure to explode surface " + surface.getName() + "?",
	        	    "Explode Confirm",
	        	    JOptionPane.YES_NO_OPTION);
		    if(n == JOptionPane.YES_OPTION){
		    	SimulationUtil.clear3DGraphs();//remove all 3d graphs
				//before delete, need to make a ctrl z copy for the surface
				List<Object> actionInfo = new ArrayList<Object>();
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// The undo copy is made before clearMirror, clearSymmetry and removal, so it still
				// holds the block surface's links and id.
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				actionInfo.add(savedSurface);
			    ActionObject aObj = new ActionObject("ExplodeObjSurface");//add to ctrl z queue
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				//log the operation
				DesignPanelDisplayUtil.addCLMsg("Explode Surface");
				//clear mirror
				clearMirror(surface);
				//clear symmetry
				clearSymmetry(surface);
				// The block surface is taken to belong to the obj shown in the combo, not looked
				// up by its own obj name.
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				Obj selectedObj = objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				//remove linked classes on graph
				removeLinks(surface);
				Integer surfaceID = surface.getID();
				Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(surfaceID);
				//remove drawing on design panel
				MsgHandler.getHandler().removeObjSurface(surface, true);
				clearSurfaceListPanel();//clear the surface combop
				clearSurfacePanel();//clear surface panel content
				List<MicroObjSurface>msList = surface.getSurfaceList();
				ObjSurface surfaceToSelect = null;
				List<ObjSurface>addedList = new ArrayList<ObjSurface>();
				List<ObjSurface>copySurfaces = new ArrayList<ObjSurface>();
				for(int i = 0; i < msList.size(); i++){
					MicroObjSurface ms = msList.get(i);
					// Micro surfaces that are neither tri nor quad are skipped and produce no new
					// surface.
					if(ms instanceof MicroTriObjSurface){
						MicroTriObjSurface micro = (MicroTriObjSurface)ms;
						// Each new surface gets the obj's next sequence number as name and its
						// next surface id.
						String sName = "" + selectedObj.getNextSeqNum();
						Color3f color = selectedObj.getColor();
						Integer sID = selectedObj.getNextSurfaceID();
						boolean isActivated = surface.isActivated();
						TriObjSurface sf = new TriObjSurface(sID, sName, isActivated, selectedObjName, color);
						//vertices
						Point3d v0 = Util.getCopyPoint(micro.getV0());
						Point3d v1 = Util.getCopyPoint(micro.getV1());
						Point3d v2 = Util.getCopyPoint(micro.getV2());
						sf.setV0(v0);
						sf.setV1(v1);
						sf.setV2(v2);
						// Called only after all vertices are set.
						sf.updatePolar();
						selectedObj.addSurface(sf);
						surfaceMap.put(sID, sf);
						//call to design panel to draw surface
						String refAxisName = selectedObj.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
						// The last surface created ends up selected.
						surfaceToSelect = sf;
						addedList.add(sf);
					}else if(ms instanceof MicroQuadObjSurface){
						MicroQuadObjSurface micro = (MicroQuadObjSurface)ms;
						String sName = "" + selectedObj.getNextSeqNum();
						Color3f color = selectedObj.getColor();
						Integer sID = selectedObj.getNextSurfaceID();
						boolean isActivated = surface.isActivated();
						QuadObjSurface sf = new QuadObjSurface(sID, sName, isActivated, selectedObjName, color);
						//vertices
						Point3d v0 = Util.getCopyPoint(micro.getV0());
						Point3d v1 = Util.getCopyPoint(micro.getV1());
						Point3d v2 = Util.getCopyPoint(micro.getV2());
						Point3d v3 = Util.getCopyPoint(micro.getV3());
						sf.setV0(v0);
						sf.setV1(v1);
						sf.setV2(v2);
						sf.setV3(v3);
						sf.updatePolar();
						selectedObj.addSurface(sf);
						surfaceMap.put(sID, sf);
						//call to design panel to draw surface
						String refAxisName = selectedObj.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
						surfaceToSelect = sf;
						addedList.add(sf);
					}
				}
				// Snapshots are taken only after all new surfaces are added, so each copy has its
				// final id and name and is a separate object from the live surface.
				for(int i = 0; i < addedList.size(); i++){
					ObjSurface sf = addedList.get(i);
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					ObjSurface copySurface = DesignRoomObjUtil.getCopyObjSurface(sf);
					copySurfaces.add(copySurface);
				}
				// actionInfo for an explode ends up as [saved block surface, copies of the new
				// surfaces]. This second entry is appended after the action was already queued, so
				// the queued action and this list must be the same object.
				actionInfo.add(copySurfaces);
				populateSurfaceListPanel(selectedObj);//repopulate surface name into the combo
				selectedSurface = surfaceToSelect;
				selectedSurfaceMap.put(selectedObjName, selectedSurface);
				updateSurfaceButton(selectedSurface.getID());	
				//refresh the surface for the newly added surface
				refreshSurfacePanel(null);
		    }//end if yes
		}else if(selectedSurface instanceof QuadBlockObjSurface){
			QuadBlockObjSurface surface = (QuadBlockObjSurface) selectedSurface;
			int n = JOptionPane.showConfirmDialog(
	        	    Main.frame,
	        	    "Are you sure to explode surface " + surface.getName() + "?",
	        	    "Explode Confirm",
	        	    JOptionPane.YES_NO_OPTION);
		    if(n == JOptionPane.YES_OPTION){
		    	SimulationUtil.clear3DGraphs();//remove all 3d graphs
				//before delete, need to make a ctrl z copy for the surface
				List<Object> actionInfo = new ArrayList<Object>();
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				actionInfo.add(savedSurface);
			    ActionObject aObj = new ActionObject("ExplodeObjSurface");//add to ctrl z queue
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				//log the operation
				DesignPanelDisplayUtil.addCLMsg("Explode Surface");
				//clear mirror
				clearMirror(surface);
				//clear symmetry
				clearSymmetry(surface);
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				Obj selectedObj = objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				//remove linked classes on graph
				removeLinks(surface);
				Integer surfaceID = surface.getID();
				Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(surfaceID);
				//remove drawing on design panel
				MsgHandler.getHandler().removeObjSurface(surface, true);
				clearSurfaceListPanel();//clear the surface combop
				clearSurfacePanel();//clear surface panel content
				List<MicroQuadObjSurface>msList = surface.getSurfaceList();
				ObjSurface surfaceToSelect = null;
				List<ObjSurface>addedList = new ArrayList<ObjSurface>();
				List<ObjSurface>copySurfaces = new ArrayList<ObjSurface>();
				for(int i = 0; i < msList.size(); i++){
					MicroQuadObjSurface ms = msList.get(i);
					String sName = "" + selectedObj.getNextSeqNum();
					Color3f color = selectedObj.getColor();
					Integer sID = selectedObj.getNextSurfaceID();
					boolean isActivated = surface.isActivated();
					QuadObjSurface sf = new QuadObjSurface(sID, sName, isActivated, selectedObjName, color);
					//vertices
					Point3d v0 = Util.getCopyPoint(ms.getV0());
					Point3d v1 = Util.getCopyPoint(ms.getV1());
					Point3d v2 = Util.getCopyPoint(ms.getV2());
					Point3d v3 = Util.getCopyPoint(ms.getV3());
					sf.setV0(v0);
					sf.setV1(v1);
					sf.setV2(v2);
					sf.setV3(v3);
					sf.updatePolar();
					selectedObj.addSurface(sf);
					surfaceMap.put(sID, sf);
					//call to design panel to draw surface
					String refAxisName = selectedObj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
					surfaceToSelect = sf;
					addedList.add(sf);
				}
				for(int i = 0; i < addedList.size(); i++){
					ObjSurface sf = addedList.get(i);
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					ObjSurface copySurface = DesignRoomObjUtil.getCopyObjSurface(sf);
					copySurfaces.add(copySurface);
				}
				actionInfo.add(copySurfaces);
				populateSurfaceListPanel(selectedObj);//repopulate surface name into the combo
				selectedSurface = surfaceToSelect;
				selectedSurfaceMap.put(selectedObjName, selectedSurface);
				updateSurfaceButton(selectedSurface.getID());	
				//refresh the surface for the newly added surface
				refreshSurfacePanel(null);
		    }//end if yes
		}
	}
	
	/**
	 * Check if the new surface name is valid
	 * @return
	 */
	public boolean isValidEditSurfaceName(String surfaceName, ObjSurface aSurface){
		if(surfaceName.length() == 0){
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		// The comparison ignores case, so "wall" to "Wall" is rejected as the same name.
		if(surfaceName.equalsIgnoreCase(aSurface.getName())){
			JOptionPane.showMessageDialog(editSurfaceDialog, "The surface already has this name.");
			return false;
		}
		//now check if another surface of the obj has the same name
		Obj object = objMap.get(aSurface.getObjName());
		boolean sameNameExists = false;
		for(ObjSurface surface : object.getSurfaceList()){
			// The surface being renamed is excluded by id, so it never clashes with itself.
			if(surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)){
				sameNameExists = true;
				break;
			}
		}
		if(sameNameExists){
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface with the same name exists.");	
			return false;
		}
		
		return true;
	}
	
	/**
	 * Check if the new surface name is valid
	 * @return
	 */
	public boolean isValidRenameSurfaceName(String surfaceName, ObjSurface aSurface){
		// Same rules as isValidEditSurfaceName; only the parent of the message dialogs differs.
		if(surfaceName.length() == 0){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		if(surfaceName.equalsIgnoreCase(aSurface.getName())){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "The surface already has this name.");
			return false;
		}
		//now check if another surface of the obj has the same name
		Obj object = objMap.get(aSurface.getObjName());
		boolean sameNameExists = false;
		for(ObjSurface surface : object.getSurfaceList()){
			if(surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)){
				sameNameExists = true;
				break;
			}
		}
		if(sameNameExists){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface with the same name exists.");	
			return false;
		}
		
		return true;
	}
	
}
