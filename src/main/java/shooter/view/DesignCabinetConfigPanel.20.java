package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Represents the Cabinet Configuration Panel
 */

public class DesignCabinetConfigPanel extends JPanel 
                                      implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener
{
	// Map for tracking of CabinetGroups
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
	// Maps to track swap dependency between mirror cabinets and symmetry cabinet.
	private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();;
	private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();;
	// List to hold state for Ctrl-Z
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	// Map to store cabinet isolation settings prior to a de-isolate command
	public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String, Boolean>>();
	
	/**
	 * Refresh the Config Directory and the Cabinet Configuration panel.
	 */
	public void refreshCabPanel() {
		// Refresh the cabinet panel
		Cabinet cabinet = getSelectedCabinet();
		// The coordinate fields are refreshed only when a cabinet is selected. Otherwise empty
		// names are passed to highlightCabinet.
		if(cabinet != null) {
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			MsgHandler.getHandler().refreshCabinetXCoord();
			MsgHandler.getHandler().refreshCabinetYCoord();
			MsgHandler.getHandler().refreshCabinetZCoord();			
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * Only the checkbox of the currently selected group is updated. The lookup is by cabinet name
	 * only, and a name with no checkbox in cabinetMirrorXMap yields null here.
	 */
	public void refreshMirrorX(Cabinet cabinet)
	{
		// Ensure that the user has a cabinet group panel selected before updating.
		CabinetGroup cabinetGroup = getSelectedGroup();
		String cabinetGroupName = cabinet.getGroupName();
		if(cabinetGroup != null && cabinetGroup.getName().equals(cabinetGroupName))
		{
			JCheckBox mirrorX =	(JCheckBox)cabinetMirrorXMap.get(cabinet.getName());
			mirrorX.setSelected(cabinet.hasMirror());
			SwingUtilities.updateComponentTreeUI(mirrorX);
		}
	}

	/**
	 * Same rule as refreshMirrorX, using the symmetry flag and cabinetMirrorYMap.
	 */
	public void refreshMirrorY(Cabinet cabinet)
	{
		// Ensure that the user has a cabinet group panel selected before updating.
		CabinetGroup cabinetGroup = getSelectedGroup();
		String cabinetGroupName = cabinet.getGroupName();
		
		if(cabinetGroup != null && cabinetGroup.getName().equals(cabinetGroupName))
		{
			JCheckBox mirrorY = (JCheckBox)cabinetMirrorYMap.get(cabinet.getName());
			mirrorY.setSelected(cabinet.hasSymmetry());
			SwingUtilities.updateComponentTreeUI(mirrorY);
		}
	}
	
	/**
	 * Re-links the mirror and symmetry pairs in both directions before moving. The partner always
	 * gets the opposite isMirror or isSymmetry flag, so exactly one side of each pair is marked as
	 * the copy. The partner names must exist in this cabinet's group.
	 */
	public void cabMoveByRotateByUndo(
			Cabinet cabinet, 
			ReferenceLocation savedRL,
			boolean hasMirror, boolean isMirror, String mirrorCabinetName, 
			boolean hasSymmetry, boolean isSymmetry, String symmetryCabinetName 
			)
	{
		if(hasMirror)
		{
			cabinet.setHasMirror(true);
			cabinet.setIsMirror(isMirror);
			
			CabinetGroup cabinetGroup = (CabinetGroup)cabinetGroupMap.get(cabinet.getGroupName());
			Cabinet mirror = cabinetGroup.getCabinet(mirrorCabinetName);
			
			cabinet.setMirror(mirror);
			mirror.setMirror(cabinet);
			mirror.setHasMirror(true);
			// The opposite flag keeps the pair asymmetric. If both sides were set to the same
			// value, the pair would read as two originals or two copies.
			mirror.setIsMirror(!isMirror);
			
			refreshMirrorX(cabinet);
			refreshMirrorX(mirror);
		}
		
		if(hasSymmetry)
		{
			cabinet.setHasSymmetry(true);
			cabinet.setIsSymmetry(isSymmetry);
			
			CabinetGroup cabinetGroup = (CabinetGroup)cabinetGroupMap.get(cabinet.getGroupName());
			Cabinet symmetry = cabinetGroup.getCabinet(symmetryCabinetName);
			
			cabinet.setSymmetry(symmetry);
			symmetry.setSymmetry(cabinet);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(!isSymmetry);
			
			refreshMirrorY(cabinet);
			refreshMirrorY(symmetry);
		}
		
		if(cabinet instanceof SubArray)
		{
			SubArray subArray = (SubArray)cabinet;
			// The first sub is the anchor, so the sub list must not be empty. The whole array is
			// shifted by the anchor's distance to savedRL.
			Sub s = (Sub)subArray.getSubList().get(0);
			ReferenceLocation selRL = s.getReferenceLocation();

			// Determine offset of selected subarray sub from current
			// reference location
			double offsetX = savedRL.getX() - selRL.getX();
			double offsetY = savedRL.getY() - selRL.getY();
			double offsetZ = savedRL.getZ() - selRL.getZ();

			// Every sub in the first getNumColumns() positions gets the same offset, so the array
			// moves rigidly. For example, with savedRL.X = 5 and the anchor at X = 2, the offset
			// is 3, so a sub at X = 4 moves to 7.
			for (int i=0; i < subArray.getNumColumns(); i++)
			{
				s = (Sub)subArray.getSubList().get(i);
				ReferenceLocation rl = s.getReferenceLocation();
				Double X = new Double(offsetX + rl.getX().doubleValue());
				Double Y = new Double(offsetY + rl.getY().doubleValue());
				Double Z = new Double(offsetZ + rl.getZ().doubleValue());
				CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
				CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
				CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			}
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(subArray);

		} else if (cabinet instanceof Sub)
		{
			// A single sub has no anchor offset and is placed directly at savedRL.
			Sub s = (Sub)cabinet;
			
			Double X = new Double(savedRL.getX().doubleValue());
			Double Y = new Double(savedRL.getY().doubleValue());
			Double Z = new Double(savedRL.getZ().doubleValue());
			CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(s);
		} else if (cabinet instanceof YArray 
				|| cabinet instanceof Point)
		{
			// This writes into the cabinet's own ReferenceLocation object rather than replacing
			// it.
			ReferenceLocation rl = cabinet.getReferenceLocation();
			
			Double xCoord = new Double(savedRL.getX().doubleValue());
			Double yCoord = new Double(savedRL.getY().doubleValue());
			Double zCoord = new Double(savedRL.getZ().doubleValue());	
			rl.setX(xCoord);
			rl.setY(yCoord);
			rl.setZ(zCoord);
			
			// The derived geometry is recomputed only after all three coordinates are written, so
			// it reflects the restored location before the redraw below.
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	/**
	 * Unlike the undo path, this does not re-link mirror or symmetry partners. The pairing is
	 * cleared before the cabinet is moved.
	 */
	public void cabMoveByRotateByRedo(Cabinet cabinet, ReferenceLocation savedRL)
	{
		clearMirrors(cabinet);
		
		if(cabinet instanceof SubArray)
		{
			SubArray subArray = (SubArray)cabinet;
			Sub s = (Sub)subArray.getSubList().get(0);
			ReferenceLocation selRL = s.getReferenceLocation();

			// Determine offset of selected subarray sub from current
			// reference location
			double offsetX = savedRL.getX() - selRL.getX();
			double offsetY = savedRL.getY() - selRL.getY();
			double offsetZ = savedRL.getZ() - selRL.getZ();

			for (int i=0; i < subArray.getNumColumns(); i++)
			{
				s = (Sub)subArray.getSubList().get(i);
				ReferenceLocation rl = s.getReferenceLocation();
				Double X = new Double(offsetX + rl.getX().doubleValue());
				Double Y = new Double(offsetY + rl.getY().doubleValue());
				Double Z = new Double(offsetZ + rl.getZ().doubleValue());
				CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
				CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
				CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			}
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(subArray);

		} else if (cabinet instanceof Sub)
		{
			Sub s = (Sub)cabinet;
			
			Double X = new Double(savedRL.getX().doubleValue());
			Double Y = new Double(savedRL.getY().doubleValue());
			Double Z = new Double(savedRL.getZ().doubleValue());
			CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(s);
		} else if (cabinet instanceof YArray 
				|| cabinet instanceof Point)
		{
			ReferenceLocation rl = cabinet.getReferenceLocation();
			
			Double xCoord = new Double(savedRL.getX().doubleValue());
			Double yCoord = new Double(savedRL.getY().doubleValue());
			Double zCoord = new Double(savedRL.getZ().doubleValue());	
			rl.setX(xCoord);
			rl.setY(yCoord);
			rl.setZ(zCoord);
			
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}
	
	/**
	 * The named cabinet must exist in some group. If nothing matches, soloCabinet is still null
	 * when it is activated below.
	 */
	public void redoIsolate(String cabinetGroupName, String cabinetName)
	{
		Cabinet soloCabinet = null;
		// Deactivate all cabinets except the isolated one
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		Iterator itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext())
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 
				String cg = cabinet.getGroupName();
				String cn = cabinet.getName();
				// The match needs both the group name and the cabinet name, because the same
				// cabinet name can appear in more than one group. Every other cabinet in every
				// group is deactivated.
				if (cg.equals(cabinetGroupName) && cn.equals(cabinetName))
				{
					soloCabinet = cabinet;
				} else
				{
					cabinet.setActivated(false);
					// Repaint the cabinet
					MsgHandler.getHandler().drawCabinet(cabinet);
				}
			}
		}
		// The isolated cabinet is activated even if it was inactive before the isolate.
		soloCabinet.setActivated(true);
		MsgHandler.getHandler().drawCabinet(soloCabinet);
		
		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * Redo de-isolation of all cabinet configurations.
	 */
	public void redoDeIsolate() 
	{		
		// Activate isolated cabinets
		Iterator itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext()) 
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetDeIsolateMap.get(cabinetGroup.getName());
			if(cabinetActivationMap == null) {
				continue;
			}
			
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = (Boolean)cabinetActivationMap.get(cabinetName);
				 
				 // Check to make sure all saved cabinet names exist for this group
				 if(cabinetActivation == null) {
					 continue;
				 }
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		}
		
		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * Undo de-isolation of all cabinet configurations.
	 * @param groupCabinetActivationMap the view configuration prior to de-isolation.
	 */
	public void undoDeIsolate(Map<String, Map<String, Boolean>> groupCabinetActivationMap) 
	{
		 // Activate cabinets from the map
		 Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		 Iterator itr = cabinetGroupMap.entrySet().iterator();
		 while(itr.hasNext())
		 {
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetActivationMap.get(cabinetGroup.getName());
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = (Boolean)cabinetActivationMap.get(cabinetName);
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		 }
		 
		 // Refresh the config directory and cabinet panel.
		 Cabinet cabinet = getSelectedCabinet();
		 if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * De-isolate all cabinet configurations.
	 */
	public void deIsolate() {
		// Save cabinet configuration in Ctrl-Z queue
		Map<String, Map<String, Boolean>> groupCabinetActivationMap = new HashMap<String, Map<String, Boolean>>();
		// The map is queued while still empty and filled in the loop below. The queued entry holds
		// the snapshot only if it keeps this same map object.
		Object actionInfo = groupCabinetActivationMap;
		ActionObject aObj = new ActionObject("DeIsolateCabinet");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);
        
        // Add the command to the command line message
     	DesignPanelDisplayUtil.addCLMsg("De-isolate Cabinet");
		
        // Save the current cabinet view configuration
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        // The snapshot must be taken before the restore loop below, so that undo returns to the
        // pre-de-isolate state. Cabinets with duplicate names in one group keep only the last
        // one's value.
        Iterator itr = cabinetGroupMap.entrySet().iterator();
        while(itr.hasNext())
        {
           Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
           CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
           Map<String, Boolean> cabinetActivationMap = new HashMap<String, Boolean>();
           groupCabinetActivationMap.put(cabinetGroup.getName(), cabinetActivationMap);
           java.util.List cabinetList = cabinetGroup.getCabinetList();
           for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
           {
        	   Cabinet cabinet =(Cabinet)itr2.next();
        	   String cabinetName = cabinet.getName();	                
        	   cabinetActivationMap.put(cabinetName, new Boolean(cabinet.isActivated()));
           }
        }
		
        // Activate isolated cabinets
		itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext()) 
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetDeIsolateMap.get(cabinetGroup.getName());
			if(cabinetActivationMap == null) {
				continue;
			}
			
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = (Boolean)cabinetActivationMap.get(cabinetName);
				 
				 // Check to make sure all saved cabinet names exist for this group
				 if(cabinetActivation == null) {
					 continue;
				 }
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		}

		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		// When nothing is selected, empty names are passed to highlightCabinet.
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * Undo the isolation of a cabinet, with view set according to
	 * the provided map.
	 * @param groupCabinetActivationMap the map of cabinet activation states.
	 */
	public void undoIsolate(Map<String, Map<String, Boolean>> groupCabinetActivationMap) 
	{
		 // Activate cabinets from the map
		 Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		 Iterator itr = cabinetGroupMap.entrySet().iterator();
		 while(itr.hasNext())
		 {
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = (CabinetGroup)me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetActivationMap.get(cabinetGroup.getName());
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = (Boolean)cabinetActivationMap.get(cabinetName);
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		 }
		 
		 // Refresh the config directory and cabinet panel.
		 Cabinet cabinet = getSelectedCabinet();
		 if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
	
	/**
	 * Rotate a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to rotate.
	 */
	public void rotateCabinetContextMenu(Cabinet cabinet) {    	        
        // Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			// Only the first entry gets the "Cabinet: " prefix, and every entry ends with ", ".
 			// For example, selections (A,1) and (B,2) give "Cabinet: A-1, B-2, ".
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Cabinet Selection: " + inputStr);
 		// This flag makes the next command line input be read as the rotation point.
 		DesignPanelDisplay.clRotateByPointMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}
	    
	/**
	 * Copy a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to copy.
	 */
	public void copyCabinetContextMenu(Cabinet cabinet) {
		// Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Cabinet Selection: " + inputStr);
 		// This flag makes the next command line input be read as the first point of the copy.
 		DesignPanelDisplay.clCopyByFromMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}
	
	/**
	 * Move a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to move.
	 */
	public void moveCabinetByContextMenu(Cabinet cabinet) {
		// Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Move Cabinet By Selection: " + inputStr);
 		// This flag makes the next command line input be read as the first point of the move.
 		DesignPanelDisplay.clMoveByFromMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}
	
}
