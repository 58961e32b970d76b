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
import shooter.model.Chain;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * West-side panel of the mech design view. Each display method clears descPanel and rebuilds it
 * for one selected item, then refreshes the whole tree.
 */
public class DesignMechWestPanel extends JPanel
		implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {

	/**
	 * Reused across selections, so every display method must call removeAll() first, or the rows
	 * of the previous item would stay under the new ones.
	 */
	JPanel descPanel = new JPanel(new GridBagLayout());
	/**
	 * Rounds to at most one decimal and drops trailing zeros, e.g. 3.0 shows as "3" and 12.46 as
	 * "12.5".
	 */
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	/**
	 * Same as oneDForm but keeps up to two decimals, e.g. 1.50 shows as "1.5".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * One instance kept for the panel's lifetime. Adding it to a new row panel moves it out of the
	 * previous one, since a Swing component has only one parent.
	 */
	JTextField frontLengthField = new JTextField();
	/**
	 * Height of the editable boxes. The read-only value labels use 18 instead.
	 */
	int boxHeight = 21;

	/**
	 * Shows link reduction, hanging point and the two max constraints for a Y array with a two-leg
	 * chain bridle.
	 */
	public void displayYArray2LegsChainBridle(YArray yArray) {

		descPanel.removeAll();

		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(2, 0, 0, 0);
		cons1.gridwidth = 1;

		JLabel label;
		label = new JLabel("Legs Reduction (Link)");
		descPanel.add(label, cons1);

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons10 = new GridBagConstraints();

		cons10.insets = new Insets(2, 0, 0, 0);
		cons10.gridx = 0;
		cons10.gridy = 0;
		cons10.gridwidth = 1;
		cons10.anchor = GridBagConstraints.EAST;
		label = new JLabel("Rear");
		rowPanel.add(label, cons10);

		cons10.gridx++;
		cons10.insets = new Insets(2, 5, 0, 0);

		// Starts as a single space so the bordered box keeps its height and stays blank when the
		// chain is not valid.
		JLabel rearVal = new JLabel(" ");
		// Computed once and shared by the rear, front and hanging point rows below.
		Chain chain = Util.initYArrayLinks(yArray);
		// An invalid chain leaves all three value boxes blank rather than showing partial numbers.
		if (chain.getValidity()) {
			rearVal.setText(oneDForm.format(chain.getBackLinks()) + " ");
		} // end if
		rearVal.setBorder(new LineBorder(Color.gray));
		rearVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearVal.setPreferredSize(new Dimension(75, 18));
		rowPanel.add(rearVal, cons10);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons11 = new GridBagConstraints();

		cons11.gridx = 0;
		cons11.gridy = 0;
		cons11.gridwidth = 1;
		cons11.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Front");
		rowPanel.add(label, cons11);

		cons11.gridx++;
		cons11.insets = new Insets(2, 5, 0, 0);

		JLabel frontVal = new JLabel(" ");
		if (chain.getValidity()) {
			// Front shows the link count followed by the angle in degrees, e.g. "3 (12.5°) ".
			frontVal.setText(oneDForm.format(chain.getFrontLinks()) + " " +
					"(" + oneDForm.format(chain.getAngle()) + "\u00b0) ");
		} // end if
		frontVal.setHorizontalAlignment(SwingConstants.RIGHT);
		frontVal.setPreferredSize(new Dimension(75, 18));

		frontVal.setBorder(new LineBorder(Color.gray));
		rowPanel.add(frontVal, cons11);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons12 = new GridBagConstraints();

		cons12.gridx = 0;
		cons12.gridy = 0;
		cons12.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		rowPanel.add(label, cons12);

		cons12.gridx++;
		label = new JLabel(" ");
		if (chain.getValidity()) {
			label.setText(twoDForm.format(chain.getHangingPoint().x) + " ");
		} // end if
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		cons12.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons12);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		descPanel.add(rowPanel, cons1);

		// Unit column of descPanel. It stays "m" even in English units, unlike the custom motor
		// layout.
		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		label = new JLabel("m");
		descPanel.add(label, cons1);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons2);

		cons2.gridx++;
		label = new JLabel("Rear");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		// Rear pairs with constraint 2 and front with constraint 1. Plain string concatenation
		// gives the raw double, e.g. "500.0", not DecimalFormat output.
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		// Both max fields report to this panel as action and focus listener, so the component name
		// is what tells them apart. Keep the exact spelling and case.
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(rearMax, cons2);

		cons2.gridx++;
		label = new JLabel("Front");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(frontMax, cons2);

		String unit = "kg";
		// Any unit setting other than English, compared ignoring case, shows kg.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(panel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		descPanel.add(new JLabel(unit), cons1);

		// Re-applies the look and feel and re-lays out the tree. Without it, the rows added after
		// removeAll() may not appear until the next layout.
		SwingUtilities.updateComponentTreeUI(this);

	}


	/**
	 * Same layout as displayYArray2LegsChainBridle, but the chain comes from Util.initSubLinks and
	 * the constraints come from the sub.
	 */
	public void displaySub2LegsChainBridle(Sub sub) {

		descPanel.removeAll();

		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(2, 0, 0, 0);
		cons1.gridwidth = 1;

		JLabel label;
		label = new JLabel("Legs Reduction (Link)");
		descPanel.add(label, cons1);

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons10 = new GridBagConstraints();

		cons10.insets = new Insets(2, 0, 0, 0);
		cons10.gridx = 0;
		cons10.gridy = 0;
		cons10.gridwidth = 1;
		cons10.anchor = GridBagConstraints.EAST;
		label = new JLabel("Rear");
		rowPanel.add(label, cons10);

		cons10.gridx++;
		cons10.insets = new Insets(2, 5, 0, 0);

		JLabel rearVal = new JLabel(" ");
		Chain chain = Util.initSubLinks(sub);
		if (chain.getValidity()) {
			rearVal.setText(oneDForm.format(chain.getBackLinks()) + " ");
		} // end if
		rearVal.setBorder(new LineBorder(Color.gray));
		rearVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearVal.setPreferredSize(new Dimension(75, 18));
		rowPanel.add(rearVal, cons10);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons11 = new GridBagConstraints();

		cons11.gridx = 0;
		cons11.gridy = 0;
		cons11.gridwidth = 1;
		cons11.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Front");
		rowPanel.add(label, cons11);

		cons11.gridx++;
		cons11.insets = new Insets(2, 5, 0, 0);

		JLabel frontVal = new JLabel(" ");
		if (chain.getValidity()) {
			frontVal.setText(oneDForm.format(chain.getFrontLinks()) + " " +
					"(" + oneDForm.format(chain.getAngle()) + "\u00b0) ");
		} // end if
		frontVal.setHorizontalAlignment(SwingConstants.RIGHT);
		frontVal.setPreferredSize(new Dimension(75, 18));

		frontVal.setBorder(new LineBorder(Color.gray));
		rowPanel.add(frontVal, cons11);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons12 = new GridBagConstraints();

		cons12.gridx = 0;
		cons12.gridy = 0;
		cons12.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		rowPanel.add(label, cons12);

		cons12.gridx++;
		label = new JLabel(" ");
		if (chain.getValidity()) {
			label.setText(twoDForm.format(chain.getHangingPoint().x) + " ");
		} // end if
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		cons12.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons12);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		descPanel.add(rowPanel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		label = new JLabel("m");
		descPanel.add(label, cons1);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons2);

		cons2.gridx++;
		label = new JLabel("Rear");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = sub.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(rearMax, cons2);

		cons2.gridx++;
		label = new JLabel("Front");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = sub.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(frontMax, cons2);

		String unit = "kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(panel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		descPanel.add(new JLabel(unit), cons1);

		SwingUtilities.updateComponentTreeUI(this);

	}
	
	
	// Chain length for the given number of removed links, in the current unit
	public double getLength(int nLinks) {
		double length = 0.0;
		// With no links removed, the top piece is used with all maxLinks links. Otherwise the hook
		// replaces the top and one extra link drops out. For example, maxLinks 10 and nLinks 2
		// give hook + 7 * dark + bottom.
		if (nLinks == 0) {
			length = Util.top + Util.maxLinks * Util.dark + Util.bottom;
		} else {
			length = Util.hook + (Util.maxLinks - nLinks - 1) * Util.dark + Util.bottom;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			// Converted with NO_PRECISION, so the result is not rounded for display.
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		} //end if english
		return length;
	}//end getLength



	/**
	 * Custom single motor layout: front length is editable, while rear length and hanging point
	 * are read-only.
	 */
	public void displayYArray1MotorCustom(YArray yArray) {

		descPanel.removeAll();


		// Outer constraint for descPanel. Each row panel goes in column 0, right-aligned, with
		// gridy stepped once per row.
		GridBagConstraints cons = new GridBagConstraints();

		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.EAST;

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2, 0, 0, 0);
		JLabel label = new JLabel("Front L");
		rowPanel.add(label, cons1);

		cons1.gridx++;

		double frontLength = yArray.getFrontLength();
		// Rear length is not stored. It is derived as the distance from reference 2 to the hanging
		// point.
		double backLength = yArray.getReference2().distance(yArray.getHangingPoint());
		frontLengthField.setText(twoDForm.format(frontLength));
		cons1.insets = new Insets(2, 6, 0, 0);
		cons1.anchor = GridBagConstraints.EAST;
		// Reattaches the shared field to this new row, carrying the text set just above.
		rowPanel.add(frontLengthField, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 5, 0, 0);
		label = new JLabel("m");
		rowPanel.add(label, cons1);

		// Only the label text switches to feet. The values shown are used as returned.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		// gridy becomes 1 here, but in a fresh single-row panel this places the row the same as 0.
		cons2.gridy++;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Rear L");
		cons2.anchor = GridBagConstraints.EAST;
		rowPanel.add(label, cons2);

		cons2.gridx++;
		cons2.anchor = GridBagConstraints.WEST;

		JLabel rearLengthVal = new JLabel();
		rearLengthVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearLengthVal.setPreferredSize(new Dimension(75, 18));
		rearLengthVal.setBorder(new LineBorder(Color.gray));
		rearLengthVal.setText(twoDForm.format(backLength) + " ");
		cons2.insets = new Insets(2, 5, 0, 0);
		cons2.anchor = GridBagConstraints.WEST;
		rowPanel.add(rearLengthVal, cons2);

		cons2.gridx++;
		label = new JLabel("m");
		rowPanel.add(label, cons2);

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		cons.gridy++;
		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons3 = new GridBagConstraints();

		cons3.gridx = 0;
		cons3.gridy++;
		cons3.anchor = GridBagConstraints.EAST;
		label = new JLabel("X Hanging Point");
		cons3.insets = new Insets(2, 0, 0, 0);
		rowPanel.add(label, cons3);

		cons3.gridx++;
		cons3.anchor = GridBagConstraints.WEST;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x) + " ");
		cons3.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons3);


		cons3.gridx++;
		label = new JLabel("m");
		cons3.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons3);

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		cons.gridy++;
		descPanel.add(rowPanel, cons);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons4 = new GridBagConstraints();

		cons4.gridx = 0;
		cons4.gridy = 0;
		cons4.anchor = GridBagConstraints.EAST;
		cons4.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons4);

		cons4.gridx++;
		label = new JLabel("Rear");
		cons4.insets = new Insets(2, 5, 0, 0);
		cons4.anchor = GridBagConstraints.EAST;
		panel.add(label, cons4);

		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons4.gridx++;
		cons4.insets = new Insets(2, 2, 0, 0);
		cons4.anchor = GridBagConstraints.WEST;
		panel.add(rearMax, cons4);

		cons4.gridx++;
		label = new JLabel("Front");
		cons4.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons4);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons4.gridx++;
		cons4.insets = new Insets(2, 5, 0, 0);
		cons4.anchor = GridBagConstraints.WEST;
		panel.add(frontMax, cons4);

		String unit = "kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		// In this layout the weight unit sits inside the Max row, not in a second column of
		// descPanel.
		cons4.gridx++;
		panel.add(new JLabel(unit), cons4);

		cons.gridy++;
		descPanel.add(panel, cons);

		SwingUtilities.updateComponentTreeUI(this);

	}


}
