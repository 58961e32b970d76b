package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * The static helpers here push an angle edit to one cabinet and to the cabinets linked to it by
 * mirror and symmetry, up to three links away.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener,ItemListener,BoxSelectListener,ActionListener,KeyListener,FocusListener{

	private JSpinner sAngle;
	
	//mirrored cabinets take the negated splay angle, symmetric ones the same angle
	public static void changeSAngle(CabinetGroup group,Cabinet cabinet,
			Double val){
		// Only Point and Sub cabinets are handled; any other type returns with no change. The sign
		// flips on each mirror hop and never on a symmetry hop. With val 5.0, the mirror and the
		// mirror's symmetry get -5.0, and that symmetry's mirror gets 5.0. Linked cabinets are
		// cast to the edited cabinet's own type, so a link to a different type throws
		// ClassCastException.
		if(cabinet instanceof Point){
			Point point=(Point) cabinet;
			CabinetConfigUtil.updatePointRefLocSAngle(point,val);
			if(cabinet.hasMirror()){
				Point mirror=(Point) cabinet.getMirror();
				// Negating unboxes val, so a null val throws NullPointerException here whenever a
				// mirror exists.
				CabinetConfigUtil.updatePointRefLocSAngle(mirror,-val);
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				if(mirror.hasSymmetry()){
					Point symmetry=(Point) mirror.getSymmetry();
					CabinetConfigUtil.updatePointRefLocSAngle(
							symmetry,-val);

					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					if(symmetry.hasMirror()){
						Point smirror=(Point) symmetry.getMirror();
						CabinetConfigUtil.updatePointRefLocSAngle(smirror,val);
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}	
			}
			//symmetric, mirror
			if(cabinet.hasSymmetry()){
				// The symmetry keeps val and its mirror gets -val, the same sign the mirror path
				// gives the mirror's symmetry. A cabinet reached by both paths therefore ends up
				// with the same angle.
				Point symmetry=(Point) cabinet.getSymmetry();
				CabinetConfigUtil.updatePointRefLocSAngle(symmetry,val);
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);	
				MsgHandler.getHandler().drawCabinet(symmetry);
				if(symmetry.hasMirror()){
					Point mirror=(Point) symmetry.getMirror();
					CabinetConfigUtil.updatePointRefLocSAngle(mirror,-val);
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
					if(mirror.hasSymmetry()){
						Point msymmetry=(Point) mirror.getSymmetry();
						CabinetConfigUtil.updatePointRefLocSAngle(msymmetry,-val);
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}	
			}
			// The edited cabinet is recomputed and drawn only after every linked one, using the
			// same four steps.
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);		
			MsgHandler.getHandler().drawCabinet(cabinet);					
			// Spectrum, SPL and the splay display are refreshed only while a cabinet is selected;
			// otherwise the highlight call gets an empty name and group.
			Cabinet selectedCab=DesignCabinetConfigPanel.getSelectedCabinet();			
			if(selectedCab!=null){
				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), 
						selectedCab.getGroupName());
				MsgHandler.getHandler().refreshCabinetSAngle();
			}else{
				MsgHandler.getHandler().highlightCabinet("", "");
			}
		}else if(cabinet instanceof Sub){	
			Sub sub=(Sub) cabinet;
			// Same link walk and signs as the Point branch, using the Sub reference-location
			// update.
			CabinetConfigUtil.updateSubRefLocSAngle(sub,val);
			if(cabinet.hasMirror()){
				Sub mirror=(Sub) cabinet.getMirror();
				CabinetConfigUtil.updateSubRefLocSAngle(mirror,-val);
				Util.setBoxFields(mirror);
				Util.computeCenterOfGravity(mirror);
				Util.updateFrameData(mirror);
				MsgHandler.getHandler().drawCabinet(mirror);
				if(mirror.hasSymmetry()){
					Sub symmetry=(Sub) mirror.getSymmetry();
					CabinetConfigUtil.updateSubRefLocSAngle(
							symmetry,-val);

					Util.setBoxFields(symmetry);
					Util.computeCenterOfGravity(symmetry);
					Util.updateFrameData(symmetry);
					MsgHandler.getHandler().drawCabinet(symmetry);
					if(symmetry.hasMirror()){
						Sub smirror=(Sub) symmetry.getMirror();
						CabinetConfigUtil.updateSubRefLocSAngle(smirror,val);
						Util.setBoxFields(smirror);
						Util.computeCenterOfGravity(smirror);
						Util.updateFrameData(smirror);
						MsgHandler.getHandler().drawCabinet(smirror);
					}
				}	
			}
			//symmetric, mirror
			if(cabinet.hasSymmetry()){
				Sub symmetry=(Sub) cabinet.getSymmetry();
				CabinetConfigUtil.updateSubRefLocSAngle(
						symmetry,val);
				Util.setBoxFields(symmetry);
				Util.computeCenterOfGravity(symmetry);
				Util.updateFrameData(symmetry);	
				MsgHandler.getHandler().drawCabinet(symmetry);
				if(symmetry.hasMirror()){
					Sub mirror=(Sub) symmetry.getMirror();
					CabinetConfigUtil.updateSubRefLocSAngle(mirror,
							-val);
					Util.setBoxFields(mirror);
					Util.computeCenterOfGravity(mirror);
					Util.updateFrameData(mirror);
					MsgHandler.getHandler().drawCabinet(mirror);
					if(mirror.hasSymmetry()){
						Sub msymmetry=(Sub) mirror.getSymmetry();
						CabinetConfigUtil.updateSubRefLocSAngle(msymmetry,
								-val);
						Util.setBoxFields(msymmetry);
						Util.computeCenterOfGravity(msymmetry);
						Util.updateFrameData(msymmetry);
						
						MsgHandler.getHandler().drawCabinet(msymmetry);
					}
				}	
			}
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);		
			MsgHandler.getHandler().drawCabinet(cabinet);					
			Cabinet selectedCab=DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCab!=null){
				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), 
						selectedCab.getGroupName());
				MsgHandler.getHandler().refreshCabinetSAngle();
			}else{
				MsgHandler.getHandler().highlightCabinet("", "");
			}
		}
	}
	/**
	 * Recomputes box angles from startIdx to the end of the list. Each box is built from the
	 * previous box's running sum, so boxes before startIdx must already hold angles. The cabinet
	 * is redrawn, but highlight, spectrum and SPL are left as they are.
	 */
	public static void updateYArrayAnglesWOupdateGUI(int startIdx,YArray cabinet){
		String installationType=cabinet.getInstallationType();
		List<Box> list=cabinet.getBoxes();
		// Box 0 has no predecessor, so its angle comes from the reference location's vertical
		// angle. startIdx is then advanced so the loop always has a box at i-1. An empty list
		// throws here.
		if(startIdx==0){
			Box box=list.get(startIdx);
			String boxType=box.getType();
			double ang=cabinet.getReferenceLocation().getVAngle();
			Angle angle=Util.getAngle(installationType,boxType,null,null,null,0.0,0,0,ang, cabinet.getFrame());
			box.setAngle(angle);
			startIdx++;
		}
		for(int i=startIdx;i<list.size();i++){
			Box box=list.get(i);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Box prevBox=list.get(i-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			SpecAngle specAngle=null;
			// Matching ignores case. Any type other than Flown or Stack leaves specAngle null for
			// Util.getAngle, and a null type throws NullPointerException.
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType,
						prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();
			// Each box keeps its own step; only the spec lookup and the running sum come from the
			// neighbour.
			int step=box.getAngleStep();
			Angle angle=Util.getAngle(installationType,specAngle, prevSum, step);
			box.setAngle(angle);
			
		}
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(cabinet);
		MsgHandler.getHandler().drawCabinet(cabinet);
	}
	
	/**
	 * Sets the angle step of one box in a Sub or YArray and copies the result to every linked
	 * array up to three links away. Other cabinet types only get the highlight refresh. boxIdx
	 * must be at least 1 because the angle is derived from box boxIdx-1, and each linked array
	 * must have a box at boxIdx.
	 */
	public static void changeAngleStepWoGUI(CabinetGroup group,Cabinet cab,
			int boxIdx,int angleStep){
		if(cab instanceof Sub){
			Sub cabinet=(Sub) cab;
			String installationType=cabinet.getInstallationType();
			List<Box> list=cabinet.getBoxes();
			Box box=list.get(boxIdx);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Angle angle=null;
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			Box prevBox=list.get(boxIdx-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			SpecAngle specAngle=null;
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();					
			// The angle is computed once, from this array's previous box, and reused for all
			// linked arrays. Unlike the splay angle, it is not negated for mirrors.
			angle=Util.getAngle(installationType,specAngle, prevSum, angleStep);
			box.setAngle(angle);		
			box.setAngleStep(angleStep);
			// The angle must be stored before this call, because the boxes after boxIdx are
			// recomputed from its sum.
			CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,cabinet);
			if(cabinet.hasMirror()){
				Sub m=(Sub) cabinet.getMirror();
				Box mBox=m.getBoxes().get(boxIdx);
				// A new Angle per box keeps linked boxes from sharing one instance.
				Angle mAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				mBox.setAngle(mAngle);
				mBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
				if(m.hasSymmetry()){
					Sub s=(Sub) m.getSymmetry();
					Box sBox=s.getBoxes().get(boxIdx);
					Angle sAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					sBox.setAngle(sAngle);
					sBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
					if(s.hasMirror()){
						Sub sm=(Sub) s.getMirror();
						Box smBox=sm.getBoxes().get(boxIdx);
						Angle smAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						smBox.setAngle(smAngle);
						smBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
					}
				}			
			}
			//symmetric array
			if(cabinet.hasSymmetry()){
				Sub s=(Sub) cabinet.getSymmetry();
				Box sBox=s.getBoxes().get(boxIdx);
				Angle sAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				sBox.setAngle(sAngle);
				sBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
				if(s.hasMirror()){
					Sub m=(Sub) s.getMirror();
					Box mBox=m.getBoxes().get(boxIdx);
					Angle mAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					mBox.setAngle(mAngle);
					mBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
					if(m.hasSymmetry()){
						Sub ms=(Sub) m.getSymmetry();
						Box msBox=ms.getBoxes().get(boxIdx);
						Angle msAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						msBox.setAngle(msAngle);
						msBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
					}
				}
			}
		}else if(cab instanceof YArray){
			YArray cabinet=(YArray) cab;
			String installationType=cabinet.getInstallationType();
			List<Box> list=cabinet.getBoxes();
			Box box=list.get(boxIdx);
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			Angle angle=null;
			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			Box prevBox=list.get(boxIdx-1);
			String prevBoxType=prevBox.getType();
			String prevBoxPreset=prevBox.getPreset();	
			SpecAngle specAngle=null;
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);
			}
			double prevSum=prevBox.getAngle().getSum();					
			angle=Util.getAngle(installationType,specAngle, prevSum, angleStep);
			box.setAngle(angle);		
			box.setAngleStep(angleStep);		
			CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,cabinet);
			if(cabinet.hasMirror()){
				YArray m=(YArray) cabinet.getMirror();
				Box mBox=m.getBoxes().get(boxIdx);
				Angle mAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				mBox.setAngle(mAngle);
				mBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
				if(m.hasSymmetry()){
					YArray s=(YArray) m.getSymmetry();
					Box sBox=s.getBoxes().get(boxIdx);
					Angle sAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					sBox.setAngle(sAngle);
					sBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
					if(s.hasMirror()){
						YArray sm=(YArray) s.getMirror();
						Box smBox=sm.getBoxes().get(boxIdx);
						Angle smAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						smBox.setAngle(smAngle);
						smBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
					}
				}			
			}
			//symmetric array
			if(cabinet.hasSymmetry()){
				YArray s=(YArray) cabinet.getSymmetry();
				Box sBox=s.getBoxes().get(boxIdx);
				Angle sAngle=new Angle(angle.getDisplayValue(),
						angle.getRealValue(),angle.getSum());//clone
				sBox.setAngle(sAngle);
				sBox.setAngleStep(angleStep);
				CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
				if(s.hasMirror()){
					YArray m=(YArray) s.getMirror();
					Box mBox=m.getBoxes().get(boxIdx);
					Angle mAngle=new Angle(angle.getDisplayValue(),
							angle.getRealValue(),angle.getSum());//clone
					mBox.setAngle(mAngle);
					mBox.setAngleStep(angleStep);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
					if(m.hasSymmetry()){
						YArray ms=(YArray) m.getSymmetry();
						Box msBox=ms.getBoxes().get(boxIdx);
						Angle msAngle=new Angle(angle.getDisplayValue(),
								angle.getRealValue(),angle.getSum());//clone
						msBox.setAngle(msAngle);
						msBox.setAngleStep(angleStep);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
					}
				}
			}
		}		
		
		// Only the highlight is refreshed; spectrum and SPL are not recomputed here.
		Cabinet selectedCabinet=DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), 
					selectedCabinet.getGroupName());
		}else{
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
}
