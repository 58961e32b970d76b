package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

/**
 * Floor design panel. All state is static and shared by every instance. Floors, their surface
 * maps, the per-floor selection and the de-isolate flags are keyed by floor name, and ctrlZQueue
 * holds the undo entries these operations write.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, 
ItemListener, LoadFloorListener, ClearAllDataListener {

  public static JComboBox nameSelectCombo = null;
  public static Map<String, Floor> floorMap = new HashMap<String, Floor> ();
  public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>> ();
  public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface> ();
  public static Surface selectedSurface = null;

  public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject> ();  
  public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = 
          new HashMap<String, Map<Integer, Boolean>> ();

  public void pasteSurfaces(Floor toFloor) {

    List<String> fromFloorNameList = new ArrayList<String> ();
    List<String> fromSurfaceIDList = new ArrayList<String> ();
    List<String> fromSurfaceNameList = new ArrayList<String> ();
    List<Boolean> deIsolateValList = new ArrayList<Boolean> ();

    String toFloorName = toFloor.getName();

    List<String> toSurfaceIDList = new ArrayList<String> ();
    List<String> toSurfaceNameList = new ArrayList<String> ();

    Surface surfaceToSelect = null;

    // The two cut lists are parallel: entry i of the ID list belongs to the floor name at entry i.
    // There is no try here, so a non-numeric ID or an unknown floor name throws out of this method
    // before the lists are cleared.
    for (int i = 0; i < CutPasteHandler.cuttedSurfaceIDList.size(); i++) {    
      String surfaceID = CutPasteHandler.cuttedSurfaceIDList.get(i);
      String floorName = CutPasteHandler.cuttedSurfaceFloorNameList.get(i);
      Floor fromFloor = floorMap.get(floorName);
      Surface fromSurface = fromFloor.getSurface(new Integer(surfaceID));

      if (fromSurface != null) {

        fromFloorNameList.add(fromSurface.getFloorName());
        fromSurfaceIDList.add( "" + fromSurface.getID().intValue() );
        fromSurfaceNameList.add(fromSurface.getName());

        // The de-isolate flag is read here because deleteSurface also removes it. The value is
        // null when the floor has no map or the surface has no entry. It is still added, so that
        // this list keeps the same length as the other from-lists.
        Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(fromSurface.getFloorName());
        Boolean deIsolateVal = null;
        if (deIsolateMap != null) {
          deIsolateVal = deIsolateMap.get(fromSurface.getID());
          deIsolateMap.remove(fromSurface.getID());
        }
        deIsolateValList.add(deIsolateVal);

        // delete fromSurface, and paste to toSurface
        deleteSurface(fromFloor, fromSurface.getID());

        // Every getCopySurface call in this class is preceded by clearSavedSurfaceList.
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface); 

        // The pasted surface keeps its old ID unless the target floor already uses it. In that
        // case it takes getNextSurfaceID. A name the target rejects is replaced by the next
        // sequence number.
        Surface idExists = toFloor.getSurface(fromSurface.getID());
        if (idExists != null) {
          int toSurfaceID = toFloor.getNextSurfaceID();
          toSurface.setID(new Integer(toSurfaceID));
        }

        if (!toFloor.isValidName(toSurface.getName())) {
          String newSurfaceName = "" + toFloor.getNextSeqNum(); 
          toSurface.setName(newSurfaceName);
        }

        toSurface.setFloorName(toFloor.getName());

        // Adjust toSurface color based on toFloor new color   
        Color3f toSurfaceColor = new Color3f(toFloor.getColor().x,  
                                             toFloor.getColor().y,  
                                             toFloor.getColor().z);
        // A new Color3f is built from the floor's components, so the surface does not get the
        // floor's own color object.
        toSurface.setColor(toSurfaceColor); 
    
       pasteSurfacesToFloorImpl(toFloor, toSurface);
       
       toSurfaceIDList.add( "" + toSurface.getID().intValue() );
       toSurfaceNameList.add(toSurface.getName());
       
       // The last pasted surface becomes the selection. It stays null if every cut entry was
       // skipped.
       surfaceToSelect = toSurface;
     }
    }
    
    // Undo layout for "PasteSurfacesIntoFloor": three parallel from-lists and the de-isolate list,
    // with one index per pasted surface. They are followed by the target floor name and two
    // to-lists in the same order. Cut entries whose surface no longer exists are left out of all
    // of them. The entry is queued even when nothing was pasted.
    List<Object> actionInfo = new ArrayList<Object> ();
    actionInfo.add(fromFloorNameList);
    actionInfo.add(fromSurfaceIDList);
    actionInfo.add(fromSurfaceNameList);
    actionInfo.add(deIsolateValList);
    actionInfo.add(toFloorName);
    actionInfo.add(toSurfaceIDList);
    actionInfo.add(toSurfaceNameList);

    ActionObject aObj = new ActionObject("PasteSurfacesIntoFloor");
    aObj.setActionInfo(actionInfo);
    Util.addActionObject(ctrlZQueue, aObj);  
    DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
  
    displayFloor(toFloor, surfaceToSelect);

    // clean up
    CutPasteHandler.cuttedSurfaceFloorNameList.clear();
    CutPasteHandler.cuttedSurfaceIDList.clear();

    Main.designModified = true;
    PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();    
  }

  public void pasteSurface(Floor toFloor) {

    String cuttedSufaceFloorName = CutPasteHandler.cuttedSurfaceFloorName;
    String cuttedSurfaceID = CutPasteHandler.cuttedSurfaceID;

    // Any exception, including a non-numeric cut ID, ends the paste silently. No undo entry is
    // queued unless addSurface returned. The cut fields below are reset in every case.
    try {

      Floor fromFloor = floorMap.get(cuttedSufaceFloorName);
      Integer fromSurfaceID = new Integer(cuttedSurfaceID);

      if (fromFloor != null) {

        Surface fromSurface = fromFloor.getSurface(fromSurfaceID);

        if (fromSurface != null) {

          DesignRoomFloorUtil.clearSavedSurfaceList();

          // getCopySurface is called twice. savedSurface is taken before the deletion and goes
          // into the undo entry. toSurface is the one that is re-numbered, renamed and recolored.
          Surface savedSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

          // clean data in from floor
          Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(fromSurface.getFloorName());
          Boolean deIsolateVal = null;
          if (deIsolateMap != null) {
            deIsolateVal = deIsolateMap.get(fromSurface.getID());
            deIsolateMap.remove(fromSurface.getID());
          }

          // Undo layout for "PasteSurface": the saved source surface, its de-isolate flag
          // (possibly null), then the target floor name and the pasted ID as a string.
          List<Object> actionInfo = new ArrayList<Object> ();
          actionInfo.add(savedSurface);
          actionInfo.add(deIsolateVal);

          deleteSurface(fromFloor, fromSurfaceID);

          DesignRoomFloorUtil.clearSavedSurfaceList();

          Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

          Surface idExists = toFloor.getSurface(fromSurfaceID);
          if (idExists != null) {
            int toSurfaceID = toFloor.getNextSurfaceID();
            toSurface.setID(new Integer(toSurfaceID));
          }

          if (!toFloor.isValidName(toSurface.getName())) {
            String newSurfaceName = "" + toFloor.getNextSeqNum(); 
            toSurface.setName(newSurfaceName);
          }

          toSurface.setFloorName(toFloor.getName());

          // Adjust toSurface color based on toFloor new color   
          Color3f toSurfaceColor = new Color3f(toFloor.getColor().x,  
                                               toFloor.getColor().y,  
                                               toFloor.getColor().z);
          toSurface.setColor(toSurfaceColor); 
              
          addSurface(toFloor, toSurface, false);
 
          String pastedFloorName = toFloor.getName();
          String pastedSurfaceID = "" + toSurface.getID().intValue();
          actionInfo.add(pastedFloorName);
          actionInfo.add(pastedSurfaceID);

          ActionObject aObj = new ActionObject("PasteSurface");
          aObj.setActionInfo(actionInfo);
          Util.addActionObject(ctrlZQueue, aObj);  
          DesignPanelDisplayUtil.addCLMsg("Paste Surface");
        }
      } 
    }
    catch (Exception e) { }

    CutPasteHandler.cuttedSurfaceFloorName = "";
    CutPasteHandler.cuttedSurfaceID = "";
  }

  /**
   * Removes a surface from its floor, its mirror, symmetry and links, the surface map and the
   * display, then repairs the selection.
   */
  public void deleteSurface(Floor floor, Integer surfaceID) {

    Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(floor.getName());
    if (deIsolateMap != null) {
      deIsolateMap.remove(surfaceID);
    }

    Surface surface = floor.getSurface(surfaceID);
    floor.removeSurface(surface);

    clearMirror(surface);
    clearSymmetry(surface);
    removeLinks(surface);

    // The floor must already have an entry in floorSurfacesMap; otherwise the remove below throws.
    Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
    surfaceMap.remove(surfaceID);

    MsgHandler.getHandler().removeSurface(surface, true);

    // update UI
    String selectedFloorName = getSelectedFloorName();
    if (selectedFloorName.equals(floor.getName())) {
      clearSurfaceListPanel();
      clearSurfacePanel();
      populateSurfaceListPanel(floor);

      if (surfaceMap.size() == 0) {

        selectedSurface = null;
        selectedSurfaceMap.remove(selectedFloorName);
      }
      else {

        // IDs are compared with intValue() because == on two Integer objects compares identity.
        if ((selectedSurface != null) &&
            (selectedSurface.getID().intValue() == surfaceID.intValue())) {

          selectedSurface = null;
          selectedSurfaceMap.remove(selectedFloorName);
        
          // When the deleted surface was selected, getNextSelectID picks a replacement. -1 means
          // there is none, and the floor is left without a selection.
          int selectID = floor.getNextSelectID(surface);
          if (selectID != -1) {
            Surface selectSurface = surfaceMap.get(new Integer(selectID));
            selectedSurface = selectSurface;
            selectedSurfaceMap.put(selectedFloorName, selectedSurface);
            updateSurfaceButtons(selectedSurface);
          }
        }
      }         
      refreshSurfacePanel(null);
    }
    else { 
      // For a floor that is not on display, only its remembered selection is dropped, and only if
      // that selection is the deleted surface.
      Surface floorSelectedSurface = selectedSurfaceMap.get(floor.getName());
      if (floorSelectedSurface != null) {
        if (floorSelectedSurface.getID().intValue() == surfaceID.intValue()) {
          selectedSurfaceMap.remove(floor.getName());
        }
      }
    }
  }

  public void undoExplodeSurface(Floor floor, Surface savedSurface, List<Surface> surfaces) {

    // Pieces are removed from the last one created to the first. The selection is cleared if it
    // was one of them.
    for (int i = surfaces.size() - 1; i >= 0; i--) {
      Surface sf = surfaces.get(i);
      Integer surfaceID = sf.getID();
      Surface surface = floor.getSurface(surfaceID);
      clearMirror(surface);
      clearSymmetry(surface);
      floor.removeSurface(surface);
      removeLinks(surface);

      Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
      surfaceMap.remove(surfaceID);

      MsgHandler.getHandler().removeSurface(surface, true);

      if ((selectedSurface != null) && 
          (selectedSurface.getID().intValue() == surfaceID.intValue())) {

        selectedSurface = null;
        selectedSurfaceMap.remove(floor.getName());
      }
    }

    DesignRoomFloorUtil.clearSavedSurfaceList();
    // The floor receives a fresh copy, so the savedSurface held in the undo entry is never itself
    // placed on the floor and can be used again.
    Surface newSurface = DesignRoomFloorUtil.getCopySurface(savedSurface);
    addSurface(floor, newSurface, true);    
  }

  /**
   * Re-applies an explode: removes the surface with savedSurface's ID and adds copies of the
   * recorded quads.
   */
  public void redoExplodeSurface(Floor floor, Surface savedSurface, List<Surface> surfaces) {

    Surface surface = floor.getSurface(savedSurface.getID());

    clearMirror(surface);
    clearSymmetry(surface);
    floor.removeSurface(surface);
    removeLinks(surface);
    Integer surfaceID = surface.getID();

    Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
    surfaceMap.remove(surfaceID);

    MsgHandler.getHandler().removeSurface(surface, true);

    if ((selectedSurface != null) && 
        (selectedSurface.getID().intValue() == surfaceID.intValue())) {

      selectedSurface = null;
      selectedSurfaceMap.remove(floor.getName());
    }

    clearSurfaceListPanel();
    clearSurfacePanel();

    Surface surfaceToSelect = null;

    for (int i = 0; i < surfaces.size(); i++) {
      Surface sf = surfaces.get(i);
      DesignRoomFloorUtil.clearSavedSurfaceList();
      // The recorded quads are copied again before adding, for the same reason as in undo.
      Surface newSurface = DesignRoomFloorUtil.getCopySurface(sf);
      floor.addSurface(newSurface);
      surfaceMap.put(newSurface.getID(), newSurface); 

      String refAxisName = floor.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
      MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), 
                                          translate, true);
      surfaceToSelect = newSurface;
    }

    populateSurfaceListPanel(floor);

    // Selection and buttons change only when this floor is the one shown in the combo.
    String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
    if (floor.getName().equals(selectedFloorName)) {
      selectedSurface = surfaceToSelect;
      selectedSurfaceMap.put(selectedFloorName, selectedSurface);
      if (selectedSurface != null) {
        updateSurfaceButtons(selectedSurface);
      }
      refreshSurfacePanel(null);
    }
  }

  /**
   * Splits the selected revolve or extrude surface into one QuadSurface per micro surface. Any
   * other selection, or a "no" answer, does nothing beyond closing the edge grapher.
   */
  @Override
  public void explodeSurface() {

    // Close the edge grapher so it does not stay focused on a surface
    // that is removed by the explode.
    SwingUtilities.invokeLater(new Runnable() { 
      @Override
      public void run() {
        DesignPanelDisplay.closeGraphDialog(true);
      }
    });
   
    if (selectedSurface instanceof RevolveSurface) {

      RevolveSurface surface = (RevolveSurface) selectedSurface;
      int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to explode surface " +
                                            surface.getName() + "?", "Explode Confirm", JOptionPane.YES_NO_OPTION);
      if (n == JOptionPane.YES_OPTION) {

        SimulationUtil.clear3DGraphs();   
       
        // Undo layout for "ExplodeSurface": index 0 is the surface before the explode. The list of
        // copies of the new quads is appended as index 1 after the entry has been queued.
        List<Object> actionInfo = new ArrayList<Object> ();
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
        actionInfo.add(savedSurface);
                
        ActionObject aObj = new ActionObject("ExplodeSurface");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);  
        DesignPanelDisplayUtil.addCLMsg("Explode Surface");
        
        clearMirror(surface);
        clearSymmetry(surface);
        
        // The surface is removed from the floor chosen in the combo, which is taken to be the
        // floor that holds selectedSurface.
        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);

        selectedFloor.removeSurface(surface);
        removeLinks(surface);
        Integer surfaceID = surface.getID();

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
        surfaceMap.remove(surfaceID);

        MsgHandler.getHandler().removeSurface(surface, true);

        clearSurfaceListPanel();
        clearSurfacePanel();
        
        List<RevolveMicroSurface> surfaceList = surface.getRevSurfaceList();

        Surface surfaceToSelect = null;
        List<Surface> addedList = new ArrayList<Surface> ();
        List<Surface> copySurfaces = new ArrayList<Surface> ();

        for (int i = 0; i < surfaceList.size(); i++) {

          RevolveMicroSurface revMS = surfaceList.get(i);
          List<MicroSurface> msList = revMS.getSurfaceList();

          for (int j = 0; j < msList.size(); j++) {
        
            MicroSurface ms = msList.get(j);

            // Each quad takes the floor's next sequence number as its name and the next surface ID
            // as its ID. It inherits seating and activation from the exploded surface. Unlike
            // paste, it is given the object returned by getColor rather than a new Color3f.
            String sName = "" + selectedFloor.getNextSeqNum();
            Color3f color = selectedFloor.getColor(); 
            boolean isSeating = surface.isSeating();
            Integer sID = selectedFloor.getNextSurfaceID();
            boolean isActivated = surface.isActivated();
    
            QuadSurface sf = new QuadSurface(sID, sName, isActivated, selectedFloorName, 
                                               color, isSeating);

            Point3d fromV0 = ms.getV0();
            Point3d fromV1 = ms.getV1();
            Point3d fromV2 = ms.getV2();
            Point3d fromV3 = ms.getV3();

            Point3d fromFV0 = ms.getFV0();
            Point3d fromFV1 = ms.getFV1();
            Point3d fromFV2 = ms.getFV2();
            Point3d fromFV3 = ms.getFV3();
          
            Point3d v0 = Util.getCopyPoint(fromV0);
            Point3d v1 = Util.getCopyPoint(fromV1);
            Point3d v2 = Util.getCopyPoint(fromV2);
            Point3d v3 = Util.getCopyPoint(fromV3);

            Point3d fv0 = Util.getCopyPoint(fromFV0);
            Point3d fv1 = Util.getCopyPoint(fromFV1);
            Point3d fv2 = Util.getCopyPoint(fromFV2);
            Point3d fv3 = Util.getCopyPoint(fromFV3);
        
            sf.setV0(v0);
            sf.setV1(v1);
            sf.setV2(v2);
            sf.setV3(v3);
          
            sf.setFV0(fv0);
            sf.setFV1(fv1);
            sf.setFV2(fv2);
            sf.setFV3(fv3);
          
            sf.updatePolar();

            selectedFloor.addSurface(sf);
            surfaceMap.put(sID, sf);

            String refAxisName = selectedFloor.getRefAxisName();
            // The quad is drawn rotated by the floor's reference-axis angle and shifted by the
            // axis x and y, with z left at 0.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), 
                                                translate, true);
            surfaceToSelect = sf;
            addedList.add(sf);
          }
        }
        for (int i = 0; i < addedList.size(); i++) {
          Surface sf = addedList.get(i);
          DesignRoomFloorUtil.clearSavedSurfaceList();
          Surface copySurface = DesignRoomFloorUtil.getCopySurface(sf);
          copySurfaces.add(copySurface);
        }
        actionInfo.add(copySurfaces);
        
        populateSurfaceListPanel(selectedFloor);
        // The last quad created becomes the selection. If there were no micro surfaces it is null
        // and the buttons are not updated.
        selectedSurface = surfaceToSelect;
        selectedSurfaceMap.put(selectedFloorName, selectedSurface);
        if (selectedSurface != null) {
          updateSurfaceButtons(selectedSurface);
        }
        refreshSurfacePanel(null);
      }
    }  
    else if (selectedSurface instanceof ExtrudeSurface) {

      ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;

      int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to explode surface " +
                                            surface.getName() + "?", "Explode Confirm", JOptionPane.YES_NO_OPTION);
      if (n == JOptionPane.YES_OPTION) {

        SimulationUtil.clear3DGraphs();
        
        List<Object> actionInfo = new ArrayList<Object> ();
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
        actionInfo.add(savedSurface);
                
        ActionObject aObj = new ActionObject("ExplodeSurface");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);  
        DesignPanelDisplayUtil.addCLMsg("Explode Surface");

        clearMirror(surface);
        clearSymmetry(surface);

        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);

        selectedFloor.removeSurface(surface);
        removeLinks(surface);
        Integer surfaceID = surface.getID();

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
        surfaceMap.remove(surfaceID);

        MsgHandler.getHandler().removeSurface(surface, true);

        clearSurfaceListPanel();
        clearSurfacePanel();

        List<MicroSurface> msList = surface.getSurfaceList();

        Surface surfaceToSelect = null;
        List<Surface> addedList = new ArrayList<Surface> ();
        List<Surface> copySurfaces = new ArrayList<Surface> ();        

        for (int i = 0; i < msList.size(); i++) {
        
          MicroSurface ms = msList.get(i);

          String sName = "" + selectedFloor.getNextSeqNum();
          Color3f color = selectedFloor.getColor(); 
          boolean isSeating = surface.isSeating();
          Integer sID = selectedFloor.getNextSurfaceID();
          boolean isActivated = surface.isActivated();
    
          QuadSurface sf = new QuadSurface(sID, sName, isActivated, selectedFloorName, 
                                             color, isSeating);

          Point3d fromV0 = ms.getV0();
          Point3d fromV1 = ms.getV1();
          Point3d fromV2 = ms.getV2();
          Point3d fromV3 = ms.getV3();

          Point3d fromFV0 = ms.getFV0();
          Point3d fromFV1 = ms.getFV1();
          Point3d fromFV2 = ms.getFV2();
          Point3d fromFV3 = ms.getFV3();

          Point3d v0 = Util.getCopyPoint(fromV0);
          Point3d v1 = Util.getCopyPoint(fromV1);
          Point3d v2 = Util.getCopyPoint(fromV2);
          Point3d v3 = Util.getCopyPoint(fromV3);

          Point3d fv0 = Util.getCopyPoint(fromFV0);
          Point3d fv1 = Util.getCopyPoint(fromFV1);
          Point3d fv2 = Util.getCopyPoint(fromFV2);
          Point3d fv3 = Util.getCopyPoint(fromFV3);
        
          sf.setV0(v0);
          sf.setV1(v1);
          sf.setV2(v2);
          sf.setV3(v3);
          
          sf.setFV0(fv0);
          sf.setFV1(fv1);
          sf.setFV2(fv2);
          sf.setFV3(fv3);
          
          sf.updatePolar();

          selectedFloor.addSurface(sf);
          surfaceMap.put(sID, sf);

          String refAxisName = selectedFloor.getRefAxisName();
          RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
          Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
          MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), 
                                                translate, true);
          surfaceToSelect = sf;
          addedList.add(sf);
        }

        // link the shared edge vertices of each pair of adjacent surfaces
        for (int i = 0; i < addedList.size()-1; i++) {

          Surface sf1 = addedList.get(i);
          Surface sf2 = addedList.get(i+1);

          // Each quad's V2 and V3 meet the next quad's V1 and V0, and every link is written from
          // both sides. Three quads give the pairs (0,1) and (1,2) and eight linkVertex calls. The
          // last quad is not linked back to the first.
          sf1.linkVertex("V2", selectedFloorName, new Integer(sf2.getID().intValue()),"V1"); 
          sf1.linkVertex("V3", selectedFloorName, new Integer(sf2.getID().intValue()),"V0");
          sf2.linkVertex("V1", selectedFloorName, new Integer(sf1.getID().intValue()),"V2"); 
          sf2.linkVertex("V0", selectedFloorName, new Integer(sf1.getID().intValue()),"V3"); 
        }
        
        // The undo copies are taken only after the linking loop, so each saved quad carries its
        // vertex links, and redo re-adds these copies.
        for (int i = 0; i < addedList.size(); i++) {
          Surface sf = addedList.get(i);
          DesignRoomFloorUtil.clearSavedSurfaceList();
          Surface copySurface = DesignRoomFloorUtil.getCopySurface(sf);
          copySurfaces.add(copySurface);
        }
        actionInfo.add(copySurfaces);        

        populateSurfaceListPanel(selectedFloor);
        selectedSurface = surfaceToSelect;
        selectedSurfaceMap.put(selectedFloorName, selectedSurface);
        if (selectedSurface != null) {
          updateSurfaceButtons(selectedSurface);
        }
        refreshSurfacePanel(null);
      }
    }  
  }


  
}
