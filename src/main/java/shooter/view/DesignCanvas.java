package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;
import com.sun.j3d.exp.swing.JCanvas3D;
import com.sun.j3d.utils.picking.PickCanvas;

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
        
        // Any exception from here on is caught and ignored, so a failed export gives no message.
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
            }catch(Exception ex){}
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
        
        ContextMenuListener(JPopupMenu popupMenu){
            cMenu = popupMenu;
        }
        
        /**
         * The press position is stored for comparison in displayPopupMenu.
         */
        public void mousePressed(MouseEvent e){
            mouseX = e.getX();
            mouseY = e.getY();
        }
        
        public void mouseReleased(MouseEvent e){
            displayPopupMenu(e);            
        }
        
        // Show the menu only when the mouse was released where it was pressed
        private void displayPopupMenu(MouseEvent e){
            // Only the release event is tested for the popup trigger; presses just record the
            // position used for the comparison below.
            if(e.isPopupTrigger()){                
                refreshMenu();
                // Only a release at exactly the press position opens the menu, so a drag that ends
                // elsewhere, such as one that moves the view, does not also pop it up.
                if(e.getX() == mouseX && e.getY() == mouseY)
                    cMenu.show(e.getComponent(), e.getX(), e.getY());    
            }
        }
    }    
}
