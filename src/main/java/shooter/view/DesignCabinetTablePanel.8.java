package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Table panel for cabinet design. Its static helpers copy one edit from a cabinet to the cabinets
 * linked to it by mirror and symmetry.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener,
 BoxSelectListener, ActionListener, KeyListener, FocusListener {
	
	/**
	 * Only Sub cabinets take a delay here; any other cabinet type is left unchanged. The edit
	 * follows two chains: mirror, then its symmetry, then that one's mirror; and symmetry, then
	 * its mirror, then that one's symmetry. boxIdx must be a valid index in every linked Sub's box
	 * list, or get throws IndexOutOfBoundsException. A null val throws NullPointerException before
	 * anything is set.
	 */
	public static void changeBoxDelay(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {
		double delayVal = val.doubleValue();
		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			List<Box> list = sub.getBoxes();
			// Linked cabinets are matched by position, so the same index must name the
			// corresponding box in each one.
			Box box = list.get(boxIdx);
			box.setDelay(new Double(delayVal));
			if (sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setDelay(new Double(delayVal));
				if (m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setDelay(new Double(delayVal));
					if (ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setDelay(new Double(delayVal));
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setDelay(new Double(delayVal));
				if (s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setDelay(new Double(delayVal));
					if (sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setDelay(new Double(delayVal));
					}
				}
			}
		}
	}
	
	
	/**
	 * Same two link chains as changeBoxDelay, with branches for YArray, Sub and Point. Any other
	 * cabinet type is left unchanged. Nothing is recomputed or redrawn here.
	 */
	public static void changeBoxAtt(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {
		double attnVal = val.doubleValue();
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			List<Box> list = yArray.getBoxes();
			Box box = list.get(boxIdx);
			box.setGain(new Double(attnVal));
			if (yArray.hasMirror()) {
				YArray m = (YArray) yArray.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setGain(new Double(attnVal));
				if (m.hasSymmetry()) {
					YArray ms = (YArray) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setGain(new Double(attnVal));
					if (ms.hasMirror()) {
						YArray msm = (YArray) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (yArray.hasSymmetry()) {
				YArray s = (YArray) yArray.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setGain(new Double(attnVal));
				if (s.hasMirror()) {
					YArray sm = (YArray) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setGain(new Double(attnVal));
					if (sm.hasSymmetry()) {
						YArray sms = (YArray) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			List<Box> list = sub.getBoxes();
			Box box = list.get(boxIdx);
			box.setGain(new Double(attnVal));
			if (sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();
				List<Box> mList = m.getBoxes();
				Box mBox = mList.get(boxIdx);
				mBox.setGain(new Double(attnVal));
				if (m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();
					List<Box> msList = ms.getBoxes();
					Box msBox = msList.get(boxIdx);
					msBox.setGain(new Double(attnVal));
					if (ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();
						List<Box> msmList = msm.getBoxes();
						Box msmBox = msmList.get(boxIdx);
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();
				List<Box> sList = s.getBoxes();
				Box sBox = sList.get(boxIdx);
				sBox.setGain(new Double(attnVal));
				if (s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();
					List<Box> smList = sm.getBoxes();
					Box smBox = smList.get(boxIdx);
					smBox.setGain(new Double(attnVal));
					if (sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();
						List<Box> smsList = sms.getBoxes();
						Box smsBox = smsList.get(boxIdx);
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} else if (cabinet instanceof Point) {
			// A Point holds a single box, so boxIdx is ignored in this branch.
			Point point = (Point) cabinet;
			Box box = point.getBox();
			
			box.setGain(new Double(attnVal));
			
			if (point.hasMirror()) {
				Point m = (Point) point.getMirror();
				Box mBox = m.getBox();
				mBox.setGain(new Double(attnVal));
				
				if (m.hasSymmetry()) {
					Point ms = (Point) m.getSymmetry();
					Box msBox = ms.getBox();
					msBox.setGain(new Double(attnVal));
					
					if (ms.hasMirror()) {
						Point msm = (Point) ms.getMirror();
						Box msmBox = msm.getBox();
						msmBox.setGain(new Double(attnVal));
					}
				}
			}
			if (point.hasSymmetry()) {
				Point s = (Point) point.getSymmetry();
				Box sBox = s.getBox();
				sBox.setGain(new Double(attnVal));
				
				if (s.hasMirror()) {
					Point sm = (Point) s.getMirror();
					Box smBox = sm.getBox();
					smBox.setGain(new Double(attnVal));
					
					if (sm.hasSymmetry()) {
						Point sms = (Point) sm.getSymmetry();
						Box smsBox = sms.getBox();
						smsBox.setGain(new Double(attnVal));
					}
				}
			}
		} 
	}
	/**
	 * val is the angle in degrees
	 */
	public static void changeHAngle(CabinetGroup group, Cabinet cabinet, Double val) {
		// Each link maps the angle the same way: a mirror negates it, and a symmetry turns a into
		// 180 - a. For val = 30 the mirror gets -30, its symmetry 210 and that one's mirror 150.
		// The symmetry gets 150, its mirror 210 and that one's symmetry -30. Angles such as 210
		// are passed on without being reduced to any range.
		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			// Sub angles go through CabinetConfigUtil rather than being written straight to the
			// reference location as in the branch below.
			CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
				
			if (sub.hasMirror()) {
				Sub mirror = (Sub) sub.getMirror();
				CabinetConfigUtil.updateSubRefLocHAngle(mirror, -val.doubleValue());
				// Every re-angled linked cabinet gets the same box, center of gravity, frame and
				// draw sequence that the edited cabinet gets at the end.
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);

				if (mirror.hasSymmetry()) {
					Sub symmetry = (Sub) mirror.getSymmetry();
					// Symmetry of the mirror: 180 - (-val).
					CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180. + val.doubleValue());
					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					
					if (symmetry.hasMirror()) {
						Sub smirror = (Sub) symmetry.getMirror();
						// Mirror of 180 + val is -180 - val, which is the same direction as 180 -
						// val.
						CabinetConfigUtil.updateSubRefLocHAngle(smirror, 180. - val.doubleValue());
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}
			}
			if (sub.hasSymmetry()) {
				Sub symmetry = (Sub) cabinet.getSymmetry();
				CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180. - val.doubleValue());
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);
				MsgHandler.getHandler().drawCabinet(symmetry);

				if (symmetry.hasMirror()) {
					Sub mirror = (Sub) symmetry.getMirror();
					// Mirror of 180 - val is val - 180, which is the same direction as 180 + val.
					CabinetConfigUtil.updateSubRefLocHAngle(mirror, 180.0 + val.doubleValue());
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);

					if (mirror.hasSymmetry()) {
						Sub msymmetry = (Sub) mirror.getSymmetry();
						// Symmetry of 180 + val gives back -val, the same angle as the direct
						// mirror.
						CabinetConfigUtil.updateSubRefLocHAngle(msymmetry, -val.doubleValue());
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}
			}
		} else {
			// non-Sub cabinet
			ReferenceLocation rl = cabinet.getReferenceLocation();
			rl.setHAngle(new Double(val.doubleValue()));

			if (cabinet.hasMirror()) {
				Cabinet mirror = cabinet.getMirror();
				ReferenceLocation mRefL = mirror.getReferenceLocation();
				mRefL.setHAngle(new Double(-val.doubleValue()));
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				
				if (mirror.hasSymmetry()) {
					Cabinet symmetry = mirror.getSymmetry();
					ReferenceLocation sRefL = symmetry.getReferenceLocation();
					sRefL.setHAngle(new Double(180. + val.doubleValue()));
					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					
					if (symmetry.hasMirror()) {
						Cabinet smirror = symmetry.getMirror();
						ReferenceLocation smRefL = smirror.getReferenceLocation();
						smRefL.setHAngle(new Double(180. - val.doubleValue()));
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}
			}
			
			if (cabinet.hasSymmetry()) {
				Cabinet symmetry = cabinet.getSymmetry();
				ReferenceLocation sRefL = symmetry.getReferenceLocation();
				sRefL.setHAngle(new Double(180. - val.doubleValue()));
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);
				MsgHandler.getHandler().drawCabinet(symmetry);
							
				if (symmetry.hasMirror()) {
					Cabinet mirror = symmetry.getMirror();
					ReferenceLocation mRefL = mirror.getReferenceLocation();
					mRefL.setHAngle(new Double(180. + val.doubleValue()));
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
								
					if (mirror.hasSymmetry()) {
						Cabinet msymmetry = mirror.getSymmetry();
						ReferenceLocation msRefL = msymmetry.getReferenceLocation();
						msRefL.setHAngle(new Double(-val.doubleValue()));
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}
			}
		}
		// The edited cabinet is recomputed and redrawn only after all of its linked cabinets.
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(cabinet);
		MsgHandler.getHandler().drawCabinet(cabinet);
		
		// Spectrum, SPL and the angle display refresh only while a cabinet is selected. With no
		// selection, the highlight is cleared by passing empty names.
		Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCab != null) {
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
			MsgHandler.getHandler().refreshCabinetHAngle();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
}
