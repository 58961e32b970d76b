package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;
import shooter.Main;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class DesignCabinetConfigPanel extends JPanel
										implements ChangeListener,
												   ItemListener,
												   FocusListener,
												   ActionListener,
												   CabinetActionListener,
												   ClearAllDataListener,
												   CabinetGroupActionListener{

	/**
	 * Keyed by sub array name, then by sub (column) name. The delay and attenuation spinners are
	 * found here when linked arrays are updated.
	 */
	public Map<String,Map<String,JSpinner>> subArrayColumnDelayMap = new HashMap<String,Map<String,JSpinner>>();
	public Map<String,Map<String,JSpinner>> subArrayColumnAttMap = new HashMap<String,Map<String,JSpinner>>();
	/**
	 * One box-count spinner per sub array, keyed by sub array name.
	 */
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String,JSpinner>();
	
	//add columns to a sub array
	public void addColumns(int nColumns, SubArray subArray){

		if(subArray.isSpanSet()){
			boolean canFit = true;
			String boxType = subArray.getBoxType();
			String boxPreset = subArray.getBoxPreset();
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			double totalBoxWidth = spec.getWidth()*nColumns;
			double span = subArray.getSpan();
			if(totalBoxWidth > subArray.getSpan()){
				canFit = false;
			}
			if(canFit){
				// Gap between neighbouring columns, so that the boxes fill the span exactly. With
				// span 10, box width 2 and 3 columns, the boxes take 6 and the gap is (10-6)/2 =
				// 2.00.
				double space = Util.getTwoPrecision((span-totalBoxWidth)/(nColumns-1));
				if(subArray.isCentered()){
					double halfDist = span/2.0;
					// Puts the centre of the first box half a box in from the left edge of a span
					// centred on 0. With span 10 and width 2 the first y is -5+1 = -4, and the
					// next columns land at 0 and 4.
					double firstY = Util.getTwoPrecision(-halfDist+(spec.getWidth()/2.0));
					Sub firstSub = subArray.getSubList().get(0);
					ReferenceLocation rl = firstSub.getReferenceLocation();
					rl.setY(firstY);
					Util.setReferencePoints(firstSub);
					Util.setBoxFields(firstSub);
					Util.computeCenterOfGravity(firstSub);
					Util.updateFrameData(firstSub);

				}
				// The first column is the anchor here. Every later y is stepped from its y, and
				// every new column copies it, including its X, Z and angles.
				Sub prevSub = subArray.getSubList().get(0);
				ReferenceLocation prevRL = prevSub.getReferenceLocation();
				double y = prevRL.getY();	
				// Columns are named "1" to "n" by position. Names below this number already exist
				// and are only moved; names from here up are new copies.
				int startingSubID = subArray.getNumColumns() + 1;
				for(int i = 2; i <= nColumns; i++){
					if(i>=startingSubID){
						// The saved cabinet list is cleared before every copy call, in both
						// branches; keep that order when changing the copy step.
						CabinetConfigUtil.clearSavedCabinetList();
						Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(prevSub);
						copySub.setName(""+i);
						copySub.setSubArrayName(subArray.getName());
						y = y + spec.getWidth() + space;
						ReferenceLocation rL = new ReferenceLocation(prevRL.getX(), y, prevRL.getZ(),
								   prevRL.getVAngle(), prevRL.getHAngle());
						copySub.setReferenceLocation(rL);
						// A new column starts with zero main delay and gain instead of taking the
						// copied column's values.
						copySub.setMainDelay(new Double(0.0));
						copySub.setMainGain(new Double(0.0));
						// The same four recalculations follow every position change in this class,
						// in this order: reference points, box fields, centre of gravity, frame
						// data.
						Util.setReferencePoints(copySub);
						Util.setBoxFields(copySub);
						Util.computeCenterOfGravity(copySub);
						Util.updateFrameData(copySub);
						subArray.getSubList().add(copySub);
					}else{
						Sub currSub = subArray.getSub(""+i);
						ReferenceLocation rL =  currSub.getReferenceLocation();
						y = y + spec.getWidth() + space;
						rL.setY(y);
						Util.setReferencePoints(currSub);
						Util.setBoxFields(currSub);
						Util.computeCenterOfGravity(currSub);
						Util.updateFrameData(currSub);
					}
				}
				subArray.setSpace(space);
				updateSetSpaceMirrors(subArray);
			}else{
				// Nothing is moved or added when the boxes are wider than the span.
				JOptionPane.showMessageDialog(Main.frame, "The Sub Array cannot fit in the span provided.\nIncrease the span or un-set it.");
			}

		}else{

			String boxType = subArray.getBoxType();
			String boxPreset = subArray.getBoxPreset();
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			// Without a fixed span, new columns extend from the last existing column and keep the
			// current gap. With columns at y 0 and 3, width 2 and gap 1, column 3 goes to 3+2+1 =
			// 6.
			int lastIdx = subArray.getNumColumns()-1;
			Sub prevSub = subArray.getSubList().get(lastIdx);
			ReferenceLocation prevRL = prevSub.getReferenceLocation();
			double y = prevRL.getY();	
			double currentOffset = subArray.getSpace();
			// If nColumns is not above the current count, no column is added, but the default span
			// is still recomputed below.
			for(int i = subArray.getNumColumns() + 1; i <= nColumns; i++){
				CabinetConfigUtil.clearSavedCabinetList();
				Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(prevSub);
				copySub.setName(""+i);
				copySub.setSubArrayName(subArray.getName());
				y = y + spec.getWidth() + currentOffset;
				ReferenceLocation rL = new ReferenceLocation(prevRL.getX(), y, prevRL.getZ(),
						   prevRL.getVAngle(), prevRL.getHAngle());
				copySub.setReferenceLocation(rL);
				copySub.setMainDelay(new Double(0.0));
				copySub.setMainGain(new Double(0.0));
				Util.setReferencePoints(copySub);
				Util.setBoxFields(copySub);
				Util.computeCenterOfGravity(copySub);
				Util.updateFrameData(copySub);
				subArray.getSubList().add(copySub);
			}
			//set new default span
			subArray.setDefaultSpan();
			updateSetSpanMirrors(subArray);
			if(subArray.isCentered()){
				centerSubArray(subArray, false);
			}
		}
	}

	//set the span of all subArrays that are mirrors of this subArrays span
	public void updateSetSpanMirrors(SubArray subArray){
		boolean isSpanSet = subArray.isSpanSet();
		double span = subArray.getSpan();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			m.setIsSpanSet(isSpanSet);
			m.setSpan(span);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				ms.setIsSpanSet(isSpanSet);
				ms.setSpan(span);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					msm.setIsSpanSet(isSpanSet);
					msm.setSpan(span);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			s.setIsSpanSet(isSpanSet);
			s.setSpan(span);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				sm.setIsSpanSet(isSpanSet);
				sm.setSpan(span);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					sms.setIsSpanSet(isSpanSet);
					sms.setSpan(span);

				}

			}

		}

	}

	//set the space of all subArrays that are mirrors of this subArrays space
	public void updateSetSpaceMirrors(SubArray subArray){
		boolean isSpaceSet = subArray.isSpaceSet();
		double space = subArray.getSpace();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			m.setIsSpaceSet(isSpaceSet);
			m.setSpace(space);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				ms.setIsSpaceSet(isSpaceSet);
				ms.setSpace(space);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					msm.setIsSpaceSet(isSpaceSet);
					msm.setSpace(space);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			s.setIsSpaceSet(isSpaceSet);
			s.setSpace(space);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				sm.setIsSpaceSet(isSpaceSet);
				sm.setSpace(space);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					sms.setIsSpaceSet(isSpaceSet);
					sms.setSpace(space);

				}

			}

		}

	}
	
	//setting a mirrors sub main delay of subArray by setting it all mirrored mirrors
	//and symmetries
	public void updateSubArraySubMainDelayMirrors(SubArray subArray, String subName, double delay){
		//if subArray has a mirror
		if(subArray.hasMirror()){
			SubArray m = (SubArray) subArray.getMirror();
			//set mirrors sub main delay
			Sub mSub = m.getSub(subName);
			mSub.setMainDelay(new Double(delay));
			//grab main delay to display
			Map<String,JSpinner> columnDelayMap = subArrayColumnDelayMap.get(m.getName());
			// The model is always updated. A spinner is set only if the linked array and its
			// column have one registered.
			if (columnDelayMap != null) {
				JSpinner columnDelay = columnDelayMap.get(subName);
				if(columnDelay != null) {
					columnDelay.setValue(new Double(delay));
				}
			}
			//if mirror has a symmetry
			if(m.hasSymmetry()){	
				SubArray ms = (SubArray) m.getSymmetry();
				//set symmetrys sub main delay
				Sub msSub = ms.getSub(subName);
				msSub.setMainDelay(new Double(delay));
				//grab main delay to display
				columnDelayMap = subArrayColumnDelayMap.get(ms.getName());
				if (columnDelayMap != null) {
					JSpinner columnDelay = columnDelayMap.get(subName);
					if(columnDelay != null) {
						columnDelay.setValue(new Double(delay));
					}
				}
				//if symmetry has a mirror then set its sub main delay
				if(ms.hasMirror()){	
					SubArray msm = (SubArray) ms.getMirror();
					Sub msmSub = msm.getSub(subName);
					msmSub.setMainDelay(new Double(delay));
					//grab main delay to display
					columnDelayMap = subArrayColumnDelayMap.get(msm.getName());
					if (columnDelayMap != null) {
						JSpinner columnDelay = columnDelayMap.get(subName);
						if(columnDelay!= null) {
							columnDelay.setValue(new Double(delay));
						}
					}
				}
			}
		}
		//if subArray has symmetry
		if(subArray.hasSymmetry()){
			SubArray s = (SubArray) subArray.getSymmetry();
			//set symmetrys sub main delay
			Sub sSub = s.getSub(subName);
			sSub.setMainDelay(new Double(delay));
			//grab main delay to display
			Map<String,JSpinner> columnDelayMap = subArrayColumnDelayMap.get(s.getName());
			if (columnDelayMap != null) {
				JSpinner columnDelay = columnDelayMap.get(subName);
				if(columnDelay != null) {
					columnDelay.setValue(new Double(delay));
				}
			}
			//if symmetry has a mirror
			if(s.hasMirror()){	
				SubArray sm = (SubArray) s.getMirror();
				//set mirror sub main delay
				Sub smSub = sm.getSub(subName);
				smSub.setMainDelay(new Double(delay));
				//grab main delay to display
				columnDelayMap = subArrayColumnDelayMap.get(sm.getName());
				if (columnDelayMap != null) {
					JSpinner columnDelay = columnDelayMap.get(subName);
					if(columnDelay != null) {
						columnDelay.setValue(new Double(delay));
					}
				}
				//if mirror has symmetry set its sub main delay
				if(sm.hasSymmetry()){	
					SubArray sms = (SubArray) sm.getSymmetry();
					Sub smsSub = sms.getSub(subName);
					smsSub.setMainDelay(new Double(delay));
					//grab main delay to display
					columnDelayMap = subArrayColumnDelayMap.get(sms.getName());
					if (columnDelayMap != null) {
						JSpinner columnDelay = columnDelayMap.get(subName);
						if(columnDelay != null) {
							columnDelay.setValue(new Double(delay));
						}
					}
				}
			}
		}
	}

	//setting a mirrors sub main att (gain) of subArray by setting it all mirrored mirrors
	//and symmetries
	public void updateSubArraySubMainAttMirrors(SubArray subArray, String subName, double gain){
		//if subArray has a mirror
		if(subArray.hasMirror()){
			SubArray m = (SubArray) subArray.getMirror();
			//set mirror sub main gain
			Sub mSub = m.getSub(subName);
			// Gain follows the same chains as delay. Spinners missing from subArrayColumnAttMap
			// are skipped.
			mSub.setMainGain(gain);
			//grab main gain to display
			Map<String,JSpinner> columnAttMap = subArrayColumnAttMap.get(m.getName());
			if (columnAttMap != null) {
				JSpinner columnGain = columnAttMap.get(subName);
				if(columnGain != null) {
					columnGain.setValue(new Double(gain));
				}
			}
			//if mirror has symmetry set its sub main gain
			if(m.hasSymmetry()){	
				SubArray ms = (SubArray) m.getSymmetry();
				Sub msSub = ms.getSub(subName);
				msSub.setMainGain(new Double(gain));
				//grab main gain to display
				columnAttMap = subArrayColumnAttMap.get(ms.getName());
				if (columnAttMap != null) {
					JSpinner columnGain = columnAttMap.get(subName);
					if(columnGain != null) {
						columnGain.setValue(new Double(gain));
					}
				}
				//if symmetry has mirror then set its sub main gain
				if(ms.hasMirror()){	
					SubArray msm = (SubArray) ms.getMirror();
					Sub msmSub = msm.getSub(subName);
					msmSub.setMainGain(new Double(gain));
					//grab main gain to display
					columnAttMap = subArrayColumnAttMap.get(msm.getName());
					if (columnAttMap != null) {
						JSpinner columnGain = columnAttMap.get(subName);
						if(columnGain!= null) {
							columnGain.setValue(new Double(gain));
						}
					}
				}
			}
		}
		//if subArray has symmetry
		if(subArray.hasSymmetry()){
			SubArray s = (SubArray) subArray.getSymmetry();
			//set symmetrys sub main gain
			Sub sSub = s.getSub(subName);
			sSub.setMainGain(new Double(gain));
			//grab main gain to display
			Map<String,JSpinner> columnAttMap = subArrayColumnAttMap.get(s.getName());
			if (columnAttMap != null) {
				JSpinner columnGain = columnAttMap.get(subName);
				if(columnGain != null) {
					columnGain.setValue(new Double(gain));
				}
			}
			//if symmetry has a mirror
			if(s.hasMirror()){	
				SubArray sm = (SubArray) s.getMirror();
				//set mirror sub main gain
				Sub smSub = sm.getSub(subName);
				smSub.setMainGain(new Double(gain));
				//grab main gain to display
				columnAttMap = subArrayColumnAttMap.get(sm.getName());
				if (columnAttMap != null) {
					JSpinner columnGain = columnAttMap.get(subName);
					if(columnGain != null) {
						columnGain.setValue(new Double(gain));
					}
				}
				//if mirror has symmetry set its sub main gain
				if(sm.hasSymmetry()){	
					SubArray sms = (SubArray) sm.getSymmetry();
					Sub smsSub = sms.getSub(subName);
					smsSub.setMainGain(new Double(gain));
					//grab main gain to display
					columnAttMap = subArrayColumnAttMap.get(sms.getName());
					if (columnAttMap != null) {
						JSpinner columnGain = columnAttMap.get(subName);
						if(columnGain != null) {
							columnGain.setValue(new Double(gain));
						}
					}
				}
			}
		}
	}

	/**
	 * Passes the same type and preset to every linked array. This array's own type is not set
	 * here.
	 */
	public void updateSubArrayBoxTypeMirrors(SubArray subArray, String newType, String newPreset){
		//set the boxType and preset for the mirroring/symmetrys

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setBoxType(newType, newPreset);



			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setBoxType(newType, newPreset);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setBoxType(newType, newPreset);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setBoxType(newType, newPreset);



			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setBoxType(newType, newPreset);



				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setBoxType(newType, newPreset);

				}

			}

		}


	}

	/**
	 * Only copies the box count into the linked arrays. No spinner is touched.
	 */
	public void updateSubArrayNumBoxesMirrorsWOGUI(SubArray subArray){
		int nBoxes = subArray.getNumBoxes();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setNumBoxes(nBoxes);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setNumBoxes(nBoxes);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setNumBoxes(nBoxes);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setNumBoxes(nBoxes);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setNumBoxes(nBoxes);



				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setNumBoxes(nBoxes);

				}

			}

		}
	}
	
	/**
	 * Only refreshes spinners, each from its own array's box count. The model is left as it is.
	 */
	public void updateSubArrayNumBoxesMirrorsGUI(SubArray subArray){

		JSpinner boxNum = null;
		boxNum = cabinetBoxNumMap.get(subArray.getName());
		// The listener is taken off around setValue so that updating a spinner from code does not
		// reach this panel as a user change. Every array reached must have a spinner in
		// cabinetBoxNumMap.
		boxNum.removeChangeListener(this);
		boxNum.setValue(subArray.getNumBoxes());
		boxNum.addChangeListener(this);

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			boxNum = cabinetBoxNumMap.get(m.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(m.getNumBoxes());
			boxNum.addChangeListener(this);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				boxNum = cabinetBoxNumMap.get(ms.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(ms.getNumBoxes());
				boxNum.addChangeListener(this);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					boxNum = cabinetBoxNumMap.get(msm.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(msm.getNumBoxes());
					boxNum.addChangeListener(this);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			boxNum = cabinetBoxNumMap.get(s.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(s.getNumBoxes());
			boxNum.addChangeListener(this);
			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				boxNum = cabinetBoxNumMap.get(sm.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(sm.getNumBoxes());
				boxNum.addChangeListener(this);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					boxNum = cabinetBoxNumMap.get(sms.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(sms.getNumBoxes());
					boxNum.addChangeListener(this);

				}

			}

		}	
		
	}

	/**
	 * Copies the box count into the linked arrays and shows the same count in each of their
	 * spinners, with this panel's listener held off during each set.
	 */
	public void updateSubArrayNumBoxesMirrors(SubArray subArray){
		int nBoxes = subArray.getNumBoxes();
		JSpinner boxNum = null;

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setNumBoxes(nBoxes);
			boxNum = cabinetBoxNumMap.get(m.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(nBoxes);
			boxNum.addChangeListener(this);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setNumBoxes(nBoxes);
				boxNum = cabinetBoxNumMap.get(ms.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(nBoxes);
				boxNum.addChangeListener(this);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setNumBoxes(nBoxes);
					boxNum = cabinetBoxNumMap.get(msm.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(nBoxes);
					boxNum.addChangeListener(this);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setNumBoxes(nBoxes);
			boxNum = cabinetBoxNumMap.get(s.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(nBoxes);
			boxNum.addChangeListener(this);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setNumBoxes(nBoxes);
				boxNum = cabinetBoxNumMap.get(sm.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(nBoxes);
				boxNum.addChangeListener(this);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setNumBoxes(nBoxes);
					boxNum = cabinetBoxNumMap.get(sms.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(nBoxes);
					boxNum.addChangeListener(this);

				}

			}

		}

	}
	
	/**
	 * Each list is derived from the array one step back in the chain, not from the original array.
	 * The parent's list must be set before its mirror or symmetry list is built from it, and each
	 * array is redrawn once its list is replaced.
	 */
	public void updateSubArraySubListMirrors(SubArray subArray){

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			List<Sub> mList = getMirrorSubList(subArray);
			m.setSubList(mList);
			MsgHandler.getHandler().drawCabinet(m);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				List<Sub> msList = getSymmetrySubList(m);
				ms.setSubList(msList);
				MsgHandler.getHandler().drawCabinet(ms);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					List<Sub> msmList = getMirrorSubList(ms);
					msm.setSubList(msmList);
					MsgHandler.getHandler().drawCabinet(msm);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			List<Sub> sList = getSymmetrySubList(subArray);
			s.setSubList(sList);
			MsgHandler.getHandler().drawCabinet(s);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				List<Sub> smList = getMirrorSubList(s);
				sm.setSubList(smList);
				MsgHandler.getHandler().drawCabinet(sm);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					List<Sub> smsList = getSymmetrySubList(sm);
					sms.setSubList(smsList);
					MsgHandler.getHandler().drawCabinet(sms);

				}

			}

		}

	}

}
