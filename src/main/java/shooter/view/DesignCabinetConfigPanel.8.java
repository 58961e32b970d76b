package shooter.view;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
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
 * Panel that edits cabinets in the current group and keeps each cabinet's mirror and symmetry
 * copies and their widgets in step. It listens to its own spinners and checkboxes, so changes made
 * from code must not loop back into it.
 */
public class DesignCabinetConfigPanel extends JPanel
	implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {

	/**
	 * Static, so every panel instance shares one map of groups by name; mirror creation looks up
	 * the target group here.
	 */
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();

	// display table panel
	public DesignCabinetTablePanel tablePanel;

	// cabinet map
	public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();

	// cabinet box num map: cabinet name -> box num
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();

	// cabinet polarity map: cabinet name -> polarity
	private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();

    /**
     * Builds a mirrored copy of a Point, links both ways, computes its geometry, draws it and adds
     * it to the base cabinet's group. The base is marked as having a mirror but not being one.
     */
    public void createPointMirror(Point cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {
    	cabinet.setHasMirror(true);
    	cabinet.setIsMirror(false);

    	// create mirror
		ReferenceLocation baseRefLoc = cabinet.getReferenceLocation();

		// Reflection across the Y axis: only Y flips sign. For example, X=2, Y=3, Z=1 becomes X=2,
		// Y=-3, Z=1.
		Double mX = new Double(baseRefLoc.getX().doubleValue());
		Double mY = new Double(-baseRefLoc.getY().doubleValue());
		Double mZ = new Double(baseRefLoc.getZ().doubleValue());

		Double mVAng = new Double(baseRefLoc.getVAngle().doubleValue());
		// Horizontal and S angles change sign with the reflection and the vertical angle is kept.
		// For example, V=5, H=10, S=4 becomes V=5, H=-10, S=-4.
		Double mHAng = new Double(-baseRefLoc.getHAngle().doubleValue());
		Double mSAng = new Double(-baseRefLoc.getSAngle().doubleValue());

		ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		mRefLoc.setSAngle(mSAng);

		boolean isActivated = cabinet.isActivated();

		Box box = cabinet.getBox();

		Angle boxAngle = box.getAngle();
		Double boxAtt = box.getGain();

		// The Angle is rebuilt from its three values, so the mirror's box holds its own Angle
		// instance and not the base's.
		Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
		Double mBoxAtt = new Double(boxAtt.doubleValue());

		Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
		mBox.setZoneID(mirrorName);
		mBox.setAngleStep(box.getAngleStep());

		Double mMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double mMainD = new Double(cabinet.getMainDelay().doubleValue());

		boolean isZBottomFixed = cabinet.isZBottomFixed();
		Double zBottomVal = cabinet.getZBottomVal();

		// The mirror takes the base's group name, so it joins the same group.
		Point mirror = new Point(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, mBox, isActivated);
		mirror.setCabinetType(cabinet.getCabinetType());

		// set reference
		cabinet.setMirror(mirror);

		// set mirror attributes
		mirror.setHasMirror(true);
		// Both sides report hasMirror. isMirror is what tells the copy from the base.
		mirror.setIsMirror(true);
		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());
		mirror.setMirror(cabinet);
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		// set reference points
		Util.setReferencePoints(mirror);

		// set box fields
		Util.setBoxFields(mirror);

		// compute cog
		Util.computeCenterOfGravity(mirror);

		// update frame data
		Util.updateFrameData(mirror);

		// draw cabinet
		MsgHandler.getHandler().drawCabinet(mirror);

		// The base's group must be in cabinetGroupMap. A missing entry makes the next line throw.
		CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());

		// add cabinet to cabinet group
		group.addCabinet(mirror);

		// cabinetMap holds only the cabinets of the selected group, so the mirror goes in only
		// when its group is the one selected.
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if (selectedGroup != null && group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			// display cabinet group and select cabinet option is true
			displaySelectedGroup();
		}

		if (selectCab) {
			// This selects the base cabinet, not the new mirror.
			selectCabinet(cabinet.getName());
		}
    }

    /**
     * Same as createPointMirror but for a YArray: every box is copied, and box polarity plus the
     * array polarity are carried over. The S angle is not set here.
     */
    public void createYArrayMirror(YArray cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {
    	cabinet.setHasMirror(true);
    	cabinet.setIsMirror(false);

    	// create mirror
		ReferenceLocation baseRefLoc = cabinet.getReferenceLocation();

		Double mX = new Double(baseRefLoc.getX().doubleValue());
		Double mY = new Double(-baseRefLoc.getY().doubleValue());
		Double mZ = new Double(baseRefLoc.getZ().doubleValue());

		Double mVAng = new Double(baseRefLoc.getVAngle().doubleValue());
		Double mHAng = new Double(-baseRefLoc.getHAngle().doubleValue());

		ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		boolean isActivated = cabinet.isActivated();

		List<Box> boxList = cabinet.getBoxes();
		List<Box> mBoxList = new ArrayList<Box>();

		// One mirrored box per base box, in the same order, each tagged with the mirror's name as
		// zone ID.
		for (int i = 0; i < boxList.size(); i++) {
			Box box = boxList.get(i);

			Angle boxAngle = box.getAngle();
			Double boxAtt = box.getGain();

			boolean boxPolarity = box.getPolarity();

			Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			Double mBoxAtt = new Double(boxAtt.doubleValue());

			Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
			mBox.setPolarity(boxPolarity);
			mBox.setZoneID(mirrorName);
			mBox.setAngleStep(box.getAngleStep());

			mBoxList.add(mBox);
		}

		Double mMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double mMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean mPol = cabinet.getPolarity();

		boolean isZBottomFixed = cabinet.isZBottomFixed();
		Double zBottomVal = cabinet.getZBottomVal();

		YArray mirror = new YArray(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, mBoxList, isActivated);

		mirror.setPolarity(mPol);
		mirror.setCabinetType(cabinet.getCabinetType());

		// set reference
		cabinet.setMirror(mirror);

		// set mirror attributes
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);
		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());
		mirror.setMirror(cabinet);
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		// set reference points
		Util.setReferencePoints(mirror);

		// set box fields
		Util.setBoxFields(mirror);

		// compute cog
		Util.computeCenterOfGravity(mirror);

		// update frame data
		Util.updateFrameData(mirror);

		// draw cabinet
		MsgHandler.getHandler().drawCabinet(mirror);

		CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());

		// add cabinet to cabinet group
		group.addCabinet(mirror);

		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if (selectedGroup != null && group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			// display cabinet group and select cabinet option is true
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(cabinet.getName());
		}
    }

	/**
	 * Sets the box count of a cabinet, refreshes widgets for it and its linked copies when its
	 * group is selected, and refreshes graphs and the table when it is also the selected cabinet.
	 */
	public void changeNumBox(Cabinet cabinet, Integer numBoxVal, boolean isSubArrayOperation) {
		int numBoxes = numBoxVal.intValue();
				if (cabinet instanceof SubArray) {

					SubArray subArray = (SubArray) cabinet;
					subArray.setNumBoxes(numBoxes);

					// Every column's Sub gets the new count, and the Sub path is always taken,
					// whatever isSubArrayOperation says.
					for (int i = 0; i < subArray.getNumColumns(); i++) {
						Sub sub = (Sub) subArray.getSubList().get(i);
						addRemoveBox(sub, numBoxes, (true));
					}

					// update sub array
					updateSubArrayNumBoxesMirrorsWOGUI(subArray);
					// Mirrors are updated here without widgets. Their spinners are handled below
					// only when the group is selected.
					updateSubArraySubListMirrors(subArray);

					// draw sub array
					MsgHandler.getHandler().drawCabinet(subArray);
				} else {
					addRemoveBox(cabinet, numBoxes, isSubArrayOperation);
				}

				// update gui if cabinet is in the current selected group
				CabinetGroup selectedGroup = DesignCabinetConfigPanel
						.getSelectedGroup();
				Cabinet selectedCabinet = DesignCabinetConfigPanel
						.getSelectedCabinet();
				if (selectedGroup != null) {
					if (cabinet.getGroupName().equals(selectedGroup.getName())) {

						if (cabinet instanceof SubArray)
							updateSubArrayNumBoxesMirrorsGUI((SubArray) cabinet);
						else if (cabinet instanceof YArray) {
							// Every linked cabinet reached below needs a spinner under its name in
							// cabinetBoxNumMap, or the call on it throws.
							JSpinner numBoxSpinner = cabinetBoxNumMap.get(cabinet.getName());
							// The listener comes off before setValue so the change from code does
							// not fire stateChanged here and start another box change. It goes
							// back on straight after.
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(((YArray) cabinet).getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							// mirror
							if(cabinet.hasMirror()) {
								YArray m = (YArray) cabinet.getMirror();
								numBoxSpinner = cabinetBoxNumMap.get(m.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(m.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(m.hasSymmetry()) {
									YArray ms = (YArray) m.getSymmetry();
									numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(ms.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(ms.hasMirror()) {
										YArray msm = (YArray) ms.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(msm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							// symmetry
							if(cabinet.hasSymmetry()) {
								YArray s = (YArray) cabinet.getSymmetry();
								numBoxSpinner = cabinetBoxNumMap.get(s.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(s.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

									// mirror of symmetry
									if(s.hasMirror()) {
										YArray sm = (YArray) s.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(sm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);

										if(sm.hasSymmetry()) { // symmetry
											YArray sms = (YArray) sm.getSymmetry();
											numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
											numBoxSpinner.removeChangeListener(this);
											numBoxSpinner.setValue(sms.getNumBoxes());
											numBoxSpinner.addChangeListener(this);
										}
									}
								}

							// The chain walked above is mirror, its symmetry, that one's mirror,
							// then symmetry, its mirror, that one's symmetry. It reaches at most
							// six linked cabinets besides this one.
							SwingUtilities.updateComponentTreeUI(this);
							}
						else if (cabinet instanceof Sub) {
							JSpinner numBoxSpinner = cabinetBoxNumMap.get(cabinet.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(((Sub) cabinet).getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							// mirror
							if(cabinet.hasMirror()) {
								Sub m = (Sub) cabinet.getMirror();
								numBoxSpinner = cabinetBoxNumMap.get(m.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(m.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(m.hasSymmetry()) { // symmetry
									Sub ms = (Sub) m.getSymmetry();

									numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(ms.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(ms.hasMirror()) {
										Sub msm = (Sub) ms.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(msm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							// symmetry
							if(cabinet.hasSymmetry()) {
								Sub s = (Sub) cabinet.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(s.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(s.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(s.hasMirror()) {
									Sub sm = (Sub) s.getMirror();

									numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(sm.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(sm.hasSymmetry()) { // symmetry
										Sub sms = (Sub) sm.getSymmetry();
										numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(sms.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							SwingUtilities.updateComponentTreeUI(this);
						}
					}
				}

				// Graphs and the table depend on the selected cabinet, so they are rebuilt only
				// when the changed cabinet is that cabinet. Otherwise the table is reset.
				if ((selectedGroup != null) && (selectedCabinet != null)) {

					if (cabinet.getGroupName().equals(selectedGroup.getName())
							&& selectedCabinet.getName().equals(
									cabinet.getName())) {

						// redraw spectrum on SPL, DIR and time graph
						MsgHandler.getHandler().updateGMSpectrum();
						MsgHandler.getHandler().updateDIR();
						MsgHandler.getHandler().updateSPL();
						MsgHandler.getHandler().updateTimeGraph();

						// rebuild table panel for the cabinet type
						if (cabinet instanceof YArray) {

							// update table panel
							if (tablePanel != null) {
								// The old table is removed before a new one is added at CENTER, so
								// only one table panel stays a child of this panel.
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(
									(YArray) cabinet);

							add(tablePanel, BorderLayout.CENTER);
							SwingUtilities.updateComponentTreeUI(this);
						} else if (cabinet instanceof Sub) {

							Sub sub = (Sub) cabinet;

							// update table panel
							if (tablePanel != null) {
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(sub);

							add(tablePanel, BorderLayout.CENTER);
							SwingUtilities.updateComponentTreeUI(this);
						} else if (cabinet instanceof SubArray) {

							SubArray subArray = (SubArray) cabinet;

							// update table panel
							if (tablePanel != null) {
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(subArray);

							add(tablePanel, BorderLayout.CENTER);

							SwingUtilities.updateComponentTreeUI(this);
						}
					} else { // reset/remove table panel
						refreshTablePanel();
					}
				} else { // reset/remove table panel
					refreshTablePanel();
				}

				// highlight the selected cabinet
				Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();

				if (selectedCab != null) {
					MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
				} else {
					// With no selected cabinet, empty names are passed instead.
					MsgHandler.getHandler().highlightCabinet("", "");
				}
		}

	/**
	 * Sets one polarity value on a cabinet and on every mirror and symmetry reachable from it.
	 * Checkboxes change only when the group is the selected one.
	 */
	public void updatePolarity(CabinetGroup group, Cabinet cabinet, Boolean polarityVal) {
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();

		boolean val = polarityVal.booleanValue();
		boolean updateUI = false;

		// A null selection means no checkboxes are touched.
		if (selectedGroup != null) {
			if (selectedGroup.getName().equals(group.getName())) {
				updateUI = true;
			}
		}

		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;

			// Each linked copy gets the same value, so the base and its copies end with matching
			// polarity.
			updateSubPolarity(sub, val);
			if (updateUI) {
				JCheckBox polarity = cabinetPolarityMap.get(sub.getName());
				// The checkbox shows the polarity read back from the cabinet, not the requested
				// value.
				polarity.setSelected(sub.getPolarity());
			}

			// mirror
			if(sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();

				updateSubPolarity(m, val);
				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(m.getName());
					polarity.setSelected(m.getPolarity());
				}

				// symmetry
				if(m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();

					updateSubPolarity(ms, val);
					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(ms.getName());
						polarity.setSelected(ms.getPolarity());
					}

					// mirror
					if(ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();

						updateSubPolarity(msm, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(msm.getName());
							polarity.setSelected(msm.getPolarity());
						}
					}
				}
			}

			// symmetry
			if(sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();

				updateSubPolarity(s, val);
				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(s.getName());
					polarity.setSelected(s.getPolarity());
				}

				// mirror
				if(s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();

					updateSubPolarity(sm, val);
					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(sm.getName());
						polarity.setSelected(sm.getPolarity());
					}

					if(sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();

						updateSubPolarity(sms, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(sms.getName());
							polarity.setSelected(sms.getPolarity());
						}
					}
				}
			}

		} else if (cabinet instanceof YArray) {
			updateYArrayPolarity((YArray) cabinet, val);

			if (updateUI) {
				JCheckBox polarity = cabinetPolarityMap.get(cabinet.getName());
				polarity.setSelected(cabinet.getPolarity());
			}

			// mirror
			if(cabinet.hasMirror()) {
				Cabinet m = cabinet.getMirror();

				updateYArrayPolarity((YArray) m, val);

				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(m.getName());
					polarity.setSelected(m.getPolarity());
				}

				// symmetry
				if(m.hasSymmetry()) {
					Cabinet ms = m.getSymmetry();

					updateYArrayPolarity((YArray) ms, val);

					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(ms.getName());
						polarity.setSelected(ms.getPolarity());
					}

					// mirror
					if(ms.hasMirror()) {
						Cabinet msm = ms.getMirror();

						updateYArrayPolarity((YArray) msm, val);

						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(msm.getName());
							polarity.setSelected(msm.getPolarity());
						}
					}
				}
			}

			// symmetry
			if(cabinet.hasSymmetry()) {
				Cabinet s = cabinet.getSymmetry();

				updateYArrayPolarity((YArray) s, val);

				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(s.getName());
					polarity.setSelected(s.getPolarity());
				}

				// mirror
				if(s.hasMirror()) {
					Cabinet sm = s.getMirror();

					updateYArrayPolarity((YArray) sm, val);

					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(sm.getName());
						polarity.setSelected(sm.getPolarity());
					}

					if (sm.hasSymmetry()) {
						Cabinet sms = sm.getSymmetry();

						updateYArrayPolarity((YArray) sms, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(sms.getName());
							polarity.setSelected(sms.getPolarity());
						}
					}
				}
			}
		}

		// update view
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
			// The window name is matched without regard to case. The 3D simulation is recomputed
			// only while update3DSimulation is set.
			if (MainPanelDisplay.update3DSimulation)
				SimulationSPLUtil.updateSPL();
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationDIRUtil.updateDirectivity();
		}

		// update table panel
		if (updateUI){
			refreshTablePanel();
		}
	}
}
