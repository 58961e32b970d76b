/*
 * Renders a side view of the cabinet selected in DesignCabinetConfigPanel with Java 3D, inside a
 * JCanvas3D hosted by a Swing panel. init builds a parallel-projection view and three live branch
 * graphs, and root is set up to accept new children after it goes live. drawSideView runs when
 * MsgHandler delivers a side-view message. It tears down the previous drawing held in bGToDetach,
 * builds a fresh detachable group of reference spheres, box outlines or frame objects and
 * dimension labels, adds it to root, and recentres the camera with defaultView. The mouse wheel
 * zooms through screenScale, a right-button drag pans viewTG, and a popup menu exports the painted
 * panel to a JPG file or to the clipboard.
 */
package shooter.view;

import com.sun.j3d.exp.swing.JCanvas3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DrawFrameSideViewListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

// Side view of the selected cabinet
public class DesignMechCanvas2 extends JPanel implements DrawFrameSideViewListener,
                                                         MouseWheelListener, ClearAllDataListener,
                                                         MouseMotionListener, MouseListener, 
                                                         BgColorListener, ActionListener {

    BranchGroup bG = null;
    /**
     * Infinite sphere used as the influencing bounds of the lights and the application bounds of
     * the background, so they keep applying however far the camera pans.
     */
    public javax.media.j3d.BoundingSphere bounds = new javax.media.j3d.BoundingSphere (new javax.vecmath.Point3d(), Double.POSITIVE_INFINITY);

    DecimalFormat intForm = new DecimalFormat("#");
    /**
     * Formats dimension labels with at most two decimals and no trailing zeros: 1.5 prints as
     * "1.5", 2.0 as "2" and 1.234 as "1.23".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");
    BranchGroup bGToDetach = null; // holds the latest drawn side view
    
    // Variables related to J3D
    double screenScale = 0.2;
    /**
     * Universe created once in init; the locale below belongs to it and carries all three branch
     * graphs.
     */
    private VirtualUniverse vu = null;
    private View view = null;
    private JCanvas3D jcanvas3D = null;
    private Canvas3D canvas3D = null;
    /**
     * The single locale to which root, viewBG and envBG are attached.
     */
    private Locale locale = null;
    /**
     * Live graph that receives each drawing group. Its child capabilities are what let
     * drawSideView add groups and clearAllData remove them after it is live.
     */
    private BranchGroup root = null;
    /**
     * Holds the lights and the camera transform group.
     */
    private BranchGroup viewBG = null;
    /**
     * Camera transform: defaultView replaces it with a lookAt placement, and mouseDragged
     * multiplies small translations onto it.
     */
    private TransformGroup viewTG = null;
    /**
     * Holds only the background node.
     */
    private BranchGroup envBG = null;
    /**
     * Background node whose color setBackgroundColor rewrites while it is live.
     */
    Background background = new Background();

    /**
     * Wrapper that holds jcanvas3D in its center; refreshScreen re-adds this panel to the
     * component.
     */
    JPanel jPanel = new JPanel(new BorderLayout());
    
    /**
     * Sizes and borders the panel, builds the 3D pipeline through init, registers with MsgHandler
     * for side-view, clear-all and background-color messages, and then wires the right-click menu.
     * init has to come before the menu wiring, because jcanvas3D is created there and the menu
     * listener is attached to it.
     */
    public DesignMechCanvas2() {
        
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        
        this.setPreferredSize(new Dimension(100,300));
        this.setMinimumSize(new Dimension(25,10));
    
        LineBorder lineBorder = new LineBorder(Color.darkGray,1);
        this.setBorder(lineBorder);
        
        init();
        
        MsgHandler.getHandler().addDrawFrameSideViewListener(this);
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addBgColorListener(this);
        
        
        // The names set on these items are what actionPerformed matches on, so a renamed item
        // needs the same change there.
        JMenuItem menuItem1 = new JMenuItem("Export To JPG File");
        menuItem1.setName("ExportJPG");
        menuItem1.addActionListener(this);
        
        JMenuItem menuItem2 = new JMenuItem("Copy To Clipboard");
        menuItem2.setName("CopyToClipboard");
        menuItem2.addActionListener(this);

        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add(menuItem1);
        contextMenu.add(menuItem2);

        // This listener and the component itself both listen for mouse events on jcanvas3D. The
        // component tracks right-button drags for panning, and this listener opens the menu.
        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        jcanvas3D.addMouseListener(listener);

        
    }
    
    /**
     * Opens cMenu on a popup-trigger click, keeping the press position so that mouseReleased can
     * compare the release with it.
     */
    class ContextMenuListener extends MouseAdapter {

        JPopupMenu cMenu;
        int mouseX=0, mouseY=0;
        /**
         * Some platforms flag the popup trigger on the press and others on the release, so the
         * press result is kept and either one counts when the mouse is released.
         */
        boolean triggerOnPress = false;
        
        ContextMenuListener(JPopupMenu p) {
            this.cMenu = p;
        }

        public void mousePressed (MouseEvent e) {
            mouseX = e.getX();
            mouseY = e.getY();
            triggerOnPress = e.isPopupTrigger();
        }

        public void mouseReleased (MouseEvent e) {
            // The menu opens only when the mouse is released at the same pixel where it was
            // pressed, the press or the release being the popup trigger. A right-button drag pans
            // the view in mouseDragged, and it must not also open the menu.
            if ((e.isPopupTrigger() || triggerOnPress) && 
                e.getX() == mouseX && e.getY() == mouseY) {
                cMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Dispatches on the name of the clicked menu item. The cast relies on JMenuItems being the
     * only sources, which holds for the two items the constructor registers. Names are compared
     * ignoring case, and an unknown name does nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem)e.getSource();
        if (item.getName().equalsIgnoreCase("ExportJPG")) {
            exportToJPG();
        }
        else if (item.getName().equalsIgnoreCase("CopyToClipboard")) {
            copyToClipboard();
        }
    }
    
    /**
     * Paints the whole panel, border and canvas included, into an image the size of the panel and
     * passes that image to ImgClipboardHandler. Any exception is caught and only its message is
     * printed to standard output. One such case is a panel that is not displayable, where
     * createImage returns null.
     */
    public void copyToClipboard() {
        
    	try {
            Container c = this;
    		java.awt.image.BufferedImage bi =
    			(BufferedImage)c.createImage(c.getSize().width, c.getSize().height);
		    Graphics g = bi.getGraphics();
		    c.paint(g);
		    ImgClipboardHandler.copyImageToClipboard(bi);
            
    	} catch (Exception e) {
    		           System.out.println(e.getMessage());
    	}
    }
    
	/**
	 * Asks for a target file, normalises its extension, stores the directory in LastDirectory,
	 * confirms before overwriting, and hands the file to exportToJPGImpl. Failures are reported in
	 * an error dialog instead of being thrown to the caller.
	 */
	public void exportToJPG() {

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Export To JPG File");
        fc.setOpaque(false);
        fc.setAccessory(new RememberLastDirAccessory());
        fc.setApproveButtonText("Save");
        	        
        // The chooser starts in the last used directory only when the user has enabled remembering
        // it.
        if (LastDirectory.rememberLastDirWorkedOn) {
        	fc.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
 
        JPGFileFilter jpgFileFilter = new JPGFileFilter();
        fc.setFileFilter(jpgFileFilter);
        
		// An open dialog is used, with its approve button relabelled Save. Only the approve choice
		// continues; cancelling or closing the dialog changes nothing.
		int returnVal = fc.showOpenDialog(Main.frame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
                
                String chosenFileName = fc.getSelectedFile().getAbsolutePath();
                String filterDesc = fc.getFileFilter().getDescription();
                File file = null;
                
				// The .jpg extension is appended only while the JPG filter is active and the name
				// lacks one of four exact spellings. For example, plan becomes plan.jpg, but
				// plan.Jpg becomes plan.Jpg.jpg because mixed case is not matched. With any other
				// filter the name is kept as typed.
				if (filterDesc.equalsIgnoreCase("*.jpg")) {
					if ((chosenFileName.endsWith(".jpg")) ||
                        (chosenFileName.endsWith(".JPG")) ||
                        (chosenFileName.endsWith(".jpeg")) ||
                        (chosenFileName.endsWith(".JPEG"))) {
                        file = new File(chosenFileName);
                    } else {
                        chosenFileName = chosenFileName + ".jpg";
                        file = new File(chosenFileName);
                    }
                } else {
                    file = new File(chosenFileName);
                }
                
                // save the User choice to LastDirectory class
	    		if (LastDirectory.rememberLastDirWorkedOn) {
		    		LastDirectory.lastWorkedOnDir = file.getParentFile();
                } else {
	    			LastDirectory.lastWorkedOnDir = null;
	    		}

	    		// LastDirectory is updated before the overwrite question, so the chosen directory
	    		// is kept even when the user then declines to overwrite.
	    		LastDirectory.updateLastDirectory();

                // If user has chosen an existing file, prompt to see if he
                // wants to override.
               boolean doProcess = true;

               // Anything other than an explicit Yes, including closing the dialog, cancels the
               // export.
               if (file.exists()) {
                  int n = JOptionPane.showConfirmDialog(this,
                     "A file with the same name exists. Do you wish to continue and overwrite?",
                     "Overwrite", JOptionPane.YES_NO_OPTION);

                   if (n != JOptionPane.YES_OPTION) {
                      doProcess = false;
                   }
               }

               if (doProcess) {
            		exportToJPGImpl(file);
               }

			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Could not export the image: " + e.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
    
    /**
     * Paints the panel into an image the size of the panel and writes it with ImageIO in JPG
     * format. Exceptions propagate to the caller, and exportToJPG turns them into an error dialog.
     */
    public void exportToJPGImpl(File file) throws Exception  {
		
        Container c = this;

        java.awt.image.BufferedImage bi =
            (BufferedImage)c.createImage(c.getSize().width, c.getSize().height);

        Graphics g = bi.getGraphics();

        c.paint(g);    	

        ImageIO.write(bi, "JPG", file);
			
    }    

    /**
     * Applies a color to both the Swing canvas and the live Background node, scaling each 0 to 255
     * channel to the 0 to 1 range of Color3f. Red 255 becomes 1.0, 128 becomes about 0.502, and 0
     * stays 0. Writing to the node works only because init set ALLOW_COLOR_WRITE before envBG went
     * live.
     */
    public void setBackgroundColor(Color bgColor) {

        jcanvas3D.setBackground(bgColor);

        Color3f color = new Color3f();
        color.x = (float)(bgColor.getRed()/255.0);
        color.y = (float)(bgColor.getGreen()/255.0);
        color.z = (float)(bgColor.getBlue()/255.0);

        background.setColor(color);

        
    }

    /**
     * Builds the Java 3D pipeline: a View with parallel projection and explicit scale, a JCanvas3D
     * whose offscreen Canvas3D the view renders to, and three branch graphs attached to one
     * Locale. root holds the drawings, viewBG the lights and camera, and envBG the background.
     * Every capability is set before compile and addBranchGraph, because Java 3D rejects
     * capability changes on compiled or live nodes. The constructor calls this once.
     */
    public void init () {
        
        view = new View();
        view.setPhysicalBody(new PhysicalBody());
        view.setPhysicalEnvironment(new PhysicalEnvironment());

        // Orthogonal view..
        view.setProjectionPolicy(View.PARALLEL_PROJECTION);        
        // Parallel projection keeps sizes independent of how far the eye is, so the eye placed 100
        // units back by defaultView still shows true proportions. With the explicit policy, zoom
        // comes only from screenScale.
        view.setScreenScalePolicy(View.SCALE_EXPLICIT);
            
        view.setScreenScale(screenScale);        
        view.setBackClipDistance(700);
        view.setFrontClipDistance(0.3);

        GraphicsConfigTemplate3D gCT = new GraphicsConfigTemplate3D();

        jcanvas3D = new JCanvas3D(gCT);

        vu = new VirtualUniverse();

        locale = new Locale(vu);

        root = new BranchGroup();
        // These capabilities let drawSideView add drawing groups, and let them be removed, after
        // root is live.
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        
        viewBG = new BranchGroup();
        envBG = new BranchGroup();        

        viewTG = new TransformGroup();
        // Needed so that defaultView and mouseDragged can set the camera transform while viewTG is
        // live.
        viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        ViewPlatform vp = new ViewPlatform();
        view.attachViewPlatform(vp);

        Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
        // Two white directional lights mirrored in x, plus a white ambient light. They sit in
        // viewBG, and with infinite bounds they reach every group added to root.
        Vector3f light1Direction = new Vector3f(-1.0f,-1.0f,0.0f);

        DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
        light1.setInfluencingBounds(bounds);
        light1Direction = new Vector3f(1.0f,-1.0f,0.0f);

        DirectionalLight light2 = new DirectionalLight(light1Color, light1Direction);
        light2.setInfluencingBounds(bounds);

        viewBG.addChild(light1);
        viewBG.addChild(light2);

        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1.0f, 1.0f, 1.0f));
        ambientLight.setInfluencingBounds(bounds);

        viewBG.addChild(ambientLight);

        // The ViewPlatform sits under viewTG, so changing viewTG moves the camera.
        viewTG.addChild(vp);
        viewBG.addChild(viewTG);

        
        // set background color
        Color3f color = new Color3f();
        // The starting color comes from the shared BackgroundColor setting, with each 0 to 255
        // channel scaled to 0 to 1.
        color.x = (float)(BackgroundColor.backgroundColor.getRed()/255.0);
        color.y = (float)(BackgroundColor.backgroundColor.getGreen()/255.0);
        color.z = (float)(BackgroundColor.backgroundColor.getBlue()/255.0);

        background.setColor(color);
        background.setApplicationBounds(bounds);
        // This must be set before envBG is compiled and goes live; otherwise setBackgroundColor
        // could not change the color later.
        background.setCapability(Background.ALLOW_COLOR_WRITE);                                
        envBG.addChild(background);

        
        // Compiling the graphs and adding them to the locale makes them live, and from then on
        // only nodes with the matching capabilities can be changed.
        root.compile();
        viewBG.compile();
        envBG.compile();
        
        locale.addBranchGraph(root);
        locale.addBranchGraph(viewBG);
        locale.addBranchGraph(envBG);

        // The canvas prefers 750 by 350, but the BorderLayout center slot stretches it to whatever
        // space the panel is given.
        Dimension d = new Dimension(750,350);
        
        jcanvas3D.setPreferredSize(d);
        jcanvas3D.setSize(d);
        
        // The Swing background of the canvas starts from the same shared color as the Background
        // node, so the two agree until setBackgroundColor changes both.
        jcanvas3D.setBackground(BackgroundColor.backgroundColor);
        
        jPanel.add(jcanvas3D, BorderLayout.CENTER);
        jPanel.setMinimumSize(new Dimension(25,10));
        
        // The view renders into the offscreen Canvas3D of the lightweight JCanvas3D, which is what
        // lets this canvas sit inside an ordinary Swing layout.
        canvas3D  =  jcanvas3D.getOffscreenCanvas3D();
        view.addCanvas3D(canvas3D);
        
        
        this.setLayout(new BorderLayout());
        this.add(jPanel, BorderLayout.CENTER);

        // The component itself handles wheel zoom and right-button panning on the canvas; the
        // popup menu listener is added separately in the constructor.
        jcanvas3D.addMouseWheelListener(this);
        jcanvas3D.addMouseMotionListener(this);
        jcanvas3D.addMouseListener(this);

        
    }
    
    // Re-adds the canvas panel and refreshes the component tree
    public void refreshScreen() {
        
        // The refresh is skipped while jPanel has no size, as before the first layout. Otherwise
        // the panel is re-added, and updateComponentTreeUI reapplies the look and feel to the
        // subtree, revalidates it and repaints it, which shows the new drawing.
        if ((this.jPanel.getWidth() > 0) && (this.jPanel.getHeight() > 0) ) {
            this.removeAll();
            this.add(jPanel, BorderLayout.CENTER);
            SwingUtilities.updateComponentTreeUI(this);
        }
    }
    
    /**
     * Removes the current drawing from the scene and empties it three levels deep. Direct Shape3D
     * children lose their geometry and nested BranchGroups are emptied. TransformGroups inside
     * those groups have their Sphere and Shape3D children stripped. When nothing is drawn
     * (bGToDetach null) the method does nothing, and it ends with bGToDetach null, so a second
     * call also does nothing.
     */
    public void clearAllData() {

        if (bGToDetach != null) {
            
            // Detaching works because drawSideView gives each drawing group ALLOW_DETACH. Once
            // detached, the group is no longer live, so its children can be removed without extra
            // capabilities.
            bGToDetach.detach();
            
            Enumeration enum1 = bGToDetach.getAllChildren();
            bGToDetach.removeAllChildren();
            
            Object obj = null; // remove top level children
            while(enum1.hasMoreElements()) {
                obj = enum1.nextElement();

                if (obj instanceof Shape3D) {
                    Shape3D shape3d = (Shape3D)obj;
                    Appearance app = shape3d.getAppearance();
                    shape3d.removeAllGeometries();
                    app = null;
                    shape3d = null;
                } else if (obj instanceof BranchGroup) {
                    BranchGroup bG = (BranchGroup)obj;
                    Enumeration enum2 = bG.getAllChildren();
                    bG.removeAllChildren();
                    
                    Object obj2 = null; // remove first level children
                    while(enum2.hasMoreElements()) {
                        obj2 = enum2.nextElement();

                        if (obj2 instanceof Shape3D) {
                            Shape3D shape3d = (Shape3D)obj2;
                            Appearance app = shape3d.getAppearance();
                            shape3d.removeAllGeometries();
                            app = null;
                            shape3d = null;
                        } else if (obj2 instanceof TransformGroup) {
                            TransformGroup tG = (TransformGroup)obj2;
                            Enumeration enum3 = tG.getAllChildren();
                            tG.removeAllChildren();

                            Object obj3 = null; // remove second level children
                            while(enum3.hasMoreElements()) {
                                obj3 = enum3.nextElement();

                                Appearance app = null;
                                // A Sphere from the Java 3D utility package is a Group, not a
                                // Shape3D, so it is emptied with removeAllChildren instead of
                                // removeAllGeometries.
                                if (obj3 instanceof com.sun.j3d.utils.geometry.Sphere) {
                                    com.sun.j3d.utils.geometry.Sphere sphere = (com.sun.j3d.utils.geometry.Sphere)obj3;
                                    app = sphere.getAppearance();
                                    sphere.removeAllChildren();
                                    sphere = null;
                                    app = null;
                                } else if (obj3 instanceof Shape3D) {
                                    Shape3D shape3d = (Shape3D)obj3;
                                    app = shape3d.getAppearance();
                                    shape3d.removeAllGeometries();
                                    shape3d = null;
                                    app = null;
                                }
                                obj3 = null;
                            }
                            tG = null;
                        }
                    }
                    bG.detach();
                }
                obj = null;
            }
            // Clearing the handle means the next drawSideView starts from an empty scene and skips
            // its own teardown.
            bGToDetach = null;
        }
    }

    
    /**
     * Redraws the side view for the cabinet that DesignCabinetConfigPanel currently reports. It
     * first tears down the previous drawing the same way clearAllData does, then builds one
     * detachable BranchGroup by cabinet type: Point, YArray, or Sub and SubArray, where a SubArray
     * is drawn through its selected Sub. No selection, or any other type, leaves the scene empty.
     * Finally the camera is recentred and the Swing refresh is queued on the event thread.
     */
    public void drawSideView() {
        
        Map<String, Boolean> options = DesignMechWestPanel.options;
        // The Overall option turns every dimension label on or off. The options map must hold that
        // key, because unboxing a missing value throws.
        boolean showLabels = options.get("Overall");
        
        if (bGToDetach != null) {
            
            bGToDetach.detach();
            
            Enumeration enum1 = bGToDetach.getAllChildren();
            bGToDetach.removeAllChildren();
            
            Object obj = null; // remove top level children
            while(enum1.hasMoreElements()) {
                obj = enum1.nextElement();

                if (obj instanceof Shape3D) {
                    Shape3D shape3d = (Shape3D)obj;
                    Appearance app = shape3d.getAppearance();
                    shape3d.removeAllGeometries();
                    app = null;
                    shape3d = null;
                } else if (obj instanceof BranchGroup) {
                    BranchGroup bG = (BranchGroup)obj;
                    Enumeration enum2 = bG.getAllChildren();
                    bG.removeAllChildren();
                    
                    Object obj2 = null; // remove first level children
                    while(enum2.hasMoreElements()) {
                        obj2 = enum2.nextElement();

                        if (obj2 instanceof Shape3D) {
                            Shape3D shape3d = (Shape3D)obj2;
                            Appearance app = shape3d.getAppearance();
                            shape3d.removeAllGeometries();
                            app = null;
                            shape3d = null;
                        } else if (obj2 instanceof TransformGroup) {
                            TransformGroup tG = (TransformGroup)obj2;
                            Enumeration enum3 = tG.getAllChildren();
                            tG.removeAllChildren();

                            Object obj3 = null; // remove second level children
                            while(enum3.hasMoreElements()) {
                                obj3 = enum3.nextElement();

                                Appearance app = null;
                                if (obj3 instanceof com.sun.j3d.utils.geometry.Sphere) {
                                    com.sun.j3d.utils.geometry.Sphere sphere = (com.sun.j3d.utils.geometry.Sphere)obj3;
                                    app = sphere.getAppearance();
                                    sphere.removeAllChildren();
                                    sphere = null;
                                    app = null;
                                } else if (obj3 instanceof Shape3D) {
                                    Shape3D shape3d = (Shape3D)obj3;
                                    app = shape3d.getAppearance();
                                    shape3d.removeAllGeometries();
                                    shape3d = null;
                                    app = null;
                                }
                                obj3 = null;
                            }
                            tG = null;
                        }
                    }
                    bG.detach();
                }
            }
            bGToDetach = null;
        }
        
        
        // The selection is read after the teardown, so a null selection still clears the old
        // drawing.
        Cabinet speaker = DesignCabinetConfigPanel.getSelectedCabinet();
        
        // Point speaker..
        if ((speaker != null) && (speaker instanceof Point)) {
            
            // A Point cabinet is drawn as its two reference spheres and the unshifted box outline
            // from its spec, with only the vertical distance label.
            Point cabinet = (Point)speaker;
            Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(cabinet.getReference2());

            BranchGroup frameBG = new BranchGroup();
            frameBG.setCapability(BranchGroup.ALLOW_DETACH);
            // The group is recorded as soon as it exists, so that the next call or clearAllData
            // can find and remove it.
            bGToDetach = frameBG;            
           
            
            // Lines and labels are white by default and black when the daylight option is
            // selected.
            Color3f lineColor = new Color3f(1.0f,1.0f,1.0f);
            if (MainPanelDisplay.daylightOption.isSelected())
                lineColor = new Color3f(0.0f,0.0f,0.0f);
            
            // Both reference points are marked with small spheres in the line color.
            Util.drawSphere(frameBG, reference1, 0.01f, lineColor);
            Util.drawSphere(frameBG, reference2, 0.01f, lineColor);

            Box box = cabinet.getBox();
            // The spec looked up by box type and preset supplies the dimensions that Util uses to
            // compute the four profile corners. Each corner is converted to drawing units.
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),box.getPreset());
        
            Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
            Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
            Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
            Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));

            // The four edges close the outline: front top to rear top, down the rear, along the
            // base and up the front.
            Util.drawLine(frameBG, frontTopPointA, rearTopPointA);
            Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
            Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
            Util.drawLine(frameBG, frontBasePointA, frontTopPointA);

            if (showLabels) {
                // Draw vertical connector line between reference1 and reference2
                Point3d start = new Point3d();
                Point3d end = new Point3d();
                boolean ref2Left = true; // true value means ref2 is on the left of ref1
                boolean ref1Higher = true; // true value means ref1 is higher than ref2
                // Ties favour reference1: equal z keeps ref1Higher true, and equal x keeps
                // ref2Left true.
                if (reference1.z < reference2.z)
                    ref1Higher = false;
                if (reference1.x < reference2.x)
                    ref2Left = false;

                // The vertical arrow runs from the lower reference up to the higher one, 0.15 to
                // the left of the leftmost reference. For reference1 (2,0,3) and reference2
                // (1,0,1), both flags stay true and the arrow goes from (0.85,0,1) to (0.85,0,3).
                start = new Point3d();
                end = new Point3d();
                start.y = reference2.y;
                start.z = reference2.z;
                end.y = reference1.y;
                end.z = reference1.z;

                // Offset the arrow 0.15m to the left
                if (ref2Left) {
                    start.x = reference2.x-0.15;
                    end.x = reference2.x -0.15;
                } else {
                    start.x = reference1.x-0.15;
                    end.x = reference1.x-0.15;
                }


                if (!ref1Higher) {
                    start.y = reference1.y;
                    start.z = reference1.z;
                    end.y = reference2.y;
                    end.z = reference2.z;
                }

                Util.drawSideViewArrow(frameBG, start, end, lineColor, "Vertical");
                
                // The label is the absolute height difference in meters, converted to feet when
                // the application unit is English, and formatted with twoDForm. The example above
                // gives "2 m".
                double dist = Math.abs(reference1.z - reference2.z);
                String strDist = new String(this.twoDForm.format(dist) + " m");
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
                    strDist = new String(this.twoDForm.format(dist) + " ft");
                }
                
                // The label sits 0.1 left of the arrow and 0.05 above its upper end, which is
                // always the higher reference. In the example above that is (0.75,0,3.05).
                Point3d midPoint = new Point3d();
                midPoint.x = start.x-0.1;
                midPoint.y = reference1.y;
                midPoint.z = end.z + 0.05;
                Util.drawSideViewText(frameBG, midPoint, lineColor, strDist, 0.11);

            }
            // Adding the group to the live root is the last step, so it goes live only once it is
            // complete.
            root.addChild(frameBG);
            
            
        // Y-Array speaker
        } else if ((speaker != null) && (speaker instanceof YArray)) {

            // A YArray is drawn from its frame when it has one: each frame drawing object goes to
            // Util with the vertical angle of the reference location, reference1 and the cabinet.
            // Otherwise only the first box outline is drawn, shifted by preset.
            YArray cabinet = (YArray)speaker;
            Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(cabinet.getReference2());

            ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
            Frame frame = cabinet.getFrame();

            BranchGroup frameBG = new BranchGroup();
            frameBG.setCapability(BranchGroup.ALLOW_DETACH);
            bGToDetach = frameBG;            
           
            Color3f lineColor = new Color3f(1.0f,1.0f,1.0f);
            if (MainPanelDisplay.daylightOption.isSelected())
                lineColor = new Color3f(0.0f,0.0f,0.0f);
            
            Util.drawSphere(frameBG, reference1, 0.01f, lineColor);
            Util.drawSphere(frameBG, reference2, 0.01f, lineColor);
            
            // A frame whose name starts with No counts as no frame. The same test later decides
            // whether the horizontal label is drawn.
            if (frame.getName().startsWith("No") == false) {
                    
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();

                    double vAngle = referenceLocation.getVAngle();

                    // Draw frame objects in side view
                    DrawingObj drawingObj = null;
                    for (Iterator it1=drawingObjs.iterator(); it1.hasNext();) {
                        drawingObj = (DrawingObj)it1.next();
                        Util.drawYArrayObjectSideView(frameBG, drawingObj, vAngle, reference1, cabinet);
                    }

                } else {
                    // without a frame, draw the first box only
                    Box box  = cabinet.getBoxes().get(0);
                    // The cabinet must hold at least one box, since get(0) is taken without a
                    // check.
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),box.getPreset());

                    Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
                    Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));

                    // FB preset on the listed box types
                    if (((box.getType().equalsIgnoreCase("E 218"))  ||
                         (box.getType().equalsIgnoreCase("E 219"))  ||
                         (box.getType().equalsIgnoreCase("E 119"))  ||
                         (box.getType().equalsIgnoreCase("S 119"))  ||
                         (box.getType().equalsIgnoreCase("IS 119")) ||
                         (box.getType().equals("S 118"))  || 
                         (box.getType().equals("IS 118"))) &&
                        (box.getPreset().equalsIgnoreCase(Preset.FB))) {

                        // offset depends on the box type
                        double distance = 0.596;
                        // distance starts at the default for the listed types, and five of them
                        // replace it. These comparisons use exact case, so a type accepted above
                        // only when case is ignored keeps the default of 0.596.
                        if (box.getType().equals("S 119"))
                            distance = 0.547;
                        else if (box.getType().equals("IS 119"))
                            distance = 0.544;
                        else if (box.getType().equals("S 118"))
                            distance = 0.507;
                        else if (box.getType().equals("IS 118"))
                            distance = 0.507;
                        else if (box.getType().equals("E 119"))
                            distance = 0.569;

                        // dir is the unit vector from the front top corner down to the front base
                        // corner. Every corner moves by distance along it, so the outline slides
                        // along its own front edge without changing shape. With front top (0,0,1)
                        // and front base (0,0,0), dir is (0,0,-1), and a distance of 0.596 lowers
                        // every corner by 0.596.
                        Vector3d dir = new Vector3d();
                        dir.x = frontBasePointA.x - frontTopPointA.x;
                        dir.y = frontBasePointA.y - frontTopPointA.y;
                        dir.z = frontBasePointA.z - frontTopPointA.z;

                        dir.normalize();

                        // Shift all four corners along the front edge direction
                        double rear_top_A_x   = rearTopPointA.x  + (dir.x * distance);
                        double rear_top_A_y   = rearTopPointA.y  + (dir.y * distance);
                        double rear_top_A_z   = rearTopPointA.z  + (dir.z * distance);

                        double rear_base_A_x  = rearBasePointA.x  + (dir.x * distance);
                        double rear_base_A_y  = rearBasePointA.y  + (dir.y * distance);
                        double rear_base_A_z  = rearBasePointA.z  + (dir.z * distance);

                        double front_top_A_x  = frontTopPointA.x  + (dir.x * distance);
                        double front_top_A_y  = frontTopPointA.y  + (dir.y * distance);
                        double front_top_A_z  = frontTopPointA.z  + (dir.z * distance);

                        double front_base_A_x = frontBasePointA.x + (dir.x * distance);
                        double front_base_A_y = frontBasePointA.y + (dir.y * distance);
                        double front_base_A_z = frontBasePointA.z + (dir.z * distance);

                        frontTopPointA = new Point3d(front_top_A_x,front_top_A_y,front_top_A_z);
                        frontBasePointA = new Point3d(front_base_A_x,front_base_A_y,front_base_A_z);
                        rearTopPointA = new Point3d(rear_top_A_x,rear_top_A_y,rear_top_A_z);
                        rearBasePointA = new Point3d(rear_base_A_x,rear_base_A_y,rear_base_A_z);

                        // The shifted outline is drawn with the same four edges as the unshifted
                        // case.
                        Util.drawLine(frameBG, frontTopPointA , rearTopPointA);
                        Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                        Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                        Util.drawLine(frameBG, frontBasePointA, frontTopPointA);

                    }  
                    // FBF preset on the listed box types
                    else if (((box.getType().equalsIgnoreCase("E 218"))  ||
                      (box.getType().equalsIgnoreCase("E 219"))  ||
                      (box.getType().equalsIgnoreCase("E 119"))  ||
                      (box.getType().equalsIgnoreCase("S 119"))  ||
                      (box.getType().equalsIgnoreCase("IS 119")) ||
                      (box.getType().equalsIgnoreCase("S 118"))  || 
                      (box.getType().equalsIgnoreCase("IS 118"))) &&
                     (box.getPreset().equalsIgnoreCase(Preset.FBF))) {

                            // offset depends on the box type
                            double distance = 1.192;
                            // The FBF distances cover the same types with the same defaulting.
                            // Each one is twice the FB value for its type; for example, 1.094
                            // pairs with 0.547.
                            if (box.getType().equals("S 119"))
                                distance = 1.094;
                            else if (box.getType().equals("IS 119"))
                                distance = 1.088;
                            else if (box.getType().equals("S 118"))
                                distance = 1.014;
                            else if (box.getType().equals("IS 118"))
                                distance = 1.014;
                            else if (box.getType().equals("E 119"))
                                distance = 1.138;

                            Vector3d dir = new Vector3d();
                            dir.x = frontBasePointA.x - frontTopPointA.x;
                            dir.y = frontBasePointA.y - frontTopPointA.y;
                            dir.z = frontBasePointA.z - frontTopPointA.z;

                            dir.normalize();

                            // Shift all four corners along the front edge direction
                            double rear_top_A_x   = rearTopPointA.x  + (dir.x * distance);
                            double rear_top_A_y   = rearTopPointA.y  + (dir.y * distance);
                            double rear_top_A_z   = rearTopPointA.z  + (dir.z * distance);

                            double rear_base_A_x  = rearBasePointA.x  + (dir.x * distance);
                            double rear_base_A_y  = rearBasePointA.y  + (dir.y * distance);
                            double rear_base_A_z  = rearBasePointA.z  + (dir.z * distance);

                            double front_top_A_x  = frontTopPointA.x  + (dir.x * distance);
                            double front_top_A_y  = frontTopPointA.y  + (dir.y * distance);
                            double front_top_A_z  = frontTopPointA.z  + (dir.z * distance);

                            double front_base_A_x = frontBasePointA.x + (dir.x * distance);
                            double front_base_A_y = frontBasePointA.y + (dir.y * distance);
                            double front_base_A_z = frontBasePointA.z + (dir.z * distance);

                            frontTopPointA = new Point3d(front_top_A_x,front_top_A_y,front_top_A_z);
                            frontBasePointA = new Point3d(front_base_A_x,front_base_A_y,front_base_A_z);
                            rearTopPointA = new Point3d(rear_top_A_x,rear_top_A_y,rear_top_A_z);
                            rearBasePointA = new Point3d(rear_base_A_x,rear_base_A_y,rear_base_A_z);

                            Util.drawLine(frameBG, frontTopPointA , rearTopPointA);
                            Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                            Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                            Util.drawLine(frameBG, frontBasePointA, frontTopPointA);
                    } else {

                        // Any other type or preset draws the outline where the spec places it,
                        // with no shift.
                        Util.drawLine(frameBG, frontTopPointA, rearTopPointA);
                        Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                        Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                        Util.drawLine(frameBG, frontBasePointA, frontTopPointA);
                    }
            }

            // With labels on, a YArray with a frame gets a horizontal arrow between the references
            // as well as the vertical one. Without a frame, only the vertical arrow is drawn.
            if (showLabels) {

                // Draw horizontal connector line above the higher point among
                // reference1 and reference2 with length = frame horizontal length
                Point3d start = new Point3d();
                Point3d end = new Point3d();
                boolean ref2Left = true; // true value means ref2 is on the left of ref1
                boolean ref1Higher = true; // true value means ref1 is higher than ref2
                if (reference1.z < reference2.z)
                    ref1Higher = false;
                if (reference1.x < reference2.x)
                    ref2Left = false;

                if (frame.getName().startsWith("No") == false) {
                    // The horizontal arrow runs left to right: start takes the reference with the
                    // smaller x, and end takes the other. Both ends sit 0.5 above the higher
                    // reference. For reference1 (2,0,3) and reference2 (1,0,1), it spans x 1 to 2
                    // at z 3.5.
                    start.x = reference2.x;
                    start.y = reference2.y;
                    end.x = reference1.x;
                    end.y = reference1.y;

                    if (!ref2Left) {
                        start.x = reference1.x;
                        start.y = reference1.y;
                        end.x = reference2.x;
                        end.y = reference2.y;
                    }

                    if (ref1Higher) {
                        start.z = reference1.z + 0.5;
                        end.z = reference1.z + 0.5 ;
                    }
                    else {
                        start.z = reference2.z + 0.5;
                        end.z = reference2.z + 0.5 ;
                    }

                    Util.drawSideViewArrow(frameBG, start, end, lineColor, "Horizontal");
                    
                    Point3d midPoint = new Point3d();
                    // Because start.x is never greater than end.x, the label begins 30 percent of
                    // the way along the arrow (half the length less a fifth) and sits 0.1 above
                    // it. For start.x 1 and end.x 3, that is 1 + 1 - 0.4 = 1.6.
                    midPoint.x = start.x + Math.abs((start.x-end.x)/2) - Math.abs((start.x-end.x)/5);
                    midPoint.y = reference1.y;
                    midPoint.z = start.z + 0.1;

                    // The label reports the horizontal offset between the references, in feet when
                    // the application unit is English.
                    double dist = Math.abs(reference1.x - reference2.x);
                    String strDist = new String(this.twoDForm.format(dist) + " m");

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
                        strDist = new String(this.twoDForm.format(dist) + " ft");
                    }

                    Util.drawSideViewText(frameBG, midPoint , lineColor, strDist, 0.11);


                }               


                // Draw vertical connector line between reference1 and reference2
                start = new Point3d();
                // The vertical arrow is built as in the Point branch: from the lower reference to
                // the higher one, 0.15 left of the leftmost reference.
                end = new Point3d();
                start.y = reference2.y;
                start.z = reference2.z;
                end.y = reference1.y;
                end.z = reference1.z;

                // Offset the arrow 0.15m to the left
                if (ref2Left) {
                    start.x = reference2.x-0.15;
                    end.x = reference2.x -0.15;
                } else {
                    start.x = reference1.x-0.15;
                    end.x = reference1.x-0.15;
                }


                if (!ref1Higher) {
                    start.y = reference1.y;
                    start.z = reference1.z;
                    end.y = reference2.y;
                    end.z = reference2.z;
                }

                Util.drawSideViewArrow(frameBG, start, end, lineColor, "Vertical");
                
                // The absolute z difference is used, so the order of the references does not
                // change the number shown.
                double dist = Math.abs(reference1.z - reference2.z);
                String strDist = new String(this.twoDForm.format(dist) + " m");
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
                    strDist = new String(this.twoDForm.format(dist) + " ft");
                }

                // Placed 0.1 left of the arrow and 0.05 above its upper end.
                Point3d midPoint = new Point3d();
                midPoint.x = start.x-0.1;
                midPoint.y = reference1.y;
                midPoint.z = end.z + 0.05;

                Util.drawSideViewText(frameBG, midPoint, lineColor, strDist, 0.11);

            }                 


            // The group joins the live root only once all of it is built.
            root.addChild(frameBG);
            
            
                    
        // Sub or Sub Array
        }  else if ((speaker != null) && ((speaker instanceof Sub) ||
                            (speaker instanceof SubArray))) {

            // For a SubArray, the selected Sub supplies the references, frame and boxes. The
            // drawing then follows the YArray case, except that frame objects go to
            // Util.drawSubObjectSideView.
            Sub cabinet = null;

            if (speaker instanceof Sub) {
                cabinet = (Sub)speaker;
            } else {
                SubArray subArray = (SubArray)speaker;
                cabinet = subArray.getSelectedSub();
            }

            Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(cabinet.getReference2());

            ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
            Frame frame = cabinet.getFrame();

            BranchGroup frameBG = new BranchGroup();
            frameBG.setCapability(BranchGroup.ALLOW_DETACH);
            bGToDetach = frameBG;            
           
            
            Color3f lineColor = new Color3f(1.0f,1.0f,1.0f);
            if (MainPanelDisplay.daylightOption.isSelected())
                lineColor = new Color3f(0.0f,0.0f,0.0f);
            
            Util.drawSphere(frameBG, reference1, 0.01f, lineColor);
            Util.drawSphere(frameBG, reference2, 0.01f, lineColor);
                
            if (frame.getName().startsWith("No") == false) {
                    
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();

                    double vAngle = referenceLocation.getVAngle();

                    // Draw frame objects in side view
                    DrawingObj drawingObj = null;
                    for (Iterator it1=drawingObjs.iterator(); it1.hasNext();) {
                        drawingObj = (DrawingObj)it1.next();
                        Util.drawSubObjectSideView(frameBG, drawingObj, vAngle, reference1, cabinet);
                    }

                } else {
                    // without a frame, draw the first box only
                    Box box  = cabinet.getBoxes().get(0);
                    // Without a frame, the first box is drawn with the same preset shifts as in
                    // the YArray case. Here every type check in the two preset conditions ignores
                    // case.
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),box.getPreset());

                    Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
                    Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));

                    // FB preset on the listed box types
                    if (((box.getType().equalsIgnoreCase("E 218"))  ||
                         (box.getType().equalsIgnoreCase("E 219"))  ||
                         (box.getType().equalsIgnoreCase("E 119"))  ||
                         (box.getType().equalsIgnoreCase("S 119"))  ||
                         (box.getType().equalsIgnoreCase("IS 119")) ||
                         (box.getType().equalsIgnoreCase("S 118"))  ||
                         (box.getType().equalsIgnoreCase("IS 118"))) &&
                        (box.getPreset().equalsIgnoreCase(Preset.FB))) {

                        // offset depends on the box type
                        double distance = 0.596;
                        // As in the YArray case, the per-type distances compare with exact case,
                        // so a type matched above only when case is ignored keeps the default.
                        if (box.getType().equals("S 119"))
                            distance = 0.547;
                        else if (box.getType().equals("IS 119"))
                            distance = 0.544;
                        else if (box.getType().equals("S 118"))
                            distance = 0.507;
                        else if (box.getType().equals("IS 118"))
                            distance = 0.507;
                        else if (box.getType().equals("E 119"))
                            distance = 0.569;

                        // Same shift as in the YArray case: every corner moves by distance along
                        // the unit vector from front top to front base.
                        Vector3d dir = new Vector3d();
                        dir.x = frontBasePointA.x - frontTopPointA.x;
                        dir.y = frontBasePointA.y - frontTopPointA.y;
                        dir.z = frontBasePointA.z - frontTopPointA.z;

                        dir.normalize();

                        // Shift all four corners along the front edge direction
                        double rear_top_A_x   = rearTopPointA.x  + (dir.x * distance);
                        double rear_top_A_y   = rearTopPointA.y  + (dir.y * distance);
                        double rear_top_A_z   = rearTopPointA.z  + (dir.z * distance);

                        double rear_base_A_x  = rearBasePointA.x  + (dir.x * distance);
                        double rear_base_A_y  = rearBasePointA.y  + (dir.y * distance);
                        double rear_base_A_z  = rearBasePointA.z  + (dir.z * distance);

                        double front_top_A_x  = frontTopPointA.x  + (dir.x * distance);
                        double front_top_A_y  = frontTopPointA.y  + (dir.y * distance);
                        double front_top_A_z  = frontTopPointA.z  + (dir.z * distance);

                        double front_base_A_x = frontBasePointA.x + (dir.x * distance);
                        double front_base_A_y = frontBasePointA.y + (dir.y * distance);
                        double front_base_A_z = frontBasePointA.z + (dir.z * distance);

                        frontTopPointA = new Point3d(front_top_A_x,front_top_A_y,front_top_A_z);
                        frontBasePointA = new Point3d(front_base_A_x,front_base_A_y,front_base_A_z);
                        rearTopPointA = new Point3d(rear_top_A_x,rear_top_A_y,rear_top_A_z);
                        rearBasePointA = new Point3d(rear_base_A_x,rear_base_A_y,rear_base_A_z);

                        Util.drawLine(frameBG, frontTopPointA , rearTopPointA);
                        Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                        Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                        Util.drawLine(frameBG, frontBasePointA, frontTopPointA);

                    }  
                    // FBF preset on the listed box types
                    else if (((box.getType().equalsIgnoreCase("E 218"))  ||
                      (box.getType().equalsIgnoreCase("E 219"))  ||
                      (box.getType().equalsIgnoreCase("E 119"))  ||
                      (box.getType().equalsIgnoreCase("S 119"))  ||
                      (box.getType().equalsIgnoreCase("IS 119")) ||
                      (box.getType().equalsIgnoreCase("S 118"))  || 
                      (box.getType().equalsIgnoreCase("IS 118"))) &&
                     (box.getPreset().equalsIgnoreCase(Preset.FBF))) {

                            // offset depends on the box type
                            double distance = 1.192;
                            // FBF distances for the same types, each twice its FB counterpart.
                            if (box.getType().equals("S 119"))
                                distance = 1.094;
                            else if (box.getType().equals("IS 119"))
                                distance = 1.088;
                            else if (box.getType().equals("S 118"))
                                distance = 1.014;
                            else if (box.getType().equals("IS 118"))
                                distance = 1.014;
                            else if (box.getType().equals("E 119"))
                                distance = 1.138;

                            Vector3d dir = new Vector3d();
                            dir.x = frontBasePointA.x - frontTopPointA.x;
                            dir.y = frontBasePointA.y - frontTopPointA.y;
                            dir.z = frontBasePointA.z - frontTopPointA.z;

                            dir.normalize();

                            // Shift all four corners along the front edge direction
                            double rear_top_A_x   = rearTopPointA.x  + (dir.x * distance);
                            double rear_top_A_y   = rearTopPointA.y  + (dir.y * distance);
                            double rear_top_A_z   = rearTopPointA.z  + (dir.z * distance);

                            double rear_base_A_x  = rearBasePointA.x  + (dir.x * distance);
                            double rear_base_A_y  = rearBasePointA.y  + (dir.y * distance);
                            double rear_base_A_z  = rearBasePointA.z  + (dir.z * distance);

                            double front_top_A_x  = frontTopPointA.x  + (dir.x * distance);
                            double front_top_A_y  = frontTopPointA.y  + (dir.y * distance);
                            double front_top_A_z  = frontTopPointA.z  + (dir.z * distance);

                            double front_base_A_x = frontBasePointA.x + (dir.x * distance);
                            double front_base_A_y = frontBasePointA.y + (dir.y * distance);
                            double front_base_A_z = frontBasePointA.z + (dir.z * distance);

                            frontTopPointA = new Point3d(front_top_A_x,front_top_A_y,front_top_A_z);
                            frontBasePointA = new Point3d(front_base_A_x,front_base_A_y,front_base_A_z);
                            rearTopPointA = new Point3d(rear_top_A_x,rear_top_A_y,rear_top_A_z);
                            rearBasePointA = new Point3d(rear_base_A_x,rear_base_A_y,rear_base_A_z);

                            Util.drawLine(frameBG, frontTopPointA , rearTopPointA);
                            Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                            Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                            Util.drawLine(frameBG, frontBasePointA, frontTopPointA);
                    } else {

                        // No shift for any other type or preset.
                        Util.drawLine(frameBG, frontTopPointA, rearTopPointA);
                        Util.drawLine(frameBG, rearTopPointA, rearBasePointA);
                        Util.drawLine(frameBG, rearBasePointA, frontBasePointA);
                        Util.drawLine(frameBG, frontBasePointA, frontTopPointA);
                    }
            }        

            // Labels match the YArray case: the horizontal arrow only when there is a frame, the
            // vertical arrow always.
            if (showLabels) {

                // Draw horizontal connector line above the higher point among
                // reference1 and reference2 with length = frame horizontal length
                Point3d start = new Point3d();
                Point3d end = new Point3d();
                boolean ref2Left = true; // true value means ref2 is on the left of ref1
                boolean ref1Higher = true; // true value means ref1 is higher than ref2
                if (reference1.z < reference2.z)
                    ref1Higher = false;
                if (reference1.x < reference2.x)
                    ref2Left = false;

                if (frame.getName().startsWith("No") == false) {
                    start.x = reference2.x;
                    start.y = reference2.y;
                    end.x = reference1.x;
                    end.y = reference1.y;

                    if (!ref2Left) {
                        start.x = reference1.x;
                        start.y = reference1.y;
                        end.x = reference2.x;
                        end.y = reference2.y;
                    }

                    if (ref1Higher) {
                        start.z = reference1.z + 0.5;
                        end.z = reference1.z + 0.5 ;
                    }
                    else {
                        start.z = reference2.z + 0.5;
                        end.z = reference2.z + 0.5 ;
                    }

                    Util.drawSideViewArrow(frameBG, start, end, lineColor, "Horizontal");
                    
                    Point3d midPoint = new Point3d();
                    // The label starts at 30 percent of the arrow length from its left end, 0.1
                    // above the arrow.
                    midPoint.x = start.x + Math.abs((start.x-end.x)/2) - Math.abs((start.x-end.x)/5);
                    midPoint.y = reference1.y;
                    midPoint.z = start.z + 0.1 ;

                    double dist = Math.abs(reference1.x - reference2.x);
                    String strDist = new String(this.twoDForm.format(dist) + " m");

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
                        strDist = new String(this.twoDForm.format(dist) + " ft");
                    }

                    Util.drawSideViewText(frameBG, midPoint , lineColor, strDist, 0.11);

                }               


                // Draw vertical connector line between reference1 and reference2
                start = new Point3d();
                // Vertical arrow from the lower reference to the higher one, 0.15 left of the
                // leftmost reference.
                end = new Point3d();
                start.y = reference2.y;
                start.z = reference2.z;
                end.y = reference1.y;
                end.z = reference1.z;

                // Offset the arrow 0.15m to the left
                if (ref2Left) {
                    start.x = reference2.x-0.15;
                    end.x = reference2.x -0.15;
                } else {
                    start.x = reference1.x-0.15;
                    end.x = reference1.x-0.15;
                }


                if (!ref1Higher) {
                    start.y = reference1.y;
                    start.z = reference1.z;
                    end.y = reference2.y;
                    end.z = reference2.z;
                }

                Util.drawSideViewArrow(frameBG, start, end, lineColor, "Vertical");

                // Absolute height difference, in feet when the application unit is English.
                double dist = Math.abs(reference1.z - reference2.z);
                String strDist = new String(this.twoDForm.format(dist) + " m");
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
                    strDist = new String(this.twoDForm.format(dist) + " ft");
                }

                Point3d midPoint = new Point3d();
                midPoint.x = start.x-0.1;
                midPoint.y = reference1.y;
                midPoint.z = end.z + 0.05;

                Util.drawSideViewText(frameBG, midPoint, lineColor, strDist, 0.11);

            }             

            // Added to root last, once the group is complete.
            root.addChild(frameBG);
        }
        
        // The camera is recentred even when nothing was drawn. For a null selection, defaultView
        // leaves it unchanged.
        defaultView();
        
        // refreshScreen runs later on the event dispatch thread, after the current event finishes,
        // whichever thread delivered the message.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshScreen();
            }
        });

    }    

    /**
     * Adds the same two directional lights and ambient light as init, but to root, and sets root's
     * child capabilities. It is valid only while root is neither compiled nor live: Java 3D
     * rejects capability changes on such nodes and accepts only BranchGroups as new children of a
     * live group.
     */
    public void createSceneGraph(){

        Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
        Vector3f light1Direction  = new Vector3f(-1.0f,-1.0f,0.0f);

        DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
        light1.setInfluencingBounds(bounds);
        light1Direction = new Vector3f(1.0f,-1.0f,0.0f);

        DirectionalLight light2 = new DirectionalLight(light1Color, light1Direction);
        light2.setInfluencingBounds(bounds);

        root.addChild(light1);
        root.addChild(light2);

        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1.0f, 1.0f, 1.0f));
        ambientLight.setInfluencingBounds(bounds);

        root.addChild(ambientLight);

        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

    }     
    
    /**
     * Places the camera for the selected cabinet. The eye sits at y -100, centred in x between the
     * two references and level with reference1 in z. It looks along +y with z up, so the x-z plane
     * is seen face on. With reference1 at x 2 and reference2 at x 4, the eye is at x 3. A null
     * selection or any other cabinet type leaves the camera where it is.
     */
    public void defaultView() {
        
        Point3d eyePoint = new Point3d();
        
        Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        
        if (cabinet == null) {
         
        } else if (cabinet instanceof YArray) {
        
            YArray yArray = (YArray)cabinet;
            
            Point3d reference1 = Util.convertToDrawingUnit(yArray.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(yArray.getReference2());

            eyePoint.x = (reference1.x + reference2.x)/2;
            eyePoint.y = -100.0;
            eyePoint.z = reference1.z;
            
            Transform3D t3d = new Transform3D();
            // The current transform is read only to be overwritten, since lookAt replaces the
            // whole matrix. lookAt builds the world-to-eye transform, and inverting it gives the
            // placement viewTG needs.
            viewTG.getTransform(t3d);
            t3d.lookAt(eyePoint, new Point3d(eyePoint.x,0.0,eyePoint.z), new Vector3d(0.0,0.0,1.0));
            t3d.invert();

            viewTG.setTransform(t3d);
            
        } else if (cabinet instanceof Sub) {
        
            Sub sub = (Sub)cabinet;
            
            Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());

            eyePoint.x = (reference1.x + reference2.x)/2;
            eyePoint.y = -100.0;
            eyePoint.z = reference1.z;
            
            Transform3D t3d = new Transform3D();
            viewTG.getTransform(t3d);
            t3d.lookAt(eyePoint, new Point3d(eyePoint.x,0.0,eyePoint.z), new Vector3d(0.0,0.0,1.0));
            t3d.invert();

            viewTG.setTransform(t3d);
            
        } else if (cabinet instanceof SubArray) {
        
            SubArray subArray = (SubArray)cabinet;            
            // For a SubArray the selected Sub sets the view, matching what drawSideView drew.
            Sub sub = subArray.getSelectedSub();

            Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());

            eyePoint.x = (reference1.x + reference2.x)/2;
            eyePoint.y = -100.0;
            eyePoint.z = reference1.z;
            
            Transform3D t3d = new Transform3D();
            viewTG.getTransform(t3d);
            t3d.lookAt(eyePoint, new Point3d(eyePoint.x,0.0,eyePoint.z), new Vector3d(0.0,0.0,1.0));
            t3d.invert();

            viewTG.setTransform(t3d);
        } else if (cabinet instanceof Point) {
        
            Point point = (Point)cabinet;            

            Point3d reference1 = Util.convertToDrawingUnit(point.getReference1());
            Point3d reference2 = Util.convertToDrawingUnit(point.getReference2());

            eyePoint.x = (reference1.x + reference2.x)/2;
            eyePoint.y = -100.0;
            eyePoint.z = reference1.z;
            
            Transform3D t3d = new Transform3D();
            viewTG.getTransform(t3d);
            t3d.lookAt(eyePoint, new Point3d(eyePoint.x,0.0,eyePoint.z), new Vector3d(0.0,0.0,1.0));
            t3d.invert();

            viewTG.setTransform(t3d);
        }
        
    }
    
    /**
     * Restores the starting zoom of 0.2, recentres the camera on the selected cabinet and
     * refreshes the panel.
     */
    public void resetView() {
        screenScale = 0.2;
        view.setScreenScale(screenScale);
        defaultView();
        this.refreshScreen();
    }    
    
    /**
     * Only the sign of the rotation counts. A positive rotation multiplies screenScale by 1.1, and
     * anything else, zero included, multiplies it by 0.9. From 0.2, one positive notch gives 0.22
     * and one negative notch gives 0.18. The factors are not inverses, so one notch each way lands
     * on 0.198 rather than 0.2.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
                
        if (e.getWheelRotation() > 0) {
               
           screenScale = screenScale * 1.1;
           view.setScreenScale(screenScale);
                        
        } else {
            
           screenScale = screenScale * 0.9;
           view.setScreenScale(screenScale);
        }
        
    }
    
    /**
     * Right-button pan state. A right press sets dragMode, and a right release or the pointer
     * leaving the canvas clears it. startX and startY hold the previous drag position.
     */
    boolean dragMode = false;
    int startX=0, startY=0;

    /**
     * Pans in fixed steps of 0.05 per drag event in each axis whose coordinate changed, however
     * many pixels the mouse moved. The translation is multiplied on the right, so it acts in the
     * camera's own frame. Moving the mouse right moves the camera left, and moving it up moves the
     * camera down, so the drawing follows the pointer.
     */
    public void mouseDragged(MouseEvent e) {
        
        // During a drag, getModifiers reports the buttons held down, so only drags with the right
        // button held pan the view.
        int mouseMask = InputEvent.BUTTON3_MASK;

        if ((e.getModifiers() & mouseMask) == mouseMask) {
            if (this.dragMode) {
               
               int currentX = e.getX();
               int currentY = e.getY();

               if (currentX > this.startX) {
               
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    Transform3D translate = new Transform3D();
                    translate.setTranslation(new Vector3d(-0.05,0.0,0.0));
                    t3d.mul(translate);
                    viewTG.setTransform(t3d);
               
               }  else if (currentX < this.startX) {
                   
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    Transform3D translate = new Transform3D();
                    translate.setTranslation(new Vector3d(0.05,0.0,0.0));
                    t3d.mul(translate);
                    viewTG.setTransform(t3d);
                   
               }
               
                if (currentY < this.startY) {
               
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    Transform3D translate = new Transform3D();
                    translate.setTranslation(new Vector3d(0.0,-0.05,0.0));
                    t3d.mul(translate);
                    viewTG.setTransform(t3d);
               
               }  else if (currentY > this.startY) {
                   
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    Transform3D translate = new Transform3D();
                    translate.setTranslation(new Vector3d(0.0,0.05,0.0));
                    t3d.mul(translate);
                    viewTG.setTransform(t3d);
                   
               }
               
               // The anchor moves to the current position, so each event compares only with the
               // one before it.
               this.startY = currentY;
               this.startX = currentX;
            }

        }

    }     

    public void mouseMoved(MouseEvent mouseEvent) {
        
    }
    
    public void mouseClicked(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    /**
     * Leaving the canvas ends the drag, so coming back with the button still held does not pan
     * until a new right press.
     */
    public void mouseExited(MouseEvent e) {
        this.dragMode = false;
    }
    
    /**
     * A right press arms panning and records the anchor. On the same canvas, the
     * ContextMenuListener may still open the menu if the button is released without moving.
     */
    public void mousePressed(MouseEvent e) {
        int mouseMask = InputEvent.BUTTON3_MASK;

        if ((e.getModifiers() & mouseMask) == mouseMask) {
            this.dragMode = true;
            this.startX = e.getX();
            this.startY = e.getY();
        }
    }
    
    /**
     * For a release event, getModifiers reports the released button, so a right release ends
     * panning and other buttons leave it alone.
     */
    public void mouseReleased(MouseEvent e) {

        int mouseMask = InputEvent.BUTTON3_MASK;

        if ((e.getModifiers() & mouseMask) == mouseMask) {
            this.dragMode = false;
        }

    }    

    
}
