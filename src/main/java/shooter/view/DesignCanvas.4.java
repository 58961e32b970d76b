package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;
import com.sun.j3d.exp.swing.JCanvas3D;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickCanvas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.BackgroundColor;
import shooter.GeneralSetting;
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
import shooter.model.MIC;

/**
 * Java 3D design canvas. The universe, view, lights, background, picking and
 * navigation behaviour are created here so they are shared rather than built
 * again for each display.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {
    //All these static variables can be referenced outside the class followed by only '.'
    //====================================================
    public static PickCanvas pickCanvas = null; //Used for picking
    /**
     * An infinite radius lets the lights, the background and the orbit behaviour act on the whole
     * scene wherever the view moves.
     */
    public BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);
    /**
     * Stage groups are keyed by stage name and shared statically. removeStage and removeAllStages
     * keep this map and stageTGMap in step.
     */
    public static Map<String, BranchGroup> stageBGMap = new HashMap<String, BranchGroup>();
    public static Map<String, TransformGroup> stageTGMap = new HashMap<String, TransformGroup>();
    //====================================================
    private BranchGroup micBGRoot = null; //Root BranchGroup holding all microphones
    //----------------------------------------------------------------------------
    //All 3D objects are used Java 3D technology for viewer/view information
    //----------------------------------------------------------------------------
    private VirtualUniverse vu = null;
    public View view = null;
    //----------------------------------------------------------------------------
    //Java 3D: Based on Sun Canvas3D to support off-screen rendering.
    public static JCanvas3D jcanvas3D = null;
    /**
     * JCanvas3D renders through this off-screen canvas. This canvas, not the JCanvas3D, is what
     * gets added to the View and used for picking.
     */
    public static Canvas3D canvas3D = null; //Off-screen Canvas3D
    //----------------------------------------------------------------------------
    private Locale locale = null;
    public static OrbitBehaviorInterim orbitBehavior = null;
    public static BranchGroup root = null;
    private BranchGroup viewBG = null;
    public TransformGroup viewTG = null;
    private BranchGroup envBG = null;
    private Map<String, BranchGroup> micBGMap = new HashMap<String, BranchGroup>(); //Multiple MICs can be stored in a Map
    public static boolean showAudience = true;
    public static boolean showFloor = false;
    public static boolean showObj = true;
    //----------------------------------------------------------------------------
    Background background = new Background();    //Java 3D Background object
    //----------------------------------------------------------------------------            
    JPanel jPanel = new JPanel(new BorderLayout());   
    //----------------------------------------------------------------------------
    ZRotateListener zRotateListener = new ZRotateListener();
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
        root.setCapability(14);
        root.setCapability(13);
        root.setCapability(12);
        viewBG = new BranchGroup();		/* Do not need a capability bit because this BranchGroup will never change */
        envBG = new BranchGroup();
        viewTG = new TransformGroup();
        // These capabilities are set for the same reason, before viewBG is compiled and attached.
        viewTG.setCapability(14);
        viewTG.setCapability(13);
        viewTG.setCapability(12);
        viewTG.setCapability(18);
        ViewPlatform vp = new ViewPlatform();
        // The platform is placed under viewTG further down, so whatever moves viewTG moves the
        // camera.
        view.attachViewPlatform(vp);
        //This OrbitBehavior class is from community Java 3D package
        //----------------------------------------------------------------------------
        //The flags of OrbitBehaviorInterim can be put together using Bitwise Inclusive OR operator ("|")
        orbitBehavior = new OrbitBehaviorInterim(jcanvas3D, viewTG, 112);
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
        background.setCapability(17);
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
        pickCanvas.setMode(512);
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
        DesignCanvasRigUtil.riggingRootBG.setCapability(17);
        DesignCanvasRigUtil.riggingRootBG.setCapability(14);
        DesignCanvasRigUtil.riggingRootBG.setCapability(13);
        DesignCanvasRigUtil.riggingRootBG.setCapability(12);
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
            micBGRoot.setCapability(14);
            micBGRoot.setCapability(12);
            micBGRoot.setCapability(13);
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
        micBG.setCapability(17);
        micBG.setCapability(5);
        micBG.setCapability(6);
        TransformGroup tG = new TransformGroup();
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(point.x, point.y, point.z));
        tG.setTransform(transform);
        Appearance app = SimulationUtil.createAppearance(mic.getColor());
        // The appearance and the shape carry the microphone name so a picked sphere can be traced
        // back to its microphone.
        app.setName("MIC:" + mic.getName());
        // The sphere has a radius of 1 drawing unit.
        Sphere micShape = new Sphere(1f, 1, app);
        micShape.setCapability(12);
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
        root.setCapability(14);
        root.setCapability(13);
        root.setCapability(12);
    }
    //************************************************************************    
}
