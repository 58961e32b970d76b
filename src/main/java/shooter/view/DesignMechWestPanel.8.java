package shooter.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Methods that rebuild the descriptive panel for a sub or Y-array: motor,
 * bracket and hanging-point details, laid out as labels and fields with
 * the unit of the current unit system.
 */
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener,ActionListener,
UnitChangeListener,ClearAllDataListener,FocusListener,TreeSelectionListener {
	
	
	
	
	/**
	 * The descriptive detail panel, laid out with a GridBagLayout so that
	 * labels and value boxes line up in rows.
	 */
	JPanel descPanel = new JPanel(new GridBagLayout());
	
	/**
	 * Up to two decimals, with trailing zeros dropped. For example, 2.0 shows as "2", 1.5 as "1.5"
	 * and 1.256 as "1.26". The decimal separator follows the default locale.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	/**
	 * This one field is kept across rebuilds and re-added each time, so only its text changes
	 * between subs.
	 */
	JTextField frontLengthField = new JTextField();

	int boxHeight = 21;

	/** Displays the front and rear lengths, hanging point and maximum constraints of a sub.
	 * 
	 * @param sub
	 */
	public void displaySub1MotorCustom (Sub sub) {
		
		// Clearing first makes each display call replace the panel contents instead of appending
		// to the last selection.
		descPanel.removeAll();
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		
		// EAST anchoring right-aligns rows of differing width inside descPanel.
		cons.anchor = GridBagConstraints.EAST;
		
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Front L");
		rowPanel.add(label,cons1);
		
		cons1.gridx++;

		double frontLength = sub.getFrontLength();	
		// Rear length is not stored on the sub. It is the distance from reference 2 to the hanging
		// point.
		double backLength = sub.getReference2().distance(sub.getHangingPoint());
		
		frontLengthField.setText(twoDForm.format(frontLength) );
		
		cons1.insets = new Insets(2,4,0,0); // External Padding
		
		cons1.anchor = GridBagConstraints.WEST;		
		rowPanel.add(frontLengthField,cons1);
		
		cons1.gridx++;
		cons1.insets = new Insets(2,5,0,0); // External Padding
		label = new JLabel("m");
		rowPanel.add(label,cons1);
		
		// Only the unit label changes. The number beside it is shown as the model holds it and is
		// not converted here.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		descPanel.add(rowPanel,cons);
		
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		// A fresh GridBagConstraints starts gridy at RELATIVE (-1), so this increment puts the row
		// at 0 inside its own row panel.
		cons2.gridy ++;
		cons2.insets = new Insets(2,0,0,0); // External Padding
		
		label = new JLabel("Rear L");
		cons2.anchor = GridBagConstraints.EAST;
		rowPanel.add(label,cons2);
		
		cons2.gridx ++;
		cons2.anchor = GridBagConstraints.WEST;
		
		JLabel rearLengthVal = new JLabel();
		rearLengthVal.setHorizontalAlignment(SwingConstants.RIGHT);
		// A fixed preferred size keeps value boxes the same width so the rows line up.
		rearLengthVal.setPreferredSize(new Dimension(75,18));
		rearLengthVal.setBorder(new LineBorder(Color.gray));
		rearLengthVal.setText(twoDForm.format(backLength)+" ");
		
		cons2.insets = new Insets(2,5,0,0); 		
		rowPanel.add(rearLengthVal,cons2);
		cons2.gridx ++;
		label = new JLabel("m");
		rowPanel.add(label,cons2);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		cons.gridy ++;
		
		descPanel.add(rowPanel,cons);
		
		// Hanging Point
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0;
		cons3.gridy ++;			
		cons3.anchor = GridBagConstraints.EAST;

		 label = new JLabel("X Hanging Point");
		cons3.insets = new Insets(2,0,0,0);
		rowPanel.add(label,cons3);
		cons3.gridx ++;		
		cons3.anchor = GridBagConstraints.WEST;
		 label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75,18));
		label.setBorder(new LineBorder(Color.gray));
		// The trailing space keeps the right-aligned value clear of the border.
		label.setText(twoDForm.format(sub.getHangingPoint().x)+" "+"");
		cons3.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons3);
		cons3.gridx ++;
		label = new JLabel("m");
		cons3.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons3);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		cons.gridy ++;
		
		descPanel.add(rowPanel,cons);
		
		// maximum constraints
		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons4 = new GridBagConstraints();
		cons4.gridx = 0;
		cons4.gridy = 0;
		cons4.anchor = GridBagConstraints.EAST;
		cons4.insets = new Insets(2,0,0,0);
		label = new JLabel("Max: ");
		panel.add(label,cons4);
		cons4.gridx ++;
		label = new JLabel("Rear");
		cons4.insets = new Insets(2,5,0,0);
		panel.add(label,cons4);

		// rear constraint
		JTextField rearMax = new JTextField();
		// boxHeight is shared so every editable max field has the same height.
		rearMax.setPreferredSize(new Dimension(55,boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = sub.getMaxConstraint2();
		// This uses plain double-to-string rather than twoDForm, so 500 shows as "500.0".
		rearMax.setText(""+rearMaxVal);
		// Both max fields report to this panel as action and focus listener, so the name set here
		// is what tells them apart.
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons4.gridx ++;
		cons4.insets = new Insets(2,2,0,0);
		panel.add(rearMax,cons4);
		cons4.gridx ++;
		label = new JLabel("Front");
		cons4.insets = new Insets(2,5,0,0);
		panel.add(label,cons4);

		// front constraint
		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55,boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = sub.getMaxConstraint1();
		frontMax.setText(""+frontMaxVal);
		frontMax.setName("FrontMax");		
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons4.gridx ++;
		cons4.insets = new Insets(2,5,0,0);
		panel.add(frontMax,cons4);
			
		String unit = "kg";
		
		// Only the label switches to "lb". The limits above are displayed unconverted.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) unit = "lb";
		
		cons4.gridx ++;
		panel.add(new JLabel(unit),cons4);			
		cons.gridy ++;
		
		descPanel.add(panel,cons);
				
		// This reapplies the look and feel to the whole subtree, then revalidates and repaints.
		// Without it the components removed and added above may not appear.
		SwingUtilities.updateComponentTreeUI(this);
		
	}
	
	

	public void displayYArray1Motor (YArray yArray) {
		
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;			
		cons.anchor = GridBagConstraints.CENTER;
		// The heading and bracket text span the three columns (label, value, unit) used by the
		// hanging-point row below.
		cons.gridwidth = 3;
		cons.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Sliding Bracket Position");
		descPanel.add(label,cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 3;
		label = new JLabel();
		descPanel.add(label,cons);
		
		// lBracket is in metres and 0.0254 is metres per inch. For example, 0.5 shows as "19.69 in
		// (50 cm)".
		double value1 = yArray.getlBracket()/0.0254; // Inches
		double value2 = yArray.getlBracket()*100; // CM
		String strValue = twoDForm.format(value1) + " in"
								+ " ("
								+ twoDForm.format(value2) + " cm"
								+ ")";			
		label.setText(strValue);
		
		//  Hanging Point
		cons.gridx = 0;
		cons.gridy ++;
		// Width goes back to one column for the label, value and unit cells.
		cons.gridwidth = 1;
		label = new JLabel("X Hanging Point");
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(label,cons);
		cons.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(55,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x)+" "+"");
		cons.insets = new Insets(2,5,0,0);
		descPanel.add(label,cons);
		
		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
			
		SwingUtilities.updateComponentTreeUI(this);
	}	
	
	// bracket position panel for a sub, taken from the sub's sliding bracket
	public void displaySub1MotorS8N (Sub sub) {
		
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;			
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 3;
		cons.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Sliding Bracket Position");
		descPanel.add(label,cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 3;
		label = new JLabel();
		descPanel.add(label,cons);
		
		double value1 = sub.getlBracket()/0.0254; // Inches
		double value2 = sub.getlBracket()*100; // CM
		String strValue = twoDForm.format(value1) + " in"
								+ " ("
								+ twoDForm.format(value2) + " cm"
								+ ")";			
		label.setText(strValue);
		
		//  Hanging Point
		cons.gridx = 0;
		cons.gridy ++;
		cons.gridwidth = 1;
		label = new JLabel("X Hanging Point");
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(label,cons);
		cons.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(55,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(sub.getHangingPoint().x)+" "+"");
		cons.insets = new Insets(2,5,0,0);
		descPanel.add(label,cons);
		
		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
			
		SwingUtilities.updateComponentTreeUI(this);
	}			

	
	public void displayYArray1Bracket (YArray yArray) {
		
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		
		JLabel label = new JLabel("Sliding Bracket Position");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		
		descPanel.add(label,cons);
		
		cons.anchor = GridBagConstraints.EAST;
		
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2,0,0,0); // External Padding
		
		cons1.gridy ++;
		cons1.gridwidth = 1;
		cons1.anchor = GridBagConstraints.EAST;
		label = new JLabel("Holes");
		rowPanel.add(label,cons1);
		cons1.gridx ++;

		label = new JLabel();
		// The stored position index counts from 0, and the hole numbers count from 1. For example,
		// index 2 reads "#3 & #5" on an Installation Steel frame, because the second hole is two
		// further on. On other frames it reads "#3 & #4".
		int idx = yArray.getBracketPositionIdx() + 1;   // used idx+1 so that the hole runs from #1 not #0
		if(yArray.getFrame().getName().startsWith("Installation Steel")){
			String value = "#" + idx 
			+ " & #" + ( idx + 2 );			
			label.setText(value);
		}

		else {
			String value = "#" + idx 
			+ " & #" + ( idx + 1 );			
			label.setText(value);
		}
		label.setBorder(new LineBorder(Color.gray));
		label.setPreferredSize(new Dimension(75,18));
		cons1.insets = new Insets(2,5,0,0);

		rowPanel.add(label,cons1);
		cons.gridy ++;

		descPanel.add(rowPanel,cons);

		
		//  Hanging Point
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 0;			
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2,0,0,0);

		label = new JLabel("X Hanging Point");
		cons2.insets = new Insets(2,0,0,0);
		rowPanel.add(label,cons2);
		cons2.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x)+" "+"");
		cons2.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons2);
		cons.gridy ++;

		descPanel.add(rowPanel,cons);

		// Here the unit label goes into descPanel's second column, beside the hanging-point row
		// panel rather than inside it.
		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		Frame frame = yArray.getFrame();
		
		 // The max-load row is only built for hanging type 3 on one of these three frame names,
		 // compared without regard to case. For every other Y-array it is left out.
		 if (yArray.getHangingType() == 3 && ( frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
				|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
				|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))  ) {

		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0;
		cons3.gridy = 0;
		cons3.anchor = GridBagConstraints.EAST;
		cons3.insets = new Insets(2,0,0,0);
		label = new JLabel("Max: ");
		panel.add(label,cons3);
		
		
		cons3.gridx ++;
		label = new JLabel("Side 1");
		cons3.insets = new Insets(2,5,0,0);
		panel.add(label,cons3);

		// front constraint
		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55,boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText(""+frontMaxVal);
		frontMax.setName("FrontMax");		
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		
		cons3.gridx ++;		
		cons3.insets = new Insets(2,5,0,0);
		panel.add(frontMax,cons3);
		cons3.gridx ++;
		label = new JLabel("Side 2");
		cons3.insets = new Insets(2,5,0,0);
		panel.add(label,cons3);

		// rear constraint
		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55,boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText(""+rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);		
		
		cons3.gridx ++;
		cons3.insets = new Insets(2,5,0,0);
		panel.add(rearMax,cons3);		
		
	
		
		String unit = "kg";
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) unit = "lb";
		
		// The max panel starts a new row in column 0. The kg/lb label follows in column 1.
		cons.gridx = 0;
		cons.gridy ++;		
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(panel,cons);
		cons.gridx ++;
		cons.insets = new Insets(2,2,0,0);
		descPanel.add(new JLabel(unit),cons);
		 }			
		
		SwingUtilities.updateComponentTreeUI(this);
	}	
	
	

}
