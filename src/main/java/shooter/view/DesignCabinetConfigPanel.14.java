package shooter.view;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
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
		ItemListener, FocusListener, ActionListener, CabinetActionListener,
		ClearAllDataListener, CabinetGroupActionListener {
	
	/**
	 * Group name to group, shared by all instances.
	 */
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();

	public DesignCabinetTablePanel tablePanel;
	/**
	 * Name to cabinet for the selected group only; displaySelectedGroup rebuilds it.
	 */
	public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();
	JPanel cabinetListPanel = new JPanel(new GridBagLayout());
	private GridBagConstraints globalCons = new GridBagConstraints();
	// for sub array
	Map<String, JPanel> subArrayPanelMap = new HashMap<String, JPanel>();
	public Map<String, Map<String, JToggleButton>> subArrayColumnNameMap = new HashMap<String, Map<String,JToggleButton>>();
	public Map<String, Map<String, JSpinner>> subArrayColumnDelayMap = new HashMap<String, Map<String,JSpinner>>();
	public Map<String, Map<String, JSpinner>> subArrayColumnAttMap = new HashMap<String, Map<String,JSpinner>>();
	public Map<String, Map<String, JCheckBox>> subArrayColumnPolMap = new HashMap<String, Map<String,JCheckBox>>();

	public Map<String, JSpinner> subArrayNColsMap = new HashMap<String, JSpinner>();
	public Map<String, JCheckBox> subArrayCenterMap = new HashMap<String, JCheckBox>();
	public Map<String, JComboBox> subArrayBoxTypeMap = new HashMap<String, JComboBox>();
	public Map<String, JComboBox> subArrayBoxPresetMap = new HashMap<String, JComboBox>();
	public Map<String, JTextField> subArraySpanFieldMap = new HashMap<String, JTextField>();
	public Map<String, JCheckBox> subArraySpanSetMap = new HashMap<String, JCheckBox>();
	public Map<String, JTextField> subArraySpaceFieldMap = new HashMap<String, JTextField>();
	public Map<String, JCheckBox> subArraySpaceSetMap = new HashMap<String, JCheckBox>();
	public Map<String, JTextField> subArrayXOffsetMap = new HashMap<String, JTextField>();
	public Map<String, JTextField> subArrayYOffsetMap = new HashMap<String, JTextField>();
	public Map<String, JTextField> subArrayZOffsetMap = new HashMap<String, JTextField>();

	// for cabinet
	public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();
	private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();
	private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
	private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();
	private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
	private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();
	private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();
	// Ctrl Z queue
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	
    /**
     * Group name, then cabinet name, to de-isolate flag.
     */
    public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String, Boolean>>();

	/**
	 * Replaces the cabinet by a Sub at the same index in the selected group; the cabinet must
	 * belong to that group. For a SubArray only its selected sub is converted.
	 */
	public void changeToSub(Cabinet cabinet) {
		// delete any mirrors that exist
		clearMirrors(cabinet);

		Sub sub = null;
		String cabinetName = cabinet.getName();
		if (cabinet instanceof SubArray) {
			// get the selected sub in the sub array
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			sub = getSubFromYArrayOrPoint(selectedSub, cabinetName);
		} else {
			sub = getSubFromYArrayOrPoint(cabinet, cabinetName);
		}
		// cabinetMap and the group list are both updated so lookups by name and by position give
		// the new object.
		cabinetMap.put(cabinetName, sub);

		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
		group.getCabinetList().set(idx, sub);
		
		cabinet = null;
		
	}
	
	/**
	 * Builds a one-box line source that keeps the cabinet's name, group, delay, activation and a
	 * copy of its reference location; gain is reset to 0.
	 */
	public YArray getYArrayFromSubOrPoint(Cabinet cabinet, String cabinetName) {
		String installationType = cabinet
				.getInstallationType();
		// a point installation becomes a flown line source
		if (installationType.equalsIgnoreCase("Point")) {
			installationType = "Flown";
		}
		ReferenceLocation copyRL = CabinetConfigUtil
				.getCopyRefLoc(cabinet
						.getReferenceLocation());
		// Uses the first line-source box type and the first frame listed for it.
		String boxType = BoxType.lineSourceTypes
				.get(0);
		String[] frameNames = Frames
				.getFrames().getFrameNames(
						installationType,
						boxType);
		String frameName = frameNames[0];
		Frame frame = Frames.getFrames()
				.getFrame(frameName);
		Angle angleVal = Util.getAngle(
				installationType, boxType,
				null, null, null, 0.0, 0, 1,
				copyRL.getVAngle(), frame);

		List<Box> boxList = new ArrayList<Box>();
		Box box = new Box(boxType,
				Preset.NONE, angleVal, new Double(0.0));
		// The frame stores this index as text; a non-integer value throws NumberFormatException
		// here.
		int angleStep = Integer.parseInt(frame
				.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
		boxList.add(box);

		Double mainGain = new Double(0.0);
		YArray yArray = new YArray(cabinetName,
				cabinet.getGroupName(), mainGain,
				cabinet.getMainDelay(), copyRL,
				boxList, cabinet.isActivated());
		yArray.setCabinetType(CabinetType.LineSource);
		yArray.setInstallationType(installationType);
		yArray.setFrame(frame);

		// Derived fields are computed only after type, installation type and frame are set on the
		// array.
		Util.setReferencePoints(yArray);
		Util.setBoxFields(yArray);
		Util.computeCenterOfGravity(yArray);
		Util.updateFrameData(yArray);

		return yArray;

	}
	
	/**
	 * Same replacement as changeToSub, but the table panel is rebuilt for the new array and all
	 * views are redrawn.
	 */
	public void changeToYArray(Cabinet cabinet) {
		// delete any mirrors that exist
		clearMirrors(cabinet);

		YArray yArray = null;
		String cabinetName = cabinet.getName();
		if (cabinet instanceof SubArray) {
			// get the selected sub in the sub array
			SubArray subArray = (SubArray) cabinet;
			yArray = getYArrayFromSubOrPoint(subArray.getSelectedSub(), cabinetName);
		} else {
			yArray = getYArrayFromSubOrPoint(cabinet, cabinetName);
		}
		cabinetMap.put(cabinetName, yArray);

		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
		group.getCabinetList().set(idx, yArray);
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		tablePanel = new DesignCabinetTablePanel(yArray);
		this.add(tablePanel, BorderLayout.CENTER);

		MsgHandler.getHandler().drawCabinet(yArray);
		MsgHandler.getHandler().highlightCabinet(cabinetName,
				cabinet.getGroupName());
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
		MsgHandler.getHandler().updateTimeGraph();
		SwingUtilities.updateComponentTreeUI(this);
		
		cabinet = null;
		
	}
	
	public void deleteCabinetRedo(Cabinet copyCabinet) {
		// Redo of a delete also drops the cabinet's de-isolate entry, keyed by group name then
		// cabinet name.
		Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(copyCabinet.getGroupName());
		if (deIsolateMap != null) {
			deIsolateMap.remove(copyCabinet.getName());
		}
		String groupName = copyCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		// Removal works on the cabinet the group holds under that name, not on the argument
		// object.
		Cabinet cabinet = group.getCabinet(copyCabinet.getName());
		// Partners are unlinked first so no remaining cabinet keeps a reference to the removed
		// one.
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			s.setSymmetry(null);
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			// Clamp to the last slot so the neighbour that moved into the removed position is
			// selected, e.g. removing index 3 of 4 selects the new index 2; an empty list gives -1
			// and nothing is selected.
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}
		
		displaySelectedGroup();

	}
	
	
	public void addCabinetUndo(Cabinet copyCabinet) {
		String groupName = copyCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		Cabinet cabinet = group.getCabinet(copyCabinet.getName());
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}

		displaySelectedGroup();

	}

	/**
	 * The copy is re-added under the saved name rather than a generated one, so later undo entries
	 * that refer to it by name still match.
	 */
	public void cabinetCopyByRedo(Cabinet savedCabinet) {
		String cabinetGroupName = savedCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(cabinetGroupName);
		if (group == null) {
			return;
		}
			
		CabinetConfigUtil.clearSavedCabinetList();
		Cabinet cabinet = CabinetConfigUtil
				.getCopyCabinet(savedCabinet);
		String groupName = group.getName();

		String cabinetName = savedCabinet.getName();
		cabinet.setName(cabinetName);
		group.addCabinet(cabinet);
		cabinetMap.put(cabinetName, cabinet);

		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null
				&& selectedGroup.getName().equals(groupName)) {
			addCabinetToList(cabinet);
			selectCabinet(cabinetName);

		} else {
			MsgHandler.getHandler().drawCabinet(cabinet);
			MsgHandler.getHandler().highlightCabinet("", "");
		}

	}
	
	public void cabinetCopyByUndo(Cabinet savedCabinet) {
		String groupName = savedCabinet.getGroupName();
		String cabinetName = savedCabinet.getName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		if (group == null) {
			return;
		}
		Cabinet cabinet = group.getCabinet(cabinetName);
		if (cabinet == null) {
			return;
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null
				&& selectedGroup.getName().equals(groupName)) {
			// Rebuilt first so the cabinet picked below has its widgets in the maps.
			displaySelectedGroup();

			if (removedIdx != -1) {
				List<Cabinet> cabinetList = selectedGroup.getCabinetList();
				if (removedIdx >= cabinetList.size()) {
					removedIdx = cabinetList.size() - 1;
				}
				if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
					Cabinet cabinetToSelect = cabinetList.get(removedIdx);

					if (cabinetToSelect != null) {
						selectCabinet(cabinetToSelect.getName());
					}
				}

			}

		}
		
	}

	/**
	 * The cut cabinet's group and name are read from CutPasteHandler; both are reset to empty at
	 * the end in every case, including when nothing matched or the paste failed, so a second paste
	 * does nothing.
	 */
	public void pasteCabinet(CabinetGroup toGroup) {
		String cuttedCabinetGroupName = CutPasteHandler.cuttedCabinetGroupName;
		String cuttedCabinetName = CutPasteHandler.cuttedCabinetName;
		
		try {
			CabinetGroup fromGroup = cabinetGroupMap
					.get(cuttedCabinetGroupName);
			if (fromGroup != null) {
				Cabinet fromCabinet = fromGroup.getCabinet(cuttedCabinetName);
				if (fromCabinet != null) {
					CabinetConfigUtil.clearSavedCabinetList();
					// This copy is taken before deleteCabinet, which unlinks mirror and symmetry
					// partners, so undo can restore the cabinet as it was cut.
					Cabinet copyCabinet = CabinetConfigUtil
							.getCopyCabinet(fromCabinet);
					
					Boolean deIsolateVal = null;
					Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(fromCabinet.getGroupName());
					if (deIsolateMap != null) {
						deIsolateVal = deIsolateMap.get(copyCabinet.getName());
					}
					
					// Undo info order: copy of the cut cabinet, its de-isolate flag (null if none
					// was recorded), target group name, name given in the target group.
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(copyCabinet);
					actionInfo.add(deIsolateVal);

					deleteCabinet(fromGroup, fromCabinet);

					// The saved list is cleared before each copy so the second copy starts empty.
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet toCabinet = CabinetConfigUtil
							.getCopyCabinetSolo(fromCabinet);

					// On a name clash in the target group the pasted cabinet takes a free name;
					// the name actually used is the one recorded for undo.
					if (toGroup.getCabinet(toCabinet.getName()) != null) {
						String newName = toGroup.getAvailableCabinetName();
						toCabinet.setName(newName);
					}

					toCabinet.setGroupName(toGroup.getName());
					toGroup.addCabinet(toCabinet);
					String cabinetName = toCabinet.getName();
					CabinetGroup selectedGroup = getSelectedGroup();
					if (selectedGroup != null
							&& selectedGroup.getName().equals(toGroup.getName())) {
						cabinetMap.put(cabinetName, toCabinet);
						addCabinetToList(toCabinet);
						selectCabinet(cabinetName);
					} else {
						MsgHandler.getHandler().drawCabinet(toCabinet);
					}
					
					Cabinet selectedCabinet = getSelectedCabinet();
					if (selectedCabinet != null) {
						MsgHandler.getHandler().highlightCabinet(
								selectedCabinet.getName(), selectedCabinet.getGroupName());
					} else {
						MsgHandler.getHandler().highlightCabinet("", "");
					}
					
					String pastedGroupName = toGroup.getName();
					String pastedCabinetName = "" + toCabinet.getName();
					actionInfo.add(pastedGroupName);
					actionInfo.add(pastedCabinetName);
					
					ActionObject aObj = new ActionObject("PasteCabinet");
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);

					DesignPanelDisplayUtil.addCLMsg("Paste Cabinet");
				}
			}
		} catch (Exception err) {
		}
		CutPasteHandler.cuttedCabinetGroupName = "";
		CutPasteHandler.cuttedCabinetName = "";
		

	}
	
	public void deleteCabinet(CabinetGroup group, Cabinet cabinet) {
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			s.setSymmetry(null);
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(group.getName())) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}
		
		displaySelectedGroup();

	}

	/**
	 * Unlike the group overload, this one also unticks the partner's mirror checkbox, so the
	 * partner must be listed in the selected group's widget maps.
	 */
	public void deleteCabinet(Cabinet cabinet) {
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			JCheckBox mirrorXBox = cabinetMirrorXMap.get(m.getName());
			mirrorXBox.setSelected(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			JCheckBox mirrorYBox = cabinetMirrorYMap.get(s.getName());
			mirrorYBox.setSelected(false);
			s.setSymmetry(null);
		}
		CabinetGroup group = getSelectedGroup();
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		// The list is rebuilt before selecting, because selectCabinet looks up the new target in
		// the rebuilt widget maps.
		displaySelectedGroup();
		if (removedIdx != -1) {
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}
			
		}

	}

	/**
	 * Reselecting the cabinet already selected in the same group does nothing. cabinetName must be
	 * in both cabinetMap and cabinetNameMap, else the lookups below throw.
	 */
	public void selectCabinet(String cabinetName) {
		Cabinet currCabinet = getSelectedCabinet();
		Cabinet cabinet = cabinetMap.get(cabinetName);
		if (currCabinet != null && cabinet != null) {
			if (currCabinet.getGroupName().equals(cabinet.getGroupName())) {
				if (currCabinet.getName().equals(cabinet.getName())) {
					return;
				}
			}
		}

		// The previous cabinet's name toggle and, for a sub array, all its column toggles are
		// cleared so only the new selection shows as pressed.
		if (currCabinet != null) {
			String currCabName = currCabinet.getName();
			JToggleButton cCabName = cabinetNameMap.get(currCabName);
			cCabName.setSelected(false);

			if (currCabinet.getCabinetType().equalsIgnoreCase(
					CabinetType.SubArray)) {
				Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap
						.get(currCabinet.getName());
				if (columnNameMap != null) {
					Iterator it = columnNameMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						JToggleButton columnNameButton = (JToggleButton) entry
								.getValue();
						columnNameButton.setSelected(false);
					}
				}
			}

		}

		JToggleButton cabName = cabinetNameMap.get(cabinetName);
		cabName.setSelected(true);

		if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray)) {
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap
					.get(cabinet.getName());

			// Only the selected sub's column toggle is pressed.
			if (columnNameMap != null && selectedSub != null) {
				JToggleButton columnNameButton = columnNameMap.get(selectedSub
						.getName());

				if (columnNameButton != null) {
					columnNameButton.setSelected(true);
				}
			}

		}

		// The table panel is rebuilt for the cabinet's concrete type, since each type has its own
		// constructor.
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		if (cabinet instanceof YArray) {
			tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
		} else if (cabinet instanceof Sub) {
			tablePanel = new DesignCabinetTablePanel((Sub) cabinet);
		} else if (cabinet instanceof shooter.model.Point) {
			tablePanel = new DesignCabinetTablePanel((shooter.model.Point) cabinet);
		} else if (cabinet instanceof SubArray) {
			tablePanel = new DesignCabinetTablePanel((SubArray) cabinet);
		}
		this.add(tablePanel, BorderLayout.CENTER);

		SwingUtilities.updateComponentTreeUI(tablePanel);

		Util.updateFrameData(cabinet);

		MsgHandler.getHandler().drawCabinet(cabinet);
		MsgHandler.getHandler().highlightCabinet(cabinetName,
				cabinet.getGroupName());
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().update2DSPL();

	}

	
	/**
	 * Grid position is reset to the top so addCabinetToList lays the rows out from the start.
	 */
	public void displaySelectedGroup() {
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0, 0, 0, 0);

		cabinetListPanel.removeAll();

		// All widget maps are keyed by cabinet name and are rebuilt from the group below, so
		// entries from a previously shown group cannot remain.
		cabinetMap.clear();
		subArrayPanelMap.clear();
		subArrayBoxTypeMap.clear();
		subArrayBoxPresetMap.clear();
		subArrayNColsMap.clear();
		subArrayCenterMap.clear();
		subArraySpanFieldMap.clear();
		subArraySpanSetMap.clear();
		subArraySpaceFieldMap.clear();
		subArraySpaceSetMap.clear();
		subArrayXOffsetMap.clear();
		subArrayYOffsetMap.clear();
		subArrayZOffsetMap.clear();
		subArrayColumnNameMap.clear();
		subArrayColumnDelayMap.clear();
		subArrayColumnAttMap.clear();
		subArrayColumnPolMap.clear();

		cabinetNameMap.clear();
		cabinetTypeMap.clear();
		cabinetBoxNumMap.clear();
		cabinetMirrorXMap.clear();
		cabinetMirrorYMap.clear();
		cabinetMainDMap.clear();
		cabinetMainAttMap.clear();
		cabinetPolarityMap.clear();


		// Removing the table panel leaves no cabinet selected; the highlight is cleared to match.
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		
		CabinetGroup group = getSelectedGroup();
		if (group != null) {
			for (Cabinet cabinet : group.getCabinetList()) {
				addCabinetToList(cabinet);
				cabinetMap.put(cabinet.getName(), cabinet);
			}
		}

		

		
		MsgHandler.getHandler().highlightCabinet("",
				"");
		SwingUtilities.updateComponentTreeUI(this);

		
	}

}
