package shooter.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import shooter.Main;
import shooter.controller.AutoShoot;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Cabinet-group panel. The static maps are shared across all instances: cabinetGroupMap is keyed
 * by group name, and cabinetMap by cabinet name, holding only cabinets added while their group is
 * the one selected.
 */
@SuppressWarnings("serial")
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener,
													ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener 
{
	public static JComboBox groupNameCombo;
	public static Map<String,CabinetGroup>cabinetGroupMap= new HashMap<String,CabinetGroup>();
	public static Map<String,Cabinet>cabinetMap= new HashMap<String,Cabinet>();
	private JDialog editDialog = null;
	private JTextField editCabinetName;
	private Color3f editCabinetColor;
	private JTextField editColorBox;
	private JComboBox editAvailableColors;
	JRadioButton editFlown;
	JRadioButton editStack;
	JCheckBox editActivate;
	Map<String, Map<String,Boolean>>groupSubArrayExpandedMap= new HashMap<String, Map<String,Boolean>>();
	public static Map<String,Map<String,Boolean>>groupCabinetDeIsolateMap=new HashMap<String,Map<String,Boolean>>(); // it is used to keep track of whether a cabinet is de-isolated or not.
	int boxHeight = 21;
	
	public void createEditDialog() {
		// A cabinet must be selected. With none, cabinet.getName() below throws.
		final Cabinet cabinet = getSelectedCabinet();
		// Create dialog
		editDialog = new JDialog();
		editDialog.setTitle("Edit Cabinet");
		editDialog.setLayout(new BorderLayout());
		// Modal, so showing it blocks the caller until it is closed. This method only builds it.
		editDialog.setModal(true);
		editDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();

		// Name:
		JLabel label = new JLabel("Name:");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(10, 5, 0, 5);
		inputPanel.add(label, cons);

		cons.gridx = 1;
		editCabinetName = new JTextField();
		editCabinetName.setPreferredSize(new Dimension(110, boxHeight));
		editCabinetName.setText(cabinet.getName());
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(10, 10, 0, 5);
		inputPanel.add(editCabinetName, cons);		

		// color
		cons.insets = new Insets(2, 5, 0, 5);
		cons.gridx = 0;
		cons.gridy = 1;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Color:");
		inputPanel.add(label, cons);

		// color box
		editColorBox = new JTextField();
		editColorBox.setEditable(false);
		editColorBox.setPreferredSize(new Dimension(25, boxHeight));
		// The components are copied into a fresh Color3f, so changes to editCabinetColor do not
		// touch the cabinet's own colour object.
		editCabinetColor = new Color3f();
		editCabinetColor.x = cabinet.getColor().x;
		editCabinetColor.y = cabinet.getColor().y;
		editCabinetColor.z = cabinet.getColor().z;
		editColorBox.setBackground(Colors.getMatchingColor(editCabinetColor));

		// combo box drop down list
		int idx = Colors.getCabinetColorIdx(editCabinetColor);
		String[] colorList = new String[] { "", "Black", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
		editAvailableColors = new JComboBox<String>(colorList);
		editAvailableColors.setName("EditAvailableColors"); // set component name here
		// The list begins with a blank entry, so the colour index is shifted by one. An index of
		// -1 selects the blank entry.
		editAvailableColors.setSelectedIndex(idx+1);
		editAvailableColors.addActionListener(this);
		editAvailableColors.setPreferredSize(new Dimension(80, boxHeight));

		// custom color
		JButton chooseColor = new JButton("Custom Color");
		chooseColor.setName("EditChooseColor");
		chooseColor.setPreferredSize(new Dimension(80, boxHeight));
		chooseColor.addActionListener(this);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// add objects to panel
		panel.add(editColorBox);
		panel.add(editAvailableColors);
		panel.add(chooseColor);
		cons.gridx = 1;
		cons.gridy = 1;
		cons.gridwidth = 2;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(panel, cons);
		
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Activate:");
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		editActivate = new JCheckBox("Activate");
		editActivate.setOpaque(false);
		editActivate.setSelected(cabinet.isActivated());
		cons.insets = new Insets(2, 8, 0, 5);
		inputPanel.add(editActivate, cons);
		
		
		// Installation Type
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Installation Type:");
		cons.gridx = 0;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(label, cons);
		panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		editFlown = new JRadioButton("Flown");
		editStack = new JRadioButton("Stack");
		editFlown.setOpaque(false);
		editStack.setOpaque(false);
		panel.add(editFlown);
		panel.add(editStack);
		// An installation type matching neither value leaves both buttons unselected.
		if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			editFlown.setSelected(true);
			editStack.setSelected(false);
		} else if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			editFlown.setSelected(false);
			editStack.setSelected(true);
		}
		// A Point's installation type cannot be changed here.
		if (cabinet instanceof Point ){
			editFlown.setEnabled(false);
			editStack.setEnabled(false);
		}
		ButtonGroup group = new ButtonGroup();
		group.add(editFlown);
		group.add(editStack);
		if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			editFlown.setSelected(true);
		}
		cons.gridx = 1;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.CENTER;
		inputPanel.add(panel,cons);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("EditSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);

		editDialog.add(inputPanel, BorderLayout.CENTER);
		editDialog.add(buttonPanel, BorderLayout.SOUTH);
		editDialog.pack();
		editDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the dialog triggers OK.
		editDialog.getRootPane().setDefaultButton(submit);
	}
	
	
	/**
	 * Returns null when there is no combo, nothing is selected, or no group is stored under the
	 * trimmed name.
	 */
	public static CabinetGroup getSelectedGroup()
	{
		CabinetGroup selectedGroup=null;
		if (groupNameCombo != null
				&& groupNameCombo.getSelectedIndex() != -1) {

			// some group is selected.
			String groupName = groupNameCombo.getSelectedItem().toString()
					.trim();
			selectedGroup = (CabinetGroup) cabinetGroupMap.get(groupName);
		}
		return selectedGroup;
	}
	
	/**
	 * Returns null when the config panel has no table panel.
	 */
	public static Cabinet getSelectedCabinet()
	{
		Cabinet selectedCabinet=null;
		if(MsgHandler.getHandler().getCabinetConfigPanel().tablePanel!=null)
		{
			 selectedCabinet=MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.getSelectedCabinet();
		}
		return selectedCabinet;
	}

	@Override
	public void clearAllData() {
		//If we click clear all while some cabinets are de-isolated then 
		//their markings as being de-isolated get reset here
		Iterator it = groupCabinetDeIsolateMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			Map<String,Boolean> deIsolateMap =(Map<String,Boolean>) entry.getValue();
			if(deIsolateMap != null)
				deIsolateMap.clear();
		}
		groupCabinetDeIsolateMap.clear();
		
		AutoShoot.initDistrFactor();
		
		it=groupSubArrayExpandedMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			Map<String,Boolean> subArrayExpandedMap =(Map<String,Boolean>) entry.getValue();
			subArrayExpandedMap.clear();
		}
		groupSubArrayExpandedMap.clear();
		cabinetGroupMap.clear();
		// The listener is detached while the combo is refilled, so removeAllItems and addItem do
		// not trigger displaySelectedGroup. It is then called once explicitly below.
		groupNameCombo.removeItemListener(this);
		groupNameCombo.removeAllItems();
		// After clearing, the combo holds a single blank entry.
		groupNameCombo.addItem("");
		groupNameCombo.addItemListener(this);
		displaySelectedGroup();
		// Cut-and-paste names are reset, so no cut cabinet or group survives the clear.
		CutPasteHandler.cuttedCabinetGroupName="";
		CutPasteHandler.cuttedCabinetName="";
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object obj= e.getSource();
		// equalsIgnoreCase lets this match javax.swing.JComboBox. A subclass of JComboBox has a
		// different class name and is ignored.
		if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JCombobox"))
		{
			JComboBox comboBox=(JComboBox)obj;
			// A selection change fires both a DESELECTED and a SELECTED event, so
			// displaySelectedGroup runs for each.
			if(comboBox.getName().equalsIgnoreCase("GroupName"))
			{
				displaySelectedGroup();
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Mirrors a cabinet without redrawing the group or changing the selection. A SubArray is not
	 * handled here.
	 */
	public void createSymmetryEdit(Cabinet cabinet) {
		// find a symmetry name not yet used
		String sName=cabinet.getName()+"_s";
		int idx=1;
		// Candidate names run base_s, then base_s1, base_s2 and so on. Uniqueness is checked only
		// against cabinetMap.
		while(cabinetMap.containsKey(sName))
		{
			sName=cabinet.getName()+"_s"+idx;
			idx++;
		}

		if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet, sName,false, false);
		}else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet, sName, false, false);
		} else if (cabinet instanceof Point) {
			createPointSymmetry((Point) cabinet, sName, false, false);
		}
	}
	
	/**
	 * Mirrors a cabinet, then redisplays the group and reselects the original cabinet.
	 */
	public void createSymmetry(Cabinet cabinet) 
	{
		// find a symmetry name not yet used
		String sName=cabinet.getName()+"_s";
		int idx=1;
		while(cabinetMap.containsKey(sName))
		{
			sName=cabinet.getName()+"_s"+idx;
			idx++;
		}
		
	
		if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet,sName,true,true);
		} else if (cabinet instanceof Point) {
			createPointSymmetry((Point) cabinet,sName,true,true);
		} else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet,sName,true,true);
		}else if (cabinet instanceof SubArray) {
			createSubArraySymmetry((SubArray) cabinet,sName,true,true);
		}
	}

	public void createPointSymmetry(Point cabinet,String symmetryName,boolean displaySelectedGroup,boolean selectCab) 
	{
		String installationType = cabinet.getInstallationType();
		
		cabinet.setHasSymmetry(true);
		cabinet.setIsSymmetry(false);
		
		ReferenceLocation lB = cabinet.getReferenceLocation();
		// Mirror across the x = 0 plane: x is negated, and the horizontal angle becomes 180 - h.
		// For example, x = 3.5 with h = 30 gives x = -3.5 with h = 150. y, z and the vertical
		// angle are kept.
		Double sX = new Double(-lB.getX().doubleValue());
		Double sY = new Double(lB.getY().doubleValue());
		Double sZ = new Double(lB.getZ().doubleValue());
		Double sVAng = new Double(lB.getVAngle().doubleValue());
		Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
		Double sSAng = new Double(lB.getSAngle().doubleValue());
		ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,sHAng);
		// The constructor takes no s-angle, so it is copied separately.
		sRefLoc.setSAngle(sSAng);
		boolean isActivated = cabinet.isActivated();
		Box box = cabinet.getBox();
		Angle boxAngle = box.getAngle();
		Double boxAtt = box.getGain();
		Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
		Double sBoxAtt = new Double(boxAtt.doubleValue());
		Box sBox = new Box(box.getType(),box.getPreset(), sAngle, sBoxAtt );
		sBox.setZoneID(symmetryName);
		sBox.setAngleStep(box.getAngleStep());
		Double sMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double sMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean isZBottomFixed=cabinet.isZBottomFixed();
		Double zBottomVal=cabinet.getZBottomVal();
		Point symmetry= new Point(symmetryName,cabinet.getGroupName(),sMainAtt, sMainD, sRefLoc, sBox, isActivated);
		symmetry.setCabinetType(cabinet.getCabinetType());
		// The original and the mirror point at each other. Both are flagged hasSymmetry, but only
		// the mirror is flagged isSymmetry.
		cabinet.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(cabinet.getFrame());
		symmetry.setSymmetry(cabinet);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		
		// Reference points, box fields, centre of gravity and frame data are derived again from
		// the mirrored location before the mirror is drawn.
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		// The mirror enters cabinetMap only when its group is the selected group. The group must
		// already be in cabinetGroupMap.
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(cabinet.getName());

	}
	
	
	public void createYArraySymmetry(YArray cabinet,String symmetryName, boolean displaySelectedGroup,boolean selectCab) {
		String installationType = cabinet.getInstallationType();

		cabinet.setHasSymmetry(true);
		cabinet.setIsSymmetry(false);

		ReferenceLocation lB = cabinet.getReferenceLocation();
		Double sX = new Double(-lB.getX().doubleValue());
		Double sY = new Double(lB.getY().doubleValue());
		Double sZ = new Double(lB.getZ().doubleValue());
		Double sVAng = new Double(lB.getVAngle().doubleValue());
		// Same mirroring rule as for a Point: x is negated and h becomes 180 - h.
		Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
		ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,
				sHAng);
		boolean isActivated = cabinet.isActivated();
		List<Box> boxList = cabinet.getBoxes();
		List<Box> sBoxList = new ArrayList<Box>();
		// Each box is copied with its angle, gain, polarity, preset and angle step. Its zone ID is
		// set to the mirror's name.
		for (int i = 0; i < boxList.size(); i++) {
			Box box = (Box) boxList.get(i);
			Angle boxAngle = box.getAngle();
			Double boxAtt = box.getGain();
			boolean boxPolarity=box.getPolarity();
			Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle
					.getRealValue(), boxAngle.getSum());
			Double sBoxAtt = new Double(boxAtt.doubleValue());
			Box sBox = new Box(box.getType(), box.getPreset(),sAngle, sBoxAtt);
			sBox.setPolarity(boxPolarity);
			sBox.setPreset(box.getPreset());
			sBox.setZoneID(symmetryName);
			sBox.setAngleStep(box.getAngleStep());
			sBoxList.add(sBox);
		}
		
		Double sMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double sMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean sPol = cabinet.getPolarity();
		boolean isZBottomFixed=cabinet.isZBottomFixed();
		Double zBottomVal=cabinet.getZBottomVal();
		YArray symmetry= new YArray(symmetryName,cabinet.getGroupName(), sMainAtt, sMainD, sRefLoc, sBoxList, isActivated);
		symmetry.setPolarity(sPol);
		symmetry.setCabinetType(cabinet.getCabinetType());
		cabinet.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(cabinet.getFrame());
		symmetry.setSymmetry(cabinet);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(cabinet.getName());
	}
	
	/**
	 * Returns one copy per sub with a mirrored reference location. The input array's subs are left
	 * in place.
	 */
	public List<Sub> getSymmetrySubList(SubArray subArray)
	{
		List<Sub> copySubList = new ArrayList<Sub>();
		for (int i = 0; i < subArray.getSubList().size(); i++) {
			Sub sub = (Sub) subArray.getSubList().get(i);
			// Cleared before every single copy, not once for the whole array.
			CabinetConfigUtil.clearSavedCabinetList();
			Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(sub);
			
			
			// Differences between copy and symmetry.     
			ReferenceLocation lB = sub.getReferenceLocation();
			Double sX = new Double(-lB.getX().doubleValue());
			Double sY = new Double(lB.getY().doubleValue());
			Double sZ = new Double(lB.getZ().doubleValue());
			Double sVAng = new Double(lB.getVAngle().doubleValue());
			Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
			Double sSAng = new Double(lB.getSAngle().doubleValue());
			ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,sHAng);
			sRefLoc.setSAngle(sSAng);
			// Only the reference location is replaced. The rest of the copy is kept from
			// getCopyCabinet.
			copySub.setReferenceLocation(sRefLoc);
			Util.setReferencePoints(copySub);
			Util.setBoxFields(copySub);
			Util.computeCenterOfGravity(copySub);
			Util.updateFrameData(copySub);
			copySubList.add(copySub);				
		}
		return copySubList;
	}
	
	public void createSubArraySymmetry(SubArray subArray,String symmetryName, boolean displaySelectedGroup,boolean selectCab) {

		subArray.setHasSymmetry(true);
		subArray.setIsSymmetry(false);

		boolean isActivated = subArray.isActivated();
		Double sMainAtt = new Double(subArray.getMainGain().doubleValue());
		Double sMainD = new Double(subArray.getMainDelay().doubleValue());
		String selectedSubName=subArray.getSelectedSubName();
		String boxType = subArray.getBoxType();
		String boxPreset = subArray.getBoxPreset();
		int numBoxes = subArray.getNumBoxes();
		double span = subArray.getSpan();
		boolean isSpanSet = subArray.isSpanSet();
		double space = subArray.getSpace();
		boolean isSpaceSet = subArray.isSpaceSet();
		boolean sPol = subArray.getPolarity();
		boolean isZBottomFixed=subArray.isZBottomFixed();
		Double zBottomVal=subArray.getZBottomVal();
		
		List<Sub> copySubList=getSymmetrySubList(subArray);
		for( Sub sub: copySubList){
			// The copied subs are re-pointed at the new mirrored array's name.
			sub.setSubArrayName(symmetryName);
		}
		
		
		SubArray symmetry= new SubArray(symmetryName,subArray.getGroupName(),isActivated);
		symmetry.setPolarity(sPol);
		symmetry.setSubList(copySubList);
		symmetry.setSelectedSubName(selectedSubName);
		symmetry.setBoxType(boxType,boxPreset);
		symmetry.setNumBoxes(numBoxes);
		symmetry.setSpan(span);
		symmetry.setIsSpanSet(isSpanSet);
		symmetry.setSpace(space);
		symmetry.setIsSpaceSet(isSpaceSet);
		symmetry.setMainDelay(sMainD);
		symmetry.setMainGain(sMainAtt);
		symmetry.setCabinetType(subArray.getCabinetType());
		subArray.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(subArray.getInstallationType());
		symmetry.setFrame(subArray.getFrame());
		symmetry.setSymmetry(subArray);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		// No Util recomputation is done on the array itself. Each sub was already recomputed in
		// getSymmetrySubList.
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(subArray.getName());
	}
}
