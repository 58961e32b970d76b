/*
 * Shows a top view of the selected cabinet's rigging frame in a Java 3D offscreen canvas inside
 * Swing, with zoom, pan and image export. init builds a parallel-projection view and three live
 * branch graphs: an empty writable root for drawings, the lights plus the camera transform, and
 * the background. drawTopView, reached through MsgHandler, tears down the single branch held in
 * bGToDetach. It builds a new branch with the frame or box outline, reference markers, optional
 * hanging-gravity circles and dimension labels, adds it under root, then re-aims the camera with
 * defaultView. The wheel scales screenScale, a button-3 drag moves viewTG, and a popup menu saves
 * the panel image.
 */
package shooter.view;

import com.sun.j3d.exp.swing.JCanvas3D;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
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
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DrawFrameTopViewListener;
import shooter.controller.MsgHandler;
import shooter.model.Bounds;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Acts both as a MsgHandler listener (frame redraw, clear, background colour) and as the mouse and
 * menu listener of its own canvas. The constructor and init register every one of these roles, so
 * the message and mouse methods below share the fields of one instance.
 */
public class DesignMechCanvas3 extends JPanel implements DrawFrameTopViewListener,MouseWheelListener,ClearAllDataListener,MouseMotionListener,MouseListener,BgColorListener,ActionListener {
    
    

	BranchGroup bG = null;
	/**
	 * Sphere of infinite radius at the origin. It serves as the influencing bounds of every light
	 * and the application bounds of the background, so they reach geometry however far from the
	 * origin the frame is drawn.
	 */
	public BoundingSphere bounds = new BoundingSphere(new Point3d(),Double.POSITIVE_INFINITY);
	/**
	 * Pattern "#.##" prints at most two decimals and drops trailing zeros, so 1.5 prints as "1.5",
	 * 2.0 as "2" and 0.456 as "0.46". Every dimension label in drawTopView goes through it.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * The one branch currently drawn under root, or null when nothing is drawn. drawTopView and
	 * clearAllData detach and empty it and then null it. drawTopView assigns the new branch here
	 * before filling it, so a later call can remove it. Any branch stored here needs ALLOW_DETACH
	 * because root is live.
	 */
	BranchGroup bGToDetach = null;


	/**
	 * Explicit screen scale fed to the view under SCALE_EXPLICIT. It starts at 0.2, is multiplied
	 * by 1.1 or 0.9 per wheel event and is put back to 0.2 by resetView. Changing the field alone
	 * has no effect until view.setScreenScale is called with it.
	 */
	double screenScale  = 0.2;
	private VirtualUniverse vu                = null;
	private View view                         = null;
	private JCanvas3D jcanvas3D                  = null;
	/**
	 * The Canvas3D taken from jcanvas3D in init. It is the only canvas added to view, so it is
	 * what the scene renders into.
	 */
	private Canvas3D canvas3D = null;
	private Locale locale                     = null;
	/**
	 * Live branch into which drawTopView adds each drawn frame. Its capabilities are set in init
	 * before compile and attachment, because Java 3D refuses capability changes once a node is
	 * live. ALLOW_CHILDREN_EXTEND is what lets addChild run later.
	 */
	private BranchGroup root                  = null;
	private BranchGroup viewBG                = null;
	/**
	 * Parent of the view platform, so its transform is the camera pose. defaultView replaces it
	 * with a look-at transform and mouseDragged shifts it; ALLOW_TRANSFORM_WRITE permits both on
	 * the live graph.
	 */
	private TransformGroup viewTG             = null;
	private BranchGroup envBG                 = null;

	/**
	 * Single Background node shared by two methods. init gives it the starting colour, and
	 * setBackgroundColor recolours it while live under ALLOW_COLOR_WRITE.
	 */
	Background background = new Background(); 


	/**
	 * Holder for jcanvas3D. refreshScreen removes and re-adds this holder rather than the canvas
	 * itself.
	 */
	JPanel jPanel = new JPanel(new BorderLayout());

	/**
	 * init must run before the popup listener is attached below, because jcanvas3D is created
	 * inside init and would otherwise still be null.
	 */
	public DesignMechCanvas3() {

		setOpaque(false);
		setLayout (new BorderLayout()); 
		// Preferred 100 by 300 and minimum 25 by 10 let the surrounding layout shrink this panel
		// well below the 750 by 350 size init gives the canvas.
		setPreferredSize(new Dimension(100, 300));
		setMinimumSize(new Dimension(25, 10));

		LineBorder lineBorder = new LineBorder(Color.darkGray, 1);
		setBorder(lineBorder);

	

		init();
		// From here on MsgHandler can call this panel's listener methods. Registration follows
		// init, so view, root and the canvas already exist when the first redraw, clear or colour
		// message arrives.
		MsgHandler.getHandler().addDrawFrameTopViewListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addBgColorListener(this);

		// Create menu items
		JMenuItem menuItem1 = new JMenuItem("Export To JPG File");
		// actionPerformed matches on the component name, not the visible label, so the name
		// strings here and there must stay identical apart from case.
		menuItem1.setName("ExportJPG");
		menuItem1.addActionListener(this);

		JMenuItem menuItem2= new JMenuItem("Copy To Clipboard");
		menuItem2.setName("CopyToClipboard");
		menuItem2.addActionListener(this);

		JPopupMenu contextMenu = new JPopupMenu();
		contextMenu.add(menuItem1);
		contextMenu.add(menuItem2);
		// The popup listener goes on the canvas, which receives the mouse events, next to this
		// panel's own listener added in init. A button-3 press therefore both records the popup
		// position and starts drag mode.
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		jcanvas3D.addMouseListener(listener);
	}

	/**
	 * Opens the context menu only for a popup-trigger click that does not move. Platforms differ
	 * on whether the trigger flag is set on press or on release, so the press flag is kept and
	 * either one is accepted.
	 */
	class ContextMenuListener extends MouseAdapter {
		JPopupMenu cMenu;
		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}
		/**
		 * Press position. The release test compares it exactly, so a movement of a single pixel
		 * between press and release keeps the menu closed.
		 */
		int mouseX = 0;
		int mouseY = 0;
		boolean triggerOnPress = false;
		public void mousePressed(MouseEvent e) {
			mouseX = e.getX();
			mouseY = e.getY();
			triggerOnPress = e.isPopupTrigger();
		}
		// Show the menu only when the popup trigger is released where it was pressed
		public void mouseReleased(MouseEvent e) {
			// The menu opens only on a release at the press position where the press or the
			// release is the popup trigger. A button-3 drag used for panning therefore never opens it.
			if ((e.isPopupTrigger() || triggerOnPress) && e.getX() == mouseX && e.getY() == mouseY) {
				// The menu opens at the release point, over the component that reported the event,
				// which is the canvas.
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * In the shown code only the two context-menu items register this listener, so the source is a
	 * JMenuItem. Names other than the two handled fall through and nothing happens.
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		if (item.getName().equalsIgnoreCase("ExportJPG"))
			exportToJPG ();
		else if (item.getName().equalsIgnoreCase("CopyToClipboard"))
			copyToClipboard ();
	}

	/**
	 * Paints this panel into an image of its current size and hands it to ImgClipboardHandler. Any
	 * failure, for example createImage returning null while the panel is not displayable, is
	 * caught. Only its message is printed to standard output; the user sees no dialog.
	 */
	public void copyToClipboard () {
		try {
			Container comp = this;
			BufferedImage image = (BufferedImage) this.createImage(comp.getSize().width, comp.getSize().height);
			comp.paint(image.getGraphics());

			// Copy into the clipboard
			ImgClipboardHandler.copyImageToClipboard(image);
		}catch (Exception ex) {
			System.out.println( ex.getMessage()  );
		}
	}

	/**
	 * Runs the save flow: choose a file, add a .jpg suffix where needed, update the shared
	 * last-directory setting, confirm an overwrite, then call exportToJPGImpl. Any exception from
	 * name resolution, the directory update or the write is shown to the user in an error dialog.
	 */
	public void exportToJPG () {
		JFileChooser fileChooser = new JFileChooser ();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Export To JPG File");
		fileChooser.setOpaque (false);
		
		fileChooser.setAccessory (new RememberLastDirAccessory ());
		
		// The static start directory is applied only while the remember flag is on. Otherwise the
		// chooser opens in its own default directory.
		if (LastDirectory.rememberLastDirWorkedOn) {
			fileChooser.setCurrentDirectory (LastDirectory.lastWorkedOnDir);
		}
		
		JPGFileFilter jpgFileFilter = new JPGFileFilter ();
		fileChooser.setFileFilter(jpgFileFilter);
		// An open dialog relabelled as Save is used. The chooser does not ask about replacing an
		// existing file; the existence check further down does that.
		int returnVal = fileChooser.showOpenDialog (Main.frame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try{
				String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc = fileChooser.getFileFilter().getDescription();
				File file=null;
				// The suffix is added only when the chosen filter's description is "*.jpg",
				// ignoring case, and the suffix test itself is case-sensitive over four spellings.
				// For example "plan" becomes "plan.jpg", "plan.JPEG" stays as it is, and
				// "plan.Jpg" becomes "plan.Jpg.jpg".
				if (filterDesc.equalsIgnoreCase("*.jpg")) {
					if (!chosenFileName.endsWith(".jpg") && !chosenFileName.endsWith(".JPG") && !chosenFileName.endsWith(".jpeg") && !chosenFileName.endsWith(".JPEG")) {
						chosenFileName = chosenFileName + ".jpg";
						file  = new File(chosenFileName);
					}else{
						file  = new File(chosenFileName);

					}
				} else {
					file  = new File(chosenFileName);
				}
				
				// The last directory is updated before the overwrite question, so it is recorded
				// even when the user then declines to overwrite. With the flag off it is cleared
				// to null.
				if (LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				}else{
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();
				
				boolean doProcess = true;
				// JOptionPane.YES_OPTION and OK_OPTION share the value 0, so comparing against
				// OK_OPTION accepts Yes. No, or closing the dialog, sets doProcess to false and
				// nothing is written.
				if(file.exists()){
					int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?", "Overwrite", JOptionPane.YES_NO_OPTION );
					if(n != JOptionPane.OK_OPTION) 
						doProcess = false;
				} 
				if (doProcess) exportToJPGImpl (file);
			}catch(Exception e){
				// Errors from any step after the chooser closes, including the image write, end up
				// here. They are reported in a modal error dialog and not rethrown.
				JOptionPane.showMessageDialog(this, "Could not export the image: " + e.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Same paint-to-image step as copyToClipboard, then written with ImageIO under the "JPG"
	 * format name. Exceptions go to the caller, which in exportToJPG turns them into an error
	 * dialog.
	 */
	public void exportToJPGImpl (File file) throws Exception {
		Container comp = this;
		BufferedImage image = (BufferedImage) this.createImage(comp.getSize().width, comp.getSize().height);
		comp.paint(image.getGraphics());
		
		ImageIO.write(image, "JPG", file);
	}
    


	/**
	 * Recolours both the Swing background of the canvas and the 3D Background node. Each 0 to 255
	 * component is divided by 255, so RGB (51, 102, 255) becomes (0.2, 0.4, 1.0). The live node
	 * accepts this only because init set ALLOW_COLOR_WRITE.
	 */
	public void setBackgroundColor(Color color) {
		jcanvas3D.setBackground(color);
		Color3f bgColor = new Color3f();
		bgColor.x = (float) (color.getRed()/255.0);
		bgColor.y = (float) (color.getGreen()/255.0);
		bgColor.z = (float) (color.getBlue()/255.0);
		background.setColor (bgColor);
	}




	//	Create a View and attach a PhysicalBody and PhysicalEnvironment to it.

	public void init() {
		// Create a new view
		view = new View();

		// Add a physical body to the view
		view.setPhysicalBody(new PhysicalBody());

		// Add a physical environment to the view
		view.setPhysicalEnvironment(new PhysicalEnvironment());

		// Set the view's projection policy to parallel (as opposed to perspective)
		view.setProjectionPolicy(View.PARALLEL_PROJECTION);

		// Set the view's screen scale policy to use an explicit screen scale
		view.setScreenScalePolicy(View.SCALE_EXPLICIT);
		// Under SCALE_EXPLICIT the magnification comes only from this value. That is why
		// mouseWheelMoved and resetView push screenScale into the view each time they change it.
		view.setScreenScale(screenScale);
		// Geometry is drawn only between these clip distances in front of the eye. defaultView
		// places the eye 10 drawing units above the reference point, well inside the 0.3 to 700
		// range.
		view.setBackClipDistance(700.0);
		view.setFrontClipDistance(0.3);
		// Create the graphics configuration template for the canvas
		GraphicsConfigTemplate3D gCT = new GraphicsConfigTemplate3D();
		// A lightweight Swing component that renders off screen. Its Canvas3D is fetched further
		// down and added to view.
		jcanvas3D = new JCanvas3D(gCT);

		// Create a virtual universe for this canvas
		vu = new VirtualUniverse();

		// Create a Locale for this canvas
		locale = new Locale(vu);

		// Create a root BranchGroup with read and write capability to all child nodes
		root = new BranchGroup();
		// Capabilities are set here, before compile and addBranchGraph make root live. Afterwards
		// these bits let drawTopView add branches and let children be read or replaced.
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		viewBG = new BranchGroup();

		envBG = new BranchGroup();


		// Create a transform group in which the navigation will occur
		viewTG = new TransformGroup();
		// Write access is needed because the camera is moved by rewriting this transform after the
		// graph is live.
		viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// Create a new ViewPlatform and add it to the view
		ViewPlatform vp = new ViewPlatform();
		// The view renders from vp, and vp is placed under viewTG below, so moving viewTG moves
		// the camera.
		view.attachViewPlatform(vp);

		// Add a DirectionalLight to the scene
		Color3f light1Color = new Color3f(1.0f,1.0f, 1.0f);
		Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, 0.0f);
		// Two white directional lights point downwards along minus y, one tilted to minus x and
		// one to plus x, and a white ambient light joins them. All three sit in viewBG, so tearing
		// down drawn branches under root never removes them.
		DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
		light1.setInfluencingBounds(bounds);

		Vector3f light2Direction = new Vector3f  (1.0f, -1.0f, 0.0f);
		DirectionalLight light2 = new DirectionalLight(light1Color, light2Direction);
		light2.setInfluencingBounds(bounds);

		viewBG.addChild(light1);
		viewBG.addChild(light2);
		AmbientLight ambientLight = new AmbientLight();
		ambientLight.setColor(new Color3f(1.0f, 1.0f, 1.0f));
		ambientLight.setInfluencingBounds (bounds);
		viewBG.addChild(ambientLight);

		//Add ViewPlatform to the Transform Group
		viewTG.addChild(vp);		
		viewBG.addChild(viewTG);

		// Add in a background color 
		Color3f bgColor = new Color3f();
		// Same 0 to 255 into 0 to 1 conversion as setBackgroundColor, taken from the global
		// BackgroundColor setting at start-up.
		bgColor.x = (float) (BackgroundColor.backgroundColor.getRed()/255.0);
		bgColor.y = (float) (BackgroundColor.backgroundColor.getGreen()/255.0);
		bgColor.z = (float) (BackgroundColor.backgroundColor.getBlue()/255.0);
		background.setColor (bgColor);
		background.setApplicationBounds (bounds);
		background.setCapability (Background.ALLOW_COLOR_WRITE);

		envBG.addChild(background);

		

		
		// Each graph is compiled before addBranchGraph makes it live. From then on only
		// capabilities set earlier permit changes, which is why root, viewTG and background set
		// theirs above.
		root.compile();
		viewBG.compile();
		envBG.compile();

		locale.addBranchGraph(root);
		locale.addBranchGraph(viewBG);
		locale.addBranchGraph(envBG);

		// 750 by 350 is the canvas's starting and preferred size. The BorderLayout centre slot
		// then stretches it to whatever size jPanel gets.
		Dimension canvasDim = new Dimension(750,350);
		jcanvas3D.setPreferredSize (canvasDim);
		jcanvas3D.setSize (canvasDim);
		jcanvas3D.setBackground (BackgroundColor.backgroundColor);    
		// jcanvas3D fills the centre of jPanel, and jPanel fills the centre of this panel, so the
		// canvas follows this panel's size.
		jPanel.add (jcanvas3D, "Center");

		// The offscreen Canvas3D must be added to view for anything to render. jcanvas3D is
		// already placed in jPanel at this point.
		canvas3D = jcanvas3D.getOffscreenCanvas3D();

		// Attach the offscreen  jcanvas3D   to the view
		view.addCanvas3D (canvas3D);
		setLayout (new BorderLayout ()); 
		
		add (jPanel, "Center");
		// Wheel, motion and button events on the canvas drive mouseWheelMoved, mouseDragged and
		// the press and release handlers, which zoom and pan the view.
		jcanvas3D.addMouseWheelListener(this);
		jcanvas3D.addMouseMotionListener(this);
		jcanvas3D.addMouseListener(this);



	}


	/**
	 * Returns at once while jPanel has no size yet, for example before the first layout. Otherwise
	 * it re-adds jPanel to this panel and lets updateComponentTreeUI reapply the look and feel,
	 * which also revalidates and repaints the tree.
	 */
	public void refreshScreen () {
		if (jPanel.getWidth() <= 0 || jPanel.getHeight() <= 0) return;
		this.removeAll();
		add (jPanel, "Center");

		// Updating the GUI.
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Removes the drawn frame branch, if any; with nothing drawn the method does nothing. The
	 * branch is detached first, so the removals that follow act on a node that is no longer live
	 * and need no further capabilities. The walk covers the nodes drawTopView produces: direct
	 * Shape3D lines, BranchGroups from drawText with their TransformGroups, and Sphere or Shape3D
	 * nodes under those.
	 */
	public void clearAllData() {
		if (bGToDetach != null) {
			bGToDetach.detach();
			// At each level the code fetches the child enumeration, empties the group, and then
			// strips geometry from each child that enumeration yields.
			Enumeration children=bGToDetach.getAllChildren();
			bGToDetach.removeAllChildren();
			while(children.hasMoreElements()) {
				Object child = children.nextElement();
				if (child instanceof Shape3D) {
					Shape3D shape = (Shape3D) child;
					Appearance app = shape.getAppearance();
					shape.removeAllGeometries();
					app=null; shape=null;

				} else if (child instanceof BranchGroup) {
					BranchGroup bG = (BranchGroup) child;
					Enumeration grandChildren=bG.getAllChildren();
					bG.removeAllChildren();
					while(grandChildren.hasMoreElements()) {
						Object grandChild = grandChildren.nextElement();
						if (grandChild instanceof Shape3D) {
							Shape3D shape = (Shape3D) grandChild;
							Appearance app = shape.getAppearance();
							shape.removeAllGeometries();
							app=null; shape=null;
						} else if (grandChild instanceof TransformGroup) {
							TransformGroup tG = (TransformGroup) grandChild;
							Enumeration greatGrandChildren=tG.getAllChildren();
							tG.removeAllChildren();
							while(greatGrandChildren.hasMoreElements()) {
								Object greatGrandChild = greatGrandChildren.nextElement();
								Appearance app = null;
								// A Sphere is a Group rather than a Shape3D, so it is emptied with
								// removeAllChildren instead of removeAllGeometries.
								if (greatGrandChild instanceof com.sun.j3d.utils.geometry.Sphere) {
									Sphere sphere = (Sphere) greatGrandChild;
									app = sphere.getAppearance();
									sphere.removeAllChildren();
									sphere = null; app = null;
								} else  if (greatGrandChild instanceof Shape3D) {
									Shape3D shape = (Shape3D) greatGrandChild;
									app = shape.getAppearance();
									shape.removeAllGeometries();
									shape = null; app = null;
								}
								greatGrandChild = null;
							}				
							tG = null;
						}
					}
					bG.detach();
				}

			}
			// Clearing the field makes a second call a no-op and tells drawTopView there is
			// nothing left to tear down.
			bGToDetach = null; 
		}
	}


	/**
	 * given  rotation point along with Extrema it computes the max and min extrema point
	 * @param point
	 * @param extrema
	 * @return
	 */
	public Bounds computeFrameBounds (Point3d point, Bounds extrema) {
		// Returns a new Bounds enlarged per axis to take in point; extrema itself is only read.
		// For example, extrema max (1, 2, 0) and min (0, 0, 0) with point (3, -1, 0) give max (3,
		// 2, 0) and min (0, -1, 0). The Bounds constructor takes max first, then min.
		Point3d max = new Point3d ();
		Point3d min = new Point3d ();
		//x
		if (point.x > extrema.getMax().x)
			max.x = point.x;
		else
			max.x =  extrema.getMax().x;
		if (point.x < extrema.getMin().x)
			min.x = point.x;
		else
			min.x =  extrema.getMin().x;
		//y
		if (point.y > extrema.getMax().y)
			max.y = point.y;
		else
			max.y =  extrema.getMax().y;
		if (point.y < extrema.getMin().y)
			min.y = point.y;
		else
			min.y =  extrema.getMin().y;
		//z
		if (point.z > extrema.getMax().z)
			max.z = point.z;
		else
			max.z =  extrema.getMax().z;
		if (point.z < extrema.getMin().z)
			min.z = point.z;
		else
			min.z =  extrema.getMin().z;

		return new Bounds (max, min);
	}


	/**
	 * Computes the area the selected cabinet's frame covers once turned by the horizontal angle.
	 * It starts from a zero-size box at reference1 and merges four frame corners, each passed
	 * through Util.RotationTranslation with hAngle, reference1 and axis "Z". For a null cabinet,
	 * or any type other than Sub, SubArray or YArray, it returns an empty Bounds.
	 */
	public Bounds getFrameBounds (Frame frame) {
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		Bounds frameBounds = new Bounds ();
		Point3d reference1 = new Point3d ();

		// For a SubArray the currently selected sub supplies the reference point and the angle.
		if (cabinet instanceof Sub || cabinet instanceof SubArray) {
			Sub sub = null;
			if ( cabinet instanceof Sub) sub = (Sub) cabinet;
			else {
				SubArray subArray = (SubArray) cabinet;
				sub = subArray.getSelectedSub();
			}
			reference1 = sub.getReference1();
			double hAngle = sub.getReferenceLocation().getHAngle();

			// Both extremes start at the reference point itself, so the result includes it even
			// when every frame corner lies to one side.
			frameBounds.setMax (reference1);
			frameBounds.setMin (reference1);
			Point3d frameBoundsMax = new Point3d ();
			Point3d frameBoundsMin = new Point3d ();
			// In English units the frame bounds are converted to feet with Precision.NO_PRECISION.
			// Otherwise the metre values are copied field by field into fresh points.
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH)) {
				frameBoundsMax = Util.convMetersToFeet (frame.getBounds().getMax(), Precision.NO_PRECISION);
				frameBoundsMin = Util.convMetersToFeet (frame.getBounds().getMin(), Precision.NO_PRECISION);
			} else {
				frameBoundsMax.x = frame.getBounds().getMax().x; frameBoundsMax.y = frame.getBounds().getMax().y; frameBoundsMax.z = frame.getBounds().getMax().z;
				frameBoundsMin.x = frame.getBounds().getMin().x; frameBoundsMin.y = frame.getBounds().getMin().y; frameBoundsMin.z = frame.getBounds().getMin().z;
			}
			Point3d point = new Point3d ();
			// The four corners used are (maxX, maxY, maxZ), (maxX, minY, maxZ), (minX, minY, minZ)
			// and (minX, maxY, minZ). Reusing point and changing only y gives the second corner.
			// Only the x and y spread matters for a top view.
			point.x = frameBoundsMax.x; point.y = frameBoundsMax.y; point.z = frameBoundsMax.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point, hAngle, reference1, "Z"), frameBounds);
			point.y = frameBoundsMin.y;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point, hAngle, reference1, "Z"), frameBounds);


			Point3d point1 = new Point3d ();
			point1.x = frameBoundsMin.x; point1.y = frameBoundsMin.y; point1.z = frameBoundsMin.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point1, hAngle, reference1, "Z"), frameBounds);
			point1 = new Point3d ();
			point1.x = frameBoundsMin.x; point1.y = frameBoundsMax.y; point1.z = frameBoundsMin.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point1, hAngle, reference1, "Z"), frameBounds);



		} else if ( cabinet instanceof YArray) {
			reference1 = ((YArray)cabinet).getReference1();
			double hAngle = cabinet.getReferenceLocation().getHAngle();

			frameBounds.setMax (reference1);
			frameBounds.setMin (reference1);
			Point3d frameBoundsMax = new Point3d ();
			Point3d frameBoundsMin = new Point3d ();
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH)) {
				frameBoundsMax = Util.convMetersToFeet (frame.getBounds().getMax(), Precision.NO_PRECISION);
				frameBoundsMin = Util.convMetersToFeet (frame.getBounds().getMin(), Precision.NO_PRECISION);
			} else {
				frameBoundsMax.x = frame.getBounds().getMax().x; frameBoundsMax.y = frame.getBounds().getMax().y; frameBoundsMax.z = frame.getBounds().getMax().z;
				frameBoundsMin.x = frame.getBounds().getMin().x; frameBoundsMin.y = frame.getBounds().getMin().y; frameBoundsMin.z = frame.getBounds().getMin().z;
			}
			Point3d point = new Point3d ();
			point.x = frameBoundsMax.x; point.y = frameBoundsMax.y; point.z = frameBoundsMax.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point, hAngle, reference1, "Z"), frameBounds);
			point.y = frameBoundsMin.y;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point, hAngle, reference1, "Z"), frameBounds);


			Point3d point1 = new Point3d ();
			point1.x = frameBoundsMin.x; point1.y = frameBoundsMin.y; point1.z = frameBoundsMin.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point1, hAngle, reference1, "Z"), frameBounds);
			point1 = new Point3d ();
			point1.x = frameBoundsMin.x; point1.y = frameBoundsMax.y; point1.z = frameBoundsMin.z;
			frameBounds = computeFrameBounds (Util.RotationTranslation (point1, hAngle, reference1, "Z"), frameBounds);


		}
		return frameBounds; 
	}

	/**
	 * Widens frameBounds to include the top box of the selected cabinet. The four corners of the
	 * box spec bounds are converted to feet in English units, placed with both angles around
	 * reference1 by Util.calculateClusterPosition, and merged one by one. For a Point or any other
	 * type the passed bounds are not used and an empty Bounds is returned.
	 */
	public Bounds getExtremaSpeaker (Bounds frameBounds, Box topBox, double vAngle, double hAngle) {
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		Point3d reference1 = new Point3d ();
		Bounds newBounds = new Bounds ();
		if ( cabinet instanceof YArray) {
			reference1 = ((YArray)cabinet).getReference1();
			BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
			// The corners are (maxX, maxY, maxZ), (maxX, minY, maxZ), (minX, minY, minZ) and
			// (minX, maxY, minZ), the same corner set getFrameBounds uses.
			Point3d point1 = new Point3d (); Point3d point2 = new Point3d (); Point3d point3 = new Point3d ();  Point3d point4 = new Point3d ();
			point1.x = boxSpec.getBounds().getMax().x;
			point1.y = boxSpec.getBounds().getMax().y;
			point1.z = boxSpec.getBounds().getMax().z;
			point2.x = point1.x; point2.y =  boxSpec.getBounds().getMin().y; point2.z = point1.z;
			point3.x = boxSpec.getBounds().getMin().x;
			point3.y = boxSpec.getBounds().getMin().y;
			point3.z = boxSpec.getBounds().getMin().z;
			point4.x = point3.x; point4.y = boxSpec.getBounds().getMax().y;  point4.z = point3.z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
				Util.convertMetersToFeet (point1, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point2, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point3, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point4, Precision.NO_PRECISION);
			}
			// The first merge starts from frameBounds and each later one from the previous result.
			// The final box therefore holds the frame extent plus all four box corners.
			newBounds = computeFrameBounds (Util.calculateClusterPosition(point1, vAngle, hAngle, reference1), frameBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point2, vAngle, hAngle, reference1), newBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point3, vAngle, hAngle, reference1), newBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point4, vAngle, hAngle, reference1), newBounds);

		} else if ( cabinet instanceof Sub || cabinet instanceof SubArray) {
			// For a Sub the corners are placed around its own reference point; for a SubArray,
			// around the reference point of its selected sub.
			Sub sub = null;
			if ( cabinet instanceof Sub) sub = (Sub) cabinet;
			else {
				SubArray subArray = (SubArray) cabinet;
				sub = subArray.getSelectedSub();
			}
			reference1 = sub.getReference1();
			BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
			Point3d point1 = new Point3d (); Point3d point2 = new Point3d (); Point3d point3 = new Point3d ();  Point3d point4 = new Point3d ();
			point1.x = boxSpec.getBounds().getMax().x;
			point1.y = boxSpec.getBounds().getMax().y;
			point1.z = boxSpec.getBounds().getMax().z;
			point2.x = point1.x; point2.y =  boxSpec.getBounds().getMin().y; point2.z = point1.z;
			point3.x = boxSpec.getBounds().getMin().x;
			point3.y = boxSpec.getBounds().getMin().y;
			point3.z = boxSpec.getBounds().getMin().z;
			point4.x = point3.x; point4.y = boxSpec.getBounds().getMax().y;  point4.z = point3.z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH) ) {
				Util.convertMetersToFeet (point1, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point2, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point3, Precision.NO_PRECISION);
				Util.convertMetersToFeet (point4, Precision.NO_PRECISION);
			}
			newBounds = computeFrameBounds (Util.calculateClusterPosition(point1, vAngle, hAngle, reference1), frameBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point2, vAngle, hAngle, reference1), newBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point3, vAngle, hAngle, reference1), newBounds);
			newBounds = computeFrameBounds (Util.calculateClusterPosition (point4, vAngle, hAngle, reference1), newBounds);

		} else if ( cabinet instanceof Point) {
		}
		return newBounds;

	}

	/**
	 * Draws the outline of the top box when the frame has no parts to draw. The top face is a
	 * quadrilateral of point1 to point4, built from the spec's front and rear top points as given
	 * and mirrored by negating y. Three more edges then drop to the base on the front side when
	 * Phi is zero or positive, or on the rear side when it is negative. Each point is placed with
	 * Phi, Teta and reference1 and converted to drawing units just before drawing.
	 */
	public void drawTopBox (BranchGroup frameBG, double Phi, double Teta) {
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		Point3d reference1 = new Point3d ();

		if ( cabinet instanceof YArray) {
			reference1 = ((YArray)cabinet).getReference1();

			Point3d point1 = new Point3d (); Point3d point2 = new Point3d (); Point3d point3 = new Point3d (); Point3d point4 = new Point3d ();
			Point3d point5 = new Point3d ();; Point3d point6 = new Point3d (); Point3d point7 = new Point3d (); Point3d point8 =     new Point3d ();
			// AngleV serves only the sign test below. Converting to radians keeps the sign, so Phi
			// = -5 selects the rear edges and Phi = 0 selects the front ones.
			double AngleV = Math.toRadians(Phi);
			// The first box of the array is the one outlined, so the box list must not be empty.
			Box topBox = ((YArray)cabinet).getBoxes().get(0);
			BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
			point2.x = boxSpec.getFrontTopPoint().x;
			point2.y = boxSpec.getFrontTopPoint().y;
			point2.z = boxSpec.getFrontTopPoint().z; 
			// y is negated on a copy, so the spec's stored front top point keeps its sign for
			// point1 below.
			point2.y = -point2.y; 
			point1 = Util.calculateClusterPosition(boxSpec.getFrontTopPoint(), Phi, Teta, reference1);
			point2 = Util.calculateClusterPosition(point2, Phi, Teta, reference1);
			// Edge order: point1 to point2 across the front, point2 to point3 along one side,
			// point3 to point4 across the rear, and point4 back to point1, closing the top face.
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point2));

			point3.x = boxSpec.getRearTopPoint().x;
			point3.y = boxSpec.getRearTopPoint().y;
			point3.z = boxSpec.getRearTopPoint().z;
			point3.y = -point3.y;
			point3 = Util.calculateClusterPosition(point3, Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point2), Util.convertToDrawingUnit(point3));

			point4 = Util.calculateClusterPosition(boxSpec.getRearTopPoint(), Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point4));
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point4), Util.convertToDrawingUnit(point1));



			// Front side: point5 and point6 sit under point1 and point2 at the front base height,
			// giving the edges point1-point5, point5-point6 and point6-point2.
			if (AngleV >= 0.0) {
				point5.x = boxSpec.getFrontTopPoint().x;
				point5.y = boxSpec.getFrontTopPoint().y;
				point5.z = boxSpec.getFrontBasePoint().z;
				point5 = Util.calculateClusterPosition(point5, Phi, Teta, reference1);

				point6.x = boxSpec.getFrontTopPoint().x;
				point6.y = boxSpec.getFrontTopPoint().y;
				point6.y = -point6.y;
				point6.z = boxSpec.getFrontBasePoint().z;
				point6 = Util.calculateClusterPosition(point6, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point5));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point5), Util.convertToDrawingUnit(point6));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point6), Util.convertToDrawingUnit(point2));

			}else  {
				// Rear side: point7 sits under point3 and point8 under point4 at the rear base
				// height, giving the edges point3-point7, point7-point8 and point8-point4.
				point7.x = boxSpec.getRearTopPoint().x;
				point7.y = boxSpec.getRearTopPoint().y;
				point7.y = -point7.y;
				point7.z = boxSpec.getRearBasePoint().z;
				point7 = Util.calculateClusterPosition(point7, Phi, Teta, reference1);

				point8.x = boxSpec.getRearTopPoint().x;
				point8.y = boxSpec.getRearTopPoint().y;
				point8.z = boxSpec.getRearBasePoint().z;
				point8 = Util.calculateClusterPosition(point8, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point7));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point7), Util.convertToDrawingUnit(point8));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point8), Util.convertToDrawingUnit(point4));   
			}
		} else if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray) cabinet;
			Sub sub = subArray.getSelectedSub();
			reference1 = sub.getReference1();
			Point3d point1 = new Point3d (); Point3d point2 = new Point3d (); Point3d point3 = new Point3d (); Point3d point4 = new Point3d ();
			Point3d point5 = new Point3d ();; Point3d point6 = new Point3d (); Point3d point7 = new Point3d (); Point3d point8 =     new Point3d ();
			double AngleV = Math.toRadians(Phi);
			// The selected sub's first box is the one outlined, so its box list must not be empty.
			Box topBox = sub.getBoxes().get(0);
			BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
			point2.x = boxSpec.getFrontTopPoint().x;
			point2.y = boxSpec.getFrontTopPoint().y;
			point2.z = boxSpec.getFrontTopPoint().z; 
			point2.y = -point2.y; 
			point1 = Util.calculateClusterPosition(boxSpec.getFrontTopPoint(), Phi, Teta, reference1);
			point2 = Util.calculateClusterPosition(point2, Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point2));

			point3.x = boxSpec.getRearTopPoint().x;
			point3.y = boxSpec.getRearTopPoint().y;
			point3.z = boxSpec.getRearTopPoint().z;
			point3.y = -point3.y;
			point3 = Util.calculateClusterPosition(point3, Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point2), Util.convertToDrawingUnit(point3));

			point4 = Util.calculateClusterPosition(boxSpec.getRearTopPoint(), Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point4));
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point4), Util.convertToDrawingUnit(point1));



			if (AngleV >= 0.0) {
				point5.x = boxSpec.getFrontTopPoint().x;
				point5.y = boxSpec.getFrontTopPoint().y;
				point5.z = boxSpec.getFrontBasePoint().z;
				point5 = Util.calculateClusterPosition(point5, Phi, Teta, reference1);

				point6.x = boxSpec.getFrontTopPoint().x;
				point6.y = boxSpec.getFrontTopPoint().y;
				point6.y = -point6.y;
				point6.z = boxSpec.getFrontBasePoint().z;
				point6 = Util.calculateClusterPosition(point6, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point5));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point5), Util.convertToDrawingUnit(point6));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point6), Util.convertToDrawingUnit(point2));

			}else  {
				point7.x = boxSpec.getRearTopPoint().x;
				point7.y = boxSpec.getRearTopPoint().y;
				point7.y = -point7.y;
				point7.z = boxSpec.getRearBasePoint().z;
				point7 = Util.calculateClusterPosition(point7, Phi, Teta, reference1);

				point8.x = boxSpec.getRearTopPoint().x;
				point8.y = boxSpec.getRearTopPoint().y;
				point8.z = boxSpec.getRearBasePoint().z;
				point8 = Util.calculateClusterPosition(point8, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point7));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point7), Util.convertToDrawingUnit(point8));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point8), Util.convertToDrawingUnit(point4));   
			}
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			reference1 = sub.getReference1();

			Point3d point1 = new Point3d (); Point3d point2 = new Point3d (); Point3d point3 = new Point3d (); Point3d point4 = new Point3d ();
			Point3d point5 = new Point3d ();; Point3d point6 = new Point3d (); Point3d point7 = new Point3d (); Point3d point8 =     new Point3d ();
			double AngleV = Math.toRadians(Phi);
			Box topBox = sub.getBoxes().get(0);
			BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
			point2.x = boxSpec.getFrontTopPoint().x;
			point2.y = boxSpec.getFrontTopPoint().y;
			point2.z = boxSpec.getFrontTopPoint().z; 
			point2.y = -point2.y; 
			point1 = Util.calculateClusterPosition(boxSpec.getFrontTopPoint(), Phi, Teta, reference1);
			point2 = Util.calculateClusterPosition(point2, Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point2));

			point3.x = boxSpec.getRearTopPoint().x;
			point3.y = boxSpec.getRearTopPoint().y;
			point3.z = boxSpec.getRearTopPoint().z;
			point3.y = -point3.y;
			point3 = Util.calculateClusterPosition(point3, Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point2), Util.convertToDrawingUnit(point3));

			point4 = Util.calculateClusterPosition(boxSpec.getRearTopPoint(), Phi, Teta, reference1);
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point4));
			Util.drawLine (frameBG, Util.convertToDrawingUnit(point4), Util.convertToDrawingUnit(point1));



			if (AngleV >= 0.0) {
				point5.x = boxSpec.getFrontTopPoint().x;
				point5.y = boxSpec.getFrontTopPoint().y;
				point5.z = boxSpec.getFrontBasePoint().z;
				point5 = Util.calculateClusterPosition(point5, Phi, Teta, reference1);

				point6.x = boxSpec.getFrontTopPoint().x;
				point6.y = boxSpec.getFrontTopPoint().y;
				point6.y = -point6.y;
				point6.z = boxSpec.getFrontBasePoint().z;
				point6 = Util.calculateClusterPosition(point6, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point1), Util.convertToDrawingUnit(point5));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point5), Util.convertToDrawingUnit(point6));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point6), Util.convertToDrawingUnit(point2));

			}else  {
				point7.x = boxSpec.getRearTopPoint().x;
				point7.y = boxSpec.getRearTopPoint().y;
				point7.y = -point7.y;
				point7.z = boxSpec.getRearBasePoint().z;
				point7 = Util.calculateClusterPosition(point7, Phi, Teta, reference1);

				point8.x = boxSpec.getRearTopPoint().x;
				point8.y = boxSpec.getRearTopPoint().y;
				point8.z = boxSpec.getRearBasePoint().z;
				point8 = Util.calculateClusterPosition(point8, Phi, Teta, reference1);			           	 			              		    

				Util.drawLine (frameBG, Util.convertToDrawingUnit(point3), Util.convertToDrawingUnit(point7));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point7), Util.convertToDrawingUnit(point8));
				Util.drawLine (frameBG, Util.convertToDrawingUnit(point8), Util.convertToDrawingUnit(point4));   
			}

		}


	}


	/**
	 * Draws a small circle with a cross at centerPoint, given in drawing units. Twenty-one points
	 * are built: the start is 0.05 to the right of the centre, and each of twenty steps turns the
	 * previous point 18 degrees about the centre, so point 20 lands back on point 0. A non-zero
	 * hAngle then turns every point by that angle about the centre. This leaves the circle in
	 * place and only turns the cross.
	 */
	public void drawHangingGravityPoint (BranchGroup frameBG, Point3d centerPoint,  double hAngle) {
		List<Point3d> circlePoints =  new ArrayList<Point3d> ();
		Point3d startPoint = Util.getCopyPoint(centerPoint);
		startPoint.x = startPoint.x + 0.05;
		circlePoints.add (startPoint);
		double angle = 18;
		Point3d refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			// Rotate the point around the center point
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
			c_transform.mul(offsetTranslation);

			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			c_transform.mul(inverseTranslation);

			Matrix4d transformMatrix = new 	Matrix4d ();
			c_transform.get (transformMatrix);

			// Each pass passes refPoint through Util.multiply and stores a copy, so entry i sits i
			// times 18 degrees from the start. Storing refPoint itself would make every entry the
			// same object.
			Util.multiply(refPoint, transformMatrix);

			circlePoints.add (Util.getCopyPoint(refPoint));
		}

		// Now we compute rotation

		if (hAngle != 0.0) {
			// Each stored point is passed through Util.multiply with a rotation by hAngle about
			// the centre. With hAngle zero the points stay as built.
			for (Point3d circlePoint : circlePoints) {
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();

				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				c_transform.mul(offsetTranslation);

				Transform3D rotation = new Transform3D();
				rotation.rotZ(Math.toRadians(hAngle));
				c_transform.mul(rotation);

				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);

				Matrix4d transformMatrix = new 	Matrix4d ();
				c_transform.get (transformMatrix);

				Util.multiply(circlePoint, transformMatrix);

			}
		}


		// Draw circle


		for (int i = 0; i < circlePoints.size() - 1; i++) {
			// Twenty segments join consecutive points 0 to 20, closing the circle.
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);
			Util.drawMechanicalHangingPointCircle (frameBG, start, end);
		}



		// Draw Lines
		Point3d lineStart = circlePoints.get(0);
		// Points 0 and 10 lie 180 degrees apart, and points 5 and 15 lie at 90 and 270 degrees.
		// The two red lines are therefore perpendicular diameters forming the cross.
		Point3d lineEnd = circlePoints.get(10);
		Util.drawHangingPointLine(frameBG, lineStart, lineEnd, new Color3f (1.0f, 0.0f, 0.0f));


		lineStart = circlePoints.get(5);
		lineEnd = circlePoints.get(15);

		Util.drawHangingPointLine(frameBG, lineStart, lineEnd, new Color3f (1.0f, 0.0f, 0.0f));



	}
    
	/**
	 * Rebuilds the whole top view for the selected cabinet. It first tears down the previous
	 * branch. For a YArray, or a Sub or SubArray, it draws the frame, the reference and back
	 * points, optional hanging-gravity markers and optional dimensions into a fresh branch added
	 * under root. A null cabinet or a Point draws nothing, and defaultView runs at the end in
	 * every case.
	 */
	public void drawTopView () {
		
		Map<String,Boolean> options = DesignMechWestPanel.options;
		// "Overall" is unboxed directly, so the options map must contain it. "Gravity" may be
		// missing and then counts as false.
		boolean showLabels = options.get("Overall");
		boolean showGravity = false;
        Boolean gravityOption = options.get("Gravity");
        if (gravityOption != null ) showGravity = gravityOption;
        // Same teardown as clearAllData. It has to run first, so that only one drawn branch is
        // ever attached under root.
        if ( bGToDetach != null ) {
            bGToDetach.detach();
            Enumeration children=bGToDetach.getAllChildren();
            bGToDetach.removeAllChildren();
            while(children.hasMoreElements()) {
                Object child = children.nextElement();
                if (child instanceof Shape3D) {
                    Shape3D shape = (Shape3D) child;
                    Appearance app = shape.getAppearance();
                    shape.removeAllGeometries();
                    app=null; shape=null;

                } else if (child instanceof BranchGroup) {
                    BranchGroup bG = (BranchGroup) child;
                    Enumeration grandChildren=bG.getAllChildren();
                    bG.removeAllChildren();
                    while(grandChildren.hasMoreElements()) {
                        Object grandChild = grandChildren.nextElement();
                        if (grandChild instanceof Shape3D) {
                            Shape3D shape = (Shape3D) grandChild;
                            Appearance app = shape.getAppearance();
                            shape.removeAllGeometries();
                            app=null; shape=null;
                        } else if (grandChild instanceof TransformGroup) {
                            TransformGroup tG = (TransformGroup) grandChild;
                            Enumeration greatGrandChildren=tG.getAllChildren();
                            tG.removeAllChildren();
                            while(greatGrandChildren.hasMoreElements()) {
                                Object greatGrandChild = greatGrandChildren.nextElement();
                                Appearance app = null;
                                if (greatGrandChild instanceof com.sun.j3d.utils.geometry.Sphere) {
                                    Sphere sphere = (Sphere) greatGrandChild;
                                    app = sphere.getAppearance();
                                    sphere.removeAllChildren();
                                    app=null; sphere=null;
                                } else if (greatGrandChild instanceof Shape3D) {
                                    Shape3D shape = (Shape3D) greatGrandChild;
                                    app = shape.getAppearance();
                                    shape.removeAllGeometries();
                                    app=null; shape=null;
                                }
                                greatGrandChild = null;
                            }                
                            tG = null;
                        }
                    }
                    bG.detach();
                }
                child = null;
            }
            bGToDetach = null;
        }
        
        Cabinet speaker = DesignCabinetConfigPanel.getSelectedCabinet();
        if ( speaker != null && speaker instanceof YArray) {
            YArray cabinet = (YArray) speaker;
            // The first box is the top box, so the array must hold at least one box.
            Box topBox = cabinet.getBoxes().get(0);
            
            ReferenceLocation lB = cabinet.getReferenceLocation();
            double vAngle = lB.getVAngle();
            double hAngle = lB.getHAngle();
            
            Frame frame = cabinet.getFrame();
            Bounds frameBounds = getFrameBounds (frame);

            // A frame whose name starts with "No" is treated as no frame. Its bounds are widened
            // by the top box corners, and the box outline is drawn instead of frame parts.
            if (frame.getName().startsWith("No")) {
                frameBounds = getExtremaSpeaker (frameBounds, topBox, vAngle, hAngle);
            }
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            BranchGroup frameBG = new BranchGroup();
            // ALLOW_DETACH is what lets the next redraw, or clearAllData, detach this branch from
            // the live root.
            frameBG.setCapability(BranchGroup.ALLOW_DETACH);
            bGToDetach = frameBG;
            if (!frame.getName().startsWith("No")) {
                for (DrawingObj drawingObj : drawingObjs) {
                    // Each frame part is drawn with both angles and with the reference point
                    // converted to drawing units.
                    FrameUtil.drawObjectTopView (frameBG, drawingObj, vAngle, hAngle, Util.convertToDrawingUnit(cabinet.getReference1()));     
                }
            } else {
                drawTopBox (frameBG, vAngle, hAngle);
            }
            
            // Lines and text are white, or black when the daylight display option is selected.
            Color3f lineColor = new Color3f (1.0f, 1.0f, 1.0f);
            if (MainPanelDisplay.daylightOption.isSelected())
                lineColor = new Color3f (0.0f,0.0f, 0.0f);
            // Draw Reference Point
            Util.drawSphere(frameBG, Util.convertToDrawingUnit(cabinet.getReference1()), 0.01f, lineColor);
            
            // The frame's back point is placed with both angles around reference1 in model units
            // and converted to drawing units only when drawn. It is reused below as the second
            // gravity marker centre.
            Point3d backPoint = Util.calculateClusterPosition (cabinet.getFrame().getBackPoint(), vAngle, hAngle, cabinet.getReference1());
            Util.drawSphere(frameBG, Util.convertToDrawingUnit(backPoint), 0.01f, lineColor);
  
            
            // Gravity markers need three things: the option turned on, a "Flown" installation
            // ignoring case, and both 2D constraints passing !(x <= 0). That test is true for
            // positive values and also for NaN.
            if ( showGravity && cabinet.getInstallationType().equalsIgnoreCase("Flown") 
          		  && !(cabinet.getTwoDConstraint1() <= 0.0D) && !(cabinet.getTwoDConstraint2() <= 0.0D) ) 
            {
          	  // The hanging rules split on the top box type. Types outside the listed names follow
          	  // the first block; listed types follow the second.
          	  if ( !(topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15") 
          			  || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") 
          			  || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") 
          			  || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119")|| topBox.getType().equalsIgnoreCase("S 118") 
          			  || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")||topBox.getType().equalsIgnoreCase("Y 10K")
          			  || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218")
          			  ||topBox.getType().equalsIgnoreCase("E 219")||topBox.getType().equalsIgnoreCase("E 119"))) 
          		  {
          			  // A positive hanging type puts one marker on the reference point and one on
          			  // the back point.
          			  if ( cabinet.getHangingType() > 0 ) {

          				  // Draw Upper gravity Point
          				  Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getReference1() );
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          				  // Draw back gravity Point
          				  centerPoint = Util.convertToDrawingUnit(backPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle); 

          			  } else if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")  ) {

          				  // For hanging type zero or below, frames starting with "Installation
          				  // Steel" or "DV2 Beam" get one marker at the centre of gravity. The
          				  // final else does the same for every frame except those starting with
          				  // "Micro Frame".
          				  Point3d hangingPoint = new Point3d ();
          				  hangingPoint.x = cabinet.getCenterOfGravity ().x; 
          				  hangingPoint.y = cabinet.getCenterOfGravity ().y; 
          				  hangingPoint.z = cabinet.getCenterOfGravity ().z;
          				  // The centre of gravity is turned by hAngle about reference1 in model
          				  // units before conversion, so the marker follows the cabinet's
          				  // horizontal angle.
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1 ());
          				  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          			  }else {
          				  if (!frame.getName().startsWith("Micro Frame")) {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = cabinet.getCenterOfGravity ().x; 
          					  hangingPoint.y = cabinet.getCenterOfGravity ().y; 
          					  hangingPoint.z = cabinet.getCenterOfGravity ().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1 ());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }       			  
          		  } else {

          			  // Listed types with hanging type 0 get the two markers at the reference and
          			  // back points. The two micro frames named here instead get a single marker
          			  // at the 2D centre of gravity.
          			  if ( cabinet.getHangingType() == 0) {
          				  if (!(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) {
          					  // Draw Upper gravity Point
          					  Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getReference1());
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          					  // Draw back gravity Point
          					  centerPoint = Util.convertToDrawingUnit(backPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle); 
          				  } else {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = cabinet.getTwoDCenterOfGravity().x; 
          					  hangingPoint.y = cabinet.getTwoDCenterOfGravity().y; 
          					  hangingPoint.z = cabinet.getTwoDCenterOfGravity().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }
          			  else if ( cabinet.getHangingType() == 3) {
          				  // Hanging type 3 puts two markers either side of the 2D centre of
          				  // gravity along y. The offset is the first drawing object's y position
          				  // plus half its y parameter. For example, centre y 0, position y 0.2 and
          				  // parameter y 0.1 give y = 0.25 and y = -0.25 before rotation; the
          				  // frame's drawing object list must not be empty.
          				  Point3d hangingPoint = new Point3d ();
          				  hangingPoint.x = cabinet.getTwoDCenterOfGravity().x; 
          				  hangingPoint.y = cabinet.getTwoDCenterOfGravity().y; 
          				  hangingPoint.z = cabinet.getTwoDCenterOfGravity().z;
          				  hangingPoint.y = hangingPoint.y + frame.getDrawingObjList().get(0).getPosition().y + frame.getDrawingObjList().get(0).getParameter().y / 2.0;
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1());
          				  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          				  hangingPoint = new Point3d ();
          				  hangingPoint.x = cabinet.getTwoDCenterOfGravity().x; 
          				  hangingPoint.y = cabinet.getTwoDCenterOfGravity().y; 
          				  hangingPoint.z = cabinet.getTwoDCenterOfGravity().z;
          				  hangingPoint.y = hangingPoint.y - frame.getDrawingObjList().get(0).getPosition().y - frame.getDrawingObjList().get(0).getParameter().y / 2.0;
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1());
          				  centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          			  }
          			  else {
          				  // Only hanging types other than 0 and 3 reach this branch, so the != 3
          				  // test holds. A single marker at the 2D centre of gravity is drawn
          				  // whatever the frame name.
          				  if (!(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
          						  || cabinet.getHangingType() != 3) {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = cabinet.getTwoDCenterOfGravity().x; 
          					  hangingPoint.y = cabinet.getTwoDCenterOfGravity().y; 
          					  hangingPoint.z = cabinet.getTwoDCenterOfGravity().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, cabinet.getReference1());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }
          		  }
          	  }
            
            
            // Four dimensions follow: the box width at the front, the drop from the reference
            // point to the back point, and the frame's y and x extents. Each has an arrow and a
            // label in metres or feet.
            if (showLabels) {
                // Draw House Area Width
                Point3d start = new Point3d ();
                Point3d end = new Point3d ();
                BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
                Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());

                // The width line runs 0.5 drawing units in front of the box's front top point,
                // from plus y to minus y across the box, before it is placed with both angles.
                start.x = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().x) + 0.5;
                start.y = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().y);
                start.z = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().z);
                end.x = start.x;
                end.y = -start.y;
                end.z = start.z;
                
                Point3d arrow1 = new Point3d ();
                Point3d arrow2 = new Point3d ();
                Point3d arrow3 = new Point3d ();
                Point3d arrow4 = new Point3d ();
                
                arrow1.x = start.x; arrow1.y = start.y; arrow1.z = start.z;
                arrow2.x = start.x; arrow2.y = start.y; arrow2.z = start.z;
                arrow3.x = end.x; arrow3.y = end.y; arrow3.z = end.z;
                arrow4.x = end.x; arrow4.y = end.y; arrow4.z = end.z;
                
                // Arrowhead offsets scale with the half-width start.y: 5 percent across and 7
                // percent back along the line. So start.y = 0.5 gives head ends 0.025 to each side
                // and 0.035 back, and larger boxes get larger heads.
                arrow1.x = arrow1.x - (start.y * 0.05);
                arrow1.y = arrow1.y - (start.y * 0.07);
                arrow2.x = arrow2.x + (start.y * 0.05);
                arrow2.y = arrow2.y - (start.y * 0.07);
                
                arrow3.x = arrow3.x - (start.y * 0.05);
                arrow3.y = arrow3.y + (start.y * 0.07);
                arrow4.x = arrow4.x + (start.y * 0.05);
                arrow4.y = arrow4.y + (start.y * 0.07);
                
                
                // All six points are placed with both angles around the reference point, which is
                // already in drawing units, so the dimension turns with the box.
                start = FrameUtil.calculate3DPosition(start, lB.getVAngle(), lB.getHAngle(), reference1);
                end = FrameUtil.calculate3DPosition(end, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow1 = FrameUtil.calculate3DPosition(arrow1, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow2 = FrameUtil.calculate3DPosition(arrow2, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow3 = FrameUtil.calculate3DPosition(arrow3, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow4 = FrameUtil.calculate3DPosition(arrow4, lB.getVAngle(), lB.getHAngle(), reference1);

                Util.drawArrowLine(frameBG, start, end);
                Util.drawArrowLine(frameBG, start, arrow1);
                Util.drawArrowLine(frameBG, start, arrow2);

                Util.drawArrowLine(frameBG, end, arrow3);
                Util.drawArrowLine(frameBG, end, arrow4);
                
                // The label is twice the absolute converted half-width; for example, a half-width
                // of 0.4 gives "0.8 m". In English units that value goes through
                // convertMetersToFeet and gets " ft".
                double width = Math.abs(Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().getY()) * 2);
                String lblWidth = twoDForm.format(width) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    width = Util.convertMetersToFeet(width, Precision.NO_PRECISION);
                    lblWidth = twoDForm.format(width) + " ft";
                }
                
                Point3d midPoint = new Point3d ();
                midPoint.x = (start.x + end.x) / 2; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                drawText (frameBG, midPoint, lineColor, lblWidth);
                
                // Draw Down Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                // The drop dimension stands 1.5 units to the left of the reference point. It spans
                // from the reference point's y to the placed back point's y.
                start.x = reference1.x - 1.5; start.y = reference1.y; start.z = reference1.z;
                Point3d rearPoint = FrameUtil.calculate3DPosition(Util.convertToDrawingUnit(frame.getBackPoint()), lB.getVAngle(), lB.getHAngle(), reference1);
                end.x = reference1.x - 1.5; end.y = rearPoint.y; end.z = reference1.z;
                // Change down point Y coordinate
                if (rearPoint.y > reference1.y) {
                    // Swapping keeps start at the higher y. drawArrow's "Vertical" heads need
                    // this: its strokes at start slope down and those at end slope up, so both
                    // heads point outward only when start is the upper end.
                    start.y = rearPoint.y; end.y = reference1.y;
                }
                midPoint.x = (start.x + end.x) / 2 - 0.1; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                // The label is the unsigned y difference; for example, reference y 2.0 and back y
                // 1.4 give "0.6 m".
                double val = Math.abs (reference1.getY() - rearPoint.y);
                String label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    val = Util.convertMetersToFeet(val, Precision.NO_PRECISION);
                    label = twoDForm.format(val) + " ft";
                }
                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, start, end, lineColor, "Vertical");


                // Draw Left Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                // The y-extent dimension stands 0.7 units to the right of the reference point and
                // spans the minimum to maximum y of frameBounds, converted to drawing units. It is
                // passed to drawArrow end first, so the higher y becomes the arrow's start.
                start.x = reference1.x + 0.7; start.y = Util.convertToDrawingUnit(frameBounds.getMin().y); start.z = reference1.z;
                end.x = reference1.x + 0.7; end.y = Util.convertToDrawingUnit(frameBounds.getMax().y); end.z = reference1.z;
                midPoint.x = (start.x + end.x) / 2 + 0.1; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                val = Math.abs (start.y - end.y);
                label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    val = Util.convertMetersToFeet(val, Precision.NO_PRECISION);
                    label = twoDForm.format(val) + " ft";
                }
                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, end, start, lineColor, "Vertical");


                // Draw Up Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                // The x-extent dimension runs along the minimum y of frameBounds from minimum to
                // maximum x, with its label 0.1 below. "Horizontal" heads need start at the
                // smaller x.
                start.x = Util.convertToDrawingUnit(frameBounds.getMin().x); start.y = Util.convertToDrawingUnit(frameBounds.getMin().y); start.z = reference1.z;
                end.x = Util.convertToDrawingUnit(frameBounds.getMax().x); end.y = Util.convertToDrawingUnit(frameBounds.getMin().y); end.z = reference1.z;
                midPoint.x = (start.x + end.x) / 2; midPoint.y = (start.y + end.y) / 2 - 0.1; midPoint.z = (start.z + end.z) / 2;
                val = Math.abs (Util.convertToDrawingUnit(frameBounds.getMin().x) - Util.convertToDrawingUnit(frameBounds.getMax().x));
                label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    // In English units getFrameBounds and getExtremaSpeaker have already produced
                    // frameBounds in feet. The raw x difference is therefore printed without a
                    // further conversion.
                    val = Math.abs(frameBounds.getMin().x -  frameBounds.getMax().x);
                    label = twoDForm.format(val) + " ft";
                }

                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, start, end, lineColor, "Horizontal");
            }
            // ALLOW_CHILDREN_EXTEND, set in init, allows adding to the live root. From here the
            // branch is displayed and is reachable through bGToDetach.
            root.addChild(frameBG);
        }   else if ( speaker != null && (speaker instanceof Sub || speaker instanceof SubArray)) {
            Sub sub = null;
            if ( speaker instanceof Sub) sub = (Sub) speaker;
            else {
                SubArray subArray = (SubArray) speaker;
                sub = subArray.getSelectedSub();
            }
            
            // As in the YArray branch, the sub's first box is the top box, so its box list must
            // not be empty.
            Box topBox = sub.getBoxes().get(0);
            ReferenceLocation lB = sub.getReferenceLocation();
            double vAngle = lB.getVAngle();
            double hAngle = lB.getHAngle();
            
            Frame frame = sub.getFrame();
            Bounds frameBounds = getFrameBounds (frame);

            // Same "No" prefix rule as for a YArray: the bounds then also cover the box, and the
            // box outline replaces the frame parts.
            if (frame.getName().startsWith("No")) {
                frameBounds = getExtremaSpeaker (frameBounds, topBox, vAngle, hAngle);
            }
            
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            BranchGroup frameBG = new BranchGroup();
            frameBG.setCapability(BranchGroup.ALLOW_DETACH);
            bGToDetach = frameBG;
            if (!frame.getName().startsWith("No")) {
                for (DrawingObj drawingObj : drawingObjs) {
                    FrameUtil.drawObjectTopView (frameBG, drawingObj, vAngle, hAngle, Util.convertToDrawingUnit(sub.getReference1()));     
                }
            } else {
                drawTopBox (frameBG, vAngle, hAngle);
            }
            
            Color3f lineColor = new Color3f (1.0f, 1.0f, 1.0f);
            // Same colour choice as for a YArray: white lines, or black in daylight mode.
            if (MainPanelDisplay.daylightOption.isSelected()) lineColor = new Color3f (0.0f,0.0f, 0.0f);
            
            // Draw Reference Point
            Util.drawSphere(frameBG, Util.convertToDrawingUnit(sub.getReference1()), 0.01f, lineColor);
            
            // Back point placed with the sub's angles around its reference point. It is reused
            // below as a gravity marker centre.
            Point3d backPoint = Util.calculateClusterPosition (sub.getFrame().getBackPoint(), vAngle, hAngle, sub.getReference1());
            Util.drawSphere(frameBG, Util.convertToDrawingUnit(backPoint), 0.01f, lineColor);
            
            
            //Draw hanging gravity point
            if ( showGravity && sub.getInstallationType().equalsIgnoreCase("Flown") 
          		  && !(sub.getTwoDConstraint1() <= 0.0D) && !(sub.getTwoDConstraint2() <= 0.0D) ) 
            {
          	  if ( !(topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15") 
          			  || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") 
          			  || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") 
          			  || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119")|| topBox.getType().equalsIgnoreCase("S 118") 
          			  || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")||topBox.getType().equalsIgnoreCase("Y 10K")
          			  || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218")
          			  ||topBox.getType().equalsIgnoreCase("E 219")||topBox.getType().equalsIgnoreCase("E 119"))) 
          		  {
          			  // Same hanging rules as the YArray branch, read from the sub. A positive
          			  // hanging type gives markers at the reference and back points.
          			  if ( sub.getHangingType() > 0 ) {

          				  // Draw Upper gravity Point
          				  Point3d centerPoint = Util.convertToDrawingUnit(sub.getReference1() );
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          				  // Draw back gravity Point
          				  centerPoint = Util.convertToDrawingUnit(backPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);    
          			  } else if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")  ) {

          				  Point3d hangingPoint = new Point3d ();
          				  hangingPoint.x = sub.getCenterOfGravity ().x; 
          				  hangingPoint.y = sub.getCenterOfGravity ().y; 
          				  hangingPoint.z = sub.getCenterOfGravity ().z;
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1 ());
          				  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          			  }else {
          				  if (!frame.getName().startsWith("Micro Frame")) {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = sub.getCenterOfGravity ().x; 
          					  hangingPoint.y = sub.getCenterOfGravity ().y; 
          					  hangingPoint.z = sub.getCenterOfGravity ().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1 ());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }       			  
          		  } else {

          			  // Listed box types with hanging type 0 get two markers, or one at the 2D
          			  // centre of gravity for the two named micro frames.
          			  if ( sub.getHangingType() == 0) {
          				  if (!(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) {
          					  // Draw Upper gravity Point
          					  Point3d centerPoint = Util.convertToDrawingUnit(sub.getReference1());
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          					  // Draw back gravity Point
          					  centerPoint = Util.convertToDrawingUnit(backPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle); 
          				  } else {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = sub.getTwoDCenterOfGravity().x; 
          					  hangingPoint.y = sub.getTwoDCenterOfGravity().y; 
          					  hangingPoint.z = sub.getTwoDCenterOfGravity().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }
          			  else if ( sub.getHangingType() == 3) {
          				  // Hanging type 3: two markers offset along y by the first drawing
          				  // object's y position plus half its y parameter, as in the YArray
          				  // branch.
          				  Point3d hangingPoint = new Point3d ();
          				  hangingPoint.x = sub.getTwoDCenterOfGravity().x; 
          				  hangingPoint.y = sub.getTwoDCenterOfGravity().y; 
          				  hangingPoint.z = sub.getTwoDCenterOfGravity().z;
          				  hangingPoint.y = hangingPoint.y + frame.getDrawingObjList().get(0).getPosition().y + frame.getDrawingObjList().get(0).getParameter().y / 2.0;
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1());
          				  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);

          				  hangingPoint = new Point3d ();
          				  hangingPoint.x = sub.getTwoDCenterOfGravity().x; 
          				  hangingPoint.y = sub.getTwoDCenterOfGravity().y; 
          				  hangingPoint.z = sub.getTwoDCenterOfGravity().z;
          				  hangingPoint.y = hangingPoint.y - frame.getDrawingObjList().get(0).getPosition().y - frame.getDrawingObjList().get(0).getParameter().y / 2.0;
          				  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1());
          				  centerPoint = Util.convertToDrawingUnit (hangingPoint);
          				  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          			  }
          			  else {
          				  // Only hanging types other than 0 and 3 reach here, so the single 2D
          				  // centre-of-gravity marker is drawn for every frame name.
          				  if (!(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
          						  || sub.getHangingType() != 3) {
          					  Point3d hangingPoint = new Point3d ();
          					  hangingPoint.x = sub.getTwoDCenterOfGravity().x; 
          					  hangingPoint.y = sub.getTwoDCenterOfGravity().y; 
          					  hangingPoint.z = sub.getTwoDCenterOfGravity().z;
          					  hangingPoint = Util.RotationAroundPoint (hangingPoint, hAngle, sub.getReference1());
          					  Point3d centerPoint = Util.convertToDrawingUnit (hangingPoint);
          					  DesignMechCanvas3.this.drawHangingGravityPoint (frameBG, centerPoint, hAngle);
          				  }
          			  }
          		  }
          	  }
            
            
            // Same four dimensions as for a YArray, measured from the sub's reference point and
            // its frame.
            if (showLabels) {
                
                
                Point3d start = new Point3d ();
                Point3d end = new Point3d ();
                BoxSpec boxSpec = (BoxSpecs.getBoxSpecs()).getBoxSpec(topBox.getType(), topBox.getPreset());
                Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());

                start.x = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().x) + 0.5;
                start.y = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().y);
                start.z = Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().z);
                end.x = start.x;
                end.y = -start.y;
                end.z = start.z;
                
                Point3d arrow1 = new Point3d ();
                Point3d arrow2 = new Point3d ();
                Point3d arrow3 = new Point3d ();
                Point3d arrow4 = new Point3d ();
                
                arrow1.x = start.x; arrow1.y = start.y; arrow1.z = start.z;
                arrow2.x = start.x; arrow2.y = start.y; arrow2.z = start.z;
                arrow3.x = end.x; arrow3.y = end.y; arrow3.z = end.z;
                arrow4.x = end.x; arrow4.y = end.y; arrow4.z = end.z;
                
                arrow1.x = arrow1.x - (start.y * 0.05);
                arrow1.y = arrow1.y - (start.y * 0.07);
                arrow2.x = arrow2.x + (start.y * 0.05);
                arrow2.y = arrow2.y - (start.y * 0.07);
                
                arrow3.x = arrow3.x - (start.y * 0.05);
                arrow3.y = arrow3.y + (start.y * 0.07);
                arrow4.x = arrow4.x + (start.y * 0.05);
                arrow4.y = arrow4.y + (start.y * 0.07);
                
                
                start = FrameUtil.calculate3DPosition(start, lB.getVAngle(), lB.getHAngle(), reference1);
                end = FrameUtil.calculate3DPosition(end, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow1 = FrameUtil.calculate3DPosition(arrow1, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow2 = FrameUtil.calculate3DPosition(arrow2, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow3 = FrameUtil.calculate3DPosition(arrow3, lB.getVAngle(), lB.getHAngle(), reference1);
                arrow4 = FrameUtil.calculate3DPosition(arrow4, lB.getVAngle(), lB.getHAngle(), reference1);

                Util.drawArrowLine(frameBG, start, end);
                Util.drawArrowLine(frameBG, start, arrow1);
                Util.drawArrowLine(frameBG, start, arrow2);

                Util.drawArrowLine(frameBG, end, arrow3);
                Util.drawArrowLine(frameBG, end, arrow4);
                
                double width = Math.abs(Util.convertToDrawingUnit(boxSpec.getFrontTopPoint().getY()) * 2);
                String lblWidth = twoDForm.format(width) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    width = Util.convertMetersToFeet(width, Precision.NO_PRECISION);
                    lblWidth = twoDForm.format(width) + " ft";
                }
                
                Point3d midPoint = new Point3d ();
                midPoint.x = (start.x + end.x) / 2; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                drawText (frameBG, midPoint, lineColor, lblWidth);
                
                // Draw Down Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                start.x = reference1.x - 1.5; start.y = reference1.y; start.z = reference1.z;
                // The back point is converted to drawing units before it is placed, and reference1
                // is already in drawing units, so both ends of the drop use the same unit.
                Point3d rearPoint = FrameUtil.calculate3DPosition(Util.convertToDrawingUnit(frame.getBackPoint()), lB.getVAngle(), lB.getHAngle(), reference1);
                end.x = reference1.x - 1.5; end.y = rearPoint.y; end.z = reference1.z;
                // Change down point Y coordinate
                if (rearPoint.y > reference1.y) {
                    start.y = rearPoint.y; end.y = reference1.y;
                }
                midPoint.x = (start.x + end.x) / 2 - 0.1; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                double val = Math.abs (reference1.getY() - rearPoint.y);
                String label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    val = Util.convertMetersToFeet(val, Precision.NO_PRECISION);
                    label = twoDForm.format(val) + " ft";
                }
                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, start, end, lineColor, "Vertical");


                // Draw Left Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                // Same y-extent placement as for a YArray: 0.7 units right of the reference point,
                // drawn end first so the higher y is the arrow's start.
                start.x = reference1.x + 0.7; start.y = Util.convertToDrawingUnit(frameBounds.getMin().y); start.z = reference1.z;
                end.x = reference1.x + 0.7; end.y = Util.convertToDrawingUnit(frameBounds.getMax().y); end.z = reference1.z;
                midPoint.x = (start.x + end.x) / 2 + 0.1; midPoint.y = (start.y + end.y) / 2; midPoint.z = (start.z + end.z) / 2;
                val = Math.abs (start.y - end.y);
                label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    val = Util.convertMetersToFeet(val, Precision.NO_PRECISION);
                    label = twoDForm.format(val) + " ft";
                }
                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, end, start, lineColor, "Vertical");


                // Draw Up Measure Area
                start = new Point3d ();
                end = new Point3d ();
                midPoint = new Point3d ();
                start.x = Util.convertToDrawingUnit(frameBounds.getMin().x); start.y = Util.convertToDrawingUnit(frameBounds.getMin().y); start.z = reference1.z;
                end.x = Util.convertToDrawingUnit(frameBounds.getMax().x); end.y = Util.convertToDrawingUnit(frameBounds.getMin().y); end.z = reference1.z;
                midPoint.x = (start.x + end.x) / 2; midPoint.y = (start.y + end.y) / 2 - 0.1; midPoint.z = (start.z + end.z) / 2;
                val = Math.abs (Util.convertToDrawingUnit(frameBounds.getMin().x) - Util.convertToDrawingUnit(frameBounds.getMax().x));
                label = twoDForm.format (val) + " m";
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    // As for a YArray, frameBounds is already in feet in English units, so the raw
                    // difference is printed.
                    val = Math.abs(frameBounds.getMin().x -  frameBounds.getMax().x);
                    label = twoDForm.format(val) + " ft";
                }

                drawText (frameBG, midPoint, lineColor, label);
                drawArrow (frameBG, start, end, lineColor, "Horizontal");
            }
            // Attaches the sub's branch under the live root, as for a YArray.
            root.addChild(frameBG);
            
        } else if ( speaker != null && speaker instanceof Point) {
        }
        
        // The camera is re-aimed after every redraw. Any panning is lost, while the zoom held in
        // screenScale is kept.
        defaultView();
    }
    
    /**
     * Draws txt as extruded 3D text. The transform rotates the text 90 degrees about z so it runs
     * along the y axis, scales the size-1 font by 0.11 and moves it to position. With Text3D's
     * default first-character alignment, the string starts at position. The BranchGroup,
     * TransformGroup and Shape3D nesting matches the levels clearAllData walks.
     */
    public void drawText (BranchGroup frameBG, Point3d position, Color3f color, String txt) {
        Font my2DFont = new Font ("Arial", Font.PLAIN, 1);
        FontExtrusion myExtrude = new FontExtrusion ();
        Font3D my3DFont = new Font3D (my2DFont, myExtrude);
        Text3D text = new Text3D ();
        text.setFont3D (my3DFont);
        text.setString (txt);
        
        Appearance textApp = new Appearance ();
        // With no Material on the Appearance, lighting is off for this text, so the
        // ColoringAttributes colour shows unchanged by the scene lights.
        ColoringAttributes textColor = new ColoringAttributes (color.x, color.y, color.z, ColoringAttributes.SHADE_GOURAUD);
        textApp.setColoringAttributes (textColor);
        Shape3D shape3D = new Shape3D (text, textApp);
        TransformGroup tG = new TransformGroup ();
        
        Transform3D transform = new Transform3D ();
        transform.rotZ (Math.toRadians(90));
        // rotZ resets the matrix; setScale and setTranslation then change only their own parts.
        // The result is translate times rotate times scale.
        transform.setScale(0.11);
        transform.setTranslation(new Vector3d (position.x, position.y, position.z));
        tG.setTransform (transform);
        tG.addChild(shape3D);
        
        BranchGroup textBG = new BranchGroup ();
        textBG.setCapability (BranchGroup.ALLOW_DETACH);
        textBG.addChild(tG);
        frameBG.addChild(textBG);
        
    }
    
    /**
     * Draws a straight dimension line from start to end plus two 0.05-unit head strokes at each
     * end. All strokes share one Appearance and are added directly under frameBG. The heads assume
     * an order: for "Horizontal", start must have the smaller x; for any other orientation, start
     * must have the larger y.
     */
    public void drawArrow (BranchGroup frameBG, Point3d start, Point3d end, Color3f color, String orientation) {
        Point3d Points[] = new Point3d[2];
        Points[0] = start;
        Points[1] = end;
        LineArray larray = new LineArray (2, GeometryArray.COORDINATES);
        larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
        // Each stroke is a two-vertex LineArray with coordinates only, so its colour comes from
        // the shared Appearance.
        larray.setCoordinates (0, Points);
        
        LineAttributes lAttr = new LineAttributes ();
        lAttr.setLineWidth (1.0f);
        lAttr.setLinePattern (LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        
        Appearance lineApp = new Appearance ();
        ColoringAttributes colorA = new ColoringAttributes(color, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
        lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D (larray, lineApp);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frameBG.addChild (line);
        
        // Draw Arrow
        if (orientation.equalsIgnoreCase("Horizontal")) {
            // Horizontal heads at start slope toward larger x and those at end toward smaller x.
            // Both heads therefore point outward when start is on the left.
            Points = new Point3d[2];
            Point3d up = new Point3d ();
            up.x = start.x + 0.05; up.y = start.y + 0.05; up.z = start.z;
            Points[0] = start;
            Points[1] = up;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);

            Points = new Point3d[2];
            Point3d down = new Point3d ();
            down.x = start.x + 0.05; down.y = start.y - 0.05; down.z = start.z;
            Points[0] = start;
            Points[1] = down;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);
            
            // The Points array of the previous stroke is reused. setCoordinates copies the values
            // into the new LineArray, so overwriting the array does not change earlier strokes.
            up = new Point3d ();
            up.x = end.x - 0.05; up.y = end.y + 0.05; up.z = end.z;
            Points[0] = end;
            Points[1] = up;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);

            down = new Point3d ();
            down.x = end.x - 0.05; down.y = end.y - 0.05; down.z = end.z;
            Points[0] = end;
            Points[1] = down;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);
            
        } else {
            // Vertical heads at start slope toward lower y and those at end toward higher y. Both
            // therefore point outward when start is the upper end.
            Points = new Point3d[2];
            Point3d left = new Point3d ();
            left.x = start.x - 0.05; left.y = start.y - 0.05; left.z = start.z;
            Points[0] = start;
            Points[1] = left;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);

            Points = new Point3d[2];
            Point3d right = new Point3d ();
            right.x = start.x + 0.05; right.y = start.y - 0.05; right.z = start.z;
            Points[0] = start;
            Points[1] = right;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);
              
            left = new Point3d ();
            left.x = end.x - 0.05; left.y = end.y + 0.05; left.z = end.z;
            Points[0] = end;
            Points[1] = left;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);
            
            right = new Point3d ();
            right.x = end.x + 0.05; right.y = end.y + 0.05; right.z = end.z;
            Points[0] = end;
            Points[1] = right;
            larray = new LineArray (2, GeometryArray.COORDINATES);
            larray.setCapability (LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates (0, Points);
            line = new Shape3D (larray, lineApp);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            frameBG.addChild (line);
        }
    }

	public void createSceneGraph() {
		// Add a DirectionalLight to the scene
		Color3f light1Color = new Color3f(1.0f,1.0f, 1.0f);
		Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, 0.0f);
		DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
		light1.setInfluencingBounds(bounds);

		Vector3f light2Direction = new Vector3f  (1.0f, -1.0f, 0.0f);
		DirectionalLight light2 = new DirectionalLight(light1Color, light2Direction);
		light2.setInfluencingBounds(bounds);

		root.addChild(light1);
		root.addChild(light2);
		AmbientLight ambientLight = new AmbientLight();
		ambientLight.setColor(new Color3f(1.0f, 1.0f, 1.0f));
		ambientLight.setInfluencingBounds (bounds);
		root.addChild(ambientLight);
				

		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	}

	Appearance createAppearance() {
		Appearance appear = new Appearance();
		Material material = new Material();
		material.setDiffuseColor(0.f, 0.f, 1.0f);
		material.setShininess(50.f);
		appear.setMaterial(material);
		return appear;
	}

	/**
	 * Aims the camera at the selected cabinet. The eye sits at the midpoint of reference1 and
	 * reference2 in x and y, 10 drawing units above reference1, looking toward z = -100 at the
	 * reference location's x. For references at (2, 1, 0) and (4, 3, 0) in drawing units, the eye
	 * is at (3, 2, 10). lookAt builds the world-to-eye matrix, which is inverted because viewTG
	 * must hold the eye's placement in the world. Any exception is swallowed and the camera keeps
	 * its previous pose.
	 */
	public void defaultView() {
	    try {
    		Point3d eyePoint = new Point3d ();	
    		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
    		if (cabinet != null && cabinet instanceof YArray) {
    			CabinetConfigUtil.getRefAxisMatrix (cabinet, true);

                YArray yArray = (YArray) cabinet;
    			eyePoint.x = (Util.convertToDrawingUnit(yArray.getReference1().x) + Util.convertToDrawingUnit(yArray.getReference2().x)) / 2;
    			eyePoint.y = (Util.convertToDrawingUnit(yArray.getReference1().y) + Util.convertToDrawingUnit(yArray.getReference2().y)) / 2;
    			eyePoint.z = Util.convertToDrawingUnit(yArray.getReference1().z) + 10.0;
    			Point3d eye = new Point3d ();
    			eye.x = eyePoint.x; eye.y = eyePoint.y; eye.z = eyePoint.z;
    			Transform3D t3d = new Transform3D ();
    			viewTG.getTransform (t3d);
    			t3d.lookAt (eye, new Point3d (Util.convertToDrawingUnit(yArray.getReferenceLocation().getX().doubleValue()), eyePoint.y, -100.0), new Vector3d (0.0,0.0,-1.0));
    			t3d.invert();
    			viewTG.setTransform (t3d);
    		} else if (cabinet != null && cabinet instanceof Sub) {
                Sub sub = (Sub) cabinet;                            
    			eyePoint.x = (Util.convertToDrawingUnit(sub.getReference1().x) + Util.convertToDrawingUnit(sub.getReference2().x)) / 2;
    			eyePoint.y = (Util.convertToDrawingUnit(sub.getReference1().y) + Util.convertToDrawingUnit(sub.getReference2().y)) / 2;
    			eyePoint.z = Util.convertToDrawingUnit(sub.getReference1().z) + 10.0;	
    			Point3d eye = new Point3d ();
    			eye.x = eyePoint.x; eye.y = eyePoint.y; eye.z = eyePoint.z;
    			Transform3D t3d = new Transform3D ();
    			viewTG.getTransform (t3d);
    			t3d.lookAt (eye, new Point3d (Util.convertToDrawingUnit(sub.getReferenceLocation().getX().doubleValue()), eyePoint.y, -100.0), new Vector3d (0.0,0.0,-1.0));
    			t3d.invert();
    			viewTG.setTransform (t3d);
    		} else if (cabinet != null && cabinet instanceof SubArray) {
    			SubArray subArray = (SubArray)  cabinet;
    			// For a SubArray the selected sub supplies both reference points and the target x.
    			Sub sub = subArray.getSelectedSub();
    			
    			eyePoint.x = (Util.convertToDrawingUnit(sub.getReference1().x) + Util.convertToDrawingUnit(sub.getReference2().x)) / 2;
    			eyePoint.y = (Util.convertToDrawingUnit(sub.getReference1().y) + Util.convertToDrawingUnit(sub.getReference2().y)) / 2;
    			eyePoint.z = Util.convertToDrawingUnit(sub.getReference1().z) + 10.0;	
    			Point3d eye = new Point3d ();
    			eye.x = eyePoint.x; eye.y = eyePoint.y; eye.z = eyePoint.z;
    			Transform3D t3d = new Transform3D ();
    			viewTG.getTransform (t3d);
    			t3d.lookAt (eye, new Point3d (Util.convertToDrawingUnit(sub.getReferenceLocation().getX().doubleValue()), eyePoint.y, -100.0), new Vector3d (0.0,0.0,-1.0));
    			t3d.invert();
    			viewTG.setTransform (t3d);
    		}
	    }catch (Exception ex) {            
        }
	}

	/**
	 * Puts zoom back to 0.2, re-aims the camera and refreshes the Swing layout. Both the field and
	 * the view are set, because the view does not read the field itself.
	 */
	public void resetView() {
		screenScale = 0.2; view.setScreenScale(screenScale);
		defaultView();
		refreshScreen ();
	}

	/**
	 * Each wheel event changes the scale by one step, whatever its rotation amount. Positive
	 * rotation multiplies by 1.1; zero or negative rotation multiplies by 0.9. Steps do not cancel
	 * exactly: 0.2 becomes 0.22, then 0.22 times 0.9 gives 0.198. No limit is applied in either
	 * direction.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getWheelRotation() > 0  ) {
			screenScale = screenScale * 1.1;
			view.setScreenScale(screenScale);
		} else {
			screenScale = screenScale * 0.9;
			view.setScreenScale(screenScale);
		}
	}

	/**
	 * Drag state for panning. It is set by a button-3 press and cleared by the release or by the
	 * mouse leaving the canvas. startX and startY hold the last handled position.
	 */
	boolean dragMode = false;
	int startX = 0;
	int startY = 0;
	/**
	 * Moves the camera a fixed 0.05 units per axis per drag event, whatever the pixel distance or
	 * the zoom. Moving right shifts the platform by -0.05 in x and moving down by +0.05 in y, with
	 * the reverse for the other directions. The translation is multiplied on the right, so it acts
	 * along the platform's own axes. Drags without an active dragMode are ignored.
	 */
	public void mouseDragged(MouseEvent e) {
		if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK && dragMode) {
			int currentX = e.getX();
			int currentY = e.getY();
			if (currentX > startX) {
				Transform3D t3d = new Transform3D ();
				viewTG.getTransform (t3d);
				Transform3D translate = new Transform3D(); translate.setTranslation(new Vector3d(-0.05,0.0,0.0));
				t3d.mul (translate);
				viewTG.setTransform (t3d);
			} else if (currentX < startX) {
				Transform3D t3d = new Transform3D ();
				viewTG.getTransform (t3d);
				Transform3D translate = new Transform3D(); translate.setTranslation(new Vector3d(0.05,0.0,0.0));
				t3d.mul (translate);
				viewTG.setTransform (t3d);
			}

			if (currentY < startY) {
				Transform3D t3d = new Transform3D ();
				viewTG.getTransform (t3d);
				Transform3D translate = new Transform3D(); translate.setTranslation(new Vector3d(0.0,-0.05,0.0));
				t3d.mul (translate);
				viewTG.setTransform (t3d);
			} else if (currentY > startY) {
				Transform3D t3d = new Transform3D ();
				viewTG.getTransform (t3d);
				Transform3D translate = new Transform3D(); translate.setTranslation(new Vector3d(0.0,0.05,0.0));
				t3d.mul (translate);
				viewTG.setTransform (t3d);
			}
			// The reference position is updated on every handled event, so each step compares with
			// the previous event rather than with the press.
			startY = currentY;
			startX = currentX;
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	/**
	 * Leaving the canvas ends panning. Dragging back in does nothing until a new button-3 press.
	 */
	public void mouseExited(MouseEvent e) {
		dragMode = false;
	}

	/**
	 * Uses the old modifier bits, in which BUTTON3_MASK shares its value with META_MASK. A press
	 * that shows that bit starts panning from its position.
	 */
	public void mousePressed(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			dragMode = true;
			startX = e.getX();
			startY = e.getY();
		}
	}

	/**
	 * The release of button 3 ends panning. The context menu listener handles the same release
	 * separately.
	 */
	public void mouseReleased(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			dragMode = false;
			return;
		}
	}

}
