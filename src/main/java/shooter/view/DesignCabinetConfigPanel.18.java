package shooter.view;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import shooter.Main;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener,
		ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {

	/**
	 * Keyed by sub-array name, as are the other maps here.
	 */
	public Map<String, JComboBox> subArrayBoxTypeMap = new HashMap<String, JComboBox>();
	public Map<String, JComboBox> subArrayBoxPresetMap = new HashMap<String, JComboBox>();

	public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();

    /**
     * Static, so one undo queue is shared by every instance of this panel.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();

	Border originalBorder = null;
	
	/**
	 * The sub list must hold at least one sub. The rest are laid out with the stored space, and
	 * the table is redrawn only when refresh is true.
	 */
	public void centerSubArray(SubArray subArray, boolean refresh) {
		double span = subArray.getSpan();
		double halfDist = span / 2.0;
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(subArray.getBoxType(), subArray.getBoxPreset());
		// The first sub's centre sits half a box in from the left end, so the whole span is
		// centred on Y = 0. Example: span 4.0, width 0.6 gives -2.0 + 0.3 = -1.7.
		double firstY = Util.getTwoPrecision(-halfDist + (spec.getWidth() / 2.0)); // Move to the right
		Sub firstSub = (Sub) subArray.getSubList().get(0);
		ReferenceLocation rl = firstSub.getReferenceLocation();
		rl.setY(firstY);
		Util.setReferencePoints(firstSub);
		Util.setBoxFields(firstSub);
		Util.computeCenterOfGravity(firstSub);
		Util.updateFrameData(firstSub, firstSub.getHangingType());
		updateSubArrayRefLocations(subArray, subArray.getSpace());
		if (refresh) {
			refreshTablePanel();
		}
	}

	/**
	 * Copies box type, then box preset, into the combos of linked sub-arrays. It reaches up to
	 * three links each way: mirror, its symmetry and that one's mirror; then symmetry, its mirror
	 * and that one's symmetry. A linked array with no combo in the map is skipped.
	 */
	public void refreshSubArrayBoxFieldMirrors(SubArray subArray) {

		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			JComboBox boxType = subArrayBoxTypeMap.get(m.getName());
			if (boxType != null) {
				// Detach this panel while setting the value, so the programmatic change does not
				// fire actionPerformed here and start a second update.
				boxType.removeActionListener(this);
				boxType.setSelectedItem(m.getBoxType());
				boxType.addActionListener(this);
			}
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				boxType = subArrayBoxTypeMap.get(ms.getName());
				if (boxType != null) {
					boxType.removeActionListener(this);
					boxType.setSelectedItem(ms.getBoxType());
					boxType.addActionListener(this);
				}
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					boxType = subArrayBoxTypeMap.get(msm.getName());
					if (boxType != null) {
						boxType.removeActionListener(this);
						boxType.setSelectedItem(msm.getBoxType());
						boxType.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			JComboBox boxType = subArrayBoxTypeMap.get(s.getName());
			if (boxType != null) {
				boxType.removeActionListener(this);
				boxType.setSelectedItem(s.getBoxType());
				boxType.addActionListener(this);
			}
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				boxType = subArrayBoxTypeMap.get(sm.getName());
				if (boxType != null) {
					boxType.removeActionListener(this);
					boxType.setSelectedItem(sm.getBoxType());
					boxType.addActionListener(this);
				}
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					boxType = subArrayBoxTypeMap.get(sms.getName());
					if (boxType != null) {
						boxType.removeActionListener(this);
						boxType.setSelectedItem(sms.getBoxType());
						boxType.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			JComboBox boxPreset = subArrayBoxPresetMap.get(m.getName());
			if (boxPreset != null) {
				boxPreset.removeActionListener(this);
				boxPreset.setSelectedItem(m.getBoxPreset());
				boxPreset.addActionListener(this);
			}
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				boxPreset = subArrayBoxPresetMap.get(ms.getName());
				if (boxPreset != null) {
					boxPreset.removeActionListener(this);
					boxPreset.setSelectedItem(ms.getBoxPreset());
					boxPreset.addActionListener(this);
				}
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					boxPreset = subArrayBoxPresetMap.get(msm.getName());
					if (boxPreset != null) {
						boxPreset.removeActionListener(this);
						boxPreset.setSelectedItem(msm.getBoxPreset());
						boxPreset.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			JComboBox boxPreset = subArrayBoxPresetMap.get(s.getName());
			if (boxPreset != null) {
				boxPreset.removeActionListener(this);
				boxPreset.setSelectedItem(s.getBoxPreset());
				boxPreset.addActionListener(this);
			}
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				boxPreset = subArrayBoxPresetMap.get(sm.getName());
				if (boxPreset != null) {
					boxPreset.removeActionListener(this);
					boxPreset.setSelectedItem(sm.getBoxPreset());
					boxPreset.addActionListener(this);
				}
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					boxPreset = subArrayBoxPresetMap.get(sms.getName());
					if (boxPreset != null) {
						boxPreset.removeActionListener(this);
						boxPreset.setSelectedItem(sms.getBoxPreset());
						boxPreset.addActionListener(this);
					}
				}
			}
		}
	}

	/**
	 * Refreshes the span and space fields of linked sub-arrays, following the same links as the
	 * box combos.
	 */
	public void refreshSpanAndSpaceFieldMirrors(SubArray subArray) {
		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			refreshSpanAndSpaceFields(m);
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				refreshSpanAndSpaceFields(ms);
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					refreshSpanAndSpaceFields(msm);
				}
			}
		}
		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			refreshSpanAndSpaceFields(s);
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				refreshSpanAndSpaceFields(sm);
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					refreshSpanAndSpaceFields(sms);
				}
			}
		}
	}

	/**
	 * Places subs 1 to getNumColumns()-1 after sub 0, whose location is the fixed anchor. Type and
	 * preset are shared by the whole sub-array, so one box width applies to every gap.
	 */
	public void updateSubArrayRefLocations(SubArray subArray, double offset) {
		Sub prevSub = (Sub) subArray.getSubList().get(0);
		//type and preset constant for all subs in subarray
		String boxType = subArray.getBoxType();
		String boxPreset = subArray.getBoxPreset();
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		ReferenceLocation rl = prevSub.getReferenceLocation();
		double y = rl.getY();
		for (int i=1; i<subArray.getNumColumns(); i++) {
			Sub sub = (Sub) subArray.getSubList().get(i);
			// Each sub starts one box width plus the gap after the previous one. Example: start
			// -1.7, width 0.6, offset 0.5 gives -0.6, 0.5, 1.6. Rounding at every step keeps each
			// stored Y at two decimals.
			y = y + spec.getWidth() + offset;
			y = Util.getTwoPrecision(y);
			sub.getReferenceLocation().setY(y);
			Util.setReferencePoints(sub);
			Util.setBoxFields(sub);
			Util.computeCenterOfGravity(sub);
			Util.updateFrameData(sub);
			prevSub = sub;
		}
	}

	public void updateSubBoxTypesAndAngles(int boxIdx, Sub sub, String type, boolean isSubArrayOperation, String preset) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		// Update the frame
		if (boxIdx == 0) {
			Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
			sub.setFrame(frame);
			Util.setReferencePoints(sub);
		}

		// Update boxes type and preset
		for (int i=boxIdx; i<list.size(); i++) {
			Box box = list.get(i);
			CabinetConfigUtil.setSubBoxTypeAndIndexAngle(i, sub, box, type, preset);
		}

		// Update all the box index angle in the cabinet
		updateSubAngles(0, sub, isSubArrayOperation);
		// Sub-array operations skip highlighting; a single linked cabinet is highlighted to show
		// its links were changed too.
		if (!isSubArrayOperation && (sub.hasMirror() || sub.hasSymmetry())) {
			MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 				Methods implementing FocusListener
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {

		Object obj = e.getSource();
		// The exact class name is compared, so subclasses of JTextField never reach the handlers
		// below.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {

			JTextField txtField = (JTextField) obj;
			if (txtField.getName().startsWith("Space:")) {
				// Field names are "Space:" followed by the cabinet name; 6 is the prefix length.
				String cabinetName = txtField.getName().substring(6);
				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();
				// Proceeds only if selecting by name actually made this sub-array current and the
				// space field is enabled.
				if ((cabinetName != null) && (subArray != null) && (cabinetName.equals(subArray.getName()))
						&& (subArray.isSpaceSet())) {
					double val = 0.0;
					try {
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
						if (val < 0.0) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
						} else if (val != subArray.getSpace()) {
					 		// The undo record keeps the old space, so it must be built before
					 		// setSpace.
					 		ActionObject subArrayChangeAction = new ActionObject("SubArraySpace");
					 		List<Object> actionInfo = new ArrayList<Object>();
					 		actionInfo.add(subArray.getGroupName());
					 		actionInfo.add(subArray.getName());
					 		actionInfo.add(new Double(subArray.getSpace()));
					 		subArrayChangeAction.setActionInfo(actionInfo);
					 		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
					 		DesignPanelDisplayUtil.addCLMsg("Change Space");
							subArray.setSpace(val);
							// Update the refLocations _ mirrors and symmetry 
							updateSetSpaceMirrors(subArray);
							// Order matters: the space is stored and passed to the links first.
							// The subs are then moved, and the span is rebuilt from the new space
							// only after that. Re-centring runs last so it uses the final span.
							updateSubArrayRefLocations(subArray, val);
							updateSubArraySubListMirrors(subArray);
							// Now update the span
							subArray.setIsSpanSet(false);
							subArray.setDefaultSpan();
							updateSetSpanMirrors(subArray);
							if (subArray.isCentered()) {
								centerSubArray(subArray, false);
							}
							refreshTablePanel();
							refreshSpanAndSpaceFields(subArray);
							refreshSpanAndSpaceFieldMirrors(subArray);
						}
					} catch (Exception ex) {
						// Unparsable text puts the stored values back into the fields.
						refreshSpanAndSpaceFields(subArray);
					}
				}
				return;
			}

			if (txtField.getName().startsWith("Span:")) {
				String cabinetName = txtField.getName().substring(5);
				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();
				if ((cabinetName != null) && (subArray != null) && (cabinetName.equals(subArray.getName()))
						&& (subArray.isSpanSet())) {
					double val = 0.0;
					try {
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
						if (val < 0.0) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
						} else if (val < subArray.getTotalBoxWidths()) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
						} else if (val != subArray.getSpan()) {
							// Record action in the ctrlZQueue
					 		ActionObject subArrayChangeAction = new ActionObject("SubArraySpan");
					 		List<Object> actionInfo = new ArrayList<Object>();
					 		actionInfo.add(subArray.getGroupName());
					 		actionInfo.add(subArray.getName());
					 		actionInfo.add(new Double(subArray.getSpan()));
					 		subArrayChangeAction.setActionInfo(actionInfo);
					 		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
					 		DesignPanelDisplayUtil.addCLMsg("Change Span");
							subArray.setSpan(val);
							// Update the span to the mirrors and symmetry
							updateSetSpanMirrors(subArray);	
							// re-center the subArray if set to true
							if (subArray.isCentered()) {
								// Re-centre before spacing is recomputed. The first sub is the
								// anchor that updateSubArrayRefLocations builds the others from.
								double halfDist = val / 2.0;
								String boxType = subArray.getBoxType();
								String boxPreset = subArray.getBoxPreset();
								BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
								double firstY = Util.getTwoPrecision(-halfDist + (spec.getWidth() / 2.0)); // Move to the right
								Sub firstSub = (Sub) subArray.getSubList().get(0);
								ReferenceLocation rl = firstSub.getReferenceLocation();
								rl.setY(firstY);
								Util.setReferencePoints(firstSub);
								Util.setBoxFields(firstSub);
								Util.computeCenterOfGravity(firstSub);
								Util.updateFrameData(firstSub);
							}

							// Now update the space of sub's
							double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths())
									/ (subArray.getSubList().size() - 1));
							// Spacing is now derived from the span, so its manual flag is cleared.
							subArray.setIsSpaceSet(false);
							subArray.setSpace(space);

							// Update the space to the mirrors and symmetry
							updateSetSpaceMirrors(subArray);
							updateSubArrayRefLocations(subArray, space);
							updateSubArraySubListMirrors(subArray);
							refreshTablePanel();
							refreshSpanAndSpaceFields(subArray);
							refreshSpanAndSpaceFieldMirrors(subArray);
						}
					} catch (Exception ex) {
						refreshSpanAndSpaceFields(subArray);
					}
				}
				return;
			}
			if (txtField.getName().startsWith("xOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double xOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					// Empty or unparsable text leaves the offset at 0, which makes no change and
					// records no undo.
					if (rowInfo != null && !rowInfo.isEmpty()) {
						xOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				// The offset is relative: it is added to every sub's current X. The field is then
				// emptied, so the next entry is a new delta.
				if (xOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayXOffset");
		    		// The whole sub-array is copied for undo, and the saved-cabinet list is
		    		// cleared first.
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("X Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = (Sub) subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double xVal = new Double(xOffset + rl.getX().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal));
			    	}

					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
			if (txtField.getName().startsWith("yOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double yOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					if (rowInfo != null && !rowInfo.isEmpty()) {
						yOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				if (yOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayYOffset");
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("Y Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = (Sub) subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double yVal = new Double(yOffset + rl.getY().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal));
			    	}

					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					// Moving in Y shifts the sub-array off centre, so the centred flag is cleared
					// and its control refreshed. X and Z offsets leave it as it is.
					if (subArray.isCentered()) {
						subArray.setIsCentered(false);
						refreshCentered(subArray);
					}
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
			if (txtField.getName().startsWith("zOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double zOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					if (rowInfo != null && !rowInfo.isEmpty()) {
						zOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				if (zOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayZOffset");
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("Z Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = (Sub) subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double zVal = new Double(zOffset + rl.getZ().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal));
			    	}
			 		
					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
		}
	}

	public void updateButtonBorder() { 
		// In delete-marking mode the white border shows marked cabinets; otherwise it shows the
		// current move selection. All other buttons get originalBorder back.
		if (PickDeleteCabinetsHelper.is_a_CabinetMarked()) {
			if (cabinetNameMap == null || cabinetNameMap.isEmpty()) {
				return;
			}
			CabinetGroup group = getSelectedGroup();
			if (group == null) {
				return;
			}
			String groupName = group.getName();
			
			Iterator it = cabinetNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				JToggleButton labelButton = (JToggleButton) entry.getValue();
				String buttonName = labelButton.getName();
				// Button names carry a 12-character prefix ahead of the cabinet name.
				String cabinetName = buttonName.substring(12);
				if (PickDeleteCabinetsHelper.isCabinetMarked(groupName, cabinetName)) {
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));
				} else {
					labelButton.setBorder(originalBorder);
				}
			}			
		} else {			
			if (cabinetNameMap == null || cabinetNameMap.isEmpty()) {
				return;
			}
			CabinetGroup group = getSelectedGroup();
			if (group == null) {
				return;
			}
			String groupName = group.getName();
			
			Iterator it = cabinetNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				JToggleButton labelButton = (JToggleButton) entry.getValue();
				String buttonName = labelButton.getName();
				String cabinetName = buttonName.substring(12);
				if (MoveUtil.isCabinetSelected(groupName, cabinetName)) {
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));
				} else {
					labelButton.setBorder(originalBorder);
				}
			}			
		}
	}

}
