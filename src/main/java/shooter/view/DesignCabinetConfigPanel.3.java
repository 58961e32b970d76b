package shooter.view;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener,
ItemListener, FocusListener, ActionListener, CabinetActionListener,
ClearAllDataListener, CabinetGroupActionListener
{
	public DesignCabinetTablePanel tablePanel;
	/**
	 * Static, so it is shared by every panel. Keyed by cabinet name, and looked up after undo to
	 * find a cabinet under its restored name.
	 */
	public static Map<String, Cabinet> cabinetMap = new HashMap<>();
	// Key: Cabinet name
	// Value: Jtoggle Button
	public Map<String, JToggleButton> cabinetNameMap = new HashMap<>();
	/**
	 * These control maps are keyed by cabinet name like cabinetNameMap. A selected name must be
	 * present in all of them for reselection to work.
	 */
	private Map<String, JComboBox> cabinetTypeMap = new HashMap<>();
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<>();
	private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<>();
	private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<>();
	private Map<String, JSpinner> cabinetMainDMap = new HashMap<>();
	private Map<String, JSpinner> cabinetMainAttMap = new HashMap<>();
	private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<>();

	/**
	 * Group name to cabinet name to de-isolation flag. Static and shared across panels.
	 */
	public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap =
		new HashMap<>();

	/**
	 * Restores the box type of currCabinet from savedCabinet. The display is cleared for the
	 * current cabinet and up to three levels of mirror/symmetry links. Then a copy of the saved
	 * cabinet takes currCabinet's slot in the group list, and the copy's links are redrawn.
	 */
	public void changeBoxTypeUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {
		// Remove the current cabinet
		MsgHandler.getHandler().removeCabinet(currCabinet);
		if (currCabinet.hasMirror()) {
			Cabinet m = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
				}
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet s = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
				}
			}
		}

		int idx = group.getIndex(currCabinet);
		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		group.getCabinetList().set(idx, cabinet);

		// Each link of the copy is written back at the index group reports for it and redrawn. The
		// copy itself is drawn last.
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			int mIdx = group.getIndex(m);
			group.getCabinetList().set(mIdx, m);
			MsgHandler.getHandler().drawCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				int msIdx = group.getIndex(ms);
				group.getCabinetList().set(msIdx, ms);
				MsgHandler.getHandler().drawCabinet(ms);

				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					int msmIdx = group.getIndex(msm);
					group.getCabinetList().set(msmIdx, msm);
					MsgHandler.getHandler().drawCabinet(msm);
				}
			}
		}

		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			int sIdx = group.getIndex(s);
			group.getCabinetList().set(sIdx, s);
			MsgHandler.getHandler().drawCabinet(s);

			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				int smIdx = group.getIndex(sm);
				group.getCabinetList().set(smIdx, sm);
				MsgHandler.getHandler().drawCabinet(sm);

				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					int smsIdx = group.getIndex(sms);
					group.getCabinetList().set(smsIdx, sms);
					MsgHandler.getHandler().drawCabinet(sms);
				}
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If there is a selected cabinet, let's reselect it.
		Cabinet oldSelectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		CabinetGroup selectedGroup = getSelectedGroup();
		if ((selectedGroup != null) && (oldSelectedCabinet != null) &&
			(selectedGroup.getName().equals(oldSelectedCabinet.getGroupName())))
		{
			// The old selection's name must exist in group and in every control map below. A
			// missing entry throws NullPointerException when its name or control is used.
			Cabinet selectedCabinet = group.getCabinet(oldSelectedCabinet.getName());
			// A Sub, YArray or Point gets a new table panel in CENTER. Any other type leaves the
			// layout unchanged.
			if ( selectedCabinet instanceof Sub ) {
				Sub sub = (Sub)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(sub);
				add(tablePanel,BorderLayout.CENTER);
			} else if ( selectedCabinet instanceof YArray ) {
				YArray yArray = (YArray)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(yArray);
				add(tablePanel,BorderLayout.CENTER);
			} else if (selectedCabinet instanceof Point ) {
				Point point = (Point)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(point);
				add(tablePanel,BorderLayout.CENTER);
			}
			JToggleButton cabName;
			JCheckBox cabMirrorX, cabMirrorY, polarity;
			JComboBox cabType;
			JSpinner cabBoxNum,cabMainD,cabmainA;

			cabName = cabinetNameMap.get(selectedCabinet.getName());
			cabType = cabinetTypeMap.get(selectedCabinet.getName());
			cabBoxNum = cabinetBoxNumMap.get(selectedCabinet.getName());
			cabMirrorX = cabinetMirrorXMap.get(selectedCabinet.getName());
			cabMirrorY = cabinetMirrorYMap.get(selectedCabinet.getName());
			cabMainD = cabinetMainDMap.get(selectedCabinet.getName());
			cabmainA = cabinetMainAttMap.get(selectedCabinet.getName());
			polarity = cabinetPolarityMap.get(selectedCabinet.getName());

			// Re-select the cabinet's controls in this panel.
			cabName.setSelected(true);
			cabType.setEnabled(true);
			cabBoxNum.setEnabled(true);
			cabMirrorX.setEnabled(true);
			cabMirrorY.setEnabled(true);
			cabMainD.setEnabled(true);
			cabmainA.setEnabled(true);
			polarity.setEnabled(true);
		}

		// Read again after the controls are restored, so the highlight matches the current
		// selection. When there is no selection, empty names are sent.
		Cabinet selectedCabinet = getSelectedCabinet();
		if ((selectedGroup != null) && (selectedCabinet != null))
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedGroup.getName());
		else MsgHandler.getHandler().highlightCabinet("","");
	}

	/**
	 * Restores a moved cabinet and up to two levels of its mirror/symmetry links. Each link gets
	 * its own copy of the saved link, placed at the slot where group finds that saved link.
	 */
	public void cabinetMoveUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {

		// Remove the current cabinet
		MsgHandler.getHandler().removeCabinet(currCabinet);
		if (currCabinet.hasMirror()) {
			Cabinet mirror = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(mirror);

			if (mirror.hasSymmetry()) {
				Cabinet symmetry = mirror.getSymmetry();
				MsgHandler.getHandler().removeCabinet(symmetry);
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet symmetry = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(symmetry);
			if (symmetry.hasMirror()) {
				Cabinet mirror = symmetry.getMirror();
				MsgHandler.getHandler().removeCabinet(mirror);
			}
		}

		int idx = group.getIndex(currCabinet);
		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		group.getCabinetList().set(idx, cabinet);

		if (savedCabinet.hasMirror()) {
			Cabinet mirror = savedCabinet.getMirror();

			// The list is cleared before every copy, so each getCopyCabinet call starts from an
			// empty saved list.
			int mIdx = group.getIndex(mirror);
			// Clear the saved cabinet list before copying.
			CabinetConfigUtil.clearSavedCabinetList();
			// A copy of the saved mirror.
			Cabinet mCabinet = CabinetConfigUtil.getCopyCabinet(mirror);
			group.getCabinetList().set(mIdx, mCabinet);
			MsgHandler.getHandler().drawCabinet(mCabinet);

			if (mirror.hasSymmetry()) {
				Cabinet symmetry = mirror.getSymmetry();
				int sIdx = group.getIndex(symmetry);
				// Clear the saved cabinet list before copying.
				CabinetConfigUtil.clearSavedCabinetList();
				// A copy of the saved symmetry.
				Cabinet sCabinet = CabinetConfigUtil.getCopyCabinet(symmetry);
				group.getCabinetList().set(sIdx, sCabinet);
				MsgHandler.getHandler().drawCabinet(sCabinet);
			}
		}

		if (savedCabinet.hasSymmetry()) {
			Cabinet symmetry = savedCabinet.getSymmetry();
			int sIdx = group.getIndex(symmetry);
			// Clear the saved cabinet list before copying.
			CabinetConfigUtil.clearSavedCabinetList();
			// A copy of the saved symmetry.
			Cabinet sCabinet = CabinetConfigUtil.getCopyCabinet(symmetry);
			group.getCabinetList().set(sIdx, sCabinet);
			MsgHandler.getHandler().drawCabinet(sCabinet);

			if (symmetry.hasMirror()) {
				Cabinet mirror = symmetry.getMirror();
				int mIdx = group.getIndex(mirror);
				// Clear the saved cabinet list before copying.
				CabinetConfigUtil.clearSavedCabinetList();
				// A copy of the saved mirror.
				Cabinet mCabinet = CabinetConfigUtil.getCopyCabinet(mirror);
				group.getCabinetList().set(mIdx, mCabinet);
				MsgHandler.getHandler().drawCabinet(mCabinet);
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If there is a selected cabinet, let's reselect it.
		Cabinet oldSelectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		CabinetGroup selectedGroup = getSelectedGroup();
		if ((selectedGroup != null) && (oldSelectedCabinet != null) &&
			(selectedGroup.getName().equals(oldSelectedCabinet.getGroupName())))
		{
			Cabinet selectedCabinet = group.getCabinet(oldSelectedCabinet.getName());
			// Only Sub and YArray get a table panel on this path.
			if ( selectedCabinet instanceof Sub ) {
				Sub sub = (Sub)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(sub);
				add(tablePanel,BorderLayout.CENTER);
			} else if ( selectedCabinet instanceof YArray ) {
				YArray yArray = (YArray)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(yArray);
				add(tablePanel,BorderLayout.CENTER);
			}
			JToggleButton cabName;
			JCheckBox cabMirrorX, cabMirrorY, polarity;
			JComboBox cabType;
			JSpinner cabBoxNum,cabMainD,cabmainA;

			cabName = cabinetNameMap.get(selectedCabinet.getName());
			cabType = cabinetTypeMap.get(selectedCabinet.getName());
			cabBoxNum = cabinetBoxNumMap.get(selectedCabinet.getName());
			cabMirrorX = cabinetMirrorXMap.get(selectedCabinet.getName());
			cabMirrorY = cabinetMirrorYMap.get(selectedCabinet.getName());
			cabMainD = cabinetMainDMap.get(selectedCabinet.getName());
			cabmainA = cabinetMainAttMap.get(selectedCabinet.getName());
			polarity = cabinetPolarityMap.get(selectedCabinet.getName());

			// Re-select the cabinet's controls in this panel.
			cabName.setSelected(true);
			cabType.setEnabled(true);
			cabBoxNum.setEnabled(true);
			cabMirrorX.setEnabled(true);
			cabMirrorY.setEnabled(true);
			cabMainD.setEnabled(true);
			cabmainA.setEnabled(true);
			polarity.setEnabled(true);
		}

		Cabinet selectedCabinet = getSelectedCabinet();
		if ((selectedGroup != null) && (selectedCabinet != null))
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedGroup.getName());
		else MsgHandler.getHandler().highlightCabinet("","");
	}

	/**
	 * Mirrors are cleared before the array is flagged and centered, so centering runs on the array
	 * without its mirror links.
	 */
	public void centerSubArrayRedo(SubArray subArray) {
		clearMirrors(subArray);
		subArray.setIsCentered(true);
		centerSubArray(subArray, true);
	}

	/**
	 * Undo/redo of an edit restores savedCabinet in place of currCabinet. Unlike the other two
	 * undo paths, this one removes both chains from group and display and then adds a fresh copy
	 * with its chain, rather than setting list slots by index.
	 */
	public void editCabinetUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {
		// Check if the cabinet names are different.
		if(!savedCabinet.getName().equals(currCabinet.getName())) {
			// De-isolation flags are keyed by group name and then cabinet name. On a rename the
			// flag moves from the old name to the restored one, so it is not left behind under a
			// name that no longer exists. A missing group map or flag means nothing is moved.
			Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(currCabinet.getGroupName());
			String oldName = currCabinet.getName();
			String newCabinetName = savedCabinet.getName();
			// Change the associated de-isolation state, if applicable.
			if (deIsolateMap != null) {
				Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
				if (cabinetDeIsolateVal != null){
					deIsolateMap.remove(oldName);
					deIsolateMap.put(newCabinetName, cabinetDeIsolateVal);
				}
			}
		}

		group.removeCabinet(currCabinet);
		MsgHandler.getHandler().removeCabinet(currCabinet);

		// Remove the current cabinet's mirror, symmetry and symmetry mirror.
		if (currCabinet.hasMirror()) {
			Cabinet m = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			group.removeCabinet(m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				group.removeCabinet(ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
					group.removeCabinet(msm);
				}
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet s = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			group.removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				group.removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
					group.removeCabinet(sms);
				}
			}
		}

		// The saved cabinet and its linked cabinets are removed as well as the current ones, so
		// the copy's chain below is added without duplicates of the saved one.
		group.removeCabinet(savedCabinet);
		MsgHandler.getHandler().removeCabinet(savedCabinet);

		if (savedCabinet.hasMirror()) {
			Cabinet m = savedCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			group.removeCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				group.removeCabinet(ms);

				if (ms.hasMirror())	{
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
					group.removeCabinet(msm);
				}
			}
		}

		if (savedCabinet.hasSymmetry()) {
			Cabinet s = savedCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			group.removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				group.removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
					group.removeCabinet(sms);
				}
			}
		}

		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		// The copy's linked cabinets are taken from the copy, not from savedCabinet, and added to
		// group and drawn along with it.
		group.addCabinet(cabinet);

		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			MsgHandler.getHandler().drawCabinet(m);
			group.addCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().drawCabinet(ms);
				group.addCabinet(ms);

				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().drawCabinet(msm);
					group.addCabinet(msm);
				}
			}
		}

		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			MsgHandler.getHandler().drawCabinet(s);
			group.addCabinet(s);

			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().drawCabinet(sm);
				group.addCabinet(sm);

				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().drawCabinet(sms);
					group.addCabinet(sms);
				}
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If the edited cabinet was selected, select it again
		// under its restored name.
		Cabinet selectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		if (selectedCabinet != null) {
			CabinetGroup selectedGroup = getSelectedGroup();
			if((selectedGroup != null) && (selectedGroup.getName().equals(group.getName()))) {
				String oldName = currCabinet.getName();
				String newCabinetName = savedCabinet.getName();
				// Re-select the cabinet.
				if(selectedCabinet.getName().equals(oldName)) {
					// Get the new cabinet object.
					Cabinet newCabinet = cabinetMap.get(newCabinetName);
					if (newCabinet != null) {
						selectCabinet(newCabinetName);
					}
				}
			}
		}
	}
}
