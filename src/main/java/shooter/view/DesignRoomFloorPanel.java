package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.FloorLinkUtil;
import shooter.model.RefAxis;
import shooter.model.Surface;

/**
 * Raw JComboBox, Iterator and Map.Entry types are used throughout, and the de-isolate map values
 * are cast unchecked in clearAllData.
 */
@SuppressWarnings("unchecked")
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener,
		ClearAllDataListener {
	/**
	 * Opens the popup only from mouseReleased. It shows where the platform reports the popup
	 * trigger on release.
	 */
	class ContextMenuListener extends MouseAdapter
	{
		JPopupMenu cMenu = null;


		ContextMenuListener(JPopupMenu popupMenu)
		{
			cMenu = popupMenu;
		}


		public void mouseReleased(MouseEvent e)
		{
			if(e.isPopupTrigger() == true)
			{
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


	// Floor Panel
	public static JComboBox nameSelectCombo = null;
	private String[] floorNames = { "" };

	public JDialog editFloorDialog = null;
	Floor editFloor = null;
	JTextField editFloorName = null;
	private JComboBox editFloorRefAxisCombo = null;
	private JComboBox editAvailableColors = null;
	private JTextField editColorBox = null;
	private Color3f editFloorColor = null;
	private JRadioButton editInitSitting = null;
	private JRadioButton editInitStanding = null;
	private JRadioButton editSeating = null;
	private JRadioButton editStanding = null;
	private JCheckBox editInitActivate = null;
	private JRadioButton editActivate = null;
	private JRadioButton editDeActivate = null;
	public JDialog editSurfaceDialog = null;
	JTextField editSurfaceName = null;
	public JDialog renameSurfaceDialog = null;
	JTextField renameSurfaceName = null;
	Surface renameSurface = null;
	public JDialog addNewFloorDialog = null;
	JTextField addNewFloorName = null;
	private JComboBox addNewFloorRefAxisCombo = null;
	private JComboBox newAvailableColors = null;
	private JTextField addNewFloorColorBox = null;
	private Color3f newFloorColor = null;
	private JRadioButton newSeating = null;
	private JRadioButton newStanding = null;
	private JCheckBox newActivate = null;

	Border originalBorder = null;
	/**
	 * These maps are static, so every instance of this panel shares them. clearAllData empties
	 * them all.
	 */
	public static Map<String,Floor> floorMap = new HashMap<String,Floor>();
	
	//Surface Panel
	public DesignRoomSurfacePanel surfacePanel = null;
	
	private JPanel surfaceListOuterPanel = new JPanel(new BorderLayout());
	private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
	
	@Override
	public void clearAllData() {
		// Each floor's inner de-isolate map is emptied before the outer map is cleared.
		Iterator it = floorSurfaceDeIsolateMap.entrySet().iterator(); 
	    while (it.hasNext()) { 
	    	Map.Entry entry = (Map.Entry)it.next(); 
	    	Map<Integer,Boolean> deIsolateMap = (Map<Integer,Boolean>) entry.getValue();
	    	if (deIsolateMap != null) {
	    		deIsolateMap.clear();
	    	}
	    }		
		floorSurfaceDeIsolateMap.clear();
		floorMap.clear();
		floorSurfacesMap.clear();
		selectedSurfaceMap.clear();
		selectedSurface = null;
		// The item listener is detached while items are removed and re-added, so itemStateChanged
		// does not run against half-cleared data.
		nameSelectCombo.removeItemListener(this);
		nameSelectCombo.removeAllItems();
		// The empty entry keeps the combo from being empty, because getSelectedFloorName calls
		// toString() on the selected item.
		nameSelectCombo.addItem("");
		// The listener is re-attached before setSelectedIndex(0), so any change event from that
		// call reaches this panel.
		nameSelectCombo.addItemListener(this);
		nameSelectCombo.setSelectedIndex(0);
		CutPasteHandler.cuttedSurfaceFloorName = "";
		CutPasteHandler.cuttedSurfaceID = "";
		CutPasteHandler.cuttedSurfaceFloorNameList.clear();
		CutPasteHandler.cuttedSurfaceIDList.clear();
		clearSurfaceListPanel();
		clearSurfacePanel();
	}

	private GridBagConstraints globalCons = new GridBagConstraints();
	
	public static Map<String,Map<Integer,Surface>> floorSurfacesMap = new HashMap<String,Map<Integer,Surface>>();
	public static Map<String,Surface> selectedSurfaceMap = new HashMap<String,Surface>();
	public Map<Integer,JToggleButton> labelMap = new HashMap<Integer,JToggleButton>();
	public Map<Integer,JComboBox> typeMap = new HashMap<Integer,JComboBox>();
	public Map<Integer,JCheckBox> mirrorMap = new HashMap<Integer,JCheckBox>();
	public Map<Integer,JCheckBox> symmetryMap = new HashMap<Integer,JCheckBox>();
	public Map<Integer,JCheckBox> centerXMap = new HashMap<Integer,JCheckBox>();
	public Map<Integer,JCheckBox> centerYMap = new HashMap<Integer,JCheckBox>();
	public Map<Integer,JCheckBox> seatMap = new HashMap<Integer,JCheckBox>();
	public Map<Integer,JCheckBox> activateMap = new HashMap<Integer,JCheckBox>();
	public static Surface selectedSurface = null;
	public static Surface newSelectedSurface = null;
	
	JPanel surfaceOuterPanel = new JPanel(new BorderLayout());

	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>();
	
	// Buttons
	Dimension iconButtonSize = new Dimension(23, 21);
	int boxHeight = 21;
// Right click menu of the floor/surface panel
	JPopupMenu.Separator separator1 = new JPopupMenu.Separator();
	JMenuItem addFloorMenu = new JMenuItem("Add Floor");
	JMenuItem editFloorMenu = new JMenuItem("Edit Floor");
	JMenuItem deleteFloorMenu = new JMenuItem("Delete Floor");
	JPopupMenu.Separator separator2 = new JPopupMenu.Separator();
	JMenuItem addSurfaceMenu = new JMenuItem("Add Surface");
	JMenuItem editSurfaceMenu = new JMenuItem("Edit Surface");
	JMenuItem deleteSurfaceMenu = new JMenuItem("Delete Surface(s)");
	JMenuItem cutMarkedSurfacesMenu = new JMenuItem("Cut Marked Surfaces");
	JPopupMenu.Separator separator3 = new JPopupMenu.Separator();
	JMenuItem activateSurfaceMenu = new JMenuItem("Activate Surface");
	JMenuItem deactivateSurfaceMenu = new JMenuItem("Deactivate Surface");
	JMenuItem activateMarkedSurfacesMenu = new JMenuItem("Activate Marked Surfaces");
	JMenuItem deactivateMarkedSurfacesMenu = new JMenuItem("Deactivate Marked Surfaces");
	JMenuItem isolateMenu = new JMenuItem("Isolate");
	JMenuItem deIsolateMenu = new JMenuItem("De-Isolate");
	public static Map<String,Map<Integer,Boolean>> floorSurfaceDeIsolateMap = new HashMap<String,Map<Integer,Boolean>>();
	JPopupMenu.Separator separator4 = new JPopupMenu.Separator();
	JMenuItem moveSurfaceByMenu = new JMenuItem("Move Surface By");
	JMenuItem copySurfaceMenu = new JMenuItem("Copy Surface");
	JMenuItem rotateSurfaceMenu = new JMenuItem("Rotate Surface");
	public JDialog surfaceMoveDlg = null;
	JCheckBox surfaceMoveV0 = new JCheckBox("V0");
	JCheckBox surfaceMoveV1 = new JCheckBox("V1");
	JCheckBox surfaceMoveV2 = new JCheckBox("V2");
	JCheckBox surfaceMoveV3 = new JCheckBox("V3");
	JCheckBox surfaceMoveCenter = new JCheckBox("Center (Reference Point)");
	JCheckBox surfaceMovePoint1 = new JCheckBox("Point 1 (Reference Point)");
	int checkBoxWidth = 22;
	int checkBoxHeight = 22;

	public boolean userDialogProcessing = false;
	
	/**
	 * Constructor.
	 */
	public DesignRoomFloorPanel() {
		setLayout(new BorderLayout());

		// A throwaway JToggleButton supplies the current look-and-feel's default toggle border.
		JToggleButton borderTemplate = new JToggleButton();
		originalBorder = borderTemplate.getBorder();

		// Floor and surface panels
		initSurfaceListPanel();
		add(surfaceListOuterPanel, BorderLayout.WEST);
		
		// Popup menu and its listeners
		addFloorMenu.setName("AddFloorMenu");
		addFloorMenu.addActionListener(this);
		editFloorMenu.setName("EditFloorMenu");
		editFloorMenu.addActionListener(this);
		deleteFloorMenu.setName("DeleteFloorMenu");
		deleteFloorMenu.addActionListener(this);
		addSurfaceMenu.setName("AddSurfaceMenu");
		addSurfaceMenu.addActionListener(this);
		editSurfaceMenu.setName("EditSurfaceMenu");
		editSurfaceMenu.addActionListener(this);
		deleteSurfaceMenu.setName("DeleteSurfaceMenu");
		deleteSurfaceMenu.addActionListener(this);
		cutMarkedSurfacesMenu.setName("CutMarkedSurfacesMenu");
		cutMarkedSurfacesMenu.addActionListener(this);
		activateSurfaceMenu.setName("ActivateSurfaceMenu");
		activateSurfaceMenu.addActionListener(this);
		deactivateSurfaceMenu.setName("DeactivateSurfaceMenu");
		deactivateSurfaceMenu.addActionListener(this);
		activateMarkedSurfacesMenu.setName("ActivateMarkedSurfacesMenu");
		activateMarkedSurfacesMenu.addActionListener(this);
		deactivateMarkedSurfacesMenu.setName("DeactivateMarkedSurfacesMenu");
		deactivateMarkedSurfacesMenu.addActionListener(this);
		isolateMenu.setName("IsolateMenu");
		isolateMenu.addActionListener(this);
		deIsolateMenu.setName("DeIsolateMenu");
		deIsolateMenu.addActionListener(this);
		moveSurfaceByMenu.setName("MoveSurfaceByMenu");
		moveSurfaceByMenu.addActionListener(this);
		copySurfaceMenu.setName("CopySurfaceMenu");
		copySurfaceMenu.addActionListener(this);
		rotateSurfaceMenu.setName("RotateSurfaceMenu");
		rotateSurfaceMenu.addActionListener(this);

		// Registers with the shared MsgHandler for floor-load and clear-all notifications.
		MsgHandler.getHandler().addLoadFloorListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		
		try{
			surfaceMoveV0.setOpaque(false);
			surfaceMoveV1.setOpaque(false);
			surfaceMoveV2.setOpaque(false);
			surfaceMoveV3.setOpaque(false);
			surfaceMoveCenter.setOpaque(false);
			surfaceMovePoint1.setOpaque(false);		
		}catch(Exception e){
		}		
	}

	/**
	 * surfaceListPanel sits at the NORTH of a wrapper, so its rows stack at the top instead of
	 * stretching. The wrapper receives the right clicks for pasting, including on the empty area
	 * below the rows.
	 */
	public void initSurfaceListPanel() {
		surfaceListPanel.setOpaque(false);
		JPanel anotherLayer = new JPanel(new BorderLayout());
		anotherLayer.setOpaque(false);
		anotherLayer.add(surfaceListPanel, BorderLayout.NORTH);
		surfaceListOuterPanel.setOpaque(false);
		surfaceListOuterPanel.add(getNorthPanel(), BorderLayout.NORTH);
		surfaceListOuterPanel.add(anotherLayer, BorderLayout.CENTER);
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem4 = new JMenuItem("Paste Surface");
		menuItem4.setName("PasteSurface");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);
		JMenuItem menuItem5 = new JMenuItem("Paste Marked Surfaces");
		menuItem5.setName("PasteMarkedSurfaces");
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		anotherLayer.addMouseListener(listener);
		// globalCons starts at the grid origin, centred with no insets, for the first row.
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0, 0, 0, 0);
	}
	
	/**
	 * Adds rows in the floor's surface-list order. selectedFloor must not be null.
	 */
	public void populateSurfaceListPanel(Floor selectedFloor) {	
		List<Surface> surfaceList = selectedFloor.getSurfaceList();
		for (int i = 0; i < surfaceList.size(); i++) {
			Surface surface = (Surface) surfaceList.get(i);
			addSurfaceToListPanel(surface);
		}
	}
		
	/**
	 * Removes the links of every surface on the floor.
	 */
	public void removeLinks(Floor floor) {
		List<Surface> surfaceList = floor.getSurfaceList();		
		for (Surface surface : surfaceList) {
			removeLinks(surface);
		}
	}
	
	
	/**
	 * Clears every link key a surface can hold: V0 to V3, L, R, CL1 to CL6 and CR1 to CR6.
	 */
	public void removeLinks(Surface surface) {
		LinkUtil.removeLink(surface, "V0");
		LinkUtil.removeLink(surface, "V1");
		LinkUtil.removeLink(surface, "V2");
		LinkUtil.removeLink(surface, "V3");
		LinkUtil.removeLink(surface, "L");
		LinkUtil.removeLink(surface, "R");
		LinkUtil.removeLink(surface, "CL1");
		LinkUtil.removeLink(surface, "CL2");
		LinkUtil.removeLink(surface, "CL3");
		LinkUtil.removeLink(surface, "CL4");
		LinkUtil.removeLink(surface, "CL5");
		LinkUtil.removeLink(surface, "CL6");
		LinkUtil.removeLink(surface, "CR1");
		LinkUtil.removeLink(surface, "CR2");
		LinkUtil.removeLink(surface, "CR3");
		LinkUtil.removeLink(surface, "CR4");
		LinkUtil.removeLink(surface, "CR5");
		LinkUtil.removeLink(surface, "CR6");	
	}
			
	/**
	 * Precondition: the shared combo exists and has a selected item, otherwise this throws
	 * NullPointerException.
	 */
	public static String getSelectedFloorName() {
		String selectedFloorName = nameSelectCombo
				.getSelectedItem().toString();
		return selectedFloorName;
	}

	/**
	 * Rebuilds the list only when newSelectedSurface belongs to the floor being shown. If it is on
	 * another floor, nothing is refreshed.
	 */
	public void refreshFloorPanel(){
		if(newSelectedSurface != null){
			String floorName = newSelectedSurface.getFloorName();
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null && selectedFloorName.equals(floorName)){
				Floor floor = floorMap.get(floorName);
				clearSurfaceListPanel();
				clearSurfacePanel();
				populateSurfaceListPanel(floor);
				selectSurface(newSelectedSurface.getID().toString());			
			}				
		}else{
			refreshSurfacePanel(null);
		}
		
	}
	
	/**
	 * Puts a copy of savedSurface where currentSurface was. The old surface's links and
	 * mirror/symmetry pairings are cut first so no partner keeps pointing at the removed object.
	 * Nothing is redrawn here. newSelectedSurface is set so refreshFloorPanel can reselect the
	 * copy.
	 */
	public void restoreSurface(Floor floor, Surface savedSurface, Surface currentSurface) {		
		//Remove links from the current surface
		removeLinks(currentSurface);
		// Make sure current surface is not linked to other surfaces
		clearMirror(currentSurface);
		clearSymmetry(currentSurface);
		//Remove the existing surface and create a copy of the saved surface
		String floorName = floor.getName();
		// The floor must already have an entry in floorSurfacesMap.
		Map<Integer, Surface> surfaceMap = floorSurfacesMap
				.get(floorName);
		surfaceMap.remove(currentSurface.getID());
		MsgHandler.getHandler().removeSurface(currentSurface, false);
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface newSurface = DesignRoomFloorUtil
				.getCopySurface(savedSurface);
		floor.replaceSurface(currentSurface, newSurface);
		// The copy is stored under its own ID. Later code compares it to the old surface by ID.
		surfaceMap.put(newSurface.getID(), newSurface);
		
		// A pairing is restored only if the partner is still on the floor and currently unpaired.
		// The copy keeps savedSurface's isMirror role and the partner gets the opposite one.
		if(savedSurface.hasMirror()&&(savedSurface.getMirror()!=null)){
			Integer mirrorID = savedSurface.getMirror().getID();
			Surface mirror = floor.getSurface(mirrorID);
			if (mirror != null && (!mirror.hasMirror())){
				boolean isMirror = savedSurface.isMirror();
				mirror.setHasMirror(true);
				mirror.setIsMirror(!isMirror);
				mirror.setMirror(newSurface);
				newSurface.setHasMirror(true);
				newSurface.setIsMirror(isMirror);
				newSurface.setMirror(mirror);
				//Refresh mirror X of both surfaces
				refreshMirrorX(floor, mirror);
				refreshMirrorX(floor, newSurface);				
			}
		}
		
		if(savedSurface.hasSymmetry()&&(savedSurface.getSymmetry()!=null)){
			Integer symmetryID = savedSurface.getSymmetry().getID();
			Surface symmetry = floor.getSurface(symmetryID);
			if (symmetry != null && (!symmetry.hasSymmetry())){
				boolean isSymmetry = savedSurface.isSymmetry();
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(!isSymmetry);
				symmetry.setSymmetry(newSurface);
				newSurface.setHasSymmetry(true);
				newSurface.setIsSymmetry(isSymmetry);
				newSurface.setSymmetry(symmetry);
				//Refresh mirror Y of both surfaces
				refreshMirrorY(floor, symmetry);
				refreshMirrorY(floor, newSurface);				
			}
		}
		
		FloorLinkUtil.updateLinks(newSurface);
		refreshCenterX(floor, newSurface);
		refreshCenterY(floor, newSurface);		
		// The per-floor selection entry still holds the replaced object, so it is dropped when the
		// IDs match.
		Surface prevSelectedSurface = selectedSurfaceMap.get(newSurface.getFloorName());
		// IDs are compared with intValue() because == on two Integer objects compares references.
		if(prevSelectedSurface !=null&&prevSelectedSurface.getID().intValue() == newSurface.getID().intValue()){
			selectedSurfaceMap.remove(newSurface.getFloorName());
		}
		if(selectedSurface !=null&&selectedSurface.getFloorName().equals(newSurface.getFloorName())&&selectedSurface.getID().intValue() == newSurface.getID().intValue()){
			newSelectedSurface = newSurface;
		}
	}

 
	/**
	 * Unlike restoreSurface, the new copy always becomes the primary side of each pairing
	 * (isMirror/isSymmetry false), and its partner becomes the secondary side. It is also redrawn,
	 * and the list is rebuilt if its floor is shown.
	 */
	public void replaceSurface(Floor floor, Surface savedSurface, Surface currentSurface) {		
		//Remove links from the current surface
		removeLinks(currentSurface);
		// Make sure current surface is not linked to other surfaces
		clearMirror(currentSurface);
		clearSymmetry(currentSurface);
		//Remove the existing surface and create a copy of the saved surface
		String floorName = floor.getName();
		Map<Integer, Surface> surfaceMap = floorSurfacesMap
				.get(floorName);
		surfaceMap.remove(currentSurface.getID());
		MsgHandler.getHandler().removeSurface(currentSurface, false);
		DesignRoomFloorUtil.clearSavedSurfaceList();
		Surface newSurface = DesignRoomFloorUtil
				.getCopySurface(savedSurface);
		floor.replaceSurface(currentSurface, newSurface);
		surfaceMap.put(newSurface.getID(), newSurface);
		
		if(savedSurface.hasMirror()&&(savedSurface.getMirror()!=null)){
			Integer mirrorID = savedSurface.getMirror().getID();
			Surface mirror = floor.getSurface(mirrorID);
			if (mirror != null && (!mirror.hasMirror())){
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
				mirror.setMirror(newSurface);
				newSurface.setHasMirror(true);
				newSurface.setIsMirror(false);
				newSurface.setMirror(mirror);
			}
		}
		
		if(savedSurface.hasSymmetry()&&(savedSurface.getSymmetry()!=null)){
			Integer symmetryID = savedSurface.getSymmetry().getID();
			Surface symmetry = floor.getSurface(symmetryID);
			if (symmetry != null && (!symmetry.hasSymmetry())){
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
				symmetry.setSymmetry(newSurface);
				newSurface.setHasSymmetry(true);
				newSurface.setIsSymmetry(false);
				newSurface.setSymmetry(symmetry);
			}
		}
		
		// Links are updated before the linked surfaces are reshaped and before the 3D add message
		// is sent.
		FloorLinkUtil.updateLinks(newSurface);
		//Update and redraw the linked surfaces
		SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(newSurface);
		//Send add message to 3D panel with surface's refAxis
		String refAxisName = floor.getRefAxisName();
		// The floor's reference axis must be in refAxisMap, or refAxis is null here. The
		// translation keeps z at 0, e.g. an axis at (3, 4) gives (3, 4, 0).
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(),
				refAxis.getY(), 0);
	    MsgHandler.getHandler().drawSurface(newSurface,
				refAxis.getAngleInRadians(), translate, true);
	    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(newSurface);
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName != null
				&& selectedFloorName.equals(floorName)) {
			clearSurfaceListPanel();
			clearSurfacePanel();
			populateSurfaceListPanel(floor);
			if(selectedSurface !=null){
				// If the replaced surface was selected, its stale per-floor selection entry is
				// dropped before the new copy is selected.
				if(selectedSurface.getID().intValue() == currentSurface.getID().intValue()){
					selectedSurfaceMap.remove(selectedFloorName);
					selectSurface(newSurface.getID().toString());	
				}else{
					selectSurface(selectedSurface.getID().toString());	
				}
			}			
		}
	}
	
	// Clear the mirrors for the given surface and its mirror
	public void clearMirror(Surface surface) {
		if(surface.hasMirror()){			
			Surface mirror = (Surface) surface.getMirror();
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(surface.getFloorName())) {
				JCheckBox mirrorXBox = (JCheckBox) mirrorMap.get((Integer)mirror.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
				mirrorXBox = (JCheckBox) mirrorMap.get((Integer)surface.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
			}
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			surface.setMirror(null);
		}
	}	
	
	/**
	 * Same as clearMirror, for the symmetry pairing and its checkboxes in symmetryMap.
	 */
	public void clearSymmetry(Surface surface) {
		if(surface.hasSymmetry()){			
			Surface symmetry = (Surface) surface.getSymmetry();
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(surface.getFloorName())) {
				JCheckBox mirrorYBox = (JCheckBox) symmetryMap.get((Integer)symmetry.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
				mirrorYBox = (JCheckBox) symmetryMap.get((Integer)surface.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
			}
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			surface.setSymmetry(null);
		}
	}	
	
	/**
	 * Undoes a symmetry pairing only if the surface is still paired with symmetryID. Otherwise
	 * nothing changes. When the surface's floor is shown, both IDs must have a checkbox in
	 * symmetryMap.
	 */
	public void removeSymmetryRedo(Surface surface, Integer symmetryID) {
		String floorName = surface.getFloorName();
		Surface symmetry = (Surface) surface.getSymmetry();
		if(symmetry !=null&&symmetry.getID().intValue() == symmetryID.intValue()){
			surface.setHasSymmetry(false);	
			surface.setIsSymmetry(false);	
			surface.setSymmetry(null);
			symmetry.setHasSymmetry(false);	
			symmetry.setIsSymmetry(false);	
			symmetry.setSymmetry(null);
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& selectedFloorName.equals(floorName)) {	
				JCheckBox mirrorYBox = (JCheckBox) symmetryMap.get((Integer)surface.getID());	
				mirrorYBox.setSelected(false);
				mirrorYBox = (JCheckBox) symmetryMap.get((Integer)symmetry.getID());	
				mirrorYBox.setSelected(false);
			}
		}
	}
	
}
