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
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;

/**
 * Left/right split: tablePanel on the left, and on the right the data of the selected cabinet
 * point, which addPointPanel rebuilds from scratch each time it runs.
 */
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {

	JPanel descPanel = new JPanel(new GridBagLayout());
	
	/**
	 * Static, so every instance and every rebuild reads the same selected point; null means
	 * nothing is selected, and every field below then shows "0.0" or blank.
	 */
	public static Point selectedPoint = null;
	ReferenceLocation refLoc = null;
	
	JLabel lBX = new JLabel("0.0" + " ");
	JLabel lBY = new JLabel("0.0" + " ");
	JLabel lBZ = new JLabel("0.0" + " ");
	JLabel lBV = new JLabel("0.0" + " ");
	JLabel lBH = new JLabel("0.0" + " ");
	/**
	 * Static so it can be reached without an instance; addPointPanel lays it out again on each
	 * rebuild.
	 */
	public static JLabel topSideAngle = new JLabel("0.0" + " ");
	JLabel bArrayXCoord = new JLabel("0.0" + " ");
	JLabel bArrayYCoord = new JLabel("0.0" + " ");
	JLabel bArrayZCoord = new JLabel("0.0" + " ");
	
	JLabel distToStage = new JLabel("0.0" + " ");
	
	JLabel tWeight = new JLabel("0.0" + " ");
	
	/**
	 * This initial text and the two below are overwritten on every rebuild, so what the user sees
	 * comes from addPointPanel.
	 */
	JLabel referenceLocationLabel = new JLabel("Lifting Bracket 1");
	JLabel frameAngleLabel = new JLabel("Lifting Frame Angle:");
	JLabel lowestPointLabel = new JLabel("Bottom Array Point");
	
	JComboBox frameCombo;
	String selectedFrame = "";
	JComboBox hangingTypeBox;
	
	/**
	 * "#.#" drops trailing zeros: 2.0 prints as "2" and 2.46 as "2.5", while the placeholders read
	 * "0.0".
	 */
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	/**
	 * Two places: 3.456 prints as "3.46", and 1.50 as "1.5".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	/**
	 * Static display options keyed by checkbox name, so choices survive rebuilds and are shared by
	 * all instances.
	 */
	public static Map<String, Boolean> options = new HashMap<String, Boolean>();
	
	BlinkingLabelThread smallAlarmThread = null;
	public static boolean showSmallAlarmOnly = false;
	public static JLabel smallAlarm = new JLabel("Alarm: Stop");
	public static JLabel stackAlarm = new JLabel("               Not Balanced");
	public static JLabel systemAlarm = new JLabel("Cannot Use This System");
	
	int boxHeight = 21;
	
	JPanel tablePanel = new JPanel(new BorderLayout());
	JSplitPane designMechWestPanel = null;
	JPanel mechDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	
	
	/**
	 * Throws away and rebuilds every control in the data side. mechDataPanel is taken out of the
	 * split pane first and put back at the end. A JSplitPane fills its first empty side on add, so
	 * the panel lands back on the right.
	 */
	public void addPointPanel(){
		mechDataPanel.removeAll();
		if (designMechWestPanel != null){
			designMechWestPanel.remove(mechDataPanel);
		}
		// Every rebuild starts with the alarms reset and hidden; later status updates decide
		// whether they show again.
		clearAlarmFlags(null);
		stackAlarm.setVisible(false);
		systemAlarm.setVisible(false);
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(2, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		JLabel label = new JLabel("Cabinet Group:");
		inputPanel.add(label, cons);
		
		String cabinetGroupName = "";
		String cabinetName = "";
		if (selectedPoint != null){
			cabinetGroupName = " "+selectedPoint.getGroupName();
			cabinetName = " "+selectedPoint.getName();
		}
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetGroupName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.gridwidth=1;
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
		cons.gridwidth=1;
		label = new JLabel("Display");
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox dimensions = new JCheckBox("Angle");
		dimensions.setOpaque(false);
		// On the first build each option gets its default and is stored; after that the stored
		// value wins. Angle and Dimension default to on, Load/cog and Box Type to off.
		Boolean dimensionsOption = (Boolean)options.get("Dimensions");
		if (dimensionsOption == null){
			options.put("Dimensions", new Boolean(true));
			dimensions.setSelected(true);
		}
		else{
			dimensions.setSelected(dimensionsOption.booleanValue());
		}
		dimensions.setName("Dimensions");
		dimensions.addActionListener(this);
		inputPanel.add(dimensions, cons);
		
		cons.gridx++;
		JCheckBox overall = new JCheckBox("Dimension");
		overall.setOpaque(false);
		Boolean overallOption = (Boolean)options.get("Overall");
		if (overallOption == null){
			options.put("Overall", new Boolean(true));
			overall.setSelected(true);
		}
		else{
			overall.setSelected(overallOption.booleanValue());
		}
		overall.setName("Overall");
		overall.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(overall, cons);
		
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox gravity = new JCheckBox("Load/cog");
		gravity.setOpaque(false);
		Boolean gravityOption = (Boolean)options.get("Gravity");
		if (gravityOption == null){
			options.put("Gravity", new Boolean(false));
			gravity.setSelected(false);
		}
		else{
			gravity.setSelected(gravityOption.booleanValue());
		}
		gravity.setName("Gravity");
		gravity.addActionListener(this);
		inputPanel.add(gravity, cons);
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox showName = new JCheckBox("Box Type");
		showName.setOpaque(false);
		Boolean showNameOption = (Boolean)options.get("ShowName");
		if (showNameOption == null){
			options.put("ShowName", new Boolean(false));
			showName.setSelected(false);
		}
		else{
			showName.setSelected(showNameOption.booleanValue());
		}
		showName.setName("ShowName");
		showName.addActionListener(this);
		inputPanel.add(showName, cons);
		
		cons.gridx++;
		JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
		sAlarm.setOpaque(false);
		Boolean showSmallAlarmOption = (Boolean)options.get("ShowSmallAlarm");
		// Reset before reading so a missing option means false rather than whatever the last build
		// left.
		showSmallAlarmOnly = false;
		if (showSmallAlarmOption == null){
			options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
			sAlarm.setSelected(false);
		}
		else{
			sAlarm.setSelected(showSmallAlarmOption.booleanValue());
			showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
		}
		sAlarm.setName("ShowSmallAlarm");
		sAlarm.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(sAlarm, cons);
		
		// When absent, the big alarm starts as the opposite of small-alarm-only. An existing value
		// is kept as it is.
		Boolean showBigAlarmOption = (Boolean)options.get("ShowBigAlarm");
		if (showBigAlarmOption == null){
			if (!showSmallAlarmOnly){
				options.put("ShowBigAlarm", new Boolean(true));
			}
			else{
				options.put("ShowBigAlarm", new Boolean(false));
			}
		}
		else options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Frame:");
		inputPanel.add(label, cons);
		String frameNames[] = new String[0];
		if (selectedPoint != null){
			frameNames = Frames.getFrames().getFrameNames(selectedPoint.getInstallationType(), selectedPoint.getBox().getType());
		}
		frameCombo = new JComboBox(frameNames);
		// The listener is attached after the initial selection, so setting the point's current
		// frame here fires no action event.
		if (selectedPoint != null){
			frameCombo.setSelectedItem(selectedPoint.getFrame().getName());
			selectedFrame = frameCombo.getSelectedItem().toString();
		}
		frameCombo.setName("FrameName");
		frameCombo.addActionListener(this);
		frameCombo.setPreferredSize(new Dimension(182, boxHeight));
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(5, 2, 0, 9);
		inputPanel.add(frameCombo, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Hanging Type");
		inputPanel.add(label, cons);
		
		// Same row as the "Hanging Type" label, at gridx 0 with REMAINDER width and anchored east,
		// so the system alarm shares that row's right side.
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(systemAlarm, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.gridwidth=3;
		// Created empty on every rebuild, with no items added here.
		hangingTypeBox = new JComboBox();
		hangingTypeBox.setPreferredSize(new Dimension(182, boxHeight));
		hangingTypeBox.addActionListener(this);
		hangingTypeBox.setName("HangingType");
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 0, 0, 9);
		inputPanel.add(hangingTypeBox, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
		
		// descPanel is a field reused across rebuilds. Adding it to this new inputPanel detaches
		// it from the previous one, since a Swing component has only one parent.
		cons.gridwidth=3;
		descPanel.setOpaque(false);
		cons.anchor = GridBagConstraints.CENTER;
		inputPanel.add(descPanel, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		updatePointDescPanel();
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		referenceLocationLabel.setText("Reference Location");
		inputPanel.add(referenceLocationLabel, cons);
		
		JPanel refLocPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		refLocPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons1.gridx=0;
		cons1.gridy=0;
		cons1.insets=new Insets(0, 0, 0, 0);
		refLocPanel.add(label, cons1);
		// Without a reference location all three coordinates read "0.0".
		if (refLoc != null){
			lBX.setText(oneDForm.format(refLoc.getX()) + " ");
		}
		else {
			lBX.setText("0.0" + " ");
		}
		lBX.setBorder(new LineBorder(Color.GRAY));
		lBX.setPreferredSize(new Dimension(55, 20));
		lBX.setHorizontalAlignment(lBX.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBX, cons1);
		
		label = new JLabel("y");
		if (refLoc != null){
			lBY.setText(oneDForm.format(refLoc.getY()) + " ");
		}
		else {
			lBY.setText("0.0" + " ");
		}
		lBY.setBorder(new LineBorder(Color.GRAY));
		lBY.setPreferredSize(new Dimension(55, 20));
		lBY.setHorizontalAlignment(lBY.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBY, cons1);
		
		label = new JLabel("z");
		JLabel unit = new JLabel("m");
		// The unit suffix follows the global unit setting: "ft" for English, otherwise "m".
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		if (refLoc != null){
			lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
		}
		else {
			lBZ.setText("0.0" + " ");
		}
		lBZ.setBorder(new LineBorder(Color.GRAY));
		lBZ.setPreferredSize(new Dimension(55, 20));
		lBZ.setHorizontalAlignment(lBZ.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBZ, cons1);
		cons1.gridx++;
		refLocPanel.add(unit, cons1);

		cons.gridx=0;
		cons.gridy++;
		cons.insets=new Insets(2, 0, 0, 10);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(refLocPanel, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.gridwidth=1;
		frameAngleLabel.setText("Vertical Angle:");
		inputPanel.add(frameAngleLabel, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null){
			lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
		}
		else {
			lBV.setText("0.0" +" ");
		}
		lBV.setHorizontalAlignment(lBV.RIGHT);
		lBV.setPreferredSize(new Dimension(55, 20));
		lBV.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBV, cons);
		
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Horizontal Angle:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null){
			lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
		}
		else {
			lBH.setText("0.0" + " ");
		}
		lBH.setHorizontalAlignment(lBH.RIGHT);
		lBH.setPreferredSize(new Dimension(55, 20));
		lBH.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBH, cons);
		
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Top Side Angle:");
		inputPanel.add(label, cons);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridx++;
		if (selectedPoint != null){
			double tSideAngle = CabinetConfigUtil.getPointTopSideAngle(selectedPoint);
			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
		}
		else {
			topSideAngle.setText("0.0" + " ");
		}
		topSideAngle.setHorizontalAlignment(topSideAngle.RIGHT);
		topSideAngle.setPreferredSize(new Dimension(55, 20));
		topSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(topSideAngle, cons);
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		lowestPointLabel.setText("Bottom Line Point");
		inputPanel.add(lowestPointLabel, cons);
		JPanel bapPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		bapPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons2.gridx=0;
		cons2.gridy=0;
		cons2.insets=new Insets(0, 0, 0, 0);
		bapPanel.add(label, cons2);
		
		Point3d bArrayPoint = null;
		// The bottom point is computed only for a selected point. It stays null otherwise, which
		// the y, z and stage-distance steps check.
		if (selectedPoint != null){
			bArrayPoint = getPointBottomLinePoint();
			bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
		}
		else {
			bArrayXCoord.setText("0.0" + " ");
		}
		bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayXCoord.setPreferredSize(new Dimension(55, 20));
		bArrayXCoord.setHorizontalAlignment(bArrayXCoord.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayXCoord, cons2);
		
		label = new JLabel("y");
		if (bArrayPoint != null){
			bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
		}
		else {
			bArrayYCoord.setText("0.0" + " ");
		}
		bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayYCoord.setPreferredSize(new Dimension(55, 20));
		bArrayYCoord.setHorizontalAlignment(bArrayYCoord.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayYCoord, cons2);
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		if (bArrayPoint != null){
			bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
		}
		else {
			bArrayZCoord.setText("0.0" + " ");
		}
		bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayZCoord.setPreferredSize(new Dimension(55, 20));
		bArrayZCoord.setHorizontalAlignment(bArrayZCoord.RIGHT);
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
		cons.gridwidth=2;
		label = new JLabel("Stage At ");
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		double distance = 0;
		// Shows the smallest vertical gap from the bottom point down to any stage top, across all
		// stages. Example: bottom z 5.0 and a stage with front z 0.5 and height 1.0 gives 3.5. A
		// point below a stage top gives a negative gap, which can still win.
		if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0){
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// Start value for the minimum. Any real gap below it replaces it, so the blank branch
			// runs only if every gap reaches Integer.MAX_VALUE.
			double shortestDist = Integer.MAX_VALUE;
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				Stage stage = (Stage)entry.getValue();
				distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
				if (distance < shortestDist){
					shortestDist = distance;
				}
			}
			if (shortestDist < Integer.MAX_VALUE){
				distToStage.setText(twoDForm.format(shortestDist) + " ");
			}
			else{
				distToStage.setText("");
			}
		}
		else distToStage.setText("");
		distToStage.setBorder(new LineBorder(Color.GRAY));
		distToStage.setPreferredSize(new Dimension(55, 20));
		distToStage.setHorizontalAlignment(distToStage.RIGHT);
	
		outer.add(label, BorderLayout.WEST);
		outer.add(distToStage, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx=2;
		cons.gridwidth=1;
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
		if (selectedPoint != null){
			totalWeight = Util.getPointTotalWeight(selectedPoint);
			tWeight.setText(oneDForm.format(totalWeight) + " ");
		}
		else {
			tWeight.setText("0.0" + " ");
		}
		tWeight.setHorizontalAlignment(tWeight.RIGHT);
		tWeight.setPreferredSize(new Dimension(55, 20));
		tWeight.setBorder(new LineBorder(Color.GRAY));
		outer.add(tWeight, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx=2;
		cons.insets = new Insets(5, 2, 0, 10);
		label = new JLabel("kg");
		// The weight unit follows the same setting: "lb" for English, otherwise "kg".
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			label.setText("lb");
		}
		inputPanel.add(label, cons);
		
		// Only one blink thread at a time: a new one starts only when none exists or the last has
		// ended, so repeated rebuilds don't pile up threads on smallAlarm.
		if (smallAlarmThread == null || !smallAlarmThread.isAlive()){
			smallAlarmThread = new BlinkingLabelThread(smallAlarm);
			smallAlarmThread.start();
		}
		// the alarm labels share the row of the "Display" label
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth=3;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(smallAlarm, cons);
		
		// Same cell as the small alarm but centred, so the two alarms overlap within that row.
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth=3;
		cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(stackAlarm, cons);

		mechDataPanel.add(inputPanel);

		refresh();
		
		// After the first build the split pane already exists with tablePanel in it, so only the
		// data side is re-added. It is created and placed in CENTER just once.
		if (designMechWestPanel != null){
			designMechWestPanel.add(mechDataPanel);
		}
		else{
			designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			designMechWestPanel.setOpaque(false);
			designMechWestPanel.setBackground(UIManager.getColor("Panel.background"));
			designMechWestPanel.setDividerSize(4);
			designMechWestPanel.add(tablePanel);
			designMechWestPanel.add(mechDataPanel);
			add(designMechWestPanel, BorderLayout.CENTER);
		}
	}

}
