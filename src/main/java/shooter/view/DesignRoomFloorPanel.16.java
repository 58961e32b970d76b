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
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Design-room panel for floors and their surfaces. One actionPerformed routes every button,
 * toggle, combo, menu item and check box by component class and name. Per-surface controls carry
 * the surface ID as a name suffix, and nearly every change pushes an undo entry onto ctrlZQueue
 * before it is applied.
 */
public class DesignRoomFloorPanel 
                     extends 
                         JPanel
                     implements 
                         ActionListener,
                         ItemListener,
                         LoadFloorListener,
                         ClearAllDataListener{
	
/**
 * The floor chosen here is the target for most handlers; because it is static, every panel
 * instance shares the same selection.
 */
public static JComboBox nameSelectCombo = null;
	
	
	public JDialog editFloorDialog = null;
	Floor editFloor = null;
	private JComboBox editAvailableColors = null;
	private JTextField editColorBox = null;
	private Color3f editFloorColor = null;
	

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
	private JCheckBox newActivate = null;





	
	
	// HashMap to store all the floors created via Design Room
	// KEY = FLOOR NAME, VALUE = Floor Object.
    public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
  
    // Key Order: First Key is floor Name. 2nd Key is surface ID. Value = Surface
    // 2nd Key will contain surfaceID in an Integer format.
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap = 
    	                    new HashMap<String, Map<Integer, Surface>>();
    
    /**
     * These are keyed by surface ID. Handlers fetch a box by ID and use it without a null check,
     * so every surface shown needs an entry.
     */
    public Map<Integer,JCheckBox> mirrorMap = new HashMap<Integer,JCheckBox>();
    public Map<Integer,JCheckBox> symmetryMap = new HashMap<Integer,JCheckBox>();
    public Map<Integer,JCheckBox> centerXMap = new HashMap<Integer,JCheckBox>();
    public Map<Integer,JCheckBox> centerYMap = new HashMap<Integer,JCheckBox>();    

    /**
     * Shared and static. Most handlers call selectSurface first and then read this, so it must not
     * be null afterwards.
     */
    public static Surface selectedSurface = null;
    /**
     * The undo queue. Entries hold the state before a change, so they must be built before the
     * surface or floor is modified.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    /**
     * Keyed by floor name, then surface ID. A deleted surface's entry is removed and its value
     * carried in the undo info.
     */
    public static Map<String, Map<Integer,Boolean>> floorSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();

    public JDialog surfaceMoveDlg = null;	
    
    /**
     * True only while the export or import call runs.
     */
    public boolean userDialogProcessing = false;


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
}
