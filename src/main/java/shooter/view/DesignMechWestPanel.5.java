package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;
import shooter.model.Box;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.Sub;

/**
 * Side panel for the selected sub cabinet: read-only values for its position, angles, bottom
 * point, stage clearance and weight, plus display options, frame and hanging type. Several labels
 * and the selected sub are static, so every instance shares them.
 */
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener
{
	JPanel descPanel = new JPanel(new GridBagLayout());
	
	public static Sub selectedSub = null;
	ReferenceLocation refLoc = null;
	
	JLabel lBX = new JLabel("0.0 ");
	JLabel lBY = new JLabel("0.0 ");
	JLabel lBZ = new JLabel("0.0 ");
	JLabel lBV = new JLabel("0.0 ");
	JLabel lBH = new JLabel("0.0 ");
	
	public static JLabel topSideAngle = new JLabel("0.0 ");
	public static JLabel bottomSideAngle = new JLabel("0.0 ");
	
	JLabel bArrayXCoord = new JLabel("0.0 ");
	JLabel bArrayYCoord = new JLabel("0.0 ");
	JLabel bArrayZCoord = new JLabel("0.0 ");
	
	JLabel distToStage = new JLabel("0.0 ");
	JLabel tWeight = new JLabel("0.0 ");
	
	JLabel referenceLocationLabel = new JLabel("Lifting Bracket 1");
	
	JLabel frameAngleLabel = new JLabel("Lifting Frame Angle:");
	
	JLabel lowestPointLabel = new JLabel("Bottom Array Point");
	
	JComboBox frameCombo;
	String selectedFrame = "";
	JComboBox hangingTypeBox;
	
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	public static Map<String, Boolean> options = new HashMap<String, Boolean>();
	
	BlinkingLabelThread smallAlarmThread = null;
	
	public static boolean showSmallAlarmOnly = false;
	
	public static JLabel smallAlarm = new JLabel("Alarm: Stop");
	public static JLabel stackAlarm = new JLabel("               Not Balanced");
	public static JLabel systemAlarm = new JLabel("Cannot Use This System");
	JLabel emptyLabel = new JLabel(" ");
	
	int boxHeight = 21;
	
	JPanel tablePanel = new JPanel(new BorderLayout());
	JSplitPane designMechWestPanel = null;
	JPanel mechDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	
	
	/**
	 * Rebuilds the whole data panel from selectedSub, refLoc and the options map. It can run many
	 * times; each call discards the previous input panel and builds a new one. When selectedSub is
	 * null, every field shows its zero or blank default.
	 */
	public void addSubPanel() {
		//clear
		mechDataPanel.removeAll();
		
		// The split pane fills its right slot with whichever component is added while that slot is
		// empty, so the data panel has to be removed first for the re-add at the end to land on
		// the right again.
		if (designMechWestPanel != null) {
			designMechWestPanel.remove(mechDataPanel);
		}
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(2, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		JLabel label = new JLabel("Cabinet Group:");
		inputPanel.add(label, cons);
		
		
		
		String cabinetGroupName = "";
		String cabinetName = "";
		if (selectedSub != null) {
			cabinetGroupName = " " + selectedSub.getGroupName();
			cabinetName = " " + selectedSub.getName();
		}
		
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetGroupName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Cabinet:");
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		
		cons.insets = new Insets(5, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 2, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		label = new JLabel("Display");
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw cabinetDimension
		JCheckBox dimensions = new JCheckBox("Angle");
		dimensions.setOpaque(false);
		
		// The options map keeps each checkbox state across rebuilds. A missing key means first
		// use, so the default is stored and shown. After that, the stored value wins.
		Boolean dimensionsOption = DesignMechWestPanel.options.get("Dimensions");
		if (dimensionsOption == null) {
			DesignMechWestPanel.options.put("Dimensions", new Boolean(true));
			dimensions.setSelected(true);
		} else {
			dimensions.setSelected(dimensionsOption);
		}
			
		
		
		// The component name is the same string as its options key.
		dimensions.setName("Dimensions");
		dimensions.addActionListener(this);
		inputPanel.add(dimensions, cons);
		cons.gridx++;
		
		//draw overall cabinets dimension
		JCheckBox overall = new JCheckBox("Dimension");
		overall.setOpaque(false);
		
		Boolean overallOption = DesignMechWestPanel.options.get("Overall");
		if (overallOption == null) {
			DesignMechWestPanel.options.put("Overall", new Boolean(true));
			overall.setSelected(true);
		} else {
			overall.setSelected(overallOption);
		}
		
		overall.setName("Overall");
		overall.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(overall, cons);
		
		//Draw Load Distribution
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox gravity = new JCheckBox("Load/cog");
		gravity.setOpaque(false);
		
		
		Boolean gravityOption = DesignMechWestPanel.options.get("Gravity");
		if (gravityOption == null) {
			DesignMechWestPanel.options.put("Gravity", new Boolean(false));
			gravity.setSelected(false);
		} else {
			gravity.setSelected(gravityOption);
		}
		
		
		gravity.setName("Gravity");
		gravity.addActionListener(this);
		inputPanel.add(gravity, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw box name
		JCheckBox showName = new JCheckBox("Box Type");
		showName.setOpaque(false);
		
		Boolean showNameOption = DesignMechWestPanel.options.get("ShowName");
		if (showNameOption == null) {
			DesignMechWestPanel.options.put("ShowName", new Boolean(false));
			showName.setSelected(false);
		} else {
			showName.setSelected(showNameOption);
		}
		
		showName.setName("ShowName");
		showName.addActionListener(this);
		inputPanel.add(showName, cons);
		cons.gridx++;
		
		//Small Alarm Option
		JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
		sAlarm.setOpaque(false);
		
		Boolean showSmallAlarmOption = DesignMechWestPanel.options.get("ShowSmallAlarm");
		// Reset before reading the option, so a missing key always leaves the flag false instead
		// of keeping a value from an earlier call.
		showSmallAlarmOnly = false;
		if (showSmallAlarmOption == null) {
			DesignMechWestPanel.options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
			sAlarm.setSelected(false);
		} else {
			sAlarm.setSelected(showSmallAlarmOption);
			showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
		}
		
		sAlarm.setName("ShowSmallAlarm");
		sAlarm.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(sAlarm, cons);
		
		// On first use the big alarm option is the inverse of the small-alarm-only flag. Once
		// stored, its value is written back unchanged.
		Boolean showBigAlarmOption = DesignMechWestPanel.options.get("ShowBigAlarm");
		if (showBigAlarmOption == null) {
			if (showSmallAlarmOnly==false) {
				DesignMechWestPanel.options.put("ShowBigAlarm", new Boolean(true));
			} else {
				DesignMechWestPanel.options.put("ShowBigAlarm", new Boolean(false));
			}
		} else {
			DesignMechWestPanel.options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());
		}
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw compression
		JCheckBox compression = new JCheckBox("Compression");
		compression.setOpaque(false);
		
		Boolean showCompressionOption = DesignMechWestPanel.options.get("ShowCompression");
		if (showCompressionOption == null) {
			DesignMechWestPanel.options.put("ShowCompression", new Boolean(false));
			compression.setSelected(false);
		} else {
			compression.setSelected(showCompressionOption);
		}
		
		compression.setName("ShowCompression");
		compression.addActionListener(this);
		inputPanel.add(compression, cons);
		
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		
		label = new JLabel("Frame:");
		inputPanel.add(label, cons);

		//Here are available frames:
		String[] frameNames = new String[0];
		if (selectedSub != null) {
			// Frame choices depend on the installation type and the type of the first box only, so
			// selectedSub must hold at least one box.
			frameNames = Frames.getFrames().getFrameNames(selectedSub.getInstallationType(), ((Box) selectedSub.getBoxes().get(0)).getType());
		}
		frameCombo = new JComboBox(frameNames);
		if (selectedSub != null) {
			// If the sub's frame name is not among the choices, the combo keeps the item it
			// already had selected, and selectedFrame records that item.
			frameCombo.setSelectedItem(selectedSub.getFrame().getName());
			selectedFrame = frameCombo.getSelectedItem().toString();
		}
		
		frameCombo.setName("FrameName");
		// The listener is attached after the initial selection, so building the combo fires no
		// action event into this panel.
		frameCombo.addActionListener(this);
		frameCombo.setPreferredSize(new Dimension(182, boxHeight));
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(5, 2, 0, 9);
		inputPanel.add(frameCombo, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
	
		
		label = new JLabel("Hanging Type");
		inputPanel.add(label, cons);
		
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		// Shares the Hanging Type row, anchored to the right end of it.
		inputPanel.add(systemAlarm, cons);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.gridwidth = 3;
		
		
		hangingTypeBox = new JComboBox();
		hangingTypeBox.setPreferredSize(new Dimension(182, boxHeight));
       
        // compare types directly
        if (selectedSub != null && selectedSub.getInstallationType().equalsIgnoreCase("Flown")) {
        	Box topBox = (Box) selectedSub.getBoxes().get(0);
        	
        	// The stored hanging type is an index into this list, and item order differs by box
        	// type: index 0 is "2 Motors" here but "1 Motor" for SP SUB and M SUB. Reordering
        	// items changes what existing saved indexes mean.
        	if(topBox.getType().equalsIgnoreCase("S 119") ||
                topBox.getType().equalsIgnoreCase("IS 119") ||
                topBox.getType().equalsIgnoreCase("S 118") ||
                topBox.getType().equalsIgnoreCase("IS 118") ||
                topBox.getType().equalsIgnoreCase("E 218") ||
                topBox.getType().equalsIgnoreCase("E 219") ||
                topBox.getType().equalsIgnoreCase("E 119")) {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");
            } else if (topBox.getType().equalsIgnoreCase("SP SUB") || topBox.getType().equalsIgnoreCase("M SUB")) {
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            } else {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                // For Y10 SUB the fourth item depends on the frame, so the same index 3 means side
                // rigging with one frame and a single motor with any other.
                if (topBox.getType().equalsIgnoreCase("Y10 SUB")) {
                	if (selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")) {
                		hangingTypeBox.addItem("2 Motors - Side Rigging");
                	} else {
                		hangingTypeBox.addItem("1 Motor");
                	}
                }
            }


			// Only Flown subs get items. For any other installation type the box stays empty and
			// nothing is selected.
			int hangingType = selectedSub.getHangingType();
			// An index beyond the list for this box type falls back to the first item.
			if(hangingType < hangingTypeBox.getItemCount()) {	// make sure we have an item for this index
					hangingTypeBox.setSelectedIndex(selectedSub.getHangingType());
			} else {
				// default to first hanging type
				hangingTypeBox.setSelectedIndex(0);
			}
        }
        

		// Added after the list is filled and selected, so populating the box fires no action event
		// into this panel.
		hangingTypeBox.addActionListener(this);
		hangingTypeBox.setName("HangingType");
			
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 0, 0, 9);
		inputPanel.add(hangingTypeBox, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
		cons.gridwidth = 3;
		descPanel.setOpaque(false);
		cons.anchor = GridBagConstraints.CENTER;
		// descPanel is one long-lived field. Adding it to the new input panel also detaches it
		// from the previous one.
		inputPanel.add(descPanel, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		updateSubDescPanel();
		
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				referenceLocationLabel.setText("Stack Position");
			} else {
				referenceLocationLabel.setText("Lifting Bracket 1");
			}
		}
		inputPanel.add(referenceLocationLabel, cons);
		
		label = new JLabel("x");
		
		JPanel refLocPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();	
		refLocPanel.setOpaque(false);
		
		//	Show reference location, default if there is none
		if (refLoc != null) {
			// "#.#" keeps at most one decimal and drops trailing zeros: 12.34 shows "12.3", and
			// 2.0 shows "2", not "2.0". The trailing space keeps right-aligned digits off the
			// border.
			lBX.setText(oneDForm.format(refLoc.getX()) + " ");
		} else {
			lBX.setText("0.0 ");
		}
		JLabel unit;
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		
		lBX.setBorder(new LineBorder(Color.GRAY));
		lBX.setPreferredSize(new Dimension(55, 20));
		lBX.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.insets = new Insets(0, 0, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		
		refLocPanel.add(lBX, cons1);
		
		label = new JLabel("y");
		if (refLoc != null) {
			lBY.setText(oneDForm.format(refLoc.getY()) + " ");
		} else {
			lBY.setText("0.0 ");
		}
		lBY.setBorder(new LineBorder(Color.GRAY));
		lBY.setPreferredSize(new Dimension(55, 20));
		lBY.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBY, cons1);
		
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		if (refLoc != null) {
			lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
		} else {
			lBZ.setText("0.0 ");
		}
		lBZ.setBorder(new LineBorder(Color.GRAY));
		lBZ.setPreferredSize(new Dimension(55, 20));
		lBZ.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBZ, cons1);

		
		cons1.gridx++;
		refLocPanel.add(unit, cons1);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 10);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(refLocPanel, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				frameAngleLabel.setText("Stack Angle:");
			} else {
				frameAngleLabel.setText("Lifting Frame Angle:");
			}	
		}
		
		inputPanel.add(frameAngleLabel, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null) {
			lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
		} else {
			lBV.setText("0.0 ");
		}
		lBV.setHorizontalAlignment(SwingConstants.RIGHT);
		lBV.setPreferredSize(new Dimension(55, 20));
		lBV.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBV, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Horizontal Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null) {
			lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
		} else {
			lBH.setText("0.0 ");
		}
		lBH.setHorizontalAlignment(SwingConstants.RIGHT);
		lBH.setPreferredSize(new Dimension(55, 20));
		lBH.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBH, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Top Side Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (selectedSub != null) {
			double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(selectedSub);
			
			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
		} else {
			topSideAngle.setText("0.0 ");
		}
		topSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
		topSideAngle.setPreferredSize(new Dimension(55, 20));
		topSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(topSideAngle, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Bottom Side Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		double bSideAngle = 0.0;
		// Stack installations have no bottom side angle, so the field is left blank rather than
		// showing zero.
		if (selectedSub != null && !selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
			bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(selectedSub);
			
			bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
			SwingUtilities.updateComponentTreeUI(bottomSideAngle);
		} else if (selectedSub != null && selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
			bottomSideAngle.setText("");
		} else {
			bottomSideAngle.setText("0.0 ");
		}
		bottomSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
		bottomSideAngle.setPreferredSize(new Dimension(55, 20));
		bottomSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(bottomSideAngle, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				lowestPointLabel.setText("Bottom Line Point");
			} else {
				lowestPointLabel.setText("Bottom Array Point");
			}	
		}
		inputPanel.add(lowestPointLabel, cons);
		
		
		
		JPanel bapPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		bapPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.insets = new Insets(0, 0, 0, 0);
		bapPanel.add(label, cons2);
		
		Point3d bArrayPoint = null;
		if (selectedSub != null) {
			// The result is dereferenced straight away, so a non-null sub must give a non-null
			// point. Below, a null point means no sub is selected.
			bArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(selectedSub);
			// "#.##" rounds to two decimals: 3.456 shows "3.46".
			bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
		} else {
			bArrayXCoord.setText("0.0 ");
		}
		bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayXCoord.setPreferredSize(new Dimension(55, 20));
		bArrayXCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayXCoord, cons2);
		
		label = new JLabel("y");
		if (bArrayPoint != null) {
			bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
		} else {
			bArrayYCoord.setText("0.0 ");
		}
		bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayYCoord.setPreferredSize(new Dimension(55, 20));
		bArrayYCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayYCoord, cons2);
		
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		if (bArrayPoint != null) {
			bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
		} else {
			bArrayZCoord.setText("0.0 ");
		}
		bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayZCoord.setPreferredSize(new Dimension(55, 20));
		bArrayZCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayZCoord, cons2);
		
		
		cons2.gridx++;
		bapPanel.add(unit, cons2);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 10);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(bapPanel, cons);
		
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = 2;
		
		
		label = new JLabel("Stage At ");
		
		
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		double distance = 0.0;
		// Clearance from the bottom point down to the top of each stage, which is front z plus
		// stage height. The smallest value is shown. Example: bottom z 8.5, front z 1.0, height
		// 1.2 gives 6.3. The result is negative when the point sits below a stage top.
		if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
			//iterate and find the shortest distance
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// Integer.MAX_VALUE is a sentinel for "nothing found". If no distance comes in under
			// it, the field is left blank.
			double shortestDist = Integer.MAX_VALUE;
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				
				distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
				if (distance < shortestDist) {
					shortestDist = distance;
				}
			}
			
			if (shortestDist < Integer.MAX_VALUE) {
				distToStage.setText(twoDForm.format(shortestDist) + " ");
			} else {
				distToStage.setText("");
			}
			
			
		} else {
			// With no selected sub or no stages, the field is blank instead of showing 0.
			distToStage.setText("");
		}
		distToStage.setBorder(new LineBorder(Color.GRAY));
		distToStage.setPreferredSize(new Dimension(55, 20));
		distToStage.setHorizontalAlignment(SwingConstants.RIGHT);
		
		outer.add(label, BorderLayout.WEST);
		outer.add(distToStage, BorderLayout.CENTER);
		
		inputPanel.add(outer, cons);
		
		cons.gridx = 2;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 0, 0, 10);
		
		inputPanel.add(unit, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Total Weight: ");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		
		
		outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		
		double totalWeight = 0;
		if (selectedSub != null) {
			totalWeight = Util.getSubTotalWeight(selectedSub);
			tWeight.setText(oneDForm.format(totalWeight) + " ");
		} else {
			tWeight.setText("0.0 ");
		}
		tWeight.setHorizontalAlignment(SwingConstants.RIGHT);
		tWeight.setPreferredSize(new Dimension(55, 20));
		tWeight.setBorder(new LineBorder(Color.GRAY));
		outer.add(tWeight, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx = 2;
		cons.insets = new Insets(5, 2, 0, 10);
		// Weight units follow the global unit setting: kg for metric, lb for English.
		label = new JLabel("kg");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("lb");
		}
		
		inputPanel.add(label, cons);
		
		// Only one blinking thread runs per panel. A new one starts only when none exists or the
		// previous one has ended, so rebuilds do not stack threads on the same label.
		if ((smallAlarmThread == null) || (smallAlarmThread.isAlive() == false)) {
			 smallAlarmThread = new BlinkingLabelThread(smallAlarm);
			 smallAlarmThread.start();
		} 
		
		cons.gridx = 0;
		// The small alarm, the blank filler and the stack alarm all overlay the Display row (grid
		// row 2), spanning three columns. The small alarm and filler sit at the right end, and the
		// stack alarm is centred.
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		// smallAlarm and stackAlarm are static, and a Swing component has only one parent, so
		// adding them here moves them out of any earlier panel.
		inputPanel.add(smallAlarm, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(emptyLabel, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(stackAlarm, cons);
		
		mechDataPanel.add(inputPanel);
		
		refresh();
		
		// The split pane is built only on the first call, with the table on the left and the data
		// panel on the right. Later calls just put the rebuilt data panel back into the emptied
		// right slot.
		if (designMechWestPanel != null) {
			designMechWestPanel.add(mechDataPanel);
		} else {
			designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			designMechWestPanel.setOpaque(false);
			designMechWestPanel.setBackground(UIManager.getColor ( "Panel.background" ));
			designMechWestPanel.setDividerSize(4);
			designMechWestPanel.add(tablePanel);
			designMechWestPanel.add(mechDataPanel);
			
			add(designMechWestPanel, BorderLayout.CENTER);
		}
		
		
	}
}
