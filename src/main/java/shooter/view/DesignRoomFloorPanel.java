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
import shooter.Main;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Polar;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.SurfaceDirection;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import shooter.model.ExtrudeSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import java.awt.Color;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;
import shooter.model.CircleSurface;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;
import javax.swing.ButtonGroup;
import javax.swing.BorderFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Set;
import java.util.StringTokenizer;
import javax.swing.JFileChooser;
import shooter.LastDirectory;
import java.awt.event.ActionEvent;
import javax.swing.JColorChooser;
import java.awt.event.ItemEvent;

/**
 * Raw JComboBox, Iterator and Map.Entry types are used throughout, and the de-isolate map values
 * are cast unchecked in clearAllData.
 */
@SuppressWarnings("unchecked")
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener,
		ClearAllDataListener {
	/**
	 * Opens the popup from the press or the release that the platform reports as the popup
	 * trigger.
	 */
	class ContextMenuListener extends MouseAdapter
	{
		JPopupMenu cMenu = null;


		ContextMenuListener(JPopupMenu popupMenu)
		{
			cMenu = popupMenu;
		}


		public void mousePressed(MouseEvent e)
		{
			mouseReleased(e);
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
			Surface surface = surfaceList.get(i);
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
			Surface mirror = surface.getMirror();
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(surface.getFloorName())) {
				JCheckBox mirrorXBox = mirrorMap.get(mirror.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
				mirrorXBox = mirrorMap.get(surface.getID());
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
			Surface symmetry = surface.getSymmetry();
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);
			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(surface.getFloorName())) {
				JCheckBox mirrorYBox = symmetryMap.get(symmetry.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
				mirrorYBox = symmetryMap.get(surface.getID());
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
		Surface symmetry = surface.getSymmetry();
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
				JCheckBox mirrorYBox = symmetryMap.get(surface.getID());	
				mirrorYBox.setSelected(false);
				mirrorYBox = symmetryMap.get(symmetry.getID());	
				mirrorYBox.setSelected(false);
			}
		}
	}
	

	/**
	 * 
	 * removeMirror removes mirror-mirror link from two surfaces - mirror and the surface.
	 * 
	 * @param surface
	 */
	public void removeMirror(Surface surface) {
		// Does nothing when no mirror link exists, so calling it twice is harmless.
		if (surface.hasMirror()) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			
			surface.getMirror().setHasMirror(false);
			surface.getMirror().setIsMirror(false);
			
			String selectedFloorName = getSelectedFloorName();
			
			if (selectedFloorName != null
					&& selectedFloorName.equals(surface.getFloorName())) {
				
				// The partner's checkbox is found through getMirror(), so this must run before the
				// links are cleared below.
				JCheckBox mirrorXBox1 = mirrorMap.get(surface.getID());
				mirrorXBox1.setSelected(false);

				JCheckBox mirrorXBox2 = mirrorMap.get(surface.getMirror()
						.getID());
				mirrorXBox2.setSelected(false);
				
			}

			// The partner is unlinked through surface.getMirror() before surface's own link is
			// nulled; reversing these two lines would dereference null.
			surface.getMirror().setMirror(null);
			surface.setMirror(null);
		}
	}

	/**
	 * 
	 * removeSymmetry removes symmetry-symmetry link from two surfaces - symmetry and the surface.
	 * 
	 * @param surface
	 */
	public void removeSymmetry(Surface surface) {
		if (surface.hasSymmetry()) {
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			
			surface.getSymmetry().setHasSymmetry(false);
			surface.getSymmetry().setIsSymmetry(false);
			
			String selectedFloorName = getSelectedFloorName();
			
			if ((selectedFloorName != null) && selectedFloorName.equals(surface.getFloorName())) {
				
				// Like removeMirror, the partner ID is read through getSymmetry() before the links
				// are cleared.
				JCheckBox mirrorYBox1 = symmetryMap.get(surface.getID());
				mirrorYBox1.setSelected(false);

				JCheckBox mirrorYBox2 = symmetryMap.get(surface.getSymmetry()
						.getID());
				mirrorYBox2.setSelected(false);
			}

			// Same order constraint as in removeMirror: partner first, then surface.
			surface.getSymmetry().setSymmetry(null);
			surface.setSymmetry(null);
		}
	}

	/**
	 * 
	 * removeMirrors removes both the mirror link and the symmetry link of a surface.
	 * 
	 * @param surface
	 */
	public void removeMirrors(Surface surface) {
		removeMirror(surface);
		removeSymmetry(surface);
	}

	/**
	 * 
	 * removeMirrorRedo removes mirror-mirror link from two surfaces - mirror and surface.
	 * 
	 * @param surface
	 * @param mirrorID
	 */
	public void removeMirrorRedo(Surface surface, Integer mirrorID) {
		String floorName = surface.getFloorName();
		Surface mirror = surface.getMirror();

		// Acts only if the current link still points at the recorded mirror ID, otherwise leaves
		// everything unchanged.
		if ((mirror != null) && (mirror.getID().intValue() == mirrorID.intValue())) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			surface.setMirror(null);

			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& selectedFloorName.equals(floorName)) {
				JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
				mirrorXBox.setSelected(false);
				mirrorXBox = mirrorMap.get(mirror.getID());
				mirrorXBox.setSelected(false);
			}
		}
	}

	/**
	 * 
	 * removeSymmetryUndo restores the symmetry-symmetry link between two surfaces - symmetry and surface.
	 * 
	 * @param surface
	 * @param symmetryID
	 */
	public void removeSymmetryUndo(Surface surface, Integer symmetryID) {
		String floorName = surface.getFloorName();
		Floor floor = floorMap.get(floorName);
		Surface symmetry = floor.getSurface(symmetryID);
		
		// A target that is missing or already linked is left alone. The restored link makes
		// surface the source (isSymmetry false) and the target the copy (isSymmetry true).
		if ((symmetry != null) && !symmetry.hasSymmetry()) {
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& floorName.equals(selectedFloorName)) {
				JCheckBox mirrorYBox = symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(true);
				mirrorYBox = symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(true);
			}
		}
	}

	/**
	 * 
	 * removeMirrorUndo restores the mirror-mirror link between two surfaces - mirror and surface.
	 * @param surface
	 * @param mirrorID
	 */
	public void removeMirrorUndo(Surface surface, Integer mirrorID) {
		String floorName = surface.getFloorName();
		Floor floor = floorMap.get(floorName);
		Surface mirror = floor.getSurface(mirrorID);
		// Same rule as removeSymmetryUndo: surface becomes the source side and the found mirror
		// the copy side.
		if ((mirror != null) && !mirror.hasMirror()) {
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);

			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName != null
					&& floorName.equals(selectedFloorName)) {
				JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
				mirrorXBox.setSelected(true);
				mirrorXBox = mirrorMap.get(mirror.getID());
				mirrorXBox.setSelected(true);
			}
		}
	}

	/**
	 * 
	 * createMirrorUndo removes a mirror for a surface. This method is called when the creation
	 * of the mirror copy is undone.
	 * 
	 * @param surface
	 */
	public void createMirrorUndo(Surface surface) {
		if (surface.hasMirror()) {
			Surface mirror = surface.getMirror();
			surface.setHasMirror(false);
			surface.setIsMirror(false);

			String floorName = surface.getFloorName();
			Floor floor = floorMap.get(floorName);
			floor.removeSurface(mirror);
			
			Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
			surfaceMap.remove(mirror.getID());
			
			MsgHandler.getHandler().removeSurface(mirror, true);

			// Drops the floor's selection only if it points at the surface being deleted.
			Surface selectedSf = selectedSurfaceMap.get(floorName);
			if (selectedSf != null && selectedSf.getID().intValue() == mirror.getID().intValue()) {
				selectedSurfaceMap.remove(floorName);
			}

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(floor.getName())) {
				displayFloor(floor);
			}
		}
	}

	/**
	 * 
	 * createSymmetryUndo removes a symmetry for a surface. This method is called when the creation
	 * of the symmetry copy is undone.
	 * 
	 * @param surface
	 */
	public void createSymmetryUndo(Surface surface) {
		if (surface.hasSymmetry()) {
			Surface symmetry = surface.getSymmetry();
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);

			String floorName = surface.getFloorName();
			Floor floor = floorMap.get(floorName);
			floor.removeSurface(symmetry);
			
			Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
			surfaceMap.remove(symmetry.getID());
			
			MsgHandler.getHandler().removeSurface(symmetry, true);

			Surface selectedSf = selectedSurfaceMap.get(floorName);
			if (selectedSf != null && selectedSf.getID().intValue() == symmetry.getID().intValue()) {
				selectedSurfaceMap.remove(floorName);
			}

			String selectedFloorName = getSelectedFloorName();
			if (selectedFloorName.equals(floor.getName())) {
				displayFloor(floor);
			}
		}
	}

	/**
	 * 
	 * createMirrorRedo is called to re-create a previously created mirror.  We are in the
	 * "redo" case of a previously "undone" createMirror operation.
	 * 
	 * @param surface
	 */
	public void createMirrorRedo(Surface surface) {
		
		// Picks the first free name. For example, with "wall_m" and "wall_m1" already on the
		// floor, the name becomes "wall_m2".
		String mirrorName = surface.getName() + "_m";
		
		int idx = 1;
		Floor floor = floorMap.get(surface.getFloorName());
		
		while (floor.containsSurface(mirrorName)) {
			mirrorName = surface.getName() + "_m" + idx;
			idx++;
		}
		
		createMirror(floor, surface, mirrorName);
		
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			displayFloor(floor);
		}
	}

	/**
	 * 
	 * createSymmetryRedo is called to re-create a previously created symmetry.  We are in the
	 * "redo" case of a previously "undone" createSymmetry operation.
	 *
	 * @param surface
	 */
	public void createSymmetryRedo(Surface surface) {
		
		// Same naming scheme with "_s": "door_s", then "door_s1", "door_s2" and so on.
		String symmetryName = surface.getName() + "_s";
		
		int idx = 1;
		Floor floor = floorMap.get(surface.getFloorName());
		
		while (floor.containsSurface(symmetryName)) {
			symmetryName = surface.getName() + "_s" + idx;
			idx++;
		}
		
		createSymmetry(floor, surface, symmetryName);
		
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			displayFloor(floor);
		}
	}

	/**
	 * 
	 * pasteObjSurfacesToFloorRedo is called to "redo" a previously "undone" pasteObjSurfacesToFloor 
	 * operation and recreates the surface that was pasted.
	 * 
	 * @param fromSurface
	 * @param toFloor
	 * @param toSurfaceID
	 * @param toSurfaceName
	 */
	public void pasteObjSurfacesToFloorRedo(ObjSurface fromSurface, Floor toFloor, 
			String toSurfaceID, String toSurfaceName) {
		
		Surface toSurface = getToSurface(fromSurface, toFloor, toSurfaceID, toSurfaceName);
	
		// getToSurface may return null, and then nothing is added and the design stays unmodified.
		if (toSurface != null) {
			addSurface(toFloor, toSurface, false);
			
			Main.designModified = true;
		}
	}

	public void pasteObjSurfacesToFloor(Floor toFloor) {
		List<String> objNameList = new ArrayList<String>();
		List<String> objSurfaceIDList = new ArrayList<String>();
		List<String> objSurfaceNameList = new ArrayList<String>();
		List<Boolean> deIsolateValList = new ArrayList<Boolean>();
		
		String toFloorName = toFloor.getName();
		List<String> toSurfaceIDList = new ArrayList<String>();
		List<String> toSurfaceNameList = new ArrayList<String>();
		
		Surface surfaceToSelect = null;
		
		// Paste every cut object surface
		for (int i=0; i<CutPasteHandler.cuttedObjSurfaceIDList.size(); i++) {
			
			// Both cut lists are read at the same index, so they must be equal length. Every
			// object name must be present in objMap.
			String objSurfaceID = CutPasteHandler.cuttedObjSurfaceIDList.get(i);
			String objName = CutPasteHandler.cuttedObjSurfaceObjNameList.get(i);
			
			Obj fromObj = DesignRoomObjPanel.objMap.get(objName);
			// The stored ID string must parse as an integer, or this throws NumberFormatException.
			ObjSurface fromObjSurface = fromObj.getSurface(new Integer(objSurfaceID));
			
			// Cut entries whose surface no longer exists are skipped, so the saved lists below
			// stay aligned with each other but not with the cut lists.
			if (fromObjSurface != null) {
				// Saved states for creating paste actionOjbect for ctrlZQueue
				objNameList.add(fromObjSurface.getObjName());
				objSurfaceIDList.add("" + fromObjSurface.getID().intValue());
				objSurfaceNameList.add("" + fromObjSurface.getName());
				
				Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(fromObjSurface.getObjName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					// The de-isolate value is taken out of the map and kept for undo; it is null
					// when the object has no map or no entry.
					deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
					deIsolateMap.remove(fromObjSurface.getID());
				}
			
				deIsolateValList.add(deIsolateVal);
				
				// Remove obj surface from objPanel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(fromObj, fromObjSurface.getID());
				
				// Copy surface
				Surface toSurface = getToSurface(fromObjSurface, toFloor);
				
				pasteSurfacesToFloorImpl(toFloor, toSurface);
				
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				
				surfaceToSelect = toSurface;
			}
		}
				
		// Positional list: 0-3 describe the source object surfaces, 4 is the target floor name,
		// and 5-6 are the pasted IDs and names, all as strings.
		List<Object> actionInfo = new ArrayList<Object>();
		
		actionInfo.add(objNameList);
		actionInfo.add(objSurfaceIDList);
		actionInfo.add(objSurfaceNameList);
		actionInfo.add(deIsolateValList);
		
		actionInfo.add(toFloorName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		
		ActionObject aObj = new ActionObject("PasteObjSurfacesIntoFloor");
		aObj.setActionInfo(actionInfo);
		
		Util.addActionObject(ctrlZQueue, aObj);
	
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		
		// Redraw surfaces for the floor and select the last one
		displayFloor(toFloor, surfaceToSelect);
		
		// Clearing the cut lists makes a second paste find nothing to paste.
		CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
		CutPasteHandler.cuttedObjSurfaceIDList.clear();
		
		Main.designModified = true;
		
		PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
	}

	/**
	 * 
	 * pasteSurfacesToFloorImpl will paste the surface to the floor specified.
	 * 
	 * @param floor
	 * @param surface
	 */
	public void pasteSurfacesToFloorImpl(Floor floor, Surface surface) {
		String floorName = floor.getName();
		Integer surfaceID = surface.getID();
		
		// Add surface to floor
		floor.addSurface(surface);
		
		// The stored mirror reference may be a stale object, so the partner is looked up by ID on
		// this floor. If it is not found, the flag is dropped.
		if (surface.hasMirror()) {
			Surface savedMirror = surface.getMirror();
			
			// Use ID to get mirror 
			Surface mirror = floor.getSurface(savedMirror.getID());
			if (mirror != null) {
				mirror.setMirror(surface);
				surface.setMirror(mirror);
				
				// Set as mirror
				surface.setHasMirror(true);
				// The pasted surface always becomes the source side and the found partner becomes
				// the copy.
				surface.setIsMirror(false);
				
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			}
			else {
				surface.setHasMirror(false);
			}
		}
		
		if (surface.hasSymmetry()) {
			Surface savedSymmetry = surface.getSymmetry();
			
			// Use ID to get symmetry 
			Surface symmetry = floor.getSurface(savedSymmetry.getID());
			if (symmetry != null) {
				// Set as symmetry
				symmetry.setSymmetry(surface);
				surface.setSymmetry(symmetry);
				
				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
			}
			else {
				surface.setHasSymmetry(false);
			}
		}
		
		// Add surface to general surfaces map for floors
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);

		// Lazily creates the per-floor map on first paste to a floor.
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}

		// Add surface to map
		surfaceMap.put(surfaceID, surface);
				
		String refAxisName = floor.getRefAxisName();		
		// The floor's reference axis must exist in refAxisMap. Its angle and XY offset place the
		// drawn surface, with z fixed at 0.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
		
		MsgHandler.getHandler().drawSurface(
				surface,
				refAxis.getAngleInRadians(),
				translate,
				true);
	}

	/**
	 * 
	 * pasteSurface = paste an object surface to a floor.
	 * 
	 * @param fromObj
	 * @param fromObjSurface
	 * @param toFloor
	 */
	public void pasteSurface(Obj fromObj, ObjSurface fromObjSurface, Floor toFloor) {
		// Copy is taken before the object surface is deleted below so the undo entry can restore
		// it.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(fromObjSurface.getObjName());
		Boolean deIsolateVal = null;
		if (deIsolateMap != null) {
			deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
			deIsolateMap.remove(fromObjSurface.getID());
		}
		
		// Positional list: copy of the source surface, de-isolate value (may be null), target
		// floor name, and new surface ID as a string.
		List<Object> actionInfo = new ArrayList<Object>();
		actionInfo.add(savedSurface);
		actionInfo.add(deIsolateVal);
		
		// Remove obj surface from objPanel
		MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(fromObj, fromObjSurface.getID());
	
		// Copy surface
		Surface toSurface = getToSurface(fromObjSurface, toFloor);
		addSurface(toFloor, toSurface, false);
		
		String pastedFloorName = toFloor.getName();
		String pastedSurfaceID = "" + toSurface.getID().intValue();
		
		actionInfo.add(pastedFloorName);
		actionInfo.add(pastedSurfaceID);
		
		ActionObject aObj = new ActionObject("PasteObjSurfaceIntoFloor");
		aObj.setActionInfo(actionInfo);
		
		Util.addActionObject(ctrlZQueue, aObj);
	
		DesignPanelDisplayUtil.addCLMsg("Paste Surface");

		// Clear the cut obj surface
		CutPasteHandler.cuttedObjSurfaceObjName = "";
		CutPasteHandler.cuttedObjSurfaceID = "";
	}

	// maps each floor name to the de-isolation values of its surfaces,

	/**
	 * Builds a surface for the given floor from an object surface, reusing a given ID and name.
	 * Returns null if the floor already has a surface with that ID, or if the object surface is
	 * none of the four handled types.
	 */
	public Surface getToSurface(
		ObjSurface fromObjSurface, Floor toFloor,
		String strToSurfaceID, String toSurfaceName
	) {
		Surface toSurface = null;
		// A non-numeric ID string throws NumberFormatException here, before any duplicate check.
		Integer toSurfaceID = new Integer(strToSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(toSurfaceID) != null) { return null; }
		
		boolean toIsActivated = fromObjSurface.isActivated();
		String toFloorName = toFloor.getName();
		// A new Color3f is built so the surface never shares the floor's color instance;
		// recoloring one does not recolor the other.
		Color3f toSurfaceColor = new Color3f(
			toFloor.getColor().x, toFloor.getColor().y, 
			toFloor.getColor().z
		);
		boolean isSeating = toFloor.isInitSitting();

		// Surfaces on seating floors are raised by the seating height, all others by the standing
		// height.
		double zOffset = 0.0;
		if (isSeating) { zOffset = Audience.seatingHeight; } 
		else { zOffset = Audience.standingHeight; }
		
		if ( fromObjSurface instanceof QuadObjSurface ) {
			QuadObjSurface from = (QuadObjSurface) fromObjSurface;
			toSurface = new QuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			// The fv points keep the object's unraised vertices and are stored as the surface's
			// floor-level vertices.
			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			// The v points are copied from fv rather than aliased, so raising v by zOffset below
			// leaves fv at floor level. For example, z 0.0 stays 0.0 in fv and becomes zOffset in
			// v.
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			// Polar points are copied unchanged; only the Cartesian v points get the height
			// offset.
			Polar p0 = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1 = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2 = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3 = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((QuadSurface) toSurface).setFV0(fv0);
			((QuadSurface) toSurface).setFV1(fv1);
			((QuadSurface) toSurface).setFV2(fv2);
			((QuadSurface) toSurface).setFV3(fv3);
			((QuadSurface) toSurface).setV0(v0);
			((QuadSurface) toSurface).setV1(v1);
			((QuadSurface) toSurface).setV2(v2);
			((QuadSurface) toSurface).setV3(v3);
			((QuadSurface) toSurface).setP0(p0);
			((QuadSurface) toSurface).setP1(p1);
			((QuadSurface) toSurface).setP2(p2);
			((QuadSurface) toSurface).setP3(p3);
		} else if ( fromObjSurface instanceof ArcQuadObjSurface ) {
			ArcQuadObjSurface from = (ArcQuadObjSurface) fromObjSurface;
			toSurface = new ArcQuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3   = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((ArcQuadSurface) toSurface).setFV0(fv0);
			((ArcQuadSurface) toSurface).setFV1(fv1);
			((ArcQuadSurface) toSurface).setFV2(fv2);
			((ArcQuadSurface) toSurface).setFV3(fv3);
			((ArcQuadSurface) toSurface).setV0(v0);
			((ArcQuadSurface) toSurface).setV1(v1);
			((ArcQuadSurface) toSurface).setV2(v2);
			((ArcQuadSurface) toSurface).setV3(v3);
			((ArcQuadSurface) toSurface).setP0(p0);
			((ArcQuadSurface) toSurface).setP1(p1);
			((ArcQuadSurface) toSurface).setP2(p2);
			((ArcQuadSurface) toSurface).setP3(p3);
			
			// Both radii are read before either setter runs. If reading the second radius fails,
			// the first is not set either, and the surface keeps whatever radii its constructor
			// gave it.
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadSurface) toSurface).setArcRadius1( new Double(arcHeight1) );
				((ArcQuadSurface) toSurface).setArcRadius2( new Double(arcHeight2) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		} else if ( fromObjSurface instanceof TriObjSurface ) {
			TriObjSurface from = (TriObjSurface) fromObjSurface;
			toSurface = new TriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((TriSurface) toSurface).setFV0(fv0);
			((TriSurface) toSurface).setFV1(fv1);
			((TriSurface) toSurface).setFV2(fv2);
			((TriSurface) toSurface).setV0(v0);
			((TriSurface) toSurface).setV1(v1);
			((TriSurface) toSurface).setV2(v2);
			((TriSurface) toSurface).setP0(p0);
			((TriSurface) toSurface).setP1(p1);
			((TriSurface) toSurface).setP2(p2);
		} else if ( fromObjSurface instanceof ArcTriObjSurface ) {
			ArcTriObjSurface from = (ArcTriObjSurface) fromObjSurface;
			toSurface = new ArcTriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((ArcTriSurface) toSurface).setFV0(fv0);
			((ArcTriSurface) toSurface).setFV1(fv1);
			((ArcTriSurface) toSurface).setFV2(fv2);
			((ArcTriSurface) toSurface).setV0(v0);
			((ArcTriSurface) toSurface).setV1(v1);
			((ArcTriSurface) toSurface).setV2(v2);
			((ArcTriSurface) toSurface).setP0(p0);
			((ArcTriSurface) toSurface).setP1(p1);
			((ArcTriSurface) toSurface).setP2(p2);
			
			// If the radius cannot be read, the setter is skipped and the new surface keeps its
			// default radius.
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriSurface) toSurface).setArcRadius( new Double(arcHeight) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		}
		// Still null here when the object surface matched none of the four types.
		return toSurface;
	}

	/**
	 * Builds a new surface on the given floor from an object surface.
	 */
	public Surface getToSurface(ObjSurface fromObjSurface, Floor toFloor) {
		Surface toSurface = null;

		// Taken from the floor before the surface is added, so the floor supplies the ID.
		Integer toSurfaceID = toFloor.getNextSurfaceID();
		String toSurfaceName = fromObjSurface.getName();
		boolean toIsActivated = fromObjSurface.isActivated();
		String toFloorName = toFloor.getName();
		Color3f toSurfaceColor = new Color3f(
			toFloor.getColor().x, toFloor.getColor().y, 
			toFloor.getColor().z
		);
		boolean isSeating = toFloor.isInitSitting();

		double zOffset = 0.0;
		if (isSeating) { zOffset = Audience.seatingHeight; } 
		else { zOffset = Audience.standingHeight; }
		
		if ( fromObjSurface instanceof QuadObjSurface ) {
			QuadObjSurface from = (QuadObjSurface) fromObjSurface;
			toSurface = new QuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0 = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1 = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2 = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3 = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((QuadSurface) toSurface).setFV0(fv0);
			((QuadSurface) toSurface).setFV1(fv1);
			((QuadSurface) toSurface).setFV2(fv2);
			((QuadSurface) toSurface).setFV3(fv3);
			((QuadSurface) toSurface).setV0(v0);
			((QuadSurface) toSurface).setV1(v1);
			((QuadSurface) toSurface).setV2(v2);
			((QuadSurface) toSurface).setV3(v3);
			((QuadSurface) toSurface).setP0(p0);
			((QuadSurface) toSurface).setP1(p1);
			((QuadSurface) toSurface).setP2(p2);
			((QuadSurface) toSurface).setP3(p3);
		} else if ( fromObjSurface instanceof ArcQuadObjSurface ) {
			ArcQuadObjSurface from = (ArcQuadObjSurface) fromObjSurface;
			toSurface = new ArcQuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3   = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((ArcQuadSurface) toSurface).setFV0(fv0);
			((ArcQuadSurface) toSurface).setFV1(fv1);
			((ArcQuadSurface) toSurface).setFV2(fv2);
			((ArcQuadSurface) toSurface).setFV3(fv3);
			((ArcQuadSurface) toSurface).setV0(v0);
			((ArcQuadSurface) toSurface).setV1(v1);
			((ArcQuadSurface) toSurface).setV2(v2);
			((ArcQuadSurface) toSurface).setV3(v3);
			((ArcQuadSurface) toSurface).setP0(p0);
			((ArcQuadSurface) toSurface).setP1(p1);
			((ArcQuadSurface) toSurface).setP2(p2);
			((ArcQuadSurface) toSurface).setP3(p3);
			
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadSurface) toSurface).setArcRadius1( new Double(arcHeight1) );
				((ArcQuadSurface) toSurface).setArcRadius2( new Double(arcHeight2) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		} else if ( fromObjSurface instanceof TriObjSurface ) {
			TriObjSurface from = (TriObjSurface) fromObjSurface;
			toSurface = new TriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((TriSurface) toSurface).setFV0(fv0);
			((TriSurface) toSurface).setFV1(fv1);
			((TriSurface) toSurface).setFV2(fv2);
			((TriSurface) toSurface).setV0(v0);
			((TriSurface) toSurface).setV1(v1);
			((TriSurface) toSurface).setV2(v2);
			((TriSurface) toSurface).setP0(p0);
			((TriSurface) toSurface).setP1(p1);
			((TriSurface) toSurface).setP2(p2);
		} else if ( fromObjSurface instanceof ArcTriObjSurface ) {
			ArcTriObjSurface from = (ArcTriObjSurface) fromObjSurface;
			toSurface = new ArcTriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((ArcTriSurface) toSurface).setFV0(fv0);
			((ArcTriSurface) toSurface).setFV1(fv1);
			((ArcTriSurface) toSurface).setFV2(fv2);
			((ArcTriSurface) toSurface).setV0(v0);
			((ArcTriSurface) toSurface).setV1(v1);
			((ArcTriSurface) toSurface).setV2(v2);
			((ArcTriSurface) toSurface).setP0(p0);
			((ArcTriSurface) toSurface).setP1(p1);
			((ArcTriSurface) toSurface).setP2(p2);
			
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriSurface) toSurface).setArcRadius( new Double(arcHeight) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		}
		
		// If the floor rejects the copied name, the floor's next sequence number is used as the
		// name instead; a sequence number of 7 gives the name "7".
		if (!toFloor.isValidName( toSurface.getName() )) {
			String newSurfaceName = ""+toFloor.getNextSeqNum();
			toSurface.setName(newSurfaceName);
		}
		
		return toSurface;
	}

	// this method will paste the re-done deleted surfaces
	public void pasteSurfacesIntoFloorRedo(
		Surface fromSurface, Floor toFloor, String toSurfaceID, String toSurfaceName
	) {
		// clear the saved list of deleted surfaces
		DesignRoomFloorUtil.clearSavedSurfaceList();
		
		// get the deep copied surface
		Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

		// Throws NumberFormatException for a non-numeric ID. A surface whose ID is already on the
		// floor is silently not pasted, and the design is then not marked modified.
		Integer surfaceID = new Integer(toSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(surfaceID) == null) {
			// The copy takes the given ID, name, floor name and floor color, so it belongs to the
			// target floor rather than the surface it was copied from.
			toSurface.setID(surfaceID);
			toSurface.setName(toSurfaceName);
			toSurface.setFloorName( toFloor.getName() );
			Color3f toSurfaceColor = new Color3f(
				toFloor.getColor().x, toFloor.getColor().y, 
				toFloor.getColor().z
			);
			toSurface.setColor(toSurfaceColor);
			
			addSurface(toFloor, toSurface, false);
			// Set only when a surface was actually added.
			Main.designModified = true;
		}
	}

	/**
	 * Undo counterpart of the redo paste: also restores the surface's de-isolation value when one
	 * is given. The saved deleted-surface list is cleared first, as in the redo paste.
	 */
	public void pasteSurfacesIntoFloorUndo(
		Surface fromSurface, Floor toFloor, String toSurfaceID, 
		String toSurfaceName, Boolean deIsolateVal
	) {
		// clear the saved list of deleted surfaces
		DesignRoomFloorUtil.clearSavedSurfaceList();
		
		// get the deep copied surface
		Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

		// Throws NumberFormatException for a non-numeric ID. A duplicate ID on the floor skips the
		// whole paste, including the de-isolation restore.
		Integer surfaceID = new Integer(toSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(surfaceID) == null) {
			toSurface.setID(surfaceID);
			toSurface.setName(toSurfaceName);
			toSurface.setFloorName( toFloor.getName() );
			Color3f toSurfaceColor = new Color3f(
				toFloor.getColor().x, toFloor.getColor().y, 
				toFloor.getColor().z
			);
			toSurface.setColor(toSurfaceColor);

			// get the de-isolation map for this surface's floor
			// and put this surface's de-isolation value, if one is given
			Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get( 
				toSurface.getFloorName() 
			);
			// Nothing is recorded when the floor has no map entry or no value is given. The floor
			// name was just set from toFloor, so this looks up the target floor's map.
			if ((deIsolateMap != null) && (deIsolateVal != null)) {
				// Recorded before addSurface, so the value is already in the map when the surface
				// is added.
				deIsolateMap.put( new Integer(toSurface.getID().intValue()), deIsolateVal );
			}
			// now add the surface
			addSurface(toFloor, toSurface, false);
			// Set only when a surface was actually added.
			Main.designModified = true;
		}
	}

	/**
	 * Pastes an object surface onto a floor during undo, restoring its de-isolation value. Unlike
	 * the floor-surface variants, this method neither clears the saved deleted-surface list nor
	 * sets Main.designModified.
	 */
	public void pasteSurfacesIntoObjUndo(
		ObjSurface fromSurface, Floor toFloor, 
		String toSurfaceID, String toSurfaceName, Boolean deIsolateVal
	) {
		// get the actual surface we will paste
		Surface toSurface = getToSurface(
			fromSurface, toFloor, toSurfaceID, toSurfaceName
		);
			
		// A null result means the ID already exists on the floor or the object surface type is not
		// handled. In either case nothing is recorded or added.
		if (toSurface != null) {
			// get the de-isolation map for this surface's floor
			// and put this surface's de-isolation value, if one is given
			Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get( 
				toSurface.getFloorName() 
			);
			if ((deIsolateMap != null) && (deIsolateVal != null)) {
				deIsolateMap.put( new Integer(toSurface.getID().intValue()), deIsolateVal );
			}
			
			// The de-isolation value, if any, is already in the map before the surface is added.
			addSurface(toFloor, toSurface, false);
		}
	}

  public void pasteSurfaces(Floor toFloor) {

    List<String> fromFloorNameList = new ArrayList<String> ();
    List<String> fromSurfaceIDList = new ArrayList<String> ();
    List<String> fromSurfaceNameList = new ArrayList<String> ();
    List<Boolean> deIsolateValList = new ArrayList<Boolean> ();

    String toFloorName = toFloor.getName();

    List<String> toSurfaceIDList = new ArrayList<String> ();
    List<String> toSurfaceNameList = new ArrayList<String> ();

    Surface surfaceToSelect = null;

    // The two cut lists are parallel: entry i of the ID list belongs to the floor name at entry i.
    // There is no try here, so a non-numeric ID or an unknown floor name throws out of this method
    // before the lists are cleared.
    for (int i = 0; i < CutPasteHandler.cuttedSurfaceIDList.size(); i++) {    
      String surfaceID = CutPasteHandler.cuttedSurfaceIDList.get(i);
      String floorName = CutPasteHandler.cuttedSurfaceFloorNameList.get(i);
      Floor fromFloor = floorMap.get(floorName);
      Surface fromSurface = fromFloor.getSurface(new Integer(surfaceID));

      if (fromSurface != null) {

        fromFloorNameList.add(fromSurface.getFloorName());
        fromSurfaceIDList.add( "" + fromSurface.getID().intValue() );
        fromSurfaceNameList.add(fromSurface.getName());

        // The de-isolate flag is read here because deleteSurface also removes it. The value is
        // null when the floor has no map or the surface has no entry. It is still added, so that
        // this list keeps the same length as the other from-lists.
        Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(fromSurface.getFloorName());
        Boolean deIsolateVal = null;
        if (deIsolateMap != null) {
          deIsolateVal = deIsolateMap.get(fromSurface.getID());
          deIsolateMap.remove(fromSurface.getID());
        }
        deIsolateValList.add(deIsolateVal);

        // delete fromSurface, and paste to toSurface
        deleteSurface(fromFloor, fromSurface.getID());

        // Every getCopySurface call in this class is preceded by clearSavedSurfaceList.
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface); 

        // The pasted surface keeps its old ID unless the target floor already uses it. In that
        // case it takes getNextSurfaceID. A name the target rejects is replaced by the next
        // sequence number.
        Surface idExists = toFloor.getSurface(fromSurface.getID());
        if (idExists != null) {
          int toSurfaceID = toFloor.getNextSurfaceID();
          toSurface.setID(new Integer(toSurfaceID));
        }

        if (!toFloor.isValidName(toSurface.getName())) {
          String newSurfaceName = "" + toFloor.getNextSeqNum(); 
          toSurface.setName(newSurfaceName);
        }

        toSurface.setFloorName(toFloor.getName());

        // Adjust toSurface color based on toFloor new color   
        Color3f toSurfaceColor = new Color3f(toFloor.getColor().x,  
                                             toFloor.getColor().y,  
                                             toFloor.getColor().z);
        // A new Color3f is built from the floor's components, so the surface does not get the
        // floor's own color object.
        toSurface.setColor(toSurfaceColor); 
    
       pasteSurfacesToFloorImpl(toFloor, toSurface);
       
       toSurfaceIDList.add( "" + toSurface.getID().intValue() );
       toSurfaceNameList.add(toSurface.getName());
       
       // The last pasted surface becomes the selection. It stays null if every cut entry was
       // skipped.
       surfaceToSelect = toSurface;
     }
    }
    
    // Undo layout for "PasteSurfacesIntoFloor": three parallel from-lists and the de-isolate list,
    // with one index per pasted surface. They are followed by the target floor name and two
    // to-lists in the same order. Cut entries whose surface no longer exists are left out of all
    // of them. The entry is queued even when nothing was pasted.
    List<Object> actionInfo = new ArrayList<Object> ();
    actionInfo.add(fromFloorNameList);
    actionInfo.add(fromSurfaceIDList);
    actionInfo.add(fromSurfaceNameList);
    actionInfo.add(deIsolateValList);
    actionInfo.add(toFloorName);
    actionInfo.add(toSurfaceIDList);
    actionInfo.add(toSurfaceNameList);

    ActionObject aObj = new ActionObject("PasteSurfacesIntoFloor");
    aObj.setActionInfo(actionInfo);
    Util.addActionObject(ctrlZQueue, aObj);  
    DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
  
    displayFloor(toFloor, surfaceToSelect);

    // clean up
    CutPasteHandler.cuttedSurfaceFloorNameList.clear();
    CutPasteHandler.cuttedSurfaceIDList.clear();

    Main.designModified = true;
    PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();    
  }

  public void pasteSurface(Floor toFloor) {

    String cuttedSufaceFloorName = CutPasteHandler.cuttedSurfaceFloorName;
    String cuttedSurfaceID = CutPasteHandler.cuttedSurfaceID;

    // Any exception, including a non-numeric cut ID, ends the paste silently. No undo entry is
    // queued unless addSurface returned. The cut fields below are reset in every case.
    try {

      Floor fromFloor = floorMap.get(cuttedSufaceFloorName);
      Integer fromSurfaceID = new Integer(cuttedSurfaceID);

      if (fromFloor != null) {

        Surface fromSurface = fromFloor.getSurface(fromSurfaceID);

        if (fromSurface != null) {

          DesignRoomFloorUtil.clearSavedSurfaceList();

          // getCopySurface is called twice. savedSurface is taken before the deletion and goes
          // into the undo entry. toSurface is the one that is re-numbered, renamed and recolored.
          Surface savedSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

          // clean data in from floor
          Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(fromSurface.getFloorName());
          Boolean deIsolateVal = null;
          if (deIsolateMap != null) {
            deIsolateVal = deIsolateMap.get(fromSurface.getID());
            deIsolateMap.remove(fromSurface.getID());
          }

          // Undo layout for "PasteSurface": the saved source surface, its de-isolate flag
          // (possibly null), then the target floor name and the pasted ID as a string.
          List<Object> actionInfo = new ArrayList<Object> ();
          actionInfo.add(savedSurface);
          actionInfo.add(deIsolateVal);

          deleteSurface(fromFloor, fromSurfaceID);

          DesignRoomFloorUtil.clearSavedSurfaceList();

          Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

          Surface idExists = toFloor.getSurface(fromSurfaceID);
          if (idExists != null) {
            int toSurfaceID = toFloor.getNextSurfaceID();
            toSurface.setID(new Integer(toSurfaceID));
          }

          if (!toFloor.isValidName(toSurface.getName())) {
            String newSurfaceName = "" + toFloor.getNextSeqNum(); 
            toSurface.setName(newSurfaceName);
          }

          toSurface.setFloorName(toFloor.getName());

          // Adjust toSurface color based on toFloor new color   
          Color3f toSurfaceColor = new Color3f(toFloor.getColor().x,  
                                               toFloor.getColor().y,  
                                               toFloor.getColor().z);
          toSurface.setColor(toSurfaceColor); 
              
          addSurface(toFloor, toSurface, false);
 
          String pastedFloorName = toFloor.getName();
          String pastedSurfaceID = "" + toSurface.getID().intValue();
          actionInfo.add(pastedFloorName);
          actionInfo.add(pastedSurfaceID);

          ActionObject aObj = new ActionObject("PasteSurface");
          aObj.setActionInfo(actionInfo);
          Util.addActionObject(ctrlZQueue, aObj);  
          DesignPanelDisplayUtil.addCLMsg("Paste Surface");
        }
      } 
    }
    catch (Exception e) { }

    CutPasteHandler.cuttedSurfaceFloorName = "";
    CutPasteHandler.cuttedSurfaceID = "";
  }

  /**
   * Removes a surface from its floor, its mirror, symmetry and links, the surface map and the
   * display, then repairs the selection.
   */
  public void deleteSurface(Floor floor, Integer surfaceID) {

    Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(floor.getName());
    if (deIsolateMap != null) {
      deIsolateMap.remove(surfaceID);
    }

    Surface surface = floor.getSurface(surfaceID);
    floor.removeSurface(surface);

    clearMirror(surface);
    clearSymmetry(surface);
    removeLinks(surface);

    // The floor must already have an entry in floorSurfacesMap; otherwise the remove below throws.
    Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
    surfaceMap.remove(surfaceID);

    MsgHandler.getHandler().removeSurface(surface, true);

    // update UI
    String selectedFloorName = getSelectedFloorName();
    if (selectedFloorName.equals(floor.getName())) {
      clearSurfaceListPanel();
      clearSurfacePanel();
      populateSurfaceListPanel(floor);

      if (surfaceMap.size() == 0) {

        selectedSurface = null;
        selectedSurfaceMap.remove(selectedFloorName);
      }
      else {

        // IDs are compared with intValue() because == on two Integer objects compares identity.
        if ((selectedSurface != null) &&
            (selectedSurface.getID().intValue() == surfaceID.intValue())) {

          selectedSurface = null;
          selectedSurfaceMap.remove(selectedFloorName);
        
          // When the deleted surface was selected, getNextSelectID picks a replacement. -1 means
          // there is none, and the floor is left without a selection.
          int selectID = floor.getNextSelectID(surface);
          if (selectID != -1) {
            Surface selectSurface = surfaceMap.get(new Integer(selectID));
            selectedSurface = selectSurface;
            selectedSurfaceMap.put(selectedFloorName, selectedSurface);
            updateSurfaceButtons(selectedSurface);
          }
        }
      }         
      refreshSurfacePanel(null);
    }
    else { 
      // For a floor that is not on display, only its remembered selection is dropped, and only if
      // that selection is the deleted surface.
      Surface floorSelectedSurface = selectedSurfaceMap.get(floor.getName());
      if (floorSelectedSurface != null) {
        if (floorSelectedSurface.getID().intValue() == surfaceID.intValue()) {
          selectedSurfaceMap.remove(floor.getName());
        }
      }
    }
  }

  public void undoExplodeSurface(Floor floor, Surface savedSurface, List<Surface> surfaces) {

    // Pieces are removed from the last one created to the first. The selection is cleared if it
    // was one of them.
    for (int i = surfaces.size() - 1; i >= 0; i--) {
      Surface sf = surfaces.get(i);
      Integer surfaceID = sf.getID();
      Surface surface = floor.getSurface(surfaceID);
      clearMirror(surface);
      clearSymmetry(surface);
      floor.removeSurface(surface);
      removeLinks(surface);

      Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
      surfaceMap.remove(surfaceID);

      MsgHandler.getHandler().removeSurface(surface, true);

      if ((selectedSurface != null) && 
          (selectedSurface.getID().intValue() == surfaceID.intValue())) {

        selectedSurface = null;
        selectedSurfaceMap.remove(floor.getName());
      }
    }

    DesignRoomFloorUtil.clearSavedSurfaceList();
    // The floor receives a fresh copy, so the savedSurface held in the undo entry is never itself
    // placed on the floor and can be used again.
    Surface newSurface = DesignRoomFloorUtil.getCopySurface(savedSurface);
    addSurface(floor, newSurface, true);    
  }

  /**
   * Re-applies an explode: removes the surface with savedSurface's ID and adds copies of the
   * recorded quads.
   */
  public void redoExplodeSurface(Floor floor, Surface savedSurface, List<Surface> surfaces) {

    Surface surface = floor.getSurface(savedSurface.getID());

    clearMirror(surface);
    clearSymmetry(surface);
    floor.removeSurface(surface);
    removeLinks(surface);
    Integer surfaceID = surface.getID();

    Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floor.getName());
    surfaceMap.remove(surfaceID);

    MsgHandler.getHandler().removeSurface(surface, true);

    if ((selectedSurface != null) && 
        (selectedSurface.getID().intValue() == surfaceID.intValue())) {

      selectedSurface = null;
      selectedSurfaceMap.remove(floor.getName());
    }

    clearSurfaceListPanel();
    clearSurfacePanel();

    Surface surfaceToSelect = null;

    for (int i = 0; i < surfaces.size(); i++) {
      Surface sf = surfaces.get(i);
      DesignRoomFloorUtil.clearSavedSurfaceList();
      // The recorded quads are copied again before adding, for the same reason as in undo.
      Surface newSurface = DesignRoomFloorUtil.getCopySurface(sf);
      floor.addSurface(newSurface);
      surfaceMap.put(newSurface.getID(), newSurface); 

      String refAxisName = floor.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
      MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), 
                                          translate, true);
      surfaceToSelect = newSurface;
    }

    populateSurfaceListPanel(floor);

    // Selection and buttons change only when this floor is the one shown in the combo.
    String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
    if (floor.getName().equals(selectedFloorName)) {
      selectedSurface = surfaceToSelect;
      selectedSurfaceMap.put(selectedFloorName, selectedSurface);
      if (selectedSurface != null) {
        updateSurfaceButtons(selectedSurface);
      }
      refreshSurfacePanel(null);
    }
  }

  /**
   * Splits the selected revolve or extrude surface into one QuadSurface per micro surface. Any
   * other selection, or a "no" answer, does nothing beyond closing the edge grapher.
   */
  @Override
  public void explodeSurface() {

    // Close the edge grapher so it does not stay focused on a surface
    // that is removed by the explode.
    SwingUtilities.invokeLater(new Runnable() { 
      @Override
      public void run() {
        DesignPanelDisplay.closeGraphDialog(true);
      }
    });
   
    if (selectedSurface instanceof RevolveSurface) {

      RevolveSurface surface = (RevolveSurface) selectedSurface;
      int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to explode surface " +
                                            surface.getName() + "?", "Explode Confirm", JOptionPane.YES_NO_OPTION);
      if (n == JOptionPane.YES_OPTION) {

        SimulationUtil.clear3DGraphs();   
       
        // Undo layout for "ExplodeSurface": index 0 is the surface before the explode. The list of
        // copies of the new quads is appended as index 1 after the entry has been queued.
        List<Object> actionInfo = new ArrayList<Object> ();
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
        actionInfo.add(savedSurface);
                
        ActionObject aObj = new ActionObject("ExplodeSurface");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);  
        DesignPanelDisplayUtil.addCLMsg("Explode Surface");
        
        clearMirror(surface);
        clearSymmetry(surface);
        
        // The surface is removed from the floor chosen in the combo, which is taken to be the
        // floor that holds selectedSurface.
        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);

        selectedFloor.removeSurface(surface);
        removeLinks(surface);
        Integer surfaceID = surface.getID();

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
        surfaceMap.remove(surfaceID);

        MsgHandler.getHandler().removeSurface(surface, true);

        clearSurfaceListPanel();
        clearSurfacePanel();
        
        List<RevolveMicroSurface> surfaceList = surface.getRevSurfaceList();

        Surface surfaceToSelect = null;
        List<Surface> addedList = new ArrayList<Surface> ();
        List<Surface> copySurfaces = new ArrayList<Surface> ();

        for (int i = 0; i < surfaceList.size(); i++) {

          RevolveMicroSurface revMS = surfaceList.get(i);
          List<MicroSurface> msList = revMS.getSurfaceList();

          for (int j = 0; j < msList.size(); j++) {
        
            MicroSurface ms = msList.get(j);

            // Each quad takes the floor's next sequence number as its name and the next surface ID
            // as its ID. It inherits seating and activation from the exploded surface. Unlike
            // paste, it is given the object returned by getColor rather than a new Color3f.
            String sName = "" + selectedFloor.getNextSeqNum();
            Color3f color = selectedFloor.getColor(); 
            boolean isSeating = surface.isSeating();
            Integer sID = selectedFloor.getNextSurfaceID();
            boolean isActivated = surface.isActivated();
    
            QuadSurface sf = new QuadSurface(sID, sName, isActivated, selectedFloorName, 
                                               color, isSeating);

            Point3d fromV0 = ms.getV0();
            Point3d fromV1 = ms.getV1();
            Point3d fromV2 = ms.getV2();
            Point3d fromV3 = ms.getV3();

            Point3d fromFV0 = ms.getFV0();
            Point3d fromFV1 = ms.getFV1();
            Point3d fromFV2 = ms.getFV2();
            Point3d fromFV3 = ms.getFV3();
          
            Point3d v0 = Util.getCopyPoint(fromV0);
            Point3d v1 = Util.getCopyPoint(fromV1);
            Point3d v2 = Util.getCopyPoint(fromV2);
            Point3d v3 = Util.getCopyPoint(fromV3);

            Point3d fv0 = Util.getCopyPoint(fromFV0);
            Point3d fv1 = Util.getCopyPoint(fromFV1);
            Point3d fv2 = Util.getCopyPoint(fromFV2);
            Point3d fv3 = Util.getCopyPoint(fromFV3);
        
            sf.setV0(v0);
            sf.setV1(v1);
            sf.setV2(v2);
            sf.setV3(v3);
          
            sf.setFV0(fv0);
            sf.setFV1(fv1);
            sf.setFV2(fv2);
            sf.setFV3(fv3);
          
            sf.updatePolar();

            selectedFloor.addSurface(sf);
            surfaceMap.put(sID, sf);

            String refAxisName = selectedFloor.getRefAxisName();
            // The quad is drawn rotated by the floor's reference-axis angle and shifted by the
            // axis x and y, with z left at 0.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), 
                                                translate, true);
            surfaceToSelect = sf;
            addedList.add(sf);
          }
        }
        for (int i = 0; i < addedList.size(); i++) {
          Surface sf = addedList.get(i);
          DesignRoomFloorUtil.clearSavedSurfaceList();
          Surface copySurface = DesignRoomFloorUtil.getCopySurface(sf);
          copySurfaces.add(copySurface);
        }
        actionInfo.add(copySurfaces);
        
        populateSurfaceListPanel(selectedFloor);
        // The last quad created becomes the selection. If there were no micro surfaces it is null
        // and the buttons are not updated.
        selectedSurface = surfaceToSelect;
        selectedSurfaceMap.put(selectedFloorName, selectedSurface);
        if (selectedSurface != null) {
          updateSurfaceButtons(selectedSurface);
        }
        refreshSurfacePanel(null);
      }
    }  
    else if (selectedSurface instanceof ExtrudeSurface) {

      ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;

      int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to explode surface " +
                                            surface.getName() + "?", "Explode Confirm", JOptionPane.YES_NO_OPTION);
      if (n == JOptionPane.YES_OPTION) {

        SimulationUtil.clear3DGraphs();
        
        List<Object> actionInfo = new ArrayList<Object> ();
        DesignRoomFloorUtil.clearSavedSurfaceList();
        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
        actionInfo.add(savedSurface);
                
        ActionObject aObj = new ActionObject("ExplodeSurface");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);  
        DesignPanelDisplayUtil.addCLMsg("Explode Surface");

        clearMirror(surface);
        clearSymmetry(surface);

        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);

        selectedFloor.removeSurface(surface);
        removeLinks(surface);
        Integer surfaceID = surface.getID();

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
        surfaceMap.remove(surfaceID);

        MsgHandler.getHandler().removeSurface(surface, true);

        clearSurfaceListPanel();
        clearSurfacePanel();

        List<MicroSurface> msList = surface.getSurfaceList();

        Surface surfaceToSelect = null;
        List<Surface> addedList = new ArrayList<Surface> ();
        List<Surface> copySurfaces = new ArrayList<Surface> ();        

        for (int i = 0; i < msList.size(); i++) {
        
          MicroSurface ms = msList.get(i);

          String sName = "" + selectedFloor.getNextSeqNum();
          Color3f color = selectedFloor.getColor(); 
          boolean isSeating = surface.isSeating();
          Integer sID = selectedFloor.getNextSurfaceID();
          boolean isActivated = surface.isActivated();
    
          QuadSurface sf = new QuadSurface(sID, sName, isActivated, selectedFloorName, 
                                             color, isSeating);

          Point3d fromV0 = ms.getV0();
          Point3d fromV1 = ms.getV1();
          Point3d fromV2 = ms.getV2();
          Point3d fromV3 = ms.getV3();

          Point3d fromFV0 = ms.getFV0();
          Point3d fromFV1 = ms.getFV1();
          Point3d fromFV2 = ms.getFV2();
          Point3d fromFV3 = ms.getFV3();

          Point3d v0 = Util.getCopyPoint(fromV0);
          Point3d v1 = Util.getCopyPoint(fromV1);
          Point3d v2 = Util.getCopyPoint(fromV2);
          Point3d v3 = Util.getCopyPoint(fromV3);

          Point3d fv0 = Util.getCopyPoint(fromFV0);
          Point3d fv1 = Util.getCopyPoint(fromFV1);
          Point3d fv2 = Util.getCopyPoint(fromFV2);
          Point3d fv3 = Util.getCopyPoint(fromFV3);
        
          sf.setV0(v0);
          sf.setV1(v1);
          sf.setV2(v2);
          sf.setV3(v3);
          
          sf.setFV0(fv0);
          sf.setFV1(fv1);
          sf.setFV2(fv2);
          sf.setFV3(fv3);
          
          sf.updatePolar();

          selectedFloor.addSurface(sf);
          surfaceMap.put(sID, sf);

          String refAxisName = selectedFloor.getRefAxisName();
          RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
          Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
          MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), 
                                                translate, true);
          surfaceToSelect = sf;
          addedList.add(sf);
        }

        // link the shared edge vertices of each pair of adjacent surfaces
        for (int i = 0; i < addedList.size()-1; i++) {

          Surface sf1 = addedList.get(i);
          Surface sf2 = addedList.get(i+1);

          // Each quad's V2 and V3 meet the next quad's V1 and V0, and every link is written from
          // both sides. Three quads give the pairs (0,1) and (1,2) and eight linkVertex calls. The
          // last quad is not linked back to the first.
          sf1.linkVertex("V2", selectedFloorName, new Integer(sf2.getID().intValue()),"V1"); 
          sf1.linkVertex("V3", selectedFloorName, new Integer(sf2.getID().intValue()),"V0");
          sf2.linkVertex("V1", selectedFloorName, new Integer(sf1.getID().intValue()),"V2"); 
          sf2.linkVertex("V0", selectedFloorName, new Integer(sf1.getID().intValue()),"V3"); 
        }
        
        // The undo copies are taken only after the linking loop, so each saved quad carries its
        // vertex links, and redo re-adds these copies.
        for (int i = 0; i < addedList.size(); i++) {
          Surface sf = addedList.get(i);
          DesignRoomFloorUtil.clearSavedSurfaceList();
          Surface copySurface = DesignRoomFloorUtil.getCopySurface(sf);
          copySurfaces.add(copySurface);
        }
        actionInfo.add(copySurfaces);        

        populateSurfaceListPanel(selectedFloor);
        selectedSurface = surfaceToSelect;
        selectedSurfaceMap.put(selectedFloorName, selectedSurface);
        if (selectedSurface != null) {
          updateSurfaceButtons(selectedSurface);
        }
        refreshSurfacePanel(null);
      }
    }  
  }

	public boolean isValidEditSurfaceName(String surfaceName, Surface aSurface) {
		if (surfaceName.length() == 0) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		// The comparison ignores case, so renaming "Wall" to "wall" is refused as the same name,
		// and no two surfaces on a floor can differ only in case. The surface's floor must be
		// present in floorMap.
		if (surfaceName.equalsIgnoreCase(aSurface.getName())) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "The surface already has this name.");
			return false;
		}
		Floor floor = floorMap.get(aSurface.getFloorName());
		boolean sameNameExists = false;
		for (Surface surface:floor.getSurfaceList()) {
			// The surface itself is skipped by ID, so its own name never counts as a clash.
			if (surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)) {
				sameNameExists = true;
				break;
			}
		}
		if (sameNameExists) {
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface with the same name exists.");
			return false;			
		}
		return true;
	}

	/**
	 * These are the same checks as isValidEditSurfaceName, but the messages are shown over the
	 * rename dialog.
	 */
	public boolean isValidRenameSurfaceName(String surfaceName, Surface aSurface) {
		if (surfaceName.length() == 0) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}

		if (surfaceName.equalsIgnoreCase(aSurface.getName())) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "The surface already has this name.");
			return false;
		}

		Floor floor = floorMap.get(aSurface.getFloorName());
		boolean sameNameExists = false;
		for (Surface surface:floor.getSurfaceList()) {
			if (surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)) {
				sameNameExists = true;
				break;
			}
		}
		if (sameNameExists) {
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface with the same name exists.");
			return false;			
		}
		
		return true;
	}

	/**
	 * renameSurface must be set before this is called. The field starts with the current name, so
	 * pressing OK without a change gives "already has this name".
	 */
	public void createRenameSurfaceDialog() {
		renameSurfaceDialog = new JDialog();
		renameSurfaceDialog.setTitle("Rename Surface");
		renameSurfaceDialog.setLayout(new BorderLayout());
		renameSurfaceDialog.setModal(true);
		renameSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		
		JLabel label = new JLabel("From:");
		inputPanel.add(label, cons);
		
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);		
		label = new JLabel(" " + renameSurface.getName() + " ");
		label.setBorder(new LineBorder(Color.black, 1));
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(5, 5, 2, 5);
		label = new JLabel("To:");
		inputPanel.add(label, cons);
		
		cons.gridx++;
		cons.insets = new Insets(5, 2, 2, 5);
		renameSurfaceName = new JTextField();
		renameSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(renameSurfaceName, cons);	
		renameSurfaceName.setText(renameSurface.getName());
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("RenameSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("RenameSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		renameSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		renameSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		renameSurfaceDialog.pack();
		renameSurfaceDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the text field triggers OK.
		renameSurfaceDialog.getRootPane().setDefaultButton(submit);
	}

	/**
	 * selectedSurface must be non-null when this is called.
	 */
	public void createEditSurfaceDialog() {
		editSurfaceDialog = new JDialog();
		editSurfaceDialog.setTitle("Edit Surface");
		editSurfaceDialog.setLayout(new BorderLayout());
		editSurfaceDialog.setModal(true);
		editSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Name:");
		inputPanel.add(label, cons);		
		
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 7, 2, 5);
		editSurfaceName = new JTextField();
		editSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(editSurfaceName, cons);		
		editSurfaceName.setText(selectedSurface.getName());
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("EditSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		editSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		editSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		editSurfaceDialog.pack();
		editSurfaceDialog.setLocationRelativeTo(Main.frame);
		editSurfaceDialog.getRootPane().setDefaultButton(submit);
	}

	public void deleteSurface() {
		// This is queued instead of called directly. It runs whether or not a surface is selected
		// and whether or not the deletion is confirmed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		
		if (selectedSurface == null) {
			JOptionPane.showMessageDialog(Main.frame, "Select a surface to delete.");
		} else {
			int n = JOptionPane.showConfirmDialog(Main.frame, "Are you sure to delete surface " + selectedSurface.getName() + "?",	"Delete Confirm", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				
				SimulationUtil.clear3DGraphs();

				Surface surface = selectedSurface;
				// Save for undo
				// First clear the saved surface list
				DesignRoomFloorUtil.clearSavedSurfaceList();
				// The copy is taken before mirror, symmetry, links and the floor entry are
				// cleared, so undo can bring the surface back as it was before deletion.
				Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				// Clear if the surface was in de-isolate state
				Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(savedSurface.getFloorName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(savedSurface.getID());
					deIsolateMap.remove(savedSurface.getID());
				}
				// For undo
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(savedSurface);
				actionInfo.add(deIsolateVal);
				
				// For undo
				ActionObject aObj = new ActionObject("DeleteSurface");
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);					
								
				String menuText = "Delete Surface";
				// For undo
				DesignPanelDisplayUtil.addCLMsg(menuText);
				
				// Make sure the symmetry and mirror cleared
				clearMirror(surface);
				clearSymmetry(surface);

				// The floor comes from the combo box, not from the surface, so the selected
				// surface must belong to the floor being shown.
				String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
				Floor selectedFloor = floorMap.get(selectedFloorName);
				
				selectedFloor.removeSurface(surface);
				
				// Need to remove link with surface
				removeLinks(surface);
								
				Integer surfaceID = surface.getID();
				Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(selectedFloor.getName());
				surfaceMap.remove(surfaceID);
				
				// Update the surface panel
				MsgHandler.getHandler().removeSurface(surface, true);
				
				// The list is rebuilt from the floor rather than removing one row, which also
				// drops the deleted surface's entries from the row maps.
				clearSurfaceListPanel();
				clearSurfacePanel();
				
				populateSurfaceListPanel(selectedFloor);
				
				// Get surface to be selected
				if (surfaceMap.size() != 0) {
					// -1 means the floor gives no surface to select next, and the selection for
					// this floor is then cleared.
					int selectID = selectedFloor.getNextSelectID(surface);
					if (selectID != -1) {
						Surface selectSurface = surfaceMap.get(new Integer(selectID));
						selectedSurface = selectSurface;
						selectedSurfaceMap.put(selectedFloorName, selectedSurface); 
						updateSurfaceButtons(selectedSurface);
					} else {
						this.selectedSurface = null;
						selectedSurfaceMap.remove(selectedFloorName);
					}
				} else {
					this.selectedSurface = null;
					selectedSurfaceMap.remove(selectedFloorName);
				}
				
				refreshSurfacePanel(null);
			}
		}		
	}

	public void clearSurfacePanel() {
		if (surfacePanel != null) {
			surfacePanel.clear();
		}
	}

	public void refreshSurfacePanel(String nextFocus) {
		if (surfacePanel != null) {
			surfacePanel.refresh(nextFocus);
		}
	}

	public void clearSurfaceListPanel() {
		surfaceListPanel.removeAll();
		labelMap.clear();
		typeMap.clear();
		mirrorMap.clear();
		symmetryMap.clear();
		centerXMap.clear();
		centerYMap.clear();
		seatMap.clear();
		activateMap.clear();

		// Resetting the grid position makes the next addSurfaceToListPanel start at the top and
		// add the header again.
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		
		SwingUtilities.updateComponentTreeUI(surfaceListPanel);
	}

	/**
	 * Row widgets exist only for the floor being shown, so other floors are skipped. The surface
	 * must have a row in labelMap.
	 */
	public void refreshSurfaceName(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName(); 
		if (selectedFloorName.equals(floor.getName())) {
			JToggleButton label = labelMap.get(surface.getID());
			String surfaceName = surface.getName();
			label.setText(surfaceName);
			label.setToolTipText(surfaceName);
			SwingUtilities.updateComponentTreeUI(label);
		}
	}

	public void refreshActivate(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName(); 
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox activate = activateMap.get(surface.getID());
			activate.setSelected(surface.isActivated());
			SwingUtilities.updateComponentTreeUI(activate);
		}
	}

	public void addHeader() {		
		globalCons.gridwidth = 1;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0, 0, 0, 0);
		JLabel label = new JLabel("No.");
		surfaceListPanel.add(label, globalCons);
		label = new JLabel("Type");
		globalCons.gridx ++;
		surfaceListPanel.add(label, globalCons);
		
		// Use icon for mirror
		label = new JLabel(Icons.mirrorIcon);
		label.setToolTipText("Mirror");
		label.setPreferredSize(new Dimension(18, 18));
		label.setVerticalAlignment(JLabel.TOP);
		globalCons.gridwidth = 2;
		globalCons.gridx ++;
		surfaceListPanel.add(label, globalCons);
		
		// Use icon for center
		label = new JLabel(Icons.centerIcon);
		label.setToolTipText("Center");
		label.setPreferredSize(new Dimension(18, 18));

		JPanel labelPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.insets = new Insets(1, 0, 0, 0);
		
		labelPanel.add(label, cons1);
						
		// The mirror header spans two columns (gridwidth 2), so gridx moves by two to reach column
		// 4, above the center check boxes. The same step happens again before " Sit " at column 6.
		globalCons.gridx ++;	
		globalCons.gridx ++;
		surfaceListPanel.add(labelPanel, globalCons);
		label = new JLabel(" Sit ");
		globalCons.gridx ++;	
		globalCons.gridx ++;
		globalCons.gridwidth = 1;
		surfaceListPanel.add(label, globalCons);
		label = new JLabel("On");
		globalCons.gridx ++;	
		surfaceListPanel.add(label, globalCons);
		globalCons.gridy ++;
		// The second header row starts at column 2, so "x" and "y" sit over the mirror boxes
		// (columns 2, 3) and the center boxes (columns 4, 5) that each row adds.
		globalCons.gridx = 2;
		label = new JLabel("x");
		surfaceListPanel.add(label, globalCons);
		globalCons.gridx ++;
		label = new JLabel("y");
		surfaceListPanel.add(label, globalCons);		
		
		globalCons.gridx ++;
		label = new JLabel("x");
		surfaceListPanel.add(label, globalCons);
		globalCons.gridx ++;
		label = new JLabel("y");
		surfaceListPanel.add(label, globalCons);		
		
		// The header takes two rows, so surface rows start at gridy 2, column 0.
		globalCons.gridy ++;
		globalCons.gridx = 0;
	}

	/*
	 * Adds one row for the surface to the surface list panel, with its name button,
	 * context menu, type box and check boxes; the header is added before the first row.
	 */
	public void addSurfaceToListPanel(Surface surface) {
		// gridy is 0 only before the first row since construction or the last
		// clearSurfaceListPanel, so each rebuilt list gets exactly one header.
		if (globalCons.gridy == 0) {
			addHeader();
		}

		Integer surfaceID = surface.getID();
		String surfaceName = surface.getName();		
		JToggleButton labelButton = new JToggleButton(surfaceName);
		labelButton.setToolTipText(surfaceName);
		// Every row registers this panel as its listener, so the surface ID in the component name
		// is what tells the rows apart.
		labelButton.setName("Surface:" + surfaceID);
		labelButton.setPreferredSize(new Dimension(70, boxHeight));
		
		labelButton.addActionListener(this);
		surfaceListPanel.add(labelButton, globalCons);
		// Surface context menu
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Rename");
		menuItem1.setName("RenameSurface:" + surfaceID.intValue());
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		JMenuItem menuItem2 = new JMenuItem("Delete");
		menuItem2.setName("DeleteSurface:" + surfaceID.intValue());
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);		
		JMenuItem menuItem3 = new JMenuItem("Cut");
		menuItem3.setName("CutSurface:" + surfaceID.intValue());
		menuItem3.addActionListener(this);
		contextMenu.add(menuItem3);		
		JMenuItem menuItem4 = new JMenuItem("Paste");
		// Paste and De-Isolate carry no ID and are the same for every row.
		menuItem4.setName("PasteSurface");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);		
		// Isolate and De-Isolate menu
		JMenuItem menuItem5 = new JMenuItem("Isolate");
		menuItem5.setName("IsolateSurface:" + surfaceID.intValue());
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		JMenuItem menuItem6 = new JMenuItem("De-Isolate");
		menuItem6.setName("DeIsolateMenu");
		menuItem6.addActionListener(this);
		contextMenu.add(menuItem6);

		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		labelButton.addMouseListener(listener);
			
		labelMap.put(surfaceID, labelButton);
		
		// Type combo box
		String[] types = { "Quad", "Tri", "Arc Tri", "Arc Quad", "Extrude", "Revolve", "Circle" };
		JComboBox typeBox = new JComboBox(types);
		typeBox.setName("TypeBox:" + surfaceID);
		if (surface instanceof TriSurface) {
			typeBox.setSelectedItem("Tri");
		} else if (surface instanceof QuadSurface) {
			typeBox.setSelectedItem("Quad");
		} else if (surface instanceof ArcTriSurface) {
			typeBox.setSelectedItem("Arc Tri");
		} else if (surface instanceof ArcQuadSurface) {
			typeBox.setSelectedItem("Arc Quad");
		} else if (surface instanceof ExtrudeSurface) {
			typeBox.setSelectedItem("Extrude");
		} else if (surface instanceof RevolveSurface) {
			typeBox.setSelectedItem("Revolve");
		} else if (surface instanceof CircleSurface) {
			typeBox.setSelectedItem("Circle");
		}
		// The listener is added only after the initial type is set, because setSelectedItem fires
		// an action event that would otherwise reach this panel as if the user had changed the
		// type. A surface of none of the listed classes leaves the first item, "Quad", shown.
		typeBox.addActionListener(this);
		typeBox.setPreferredSize(new Dimension(80, boxHeight));

		typeMap.put(surfaceID, typeBox);

		globalCons.gridx ++;
		surfaceListPanel.add(typeBox, globalCons);

		// Mirror
		JCheckBox mirrorX = new JCheckBox();
		mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorX.setOpaque(false);
		mirrorX.setName("MirrorX:" + surfaceID);
		// mirrorX reflects hasMirror and goes into mirrorMap. mirrorY reflects hasSymmetry and
		// goes into symmetryMap.
		if (surface.hasMirror()) {
			mirrorX.setSelected(true);
		} 
		mirrorX.addActionListener(this);
		
		JCheckBox mirrorY = new JCheckBox();
		mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorY.setOpaque(false);
		mirrorY.setName("MirrorY:" + surfaceID);
		if (surface.hasSymmetry()) {
			mirrorY.setSelected(true);
		}
		mirrorY.addActionListener(this);

		mirrorMap.put(surfaceID, mirrorX);
		symmetryMap.put(surfaceID, mirrorY);
		
		globalCons.gridx ++;
		// Check boxes get a 1-pixel top inset. It is reset to zero at the end of the row, so the
		// next name button starts without it.
		globalCons.insets = new Insets(1, 0, 0, 0);
		surfaceListPanel.add(mirrorX, globalCons);

		globalCons.gridx ++;
		surfaceListPanel.add(mirrorY, globalCons);
		
		// X and Y center
		JCheckBox centerX = new JCheckBox();
		centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		centerX.setOpaque(false);
		centerX.setName("CenterX:" + surfaceID);
		if (surface.isCenterX()) {
			centerX.setSelected(true);
		}
		centerX.addActionListener(this);
		
		JCheckBox centerY = new JCheckBox();
		centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		centerY.setOpaque(false);
		centerY.setName("CenterY:" + surfaceID);
		if (surface.isCenterY()) {
			centerY.setSelected(true);
		}
		centerY.addActionListener(this);

		// Extrude surface and revolve surface and circle surface cannot be x or y centered
		if (surface instanceof ExtrudeSurface || surface instanceof RevolveSurface || surface instanceof CircleSurface ) {
			centerX.setEnabled(false);
			centerY.setEnabled(false);
		}
		
		globalCons.gridx ++;
		surfaceListPanel.add(centerX, globalCons);

		globalCons.gridx ++;
		surfaceListPanel.add(centerY, globalCons);
		
		centerXMap.put(surfaceID, centerX);
		centerYMap.put(surfaceID, centerY);
		
		// Seat
		JCheckBox seat = new JCheckBox();
		seat.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		seat.setOpaque(false);
		seat.setName("Seat:" + surfaceID);
		seat.addActionListener(this);
		seatMap.put(surfaceID, seat);
		if (surface.isSeating()) {
			seat.setSelected(true);
		} else {
			seat.setSelected(false);
		}
		
		globalCons.gridx ++;
		surfaceListPanel.add(seat, globalCons);

		globalCons.gridx ++;
		// Activate
		JCheckBox activate = new JCheckBox();
		activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		activate.setOpaque(false);
		activate.setName("Activate:" + surfaceID);
		activate.setSelected(surface.isActivated());
		activate.addActionListener(this);
		activateMap.put(surfaceID, activate);
		surfaceListPanel.add(activate, globalCons);
		
		globalCons.insets = new Insets(0, 0, 0, 0);
		
		globalCons.gridy ++; 
		globalCons.gridx = 0;
		
		// Add the surface panel if it has not been added yet
		if (getComponentCount() == 1) {
			surfacePanel = new DesignRoomSurfacePanel(); 
			surfaceOuterPanel.setOpaque(false);
			surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);										
			add(surfaceOuterPanel, BorderLayout.CENTER);						
		}
		updateButtonBorder();
	}

	/**
	 * 
	 * This method is used to convert the ArcTriSurface to a QuadSurface.
	 */

	public void changeArcTriToQuadSurface() {
		// Precondition: selectedSurface must be an ArcTriSurface. Otherwise the cast throws
		// ClassCastException, and a null selection fails on getID with a NullPointerException.
		ArcTriSurface surface = (ArcTriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// The new surface reuses the old ID, which lets it take the old surface's slot in the
		// floor's surface map and in the floor itself.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		// Copy main vertices for newSurface from surface
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		// Copy fixed vertices for newSurface from surface
		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		// Fresh Point3d objects are filled from the old coordinates, so the new surface does not
		// hold the same point instances as the surface being discarded.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		// Called after all vertices are set, so it works from the copied geometry. A triangle
		// source supplies only three corners, so v3 and fv3 of the quad are left as the
		// constructor set them.
		newSurface.updatePolar();

		// A floor with no surface map yet gets an empty one, so the remove and put below never run
		// on null.
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		// The old entry is removed here and the new surface is stored under the same ID at the
		// end, so the floor's map holds one surface per ID at every step. Removing first keeps the
		// old object from being found while its mirror, symmetry and links are torn down.
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// Precondition: floorName must be registered in floorMap. Otherwise replaceSurface is
		// called on null and throws before the message handler or selection are updated, leaving
		// the old ID already removed from the surface map.
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// Runs after replaceSurface, so the floor already holds the new surface when the handler
		// drops the old one.
		MsgHandler.getHandler().removeSurface(surface, false);

		// Uses newSurface.getID(), which equals surfaceID, so this put refills the slot cleared
		// above.
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		// Keeps the per-floor selection in step with the global selection, so switching back to
		// this floor selects the new surface rather than the discarded one.
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * This method is used to convert the TriSurface to a QuadSurface.
	 */

	public void changeTriToQuadSurface() {
		TriSurface surface = (TriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
			
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * 
	 * Converts the selected ArcQuadSurface to a QuadSurface.
	 */
	public void changeArcQuadToQuadSurface() {

		// Precondition: selectedSurface must be an ArcQuadSurface. All four corners and fixed
		// corners are copied, so the new quad keeps the full outline.
		ArcQuadSurface surface = (ArcQuadSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();
		Point3d oldFv3 = surface.getFV3();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		v3.x = oldV3.x; v3.y = oldV3.y; v3.z = oldV3.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;
		fv3.x = oldFv3.x; fv3.y = oldFv3.y; fv3.z = oldFv3.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.setFV3(fv3);
		newSurface.updatePolar();

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = (Surface) newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);


	}

	/**
	 * 
	 * Converts the selected ArcTriSurface to an ArcQuadSurface.
	 */

	public void changeArcTriToArcQuadSurface() {
		// Precondition: selectedSurface must be an ArcTriSurface.
		ArcTriSurface surface = (ArcTriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		ArcQuadSurface newSurface = new ArcQuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		// Geometry is only carried over when the fixed vertices fv1 and fv2 are far enough apart
		if(fv1.distance(fv2) >= 0.2) {
			// Example: fv1 at (0,0,0) and fv2 at (0.15,0,0) are 0.15 apart, so this block is
			// skipped and the new surface keeps the vertices its constructor gave it, while the
			// arc radius below is still copied.
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);

			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}

		// The arc radius is copied whether or not the vertices were carried over.
		double arcHeight = surface.getArcRadius();
		Double newArcHeight = new Double(arcHeight);
		newSurface.setArcRadius1(newArcHeight);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);  

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface((Surface)surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = (Surface) newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected TriSurface to an ArcQuadSurface.
	 */

	public void changeTriToArcQuadSurface() {
		// Precondition: selectedSurface must be a TriSurface.
		TriSurface surface = (TriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		ArcQuadSurface newSurface = new ArcQuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		// Geometry is only carried over when the fixed vertices fv1 and fv2 are far enough apart
		if(fv1.distance(fv2) >= 0.2) {
			// As in the arc-triangle conversion, fv1 and fv2 closer than 0.2 leave the new surface
			// with its constructor's vertices. Unlike that conversion, no arc radius is copied
			// here.
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);

			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected CircleSurface to a QuadSurface.
	 */

	public void changeCircleToQuadSurface() {
		// Precondition: selectedSurface must be a CircleSurface.
		CircleSurface surface = (CircleSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// No vertices are copied from a circle, so the new quad has only the ID, name, activation,
		// floor, color and seating carried over.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected RevolveSurface to a QuadSurface.
	 */

	public void changeRevolveToQuadSurface() {
		// Precondition: selectedSurface must be a RevolveSurface.
		RevolveSurface surface = (RevolveSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// No vertices are copied from a revolve surface, so only the attributes passed to the
		// constructor carry over.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * 
	 * Converts the selected ExtrudeSurface to a QuadSurface, taking the
	 * geometry from its first micro surface if there is one.
	 */

	public void changeExtrudeToQuadSurface() {
		// Precondition: selectedSurface must be an ExtrudeSurface.
		ExtrudeSurface surface = (ExtrudeSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		// With an empty micro surface list, the new quad gets no copied geometry and updatePolar
		// is not called.
		if(surface.getSurfaceList().size() > 0) {
			// Only the first micro surface supplies the geometry; any others are dropped with the
			// extrude surface.
			MicroSurface ms = surface.getSurfaceList().get(0);

			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldV3 = ms.getV3();

			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d oldFv3 = ms.getFV3();

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			Point3d fv3 = new Point3d();

			v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
			v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
			v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
			v3.x = oldV3.x; v3.y = oldV3.y; v3.z = oldV3.z;
			fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
			fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
			fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;
			fv3.x = oldFv3.x; fv3.y = oldFv3.y; fv3.z = oldFv3.z;

			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.setFV3(fv3);
			newSurface.updatePolar();

		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);


	}

	// These maps are static, so every panel shares one set of floors, surfaces and selections

	// Replaces the selected triangle with an arc triangle that keeps its id, name, activation,

	// floor, color and seating.
	public void changeTriToArcTriSurface () {

		// selectedSurface must be a TriSurface here. A null or other type fails the cast or the
		// first getter before any map or floor is touched.
		TriSurface s = (TriSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		// Fresh Point3d objects give the arc surface its own instances rather than the ones
		// returned by the old surface's getters.
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		// The replacement reuses the old id, so the put at the end stores it under the same key
		// that is removed below.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// check for constraints of ArcTriSurface dimensions

		if ((npp2.distance(npp3) >= 0.2)) {
			// Points are copied only when FV1 and FV2 lie at least 0.2 apart. For example, FV1
			// (0,0,0) and FV2 (0.1,0,0) are 0.1 apart, so the arc surface keeps the points its
			// constructor gave it. The V points are never tested.
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			// Keep updatePolar after the setters so it runs once every point has been set.
			as.updatePolar();
		}
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		// A floor with no surface map yet gets an empty one, so remove and put below always have a
		// map to work on.
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		// These run on the old surface while it is still on the floor, before replaceSurface swaps
		// it out.
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		// floorMap must hold an entry for this floor name, or replaceSurface throws after the old
		// surface has already left surfaceMap.
		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		// selectedSurface and this floor's entry in selectedSurfaceMap both move to the
		// replacement, so the old surface is no longer selected anywhere.
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Replaces the selected quad with an arc quad that keeps its id, name, attributes and, if wide

	// enough, its eight points.
	public void changeQuadToArcQuadSurface () {

		QuadSurface s = (QuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d p4 = s.getV3();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		Point3d pp4 = s.getFV3();
		
		Point3d np1, np2, np3, np4, npp1, npp2, npp3, npp4;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();
		np4 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();
		npp4 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		np4.x = p4.x;
		np4.y = p4.y;
		np4.z = p4.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		npp4.x = pp4.x;
		npp4.y = pp4.y;
		npp4.z = pp4.z;

		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Both FV0 to FV3 and FV1 to FV2 must be at least 0.2 apart, or no point is copied and the
		// arc quad keeps its constructor's points.
		if ((npp1.distance(npp4) >= 0.2) && (npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setV3(np4);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.setFV3(npp4);
			as.updatePolar();
		}
		
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from a circle
	public void changeCircleToArcQuadSurface () {

		CircleSurface s = (CircleSurface)selectedSurface;

		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A circle has no corner points to copy, so the arc quad keeps its constructor's points
		// and only the id, name, activation, floor, color and seating carry over.
		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from a revolve surface
	public void changeRevolveToArcQuadSurface () {

		RevolveSurface s = (RevolveSurface)selectedSurface;

		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A revolve surface has no corner points to copy, so the arc quad keeps its constructor's
		// points.
		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );

		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from an extrude surface
	public void changeExtrudeToArcQuadSurface () {

		// selectedSurface must be an ExtrudeSurface, and the entries in its surface list must be
		// MicroSurface.
		ExtrudeSurface s = (ExtrudeSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		MicroSurface m;
		Point3d p1;
		Point3d p2;
		Point3d p3;
		Point3d p4;
		Point3d pp1;
		Point3d pp2;
		Point3d pp3;
		Point3d pp4;
		Point3d np1, np2, np3, np4, npp1, npp2, npp3, npp4;

		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only the first micro surface supplies the points. With an empty surface list, the arc
		// quad keeps its constructor's points and the floor still swaps in the replacement.
		if (s.getSurfaceList().size() > 0) {
			m = s.getSurfaceList().get(0);
			p1 = m.getV0();
			p2 = m.getV1();
			p3 = m.getV2();
			p4 = m.getV3();
			pp1 = m.getFV0();
			pp2 = m.getFV1();
			pp3 = m.getFV2();
			pp4 = m.getFV3();

			np1 = new Point3d();
			np2 = new Point3d();
			np3 = new Point3d();
			np4 = new Point3d();

			npp1 = new Point3d();
			npp2 = new Point3d();
			npp3 = new Point3d();
			npp4 = new Point3d();

			np1.x = p1.x;
			np1.y = p1.y;
			np1.z = p1.z;

			np2.x = p2.x;
			np2.y = p2.y;
			np2.z = p2.z;

			np3.x = p3.x;
			np3.y = p3.y;
			np3.z = p3.z;

			np4.x = p4.x;
			np4.y = p4.y;
			np4.z = p4.z;

			npp1.x = pp1.x;
			npp1.y = pp1.y;
			npp1.z = pp1.z;

			npp2.x = pp2.x;
			npp2.y = pp2.y;
			npp2.z = pp2.z;

			npp3.x = pp3.x;
			npp3.y = pp3.y;
			npp3.z = pp3.z;

			npp4.x = pp4.x;
			npp4.y = pp4.y;
			npp4.z = pp4.z;

			if ((npp1.distance(npp4) >= 0.2) && (npp2.distance(npp3) >= 0.2)) {
				as.setV0(np1);
				as.setV1(np2);
				as.setV2(np3);
				as.setV3(np4);
				as.setFV0(npp1);
				as.setFV1(npp2);
				as.setFV2(npp3);
				as.setFV3(npp4);
				as.updatePolar();
			}
		}
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Modifies the surface from arc quad to arc tri
	public void changeArcQuadToArcTriSurface () {

		// Replaces the selected arc quad with an arc triangle built from its first three corners
		// and its first arc radius.
		ArcQuadSurface s = (ArcQuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		// Only the first three corners carry over to the triangle. V3 and FV3 are dropped.
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only copy the points over
		// if the surface is within
		// the desired constraints

		if ((npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.updatePolar();
		}
		// The first arc radius is copied even when the distance check above skipped the points.
		double gr1 = s.getArcRadius1();
		as.setArcRadius(new Double(gr1));
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Replaces the selected quad with an arc triangle built from its first three corners.
	public void changeQuadToArcTriSurface () {

		QuadSurface s = (QuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		// Only the first three corners carry over to the triangle. V3 and FV3 are dropped.
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only copy the points over
		// if the surface is within
		// the desired constraints

		if ((npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.updatePolar();
		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	public void changeCircleToArcTriSurface () {

		CircleSurface s = (CircleSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A circle has no corner points to copy, so the arc triangle keeps its constructor's
		// points.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	public void changeRevolveToArcTriSurface () {

		RevolveSurface s = (RevolveSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A revolve surface has no corner points to copy, so the arc triangle keeps its
		// constructor's points.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	/**
	 * Keyed by surface ID alone, with no floor name. The refresh methods therefore look a box up
	 * only when the floor passed in is the selected one.
	 */

	public void changeExtrudeToArcTriSurface() {
		ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a ArcTriSurface whose ID and selected color match surface's properties
		ArcTriSurface newSurface = new ArcTriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		// Only the first micro surface supplies geometry. If the list is empty, the new surface
		// keeps its constructor defaults.
		if (surface.getSurfaceList().size() > 0) {
			MicroSurface ms = surface.getSurfaceList().get(0);
			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			// The coordinates are copied into new Point3d objects, so the replacement is not
			// handed the same point instances as the old micro surface.
			v0.x = oldV0.x;
			v0.y = oldV0.y;
			v0.z = oldV0.z;
			v1.x = oldV1.x;
			v1.y = oldV1.y;
			v1.z = oldV1.z;
			v2.x = oldV2.x;
			v2.y = oldV2.y;
			v2.z = oldV2.z;
			fv0.x = oldFv0.x;
			fv0.y = oldFv0.y;
			fv0.z = oldFv0.z;
			fv1.x = oldFv1.x;
			fv1.y = oldFv1.y;
			fv1.z = oldFv1.z;
			fv2.x = oldFv2.x;
			fv2.y = oldFv2.y;
			fv2.z = oldFv2.z;
			// Vertices are copied only when FV1 and FV2 are at least 0.2 apart. For example, FV1
			// (0,0,0) and FV2 (0.1,0.1,0) are about 0.141 apart, so the new arc keeps its
			// constructor defaults and updatePolar is not called.
			if (fv1.distance(fv2) >= .2) {
				newSurface.setV0(v0);
				newSurface.setV1(v1);
				newSurface.setV2(v2);
				newSurface.setFV0(fv0);
				newSurface.setFV1(fv1);
				newSurface.setFV2(fv2);
				newSurface.updatePolar();
			}
		}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		// A floor with no entry yet gets an empty map here, so the later put has somewhere to go.
		// Removing an absent ID is a no-op.
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		// The replacement reuses this ID, so it is put back under the same key at the end of the
		// method.
		surfaceMap.remove(surfaceID);
		// Mirror, symmetry and links are cleared on the old surface before it leaves the floor.
		// None of them are carried over to the replacement.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		// The floor name must be a key in floorMap; otherwise get returns null and this call
		// throws NullPointerException. At that point the surface has already been removed from
		// surfaceMap and its mirror, symmetry and links cleared.
		selectedFloor.replaceSurface(surface, newSurface);
		
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		// Keeps the per-floor selection in step with the static selectedSurface.
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * All six points are copied without the distance check used for extrude surfaces.
	 */
	public void changeArcTriToTriSurface() {
		ArcTriSurface surface = (ArcTriSurface) selectedSurface;	
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Only V0–V2 and FV0–FV2 are carried into the triangle. Nothing else the arc quad holds is
	 * transferred.
	 */
	public void changeArcQuadToTriSurface() {
		ArcQuadSurface surface = (ArcQuadSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Works on the surface passed in rather than on selectedSurface, yet still makes the
	 * replacement the selection. No geometry is carried over.
	 */
	public void changeToCircleSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a CircleSurface whose ID and selected color match surface's properties
		CircleSurface newSurface = new CircleSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Works on the surface passed in, not on selectedSurface. The replacement becomes the
	 * selection.
	 */
	public void changeToRevolveSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a RevolveSurface whose ID and selected color match surface's properties
		RevolveSurface newSurface = new RevolveSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// Any exception from building the micro surfaces is ignored, and the replacement still
		// goes ahead with whatever the new surface holds.
		try {
			newSurface.createMicroSurfaces(false, false, false);
		} catch (Exception ex) {}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Works on the surface passed in; geometry comes only from the new surface's own micro
	 * surfaces.
	 */
	public void changeToExtrudeSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create an ExtrudeSurface whose ID and selected color match surface's properties
		ExtrudeSurface newSurface = new ExtrudeSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// This call comes before any map is changed, so if it throws, the old surface stays
		// registered everywhere.
		newSurface.createMicroSurfaces();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Only V0–V2 and FV0–FV2 are carried into the triangle.
	 */
	public void changeQuadToTriSurface() {
		QuadSurface surface = (QuadSurface) selectedSurface;		
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * No geometry is copied, so the triangle starts with its constructor defaults.
	 */
	public void changeCircleToTriSurface() {
		
		CircleSurface surface = (CircleSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a TriSurface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, 
				color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * No geometry is copied, so the triangle starts with its constructor defaults.
	 */
	public void changeRevolveToTriSurface() {
		
		RevolveSurface surface = (RevolveSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a TriSurface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, 
				color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	public void changeExtrudeToTriSurface() {
		
		ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;	
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		// Unlike the extrude-to-arc conversion, there is no minimum-distance check here. Any first
		// micro surface supplies the triangle's vertices.
		if (surface.getSurfaceList().size() > 0) {
			MicroSurface ms = surface.getSurfaceList().get(0);
			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			v0.x = oldV0.x;
			v0.y = oldV0.y;
			v0.z = oldV0.z;
			v1.x = oldV1.x;
			v1.y = oldV1.y;
			v1.z = oldV1.z;
			v2.x = oldV2.x;
			v2.y = oldV2.y;
			v2.z = oldV2.z;
			
			fv0.x = oldFv0.x;
			fv0.y = oldFv0.y;
			fv0.z = oldFv0.z;
			fv1.x = oldFv1.x;
			fv1.y = oldFv1.y;
			fv1.z = oldFv1.z;
			fv2.x = oldFv2.x;
			fv2.y = oldFv2.y;
			fv2.z = oldFv2.z;
			
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Does nothing unless the floor passed in is the selected one. The surface's ID must then be
	 * in seatMap, or setSelected throws NullPointerException.
	 */
	public void refreshSeating(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox seating = seatMap.get(surface.getID());
			if (surface.isSeating()) {
				seating.setSelected(true);
			} else {
				seating.setSelected(false);
			}
			// Re-applies the look and feel to this one checkbox after its state changes.
			SwingUtilities.updateComponentTreeUI(seating);
		}
	}

	/**
	 * Same rule as refreshSeating: only for the selected floor, and the ID must be in centerXMap.
	 */
	public void refreshCenterX(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox centerX = centerXMap.get(surface.getID());
			centerX.setSelected(surface.isCenterX());
			SwingUtilities.updateComponentTreeUI(centerX);
		}
	}

	/**
	 * Same rule as refreshSeating: only for the selected floor, and the ID must be in centerYMap.
	 */
	public void refreshCenterY(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox centerY = centerYMap.get(surface.getID());
			centerY.setSelected(surface.isCenterY());
			SwingUtilities.updateComponentTreeUI(centerY);
		}
	}

	/**
	 * The X mirror box is the one in mirrorMap and follows hasMirror.
	 */
	public void refreshMirrorX(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox mirrorX = mirrorMap.get(surface.getID());
			mirrorX.setSelected(surface.hasMirror());
			SwingUtilities.updateComponentTreeUI(mirrorX);
		}
	}

	/**
	 * The Y mirror box is the one in symmetryMap and follows hasSymmetry.
	 */
	public void refreshMirrorY(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox mirrorY = symmetryMap.get(surface.getID());
			mirrorY.setSelected(surface.hasSymmetry());
			SwingUtilities.updateComponentTreeUI(mirrorY);
		}
	}

    /**
     * Restores the live surface on the floor from savedSurface, then redraws it and propagates the
     * change to mirrors and linked surfaces. When isMove is true, the restored position is also
     * passed on to linked surfaces as a translation. A surface with savedSurface's ID must already
     * be on the floor, or sf is null and the next line throws.
     */
    public void surfaceMoveOrChange(Floor floor, Surface savedSurface, boolean isMove) {
        Vector3d offsetVector = new Vector3d();

        Surface sf = floor.getSurface(savedSurface.getID()); // the live copy
        sf.setCenterX(savedSurface.isCenterX());
        sf.setCenterY(savedSurface.isCenterY());

        // Both objects must be the same kind. If no branch matches, only the centre flags are
        // restored, and a move passes a zero offset.
        if ((sf instanceof CircleSurface) && (savedSurface instanceof CircleSurface)) {
            CircleSurface saved = (CircleSurface) savedSurface;
            CircleSurface surface = (CircleSurface) sf;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();
            // The offset has to be read before the live points are cleared and overwritten. Read
            // afterwards, it would always be zero. Example: saved first point (5,2,0) and live
            // (3,2,0) give an offset of (2,0,0).
            if (isMove) {
                // Needs at least one control point in both lists when isMove is true.
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }

            // The live lists are cleared and refilled in place, so the list objects the surface
            // holds stay the same.
            surface.getControlPoints().clear();
            surface.getPolarPoints().clear();

            for (int i = 0; i < savedControlPoints.size(); i++) {
                Point3d pointToAdd = savedControlPoints.get(i);
                surface.getControlPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedPolarPoints.size(); i++) {
                Polar pointToAdd = savedPolarPoints.get(i);
                surface.getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
            }

            // Runs after the points are refilled, so axis, centre and radius come from the
            // restored points.
            surface.updateAxisCenterAndRadius();
        } else if ((sf instanceof RevolveSurface) && (savedSurface instanceof RevolveSurface)) {
            RevolveSurface surface = (RevolveSurface) sf;
            RevolveSurface saved = (RevolveSurface) savedSurface;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();

            if (isMove) {
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }
            // Unlike the Circle and Extrude branches, the saved lists are handed to the setters
            // rather than refilled into the surface's existing lists.
            surface.setControlPoints(savedControlPoints);
            surface.setPolarPoints(savedPolarPoints);

            List<Point3d> curveCtrolPoints = saved.getCurveCtrlPoints();
            surface.setCurveCtrlPoints(curveCtrolPoints);
            surface.setCurvePoints(saved.getCurvePoints());
            surface.setLeftPoints(saved.getLeftPoints());
            surface.setRightPoints(saved.getRightPoints());
            surface.setBezierCurveUsed(saved.isBezierCurveUsed());
            surface.setAngleInDegrees(saved.getAngleInDegrees());
            surface.setRotationPoint(Util.getCopyPoint(saved.getRotationPoint()));
            surface.setNumSectors(saved.getNumSectors());
            surface.setRevolveDirection(saved.getRevolveDirection());

            // Any exception while rebuilding is ignored. The restored parameters stay set, and
            // drawing and link updates still run.
            try {
                surface.createMicroSurfaces(true, false, false);
            } catch (Exception ex) {
            }
        } else if ((sf instanceof ExtrudeSurface) && (savedSurface instanceof ExtrudeSurface)) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            ExtrudeSurface saved = (ExtrudeSurface) savedSurface;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();
            List<Point3d> savedLeftPoints = saved.getLeftPoints();
            List<Point3d> savedRightPoints = saved.getRightPoints();

            if (isMove) {
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }

            surface.getLeftPoints().clear();
            surface.getRightPoints().clear();
            surface.getControlPoints().clear();
            surface.getPolarPoints().clear();

            for (int i = 0; i < savedControlPoints.size(); i++) {
                Point3d pointToAdd = savedControlPoints.get(i);
                surface.getControlPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedPolarPoints.size(); i++) {
                Polar pointToAdd = savedPolarPoints.get(i);
                surface.getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedLeftPoints.size(); i++) {
                Point3d pointToAdd = savedLeftPoints.get(i);
                surface.getLeftPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedRightPoints.size(); i++) {
                Point3d pointToAdd = savedRightPoints.get(i);
                surface.getRightPoints().add(Util.getCopyPoint(pointToAdd));
            }

            surface.setTopBottomLinked(saved.isTopBottomLinked());
            surface.setTopDimension(saved.getTopDimension());
            surface.setBottomDimension(saved.getBottomDimension());
            surface.setExtrudeDirection(saved.getExtrudeDirection());
            // Must come after every point list and dimension above is restored, because the
            // rebuild reads them.
            surface.updateSurfaceList(); // rebuild the surfaces from the restored points
        } else if ((sf instanceof QuadSurface) && (savedSurface instanceof QuadSurface)) {
            QuadSurface saved = (QuadSurface) savedSurface;
            if (isMove) {
                // Quad-type surfaces use V0 as the reference point for the move offset.
                offsetVector.x = saved.getV0().x - ((QuadSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((QuadSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((QuadSurface) sf).getV0().z;
            }

            ((QuadSurface) sf).getV0().x = saved.getV0().x;
            ((QuadSurface) sf).getV0().y = saved.getV0().y;
            ((QuadSurface) sf).getV0().z = saved.getV0().z;

            ((QuadSurface) sf).getV1().x = saved.getV1().x;
            ((QuadSurface) sf).getV1().y = saved.getV1().y;
            ((QuadSurface) sf).getV1().z = saved.getV1().z;

            ((QuadSurface) sf).getV2().x = saved.getV2().x;
            ((QuadSurface) sf).getV2().y = saved.getV2().y;
            ((QuadSurface) sf).getV2().z = saved.getV2().z;

            ((QuadSurface) sf).getV3().x = saved.getV3().x;
            ((QuadSurface) sf).getV3().y = saved.getV3().y;
            ((QuadSurface) sf).getV3().z = saved.getV3().z;

            ((QuadSurface) sf).getFV0().x = saved.getFV0().x;
            ((QuadSurface) sf).getFV0().y = saved.getFV0().y;
            ((QuadSurface) sf).getFV0().z = saved.getFV0().z;

            ((QuadSurface) sf).getFV1().x = saved.getFV1().x;
            ((QuadSurface) sf).getFV1().y = saved.getFV1().y;
            ((QuadSurface) sf).getFV1().z = saved.getFV1().z;

            ((QuadSurface) sf).getFV2().x = saved.getFV2().x;
            ((QuadSurface) sf).getFV2().y = saved.getFV2().y;
            ((QuadSurface) sf).getFV2().z = saved.getFV2().z;

            ((QuadSurface) sf).getFV3().x = saved.getFV3().x;
            ((QuadSurface) sf).getFV3().y = saved.getFV3().y;
            ((QuadSurface) sf).getFV3().z = saved.getFV3().z;
            ((QuadSurface) sf).updatePolar();
        } else if ((sf instanceof ArcQuadSurface) && (savedSurface instanceof ArcQuadSurface)) {
            // Same steps as the QuadSurface branch, using the ArcQuadSurface accessors.
            ArcQuadSurface saved = (ArcQuadSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((ArcQuadSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((ArcQuadSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((ArcQuadSurface) sf).getV0().z;
            }

            ((ArcQuadSurface) sf).getV0().x = saved.getV0().x;
            ((ArcQuadSurface) sf).getV0().y = saved.getV0().y;
            ((ArcQuadSurface) sf).getV0().z = saved.getV0().z;

            ((ArcQuadSurface) sf).getV1().x = saved.getV1().x;
            ((ArcQuadSurface) sf).getV1().y = saved.getV1().y;
            ((ArcQuadSurface) sf).getV1().z = saved.getV1().z;

            ((ArcQuadSurface) sf).getV2().x = saved.getV2().x;
            ((ArcQuadSurface) sf).getV2().y = saved.getV2().y;
            ((ArcQuadSurface) sf).getV2().z = saved.getV2().z;

            ((ArcQuadSurface) sf).getV3().x = saved.getV3().x;
            ((ArcQuadSurface) sf).getV3().y = saved.getV3().y;
            ((ArcQuadSurface) sf).getV3().z = saved.getV3().z;

            ((ArcQuadSurface) sf).getFV0().x = saved.getFV0().x;
            ((ArcQuadSurface) sf).getFV0().y = saved.getFV0().y;
            ((ArcQuadSurface) sf).getFV0().z = saved.getFV0().z;

            ((ArcQuadSurface) sf).getFV1().x = saved.getFV1().x;
            ((ArcQuadSurface) sf).getFV1().y = saved.getFV1().y;
            ((ArcQuadSurface) sf).getFV1().z = saved.getFV1().z;

            ((ArcQuadSurface) sf).getFV2().x = saved.getFV2().x;
            ((ArcQuadSurface) sf).getFV2().y = saved.getFV2().y;
            ((ArcQuadSurface) sf).getFV2().z = saved.getFV2().z;

            ((ArcQuadSurface) sf).getFV3().x = saved.getFV3().x;
            ((ArcQuadSurface) sf).getFV3().y = saved.getFV3().y;
            ((ArcQuadSurface) sf).getFV3().z = saved.getFV3().z;
            ((ArcQuadSurface) sf).updatePolar();
        } else if ((sf instanceof TriSurface) && (savedSurface instanceof TriSurface)) {
            // Same as the quad branches with three vertices. V0 is the offset reference.
            TriSurface saved = (TriSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((TriSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((TriSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((TriSurface) sf).getV0().z;
            }

            ((TriSurface) sf).getV0().x = saved.getV0().x;
            ((TriSurface) sf).getV0().y = saved.getV0().y;
            ((TriSurface) sf).getV0().z = saved.getV0().z;

            ((TriSurface) sf).getV1().x = saved.getV1().x;
            ((TriSurface) sf).getV1().y = saved.getV1().y;
            ((TriSurface) sf).getV1().z = saved.getV1().z;

            ((TriSurface) sf).getV2().x = saved.getV2().x;
            ((TriSurface) sf).getV2().y = saved.getV2().y;
            ((TriSurface) sf).getV2().z = saved.getV2().z;

            ((TriSurface) sf).getFV0().x = saved.getFV0().x;
            ((TriSurface) sf).getFV0().y = saved.getFV0().y;
            ((TriSurface) sf).getFV0().z = saved.getFV0().z;

            ((TriSurface) sf).getFV1().x = saved.getFV1().x;
            ((TriSurface) sf).getFV1().y = saved.getFV1().y;
            ((TriSurface) sf).getFV1().z = saved.getFV1().z;

            ((TriSurface) sf).getFV2().x = saved.getFV2().x;
            ((TriSurface) sf).getFV2().y = saved.getFV2().y;
            ((TriSurface) sf).getFV2().z = saved.getFV2().z;

            ((TriSurface) sf).updatePolar();
        } else if ((sf instanceof ArcTriSurface) && (savedSurface instanceof ArcTriSurface)) {
            // Same steps as the TriSurface branch, using the ArcTriSurface accessors.
            ArcTriSurface saved = (ArcTriSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((ArcTriSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((ArcTriSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((ArcTriSurface) sf).getV0().z;
            }

            ((ArcTriSurface) sf).getV0().x = saved.getV0().x;
            ((ArcTriSurface) sf).getV0().y = saved.getV0().y;
            ((ArcTriSurface) sf).getV0().z = saved.getV0().z;

            ((ArcTriSurface) sf).getV1().x = saved.getV1().x;
            ((ArcTriSurface) sf).getV1().y = saved.getV1().y;
            ((ArcTriSurface) sf).getV1().z = saved.getV1().z;

            ((ArcTriSurface) sf).getV2().x = saved.getV2().x;
            ((ArcTriSurface) sf).getV2().y = saved.getV2().y;
            ((ArcTriSurface) sf).getV2().z = saved.getV2().z;

            ((ArcTriSurface) sf).getFV0().x = saved.getFV0().x;
            ((ArcTriSurface) sf).getFV0().y = saved.getFV0().y;
            ((ArcTriSurface) sf).getFV0().z = saved.getFV0().z;

            ((ArcTriSurface) sf).getFV1().x = saved.getFV1().x;
            ((ArcTriSurface) sf).getFV1().y = saved.getFV1().y;
            ((ArcTriSurface) sf).getFV1().z = saved.getFV1().z;

            ((ArcTriSurface) sf).getFV2().x = saved.getFV2().x;
            ((ArcTriSurface) sf).getFV2().y = saved.getFV2().y;
            ((ArcTriSurface) sf).getFV2().z = saved.getFV2().z;

            ((ArcTriSurface) sf).updatePolar();
        }

        // The restored surface is drawn before the centre panels, mirrors and links are refreshed
        // from it.
        drawModifiedSurface(floor, sf);
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, sf);
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, sf);
        refreshSurfacePanel(null);

        // update mirrors and linked surfaces after the move or shape change
        if (isMove) {
            // A move shifts the mirror by the move. A shape change, in the else branch, rebuilds
            // mirrors and links from the new shape and uses no offset.
            SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);

            final Matrix4d offsetMatrix = new Matrix4d();
            Transform3D transform = new Transform3D();
            // A new Transform3D is the identity, so this gives a pure translation. An offset of
            // (2,0,0) puts 2 in the x translation cell of the matrix.
            transform.setTranslation(offsetVector);
            transform.get(offsetMatrix); // get translation

            SurfaceMoveLinkUtil.updateLinkedSurfaces(sf, offsetMatrix); // might be none
        } else { //shape change
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);

            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
        }
        // Cabinets, cross-section and floor selection are refreshed last, after every linked
        // surface has been updated.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        MsgHandler.getHandler().getCrossSectionPanel().refresh();

        MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
    }

    // end surfaceMoveOrChange

    // records the surface's de-isolate flag, then adds the surface
    public void addSurface(Floor floor, Surface surface, boolean updateLinks, Boolean deIsolateVal) {
        // update deIsolate Map
        Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(surface.getFloorName());
        // The flag is recorded only if the floor already has an entry, keyed by the surface's own
        // floor name. A null deIsolateVal leaves any earlier value unchanged.
        if (deIsolateMap != null && deIsolateVal != null) {// update Map
            deIsolateMap.put(new Integer(surface.getID()), deIsolateVal);
        }

        addSurface(floor, surface, updateLinks);
    }

    // after adding the surface, check if this surface has mirror also
    public void addSurface(Floor floor, Surface surface, boolean updateLinks) {
        String floorName = floor.getName();
        Integer surfaceID = surface.getID();

        // Must come before the partner lookup below, because a partner added later looks this
        // surface up on the floor by ID.
        floor.addSurface(surface);

        // Mirror: after add surface, update mirror link
        if (surface.hasMirror()) {
            Surface savedMirror = surface.getMirror(); // read saved mirror
            // The saved partner reference is replaced by the instance on the floor with the same
            // ID. If that partner has not been added yet, the flag is cleared here. It is set
            // again when the partner is added and finds this surface. Whichever of the pair is
            // added last becomes the owner, and the earlier one is marked as the mirror.
            Surface mirror = floor.getSurface(savedMirror.getID()); // new mirror copy
            if (mirror != null) {
                mirror.setMirror(surface);
                surface.setMirror(mirror);
                surface.setHasMirror(true);
                surface.setIsMirror(false);

                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
            } else {
                surface.setHasMirror(false);
            }
        }

        // Symmetry: same as Mirror
        if (surface.hasSymmetry()) {
            Surface savedSymmetry = surface.getSymmetry(); // read saved Symmetry
            // Same pairing rules as the mirror: the surface added last owns the symmetry.
            Surface symmetry = floor.getSurface(savedSymmetry.getID()); // new Symmetry copy
            if (symmetry != null) {
                symmetry.setSymmetry(surface);
                surface.setSymmetry(symmetry);
                surface.setHasSymmetry(true);
                surface.setIsSymmetry(false);

                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
            } else {
                surface.setHasSymmetry(false);
            }
        }

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<>();
            floorSurfacesMap.put(floorName, surfaceMap);
        }
        // A surface with an ID that is already in the map replaces the earlier entry.
        surfaceMap.put(surfaceID, surface);
        String selectedFloorName = getSelectedFloorName();

        // setup the surface link (might be none) and draw
        if (updateLinks) {
            // Link resolution and reshaping of linked surfaces happen only when updateLinks is
            // true, and they happen before the surface is drawn.
            FloorLinkUtil.updateLinks(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
        }

        // The selected floor name must not be null. Only the selected floor is redisplayed as a
        // whole. On other floors just this surface is drawn.
        if (selectedFloorName.equals(floorName)) { // current floor is the one that the surface is added
            displayFloor(floor, surface);
        } else {
            String refAxisName = floor.getRefAxisName();
            // The floor's reference axis must be in refAxisMap, or the next lines throw.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

            // draw surface directly, placed by the floor's reference axis
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);

            refreshSurfacePanel(null);
        }
    }

    // end addSurface

    // Static, so every panel reads the same combo. Its selected item is compared with a floor's

    // name before a new surface is added to the list.

    // Receives one row per surface through addSurfaceToListPanel, and is refreshed after each

    // map of named floors. A floor is component of a room which may have multiple floors

    // Builds a copy of sf mirrored across the plane x = 0 of the floor's own coordinates. The copy

    // is registered on the floor, in floorSurfacesMap and, when that floor is shown, in the

    // surface list. Only x is negated, so a point (2, 5, 1) becomes (-2, 5, 1). If sf is none of

    // the handled types, nothing is built, but the next surface ID has still been requested. For

    // the handled types, the floor's reference axis name must be a key of

    // DesignRoomRefAxisPanel.refAxisMap, and nameSelectCombo must have a selected item. Otherwise

    // a NullPointerException is thrown after the mirror has already been added to the floor and

    // linked to sf.
    public void createSymmetry(Floor floor, Surface sf, String symmetryName) {
        String floorName = floor.getName();
        // The ID is taken once, before the type test. It serves both as the mirror's ID and as its
        // key in floorSurfacesMap.
        Integer surfaceID = floor.getNextSurfaceID();
        Color3f color = sf.getColor();
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();
        
        // The center-on-x flag is switched off on the original and refreshed before anything is
        // copied from it, so the mirror is built from the refreshed state.
        if (sf.isCenterX()) {
            sf.setCenterX(false);
            refreshCenterX(floor, sf);
        }
        
        if (sf instanceof CircleSurface) {
            CircleSurface surface = (CircleSurface) sf;
            // create the symmetric surface
            CircleSurface symmetry = new CircleSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // add also to the floor's surfaces list
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            // The original keeps isSymmetry false while the mirror gets true, so the pair can be
            // told apart. Each holds the other through setSymmetry, and both have hasSymmetry set.
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // invert the control points. Clear the symmetry's control points and copy the original ones
            symmetry.getControlPoints().clear();
            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }
            // then invert the symmetry's control points coordinate.x
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }
            // Mirror the center point.x and axis
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.x = -center.x;
            symmetry.setCenter(center);

            // The original's axis object is only read; a new vector carries the mirrored values.
            Vector3d axis = surface.getAxis();
            Vector3d symmetryAxis = new Vector3d();
            // Reflecting across x = 0 negates only the x component of a direction too. An axis (1,
            // 2, 3) becomes (-1, 2, 3).
            symmetryAxis.x = -axis.x;
            symmetryAxis.y = axis.y;
            symmetryAxis.z = axis.z;
            symmetry.setAxis(symmetryAxis);

            // Radius and sector count do not change under a mirror in x, so they are copied
            // unchanged.
            symmetry.setRadius(surface.getRadius());
            symmetry.setNumSectors(surface.getNumSectors());

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // compute the surface points
            symmetry.computePoints();

            // final translation of the symmetric surface
            String refAxisName = floor.getRefAxisName();
            // get returns null when the floor's axis name is unknown, and refAxis.getX() then
            // throws.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The offset is in x and y only, with z set to 0. The rotation angle and this offset
            // are handed to drawSurface; the shown code does not apply them to the mirror's stored
            // points.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            // The inner map is created on first use, so a floor with no entries yet still gets
            // one.
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            // put replaces any surface already stored under the same ID for this floor.
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            // Only the floor being shown gets a new row. Mirrors on other floors are still kept on
            // the floor and in floorSurfacesMap.
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                // Refreshes the list panel so the newly added row is laid out and painted.
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            RevolveSurface symmetry = new RevolveSurface(surfaceID, symmetryName, isActivated, floorName, color,
                    isSeating);
            floor.addSurface(symmetry);
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);
            // mirror the control points
            symmetry.setControlPoints(surface.getControlPoints());
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }

            // Mirror the rotation point
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.x = -rotationPoint.x;
            // The angle is copied as it is. Only the x of the rotation point is negated.
            symmetry.setAngleInDegrees(surface.getAngleInDegrees());
            symmetry.setRotationPoint(rotationPoint);

            // swap the revolve direction
            int revolveDirection = surface.getRevolveDirection();
            // Mirroring reverses orientation, so the two direction codes swap: 0 becomes 1 and 1
            // becomes 0. Any other value is passed on unchanged.
            if (revolveDirection == SurfaceDirection.RIGHT) {
                revolveDirection = SurfaceDirection.LEFT;
            } else if (revolveDirection == SurfaceDirection.LEFT) {
                revolveDirection = SurfaceDirection.RIGHT;
            }
            symmetry.setRevolveDirection(revolveDirection);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // also burst the surface into its micro-surfaces
            try {
                // Any exception thrown here or in the Bezier step below is caught and dropped.
                // Drawing and registration after the try block still run.
                symmetry.createMicroSurfaces(false, false, false);

                if (surface.isBezierCurveUsed()) // copy the left, right and control points of the point list
                {
                    // The mirror puts the original's right side on the left. The lists are
                    // therefore exchanged: the mirror's left points come from the original's right
                    // points, and the reverse.
                    symmetry.setLeftPoints(surface.getRightPoints());
                    symmetry.setCurveCtrlPoints(surface.getCurveCtrlPoints());
                    symmetry.setRightPoints(surface.getLeftPoints());
                    // invert the coordinate.x
                    for (int i = 0; i < symmetry.getLeftPoints().size(); i++) {
                        Point3d pt = symmetry.getLeftPoints().get(i);
                        pt.x = -pt.x;
                    }
                    for (int i = 0; i < symmetry.getCurveCtrlPoints().size(); i++) {
                        Point3d pt = symmetry.getCurveCtrlPoints().get(i);
                        pt.x = -pt.x;
                    }
                    for (int i = 0; i < symmetry.getRightPoints().size(); i++) {
                        Point3d pt = symmetry.getRightPoints().get(i);
                        pt.x = -pt.x;
                    }

                    // Reached only when the original uses a Bezier curve, so this always sets true
                    // on the mirror.
                    symmetry.setBezierCurveUsed(surface.isBezierCurveUsed());

                    // Runs after the left, control and right points have all been negated, so it
                    // sees the mirrored curve.
                    symmetry.updateSurfaceList();
                }
            } catch (Exception ex) {
            }
            
            // final translation 
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // append the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;

            // now create the new one for the symmetric surface
            ExtrudeSurface symmetry = new ExtrudeSurface(surfaceID, symmetryName, isActivated, floorName, color,
                    isSeating);
            floor.addSurface(symmetry);

            // mark both symmetry relationship
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);
            // invert the control points. Clear the symmetry's control points and copy the original ones
            symmetry.getControlPoints().clear();
            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                symmetry.getControlPoints().add(copyPt);
            }
            // then invert the symmetry's control points coordinate.x
            for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
                Point3d pt = symmetry.getControlPoints().get(i);
                pt.x = -pt.x;
            }
            // Top and bottom settings are copied unchanged. Only x coordinates and the direction
            // code differ from the original.
            symmetry.setTopBottomLinked(surface.isTopBottomLinked());
            symmetry.setTopDimension(surface.getTopDimension());
            symmetry.setBottomDimension(surface.getBottomDimension());
            // note the extrude direction of symmetry is inverse of the original extrude surface 
            int extrudeDirection = surface.getExtrudeDirection();
            // The same swap as for the revolve direction: 0 and 1 exchange, and other values stay
            // as they are.
            if (extrudeDirection == SurfaceDirection.RIGHT) {
                extrudeDirection = SurfaceDirection.LEFT;
            } else if (extrudeDirection == SurfaceDirection.LEFT) {
                extrudeDirection = SurfaceDirection.RIGHT;
            }
            symmetry.setExtrudeDirection(extrudeDirection);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // also burst the surface into its micro-surfaces
            symmetry.createMicroSurfaces();

            // final translation of the symmetric surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add the symmetry to floorSurfacesMap
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            // Color, seating and activation come from sf and were read before the center-on-x flag
            // was changed.
            QuadSurface symmetry = new QuadSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the quad's vertices v0..v3 and fv0..fv3
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            // Fresh Point3d objects are filled field by field, so negating x below changes only
            // the mirror's vertices, never the original's. For example, sv0 at (2, 5, 1) gives v0
            // at (-2, 5, 1).
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);

            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);

            // update surface's polar coordinate from the points
            symmetry.updatePolar();

            // final translation
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as the circle
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            // arc surface, get arc heights and radii
            Double arcZ1 = surface.getArcZ1();
            Double arcZ2 = surface.getArcZ2();
            Double arcR1 = surface.getArcRadius1();
            Double arcR2 = surface.getArcRadius2();

            ArcQuadSurface symmetry = new ArcQuadSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // doubleValue() throws a NullPointerException if the original has no value for an arc
            // field. Arc heights and radii are not affected by negating x, so they are copied
            // unchanged.
            symmetry.setArcZ1(new Double(arcZ1.doubleValue()));
            symmetry.setArcZ2(new Double(arcZ2.doubleValue()));
            symmetry.setArcRadius1(new Double(arcR1.doubleValue()));
            symmetry.setArcRadius2(new Double(arcR2.doubleValue()));

            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the quad's vertices v0..v3 and fv0..fv3
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            v3.x = -v3.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;
            fv3.x = -fv3.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setV3(v3);

            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);
            symmetry.setFV3(fv3);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as the quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            // create the mirrored copy
            TriSurface symmetry = new TriSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the triangle's vertices v0..v2 and fv0..fv2
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            // The same field-by-field copy as for quads, so the original triangle's vertices are
            // left untouched.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;

            // The arc values are read from the original before the mirror exists, then set on the
            // mirror before it is added to the floor.
            Double arcHeight = surface.getArcRadius();
            Double arcZ = surface.getArcZ();

            // create the mirrored copy
            ArcTriSurface symmetry = new ArcTriSurface(surfaceID, symmetryName, isActivated, floorName, color, isSeating);
            // As for the arc quad, a missing arc value on the original throws a
            // NullPointerException here, before the mirror is added to the floor.
            symmetry.setArcRadius(new Double(arcHeight.doubleValue()));
            symmetry.setArcZ(new Double(arcZ.doubleValue()));

            floor.addSurface(symmetry);

            // mark both symmetrical surfaces
            symmetry.setHasSymmetry(true);
            symmetry.setIsSymmetry(true);
            symmetry.setSymmetry(surface);
            surface.setHasSymmetry(true);
            surface.setIsSymmetry(false);
            surface.setSymmetry(symmetry);

            // copy the triangle's vertices v0..v2 and fv0..fv2
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            // negative of x
            v0.x = -v0.x;
            v1.x = -v1.x;
            v2.x = -v2.x;
            fv0.x = -fv0.x;
            fv1.x = -fv1.x;
            fv2.x = -fv2.x;

            symmetry.setV0(v0);
            symmetry.setV1(v1);
            symmetry.setV2(v2);
            symmetry.setFV0(fv0);
            symmetry.setFV1(fv1);
            symmetry.setFV2(fv2);

            // update the surface's polar coordinate from the points
            symmetry.updatePolar();

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

            // add to floorSurfacesMap just as quad surface
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, symmetry);

            // add the symmetry to the surface list if it is on the current floor
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if (selectedFloorName.equals(floor.getName())) {
                addSurfaceToListPanel(symmetry);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        }        
    }

    //This map keeps all the surfaces related to a floor name.

    /**
     * Builds a mirror of sf on the same floor by negating y, reflecting it across the x-z plane,
     * and links the two as original and mirror. The first instanceof branch that matches wins, so
     * branch order decides the handling of subtypes. For any type not listed, no mirror is made,
     * but the centerY flag below is still cleared.
     */
    public void createMirror(Floor floor,
                           Surface sf, String mirrorName) {

                 
        String floorName = floor.getName();
        Integer surfaceID = floor.getNextSurfaceID();

        Color3f color = sf.getColor();

        // The original's centerY flag is cleared before mirroring, and the floor panel is
        // refreshed to match. The mirror is never given centerY here.
        if(sf.isCenterY()) {
            sf.setCenterY(false);
            refreshCenterY(floor, sf); //resets center flag on flr panel
        }

        // Seating and activation state are copied into the mirror's constructor along with the
        // name, floor name and color.
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();


        if(sf instanceof CircleSurface) {

            CircleSurface surface = (CircleSurface)sf;

            CircleSurface mirror = new CircleSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // The mirror joins the floor before any geometry is set on it. Everything after this
            // line fills in that same object.
            floor.addSurface(mirror);
            

            // Links go both ways. The new surface is flagged as the mirror and the original as the
            // non-mirror side. Any earlier mirror reference on the original is replaced.
            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Points are cleared and deep-copied first, so negating y below changes only the
            // mirror's points, never the original's.
            mirror.getControlPoints().clear();
            for(int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }

            //mirror the control points across the x-z plane
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // The center is copied before its y is negated, so the original's center is left as it
            // was. For example, (1, 4, 2) becomes (1, -4, 2).
            Point3d center = Util.getCopyPoint(surface.getCenter());
            center.y = -center.y;
            mirror.setCenter(center);

            // Only the y component of the axis flips. For example, axis (0.5, 0.5, 1) becomes
            // (0.5, -0.5, 1).
            Vector3d axis = surface.getAxis();
            Vector3d mirrorAxis = new Vector3d();
            mirrorAxis.x = axis.x;
            mirrorAxis.y = -axis.y;
            mirrorAxis.z = axis.z;
            mirror.setAxis(mirrorAxis);

            // Radius and sector count carry over unchanged, because reflection does not change
            // them.
            mirror.setRadius(surface.getRadius());
            mirror.setNumSectors(surface.getNumSectors());

            mirror.updatePolar();  //must be done after numSectors is set
            mirror.computePoints(); //must be done after polar is updated

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            // The floor's reference axis name must be a key in refAxisMap. refAxis is used without
            // a null check.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The translation takes x and y from the reference axis, with z fixed at 0.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            // The per-floor map is created on the first surface stored for that floor name.
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            // Keyed by the floor's next surface ID. An existing entry under the same ID is
            // replaced.
            surfaceMap.put(surfaceID, mirror);

            // A floor must be selected in the combo box, since the selected item is read without a
            // null check.
            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            // The list panel shows only the selected floor. A mirror made on another floor goes
            // into floorSurfacesMap only.
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                // Refreshes the list panel so the newly added surface controller shows up.
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }else if(sf instanceof RevolveSurface) {
                        
            RevolveSurface surface = (RevolveSurface)sf;

            RevolveSurface mirror = new RevolveSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            mirror.setControlPoints(surface.getControlPoints());
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // The rotation point is copied, then its y is negated, so the original's rotation
            // point is not changed.
            Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
            rotationPoint.y = -rotationPoint.y;
            // The angle, chord lengths and lock state are copied unchanged. Orientation is handled
            // by the direction swap instead.
            mirror.setAngleInDegrees(surface.getAngleInDegrees());
            mirror.setRotationPoint(rotationPoint);
            mirror.setFrontChordLength(surface.getFrontChordLength());
            mirror.setBackChordLength(surface.getBackChordLength());
            mirror.setIsLocked(surface.isLocked());
            
            //swap the revolve direction (0 and 1)
            int revolveDirection = surface.getRevolveDirection();
            // Reflection reverses the sense of revolution, so 0 and 1 trade places. Any other
            // value is passed to the mirror unchanged.
            if(revolveDirection == SurfaceDirection.RIGHT)
                revolveDirection = SurfaceDirection.LEFT;
            else if(revolveDirection == SurfaceDirection.LEFT)
                revolveDirection = SurfaceDirection.RIGHT;
            
            mirror.setRevolveDirection(revolveDirection);

            // updatePolar runs before createMicroSurfaces, with the control points, rotation point
            // and revolve direction already set. Any exception in this block is swallowed, so the
            // drawing and registration below still run with whatever the mirror holds at that
            // point.
            mirror.updatePolar();
            try{

                mirror.createMicroSurfaces(false, false, false);

                if(surface.isBezierCurveUsed()) {

                    // Left and right point lists are exchanged on the mirror, and then each list
                    // on the mirror has its y negated below.
                    mirror.setLeftPoints(surface.getRightPoints());
                    mirror.setCurveCtrlPoints(surface.getCurveCtrlPoints());
                    mirror.setRightPoints(surface.getLeftPoints());
                    for(int i = 0; i < mirror.getLeftPoints().size(); i++) {
                        Point3d pt = mirror.getLeftPoints().get(i);
                        pt.y = -pt.y;
                    }
                    for(int i = 0; i < mirror.getCurveCtrlPoints().size(); i++) {
                        Point3d pt = mirror.getCurveCtrlPoints().get(i);
                        pt.y = -pt.y;
                    }
                    for(int i = 0; i < mirror.getRightPoints().size(); i++) {
                        Point3d pt = mirror.getRightPoints().get(i);
                        pt.y = -pt.y;
                    }
                    // Only reached when the original uses a Bezier curve, so otherwise the mirror
                    // keeps whatever the constructor set.
                    mirror.setBezierCurveUsed(surface.isBezierCurveUsed());
                    // Rebuilds the surface list only after the exchanged and flipped Bezier points
                    // are in place.
                    mirror.updateSurfaceList();
                }
            }catch(Exception ex) {
                //failures while building the mirrored surface are ignored

            }

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }


        }else if(sf instanceof ExtrudeSurface) {
                        
            ExtrudeSurface surface = (ExtrudeSurface)sf;

            ExtrudeSurface mirror = new ExtrudeSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);


            // A deep copy, as in the circle branch, so the y flip below changes only the mirror's
            // points.
            mirror.getControlPoints().clear();
            for(int i = 0; i < surface.getControlPoints().size(); i++) {
                Point3d pt = surface.getControlPoints().get(i);
                Point3d copyPt = Util.getCopyPoint(pt);
                mirror.getControlPoints().add(copyPt);
            }
            
            //mirror the control points across the x-z plane
            for(int i = 0; i < mirror.getControlPoints().size(); i++) {
                Point3d pt = mirror.getControlPoints().get(i);
                pt.y = -pt.y;
            }

            // Top/bottom linking and both dimensions carry over unchanged, because they do not
            // depend on y.
            mirror.setTopBottomLinked(surface.isTopBottomLinked());
            mirror.setTopDimension(surface.getTopDimension());
            mirror.setBottomDimension(surface.getBottomDimension());
                                                                
            //swap the extrude direction (0 and 1)
            int extrudeDirection = surface.getExtrudeDirection();
            // Same swap as the revolve direction: 0 and 1 trade places, and any other value is
            // copied as is.
            if(extrudeDirection == SurfaceDirection.RIGHT)
                extrudeDirection = SurfaceDirection.LEFT;
            else if(extrudeDirection == SurfaceDirection.LEFT)
                extrudeDirection = SurfaceDirection.RIGHT;
            
            mirror.setExtrudeDirection(extrudeDirection);

            mirror.updatePolar();

            // Not wrapped in a try, unlike the revolve branch. An exception here leaves the mirror
            // already added to the floor and linked both ways, but never drawn or entered in
            // floorSurfacesMap.
            mirror.createMicroSurfaces();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }
        }else if(sf instanceof QuadSurface) {
                        
            QuadSurface surface = (QuadSurface)sf;

            QuadSurface mirror = new QuadSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // The original's vertices are read here and copied field by field into new points
            // below, so negating y does not alter the original.
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            // The FV points are copied and flipped in the same way as the V points.
            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
                                        
            // Quad surfaces only refresh their polar data. No micro surfaces are built in this
            // branch.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }else if(sf instanceof ArcQuadSurface) {
                        
            ArcQuadSurface surface = (ArcQuadSurface)sf;

            // Arc values are copied unchanged into new Double objects. A null value here would
            // throw at doubleValue.
            Double arcZ1 = surface.getArcZ1();
            Double arcZ2 = surface.getArcZ2();
            Double arcR1 = surface.getArcRadius1();
            Double arcR2 = surface.getArcRadius2();

            ArcQuadSurface mirror = new ArcQuadSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // Unlike the other branches, these values are set before the mirror is added to the
            // floor.
            mirror.setArcZ1(new Double(arcZ1.doubleValue()));
            mirror.setArcZ2(new Double(arcZ2.doubleValue()));
            mirror.setArcRadius1(new Double(arcR1.doubleValue()));
            mirror.setArcRadius2(new Double(arcR2.doubleValue()));
            
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Vertices are copied and flipped exactly as in the quad branch.
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();
            Point3d sv3 = surface.getV3();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            v3.x = sv3.x;
            v3.y = sv3.y;
            v3.z = sv3.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();
            Point3d sfv3 = surface.getFV3();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            fv3.x = sfv3.x;
            fv3.y = sfv3.y;
            fv3.z = sfv3.z;

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;
            v3.y = -v3.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;
            fv3.y = -fv3.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);
            mirror.setV3(v3);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            mirror.setFV3(fv3);
                                        
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
        else if(sf instanceof TriSurface) {
                        
            TriSurface surface = (TriSurface)sf;

            TriSurface mirror = new TriSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Three vertices only. Each one is copied and then flipped in y.
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // As with quads, only the polar data is refreshed after the vertices are set.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
        else if(sf instanceof ArcTriSurface) {
                        
            ArcTriSurface surface = (ArcTriSurface)sf;

            Double arcHeight = surface.getArcRadius();
            Double arcZ = surface.getArcZ();

            ArcTriSurface mirror = new ArcTriSurface(surfaceID,
                                                                mirrorName,
                                                                isActivated,
                                                                floorName,
                                                                color,
                                                                isSeating);
            // The arc values are copied before the mirror is added to the floor. A null value
            // would throw at doubleValue.
            mirror.setArcRadius(new Double(arcHeight.doubleValue()));
            mirror.setArcZ(new Double(arcZ.doubleValue()));
            
            
            floor.addSurface(mirror);

            mirror.setHasMirror(true);
            mirror.setIsMirror(true);
            mirror.setMirror(surface);
            
            surface.setHasMirror(true);
            surface.setIsMirror(false);
            surface.setMirror(mirror);

            // Vertices are copied and flipped as in the triangle branch.
            Point3d sv0 = surface.getV0();
            Point3d sv1 = surface.getV1();
            Point3d sv2 = surface.getV2();

            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            v0.x = sv0.x;
            v0.y = sv0.y;
            v0.z = sv0.z;

            v1.x = sv1.x;
            v1.y = sv1.y;
            v1.z = sv1.z;

            v2.x = sv2.x;
            v2.y = sv2.y;
            v2.z = sv2.z;

            Point3d sfv0 = surface.getFV0();
            Point3d sfv1 = surface.getFV1();
            Point3d sfv2 = surface.getFV2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();

            fv0.x = sfv0.x;
            fv0.y = sfv0.y;
            fv0.z = sfv0.z;

            fv1.x = sfv1.x;
            fv1.y = sfv1.y;
            fv1.z = sfv1.z;

            fv2.x = sfv2.x;
            fv2.y = sfv2.y;
            fv2.z = sfv2.z;

            //mirror around the x-z plane
            v0.y = -v0.y;
            v1.y = -v1.y;
            v2.y = -v2.y;

            fv0.y = -fv0.y;
            fv1.y = -fv1.y;
            fv2.y = -fv2.y;


            mirror.setV0(v0);
            mirror.setV1(v1);
            mirror.setV2(v2);

            mirror.setFV0(fv0);
            mirror.setFV1(fv1);
            mirror.setFV2(fv2);
            
            // Polar data is refreshed after all six points are in place, before drawing.
            mirror.updatePolar();

            //initialize and draw the floor with the mirrored surface
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
            MsgHandler.getHandler().drawSurface(mirror,  refAxis.getAngleInRadians(), translate, true);

            //add the surface to the floor surfaces map
            //create the surface map and add it to the floor surfaces map
            Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
            if(surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                //put the new surface map into the floor surfaces map
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(surfaceID, mirror);

            String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
            if(selectedFloorName.equals(floor.getName())) {
                //add the surface controller to the list panel
                addSurfaceToListPanel(mirror);
                SwingUtilities.updateComponentTreeUI(surfaceListPanel);
            }

        }
    }

    /**
     * Appends a surface to the floor chosen in nameSelectCombo and builds its row of controls.
     * getNorthPanel must have run first so the combo exists. If the selected name has no floor in
     * floorMap, only a dialog is shown and nothing changes.
     */
    public void addSurface() {
        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);
        if (selectedFloor == null) {
            JOptionPane.showMessageDialog(Main.frame, "Select a floor.");
        } else {
            // Each row advances gridy, so gridy is 0 only before the first row. The header is
            // therefore added once.
            if (globalCons.gridy == 0) {
                addHeader();
            }

            // The display name comes from the floor's sequence counter, and the key comes from a
            // separate ID counter. For example, a sequence number of 5 gives the name "5".
            String surfaceName = selectedFloor.getNextSeqNum() + "";
            String floorName = selectedFloor.getName();
            Color3f color = selectedFloor.getColor();
            boolean isSeating = selectedFloor.isInitSitting();
            Integer surfaceID = selectedFloor.getNextSurfaceID();
            boolean isActivated = selectedFloor.isInitActivate();
            Surface surface = new QuadSurface(surfaceID, surfaceName, isActivated, floorName, color, isSeating);
            // In 2D full view a new surface starts centred on X. The CenterX box below is ticked
            // to match.
            if (MainPanelDisplay.is2DFullView) {
                surface.setCenterX(true);
            }
            // The surface is held both in the floor's list and in floorSurfacesMap. Later code
            // walks both, so they must stay in step.
            selectedFloor.addSurface(surface);

            Map<Integer, Surface> surfaceMap = (Map) floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            ((Map) surfaceMap).put(surfaceID, surface);

            // The saved list is cleared first. The undo entry then holds what getCopySurface
            // returns, not the live surface.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("AddSurface");
            obj.setActionInfo(savedSurface);
            Util.addActionObject(ctrlZQueue, obj);

            DesignPanelDisplayUtil.addCLMsg("Add Surface");
            JToggleButton labelButton = new JToggleButton(surfaceName);
            labelButton.setToolTipText(surfaceName);
            labelButton.setPreferredSize(new Dimension(70, boxHeight));
            // Control names carry the surface ID after the colon. For example, ID 7 gives
            // "Surface:7" and "TypeBox:7", which ties each control back to its row.
            labelButton.setName("Surface:" + surfaceID);
            // The new row starts selected, matching selectedSurface set further down.
            labelButton.setSelected(true);
            labelButton.addActionListener(this);
            surfaceListPanel.add(labelButton, globalCons);
            JPopupMenu contextMenu = new JPopupMenu();
            JMenuItem menuItem1 = new JMenuItem("Rename");
            menuItem1.setName("RenameSurface:" + surfaceID.intValue());
            menuItem1.addActionListener(this);
            contextMenu.add(menuItem1);
            JMenuItem menuItem2 = new JMenuItem("Delete");
            menuItem2.setName("DeleteSurface:" + surfaceID.intValue());
            menuItem2.addActionListener(this);
            contextMenu.add(menuItem2);
            JMenuItem menuItem3 = new JMenuItem("Cut");
            menuItem3.setName("CutSurface:" + surfaceID.intValue());
            menuItem3.addActionListener(this);
            contextMenu.add(menuItem3);
            JMenuItem menuItem4 = new JMenuItem("Paste");
            // Paste and De-Isolate carry no surface ID, so they act the same whatever row's menu
            // opens them.
            menuItem4.setName("PasteSurface");
            menuItem4.addActionListener(this);
            contextMenu.add(menuItem4);
            JMenuItem menuItem5 = new JMenuItem("Isolate");
            menuItem5.setName("IsolateSurface:" + surfaceID.intValue());
            menuItem5.addActionListener(this);
            contextMenu.add(menuItem5);
            JMenuItem menuItem6 = new JMenuItem("De-Isolate");
            menuItem6.setName("DeIsolateMenu");
            menuItem6.addActionListener(this);
            contextMenu.add(menuItem6);
            DesignRoomFloorPanel.ContextMenuListener listener = new DesignRoomFloorPanel.ContextMenuListener(contextMenu);
            labelButton.addMouseListener(listener);
            labelMap.put(surfaceID, labelButton);
            String[] types = new String[]{"Quad", "Tri", "Arc Tri", "Arc Quad", "Extrude", "Revolve", "Circle"};
            JComboBox typeBox = new JComboBox(types);
            typeBox.setName("TypeBox:" + surfaceID);
            typeBox.addActionListener(this);
            typeBox.setPreferredSize(new Dimension(80, boxHeight));
            typeMap.put(surfaceID, typeBox);
            // Column order is label, type, MirrorX, MirrorY, CenterX, CenterY, Seat, Activate.
            // gridx is advanced before each add, and the header columns must follow the same
            // order.
            globalCons.gridx++;
            surfaceListPanel.add(typeBox, globalCons);
            JCheckBox mirrorX = new JCheckBox();
            mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            mirrorX.setOpaque(false);
            mirrorX.setName("MirrorX:" + surfaceID);
            mirrorX.addActionListener(this);
            JCheckBox mirrorY = new JCheckBox();
            mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            mirrorY.setOpaque(false);
            mirrorY.setName("MirrorY:" + surfaceID);
            mirrorY.addActionListener(this);
            // mirrorMap holds the MirrorX boxes, and symmetryMap holds the MirrorY boxes.
            mirrorMap.put(surfaceID, mirrorX);
            symmetryMap.put(surfaceID, mirrorY);
            globalCons.gridx++;
            // The check boxes get a 1-pixel top inset. It is reset to 0 after the row, so the next
            // row's label and type box are not shifted.
            globalCons.insets = new Insets(1, 0, 0, 0);
            surfaceListPanel.add(mirrorX, globalCons);
            ++globalCons.gridx;
            surfaceListPanel.add(mirrorY, globalCons);
            JCheckBox centerX = new JCheckBox();
            if (surface.isCenterX()) {
                centerX.setSelected(true);
            }

            centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            centerX.setOpaque(false);
            centerX.setName("CenterX:" + surfaceID);
            centerX.addActionListener(this);
            JCheckBox centerY = new JCheckBox();
            centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            centerY.setOpaque(false);
            centerY.setName("CenterY:" + surfaceID);
            centerY.addActionListener(this);
            ++globalCons.gridx;
            surfaceListPanel.add(centerX, globalCons);
            ++globalCons.gridx;
            surfaceListPanel.add(centerY, globalCons);
            centerXMap.put(surfaceID, centerX);
            centerYMap.put(surfaceID, centerY);
            JCheckBox seat = new JCheckBox();
            seat.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            seat.setOpaque(false);
            seat.setName("Seat:" + surfaceID);
            seat.addActionListener(this);
            seatMap.put(surfaceID, seat);
            if (surface.isSeating()) {
                seat.setSelected(true);
            } else {
                seat.setSelected(false);
            }

            ++globalCons.gridx;
            surfaceListPanel.add(seat, globalCons);
            ++globalCons.gridx;
            JCheckBox activate = new JCheckBox();
            activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            activate.setOpaque(false);
            activate.setSelected(surface.isActivated());
            activate.setName("Activate:" + surfaceID);
            activate.addActionListener(this);
            activateMap.put(surfaceID, activate);
            surfaceListPanel.add(activate, globalCons);
            globalCons.insets = new Insets(0, 0, 0, 0);
            // Moves the constraints to column 0 of the next row, ready for the next surface.
            ++globalCons.gridy;
            globalCons.gridx = 0;
            // The previous selection's coordinate indicators are cleared before the new surface
            // becomes the selection.
            if (selectedSurface != null && DesignCanvas.coordIndicatorIsShown) {
                DesCanvPickUtil.clearCoordIndicators();
            }

            selectedSurface = surface;
            selectedSurfaceMap.put(selectedFloor.getName(), selectedSurface);
            // The surface panel is created on the first added surface, while this panel still
            // holds a single component. Later calls reuse it.
            if (this.getComponentCount() == 1) {
                this.surfacePanel = new DesignRoomSurfacePanel();
                surfaceOuterPanel.setOpaque(false);
                surfaceOuterPanel.add(this.surfacePanel, "North");
                add(surfaceOuterPanel, "Center");
            }

            // Applies the current look and feel to the newly added components and refreshes the
            // list.
            SwingUtilities.updateComponentTreeUI(surfaceListPanel);
        }
    }

    /**
     * Builds the floor and surface input area. It assigns the static nameSelectCombo, so calling
     * it again replaces the combo that addSurface and editFloor use.
     */
    public JPanel getNorthPanel() {
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        northPanel.setOpaque(false);


        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        inputPanel.setBackground(Color.WHITE);
        JLabel label = new JLabel("Floor:");
        cons.gridx = 0;
        cons.gridy = 0;
        // 17 is GridBagConstraints.WEST, which left-aligns each cell.
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(this.getMainButtonPanel(), cons);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = 17;
        label = new JLabel("Name: ");
        inputPanel.add(label, cons);


        cons.gridx = 1;
        cons.gridy = 1;
        cons.insets = new Insets(2, 6, 0, 0);
        // The combo starts from the floorNames array. Its item listener is detached in editFloor
        // while items are swapped.
        nameSelectCombo = new JComboBox(floorNames);
        nameSelectCombo.setRenderer(new FloorNameSelectRenderer());
        nameSelectCombo.setName("FloorName");
        nameSelectCombo.setPreferredSize(new Dimension(124, this.boxHeight));
        nameSelectCombo.addItemListener(this);
        cons.anchor = 17;
        inputPanel.add(nameSelectCombo, cons);

        label = new JLabel("Surface:");
        cons.gridx = 0;
        cons.gridy = 2;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = 17;
        inputPanel.add(label, cons);
        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Surface");
        add.setName("SurfaceAdd");
        add.addActionListener(this);
        add.setPreferredSize(this.iconButtonSize);
        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Surface");
        edit.setName("SurfaceEdit");
        edit.addActionListener(this);
        edit.setPreferredSize(this.iconButtonSize);
        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Surface");
        delete.setName("SurfaceDelete");
        delete.addActionListener(this);
        delete.setPreferredSize(this.iconButtonSize);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(add);
        buttonPanel.add(edit);
        buttonPanel.add(delete);
        cons.gridx = 1;
        cons.gridy = 2;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button row takes the rest of
        // the line.
        cons.gridwidth = 0;
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(buttonPanel, cons);
        northPanel.add(inputPanel);
        return northPanel;
    }

    /**
     * Floor buttons are named "Add", "Edit" and "Delete", unlike the surface buttons "SurfaceAdd",
     * "SurfaceEdit" and "SurfaceDelete". The name tells the two sets apart.
     */
    public JPanel getMainButtonPanel() {
        JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        eastPanel.setOpaque(false);
        eastPanel.setMinimumSize(new Dimension(25, 10));
        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Floor");
        add.setPreferredSize(this.iconButtonSize);
        add.setName("Add");
        add.addActionListener(this);
        eastPanel.add(add);
        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Floor");
        edit.setPreferredSize(this.iconButtonSize);
        edit.setName("Edit");
        edit.addActionListener(this);
        eastPanel.add(edit);
        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Floor");
        delete.setPreferredSize(this.iconButtonSize);
        delete.setName("Delete");
        delete.addActionListener(this);
        eastPanel.add(delete);
        JButton exportFloors = new JButton(Icons.saveIcon);
        exportFloors.setToolTipText("Export Floors");
        exportFloors.setName("FloorsExport");
        exportFloors.addActionListener(this);
        exportFloors.setPreferredSize(this.iconButtonSize);
        eastPanel.add(exportFloors);
        JButton importFloors = new JButton(Icons.openIcon);
        importFloors.setToolTipText("Import Floors");
        importFloors.setName("FloorsImport");
        importFloors.addActionListener(this);
        importFloors.setPreferredSize(this.iconButtonSize);
        eastPanel.add(importFloors);

        return eastPanel;
    }

    /**
     * Applies the edit dialog's values to editFloor. The floor's surfaces are taken off the canvas
     * first, while they are still under the old name, and are all redrawn at the end with the
     * chosen reference axis.
     */
    public void editFloor() {
        MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
        Map<Integer, Surface> surfaceMap1 = (Map) floorSurfacesMap.get(this.editFloor.getName());
        Iterator it1;
        Map.Entry entry;
        Surface surface;
        if (surfaceMap1 != null) {
            it1 = surfaceMap1.entrySet().iterator();

            while (it1.hasNext()) {
                entry = (Map.Entry) it1.next();
                surface = (Surface) entry.getValue();
                MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
            }
        }

        String name = editFloorName.getText().trim();
        String refAxisName = editFloorRefAxisCombo.getSelectedItem().toString().trim();
        boolean isAllSeating = editSeating.isSelected();
        boolean isAllStanding = editStanding.isSelected();
        Iterator it2;
        Map.Entry entry2;
        Surface surface2;
        // A rename re-keys the de-isolate map, the combo, floorMap, selectedSurfaceMap and
        // floorSurfacesMap, and sets the new floor name on each surface.
        if (!name.equals(this.editFloor.getName())) {
            String oldName = this.editFloor.getName();
            Map<Integer, Boolean> deIsolateMap = (Map) floorSurfaceDeIsolateMap.get(oldName);
            if (deIsolateMap != null) {
                floorSurfaceDeIsolateMap.remove(oldName);
                floorSurfaceDeIsolateMap.put(name, deIsolateMap);
            }

            // The item listener is removed while the combo items are swapped, so the removal and
            // selection fire no item events here.
            nameSelectCombo.removeItemListener(this);
            nameSelectCombo.removeItem(oldName);
            nameSelectCombo.addItem(name);
            nameSelectCombo.setSelectedItem(name);
            nameSelectCombo.addItemListener(this);
            this.editFloor.setName(name);
            floorMap.remove(oldName);
            floorMap.put(name, this.editFloor);
            surface = selectedSurfaceMap.get(oldName);
            if (surface != null) {
                selectedSurfaceMap.remove(oldName);
                selectedSurfaceMap.put(name, surface);
            }

            Map<Integer, Surface> surfaceMap2 = (Map) floorSurfacesMap.get(oldName);
            if (surfaceMap2 != null) {
                floorSurfacesMap.remove(oldName);
                floorSurfacesMap.put(name, surfaceMap2);
                it2 = surfaceMap2.entrySet().iterator();

                while (it2.hasNext()) {
                    entry2 = (Map.Entry) it2.next();
                    surface2 = (Surface) entry2.getValue();
                    surface2.setFloorName(name);
                }
            }
        }

        if (!refAxisName.equals(this.editFloor.getRefAxisName())) {
            this.editFloor.setRefAxisName(refAxisName);
        }

        this.editFloor.setInitSitting(editInitSitting.isSelected());
        boolean changeSeating = false;
        Iterator it3;
        Map.Entry entry3;
        Surface surface3;
        Integer surfaceID;
        JCheckBox seat;
        List surfaceList;
        List surfaceList1;
        // Apply the floor-wide seating choice only if some surface differs from it
        if (isAllSeating || isAllStanding) {
            Map<Integer, Surface> surfaceMap3 = (Map) floorSurfacesMap.get(name);
            if (surfaceMap3 != null) {
                it3 = surfaceMap3.entrySet().iterator();

                while (it3.hasNext()) {
                    entry3 = (Map.Entry) it3.next();
                    surface3 = (Surface) entry3.getValue();
                    // When "all standing" is chosen, isAllSeating is false, so any seating surface
                    // triggers the change.
                    if (surface3.isSeating() != isAllSeating) {
                        changeSeating = true;
                        break;
                    }
                }
            }
        }

        // The change is applied through the floor's own surface list. A surface with no row has no
        // seat box, hence the null check.
        if (changeSeating) {
            surfaceList = this.editFloor.getSurfaceList();
            it3 = surfaceList.iterator();

            while (it3.hasNext()) {
                surface = (Surface) it3.next();
                surface.setIsSeating(isAllSeating);
                surfaceID = surface.getID();
                seat = seatMap.get(surfaceID);
                if (seat != null) {
                    if (surface.isSeating()) {
                        seat.setSelected(true);
                    } else {
                        seat.setSelected(false);
                    }
                }

                Util.updateSurfaceSeating(surface);
            }
        }

        Color3f floorColor = this.editFloor.getColor();
        Color3f color;
        // The colour is compared component by component. On a change, one new Color3f built from
        // editFloorColor is passed to the floor and to every surface.
        if (floorColor.x != this.editFloorColor.x || floorColor.y != this.editFloorColor.y || floorColor.z != this.editFloorColor.z) {
            color = new Color3f();
            color.x = this.editFloorColor.x;
            color.y = this.editFloorColor.y;
            color.z = this.editFloorColor.z;
            this.editFloor.setColor(color);
            surfaceList1 = this.editFloor.getSurfaceList();
            it3 = surfaceList1.iterator();

            while (it3.hasNext()) {
                surface3 = (Surface) it3.next();
                surface3.setColor(color);
            }
        }

        boolean isAllActivate = editActivate.isSelected();
        boolean isAllDeactivate = editDeActivate.isSelected();
        // isActivated equals isAllActivate. Choosing deactivate therefore makes the target state
        // false.
        boolean isActivated = editActivate.isSelected();
        boolean changeActivate = false;
        Iterator it5;
        Map.Entry entry5;
        Surface surface5;
        if (isAllActivate || isAllDeactivate) {
            Map<Integer, Surface> surfaceMap5 = (Map) floorSurfacesMap.get(name);
            if (surfaceMap5 != null) {
                it5 = surfaceMap5.entrySet().iterator();

                while (it5.hasNext()) {
                    entry5 = (Map.Entry) it5.next();
                    surface5 = (Surface) entry5.getValue();
                    if (surface5.isActivated() != isActivated) {
                        changeActivate = true;
                        break;
                    }
                }
            }
        }

        // The floor's initial activation is stored whether or not any surface changes.
        this.editFloor.setInitActivate(editInitActivate.isSelected());
        if (changeActivate) {
            surfaceList = this.editFloor.getSurfaceList();
            it3 = surfaceList.iterator();

            while (it3.hasNext()) {
                surface3 = (Surface) it3.next();
                surface3.setActivated(isActivated);
                surfaceID = surface3.getID();
                JCheckBox activate = activateMap.get(surfaceID);
                activate.setSelected(surface3.isActivated());
            }
        }

        // refAxisName must be a key in refAxisMap, or the lookup yields null and the redraw fails.
        // The translation takes the axis x and y with z = 0. For example, an axis at (2, 3) gives
        // (2, 3, 0).
        Map<Integer, Surface> surfaceMap4 = (Map) floorSurfacesMap.get(name);
        if (surfaceMap4 != null) {
            it5 = surfaceMap4.entrySet().iterator();

            while (it5.hasNext()) {
                entry5 = (Map.Entry) it5.next();
                surface5 = (Surface) entry5.getValue();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0D);
                MsgHandler.getHandler().drawSurface(surface5, refAxis.getAngleInRadians(), translate, false);
            }

            // Cabinets are redrawn once, after all surfaces are drawn.
            MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        }

        this.refreshSurfacePanel((String) null);
    }

    /**
     * Restores a saved floor. Its surfaces are drawn before loadFloor builds the panel, and links
     * are updated only afterwards. The floor's reference axis must already be in refAxisMap.
     */
    public void loadSavedFloor(Floor floor, String selectedSurfaceID, Map<Integer, Boolean> deIsolateMap) {
        // A null de-isolate map leaves any entry already stored under this floor name in place.
        if (deIsolateMap != null) {
            floorSurfaceDeIsolateMap.put(floor.getName(), deIsolateMap);
        }

        Iterator it;
        Surface surface;
        String refAxisName;
        RefAxis refAxis;
        Point3d translate;
        refAxisName = floor.getRefAxisName();
        refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0D);
        it = floor.getSurfaceList().iterator();

        while (it.hasNext()) {
            surface = (Surface) it.next();
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
        }

        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        this.loadFloor(floor, selectedSurfaceID);
        it = floor.getSurfaceList().iterator();

        // Links are refreshed after every surface of the floor is drawn and loaded, so linked
        // surfaces on this floor can be found.
        while (it.hasNext()) {
            surface = (Surface) it.next();
            FloorLinkUtil.updateLinks(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
        }

        this.refreshSurfacePanel((String) null);
    }

    /**
     * Draw the surfaces associated with the specified floor.
     * @param floor
     */
    @Override
    public void loadSurfaces(Floor floor)
    {
        for (Surface surface : floor.getSurfaceList())
        {
            String refAxisName = floor.getRefAxisName();
            // The floor's ref axis must be present in refAxisMap, or refAxis is null here. Each
            // surface is rotated by the axis angle and moved to the axis origin at z = 0.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
        }
        
        // Cabinets are redrawn once, after every surface of the floor has been drawn.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
    }

    /**
     * Load the specified floor.
     * @param floor
     */
    @Override
    public void loadFloor(Floor floor, String selectedSurfaceID)
    {
        String floorName = floor.getName();
        // Loading a floor whose name is already present replaces both its entry and its surface
        // map.
        floorMap.put(floorName, floor);
        
        Map<Integer, Surface> surfaceMap = new HashMap<Integer, Surface>();
        floorSurfacesMap.put(floorName, surfaceMap);
        
        List<Surface> surfaceList = floor.getSurfaceList();
        for (Surface surface : surfaceList)
        {
            Integer surfaceID = surface.getID();
            surfaceMap.put(surfaceID, surface);
        }
        
        // mark the current surface as selected for this floor
        // if the selected surface ID cannot be parsed then select the first surface
        if (surfaceList.size() > 0)
        {
            try
            {
                // A null or non-numeric ID throws here and falls through to the first surface. A
                // numeric ID with no matching surface stores null for this floor, which
                // displayFloor treats as no surface selected.
                Integer surfaceID = new Integer(selectedSurfaceID);
                Surface surface = surfaceMap.get(surfaceID);
                selectedSurfaceMap.put(floorName, surface);
            }
            catch (Exception ex)
            {
                // select the first one
                Surface surface = surfaceList.get(0);
                selectedSurfaceMap.put(floorName, surface);
            }
        }

        // An item added to an empty JComboBox becomes the selected item and fires an ItemEvent.
        // Detaching this listener keeps loading from triggering the floor-change handling.
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.addItem(floorName);
        nameSelectCombo.addItemListener(this);

    }

    /**
     * Add a floor a floor panel. Also add the floor name to the nameSelectCombo box below the design canvas.
     */
    public void addFloor()
    {
        String name = addNewFloorName.getText().trim();
        String refAxis =  addNewFloorRefAxisCombo.getSelectedItem().toString().trim();
        boolean startSurfaceAsSeating = newSeating.isSelected();
        // The colour is copied into a new Color3f so the floor does not share newFloorColor, which
        // the new-floor dialog overwrites.
        Floor floor = new Floor(name, newActivate.isSelected(), refAxis, new Color3f(newFloorColor.x, newFloorColor.y, newFloorColor.z), startSurfaceAsSeating);
        // An existing floor with the same name is replaced in the map.
        floorMap.put(name, floor);

        // add the new floor to the nameSelectCombo box
        addFloorToNameSelectCombo(name);

        // now select the new floor and display it 
        displayFloor(floor);
        
        // The index advances so the next new-floor dialog proposes the next palette colour.
        DesignRoomDataPanel.colorIdx++;
    }

    /**
     * Update the display to show the specified floor and the selectedSurface should also be the selected surface on that floor.
     * @param floor
     */
    public void displayFloor(Floor floor, Surface selectSurface)
    {
        // Both panels are cleared first, so a null floor leaves them empty.
        clearSurfaceListPanel();
        clearSurfacePanel();
        
        if (floor != null)
        {
            populateSurfaceListPanel(floor);
            
            // if we pass in a select surface
            if (selectSurface != null)
            {
                selectSurface(selectSurface.getID().toString());
            }
            else
            {
                // we'll get the current surface from the selectedSurfaceMap
                Surface surface = selectedSurfaceMap.get(floor.getName());

                // if there is no surface selected on this floor then this should be null
                if (surface == null)
                {
                    selectedSurface = null;
                }
                // else if the selectedSurface is not the same as the passed in surface
                else if ((selectedSurface != null) && (selectedSurface.getID().intValue() != surface.getID().intValue()))
                {
                    deSelectSurface(selectedSurface.getID());

                    // when changing a floor there MIGHT be a coord indicator displayed - if so clear it
                    if (DesignCanvas.coordIndicatorIsShown)
                    {
                        // A coordinate indicator left over from the previous floor is removed.
                        DesCanvPickUtil.clearCoordIndicators();
                    }

                    selectedSurface = surface;
                    updateSurfaceButtons(selectedSurface);
                    refreshSurfacePanel(null);
                }
            }
        }
        // floor is null, so we're displaying nothing
        else
        {
            selectedSurface = null;
            // clear the highlighted surface
            MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
        }
    }

    public void displayFloor(Floor floor)
    {
        clearSurfaceListPanel();
        clearSurfacePanel();

        if (floor != null)
        {
            populateSurfaceListPanel(floor);
            
            // we'll get the current surface from the selectedSurfaceMap
            Surface surface = selectedSurfaceMap.get(floor.getName());

            // if there is no surface selected on this floor then this should be null
            if (surface == null)
            {
                selectedSurface = null;
                // clear the highlighted surface
                MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
            }
            else
            {
                selectedSurface = surface;
                updateSurfaceButtons(selectedSurface);
                refreshSurfacePanel(null);
            }
        }
        // floor is null, so we're displaying nothing
        else
        {
            // set the selected floor to the first item in the dropdown
            // removeItemListener so we don't fire the drawing code for the null surface
            nameSelectCombo.removeItemListener(this);
            // The combo must hold at least one item, or setSelectedIndex(0) throws
            // IllegalArgumentException. The listener is detached so this change does not redraw
            // anything.
            nameSelectCombo.setSelectedIndex(0);
            nameSelectCombo.addItemListener(this);

            selectedSurface = null;
            // clear the highlighted surface
            MsgHandler.getHandler().getDesignCanvas().highlightSurface(selectedSurface);
        }
    }

    /**
     * Uses the same ref axis placement as loadSurfaces, so a changed surface lines up with the
     * rest of its floor.
     */
    public void drawModifiedSurface(Floor floor, Surface surface)
    {
        String refAxisName = floor.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
    }

    public void removeFloorFromNameSelectCombo(String name)
    {
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.removeItem(name);
        nameSelectCombo.addItemListener(this);
        // The other floor name combo is rebuilt after every change to this one, so the two stay in
        // step.
        DesignPanelDisplay.refreshFloorNameCombo();
    }

    public void addFloorToNameSelectCombo(String name)
    {
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.addItem(name);
        // setSelectedItem also fires an ItemEvent. The listener stays detached until after it, so
        // the caller decides what to display.
        nameSelectCombo.setSelectedItem(name);
        nameSelectCombo.addItemListener(this);
        DesignPanelDisplay.refreshFloorNameCombo();
    }

    /**
     * Create the dialog to edit the current floor.
     * @param floor
     */
    public void createEditFloorDialog(Floor floor)
    {
        // The floor is kept so validation can tell a renamed floor from an unchanged one.
        editFloor = floor;
        editFloorDialog = new JDialog();
        editFloorDialog.setTitle("Edit Floor");
        editFloorDialog.setLayout(new BorderLayout());
        // The dialog is modal, so showing it blocks its caller until it is closed.
        editFloorDialog.setModal(true);
        editFloorDialog.setAlwaysOnTop(true);

        // Name, Place on Ref Axis:
        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5, 7, 2, 5);
        editFloorName = new JTextField();
        editFloorName.setPreferredSize(new Dimension(113, boxHeight));
        inputPanel.add(editFloorName, cons);
        editFloorName.setText(floor.getName());
        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 5, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);
        editFloorRefAxisCombo = new JComboBox();
        // Blank entries from the ref axis combo are skipped, so this combo's indices do not match
        // refAxisSelectCombo. Selection is therefore made by name.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++)
        {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            if (item.length() > 0)
            {
                editFloorRefAxisCombo.addItem(item);
            }
        }
        String refAxisName = floor.getRefAxisName();
        // If the name is not in the list, the combo is not editable and keeps its default first
        // item.
        editFloorRefAxisCombo.setSelectedItem(refAxisName);
        editFloorRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(editFloorRefAxisCombo, cons);

        // Color:
        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);
        editColorBox = new JTextField();
        editColorBox.setEditable(false);
        editColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));
        // The components are copied so that picking colours in the dialog does not change the
        // floor's own Color3f before OK.
        editFloorColor = new Color3f();
        Color3f floorColor = floor.getColor();
        editFloorColor.x = floorColor.x;
        editFloorColor.y = floorColor.y;
        editFloorColor.z = floorColor.z;
        // Color(float, float, float) needs each component in 0 to 1, or it throws
        // IllegalArgumentException.
        editColorBox.setBackground(new Color(editFloorColor.x, editFloorColor.y, editFloorColor.z));
        JButton chooseColor = new JButton("Custom Color");
        // The name tells this button apart from the other components that share this listener.
        chooseColor.setName("EditChooseColor");
        chooseColor.setPreferredSize(new Dimension(80, boxHeight));
        chooseColor.addActionListener(this);
        
        // A result of -1 means no preset matches. The drop-down then stays on the blank entry and
        // the swatch shows the exact floor colour.
        int idx = Colors.getRoomColorIdx(editFloorColor);
        // The names after the blank entry must stay in the same order as the indices
        // Colors.getRoomColorIdx returns. For example, idx 2 selects "Blue".
        String[] colorList = { "", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
        editAvailableColors = new JComboBox(colorList);
        editAvailableColors.setName("EditAvailableColors");
        if (idx != -1)
        {
            // the first drop-down entry is empty so offset by 1
            editAvailableColors.setSelectedIndex(idx + 1);
            editColorBox.setBackground(Colors.getMatchingColor(editFloorColor));
        }
        editAvailableColors.addActionListener(this);
        editAvailableColors.setPreferredSize(new Dimension(90, boxHeight));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(editColorBox);
        panel.add(editAvailableColors);
        panel.add(chooseColor);
        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel, cons);

        // Init Audience:
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Audience:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editInitSitting = new JRadioButton("Sitting");
        editInitSitting.setOpaque(false);
        panel.add(editInitSitting);
        editInitStanding = new JRadioButton("Standing");
        editInitStanding.setOpaque(false);
        panel.add(editInitStanding);
        if (floor.isInitSitting())
        {
            editInitSitting.setSelected(true);
            editInitStanding.setSelected(false);
        }
        else
        {
            editInitSitting.setSelected(false);
            editInitStanding.setSelected(true);
        }
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);

        // The group makes Sitting and Standing mutually exclusive.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(editInitSitting);
        radioGroup.add(editInitStanding);

        // Set All:
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Set All:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editSeating = new JRadioButton("Sitting");
        editSeating.setOpaque(false);
        panel.add(editSeating);
        editStanding = new JRadioButton("Standing");
        editStanding.setOpaque(false);
        panel.add(editStanding);
        // Neither option starts selected, so a Set All choice exists only if the user makes one.
        editSeating.setSelected(false);
        editStanding.setSelected(false);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        radioGroup = new ButtonGroup();
        radioGroup.add(editSeating);
        radioGroup.add(editStanding);

        // Init Activation:
        cons.gridx = 0;
        cons.gridy = 4;
        cons.insets = new Insets(2, 5, 2, 5);
        cons.gridwidth = 1;
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 4;
        cons.insets = new Insets(2, 7, 2, 5);
        editInitActivate = new JCheckBox("Activate");
        editInitActivate.setOpaque(false);
        editInitActivate.setSelected(floor.isInitActivate());
        inputPanel.add(editInitActivate, cons);

        // Set All:
        cons.gridx = 0;
        cons.gridy = 5;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Set All:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editActivate = new JRadioButton("Activate");
        editActivate.setOpaque(false);
        panel.add(editActivate, cons);
        editDeActivate = new JRadioButton("Deactivate");
        editDeActivate.setOpaque(false);
        panel.add(editDeActivate, cons);
        editActivate.setSelected(false);
        editDeActivate.setSelected(false);
        cons.gridx = 1;
        cons.gridy = 5;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        radioGroup = new ButtonGroup();
        radioGroup.add(editActivate);
        radioGroup.add(editDeActivate);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        JButton submit = new JButton("OK");
        submit.setName("EditNewFloorSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("EditNewFloorCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        editFloorDialog.add(inputPanel, BorderLayout.CENTER);
        editFloorDialog.add(buttonPanel, BorderLayout.SOUTH);
        editFloorDialog.pack();
        editFloorDialog.setLocationRelativeTo(Main.frame);
        // Pressing Enter triggers OK.
        editFloorDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * @return the first floor name of the form "fl_N" that is not yet in use
     */
    public String getAutoGeneratedName()
    {
        // This returns the lowest unused number. For example, with fl_1 and fl_3 taken it returns
        // fl_2.
        String floorName = "fl_1";
        int idx = 2;
        while (floorMap.containsKey(floorName))
        {
            floorName = "fl_" + idx;
            idx++;
        }
        return floorName;
    }

    /**
     * Create the dialog to add a new floor.
     */
    public void createNewFloorDialog()
    {
        addNewFloorDialog = new JDialog();
        addNewFloorDialog.setTitle("Add Floor");
        addNewFloorDialog.setLayout(new BorderLayout());
        addNewFloorDialog.setModal(true);
        addNewFloorDialog.setAlwaysOnTop(true);

        // Name, Place on Ref Axis:
        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5, 7, 2, 5);
        addNewFloorName = new JTextField();
        addNewFloorName.setText(getAutoGeneratedName());
        addNewFloorName.setPreferredSize(new Dimension(113, boxHeight));
        inputPanel.add(addNewFloorName, cons);
        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);
        addNewFloorRefAxisCombo = new JComboBox();
        // Blank entries are kept, unlike in the edit dialog, so indices here line up with
        // refAxisSelectCombo. The setSelectedIndex call below relies on this.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++)
        {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            addNewFloorRefAxisCombo.addItem(item);
        }
        // Starts on the same ref axis as the ref axis panel. An index of -1 leaves nothing
        // selected.
        addNewFloorRefAxisCombo.setSelectedIndex(DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex());
        addNewFloorRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(addNewFloorRefAxisCombo, cons);

        // Color:
        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);
        addNewFloorColorBox = new JTextField();
        addNewFloorColorBox.setEditable(false);
        addNewFloorColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));
        // The proposed colour cycles through the palette. For example, colorIdx 7 with numColors 6
        // gives idx 1. numColors must stay at most 6, or idx + 1 falls outside the 7-entry
        // drop-down and setSelectedIndex throws.
        int idx = DesignRoomDataPanel.colorIdx % DesignRoomDataPanel.numColors;
        newFloorColor = new Color3f();
        Color3f color = DesignRoomDataPanel.colors[idx];
        newFloorColor.x = color.x;
        newFloorColor.y = color.y;
        newFloorColor.z = color.z;
        addNewFloorColorBox.setBackground(Colors.getMatchingColor(newFloorColor));
        JButton chooseColor = new JButton("Custom Color");
        chooseColor.setPreferredSize(new Dimension(90, boxHeight));
        chooseColor.setName("NewChooseColor");
        chooseColor.addActionListener(this);
        String[] colorList = { "", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
        newAvailableColors = new JComboBox(colorList);
        newAvailableColors.setName("NewAvailableColors");
        newAvailableColors.setSelectedIndex(idx + 1);   // the first drop-down entry is empty so increment by 1
        newAvailableColors.addActionListener(this);
        newAvailableColors.setPreferredSize(new Dimension(90, boxHeight));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(addNewFloorColorBox);
        panel.add(newAvailableColors);
        panel.add(chooseColor);
        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = 2;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel, cons);

        // Init Audience:
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Audience:");
        inputPanel.add(label, cons);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        newSeating = new JRadioButton("Sitting");
        newSeating.setOpaque(false);
        newSeating.setSelected(true);
        panel.add(newSeating, cons);
        newStanding = new JRadioButton("Standing");
        newStanding.setOpaque(false);
        newStanding.setSelected(false);
        panel.add(newStanding, cons);
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(newSeating);
        radioGroup.add(newStanding);

        // Init Activation:
        cons.gridx = 0;
        cons.gridy = 3;
        cons.insets = new Insets(2, 5, 2, 5);
        cons.gridwidth = 1;
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.insets = new Insets(2, 7, 2, 5);
        newActivate = new JCheckBox("Activate");
        newActivate.setOpaque(false);
        newActivate.setSelected(true);
        inputPanel.add(newActivate, cons);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        JButton submit = new JButton("OK");
        submit.setName("AddNewFloorSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("AddNewFloorCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        addNewFloorDialog.add(inputPanel, BorderLayout.CENTER);
        addNewFloorDialog.add(buttonPanel, BorderLayout.SOUTH);

        addNewFloorDialog.pack();
        addNewFloorDialog.setLocationRelativeTo(Main.frame);
        addNewFloorDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * Validate the user entered data for the edit floor dailog.
     * @return true if the entered data is valid
     */
    public boolean editFloorValidationOK()
    {
        // Each check runs only if the earlier ones passed, so at most one message is shown.
        boolean ok = true;

        String floorName = editFloorName.getText().trim();
        if (floorName.length() == 0)
        {
            ok = false;
            JOptionPane.showMessageDialog(editFloorDialog, "Name cannot be empty.");
        }
        
        // if we're ok so far check if there's a matching floor, if we're not changing the name of the current floor
        if (ok && !floorName.equals(editFloor.getName()))
        {
            Floor floor = floorMap.get(floorName);

            if (floor != null)
            {
                ok = false;
                JOptionPane.showMessageDialog(editFloorDialog, "There exists a floor with the same name.");
            }
        }

        if (ok)
        {
            // This is null when the combo has no items, for example when no ref axis exists.
            Object selectedRefAxis = editFloorRefAxisCombo.getSelectedItem();
            if (selectedRefAxis == null)
            {
                ok = false;
                JOptionPane.showMessageDialog(editFloorDialog, "Ref Axis must be selected.");
            }
            else
            {
                String refAxis = selectedRefAxis.toString().trim();
                if (refAxis.length() == 0)
                {
                    ok = false;
                    JOptionPane.showMessageDialog(editFloorDialog, "Ref Axis must be selected.");
                }
            }
        }

        return ok;
    }

    //Track all floor objects

    //Track all surfaces of floor

    //Track selected surface for the floor

    //Track de-isolate status of the floor surfaces

    //First key is floorName, second key is surfaceID

    /**
     * Checks run in order and stop at the first failure, so each call shows at most one message.
     * The name is trimmed first, so an all-blank name counts as empty and the duplicate check uses
     * the trimmed text, matched by exact case.
     */
    public boolean newFloorValidationOK() {
        boolean ok = true;

        //Name check
        String floorName = addNewFloorName.getText().trim();
        if (floorName.length() == 0) { //empty
            ok = false;
            JOptionPane.showMessageDialog(addNewFloorDialog, "Name cannot be empty.");
        }
        if (ok) {
            //Duplicate name check
            Floor floor = floorMap.get(floorName);
            if (floor != null) {
                ok = false;
                JOptionPane.showMessageDialog(addNewFloorDialog, "There exists a floor with the same name.");
            }
        }
        if (ok) {
            //Ref Axis selection
            Object selectedRefAxis = addNewFloorRefAxisCombo.getSelectedItem();
            // A selected item whose text is blank after trimming is rejected the same way as no
            // selection.
            if (selectedRefAxis == null) { //empty
                ok = false;
                JOptionPane.showMessageDialog(addNewFloorDialog, "Ref Axis must be selected.");
            } else { //not empty
                String refAxis = selectedRefAxis.toString().trim();
                if (refAxis.length() == 0) { //empty
                    ok = false;
                    JOptionPane.showMessageDialog(addNewFloorDialog, "Ref Axis must be selected.");
                }
            }
        }
        return ok;
    }

	public void deleteFloor (String refAxisName) {
		// Matches are gathered first and deleted afterwards, because deleteFloor removes entries
		// from floorMap; doing that inside this iteration would throw
		// ConcurrentModificationException.
		List<Floor> floorsToDelete = new ArrayList<>();
        Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
		Iterator it = floorsMap.entrySet().iterator();
        while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Floor floor = (Floor) entry.getValue();
			if (floor.getRefAxisName().equals(refAxisName))
				floorsToDelete.add(floor);
		}
		for (Floor floor : floorsToDelete) {
			DesignRoomFloorPanel.floorSurfaceDeIsolateMap.remove(floor.getName());
			// Passing false means no undo entry is queued, so floors removed along with a ref axis
			// cannot be restored one by one.
			deleteFloor(floor.getName(), floor, false);
		}
	}

	public void setSurfaceSelected(String floorName, String strSurfaceID) {
		String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
		if (!selectedFloorName.equals(floorName)) {
			Floor selectedFloor = floorMap.get(floorName);
			displayFloor(selectedFloor);
			// The item listener is detached while the combo is changed in code, so this switch
			// does not fire itemStateChanged here a second time; displayFloor has already been
			// called just above.
			nameSelectCombo.removeItemListener(this);
			nameSelectCombo.setSelectedItem(floorName);
			nameSelectCombo.addItemListener(this);
		}
		
		selectSurface(strSurfaceID);
	}

    /**
     * Delete a floor and refresh the panel; an undo action is queued if addToActionQueue is true
     */
    public void deleteFloor(String selectedFloorName, Floor selectedFloor, boolean addToActionQueue) {
        //Add to control z queue
        //a list holding [floor, surface, de-isolate status]
        if (addToActionQueue) {
            // The list order is fixed: [floor, selected surface, de-isolate map]. Undo reads these
            // by position, so the order must not change.
            List<Object> actionInfo = new ArrayList<>();
            // The de-isolate map is read before it is removed, otherwise the undo entry would hold
            // null.
            Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(selectedFloorName);
			floorSurfaceDeIsolateMap.remove(selectedFloorName);
            actionInfo.add(selectedFloor);
            actionInfo.add(selectedSurfaceMap.get(selectedFloorName));
            actionInfo.add(deIsolateMap);
            ActionObject aObj = new ActionObject("Delete");
            aObj.setActionInfo(actionInfo);
            Util.addActionObject(ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Delete Floor");
        }
        floorMap.remove(selectedFloorName);
        floorSurfacesMap.remove(selectedFloorName);
        selectedSurfaceMap.remove(selectedFloorName);

        //Remove all links to this floor
        removeLinks(selectedFloor);
        MsgHandler.getHandler().removeFloor(selectedFloorName);

        //Remove floor name from combo box
        removeFloorFromNameSelectCombo(selectedFloorName);

        //Refresh panel by selecting one of the floor
        String newSelectedFloorName = (String) nameSelectCombo.getSelectedItem();
        Floor newSelectedFloor = floorMap.get(newSelectedFloorName);
        displayFloor(newSelectedFloor);
    }

    /**
     * Select a surface
     */
    public void selectSurface(String strSurfaceID) {
        // clear floor change mode
        MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

        //======================================================
        //DeSelect current
        //======================================================
        if (selectedSurface != null) {
            // The old surface is deselected before the new one is looked up. If the ID is not
            // found, nothing is highlighted and selectedSurface keeps its old value.
            deSelectSurface(selectedSurface.getID());
            //Remove coordinate indicators
            if (DesignCanvas.coordIndicatorIsShown) {
                DesCanvPickUtil.clearCoordIndicators();
            }
        }

        //======================================================
        //Select new
        //======================================================
        Integer surfaceID = new Integer(strSurfaceID);
        String floorName = nameSelectCombo.getSelectedItem().toString();
        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
        Surface surface = surfaceMap.get(surfaceID);
        if (surface != null) {
            //Select new surface
            selectedSurface = surface;
            //Highlight
            updateSurfaceButtons(selectedSurface);

            //Track
            selectedSurfaceMap.put(floorName, selectedSurface);

            //Refresh surface panel
            refreshSurfacePanel(null);
        }
        // The design is flagged as modified even when the ID was not found.
        Main.designModified = true;
    }

    /**
     * Needs a current selectedSurface with entries in both center maps under its ID. Clearing the
     * boxes as well as disabling them leaves no hidden center choice behind.
     */
    public void disableCenter() {
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY = centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(false);
        centerY.setEnabled(false);
		centerX.setSelected(false);
        centerY.setSelected(false);
    }

    public void enableCenter() {
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY = centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(true);
        centerY.setEnabled(true);
    }

    /**
     * Adds the selected surface to the MoveUtil selection, echoes the selection on the command
     * line and switches the command line into rotate-by-point mode.
     */
    public void rotateSurfaceContextMenu() {
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        //Add selected floor
        MoveUtil.addSelectedFloor(floorName, strSurfaceID, surfaceName);
        String inputStr = "";
        // selectedMoveSurfaceName and selectedMoveFloor are parallel lists read at the same index,
        // so they must stay the same length. Only the first entry gets the "Floor: " prefix, and
        // every entry, the last included, ends in ", ", e.g. "Floor: F1-S1, F2-S2, ".
        for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            inputStr += comp + ", ";
        }
        DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Surface Selection: " + inputStr);
        DesignPanelDisplay.clRotateByPointMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
        // Focus is requested later on the event dispatch thread, after the current event (such as
        // the context menu closing) is done, so the command line ends up with focus.
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });
    }

    /**
     * Same flow as rotateSurfaceContextMenu, but it enters copy mode, which waits for a first
     * point.
     */
    public void copySurfaceContextMenu() {
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        //Add selected floor
        MoveUtil.addSelectedFloor(floorName, strSurfaceID, surfaceName);
        String inputStr = "";
        for (int i = 0; i < MoveUtil.selectedMoveSurfaceName.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            inputStr += comp + ", ";
        }
        DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Surface Selection: " + inputStr);
        DesignPanelDisplay.clCopyByFromMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });
    }

    /**
     * Returns true only when no component was ticked, after showing a message; otherwise it
     * returns false and starts move mode. Only the boxes that fit the surface type are read, so a
     * ticked V3 on a Tri surface is ignored.
     */
    public boolean surfaceMoveByContextMenu() {
        boolean errorOccurred = false;
        //Reset command line
        DesignPanelDisplayUtil.resetCommandLineImpl(false);

        //Check components to move selection
        String floorName = selectedSurface.getFloorName();
        String strSurfaceID = "" + selectedSurface.getID().intValue();
        String surfaceName = selectedSurface.getName();
        if (selectedSurface instanceof QuadSurface || selectedSurface instanceof ArcQuadSurface) {
            if (surfaceMoveV0.isSelected()) {
                String vertexID = "V0";
                // The highlight key has the form floor-surfaceID-vertex, e.g. "F1-3-V0".
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV1.isSelected()) {
                String vertexID = "V1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV2.isSelected()) {
                String vertexID = "V2";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV3.isSelected()) {
                String vertexID = "V3";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof TriSurface || selectedSurface instanceof ArcTriSurface) {
            if (surfaceMoveV0.isSelected()) {
                String vertexID = "V0";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV1.isSelected()) {
                String vertexID = "V1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
            if (surfaceMoveV2.isSelected()) {
                String vertexID = "V2";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof ExtrudeSurface) {
            if (surfaceMovePoint1.isSelected()) {
                String vertexID = "Point 1";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        } else if (selectedSurface instanceof RevolveSurface || selectedSurface instanceof CircleSurface) {
            if (surfaceMoveCenter.isSelected()) {
                String vertexID = "Center";
                String key = floorName + "-" + strSurfaceID + "-" + vertexID;
                MoveUtil.highlightFloorVertex(key, selectedSurface, vertexID);
                //Add selected floor and vertex
                MoveUtil.addSelectedFloorVertex(floorName, strSurfaceID, surfaceName, vertexID);
            }
        }

        String inputStr = "";
        // The selection lists are parallel and read at the same index, here including
        // selectedMoveVertex.
        for (int i = 0; i < MoveUtil.selectedMoveVertex.size(); i++) {
            String comp = "";
            if (i == 0) {
                comp = "Floor: ";
            }
            comp += MoveUtil.selectedMoveFloor.get(i);
            comp += "-" + MoveUtil.selectedMoveSurfaceName.get(i);
            comp += "-" + MoveUtil.selectedMoveVertex.get(i);
            inputStr += comp + ", ";
        }

        // This check comes after the loop, so with nothing ticked nothing has been highlighted or
        // added before returning.
        if (MoveUtil.selectedMoveVertex.size() == 0) {
            JOptionPane.showMessageDialog(surfaceMoveDlg, "A component must be selected.");
            return true;
        }

        DesignPanelDisplayUtil.appendToCommandLine("\n>Move Surface By Selection: " + inputStr);
        DesignPanelDisplay.clMoveByFromMode = true;
        DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
        SwingUtilities.invokeLater(new Runnable() { //put a new runnable to event dispatch queue
            @Override
            public void run() {
                DesignPanelDisplay.clField.requestFocus();
            }
        });

        return errorOccurred;
    }

    /**
     * Builds the component-selection dialog for selectedSurface, which must not be null. The
     * checkboxes are fields reused by every dialog; adding them to a new panel takes them out of
     * their old parent in Swing.
     */
    public void createSurfaceMoveDialog(String command) {
		//Create move dialog
		surfaceMoveDlg = new JDialog();
		surfaceMoveDlg.setTitle("Select Components");
		surfaceMoveDlg.setLayout(new BorderLayout());
		// The dialog is not shown here. The caller makes it visible, and because it is modal that
		// call blocks until the dialog closes.
		surfaceMoveDlg.setModal(true);
		surfaceMoveDlg.setAlwaysOnTop(true);
		// left label and field panel
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		//Floor
		cons.gridx = 0;
        cons.gridy = 0;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Floor:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(5, 5, 0, 5);
		Border paddingBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
		Border border = BorderFactory.createLineBorder(Color.black);
		String floorName = selectedSurface.getFloorName();
		label = new JLabel(floorName);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Surface
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(0, 5, 0, 0);
		label = new JLabel("Surface:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(0, 5, 0, 5);
		String surfaceName = selectedSurface.getName();
		label = new JLabel(surfaceName);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Surface Type
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(0, 5, 0, 0);
		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Type:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.insets = new Insets(0, 5, 0, 5);
		String surfaceType = "";
		// A surface type not listed here leaves the Type label blank.
		if (selectedSurface instanceof ExtrudeSurface) {
			surfaceType = "Extrude";
		} else if (selectedSurface instanceof RevolveSurface) {
			surfaceType = "Revolve";
		} else if (selectedSurface instanceof CircleSurface) {
			surfaceType = "Circle";
		} else if (selectedSurface instanceof QuadSurface) {
			surfaceType = "Quad";
		} else if (selectedSurface instanceof ArcQuadSurface) {
			surfaceType = "Arc Quad";
		} else if (selectedSurface instanceof TriSurface) {
			surfaceType = "Tri";
		} else if (selectedSurface instanceof ArcTriSurface) {
			surfaceType = "Arc Tri";
		}
		label = new JLabel(surfaceType);
		label.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);
		cons.fill = GridBagConstraints.NONE;
		//Components to move
		label = new JLabel("Components to Move:");
		cons.gridx = 0;
        cons.gridy++;
		cons.insets = new Insets(5, 5, 5, 0);
		inputPanel.add(label, cons);
		cons.insets = new Insets(0, 10, 0, 0);
		
		cons.gridy++;
        inputPanel.add(surfaceMoveV0, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV1, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV2, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveV3, cons);
		cons.gridy++;
        inputPanel.add(surfaceMoveCenter, cons);
		cons.gridy++;
        inputPanel.add(surfaceMovePoint1, cons);
		
		// Presets by type: every component that applies is ticked and enabled, the rest are
		// cleared and disabled. Tri surfaces have no V3; Extrude uses only Point 1; Revolve and
		// Circle use only Center.
		if (selectedSurface instanceof ExtrudeSurface) {
			surfaceMoveV0.setSelected(false);
			surfaceMoveV1.setSelected(false);
			surfaceMoveV2.setSelected(false);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(true);
			
			surfaceMoveV0.setEnabled(false);
			surfaceMoveV1.setEnabled(false);
			surfaceMoveV2.setEnabled(false);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(true);
		} else if (selectedSurface instanceof RevolveSurface || selectedSurface instanceof CircleSurface) {
			surfaceMoveV0.setSelected(false);
			surfaceMoveV1.setSelected(false);
			surfaceMoveV2.setSelected(false);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(true);
			surfaceMovePoint1.setSelected(false);
			
			surfaceMoveV0.setEnabled(false);
			surfaceMoveV1.setEnabled(false);
			surfaceMoveV2.setEnabled(false);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(true);
			surfaceMovePoint1.setEnabled(false);
		} else if (selectedSurface instanceof QuadSurface || selectedSurface instanceof ArcQuadSurface) {
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(true);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(false);
			
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(true);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(false);
		} else if (selectedSurface instanceof TriSurface || selectedSurface instanceof ArcTriSurface) {
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(false);
			surfaceMoveCenter.setSelected(false);
			surfaceMovePoint1.setSelected(false);
		
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(false);
			surfaceMoveCenter.setEnabled(false);
			surfaceMovePoint1.setEnabled(false);
		}
		
		surfaceMoveDlg.add(inputPanel, BorderLayout.CENTER);
		
		// south button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// the submit button
		JButton submit = new JButton("OK");
		// The buttons are told apart by their names, built from command; for a command "c" they
		// are "cSubmit" and "cCancel".
		submit.setName(command + "Submit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		// the cancel button
		JButton cancel = new JButton("Cancel");
		cancel.setName(command + "Cancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		surfaceMoveDlg.add(buttonPanel, BorderLayout.SOUTH);

		surfaceMoveDlg.pack();
		surfaceMoveDlg.setLocationRelativeTo(Main.frame);
		// Enter presses OK.
		surfaceMoveDlg.getRootPane().setDefaultButton(submit);
	}

	/**
	 * If any surface is marked for deletion, borders show the delete marks; otherwise they show
	 * move selection. Matching buttons get a 1px white line, all others get originalBorder back.
	 */
	public void updateButtonBorder() {
		if(PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
			if(labelMap != null && !labelMap.isEmpty()) {
				String floorName = DesignRoomFloorPanel.getSelectedFloorName();
				if(floorName != null) {
					Set<Map.Entry<Integer, JToggleButton>> entrySet = labelMap.entrySet();
					Iterator<Map.Entry<Integer, JToggleButton>> mapIter = entrySet.iterator();
					while(mapIter.hasNext()) {
						Map.Entry<Integer, JToggleButton> entry = mapIter.next();
						JToggleButton labelButton = entry.getValue();
						String buttonName = labelButton.getName();
						// Drops the first 8 characters of the button name and uses the rest as the
						// surface ID; a name shorter than 8 characters throws.
						String strSurfaceID = buttonName.substring(8);
						if(PickDeleteSurfacesHelper.isSurfaceMarked(floorName, strSurfaceID)) {
							labelButton.setBorder(BorderFactory.createLineBorder(Color.white,1));
						} else {
							labelButton.setBorder(originalBorder); 
						}
					}
				}
			}
		} else if(labelMap != null && !labelMap.isEmpty()) {
			String floorName = DesignRoomFloorPanel.getSelectedFloorName();
			if(floorName != null) {
				Set<Map.Entry<Integer, JToggleButton>> entrySet = labelMap.entrySet();
				Iterator<Map.Entry<Integer, JToggleButton>> mapIter = entrySet.iterator();
				while(mapIter.hasNext()) {
					Map.Entry<Integer, JToggleButton> entry = mapIter.next();
					JToggleButton labelButton = entry.getValue();
					String buttonName = labelButton.getName();
					String strSurfaceID = buttonName.substring(8);
					if(MoveUtil.isFloorSelected(floorName, strSurfaceID)) {
						labelButton.setBorder(BorderFactory.createLineBorder(Color.white,1));
					} else {
						labelButton.setBorder(originalBorder); 
					}
				}
			}
		}
	}

	// Below is for importing and exporting the room geometry in EASE format
	public void importEASE() {
		int colorIdx = 0; 		
		Color3f[] colors = new Color3f[6];
		colors[0] = Colors.green;
		colors[1] = Colors.red;
		colors[2] = Colors.blue;
		colors[3] = Colors.yellow;
		colors[4] = Colors.cyan;
		colors[5] = Colors.magenta;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});

		//Create a file chooser
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Open");
		fileChooser.setDialogTitle("Import Room from txt/xar File");
		fileChooser.setOpaque(false);
		EaseFileFilter roomFileFilter = new EaseFileFilter();
		TXTFileFilter txtFileFilter = new TXTFileFilter();
		fileChooser.addChoosableFileFilter(txtFileFilter);
		fileChooser.addChoosableFileFilter(roomFileFilter);
		fileChooser.setFileFilter(roomFileFilter);
		if (LastDirectory.rememberLastDirWorkedOn) {
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}
		fileChooser.setAccessory(new RememberLastDirAccessory());
		//Now open chooser
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				// first 2 items to save file operation directory
				File file = fileChooser.getSelectedFile();
				if (LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else  {
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();

				BufferedReader reader = new BufferedReader(new FileReader(file));
				// ask user if he/she wants to save current opened file
				if (Main.designModified) {
					int n = JOptionPane.showConfirmDialog(this, "Do you want to save current design before importing?", "Save", JOptionPane.YES_NO_CANCEL_OPTION);
					if (n == JOptionPane.YES_OPTION){
						MainPanelDisplay.doSave();
					}
					if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION
							|| (n == JOptionPane.YES_OPTION && Main.designModified)) {
						reader.close();
						return;
					}
				}
				MainPanelDisplay.currentFile = null;
				MainPanelDisplay.fileName.setText("");
				// Clears all data before adding the "Main" axis, because every imported floor is
				// created against "Main".
				MsgHandler.getHandler().clearAllData();
				RefAxis refAxis = new RefAxis("Main", false, "", true, 0., 0., 0.);
				MsgHandler.getHandler().addRefAxis(refAxis, false, false);
				// This local map shadows the static floorMap field; floors reach the handler only
				// through the loop after reading.
				HashMap<String, Floor> floorMap = new HashMap<String, Floor>();

				String line = reader.readLine(); // focus on surface boundary points, skip others
				// Read once, so every imported surface is raised by the same seating height.
				double zOffset = Audience.seatingHeight;
				while(line != null) {
					line = line.trim();
					// `"Label",` is exactly 8 characters, which is what substring(8) strips.
					if(!line.equalsIgnoreCase("\";\"") && line.startsWith("\"Label\",")) {
						line = line.substring(8).trim();
						line = line.replace("\"", ""); // get rid of quotation marks
						String surfaceName = line;
						String floorName = "";
						try {
							StringTokenizer tok2 = new StringTokenizer(line, " ");
							int tokenCount = tok2.countTokens();
							// With one token, it names both the floor and the surface. With more,
							// the last token is the surface and the rest are joined with a leading
							// space. For example, `Balcony Left (12)` gives floor " Balcony Left"
							// and surface "12".
							if(tokenCount == 1) {
								surfaceName = tok2.nextToken();
								floorName = surfaceName;
							} else {
								for(int i=0; i<tokenCount; i++) {
									if(i == (tokenCount-1)) { 
										surfaceName = tok2.nextToken();
									} else {
										floorName += " " + tok2.nextToken();
									}
								}
							}
							surfaceName = surfaceName.replace("(", "");
							surfaceName = surfaceName.replace(")", "");
						} catch(Exception e) {
						}
						// need to account for rotation in geometry
						// rotated by -90 degrees about the z-axis into Shooter x-y coordinates
						Transform3D transform = new Transform3D();
						transform.setIdentity();
						// rotZ(-90) maps (x, y) to (y, -x), so (1, 0, z) becomes (0, -1, z); z is
						// unchanged.
						transform.rotZ(Math.toRadians(-90));
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						// coordinates are as follows until null or ";"
						List<Point3d> vertices = new ArrayList<Point3d>();
						// If the file ends right after a label line, readLine returns null, this
						// throws, and the outer handler shows the import error.
						line = reader.readLine().trim();
						// Vertex lines run until a `";"` line or end of file. Lines that do not
						// parse as three comma-separated numbers are skipped without notice.
						while(line != null && !line.equalsIgnoreCase("\";\"")) {
							line = line.trim();
							StringTokenizer tok = new StringTokenizer(line, ",");
							try {
								double x = Double.parseDouble(tok.nextToken());
								double y = Double.parseDouble(tok.nextToken());
								double z = Double.parseDouble(tok.nextToken());
								Point3d point = new Point3d(x, y, z);
								Util.multiply(point, matrix); 
								Util.twoPrecision(point);
								vertices.add(point);
							} catch(Exception ex) { // format not in xyz
							}
							line = reader.readLine();
						}
						// Only 3 or 4 parsed vertices make a surface; any other count, or an empty
						// floor name, drops the label.
						if(floorName != null && floorName.length() > 0 && (vertices.size() == 4 || vertices.size() == 3)) {
							Floor floor = floorMap.get(floorName);
							if(floor == null) {
								// Colours cycle in creation order, so a seventh floor reuses
								// green.
								Color3f color = colors[colorIdx % 6]; // pick from available colors and move on
								colorIdx++;
								floor = new Floor(floorName, true, "Main", color, true);
								floorMap.put(floorName, floor);
							}
							if(vertices.size() == 3) {
								TriSurface surface = new TriSurface(Integer.valueOf(floor.getNextSurfaceID()), surfaceName, true, floor.getName(), floor.getColor(), floor.isInitSitting());
								Point3d fv0 = vertices.get(0);
								Point3d fv1 = vertices.get(1);
								Point3d fv2 = vertices.get(2);
								// The FV points keep the file heights. The V points are copies
								// raised by zOffset, so raising them leaves the FV points
								// unchanged.
								Point3d v0 = Util.getCopyPoint(fv0);
								Point3d v1 = Util.getCopyPoint(fv1);
								Point3d v2 = Util.getCopyPoint(fv2);
								v0.z += zOffset;
								v1.z += zOffset;
								v2.z += zOffset;
								surface.setFV0(fv0);
								surface.setFV1(fv1);
								surface.setFV2(fv2);
								surface.setV0(v0);
								surface.setV1(v1);
								surface.setV2(v2);
								surface.updatePolar(); 
								floor.addSurface(surface);
							} else if(vertices.size() == 4) {
								QuadSurface surface = new QuadSurface(Integer.valueOf(floor.getNextSurfaceID()), surfaceName, true, floor.getName(), floor.getColor(), floor.isInitSitting());
								Point3d fv0 = vertices.get(0);
								Point3d fv1 = vertices.get(1);
								Point3d fv2 = vertices.get(2);
								Point3d fv3 = vertices.get(3);
								Point3d v0 = Util.getCopyPoint(fv0);
								Point3d v1 = Util.getCopyPoint(fv1);
								Point3d v2 = Util.getCopyPoint(fv2);
								Point3d v3 = Util.getCopyPoint(fv3);
								v0.z += zOffset;
								v1.z += zOffset;
								v2.z += zOffset;
								v3.z += zOffset;
								surface.setFV0(fv0);
								surface.setFV1(fv1);
								surface.setFV2(fv2);
								surface.setFV3(fv3);
								surface.setV0(v0);
								surface.setV1(v1);
								surface.setV2(v2);
								surface.setV3(v3);
								surface.updatePolar(); 
								floor.addSurface(surface);
							}
						}
					}
					line = reader.readLine();
				}
				reader.close();

				// HashMap order, so floors load in no fixed order. Each floor's surfaces are
				// loaded before the floor itself.
				Set<Map.Entry<String, Floor>> entrySet = floorMap.entrySet();
				Iterator<Map.Entry<String, Floor>> mapIter = entrySet.iterator();
				while(mapIter.hasNext()) {
					Map.Entry<String, Floor> entry = mapIter.next();
					Floor floor = entry.getValue();
					MsgHandler.getHandler().loadSurfaces(floor);
					MsgHandler.getHandler().loadFloor(floor, null);
				}

				// Marked dirty even though nothing was edited, because the loaded design differs
				// from any saved file.
				Main.designModified = true; // forcing it to be dirty because of loading data externally
				DesignPanelDisplayUtil.addCLMsg("Import Room from txt/xar File");
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(Main.frame, "Error occurred while importing text file.");
			}
		}
	}

	public void exportEASE() {
		//check any activated surface exists
		boolean activatedSurfaceExists = false;
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap; 
		if(!floorMap.isEmpty()) {
			Set<Map.Entry<String, Floor>> entrySet = floorMap.entrySet();
			Iterator<Map.Entry<String, Floor>> mapIter = entrySet.iterator();
			while(mapIter.hasNext()) {
				Map.Entry<String, Floor> entry = mapIter.next();
				Floor floor = entry.getValue();
				for(Surface surface : floor.getSurfaceList()) {
					if(surface.isActivated()) {
						activatedSurfaceExists = true;
						break;
					}
				}
				if(activatedSurfaceExists) {
					break;
				}
			}
		}
		if(activatedSurfaceExists) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});

			//Create a file chooser
			JFileChooser roomFileChooser = new JFileChooser();
			roomFileChooser.setApproveButtonText("Save");
			roomFileChooser.setDialogTitle("Export Floor As");
			roomFileChooser.setOpaque(false);
			EaseFileFilter roomFileFilter = new EaseFileFilter();
			roomFileChooser.setFileFilter(roomFileFilter);
			roomFileChooser.setAccessory(new RememberLastDirAccessory());
			// initialize by lastWorkedOnDir
			if (LastDirectory.rememberLastDirWorkedOn) {
				roomFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
			}
			//Now open chooser
			int returnVal = roomFileChooser.showOpenDialog(Main.frame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = null;
				String chosenFileName = roomFileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc = roomFileChooser.getFileFilter().getDescription();
				// ".xar" is added only when the xar filter is chosen and the name does not end in
				// ".xar" or ".XAR". So "room.Xar" becomes "room.Xar.xar".
				if(filterDesc.equalsIgnoreCase("*.xar") && (!(chosenFileName.endsWith(".xar") || chosenFileName.endsWith(".XAR")))) {
					chosenFileName = chosenFileName + ".xar";
					file = new File(chosenFileName);
				} else { // otherwise leave it unchanged
					file = new File(chosenFileName);
				}

				// save current file operation directory
				if(LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else {
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();

				boolean doProcess = true;
				if (file.exists()) {
					int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?",   "Overwrite", JOptionPane.YES_NO_OPTION);
					if(n != JOptionPane.YES_OPTION) {
						doProcess = false;
					}
				}
				if(doProcess) {
					// A write error shows a message and the log line is skipped.
					try {
						FileWriter fileWriter = new FileWriter(file);
						PrintWriter printWriter = new PrintWriter(fileWriter);
						ExportDXFUtil.exportEaseImpl(printWriter);
						printWriter.close();
						if(printWriter.checkError())
							throw new java.io.IOException("write error");
						DesignPanelDisplayUtil.addCLMsg("Export Room to xar File");
					} catch(Exception ex) {
						JOptionPane.showMessageDialog(this, "Could not export the floor: " + ex.getMessage(), "Export Floor", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});
			JOptionPane.showMessageDialog(Main.frame, "There is no activated surface to export.");
		}
	}

	// HashMap to store all the floors created via Design Room

    // Key Order: First Key is floor Name. 2nd Key is surface ID. Value = Surface

   @Override
   public void actionPerformed(ActionEvent e) {
        // Dispatch compares the exact runtime class name, not instanceof. JCheckBox and
        // JRadioButton are subclasses of JToggleButton, so an instanceof test here would pull
        // check box events into the toggle button branch. A subclass of any of these four types
        // matches no branch and its events are ignored.
        Object obj = e.getSource();

        // TOGGLE BUTTONS FOR SURFACE
        if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {

           JToggleButton button = (JToggleButton)obj;
           // Button names are "Surface:" plus an ID; the 8-character prefix is cut off, so
           // "Surface:12" gives "12". A non-numeric tail throws NumberFormatException.
           if(button.getName().startsWith("Surface:")) {

              // Only when no select mode is active does a click change the selected surface;
              // otherwise it picks a component for the active command.
              if(DesignPanelDisplay.clMoveBySelectMode == false &&
                                  DesignPanelDisplay.clCopyBySelectMode == false &&
                                     DesignPanelDisplay.clRotateBySelectMode == false && 
                                                         DesignPanelDisplay.clAF_Select_Mode == false) {
                // A Ctrl-click adds the surface to the multi-select grab edges but does not change
                // the selection. Swing has already flipped this toggle, so its state is reset
                // afterwards to show only whether it is the selected surface.
                if((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK) {
                  String buttonName = button.getName();
                  String strSurfaceID = buttonName.substring(8);
                  Integer surfaceID = Integer.valueOf(strSurfaceID);

                   // ADD Grab Edges for the surface.
                   String floorName =  nameSelectCombo.getSelectedItem().toString();
                   PickDeleteSurfacesHelper.displayGrabEdgesMultiSelect(floorName, surfaceID,
                                                           "All", 2.0F);

                    // The toggle stays pressed only if it belongs to selectedSurface, so a
                    // Ctrl-click never changes which single surface the buttons show as selected.
                    if(selectedSurface != null &&
                                 selectedSurface.getID().intValue() == surfaceID.intValue()) {
                      button.setSelected(true);
                    }
                    else {
                       button.setSelected(false);
                    }

                }
                else if(button.isSelected()) {
                  // Button name = "Surface:" + SURFACE_ID.
                  String buttonName = button.getName();
                  String strSurfaceID = buttonName.substring(8);
                  selectSurface(strSurfaceID);
                }
                else {
                   button.setSelected(true);
                }
              }
              else {
                 // Button name = "Surface:" + SURFACE_ID.
                 String buttonName = button.getName();
                 String strSurfaceID = buttonName.substring(8);
                 Integer surfaceID = Integer.valueOf(strSurfaceID);

                // In a select mode the click chooses a component, not a selection, so the toggle
                // is put back to match selectedSurface.
                if(selectedSurface != null &&
                                 selectedSurface.getID().intValue() == surfaceID.intValue()) {
                      button.setSelected(true);
                }
                else {
                       button.setSelected(false);
                }

                String floorName = getSelectedFloorName();
                // The floor must have an entry in floorSurfacesMap or the next line throws. A
                // surface ID missing from the map gives null, which matches none of the type
                // branches below.
                Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
                Surface surface = surfaceMap.get(surfaceID);

                if(DesignPanelDisplay.clMoveBySelectMode) {                
                    // Circle, revolve and extrude surfaces give a single reference point ("Center"
                    // or "Point 1") instead of per-vertex entries, so the last argument is always
                    // true.
                    if( surface instanceof CircleSurface ) {
                       DesignPanelDisplayUtil.addFloorCLComponent(floorName,
                                                          strSurfaceID, "Center", true);
                       DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
                    }
                    else if(surface instanceof RevolveSurface) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName, 
                                                         strSurfaceID, "Point 1", true);
                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
                    }
                    else if(surface instanceof ExtrudeSurface) {
                        DesignPanelDisplayUtil.addFloorCLComponent(floorName, 
                                                            strSurfaceID, "Point 1", true);
                        DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
                    }
                    else if(surface instanceof QuadSurface || surface instanceof ArcQuadSurface) {
                       // For a quad, the first pick of a surface adds all four vertices V0 to V3.
                       // Later picks re-add only the vertices MoveUtil reports as already selected
                       // (index not -1). The last argument is true only for the final vertex added
                       // in one pass; for example, with V1 and V3 selected, V1 gets false and V3
                       // gets true.
                       boolean isSelected = MoveUtil.isFloorSelected(floorName, strSurfaceID);

                       if(isSelected == false) {
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName,strSurfaceID, "V0", false);
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", false);
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V3", true);
                       }
                       else {
                          // V0 is the final vertex only when V1, V2 and V3 all report -1.
                          if(MoveUtil.getSelectedFloorVertexIdx(floorName,strSurfaceID,"V0") != -1) {
                              boolean appendStr = false;

                              if (MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V1") == -1 &&
                                  MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") == -1 &&
                                  MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V3") == -1) {
                                    appendStr = true;
                              }

                              DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", appendStr);
                          }

                         // V1 is the final vertex when neither V2 nor V3 is selected.
                         if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V1") != -1) {
                            boolean appendStr = false;

                            if (MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") == -1 &&
                                MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V3") == -1) {
                                   appendStr = true;
                            }

                            DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", appendStr);
                        }

                        // V2 is the final vertex unless V3 is also selected.
                        if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") != -1) {
                            boolean appendStr = false;

                            if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V3") == -1) {
                               appendStr = true;
                            }

                            DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", appendStr);
                        }

                        if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V3") != -1) {
                            DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V3", true);
                        }     
                      }
                      DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
                    }
                    else if(surface instanceof TriSurface || surface instanceof ArcTriSurface) {
                       // Same rule as the quad branch, using three vertices; V2 is always last
                       // when it is present.
                       boolean isSelected = MoveUtil.isFloorSelected(floorName, strSurfaceID);

                       if(isSelected == false) {
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName,strSurfaceID, "V0", false);
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", false);
                          DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", true);
                       }
                       else {
                          if(MoveUtil.getSelectedFloorVertexIdx(floorName,strSurfaceID,"V0") != -1) {
                              boolean appendStr = false;

                              // V0 is the final vertex only when V1 and V2 both report -1.
                              if (MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V1") == -1 &&
                                  MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") == -1 ) {
                                    appendStr = true;
                              }

                              DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V0", appendStr);
                          }

                         if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V1") != -1) {
                            boolean appendStr = false;

                            // V1 is the final vertex only when V2 is not selected.
                            if (MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") == -1) {
                                   appendStr = true;
                            }

                            DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V1", appendStr);
                        }

                        if(MoveUtil.getSelectedFloorVertexIdx(floorName, strSurfaceID, "V2") != -1) {
                            DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, "V2", true);
                        }
                    }
                    DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
                  }
               }
               else if(DesignPanelDisplay.clCopyBySelectMode || 
                            DesignPanelDisplay.clRotateBySelectMode || 
                                        DesignPanelDisplay.clAF_Select_Mode) {
                   // An empty component name passes the whole surface rather than one vertex.
                   DesignPanelDisplayUtil.addFloorCLComponent(floorName, strSurfaceID, 
			                                       "", true);
                   DesignCanvasPickMoveFloorHelper.displayGrabEdgesMultiSelect(floorName, surfaceID, 
                                                                                       "All", 2.0F);
               }
            }
          }

        } // End of check for JToggleButton.
        
        
        
        // COMBO BOXES WITH SURFACE, NEW FLOOR COLOR AND EDIT FLOOR COLOR NAMES.
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {

           JComboBox box = (JComboBox)obj;
           if(box.getName().startsWith("TypeBox:")) {

             // Combo box name = "TypeBox:" + SURFACE_ID.
             String strSurfaceID = box.getName().substring(8);
             // selectedSurface is read right after this call, so selectSurface must leave it
             // pointing at this ID's surface.
             selectSurface(strSurfaceID);
             String newType = box.getSelectedItem().toString();

              // Every type change follows the same sequence: take a surface copy for undo, push
              // it, log it, end floor change mode, convert, then refresh. Choosing the surface's
              // current type matches no branch and records no undo entry.
              if(newType.equalsIgnoreCase("Circle") ) {
                 if(!(selectedSurface instanceof CircleSurface)) {

                    SimulationUtil.clear3DGraphs();
                       
                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    // The undo entry holds the pre-conversion copy; it must be taken before the
                    // convert call below changes the surface.
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                       
                    DesignPanelDisplayUtil.addCLMsg("Surface Type Change");

                     // Gotta make sure that floor change mode is turned off.
                     MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeToCircleSurface(selectedSurface);
                     // The target shape has no separate center option, so the center controls are
                     // disabled.
                     disableCenter();
                     refreshSurfacePanel(null);
                 }
              }
              else if(newType.equalsIgnoreCase("Revolve")) {
                   if(!(selectedSurface instanceof RevolveSurface)) {

                     SimulationUtil.clear3DGraphs();
                        
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                        
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");

                     // Gotta make sure that floor change mode is turned off.
                     MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeToRevolveSurface(selectedSurface);
                     disableCenter();
                     refreshSurfacePanel(null);
                  }
               }
               else if(newType.equalsIgnoreCase("Extrude")) {
                 if(!(selectedSurface instanceof ExtrudeSurface)) {
                    SimulationUtil.clear3DGraphs();
                       
                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                       
                    DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
                     
                     // Gotta make sure that floor change mode is turned off.
                     MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeToExtrudeSurface(selectedSurface);
                   disableCenter();
                   refreshSurfacePanel(null);                   
                 }
               }
               else if(newType.equalsIgnoreCase("Tri")) {
                   if(selectedSurface instanceof CircleSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeCircleToTriSurface();
                     // Converting from a circle, revolve or extrude to a polygon type turns the
                     // center controls back on.
                     enableCenter();
                     refreshSurfacePanel(null);
                   }
                  else if(selectedSurface instanceof RevolveSurface) {
                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeRevolveToTriSurface();
                     enableCenter();
                     refreshSurfacePanel(null);
                  }
                  else if(selectedSurface instanceof ExtrudeSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeExtrudeToTriSurface();
                     enableCenter();
                     refreshSurfacePanel(null);
                  }
                  else if(selectedSurface instanceof ArcQuadSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeArcQuadToTriSurface();
                     // Between polygon types the center controls stay enabled but are unchecked.
                     // centerXMap and centerYMap must hold boxes for this ID.
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
                  else if(selectedSurface instanceof ArcTriSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeArcTriToTriSurface();
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                                 }
                  else if(selectedSurface instanceof QuadSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeQuadToTriSurface();
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
               }
               else if(newType.equalsIgnoreCase("Quad")) {
                   if(selectedSurface instanceof CircleSurface) {
                       ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                      DesignRoomFloorUtil.clearSavedSurfaceList();
                      Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                      typeChangeAction.setActionInfo(savedSurface);
                      Util.addActionObject(ctrlZQueue,typeChangeAction);
                  
                      DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
                
                       // Gotta make sure that floor change mode is turned off.
                       MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                      changeCircleToQuadSurface();
                      enableCenter();
                      refreshSurfacePanel(null);

                  }
                  else if(selectedSurface instanceof RevolveSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                      DesignRoomFloorUtil.clearSavedSurfaceList();
                      Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                      typeChangeAction.setActionInfo(savedSurface);
                      Util.addActionObject(ctrlZQueue,typeChangeAction);

                      DesignPanelDisplayUtil.addCLMsg("Surface Type Change");

                       // Gotta make sure that floor change mode is turned off.
                       MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                      changeRevolveToQuadSurface();
                      enableCenter();
                      refreshSurfacePanel(null);

                  }
                  else if(selectedSurface instanceof ExtrudeSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeExtrudeToQuadSurface();
                     enableCenter();
                     refreshSurfacePanel(null);
                  }
                  else if(selectedSurface instanceof ArcQuadSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeArcQuadToQuadSurface();
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
                  else if(selectedSurface instanceof ArcTriSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeArcTriToQuadSurface();
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
                  else if(selectedSurface instanceof TriSurface) {
                     SimulationUtil.clear3DGraphs();
                 
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                     changeTriToQuadSurface();
                     JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                     centerX.setSelected(false);
                     JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                     centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
               }
               else if(newType.equalsIgnoreCase("Arc Quad")) {
                  if(selectedSurface instanceof CircleSurface) {
                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeCircleToArcQuadSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
                 else if(selectedSurface instanceof RevolveSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeRevolveToArcQuadSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
                 else if(selectedSurface instanceof ExtrudeSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeExtrudeToArcQuadSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
                 else if(selectedSurface instanceof ArcTriSurface) {
                     SimulationUtil.clear3DGraphs();
                     
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeArcTriToArcQuadSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
               else if(selectedSurface instanceof TriSurface) {
                     SimulationUtil.clear3DGraphs();
                     
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeTriToArcQuadSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
               else if(selectedSurface instanceof QuadSurface) {
                     SimulationUtil.clear3DGraphs();
                     
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                     changeQuadToArcQuadSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                    refreshSurfacePanel(null);
                 }
               }
               else if(newType.equalsIgnoreCase("Arc Tri")) {
                  if(selectedSurface instanceof CircleSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                    changeCircleToArcTriSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
                 else if(selectedSurface instanceof RevolveSurface) {
                     ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                     DesignRoomFloorUtil.clearSavedSurfaceList();
                     Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                     typeChangeAction.setActionInfo(savedSurface);
                     Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                    changeRevolveToArcTriSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
                 else if(selectedSurface instanceof ExtrudeSurface) {
                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                      // Gotta make sure that floor change mode is turned off.
                      MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
                     
                    changeExtrudeToArcTriSurface();
                    enableCenter();
                    refreshSurfacePanel(null);                 
                 }
               else if(selectedSurface instanceof ArcQuadSurface) {
                     SimulationUtil.clear3DGraphs();

                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                    // Gotta make sure that floor change mode is turned off.
                    MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeArcQuadToArcTriSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                   refreshSurfacePanel(null);                 
               }
               else if (selectedSurface instanceof TriSurface) {
                     SimulationUtil.clear3DGraphs();

                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                    // Gotta make sure that floor change mode is turned off.
                    MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeTriToArcTriSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                   refreshSurfacePanel(null);                 
               }
              else if (selectedSurface instanceof QuadSurface) {
                     SimulationUtil.clear3DGraphs();

                    ActionObject typeChangeAction = new ActionObject("SurfaceTypeChange");
                    DesignRoomFloorUtil.clearSavedSurfaceList();
                    Surface savedSurface = DesignRoomFloorUtil.getCopySurface(selectedSurface);
                    typeChangeAction.setActionInfo(savedSurface);
                    Util.addActionObject(ctrlZQueue,typeChangeAction);
                 
                     DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
               
                    // Gotta make sure that floor change mode is turned off.
                    MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();

                    changeQuadToArcTriSurface();
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);       
                     
                   refreshSurfacePanel(null);                 
             }
            }
          }
          else if(box.getName().equalsIgnoreCase("NewAvailableColors")) {
             // Combo index 0 is the custom-color entry, so palette entries are shifted by one; for
             // example idx 3 reads DesignRoomDataPanel.colors[2]. The components are copied into
             // newFloorColor rather than sharing the palette object, so a later chooser edit
             // cannot change the palette.
             int idx = box.getSelectedIndex();
             if(idx >= 1) {
                Color3f color = DesignRoomDataPanel.colors[idx - 1];
                newFloorColor.x = color.x;
                newFloorColor.y = color.y;
                newFloorColor.z = color.z;

                addNewFloorColorBox.setBackground(Colors.getMatchingColor(newFloorColor));
             }
          }
          else if(box.getName().equalsIgnoreCase("EditAvailableColors")) {
             // Same one-off mapping as the new-floor combo: idx 1 reads colors[0], and index 0
             // (custom) changes nothing.
             int idx = box.getSelectedIndex();
             if(idx >= 1) {
                Color3f color = DesignRoomDataPanel.colors[idx - 1];
                // Components are copied field by field, so editFloorColor never becomes the shared
                // palette entry.
                editFloorColor.x = color.x;
                editFloorColor.y = color.y;
                editFloorColor.z = color.z;

                editColorBox.setBackground(Colors.getMatchingColor(editFloorColor));
             }
          }
        } // End of check for JComboBox.

        // POPUP MENU ITEMS.
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem") ) {
          JMenuItem item = (JMenuItem)obj;

          // When both cut lists have entries, surfaces cut from objects are pasted and the floor
          // list is left alone.
          if(item.getName().equalsIgnoreCase("PasteMarkedSurfaces")) {
              if(CutPasteHandler.cuttedObjSurfaceIDList.isEmpty() && 
                                   CutPasteHandler.cuttedSurfaceIDList.isEmpty()) {
                 JOptionPane.showMessageDialog(Main.frame, "Cut Surfaces first.");
              }
              else {
                String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
                Floor toFloor = null;
                try {
                   toFloor = floorMap.get(selectedFloorName);
                }
                catch(Exception exc) {}

                if(toFloor != null) {
                   if(CutPasteHandler.cuttedObjSurfaceIDList.size() > 0)
                      pasteObjSurfacesToFloor(toFloor);
                   else if(CutPasteHandler.cuttedSurfaceIDList.size() > 0)
                         pasteSurfaces(toFloor);
                }
                else {
                   JOptionPane.showMessageDialog(Main.frame, "Select a floor.");
                }
              }
            }
           else if(item.getName().equalsIgnoreCase("PasteSurface")) {

              // A single floor-surface cut is recorded as a floor name plus an ID string, and an
              // empty string means none. Only when that is empty is an object-surface cut tried.
              if(CutPasteHandler.cuttedSurfaceFloorName.length() == 0 || 
                         CutPasteHandler.cuttedSurfaceID.length() == 0) {
                  // Surface is from an Obj.
                  boolean isObjSurfaceCut = false;

                  if(CutPasteHandler.cuttedObjSurfaceObjName.length() != 0 && 
                                                       CutPasteHandler.cuttedObjSurfaceID.length() != 0) {
                     String cuttedSufaceObjName = CutPasteHandler.cuttedObjSurfaceObjName;
                     String cuttedObjSurfaceID = CutPasteHandler.cuttedObjSurfaceID;
                     Obj fromObj = null;
                     ObjSurface fromObjSurface = null;

                     try {
                        fromObj = DesignRoomObjPanel.objMap.get(cuttedSufaceObjName);
                        // The cut ID is kept as a string. A bad value or a missing object ends up
                        // in the catch, so the user sees "Cut Surface first.".
                        Integer fromObjSurfaceID = Integer.valueOf(cuttedObjSurfaceID);
                        fromObjSurface = fromObj.getSurface(fromObjSurfaceID);
                     }
                     catch(Exception exc) {}

                      if(fromObj != null && fromObjSurface != null) {
                         isObjSurfaceCut = true;
                         String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
                         Floor toFloor = null;
                         try {
                            toFloor = floorMap.get(selectedFloorName);
                         }
                         catch(Exception exc) {}

                         if(toFloor != null) {
                            pasteSurface(fromObj, fromObjSurface, toFloor);
                            Main.designModified = true;
                         }
                         else {
                            JOptionPane.showMessageDialog(Main.frame, "Select a floor.");
                         }
                    }
                 }

                 if(isObjSurfaceCut == false) {
                    JOptionPane.showMessageDialog(Main.frame, "Cut Surface first.");
                 }
              }
              else {
                 String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
                 Floor toFloor = null;
                 try {
                    toFloor = floorMap.get(selectedFloorName);
                 }
                 catch(Exception exc) {}

                 if(toFloor != null)
                    pasteSurface(toFloor);
                 else {
                    JOptionPane.showMessageDialog(Main.frame, "Select a floor.");
                 }
               }
          }
         else if(item.getName().startsWith("CutSurface:") ) {
             String itemName = item.getName();
             // Item name = "CutSurface:" + SURFACE_ID.
             String strSurfaceID = itemName.substring(11);
             String selectedFloorName = (String)nameSelectCombo.getSelectedItem();

             // Recording a floor-surface cut empties the object-surface fields, so only one
             // single-surface cut is pending at a time.
             CutPasteHandler.cuttedSurfaceFloorName = selectedFloorName;
             CutPasteHandler.cuttedSurfaceID = strSurfaceID;

             CutPasteHandler.cuttedObjSurfaceObjName = "";
             CutPasteHandler.cuttedObjSurfaceID = "";
          }
          else if(item.getName().startsWith("IsolateSurface:")) {
             String itemName = item.getName();
             // Item name = "IsolateSurface:" + SURFACE_ID.
             String strSurfaceID = itemName.substring(15);
             String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
             isolate(selectedFloorName, strSurfaceID);
          }
          else if(item.getName().equalsIgnoreCase("IsolateMenu")) {
             if(selectedSurface != null) {
                isolate();
             }
          }
          else if(item.getName().equalsIgnoreCase("DeIsolateMenu")) {
             // De-isolation runs only when some surface has a recorded isolate state.
             if(!floorSurfaceDeIsolateMap.isEmpty()) {
               deIsolate();
             }
          }
          else if(item.getName().equalsIgnoreCase("AddFloorMenu")) {
              createNewFloorDialog();
              addNewFloorDialog.setVisible(true);
          }
          else if(item.getName().equalsIgnoreCase("EditFloorMenu")) {
           String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
           Floor selectedFloor = floorMap.get(selectedFloorName);
           if(selectedFloor == null) {
              // The graph dialog is closed from the event queue instead of now, so it runs after
              // this handler or while the modal message below is pumping events.
              SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     DesignPanelDisplay.closeGraphDialog(true);
                 }
              });

              JOptionPane.showMessageDialog(Main.frame,
                                "Select a floor to edit.");
           }
           else {
              createEditFloorDialog(selectedFloor);
              editFloorDialog.setVisible(true);
           }         
          }
        else if(item.getName().equalsIgnoreCase("DeleteFloorMenu")) {
           String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
           Floor selectedFloor = floorMap.get(selectedFloorName);
           if(selectedFloor != null) {
              SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     DesignPanelDisplay.closeGraphDialog(true);
                 }
              });
              // Only an explicit YES deletes; closing the dialog returns CLOSED_OPTION and keeps
              // the floor.
              int n = JOptionPane.showConfirmDialog(Main.frame,
    			       "Are you sure to delete floor "+selectedFloorName+"?",
    			                               "Delete Confirm", JOptionPane.YES_NO_OPTION);
    		 
              // Only YES removes the floor.
              if(n == JOptionPane.YES_OPTION) {
    			        // Remove the views etc.
    			   SimulationUtil.clear3DGraphs();
           
    			   deleteFloor(selectedFloorName, selectedFloor, true);	
    		    }	
           }
          }
          else if(item.getName().startsWith("DeleteSurface:") ) {
              // Remove all the marked surfaces if there are any.
              if(PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
                PickDeleteSurfacesHelper.deleteMarkedSurfacesImpl();	
             }
             else {
                String itemName = item.getName();
                 // Item name =  "DeleteSurface:" + SURFACE_ID.
                 String strSurfaceID = itemName.substring(14);
                 Integer surfaceID = Integer.valueOf(strSurfaceID);
                 String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
                 Floor selectedFloor = floorMap.get(selectedFloorName);
                 if(selectedFloor != null) {
                       Surface surface = selectedFloor.getSurface(surfaceID);
                       if(surface != null) {
                         int n = JOptionPane.showConfirmDialog(Main.frame,
                                "Are you sure to delete surface "+surface.getName()+"?",
                                                  "Delete Confirm", JOptionPane.YES_NO_OPTION);
                        
                         // Only YES deletes; the undo entry is created only in that case.
                         if(n == JOptionPane.YES_OPTION) {
                           // The surface is copied before anything changes. Its de-isolate flag is
                           // removed from the map and stored beside the copy as [surface copy,
                           // Boolean or null], so undo can restore both.
                           DesignRoomFloorUtil.clearSavedSurfaceList();
                           Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);

                           // The de-isolate entry is looked up under the copy's floor name and ID,
                           // which are the same as the surface being deleted.
                           Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(savedSurface.getFloorName());
                           Boolean deIsolateVal = null;
                           if(deIsolateMap != null) {
                             deIsolateVal = deIsolateMap.get(savedSurface.getID());
                             deIsolateMap.remove(savedSurface.getID());
                          }

                          List<Object> actionInfo = new ArrayList<Object>();
                          actionInfo.add(savedSurface);
                          actionInfo.add(deIsolateVal);

                          ActionObject aObj = new ActionObject("DeleteSurface");
                          aObj.setActionInfo(actionInfo);
        		  	          Util.addActionObject(ctrlZQueue, aObj);

                          DesignPanelDisplayUtil.addCLMsg("Delete Surface");
                          deleteSurface(selectedFloor, surfaceID);	
                        }
                    }
                  }
                }
            }
            else if(item.getName().startsWith("RenameSurface:") ) {
               String itemName = item.getName();
               // Item name =  "RenameSurface:" + SURFACE_ID.
               String strSurfaceID = itemName.substring(14);
               Integer surfaceID = Integer.valueOf(strSurfaceID);

                 String floorName = nameSelectCombo.getSelectedItem().toString();
                 Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
                 // The selected floor must have an entry in floorSurfacesMap; a missing one throws
                 // here.
                 Surface surface = surfaceMap.get(surfaceID);

                 // An unknown ID opens no dialog.
                 if(surface != null) {
                   renameSurface = surface;
                   createRenameSurfaceDialog();
                   renameSurfaceDialog.setVisible(true);
                 }
              }
            else if(item.getName().equalsIgnoreCase("EditSurfaceMenu")) {
               if(selectedSurface == null) {
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                         DesignPanelDisplay.closeGraphDialog(true);
                     }
                  });

                  JOptionPane.showMessageDialog(Main.frame,
                                 "Select a surface to edit.");
               }
               else {
                  createEditSurfaceDialog();
                  editSurfaceDialog.setVisible(true);
               }  
            }
          else if (item.getName().equalsIgnoreCase("AddSurfaceMenu")) {
               SimulationUtil.clear3DGraphs();
               // Gotta make sure that floor change mode is turned off.
               MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
               // The current selection is released before a new surface is added.
               if(selectedSurface != null) {
                   deSelectSurface(selectedSurface.getID());
               }

               addSurface();
               refreshSurfacePanel(null);
          }
          else if (item.getName().equalsIgnoreCase("DeleteSurfaceMenu")) {
              // Remove all the marked surfaces if there are any.
              if(PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
        	      PickDeleteSurfacesHelper.deleteMarkedSurfacesImpl();
              }
              else {
                  deleteSurface();
              }
          }
        else if(item.getName().equalsIgnoreCase("CutMarkedSurfacesMenu")) {
            PickDeleteSurfacesHelper.cutMarkedSurfaces();
        }
          else if(item.getName().equalsIgnoreCase("ActivateSurfaceMenu")) {
               if(selectedSurface != null) {
                  
                  SimulationUtil.clear3DGraphs();
                  
                  // Undo info for activation is [floor name, ID, previous activated flag], and it
                  // is captured before setActivated changes the flag.
                  ActionObject aObj = new ActionObject("Activate");
                  List<Object> actionInfo = new ArrayList<Object>();
                  actionInfo.add(selectedSurface.getFloorName());
                  actionInfo.add(Integer.valueOf(selectedSurface.getID()));
                  actionInfo.add(Boolean.valueOf(selectedSurface.isActivated()));
                  aObj.setActionInfo(actionInfo);
                  
                  Util.addActionObject(ctrlZQueue, aObj);
                  
                  DesignPanelDisplayUtil.addCLMsg("Change Activated State");
                   
                  selectedSurface.setActivated(true);
                  Floor floor = floorMap.get(selectedSurface.getFloorName());

                  // The floor's reference axis must be registered in refAxisMap, or the next line
                  // throws. The redraw uses its angle and its x/y offset with z fixed at 0.
                  String refAxisName = floor.getRefAxisName();
                  RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                  Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
                  MsgHandler.getHandler().drawSurface(selectedSurface,
                                                refAxis.getAngleInRadians(),translate,true);
                  refreshActivate(floor, selectedSurface);
               }
            }
          else if(item.getName().equalsIgnoreCase("MoveSurfaceByMenu")) {
             // Multi-select grab edges are removed before a single-surface move, rotate or copy
             // starts.
             PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();

             if(selectedSurface != null) {
                createSurfaceMoveDialog("SurfaceMoveBy");
                surfaceMoveDlg.setVisible(true);
             }
          }
           else if(item.getName().equalsIgnoreCase("RotateSurfaceMenu")) {
              PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();
              rotateSurfaceContextMenu();
           }
          else if(item.getName().equalsIgnoreCase("CopySurfaceMenu") ) {
              PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();            
              copySurfaceContextMenu();
          }
          else if(item.getName().equalsIgnoreCase("ActivateMarkedSurfacesMenu") ) {
              PickDeleteSurfacesHelper.activateSurfaces(true);
          }
          else if(item.getName().equalsIgnoreCase("DeactivateMarkedSurfacesMenu") ) {
              PickDeleteSurfacesHelper.activateSurfaces(false);
          }
          else if(item.getName().equalsIgnoreCase("DeactivateSurfaceMenu")) {
                 if(selectedSurface != null) {
                  SimulationUtil.clear3DGraphs();
                  
                  // Same undo layout as activation: [floor name, ID, flag before the change].
                  ActionObject aObj = new ActionObject("Activate");
                  List<Object> actionInfo = new ArrayList<Object>();
                  actionInfo.add(selectedSurface.getFloorName());
                  actionInfo.add(Integer.valueOf(selectedSurface.getID()));
                  actionInfo.add(Boolean.valueOf(selectedSurface.isActivated()));
                  aObj.setActionInfo(actionInfo);
                  
                  Util.addActionObject(ctrlZQueue, aObj);
                  
                  DesignPanelDisplayUtil.addCLMsg("Change Activated State");
                   
                  selectedSurface.setActivated(false);
                  Floor floor = floorMap.get(selectedSurface.getFloorName());

                  String refAxisName = floor.getRefAxisName();
                  RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                  Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
                  MsgHandler.getHandler().drawSurface(selectedSurface,
                                                refAxis.getAngleInRadians(),translate,true); 
                  refreshActivate(floor, selectedSurface);
               }
          }
        }
        /////////////////////////////////// BUTTONS ////////////////////////////
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {

        	JButton button = (JButton)obj;
        	if(button.getName().equalsIgnoreCase("SurfaceMoveBySubmit")) {
               // The dialog closes only when the move reports no error, so the user can correct
               // the values and submit again.
               boolean errorOccurred = surfaceMoveByContextMenu();
               if(!errorOccurred && surfaceMoveDlg != null) {
                 surfaceMoveDlg.dispose();
                 surfaceMoveDlg = null;
               }
          }
             else if(button.getName().equalsIgnoreCase("SurfaceMoveByCancel")) {
               if(surfaceMoveDlg != null) {
                 surfaceMoveDlg.dispose();
                 surfaceMoveDlg = null;
              }
        }
        	else if(button.getName().equalsIgnoreCase("RenameSurfaceSubmit")) {
        		
        		// The name is trimmed before validation, so surrounding spaces never reach the
        		// surface.
        		String surfaceName = renameSurfaceName.getText().trim();
        		
        		boolean doProcess = isValidRenameSurfaceName(surfaceName, renameSurface);
        		
        		if(doProcess) {
           		
           		SimulationUtil.clear3DGraphs();
           		
              	// Undo info is [floor name, ID, old name], recorded before setName.
              	ActionObject aObj = new ActionObject("EditSurfaceName");
              	List<Object> actionInfo = new ArrayList<Object>();
              	actionInfo.add(renameSurface.getFloorName());
              	actionInfo.add(Integer.valueOf(renameSurface.getID()));
        		actionInfo.add(renameSurface.getName());
              	aObj.setActionInfo(actionInfo);
        		
              	Util.addActionObject(ctrlZQueue, aObj);
              	
              	DesignPanelDisplayUtil.addCLMsg("Rename Surface");
              	
           		renameSurface.setName(surfaceName);
           		Floor floor = floorMap.get(renameSurface.getFloorName());
           		refreshSurfaceName(floor, renameSurface);
           		
           		if(renameSurfaceDialog != null) {
           			renameSurfaceDialog.dispose();
                   renameSurfaceDialog = null;
           		}
        		}
        	}
        	else if(button.getName().equalsIgnoreCase("RenameSurfaceCancel")) {
        		if(renameSurfaceDialog != null) {
        			renameSurfaceDialog.dispose();
                renameSurfaceDialog = null;
        		}
        	}
        	else if(button.getName().equalsIgnoreCase("EditSurfaceSubmit")) {
        		
        		String surfaceName = editSurfaceName.getText().trim();
        		
        		boolean doProcess = isValidEditSurfaceName(surfaceName, selectedSurface);
        		
        		if(doProcess) {
           		
           		SimulationUtil.clear3DGraphs();
           		
        		// Same layout as rename, [floor name, ID, old name], but taken from
        		// selectedSurface instead of renameSurface.
        		ActionObject aObj = new ActionObject("EditSurface");
        		List<Object> actionInfo = new ArrayList<Object>();
        		actionInfo.add(selectedSurface.getFloorName());
        		actionInfo.add(Integer.valueOf(selectedSurface.getID()));
        		actionInfo.add(selectedSurface.getName());
        		aObj.setActionInfo(actionInfo);
        		
        		Util.addActionObject(ctrlZQueue, aObj);
              	DesignPanelDisplayUtil.addCLMsg("Edit Surface");

           		
           		selectedSurface.setName(surfaceName);
           		Floor floor = floorMap.get(selectedSurface.getFloorName());
           		refreshSurfaceName(floor, selectedSurface);
           		if(editSurfaceDialog != null) {
           			editSurfaceDialog.dispose();
                   editSurfaceDialog = null;
           		}
        		}
        	}
        	else if(button.getName().equalsIgnoreCase("EditSurfaceCancel")) {
        		if(editSurfaceDialog != null) {
        			editSurfaceDialog.dispose();
                editSurfaceDialog = null;
        		}
        	}
           else if(button.getName().equalsIgnoreCase("NewChooseColor")) {
         	   // showDialog returns null on cancel, which leaves the color unchanged. Channels are
         	   // scaled from 0-255 to 0-1; for example, red 128 becomes 0.50196. The float Color
         	   // constructor needs values in 0-1.
         	   Color newColor = JColorChooser.showDialog(addNewFloorDialog,"Floor Color",
         			new Color(newFloorColor.x,newFloorColor.y,newFloorColor.z));
         	  if(newColor != null) {
         		 newFloorColor.x = (float)(newColor.getRed() / 255.0);
         		 newFloorColor.y = (float)(newColor.getGreen() / 255.0);
         		 newFloorColor.z = (float)(newColor.getBlue() / 255.0);
         		 addNewFloorColorBox.setBackground(new Color(newFloorColor.x,newFloorColor.y,newFloorColor.z));
         		 // Index 0 of the palette combo stands for a custom color. Setting it may fire
         		 // this listener again, and the idx >= 1 check in the combo branch then leaves the
         		 // chosen color untouched.
         		 newAvailableColors.setSelectedIndex(0); // Colors not from list.
         	  }
           }  
          else if(button.getName().equalsIgnoreCase("EditChooseColor")) {
         	   // Same 0-255 to 0-1 scaling as the new-floor chooser; cancel returns null and
         	   // changes nothing.
         	   Color newColor = JColorChooser.showDialog(editFloorDialog,"Floor Color",
         			new Color(editFloorColor.x,editFloorColor.y,editFloorColor.z));
         	  if(newColor != null) {
         		 editFloorColor.x = (float)(newColor.getRed() / 255.0);
         		 editFloorColor.y = (float)(newColor.getGreen() / 255.0);
         		 editFloorColor.z = (float)(newColor.getBlue() / 255.0);
         		 editColorBox.setBackground(new Color(editFloorColor.x,editFloorColor.y,editFloorColor.z));
         		 // Index 0 marks the color as custom, and the idx >= 1 check in the combo branch
         		 // ignores any event this selection fires.
         		 editAvailableColors.setSelectedIndex(0); // Colors not from list.
         	  }
          }
          else if(button.getName().equalsIgnoreCase("Delete")) {
           String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
           Floor selectedFloor = floorMap.get(selectedFloorName);
           
           // The graph dialog is closed even when no floor is selected and nothing is deleted.
           SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                  DesignPanelDisplay.closeGraphDialog(true);
              }
           });    
               
           if(selectedFloor == null) {
              JOptionPane.showMessageDialog(Main.frame,
                                "Select a floor to delete.");
           }
           else {
             int n = JOptionPane.showConfirmDialog(Main.frame,
    			                     "Are you sure to delete floor "+selectedFloorName+"?",
                                               "Delete Confirm", JOptionPane.YES_NO_OPTION);
    		 
              if(n == JOptionPane.YES_OPTION) {
    			     // Remove the views etc.
    			     SimulationUtil.clear3DGraphs();
    			     deleteFloor(selectedFloorName, selectedFloor, true);	
    		    }	 
           }
          }
          else if(button.getName().equalsIgnoreCase("Edit")) {
           String selectedFloorName = (String)nameSelectCombo.getSelectedItem();
           Floor selectedFloor = floorMap.get(selectedFloorName);
           if(selectedFloor == null) {
              SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     DesignPanelDisplay.closeGraphDialog(true);
                 }
              });

              JOptionPane.showMessageDialog(Main.frame,
                        "Select a floor to edit.");
           }
          else {
            createEditFloorDialog(selectedFloor);
              editFloorDialog.setVisible(true);
          } 
          }
         else if(button.getName().equalsIgnoreCase("EditNewFloorSubmit")) {
               boolean dataValid = editFloorValidationOK();
               // Nothing is changed unless the edit dialog values pass validation.
               if(dataValid) {
                  SimulationUtil.clear3DGraphs();

                  // The floor is copied before editFloor() changes it. The undo entry is keyed by
                  // the floor's name after the edit, and the copy holds the old values.
                  Floor savedFloor = DesignRoomFloorUtil.getCopyFloor(editFloor);
                  editFloor();

                  if(editFloorDialog != null) {
                     editFloorDialog.dispose();
                     editFloorDialog = null;
                  }

                  ActionObject aObj = new ActionObject("Edit");
                  List<Object> actionInfo = new ArrayList<Object>();
                  actionInfo.add(editFloor.getName());
                  actionInfo.add(savedFloor);
                  aObj.setActionInfo(actionInfo);

                  Util.addActionObject(ctrlZQueue, aObj);

                  DesignPanelDisplayUtil.addCLMsg("Edit Floor");
               }
          }
          else if(button.getName().equalsIgnoreCase("EditNewFloorCancel")) {
               if(editFloorDialog != null) {
                  editFloorDialog.dispose();
                  editFloorDialog = null;
               }
          }
        
        else if(button.getName().equalsIgnoreCase("Add")) {
            createNewFloorDialog();
            addNewFloorDialog.setVisible(true);
       }
       else if(button.getName().equalsIgnoreCase("AddNewFloorSubmit")) {
             boolean dataValid = newFloorValidationOK();
             // Nothing is created unless the dialog values pass validation.
             if(dataValid) {
                SimulationUtil.clear3DGraphs();

                String name = addNewFloorName.getText().trim();
                String refAxis = addNewFloorRefAxisCombo.getSelectedItem().toString().trim();

                boolean isSeating = newSeating.isSelected();

                 // The undo entry gets a separate Floor built from the dialog values, not the
                 // object that addFloor() creates.
                 Floor savedFloor = new Floor(name,newActivate.isSelected(),
                                                        refAxis,
                                                          new Color3f(newFloorColor.x,
                                                                newFloorColor.y,newFloorColor.z),
                                                                                isSeating);
                ActionObject aObj = new ActionObject("Add");
                aObj.setActionInfo(savedFloor);
                Util.addActionObject(ctrlZQueue, aObj);
                DesignPanelDisplayUtil.addCLMsg("Add Floor");

               addFloor();

             
                if(addNewFloorDialog != null) {
                   addNewFloorDialog.dispose();
                   addNewFloorDialog = null;
                }
             }
       }
       else if(button.getName().equalsIgnoreCase("AddNewFloorCancel")) {
              if(addNewFloorDialog != null) {
                 addNewFloorDialog.dispose();
                 addNewFloorDialog = null;
             }
       }
       else if(button.getName().equalsIgnoreCase("SurfaceAdd")) {
               SimulationUtil.clear3DGraphs();
               // Gotta make sure that floor change mode is turned off.
               MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
               // The current selection is released before a new surface is added, as in the
               // AddSurfaceMenu path.
               if(selectedSurface != null) {
                 deSelectSurface(selectedSurface.getID());
               }

               addSurface();
               refreshSurfacePanel(null);
        }
        else if(button.getName().equalsIgnoreCase("SurfaceEdit")) {
               if(selectedSurface == null) {
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                         DesignPanelDisplay.closeGraphDialog(true);
                     }
                  });
                  JOptionPane.showMessageDialog(Main.frame,
                            "Select a surface to edit.");
               }
               else {
                   createEditSurfaceDialog();
                   editSurfaceDialog.setVisible(true);
               }   
        }       
        else if(button.getName().equalsIgnoreCase("SurfaceDelete")) {
              // Remove all the marked surfaces if there are any.
              if(PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
                PickDeleteSurfacesHelper.deleteMarkedSurfacesImpl();	
             }
             else {
               deleteSurface();	
             }
        }
         else if(button.getName().equalsIgnoreCase("FloorsExport")) {
              // The flag is raised only for the duration of the export or import call.
              userDialogProcessing = true;
              exportEASE();
              userDialogProcessing = false;
         }
         else if(button.getName().equalsIgnoreCase("FloorsImport")) {
              userDialogProcessing = true;
              importEASE();
              userDialogProcessing = false;
         }
        }
        //////////////////////////////////// CHECK BOXES /////////////////////////
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {

           JCheckBox checkBox = (JCheckBox)obj;
           if(checkBox.getName().startsWith("Seat:")) {
               // "Seat:" is 5 characters, "Activate:" is 9, and "CenterX:", "CenterY:", "MirrorX:"
               // and "MirrorY:" are each 8.
               String strSurfaceID = checkBox.getName().substring(5);
               selectSurface(strSurfaceID);
               
                SimulationUtil.clear3DGraphs();
                
                 // Undo info is [floor name, ID, old seating flag], recorded before the change.
                 ActionObject aObj = new ActionObject("Seating");
                 List<Object> actionInfo = new ArrayList<Object>();
                 actionInfo.add(selectedSurface.getFloorName());
                 actionInfo.add(selectedSurface.getID());
                 actionInfo.add(Boolean.valueOf(selectedSurface.isSeating()));
                 aObj.setActionInfo(actionInfo);

                   Util.addActionObject(ctrlZQueue, aObj);

                   DesignPanelDisplayUtil.addCLMsg("Change Sitting");

                   // The box's new state is applied; Util.updateSurfaceSeating then brings
                   // dependent data in line.
                   if(checkBox.isSelected())
                      selectedSurface.setIsSeating(true);
                   else
                      selectedSurface.setIsSeating(false);

                   Util.updateSurfaceSeating(selectedSurface);
                   refreshSurfacePanel(null);
               }
            else if(checkBox.getName().startsWith("Activate:")) {
               String strSurfaceID = checkBox.getName().substring(9);
               selectSurface(strSurfaceID);
               
               SimulationUtil.clear3DGraphs();
                
                // Undo info is [floor name, ID, old activated flag], taken before the box's state
                // is applied.
                ActionObject aObj = new ActionObject("Activate");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(selectedSurface.getFloorName());
                actionInfo.add(Integer.valueOf(selectedSurface.getID()));
                actionInfo.add(Boolean.valueOf(selectedSurface.isActivated()));
                aObj.setActionInfo(actionInfo);
                  
                Util.addActionObject(ctrlZQueue, aObj);
                  
                   DesignPanelDisplayUtil.addCLMsg("Change Activated State");
                      
                   if(checkBox.isSelected()) {
                      selectedSurface.setActivated(true);
                   }
                      
                   else {
                      selectedSurface.setActivated(false);
                   }
                     
                   // Unlike the menu activation path, this redraws the surface but does not call
                   // refreshActivate.
                   Floor floor = floorMap.get(selectedSurface.getFloorName());
                   String refAxisName = floor.getRefAxisName();
                   RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                   Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
                   MsgHandler.getHandler().drawSurface(selectedSurface,
                                                refAxis.getAngleInRadians(),translate,true);
            }
            else if(checkBox.getName().startsWith("CenterX:")) {
               String strSurfaceID = checkBox.getName().substring(8);
               selectSurface(strSurfaceID);
               
               SimulationUtil.clear3DGraphs();
                
                // Center X and center Y exclude each other and also exclude mirror and symmetry
                // links. Setting one clears the others and the surface's links. The undo entry
                // holds a full surface copy because several properties change; clearing only
                // records floor name and ID.
                if(checkBox.isSelected()) {
                   ActionObject aObj = new ActionObject("SetCenterX");
                   DesignRoomFloorUtil.clearSavedSurfaceList();
                   aObj.setActionInfo(DesignRoomFloorUtil.getCopySurface(selectedSurface));
                   
                   Util.addActionObject(ctrlZQueue, aObj);
                   
                   DesignPanelDisplayUtil.addCLMsg("Set Center X");
                   
                   // clear the mirrorX, symmetryY status too, if any.
                   clearMirror(selectedSurface);
                   clearSymmetry(selectedSurface);
                   
                   selectedSurface.setCenterX(true);
                   // centerYMap must hold a box for every shown surface ID, or this throws.
                   JCheckBox centerY = centerYMap.get(selectedSurface.getID());
                   centerY.setSelected(false);
                   
                   selectedSurface.setCenterY(false);
                   removeLinks(selectedSurface);
                   Util.initCenterX(selectedSurface);
                }
                else {
                   ActionObject aObj = new ActionObject("ClearCenterX"); 
                   List<Object> actionInfo = new ArrayList<Object>();
                   actionInfo.add(selectedSurface.getFloorName());
                   actionInfo.add(Integer.valueOf(selectedSurface.getID()));
                   aObj.setActionInfo(actionInfo);
                   
                   Util.addActionObject(ctrlZQueue, aObj);
                   
                   DesignPanelDisplayUtil.addCLMsg("Clear Center X");
                    
                    // Clearing center X leaves links, mirror and symmetry as they are.
                    selectedSurface.setCenterX(false);
                }
             refreshSurfacePanel(null);
         }
         else if(checkBox.getName().startsWith("CenterY:")) {
               String strSurfaceID = checkBox.getName().substring(8);
               selectSurface(strSurfaceID);
               
               SimulationUtil.clear3DGraphs();
                
                // Mirror of the center X branch: setting Y clears center X, mirror, symmetry and
                // links, after saving a full copy for undo.
                if(checkBox.isSelected()) {
                   ActionObject aObj = new ActionObject("SetCenterY"); 
                   DesignRoomFloorUtil.clearSavedSurfaceList();
                   aObj.setActionInfo(DesignRoomFloorUtil.getCopySurface(selectedSurface));
                   
                   Util.addActionObject(ctrlZQueue, aObj);
                   
                   DesignPanelDisplayUtil.addCLMsg("Set Center y");

                   // clear the mirrorX, symmetryY status too, if any.
                   clearMirror(selectedSurface);
                   clearSymmetry(selectedSurface);                    
                   
                   selectedSurface.setCenterY(true);
                   // centerXMap must hold a box for this surface's ID.
                   JCheckBox centerX = centerXMap.get(selectedSurface.getID());
                   centerX.setSelected(false);
                   
                   selectedSurface.setCenterX(false);
                   removeLinks(selectedSurface);
                   Util.initCenterY(selectedSurface);
                }
                else {
                   ActionObject aObj = new ActionObject("ClearCenterY"); 
                   List<Object> actionInfo = new ArrayList<Object>();
                   actionInfo.add(selectedSurface.getFloorName());
                   actionInfo.add(Integer.valueOf(selectedSurface.getID()));
                   aObj.setActionInfo(actionInfo);
                   
                   Util.addActionObject(ctrlZQueue, aObj);
                   
                   DesignPanelDisplayUtil.addCLMsg("Clear Center y");
                    
                    selectedSurface.setCenterY(false);
                }
             refreshSurfacePanel(null);
         }
            else if(checkBox.getName().startsWith("MirrorX:")) {
               String strSurfaceID = checkBox.getName().substring(8);
               selectSurface(strSurfaceID);
               
               if(checkBox.isSelected()) {
            	   // Check to see if selectedSurface straddles x-axis.
            	   boolean straddles = Util.straddlesX(selectedSurface);
            	   
            	   // A mirror across the x-axis needs every point on one side of it. The box is
            	   // unchecked again so the UI matches the unchanged surface.
            	   if(straddles) {
            		   checkBox.setSelected(false);
            		   JOptionPane.showMessageDialog(Main.frame, "Points must be on one side of the x-axis.");
            	   }
            	   else {
                      
                      // Refuse when a mirror-Y / mirror-X / mirror-Y chain already exists.
                      boolean smsExists = false;
                      // Following symmetry, then mirror, then symmetry from this surface tells
                      // whether a three-link chain already exists. If one does, the new mirror is
                      // refused and the box is unchecked again.
                      if(selectedSurface.hasSymmetry()) {
                         Surface s = selectedSurface.getSymmetry();
                         if(s.hasMirror()) {
                            Surface m = s.getMirror();
                            if(m.hasSymmetry()) {
                                smsExists  = true;
                            }
                         }
                      }
            		  if(smsExists == false) {
                         SimulationUtil.clear3DGraphs();
                
                         ActionObject aObj = new ActionObject("CreateSurfaceMirror"); 
                
                         List<Object> actionInfo = new ArrayList<Object>();
                         actionInfo.add(selectedSurface.getFloorName());
                         actionInfo.add(selectedSurface.getID());
                         aObj.setActionInfo(actionInfo);
                   
                         Util.addActionObject(ctrlZQueue, aObj);
                   
                         DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror X");

                         // The mirror takes the first free name of the form name_m, name_m1,
                         // name_m2 and so on. For example, if "A_m" is taken the result is "A_m1",
                         // and if that is also taken, "A_m2".
                         String mirrorName = selectedSurface.getName()+"_m";
                         int idx = 1;
                         Floor floor = floorMap.get(selectedSurface.getFloorName());
                         while(floor.containsSurface(mirrorName)) {
                		   mirrorName = selectedSurface.getName()+"_m"+idx;
                	       idx++;
                         }
                         createMirror(floor, selectedSurface, mirrorName);
                     }
                     else {             	   
                        checkBox.setSelected(false);
                        JOptionPane.showMessageDialog(Main.frame, "The surface's mirror-Y has mirror-X which has mirror-Y in the place.");
                     }
            	   }
              }
              else {
                 SimulationUtil.clear3DGraphs();
               // 2nd surface ID is the mirror's ID.
               ActionObject aObj = new ActionObject("RemoveSurfaceMirror"); 
               List<Object> actionInfo = new ArrayList<Object>();
               actionInfo.add(selectedSurface.getFloorName());
               actionInfo.add(selectedSurface.getID());
               // The partner's ID is saved into the undo entry before any link is cleared; after
               // that it can no longer be reached.
               actionInfo.add(selectedSurface.getMirror().getID());
               aObj.setActionInfo(actionInfo);
                   
               Util.addActionObject(ctrlZQueue, aObj);
               DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror X");

                // Both sides lose their has/is flags before the links themselves are cleared.
                selectedSurface.setHasMirror(false);
                selectedSurface.setIsMirror(false);
                selectedSurface.getMirror().setHasMirror(false);
                selectedSurface.getMirror().setIsMirror(false);
                
                // mirrorMap must hold a box for the partner's ID. The partner's box is unchecked
                // too, so both sides show the link as gone.
                JCheckBox mirrorXBox = mirrorMap.get(selectedSurface.getMirror().getID());
                mirrorXBox.setSelected(false);
                // Unlinking order matters. Every earlier step reaches the partner through
                // selectedSurface.getMirror(), so the selected surface's own link is cleared last;
                // clearing it first would make the partner unreachable.
                selectedSurface.getMirror().setMirror(null);
                
                selectedSurface.setMirror(null);
             }
          }
          else if(checkBox.getName().startsWith("MirrorY:")) {
              String strSurfaceID = checkBox.getName().substring(8);
              selectSurface(strSurfaceID);
              if(checkBox.isSelected()) {
            	   // Check to see if selectedSurface straddles y-axis.
            	   boolean straddles = Util.straddlesY(selectedSurface);
            	   
            	   // A symmetry across the y-axis needs every point on one side of it; on refusal
            	   // the box is reset.
            	   if(straddles) {
            		   checkBox.setSelected(false);
            		   JOptionPane.showMessageDialog(Main.frame, "Points must be on one side of the y-axis.");
            	   }
            	   else {
                      
                    // Refuse when a mirror-X / mirror-Y / mirror-X chain already exists.
                    boolean msmExists = false;
                    // Following mirror, then symmetry, then mirror is the reverse of the chain
                    // checked for MirrorX; the symmetry is refused when that chain already exists.
                    if(selectedSurface.hasMirror()) {
                         Surface m = selectedSurface.getMirror();
                         if(m.hasSymmetry()) {
                            Surface s = m.getSymmetry();
                            if(s.hasMirror()) {
                                msmExists  = true;
                            }
                         }
                      }
            		  if(msmExists == false) {
                         SimulationUtil.clear3DGraphs();
                
                         ActionObject aObj = new ActionObject("CreateSurfaceSymmetry"); 
                
                         List<Object> actionInfo = new ArrayList<Object>();
                         actionInfo.add(selectedSurface.getFloorName());
                         actionInfo.add(selectedSurface.getID());
                         aObj.setActionInfo(actionInfo);
                   
                         Util.addActionObject(ctrlZQueue, aObj);               
                        
                         DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror Y");

                        // The symmetry copy takes the first free name of the form name_s, name_s1,
                        // name_s2 and so on.
                        String symmetryName = selectedSurface.getName()+"_s";
                        int idx = 1;
                        Floor floor = floorMap.get(selectedSurface.getFloorName());
                        while(floor.containsSurface(symmetryName)) {
                		   symmetryName = selectedSurface.getName()+"_s"+idx;
                	       idx++;
                        }
                        createSymmetry(floor, selectedSurface, symmetryName);
                     }
                     else {
                        checkBox.setSelected(false);
                        JOptionPane.showMessageDialog(Main.frame, "The surface's mirror-X has mirror-Y which has mirror-X in the place.");
                     }
            	   }
              }
              else {
                 SimulationUtil.clear3DGraphs();
               // 2nd surface ID is the symmetry's ID.
               ActionObject aObj = new ActionObject("RemoveSurfaceSymmetry"); 
               List<Object> actionInfo = new ArrayList<Object>();
               actionInfo.add(selectedSurface.getFloorName());
               actionInfo.add(selectedSurface.getID());
               actionInfo.add(selectedSurface.getSymmetry().getID());
               aObj.setActionInfo(actionInfo);
                   
               Util.addActionObject(ctrlZQueue, aObj);
               
               DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror Y");

                // Both sides drop their has/is symmetry flags first.
                selectedSurface.setHasSymmetry(false);
                selectedSurface.setIsSymmetry(false);
                selectedSurface.getSymmetry().setHasSymmetry(false);
                selectedSurface.getSymmetry().setIsSymmetry(false);
                
                // symmetryMap must hold a box for the partner's ID, so the partner's box is
                // updated as well.
                JCheckBox mirrorYBox = symmetryMap.get(selectedSurface.getSymmetry().getID());
                mirrorYBox.setSelected(false);
                 // The partner's symmetry link is cleared before the selected surface's own link,
                 // because the partner is only reachable through selectedSurface.getSymmetry().
                 selectedSurface.getSymmetry().setSymmetry(null);
                
                selectedSurface.setSymmetry(null);
             }
          }   
        }  // End of If obj is JCheckBox.
     }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The floor drop down list has a new item selection.
     * @param e the Item Event object.
     */

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void itemStateChanged(ItemEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        // The floor name is compared without regard to case.
        if(box.getName().equalsIgnoreCase("FloorName")){
            // the floor name selection is changed.
            String selectedFloorName = (String) box.getSelectedItem();

            // only handle floor name selection change.
            if((selectedSurface == null) || (!selectedSurface.getFloorName().equals(selectedFloorName))){
                // Load the input surface panel with the new floor.
                Floor selectedFloor = floorMap.get(selectedFloorName);
                displayFloor(selectedFloor);
            }

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * De-select the toggle button of the input surface ID.
     * @param surfaceID the ID of the surface.
     */

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void deSelectSurface(Integer surfaceID) {
        // The ID must have a button in labelMap.
        JToggleButton label = labelMap.get(surfaceID);
        label.setSelected(false);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Update the selected surface.
     * @param surface the selected surface.
     */

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void updateSurfaceButtons(Surface surface) {
        // The ID must be present in labelMap, centerXMap and centerYMap.
        Integer surfaceID = surface.getID();
        JToggleButton label = labelMap.get(surfaceID);
        JCheckBox centerX = centerXMap.get(surfaceID);
        JCheckBox centerY = centerYMap.get(surfaceID);

        label.setSelected(true);

        // Extrude, revolve and circle surfaces get disabled center-of-symmetry boxes; every other
        // surface type gets them enabled.
        if ((surface instanceof ExtrudeSurface) ||
                (surface instanceof RevolveSurface) ||
                (surface instanceof CircleSurface)) {
            centerX.setEnabled(false);
            centerY.setEnabled(false);
        }else{
            centerX.setEnabled(true);
            centerY.setEnabled(true);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Redo the isolate: isolate the input surface.
     * @param floorName the floor name of the isolated surface.
     * @param surfaceID the isolated surface ID.
     */

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void redoIsolate(String floorName, Integer surfaceID) {
        // Any exception is swallowed. If no surface matches, soloSurface stays null, so the others
        // stay de-activated and redrawn while the solo activation and the DIR/SPL updates are
        // skipped. Unlike isolate(), nothing is added to ctrlZQueue or floorSurfaceDeIsolateMap
        // here.
        try{
            Surface soloSurface = null;
            Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;

            // De-Activate all surfaces, except for the exception surface
            for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
                Map.Entry entry = (Map.Entry) it.next();
                Floor fl = (Floor) entry.getValue();
                for (Surface sf : fl.getSurfaceList()) {
                    Integer sfID = sf.getID();
                    String flName = sf.getFloorName();
                    // IDs are compared by intValue(), because == on two Integer objects compares
                    // identity and fails for equal values outside the small cached range, e.g.
                    // 200. The surface's own floor name is used, not the map key.
                    if (flName.equals(floorName) && (sfID.intValue() == surfaceID.intValue())) {
                        soloSurface = sf;
                        continue;
                    }
                    // not this floor/surface: de-activate
                    sf.setActivated(false);

                    // re-draw the surface
                    // Set up the reference axis.
                    String refAxisName = fl.getRefAxisName();
                    // The floor's reference axis name must be in refAxisMap. The surface is drawn
                    // rotated by the axis angle, in radians, and moved to the axis X and Y, with Z
                    // held at 0.
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    // The redraw follows setActivated() so that the drawing shows the new state;
                    // refreshActivate() then updates the floor's view of that surface.
                    MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                    refreshActivate(fl, sf);
                }
            }

            soloSurface.setActivated(true);
            Floor floor = floorMap.get(soloSurface.getFloorName());
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(soloSurface, refAxis.getAngleInRadians(), translate, true);
            refreshActivate(floor, soloSurface);

            // DIR and SPL are updated once after every surface has changed, not once per surface.
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();

        }catch(Exception ex){
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Undo the de-isolate: set each surface's activation to its value in
     * the activation map.
     * @param floorSurfaceActivationMap the surface activation map.
     */

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void undoDeIsolate(Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap) {
        // Restore the activation of every surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();
            // Expects an entry for every floor in floorMap and every surface on it, as recorded by
            // deIsolate(). A missing entry gives a null lookup below.
            Map<Integer, Boolean> surfaceActivationMap = floorSurfaceActivationMap.get(fl.getName());

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();

                Boolean surfaceActivation = surfaceActivationMap.get(sfID);
                sf.setActivated(surfaceActivation);

                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Undo the isolate. The current surface activation return to the state
     * before the isolate.
     * @param floorSurfaceActivationMap the surface active map.
     */

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void undoIsolate(Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap) {
        // Restore the activation of every surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();
            // Same body as undoDeIsolate(); both restore a full per-floor snapshot.
            Map<Integer, Boolean> surfaceActivationMap = floorSurfaceActivationMap.get(fl.getName());

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();

                Boolean surfaceActivation = surfaceActivationMap.get(sfID);
                sf.setActivated(surfaceActivation);

                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
    * Redo the previous de-isolate action.
    */

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void redoDeIsolate() {
    	Map floorMap = DesignRoomFloorPanel.floorMap;
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();
    		// Floors and surfaces absent from the saved map are left as they are.
    		Map<Integer, Boolean> surfaceActivationMap = floorSurfaceDeIsolateMap.get(fl.getName());
    		if (surfaceActivationMap != null) {
    			for (Surface sf : fl.getSurfaceList()) {
    				Integer sfID = sf.getID();

    				Boolean surfaceActivation = surfaceActivationMap.get(sfID);

    				if (surfaceActivation != null) {
    					sf.setActivated(surfaceActivation);

    					// Set up the reference axis.
    					String refAxisName = fl.getRefAxisName();
    					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    					MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    					refreshActivate(fl, sf);
    				}
    			}
    		}
    	}

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
    * De-isolate: record the current surface activation for undo, then restore
    * the surface activation saved before the last isolate.
    */

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void deIsolate() {
    	Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

    	Object actionInfo = floorSurfaceActivationMap;

    	// The undo entry is queued before the surfaces change.
    	ActionObject aObj = new ActionObject("DeIsolateSurface");
    	aObj.setActionInfo(actionInfo);

    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

    	DesignPanelDisplayUtil.addCLMsg("De-isolate Surface");

    	Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    	// Map all the floor surfaces.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();

    		Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
    		floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

    		for (Surface sf : fl.getSurfaceList()) {
    			Integer sfID = sf.getID();
    			// New Integer and Boolean objects are stored, so the keys and values do not share
    			// the surface's own objects.
    			surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));
    		}
    	}

    	// Restore the surface activation saved before the last isolate

    	floorMap = DesignRoomFloorPanel.floorMap;
    	// If no isolate has run since the last clear, this map is empty and no surface changes,
    	// but the undo entry and message are still recorded and DIR/SPL still refresh.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();
    		Map<Integer, Boolean> surfaceActivationMap = floorSurfaceDeIsolateMap.get(fl.getName());
    		if (surfaceActivationMap != null) {
    			for (Surface sf : fl.getSurfaceList()) {
    				Integer sfID = sf.getID();

    				Boolean surfaceActivation = surfaceActivationMap.get(sfID);

    				if (surfaceActivation != null) {
    					sf.setActivated(surfaceActivation);

    					// Set up the reference axis.
    					String refAxisName = fl.getRefAxisName();
    					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    					MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    					refreshActivate(fl, sf);
    				}
    			}
    		}
    	}

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
    * Isolate the input surface: Get all activated surfaces, and de-activate them,
    * with the exception of the input surface.
    * @param floorName the input floor name.
    * @param strSurfaceID the surface ID as a string.
    */

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void isolate(String floorName, String strSurfaceID) {
    	String soloFloor = floorName;
    	// A non-numeric ID throws NumberFormatException here, before any state changes.
    	Integer soloSurfaceID = new Integer(strSurfaceID);

    	Floor floor = floorMap.get(soloFloor);
    	// An unknown floor or surface returns silently, with no undo entry and no change to the
    	// saved de-isolate state.
    	if (floor == null) {
    		return;
    	}

    	Surface surface = floor.getSurface(soloSurfaceID);
    	if (surface == null) {
    		return;
    	}

    	// Clear the saved de-isolation state before isolation.
    	for (Iterator it = floorSurfaceDeIsolateMap.entrySet().iterator(); it.hasNext();) {
    		Map.Entry entry = (Map.Entry) it.next();
    		Map<Integer, Boolean> deIsolateMap  = (Map) entry.getValue();
    		if (deIsolateMap == null) {
    			continue;
    		}
    		deIsolateMap.clear();
    	}
    	floorSurfaceDeIsolateMap.clear();

    	Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

    	// Readers of this action depend on the order: floor name, surface ID, then the activation
    	// map.
    	List<Object> actionInfo = new ArrayList<Object>();
    	actionInfo.add(soloFloor);
    	actionInfo.add(soloSurfaceID);
    	actionInfo.add(floorSurfaceActivationMap);

    	ActionObject aObj = new ActionObject("IsolateSurface");
    	aObj.setActionInfo(actionInfo);

    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

    	DesignPanelDisplayUtil.addCLMsg("Isolate Surface");

    	// De-Activate all surfaces, except for the current surface
    	Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    	// Map all the floor surfaces.
    	for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		Floor fl = (Floor) entry.getValue();

    		Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
    		floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

    		Map<Integer, Boolean> deIsolateMap = new HashMap<Integer, Boolean>();
    		floorSurfaceDeIsolateMap.put(fl.getName(), deIsolateMap);

    		for (Surface sf : fl.getSurfaceList()) {
    			Integer sfID = sf.getID();
    			String flName = sf.getFloorName();
    			surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

    			deIsolateMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

    			if (flName.equals(floorName) && (sfID.intValue() == surface.getID().intValue())) {
    				continue;
    			}
    			// not this floor/surface: de-activate
    			sf.setActivated(false);

    			// re-draw the surface
    			// Set up the reference axis.
    			String refAxisName = fl.getRefAxisName();
    			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

    			MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

    			refreshActivate(fl, sf);
    		}
    	}

    	// The solo surface is activated even if it was inactive before the isolate, and is redrawn
    	// after all the others.
    	surface.setActivated(true);

    	String refAxisName = floor.getRefAxisName();
    	RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
    	MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);

    	refreshActivate(floor, surface);

    	MsgHandler.getHandler().updateDIR();

    	MsgHandler.getHandler().updateSPL();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Isolate the selected surface: All activated surfaces are de-activated, and only this one surface is activated.
     */

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void isolate() {
    	// Clear the saved de-isolation state before isolation.
        for(Iterator it = floorSurfaceDeIsolateMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Map<Integer, Boolean> deIsolateMap  = (Map) entry.getValue();
            if (deIsolateMap == null) {
                continue;
            }
            deIsolateMap.clear();
        }
        floorSurfaceDeIsolateMap.clear();

        Integer surfaceID = selectedSurface.getID();
        String floorName = selectedSurface.getFloorName();

        String soloFloor = floorName;
        Integer soloSurfaceID = new Integer(surfaceID.intValue());

        Map<String, Map<Integer, Boolean>> floorSurfaceActivationMap = new HashMap<String, Map<Integer, Boolean>>();

        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(soloFloor);
        actionInfo.add(soloSurfaceID);
        actionInfo.add(floorSurfaceActivationMap);

        ActionObject aObj = new ActionObject("IsolateSurface");
        aObj.setActionInfo(actionInfo);

        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);

        DesignPanelDisplayUtil.addCLMsg("Isolate Surface");

        // De-Activate all surfaces, except for the current surface
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        // Map all the floor surfaces.
        for(Iterator it = floorMap.entrySet().iterator(); it.hasNext();){
            Map.Entry entry = (Map.Entry) it.next();
            Floor fl = (Floor) entry.getValue();

            Map<Integer, Boolean> surfaceActivationMap = new HashMap<Integer, Boolean>();
            floorSurfaceActivationMap.put(fl.getName(), surfaceActivationMap);

            Map<Integer, Boolean> deIsolateMap = new HashMap<Integer, Boolean>();
            floorSurfaceDeIsolateMap.put(fl.getName(), deIsolateMap);

            for (Surface sf : fl.getSurfaceList()) {
                Integer sfID = sf.getID();
                String flName = sf.getFloorName();
                surfaceActivationMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

                deIsolateMap.put(new Integer(sfID.intValue()), new Boolean(sf.isActivated()));

                if (flName.equals(floorName) && (sfID.intValue() == surfaceID.intValue())) {
                    continue;
                }
                // not this floor/surface: de-activate
                sf.setActivated(false);

                // re-draw the surface
                // Set up the reference axis.
                String refAxisName = fl.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, true);

                refreshActivate(fl, sf);
            }
        }

        selectedSurface.setActivated(true);
        // The floor is looked up by the surface's own floor name and must be in floorMap.
        Floor floor = floorMap.get(selectedSurface.getFloorName());
        String refAxisName = floor.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        MsgHandler.getHandler().drawSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
        refreshActivate(floor, selectedSurface);

        MsgHandler.getHandler().updateDIR();

        MsgHandler.getHandler().updateSPL();
    }
}
