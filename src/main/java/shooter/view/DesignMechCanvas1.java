package shooter.view;

import com.sun.j3d.exp.swing.JCanvas3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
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
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.PlotMechDataListener;

public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener, PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener, BgColorListener, ActionListener{
    

	BranchGroup cabinetBG = null;
	BranchGroup frameBG = null;
	

        Appearance cabinetApp = null;
		
	List<Shape3D> frontShapes = new ArrayList<Shape3D>();

	public BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);

	private List<BranchGroup> detachList = new ArrayList<BranchGroup>();

	DecimalFormat twoDForm = new DecimalFormat("#.##");

        Transform3D rootTransform = new Transform3D();

        private double screenScale = 0.2;

	public static double constraint1;
	public static double constraint2;

	private VirtualUniverse   vu             = null;
	private View              view           = null;
	private JCanvas3D         jcanvas3D      = null;
	private Canvas3D         canvas3D      = null;
	private Locale            locale         = null;
	private BranchGroup       root           = null;
	private BranchGroup       viewBG         = null;
	private TransformGroup    viewTG         = null;
	private BranchGroup       envBG          = null;

	private BlinkingBGThread bigAlarmThread = null;

	Background background = new Background();

	JPanel jPanel=new JPanel(new BorderLayout());

	/**
	 * init() has to run before the popup listener is attached below, because it creates jcanvas3D.
	 */
	public DesignMechCanvas1(){
			setOpaque(false);
			setLayout(new BorderLayout());

			setPreferredSize(new Dimension(200,500));
			setMinimumSize(new Dimension(25,10));

			init();

			MsgHandler.getHandler().addPlotMechDataListener(this);
			MsgHandler.getHandler().addClearAllDataListener(this);
			MsgHandler.getHandler().addBgColorListener(this);
			MsgHandler.getHandler().addCabinetHighlightListener(this);
			{
				JMenuItem menuItem1=new JMenuItem("Export To JPG File");
				menuItem1.setName("ExportJPG");
				menuItem1.addActionListener(this);
				JMenuItem menuItem2=new JMenuItem("Copy To Clipboard");
				menuItem2.setName("CopyToClipboard");
				menuItem2.addActionListener(this);
				JPopupMenu contextMenu=new JPopupMenu();
				contextMenu.add(menuItem1);
				contextMenu.add(menuItem2);
				// The listener goes on jcanvas3D, not on this panel, because the canvas covers the
				// panel and receives the mouse events.
				ContextMenuListener listener=new ContextMenuListener(contextMenu);
				jcanvas3D.addMouseListener(listener);
			}
	}

	class ContextMenuListener extends MouseAdapter{
			JPopupMenu cMenu;
		/**
		 * The press position is kept so that mouseReleased can tell a click from a drag.
		 */
		int mouseX=0;
		int mouseY=0;

		ContextMenuListener(JPopupMenu popupMenu){
			cMenu=popupMenu;
		}
		public void mousePressed(MouseEvent e){
			mouseX=e.getX();
			mouseY=e.getY();
		}

		// Show the menu only when the mouse was not dragged between press and release
		public void mouseReleased(MouseEvent e){
			if(e.isPopupTrigger() && e.getX()==mouseX && e.getY()==mouseY){
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	public void actionPerformed(ActionEvent e){
			JMenuItem item=(JMenuItem)e.getSource();
			// This dispatches on the names set in the constructor, so those names must stay in
			// step. The match ignores case.
			if(item.getName().equalsIgnoreCase("ExportJPG")){
					exportToJPG();
			}else if(item.getName().equalsIgnoreCase("CopyToClipboard")){
					copyToClipboard();
			}
	}

	public void copyToClipboard(){
		try{
			Container contentPane=this;
			BufferedImage image=(BufferedImage)createImage(contentPane.getSize().width,
				contentPane.getSize().height);
			contentPane.paint(image.getGraphics());
			ImgClipboardHandler.copyImageToClipboard(image);
		}catch(Exception ex){System.out.println(ex.getMessage());}
	}

	public void exportToJPG(){
	   JFileChooser fileChooser=new JFileChooser();
           fileChooser.setDialogTitle("Export To JPG File");
           fileChooser.setOpaque(false);
           fileChooser.setAccessory(new RememberLastDirAccessory());
           // The dialog is opened with showOpenDialog, so the approve text is what makes it read
           // as a save dialog.
           fileChooser.setApproveButtonText("Save");
           if(LastDirectory.rememberLastDirWorkedOn){
                   fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
           }

	   JPGFileFilter jpgFileFilter=new JPGFileFilter();
	   fileChooser.setFileFilter(jpgFileFilter);

	   int returnVal=fileChooser.showOpenDialog(Main.frame);
	   if(returnVal==JFileChooser.APPROVE_OPTION){
		try{
                   String chosenFileName=fileChooser.getSelectedFile().getAbsolutePath();
                   String filterDesc=fileChooser.getFileFilter().getDescription();
                   File file=null;

                   // The extension is added only under the "*.jpg" filter. For example, "plot"
                   // becomes "plot.jpg", while "plot.jpeg" is kept as it is. Under any other
                   // filter the name is used unchanged.
                   if(filterDesc.equalsIgnoreCase("*.jpg")){
				if(chosenFileName.endsWith(".jpg") ||
				   chosenFileName.endsWith(".JPG") ||
				   chosenFileName.endsWith(".jpeg") ||
				   chosenFileName.endsWith(".JPEG")){
					file=new File(chosenFileName);
		   		}else{
					chosenFileName+=".jpg";
					file=new File(chosenFileName);
				}
                   }else{
			file=new File(chosenFileName);
                   }

                   // The last directory is recorded before the overwrite check, so it is updated
                   // even if the user then declines to overwrite.
                   if(LastDirectory.rememberLastDirWorkedOn){
                   	LastDirectory.lastWorkedOnDir=file.getParentFile();
                   }else{
                   	LastDirectory.lastWorkedOnDir=null;
                   }
                   LastDirectory.updateLastDirectory();

                   boolean doProcess=true;
		   if(file.exists()){
                           int n=JOptionPane.showConfirmDialog(this, "A file with the same name exists."+
                                        " Do you wish to continue and overwrite?",
                                        "Overwrite", JOptionPane.YES_NO_OPTION);
                           // Any answer other than Yes cancels the export, including closing the
                           // dialog.
                           if(n!=JOptionPane.YES_OPTION){
                              	doProcess=false;
                   	   }
		   }
		   if(doProcess){
			exportToJPGImpl(file);
		   }
	   	}catch(Exception ex){}
	   }
	}

	public void exportToJPGImpl(File file)throws Exception{
        	Container contentPane=this;
        	BufferedImage image=(BufferedImage)createImage(contentPane.getSize().width,
        contentPane.getSize().height);
        	contentPane.paint(image.getGraphics());

       		ImageIO.write(image, "JPG", file);
	}

	public void setBackgroundColor(Color color){
		jcanvas3D.setBackground(color);
		Color3f bgColor=new Color3f();
		// AWT channels run from 0 to 255 and Color3f channels from 0 to 1. For example, 255
		// becomes 1.0 and 128 becomes about 0.502.
		bgColor.x=(float)(color.getRed()/255.0);
		bgColor.y=(float)(color.getGreen()/255.0);
		bgColor.z=(float)(color.getBlue()/255.0);
		// Changing the colour while the graph is live relies on ALLOW_COLOR_WRITE, which is set in
		// init before the background goes live.
		background.setColor(bgColor);
	}

    	public void init(){
		view=new View();
		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		view.setProjectionPolicy(View.PARALLEL_PROJECTION);
		// With SCALE_EXPLICIT the parallel view uses screenScale. A later change to that field has
		// no effect until it is passed to view.setScreenScale.
		view.setScreenScalePolicy(View.SCALE_EXPLICIT);
		view.setScreenScale(screenScale);
		// Geometry nearer than 0.3 or farther than 700 from the eye is clipped.
		view.setBackClipDistance(700.0);
		view.setFrontClipDistance(0.3);

		GraphicsConfigTemplate3D gCT = new GraphicsConfigTemplate3D();
		jcanvas3D = new JCanvas3D(gCT);

		vu   = new VirtualUniverse();
		locale = new Locale(vu);

		root   = new BranchGroup();
		// Capabilities must be set before compile and addBranchGraph. Without them, reading,
		// adding or removing root's children once it is live throws.
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		viewBG = new BranchGroup();
		envBG  = new BranchGroup();

		viewTG = new TransformGroup();
		// This lets the eye transform be rewritten after viewBG is live.
		viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		ViewPlatform vp = new ViewPlatform();
		view.attachViewPlatform(vp);

	  	Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
	  	Vector3f light1Direction  = new Vector3f(-1.0f, -1.0f, 0.0f);
	  	DirectionalLight light1
	      	= new DirectionalLight(light1Color, light1Direction);
	  	// The infinite bounds let every light reach all geometry wherever it lies.
	  	light1.setInfluencingBounds(bounds);
	  	
		Vector3f light2Direction  = new Vector3f(1.0f, -1.0f, 0.0f);
	  	DirectionalLight light2
	      	= new DirectionalLight(light1Color, light2Direction);
	  	light2.setInfluencingBounds(bounds);
	  	  	
          	// The lights are children of viewBG, not viewTG, so they stay fixed in the world when
          	// the eye transform changes.
          	viewBG.addChild(light1);
          	viewBG.addChild(light2);

          	AmbientLight ambientLight=new AmbientLight();
          	ambientLight.setColor(new Color3f(1f, 1f,1f));
          	ambientLight.setInfluencingBounds(bounds);
          	viewBG.addChild(ambientLight);


		viewTG.addChild(vp);
		viewBG.addChild(viewTG);

          	Color3f bgColor=new Color3f();
          	bgColor.x=(float)(BackgroundColor.backgroundColor.getRed()/255.0);
          	bgColor.y=(float)(BackgroundColor.backgroundColor.getGreen()/255.0);
          	bgColor.z=(float)(BackgroundColor.backgroundColor.getBlue()/255.0);

          	background.setColor(bgColor);
          	background.setApplicationBounds(bounds);
          	background.setCapability(Background.ALLOW_COLOR_WRITE);
          	envBG.addChild(background);

		root.compile();
		viewBG.compile();
		envBG.compile();

		locale.addBranchGraph(root);
		locale.addBranchGraph(viewBG);
		locale.addBranchGraph(envBG);
		defaultView();

		Dimension canvasDim=new Dimension(750,350);
		jcanvas3D.setPreferredSize(canvasDim);
		jcanvas3D.setSize(canvasDim);
		jcanvas3D.setBackground(BackgroundColor.backgroundColor);

		jPanel.add(jcanvas3D,BorderLayout.CENTER);

                // JCanvas3D draws through this offscreen canvas, so the view must be attached to
                // it or nothing renders.
                canvas3D = jcanvas3D.getOffscreenCanvas3D();
                view.addCanvas3D(canvas3D);

		setLayout(new BorderLayout());
		add(jPanel,BorderLayout.CENTER);

		jcanvas3D.addMouseWheelListener(this);
		jcanvas3D.addMouseMotionListener(this);
		jcanvas3D.addMouseListener(this);
   	}

	public void refreshScreen(){
		// The panel is removed and added again so that the look-and-feel update reaches the
		// rebuilt tree.
		removeAll();
		add(jPanel,BorderLayout.CENTER);
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void clearAllData(){
		// Any running blink thread is stopped before the cabinets are removed.
		if(bigAlarmThread!=null){
			bigAlarmThread.shutdown();
		}
		removeAllCabinets();
	}
	
    }
