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
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Cabinet table panel that keeps the frame combo, preset combos, angle spinners and angle labels
 * in step with the model. It also pushes frame, type and angle changes to mirror and symmetry
 * copies.
 */
@SuppressWarnings("serial")
public class DesignCabinetTablePanel extends JPanel implements ChangeListener,
		ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {
	
	/**
	 * These three lists are indexed by box position, so entry i belongs to box i of the shown
	 * cabinet.
	 */
	private List<JComboBox> presets = new ArrayList<JComboBox>();
	private List<JSpinner> angles = new ArrayList<JSpinner>();
	private List<JLabel> vAngles = new ArrayList<JLabel>();
	
	/**
	 * Up to two decimals with trailing zeros dropped, e.g. 2.456 shows as "2.46" and 10.0 as "10".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	JComboBox frameCombo;

	
	/**
	 * A point cabinet holds a single box, which is why only the first preset combo is rebuilt.
	 * Frame, type and preset are copied to every mirror and symmetry copy, up to three links deep.
	 */
	public void updatePointBoxType(Point point, String type) {
		
		String installationType = "Point";
		Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
		String selectFrameName = frame.getName();
		point.setFrame(frame);
		// Clearing and refilling the combo fires action events, so the listener is detached to
		// keep these programmatic changes from being handled as a user frame choice.
		frameCombo.removeActionListener(frameNameActionListener);
		frameCombo.removeAllItems();
		String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
		for (String frameName : frameNames) {
			frameCombo.addItem(frameName);
		}
		frameCombo.setSelectedItem(selectFrameName);
		frameCombo.addActionListener(frameNameActionListener);
				
		point.getBox().setType(type);
		// Default preset per type: "P 8" gets P60x90, "P 12" and "P 15" get A40x60, and any other
		// type gets NONE.
		String preset = Preset.NONE;
		if (type.equals("P 8"))
			preset = Preset.P60x90;
		else if (type.equals("P 12") || type.equals("P 15"))
			preset = Preset.A40x60;
		point.getBox().setPreset(preset);
		
		JComboBox presetCombo = presets.get(0);
		// The item listener is detached for the same reason as the frame combo, then reattached
		// after the new selection is set.
		presetCombo.removeItemListener(this);
		presetCombo.removeAllItems();
		for (int i=0; i < (BoxType.getPresets(type)).length; i++) {
			String item = (BoxType.getPresets(type))[i];
			presetCombo.addItem(item);
		}
		presetCombo.setSelectedItem(point.getBox().getPreset());
		SwingUtilities.updateComponentTreeUI(presetCombo);
		presetCombo.addItemListener(this);
		
		Util.setReferencePoints(point);

		Util.setBoxFields(point);
		Util.computeCenterOfGravity(point);
		
		MsgHandler.getHandler().drawCabinet(point);
		if (point.hasMirror()) {
			Point m = (Point) point.getMirror();
			// Linked copies receive the frame looked up by the selected name rather than the
			// instance set on the edited point.
			m.setFrame(Frames.getFrames().getFrame(selectFrameName));
			m.getBox().setType(type);
			m.getBox().setPreset(preset);
			
			Util.setReferencePoints(m);
			
			Util.setBoxFields(m);				
			Util.computeCenterOfGravity(m);				
			MsgHandler.getHandler().drawCabinet(m);					
			
			if (m.hasSymmetry()) {
				Point ms = (Point) m.getSymmetry();
				ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
				ms.getBox().setType(type);
				ms.getBox().setPreset(preset);
				
				Util.setReferencePoints(ms);
				
				Util.setBoxFields(ms);					
				Util.computeCenterOfGravity(ms);					
				MsgHandler.getHandler().drawCabinet(ms);					
				
				if (ms.hasMirror()) {
					Point msm = (Point) ms.getMirror();
					msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					msm.getBox().setType(type);
					msm.getBox().setPreset(preset);
					
					Util.setReferencePoints(msm);
					
					Util.setBoxFields(msm);						
					Util.computeCenterOfGravity(msm);						
					MsgHandler.getHandler().drawCabinet(msm);						
				}					
			}				
		}
		
		if (point.hasSymmetry()) {
			Point s = (Point) point.getSymmetry();
			s.setFrame(Frames.getFrames().getFrame(selectFrameName));
			s.getBox().setType(type);
			s.getBox().setPreset(preset);
			
			Util.setReferencePoints(s);
			
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			MsgHandler.getHandler().drawCabinet(s);		
			
			if (s.hasMirror()) {
				Point sm = (Point) s.getMirror();
				sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
				sm.getBox().setType(type);
				sm.getBox().setPreset(preset);
				
				Util.setReferencePoints(sm);
				
				Util.setBoxFields(sm);					
				Util.computeCenterOfGravity(sm);					
				MsgHandler.getHandler().drawCabinet(sm);					
				
				if (sm.hasSymmetry()) {
					Point sms = (Point) sm.getSymmetry();
					sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					sms.getBox().setType(type);
					sms.getBox().setPreset(preset);
					
					Util.setReferencePoints(sms);
					
					Util.setBoxFields(sms);						
					Util.computeCenterOfGravity(sms);						
					MsgHandler.getHandler().drawCabinet(sms);						
				}					
			}				
		}
		
		// The linked copies were drawn after this cabinet, so the highlight is applied again to
		// the edited one.
		if (point.hasMirror() || point.hasSymmetry()) {
			MsgHandler.getHandler().highlightCabinet(point.getName(), point.getGroupName());
		}
	
	}
	
	
	/**
	 * Only a change at box 0 picks a new default frame, and that frame is also given to the linked
	 * copies. Boxes from boxIdx to the end take the new type and preset.
	 */
	public void updateSubBoxTypesAndAngles(int boxIdx, Sub sub, String type, String preset) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		if (boxIdx == 0) {
			Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
			String selectFrameName = frame.getName();
			sub.setFrame(frame);
			frameCombo.removeActionListener(frameNameActionListener);
			frameCombo.removeAllItems();
			String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
			for (String frameName : frameNames) {
				frameCombo.addItem(frameName);
			}
			frameCombo.setSelectedItem(selectFrameName);
			frameCombo.addActionListener(frameNameActionListener);
			
			Util.setReferencePoints(sub);

			if (sub.hasMirror()) {
				Cabinet m = (Cabinet) sub.getMirror();
				m.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(m);

				if (m.hasSymmetry()) {
					Cabinet ms = (Cabinet) m.getSymmetry();
					ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(ms);

					if (ms.hasMirror()) {
						Cabinet msm = (Cabinet) ms.getMirror();
						msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(msm);
					}
				}
			}
			
			if (sub.hasSymmetry()) {
				Cabinet s = (Cabinet) sub.getSymmetry();
				s.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(s);

				if (s.hasMirror()) {
					Cabinet sm = (Cabinet) s.getMirror();
					sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(sm);

					if (sm.hasSymmetry()) {
						Cabinet sms = (Cabinet) sm.getSymmetry();
						sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(sms);
					}
				}
			}
		}

		for (int i = boxIdx; i < list.size(); i++) {
			Box box = list.get(i);
			CabinetConfigUtil.setSubBoxTypeAndIndexAngle(i, sub, box, type, preset);
		}
		
		// Angles are rebuilt from the top box, because each box's angle is derived from the
		// previous box's sum.
		updateSubAngles(0, sub, false);
		
		if (sub.hasMirror()) {
			Cabinet m = (Cabinet) sub.getMirror();
			m.setFrame(sub.getFrame());
			// Linked copies take their boxes from sub and get angles recomputed without touching
			// the spinners, which show only sub.
			CabinetConfigUtil.updateLinkedArrayBoxes(sub, m);
			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
			if (m.hasSymmetry()) {
				Cabinet s = (Cabinet) m.getSymmetry();
				CabinetConfigUtil.updateLinkedArrayBoxes(sub, s);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
				if (s.hasMirror()) {
					Cabinet sm = (Cabinet) s.getMirror();
					CabinetConfigUtil.updateLinkedArrayBoxes(sub, sm);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
				}
			}
		}
		
		if (sub.hasSymmetry()) {
			Cabinet s = (Cabinet) sub.getSymmetry();
			s.setFrame(sub.getFrame());
			CabinetConfigUtil.updateLinkedArrayBoxes(sub, s);
			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
			if (s.hasMirror()) {
				Cabinet m = (Cabinet) s.getMirror();
				CabinetConfigUtil.updateLinkedArrayBoxes(sub, m);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
				if (m.hasSymmetry()) {
					Cabinet ms = (Cabinet) m.getSymmetry();
					CabinetConfigUtil.updateLinkedArrayBoxes(sub, ms);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
				}
			}
		}

		if (sub.hasMirror() || sub.hasSymmetry()) {
			MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
		}

	}
	

	/**
	 * startIdx 0 recomputes the first box from the reference vertical angle, and then all later
	 * boxes. Any other start must be at least 1, because box i reads box i-1. With startIdx 0 the
	 * box list must not be empty.
	 */
	public void updateSubAngles(int startIdx, Sub sub, boolean isSubArrayOp) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		if (startIdx == 0) {
			
			// set Hanging Type to default when out-of-bound
			Box box = list.get(startIdx);
			String boxType = box.getType();
			// Allowed hanging types are 0..1 for these sub types, 0..3 for "Y10 SUB" and 0..2 for
			// any other type. A value above the limit is reset to 0.
			if (boxType.equalsIgnoreCase("SP SUB") || boxType.equalsIgnoreCase("M SUB")
					|| boxType.equalsIgnoreCase("E 218") 
					|| boxType.equalsIgnoreCase("E 219")
					|| boxType.equalsIgnoreCase("E 119")
					|| boxType.equalsIgnoreCase("S 119")
					|| boxType.equalsIgnoreCase("IS 119")
					|| boxType.equalsIgnoreCase("S 118")
					|| boxType.equalsIgnoreCase("IS 118")) {
				if (sub.getHangingType() > 1) {
		            sub.setHangingType(0);
				}
			} else if (boxType.equalsIgnoreCase("Y10 SUB")) {
				if (sub.getHangingType() > 3) {
		            sub.setHangingType(0);
				}
			} else {
				if (sub.getHangingType() > 2) {
		            sub.setHangingType(0);
				}	
			}

			
			double ang = sub.getReferenceLocation().getVAngle();
			Angle angle = Util.getAngle(installationType, 
					boxType, null, null, null, 0.0, 0, 0, ang, sub.getFrame());

			box.setAngle(angle);
			vAngles.get(0).setText((twoDForm.format(angle.getSum()) + " "));
			// The loop below must start after the first box it has just set, since it reads
			// list.get(i - 1).
			startIdx++;
			
			try {
				JSpinner angleSpinner = angles.get(0);
				// The change listener is detached so that writing the computed angle does not come
				// back as a user edit. The value is written only when it differs.
				angleSpinner.removeChangeListener(this);
				if (((Number) (angleSpinner.getValue())).doubleValue() != box.getAngle().getDisplayValue()) {
					Double bAngle = (Double) box.getAngle().getDisplayValue();
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor(((JSpinner.DefaultEditor) angleSpinner.getEditor()).getTextField());
			} catch (Exception e) {
				// do nothing		
			}
		}


		
		for (int i = startIdx; i < list.size(); i++) {
			Box box = list.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			
			Box prevBox = list.get(i - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			// specAngle stays null for installation types other than "Flown" and "Stack".
			SpecAngle specAngle = null;
			if (installationType.equalsIgnoreCase("Flown")) {
				specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			} else if (installationType.equalsIgnoreCase("Stack")) {
				specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			
			double prevSum = prevBox.getAngle().getSum();
			
			// The step is truncated to an int.
			int step = (int) box.getAngleStep();
			Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);
			
			box.setAngle(angle);
			vAngles.get(i).setText((twoDForm.format(angle.getSum()) + " "));
			try {
				JSpinner angleSpinner = angles.get(i);
				angleSpinner.removeChangeListener(this);
				if (((Number) (angleSpinner.getValue())).doubleValue() != box.getAngle().getDisplayValue()) {
					Double bAngle = new Double((Double) box.getAngle().getDisplayValue());
					angleSpinner.setValue(bAngle);
				}
				angleSpinner.addChangeListener(this);
				updateTextColor(((JSpinner.DefaultEditor) angleSpinner.getEditor()).getTextField());
			} catch (Exception e) {
			}
		}

		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);
		
		// A sub array operation skips the redraw and the graph updates.
		if (!isSubArrayOp) {
			//don't update in the event of a sub array operation
			try {
				MsgHandler.getHandler().drawCabinet(sub);
			} catch (Exception exc) {
				//do nothing
			}

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().updateTimeGraph();
		}
	}
	
	
	public Frame getSelectedFrame() {
		// Item names are trimmed before lookup. This throws if the combo has no selection.
		String frameName = frameCombo.getSelectedItem().toString().trim();
		Frame frame = Frames.getFrames().getFrame(frameName);
		return frame;
	}
		
	
	public void changeFrame(YArray cabinet, String type) {
		String installationType = cabinet.getInstallationType();
		Frame currFrame = cabinet.getFrame();
		Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
		String selectFrameName = frame.getName();
		// The combo and frames are rebuilt only when there is no frame yet or the current frame's
		// name differs from the default for this type.
		if (currFrame == null || !selectFrameName.equals(currFrame.getName())) {
			cabinet.setFrame(frame);
			frameCombo.removeActionListener(frameNameActionListener);
			frameCombo.removeAllItems();
			String[] frameNames = Frames.getFrames().getFrameNames(installationType, type);
			for (String frameName : frameNames) {
				frameCombo.addItem(frameName);
			}
			frameCombo.setSelectedItem(selectFrameName);
			frameCombo.addActionListener(frameNameActionListener);
			
			Util.setReferencePoints(cabinet);
	
			if (cabinet.hasMirror()) {
				Cabinet m = (Cabinet) cabinet.getMirror();
				m.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(m);
	
				if (m.hasSymmetry()) {
					Cabinet ms = (Cabinet) m.getSymmetry();
					ms.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(ms);
	
					if (ms.hasMirror()) {
						Cabinet msm = (Cabinet) ms.getMirror();
						msm.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(msm);
					}
				}
			}	
			
			if (cabinet.hasSymmetry()) {
				Cabinet s = (Cabinet) cabinet.getSymmetry();
				s.setFrame(Frames.getFrames().getFrame(selectFrameName));
				Util.setReferencePoints(s);
	
				if (s.hasMirror()) {
					Cabinet sm = (Cabinet) s.getMirror();
					sm.setFrame(Frames.getFrames().getFrame(selectFrameName));
					Util.setReferencePoints(sm);
	
					if (sm.hasSymmetry()) {
						Cabinet sms = (Cabinet) sm.getSymmetry();
						sms.setFrame(Frames.getFrames().getFrame(selectFrameName));
						Util.setReferencePoints(sms);
					}
				}
			}	
		}
	}

}
