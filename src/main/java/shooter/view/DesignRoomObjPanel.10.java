package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Panel listing the surfaces of the selected Obj.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener
																, LoadObjListener, ClearAllDataListener {
	/**
	 * class for adding a context menu to a Surface ToggleButton for selecting an Obj surface
	 */
	class ContextMenuListener extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			// Shows this surface's menu at the pointer position over the button the mouse was
			// released on.
			if(e.isPopupTrigger()) { 
				cMenu.show(e.getComponent(), e.getX(),e.getY());			
			};
		}
		
		ContextMenuListener(JPopupMenu c) {cMenu = c;}
		JPopupMenu cMenu;
	}

	private JPanel surfaceListPanel = new JPanel(new GridBagLayout());		// panel for listing Obj surfaces for a selected Obj

	private GridBagConstraints globalCons = new GridBagConstraints();
	/**
	 * Static, so every instance reads the same object selector.
	 */
	public static JComboBox objSelectCombo = null;
	
	/**
	 * All row maps are keyed by surface ID and are filled only for surfaces of the displayed
	 * object.
	 */
	public Map<Integer, JToggleButton> labelMap = new HashMap<>();		// map of ToggleButtons for labels
	public Map<Integer, JComboBox> typeMap = new HashMap<>();			// map of ComboBox for surface type (Quad, Tri, etc)
	public Map<Integer, JCheckBox> mirrorMap = new HashMap<>();			// map of Checkboxes for mirror x coordinates
	public Map<Integer, JCheckBox> symmetryMap = new HashMap<>();		// map of Checkboxes for symmetry y coordinates
	public Map<Integer, JCheckBox> centerXMap = new HashMap<>();		// map of Checkboxes for centering around the X axis
	public Map<Integer, JCheckBox> centerYMap = new HashMap<>();		// map of Checkboxes for centering around the Y axis
	public Map<Integer, JCheckBox> activateMap = new HashMap<>();		// map of Checkboxes for (de)activating the surface
	
	/**
	 * Static: one selected surface is shared by all instances.
	 */
	public static ObjSurface selectedSurface = null;					
	// used for having a map of objects and their surfaces
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
	public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();

	public DesignRoomObjSurfacePanel surfacePanel = null;
	JPanel surfaceOuterPanel = new JPanel(new BorderLayout());

	int boxHeight = 21;				// height of ComboBoxes and ToggleButtons
	int checkBoxWidth = 22;			// width and height of Checkboxes
	int checkBoxHeight = 22;

/**
 * Method to add a surface to the Obj surface list
 * @param obj
 * @param objSurf
 */
	public void addObjSurfaceWORedrawSpeakers(Obj obj, ObjSurface objSurf) {
		// Same steps as addObjSurface, except the row refresh uses
		// refreshSurfacePanelWORedrawSpeakers and the drawing of a surface whose Obj is not shown
		// passes false instead of true to drawObjSurface.
		String objName = obj.getName();
		// The per-object surface map is created the first time an object gets a surface.
		Map<Integer, ObjSurface> objSurfMap = objectSurfacesMap.get(objName);
		if(objSurfMap == null) {
			objSurfMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, objSurfMap);
		}
		// A surface with an ID already in the map replaces the earlier entry.
		Integer surfaceID = objSurf.getID();
		// add even if not displayed
		objSurfMap.put(surfaceID, objSurf);

		// objSelectCombo must be set and have a selected item; a null selection throws here. The
		// surface is already stored in the map by this point.
		String selectedObjName = objSelectCombo.getSelectedItem().toString();	
		Obj selectedObj = objMap.get(selectedObjName);
		if(selectedObj != null && selectedObj.getName().equals(objName)) {
			// gridy stays 0 until the first row is finished, so the header goes in exactly once,
			// above the first row.
			if(globalCons.gridy == 0) {
				addHeader();
			}
			String label = objSurf.getName();
			// label button for name of the Obj surface
			JToggleButton button = new JToggleButton(label);
			button.setToolTipText(label);
			button.setPreferredSize(new Dimension(70, boxHeight));
			// Control names carry the surface ID after the colon, so each control can be traced
			// back to its surface.
			button.setName("ObjSurface:" + surfaceID);
			// Starts pressed, since this surface becomes the selected one below.
			button.setSelected(true);
			button.addActionListener(this); 
			surfaceListPanel.add(button, globalCons);
			
			// create menu items for the context menus
			JPopupMenu cMenu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem("Rename");
			menuItem.setName("RenameObjSurface:"+surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Delete");
			menuItem.setName("DeleteObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Cut");
			menuItem.setName("CutObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Paste");
			// Paste and De-Isolate carry no surface ID, unlike the other menu items.
			menuItem.setName("PasteSurface");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Isolate");
			menuItem.setName("IsolateObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			
			menuItem = new JMenuItem("De-Isolate");
			menuItem.setName("DeIsolateMenu");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
		
			// create a listener for the mouse event for showing the context menu and add
			// it as a listener to the label button
			ContextMenuListener cml = new ContextMenuListener(cMenu);
			button.addMouseListener(cml);

			labelMap.put(surfaceID, button);

			// ComboBox for setting the surface type (Quad, Tri, etc )
			String names[] = {"Quad", "Tri", "Arc Tri", "Arc Quad", "Quad Block", "Tri Block", "Polygon"};
			JComboBox typeCombo = new JComboBox(names);
			typeCombo.setName("TypeBox:" + surfaceID);
			// The first matching type wins. A surface matching none of these leaves the combo on
			// its first entry, "Quad", which is the default selection for a JComboBox built from
			// an array.
			if(objSurf instanceof TriObjSurface) {
				typeCombo.setSelectedItem("Tri");
			}
			else if(objSurf instanceof QuadObjSurface) {
				typeCombo.setSelectedItem("Quad");
			}
			else if(objSurf instanceof ArcTriObjSurface) {
				typeCombo.setSelectedItem("Arc Tri");
			}
			else if(objSurf instanceof ArcQuadObjSurface) {
				typeCombo.setSelectedItem("Arc Quad");
			}
			else if(objSurf instanceof QuadBlockObjSurface) {
				typeCombo.setSelectedItem("Quad Block");
			}
			else if(objSurf instanceof TriBlockObjSurface) {
				typeCombo.setSelectedItem("Tri Block");
			}
			else if(objSurf instanceof PolygonObjSurface) {
				typeCombo.setSelectedItem("Polygon");
			}

			// The listener is attached after setSelectedItem, so the initial type choice fires no
			// action to this panel.
			typeCombo.addActionListener(this);
			typeCombo.setPreferredSize(new Dimension(80, boxHeight));
			typeMap.put(surfaceID, typeCombo);
			// Each row fills columns 0 to 6 in order: label button, type combo, mirror, symmetry,
			// centerX, centerY and activate.
			globalCons.gridx++;
			globalCons.insets = new Insets(0,4,0,0);
			surfaceListPanel.add(typeCombo, globalCons);

			// add Checkboxes
			JCheckBox checkBoxX = new JCheckBox();
			checkBoxX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxX.setOpaque(false);
			checkBoxX.setName("MirrorX:" + surfaceID);
			checkBoxX.setSelected(objSurf.hasMirror());
			checkBoxX.addActionListener(this);

			JCheckBox checkBoxY = new JCheckBox();
			checkBoxY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxY.setOpaque(false);
			checkBoxY.setName("MirrorY:" + surfaceID);
			checkBoxY.setSelected(objSurf.hasSymmetry());
			checkBoxY.addActionListener(this);
			
			mirrorMap.put(surfaceID, checkBoxX);			
			symmetryMap.put(surfaceID, checkBoxY);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxY, globalCons);
			
			JCheckBox checkBoxCX = new JCheckBox();
			checkBoxCX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCX.setOpaque(false);
			checkBoxCX.setName("CenterX:" + surfaceID);
			checkBoxCX.setSelected(objSurf.isCenterX());
			checkBoxCX.addActionListener(this);

			JCheckBox checkBoxCY = new JCheckBox();
			checkBoxCY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCY.setOpaque(false);
			checkBoxCY.setName("CenterY:" + surfaceID);
			checkBoxCY.setSelected(objSurf.isCenterY());
			checkBoxCY.addActionListener(this);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxCX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxCY, globalCons);
			
			centerXMap.put(surfaceID, checkBoxCX);			
			centerYMap.put(surfaceID, checkBoxCY);

			JCheckBox checkBoxActivate = new JCheckBox();
			checkBoxActivate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxActivate.setOpaque(false);
			checkBoxActivate.setName("Activate:" + surfaceID);
			checkBoxActivate.setSelected(objSurf.isActivated());
			checkBoxActivate.addActionListener(this);
			activateMap.put(surfaceID, checkBoxActivate);
			globalCons.gridx++;
			surfaceListPanel.add(checkBoxActivate, globalCons);

			// The next row's label button is added with these constraints. So the first row's
			// button gets the default insets, and later ones get (0,2,0,0).
			globalCons.insets = new Insets(0,2,0,0);

			// Move to a fresh row and restart at column 0 for the next surface.
			globalCons.gridy++;
			globalCons.gridx = 0;

			
			// The previous selection is cleared before the new surface takes its place, so only
			// one surface is ever marked selected. Any shown coordinate indicators are removed
			// first.
			if(selectedSurface != null) {
				if(DesignCanvas.objCoordIndicatorIsShown) {
					DesCanvPickOUtil.clearOCoordIndicators();
				}
				deSelectSurface(selectedSurface.getID());
			}
			
			// The surface just added always becomes the selected one, both globally and per object
			// in selectedSurfaceMap.
			selectedSurface = objSurf;
			updateSurfaceButton(surfaceID);
			selectedSurfaceMap.put(objName, selectedSurface);
			
			// The surface editor is built only while this panel holds a single child. Later calls
			// reuse the existing surfacePanel rather than adding a second one.
			if(getComponentCount() == 1) {
				surfacePanel = new DesignRoomObjSurfacePanel();
				surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
				add(surfaceOuterPanel, BorderLayout.CENTER);
				
			}
			SwingUtilities.updateComponentTreeUI(surfacePanel);

			refreshSurfacePanelWORedrawSpeakers(null);
		}
		else {
			String refName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refName);
			double rotation = refAxis.getAngleInRadians();
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(objSurf, rotation, translate, false);
		}
	}
	
/**
 * Method to add a surface to the Obj surface list
 * @param obj
 * @param objSurf
 */
	public void addObjSurface(Obj obj, ObjSurface objSurf) {
		// Stores the surface under its object. When that object is the one selected in
		// objSelectCombo, it also adds a row of controls and selects the surface; otherwise it
		// only draws it.
		String objName = obj.getName();
		Map<Integer, ObjSurface> objSurfMap = objectSurfacesMap.get(objName);
		if(objSurfMap == null) {
			objSurfMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, objSurfMap);
		}
		Integer surfaceID = objSurf.getID();
		// add even if not displayed
		objSurfMap.put(surfaceID, objSurf);

		String selectedObjName = objSelectCombo.getSelectedItem().toString();	
		Obj selectedObj = objMap.get(selectedObjName);
		if(selectedObj != null && selectedObj.getName().equals(objName)) {
			// Header goes in once, before the first row, while gridy is still 0.
			if(globalCons.gridy == 0) {
				addHeader();
			}
			String label = objSurf.getName();
			// label button for name of the Obj surface
			JToggleButton button = new JToggleButton(label);
			button.setToolTipText(label);
			button.setPreferredSize(new Dimension(70, boxHeight));
			button.setName("ObjSurface:" + surfaceID);
			button.setSelected(true);
			button.addActionListener(this); 
			surfaceListPanel.add(button, globalCons);
			
			// create menu items for the context menus
			JPopupMenu cMenu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem("Rename");
			menuItem.setName("RenameObjSurface:"+surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Delete");
			menuItem.setName("DeleteObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Cut");
			menuItem.setName("CutObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Paste");
			menuItem.setName("PasteSurface");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Isolate");
			menuItem.setName("IsolateObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			
			menuItem = new JMenuItem("De-Isolate");
			menuItem.setName("DeIsolateMenu");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
		
			// create a listener for the mouse event for showing the context menu and add
			// it as a listener to the label button
			ContextMenuListener cml = new ContextMenuListener(cMenu);
			button.addMouseListener(cml);

			labelMap.put(surfaceID, button);

			// ComboBox for setting the surface type (Quad, Tri, etc )
			String names[] = {"Quad", "Tri", "Arc Tri", "Arc Quad", "Quad Block", "Tri Block", "Polygon"};
			JComboBox typeCombo = new JComboBox(names);
			typeCombo.setName("TypeBox:" + surfaceID);
			if(objSurf instanceof TriObjSurface) {
				typeCombo.setSelectedItem("Tri");
			}
			else if(objSurf instanceof QuadObjSurface) {
				typeCombo.setSelectedItem("Quad");
			}
			else if(objSurf instanceof ArcTriObjSurface) {
				typeCombo.setSelectedItem("Arc Tri");
			}
			else if(objSurf instanceof ArcQuadObjSurface) {
				typeCombo.setSelectedItem("Arc Quad");
			}
			else if(objSurf instanceof QuadBlockObjSurface) {
				typeCombo.setSelectedItem("Quad Block");
			}
			else if(objSurf instanceof TriBlockObjSurface) {
				typeCombo.setSelectedItem("Tri Block");
			}
			else if(objSurf instanceof PolygonObjSurface) {
				typeCombo.setSelectedItem("Polygon");
			}

			typeCombo.addActionListener(this);
			typeCombo.setPreferredSize(new Dimension(80, boxHeight));
			typeMap.put(surfaceID, typeCombo);
			globalCons.gridx++;
			globalCons.insets = new Insets(0,4,0,0);
			surfaceListPanel.add(typeCombo, globalCons);

			// add Checkboxes
			JCheckBox checkBoxX = new JCheckBox();
			checkBoxX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxX.setOpaque(false);
			checkBoxX.setName("MirrorX:" + surfaceID);
			checkBoxX.setSelected(objSurf.hasMirror());
			checkBoxX.addActionListener(this);

			JCheckBox checkBoxY = new JCheckBox();
			checkBoxY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxY.setOpaque(false);
			checkBoxY.setName("MirrorY:" + surfaceID);
			checkBoxY.setSelected(objSurf.hasSymmetry());
			checkBoxY.addActionListener(this);
			
			mirrorMap.put(surfaceID, checkBoxX);			
			symmetryMap.put(surfaceID, checkBoxY);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxY, globalCons);
			
			JCheckBox checkBoxCX = new JCheckBox();
			checkBoxCX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCX.setOpaque(false);
			checkBoxCX.setName("CenterX:" + surfaceID);
			checkBoxCX.setSelected(objSurf.isCenterX());
			checkBoxCX.addActionListener(this);

			JCheckBox checkBoxCY = new JCheckBox();
			checkBoxCY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCY.setOpaque(false);
			checkBoxCY.setName("CenterY:" + surfaceID);
			checkBoxCY.setSelected(objSurf.isCenterY());
			checkBoxCY.addActionListener(this);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxCX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxCY, globalCons);
			
			centerXMap.put(surfaceID, checkBoxCX);			
			centerYMap.put(surfaceID, checkBoxCY);

			JCheckBox checkBoxActivate = new JCheckBox();
			checkBoxActivate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxActivate.setOpaque(false);
			checkBoxActivate.setName("Activate:" + surfaceID);
			checkBoxActivate.setSelected(objSurf.isActivated());
			checkBoxActivate.addActionListener(this);
			activateMap.put(surfaceID, checkBoxActivate);
			globalCons.gridx++;
			surfaceListPanel.add(checkBoxActivate, globalCons);

			globalCons.insets = new Insets(0,2,0,0);

			globalCons.gridy++;
			globalCons.gridx = 0;

			
			// Deselect the old surface before the new one is taken as selected.
			if(selectedSurface != null) {
				if(DesignCanvas.objCoordIndicatorIsShown) {
					DesCanvPickOUtil.clearOCoordIndicators();
				}
				deSelectSurface(selectedSurface.getID());
			}
			
			selectedSurface = objSurf;
			updateSurfaceButton(surfaceID);
			selectedSurfaceMap.put(objName, selectedSurface);
			
			// The surface editor is created only while this panel has a single child.
			if(getComponentCount() == 1) {
				surfacePanel = new DesignRoomObjSurfacePanel();
				surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
				add(surfaceOuterPanel, BorderLayout.CENTER);
				
			}
			SwingUtilities.updateComponentTreeUI(surfacePanel);

			refreshSurfacePanel(null);
		}
		else {
			// Object not on display: draw only, placed by its reference axis, passing true.
			String refName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refName);
			double rotation = refAxis.getAngleInRadians();
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(objSurf, rotation, translate, true);
		}
	}

	/**
	 * Re-adds each saved surface in list order through addObjSurfaceRedo. An empty list does
	 * nothing.
	 */
	public void extrudeByRedo(List<ObjSurface> surfList) {
		for(int j=0; j<surfList.size(); j++) {
			ObjSurface savedObj = surfList.get(j);
			addObjSurfaceRedo(savedObj);
		}
	}
	
	/**
	 * Re-adds a saved surface as a fresh copy. The Obj named by the surface must be in objMap. The
	 * copy, not the given surface, is what gets attached to the Obj and listed.
	 */
	public void addObjSurfaceRedo(ObjSurface objSurf) {
		String objName = objSurf.getObjName();
		Obj newObj = DesignRoomObjPanel.objMap.get(objName);

		// The saved list is cleared before the copy is made.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface newSurf = DesignRoomObjUtil.getCopyObjSurface(objSurf);
		newObj.addSurface(newSurf);
		// Uses the variant that passes true when drawing and calls refreshSurfacePanel.
		addObjSurface(newObj, newSurf);				// adds to list and to speakers
	}

}
