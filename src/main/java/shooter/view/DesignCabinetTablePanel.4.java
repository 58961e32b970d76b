package shooter.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetTablePanel extends JPanel
		implements ChangeListener, ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {
	private JSpinner xCoord, yCoord, zCoord, vAngle, hAngle, sAngle;
	JComboBox frameCombo;
	Font dimFont = new Font("Helvatica", Font.PLAIN, 11);
	Cabinet selectedCabinet;
	int boxHeight = 21;
	public static double FRAME_ANGLE_INCREMENT = 1.0d;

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
			Box topBox = (Box) yArray.getBoxes().get(0);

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
			Box topBox = (Box) sub.getBoxes().get(0);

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
		Box box = (Box) sub.getBoxes().get(iBoxIdx);
		box.setPolarity(val);

		updateCabinetPolarity(sub, val);

		// Process mirror
		if (sub.hasMirror()) {
			Sub m = (Sub) sub.getMirror();
			box = (Box) m.getBoxes().get(iBoxIdx);
			box.setPolarity(val);

			updateCabinetPolarity(m, val);

			// Adjust polarity of symmetry of mirror
			if (m.hasSymmetry()) {
				// The chain mirror, then symmetry of mirror, then mirror of that; iBoxIdx must be
				// a valid index in every Sub reached, or get throws.
				Sub ms = (Sub) m.getSymmetry();
				box = (Box) ms.getBoxes().get(iBoxIdx);
				box.setPolarity(val);

				updateCabinetPolarity(ms, val);

				// Adjust polarity of mirror of symmetry of mirror
				if (ms.hasMirror()) {
					Sub msm = (Sub) ms.getMirror();
					box = (Box) msm.getBoxes().get(iBoxIdx);
					box.setPolarity(val);

					updateCabinetPolarity(msm, val);
				}

			}
		}

		// Process symmetry
		if (sub.hasSymmetry()) {
			Sub s = (Sub) sub.getSymmetry();
			box = (Box) s.getBoxes().get(iBoxIdx);
			box.setPolarity(val);

			updateCabinetPolarity(s, val);

			// Adjust polarity of mirror of symmetry
			if (s.hasMirror()) {
				Sub sm = (Sub) s.getMirror();
				box = (Box) sm.getBoxes().get(iBoxIdx);
				box.setPolarity(val);

				updateCabinetPolarity(sm, val);

				// Adjust polarity of symmetry of mirror of symmetry
				if (sm.hasSymmetry()) {
					Sub sms = (Sub) sm.getSymmetry();
					box = (Box) sms.getBoxes().get(iBoxIdx);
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

}
