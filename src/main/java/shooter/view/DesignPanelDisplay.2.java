package shooter.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import shooter.AppKeyListener;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;

public class DesignPanelDisplay  extends JPanel implements ActionListener,
CabinetHighlightListener,
ReadDataListener, DesignMenuListener, TwoDFullViewSelectListener,
PinGraphListener, WindowListener, ChangeListener, ClearAllDataListener {

	public static String currentWindow = "Stage";

	DesignThreeDPanel threeDPanel;

	JPanel threeDVSouthPanel, threeDVNorthPanel;


	static JTextArea clField = new JTextArea();


	JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JPanel outerPanel = new JPanel(new BorderLayout()),
	right2DFVPanel = new JPanel(new BorderLayout());

	static public JCheckBox yLock = new JCheckBox("Y");
	static public JCheckBox zLock = new JCheckBox("Z");
 
	// if switch view is selected.
	public static Map<String, Boolean> switchedMap = new HashMap<>();


	static public JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);

	public static JPanel coordsPanel = new JPanel(new BorderLayout());
	public static JLabel coord = new JLabel();

	public static JDialog graphDialog = null;

	private static JButton graphButton = new JButton(Icons.showGraphIconRight), switchButton = new JButton(Icons.switchIcon);

	public void updateGraphDialogLoc() {
		// getLocationOnScreen needs the component to be showing, so nothing happens while the
		// dialog is absent or hidden.
		if (graphDialog != null && graphDialog.isVisible()) {
			Point pos;
			pos = MsgHandler.getHandler().getDesignCanvas().getLocationOnScreen();
			// In switched view the dialog follows the right 2D panel instead of the design canvas.
			Boolean switched = switchedMap.get(currentWindow);
			if (switched != null) {
				if (switched) {
					pos = right2DFVPanel.getLocationOnScreen();
				}
			}
			graphDialog.setLocation(pos.x, pos.y);
		}
	}

	public void addGlassPaneButtons() {
		// This is an empirical offset from the top of the root pane to just above the bottom of
		// the 3D panel. The two "+" signs in a row are a unary plus, so the sum is unchanged.
		int height = getRootPane().getLocation().y
				+ MainPanelDisplay.centerPanel.getLocation().y + 
				+ threeDVNorthPanel.getHeight() + threeDPanel.getHeight() - 118;


		Container glassPane = (Container)Main.frame.getRootPane().getGlassPane();
		glassPane.setLayout(new GridBagLayout());
		glassPane.setVisible(true);

		GridBagConstraints cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0;

		cons.gridy = 0;
		cons.weightx = 1;
		cons.weighty = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		int width = leftPanel.getWidth() + 4;
		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;
		graphButton.setIcon(Icons.showGraphIconRight);

		if (width < 0)
			width = 0;

		// In switched view the buttons drop below outerPanel as well, with a 108 offset instead of
		// 118.
		Boolean switched = switchedMap.get(currentWindow);
		if (switched != null)
			if (switched)
				height = getRootPane().getLocation().y
				+ MainPanelDisplay.centerPanel.getLocation().y + 
				+ threeDVNorthPanel.getHeight() + threeDPanel.getHeight()
				+ outerPanel.getHeight() - 108;


		// Position comes only from the insets. weightx 1 with NORTHWEST pins the buttons to the
		// left edge of the glass pane.
		cons.insets = new Insets(height, width, 0, 0);
		// Re-adding a component moves it rather than duplicating it, so repeated calls reposition
		// the shared static buttons.
		glassPane.add(graphButton, cons);

		cons.gridy++;
		// The last row takes all spare height, keeping both buttons at their inset positions
		// instead of centred.
		cons.weighty = 1;
		cons.insets = new Insets(0, width, 0, 0);
		glassPane.add(switchButton, cons);
	}

	//////HighlightListener
	@Override
	public void highlight(String cabName, String groupName) {} 

	/**
	 * With closedGraphOnly the normal-layout dividers of the current window are stored. Otherwise
	 * the 2D dividers and the switched-view divider are stored. Nothing is saved unless
	 * Remember_Window_Size is set.
	 */
	public void saveSwitchViewWindowState(boolean closedGraphOnly) {
		if (WindowSize.Remember_Window_Size) {
			if (!currentWindow.equalsIgnoreCase("Mechanical")) {
				WindowSize.updateDesignMainDivLoc();
			}

			if (closedGraphOnly) {
				if (currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage") || 
						currentWindow.equalsIgnoreCase("Floor") || currentWindow.equalsIgnoreCase("Object")) {
					WindowSize.updateDesignGenHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesignCabHDivLoc();
					WindowSize.updateDesignCabGraphHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesignMicHDivLoc();
					WindowSize.updateDesignMicGraphHDivLoc();
					WindowSize.updateDesignMicGraphVDivLoc();
				}
			} else {
				if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesign2DCabHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesign2DMicHDivLoc();
					WindowSize.updateDesign2DMicVDivLoc();
				}

				WindowSize.updateDesignSwitchedViewDivLoc();
			}
		}
	}

	public void saveCurrentDivLocs(String menuName) {
		if (WindowSize.Remember_Window_Size) {
			// Only the window being left is saved. Reselecting the same menu overwrites nothing,
			// and Mechanical never updates the main divider.
			if (!currentWindow.equalsIgnoreCase("Mechanical") && !currentWindow.equalsIgnoreCase(menuName)) {
				WindowSize.updateDesignMainDivLoc();
			}

			Boolean switched = switchedMap.get(currentWindow);
			// A missing switchedMap entry counts as not switched. The normal layout and the 2D or
			// switched layout store their dividers separately.
			if (!MainPanelDisplay.is2DFullView && (switched == null || !switched)) {
				if ((currentWindow.equalsIgnoreCase("RefAxis") && !menuName.equalsIgnoreCase("RefAxis")) || 
						(currentWindow.equalsIgnoreCase("Stage") && !menuName.equalsIgnoreCase("Stage")) ||
						(currentWindow.equalsIgnoreCase("Floor") && !menuName.equalsIgnoreCase("Floor")) ||
						(currentWindow.equalsIgnoreCase("Object") && !menuName.equalsIgnoreCase("Object"))) {
					WindowSize.updateDesignGenHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("CabinetConfig") && 
						!menuName.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesignCabHDivLoc();
					WindowSize.updateDesignCabGraphHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC") && 
						!menuName.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesignMicHDivLoc();
					WindowSize.updateDesignMicGraphHDivLoc();
					WindowSize.updateDesignMicGraphVDivLoc();
				}

			} else {
				if (currentWindow.equalsIgnoreCase("CabinetConfig") && 
						!menuName.equalsIgnoreCase("CabinetConfig")) {
					WindowSize.updateDesign2DCabHDivLoc();
				}

				if (currentWindow.equalsIgnoreCase("MIC") && 
						!menuName.equalsIgnoreCase("MIC")) {
					WindowSize.updateDesign2DMicHDivLoc();
					WindowSize.updateDesign2DMicVDivLoc();
				}
			}


			if (currentWindow.equalsIgnoreCase("SPL") && 
					!menuName.equalsIgnoreCase("SPL")) {
				WindowSize.updateDesignSimDivLoc();
			}


			if (currentWindow.equalsIgnoreCase("DIR") && 
					!menuName.equalsIgnoreCase("DIR")) {
				WindowSize.updateDesignSimDivLoc();
			}

			if (currentWindow.equalsIgnoreCase("MIC") && 
					!menuName.equalsIgnoreCase("MIC")) {
				WindowSize.updateDesignMicVDivLoc();
			}

			if (currentWindow.equalsIgnoreCase("Mechanical") && 
					!menuName.equalsIgnoreCase("Mechanical")) {
				WindowSize.updateDesignMechDivLoc();
			}

			if (currentWindow.equalsIgnoreCase("Rigging") && 
					!menuName.equalsIgnoreCase("Rigging")) {
				WindowSize.updateDesignRigDivLoc();
			}

			Boolean isSwitched = switchedMap.get(currentWindow);
			if (isSwitched != null) {
				if (isSwitched) 
					WindowSize.updateDesignSwitchedViewDivLoc();
			}
		}
	}

	@Override
	public void menuChanged(final String menuName) {
		// This must be read before the dispatch below, because currentWindow is compared against
		// it afterwards to detect an actual window change.
		String prevWind = currentWindow;
		// Runs before the dispatch so the divider positions saved belong to the window being left.
		saveCurrentDivLocs(menuName);

		if (MainPanelDisplay.is2DFullView)
			twoDFullViewMenuChanged(menuName);
		else
			threeDFullViewMenuChanged(menuName);

		if (!prevWind.equals(currentWindow)) {
			AppKeyListener.clearUndoRedo(prevWind);

			// When entering CabinetConfig, Floor, Object, RefAxis or Stage from outside that
			// group, the shared "DesignPanelDisplayUtil" history is cleared as well. Moving within
			// the group keeps it.
			if ( (!prevWind.equalsIgnoreCase("CabinetConfig") && !prevWind.equalsIgnoreCase("Floor") && !prevWind.equalsIgnoreCase("Object") 
					&& !prevWind.equalsIgnoreCase("RefAxis") && !prevWind.equalsIgnoreCase("Stage"))
					&& (currentWindow.equalsIgnoreCase("CabinetConfig") || currentWindow.equalsIgnoreCase("Floor") 
							|| currentWindow.equalsIgnoreCase("Object") || currentWindow.equalsIgnoreCase("RefAxis") || currentWindow.equalsIgnoreCase("Stage")) 
					)
				AppKeyListener.clearUndoRedo("DesignPanelDisplayUtil");

			AppKeyListener.updateUndoRedoMenu();
		}

		if (!prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("SPL")) {
			MsgHandler.getHandler().getSimulationPanel().splPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().splPanel.applyDivLocs();
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DIR")) {
			MsgHandler.getHandler().getSimulationPanel().dirPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().dirPanel.applyDivLocs();
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("Time")) {
			updateSimulationButtons();
		}
		if (!prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DeltaTime")) {
			updateSimulationButtons();
		}

		if (!prevWind.equalsIgnoreCase("MIC") && currentWindow.equalsIgnoreCase("MIC")) {
			MsgHandler.getHandler().getSimulationPanel().micPanel.refreshCabinetTableSelection();
			MsgHandler.getHandler().getSimulationPanel().micPanel.applyDivLoc();
		}

		if (!prevWind.equalsIgnoreCase("Mechanical") && currentWindow.equalsIgnoreCase("Mechanical")) {
			MsgHandler.getHandler().getDesignMechWestPanel().refreshCabinetTableSelection();
			MsgHandler.getHandler().getDesignMechCanvas1().refreshMechCanvas1();
			// Deferred to the event queue so the dialog is closed after this menu change has
			// completed.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					closeGraphDialog(true);	
				}
			});
		}
		if (!prevWind.equalsIgnoreCase("Rigging") && currentWindow.equalsIgnoreCase("Rigging")) {
			MsgHandler.getHandler().getDesignRiggingWestPanel().refreshCabinetTableSelection();
		}


		// Turns the SPL graph off when moving from SPL to Time, DeltaTime, DIR or MIC. doClick
		// fires the toggle's own listeners, as a user click would. Any other target leaves the
		// graph state alone.
		if (!(prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("SPL")) && 
			(((prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("Time"))) || 
					(prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("DeltaTime"))) 
			|| (prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("DIR")) 
			|| (prevWind.equalsIgnoreCase("SPL") && currentWindow.equalsIgnoreCase("MIC"))
			) {
			if (DesignSPLPanel.spl.isSelected()) {
				DesignSPLPanel.spl.doClick();
			}
		}

		if (!(prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("Time")) && 
			 (((prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("DeltaTime"))) 
				|| (prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("DIR")) 
				|| (prevWind.equalsIgnoreCase("Time") && currentWindow.equalsIgnoreCase("MIC"))
			 ) {
				if (DesignTimePanel.timeGraph.isSelected()) {
					DesignTimePanel.timeGraph.doClick();
				}
		}

		if (!(prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DeltaTime")) && 
			 (((prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("Time"))) 
				|| (prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("DIR")) 
				|| (prevWind.equalsIgnoreCase("DeltaTime") && currentWindow.equalsIgnoreCase("MIC"))
			 ) {
			
				if (DesignDeltaTimePanel.deltaTimeGraph.isSelected())
					DesignDeltaTimePanel.deltaTimeGraph.doClick();
		}

		if (!(prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DIR")) && 
			 (((prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("SPL"))) || 
					(prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("Time"))) 
				|| (prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("DeltaTime")) ||
				((prevWind.equalsIgnoreCase("DIR") && currentWindow.equalsIgnoreCase("MIC"))))
			if (DesignDIRPanel.directivity.isSelected()) {
				DesignDIRPanel.directivity.doClick();
			}

		// Leaving SPL for any window triggers its escape action, not only the graph targets above.
		if (prevWind.equalsIgnoreCase("SPL") && !currentWindow.equalsIgnoreCase("SPL")) {
			DesignSPLPanel.escButton.doClick();
		}

		// Entering or leaving CabinetConfig drops the cabinet selection, so picks never carry
		// across windows.
		if (prevWind.equalsIgnoreCase("CabinetConfig") && !currentWindow.equalsIgnoreCase("CabinetConfig")
				|| (!prevWind.equalsIgnoreCase("CabinetConfig") && currentWindow.equalsIgnoreCase("CabinetConfig"))) {
			PickDeleteCabinetsHelper.removeAllSelectedCabinets();
		}

		// The same rule applies to Floor: grabbed edges, surface change mode and the surface panel
		// are reset on either transition.
		if (prevWind.equalsIgnoreCase("Floor") && !currentWindow.equalsIgnoreCase("Floor")
				|| (!prevWind.equalsIgnoreCase("Floor") && currentWindow.equalsIgnoreCase("Floor"))) {
			PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();	
			DesCanvPickUtil.clearSurfaceChangeMode();
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		}

		if (prevWind.equalsIgnoreCase("Object") && !currentWindow.equalsIgnoreCase("Object")
				|| (!prevWind.equalsIgnoreCase("Object") && currentWindow.equalsIgnoreCase("Object"))) {
			PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();	
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		}

		// extrudeBy is shown only in Object. It is hidden only when leaving Object, otherwise its
		// visibility is left as is.
		if (currentWindow.equalsIgnoreCase("Object")) {
			extrudeBy.setVisible(true);
		} else {
			if (prevWind.equalsIgnoreCase("Object"))
				extrudeBy.setVisible(false);
		}
		
		// Coming back from RefAxis, the Stage combo is refreshed so axis edits appear.
		if (currentWindow.equalsIgnoreCase("Stage") && prevWind.equalsIgnoreCase("RefAxis")) {			
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshRefAxisCombo();
		}

		//add rigging gizmo
		if (currentWindow.equalsIgnoreCase("Rigging") && 
				!prevWind.equalsIgnoreCase("Rigging")) {
			MsgHandler.getHandler().getDesignCanvas().showRigging();
		} else {
			if (prevWind.equalsIgnoreCase("Rigging") && 
					!currentWindow.equalsIgnoreCase("Rigging")) {
				MsgHandler.getHandler().getDesignCanvas().hideRigging();
			}
		}

		// Looks up the selected menu, not the previous window, so its switched layout is restored.
		// This only happens outside 2D full view, and is deferred until this event finishes.
		Boolean switched = switchedMap.get(menuName);
		if (switched != null && switched) {
			if (!MainPanelDisplay.is2DFullView) {  
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						switchView(true);
					}
				});
			}
		}

	}

	JPanel northWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));

	/**
	 * Rebuilds the toolbar from scratch each time. Windows other than the four simulation ones end
	 * up with only the 2x10 padding.
	 */
	public void updateSimulationButtons() {
		northWest.removeAll();
		JLabel padding = new JLabel("");					
		padding.setPreferredSize(new Dimension(2, 10));
		northWest.add(padding);
		
		if (currentWindow.equalsIgnoreCase("SPL")) {
			northWest.add(DesignSPLPanel.spl);
			northWest.add(DesignSPLPanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("DIR")) {
			northWest.add(DesignDIRPanel.directivity);
			northWest.add(DesignDIRPanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("Time")) {
			northWest.add(DesignTimePanel.timeGraph);
			northWest.add(DesignTimePanel.cancelClearButton);
		} else if (currentWindow.equalsIgnoreCase("DeltaTime")) {
			northWest.add(DesignDeltaTimePanel.deltaTimeGraph);
			northWest.add(DesignDeltaTimePanel.cancelClearButton);
		}
	}

	//////ReadDataListener
	@Override
	public void dataLoaded() {
		MsgHandler.getHandler().update2DSPL();
		// After a load, Y starts unlocked and Z locked.
		yLock.setSelected(false);
		zLock.setSelected(true);		 
	}

	public void resize() {
		// The glass pane UI refresh is deferred until pending events have run.
		SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {		
						Container glassPane = (Container)Main.frame.getRootPane().getGlassPane();
						SwingUtilities.updateComponentTreeUI(glassPane);
					}
				}
				);

		repaint();
	}


	/**
	 * Maps a scale index to a rounded value: idx 0 gives maxVal and idx 12 gives minVal. For
	 * example, with max 100, min 40 and idx 3, the result is 40 + 60 * 9 / 12 = 85.
	 */
	public JLabel getLabel(double maxVal, double minVal, int idx) {
		JLabel label = new JLabel();
		double val = maxVal - minVal;
		double val2 = minVal + val * (12 - idx) / 12;
		int finalVal = (int) Math.round(val2); 
		label.setText("" + finalVal);
		return label;
	}

	public void create3DViewSouthPanel() {
		threeDVSouthPanel = new JPanel(new BorderLayout());
		threeDVSouthPanel.setMinimumSize(new Dimension(25, 25));

		setUpSimulation();
		threeDVSouthPanel.setOpaque(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(getWestPanel(), BorderLayout.WEST);

		JPanel generalCoordPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		generalCoordPanel.add(coord, cons);
		coordsPanel.add(generalCoordPanel, BorderLayout.CENTER);

		panel.add(coordsPanel,BorderLayout.CENTER);
		panel.add(getEastPanel(), BorderLayout.EAST);
		threeDVSouthPanel.add(panel, BorderLayout.CENTER);
		createCommandLinePanel();
	}

	/**
	 * True when at least two flags are set. Floor alone gives false; floor and object gives true.
	 */
	public boolean sameNameExists(boolean isFloor, boolean isObj, boolean isCG) {
		boolean sameNameExists = false;
		if (isFloor && (isObj || isCG)) {
			sameNameExists = true;
		}

		if (isObj && (isFloor || isCG)) {
			sameNameExists = true;
		}

		if (isCG && (isFloor || isObj)) {
			sameNameExists = true;
		}
		return sameNameExists;
	}

	public boolean isFloor(String newFloorName) {
		boolean isFloorName = false;
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		// A key mapped to null counts as no floor.
		Floor floor = floorMap.get(newFloorName);
		if (floor != null) {
			isFloorName = true;
		}
		return isFloorName;
	}

	/**
	 * At least one flag must be true, or inputs[0] throws. Only the types whose flag is set are
	 * offered. Returns null if the dialog is cancelled.
	 */
	public String selectType(boolean isFloorName, boolean isObj,
			boolean isCabinetGroupName) {
		String selectedType = "";
		List<String> inputValues = new ArrayList<String>();
		if (isFloorName) {
			inputValues.add("Floor");
		}
		if (isObj) {
			inputValues.add("Object");
		}
		if (isCabinetGroupName) {
			inputValues.add("Cabinet Group");
		}
		Object[] inputs = inputValues.toArray();

		selectedType = (String) JOptionPane.showInputDialog(Main.frame,
				"Duplicate Name Found\n\n" + "Select Component Type",
				"Type", JOptionPane.PLAIN_MESSAGE, null, inputs, inputs[0]);
		return selectedType;
	}

	public boolean isObj(String newObjName) {
		boolean isObjName = false;
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get(newObjName);
		if (obj != null) {
			isObjName = true;
		}
		return isObjName;
	}

	public boolean isCabinetGroup(String newGroupName) {
		boolean isCGName = false;
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		CabinetGroup group = cabinetGroupMap.get(newGroupName);
		if (group != null) {
			isCGName = true;
		}
		return isCGName;
	}
	/**
	 * Leaves the ">" prompt with the caret after it at position 1, so typing continues behind the
	 * prompt.
	 */
	public static void initCommandLine() {
		clField.setText(">");
		int position = clField.getText().length();
		clField.setCaretPosition(position);
	}
}
