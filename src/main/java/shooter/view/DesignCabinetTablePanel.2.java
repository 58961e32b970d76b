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
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Sub;

/**
 * Every control registers this panel as its listener and gets a name made of its kind plus the box
 * index, so one handler per event type can tell the sources apart.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener, BoxSelectListener, ActionListener,  KeyListener, FocusListener{

	Color defaultBackground = null;
	/**
	 * These lists are indexed by box number, 0 first, in both layouts. The angles list is filled
	 * only when a Position column is built, so it can be shorter than delays or empty.
	 */
	private List<JComboBox> boxTypes = new ArrayList<JComboBox>();
	private List<JComboBox> presets = new ArrayList<JComboBox>();
	private List<JSpinner> angles = new ArrayList<JSpinner>();
	private List<JSpinner> delays = new ArrayList<JSpinner>();
	private List<JSpinner> atts = new ArrayList<JSpinner>();
	private List<JLabel> vAngles = new ArrayList<JLabel>();

	/**
	 * Shows at most two decimals, e.g. 3.14159 becomes "3.14" and 10.0 becomes "10".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	Cabinet selectedCabinet;
	JPanel tablePanel = new JPanel(new GridBagLayout());
	/**
	 * Row height in pixels shared by the spinners and combo boxes.
	 */
	int boxHeight = 21;
	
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
}
