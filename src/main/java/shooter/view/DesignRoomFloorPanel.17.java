package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

/**
 * The design room floor panel. Handles isolating and de-isolating surfaces,
 * restoring surface activation states, and keeping the surface buttons in
 * step with the model.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

    /**
     * This is keyed by floor name and shared by every panel instance, since it is static.
     */
    public static Map<String, Floor> floorMap = new HashMap<String, Floor>();

    /**
     * This is keyed by surface ID.
     */
    public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();

    /* These are maps of the check boxes for the center of symmetry. */
    public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();

    public static Surface selectedSurface = null;

    /**
     * The undo list is shared by every panel instance. Isolate adds "IsolateSurface" and
     * de-isolate adds "DeIsolateSurface".
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();

    /**
     * Holds each floor's surface activation as it was just before the last isolate, keyed by floor
     * name and then surface ID. Each isolate clears and refills it; deIsolate() and
     * redoDeIsolate() read it but never clear it, so repeating a de-isolate reapplies the same
     * state.
     */
    public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * The floor drop down list has a new item selection.
     * @param e the Item Event object.
     */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void itemStateChanged(ItemEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        // The floor name is compared without regard to case.
        if(box.getName().equalsIgnoreCase("FloorName")){
            // the floor name selection is changed.
            String selectedFloorName = (String) box.getSelectedItem();

            // only handle floor name selection change.
            if((selectedSurface == null) || (!selectedSurface.getFloorName().equals(selectedFloorName))){
                // Load the input surface panel with the new floor.
                Floor selectedFloor = floorMap.get(selectedFloorName);
                displayFloor(selectedFloor);
            }

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * De-select the toggle button of the input surface ID.
     * @param surfaceID the ID of the surface.
     */
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void deSelectSurface(Integer surfaceID) {
        // The ID must have a button in labelMap.
        JToggleButton label = labelMap.get(surfaceID);
        label.setSelected(false);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Update the selected surface.
     * @param surface the selected surface.
     */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void updateSurfaceButtons(Surface surface) {
        // The ID must be present in labelMap, centerXMap and centerYMap.
        Integer surfaceID = surface.getID();
        JToggleButton label = labelMap.get(surfaceID);
        JCheckBox centerX = centerXMap.get(surfaceID);
        JCheckBox centerY = centerYMap.get(surfaceID);

        label.setSelected(true);

        // Extrude, revolve and circle surfaces get disabled center-of-symmetry boxes; every other
        // surface type gets them enabled.
        if ((surface instanceof ExtrudeSurface) ||
                (surface instanceof RevolveSurface) ||
                (surface instanceof CircleSurface)) {
            centerX.setEnabled(false);
            centerY.setEnabled(false);
        }else{
            centerX.setEnabled(true);
            centerY.setEnabled(true);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Redo the isolate: isolate the input surface.
     * @param floorName the floor name of the isolated surface.
     * @param surfaceID the isolated surface ID.
     */
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void redoIsolate(String floorName, Integer surfaceID) {
        // Any exception is swallowed. If no surface matches, soloSurface stays null, so the others
        // stay de-activated and redrawn while the solo activation and the DIR/SPL updates are
        // skipped. Unlike isolate(), nothing is added to ctrlZQueue or floorSurfaceDeIsolateMap
        // here.
        try{
            Surface soloSurface = null;
            Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;

            // De-Activate all surfaces, except for the exception surface
            for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
                Map.Entry entry = (Map.Entry) it.next();
                Floor fl = (Floor) entry.getValue();
                for (Surface sf : fl.getSurfaceList()) {
                    Integer sfID = sf.getID();
                    String flName = sf.getFloorName();
                    // IDs are compared by intValue(), because == on two Integer objects compares
                    // identity and fails for equal values outside the small cached range, e.g.
                    // 200. The surface's own floor name is used, not the map key.
                    if (flName.equals(floorName) && (sfID.intValue() == surfaceID.intValue())) {
                        soloSurface = sf;
                        continue;
                    }
                    // not this floor/surface: de-activate
                    sf.setActivated(false);

                    // re-draw the surface
                    // Set up the reference axis.
                    String refAxisName = fl.getRefAxisName();
                    // The floor's reference axis name must be in refAxisMap. The surface is drawn
                    // rotated by the axis angle, in radians, and moved to the axis X and Y, with Z
                    // held at 0.
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    // The redraw follows setActivated() so that the drawing shows the new state;
                    // refreshActivate() then updates the floor's view of that surface.
                    MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                    refreshActivate(fl, sf);
                }
            }

            soloSurface.setActivated(true);
            Floor floor = floorMap.get(soloSurface.getFloorName());
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(soloSurface, refAxis.getAngleInRadians(), translate, true);
            refreshActivate(floor, soloSurface);

            // DIR and SPL are updated once after every surface has changed, not once per surface.
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();

        }catch(Exception ex){
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Undo the de-isolate: set each surface's activation to its value in
     * the activation map.
     * @param floorSurfaceActivationMap the surface activation map.
     */
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void undoDeIsolate(Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap) {
        // Restore the activation of every surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();
            // Expects an entry for every floor in floorMap and every surface on it, as recorded by
            // deIsolate(). A missing entry gives a null lookup below.
            Map<Integer, Boolean> surfaceActivationMap = floorSurfaceActivationMap.get(fl.getName());

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();

                Boolean surfaceActivation = surfaceActivationMap.get(sfID);
                sf.setActivated(surfaceActivation);

                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Undo the isolate. The current surface activation return to the state
     * before the isolate.
     * @param floorSurfaceActivationMap the surface active map.
     */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void undoIsolate(Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap) {
        // Restore the activation of every surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();
            // Same body as undoDeIsolate(); both restore a full per-floor snapshot.
            Map<Integer, Boolean> surfaceActivationMap = floorSurfaceActivationMap.get(fl.getName());

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();

                Boolean surfaceActivation = surfaceActivationMap.get(sfID);
                sf.setActivated(surfaceActivation);

                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * Redo the previous de-isolate action.
    */
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void redoDeIsolate() {
    	Map floorMap = DesignRoomFloorPanel.floorMap;
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();
    		// Floors and surfaces absent from the saved map are left as they are.
    		Map<Integer, Boolean> surfaceActivationMap = floorSurfaceDeIsolateMap.get(fl.getName());
    		if (surfaceActivationMap != null) {
    			for (Surface sf : fl.getSurfaceList()) {
    				Integer sfID = sf.getID();

    				Boolean surfaceActivation = surfaceActivationMap.get(sfID);

    				if (surfaceActivation != null) {
    					sf.setActivated(surfaceActivation);

    					// Set up the reference axis.
    					String refAxisName = fl.getRefAxisName();
    					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    					MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    					refreshActivate(fl, sf);
    				}
    			}
    		}
    	}

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * De-isolate: record the current surface activation for undo, then restore
    * the surface activation saved before the last isolate.
    */
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void deIsolate() {
    	Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

    	Object actionInfo = floorSurfaceActivationMap;

    	// The undo entry is queued before the surfaces change.
    	ActionObject aObj = new ActionObject("DeIsolateSurface");
    	aObj.setActionInfo(actionInfo);

    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

    	DesignPanelDisplayUtil.addCLMsg("De-isolate Surface");

    	Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    	// Map all the floor surfaces.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();

    		Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
    		floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

    		for (Surface sf : fl.getSurfaceList()) {
    			Integer sfID = sf.getID();
    			// New Integer and Boolean objects are stored, so the keys and values do not share
    			// the surface's own objects.
    			surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));
    		}
    	}

    	// Restore the surface activation saved before the last isolate

    	floorMap = DesignRoomFloorPanel.floorMap;
    	// If no isolate has run since the last clear, this map is empty and no surface changes,
    	// but the undo entry and message are still recorded and DIR/SPL still refresh.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();
    		Map<Integer, Boolean> surfaceActivationMap = floorSurfaceDeIsolateMap.get(fl.getName());
    		if (surfaceActivationMap != null) {
    			for (Surface sf : fl.getSurfaceList()) {
    				Integer sfID = sf.getID();

    				Boolean surfaceActivation = surfaceActivationMap.get(sfID);

    				if (surfaceActivation != null) {
    					sf.setActivated(surfaceActivation);

    					// Set up the reference axis.
    					String refAxisName = fl.getRefAxisName();
    					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    					MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    					refreshActivate(fl, sf);
    				}
    			}
    		}
    	}

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * Isolate the input surface: Get all activated surfaces, and de-activate them,
    * with the exception of the input surface.
    * @param floorName the input floor name.
    * @param strSurfaceID the surface ID as a string.
    */
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void isolate(String floorName, String strSurfaceID) {
    	String soloFloor = floorName;
    	// A non-numeric ID throws NumberFormatException here, before any state changes.
    	Integer soloSurfaceID = new Integer(strSurfaceID);

    	Floor floor = floorMap.get(soloFloor);
    	// An unknown floor or surface returns silently, with no undo entry and no change to the
    	// saved de-isolate state.
    	if (floor == null) {
    		return;
    	}

    	Surface surface = floor.getSurface(soloSurfaceID);
    	if (surface == null) {
    		return;
    	}

    	// Clear the saved de-isolation state before isolation.
    	for (Iterator it = floorSurfaceDeIsolateMap.entrySet().iterator(); it.hasNext();) {
    		Map.Entry entry = (Map.Entry) it.next();
    		Map<Integer, Boolean> deIsolateMap  = (Map) entry.getValue();
    		if (deIsolateMap == null) {
    			continue;
    		}
    		deIsolateMap.clear();
    	}
    	floorSurfaceDeIsolateMap.clear();

    	Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

    	// Readers of this action depend on the order: floor name, surface ID, then the activation
    	// map.
    	List<Object> actionInfo = new ArrayList<Object>();
    	actionInfo.add(soloFloor);
    	actionInfo.add(soloSurfaceID);
    	actionInfo.add(floorSurfaceActivationMap);

    	ActionObject aObj = new ActionObject("IsolateSurface");
    	aObj.setActionInfo(actionInfo);

    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

    	DesignPanelDisplayUtil.addCLMsg("Isolate Surface");

    	// De-Activate all surfaces, except for the current surface
    	Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    	// Map all the floor surfaces.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();

    		Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
    		floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

    		Map<Integer, Boolean> deIsolateMap = new HashMap<Integer, Boolean>();
    		floorSurfaceDeIsolateMap.put(fl.getName(), deIsolateMap);

    		for (Surface sf : fl.getSurfaceList()) {
    			Integer sfID = sf.getID();
    			String flName = sf.getFloorName();
    			surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

    			deIsolateMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

    			if (flName.equals(floorName) && (sfID.intValue() == surface.getID().intValue())) {
    				continue;
    			}
    			// not this floor/surface: de-activate
    			sf.setActivated(false);

    			// re-draw the surface
    			// Set up the reference axis.
    			String refAxisName = fl.getRefAxisName();
    			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    			MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    			refreshActivate(fl, sf);
    		}
    	}

    	// The solo surface is activated even if it was inactive before the isolate, and is redrawn
    	// after all the others.
    	surface.setActivated(true);

    	String refAxisName = floor.getRefAxisName();
    	RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
    	MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);

    	refreshActivate(floor, surface);

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Isolate the selected surface: All activated surfaces are de-activated, and only this one surface is activated.
     */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void isolate() {
    	// Clear the saved de-isolation state before isolation.
        for(Iterator it = floorSurfaceDeIsolateMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Map<Integer, Boolean> deIsolateMap  = (Map) entry.getValue();
            if (deIsolateMap == null) {
                continue;
            }
            deIsolateMap.clear();
        }
        floorSurfaceDeIsolateMap.clear();

        Integer surfaceID = selectedSurface.getID();
        String floorName = selectedSurface.getFloorName();

        String soloFloor = floorName;
        Integer soloSurfaceID = new Integer(surfaceID.intValue());

        Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(soloFloor);
        actionInfo.add(soloSurfaceID);
        actionInfo.add(floorSurfaceActivationMap);

        ActionObject aObj = new ActionObject("IsolateSurface");
        aObj.setActionInfo(actionInfo);

        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

        DesignPanelDisplayUtil.addCLMsg("Isolate Surface");

        // De-Activate all surfaces, except for the current surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        // Map all the floor surfaces.
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();

            Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
            floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

            Map<Integer, Boolean> deIsolateMap = new HashMap<Integer, Boolean>();
            floorSurfaceDeIsolateMap.put(fl.getName(), deIsolateMap);

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();
                String flName = sf.getFloorName();
                surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

                deIsolateMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

                if (flName.equals(floorName) && (sfID.intValue() == surfaceID.intValue())) {
                    continue;
                }
                // not this floor/surface: de-activate
                sf.setActivated(false);

                // re-draw the surface
                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        selectedSurface.setActivated(true);
        // The floor is looked up by the surface's own floor name and must be in floorMap.
        Floor floor = floorMap.get(selectedSurface.getFloorName());
        String refAxisName = floor.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        MsgHandler.getHandler().drawSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
        refreshActivate(floor, selectedSurface);

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }

}
