package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener,
												  ItemListener,
												  FocusListener,
												  ActionListener,
												  CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {

		/** Cabinet Group Name Combo */
		public static JComboBox groupNameCombo = null; // combo box for group name field

		/** Data structure to hold Cabinet objects */
		public static Map<String,Cabinet> cabinetMap = new HashMap<String,Cabinet>();

                /** Data structure to hold mirror (Mirror-X) JCheckBox objects */
		private Map<String,JCheckBox> cabinetMirrorXMap = new HashMap<String,JCheckBox>();

                /** Data structure to hold symmetry (Mirror-Y) JCheckBox objects */
		private Map<String,JCheckBox> cabinetMirrorYMap = new HashMap<String,JCheckBox>();


	    /**
	     * Resizes the box list of a Sub or YArray to numBox by trimming from the end or appending
	     * boxes, then applies the same change to its mirror, its symmetry and their linked
	     * partners. Other cabinet types are left untouched. Growing needs at least one existing
	     * box, because each new box is copied from the last one.
	     */
	    public void addRemoveBox(Cabinet cabinet, int numBox, boolean isSubArrayOperation) {
	    	List<Box> list;
	    	int listSize;
	    	Box prevBox;
	    	String installationType = cabinet.getInstallationType();
	    	String boxType;
	    	String boxPreset;
	    	String prevBoxType;
	    	String prevBoxPreset;
	    	double prevSum;
	    	Box box;
	    	Angle angle;
	    	double ang;
	    	int step;

	    	// For Sub, isSubArrayOperation only skips redrawing this sub when shrinking and is
	    	// passed to updateSubAngles when growing. The YArray branch ignores it.
	    	if (cabinet instanceof Sub) {
	        	Sub sub = (Sub)cabinet;
	    		list = (List<Box>)sub.getBoxes();
	    		listSize = list.size();
	        	if (listSize > numBox) {

	          		// Removing from the tail keeps the leading boxes and their angles. A numBox of
	          		// 0 empties the list.
	          		while (listSize > numBox) {
	              			list.remove(listSize-1);
	              			listSize = list.size();
	          		} // end while

				// The mirror and symmetry chains can reach the same cabinet twice. Trimming a
				// second time does nothing because each loop checks the current size.
				if (sub.hasMirror()) {
					Cabinet m = sub.getMirror();
					List<Box> mList = ((Sub)m).getBoxes();
					int mListSize = mList.size();
					while (mListSize > numBox) {
						mList.remove(mListSize-1);
						mListSize = mList.size();
					} // end while
					// Centre of gravity is computed before frame data for every trimmed cabinet.
					// This is the same order used for the new cabinets built below.
					Util.computeCenterOfGravity(m);
					Util.updateFrameData(m);
					MsgHandler.getHandler().drawCabinet(m);

					if (m.hasSymmetry()) {
						Cabinet s = m.getSymmetry();
						List<Box> sList = ((Sub)s).getBoxes();
						int sListSize = sList.size();
						while (sListSize > numBox) {
							sList.remove(sListSize-1);
							sListSize = sList.size();
						} // end while (sListSize > numBox)
						Util.computeCenterOfGravity(s);
						Util.updateFrameData(s);
						MsgHandler.getHandler().drawCabinet(s);

						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							List<Box> smList = ((Sub)sm).getBoxes();
							int smListSize = smList.size();
							while (smListSize > numBox) {
								smList.remove(smListSize-1);
								smListSize = smList.size();
							} // end while (smListSize > numBox)
							Util.computeCenterOfGravity(sm);
							Util.updateFrameData(sm);
							MsgHandler.getHandler().drawCabinet(sm);
						}

					} // end if (m.hasSymmetry())

				} // end if (sub.hasMirror())


				if (sub.hasSymmetry()) {
					Cabinet s = sub.getSymmetry();
					List<Box> sList = ((Sub)s).getBoxes();
					int sListSize = sList.size();
					while (sListSize > numBox) {
						sList.remove(sListSize-1);
						sListSize = sList.size();
					} // end while (sListSize > numBox)
					Util.computeCenterOfGravity(s);
					Util.updateFrameData(s);
					MsgHandler.getHandler().drawCabinet(s);

					if (s.hasMirror()) {
						Cabinet m = s.getMirror();
						List<Box> mList = ((Sub)m).getBoxes();
						int mListSize = mList.size();
						while (mListSize > numBox) {
							mList.remove(mListSize-1);
							mListSize = mList.size();
						} // end while (mListSize > numBox)
						Util.computeCenterOfGravity(m);
						Util.updateFrameData(m);
						MsgHandler.getHandler().drawCabinet(m);

						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							List<Box> msList = ((Sub)ms).getBoxes();
							int msListSize = msList.size();
							while (msListSize > numBox) {
								msList.remove(msListSize-1);
								msListSize = msList.size();
							} // end while (msListSize > numBox)
							Util.computeCenterOfGravity(ms);
							Util.updateFrameData(ms);
							MsgHandler.getHandler().drawCabinet(ms);
						}

					}

				} // end if (sub.hasSymmetry())

	        	       // The linked cabinets are redrawn above, before this sub's own centre of
	        	       // gravity and frame data are recomputed.
	        	       Util.computeCenterOfGravity(sub);
	        	       Util.updateFrameData(sub);
				if (!isSubArrayOperation) {
					MsgHandler.getHandler().drawCabinet(sub);
				}

	        	} else if (listSize < numBox) {

				// Index of the first new box. Only angles from here on are recomputed, here and in
				// the linked cabinets.
				int beginIdx = listSize;
				while (listSize < numBox) {
	    				// Each new box copies type and preset from the box before it, so a run of
	    				// added boxes all match the last original box.
	    				prevBox = list.get(listSize-1);
	    				boxType = prevBox.getType();
	    				boxPreset = prevBox.getPreset();
	    				prevBoxType = prevBox.getType();
	    				prevBoxPreset = prevBox.getPreset();
	    				// The previous box's angle sum and the new box's index (listSize) let
	    				// Util.getAngle place the new box after the one before it.
	    				prevSum = prevBox.getAngle().getSum();
	        				step = 1;

	    				ang = cabinet.getReferenceLocation().getVAngle();
		    			angle = Util.getAngle(installationType, boxType, boxPreset, prevBoxType, prevBoxPreset, prevSum,
						listSize, step, ang, cabinet.getFrame());

	    				box = new Box(boxType, boxPreset, angle, new Double(0));
					box.setAngleStep(1);
					box.setZoneID(cabinet.getName());
					list.add(box);

					if (cabinet.getPolarity())
						box.setPolarity(true);

					try {
							// Gain is offset only for a positive main gain, and the new box takes
							// its negative. For example, main gain 3 gives box gain -3.
							if (cabinet.getMainGain() > 0)
						    		box.setGain(new Double(-cabinet.getMainGain()));
					} catch (Exception exc) {}

					listSize = list.size();

	        		} // end while (listSize < numBox)

				updateSubAngles(beginIdx, sub, isSubArrayOperation);


				// Linked cabinets copy their boxes from this cabinet, not from their own partner.
				// Their angles are then updated from beginIdx without a GUI update.
				if (cabinet.hasMirror()) {
					Cabinet m = cabinet.getMirror();
					CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

					if (m.hasSymmetry()) {
						Cabinet s = m.getSymmetry();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);

						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, sm);
						}

					} // end if (m.hasSymmetry())

				} // end if (cabinet.hasMirror())


				if (cabinet.hasSymmetry()) {
					Cabinet s = cabinet.getSymmetry();
					CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);	

					if (s.hasMirror()) {
						Cabinet m = s.getMirror();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, ms);
						} // end if (m.hasSymmetry())

					} // end if (s.hasMirror())

				} // end if (cabinet.hasSymmetry())

	        	} // end else if (listSize < numBox)

		} else if (cabinet instanceof YArray) {
				list = ((YArray)cabinet).getBoxes();
				listSize = list.size();
				if (listSize > numBox) {

					while (listSize > numBox) {
						list.remove(listSize-1);
						listSize = list.size();
					} // end while

					if (cabinet.hasMirror()) {
						Cabinet m = cabinet.getMirror();
						List<Box> mList = ((YArray)m).getBoxes();
						int mListSize = mList.size();
						while (mListSize > numBox) {
							mList.remove(mListSize-1);
							mListSize = mList.size();
						} // end while
						Util.computeCenterOfGravity(m);
						Util.updateFrameData(m);
						MsgHandler.getHandler().drawCabinet(m);

						if (m.hasSymmetry()) {
							Cabinet s = m.getSymmetry();
							List<Box> sList = ((YArray)s).getBoxes();
							int sListSize = sList.size();
							while (sListSize > numBox) {
								sList.remove(sListSize-1);
								sListSize = sList.size();
							} // end while (sListSize > numBox)
							Util.computeCenterOfGravity(s);
							Util.updateFrameData(s);
							MsgHandler.getHandler().drawCabinet(s);

							if (s.hasMirror()) {
								Cabinet sm = s.getMirror();
								List<Box> smList = ((YArray)sm).getBoxes();
								int smListSize = smList.size();
								while (smListSize > numBox) {
									smList.remove(smListSize-1);
									smListSize = smList.size();
								} // end while (smListSize > numBox)
								Util.computeCenterOfGravity(sm);
								Util.updateFrameData(sm);
								MsgHandler.getHandler().drawCabinet(sm);
							}

						}

					} // end if (cabinet.hasMirror())


					if (cabinet.hasSymmetry()) {
						Cabinet s = cabinet.getSymmetry();
						List<Box> sList = ((YArray)s).getBoxes();
						int sListSize = sList.size();
						while (sListSize > numBox) {
							sList.remove(sListSize-1);
							sListSize = sList.size();
						} // end while (sListSize > numBox)
						Util.computeCenterOfGravity(s);
						Util.updateFrameData(s);
						MsgHandler.getHandler().drawCabinet(s);

						if (s.hasMirror()) {
							Cabinet m = s.getMirror();
							List<Box> mList = ((YArray)m).getBoxes();
							int mListSize = mList.size();
							while (mListSize > numBox) {
								mList.remove(mListSize-1);
								mListSize = mList.size();
							} // end while (mListSize > numBox)
							Util.computeCenterOfGravity(m);
							Util.updateFrameData(m);
							MsgHandler.getHandler().drawCabinet(m);

							if (m.hasSymmetry()) {
								Cabinet ms = m.getSymmetry();
								List<Box> msList = ((YArray)ms).getBoxes();
								int msListSize = msList.size();
								while (msListSize > numBox) {
									msList.remove(msListSize-1);
									msListSize = msList.size();
								} // end while (msListSize > numBox)
								Util.computeCenterOfGravity(ms);
								Util.updateFrameData(ms);
								MsgHandler.getHandler().drawCabinet(ms);
							}

						} // end if (s.hasMirror())

					} // end if (cabinet.hasSymmetry())

	        			Util.computeCenterOfGravity(cabinet);
	        			Util.updateFrameData(cabinet);
					MsgHandler.getHandler().drawCabinet(cabinet);

	        		} else if (listSize < numBox) {

	                	// Same growth rule as the Sub branch. Here the box is added after polarity
	                	// and gain are set, which gives the same result.
	                	int beginIdx = listSize;
	                	while (listSize < numBox) {
	    					prevBox = list.get(listSize-1);
	    					boxType = prevBox.getType();
	    					boxPreset = prevBox.getPreset();
	    					prevBoxType = prevBox.getType();
	    					prevBoxPreset = prevBox.getPreset();
	    					prevSum = prevBox.getAngle().getSum();
	        					step = 1;

	    					ang = cabinet.getReferenceLocation().getVAngle();

		    				angle = Util.getAngle(installationType, boxType, boxPreset, prevBoxType, prevBoxPreset, prevSum,
					                listSize, step, ang, cabinet.getFrame());

	    					box = new Box(boxType, boxPreset, angle, new Double(0));
							box.setAngleStep(1);
							box.setZoneID(cabinet.getName());

					if (cabinet.getPolarity())
						box.setPolarity(true);

					try {
							if (cabinet.getMainGain() > 0)
								box.setGain(new Double(-cabinet.getMainGain()));
					} catch (Exception exc) {}

	    					list.add(box);

	                    		listSize = list.size();
	        			} // end while (listSize < numBox)

					// The YArray path always redraws through its own angle update. It has no
					// subarray flag.
					updateYArrayAngles(beginIdx, (YArray)cabinet);

					if (cabinet.hasMirror()) {
						Cabinet m = cabinet.getMirror();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

						if (m.hasSymmetry()) {
							Cabinet s = m.getSymmetry();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);	

							if (s.hasMirror()) { 
								YArray sm = (YArray)s.getMirror();
								CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, sm);
							} // end if (s.hasMirror())

						} // end if (m.hasSymmetry())

					} // end if (cabinet.hasMirror())


					if (cabinet.hasSymmetry()) {
						Cabinet s = cabinet.getSymmetry();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);

						if (s.hasMirror()) { 
							Cabinet m = s.getMirror();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

							if (m.hasSymmetry()) {
								Cabinet ms = m.getSymmetry();
								CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, ms);	
							} // end if (m.hasSymmetry())

						} // end if (s.hasMirror())

					} // end if (cabinet.hasSymmetry())

	        	} // end else if (listSize < numBox)

		} // end if (cabinet instanceof YArray)

    	} // end addRemoveBox(Cabinet cabinet, int numBox, boolean isSubArrayOperation)



	@Override
	public void changeCabinetSelection(String cabinetName, String groupName) {
		// The listener is detached so that selecting the group here does not fire this panel's
		// itemStateChanged. displaySelectedGroup then refreshes the view directly.
		groupNameCombo.removeItemListener(this);
		groupNameCombo.setSelectedItem(groupName);
		groupNameCombo.addItemListener(this);
		displaySelectedGroup();

		// An empty cabinet name shows the group with no cabinet selected.
		if (cabinetName.length() > 0)
			selectCabinet(cabinetName);
	}



	/**
	 * Builds a one-box Point for the given cabinet. It uses the first point box type, that type's
	 * first frame, attenuation 0 and the cabinet's delay. At least one frame must exist for that
	 * type.
	 */
	public Point getPointFromYArrayOrSub(Cabinet cabinet, String cabinetName) {
		ReferenceLocation rl = cabinet.getReferenceLocation();
    	String installationType = "Point";

    	String boxType = (String)BoxType.pointTypes.get(0);
    	String preset = "";
    	// Preset depends on the box type. Only "P 8" uses P60x90, and every other type falls back
    	// to A40x60.
    	if (boxType.equals("P 8"))
    		preset = Preset.P60x90;
    	else // default
    		preset = Preset.A40x60;

    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	// The single box is at index 0 with step 1 and has no previous box, so the angle depends
    	// only on the reference vertical angle and the frame.
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, rl.getVAngle().doubleValue(), frame);
    	Box box =  new Box(boxType, preset, angleVal, new Double(0));
		box.setAngleStep(1);
		box.setZoneID(cabinetName);

		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(rl);
		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		Point point = new Point(cabinetName,
						 cabinet.getGroupName(),
						 mainAtt,
						 mainDelay,
						 copyRL,
						 box,
						 true);

		point.setCabinetType(CabinetType.Point);
		point.setFrame(frame);
		point.setInstallationType(installationType);

		Util.setReferencePoints(point)	;
		Util.setBoxFields(point);
		Util.computeCenterOfGravity(point);

		return point;
	}




	/**
	 * Wraps the cabinet's conversion into a SubArray holding one Sub named "1" at floor height (Z
	 * 0). The SubArray takes the original cabinet's name.
	 */
	public SubArray getSubArray(Cabinet cabinet) {
		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
		copyRL.setZ(new Double(0.0));
		SubArray subArray = null;
		Sub sub = null;

		String installationType = cabinet.getInstallationType();
		// A point installation becomes a stack, and an "A 218" cannot be flown, so it is also
		// stacked. The frame lookup below depends on this final installation type.
		if (installationType.equalsIgnoreCase("Point"))
			installationType = "Stack";
    	String boxType;
    	String cabinetName = cabinet.getName();

		boxType = (String)BoxType.subTypes.get(0);
    	String boxPreset = Preset.NONE;
    	if (boxType.equalsIgnoreCase("A 218") && installationType.equalsIgnoreCase("Flown"))
    		installationType = "Stack";

    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, copyRL.getVAngle().doubleValue(), frame);
    	List<Box> boxList = new ArrayList<Box>();
    	Box box = new Box(boxType, Preset.NONE, angleVal, new Double(0));
    	// The frame's parallel-angle index is stored as text and must parse as an integer, or
    	// NumberFormatException is thrown.
    	int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
    	boxList.add(box);

		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		// The name "1" must match setSelectedSubName below so that the subarray can find its
		// selected sub.
		sub = new Sub("1",
					  cabinet.getGroupName(),
					  mainAtt,
					  mainDelay,
					  copyRL,
					  cabinet.isActivated(),
					  boxList);
		sub.setCabinetType(CabinetType.Sub);
		sub.setInstallationType(installationType);
		sub.setFrame(frame);
		// Links the sub back to its owning SubArray by the original cabinet name.
		sub.setSubArrayName(cabinetName);

		Util.setReferencePoints(sub)	;
		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);

		subArray = new SubArray(cabinetName, cabinet.getGroupName(), cabinet.isActivated());
		subArray.setInstallationType(installationType);
		subArray.getSubList().add(sub);
		subArray.setSelectedSubName("1");
		subArray.setDefaultSpan();
		// Box type and preset are set last, after the sub list and span exist.
		subArray.setBoxType(boxType, boxPreset); // default to first sub type

		return subArray;
	}



	/**
	 * Same conversion as getSubArray but returns a bare Sub keeping the cabinet's own name, with
	 * no SubArray wrapper.
	 */
	public Sub getSubFromYArrayOrPoint(Cabinet cabinet, String cabinetName) {
    	String installationType = cabinet.getInstallationType();
		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
		
		// Side angle is clamped to -90..90, so 120 becomes 90 and -135 becomes -90.
		if (copyRL.getSAngle() > 90) {
			copyRL.setSAngle(new Double(90.0));
		}
		else if (copyRL.getSAngle() < -90) {
			copyRL.setSAngle(new Double(-90.0));
		}
		
		copyRL.setZ(new Double(0.0));
		Sub sub = null;
		if (installationType.equalsIgnoreCase("Point"))
			installationType = "Stack";
    	String boxType;
		boxType = (String)BoxType.subTypes.get(0);
    	if (boxType.equalsIgnoreCase("A 218") && installationType.equalsIgnoreCase("Flown"))
    		installationType = "Stack";
    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, copyRL.getVAngle().doubleValue(), frame);
    	List<Box> boxList = new ArrayList<Box>();
    	Box box = new Box(boxType, Preset.NONE, angleVal, new Double(0));
    	int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
    	boxList.add(box);

		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		sub = new Sub(cabinetName,
						 cabinet.getGroupName(),
						 mainAtt,
						 mainDelay,
						 copyRL,
						 cabinet.isActivated(),
						 boxList);
		sub.setCabinetType(CabinetType.Sub);
		sub.setInstallationType(installationType);
		sub.setFrame(frame);

		Util.setReferencePoints(sub)	;
		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);

		return sub;
	}


        /**
         * Unlinks the cabinet from its direct mirror and symmetry partners on both sides and
         * unticks both partners' checkboxes. Cabinets reached only through a partner keep their
         * links. Nothing happens unless the has-mirror or has-symmetry flag is set.
         */
        public void clearMirrors(Cabinet cabinet) {
                JCheckBox mirrorXBox = null;
                JCheckBox mirrorYBox = null;

                if (cabinet.hasMirror()) {
                        cabinet.setHasMirror(false);
                        cabinet.setIsMirror(false);
                        if (cabinet.getMirror() != null) {
                                cabinet.getMirror().setHasMirror(false);
                                cabinet.getMirror().setIsMirror(false);
                        }
                        mirrorXBox = (JCheckBox)cabinetMirrorXMap.get(cabinet.getName());
                        if (mirrorXBox != null) {
                                mirrorXBox.setSelected(false);
                        }
                        // The partner reference is read for its checkbox name before it is cleared
                        // below. Reversing the order would leave the partner's checkbox ticked.
                        if (cabinet.getMirror() != null) {
                                mirrorXBox = (JCheckBox)cabinetMirrorXMap.get((cabinet.getMirror()).getName());
                                if (mirrorXBox != null) {
                                        mirrorXBox.setSelected(false);
                                }
                                cabinet.getMirror().setMirror(null);
                        }
                        cabinet.setMirror(null);
                } // end if

                if (cabinet.hasSymmetry()) {
                        cabinet.setHasSymmetry(false);
                        cabinet.setIsSymmetry(false);
                        if (cabinet.getSymmetry() != null) {
                                cabinet.getSymmetry().setHasSymmetry(false);
                                cabinet.getSymmetry().setIsSymmetry(false);
                        }
                        mirrorYBox = (JCheckBox)cabinetMirrorYMap.get(cabinet.getName());
                        if (mirrorYBox != null) {
                                mirrorYBox.setSelected(false);
                        }
                        if (cabinet.getSymmetry() != null) {
                                mirrorYBox = (JCheckBox)cabinetMirrorYMap.get((cabinet.getSymmetry()).getName());
                                if (mirrorYBox != null) {
                                        mirrorYBox.setSelected(false);
                                }
                                cabinet.getSymmetry().setSymmetry(null);
                        }
                        cabinet.setSymmetry(null);
                } // end if

        } // end clearMirrors(Cabinet cabinet)  



	/**
	 * Replaces the cabinet with a Point of the same name in cabinetMap and in the selected group
	 * at the same list position. Links are cleared first so no partner keeps pointing at the
	 * replaced cabinet.
	 */
	public void changeToPoint(Cabinet cabinet) {
		clearMirrors(cabinet);
		Point point = null;
		String cabinetName = cabinet.getName();
		// A SubArray is converted from its selected sub, but the point keeps the SubArray's name.
		if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray)cabinet;
			Sub sub = subArray.getSelectedSub();
			point = getPointFromYArrayOrSub(sub, cabinetName);
		}
		else {
			point = getPointFromYArrayOrSub(cabinet, cabinetName);
		}

		cabinetMap.put(cabinetName, point);
		CabinetGroup group = getSelectedGroup();
		// The cabinet must be in the currently selected group. The index is taken from the old
		// object before the list slot is overwritten.
		int idx = group.getIndex(cabinet);
    		group.getCabinetList().set(idx, point);

		cabinet = null;
	} // end of changeToPoint(Cabinet cabinet)





	/**
	 * Same replacement as changeToPoint, but the cabinet becomes a one-sub SubArray under the same
	 * name and list position.
	 */
	public void changeToSubArray(Cabinet cabinet) {
		clearMirrors(cabinet);
		SubArray subArray = getSubArray(cabinet);
		String cabinetName = cabinet.getName();

		cabinetMap.put(cabinetName, subArray);
		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
    		group.getCabinetList().set(idx, subArray);

		cabinet = null;
	} // end of changeToSubArray(Cabinet cabinet)



} // end class DesignCabinetConfigPanel
