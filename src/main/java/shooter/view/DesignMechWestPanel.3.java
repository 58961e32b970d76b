package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;

@SuppressWarnings("serial")
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener,
		UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {
	JDialog safetyTableDialog = null;
	public void createSafetyTableDialog() {
		// Each call builds a fresh dialog and replaces the reference held in safetyTableDialog.
		safetyTableDialog = new JDialog();
		safetyTableDialog.setTitle("Values for Safety");
		safetyTableDialog.setLayout(new BorderLayout());
		// The dialog is modal and always on top, but this method never shows it. The caller must
		// call setVisible(true), which then blocks until the dialog closes.
		safetyTableDialog.setModal(true);
		safetyTableDialog.setAlwaysOnTop(true);
		JPanel inputPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons = new GridBagConstraints();

		// Table rows are built only when checkList has entries and at least one value-set flag is
		// on. Otherwise the dialog shows just the north labels and the Close button.
		if ((SafetyUtil.checkList.size() > 0) && ((SafetyUtil.useE12orE15Vals) || (SafetyUtil.useE218orE219Vals)
				|| (SafetyUtil.useS10Values) || (SafetyUtil.useE119Values) || (SafetyUtil.useIS7Values) || (SafetyUtil.useIS118Values)
				|| (SafetyUtil.useIS10Values) || (SafetyUtil.useIS119Values) || (SafetyUtil.useS7Values) || (SafetyUtil.useS118Values))) {
			Font txtFont = new Font("Helvatica", Font.PLAIN, 15);
			
			// The header starts at column 1 so that column 0 stays free for the row numbers. The
			// 21 header labels must keep the same order as the 21 fields added per row, or the
			// columns will carry the wrong titles.
			cons.gridx = 1;
			cons.gridy = 0;
			cons.insets = new Insets(5, 0, 0, 0);
			JLabel label = new JLabel("<html>N<sub>fb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>V<sub>fb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>N<sub>bb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Check");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			cons.insets = new Insets(5, 0, 0, 0);
			label = new JLabel("<html>N<sub>fb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>V<sub>fb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>N<sub>bb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("1");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("2");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("3");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("4");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("5");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("ex");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Cen of Grav (m)");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("G (kN)");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("L");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Fzbb");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("c rad");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("c deg");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("b rad");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("b deg");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			// Only the header row gets the 5-pixel top gap; data rows sit flush.
			cons.insets = new Insets(0, 0, 0, 0);
			
			// These defaults stay in force when useE12orE15Vals is the only flag set, because it
			// has no branch of its own below. The chain is else-if, so the first true flag in the
			// listed order decides all three limits.
			double Zul_Nfb_rd = 12.15;
			double Zul_Vfb_rd = 3.78;
			double Zul_Nbb_rd = 14.8;
			if (SafetyUtil.useE218orE219Vals) {
				Zul_Nfb_rd = 10.2;
				Zul_Vfb_rd = 2.37;
				Zul_Nbb_rd = 11.1;
			}
			else if (SafetyUtil.useS10Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useE119Values) {
				Zul_Nfb_rd = 8.325;
				Zul_Vfb_rd = 2.9008;
				Zul_Nbb_rd = 8.325;
			}
			else if (SafetyUtil.useIS7Values) {
				Zul_Nfb_rd = 2.98;
				Zul_Vfb_rd = 2.98;
				Zul_Nbb_rd = 2.98;
			}
			else if (SafetyUtil.useIS118Values) {
				Zul_Nfb_rd = 2.98;
				Zul_Vfb_rd = 1.41;
				Zul_Nbb_rd = 2.98;
			}
			else if (SafetyUtil.useIS10Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useIS119Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useS7Values) {
				Zul_Nfb_rd = 6.51;
				Zul_Vfb_rd = 3.57;
				Zul_Nbb_rd = 4.41;
			}
			else if (SafetyUtil.useS118Values) {
				Zul_Nfb_rd = 6.01;
				Zul_Vfb_rd = 3.34;
				Zul_Nbb_rd = 4.41;
			}
			
			// Every parallel list read below is indexed by i. Each must be at least as long as
			// checkList, or get(i) throws IndexOutOfBoundsException.
			for (int i= 0; i<SafetyUtil.checkList.size(); i++) {
				cons.gridy++;
				cons.gridx = 0;
				// Row labels are 1-based, so list index 0 shows as row 1.
				label = new JLabel(""+(i+1));
				inputPanel.add(label, cons);
				cons.gridx++;
				// Fields are created empty and then filled. Their preferred widths (50, 70 or 135
				// pixels) decide the column widths, since the header labels carry no size of their
				// own.
				JTextField NfbField = new JTextField();
				NfbField.setHorizontalAlignment(SwingConstants.RIGHT);
				NfbField.setPreferredSize(new Dimension(50, 25));
				NfbField.setFont(txtFont);
				inputPanel.add(NfbField, cons);
				double Nfb = Util.getTwoPrecision(SafetyUtil.NfbList.get(i));
				NfbField.setText(""+Nfb);
				// The sign is ignored and the test is strict, so with the default limit 12.15 a
				// value of -12.2 turns red but 12.15 does not. The value tested is the one
				// returned by getTwoPrecision, not the raw list entry.
				if (Math.abs(Nfb) > Zul_Nfb_rd)
					NfbField.setForeground(Color.red);
				cons.gridx++;
				JTextField VfbField = new JTextField();
				VfbField.setHorizontalAlignment(SwingConstants.RIGHT);
				VfbField.setPreferredSize(new Dimension(50, 25));
				VfbField.setFont(txtFont);
				inputPanel.add(VfbField, cons);
				double Vfb = Util.getTwoPrecision(SafetyUtil.VfbList.get(i));
				VfbField.setText(""+Vfb);
				if (Math.abs(Vfb) > Zul_Vfb_rd)
					VfbField.setForeground(Color.red);
				cons.gridx++;
				JTextField NbbField = new JTextField();
				NbbField.setHorizontalAlignment(SwingConstants.RIGHT);
				NbbField.setPreferredSize(new Dimension(50, 25));
				NbbField.setFont(txtFont);
				inputPanel.add(NbbField, cons);
				double Nbb = Util.getTwoPrecision(SafetyUtil.NbbList.get(i));
				NbbField.setText(""+Nbb);
				if (Math.abs(Nbb) > Zul_Nbb_rd)
					NbbField.setForeground(Color.red);
				cons.gridx++;
				JTextField checkField = new JTextField();
				checkField.setHorizontalAlignment(SwingConstants.RIGHT);
				checkField.setPreferredSize(new Dimension(50, 25));
				checkField.setFont(txtFont);
				inputPanel.add(checkField, cons);
				// The check value is stored unrounded and is rounded only for display. Unlike the
				// other columns, it is never coloured.
				double checkVal = SafetyUtil.checkList.get(i);
				checkField.setText(""+Util.getTwoPrecision(checkVal));
				// The '#' patterns drop trailing zeros and print no leading zero below 1. For
				// example, 0.12340 prints as ".1234" and 2.0 prints as "2". DecimalFormat rounds
				// half-even by default.
				DecimalFormat threeDForm = new DecimalFormat("#.###");
				DecimalFormat fourDForm = new DecimalFormat("#.####");
				cons.gridx++;
				JTextField Nfb_d_field = new JTextField();
				Nfb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Nfb_d_field.setPreferredSize(new Dimension(70, 25));
				Nfb_d_field.setFont(txtFont);
				inputPanel.add(Nfb_d_field, cons);
				double Nfb_d = SafetyUtil.Nfb_d_list.get(i);
				Nfb_d_field.setText(fourDForm.format(Nfb_d));
				cons.gridx++;
				JTextField Vfb_d_field = new JTextField();
				Vfb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Vfb_d_field.setPreferredSize(new Dimension(70, 25));
				Vfb_d_field.setFont(txtFont);
				inputPanel.add(Vfb_d_field, cons);
				double Vfb_d = SafetyUtil.Vfb_d_list.get(i);
				Vfb_d_field.setText(fourDForm.format(Vfb_d));
				cons.gridx++;
				JTextField Nbb_d_field = new JTextField();
				Nbb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Nbb_d_field.setPreferredSize(new Dimension(50, 25));
				Nbb_d_field.setFont(txtFont);
				inputPanel.add(Nbb_d_field, cons);
				double Nbb_d = Util.getTwoPrecision(SafetyUtil.Nbb_d_list.get(i));
				Nbb_d_field.setText(""+Nbb_d);
				cons.gridx++;
				JTextField One_field = new JTextField();
				One_field.setHorizontalAlignment(SwingConstants.RIGHT);
				One_field.setPreferredSize(new Dimension(50, 25));
				One_field.setFont(txtFont);
				inputPanel.add(One_field, cons);
				double one = Util.getTwoPrecision(SafetyUtil.One_list.get(i));
				One_field.setText(""+one);
				// Unlike the limit columns, the five ratio columns turn red from exactly 1.0
				// upward, so 1.0 is already flagged.
				if (Math.abs(one) >= 1.0)
					One_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Two_field = new JTextField();
				Two_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Two_field.setPreferredSize(new Dimension(50, 25));
				Two_field.setFont(txtFont);
				inputPanel.add(Two_field, cons);
				double two = Util.getTwoPrecision(SafetyUtil.Two_list.get(i));
				Two_field.setText(""+two);
				if (Math.abs(two) >= 1.0)
					Two_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Three_field = new JTextField();
				Three_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Three_field.setPreferredSize(new Dimension(50, 25));
				Three_field.setFont(txtFont);
				inputPanel.add(Three_field, cons);
				double three = Util.getTwoPrecision(SafetyUtil.Three_list.get(i));
				Three_field.setText(""+three);
				if (Math.abs(three) >= 1.0)
					Three_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Four_field = new JTextField();
				Four_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Four_field.setPreferredSize(new Dimension(50, 25));
				Four_field.setFont(txtFont);
				inputPanel.add(Four_field, cons);
				double four = Util.getTwoPrecision(SafetyUtil.Four_list.get(i));
				Four_field.setText(""+four);
				if (Math.abs(four) >= 1.0)
					Four_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Five_field = new JTextField();
				Five_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Five_field.setPreferredSize(new Dimension(50, 25));
				Five_field.setFont(txtFont);
				inputPanel.add(Five_field, cons);
				double five = Util.getTwoPrecision(SafetyUtil.Five_list.get(i));
				Five_field.setText(""+five);
				if (Math.abs(five) >= 1.0)
					Five_field.setForeground(Color.red);
				cons.gridx++;
				JTextField ex_field = new JTextField();
				ex_field.setHorizontalAlignment(SwingConstants.RIGHT);
				ex_field.setPreferredSize(new Dimension(70, 25));
				ex_field.setFont(txtFont);
				inputPanel.add(ex_field, cons);
				double ex = SafetyUtil.ex_list.get(i);
				ex_field.setText(""+fourDForm.format(ex));
				cons.gridx++;
				JTextField cog_field = new JTextField();
				cog_field.setHorizontalAlignment(SwingConstants.RIGHT);
				cog_field.setPreferredSize(new Dimension(135, 25));
				cog_field.setFont(txtFont);
				inputPanel.add(cog_field, cons);
				Point3d cog = SafetyUtil.COG_list.get(i);
				// X uses the four-decimal pattern, while Y and Z show whatever getTwoPrecision
				// returns through the default double-to-string conversion. The three parts can
				// therefore differ in digit count.
				String strCOG = "("+fourDForm.format(cog.getX())+", "+Util.getTwoPrecision(cog.getY())+", "+Util.getTwoPrecision(cog.getZ())+")";
				cog_field.setText(""+strCOG);
				cons.gridx++;
				JTextField g_field = new JTextField();
				g_field.setHorizontalAlignment(SwingConstants.RIGHT);
				g_field.setPreferredSize(new Dimension(50, 25));
				g_field.setFont(txtFont);
				inputPanel.add(g_field, cons);
				double G = Util.getTwoPrecision(SafetyUtil.G_list.get(i));
				g_field.setText(""+G);
				cons.gridx++;
				JTextField l_field = new JTextField();
				l_field.setHorizontalAlignment(SwingConstants.RIGHT);
				l_field.setPreferredSize(new Dimension(50, 25));
				l_field.setFont(txtFont);
				inputPanel.add(l_field, cons);
				double L = SafetyUtil.L_list.get(i);
				l_field.setText(""+fourDForm.format(L));
				cons.gridx++;
				JTextField fzbb_field = new JTextField();
				fzbb_field.setHorizontalAlignment(SwingConstants.RIGHT);
				fzbb_field.setPreferredSize(new Dimension(70, 25));
				fzbb_field.setFont(txtFont);
				inputPanel.add(fzbb_field, cons);
				double Fzbb = SafetyUtil.Fzbb_list.get(i);
				fzbb_field.setText(""+fourDForm.format(Fzbb));
				cons.gridx++;
				JTextField c_rad_field = new JTextField();
				c_rad_field.setHorizontalAlignment(SwingConstants.RIGHT);
				c_rad_field.setPreferredSize(new Dimension(50, 25));
				c_rad_field.setFont(txtFont);
				inputPanel.add(c_rad_field, cons);
				// threeDForm only caps the digits of the value already passed through
				// getTwoPrecision; it cannot restore precision lost there. The same holds for the
				// three angle fields below.
				double c_rad = Util.getTwoPrecision(SafetyUtil.c_rad_list.get(i));
				c_rad_field.setText(""+threeDForm.format(c_rad));
				cons.gridx++;
				JTextField c_deg_field = new JTextField();
				c_deg_field.setHorizontalAlignment(SwingConstants.RIGHT);
				c_deg_field.setPreferredSize(new Dimension(50, 25));
				c_deg_field.setFont(txtFont);
				inputPanel.add(c_deg_field, cons);
				double c_deg = Util.getTwoPrecision(SafetyUtil.c_deg_list.get(i));
				c_deg_field.setText(""+threeDForm.format(c_deg));
				cons.gridx++;
				JTextField b_rad_field = new JTextField();
				b_rad_field.setHorizontalAlignment(SwingConstants.RIGHT);
				b_rad_field.setPreferredSize(new Dimension(50, 25));
				b_rad_field.setFont(txtFont);
				inputPanel.add(b_rad_field, cons);
				double b_rad = Util.getTwoPrecision(SafetyUtil.b_rad_list.get(i));
				b_rad_field.setText(""+threeDForm.format(b_rad));
				cons.gridx++;
				JTextField b_deg_field = new JTextField();
				b_deg_field.setHorizontalAlignment(SwingConstants.RIGHT);
				b_deg_field.setPreferredSize(new Dimension(50, 25));
				b_deg_field.setFont(txtFont);
				inputPanel.add(b_deg_field, cons);
				double b_deg = Util.getTwoPrecision(SafetyUtil.b_deg_list.get(i));
				b_deg_field.setText(""+threeDForm.format(b_deg));
			}
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JButton close = new JButton("Close");
		// This panel is the action listener. The name is what sets this button apart from other
		// sources that reach the same listener.
		close.setName("CloseSafetyTable");
		close.addActionListener(this);
		buttonPanel.add(close);
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		northPanel.add(new JLabel("[ AMFL = 2 ]"));
		northPanel.add(new JLabel("[ AMBL = 2 ]"));
		// The message must not be null, since length() is called on it. An empty message adds no
		// label at all.
		if (SafetyUtil.safetyWeightCheckMsg.length() > 0) {
			northPanel.add(new JLabel(" ### " + SafetyUtil.safetyWeightCheckMsg + " ### "));
		}
		safetyTableDialog.add(northPanel, BorderLayout.NORTH);
		safetyTableDialog.add(inputPanel, BorderLayout.CENTER);
		safetyTableDialog.add(buttonPanel, BorderLayout.SOUTH);
		// pack must run before setLocationRelativeTo so the final size is known when centring over
		// Main.frame.
		safetyTableDialog.pack();
		safetyTableDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter anywhere in the dialog fires Close, including while focus is in one of
		// the text fields.
		safetyTableDialog.getRootPane().setDefaultButton(close);
	}

}
