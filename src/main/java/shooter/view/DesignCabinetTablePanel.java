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
	
}
