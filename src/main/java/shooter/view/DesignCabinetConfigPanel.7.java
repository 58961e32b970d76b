package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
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
 * cabinetGroupMap and cabinetMap are static, so every instance of this panel shares them.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, 
		CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {

	/**
	 * this map stores CabinetGroup objects that are created in Cabinet Config pane
	 * using the group name as keys
	 */
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();

	/**
	 * this map holds the cabinets of the selected group, keyed by their names.
	 */
	public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();

	//mirror checkboxes of the displayed cabinets, keyed by cabinet name
	private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
	/**
	 * cabinetMirrorXMap holds the mirror checkboxes and this map holds the symmetry checkboxes.
	 * Each cabinet of the displayed group is expected to have an entry in both.
	 */
	private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();

	/**
	 * create a symmetry copy of sub.
	 * 
	 * @param sub the sub cabinet object to be copied
	 */
	public void createSubSymmetry(Sub sub, String symmetryName, boolean displaySelectedGroup, boolean selectCab) {
		final String installationType = sub.getInstallationType(); //symmetry sub is of the same installation type

		//mark source sub as having a symmetry copy
		sub.setHasSymmetry(true);
		sub.setIsSymmetry(false);

		//reflect the location across the y-z plane
		final ReferenceLocation lB = sub.getReferenceLocation();
		final Double sX = new Double(-lB.getX());
		final Double sY = new Double(lB.getY());
		final Double sZ = new Double(lB.getZ());
		final Double sVAng = new Double(lB.getVAngle());
		// The horizontal angle is reflected across the y-z plane as 180 minus the original, so 30
		// becomes 150 and -20 becomes 200. The vertical angle, the S angle, Y and Z are kept as
		// they are.
		final Double sHAng = new Double(180.0 - lB.getHAngle());
		final Double sSAng = new Double(lB.getSAngle());
		final ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng, sHAng);
		sRefLoc.setSAngle(sSAng);

		//boxes
		final boolean isActivated = sub.isActivated();
		final List<Box> boxList = sub.getBoxes();
		final List<Box> sBoxList = new ArrayList<Box>();
		// Each box is rebuilt rather than shared, so later edits to one cabinet's boxes leave the
		// other's unchanged. Box angles are copied unchanged, and only the cabinet's location is
		// reflected.
		for (int i = 0; i < boxList.size(); i++) {
			final Box box = boxList.get(i);
			final Angle boxAngle = box.getAngle();
			final Double boxAtt = box.getGain();
			final Double boxDelay = box.getDelay();
			final boolean boxPolarity = box.getPolarity();
			final Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			// Gain and delay are unboxed here, so a null gain or delay on any box throws
			// NullPointerException.
			final Double sBoxAtt = new Double(boxAtt);
			final Double sBoxDelay = new Double(boxDelay);
			final Box sBox = new Box(box.getType(), box.getPreset(), sAngle, sBoxAtt);
			sBox.setDelay(sBoxDelay);
			sBox.setPolarity(boxPolarity);
			// The zone ID of each copied box is set to the new cabinet's name.
			sBox.setZoneID(symmetryName);
			sBox.setAngleStep(box.getAngleStep());
			sBoxList.add(sBox);
		}
		final Double sMainAtt = new Double(sub.getMainGain());
		final Double sMainD = new Double(sub.getMainDelay());
		final boolean sPolarity = sub.getPolarity();

		//zBottom
		final boolean isZBottomFixed = sub.isZBottomFixed();
		final Double zBottomVal = sub.getZBottomVal();

		final Sub symmetry = new Sub(symmetryName, sub.getGroupName(), sMainAtt, sMainD, sRefLoc, isActivated,
				sBoxList);

		symmetry.setCabinetType(sub.getCabinetType());
		symmetry.setPolarity(sPolarity);
		// The source and the copy are linked both ways. Both have hasSymmetry set to true, but
		// isSymmetry is true only on the copy. This is how the undo/redo methods tell the two
		// roles apart.
		sub.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);

		symmetry.setInstallationType(installationType);
		symmetry.setFrame(sub.getFrame());

		symmetry.setSymmetry(sub);

		//zBottom
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);

		// These run after the location, box list, frame and zBottom values have been set on the
		// copy. This lets the derived points, centre of gravity and frame data come from the
		// reflected state.
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);

		MsgHandler.getHandler().drawCabinet(symmetry);

		// The source's group must be registered in cabinetGroupMap, and a group must be selected.
		// Neither lookup below is checked for null.
		final CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);

		final CabinetGroup selectedGroup = getSelectedGroup();
		// cabinetMap only holds the selected group's cabinets, so a copy made in another group is
		// added to that group only.
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(symmetry.getName(), symmetry);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(sub.getName());
		}
	}

	/**
	 * Both flags are false, so the panel is neither redisplayed nor has its selection changed.
	 */
	public void createMirrorEdit(Cabinet cabinet) {
		// The first free name in cabinetMap is taken. If "A_m" is in use, "A_m1" is tried, then
		// "A_m2", and so on. Only names in the selected group are checked.
		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (cabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}
		if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, false, false);
		} else if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, false, false);
		} else if (cabinet instanceof Point) {
			createPointMirror((Point) cabinet, mirrorName, false, false);
		}
	}

	public void removeSymmetryRedo(Cabinet cabinet, String symmetryName) {

		String groupName = cabinet.getGroupName();
		Cabinet symmetry = cabinet.getSymmetry();
		// This leaves both cabinets in the group and only breaks the link and the flags. It does
		// nothing if the source is now linked to a differently named cabinet.
		if (symmetry != null && symmetry.getName().equals(symmetryName)) {//only redo if the linked symmetry
													//still has the given name
			//update source cabinet
			cabinet.setHasSymmetry(false);
			cabinet.setIsSymmetry(false);
			cabinet.setSymmetry(null);

			//update symmetry cabinet
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);

			//if group name matches update symmetry checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				// When the group is shown, both cabinets must have a checkbox in
				// cabinetMirrorYMap. setSelected is called on the lookup result without a null
				// check.
				JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getName());
				mirrorYBox.setSelected(false);

				mirrorYBox = cabinetMirrorYMap.get(symmetry.getName());
				mirrorYBox.setSelected(false);
			}
		}
	}

	public void removeMirrorRedo(Cabinet cabinet, String mirrorName) {

		String groupName = cabinet.getGroupName();
		Cabinet mirror = cabinet.getMirror();
		if (mirror != null && mirror.getName().equals(mirrorName)) {//only redo if the linked mirror
													//still has the given name
			//update source cabinet
			cabinet.setHasMirror(false);
			cabinet.setIsMirror(false);
			cabinet.setMirror(null);

			//update mirror cabinet
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);

			//if group name matches update mirror checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			// The checkboxes are only updated when the source's group is the one displayed,
			// because cabinetMirrorXMap only holds entries for that group.
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getName());
				mirrorXBox.setSelected(false);

				mirrorXBox = cabinetMirrorXMap.get(mirror.getName());
				mirrorXBox.setSelected(false);
			}
		}
	}

	public void removeSymmetryUndo(Cabinet cabinet, String symmetryName) {

		String groupName = cabinet.getGroupName();

		CabinetGroup group = cabinetGroupMap.get(groupName);

		Cabinet symmetry = group.getCabinet(symmetryName);

		// A cabinet that already has a symmetry link is left untouched. Otherwise the link would
		// be re-pointed and its old partner would be orphaned.
		if (symmetry != null && !symmetry.hasSymmetry()) {
			//update symmetry cabinet
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(cabinet);

			//update source cabinet
			cabinet.setHasSymmetry(true);
			cabinet.setIsSymmetry(false);
			cabinet.setSymmetry(symmetry);

			//if group name matches update symmetry checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getName());
				mirrorYBox.setSelected(true);

				mirrorYBox = cabinetMirrorYMap.get(symmetry.getName());
				mirrorYBox.setSelected(true);
			}
		}
	}

	public void removeMirrorUndo(Cabinet cabinet, String mirrorName) {

		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);

		Cabinet mirror = group.getCabinet(mirrorName);

		if (mirror != null && !mirror.hasMirror()) {
			//update mirror cabinet
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(cabinet);

			//update source cabinet
			cabinet.setHasMirror(true);
			cabinet.setIsMirror(false);
			cabinet.setMirror(mirror);

			//if group name matches update mirror checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getName());
				mirrorXBox.setSelected(true);

				mirrorXBox = cabinetMirrorXMap.get(mirror.getName());
				mirrorXBox.setSelected(true);
			}
		}
	}

	public void createSymmetryRedo(Cabinet cabinet) {

		Map<String, Cabinet> localCabinetMap = new HashMap<String, Cabinet>();
		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		List<Cabinet> cabinetList = group.getCabinetList();
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cab = cabinetList.get(i);
			localCabinetMap.put(cab.getName(), cab);
		}

		// Unlike createMirror, free names are checked against every cabinet of the source's own
		// group, so this works even when that group is not the one displayed.
		String symmetryName = cabinet.getName() + "_s";
		int idx = 1;
		while (localCabinetMap.containsKey(symmetryName)) {
			symmetryName = cabinet.getName() + "_s" + idx;
			idx++;
		}

		//create symmetry
		if (cabinet instanceof SubArray) {
			createSubArraySymmetry((SubArray) cabinet, symmetryName, true, false);
		} else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet, symmetryName, true, false);
		} else if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet, symmetryName, true, false);
		} else if(cabinet instanceof Point){
			createPointSymmetry((Point) cabinet, symmetryName, true, false);
		}

	}

	public void createSymmetryUndo(Cabinet cabinet) {
		// Only the flags on the source are cleared. Its symmetry link is left in place so that
		// getSymmetry below still returns the copy that has to be removed.
		if(cabinet.hasSymmetry()) {
			cabinet.setHasSymmetry(false);
			cabinet.setIsSymmetry(false);

			Cabinet symmetry = cabinet.getSymmetry();

			MsgHandler.getHandler().removeCabinet(symmetry);
			String groupName = cabinet.getGroupName();
			CabinetGroup group = cabinetGroupMap.get(groupName);

			group.removeCabinet(symmetry);

			//refresh the display of the selected group
			displaySelectedGroup();
		}
	}

	public void createMirrorUndo(Cabinet cabinet) {

		// The mirror is removed from the drawing and from its group. The selected group is then
		// redisplayed so the removed cabinet's row disappears.
		if(cabinet.hasMirror()) {
			cabinet.setHasMirror(false);
			cabinet.setIsMirror(false);

			Cabinet mirror = cabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(mirror);
			String groupName = cabinet.getGroupName();
			CabinetGroup group = cabinetGroupMap.get(groupName);

			group.removeCabinet(mirror);

			//refresh the display of the selected group
			displaySelectedGroup();
		}
	}

	public void createMirrorRedo(Cabinet cabinet) {

		Map<String, Cabinet> localCabinetMap = new HashMap<String, Cabinet>();
		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		List<Cabinet> cabinetList = group.getCabinetList();
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cab = cabinetList.get(i);
			localCabinetMap.put(cab.getName(), cab);
		}

		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (localCabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}

		//create mirror
		if (cabinet instanceof SubArray) {
			createSubArrayMirror((SubArray) cabinet, mirrorName, true, false);
		}
		if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, true, false);
		} else if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, true, false);
		} else if(cabinet instanceof Point){
			createPointMirror((Point) cabinet, mirrorName, true, false);
		}

	}

	/**
	 * Both flags are true, so the panel is redisplayed and the source cabinet is selected again
	 * afterwards.
	 */
	public void createMirror(Cabinet cabinet) {
		
		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (cabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}
		if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof Point) {
			createPointMirror((Point) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof SubArray) {
			createSubArrayMirror((SubArray) cabinet, mirrorName, true, true);
		}
	}

	public List<Sub> getMirrorSubList(SubArray subArray) {

		List<Sub> copySubList = new ArrayList<Sub>();
		for (int i = 0; i < subArray.getSubList().size(); i++) {
			final Sub sub = (Sub) subArray.getSubList().get(i);

			//create sub copy
			CabinetConfigUtil.clearSavedCabinetList();
			Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(sub);

			//reflect the location across the x-z plane
			final ReferenceLocation lB = sub.getReferenceLocation();
			final Double mX = new Double(lB.getX());
			final Double mY = new Double(-lB.getY());
			final Double mZ = new Double(lB.getZ());
			final Double mVAng = new Double(lB.getVAngle());
			// Reflecting across the x-z plane negates the horizontal and S angles as well as Y.
			// For example, y 2.0, h 30 and s 5 become y -2.0, h -30 and s -5, while X, Z and the
			// vertical angle stay the same.
			final Double mHAng = new Double(-lB.getHAngle());
			final Double mSAng = new Double(-lB.getSAngle());

			final ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
			mRefLoc.setSAngle(mSAng);
			copySub.setReferenceLocation(mRefLoc);

			// Each copied sub's derived points, box fields, centre of gravity and frame data are
			// recomputed from its reflected location.
			Util.setReferencePoints(copySub);
			Util.setBoxFields(copySub);
			Util.computeCenterOfGravity(copySub);
			Util.updateFrameData(copySub);

			copySubList.add(copySub);
		}

		return copySubList;
	}

	/**
	 * create a mirror copy of subArray.
	 * 
	 * @param subArray the source subArray
	 * @param mirrorName String
	 */
	public void createSubArrayMirror(SubArray subArray, String mirrorName, boolean displaySelectedGroup,
			boolean selectCab) {

		//mark source subArray as having a mirror copy
		subArray.setHasMirror(true);
		subArray.setIsMirror(false);

		final boolean isActivated = subArray.isActivated();
		final Double mMainAtt = new Double(subArray.getMainGain());
		final Double mMainD = new Double(subArray.getMainDelay());

		final String selectedSubName = subArray.getSelectedSubName();
		final String boxType = subArray.getBoxType();
		final String boxPreset = subArray.getBoxPreset();
		final int numBoxes = subArray.getNumBoxes();
		final double span = subArray.getSpan();
		final boolean isSpanSet = subArray.isSpanSet();
		final double space = subArray.getSpace();
		final boolean isSpaceSet = subArray.isSpaceSet();

		final boolean mPol = subArray.getPolarity();

		//zBottom
		final boolean isZBottomFixed = subArray.isZBottomFixed();
		final Double zBottomVal = subArray.getZBottomVal();

		final List<Sub> copySubList = getMirrorSubList(subArray);

		//set mirror subArray name for the copy subs
		for (Sub sub : copySubList) {
			sub.setSubArrayName(mirrorName);
		}

		final SubArray mirror = new SubArray(mirrorName, subArray.getGroupName(), isActivated);
		mirror.setPolarity(mPol);
		mirror.setSubList(copySubList);
		mirror.setSelectedSubName(selectedSubName);
		mirror.setBoxType(boxType, boxPreset);
		mirror.setNumBoxes(numBoxes);
		mirror.setSpan(span);
		mirror.setIsSpanSet(isSpanSet);
		mirror.setSpace(space);
		mirror.setIsSpaceSet(isSpaceSet);
		mirror.setMainDelay(mMainD);
		mirror.setMainGain(mMainAtt);

		mirror.setCabinetType(subArray.getCabinetType());

		subArray.setMirror(mirror);
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);

		mirror.setInstallationType(subArray.getInstallationType());
		mirror.setFrame(subArray.getFrame());

		mirror.setMirror(subArray);

		//zBottom
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		MsgHandler.getHandler().drawCabinet(mirror);

		final CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());
		group.addCabinet(mirror);

		final CabinetGroup selectedGroup = getSelectedGroup();
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(subArray.getName());
		}
	}

	/**
	 * create a mirror copy of sub.
	 * 
	 * @param cabinet the sub cabinet object to be copied
	 */
	public void createSubMirror(Sub cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {

		//mark source sub as having a mirror copy
		cabinet.setHasMirror(true);
		cabinet.setIsMirror(false);

		//reflect the location across the x-z plane
		final ReferenceLocation lB = cabinet.getReferenceLocation();
		final Double mX = new Double(lB.getX());
		final Double mY = new Double(-lB.getY());
		final Double mZ = new Double(lB.getZ());
		final Double mVAng = new Double(lB.getVAngle());
		final Double mHAng = new Double(-lB.getHAngle());
		final Double mSAng = new Double(-lB.getSAngle());

		final ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		mRefLoc.setSAngle(mSAng);

		//boxes
		final boolean isActivated = cabinet.isActivated();
		final List<Box> boxList = cabinet.getBoxes();
		final List<Box> mBoxList = new ArrayList<Box>();
		for (int i = 0; i < boxList.size(); i++) {
			final Box box = boxList.get(i);
			final Angle boxAngle = box.getAngle();
			final Double boxAtt = box.getGain();
			final Double boxDelay = box.getDelay();
			final boolean boxPolarity = box.getPolarity();
			final Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			final Double mBoxAtt = new Double(boxAtt);
			final Double mBoxDelay = new Double(boxDelay);
			final Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
			mBox.setDelay(mBoxDelay);
			mBox.setPolarity(boxPolarity);
			mBox.setZoneID(mirrorName);
			mBox.setAngleStep(box.getAngleStep());
			mBoxList.add(mBox);
		}
		final Double mMainAtt = new Double(cabinet.getMainGain());
		final Double mMainD = new Double(cabinet.getMainDelay());
		final boolean mPol = cabinet.getPolarity();

		//zBottom
		final boolean isZBottomFixed = cabinet.isZBottomFixed();
		final Double zBottomVal = cabinet.getZBottomVal();

		final Sub mirror = new Sub(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, isActivated,
				mBoxList);
		mirror.setCabinetType(cabinet.getCabinetType());
		mirror.setPolarity(mPol);
		cabinet.setMirror(mirror);
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);

		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());

		mirror.setMirror(cabinet);

		//zBottom
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		Util.setReferencePoints(mirror);
		Util.setBoxFields(mirror);
		Util.computeCenterOfGravity(mirror);
		Util.updateFrameData(mirror);

		MsgHandler.getHandler().drawCabinet(mirror);

		final CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());
		group.addCabinet(mirror);

		final CabinetGroup selectedGroup = getSelectedGroup();
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(cabinet.getName());
		}
	}

}
