package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Panel for creating, selecting and deleting floors and their surfaces. Floor state lives in the
 * static maps below, keyed by floor name, so every instance shares one registry.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

    //Create floor dialog
    public static JComboBox nameSelectCombo = null;
    public JDialog addNewFloorDialog = null;
    JTextField addNewFloorName = null;
    private JComboBox addNewFloorRefAxisCombo = null;

    //Track all floor objects
    //Key is floorName
    public static Map<String, Floor> floorMap = new HashMap<>();

    //Track all surfaces of floor
    //First key is floorName, second key is surfaceID (Integer object of surfaceID)
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<>();

    //Track selected surface for the floor
    //Key is floorName
    public static Map<String, Surface> selectedSurfaceMap = new HashMap<>();
	
	/**
	 * Keyed by surface ID; disableCenter and enableCenter look up the boxes of the selected
	 * surface here.
	 */
	public Map<Integer, JCheckBox> centerXMap = new HashMap<>();
	public Map<Integer, JCheckBox> centerYMap = new HashMap<>();

    //Holds the current selected surface to a floor, for now we can only select one surface to edit at a time.
    public static Surface selectedSurface = null;

    //Undo queue of ActionObjects
    public static List<ActionObject> ctrlZQueue = new ArrayList<>();

    //Track de-isolate status of the floor surfaces
    //First key is floorName, second key is surfaceID
    //Value is deIsolate's value
    public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();
	
	//move dialog
	public JDialog surfaceMoveDlg = null;
	JCheckBox surfaceMoveV0 = new JCheckBox("V0");
	JCheckBox surfaceMoveV1 = new JCheckBox("V1");
	JCheckBox surfaceMoveV2 = new JCheckBox("V2");
	JCheckBox surfaceMoveV3 = new JCheckBox("V3");
	JCheckBox surfaceMoveCenter = new JCheckBox("Center (Reference Point)");
	JCheckBox surfaceMovePoint1 = new JCheckBox("Point 1 (Reference Point)");

    /**
     * Checks run in order and stop at the first failure, so each call shows at most one message.
     * The name is trimmed first, so an all-blank name counts as empty and the duplicate check uses
     * the trimmed text, matched by exact case.
     */
    public boolean newFloorValidationOK() {
        boolean ok = true;

        //Name check
        String floorName = addNewFloorName.getText().trim();
        if (floorName.length() == 0) { //empty
            ok = false;
            JOptionPane.showMessageDialog(addNewFloorDialog, "Name cannot be empty.");
        }
        if (ok) {
            //Duplicate name check
            Floor floor = floorMap.get(floorName);
            if (floor != null) {
                ok = false;
                JOptionPane.showMessageDialog(addNewFloorDialog, "There exists a floor with the same name.");
            }
        }
        if (ok) {
            //Ref Axis selection
            Object selectedRefAxis = addNewFloorRefAxisCombo.getSelectedItem();
            // A selected item whose text is blank after trimming is rejected the same way as no
            // selection.
            if (selectedRefAxis == null) { //empty
                ok = false;
                JOptionPane.showMessageDialog(addNewFloorDialog, "Ref Axis must be selected.");
            } else { //not empty
                String refAxis = selectedRefAxis.toString().trim();
                if (refAxis.length() == 0) { //empty
                    ok = false;
                    JOptionPane.showMessageDialog(addNewFloorDialog, "Ref Axis must be selected.");
                }
            }
        }
        return ok;
    }
	
	public void deleteFloor (String refAxisName) {
		// Matches are gathered first and deleted afterwards, because deleteFloor removes entries
		// from floorMap; doing that inside this iteration would throw
		// ConcurrentModificationException.
		List<Floor> floorsToDelete = new ArrayList<>();
        Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
		Iterator it = floorsMap.entrySet().iterator();
        while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Floor floor = (Floor) entry.getValue();
			if (floor.getRefAxisName().equals(refAxisName))
				floorsToDelete.add(floor);
		}
		for (Floor floor : floorsToDelete) {
			DesignRoomFloorPanel.floorSurfaceDeIsolateMap.remove(floor.getName());
			// Passing false means no undo entry is queued, so floors removed along with a ref axis
			// cannot be restored one by one.
			deleteFloor(floor.getName(), floor, false);
		}
	}
	
	public void setSurfaceSelected(String floorName, String strSurfaceID) {
		String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
		if (!selectedFloorName.equals(floorName)) {
			Floor selectedFloor = floorMap.get(floorName);
			displayFloor(selectedFloor);
			// The item listener is detached while the combo is changed in code, so this switch
			// does not fire itemStateChanged here a second time; displayFloor has already been
			// called just above.
			nameSelectCombo.removeItemListener(this);
			nameSelectCombo.setSelectedItem(floorName);
			nameSelectCombo.addItemListener(this);
		}
		
		selectSurface(strSurfaceID);
	}

    /**
     * Delete a floor and refresh the panel; an undo action is queued if addToActionQueue is true
     */
    public void deleteFloor(String selectedFloorName, Floor selectedFloor, boolean addToActionQueue) {
        //Add to control z queue
        //a list holding [floor, surface, de-isolate status]
        if (addToActionQueue) {
            // The list order is fixed: [floor, selected surface, de-isolate map]. Undo reads these
            // by position, so the order must not change.
            List<Object> actionInfo = new ArrayList<>();
            // The de-isolate map is read before it is removed, otherwise the undo entry would hold
            // null.
            Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(selectedFloorName);
			floorSurfaceDeIsolateMap.remove(selectedFloorName);
            actionInfo.add(selectedFloor);
            actionInfo.add(selectedSurfaceMap.get(selectedFloorName));
            actionInfo.add(deIsolateMap);
            ActionObject aObj = new ActionObject("Delete");
            aObj.setActionInfo(actionInfo);
            Util.addActionObject(ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Delete Floor");
        }
        floorMap.remove(selectedFloorName);
        floorSurfacesMap.remove(selectedFloorName);
        selectedSurfaceMap.remove(selectedFloorName);

        //Remove all links to this floor
        removeLinks(selectedFloor);
        MsgHandler.getHandler().removeFloor(selectedFloorName);

        //Remove floor name from combo box
        removeFloorFromNameSelectCombo(selectedFloorName);

        //Refresh panel by selecting one of the floor
        String newSelectedFloorName = (String) nameSelectCombo.getSelectedItem();
        Floor newSelectedFloor = floorMap.get(newSelectedFloorName);
        displayFloor(newSelectedFloor);
    }

    /**
     * Select a surface
     */
    public void selectSurface(String strSurfaceID) {
        // clear floor change mode
        MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

        //======================================================
        //DeSelect current
        //======================================================
        if (selectedSurface != null) {
            // The old surface is deselected before the new one is looked up. If the ID is not
            // found, nothing is highlighted and selectedSurface keeps its old value.
            deSelectSurface(selectedSurface.getID());
            //Remove coordinate indicators
            if (DesignCanvas.coordIndicatorIsShown) {
                DesCanvPickUtil.clearCoordIndicators();
            }
        }

        //======================================================
        //Select new
        //======================================================
        Integer surfaceID = new Integer(strSurfaceID);
        String floorName = nameSelectCombo.getSelectedItem().toString();
        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
        Surface surface = surfaceMap.get(surfaceID);
        if (surface != null) {
            //Select new surface
            selectedSurface = surface;
            //Highlight
            updateSurfaceButtons(selectedSurface);

            //Track
            selectedSurfaceMap.put(floorName, selectedSurface);

            //Refresh surface panel
            refreshSurfacePanel(null);
        }
        // The design is flagged as modified even when the ID was not found.
        Main.designModified = true;
    }

    /**
     * Needs a current selectedSurface with entries in both center maps under its ID. Clearing the
     * boxes as well as disabling them leaves no hidden center choice behind.
     */
    public void disableCenter() {
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY = centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(false);
        centerY.setEnabled(false);
		centerX.setSelected(false);
        centerY.setSelected(false);
    }

    public void enableCenter() {
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY = centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(true);
        centerY.setEnabled(true);
    }

    /**
     * Adds the selected surface to the MoveUtil selection, echoes the selection on the command
     * line and switches the command line into rotate-by-point mode.
     */
    public void rotateSurfaceContextMenu() {
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        //Add selected floor
        MoveUtil.addSelectedFloor(floorName, strSurfaceID, surfaceName);
        String inputStr = "";
        // selectedMoveSurfaceName and selectedMoveFloor are parallel lists read at the same index,
        // so they must stay the same length. Only the first entry gets the "Floor: " prefix, and
        // every entry, the last included, ends in ", ", e.g. "Floor: F1-S1, F2-S2, ".
        for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            inputStr += comp + ", ";
        }
        DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Surface Selection: " + inputStr);
        DesignPanelDisplay.clRotateByPointMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
        // Focus is requested later on the event dispatch thread, after the current event (such as
        // the context menu closing) is done, so the command line ends up with focus.
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });
    }

    /**
     * Same flow as rotateSurfaceContextMenu, but it enters copy mode, which waits for a first
     * point.
     */
    public void copySurfaceContextMenu() {
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        //Add selected floor
        MoveUtil.addSelectedFloor(floorName, strSurfaceID, surfaceName);
        String inputStr = "";
        for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            inputStr += comp + ", ";
        }
        DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Surface Selection: " + inputStr);
        DesignPanelDisplay.clCopyByFromMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });
    }

    /**
     * Returns true only when no component was ticked, after showing a message; otherwise it
     * returns false and starts move mode. Only the boxes that fit the surface type are read, so a
     * ticked V3 on a Tri surface is ignored.
     */
    public boolean surfaceMoveByContextMenu() {
        boolean errorOccurred = false;
        //Reset command line
        DesignPanelDisplayUtil.resetCommandLineImpl(false);

        //Check components to move selection
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        if (selectedSurface instanceof QuadSurface || selectedSurface instanceof ArcQuadSurface) {
            if (surfaceMoveV0.isSelected()) {
                String vertexID = "V0";
                // The highlight key has the form floor-surfaceID-vertex, e.g. "F1-3-V0".
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV1.isSelected()) {
                String vertexID = "V1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV2.isSelected()) {
                String vertexID = "V2";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV3.isSelected()) {
                String vertexID = "V3";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof TriSurface || selectedSurface instanceof ArcTriSurface) {
            if (surfaceMoveV0.isSelected()) {
                String vertexID = "V0";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV1.isSelected()) {
                String vertexID = "V1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV2.isSelected()) {
                String vertexID = "V2";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof ExtrudeSurface) {
            if (surfaceMovePoint1.isSelected()) {
                String vertexID = "Point 1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof RevolveSurface || selectedSurface instanceof CircleSurface) {
            if (surfaceMoveCenter.isSelected()) {
                String vertexID = "Center";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        }

        String inputStr = "";
        // The selection lists are parallel and read at the same index, here including
        // selectedMoveVertex.
        for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            comp += "-" + MoveUtil.selectedMoveVertex.get(i);
            inputStr += comp + ", ";
        }

        // This check comes after the loop, so with nothing ticked nothing has been highlighted or
        // added before returning.
        if (MoveUtil.selectedMoveVertex.size() == 0) {
            JOptionPane.showMessageDialog(surfaceMoveDlg, "A component must be selected.");
            return true;
        }

        DesignPanelDisplayUtil.appendToCommandLine("\n>Move Surface By Selection: " + inputStr);
        DesignPanelDisplay.clMoveByFromMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });

        return errorOccurred;
    }

    /**
     * Builds the component-selection dialog for selectedSurface, which must not be null. The
     * checkboxes are fields reused by every dialog; adding them to a new panel takes them out of
     * their old parent in Swing.
     */
    public void createSurfaceMoveDialog(String command) {
		//Create move dialog
		surfaceMoveDlg = new JDialog();
		surfaceMoveDlg.setTitle("Select Components");
		surfaceMoveDlg.setLayout(new BorderLayout());
		// The dialog is not shown here. The caller makes it visible, and because it is modal that
		// call blocks until the dialog closes.
		surfaceMoveDlg.setModal(true);
		surfaceMoveDlg.setAlwaysOnTop(true);
		// left label and field panel
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		//Floor
		cons.gridx = 0;
        cons.gridy = 0;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Floor:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(5, 5, 0, 5);
		Border paddingBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
		Border border = BorderFactory.createLineBorder(Color.black);
		String floorName = selectedSurface.getFloorName();
		label = new JLabel(floorName);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Surface
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(0, 5, 0, 0);
		label = new JLabel("Surface:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(0, 5, 0, 5);
		String surfaceName = selectedSurface.getName();
		label = new JLabel(surfaceName);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Surface Type
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(0, 5, 0, 0);
		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Type:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(0, 5, 0, 5);
		String surfaceType = "";
		// A surface type not listed here leaves the Type label blank.
		if (selectedSurface instanceof ExtrudeSurface) {
			surfaceType = "Extrude";
		} else if (selectedSurface instanceof RevolveSurface) {
			surfaceType = "Revolve";
		} else if (selectedSurface instanceof CircleSurface) {
			surfaceType = "Circle";
		} else if (selectedSurface instanceof QuadSurface) {
			surfaceType = "Quad";
		} else if (selectedSurface instanceof ArcQuadSurface) {
			surfaceType = "Arc Quad";
		} else if (selectedSurface instanceof TriSurface) {
			surfaceType = "Tri";
		} else if (selectedSurface instanceof ArcTriSurface) {
			surfaceType = "Arc Tri";
		}
		label = new JLabel(surfaceType);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Components to move
		label = new JLabel("Components to Move:");
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(5, 5, 5, 0);
		inputPanel.add(label, cons);
		cons.insets = new Insets(0, 10, 0, 0);
		
		cons.gridy++;
        inputPanel.add(surfaceMoveV0, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV1, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV2, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV3, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveCenter, cons);
		cons.gridy++;
        inputPanel.add(surfaceMovePoint1, cons);
		
		// Presets by type: every component that applies is ticked and enabled, the rest are
		// cleared and disabled. Tri surfaces have no V3; Extrude uses only Point 1; Revolve and
		// Circle use only Center.
		if (selectedSurface instanceof ExtrudeSurface) {
			surfaceMoveV0.setSelected(false);
			surfaceMoveV1.setSelected(false);
			surfaceMoveV2.setSelected(false);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(true);
			
			surfaceMoveV0.setEnabled(false);
			surfaceMoveV1.setEnabled(false);
			surfaceMoveV2.setEnabled(false);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(true);
		} else if (selectedSurface instanceof RevolveSurface || selectedSurface instanceof CircleSurface) {
			surfaceMoveV0.setSelected(false);
			surfaceMoveV1.setSelected(false);
			surfaceMoveV2.setSelected(false);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(true);
			surfaceMovePoint1.setSelected(false);
			
			surfaceMoveV0.setEnabled(false);
			surfaceMoveV1.setEnabled(false);
			surfaceMoveV2.setEnabled(false);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(true);
			surfaceMovePoint1.setEnabled(false);
		} else if (selectedSurface instanceof QuadSurface || selectedSurface instanceof ArcQuadSurface) {
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(true);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(false);
			
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(true);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(false);
		} else if (selectedSurface instanceof TriSurface || selectedSurface instanceof ArcTriSurface) {
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(false);
		
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(false);
		}
		
		surfaceMoveDlg.add(inputPanel, BorderLayout.CENTER);
		
		// south button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// the submit button
		JButton submit = new JButton("OK");
		// The buttons are told apart by their names, built from command; for a command "c" they
		// are "cSubmit" and "cCancel".
		submit.setName(command + "Submit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		// the cancel button
		JButton cancel = new JButton("Cancel");
		cancel.setName(command + "Cancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		surfaceMoveDlg.add(buttonPanel, BorderLayout.SOUTH);

		surfaceMoveDlg.pack();
		surfaceMoveDlg.setLocationRelativeTo(Main.frame);
		// Enter presses OK.
		surfaceMoveDlg.getRootPane().setDefaultButton(submit);
	}
}
