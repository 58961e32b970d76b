package shooter.view;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Single listener for every button, toggle button, menu item, combo box and checkbox this panel
 * builds. Components are told apart by getName(): a fixed name, or a prefix followed by a surface
 * ID (e.g. "ObjSurface:12"). The substring offsets below equal each prefix's length.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener,
													LoadObjListener, ClearAllDataListener {
	
	/**
	 * Static, so every instance and helper reads the same selected object name from this combo.
	 * Many handlers below take the current object from it directly.
	 */
	public static JComboBox objSelectCombo = null;
	
	/**
	 * Static and shared. Several branches dereference it without a null check once selectSurface
	 * has run, so selectSurface must leave it pointing at the named surface.
	 */
	public static ObjSurface selectedSurface = null;
		
	// for point mirror
	public Map<Integer,JCheckBox> mirrorMap = new HashMap<Integer,JCheckBox>();
	/**
	 * Keyed by surface ID. Type changes and mirror removal look up a surface's box here and call
	 * it unguarded, so every listed surface needs an entry.
	 */
	public Map<Integer,JCheckBox> symmetryMap = new HashMap<Integer,JCheckBox>();

    // for x/y alignment
    public Map<Integer,JCheckBox> centerXMap = new HashMap<Integer,JCheckBox>();
    /**
     * Same ID keying as centerXMap. The type-change branches uncheck both boxes for the surface's
     * ID after conversion, so the converted surface must still map to a box.
     */
    public Map<Integer,JCheckBox> centerYMap = new HashMap<Integer,JCheckBox>();

    public JDialog addNewObjDialog = null;
    JTextField addNewObjName;
    JComboBox addNewObjRefAxisCombo;
    JTextField addNewObjColorBox;
    Color3f newObjColor;
    JComboBox newAvailableColors;
    public JDialog editObjDialog = null;
    Obj editObj;
    JTextField editObjColorBox;
    Color3f editObjColor;
    JComboBox editAvailableColors;
    public JDialog editSurfaceDialog = null;
    JTextField editSurfaceName = null;
    public JDialog renameSurfaceDialog = null;
    JTextField renameSurfaceName = null;
    ObjSurface renameSurface = null;
    
    /**
     * Keyed by object name, and names are compared exactly, so two objects cannot share a name
     * here.
     */
    public static Map<String, Obj> objMap = new HashMap<String, Obj>(); // name, obj
	/**
	 * Object name -> (surface ID -> surface). Looked up by the selected object name in several
	 * places without a null check.
	 */
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = 
															new HashMap<String, Map<Integer, ObjSurface>>();
	
	
	/**
	 * Undo queue. Entries are added through Util.addActionObject; each entry is tagged with an
	 * action name and carries the state needed to reverse the change.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>(); 
	/**
	 * Object name -> (surface ID -> de-isolate flag). Deleting a surface removes its entry here
	 * and stores the value with the undo record.
	 */
	public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new
												HashMap<String, Map<Integer, Boolean>>();


    public JDialog surfaceMoveDlg = null;
    /**
     * True while the import, the menu export or the button import is running.
     */
    public boolean userDialogProcessing = false;
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		// Compares the exact runtime class name, not instanceof. JCheckBox extends JToggleButton,
		// so this exact match keeps checkboxes out of this branch and routes them to the JCheckBox
		// branch at the end.
		if (src.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
			final JToggleButton button = (JToggleButton) src;
			if (button.getName().startsWith("ObjSurface:")) {
				// In a command-line select mode a click adds the surface to the command selection
				// instead of changing the panel's selected surface.
				if (DesignPanelDisplay.clMoveBySelectMode || DesignPanelDisplay.clCopyBySelectMode || 
					DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clAF_Select_Mode) 
				{
					String buttonName = button.getName();
					// 11 is the length of "ObjSurface:". new Integer throws NumberFormatException
					// if the rest is not a decimal number.
					String strSurfaceID = buttonName.substring(11);
					Integer surfaceID = new Integer(strSurfaceID);
					// Puts the button's state back so it always reflects the panel's selected
					// surface. A click in these modes never moves the selection.
					if (selectedSurface != null 
							&& selectedSurface.getID().intValue() == surfaceID.intValue()) {
						button.setSelected(true);
					} else {
						button.setSelected(false);
					}
					String objName = getSelectedObjName();
					// Assumes the selected object has an entry in objectSurfacesMap.
					Map<Integer, ObjSurface> surfaceMap = 
								objectSurfacesMap.get(objName);
					ObjSurface surface = surfaceMap.get(surfaceID);
					// Move mode works per vertex. Other surface types than the four handled here
					// add nothing in move mode.
					if(DesignPanelDisplay.clMoveBySelectMode) {
						if ((surface instanceof QuadObjSurface) || (surface instanceof ArcQuadObjSurface)) {
							boolean isSelected = MoveUtil.isObjSelected(objName, strSurfaceID);
							// First pick of the surface adds all four vertices. Only the last call
							// passes true, so exactly one call per surface carries the append
							// flag.
							if(!isSelected) {
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
							} else {
								// Already selected: each vertex currently in the selection is
								// re-added, and only the highest-numbered one passes true.
								// Example: V0 and V2 selected gives V0 false, V2 true, and V1 and
								// V3 are skipped.
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V0") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
											appendStr = true;
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", appendStr);
								} 
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
											appendStr = true; 
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", appendStr);
								}
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
										appendStr = true; 
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", appendStr);
								}
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") != -1) {
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
								}
							}
							DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						} else if ((surface instanceof TriObjSurface) || (surface instanceof ArcTriObjSurface)) {
							boolean isSelected = MoveUtil.isObjSelected(objName, strSurfaceID);
							// Triangle version of the rule above: V0, V1 false and V2 true on
							// first pick.
							if(!isSelected) {
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
							} else  {
								// Only the highest selected of V0..V2 passes true. Example: V0 and
								// V1 selected gives V0 false, V1 true.
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V0") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)) {
										appendStr = true;
									}
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", appendStr);
								}
								
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1))  {
										appendStr = true;
									}
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", appendStr);
								}
								
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") != -1) {
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
								}
							}
							DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						}
					} else if(DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode ||
							DesignPanelDisplay.clAF_Select_Mode) 
					{
						// Copy, rotate and AF-select add the whole surface in one call (empty
						// vertex name), so append is always true.
						DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "", true);
						DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
					}
				} else {
					// Ctrl held: toggle the surface in the multi-select marking
					if ( (evt.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK ) {
						String buttonName = button.getName();
						String strSurfaceID = buttonName.substring(11);
						Integer surfaceID = new Integer(strSurfaceID);
						String objName = objSelectCombo.getSelectedItem().toString();
						PickDeleteObjectsHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						if (selectedSurface != null
								&& selectedSurface.getID().intValue() == surfaceID.intValue()) 
						{
							button.setSelected(true);
						} else {
							button.setSelected(false);
						}
					} else if (button.isSelected()) {
						// Plain click on an unselected button makes its surface the selected one.
						String strObjID = button.getName().substring(11);
						selectSurface(strObjID);
					} else {
						// should usually not come here
						button.setSelected(true);
					}
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			final JMenuItem item = (JMenuItem) src;
			if (item.getName().equalsIgnoreCase("PasteMarkedSurfaces")) {
				// Nothing to paste when neither list holds a cut surface.
				if(CutPasteHandler.cuttedObjSurfaceIDList.isEmpty() && CutPasteHandler.cuttedSurfaceIDList.isEmpty()) {
					// The graph dialog is closed through the event queue instead of directly. A
					// modal JOptionPane keeps dispatching queued events, so the close runs while
					// the message is up. The same pattern precedes each message dialog below.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Cut Surfaces first.");
				} else  {
					String selectedObjName = getSelectedObjName();
					Obj toObj = null;
					try {
						toObj = objMap.get(selectedObjName);
					} catch (Exception exc) {
						// ignore, will give message
					}
					if (toObj != null) {
						// Cut object surfaces take precedence. Floor surfaces are pasted only when
						// the object-surface list is empty.
						if(!CutPasteHandler.cuttedObjSurfaceIDList.isEmpty()) {
							pasteObjSurfaces(toObj);
						} else if(!CutPasteHandler.cuttedSurfaceIDList.isEmpty()) {
							pasteFloorSurfaces(toObj);
						}
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
								Main.frame, "Select an object.");
					}
				}
			} else if (item.getName().equalsIgnoreCase("PasteSurface")) {
				// No single object surface is cut, so fall back to a surface cut from a floor.
				if(CutPasteHandler.cuttedObjSurfaceObjName.length() == 0 ||
					CutPasteHandler.cuttedObjSurfaceID.length() == 0) 
				{
					boolean isFloorSurfaceCut = false;
					if(CutPasteHandler.cuttedSurfaceFloorName.length() != 0 && 
						CutPasteHandler.cuttedSurfaceID.length() != 0) 
					{
						String cuttedSufaceFloorName = CutPasteHandler.cuttedSurfaceFloorName;
						String cuttedSurfaceID = CutPasteHandler.cuttedSurfaceID;
						Floor  fromFloor = null;
						Surface fromSurface = null;
						// A missing floor, a non-numeric ID or an unknown surface is caught here.
						// It leaves isFloorSurfaceCut false and ends in the "Cut Surface first."
						// message.
						try {
							fromFloor = DesignRoomFloorPanel.floorMap.get(cuttedSufaceFloorName);
							Integer fromSurfaceID = new Integer(cuttedSurfaceID);
							fromSurface = fromFloor.getSurface(fromSurfaceID);
						} catch (Exception exc) {
							// ignore, will give message
						}
						if(fromFloor != null && fromSurface != null) {
							// Set before the type check, so an unsupported floor surface shows
							// only its own message and not the "Cut Surface first." one as well.
							isFloorSurfaceCut = true;
							// These three floor surface types cannot be pasted into an object.
							if ((fromSurface instanceof RevolveSurface) || 
								(fromSurface instanceof ExtrudeSurface) || 
								(fromSurface instanceof CircleSurface)) 
							{
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DesignPanelDisplay.closeGraphDialog(true);
									} 
								});
								JOptionPane.showMessageDialog(
										Main.frame, "Revolve, Extrude, or Circle surfaces paste into Object not supported yet");
							} else {
								String selectedObjName = getSelectedObjName();
								Obj toObj = null;
								try {
									toObj = objMap.get(selectedObjName);
								} catch (Exception exc) {
									// ignore, will give message
								}
								if (toObj != null) {
									// Floor-to-object paste needs the source floor as well as the
									// surface.
									pasteObjSurface(fromFloor, fromSurface, toObj);
								} else {
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											DesignPanelDisplay.closeGraphDialog(true);
										} 
									});
									JOptionPane.showMessageDialog(
											Main.frame, "Select an object.");
								}
							}
						}
					}
					// Reached when no object surface is cut and no valid floor surface was found.
					if(!isFloorSurfaceCut) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
							Main.frame, "Cut Surface first.");
					}
				} else {
					String selectedObjName = getSelectedObjName();
					Obj toObj = null;
					try {
						toObj = objMap.get(selectedObjName);
					} catch (Exception exc) {
						// ignore, will give message
					}
					if (toObj != null) {
						pasteObjSurface(toObj);
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
								Main.frame, "Select an object.");
					}
				}
			} else if (item.getName().startsWith("CutObjSurface:")) {
				String itemName = item.getName();
				// 14 is the length of "CutObjSurface:".
				String strObjSurfaceID = itemName.substring(14);
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				CutPasteHandler.cuttedObjSurfaceObjName = selectedObjName;
				CutPasteHandler.cuttedObjSurfaceID = strObjSurfaceID;
				// Clearing the floor-cut fields leaves only one pending single-surface cut.
				// PasteSurface checks the object cut first and the floor cut only when this one is
				// empty.
				CutPasteHandler.cuttedSurfaceFloorName = "";
				CutPasteHandler.cuttedSurfaceID = "";
			} else if (item.getName().startsWith("IsolateObjSurface:")) {
				String itemName = item.getName();
				// 18 is the length of "IsolateObjSurface:".
				String strObjSurfaceID = itemName.substring(18);
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				isolate(selectedObjName, strObjSurfaceID);
			} else if(item.getName().equalsIgnoreCase("IsolateMenu")) {
				if(selectedSurface != null) {
					isolate();
				}
			} else if(item.getName().equalsIgnoreCase("DeIsolateMenu")) {
				// De-isolate only when some surface has a recorded de-isolate flag.
				if(!objectSurfaceDeIsolateMap.isEmpty()) {
					deIsolate();
				}
			} else if(item.getName().equalsIgnoreCase("MoveSurfaceByMenu")) {
				if(selectedSurface != null) {
					// A new move dialog is built for each request. It is disposed and nulled by
					// the submit or cancel buttons.
					createSurfaceMoveDialog("SurfaceMoveBy");
					surfaceMoveDlg.setVisible(true);
				}
			} else if( item.getName().equalsIgnoreCase("CopySurfaceMenu")) {
				copySurfaceConetextMenu();
			} else if( item.getName().equalsIgnoreCase("RotateSurfaceMenu")) {
				rotateSurfaceContextMenu();
			} else if(item.getName().equalsIgnoreCase("ImportObjMenu")) 
			{
				importOBJ();
			} else if(item.getName().equalsIgnoreCase("ExportObjMenu")) {
				// Flag covers the whole export, including the error-message path.
				userDialogProcessing = true;
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(
						Main.frame, "Select an object to export.");
				} else {
					exportToOBJ(selectedObj);
				}
				userDialogProcessing = false;
			} else if (item.getName().equalsIgnoreCase("AddObjMenu")) {
				createNewObjectDialog();
				addNewObjDialog.setVisible(true);
			} else if (item.getName().equalsIgnoreCase("EditObjMenu") ) {
				String selectedObjName = (String)objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select an object to edit.");
				} else {
					createEditObjectDialog(selectedObj);
					editObjDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("DeleteObjMenu") ) {
				final String selectedObjName = (String)objSelectCombo.getSelectedItem();
				final Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					int n = JOptionPane.showConfirmDialog(Main.frame, 
							"Are you sure to delete object " + selectedObjName + "?",  
                            "Delete Confirm", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
						// 3D graphs are cleared before the object is removed.
						SimulationUtil.clear3DGraphs();
						deleteObj(selectedObjName, selectedObj, true);
					}
				}
			} else if (item.getName().startsWith("DeleteObjSurface:") ) {
				// Marked surfaces take precedence. When any are marked, the surface named in this
				// menu item is ignored.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					String itemName = item.getName();
					// 17 is the length of "DeleteObjSurface:".
					String strSurfaceID = itemName.substring(17);
					Integer surfaceID = new Integer(strSurfaceID);
					String objName = objSelectCombo.getSelectedItem().toString();
					Obj selectedObj = objMap.get(objName);
					if (selectedObj != null) {
						ObjSurface surface = selectedObj.getSurface(surfaceID);
						if (surface != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignPanelDisplay.closeGraphDialog(true);
								} 
							});
							int n = JOptionPane.showConfirmDialog(Main.frame, 
									"Are you sure to delete surface " + surface.getName() + "?",  
		                            "Delete Confirm", JOptionPane.YES_NO_OPTION);
							if (n == JOptionPane.YES_OPTION) {
								// The saved-surface list is cleared before each getCopyObjSurface
								// call here and in the type changes, so the copy starts from an
								// empty list.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								// The copy is taken before deleteSurface so the undo record holds
								// the surface as it was.
								ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
								// The surface's de-isolate flag is taken out of the map and kept
								// with the undo record. It stays null when the object has no map
								// or no entry for the surface.
								Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(savedSurface.getObjName());
								Boolean deIsolateVal = null;
								if(deIsolateMap != null) {
									deIsolateVal = deIsolateMap.get(savedSurface.getID());
									deIsolateMap.remove(savedSurface.getID());
								}
								List<Object> actionInfo = new ArrayList<Object>();
								actionInfo.add(savedSurface);
								actionInfo.add(deIsolateVal);
								ActionObject aObj = new ActionObject("DeleteObjSurface");
								aObj.setActionInfo(actionInfo);
								// The undo entry is queued before the delete runs.
								Util.addActionObject(ctrlZQueue, aObj);
								DesignPanelDisplayUtil.addCLMsg("Delete Surface");
								deleteSurface(selectedObj, surfaceID);
							}
						}
					}
				}
			} else if (item.getName().startsWith("RenameObjSurface:") ) {
				String itemName = item.getName();
				// 17 is the length of "RenameObjSurface:".
				String strSurfaceID = itemName.substring(17);
				Integer surfaceID = new Integer(strSurfaceID);
				String objName = objSelectCombo.getSelectedItem().toString();
				Map<Integer, ObjSurface> surfaceMap = 
					objectSurfacesMap.get(objName);
				ObjSurface surface = surfaceMap.get(surfaceID);
				if (surface != null) {
					// Kept in a field because the rename submit arrives later as a separate button
					// event.
					renameSurface = surface;
					createRenameSurfaceDialog();
					renameSurfaceDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("EditSurfaceMenu") ) {
				if (selectedSurface == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a surface to edit.");
				} else {
					createEditSurfaceDialog();
					editSurfaceDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("AddSurfaceMenu") ) {
				addObjSurface();
				// Rebuilds the surface list so the added surface gets its row, buttons and
				// checkbox entries.
				refreshSurfacePanel(null);
			} else if (item.getName().equalsIgnoreCase("DeleteSurfaceMenu") ) {
				// Marked surfaces take precedence over the selected surface, as with the other
				// delete entries.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					deleteSurface();
				}
			} else if (item.getName().equalsIgnoreCase("ActivateSurfaceMenu") ) {
				if (selectedSurface != null) {
				    SimulationUtil.clear3DGraphs();
					// Undo records object name, surface ID and the activation state before the
					// change, in that order.
					ActionObject aObj = new ActionObject("Activate");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					actionInfo.add(new Boolean(selectedSurface.isActivated()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Change Activated State");
					selectedSurface.setActivated(true);
					String objName = selectedSurface.getObjName();
					Obj object = objMap.get(objName);
					// Assumes the object's reference axis name is present in refAxisMap.
					String refAxisName = object.getRefAxisName();
					RefAxis refAxis = (RefAxis)DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					// Surfaces are drawn at the reference axis position in the plane (z = 0) and
					// rotated by its angle.
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getCrossSectionPanel().refresh();
					// Also refreshes the surface row so the Activate checkbox matches the new
					// state.
					refreshActivate(object, selectedSurface);
				}		
			} else if (item.getName().equalsIgnoreCase("CutMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.cutMarkedSurfaces();
			} else if (item.getName().equalsIgnoreCase("ActivateMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.activateSurfaces(true);
			} else if (item.getName().equalsIgnoreCase("DeactivateMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.activateSurfaces(false);
			} else if (item.getName().equalsIgnoreCase("DeactivateSurfaceMenu") ) {
				if (selectedSurface != null) {
				    SimulationUtil.clear3DGraphs();
					// Same undo record as activation: object name, ID, prior state.
					ActionObject aObj = new ActionObject("Activate");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					actionInfo.add(new Boolean(selectedSurface.isActivated()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Change Activated State");
					selectedSurface.setActivated(false);
					String objName = selectedSurface.getObjName();
					Obj object = objMap.get(objName);
					String refAxisName = object.getRefAxisName();
					RefAxis refAxis = (RefAxis)
                                                DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getCrossSectionPanel().refresh();
					refreshActivate(object, selectedSurface);
				}		
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			final JButton button = (JButton) src;
            if(button.getName().equalsIgnoreCase("SurfaceMoveBySubmit")) {
                // The dialog stays open after an error so the input can be corrected.
                boolean errorOccurred = surfaceMoveByContextMenu();
                if(!errorOccurred && surfaceMoveDlg != null) {
                    surfaceMoveDlg.dispose();
                    surfaceMoveDlg = null;
                }
            } else if(button.getName().equalsIgnoreCase("SurfaceMoveByCancel")) {
                if (surfaceMoveDlg != null) {
        			surfaceMoveDlg.dispose();
        			surfaceMoveDlg = null;
        		}
            } else if (button.getName().equalsIgnoreCase("RenameSurfaceSubmit") ) {
				// The name is trimmed before validation, so " A " and "A" count as the same name.
				String surfaceName = renameSurfaceName.getText().trim();
				boolean doProcess = isValidRenameSurfaceName(surfaceName, renameSurface);
				if (doProcess) {
					SimulationUtil.clear3DGraphs();
					// Undo stores the old name. It is captured before setName below.
					ActionObject aObj = new ActionObject("EditObjSurfaceName");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(renameSurface.getObjName());
					actionInfo.add(new Integer(renameSurface.getID().intValue()));
					actionInfo.add(renameSurface.getName());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Rename Surface");
					// Renames renameSurface, the surface chosen from the menu, not necessarily
					// selectedSurface.
					renameSurface.setName(surfaceName);
					Obj object = (Obj) objMap.get(renameSurface.getObjName());
					refreshSurfaceName(object, renameSurface);
					if (renameSurfaceDialog != null) {
						renameSurfaceDialog.dispose();
						renameSurfaceDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("RenameSurfaceCancel") ) {
				if (renameSurfaceDialog != null) {
					renameSurfaceDialog.dispose();
					renameSurfaceDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("EditSurfaceSubmit") ) {
				String surfaceName = editSurfaceName.getText().trim();
				// Validated against selectedSurface, which is the surface this dialog edits.
				boolean doProcess = isValidEditSurfaceName(surfaceName, selectedSurface);
				if (doProcess) {
					SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("EditObjSurface");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					// Old name recorded before setName changes it.
					actionInfo.add(selectedSurface.getName());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Surface");
					selectedSurface.setName(surfaceName);
					Obj object = (Obj) objMap.get(selectedSurface.getObjName());
					refreshSurfaceName(object, selectedSurface);
					if (editSurfaceDialog != null) {
						editSurfaceDialog.dispose();
						editSurfaceDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("EditSurfaceCancel") ) {
				if (editSurfaceDialog != null) {
					editSurfaceDialog.dispose();
					editSurfaceDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("ExportObj") ) {
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(
						Main.frame, "Select an object to export.");
				} else {
					exportToOBJ(selectedObj);
				}
			} else if (button.getName().equalsIgnoreCase("ImportObj")) 
			{
				// Flag is set for the duration of the import only.
				userDialogProcessing = true;
				importOBJ();
				userDialogProcessing = false;
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceDelete") ) {
				// Marked surfaces take precedence over the selected surface.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					deleteSurface();
				}
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceEdit") ) {
				if (selectedSurface == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a surface to edit.");
				} else {
					createEditSurfaceDialog();
					editSurfaceDialog.setVisible(true);
				}
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceAdd") ) {
				addObjSurface();
				refreshSurfacePanel(null);
			} else if (button.getName().equalsIgnoreCase("Delete") ) {
				final String selectedObjName = (String)objSelectCombo.getSelectedItem();
				final Obj selectedObj = objMap.get(selectedObjName);
				// The graph dialog is closed even when no object is selected, since either message
				// dialog follows.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					} 
				});
				if (selectedObj == null) {
					JOptionPane.showMessageDialog(Main.frame, "Select an object to delete.");
				} else {
					int n = JOptionPane.showConfirmDialog(Main.frame, 
						"Are you sure to delete object " + selectedObjName + "?",  
                        "Delete Confirm", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
                        SimulationUtil.clear3DGraphs();
						deleteObj(selectedObjName, selectedObj, true);
					}
				}
			} else if (button.getName().equalsIgnoreCase("Edit") ) {
				String selectedObjName = (String)objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select an object to edit.");
				} else {
					createEditObjectDialog(selectedObj);
					editObjDialog.setVisible(true);
				}
			} else if (button.getName().equalsIgnoreCase("EditObjectSubmit") ) {
				boolean editValidationOK = editObjValidationOK();
				if (editValidationOK) {
                    SimulationUtil.clear3DGraphs();
					// The copy is taken before editObj() applies the dialog values. The undo entry
					// is queued only after the edit succeeds.
					Obj savedObj = DesignRoomObjUtil.getCopyObj(editObj);
					editObj();
					if (editObjDialog != null) {
						editObjDialog.dispose();
						editObjDialog = null;
					}
					ActionObject aObj = new ActionObject("EditObj");
					List<Object> actionInfo = new ArrayList<Object>();
					// editObj is still the field set when the dialog was built, so its name here
					// is the name after the edit.
					actionInfo.add(editObj.getName());
					actionInfo.add(savedObj);
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Object");
				}
			} else if (button.getName().equalsIgnoreCase("EditObjectCancel") ) {
				if (editObjDialog != null) {
					editObjDialog.dispose();
					editObjDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("Add") ) {
				createNewObjectDialog();
				addNewObjDialog.setVisible(true);
			} else if (button.getName().equalsIgnoreCase("AddNewObjectSubmit") ) {
				boolean dataValid = newObjValidationOK();
				if (dataValid) {
                    SimulationUtil.clear3DGraphs();
					String name = addNewObjName.getText().trim();
					String refAxis = addNewObjRefAxisCombo.getSelectedItem().toString().trim();
					// A new Color3f is used so later changes to newObjColor through the color
					// controls do not alter the undo record.
					Obj savedObj = new Obj(name, refAxis, new Color3f(newObjColor.x, newObjColor.y, newObjColor.z));
					ActionObject addAction = new ActionObject("AddObj");
					addAction.setActionInfo(savedObj);
					Util.addActionObject(ctrlZQueue, addAction);
					DesignPanelDisplayUtil.addCLMsg("Object Add");
					// The undo entry is queued before addObj runs.
					addObj();
					if (addNewObjDialog != null) {
						addNewObjDialog.dispose();
						addNewObjDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("AddNewObjectCancel") ) {
				if (addNewObjDialog != null) {
					addNewObjDialog.dispose();
					addNewObjDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("NewChooseColor") ) {
				Color newColor = JColorChooser.showDialog(addNewObjDialog, 
						"Object Color", new Color(newObjColor.x, newObjColor.y, newObjColor.z));
				if (newColor != null) {
					// Converts 0..255 channels to the 0..1 floats Color3f uses. Example: red 204
					// gives 204 / 255.0 = 0.8.
					newObjColor.x = (float) (newColor.getRed() / 255.0);
					newObjColor.y = (float) (newColor.getGreen() / 255.0);
					newObjColor.z = (float) (newColor.getBlue() / 255.0);
					addNewObjColorBox.setBackground(new Color(newObjColor.x, newObjColor.y, newObjColor.z));
					// Index 0 of the preset combo stands for a custom color. Setting it fires this
					// listener again with index 0, which the idx >= 1 check ignores.
					newAvailableColors.setSelectedIndex(0);
				}
			} else if (button.getName().equalsIgnoreCase("EditChooseColor") ) {
				Color newColor = JColorChooser.showDialog(editObjDialog, 
						"Object Color", new Color(editObjColor.x, editObjColor.y, editObjColor.z));
				if (newColor != null) {
					// Same 0..255 to 0..1 conversion as for a new object.
					editObjColor.x = (float) (newColor.getRed() / 255.0);
					editObjColor.y = (float) (newColor.getGreen() / 255.0);
					editObjColor.z = (float) (newColor.getBlue() / 255.0);
					editObjColorBox.setBackground(new Color(editObjColor.x, editObjColor.y, editObjColor.z));
					editAvailableColors.setSelectedIndex(0);
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
			JComboBox box = (JComboBox) src;
			if (box.getName().startsWith("NewAvailableColors")) {
				int idx = box.getSelectedIndex();
				// Index 0 is the custom-color entry, so presets are offset by one: combo index 1
				// reads colors[0].
				if (idx>=1) {
					Color3f color = DesignRoomDataPanel.colors[idx - 1];
					newObjColor.x = color.x;
					newObjColor.y = color.y;
					newObjColor.z = color.z;
					addNewObjColorBox.setBackground(Colors.getMatchingColor(newObjColor));
				}
			} else if (box.getName().startsWith("EditAvailableColors")) {
				int idx = box.getSelectedIndex();
				// Same one-off index mapping as for a new object.
				if (idx>=1) {
					Color3f color = DesignRoomDataPanel.colors[idx - 1];
					editObjColor.x = color.x;
					editObjColor.y = color.y;
					editObjColor.z = color.z;
					editObjColorBox.setBackground(Colors.getMatchingColor(editObjColor));
				}
			} else if (box.getName().startsWith("TypeBox:")) {
				// 8 is the length of "TypeBox:". Selecting the surface first makes selectedSurface
				// the surface whose type combo fired.
				String strSurfaceID = box.getName().substring(8);
				selectSurface(strSurfaceID);
				String type = box.getSelectedItem().toString();
				// Each conversion follows the same order: clear graphs, store a copy of the old
				// surface for undo, convert, then reset the row's checkboxes and rebuild the
				// panel. Picking the type the surface already has matches no branch and does
				// nothing.
				if (type.equalsIgnoreCase("Polygon")) {
					// Polygons have no mirror, symmetry or centering. Those boxes are cleared and
					// centering is disabled after the conversion.
					if (!(selectedSurface instanceof PolygonObjSurface)) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeToPolygonSurface();
						JCheckBox mirrorX = mirrorMap.get(selectedSurface.getID());
						mirrorX.setSelected(false);
						JCheckBox mirrorY = symmetryMap.get(selectedSurface.getID());
						mirrorY.setSelected(false);
						disableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Quad Block")) {
					// The first matching instanceof test decides which converter runs, so the
					// order of these tests matters if a surface matches more than one type.
					if (selectedSurface instanceof TriBlockObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToQuadBlock();
						// The boxes are looked up by the surface ID after conversion, so the new
						// surface must keep an ID present in centerXMap and centerYMap.
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToQuadBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToQuadBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToQuadBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToQuadBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToQuadBlock();
						// Coming from a polygon, centering is enabled again instead of unchecking
						// the center boxes.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Tri Block")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToTriBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToTriBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) { 
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadBlockToTriBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToTriBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToTriBlock();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs(); 
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToTriBlock();
						// As above, converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Arc Quad")) {
					if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToArcQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToArcQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToArcQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToArcQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToArcQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToArcQuad(); 
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Arc Tri")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToArcTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToArcTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToArcTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToArcTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {	
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToArcTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);	
						refreshSurfacePanel(null); 
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToArcTri();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Tri")) {
					if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToTri();
						JCheckBox centerX = (JCheckBox)centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY =(JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);	
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);			
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);		
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
                        ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToTri();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);		
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToTri();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Quad")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");

						changeArcQuadToQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {	
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToQuad();
						JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToQuad();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			// Swing has already toggled the box when this event fires, so isSelected() gives the
			// new state.
			final JCheckBox checkBox = (JCheckBox) src;
			if (checkBox.getName().startsWith("Activate:")) {
				// 9 is the length of "Activate:".
				String strSurfaceID = checkBox.getName().substring(9);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// The prior activation state is read before the new state is applied, so undo
				// restores the value from before the click.
				ActionObject aObj = new ActionObject("Activate");
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(selectedSurface.getObjName());
				actionInfo.add(new Integer(selectedSurface.getID().intValue()));
				actionInfo.add(new Boolean(selectedSurface.isActivated()));
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Change Activated State");
				if (checkBox.isSelected()) {
					selectedSurface.setActivated(true);
				} else {
					selectedSurface.setActivated(false);
				}
				String objName = selectedSurface.getObjName();
				Obj object = objMap.get(objName);
				String refAxisName = object.getRefAxisName();
				RefAxis refAxis = (RefAxis) 
                                        DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Redraws at the reference axis position (z = 0) and angle, as for the Activate
				// menu.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			} 
			if (checkBox.getName().startsWith("CenterX:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// Centering on X and on Y are mutually exclusive. Setting X also clears mirror,
				// symmetry, center Y and links, so those states never coexist with centering.
				if (checkBox.isSelected()) {
					ActionObject actionObj = new ActionObject("SetCenterX");
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// Setting stores a full copy of the surface, since mirror, symmetry and links
					// are discarded. Clearing stores only object name and ID.
					actionObj.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(selectedSurface));
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Set Center X");
					clearMirror(selectedSurface);
					clearSymmetry(selectedSurface);
					selectedSurface.setCenterX(true);
					JCheckBox centerY = (JCheckBox) centerYMap.get(selectedSurface.getID());
					centerY.setSelected(false);
					selectedSurface.setCenterY(false);
					removeLinks(selectedSurface);
					// Runs last, after mirror, symmetry and links are removed.
					Util.initCenterX(selectedSurface);
				} else {
					ActionObject aObj = new ActionObject("ClearCenterX");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Center X");
					selectedSurface.setCenterX(false);
				}
				refreshSurfacePanel(null);
			} else if (checkBox.getName().startsWith("CenterY:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// Mirror image of the CenterX case with X and Y swapped.
				if (checkBox.isSelected()) {
					ActionObject actionObj = new ActionObject("SetCenterY");
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// Full copy for undo because the set path discards mirror, symmetry and links.
					actionObj.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(selectedSurface));
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Set Center y");
					clearMirror(selectedSurface);
					clearSymmetry(selectedSurface);
					selectedSurface.setCenterY(true);
					JCheckBox centerX = (JCheckBox) centerXMap.get(selectedSurface.getID());
					centerX.setSelected(false);
					selectedSurface.setCenterX(false);
					removeLinks(selectedSurface);
					// Runs after the competing states are cleared.
					Util.initCenterY(selectedSurface);
				} else {
					ActionObject aObj = new ActionObject("ClearCenterY");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Center y");
					selectedSurface.setCenterY(false);
				}
				refreshSurfacePanel(null);
			} else if (checkBox.getName().startsWith("MirrorX:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
				if (checkBox.isSelected()) {
					// A surface whose points lie on both sides of the x-axis cannot be mirrored.
					// The box is unchecked again with a message.
					boolean straddles = Util.straddlesX(selectedSurface);
					if (!straddles) {
						boolean smsExists = false;
						// Refused when the symmetry's mirror already has a symmetry of its own.
						// The box is unchecked again.
						if (selectedSurface.hasSymmetry()) {
							ObjSurface s = selectedSurface.getSymmetry();
							if (s.hasMirror()) {
								ObjSurface m = s.getMirror();
								if (m.hasSymmetry()) {
									smsExists = true;
								}
							}
						}
						if (!smsExists) {
                            SimulationUtil.clear3DGraphs();
							ActionObject actionObj = new ActionObject("CreateObjSurfaceMirror"); 
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(selectedSurface.getObjName());
							actionInfo.add(selectedSurface.getID());
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror X");
							// Picks the first free name. For surface "Wall": "Wall_m", then
							// "Wall_m1", "Wall_m2" while each is taken.
							String mirrorName = selectedSurface.getName() + "_m";
							int idx = 1;
							Obj object = objMap.get(selectedSurface.getObjName());
							while (object.containsSurface(mirrorName)) {
								mirrorName = selectedSurface.getName() + "_m" + idx;
								idx++;
							}
							createMirror(object, selectedSurface, mirrorName);
						} else {
							checkBox.setSelected(false);
							JOptionPane.showMessageDialog(Main.frame, 
									"The surface's symmetry has mirror which has symmetry in the place.");
						}
					} else {
						checkBox.setSelected(false);
						JOptionPane.showMessageDialog(Main.frame, 
								"Points must be on one side of the x-axis.");
					}
				} else {
                    // Unchecking relies on the surface having a mirror, set when the box was
                    // checked.
                    SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("RemoveObjSurfaceMirror");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(selectedSurface.getID());
					// Undo records both the surface ID and its mirror's ID. They must be read
					// before the links are cut below.
					actionInfo.add(selectedSurface.getMirror().getID());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror X");
					// Flags on both sides of the pair are cleared, and the partner's box is
					// unchecked too.
					selectedSurface.setHasMirror(false);
					selectedSurface.setIsMirror(false);
					selectedSurface.getMirror().setHasMirror(false);
					selectedSurface.getMirror().setIsMirror(false);
					JCheckBox mirrorXBox = (JCheckBox) mirrorMap.get(selectedSurface.getMirror().getID());
					mirrorXBox.setSelected(false);
					// The partner reference is nulled last because the lines above still reach the
					// partner through getMirror().
					selectedSurface.getMirror().setMirror(null);
					selectedSurface.setMirror(null);
				}
			} else if (checkBox.getName().startsWith("MirrorY:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
				if (checkBox.isSelected()) {
					// A surface whose points lie on both sides of the y-axis cannot get a symmetry
					// copy.
					boolean straddles = Util.straddlesY(selectedSurface);
					if (!straddles) {
						boolean msmExists = false;
						// Refused when the mirror's symmetry already has a mirror of its own. The
						// box is unchecked again.
						if (selectedSurface.hasMirror()) {
							ObjSurface m = selectedSurface.getMirror();
							if (m.hasSymmetry()) {
								ObjSurface s = m.getSymmetry();
								if (s.hasMirror()) {
									msmExists = true;
								}
							}
						}
						if (!msmExists) {
                            SimulationUtil.clear3DGraphs();
							ActionObject aObj = new ActionObject("CreateObjSurfaceSymmetry");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(selectedSurface.getObjName());
							actionInfo.add(selectedSurface.getID());
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, aObj);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror Y");
							// Same free-name search with "_s": "Wall_s", then "Wall_s1",
							// "Wall_s2".
							String symmetryName = selectedSurface.getName() + "_s";
							int idx = 1;
							Obj object = (Obj) objMap.get(selectedSurface.getObjName());
							while (object.containsSurface(symmetryName)) {
								symmetryName = selectedSurface.getName() + "_s" + idx;
								idx++;
							}
							createSymmetry(object, selectedSurface, symmetryName);
						} else {
							checkBox.setSelected(false);
							JOptionPane.showMessageDialog(Main.frame, 
									"The surface's mirror has symmetry which has mirror in the place.");
						}
					} else {
						checkBox.setSelected(false);
						JOptionPane.showMessageDialog(Main.frame, "Points must be on one side of the y-axis.");
					}
				} else {
                    // Unchecking relies on the surface having a symmetry partner, set when the box
                    // was checked.
                    SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("RemoveObjSurfaceSymmetry");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(selectedSurface.getID());
					// The partner ID is recorded before the link is removed.
					actionInfo.add(selectedSurface.getSymmetry().getID());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror Y");
					// Both surfaces lose their symmetry flags, and the partner's box is unchecked.
					selectedSurface.setHasSymmetry(false);
					selectedSurface.setIsSymmetry(false);
					selectedSurface.getSymmetry().setHasSymmetry(false);
					selectedSurface.getSymmetry().setIsSymmetry(false);
					JCheckBox mirrorYBox = (JCheckBox) symmetryMap.get(selectedSurface.getSymmetry().getID());
					mirrorYBox.setSelected(false);
					// The partner reference is cleared last because the lines above still reach
					// the partner through getSymmetry().
					selectedSurface.getSymmetry().setSymmetry(null);
					selectedSurface.setSymmetry(null);
				}
			}
		}
	}

}
