package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener , CabinetActionListener , ClearAllDataListener , CabinetGroupActionListener{

	/**
	 * Shows the given popup at the pointer position when the release event is the platform's popup
	 * trigger.
	 */
	class ContextMenuListener extends MouseAdapter {

		JPopupMenu cMenu;
		
		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}
		
		public void mouseReleased(MouseEvent e) {
			
			if (e.isPopupTrigger())
				cMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	
	/**
	 * Static, so every panel instance shares one name-to-cabinet map. Renames re-key it so the
	 * names stay unique.
	 */
	public static Map<String,Cabinet> cabinetMap = new HashMap<String,Cabinet>();
	Cabinet renameCabinet = null;
	JRadioButton editFlown;
	
	public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();
	private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
	private Map<String,JSpinner> cabinetBoxNumMap = new HashMap<String,JSpinner>();
	private Map<String,JCheckBox> cabinetMirrorXMap = new HashMap<String,JCheckBox>();
	private Map<String,JCheckBox> cabinetMirrorYMap = new HashMap<String,JCheckBox>();
	private Map<String,JSpinner> cabinetMainDMap = new HashMap<String,JSpinner>();
	private Map<String,JSpinner> cabinetMainAttMap = new HashMap<String,JSpinner>();
	private Map<String,JCheckBox> cabinetPolarityMap = new HashMap<String,JCheckBox>();
	/**
	 * Keyed first by group name, then by cabinet name. Both rename paths move a cabinet's entry to
	 * its new name.
	 */
	public static Map<String,Map<String,Boolean>> groupCabinetDeIsolateMap = new HashMap<String,Map<String,Boolean>>();
	
	public void renameCabinetUndoRedo(Cabinet cabinet,String oldName,String newCabinetName){
		Map<String,Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
		if(deIsolateMap!=null){
			Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
			if(cabinetDeIsolateVal!=null){
				deIsolateMap.remove(oldName);
				deIsolateMap.put(newCabinetName,cabinetDeIsolateVal);
			}
		}
		
		MsgHandler.getHandler().removeCabinet(cabinet);
		cabinet.setName(newCabinetName);
		// Renaming a sub array must run after setName, so the subs inside it pick up the new name.
		if(cabinet instanceof SubArray){ // Renaming a subarray also updates the subs inside it
			SubArray subArray = ((SubArray)cabinet);
			subArray.updateSubArrayName();
		}
		
		// The per-cabinet controls exist only for the selected group. Cabinets in other groups get
		// the model rename and redraw but no control changes.
		CabinetGroup selectedGroup = getSelectedGroup();
		if(selectedGroup!=null && selectedGroup.getName().equals(cabinet.getGroupName())){
			// cabinet in curently selected group. Update the UI here.
			cabinetMap.remove(oldName);
			
			JToggleButton cName = cabinetNameMap.get(oldName);
			JComboBox cType = cabinetTypeMap.get(oldName);
			JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
			JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
			JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
			JSpinner cMainD = cabinetMainDMap.get(oldName);
			JSpinner cMainA = cabinetMainAttMap.get(oldName);
			JCheckBox cPolarity = cabinetPolarityMap.get(oldName);
			
			// Each control's component name embeds the cabinet name after a fixed prefix, so every
			// control and every per-name map must be moved to the new name together.
			cName.removeAll();
			cName.setName("CabinetName:" + newCabinetName); 
			cName.setText(newCabinetName);
			cName.setToolTipText(newCabinetName);
			cName.addActionListener(this);
			
			JPopupMenu contextMenu = new JPopupMenu();
			JMenuItem menuItem1 = new JMenuItem("Rename");
			menuItem1.setName("RenameCabinet:" + newCabinetName);
			menuItem1.addActionListener(this);
			contextMenu.add(menuItem1);
			
			JMenuItem menuItem2 = new JMenuItem("Delete");
			menuItem2.setName("DeleteCabinet:" + newCabinetName);
			menuItem2.addActionListener(this);
			contextMenu.add(menuItem2);

			JMenuItem menuItem3 = new JMenuItem("Cut");
			menuItem3.setName("CutCabinet:" + newCabinetName);
			menuItem3.addActionListener(this);
			contextMenu.add(menuItem3);

			JMenuItem menuItem4 = new JMenuItem("Paste");
			// Paste and De-Isolate carry no cabinet name, so they are left unchanged by the
			// rename.
			menuItem4.setName("PasteCabinet");
			menuItem4.addActionListener(this);
			contextMenu.add(menuItem4);
			
			JMenuItem menuItem5 = new JMenuItem("Isolate");
			menuItem5.setName("IsolateCabinet:" + newCabinetName);
			menuItem5.addActionListener(this);
			contextMenu.add(menuItem5);
			
			JMenuItem menuItem6 = new JMenuItem("De-Isolate");
			menuItem6.setName("DeIsolateMenu");
			menuItem6.addActionListener(this);
			contextMenu.add(menuItem6);
			
			ContextMenuListener contextMenuListener = new ContextMenuListener(contextMenu);
			cName.addMouseListener(contextMenuListener);
			
			cType.setName("CabinetType:" + newCabinetName);
			cBoxNum.setName("NumBoxes:" + newCabinetName);
			cMirrorX.setName("MirrorX:" + newCabinetName);
			cMirrorY.setName("MirrorY:" + newCabinetName);
			cMainD.setName("MainDelay:" + newCabinetName);
			cMainA.setName("MainAtt:" + newCabinetName);
			cPolarity.setName("Polarity:" + newCabinetName);
			cabinetNameMap.remove(oldName);
			cabinetTypeMap.remove(oldName);
			cabinetBoxNumMap.remove(oldName);
			cabinetMirrorXMap.remove(oldName);
			cabinetMirrorYMap.remove(oldName);
			cabinetMainDMap.remove(oldName);
			cabinetMainAttMap.remove(oldName);
			cabinetPolarityMap.remove(oldName);
			cabinetNameMap.put(newCabinetName,cName);
			cabinetTypeMap.put(newCabinetName,cType);
			cabinetBoxNumMap.put(newCabinetName, cBoxNum);
			cabinetMirrorXMap.put(newCabinetName, cMirrorX);
			cabinetMirrorYMap.put(newCabinetName, cMirrorY);
			cabinetMainDMap.put(newCabinetName, cMainD);
			cabinetMainAttMap.put(newCabinetName, cMainA);
			cabinetPolarityMap.put(newCabinetName, cPolarity);
			cabinetMap.put(newCabinetName,cabinet);
			
			
		}
		MsgHandler.getHandler().drawCabinet(cabinet);
		Cabinet selectedCabinet = getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
		}else{
			// Nothing selected. Remove all highlights
			MsgHandler.getHandler().highlightCabinet("","");
		}
		
	}
	
	/**
	 * Renames the cabinet held in renameCabinet. That field must be set, and all eight control
	 * maps must hold an entry under its current name, or a lookup below returns null and the calls
	 * on it throw.
	 */
	public void renameCabinet(String newCabinetName) {
		String oldName = renameCabinet.getName();
		// The de-isolate flag is re-keyed in its group before the name changes, since it is looked
		// up by the old name.
		Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(renameCabinet.getGroupName());
		if(deIsolateMap!=null){
			Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
			if(cabinetDeIsolateVal!=null){
				deIsolateMap.remove(oldName);
				deIsolateMap.put(newCabinetName,cabinetDeIsolateVal);
			}
		}
		// This runs while the cabinet still has its old name, before setName below.
		MsgHandler.getHandler().removeCabinet(renameCabinet);
		
		cabinetMap.remove(oldName);
		
		JToggleButton cName = cabinetNameMap.get(oldName);
		JComboBox cType = cabinetTypeMap.get(oldName);
		JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
		JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
		JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
		JSpinner cMainD = cabinetMainDMap.get(oldName);
		JSpinner cMainA = cabinetMainAttMap.get(oldName);
		JCheckBox cPolarity = cabinetPolarityMap.get(oldName);
		
		// Controls are looked up by the old name first, because the maps still key on it until the
		// re-keying below.
		renameCabinet.setName(newCabinetName);
		if(renameCabinet instanceof SubArray){ // Renaming a subarray also updates the subs inside it
			SubArray subArray = ((SubArray)renameCabinet);
			subArray.updateSubArrayName();
		}
		
		cName.removeAll();
		cName.setName("CabinetName:" + newCabinetName); 
		cName.setText(newCabinetName);
		cName.setToolTipText(newCabinetName);
		cName.addActionListener(this);
		
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Rename");
		menuItem1.setName("RenameCabinet:" + newCabinetName);
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		
		JMenuItem menuItem2 = new JMenuItem("Delete");
		menuItem2.setName("DeleteCabinet:" + newCabinetName);
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);

		JMenuItem menuItem3 = new JMenuItem("Cut");
		menuItem3.setName("CutCabinet:" + newCabinetName);
		menuItem3.addActionListener(this);
		contextMenu.add(menuItem3);

		JMenuItem menuItem4 = new JMenuItem("Paste");
		menuItem4.setName("PasteCabinet");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);
		
		JMenuItem menuItem5 = new JMenuItem("Isolate");
		menuItem5.setName("IsolateCabinet:" + newCabinetName);
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		
		JMenuItem menuItem6 = new JMenuItem("De-Isolate");
		menuItem6.setName("DeIsolateMenu");
		menuItem6.addActionListener(this);
		contextMenu.add(menuItem6);
		
		ContextMenuListener contextMenuListener = new ContextMenuListener(contextMenu);
		cName.addMouseListener(contextMenuListener);
		
		cType.setName("CabinetType:" + newCabinetName);
		cBoxNum.setName("NumBoxes:" + newCabinetName);
		cMirrorX.setName("MirrorX:" + newCabinetName);
		cMirrorY.setName("MirrorY:" + newCabinetName);
		cMainD.setName("MainDelay:" + newCabinetName);
		cMainA.setName("MainAtt:" + newCabinetName);
		cPolarity.setName("Polarity:" + newCabinetName);
		cabinetNameMap.remove(oldName);
		cabinetTypeMap.remove(oldName);
		cabinetBoxNumMap.remove(oldName);
		cabinetMirrorXMap.remove(oldName);
		cabinetMirrorYMap.remove(oldName);
		cabinetMainDMap.remove(oldName);
		cabinetMainAttMap.remove(oldName);
		cabinetPolarityMap.remove(oldName);
		cabinetNameMap.put(newCabinetName,cName);
		cabinetTypeMap.put(newCabinetName,cType);
		cabinetBoxNumMap.put(newCabinetName, cBoxNum);
		cabinetMirrorXMap.put(newCabinetName, cMirrorX);
		cabinetMirrorYMap.put(newCabinetName, cMirrorY);
		cabinetMainDMap.put(newCabinetName, cMainD);
		cabinetMainAttMap.put(newCabinetName, cMainA);
		cabinetPolarityMap.put(newCabinetName, cPolarity);
		cabinetMap.put(newCabinetName,renameCabinet);
		
		MsgHandler.getHandler().drawCabinet(renameCabinet);
		Cabinet selectedCabinet = getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
		}else{
			// Nothing selected. Remove all highlights
			MsgHandler.getHandler().highlightCabinet("","");
		}
		
	}
	
	/**
	 * Returns true only when the flown edit mode is selected, the cabinet's installation type is
	 * "Stack" (case-insensitive), and one of its boxes has type "A 218" (case-insensitive).
	 * Cabinet types other than YArray, Sub and SubArray always give false.
	 */
	public boolean hasA218forFlown(Cabinet cabinet) {
		boolean hasA218 = false;
		String installationType = cabinet.getInstallationType();
		if (editFlown.isSelected() && installationType.equalsIgnoreCase("Stack")) {
			if(cabinet instanceof YArray){
				YArray yArray = (YArray)cabinet;
				ArrayList<Box> bArray = yArray.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}else if(cabinet instanceof Sub){
				Sub sub = (Sub)cabinet;
				ArrayList<Box> bArray = sub.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}else if(cabinet instanceof SubArray){
				// For a sub array, only the boxes of its selected sub are checked.
				SubArray subArray = (SubArray)cabinet;
				Sub sub = subArray.getSelectedSub();
				ArrayList<Box> bArray = sub.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}

		}		
		return hasA218;
	}
	
}
