package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Side panel listing the selected cabinet's boxes, one row per box with a type combo, preset
 * combo, angle spinner and angle label. The panel listens to its own widgets, so every
 * programmatic update removes its listener first and adds it back afterwards.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {
	
	private List<JComboBox> boxTypes = new ArrayList<>();
	private List<JComboBox> presets = new ArrayList<>();
	private List<JSpinner> angles = new ArrayList<>();
	private List<JLabel> vAngles = new ArrayList<>();
	/**
	 * Shows at most two decimals and drops trailing zeros, so 3.14159 shows as "3.14" and 12.50 as
	 * "12.5".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	private JSpinner vAngle;
	
	Cabinet selectedCabinet;
	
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
