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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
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

public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {
	
	public static JComboBox nameSelectCombo = null;

	public JDialog editSurfaceDialog = null;
	JTextField editSurfaceName = null;
	
	public JDialog renameSurfaceDialog = null;
	JTextField renameSurfaceName = null;
	Surface renameSurface = null;
	
	private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
	
	private GridBagConstraints globalCons = new GridBagConstraints();
	
	public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
	/**
	 * Maps floor name to surface ID to surface.
	 */
	public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>>(); 
	
	public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface>(); // The current selected surfaces for each floor
	
	/**
	 * These maps are keyed by surface ID. They hold only the rows of the floor currently shown and
	 * are emptied on each rebuild.
	 */
	public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>(); 
	public Map<Integer, JComboBox> typeMap = new HashMap<Integer, JComboBox>();
	public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
	public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();
	public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>(); 
	public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();
	public Map<Integer, JCheckBox> seatMap = new HashMap<Integer, JCheckBox>();
	public Map<Integer, JCheckBox> activateMap = new HashMap<Integer, JCheckBox>();
	
	public static Surface selectedSurface = null;
		
	public DesignRoomSurfacePanel surfacePanel = null; // The surface edit panel
	JPanel surfaceOuterPanel = new JPanel(new BorderLayout());
	
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>(); // undo的队列
			
	/**
	 * Height of the name buttons, type boxes and dialog text fields.
	 */
	int boxHeight = 21;
	
	// This map stores if surface is in de-isolate state
	public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();
	int checkBoxWidth = 22;
	int checkBoxHeight = 22;
	
	/**
	 * Shows the popup on mouse release when the platform reports that event as the popup trigger.
	 */
	class ContextMenuListener extends MouseAdapter {
		JPopupMenu cMenu;
		
		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}
		
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	
	public boolean isValidEditSurfaceName(String surfaceName, Surface aSurface) {
		if (surfaceName.length() == 0) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		// The comparison ignores case, so renaming "Wall" to "wall" is refused as the same name,
		// and no two surfaces on a floor can differ only in case. The surface's floor must be
		// present in floorMap.
		if (surfaceName.equalsIgnoreCase(aSurface.getName())) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "The surface already has this name.");
			return false;
		}
		Floor floor = floorMap.get(aSurface.getFloorName());
		boolean sameNameExists = false;
		for (Surface surface:floor.getSurfaceList()) {
			// The surface itself is skipped by ID, so its own name never counts as a clash.
			if (surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)) {
				sameNameExists = true;
				break;
			}
		}
		if (sameNameExists) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface with the same name exists.");
			return false;			
		}
		return true;
	}
	
	/**
	 * These are the same checks as isValidEditSurfaceName, but the messages are shown over the
	 * rename dialog.
	 */
	public boolean isValidRenameSurfaceName(String surfaceName, Surface aSurface) {
		if (surfaceName.length() == 0) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}

		if (surfaceName.equalsIgnoreCase(aSurface.getName())) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "The surface already has this name.");
			return false;
		}

		Floor floor = floorMap.get(aSurface.getFloorName());
		boolean sameNameExists = false;
		for (Surface surface:floor.getSurfaceList()) {
			if (surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)) {
				sameNameExists = true;
				break;
			}
		}
		if (sameNameExists) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface with the same name exists.");
			return false;			
		}
		
		return true;
	}
	
	/**
	 * renameSurface must be set before this is called. The field starts with the current name, so
	 * pressing OK without a change gives "already has this name".
	 */
	public void createRenameSurfaceDialog() {
		renameSurfaceDialog = new JDialog();
		renameSurfaceDialog.setTitle("Rename Surface");
		renameSurfaceDialog.setLayout(new BorderLayout());
		renameSurfaceDialog.setModal(true);
		renameSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		
		JLabel label = new JLabel("From:");
		inputPanel.add(label, cons);
		
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);		
		label = new JLabel(" " + renameSurface.getName() + " ");
		label.setBorder(new LineBorder(Color.black, 1));
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(5, 5, 2, 5);
		label = new JLabel("To:");
		inputPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(5, 2, 2, 5);
		renameSurfaceName = new JTextField();
		renameSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(renameSurfaceName, cons);	
		renameSurfaceName.setText(renameSurface.getName());
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("RenameSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("RenameSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		renameSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		renameSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		renameSurfaceDialog.pack();
		renameSurfaceDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the text field triggers OK.
		renameSurfaceDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * selectedSurface must be non-null when this is called.
	 */
	public void createEditSurfaceDialog() {
		editSurfaceDialog = new JDialog();
		editSurfaceDialog.setTitle("Edit Surface");
		editSurfaceDialog.setLayout(new BorderLayout());
		editSurfaceDialog.setModal(true);
		editSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Name:");
		inputPanel.add(label, cons);		
		
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 7, 2, 5);
		editSurfaceName = new JTextField();
		editSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(editSurfaceName, cons);		
		editSurfaceName.setText(selectedSurface.getName());
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("EditSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		editSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		editSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		editSurfaceDialog.pack();
		editSurfaceDialog.setLocationRelativeTo(Main.frame);
		editSurfaceDialog.getRootPane().setDefaultButton(submit);
	}
		
	public void deleteSurface() {
		// This is queued instead of called directly. It runs whether or not a surface is selected
		// and whether or not the deletion is confirmed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		
		if (selectedSurface == null) {
			JOptionPane.showMessageDialog(Main.frame, "Select a surface to delete.");
		} else {
			int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to delete surface " + selectedSurface.getName() + "?",	"Delete Confirm", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				
				SimulationUtil.clear3DGraphs();

				Surface surface = selectedSurface;
				// Save for undo
				// First clear the saved surface list
				DesignRoomFloorUtil.clearSavedSurfaceList();
				// The copy is taken before mirror, symmetry, links and the floor entry are
				// cleared, so undo can bring the surface back as it was before deletion.
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				// Clear if the surface was in de-isolate state
				Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(savedSurface.getFloorName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(savedSurface.getID());
					deIsolateMap.remove(savedSurface.getID());
				}
				// For undo
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(savedSurface);
				actionInfo.add(deIsolateVal);
				
				// For undo
				ActionObject aObj = new ActionObject("DeleteSurface");
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);					
								
				String menuText = "Delete Surface";
				// For undo
				DesignPanelDisplayUtil.addCLMsg(menuText);
				
				// Make sure the symmetry and mirror cleared
				clearMirror(surface);
				clearSymmetry(surface);

				// The floor comes from the combo box, not from the surface, so the selected
				// surface must belong to the floor being shown.
				String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
				Floor selectedFloor = floorMap.get(selectedFloorName);
				
				selectedFloor.removeSurface(surface);
				
				// Need to remove link with surface
				removeLinks(surface);
								
				Integer surfaceID = surface.getID();
				Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
				surfaceMap.remove(surfaceID);
				
				// Update the surface panel
				MsgHandler.getHandler().removeSurface(surface, true);
				
				// The list is rebuilt from the floor rather than removing one row, which also
				// drops the deleted surface's entries from the row maps.
				clearSurfaceListPanel();
				clearSurfacePanel();
				
				populateSurfaceListPanel(selectedFloor);
				
				// Get surface to be selected
				if (surfaceMap.size() != 0) {
					// -1 means the floor gives no surface to select next, and the selection for
					// this floor is then cleared.
					int selectID = selectedFloor.getNextSelectID(surface);
					if (selectID != -1) {
						Surface selectSurface = surfaceMap.get(new Integer(selectID));
						selectedSurface = selectSurface;
						selectedSurfaceMap.put(selectedFloorName, selectedSurface); 
						updateSurfaceButtons(selectedSurface);
					} else {
						this.selectedSurface = null;
						selectedSurfaceMap.remove(selectedFloorName);
					}
				} else {
					this.selectedSurface = null;
					selectedSurfaceMap.remove(selectedFloorName);
				}
				
				refreshSurfacePanel(null);
			}
		}		
	}
	
	public void clearSurfacePanel() {
		if (surfacePanel != null) {
			surfacePanel.clear();
		}
	}
	
	public void refreshSurfacePanel(String nextFocus) {
		if (surfacePanel != null) {
			surfacePanel.refresh(nextFocus);
		}
	}
	
	public void clearSurfaceListPanel() {
		surfaceListPanel.removeAll();
		labelMap.clear();
		typeMap.clear();
		mirrorMap.clear();
		symmetryMap.clear();
		centerXMap.clear();
		centerYMap.clear();
		seatMap.clear();
		activateMap.clear();

		// Resetting the grid position makes the next addSurfaceToListPanel start at the top and
		// add the header again.
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		
		SwingUtilities.updateComponentTreeUI(surfaceListPanel);
	}

	/**
	 * Row widgets exist only for the floor being shown, so other floors are skipped. The surface
	 * must have a row in labelMap.
	 */
	public void refreshSurfaceName(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName(); 
		if (selectedFloorName.equals(floor.getName())) {
			JToggleButton label = labelMap.get(surface.getID());
			String surfaceName = surface.getName();
			label.setText(surfaceName);
			label.setToolTipText(surfaceName);
			SwingUtilities.updateComponentTreeUI(label);
		}
	}	
	
	public void refreshActivate(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName(); 
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox activate = activateMap.get(surface.getID());
			activate.setSelected(surface.isActivated());
			SwingUtilities.updateComponentTreeUI(activate);
		}
	}
	
	public void addHeader() {		
		globalCons.gridwidth = 1;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0, 0, 0, 0);
		JLabel label = new JLabel("No.");
		surfaceListPanel.add(label, globalCons);
		label = new JLabel("Type");
		globalCons.gridx ++;
		surfaceListPanel.add(label, globalCons);
		
		// Use icon for mirror
		label = new JLabel(Icons.mirrorIcon);
		label.setToolTipText("Mirror");
		label.setPreferredSize(new Dimension(18, 18));
		label.setVerticalAlignment(JLabel.TOP);
		globalCons.gridwidth = 2;
		globalCons.gridx ++;
		surfaceListPanel.add(label, globalCons);
		
		// Use icon for center
		label = new JLabel(Icons.centerIcon);
		label.setToolTipText("Center");
		label.setPreferredSize(new Dimension(18, 18));

		JPanel labelPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.insets = new Insets(1, 0, 0, 0);
		
		labelPanel.add(label, cons1);
						
		// The mirror header spans two columns (gridwidth 2), so gridx moves by two to reach column
		// 4, above the center check boxes. The same step happens again before " Sit " at column 6.
		globalCons.gridx ++;	
		globalCons.gridx ++;
		surfaceListPanel.add(labelPanel, globalCons);
		label = new JLabel(" Sit ");
		globalCons.gridx ++;	
		globalCons.gridx ++;
		globalCons.gridwidth = 1;
		surfaceListPanel.add(label, globalCons);
		label = new JLabel("On");
		globalCons.gridx ++;	
		surfaceListPanel.add(label, globalCons);
		globalCons.gridy ++;
		// The second header row starts at column 2, so "x" and "y" sit over the mirror boxes
		// (columns 2, 3) and the center boxes (columns 4, 5) that each row adds.
		globalCons.gridx = 2;
		label = new JLabel("x");
		surfaceListPanel.add(label, globalCons);
		globalCons.gridx ++;
		label = new JLabel("y");
		surfaceListPanel.add(label, globalCons);		
		
		globalCons.gridx ++;
		label = new JLabel("x");
		surfaceListPanel.add(label, globalCons);
		globalCons.gridx ++;
		label = new JLabel("y");
		surfaceListPanel.add(label, globalCons);		
		
		// The header takes two rows, so surface rows start at gridy 2, column 0.
		globalCons.gridy ++;
		globalCons.gridx = 0;
	}
	
	/*
	 * Adds one row for the surface to the surface list panel, with its name button,
	 * context menu, type box and check boxes; the header is added before the first row.
	 */
	public void addSurfaceToListPanel(Surface surface) {
		// gridy is 0 only before the first row since construction or the last
		// clearSurfaceListPanel, so each rebuilt list gets exactly one header.
		if (globalCons.gridy == 0) {
			addHeader();
		}

		Integer surfaceID = surface.getID();
		String surfaceName = surface.getName();		
		JToggleButton labelButton = new JToggleButton(surfaceName);
		labelButton.setToolTipText(surfaceName);
		// Every row registers this panel as its listener, so the surface ID in the component name
		// is what tells the rows apart.
		labelButton.setName("Surface:" + surfaceID);
		labelButton.setPreferredSize(new Dimension(70, boxHeight));
		
		labelButton.addActionListener(this);
		surfaceListPanel.add(labelButton, globalCons);
		// Surface context menu
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Rename");
		menuItem1.setName("RenameSurface:" + surfaceID.intValue());
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		JMenuItem menuItem2 = new JMenuItem("Delete");
		menuItem2.setName("DeleteSurface:" + surfaceID.intValue());
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);		
		JMenuItem menuItem3 = new JMenuItem("Cut");
		menuItem3.setName("CutSurface:" + surfaceID.intValue());
		menuItem3.addActionListener(this);
		contextMenu.add(menuItem3);		
		JMenuItem menuItem4 = new JMenuItem("Paste");
		// Paste and De-Isolate carry no ID and are the same for every row.
		menuItem4.setName("PasteSurface");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);		
		// Isolate and De-Isolate menu
		JMenuItem menuItem5 = new JMenuItem("Isolate");
		menuItem5.setName("IsolateSurface:" + surfaceID.intValue());
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		JMenuItem menuItem6 = new JMenuItem("De-Isolate");
		menuItem6.setName("DeIsolateMenu");
		menuItem6.addActionListener(this);
		contextMenu.add(menuItem6);

		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		labelButton.addMouseListener(listener);
			
		labelMap.put(surfaceID, labelButton);
		
		// Type combo box
		String[] types = { "Quad", "Tri", "Arc Tri", "Arc Quad", "Extrude", "Revolve", "Circle" };
		JComboBox typeBox = new JComboBox(types);
		typeBox.setName("TypeBox:" + surfaceID);
		if (surface instanceof TriSurface) {
			typeBox.setSelectedItem("Tri");
		} else if (surface instanceof QuadSurface) {
			typeBox.setSelectedItem("Quad");
		} else if (surface instanceof ArcTriSurface) {
			typeBox.setSelectedItem("Arc Tri");
		} else if (surface instanceof ArcQuadSurface) {
			typeBox.setSelectedItem("Arc Quad");
		} else if (surface instanceof ExtrudeSurface) {
			typeBox.setSelectedItem("Extrude");
		} else if (surface instanceof RevolveSurface) {
			typeBox.setSelectedItem("Revolve");
		} else if (surface instanceof CircleSurface) {
			typeBox.setSelectedItem("Circle");
		}
		// The listener is added only after the initial type is set, because setSelectedItem fires
		// an action event that would otherwise reach this panel as if the user had changed the
		// type. A surface of none of the listed classes leaves the first item, "Quad", shown.
		typeBox.addActionListener(this);
		typeBox.setPreferredSize(new Dimension(80, boxHeight));

		typeMap.put(surfaceID, typeBox);

		globalCons.gridx ++;
		surfaceListPanel.add(typeBox, globalCons);

		// Mirror
		JCheckBox mirrorX = new JCheckBox();
		mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorX.setOpaque(false);
		mirrorX.setName("MirrorX:" + surfaceID);
		// mirrorX reflects hasMirror and goes into mirrorMap. mirrorY reflects hasSymmetry and
		// goes into symmetryMap.
		if (surface.hasMirror()) {
			mirrorX.setSelected(true);
		} 
		mirrorX.addActionListener(this);
		
		JCheckBox mirrorY = new JCheckBox();
		mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorY.setOpaque(false);
		mirrorY.setName("MirrorY:" + surfaceID);
		if (surface.hasSymmetry()) {
			mirrorY.setSelected(true);
		}
		mirrorY.addActionListener(this);

		mirrorMap.put(surfaceID, mirrorX);
		symmetryMap.put(surfaceID, mirrorY);
		
		globalCons.gridx ++;
		// Check boxes get a 1-pixel top inset. It is reset to zero at the end of the row, so the
		// next name button starts without it.
		globalCons.insets = new Insets(1, 0, 0, 0);
		surfaceListPanel.add(mirrorX, globalCons);

		globalCons.gridx ++;
		surfaceListPanel.add(mirrorY, globalCons);
		
		// X and Y center
		JCheckBox centerX = new JCheckBox();
		centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		centerX.setOpaque(false);
		centerX.setName("CenterX:" + surfaceID);
		if (surface.isCenterX()) {
			centerX.setSelected(true);
		}
		centerX.addActionListener(this);
		
		JCheckBox centerY = new JCheckBox();
		centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		centerY.setOpaque(false);
		centerY.setName("CenterY:" + surfaceID);
		if (surface.isCenterY()) {
			centerY.setSelected(true);
		}
		centerY.addActionListener(this);

		// Extrude surface and revolve surface and circle surface cannot be x or y centered
		if (surface instanceof ExtrudeSurface || surface instanceof RevolveSurface || surface instanceof CircleSurface ) {
			centerX.setEnabled(false);
			centerY.setEnabled(false);
		}
		
		globalCons.gridx ++;
		surfaceListPanel.add(centerX, globalCons);

		globalCons.gridx ++;
		surfaceListPanel.add(centerY, globalCons);
		
		centerXMap.put(surfaceID, centerX);
		centerYMap.put(surfaceID, centerY);
		
		// Seat
		JCheckBox seat = new JCheckBox();
		seat.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		seat.setOpaque(false);
		seat.setName("Seat:" + surfaceID);
		seat.addActionListener(this);
		seatMap.put(surfaceID, seat);
		if (surface.isSeating()) {
			seat.setSelected(true);
		} else {
			seat.setSelected(false);
		}
		
		globalCons.gridx ++;
		surfaceListPanel.add(seat, globalCons);

		globalCons.gridx ++;
		// Activate
		JCheckBox activate = new JCheckBox();
		activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		activate.setOpaque(false);
		activate.setName("Activate:" + surfaceID);
		activate.setSelected(surface.isActivated());
		activate.addActionListener(this);
		activateMap.put(surfaceID, activate);
		surfaceListPanel.add(activate, globalCons);
		
		globalCons.insets = new Insets(0, 0, 0, 0);
		
		globalCons.gridy ++; 
		globalCons.gridx = 0;
		
		// Add the surface panel if it has not been added yet
		if (getComponentCount() == 1) {
			surfacePanel = new DesignRoomSurfacePanel(); 
			surfaceOuterPanel.setOpaque(false);
			surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);										
			add(surfaceOuterPanel, BorderLayout.CENTER);						
		}
		updateButtonBorder();
	}
		
}
