package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;

public class DesignPanelDisplay extends JPanel implements ActionListener,
		CabinetHighlightListener, ReadDataListener, DesignMenuListener, TwoDFullViewSelectListener,
		PinGraphListener, WindowListener, ChangeListener, ClearAllDataListener {

	public static JToggleButton showAudience = new JToggleButton(Icons.audienceIcon); // True if ref grid audience is visible
	public static JToggleButton showFloor = new JToggleButton(Icons.floorIcon); // True if floor is visible
	public static JToggleButton showObj = new JToggleButton(Icons.objIcon); // False if all obj of room are disabled
	JPanel threeDVNorthPanel;
	public static JToggleButton hRotate = new JToggleButton(Icons.hRotateIcon);
	public static JToggleButton vRotate = new JToggleButton(Icons.vRotateIcon);
	public static JToggleButton zRotate = new JToggleButton(Icons.zRotateIcon); // Rotate room

	public static JCheckBox xLock = new JCheckBox("X");
	public static JCheckBox yLock = new JCheckBox("Y");
	public static JCheckBox zLock = new JCheckBox("Z");
	public static JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);
	public static JButton distButton = new JButton(Icons.rulerIcon);
	public static JButton buttonMoveBy = new JButton(Icons.moveByIcon);
	public static JButton buttonCopyBy = new JButton(Icons.copyByIcon);
	public static JButton buttonRotateBy = new JButton(Icons.rotateByIcon);
	public static JButton arrayFeature = new JButton(Icons.arrayFeatureIcon);
	/**
	 * This is the one preferred size shared by the icon buttons in both toolbars.
	 */
	Dimension iconButtonSize = new Dimension(23, 21);
	
	
	JPanel northWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));

	/*
	 * Tab order over a fixed list of text fields, skipping disabled ones
	 */
	class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
		Vector<JTextField> order;

		public void setTabOrder(Vector<JTextField> order) {
			// This keeps the caller's Vector itself rather than a copy, so later changes to that
			// Vector change the tab order.
			this.order = order;
		}

		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			// Tab moves forward with wrap-around. With three fields and focus on index 2, (2 + 1)
			// % 3 gives 0. A component not in the list has indexOf -1, so the search starts at
			// index 0. The order must be set and non-empty first, since its size is the modulus.
			int originalIdx = order.indexOf(aComponent);
			int idx = (order.indexOf(aComponent) + 1) % order.size();
			JTextField next = order.get(idx);
			// Disabled fields are skipped. The loop stops once it is back at the starting index,
			// and that field is then returned even if it is disabled.
			while (!next.isEnabled() && idx != originalIdx) {
				idx = (idx + 1) % order.size();
				next = order.get(idx);
			}
			return next;
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			int originalIdx = order.indexOf(aComponent);
			// Shift-Tab mirrors the forward case. From index 0 the index drops to -1 and wraps to
			// the last field.
			int idx = order.indexOf(aComponent) - 1;
			if (idx < 0) {
				idx = order.size() - 1;
			}
			JTextField prev = order.get(idx);
			while (!prev.isEnabled() && idx != originalIdx) {
				if (--idx < 0) {
					idx = order.size() - 1;
				}
				prev = order.get(idx);
			}
			return prev;
		}

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			// With an empty or unset order there is no focus target, so null is returned instead
			// of an index error.
			if (order != null && !order.isEmpty()) {
				return order.get(0);
			}
			return null;
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			if (order != null && !order.isEmpty()) {
				return order.lastElement();
			}
			return null;
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			if (order != null && !order.isEmpty()) {
				return order.get(0);
			}
			return null;
		}
	}

	/*
	 * Builds the toolbar with the edit buttons (extrude, distance, move, copy, rotate, array)
	 */
	public JPanel getEastPanel() {
		// The buttons are static and a Swing component has only one parent. A second call moves
		// them into the new panel and adds this listener to each of them again.
		JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		eastPanel.setOpaque(false);

		extrudeBy.setToolTipText("Extrude By");
		extrudeBy.setName("ExtrudeBy");
		extrudeBy.addActionListener(this);
		// The button is added but starts hidden. FlowLayout gives an invisible component no room
		// until it is made visible.
		extrudeBy.setVisible(false);
		eastPanel.add(extrudeBy);

		distButton.setToolTipText("Distance / Time");
		distButton.setName("DistButton");
		distButton.addActionListener(this);
		eastPanel.add(distButton);

		JLabel padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		eastPanel.add(padding);

		buttonMoveBy.setToolTipText("Move By");
		buttonMoveBy.setName("ButtonMoveBy");
		buttonMoveBy.addActionListener(this);
		eastPanel.add(buttonMoveBy);

		buttonCopyBy.setToolTipText("Copy");
		buttonCopyBy.setName("ButtonCopyBy");
		buttonCopyBy.addActionListener(this);
		eastPanel.add(buttonCopyBy);

		buttonRotateBy.setToolTipText("Rotate");
		buttonRotateBy.setName("ButtonRotateBy");
		buttonRotateBy.addActionListener(this);
		eastPanel.add(buttonRotateBy);

		arrayFeature.setToolTipText("Array Feature");
		arrayFeature.setName("ArrayFeature");
		arrayFeature.addActionListener(this);
		eastPanel.add(arrayFeature);

		// Every icon button in this toolbar gets the same 23 by 21 size, so the row stays even.
		distButton.setPreferredSize(iconButtonSize);
		buttonMoveBy.setPreferredSize(iconButtonSize);
		buttonCopyBy.setPreferredSize(iconButtonSize);
		buttonRotateBy.setPreferredSize(iconButtonSize);
		arrayFeature.setPreferredSize(iconButtonSize);
		extrudeBy.setPreferredSize(iconButtonSize);
		return eastPanel;
	}

	/*
	 * Builds the panel with the X/Y/Z lock check boxes
	 */
	public JPanel getWestPanel() {
		// The check boxes and their panel are non-opaque so the background of the enclosing
		// toolbar shows through.
		xLock.setOpaque(false);
		yLock.setOpaque(false);
		zLock.setOpaque(false);
		JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		westPanel.setOpaque(false);
		westPanel.add(new JLabel("  Lock: "));
		westPanel.add(xLock);
		westPanel.add(yLock);
		westPanel.add(zLock);
		return westPanel;
	}

	/*
	 * create3DViewNorthPanel() sets up the toolbar at the top of the 3D View
	 */
	public void create3DViewNorthPanel() {
		threeDVNorthPanel = new JPanel(new BorderLayout()); 
		threeDVNorthPanel.setMinimumSize(new Dimension(25, 25)); 
		
		//Adds SPL/Cancel/Clear  toolbar to the west side of the 3D View
		northWest.add(DesignSPLPanel.spl);
		// spl and cancelClearButton are static components from DesignSPLPanel. Adding them here
		// removes them from any container that held them before.
		northWest.add(DesignSPLPanel.cancelClearButton);
		threeDVNorthPanel.add(northWest, BorderLayout.WEST); 
		
		//Set up the buttons in the second toolbar that will be added to the EAST portion of threeDVNorthPanel
		JPanel northCenter = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5)); 
		northCenter.setMinimumSize(new Dimension(25, 10));

		//add the buttons to the toolbar

		//Set up the view options
		JButton defaultView = new JButton(Icons.topViewIcon);
		defaultView.setName("TopView");
		defaultView.addActionListener(this);
		northCenter.add(defaultView);

		JButton sideView = new JButton(Icons.sideViewIcon);
		sideView.setName("SideView");
		sideView.addActionListener(this);
		northCenter.add(sideView);

		JButton upRightView = new JButton(Icons.upRightViewIcon);
		upRightView.setName("UpRightView");
		upRightView.addActionListener(this);
		northCenter.add(upRightView);

		JButton frontView = new JButton(Icons.frontIcon);
		frontView.setName("FrontView");
		frontView.addActionListener(this);
		northCenter.add(frontView);

		//Bird's Eye View
		
		JButton birdEyeView = new JButton(Icons.birdIcon);
		birdEyeView.setToolTipText("Bird Eye");
		birdEyeView.setName("BirdEyeView");
		birdEyeView.addActionListener(this);
		northCenter.add(birdEyeView);

		//Set up camera rotation buttons
		hRotate.setToolTipText("Horizontal Rotation");
		hRotate.setName("HRotate");
		// Horizontal and vertical rotation start switched on, while room rotation starts off.
		hRotate.setSelected(true);
		hRotate.addActionListener(this);

		vRotate.setToolTipText("Vertical Rotation");
		vRotate.setName("VRotate");
		vRotate.setSelected(true);
		vRotate.addActionListener(this);

		zRotate.setToolTipText("Z Rotate Room");
		zRotate.setName("ZRotate");
		zRotate.setSelected(false);
		zRotate.addActionListener(this);

		//Add some spacer in northCenter
		JLabel padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//add the rotation buttons to northCenter
		northCenter.add(hRotate);
		northCenter.add(vRotate);
		northCenter.add(zRotate);

		//Add more padding
		padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//Switch between perspective and parallel projection
		
		JToggleButton switchProjection = new JToggleButton(Icons.parallelProjectionIcon);
		
		switchProjection.setToolTipText("Parallel Projection");
		switchProjection.setPreferredSize(iconButtonSize);
		switchProjection.setName("ParallelProjection");
		// Projection clicks go straight to the design canvas, not to this panel. The handler must
		// therefore already hold the canvas when this toolbar is built.
		switchProjection.addActionListener(MsgHandler.getHandler().getDesignCanvas());
		
		/*When user chooses to export to DXF file*/
		JButton exportToDXF = new JButton(Icons.saveIcon);
		
		exportToDXF.setToolTipText("Export To DXF");
		exportToDXF.setPreferredSize(iconButtonSize);
		exportToDXF.setName("ExportToDXF");
		exportToDXF.addActionListener(this);
		/*When user chooses to export to PDF file*/
		JButton exportToPDF = new JButton(Icons.saveIcon2);
		
		exportToPDF.setToolTipText("Export To PDF");
		exportToPDF.setPreferredSize(iconButtonSize);
		exportToPDF.setName("ExportToPDF");
		exportToPDF.addActionListener(this);
		
		//add icons to northCenter
		northCenter.add(switchProjection);
		northCenter.add(exportToDXF);
		
		//More padding
		padding = new JLabel("");
		padding.setPreferredSize(new Dimension(10, 10));
		northCenter.add(padding);

		//Set up the visibility of various general parameters

		//Show/Hide Rays
		JToggleButton rays = new JToggleButton(Icons.raysIcon);
		
		rays.setToolTipText("Rays");
		rays.setSelected(true);
		rays.setName("ShowRays");
		rays.addActionListener(this);
		northCenter.add(rays);

		//Hide horizontal rays on Default
		JToggleButton lasers = new JToggleButton(Icons.laserIcon);
		
		lasers.setToolTipText("Horizontal Rays");
		// Horizontal rays start hidden, while the general rays toggle starts shown.
		lasers.setSelected(false);
		lasers.setName("ShowHLasers");
		lasers.addActionListener(this);
		northCenter.add(lasers);

		//Show/Hide Reference Axes (Room Axes) 
		JToggleButton showRegion = new JToggleButton(Icons.regionIcon);
		
		showRegion.setToolTipText("Ref Axis");
		showRegion.setName("ShowRegion");
		showRegion.setSelected(true);
		showRegion.addActionListener(this);
		northCenter.add(showRegion);

		//Show/Hide stage
		JToggleButton showStage = new JToggleButton(Icons.stageIcon);
		showStage.setToolTipText("Stage");
		showStage.setName("ShowStage");
		showStage.setSelected(true);
		showStage.addActionListener(this);
		northCenter.add(showStage);

		//Show/Hide audience
		showAudience.setToolTipText("Audience");
		showAudience.setName("ShowAudience");
		showAudience.setSelected(true);
		showAudience.addActionListener(this);
		northCenter.add(showAudience);

		//Show/Hide floor
		showFloor.setToolTipText("Surface");
		showFloor.setName("ShowFloor");
		showFloor.addActionListener(this);
		// There is no setSelected here, so the floor toggle starts unselected and the floor starts
		// hidden. Every other visibility toggle starts selected.
		northCenter.add(showFloor);

		//Show/Hide Objects
		showObj.setToolTipText("Object");
		showObj.setName("ShowObj");
		showObj.setSelected(true);
		showObj.addActionListener(this);
		northCenter.add(showObj);

		//Show Cabinets
		JToggleButton showCabinet = new JToggleButton(Icons.speakerIcon);
		showCabinet.setToolTipText("Cabinet");
		showCabinet.setName("ShowCabinet");
		showCabinet.setSelected(true);
		showCabinet.addActionListener(this);
		northCenter.add(showCabinet);

		//Add northCenter to threeDVNorthPanel
		threeDVNorthPanel.add(northCenter, BorderLayout.EAST);

		//set up button sizes in northCenter
		defaultView.setPreferredSize(iconButtonSize);
		sideView.setPreferredSize(iconButtonSize);
		upRightView.setPreferredSize(iconButtonSize);
		frontView.setPreferredSize(iconButtonSize);
		rays.setPreferredSize(iconButtonSize);
		showStage.setPreferredSize(iconButtonSize);
		showRegion.setPreferredSize(iconButtonSize);
		showAudience.setPreferredSize(iconButtonSize);
		showFloor.setPreferredSize(iconButtonSize);
		showObj.setPreferredSize(iconButtonSize);
		showCabinet.setPreferredSize(iconButtonSize);
		birdEyeView.setPreferredSize(iconButtonSize);
		lasers.setPreferredSize(iconButtonSize);

		hRotate.setPreferredSize(iconButtonSize);
		vRotate.setPreferredSize(iconButtonSize);
		zRotate.setPreferredSize(iconButtonSize);

	}

	/**
	 * Set up the graph
	 */
	public void setUpSimulation() {

		// Each call registers this panel again, and Swing keeps duplicate listeners. After a
		// second call, one click would reach this panel twice.
		DesignTimePanel.timeGraph.setName("TimeGraph");
		DesignTimePanel.timeGraph.addActionListener(this);

		DesignSPLPanel.spl.setName("SPL");
		DesignSPLPanel.spl.addActionListener(this);

		DesignDIRPanel.directivity.setName("Directivity");
		DesignDIRPanel.directivity.addActionListener(this);

	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	/*
	 * Deselects the time graph when the window closes
	 */
	@Override
	public void windowClosing(WindowEvent e) {

		if (DesignTimePanel.timeGraph.isSelected()) {
			// doClick is used rather than setSelected(false) because it fires the button's action
			// listeners. The time graph is then switched off through the same path as a user
			// click.
			DesignTimePanel.timeGraph.doClick();
		}

	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}
}
