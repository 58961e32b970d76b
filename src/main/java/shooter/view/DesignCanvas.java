package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;
import com.sun.j3d.exp.swing.JCanvas3D;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Locale;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Bounds;
import shooter.AppKeyListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Surface;
import java.awt.Color;
import java.awt.Cursor;
import java.util.Iterator;
import javax.vecmath.Color3f;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.BackgroundColor;
import shooter.GeneralSetting;
import shooter.model.MIC;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import javax.media.j3d.ColoringAttributes;
import javax.vecmath.Matrix4d;
import shooter.model.StageType;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.SurfaceDirection;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import com.sun.j3d.utils.geometry.Primitive;
import shooter.model.Audience;
import java.awt.Font;
import javax.media.j3d.Billboard;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Text3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;
import java.util.Enumeration;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Precision;
import javax.media.j3d.Material;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.SubArray;
import javax.swing.border.LineBorder;
import shooter.model.CabinetType;

/**
 * Swing panel that hosts the 3D canvas and receives drawing and update events through MsgHandler.
 * It also handles the context menu (export, clipboard, distance mode) and the projection toggle.
 */
public class DesignCanvas extends JPanel implements
        CanvasControlListener,
        RefAxisDataListener,
        FloorAndObjDrawListener,
        CabinetDrawListener,
        CabinetHighlightListener,
        Draw3DSPLListener,
        UpdateSPLListener,
        DrawDirectivityListener,
        UpdateDIRListener,
        StageDrawListener,
        DrawMICListener,
        RescaleSPLListener,
        ClearAllDataListener,
        BgColorListener,
        DrawTimeGraphListener,
        UpdateTimeGraphListener,
        RescaleTimeGraphListener,
        ActionListener,
        AlarmListener{
    public static PickCanvas pickCanvas; 
    
    /**
     * The infinite radius means anything bounded by this sphere is never cut off by distance from
     * the view.
     */
    public BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);    
    
    private Map<String, BranchGroup> refAxisMap = new HashMap<String, BranchGroup>();
    private Map<String, BranchGroup> axesMap = new HashMap<String, BranchGroup>(); 
       
    /**
     * Static maps, shared by every instance of this class.
     */
    public static Map<String, BranchGroup> stageBGMap = new HashMap<String, BranchGroup>();
    public static Map<String, TransformGroup> stageTGMap = new HashMap<String, TransformGroup>();
    public static Map<String, Map<Integer, TransformGroup>> objSurfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> objSurfaceBGMap = new HashMap<String, List<BranchGroup>>();
    public static Map<String, Map<Integer, TransformGroup>> surfaceBaseTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> surfaceBaseBGMap = new HashMap<String, List<BranchGroup>>();
    public static Map<String, Map<Integer, TransformGroup>> surfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> surfaceBGMap = new HashMap<String, List<BranchGroup>>();
    
    Appearance currentSelectedSubApp = null;
    Appearance currentCabinetApp = null;
    private String currentGroupName = null;
    private String currentCabinetName = null;
    
    private List<List<BranchGroup>> detached = new ArrayList<List<BranchGroup>>();
        
    public Map<String, Map<String, BranchGroup>> groupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();
    public static Map<String, Map<String, Appearance>> groupCabinetAppMap = new HashMap<String, Map<String, Appearance>>();
    public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap = new HashMap<String, Map<String, Appearance>>();
    private Map<String, Map<String, BranchGroup>> cGroupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();    
    private BranchGroup micBGRoot = null;
    
    private VirtualUniverse vu = null;
    public View view = null;
    public static JCanvas3D jcanvas3D = null;
    public static Canvas3D canvas3D = null;
    private Locale locale = null;    
    public static OrbitBehaviorInterim orbitBehavior = null;    
    public static BranchGroup root = null;
    private BranchGroup viewBG = null;    
    public TransformGroup viewTG = null; 
    private BranchGroup envBG = null;
    private Map<String, BranchGroup> micBGMap = new HashMap<String, BranchGroup>();
    
    public static Bounds extrema;
    
    public static Map<String, Map<String, List<BranchGroup>> > laserGroupMap = new HashMap<String, Map<String, List<BranchGroup>> >();    
    
    public static boolean showStage = true; //Show/Hide Stage    
    
    boolean showRefAxis = true; //Show/Hide Reference Axis    
    public static boolean showAudience = true; //Show/Hide Stage Audience   
    
    public static boolean showFloor = false; 
    public static boolean showObj = true;
    
    boolean showCabinet = true; //Show/Hide Cabinets
    boolean hideCabinet = false; //Hide Cabinets Temporarily
    
    public static boolean showRays = true;
    public static boolean showHLasers = false; //Show Horizontal Laser Beams

    boolean savedHRotate = false; //Save initial Flag for Rotate Button
    boolean savedVRotate = false;   //Save initial Flag for Rotate Button    
    
    public static BranchGroup v0BG = null;
    public static BranchGroup v1BG = null;
    public static BranchGroup v2BG = null;
    public static BranchGroup v3BG = null;
    public static BranchGroup v4BG = null;
    public static BranchGroup v5BG = null;
    
    public static BranchGroup c0BG = null;
    public static BranchGroup c1BG = null;
    public static BranchGroup c2BG = null;
    public static BranchGroup c3BG = null;
    public static BranchGroup c4BG = null;
    public static BranchGroup c5BG = null;    
    
    public static BranchGroup rc0BG = null;
    public static BranchGroup rc1BG = null;
    public static BranchGroup rc2BG = null;
    public static BranchGroup rc3BG = null;
    public static BranchGroup rc4BG = null;
    public static BranchGroup rc5BG = null;
    
    public static BranchGroup lv0BG = null;
    public static BranchGroup lv1BG = null;
    public static BranchGroup lv2BG = null;
    public static BranchGroup lv3BG = null;
    public static BranchGroup lv4BG = null;
    public static BranchGroup lv5BG = null;
    
    public static BranchGroup rv0BG = null;
    public static BranchGroup rv1BG = null;
    public static BranchGroup rv2BG = null;
    public static BranchGroup rv3BG = null;
    public static BranchGroup rv4BG = null;
    public static BranchGroup rv5BG = null;
    
    public static BranchGroup ov0BG = null;
    public static BranchGroup ov1BG = null;
    public static BranchGroup ov2BG = null;
    public static BranchGroup ov3BG = null;
    public static BranchGroup oPvBG = null;
    
    Background background = new Background(); //Background Object    
    
    VertexLinker vertexLinker = new VertexLinker();
    SideLinker sideLinker = new SideLinker();
    ExtrudeLinker extrudeLinker = new ExtrudeLinker();
    RevolveLinker revolveLinker = new RevolveLinker();
    ArcLinker arcLinker = new ArcLinker();
    ObjVertexLinker objVertexLinker = new ObjVertexLinker();
    ObjSideLinker objSideLinker = new ObjSideLinker();
    
    public static CabinetMover cabinetMover = new CabinetMover();
    public static ObjMover objMover = new ObjMover();
    public static ObjShapeChanger objShapeChanger = new ObjShapeChanger();
    
    public static boolean objChangeMode = false;
    public static boolean objMoverAdded = false;
    public static boolean objShapeChangerAdded = false;    
    
    public static SurfaceMover surfaceMover = new SurfaceMover();
    public static SurfaceShapeChanger surfaceShapeChanger = new SurfaceShapeChanger();
    
    public static boolean linkObjLineEnabled = false;
    public static boolean linkObjVertexEnabled = false;
    public static boolean linkLineEnabled = false;
    public static boolean linkArcEnabled = false;
    public static boolean linkExtrudeEnabled = false;
    public static boolean linkRevolveEnabled = false;    
    public static boolean linkVertexEnabled = false;
    
    public static boolean surfaceChangeMode = false;
    public static boolean surfaceMoverAdded = false;
    public static boolean surfaceShapeChangerAdded = false;
    public static boolean cabinetMoverAdded = false;
    
    JPanel jPanel = new JPanel(new BorderLayout());    
    
    public static int startEdgeX = 0;
    public static int startEdgeY = 0;
    
    ZRotateListener zRotateListener = new ZRotateListener();
    
    public static boolean coordIndicatorIsShown = false;
    public static boolean objCoordIndicatorIsShown = false;
    
    public BranchGroup tempCabinetBG = null; //For Preview of Cabinet By Drag Creation
    public static JPopupMenu contextMenu = new JPopupMenu();
    
    public static String lastViewPressed = "";
    
    public static boolean replacingSurfaceWithSameName = false;
    
    //For Parallel Projection
    public static String projectionPolicy = "Perspective";
    public static double screenScale = 0.005525;
    /**
     * True only while the export file dialog runs.
     */
    public boolean userDialogProcessing = false;
    
    /** Creates a new instance of DesignCanvas */
    public DesignCanvas() {
        setLayout(new BorderLayout());
        // init must run before the rest: jcanvas3D starts null and gets a mouse listener at the
        // end of this constructor.
        init();
        
        //Register the Controller
        MsgHandler.getHandler().addCanvas(this);
        // From here on this panel receives every listed controller event through the shared
        // MsgHandler.
        MsgHandler.getHandler().addRefAxisDataListener(this);
        MsgHandler.getHandler().addFloorDrawListener(this);
        MsgHandler.getHandler().addCabinetDrawListener(this);
        MsgHandler.getHandler().addCabinetHighlightListener(this);
        MsgHandler.getHandler().addDraw3DSPLListener(this);
        MsgHandler.getHandler().addUpdateSPLListener(this);
        MsgHandler.getHandler().addDrawDirectivityListener(this);
        MsgHandler.getHandler().addUpdateDIRListener(this);
        MsgHandler.getHandler().addStageDrawListener(this);
        MsgHandler.getHandler().addDrawMICListener(this);
        MsgHandler.getHandler().addRescaleSPLListener(this);
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addBgColorListener(this);
        MsgHandler.getHandler().addDrawTimeGraphListener(this);
        MsgHandler.getHandler().addUpdateTimeGraphListener(this);
        MsgHandler.getHandler().addRescaleTimeGraphListener(this);
        MsgHandler.getHandler().addAlarmListener(this);
        
        JMenuItem menuItem1 = new JMenuItem("Export To JPG File");
        menuItem1.setName("ExportJPG");
        menuItem1.addActionListener(this);
        JMenuItem menuItem2 = new JMenuItem("Copy To Clipboard");
        menuItem2.setName("CopyToClipboard");
        menuItem2.addActionListener(this);
        JMenuItem distanceMode = new JMenuItem("Distance / Time");
        distanceMode.setName("DistanceMode");
        distanceMode.addActionListener(this);
        
        // contextMenu is static, so every instance adds its three items to the same shared menu.
        contextMenu.add(menuItem1);
        contextMenu.add(menuItem2);
        contextMenu.add(distanceMode);
        
        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        jcanvas3D.addMouseListener(listener);        
    }
    
    /**
     * Dispatches on the source's exact class and then on its component name, compared
     * case-insensitively. Unknown names do nothing.
     */
    public void actionPerformed(ActionEvent e){
        Object obj = e.getSource();
        
        // The exact class name is compared, so subclasses such as JCheckBoxMenuItem or JCheckBox
        // do not match either branch.
        if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem") ){
            JMenuItem item = (JMenuItem)obj;
            // The source must have a name; every item built in the constructor sets one.
            if(item.getName().equalsIgnoreCase("ExportJPG")){
                // The chooser and the overwrite prompt are modal, so the flag stays true until the
                // user has closed them.
                userDialogProcessing = true;
                exportToJPG();
                userDialogProcessing = false;
            }
            else if(item.getName().equalsIgnoreCase("CopyToClipboard")){
                copyToClipboard();
            }
            else if(item.getName().equalsIgnoreCase("DistanceMode")){
                // The existing selection and coordinate indicators are cleared before distance
                // mode starts, so the first picked point begins a new measurement.
                DesignPanelDisplayUtil.resetCommandLine();
                MsgHandler.getHandler().removeMultiSelections();
                DesCanvPickUtil.clearCoordIndicators();
                DesCanvPickOUtil.clearOCoordIndicators();
                DesignPanelDisplay.clDistanceFromMode = true;
                DesignPanelDisplayUtil.appendToCommandLine("\n>distance");
                DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point: ");
            }
        }
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")){
            JToggleButton button = (JToggleButton)obj;
            if(button.getName().equalsIgnoreCase("ParallelProjection")){
                if(button.isSelected())
                    projectionPolicy = "Parallel";
                else
                    projectionPolicy = "Perspective";
                
                // In parallel projection the distance to the camera does not change apparent size,
                // so the explicit screen scale sets the zoom and orbit zoom is turned off.
                if(projectionPolicy.equalsIgnoreCase("Parallel")){
                    view.setProjectionPolicy(View.PARALLEL_PROJECTION);
                    view.setScreenScalePolicy(View.SCALE_EXPLICIT);
                    // screenScale is read only here, when parallel projection is switched on, so a
                    // new value takes effect at the next toggle.
                    view.setScreenScale(screenScale);
                    // Each mode keeps its own clip pair: parallel uses 0.1 to 500 (ratio 5000),
                    // perspective uses 1.0 to 750 (ratio 750).
                    view.setBackClipDistance(500.0);
                    view.setFrontClipDistance(0.1);
                    
                    orbitBehavior.setZoomEnable(false);
                }else{
                    // SCALE_SCREEN_SIZE derives the scale from the screen size and ignores
                    // screenScale.
                    view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
                    view.setScreenScalePolicy(View.SCALE_SCREEN_SIZE);
                    view.setBackClipDistance(750.0);
                    view.setFrontClipDistance(1.0);
                    
                    orbitBehavior.setZoomEnable(true);
                }
            }
        }
    }
    
    /**
     * Captures the panel at its current size and puts the image on the clipboard; failures are
     * printed, not shown to the user.
     */
    public void copyToClipboard(){
        try{            
            Container contentPane = this;            
            // createImage returns null when the panel is not displayable, and the cast then fails.
            // Here the exception is only printed.
            BufferedImage image = (BufferedImage)this.createImage(contentPane.getSize().width, contentPane.getSize().height);
            // JCanvas3D is a lightweight Swing component, so painting the panel into the image
            // also captures the 3D view.
            contentPane.paint(image.getGraphics());
            
            ImgClipboardHandler.copyImageToClipboard(image);            
        }
        catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }
    
    public void exportToJPG(){
        // This is queued rather than called directly, so it runs from the event queue, which the
        // modal chooser below keeps dispatching.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Export To JPG File");
        fileChooser.setOpaque(false);
        fileChooser.setAccessory(new RememberLastDirAccessory());
        fileChooser.setApproveButtonText("Save");
        
        if(LastDirectory.rememberLastDirWorkedOn){
            fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        
        JPGFileFilter jpgFileFilter = new JPGFileFilter();
        fileChooser.setFileFilter(jpgFileFilter);
        
        // An open dialog relabelled "Save", so a file name that does not exist yet can be chosen.
        int returnVal = fileChooser.showOpenDialog(Main.frame);
        
        // Any exception from here on is caught and shown in an error message.
        if(returnVal == JFileChooser.APPROVE_OPTION){
            try{  
                String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
                String filterDesc = fileChooser.getFileFilter().getDescription();
                
                File file = null;
                
                // The extension is added only when the active filter's description is "*.jpg", for
                // example "plan" becomes "plan.jpg". Other cases such as "x.Jpg" still get ".jpg"
                // appended.
                if(filterDesc.equalsIgnoreCase("*.jpg")){
                    if(!chosenFileName.endsWith(".jpg") && !chosenFileName.endsWith(".JPG")
                    && !chosenFileName.endsWith(".jpeg") && !chosenFileName.endsWith(".JPEG"))
                        chosenFileName = chosenFileName + ".jpg";
                    file = new File(chosenFileName);
                } else{
                    file = new File(chosenFileName);
                }
                
                // The directory is recorded before the overwrite check, so it is updated even if
                // the user then declines to overwrite.
                if(LastDirectory.rememberLastDirWorkedOn){
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }else{
                    LastDirectory.lastWorkedOnDir = null;
                }
                LastDirectory.updateLastDirectory();
                
                boolean doProcess = true;
                
                // Any answer but Yes, including closing the prompt, skips the write.
                if(file.exists()){
                    int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION);
                    if(n!=JOptionPane.YES_OPTION)
                        doProcess = false;
                }
                
                if(doProcess){                
                    exportToJPGImpl(file);
                }
            }catch(Exception ex){
                JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * There is no overwrite check here; an existing file is replaced. Errors propagate to the
     * caller.
     */
    public void exportToJPGImpl(File file) throws Exception{
        Container contentPane = this;
        
        // The image takes the panel's current size at the moment of export.
        BufferedImage image = (BufferedImage)this.createImage(contentPane.getSize().width, contentPane.getSize().height);
        contentPane.paint(image.getGraphics());
        
        // The return value of ImageIO.write is not checked.
        ImageIO.write(image, "JPG", file);        
    }

    //Context Menu Listener
    class ContextMenuListener extends MouseAdapter{
        JPopupMenu cMenu;
        int mouseX = 0;
        int mouseY = 0;
        boolean triggerOnPress = false;
        
        ContextMenuListener(JPopupMenu popupMenu){
            cMenu = popupMenu;
        }
        
        /**
         * The press position and whether the press is the popup trigger are stored for
         * displayPopupMenu.
         */
        public void mousePressed(MouseEvent e){
            mouseX = e.getX();
            mouseY = e.getY();
            triggerOnPress = e.isPopupTrigger();
        }
        
        public void mouseReleased(MouseEvent e){
            displayPopupMenu(e);            
        }
        
        // Show the menu only when the mouse was released where it was pressed
        private void displayPopupMenu(MouseEvent e){
            // The popup trigger may come with the press or with the release.
            if(e.isPopupTrigger() || triggerOnPress){                
                refreshMenu();
                // Only a release at exactly the press position opens the menu, so a drag that ends
                // elsewhere, such as one that moves the view, does not also pop it up.
                if(e.getX() == mouseX && e.getY() == mouseY)
                    cMenu.show(e.getComponent(), e.getX(), e.getY());    
            }
        }

        /**
         * Rebuilds the shared context menu for the window named in
         * DesignPanelDisplay.currentWindow. It first removes every known item, then adds those
         * that fit the current window and selection. Both passes swallow every exception, so a
         * failure leaves the menu partly built with no message.
         */
        public void refreshMenu() {
            //removes all the menu elements
            //refAxis window menu
            try {
                // Every item of every window is taken out, not only those of the current window,
                // because this shared menu may still hold the items added for the window shown
                // before. Container.remove does nothing for a component that is not a child of
                // this menu, so removing absent items is harmless. Any exception ends this pass
                // early and is swallowed, so the items after that line stay in the menu.
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.separator);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxisMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.copyRefAxisMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxisMenu);
                //Stage window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStageMenu);
                //Floor window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.cutMarkedSurfacesMenu);
                //Object window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.exportObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.importObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.editObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator3);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.addSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.editSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.cutMarkedSurfacesMenu);
                //CabinetConfig window menu
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator1);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().exportCabinetsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().importCabinetsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator2);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().addCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().editCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator3);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().exportCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().importCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator4);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().addCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().editCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().activateMarkedCabsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deactivateMarkedCabsMenu);
                //MIC window menu
                contextMenu.remove(MsgHandler.getHandler().getSimulationPanel().micPanel.separator);
                contextMenu.remove(MsgHandler.getHandler().getSimulationPanel().micPanel.deleteMICMenu);
                //Stage window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.activateStageMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deactivateStageMenu);
                //Floor window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator3);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator4);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.moveSurfaceByMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.copySurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.rotateSurfaceMenu);
                //CabinetConfig window menu
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator5);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().activateCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deactivateCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator6);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().moveCabinetByMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().copyCabinetMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().rotateCabinetMenu);
                //Object window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator4);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator5);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.moveSurfaceByMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.copySurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.rotateSurfaceMenu);
            } catch (Exception ex) {
            }

            //adds the menu elements
            try {
                //refAxis window menu
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("RefAxis")) {
                    // add() appends at the end, and a component that is already a child is
                    // detached before it is added again. The order of the add calls below is
                    // therefore the order shown in the menu, which relies on the removal pass
                    // having taken these items out first. Window names are compared ignoring case.
                    // A null currentWindow throws here, so nothing is added in this pass.
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.separator);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxisMenu);
                    // A null selection makes getSelectedItem() throw here. The separator and add
                    // item are already in the menu and stay, and copy and delete are left out.
                    String selectedRefAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString().trim();
                    // The map is looked up by the trimmed combo text. Copy and delete appear only
                    // when that name maps to an existing axis.
                    RefAxis selectedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(selectedRefAxisName);
                    if (selectedRefAxis != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.copyRefAxisMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxisMenu);
                    }
                } //Stage window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Stage")) {
                    DesignRoomStagePanel stagePanel = MsgHandler.getHandler().getRoomDataPanel().stagePanel;
                    Stage selectedStage = DesignRoomStagePanel.getSelectedStage();

                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator1);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageMenu);

                    // Delete and the activation toggle need a selected stage. Exactly one of
                    // activate or deactivate is offered, the opposite of the stage's current
                    // state.
                    if (selectedStage != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStageMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator2);
                        if (selectedStage.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deactivateStageMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.activateStageMenu);
                        }
                    }
                } //Floor window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                    String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
                    Floor selectedFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator1);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addFloorMenu);
                    if (selectedFloor != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editFloorMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloorMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator2);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurfaceMenu);
                    }
                    // The selected surface is read independently of the selected floor. With no
                    // floor selected, the surface items can still appear, without the separator
                    // and add-surface item before them.
                    Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editSurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurfaceMenu);
                        if (selectedSurface.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateSurfaceMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateSurfaceMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.isolateMenu);
                    }
                    // Un-isolate depends only on AppKeyListener.enableDeIsolate(), not on any
                    // selection, so it can show with nothing selected.
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deIsolateMenu);
                    }
                    // The marked-surface items depend only on whether any surface is marked, not
                    // on the single selection.
                    if (PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator3);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.cutMarkedSurfacesMenu);
                    }
                    // This is tested again rather than merged with the first selectedSurface
                    // block, so that move, copy and rotate come after the marked-surface group.
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator4);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.moveSurfaceByMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.copySurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.rotateSurfaceMenu);
                    }
                } //Object window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                    String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
                    Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator1);
                    // Import is always offered. Export is offered only when the name maps to an
                    // object, and it is placed after import.
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.importObjMenu);
                    if (selectedObj != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.exportObjMenu);
                    }
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator2);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjMenu);
                    if (selectedObj != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.editObjMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObjMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator3);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.addSurfaceMenu);
                    }
                    ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;
                    // Surface items need only a selected surface, even when no object is selected.
                    // In that case they appear without separator3 and the add-surface item before
                    // them.
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.editSurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceMenu);
                        if (selectedSurface.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateSurfaceMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateSurfaceMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.isolateMenu);
                    }
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deIsolateMenu);
                    }
                    // Object surfaces use PickDeleteObjectsHelper for their marks, not the helper
                    // used in the floor branch.
                    if (PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator4);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.cutMarkedSurfacesMenu);
                    }
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator5);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.moveSurfaceByMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.copySurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.rotateSurfaceMenu);
                    }
                } //CabinetConfig window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                    CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator1);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().exportCabinetsMenu);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().importCabinetsMenu);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator2);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().addCabGroupMenu);
                    // The selected cabinet is read regardless of the group, so edit, delete,
                    // activation, isolate and move items can appear when no group is selected.
                    // Only export needs both a group and a cabinet.
                    Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                    if (group != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().editCabGroupMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabGroupMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator3);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().importCabMenu);
                        if (selectedCabinet != null) {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().exportCabMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator4);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().addCabMenu);
                    }
                    if (selectedCabinet != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().editCabMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabMenu);
                        // The test is negated compared with the stage and surface branches, but
                        // the outcome is the same: exactly one item, the opposite of the current
                        // state.
                        if (!selectedCabinet.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().activateCabMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deactivateCabMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().isolateMenu);
                    }
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deIsolateMenu);
                    }
                    // Marked cabinets get only activate and deactivate, with no cut item as for
                    // marked surfaces.
                    if (PickDeleteCabinetsHelper.is_a_CabinetMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator5);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().activateMarkedCabsMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deactivateMarkedCabsMenu);
                    }
                    if (selectedCabinet != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator6);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().moveCabinetByMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().copyCabinetMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().rotateCabinetMenu);
                    }
                } //MIC window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC")) {
                    // This window offers delete only, and only when a non-empty name is selected.
                    // With no selection, nothing is added in this pass.
                    String micToDelete = MsgHandler.getHandler().getSimulationPanel().micPanel.getSelectedMicName();
                    if (micToDelete != null && micToDelete.length() > 0) {
                        contextMenu.add(MsgHandler.getHandler().getSimulationPanel().micPanel.separator);
                        contextMenu.add(MsgHandler.getHandler().getSimulationPanel().micPanel.deleteMICMenu);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }    

    @Override
    public void rescaleTimeGraph() {
        SimulationTimeUtil.rescaleTimeGraph();
    }

    @Override
    public void rescaleSPL(String dbRange) {
        SimulationSPLUtil.rescaleSPL(dbRange);
    }

    /**
     * Enabling attaches the linker; disabling clears its picked vertices, detaches it and restores
     * the default cursor.
     */
    public void setObjVLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(objVertexLinker);
            linkObjVertexEnabled =true;
        } else {
            DesCanvPickOUtil.clearOLinkVertices();
            jcanvas3D.removeMouseMotionListener(objVertexLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkObjVertexEnabled =false;
        }
    }

    public void setVLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(vertexLinker);
            linkVertexEnabled = true;
        } else {
            DesCanvPickUtil.clearLinkVertices();
            jcanvas3D.removeMouseMotionListener(vertexLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkVertexEnabled = false;
        }
    }

    public void setObjLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(objSideLinker);
            linkObjLineEnabled =true;
        } else {
            DesCanvPickOUtil.clearOLinkLines();
            jcanvas3D.removeMouseMotionListener(objSideLinker);
            linkObjLineEnabled =false;
        }
    }

    public void setExtrudeLinkEnable(boolean val){
        if (val) {
            // The guard keeps the extrude linker registered at most once however often this is
            // called with true.
            if (!linkExtrudeEnabled){
                jcanvas3D.addMouseMotionListener(extrudeLinker);
                linkExtrudeEnabled =true;
            }
        } else {
            DesCanvPickUtil.clearExtrudeLinkLines();
            jcanvas3D.removeMouseMotionListener(extrudeLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkExtrudeEnabled =false;
        }
    }

    public void setRevolveLinkEnable(boolean val){
        if (val) {
            if (!linkRevolveEnabled){
                jcanvas3D.addMouseMotionListener(revolveLinker);
                linkRevolveEnabled =true;
            }
        } else {
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(revolveLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkRevolveEnabled =false;
        }
    }

    public void setArcLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(arcLinker);
            linkArcEnabled =true;
        } else {
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(arcLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkArcEnabled =false;
        }
    }

    public void setLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(sideLinker);
            linkLineEnabled =true;
        } else {
            DesCanvPickUtil.clearLinkLines();
            DesCanvPickUtil.clearExtrudeLinkLines();
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(sideLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkLineEnabled =false;
        }
    }

    /**
     * Calls must alternate between true and false. Enabling clicks off the horizontal and vertical
     * rotate toggles and records which were on, and disabling clicks only those back on; a second
     * enable in a row would see both toggles off and overwrite the saved flags with false.
     */
    public void setRoomZRotation(boolean val){
        if(val){
            if(DesignPanelDisplay.hRotate.isSelected()){
                savedHRotate =true;
                DesignPanelDisplay.hRotate.doClick();
            }else
                savedHRotate =false;
            if(DesignPanelDisplay.vRotate.isSelected()){
                savedVRotate =true;
                DesignPanelDisplay.vRotate.doClick();
            }else
                savedVRotate =false;
            // Translation stays off while the z-rotate listener owns mouse drags, and is switched
            // back on when it is removed.
            orbitBehavior.setTranslateEnable(false);
            jcanvas3D.addMouseMotionListener(zRotateListener);
        }else{
            if(savedHRotate)
                DesignPanelDisplay.hRotate.doClick();
            if(savedVRotate)
                DesignPanelDisplay.vRotate.doClick();
            orbitBehavior.setTranslateEnable(true);
            jcanvas3D.removeMouseMotionListener(zRotateListener);
        }
    }

    /**
     * Each BranchGroup is detached from the live scene before its map is cleared; clearing alone
     * would leave it on screen.
     */
    public void removeAllRefAxiss(){
        Iterator it = axesMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup axes = (BranchGroup)entry.getValue();
            axes.detach();
            axes = null;
        }
        axesMap.clear();
        it = refAxisMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup refAxis = (BranchGroup)entry.getValue();
            refAxis.detach();
            refAxis = null;
        }
        refAxisMap.clear();
    }

    public void removeAllObjs(){
      // The TransformGroup map is only cleared; only the BranchGroups are detached.
      objSurfaceTGMap.clear();
      Iterator it = objSurfaceBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          // A name may map to a null list, which is skipped.
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
     objSurfaceBGMap.clear();
    }

    /**
     * Floors keep two map pairs, surface and surface base, and both are emptied.
     */
    public void removeAllFloors(){
      surfaceTGMap.clear();
      Iterator it = surfaceBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
      surfaceBGMap.clear();
      surfaceBaseTGMap.clear();
      it = surfaceBaseBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
     surfaceBaseBGMap.clear();
    }

    public void removeAllMICs(){
        Iterator it = micBGMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup micBG = (BranchGroup)entry.getValue();
            // Null entries are skipped, and the map is still cleared afterwards.
            if(micBG!=null){
                micBG.detach();
                micBG = null;
            }
        }
        micBGMap.clear();
    }

    @Override
    public void clearAllData() {
        stopAutoRotate();
        removeAllStages();
        removeAllRefAxiss();
        DesignCanvas.replacingSurfaceWithSameName = false;
        removeAllFloors();
        removeAllObjs();
        removeAllCabinets();
        removeAllMICs();
        remove3DSPL();
        removeDirectivity();
        removeTimeGraph();
        removeHLasers();
        this.clearFloorChangeMode();
        DesCanvPickOUtil.removeObjMover();
        DesCanvPickUtil.removeSurfaceMover();
        DesCanvPickUtil.removeCabinetMover();
        DesCanvPickUtil.removeSurfaceShapeChanger();
        CaptureUtil.removeCaptures();
        DesCanvPickUtil.clearLinkLines();
        DesCanvPickUtil.clearExtrudeLinkLines();
        DesCanvPickUtil.clearRevolveLinkLines();
        DesCanvPickOUtil.clearOLinkLines();
        DesignCanvasRigUtil.removeAll_e_RefAxes();
    }

    @Override
    public void setBackgroundColor(Color color){
        jcanvas3D.setBackground(color);
        Color3f bgColor = new Color3f();
        bgColor.x = (float)(((double)color.getRed()) / 255 );
        bgColor.y = (float)((double)color.getGreen() / 255);
        bgColor.z = (float)((double)color.getBlue() / 255);
        background.setColor(bgColor);
    }

    //All these static variables can be referenced outside the class followed by only '.'

    //====================================================

    //====================================================

    //----------------------------------------------------------------------------

    //All 3D objects are used Java 3D technology for viewer/view information

    //----------------------------------------------------------------------------

    /**
     * JCanvas3D renders through this off-screen canvas. This canvas, not the JCanvas3D, is what
     * gets added to the View and used for picking.
     */

    //----------------------------------------------------------------------------

    //************************************************************************  
    public void init() {
        // The View needs a physical body and environment before any canvas attached to it can
        // render.
        view = new View();
        view.setPhysicalBody(new PhysicalBody());
        view.setPhysicalEnvironment(new PhysicalEnvironment());
        // Geometry nearer than 1 or farther than 750 drawing units from the eye is clipped. The
        // 750:1 ratio also limits depth-buffer precision.
        view.setBackClipDistance(750);
        view.setFrontClipDistance(1);
        //----------------------------------------------------------------------------
        GraphicsConfigTemplate3D gCT = new GraphicsConfigTemplate3D();
        // The canvas must exist before the orbit behaviour is built, because the behaviour takes
        // it as its mouse event source.
        jcanvas3D = new JCanvas3D(gCT);
        //----------------------------------------------------------------------------
        vu = new VirtualUniverse();
        locale = new Locale(vu);
        root = new BranchGroup();
        // Capability bits must be set before root is compiled and made live. Java 3D refuses to
        // set them on a live or compiled node.
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        viewBG = new BranchGroup();		/* Do not need a capability bit because this BranchGroup will never change */
        envBG = new BranchGroup();
        viewTG = new TransformGroup();
        // These capabilities are set for the same reason, before viewBG is compiled and attached.
        viewTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        viewTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        viewTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        ViewPlatform vp = new ViewPlatform();
        // The platform is placed under viewTG further down, so whatever moves viewTG moves the
        // camera.
        view.attachViewPlatform(vp);
        //This OrbitBehavior class is from community Java 3D package
        //----------------------------------------------------------------------------
        //The flags of OrbitBehaviorInterim can be put together using Bitwise Inclusive OR operator ("|")
        orbitBehavior = new OrbitBehaviorInterim(jcanvas3D, viewTG, OrbitBehavior.REVERSE_ALL);
        // Without scheduling bounds the behaviour is never activated and the mouse does nothing.
        orbitBehavior.setSchedulingBounds(bounds);
        orbitBehavior.setZoomFactor(GeneralSetting.threeDVZoomFactor);
        orbitBehavior.setTransFactors(15, 15);
        Transform3D homeTransform = new Transform3D();
        // The home position is 100 units along +z, looking at the origin set as the home rotation
        // centre.
        homeTransform.setTranslation(new Vector3f(0f, 0f, 100f));
        orbitBehavior.setHomeTransform(homeTransform);
        orbitBehavior.setHomeRotationCenter(new Point3d(0.0, 0.0, 0.0));
        //----------------------------------------------------------------------------
        //Lights
        //----------------------------------------------------------------------------
        Color3f light1Color = new Color3f(1f, 1f, 1f); 
        // The two white lights point down, one from the upper right and one from the upper left,
        // so both sides of an object get light.
        Vector3f light1Direction = new Vector3f(-1f, -1f, 0f);
        DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
        light1.setInfluencingBounds(bounds); 
        Vector3f light2Direction = new Vector3f(1f, -1f, 0f);
        DirectionalLight light2 = new DirectionalLight(light1Color, light2Direction);
        light2.setInfluencingBounds(bounds); 
        // The lights sit in viewBG, which is never changed after it goes live.
        viewBG.addChild(light1);
        viewBG.addChild(light2);
        //----------------------------------------------------------------------------
        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1f, 1f, 1f));
        ambientLight.setInfluencingBounds(bounds);
        viewBG.addChild(ambientLight);
        //----------------------------------------------------------------------------
        viewTG.addChild(vp);
        viewTG.addChild(orbitBehavior);
        viewBG.addChild(viewTG);
        //----------------------------------------------------------------------------
        Color3f bgColor = new Color3f();
        // AWT colour components run 0–255, and Color3f expects 0–1. For example, 128 becomes 128 /
        // 255.0 ≈ 0.502.
        bgColor.x = (float) (BackgroundColor.backgroundColor.getRed() / 255.0);
        bgColor.y = (float) (BackgroundColor.backgroundColor.getGreen() / 255.0);
        bgColor.z = (float) (BackgroundColor.backgroundColor.getBlue() / 255.0);
        background.setColor(bgColor);
        //****************************
        background.setApplicationBounds(bounds);
        // This capability is set before envBG is compiled and attached, since it cannot be added
        // afterwards.
        background.setCapability(Background.ALLOW_COLOR_WRITE);
        envBG.addChild(background);
        //----------------------------------------------------------------------------
        root.compile();
        viewBG.compile();
        envBG.compile();
        //----------------------------------------------------------------------------
        locale.addBranchGraph(root);
        locale.addBranchGraph(viewBG);
        locale.addBranchGraph(envBG);
        //----------------------------------------------------------------------------
        defaultView();
        Dimension canvasDim = new Dimension(750, 350);
        jcanvas3D.setPreferredSize(canvasDim);
        jcanvas3D.setSize(canvasDim);
        //----------------------------------------------------------------------------
        jcanvas3D.setBackground(BackgroundColor.backgroundColor);
        jPanel.add(jcanvas3D, BorderLayout.CENTER);
        //Off-screen rendering
        canvas3D = jcanvas3D.getOffscreenCanvas3D();
        view.addCanvas3D(canvas3D);
        //----------------------------------------------------------------------------
        pickCanvas = new PickCanvas(canvas3D, root);
        pickCanvas.setMode(PickTool.BOUNDS);
        // A pick hits anything within 4 pixels of the cursor.
        pickCanvas.setTolerance(4.0f);
        //----------------------------------------------------------------------------
        add(jPanel, BorderLayout.CENTER);
        //----------------------------------------------------------------------------

        jcanvas3D.addMouseListener(new DesignCanvasMouseListener());
        jcanvas3D.addMouseMotionListener(new DesignCanvasMouseMotionListener());
        jcanvas3D.addMouseWheelListener(new DesignCanvasMouseZoomListener());
 

        //Customised KeyEventDispatcher for the Escape and arrow keys
        //----------------------------------------------------------------------------
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            // This dispatcher is global and sees every key event in the application, not just
            // those on the canvas. That is why arrow handling is filtered by window and by source
            // component.
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Escape acts on release and the arrows on press, so holding an arrow key repeats
                // the pan.
                if (e.getID() == KeyEvent.KEY_RELEASED) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        escapePressed();
                    }
                }
                //----------------------------------------------------------------------------
                else if (e.getID() == KeyEvent.KEY_PRESSED) {
                    if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                        try {
                            // If currentWindow is null the exception is swallowed by the catch
                            // below and the key does nothing.
                            if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                                // The source class is checked so that arrows still move carets,
                                // selections and sliders in editing components instead of panning.
                                String className = e.getSource().getClass().getName();
                                //Arrow keys pan the SPL panels only when no editing component has the key event
                                if (!className.equalsIgnoreCase("javax.swing.JFormattedTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JComboBox")
                                        && !className.equalsIgnoreCase("javax.swing.JCheckBox")
                                        && !className.equalsIgnoreCase("javax.swing.JRadioButton")
                                        && !className.contains("FilePane")
                                        && !className.contains("FileChooser")
                                        && !className.contains("TemperatureEditor")
                                        && !className.contains("HumidityEditor")
                                        && !className.contains("AtmPressureEditor")
                                        && !className.equalsIgnoreCase("java.swing.JTabbedPane")
                                        && !className.equalsIgnoreCase("java.swing.JSlider")
                                        && !className.equalsIgnoreCase("java.swing.JPanel")
                                        && !className.equalsIgnoreCase("javax.swing.JRootPane")) {
                                    // Both SPL panels pan by the same step so they stay aligned,
                                    // and then the 2D SPL view is redrawn once.
                                    MsgHandler.getHandler().getCabinetSPLPanel1().panRight(1);
                                    MsgHandler.getHandler().getCabinetSPLPanel2().panRight(1);
                                    MsgHandler.getHandler().update2DSPL();
                                }
                            }
                        } catch (Exception ex) {
                            //Do Nothing
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                        try {
                            if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                                String className = e.getSource().getClass().getName();
                                if (!className.equalsIgnoreCase("javax.swing.JFormattedTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JComboBox")
                                        && !className.equalsIgnoreCase("javax.swing.JCheckBox")
                                        && !className.equalsIgnoreCase("javax.swing.JRadioButton")
                                        && !className.contains("FilePane")
                                        && !className.contains("FileChooser")
                                        && !className.contains("TemperatureEditor")
                                        && !className.contains("HumidityEditor")
                                        && !className.contains("AtmPressureEditor")
                                        && !className.equalsIgnoreCase("java.swing.JTabbedPane")
                                        && !className.equalsIgnoreCase("java.swing.JSlider")
                                        && !className.equalsIgnoreCase("java.swing.JPanel")
                                        && !className.equalsIgnoreCase("javax.swing.JRootPane")) {
                                    MsgHandler.getHandler().getCabinetSPLPanel1().panLeft(1);
                                    MsgHandler.getHandler().getCabinetSPLPanel2().panLeft(1);
                                    MsgHandler.getHandler().update2DSPL();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                        try {
                            if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                                String className = e.getSource().getClass().getName();
                                if (!className.equalsIgnoreCase("javax.swing.JFormattedTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JComboBox")
                                        && !className.equalsIgnoreCase("javax.swing.JCheckBox")
                                        && !className.equalsIgnoreCase("javax.swing.JRadioButton")
                                        && !className.contains("FilePane")
                                        && !className.contains("FileChooser")
                                        && !className.contains("TemperatureEditor")
                                        && !className.contains("HumidityEditor")
                                        && !className.contains("AtmPressureEditor")
                                        && !className.equalsIgnoreCase("java.swing.JTabbedPane")
                                        && !className.equalsIgnoreCase("java.swing.JSlider")
                                        && !className.equalsIgnoreCase("java.swing.JPanel")
                                        && !className.equalsIgnoreCase("javax.swing.JRootPane")) {
                                    MsgHandler.getHandler().getCabinetSPLPanel1().panUp(1);
                                    MsgHandler.getHandler().getCabinetSPLPanel2().panUp(1);
                                    MsgHandler.getHandler().update2DSPL();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        try {
                            if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                                String className = e.getSource().getClass().getName();
                                if (!className.equalsIgnoreCase("javax.swing.JFormattedTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JTextField")
                                        && !className.equalsIgnoreCase("javax.swing.JComboBox")
                                        && !className.equalsIgnoreCase("javax.swing.JCheckBox")
                                        && !className.equalsIgnoreCase("javax.swing.JRadioButton")
                                        && !className.contains("FilePane")
                                        && !className.contains("FileChooser")
                                        && !className.contains("TemperatureEditor")
                                        && !className.contains("HumidityEditor")
                                        && !className.contains("AtmPressureEditor")
                                        && !className.equalsIgnoreCase("java.swing.JTabbedPane")
                                        && !className.equalsIgnoreCase("java.swing.JSlider")
                                        && !className.equalsIgnoreCase("java.swing.JPanel")
                                        && !className.equalsIgnoreCase("javax.swing.JRootPane")) {
                                    MsgHandler.getHandler().getCabinetSPLPanel1().panDown(1);
                                    MsgHandler.getHandler().getCabinetSPLPanel2().panDown(1);
                                    MsgHandler.getHandler().update2DSPL();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                // Returning true would consume the event, and no component would receive the arrow
                // or Escape keys.
                boolean discardEvent = false;
                //Always return false so that it will be dispatched to the appropriate component.
                return discardEvent;
            }
        });
        // The rigging root is created once here. Its capabilities are set before showRigging first
        // attaches it to the live root.
        DesignCanvasRigUtil.riggingRootBG = new BranchGroup();
        DesignCanvasRigUtil.riggingRootBG.setCapability(BranchGroup.ALLOW_DETACH);
        DesignCanvasRigUtil.riggingRootBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        DesignCanvasRigUtil.riggingRootBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        DesignCanvasRigUtil.riggingRootBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    }

    //************************************************************************

    public void setHorizontalRotation(boolean val) {
        if (val) {
            // Z rotation and axis rotation are exclusive. Turning this on clears the z-rotate
            // toggle, re-enables translation and removes the z-rotate mouse listener.
            if (DesignPanelDisplay.zRotate.isSelected()) {
                DesignPanelDisplay.zRotate.setSelected(false);
                orbitBehavior.setTranslateEnable(true);
                jcanvas3D.removeMouseMotionListener(zRotateListener);
            }
            // A factor of 1.0 gives normal rotation about this axis, and 0.0 disables it.
            orbitBehavior.setRotXFactor(1.0);
        } else {
            orbitBehavior.setRotXFactor(0.0);
        }
    }

    public void setVerticalRotation(boolean val) {
        if (val) {
            // Same exclusivity with z rotation as in setHorizontalRotation.
            if (DesignPanelDisplay.zRotate.isSelected()) {
                DesignPanelDisplay.zRotate.setSelected(false);
                orbitBehavior.setTranslateEnable(true);
                jcanvas3D.removeMouseMotionListener(zRotateListener);
            }
            orbitBehavior.setRotYFactor(1.0);
        } else {
            orbitBehavior.setRotYFactor(0.0);
        }
    }

    //************************************************************************

    public void showRigging() {
        // The user's visibility choices are saved before anything is hidden, so hideRigging can
        // restore them.
        DesignCanvasRigUtil.showAudienceSaved = showAudience;
        DesignCanvasRigUtil.showFloorSaved = showFloor;
        DesignCanvasRigUtil.showObjSaved = showObj;
        redrawStages();
        // Adding a node that is already live would fail, so it is only added when detached.
        if (!DesignCanvasRigUtil.riggingRootBG.isLive()) {
            root.addChild(DesignCanvasRigUtil.riggingRootBG);
        }
        if (showAudience) {
            showAudience(false);
        }
        if (showFloor) {
            showFloor(false);
        }
        if (showObj) {
            showObj(false);
        }
        // The toggles are disabled while rigging is shown, so the user cannot bring the hidden
        // items back until hideRigging.
        DesignPanelDisplay.showAudience.setEnabled(false);
        DesignPanelDisplay.showFloor.setEnabled(false);
        DesignPanelDisplay.showObj.setEnabled(false);
        // The cross-section refresh is queued on the event thread to run after the scene change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    public void hideRigging() {
        redrawStages();
        // Detaching relies on the detach capability set on riggingRootBG in init.
        if (DesignCanvasRigUtil.riggingRootBG.isLive()) {
            DesignCanvasRigUtil.riggingRootBG.detach();
        }
        DesignPanelDisplay.showAudience.setEnabled(true);
        DesignPanelDisplay.showFloor.setEnabled(true);
        DesignPanelDisplay.showObj.setEnabled(true);
        // Only items that were visible before showRigging are turned back on. Items that were off
        // stay off.
        if (DesignCanvasRigUtil.showAudienceSaved) {
            showAudience(true);
            DesignPanelDisplay.showAudience.setSelected(true);
        }
        if (DesignCanvasRigUtil.showFloorSaved) {
            showFloor(true);
            DesignPanelDisplay.showFloor.setSelected(true);
        }
        if (DesignCanvasRigUtil.showObjSaved) {
            showObj(true);
            DesignPanelDisplay.showObj.setSelected(true);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    //************************************************************************

    //Overriding methods from DrawMICListener

    /**
     * Add a microphone model (a simple Sphere object) in the 3D view in DesignCanvas display.
     * This model represents a real microphone (MIC) in space. In this method the capabilities
     * are enabled first and then the sphere is added with the appearance created from the microphone colour.
     *
     * @param mic The microphone instance.
     */
    public void addMIC(MIC mic) {
        // The microphone root is created on first use and added to the already-live root. This
        // depends on the child capabilities set on root in init.
        if (micBGRoot == null) {
            micBGRoot = new BranchGroup();
            micBGRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            micBGRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            micBGRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            root.addChild(micBGRoot);
        }
        //----------------------------------------------------------------------------
        //Coordinates scaling
        Point3d point = new Point3d(mic.getX(), mic.getY(), mic.getZ());
        // Model coordinates are converted to drawing units before they are placed in the scene.
        point = Util.convertToDrawingUnit(point);
        //----------------------------------------------------------------------------
        //Now draw
        BranchGroup micBG = new BranchGroup();
        // Each microphone group can be detached, which deleteMIC relies on.
        micBG.setCapability(BranchGroup.ALLOW_DETACH);
        micBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        micBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        TransformGroup tG = new TransformGroup();
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(point.x, point.y, point.z));
        tG.setTransform(transform);
        Appearance app = SimulationUtil.createAppearance(mic.getColor());
        // The appearance and the shape carry the microphone name so a picked sphere can be traced
        // back to its microphone.
        app.setName("MIC:" + mic.getName());
        // The sphere has a radius of 1 drawing unit.
        Sphere micShape = new Sphere(1f, Primitive.GENERATE_NORMALS, app);
        micShape.setCapability(Sphere.ALLOW_CHILDREN_READ);
        micShape.setName(mic.getName());
        tG.addChild(micShape);
        micBG.addChild(tG);
        micBGRoot.addChild(micBG);
        // Entries are keyed by name. Adding a second microphone with the same name replaces the
        // entry, and the earlier sphere stays in the scene with no map entry pointing to it.
        micBGMap.put(mic.getName(), micBG);
    }

    public void deleteMIC(String micName) {
        // An unknown name is ignored.
        BranchGroup micBG = micBGMap.get(micName);
        if (micBG != null) {
            micBG.detach();
            micBG = null;
        }
    }

    //************************************************************************

    //Stage drawing (StageDrawListener)
    public void removeAllStages() {
        // Every stage group is detached before the maps are cleared. Clearing first would leave
        // the groups in the scene with no way to reach them.
        Iterator it = stageBGMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            BranchGroup bG = (BranchGroup) entry.getValue();
            bG.detach();
        }
        stageBGMap.clear();
        stageTGMap.clear();
        // The rigging stage groups are removed the same way and kept in step with stageBGMap.
        it = DesignCanvasRigUtil.stage_d_BGMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            BranchGroup d_bG = (BranchGroup) entry.getValue();
            d_bG.detach();
        }
        DesignCanvasRigUtil.stage_d_BGMap.clear();
    }

    public void removeStage(String stageName) {

        // A name missing from either map is ignored for that map.
        BranchGroup bg = stageBGMap.get(stageName);
        if (bg != null) {
            bg.detach();
            stageBGMap.remove(stageName);
            bg = null;
        }
        stageTGMap.remove(stageName);
        //Rigging stuff
        BranchGroup d_bg = DesignCanvasRigUtil.stage_d_BGMap.get(stageName);
        if (d_bg != null) {
            d_bg.detach();
            DesignCanvasRigUtil.stage_d_BGMap.remove(stageName);
            d_bg = null;
        }
        // The cross-section refresh is queued on the event thread after the stage groups are
        // removed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    /**
     * This adds another pair of directional lights and an ambient light to root, on top of the
     * ones placed in viewBG by init. The light directions here differ from those in init.
     */
    public void createSceneGraph() {
        Color3f light1Color = new Color3f(1f, 1f, 1f);
        Vector3f light1Direction = new Vector3f(1f, 1f, -1f);
        DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
        light1.setInfluencingBounds(bounds); 
        Vector3f light2Direction = new Vector3f(1f, 1f, 0f);
        DirectionalLight light2 = new DirectionalLight(light1Color, light2Direction);
        light2.setInfluencingBounds(bounds); 
        root.addChild(light1);
        root.addChild(light2);
        //----------------------------------------------------------------------------
        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1f, 1f, 1f));
        ambientLight.setInfluencingBounds(bounds);
        root.addChild(ambientLight);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    }

    //************************************************************************    

    // draw x,y,z axis cylinder
    public void drawLines() {

        // Sizes are in the marker's own units before the 0.2 scale. A shaft of 20 plus a cap of 6
        // ends 26 out, which is drawn as 5.2.
        float axisHeight = 20;
        float capHeight = 6;
        float capRadius = 5;
        float axisRadius = 3;

        TransformGroup axisTransform = new TransformGroup();
        Transform3D t3D = new Transform3D();
        // setScale keeps the translation already set, so the marker is scaled about its own origin
        // and then moved to (-35, -30, 0).
        t3D.setTranslation(new Vector3d(-35, -30, 0));
        t3D.setScale(0.2);
        axisTransform.setTransform(t3D);
        BranchGroup axisGroup = new BranchGroup();
        axisTransform.addChild(axisGroup);

        Appearance app = new Appearance();
        // The x axis is red, y is green and z is blue. The cylinder and its cone share one
        // Appearance per axis.
        ColoringAttributes colorA = new ColoringAttributes(1, 0, 0, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        Cylinder xAxis = new Cylinder(axisRadius, axisHeight);
        xAxis.setAppearance(app);
        TransformGroup tG = new TransformGroup();
        Transform3D transform = new Transform3D();
        // Cylinder and Cone are built along +Y and centred on their origin. rotZ(-90) turns them
        // to +X. rotZ replaces the whole transform, so the translation must be set after it.
        transform.rotZ(Math.toRadians(-90));
        // Moving by half the height makes the shaft run from 0 to 20 instead of from -10 to 10.
        transform.setTranslation(new Vector3d(axisHeight / 2, 0, 0));
        tG.setTransform(transform);
        tG.addChild(xAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone xCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.rotZ(Math.toRadians(-90));
        // The cone is centred at 20 + 3 = 23, so it spans 20 to 26 and sits on the end of the
        // shaft.
        transform.setTranslation(new Vector3d(axisHeight + capHeight / 2, 0, 0));
        tG.setTransform(transform);
        tG.addChild(xCap);
        axisGroup.addChild(tG);

        tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        BranchGroup bGTest = new BranchGroup();
        TransformGroup tGTest = new TransformGroup();
        app = new Appearance();
        colorA = new ColoringAttributes(0, 1, 0, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        // No rotation is needed, because the primitives already point along +Y.
        Cylinder yAxis = new Cylinder(axisRadius, axisHeight);
        yAxis.setAppearance(app);
        tG = new TransformGroup();
        transform = new Transform3D();
        transform.setTranslation(new Vector3d(0, axisHeight / 2, 0));
        tG.setTransform(transform);
        tG.addChild(yAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone yCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.setTranslation(new Vector3d(0, axisHeight + capHeight / 2, 0));
        tG.setTransform(transform);
        tG.addChild(yCap);
        axisGroup.addChild(tG);

        app = new Appearance();
        colorA = new ColoringAttributes(0, 0, 1, ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(colorA);
        Cylinder zAxis = new Cylinder(axisRadius, axisHeight);
        zAxis.setAppearance(app);
        tG = new TransformGroup();
        transform = new Transform3D();
        // rotX(90) turns +Y onto +Z. It is set before the translation for the same reason as rotZ
        // above.
        transform.rotX(Math.toRadians(90));
        transform.setTranslation(new Vector3d(0, 0, axisHeight / 2));
        tG.setTransform(transform);
        tG.addChild(zAxis);
        axisGroup.addChild(tG);
        tG = new TransformGroup();
        Cone zCap = new Cone(capRadius, capHeight, app);
        transform = new Transform3D();
        transform.rotX(Math.toRadians(90));
        transform.setTranslation(new Vector3d(0, 0, axisHeight + capHeight / 2));
        tG.setTransform(transform);
        tG.addChild(zCap);
        axisGroup.addChild(tG);
        root.addChild(axisTransform);
    }

    /**
     * The window name is compared without regard to case. Any window other than "Rigging" gets the
     * regular bounds.
     */
    public void computeExtrema() {
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
            computeExtremaRigging();
        } else {
            computeExtremaRegular();
        }
    }

    /**
     * Every min and max starts at 0.0, so the origin is always inside the bounds. With no axes,
     * stages or cabinets the result is -25 to 25 on every axis.
     */
    public void computeExtremaRigging() {
        
        double minX = 0.0;
        double maxX = 0.0;
        double minY = 0.0;
        double maxY = 0.0;
        double minZ = 0.0;
        double maxZ = 0.0;
        
        Iterator it = DesignRoomRefAxisPanel.refAxisMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            RefAxis refAxis = (RefAxis) entry.getValue();
            // An axis at (0, 0) is skipped, because the origin is already covered by the starting
            // values.
            if (refAxis.getX() == 0.0 && refAxis.getY() == 0.0) {
                continue;
            }
            // The origin is sent through the axis matrix, which gives the axis position in the
            // scene.
            Point3d point = new Point3d();
            Matrix4d refAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);

            Util.multiply(point, refAxisMatrix);

            if (minX > point.x) {
                minX = point.x;
            }
            if (minY > point.y) {
                minY = point.y;
            }
            if (minZ > point.z) {
                minZ = point.z;
            }
            if (maxX < point.x) {
                maxX = point.x;
            }
            if (maxY < point.y) {
                maxY = point.y;
            }
            if (maxZ < point.z) {
                maxZ = point.z;
            }
        }
        
        it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {

                String refAxisName = stage.getRefAxisName();
                // The stage's reference axis must be in refAxisMap. A missing name gives null, and
                // the next line then throws.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();

                // T(p)·R·T(-p)·T(p) reduces to T(p)·R, because the last two factors cancel. A
                // point q therefore maps to R·q + p: it is rotated about the origin and then moved
                // to the axis point.
                Transform3D t = new Transform3D();
                //reference axis angle rotation
                t.setTranslation(new Vector3d(translate.x, translate.y, 0));
                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                t.mul(rotation);
                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                t.mul(invTrans);
                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                t.mul(translatT);
                Matrix4d matrix = new Matrix4d();
                t.get(matrix);

                // i runs from 0 to 6, so the rectangle is turned by 0° to 135° in 22.5° steps
                // about the stage centre. This samples rim points for the bounds.
                for (int i = 0; i < 7; i++) {

                    Point3d v0 = new Point3d();
                    Point3d v1 = new Point3d();
                    Point3d v2 = new Point3d();
                    Point3d v3 = new Point3d();

                    // v0 to v3 form an upright rectangle along x, from front - 2·radius to front
                    // and from the floor z up to z + height. It is the stage's diameter through
                    // its centre.
                    v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v0.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

                    v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v1.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v1.z = Util.convertToDrawingUnit(stage.getFrontZ());

                    v2.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v2.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v2.z = Util.convertToDrawingUnit(stage.getFrontZ());

                    v3.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v3.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D stageTranslation = new Transform3D();
                    Vector3d center = new Vector3d();
                    // The centre lies one radius behind the front. For example, front x 10 and
                    // radius 4 gives a centre at x 6 and a diameter from 2 to 10.
                    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
                    center.y = Util.convertToDrawingUnit(stage.getFrontY());
                    center.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    stageTranslation.setTranslation(center);
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(22.5 * i));

                    // T(c)·R·T(-c) turns about the stage centre instead of the origin.
                    stageTranslation.mul(transform);
                    Transform3D inverseTranslation = new Transform3D();
                    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
                    stageTranslation.mul(inverseTranslation);
                    stageTranslation.get(transformMatrix);

                    Util.multiply(v0, transformMatrix);
                    Util.multiply(v1, transformMatrix);
                    Util.multiply(v2, transformMatrix);
                    Util.multiply(v3, transformMatrix);

                    // The stage's own rotation is applied first and the reference axis transform
                    // second. The order matters because the two do not commute.
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);

                    if (minX > v0.x) {
                        minX = v0.x;
                    }
                    if (minX > v1.x) {
                        minX = v1.x;
                    }
                    if (minX > v2.x) {
                        minX = v2.x;
                    }
                    if (minX > v3.x) {
                        minX = v3.x;
                    }
                    if (maxX < v0.x) {
                        maxX = v0.x;
                    }
                    if (maxX < v1.x) {
                        maxX = v1.x;
                    }
                    if (maxX < v2.x) {
                        maxX = v2.x;
                    }
                    if (maxX < v3.x) {
                        maxX = v3.x;
                    }
                    if (minY > v0.y) {
                        minY = v0.y;
                    }
                    if (minY > v1.y) {
                        minY = v1.y;
                    }
                    if (minY > v2.y) {
                        minY = v2.y;
                    }
                    if (minY > v3.y) {
                        minY = v3.y;
                    }
                    if (maxY < v0.y) {
                        maxY = v0.y;
                    }
                    if (maxY < v1.y) {
                        maxY = v1.y;
                    }
                    if (maxY < v2.y) {
                        maxY = v2.y;
                    }
                    if (maxY < v3.y) {
                        maxY = v3.y;
                    }

                    if (minZ > v0.z) {
                        minZ = v0.z;
                    }
                    if (minZ > v1.z) {
                        minZ = v1.z;
                    }
                    if (minZ > v2.z) {
                        minZ = v2.z;
                    }
                    if (minZ > v3.z) {
                        minZ = v3.z;
                    }
                    if (maxZ < v0.z) {
                        maxZ = v0.z;
                    }
                    if (maxZ < v1.z) {
                        maxZ = v1.z;
                    }
                    if (maxZ < v2.z) {
                        maxZ = v2.z;
                    }
                    if (maxZ < v3.z) {
                        maxZ = v3.z;
                    }
                }

                continue;

            }

            // The square stage is a box whose front face is at local x = 0. It runs back by depth
            // in -x, is centred on y by width, and rises from z = 0 to height.
            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {

                Transform3D frontTransform = new Transform3D();
                // Only x and y of the front are used, so a square stage's z range is always 0 to
                // height before the axis transform.
                Vector3d stageFrontOffset = new Vector3d();
                stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
                stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
                frontTransform.setTranslation(stageFrontOffset);
                Matrix4d matrix = new Matrix4d();
                frontTransform.get(matrix);
                
                String refAxisName = stage.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

                Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                Point3d translate = Util.convertToDrawingUnit(tr);

                //reference axis angle rotation
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                transform.mul(rotation);
                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                transform.mul(invTrans);

                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                transform.mul(translatT);

                Matrix4d transformMatrix = new Matrix4d();
                transform.get(transformMatrix);

                double l = Util.convertToDrawingUnit(stage.getDepth());
                double h = Util.convertToDrawingUnit(stage.getHeight());
                double w = Util.convertToDrawingUnit(stage.getWidth());

                Point3d v0 = new Point3d(-l, w / 2, h);
                Point3d v1 = new Point3d(-l, -w / 2, h);
                Point3d v2 = new Point3d(0, -w / 2, h);
                Point3d v3 = new Point3d(0, w / 2, h);

                Util.multiply(v0, matrix);
                Util.multiply(v1, matrix);
                Util.multiply(v2, matrix);
                Util.multiply(v3, matrix);

                Point3d v4 = new Point3d(0, w / 2, 0);
                Point3d v5 = new Point3d(0, -w / 2, 0);
                Point3d v6 = new Point3d(-l, -w / 2, 0);
                Point3d v7 = new Point3d(-l, w / 2, 0);

                Util.multiply(v4, matrix);
                Util.multiply(v5, matrix);
                Util.multiply(v6, matrix);
                Util.multiply(v7, matrix);

                //rotation of a stage
                Point3d centerPoint = new Point3d();
                // The mean of the eight corners is the box centre, and the stage turns about it.
                centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
                centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
                centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

                // The stage angle is held in degrees. The axis angle above is already in radians.
                double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

                Transform3D rotationTransform = new Transform3D();
                // T(centre)·Rz·T(-centre) turns the box about a vertical line through its centre,
                // so the centre itself does not move.
                rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

                Transform3D rTransform = new Transform3D();
                rTransform.rotZ(rotationAngle);
                rotationTransform.mul(rTransform);

                Transform3D viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
                rotationTransform.mul(viewInverseTranslation);

                Matrix4d vhMatrix = new Matrix4d();
                rotationTransform.get(vhMatrix);
                Util.multiply(v0, vhMatrix);
                Util.multiply(v1, vhMatrix);
                Util.multiply(v2, vhMatrix);
                Util.multiply(v3, vhMatrix);
                Util.multiply(v4, vhMatrix);
                Util.multiply(v5, vhMatrix);
                Util.multiply(v6, vhMatrix);
                Util.multiply(v7, vhMatrix);

                //reference axis transform
                Util.multiply(v0, transformMatrix);
                Util.multiply(v1, transformMatrix);
                Util.multiply(v2, transformMatrix);
                Util.multiply(v3, transformMatrix);
                Util.multiply(v4, transformMatrix);
                Util.multiply(v5, transformMatrix);
                Util.multiply(v6, transformMatrix);
                Util.multiply(v7, transformMatrix);

                if (minX > v0.x) {
                    minX = v0.x;
                }
                if (minX > v1.x) {
                    minX = v1.x;
                }
                if (minX > v2.x) {
                    minX = v2.x;
                }
                if (minX > v3.x) {
                    minX = v3.x;
                }
                if (minX > v4.x) {
                    minX = v4.x;
                }
                if (minX > v5.x) {
                    minX = v5.x;
                }
                if (minX > v6.x) {
                    minX = v6.x;
                }
                if (minX > v7.x) {
                    minX = v7.x;
                }

                if (maxX < v0.x) {
                    maxX = v0.x;
                }
                if (maxX < v1.x) {
                    maxX = v1.x;
                }
                if (maxX < v2.x) {
                    maxX = v2.x;
                }
                if (maxX < v3.x) {
                    maxX = v3.x;
                }
                if (maxX < v4.x) {
                    maxX = v4.x;
                }
                if (maxX < v5.x) {
                    maxX = v5.x;
                }
                if (maxX < v6.x) {
                    maxX = v6.x;
                }
                if (maxX < v7.x) {
                    maxX = v7.x;
                }

                if (minY > v0.y) {
                    minY = v0.y;
                }
                if (minY > v1.y) {
                    minY = v1.y;
                }
                if (minY > v2.y) {
                    minY = v2.y;
                }
                if (minY > v3.y) {
                    minY = v3.y;
                }
                if (minY > v4.y) {
                    minY = v4.y;
                }
                if (minY > v5.y) {
                    minY = v5.y;
                }
                if (minY > v6.y) {
                    minY = v6.y;
                }
                if (minY > v7.y) {
                    minY = v7.y;
                }

                if (maxY < v0.y) {
                    maxY = v0.y;
                }
                if (maxY < v1.y) {
                    maxY = v1.y;
                }
                if (maxY < v2.y
                        ) {
                    maxY = v2.y;
                }
                if (maxY < v3.y) {
                    maxY =
                            v3.y;
                }

                if (maxY < v4.y) {
                    maxY =
                            v4.y;
                }

                if (maxY < v5.y) {
                    maxY =
                            v5.y;
                }

                if (maxY < v6.y) {
                    maxY =
                            v6.y;
                }

                if (maxY < v7.y) {
                    maxY =
                            v7.y;
                }
                if (minZ > v0.z) {
                    minZ = v0.z;
                }
                if (minZ > v1.z) {
                    minZ = v1.z;
                }
                if (minZ > v2.z) {
                    minZ = v2.z;
                }
                if (minZ > v3.z) {
                    minZ = v3.z;
                }
                if (minZ > v4.z) {
                    minZ = v4.z;
                }
                if (minZ > v5.z) {
                    minZ = v5.z;
                }
                if (minZ > v6.z) {
                    minZ = v6.z;
                }
                if (minZ > v7.z) {
                    minZ = v7.z;
                }

                if (maxZ < v0.z) {
                    maxZ = v0.z;
                }
                if (maxZ < v1.z) {
                    maxZ = v1.z;
                }
                if (maxZ < v2.z) {
                    maxZ = v2.z;
                }
                if (maxZ < v3.z) {
                    maxZ = v3.z;
                }
                if (maxZ < v4.z) {
                    maxZ = v4.z;
                }
                if (maxZ < v5.z) {
                    maxZ = v5.z;
                }
                if (maxZ < v6.z) {
                    maxZ = v6.z;
                }
                if (maxZ < v7.z) {
                    maxZ = v7.z;
                }
            }

        }
        // Each cabinet's bounds are read back from Util.viewMin and Util.viewMax right after
        // Util.computeExtrema, so they must be read before the next cabinet's call. They are
        // converted to drawing units here.
        it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();
            for (Cabinet cabinet : group.getCabinetList()) {
                Util.computeExtrema(cabinet, true);
                if (Util.convertToDrawingUnit(Util.viewMin.x) < minX) {
                    minX = Util.convertToDrawingUnit(Util.viewMin.x);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX) {
                    maxX = Util.convertToDrawingUnit(Util.viewMax.x);
                }
                if (Util.convertToDrawingUnit(Util.viewMin.y) < minY) {
                    minY = Util.convertToDrawingUnit(Util.viewMin.y);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY) {
                    maxY = Util.convertToDrawingUnit(Util.viewMax.y);
                }
                if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) {
                    minZ = Util.convertToDrawingUnit(Util.viewMin.z);
                }
                if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) {
                    maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
                }
            }
        }

        Point3d min = new Point3d();
        min.x = minX;
        min.y = minY;
        min.z = minZ;

        Point3d max = new Point3d();
        max.x = maxX;
        max.y = maxY;
        max.z = maxZ;

        // A margin of 25 drawing units is added on every side. For example, content from x 0 to
        // 100 gives bounds from -25 to 125.
        min.x -= 25;
        max.x += 25;
        min.y -= 25;
        max.y += 25;

        min.z -= 25;
        max.z += 25;

        // The Bounds constructor takes max first and min second.
        extrema = new Bounds(max, min);    
    }

	/**
	 * Works out the bounding box of the design scene by walking floors, objects, cabinets and
	 * stages, transforming their points into drawing units, and stores it, padded, in extrema.
	 */
	public void computeExtremaRegular() {
		// The starting values are the int extremes held as doubles, so the first point inside that
		// range replaces both bounds on each axis. These values are used only when objExists ends
		// up true.
		double minX = Integer.MAX_VALUE; double maxX = Integer.MIN_VALUE;
		double minY = Integer.MAX_VALUE; double maxY = Integer.MIN_VALUE;
		double minZ = Integer.MAX_VALUE; double maxZ = Integer.MIN_VALUE;
					
		// This becomes true only when at least one floor surface, object surface, cabinet or stage
		// is visited. It chooses between the measured box and the fixed default box at the end.
		boolean objExists = false;
		
		
		if (!DesignRoomFloorPanel.floorMap.isEmpty()) {
			Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
			Iterator it = floorMap.entrySet().iterator();
			while (it.hasNext()) {
				
				Map.Entry entry = (Map.Entry)it.next();
				String floorName = (String)entry.getKey();
				Floor floor = (Floor)entry.getValue();
				
				List<Surface> surfaceList = floor.getSurfaceList();
				for (Surface sf : surfaceList) {
					
					// A floor counts as content only through its surfaces, so a floor with an
					// empty surface list adds nothing. Surface types not matched below add no
					// points.
					objExists = true;
					
					// The instanceof branches are tried in order and the first match wins. A
					// subtype must therefore be tested ahead of any supertype, or it never reaches
					// its own branch.
					if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface) sf;

						// surfaceTGMap must already hold this floor name and this surface ID. A
						// missing entry leaves surfaceMap or tG null, and the next call on it
						// throws NullPointerException.
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						// Points are converted to drawing units and then moved by the surface's
						// TransformGroup matrix. The bounds therefore use the transformed
						// position, not the raw model coordinates.
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Every point in the circle's point list is counted, so the bounds cover
						// whatever points the surface holds.
						for (Point3d point : surface.getPointList()) {
							Point3d pt = Util.convertToDrawingUnit(point);

							Util.multiply(pt, matrix);
							if (minX > pt.x)	minX = pt.x;
							if (maxX < pt.x)	maxX = pt.x;
							if (minY > pt.y)	minY = pt.y;
							if (maxY < pt.y)	maxY = pt.y;
							if (minZ > pt.z)	minZ = pt.z;
							if (maxZ < pt.z)	maxZ = pt.z;
						}
					} else if (sf instanceof RevolveSurface) {
						RevolveSurface surface = (RevolveSurface) sf;
						

						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// All micro surfaces of every revolve segment are gathered into one list,
						// and each contributes its four corners v0–v3.
						List<MicroSurface> msList = new ArrayList<MicroSurface>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}
						
						for (int i = 0; i < msList.size(); i++) {
							
							MicroSurface ms = msList.get(i);

							Point3d v0 = new Point3d();
							Point3d v1 = new Point3d();
							Point3d v2 = new Point3d();
							Point3d v3 = new Point3d();

							v0.x = Util.convertToDrawingUnit(ms.getV0().x);
							v0.y = Util.convertToDrawingUnit(ms.getV0().y);
							v0.z = Util.convertToDrawingUnit(ms.getV0().z);
							
							v1.x = Util.convertToDrawingUnit(ms.getV1().x);
							v1.y = Util.convertToDrawingUnit(ms.getV1().y);
							v1.z = Util.convertToDrawingUnit(ms.getV1().z);
							
							v2.x = Util.convertToDrawingUnit(ms.getV2().x);
							v2.y = Util.convertToDrawingUnit(ms.getV2().y);
							v2.z = Util.convertToDrawingUnit(ms.getV2().z);
							
							v3.x = Util.convertToDrawingUnit(ms.getV3().x);
							v3.y = Util.convertToDrawingUnit(ms.getV3().y);
							v3.z = Util.convertToDrawingUnit(ms.getV3().z);
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							if (minX > v0.x)	minX = v0.x;
							if (minX > v1.x)	minX = v1.x;
							if (minX > v2.x)	minX = v2.x;
							if (minX > v3.x)	minX = v3.x;
							
							if (maxX < v0.x)	maxX = v0.x;
							if (maxX < v1.x)	maxX = v1.x;
							if (maxX < v2.x)	maxX = v2.x;
							if (maxX < v3.x)	maxX = v3.x;
							
							if (minY > v0.y)	minY = v0.y;
							if (minY > v1.y)	minY = v1.y;
							if (minY > v2.y)	minY = v2.y;
							if (minY > v3.y)	minY = v3.y;
							
							if (maxY < v0.y)	maxY = v0.y;
							if (maxY < v1.y)	maxY = v1.y;
							if (maxY < v2.y)	maxY = v2.y;
							if (maxY < v3.y)	maxY = v3.y;
							
							if (minZ > v0.z)	minZ = v0.z;
							if (minZ > v1.z)	minZ = v1.z;
							if (minZ > v2.z)	minZ = v2.z;
							if (minZ > v3.z)	minZ = v3.z;
							
							if (maxZ < v0.z)	maxZ = v0.z;
							if (maxZ < v1.z)	maxZ = v1.z;
							if (maxZ < v2.z)	maxZ = v2.z;
							if (maxZ < v3.z)	maxZ = v3.z;
						}						
					} else if (sf instanceof ExtrudeSurface) {
						ExtrudeSurface surface = (ExtrudeSurface) sf;
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Every entry of the extrude surface list is cast to MicroSurface. An
						// entry of another type throws ClassCastException.
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							
							MicroSurface ms = surface.getSurfaceList().get(i);

							Point3d v0 = new Point3d();
							Point3d v1 = new Point3d();
							Point3d v2 = new Point3d();
							Point3d v3 = new Point3d();

							v0.x = Util.convertToDrawingUnit(ms.getV0().x);
							v0.y = Util.convertToDrawingUnit(ms.getV0().y);
							v0.z = Util.convertToDrawingUnit(ms.getV0().z);
							
							v1.x = Util.convertToDrawingUnit(ms.getV1().x);
							v1.y = Util.convertToDrawingUnit(ms.getV1().y);
							v1.z = Util.convertToDrawingUnit(ms.getV1().z);
							
							v2.x = Util.convertToDrawingUnit(ms.getV2().x);
							v2.y = Util.convertToDrawingUnit(ms.getV2().y);
							v2.z = Util.convertToDrawingUnit(ms.getV2().z);
							
							v3.x = Util.convertToDrawingUnit(ms.getV3().x);
							v3.y = Util.convertToDrawingUnit(ms.getV3().y);
							v3.z = Util.convertToDrawingUnit(ms.getV3().z);
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							if (minX > v0.x)	minX = v0.x;
							if (minX > v1.x)	minX = v1.x;
							if (minX > v2.x)	minX = v2.x;
							if (minX > v3.x)	minX = v3.x;
							
							if (maxX < v0.x)	maxX = v0.x;
							if (maxX < v1.x)	maxX = v1.x;
							if (maxX < v2.x)	maxX = v2.x;
							if (maxX < v3.x)	maxX = v3.x;
							
							if (minY > v0.y)	minY = v0.y;
							if (minY > v1.y)	minY = v1.y;
							if (minY > v2.y)	minY = v2.y;
							if (minY > v3.y)	minY = v3.y;
							
							if (maxY < v0.y)	maxY = v0.y;
							if (maxY < v1.y)	maxY = v1.y;
							if (maxY < v2.y)	maxY = v2.y;
							if (maxY < v3.y)	maxY = v3.y;
							
							if (minZ > v0.z)	minZ = v0.z;
							if (minZ > v1.z)	minZ = v1.z;
							if (minZ > v2.z)	minZ = v2.z;
							if (minZ > v3.z)	minZ = v3.z;
							
							if (maxZ < v0.z)	maxZ = v0.z;
							if (maxZ < v1.z)	maxZ = v1.z;
							if (maxZ < v2.z)	maxZ = v2.z;
							if (maxZ < v3.z)	maxZ = v3.z;
						}
					} else if (sf instanceof ArcQuadSurface) {
						// Only the four corners v0–v3 enter the bounds for this surface.
						ArcQuadSurface surface = (ArcQuadSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						v3.x = Util.convertToDrawingUnit(surface.getV3().x);
						v3.y = Util.convertToDrawingUnit(surface.getV3().y);
						v3.z = Util.convertToDrawingUnit(surface.getV3().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
					} else if (sf instanceof QuadSurface) {
						
						QuadSurface surface = (QuadSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						v3.x = Util.convertToDrawingUnit(surface.getV3().x);
						v3.y = Util.convertToDrawingUnit(surface.getV3().y);
						v3.z = Util.convertToDrawingUnit(surface.getV3().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
					} else if (sf instanceof TriSurface) {
						
						// A triangle contributes its three vertices v0–v2.
						TriSurface surface = (TriSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
					} else if (sf instanceof ArcTriSurface) {
						
						ArcTriSurface surface = (ArcTriSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
					}
					
				}
				
			}
		}
		
		if (!DesignRoomObjPanel.objMap.isEmpty()) {
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Iterator it = objMap.entrySet().iterator();
			while (it.hasNext()) {
				
				Map.Entry entry = (Map.Entry)it.next();
				String objName = (String)entry.getKey();				
				Obj obj = (Obj)entry.getValue();
				
				List<ObjSurface> surfaceList = obj.getSurfaceList();
				for (ObjSurface sf : surfaceList) {
					
					objExists = true;
					
					if (sf instanceof PolygonObjSurface) {
						PolygonObjSurface surface = (PolygonObjSurface) sf;
						
						// objSurfaceTGMap is keyed by object name and then surface ID. As with
						// floors, a missing entry ends in NullPointerException at getTransform.
						Map<Integer, TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// A polygon may have any number of vertices. An empty list adds nothing to
						// the bounds, but the surface still counts as content.
						for (Point3d vertex : surface.getVertices()) {
							Point3d v = Util.convertToDrawingUnit(vertex);
							Util.multiply(v, matrix);
							if (minX > v.x)	minX = v.x;
							if (maxX < v.x)	maxX = v.x;
							if (minY > v.y)	minY = v.y;
							if (maxY < v.y)	maxY = v.y;
							if (minZ > v.z)	minZ = v.z;
							if (maxZ < v.z)	maxZ = v.z;
						}
					} else if (sf instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						v3.x = Util.convertToDrawingUnit(surface.getV3().x);
						v3.y = Util.convertToDrawingUnit(surface.getV3().y);
						v3.z = Util.convertToDrawingUnit(surface.getV3().z);
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
					} else if (sf instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						v3.x = Util.convertToDrawingUnit(surface.getV3().x);
						v3.y = Util.convertToDrawingUnit(surface.getV3().y);
						v3.z = Util.convertToDrawingUnit(surface.getV3().z);
						

						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
					} else if (sf instanceof QuadBlockObjSurface) {
						QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Only entries 0 (base) and 1 (top) of the block's surface list are read.
						// The list must hold at least two entries, each a MicroQuadObjSurface, or
						// get or the cast throws.
						MicroQuadObjSurface base = surface.getSurfaceList().get(0);
						Point3d v0 = Util.convertToDrawingUnit(base.getV0());
						Point3d v1 = Util.convertToDrawingUnit(base.getV1());
						Point3d v2 = Util.convertToDrawingUnit(base.getV2());
						Point3d v3 = Util.convertToDrawingUnit(base.getV3());
						

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
						MicroQuadObjSurface top = surface.getSurfaceList().get(1);
						v0 = Util.convertToDrawingUnit(top.getV0());
						v1 = Util.convertToDrawingUnit(top.getV1());
						v2 = Util.convertToDrawingUnit(top.getV2());
						v3 = Util.convertToDrawingUnit(top.getV3());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;

					}  else if (sf instanceof TriObjSurface) {
						
						TriObjSurface surface = (TriObjSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
					} else if (sf instanceof TriBlockObjSurface) {
						
						TriBlockObjSurface surface = (TriBlockObjSurface)sf;
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Only entries 0 (base) and 1 (top) are read. The list must hold at least
						// two MicroTriObjSurface entries, or get or the cast throws.
						MicroTriObjSurface base = (MicroTriObjSurface)surface.getSurfaceList().get(0);
						Point3d v0 = Util.convertToDrawingUnit(base.getV0());
						Point3d v1 = Util.convertToDrawingUnit(base.getV1());
						Point3d v2 = Util.convertToDrawingUnit(base.getV2());
						

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
						MicroTriObjSurface top = (MicroTriObjSurface)surface.getSurfaceList().get(1);
						v0 = Util.convertToDrawingUnit(top.getV0());
						v1 = Util.convertToDrawingUnit(top.getV1());
						v2 = Util.convertToDrawingUnit(top.getV2());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;

					} else if (sf instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)sf;						
						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();

						v0.x = Util.convertToDrawingUnit(surface.getV0().x);
						v0.y = Util.convertToDrawingUnit(surface.getV0().y);
						v0.z = Util.convertToDrawingUnit(surface.getV0().z);
						
						v1.x = Util.convertToDrawingUnit(surface.getV1().x);
						v1.y = Util.convertToDrawingUnit(surface.getV1().y);
						v1.z = Util.convertToDrawingUnit(surface.getV1().z);
						
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
						
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
					}
				}
				
			}
			
			
		}
		
		// A selected cabinet takes precedence: only its bounds are used, and the cabinet groups
		// are not visited at all.
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCabinet != null) {
			
			objExists = true;
			
			// Util.computeExtrema leaves its result in the shared Util.viewMin and Util.viewMax.
			// They are read right after each call, before the next cabinet's call, and converted
			// to drawing units here.
			Util.computeExtrema(selectedCabinet, true);

			if (Util.convertToDrawingUnit(Util.viewMin.x) < minX)	minX = Util.convertToDrawingUnit(Util.viewMin.x);
			if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX)	maxX = Util.convertToDrawingUnit(Util.viewMax.x);
			
			if (Util.convertToDrawingUnit(Util.viewMin.y) < minY)	minY = Util.convertToDrawingUnit(Util.viewMin.y);
			if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY)	maxY = Util.convertToDrawingUnit(Util.viewMax.y);
			
			if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) minZ = Util.convertToDrawingUnit(Util.viewMin.z);
			if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) maxZ = Util.convertToDrawingUnit(Util.viewMax.z);

		} else {
			
			// With no cabinet selected, every cabinet of every group contributes its bounds.
			Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			while (it.hasNext()) {

				Map.Entry entry = (Map.Entry)it.next();
				CabinetGroup group = (CabinetGroup) entry.getValue();
				
				// An empty cabinet group does not count as content.
				if (group.getCabinetList().size() > 0)
					objExists = true;
				
				for (Cabinet cabinet : group.getCabinetList()) {
					
					Util.computeExtrema(cabinet, true);
					
					if (Util.convertToDrawingUnit(Util.viewMin.x) < minX)	minX = Util.convertToDrawingUnit(Util.viewMin.x);
					if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX)	maxX = Util.convertToDrawingUnit(Util.viewMax.x);
					
					if (Util.convertToDrawingUnit(Util.viewMin.y) < minY)	minY = Util.convertToDrawingUnit(Util.viewMin.y);
					if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY)	maxY = Util.convertToDrawingUnit(Util.viewMax.y);
					
					if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) minZ = Util.convertToDrawingUnit(Util.viewMin.z);
					if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
			
				}
			}			
		}
		
		// Stages are added whether or not a cabinet is selected.
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			
			objExists = true;
			
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			
			// Stage type strings are compared ignoring case.
			if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {

				String refAxisName = stage.getRefAxisName();
				// The stage's ref axis name must be present in refAxisMap. Otherwise refAxis is
				// null and getX throws NullPointerException.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

				Point3d translate  = new Point3d(refAxis.getX(), refAxis.getY(), 0);

				double angle = refAxis.getAngleInRadians();

				// The net matrix is T(axis)·Rz(angle), because the trailing translate-back and
				// translate-forward cancel each other. Points are turned about the origin and then
				// shifted to the ref axis position. For example, angle 90° with axis (10, 0) sends
				// (1, 0, 0) to (0, 1, 0) and then to (10, 1, 0).
				Transform3D t = new Transform3D();
				t.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D rotation = new Transform3D();
				rotation.rotZ(angle);
				t.mul(rotation);

				Transform3D invTrans = new Transform3D();				
				invTrans.setTranslation(new Vector3d(- translate.x, - translate.y, 0));
				t.mul(invTrans);

				Transform3D translatT = new Transform3D();
				translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));

				t.mul(translatT);
				Matrix4d matrix = new Matrix4d();
				t.get(matrix);
				
				// sample the round stage's side outline at steps of 22.5 degrees about its center
				for (int i = 0; i < 7; i++) {

					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Each pass takes the vertical rectangle through the stage's diameter along x.
					// v0 and v1 sit at the back end (frontX − 2·radius) and v2 and v3 at the front
					// end (frontX). The top is at frontZ + height and the floor at frontZ. With
					// frontX 10 and radius 2, the two ends sit at x 6 and x 10.
					v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
					v0.y = Util.convertToDrawingUnit(stage.getFrontY());
					v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
					
					v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
					v1.y = Util.convertToDrawingUnit(stage.getFrontY());
					v1.z = Util.convertToDrawingUnit(stage.getFrontZ());
					
					v2.x = Util.convertToDrawingUnit(stage.getFrontX());
					v2.y = Util.convertToDrawingUnit(stage.getFrontY());
					v2.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
					
					v3.x = Util.convertToDrawingUnit(stage.getFrontX());
					v3.y = Util.convertToDrawingUnit(stage.getFrontY());
					v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
					
					Matrix4d transformMatrix = new Matrix4d();
					Transform3D stageTranslation = new Transform3D();
					Vector3d center = new Vector3d();
					// The rotation center is the midpoint of the diameter, frontX − radius. With
					// frontX 10 and radius 2 it lies at x 8, so a 90° turn moves the front end
					// (10, frontY) to (8, frontY + 2).
					center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
					center.y = Util.convertToDrawingUnit(stage.getFrontY());
					center.z = Util.convertToDrawingUnit(stage.getFrontZ());
					stageTranslation.setTranslation(center);
					Transform3D transform = new Transform3D();
					// i runs from 0 to 6, so the angles are 0, 22.5, … 135 degrees. Both ends of
					// the diameter are rotated, so each pass adds two opposite rim positions, e.g.
					// the 45° pass also yields the point at 225°.
					transform.rotZ(Math.toRadians(22.5 * i));
					
					stageTranslation.mul(transform);
					
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
					stageTranslation.mul(inverseTranslation);
					stageTranslation.get(transformMatrix);
					
					
					
					// The turn about the stage center is built from unplaced stage coordinates, so
					// it has to act before the ref axis matrix moves the points. Swapping the two
					// products would rotate about a point the stage no longer occupies.
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					

					if (minX > v0.x)	minX = v0.x;
					if (minX > v1.x)	minX = v1.x;
					if (minX > v2.x)	minX = v2.x;
					if (minX > v3.x)	minX = v3.x;
					
					if (maxX < v0.x)	maxX = v0.x;
					if (maxX < v1.x)	maxX = v1.x;
					if (maxX < v2.x)	maxX = v2.x;
					if (maxX < v3.x)	maxX = v3.x;
					
					if (minY > v0.y)	minY = v0.y;
					if (minY > v1.y)	minY = v1.y;
					if (minY > v2.y)	minY = v2.y;
					if (minY > v3.y)	minY = v3.y;
					
					if (maxY < v0.y)	maxY = v0.y;
					if (maxY < v1.y)	maxY = v1.y;
					if (maxY < v2.y)	maxY = v2.y;
					if (maxY < v3.y)	maxY = v3.y;
					
					if (minZ > v0.z)	minZ = v0.z;
					if (minZ > v1.z)	minZ = v1.z;
					if (minZ > v2.z)	minZ = v2.z;
					if (minZ > v3.z)	minZ = v3.z;
					
					if (maxZ < v0.z)	maxZ = v0.z;
					if (maxZ < v1.z)	maxZ = v1.z;
					if (maxZ < v2.z)	maxZ = v2.z;
					if (maxZ < v3.z)	maxZ = v3.z;
					
				}
			} else if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {

				// The front offset carries only x and y, so the square stage box spans z from 0 up
				// to its height.
				Transform3D frontTransform = new Transform3D();
				
				Vector3d stageFrontOffset = new Vector3d();
				stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
				stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
				frontTransform.setTranslation(stageFrontOffset);
				
				Matrix4d matrix = new Matrix4d();
				frontTransform.get(matrix);
				
				String refAxisName = stage.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

				Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				double angle = refAxis.getAngleInRadians();

				// The ref axis position is converted to drawing units before the matrix is built,
				// so its offset is in the same units as the box corners.
				Point3d translate = Util.convertToDrawingUnit(tr);

				// This is the same product as for round stages, and it reduces to
				// T(axis)·Rz(angle).
				Transform3D transform = new Transform3D();
				transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D rotation = new Transform3D();
				rotation.rotZ(angle);
				transform.mul(rotation);

				Transform3D invTrans = new Transform3D();				
				invTrans.setTranslation(new Vector3d(- translate.x, - translate.y, 0));
				transform.mul(invTrans);

				Transform3D translatT = new Transform3D();
				translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));

				transform.mul(translatT);
				Matrix4d transformMatrix = new Matrix4d();
				transform.get(transformMatrix);
				
				// This is the box in stage-local coordinates. x runs from −depth to 0, so the box
				// extends behind the front edge. y runs from −width/2 to width/2 and z from 0 to
				// height. Depth 4, width 6 and height 1 give x in [−4, 0], y in [−3, 3] and z in
				// [0, 1].
				double l = Util.convertToDrawingUnit(stage.getDepth());
				double h = Util.convertToDrawingUnit(stage.getHeight());
				double w = Util.convertToDrawingUnit(stage.getWidth());
				
				Point3d v0 = new Point3d(-l, (w / 2), h);
				Point3d v1 = new Point3d(-l, -(w / 2), h);
				Point3d v2 = new Point3d(0, -(w / 2), h);
				Point3d v3 = new Point3d(0, (w / 2), h);
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				Point3d v4 = new Point3d(0, (w / 2), 0);
				Point3d v5 = new Point3d(0, -(w / 2), 0);
				Point3d v6 = new Point3d(-l, -(w / 2), 0);
				Point3d v7 = new Point3d(-l, (w / 2), 0);
				Util.multiply(v4, matrix);
				Util.multiply(v5, matrix);
				Util.multiply(v6, matrix);
				Util.multiply(v7, matrix);
				
				// The mean of the eight corners is the box center after the front offset. With
				// front (10, 0) and the box above, it is (8, 0, 0.5). The stage's own angle turns
				// the box about this point.
				Point3d centerPoint = new Point3d();
				centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
				centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
				centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;
				
				
				// The stage angle is given in degrees and converted here. The ref axis angle is
				// read directly in radians.
				double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

				Transform3D rotationTransform = new Transform3D();
				rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
				Transform3D rTransform = new Transform3D();
				rTransform.rotZ(rotationAngle);
				rotationTransform.mul(rTransform);					
				Transform3D viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
				rotationTransform.mul(viewInverseTranslation);
				Matrix4d vhMatrix = new Matrix4d();					
				rotationTransform.get(vhMatrix);
				
				// The order is front offset (already applied), then the turn about the box center,
				// then the ref axis transform. The box center is taken before the ref axis moves
				// the points, so the turn must come before transformMatrix.
				Util.multiply(v0, vhMatrix);
				Util.multiply(v1, vhMatrix);
				Util.multiply(v2, vhMatrix);
				Util.multiply(v3, vhMatrix);
				
				Util.multiply(v4, vhMatrix);
				Util.multiply(v5, vhMatrix);
				Util.multiply(v6, vhMatrix);
				Util.multiply(v7, vhMatrix);
				
				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
				
				Util.multiply(v4, transformMatrix);
				Util.multiply(v5, transformMatrix);
				Util.multiply(v6, transformMatrix);
				Util.multiply(v7, transformMatrix);
				
				
				if (minX > v0.x)	minX = v0.x;
				if (minX > v1.x)	minX = v1.x;
				if (minX > v2.x)	minX = v2.x;
				if (minX > v3.x)	minX = v3.x;
				if (minX > v4.x)	minX = v4.x;
				if (minX > v5.x)	minX = v5.x;
				if (minX > v6.x)	minX = v6.x;
				if (minX > v7.x)	minX = v7.x;
				
				if (maxX < v0.x)	maxX = v0.x;
				if (maxX < v1.x)	maxX = v1.x;
				if (maxX < v2.x)	maxX = v2.x;
				if (maxX < v3.x)	maxX = v3.x;
				if (maxX < v4.x)	maxX = v4.x;
				if (maxX < v5.x)	maxX = v5.x;
				if (maxX < v6.x)	maxX = v6.x;
				if (maxX < v7.x)	maxX = v7.x;
				
				if (minY > v0.y)	minY = v0.y;
				if (minY > v1.y)	minY = v1.y;
				if (minY > v2.y)	minY = v2.y;
				if (minY > v3.y)	minY = v3.y;
				if (minY > v4.y)	minY = v4.y;
				if (minY > v5.y)	minY = v5.y;
				if (minY > v6.y)	minY = v6.y;
				if (minY > v7.y)	minY = v7.y;
				
				if (maxY < v0.y)	maxY = v0.y;
				if (maxY < v1.y)	maxY = v1.y;
				if (maxY < v2.y)	maxY = v2.y;
				if (maxY < v3.y)	maxY = v3.y;
				if (maxY < v4.y)	maxY = v4.y;
				if (maxY < v5.y)	maxY = v5.y;
				if (maxY < v6.y)	maxY = v6.y;
				if (maxY < v7.y)	maxY = v7.y;
				
				if (minZ > v0.z)	minZ = v0.z;
				if (minZ > v1.z)	minZ = v1.z;
				if (minZ > v2.z)	minZ = v2.z;
				if (minZ > v3.z)	minZ = v3.z;
				if (minZ > v4.z)	minZ = v4.z;
				if (minZ > v5.z)	minZ = v5.z;
				if (minZ > v6.z)	minZ = v6.z;
				if (minZ > v7.z)	minZ = v7.z;
				
				if (maxZ < v0.z)	maxZ = v0.z;
				if (maxZ < v1.z)	maxZ = v1.z;
				if (maxZ < v2.z)	maxZ = v2.z;
				if (maxZ < v3.z)	maxZ = v3.z;
				if (maxZ < v4.z)	maxZ = v4.z;
				if (maxZ < v5.z)	maxZ = v5.z;
				if (maxZ < v6.z)	maxZ = v6.z;
				if (maxZ < v7.z)	maxZ = v7.z;

			}
		}
		
		if (objExists) {

			Point3d min = new Point3d();
			min.x = minX;
			min.y = minY;
			min.z = minZ;			
			Point3d max = new Point3d();
			max.x = maxX;
			max.y = maxY;
			max.z = maxZ;
			// Padding in drawing units on every side is 25 when the policy equals "Parallel"
			// ignoring case, and 10 for any other value. For example, maxX 100 becomes 125 under
			// Parallel and 110 otherwise.
			if (projectionPolicy.equalsIgnoreCase("Parallel")) {
				min.x = min.x - 25;
				max.x = max.x + 25;
				min.y = min.y - 25;
				max.y = max.y + 25;
				min.z = min.z - 25;
				max.z = max.z + 25;
			} else {
				min.x = min.x - 10;
				max.x = max.x + 10;
				min.y = min.y - 10;
				max.y = max.y + 10;
				min.z = min.z - 10;
				max.z = max.z + 10;
			}
			// Bounds takes the maximum corner first and the minimum corner second.
			extrema = new Bounds(max, min);
			
		} else {
			
			// With no content, both corners start at the origin, so the box is −25 to 25 on every
			// axis whatever the projection policy.
			Point3d min = new Point3d();
			Point3d max = new Point3d();
			//default values
			min.x = min.x - 25;
			max.x = max.x + 25;
			min.y = min.y - 25;
			max.y = max.y + 25;
			min.z = min.z - 25;
			max.z = max.z + 25;
			
			extrema = new Bounds(max, min);
		}
	}

	static {
		screenScale = 0.0055250;
	}

	/**
	 * Returns which top-view orientation the camera holds now: 0 unrotated, 1 at 90, 2 at 180, 3
	 * at 270 degrees about the vertical line through the extrema centre. Returns -1 if none
	 * matches. defaultView uses this to step to the next orientation.
	 */
	public int getTopViewNum() {
		int viewNum = -1;

		Transform3D currTransform = new Transform3D();
		orbitBehavior.getViewingTransform(currTransform);
		double eyeZ;
		double centerX;
		double centerY;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
		}

		Transform3D topViewTransform = new Transform3D();
		// The fallback puts the eye 100 units above the origin, the same as when extrema is null.
		try {
			topViewTransform.setTranslation(new Vector3d(centerX, centerY, eyeZ));
		}
		catch (Exception ex) {
			topViewTransform.setTranslation(new Vector3d(0, 0, 100));
		}

		if (transformEqual(topViewTransform, currTransform) == true) {
			viewNum = 0;
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			// Translating to the centre, rotating, then translating back turns the view about the
			// vertical line through the extrema centre, not the origin. Combined with the final
			// translation, the eye stays above the centre at height eyeZ whatever the angle.
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(90)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 1;
			}
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(180)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 2;
			}
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(270)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 3;
			}
		}
		return viewNum;
	}

	/**
	 * Counts as equal only when all 16 matrix elements give the same Util.getTwoPrecision value.
	 * Any difference that survives that call makes the current view count as unmatched, and the
	 * preset cycle restarts.
	 */
	public boolean transformEqual(javax.media.j3d.Transform3D one,
			javax.media.j3d.Transform3D two) {
		boolean isEqual = false;
		Matrix4d oneM = new Matrix4d(), twoM = new Matrix4d();
		one.get(oneM);
		two.get(twoM);
		if ((Util.getTwoPrecision(oneM.m00) == Util.getTwoPrecision(twoM.m00))
				&& (Util.getTwoPrecision(oneM.m01) == Util.getTwoPrecision(twoM.m01))
				&& (Util.getTwoPrecision(oneM.m02) == Util.getTwoPrecision(twoM.m02))
				&& (Util.getTwoPrecision(oneM.m03) == Util.getTwoPrecision(twoM.m03))
				&& (Util.getTwoPrecision(oneM.m10) == Util.getTwoPrecision(twoM.m10))
				&& (Util.getTwoPrecision(oneM.m11) == Util.getTwoPrecision(twoM.m11))
				&& (Util.getTwoPrecision(oneM.m12) == Util.getTwoPrecision(twoM.m12))
				&& (Util.getTwoPrecision(oneM.m13) == Util.getTwoPrecision(twoM.m13))
				&& (Util.getTwoPrecision(oneM.m20) == Util.getTwoPrecision(twoM.m20))
				&& (Util.getTwoPrecision(oneM.m21) == Util.getTwoPrecision(twoM.m21))
				&& (Util.getTwoPrecision(oneM.m22) == Util.getTwoPrecision(twoM.m22))
				&& (Util.getTwoPrecision(oneM.m23) == Util.getTwoPrecision(twoM.m23))
				&& (Util.getTwoPrecision(oneM.m30) == Util.getTwoPrecision(twoM.m30))
				&& (Util.getTwoPrecision(oneM.m31) == Util.getTwoPrecision(twoM.m31))
				&& (Util.getTwoPrecision(oneM.m32) == Util.getTwoPrecision(twoM.m32))
				&& (Util.getTwoPrecision(oneM.m33) == Util.getTwoPrecision(twoM.m33))) {
			isEqual = true;
		}
		return isEqual;
	}

	/**
	 * Requires extrema to be non-null; the callers here check this first.
	 */
	public double getViewingDistance() {
		double distance = 0;
		double max = 0;

		max = extrema.getMax().distance(extrema.getMin());
		if (Math.abs(extrema.getMax().x - extrema.getMin().x) > max) {
			max = Math.abs(extrema.getMax().x - extrema.getMin().x);
		}
		if (Math.abs(extrema.getMax().y - extrema.getMin().y) > max) {
			max = Math.abs(extrema.getMax().y - extrema.getMin().y);
		}
		if (Math.abs(extrema.getMax().z - extrema.getMin().z) > max) {
			max = Math.abs(extrema.getMax().z - extrema.getMin().z);
		}
		// Half the bounding-box diagonal serves as the radius that must fit in view.
		max = max / 2;

		try {
			double fov = view.getFieldOfView();
			// This is the distance at which that half-size fills half the field of view, which is
			// in radians. Half-size 5 with a 90 degree field gives 5 / tan(45 degrees) = 5.
			distance = max / Math.tan(fov / 2);
		}
		catch (Exception ex) {
			distance = max;
		}

		double canvasWidth = jPanel.getWidth();
		double canvasHeight = jPanel.getHeight();
		// Pushes the eye back by the long-to-short side ratio of jPanel, whichever side is longer.
		// An 800 by 400 panel gives ratio 2, so a distance of 5 becomes 10.
		if (canvasWidth != canvasHeight) {
			double ratio = canvasHeight / canvasWidth;
			if (ratio < 1) {
				ratio = canvasWidth / canvasHeight;
			}
			distance = distance * ratio;
		}

		return distance;
	}

	public void defaultView() {
		computeExtrema();

		int viewNum = -1;
		// Only a repeated press of the same preset cycles the orientation, with the name compared
		// case-insensitively. After any other view, the unrotated top view is used.
		if ((lastViewPressed.equalsIgnoreCase("TopView"))) {
			viewNum = getTopViewNum();
		}

		double eyeZ;
		double centerX;
		double centerY;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
		}

		Transform3D homeTransform = new Transform3D();
		// Steps one quarter turn past the orientation found: a match at 0 gives 90, at 1 gives
		// 180, at 2 gives 270. A match at 3, or no match, falls through to the unrotated view, so
		// four presses return to the start.
		if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
			double angle = 90;
			if (viewNum == 1) {
				angle = 180;
			}
			else if (viewNum == 2) {
				angle = 270;
			}

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			homeTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(angle)); // rotate about z axis
			homeTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			homeTransform.mul(translation);
		}
		try {
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			homeTransform.mul(translation);
		}
		catch (Exception ex) {
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);
		}
		// Under parallel projection, distance does not change apparent size. The screen scale is
		// therefore reset to the starting value from the static block.
		if (this.projectionPolicy.equalsIgnoreCase("Parallel") == true) // Parallel
																		// Projection.
		{
			this.screenScale = 0.005525;
			view.setScreenScale(this.screenScale);
		}
		orbitBehavior.setHomeTransform(homeTransform);
		// After goHome, orbiting turns about the world origin, not the extrema centre.
		orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
		orbitBehavior.goHome(true);
		DesignPanelDisplay.yLock.setSelected(false);
		DesignPanelDisplay.zLock.setSelected(true);
	}

	/**
	 * Places the eye at the selected cabinet's reference point, in drawing units. It looks
	 * horizontally along the cabinet's heading with +Z up. With no cabinet selected it only shows
	 * a prompt.
	 */
	public void birdEyeView() {

		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (cabinet == null) {
			JOptionPane.showMessageDialog(shooter.Main.frame,
					"Select a cabinet.");
			return;
		}

		// Get the cabinet group name.
		String groupName = cabinet.getGroupName();
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap
				.get(groupName);
		// Get the RefAxisName from group name.
		String refAxisName = group.getRefAxisName();
		// Get the angle of world refAxis from refAxisName.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

		// Get the position of the cabinet.
		Point3d reference1 = new Point3d(0, 0, 0);
		// Cabinet types other than these three keep the reference at the origin.
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			reference1.x = yArray.getWorldReference1().x;
			reference1.y = yArray.getWorldReference1().y;
			reference1.z = yArray.getWorldReference1().z;
		}
		else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			reference1.x = sub.getWorldReference1().x;
			reference1.y = sub.getWorldReference1().y;
			reference1.z = sub.getWorldReference1().z;
		}
		else if (cabinet instanceof Point)
		{
			Point point = (Point) cabinet;
			reference1.x = point.getWorldReference1().x;
			reference1.y = point.getWorldReference1().y;
			reference1.z = point.getWorldReference1().z;
		}

		// Convert reference1 in drawing units.
		reference1 = Util.convertToDrawingUnit(reference1);
		double eyeX = reference1.x;
		double eyeY = reference1.y;
		double eyeZ = reference1.z;
		// Any exception in this block, such as no reference axis found under the group's name,
		// falls back to a level view. That view has the eye at 100 units along -Y, looking along
		// +Y toward the origin with +Z up.
		try {
			Transform3D homeTransform = new Transform3D();
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(eyeX, eyeY, eyeZ));
			homeTransform.mul(translation);

			ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
			double hAngle = referenceLocation.getHAngle();
			// The heading in degrees is the cabinet's own horizontal angle plus its reference axis
			// angle. For example, 30 on an axis at 90 gives 120.
			hAngle += refAxis.getAngleInDegrees();

			if (hAngle != 0) {
				Transform3D rotate = new Transform3D();
				rotate.rotZ(Math.toRadians(hAngle)); // rotate about z axis
				homeTransform.mul(rotate);
			}

			// Java 3D's camera looks down -Z with +Y up. rotX(90) turns it to look along +Y with
			// +Z up, then rotZ(-90) turns that to look along +X. Because mul post-multiplies,
			// these apply from last to first, so the heading rotation above swings that +X line by
			// hAngle.
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(-90)); // rotate about z axis
			homeTransform.mul(rotate);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(90)); // rotate about x axis
			homeTransform.mul(rotate);
			orbitBehavior.setHomeTransform(homeTransform);
			orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
			orbitBehavior.goHome(true);
		}
		catch (Exception ex) {
			Transform3D homeTransform = new Transform3D();
			Transform3D rotate = new Transform3D();
			rotate.rotX(Math.toRadians(90)); // rotate about x axis
			homeTransform.mul(rotate);

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);

			orbitBehavior.setHomeTransform(homeTransform);
			orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
			orbitBehavior.goHome(true);
		}
	}

	/**
	 * Same scheme as getTopViewNum, for the isometric views: 0 at -45, 1 at 45, 2 at 135, 3 at 215
	 * degrees about the vertical line, each tilted 54.736 degrees about X. Returns -1 if none
	 * matches.
	 */
	public int getUpRightViewNum() {
		int viewNum = -1;

		Transform3D currTransform = new Transform3D();
		orbitBehavior.getViewingTransform(currTransform);
		double eyeZ;
		double centerX;
		double centerY;
		double centerZ;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
			centerZ = (extrema.getMin().z + extrema.getMax().z)
					/ 2;
		}

		Transform3D upRightTransform = new Transform3D();
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
		upRightTransform.mul(translation);

		Transform3D rotate = new Transform3D();
		rotate.rotZ(Math.toRadians(-45)); // rotate about z axis
		upRightTransform.mul(rotate);

		translation = new Transform3D();
		translation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
		upRightTransform.mul(translation);

		rotate = new Transform3D();
		// 54.736 degrees is the angle between a cube's space diagonal and one of its axes, so the
		// view looks evenly onto three faces.
		rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
		upRightTransform.mul(rotate);

		try {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			upRightTransform.mul(translation);
		}
		catch (Exception ex) {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			upRightTransform.mul(translation);
		}

		if (transformEqual(upRightTransform, currTransform) == true) {
			viewNum = 0;
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(45)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 1;
			}
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(135)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 2;
			}
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(215)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 3;
			}
		}
		return viewNum;
	}

	public void upRightView() {

		computeExtrema();

		int viewNum = -1;
		if ((lastViewPressed.equalsIgnoreCase("UpRightView"))) {
			viewNum = getUpRightViewNum();
		}

		double eyeZ;
		double centerX;
		double centerY;
		double centerZ;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
			centerZ = (extrema.getMin().z + extrema.getMax().z)
					/ 2;
		}

		// Steps to the next isometric heading: a match at 0 gives 45, at 1 gives 135, at 2 gives
		// 215. A match at 3, or no match, returns to -45.
		double angle = -45;
		if (viewNum == 0) {
			angle = 45;
		}
		else if (viewNum == 1) {
			angle = 135;
		}
		else if (viewNum == 2) {
			angle = 215;
		}
		Transform3D homeTransform = new Transform3D();
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
		homeTransform.mul(translation);

		Transform3D rotate = new Transform3D();
		rotate.rotZ(Math.toRadians(angle)); // rotate about z axis
		homeTransform.mul(rotate);

		translation = new Transform3D();
		translation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
		homeTransform.mul(translation);

		rotate = new Transform3D();
		rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
		homeTransform.mul(rotate);

		try {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			homeTransform.mul(translation);
		}
		catch (Exception ex) {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);
		}
		if (this.projectionPolicy.equalsIgnoreCase("Parallel") == true) // Parallel
																		// Projection.
		{
			this.screenScale = 0.005525;
			view.setScreenScale(this.screenScale);
		}

		orbitBehavior.setHomeTransform(homeTransform);
		orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
		orbitBehavior.goHome(true);

		// The isometric view locks Y and frees Z, the opposite of defaultView.
		DesignPanelDisplay.yLock.setSelected(true);
		DesignPanelDisplay.zLock.setSelected(false);
	}

    /**
     * Reports which of the four side views the camera is in now. It returns 0 for the unturned
     * side view, 1, 2 or 3 for that view turned 90, 180 or 270 degrees about the z axis through
     * the center, and -1 when the current viewing transform matches none of them. Each candidate
     * repeats the steps sideView uses to build its home transform; if the two drift apart, a
     * repeated press is never recognised and the view stops cycling.
     */
    public int getSideViewNum() {
        int viewNum = -1;
        Transform3D currTransform = new Transform3D();
        orbitBehavior.getViewingTransform(currTransform);

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D sideViewTransform = new Transform3D();
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        Transform3D invOffset = new Transform3D();
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
        Transform3D xRotate = new Transform3D();
        Transform3D xRotateTransform = new Transform3D();
        xRotateTransform.rotX(Math.toRadians(90));
        xRotate.mul(offset);
        xRotate.mul(xRotateTransform);
        xRotate.mul(invOffset);
        sideViewTransform.mul(xRotate);

        // move the camera back by the viewing distance
        try {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            sideViewTransform.mul(translation);
        }
        catch (Exception ex) {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            sideViewTransform.mul(translation);
        }

        if (transformEqual(sideViewTransform, currTransform))
            viewNum = 0;

        // here, we are comparing the view with rotated transformations
        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(90));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 1;
        }

        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(180));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 2;
        }

        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(270));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 3;
        }

        return viewNum;
    }

    @Override
    public void sideView() {

        // Extrema are recomputed first, because the center and viewing distance below are read
        // from them.
        computeExtrema();

        int viewNum = -1;
        // Cycling is only tried when the last recorded view button was SideView, in any letter
        // case. Otherwise the unturned side view is used, even if the camera happens to match a
        // turned one.
        if (lastViewPressed.equalsIgnoreCase("SideView")) {
            viewNum = getSideViewNum();
        }

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;

        // With no extrema, the camera looks at the origin from 100 units away. For extrema with
        // min (0, 0, 0) and max (10, 6, 2), the center is (5, 3, 1).
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D homeTransform = new Transform3D();
        // A turn is only added for matches 0 to 2; a match of 3 or -1 falls through to the
        // unturned side view.
        if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
            double angle = 90;
            if (viewNum == 1)
                angle = 180;
            else if (viewNum == 2)
                angle = 270;

            // Mul appends on the right, so offset, rotation and inverse offset together turn about
            // the center instead of the world origin. With center (5, 3, 1), that point stays
            // fixed while everything else turns around it.
            Transform3D offset = new Transform3D();
            offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
            homeTransform.mul(offset);

            // rotate around z axis to the next side
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(angle));
            homeTransform.mul(zRotate);

            // inverse translate
            Transform3D invOffset = new Transform3D();
            invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            homeTransform.mul(invOffset);
        }

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        homeTransform.mul(offset);

        // rotate 90 degrees around x axis or ground
        Transform3D xRotate = new Transform3D();
        xRotate.rotX(Math.toRadians(90));
        homeTransform.mul(xRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
        homeTransform.mul(invOffset);

        // move the camera back by the viewing distance
        try {
            // This translation is the rightmost factor, so it acts in the already rotated camera
            // frame. Java 3D looks down -z, so a positive eyeZ moves the camera back from the
            // scene.
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            homeTransform.mul(translation);
        }
        catch (Exception ex) {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            homeTransform.mul(translation);
        }

        // reset screen scale for parallel projection
        if (projectionPolicy.equalsIgnoreCase("Parallel")) {
            screenScale = 0.005525;
            view.setScreenScale(screenScale);
        }

        // The new home is applied at once with goHome(true), so the camera jumps there rather than
        // animating.
        orbitBehavior.setHomeTransform(homeTransform);
        // will set rotation about (0, 0, 0)
        orbitBehavior.setRotationCenter(new Point3d());
        orbitBehavior.goHome(true); // true - go there immediately, i.e., no animation
        // reset orbit panel lock values
        DesignPanelDisplay.yLock.setSelected(true);
        DesignPanelDisplay.zLock.setSelected(false);
    }

    /**
     * Reports which front view the camera is in now: 0 for the unturned front view, 1, 2 or 3 for
     * that view turned 90, 180 or 270 degrees about y through the center, and -1 for none. The
     * candidates must be built with exactly the steps frontView uses.
     */
    public int getFrontViewNum() { // compare with home transform to see whether this is a front view
        int viewNum = -1;
        Transform3D currTransform = new Transform3D();
        orbitBehavior.getViewingTransform(currTransform);

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D frontViewTransform = new Transform3D();
        Transform3D translation;

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        frontViewTransform.mul(offset);

        Transform3D zRotate = new Transform3D();
        zRotate.rotZ(Math.toRadians(90));
        frontViewTransform.mul(zRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        // This inverse offset must stay identical to the one frontView uses for its home
        // transform, or the unturned front view is never matched.
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, centerZ));
        frontViewTransform.mul(invOffset);

        // rotate around x axis
        Transform3D rotateX = new Transform3D();
        rotateX.rotX(Math.toRadians(90));
        frontViewTransform.mul(rotateX);

        // move the camera back by the viewing distance
        try {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            frontViewTransform.mul(translation);
        }
        catch (Exception ex) {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            frontViewTransform.mul(translation);
        }

        if (transformEqual(frontViewTransform, currTransform))
            viewNum = 0;

        // Each turned candidate puts a y turn about the center in front of the unturned front
        // transform.
        if (viewNum == -1) { // now comparing with some rotations
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(90));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            // offset, zRotate, invOffset and rotateX are reused from the unturned candidate. They
            // are only read after being set above, so every candidate shares the same base.
            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 1;
        } // done comparing with rotations once

        if (viewNum == -1) { // then comparing other two rotations also
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(180));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 2;
        }

        if (viewNum == -1) {
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(270));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 3;
        }

        return viewNum;
    }

    @Override
    public void frontView() {

        computeExtrema();

        int viewNum = -1;
        // Cycling is only tried when the last recorded view button was FrontView, in any letter
        // case.
        if (lastViewPressed.equalsIgnoreCase("FrontView")) {
            viewNum = getFrontViewNum();
        }

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D homeTransform = new Transform3D();
        Transform3D translation;

        // now need to take rotations into account
        if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
            double angle = 90;
            if (viewNum == 1)
                angle = 180;
            else if (viewNum == 2)
                angle = 270;

            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            homeTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(angle));
            homeTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            homeTransform.mul(inverseTranslation);
        }

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        homeTransform.mul(offset);

        Transform3D zRotate = new Transform3D();
        zRotate.rotZ(Math.toRadians(90));
        homeTransform.mul(zRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        // getFrontViewNum rebuilds this same sequence to recognise the view, so any change here
        // must be repeated there.
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, centerZ));
        homeTransform.mul(invOffset);

        // rotate around x axis
        Transform3D rotateX = new Transform3D();
        rotateX.rotX(Math.toRadians(90));
        homeTransform.mul(rotateX);

        // move the camera back by the viewing distance
        try {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            homeTransform.mul(translation);
        }
        catch (Exception ex) {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            homeTransform.mul(translation);
        }

        // reset screen scale for parallel projection
        if (projectionPolicy.equalsIgnoreCase("Parallel")) {
            screenScale = 0.005525;
            view.setScreenScale(screenScale);
        }

        orbitBehavior.setHomeTransform(homeTransform);
        // will set rotation about (0, 0, 0)
        orbitBehavior.setRotationCenter(new Point3d());
        orbitBehavior.goHome(true); // true - go there immediately, i.e., no animation
        // reset orbit panel lock values
        DesignPanelDisplay.yLock.setSelected(true);
        DesignPanelDisplay.zLock.setSelected(false);
    }

    /**
     * The static flag is set before redrawCabinets runs, so it already holds the new value during
     * the redraw.
     */
    public void showHLasers(boolean showHLasers) {
        DesignCanvas.showHLasers = showHLasers;
        redrawCabinets();
    }

    /**
     * The static flag is set before redrawCabinets runs, so it already holds the new value during
     * the redraw.
     */
    public void showRays(boolean showRays) {
        DesignCanvas.showRays = showRays;
        redrawCabinets();
    }

    public void showStage(boolean showStage) {
        DesignCanvas.showStage = showStage;
        if (showStage) {
            // Only groups without a parent are added. Java 3D refuses to add a node that already
            // has a parent, so skipping attached groups lets this run again with the same flag.
            // Adding to a live root needs the root to allow its children to be extended.
            Iterator<?> it = stageBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup stageBG = entry.getValue();

                if (stageBG.getParent() == null)
                    root.addChild(stageBG);
            }
        }
        else {
            Iterator<?> it = stageBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup stageBG = entry.getValue();
                // Only attached groups are detached, so hiding twice changes nothing. Detaching a
                // live group needs that group to allow detach.
                if (stageBG.getParent() != null)
                    stageBG.detach();
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    public void showRefAxis(boolean showRefAxis) {
        this.showRefAxis = showRefAxis;
        if (showRefAxis) {
            // Both the ref axis groups and the separate axes groups follow the same flag.
            Iterator<?> it = refAxisMap.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup refAxisBG = entry.getValue();

                // An attached group is not added a second time, since Java 3D rejects a node that
                // already has a parent.
                if (refAxisBG.getParent() == null)
                    root.addChild(refAxisBG);
            }

            it = axesMap.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup aBG = entry.getValue();

                if (aBG.getParent() == null)
                    root.addChild(aBG);
            }
        }
        else {
            Iterator<?> it = refAxisMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup refAxisBG = entry.getValue();
                // Already detached groups are skipped, so repeated hides are harmless.
                if (refAxisBG.getParent() != null)
                    refAxisBG.detach();
            }

            it = axesMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup aBG = entry.getValue();
                if (aBG.getParent() != null)
                    aBG.detach();
            }
        }

        // redraw the circle and revolve surfaces of every floor
        Iterator<?> it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
        while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
            @SuppressWarnings("unchecked")
            Map.Entry<String, Floor> entry = (Map.Entry<String, Floor>) it.next();
            Floor floor = entry.getValue();

            for (Surface surface : floor.getSurfaceList()) {
                if (surface instanceof CircleSurface || surface instanceof RevolveSurface) {
                    String refAxisName = floor.getRefAxisName();
                    // This map belongs to DesignRoomRefAxisPanel; it is not this canvas's own
                    // refAxisMap of branch groups.
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
                        translate, false);
                }
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    public void showObj(boolean showObj) {
        DesignCanvas.showObj = showObj;
        if (showObj) {
            Iterator<?> it = objSurfaceBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, List<BranchGroup>> entry =
                    (Map.Entry<String, List<BranchGroup>>) it.next();
                List<BranchGroup> list = entry.getValue();
                // A key may map to a null list; such an entry is skipped.
                if (list != null) {
                    for (BranchGroup g : list) {
                        // Only groups without a parent are added, so showing twice does not add a
                        // group a second time.
                        if (g.getParent() == null)
                            root.addChild(g);
                    }
                }
            }
        }
        else {
            Iterator<?> it = objSurfaceBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, List<BranchGroup>> entry =
                    (Map.Entry<String, List<BranchGroup>>) it.next();
                List<BranchGroup> list = entry.getValue();
                if (list != null) {
                    for (BranchGroup g : list) {
                        g.detach();
                    }
                }
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

	/*******************************************************************************************************************
	 * show/hide floor & audience objects
	 *******************************************************************************************************************/
	public void showFloor(boolean showFloor) {
		DesignCanvas.showFloor = showFloor;
		if (showFloor) {
			Iterator it = surfaceBaseBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						// Only groups with no parent are added, because a BranchGroup that already
						// has a parent cannot be added to root a second time.
						if (g.getParent() == null)
							root.addChild(g);
					}
				}
			}
		} else {
			Iterator it = surfaceBaseBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						g.detach();
					}
				}
			}
		}
		// The cross-section refresh is queued on the Swing event thread, so it runs after this
		// scene change has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	public void showAudience(boolean showAudience) {
		DesignCanvas.showAudience = showAudience;
		if (showAudience) {
			Iterator it = surfaceBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						if (g.getParent() == null)
							root.addChild(g);
					}
				}
			}
		} else {
			Iterator it = surfaceBGMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				List<BranchGroup> list = (List<BranchGroup>) entry.getValue();
				if (list != null) {
					for (BranchGroup g : list) {
						g.detach();
					}
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	/*******************************************************************************************************************
	 * Captured Cabinet Drawing
	 *******************************************************************************************************************/
	public void showCapture(SPLCapture splcapture) {
		// Any earlier capture is cleared first, so captured cabinets never pile up across calls.
		removeCapture();
		// Live cabinets are hidden only if the user shows them and they are not already hidden, so
		// removeCapture can restore exactly this state.
		if (showCabinet && !hideCabinet)
			hideCabinet(true);

		List<CabinetGroup> cabinetGroups = splcapture.getCabinetGroups();
		for (CabinetGroup cabinetGroup : cabinetGroups) {
			List<Cabinet> cabinetList = cabinetGroup.getCabinetList();
			String refAxisName = cabinetGroup.getRefAxisName();
			RefAxis refAxis = splcapture.getRefAxis(refAxisName);
			for (Cabinet cabinet : cabinetList) {
				addCCabinet(refAxis, cabinet);
			}
		}
	}

	public void removeCapture() {
		Iterator bgIt1 = cGroupCabinetBGMap.entrySet().iterator();
		while (bgIt1.hasNext()) {
			Map.Entry entry1 = (Map.Entry) bgIt1.next();
			Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
			Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
			while (bgIt2.hasNext()) {
				Map.Entry entry2 = (Map.Entry) bgIt2.next();
				BranchGroup bG = (BranchGroup) entry2.getValue();
				// The entries stay in the map; the groups are only taken out of the scene.
				if (bG.isLive())
					bG.detach();
			}
		}
		// Live cabinets come back only if a capture hid them and the user still wants them shown.
		if (showCabinet && hideCabinet)
			hideCabinet(false);
	}

	/*******************************************************************************************************************
	 * Show/hide cabinets
	 *******************************************************************************************************************/
	public void hideCabinet(boolean hideCabinet) {
		this.hideCabinet = hideCabinet;

		// This does not check showCabinet; with false it re-attaches every cabinet whatever the
		// user's setting.
		if (hideCabinet) {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.isLive())
						bG.detach();
				}
			}
		} else {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.getParent() == null) // not attached
						root.addChild(bG);
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	public void showCabinet(boolean showCabinet) {
		this.showCabinet = showCabinet;

		if (showCabinet) {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					if (bG.getParent() == null) // not attached
						root.addChild(bG);
				}
			}
		} else {
			Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
			while (bgIt1.hasNext()) {
				Map.Entry entry1 = (Map.Entry) bgIt1.next();
				Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();
				Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
				while (bgIt2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) bgIt2.next();
					BranchGroup bG = (BranchGroup) entry2.getValue();
					// Unlike hideCabinet, this detaches without an isLive check.
					bG.detach();
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	/*******************************************************************************************************************
	 * Stage Handlers
	 *******************************************************************************************************************/
	@Override
	public void addStage(Stage stage, double angle, Point3d translate) {
		// The old stage branch is removed first, so redrawing a stage replaces it instead of
		// adding a copy.
		removeStage(stage.getName());

		// Stage types other than SQUARE and CIRCLE draw nothing.
		if(stage.getType().equals(StageType.SQUARE))
			DesignCanvasStageUtil.drawSquareStage(stage, angle, translate);
		else if (stage.getType().equals(StageType.CIRCLE))
			DesignCanvasStageUtil.drawCircleStage(stage, angle, translate);
		
		MsgHandler.getHandler().updateZCluster();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	/*******************************************************************************************************************
	 * Modify Reference Axis
	 *******************************************************************************************************************/
	@Override
	public void modifyRefAxis(String name, Point3d start, Point3d end) {
		// The axis branches are redrawn before refAxisMap is read, so the lookup below finds the
		// current branch for this name.
		drawAxes(name);
		DesignCanvasRigUtil.draw_e_RefAxis(name);

		BranchGroup refAxis = refAxisMap.get(name);
		// Modifies the front side axis
		Shape3D frontNode = (Shape3D) refAxis.getChild(0);
		QuadArray front = (QuadArray) frontNode.getGeometry();
		// The quad is a vertical strip from z = 0 to z = 50 in drawing units along the axis. For
		// example, start (0,0) and end (10,0) after conversion give corners (0,0,0), (10,0,0),
		// (10,0,50), (0,0,50).
		Point3d v0 = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 0);
		Point3d v1 = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 0);
		Point3d v2 = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 50);
		Point3d v3 = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 50);
		front.setCoordinate(0, v0);
		front.setCoordinate(1, v1);
		front.setCoordinate(2, v2);
		front.setCoordinate(3, v3);

		// Modifies the back side axis
		Shape3D backNode = (Shape3D) refAxis.getChild(1);
		QuadArray back = (QuadArray) backNode.getGeometry();
		// The same corners in reverse winding order (v0, v3, v2, v1) make this quad face the other
		// way, so the axis is seen from both sides.
		back.setCoordinate(0, v0);
		back.setCoordinate(1, v3);
		back.setCoordinate(2, v2);
		back.setCoordinate(3, v1);

		// Modifies the line axis
		Shape3D lineNode = (Shape3D) refAxis.getChild(2);
		LineArray line = (LineArray) lineNode.getGeometry();
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(Util.convertToDrawingUnit(start.x),
				Util.convertToDrawingUnit(start.y), 0);
		points[1] = new Point3d(Util.convertToDrawingUnit(end.x),
				Util.convertToDrawingUnit(end.y), 0);
		// The line lies at z = 0 under the quads, from start to end.
		line.setCoordinates(0, points);

	}

	/*******************************************************************************************************************
	 * Floor & surface Handlers
	 *******************************************************************************************************************/
	@Override
	public void displayAllFloors() {
		// Groups are added without a parent check, so everything in detached must be out of the
		// scene at this point.
		for (List<BranchGroup> list : detached) {
			for (BranchGroup g : list) {
				root.addChild(g);
			}
		}
		// Removing every element of a list from itself empties it.
		detached.removeAll(detached);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	@Override
	public void removeObj(String objName) {
		objSurfaceTGMap.remove(objName);
		List<BranchGroup> list = objSurfaceBGMap.get(objName);
		if (list != null) {
			for (BranchGroup g : list) {
				g.detach();
			}
		}
		objSurfaceBGMap.remove(objName);
	}

	@Override
	public void removeFloor(String floorName) {
		surfaceBaseTGMap.remove(floorName);
		List<BranchGroup> baseList = surfaceBaseBGMap.get(floorName);
		if (baseList != null) {
			for (BranchGroup g : baseList) {
				g.detach();
			}
		}
		surfaceBaseBGMap.remove(floorName);

		surfaceTGMap.remove(floorName);
		List<BranchGroup> list = surfaceBGMap.get(floorName);
		if (list != null) {
			for (BranchGroup g : list) {
				g.detach();
			}
		}
		surfaceBGMap.remove(floorName);
	}

	public void removeSurface2(Surface surface) {
		String floorName = surface.getFloorName();
		
		// If the removed surface is the one picked in surface change mode, that mode is left
		// first.
		if (surfaceChangeMode&&floorName.equals(DesCanvPickUtil.pickedF.getName())
				&&DesCanvPickUtil.pickedS.getID().intValue() ==
				surface.getID().intValue()) 
			clearFloorChangeMode();
			
		Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		surfaceMap.remove(surface.getID());
		List<BranchGroup> list = surfaceBGMap.get(floorName);
		BranchGroup bGToDetach = null;
		for (BranchGroup g : list) {
			// The owning BranchGroup is found by identity as the parent of the surface's
			// TransformGroup.
			if (g == tG.getParent()) {
				bGToDetach = g;
				break;
			}
		}
		if (bGToDetach != null) {
			list.remove(bGToDetach);
			bGToDetach.detach();
			bGToDetach = null;
		}
	}

	@Override
	public void removeSurface(Surface surface, boolean redrawSpeakers) {
		String floorName = surface.getFloorName();
			
		// Change mode is kept when a same-name replacement is in progress, since the picked
		// surface is redrawn right after.
		if (surfaceChangeMode&&floorName.equals(DesCanvPickUtil.pickedF.getName())
				&&DesCanvPickUtil.pickedS.getID().intValue() ==
				surface.getID().intValue() &&
				!replacingSurfaceWithSameName) 
			clearFloorChangeMode();
		
		// The coordinate indicators are cleared only when they belong to the surface being
		// removed.
		if(coordIndicatorIsShown
				&&DesignRoomFloorPanel.selectedSurface.getID().intValue() ==
				surface.getID().intValue()){
			DesCanvPickUtil.clearCoordIndicators();
		}
		
		Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// A surface may be absent from either map; each one is checked on its own, and a missing
		// entry is skipped.
		if (tG != null) {
			surfaceMap.remove(surface.getID());
			List<BranchGroup> list = surfaceBGMap.get(floorName);
			BranchGroup bGToDetach = null;
			for (BranchGroup g : list) {
				if (g == tG.getParent()) {
					bGToDetach = g;
					break;
				}
			}
			if (bGToDetach != null) {
				list.remove(bGToDetach);
				bGToDetach.detach();
				bGToDetach = null;
			}
		}
		// Base geometry has its own maps and branches, so it is removed separately from the
		// surface itself.
		Map<Integer, TransformGroup> baseMap = surfaceBaseTGMap.get(floorName);
		tG = baseMap.get(surface.getID());
		if (tG != null) {
			baseMap.remove(surface.getID());
			List<BranchGroup> list = surfaceBaseBGMap.get(floorName);
			BranchGroup bGToDetach = null;
			for (BranchGroup g : list) {
				if (g == tG.getParent()) {
					bGToDetach = g;
					break;
				}
			}
			if (bGToDetach != null) {
				list.remove(bGToDetach);
				bGToDetach.detach();
				bGToDetach = null;
			}
		}
		// Cabinets are redrawn only when the caller asks, for example because surfaces under them
		// changed.
		if (redrawSpeakers) {
			redrawCabinets();
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});
	}

	public void redrawStages() {
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			Stage stage = (Stage) entry.getValue();
			String refAxisName = stage.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// Each stage is placed at its reference axis position on z = 0, rotated by the axis
			// angle.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			addStage(stage, refAxis.getAngleInRadians(), translate);
		}
		// Cabinets are redrawn after the stages.
		redrawCabinets();
	}

	public void redrawCabinets() {
		Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
			for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				// Reference points are reset before each cabinet is redrawn.
				Util.setReferencePoints(cabinet);
				addCabinet(cabinet);
			}
		}
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		// The selected cabinet is highlighted again after the redraw; empty names are passed when
		// nothing is selected.
		if (selectedCabinet != null)
			highlight(selectedCabinet.getName(), selectedCabinet.getGroupName());
		else
			highlight("", "");
	}

	@Override
	public void drawObjSurface(ObjSurface objS, double angle, Point3d translate,
			boolean redrawSpeakers) {
		// Stale object indicators are cleared before drawing unless an object is being edited.
		if(!objChangeMode&&objCoordIndicatorIsShown){
			DesCanvPickOUtil.clearOCoordIndicators();
		}
		// Surface types not listed here draw nothing.
		if (objS instanceof QuadObjSurface) {
			DesignCanvasObjUtil.drawQuadObj((QuadObjSurface) objS, angle, translate);
		} else if (objS instanceof TriObjSurface) {
			DesignCanvasObjUtil.drawTriObj((TriObjSurface) objS, angle, translate);
		} else if (objS instanceof ArcTriObjSurface) {
			DesignCanvasObjUtil.drawArcTriObj((ArcTriObjSurface) objS, angle, translate);
		} else if (objS instanceof ArcQuadObjSurface) {
			DesignCanvasObjUtil.drawArcQuadObj((ArcQuadObjSurface) objS, angle, translate);
		} else if (objS instanceof QuadBlockObjSurface) {
			DesignCanvasObjUtil.drawQuadBlockObj((QuadBlockObjSurface) objS, angle, translate);
		} else if (objS instanceof TriBlockObjSurface) {
			DesignCanvasObjUtil.drawTriBlockObj((TriBlockObjSurface) objS, angle, translate);
		} else if (objS instanceof PolygonObjSurface) {
			DesignCanvasObjUtil.drawPolygonObj((PolygonObjSurface) objS, angle, translate);
		}
	
		// control points are shown again for the picked object surface
		// unless it is being moved
		if (objChangeMode) {
			// Control points come back only for the picked surface, and not while it is being
			// dragged.
			if (!objMover.objMoving && DesCanvPickOUtil.pickedObj.getName().equals(objS.getObjName())
					&& DesCanvPickOUtil.pickedOS.getID().intValue() == objS.getID().intValue()) {
				DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(),
						DesCanvPickOUtil.pickedOS.getID().toString());
			}
		} else { 
			// Outside change mode, indicators for the selected object surface are restored only
			// when the Object window is current and none are shown yet.
			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")
					&& DesignRoomObjPanel.selectedSurface != null
					&& !objCoordIndicatorIsShown) {
				showObjCoordIndicators(DesignRoomObjPanel.selectedSurface);
			}			
		}

		if(redrawSpeakers)
			redrawCabinets();
		// Here the refresh runs directly on the calling thread, unlike the removal handlers, which
		// queue it.
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	}

	@Override
	public void removeObjSurface(ObjSurface objS, boolean redrawSpeakers) {
		String objName = objS.getObjName();
		// The same-name replacement flag keeps object change mode open while the picked surface is
		// swapped.
		if (objChangeMode && objName.equals(DesCanvPickOUtil.pickedObj.getName())
				&& DesCanvPickOUtil.pickedOS.getID().intValue() ==
				objS.getID().intValue()&&
				!replacingSurfaceWithSameName) 
			DesCanvPickOUtil.clearObjChangeMode();
		
		if(objCoordIndicatorIsShown
				&&DesignRoomObjPanel.selectedSurface.getID().intValue() ==
				objS.getID().intValue()){
			DesCanvPickOUtil.clearOCoordIndicators();
		}
		
		Map<Integer, TransformGroup> osMap = objSurfaceTGMap.get(objName);
		// The TransformGroup entry is dropped before its branch is found; tG is still held locally
		// for the lookup.
		TransformGroup tG = osMap.get(objS.getID());
		osMap.remove(objS.getID());
		List<BranchGroup> list = objSurfaceBGMap.get(objName);
		BranchGroup bGToDetach = null;
		for (BranchGroup g : list) {
			if (g == tG.getParent()) {
				bGToDetach = g;
				break;
			}
		}
		if (bGToDetach != null) {
			list.remove(bGToDetach);
			bGToDetach.detach();
			bGToDetach = null;
		}
		
		if (redrawSpeakers) {
			redrawCabinets();
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			}
		});

	}

    /**
     * This method draws a surface for any surface type with a
     *   given origin (= translate).
     *
     * @param surface
     * @param angle
     * @param translate    origin of the surface
     * @param redrawSpeakers    whether the cabinets are redrawn afterwards
     */
   @Override
   public void drawSurface(Surface surface, double angle, Point3d translate, boolean redrawSpeakers) {
      // Skipped in change mode, where control points are displayed instead of the origin cross.
      if(!surfaceChangeMode && coordIndicatorIsShown)        // a hack to clear the previous
         DesCanvPickUtil.clearCoordIndicators();             //     Origin Cross
    
      // Only the first matching branch runs, so a type must be tested before any type it extends.
      // A surface matching no branch draws nothing, but the steps below still run.
      if (surface instanceof ArcQuadSurface) {
         // Each type draws its surface and then its base, with the same angle and origin.
         DesignCanvasSurfaceUtil.drawArcQuadSurface((ArcQuadSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawArcQuadSurfaceBase((ArcQuadSurface) surface, angle, translate);
      }
      else if (surface instanceof CircleSurface) {
         DesignCanvasSurfaceUtil.drawCircleSurface((CircleSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawCircleSurfaceBase((CircleSurface) surface, angle, translate);
      }
      else if (surface instanceof ArcTriSurface) {
         DesignCanvasSurfaceUtil.drawArcTriSurface((ArcTriSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawArcTriSurfaceBase((ArcTriSurface) surface, angle, translate);
      }
      else if (surface instanceof QuadSurface) {
         DesignCanvasSurfaceUtil.drawQuadSurface((QuadSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawQuadSurfaceBase((QuadSurface) surface, angle, translate);
      }
      else if (surface instanceof TriSurface) {
         DesignCanvasSurfaceUtil.drawTriSurface((TriSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawTriSurfaceBase((TriSurface) surface, angle, translate);
      }
      else if (surface instanceof ExtrudeSurface) {
         DesignCanvasSurfaceUtil.drawExtrudeSurface((ExtrudeSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawExtrudeSurfaceBase((ExtrudeSurface) surface, angle, translate);
      }
      else if (surface instanceof RevolveSurface) {
         DesignCanvasSurfaceUtil.drawRevolveSurface((RevolveSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawRevolveSurfaceBase((RevolveSurface) surface, angle, translate);
      }

      if (surfaceChangeMode) {
         // Control points are shown only when no drag is in progress and this surface matches the
         // picked floor name and ID. The IDs are compared by int value, not by Integer reference.
         // Assumes pickedF and pickedS are set whenever surfaceChangeMode is true.
         if (!surfaceMover.surfaceMoving && DesCanvPickUtil.pickedF.getName().equals(surface.getFloorName())
                                         && DesCanvPickUtil.pickedS.getID().intValue() == surface.getID().intValue())
            DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(), 
                                              DesCanvPickUtil.pickedS.getID().toString());
      }
      else {
         // Coordinate indicators appear only in the "Floor" window (matched case-insensitively),
         // and only if none are shown yet, so they are never drawn twice.
         if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            if (DesignRoomFloorPanel.selectedSurface != null  &&  !coordIndicatorIsShown)
                  showCoordIndicators(DesignRoomFloorPanel.selectedSurface);
         }
      }
      // Cabinets are redrawn after the surface, and only when the caller asks.
      if (redrawSpeakers)
      {
          redrawCabinets();
      }

      // Runs on every call, even when no surface branch matched.
      MsgHandler.getHandler().getCrossSectionPanel().refresh();
   }

	/**
	 * Triangle and quad surfaces put each vertex sphere in its own group, so each can be detached
	 * on its own. Polygon surfaces put all spheres in oPvBG instead.
	 */

	// display the selected obj vertex (point Pv style)
	public void showObjCoordIndicators(ObjSurface aObjSurface) {

		// Draws nothing for a null surface or while either distance mode is on. The indicator
		// groups and the flag are then left as they were.
		if (aObjSurface != null && !DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode) {

			// The sphere size follows the view distance so markers stay a similar size on screen.
			// For example, a view distance of 100 gives a scale of 2.0, so the 0.25 radius becomes
			// 0.5 drawing units.
			double scaleFactor = DistUtil.getViewDistance() / 50.;

			// Branches are tested in this order. If one of these types extends another, only the
			// first matching branch runs.
			if (aObjSurface instanceof PolygonObjSurface) {

				PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				// The name must already be a key in objSurfaceTGMap, or the next lookup fails on a
				// null map. Only a missing surface group is tolerated, and then nothing is drawn.
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {
					
					// Each call replaces the static reference, so only the most recently built
					// group can be detached through it.
					oPvBG = new BranchGroup();
					// Java 3D only allows a live BranchGroup to be detached if this capability was
					// set before it went live. It must therefore come before the group is attached
					// to tG.
					oPvBG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					// Lets the children of the group be read after it is live, for example to find
					// spheres by name.
					oPvBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					List<Point3d> vertices = objSurface.getVertices();
					for (int i = 0; i < vertices.size(); i++) {
						// n vertices --> n spheres
						Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));

						TransformGroup vTG = new TransformGroup();
						// Capabilities cannot be added once the node is live, so they are set
						// before the group is attached.
						vTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						vTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

						// set transformation
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
						// Java 3D's setScale keeps the translation already set, so the sphere is
						// scaled about its own centre and its position is not scaled.
						translation.setScale(scaleFactor);    // scale the float-up sphere
						vTG.setTransform(translation);

						// set appearance
						Appearance app = null;
						// Index 0 is the Pv and gets its own colour. Index 1 also gets a distinct
						// colour, and every later vertex is grey.
						if (i == 0) {
							app = SimulationUtil.createAppearance(Colors.lightBlue);    // treat the first element as the Pv
						} else if (i == 1) {
							app = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
						} else {
							app = SimulationUtil.createAppearance(Colors.grey);
						}
						// Flag 1 asks the Sphere primitive to generate normals. The final radius
						// is 0.25 times scaleFactor.
						Sphere vShape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
						vTG.addChild(vShape);
						// Names run V0, V1, … in list order, so a sphere's name gives back its
						// vertex index.
						vShape.setName("V" + i);    // same prefix but different index

						// append to the branch group
						oPvBG.addChild(vTG);
					}

					// Attaching makes the spheres inherit tG's transform, so vertex positions act
					// as coordinates local to that surface. With an empty vertex list, an empty
					// group is still attached and the flag is still set.
					tG.addChild(oPvBG);

					// Reached only when tG exists, whether or not any vertices were drawn.
					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof ArcTriObjSurface) {

				// Three vertices, each in its own branch group (ov0BG, ov1BG, ov2BG). ov3BG is not
				// touched here and keeps whatever reference it held before.
				ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					// Vertices are converted to drawing units first, so the sphere positions match
					// the surface geometry drawn under tG.
					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					// Same capability rules as the polygon group. Detach must be allowed before
					// the group goes live.
					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					// Vertex colours are fixed per index across all triangle and quad branches: V0
					// red, V1 green, V2 blue, V3 a fourth colour.
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0TG.addChild(v0Shape);

					v0Shape.setName("V0");    // same prefix but different index

					// append to the branch group
					ov0BG.addChild(v0TG);
					// Each group is attached as soon as it is complete. Its capabilities and
					// children must all be in place before this call.
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					// Set only after all three groups are attached.
					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof TriObjSurface) {

				// Same three-sphere layout and colours as the arc-triangle branch. ov3BG is left
				// unchanged.
				TriObjSurface objSurface = (TriObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof TriBlockObjSurface) {

				// Same three-sphere layout as the other triangle branches.
				TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					objCoordIndicatorIsShown = true;
				}
			} else if (aObjSurface instanceof QuadBlockObjSurface) {

				// Four vertices, so ov3BG is rebuilt here as well as ov0BG to ov2BG.
				QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					// The fourth group follows the same capability and attach order as the first
					// three.
					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					// V3 uses the same colour values as index 1 in the polygon branch.
					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			} else if (aObjSurface instanceof QuadObjSurface) {

				// Same four-sphere layout and colours as the quad-block branch.
				QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof ArcQuadObjSurface) {

				// Same four-sphere layout and colours as the other quad branches.
				ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			}
		}
	}

    /**
     * Attaches small spheres to the selected surface's own TransformGroup, one per point that
     * defines the surface. The points are chosen by surface type and, for revolve and extrude
     * surfaces, by direction. Each sphere sits in its own BranchGroup held in a static field, so
     * it can be detached on its own. Only the fields for the points drawn in this call are
     * reassigned; the others keep what they held before.
     */
    public void showCoordIndicators(Surface aSurface) {
		// Nothing is drawn for a null surface or while either distance mode of DesignPanelDisplay
		// is on. In that case coordIndicatorIsShown and all the sphere fields keep their earlier
		// values.
		if (aSurface != null && !DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode) {
			// Sphere size tracks the camera distance so markers stay a similar size on screen. A
			// view distance of 50 gives factor 1 and a drawn radius of 0.25; a view distance of
			// 200 gives factor 4 and a radius of 1.0.
			double scaleFactor = DistUtil.getViewDistance() / 50.0;
			
			// Circle surfaces are marked at their first three control points, raised by the
			// audience height. The list must hold at least three points because these get() calls
			// are not guarded.
			if (aSurface instanceof CircleSurface) {
				CircleSurface surface = (CircleSurface) aSurface;
				double zOffset = 0;
				// Seating surfaces are raised by the seating height and all others by the standing
				// height, so the markers sit at audience height above the surface rather than on
				// it.
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// The floor name must already have an entry in surfaceTGMap, because its map is
				// used without a null check. Only a surface ID missing from that floor's map is
				// tolerated, through the tG check below.
				TransformGroup tG = surfaceMap.get(surface.getID());
				// A surface with no drawn group on its floor gets no markers, and the fields and
				// the flag stay as they were.
				if (tG != null) {
					// The cast expects Point3d entries. Points are converted to drawing units
					// first, and the offset is converted separately, so both terms of the sum are
					// in the same unit.
					Point3d v0 = Util.convertToDrawingUnit(surface.getControlPoints().get(0));
					Point3d v1 = Util.convertToDrawingUnit(surface.getControlPoints().get(1));
					Point3d v2 = Util.convertToDrawingUnit(surface.getControlPoints().get(2));
					// add z offset to the control points
					v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
					v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
					v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
					// convert to a precision of 2
					Util.twoPrecision(v0);
					// twoPrecision is called for its effect on the point and its return value is
					// not used, so it must keep rounding in place. It runs after the z offset, so
					// the rounded height already includes the audience height. Only the circle
					// branch rounds its points.
					Util.twoPrecision(v1);
					Util.twoPrecision(v2);
					
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					// Without ALLOW_DETACH, a BranchGroup cannot be removed once its parent is
					// live, so the marker could not be taken off the surface again.
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					// ALLOW_CHILDREN_READ lets the children of this group be read after it goes
					// live, for example to reach the named sphere under it.
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					// The two transform capabilities let the marker's transform be read and
					// replaced while the scene is live, so position or scale can change without
					// rebuilding the marker.
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					// A new Transform3D starts as identity, so only the translation and scale set
					// next take effect and no rotation is carried over.
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					// Transform3D.setScale changes only the scale part of the matrix and keeps the
					// translation set on the line above, so the sphere sits exactly on the point
					// and only its size follows the view distance. Every marker below uses the
					// same pairing.
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					// Radius 0.25 is in drawing units before scaling. Normals are generated so the
					// lit appearance can shade the sphere.
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					// The name is what tells this sphere apart from its siblings under the same
					// surface group. Within one call each point keeps a distinct name, here V0, V1
					// and V2.
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					// The TransformGroup sits under its own BranchGroup because only a BranchGroup
					// can be added to a live scene graph or detached from it. Each point therefore
					// gets BranchGroup, then TransformGroup, then Sphere.
					v0BG.addChild(v0TG);
					// As a child of the surface's group, the marker inherits that group's
					// transform. The spheres are appended in point order after the surface's
					// existing children.
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					// Set only after all three spheres of this branch are attached. An exception
					// earlier in the branch leaves the flag unchanged.
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof ArcTriSurface) {
				// Arc triangle vertices are drawn as given, with no audience offset and no
				// rounding, coloured red, green and blue for V0, V1 and V2.
				ArcTriSurface surface = (ArcTriSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule as for circles: the floor must be registered in surfaceTGMap
				// before a surface on it is selected.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// V0 to V2 come from their own getters, so unlike the list-based branches
					// there is no length rule and all three spheres are built whenever tG exists.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof TriSurface) {
				// Same layout and colours as the arc triangle: three vertices, no audience offset,
				// no rounding. ArcTriSurface is tested first, so if one type ever extends the
				// other, arc triangles still take the arc branch.
				TriSurface surface = (TriSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// All three vertices are always drawn. Only v0BG, v1BG and v2BG are reassigned
					// by this branch.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof RevolveSurface) {
				// Revolve surfaces mark edge points chosen by revolve direction, then their
				// control points. Every point is raised by the seating or standing height.
				RevolveSurface surface = (RevolveSurface) aSurface;
				double zOffset = 0;
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				// Once tG is found, the direction block runs first and the control-point step
				// after it, so the control-point spheres are always the last ones appended.
				if (tG != null) {
					// Direction 2 marks both the left and the right edge points; the curve lists
					// are not read.
					if (surface.getRevolveDirection() == SurfaceDirection.BOTH) {
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d lv0 = null, lv1 = null, lv2 = null, lv3 = null,
									lv4 = null, lv5 = null;
						// The get() calls run in index order. If the list is shorter than six,
						// get() throws at the first missing index and the catch leaves that point
						// and every later one null. Entries after the sixth are never read, and a
						// list or getter that fails at once leaves all six null.
						try {
							lv0 = Util.convertToDrawingUnit(leftPoints.get(0));
							lv0.setZ(lv0.getZ() + Util.convertToDrawingUnit(zOffset));
							lv1 = Util.convertToDrawingUnit(leftPoints.get(1));
							lv1.setZ(lv1.getZ() + Util.convertToDrawingUnit(zOffset));
							lv2 = Util.convertToDrawingUnit(leftPoints.get(2));
							lv2.setZ(lv2.getZ() + Util.convertToDrawingUnit(zOffset));
							lv3 = Util.convertToDrawingUnit(leftPoints.get(3));
							lv3.setZ(lv3.getZ() + Util.convertToDrawingUnit(zOffset));
							lv4 = Util.convertToDrawingUnit(leftPoints.get(4));
							lv4.setZ(lv4.getZ() + Util.convertToDrawingUnit(zOffset));
							lv5 = Util.convertToDrawingUnit(leftPoints.get(5));
							lv5.setZ(lv5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// LV0 and LV1 are built without a null check, so the left list must hold
						// at least two points.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv0TG = new TransformGroup();
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						// Each marker gets a fresh Transform3D, so changing the shared variable
						// below never alters a transform already handed to an earlier group.
						translation.setTranslation(new Vector3d(lv0.getX(), lv0.getY(), lv0.getZ()));
						translation.setScale(scaleFactor);
						lv0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						lv0TG.addChild(v0Shape);
						lv0BG.addChild(lv0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv1TG = new TransformGroup();
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv1.getX(), lv1.getY(), lv1.getZ()));
						translation.setScale(scaleFactor);
						lv1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						lv1TG.addChild(v1Shape);
						lv1BG.addChild(lv1TG);
						tG.addChild(lv1BG);
						
						// The nesting follows the fill order of the try block: once an index is
						// null, every later one is too. A missing third point therefore stops LV2
						// to LV5 together.
						if (lv2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup lv2TG = new TransformGroup();
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(lv2.getX(), lv2.getY(), lv2.getZ()));
							translation.setScale(scaleFactor);
							lv2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							lv2TG.addChild(v2Shape);
							lv2BG.addChild(lv2TG);
							tG.addChild(lv2BG);
							
							if (lv3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup lv3TG = new TransformGroup();
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(lv3.getX(), lv3.getY(), lv3.getZ()));
								translation.setScale(scaleFactor);
								lv3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								lv3TG.addChild(v3Shape);
								lv3BG.addChild(lv3TG);
								tG.addChild(lv3BG);
								
								if (lv4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup lv4TG = new TransformGroup();
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(lv4.getX(), lv4.getY(), lv4.getZ()));
									translation.setScale(scaleFactor);
									lv4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									lv4TG.addChild(v4Shape);
									lv4BG.addChild(lv4TG);
									tG.addChild(lv4BG);
									
									if (lv5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup lv5TG = new TransformGroup();
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(lv5.getX(), lv5.getY(), lv5.getZ()));
										translation.setScale(scaleFactor);
										lv5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										lv5TG.addChild(v5Shape);
										lv5BG.addChild(lv5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
						
						
						// The right edge gets its own six-slot read, independent of how many left
						// points there were.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						// Same rule as the left edge: a short right list leaves the tail null.
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// RV0 and RV1 are built unconditionally, so the right list also needs at
						// least two points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						// v0Shape and v1Shape are reused from the left-edge spheres and now refer
						// to the new right-edge spheres. The left spheres stay in the scene
						// through lv0BG and lv1BG.
						v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						// Right points 2 to 5 follow the same stop-at-the-first-null rule as the
						// left edge.
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					} else if (surface.getRevolveDirection() == SurfaceDirection.LEFT) {
						// Direction 1 marks the curve points, the curve control points and the
						// left edge; the right edge is not read.
						List<Point3d> curvePts = surface.getCurvePoints();
						Point3d c0 = null, c1 = null, c2 = null, c3 = null,
									c4 = null, c5 = null;
						// Curve points fill c0 to c5 under the same rule: a short list leaves the
						// tail null.
						try {
							c0 = Util.convertToDrawingUnit(curvePts.get(0));
							c0.setZ(c0.getZ() + Util.convertToDrawingUnit(zOffset));
							c1 = Util.convertToDrawingUnit(curvePts.get(1));
							c1.setZ(c1.getZ() + Util.convertToDrawingUnit(zOffset));
							c2 = Util.convertToDrawingUnit(curvePts.get(2));
							c2.setZ(c2.getZ() + Util.convertToDrawingUnit(zOffset));
							c3 = Util.convertToDrawingUnit(curvePts.get(3));
							c3.setZ(c3.getZ() + Util.convertToDrawingUnit(zOffset));
							c4 = Util.convertToDrawingUnit(curvePts.get(4));
							c4.setZ(c4.getZ() + Util.convertToDrawingUnit(zOffset));
							c5 = Util.convertToDrawingUnit(curvePts.get(5));
							c5.setZ(c5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						Point3d rc0 = null, rc1 = null, rc2 = null, rc3 = null,
									rc4 = null, rc5 = null;
						// The getter is called inside the try, so a getter that throws leaves all
						// six curve-control points null, just as a list that is empty at index 0
						// would.
						try {
							List<Point3d> p1s = surface.getCurveCtrlPoints();
							rc0 = Util.convertToDrawingUnit(p1s.get(0));
							rc0.setZ(rc0.getZ() + Util.convertToDrawingUnit(zOffset));
							rc1 = Util.convertToDrawingUnit(p1s.get(1));
							rc1.setZ(rc1.getZ() + Util.convertToDrawingUnit(zOffset));
							rc2 = Util.convertToDrawingUnit(p1s.get(2));
							rc2.setZ(rc2.getZ() + Util.convertToDrawingUnit(zOffset));
							rc3 = Util.convertToDrawingUnit(p1s.get(3));
							rc3.setZ(rc3.getZ() + Util.convertToDrawingUnit(zOffset));
							rc4 = Util.convertToDrawingUnit(p1s.get(4));
							rc4.setZ(rc4.getZ() + Util.convertToDrawingUnit(zOffset));
							rc5 = Util.convertToDrawingUnit(p1s.get(5));
							rc5.setZ(rc5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// Left points reuse the v names here, so in this branch v0 to v5 are
						// left-edge points, not control points.
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(leftPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(leftPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(leftPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(leftPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(leftPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(leftPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// LV0, LV1, C0, C1, RC0 and RC1 are all built without checks, so the
						// curve, curve-control and left lists each need at least two points.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						v0TG.addChild(v0Shape);
						lv0BG.addChild(v0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						v1TG.addChild(v1Shape);
						lv1BG.addChild(v1TG);
						tG.addChild(lv1BG);
						
						// Curve points are grey like the edge points and are told apart only by
						// their C names.
						c0BG = new BranchGroup();
						c0BG.setCapability(BranchGroup.ALLOW_DETACH);
						c0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c0TG = new TransformGroup();
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c0.getX(), c0.getY(), c0.getZ()));
						translation.setScale(scaleFactor);
						c0TG.setTransform(translation);
						Sphere c0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c0Shape.setName("C0");
						c0TG.addChild(c0Shape);
						c0BG.addChild(c0TG);
						tG.addChild(c0BG);
                        
						c1BG = new BranchGroup();
						c1BG.setCapability(BranchGroup.ALLOW_DETACH);
						c1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c1TG = new TransformGroup();
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c1.getX(), c1.getY(), c1.getZ()));
						translation.setScale(scaleFactor);
						c1TG.setTransform(translation);
						Sphere c1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c1Shape.setName("C1");
						c1TG.addChild(c1Shape);
						c1BG.addChild(c1TG);
						tG.addChild(c1BG);
						
						// Curve control points are red, the only coloured markers in the direction
						// blocks, which sets them apart from the grey curve and edge points.
						rc0BG = new BranchGroup();
						rc0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc0TG = new TransformGroup();
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc0.getX(), rc0.getY(), rc0.getZ()));
						translation.setScale(scaleFactor);
						rc0TG.setTransform(translation);
						Sphere rc0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc0Shape.setName("RC0");
						rc0TG.addChild(rc0Shape);
						rc0BG.addChild(rc0TG);
						
						rc1BG = new BranchGroup();
						rc1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc1TG = new TransformGroup();
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc1.getX(), rc1.getY(), rc1.getZ()));
						translation.setScale(scaleFactor);
						rc1TG.setTransform(translation);
						Sphere rc1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc1Shape.setName("RC1");
						rc1TG.addChild(rc1Shape);
						rc1BG.addChild(rc1TG);
						
						
						// For indices 2 to 5, the left point alone decides whether that index's
						// curve, curve-control and left spheres are built. The three lists are
						// therefore expected to have the same length.
						if (v2 != null) {
							c2BG = new BranchGroup();
							c2BG.setCapability(BranchGroup.ALLOW_DETACH);
							c2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup c2TG = new TransformGroup();
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(c2.getX(), c2.getY(), c2.getZ()));
							translation.setScale(scaleFactor);
							c2TG.setTransform(translation);
							Sphere c2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							c2Shape.setName("C2");
							c2TG.addChild(c2Shape);
							c2BG.addChild(c2TG);
							tG.addChild(c2BG);
							
							rc2BG = new BranchGroup();
							rc2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup rc2TG = new TransformGroup();
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(rc2.getX(), rc2.getY(), rc2.getZ()));
							translation.setScale(scaleFactor);
							rc2TG.setTransform(translation);
							Sphere rc2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
							rc2Shape.setName("RC2");
							rc2TG.addChild(rc2Shape);
							rc2BG.addChild(rc2TG);
							
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							v2TG.addChild(v2Shape);
							lv2BG.addChild(v2TG);
							tG.addChild(lv2BG);
							
							if (v3 != null) {
								c3BG = new BranchGroup();
								c3BG.setCapability(BranchGroup.ALLOW_DETACH);
								c3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup c3TG = new TransformGroup();
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(c3.getX(), c3.getY(), c3.getZ()));
								translation.setScale(scaleFactor);
								c3TG.setTransform(translation);
								Sphere c3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								c3Shape.setName("C3");
								c3TG.addChild(c3Shape);
								c3BG.addChild(c3TG);
								tG.addChild(c3BG);
								
								rc3BG = new BranchGroup();
								rc3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rc3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup rc3TG = new TransformGroup();
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(rc3.getX(), rc3.getY(), rc3.getZ()));
								translation.setScale(scaleFactor);
								rc3TG.setTransform(translation);
								Sphere rc3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
								rc3Shape.setName("RC3");
								rc3TG.addChild(rc3Shape);
								rc3BG.addChild(rc3TG);
								
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								v3TG.addChild(v3Shape);
								lv3BG.addChild(v3TG);
								tG.addChild(lv3BG);
								
								if (v4 != null) {
									c4BG = new BranchGroup();
									c4BG.setCapability(BranchGroup.ALLOW_DETACH);
									c4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup c4TG = new TransformGroup();
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(c4.getX(), c4.getY(), c4.getZ()));
									translation.setScale(scaleFactor);
									c4TG.setTransform(translation);
									Sphere c4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									c4Shape.setName("C4");
									c4TG.addChild(c4Shape);
									c4BG.addChild(c4TG);
									tG.addChild(c4BG);
									
									rc4BG = new BranchGroup();
									rc4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rc4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup rc4TG = new TransformGroup();
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(rc4.getX(), rc4.getY(), rc4.getZ()));
									translation.setScale(scaleFactor);
									rc4TG.setTransform(translation);
									Sphere rc4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
									rc4Shape.setName("RC4");
									rc4TG.addChild(rc4Shape);
									rc4BG.addChild(rc4TG);
									
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									v4TG.addChild(v4Shape);
									lv4BG.addChild(v4TG);
									tG.addChild(lv4BG);
									
									if (v5 != null) {
										c5BG = new BranchGroup();
										c5BG.setCapability(BranchGroup.ALLOW_DETACH);
										c5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup c5TG = new TransformGroup();
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(c5.getX(), c5.getY(), c5.getZ()));
										translation.setScale(scaleFactor);
										c5TG.setTransform(translation);
										Sphere c5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										c5Shape.setName("C5");
										c5TG.addChild(c5Shape);
										c5BG.addChild(c5TG);
										tG.addChild(c5BG);
										
										rc5BG = new BranchGroup();
										rc5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rc5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup rc5TG = new TransformGroup();
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(rc5.getX(), rc5.getY(), rc5.getZ()));
										translation.setScale(scaleFactor);
										rc5TG.setTransform(translation);
										Sphere rc5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
										rc5Shape.setName("RC5");
										rc5TG.addChild(rc5Shape);
										rc5BG.addChild(rc5TG);
										
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										v5TG.addChild(v5Shape);
										lv5BG.addChild(v5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
					} else if (surface.getRevolveDirection() == SurfaceDirection.RIGHT) {
						// Direction 0 mirrors direction 1 with the right edge in place of the
						// left, and the sphere names switch from LV to RV.
						List<Point3d> curvePts = surface.getCurvePoints();
						Point3d c0 = null, c1 = null, c2 = null, c3 = null,
									c4 = null, c5 = null;
						// Same six-slot read as in direction 1; the curve and right lists are
						// expected to have matching lengths.
						try {
							c0 = Util.convertToDrawingUnit(curvePts.get(0));
							c0.setZ(c0.getZ() + Util.convertToDrawingUnit(zOffset));
							c1 = Util.convertToDrawingUnit(curvePts.get(1));
							c1.setZ(c1.getZ() + Util.convertToDrawingUnit(zOffset));
							c2 = Util.convertToDrawingUnit(curvePts.get(2));
							c2.setZ(c2.getZ() + Util.convertToDrawingUnit(zOffset));
							c3 = Util.convertToDrawingUnit(curvePts.get(3));
							c3.setZ(c3.getZ() + Util.convertToDrawingUnit(zOffset));
							c4 = Util.convertToDrawingUnit(curvePts.get(4));
							c4.setZ(c4.getZ() + Util.convertToDrawingUnit(zOffset));
							c5 = Util.convertToDrawingUnit(curvePts.get(5));
							c5.setZ(c5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						Point3d rc0 = null, rc1 = null, rc2 = null, rc3 = null,
									rc4 = null, rc5 = null;
						try {
							List<Point3d> p1s = surface.getCurveCtrlPoints();
							rc0 = Util.convertToDrawingUnit(p1s.get(0));
							rc0.setZ(rc0.getZ() + Util.convertToDrawingUnit(zOffset));
							rc1 = Util.convertToDrawingUnit(p1s.get(1));
							rc1.setZ(rc1.getZ() + Util.convertToDrawingUnit(zOffset));
							rc2 = Util.convertToDrawingUnit(p1s.get(2));
							rc2.setZ(rc2.getZ() + Util.convertToDrawingUnit(zOffset));
							rc3 = Util.convertToDrawingUnit(p1s.get(3));
							rc3.setZ(rc3.getZ() + Util.convertToDrawingUnit(zOffset));
							rc4 = Util.convertToDrawingUnit(p1s.get(4));
							rc4.setZ(rc4.getZ() + Util.convertToDrawingUnit(zOffset));
							rc5 = Util.convertToDrawingUnit(p1s.get(5));
							rc5.setZ(rc5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						
						// In this branch v0 to v5 are right-edge points.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						
						// RV0, RV1, C0, C1, RC0 and RC1 are built unconditionally, so each of the
						// three lists needs at least two points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						c0BG = new BranchGroup();
						c0BG.setCapability(BranchGroup.ALLOW_DETACH);
						c0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c0TG = new TransformGroup();
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c0.getX(), c0.getY(), c0.getZ()));
						translation.setScale(scaleFactor);
						c0TG.setTransform(translation);
						Sphere c0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c0Shape.setName("C0");
						c0TG.addChild(c0Shape);
						c0BG.addChild(c0TG);
						tG.addChild(c0BG);
                        
						c1BG = new BranchGroup();
						c1BG.setCapability(BranchGroup.ALLOW_DETACH);
						c1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c1TG = new TransformGroup();
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c1.getX(), c1.getY(), c1.getZ()));
						translation.setScale(scaleFactor);
						c1TG.setTransform(translation);
						Sphere c1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c1Shape.setName("C1");
						c1TG.addChild(c1Shape);
						c1BG.addChild(c1TG);
						tG.addChild(c1BG);
						
						rc0BG = new BranchGroup();
						rc0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc0TG = new TransformGroup();
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc0.getX(), rc0.getY(), rc0.getZ()));
						translation.setScale(scaleFactor);
						rc0TG.setTransform(translation);
						Sphere rc0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc0Shape.setName("RC0");
						rc0TG.addChild(rc0Shape);
						rc0BG.addChild(rc0TG);
						
						rc1BG = new BranchGroup();
						rc1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc1TG = new TransformGroup();
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc1.getX(), rc1.getY(), rc1.getZ()));
						translation.setScale(scaleFactor);
						rc1TG.setTransform(translation);
						Sphere rc1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc1Shape.setName("RC1");
						rc1TG.addChild(rc1Shape);
						rc1BG.addChild(rc1TG);
						
						// As in direction 1, the edge point at each index decides whether that
						// index is drawn for all three lists; here it is the right point.
						if (v2 != null) {
							c2BG = new BranchGroup();
							c2BG.setCapability(BranchGroup.ALLOW_DETACH);
							c2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup c2TG = new TransformGroup();
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(c2.getX(), c2.getY(), c2.getZ()));
							translation.setScale(scaleFactor);
							c2TG.setTransform(translation);
							Sphere c2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							c2Shape.setName("C2");
							c2TG.addChild(c2Shape);
							c2BG.addChild(c2TG);
							tG.addChild(c2BG);
							
							rc2BG = new BranchGroup();
							rc2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup rc2TG = new TransformGroup();
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(rc2.getX(), rc2.getY(), rc2.getZ()));
							translation.setScale(scaleFactor);
							rc2TG.setTransform(translation);
							Sphere rc2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
							rc2Shape.setName("RC2");
							rc2TG.addChild(rc2Shape);
							rc2BG.addChild(rc2TG);
							
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								c3BG = new BranchGroup();
								c3BG.setCapability(BranchGroup.ALLOW_DETACH);
								c3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup c3TG = new TransformGroup();
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(c3.getX(), c3.getY(), c3.getZ()));
								translation.setScale(scaleFactor);
								c3TG.setTransform(translation);
								Sphere c3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								c3Shape.setName("C3");
								c3TG.addChild(c3Shape);
								c3BG.addChild(c3TG);
								tG.addChild(c3BG);
								
								rc3BG = new BranchGroup();
								rc3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rc3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup rc3TG = new TransformGroup();
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(rc3.getX(), rc3.getY(), rc3.getZ()));
								translation.setScale(scaleFactor);
								rc3TG.setTransform(translation);
								Sphere rc3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
								rc3Shape.setName("RC3");
								rc3TG.addChild(rc3Shape);
								rc3BG.addChild(rc3TG);
								
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									c4BG = new BranchGroup();
									c4BG.setCapability(BranchGroup.ALLOW_DETACH);
									c4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup c4TG = new TransformGroup();
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(c4.getX(), c4.getY(), c4.getZ()));
									translation.setScale(scaleFactor);
									c4TG.setTransform(translation);
									Sphere c4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									c4Shape.setName("C4");
									c4TG.addChild(c4Shape);
									c4BG.addChild(c4TG);
									tG.addChild(c4BG);
									
									rc4BG = new BranchGroup();
									rc4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rc4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup rc4TG = new TransformGroup();
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(rc4.getX(), rc4.getY(), rc4.getZ()));
									translation.setScale(scaleFactor);
									rc4TG.setTransform(translation);
									Sphere rc4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
									rc4Shape.setName("RC4");
									rc4TG.addChild(rc4Shape);
									rc4BG.addChild(rc4TG);
									
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										c5BG = new BranchGroup();
										c5BG.setCapability(BranchGroup.ALLOW_DETACH);
										c5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup c5TG = new TransformGroup();
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(c5.getX(), c5.getY(), c5.getZ()));
										translation.setScale(scaleFactor);
										c5TG.setTransform(translation);
										Sphere c5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										c5Shape.setName("C5");
										c5TG.addChild(c5Shape);
										c5BG.addChild(c5TG);
										tG.addChild(c5BG);
										
										rc5BG = new BranchGroup();
										rc5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rc5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup rc5TG = new TransformGroup();
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(rc5.getX(), rc5.getY(), rc5.getZ()));
										translation.setScale(scaleFactor);
										rc5TG.setTransform(translation);
										Sphere rc5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
										rc5Shape.setName("RC5");
										rc5TG.addChild(rc5Shape);
										rc5BG.addChild(rc5TG);
										
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					}
					
					// Control points are marked for every revolve direction. Direction values
					// other than 0, 1 and 2 reach this step with no edge or curve markers at all.
					List<Point3d> ctrlPointList = surface.getControlPoints();
					Point3d v0 = null, v1 = null, v2 = null, v3 = null,
								v4 = null, v5 = null;
					// The v names are declared again because the earlier ones were scoped to the
					// direction blocks; from here on they hold control points.
					try {
						v0 = Util.convertToDrawingUnit(ctrlPointList.get(0));
						v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
						v1 = Util.convertToDrawingUnit(ctrlPointList.get(1));
						v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
						v2 = Util.convertToDrawingUnit(ctrlPointList.get(2));
						v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
						v3 = Util.convertToDrawingUnit(ctrlPointList.get(3));
						v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
						v4 = Util.convertToDrawingUnit(ctrlPointList.get(4));
						v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
						v5 = Util.convertToDrawingUnit(ctrlPointList.get(5));
						v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
					} catch(Exception e) {
						// fewer points: the remaining ones stay null
					}
					// v0BG and v1BG are reassigned on every pass through this step; v2BG to v5BG
					// only up to the last control point present.
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					// Each control point gets its own colour while edge and curve points are grey,
					// so control points can be told apart by colour as well as by their CV names.
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					v0Shape.setName("CV0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v1Shape.setName("CV1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
					
					// The guards stop at the first missing control point. At least two control
					// points are required, for CV0 and CV1.
					if (v2 != null) {
						v2BG = new BranchGroup();
						v2BG.setCapability(BranchGroup.ALLOW_DETACH);
						v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v2TG = new TransformGroup();
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
						translation.setScale(scaleFactor);
						v2TG.setTransform(translation);
						Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
						v2Shape.setName("CV2");
						v2TG.addChild(v2Shape);
						v2BG.addChild(v2TG);
						tG.addChild(v2BG);
						
						if (v3 != null) {
							v3BG = new BranchGroup();
							v3BG.setCapability(BranchGroup.ALLOW_DETACH);
							v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v3TG = new TransformGroup();
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
							translation.setScale(scaleFactor);
							v3TG.setTransform(translation);
							Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
							v3Shape.setName("CV3");
							v3TG.addChild(v3Shape);
							v3BG.addChild(v3TG);
							tG.addChild(v3BG);
							
							if (v4 != null) {
								v4BG = new BranchGroup();
								v4BG.setCapability(BranchGroup.ALLOW_DETACH);
								v4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v4TG = new TransformGroup();
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
								translation.setScale(scaleFactor);
								v4TG.setTransform(translation);
								Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.orange));
								v4Shape.setName("CV4");
								v4TG.addChild(v4Shape);
								v4BG.addChild(v4TG);
								tG.addChild(v4BG);
								
								if (v5 != null) {
									v5BG = new BranchGroup();
									v5BG.setCapability(BranchGroup.ALLOW_DETACH);
									v5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v5TG = new TransformGroup();
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
									translation.setScale(scaleFactor);
									v5TG.setTransform(translation);
									Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(0, 0.7f, 0.7f)));
									v5Shape.setName("CV5");
									v5TG.addChild(v5Shape);
									v5BG.addChild(v5TG);
									tG.addChild(v5BG);
								}
							}
						}
					}
					
					// Set for every direction value once tG exists, after the control-point
					// markers are attached.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof ExtrudeSurface) {
				// Extrude surfaces follow the revolve layout without curve points: edge points by
				// extrude direction, then control points, all raised by the audience height.
				ExtrudeSurface surface = (ExtrudeSurface) aSurface;
				double zOffset = 0;
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule: the floor must already be registered in surfaceTGMap.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// Direction 2 marks both edges, left as LV0 to LV5 and right as RV0 to RV5.
					if (surface.getExtrudeDirection() == SurfaceDirection.BOTH) {
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d lv0 = null, lv1 = null, lv2 = null, lv3 = null,
									lv4 = null, lv5 = null;
						// A left list shorter than six leaves the tail null; one shorter than two
						// fails at the unguarded LV1 marker below.
						try {
							lv0 = Util.convertToDrawingUnit(leftPoints.get(0));
							lv0.setZ(lv0.getZ() + Util.convertToDrawingUnit(zOffset));
							lv1 = Util.convertToDrawingUnit(leftPoints.get(1));
							lv1.setZ(lv1.getZ() + Util.convertToDrawingUnit(zOffset));
							lv2 = Util.convertToDrawingUnit(leftPoints.get(2));
							lv2.setZ(lv2.getZ() + Util.convertToDrawingUnit(zOffset));
							lv3 = Util.convertToDrawingUnit(leftPoints.get(3));
							lv3.setZ(lv3.getZ() + Util.convertToDrawingUnit(zOffset));
							lv4 = Util.convertToDrawingUnit(leftPoints.get(4));
							lv4.setZ(lv4.getZ() + Util.convertToDrawingUnit(zOffset));
							lv5 = Util.convertToDrawingUnit(leftPoints.get(5));
							lv5.setZ(lv5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// At least two left points are required, for LV0 and LV1.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv0TG = new TransformGroup();
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv0.getX(), lv0.getY(), lv0.getZ()));
						translation.setScale(scaleFactor);
						lv0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						lv0TG.addChild(v0Shape);
						lv0BG.addChild(lv0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv1TG = new TransformGroup();
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv1.getX(), lv1.getY(), lv1.getZ()));
						translation.setScale(scaleFactor);
						lv1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						lv1TG.addChild(v1Shape);
						lv1BG.addChild(lv1TG);
						tG.addChild(lv1BG);
						
						// Stops at the first missing left point, matching the fill order of the
						// try block.
						if (lv2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup lv2TG = new TransformGroup();
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(lv2.getX(), lv2.getY(), lv2.getZ()));
							translation.setScale(scaleFactor);
							lv2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							lv2TG.addChild(v2Shape);
							lv2BG.addChild(lv2TG);
							tG.addChild(lv2BG);
							
							if (lv3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup lv3TG = new TransformGroup();
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(lv3.getX(), lv3.getY(), lv3.getZ()));
								translation.setScale(scaleFactor);
								lv3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								lv3TG.addChild(v3Shape);
								lv3BG.addChild(lv3TG);
								tG.addChild(lv3BG);
								
								if (lv4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup lv4TG = new TransformGroup();
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(lv4.getX(), lv4.getY(), lv4.getZ()));
									translation.setScale(scaleFactor);
									lv4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									lv4TG.addChild(v4Shape);
									lv4BG.addChild(lv4TG);
									tG.addChild(lv4BG);
									
									if (lv5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup lv5TG = new TransformGroup();
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(lv5.getX(), lv5.getY(), lv5.getZ()));
										translation.setScale(scaleFactor);
										lv5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										lv5TG.addChild(v5Shape);
										lv5BG.addChild(lv5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
						
						
						// Right points are read separately, so the two edges may have different
						// lengths.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// RV0 and RV1 are built without checks, so the right list also needs two
						// points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					} else if (surface.getExtrudeDirection() == SurfaceDirection.LEFT) {
						// Direction 1 marks only the left edge, held in the v names and stored in
						// the lv fields.
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(leftPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(leftPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(leftPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(leftPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(leftPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(leftPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						v0TG.addChild(v0Shape);
						lv0BG.addChild(v0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						v1TG.addChild(v1Shape);
						lv1BG.addChild(v1TG);
						tG.addChild(lv1BG);
						
						// Left points 2 to 5 stop at the first missing one.
						if (v2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							v2TG.addChild(v2Shape);
							lv2BG.addChild(v2TG);
							tG.addChild(lv2BG);
							
							if (v3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								v3TG.addChild(v3Shape);
								lv3BG.addChild(v3TG);
								tG.addChild(lv3BG);
								
								if (v4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									v4TG.addChild(v4Shape);
									lv4BG.addChild(v4TG);
									tG.addChild(lv4BG);
									
									if (v5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										v5TG.addChild(v5Shape);
										lv5BG.addChild(v5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
					} else if (surface.getExtrudeDirection() == SurfaceDirection.RIGHT) {
						// Direction 0 marks only the right edge, held in the v names and stored in
						// the rv fields.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						// Right points 2 to 5 stop at the first missing one.
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					}
					
					// Control points are marked for every extrude direction, including values
					// other than 0, 1 and 2, which get no edge markers.
					List<Point3d> ctrlPointList = surface.getControlPoints();
					Point3d v0 = null, v1 = null, v2 = null, v3 = null,
								v4 = null, v5 = null;
					try {
						v0 = Util.convertToDrawingUnit(ctrlPointList.get(0));
						v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
						v1 = Util.convertToDrawingUnit(ctrlPointList.get(1));
						v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
						v2 = Util.convertToDrawingUnit(ctrlPointList.get(2));
						v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
						v3 = Util.convertToDrawingUnit(ctrlPointList.get(3));
						v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
						v4 = Util.convertToDrawingUnit(ctrlPointList.get(4));
						v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
						v5 = Util.convertToDrawingUnit(ctrlPointList.get(5));
						v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
					} catch(Exception e) {
						// fewer points: the remaining ones stay null
					}
					// Same colours and CV names as the revolve branch, so both surface types look
					// alike when selected.
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					v0Shape.setName("CV0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v1Shape.setName("CV1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
					
					if (v2 != null) {
						v2BG = new BranchGroup();
						v2BG.setCapability(BranchGroup.ALLOW_DETACH);
						v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v2TG = new TransformGroup();
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
						translation.setScale(scaleFactor);
						v2TG.setTransform(translation);
						Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
						v2Shape.setName("CV2");
						v2TG.addChild(v2Shape);
						v2BG.addChild(v2TG);
						tG.addChild(v2BG);
						
						if (v3 != null) {
							v3BG = new BranchGroup();
							v3BG.setCapability(BranchGroup.ALLOW_DETACH);
							v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v3TG = new TransformGroup();
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
							translation.setScale(scaleFactor);
							v3TG.setTransform(translation);
							Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
							v3Shape.setName("CV3");
							v3TG.addChild(v3Shape);
							v3BG.addChild(v3TG);
							tG.addChild(v3BG);
							
							if (v4 != null) {
								v4BG = new BranchGroup();
								v4BG.setCapability(BranchGroup.ALLOW_DETACH);
								v4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v4TG = new TransformGroup();
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
								translation.setScale(scaleFactor);
								v4TG.setTransform(translation);
								Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.orange));
								v4Shape.setName("CV4");
								v4TG.addChild(v4Shape);
								v4BG.addChild(v4TG);
								tG.addChild(v4BG);
								
								if (v5 != null) {
									v5BG = new BranchGroup();
									v5BG.setCapability(BranchGroup.ALLOW_DETACH);
									v5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v5TG = new TransformGroup();
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
									translation.setScale(scaleFactor);
									v5TG.setTransform(translation);
									Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(0, 0.7f, 0.7f)));
									v5Shape.setName("CV5");
									v5TG.addChild(v5Shape);
									v5BG.addChild(v5TG);
									tG.addChild(v5BG);
								}
							}
						}
					}
					
					// Set once tG exists and the control-point markers are attached, whatever the
					// extrude direction.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof QuadSurface) {
				// Quad surfaces draw their four vertices as given, with no audience offset and no
				// rounding.
				QuadSurface surface = (QuadSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// All four vertices come from getters and are always drawn when tG exists.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
                    
					// The fourth vertex uses v3BG, the same field that CV3 of a revolve or extrude
					// surface uses.
					v3BG = new BranchGroup();
					v3BG.setCapability(BranchGroup.ALLOW_DETACH);
					v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
					translation.setScale(scaleFactor);
					v3TG.setTransform(translation);
					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);
					v3BG.addChild(v3TG);
					tG.addChild(v3BG);
					
					// Set only after all four vertex spheres are attached.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof ArcQuadSurface) {
				// Arc quad surfaces are marked exactly like plain quads: four vertices, the same
				// colours and names, no offset.
				ArcQuadSurface surface = (ArcQuadSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule: the floor must already be registered in surfaceTGMap.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
                    
					v3BG = new BranchGroup();
					v3BG.setCapability(BranchGroup.ALLOW_DETACH);
					v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
					translation.setScale(scaleFactor);
					v3TG.setTransform(translation);
					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);
					v3BG.addChild(v3TG);
					tG.addChild(v3BG);
					
					// Set only after all four vertex spheres are attached; other surface types
					// fall through without drawing or changing the flag.
					coordIndicatorIsShown = true;
				}
			}
		}
	}

    public void highlightSurface(Surface aSurface) {
	
    	// Old indicators are always cleared first, so at most one surface is shown. A null surface
    	// also leaves change mode.
    	DesCanvPickUtil.clearCoordIndicators();
	
	if(aSurface == null) {
		
	    clearFloorChangeMode();
	    
	} else {
		
	    showCoordIndicators(aSurface);
	}
    }

    public void highlightObjSurface(ObjSurface aObjSurface) {
    	
    	// Old indicators are always cleared first. A null object surface also leaves object change
    	// mode.
    	DesCanvPickOUtil.clearOCoordIndicators();
    	
    	if(aObjSurface == null) {
    		
    	    DesCanvPickOUtil.clearObjChangeMode();
    	    
    	} else {
    		
    	    showObjCoordIndicators(aObjSurface);
    	}
     }

    @Override
    public void removeRefAxis(RefAxis refAxis) {
	
	// Rule: the name must have been added through addRefAxis. If it is absent from either map, get
	// returns null and the detach call throws.
	BranchGroup planeGroup = refAxisMap.get(refAxis.getName());
	refAxisMap.remove(refAxis.getName());
	planeGroup.detach();
	planeGroup = null;
	
	BranchGroup aG = axesMap.get(refAxis.getName());
	axesMap.remove(refAxis.getName());
	aG.detach();
	aG = null;
	
	DesignCanvasRigUtil.remove_e_RefAxis(refAxis);
	
    }

    public void drawAxes(String name) {
	
	// Redrawing under the same name replaces the old gizmo instead of adding a second one. The new
	// group overwrites the map entry below.
	BranchGroup aG = axesMap.get(name);
	if (aG != null) {
	    aG.detach();
	    aG = null;
	}

	BranchGroup planeGroup = new BranchGroup();
	planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
	planeGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	axesMap.put(name, planeGroup);

	RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(name);
	Matrix4d transformMatrix = Util.getRefAxisTransformMatrix(refAxis);

	TransformGroup rootTG = new TransformGroup();
	Transform3D rootT = new Transform3D();
	rootT.set(transformMatrix);
	rootTG.setTransform(rootT);

	// xp
	TransformGroup xpTG = new TransformGroup();
	Cylinder xp = new Cylinder(0.5f, 4.0f);
	xp.setAppearance(SimulationUtil.createAppearance(Colors.red));
	Transform3D xpT = new Transform3D();
	Vector3d translation = new Vector3d(0, 2.0, 0);
	xpT.setTranslation(translation);
	Transform3D rotation = new Transform3D();
	rotation.rotZ(Math.toRadians(-90));
	// Cylinders in Java 3D run along Y and are centred on the origin, so the 4-unit shaft is first
	// raised by 2 to span 0..4. Multiplying with the rotation on the left applies it after that
	// lift, and rotZ(-90) turns +Y into +X.
	xpT.mul(rotation, xpT);

	xpTG.setTransform(xpT);
	xpTG.addChild(xp);
	rootTG.addChild(xpTG);

	// xp cone
	TransformGroup xcTG = new TransformGroup();
	Cone xc = new Cone(1.0f, 2.0f);
	xc.setAppearance(SimulationUtil.createAppearance(Colors.red));
	Transform3D xcT = new Transform3D();
	// The 2-unit cone is centred on y=5, so it spans 4..6 and sits on the end of the shaft with
	// its tip at 6. The same rotation from the shaft is reused here.
	translation = new Vector3d(0, 5.0, 0);
	xcT.setTranslation(translation);
	xcT.mul(rotation, xcT);

	xcTG.setTransform(xcT);
	xcTG.addChild(xc);
	rootTG.addChild(xcTG);

	// yp
	TransformGroup ypTG = new TransformGroup();
	Cylinder yp = new Cylinder(0.5f, 4.0f);
	yp.setAppearance(SimulationUtil.createAppearance(Colors.darkGreen));
	Transform3D ypT = new Transform3D();
	translation = new Vector3d(0, 2.0, 0);
	ypT.setTranslation(translation);

	ypTG.setTransform(ypT);
	ypTG.addChild(yp);
	rootTG.addChild(ypTG);

	// yp cone
	TransformGroup ycTG = new TransformGroup();
	Cone yc = new Cone(1.0f, 2.0f);
	yc.setAppearance(SimulationUtil.createAppearance(Colors.darkGreen));
	Transform3D ycT = new Transform3D();
	translation = new Vector3d(0, 5.0, 0);
	ycT.setTranslation(translation);

	ycTG.setTransform(ycT);
	ycTG.addChild(yc);
	rootTG.addChild(ycTG);

	// zp
	TransformGroup zpTG = new TransformGroup();
	Cylinder zp = new Cylinder(0.5f, 4.0f);
	zp.setAppearance(SimulationUtil.createAppearance(Colors.blue));
	Transform3D zpT = new Transform3D();
	translation = new Vector3d(0, 2.0, 0);
	zpT.setTranslation(translation);
	rotation = new Transform3D();
	// rotX(+90) turns +Y into +Z. The Y shaft above needs no rotation because it is already
	// Y-aligned.
	rotation.rotX(Math.toRadians(90));
	zpT.mul(rotation, zpT);

	zpTG.setTransform(zpT);
	zpTG.addChild(zp);
	rootTG.addChild(zpTG);

	// zp cone
	TransformGroup zcTG = new TransformGroup();
	Cone zc = new Cone(1.0f, 2.0f);
	zc.setAppearance(SimulationUtil.createAppearance(Colors.blue));
	Transform3D zcT = new Transform3D();
	translation = new Vector3d(0, 5.0, 0);
	zcT.setTranslation(translation);
	zcT.mul(rotation, zcT);

	zcTG.setTransform(zcT);
	zcTG.addChild(zc);
	rootTG.addChild(zcTG);

	planeGroup.addChild(rootTG);

	Point3f billboardPoint;
	// xp labels

	Font my2DFont = new Font("Arial", Font.BOLD, 1);
	FontExtrusion myExtrude = new FontExtrusion();
	Font3D my3DFont = new Font3D(my2DFont, myExtrude);

	Text3D nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("X");

	Appearance textApp = new Appearance();
	textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	// Only the red channel of the palette colour is used for the X label.
	ColoringAttributes textColor = new ColoringAttributes(Colors.red.x, 0, 0, ColoringAttributes.SHADE_GOURAUD);
	textApp.setColoringAttributes(textColor);

	// xcoord
	TransformGroup xCoordTG = new TransformGroup();
	Shape3D xCoordShape = new Shape3D(nameText, textApp);
	xCoordTG.addChild(xCoordShape);
	billboardPoint = new Point3f();
	// The label sits at 7 on its axis, one unit past the cone tip at 6. The label groups hang off
	// planeGroup rather than rootTG, so the point goes through the same matrix here instead of
	// inheriting rootT.
	billboardPoint.x = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	Vector3d offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	Transform3D transform = new Transform3D();
	// The font is 1 point, so this scale sets the label's size in scene units.
	transform.setScale(1.5);
	transform.setTranslation(offset);
	xCoordTG.setTransform(transform);

	TransformGroup xCoordRootTG = new TransformGroup();
	// A Billboard writes its target's transform every frame, so the target must allow transform
	// writes.
	xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	Billboard billboard = new Billboard();
	billboard.setTarget(xCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	// The billboard turns its own parent group about the label's position. Without this the label
	// would swing around the origin instead of turning in place.
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	xCoordRootTG.addChild(billboard);
	xCoordRootTG.addChild(xCoordTG);
	planeGroup.addChild(xCoordRootTG);

	// yp labels
	my2DFont = new Font("Arial", Font.BOLD, 1);
	myExtrude = new FontExtrusion();
	my3DFont = new Font3D(my2DFont, myExtrude);

	nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("Y");

	textApp = new Appearance();
	textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	textColor = new ColoringAttributes(0, Colors.darkGreen.y, 0, ColoringAttributes.SHADE_GOURAUD);
	textApp.setColoringAttributes(textColor);

	// yp coord
	TransformGroup yCoordTG = new TransformGroup();
	Shape3D yCoordShape = new Shape3D(nameText, textApp);
	yCoordTG.addChild(yCoordShape);
	billboardPoint = new Point3f();
	billboardPoint.y = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	transform = new Transform3D();
	transform.setScale(1.5);
	transform.setTranslation(offset);
	yCoordTG.setTransform(transform);

	TransformGroup yCoordRootTG = new TransformGroup();
	yCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	yCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	billboard = new Billboard();
	billboard.setTarget(yCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	yCoordRootTG.addChild(billboard);
	yCoordRootTG.addChild(yCoordTG);
	planeGroup.addChild(yCoordRootTG);

	// zp labels
	my2DFont = new Font("Arial", Font.BOLD, 1);
	myExtrude = new FontExtrusion();
	my3DFont = new Font3D(my2DFont, myExtrude);

	nameText = new Text3D();
	nameText.setFont3D(my3DFont);
	nameText.setString("Z");

	textApp = new Appearance();
	textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	textColor = new ColoringAttributes(0, 0, 1.0f, ColoringAttributes.SHADE_GOURAUD);
	textApp.setColoringAttributes(textColor);

	// zp coord
	TransformGroup zCoordTG = new TransformGroup();
	Shape3D zCoordShape = new Shape3D(nameText, textApp);
	zCoordTG.addChild(zCoordShape);
	billboardPoint = new Point3f();
	billboardPoint.z = 7.0f;
	Util.multiply(billboardPoint, transformMatrix);

	offset = new Vector3d();
	offset.x = billboardPoint.x;
	offset.y = billboardPoint.y;
	offset.z = billboardPoint.z;

	transform = new Transform3D();
	transform.setScale(1.5);
	transform.setTranslation(offset);
	zCoordTG.setTransform(transform);

	TransformGroup zCoordRootTG = new TransformGroup();
	zCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	zCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	billboard = new Billboard();
	billboard.setTarget(zCoordRootTG);
	billboard.setSchedulingBounds(bounds);
	billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
	billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
	zCoordRootTG.addChild(billboard);
	zCoordRootTG.addChild(zCoordTG);
	planeGroup.addChild(zCoordRootTG);

	// The group is stored in axesMap even when hidden, so it can still be replaced or removed
	// later. When showRefAxis is true, root must already be set.
	if (showRefAxis)
	    root.addChild(planeGroup);
    }

    /**
     * The order is: the axes gizmo first, then the e part, then the plane and line. Each part
     * replaces any earlier drawing under the same name.
     */
    @Override
    public void addRefAxis(String name, Point3d start, Point3d end) {
	
	// draw the axes of the ref axis
	drawAxes(name);
	
	// draw e
	DesignCanvasRigUtil.draw_e_RefAxis(name);
	
	BranchGroup bG = refAxisMap.get(name);
	if (bG != null) {
	    bG.detach();
	    bG = null;
	}
	// This cycles through the palette. For example, with 8 colours, colorIdx 10 picks index 2.
	int idx = DesignRoomDataPanel.colorIdx % DesignRoomDataPanel.numColors;

	BranchGroup planeGroup = new BranchGroup();
	planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
	planeGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	refAxisMap.put(name, planeGroup);

	Appearance app = new Appearance();
	ColoringAttributes colorA = new ColoringAttributes(DesignRoomDataPanel.colors[idx].x, DesignRoomDataPanel.colors[idx].y, DesignRoomDataPanel.colors[idx].z,
		ColoringAttributes.SHADE_GOURAUD);
	app.setColoringAttributes(colorA);

	TransparencyAttributes ta = new TransparencyAttributes();
	ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	// This is blended at 65% transparency so the room stays visible through the plane.
	ta.setTransparency(0.65f);
	app.setTransparencyAttributes(ta);

	QuadArray front = new QuadArray(4, GeometryArray.COORDINATES);
	front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

	// Only x and y of start and end are used. The plane is a vertical wall from z=0 to z=50
	// drawing units over the start-end segment.
	Point3d v0 = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 0);
	Point3d v1 = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 0);
	Point3d v2 = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 50.0);
	Point3d v3 = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 50.0);

	front.setCoordinate(0, v0);
	front.setCoordinate(1, v1);
	front.setCoordinate(2, v2);
	front.setCoordinate(3, v3);

	Shape3D geometry1 = new Shape3D(front, app);
	// The translucent planes are not pickable, so picks reach the line below. The line carries the
	// axis name.
	geometry1.setPickable(false);
	geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	planeGroup.addChild(geometry1);

	QuadArray back = new QuadArray(4, GeometryArray.COORDINATES);
	back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

	back.setCoordinate(0, v0);
	// This is the same quad with its winding reversed (v0 v3 v2 v1 against v0 v1 v2 v3), so one
	// face shows from each side even though Java 3D culls back faces by default.
	back.setCoordinate(1, v3);
	back.setCoordinate(2, v2);
	back.setCoordinate(3, v1);

	Shape3D geometry2 = new Shape3D(back, app);
	geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	geometry2.setPickable(false);
	planeGroup.addChild(geometry2);
	
	Point3d points[] = new Point3d[2];
	points[0] = new Point3d(Util.convertToDrawingUnit(start.x), Util.convertToDrawingUnit(start.y), 0);
	points[1] = new Point3d(Util.convertToDrawingUnit(end.x), Util.convertToDrawingUnit(end.y), 0);

	LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	larray.setCoordinates(0, points);

	LineAttributes lAttr = new LineAttributes();
	lAttr.setLineWidth(5f);
	lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
	lAttr.setLineAntialiasingEnable(true);

	Appearance lineApp = new Appearance();
	lineApp.setColoringAttributes(colorA);
	lineApp.setLineAttributes(lAttr);

	Shape3D line = new Shape3D(larray, lineApp);
	line.setPickable(true);
	// The name on the pickable line is what identifies which reference axis was picked.
	line.setName(name);
	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	planeGroup.addChild(line);

	// The counter advances on every call, including a redraw of an existing name, so a redrawn
	// axis can change colour.
	DesignRoomDataPanel.colorIdx++;
	if (showRefAxis)
	    root.addChild(planeGroup);
    }

    @Override
    public void removeAllCabinets() {
    
	Iterator bgIt1 = groupCabinetBGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinetBGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinetBGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    g.detach();
		    g = null;
		}
	    }
	    cabinetBGMap.clear();
	}
	
	bgIt1 = DesignCanvasRigUtil.groupCabinet_r_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_r_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_r_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    // Detach failures in the rig maps are swallowed, so one bad group does not stop the
		    // rest from being cleared. The canvas's own map above has no such guard.
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_r_BGMap.clear();
	}
	
	bgIt1 = DesignCanvasRigUtil.groupCabinet_d_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_d_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_d_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_d_BGMap.clear();
	}

	bgIt1 = DesignCanvasRigUtil.groupCabinet_ba_BGMap.entrySet().iterator();
	while (bgIt1.hasNext()) {
	    Map.Entry entry1 = (Map.Entry) bgIt1.next();
	    Map<String, BranchGroup> cabinet_ba_BGMap = (Map<String, BranchGroup>) entry1.getValue();

	    Iterator bgIt2 = cabinet_ba_BGMap.entrySet().iterator();
	    while (bgIt2.hasNext()) {
		Map.Entry entry2 = (Map.Entry) bgIt2.next();
		BranchGroup g = (BranchGroup) entry2.getValue();
		if (g != null) {
		    try {
			g.detach();
		    } catch(Exception exc){}
		    g = null;
		}
	    }
	    cabinet_ba_BGMap.clear();
	}
	
	// The inner maps were emptied in the loops above. Clearing the outer maps drops the group keys
	// as well.
	DesignCanvasRigUtil.groupCabinet_r_BGMap.clear();
	DesignCanvasRigUtil.groupCabinet_d_BGMap.clear();
	DesignCanvasRigUtil.groupCabinet_ba_BGMap.clear();
	
	Iterator appIt = groupCabinetAppMap.entrySet().iterator();
	while (appIt.hasNext()) {
	    Map.Entry entry = (Map.Entry) appIt.next();
	    Map<String, Appearance> cabinetAppMap = (Map<String, Appearance>) entry.getValue();
	    cabinetAppMap.clear();
	}
	groupCabinetBGMap.clear();
	groupCabinetAppMap.clear();

	Iterator appIt2 = groupSelectedSubAppMap.entrySet().iterator();
	while (appIt2.hasNext()) {
	    Map.Entry entry = (Map.Entry) appIt2.next();
	    Map<String, Appearance> selectedSubAppMap = (Map<String, Appearance>) entry.getValue();
	    selectedSubAppMap.clear();
	}
	groupSelectedSubAppMap.clear();
	currentCabinetApp = null;
	currentSelectedSubApp = null;
	currentGroupName = null;
	currentCabinetName = null;
	
	MsgHandler.getHandler().getCrossSectionPanel().removeAllCabinets();

	// The refresh is queued on the Swing event thread to run after the current event, once the
	// cross-section panel has dropped its cabinets.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
	    }
	});
    }

    @Override
    public void removeCabinet(Cabinet cabinet) {
        // Runs first, so the alarm flags are cleared even if the scene removal below throws.
        DesignMechWestPanel.clearAlarmFlags(cabinet);
        Map<String, BranchGroup> cabinet_r_BGMap = DesignCanvasRigUtil.groupCabinet_r_BGMap.get(cabinet.getGroupName());
        if(cabinet_r_BGMap != null) {
            BranchGroup r_BG = cabinet_r_BGMap.get(cabinet.getName());
            if(r_BG != null) {
                try {
                    // Detach failures are ignored; the map entry is still removed below.
                    r_BG.detach();
                } catch(Exception ex) {}
                r_BG = null;
            }
            cabinet_r_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinet_d_BGMap = DesignCanvasRigUtil.groupCabinet_d_BGMap.get(cabinet.getGroupName());
        if(cabinet_d_BGMap != null) {
            BranchGroup d_BG = cabinet_d_BGMap.get(cabinet.getName());
            if(d_BG != null) {
                try {
                    d_BG.detach();
                } catch(Exception ex) {}
                d_BG = null;
            }
            cabinet_d_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinet_ba_BGMap = DesignCanvasRigUtil.groupCabinet_ba_BGMap.get(cabinet.getGroupName());
        if(cabinet_ba_BGMap != null) {
            BranchGroup ba_BG = cabinet_ba_BGMap.get(cabinet.getName());
            if(ba_BG != null) {
                try {
                    ba_BG.detach();
                } catch(Exception ex) {}
                ba_BG = null;
            }
            cabinet_ba_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinetBGMap = groupCabinetBGMap.get(cabinet.getGroupName());
        Map<String, Appearance> cabinetAppMap = groupCabinetAppMap.get(cabinet.getGroupName());
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(cabinet.getGroupName());
        if(cabinetBGMap != null) {
            BranchGroup cG = cabinetBGMap.get(cabinet.getName());
            if(cG != null) {
                // Not inside the try, so an exception here leaves the appearance maps and the
                // current selection unchanged.
                root.removeChild(cG);
                cabinetBGMap.remove(cabinet.getName());
                // Any failure in this block, such as a bad cast or a null appearance map, abandons
                // the rest of the teardown. The removals after the block still run.
                try {
                    Appearance app1 = cabinetAppMap.get(cabinet.getName());
                    if(app1 != null) {
                        cabinetAppMap.remove(cabinet.getName());
                    }
                    if(selectedSubAppMap != null) {
                        Appearance  app2 = selectedSubAppMap.get(cabinet.getName());
                        if(app2 != null) {
                            selectedSubAppMap.remove(cabinet.getName());
                            app2 = null;
                        }
                    }
                    // Tear down the cabinet's scene graph: root TG -> child TGs -> shapes -> geometries
                    TransformGroup rootTG = (TransformGroup)cG.getChild(0);
                    cG.removeAllChildren();
                    // The children are collected before the group is emptied, and the collected
                    // nodes are then walked.
                    Enumeration children = rootTG.getAllChildren();
                    rootTG.removeAllChildren();
                    while(children.hasMoreElements()) {
                        Object child = children.nextElement();
                        TransformGroup tG = (TransformGroup)child;
                        Enumeration grandchildren = tG.getAllChildren();
                        tG.removeAllChildren();
                        while(grandchildren.hasMoreElements()) {
                            Object grandChild = grandchildren.nextElement();
                            Shape3D shape = (Shape3D)grandChild;
                            Enumeration geoms = shape.getAllGeometries();
                            shape.removeAllGeometries();
                            while(geoms.hasMoreElements()) {
                                Object geom = geoms.nextElement();
                                geom = null;
                            }
                            Appearance app3 = shape.getAppearance();
                            if(app3 != null) {
                                app3 = null;
                            }
                            grandChild = null;
                        }
                        tG = null;
                    }
                    app1 = null;
                    rootTG = null;
                    cG = null;
                } catch(Exception ex) {}
            }
            // Repeats the removal from inside the block so the entry is dropped even when no
            // BranchGroup was found.
            cabinetBGMap.remove(cabinet.getName());
        }
        // Also cleans up when the cabinet had no BranchGroup or the teardown above threw.
        if(cabinetAppMap != null) {
            cabinetAppMap.remove(cabinet.getName());
        }
        if(selectedSubAppMap != null) {
            selectedSubAppMap.remove(cabinet.getName());
        }
        // Clears the current selection only when both the group and cabinet names match. A null
        // current name never matches.
        if(cabinet.getGroupName().equals(currentGroupName) && cabinet.getName().equals(currentCabinetName)) {
            currentCabinetApp = null;
            currentSelectedSubApp = null;
            currentGroupName = null;
            currentCabinetName = null;
        }
        // Arguments are passed in the order cabinet name, then group name.
        MsgHandler.getHandler().getCrossSectionPanel().removeCabinet(cabinet.getName(), cabinet.getGroupName());
    }

	/**
	 * Builds the transform group that draws the given cabinet with its ray and
	 * lasers, and records the cabinet's intersections for the cross section.
	 */
	public TransformGroup getPointTG(shooter.model.Point point,
			Map<String, Appearance> cabinetAppMap, Matrix4d refAxisMatrix,
			Matrix4d worldRefAxisMatrix) {
		// Mutates the point (world references, ray, bottom line point), the box ray, cabinetAppMap
		// and the static laser and cross-section maps. Laser groups are keyed by group name, then
		// cabinet name. The earlier ones for this cabinet are detached and the list is emptied, so
		// a rebuild leaves no old lasers in the scene. The same list instance stays in the map and
		// is handed to the laser drawing below.
		Map<String, List<BranchGroup>> laserBGListMap = laserGroupMap
				.get(point.getGroupName());
		if (laserBGListMap == null) {
			laserBGListMap = new HashMap<String, List<BranchGroup>>();
			laserGroupMap.put(point.getGroupName(), laserBGListMap);
		}
		List<BranchGroup> laserBGList = laserBGListMap.get(point.getName());

		if (laserBGList != null) {
			for (BranchGroup g : laserBGList) {
				g.detach();
				g = null;
			}
			laserBGList.clear();
		} else {
			laserBGList = new ArrayList<BranchGroup>();
			laserBGListMap.put(point.getName(), laserBGList);
		}

		// New maps are made on every call. They stay empty unless the cabinet is activated and an
		// intersection is found. Either way they are stored for the cross section at the end,
		// replacing the previous ones.
		Map<String, Point3d> boxIntMap = new HashMap<String, Point3d>();
		Map<String, String> boxIntFMap = new HashMap<String, String>();

		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		Appearance app = new Appearance();
		app.setName("Cabinet:" + point.getName());
		// A fresh Appearance is made per call and shared by every face, so changing it affects the
		// whole cabinet. The current fields and cabinetAppMap end up pointing at the last cabinet
		// built.
		currentCabinetApp = app;
		currentCabinetName = point.getName();
		cabinetAppMap.put(point.getName(), app);
		app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		// The Rigging check comes first, so a cabinet hidden in rigging is fully transparent there
		// whether it is activated or not. Only outside that case does deactivation give 0.8
		// opacity.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")
				&& !point.isShowInRigging()) {
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency((float) (1));
			app.setTransparencyAttributes(ta);
		} else if (!point.isActivated()) {
			// opacity to 0.8
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency((float) (1 - 0.8));
			app.setTransparencyAttributes(ta);
		}
		app.setMaterial(Colors.speakerHighlightMat);
		ReferenceLocation referenceLocation = point.getReferenceLocation();

		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// as the Cabinets X transfroms can be applied to both view and mesurement ray
		// so we are storing it
		Matrix4d xTransformMatrix = new Matrix4d();
		xTransformMatrix.setIdentity();
		xTransformMatrix.mul(refAxisMatrix);
		
		if (sAngle != 0) {
			//now applying x rotation
			Transform3D viewTranslation = new Transform3D();

			// move cabinet to be aligned at origin , implementing X axis rotation ,
			// transform back to original position
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// translate to origin - view
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			// x rotation about origin - view
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(sAngle));
			viewTranslation.mul(transform);

			// translate back to original location - view
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// Stores vhMatrix·xTransformMatrix, so the tilt acts after the reference-axis
			// transform.
			xTransformMatrix.mul(vhMatrix, xTransformMatrix);
		}
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);

		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);

		Point3d viewRef1 = new Point3d();
		// Both angles pivot about reference1. The matrix is
		// T(ref1)·Rx(sAngle)·Rz(hAngle)·T(-ref1), so a point is first turned by hAngle about Z,
		// then tilted by sAngle about X, and reference1 itself stays fixed. With hAngle 90 and
		// sAngle 0, a point one unit along +X from reference1 ends one unit along +Y from it.
		if (hAngle != 0 || sAngle != 0) {
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();

			// move cabinet to be aligned at origin , implementing X axis rotation &
			// Z angle, transform back to original position
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;

			Util.multiply(worldRef1, worldRefAxisMatrix);
			// The view pivot is the same reference converted to drawing units. The world and view
			// matrices share their rotations but not their pivot: the world one updates the
			// point's references and the view one drives rootTG.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// translate to origin - world
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(),
					worldRef1.getY(), worldRef1.getZ()));

			// translate to origin - view
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			if (sAngle != 0) {
				// x rotation about origin - world & view
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);
			}
			if (hAngle != 0) {
				// z rotation about origin - world & view
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);
			}

			// translate back to original location - world
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(),
					-worldRef1.getY(), -worldRef1.getZ()));
			worldTranslation.mul(inverseTranslation);
			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			// translate back to original location - view
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			// update world reference1 & reference2 with cabinet warping inside
			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = point.getReference1().x;
			worldReference1.y = point.getReference1().y;
			worldReference1.z = point.getReference1().z;

			worldReference2.x = point.getReference2().x;
			worldReference2.y = point.getReference2().y;
			worldReference2.z = point.getReference2().z;
			// mul(a, b) stores a·b, so the pivot rotation acts after the world reference-axis
			// transform. Reference1 was moved by worldRefAxisMatrix before it became the pivot, so
			// here it maps onto itself.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);
			// The point's world references change only when an angle is non-zero. With both angles
			// zero they keep whatever was set before.
			point.setWorldReference1(worldReference1);
			point.setWorldReference2(worldReference2);

			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		Box box = point.getBox();
		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		// Type names match ignoring case. Any other type gets no faces but still gets its ray,
		// lasers and cross-section entries. P 15 faces are added in one winding only.
		if (box.getType().equalsIgnoreCase("P 15")) {
			for (int i = 0; i < P15Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);
				Point3d[] coords = new Point3d[8];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				coords[7] = Util.computeCabinetPoint(polyFace[7], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				// One strip holding all eight coordinates makes a single polygon. The count must
				// equal coords.length.
				int strips[] = { 8 }; // 8 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
			for (int i = 0; i < P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
		} else if (box.getType().equalsIgnoreCase("P 12")) {
			for (int i = 0; i < P12Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);
				Point3d[] coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				// One strip of seven, matching coords.length.
				int strips[] = { 7 }; // 7 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// The same polygon with its vertices reversed. NormalGenerator then gives it the
				// opposite normal, so the face shows from both sides under back-face culling.
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for (int i = 0; i < P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy of the quad, so that it also shows from both sides.
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		} else if (box.getType().equalsIgnoreCase("P 8")) {
			for (int i = 0; i < P8Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);
				Point3d[] coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				int strips[] = { 7 }; // 7 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy, for the same two-sided reason as the P 12 faces.
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for (int i = 0; i < P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy of the quad, for the same two-sided reason.
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		}

		rootTG.addChild(tG);
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
				box.getPreset());
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;
		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;

		Point3d backEnd = new Point3d();
		Point3d frontEnd = new Point3d();
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();

		// backEnd is the average of the four rear corners, and frontEnd below is the average of
		// the four front ones. Both are in drawing units, in the cabinet's own frame. Rear corners
		// top A (0,0,1), top B (0,2,1), base A (0,0,0) and base B (0,2,0) give backEnd (0,1,0.5).
		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;

		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2;

		Point3d worldBackEnd = new Point3d();
		worldBackEnd.x = backEnd.x;
		worldBackEnd.y = backEnd.y;
		worldBackEnd.z = backEnd.z;

		Point3d worldFrontEnd = new Point3d();
		worldFrontEnd.x = frontEnd.x;
		worldFrontEnd.y = frontEnd.y;
		worldFrontEnd.z = frontEnd.z;

		// Mapping both ends through transformMatrix puts the ray in rootTG's parent frame. The ray
		// is not normalized: its length is the distance between the back and front centres.
		Util.multiply(worldBackEnd, transformMatrix);
		Util.multiply(worldFrontEnd, transformMatrix);

		Vector3d ray = new Vector3d();
		ray.x = worldFrontEnd.x - worldBackEnd.x;
		ray.y = worldFrontEnd.y - worldBackEnd.y;
		ray.z = worldFrontEnd.z - worldBackEnd.z;

		// The box always receives the ray. The point receives it only when activated.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

		if (point.isActivated()) {
			point.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			DesignCanvasCabinetUtil.findAudienceCrossSection(point, worldFrontEnd, worldBackEnd, ray);
			DesignCanvasCabinetUtil.findFloorCrossSection(point, worldFrontEnd, worldBackEnd, ray);
			DesignCanvasCabinetUtil.findObjectCrossSection(point, worldFrontEnd, worldBackEnd, ray);
		}

		Point3d iPoint = null;
		Point3d localIPoint = null;
		if (point.isActivated()) {
			// The search starts at the front centre and follows ray, so iPoint is in the same
			// frame as worldFrontEnd.
			Object[] intersectInfo = DesignCanvasCabinetUtil.getClosestIntersection(worldFrontEnd, ray);
			if (intersectInfo != null) {
				iPoint = (Point3d) intersectInfo[0];
				String iFloor = (String) intersectInfo[1]; // name of the
				// intersected surface
				Point3d coord = new Point3d();
				coord.x = iPoint.x;
				coord.y = iPoint.y;
				coord.z = iPoint.z;
				Matrix4d inverseMatrix = new Matrix4d();
				inverseMatrix.invert(transformMatrix);

				Util.multiply(coord, inverseMatrix);
				localIPoint = coord;
				// Only key "1" is ever written, so each cabinet holds at most one recorded
				// intersection.
				boxIntMap.put("1", iPoint);
				boxIntFMap.put("1", iFloor);
			}
		}

		/** ****HLasers********** */
		if (point.isActivated() && showHLasers) {
			// Unit vector from the front-face centre toward the front-top midpoint, in the cabinet
			// frame.
			Vector3d upDir = new Vector3d();
			upDir.x = frontTopMidPt.x - frontEnd.x;
			upDir.y = frontTopMidPt.y - frontEnd.y;
			upDir.z = frontTopMidPt.z - frontEnd.z;
			upDir.normalize();
			DesignCanvasCabinetUtil.drawHLasers(point, box, frontEnd, backEnd, rootTG, laserBGList, localIPoint,
					upDir);
			DesignCanvasCabinetUtil.drawVLasers(point, box, frontEnd, backEnd, rootTG, laserBGList);
		}

		/*
		 * Aiming ray from the cabinet front, ending at the closest intersection
		 * when there is one
		 */
		if (point.isActivated() && showRays) {
			Vector3d dir = new Vector3d();
			dir.x = frontEnd.x - backEnd.x;
			dir.y = frontEnd.y - backEnd.y;
			dir.z = frontEnd.z - backEnd.z;
			// After normalising, dir has length 1 and distCoef equals Main.rayDist. With rayDist
			// 30 the ray ends 30 drawing units ahead of frontEnd.
			dir.normalize();
			double maxDist = Main.rayDist;
			double distCoef = maxDist / dir.length();
			Point3d[] points = new Point3d[2];
			points[0] = frontEnd;
			points[1] = new Point3d();
			points[1].x = frontEnd.x + distCoef * dir.x;
			points[1].y = frontEnd.y + distCoef * dir.y;
			points[1].z = frontEnd.z + distCoef * dir.z;
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCapability(LineArray.ALLOW_FORMAT_READ);
			larray.setCapability(LineArray.ALLOW_COUNT_READ);
			larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
			larray.setCapability(LineArray.ALLOW_INTERSECT);
			larray.setCoordinates(0, points);
			Shape3D line = new Shape3D(larray);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setName("Ray");
			// In the Rigging window, a cabinet not shown in rigging gets no ray line, matching its
			// full transparency set above.
			if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")
					|| point.isShowInRigging()) {
				tG.addChild(line);
			}
			// The line lives under tG in the cabinet frame. iPoint is therefore mapped back
			// through the inverse of transformMatrix before it replaces the far endpoint, so the
			// ray stops at the surface it hits.
			if (iPoint != null) {
				Point3d coord = new Point3d();
				coord.x = iPoint.x;
				coord.y = iPoint.y;
				coord.z = iPoint.z;
				Matrix4d inverseMatrix = new Matrix4d();
				inverseMatrix.invert(transformMatrix);
				Util.multiply(coord, inverseMatrix);
				larray.setCoordinate(1, coord);
			}
		}

		/**
		 * Calculate the correct Bottom Line Point for alignment with all selected
		 * Cabinets
		 */
		Point3d bottomArrayPoint = new Point3d();
		bottomArrayPoint.x = (point.getReference1().x);
		bottomArrayPoint.y = (point.getReference1().y);
		bottomArrayPoint.z = (point.getReference1().z);

		// The corner search runs only when the cabinet is tilted. Otherwise reference1 itself,
		// unconverted, becomes the bottom line point.
		if (sAngle != 0) {
			// Need to iterate through base front A and front B and back base A
			// and back base B and find out the lowest z point
			double lowestZPoint = bottomArrayPoint.z;
			Point3d bBackPointA = new Point3d();
			bBackPointA.x = start_base_A_x;
			bBackPointA.y = start_base_A_y;
			bBackPointA.z = start_base_A_z;

			Point3d bBackPointB = new Point3d();
			bBackPointB.x = start_base_B_x;
			bBackPointB.y = start_base_B_y;
			bBackPointB.z = start_base_B_z;

			Point3d bFrontPointA = new Point3d();
			bFrontPointA.x = end_base_A_x;
			bFrontPointA.y = end_base_A_y;
			bFrontPointA.z = end_base_A_z;

			Point3d bFrontPointB = new Point3d();
			bFrontPointB.x = end_base_B_x;
			bFrontPointB.y = end_base_B_y;
			bFrontPointB.z = end_base_B_z;

			/*
			 * Since this was the base lines are calculated we need to use the xangle
			 * translation before finding out the lowest z points.
			 */

			Util.multiply(bBackPointA, xTransformMatrix);
			Util.multiply(bBackPointB, xTransformMatrix);
			Util.multiply(bFrontPointA, xTransformMatrix);
			Util.multiply(bFrontPointB, xTransformMatrix);

			// A base corner replaces the candidate only if it is strictly lower than reference1's
			// z and every earlier corner. lowestZPoint keeps the unconverted z, so the feet
			// conversion never affects the comparisons. If no corner is lower, setBottomLinePoint
			// is not called in this branch. The same bottomArrayPoint instance is passed for each
			// candidate and is rewritten by the next one.
			if (lowestZPoint > bFrontPointA.z) {
				lowestZPoint = bFrontPointA.z;
				bottomArrayPoint.x = bFrontPointA.x;
				bottomArrayPoint.y = bFrontPointA.y;
				bottomArrayPoint.z = bFrontPointA.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bFrontPointB.z) {
				lowestZPoint = bFrontPointB.z;
				bottomArrayPoint.x = bFrontPointB.x;
				bottomArrayPoint.y = bFrontPointB.y;
				bottomArrayPoint.z = bFrontPointB.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bBackPointA.z) {
				lowestZPoint = bBackPointA.z;
				bottomArrayPoint.x = bBackPointA.x;
				bottomArrayPoint.y = bBackPointA.y;
				bottomArrayPoint.z = bBackPointA.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bBackPointB.z) {
				lowestZPoint = bBackPointB.z;
				bottomArrayPoint.x = bBackPointB.x;
				bottomArrayPoint.y = bBackPointB.y;
				bottomArrayPoint.z = bBackPointB.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
		} else {

			point.setBottomLinePoint(bottomArrayPoint);

		}

		/** ********* Cross Section code ********* */
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = DesignCrossSectionPanel.groupCabinetBoxIntMap
				.get(point.getGroupName());
		if (cabinetBoxIntMap == null) {
			cabinetBoxIntMap = new HashMap<String, Map<String, Point3d>>();
			DesignCrossSectionPanel.groupCabinetBoxIntMap.put(point.getGroupName(),
					cabinetBoxIntMap);
		}
		cabinetBoxIntMap.put(point.getName(), boxIntMap);

		Map<String, Map<String, String>> cabinetBoxIntFMap = DesignCrossSectionPanel.groupCabinetBoxIntFMap
				.get(point.getGroupName());
		if (cabinetBoxIntFMap == null) {
			cabinetBoxIntFMap = new HashMap<String, Map<String, String>>();
			DesignCrossSectionPanel.groupCabinetBoxIntFMap.put(point.getGroupName(),
					cabinetBoxIntFMap);
		}
		cabinetBoxIntFMap.put(point.getName(), boxIntFMap);

		// rootTG is returned unattached. Its tG child carries the faces and the ray.
		return rootTG;
	}

	/**
	 * This method creates a cabinet in the 3D world for the given point.
	 * 
	 * @param point
	 *            the reference points for the cabinet
	 * @param refAxisMatrix
	 *            the rotation around reference axes for the point
	 * @param worldRefAxisMatrix
	 *            world reference axis Matrix
	 * 
	 * @return the resulting transform Group
	 */

	public TransformGroup getCPointTG(Point point, Matrix4d refAxisMatrix,
			Matrix4d worldRefAxisMatrix) {
		// One Appearance is shared by every face of this cabinet, so a change to its material
		// recolours the whole cabinet at once.
		Appearance app = new Appearance();
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

		Material material = null;

		// Get material for given cabinet Color
        material = Colors.getMaterial(point.getColor());

		// When no material matches the point's colour, the cabinet is drawn with the black speaker
		// material instead of being left without one.
		if (material != null) {
			app.setMaterial(material);
		} else {
			app.setMaterial(Colors.blackSpeakerMat);
		}



		// rootTG carries the cabinet's placement and tG below carries its geometry, so the two can
		// be changed independently.
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// Starting from identity and multiplying makes working copies, so the callers'
		// refAxisMatrix and worldRefAxisMatrix are never modified by the later mul calls.
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();

		// handle only if either H or S is other than 0
		if ((hAngle != 0) || (sAngle != 0)) {
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			// Reference1 is copied field by field so that the in-place multiply below works on a
			// separate Point3d.
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;

			// The pivot is taken after the world axis matrix is applied, in world units, and again
			// converted to drawing units for the view transform.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// Each transform is built as T(ref) * Rx(S) * Rz(H) * T(-ref). A point is moved to the
			// pivot, turned by H about z, then tilted by S about x, and moved back. For example, H
			// = 90, S = 0 and pivot (1,0,0) take (2,0,0) to (0,1,0) after the shift and turn, and
			// to (1,1,0) after the shift back.
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(),
					worldRef1.getY(), worldRef1.getZ()));
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			// handle S angle
			if (sAngle != 0) {
				Transform3D transform = new Transform3D();

				// slope: rotation around the x axis
				transform.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);

			}

			// handle H angle
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();

				// rotation around the z axis
				transform.rotZ(Math.toRadians(hAngle));

				worldTranslation.mul(transform);

				viewTranslation.mul(transform);

			}

			// translate back to the original point location
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(),
					-worldRef1.getY(), -worldRef1.getZ()));
			// The world and view transforms get the same rotations and differ only in the units of
			// their pivot.
			worldTranslation.mul(inverseTranslation);

			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(
					-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			// translate to the ref origin, compute rotation, translate back to
			// its
			// original location
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = point.getReference1().x;
			worldReference1.y = point.getReference1().y;
			worldReference1.z = point.getReference1().z;
			worldReference2.x = point.getReference2().x;
			worldReference2.y = point.getReference2().y;
			worldReference2.z = point.getReference2().z;

			// Pre-multiplying applies the H/S rotation after the world axis matrix, which matches
			// the pivot computed in already transformed world coordinates.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			// Both references are recomputed from the point's original reference1 and reference2
			// on every call, so the rotation is never applied twice.
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);

			point.setWorldReference1(worldReference1);
			point.setWorldReference2(worldReference2);

			// The view matrix is pre-multiplied in the same way, so the drawn cabinet and its
			// stored world references stay consistent.
			transformMatrix.mul(vhMatrix, transformMatrix);

		}

		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		Box box = point.getBox();
		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		// The box type is matched ignoring case. An unrecognised type adds no faces, and an empty
		// but positioned group is still returned.
		if (box.getType().equalsIgnoreCase("P 15")) {

			for (int i = 0; i < P15Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);

				// Every entry of P15Box.polyFaces must hold at least 8 points, since all 8 are
				// read as one polygon.
				Point3d[] coords = new Point3d[8];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				coords[7] = Util.computeCabinetPoint(polyFace[7], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				// A single strip of 8 makes the whole array one polygon rather than several.
				int[] strips = new int[] { 8 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

			}

			// P15 faces are added with one winding only, unlike P12 and P8, which also add each
			// face reversed.
			for (int i = 0; i < P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				// QUAD_ARRAY takes every 4 coordinates as one quad, so no strip counts are needed.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

			}

		} else if (box.getType().equalsIgnoreCase("P 12")) {
			for (int i = 0; i < P12Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);

				// Every entry of P12Box.polyFaces must hold at least 7 points.
				Point3d[] coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				int[] strips = new int[] { 7 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The same face is added again with its vertices reversed. NormalGenerator then
				// gives it the opposite normal, so the face shows from both sides.
				coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);

				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				gi.setStripCounts(strips);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

			for (int i = 0; i < P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed quad gives each side face a second copy facing the other way.
				coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

		} else if (box.getType().equalsIgnoreCase("P 8")) {
			for (int i = 0; i < P8Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);

				// Every entry of P8Box.polyFaces must hold at least 7 points.
				Point3d[] coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				int[] strips = new int[] { 7 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed copy makes the polygon show from both sides, as with P12.
				coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);

				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				gi.setStripCounts(strips);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

			for (int i = 0; i < P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed quad gives each side face a second copy facing the other way.
				coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

		}

		rootTG.addChild(tG);
		return rootTG;
	}

  /**
   * Returns a detached node with only its own transform set; the caller must attach it. An
   * unrecognised box type still returns the root, holding an empty child group.
   */
  public TransformGroup getTempPointTG(Point point, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    // Builds a temporary, highlighted cabinet for a point.
    TransformGroup rootTG = new TransformGroup();
    // Capability bits have to be set before the node goes live or is compiled. Java 3D rejects
    // them afterwards.
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);    
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    
    Appearance app = new Appearance();
    app.setMaterial(Colors.speakerHighlightMat);
    ReferenceLocation referenceLocation = point.getReferenceLocation();
    
    double hAngle = referenceLocation.getHAngle();
    Matrix4d transformMatrix = new Matrix4d();
    // Starting from identity and multiplying by refAxisMatrix leaves transformMatrix equal to
    // refAxisMatrix. When hAngle is 0, that is the whole transform.
    transformMatrix.setIdentity();
     
    transformMatrix.mul(refAxisMatrix);    

    Point3d viewRef1 = new Point3d();
    if (hAngle != 0.0) {
      //****************** HORIZONTAL ANGLE ****************** 
      // Rotate the heading angle about reference point 1 (in drawing units):
      // T(Reference1) * rotZ * T(-Reference1), pre-multiplied onto the transform.
      
     Transform3D viewTranslation = new Transform3D();
     // Copied field by field, so the multiply step works on a local point and not on the object
     // from getReference1.
     Point3d worldRef1 = new Point3d();
     worldRef1.setX(point.getReference1().getX());
     worldRef1.setY(point.getReference1().getY());
     worldRef1.setZ(point.getReference1().getZ());
     
     // The pivot is taken into world coordinates, then converted to drawing units. That keeps it
     // in the same units as the scene transform.
     Util.multiply(worldRef1,worldRefAxisMatrix);
     viewRef1 = Util.convertToDrawingUnit(worldRef1);
     viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
           
     Transform3D transform = new Transform3D();
     transform.rotZ(Math.toRadians(hAngle)); // Rotates around origin.
     
     // Composed as T(ref1) * Rz. The inverse translation added next puts ref1 at the origin first,
     // so the cabinet spins about ref1, not the world origin.
     viewTranslation.mul(transform);
     
     Transform3D viewInverseTranslation = new Transform3D();
     viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
     
     // Example: hAngle 90 and ref1 (1,0,0). Point (2,0,0) goes to (1,0,0), then (0,1,0), then
     // (1,1,0). Ref1 itself does not move.
     viewTranslation.mul(viewInverseTranslation);
     Matrix4d vhMatrix = new Matrix4d();
     viewTranslation.get(vhMatrix);    
     // Pre-multiplying applies the heading after the reference-axis transform, in the parent
     // frame. Swapping the operands would rotate in the cabinet's local frame instead.
     transformMatrix.mul(vhMatrix, transformMatrix);     
     //****************** END HORIZONTAL ANGLE ****************** 
    }

    Transform3D rootTGTransform = new Transform3D();        
    rootTGTransform.set(transformMatrix);    
    rootTG.setTransform(rootTGTransform);
    
    // Holds the face shapes. Every face shares the one Appearance, so a material change on app
    // recolours the whole cabinet.
    TransformGroup tG = new TransformGroup();
    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);    
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);    
    
    Box box = point.getBox();            
    
    // Type match ignores case but needs the exact spacing. Anything other than "P 15", "P 12" or
    // "P 8" adds no geometry.
    if (box.getType().equalsIgnoreCase("P 15")) {    
      for (int i = 0; i < P15Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P15Box.polyFaces.get(i);      
        // Each P 15 poly face must supply at least 8 points. The strip count of 8 must match the
        // coordinate count.
        Point3d[] coords = new Point3d[8];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        coords[7] = Util.computeCabinetPoint(polyFace[7], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 8 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
      }       
      // P 15 faces are built once, with a single winding, so only their front side renders under
      // default back-face culling.
      for (int i = 0; i < P15Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P15Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
      }    
    } else if (box.getType().equalsIgnoreCase("P 12")) { 
      for (int i = 0; i < P12Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P12Box.polyFaces.get(i);      
        // P 12 and P 8 poly faces use 7 points, with a matching strip count of 7.
        Point3d[] coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 7 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
        
        // Same face in reverse order. The generated normal flips, so the face renders from both
        // sides. Changing only one of the two orders breaks this.
        coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[6], box);
        coords[1] = Util.computeCabinetPoint(polyFace[5], box);          
        coords[2] = Util.computeCabinetPoint(polyFace[4], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[2], box);
        coords[5] = Util.computeCabinetPoint(polyFace[1], box);
        coords[6] = Util.computeCabinetPoint(polyFace[0], box);
        gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        gi.setStripCounts(strips);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }       
      // Mirrored quads.  Each as 4.
      for (int i = 0; i < P12Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P12Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
       
        // Reversed quad for the back side, built the same way as the reversed polygon above.
        coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[3], box);
        coords[1] = Util.computeCabinetPoint(quadFace[2], box);
        coords[2] = Util.computeCabinetPoint(quadFace[1], box);
        coords[3] = Util.computeCabinetPoint(quadFace[0], box);
           
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }              
    } else if (box.getType().equalsIgnoreCase("P 8")) {
      for (int i = 0; i < P8Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P8Box.polyFaces.get(i);      
        Point3d[] coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 7 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
        
        coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[6], box);
        coords[1] = Util.computeCabinetPoint(polyFace[5], box);          
        coords[2] = Util.computeCabinetPoint(polyFace[4], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[2], box);
        coords[5] = Util.computeCabinetPoint(polyFace[1], box);
        coords[6] = Util.computeCabinetPoint(polyFace[0], box);
        gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        gi.setStripCounts(strips);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }       
      // Mirrored quads.  Each as 4.
      for (int i = 0; i < P8Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P8Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
       
        coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[3], box);
        coords[1] = Util.computeCabinetPoint(quadFace[2], box);
        coords[2] = Util.computeCabinetPoint(quadFace[1], box);
        coords[3] = Util.computeCabinetPoint(quadFace[0], box);
           
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }              
    } 
        
    rootTG.addChild(tG);
    
    return rootTG;
  }

  /**
   * Adds one root node per column to cabinetBG and registers app1 under the sub-array name in
   * cabinetAppMap. Afterwards currentCabinetApp and currentCabinetName refer to this sub-array.
   */
  public void getSubArrayTG(SubArray subArray, Map<String, Appearance> cabinetAppMap, BranchGroup cabinetBG) {
    Appearance app1 = new Appearance();
    app1.setName("Cabinet:" + subArray.getName());
    currentCabinetApp = app1;
    currentCabinetName = subArray.getName();
    cabinetAppMap.put(subArray.getName(), app1);
        
    // Capabilities are set before app1 is used by any live shape.
    app1.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
    app1.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
    app1.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app1.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
    app1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

    // The Rigging-window check wins. There the sub-array is fully transparent (1.0 = invisible)
    // unless shown in rigging. Otherwise a deactivated sub-array is drawn at 0.2, which is mostly
    // opaque.
    if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !subArray.isShowInRigging()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 1.0);
      app1.setTransparencyAttributes(ta);    
    } else if (!subArray.isActivated()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 0.2);
      app1.setTransparencyAttributes(ta);    
    }
    app1.setMaterial(Colors.speakerHighlightMat);            
    
    // The bound is getNumColumns, so the sub list must hold at least that many entries, or get(i)
    // throws.
    for (int i = 0; i < subArray.getNumColumns(); i++) {
      Sub sub = subArray.getSubList().get(i);
      Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
      Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
 
      // A selected sub is singled out only when the array has more than one sub. With a single sub
      // it keeps app1.
      if (sub.getName().equals(subArray.getSelectedSubName()) && subArray.getSubList().size() > 1) {
        // The selected sub gets its own highlighted appearance.
        Appearance app2 = new Appearance();
        // Same name as app1, so a lookup by name cannot tell the selected sub's appearance from
        // the array's.
        app2.setName("Cabinet:" + subArray.getName());
        
        app2.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        app2.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        app2.setCapability(Appearance.ALLOW_MATERIAL_READ);
        app2.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        app2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !subArray.isShowInRigging()) {
          TransparencyAttributes ta = new TransparencyAttributes();
          ta.setTransparencyMode(TransparencyAttributes.BLENDED);
          ta.setTransparency((float) 1.0);
          app2.setTransparencyAttributes(ta);    
        } else if (!subArray.isActivated()) {
          TransparencyAttributes ta = new TransparencyAttributes();
          ta.setTransparencyMode(TransparencyAttributes.BLENDED);
          ta.setTransparency((float) 0.2);
          app2.setTransparencyAttributes(ta);    
        }
        
        // Yellow marks the selected sub. Transparency rules still follow the same Rigging and
        // activation checks as app1.
        app2.setMaterial(Colors.getCustomMaterial(new Color3f(1.0f, 1.0f, 0.0f)));      
        currentSelectedSubApp = app2;        
        
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(subArray.getGroupName());
        if (selectedSubAppMap == null) {
          selectedSubAppMap = new HashMap<>();
          groupSelectedSubAppMap.put(subArray.getGroupName(), selectedSubAppMap);
        }
        // Replaces any earlier selected appearance for this sub-array in the shared static map.
        selectedSubAppMap.put(subArray.getName(), app2);           
        
        TransformGroup rootTG = DesignCanvasCabinetUtil.getSubArrayTGImpl(subArray, sub, refAxisMatrix, worldRefAxisMatrix,app2);
        cabinetBG.addChild(rootTG);
        //**********************Draw A Frame for the Single Cabinet ************************
        mountSubFrame(sub, rootTG, app2);
        //**********************End Draw A Frame ************************   
      } else {
        TransformGroup rootTG = DesignCanvasCabinetUtil.getSubArrayTGImpl(subArray, sub, refAxisMatrix, worldRefAxisMatrix,app1);
        cabinetBG.addChild(rootTG);    
        //**********************Draw A Frame for the Single Cabinet ************************
        mountSubFrame(sub, rootTG, app1);
        //**********************End Draw A Frame ************************
      }
               
    }   
  }

  /**
   * Unlike getSubArrayTG, this does not attach the returned node. The caller must add it to the
   * scene.
   */
  public TransformGroup getSubTG(Sub sub, Map<String, Appearance> cabinetAppMap, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    Appearance app = new Appearance();
    app.setName("Cabinet:" + sub.getName());
    currentCabinetApp = app;
    currentCabinetName = sub.getName();
    
    cabinetAppMap.put(sub.getName(), app);
        
    app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
    app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

    if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !sub.isShowInRigging()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 1.0);
      app.setTransparencyAttributes(ta);    
    } else if (!sub.isActivated()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 0.2);
      app.setTransparencyAttributes(ta);    
    }
    app.setMaterial(Colors.speakerHighlightMat);            
    
    TransformGroup rootTG = DesignCanvasCabinetUtil.getSubTGImpl(sub, refAxisMatrix, worldRefAxisMatrix, app);
      
    //**********************Draw A Frame for the Single Cabinet ************************
    mountSubFrame(sub, rootTG, app);  
    
    //********************** Draw Rigging ****************************
      
    DesignCanvasRigUtil.setSubRigPoints(sub);    
      
    // Each rigging option defaults to shown when it has no entry in the options map.
    boolean showHangingMechanismVal = true;
    Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
    if (showHangingMechanism != null) {
      showHangingMechanismVal = showHangingMechanism;
    }
    if (showHangingMechanismVal) {
      DesignCanvasRigUtil.drawSubRiggingPoints(sub);
    }
    DesignCanvasRigUtil.drawSubDimensions(sub);
      
    boolean showZDistCabVal = true;
    Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
    if (showZDistCab != null) {
      showZDistCabVal = showZDistCab;
    }
    boolean showZDistToStageVal = true;
    Boolean showZDistToStage = DesignRigWestPanel.options.get("ShowZDistToStage");
    if (showZDistToStage != null) {
      showZDistToStageVal = showZDistToStage;
    }                 
    
    // The line to the stage needs both distance options on, plus the sub's own ShowDimRigging
    // flag.
    if (showZDistCabVal && showZDistToStageVal) {
      if (sub.isShowDimRigging()) {
        DesignCanvasRigUtil.drawBottomLineToStage(sub);
      }        
    }      
    //********************** End Draw Rigging ****************************    
      
    return rootTG;
  }

  /**
   * Hangs the frame drawing under the cabinet's root, so the frame follows the cabinet transform.
   * An empty drawing list still attaches an empty group.
   */
  public void mountYArrayFrame(YArray cabinet, TransformGroup rootTG, Appearance app) {
    BranchGroup frameBG = new BranchGroup();
    // Named by group name rather than cabinet name, so several frames can carry the same name.
    frameBG.setName(cabinet.getGroupName());
    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
    Point3d reference1 = cabinet.getReference1();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
      
    for (DrawingObj drawingObj : drawingObjs) {
      // The reference point is converted to drawing units for each object. vAngle is passed
      // through, so the frame tilt comes from the reference location and not from rootTG.
      FrameUtil.drawFrameObject3D(frameBG, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), app);
    }
      
    rootTG.addChild(frameBG);
  }

  /**
   * Same steps as mountYArrayFrame, but for a Sub. Keep the two in step when changing either.
   */
  public void mountSubFrame(Sub cabinet, TransformGroup rootTG, Appearance app) {
    BranchGroup frameBG = new BranchGroup();
    frameBG.setName(cabinet.getGroupName());
    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
    Point3d reference1 = cabinet.getReference1();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
      
    for (DrawingObj drawingObj : drawingObjs) {
      FrameUtil.drawFrameObject3D(frameBG, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), app);
    }
      
    rootTG.addChild(frameBG);
  }

    public TransformGroup getYArrayTG(YArray yArray
            , Map<String, Appearance> cabinetAppMap
            , Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
        
        computeExtrema();
        if (extrema != null) {
            
            // rayDist becomes the largest of rayDistMin and the x, y and z extents. For example,
            // with rayDistMin 10 and extents 12, 4 and 8, it is 12. If extrema is null, the
            // previous rayDist is kept, not reset to the minimum.
            Main.rayDist = Main.rayDistMin;
            if (Math.abs(extrema.getMax().x - extrema.getMin().x) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().x - extrema.getMin().x);
            }
            if (Math.abs(extrema.getMax().y - extrema.getMin().y) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().y - extrema.getMin().y);
            }
            if (Math.abs(extrema.getMax().z - extrema.getMin().z) > Main.rayDist) {
                Main.rayDist = Math.abs(extrema.getMax().z - extrema.getMin().z);
            }
        }
     
        Appearance app = new Appearance();
        app.setName("Cabinet:" + yArray.getName());
        // Recorded so the next addCabinetImpl for a different cabinet can restore this one's own
        // material in place of the highlight set below.
        currentCabinetApp = app;
        currentCabinetName = yArray.getName();
        cabinetAppMap.put(yArray.getName(), app);
        app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_MATERIAL_READ);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        
        // The Rigging-window test wins. A hidden-in-rigging array is made fully transparent (1.0)
        // even when it is also deactivated. A deactivated array elsewhere gets only 0.2.
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !yArray.isShowInRigging()) {
            
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(1.0f);
            app.setTransparencyAttributes(ta); 
        } else if (!yArray.isActivated()) {
            
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(0.2f);
            app.setTransparencyAttributes(ta);                     
        }
        
        app.setMaterial(Colors.speakerHighlightMat);
  
        TransformGroup rootTG = DesignCanvasCabinetUtil.getYArrayTGImpl(yArray, refAxisMatrix, worldRefAxisMatrix, app);
        mountYArrayFrame(yArray, rootTG, app);
        DesignCanvasRigUtil.setYArrayRigPoints(yArray);
        
        // A missing option counts as on, as do the two Z-distance options below.
        boolean showHangingMechanismVal = true;
        Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
        
        if (showHangingMechanism != null) {
            
            showHangingMechanismVal = showHangingMechanism.booleanValue();
        }
        
        if (showHangingMechanismVal) {
            
            DesignCanvasRigUtil.drawYArrayRiggingPoints(yArray);  
        }

        DesignCanvasRigUtil.drawYArrayDimensions(yArray);
        
        boolean showZDistCabVal = true;          
        Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
        if (showZDistCab != null) {
            
            showZDistCabVal = showZDistCab.booleanValue();
        }  
        
        boolean showZDistToStageVal = true;  
        Boolean showZDistToStage = DesignRigWestPanel.options.get("ShowZDistToStage");           
        if (showZDistToStage != null) {
            
            showZDistToStageVal = showZDistToStage.booleanValue();
        }
        
        // The bottom-to-stage dimension needs both Z-distance options on and the array's own
        // rigging-dimension flag.
        if (showZDistCabVal && showZDistToStageVal) {
            
            if (yArray.isShowDimRigging()) {
                
                DesignCanvasRigUtil.drawBottomArrayToStage(yArray);
            }
        }
        
        return rootTG;
    }

    /**
     * Builds the scene branch for a cabinet in a separate map from addCabinetImpl, so both
     * versions of one cabinet can be attached at once. An existing branch of the same cabinet is
     * replaced.
     */
    public void addCCabinet(RefAxis refAxis, Cabinet cabinet) {
        
        Map<String, BranchGroup> cabinetBGMap = cGroupCabinetBGMap.get(cabinet.getGroupName());        
        if (cabinetBGMap == null) {
            
            cabinetBGMap = new HashMap<String, BranchGroup>();
            cGroupCabinetBGMap.put(cabinet.getGroupName(), cabinetBGMap);
        }
        
        BranchGroup cG = cabinetBGMap.get(cabinet.getName());
        if (cG != null) {
            
            // The old branch must still be a child of root here; nothing catches a failure.
            root.removeChild(cG);
            cabinetBGMap.remove(cabinet.getName());
            cG = null;
        }

        cG = new BranchGroup();
        // The branch is named after the group, not the cabinet, so every cabinet in a group shares
        // the name.
        cG.setName(cabinet.getGroupName());
        cG.setCapability(BranchGroup.ALLOW_DETACH);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        cabinetBGMap.put(cabinet.getName(), cG);
        
        if (cabinet instanceof SubArray) {
            
            SubArray subArray = (SubArray) cabinet;       

            // Requires getSubList to hold at least getNumColumns entries, all of them Sub.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                
                Sub sub = subArray.getSubList().get(i);
              
                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, false);
                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, true);                       
                
                TransformGroup rootTG = DesignCanvasCabinetUtil.getCSubArrayTG(subArray, sub, refAxisMatrix, worldRefAxisMatrix);
                cG.addChild(rootTG);      
            } 
        } else if (cabinet instanceof Sub) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);         
            TransformGroup tG = DesignCanvasCabinetUtil.getCSubTG((Sub)cabinet, refAxisMatrix, worldRefAxisMatrix);
            cG.addChild(tG);
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);          
            TransformGroup tG = getCPointTG((Point)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);          
            TransformGroup tG = DesignCanvasCabinetUtil.getCYArrayTG((YArray)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);              
        }
        
        // A cabinet of none of the listed types still adds an empty branch to root.
        root.addChild(cG);
        
        
        // The capture flag is set on the event thread after this call returns, not during it.
        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {
                
                DesignPanelDisplay.selectCurrentCapture = true;
            }
        });
    }

    public void removeTempCabinet() {
        
        if (tempCabinetBG != null) {
            
            tempCabinetBG.detach();
            tempCabinetBG = null;
        }
    }

    /**
     * At most one temporary cabinet exists at a time; the previous one is detached first. A
     * SubArray matches no branch and leaves an empty group attached.
     */
    public void drawTempCabinet(Cabinet cabinet) {
        
        if (tempCabinetBG != null) {
            
            tempCabinetBG.detach();
            tempCabinetBG = null;
        }        
        tempCabinetBG = new BranchGroup();
        tempCabinetBG.setName(cabinet.getGroupName());
        tempCabinetBG.setCapability(BranchGroup.ALLOW_DETACH);
        tempCabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        tempCabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        tempCabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        tempCabinetBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        tempCabinetBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        
        if (cabinet instanceof Sub) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);         
            TransformGroup tG = DesignCanvasCabinetUtil.getTempSubTG((Sub)cabinet, refAxisMatrix, worldRefAxisMatrix);
            tempCabinetBG.addChild(tG);
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = getTempPointTG((Point)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            tempCabinetBG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = DesignCanvasCabinetUtil.getTempYArrayTG((YArray)cabinet, refAxisMatrix, worldRefAxisMatrix);            
            tempCabinetBG.addChild(tG);              
        }
        
        root.addChild(tempCabinetBG);
    }

    @Override
    public void addCabinetNoZBottomCheck(Cabinet cabinet) {
        
        addCabinetImpl(cabinet);
    }

    /**
     * Rebuilds a cabinet's scene branch from scratch, replacing any branch with the same group and
     * name. It also resets related rigging branches, refreshes the cross-section panel, Z-bottom
     * and cluster data, and recalculates safety and distribution when this cabinet is the selected
     * one.
     */
    public void addCabinetImpl(Cabinet cabinet) {

        if (currentGroupName != null) {
            
            CabinetGroup currGroup = DesignCabinetConfigPanel.cabinetGroupMap.get(currentGroupName);
            
            if (currGroup != null) {
                
                if (currentCabinetName != null) {
                    
                    // Re-adding the same cabinet needs no restore, because its old appearance is
                    // discarded below. Only a switch to another group or cabinet gives the
                    // previous one back its normal colour.
                    if (!currentGroupName.equals(cabinet.getGroupName()) || !currentCabinetName.equals(cabinet.getName())) {
                        
                        if (currentCabinetApp != null) {
                            
                            Material currMaterial = null;
                            Cabinet currCabinet = currGroup.getCabinet(currentCabinetName);
                            if (currCabinet != null) {
                                
                                currMaterial = Colors.getMaterial(currCabinet.getColor());
                            }

                            if (currMaterial  != null) {
                                
                                currentCabinetApp.setMaterial(currMaterial);
                                if (currentSelectedSubApp != null) {
                                    
                                    currentSelectedSubApp.setMaterial(currMaterial);
                                }
                            } else {
                                
                                // Falls back to black when the previous cabinet is no longer in
                                // its group or its colour has no material.
                                currentCabinetApp.setMaterial(Colors.blackSpeakerMat);
                                if (currentSelectedSubApp != null) {
                                    
                                    currentSelectedSubApp.setMaterial(Colors.blackSpeakerMat);
                                }
                            }
                        }
                    } 
                }
            }
        }
        
        Map<String, BranchGroup> cabinetBGMap = groupCabinetBGMap.get(cabinet.getGroupName());
        Map<String, Appearance> cabinetAppMap = groupCabinetAppMap.get(cabinet.getGroupName());
        // This map is only read, never created here, hence the null check further down.
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(cabinet.getGroupName());        
        if (cabinetBGMap == null) {
            
            cabinetBGMap = new HashMap<String, BranchGroup>();
            groupCabinetBGMap.put(cabinet.getGroupName(), cabinetBGMap);
        }
        if (cabinetAppMap == null) {
            
            cabinetAppMap = new HashMap<String, Appearance>();
            groupCabinetAppMap.put(cabinet.getGroupName(), cabinetAppMap);
        }        
        
        
        BranchGroup cG = cabinetBGMap.get(cabinet.getName());
        if (cG != null) {
            
            // Detached before stripping children, so the old subtree is no longer live under root
            // when its children are removed.
            cG.detach();
            cabinetBGMap.remove(cabinet.getName());
            
            try {

                Appearance app1 = cabinetAppMap.get(cabinet.getName());
                if (app1 != null) {
                    
                    cabinetAppMap.remove(cabinet.getName());
                }
                
                if (selectedSubAppMap != null) {
                    
                    Appearance app2 = selectedSubAppMap.get(cabinet.getName());
                    if (app2 != null) {

                        selectedSubAppMap.remove(cabinet.getName());
                        app2 = null;
                    }
                }               
                // Teardown expects child 0 to be a TransformGroup whose children are
                // TransformGroups holding only Shape3D nodes. Any other layout throws here or
                // below; the catch swallows it, leaving the teardown partial while the rebuild
                // still goes ahead.
                TransformGroup rootTG = (TransformGroup)cG.getChild(0);
                cG.removeAllChildren();
                Enumeration children = rootTG.getAllChildren();
                rootTG.removeAllChildren();
                while (children.hasMoreElements()) {

                    Object child = children.nextElement();
                    TransformGroup tG = (TransformGroup)child;
                    Enumeration grandchildren = tG.getAllChildren();
                    tG.removeAllChildren();

                    while (grandchildren.hasMoreElements()) {

                        Object grandChild = grandchildren.nextElement();
                        Shape3D shape = (Shape3D)grandChild;
                        Enumeration geoms = shape.getAllGeometries();
                        shape.removeAllGeometries();
                        
                        while (geoms.hasMoreElements()) {

                            Object geom = geoms.nextElement();
                            geom = null;
                        }                        
                        
                        Appearance app3 = shape.getAppearance();
                        if (app3 != null) {

                            app3 = null;
                        }
                        grandChild = null;
                    }
                    tG = null;
                }               
                app1 = null;
                rootTG = null;
                cG = null;
            } catch(Exception ex) {
                
            }
        }
  
        // Highlight tracking is cleared for every add. getYArrayTG sets the appearance and name
        // again; until something does, the material restore above is skipped on the next add.
        currentCabinetApp = null;
        currentSelectedSubApp = null;
        currentCabinetName = null;
        currentGroupName = cabinet.getGroupName();
        cG = new BranchGroup();
        cG.setName(cabinet.getGroupName());
        cG.setCapability(BranchGroup.ALLOW_DETACH);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        cG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        cG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        cG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        
        cabinetBGMap.put(cabinet.getName(), cG);
        
        // Each group gets its own rigging maps on first use. Branches for this cabinet already
        // there are pulled off riggingRootBG. A removal failure is ignored, and the map entries
        // are left in place.
        Map<String, BranchGroup> cabinet_r_BGMap = DesignCanvasRigUtil.groupCabinet_r_BGMap.get(cabinet.getGroupName());
        Map<String, BranchGroup> cabinet_d_BGMap = DesignCanvasRigUtil.groupCabinet_d_BGMap.get(cabinet.getGroupName());
        Map<String, BranchGroup> cabinet_ba_BGMap = DesignCanvasRigUtil.groupCabinet_ba_BGMap.get(cabinet.getGroupName());
        if (cabinet_ba_BGMap == null) {

            cabinet_ba_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
        }        
        if (cabinet_r_BGMap == null) {

            cabinet_r_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
        }   
        if (cabinet_d_BGMap == null) {

            cabinet_d_BGMap = new HashMap<String, BranchGroup>();           
            DesignCanvasRigUtil.groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
        }
        BranchGroup ba_BG = cabinet_ba_BGMap.get(cabinet.getName());
        if (ba_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(ba_BG);
            } catch (Exception exc) {
            }

            ba_BG = null;
        }

        BranchGroup r_BG = cabinet_r_BGMap.get(cabinet.getName());
        if (r_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(r_BG);
            } catch (Exception exc) {
            }

            r_BG = null;
        }
        
        BranchGroup d_BG = cabinet_d_BGMap.get(cabinet.getName());
        if (d_BG != null) {

            try {

                DesignCanvasRigUtil.riggingRootBG.removeChild(d_BG);
            } catch (Exception exc) {
            }

            d_BG = null;
        }
        
        TransformGroup yArrayTG = null;
        if (cabinet instanceof SubArray) {
            
            SubArray subArray = (SubArray) cabinet;
            getSubArrayTG(subArray, cabinetAppMap, cG);
        } else if (cabinet instanceof Sub) {
            
            Sub sub = (Sub) cabinet;       
              
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);          
            TransformGroup tG = getSubTG(sub, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);
            
            cG.addChild(tG);
        } else if (cabinet instanceof YArray) {

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
            yArrayTG = getYArrayTG((YArray)cabinet, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(yArrayTG);            
        } else if (cabinet instanceof Point) {
        
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);          
            TransformGroup tG = getPointTG((Point)cabinet, cabinetAppMap, refAxisMatrix, worldRefAxisMatrix);            
            cG.addChild(tG);
        }

        // With showCabinet off, the branch is still registered in the map but is not attached to
        // root.
        if (showCabinet) {
            
            root.addChild(cG);
        }
        
        // The panel calls run in a different order depending on scaleChanged. When it is set, the
        // refresh with true comes before prepareDrawing.
        if (!DesignCrossSectionPanel.scaleChanged) {

            MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
            MsgHandler.getHandler().getCrossSectionPanel().refresh();
        } else {

            MsgHandler.getHandler().getCrossSectionPanel().refresh(true);
            MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
        }
        
        // Runs after the branch is built, so the bottom point reflects the new geometry.
        initZBottomVal(cabinet);
        MsgHandler.getHandler().updateZCluster();
        
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        // Safety and distribution figures are recalculated only for the selected cabinet.
        // updateDistribution below runs for every cabinet.
        if (selectedCabinet != null 
                && cabinet.getGroupName().equals(selectedCabinet.getGroupName()) 
                && cabinet.getName().equals(selectedCabinet.getName())) {
            
                SafetyUtil.calcSafetyValues();
                
                try {

                    if (cabinet instanceof YArray && yArrayTG != null) {

                        YArray yArray = (YArray)cabinet;
                        Matrix4d transformMatrix = new Matrix4d();
                        Transform3D transform = new Transform3D();
                        yArrayTG.getTransform(transform);
                        // The distribution uses the local transform of the array's root
                        // TransformGroup. Any installation type other than "Flown" is treated as
                        // stacked.
                        transform.get(transformMatrix);                
                        if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {

                            try {

                                DesignCanvasCabinetUtil2.Calcul_Distribution_Flown(yArray, transformMatrix);
                            } catch (Exception exc) {

                            }
                        } else {

                            try {

                                DesignCanvasCabinetUtil2.Calcul_Distribution_Stacked(yArray, transformMatrix);
                            } catch (Exception exc) {

                            }
                        }
                    }
                } catch (Exception exc) {

                }
        }        
        MsgHandler.getHandler().updateDistribution();
    }

    /**
     * Unlike addCabinetNoZBottomCheck, this shifts the cabinet afterwards so its bottom stays at
     * the fixed Z value.
     */
    @Override
    public void addCabinet(Cabinet cabinet) {

        addCabinetImpl(cabinet);
        
        if (cabinet.isZBottomFixed()) {

            adjustZBottom(cabinet);
        }
    }

    /**
     * Only the first computed bottom is stored, rounded with Util.getTwoPrecision. After that the
     * stored value is kept as is, even when the geometry moves. A failure is logged, and the value
     * is left null.
     */
    public void initZBottomVal(Cabinet cabinet) {
        
        if (cabinet.getZBottomVal() == null) {
            
            try {

                Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                cabinet.setZBottomVal(new Double(Util.getTwoPrecision(bArrayPoint.z)));
            } catch (Exception exc) {
                
                System.out.println("DesignCanvas: " + exc.getMessage());
            }            
        }
    }

    /**
     * Moves the selected cabinet so its bottom Z matches the stored value. For example, stored
     * 5.00 and current 4.37 give an offset of 0.63. Other cabinets are left alone.
     */
    public void adjustZBottom(Cabinet cabinet) {
        
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        
        if (selectedCabinet != null 
                && cabinet.getGroupName().equals(selectedCabinet.getGroupName()) 
                && cabinet.getName().equals(selectedCabinet.getName())) {
            
            try {

                Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                double oldZ = Util.getTwoPrecision(bArrayPoint.z);

                // Unboxing throws if no value was ever stored, for example after initZBottomVal
                // failed. The catch then turns the whole adjustment into a no-op.
                double setVal = cabinet.getZBottomVal();
                // Both sides are rounded the same way before this exact comparison, so a
                // difference smaller than the rounding leads to no move.
                if (oldZ != setVal) {

                    double offset = setVal - oldZ;
                    changeZBottomImpl(cabinet, offset);
                }
            } catch (Exception exc) {

            }
        }        
    }

  /**
   * Clears the 3D graphs first, then moves the cabinet and every linked mirror and symmetry copy
   * to the same absolute Z. Each linked cabinet gets the new Z of the one passed in, not its own Z
   * plus the offset. With Z 2.0 and offset -0.2, all of them end at 1.8. Types other than
   * SubArray, Sub, LineSource and Point only get the graphs cleared.
   */
  public void changeZBottomImpl(Cabinet cabinet, double offset){

  	SimulationUtil.clear3DGraphs();

    String cabinetType = cabinet.getCabinetType();
    if(cabinetType.equalsIgnoreCase(CabinetType.SubArray)){
    	SubArray subArray = (SubArray)cabinet;
      Sub selectedSub = subArray.getSelectedSub();

      ReferenceLocation refLoc = selectedSub.getReferenceLocation();
      // The new Z comes from the selected sub. The first getNumColumns() subs in the list are all
      // set to it, so they end level. A selected sub at 1.0 with offset 0.5 puts each of them at
      // 1.5.
      Double val = refLoc.getZ() + offset;

      for (int i = 0; i < subArray.getNumColumns(); i++) {
        Sub sub = subArray.getSubList().get(i);
        CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));
      }
      // Mirrors are updated after every sub in the array has its new Z.
      MsgHandler.getHandler()
      	.getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);

      MsgHandler.getHandler().drawCabinetNoZBottomCheck(subArray);

      // Spectrum, directivity and SPL are recomputed only after every position has changed, so
      // they use the final layout.
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      //Z data update
      MsgHandler.getHandler().refreshCabinetZCoord();

    }else if(cabinetType.equalsIgnoreCase(CabinetType.Sub)){
      Sub sub = (Sub)cabinet;
      ReferenceLocation refLoc = sub.getReferenceLocation();
      Double val = refLoc.getZ() + offset;

      CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));

      // Follows mirror, then symmetry, then mirror again, and separately symmetry, mirror,
      // symmetry. A cabinet reachable both ways is updated and drawn twice.
      if(sub.hasMirror()){
        Cabinet m = sub.getMirror();
        CabinetConfigUtil.updateSubRefLocZ(m, new Double(val));

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

        if(m.hasSymmetry()){
          Cabinet ms = m.getSymmetry();
          CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val));

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          if(ms.hasMirror()){
            Cabinet msm = ms.getMirror();
            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val));

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(msm);
          }
        }
      }
      if(sub.hasSymmetry()){
        Cabinet s = sub.getSymmetry();
        CabinetConfigUtil.updateSubRefLocZ(s, new Double(val));

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if(s.hasMirror()){
        	Cabinet sm = s.getMirror();
          CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val));

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          if(sm.hasSymmetry()){
          	Cabinet sms = sm.getSymmetry();
            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val));

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sms);
          }
        }
      }

      MsgHandler.getHandler().drawCabinetNoZBottomCheck(sub);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      MsgHandler.getHandler().refreshCabinetZCoord();

    }else if(cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
        cabinetType.equalsIgnoreCase(CabinetType.Point)){

      ReferenceLocation refLoc = cabinet.getReferenceLocation();
      Double val = refLoc.getZ() + offset;
      // For these types the Z is set on the reference location directly. The derived geometry must
      // then be rebuilt in this order before drawing: reference points, box fields, center of
      // gravity, frame data.
      refLoc.setZ(val);
      if(cabinet.hasMirror()){

        Cabinet m = cabinet.getMirror();
        ReferenceLocation mRefLocation = m.getReferenceLocation();
        mRefLocation.setZ(new Double(val));

        Util.setReferencePoints(m);
        Util.setBoxFields(m);
        Util.computeCenterOfGravity(m);
        Util.updateFrameData(m);

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

        if(m.hasSymmetry()){
          Cabinet s = m.getSymmetry();
          ReferenceLocation sRefLocation = s.getReferenceLocation();
          sRefLocation.setZ(new Double(val));

          Util.setReferencePoints(s);
          Util.setBoxFields(s);
          Util.computeCenterOfGravity(s);
          Util.updateFrameData(s);

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
          if(s.hasMirror()){
            Cabinet sm = s.getMirror();
            ReferenceLocation smRefLocation = sm.getReferenceLocation();
            smRefLocation.setZ(new Double(val));

            Util.setReferencePoints(sm);
            Util.setBoxFields(sm);
            Util.computeCenterOfGravity(sm);
            Util.updateFrameData(sm);

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          }
        }
      }
      if(cabinet.hasSymmetry()){

        Cabinet s = cabinet.getSymmetry();
        ReferenceLocation sRefLocation = s.getReferenceLocation();
        sRefLocation.setZ(new Double(val));

        Util.setReferencePoints(s);
        Util.setBoxFields(s);
        Util.computeCenterOfGravity(s);
        Util.updateFrameData(s);

        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if(s.hasMirror()){

          Cabinet m = s.getMirror();
          ReferenceLocation mRefLocation = m.getReferenceLocation();
          mRefLocation.setZ(new Double(val));

          Util.setReferencePoints(m);
          Util.setBoxFields(m);
          Util.computeCenterOfGravity(m);
          Util.updateFrameData(m);

          MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
          if(m.hasSymmetry()){
            Cabinet ms = m.getSymmetry();
            ReferenceLocation msRefLocation = ms.getReferenceLocation();
            msRefLocation.setZ(new Double(val));

            Util.setReferencePoints(ms);
            Util.setBoxFields(ms);
            Util.computeCenterOfGravity(ms);
            Util.updateFrameData(ms);

            MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          }
        }
      }

      // The cabinet itself is rebuilt and drawn last, after all linked copies.
      Util.setReferencePoints(cabinet);
      Util.setBoxFields(cabinet);
      Util.computeCenterOfGravity(cabinet);
      Util.updateFrameData(cabinet);
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(cabinet);

      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();

      MsgHandler.getHandler().refreshCabinetZCoord();
    }
  }

	/**
	 * Spins the shared orbit view in a background thread until end() is called or any exception is
	 * thrown. The view is read from the static orbitBehavior, so that must be set before a rotator
	 * starts, or the first step throws and the loop stops silently.
	 */
	private class AutoRotateThread extends Thread{

		private boolean running = true;

		String type = "Horizontal";

		double angle = 0;

		long startTime = 0;

		AutoRotateThread(String type){
			this.type = type;
			angle = 0;
			startTime = System.nanoTime();
		}

		public void run(){
			while(running){
				try {
					long currTime = System.nanoTime();
					long elapsedTime = (currTime - startTime) / 1000000;
					// The loop sleeps at least 50 ms, so every pass clears the 35 ms gate. That
					// gives one 0.35 degree step per pass, at most 20 steps or 7 degrees per
					// second.
					if(elapsedTime >= 35){
						startTime = currTime;
						// Only "H" and "V", in any case, rotate. Any other type keeps the thread
						// looping without moving the view.
						if(type.equalsIgnoreCase("H")){
							angle = .35;
							TransformGroup tGroup =
								DesignCanvas.orbitBehavior.getViewingTransformGroup();
							Transform3D transform = new Transform3D();
							tGroup.getTransform(transform);
							Transform3D rotation = new Transform3D();
		          rotation.rotZ(Math.toRadians(angle));
		          // Puts the rotation before the current view transform, so the turn is about the
		          // fixed Z axis (or X below), not the camera's own axis.
		          rotation.mul(transform);
		          DesignCanvas.orbitBehavior.setViewingTransform(rotation);
						}
						else if(type.equalsIgnoreCase("V")){
							angle = .35;
							TransformGroup tGroup =
								DesignCanvas.orbitBehavior.getViewingTransformGroup();
							Transform3D transform = new Transform3D();
							tGroup.getTransform(transform);
							Transform3D rotation = new Transform3D();
		          rotation.rotX(Math.toRadians(angle));
		          rotation.mul(transform);
		          DesignCanvas.orbitBehavior.setViewingTransform(rotation);
						}
					}
					Thread.sleep(50);
				} catch (Exception ex) {
					running = false;
				}
			}
		}

		public void end(){
			running = false;
		}

	}

	public void refreshControlPoints(){
		if(DesCanvPickUtil.pickedF != null){
			DesCanvPickUtil.displayControlPoints(
					DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID().toString());
		}
	}

	/**
	 * Restores the previous cabinet's own color, or black if it has none, only when a different
	 * cabinet is asked for. Asking for the same one again keeps its highlight. Null or empty names
	 * just clear the highlight.
	 */
	public void highlight(String cabinetName, String groupName){

    //clear prev
		if(this.currentGroupName != null){
			CabinetGroup currGroup =
				DesignCabinetConfigPanel.cabinetGroupMap.get(this.currentGroupName);
			if(currGroup != null && this.currentCabinetName != null){
				if((!this.currentGroupName.equals(groupName) ||
						!this.currentCabinetName.equals(cabinetName)) && this.currentCabinetApp != null){
					Material currMaterial = null;
					Cabinet currCabinet = currGroup.getCabinet(this.currentCabinetName);
					if(currCabinet != null){
						currMaterial = Colors.getMaterial(currCabinet.getColor());
					}
					if(currMaterial != null){
						this.currentCabinetApp.setMaterial(currMaterial);
						if(this.currentSelectedSubApp != null){
						  this.currentSelectedSubApp.setMaterial(currMaterial);
                          }
					}else{
						this.currentCabinetApp.setMaterial(Colors.blackSpeakerMat);
						if(this.currentSelectedSubApp != null){
							this.currentSelectedSubApp.setMaterial(Colors.blackSpeakerMat);
						}
					}
				}
			}
		}

		/*set curr cabinet to null
		 *as we may not find any to highlight
		 */
		this.currentCabinetApp = null;
		// Tracking is reset before the lookup, so a name with no stored appearance leaves nothing
		// tracked as highlighted.
		this.currentSelectedSubApp = null;
		this.currentGroupName = null;
		this.currentCabinetName = null;

		if(groupName != null && cabinetName != null &&
				groupName.length() > 0 && cabinetName.length() > 0){

			//new highlight
			Map<String, Appearance> cabinetAppMap =
				DesignCanvas.groupCabinetAppMap.get(groupName);

			if(cabinetAppMap != null){
				Appearance app = cabinetAppMap.get(cabinetName);
				if(app != null){
					app.setMaterial(Colors.speakerHighlightMat);
					this.currentCabinetApp = app;
					this.currentGroupName = groupName;
					this.currentCabinetName = cabinetName;
				}
			}

			Map<String, Appearance> selectedSubAppMap =
				DesignCanvas.groupSelectedSubAppMap.get(groupName);
			if(selectedSubAppMap != null){
				Appearance app = selectedSubAppMap.get(cabinetName);
				if (app != null) {
				  // The selected sub of a cabinet is marked in yellow, apart from the cabinet's
				  // own highlight color.
				  app.setMaterial(Colors.getMaterial(new Color3f(1,1,0)));
	              this.currentSelectedSubApp = app;
				}
			}
		}

    // The current ray coloring is dropped whenever the highlighted cabinet differs from the one
    // the ray util has selected. This includes when nothing is highlighted now.
    if (!DesignCanvasCabinetUtil.currSelectedGroup.equals(this.currentGroupName) ||
              !DesignCanvasCabinetUtil.currSelectedCabinet.equals(this.currentCabinetName)) {
              DesignCanvasCabinetUtil.clearCurrRayColor();
      }
	}

	public void clearFloorChangeMode() {
		DesCanvPickUtil.clearSurfaceChangeMode();
	}

	public void clearObjChangeMode() {
		DesCanvPickOUtil.clearObjChangeMode();
	}

	public void refreshFloorSelection() {
		// Leaves floor change mode first. The selection is then highlighted again only while the
		// Floor window is showing.
		this.clearFloorChangeMode();

		Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
		if (selectedSurface != null
				&& DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
			highlightSurface(selectedSurface);
		}
	}

	public void refreshObjSelection() {
		this.clearObjChangeMode();

		ObjSurface selectedObj = DesignRoomObjPanel.selectedSurface;
		if (selectedObj != null
				&& DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
			highlightObjSurface(selectedObj);
		}
	}

	public void removeDirectivity(){
		SimulationDIRUtil.removeDirectivity();
	}

	public void draw3DSPL() {
		SimulationSPLUtil.draw3DSPL();
	}

	public void alarmCleared() {
		jPanel.setBorder(null);
	}

	public void alarmSet() {
		// A 1 pixel red border marks an active alarm. alarmCleared removes it.
		jPanel.setBorder(new LineBorder(Color.RED, 1));
	}

	public void refresh3DCanvas(){
		// Rebuilds the panel with only jPanel in the center. updateComponentTreeUI then refreshes
		// the whole subtree so the re-added panel is laid out and painted.
		this.removeAll();
		this.add(jPanel,BorderLayout.CENTER);
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void remove3DSPL() {
		SimulationSPLUtil.remove3DSPL();
	}

	public void drawDeltaTimeGraph(){
		SimulationDeltaTimeUtil.drawDeltaTimeGraph();
	}

	public void removeDeltaTimeGraph(){
		SimulationDeltaTimeUtil.removeDeltaTimeGraph();
	}

	public void drawTimeGraph(){
		SimulationTimeUtil.drawTimeGraph();
	}

	public void removeTimeGraph(){
		SimulationTimeUtil.removeTimeGraph();
	}

	public void updateTimeGraph(){
		SimulationTimeUtil.updateTimeGraph();
		SimulationDeltaTimeUtil.updateDeltaTimeGraph();
	}

	public void drawDirectivity(){
		SimulationDIRUtil.drawDirectivity();
	}

	/**
	 * Detaches every laser branch group and then empties every level of laserGroupMap, so the next
	 * drawing starts from an empty map.
	 */
	public void removeHLasers(){

		Iterator it = DesignCanvas.laserGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			//groupName
			Map<String, List<BranchGroup>> laserBGListMap =
				(Map<String, List<BranchGroup>>) entry.getValue();
	    Iterator it2 = laserBGListMap.entrySet().iterator();
			while(it2.hasNext()){
				Map.Entry entry2 = (Map.Entry) it2.next();
				List<BranchGroup> laserBGList = (List<BranchGroup>) entry2.getValue();
				//cabinetName
				Iterator it3 = laserBGList.iterator();
				while(it3.hasNext()){
					BranchGroup bG = (BranchGroup) it3.next();
					bG.detach();
					bG = null;
				}
        laserBGList.clear();
			}
			laserBGListMap.clear();
		}
    DesignCanvas.laserGroupMap.clear();
	}

	public void updateDirectivity(){
		SimulationDIRUtil.updateDirectivity();
	}

	public void updateSPL(){
		SimulationSPLUtil.updateSPL();
	}

	Appearance createDotAppearance(Color3f color) {
		Appearance appear = new Appearance();
		// Lets the dot's color be read and changed after the appearance is live.
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		// shade model 1
		ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
		appear.setColoringAttributes(ca);
		return appear;
	}

	AutoRotateThread thread = null;

	public void startAutoRotate(String type){
		// Ends an old rotator before starting a new one, so two threads don't both turn the view.
		// The old one stops only after its current pass.
		if(thread != null && thread.isAlive()){
			thread.end();
		}
		thread = new AutoRotateThread(type);
		thread.start();
	}

	public void stopAutoRotate(){
		if(thread != null && thread.isAlive()){
			thread.end();
		}
	}

	/**
	 * Escape acts only in the CabinetConfig, Floor and Object windows. Other windows ignore it.
	 */
	public void escapePressed() {
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
			PickDeleteCabinetsHelper.removeAllSelectedCabinets();

		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
			this.clearFloorChangeMode();
			PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();

		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")){
			this.clearObjChangeMode();
			PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
		}
	}
}
