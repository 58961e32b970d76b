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
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import shooter.Main;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import shooter.model.Angle;
import shooter.model.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Locale;
import javax.swing.JTextField;
import shooter.model.ReferenceLocation;
import java.awt.event.KeyEvent;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.CabinetType;
import shooter.model.SpecAngle;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import shooter.model.CabinetGroup;
import java.awt.event.ItemEvent;
import shooter.model.Preset;
import javax.swing.JSpinner.DefaultEditor;

/**
 * Per-sub table of box rows, reference location controls and sub type/preset, built for a single
 * Sub or for a SubArray's selected sub.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener,ItemListener,BoxSelectListener,ActionListener,KeyListener,FocusListener {
	Color defaultBackground = null;
	private List<JComboBox> boxTypes = new ArrayList<JComboBox>();
	private List<JComboBox> presets = new ArrayList<JComboBox>();
	private List<JSpinner> angles = new ArrayList<JSpinner>();
	private List<JSpinner> delays = new ArrayList<JSpinner>();
	private List<JSpinner> atts = new ArrayList<JSpinner>();
	private List<JLabel> vAngles = new ArrayList<JLabel>();
	JFormattedTextField selectedBox = null;
	int selectedBoxIdx = -1;
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	private JSpinner xCoord,yCoord,zCoord;
	private JSpinner vAngle,hAngle,sAngle;
	JComboBox frameCombo;
	Font dimFont = new Font("Helvatica",Font.PLAIN,11);
	Cabinet selectedCabinet;
	JPanel tablePanel = new JPanel(new GridBagLayout());
	int boxHeight = 21;
	public static JCheckBox keepTop = new JCheckBox("Keep Top");
	public static double FRAME_ANGLE_INCREMENT = 1;
	ActionListener frameNameActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) { 
			JComboBox comboBox = (JComboBox)e.getSource();
			// The 3D graphs are cleared on every frame selection, even one that leaves the frame
			// unchanged.
			SimulationUtil.clear3DGraphs();
			String frameName = comboBox.getSelectedItem().toString().trim();
			Frame frame = Frames.getFrames().getFrame(frameName);
			Cabinet cabinet = getSelectedCabinet();
			if (cabinet instanceof SubArray) {
				SubArray subArray = (SubArray) cabinet;
				String oldFrameName = subArray.getSelectedSub().getFrame().getName();
				ActionObject frameChangeAction = new ActionObject("FrameChange");
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(cabinet.getGroupName());
				actionInfo.add(cabinet.getName());
				actionInfo.add(oldFrameName);
				frameChangeAction.setActionInfo(actionInfo);
				DesignPanelDisplayUtil.addCLMsg("Frame Change");
				// Only the selected sub's frame is compared. If it already matches, no sub is
				// changed and no undo action is queued, although the command-line message above is
				// still added.
				if (!frameName.equals(oldFrameName)) {					
					// Every sub among the first getNumColumns entries of the sub list gets the new
					// frame, and its angles are recomputed from index 0 without a GUI or 3D
					// update.
					for (int i = 0; i < subArray.getNumColumns(); i++) {
						Sub sub = subArray.getSubList().get(i);
						oldFrameName = sub.getFrame().getName();
						sub.setFrame(frame);
						CabinetConfigUtil.updateSubAnglesWoGUIAnd3DUpdate(0, sub);
					}
					// The mirrors are refreshed only after all subs carry the new frame.
					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					MsgHandler.getHandler().drawCabinet(subArray);
					Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, frameChangeAction);
				} 
			} else {
				String oldFrameName = cabinet.getFrame().getName();
				if (frameName.equals(oldFrameName)) return;
				// Micro Frame For IS-7 takes at most 8 boxes. A larger YArray keeps its frame, the
				// combo is reset to the current frame, and no undo action is queued.
				if (frameName.equalsIgnoreCase("Micro Frame For IS-7") && cabinet instanceof YArray) {
					YArray yArray = (YArray) cabinet;
					if (yArray.getNumBoxes() > 8) {
						JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-7 is 8.");
						refreshFrameCombo();
						return;
					}
				}
				// Micro Frame For IS-10 takes at most 4 boxes; the same rejection applies. For
				// example, a 5-box YArray stays on its old frame.
				if (frameName.equalsIgnoreCase("Micro Frame For IS-10") && cabinet instanceof YArray) {
					YArray yArray = (YArray) cabinet;
					if (yArray.getNumBoxes() > 4) {
						JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-10 is 4.");
						refreshFrameCombo();
						return;
					}
				}
				// The undo record holds the group, the name and the frame name from before the
				// change. It is queued before the new frame is applied.
				ActionObject frameChangeAction = new ActionObject("FrameChange");
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(cabinet.getGroupName());
				actionInfo.add(cabinet.getName());
				actionInfo.add(oldFrameName);
				frameChangeAction.setActionInfo(actionInfo);
				Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, frameChangeAction);
				DesignPanelDisplayUtil.addCLMsg("Frame Change");
				// the new frame is also applied to the linked mirror and symmetry cabinets
				if (cabinet instanceof Sub) {
					Sub sub = (Sub) cabinet;
					sub.setFrame(frame);
					Util.setReferencePoints(sub);
					updateSubAngles(0,sub,false);
					// The frame is spread along two chains, mirror → symmetry → mirror and
					// symmetry → mirror → symmetry. Each linked cabinet gets the frame, new
					// reference points, and angles recomputed from index 0.
					if (sub.hasMirror()) {
						Cabinet m = sub.getMirror();
						m.setFrame(frame);
						Util.setReferencePoints(m);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							ms.setFrame(frame);
							Util.setReferencePoints(ms);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
							if (ms.hasMirror()) {
								Cabinet msm = ms.getMirror();
								msm.setFrame(frame);
								Util.setReferencePoints(msm);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
							}
						}
					}				
					if (sub.hasSymmetry()) {
						Cabinet s = sub.getSymmetry();
						s.setFrame(frame);
						Util.setReferencePoints(s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							sm.setFrame(frame);
							Util.setReferencePoints(sm);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
							if (sm.hasSymmetry()) {
								Cabinet sms = sm.getSymmetry();
								sms.setFrame(frame);
								Util.setReferencePoints(sms);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
							}
						}
					}
					MsgHandler.getHandler().drawCabinet(sub);
				}
				else if (cabinet instanceof YArray) {
					YArray yArray = (YArray) cabinet;
					yArray.setFrame(frame);
					Util.setReferencePoints(yArray);
					updateYArrayAngles(0,yArray);
					if (yArray.hasMirror()) {
						Cabinet m = yArray.getMirror();
						m.setFrame(frame);
						Util.setReferencePoints(m);
						// The linked cabinets of a YArray are cast to YArray, so they must be
						// YArrays too.
						CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)m);
						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							ms.setFrame(frame);
							Util.setReferencePoints(ms);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)ms);
							if (ms.hasMirror()) {
								Cabinet msm = ms.getMirror();
								msm.setFrame(frame);
								Util.setReferencePoints(msm);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)msm);
							}
						}
					}				
					if (yArray.hasSymmetry()) {
						Cabinet s = yArray.getSymmetry();
						s.setFrame(frame);
						Util.setReferencePoints(s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)s);
						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							sm.setFrame(frame);
							Util.setReferencePoints(sm);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)sm);
							if (sm.hasSymmetry()) {
								Cabinet sms = sm.getSymmetry();
								sms.setFrame(frame);
								Util.setReferencePoints(sms);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)sms);
							}
						}
					}
					// The YArray is re-highlighted only when it has linked cabinets.
					if (yArray.hasMirror() || yArray.hasSymmetry()) {
						MsgHandler.getHandler().highlightCabinet(yArray.getName(), yArray.getGroupName());
					}

				}
			}
		}
	};
	
	public Cabinet getSelectedCabinet() {
		return selectedCabinet;
	}
	
	/**
	 * Rebuilds the table for another sub. The row lists are emptied first so old spinners and
	 * labels are dropped with the old components.
	 */
	public void updateSubTablePanel(Sub sub) {
		angles.clear();
		vAngles.clear();
		delays.clear();
		atts.clear();
		tablePanel.removeAll();
		initVariables(sub);
		GridBagConstraints cons = new GridBagConstraints();
		// In a stacked installation the box column comes first, then the reference location, the
		// type/preset row and Keep Top.
		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(0, 6, 0, 0);
			cons.anchor = GridBagConstraints.CENTER;
			tablePanel.add(createColumn(sub), cons);
			cons.gridx++;		
			cons.gridx = 0;
			cons.gridy++;
			cons.insets = new Insets(5, 0, 0, 0);
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this panel spans the rest of
			// its row.
			cons.gridwidth = 0;
			cons.anchor = GridBagConstraints.CENTER;
			tablePanel.add(getRefLocPanel(), cons);
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			Box topBox = sub.getBox(0);
			Object[] boxTypeList = BoxType.subTypes.toArray();
			JComboBox type = new JComboBox(boxTypeList);
			type.setPreferredSize(new Dimension(85, boxHeight));
		    String boxType = topBox.getType();
		    type.removeItemListener(this);
			type.setName("SubBoxType");
			type.setSelectedItem(boxType);
			// The listener is attached only after the initial setSelectedItem, so showing the
			// sub's current type does not reach itemStateChanged as a user edit.
			type.addItemListener(this);			
			JComboBox preset = new JComboBox(BoxType.getPresets(boxType));
			preset.setPreferredSize(new Dimension(55, boxHeight));
			preset.removeItemListener(this);
			preset.setName("SubBoxPreset");
			preset.setSelectedItem(topBox.getPreset());
			// The preset list is built from the current box type, and its listener is also
			// attached after the initial selection.
			preset.addItemListener(this);
			panel.add(new JLabel("Box Type"));
			panel.add(type);
			panel.add(new JLabel(" Preset"));
			panel.add(preset);
			cons.gridx = 0;
			cons.gridy++;
			cons.anchor = GridBagConstraints.SOUTHWEST;
			tablePanel.add(panel, cons);
			//Keep Top
			keepTop.setOpaque(false);
			cons.gridx = 0;
			cons.gridy++;
			cons.anchor = GridBagConstraints.CENTER;
			// keepTop is static and shared by every panel. A Swing component has only one parent,
			// so adding it here takes it out of any earlier panel.
			tablePanel.add(keepTop, cons);
		}
		else if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth = 0;
			tablePanel.add(getRefLocPanel(), cons);
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			Box topBox = sub.getBox(0);
			Object[] boxTypeList = BoxType.subTypes.toArray();
			JComboBox type = new JComboBox(boxTypeList);
			// "A 218" is dropped from the type list only for flown subs, so it cannot be picked
			// for a flown installation; the stacked layouts keep the full list.
			type.removeItem("A 218");;
			type.setPreferredSize(new Dimension(85, boxHeight));
		    String boxType = topBox.getType();
		    type.removeItemListener(this);
			type.setName("SubBoxType");
			type.setSelectedItem(boxType);
			type.addItemListener(this);			
			JComboBox preset = new JComboBox(BoxType.getPresets(boxType));
			preset.setPreferredSize(new Dimension(55, boxHeight));
			preset.removeItemListener(this);
			preset.setName("SubBoxPreset");
			preset.setSelectedItem(topBox.getPreset());
			preset.addItemListener(this);
			panel.add(new JLabel("Box Type"));
			panel.add(type);
			panel.add(new JLabel(" Preset"));
			panel.add(preset);
			cons.gridx = 0;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.NORTHWEST;
			tablePanel.add(panel, cons);
			
			cons.gridx = 0;
			cons.gridy = 2;
			cons.gridwidth = 1;
			cons.insets = new Insets(0, 6, 0, 0);
			cons.anchor = GridBagConstraints.NORTHWEST;
			tablePanel.add(createColumn(sub), cons);
			cons.gridx++;		
		}
		
		// Applies the current look and feel to the newly added components.
		SwingUtilities.updateComponentTreeUI(tablePanel);
	}
	
	/**
	 * Builds the panel for a SubArray's selected sub without the type/preset row or Keep Top. With
	 * no selected sub, only the empty table is added.
	 */
	public DesignCabinetTablePanel(SubArray subArray) {
		setOpaque(false);
		setLayout(new BorderLayout());
		tablePanel.removeAll();
		selectedCabinet = subArray;
		tablePanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		Sub sub = subArray.getSelectedSub();
		if (sub != null) {
			initVariables(sub);
			// Z cannot be edited while the array's bottom Z is fixed.
			if (subArray.isZBottomFixed())
				zCoord.setEnabled(false);
			if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = 1;
				cons.insets = new Insets(0, 6, 0, 0);
				cons.anchor = GridBagConstraints.CENTER;
				tablePanel.add(createColumn(sub), cons);
				cons.gridx++;		
				cons.gridx = 0;
				cons.gridy++;
				cons.insets = new Insets(5, 0, 0, 0);
				cons.gridwidth = 0;
				cons.anchor = GridBagConstraints.CENTER;
				tablePanel.add(getRefLocPanel(), cons);
			}
			else if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = 0;
				tablePanel.add(getRefLocPanel(), cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.gridwidth = 1;
				cons.insets = new Insets(0, 6, 0, 0);
				cons.anchor = GridBagConstraints.NORTHWEST;
				tablePanel.add(createColumn(sub), cons);
				cons.gridx++;		
			}
		}
		add(tablePanel, BorderLayout.NORTH);
		
		SwingUtilities.updateComponentTreeUI(tablePanel);
	}

	/**
	 * Builds the panel for a single Sub, with the same layouts as updateSubTablePanel.
	 */
	public DesignCabinetTablePanel(Sub sub) {
		setOpaque(false);
		setLayout(new BorderLayout());
		tablePanel.removeAll();
		selectedCabinet = sub;
		initVariables(sub);
		tablePanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(0, 6, 0, 0);
			cons.anchor = GridBagConstraints.CENTER;
			tablePanel.add(createColumn(sub), cons);
			cons.gridx++;		
			cons.gridx = 0;
			cons.gridy++;
			cons.insets = new Insets(5,  0, 0, 0);
			cons.gridwidth = 0;
			cons.anchor = GridBagConstraints.CENTER;
			tablePanel.add(getRefLocPanel(), cons);
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			Box topBox = sub.getBox(0);
			Object[] boxTypeList = BoxType.subTypes.toArray();
			JComboBox type = new JComboBox(boxTypeList);
			type.setPreferredSize(new Dimension(85, boxHeight));
		    String boxType = topBox.getType();
		    type.removeItemListener(this);
			type.setName("SubBoxType");
			type.setSelectedItem(boxType);
			type.addItemListener(this);			
			JComboBox preset = new JComboBox(BoxType.getPresets(boxType));
			preset.setPreferredSize(new Dimension(55, boxHeight));
			preset.removeItemListener(this);
			preset.setName("SubBoxPreset");
			preset.setSelectedItem(topBox.getPreset());
			preset.addItemListener(this);
			panel.add(new JLabel("Box Type"));
			panel.add(type);
			panel.add(new JLabel(" Preset"));
			panel.add(preset);
			cons.gridx = 0;
			cons.gridy++;
			cons.anchor = GridBagConstraints.SOUTHWEST;
			tablePanel.add(panel, cons);
			//Keep Top
			keepTop.setOpaque(false);
			cons.gridx = 0;
			cons.gridy++;
			cons.anchor = GridBagConstraints.CENTER;
			tablePanel.add(keepTop, cons);

		}
		else if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth = 0;
			tablePanel.add(getRefLocPanel(), cons);
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			Box topBox = sub.getBox(0);
			Object[] boxTypeList = BoxType.subTypes.toArray();
			JComboBox type = new JComboBox(boxTypeList);
			type.removeItem("A 218");;
			type.setPreferredSize(new Dimension(85, boxHeight));
		    String boxType = topBox.getType();
		    type.removeItemListener(this);
			type.setName("SubBoxType");
			type.setSelectedItem(boxType);
			type.addItemListener(this);			
			JComboBox preset = new JComboBox(BoxType.getPresets(boxType));
			preset.setPreferredSize(new Dimension(55, boxHeight));
			preset.removeItemListener(this);
			preset.setName("SubBoxPreset");
			preset.setSelectedItem(topBox.getPreset());
			preset.addItemListener(this);
			panel.add(new JLabel("Box Type"));
			panel.add(type);
			panel.add(new JLabel(" Preset"));
			panel.add(preset);
			cons.gridx = 0;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.NORTHWEST;
			tablePanel.add(panel, cons);
			
			cons.gridx = 0;
			cons.gridy = 2;
			cons.gridwidth = 1;
			cons.insets = new Insets(0, 6, 0, 0);
			cons.anchor = GridBagConstraints.NORTHWEST;
			tablePanel.add(createColumn(sub), cons);
			cons.gridx++;		
		}
		
		add(tablePanel, BorderLayout.NORTH);
		SwingUtilities.updateComponentTreeUI(tablePanel);
	}
	

	/**
	 * This method creates a column for the sub that can then be added to the
	 * main panel.
	 * 
	 * @param sub The sub to create the column from
	 * @return A JPanel to be added to the main panel
	 */
	public JPanel createColumn(Sub sub){
		JPanel columnPanel = new JPanel(new GridBagLayout());
		columnPanel.setOpaque(false);

		//to help specify the grid's layout
		GridBagConstraints columnCons = new GridBagConstraints();
		
		// A null installation type throws NullPointerException here. Any value other than Stack or
		// Flown returns an empty column.
		String installationType = sub.getInstallationType();
		
		
		//construction for stacked boxes
		if(installationType.equalsIgnoreCase("Stack")){
			// Assumes the sub has at least one box. Box 0's type alone decides whether every row
			// gets a Position spinner.
			Box topBox = sub.getBox(0);
			boolean addAngleField = false;
			if (topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("E 218")
					|| topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
				addAngleField = true;
			}

			//add title for list of channels
			columnCons.gridx=0;
			columnCons.gridy=0;
			columnCons.gridwidth=1;
			columnCons.insets = new Insets(0, 0, 0, 0);
			columnCons.anchor = GridBagConstraints.CENTER;
			// gridx starts at 0 and is incremented before each header, so column 0 stays free for
			// the row numbers.
			if (addAngleField) {
				columnCons.gridx++;
				JLabel label = new JLabel("Position");
				columnPanel.add(label, columnCons);
			}
			columnCons.gridx++;
			JLabel label = new JLabel("Angle");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Delay");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Gain");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Pol");
			columnPanel.add(label, columnCons);

			//Start the boxes
			columnCons.gridy++;
			columnCons.anchor = GridBagConstraints.WEST;
			columnCons.insets = new Insets(0, 2, 0, 0);
			// Stacked boxes are listed from the highest index down, so the top row shows the last
			// box. With 3 boxes the rows read 3, 2, 1.
			for(int row=sub.getNumBoxes()-1; row >= 0;  row--){
				Box box = sub.getBox(row);
				columnCons.gridx=0;

				label = new JLabel(""+(row+1));
				columnPanel.add(label,columnCons);

				Angle boxAngle = box.getAngle();

				if (addAngleField) {
					JSpinner angle = null;
					SpinnerModel angleModel = new SpinnerNumberModel(new Double(0.0), new Double(-360.0),
							new Double(360.0), new Double(50.0));
					angle = new JSpinner(angleModel);
					angle.setPreferredSize(new Dimension(50, boxHeight));
					angle.setName("angle" + row); // for keeping track of events
					angle.addChangeListener(this);
					angle.setValue(boxAngle.getDisplayValue());
					// Box 0's position cannot be edited.
					if (row == 0) {
						angle.setEnabled(false);
					}

					if (row != 0) {
						angle.addChangeListener(this);
					}

					columnCons.gridx++;
					columnPanel.add(angle, columnCons);
					// Inserting at the front while walking down keeps list index equal to box
					// index, e.g. after rows 2, 1, 0 the list holds boxes 0, 1, 2.
					angles.add(0,angle);
				}

				JLabel vertAngle = null;
				vertAngle = new JLabel();
				// Two pixels shorter than the spinners beside it.
				vertAngle.setPreferredSize(new Dimension(50, boxHeight-2));

				vertAngle.setBorder(new LineBorder(Color.GRAY));
				vertAngle.setHorizontalAlignment(SwingConstants.RIGHT);
				
				// Shows the raw sum with no rounding, unlike the point-source table.
				vertAngle.setText("" + boxAngle.getSum());

				columnCons.gridx++;
				columnPanel.add(vertAngle, columnCons);

				vAngles.add(0, vertAngle);

				SpinnerModel delayModel = new SpinnerNumberModel(
						new Double(0.0),new Double(0.0),new Double(100000.0), new Double(0.1));
				JSpinner delay = new JSpinner(delayModel);
				delay.setPreferredSize( new Dimension(50,boxHeight));
				// The value is loaded before the listener is attached, so filling the table fires
				// no change event.
				delay.setValue(box.getDelay());
				delay.setName("delay"+row); // for keeping track of events
				delay.addChangeListener(this);

				columnCons.gridx++;
				columnPanel.add(delay,columnCons);
				delays.add(0,delay);

				SpinnerModel attModel = new SpinnerNumberModel(
						new Double(0.0),new Double(-100.0),new Double(100.0), new Double(1.0));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize( new Dimension(50,boxHeight));
				attenuation.setValue(box.getGain());
				attenuation.setName("attn"+row); // for keeping track of events
				attenuation.addChangeListener(this);
				atts.add(0,attenuation);

				columnCons.gridx++;
				columnPanel.add(attenuation,columnCons);

				columnCons.gridx++;
				JCheckBox polarity= new JCheckBox();
				polarity.setOpaque(false);
				polarity.setSelected(box.getPolarity());
				polarity.setName("polarity"+row);

				// The checkbox alone gets these insets. They are reset after the row so the next
				// row's cells use the normal ones.
				columnCons.insets = new Insets(1,1,0,0);
				columnPanel.add(polarity,columnCons);
				polarity.addActionListener(this);

				columnCons.gridy++;
				columnCons.insets = new Insets(0, 2, 0, 0);
			}
		}
		// construction for flown boxes
		else if(installationType.equalsIgnoreCase("Flown")){
			// Flown subs also allow T21 SUB to take a Position column, which Stack does not. Type
			// names match case-insensitively.
			Box topBox = sub.getBox(0);
			boolean addAngleField = false;
			if (topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("Y10 SUB")
					|| topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219")
					|| topBox.getType().equalsIgnoreCase("E 119")) {
				addAngleField = true;
			}

			//add title for list of channels
			columnCons.gridx = 0;
			columnCons.gridy = 0;
			columnCons.gridwidth = 1;
			columnCons.insets = new Insets(0, 0, 0, 0);
			columnCons.anchor = GridBagConstraints.CENTER;
			if (addAngleField) {
				columnCons.gridx++;
				JLabel label = new JLabel("Position");
				columnPanel.add(label, columnCons);
			}
			columnCons.gridx++;
			JLabel label = new JLabel("Angle");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Delay");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Gain");
			columnPanel.add(label, columnCons);
			columnCons.gridx++;
			label = new JLabel("Pol");
			columnPanel.add(label, columnCons);


			//Start the boxes
			columnCons.gridy++;
			columnCons.anchor = GridBagConstraints.WEST;
			columnCons.insets = new Insets(0, 2, 0, 0);
			// Flown boxes are listed top to bottom by index, so appending keeps list index equal
			// to box index.
			for(int i=0; i<sub.getNumBoxes();i++){
				Box box = sub.getBox(i);
				columnCons.gridx=0;
				label = new JLabel(""+(i+1));
				columnPanel.add(label,columnCons);

				Angle boxAngle = box.getAngle();

				if (addAngleField) {
					JSpinner angle = null;
					SpinnerModel angleModel = new SpinnerNumberModel(new Double(0.0), new Double(-360.0),
							new Double(360.0), new Double(50.0));
					angle = new JSpinner(angleModel);
					angle.setPreferredSize(new Dimension(50, boxHeight));
					angle.setName("angle" + i); // for keeping track of events
					angle.setValue(boxAngle.getDisplayValue());
					if (i == 0) {
						angle.setEnabled(false);
					}

					// Only boxes after the first react to angle changes, matching the disabled
					// spinner for box 0.
					if (i != 0) {
						angle.addChangeListener(this);
					}

					columnCons.gridx++;
					columnPanel.add(angle, columnCons);
					angles.add(angle);
				}


				JLabel vertAngle = null;
				vertAngle = new JLabel();
				vertAngle.setPreferredSize(new Dimension(50, boxHeight - 2));
				vertAngle.setBorder(new LineBorder(Color.GRAY));
				vertAngle.setHorizontalAlignment(SwingConstants.RIGHT);

				vertAngle.setText("" + boxAngle.getSum());

				columnCons.gridx++;
				columnPanel.add(vertAngle, columnCons);

				vAngles.add(vertAngle);

				SpinnerModel delayModel = new SpinnerNumberModel(
						new Double(0.0),new Double(0.0),new Double(100000.0), new Double(0.1));
				JSpinner delay = new JSpinner(delayModel);
				delay.setPreferredSize( new Dimension(50,boxHeight));
				delay.setValue(box.getDelay());
				delay.setName("delay"+i); // for keeping track of events
				delay.addChangeListener(this);

				columnCons.gridx++;
				columnPanel.add(delay,columnCons);
				delays.add(delay);

				SpinnerModel attModel = new SpinnerNumberModel(
						new Double(0.0),new Double(-100.0),new Double(100.0), new Double(1.0));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize( new Dimension(50,boxHeight));
				attenuation.setValue(box.getGain());
				attenuation.setName("attn"+i); // for keeping track of events
				attenuation.addChangeListener(this);
				atts.add(attenuation);


				columnCons.gridx++;
				columnPanel.add(attenuation,columnCons);


				columnCons.gridx++;
				JCheckBox polarity= new JCheckBox();
				polarity.setOpaque(false);
				polarity.setSelected(box.getPolarity());
				polarity.setName("polarity"+i);

				columnCons.insets = new Insets(1,1,0,0);
				columnPanel.add(polarity,columnCons);
				polarity.addActionListener(this);

				columnCons.gridy++;
				columnCons.insets = new Insets(0, 2, 0, 0);
			}
		}
		return columnPanel;
	}

	/**
	 * Creates the part of the panel for changing a point-source
	 * @param point the point-source cabinet to show
	 */
	public DesignCabinetTablePanel(Point point) {

		//initialize
		setOpaque(false);
		setLayout(new BorderLayout());
		
		tablePanel.removeAll();
		selectedCabinet = point;
		initVariables(point);

		// -- Create Table --
		tablePanel.setOpaque(false);

		// A few useful variables
		GridBagConstraints cons = new GridBagConstraints();

		//add the top panel for Reference Location
		cons.gridx=0;
		cons.gridy=0;
		// 0 is GridBagConstraints.REMAINDER, so the reference-location panel spans the rest of its
		// row.
		cons.gridwidth=0;
		tablePanel.add(getRefLocPanel(),cons);

		//add titles for list of channels
		cons.gridx=1;
		cons.gridy=1;
		cons.gridwidth=1;
		cons.insets = new Insets(5, 0, 5, 0);
		cons.anchor = GridBagConstraints.CENTER;
		JLabel label = new JLabel("Box Type");
		tablePanel.add(label,cons);
		
		cons.gridx=2;
		cons.gridy=1;
		cons.gridwidth=1;
		cons.insets = new Insets(5, 2, 5, 0);
		label = new JLabel("Preset");
		tablePanel.add(label,cons);
		
		cons.gridx=3;
		cons.gridy=1;
		cons.gridwidth=1;
		cons.insets = new Insets(5, 2, 5, 0);
		label = new JLabel("Position");
		tablePanel.add(label,cons);
		
		cons.gridx=4;
		cons.gridy=1;
		cons.gridwidth=1;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("    Angle");
		tablePanel.add(label,cons);


		// -- Populate table with box information

		cons.gridx=0;
		cons.gridy=2;
		cons.insets = new Insets(0,0,0,0);			

		Box box = point.getBox();
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(false);
		label = new JLabel("1");
		panel.add(label);
		tablePanel.add(panel,cons);
			
		cons.insets = new Insets(0,2,0,0);
		
		cons.gridx=1;
		//boxtype drop down box
		Object[] boxTypeList = BoxType.pointTypes.toArray();
		JComboBox type= new JComboBox(boxTypeList);

		type.setPreferredSize(new Dimension(90,boxHeight));
		type.setName("PointBoxType");
		// The selection is set before the listener is added, so building the panel fires no item
		// event.
		type.setSelectedItem(box.getType());
		type.addItemListener(this);	
		tablePanel.add(type,cons);
		// Taken from the first box-type combo box after it is created.
		defaultBackground = type.getBackground();
		boxTypes.add(type);

		// The preset choices depend on the current box type, so this combo box is built after the
		// type is known.
		JComboBox preset = new JComboBox(BoxType.getPresets(box.getType()));
		preset.setPreferredSize(new Dimension(55,boxHeight));
		preset.setName("PointPreset"); // for keeping track of events
		preset.setSelectedItem(box.getPreset());
		preset.addItemListener(this);
		presets.add(preset);

		cons.gridx++;
		tablePanel.add(preset,cons);


		//Angle JSpinner
		SpinnerModel angleModel = new SpinnerNumberModel(new Double(0.0), new Double(-360.0),new Double(360.0), new Double(50.0));
		JSpinner angle = new JSpinner(angleModel);
		angle.setPreferredSize( new Dimension(50,boxHeight));      		

		Angle angleVal = box.getAngle();
		double displayVal = angleVal.getDisplayValue();
		double sum = angleVal.getSum();
		angleModel.setValue(new Double(displayVal));
		// A point source has one box, so its position is shown but cannot be edited, and it has no
		// listener.
		angle.setEnabled(false);
		angles.add(angle);

		cons.gridx++;
		tablePanel.add(angle,cons);

		JLabel vAngle = new JLabel();
		vAngle.setPreferredSize(new Dimension(50, boxHeight-2));
		vAngle.setBorder(new LineBorder(Color.GRAY));
		vAngle.setHorizontalAlignment(SwingConstants.RIGHT);	

		// The trailing space keeps the right-aligned number clear of the border.
		vAngle.setText(twoDForm.format(sum) + " ");
		vAngles.add(vAngle);

		cons.gridx++;
		tablePanel.add(vAngle,cons);
		add(tablePanel,BorderLayout.NORTH);

	}

	// Drops trailing zeros and keeps at most two decimals, e.g. 3.14159 shows as "3.14" and 5.0 as

   // Static, so every panel shares this one checkbox. Adding it to a new table removes it from the

   // installationType must be non-null. A type other than "Stack" or "Flown" leaves the table

   // empty, but the panel still registers as a box-select listener.
   public DesignCabinetTablePanel(YArray yArray) {

		setOpaque(false);
		setLayout(new BorderLayout());
		this.selectedCabinet = yArray;
		
		tablePanel.setOpaque(false);
      initVariables(yArray);		
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label;
		
		List<Box> boxList = yArray.getBoxes();
		String installationType = yArray.getInstallationType();
      
		// Stack builds its rows from the last box to the first, so the last box sits on top.
		if (installationType.equalsIgnoreCase("Stack")) {
			cons.gridx = 1 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			cons.anchor = GridBagConstraints.CENTER;
			label = new JLabel("Box Type");
			tablePanel.add(label,cons);

			cons.gridx = 2 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Preset");
			tablePanel.add(label,cons);

			cons.gridx = 3 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Position");
			tablePanel.add(label,cons);

			cons.gridx = 4 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			label = new JLabel("Angle");
			tablePanel.add(label,cons);

			cons.gridx = 5 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			label = new JLabel("Gain");
			tablePanel.add(label,cons);

			cons.gridx = 0;
			cons.gridy = 1;
			cons.insets = new Insets(0,0,0,0);
			cons.anchor = GridBagConstraints.WEST;
			// Labels count down, e.g. 4 boxes read 4,3,2,1 from top to bottom, matching the
			// reversed rows.
			for (int num=boxList.size();num >= 1;num--){
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				panel.setOpaque(false);
				label = new JLabel(""+num);
				panel.add(label);
				tablePanel.add(panel,cons);
				cons.gridy++;
			}
			cons.gridy = 1;
			cons.insets = new Insets(0,2,0,0);
			for (int row = boxList.size() -1; row >= 0; row--) {

				Box box = boxList.get(row);
				cons.gridx = 1;
				Object[] boxTypeList = BoxType.lineSourceTypes.toArray();
				JComboBox type = new JComboBox(boxTypeList);

				type.setPreferredSize(new Dimension(85,boxHeight));
				type.setName("type"+row);
				type.setSelectedItem(box.getType());
				type.addItemListener(this);
				tablePanel.add(type,cons);
            // Row 0 is the last row built here, so the captured background belongs to the bottom
            // row.
            if (row == 0){ defaultBackground = type.getBackground();}
				// Inserting at index 0 while iterating downward keeps boxTypes.get(i) paired with
				// boxList.get(i). presets, angles, vAngles and atts follow the same rule.
				boxTypes.add(0,type);

				JComboBox preset = new JComboBox(BoxType.getPresets(box.getType()));
				preset.setPreferredSize(new Dimension(55,boxHeight));
				preset.setName("preset"+row);
				preset.setSelectedItem(box.getPreset());
				preset.addItemListener(this);
				presets.add(0,preset);
				cons.gridx++;
				tablePanel.add(preset,cons);

				// Starts at 0 within ±360 with a step of 50, then takes the box's display value.
				SpinnerModel angleModel =
				new SpinnerNumberModel(new Double(0), new Double(-360), new Double(360), new Double(50));
				JSpinner angle = new JSpinner(angleModel);
				angle.setPreferredSize(new Dimension(50,boxHeight));
				angle.setName("angle"+row);
				Angle angleVal  = box.getAngle();
				double displayVal = angleVal.getDisplayValue();
				double sum = angleVal.getSum();
				angleModel.setValue(new Double(displayVal));
				angle.addChangeListener(this);
				JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor)angle.getEditor();
				// The editor field gets the same name as its spinner, so focus and key events can
				// be mapped back to the row.
				ed.getTextField().setName("angle"+row);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addFocusListener(this);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addMouseListener( new MouseAdapter() {
					@SuppressWarnings("synthetic-access")
               @Override
		         public void mousePressed(MouseEvent e) {

					// Redraws the selected cabinet first. Focus is requested later through
					// invokeLater so the request runs after the current mouse event has been
					// handled.
					if(selectedCabinet!=null){				
						MsgHandler.getHandler().drawCabinet(selectedCabinet);
						JFormattedTextField spinnerText = (JFormattedTextField)e.getSource();
						SwingUtilities.invokeLater(new Runnable() {
							public void run()  { spinnerText.requestFocusInWindow(); }
						}); 
					}
				}
				});

				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addKeyListener(this);

				angles.add(0,angle);
				cons.gridx++;
				tablePanel.add(angle,cons);
				// This local label shadows the vAngle spinner field inside the loop. The editor
				// classes below use the field, not these labels.
				JLabel vAngle = new JLabel();
				vAngle.setPreferredSize(new Dimension(50,boxHeight-2));
				vAngle.setBorder(new LineBorder(Color.GRAY));
				vAngle.setHorizontalAlignment(JLabel.RIGHT);
				// Shows the summed angle. The trailing space keeps the digits off the right
				// border.
				vAngle.setText(twoDForm.format(sum)+" ");
				vAngles.add(0,vAngle);
				cons.gridx++;
				tablePanel.add(vAngle,cons);

				// Gain is limited to -100..100 in steps of 1 and starts at the box's current gain.
				SpinnerModel attModel =
				new SpinnerNumberModel(box.getGain(), new Double(-100), new Double(100), new Double(1));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize(new Dimension(50,boxHeight));
				attenuation.setName("attn"+row);
				attenuation.addChangeListener(this);
				atts.add(0,attenuation);
				cons.gridx++;
				tablePanel.add(attenuation,cons);
				cons.gridy++;
				// The first box's angle cannot be edited.
				if (row == 0) angle.setEnabled(false);
			}
			cons.gridx = 0;
			cons.gridy++;				
			cons.insets = new Insets(5,0,0,0);
			cons.anchor = GridBagConstraints.CENTER;
			// The reference-location panel and keepTop span every column below the box rows.
			cons.gridwidth=GridBagConstraints.REMAINDER;
			tablePanel.add(getRefLocPanel(),cons);	

			cons.gridx = 0;
			cons.gridy++;				
			tablePanel.add(keepTop,cons);	
			keepTop.setOpaque(false);
		}else if (installationType.equalsIgnoreCase("Flown")){


			// Flown puts the reference-location panel above the headers, so the headers take grid
			// row 1 and the boxes start at row 2.
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth=GridBagConstraints.REMAINDER;
			tablePanel.add(getRefLocPanel(),cons);	

			cons.gridx = 1 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			cons.anchor = GridBagConstraints.CENTER;
			label = new JLabel("Box Type");
			tablePanel.add(label,cons);

			cons.gridx = 2 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Preset");
			tablePanel.add(label,cons);

			cons.gridx = 3 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Position");
			tablePanel.add(label,cons);

			cons.gridx = 4 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			label = new JLabel("Angle");
			tablePanel.add(label,cons);

			cons.gridx = 5 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			label = new JLabel("Gain");
			tablePanel.add(label,cons);

			cons.gridx = 0;
			cons.gridy = 2;
			cons.insets = new Insets(0,0,0,0);
			cons.anchor = GridBagConstraints.WEST;
			// Flown numbers boxes 1..n from top to bottom, in list order.
			for (int num=1;num<=boxList.size();num++){
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				panel.setOpaque(false);
				label = new JLabel(""+num);
				panel.add(label);
				tablePanel.add(panel,cons);
				cons.gridy++;
			}
			cons.gridy = 2;
			cons.insets = new Insets(0,2,0,0);
			for (int row = 0; row < boxList.size(); row++) {
				Box box = boxList.get(row);
				cons.gridx = 1;

				Object[] boxTypeList = BoxType.lineSourceTypes.toArray();
				JComboBox type = new JComboBox(boxTypeList);
				// Flown offers every line-source type except "A 218". Stack keeps it.
				type.removeItem("A 218");

				type.setPreferredSize(new Dimension(85,boxHeight));
				type.setName("type"+row);
				type.setSelectedItem(box.getType());
				type.addItemListener(this);
				tablePanel.add(type,cons);
            if (row == 0){ defaultBackground = type.getBackground();}

				// Appending in ascending order keeps list index equal to box index.
				boxTypes.add(type);

				JComboBox preset = new JComboBox(BoxType.getPresets(box.getType()));
				preset.setPreferredSize(new Dimension(55,boxHeight));
				preset.setName("preset"+row);
				preset.setSelectedItem(box.getPreset());
				preset.addItemListener(this);
				presets.add(preset);
				cons.gridx++;
				tablePanel.add(preset,cons);

				SpinnerModel angleModel =
					new SpinnerNumberModel(new Double(0), new Double(-360), new Double(360), new Double(50));
				JSpinner angle = new JSpinner(angleModel);
				angle.setPreferredSize(new Dimension(50,boxHeight));
				angle.setName("angle"+row);
				Angle angleVal  = box.getAngle();
				double displayVal = angleVal.getDisplayValue();
				double sum = angleVal.getSum();
				angleModel.setValue(new Double(displayVal));
				angle.addChangeListener(this);
				JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor)angle.getEditor();
				ed.getTextField().setName("angle"+row);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addFocusListener(this);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addKeyListener(this);

				angles.add(angle);
				cons.gridx++;
				tablePanel.add(angle,cons);
				JLabel vAngle = new JLabel();
				vAngle.setPreferredSize(new Dimension(50,boxHeight-2));
				vAngle.setBorder(new LineBorder(Color.GRAY));
				vAngle.setHorizontalAlignment(JLabel.RIGHT);
				vAngle.setText(twoDForm.format(sum)+" ");
				vAngles.add(vAngle);
				cons.gridx++;
				tablePanel.add(vAngle,cons);

				SpinnerModel attModel =
				new SpinnerNumberModel(box.getGain(), new Double(-100), new Double(100), new Double(1));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize(new Dimension(50,boxHeight));
				attenuation.setName("attn"+row);
				attenuation.addChangeListener(this);
				atts.add(attenuation);
				cons.gridx++;
				tablePanel.add(attenuation,cons);
				cons.gridy++;
				if (row == 0) angle.setEnabled(false);
			}
		}

		add(tablePanel,BorderLayout.NORTH);		

		// Registered only after all lists are filled, so a selection event always finds complete
		// rows.
		MsgHandler.getHandler().addBoxSelectListener(this);
		
	}

	// Text editor for the vAngle spinner. Text containing ':' or ',' goes through

	// replaceCommaAndColon, and anything else through parseDoubleExpression.
	class VAngleEditor extends JTextField implements FocusListener, ActionListener{
		public VAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			// If the spinner is unset or holds a non-Double value, the exception is swallowed and
			// the field starts empty.
			Double val = null;
			try{
				val = (Double) vAngle.getValue();
				this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		/**
		 * Leaving the field commits the same way as Enter. Text that fails to parse is ignored and
		 * the spinner keeps its value.
		 */
		public void focusLost (FocusEvent e){

			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				vAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				vAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
	}

	// Same parsing and commit rules as VAngleEditor, applied to the hAngle spinner.
	class HAngleEditor extends JTextField implements FocusListener, ActionListener{
		public HAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			Double val = null;
			try{
				val = (Double) hAngle.getValue();
				this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		public void focusLost (FocusEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				hAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				hAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
	}

	// Unlike the other editors, this one uses the locale's decimal separator and rejects

	// out-of-range values.
	class SAngleEditor extends JTextField implements FocusListener, ActionListener{
		public SAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			Double val = null;
			try{val = (Double) sAngle.getValue();
			this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		public void focusLost (FocusEvent e){
			String strVal = this.getText().trim();
			try{
				// If the separator lookup fails, a '.' decimal point is assumed.
				boolean isCommaDecimalSeparator =false;
				try{
					Locale locale = this.getLocale();
					DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
					char decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
					if(decimalSeparator==',') isCommaDecimalSeparator = true;
				}catch(Exception ex){}
				
				// With a comma decimal separator, '.' or ':' marks the text for
				// replaceCommaAndColon. Otherwise ',' or ':' does, and plain text is evaluated
				// with Util.eval.
				if(isCommaDecimalSeparator){
					if(strVal.contains(":")||strVal.contains(".")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}else {
					if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}
				
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				SpinnerNumberModel model = (SpinnerNumberModel) sAngle.getModel();
				// A value outside the spinner bounds is not applied, and the text reverts to the
				// current value at two-decimal precision.
				if(dVal >=(Double)model.getMinimum() && dVal <=(Double)model.getMaximum()){
					sAngle.setValue(new Double(dVal));	
				}else{
					Double val = (Double) sAngle.getValue();
					this.setText(""+Util.getTwoPrecision(val.doubleValue()));		
				}
			}catch(Exception ex){						
			}
		}
		/**
		 * Enter follows the same path as focusLost, so either one commits the entry.
		 */
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				boolean isCommaDecimalSeparator =false;
				try{
					Locale locale = this.getLocale();
					DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
					char decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
					if(decimalSeparator==',') isCommaDecimalSeparator = true;
				}catch(Exception ex){}
				
				if(isCommaDecimalSeparator){
					if(strVal.contains(":")||strVal.contains(".")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}else {
					if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}				
				
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				SpinnerNumberModel model = (SpinnerNumberModel) sAngle.getModel();
				if(dVal >=(Double)model.getMinimum() && dVal <=(Double)model.getMaximum()){
					sAngle.setValue(new Double(dVal));	
				}else{
					Double val = (Double) sAngle.getValue();
					this.setText(""+Util.getTwoPrecision(val.doubleValue()));		
				}
	
			}catch(Exception ex){						
			}			

		}

	}

	/**
	 * Editor for the x coordinate spinner. Text containing ':' or ',' is
	 * converted by Util.replaceCommaAndColon, other text is evaluated as an
	 * expression by Util.parseDoubleExpression.
	 */
	class XCoordEditor extends JTextField implements FocusListener, ActionListener {

		public XCoordEditor() {
			super();
			setHorizontalAlignment(RIGHT);
			try {
				// xCoord must already be assigned before this editor is built, as initVariables
				// does. Otherwise the exception is swallowed and the field starts empty.
				Double val = (Double) xCoord.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}
			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		/**
		 * Focus loss and Enter both commit the text. Text that cannot be parsed is ignored, and
		 * the spinner keeps its last value.
		 */
		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					// SpinnerNumberModel.setValue does not clamp, so typed values can fall outside
					// the -10000..10000 bounds that the arrows respect. A changed value fires
					// stateChanged on this panel.
					xCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					xCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}
	}

	/**
	 * Editor for the y coordinate spinner. Text containing ':' or ',' is
	 * converted by Util.replaceCommaAndColon, other text is evaluated as an
	 * expression by Util.parseDoubleExpression.
	 */
	class YCoordEditor extends JTextField implements FocusListener, ActionListener {

		public YCoordEditor() {
			super();
			setHorizontalAlignment(RIGHT);
			try {
				Double val = (Double) yCoord.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}
			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					yCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					yCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}
	}

	/**
	 * Editor for the z coordinate spinner. Text containing ':' or ',' is
	 * converted by Util.replaceCommaAndColon, other text is evaluated as an
	 * expression by Util.parseDoubleExpression.
	 */
	class ZCoordEditor extends JTextField implements FocusListener, ActionListener {

		public ZCoordEditor() {
			super();
			setHorizontalAlignment(RIGHT);
			try {
				Double val = (Double) zCoord.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}
			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					zCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				if (strVal.contains(":") || strVal.contains(",")) {
					strVal = Util.replaceCommaAndColon(strVal);
				} else {
					strVal = Util.parseDoubleExpression(strVal);
				}
				{
					double dVal = 0d;
					dVal = Double.parseDouble(strVal);
					zCoord.setValue(new Double(dVal));
				}
			} catch (Exception ex) {
			}
			;
		}
	}

	/**
	 * Enable the zCoord spinner.
	 */
	public void enableZCoord() {
		zCoord.setEnabled(true);
	}

	/**
	 * Disable the zCoord spinner.
	 */
	public void disableZCoord() {
		zCoord.setEnabled(false);
	}

	/**
	 * Initialize all the coordinate and angle spinners.
	 * 
	 * @param cabinet
	 */
	public void initVariables(Cabinet cabinet) {
		String installationType = cabinet.getInstallationType();
		ReferenceLocation rl = cabinet.getReferenceLocation();

		// Initialize position spinners
		SpinnerModel coordModel = new SpinnerNumberModel(rl.getX(), new Double(-10000d), new Double(10000d),
				new Double(.1d));
		// initVariables replaces every spinner on each call, so getRefLocPanel must be called
		// afterward to show the new ones.
		xCoord = new JSpinner(coordModel);
		xCoord.setName("XCoord");
		xCoord.setEditor(new XCoordEditor());
		xCoord.addChangeListener(this);
		xCoord.setPreferredSize(new Dimension(67, boxHeight));

		coordModel = new SpinnerNumberModel(rl.getY(), new Double(-10000d), new Double(10000d), new Double(.1d));
		yCoord = new JSpinner(coordModel);
		yCoord.setName("YCoord");
		yCoord.setEditor(new YCoordEditor());
		yCoord.addChangeListener(this);
		yCoord.setPreferredSize(new Dimension(67, boxHeight));

		coordModel = new SpinnerNumberModel(rl.getZ(), new Double(-10000d), new Double(10000d), new Double(.1d));
		zCoord = new JSpinner(coordModel);
		zCoord.setName("ZCoord");
		zCoord.setEditor(new ZCoordEditor());
		zCoord.addChangeListener(this);
		zCoord.setPreferredSize(new Dimension(67, boxHeight));

		// The z spinner is still built so that getRefLocPanel can place it, but a cabinet whose
		// bottom is fixed cannot edit it.
		if (cabinet.isZBottomFixed()) {
			zCoord.setEnabled(false);
		}

		// Define vertical angle spinner
		SpinnerModel angleModel = new SpinnerNumberModel(rl.getVAngle(), new Double(-360d), new Double(360d),
				new Double(FRAME_ANGLE_INCREMENT));
		// The step is read from FRAME_ANGLE_INCREMENT when the spinner is built. Changing the
		// static later affects only spinners created afterward.
		vAngle = new JSpinner(angleModel);
		vAngle.setPreferredSize(new Dimension(50, boxHeight));
		vAngle.setName("VAngle");
		vAngle.setEditor(new VAngleEditor());
		vAngle.addChangeListener(this);
		((VAngleEditor) vAngle.getEditor()).setName("VAngleStepSize");
		((VAngleEditor) vAngle.getEditor()).addKeyListener(this);

		// Define horizontal angle spinner
		angleModel = new SpinnerNumberModel(rl.getHAngle(), new Double(-360d), new Double(360d),
				new Double(FRAME_ANGLE_INCREMENT));
		hAngle = new JSpinner(angleModel);
		hAngle.setName("HAngle");
		hAngle.setEditor(new HAngleEditor());
		hAngle.addChangeListener(this);
		hAngle.setPreferredSize(new Dimension(50, boxHeight));
		((HAngleEditor) hAngle.getEditor()).setName("HAngleStepSize");
		((HAngleEditor) hAngle.getEditor()).addKeyListener(this);

		// Define the frame name editor
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			// The frame list is keyed by the installation type and the type of box 0, so the array
			// must hold at least one box.
			Box topBox = yArray.getBoxes().get(0);

			// Names depend on both installationType and the top box type, so cabinets of different
			// types get different lists.
			frameCombo = new JComboBox(Frames.getFrames().getFrameNames(installationType, topBox.getType()));
			frameCombo.setPreferredSize(new Dimension(227, boxHeight));
			frameCombo.setName("FrameName");
			Frame frame = yArray.getFrame();
			// With no frame, the combo keeps its default selection, which is the first name if the
			// list is not empty.
			if (frame != null)
				frameCombo.setSelectedItem(frame.getName());
			// The listener is added after setSelectedItem, so choosing the cabinet's stored frame
			// here does not fire frameNameActionListener.
			frameCombo.addActionListener(frameNameActionListener);
		} else if (cabinet instanceof Point) {
			Box box = ((Point) cabinet).getBox();
			frameCombo = new JComboBox(Frames.getFrames().getFrameNames(installationType, box.getType()));
			frameCombo.setPreferredSize(new Dimension(227, boxHeight));

			// Define the stackAngle editor
			angleModel = new SpinnerNumberModel(rl.getSAngle(), new Double(-180d), new Double(180d),
					new Double(FRAME_ANGLE_INCREMENT));
			// Stack angle ranges from -180..180 for a Point but only -90..90 for a stacked Sub.
			sAngle = new JSpinner(angleModel);
			sAngle.setName("SAngle");
			sAngle.setEditor(new SAngleEditor());
			sAngle.addChangeListener(this);
			sAngle.setPreferredSize(new Dimension(50, boxHeight));
			((SAngleEditor) sAngle.getEditor()).setName("SAngleStepSize");
			((SAngleEditor) sAngle.getEditor()).addKeyListener(this);
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			Box topBox = sub.getBoxes().get(0);

			frameCombo = new JComboBox(Frames.getFrames().getFrameNames(installationType, topBox.getType()));
			frameCombo.setPreferredSize(new Dimension(227, boxHeight));
			frameCombo.setName("FrameName");
			Frame frame = sub.getFrame();
			if (frame != null)
				frameCombo.setSelectedItem(frame.getName());
			frameCombo.addActionListener(frameNameActionListener);

			// Only a Sub installed as "Stack" gets an sAngle spinner; the comparison here ignores
			// case.
			if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				// Define the stackAngle editor
				angleModel = new SpinnerNumberModel(rl.getSAngle(), new Double(-90d), new Double(90d),
						new Double(FRAME_ANGLE_INCREMENT));
				sAngle = new JSpinner(angleModel);
				sAngle.setName("SAngle");
				sAngle.setEditor(new SAngleEditor());
				sAngle.addChangeListener(this);
				sAngle.setPreferredSize(new Dimension(50, boxHeight));
				((SAngleEditor) sAngle.getEditor()).setName("SAngleStepSize");
				((SAngleEditor) sAngle.getEditor()).addKeyListener(this);
			}
		}
	}

	// Put all the spinners and the labels in one panel
	public JPanel getRefLocPanel() {
		JLabel label;
		GridBagConstraints cons2 = null;
		JPanel northPanel = new JPanel(new GridBagLayout());
		northPanel.setOpaque(false);

		// Add frame label and frame combo box
		cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.insets = new Insets(0, 0, 0, 2);
		cons2.anchor = GridBagConstraints.WEST;
		label = new JLabel("f");
		label.setFont(dimFont);
		northPanel.add(label, cons2);
		cons2.gridx = 1;
		cons2.gridy = 0;
		// The combo spans columns 1-5, so it sits above the x, y and z spinners in row 1.
		// gridwidth is reset to 1 before the next component.
		cons2.gridwidth = 5;
		cons2.insets = new Insets(0, 0, 0, 0);
		cons2.anchor = GridBagConstraints.EAST;
		northPanel.add(frameCombo, cons2);

		label = new JLabel("h");
		label.setFont(dimFont);
		cons2.gridx = 6;
		cons2.gridwidth = 1;
		cons2.insets = new Insets(0, 5, 0, 2);
		// anchor stays WEST for every later component, because cons2 is reused.
		cons2.anchor = GridBagConstraints.WEST;
		northPanel.add(label, cons2);
		cons2.gridx = 7;
		cons2.insets = new Insets(0, 0, 0, 0);
		northPanel.add(hAngle, cons2);

		// Row 1 holds x, y and z in columns 0-5 and v in columns 6-7, under the f and h entries of
		// row 0.
		cons2.gridx = 0;
		cons2.gridy = 1;
		cons2.insets = new Insets(0, 0, 0, 2);
		label = new JLabel("x");
		label.setFont(dimFont);
		northPanel.add(label, cons2);
		cons2.gridx = 1;
		cons2.insets = new Insets(0, 0, 0, 0);
		northPanel.add(xCoord, cons2);

		label = new JLabel("y");
		label.setFont(dimFont);
		cons2.gridx = 2;
		cons2.insets = new Insets(0, 5, 0, 2);
		northPanel.add(label, cons2);
		cons2.insets = new Insets(0, 0, 0, 0);
		cons2.gridx = 3;
		northPanel.add(yCoord, cons2);

		label = new JLabel("z");
		label.setFont(dimFont);
		cons2.gridx = 4;
		cons2.insets = new Insets(0, 5, 0, 2);
		northPanel.add(label, cons2);
		cons2.insets = new Insets(0, 0, 0, 0);
		cons2.gridx = 5;
		northPanel.add(zCoord, cons2);

		label = new JLabel("v");
		label.setFont(dimFont);
		cons2.gridx = 6;
		cons2.insets = new Insets(0, 5, 0, 2);
		northPanel.add(label, cons2);
		cons2.insets = new Insets(0, 0, 0, 0);
		cons2.gridx = 7;
		northPanel.add(vAngle, cons2);

		// The s spinner goes in row 0, columns 8-9, and appears only when selectedCabinet has been
		// set.
		if (selectedCabinet != null) {
			if ((selectedCabinet instanceof Sub && selectedCabinet.getInstallationType().equals("Stack"))
					|| selectedCabinet instanceof Point) {
				label = new JLabel("s");
				label.setFont(dimFont);
				cons2.gridx = 8;
				cons2.gridy = 0;
				cons2.gridwidth = 1;
				cons2.insets = new Insets(0, 5, 0, 2);
				cons2.anchor = GridBagConstraints.WEST;
				northPanel.add(label, cons2);
				cons2.gridx = 9;
				cons2.insets = new Insets(0, 0, 0, 0);
				northPanel.add(sAngle, cons2);
			} else if (selectedCabinet instanceof SubArray) {
				SubArray subArray = (SubArray) selectedCabinet;
				Sub sub = subArray.getSelectedSub();
				// getSelectedSub must return a Sub here. Its installation type, not the
				// SubArray's, decides whether s is shown.
				if (sub.getInstallationType().equals("Stack")) {
					label = new JLabel("s");
					label.setFont(dimFont);
					cons2.gridx = 8;
					cons2.gridy = 0;
					cons2.gridwidth = 1;
					cons2.insets = new Insets(0, 5, 0, 2);
					cons2.anchor = GridBagConstraints.WEST;
					northPanel.add(label, cons2);
					cons2.gridx = 9;
					cons2.insets = new Insets(0, 0, 0, 0);
					northPanel.add(sAngle, cons2);
				}
			}

		}
		return northPanel;
	}

	/**
	 * Update the Polarity of the selected box. Also update all
	 * mirrors/symmetry cabinets
	 * 
	 * @param sub
	 * @param iBoxIdx
	 * @param val
	 */
	public void updateCabinetBoxPolarity(Sub sub, int iBoxIdx, boolean val) {
		// Up to seven Subs take the same polarity at the same box index: sub, three along the
		// mirror chain and three along the symmetry chain.
		Box box = sub.getBoxes().get(iBoxIdx);
		box.setPolarity(val);

		updateCabinetPolarity(sub, val);

		// Process mirror
		if (sub.hasMirror()) {
			Sub m = (Sub) sub.getMirror();
			box = m.getBoxes().get(iBoxIdx);
			box.setPolarity(val);

			updateCabinetPolarity(m, val);

			// Adjust polarity of symmetry of mirror
			if (m.hasSymmetry()) {
				// The chain mirror, then symmetry of mirror, then mirror of that; iBoxIdx must be
				// a valid index in every Sub reached, or get throws.
				Sub ms = (Sub) m.getSymmetry();
				box = ms.getBoxes().get(iBoxIdx);
				box.setPolarity(val);

				updateCabinetPolarity(ms, val);

				// Adjust polarity of mirror of symmetry of mirror
				if (ms.hasMirror()) {
					Sub msm = (Sub) ms.getMirror();
					box = msm.getBoxes().get(iBoxIdx);
					box.setPolarity(val);

					updateCabinetPolarity(msm, val);
				}

			}
		}

		// Process symmetry
		if (sub.hasSymmetry()) {
			Sub s = (Sub) sub.getSymmetry();
			box = s.getBoxes().get(iBoxIdx);
			box.setPolarity(val);

			updateCabinetPolarity(s, val);

			// Adjust polarity of mirror of symmetry
			if (s.hasMirror()) {
				Sub sm = (Sub) s.getMirror();
				box = sm.getBoxes().get(iBoxIdx);
				box.setPolarity(val);

				updateCabinetPolarity(sm, val);

				// Adjust polarity of symmetry of mirror of symmetry
				if (sm.hasSymmetry()) {
					Sub sms = (Sub) sm.getSymmetry();
					box = sms.getBoxes().get(iBoxIdx);
					box.setPolarity(val);

					updateCabinetPolarity(sms, val);
				}

			}
		}
	}

	/**
	 * Same rule as updateCabinetPolarity, but the config panel is also given the SubArray.
	 */
	public void updateCabinetPolarityMirrors(SubArray subArray, Sub sub, boolean val) {
		if (val) {
			// determine if all boxes have positive polarity
			boolean allBoxPolarity = true;
			List<Box> boxList = sub.getBoxes();
			for (Box box : boxList) {
				if (box.getPolarity() == false)
					allBoxPolarity = false;
			}
			if (allBoxPolarity) {
				sub.setPolarity(true);
				MsgHandler.getHandler().getCabinetConfigPanel().updateCabinetPolarityMirrors(subArray, sub);

			}
		} else {
			sub.setPolarity(false);
			MsgHandler.getHandler().getCabinetConfigPanel().updateCabinetPolarityMirrors(subArray, sub);

		}
	}

	/**
	 * The Sub's own polarity follows its boxes. Setting a box false always makes the Sub false,
	 * but setting one true makes the Sub true only when every box is true. Otherwise the Sub keeps
	 * its old polarity and the config panel is not notified. An empty box list counts as all true.
	 */
	public void updateCabinetPolarity(Sub sub, boolean val) {
		if (val) {
			// determine if all boxes have positive polarity
			boolean allBoxPolarity = true;
			List<Box> boxList = sub.getBoxes();
			for (Box box : boxList) {
				if (box.getPolarity() == false)
					allBoxPolarity = false;
			}
			if (allBoxPolarity) {
				sub.setPolarity(true);
				MsgHandler.getHandler().getCabinetConfigPanel().updateCabinetPolarity(sub);
			}
		} else {
			sub.setPolarity(false);
			MsgHandler.getHandler().getCabinetConfigPanel().updateCabinetPolarity(sub);
		}
	}

	/**
	 * Highlights the focused angle field and points the distribution, SPL and cross-section views
	 * at that box.
	 */
	public void focusGained(FocusEvent e){
		Object obj=e.getSource();
		// The exact class name is compared, so only a plain JFormattedTextField passes, not a
		// subclass.
		if(!obj.getClass().getName().equalsIgnoreCase("javax.swing.JFormattedTextField")){
			return;
		}
		JFormattedTextField spinnerText=(JFormattedTextField)obj;
		// Angle fields are named "angle" plus the zero-based box index, e.g. "angle3" is box 3.
		if(!spinnerText.getName().startsWith("angle")){
			return;
		}
		// Moving to a different angle field first clears the old highlight and any mouse pick tied
		// to it.
		if(selectedBox != null && !spinnerText.getName().equals(selectedBox.getName())){
			selectedBox.setBackground(defaultBackground);
			selectedBoxIdx=-1;
			MsgHandler.getHandler().clearDistrMousePick();
		}
		selectedBox=spinnerText;
		selectedBox.setBackground(Colors.getMatchingColor(Colors.red));
		String objName=spinnerText.getName().trim();
		String boxIndex=objName.substring(5,objName.length());
		selectedBoxIdx=Integer.parseInt(boxIndex);
		// The distribution panels take a one-based box name, so index 3 shows as "4"; the ray
		// colour call keeps the zero-based index.
		String boxName=""+(selectedBoxIdx+1);
		if(selectedCabinet!=null){
			DesignCanvasCabinetUtil.updateRayColor(selectedCabinet,""+selectedBoxIdx);
		}
		
		MsgHandler.getHandler().getDistrPanel1().setSelectedBox(boxName);
		MsgHandler.getHandler().getDistrPanel2().setSelectedBox(boxName);

		MsgHandler.getHandler().getCabinetSPLPanel1().updateIntersectionSPL();
		MsgHandler.getHandler().getCabinetSPLPanel2().updateIntersectionSPL();
		MsgHandler.getHandler().getCrossSectionPanel().repaint();
		MsgHandler.getHandler().getCrossSectionPanel1().repaint();
		MsgHandler.getHandler().getCrossSectionPanel2().repaint();
		
	}

		/**
		 * Shows an angle field in red when its box step is past the normal maximum for the box
		 * above it, otherwise in the daylight or night text colour.
		 */
		public void updateTextColor(JTextField textField){
		String cabinetType=selectedCabinet.getCabinetType();
		boolean isRed=false;
		try{
			String objName = textField.getName().trim();
			String boxIndex = objName.substring(5, objName.length());
			int boxIdx = Integer.parseInt(boxIndex);
			if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
				YArray cabinet=(YArray)selectedCabinet;
				List<Box> list=cabinet.getBoxes();
				Box box=list.get(boxIdx);
				int angleStep = box.getAngleStep();
				String boxType = box.getType();
				String boxPreset=box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
				SpecAngle specAngle = null;
				String installationType = cabinet.getInstallationType();
				// For box 0 this lookup throws and the empty catch skips it, so the first box
				// never turns red.
				Box prevBox = list.get(boxIdx - 1);
				String prevBoxType = prevBox.getType();
				String prevBoxPreset = prevBox.getPreset();
				if (installationType.equalsIgnoreCase("Flown") == true)
					specAngle = boxSpec.getAngleInfo(prevBoxType,
							prevBoxPreset);
				else if (installationType.equalsIgnoreCase("Stack") == true)
					specAngle = boxSpec.getAngleInfoStack(prevBoxType,
							prevBoxPreset);
				if (angleStep > specAngle.getMaxStep())
					isRed = true;
			}
		}catch(Exception ex){}
		// Any failure inside the try, such as an unknown type or missing spec, falls through to
		// the normal colour.
		if(isRed)
			textField.setForeground(Color.red);
		else if(MainPanelDisplay.daylightOption.isSelected())
			textField.setForeground(Color.black);
		else
			textField.setForeground(Color.white);
	}

	public void focusLost(FocusEvent e){
		JTextField obj=(JTextField)e.getSource();
		updateTextColor(obj);
	}

	/**
	 * Holding Ctrl in a step-size field makes the matching spinner move in 0.1 steps until Ctrl is
	 * released.
	 */
	public void keyPressed(KeyEvent e){
		JTextField obj=(JTextField)e.getSource();
		if(obj.getName().startsWith("VAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)vAngle.getModel();
			model.setStepSize(new Double(0.1));
		}else if(obj.getName().startsWith("HAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)hAngle.getModel();
			model.setStepSize(new Double(0.1));
		}else if(obj.getName().startsWith("SAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)sAngle.getModel();
			model.setStepSize(new Double(0.1));
		}
	}

	/**
	 * Releasing Ctrl restores step 1; pressing "s" in an angle field toggles that box between
	 * normal and extended steps.
	 */
	public void keyReleased(KeyEvent e){
		JTextField obj=(JTextField)e.getSource();
		if(obj.getName().startsWith("VAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)vAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("HAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)hAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("SAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)sAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("angle") && e.getKeyCode() == KeyEvent.VK_S){
			// 's' in an angle field switches the box between its normal and extended angle step
			SimulationUtil.clear3DGraphs();

			// This clears the selection even when the toggle below returns early or changes
			// nothing.
			if(selectedBox != null ){
				selectedBox.setBackground(defaultBackground);
				selectedBoxIdx=-1;
				MsgHandler.getHandler().clearDistrMousePick();
			}
			String objName=obj.getName().trim();
			String boxIndex=objName.substring(5,objName.length());
			String cabinetType=selectedCabinet.getCabinetType();
			int boxIdx=Integer.parseInt(boxIndex);
			JSpinner angleSpinner=angles.get(boxIdx);
				
			JTextField field=((JSpinner.DefaultEditor)angleSpinner.getEditor()).getTextField();
			String text=field.getText();

			// The typed "s" has already reached the field and would break the number, so it is
			// removed.
			text=text.replaceAll("s","");
			field.setText(text);

			if(cabinetType.equalsIgnoreCase(CabinetType.LineSource)){
				YArray cabinet=(YArray)selectedCabinet;
				String installationType=cabinet.getInstallationType();
				List<Box> list=cabinet.getBoxes();
				Box box=list.get(boxIdx);
				String boxType=box.getType();
				String boxPreset=box.getPreset();
				int newAngleStep=box.getAngleStep();
				int angleStep=box.getAngleStep();
				// Only these four box types have an extended angle range.
				if(boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")||boxType.equalsIgnoreCase("M 8N") || boxType.equalsIgnoreCase("M 8W")){
					BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
					Box prevBox=list.get(boxIdx-1);
					String prevBoxType=prevBox.getType();
					String prevBoxPreset=prevBox.getPreset();
					SpecAngle specAngle=null;
					if(installationType.equalsIgnoreCase("Flown")==true){
						specAngle=boxSpec.getAngleInfo(prevBoxType,prevBoxPreset);

						// Toggle example with max step 5 and extended max 10: step 3 becomes 8 and
						// step 8 becomes 3. If max plus step would pass the extended max, the step
						// stays the same.
						if(angleStep <= specAngle.getMaxStep()){
							if(specAngle.getMaxStep()+angleStep <=specAngle.getExtendedMaxStep()){
								newAngleStep=specAngle.getMaxStep()+angleStep;
								// Entering the extended range also turns on the global
								// extended-angle option if it is off.
								if(MainPanelDisplay.useExtendedMaxStep==false)
									MainPanelDisplay.useExtendedAngles.doClick();
							}
						}else if(angleStep-specAngle.getMaxStep() > 0){
							newAngleStep=angleStep-specAngle.getMaxStep();
						}		
					}else if(installationType.equalsIgnoreCase("Stack")==true){
						specAngle=boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);	
						// A stacked box resting on its matching sub cannot switch steps.
						if((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))||
							(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||
							(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))	|| 
							(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")))
								return;

						if(angleStep <= specAngle.getMaxStep()){
							if(specAngle.getMaxStep()+angleStep <=specAngle.getExtendedMaxStep()){
								newAngleStep=specAngle.getMaxStep()+angleStep;
								if(MainPanelDisplay.useExtendedMaxStep==false)
									MainPanelDisplay.useExtendedAngles.doClick();
								
							}
						}else if(angleStep-specAngle.getMaxStep() > 0){
							newAngleStep=angleStep-specAngle.getMaxStep();
						}
					}
					// The undo entry stores the step from before the change, so Ctrl-Z can restore
					// it.
					if(newAngleStep != angleStep){

						ActionObject angleChangeAction=new ActionObject("angle");
						List<Object> actionInfo=new ArrayList<>();
						actionInfo.add(cabinet.getGroupName());
						actionInfo.add(cabinet.getName());
						actionInfo.add(new Integer(boxIdx));
						actionInfo.add(new Integer(angleStep));
					
						angleChangeAction.setActionInfo(actionInfo);
						Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,angleChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Box Position Change");
						
						// The new angle builds on the summed angle of the box above it.
						double prevSum=prevBox.getAngle().getSum();
						Angle angle=Util.getAngle(installationType,specAngle,prevSum,newAngleStep);
						double spinnerVal=angle.getDisplayValue();
						box.setAngle(angle);
						box.setAngleStep(newAngleStep);
						try{
							SpinnerModel model=angleSpinner.getModel();
							// The listener is removed so that setting the value does not fire
							// stateChanged and record a second change.
							angleSpinner.removeChangeListener(this);
							model.setValue(new Double(spinnerVal));
							angleSpinner.addChangeListener(this);
							updateTextColor(((JSpinner.DefaultEditor)angleSpinner.getEditor()).getTextField());
						}catch(Exception ex){
						}
						vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
						// Every box below depends on this one's summed angle, so their angles are
						// worked out again.
						updateYArrayAngles(boxIdx+1,cabinet);
						
						// Each linked mirror or symmetry copy gets its own Angle object with the
						// same values, then its lower boxes are updated without GUI refresh.
						if(cabinet.hasMirror()==true){
							YArray m=(YArray)cabinet.getMirror();
							Box mBox=m.getBoxes().get(boxIdx);
							Angle mAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
							mBox.setAngle(mAngle);
							mBox.setAngleStep(newAngleStep);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
							if(m.hasSymmetry()==true){
								YArray s=(YArray)m.getSymmetry();
								Box sBox=s.getBoxes().get(boxIdx);
								Angle sAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
								sBox.setAngle(sAngle);
								sBox.setAngleStep(newAngleStep);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,s);
								if(s.hasMirror()==true){
									YArray sm=(YArray)s.getMirror();
									Box smBox=sm.getBoxes().get(boxIdx);
									Angle smAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
									smBox.setAngle(smAngle);
									smBox.setAngleStep(newAngleStep);
									CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,sm);
								}
							}
						}
						if(cabinet.hasSymmetry()==true){
							YArray s=(YArray)cabinet.getSymmetry();
							Box sBox=s.getBoxes().get(boxIdx);
							Angle sAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
							sBox.setAngle(sAngle);
							sBox.setAngleStep(newAngleStep);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,s);
							if(s.hasMirror()==true){
								YArray m=(YArray)s.getMirror();
								Box mBox=m.getBoxes().get(boxIdx);
								Angle mAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
								mBox.setAngle(mAngle);
								mBox.setAngleStep(newAngleStep);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
								if(m.hasSymmetry()==true){
									YArray ms=(YArray)m.getSymmetry();
									Box msBox=ms.getBoxes().get(boxIdx);
									Angle msAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
									msBox.setAngle(msAngle);
									msBox.setAngleStep(newAngleStep);
									CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,ms);
								}
							}
						}
						if(cabinet.hasMirror() == true || cabinet.hasSymmetry() == true)
							MsgHandler.getHandler().highlightCabinet(cabinet.getName(),cabinet.getGroupName());
					}
				}
			}
		}
	}

	public void keyTyped(KeyEvent e){
	}

	/**
	 * Polarity checkboxes carry the box index after the first eight characters of their name.
	 */
	public void actionPerformed(ActionEvent e){
		JCheckBox polarity=(JCheckBox)e.getSource();
		boolean val=polarity.isSelected();
		String objName=polarity.getName();
		String sBoxIdx=objName.substring(8);
		int boxIdx=Integer.parseInt(sBoxIdx);
		System.out.println("Polarity");
		if(selectedCabinet instanceof SubArray){
			SubArray subArray=(SubArray)selectedCabinet;
			
			ActionObject subArrayChangeAction=new ActionObject("SubArrayBoxPolarity");
			// A sub array is undone from a full copy taken before any polarity change.
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet savedCabinet=CabinetConfigUtil.getCopyCabinet(subArray);	
		    subArrayChangeAction.setActionInfo(savedCabinet);
		    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,subArrayChangeAction);
			DesignPanelDisplayUtil.addCLMsg("Change Box Polarity");
		    Sub sub=subArray.getSelectedSub();
		    Box box=sub.getBox(boxIdx);
		    box.setPolarity(val);
		    updateCabinetPolarity(sub,val);
		    updateSubArrayBoxPolarityMirrors(subArray,sub.getName(),boxIdx,val);
		}else if(selectedCabinet instanceof Sub){
			Sub sub=(Sub)selectedCabinet;
			Box box=sub.getBoxes().get(boxIdx);
			ActionObject hAction=new ActionObject("BoxPolarity");
			List<Object> actionInfo=new ArrayList<>();
			actionInfo.add(sub.getGroupName());
			actionInfo.add(sub.getName());
			actionInfo.add(new Integer(boxIdx));
			// The old polarity is stored before setPolarity, so undo gets the previous value.
			actionInfo.add(new Boolean(box.getPolarity()));
			hAction.setActionInfo(actionInfo);
			Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,hAction);
			DesignPanelDisplayUtil.addCLMsg("Change Box Polarity");
			box.setPolarity(val);
			updateCabinetPolarity(sub,val);
			// The new polarity is also set on up to three levels of linked mirror and symmetry
			// subs along each branch.
			if(sub.hasMirror()){
				Sub m=(Sub)sub.getMirror();
				box=m.getBoxes().get(boxIdx);
				box.setPolarity(val);
				updateCabinetPolarity(m,val);
				if(m.hasSymmetry()){
					Sub ms=(Sub)m.getSymmetry();
					box=ms.getBoxes().get(boxIdx);
					box.setPolarity(val);
					updateCabinetPolarity(ms,val);
					if(ms.hasMirror()){
						Sub msm=(Sub)ms.getMirror();
						box=msm.getBoxes().get(boxIdx);
						box.setPolarity(val);
						updateCabinetPolarity(msm,val);
					}
				}
			}
			if(sub.hasSymmetry() == true){
				Sub s=(Sub)sub.getSymmetry();
				box=s.getBoxes().get(boxIdx);
				box.setPolarity(val);
				updateCabinetPolarity(s,val);
				if(s.hasMirror()){
					Sub sm=(Sub)s.getMirror();
					box=sm.getBoxes().get(boxIdx);
					box.setPolarity(val);
					updateCabinetPolarity(sm,val);
					if(sm.hasSymmetry()){
						Sub sms=(Sub)sm.getSymmetry();
						box=sms.getBoxes().get(boxIdx);
						box.setPolarity(val);
						updateCabinetPolarity(sms,val);
					}
				}
			}
		}
	}

    /**
     * Dispatches on the spinner name. "VAngle", "SAngle", "HAngle", "XCoord", "YCoord" and
     * "ZCoord" are matched ignoring case. The "delay", "attn" and "angle" prefixes are
     * case-sensitive and followed by a box index. A spinner without a name throws here.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner)e.getSource();
        if (spinner.getName().equalsIgnoreCase("VAngle")) {
            // Any edit makes the 3D graphs out of date, so they are cleared before the model
            // changes.
            SimulationUtil.clear3DGraphs();
            // Changing an angle drops the current box highlight and the distribution pick before
            // the model is touched.
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                // Exact equality with the stored angle skips the update. Setting the spinner to
                // the value it already holds adds no undo entry and triggers no redraw.
                if (val.doubleValue() != rl.getVAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArrayVAngle");
                    // The saved copy is taken before the sub is changed, so undo restores the
                    // whole array as it was before this edit.
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                            .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change");
                    CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
                    Util.setReferencePoints(sub);                    
                    updateSubAngles(0, sub, true);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    // The editor text is reset from the angle stored on the cabinet after the
                    // update, not from the raw spinner value.
                    double dVal = Util.getTwoPrecision(rl
                                                       .getVAngle().doubleValue());
                    ((JTextField)vAngle.getEditor()).setText("" + dVal);
    
                }
            }else {
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getVAngle().doubleValue()) {
                    ActionObject hAction = new ActionObject("VAngle");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(cabinet.getGroupName());
                    actionInfo.add(cabinet.getName());
                    actionInfo.add(new Double(rl.getVAngle().doubleValue()));
                    hAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, hAction);
                    DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change");
                    if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
                        Util.setReferencePoints(sub);
                        updateSubAngles(0, sub, false);
                        // A vertical angle is copied unchanged to every mirror and symmetry, up to
                        // three links deep from the edited cabinet.
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocVAngle(smirror, val);
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        // Only cabinets that have linked copies are highlighted after the change.
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    } else if (cabinet instanceof Point) {
                        rl.setVAngle(new Double(val.doubleValue()));
                        Util.setReferencePoints(cabinet);
                        updatePointAngle((Point) cabinet);
                        if (cabinet.hasMirror()) {
                            Point mirror = (Point) cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Point symmetry = (Point) mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Point smirror = (Point) symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Point symmetry = (Point) cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Point mirror = (Point) symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Point msymmetry = (Point) mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    } else if (cabinet instanceof YArray) {
                        rl.setVAngle(new Double(val.doubleValue()));
                        Util.setReferencePoints(cabinet);
                        updateYArrayAngles(0, (YArray) cabinet);
                        if (cabinet.hasMirror()) {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    }
                    double dVal = Util.getTwoPrecision(rl
                                                       .getVAngle().doubleValue());
                    ((JTextField)vAngle.getEditor()).setText("" + dVal);
                }         
            }
        } else if (spinner.getName().equalsIgnoreCase("SAngle")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                if (val.doubleValue() != rl.getSAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArraySAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                    CabinetConfigUtil.updateSubRefLocSAngle(sub, val);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getSAngle().doubleValue());
                    ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                }
            }else {
                // Only Point and Sub take side-angle edits outside a SubArray. For other types the
                // value differs from the stored one, but nothing is recorded or changed.
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getSAngle().doubleValue()) {  
                    if (cabinet instanceof Point) {
                        ActionObject sAction = new ActionObject("SAngle");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(cabinet.getGroupName());
                        actionInfo.add(cabinet.getName());
                        actionInfo.add(new Double(rl.getSAngle().doubleValue()));
                        sAction.setActionInfo(actionInfo);
                        Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, sAction);
                        DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                        Point point = (Point) cabinet;
                        CabinetConfigUtil.updatePointRefLocSAngle(point, val);
                        // Side angle rules for linked copies: a mirror negates s, and a symmetry
                        // keeps it. For 5: mirror −5, its symmetry −5, its mirror 5; symmetry 5,
                        // its mirror −5, its symmetry −5.
                        if (cabinet.hasMirror()) {
                            Point mirror = (Point) cabinet.getMirror();
                            CabinetConfigUtil.updatePointRefLocSAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Point symmetry = (Point) mirror.getSymmetry();
                                CabinetConfigUtil.updatePointRefLocSAngle(symmetry, -val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Point smirror = (Point) symmetry.getMirror();
                                    CabinetConfigUtil.updatePointRefLocSAngle(smirror, val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Point symmetry = (Point) cabinet.getSymmetry();
                            CabinetConfigUtil.updatePointRefLocSAngle(symmetry, val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Point mirror = (Point) symmetry.getMirror();
                                CabinetConfigUtil.updatePointRefLocSAngle(mirror, -val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Point msymmetry = (Point) mirror.getSymmetry();
                                    CabinetConfigUtil.updatePointRefLocSAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }    
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);
                        MsgHandler.getHandler().drawCabinet(cabinet);
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                        double dVal = Util.getTwoPrecision(rl
                                                           .getSAngle().doubleValue());
                        ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                    } else if (cabinet instanceof Sub) {
                        ActionObject sAction = new ActionObject("SAngle");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(cabinet.getGroupName());
                        actionInfo.add(cabinet.getName());
                        actionInfo.add(new Double(rl.getSAngle().doubleValue()));
                        sAction.setActionInfo(actionInfo);
                        Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, sAction);
                        DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocSAngle(sub, val);
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocSAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocSAngle(symmetry, -val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocSAngle(smirror, val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Sub symmetry = (Sub) cabinet.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocSAngle(symmetry, val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Sub mirror = (Sub) symmetry.getMirror();
                                CabinetConfigUtil.updateSubRefLocSAngle(mirror, -val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Sub msymmetry = (Sub) mirror.getSymmetry();
                                    CabinetConfigUtil.updateSubRefLocSAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);
                        MsgHandler.getHandler().drawCabinet(cabinet);
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                        double dVal = Util.getTwoPrecision(rl
                                                           .getSAngle().doubleValue());
                        ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                    } 
                }
            }        
        } else if (spinner.getName().equalsIgnoreCase("HAngle")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                if (val.doubleValue() != rl.getHAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArrayHAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change");
                    CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getHAngle().doubleValue());
                    ((JTextField)hAngle.getEditor()).setText("" + dVal);
                    // Focus is returned to the horizontal-angle editor after the current event has
                    // finished, so a value typed in the editor keeps keyboard focus after the
                    // refresh.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ((JTextField)hAngle.getEditor()).requestFocusInWindow();
                        }
                    });
                }
            }else {
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getHAngle().doubleValue()) {
                    ActionObject hAction = new ActionObject("HAngle");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(cabinet.getGroupName());
                    actionInfo.add(cabinet.getName());
                    actionInfo.add(new Double(rl.getHAngle().doubleValue()));
                    hAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, hAction);
                    DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change");
                    if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
                        // Horizontal angle rules for linked copies: a mirror negates h, and a
                        // symmetry maps h to 180 − h. For 30: mirror −30, its symmetry 210, its
                        // mirror 150; symmetry 150, its mirror 210, its symmetry −30.
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocHAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180.0 + val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocHAngle(smirror, 180.0 - val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        // The symmetry chain uses the same rules in the other order. For 30: 150,
                        // then 210, then −30. Both chains reach the same values, up to a full
                        // turn.
                        if (cabinet.hasSymmetry()) {
                            Sub symmetry = (Sub) cabinet.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180.0 - val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Sub mirror = (Sub) symmetry.getMirror();
                                CabinetConfigUtil.updateSubRefLocHAngle(mirror, 180.0 + val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Sub msymmetry = (Sub) mirror.getSymmetry();
                                    CabinetConfigUtil.updateSubRefLocHAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                    } else {
                        // Every non-Sub type except SubArray takes the plain horizontal-angle
                        // path: set the angle, then rebuild box fields, centre of gravity and
                        // frame data for each linked copy.
                        rl.setHAngle(val);
                        if (cabinet.hasMirror()) {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setHAngle(new Double(-val.doubleValue()));
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setHAngle(new Double(180.0 + val.doubleValue()));
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setHAngle(new Double(180.0 - val.doubleValue()));
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setHAngle(new Double(180.0 - val.doubleValue()));
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setHAngle(new Double(180.0 + val.doubleValue()));
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setHAngle(new Double(-val.doubleValue()));
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                    }
                    // The edited cabinet's box fields, centre of gravity and frame data are
                    // rebuilt after its linked copies, then the views are refreshed.
                    Util.setBoxFields(cabinet);
                    Util.computeCenterOfGravity(cabinet);
                    Util.updateFrameData(cabinet);
                    MsgHandler.getHandler().drawCabinet(cabinet);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getHAngle().doubleValue());
                    ((JTextField)hAngle.getEditor()).setText("" + dVal);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ((JTextField)hAngle.getEditor()).requestFocusInWindow();
                        }
                    });
                }
            }        
        } else if (spinner.getName().startsWith("delay")) {
            // Unlike the other branches, a delay edit leaves the box highlight and the
            // distribution pick in place.
            SimulationUtil.clear3DGraphs();
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            JComponent editor = spinner.getEditor();
            if (editor instanceof JSpinner.DefaultEditor) {
                // Accept a colon or the other decimal separator than the locale's one
                boolean isCommaDecimalSeparator = false;
                // If the locale's format is not a DecimalFormat, the cast throws. The catch leaves
                // dot-style handling in place.
                try {
                    Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                    DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                        isCommaDecimalSeparator = true;
                    }
                }catch (Exception ex) {}
                String text = 
                    ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                // Text containing a colon or the separator the locale does not use is rewritten
                // and parsed with Double's own syntax. If the parse fails, the exception is
                // swallowed and the spinner keeps the model's current value.
                if (isCommaDecimalSeparator) {
                    if (text.contains(":") || text.contains("."))  {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            // The listener is detached while the model is set, so the corrected
                            // value does not fire a second change into this method.
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }else {
                    if (text.contains(":") || text.contains(",")) {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }
            }
            Double spinnerVal = (Double)model.getNumber();
            double delayVal = spinnerVal.doubleValue();
            String objName = spinner.getName().trim();
            // The box index is the part of the name after the five-letter prefix, so "delay3"
            // gives 3. A non-numeric suffix makes parseInt below throw.
            String boxIndex = objName.substring(5, objName.length());
            if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray)selectedCabinet;
                ActionObject subArrayChangeAction = new ActionObject(
                        "SubArrayBoxDelay");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                                       .getCopyCabinet(subArray);
                subArrayChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        subArrayChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Delay");      
                Sub sub = subArray.getSelectedSub();            
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = sub.getBox(boxIdx);
                box.setDelay(new Double(delayVal));
                // For an array, the new delay is applied to the selected sub and then copied to
                // the same box in linked arrays through the mirror update.
                updateSubArrayBoxDelayMirrors(subArray, sub.getName(), boxIdx, delayVal);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateSPL();                         
            } else if (selectedCabinet instanceof Sub) {
                Sub sub = (Sub)selectedCabinet;
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = list.get(boxIdx);
                // For a sub, the undo entry records group, name, box index and the old delay.
                // Every event records one, even when the delay does not change.
                ActionObject attChangeAction = new ActionObject("BoxDelay");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Integer(boxIdx));
                actionInfo.add(new Double(box.getDelay().doubleValue()));
                attChangeAction.setActionInfo(actionInfo);
                Util.addActionObject(
                    DesignCabinetConfigPanel.ctrlZQueue,
                    attChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Delay"); 
                box.setDelay(new Double(delayVal));
                // The same delay goes to the same box index in every linked copy, so all linked
                // subs need at least boxIdx + 1 boxes.
                if (sub.hasMirror()) {
                    Sub m = (Sub) sub.getMirror();
                    List<Box> mList = m.getBoxes();
                    Box mBox = mList.get(boxIdx);
                    mBox.setDelay(new Double(delayVal));
                    if (m.hasSymmetry()) {
                        Sub ms = (Sub) m.getSymmetry();
                        List<Box> msList = ms.getBoxes();
                        Box msBox = msList.get(boxIdx);
                        msBox.setDelay(new Double(delayVal));
                        if (ms.hasMirror()) {
                            Sub msm = (Sub) ms.getMirror();
                            List<Box> msmList = msm.getBoxes();
                            Box msmBox = msmList.get(boxIdx);
                            msmBox.setDelay(new Double(delayVal));
                        }
                    }
                }
                if (sub.hasSymmetry()) {
                    Sub s = (Sub) sub.getSymmetry();
                    List<Box> sList = s.getBoxes();
                    Box sBox = sList.get(boxIdx);
                    sBox.setDelay(new Double(delayVal));
                    if (s.hasMirror()) {
                        Sub sm = (Sub) s.getMirror();
                        List<Box> smList = sm.getBoxes();
                        Box smBox = smList.get(boxIdx);
                        smBox.setDelay(new Double(delayVal));
                        if (sm.hasSymmetry()) {
                            Sub sms = (Sub) sm.getSymmetry();
                            List<Box> smsList = sms.getBoxes();
                            Box smsBox = smsList.get(boxIdx);
                            smsBox.setDelay(new Double(delayVal));
                        }
                    }             
                }
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateSPL();                         
            }             
        } else if (spinner.getName().startsWith("attn")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            JComponent editor = spinner.getEditor();
            if (editor instanceof JSpinner.DefaultEditor) {
                // Accept a colon or the other decimal separator than the locale's one
                boolean isCommaDecimalSeparator = false;
                try {
                    Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                    DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                        isCommaDecimalSeparator = true;
                    }
                }catch (Exception ex) {}
                String text = 
                    ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                if (isCommaDecimalSeparator) {
                    if (text.contains(":") || text.contains("."))  {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }else {
                    if (text.contains(":") || text.contains(",")) {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }
            }
            Double spinnerVal = (Double)model.getNumber();
            double attnVal = spinnerVal.doubleValue();
            String objName = spinner.getName().trim();
            // The box index is the part of the name after "attn", so "attn12" gives 12.
            String boxIndex = objName.substring(4, objName.length());
            if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray)selectedCabinet;
                ActionObject subArrayChangeAction = new ActionObject(
                        "SubArrayBoxGain");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                                       .getCopyCabinet(subArray);
                subArrayChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        subArrayChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Gain");
                Sub sub = subArray.getSelectedSub();
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = list.get(boxIdx);
                // The box gain plus the main gain must not exceed 0 dB. With a main gain of −3, a
                // box gain of 3 gives 0 and is accepted, while 4 gives 1 and is refused.
                double totalGain = attnVal + sub.getMainGain();
                if (totalGain > 0) {
                    // The close is queued instead of called directly. It runs while the modal
                    // message dialog below is pumping events.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    // The spinner is put back to the stored box gain with the listener detached,
                    // so the reset does not re-enter this branch.
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                } else {
                    box.setGain(new Double(attnVal));
                    updateSubArrayBoxGainMirrors(subArray, sub.getName(), boxIdx, attnVal);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();   
                }               
            } else if (selectedCabinet instanceof Sub) {
                Sub sub = (Sub)selectedCabinet;
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = list.get(boxIdx);
                // The same 0 dB limit applies to a single sub, using that sub's main gain.
                double totalGain = attnVal + sub.getMainGain();
                if (totalGain > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                }else {
                    // For a single sub the undo entry records group, name, box index and old gain.
                    // It is pushed only when the new gain is accepted.
                    ActionObject attChangeAction = new ActionObject("BoxAttn");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(sub.getGroupName());
                    actionInfo.add(sub.getName());
                    actionInfo.add(new Integer(boxIdx));
                    actionInfo.add(new Double(box.getGain().doubleValue()));
                    attChangeAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        attChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Change Box Gain"); 
                    box.setGain(new Double(attnVal));
                    if (sub.hasMirror()) {
                        Sub m = (Sub) sub.getMirror();
                        List<Box> mList = m.getBoxes();
                        Box mBox = mList.get(boxIdx);
                        mBox.setGain(new Double(attnVal));
                        if (m.hasSymmetry()) {
                            Sub ms = (Sub) m.getSymmetry();
                            List<Box> msList = ms.getBoxes();
                            Box msBox = msList.get(boxIdx);
                            msBox.setGain(new Double(attnVal));
                            if (ms.hasMirror()) {
                                Sub msm = (Sub) ms.getMirror();
                                List<Box> msmList = msm.getBoxes();
                                Box msmBox = msmList.get(boxIdx);
                                msmBox.setGain(new Double(attnVal));
                            }
                        }
                    }
                    if (sub.hasSymmetry()) {
                        Sub s = (Sub) sub.getSymmetry();
                        List<Box> sList = s.getBoxes();
                        Box sBox = sList.get(boxIdx);
                        sBox.setGain(new Double(attnVal));
                        if (s.hasMirror()) {
                            Sub sm = (Sub) s.getMirror();
                            List<Box> smList = sm.getBoxes();
                            Box smBox = smList.get(boxIdx);
                            smBox.setGain(new Double(attnVal));
                            if (sm.hasSymmetry()) {
                                Sub sms = (Sub) sm.getSymmetry();
                                List<Box> smsList = sms.getBoxes();
                                Box smsBox = smsList.get(boxIdx);
                                smsBox.setGain(new Double(attnVal));
                            }
                        }             
                    }
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                }
            } else if (selectedCabinet instanceof YArray) {
                YArray yArray = (YArray)selectedCabinet;
                List<Box> list = yArray.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = list.get(boxIdx);
                // A YArray uses its own main gain for the 0 dB limit.
                double totalGain = attnVal + yArray.getMainGain();
                if (totalGain > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                }else {
                    ActionObject attChangeAction = new ActionObject("BoxAttn");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(yArray.getGroupName());
                    actionInfo.add(yArray.getName());
                    actionInfo.add(new Integer(boxIdx));
                    actionInfo.add(new Double(box.getGain().doubleValue()));
                    attChangeAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        attChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Change Box Gain"); 
                    box.setGain(new Double(attnVal));
                    if (yArray.hasMirror()) {
                        YArray m = (YArray) yArray.getMirror();
                        List<Box> mList = m.getBoxes();
                        Box mBox = mList.get(boxIdx);
                        mBox.setGain(new Double(attnVal));
                        if (m.hasSymmetry()) {
                            YArray ms = (YArray) m.getSymmetry();
                            List<Box> msList = ms.getBoxes();
                            Box msBox = msList.get(boxIdx);
                            msBox.setGain(new Double(attnVal));
                            if (ms.hasMirror()) {
                                YArray msm = (YArray) ms.getMirror();
                                List<Box> msmList = msm.getBoxes();
                                Box msmBox = msmList.get(boxIdx);
                                msmBox.setGain(new Double(attnVal));
                            }
                        }
                    }
                    if (yArray.hasSymmetry()) {
                        YArray s = (YArray) yArray.getSymmetry();
                        List<Box> sList = s.getBoxes();
                        Box sBox = sList.get(boxIdx);
                        sBox.setGain(new Double(attnVal));
                        if (s.hasMirror()) {
                            YArray sm = (YArray) s.getMirror();
                            List<Box> smList = sm.getBoxes();
                            Box smBox = smList.get(boxIdx);
                            smBox.setGain(new Double(attnVal));
                            if (sm.hasSymmetry()) {
                                YArray sms = (YArray) sm.getSymmetry();
                                List<Box> smsList = sms.getBoxes();
                                Box smsBox = smsList.get(boxIdx);
                                smsBox.setGain(new Double(attnVal));
                            }
                        }             
                    }
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                }
            }
            // The edited cabinet is redrawn after every gain edit, whether the new value was
            // accepted or refused.
            MsgHandler.getHandler().drawCabinet(selectedCabinet);            
        }else if (spinner.getName().equalsIgnoreCase("XCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            // The coordinate branches dispatch on the cabinet type string, not on instanceof. A
            // type other than SubArray, Sub, LineSource or Point makes no change at all.
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayXcoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");
                Sub sub = subArray.getSelectedSub();
                // Only the selected sub moves in X. Linked arrays follow through the sub-list
                // mirror update.
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(val.doubleValue()));
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                // X and Z edits reset the mechanical canvas view. Y edits do not.
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject xCoordAction = new ActionObject("XCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getX().doubleValue()));
                xCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     xCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(val.doubleValue()));
                // X rules for linked copies: a mirror keeps x, and a symmetry negates it. For 2:
                // mirror 2, its symmetry −2, its mirror −2; symmetry −2, its mirror −2, its
                // symmetry 2.
                if (sub.hasMirror()) {
                    Cabinet m = sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocX(m, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocX(ms, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocX(msm, new Double(-val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocX(s, new Double(-val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = s.getMirror();
                        CabinetConfigUtil.updateSubRefLocX(sm, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocX(sms, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                } 
                // The sub is redrawn after its linked copies, so the final redraw and the acoustic
                // updates run once.
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject xCoordAction = new ActionObject("XCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getX().doubleValue()));
                xCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                                 xCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");        
                // The new X value is set on the edited cabinet first. Its reference points and
                // derived data are rebuilt after the linked copies.
                lb.setX(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setX(new Double(val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = m.getSymmetry();
                        ReferenceLocation msRefLocation = ms.getReferenceLocation();
                        msRefLocation.setX(new Double(-val.doubleValue()));
                        Util.setReferencePoints(ms);
                        Util.setBoxFields(ms);
                        Util.computeCenterOfGravity(ms);
                        Util.updateFrameData(ms);
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = ms.getMirror();
                            ReferenceLocation msmRefLocation = msm.getReferenceLocation();
                            msmRefLocation.setX(new Double(-val.doubleValue()));
                            Util.setReferencePoints(msm);
                            Util.setBoxFields(msm);
                            Util.computeCenterOfGravity(msm);
                            Util.updateFrameData(msm);
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setX(new Double(-val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = s.getMirror();
                        ReferenceLocation mRefLocation = sm.getReferenceLocation();
                        mRefLocation.setX(new Double(-val.doubleValue()));
                        Util.setReferencePoints(sm);
                        Util.setBoxFields(sm);
                        Util.computeCenterOfGravity(sm);
                        Util.updateFrameData(sm);
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = sm.getSymmetry();
                            ReferenceLocation smsRefLocation = sms.getReferenceLocation();
                            smsRefLocation.setX(new Double(val.doubleValue()));
                            Util.setReferencePoints(sms);
                            Util.setBoxFields(sms);
                            Util.computeCenterOfGravity(sms);
                            Util.updateFrameData(sms);
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }           
                // The edited cabinet's derived data is rebuilt after its linked copies. The redraw
                // and the spectrum, DIR and SPL updates then run once.
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
                     
            }            
        }else if (spinner.getName().equalsIgnoreCase("YCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayYCoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord");
                Sub sub = subArray.getSelectedSub();
                CabinetConfigUtil.updateSubRefLocY(sub, val);
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                // Moving a sub in Y clears the manual span, spacing and centring flags. The span
                // is always reset to its default, and the span and space fields are refreshed on
                // this array and its mirrors.
                if (subArray.isSpanSet()) {
                    subArray.setIsSpanSet(false);
                }   
                subArray.setDefaultSpan();
                MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpanMirrors(subArray);
                if (subArray.isSpaceSet()) {
                    subArray.setIsSpaceSet(false);
                    MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpaceMirrors(subArray);
                }
                if (subArray.isCentered()) {
                    subArray.setIsCentered(false);
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshCentered(subArray);
                }
                MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFields(subArray);
                MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFieldMirrors(subArray);
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject yCoordAction = new ActionObject("YCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getY().doubleValue()));
                yCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     yCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord");
                CabinetConfigUtil.updateSubRefLocY(sub, val);
                // Y rules for linked copies are the reverse of X: a mirror negates y, and a
                // symmetry keeps it. For 2: mirror −2, its symmetry −2, its mirror 2; symmetry 2,
                // its mirror −2, its symmetry −2.
                if (sub.hasMirror()) {
                    Cabinet m = sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocY(m, new Double(-val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocY(ms, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocY(msm, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocY(s, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = s.getMirror();
                        CabinetConfigUtil.updateSubRefLocY(sm, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocY(sms, new Double(-val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                } 
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject yCoordAction = new ActionObject("YCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getY().doubleValue()));
                yCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     yCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord"); 
                lb.setY(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setY(new Double(-val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = m.getSymmetry();
                        ReferenceLocation sRefLocation = ms.getReferenceLocation();
                        sRefLocation.setY(new Double(-val.doubleValue()));
                        Util.setReferencePoints(ms);
                        Util.setBoxFields(ms);
                        Util.computeCenterOfGravity(ms);
                        Util.updateFrameData(ms);
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = ms.getMirror();
                            ReferenceLocation smRefLocation = msm.getReferenceLocation();
                            smRefLocation.setY(new Double(val.doubleValue()));
                            Util.setReferencePoints(msm);
                            Util.setBoxFields(msm);
                            Util.computeCenterOfGravity(msm);
                            Util.updateFrameData(msm);
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setY(new Double(val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = s.getMirror();
                        ReferenceLocation mRefLocation = sm.getReferenceLocation();
                        mRefLocation.setY(new Double(-val.doubleValue()));
                        Util.setReferencePoints(sm);
                        Util.setBoxFields(sm);
                        Util.computeCenterOfGravity(sm);
                        Util.updateFrameData(sm);
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = sm.getSymmetry();
                            ReferenceLocation msRefLocation = sms.getReferenceLocation();
                            msRefLocation.setY(new Double(-val.doubleValue()));
                            Util.setReferencePoints(sms);
                            Util.setBoxFields(sms);
                            Util.computeCenterOfGravity(sms);
                            Util.updateFrameData(sms);
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }           
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);                      
                     
            }            
        }else if (spinner.getName().equalsIgnoreCase("ZCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayZCoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                // Unlike X and Y, a Z edit moves every column sub of the array, not just the
                // selected one. The sub list must hold at least getNumColumns() entries.
                for (int i = 0; i < subArray.getNumColumns(); i++) {
                    Sub sub = subArray.getSubList().get(i);
                    CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
                }
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(subArray.getSelectedSub()
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                  
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject zCoordAction = new ActionObject("ZCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getZ().doubleValue()));
                zCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     zCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
                // Z is copied unchanged to every mirror and symmetry.
                if (sub.hasMirror()) {
                    Cabinet m = sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocZ(m, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocZ(s, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = s.getMirror();
                        CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject zCoordAction = new ActionObject("ZCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getZ().doubleValue()));
                zCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     zCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                lb.setZ(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setZ(new Double(val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet s = m.getSymmetry();
                        ReferenceLocation sRefLocation = s.getReferenceLocation();
                        sRefLocation.setZ(new Double(val.doubleValue()));
                        Util.setReferencePoints(s);
                        Util.setBoxFields(s);
                        Util.computeCenterOfGravity(s);
                        Util.updateFrameData(s);
                        MsgHandler.getHandler().drawCabinet(s);
                        if (s.hasMirror()) {
                            Cabinet sm = s.getMirror();
                            ReferenceLocation smRefLocation = sm.getReferenceLocation();
                            smRefLocation.setZ(new Double(val.doubleValue()));
                            Util.setReferencePoints(sm);
                            Util.setBoxFields(sm);
                            Util.computeCenterOfGravity(sm);
                            Util.updateFrameData(sm);
                            MsgHandler.getHandler().drawCabinet(sm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setZ(new Double(val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet m = s.getMirror();
                        ReferenceLocation mRefLocation = m.getReferenceLocation();
                        mRefLocation.setZ(new Double(val.doubleValue()));
                        Util.setReferencePoints(m);
                        Util.setBoxFields(m);
                        Util.computeCenterOfGravity(m);
                        Util.updateFrameData(m);
                        MsgHandler.getHandler().drawCabinet(m);
                        if (m.hasSymmetry()) {
                            Cabinet ms = m.getSymmetry();
                            ReferenceLocation msRefLocation = ms.getReferenceLocation();
                            msRefLocation.setZ(new Double(val.doubleValue()));
                            Util.setReferencePoints(ms);
                            Util.setBoxFields(ms);
                            Util.computeCenterOfGravity(ms);
                            Util.updateFrameData(ms);
                            MsgHandler.getHandler().drawCabinet(ms);
                        }
                    }
                }           
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                MsgHandler.getHandler().updateTimeGraph();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);  
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                          
            }            
        }
         else if (spinner.getName().startsWith("angle")) {
                SimulationUtil.clear3DGraphs();
                SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
                JComponent editor = spinner.getEditor();
                if (editor instanceof JSpinner.DefaultEditor) {
                    // Accept a colon or the other decimal separator than the locale's one
                    boolean isCommaDecimalSeparator = false;
                    try {
                        Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                        if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                            isCommaDecimalSeparator = true;
                        }
                    }catch (Exception ex) {}
                    String text = 
                        ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                    if (isCommaDecimalSeparator) {
                        if (text.contains(":") || text.contains("."))  {
                            try {
                                text = Util.replaceCommaAndColon(text);
                                Double newValue = new Double(text);
                                spinner.removeChangeListener(this);
                                model.setValue(newValue);
                                spinner.addChangeListener(this);
                            } catch (Exception ex) {}
                        } 
                    }else {
                        if (text.contains(":") || text.contains(",")) {
                            try {
                                text = Util.replaceCommaAndColon(text);
                                Double newValue = new Double(text);
                                spinner.removeChangeListener(this);
                                model.setValue(newValue);
                                spinner.addChangeListener(this);
                            } catch (Exception ex) {}
                        } 
                    }
                }
                Double spinnerVal = (Double)model.getNumber();
                String objName = spinner.getName().trim();
                // The box index is the part of the name after "angle", so "angle4" gives 4.
                String boxIndex = objName.substring(5, objName.length());
                // A box highlight is kept only when the edited spinner has the same name as the
                // highlighted field. Editing any other box clears the highlight and the
                // distribution pick.
                if (selectedBox != null && !objName.equals(selectedBox.getName())) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                int step = 0;
                
                int boxIdx = 0;
            
                Angle angle = null;
                String cabinetType = selectedCabinet.getCabinetType();
                if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                    SubArray subArray = (SubArray) selectedCabinet;
                    ActionObject subArrayChangeAction = new ActionObject(
                            "SubArrayBoxAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    subArrayChangeAction.setActionInfo(savedCabinet);
                    // The whole array is copied before any column changes, so one undo restores
                    // every column at once.
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            subArrayChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Position Change");
                    String boxType = subArray.getBoxType();
                    String boxPreset = subArray.getBoxPreset();
                    String installationType = subArray.getInstallationType();
                    String selectedSubName = subArray.getSelectedSubName();
                    // The typed angle is applied to the same box index in every column sub of the
                    // array. Each column starts from its own box's current step, so columns can
                    // land on different steps.
                    for (int i = 0; i < subArray.getNumColumns(); i++) {
                        Sub sub = subArray.getSubList().get(i);
                        List<Box> list = sub.getBoxes();
                        boxIdx = Integer.parseInt(boxIndex);
                        Box box = list.get(boxIdx);
                        step = box.getAngleStep();
                        int stepSaved = step;
                        // The spec comes from the array's box type and preset, not from the box
                        // itself, so every column is looked up against the same spec.
                        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                          getBoxSpec(boxType, boxPreset);
                        // Each box's angle table depends on the box before it, so index 0 has no
                        // previous box and get(-1) throws. Angle spinners must therefore only
                        // exist for box index 1 and up.
                        Box prevBox = list.get(boxIdx - 1);
                        String prevBoxType = prevBox.getType();
                        String prevBoxPreset = prevBox.getPreset();
                        SpecAngle specAngle = null;
                        // Only "Flown" and "Stack" choose a table. Any other installation type
                        // leaves specAngle null, and the getMaxStep call just below then throws.
                        if (installationType.equalsIgnoreCase("Flown")) {
                            specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                             prevBoxPreset);
                        } else  if (installationType.equalsIgnoreCase("Stack")) {
                            specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                                  prevBoxPreset);
                        }
                        boolean currentInExtended = false;
                        boolean stepAssigned = false;
                        // Records whether the box is already past the normal max step, which
                        // decides whether extended matches are preferred below.
                        if (step > specAngle.getMaxStep()) {
                            currentInExtended = true;
                        }
            
                        // Collect the steps whose display angle equals the typed value
                        List<Integer> matchedSteps = new ArrayList<Integer>();
                        // Which matched step counts as "first" or "last" in the loops below
                        // depends on the iteration order of the angles map. Changing how the map
                        // is built can change which step a typed value selects when several steps
                        // share one display value.
                        Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                        while(it.hasNext()) {
                          Map.Entry entry = (Map.Entry)it.next();
                          Integer linkAngleStep = (Integer)entry.getKey();
                          Angle linkAngle = (Angle)entry.getValue();
                          // The typed value must equal a table display value exactly, because this
                          // is a plain double comparison. Typing 2.5 matches only steps whose
                          // display value is exactly 2.5. A value that parses to something like
                          // 2.4999 matches nothing and falls through to the one-step nudge below.
                          if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                            matchedSteps.add(new Integer(linkAngleStep.intValue()));
                          }
                        }
                        if (matchedSteps.size() > 0) {
                          // If the box already uses an extended step (above the normal max step),
                          // an extended candidate is preferred. The loop does not break, so the
                          // last extended match in map order wins. This keeps a box in the
                          // extended range when a normal step shows the same value.
                          if (currentInExtended) {
                            Iterator itI = matchedSteps.iterator();
                            while(itI.hasNext()) {
                              Integer candidate = (Integer)itI.next();
                              if (candidate.intValue() > (specAngle.getMaxStep())) {
                                step = candidate.intValue();
                                stepAssigned  = true;
                              }
                            }
                          }
                          // Otherwise the first match in map order is taken. If that match is an
                          // extended step and extended mode is off, the extended-angles toggle is
                          // clicked so its listeners run before the limit is read.
                          if (!stepAssigned) {
                            Iterator itJ = matchedSteps.iterator();
                            while(itJ.hasNext()) {
                              Integer candidate = (Integer)itJ.next();
                              step = candidate.intValue();
                              stepAssigned  = true;
                              if (step > (specAngle.getMaxStep())) {
                                if (!MainPanelDisplay.useExtendedMaxStep)
                                MainPanelDisplay.useExtendedAngles.doClick();
                              }
                              break;
                            }
                          }
                        } 
                        // maxStep is read only after the toggle may have been clicked above.
                        // Moving this read earlier would check the new step against the limit from
                        // before the click.
                        int maxStep = specAngle.getMaxStep();
                        if (MainPanelDisplay.useExtendedMaxStep)
                          maxStep = specAngle.getExtendedMaxStep();
                        // No exact match: move one step towards the typed value
                        if (!stepAssigned) {        
                          // With no exact match, the step moves one place toward the typed value,
                          // within 1..maxStep. For example, step 3 showing 2.0 with 2.3 typed
                          // becomes step 4. If the current display value equals the typed value,
                          // or the step is already at the bound, nothing is assigned and the
                          // spinner is reset.
                          if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                              step++;
                              stepAssigned  = true;
                          } else { 
                            if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                                step--;
                                stepAssigned  = true;
                            }
                          }
                        }
                        if (stepAssigned) {
                          if (stepSaved != step) {
                            // A step above the current limit is never stored. Even a matched or
                            // nudged step past maxStep ends in a reset to the box's current angle.
                            if (step <= maxStep) {
                              box.setAngleStep(step);
                              if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                if (keepTop.isSelected()) {
                                  int maxIdx = sub.getNumBoxes() - 1;
                                  // In a stacked array with Keep Top set, the reference vertical
                                  // angle is recomputed around the top box. That is why the
                                  // vertical-angle spinner and the whole angle chain are refreshed
                                  // before this box's angle is computed.
                                  Util.transform_to_keep_top(maxIdx, sub);
                                  if (selectedSubName.equals(sub.getName())) {
                                      // The listener is detached so that setting the
                                      // vertical-angle spinner here does not re-enter the "VAngle"
                                      // branch. That branch would push a second undo entry and
                                      // propagate again.
                                      vAngle.removeChangeListener(this);
                                      vAngle.setValue(sub.getReferenceLocation().getVAngle());
                                      vAngle.addChangeListener(this);
                                      double dVal = Util.getTwoPrecision(sub
                                              .getReferenceLocation().getVAngle().doubleValue());
                                    ((JTextField) vAngle.getEditor()).setText("" + dVal);
                                  }
                                  Util.setReferencePoints(sub);
                                  updateSubAngles(0, sub, true);                          
                                  // prevSum is read only after updateSubAngles(0, …) has rebuilt
                                  // the chain from the new reference angle. Each box's sum builds
                                  // on the previous box's sum.
                                  double prevSum = prevBox.getAngle().getSum();
                                  angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                  // spinnerVal is overwritten with the display value that was
                                  // actually applied. Later columns are therefore matched against
                                  // this value, not the value the user typed.
                                  spinnerVal = new Double(angle.getDisplayValue());
                                  box.setAngle(angle);
                                  spinner.removeChangeListener(this);
                                  model.setValue(new Double(spinnerVal.doubleValue()));
                                  spinner.addChangeListener(this);
                                  if (selectedSubName.equals(sub.getName())) {
                                      // The per-box sum labels belong to the selected sub only.
                                      // Other columns are updated in the model but not in the
                                      // labels.
                                      vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                  }
                                }else {
                                  double prevSum = prevBox.getAngle().getSum();
                                  angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                  spinnerVal = new Double(angle.getDisplayValue());
                                  box.setAngle(angle);
                                  spinner.removeChangeListener(this);
                                  model.setValue(new Double(spinnerVal.doubleValue()));
                                  spinner.addChangeListener(this);
                                  if (selectedSubName.equals(sub.getName())) {
                                      vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                  }
                                }
                              } else {
                                double prevSum = prevBox.getAngle().getSum();
                                angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                spinnerVal = new Double(angle.getDisplayValue());
                                box.setAngle(angle);
                                spinner.removeChangeListener(this);
                                model.setValue(new Double(spinnerVal.doubleValue()));
                                spinner.addChangeListener(this);
                                if (selectedSubName.equals(sub.getName())) {
                                  vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                }
                              } 
            
                              // The boxes after this one are recomputed because their sums are
                              // built from this box's sum. The changed box is therefore set first,
                              // and the update starts at boxIdx + 1.
                              updateSubAngles(boxIdx + 1, sub, true);
            
                              MsgHandler.getHandler().getCabinetConfigPanel()
                                  .updateSubArraySubListMirrors(subArray);
                              MsgHandler.getHandler().drawCabinet(subArray);
                            } else {
                              // When the step did not change, the spinner is reset to the current
                              // display value, and the loop ends for the remaining columns.
                              angle = box.getAngle();
                              spinnerVal = new Double(angle.getDisplayValue());
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              // A column that cannot take the step stops the whole loop, and the
                              // spinner is reset to that column's angle. Columns already processed
                              // keep their new step.
                              break;
                            }
                          } else {
                            angle = box.getAngle();
                            spinnerVal = new Double(angle.getDisplayValue());
                            spinner.removeChangeListener(this);
                            model.setValue(new Double(spinnerVal.doubleValue()));
                            spinner.addChangeListener(this);
                            break;
                          }
                        } else {
                          angle = box.getAngle();
                          spinnerVal = new Double(angle.getDisplayValue());
                          spinner.removeChangeListener(this);
                          model.setValue(new Double(spinnerVal.doubleValue()));
                          spinner.addChangeListener(this);  
                          break;
                        }
                    }            
                }
                else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                                  Sub sub = (Sub) selectedCabinet;
                                  String installationType = sub
                                                            .getInstallationType();
                                  List<Box> list = sub.getBoxes();
                                  boxIdx = Integer.parseInt(boxIndex);
                                  Box box = list.get(boxIdx);
                                  String boxType = box.getType();
                                  String boxPreset = box.getPreset();
                                  step = box.getAngleStep();
                                  int stepSaved = step;
                                  // The undo entry is built before anything changes. With Keep Top
                                  // on a stack it holds a full copy of the cabinet, because the
                                  // reference angle changes too. Otherwise it holds group, name,
                                  // box index and the old step.
                                  ActionObject angleChangeAction = null;
                                  // Keep Top applies only to stacked subs. Flown subs always get a
                                  // plain step entry.
                                  if (keepTop.isSelected() && sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                      angleChangeAction = new ActionObject("AngleChangeKeepTop");
                                      CabinetConfigUtil.clearSavedCabinetList();
                                      Cabinet savedCabinet = CabinetConfigUtil
                                                          .getCopyCabinet(sub);
                                      angleChangeAction.setActionInfo(savedCabinet);
                                  } else {
                                      angleChangeAction = new ActionObject("angle");
                                      List<Object> actionInfo = new ArrayList<Object>();
                                      actionInfo.add(sub.getGroupName());
                                      actionInfo.add(sub.getName());
                                      actionInfo.add(new Integer(boxIdx));
                                      actionInfo.add(new Integer(step));
                                      angleChangeAction.setActionInfo(actionInfo);
                                      // The change message is added here only for the plain step
                                      // entry. The Keep Top path records its undo entry without
                                      // adding a message.
                                      DesignPanelDisplayUtil.addCLMsg("Box Position Change");    
                                  }
                                              
                                  BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                                    getBoxSpec(boxType, boxPreset);
                                  Box prevBox = list.get(boxIdx - 1);
                                  String prevBoxType = prevBox.getType();
                                  String prevBoxPreset = prevBox.getPreset();
                                  SpecAngle specAngle = null;
                                  if (installationType.equalsIgnoreCase("Flown")) {
                                      specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                                       prevBoxPreset);
                                  } else  if (installationType.equalsIgnoreCase("Stack")) {
                                      specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                                            prevBoxPreset);
                                  }
                                  boolean currentInExtended = false;
                                  boolean stepAssigned = false;
                                  if (step > specAngle.getMaxStep()) {
                                      currentInExtended = true;
                                  }
                    
                                  List<Integer> matchedSteps = new ArrayList<Integer>();
                                  Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                                  while(it.hasNext()) {
                                    Map.Entry entry = (Map.Entry)it.next();
                                    Integer linkAngleStep = (Integer)entry.getKey();
                                    Angle linkAngle = (Angle)entry.getValue();
                                    if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                                      matchedSteps.add(new Integer(linkAngleStep.intValue()));
                                    }
                                  }
                                  if (matchedSteps.size() > 0) {
                                    if (currentInExtended) {
                                      Iterator itI = matchedSteps.iterator();
                                      while(itI.hasNext()) {
                                        Integer candidate = (Integer)itI.next();
                                        if (candidate.intValue() > (specAngle.getMaxStep())) {
                                          step = candidate.intValue();
                                          stepAssigned  = true;
                                        }
                                      }
                                    }
                                    if (!stepAssigned) {
                                      Iterator itJ = matchedSteps.iterator();
                                      while(itJ.hasNext()) {
                                        Integer candidate = (Integer)itJ.next();
                                        step = candidate.intValue();
                                        stepAssigned  = true;
                                        if (step > (specAngle.getMaxStep())) {
                                          if (!MainPanelDisplay.useExtendedMaxStep)
                                          MainPanelDisplay.useExtendedAngles.doClick();
                                        }
                                        break;
                                      }
                                    }
                                  } 
                                  int maxStep = specAngle.getMaxStep();
                                  if (MainPanelDisplay.useExtendedMaxStep)
                                    maxStep = specAngle.getExtendedMaxStep();
                                  if (!stepAssigned) {        
                                    if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                                        step++;
                                        stepAssigned  = true;
                                    } else { 
                                      if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                                          step--;
                                          stepAssigned  = true;
                                      }
                                    }
                                  }
                    
                    
                                  if (stepAssigned) {
                                    if (stepSaved != step) {
                                      if (step <= maxStep) {
                                          box.setAngleStep(step);
                                          if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                            if (keepTop.isSelected()) {
                                              int maxIdx = sub.getNumBoxes() - 1;
    
                                              // Same order as in the array branch: the step is
                                              // stored, the reference is recomputed around the
                                              // top, the chain is rebuilt from box 0, and only
                                              // then is this box's angle derived from the
                                              // refreshed previous sum.
                                              Util.transform_to_keep_top(maxIdx, sub);
                                              vAngle.removeChangeListener(this);
                                              vAngle.setValue(sub.getReferenceLocation().getVAngle());
                                              vAngle.addChangeListener(this);
                                              double dVal = Util.getTwoPrecision(sub
                                                      .getReferenceLocation().getVAngle().doubleValue());
                                            ((JTextField) vAngle.getEditor()).setText("" + dVal);
                                              Util.setReferencePoints(sub);
                                              updateSubAngles(0, sub, false);                          
                                              double prevSum = prevBox.getAngle()
                                                        .getSum();
                                              angle = Util.getAngle(installationType, specAngle,
                                                          prevSum, step);
                                              spinnerVal = new Double(angle.getDisplayValue());
                                              box.setAngle(angle);
                                              spinner.removeChangeListener(this);
                                              model.setValue(new Double(spinnerVal.doubleValue()));
                                              spinner.addChangeListener(this);
                                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                              // After Keep Top the new reference vertical angle is
                                              // copied unchanged to every linked mirror and
                                              // symmetry, up to three levels deep. Each linked
                                              // cabinet is then recomputed from box 0.
                                              Double val = sub.getReferenceLocation().getVAngle();
                                              if (sub.hasMirror()) {
                                                  Cabinet mirror = sub.getMirror();
                                                  ReferenceLocation mRefL = mirror.getReferenceLocation();
                                                  mRefL.setVAngle(new Double(val.doubleValue()));
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                                  if (mirror.hasSymmetry()) { 
                                                      Cabinet symmetry = mirror.getSymmetry();
                                                      ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                                      sRefL.setVAngle(new Double(val.doubleValue()));
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                                      if (symmetry.hasMirror()) { 
                                                          Cabinet smirror = symmetry.getMirror();
                                                          ReferenceLocation smRefL = smirror.getReferenceLocation();
                                                          smRefL.setVAngle(new Double(val.doubleValue()));
                                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                                      }
                                                  }
                                              }         
                                              if (sub.hasSymmetry()) { 
                                                  Cabinet symmetry = sub.getSymmetry();
                                                  ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                                  sRefL.setVAngle(new Double(val.doubleValue()));
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                                  if (symmetry.hasMirror()) { 
                                                      Cabinet mirror = symmetry.getMirror();
                                                      ReferenceLocation mRefL = mirror.getReferenceLocation();
                                                      mRefL.setVAngle(new Double(val.doubleValue()));
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                                      if (mirror.hasSymmetry()) { 
                                                          Cabinet msymmetry = mirror.getSymmetry();
                                                          ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                                          msRefL.setVAngle(new Double(val.doubleValue()));
                                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                                      }
                                                  }
                                              }   
                                            } else {
                                              double prevSum = prevBox.getAngle()
                                                        .getSum();
                                              angle = Util.getAngle(installationType, specAngle,
                                                          prevSum, step);
                                              spinnerVal = new Double(angle.getDisplayValue());
                                              box.setAngle(angle);
                                              spinner.removeChangeListener(this);
                                              model.setValue(new Double(spinnerVal.doubleValue()));
                                              spinner.addChangeListener(this);
                                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                              
                                            }
                                          } else {
                                            double prevSum = prevBox.getAngle()
                                                  .getSum();
                                            angle = Util.getAngle(installationType, specAngle,
                                                    prevSum, step);
                                            spinnerVal = new Double(angle.getDisplayValue());
                                            box.setAngle(angle);
                                            spinner.removeChangeListener(this);
                                            model.setValue(new Double(spinnerVal.doubleValue()));
                                            spinner.addChangeListener(this);
                                            vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");    
                                          }
                                              
                                          updateSubAngles(boxIdx + 1, sub, false);
                                          if (sub.hasMirror()) {
                                            Cabinet m = sub.getMirror();
                                            Box mBox = ((Sub)m).getBoxes().get(boxIdx);
                                            // Each linked box gets its own Angle built from the
                                            // same display, real and sum values plus the same
                                            // step, so linked boxes do not share one Angle
                                            // instance. The remaining boxes are then recomputed
                                            // from boxIdx + 1.
                                            Angle mAngle = new Angle(angle.getDisplayValue(),
                                                                     angle.getRealValue(),
                                                                     angle.getSum());
                                            mBox.setAngle(mAngle);
                                            mBox.setAngleStep(step);
                                            CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                            if (m.hasSymmetry()) { 
                                                Cabinet s = m.getSymmetry();
                                                Box sBox = ((Sub)s).getBoxes().get(boxIdx);
                                                Angle sAngle = new Angle(angle.getDisplayValue(),
                                                                         angle.getRealValue(),
                                                                         angle.getSum());
                                                sBox.setAngle(sAngle);
                                                sBox.setAngleStep(step);
                                                CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                                if (s.hasMirror()) {
                                                    Cabinet sm = s.getMirror();
                                                    Box smBox = ((Sub)sm).getBoxes().get(boxIdx);
                                                    Angle smAngle = new Angle(angle.getDisplayValue(),
                                                                              angle.getRealValue(),
                                                                              angle.getSum());
                                                    smBox.setAngle(smAngle);
                                                    smBox.setAngleStep(step);
                                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
                                                }
                                            } 
                                          }
                                          if (sub.hasSymmetry()) {
                                              Cabinet s = sub.getSymmetry();
                                              Box sBox = ((Sub)s).getBoxes().get(boxIdx);
                                              Angle sAngle = new Angle(angle.getDisplayValue(),
                                                                       angle.getRealValue(),
                                                                       angle.getSum());
                                              sBox.setAngle(sAngle);
                                              sBox.setAngleStep(step);
                                              CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                              if (s.hasMirror()) {
                                                  Cabinet m = s.getMirror();
                                                  Box mBox = ((Sub)m).getBoxes().get(boxIdx);
                                                  Angle mAngle = new Angle(angle.getDisplayValue(),
                                                                         angle.getRealValue(),
                                                                         angle.getSum());
                                                  mBox.setAngle(mAngle);
                                                  mBox.setAngleStep(step);
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                                  if (m.hasSymmetry()) {
                                                      Cabinet ms = m.getSymmetry();
                                                      Box msBox = ((Sub)ms).getBoxes().get(boxIdx);
                                                      Angle msAngle = new Angle(angle.getDisplayValue(),
                                                                                angle.getRealValue(),
                                                                                angle.getSum());
                                                      msBox.setAngle(msAngle);
                                                      msBox.setAngleStep(step);
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
                                                  }
                                              }
                                              
                                          }
                                          // Linked cabinets are highlighted only when this sub
                                          // actually has a mirror or symmetry.
                                          if (sub.hasMirror() || sub.hasSymmetry()) {
                                              MsgHandler.getHandler().
                                              highlightCabinet(sub.getName(), sub.getGroupName());
                                          }
                                          // The undo entry is pushed only after the change has
                                          // been applied to the box and its linked copies. A reset
                                          // path leaves the queue untouched.
                                          Util.addActionObject(
                                                  DesignCabinetConfigPanel.ctrlZQueue,
                                                  angleChangeAction);
                                          
                                          
                                      } else {
                                          // Reset paths put the spinner back to the box's stored
                                          // display value with the listener detached, so the reset
                                          // does not trigger another angle change.
                                          angle = box.getAngle();
                                          spinnerVal = new Double(angle.getDisplayValue());
                                          spinner.removeChangeListener(this);
                                          model.setValue(new Double(spinnerVal.doubleValue()));
                                          spinner.addChangeListener(this);
                                      }
                                    } else {
                                      angle = box.getAngle();
                                      spinnerVal = new Double(angle.getDisplayValue());
                                      spinner.removeChangeListener(this);
                                      model.setValue(new Double(spinnerVal.doubleValue()));
                                      spinner.addChangeListener(this);
                                    }
                                  } else {
                                    angle = box.getAngle();
                                    spinnerVal = new Double(angle.getDisplayValue());
                                    spinner.removeChangeListener(this);
                                    model.setValue(new Double(spinnerVal.doubleValue()));
                                    spinner.addChangeListener(this);  
                                  }
                }
                else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
                  // A "LineSource" type is handled as a YArray here. This branch follows the same
                  // step rules as the Sub branch, using updateYArrayAngles for the chain.
                  YArray cabinet = (YArray) selectedCabinet;
                  String installationType = cabinet.getInstallationType();
                  List<Box> list = cabinet.getBoxes();
                  boxIdx = Integer.parseInt(boxIndex);
                  Box box = list.get(boxIdx);
                  String boxType = box.getType();
                  String boxPreset = box.getPreset();
                  step = box.getAngleStep();
                  int stepSaved = step;
                  ActionObject angleChangeAction = null;
                  if (keepTop.isSelected() && cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                      angleChangeAction = new ActionObject("AngleChangeKeepTop");
                      CabinetConfigUtil.clearSavedCabinetList();
                      Cabinet savedCabinet = CabinetConfigUtil
                                          .getCopyCabinet(cabinet);
                      angleChangeAction.setActionInfo(savedCabinet);
                  } else {
                      angleChangeAction = new ActionObject("angle");
                      List<Object> actionInfo = new ArrayList<Object>();
                      actionInfo.add(cabinet.getGroupName());
                      actionInfo.add(cabinet.getName());
                      actionInfo.add(new Integer(boxIdx));
                      actionInfo.add(new Integer(step));
                      angleChangeAction.setActionInfo(actionInfo);
                      DesignPanelDisplayUtil.addCLMsg("Box Position Change");    
                  }
                              
                  BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                    getBoxSpec(boxType, boxPreset);
                  Box prevBox = list.get(boxIdx - 1);
                  String prevBoxType = prevBox.getType();
                  String prevBoxPreset = prevBox.getPreset();
                  SpecAngle specAngle = null;
                  if (installationType.equalsIgnoreCase("Flown")) {
                      specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                       prevBoxPreset);
                  } else  if (installationType.equalsIgnoreCase("Stack")) {
                      specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                            prevBoxPreset);
                  }
                  boolean currentInExtended = false;
                  boolean stepAssigned = false;
                  if (step > specAngle.getMaxStep()) {
                      currentInExtended = true;
                  }
    
                  List<Integer> matchedSteps = new ArrayList<Integer>();
                  Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                  while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    Integer linkAngleStep = (Integer)entry.getKey();
                    Angle linkAngle = (Angle)entry.getValue();
                    if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                      matchedSteps.add(new Integer(linkAngleStep.intValue()));
                    }
                  }
                  if (matchedSteps.size() > 0) {
                    if (currentInExtended) {
                      Iterator itI = matchedSteps.iterator();
                      while(itI.hasNext()) {
                        Integer candidate = (Integer)itI.next();
                        if (candidate.intValue() > (specAngle.getMaxStep())) {
                          step = candidate.intValue();
                          stepAssigned  = true;
                        }
                      }
                    }
                    if (!stepAssigned) {
                      Iterator itJ = matchedSteps.iterator();
                      while(itJ.hasNext()) {
                        Integer candidate = (Integer)itJ.next();
                        step = candidate.intValue();
                        stepAssigned  = true;
                        if (step > (specAngle.getMaxStep())) {
                          if (!MainPanelDisplay.useExtendedMaxStep)
                          MainPanelDisplay.useExtendedAngles.doClick();
                        }
                        break;
                      }
                    }
                  } 
                  int maxStep = specAngle.getMaxStep();
                  if (MainPanelDisplay.useExtendedMaxStep)
                    maxStep = specAngle.getExtendedMaxStep();
                  if (!stepAssigned) {        
                    if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                        step++;
                        stepAssigned  = true;
                    } else { 
                      if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                          step--;
                          stepAssigned  = true;
                      }
                    }
                  }
    
    
                  if (stepAssigned) {
                    if (stepSaved != step) {
                      if (step <= maxStep) {
                          box.setAngleStep(step);
                          if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                            if (keepTop.isSelected()) {
                              int maxIdx = cabinet.getNumBoxes() - 1;
                              // Keep Top on a stacked line source follows the same order as for a
                              // sub: step first, then reference recompute, then the chain from box
                              // 0, then this box's angle from the refreshed previous sum.
                              Util.transform_to_keep_top(maxIdx, cabinet);
                              vAngle.removeChangeListener(this);
                              vAngle.setValue(cabinet.getReferenceLocation().getVAngle());
                              vAngle.addChangeListener(this);
                              double dVal = Util.getTwoPrecision(cabinet
                                      .getReferenceLocation().getVAngle().doubleValue());
                            ((JTextField) vAngle.getEditor()).setText("" + dVal);
                              Util.setReferencePoints(cabinet);
                              updateYArrayAngles(0, cabinet);                          
                              double prevSum = prevBox.getAngle()
                                        .getSum();
                              angle = Util.getAngle(installationType, specAngle,
                                          prevSum, step);
                              spinnerVal = new Double(angle.getDisplayValue());
                              box.setAngle(angle);
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                              Double val = cabinet.getReferenceLocation().getVAngle();
                              if (cabinet.hasMirror()) {
                                  YArray mirror = (YArray) cabinet.getMirror();
                                  ReferenceLocation mRefL = mirror.getReferenceLocation();
                                  mRefL.setVAngle(new Double(val.doubleValue()));
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                  if (mirror.hasSymmetry()) { 
                                      YArray symmetry = (YArray) mirror.getSymmetry();
                                      ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                      sRefL.setVAngle(new Double(val.doubleValue()));
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                      if (symmetry.hasMirror()) { 
                                          YArray smirror = (YArray) symmetry.getMirror();
                                          ReferenceLocation smRefL = smirror.getReferenceLocation();
                                          smRefL.setVAngle(new Double(val.doubleValue()));
                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                      }
                                  }
                              }         
                              if (cabinet.hasSymmetry()) { 
                                  YArray symmetry = (YArray) cabinet.getSymmetry();
                                  ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                  sRefL.setVAngle(new Double(val.doubleValue()));
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                  if (symmetry.hasMirror()) { 
                                      YArray mirror = (YArray) symmetry.getMirror();
                                      ReferenceLocation mRefL = mirror.getReferenceLocation();
                                      mRefL.setVAngle(new Double(val.doubleValue()));
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                      if (mirror.hasSymmetry()) { 
                                          YArray msymmetry = (YArray) mirror.getSymmetry();
                                          ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                          msRefL.setVAngle(new Double(val.doubleValue()));
                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                      }
                                  }
                              }   
                            } else {
                              double prevSum = prevBox.getAngle()
                                        .getSum();
                              angle = Util.getAngle(installationType, specAngle,
                                          prevSum, step);
                              spinnerVal = new Double(angle.getDisplayValue());
                              box.setAngle(angle);
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                              
                            }
                          } else {
                            double prevSum = prevBox.getAngle()
                                  .getSum();
                            angle = Util.getAngle(installationType, specAngle,
                                    prevSum, step);
                            spinnerVal = new Double(angle.getDisplayValue());
                            box.setAngle(angle);
                            spinner.removeChangeListener(this);
                            model.setValue(new Double(spinnerVal.doubleValue()));
                            spinner.addChangeListener(this);
                            vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");    
                          }
                              
                          // The line source's later boxes are recomputed from the next index,
                          // because their sums build on this box's sum.
                          updateYArrayAngles(boxIdx + 1, cabinet);
                          if (cabinet.hasMirror()) {
                            YArray m = (YArray) cabinet.getMirror();
                            Box mBox = m.getBoxes().get(boxIdx);
                            Angle mAngle = new Angle(angle.getDisplayValue(),
                                                     angle.getRealValue(),
                                                     angle.getSum());
                            mBox.setAngle(mAngle);
                            mBox.setAngleStep(step);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                            if (m.hasSymmetry()) { 
                                YArray s = (YArray) m.getSymmetry();
                                Box sBox = s.getBoxes().get(boxIdx);
                                Angle sAngle = new Angle(angle.getDisplayValue(),
                                                         angle.getRealValue(),
                                                         angle.getSum());
                                sBox.setAngle(sAngle);
                                sBox.setAngleStep(step);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                if (s.hasMirror()) {
                                    YArray sm = (YArray) s.getMirror();
                                    Box smBox = sm.getBoxes().get(boxIdx);
                                    Angle smAngle = new Angle(angle.getDisplayValue(),
                                                              angle.getRealValue(),
                                                              angle.getSum());
                                    smBox.setAngle(smAngle);
                                    smBox.setAngleStep(step);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
                                }
                            } 
                          }
                          if (cabinet.hasSymmetry()) {
                              YArray s = (YArray) cabinet.getSymmetry();
                              Box sBox = s.getBoxes().get(boxIdx);
                              Angle sAngle = new Angle(angle.getDisplayValue(),
                                                       angle.getRealValue(),
                                                       angle.getSum());
                              sBox.setAngle(sAngle);
                              sBox.setAngleStep(step);
                              CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                              if (s.hasMirror()) {
                                  YArray m = (YArray) s.getMirror();
                                  Box mBox = m.getBoxes().get(boxIdx);
                                  Angle mAngle = new Angle(angle.getDisplayValue(),
                                                         angle.getRealValue(),
                                                         angle.getSum());
                                  mBox.setAngle(mAngle);
                                  mBox.setAngleStep(step);
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                  if (m.hasSymmetry()) {
                                      YArray ms = (YArray) m.getSymmetry();
                                      Box msBox = ms.getBoxes().get(boxIdx);
                                      Angle msAngle = new Angle(angle.getDisplayValue(),
                                                                angle.getRealValue(),
                                                                angle.getSum());
                                      msBox.setAngle(msAngle);
                                      msBox.setAngleStep(step);
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
                                  }
                              }
                              
                          }
                          if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                              MsgHandler.getHandler().
                              highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                          }
                          Util.addActionObject(
                                  DesignCabinetConfigPanel.ctrlZQueue,
                                  angleChangeAction);
                      } else {
                          angle = box.getAngle();
                          spinnerVal = new Double(angle.getDisplayValue());
                          spinner.removeChangeListener(this);
                          model.setValue(new Double(spinnerVal.doubleValue()));
                          spinner.addChangeListener(this);
                      }
                    } else {
                      angle = box.getAngle();
                      spinnerVal = new Double(angle.getDisplayValue());
                      spinner.removeChangeListener(this);
                      model.setValue(new Double(spinnerVal.doubleValue()));
                      spinner.addChangeListener(this);
                    }
                  } else {
                    angle = box.getAngle();
                    spinnerVal = new Double(angle.getDisplayValue());
                    spinner.removeChangeListener(this);
                    model.setValue(new Double(spinnerVal.doubleValue()));
                    spinner.addChangeListener(this);  
                  }
                 }
            // Both SPL panels are repainted after every angle edit, including edits that end in a
            // reset.
            MsgHandler.getHandler().getCabinetSPLPanel2().repaint();
            MsgHandler.getHandler().getCabinetSPLPanel1().repaint();
         }     
    }

    /**
     * Copies a box delay into the linked copies of subArray, but never into subArray itself, so
     * the caller must set the source box. Copies reached by both chains below get the same value
     * twice, which is harmless.
     */
    public void updateSubArrayBoxDelayMirrors(SubArray subArray, String subName, int boxIdx, double delayVal) {

        // Mirror chain: the mirror, then the mirror's symmetry, then that copy's mirror. Three
        // hops at most, which covers a layout with both a mirror and a symmetry.
        if(subArray.hasMirror()) {

            // The cast assumes the linked copy is a SubArray. Each copy must hold a Sub named
            // subName with a box at boxIdx.
            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setDelay(new Double(delayVal));
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setDelay(new Double(delayVal));
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setDelay(new Double(delayVal));

                }

            }

        }

        // The symmetry chain is independent of the mirror chain, so it runs even when subArray has
        // no mirror.
        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setDelay(new Double(delayVal));
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setDelay(new Double(delayVal));
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setDelay(new Double(delayVal));

                }

            }

        }

    }

    /**
     * Same walk as updateSubArrayBoxDelayMirrors, for gain. subArray's own box is not touched here
     * either.
     */
    public void updateSubArrayBoxGainMirrors(SubArray subArray, String subName, int boxIdx, double gainVal) {

        if(subArray.hasMirror()) {

            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setGain(new Double(gainVal));
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setGain(new Double(gainVal));
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setGain(new Double(gainVal));

                }

            }

        }

        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setGain(new Double(gainVal));
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setGain(new Double(gainVal));
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setGain(new Double(gainVal));

                }

            }

        }

    }

    /**
     * Same walk as the delay and gain versions, for polarity. Each reached copy also gets its own
     * cabinet-level polarity pass.
     */
    public void updateSubArrayBoxPolarityMirrors(SubArray subArray, String subName, int boxIdx, boolean val) {

        if(subArray.hasMirror()) {

            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setPolarity(val);
            // Passes the copy's own Sub, not the caller's Sub, so each pass starts from the copy
            // that was just set.
            updateCabinetPolarityMirrors(m, mSub, val);
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setPolarity(val);
                updateCabinetPolarityMirrors(ms, msSub, val);
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setPolarity(val);
                    updateCabinetPolarityMirrors(msm, msmSub, val);

                }

            }

        }

        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setPolarity(val);
            updateCabinetPolarityMirrors(s, sSub, val);
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setPolarity(val);
                updateCabinetPolarityMirrors(sm, smSub, val);
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setPolarity(val);
                    updateCabinetPolarityMirrors(sms, smsSub, val);

                }

            }

        }

    }

    // for YArrays and Subs
    public void changeBoxAttUpdateGUI(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {

        // val must not be null, or unboxing throws NullPointerException before any box is changed.
        double attnVal = val.doubleValue();

        // Only YArray and Sub are changed. Any other Cabinet leaves the model untouched but still
        // triggers the refresh at the end when something is selected.
        if(cabinet instanceof YArray) {

            YArray yArray = (YArray) cabinet;
            List<Box> list = yArray.getBoxes();
            Box box = list.get(boxIdx);
            box.setGain(new Double(attnVal));

            // The spinner shows only the selected cabinet, so it is synced only when the edited
            // copy has the same name.
            if(selectedCabinet != null && selectedCabinet.getName().equals(yArray.getName())) {

                JSpinner att = atts.get(boxIdx);
                // JSpinner fires a ChangeEvent when its value changes. Detaching first keeps this
                // panel from treating the update as a new user edit and propagating it again.
                // Re-attaching afterwards is required, or later user edits would be ignored.
                att.removeChangeListener(this);
                att.setValue(new Double(attnVal));
                att.addChangeListener(this);

            }

            // Same walk as updateSubArrayBoxGainMirrors: the mirror chain first, then the symmetry
            // chain. Every step repeats the spinner sync because the shown cabinet may be any of
            // the copies.
            if(yArray.hasMirror()) {

                // The cast assumes a YArray's mirror is a YArray. Its box list must have an entry
                // at boxIdx, or get throws IndexOutOfBoundsException partway through the walk.
                YArray m = (YArray) yArray.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    // The mirror's symmetry, reached only through the mirror.
                    YArray ms = (YArray) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        YArray msm = (YArray) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setGain(new Double(attnVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain runs even when there is no mirror.
            if(yArray.hasSymmetry()) {

                YArray s = (YArray) yArray.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    YArray sm = (YArray) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        YArray sms = (YArray) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setGain(new Double(attnVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        } else if(cabinet instanceof Sub) {

            // The Sub branch repeats the YArray walk step for step, with the same casts and index
            // rules.
            Sub sub = (Sub) cabinet;
            List<Box> list = sub.getBoxes();
            Box box = list.get(boxIdx);
            box.setGain(new Double(attnVal));

            if(selectedCabinet != null && selectedCabinet.getName().equals(sub.getName())) {

                JSpinner att = atts.get(boxIdx);
                att.removeChangeListener(this);
                att.setValue(new Double(attnVal));
                att.addChangeListener(this);

            }

            // The cast assumes a Sub's mirror is a Sub.
            if(sub.hasMirror()) {

                Sub m = (Sub) sub.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    Sub ms = (Sub) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        Sub msm = (Sub) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setGain(new Double(attnVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain for Subs, independent of the mirror chain above.
            if(sub.hasSymmetry()) {

                Sub s = (Sub) sub.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    Sub sm = (Sub) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        Sub sms = (Sub) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setGain(new Double(attnVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        }

        // refresh the GM spectrum and the SPL view
        if(selectedCabinet != null) {

            // Runs once, after all copies are set, so the views read the final state. It is
            // skipped when nothing is selected, even though the model was changed above.
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();

        }

    }

    // for Subs only
    public void changeBoxDelayUpdateGUI(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {

        // val must not be null, or unboxing throws before any box is changed.
        double delayVal = val.doubleValue();

        // Delay is only set on Sub boxes. For a YArray or any other cabinet the model is
        // unchanged, but the refresh below still runs when something is selected.
        if(cabinet instanceof Sub) {

            Sub sub = (Sub) cabinet;
            List<Box> list = sub.getBoxes();
            Box box = list.get(boxIdx);
            box.setDelay(new Double(delayVal));

            if(selectedCabinet != null && selectedCabinet.getName().equals(sub.getName())) {

                // Uses the delays list, not atts. The spinner is detached and re-attached for the
                // same reason as in changeBoxAttUpdateGUI.
                JSpinner att = delays.get(boxIdx);
                att.removeChangeListener(this);
                att.setValue(new Double(delayVal));
                att.addChangeListener(this);

            }

            // Same mirror-then-symmetry walk as the gain version. Each copy must have a box at
            // boxIdx.
            if(sub.hasMirror()) {

                Sub m = (Sub) sub.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setDelay(new Double(delayVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = delays.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(delayVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    Sub ms = (Sub) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setDelay(new Double(delayVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = delays.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(delayVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        Sub msm = (Sub) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setDelay(new Double(delayVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = delays.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(delayVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain runs even when the Sub has no mirror.
            if(sub.hasSymmetry()) {

                Sub s = (Sub) sub.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setDelay(new Double(delayVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = delays.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(delayVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    Sub sm = (Sub) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setDelay(new Double(delayVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = delays.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(delayVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        Sub sms = (Sub) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setDelay(new Double(delayVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = delays.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(delayVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        }

        // refresh the GM spectrum and the SPL view
		if(selectedCabinet != null) {

			// Runs once, after all copies are set, so the views read the final delays.
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();

		}

    }

	/**
	 * Only Sub cabinets take a delay here; any other cabinet type is left unchanged. The edit
	 * follows two chains: mirror, then its symmetry, then that one's mirror; and symmetry, then
	 * its mirror, then that one's symmetry. boxIdx must be a valid index in every linked Sub's box
	 * list, or get throws IndexOutOfBoundsException. A null val throws NullPointerException before
	 * anything is set.
	 */
	public static void changeBoxDelay(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {
		double delayVal = val.doubleValue();
		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			List<Box> list = sub.getBoxes();
			// Linked cabinets are matched by position, so the same index must name the
			// corresponding box in each one.
			Box box = list.get(boxIdx);
			box.setDelay(new Double(delayVal));
			if (sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setDelay(new Double(delayVal));
				if (m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setDelay(new Double(delayVal));
					if (ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setDelay(new Double(delayVal));
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setDelay(new Double(delayVal));
				if (s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setDelay(new Double(delayVal));
					if (sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setDelay(new Double(delayVal));
					}
				}
			}
		}
	}

	/**
	 * Same two link chains as changeBoxDelay, with branches for YArray, Sub and Point. Any other
	 * cabinet type is left unchanged. Nothing is recomputed or redrawn here.
	 */
	public static void changeBoxAtt(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {
		double attnVal = val.doubleValue();
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			List<Box> list = yArray.getBoxes();
			Box box = list.get(boxIdx);
			box.setGain(new Double(attnVal));
			if (yArray.hasMirror()) {
				YArray m = (YArray) yArray.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setGain(new Double(attnVal));
				if (m.hasSymmetry()) {
					YArray ms = (YArray) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setGain(new Double(attnVal));
					if (ms.hasMirror()) {
						YArray msm = (YArray) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (yArray.hasSymmetry()) {
				YArray s = (YArray) yArray.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setGain(new Double(attnVal));
				if (s.hasMirror()) {
					YArray sm = (YArray) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setGain(new Double(attnVal));
					if (sm.hasSymmetry()) {
						YArray sms = (YArray) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			List<Box> list = sub.getBoxes();
			Box box = list.get(boxIdx);
			box.setGain(new Double(attnVal));
			if (sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setGain(new Double(attnVal));
				if (m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setGain(new Double(attnVal));
					if (ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setGain(new Double(attnVal));
				if (s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setGain(new Double(attnVal));
					if (sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} else if (cabinet instanceof Point) {
			// A Point holds a single box, so boxIdx is ignored in this branch.
			Point point = (Point) cabinet;
			Box box = point.getBox();
			
			box.setGain(new Double(attnVal));
			
			if (point.hasMirror()) {
				Point m = (Point) point.getMirror();
				Box mBox = m.getBox();
				mBox.setGain(new Double(attnVal));
				
				if (m.hasSymmetry()) {
					Point ms = (Point) m.getSymmetry();
					Box msBox = ms.getBox();
					msBox.setGain(new Double(attnVal));
					
					if (ms.hasMirror()) {
						Point msm = (Point) ms.getMirror();
						Box msmBox = msm.getBox();
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (point.hasSymmetry()) {
				Point s = (Point) point.getSymmetry();
				Box sBox = s.getBox();
				sBox.setGain(new Double(attnVal));
				
				if (s.hasMirror()) {
					Point sm = (Point) s.getMirror();
					Box smBox = sm.getBox();
					smBox.setGain(new Double(attnVal));
					
					if (sm.hasSymmetry()) {
						Point sms = (Point) sm.getSymmetry();
						Box smsBox = sms.getBox();
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} 
	}

	/**
	 * val is the angle in degrees
	 */
	public static void changeHAngle(CabinetGroup group, Cabinet cabinet, Double val) {
		// Each link maps the angle the same way: a mirror negates it, and a symmetry turns a into
		// 180 - a. For val = 30 the mirror gets -30, its symmetry 210 and that one's mirror 150.
		// The symmetry gets 150, its mirror 210 and that one's symmetry -30. Angles such as 210
		// are passed on without being reduced to any range.
		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			// Sub angles go through CabinetConfigUtil rather than being written straight to the
			// reference location as in the branch below.
			CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
				
			if (sub.hasMirror()) {
				Sub mirror = (Sub) sub.getMirror();
				CabinetConfigUtil.updateSubRefLocHAngle(mirror, -val.doubleValue());
				// Every re-angled linked cabinet gets the same box, center of gravity, frame and
				// draw sequence that the edited cabinet gets at the end.
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);

				if (mirror.hasSymmetry()) {
					Sub symmetry = (Sub) mirror.getSymmetry();
					// Symmetry of the mirror: 180 - (-val).
					CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180. + val.doubleValue());
					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					
					if (symmetry.hasMirror()) {
						Sub smirror = (Sub) symmetry.getMirror();
						// Mirror of 180 + val is -180 - val, which is the same direction as 180 -
						// val.
						CabinetConfigUtil.updateSubRefLocHAngle(smirror, 180. - val.doubleValue());
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub symmetry = (Sub) cabinet.getSymmetry();
				CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180. - val.doubleValue());
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);
				MsgHandler.getHandler().drawCabinet(symmetry);

				if (symmetry.hasMirror()) {
					Sub mirror = (Sub) symmetry.getMirror();
					// Mirror of 180 - val is val - 180, which is the same direction as 180 + val.
					CabinetConfigUtil.updateSubRefLocHAngle(mirror, 180.0 + val.doubleValue());
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);

					if (mirror.hasSymmetry()) {
						Sub msymmetry = (Sub) mirror.getSymmetry();
						// Symmetry of 180 + val gives back -val, the same angle as the direct
						// mirror.
						CabinetConfigUtil.updateSubRefLocHAngle(msymmetry, -val.doubleValue());
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}
			}
		} else {
			// non-Sub cabinet
			ReferenceLocation rl = cabinet.getReferenceLocation();
			rl.setHAngle(new Double(val.doubleValue()));

			if (cabinet.hasMirror()) {
				Cabinet mirror = cabinet.getMirror();
				ReferenceLocation mRefL = mirror.getReferenceLocation();
				mRefL.setHAngle(new Double(-val.doubleValue()));
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				
				if (mirror.hasSymmetry()) {
					Cabinet symmetry = mirror.getSymmetry();
					ReferenceLocation sRefL = symmetry.getReferenceLocation();
					sRefL.setHAngle(new Double(180. + val.doubleValue()));
					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					
					if (symmetry.hasMirror()) {
						Cabinet smirror = symmetry.getMirror();
						ReferenceLocation smRefL = smirror.getReferenceLocation();
						smRefL.setHAngle(new Double(180. - val.doubleValue()));
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}
			}
			
			if (cabinet.hasSymmetry()) {
				Cabinet symmetry = cabinet.getSymmetry();
				ReferenceLocation sRefL = symmetry.getReferenceLocation();
				sRefL.setHAngle(new Double(180. - val.doubleValue()));
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);
				MsgHandler.getHandler().drawCabinet(symmetry);
							
				if (symmetry.hasMirror()) {
					Cabinet mirror = symmetry.getMirror();
					ReferenceLocation mRefL = mirror.getReferenceLocation();
					mRefL.setHAngle(new Double(180. + val.doubleValue()));
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
								
					if (mirror.hasSymmetry()) {
						Cabinet msymmetry = mirror.getSymmetry();
						ReferenceLocation msRefL = msymmetry.getReferenceLocation();
						msRefL.setHAngle(new Double(-val.doubleValue()));
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}
			}
		}
		// The edited cabinet is recomputed and redrawn only after all of its linked cabinets.
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(cabinet);
		MsgHandler.getHandler().drawCabinet(cabinet);
		
		// Spectrum, SPL and the angle display refresh only while a cabinet is selected. With no
		// selection, the highlight is cleared by passing empty names.
		Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCab != null) {
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
			MsgHandler.getHandler().refreshCabinetHAngle();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	//mirrored cabinets take the negated splay angle, symmetric ones the same angle
	public static void changeSAngle(CabinetGroup group,Cabinet cabinet,
			Double val){
		// Only Point and Sub cabinets are handled; any other type returns with no change. The sign
		// flips on each mirror hop and never on a symmetry hop. With val 5.0, the mirror and the
		// mirror's symmetry get -5.0, and that symmetry's mirror gets 5.0. Linked cabinets are
		// cast to the edited cabinet's own type, so a link to a different type throws
		// ClassCastException.
		if(cabinet instanceof Point){
			Point point=(Point) cabinet;
			CabinetConfigUtil.updatePointRefLocSAngle(point,val);
			if(cabinet.hasMirror()){
				Point mirror=(Point) cabinet.getMirror();
				// Negating unboxes val, so a null val throws NullPointerException here whenever a
				// mirror exists.
				CabinetConfigUtil.updatePointRefLocSAngle(mirror,-val);
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				if(mirror.hasSymmetry()){
					Point symmetry=(Point) mirror.getSymmetry();
					CabinetConfigUtil.updatePointRefLocSAngle(
							symmetry,-val);

					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					if(symmetry.hasMirror()){
						Point smirror=(Point) symmetry.getMirror();
						CabinetConfigUtil.updatePointRefLocSAngle(smirror,val);
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}	
			}
			//symmetric, mirror
			if(cabinet.hasSymmetry()){
				// The symmetry keeps val and its mirror gets -val, the same sign the mirror path
				// gives the mirror's symmetry. A cabinet reached by both paths therefore ends up
				// with the same angle.
				Point symmetry=(Point) cabinet.getSymmetry();
				CabinetConfigUtil.updatePointRefLocSAngle(symmetry,val);
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);	
				MsgHandler.getHandler().drawCabinet(symmetry);
				if(symmetry.hasMirror()){
					Point mirror=(Point) symmetry.getMirror();
					CabinetConfigUtil.updatePointRefLocSAngle(mirror,-val);
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
					if(mirror.hasSymmetry()){
						Point msymmetry=(Point) mirror.getSymmetry();
						CabinetConfigUtil.updatePointRefLocSAngle(msymmetry,-val);
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}	
			}
			// The edited cabinet is recomputed and drawn only after every linked one, using the
			// same four steps.
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);		
			MsgHandler.getHandler().drawCabinet(cabinet);					
			// Spectrum, SPL and the splay display are refreshed only while a cabinet is selected;
			// otherwise the highlight call gets an empty name and group.
			Cabinet selectedCab=DesignCabinetConfigPanel.getSelectedCabinet();			
			if(selectedCab!=null){
				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), 
						selectedCab.getGroupName());
				MsgHandler.getHandler().refreshCabinetSAngle();
			}else{
				MsgHandler.getHandler().highlightCabinet("", "");
			}
		}else if(cabinet instanceof Sub){	
			Sub sub=(Sub) cabinet;
			// Same link walk and signs as the Point branch, using the Sub reference-location
			// update.
			CabinetConfigUtil.updateSubRefLocSAngle(sub,val);
			if(cabinet.hasMirror()){
				Sub mirror=(Sub) cabinet.getMirror();
				CabinetConfigUtil.updateSubRefLocSAngle(mirror,-val);
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				if(mirror.hasSymmetry()){
					Sub symmetry=(Sub) mirror.getSymmetry();
					CabinetConfigUtil.updateSubRefLocSAngle(
							symmetry,-val);

					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					if(symmetry.hasMirror()){
						Sub smirror=(Sub) symmetry.getMirror();
						CabinetConfigUtil.updateSubRefLocSAngle(smirror,val);
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}	
			}
			//symmetric, mirror
			if(cabinet.hasSymmetry()){
				Sub symmetry=(Sub) cabinet.getSymmetry();
				CabinetConfigUtil.updateSubRefLocSAngle(
						symmetry,val);
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);	
				MsgHandler.getHandler().drawCabinet(symmetry);
				if(symmetry.hasMirror()){
					Sub mirror=(Sub) symmetry.getMirror();
					CabinetConfigUtil.updateSubRefLocSAngle(mirror,
							-val);
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
					if(mirror.hasSymmetry()){
						Sub msymmetry=(Sub) mirror.getSymmetry();
						CabinetConfigUtil.updateSubRefLocSAngle(msymmetry,
								-val);
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}	
			}
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);		
			MsgHandler.getHandler().drawCabinet(cabinet);					
			Cabinet selectedCab=DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCab!=null){
				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), 
						selectedCab.getGroupName());
				MsgHandler.getHandler().refreshCabinetSAngle();
			}else{
				MsgHandler.getHandler().highlightCabinet("", "");
			}
		}
	}

	/**
	 * Recomputes box angles from startIdx to the end of the list. Each box is built from the
	 * previous box's running sum, so boxes before startIdx must already hold angles. The cabinet
	 * is redrawn, but highlight, spectrum and SPL are left as they are.
	 */
	public static void updateYArrayAnglesWOupdateGUI(int startIdx,YArray cabinet){
		String installationType=cabinet.getInstallationType();
		List<Box> list=cabinet.getBoxes();
		// Box 0 has no predecessor, so its angle comes from the reference location's vertical
		// angle. startIdx is then advanced so the loop always has a box at i-1. An empty list
		// throws here.
		if(startIdx==0){
			Box box=list.get(startIdx);
			String boxType=box.getType();
			double ang=cabinet.getReferenceLocation().getVAngle();
			Angle angle=Util.getAngle(installationType,boxType,null,null,null,0.0,0,0,ang, cabinet.getFrame());
			box.setAngle(angle);
			startIdx++;
		}
		for(int i=startIdx;i<list.size();i++){
			Box box=list.get(i);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Box prevBox=list.get(i-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			SpecAngle specAngle=null;
			// Matching ignores case. Any type other than Flown or Stack leaves specAngle null for
			// Util.getAngle, and a null type throws NullPointerException.
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType,
						prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();
			// Each box keeps its own step; only the spec lookup and the running sum come from the
			// neighbour.
			int step=box.getAngleStep();
			Angle angle=Util.getAngle(installationType,specAngle, prevSum, step);
			box.setAngle(angle);
			
		}
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(cabinet);
		MsgHandler.getHandler().drawCabinet(cabinet);
	}

	/**
	 * Sets the angle step of one box in a Sub or YArray and copies the result to every linked
	 * array up to three links away. Other cabinet types only get the highlight refresh. boxIdx
	 * must be at least 1 because the angle is derived from box boxIdx-1, and each linked array
	 * must have a box at boxIdx.
	 */
	public static void changeAngleStepWoGUI(CabinetGroup group,Cabinet cab,
			int boxIdx,int angleStep){
		if(cab instanceof Sub){
			Sub cabinet=(Sub) cab;
			String installationType=cabinet.getInstallationType();
			List<Box> list=cabinet.getBoxes();
			Box box=list.get(boxIdx);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Angle angle=null;
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			Box prevBox=list.get(boxIdx-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			SpecAngle specAngle=null;
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();					
			// The angle is computed once, from this array's previous box, and reused for all
			// linked arrays. Unlike the splay angle, it is not negated for mirrors.
			angle=Util.getAngle(installationType,specAngle, prevSum, angleStep);
			box.setAngle(angle);		
			box.setAngleStep(angleStep);
			// The angle must be stored before this call, because the boxes after boxIdx are
			// recomputed from its sum.
			CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,cabinet);
			if(cabinet.hasMirror()){
				Sub m=(Sub) cabinet.getMirror();
				Box mBox=m.getBoxes().get(boxIdx);
				// A new Angle per box keeps linked boxes from sharing one instance.
				Angle mAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				mBox.setAngle(mAngle);
				mBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
				if(m.hasSymmetry()){
					Sub s=(Sub) m.getSymmetry();
					Box sBox=s.getBoxes().get(boxIdx);
					Angle sAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					sBox.setAngle(sAngle);
					sBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
					if(s.hasMirror()){
						Sub sm=(Sub) s.getMirror();
						Box smBox=sm.getBoxes().get(boxIdx);
						Angle smAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						smBox.setAngle(smAngle);
						smBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
					}
				}			
			}
			//symmetric array
			if(cabinet.hasSymmetry()){
				Sub s=(Sub) cabinet.getSymmetry();
				Box sBox=s.getBoxes().get(boxIdx);
				Angle sAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				sBox.setAngle(sAngle);
				sBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
				if(s.hasMirror()){
					Sub m=(Sub) s.getMirror();
					Box mBox=m.getBoxes().get(boxIdx);
					Angle mAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					mBox.setAngle(mAngle);
					mBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
					if(m.hasSymmetry()){
						Sub ms=(Sub) m.getSymmetry();
						Box msBox=ms.getBoxes().get(boxIdx);
						Angle msAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						msBox.setAngle(msAngle);
						msBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
					}
				}
			}
		}else if(cab instanceof YArray){
			YArray cabinet=(YArray) cab;
			String installationType=cabinet.getInstallationType();
			List<Box> list=cabinet.getBoxes();
			Box box=list.get(boxIdx);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Angle angle=null;
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			Box prevBox=list.get(boxIdx-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			SpecAngle specAngle=null;
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();					
			angle=Util.getAngle(installationType,specAngle, prevSum, angleStep);
			box.setAngle(angle);		
			box.setAngleStep(angleStep);		
			CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,cabinet);
			if(cabinet.hasMirror()){
				YArray m=(YArray) cabinet.getMirror();
				Box mBox=m.getBoxes().get(boxIdx);
				Angle mAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				mBox.setAngle(mAngle);
				mBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
				if(m.hasSymmetry()){
					YArray s=(YArray) m.getSymmetry();
					Box sBox=s.getBoxes().get(boxIdx);
					Angle sAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					sBox.setAngle(sAngle);
					sBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
					if(s.hasMirror()){
						YArray sm=(YArray) s.getMirror();
						Box smBox=sm.getBoxes().get(boxIdx);
						Angle smAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						smBox.setAngle(smAngle);
						smBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
					}
				}			
			}
			//symmetric array
			if(cabinet.hasSymmetry()){
				YArray s=(YArray) cabinet.getSymmetry();
				Box sBox=s.getBoxes().get(boxIdx);
				Angle sAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				sBox.setAngle(sAngle);
				sBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
				if(s.hasMirror()){
					YArray m=(YArray) s.getMirror();
					Box mBox=m.getBoxes().get(boxIdx);
					Angle mAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					mBox.setAngle(mAngle);
					mBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
					if(m.hasSymmetry()){
						YArray ms=(YArray) m.getSymmetry();
						Box msBox=ms.getBoxes().get(boxIdx);
						Angle msAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						msBox.setAngle(msAngle);
						msBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
					}
				}
			}
		}		
		
		// Only the highlight is refreshed; spectrum and SPL are not recomputed here.
		Cabinet selectedCabinet=DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), 
					selectedCabinet.getGroupName());
		}else{
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Undo/redo entry point. It sets the angle step of box boxIdx in a Sub or YArray and rebuilds
	 * that box's Angle from the box above it. It then copies the result to the same index in every
	 * linked mirror and symmetry cabinet and refreshes the panel. boxIdx must be at least 1,
	 * because the box above is read; index 0 throws IndexOutOfBoundsException. A cabinet of any
	 * other type changes nothing but still reaches the view refresh at the end.
	 */
	public void changeAngleStepUnDoRedo(CabinetGroup group, Cabinet cab, int boxIdx, int angleStep){
		if(cab instanceof Sub){
			Sub cabinet = (Sub)cab;
		    String installationType =cabinet.getInstallationType();
		    List<Box> list = cabinet.getBoxes();
		    Box box = list.get(boxIdx);
		    String boxType = box.getType();
		    String boxPreset = box.getPreset();
		    Angle angle = null;		   
			// The angle options depend on this box's type and preset together with the type and
			// preset of the box above.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);			
			Box prevBox = list.get(boxIdx-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			SpecAngle specAngle = null;
			// Flown and Stack read different spec tables for the same pair of boxes. The type name
			// is matched ignoring case.
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}
			else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			// The new angle builds on the cumulative sum of the box above, so that box must
			// already hold its final angle.
			double prevSum = prevBox.getAngle().getSum();
			angle = Util.getAngle(installationType, specAngle, prevSum, angleStep);
		    // The angle is stored before the boxes below are recalculated, because each box is
		    // derived from the cumulative sum of the box above it.
		    box.setAngle(angle);
		    box.setAngleStep(angleStep);
		    if (selectedCabinet != null) {
		    	// The labels and spinners belong only to the selected cabinet, matched by name.
		    	// The widget at boxIdx is touched only when this cabinet is the selected one.
		    	if (selectedCabinet.getName().equals(cabinet.getName())) {
		    		// "#.##" rounds to at most two places and drops trailing zeros. A sum of
		    		// 12.3456 shows as "12.35" and 5.0 shows as "5"; a space is appended after the
		    		// number.
		    		vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+ " ");
            		// update yAngle spinners
                    // Remove ChangeListener
            		try{
                    // The panel is detached while the value is set in code, so the spinner's
                    // ChangeEvent does not come back into this panel as if the user had moved it.
                    // It is attached again right after the value is set.
                    angles.get(boxIdx).removeChangeListener(this);
          		    // The spinner holds the display value, not the real value or the sum. It is
          		    // written only when it differs from the box's display value.
          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != box.getAngle().getDisplayValue()){
          			Double bAngle = box.getAngle().getDisplayValue();
          			angles.get(boxIdx).setValue(bAngle);
          		    }
          		    // Add ChangeListener
                    angles.get(boxIdx).addChangeListener(this);
                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
            		}catch(Exception e){
            			
            		}
		    	}
		    }
        	// Do for all Sub below.
            updateSubAnglesUndoRedo(boxIdx+1, cabinet);
    		
    	    // To update Mirror boxes angle
    	    if(cabinet.hasMirror()){
    		// A Sub's mirror is cast to Sub, so linked cabinets must be of the same kind. Each
    		// must hold at least boxIdx+1 boxes.
    		Sub m = (Sub)cabinet.getMirror();
    	    Box mBox = m.getBoxes().get(boxIdx);
    		// Each linked box gets its own Angle carrying the source's display, real and sum
    		// values, so no two boxes share one Angle instance. The values are copied from the
    		// source box, not recomputed from the mirror's own upper box.
    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		mBox.setAngle(mAngle);
    		mBox.setAngleStep(angleStep);
    		if (selectedCabinet != null) {
		    	if (selectedCabinet.getName().equals(m.getName())) {
		    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
            		// update yAngle spinners
                    // Remove ChangeListener
            		try{
                    angles.get(boxIdx).removeChangeListener(this);
          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
          			Double bAngle = mBox.getAngle().getDisplayValue();
          			angles.get(boxIdx).setValue(bAngle);
          		    }
          		    // Add ChangeListener
                    angles.get(boxIdx).addChangeListener(this);
                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
            		}catch(Exception e){
            			
            		}
		    	}
		    }
        	// Do for all Sub below.
            updateSubAnglesUndoRedo(boxIdx+1, m);
    		// To update Symmetry boxes angle
  		    if(m.hasSymmetry()){
  		    	// This is reached through mirror then symmetry; the later block walks symmetry
  		    	// then mirror. Up to six linked cabinets receive the same values, and a cabinet
  		    	// reached by two paths is simply written twice with identical values.
  		    	Sub s = (Sub)m.getSymmetry();
  		        Box sBox = s.getBoxes().get(boxIdx);
  	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
  	    		sBox.setAngle(sAngle);
  	    		sBox.setAngleStep(angleStep);
  	    		if (selectedCabinet != null) {
  			    	if (selectedCabinet.getName().equals(s.getName())) {
  			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
  	            		// update yAngle spinners
  	                    // Remove ChangeListener
  	            		try{
  	                    angles.get(boxIdx).removeChangeListener(this);
  	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
  	          			Double bAngle = sBox.getAngle().getDisplayValue();
  	          			angles.get(boxIdx).setValue(bAngle);
  	          		    }
  	          		    // Add ChangeListener
  	                    angles.get(boxIdx).addChangeListener(this);
  	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
  	            		}catch(Exception e){
  	            			
  	            		}
  			    	}
  			    }
  	        	// Do for all Sub below.
  	            updateSubAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
  		        if(s.hasMirror()){
  		    		Sub sm = (Sub)s.getMirror();
  		    	    Box smBox = sm.getBoxes().get(boxIdx);
  		    		Angle smAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
  		    		smBox.setAngle(smAngle);
  		    		smBox.setAngleStep(angleStep);
  		    		if (selectedCabinet != null) {
  				    	if (selectedCabinet.getName().equals(sm.getName())) {
  				    		vAngles.get(boxIdx).setText(twoDForm.format(smAngle.getSum())+ " ");
  		            		// update yAngle spinners
  		                    // Remove ChangeListener
  		            		try{
  		                    angles.get(boxIdx).removeChangeListener(this);
  		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != smBox.getAngle().getDisplayValue()){
  		          			Double bAngle = smBox.getAngle().getDisplayValue();
  		          			angles.get(boxIdx).setValue(bAngle);
  		          		    }
  		          		    // Add ChangeListener
  		                    angles.get(boxIdx).addChangeListener(this);
  		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
  		            		}catch(Exception e){
  		            			
  		            		}
  				    	}
  				    }
  		        	// Do for all Sub below.
  		            updateSubAnglesUndoRedo(boxIdx+1, sm);
  		        	
  		        }
  		        
  		    	}
  		    
  		    }
            
    	    // To update Symmetry boxes angle
  		    if(cabinet.hasSymmetry()){
  		    	Sub s = (Sub)cabinet.getSymmetry();
   		        Box sBox = s.getBoxes().get(boxIdx);
   	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   	    		sBox.setAngle(sAngle);
   	    		sBox.setAngleStep(angleStep);
   	    		if (selectedCabinet != null) {
			    	if (selectedCabinet.getName().equals(s.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
	          			Double bAngle = sBox.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			    	}
			    }
	        	// Do for all Sub below.
	            updateSubAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
   		        if(s.hasMirror()){
   		    		Sub m = (Sub)s.getMirror();
   		    	    Box mBox = m.getBoxes().get(boxIdx);
   		    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		mBox.setAngle(mAngle);
   		    		mBox.setAngleStep(angleStep);
   		    		if (selectedCabinet != null) {
   				    	if (selectedCabinet.getName().equals(m.getName())) {
   				    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
   		            		// update yAngle spinners
   		                    // Remove ChangeListener
   		            		try{
   		                    angles.get(boxIdx).removeChangeListener(this);
   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
   		          			Double bAngle = mBox.getAngle().getDisplayValue();
   		          			angles.get(boxIdx).setValue(bAngle);
   		          		    }
   		          		    // Add ChangeListener
   		                    angles.get(boxIdx).addChangeListener(this);
   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
   		            		}catch(Exception e){
   		            			
   		            		}
   				    	}
   				    }
  		        	// Do for all Sub below.
  		            updateSubAnglesUndoRedo(boxIdx+1, m);
   		        	if(m.hasSymmetry()){   		        		
   		        		Sub ms = (Sub)m.getSymmetry();
   		        		Box msBox = ms.getBoxes().get(boxIdx);
   		    		   Angle msAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		   msBox.setAngle(msAngle);
   		    		   msBox.setAngleStep(angleStep);
   		    		   if (selectedCabinet != null) {
   				    	if (selectedCabinet.getName().equals(ms.getName())) {
   				    		vAngles.get(boxIdx).setText(twoDForm.format(msAngle.getSum())+ " ");
   		            		// update yAngle spinners
   		                    // Remove ChangeListener
   		            		try{
   		                    angles.get(boxIdx).removeChangeListener(this);
   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != msBox.getAngle().getDisplayValue()){
   		          			Double bAngle = msBox.getAngle().getDisplayValue();
   		          			angles.get(boxIdx).setValue(bAngle);
   		          		    }
   		          		    // Add ChangeListener
   		                    angles.get(boxIdx).addChangeListener(this);
   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
   		            		}catch(Exception e){
   		            			
   		            		}
   				    	}
   				      }
   		        	// Do for all Sub below.
   		            updateSubAnglesUndoRedo(boxIdx+1, ms);
   		        	}
   		       }
  		    }   		    
   		}
   		else if(cab instanceof YArray){
   			// These are the same steps as the Sub branch, with YArray casts and
   			// updateYArrayAnglesUndoRedo for the boxes below.
   			YArray cabinet = (YArray)cab;
   		    String installationType =cabinet.getInstallationType();
   		    List<Box> list = cabinet.getBoxes();
   		    Box box = list.get(boxIdx);
   		    String boxType = box.getType();
   		    String boxPreset = box.getPreset();
   		    Angle angle = null;		   
   			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);			
   			Box prevBox = list.get(boxIdx-1);
   			String prevBoxType = prevBox.getType();
   			String prevBoxPreset = prevBox.getPreset();
   			SpecAngle specAngle = null;
   			if(installationType.equalsIgnoreCase("Flown")){
   				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
   			}
   			else if(installationType.equalsIgnoreCase("Stack")){
   				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
   			}
   			double prevSum = prevBox.getAngle().getSum();
   			angle = Util.getAngle(installationType, specAngle, prevSum, angleStep);
   		    box.setAngle(angle);
   		    box.setAngleStep(angleStep);
   		    if (selectedCabinet != null) {
		    	if (selectedCabinet.getName().equals(cabinet.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != box.getAngle().getDisplayValue()){
	          			Double bAngle = box.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			      }
			    }
   		    // The boxes below are recalculated only after this box's angle is stored, since each
   		    // box is derived from the sum of the one above.
   		    updateYArrayAnglesUndoRedo(boxIdx+1, cabinet);

   		    // To update Mirror boxes angle
   		    if(cabinet.hasMirror()){
   			// A YArray's mirror is cast to YArray and must hold at least boxIdx+1 boxes.
   			YArray m = (YArray)cabinet.getMirror();
   		    Box mBox = m.getBoxes().get(boxIdx);
   			Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   			mBox.setAngle(mAngle);
   			mBox.setAngleStep(angleStep);
	   		    if (selectedCabinet != null) {
	   		    	if (selectedCabinet.getName().equals(m.getName())) {
	   		    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
	               		// update yAngle spinners
	                       // Remove ChangeListener
	               		try{
	                       angles.get(boxIdx).removeChangeListener(this);
	             		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
	             			Double bAngle = mBox.getAngle().getDisplayValue();
	             			angles.get(boxIdx).setValue(bAngle);
	             		    }
	             		    // Add ChangeListener
	                       angles.get(boxIdx).addChangeListener(this);
	                       this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	               		}catch(Exception e){
	               			
	               		}
	   		      }
   		       }   		    
   		     updateYArrayAnglesUndoRedo(boxIdx+1, m);

   		     // To update Symmetry boxes angle
   		    if(m.hasSymmetry()){
   		    	YArray s = (YArray)m.getSymmetry();
   		        Box sBox = s.getBoxes().get(boxIdx);
   	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   	    		sBox.setAngle(sAngle);
   	    		sBox.setAngleStep(angleStep);
   	    		if (selectedCabinet != null) {
			    	if (selectedCabinet.getName().equals(s.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
	          			Double bAngle = sBox.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			    	}
			    }
	        	// Do for all boxes below.
	            updateYArrayAnglesUndoRedo(boxIdx+1, s);

   		        // To update Symmetry Mirror boxes angle 
   		        if(s.hasMirror()){   		    		
   		        	YArray sm = (YArray)s.getMirror();
   		    	    Box smBox = sm.getBoxes().get(boxIdx);
   		    		Angle smAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		smBox.setAngle(smAngle);
   		    		smBox.setAngleStep(angleStep);
	   		    		if (selectedCabinet != null) {
	   				    	if (selectedCabinet.getName().equals(sm.getName())) {
	   				    		vAngles.get(boxIdx).setText(twoDForm.format(smAngle.getSum())+ " ");
	   		            		// update yAngle spinners
	   		                    // Remove ChangeListener
	   		            		try{
	   		                    angles.get(boxIdx).removeChangeListener(this);
	   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != smBox.getAngle().getDisplayValue()){
	   		          			Double bAngle = smBox.getAngle().getDisplayValue();
	   		          			angles.get(boxIdx).setValue(bAngle);
	   		          		    }
	   		          		    // Add ChangeListener
	   		                    angles.get(boxIdx).addChangeListener(this);
	   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	   		            		}catch(Exception e){
	   		            			
	   		            		}
	   				    	}
	   				    }
		        	// Do for all boxes below.
		            updateYArrayAnglesUndoRedo(boxIdx+1, sm);

   		       }
   		    }
   		    }
    	    // To update Symmetry boxes angle
   		    if(cabinet.hasSymmetry()){
   		    	// This is the symmetry-first path, the counterpart of the mirror-first path above.
   		    	// It uses the same copied angle values.
   		    	YArray s = (YArray)cabinet.getSymmetry();
    		        Box sBox = s.getBoxes().get(boxIdx);
    	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    	    		sBox.setAngle(sAngle);
    	    		sBox.setAngleStep(angleStep);
    	    		if (selectedCabinet != null) {
				    	if (selectedCabinet.getName().equals(s.getName())) {
				    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
		            		// update yAngle spinners
		                    // Remove ChangeListener
		            		try{
		                    angles.get(boxIdx).removeChangeListener(this);
		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
		          			Double bAngle = sBox.getAngle().getDisplayValue();
		          			angles.get(boxIdx).setValue(bAngle);
		          		    }
		          		    // Add ChangeListener
		                    angles.get(boxIdx).addChangeListener(this);
		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
		            		}catch(Exception e){
		            			
		            		}
				    	}
				    }
		        	// Do for all boxes below.
		            updateYArrayAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
    		        if(s.hasMirror()){
    		        	YArray m = (YArray)s.getMirror();
    		    	    Box mBox = m.getBoxes().get(boxIdx);
    		    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		    		mBox.setAngle(mAngle);
    		    		mBox.setAngleStep(angleStep);
    	   		    		if (selectedCabinet != null) {
    	   				    	if (selectedCabinet.getName().equals(m.getName())) {
    	   				    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
    	   		            		// update yAngle spinners
    	   		                    // Remove ChangeListener
    	   		            		try{
    	   		                    angles.get(boxIdx).removeChangeListener(this);
    	   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
    	   		          			Double bAngle = mBox.getAngle().getDisplayValue();
    	   		          			angles.get(boxIdx).setValue(bAngle);
    	   		          		    }
    	   		          		    // Add ChangeListener
    	   		                    angles.get(boxIdx).addChangeListener(this);
    	   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
    	   		            		}catch(Exception e){
    	   		            			
    	   		            		}
    	   				    	}
    	   				    }
    	   		        	// Do for all boxes below.
    	   		            updateYArrayAnglesUndoRedo(boxIdx+1, m);
    		        
    		        	if(m.hasSymmetry()){
    		        		YArray ms = (YArray)m.getSymmetry();
    		        		Box msBox = ms.getBoxes().get(boxIdx);
    		    		   Angle msAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		    		   msBox.setAngle(msAngle);
    		    		   msBox.setAngleStep(angleStep);
       		    			if (selectedCabinet != null) {
      				    	if (selectedCabinet.getName().equals(ms.getName())) {
      				    		vAngles.get(boxIdx).setText(twoDForm.format(msAngle.getSum())+ " ");
     		            		// update yAngle spinners
     		                    // Remove ChangeListener
     		            		try{
     		                    angles.get(boxIdx).removeChangeListener(this);
     		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != msBox.getAngle().getDisplayValue()){
     		          			Double bAngle = msBox.getAngle().getDisplayValue();
     		          			angles.get(boxIdx).setValue(bAngle);
     		          		    }
     		          		    // Add ChangeListener
     		                    angles.get(boxIdx).addChangeListener(this);
     		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
     		            		}catch(Exception e){
     		            			
     		            		}
      				    	}
      				    }
      		        	// Do for all boxes below.
      		            updateYArrayAnglesUndoRedo(boxIdx+1, ms);
    		        	}
    		       }
    		    }  
			}
	    
		// The view refresh runs once, after every linked cabinet has been updated, and only when a
		// cabinet is selected.
		if (selectedCabinet != null) {
			// repaint highlighted cabinet
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());    
	        // update GM spectrum graph
			MsgHandler.getHandler().updateGMSpectrum();
			// update Directivity panel
			MsgHandler.getHandler().updateDIR();
			// update total SPL panel
			MsgHandler.getHandler().updateSPL();
			// update Arrival Time graph
            MsgHandler.getHandler().updateTimeGraph();
            
            // Reset the V angle field to the reference location's V angle.
            vAngle.removeChangeListener(this);
			// The listener is detached so that restoring the reference location's V angle is not
			// taken as a user edit.
			vAngle.setValue(selectedCabinet.getReferenceLocation().getVAngle());
			vAngle.addChangeListener(this);
			// The editor text is rewritten with the reference V angle reduced to two places.
			double dVal =Util.getTwoPrecision(selectedCabinet.getReferenceLocation().getVAngle().doubleValue());
        	((JTextField)vAngle.getEditor()).setText(""+dVal);		
		}
        else{
        	// With no selection, empty names clear the highlight.
        	MsgHandler.getHandler().highlightCabinet("", ""); 
        }
	}

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeZCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {
        // Sets Z on the selected cabinet and on up to three levels of mirror/symmetry links. Z is
        // written with the same sign everywhere, unlike X and Y. selectedCabinet must not be null,
        // and newVal is unboxed, so a null value throws NullPointerException.
        String cabType = selectedCabinet.getCabinetType();
        // Type names are compared ignoring case. A type that is neither Sub, LineSource nor Point
        // changes no cabinet, but the refresh at the end still runs.
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            // Change reference Z only.
            Sub sub = (Sub) selectedCabinet;
            CabinetConfigUtil.updateSubRefLocZ(sub, newVal.doubleValue());

            // Walks mirror, then the mirror's symmetry, then that cabinet's mirror. The symmetry
            // branch below walks the other order. A cabinet reached by both walks is written twice
            // with the same Z.
            if (sub.hasMirror()) {
                Cabinet mirror = sub.getMirror();
                CabinetConfigUtil.updateSubRefLocZ(mirror, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocZ(sym, newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocZ(msym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Cabinet sym = sub.getSymmetry();
                CabinetConfigUtil.updateSubRefLocZ(sym, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocZ(msym, newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocZ(symmsym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            // The selected Sub is drawn only after all its linked cabinets are updated and drawn.
            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            // Only the selected cabinet's location changes here. Its derived data is recomputed
            // after all linked cabinets are handled.
            refLocation.setZ(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                mRefLocation.setZ(newVal.doubleValue());
                // Each linked cabinet gets the same four recompute calls after its location
                // changes, then it is drawn. Drawing before these calls would draw from the old
                // derived data.
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setZ(newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setZ(newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                sRefLocation.setZ(newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setZ(newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        symrRefLocation.setZ(newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            // Drawn only after its reference points, box fields, center of gravity and frame data
            // are recomputed above.
            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        // The refresh uses the panel's current selection, not the selectedCabinet argument. With
        // no selection, the spectrum and SPL are not recomputed, and highlightCabinet is called
        // with empty name and group.
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().refreshCabinetZCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }

    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeYCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {

        // Sets Y on the selected cabinet and its linked cabinets. Each mirror step flips the sign
        // of Y and each symmetry step keeps it. So the sign depends only on how many mirror steps
        // lie on the path. A cabinet reached by both walks gets the same value either way.
        String cabType = selectedCabinet.getCabinetType();
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            Sub sub = (Sub) selectedCabinet;

            CabinetConfigUtil.updateSubRefLocY(sub, newVal.doubleValue());

            if (sub.hasMirror()) {
                Cabinet mirror = sub.getMirror();
                // For example, with newVal 2.5, the mirror gets -2.5. The mirror's symmetry also
                // gets -2.5, and that cabinet's mirror gets 2.5.
                CabinetConfigUtil.updateSubRefLocY(mirror, -newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocY(sym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocY(msym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Cabinet sym = sub.getSymmetry();
                // Symmetry keeps Y. With newVal 2.5, the symmetry gets 2.5, its mirror gets -2.5,
                // and that cabinet's symmetry gets -2.5.
                CabinetConfigUtil.updateSubRefLocY(sym, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocY(msym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocY(symmsym, -newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            // LineSource and Point follow the same sign rule as Sub. The difference is that each
            // linked cabinet's derived data is recomputed here instead of by CabinetConfigUtil.
            refLocation.setY(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                // A mirror step flips Y.
                mRefLocation.setY(-newVal.doubleValue());
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setY(-newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setY(newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                sRefLocation.setY(newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setY(-newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        symrRefLocation.setY(-newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            // Only the Y column is refreshed. The Z and X methods each refresh their own column.
            MsgHandler.getHandler().refreshCabinetYCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeXCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {

        // Sets X on the selected cabinet and its linked cabinets. This is the reverse of the Y
        // rule: each symmetry step flips the sign of X and each mirror step keeps it.
        String cabType = selectedCabinet.getCabinetType();
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            // Change reference X only.
            Sub sub = (Sub) selectedCabinet;
            CabinetConfigUtil.updateSubRefLocX(sub, newVal.doubleValue());

            if (sub.hasMirror()) {
                // Unlike the Z and Y methods, this branch casts every linked cabinet to Sub. A Sub
                // whose mirror or symmetry is not a Sub throws ClassCastException here, after the
                // selected Sub has already been updated.
                Sub mirror = (Sub) sub.getMirror();
                CabinetConfigUtil.updateSubRefLocX(mirror, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Sub sym = (Sub) mirror.getSymmetry();
                    // With newVal 1.5, the mirror gets 1.5. The mirror's symmetry gets -1.5, and
                    // that cabinet's mirror keeps -1.5.
                    CabinetConfigUtil.updateSubRefLocX(sym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Sub msym = (Sub) sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocX(msym, -newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Sub sym = (Sub) sub.getSymmetry();
                // With newVal 1.5, the symmetry gets -1.5, its mirror gets -1.5, and that
                // cabinet's symmetry gets 1.5, since it is two symmetry steps away.
                CabinetConfigUtil.updateSubRefLocX(sym, -newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Sub msym = (Sub) sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocX(msym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Sub symmsym = (Sub) msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocX(symmsym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            refLocation.setX(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                // A mirror step keeps X, so the mirror gets newVal unchanged.
                mRefLocation.setX(newVal.doubleValue());
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setX(-newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setX(-newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                // A symmetry step flips X, following the same rule as the Sub branch.
                sRefLocation.setX(-newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setX(-newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        // Two symmetry steps cancel, so this cabinet gets newVal unchanged.
                        symrRefLocation.setX(newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().refreshCabinetXCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /*
     * applies @param val as vertical angle to @param cabinet
     * and to all its mirrors and symmetries
     */
    public static void changeVAngle(CabinetGroup group, Cabinet cabinet, Double val) {
        // Linked cabinets are reached along at most three alternating links per branch: mirror,
        // then its symmetry, then that one's mirror; and symmetry, then its mirror, then that
        // one's symmetry. A cabinet reachable by both branches is updated twice with the same val.
        // Every linked cabinet is cast to the caller's type, so a link of another type throws
        // ClassCastException.
        if(cabinet instanceof Sub) {
            Sub sub = (Sub)cabinet;

            CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
            Util.setReferencePoints(sub);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sub);

            if(sub.hasMirror()) {
                Sub mirror = (Sub) sub.getMirror();
                CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    Sub symmetry = (Sub) mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        Sub smirror = (Sub) symmetry.getMirror();
                        CabinetConfigUtil.updateSubRefLocVAngle(smirror, val);
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            // Runs even when the mirror branch ran, so cabinets reached through both branches get
            // the angle more than once.
            if(sub.hasSymmetry()) {
                Sub symmetry = (Sub) sub.getSymmetry();
                CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    Sub mirror = (Sub) symmetry.getMirror();
                    CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        Sub msymmetry = (Sub) mirror.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocVAngle(msymmetry, val);
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }

        } else if(cabinet instanceof Point) {
            ReferenceLocation rl = cabinet.getReferenceLocation();
            // new Double(val) unboxes val, so a null val throws NullPointerException here, whereas
            // the Sub branch passes val on unchanged.
            rl.setVAngle(new Double(val));
            // Reference points are recomputed only after the angle is stored so they are derived
            // from the new angle; the angle update then works from those points. The same order
            // holds for every linked cabinet below.
            Util.setReferencePoints(cabinet);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (Point)cabinet);

            if(cabinet.hasMirror()) {
                Point mirror = (Point) cabinet.getMirror();
                ReferenceLocation mRefL = mirror.getReferenceLocation();
                mRefL.setVAngle(new Double(val));
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    Point symmetry = (Point) mirror.getSymmetry();
                    ReferenceLocation sRefL = symmetry.getReferenceLocation();
                    sRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        Point smirror = (Point) symmetry.getMirror();
                        ReferenceLocation smRefL = smirror.getReferenceLocation();
                        smRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            if(cabinet.hasSymmetry()) {
                Point symmetry = (Point) cabinet.getSymmetry();
                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                sRefL.setVAngle(new Double(val));
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    Point mirror = (Point) symmetry.getMirror();
                    ReferenceLocation mRefL = mirror.getReferenceLocation();
                    mRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        Point msymmetry = (Point) mirror.getSymmetry();
                        ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                        msRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }

        } else if(cabinet instanceof YArray) {
            ReferenceLocation rl = cabinet.getReferenceLocation();
            rl.setVAngle(new Double(val));
            Util.setReferencePoints(cabinet);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)cabinet);

            if(cabinet.hasMirror()) {
                YArray mirror = (YArray) cabinet.getMirror();
                ReferenceLocation mRefL = mirror.getReferenceLocation();
                mRefL.setVAngle(new Double(val));
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    YArray symmetry = (YArray) mirror.getSymmetry();
                    ReferenceLocation sRefL = symmetry.getReferenceLocation();
                    sRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        YArray smirror = (YArray) symmetry.getMirror();
                        ReferenceLocation smRefL = smirror.getReferenceLocation();
                        smRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            if(cabinet.hasSymmetry()) {
                YArray symmetry = (YArray) cabinet.getSymmetry();
                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                sRefL.setVAngle(new Double(val));
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    YArray mirror = (YArray) symmetry.getMirror();
                    ReferenceLocation mRefL = mirror.getReferenceLocation();
                    mRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        YArray msymmetry = (YArray) mirror.getSymmetry();
                        ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                        msRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }
        }
        // Highlighting follows the config panel's selection, not the cabinet just changed. Empty
        // names clear it when nothing is selected. The table panel is refreshed last, after all
        // angles are set.
        Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCab != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
        MsgHandler.getHandler().updateTablePanel();
    }

    /*
     * takes @param cabinet and applies @param frame to it and also all its mirrors and symmetries 
     */
    public static void changeCabinetFrame(CabinetGroup group, Cabinet cabinet, Frame frame) {
        // Tested before Sub because instanceof takes the first matching branch; placed lower, any
        // SubArray that is also a Sub would take the Sub path and skip the per-column update.
        if(cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            String oldFrameName = subArray.getSelectedSub().getFrame().getName();
            // Only the frame name is compared, read from the selected sub. An equal name skips the
            // whole update, including the redraw.
            if(!frame.getName().equals(oldFrameName)) {
                // Only the first getNumColumns() entries of the sub list get the frame. The list
                // must hold at least that many entries, and any further entries keep their old
                // frame.
                for(int i = 0; i < subArray.getNumColumns(); i++) {
                    Sub sub = subArray.getSubList().get(i);
                    sub.setFrame(frame);
                    Util.setReferencePoints(sub);
                    Util.setBoxFields(sub);
                    Util.computeCenterOfGravity(sub);
                    Util.updateFrameData(sub);
                }
                // Linked copies of a SubArray are refreshed through its sub list rather than the
                // mirror and symmetry chain used for single cabinets.
                MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
            }
        } else if(cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setFrame(frame);
            Util.setReferencePoints(sub);
            Util.setBoxFields(sub);
            Util.computeCenterOfGravity(sub);
            // Every linked cabinet below takes the hanging type of this sub, not its own.
            Util.updateFrameData(sub, sub.getHangingType());

            if(sub.hasMirror()) {
                Cabinet m = sub.getMirror();
                m.setFrame(frame);
                Util.setReferencePoints(m);
                Util.setBoxFields(m);
                Util.computeCenterOfGravity(m);
                Util.updateFrameData(m, sub.getHangingType());
                MsgHandler.getHandler().drawCabinet(m);

                if(m.hasSymmetry()) {
                    Cabinet ms = m.getSymmetry();
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    Util.setBoxFields(ms);
                    Util.computeCenterOfGravity(ms);
                    Util.updateFrameData(ms, sub.getHangingType());
                    MsgHandler.getHandler().drawCabinet(ms);

                    if(ms.hasMirror()) {
                        Cabinet msm = ms.getMirror();
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        Util.setBoxFields(msm);
                        Util.computeCenterOfGravity(msm);
                        Util.updateFrameData(msm, sub.getHangingType());
                        MsgHandler.getHandler().drawCabinet(msm);
                    }
                }
            }

            // Runs independently of the mirror branch above, so a cabinet linked both ways is
            // updated and drawn twice.
            if(sub.hasSymmetry()) {
                Cabinet s = sub.getSymmetry();
                s.setFrame(frame);
                Util.setReferencePoints(s);
                Util.setBoxFields(s);
                Util.computeCenterOfGravity(s);
                Util.updateFrameData(s, sub.getHangingType());
                MsgHandler.getHandler().drawCabinet(s);

                if(s.hasMirror()) {
                    Cabinet sm = s.getMirror();
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    Util.setBoxFields(sm);
                    Util.computeCenterOfGravity(sm);
                    Util.updateFrameData(sm, sub.getHangingType());
                    MsgHandler.getHandler().drawCabinet(sm);

                    if(sm.hasSymmetry()) {
                        Cabinet sms = sm.getSymmetry();
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        Util.setBoxFields(sms);
                        Util.computeCenterOfGravity(sms);
                        Util.updateFrameData(sms, sub.getHangingType());
                        MsgHandler.getHandler().drawCabinet(sms);
                    }
                }
            }
            // The originating cabinet is drawn after all its linked cabinets.
            MsgHandler.getHandler().drawCabinet(sub);
        } else if(cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            yArray.setFrame(frame);
            Util.setReferencePoints(yArray);
            Util.setBoxFields(yArray);
            Util.computeCenterOfGravity(yArray);
            Util.updateFrameData(yArray, yArray.getHangingType());

            if(yArray.hasMirror()) {
                Cabinet m = yArray.getMirror();
                m.setFrame(frame);
                Util.setReferencePoints(m);
                Util.setBoxFields(m);
                Util.computeCenterOfGravity(m);
                // The cast requires every cabinet linked to a YArray to be a YArray as well.
                Util.updateFrameData((YArray)m, yArray.getHangingType());
                MsgHandler.getHandler().drawCabinet(m);

                if(m.hasSymmetry()) {
                    Cabinet ms = m.getSymmetry();
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    Util.setBoxFields(ms);
                    Util.computeCenterOfGravity(ms);
                    Util.updateFrameData((YArray)ms, yArray.getHangingType());
                    MsgHandler.getHandler().drawCabinet(ms);

                    if(ms.hasMirror()) {
                        Cabinet msm = ms.getMirror();
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        Util.setBoxFields(msm);
                        Util.computeCenterOfGravity(msm);
                        Util.updateFrameData((YArray)msm, yArray.getHangingType());
                        MsgHandler.getHandler().drawCabinet(msm);
                    }
                }
            }

            if(yArray.hasSymmetry()) {
                Cabinet s = yArray.getSymmetry();
                s.setFrame(frame);
                Util.setReferencePoints(s);
                Util.setBoxFields(s);
                Util.computeCenterOfGravity(s);
                Util.updateFrameData((YArray)s, yArray.getHangingType());
                MsgHandler.getHandler().drawCabinet(s);

                if(s.hasMirror()) {
                    Cabinet sm = s.getMirror();
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    Util.setBoxFields(sm);
                    Util.computeCenterOfGravity(sm);
                    Util.updateFrameData((YArray)sm, yArray.getHangingType());
                    MsgHandler.getHandler().drawCabinet(sm);

                    if(sm.hasSymmetry()) {
                        Cabinet sms = sm.getSymmetry();
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        Util.setBoxFields(sms);
                        Util.computeCenterOfGravity(sms);
                        Util.updateFrameData((YArray)sms, yArray.getHangingType());
                        MsgHandler.getHandler().drawCabinet(sms);
                    }
                }
            }
            MsgHandler.getHandler().drawCabinet(yArray);
        }
        // The highlight is reapplied to the cabinet selected in the config panel after redrawing.
        // With no selection it is cleared by passing empty names, and the frame combo is refreshed
        // only when a cabinet is selected.
        Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCab != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
            MsgHandler.getHandler().refreshCabinetFrameCombo();
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /*
     * applies @param toPreset to @param point and its mirror and symmetries
     */
    public void changePointPreset(Point point, String toPreset) {
        Box box = point.getBox();
        // An unchanged preset returns without redrawing or updating the spectrum and SPL views. A
        // null current preset throws NullPointerException.
        if(!box.getPreset().equals(toPreset)) {
            // change the preset
            box.setPreset(toPreset);
            if(point.hasMirror()) {
                // Linked cabinets must be Points too, otherwise the cast throws
                // ClassCastException. Traversal depth matches changeVAngle.
                Point m = (Point) point.getMirror();
                Box mBox  = m.getBox();
                mBox.setPreset(toPreset);
                // Redrawing happens only while horizontal lasers are shown. A failing draw is
                // ignored so the preset still reaches the remaining linked points.
                if(DesignCanvas.showHLasers) {
                    try {MsgHandler.getHandler().drawCabinet(m);
                    } catch(Exception exc) {}
                }

                if(m.hasSymmetry()) {
                    Point ms = (Point) m.getSymmetry();
                    Box msBox  = ms.getBox();
                    msBox.setPreset(toPreset);
                    if(DesignCanvas.showHLasers) {
                        try {MsgHandler.getHandler().drawCabinet(ms);
                        } catch(Exception exc) {}
                    }

                    if(ms.hasMirror()) {
                        Point msm = (Point) ms.getMirror();
                        Box msmBox  = msm.getBox();
                        msmBox.setPreset(toPreset);
                        if(DesignCanvas.showHLasers) {
                            try {MsgHandler.getHandler().drawCabinet(msm);
                            } catch(Exception exc) {}
                        }
                    }
                }
            }

            if(point.hasSymmetry()) {
                Point s = (Point) point.getSymmetry();
                Box sBox  = s.getBox();
                sBox.setPreset(toPreset);
                if(DesignCanvas.showHLasers) {
                    try {MsgHandler.getHandler().drawCabinet(s);
                    } catch(Exception exc) {}
                }

                if(s.hasMirror()) {
                    Point sm = (Point) s.getMirror();
                    Box smBox  = sm.getBox();
                    smBox.setPreset(toPreset);
                    if(DesignCanvas.showHLasers) {
                        try {MsgHandler.getHandler().drawCabinet(sm);
                        } catch(Exception exc) {}
                    }

                    if(sm.hasSymmetry()) {
                        Point sms = (Point) sm.getSymmetry();
                        Box smsBox  = sms.getBox();
                        smsBox.setPreset(toPreset);
                        if(DesignCanvas.showHLasers) {
                            try {MsgHandler.getHandler().drawCabinet(sms);
                            } catch(Exception exc) {}
                        }
                    }
                }
            }
            if(DesignCanvas.showHLasers) {
                try {MsgHandler.getHandler().drawCabinet(point);
                } catch(Exception exc) {}
            }

            // update related GUIs
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();

            // update the preset combo if this point is the selected cabinet
            if(selectedCabinet != null && selectedCabinet.getName().equals(point.getName())) {
                // The first combo in presets is taken as the preset combo, so the list must not be
                // empty when a selected point changes preset.
                JComboBox presetCombo = this.presets.get(0);
                // The listener is detached while the combo is set programmatically so that
                // itemStateChanged does not treat it as a user choice and apply the preset again.
                // It is re-attached afterwards.
                presetCombo.removeItemListener(this);
                presetCombo.setSelectedItem(point.getBox().getPreset());
                presetCombo.addItemListener(this);
            }
        }
    }

    /**
     * The selected cabinet must be a Point, or the cast throws ClassCastException. If the preset
     * is unchanged, nothing is recorded or redrawn.
     */
    public void changePointPreset(String toPreset) {
        Point point = (Point) selectedCabinet;
        Box box = point.getBox();
        if (!box.getPreset().equals(toPreset)) {
            // The undo entry stores group name, point name and the old preset, so it must be built
            // before box.setPreset overwrites it.
            ActionObject attChangeAction = new ActionObject("PointPresetChange");
            java.util.List<Object> actionInfo = new ArrayList<Object>();
            actionInfo.add(point.getGroupName());
            actionInfo.add(point.getName());
            actionInfo.add(box.getPreset());
            attChangeAction.setActionInfo(actionInfo);
            Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, attChangeAction);
            DesignPanelDisplayUtil.addCLMsg("Box Preset Change");

            box.setPreset(toPreset);
            // The new preset spreads along linked points: mirror, mirror's symmetry, and that
            // point's mirror; then symmetry, symmetry's mirror, and that point's symmetry. Every
            // point reached gets the same preset.
            if (point.hasMirror()) {
                Point m = (Point) point.getMirror();
                Box mBox = m.getBox();
                mBox.setPreset(toPreset);
                // Points are redrawn only while horizontal lasers are shown. A failed draw is
                // ignored so it cannot stop the remaining preset updates.
                if (DesignCanvas.showHLasers) {
                    try {
                        MsgHandler.getHandler().drawCabinet(m);
                    } catch (Exception exc) {
                    }
                }
                if (m.hasSymmetry()) {
                    Point ms = (Point) m.getSymmetry();
                    Box msBox = ms.getBox();
                    msBox.setPreset(toPreset);
                    if (DesignCanvas.showHLasers) {
                        try {
                            MsgHandler.getHandler().drawCabinet(ms);
                        } catch (Exception exc) {
                        }
                    }
                    if (ms.hasMirror()) {
                        Point msm = (Point) ms.getMirror();
                        Box msmBox = msm.getBox();
                        msmBox.setPreset(toPreset);
                        if (DesignCanvas.showHLasers) {
                            try {
                                MsgHandler.getHandler().drawCabinet(msm);
                            } catch (Exception exc) {
                            }
                        }
                    }
                }
            }
            if (point.hasSymmetry()) {
                Point s = (Point) point.getSymmetry();
                Box sBox = s.getBox();
                sBox.setPreset(toPreset);
                if (DesignCanvas.showHLasers) {
                    try {
                        MsgHandler.getHandler().drawCabinet(s);
                    } catch (Exception exc) {
                    }
                }
                if (s.hasMirror()) {
                    Point sm = (Point) s.getMirror();
                    Box smBox = sm.getBox();
                    smBox.setPreset(toPreset);
                    if (DesignCanvas.showHLasers) {
                        try {
                            MsgHandler.getHandler().drawCabinet(sm);
                        } catch (Exception exc) {
                        }
                    }
                    if (sm.hasSymmetry()) {
                        Point sms = (Point) sm.getSymmetry();
                        Box smsBox = sms.getBox();
                        smsBox.setPreset(toPreset);
                        if (DesignCanvas.showHLasers) {
                            try {
                                MsgHandler.getHandler().drawCabinet(sms);
                            } catch (Exception exc) {
                            }
                        }
                    }
                }
            }
            if (DesignCanvas.showHLasers) {
                try {
                    MsgHandler.getHandler().drawCabinet(point);
                } catch (Exception exc) {
                }
            }
            // Spectrum and SPL are recomputed once, after every linked point has its new preset.
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        // This is an exact class-name match, so a JComboBox subclass is ignored. Each combo is
        // then routed by its name prefix.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            JComboBox comboBox = (JComboBox)e.getSource();
            // The selected cabinet must be a Point here. The undo entry is a copy of the whole
            // cabinet, taken before updatePointBoxType changes it.
            if (comboBox.getName().startsWith("PointBoxType")) { // Point Box type change
                SimulationUtil.clear3DGraphs();
                String type = comboBox.getSelectedItem().toString().trim();
                Point point = (Point)selectedCabinet;
                Box currBox = point.getBox();
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    // The saved-cabinet list is cleared before the copy is made, for every preset
                    // and type change below.
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updatePointBoxType(point, type);
                }
            } else if (comboBox.getName().startsWith("SubBoxPreset")) {  // Sub Preset
                SimulationUtil.clear3DGraphs();
                Sub sub = (Sub)selectedCabinet;
                java.util.List<Box> list = sub.getBoxes();
                Box currBox = list.get(0);
                String type = currBox.getType();
                String preset = comboBox.getSelectedItem().toString().trim();
                // && binds tighter than ||, so a T21 SUB accepts only Preset.NONE or Preset.EF.
                // The other listed types accept any different preset. This list has no E 15 or E
                // 12, unlike the group preset list.
                if (!currBox.getPreset().equalsIgnoreCase(preset) &&
                    (type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) ||
                                                          preset.equalsIgnoreCase(Preset.EF)) ||
                     type.equalsIgnoreCase("S 119") || type.equalsIgnoreCase("IS 119") ||
                     type.equalsIgnoreCase("S 118") || type.equalsIgnoreCase("IS 118") ||
                     type.equalsIgnoreCase("E 218") || type.equalsIgnoreCase("E 219") ||
                     type.equalsIgnoreCase("E 119"))) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxPresetChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Preset Change");
                    // A Sub is handled through its first box only (index 0).
                    updateSubBoxTypesAndAngles(0, sub, type, preset);
                    updateSubTablePanel(sub);
                } else { // Unchanged or unsupported preset: restore the box's current preset
                    // The listener is detached while the old preset is put back. Otherwise
                    // setSelectedItem would call this handler again with the reverted value.
                    comboBox.removeItemListener(this);
                    comboBox.setSelectedItem(currBox.getPreset());
                    comboBox.addItemListener(this);
                }
            } else if (comboBox.getName().startsWith("PointPreset")) { // Point Preset
                SimulationUtil.clear3DGraphs();
                String preset = comboBox.getSelectedItem().toString().trim();
                changePointPreset(preset);
            } else if (comboBox.getName().startsWith("preset")) { // Group Preset
                SimulationUtil.clear3DGraphs();
                // Clear the highlighted box selection.
                if (selectedBox != null) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                String objName = comboBox.getName().trim();
                String boxIndex = objName.substring(6, objName.length());
                int boxIdx = Integer.parseInt(boxIndex);
                String preset = comboBox.getSelectedItem().toString().trim();
                java.util.List<Box> list = ((YArray)selectedCabinet).getBoxes();
                Box currBox = list.get(boxIdx);
                String type = currBox.getType();
                if (!currBox.getPreset().equalsIgnoreCase(preset) &&
                    (type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) ||
                                                          preset.equalsIgnoreCase(Preset.EF)) ||
                     type.equalsIgnoreCase("S 119") || type.equalsIgnoreCase("IS 119") ||
                     type.equalsIgnoreCase("S 118") || type.equalsIgnoreCase("IS 118") ||
                     type.equalsIgnoreCase("E 218") || type.equalsIgnoreCase("E 219") ||
                     type.equalsIgnoreCase("E 119") || type.equalsIgnoreCase("E 15") ||
                     type.equalsIgnoreCase("E 12"))) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxPresetChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Preset Change");
                    // true marks this as a preset change; the type branch passes false.
                    updateYArrayBoxTypesAndAngles(boxIdx, (YArray)selectedCabinet, type, preset, true);
                } else { // Unchanged or unsupported preset: restore the box's current preset
                    comboBox.removeItemListener(this);
                    comboBox.setSelectedItem(currBox.getPreset());
                    comboBox.addItemListener(this);
                }
            } else if (comboBox.getName().startsWith("type")) { // Group Type
                SimulationUtil.clear3DGraphs();
                // Clear the highlighted box selection.
                if (selectedBox != null) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                String objName = comboBox.getName().trim();
                String boxIndex = objName.substring(4, objName.length());
                int boxIdx = Integer.parseInt(boxIndex);
                String type = comboBox.getSelectedItem().toString().trim();
                // A type change always resets the preset to Preset.NONE.
                String preset = Preset.NONE;
                java.util.List<Box> list = ((YArray)selectedCabinet).getBoxes();
                Box currBox = list.get(boxIdx);
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updateYArrayBoxTypesAndAngles(boxIdx, (YArray)selectedCabinet, type, preset, false);
                }
            } else if (comboBox.getName().equalsIgnoreCase("SubBoxType")) { // Sub type
                SimulationUtil.clear3DGraphs();
                String type = comboBox.getSelectedItem().toString().trim();
                String preset = Preset.NONE;
                Sub sub = (Sub)selectedCabinet;
                java.util.List<Box> list = sub.getBoxes();
                Box currBox = list.get(0);
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updateSubBoxTypesAndAngles(0, sub, type, preset);
                    updateSubTablePanel(sub);
                }
            }
        }
    }

    /**
     * Shows the model's horizontal angle. The listener is detached during setValue so the update
     * is not treated as a user edit.
     */
    public void refreshHAngle() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null && hAngle != null) {
            Double val = cabinet.getReferenceLocation().getHAngle();
            hAngle.removeChangeListener(this);
            hAngle.setValue(val);
            hAngle.addChangeListener(this);
            // The editor text is rounded to two decimals, for example 12.3456 shows as "12.35".
            // The cast assumes the spinner's editor is a JTextField.
            double dVal = Util.getTwoPrecision(val);
            ((JTextField)hAngle.getEditor()).setText("" + dVal);
        }
    }

    public void refreshSAngle() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null && sAngle != null) {
            Double val = cabinet.getReferenceLocation().getSAngle();
            sAngle.removeChangeListener(this);
            sAngle.setValue(val);
            sAngle.addChangeListener(this);
            double dVal = Util.getTwoPrecision(val);
            ((JTextField)sAngle.getEditor()).setText("" + dVal);
        }
    }

    /**
     * For a SubArray the coordinate comes from its selected sub, not the array. Otherwise it comes
     * from the cabinet's own reference location.
     */
    public void refreshCabinetZCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getZ();
                if (zCoord != null) {
                    zCoord.removeChangeListener(this);
                    zCoord.setValue(val);
                    zCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)zCoord.getEditor()).setText("" + dVal);
                    // After Z is refreshed the mechanical view is reset; X does the same, Y does
                    // not.
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            } else {
                Double val = cabinet.getReferenceLocation().getZ();
                if (zCoord != null) {
                    zCoord.removeChangeListener(this);
                    zCoord.setValue(val);
                    zCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)zCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            }
        }
    }

    public void refreshCabinetYCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getY();
                if (yCoord != null) {
                    yCoord.removeChangeListener(this);
                    yCoord.setValue(val);
                    yCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)yCoord.getEditor()).setText("" + dVal);
                }
            } else {
                Double val = cabinet.getReferenceLocation().getY();
                if (yCoord != null) {
                    yCoord.removeChangeListener(this);
                    yCoord.setValue(val);
                    yCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)yCoord.getEditor()).setText("" + dVal);
                }
            }
        }
    }

    public void refreshCabinetXCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getX();
                if (xCoord != null) {
                    xCoord.removeChangeListener(this);
                    xCoord.setValue(val);
                    xCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)xCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            } else {
                Double val = cabinet.getReferenceLocation().getX();
                if (xCoord != null) {
                    xCoord.removeChangeListener(this);
                    xCoord.setValue(val);
                    xCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)xCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            }
        }
    }

    /**
     * The frame combo's action listener is detached while the frame name is selected, so the
     * refresh does not trigger a frame change. For a SubArray this is skipped when no sub is
     * selected.
     */
    public void refreshFrameCombo() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray)cabinet;
            Sub sub = subArray.getSelectedSub();
            if (sub != null && frameCombo != null) {
                String selectedFrame = sub.getFrame().getName();
                frameCombo.removeActionListener(frameNameActionListener);
                frameCombo.setSelectedItem(selectedFrame);
                frameCombo.addActionListener(frameNameActionListener);
            }
        } else {
            if (cabinet != null && frameCombo != null) {
                String selectedFrame = cabinet.getFrame().getName();
                frameCombo.removeActionListener(frameNameActionListener);
                frameCombo.setSelectedItem(selectedFrame);
                frameCombo.addActionListener(frameNameActionListener);
            }
        }
    }

	/**
	 * A point cabinet holds a single box, which is why only the first preset combo is rebuilt.
	 * Frame, type and preset are copied to every mirror and symmetry copy, up to three links deep.
	 */
	public void updatePointBoxType(Point point, String type) {
		
		String installationType = "Point";
		Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
		String selectFrameName = frame.getName();
		point.setFrame(frame);
		// Clearing and refilling the combo fires action events, so the listener is detached to
		// keep these programmatic changes from being handled as a user frame choice.
		frameCombo.removeActionListener(frameNameActionListener);
		frameCombo.removeAllItems();
		String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
		for (String frameName : frameNames) {
			frameCombo.addItem(frameName);
		}
		frameCombo.setSelectedItem(selectFrameName);
		frameCombo.addActionListener(frameNameActionListener);
				
		point.getBox().setType(type);
		// Default preset per type: "P 8" gets P60x90, "P 12" and "P 15" get A40x60, and any other
		// type gets NONE.
		String preset = Preset.NONE;
		if (type.equals("P 8"))
			preset = Preset.P60x90;
		else if (type.equals("P 12") || type.equals("P 15"))
			preset = Preset.A40x60;
		point.getBox().setPreset(preset);
		
		JComboBox presetCombo = presets.get(0);
		// The item listener is detached for the same reason as the frame combo, then reattached
		// after the new selection is set.
		presetCombo.removeItemListener(this);
		presetCombo.removeAllItems();
		for (int i=0; i < (BoxType.getPresets(type)).length; i++) {
			String item = (BoxType.getPresets(type))[i];
			presetCombo.addItem(item);
		}
		presetCombo.setSelectedItem(point.getBox().getPreset());
		SwingUtilities.updateComponentTreeUI(presetCombo);
		presetCombo.addItemListener(this);
		
		Util.setReferencePoints(point);

		Util.setBoxFields(point);
		Util.computeCenterOfGravity(point);
		
		MsgHandler.getHandler().drawCabinet(point);
		if (point.hasMirror()) {
			Point m = (Point) point.getMirror();
			// Linked copies receive the frame looked up by the selected name rather than the
			// instance set on the edited point.
			m.setFrame(Frames.getFrames().getFrame(selectFrameName));
			m.getBox().setType(type);
			m.getBox().setPreset(preset);
			
			Util.setReferencePoints(m);
			
			Util.setBoxFields(m);				
			Util.computeCenterOfGravity(m);				
			MsgHandler.getHandler().drawCabinet(m);					
			
			if (m.hasSymmetry()) {
				Point ms = (Point) m.getSymmetry();
				ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
				ms.getBox().setType(type);
				ms.getBox().setPreset(preset);
				
				Util.setReferencePoints(ms);
				
				Util.setBoxFields(ms);					
				Util.computeCenterOfGravity(ms);					
				MsgHandler.getHandler().drawCabinet(ms);					
				
				if (ms.hasMirror()) {
					Point msm = (Point) ms.getMirror();
					msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					msm.getBox().setType(type);
					msm.getBox().setPreset(preset);
					
					Util.setReferencePoints(msm);
					
					Util.setBoxFields(msm);						
					Util.computeCenterOfGravity(msm);						
					MsgHandler.getHandler().drawCabinet(msm);						
				}					
			}				
		}
		
		if (point.hasSymmetry()) {
			Point s = (Point) point.getSymmetry();
			s.setFrame(Frames.getFrames().getFrame(selectFrameName));
			s.getBox().setType(type);
			s.getBox().setPreset(preset);
			
			Util.setReferencePoints(s);
			
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			MsgHandler.getHandler().drawCabinet(s);		
			
			if (s.hasMirror()) {
				Point sm = (Point) s.getMirror();
				sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
				sm.getBox().setType(type);
				sm.getBox().setPreset(preset);
				
				Util.setReferencePoints(sm);
				
				Util.setBoxFields(sm);					
				Util.computeCenterOfGravity(sm);					
				MsgHandler.getHandler().drawCabinet(sm);					
				
				if (sm.hasSymmetry()) {
					Point sms = (Point) sm.getSymmetry();
					sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					sms.getBox().setType(type);
					sms.getBox().setPreset(preset);
					
					Util.setReferencePoints(sms);
					
					Util.setBoxFields(sms);						
					Util.computeCenterOfGravity(sms);						
					MsgHandler.getHandler().drawCabinet(sms);						
				}					
			}				
		}
		
		// The linked copies were drawn after this cabinet, so the highlight is applied again to
		// the edited one.
		if (point.hasMirror() || point.hasSymmetry()) {
			MsgHandler.getHandler().highlightCabinet(point.getName(), point.getGroupName());
		}
	
	}

	/**
	 * Only a change at box 0 picks a new default frame, and that frame is also given to the linked
	 * copies. Boxes from boxIdx to the end take the new type and preset.
	 */
	public void updateSubBoxTypesAndAngles(int boxIdx, Sub sub, String type, String preset) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		if (boxIdx == 0) {
			Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
			String selectFrameName = frame.getName();
			sub.setFrame(frame);
			frameCombo.removeActionListener(frameNameActionListener);
			frameCombo.removeAllItems();
			String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
			for (String frameName : frameNames) {
				frameCombo.addItem(frameName);
			}
			frameCombo.setSelectedItem(selectFrameName);
			frameCombo.addActionListener(frameNameActionListener);
			
			Util.setReferencePoints(sub);

			if (sub.hasMirror()) {
				Cabinet m = sub.getMirror();
				m.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(m);

				if (m.hasSymmetry()) {
					Cabinet ms = m.getSymmetry();
					ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(ms);

					if (ms.hasMirror()) {
						Cabinet msm = ms.getMirror();
						msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(msm);
					}
				}
			}
			
			if (sub.hasSymmetry()) {
				Cabinet s = sub.getSymmetry();
				s.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(s);

				if (s.hasMirror()) {
					Cabinet sm = s.getMirror();
					sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(sm);

					if (sm.hasSymmetry()) {
						Cabinet sms = sm.getSymmetry();
						sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(sms);
					}
				}
			}
		}

		for (int i = boxIdx; i < list.size(); i++) {
			Box box = list.get(i);
			CabinetConfigUtil.setSubBoxTypeAndIndexAngle(i, sub, box, type, preset);
		}
		
		// Angles are rebuilt from the top box, because each box's angle is derived from the
		// previous box's sum.
		updateSubAngles(0, sub, false);
		
		if (sub.hasMirror()) {
			Cabinet m = sub.getMirror();
			m.setFrame(sub.getFrame());
			// Linked copies take their boxes from sub and get angles recomputed without touching
			// the spinners, which show only sub.
			CabinetConfigUtil.updateLinkedArrayBoxes(sub, m);
			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
			if (m.hasSymmetry()) {
				Cabinet s = m.getSymmetry();
				CabinetConfigUtil.updateLinkedArrayBoxes(sub, s);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
				if (s.hasMirror()) {
					Cabinet sm = s.getMirror();
					CabinetConfigUtil.updateLinkedArrayBoxes(sub, sm);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
				}
			}
		}
		
		if (sub.hasSymmetry()) {
			Cabinet s = sub.getSymmetry();
			s.setFrame(sub.getFrame());
			CabinetConfigUtil.updateLinkedArrayBoxes(sub, s);
			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
			if (s.hasMirror()) {
				Cabinet m = s.getMirror();
				CabinetConfigUtil.updateLinkedArrayBoxes(sub, m);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
				if (m.hasSymmetry()) {
					Cabinet ms = m.getSymmetry();
					CabinetConfigUtil.updateLinkedArrayBoxes(sub, ms);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
				}
			}
		}

		if (sub.hasMirror() || sub.hasSymmetry()) {
			MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
		}

	}

	/**
	 * startIdx 0 recomputes the first box from the reference vertical angle, and then all later
	 * boxes. Any other start must be at least 1, because box i reads box i-1. With startIdx 0 the
	 * box list must not be empty.
	 */
	public void updateSubAngles(int startIdx, Sub sub, boolean isSubArrayOp) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		if (startIdx == 0) {
			
			// set Hanging Type to default when out-of-bound
			Box box = list.get(startIdx);
			String boxType = box.getType();
			// Allowed hanging types are 0..1 for these sub types, 0..3 for "Y10 SUB" and 0..2 for
			// any other type. A value above the limit is reset to 0.
			if (boxType.equalsIgnoreCase("SP SUB") || boxType.equalsIgnoreCase("M SUB")
					|| boxType.equalsIgnoreCase("E 218") 
					|| boxType.equalsIgnoreCase("E 219")
					|| boxType.equalsIgnoreCase("E 119")
					|| boxType.equalsIgnoreCase("S 119")
					|| boxType.equalsIgnoreCase("IS 119")
					|| boxType.equalsIgnoreCase("S 118")
					|| boxType.equalsIgnoreCase("IS 118")) {
				if (sub.getHangingType() > 1) {
		            sub.setHangingType(0);
				}
			} else if (boxType.equalsIgnoreCase("Y10 SUB")) {
				if (sub.getHangingType() > 3) {
		            sub.setHangingType(0);
				}
			} else {
				if (sub.getHangingType() > 2) {
		            sub.setHangingType(0);
				}	
			}

			
			double ang = sub.getReferenceLocation().getVAngle();
			Angle angle = Util.getAngle(installationType, 
					boxType, null, null, null, 0.0, 0, 0, ang, sub.getFrame());

			box.setAngle(angle);
			vAngles.get(0).setText((twoDForm.format(angle.getSum()) + " "));
			// The loop below must start after the first box it has just set, since it reads
			// list.get(i - 1).
			startIdx++;
			
			try {
				JSpinner angleSpinner = angles.get(0);
				// The change listener is detached so that writing the computed angle does not come
				// back as a user edit. The value is written only when it differs.
				angleSpinner.removeChangeListener(this);
				if (((Number) (angleSpinner.getValue())).doubleValue() != box.getAngle().getDisplayValue()) {
					Double bAngle = (Double) box.getAngle().getDisplayValue();
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor(((JSpinner.DefaultEditor) angleSpinner.getEditor()).getTextField());
			} catch (Exception e) {
				// do nothing		
			}
		}


		
		for (int i = startIdx; i < list.size(); i++) {
			Box box = list.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			Box prevBox = list.get(i - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			// specAngle stays null for installation types other than "Flown" and "Stack".
			SpecAngle specAngle = null;
			if (installationType.equalsIgnoreCase("Flown")) {
				specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			} else if (installationType.equalsIgnoreCase("Stack")) {
				specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			
			double prevSum = prevBox.getAngle().getSum();
			
			// The step is truncated to an int.
			int step = box.getAngleStep();
			Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);
			
			box.setAngle(angle);
			vAngles.get(i).setText((twoDForm.format(angle.getSum()) + " "));
			try {
				JSpinner angleSpinner = angles.get(i);
				angleSpinner.removeChangeListener(this);
				if (((Number) (angleSpinner.getValue())).doubleValue() != box.getAngle().getDisplayValue()) {
					Double bAngle = new Double((Double) box.getAngle().getDisplayValue());
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor(((JSpinner.DefaultEditor) angleSpinner.getEditor()).getTextField());
			} catch (Exception e) {
			}
		}

		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);
		
		// A sub array operation skips the redraw and the graph updates.
		if (!isSubArrayOp) {
			//don't update in the event of a sub array operation
			try {
				MsgHandler.getHandler().drawCabinet(sub);
			} catch (Exception exc) {
				//do nothing
			}

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().updateTimeGraph();
		}
	}

	public Frame getSelectedFrame() {
		// Item names are trimmed before lookup. This throws if the combo has no selection.
		String frameName = frameCombo.getSelectedItem().toString().trim();
		Frame frame = Frames.getFrames().getFrame(frameName);
		return frame;
	}

	public void changeFrame(YArray cabinet, String type) {
		String installationType = cabinet.getInstallationType();
		Frame currFrame = cabinet.getFrame();
		Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
		String selectFrameName = frame.getName();
		// The combo and frames are rebuilt only when there is no frame yet or the current frame's
		// name differs from the default for this type.
		if (currFrame == null || !selectFrameName.equals(currFrame.getName())) {
			cabinet.setFrame(frame);
			frameCombo.removeActionListener(frameNameActionListener);
			frameCombo.removeAllItems();
			String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
			for (String frameName : frameNames) {
				frameCombo.addItem(frameName);
			}
			frameCombo.setSelectedItem(selectFrameName);
			frameCombo.addActionListener(frameNameActionListener);
			
			Util.setReferencePoints(cabinet);
	
			if (cabinet.hasMirror()) {
				Cabinet m = cabinet.getMirror();
				m.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(m);
	
				if (m.hasSymmetry()) {
					Cabinet ms = m.getSymmetry();
					ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(ms);
	
					if (ms.hasMirror()) {
						Cabinet msm = ms.getMirror();
						msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(msm);
					}
				}
			}	
			
			if (cabinet.hasSymmetry()) {
				Cabinet s = cabinet.getSymmetry();
				s.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(s);
	
				if (s.hasMirror()) {
					Cabinet sm = s.getMirror();
					sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(sm);
	
					if (sm.hasSymmetry()) {
						Cabinet sms = sm.getSymmetry();
						sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(sms);
					}
				}
			}	
		}
	}

    /**
     * Propagates the given box type and preset to the related boxes of the cabinet.
     * Also updates mirror and symmetry arrays if there are any.
     */
    public void updateYArrayBoxTypesAndAngles(int boxIdx, YArray cabinet, String type, String preset, boolean isPresetChange) {

        // boxIdx must be a valid index into the cabinet's boxes, or get throws
        // IndexOutOfBoundsException. A type that matches no branch still gets the angle and
        // linked-array updates at the end.
        List<Box> list = cabinet.getBoxes();
        Box currBox = list.get(boxIdx);

        // Update Frame Data Info
        if (boxIdx == 0) {
            // Only a change to the top box, index 0, updates the frame data.
            changeFrame(cabinet, type);
        }

        // Change boxes info/angle
        if (type.equalsIgnoreCase("Y 18")) {
            // The selected box is always set first, before any neighbour, in every full-range
            // branch.
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change S 7 and IS 7 below
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);
                // Below a Y 18, only S 7 and IS 7 are changed. They are changed even during a
                // preset change and regardless of SUB status, and other boxes do not stop the
                // scan.
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }
        } else if (type.equalsIgnoreCase("E 12")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning, stopping at an E 15
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // The scan goes from the top down, so the first E 15 met ends it. In [E 12, E 15,
                // E 12*], only index 0 is changed, and nothing between that E 15 and the selected
                // box is reached.
                if (box.getType().equalsIgnoreCase("E 15"))
                    break;

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Matching boxes keep the scan going. An S 119 takes the else-if branch and never
                // ends the scan, whether or not it is changed. Any other SUB, or a box skipped by
                // a preset change, ends it.
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else if (box.getType().equalsIgnoreCase("S 119")) {
                    Box prevBox = null;
                    try {
                        prevBox = list.get(i - 1);
                    } catch (Exception exc) {

                    }

                    // i is at least boxIdx + 1, so prevBox is the box directly above the S 119,
                    // and it is never null here.
                    if (prevBox != null && (prevBox.getType().equals(
                            "E 15") || prevBox.getType().equals("E 12")))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else
                    break;
            }

        } else if (type.equalsIgnoreCase("E 15")) {

            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Same downward rule as for E 12: matching boxes continue the scan, an S 119 is
                // changed only directly under an E 15 or E 12, and anything else stops it.
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else if (box.getType().equalsIgnoreCase("S 119")) {
                    Box prevBox = null;
                    try {
                        prevBox = list.get(i - 1);
                    } catch (Exception exc) {

                    }

                    if (prevBox != null && (prevBox.getType().equals(
                            "E 15") || prevBox.getType().equals("E 12")))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else
                    break;
            }

        } else if (type.equalsIgnoreCase("S 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);
            // Change other types except SUB, and except E 15 / E 12 when flown
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // E 15 and E 12 are skipped only when the installation type is "Flown". For other
                // installation types they follow the same rules as any other non-SUB box.
                if (!box.isSUB() &&
                        (!(box.getType().equalsIgnoreCase("E 15") ||
                        box.getType().equalsIgnoreCase("E 12")) ||
                        !cabinet.getInstallationType().equalsIgnoreCase("Flown")) &&
                        (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else {
                    // An S 119 with the FB preset directly above an S 10 is stacked with it
                    String boxPreset = box.getPreset();
                    // This branch is also reached by boxes skipped only because of a preset
                    // change. Even then, an FB S 119 sitting directly above an S 10 is changed.
                    if ((box.getType().equalsIgnoreCase("S 119")) &&
                            (boxPreset != null) && (boxPreset.equalsIgnoreCase(Preset.FB))) { // Check for stacked option.
                        Box nextBox = null;
                        try {
                            nextBox = list.get(i + 1);
                        } catch (Exception exc) {
                        }
                        if (nextBox != null && nextBox.getType().equalsIgnoreCase("S 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            }

            // Change down, passing through S 119 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // An S 119 passes through even when it is a SUB or has another type during a
                // preset change, and it is changed. Any other such box ends the scan. The match
                // uses exact case.
                if (box.isSUB() || (isPresetChange && !type.equals(box.getType()))) {
                    if (!box.getType().equals("S 119"))
                        break;
                }

                setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 7")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except S 118 up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Upward, every box except S 118 is changed, including SUBs, and isPresetChange is
                // not consulted.
                if (!box.getType().equalsIgnoreCase("S 118"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through S 118 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("S 118"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }
        } else if (type.equalsIgnoreCase("IS 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except IS 119 up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);
                // Like the S 7 case: every box above except IS 119 is changed, with no SUB or
                // preset filter.
                if (!box.getType().equalsIgnoreCase("IS 119"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through IS 119 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("IS 119"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }
        } else if (type.equalsIgnoreCase("IS 7")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);
                // Every box above except IS 118 is changed, with no SUB or preset filter.
                if (!box.getType().equalsIgnoreCase("IS 118"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through IS 118 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("IS 118"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }

        } else if (type.equalsIgnoreCase("Y 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y 18, Y 10 and E 15 up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("E 15")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y 18, E 15, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18 or E 15 out of this Preset Name
                if (box.getType().equalsIgnoreCase("Y 18") || box.getType().equalsIgnoreCase("E 15"))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("Y 10K")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y 18, Y 10, Y 10K and E 15 up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("E 15")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y 18, Y 10, E 15, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10 or E 15 out of this Preset Name
                if (box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("E 15"))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7;
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 8N")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, S 8N, and S 8W when stacked, up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("S 8N") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12") &&
                        (!box.getType().equalsIgnoreCase("S 8W") || !cabinet.getInstallationType().equalsIgnoreCase("Stack"))) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, M and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, M 8N, M 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("M 8N")
                        || box.getType().equalsIgnoreCase("M 8W")
                        || box.getType().equalsIgnoreCase("E 15") ||
                        box.getType().equalsIgnoreCase("E 12")))

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 8W")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, S 8N and S 8W up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("S 8N") &&
                        !box.getType().equalsIgnoreCase("S 8W") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, M and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, M 8N, M 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("M 8N") ||
                        box.getType().equalsIgnoreCase("M 8W") ||
                        box.getType().equalsIgnoreCase("E 15")
                        || box.getType().equalsIgnoreCase("E 12")))

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M 8N")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, M 8N, and M 8W when stacked, up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("M 8N") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12") &&
                        (!box.getType().equalsIgnoreCase("M 8W") || !cabinet.getInstallationType().equalsIgnoreCase("Stack"))) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, S 8 and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, S 8N, S 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("S 8N") ||
                        box.getType().equalsIgnoreCase("S 8W") ||
                        box.getType().equalsIgnoreCase("E 15") || box.getType().equalsIgnoreCase("E 12")))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M 8W")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, M 8N and M 8W up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("M 8N") &&
                        !box.getType().equalsIgnoreCase("M 8W") &&
                        !box.getType().equalsIgnoreCase("E 15") && !box.getType().equalsIgnoreCase("E 12")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, S 8 and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, S 8N, S 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("S 8N") ||
                        box.getType().equalsIgnoreCase("S 8W") ||
                        box.getType().equalsIgnoreCase("E 15") || box.getType().equalsIgnoreCase("E 12")))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M SUB") ||
                type.equalsIgnoreCase("Y10 SUB") ||
                type.equalsIgnoreCase("SP SUB") ||
                type.equalsIgnoreCase("T21 SUB") ||
                type.equalsIgnoreCase("E 218") ||
                type.equalsIgnoreCase("E 219") ||
                type.equalsIgnoreCase("E 119") ||
                type.equalsIgnoreCase("A 218") ||
                type.equalsIgnoreCase("S 119") ||
                type.equalsIgnoreCase("IS 119") ||
                type.equalsIgnoreCase("S 118") ||
                type.equalsIgnoreCase("IS 118")) {

            // 0 means "none found", which is also the default if no SUB lies above.
            int otherSubIdxA = 0;

            // Change the matching full-range boxes directly above this SUB
            if (type.equalsIgnoreCase("S 119")) {

                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);

                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // The box directly above is changed only if it is E 15, E 12 or S 10, with no
                    // check on its neighbours.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("E 15")
                                || box.getType().equalsIgnoreCase("E 12")
                                || box.getType().equalsIgnoreCase("S 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        // Past the box directly above, a box is changed only when the box just
                        // below it has this same type. In [S 10, S 119, E 15, S 119*], the E 15 at
                        // 2 and the S 10 at 0 are changed, but the S 119 at 1 is not.
                        if (nextBox != null && nextBox.getType().equalsIgnoreCase(type)) {
                            if (box.getType().equalsIgnoreCase("E 15")
                                    || box.getType().equalsIgnoreCase("E 12")
                                    || box.getType().equalsIgnoreCase("S 10"))
                                setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("IS 119")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);

                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an IS 10 directly above, or a run of IS 10 boxes each sitting just
                    // above another IS 119, is changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("IS 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("IS 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            } else if (type.equalsIgnoreCase("S 118")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);
                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an S 7 directly above, or one sitting just above another S 118, is
                    // changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("S 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("S 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            } else if (type.equalsIgnoreCase("IS 118")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);
                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an IS 7 directly above, or one sitting just above another IS 118, is
                    // changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("IS 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("IS 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }

                }

            }

            // Find the topmost other SUB above this one
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // The scan runs upward and keeps overwriting, so the last hit, which has the
                // lowest index, is kept.
                if (box.isSUB()) {
                    otherSubIdxA = i;
                }

            }

            // Change S 7 / IS 7 below, and S 10 below an FB S 119
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // S 7 below is skipped when the SUB is S 118, and IS 7 below is skipped when it is
                // IS 118. Those pairs were already handled in the upward pass.
                if ((box.getType().equalsIgnoreCase("S 7") && !type.equalsIgnoreCase("S 118"))
                        || (box.getType().equalsIgnoreCase("IS 7") && !type.equalsIgnoreCase("IS 118")))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else if (type.equalsIgnoreCase("S 119") &&
                        preset != null &&
                        preset.equalsIgnoreCase(Preset.FB)) {
                    // Only an FB S 119 pulls in S 10 boxes below it, and it reaches every S 10
                    // below, not only the adjacent one.
                    if (box.getType().equalsIgnoreCase("S 10")) {
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            }

            // Find the bottommost other SUB below this one
            int otherSubIdxB = 0;

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // The scan runs downward and keeps overwriting, so the last hit, which has the
                // highest index, is kept.
                if (box.isSUB()) {
                    otherSubIdxB = i;
                }

            }

            // 0 doubles as "no other SUB above" here, so the clear and the re-set below run only
            // for a SUB found at index 1 or lower. With SUBs at 2 and this one at 6, the clear
            // covers the boxes between them, from 3 to 5.
            if (otherSubIdxA != 0) {
                // The boxes between the two SUBs are cleared before they are set again in the
                // loops that follow.
                clearAngleStep(cabinet.getBoxes(), otherSubIdxA + 1, boxIdx - 1);
            }
            if (otherSubIdxB != 0) {
                clearAngleStep(cabinet.getBoxes(), boxIdx + 1, otherSubIdxB - 1);
            }

            // The SUB itself is set after the neighbouring ranges are cleared and before they are
            // re-set.
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            if (otherSubIdxA != 0) {
                // This range starts at the other SUB itself, so that SUB is re-set along with the
                // boxes between it and this one.
                for (int i = otherSubIdxA; i < boxIdx; i++) {

                    Box box = list.get(i);

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                }
            }

            if (otherSubIdxB != 0) {

                // This runs from just below this SUB to the end of the list, not only up to
                // otherSubIdxB.
                for (int i = boxIdx + 1; i < list.size(); i++) {

                    Box box = list.get(i);

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);


                }
            }
        }

        // Recalculate the angles of all the boxes from the top
        updateYArrayAngles(0, cabinet);

        // Update mirror and symmetry arrays, including their frame data
        int hangingType = cabinet.getHangingType();

        if (cabinet.hasMirror()) {
            // The cast throws ClassCastException if the mirror is not a YArray.
            YArray m = (YArray) cabinet.getMirror();
            // Only the first-level mirror and symmetry take the cabinet's frame. The arrays linked
            // under them are updated without setFrame.
            m.setFrame(cabinet.getFrame());
            CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
            // update all angles
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
            Util.updateFrameData(m, hangingType);

            if (m.hasSymmetry()) {
                YArray s = (YArray) m.getSymmetry();
                // Arrays at the second and third level copy their boxes from cabinet, not from the
                // array that links them.
                CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
                // update all angles
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                Util.updateFrameData(s, hangingType);

                if (s.hasMirror()) {
                    YArray sm = (YArray) s.getMirror();
                    CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
                    // update all angles
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    Util.updateFrameData(sm, hangingType);
                }
            }
        }

        // This chain runs even if the mirror chain above already ran. An array reachable through
        // both chains is updated once by each.
        if (cabinet.hasSymmetry()) {
            YArray s = (YArray) cabinet.getSymmetry();
            s.setFrame(cabinet.getFrame());
            CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
            // update all angles
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
            Util.updateFrameData(s, hangingType);

            if (s.hasMirror()) {
                YArray m = (YArray) s.getMirror();
                CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
                // update all angles
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                Util.updateFrameData(m, hangingType);

                if (m.hasSymmetry()) {
                    YArray ms = (YArray) m.getSymmetry();
                    CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
                    // update all angles
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    Util.updateFrameData(ms, hangingType);
                }
            }
        }

        // Update highlight
        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
            // The highlight is refreshed only when at least one linked array was updated above.
            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
        }

    }

	public void updatePointAngleGUI(Point cabinet) {
			
		// Updates the cabinet's own angle spinner without firing change events
		vAngle.removeChangeListener(this);
		vAngle.setValue(cabinet.getReferenceLocation().getVAngle());
		vAngle.addChangeListener(this);
		double dVal = Util.getTwoPrecision(cabinet.getReferenceLocation().getVAngle());
		((JTextField)vAngle.getEditor()).setText(""+dVal);

		Box box = cabinet.getBox();
		Angle angle = box.getAngle();
		// A Point has a single box, so only label row 0 is used.
		vAngles.get(0).setText(twoDForm.format(angle.getSum())+" ");
	}

	public void updateSubAngleGUI(Sub cabinet) {
		// Updates the cabinet's own angle spinner without firing change events
		vAngle.removeChangeListener(this);
		vAngle.setValue(cabinet.getReferenceLocation().getVAngle());
		vAngle.addChangeListener(this);
		double dVal = Util.getTwoPrecision(cabinet.getReferenceLocation().getVAngle());
		((JTextField)vAngle.getEditor()).setText(""+dVal);

		List<Box> list = cabinet.getBoxes();
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);

			// Updates label angle
			Angle angle = box.getAngle();
			vAngles.get(i).setText(twoDForm.format(angle.getSum())+" ");
			
			
			// Updates JSpinner angle
			try {
				// A display value that is not a Double, or a box with no spinner row, throws here;
				// the catch skips that row and the loop goes on.
				Double bAngle = ((Double)box.getAngle().getDisplayValue()).doubleValue();
				JSpinner angleSpinner = angles.get(i);
				// Without detaching, setValue would call stateChanged on this panel and start a
				// new recomputation while these widgets are being synced.
				angleSpinner.removeChangeListener(this);
				angleSpinner.setValue(bAngle);
				angleSpinner.addChangeListener(this);
				updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
			}
			catch(Exception e) {}				
		}
	}

	public void updateYArrayAngleGUI(YArray cabinet) { 
		// Updates the cabinet's own angle spinner without firing change events
		vAngle.removeChangeListener(this);
		vAngle.setValue(cabinet.getReferenceLocation().getVAngle());
		vAngle.addChangeListener(this);
		double dVal = Util.getTwoPrecision(cabinet.getReferenceLocation().getVAngle());
		((JTextField)vAngle.getEditor()).setText(""+dVal);

		List<Box> list = cabinet.getBoxes();
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);

			// Updates label angle
			Angle angle = box.getAngle();
			vAngles.get(i).setText(twoDForm.format(angle.getSum())+" ");
			
			
			// Updates JSpinner angle
			try {
				Double bAngle = ((Double)box.getAngle().getDisplayValue()).doubleValue();
				JSpinner angleSpinner = angles.get(i);
				angleSpinner.removeChangeListener(this);
				angleSpinner.setValue(bAngle);
				angleSpinner.addChangeListener(this);
				updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
			}
			catch(Exception e) {}				
		}
	}

	/**
	 * startIdx must be at least 1, because each box's angle is derived from the box before it.
	 */
	public void updateSubAnglesUndoRedo(int startIdx, Sub cabinet) {
		String installationType = cabinet.getInstallationType();

		List<Box> list = cabinet.getBoxes();
		for (int i = startIdx; i < list.size(); i++) {
			Box box = list.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			// Boxes are processed in ascending order because prevBox's sum has already been
			// recomputed in this pass.
			Box prevBox = list.get(i-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			SpecAngle specAngle = null;
			// For any other installation type specAngle stays null and is passed to Util.getAngle
			// as null.
			if (installationType.equalsIgnoreCase("Flown")) {
				specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}
			else if (installationType.equalsIgnoreCase("Stack")) {
				specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			// The cumulative sum chains from box to box, so changing one box shifts every box
			// after it.
			double prevSum = prevBox.getAngle().getSum();
			int step = box.getAngleStep();
			Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);
			box.setAngle(angle);	

			// The row lists hold widgets only for the selected cabinet, matched by name, so other
			// cabinets update their model alone.
			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinet.getName())) {
				// Updates label angle
				vAngles.get(i).setText(twoDForm.format(angle.getSum())+" ");
			}
			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinet.getName())) {
				// Updates JSpinner angle
				try {
					JSpinner angleSpinner = angles.get(i);
					angleSpinner.removeChangeListener(this);
					// The spinner is set only when its value actually differs from the box's
					// display value.
					if (((Number)angleSpinner.getValue()).doubleValue() != ((Double)box.getAngle().getDisplayValue()).doubleValue()) {
						Double bAngle = new Double(((Double)box.getAngle().getDisplayValue()).doubleValue());
						angleSpinner.setValue(bAngle);
					}
					angleSpinner.addChangeListener(this);
					updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
				}
				catch(Exception e) {}
			}
		}
		// Runs once after the loop, so these steps see every recomputed angle.
		Util.setBoxFields (cabinet);
		Util.computeCenterOfGravity (cabinet);
		Util.updateFrameData (cabinet);		
		MsgHandler.getHandler().drawCabinet(cabinet);
	}

	public void updateYArrayAnglesUndoRedo(int startIdx, YArray cabinet) {
		String installationType = cabinet.getInstallationType();

		List<Box> list = cabinet.getBoxes();
		for (int i = startIdx; i < list.size(); i++) {
			Box box = list.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			Box prevBox = list.get(i-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			SpecAngle specAngle = null;
			if (installationType.equalsIgnoreCase("Flown")) {
				specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}
			else if (installationType.equalsIgnoreCase("Stack")) {
				specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			double prevSum = prevBox.getAngle().getSum();
			int step = box.getAngleStep();
			Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);
			box.setAngle(angle);	

			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinet.getName())) {
				// Updates label angle
				vAngles.get(i).setText(twoDForm.format(angle.getSum())+" ");
			}
			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinet.getName())) {
				// Updates JSpinner angle
				try {
					JSpinner angleSpinner = angles.get(i);
					angleSpinner.removeChangeListener(this);
					if (((Number)angleSpinner.getValue()).doubleValue() != ((Double)box.getAngle().getDisplayValue()).doubleValue()) {
						Double bAngle = new Double(((Double)box.getAngle().getDisplayValue()).doubleValue());
						angleSpinner.setValue(bAngle);
					}
					angleSpinner.addChangeListener(this);
					updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
				}
				catch(Exception e) {}
			}
		}
		Util.setBoxFields (cabinet);
		Util.computeCenterOfGravity (cabinet);
		Util.updateFrameData (cabinet);		
		MsgHandler.getHandler().drawCabinet(cabinet);
	}

	public void updatePointAngle(Point cabinet) {
		double ang = cabinet.getReferenceLocation().getVAngle();
		Box box = cabinet.getBox();
		
		// The single box's real value and running sum both equal the cabinet's reference angle.
		box.getAngle().setRealValue(ang); // Point only have one Box
		box.getAngle().setSum(ang);
		vAngles.get(0).setText(twoDForm.format(ang)+" ");
		Util.setBoxFields (cabinet);
		Util.computeCenterOfGravity (cabinet);
		MsgHandler.getHandler().drawCabinet(cabinet);
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
		MsgHandler.getHandler().updateTimeGraph();
	}

	public void updateYArrayAngles(int startIdx, YArray cabinet) {
		String installationType = cabinet.getInstallationType();

		List<Box> list = cabinet.getBoxes();
		// The first box has no predecessor, so its angle comes from the cabinet's reference angle
		// and frame instead.
		if (startIdx == 0) {
			Box box = list.get(startIdx);
			String boxType = box.getType();
			// Caps the hanging type by box type and resets it to 0 when out of range. Y 10 types
			// allow 0 to 3, other unlisted types 0 to 2, listed types 0 to 1, and listed types on
			// the two micro frames allow only 0.
			if ( !(boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12")  
				|| boxType.equalsIgnoreCase("S 8W") || boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("M 8W") || boxType.equalsIgnoreCase("M 8N")
				|| boxType.equalsIgnoreCase("SP SUB") || boxType.equalsIgnoreCase("M SUB") || boxType.equalsIgnoreCase("E 218")|| boxType.equalsIgnoreCase("E 219")
				|| boxType.equalsIgnoreCase("E 119") || boxType.equalsIgnoreCase("S 10") || boxType.equalsIgnoreCase("S 7")
				|| boxType.equalsIgnoreCase("IS 10") || boxType.equalsIgnoreCase("IS 7")
				|| boxType.equalsIgnoreCase("S 119") || boxType.equalsIgnoreCase("IS 119") || boxType.equalsIgnoreCase("S 118") || boxType.equalsIgnoreCase("IS 118"))	) {
				if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K") || boxType.equalsIgnoreCase("Y10 SUB")) {
					if (cabinet.getHangingType() > 3) {
						cabinet.setHangingType(0);
					}
				}
				else {					
					if (cabinet.getHangingType() > 2) {
						cabinet.setHangingType(0);
					}
				}
			}
			else {
				Frame frame = cabinet.getFrame();
				if (frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) {
					if (cabinet.getHangingType() > 0) {
						cabinet.setHangingType(0);
					}
				}
				else {
					if (cabinet.getHangingType() > 1) {
						cabinet.setHangingType(0);
					}
				}
			}

			double ang = cabinet.getReferenceLocation().getVAngle();
			Angle angle = Util.getAngle(installationType, boxType, null, null, null, 0, 0, 0, ang, cabinet.getFrame());
			box.setAngle(angle);	
			vAngles.get(0).setText(twoDForm.format(angle.getSum())+" ");
			// The loop below then starts at box 1, which always has a predecessor.
			startIdx ++;
			
			try {
				JSpinner angleSpinner = angles.get(0);
				angleSpinner.removeChangeListener(this);
				if (((Number)angleSpinner.getValue()).doubleValue() != ((Double)box.getAngle().getDisplayValue()).doubleValue()) {
					Double bAngle = ((Double)box.getAngle().getDisplayValue());
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
			}
			catch(Exception e) {}
		}
		
		for (int i = startIdx; i < list.size(); i++) {
			Box box = list.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			Box prevBox = list.get(i-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			SpecAngle specAngle = null;
			if (installationType.equalsIgnoreCase("Flown")) {
				specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}
			else if (installationType.equalsIgnoreCase("Stack")) {
				specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			double prevSum = prevBox.getAngle().getSum();
			int step = box.getAngleStep();
			Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);
			box.setAngle(angle);	

			// Updates label angle
			vAngles.get(i).setText(twoDForm.format(angle.getSum())+" ");
			
			// Updates JSpinner angle
			try {
				JSpinner angleSpinner = angles.get(i);
				angleSpinner.removeChangeListener(this);
				if (((Number)angleSpinner.getValue()).doubleValue() != ((Double)box.getAngle().getDisplayValue()).doubleValue()) {
					Double bAngle = new Double(((Double)box.getAngle().getDisplayValue()).doubleValue());
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor( ((DefaultEditor)angleSpinner.getEditor()).getTextField());			
			}
			catch(Exception e) {}
		}
		Util.setBoxFields (cabinet);
		Util.computeCenterOfGravity (cabinet);
		Util.updateFrameData (cabinet);	
		// Drawing errors are swallowed so the spectrum, DIR, SPL and time-graph views are still
		// refreshed.
		try {
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
		catch(Exception exc) {}
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
		MsgHandler.getHandler().updateTimeGraph();
	}

	public void clearAngleStep(List<Box> boxes, int beginIdx, int endIdx) {
		// endIdx is inclusive.
		for (int i = beginIdx; i<= endIdx; i++) {
			Box box = boxes.get(i);
			box.setAngleStep(1);
		}
	}

	public void setYArrayBoxTypeAndIndexAngle(int idx, YArray cabinet, Box box, String type, String preset) {	
		String installationType = cabinet.getInstallationType();
		
		double previousAngle = 0;
		double nextAngle = 0;
		
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
		
		// When an E 12 becomes an E 15 past index 0, only the type changes. Preset and angle step
		// are kept, and the next box's step is not recomputed.
		boolean isFromE12ToE15 = false;
		
		if (idx == 0) {
			if (box.getType().equals("E 12") && type.equals("E 15")) {
				isFromE12ToE15 = true;
			}
			box.setType(type);
			box.setPreset(preset);
			// The frame is changed first so the parallel index below belongs to the new type's
			// frame. parseInt throws if that index is not numeric.
			changeFrame(cabinet, type);
			
			Frame frame = cabinet.getFrame();
			int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
			box.setAngleStep(angleStep);			
		}
		else {			
			if (box.getType().equals("E 12") && type.equals("E 15")) {
				isFromE12ToE15 = true;
				box.setType(type);								
			}
			else {
				Box prevBox = cabinet.getBoxes().get(idx-1);
				String prevBoxType = prevBox.getType();
				String prevBoxPreset = prevBox.getPreset();

				// A step of 0 is bumped to 1 before it is used to look up an angle.
				if (box.getAngleStep() == 0) {
					box.setAngleStep(1);
				}
				if (installationType.equalsIgnoreCase("Flown")) {
					// Both angles are read with the old type's spec, before the type is replaced.
					// The new steps can then be chosen to keep the angles the box and its
					// neighbour already had.
					previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
					if (idx < cabinet.getBoxes().size()-1) {
						Box nextBox = cabinet.getBoxes().get(idx + 1);
						BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
						nextAngle = nextBoxSpec.getAngleInfo(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();
					}
				}
				else if (installationType.equalsIgnoreCase("Stack")) {
					previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
					if (idx < cabinet.getBoxes().size()-1) {
						Box nextBox = cabinet.getBoxes().get(idx + 1);
						BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
						nextAngle = nextBoxSpec.getAngleInfoStack(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();	
					}				
				}

				
				box.setType(type);
				box.setPreset(preset);
					// The spec is refetched because the one from the top still describes the old
					// type.
					boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
					int angleStep = CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType, prevBoxPreset, previousAngle, installationType);
					box.setAngleStep(angleStep);
				
			}
		}
		
		// Listeners are detached so that selecting items here does not re-enter itemStateChanged.
		JComboBox boxTypeCombo = boxTypes.get(idx);
		boxTypeCombo.removeItemListener(this);
		boxTypeCombo.setSelectedItem(type);
		SwingUtilities.updateComponentTreeUI(boxTypeCombo);
		boxTypeCombo.addItemListener(this);
		
		JComboBox presetCombo = presets.get(idx);
		presetCombo.removeItemListener(this);
		// The preset list is rebuilt for the new type. box.getPreset() is then selected, which in
		// the E 12 to E 15 case is the unchanged old preset.
		presetCombo.removeAllItems();
		for (int i = 0; i < BoxType.getPresets(type).length; i++) {
			String item = BoxType.getPresets(type)[i];
			presetCombo.addItem(item);
		}
		presetCombo.setSelectedItem(box.getPreset());
		SwingUtilities.updateComponentTreeUI(presetCombo);
		presetCombo.addItemListener(this);
		
		// Recomputes the next box's angle step against this box's new type
		if (!isFromE12ToE15 && idx < cabinet.getBoxes().size()-1) {
			// This uses nextAngle, captured under the old type (0 if not captured), so the next
			// box keeps its previous angle where a step allows it.
			Box nextBox = cabinet.getBoxes().get(idx + 1);
			BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
			int angleStep = CabinetConfigUtil.getAngleStep(nextBoxSpec, box.getType(), box.getPreset(), nextAngle, installationType);
			nextBox.setAngleStep(angleStep);
		}
	}

	@Override
	public void setBoxSelected(String boxNum) {
		// boxNum is 1-based: "3" selects row index 2. A non-numeric value throws
		// NumberFormatException.
		int boxIdx = Integer.parseInt(boxNum)-1;
		JSpinner angle = angles.get(boxIdx);
		// The focus request is deferred until the current event has finished processing.
		SwingUtilities.invokeLater
		(  
			new Runnable() 
			{  
				public void run() 
				{  
					((DefaultEditor)angle.getEditor()).getTextField().requestFocusInWindow();
				}
			}
		);

	}
}
