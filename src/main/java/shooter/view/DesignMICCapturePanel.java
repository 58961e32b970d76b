/*
 * Keeps a list of named snapshots ("captures") of the current MIC amplitude and phase spectra, and
 * shows each as a toggle button plus a name label. The captures live in the static captureList,
 * selection is the static selectedCaptureName, and captureLabelMap maps each shown name to its
 * label so the selected one can be drawn orange and the rest white. Adding goes through
 * saveCapture's checks, then a modal name dialog, then addCapture, which copies data out of
 * DesignMICSpectrumPanel and DesignMICPhasePanel. Rename and delete come from a per-capture
 * context menu or the bottom delete button, all routed through actionPerformed by component name,
 * and most list changes end in updateCaptureListPanel rebuilding every row.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.vecmath.Color3f;

import shooter.BackgroundColor;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.MIC;
import shooter.model.MicCapture;
import shooter.model.Spectrum;

/**
 * The panel is its own ActionListener and MouseListener; actionPerformed and mousePressed first
 * tell sources apart by their exact runtime class name and then by the name set with setName, so
 * those name strings are the routing protocol between components and handlers.
 */
public class DesignMICCapturePanel extends JPanel implements ActionListener, MouseListener, ClearAllDataListener {
	
	/**
	 * The list of MIC captures.
	 */
	public static List<MicCapture> captureList = new ArrayList<MicCapture>();
	
	/**
	 * The map of capture labels.
	 * key: Capture name, value: capture label
	 */
	Map<String, JLabel> captureLabelMap = new HashMap<String, JLabel>();
	
	/**
	 * Currently selected capture name.
	 */
	public static String selectedCaptureName = "";
	
	/**
	 * The panel of left side of this panel
	 */
	private JPanel westPanel = new JPanel(new BorderLayout());
	
	/**
	 * The panel for the list of capture labels and buttons.
	 */
	JPanel captureListPanel = new JPanel(new GridBagLayout());
	/**
	 * One grid cursor shared by addCaptureListPanel, updateCaptureListPanel and addCapture; after
	 * a rebuild it rests at gridx 0 and gridy equal to the capture count, the next free row, which
	 * is where addCapture appends.
	 */
	GridBagConstraints globalCons = new GridBagConstraints();
	
	/**
	 * The text field for entering new capture name.
	 */
	JTextField captureNameField = null;
	
	/**
	 * Dialog to enter new capture name.
	 */
	JDialog captureDialog = null;
	
	/**
	 * Dialog to rename the selected capture.
	 */
	JDialog renameDialog = null;
	
	/**
	 * The text field for entering a new capture name to rename.
	 */
	JTextField reNameField = null;
	
	/**
	 * One handler shared by every capture button; it only toggles activation and is kept apart
	 * from this panel's name-based actionPerformed.
	 */
	CaptureButtonActionHandler actionHandler = new CaptureButtonActionHandler();
	
	/**
	 * Constructor
	 */
	public DesignMICCapturePanel() {
		setOpaque(true);
		setLayout(new BorderLayout());
		this.setBorder(new LineBorder(Color.darkGray,1));

		// Create the context menu
		JMenuItem menuItem1 = new JMenuItem("Add Capture");
		// A JMenuItem named "AddCapture" goes to saveCapture's checks; the capture dialog's submit
		// JButton has the same name but is told apart by its class.
		menuItem1.setName("AddCapture");
		menuItem1.addActionListener(this);
		JPopupMenu contextMenu = new JPopupMenu();
		contextMenu.add(menuItem1);
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		// Right-pressing empty panel area shows the Add Capture menu.
		this.addMouseListener(listener);
		
		// Set the title of the capture panel.
		JPanel titlePanel = new JPanel (new FlowLayout(FlowLayout.CENTER, 2, 2));
		JLabel title = new JLabel("Capture");
		Font titleFont = new Font("Helvatica", Font.PLAIN, 12);
		title.setFont(titleFont);
		titlePanel.add(title);
		titlePanel.setBorder(new EtchedBorder());
		
		// create a bottom button panel for add and delete capture.
		JPanel bottomButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
		Dimension iconButtonSize = new Dimension(42,21);
		JButton saveButton = new JButton(Icons.saveIcon2);
		// Takes the same path as the Add Capture menu item: saveCapture and its checks.
		saveButton.setName("SaveCapture");
		saveButton.addActionListener(this);
		saveButton.setPreferredSize(iconButtonSize);
		bottomButtonPanel.add(saveButton);
		
		JButton deleteButton = new JButton(Icons.deleteIcon);
		// This exact name is for the bottom button; per-capture delete items carry
		// "DeleteCapture:" plus a name and are JMenuItems.
		deleteButton.setName("DeleteCapture");
		deleteButton.addActionListener(this);
		deleteButton.setPreferredSize(iconButtonSize);
		bottomButtonPanel.add(deleteButton);
		bottomButtonPanel.setBorder(new EtchedBorder());
		
		// Add the title and bottom buttons
		add(titlePanel, BorderLayout.NORTH);
		add(bottomButtonPanel, BorderLayout.SOUTH);
		
		// Add capture list panel.
		addCaptureListPanel();
		
		// Set the left side panel with capture list panel.
		westPanel.setBorder(new EtchedBorder());
		add(westPanel, BorderLayout.CENTER);
		
		// Registering lets MsgHandler call clearAllData on this panel.
		MsgHandler.getHandler().addClearAllDataListener(this);
	}

	/**
	 * Clear all available MIC capture data.
	 */
	public void clearAllData() {
		// The selection is reset before the rebuild so no stale name points at a label that the
		// rebuild discards.
		captureList.clear();
		selectedCaptureName = "";
		updateCaptureListPanel();
		
	}

	/**
	 * Add the capture panel on the most left side.
	 */
	public void addCaptureListPanel() {
		// The panel for the list of capture labels and buttons.
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		globalCons.anchor = GridBagConstraints.NORTHWEST;
		globalCons.insets = new Insets(2, 2, 2, 2);
		
		// The left-aligned FlowLayout keeps the grid at the top-left of the viewport; its mouse
		// listener sends presses on blank space to mousePressed, which clears the selection.
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		centerPanel.setOpaque(false);
		centerPanel.addMouseListener(this);
		captureListPanel.setOpaque(false);
		centerPanel.add(captureListPanel);
			
		JScrollPane sp = new JScrollPane(centerPanel);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp.getViewport().setBackground(UIManager.getColor("Panel.background"));
		westPanel.add(sp, BorderLayout.CENTER);
	}

	/**
	 * Builds a new modal, always-on-top dialog on every call and stores it in renameDialog; the
	 * caller's setVisible(true) blocks until actionPerformed disposes it on Rename or CancelRename
	 * and sets the field to null.
	 */
	public void createRenameDialog() {
		renameDialog = new JDialog();
		renameDialog.setTitle("Rename");
		renameDialog.setLayout(new BorderLayout());
		renameDialog.setModal(true);
		renameDialog.setAlwaysOnTop(true);
		
		// Add input components to specify new capture name to be renamed
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label = new JLabel("New Name:");
		
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(15, 15, 13, 2);
		cons.anchor = GridBagConstraints.WEST;
		
		inputPanel.add(label, cons);
		
		reNameField = new JTextField();
		reNameField.setPreferredSize(new Dimension(150, 23));
		cons.gridx ++;
		cons.insets = new Insets(15, 5, 15, 15);
		inputPanel.add(reNameField, cons);
		
		// Add buttons to confirm or cancel renaming the capture.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		JButton submit = new JButton("Rename");
		// This name sends the click to the Rename branch of actionPerformed, which reads
		// reNameField.
		submit.setName("Rename");
		submit.addActionListener(this);
		
		JButton cancel = new JButton("Cancel");
		cancel.setName("CancelRename");
		cancel.addActionListener(this);
		
		buttonPanel.add(submit);
		buttonPanel.add(cancel);
		cons.gridy ++;
		cons.gridwidth = 2;
		cons.insets = new Insets(0, 5, 5, 15);
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(buttonPanel, cons);
		
		renameDialog.add(inputPanel, BorderLayout.CENTER);
		renameDialog.pack();
		renameDialog.setLocationRelativeTo(Main.frame);
		
		// Pressing Enter in the text field fires Rename.
		renameDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * Shows a text field to specify name of the new capture.
	 */
	public void createCaptureDialog() {
		// Same layout as the rename dialog; setVisible(true) in saveCapture blocks until
		// AddCapture succeeds or CancelCapture disposes the dialog and nulls captureDialog.
		captureDialog = new JDialog();
		captureDialog.setTitle("MIC Graph Capture");
		captureDialog.setLayout(new BorderLayout());
		captureDialog.setModal(true);
		captureDialog.setAlwaysOnTop(true);
		
		// Add input components to specify name of capture name
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label = new JLabel("Capture Name:");
		
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(15, 15, 13, 2);
		cons.anchor = GridBagConstraints.WEST;
		
		inputPanel.add(label, cons);
		
		captureNameField = new JTextField();
		captureNameField.setPreferredSize(new Dimension(150, 23));
		cons.gridx ++;
		cons.insets = new Insets(15, 5, 15, 15);
		inputPanel.add(captureNameField, cons);
		
		// Add buttons to confirm or cancel adding a new capture.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		JButton submit = new JButton("Capture");
		// This JButton name leads to name validation and then addCapture, not to saveCapture.
		submit.setName("AddCapture");
		submit.addActionListener(this);
		
		JButton cancel = new JButton("Cancel");
		cancel.setName("CancelCapture");
		cancel.addActionListener(this);
		
		buttonPanel.add(submit);
		buttonPanel.add(cancel);
		cons.gridy ++;
		cons.gridwidth = 2;
		cons.insets = new Insets(0, 5, 5, 15);
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(buttonPanel, cons);
		
		captureDialog.add(inputPanel, BorderLayout.CENTER);
		captureDialog.pack();
		captureDialog.setLocationRelativeTo(Main.frame);
		
		captureDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * Change the list of capture buttons.
	 */
	public void updateCaptureListPanel() {
		// Every row is rebuilt from captureList, so buttons, menu items and labels take current
		// names, and the map is cleared so removed names vanish; new labels have default color, so
		// callers re-apply the orange highlight afterwards.
		captureListPanel.removeAll();
		captureLabelMap.clear();
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		
		for (int i = 0; i < captureList.size(); i ++) {
			MicCapture capture = captureList.get(i);
			JButton captureButton = new JButton();
			// The button name is the capture name; the toggle handler and mousePressed look
			// captures and labels up by it, which relies on names being unique, as the add and
			// rename checks against captureLabelMap enforce.
			captureButton.setName(capture.getName());
			captureButton.setPreferredSize(new Dimension(23,23));
			captureButton.addActionListener(actionHandler);
			captureButton.addMouseListener(this);
			
			JMenuItem menuItem1 = new JMenuItem("Delete");
			// The item name is a 14-character prefix plus the capture name, which actionPerformed
			// cuts off with substring(14).
			menuItem1.setName("DeleteCapture:"+capture.getName());
			menuItem1.addActionListener(this);
			
			JMenuItem menuItem2 = new JMenuItem("Rename");
			menuItem2.setName("RenameCapture:"+capture.getName());
			menuItem2.addActionListener(this);
			
			JPopupMenu contextMenu = new JPopupMenu();
			contextMenu.add(menuItem1);
			contextMenu.add(menuItem2);
			ContextMenuListener listener = new ContextMenuListener(contextMenu);
			// The same listener goes on the label below, so right-pressing either the button or
			// the name opens this row's menu.
			captureButton.addMouseListener(listener);
			
			if (capture.getButtonColor() != null) {
				captureButton.setBackground(capture.getButtonColor());
			}
			
			// Inactive captures show the unselected icon and active ones none, matching what
			// CaptureButtonActionHandler sets on toggle.
			if (!capture.isActivate()) {
				captureButton.setIcon(Icons.unSelectedIcon);
			}
			
			captureListPanel.add(captureButton, globalCons);
			
			globalCons.gridx ++;
			JLabel label = new JLabel(capture.getName());
			label.setName(capture.getName());
			label.addMouseListener(this);
			label.addMouseListener(listener);
			captureListPanel.add(label, globalCons);
			captureLabelMap.put(capture.getName(), label);
			// Move the cursor to column 0 of the next row.
			globalCons.gridx = 0;
			globalCons.gridy ++;
		}
	}
	
	/**
	 * Shows a popup on press or release, whichever the platform reports as the popup trigger;
	 * mouseX and mouseY store the press point for the release check.
	 */
	class ContextMenuListener extends MouseAdapter {
		JPopupMenu cMenu;
		int mouseX = 0;
		int mouseY = 0;
		
		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}
		
		public void mousePressed(MouseEvent e) {
			mouseX = e.getX();
			mouseY = e.getY();
			if (e.isPopupTrigger()) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		
		public void mouseReleased(MouseEvent e) {
			// On release, the menu opens only if the release is a popup trigger at the exact point
			// of the press. Any drag between press and release suppresses it.
			if (e.isPopupTrigger() && e.getX() == mouseX && e.getY() == mouseY) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	} 
	
	/**
	 * Opens the capture-name dialog only if at least one MIC is selected and at least one cabinet
	 * in any group is activated; otherwise it shows a message and stops.
	 */
	public void saveCapture() {
		boolean doProcess = true;
		
		if (DesignMicPanel.selectedMICList.isEmpty()) {
			// Closing the graph dialog is queued on the event thread rather than run here, and the
			// message dialog follows.
			SwingUtilities.invokeLater(new Runnable() {
				public void run(){
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});
			JOptionPane.showMessageDialog(Main.frame, "There are no activated MICs.");
			
			doProcess = false;
		}
		
		if (doProcess) {
			boolean activatedCabinets = false;
			// If there are no cabinets activated, show message saying that.
			Map cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
			Iterator it = cabinetGroupMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				CabinetGroup group = (CabinetGroup)entry.getValue();
				
				for (Cabinet cabinet: group.getCabinetList()) {
					if (cabinet.isActivated()) {
						activatedCabinets = true;
						break;
					}
				}
				
				if (activatedCabinets) {
					break;
				}
			}
			
			if (!activatedCabinets) {
				JOptionPane.showMessageDialog(Main.frame, "There are no activated cabinets.");
				doProcess = false;
			}
		}
		
		if (doProcess) {
			createCaptureDialog();
			captureDialog.setVisible(true);
		}
	}
	
	/**
	 * Renames the currently selected capture.
	 * @param newCaptureName New name of the capture.
	 */
	public void renameCapture(String newCaptureName) {
		// Relies on actionPerformed having checked that a capture is selected and the new name is
		// unused. Example: selected "A" renamed to "B" sets that capture's name and
		// selectedCaptureName to "B", rebuilds so button and menu names use "B", then paints label
		// "B" orange. An exception from any step is caught and discarded.
		try {
			for (int i = 0; i < captureList.size(); i ++) {
				MicCapture capture = captureList.get(i);
				if (capture.getName().equals(selectedCaptureName))  {
					capture.setName(newCaptureName);
					selectedCaptureName = newCaptureName;
					break;
				}
			}
			
			updateCaptureListPanel();
			JLabel label = captureLabelMap.get(selectedCaptureName);
			label.setForeground(Color.orange);
		} catch (Exception exc) {
		}
	}
	
	/**
	 * Adds a new capture of the current MIC spectrum and phase data to this panel.
	 * @param newCaptureName Name of the new capture.
	 */
	public void addCapture(String newCaptureName) {
		// The rebuild runs first so the grid cursor sits at the row after the last capture and no
		// old label stays orange; the new row is then appended by hand. The capture enters
		// captureList before its data is filled, so an exception further down leaves it listed
		// with partial data.
		try {
			updateCaptureListPanel();
			MicCapture capture = new MicCapture();
			capture.setName(newCaptureName);
			capture.setActivate(true);
			
			captureList.add(capture);
			
			JButton captureButton = new JButton();
			captureButton.setPreferredSize(new Dimension(23,23));
			captureButton.setName(newCaptureName);
			captureButton.addActionListener(actionHandler);
			captureButton.addMouseListener(this);
		
			JMenuItem menuItem1 = new JMenuItem("Delete");
			menuItem1.setName("DeleteCapture:"+capture.getName());
			menuItem1.addActionListener(this);
			
			JMenuItem menuItem2 = new JMenuItem("Rename");
			menuItem2.setName("RenameCapture:"+capture.getName());
			menuItem2.addActionListener(this);
			
			JPopupMenu contextMenu = new JPopupMenu();
			contextMenu.add(menuItem1);
			contextMenu.add(menuItem2);
			ContextMenuListener listener = new ContextMenuListener(contextMenu);
			captureButton.addMouseListener(listener);
			
			Color color = BackgroundColor.defaultColor;
			List<MIC> selectedMICList = DesignMicPanel.selectedMICList;
			
			// With exactly one MIC the button takes that MIC's color; with several it keeps
			// BackgroundColor.defaultColor.
			if (selectedMICList.size() == 1) {
				MIC mic =  selectedMICList.get(0);
				Color3f micColor = mic.getColor();
				// Color's float constructor needs each component in 0..1 and throws
				// IllegalArgumentException otherwise.
				color = new Color(micColor.x, micColor.y, micColor.z);
			}
			
			capture.setButtonColor(color);
			captureButton.setBackground(color);
				
			// numMics and the color list cover every selected MIC, but amplitude and phase lists
			// are added only where the panel lists have index i. Example: 3 MICs and 2 spectra
			// give numMics 3, 3 colors and 2 amplitude lists.
			capture.setNumMics(selectedMICList.size());
			for (int i = 0; i <  selectedMICList.size(); i ++) {
				MIC mic = selectedMICList.get(i);
				Color3f micColor = mic.getColor();
				color = new Color(micColor.x, micColor.y, micColor.z);
				capture.getColorList().add(color);
				
				if (DesignMICSpectrumPanel.micSpectrumList.size() > i) {
					Spectrum spectrumSpectrum = DesignMICSpectrumPanel.micSpectrumList.get(i);
					List<Double> ampList = new ArrayList<Double>();
					for (int j = 0; j < spectrumSpectrum.getAmplitudeList().size(); j ++) {
						Double amp = spectrumSpectrum.getAmplitudeList().get(j);
						// A new list is built per MIC, so later changes to the spectrum panel's
						// lists do not change this capture.
						ampList.add(new Double(amp.doubleValue()));
					}
					capture.getAmplListList().add(ampList);
				}
				
				// Phase values are read through getAmplitudeList of the phase panel's Spectrum
				// objects.
				if (DesignMICPhasePanel.phaseSpectrumList.size() > i) {
					Spectrum pSpectrum = DesignMICPhasePanel.phaseSpectrumList.get(i);
					List<Double> phaseList = new ArrayList<Double>();
					for (int j = 0; j < pSpectrum.getAmplitudeList().size(); j ++) {
						Double amp = pSpectrum.getAmplitudeList().get(j);
						phaseList.add(new Double(amp.doubleValue()));
					}
					capture.getPhaseListList().add(phaseList);
				}
			}
			
			// The row index here equals the number of captures before this one, because the
			// rebuild just ran.
			captureListPanel.add(captureButton, globalCons);
			
			globalCons.gridx ++;
			JLabel label = new JLabel(newCaptureName);
			label.setName(newCaptureName);
			label.addMouseListener(this);
			label.addMouseListener(listener);
			captureListPanel.add(label, globalCons);
			captureLabelMap.put(newCaptureName, label);
			
			
			// The new capture becomes the selection; the rebuild already set the former
			// selection's label back to default.
			selectedCaptureName = newCaptureName;
			label.setForeground(Color.orange);
		} catch (Exception exc) {
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// Handles three cases: a capture button, a capture label, or anything else, which here is
		// the blank center panel and clears the selection. Example: with "A" selected, pressing
		// label "B" turns A's label white, B's orange and selects "B". Pressing a capture button
		// also selects it, while the click itself toggles it through CaptureButtonActionHandler.
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj; 
			String buttonName = button.getName();
			if (!selectedCaptureName.equals(buttonName)) {
				// Set the color of previously selected capture name label to default color (white)
				if (!selectedCaptureName.equals("")) {
					JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
					captureLabel.setForeground(Color.white);
				}
				
				selectedCaptureName = buttonName;
				JLabel label = captureLabelMap.get(selectedCaptureName);
				label.setForeground(Color.orange);
				
			} 
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JLabel")) {
			JLabel label = (JLabel)obj; 
			String labelName = label.getName();
			
			if (!selectedCaptureName.equals(labelName)) {
				// Set the color of previously selected capture name label to default color (white)
				if (!selectedCaptureName.equals("")) {
					JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
					captureLabel.setForeground(Color.white);
				}
				
				selectedCaptureName = labelName;
				label.setForeground(Color.orange);
				
			}
		} else {
			if (!selectedCaptureName.equals("")) {
				// Set the color of previously selected capture name label to default color (white)
				JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
				captureLabel.setForeground(Color.white);
				selectedCaptureName = "";
			}
			
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
	}
	
	/**
	 * Finds the capture whose name matches the button and flips its activation, then sets the icon
	 * to match. If no capture matches, isSelected stays false and the button gets the unselected
	 * icon. The spectrum panel's updateComputations flag is set before it repaints.
	 */
	class CaptureButtonActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Turn on or off the capture. 
			JButton captureNameButton = (JButton)e.getSource();
			String captureName = captureNameButton.getName();
			boolean isSelected = false;
			for (MicCapture micCapture: captureList) { 
				if (micCapture.getName().equals(captureName)) {
					micCapture.setActivate(!micCapture.isActivate());
					isSelected = micCapture.isActivate();
					break;
				}
			}
			
			if (isSelected) {
				captureNameButton.setIcon(null);
			} else {
				captureNameButton.setIcon(Icons.unSelectedIcon);
			}
			
			MsgHandler.getHandler().getMICSpectrumPanel().updateComputations = true;
			MsgHandler.getHandler().getMICSpectrumPanel().repaint();
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// JMenuItem sources come from the context menus and JButton sources from the bottom bar or
		// the two dialogs; names are compared ignoring case.
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			JMenuItem menuItem = (JMenuItem)obj;
			if (menuItem.getName().equalsIgnoreCase("AddCapture")) {
				saveCapture();
			} else if (menuItem.getName().startsWith("RenameCapture:")) {
				// Example: "RenameCapture:Run1" gives "Run1".
				String captureName = menuItem.getName().substring(14);
				
				// The right-clicked capture is selected first, because renameCapture acts on
				// selectedCaptureName, not on the menu item's name.
				if (!selectedCaptureName.equals(captureName)) {
					// Set the color of previously selected capture name label to default color (white)
					if (!selectedCaptureName.equals("")) {
						JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
						captureLabel.setForeground(Color.white);
					}
					
					selectedCaptureName = captureName;
					JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
					captureLabel.setForeground(Color.orange);
				}
				
				// Blocks here until the rename dialog is disposed.
				createRenameDialog();
				renameDialog.setVisible(true);
			} else if (menuItem.getName().startsWith("DeleteCapture:")) {
				// Selecting first matters here too, since removal matches selectedCaptureName and
				// the confirm text shows it.
				String captureName = menuItem.getName().substring(14);
				if (!selectedCaptureName.equals(captureName)) {
					// Set the color of previously selected capture name label to default color (white)
					if (!selectedCaptureName.equals("")) {
						JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
						captureLabel.setForeground(Color.white);
					}
					
					selectedCaptureName = captureName;
					JLabel captureLabel = captureLabelMap.get(selectedCaptureName);
					captureLabel.setForeground(Color.orange);
				}
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run(){
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});
				 int n = 
				      JOptionPane.showConfirmDialog(
				    	Main.frame, "Are you sure to delete capture " + selectedCaptureName + "?",
				        "Delete Confirm",
				        JOptionPane.YES_NO_OPTION);
				 
				 if (n == JOptionPane.YES_OPTION) {
					 	// Removes the first capture with the selected name and clears the
					 	// selection; the loop breaks right after remove, so the shifted indices
					 	// are never read.
					 	int removedIdx = -1;
					 	for (int i = 0; i < captureList.size(); i ++) {
					 		MicCapture capture = captureList.get(i);
					 		if (capture.getName().equals(selectedCaptureName))  {
					 			removedIdx = i;
					 			captureList.remove(capture);
					 			capture = null;
					 			selectedCaptureName = "";
					 			break;
					 		}
					 	}
					 	// The rebuild has to come before re-highlighting because it replaces every
					 	// label in captureLabelMap.
					 	updateCaptureListPanel();
					 	
					 	if (removedIdx != -1) {
						 	int newSelectIdx = -1;
						 	// The capture now at the removed index is selected, or the last one if
						 	// the removed capture was last. Example: in [A,B,C], deleting B
						 	// selects C, deleting C selects B, and deleting an only capture
						 	// selects nothing.
						 	if (captureList.size() > removedIdx) {
						 		newSelectIdx = removedIdx;
						 	} else {
						 		if (captureList.size() > 0) {
						 			newSelectIdx = captureList.size()-1;
						 		}
						 	}
						 	
						 	if (newSelectIdx != -1) {
						 		MicCapture newSelectedCapture = captureList.get(newSelectIdx);
						 		selectedCaptureName = newSelectedCapture.getName();
								JLabel newSelectLabel = captureLabelMap.get(selectedCaptureName);
								newSelectLabel.setForeground(Color.orange);
						 	}
					 	}
					 	
				 	}
			} 
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;
			if (button.getName().equalsIgnoreCase("Rename")) {
				// The trimmed text is the new name. With no selection, or with the name unchanged,
				// the dialog just closes; a name that already labels a row is refused and the
				// dialog stays open.
				String newCaptureName = reNameField.getText().trim();
				
				if (!selectedCaptureName.equals("")) {
					if (!selectedCaptureName.equals(newCaptureName)) {
						boolean duplicateNameExists = false;
						JLabel captureNameLabel =  captureLabelMap.get(newCaptureName);
						if (captureNameLabel != null) {
							duplicateNameExists = true;
						}
						
						if (!duplicateNameExists){
							renameCapture(newCaptureName);
							if (renameDialog != null) {
								// Nulling the field lets the next rename build a fresh dialog.
								renameDialog.dispose();
								renameDialog = null;
							}
						} else {
							JOptionPane.showMessageDialog(renameDialog, "The same name exists.");
						}
					} else {
						if (renameDialog != null) {
							renameDialog.dispose();
							renameDialog = null;
						}
					}
				} else {
					if (renameDialog != null) {
						renameDialog.dispose();
						renameDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("CancelRename")) {
				if (renameDialog != null) {
					renameDialog.dispose();
					renameDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("AddCapture")) {
				// Empty and duplicate names show a message over the still-open dialog; only a
				// valid name reaches addCapture and closes it.
				String newCaptureName = captureNameField.getText().trim();
				
				if (newCaptureName.length() == 0) {
					JOptionPane.showMessageDialog(captureDialog, "Name field cannot be empty.");
				} else {
					boolean duplicateNameExists = false;
					JLabel captureNameLabel =  captureLabelMap.get(newCaptureName);
					if (captureNameLabel != null) {
						duplicateNameExists = true;
					}
					
					if (duplicateNameExists) {
						JOptionPane.showMessageDialog(captureDialog, "The same name exists.");
					} else {
						addCapture(newCaptureName);
						if (captureDialog != null) {
							captureDialog.dispose();
							captureDialog = null;
						}
					}
				}
			} else if (button.getName().equalsIgnoreCase("CancelCapture")) {
				if (captureDialog != null) {
					captureDialog.dispose();
					captureDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("SaveCapture")) {
				saveCapture();
			} else if (button.getName().equalsIgnoreCase("DeleteCapture")){
				// The bottom delete needs a selection; it then follows the context-menu delete:
				// confirm, remove, rebuild, and select the neighbor.
				if (selectedCaptureName.equals("")) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run(){
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a capture to delete.");
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run(){
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					int n = 
						JOptionPane.showConfirmDialog(
					    	Main.frame, "Are you sure to delete capture " + selectedCaptureName + "?",
					        "Delete Confirm",
					        JOptionPane.YES_NO_OPTION);
					 
					 if (n == JOptionPane.YES_OPTION) {
						 	int removedIdx = -1;
						 	for (int i = 0; i < captureList.size(); i ++) {
						 		MicCapture capture = captureList.get(i);
						 		if (capture.getName().equals(selectedCaptureName))  {
						 			removedIdx = i;
						 			captureList.remove(capture);
						 			capture = null;
						 			selectedCaptureName = "";
						 			break;
						 		}
						 	}
						 	updateCaptureListPanel();
						 	
						 	if (removedIdx != -1) {
							 	int newSelectIdx = -1;
							 	if (captureList.size() > removedIdx) {
							 		newSelectIdx = removedIdx;
							 	} else {
							 		if (captureList.size() > 0) {
							 			newSelectIdx = captureList.size()-1;
							 		}
							 	}
							 	
							 	if (newSelectIdx != -1) {
							 		MicCapture newSelectedCapture = captureList.get(newSelectIdx);
							 		selectedCaptureName = newSelectedCapture.getName();
									JLabel newSelectLabel = captureLabelMap.get(selectedCaptureName);
									newSelectLabel.setForeground(Color.orange);
							 	}
						 	}
						 	
					 	}
				}
			}
		} else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			JCheckBox checkBox = (JCheckBox)obj;
			System.out.println(checkBox.getName() + " Pressed");
		}
	}
}
