package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener{

	/**
	 * contains cabinet data
	 */
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
	public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();
	
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	
	/**
	 * Group name to cabinet name to activation state, recorded just before the last isolate.
	 */
	public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String, Boolean>>();
	
	public void isolate(Cabinet cabinet){
		// Only the snapshot from the latest isolate is kept; all earlier per-group maps are
		// emptied and dropped first.
		Iterator<Map.Entry<String, Map<String, Boolean>>> it = groupCabinetDeIsolateMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Map<String, Boolean>> entry = it.next();
			Map<String, Boolean> deIsolateMap = entry.getValue();
			if(deIsolateMap != null){
				deIsolateMap.clear();
			}
		}
		groupCabinetDeIsolateMap.clear();
		
		String cabinetGroupName = cabinet.getGroupName();
		String cabinetName = cabinet.getName();
		//for undo and redo
		String soloCabinetGroupName = cabinetGroupName;
		String soloCabinetName = cabinetName;
		Map<String, Map<String, Boolean>> groupCabinetActivationMap = new HashMap<String, Map<String, Boolean>>();
		List<Object> actionInfo = new ArrayList<Object>();
		actionInfo.add(soloCabinetGroupName);
		actionInfo.add(soloCabinetName);
		actionInfo.add(groupCabinetActivationMap);
		ActionObject aObj = new ActionObject("IsolateCabinet");
		aObj.setActionInfo(actionInfo);
		// The action holds this map by reference, so the states recorded in the loop below are
		// part of the undo entry even though it is queued before they are filled.
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Cabinet");
		
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		Iterator<Map.Entry<String, CabinetGroup>> itCG = cabinetGroupMap.entrySet().iterator();
		while(itCG.hasNext()){
			Map.Entry<String, CabinetGroup> entry = itCG.next();
			CabinetGroup group = entry.getValue();
			//for undo and redo
			Map<String, Boolean> cabinetActivationMap = new HashMap<String, Boolean>();
			groupCabinetActivationMap.put(group.getName(), cabinetActivationMap);
			Map<String, Boolean> deIsolateMap = new HashMap<String, Boolean>();
			groupCabinetDeIsolateMap.put(group.getName(), deIsolateMap);
			List<Cabinet> cabinets = group.getCabinetList();
			for(Cabinet cab : cabinets){
				String cabGroupName = cab.getGroupName();
				String cabName = cab.getName();
				//for undo and redo
				cabinetActivationMap.put(cabName, new Boolean(cab.isActivated()));
				deIsolateMap.put(cabName, new Boolean(cab.isActivated()));
				// A cabinet is kept on only if both its group name and its name match the target;
				// matching on the name alone would leave a same-named cabinet in another group
				// deactivated.
				if((!cabGroupName.equals(cabinetGroupName)) || (!cabName.equals(cabinetName))){
					cab.setActivated(false);
					MsgHandler.getHandler().drawCabinet(cab);
				}
			}
		}
		// The target is turned on even if it was off, and its earlier state is still in both
		// snapshots.
		cabinet.setActivated(true);
		MsgHandler.getHandler().drawCabinet(cabinet);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCabinet != null) {
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
     * Assigns a unique name to a copied cabinet and its linked mirror/symmetry cabinets.
     * Iteratively checks each variant (original, mirror, symmetry and combinations) against
     * the global cabinetMap to avoid name collisions.
     */
    public void setCopyCabinetNewName(CabinetGroup group, Cabinet cabinet){
		String cabinetName = group.getAvailableCabinetName();
		// This must come first, since every linked name below is built from the new name. Example:
		// for "A", the mirror becomes "A_m", or "A_m1", "A_m2"… while that name is already in
		// cabinetMap.
		cabinet.setName(cabinetName);
		if(cabinet.hasMirror()) {
			String mName = cabinet.getName() + "_m";
			int idx = 1;
			// Names are checked only against cabinetMap, so a name picked here is not reserved
			// until addCabinet registers it.
			while(cabinetMap.containsKey(mName)) {
				mName = cabinet.getName() + "_m" + idx;
				idx ++;
			}
			Cabinet m = cabinet.getMirror();
			m.setName(mName);
			
			if (m.hasSymmetry()) {
				String msName = m.getName() + "_s";
				idx = 1;
				while(cabinetMap.containsKey(msName)) {
					msName = m.getName() + "_s" + idx;
					idx ++;
				}
				Cabinet ms = m.getSymmetry();
				ms.setName(msName);
				if (ms.hasMirror()) {
					String msmName = ms.getName() + "_m";
					idx = 1;
					while(cabinetMap.containsKey(msmName)) {
						msmName = ms.getName() + "_m" + idx;
						idx ++;
					}
					Cabinet msm = ms.getMirror();
					msm.setName(msmName);
				}
			}
		}
		
		if (cabinet.hasSymmetry()) {
			String sName = cabinet.getName() + "_s";
			int idx = 1;
			while(cabinetMap.containsKey(sName)) {
				sName = cabinet.getName() + "_s" + idx;
				idx ++;
			}
			Cabinet s = cabinet.getSymmetry();
			s.setName(sName);

			if (s.hasMirror()) {
				String smName = s.getName() + "_m";
				idx = 1;
				while(cabinetMap.containsKey(smName)) {
					smName = s.getName() + "_m" + idx;
					idx ++;
				}
				Cabinet sm = s.getMirror();
				sm.setName(smName);
				
				if (sm.hasSymmetry()) {
					String smsName = sm.getName() + "_s";
					idx = 1;
					while(cabinetMap.containsKey(smsName)) {
						smsName = sm.getName() + "_s" + idx;
						idx ++;
					}
					Cabinet sms = sm.getSymmetry();
					sms.setName(smsName);
				}
			}
		}
	}
	
    /**
     * Adds a cabinet and its linked mirror/symmetry counterparts to the specified group.
     * Registers all variants in cabinetMap; refreshes the group display and selects the
     * cabinet if its group is selected, otherwise draws it and clears the highlight.
     */
	@Override
	public void addCabinet(CabinetGroup group, Cabinet cabinet) {
		String groupName = group.getName();
		String cabinetName = cabinet.getName();
		group.addCabinet(cabinet);
		// cabinetMap is keyed by name alone, so a cabinet with an existing name replaces the
		// earlier entry.
		cabinetMap.put(cabinetName, cabinet);
		if(cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			group.addCabinet(m);
			MsgHandler.getHandler().drawCabinet(m);
			cabinetMap.put(m.getName(), m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				group.addCabinet(ms);
				MsgHandler.getHandler().drawCabinet(ms);
				cabinetMap.put(ms.getName(), ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					group.addCabinet(msm);
					MsgHandler.getHandler().drawCabinet(msm);
					cabinetMap.put(msm.getName(), msm);
				}
			}
		}
		
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			group.addCabinet(s);
			MsgHandler.getHandler().drawCabinet(s);
			cabinetMap.put(s.getName(), s);
			if(s.hasMirror()) {
				Cabinet sm = s.getMirror();
				group.addCabinet(sm);
				MsgHandler.getHandler().drawCabinet(sm);
				cabinetMap.put(sm.getName(), sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					group.addCabinet(sms);
					MsgHandler.getHandler().drawCabinet(sms);
					cabinetMap.put(sms.getName(), sms);
				}
			}
		}
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if(selectedGroup != null && selectedGroup.getName().equals(groupName)){
			//update group info
			displaySelectedGroup();
			//highlight the selected cabinet
			selectCabinet(cabinetName);
		}else{
			// The main cabinet is drawn here only when its group is not the selected one; linked
			// cabinets are always drawn above.
			MsgHandler.getHandler().drawCabinet(cabinet);
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
}
