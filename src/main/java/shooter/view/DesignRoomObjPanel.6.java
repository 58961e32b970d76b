package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;

/**
 * This panel is the action listener for its own dialog buttons. The surface, selection, undo and
 * de-isolate maps are static, so every instance shares one state.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener  {
    
    /** The obj selection combo box */
    public static JComboBox objSelectCombo = null;
    
    /** The currently selected surface */
    public static ObjSurface selectedSurface = null;
    
    /** The dialog of surface editing */
    public JDialog editSurfaceDialog = null;
    
    /** The field for Name of edit surface */
    JTextField editSurfaceName = null;
    
    /** The dialog of surface renaming */
    public JDialog renameSurfaceDialog = null;
    
    /** The field for Name of rename surface */
    JTextField renameSurfaceName = null;
    
    /** The surface being renamed */
    ObjSurface renameSurface = null; 
        
    /** The map of load obj names and obj objects */
    public static Map<String, Obj> objMap = new HashMap<String, Obj>();
    
    /** The map of obj names and the its surfaces(map) */
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
    
    /** The map of obj names and the its selected surface */
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();
    
    /** Control z action object queue */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    
    /** The height of the input boxes */
    int boxHeight = 21;
    
    /** The map of obj name and its surface dispositional refinement map */
    public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();

	/**
	 * Create a dialog for rename surface
	 */
	public void createRenameSurfaceDialog() {
		// Each call builds a new dialog and replaces the reference held in this field.
		renameSurfaceDialog = new JDialog();
		renameSurfaceDialog.setTitle("Rename Surface");
		renameSurfaceDialog.setLayout(new BorderLayout());
		renameSurfaceDialog.setModal(true);
		renameSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		// Label From
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("From:");
		inputPanel.add(label, cons);
		
		// Current surface name
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);
		// Precondition: renameSurface is set before this is called, because its name is shown here
		// and used to prefill the field.
		label = new JLabel(" " + renameSurface.getName() + " ");
		label.setBorder(new LineBorder(Color.black, 1));
		inputPanel.add(label, cons);
		
		// Label To
		cons.gridx ++;
		cons.insets = new Insets(5, 5, 2, 5);
		label = new JLabel("To:");
		inputPanel.add(label, cons);
		
		// renameSurfaceName
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);
		renameSurfaceName = new JTextField();
		renameSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(renameSurfaceName, cons);
		// The field starts with the current name, so pressing OK without editing submits that same
		// name.
		renameSurfaceName.setText(renameSurface.getName());
		
		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// submit
		JButton submit = new JButton("OK");
		// All buttons share this panel as their listener. The name set here is the tag that tells
		// them apart, so it must match the names the handler checks.
		submit.setName("RenameSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		// cancel
		JButton cancel = new JButton("Cancel");
		cancel.setName("RenameSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		renameSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		renameSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		// Pack runs before positioning, because setLocationRelativeTo centres the dialog using its
		// size.
		renameSurfaceDialog.pack();
		renameSurfaceDialog.setLocationRelativeTo(Main.frame);
		
		// Enter in the dialog triggers OK.
		renameSurfaceDialog.getRootPane().setDefaultButton(submit);
	}
	
    /**
     * Create a dialog for edit surface
     */
	public void createEditSurfaceDialog() {
		// Dialog
		editSurfaceDialog = new JDialog();
		editSurfaceDialog.setTitle("Edit Object Surface");
		editSurfaceDialog.setLayout(new BorderLayout());
		editSurfaceDialog.setModal(true);
		editSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		// Label 1
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Name:");
		inputPanel.add(label, cons);
		
		// Surface name
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 7, 2, 5);
		editSurfaceName = new JTextField();	
		editSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(editSurfaceName, cons);
		// Precondition: selectedSurface is non-null, because its name prefills the field.
		editSurfaceName.setText(selectedSurface.getName());
		
		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// submit
		JButton submit = new JButton("OK");
		submit.setName("EditSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		// cancel
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		editSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		editSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		editSurfaceDialog.pack();
		editSurfaceDialog.setLocationRelativeTo(Main.frame);
		
		// Enter in the dialog triggers OK.
		editSurfaceDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * Delete the selected objSurface
	 */
	public void deleteSurface() {
		// Close any opened graph dialog
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
					
		// message dialog
		if (selectedSurface == null) {
			JOptionPane.showMessageDialog(Main.frame, "Select a surface to delete.");
		} else {
			int n = JOptionPane.showConfirmDialog(
					Main.frame, "Are you sure to delete surface "+ selectedSurface.getName()+"?",
					"Delete Confirm", JOptionPane.YES_NO_OPTION);

			// Only YES changes anything; NO or closing the dialog leaves the surface in place.
			if (n == JOptionPane.YES_OPTION) { 
				// Clear 3D graph dialogs
				SimulationUtil.clear3DGraphs();
				
				// The surface is held locally because selectedSurface is moved to another surface
				// further down, while the removals must all act on this one.
				ObjSurface surface = selectedSurface;
				
				// Clear the previously saved object surface data
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				
				// Add action object to the control z list
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				// Get the delete surface disposition refinement value
				Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(savedSurface.getObjName());
				// The flag is read and removed before anything else changes. It is null when the
				// object has no entry, and the undo record keeps that null as it is.
				Boolean deIsolateVal = null;
				if(deIsolateMap != null){
					deIsolateVal = deIsolateMap.get(savedSurface.getID());
					deIsolateMap.remove(savedSurface.getID());
				}
				// The undo record holds the surface copy first and the flag second; whatever
				// replays "DeleteObjSurface" depends on this order.
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(savedSurface);
				actionInfo.add(deIsolateVal);
				ActionObject aObj = new ActionObject("DeleteObjSurface");
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				
				// Add delete surface msg
				DesignPanelDisplayUtil.addCLMsg("Delete Surface");
				
				// Remove paired mirror surface
				clearMirror(surface);
				
				// Remove symmetric surfaces
				clearSymmetry(surface);
							
				// Remove from the obj
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				// The owning object comes from the combo selection, not from surface.getObjName(),
				// so the combo must show the object that owns the selected surface.
				Obj selectedObj = (Obj) objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				
				// Remove links relative to the surface
				removeLinks(surface);
			
				//Remove objSurface from the map
				Integer objSurfaceID = surface.getID();
				// Every loaded object is expected to have a surface map. There is no null check
				// here, unlike the change methods.
				Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(objSurfaceID);

				// Send the delete surface message
				MsgHandler.getHandler().removeObjSurface(surface, true);

				// Update the surfaceListPanel
				clearSurfaceListPanel();
				clearSurfacePanel();
				populateSurfaceListPanel(selectedObj);
			
				// The next selection is chosen only after the list is rebuilt, so
				// updateSurfaceButton marks a newly created button.
				if(surfaceMap.size() != 0 ){	
					// get the selected surfaceID
					int selectID = selectedObj.getNextSelectID(surface);
					// A value of -1 means getNextSelectID offered no surface, and the selection
					// fields are then left untouched.
					if(selectID != -1){
						// The boxed key matches the map entry through Integer.equals, not by
						// identity.
						ObjSurface selectObjSurface = (ObjSurface) surfaceMap.get(new Integer(selectID));
						// Update the selected surface button
						updateSurfaceButton(selectObjSurface.getID());
						selectedSurface = selectObjSurface;
						selectedSurfaceMap.put(selectedObjName, selectedSurface);
					}
				}else{
					// When the last surface is deleted, both the global selection and this
					// object's entry are cleared.
					selectedSurface = null;
					selectedSurfaceMap.remove(selectedObjName);
				}
				
				// Reset the refresh surface panel
				refreshSurfacePanel(null);
			}
		}
	}
	
	/**
	 *  Change currently selected surface type from polygon to quad
	 */
	public void changePolygonToQuad(){
		// Precondition: selectedSurface is a PolygonObjSurface with at least four vertices. Only
		// vertices 0 to 3 are copied, and any further ones are dropped.
		PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
		
		// ID, name, activation, owner and colour are carried over, so the replacement takes the
		// old surface's slot under the same ID.
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint((Point3d) surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint((Point3d) surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint((Point3d) surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint((Point3d) surface.getVertices().get(3));
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		
		// Polar data is derived from the vertices, so it must be updated after all of them are
		// set.
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		// A missing surface map is created here, so the put below always has a map to go into.
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		// The new surface takes the old one's place in the object rather than being appended.
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		// Both the global selection and this object's entry now point at the new surface.
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 *  Change currently selected surface type from arcTri to quad
	 */
	public void changeArcTriToQuad(){
		// Precondition: selectedSurface is an ArcTriObjSurface. It has only three vertices, so V3
		// is never set by this method.
		ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		// Fresh points filled field by field keep the new surface from sharing Point3d objects
		// with the old one.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 *  Change currently selected surface type from polygon to quadBlock
	 */
	public void changePolygonToQuadBlock(){
		PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint((Point3d) surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint((Point3d) surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint((Point3d) surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint((Point3d) surface.getVertices().get(3));
		
		// The default block distance is 5 metres. In English units it is converted with
		// two-decimal precision, for example 5 m gives about 16.40 ft.
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		// Micro surfaces are built from the vertices and the distance, so this follows
		// construction.
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 *  Change currently selected surface type from arcTri to quadBlock
	 */
	public void changeArcTriToQuadBlock(){
		ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		// set v3
		double x=5,y=2.5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x = Util.convertMetersToFeet(5, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
		}
		Point3d v3 = new Point3d(x, y, 0);
		// This is the same 5 m default distance as the other quadBlock conversions.
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	
	/**
	 *  Change currently selected surface type from arcQuad to quad
	 */
	public void changeArcQuadToQuad(){
		// Precondition: selectedSurface is an ArcQuadObjSurface. All four vertices are copied.
		ArcQuadObjSurface surface = (ArcQuadObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 *  Change currently selected surface type from arcQuad to quadBlock
	 */
	public void changeArcQuadToQuadBlock(){
		// Precondition: selectedSurface is an ArcQuadObjSurface. All four vertices are copied into
		// the block.
		ArcQuadObjSurface surface = (ArcQuadObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		Point3d v3 = Util.getCopyPoint(surface.getV3());
		
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
	
	/**
	 *  Change currently selected surface type from blockQuad to quad
	 */
	public void changeBlockQuadToQuad(){
		// Precondition: selectedSurface is a QuadBlockObjSurface. Only its four vertices carry
		// over, so the block distance and micro surfaces are not kept.
		QuadBlockObjSurface surface = (QuadBlockObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = ((QuadBlockObjSurface)surface).getV0();
		Point3d oldV1 = ((QuadBlockObjSurface)surface).getV1();
		Point3d oldV2 = ((QuadBlockObjSurface)surface).getV2();
		Point3d oldV3 = ((QuadBlockObjSurface)surface).getV3();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = (Map<Integer, ObjSurface>)DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = (Obj) objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}
}
