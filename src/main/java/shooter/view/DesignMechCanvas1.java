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
import com.sun.j3d.utils.geometry.Sphere;
import java.util.Enumeration;
import java.util.Map;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import java.awt.Font;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Text3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;
import shooter.model.Precision;
import javax.media.j3d.QuadArray;
import shooter.model.Preset;
import shooter.model.SpecAngle;
import shooter.model.Chain;
import shooter.model.Frame;
import shooter.model.DrawingObj;
import shooter.model.ReferenceLocation;
import shooter.model.DrawingObjType;
import shooter.model.Frames;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;
import shooter.model.CabinetGroup;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Primitive;
import javax.media.j3d.GeometryArray;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;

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
		boolean triggerOnPress=false;

		ContextMenuListener(JPopupMenu popupMenu){
			cMenu=popupMenu;
		}
		public void mousePressed(MouseEvent e){
			mouseX=e.getX();
			mouseY=e.getY();
			triggerOnPress=e.isPopupTrigger();
		}

		// Show the menu only when the mouse was not dragged between press and release
		public void mouseReleased(MouseEvent e){
			if((e.isPopupTrigger() || triggerOnPress) && e.getX()==mouseX && e.getY()==mouseY){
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
	   	}catch(Exception ex){
			JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
		}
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
	

    public void computeCompression(Cabinet cabinet,
            BranchGroup compressionBG) {

        Point3d vectorSum = new Point3d();
        double totalMass = 0;
        double mass = 0;
        double txtOffset;
        double txtOffsetRear;
        double constraint_Front;
        double constraint_Rear;

        Point3d vectorInertia = new Point3d();
        Point3d centerOfGravity = new Point3d();
        Point3d reference_1 = new Point3d();
        Point3d reference_2 = new Point3d();
        constraint_Front = 0;
        constraint_Rear = 0;
        String textToDisplay = "";
        txtOffset = 0.3;
        txtOffsetRear = 0.57;
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        String installationType = cabinet.getInstallationType();
        List<Box> boxList = null;

        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            boxList = yArray.getBoxes();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            boxList = sub.getBoxes();
        }

        // Each box carries itself plus every box after it in the list. The inner loop therefore
        // re-sums that suffix from Index, and vectorSum and totalMass are reset on every pass;
        // cost grows with the square of the box count. Only YArray and Sub supply boxList, so any
        // other Cabinet leaves it null and this loop throws NullPointerException.
        for (int Index = 0; Index < boxList.size(); Index++) {

            vectorSum.x = 0;
            vectorSum.y = 0;
            vectorSum.z = 0;
            totalMass = 0;

            // center of gravity of this box and all boxes below it
            for (int Index_Box = Index; Index_Box < boxList.size(); Index_Box++) {

                Box box = boxList.get(Index_Box);
                String boxType = box.getType();
                String boxPreset = box.getPreset();
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,
                        boxPreset);
                mass = boxSpec.getWeight();

                // extra mass depending on the type of the next box
                if (!installationType.equalsIgnoreCase("Stack")) {
                    if (Index_Box < boxList.size() - 1) {

                        Box nextBox = boxList.get(Index_Box + 1);
                        String nextBoxType = nextBox.getType();

                        if (boxType.equalsIgnoreCase("Y 18")) {
                            if ((nextBoxType.equalsIgnoreCase("Y 10"))
                                    || nextBoxType
                                            .equalsIgnoreCase("Y 10K")) {
                                mass = mass + 5;
                            }
                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 10;
                            }
                        } else if ((boxType.equalsIgnoreCase("E 15"))
                                || (boxType.equalsIgnoreCase("E 12"))) {
                            if (nextBoxType.equalsIgnoreCase("S 10")) {
                                mass = mass + 15;
                            }

                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 9;
                            }
                        } else if ((boxType.equalsIgnoreCase("Y 10"))
                                || (boxType.equalsIgnoreCase("Y 10K"))) {
                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 9;
                            }
                        }
                    }
                }

                totalMass += mass;
                vectorInertia = Util.numberTimesVector(mass,
                        box.getCenterOfGravity());
                vectorSum = Util.sumVectors(vectorSum, vectorInertia);
            }

            // This is the mass-weighted mean of the suffix's centers of gravity, so totalMass must
            // be nonzero or 1/totalMass is infinite. It is converted to drawing units so it
            // compares with reference_1 and reference_2, which are converted the same way.
            centerOfGravity = Util.numberTimesVector(1 / totalMass, vectorSum);
            centerOfGravity = Util.convertToDrawingUnit(centerOfGravity);
            Box box = boxList.get(Index);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,
                    boxPreset);
            int nRigging = boxSpec.getnRigging();
            Point3d gap = null;
            Point3d point = null;

            // Boxes with neither one nor two rigging points get no labels.
            if (nRigging == 2) {
                if (installationType.equalsIgnoreCase("Stack")) {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));

                } else {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                }

                // split the load between the two rigging points
                constraint_Front = (totalMass)
                        * (centerOfGravity.x - reference_2.x)
                        / (reference_1.x - reference_2.x);
                // The rear share mirrors the front one, so front plus rear always equals totalMass
                // (lever rule). Example: totalMass 100, reference_2.x 0, reference_1.x 1,
                // centerOfGravity.x 0.3 gives front 30 kg and rear 70 kg. The two rigging points
                // must differ in x, or the division yields infinity or NaN.
                constraint_Rear = (totalMass)
                        * (reference_1.x - centerOfGravity.x)
                        / (reference_1.x - reference_2.x);
                double constraint_Front_lb = Util
                        .convertKgToLb(constraint_Front);
                // When Main.unit is neither METRIC nor ENGLISH, textToDisplay keeps its previous
                // value.
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Front) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    textToDisplay = "" + Math.round(constraint_Front_lb)
                            + " lb";
                }
                Color3f color = new Color3f( 1f, 1f, 1f);
                if( MainPanelDisplay.daylightOption.isSelected() )
                {
                    color = new Color3f( 0f, 0f, 0f);
                }
                if (Main.unit.equals(Unit.METRIC)) {
                    // A zero or negative load is drawn red. Otherwise the label is white, or black
                    // when the daylight option is selected.
                    if (constraint_Front <= 0) {
                        color = new Color3f( 1f, 0f, 0f);
                    }
                } else if ((Main.unit.equals(Unit.ENGLISH))
                        && (constraint_Front_lb <= 0)) {
                    color = new Color3f( 1f, 0f, 0f);
                }
                Point3d position = new Point3d();
                // The front label sits txtOffset to the right of its rigging point and the rear
                // label txtOffsetRear to the left. Both are pinned to the bottom of the view
                // (min.y) in drawing units.
                position.x = reference_1.x + txtOffset;
                position.y = min.y;
                position.z = reference_1.z;
                Util.drawSideViewText(compressionBG, position, color,
                        textToDisplay, 0.1);

                double constraint_Rear_lb = Util.convertKgToLb(constraint_Rear);
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Rear) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    textToDisplay = "" + Math.round(constraint_Rear_lb)
                            + " lb";
                }

                // The color is rebuilt so a red front label does not carry over to the rear one.
                color = new Color3f( 1f, 1f, 1f);
                if( MainPanelDisplay.daylightOption.isSelected() )
                {
                    color = new Color3f( 0f, 0f, 0f);
                }
                if (Main.unit.equals(Unit.METRIC)) {
                    if (constraint_Rear <= 0) {
                        color = new Color3f( 1f, 0f, 0f);
                    }
                } else if ((Main.unit.equals(Unit.ENGLISH))
                        && (constraint_Rear_lb <= 0)) {
                    color = new Color3f( 1f, 0f, 0f);
                }
                position = new Point3d();
                position.x = reference_2.x - txtOffsetRear;
                position.y = min.y;
                position.z = reference_2.z;
                Util.drawSideViewText(compressionBG, position, color,
                        textToDisplay, 0.1);

            } else if (nRigging == 1) {

                // With one rigging point the whole suffix mass is shown as a single value. The
                // label goes to a point chosen by which side of the rigging point the center of
                // gravity lies on.
                constraint_Front = totalMass;
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Front) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    double constraint_Front_lb = Util
                            .convertKgToLb(constraint_Front);
                    textToDisplay = "" + Math.round(constraint_Front_lb)
                            + " lb";
                }

                if (installationType.equalsIgnoreCase("Stack")) {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    Point3d position = new Point3d();

                    Color3f color = new Color3f(1f, 1f, 1f);
                    if( MainPanelDisplay.daylightOption.isSelected() )
                    {
                        color = new Color3f( 0f, 0f, 0f);
                    }
                    // Stacked: a center of gravity at greater x than the rigging point labels the
                    // front base point in the normal color. Otherwise the rear base point is
                    // labelled, always in red, whatever the load.
                    if (centerOfGravity.x > reference_1.x) {
                        point = Util.getOffsetPoint(boxSpec
                                .getFrontBasePoint(), gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        position.x = reference_2.x + txtOffset;
                        position.y = min.y;
                        position.z = reference_2.z;
                    } else {
                        point = Util.getOffsetPoint(boxSpec.getRearBasePoint(),
                                gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        color = new Color3f(1f, 0f, 0f);
                        position.x = reference_2.x - txtOffsetRear;
                        position.y = min.y;
                        position.z = reference_2.z;
                    }

                    Util.drawSideViewText(compressionBG, position, color,
                            textToDisplay, 0.1);

                } else {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    Point3d position = new Point3d();
                    Color3f color = new Color3f( 1f, 1f, 1f);
                    if( MainPanelDisplay.daylightOption.isSelected() )
                    {
                        color = new Color3f( 0f, 0f, 0f);
                    }
                    // Flown: a center of gravity at greater x than the rigging point labels the
                    // rear top point in the normal color. Otherwise the front top point is
                    // labelled, always in red, whatever the load.
                    if (centerOfGravity.x > reference_1.x) {
                        point = Util.getOffsetPoint(
                                boxSpec.getRearTopPoint(), gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        position.x = reference_2.x - txtOffsetRear;
                        position.y = min.y;
                        position.z = reference_2.z;
                    } else {
                        point = Util.getOffsetPoint(boxSpec.getFrontTopPoint(),
                                gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        color = new Color3f(1f, 0f, 0f);
                        position.x = reference_2.x + txtOffset;
                        position.y = min.y;
                        position.z = reference_2.z;
                    }

                    Util.drawSideViewText(compressionBG, position, color,
                            textToDisplay, 0.1);

                }
            }
        }
    }

    // total weight of the boxes from startIdx to the end of the list
    public double getUHLoad(int startIdx, List<Box> boxList) {
        double uhLoad = 0;

        // A startIdx at or past the end of the list yields 0.
        for (int i = startIdx; i < boxList.size(); i++) {
            Box currBox = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
                    currBox.getType(), currBox.getPreset());
            uhLoad += boxSpec.getWeight();

            // Here pairing mass is charged to the lower box of a pair, keyed on the type of the
            // box before it. It counts only when both boxes lie in range, so the pair straddling
            // startIdx adds nothing, and the installation type is not consulted. Example: Y 18
            // then Y 10 gives both weights plus 5 from index 0, and only the Y 10 weight from
            // index 1.
            if (i > startIdx) {
                Box prevBox = boxList.get(i - 1);
                if (prevBox.getType().equalsIgnoreCase("Y 18")) {
                    if ((currBox.getType().equalsIgnoreCase("Y 10"))
                            || currBox.getType()
                                    .equalsIgnoreCase("Y 10K")) {
                        uhLoad += 5;
                    }
                    if ((currBox.getType().equalsIgnoreCase("S 8N"))
                            || currBox.getType()
                                    .equalsIgnoreCase("S 8W")) {
                        uhLoad += 10;
                    }
                } else if ((prevBox.getType().equalsIgnoreCase("Y 10"))
                        || (prevBox.getType().equalsIgnoreCase("Y 10K"))) {
                    if ((currBox.getType().equalsIgnoreCase("S 8N"))
                            || currBox.getType()
                                    .equalsIgnoreCase("S 8W")) {
                        uhLoad += 9;
                    }
                }
            }
        }

        return Util.getTwoPrecision(uhLoad);
    }

    @Override
    public void plotData(Map<String, Boolean> options) {

        //
        // Clean out existing mechanical data from the scene graph before replotting.
        //
        for (BranchGroup detach : detachList) {
            // Each group is detached from the live scene before its children are stripped.
            detach.detach();
            // detach and release its children
            Enumeration children = detach.getAllChildren();
            detach.removeAllChildren();
            while(children.hasMoreElements()) {
                Object child = children.nextElement();
                if(child instanceof TransformGroup) {
                    TransformGroup tG = (TransformGroup) child;
                    Enumeration grandchildren = tG.getAllChildren();
                    tG.removeAllChildren();
                    while(grandchildren.hasMoreElements()) {
                        Object grandChild = grandchildren.nextElement();
                        if(grandChild instanceof Shape3D) {
                            Shape3D shape = (Shape3D) grandChild;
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
                        }
                        grandChild = null;
                    }
                    tG = null;
                } else if(child instanceof Shape3D) {
                    Shape3D shape = (Shape3D) child;
                    Appearance app = shape.getAppearance();
                    Enumeration geoms = shape.getAllGeometries();
                    shape.removeAllGeometries();
                    while(geoms.hasMoreElements()) {
                        Object geom = geoms.nextElement();
                        if(geom != null) {
                            geom = null;
                        }
                    }
                    app = null;
                    shape = null;
                } else if(child instanceof BranchGroup) {
                    BranchGroup bG = (BranchGroup) child;
                    Enumeration grandChildren = bG.getAllChildren();
                    bG.removeAllChildren();
                    while(grandChildren.hasMoreElements()) {
                        Object grandChild = grandChildren.nextElement();
                        if(grandChild instanceof Shape3D) {
                            Shape3D shape = (Shape3D) grandChild;
                            Appearance app = shape.getAppearance();
                            Enumeration geoms = shape.getAllGeometries();
                            shape.removeAllGeometries();
                            while(geoms.hasMoreElements()) {
                                Object geom = geoms.nextElement();
                                if(geom != null) {
                                    geom = null;
                                }
                            }
                            app = null;
                            shape = null;
                        } else if(grandChild instanceof TransformGroup) {
                            TransformGroup tG = (TransformGroup) grandChild;
                            Enumeration greatGrandChildren = tG.getAllChildren();
                            tG.removeAllChildren();
                            while(greatGrandChildren.hasMoreElements()) {
                                Object greatGrandChild = greatGrandChildren.nextElement();
                                Appearance app = null;
                                if(greatGrandChild instanceof Sphere) {
                                    Sphere sphere = (Sphere) greatGrandChild;
                                    app = sphere.getAppearance();
                                    sphere.removeAllChildren();
                                    sphere = null;
                                    app = null;
                                } else if(greatGrandChild instanceof Shape3D) {
                                    Shape3D shape = (Shape3D) greatGrandChild;
                                    app = shape.getAppearance();
                                    Enumeration geoms = shape.getAllGeometries();
                                    shape.removeAllGeometries();
                                    while(geoms.hasMoreElements()) {
                                        Object geom = geoms.nextElement();
                                        if(geom != null) {
                                            geom = null;
                                        }
                                    }
                                    shape = null;
                                    app = null;
                                }
                                greatGrandChild = null;
                            }
                            tG = null;
                        }
                    }
                    // A nested BranchGroup is also detached from its parent once its own children
                    // are gone.
                    bG.detach();
                }
                child = null;
            }
            detach = null;
        }
        detachList.clear();
        // The list is emptied and replaced, so groups from the previous plot are never detached
        // twice.
        detachList = new ArrayList<BranchGroup>();

        //
        // plot mechanical data from the current cabinet onto the scene graph
        //
        Cabinet speaker = DesignCabinetConfigPanel.getSelectedCabinet();
        // With no selection the old data is only cleared. Cabinet types other than Point, YArray,
        // Sub and SubArray draw nothing.
        if (speaker != null) {
            if (speaker instanceof Point) {
                Point cabinet = (Point) speaker;
                plotDataPoint(cabinet, options);
            } else if (speaker instanceof YArray) {
                YArray cabinet = (YArray) speaker;
                plotDataYArray(cabinet, options);
            } else if (speaker instanceof Sub || speaker instanceof SubArray) {
                plotDataSub(speaker, options);
            }
        }

        // The refresh is queued on the Swing event thread and runs after the scene graph has been
        // rebuilt.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshScreen();
            }
     });
    }

	/**
	 * Every BranchGroup attached to root is recorded here and given the detach capability. Without
	 * that capability it could not be removed from the live scene.
	 */

	/**
	 * Plot one data point in side view (mechanism design).
	 * @param cabinet point data to plot
	 * @param options table options (preferences)
	 */
	public void plotDataPoint(Point cabinet, Map<String, Boolean> options)
	{
		Box box = cabinet.getBox();

		// Reference 1 & 2
		Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d reference2= Util.convertToDrawingUnit(cabinet.getReference2());

		// This must run before Util.viewMax and Util.viewMin are read below; keep that order.
		Util.computeExtrema(cabinet, true);

		// side view extreme points
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);

		// A missing option key or a null value keeps these defaults: dimensions and overall shown,
		// the rest hidden.
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;

		Boolean dimensionOption = options.get("Dimensions");
		if (dimensionOption != null)
			showDimensions = dimensionOption;

		Boolean overallOption = options.get("Overall");
		if (overallOption != null)
			showOverallDimensions = overallOption;

		Boolean showNameOption = options.get("ShowName");
		if (showNameOption != null)
			showName = showNameOption;

		Boolean gravityOption = options.get("Gravity");
		if (gravityOption != null)
			showGravity = gravityOption;

		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if (showBigAlarmOption != null)
			showBigAlarm = showBigAlarmOption;

		//////////////////////////////////////////////// Cabinet NAME ////////////////////////////////////////////////////

		BranchGroup boxNameBG = new BranchGroup();
		// 17 is BranchGroup.ALLOW_DETACH, which clearing needs in order to detach this branch.
		boxNameBG.setCapability(BranchGroup.ALLOW_DETACH);
		detachList.add(boxNameBG);

		// box name
		String boxName = "1";


		if (showName)
		{
			String boxType = box.getType();
			String preset = box.getPreset();

			boxName = boxName + " : " + boxType;

			// When showName is set, getPreset() must not return null. Type "A" with preset "X"
			// gives "1 : A X"; an empty preset gives "1 : A".
			if (preset.length() > 0)
				boxName += " " + preset;
		}

		// Create text
		String boxType = box.getType();
		String boxPreset = box.getPreset();

		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();

		// The outline goes round as rear top, rear base, front base, front top. Later pairings
		// depend on this order: p1/p2 is the rear edge, p3/p4 the front edge, p2/p3 the base and
		// p1/p4 the top.
		p1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		p2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		p3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		p4 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// Find the center of the box outline
		Point3d centroid = new Point3d();
		// This is the average of the four corners. Corners at x 0, 0, 2 and 2 give centroid.x 1.
		centroid.x = (p1.x + p2.x + p3.x + p4.x) / 4;
		centroid.y = (p1.y + p2.y + p3.y + p4.y) / 4;
		centroid.z = (p1.z + p2.z + p3.z + p4.z) / 4;

		TransformGroup boxNameTG = new TransformGroup(); 
		// 17 and 18 are the TransformGroup capabilities to read and write the transform.
		boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// create 3D font and append to shape
		Font my2DFont = new Font("Arial", Font.PLAIN, 1);
		FontExtrusion myExtrude = new FontExtrusion();
		Font3D my3DFont = new Font3D(my2DFont, myExtrude);

		// create 3D text
		Text3D nameText = new Text3D();
		nameText.setFont3D(my3DFont);
		nameText.setString(boxName);

		// create 3D shape
		Appearance labelApp = new Appearance();
		labelApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		ColoringAttributes textColor = new ColoringAttributes(0.0f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		labelApp.setColoringAttributes(textColor);

		Shape3D boxNameShape = new Shape3D(nameText, labelApp);
		boxNameTG.addChild(boxNameShape);

		// translate to 3rd dimension
		Vector3d pos = new Vector3d();
		pos.x = centroid.x;
		// All side-view labels sit at y = min.y, so they share one plane.
		pos.y = min.y;
		pos.z = centroid.z;

		// shift the longer name text to the left

		if(showName)
			pos.x = pos.x -0.2;

		// scale to size
		Transform3D transform = new Transform3D();
		// rotX replaces the whole matrix, so it must come before setScale and setTranslation; both
		// of those keep the rotation already set. Calling rotX last would drop the scale and the
		// position.
		transform.rotX(Math.toRadians(90)); // flip on side
		transform.setScale(0.1);
		// Transform3D copies the translation values, so reusing pos for later labels does not move
		// this one.
		transform.setTranslation(pos);
		boxNameTG.setTransform(transform);

		// attach ALL to branch
		boxNameBG.addChild(boxNameTG);

		root.addChild(boxNameBG);

		//////////////////////////////////////////// SUM, DISPLAY, TOP-SIDE ANGLES /////////////////////////////////////////////////

		if (showDimensions)
		{
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(dimensionsBG);

			////////////////////////////////////////////////// SUM ANGLE /////////////////////////////////////////////////

			double sumAngle = box.getAngle().getSum();

			// text
			TransformGroup sumAngleTG = new TransformGroup(); 
			sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

			// create 3D text
			Text3D sumAngleText = new Text3D();
			sumAngleText.setFont3D(my3DFont);
			sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");

			// create 3D shape
			Appearance textApp = new Appearance();
			textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// This appearance is shared by all three dimension labels.
			textColor = new ColoringAttributes(0.0f, 1f, 0f, ColoringAttributes.SHADE_GOURAUD);
			textApp.setColoringAttributes(textColor);

			Shape3D sumAngleShape = new Shape3D(sumAngleText, textApp);
			sumAngleTG.addChild(sumAngleShape);

			// translate to 3rd dimension
			Point3d midA = new Point3d();
			midA.x = (p1.x + p2.x)/2;
			midA.y = (p1.y + p2.y)/2;
			midA.z = (p1.z + p2.z)/2;

			Point3d midB = new Point3d();
			midB.x = (p3.x + p4.x)/2;
			midB.y = (p3.y + p4.y)/2;
			midB.z = (p3.z + p4.z)/2;

			Vector3d sumAngleDir = new Vector3d();
			sumAngleDir.x = midB.x - midA.x;
			sumAngleDir.y = midB.y - midA.y;
			sumAngleDir.z = midB.z - midA.z;
			// If both edge midpoints coincide, the vector has zero length and normalize gives NaN
			// components.
			sumAngleDir.normalize();

			// place text 10 cm past the front edge
			pos.x = midB.x + sumAngleDir.x * 0.1;
			pos.y = midB.y + sumAngleDir.y * 0.1;
			pos.z = midB.z + sumAngleDir.z * 0.1;

			// BELOW means DOWN
			Vector3d forwardDir = new Vector3d(0,-1,0);
			Vector3d downwardDir = new Vector3d();
			// With a direction in the x-z plane, the cross product with (0,-1,0) stays in that
			// plane. For sumAngleDir (1,0,0) the result is (0,0,-1), i.e. straight down.
			downwardDir.cross(sumAngleDir, forwardDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane
			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			sumAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(sumAngleTG);

			////////////////////////////////////////////////// DISPLAY ANGLE /////////////////////////////////////////////////

			// angle
			double dispAngle = box.getAngle().getDisplayValue();

			// text
			TransformGroup dispAngleTG = new TransformGroup(); 
			dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

			// create 3D text
			Text3D dispAngleText = new Text3D();
			dispAngleText.setFont3D(my3DFont);
			dispAngleText.setString(twoDForm.format(dispAngle));

			// create 3D shape
			Shape3D dispAngleShape = new Shape3D(dispAngleText, textApp);
			dispAngleTG.addChild(dispAngleShape);

			// translate to 3rd dimension
			Vector3d dispAngleDir = new Vector3d();
			dispAngleDir.x = p2.x - p3.x;
			dispAngleDir.y = p2.y - p3.y;
			dispAngleDir.z = p2.z - p3.z;
			dispAngleDir.normalize();

			// place text 25 cm past the rear base point
			pos.x = p2.x + dispAngleDir.x * 0.25;
			pos.y = p2.y + dispAngleDir.y * 0.25;
			pos.z = p2.z + dispAngleDir.z * 0.25;

			// BELOW means DOWN
			downwardDir = new Vector3d();
			// The operands are in the reverse order of the sum-angle label because dispAngleDir
			// points rearward. For dispAngleDir (-1,0,0), forwardDir × dispAngleDir = (0,0,-1), so
			// the offset still points down.
			downwardDir.cross(forwardDir, dispAngleDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane

			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			dispAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(dispAngleTG);

			/////////////////////////////////////////////////////// TOP-SIDE ANGLE //////////////////////////////////////////////////////////////

			// angle
			String topAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";

			// text
			TransformGroup topAngleTG = new TransformGroup(); 
			topAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			topAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

			// create 3D text
			Text3D topAngleText = new Text3D();
			topAngleText.setFont3D(my3DFont);
			topAngleText.setString(topAngle);

			// create 3D shape
			Shape3D topAngleShape = new Shape3D(topAngleText, textApp);
			topAngleTG.addChild(topAngleShape);

			// translate to 3rd dimension

			midA = new Point3d();
			midA.x = (p2.x + p3.x)/2;
			midA.y = (p2.y + p3.y)/2;
			midA.z = (p2.z + p3.z)/2;

			midB = new Point3d();
			midB.x = (p1.x + p4.x)/2;
			midB.y = (p1.y + p4.y)/2;
			midB.z = (p1.z + p4.z)/2;

			Vector3d topAngleDir = new Vector3d();
			topAngleDir.x = midB.x - midA.x;
			topAngleDir.y = midB.y - midA.y;
			topAngleDir.z = midB.z - midA.z;
			topAngleDir.normalize();

			// PLACE text 5 cm ABOVE the line
			pos.x = midB.x + 0.05 * topAngleDir.x;
			pos.y = midB.y + 0.05 * topAngleDir.y;
			pos.z = midB.z + 0.05 * topAngleDir.z;

			// BELOW means DOWN
			downwardDir = new Vector3d();
			// For an upward topAngleDir of (0,0,1), this gives (-1,0,0), so the label is pushed
			// sideways within the side plane rather than down.
			downwardDir.cross(forwardDir, topAngleDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane
			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			topAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(topAngleTG);

			root.addChild(dimensionsBG);
		}
		
		//////////////////////////////////////////////////// CABINET CoG ////////////////////////////////////////////////
		
		if (showGravity)
		{
			// select text/shadow color
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			// Black is used when the daylight option is selected, white otherwise.
			if (MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			
			BranchGroup gravityBG = new BranchGroup();
			detachList.add(gravityBG);
			// 13 and 14 let children of this group be written and added after it is live.
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			gravityBG.setCapability(BranchGroup.ALLOW_DETACH);

			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(cOGBG);
			// cOGBG is a child of gravityBG, and both are in detachList.
			gravityBG.addChild(cOGBG);

			Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
			// The marker is drawn 0.1 off the side plane.
			centerPoint.y = min.y - 0.1;

			List<Point3d> circlePoints = new ArrayList<>(); 

			Point3d startPoint = Util.getCopyPoint(centerPoint);
			// 0.05 is the circle radius.
			startPoint.x = startPoint.x + 0.05;

			circlePoints.add(startPoint); 

			// Twenty steps of 18° make 360°, so the list ends with 21 points and the last one
			// lands back on startPoint, closing the circle.
			double angle = 18.0;

			Point3d refPoint = Util.getCopyPoint(startPoint);  // temp ref point
			for (int i = 0; i < 20; i++) 
			{    
				Transform3D c_transform = new Transform3D();

				// rotate around the center point
				c_transform.setIdentity();

				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				// Translate, rotate, then translate back, so the rotation turns about centerPoint
				// instead of the origin. rotY keeps y fixed, which holds the circle in the x-z
				// side plane.
				c_transform.mul(offsetTranslation);

				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);

				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);

				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);

				// The same 18° transform is applied to refPoint each pass, so each stored copy is
				// 18° further round than the one before.
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint)); // get a copy
			}

			for (int i = 0; i < circlePoints.size() - 1; i++) 
			{
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i+1);

				Util.drawGravityCircle(cOGBG, start, end);

				// draw cone on two opposite quadrants only
				if ( (i < 5) || ((i >= 10) && (i < 15)) )
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
			}			

			// get text location
			Point3d txtLocation = new Point3d();
			// Shifting by the radius puts the text just right of the circle. The text shows the
			// unconverted centre of gravity values.
			txtLocation.x = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().x) + 0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);

			// get the string
			String txt = "(" + twoDForm.format(cabinet.getCenterOfGravity().x) + ", " + 
					twoDForm.format(cabinet.getCenterOfGravity().y) + ", " +
					twoDForm.format(cabinet.getCenterOfGravity().z) + ")";

			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt, 0.1);

			root.addChild(gravityBG);
		}

		//////////////////////////////////////////////////// BIG ALARM INDICATOR ////////////////////////////////////////////////	

		if (bigAlarmThread != null)
			bigAlarmThread.shutdown();

		// show big blinking alarm during design mech
		if (showBigAlarm && DesignMechWestPanel.showAlarm)
		{
			BranchGroup warningBG = new BranchGroup();
			warningBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(warningBG);

			Point3d point = new Point3d();
			// Three lines, 0.55 apart, are centred horizontally and on the centre of gravity
			// height.
			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);

			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "STOP", 0.5);

			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "DANGEROUS", 0.5);

			root.addChild(warningBG);

			// blink alarm
			bigAlarmThread = new BlinkingBGThread(warningBG);
			bigAlarmThread.start();
		}

		//////////////////////////////////////////////////// OVERALL ////////////////////////////////////////////////	

		if (showOverallDimensions) // overall dimensions
		{
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(overallBG);

			Point3d start = new Point3d();
			Point3d end = new Point3d();

			// The vertical arrow runs 0.1 left of the outline from min.z to max.z; its label sits
			// a further 0.1 left.
			start.x = min.x - 0.1;
			start.y = min.y;
			start.z = min.z;

			end.x = min.x - 0.1;
			end.y = min.y;
			end.z = max.z;

			// select text/shadow color
			Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);


			if (MainPanelDisplay.daylightOption.isSelected())
				lineColor = new Color3f(0.0f, 0.0f, 0.0f);

			// draw 1st line
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Vertical");

			// get 2D distance
			double dist = Math.abs(min.z - max.z);

			// default unit
			String strDist = new String(twoDForm.format(dist) + " m");

			// customary units
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}

			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z + end.z)/2;

			// plot the 2D distance
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);

			// draw 2nd line - note that y axis represents z
			start = new Point3d();
			end = new Point3d();

			start.x = min.x;
			start.y = min.y;
			// The horizontal arrow runs 0.5 below the lowest point, across the full x extent.
			start.z = min.z - 0.5;

			end.x = max.x;
			end.y = min.y;
			end.z = min.z - 0.5;

			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Horizontal");

			// get 2D distance
			dist = Math.abs(min.x - max.x);

			// default unit
			strDist = new String(twoDForm.format(dist) + " m");

			// customary units
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}

			// get the midpoint	
			midPoint = new Point3d();
			midPoint.x = (start.x + end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;

			// plot the 2D distance
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);

			////////////////////////////////////////// PLOT BOTTOM Point Coordinates////////////////////////////////// 

			Point3d bottomLinePoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
			// The label uses the unconverted point, while the sphere uses the converted one.
			Point3d bottomLinePointCoord = cabinet.getBottomLinePoint();
			
			if (bottomLinePoint != null)
			{
				// draw bottom line point in yellow
				Util.drawSphere(overallBG, bottomLinePoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));

				Point3d point = new Point3d();
				point.x = bottomLinePoint.x + 0.15;
				point.y = min.y;
				point.z = bottomLinePoint.z;

				// plot the coordinate text slightly away from the point
				String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x) + ", " + twoDForm.format(bottomLinePointCoord.y)+ ", " + twoDForm.format(bottomLinePointCoord.z) + ")";
				Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1); 
			}

			////////////////////////////////////////// PLOT REFERENCE 1 ////////////////////////////////// 

			Point3d point = new Point3d();

			// draw reference 1
			point.x = reference1.x;
			point.y = min.y - 0.1; // hover 10 cm below side view plot
			point.z = reference1.z;
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 0.0f, 0.0f));

			Point3d ref1Pos = new Point3d();

			// plot the coordinate text slightly away from the reference point
			ref1Pos.x = reference1.x + 0.01; 
			ref1Pos.y = reference1.y;
			ref1Pos.z = reference1.z - 0.12;
			String coordinate = "(" + twoDForm.format(cabinet.getReference1().x) + ", " + twoDForm.format(cabinet.getReference1().y)+ ", " + twoDForm.format(cabinet.getReference1().z) + ")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1.0f, 0.0f, 0.0f), coordinate, 0.1); 

			////////////////////////////////////////// PLOT REFERENCE 2 ////////////////////////////////// 

			point = new Point3d();

			// draw reference 2
			point.x = reference2.x;
			point.y = min.y - 0.1; // hover 10 cm below plot
			point.z = reference2.z;
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));

			// plot the coordinate text slightly away from the reference point
			coordinate = "(" + twoDForm.format(cabinet.getReference2().x) + ", " + twoDForm.format(cabinet.getReference2().y)+ ", " + twoDForm.format(cabinet.getReference2().z) + ")";
			// The text starts 0.65 left of the marker; its z is set 0.12 below on the next line.
			Point3d ref2Pos = new Point3d(reference2.x - 0.65, min.y, reference2.z);

			ref2Pos.z = reference2.z - 0.12;
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);

			root.addChild(overallBG);
		}
	}

	/**
	 * Draws the side-view annotations of a Y array.
	 * 
	 * @param cabinet the array to annotate
	 * @param options display options keyed by name
	 */
	public void plotDataYArray(YArray cabinet, Map<String, Boolean> options) {
		
		// Every label and marker is pinned to y = min.y, or 0.1 off it, so only x and z offsets
		// move things in the side view.
		List<Box> boxList = cabinet.getBoxes();
		
		Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d reference2 = Util.convertToDrawingUnit(cabinet.getReference2());
		// With no front faces, nothing is drawn and nothing is added to root or detachList.
		if(frontShapes == null)
		{
			return;
		}
		// Fills Util.viewMax and Util.viewMin for this cabinet, so it must run before they are
		// read on the next two lines.
		Util.computeExtrema(cabinet, true);
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);
		// These defaults apply when a key is absent or mapped to null: dimensions and overall
		// dimensions on, everything else off. The map itself must not be null.
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;
		boolean showCompression = false;
		boolean showUHLoad = false;
		
		Boolean uhLoadOption = options.get("UHLoad");
		if (uhLoadOption != null) {
			showUHLoad = (boolean)uhLoadOption;
		}
		Boolean dimensionOption = options.get("Dimensions");
		if (dimensionOption != null) {
			showDimensions = (boolean)dimensionOption;
		}

		Boolean overallOption = options.get("Overall");
		if (overallOption != null) {
			showOverallDimensions = (boolean)overallOption;
		}
		
		Boolean showNameOption = options.get("ShowName");
		if (showNameOption != null) {
			showName = (boolean)showNameOption;
		}
		
		Boolean gravityOption = options.get("Gravity");
		if (gravityOption!= null) {
			showGravity = (boolean)gravityOption;
		}
		
		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if (showBigAlarmOption!= null) {
			showBigAlarm = (boolean)showBigAlarmOption;
		}
		
		Boolean showCompressionOption = options.get("ShowCompression");
		if (showCompressionOption!= null) {
			showCompression = (boolean)showCompressionOption;
		}
		
		/**************************** Names of box **************************************/
		BranchGroup boxNameBG = new BranchGroup();
		boxNameBG.setCapability(BranchGroup.ALLOW_DETACH);
		detachList.add(boxNameBG);
		
		BranchGroup presetBG = new BranchGroup();
		presetBG.setCapability(BranchGroup.ALLOW_DETACH);
		boolean addPresetBG = false;
		
		for (int i = 0; i < boxList.size(); i++) {
			Box box = boxList.get(i);
			// Boxes are numbered from 1 in list order.
			String boxName = "" + (i + 1);
			String boxType = box.getType();
			String preset = box.getPreset();
			if(showName) {
				boxName += " : " + boxType;  
				// A box's preset must be non-null here; an empty preset adds nothing to the name.
				if(preset.length() > 0) {
					boxName += (" " + preset);
				}
			}
			Shape3D frontShape = frontShapes.get(i);
			// Vertices 0 and 1 form one edge of the face and 2 and 3 the opposite edge. The preset
			// arrows and angle labels below depend on this order.
			QuadArray quadArray = (QuadArray)frontShape.getGeometry();
			
			Point3d c1 = new Point3d();
			Point3d c2 = new Point3d();
			Point3d c3 = new Point3d();
			Point3d c4 = new Point3d();
			
			quadArray.getCoordinate(0, c1);
			quadArray.getCoordinate(1, c2);
			quadArray.getCoordinate(2, c3);
			quadArray.getCoordinate(3, c4);
			
			// Plain average of the four corners; for example, x values 0, 0.6, 0.6, 0 give 0.3.
			Point3d centroid = new Point3d();
			centroid.x = (c1.x + c2.x + c3.x + c4.x)/4;
			centroid.y = (c1.y + c2.y + c3.y + c4.y)/4;
			centroid.z = (c1.z + c2.z + c3.z + c4.z)/4;
			
			TransformGroup boxNameTG = new TransformGroup();
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			
			// The size-1 font is shrunk by the 0.1 scale in the transform, so the text stands
			// about 0.1 drawing units tall.
			Font my2DFont = new Font("Arial", Font.PLAIN, 1);
			
			FontExtrusion myExtrude = new FontExtrusion();
			
			Font3D my3DFont = new Font3D(my2DFont, myExtrude);
			Text3D nameText = new Text3D();
			nameText.setFont3D(my3DFont);
			nameText.setString(boxName);
			
			Appearance textApp = new Appearance();
			textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			ColoringAttributes textColor = new ColoringAttributes(0.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			textApp.setColoringAttributes(textColor);
			
			Shape3D boxNameShape = new Shape3D(nameText, textApp);
			boxNameTG.addChild(boxNameShape);
			Vector3d pos = new Vector3d();
			pos.x = centroid.x;
			pos.y = min.y;
			pos.z = centroid.z;
			// With the longer name shown, x moves to the midpoint of the c1–c2 edge while z stays
			// at the centroid.
			if(showName) { 
				pos.x = (c1.x + c2.x)/2;
			}
			
			Transform3D transform = new Transform3D();
			// rotX replaces the whole matrix, so it must come before setScale and setTranslation.
			// The 90° turn stands the text, built in the XY plane, up in the XZ plane of the side
			// view.
			transform.rotX(Math.toRadians(90.0));
			transform.setScale(0.1);
			transform.setTranslation(pos);
			boxNameTG.setTransform(transform);
			
			boxNameBG.addChild(boxNameTG);
			// Only sub boxes with an FB or FBF preset get direction arrows; the preset comparison
			// here ignores case.
			if(Util.isSUB(boxType)) {
				if(preset.equalsIgnoreCase(Preset.FB)) {
					// Добавляем DETACH группу в главный BranchGroup
					addPresetBG = true;
					
					// Default offset for sub types not listed. distance1 is measured from the
					// c1–c2 edge midpoint along the unit c1→c2 direction.
					double distance1 = 0.596;
					if(box.getType().equals("S 119") ) {
						distance1 = 0.547;
					}else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
					}else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
					}else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
					}else if(box.getType().equals("E 119")) {
						distance1 = 0.569;
					}

					Vector3d dir = new Vector3d();
					dir.x = c2.x - c1.x;
					dir.y = c2.y - c1.y;
					dir.z = c2.z - c1.z;
					dir.normalize();
					
					// centerFront.y is never set; posF.y supplies the height instead.
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2;
					centerFront.z = (c3.z + c4.z)/2;
					
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					// Front arrow: a 0.13 shaft coming from −x, plus two 0.043 diagonal strokes
					// meeting at end to form the head. The head strokes go into boxNameBG and the
					// shaft into presetBG.
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					// end is passed without a copy only on the last stroke. It is then replaced,
					// not mutated, for the back arrow.
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d centerBack = new Point3d();
					// The back arrow sits distance1 from the c1–c2 midpoint along dir. Its strokes
					// come from +x, so it points the other way from the front arrow.
					centerBack.x = (c1.x + c2.x)/2 + distance1 * dir.x;
					centerBack.z = (c1.z + c2.z)/2 + distance1 * dir.z;
					
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y - 0.1; 
					posB.z = centerBack.z;
					
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
				}else if(preset.equalsIgnoreCase(Preset.FBF)) {
					// Добавляем DETACH группу в главный BranchGroup
					addPresetBG = true;
					
					// For each type, distance2 is exactly twice distance1; for example, 0.547 and
					// 1.094 for "S 119".
					double distance1 = 0.596;
					double distance2 = 1.192;
					if(box.getType().equals("S 119") ) {
						distance1 = 0.547;
						distance2 = 1.094;
					}else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
						distance2 = 1.088;
					}else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					}else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					}else if(box.getType().equals("E 119")) {
						distance1 = 0.569;
						distance2 = 1.138;
					}

					Vector3d dir = new Vector3d();
					dir.x = c2.x - c1.x;
					dir.y = c2.y - c1.y;
					dir.z = c2.z - c1.z;
					dir.normalize();
					
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2;
					centerFront.z = (c3.z + c4.z)/2;
					
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d centerBack = new Point3d();
					centerBack.x = (c1.x + c2.x)/2 + distance1 * dir.x;
					centerBack.z = (c1.z + c2.z)/2 + distance1 * dir.z;
					
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y - 0.1; 
					posB.z = centerBack.z;
					
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					// A second front arrow, distance2 from the c3–c4 midpoint along dir, completes
					// the front, back, front sequence of FBF.
					centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2 + distance2 * dir.x;
					centerFront.z = (c3.z + c4.z)/2 + distance2 * dir.z;
					
					posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					end = new Point3d(posF.x, posF.y, posF.z);
					
					start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
				}
			}
		}
		
		// boxNameBG is always attached. presetBG is attached and tracked only if at least one box
		// drew an FB or FBF arrow.
		root.addChild(boxNameBG);
		if(addPresetBG) {
			detachList.add(presetBG);
			root.addChild(presetBG);
		}
		
		/******************** Show compression ***************************/
		if(showCompression) {
			BranchGroup compressionBG = new BranchGroup();
			compressionBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(compressionBG);
			computeCompression(cabinet, compressionBG);
			root.addChild(compressionBG);
		}
		/************************** Show UHLoad ********************************/
		if(showUHLoad && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			BranchGroup uhLoadBG = new BranchGroup();
			uhLoadBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			boolean drawUHLoad = false;
			
			// Looks at each adjacent pair (i−1, i), so arrays of fewer than two boxes draw no UH
			// load. A label goes at box i when "Y 18" is followed by "Y 10", "Y 10K", "S 8N" or "S
			// 8W", or when "Y 10"/"Y 10K" is followed by "S 8N" or "S 8W".
			for (int i = 1; i < boxList.size(); i++) {
				Box prevBox = boxList.get(i-1);
				Box currBox = boxList.get(i);
				if(prevBox.getType().equalsIgnoreCase("Y 18")) {
					if(currBox.getType().equalsIgnoreCase("Y 10") || 
							currBox.getType().equalsIgnoreCase("Y 10K") ||
							currBox.getType().equalsIgnoreCase("S 8N") ||
							currBox.getType().equalsIgnoreCase("S 8W")) {
						
						double uhLoad = getUHLoad(i,boxList);
						// getUHLoad is treated as kilograms. In English units the value is
						// converted and the metric string replaced.
						String strTxt = "UH Load = " + twoDForm.format(uhLoad) + " kg";
						if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							uhLoad = Util.convertKgToLb(uhLoad);
							strTxt = "UH Load = " + twoDForm.format(uhLoad) + " lb";
						}
						
						Point3d txtLocation = new Point3d();
						// The text is placed left of and slightly below box i's hanging point; the
						// offsets differ from the "Y 10" case below.
						txtLocation.x = Util.convertToDrawingUnit(currBox.getHangingPoint()).x - 0.75;
						txtLocation.y = min.y;
						txtLocation.z = Util.convertToDrawingUnit(currBox.getHangingPoint()).z - 0.025;
						Util.drawSideViewText(uhLoadBG, txtLocation, new Color3f(1.0f, 1.0f, 1.0f), strTxt, 0.1);
						drawUHLoad = true;
					}
				}else if((prevBox.getType().equalsIgnoreCase("Y 10") ||
						  prevBox.getType().equalsIgnoreCase("Y 10K"))
						 && 
						 (currBox.getType().equalsIgnoreCase("S 8N") ||
						  currBox.getType().equalsIgnoreCase("S 8W"))) {
					
					double uhLoad = getUHLoad(i,boxList);
					String strTxt = "UH Load = " + twoDForm.format(uhLoad) + " kg";
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						uhLoad = Util.convertKgToLb(uhLoad);
						strTxt = "UH Load = " + twoDForm.format(uhLoad) + " lb";
					}
					
					Point3d txtLocation = new Point3d();
					txtLocation.x = Util.convertToDrawingUnit(currBox.getHangingPoint()).x - 0.65;
					txtLocation.y = min.y;
					txtLocation.z = Util.convertToDrawingUnit(currBox.getHangingPoint()).z - 0.038;
					Util.drawSideViewText(uhLoadBG, txtLocation, new Color3f(1.0f, 1.0f, 1.0f), strTxt, 0.1);
					drawUHLoad = true;
				}
			}
			
			// The group is attached and tracked only if at least one label was drawn.
			if(drawUHLoad) {
				detachList.add(uhLoadBG);
				root.addChild(uhLoadBG);
			}
			
		}
		/****************************** angles *********************************************/
		if(showDimensions) {
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(dimensionsBG);
			
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				
				Shape3D frontShape = frontShapes.get(i);
				QuadArray quadArray = (QuadArray)frontShape.getGeometry();
				
				Point3d p1 = new Point3d();
				Point3d p2 = new Point3d();
				Point3d p3 = new Point3d();
				Point3d p4 = new Point3d();
				
				quadArray.getCoordinate(0, p1);
				quadArray.getCoordinate(1, p2);
				quadArray.getCoordinate(2, p3);
				quadArray.getCoordinate(3, p4);
				
				/***************** Show sum of absolute angles ************************/
				double sumAngle = box.getAngle().getSum();
				
				TransformGroup sumAngleTG = new TransformGroup();
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				
				Font my2DFont = new Font("Arial", Font.PLAIN, 1);
				
				FontExtrusion myExtrude = new FontExtrusion();
				
				Font3D my3DFont = new Font3D(my2DFont, myExtrude);
				Text3D sumAngleText = new Text3D();
				sumAngleText.setFont3D(my3DFont);
				sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");
				
				Appearance textApp = new Appearance();
				textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				ColoringAttributes textColor = new ColoringAttributes(0.0f, 1.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
				textApp.setColoringAttributes(textColor);
				
				Shape3D sumAngleShape = new Shape3D(sumAngleText, textApp);
				sumAngleTG.addChild(sumAngleShape);
				
				Point3d midA = new Point3d();
				midA.x = (p1.x + p2.x) / 2;
				midA.y = (p1.y + p2.y) / 2;
				midA.z = (p1.z + p2.z) / 2;
				
				Point3d midB = new Point3d();
				midB.x = (p3.x + p4.x) / 2;
				midB.y = (p3.y + p4.y) / 2;
				midB.z = (p3.z + p4.z) / 2;
				
				Vector3d sumAngleDir = new Vector3d();
				sumAngleDir.x = midB.x - midA.x;
				sumAngleDir.y = midB.y - midA.y;
				sumAngleDir.z = midB.z - midA.z;
				// If both midpoints coincide, or the direction lies along y so the cross product
				// below is zero, normalize yields NaN and so does the label position.
				sumAngleDir.normalize();
				Vector3d pos = new Vector3d();
				final double leftOffsetWorld = 0.1;
				final double textHeightOffset = 0.028;
				pos.x = midB.x + leftOffsetWorld * sumAngleDir.x;
				pos.y = midB.y + leftOffsetWorld * sumAngleDir.y;
				pos.z = midB.z + leftOffsetWorld * sumAngleDir.z;
				
				// The side view looks along −y, so crossing an in-plane direction with it gives
				// the perpendicular in the XZ plane. Example: (1,0,0) × (0,−1,0) = (0,0,−1).
				Vector3d forwardDir = new Vector3d(0, -1, 0);
				
				Vector3d downwardDir = new Vector3d();
				downwardDir.cross(sumAngleDir, forwardDir);
				downwardDir.normalize();
				
				pos.x += textHeightOffset * downwardDir.x;
				pos.y += textHeightOffset * downwardDir.y;
				pos.z += textHeightOffset * downwardDir.z;
				
				// The y offsets above are discarded, so the text always sits in the side-view
				// plane.
				pos.y = min.y;
				
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90.0));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				sumAngleTG.setTransform(transform);
				
				dimensionsBG.addChild(sumAngleTG);
				
				/***************** Show absolute display angles ************************/
				double dispAngle = box.getAngle().getDisplayValue();
				
				TransformGroup dispAngleTG = new TransformGroup();
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				
				// Shares my3DFont and textApp with the sum label, and later with the topside and
				// bottom labels of this iteration. An appearance change affects all of them.
				Text3D dispAngleText = new Text3D();
				dispAngleText.setFont3D(my3DFont);
				dispAngleText.setString(twoDForm.format(dispAngle));
				
				Shape3D dispAngleShape = new Shape3D(dispAngleText, textApp);
				dispAngleTG.addChild(dispAngleShape);
				
				// Flown and other arrays join neighbours at opposite corners. In Flown, box i's
				// p1/p4 edge meets the previous box's p2/p3 edge; otherwise box i's p2/p3 edge
				// meets the previous box's p1/p4.
				if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();

					// The first box has no neighbour, so the label sits 0.21 past its own p1 along
					// p4→p1.
					if(i == 0) {
						dispAngleDir.x = p1.x - p4.x;
						dispAngleDir.y = p1.y - p4.y;
						dispAngleDir.z = p1.z - p4.z;
						
						dispAngleDir.normalize();

						pos.x = p1.x + 0.21 * dispAngleDir.x;
						pos.y = p1.y + 0.21 * dispAngleDir.y;
						pos.z = p1.z + 0.21 * dispAngleDir.z;
												
						downwardDir = new Vector3d();
						// The operand order is reversed from the sum label (forwardDir × dir
						// instead of dir × forwardDir), so this offset points to the opposite side
						// of its direction.
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
						
					}else {
						
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						
						Point3d prevP1 = new Point3d();
						Point3d prevP2 = new Point3d();
						Point3d prevP3 = new Point3d();
						Point3d prevP4 = new Point3d();
						
						prevQuadArray.getCoordinate(0, prevP1);
						prevQuadArray.getCoordinate(1, prevP2);
						prevQuadArray.getCoordinate(2, prevP3);
						prevQuadArray.getCoordinate(3, prevP4);
						
						Box prevBox = boxList.get(i-1);
						// If the previous box is a sub with a preset, its p2/p3 corners are first
						// moved out along its edges (FB by distance1, FBF by distance2). The
						// midpoints below then use the shifted copies, and the previous quad is
						// left untouched.
						if(Util.isSUB(prevBox.getType())) {
							if(prevBox.getPreset().equals(Preset.FB)) {
								//Clone points
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								
								double distance1 = 0.596;
								if(prevBox.getType().equals("S 119") ) {
									distance1 = 0.547;
								}else if(prevBox.getType().equals("IS 119")) {
									distance1 = 0.544;
								}else if(prevBox.getType().equals("S 118")) {
									distance1 = 0.507;
								}else if(prevBox.getType().equals("IS 118")) {
									distance1 = 0.507;
								}else if(prevBox.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								
								prevP2.x += distance1 * downDir.x;
								prevP2.y += distance1 * downDir.y;
								prevP2.z += distance1 * downDir.z;
								
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								
								prevP3.x += distance1 * downDir.x;
								prevP3.y += distance1 * downDir.y;
								prevP3.z += distance1 * downDir.z;
								
							}else if(prevBox.getPreset().equalsIgnoreCase(Preset.FBF)) {
								//Clone points
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								
								double distance2 = 1.192;
								if(prevBox.getType().equals("S 119") ) {
									distance2 = 1.094;
								}else if(prevBox.getType().equals("IS 119")) {
									distance2 = 1.088;
								}else if(prevBox.getType().equals("S 118")) {
									distance2 = 1.014;
								}else if(prevBox.getType().equals("IS 118")) {
									distance2 = 1.014;
								}else if(prevBox.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								
								prevP2.x += distance2 * downDir.x;
								prevP2.y += distance2 * downDir.y;
								prevP2.z += distance2 * downDir.z;
								
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								
								prevP3.x += distance2 * downDir.x;
								prevP3.y += distance2 * downDir.y;
								prevP3.z += distance2 * downDir.z;
							}
						}
						
						Point3d midPointA = new Point3d();
						midPointA.x = (p1.x + prevP2.x) / 2;
						midPointA.y = (p1.y + prevP2.y) / 2;
						midPointA.z = (p1.z + prevP2.z) / 2;
						
						Point3d midPointB = new Point3d();
						midPointB.x = (p4.x + prevP3.x) / 2;
						midPointB.y = (p4.y + prevP3.y) / 2;
						midPointB.z = (p4.z + prevP3.z) / 2;
						
						dispAngleDir.x = midPointA.x - midPointB.x;
						dispAngleDir.y = midPointA.y - midPointB.y;
						dispAngleDir.z = midPointA.z - midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + 0.21 * dispAngleDir.x;
						pos.y = midPointA.y + 0.21 * dispAngleDir.y;
						pos.z = midPointA.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
					}
					
					pos.y = min.y;
				}else {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();

					// For a sub preset, p2 and p3 are replaced by copies shifted along the box's
					// own edges: FB by distance1, FBF by distance2. From here to the end of this
					// iteration, p2 and p3 mean the shifted points, and the Stack bottom-angle
					// label uses them too. The quad's own vertices stay unchanged.
					if(Util.isSUB(box.getType())) {
						if(box.getPreset().equals(Preset.FB)) {
							//Clone points
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							
							double distance1 = 0.596;
							if(box.getType().equals("S 119") ) {
								distance1 = 0.547;
							}else if(box.getType().equals("IS 119")) {
								distance1 = 0.544;
							}else if(box.getType().equals("S 118")) {
								distance1 = 0.507;
							}else if(box.getType().equals("IS 118")) {
								distance1 = 0.507;
							}else if(box.getType().equals("E 119")) {
								distance1 = 0.569;
							}
							
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							
							p2.x += distance1 * downDir.x;
							p2.y += distance1 * downDir.y;
							p2.z += distance1 * downDir.z;
							
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							
							p3.x += distance1 * downDir.x;
							p3.y += distance1 * downDir.y;
							p3.z += distance1 * downDir.z;
							
						}else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
							//Clone points
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							
							double distance2 = 1.192;
							if(box.getType().equals("S 119") ) {
								distance2 = 1.094;
							}else if(box.getType().equals("IS 119")) {
								distance2 = 1.088;
							}else if(box.getType().equals("S 118")) {
								distance2 = 1.014;
							}else if(box.getType().equals("IS 118")) {
								distance2 = 1.014;
							}else if(box.getType().equals("E 119")) {
								distance2 = 1.138;
							}
							
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							
							p2.x += distance2 * downDir.x;
							p2.y += distance2 * downDir.y;
							p2.z += distance2 * downDir.z;
							
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							
							p3.x += distance2 * downDir.x;
							p3.y += distance2 * downDir.y;
							p3.z += distance2 * downDir.z;
						}
					}
					
					// The first box has no neighbour, so the label sits 0.21 past p2 along p3→p2.
					if(i == 0) {
						dispAngleDir.x = p2.x - p3.x;
						dispAngleDir.y = p2.y - p3.y;
						dispAngleDir.z = p2.z - p3.z;
						
						dispAngleDir.normalize();

						pos.x = p2.x + 0.21 * dispAngleDir.x;
						pos.y = p2.y + 0.21 * dispAngleDir.y;
						pos.z = p2.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
						
					}else {
						
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						
						Point3d prevP1 = new Point3d();
						Point3d prevP4 = new Point3d();
						
						prevQuadArray.getCoordinate(0, prevP1);
						prevQuadArray.getCoordinate(3, prevP4);
						
						Point3d midPointA = new Point3d();
						midPointA.x = (p2.x + prevP1.x) / 2;
						midPointA.y = (p2.y + prevP1.y) / 2;
						midPointA.z = (p2.z + prevP1.z) / 2;
						
						Point3d midPointB = new Point3d();
						midPointB.x = (p3.x + prevP4.x) / 2;
						midPointB.y = (p3.y + prevP4.y) / 2;
						midPointB.z = (p3.z + prevP4.z) / 2;
						
						dispAngleDir.x = midPointA.x - midPointB.x;
						dispAngleDir.y = midPointA.y - midPointB.y;
						dispAngleDir.z = midPointA.z - midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + 0.21 * dispAngleDir.x;
						pos.y = midPointA.y + 0.21 * dispAngleDir.y;
						pos.z = midPointA.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
					}
					
					pos.y = min.y;
					
				}
				
				transform = new Transform3D();
				transform.rotX(Math.toRadians(90.0));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				dispAngleTG.setTransform(transform);
				
				dimensionsBG.addChild(dispAngleTG);
				
				/*********************** Strap *******************************/
				if(i != 0) {
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// For these types, the strap joins spec points that turn with each
							// box. In Flown it runs from the current box's rear top point to the
							// previous box's rear base point; Stack swaps top and base. Each spec
							// point is put on the x axis, then turned about Y by the box's summed
							// angle around its reference point. That reference point is first
							// rotated by −HAngle about reference1.
							if(boxType.equalsIgnoreCase("S 8N") ||
							   boxType.equalsIgnoreCase("S 8W") ||
							   boxType.equalsIgnoreCase("M 8N") ||
							   boxType.equalsIgnoreCase("M 8W")) {
								
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearTopPoint().x), 0, 0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), 
										rotationPoint, "Y");
								
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearBasePoint().x), 0, 0);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), 
										rotationPoint, "Y");
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}else {
								// Other types are strapped reference point to reference point,
								// both rotated by −HAngle about reference1.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}
						}
						
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
						
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							if(boxType.equalsIgnoreCase("S 8N") ||
							   boxType.equalsIgnoreCase("S 8W") ||
							   boxType.equalsIgnoreCase("M 8N") ||
							   boxType.equalsIgnoreCase("M 8W")) {
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearBasePoint().x), 0, 0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), 
										rotationPoint, "Y");
								
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearTopPoint().x), 0, 0);
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), 
										rotationPoint, "Y");
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}else {
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}
						}
						
					}
				}
				/***********************Topside Angle**********************************/
				if(i == 0 && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
					String topsideAngle = null;
					topsideAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					
					TransformGroup topsideAngleTG = new TransformGroup();
					topsideAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					topsideAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					
					Text3D topAngleText = new Text3D();
					topAngleText.setFont3D(my3DFont);
					topAngleText.setString(topsideAngle);
					
					Shape3D topAngleShape = new Shape3D(topAngleText, textApp);
					topsideAngleTG.addChild(topAngleShape);
					
					midA = new Point3d();
					midA.x = (p2.x + p3.x) / 2;
					midA.y = (p2.y + p3.y) / 2;
					midA.z = (p2.z + p3.z) / 2;
					
					midB = new Point3d();
					midB.x = (p1.x + p4.x) / 2;
					midB.y = (p1.y + p4.y) / 2;
					midB.z = (p1.z + p4.z) / 2;
					
					Vector3d topAngleDir = new Vector3d();
					topAngleDir.x = midB.x - midA.x;
					topAngleDir.y = midB.y - midA.y;
					topAngleDir.z = midB.z - midA.z;
					topAngleDir.normalize();
					
					// 0.05 past the p1/p4 midpoint, continuing from the p2/p3 midpoint, then 0.027
					// to the side. pos can be reused because setTranslation already copied its
					// earlier values into the previous transform.
					pos.x = midB.x + 0.05 * topAngleDir.x;
					pos.y = midB.y + 0.05 * topAngleDir.y;
					pos.z = midB.z + 0.05 * topAngleDir.z;
					
					downwardDir = new Vector3d();
					downwardDir.cross(forwardDir, topAngleDir);
					downwardDir.normalize();
					
					pos.x += 0.027 * downwardDir.x;
					pos.y += 0.027 * downwardDir.y;
					pos.z += 0.027* downwardDir.z;
					
					pos.y = min.y;
					
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90.0));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					topsideAngleTG.setTransform(transform);
					dimensionsBG.addChild(topsideAngleTG);
				}
					
				/***********************Bottom Angle**********************************/
				if(i == boxList.size() -1) {
					String lastBoxAngle = null;
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						lastBoxAngle = DesignMechWestPanel.bottomSideAngle.getText() + "\u00b0";
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
						lastBoxAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					}
					
					TransformGroup lastBoxAngleTG = new TransformGroup();
					lastBoxAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					lastBoxAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					
					Text3D bottomAngleText = new Text3D();
					bottomAngleText.setFont3D(my3DFont);
					bottomAngleText.setString(lastBoxAngle);
					
					Shape3D bottomAngleShape = new Shape3D(bottomAngleText, textApp);
					lastBoxAngleTG.addChild(bottomAngleShape);
					
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						
						// Sub boxes: move the point by the preset offset
						if(Util.isSUB(box.getType())) {
							if(box.getPreset().equals(Preset.FB)) {
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								
								double distance1 = 0.596;
								if(box.getType().equals("S 119") ) {
									distance1 = 0.547;
								}else if(box.getType().equals("IS 119")) {
									distance1 = 0.544;
								}else if(box.getType().equals("S 118")) {
									distance1 = 0.507;
								}else if(box.getType().equals("IS 118")) {
									distance1 = 0.507;
								}else if(box.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								
								rP2.x = p2.x + distance1 * downDir.x;
								rP2.y = p2.y + distance1 * downDir.y;
								rP2.z = p2.z + distance1 * downDir.z;
								
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								
								rP3.x = p3.x + distance1 * downDir.x;
								rP3.y = p3.y + distance1 * downDir.y;
								rP3.z = p3.z + distance1 * downDir.z;
								
								midA.x = (rP2.x + rP3.x)/ 2;
								midA.y = (rP2.y + rP3.y)/ 2;
								midA.z = (rP2.z + rP3.z)/ 2;
							}else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								
								double distance2 = 1.192;
								if(box.getType().equals("S 119") ) {
									distance2 = 1.094;
								}else if(box.getType().equals("IS 119")) {
									distance2 = 1.088;
								}else if(box.getType().equals("S 118")) {
									distance2 = 1.014;
								}else if(box.getType().equals("IS 118")) {
									distance2 = 1.014;
								}else if(box.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								
								rP2.x = p2.x + distance2 * downDir.x;
								rP2.y = p2.y + distance2 * downDir.y;
								rP2.z = p2.z + distance2 * downDir.z;
								
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								
								rP3.x = p3.x + distance2 * downDir.x;
								rP3.y = p3.y + distance2 * downDir.y;
								rP3.z = p3.z + distance2 * downDir.z;
								
								midA.x = (rP2.x + rP3.x)/ 2;
								midA.y = (rP2.y + rP3.y)/ 2;
								midA.z = (rP2.z + rP3.z)/ 2;
							}
						}
						
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						
						Vector3d bottomAngleDir = new Vector3d();
						bottomAngleDir.x = midA.x - midB.x;
						bottomAngleDir.y = midA.y - midB.y;
						bottomAngleDir.z = midA.z - midB.z;
						bottomAngleDir.normalize();
						
						// 0.15 past the p2/p3 midpoint, away from p1/p4. Both the direction and
						// the cross order are reversed from the topside label, so the side offset
						// points the same way as the topside label's.
						pos.x = midA.x + 0.15 * bottomAngleDir.x;
						pos.y = midA.y + 0.15 * bottomAngleDir.y;
						pos.z = midA.z + 0.15 * bottomAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(bottomAngleDir, forwardDir);
						downwardDir.normalize();
						
						pos.x += 0.027 * downwardDir.x;
						pos.y += 0.027 * downwardDir.y;
						pos.z += 0.027* downwardDir.z;
						
						pos.y = min.y;
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						
						Vector3d topAngleDir = new Vector3d();
						topAngleDir.x = midB.x - midA.x;
						topAngleDir.y = midB.y - midA.y;
						topAngleDir.z = midB.z - midA.z;
						topAngleDir.normalize();
						
						pos.x = midB.x + 0.05 * topAngleDir.x;
						pos.y = midB.y + 0.05 * topAngleDir.y;
						pos.z = midB.z + 0.05 * topAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, topAngleDir);
						downwardDir.normalize();
						
						pos.x += 0.027 * downwardDir.x;
						pos.y += 0.027 * downwardDir.y;
						pos.z += 0.027* downwardDir.z;
						
						pos.y = min.y;
						
					}
					
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90.0));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					lastBoxAngleTG.setTransform(transform);
					dimensionsBG.addChild(lastBoxAngleTG);
					
				}
			}
			
			/**************************** Add hoisting point ********************************************/
			
			Box topBox = cabinet.getBoxes().get(0);
			String topBoxType = topBox.getType();
			
			// For Flown arrays, the hoisting sphere is drawn with hanging type 0 only when the top
			// box is one of these types, and with hanging type 3 for any top box. Both cases need
			// a non-null hanging point and isHangingNotPossible false.
			if((topBoxType.equalsIgnoreCase("S 8N") || topBoxType.equalsIgnoreCase("S 8W") || 
			   topBoxType.equalsIgnoreCase("SP SUB") || topBoxType.equalsIgnoreCase("M 8N") || 
			   topBoxType.equalsIgnoreCase("M 8W") || topBoxType.equalsIgnoreCase("M SUB")) &&
			   cabinet.getHangingType() == 0 && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				Point3d hangingPoint = cabinet.getHangingPoint();
				
				if((!cabinet.isHangingNotPossible()) && (hangingPoint !=null))
					Util.drawSphere(dimensionsBG, Util.convertToDrawingUnit(hangingPoint), 0.01f, new Color3f(1.0f, 1.0f, 1.0f));
			}
			else if(cabinet.getInstallationType().equalsIgnoreCase("Flown") &&
					cabinet.getHangingType() == 3) {
				Point3d hangingPoint = cabinet.getHangingPoint();
				if((!cabinet.isHangingNotPossible()) && (hangingPoint !=null)) {
					Util.drawSphere(dimensionsBG, Util.convertToDrawingUnit(hangingPoint), 0.01f, new Color3f(1.0f, 1.0f, 1.0f));
				}
			}
			root.addChild(dimensionsBG);
		}
		/******************* Add the hanging mechanism of cabinet *****************************/
		if(showGravity) {
			// Daylight mode switches the text from white to black.
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			
			BranchGroup gravityBG = new BranchGroup();
			// gravityBG also allows child changes. cOGBG and hangingBG are its children and are
			// tracked as well, so detaching gravityBG takes them along.
			detachList.add(gravityBG);
			
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			gravityBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			/**************** Ve mat phang COG ***********************************************/
			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(cOGBG);
			gravityBG.addChild(cOGBG);
			Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
			// The symbol is drawn 0.1 off the side-view plane, matching the arrows and reference
			// spheres.
			centerPoint.y = min.y - 0.1;
			
			List<Point3d> circlePoints = new ArrayList<>();
			
			Point3d startPoint = Util.getCopyPoint(centerPoint);
			startPoint.x += 0.05;
			
			circlePoints.add(startPoint);
			// 20 steps of 18° close the 0.05-radius circle: 21 points, with the last back at
			// startPoint.
			double angle = 18;
			Point3d refPoint = Util.getCopyPoint(startPoint);
			
			// angle stays 18 on every pass, so the points only advance because refPoint carries
			// the previous result into the next multiply. The copy keeps each stored point
			// separate from refPoint.
			for(int i = 0; i < 20 ; i++) {
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				
				//translate it back to its origin
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				// mul post-multiplies, giving T(c)·R·T(−c): the point is moved to the origin,
				// rotated about Y, and moved back, so it turns about the centre.
				c_transform.mul(offsetTranslation);
				
				//rotate
				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);
				
				//translate it back to its original location
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);
				
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint));
			}
			
			for(int i = 0; i < circlePoints.size() - 1; i++) {
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i +1 );
				
				Util.drawGravityCircle(cOGBG, start, end);
				
				// Segments 0–4 and 10–14 are filled, covering the sectors 0–90° and 180–270°: two
				// opposite filled quarters.
				if(i < 5) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}else if(i >= 10 && i< 15){
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}
				
			}
			
			/*************************Show Center of gravity coordinate text **********************/
			Point3d txtLocation = new Point3d();
			// The position uses converted drawing units, while the text shows the raw
			// center-of-gravity values.
			txtLocation.x = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().x)+ 0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
			
			String txt = "(" + twoDForm.format(cabinet.getCenterOfGravity().x) + ", " +
						       twoDForm.format(cabinet.getCenterOfGravity().y) + ", " +
							   twoDForm.format(cabinet.getCenterOfGravity().z) + ")";
			
			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt, 0.1);
			
			/******************** Draw Hanging mechanism only for Y Arrays **********************************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				BranchGroup hangingBG = new BranchGroup();
				hangingBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(hangingBG);
				displayYArrayHangingMechanism(cabinet,hangingBG);
				gravityBG.addChild(hangingBG);
				
				//Draw line from COG
				Color3f redColor = new Color3f(1.0f, 0.0f, 0.0f);//Red line
				Point3d start = Util.getCopyPoint(centerPoint);
				Point3d end = Util.getCopyPoint(centerPoint);
				// Red dashed line from the COG up to 0.22 above the higher of the two reference
				// points.
				end.z = reference1.z;
				if(end.z < reference2.z) {
					end.z = reference2.z;
				}
				end.z += 0.22;
				Util.drawSideViewDashedLine(cOGBG, start, end, redColor);
			}
			root.addChild(gravityBG);
		}
		/************************* Alarm ************************************************/
		if(bigAlarmThread != null) {
			bigAlarmThread.shutdown();
		}
		if(showBigAlarm && DesignMechWestPanel.showAlarm) {
			// Only the first matching condition is shown: notSafe, then noTensionOnHoist, then
			// hoistOverLoaded, otherwise "STOP DANGEROUS".
			if(DesignMechWestPanel.notSafe) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				// Three lines 0.55 apart in z, centred on the COG height. Each message has its own
				// leftward x shift from the view's middle x.
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "NOT", 0.5);
				
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "SAFE", 0.5);
				
				root.addChild(warningBG);
				
				// The thread gets the same group that root holds and detachList tracks.
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else if(DesignMechWestPanel.noTensionOnHoist) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "NO TENSION", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ON HOIST", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else if(DesignMechWestPanel.hoistOverLoaded) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "HOIST", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "OVERLOADED", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "STOP", 0.5);
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "DANGEROUS", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			}
		}
		
		/*************************** Overall ************************************************/
		if(showOverallDimensions){
			
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(overallBG);
			
			//Vertical line
			Point3d start = new Point3d();
			// The vertical dimension runs 0.1 left of the extent, with its label 0.1 further left.
			start.x = min.x -0.1;
			start.y = min.y;
			start.z = min.z;
			
			Point3d end = new Point3d();
			end.x = min.x - 0.1;
			end.y = min.y;
			end.z = max.z;
			
			Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				lineColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Vertical");
			
			// The extent difference is labelled in metres; for example, min.z −1.2 and max.z 2.3
			// give "3.5 m". In English units the number is converted and the label replaced.
			double dist = Math.abs(min.z -max.z);
			String strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}	
			
			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z + end.z)/2;
			
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);
			
			//Horizontal line
			start = new Point3d();
			end = new Point3d();
			
			start.x = min.x ;
			start.y = min.y;
			// The horizontal dimension runs 0.5 below the lowest z.
			start.z = min.z -0.5;
			
			end.x = max.x;
			end.y = min.y;
			end.z = min.z -0.5;
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Horizontal");
			
			dist = Math.abs(min.x -max.x);
			strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			
			midPoint = new Point3d();
			midPoint.x = (start.x + end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;
			
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);
			
			/************************** Bottom array point ******************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				//Draw bottomArray point
				Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
				// The sphere uses converted coordinates, while the label prints the raw ones.
				Point3d bottomArrayPointCoord = cabinet.getBottomArrayPoint();
				if(bottomArrayPoint != null) {
					Util.drawSphere(overallBG, bottomArrayPoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
					
					Point3d point = new Point3d();
					point.x = bottomArrayPoint.x + 0.15;
					point.y = min.y;
					point.z = bottomArrayPoint.z - 0.1;
					
					String coordinate = "(" + twoDForm.format(bottomArrayPointCoord.x) + ", " +
									      twoDForm.format(bottomArrayPointCoord.y) + ", " +
									      twoDForm.format(bottomArrayPointCoord.z) + ")";
					
					Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
				}
			}
			
			/************************** Bottom line point *****************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				Point3d bottomLinePoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
				Point3d bottomLinePointCoord = cabinet.getBottomLinePoint();
				if(bottomLinePoint!= null) {
					Util.drawSphere(overallBG, bottomLinePoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
					
					Point3d point = new Point3d();
					point.x = bottomLinePoint.x + 0.15;
					point.y = min.y;
					point.z = bottomLinePoint.z;
					
					String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x) + ", " +
							twoDForm.format(bottomLinePointCoord.y) + ", " +
							twoDForm.format(bottomLinePointCoord.z) + ")";
					Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
				}
			}
			
			/*********************************** Reference point I *********************************/
			Point3d point = new Point3d();
			point.x = reference1.x;
			point.y = min.y - 0.1;
			point.z = reference1.z;
			
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 0.0f, 0.0f));
			
			Point3d ref1Pos = new Point3d();
			ref1Pos.x = reference1.x + 0.01;
			ref1Pos.y = reference1.y;
			// For an installation type that is neither Flown nor Stack, ref1Pos.z stays 0 rather
			// than following reference1.
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				ref1Pos.z = reference1.z +0.09;
			}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				ref1Pos.z = reference1.z - 0.12;
			}
			
			String coordinate = "(" + twoDForm.format(cabinet.getReference1().x) + ", " +
					twoDForm.format(cabinet.getReference1().y) + ", " +
					twoDForm.format(cabinet.getReference1().z) + ")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1.0f, 0.0f, 0.0f), coordinate, 0.1);
			
			/*********************************** Reference point II *********************************/
			point = new Point3d();
			point.x = reference2.x;
			point.y = min.y - 0.1;
			point.z = reference2.z ;
			
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
			
			coordinate = "(" + twoDForm.format(cabinet.getReference2().x) + ", " +
					   twoDForm.format(cabinet.getReference2().y) + ", " +
					   twoDForm.format(cabinet.getReference2().z) + ")";
			
			// The label sits 0.65 left of the point. For types other than Flown and Stack it keeps
			// reference2.z.
			Point3d ref2Pos = new Point3d(reference2.x - 0.65 , min.y, reference2.z);
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				ref2Pos.z = reference2.z +0.09;
			}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				ref2Pos.z = reference2.z - 0.12;
			}
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
			root.addChild(overallBG);
		}
	}

	/**
	 * Draw the side view of the subwoofer and attach the BranchGroups to the root.
	 * 
	 * @param speaker cabinet for which to plot data.
	 * @param options of entities that should be plotted for the cabinet
	 */
	public void plotDataSub(Cabinet speaker,Map<String,Boolean> options) {
		// get the subwoofer to use
		Sub sub = null;
		// A SubArray plots only its selected Sub; any other Cabinet is cast straight to Sub, so a
		// cabinet of another kind throws ClassCastException here.
		if(speaker instanceof SubArray) {
			SubArray subArray = (SubArray)speaker;
			sub = subArray.getSelectedSub();
		} else {
			sub = (Sub)speaker;
		}
		// Box i is drawn from frontShapes.get(i), so frontShapes must hold at least boxList.size()
		// quads in the same order, each with corners 0 to 3 set.
		List<Box> boxList = sub.getBoxes();
		Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
		Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());
		
		// With no front shapes the method returns before anything is drawn, attached or queued for
		// detach.
		if(frontShapes == null) return;
		// computeExtrema fills the static Util.viewMax and Util.viewMin, so it must run before
		// they are read; every label below is pinned to y = min.y of this view.
		Util.computeExtrema(sub, true);
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);
		
		// refine parameter to draw if the options are not null and if they are
		// not null, replace the default values with the options values
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;
		boolean showCompression = false;
		// options must not be null. A missing key keeps its default: dimensions and overall
		// dimensions on; names, gravity, alarm and compression off.
		Boolean dimensionOption = options.get("Dimensions");
		if(dimensionOption != null) {
			showDimensions = dimensionOption.booleanValue();
		}
		Boolean overallOption = options.get("Overall");
		if(overallOption != null) {
			showOverallDimensions = overallOption.booleanValue();
		}
		Boolean showNameOption = options.get("ShowName");
		if(showNameOption != null) {
			showName = showNameOption.booleanValue();
		}
		Boolean gravityOption = options.get("Gravity");
		if(gravityOption != null) {
			showGravity = gravityOption.booleanValue();
		}
		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if(showBigAlarmOption != null) {
			showBigAlarm = showBigAlarmOption.booleanValue();
		}
		Boolean showCompressionOption = options.get("ShowCompression");
		if(showCompressionOption != null) {
			showCompression = showCompressionOption.booleanValue();
		}
		
		// BoxName
		BranchGroup boxNameBG = new BranchGroup();
		// Every group attached to root gets ALLOW_DETACH and is queued in detachList so it can be
		// removed later; detaching a live BranchGroup without that capability throws.
		boxNameBG.setCapability(BranchGroup.ALLOW_DETACH);
		detachList.add(boxNameBG);
		// add the preset BG
		BranchGroup presetBG = new BranchGroup();
		presetBG.setCapability(BranchGroup.ALLOW_DETACH);
		boolean addPresetBG = false;
		for(int i=0 ; i < boxList.size() ; i++){
			Box box = boxList.get(i);
			// Boxes are numbered from 1 in list order, e.g. the third box is "3", or "3 : <type>
			// <preset>" when names are shown.
			String boxName = "" + (i+1);
			String boxType = box.getType();
			String preset = box.getPreset();
			// append type and preset when names are shown
			if(showName) {
				// preset must not be null; an empty preset adds nothing after the type.
				boxName = boxName + " : " + boxType;
				if(preset.length() > 0)
					boxName = boxName + " " + preset;
			}
			
			Shape3D frontShape = frontShapes.get(i);
			QuadArray quadArray = (QuadArray)frontShape.getGeometry();
			Point3d c1 = new Point3d();
			Point3d c2 = new Point3d();
			Point3d c3 = new Point3d();
			Point3d c4 = new Point3d();
			quadArray.getCoordinate(0,c1);
			quadArray.getCoordinate(1,c2);
			quadArray.getCoordinate(2,c3);
			quadArray.getCoordinate(3,c4);
			Point3d centroid = new Point3d();
			// Centroid of the four front corners, the default label anchor.
			centroid.x = (c1.x+c2.x+c3.x+c4.x) / 4;
			centroid.y = (c1.y+c2.y+c3.y+c4.y) / 4;
			centroid.z = (c1.z+c2.z+c3.z+c4.z) / 4;
			// show box name
			TransformGroup boxNameTG = new TransformGroup();
			boxNameTG.setCapability(BranchGroup.ALLOW_DETACH);
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			Font my2DFont = new Font("Arial",Font.PLAIN,1);
			FontExtrusion myExtrude = new FontExtrusion();
			Font3D my3DFont = new Font3D(my2DFont, myExtrude);
			//add the Font3D to the Text3D object
			Text3D nameText = new Text3D();
			nameText.setFont3D(my3DFont);
			nameText.setString(boxName);
			Appearance textApp = new Appearance();
			textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			ColoringAttributes textColor = new ColoringAttributes(0.0f,1.0f,1.0f,ColoringAttributes.SHADE_GOURAUD);
			textApp.setColoringAttributes(textColor);
			Shape3D boxNameShape = new Shape3D(nameText,textApp);			
			boxNameTG.addChild(boxNameShape);
			Vector3d pos = new Vector3d();
			pos.x = centroid.x;
			// y is overwritten with min.y so every label lies in one plane whatever the box depth.
			pos.y = min.y;
			pos.z = centroid.z;
			// With names shown the label starts at the midpoint of corners 0 and 1 instead of the
			// centroid.
			if(showName) {
				pos.x = (c1.x + c2.x)/2;
			}
			Transform3D transform = new Transform3D();
			// rotX replaces the whole matrix, so it must come before setScale and setTranslation,
			// which keep the rotation. Text3D lies in the XY plane; a 90° turn about x lays it in
			// the XZ plane of this side view. The font is 1 unit high, so a scale of 0.1 gives
			// glyphs about 0.1 drawing units tall.
			transform.rotX(Math.toRadians(90));
			transform.setScale(0.1);
			transform.setTranslation(pos);
			boxNameTG.setTransform(transform);
			boxNameBG.addChild(boxNameTG);
			// Preset arrows are drawn only for SUB types; here the preset is compared ignoring
			// case.
			if(Util.isSUB(boxType)) {
				if(preset.equalsIgnoreCase(Preset.FB)) {
					addPresetBG = true;
					// distance1 is measured from the midpoint of corners 0 and 1 along the unit
					// direction 0→1; types not listed keep 0.596.
					double distance1 = 0.596;
					if(box.getType().equals("S 119"))
						distance1 = 0.547;
					else if(box.getType().equals("IS 119"))
						distance1 = 0.544;
					else if(box.getType().equals("S 118"))
						distance1 = 0.507;
					else if(box.getType().equals("IS 118"))
						distance1 = 0.507;
					else if (box.getType().equals("E 119"))
						distance1 = 0.569;
					// front arrows
					Vector3d dir = new Vector3d();
					// dir is the unit direction from corner 0 to corner 1; those corners must
					// differ, because a zero vector cannot be normalized to a direction.
					dir.x = (c2.x-c1.x);
					dir.y = (c2.y-c1.y);
					dir.z = (c2.z-c1.z);
					dir.normalize();
					Point3d centerFront = new Point3d();
					// Front arrows end at the midpoint of corners 2 and 3; only x and z come from
					// the corners.
					centerFront.x = (c3.x+c4.x)/2;
					centerFront.z = (c3.z+c4.z)/2;
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					// Arrows sit 0.1 below min.y, the same offset the reference spots use.
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					// Each arrow is two 45° head strokes, 0.043 along both x and z (about 0.061
					// long), plus a 0.13 shaft along x; front arrows point toward +x.
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					// Head strokes go into boxNameBG and the shaft into presetBG, so each part is
					// removed with its own group.
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
					// back arrows
					Point3d centerBack = new Point3d();
					// The back arrow ends at the 0–1 midpoint plus distance1 along dir; e.g. for
					// "S 118" it sits 0.507 from that midpoint.
					centerBack.x = (c1.x+c2.x)/2 + distance1*dir.x;
					centerBack.z = (c1.z+c2.z)/2 + distance1*dir.z;

					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y-0.1;
					posB.z = centerBack.z;
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					// Back arrows mirror the front ones and point toward -x.
					start1.x = (end.x + 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = (end.x + 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = (end.x + 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
				} else if(preset.equalsIgnoreCase(Preset.FBF)) {
					addPresetBG = true;
					double distance1 = 0.596;
					// distance2 is twice distance1 for every listed type and for the default, e.g.
					// 0.507 and 1.014 for "S 118"; change both together.
					double distance2 = 1.192;
					if(box.getType().equals("S 119")) {
						distance1 = 0.547;
						distance2 = 1.094;
					} else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
						distance2 = 1.088;
					} else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					} else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					} else if (box.getType().equals("E 119")) {
						distance1 = 0.569;
						distance2 = 1.138;
					}
					// first front arrows
					Vector3d dir = new Vector3d();
					dir.x = (c2.x-c1.x);
					dir.y = (c2.y-c1.y);
					dir.z = (c2.z-c1.z);
					dir.normalize();
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x+c4.x)/2;
					centerFront.z = (c3.z+c4.z)/2;
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
					// back arrows
					Point3d centerBack = new Point3d();
					centerBack.x = (c1.x+c2.x)/2 + distance1*dir.x;
					centerBack.z = (c1.z+c2.z)/2 + distance1*dir.z;
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y-0.1;
					posB.z = centerBack.z;
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));

					// second front arrows
					centerFront = new Point3d();
					// The second front arrow is shifted distance2 along dir from the midpoint of
					// corners 2 and 3.
					centerFront.x = (c3.x+c4.x)/2 + distance2*dir.x;
					centerFront.z = (c3.z+c4.z)/2 + distance2*dir.z;
					posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					end = new Point3d(posF.x, posF.y, posF.z);
					start1 = Util.getCopyPoint(end);
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
				}
			} // presets only apply to SUB boxes
		}
		// boxNameBG is attached even when the box list is empty.
		root.addChild(boxNameBG);
		// presetBG is queued and attached only when at least one box drew into it.
		if(addPresetBG) {
			detachList.add(presetBG);
			root.addChild(presetBG);
		}
		
		// compression display 
		if(showCompression) {
			BranchGroup compressionBG = new BranchGroup();
			compressionBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(compressionBG);
			computeCompression(sub,compressionBG);
			root.addChild(compressionBG);
		}
		
		// Draw the angles
		if(showDimensions) {
			// dimension info TransformGroup
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(dimensionsBG);
			for(int i=0 ; i < boxList.size() ; i++){
				Box box = boxList.get(i); 
				Shape3D frontShape = frontShapes.get(i);
				QuadArray quadArray = (QuadArray)frontShape.getGeometry();
				Point3d p1 = new Point3d();
				Point3d p2 = new Point3d();
				Point3d p3 = new Point3d();
				Point3d p4 = new Point3d();
				quadArray.getCoordinate(0,p1);
				quadArray.getCoordinate(1,p2);
				quadArray.getCoordinate(2,p3);
				quadArray.getCoordinate(3,p4);
				// draw sum angle
				double sumAngle = box.getAngle().getSum();
				TransformGroup sumAngleTG = new TransformGroup();
				sumAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				// Create a Font to use with Font3D and Text3D
				Font my2DFont = new Font("Arial",Font.PLAIN,1);
				FontExtrusion myExtrude = new FontExtrusion();
				Font3D my3DFont = new Font3D(my2DFont, myExtrude);
				//add the Font3D to the Text3D object
				Text3D sumAngleText = new Text3D();
				sumAngleText.setFont3D(my3DFont);
				// "#.##" keeps at most two decimals and drops trailing zeros: 3.0 shows as "3°",
				// 12.347 as "12.35°".
				sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");
				Appearance textApp = new Appearance();
				textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				ColoringAttributes textColor = new ColoringAttributes(0f,1f,0f,ColoringAttributes.SHADE_GOURAUD);
				textApp.setColoringAttributes(textColor);
				Shape3D sumAngleShape = new Shape3D(sumAngleText,textApp);
				
				sumAngleTG.addChild(sumAngleShape);
				// The sum angle label sits 0.1 past the midpoint of corners 2 and 3, continuing
				// the direction from the 0–1 midpoint toward it.
				Point3d midA = new Point3d();
				midA.x = (p1.x+p2.x)/2;
				midA.y = (p1.y+p2.y)/2;
				midA.z = (p1.z+p2.z)/2;
				Point3d midB = new Point3d();
				midB.x = (p3.x+p4.x)/2;
				midB.y = (p3.y+p4.y)/2;
				midB.z = (p3.z+p4.z)/2;
				Vector3d sumAngleDir = new Vector3d();
				sumAngleDir.x = midB.x - midA.x;
				sumAngleDir.y = midB.y - midA.y;
				sumAngleDir.z = midB.z - midA.z;
				sumAngleDir.normalize();
				Vector3d pos = new Vector3d();
				pos.x = midB.x + sumAngleDir.x*0.1;
				pos.y = midB.y + sumAngleDir.y*0.1;
				pos.z = midB.z + sumAngleDir.z*0.1;
				Vector3d forwardDir = new Vector3d(0,-1,0);
				Vector3d downwardDir = new Vector3d();
				// Crossing an XZ direction with (0,-1,0) gives its perpendicular in the XZ plane;
				// e.g. (1,0,0) × (0,-1,0) = (0,0,-1), so the label moves 0.028 down in z. The
				// display-angle code swaps the operands, which puts its offset on the other side.
				downwardDir.cross(sumAngleDir, forwardDir);
				downwardDir.normalize();
				pos.x += (downwardDir.x*0.028);
				pos.y += (downwardDir.y*0.028);
				pos.z += (downwardDir.z*0.028);
				// y is set last so the label returns to the common plane after the offsets above.
				pos.y = min.y;
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				sumAngleTG.setTransform(transform);
				dimensionsBG.addChild(sumAngleTG);
				// draw display angle
				double dispAngle = box.getAngle().getDisplayValue();
				TransformGroup dispAngleTG = new TransformGroup();
				dispAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				Text3D dispAngleText = new Text3D();
				dispAngleText.setFont3D(my3DFont);
				// The display angle reuses the sum angle's font and Appearance, so a change to
				// textApp affects both labels; this text has no degree sign.
				dispAngleText.setString(twoDForm.format(dispAngle));
				Shape3D dispAngleShape = new Shape3D(dispAngleText,textApp);
				dispAngleTG.addChild(dispAngleShape);
				// Flown arrays measure across the joint between this box's corners 0/3 and the
				// previous box's corners 1/2; other installation types use this box's corners 1/2
				// and the previous box's 0/3.
				if(sub.getInstallationType().equalsIgnoreCase("Flown")){
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();
					// The first box has no neighbour, so its label goes 0.21 past corner 0, away
					// from corner 3.
					if (i == 0) {
						dispAngleDir.x = p1.x-p4.x;
						dispAngleDir.y = p1.y-p4.y;
						dispAngleDir.z = p1.z-p4.z;
						dispAngleDir.normalize();
						pos.x = p1.x + dispAngleDir.x*0.21;
						pos.y = p1.y + dispAngleDir.y*0.21;
						pos.z = p1.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					} else {
						// get the previous box front shape
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						Point3d prevP1 = new Point3d();
						Point3d prevP2 = new Point3d();
						Point3d prevP3 = new Point3d();
						Point3d prevP4 = new Point3d();
						prevQuadArray.getCoordinate(0,prevP1);
						prevQuadArray.getCoordinate(1,prevP2);
						prevQuadArray.getCoordinate(2,prevP3);
						prevQuadArray.getCoordinate(3,prevP4);
		
						Box prevBox = boxList.get(i-1);
						if(Util.isSUB(prevBox.getType())) {
							// For a SUB predecessor with a preset, its corners 1 and 2 are pushed
							// out along its 0→1 and 3→2 sides by the preset distance before the
							// joint midpoints are taken.
							if(prevBox.getPreset().equals(Preset.FB)) {
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								double distance1 = 0.596;
								if(prevBox.getType().equals("S 119")) {
									distance1 = 0.547;
								} else if(prevBox.getType().equals("IS 119")) {
									distance1 = 0.544;
								} else if(prevBox.getType().equals("S 118")) {
									distance1 = 0.507;
								} else if(prevBox.getType().equals("IS 118")) {
									distance1 = 0.507;
								} else if (prevBox.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								// adjust to real top of the box
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								prevP2.x += distance1*downDir.x;
								prevP2.y += distance1*downDir.y;
								prevP2.z += distance1*downDir.z;
								// adjust to real bottom of the box
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								prevP3.x += distance1*downDir.x;
								prevP3.y += distance1*downDir.y;
								prevP3.z += distance1*downDir.z;
							} else if(prevBox.getPreset().equalsIgnoreCase(Preset.FBF)) {
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								// FBF pushes by distance2, twice the FB distance for the same
								// type.
								double distance2 = 1.192;
								if(prevBox.getType().equals("S 119")) {
									distance2 = 1.094;
								} else if(prevBox.getType().equals("IS 119")) {
									distance2 = 1.088;
								} else if(prevBox.getType().equals("S 118")) {
									distance2 = 1.014;
								} else if(prevBox.getType().equals("IS 118")) {
									distance2 = 1.014;
								} else if (prevBox.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								// adjust to real top of the box
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								prevP2.x += distance2*downDir.x;
								prevP2.y += distance2*downDir.y;
								prevP2.z += distance2*downDir.z;
								// adjust to real bottom of the box
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								prevP3.x += distance2*downDir.x;
								prevP3.y += distance2*downDir.y;
								prevP3.z += distance2*downDir.z;
							}
						}
						// dispAngleDir points from midPointB to midPointA; the label sits 0.21
						// beyond midPointA, then 0.028 to the side.
						Point3d midPointA = new Point3d();
						midPointA.x = (p1.x+prevP2.x)/2;
						midPointA.y = (p1.y+prevP2.y)/2;
						midPointA.z = (p1.z+prevP2.z)/2;
						Point3d midPointB = new Point3d();
						midPointB.x = (p4.x+prevP3.x)/2;
						midPointB.y = (p4.y+prevP3.y)/2;
						midPointB.z = (p4.z+prevP3.z)/2;
						dispAngleDir.x = midPointA.x-midPointB.x;
						dispAngleDir.y = midPointA.y-midPointB.y;
						dispAngleDir.z = midPointA.z-midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + dispAngleDir.x*0.21;
						pos.y = midPointA.y + dispAngleDir.y*0.21;
						pos.z = midPointA.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					}
					pos.y = min.y;
				} else {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();
					// check for fly ground and adjust the cordinate points
					if(Util.isSUB(box.getType())) {
						// Here p2 and p3 themselves are replaced by pushed copies, and those
						// values stay in use for the rest of this iteration, including the Stack
						// bottom-angle label below.
						if(box.getPreset().equals(Preset.FB)) {
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							double distance1 = 0.596;
							if(box.getType().equals("S 119")) {
								distance1 = 0.547;
							} else if(box.getType().equals("IS 119")) {
								distance1 = 0.544;
							} else if(box.getType().equals("S 118")) {
								distance1 = 0.507;
							} else if(box.getType().equals("IS 118")) {
								distance1 = 0.507;
							} else if (box.getType().equals("E 119")) {
								distance1 = 0.569;
							}
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							p2.x += distance1*downDir.x;
							p2.y += distance1*downDir.y;
							p2.z += distance1*downDir.z;
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							p3.x += distance1*downDir.x;
							p3.y += distance1*downDir.y;
							p3.z += distance1*downDir.z;
						} else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							double distance2 = 1.192;
							if(box.getType().equals("S 119")) {
								distance2 = 1.094;
							} else if(box.getType().equals("IS 119")) {
								distance2 = 1.088;
							} else if(box.getType().equals("S 118")) {
								distance2 = 1.014;
							} else if(box.getType().equals("IS 118")) {
								distance2 = 1.014;
							} else if (box.getType().equals("E 119")) {
								distance2 = 1.138;
							}
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							p2.x += distance2*downDir.x;
							p2.y += distance2*downDir.y;
							p2.z += distance2*downDir.z;
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							p3.x += distance2*downDir.x;
							p3.y += distance2*downDir.y;
							p3.z += distance2*downDir.z;
						}
					}
					// The first box's label goes 0.21 past corner 1, away from corner 2.
					if (i == 0) {
						dispAngleDir.x = p2.x-p3.x;
						dispAngleDir.y = p2.y-p3.y;
						dispAngleDir.z = p2.z-p3.z;
						dispAngleDir.normalize();
						pos.x = p2.x + dispAngleDir.x*0.21;
						pos.y = p2.y + dispAngleDir.y*0.21;
						pos.z = p2.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					} else {
						// get the previous box front shape
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						Point3d prevP1 = new Point3d();
						Point3d prevP4 = new Point3d();
						prevQuadArray.getCoordinate(0,prevP1);
						// Only the previous box's corners 0 and 3 are read, and they are not
						// preset-adjusted in this branch.
						prevQuadArray.getCoordinate(3,prevP4);
		
						Point3d midPointA = new Point3d();
						midPointA.x = (p2.x+prevP1.x)/2;
						midPointA.y = (p2.y+prevP1.y)/2;
						midPointA.z = (p2.z+prevP1.z)/2;
						Point3d midPointB = new Point3d();
						midPointB.x = (p3.x+prevP4.x)/2;
						midPointB.y = (p3.y+prevP4.y)/2;
						midPointB.z = (p3.z+prevP4.z)/2;
						dispAngleDir.x = midPointA.x-midPointB.x;
						dispAngleDir.y = midPointA.y-midPointB.y;
						dispAngleDir.z = midPointA.z-midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + dispAngleDir.x*0.21;
						pos.y = midPointA.y + dispAngleDir.y*0.21;
						pos.z = midPointA.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					}
					pos.y = min.y;
				}
				transform = new Transform3D();
				transform.rotX(Math.toRadians(90));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				dispAngleTG.setTransform(transform);
				dimensionsBG.addChild(dispAngleTG);
						
				// draw strap line when the angle step exceeds the spec
				if(i != 0) {
					// Straps compare each box with the previous one in the list, so the first box
					// never gets one.
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						// Flown pairs use getAngleInfo and stacked pairs getAngleInfoStack; a
						// strap is drawn only when the angle step is strictly above the max step,
						// so an equal step draws none.
						SpecAngle specAngle = boxSpec.getAngleInfo(prevBoxType,prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// is top box 8N series, use rear top position for drawing point
							// and compute strap line based on angle
							if(boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W") 
									|| boxType.equalsIgnoreCase("M 8N") || boxType.equalsIgnoreCase("S 8N")) {
								// The strap runs from this box's rear top point to the previous
								// box's rear base point. Each spec point keeps only its x, is
								// turned by the box's sum angle about the box's reference point,
								// and that point is first turned by -HAngle about reference1, so
								// both ends share one frame.
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearTopPoint().x),0,0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), rotationPoint, "Y");
								
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearBasePoint().x),0,0);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), rotationPoint, "Y");
								 Util.drawStrap(dimensionsBG,strap1,strap2);
							} else {
								// Other types strap reference point to reference point, with the
								// same -HAngle turn about reference1.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, -sub.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}
						}
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// not 8N series: strap line between the reference points,
							// otherwise compute strap line based on angle
							if(!boxType.equalsIgnoreCase("S 8N") && !boxType.equalsIgnoreCase("S 8W") 
									&& !boxType.equalsIgnoreCase("M 8N") && !boxType.equalsIgnoreCase("S 8N")) {
								// The type test is negated, so the reference-point strap comes
								// first and the listed types fall to the else branch.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, -sub.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG, strap1, strap2);
							} else {
								// Stacked straps swap ends compared with flown ones: this box's
								// rear base point to the previous box's rear top point.
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearBasePoint().x),0,0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), rotationPoint, "Y");
				
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearTopPoint().x),0,0);
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), rotationPoint, "Y");
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}
						}
						// end stack
					}
				}
															
				// draw top/bottom angle
				if(i == 0 && sub.getInstallationType().equalsIgnoreCase("Flown")) {
					// Top and bottom angle labels show the text of DesignMechWestPanel's fields,
					// not values computed here.
					String topAngle = null;
					topAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					TransformGroup topAngleTG = new TransformGroup();
					topAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
					topAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					Text3D topAngleText = new Text3D();
					topAngleText.setFont3D(my3DFont);
					topAngleText.setString(topAngle);
					Shape3D topAngleShape = new Shape3D(topAngleText,textApp);
					
					topAngleTG.addChild(topAngleShape);
					midA = new Point3d();
					midA.x = (p2.x + p3.x) / 2;
					midA.y = (p2.y + p3.y) / 2;
					midA.z = (p2.z + p3.z) / 2;
					midB = new Point3d();
					midB.x = (p1.x + p4.x) / 2;
					midB.y = (p1.y + p4.y) / 2;
					midB.z = (p1.z + p4.z) / 2;
					Vector3d topAngleDir = new Vector3d();
					topAngleDir.x = midB.x - midA.x;
					topAngleDir.y = midB.y - midA.y;
					topAngleDir.z = midB.z - midA.z;
					topAngleDir.normalize();
					// The top label sits 0.05 past the midpoint of corners 0 and 3, away from the
					// 1–2 midpoint, then 0.027 to the side.
					pos.x = midB.x + 0.05*topAngleDir.x;
					pos.y = midB.y + 0.05*topAngleDir.y;
					pos.z = midB.z + 0.05*topAngleDir.z;
					downwardDir = new Vector3d();
					downwardDir.cross(forwardDir, topAngleDir);
					downwardDir.normalize();
					pos.x += downwardDir.x*0.027;
					pos.y += downwardDir.y*0.027;
					pos.z += downwardDir.z*0.027;
					pos.y = min.y;
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					topAngleTG.setTransform(transform);
					dimensionsBG.addChild(topAngleTG);
				}
				// With a single box, a flown array gets both the top and the bottom label on that
				// box.
				if(i == boxList.size()-1){
					String lastBoxAngle = null;
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						// A flown array shows the bottom side angle; a stacked one shows the top
						// side angle, placed like the flown top label.
						lastBoxAngle = DesignMechWestPanel.bottomSideAngle.getText() + "\u00b0";
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						lastBoxAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					}
					TransformGroup bottomAngleTG = new TransformGroup();
					bottomAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
					bottomAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					//add the Font3D to the Text3D object
					Text3D bottomAngleText = new Text3D();
					bottomAngleText.setFont3D(my3DFont);
					bottomAngleText.setString(lastBoxAngle);
					Shape3D bottomAngleShape = new Shape3D(bottomAngleText,textApp);
					
					bottomAngleTG.addChild(bottomAngleShape);
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						// Check for fly ground and adjust point positions
						if(Util.isSUB(box.getType())) {
							if(box.getPreset().equals(Preset.FB)) {
								// rP2 and rP3 are separate points, so p2 and p3 stay as read in
								// this flown branch; only the anchor midA moves by the preset
								// distance.
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								double distance1 = 0.596;
								if(box.getType().equals("S 119")) {
									distance1 = 0.547;
								} else if(box.getType().equals("IS 119")) {
									distance1 = 0.544;
								} else if(box.getType().equals("S 118")) {
									distance1 = 0.507;
								} else if(box.getType().equals("IS 118")) {
									distance1 = 0.507;
								} else if (box.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								rP2.x = p2.x + distance1*downDir.x;
								rP2.y = p2.y + distance1*downDir.y;
								rP2.z = p2.z + distance1*downDir.z;
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								rP3.x = p3.x + distance1*downDir.x;
								rP3.y = p3.y + distance1*downDir.y;
								rP3.z = p3.z + distance1*downDir.z;
								midA.x = (rP2.x + rP3.x) / 2;
								midA.y = (rP2.y + rP3.y) / 2;
								midA.z = (rP2.z + rP3.z) / 2;
							} else if(box.getPreset().equalsIgnoreCase(Preset.FBF)){
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								double distance2 = 1.192;
								if(box.getType().equals("S 119")) {
									distance2 = 1.094;
								} else if(box.getType().equals("IS 119")) {
									distance2 = 1.088;
								} else if(box.getType().equals("S 118")) {
									distance2 = 1.014;
								} else if(box.getType().equals("IS 118")) {
									distance2 = 1.014;
								} else if (box.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								rP2.x = p2.x + distance2*downDir.x;
								rP2.y = p2.y + distance2*downDir.y;
								rP2.z = p2.z + distance2*downDir.z;
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								rP3.x = p3.x + distance2*downDir.x;
								rP3.y = p3.y + distance2*downDir.y;
								rP3.z = p3.z + distance2*downDir.z;
								midA.x = (rP2.x + rP3.x) / 2;
								midA.y = (rP2.y + rP3.y) / 2;
								midA.z = (rP2.z + rP3.z) / 2;
							}
						}
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						Vector3d bottomAngleDir = new Vector3d();
						bottomAngleDir.x = midA.x - midB.x;
						bottomAngleDir.y = midA.y - midB.y;
						bottomAngleDir.z = midA.z - midB.z;
						bottomAngleDir.normalize();
						// The bottom label goes 0.15 past the 1–2 midpoint, possibly pushed, away
						// from the 0–3 midpoint.
						pos.x = midA.x + 0.15*bottomAngleDir.x;
						pos.y = midA.y + 0.15*bottomAngleDir.y;
						pos.z = midA.z + 0.15*bottomAngleDir.z;
						downwardDir = new Vector3d();
						downwardDir.cross(bottomAngleDir, forwardDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.027;
						pos.y += downwardDir.y*0.027;
						pos.z += downwardDir.z*0.027;
						pos.y = min.y;
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						Vector3d topAngleDir = new Vector3d();
						topAngleDir.x = midB.x - midA.x;
						topAngleDir.y = midB.y - midA.y;
						topAngleDir.z = midB.z - midA.z;
						topAngleDir.normalize();
						pos.x = midB.x + 0.05*topAngleDir.x;
						pos.y = midB.y + 0.05*topAngleDir.y;
						pos.z = midB.z + 0.05*topAngleDir.z;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, topAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.027;
						pos.y += downwardDir.y*0.027;
						pos.z += downwardDir.z*0.027;
						
						pos.y = min.y;
					}
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					bottomAngleTG.setTransform(transform);
					dimensionsBG.addChild(bottomAngleTG);
				}
			}
			// draw the hanging point
			// get first box object
			
			Box topBox = sub.getBoxes().get(0);
			// Needs at least one box: get(0) throws on an empty list.
			String topBoxType = topBox.getType();
			// The hanging point is shown for flown arrays with hanging type 0 and one of the
			// listed top box types, or with hanging type 3 whatever the type; either way only when
			// the point is non-null and hanging is possible.
			if((topBoxType.equalsIgnoreCase("S 8N") || topBoxType.equalsIgnoreCase("S 8W")
					 || topBoxType.equalsIgnoreCase("SP SUB")
					|| topBoxType.equalsIgnoreCase("M 8N") || topBoxType.equalsIgnoreCase("M 8W")
					|| topBoxType.equalsIgnoreCase("M SUB")) && (sub.getHangingType() == 0) 
					&& sub.getInstallationType().equalsIgnoreCase("Flown")) {
				Point3d hangingPoint = sub.getHangingPoint();
				if(!sub.isHangingNotPossible() && hangingPoint != null) {
					Util.drawSphere(dimensionsBG,Util.convertToDrawingUnit(hangingPoint),0.01f,new Color3f(1,1,1));
				}
			} else if(sub.getInstallationType().equalsIgnoreCase("Flown")
					&& sub.getHangingType() == 3) {
				Point3d hangingPoint = sub.getHangingPoint();
				if(!sub.isHangingNotPossible() && hangingPoint != null) {
					Util.drawSphere(dimensionsBG,Util.convertToDrawingUnit(hangingPoint),0.01f,new Color3f(1,1,1));
				}
			}
			root.addChild(dimensionsBG);
		}
		
		// gravity
		if(showGravity) {
			Color3f txtColor = new Color3f(1,1,1);
			// Daylight mode switches the text from white to black.
			if(MainPanelDisplay.daylightOption.isSelected()) {
				txtColor = new Color3f(0,0,0);
			}
			BranchGroup gravityBG = new BranchGroup();
			detachList.add(gravityBG);
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			gravityBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			// cOGBG is a child of gravityBG yet is also queued in detachList on its own.
			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(cOGBG);
			gravityBG.addChild(cOGBG);

			// Draw CofG
			Point3d centerPoint = Util.convertToDrawingUnit(sub.getCenterOfGravity());
			// display cofg circle
			centerPoint.y = min.y -0.1;
			// create circle
			List<Point3d> circlePoints = new ArrayList<Point3d>();
			// The circle starts 0.05 to +x of the centre, so its radius is 0.05.
			Point3d startPoint = Util.getCopyPoint(centerPoint);
			startPoint.x += 0.05;
			circlePoints.add(startPoint);
			double angle = 18;
			Point3d refPoint = Util.getCopyPoint(startPoint);
			// Each pass builds translate(centre) · rotY(18°) · translate(-centre), an 18° turn
			// about the y axis through the centre, and applies it to refPoint again; 20 × 18° =
			// 360°, so the 21th point lands back on the first and closes the circle.
			for(int i=0 ; i < 20 ; i++) {
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				// translate to the center point
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x,centerPoint.y,centerPoint.z));
				c_transform.mul(offsetTranslation);
				// rotate around y axis
				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);
				// translate back to standard position
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x,-centerPoint.y,-centerPoint.z));
				c_transform.mul(inverseTranslation);
				// compute new position
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint));
			}
			for(int i=0 ; i < circlePoints.size()-1 ; i++) {
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i+1);
				Util.drawGravityCircle(cOGBG, start, end);
				// Segments 0–4 and 10–14 are filled, giving two opposite 90° sectors of 5 × 18°
				// each.
				if(i < 5) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				} else if (i >= 10 && i < 15) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}
			}
			// draw COG value
			Point3d txtLocation = new Point3d();
			// The label is placed in drawing units but prints the model coordinates of the centre
			// of gravity.
			txtLocation.x = Util.convertToDrawingUnit(sub.getCenterOfGravity().x)+0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
			String txt = "(" + twoDForm.format(sub.getCenterOfGravity().x)+ ", " + twoDForm.format(sub.getCenterOfGravity().y) + ", " + twoDForm.format(sub.getCenterOfGravity().z) + ")";
			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt,0.1);
			// end COG
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				// display hang line setup
				BranchGroup hangingBG = new BranchGroup();
				hangingBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(hangingBG);
				displaySubHangingMechanism(sub, hangingBG);
				gravityBG.addChild(hangingBG);
				// draw dash line
				Color3f redColor = new Color3f(1,0,0);
				// compute the other point
				Point3d start = Util.getCopyPoint(centerPoint);
				Point3d end = Util.getCopyPoint(centerPoint);
				// The dashed line rises from the centre of gravity to 0.22 above the higher
				// reference point; e.g. reference z values 1.2 and 1.5 end it at z 1.72.
				end.z = reference1.z;
				if(end.z < reference2.z) end.z = reference2.z;
				end.z += 0.22;
				Util.drawSideViewDashedLine(cOGBG, start, end, redColor);
			}
			root.addChild(gravityBG);
		}
		
		// draw alarm
		if(bigAlarmThread != null) bigAlarmThread.shutdown();
		// Any running blink thread was stopped just above on every plot, even when no alarm
		// follows, and the field still holds it. Only one alarm is shown, in this priority: not
		// safe, no tension on hoist, hoist overloaded, then the stop message.
		if(showBigAlarm && DesignMechWestPanel.showAlarm) {
			if(DesignMechWestPanel.notSafe) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				// Three lines are stacked 0.55 apart around the z of the centre of gravity. The x
				// offset left of the view's horizontal centre is set per message, so changing the
				// words means changing it.
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "NOT", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "SAFE", 0.5);
				root.addChild(warningBG);
				// start the blinking thread
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else if(DesignMechWestPanel.noTensionOnHoist) {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "NO TENSION", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ON HOIST", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else if(DesignMechWestPanel.hoistOverLoaded) {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "HOIST", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "OVERLOADED", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "STOP", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "DANGEROUS", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			}
		}
		
		// overall dimension
		if(showOverallDimensions) {
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(overallBG);
			Point3d start = new Point3d();
			Point3d end = new Point3d();
			// The vertical dimension runs along x = min.x - 0.1 from min.z to max.z, with its text
			// a further 0.1 to the left.
			start.x = min.x-0.1;
			start.y = min.y;
			start.z = min.z;
			end.x = min.x-0.1;
			end.y = min.y;
			end.z = max.z;
			Color3f lineColor = new Color3f(1, 1 , 1);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				lineColor = new Color3f(0, 0 , 0);
			}
			Util.drawSideViewArrow(overallBG, start, end, lineColor,"Vertical");
			// The span in drawing units is labelled as meters and converted to feet for the
			// English unit setting; e.g. a span of 2.5 shows as "2.5 m".
			double dist = Math.abs(min.z-max.z);
			String strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z+end.z)/2;
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist,0.1);
			// draw "bottom horizontal" line
			start = new Point3d();
			end = new Point3d();
			start.x = min.x;
			start.y = min.y;
			// The horizontal dimension runs 0.5 below min.z, from min.x to max.x.
			start.z = min.z - 0.5;
			end.x = max.x;
			end.y = min.y;
			end.z = min.z - 0.5;
			Util.drawSideViewArrow(overallBG, start, end, lineColor,"Horizontal");
			dist = Math.abs(min.x-max.x);
			strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			midPoint = new Point3d();
			midPoint.x = (start.x+end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist,0.1);
			// draw bottom point
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				// draw yellow spot for bottom array point
				Point3d bottomArrayPoint = Util.convertToDrawingUnit(sub.getBottomArrayPoint());
				// The sphere uses the converted point; the label prints the model coordinates.
				Point3d bottomArrayPointCoord = sub.getBottomArrayPoint();
				if(bottomArrayPoint != null) {
					Util.drawSphere(overallBG,bottomArrayPoint,0.01f,new Color3f(1,1,0));
					// draw text
					Point3d point = new Point3d();
					point.x = bottomArrayPoint.x + 0.15;
					point.y = min.y;
					point.z = bottomArrayPoint.z-0.1;
					String coordinate = "(" + twoDForm.format(bottomArrayPointCoord.x)
							+ ", " + twoDForm.format(bottomArrayPointCoord.y)
							+ ", " + twoDForm.format(bottomArrayPointCoord.z) +")";
					Util.drawSideViewText(overallBG, point, new Color3f(1,1,0),coordinate,0.1);
				}
			}
			if (sub.getInstallationType().equalsIgnoreCase("Stack")){
				Point3d bottomLinePoint = Util.convertToDrawingUnit(sub.getBottomLinePoint());
				Point3d bottomLinePointCoord = sub.getBottomLinePoint();
				if(bottomLinePoint != null){
					Util.drawSphere(overallBG, bottomLinePoint, 0.01f,new Color3f(1,1,0));
					Point3d point = new Point3d();
					point.x = bottomLinePoint.x+0.15;
					point.y = min.y;
					point.z = bottomLinePoint.z;
					String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x)
							+ ", " + twoDForm.format(bottomLinePointCoord.y)
							+ ", " + twoDForm.format(bottomLinePointCoord.z) +")";
					Util.drawSideViewText(overallBG, point, new Color3f(1,1,0), coordinate,0.1);
				}
			}
			// draw red spot for reference 1
			Point3d point = new Point3d();
			// Reference 1 is marked red and reference 2 yellow; the text of both is raised 0.09
			// for flown arrays and lowered 0.12 for stacked ones.
			point.x = reference1.x;
			point.y = min.y-0.1;
			point.z = reference1.z;
			Util.drawSphere(overallBG,point,0.01f,new Color3f(1,0,0));
			// draw text
			Point3d ref1Pos = new Point3d();
			ref1Pos.x = reference1.x + 0.01;
			ref1Pos.y = reference1.y;
			// to adjust text location
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				ref1Pos.z = reference1.z + 0.09;
			} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
				ref1Pos.z = reference1.z - 0.12;
			}
			String coordinate = "(" + twoDForm.format(sub.getReference1().x)
					+ ", " + twoDForm.format(sub.getReference1().y) 
					+ ", " + twoDForm.format(sub.getReference1().z) +")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1,0,0),coordinate,0.1);
			// draw yellow spot for reference 2
			point = new Point3d();
			point.x = reference2.x;
			point.y = min.y - 0.1;
			point.z = reference2.z;
			Util.drawSphere(overallBG,point,0.01f,new Color3f(1,1,0));
			// draw text
			coordinate = "(" + twoDForm.format(sub.getReference2().x)
					+ ", " + twoDForm.format(sub.getReference2().y) 
					+ ", " + twoDForm.format(sub.getReference2().z) +")";
			// Reference 2 text starts 0.65 to the left of its spot.
			Point3d ref2Pos = new Point3d(reference2.x-0.65, min.y, reference2.z);
			// to adjust text location
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				ref2Pos.z = reference2.z + 0.09;
			} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
				ref2Pos.z = reference2.z - 0.12;
			}
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1,1,0),coordinate,0.1);
			root.addChild(overallBG);
		}
	}

	/**
	 * Draws a vertical gravity line from the hanging point and the total weight label beside it.
	 * Draws nothing when hanging is not possible.
	 */
	public void displayYArray1Motor(YArray cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();

			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			// The line runs 30 drawing units along z from the converted hanging point.
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);

			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String s = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				s = " lb";
			}
			String w = twoDForm.format(Util.getYArrayTotalWeight(cabinet)) + s;
			//weight label
			Point3d d = new Point3d();
			// The label starts 0.3 to the left of the line's start and 0.5 above it.
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			// White text by default, black when the daylight option is selected.
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Util.drawSideViewText(gravityBG, d, txtColor, w, 0.1);
		}
	}

	/**
	 * Same layout as displayYArray1Motor, but the weight comes from getSubTotalWeight.
	 */
	public void displaySub1MotorS8N(Sub cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String s = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				s = " lb";
			}
			String w = twoDForm.format(Util.getSubTotalWeight(cabinet)) + s;
			//weight label
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Util.drawSideViewText(gravityBG, d, txtColor, w, 0.1);
		}
	}

	/**
	 * Like displayYArray1Motor, except some frames show the weight split over two points.
	 */
	public void displayYArray1Bracket(YArray cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String sUnit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				sUnit = " lb";
			}
			Frame frame = cabinet.getFrame();
			String s = "";
			// Only hanging type 3 on these three frame names, matched ignoring case, gets the
			// split label. For a total of 84.5 it reads " 2 * 42.25 kg".
			if(cabinet.getHangingType() == 3 &&
						(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
				s = " 2 * " + twoDForm.format(Util.getYArrayTotalWeight(cabinet) / 2) + sUnit;
			else
				s = twoDForm.format(Util.getYArrayTotalWeight(cabinet)) + sUnit;

			//weight label
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Util.drawSideViewText(gravityBG, d, txtColor, s, 0.1);
		}
	}

	/**
	 * Sub counterpart of displayYArray1Bracket, with the same frame names and split rule.
	 */
	public void displaySub1Bracket(Sub cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String sUnit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				sUnit = " lb";
			}
			Frame frame = cabinet.getFrame();
			String s = "";
			if(cabinet.getHangingType() == 3 &&
						(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
				s = " 2 * " + twoDForm.format(Util.getSubTotalWeight(cabinet) / 2) + sUnit;
			else
				s = twoDForm.format(Util.getSubTotalWeight(cabinet)) + sUnit;
			//weight label
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Util.drawSideViewText(gravityBG, d, txtColor, s, 0.1);
		}
	}

	/**
	 * Draws one leg from each reference point to the cabinet's hanging point, then the leg-force
	 * labels. The references are converted even when nothing is drawn.
	 */
	public void displayYArray1MotorCustom(YArray cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawYArrayConstraints(cabinet, gravityBG);
		}
	}

	public void displaySub1MotorCustom(Sub cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawSubConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Both legs end at the chain link's hanging point, but drawYArrayConstraints still solves from
	 * the cabinet's own hanging point.
	 */
	public void displayYArray2LegsChainBridle(YArray cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
		Chain link = Util.initYArrayLinks(cabinet);
		// Drawn only when initYArrayLinks returns a chain that is non-null and valid.
		if(link!=null && link.getValidity() && cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(link.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(link.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(link.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawYArrayConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Sub counterpart of displayYArray2LegsChainBridle.
	 */
	public void displaySub2LegsChainBridle(Sub cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
		Chain link = Util.initSubLinks(cabinet);
		if(link!=null && link.getValidity() && cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(link.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(link.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(link.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawSubConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Splits the total weight into the pull along each leg in the side-view x-z plane, stores it
	 * in constraint1 and constraint2, and labels both legs and the hanging point.
	 */
	public void drawYArrayConstraints(YArray cabinet, BranchGroup gravityBG){
		
		Color3f txtColor = new Color3f(1f, 1f, 1f);
		if(MainPanelDisplay.daylightOption.isSelected())
			txtColor = new Color3f(0f, 0f, 0f);
		Point3d u1 = new Point3d();
		Point3d u2 = new Point3d();
		Point3d pt = new Point3d();
		Point3d d;
		String sUnit = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			sUnit = " lb";
		}
		
		// Leg vectors point from the hanging point to each reference, in model units, not drawing
		// units.
		Point3d hangingPoint = cabinet.getHangingPoint(); 
		u1.x = cabinet.getReference1().x - hangingPoint.x;
		u1.y = cabinet.getReference1().y - hangingPoint.y;
		u1.z = cabinet.getReference1().z - hangingPoint.z;
		u2.x = cabinet.getReference2().x - hangingPoint.x;
		u2.y = cabinet.getReference2().y - hangingPoint.y;
		u2.z = cabinet.getReference2().z - hangingPoint.z;
		
		// Lengths use only x and z. y is scaled by the same factor but takes no part in the solve.
		double norm_u1 = Math.sqrt((u1.x*u1.x) + (u1.z*u1.z));
		double norm_u2 = Math.sqrt((u2.x*u2.x) + (u2.z*u2.z));
		
		// If a reference coincides with the hanging point in x-z, nothing is drawn.
		if(norm_u1 != 0 && norm_u2 != 0){
			
			u1 = Util.numberTimesVector(1/norm_u1, u1);
			u2 = Util.numberTimesVector(1/norm_u2, u2);

			double a, w;
			//calculate constraint1 and constraint2
			if(u1.x != 0 && u2.x != 0){
				// This is the difference of the two leg slopes. Parallel legs give 0, which has no
				// unique split, so the method returns before drawing.
				a = u1.z/u1.x - u2.z/u2.x; 
				if(a == 0){
					return;
				}
				w = Util.getYArrayTotalWeight(cabinet);
	    		// pt is leg 1's force. Example: hanging point at the origin, references at (-1, 1)
	    		// and (1, 1) in x-z. The slopes are -1 and 1, so a = -2. With w = 100, pt = (-50,
	    		// 50).
	    		pt.x = w / a;
	    		pt.z = (pt.x * u1.z) / u1.x;
	    		constraint1 = Math.sqrt(pt.x*pt.x + pt.z*pt.z);
	    	    // Leg 2's force runs from pt to (0, w). In the example both legs come out at
	    	    // 70.71, which is 100 / (2 cos 45°).
	    	    constraint2 = Math.sqrt((pt.x*pt.x) + (Math.pow(pt.z - w, 2)));

				Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
				Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
				Point3d viewMin = Util.convertToDrawingUnit(Util.viewMin);

				//Display constraint 1
				d = new Point3d();
				d.x = pt1.x;
				// Labels sit 0.1 past the view's minimum y, offset 0.22 up from each reference
				// point.
				d.y = viewMin.y - 0.1;
				d.z = pt1.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint1) + sUnit, 0.1);
	
				//Display constraint 2
				d = new Point3d();
				d.x = pt2.x - 0.3;
				d.y = viewMin.y - 0.1;
				d.z = pt2.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint2) + sUnit, 0.1);
	
				//Total weight label at the hanging point
				d = new Point3d();
				d.x = Util.convertToDrawingUnit(hangingPoint.x) - 0.1;
				d.y = viewMin.y - 0.1;
				d.z = Util.convertToDrawingUnit(hangingPoint.z) + 0.05;	
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(w) + sUnit, 0.1);
			}
		}
	}

	/**
	 * Sub counterpart of drawYArrayConstraints, with the same math and label layout, using
	 * getSubTotalWeight.
	 */
	public void drawSubConstraints(Sub cabinet, BranchGroup gravityBG){
		
		Color3f txtColor = new Color3f(1f, 1f, 1f);
		if(MainPanelDisplay.daylightOption.isSelected())
			txtColor = new Color3f(0f, 0f, 0f);
		Point3d u1 = new Point3d();
		Point3d u2 = new Point3d();
		Point3d pt = new Point3d();
		Point3d d;
		String sUnit = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			sUnit = " lb";
		}
		
		Point3d hangingPoint = cabinet.getHangingPoint(); 
		u1.x = cabinet.getReference1().x - hangingPoint.x;
		u1.y = cabinet.getReference1().y - hangingPoint.y;
		u1.z = cabinet.getReference1().z - hangingPoint.z;
		u2.x = cabinet.getReference2().x - hangingPoint.x;
		u2.y = cabinet.getReference2().y - hangingPoint.y;
		u2.z = cabinet.getReference2().z - hangingPoint.z;
		
		double norm_u1 = Math.sqrt((u1.x*u1.x) + (u1.z*u1.z));
		double norm_u2 = Math.sqrt((u2.x*u2.x) + (u2.z*u2.z));
		
		if(norm_u1 != 0 && norm_u2 != 0){
			
			u1 = Util.numberTimesVector(1/norm_u1, u1);
			u2 = Util.numberTimesVector(1/norm_u2, u2);

			double a, w;
			//calculate constraint1 and constraint2
			if(u1.x != 0 && u2.x != 0){
				a = u1.z/u1.x - u2.z/u2.x; 
				if(a == 0){
					return;
				}
				w = Util.getSubTotalWeight(cabinet);
	    		pt.x = w / a;
	    		pt.z = (pt.x * u1.z) / u1.x;
	    		constraint1 = Math.sqrt(pt.x*pt.x + pt.z*pt.z);
	    	    constraint2 = Math.sqrt((pt.x*pt.x) + (Math.pow(pt.z - w, 2)));

				Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
				Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
				Point3d viewMin = Util.convertToDrawingUnit(Util.viewMin);
	
				//Display constraint 1
				d = new Point3d();
				d.x = pt1.x;
				d.y = viewMin.y - 0.1;
				d.z = pt1.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint1) + sUnit, 0.1);
	
				//Display constraint 2
				d = new Point3d();
				d.x = pt2.x - 0.3;
				d.y = viewMin.y - 0.1;
				d.z = pt2.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint2) + sUnit, 0.1);
	
				//Total weight label at the hanging point
				d = new Point3d();
				d.x = Util.convertToDrawingUnit(hangingPoint.x) - 0.1;
				d.y = viewMin.y - 0.1;
				d.z = Util.convertToDrawingUnit(hangingPoint.z) + 0.05;	
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(w) + sUnit, 0.1);
			}
		}
	}

    /**
     * Draws both load labels below the view and a vertical line above each reference point. Values
     * arrive in kg and are converted only for the English unit setting.
     */
    public void displayYArray2Motors(YArray cabinet, BranchGroup gravityBG) {
        String unit = " kg";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            unit = " lb";
        }
        Point3d reference1 = Util.convertToDrawingUnit(
                cabinet.getReference1());
        Point3d reference2 = Util.convertToDrawingUnit(
                cabinet.getReference2());
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        double constraint1Value = cabinet.getTwoDConstraint1();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint1Value = Util.convertKgToLb(constraint1Value);
        }
        Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
        // Black text in daylight mode and white otherwise, so labels contrast with the background.
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f(0.0f, 0.0f, 0.0f);
        }
        String constraint1 = twoDForm.format(constraint1Value) + unit;
        Point3d point = new Point3d();
        point.x = reference1.x;
        // Labels sit 0.1 below the view minimum in y and 0.22 above the reference in z.
        point.y = min.y - 0.1;
        point.z = reference1.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint1, 0.1);
        double constraint2Value = cabinet.getTwoDConstraint2();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint2Value = Util.convertKgToLb(constraint2Value);
        }
        String constraint2 = twoDForm.format(constraint2Value) + unit;
        point = new Point3d();
        // The second label is shifted 0.3 left so it ends near reference2 instead of starting
        // there.
        point.x = reference2.x - 0.3;
        point.y = min.y - 0.1;
        point.z = reference2.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint2, 0.1);
        //Draw vertical line from reference1
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        start.x = reference1.x;
        start.y = reference1.y;
        start.z = reference1.z;
        end.x = start.x;
        end.y = start.y;
        // The line reaches 30 drawing units above the reference in z.
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
        //Draw vertical line from reference2
        start = new Point3d();
        end = new Point3d();
        start.x = reference2.x;
        start.y = reference2.y;
        start.z = reference2.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
    }

    /**
     * Same layout and unit rules as displayYArray2Motors, applied to a Sub.
     */
    public void displaySub2Motors(Sub sub, BranchGroup gravityBG) {
        String unit = " kg";
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            unit = " lb";
        }
        Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f(0.0f, 0.0f, 0.0f);
        }
        Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
        Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        double constraint1Value = sub.getTwoDConstraint1();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint1Value = Util.convertKgToLb(constraint1Value);
        }
        String constraint1 = twoDForm.format(constraint1Value) + unit;
        Point3d point = new Point3d();
        point.x = reference1.x;
        point.y = min.y - 0.1;
        point.z = reference1.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint1, 0.1);
        double constraint2Value = sub.getTwoDConstraint2();
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            constraint2Value = Util.convertKgToLb(constraint2Value);
        }
        String constraint2 = twoDForm.format(constraint2Value) + unit;
        point = new Point3d();
        point.x = reference2.x - 0.3;
        point.y = min.y - 0.1;
        point.z = reference2.z + 0.22;
        Util.drawSideViewText(gravityBG, point, txtColor, constraint2, 0.1);
        //Draw vertical line from reference1
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        start.x = reference1.x;
        start.y = reference1.y;
        start.z = reference1.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
        //Draw vertical line from reference2
        start = new Point3d();
        end = new Point3d();
        start.x = reference2.x;
        start.y = reference2.y;
        start.z = reference2.z;
        end.x = start.x;
        end.y = start.y;
        end.z = start.z + 30;
        Util.drawLine(gravityBG, start, end, 2.0f);
    }

    /**
     * Matches the hanging type case-insensitively. An unknown type draws nothing.
     */
    public void displayYArrayHangingMechanism(YArray cabinet,
                                              BranchGroup gravityBG) {
        if (cabinet.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
            displayYArray2Motors(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "2 Legs Chain Bridle")) {
            displayYArray2LegsChainBridle(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "1 Motor Custom")) {
            displayYArray1MotorCustom(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
            displayYArray1Bracket(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Motor")) {
            displayYArray1Motor(cabinet, gravityBG);
        }
    }

    /**
     * Matches the hanging type case-insensitively. An unknown type draws nothing. "1 Motor" uses
     * the S8N variant here.
     */
    public void displaySubHangingMechanism(Sub cabinet, BranchGroup gravityBG) {
        if (cabinet.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
            displaySub2Motors(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "2 Legs Chain Bridle")) {
            displaySub2LegsChainBridle(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase(
                "1 Motor Custom")) {
            displaySub1MotorCustom(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
            displaySub1Bracket(cabinet, gravityBG);
        } else if (cabinet.getHangingTypeDesc().equalsIgnoreCase("1 Motor")) {
            displaySub1MotorS8N(cabinet, gravityBG);
        }
    }

    public void createSceneGraph() {
        Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
        // Two white directional lights point down -y from opposite sides in x, so both faces of a
        // shape are lit.
        Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, 0.0f);
        DirectionalLight light1 = new DirectionalLight(
                light1Color, light1Direction);
        light1.setInfluencingBounds(bounds);
        Vector3f light2Direction = new Vector3f(1.0f, -1.0f, 0.0f);
        DirectionalLight light2 = new DirectionalLight(
                light1Color, light2Direction);
        light2.setInfluencingBounds(bounds);
        root.addChild(light1);
        root.addChild(light2);
        AmbientLight ambientLight = new AmbientLight();
        ambientLight.setColor(new Color3f(1, 1, 1));
        ambientLight.setInfluencingBounds(bounds);
        root.addChild(ambientLight);
        // These capabilities let cabinet groups be added and removed after the scene is live. Java
        // 3D only accepts setCapability before a node goes live or is compiled, so this method
        // must run before root is attached to a universe. root must already be assigned, or the
        // first addChild throws.
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    }

    public void updateEyePosition() {
        defaultView();
    }

    /**
     * Recentres the side view on the selected cabinet. Nothing changes when no cabinet is
     * selected, or when the array points for a Flown or Stack installation are still null. Boxes
     * must be non-empty, because the first box is read.
     */
    public void defaultView() {
        Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof Point) {
                Point point = (Point) cabinet;
                // The Point case applies no box-type offset, only the 0.3 shift from reference1.
                Point3d eyePosition = new Point3d(0, -100, 0);
                eyePosition.x = Util.convertToDrawingUnit(
                        point.getReference1().x) - 0.3;
                eyePosition.z = Util.convertToDrawingUnit(
                        point.getReference1().z);
                Transform3D t3d = new Transform3D();
                viewTG.getTransform(t3d);
                // The eye sits at y = -100 and looks along +y at the same x and z, with +z as up.
                // This gives a side view with x across and z vertical. lookAt builds the
                // world-to-eye matrix, and the view TransformGroup needs its inverse.
                t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                        0, eyePosition.z), new Vector3d(0, 0, 1));
                t3d.invert();
                viewTG.setTransform(t3d);
            } else if (cabinet instanceof YArray) {
                YArray yArray = (YArray) cabinet;
                boolean yArrayDataComputed = true;
                if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (yArray.getBottomArrayPoint() == null) {
                        yArrayDataComputed = false;
                    }
                } else if (yArray.getInstallationType().equalsIgnoreCase(
                        "Stack")) {
                    if (yArray.getStackTopArrayPoint() == null) {
                        yArrayDataComputed = false;
                    }
                }
                if (yArrayDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            yArray.getReference1().x) - 0.3;
                    Box firstBox = yArray.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        // For these first-box types with the EF preset, the eye moves a further
                        // 0.838 drawing units in -x, beyond the usual 0.3.
                        eyePosition.x -= 0.838;
                    }
                    if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                        // Eye height is the midpoint between reference1 and the array's end point.
                        // For example, reference z 5.0 and bottom z 1.0 give eye z 3.0. An
                        // installation type other than Flown or Stack leaves z at 0.
                        eyePosition.z = (Util.convertToDrawingUnit(
                                yArray.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        yArray.getBottomArrayPoint().z)) / 2.0;
                    } else if (yArray.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                yArray.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        yArray.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }
            } else if (cabinet instanceof Sub) {
                Sub sub = (Sub) cabinet;
                boolean subDataComputed = true;
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (sub.getBottomArrayPoint() == null) {
                        subDataComputed = false;
                    }
                } else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    if (sub.getStackTopArrayPoint() == null) {
                        subDataComputed = false;
                    }
                }
                if (subDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            sub.getReference1().x) - 0.3;
                    Box firstBox = sub.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        eyePosition.x -= 0.838;
                    }
                    if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getBottomArrayPoint().z)) / 2.0;
                    } else if (sub.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }
            } else if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray) cabinet;
                // Only the currently selected sub of the array sets the view, and it must not be
                // null.
                Sub sub = subArray.getSelectedSub();
                boolean subDataComputed = true;
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if (sub.getBottomArrayPoint() == null) {
                        subDataComputed = false;
                    }
                } else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    if (sub.getStackTopArrayPoint() == null) {
                        subDataComputed = false;
                    }
                }
                if (subDataComputed) {
                    Point3d eyePosition = new Point3d(0, -100, 0);
                    eyePosition.x = Util.convertToDrawingUnit(
                            sub.getReference1().x) - 0.3;
                    Box firstBox = sub.getBoxes().get(0);
                    if ((firstBox.getType().equals("T21 SUB")
                            || firstBox.getType().equals("E 218")
                            || firstBox.getType().equals("E 219")
                            || firstBox.getType().equals("E 119")
                            || firstBox.getType().equals("S 119")
                            || firstBox.getType().equals("IS 119"))
                            && firstBox.getPreset().equalsIgnoreCase(Preset.EF)) {
                        eyePosition.x -= 0.838;
                    }
                    if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getBottomArrayPoint().z)) / 2.0;
                    } else if (sub.getInstallationType().equalsIgnoreCase(
                            "Stack")) {
                        eyePosition.z = (Util.convertToDrawingUnit(
                                sub.getReference1().z) + Util.
                                convertToDrawingUnit(
                                        sub.getStackTopArrayPoint().z))
                                / 2.0;
                    }
                    Transform3D t3d = new Transform3D();
                    viewTG.getTransform(t3d);
                    t3d.lookAt(eyePosition, new Point3d(eyePosition.x,
                            0, eyePosition.z), new Vector3d(0, 0, 1));
                    t3d.invert();
                    viewTG.setTransform(t3d);
                }

            }
        }
    }

    /**
     * Applies an affine 4x4 matrix to the point in place. The bottom row is ignored, so there is
     * no perspective divide. For example, with an identity matrix and m03 = 2, (1, 1, 1) becomes
     * (3, 1, 1).
     */
    public void multiply(Point3d point, Matrix4d mat) {
        double x = point.x, y = point.y, z = point.z;
        point.x = mat.m00 * x + mat.m01 * y + mat.m02 * z + mat.m03;
        point.y = mat.m10 * x + mat.m11 * y + mat.m12 * z + mat.m13;
        point.z = mat.m20 * x + mat.m21 * y + mat.m22 * z + mat.m23;
    }

    public void clearCabinet() {
        if (cabinetBG != null) {
            try {
                // Detach first: once the group is no longer live, its children can be removed
                // without further capabilities. Any exception, such as a first child that is not a
                // TransformGroup or a grandchild that is not a Shape3D, skips the rest of this
                // block silently and leaves cabinetBG non-null.
                cabinetBG.detach();
                TransformGroup tG = (TransformGroup) cabinetBG.getChild(0);
                cabinetBG.removeAllChildren();
                Enumeration grandchildren = tG.getAllChildren();
                tG.removeAllChildren();
                while (grandchildren.hasMoreElements()) {
                    Object grandChild = grandchildren.nextElement();
                    Shape3D shape = (Shape3D) grandChild;
                    Enumeration geoms = shape.getAllGeometries();
                    shape.removeAllGeometries();
                    while (geoms.hasMoreElements()) {
                        Object geom = geoms.nextElement();
                        geom = null;
                    }
                    Appearance app = shape.getAppearance();
                    if (app != null) {
                        app = null;
                    }
                    grandChild = null;
                }
                cabinetApp = null;
                tG = null;
                cabinetBG = null;
            } catch (Exception ex) {
            }
        }
        // These two steps run even when cabinetBG was null or the block above threw.
        frontShapes.clear();
        for (BranchGroup detach : detachList) {
            // Every group in detachList must have ALLOW_DETACH set if it is live, or detach throws
            // here.
            detach.detach();
            detach = null;
        }
        detachList.clear();
    }

    public void removeAllCabinets() {
        if (bigAlarmThread != null) {
            bigAlarmThread.shutdown();
        }
        // shutdown only requests a stop. The reference is dropped only once the thread has
        // actually finished, so a later call can still reach a thread that is still running.
        if (bigAlarmThread != null && !bigAlarmThread.isAlive()) {
            bigAlarmThread = null;
        }
        clearCabinet();
    }

    public void mountSubFrame(String subArrayGroupName, String subArrayName,
                              Sub selectedSub, BranchGroup cabinetBG) {
        try {
            // Any previous frame is detached before being replaced. A failed detach is ignored and
            // the field is overwritten anyway.
            if (frameBG != null) {
                frameBG.detach();
                frameBG = null;
            }
        } catch (Exception exc) {
        }
        frameBG = new BranchGroup();
        // ALLOW_DETACH lets the next call remove this frame while it is live.
        frameBG.setCapability(BranchGroup.ALLOW_DETACH);

        Point3d reference1 = selectedSub.getReference1();
        Point3d reference2 = selectedSub.getReference2();
        ReferenceLocation lB = selectedSub.getReferenceLocation();
        Frame frame = selectedSub.getFrame();
        drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
        drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
        // Each drawing object is placed relative to reference1 in drawing units and rotated by the
        // vertical angle of the reference location.
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        double vAngle = lB.getVAngle();
        for (DrawingObj drawingObj : drawingObjs) {
            Util.drawSubObjectSideView(frameBG, drawingObj, vAngle,
                    Util.convertToDrawingUnit(reference1), selectedSub);
        }
        // Attach only after the subgraph is complete, so that it goes live in one step.
        cabinetBG.addChild(frameBG);

    }

    /**
     * Same as the overload that takes group and array names, using the given cabinet.
     */
    public void mountSubFrame(Sub cabinet, BranchGroup cabinetBG) {
        try {
            if (frameBG != null) {
                frameBG.detach();
                frameBG = null;
            }
        } catch (Exception exc) {
        }
        frameBG = new BranchGroup();
        frameBG.setCapability(BranchGroup.ALLOW_DETACH);

        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();
        ReferenceLocation lB = cabinet.getReferenceLocation();
        Frame frame = cabinet.getFrame();
        drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
        drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        double vAngle = lB.getVAngle();
        for (DrawingObj drawingObj : drawingObjs) {
            Util.drawSubObjectSideView(frameBG, drawingObj, vAngle,
                    Util.convertToDrawingUnit(reference1), cabinet);
        }
        // Attach only after the subgraph is complete, so that it goes live in one step.
        cabinetBG.addChild(frameBG);

    }

/** 
 * Draws the frame of the Y-array cabinet and marks its reference points
 */
    public void mountYArrayFrame(YArray cabinet, BranchGroup cabinetBG) {
		
		// detach old frame
    	try {
			// Only one Y-array frame is kept per canvas: the previous one is detached before a new
			// one is built, and any failure while detaching is ignored.
			if (frameBG != null) {
				frameBG.detach();
				frameBG = null;
			}
		} catch (Exception exc) {}
		
		
		frameBG = new BranchGroup();
		// The detach capability has to be set before the group goes live under cabinetBG,
		// otherwise the next call could not detach it.
		frameBG.setCapability(BranchGroup.ALLOW_DETACH);

		Point3d reference1 = cabinet.getReference1(); 
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
		
		// Each reference point is marked with a sphere of radius 0.01, placed in drawing units.
		drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
		drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = referenceLocation.getVAngle();
		// Unlike the flown plates, every drawing object of the frame is drawn here, tilted by the
		// reference location's vertical angle and placed relative to reference1.
		for (DrawingObj drawingObj : drawingObjs)
			Util.drawYArrayObjectSideView(frameBG, drawingObj, vAngle, 
					Util.convertToDrawingUnit(reference1), cabinet);
		
		cabinetBG.addChild(frameBG);
    }

//*****************************************************************************
    public void mountIS10FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
    	Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
    	
    	BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
    	Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
    	Vector3d hDir = new Vector3d();
    	hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
    	hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
    	hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
    	// hDir is a unit vector from the front base toward the rear base of the previous box, so
    	// hOffset below is a plain distance. If the two points coincide, the vector has zero
    	// length and normalizing gives NaN components.
    	hDir.normalize();

    	Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
    	Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
    	// Midpoint of the two front base points, for example A (0, 0, 0) and B (0.4, 0, 0) give
    	// (0.2, 0, 0).
    	hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
    	hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
    	hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
    	
    	double frameHoffset = 0.017;
    	// The offsets are written in meters. In English unit mode they are converted to feet
    	// before being added to the box points.
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);

    	// The frame's own next hanging point x is added to the fixed offset, for example 0.1 +
    	// 0.017 = 0.117 toward the rear from the hanging point midpoint.
    	double hOffset = frame.getNextHangingPoint().x + frameHoffset;
    	Point3d point = new Point3d();
    	point.x = hangingPoint.x + hDir.x * hOffset;
    	point.y = hangingPoint.y + hDir.y * hOffset;
    	point.z = hangingPoint.z + hDir.z * hOffset;	
    	
    	
    	Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
    	Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	// FB and FBF presets move the point down the front face of the previous box. FBF uses
    	// twice the FB distance (0.544 vs 1.088); any other preset gets no shift.
    	if (prevBox.getPreset().equals(Preset.FB)) {
	    	double distance = 0.544;  // back of the frame to top of cabinet
	    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
	    		distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);

	    	Vector3d downDir = new Vector3d();
	    	downDir.x = frontBasePointA.x - frontTopPointA.x;
	    	downDir.y = frontBasePointA.y - frontTopPointA.y;
	    	downDir.z = frontBasePointA.z - frontTopPointA.z;
	    	downDir.normalize();
	    	point.x = point.x + downDir.x * distance;
	    	point.y = point.y + downDir.y * distance;
	    	point.z = point.z + downDir.z * distance; 
    	} else if (prevBox.getPreset().equals(Preset.FBF)) {
	    	double distance = 1.088;  // back of the frame to top of cabinet
	    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
	    		distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
	    	
	    	Vector3d downDir = new Vector3d();
	    	downDir.x = frontBasePointA.x - frontTopPointA.x;
	    	downDir.y = frontBasePointA.y - frontTopPointA.y;
	    	downDir.z = frontBasePointA.z - frontTopPointA.z;
	    	downDir.normalize();
	    	point.x = point.x + downDir.x * distance;
	    	point.y = point.y + downDir.y * distance;
	    	point.z = point.z + downDir.z * distance; 		
    	}
    	Vector3d vDir = new Vector3d();
    	vDir.x = frontTopPointA.x - frontBasePointA.x;
    	vDir.y = frontTopPointA.y - frontBasePointA.y;
    	vDir.z = frontTopPointA.z - frontBasePointA.z;
    	// vDir points up the front face, opposite to downDir, and the vertical offset is applied
    	// after any preset shift.
    	vDir.normalize();
    	
    	double frameVoffset = 0.047;
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
    	point.x = point.x + vDir.x * frameVoffset;
    	point.y = point.y + vDir.y * frameVoffset;
    	point.z = point.z + vDir.z * frameVoffset;
    	
    	if (frame != null) {
    		// A new group is created on each call and is not kept in the frameBG field, so
    		// mountYArrayFrame never detaches these plates.
    		BranchGroup frameBG = new BranchGroup();
    		frameBG.setCapability(BranchGroup.ALLOW_DETACH);
    		
    		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    		// The plate takes the summed angle of the previous box, so it follows that box's tilt.
    		double angle = prevBox.getAngle().getSum();
    		for (DrawingObj drawingObj : drawingObjs)
    			if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
    				Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
    		
    		cabinetBG.addChild(frameBG);
    	}
    }

    // end of method mountIS10FlownPlate

//******************************************************************************

//******************************************************************************
 public void mountIS7FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
	  Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
	
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();
	
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
		Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
		hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
		hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
	
		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
	
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;
		Point3d point = new Point3d();
		point.x = hangingPoint.x + hDir.x * hOffset;
		point.y = hangingPoint.y + hDir.y * hOffset;
		point.z = hangingPoint.z + hDir.z * hOffset;	
	
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		if (prevBox.getPreset().equals(Preset.FB)) {
			// These distances are smaller than the ones in mountIS10FlownPlate, and the FBF
			// distance is again twice the FB one (0.507 vs 1.014).
			double distance = 0.507;  // back of the frame to top of cabinet
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
	
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x = point.x + downDir.x * distance;
			point.y = point.y + downDir.y * distance;
			point.z = point.z + downDir.z * distance; 
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			double distance = 1.014;  // back of the frame to top of cabinet
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
			
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x = point.x + downDir.x * distance;
			point.y = point.y + downDir.y * distance;
			point.z = point.z + downDir.z * distance; 		
		}
		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();
		
		// The vertical offset here is 0.048, while mountIS10FlownPlate uses 0.047.
		double frameVoffset = 0.048;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		point.x = point.x + vDir.x * frameVoffset;
		point.y = point.y + vDir.y * frameVoffset;
		point.z = point.z + vDir.z * frameVoffset;
		
		if (frame != null) {
			BranchGroup frameBG = new BranchGroup();
			frameBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			double angle = prevBox.getAngle().getSum();
			for (DrawingObj drawingObj : drawingObjs)
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
					Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
			
			cabinetBG.addChild(frameBG);
		}
	}

    // end of method mountIS7FlownPlate

//******************************************************************************

//******************************************************************************
	 public void mountS10FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
		  Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
			Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
			hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
			hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
			hDir.normalize();
		
			Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
			Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
			hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
		
			// The offsets depend on the box type: "E 12" uses 0.007 horizontal and 0.050 vertical,
			// and every other type uses 0.006 and 0.053.
			double frameHoffset = 0.006;
			if (prevBox.getType().equalsIgnoreCase("E 12"))
			    frameHoffset = 0.007;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
	
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;
			Point3d point = new Point3d();
			point.x = hangingPoint.x + hDir.x * hOffset;
			point.y = hangingPoint.y + hDir.y * hOffset;
			point.z = hangingPoint.z + hDir.z * hOffset;	
		
			// This method has no FB/FBF preset shift, so the point moves only by the hanging
			// offset and the vertical offset.
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();
			
			double frameVoffset = 0.053;
			if (prevBox.getType().equalsIgnoreCase("E 12"))
				frameVoffset = 0.050;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			point.x = point.x + vDir.x * frameVoffset;
			point.y = point.y + vDir.y * frameVoffset;
			point.z = point.z + vDir.z * frameVoffset;
			
			
			if (frame != null) {
				BranchGroup frameBG = new BranchGroup();
				frameBG.setCapability(BranchGroup.ALLOW_DETACH);
				
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double bottomAngle = 0;
				// Only "E 15" (-3) and "E 12" (-4) add a bottom tilt; any other type keeps 0.
				if (prevBox.getType().equalsIgnoreCase("E 15"))
					bottomAngle = -3; 
				else if (prevBox.getType().equalsIgnoreCase("E 12"))
					bottomAngle = -4; 
				// For example, an "E 12" box whose angles sum to 5 draws its plate at 5 + (-4) =
				// 1.
				double angle = prevBox.getAngle().getSum() + bottomAngle;
				for (DrawingObj drawingObj : drawingObjs)
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, 
								Util.convertToDrawingUnit(point), cabinet);
				cabinetBG.addChild(frameBG);
			}
		}

    // end of method mountS10FlownPlate

//******************************************************************************	

    /**
     * Draws the plate between box and prevBox only when the installation type is "Stack". Type
     * pairs not listed here draw nothing. prevBox must be non-null.
     */
    public void mountYArrayStackingPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
            String boxType = box.getType();
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();
            if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
                // Unit vector along the previous box's top face, from front to rear. The
                // horizontal offset is measured back along it.
                Vector3d hDir = new Vector3d();
                hDir.x = (prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x);
                hDir.y = (prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y);
                hDir.z = (prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z);
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
                // Midpoint of the two front top corners of the previous box.
                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;

                // Offsets are given in meters and converted to feet in English mode, so they match
                // the box points: 0.017 m is about 0.0558 ft and 0.119 m about 0.3904 ft.
                double frameHoffset = 0.017;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                // Example: a next hanging point x of 0.2 gives hOffset 0.217 m from the hanging
                // point toward the rear.
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;
                Point3d point = new Point3d();
                point.x = (hangingPoint.x + hDir.x * hOffset);
                point.y = (hangingPoint.y + hDir.y * hOffset);
                point.z = (hangingPoint.z + hDir.z * hOffset);

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
                // Unit vector up the previous box's front face, from base to top. The vertical
                // offset is applied after the horizontal one.
                Vector3d vDir = new Vector3d();
                vDir.x = (frontTopPointA.x - frontBasePointA.x);
                vDir.y = (frontTopPointA.y - frontBasePointA.y);
                vDir.z = (frontTopPointA.z - frontBasePointA.z);
                vDir.normalize();

                double frameVoffset = 0.119;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }

                point.x += (vDir.x * frameVoffset);
                point.y += (vDir.y * frameVoffset);
                point.z += (vDir.z * frameVoffset);

                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    // The plate takes the previous box's summed angle, so it tilts with that box.
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        // Only BLOCK_CUBE objects of this frame are drawn; other drawing object
                        // types are skipped.
                        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        }
                    }
                    cabinetBG.addChild(frameBG);
                }
            } else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
                Vector3d hDir = new Vector3d();
                hDir.x = (prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x);
                hDir.y = (prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y);
                hDir.z = (prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z);
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;

                double frameHoffset = 0.017;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;
                Point3d point = new Point3d();
                point.x = (hangingPoint.x + hDir.x * hOffset);
                point.y = (hangingPoint.y + hDir.y * hOffset);
                point.z = (hangingPoint.z + hDir.z * hOffset);

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
                Vector3d vDir = new Vector3d();
                vDir.x = (frontTopPointA.x - frontBasePointA.x);
                vDir.y = (frontTopPointA.y - frontBasePointA.y);
                vDir.z = (frontTopPointA.z - frontBasePointA.z);
                vDir.normalize();

                double frameVoffset = 0.119;//meters
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }

                point.x += (vDir.x * frameVoffset);
                point.y += (vDir.y * frameVoffset);
                point.z += (vDir.z * frameVoffset);

                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        }
                    }
                    cabinetBG.addChild(frameBG);
                }
            } else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
                // The point starts in the spec's own coordinates. The gap offset is added before
                // the rotation so the gap stays in the previous box's frame. Swapping these two
                // steps moves the plate.
                Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
                Point3d point = new Point3d();
                point.x = frontTopPoint.x;
                point.y = frontTopPoint.y;
                point.z = frontTopPoint.z;
                // Raises the plate 5 mm (about 0.0164 ft in English mode) above the previous box's
                // front top point.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
                } else {
                    point.z += 0.005;
                }
                Point3d gap = prevBox.getGap();
                point = Util.getOffsetPoint(point, gap);
                point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");

                Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
                if (frame != null) {
                    BranchGroup frameBG = new BranchGroup();
                    frameBG.setCapability(BranchGroup.ALLOW_DETACH);
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for (DrawingObj drawingObj : drawingObjs) {
                        // Unlike the frames above, every drawing object of the default stacking
                        // frame is drawn.
                        Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    }
                    // The label keeps the plate's converted y and z, but x is moved 0.5 in the
                    // current unit before conversion, so the text sits beside the plate.
                    Point3d location = Util.convertToDrawingUnit(point);
                    location.x = Util.convertToDrawingUnit(point.x - 0.5);
                    drawLabelForStackingPlate(frameBG, box, prevBox, location);
                    cabinetBG.addChild(frameBG);
                }
            }
        }
    }

    /**
     * Builds the label text from the stacking angle of box on prevBox at box's angle step. Pairs
     * not matched below show the bare angle.
     */
    public void drawLabelForStackingPlate(BranchGroup frameBG, Box box, Box prevBox, Point3d location) {
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        String prevBoxType = prevBox.getType();
        String prevBoxPreset = prevBox.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        int step = box.getAngleStep();
        // The angle comes from the box's own spec, looked up by the previous box's type and
        // preset. It is not prevBox's summed angle used for placement.
        double angle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getDisplayValue();
        String str = twoDForm.format(angle);
        if ((boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            // The limit is strict: an angle of exactly -3.0 gets the standard plate label and
            // -3.01 gets the extended one.
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for M-WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Metrix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            // This pair switches at 1.0 rather than -3.0. For example, 0.5 gives the extended
            // label here but would give the standard one in the other pairs.
            if (angle < 1.0) {
                str = "EXTENDED STACKING PLATE for M-WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Metrix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Spek-Trix : " + str;
            }
        } else if ((boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
            if (angle < -3.0) {
                str = "EXTENDED STACKING PLATE for WAVE : " + str;
            } else {
                str = "STANDARD STACKING PLATE for Spek-Trix : " + str;
            }
        }
        // White text by default and black in daylight mode, so the label contrasts with the
        // background.
        Color3f txtColor = new Color3f((float) 1.0, (float) 1.0, (float) 1.0);
        if (MainPanelDisplay.daylightOption.isSelected()) {
            txtColor = new Color3f((float) 0.0, (float) 0.0, (float) 0.0);
        }
        Util.drawSideViewText(frameBG, location, txtColor, str, 0.07);
    }

    /**
     * Adds a white sphere translated to center. It has its own BranchGroup, so the sphere is added
     * as one unit under frameBG.
     */
    public void drawSphere(BranchGroup frameBG, Point3d center, float radius) {

        Appearance app = new Appearance();
        Material material = new Material();
        material.setDiffuseColor(1.0f, 1.0f, 1.0f);
        material.setShininess(50.0f);
        app.setMaterial(material);

        Sphere sphere = new Sphere(radius, Primitive.GENERATE_NORMALS, app);

        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(center.x, center.y, center.z));

        TransformGroup tG = new TransformGroup();
        tG.setTransform(transform);
        tG.addChild(sphere);

        BranchGroup bG = new BranchGroup();
        bG.addChild(tG);

        frameBG.addChild(bG);
    }

    /**
     * With no selected cabinet, the canvas is cleared instead of drawn.
     */
    public void refreshMechCanvas1() {
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if (selectedCabinet != null) {
            drawCabinet(selectedCabinet);
            defaultView();
        } else {
            clearCabinet();
        }
    }

    /**
     * An unknown group or cabinet name clears the canvas. Any exception from lookup or drawing is
     * caught here and not passed to the caller.
     */
    @Override
    public void highlight(String name, String groupName) {
        try {
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            Cabinet cabinet = null;
            if (group != null) {
                cabinet = group.getCabinet(name);
            }
            if (cabinet != null) {
                drawCabinet(cabinet);
                defaultView();
            } else {
                clearCabinet();
            }
        } catch (Exception exc) {
        }
    }

    public void drawCabinet(Cabinet cabinet) {
        // Detaching first takes the old branch out of the live scene, so its children can be
        // removed. This relies on ALLOW_DETACH being set when the branch was built.
        if (cabinetBG != null) {
            // Tear down the previously drawn cabinet before building the new one
            try {

                cabinetBG.detach();

                TransformGroup tG = (TransformGroup) cabinetBG.getChild(0);
                cabinetBG.removeAllChildren();

                // Every child of the first child is cast to Shape3D, and geometries are removed
                // shape by shape.
                Enumeration grandchildren = tG.getAllChildren();
                tG.removeAllChildren();
                while (grandchildren.hasMoreElements()) {
                    Object grandChild = grandchildren.nextElement();
                    Shape3D shape = (Shape3D) grandChild;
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

                cabinetApp = null;
                tG = null;
                cabinetBG = null;

                // The frame branch is detached as well, so it never outlives its cabinet.
                if (frameBG != null) {
                    frameBG.detach();
                    frameBG = null;
                }
            } catch (Exception ex) {
            }
        }
        // Capabilities must be set before the branch becomes live at root.addChild. Setting them
        // after that point is not allowed by Java 3D.
        cabinetBG = new BranchGroup();
        cabinetBG.setName(cabinet.getName());
        // Needed so the next drawCabinet can detach this branch.
        cabinetBG.setCapability(BranchGroup.ALLOW_DETACH);
        cabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        cabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        cabinetBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        cabinetBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        cabinetBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        // Cleared before the TG builders add to it, so shapes from the previous cabinet do not
        // remain.
        frontShapes.clear();
        // The SubArray test comes before the Sub test. Each branch builds its own appearance with
        // the shared highlight material and a transparency of 0.0 (fully opaque).
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            Sub sub = subArray.getSelectedSub();
            // Capabilities on the appearance are set before it is attached to any shape.
            cabinetApp = new Appearance();
            cabinetApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            cabinetApp.setName(sub.getName());
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_READ);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);

            // The frame is mounted before the cabinet's TransformGroup is added, so frame children
            // come first in cabinetBG.
            mountSubFrame(subArray.getGroupName(), subArray.getName(), sub, cabinetBG);
            TransformGroup tG = getSubTG(sub, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            cabinetApp.setName(sub.getName());
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_READ);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            mountSubFrame(sub, cabinetBG);
            TransformGroup tG = getSubTG(sub, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);
        } else if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            cabinetApp.setName(yArray.getName());
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_READ);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            mountYArrayFrame(yArray, cabinetBG);
            TransformGroup tG = getYArrayTG(yArray, cabinetBG, cabinetApp, frontShapes);
            cabinetBG.addChild(tG);

        } else if (cabinet instanceof Point) {
            Point point = (Point) cabinet;
            cabinetApp = new Appearance();
            cabinetApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            cabinetApp.setName(point.getName());
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            cabinetApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_READ);
            cabinetApp.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            cabinetApp.setMaterial(Colors.speakerHighlightMat);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(0.0f);
            cabinetApp.setTransparencyAttributes(ta);
            // Points get no frame; only the point's TransformGroup is added.
            TransformGroup tG = getPointTG(point, cabinetBG, cabinetApp);
            cabinetBG.addChild(tG);
        }
        // root must be set before the first draw.
        root.addChild(cabinetBG);
    }

  /**
   * Builds one TransformGroup holding a Shape3D per face of every box in the sub and returns it.
   * Each front face is appended to the caller's cabinetFrontShapeList, so the list grows on every
   * call. A sub with no boxes yields a group with no children.
   */
  public TransformGroup getSubTG(Sub sub, BranchGroup cG, Appearance app,
								  List<Shape3D> cabinetFrontShapeList)
  {
	List<Box> list = sub.getBoxes();	
	TransformGroup tG =  new TransformGroup();
	// These capabilities must be set before the group is live or compiled. Without them, changing
	// its transform or children later throws CapabilityNotSetException.
	tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

	tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);


	 ReferenceLocation referenceLocation = sub.getReferenceLocation();
	// The angle is in degrees; it goes through Math.toRadians below, so 15 becomes about 0.2618
	// rad.
	double sAngle = referenceLocation.getSAngle();

	Matrix4d transformMatrix = new Matrix4d();
	transformMatrix.setIdentity();
	// Stays at the origin unless the stack rotation below runs; it is only read inside that block.
	Point3d viewRef1 = new Point3d();
	boolean useNormalGenerator = false;
	// Rotation and generated normals apply only to a nonzero angle with installation type "Stack".
	// Otherwise tG keeps the identity transform. Because of the &&, the installation type is read
	// only when the angle is nonzero.
	if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
		useNormalGenerator = true;
		Transform3D viewTranslation = new Transform3D();
		viewTranslation.setIdentity();

		Point3d worldRef1 = new Point3d();
		worldRef1.x = sub.getReference1().x;
		worldRef1.y = sub.getReference1().y;
		worldRef1.z = sub.getReference1().z;
		

		// Rotate the whole sub about its first reference point by the stack angle
		viewRef1 = Util.convertToDrawingUnit(worldRef1);
		// The three transforms compose as T(ref) * Rx(angle) * T(-ref), so each point is shifted
		// to the pivot, rotated, then shifted back. Swapping the order moves the sub instead of
		// rotating it in place. Example: pivot (0,2,0), angle 90, point (0,3,0) becomes (0,1,0),
		// then (0,0,1), then (0,2,1).
		viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
				viewRef1.getY(), viewRef1.getZ()));

		Transform3D transform = new Transform3D();
		transform.rotX(Math.toRadians(sAngle));
		viewTranslation.mul(transform);	
		Transform3D viewInverseTranslation = new Transform3D(); 
		viewInverseTranslation.setTranslation(new Vector3d(	-viewRef1.getX(),
		-viewRef1.getY(), -viewRef1.getZ()));
		viewTranslation.mul(viewInverseTranslation);
		Matrix4d vhMatrix = new Matrix4d();
		viewTranslation.get(vhMatrix);
		// transformMatrix is still the identity here, so the product equals vhMatrix.
		transformMatrix.mul(vhMatrix, transformMatrix);
		Transform3D tGTransform = new Transform3D();
		tGTransform.set(transformMatrix);
		tG.setTransform(tGTransform);
	}
	
	for(int i=0; i<list.size(); i++) {
		Box box = list.get(i);
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// One spec lookup per box, shared by every branch below.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		// Type names are compared exactly and case-sensitively; presets ignore case. Branch order
		// matters: FBF is checked before FB, and the EF list adds "T21 SUB" but leaves out "S 118"
		// and "IS 118". Boxes matching none of these fall through to the plain six-face cuboid.
		if(((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FBF)))
		{
			// The border is dropped for any nonzero angle, even when the installation type is not
			// "Stack" and no rotation was applied.
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_FBF(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else if(((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FB)))
		{
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_FB(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else if(((box.getType().equals("T21 SUB")) || (box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119"))) && (box.getPreset().equalsIgnoreCase(Preset.EF)) )
		{
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_EF(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else {

			// Corners go through the same drawing-unit conversion as the pivot, so the rotation
			// centre and the box share one unit system.
			Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
			frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
			Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
			rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
			Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
			frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
			Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
			rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);

			Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);
			frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);
			Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);
			rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);
			Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
			frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);
			Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
			rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);

			//Start: Top Point A
			double start_top_A_x = rearTopPointA.x;
			double start_top_A_y = rearTopPointA.y;
			double start_top_A_z = rearTopPointA.z;

			//Start: Top Point B
			double start_top_B_x = rearTopPointB.x;
			double start_top_B_y = rearTopPointB.y;
			double start_top_B_z = rearTopPointB.z;

			//Start: Base Point A
			double start_base_A_x = rearBasePointA.x;
			double start_base_A_y = rearBasePointA.y;
			double start_base_A_z = rearBasePointA.z;

			//Start: Base Point B
			double start_base_B_x = rearBasePointB.x;
			double start_base_B_y = rearBasePointB.y;
			double start_base_B_z = rearBasePointB.z;


			//End: Top Point A
			double end_top_A_x = frontTopPointA.x;
			double end_top_A_y = frontTopPointA.y;
			double end_top_A_z = frontTopPointA.z;

			//End: Top Point B
			double end_top_B_x = frontTopPointB.x;
			double end_top_B_y = frontTopPointB.y;
			double end_top_B_z = frontTopPointB.z;

			//End: Base Point A
			double end_base_A_x = frontBasePointA.x;
			double end_base_A_y = frontBasePointA.y;
			double end_base_A_z = frontBasePointA.z;

			//End: Base Point B
			double end_base_B_x = frontBasePointB.x;
			double end_base_B_y = frontBasePointB.y;
			double end_base_B_z = frontBasePointB.z;

			// Naming used below: A corners make the front face and B corners the back face; start
			// (rear) corners make the left face and end (front) corners the right face.
			if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {

				//TOP POLYGON
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// QUAD_ARRAY takes groups of four coordinates; each face here is exactly one quad.
				// NormalGenerator derives the normal from vertex winding, so keep each face's
				// vertex order when editing.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray top = gi.getGeometryArray();
				// These let coordinates, normals and geometry be read or replaced after the scene
				// is live. The unrotated branch sets none of them, so its shapes are fixed once
				// live.
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D topShape = new Shape3D(top, app);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(topShape);

				//BASE POLYGON
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray bottom = gi.getGeometryArray();
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D bottomShape = new Shape3D(bottom, app);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottomShape);

				//FRONT POLYGON
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();
				front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D frontShape = new Shape3D(front, app);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(frontShape);

				// Only the front face of each box is recorded in the caller's list; the draw_
				// helpers get the same list.
				cabinetFrontShapeList.add(frontShape);

				//BACK POLYGON
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back = gi.getGeometryArray();
				back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D backShape = new Shape3D(back, app);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(backShape);


				//LEFT POLYGON
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray left = gi.getGeometryArray();
				left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D leftShape = new Shape3D(left, app);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(leftShape);

				//RIGHT POLYGON
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray right = gi.getGeometryArray();
				right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D rightShape = new Shape3D(right, app);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(rightShape);
			} else {

			//TOP POLYGON
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			// A single quad with coordinates only. Top, base, left and right carry no normals in
			// this branch.
			QuadArray top = new QuadArray(4, QuadArray.COORDINATES);
			top.setCoordinate(0, v0);
			top.setCoordinate(1, v1);
			top.setCoordinate(2, v2);
			top.setCoordinate(3, v3);
			tG.addChild(new Shape3D(top, app));

			//BASE POLYGON
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);
			bottom.setCoordinate(0, v0);
			bottom.setCoordinate(1, v1);
			bottom.setCoordinate(2, v2);
			bottom.setCoordinate(3, v3);
			tG.addChild(new Shape3D(bottom, app));

			//FRONT POLYGON
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

			// Draw a border around the enclosure front
			drawFrontBorder(tG, v0, v1, v2, v3);

			// The border is drawn from these same four front vertices. The unrotated generic box
			// always gets one; the rotated branch never does.
			QuadArray front = new QuadArray(4, QuadArray.COORDINATES|
					 QuadArray.NORMALS);
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);
			front.setCoordinate(3, v3);
			// Per-vertex normals differ: the first two point along -X and the last two along +Z,
			// so lit shading blends between them across the face.
			front.setNormal(0,new Vector3f(-1.0f, 0.0f, 0.0f));
			front.setNormal(1,new Vector3f(-1.0f, 0.0f, 0.0f));
			front.setNormal(2,new Vector3f(0.0f, 0.0f, 1.0f));
			front.setNormal(3,new Vector3f(0.0f, 0.0f, 1.0f));
			Shape3D frontShape = new Shape3D(front, app);
			tG.addChild(frontShape);

			cabinetFrontShapeList.add(frontShape);

			//BACK POLYGON
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			QuadArray back = new QuadArray(4, QuadArray.COORDINATES|
					QuadArray.NORMALS);
			back.setCoordinate(0, v0);
			back.setCoordinate(1, v1);
			back.setCoordinate(2, v2);
			back.setCoordinate(3, v3);
			// The back face likewise mixes -X, +Y and +Z normals across its four vertices.
			back.setNormal(0,new Vector3f(-1.0f, 0.0f, 0.0f));
			back.setNormal(1,new Vector3f(0.0f, 1.0f, 0.0f));
			back.setNormal(2,new Vector3f(0.0f, 1.0f, 0.0f));
			back.setNormal(3,new Vector3f(0.0f, 0.0f, 1.0f));
			tG.addChild(new Shape3D(back, app));

			//LEFT POLYGON
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			QuadArray left = new QuadArray(4, QuadArray.COORDINATES);
			left.setCoordinate(0, v0);
			left.setCoordinate(1, v1);
			left.setCoordinate(2, v2);
			left.setCoordinate(3, v3);
			tG.addChild(new Shape3D(left, app));

			//RIGHT POLYGON
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			QuadArray right = new QuadArray(4, QuadArray.COORDINATES);
			right.setCoordinate(0, v0);
			right.setCoordinate(1, v1);
			right.setCoordinate(2, v2);
			right.setCoordinate(3, v3);
			tG.addChild(new Shape3D(right, app));
		}
	}
}
	// Not attached to cG here; the caller must add it to the scene graph.
	return tG;
}

	/**
	 * Builds a transform group holding the face geometry of the point's box, chosen
	 * by the box type and rotated about the first reference by the S angle.
	 */
	public TransformGroup getPointTG(Point point, BranchGroup cG, Appearance app) {
		// These capabilities let the transform and children be read and changed after the group is
		// live in a scene graph. Without them, Java 3D throws a capability exception.
		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double sAngle = referenceLocation.getSAngle();
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// A zero S angle leaves the group's transform at identity. Any other angle pivots the
		// whole box about an X-parallel axis through the first reference, so the reference point
		// itself never moves.
		if(sAngle != 0.0) {
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setIdentity();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;
			// The pivot goes through the drawing-unit conversion before use, so the translation
			// works in drawing units, not world units.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(sAngle));
			// The product is T(ref) * Rx(s) * T(-ref): move the pivot to the origin, rotate, then
			// move it back. For example, with the reference at (0,1,0) and s = 90, the point
			// (0,1,1) becomes (0,0,1), then (0,-1,0), then (0,0,0).
			viewTranslation.mul(transform);
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d( -viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// The matrix starts as identity, so this product equals the pivot rotation.
			// Pre-multiplying keeps the order correct if a transform is ever placed in the matrix
			// before this step.
			transformMatrix.mul(vhMatrix, transformMatrix);
			Transform3D tGTransform = new Transform3D();
			tGTransform.set(transformMatrix);
			tG.setTransform(tGTransform);
		}
		Box box = point.getBox();
		String boxType = box.getType();
		// Types are matched ignoring case. Any other type falls through every branch, and an empty
		// group is returned.
		if (boxType.equalsIgnoreCase("P 15")) {
			for(int i = 0; i < P15Box.polyFaces.size(); ++i) {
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
				// Type 5 is a polygon array. The single strip count of 8 makes the eight points
				// one polygon, which GeometryInfo then triangulates. Each face needs at least
				// eight points, and any extra points are ignored.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				int[] strips = {8};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				// Normals are derived from the vertex winding, so the point order decides which
				// side the face is lit and seen from.
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
			for(int i = 0; i < P15Box.quadFaces.size(); ++i) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				// Type 2 is a quad array. Four coordinates make exactly one quad, so no strip
				// count is needed.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
		}
		else if (box.getType().equalsIgnoreCase("P 12")) {
			for(int i = 0; i < P12Box.polyFaces.size(); ++i) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);
				// Faces here need at least seven points.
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
				int[] strips = {7};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
				// The same face is added again with its vertices reversed. The copy faces the
				// opposite way and gets opposite normals, so the surface stays visible and lit
				// from both sides under back-face culling.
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
				// Both copies hold seven points, so the strip count array is shared.
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for(int i = 0; i < P12Box.quadFaces.size(); ++i) {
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
				// The reversed copy makes the quad visible from behind as well.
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
		else if (box.getType().equalsIgnoreCase("P 8")) {
			for(int i = 0; i < P8Box.polyFaces.size(); ++i) {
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
				int[] strips = {7};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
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
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for(int i = 0; i < P8Box.quadFaces.size(); ++i) {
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
		return tG;
	}

	// Draws two boxes into tG, six quads each. The first is built from the eight corner points

	// computed by Util. The second is the same box moved distance1 along the front edge, from top

	// to base. Both branches produce the same corners and face order. They differ in how normals

	// and capabilities are set. Every call appends to tG. It also adds exactly one shape, the

	// first box's front, to cabinetFrontShapeList, which therefore must not be null.
	public void draw_FB(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,List <Shape3D> cabinetFrontShapeList, boolean useNormalGenerator, boolean drawBorder) {
		
		// Shift of the second box in drawing units. It is added to points after
		// convertToDrawingUnit. Any type not listed below keeps this default.
		double distance1 = 0.596;
		// The match is exact and case-sensitive, including the space, so "s 119" or "S119" falls
		// back to the default. A null type throws NullPointerException here before anything is
		// drawn.
		if(box.getType().equals("S 119")) {
			distance1 = 0.547;
		}
		else if(box.getType().equals("IS 119")) {
			distance1 = 0.544;
		}
		else if(box.getType().equals("S 118")) {
			distance1 = 0.507;
		}
		else if(box.getType().equals("IS 118")) {
			distance1 = 0.507;
		}
		else if(box.getType().equals("E 119")) {
			distance1 = 0.569;
		}
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// All eight corners are converted first. Every later offset, including distance1, is
		// applied in drawing units.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
		// Rear points become the start and front points the end. So the Util rear and front
		// corners end up on the left and right faces below. The A corners form the face labelled
		// front, and the B corners the face labelled back.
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
		
		if(useNormalGenerator) {
			//the first box
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			// A QUAD_ARRAY GeometryInfo reads every four coordinates as one quad, so pntds must
			// keep a length that is a multiple of four.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			Point3d [] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			NormalGenerator ng = new NormalGenerator();
			// The normal is derived from the vertex winding. Swapping two entries in pntds flips
			// this face's normal inward.
			ng.generateNormals(gi);
	        
			// Taken after generateNormals, so the returned array carries the generated normals.
			GeometryArray top1 = gi.getGeometryArray();
		
			// Capabilities can only be set before the geometry becomes live or compiled. They are
			// therefore set here, before the shape is added to tG. Every face in this branch uses
			// the same four bits.
			top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D topShape1 = new Shape3D(top1, app);
			
			// Set on the Shape3D before addChild for the same reason. Every face in this branch
			// gets the same two bits.
			topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        	topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        	
			tG.addChild(topShape1);
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
    
			GeometryArray bottom1 = gi.getGeometryArray();
		
			bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
    
			Shape3D bottomShape1 = new Shape3D(bottom1, app);
		
			bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(bottomShape1);
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			// The border uses the same four corners as the face and is added to tG before the face
			// itself.
			if(drawBorder) {		
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray front1 = gi.getGeometryArray();
		
			front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D frontShape1 = new Shape3D(front1, app);
		
			frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(frontShape1);
			// Only the first box's front is recorded. The second box's front, added further down,
			// never enters cabinetFrontShapeList.
			cabinetFrontShapeList.add(frontShape1);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray back1 = gi.getGeometryArray();
		
			back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D backShape1 = new Shape3D(back1, app);
		
			backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(backShape1);
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray left1 = gi.getGeometryArray();
		
			left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D leftShape1 = new Shape3D(left1, app);
		
			leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(leftShape1);
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray right1 = gi.getGeometryArray();
		
			right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D rightShape1 = new Shape3D(right1, app);
		
			rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(rightShape1);
			
			// the second box is the first one shifted by distance1 along the front edge (top to base)
			Vector3d dir = new Vector3d();
			// The direction comes from the untouched converted points, not from the start/end
			// locals. The shift is therefore measured from the first box, and it does not matter
			// that the locals are overwritten next.
			dir.x = frontBasePointA.x - frontTopPointA.x;
			dir.y = frontBasePointA.y - frontTopPointA.y;
			dir.z = frontBasePointA.z - frontTopPointA.z;
			
			// If frontTopPointA and frontBasePointA coincide, the length is zero and normalize
			// leaves every component NaN. All corners of the second box then become NaN.
			dir.normalize();
			// Example: front top A at (0, 2, 0) and front base A at (0, 0, 0) give dir (0, -1, 0).
			// With the default 0.596, every corner of the second box lies 0.596 lower than in the
			// first box.
			start_top_A_x = rearTopPointA.x + dir.x * distance1;
			start_top_A_y = rearTopPointA.y + dir.y * distance1;
			start_top_A_z = rearTopPointA.z + dir.z * distance1;
			
			start_top_B_x = rearTopPointB.x + dir.x * distance1;
			start_top_B_y = rearTopPointB.y + dir.y * distance1;
			start_top_B_z = rearTopPointB.z + dir.z * distance1;
			
			start_base_A_x = rearBasePointA.x + dir.x * distance1;
			start_base_A_y = rearBasePointA.y + dir.y * distance1;
			start_base_A_z = rearBasePointA.z + dir.z * distance1;
			
			start_base_B_x = rearBasePointB.x + dir.x * distance1;
			start_base_B_y = rearBasePointB.y + dir.y * distance1;
			start_base_B_z = rearBasePointB.z + dir.z * distance1;

			// All eight corners move by the same vector. The second box keeps the first box's size
			// and orientation.
			end_top_A_x = frontTopPointA.x + dir.x * distance1;
			end_top_A_y = frontTopPointA.y + dir.y * distance1;
			end_top_A_z = frontTopPointA.z + dir.z * distance1;
			
			end_top_B_x = frontTopPointB.x + dir.x * distance1;
			end_top_B_y = frontTopPointB.y + dir.y * distance1;
			end_top_B_z = frontTopPointB.z + dir.z * distance1;
			
			end_base_A_x = frontBasePointA.x  + dir.x * distance1;
			end_base_A_y = frontBasePointA.y  + dir.y * distance1;
			end_base_A_z = frontBasePointA.z  + dir.z * distance1;
			
			end_base_B_x = frontBasePointB.x  + dir.x * distance1;
			end_base_B_y = frontBasePointB.y  + dir.y * distance1;
			end_base_B_z = frontBasePointB.z  + dir.z * distance1;
			
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
	        pntds = new Point3d[4];
	        pntds[0] = v0;
	        pntds[1] = v1;
	        pntds[2] = v2;
	        pntds[3] = v3;
	    
	        gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray top2 = gi.getGeometryArray();
		
			top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D topShape2 = new Shape3D(top2, app);
		
			topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(topShape2);
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	    
			GeometryArray bottom2 = gi.getGeometryArray();
		
			bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D bottomShape2 = new Shape3D(bottom2, app);
		
			bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(bottomShape2);
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	    
			GeometryArray front2 = gi.getGeometryArray();
		
			front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D frontShape2 = new Shape3D(front2, app);
		
			frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(frontShape2);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	    
			GeometryArray back2 = gi.getGeometryArray();
		
			back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D backShape2 = new Shape3D(back2, app);
			
			backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(backShape2);
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	    
			GeometryArray left2 = gi.getGeometryArray();
		
			left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D leftShape2 = new Shape3D(left2, app);
		
			leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(leftShape2);
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			ng = new NormalGenerator();
			ng.generateNormals(gi);
	        
			GeometryArray right2 = gi.getGeometryArray();
		
			right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    
			Shape3D rightShape2 = new Shape3D(right2, app);
		
			rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(rightShape2);
		}
		else {
			//the first box
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			// In this branch only the front quads carry normals. No capabilities are set on any
			// array or shape, so their geometry cannot be read or changed after they go live.
			QuadArray top1 = new QuadArray(4, QuadArray.COORDINATES);
		
			top1.setCoordinate(0, v0);
			top1.setCoordinate(1, v1);
			top1.setCoordinate(2, v2);
			top1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(top1, app));
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    
			QuadArray bottom1 = new QuadArray(4, QuadArray.COORDINATES);
		
			bottom1.setCoordinate(0, v0);
			bottom1.setCoordinate(1, v1);
			bottom1.setCoordinate(2, v2);
			bottom1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(bottom1, app));
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
	    
			// NORMALS must be in the vertex format, or the setNormal calls below throw.
			QuadArray front1 = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
			
			front1.setCoordinate(0, v0);
			front1.setCoordinate(1, v1);
			front1.setCoordinate(2, v2);
			front1.setCoordinate(3, v3);
			
			// Set the normal
	        front1.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
	        front1.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
	        front1.setNormal(2, new Vector3f(0.0f, 0.0f, 1.0f));
	        front1.setNormal(3, new Vector3f(0.0f, 0.0f, 1.0f));
	        
	        Shape3D frontShape1 = new Shape3D(front1, app);
	        
	        tG.addChild(frontShape1);
	        // As in the other branch, only the first box's front goes into cabinetFrontShapeList.
	        cabinetFrontShapeList.add(frontShape1);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			QuadArray back1 = new QuadArray(4, QuadArray.COORDINATES);
		
			back1.setCoordinate(0, v0);
			back1.setCoordinate(1, v1);
			back1.setCoordinate(2, v2);
			back1.setCoordinate(3, v3);

			tG.addChild(new Shape3D(back1, app));
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			QuadArray left1 = new QuadArray(4, QuadArray.COORDINATES);
		
			left1.setCoordinate(0, v0);
			left1.setCoordinate(1, v1);
			left1.setCoordinate(2, v2);
			left1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(left1, app));
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray right1 = new QuadArray(4, QuadArray.COORDINATES);
		
			right1.setCoordinate(0, v0);
			right1.setCoordinate(1, v1);
			right1.setCoordinate(2, v2);
			right1.setCoordinate(3, v3);
			
			tG.addChild(new Shape3D(right1, app));
			
			// the second box is the first one shifted by distance1 along the front edge (top to base)
			Vector3d dir = new Vector3d();
			dir.x = frontBasePointA.x - frontTopPointA.x;
			dir.y = frontBasePointA.y - frontTopPointA.y;
			dir.z = frontBasePointA.z - frontTopPointA.z;
			
			dir.normalize();
			// Same shift as in the normal-generator branch. Both branches must place the second
			// box identically.
			start_top_A_x = rearTopPointA.x + dir.x * distance1;
			start_top_A_y = rearTopPointA.y + dir.y * distance1;
			start_top_A_z = rearTopPointA.z + dir.z * distance1;
			
			start_top_B_x = rearTopPointB.x + dir.x * distance1;
			start_top_B_y = rearTopPointB.y + dir.y * distance1;
			start_top_B_z = rearTopPointB.z + dir.z * distance1;
			
			start_base_A_x = rearBasePointA.x + dir.x * distance1;
			start_base_A_y = rearBasePointA.y + dir.y * distance1;
			start_base_A_z = rearBasePointA.z + dir.z * distance1;
			
			start_base_B_x = rearBasePointB.x + dir.x * distance1;
			start_base_B_y = rearBasePointB.y + dir.y * distance1;
			start_base_B_z = rearBasePointB.z + dir.z * distance1;

			end_top_A_x = frontTopPointA.x + dir.x * distance1;
			end_top_A_y = frontTopPointA.y + dir.y * distance1;
			end_top_A_z = frontTopPointA.z + dir.z * distance1;
			
			end_top_B_x = frontTopPointB.x + dir.x * distance1;
			end_top_B_y = frontTopPointB.y + dir.y * distance1;
			end_top_B_z = frontTopPointB.z + dir.z * distance1;
			
			end_base_A_x = frontBasePointA.x  + dir.x * distance1;
			end_base_A_y = frontBasePointA.y  + dir.y * distance1;
			end_base_A_z = frontBasePointA.z  + dir.z * distance1;
			
			end_base_B_x = frontBasePointB.x  + dir.x * distance1;
			end_base_B_y = frontBasePointB.y  + dir.y * distance1;
			end_base_B_z = frontBasePointB.z  + dir.z * distance1;
			
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray top2 = new QuadArray(4, QuadArray.COORDINATES);
		
			top2.setCoordinate(0, v0);
			top2.setCoordinate(1, v1);
			top2.setCoordinate(2, v2);
			top2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(top2, app));
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    
			QuadArray bottom2 = new QuadArray(4, QuadArray.COORDINATES);
		
			bottom2.setCoordinate(0, v0);
			bottom2.setCoordinate(1, v1);
			bottom2.setCoordinate(2, v2);
			bottom2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(bottom2, app));
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
			QuadArray front2 = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
			
			front2.setCoordinate(0, v0);
			front2.setCoordinate(1, v1);
			front2.setCoordinate(2, v2);
			front2.setCoordinate(3, v3);
			
			// Set the normal
			front2.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
			front2.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
			front2.setNormal(2, new Vector3f(0.0f, 0.0f, 1.0f));
			front2.setNormal(3, new Vector3f(0.0f, 0.0f, 1.0f));
			
			// The second box's front is added only to tG, not to cabinetFrontShapeList.
			tG.addChild(new Shape3D(front2, app));
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			QuadArray back2 = new QuadArray(4, QuadArray.COORDINATES);
		
			back2.setCoordinate(0, v0);
			back2.setCoordinate(1, v1);
			back2.setCoordinate(2, v2);
			back2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(back2, app));
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			QuadArray left2 = new QuadArray(4, QuadArray.COORDINATES);
		
			left2.setCoordinate(0, v0);
			left2.setCoordinate(1, v1);
			left2.setCoordinate(2, v2);
			left2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(left2, app));
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray right2 = new QuadArray(4, QuadArray.COORDINATES);
		
			right2.setCoordinate(0, v0);
			right2.setCoordinate(1, v1);
			right2.setCoordinate(2, v2);
			right2.setCoordinate(3, v3);
			
			tG.addChild(new Shape3D(right2, app));
		}
	}

	/**
	 * Builds three cabinets into tG: for each one a top, base, front, back, left and right quad,
	 * so 18 shapes per call, plus a border around each front face when drawBorder is set. In the
	 * "start" and "end" variables, start means a rear point and end means the matching front
	 * point. The first cabinet uses the computed points as they are. The second and third are the
	 * same points moved along the front top-to-base edge by distance1 and distance2. Shape3D nodes
	 * are added straight to tG, and Java3D only accepts non-BranchGroup children on a group that
	 * is neither live nor compiled, so tG must not be live or compiled yet. Exactly one shape, the
	 * first cabinet's front, is appended to cabinetFrontShapeList on each call. The list is never
	 * cleared here, so repeated calls keep adding entries. Every face gets the same app.
	 */
	public void draw_FBF(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,
							List<Shape3D> cabinetFrontShapeList, boolean useNormalGenerator, boolean drawBorder){
				
		// Offsets of the second and third cabinets, depending on the box type
		double distance1 = 0.596;
		double distance2 = 1.192;
		// The type is matched with case-sensitive equals, so a type that matches none of these
		// strings keeps the defaults of 0.596 and 1.192. A null type throws NullPointerException
		// here, before anything is drawn. In every case distance2 is exactly twice distance1,
		// because both offsets are measured from the first cabinet, not from the one before it.
		// The offsets are added to points that are already converted, so these values are in
		// drawing units.
		if (box.getType().equals("S 119")){		
			distance1 = 0.547;
			distance2 = 1.094;
	    }else if (box.getType().equals("IS 119")){
			distance1 = 0.544;
			distance2 = 1.088;
	    }else if (box.getType().equals("S 118")){
			distance1 = 0.507;
			distance2 = 1.014;
		}else if (box.getType().equals("IS 118")){
			distance1 = 0.507;
			distance2 = 1.014;
		}else if (box.getType().equals("E 119")){
			distance1 = 0.569;
			distance2 = 1.138;
		}
		
		Point3d v0 = new Point3d();//vertice 1
		Point3d v1 = new Point3d();//vertice 2
		Point3d v2 = new Point3d();//vertice 3
		Point3d v3 = new Point3d();//vertice 4
				
		//Three cabinets are drawn, each made up of a top, base, front, back, left and right face.

		//each of the n-Sided configuration has top face defined by points A and B, and
		//base defined by A and B. 
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
		
		// These working copies are overwritten for the second and third cabinets. The
		// rearTop/rearBase/frontTop/frontBase points stay unchanged and are the base for every
		// offset, so each cabinet's position depends only on its own distance.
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
		
        // When true, each quad goes through GeometryInfo and NormalGenerator, so its normal comes
        // from its vertex order, and read/write capability bits are set. When false, plain
        // QuadArrays are built, only the front faces carry normals, and no capability bits are
        // set. Both branches use the same vertex order for every face, so the cabinets have the
        // same shape and position either way.
        if (useNormalGenerator == true) {
/*
 * ********************************************************************************
 * Top face of first cabinet. Expensive way to draw and fill quad
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	// Top face order: rear B, rear A, front A, front B. The base below uses the same
        	// corners of its own plane in the reverse turning order, so the two faces wind in
        	// opposite directions.
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
        	    // QUAD_ARRAY reads the coordinates four at a time, so this four-point array forms
        	    // exactly one quad. A length that is not a multiple of four would not form whole
        	    // quads.
        	    GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        	    Point3d pntds[] = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                NormalGenerator ng = new NormalGenerator();
                // The generated normal follows the winding of pntds. Swapping any two vertices
                // above flips the direction the face is shaded toward.
                ng.generateNormals(gi); 
              	GeometryArray top1 = gi.getGeometryArray();
              	// Java3D only accepts capability bits before an object becomes live or compiled.
              	// Once the geometry is live, reading or writing coordinates or normals without
              	// these bits throws CapabilityNotSetException. So they must be set here, before
              	// addChild.
              	top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
              	Shape3D topShape1 = new Shape3D(top1,app);
              	// These bits let the shape's geometry be read or replaced after the shape is live.
              	// As with the array bits, they have to be set before tG.addChild below.
              	topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	// The shape is attached right after its capabilities are set. Any further
              	// setCapability call would have to come before this line.
              	tG.addChild(topShape1);           

/*
 * ********************************************************************************
 * Base face of first cabinet. Expensive way to draw and fill quad
 * ********************************************************************************
 */
            	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            	// Base order: rear A, rear B, front B, front A. This is the reverse turning
            	// direction of the top face, so NormalGenerator gives the base a normal facing the
            	// opposite way from the top.
            	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        	    pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray bottom1 = gi.getGeometryArray();
              	bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
              	Shape3D bottomShape1 = new Shape3D(bottom1,app);
              	bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(bottomShape1);           
              	
/*
 * ********************************************************************************
 * Front face of first cabinet. A border is drawn around it when drawBorder is set.
 * Expensive way to draw/fill quad
 * ********************************************************************************
 */
            	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            	// The front face spans only the A points: rear top A, rear base A, front base A,
            	// front top A. Likewise the back uses only B points, the left only rear points and
            	// the right only front points.
            	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
            	// Draw border around front face.
            	if (drawBorder){
            		// The border is added to tG before the face, and it gets the same four corners
            		// in the same order as the quad.
            		drawFrontBorder(tG,v0,v1,v2,v3);
            	}
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray front1 = gi.getGeometryArray();
              	front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               	
              	Shape3D frontShape1 = new Shape3D(front1,app);
              	frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(frontShape1);      
              	// Only the first cabinet's front shape gets added to the list.
              	cabinetFrontShapeList.add(frontShape1);
              	
/*
 * ********************************************************************************
 * Back face of first cabinet. Expensive way to draw and fill quad.
 * ********************************************************************************
 */
            	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);	
            	// Back face order: front top B, front base B, rear base B, rear top B. This walks
            	// the B side in the opposite sense to the A-side front face, so the two get
            	// opposite normals.
            	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
            	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
            	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray back1 = gi.getGeometryArray();
              	back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	 	
              	Shape3D backShape1 = new Shape3D(back1,app);
              	backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(backShape1);      
            	       	
/*
 * ********************************************************************************
 * Left face of first cabinet. Expensive way to draw and fill quad.
 * ********************************************************************************
 */
            	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
            	// Left face order: rear top B, rear base B, rear base A, rear top A. It uses only
            	// rear points.
            	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
            	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
            	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray left1 = gi.getGeometryArray();
              	left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);              	
              	Shape3D leftShape1 = new Shape3D(left1,app);
              	leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(leftShape1);      
              	
/*
 * ********************************************************************************
 * Right face of first cabinet. Expensive way to draw and fill a quad
 * ********************************************************************************
 */
            	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
            	// Right face order: front top A, front base A, front base B, front top B. It uses
            	// only front points, mirroring the left face.
            	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
            	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
            	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray right1 = gi.getGeometryArray();
              	right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               	
              	Shape3D rightShape1 = new Shape3D(right1,app);
              	rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(rightShape1);      
/*
 * ********************************************************************************
 * Now repeat the above tasks in order to make three cabinets...
 * ********************************************************************************
 */
			
		//unit vector from front top point A to front base point A, used to offset
			//all points of the next cabinets.            	
			Vector3d dir = new Vector3d(); 
    		// The direction runs down the front A edge, from top to base. Example: frontTopPointA
    		// (0, 2, 0) and frontBasePointA (0, 1.4, 0) give (0, -0.6, 0), which normalizes to (0,
    		// -1, 0).
    		dir.x = frontBasePointA.x - frontTopPointA.x; 
    		dir.y = frontBasePointA.y - frontTopPointA.y;
    		dir.z = frontBasePointA.z - frontTopPointA.z;        			
    		// After normalizing, each distance is a true length along the edge, whatever the
    		// cabinet's size. If frontTopPointA equals frontBasePointA, the vector has zero
    		// length, normalize leaves NaN components, and every point of the second and third
    		// cabinets becomes NaN.
    		dir.normalize(); 				

    		//Top face of second cabinet. Expensive way to draw and fill.
        	start_top_A_x = rearTopPointA.x + dir.x*distance1;
        	// All 24 coordinates are shifted by the same vector, so the second cabinet is an exact
        	// copy of the first, moved along the edge. Example: rearTopPointA (0, 2, 0), dir (0,
        	// -1, 0) and the default distance1 0.596 give (0, 1.404, 0).
        	start_top_A_y = rearTopPointA.y + dir.y*distance1;
        	start_top_A_z = rearTopPointA.z + dir.z*distance1;
        	start_top_B_x = rearTopPointB.x + dir.x*distance1;
        	start_top_B_y = rearTopPointB.y + dir.y*distance1;
        	start_top_B_z = rearTopPointB.z + dir.z*distance1;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance1;
        	start_base_A_y = rearBasePointA.y + dir.y*distance1;
        	start_base_A_z = rearBasePointA.z + dir.z*distance1;
        	start_base_B_x = rearBasePointB.x + dir.x*distance1;
        	start_base_B_y = rearBasePointB.y + dir.y*distance1;
        	start_base_B_z = rearBasePointB.z + dir.z*distance1;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance1;
        	end_top_A_y = frontTopPointA.y + dir.y*distance1;
        	end_top_A_z = frontTopPointA.z + dir.z*distance1;
        	end_top_B_x = frontTopPointB.x + dir.x*distance1;
        	end_top_B_y = frontTopPointB.y + dir.y*distance1;
        	end_top_B_z = frontTopPointB.z + dir.z*distance1;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance1;
        	end_base_A_y = frontBasePointA.y + dir.y*distance1;
        	end_base_A_z = frontBasePointA.z + dir.z*distance1;
        	end_base_B_x = frontBasePointB.x + dir.x*distance1;
        	end_base_B_y = frontBasePointB.y + dir.y*distance1;
        	end_base_B_z = frontBasePointB.z + dir.z*distance1;	
			
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
    	    // This is the same one-quad GeometryInfo and NormalGenerator path as the first
    	    // cabinet. The vertex orders must stay the same as there, or the second cabinet's
    	    // faces will be shaded differently.
    	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray top2 = gi.getGeometryArray();
          	top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
          	Shape3D topShape2 = new Shape3D(top2,app);
          	topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(topShape2);           

    		//base face of second cabinet. Expensive way to draw and fill.	
        	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
        	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray bottom2 = gi.getGeometryArray();
          	bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
          	Shape3D bottomShape2 = new Shape3D(bottom2,app);
          	bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(bottomShape2); 
          	
    		//Front face of second cabinet. A border is drawn around it when drawBorder is set.
        	//Expensive way to draw and fill.	
        	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
        	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	
        	//Draw border around front face.
        	if (drawBorder){
        		// The second cabinet's front gets a border under the same drawBorder flag, drawn
        		// before the face as in the first cabinet.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	          	
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    		pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray front2 = gi.getGeometryArray();
          	front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D frontShape2 = new Shape3D(front2,app);
          	frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(frontShape2);          	

    		//Back face of second cabinet. 	
          	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray back2 = gi.getGeometryArray();
          	back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D backShape2 = new Shape3D(back2,app);
          	backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(backShape2);          	
	
            //Left face of second cabinet. 	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray left2 = gi.getGeometryArray();
          	left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D leftShape2 = new Shape3D(left2,app);
          	leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(leftShape2);          	
	
	        //Right face of second cabinet. 	
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray right2 = gi.getGeometryArray();
          	right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D rightShape2 = new Shape3D(right2,app);
          	rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(rightShape2);          
          	
          	/*
          	 * *******************************************************************************
          	 * Draw third cabinet, i.e., draw faces.
          	 * *******************************************************************************
          	 */
        	//Top face of third cabinet. Expensive way to draw and fill.
        	start_top_A_x = rearTopPointA.x + dir.x*distance2;
        	// The third cabinet is offset from the original points by distance2, not from the
        	// second cabinet. Example: rearTopPointA (0, 2, 0), dir (0, -1, 0) and 1.192 give (0,
        	// 0.808, 0). That is 0.596 below the second cabinet's 1.404, so the default spacing is
        	// even.
        	start_top_A_y = rearTopPointA.y + dir.y*distance2;
        	start_top_A_z = rearTopPointA.z + dir.z*distance2;
        	start_top_B_x = rearTopPointB.x + dir.x*distance2;
        	start_top_B_y = rearTopPointB.y + dir.y*distance2;
        	start_top_B_z = rearTopPointB.z + dir.z*distance2;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance2;
        	start_base_A_y = rearBasePointA.y + dir.y*distance2;
        	start_base_A_z = rearBasePointA.z + dir.z*distance2;
        	start_base_B_x = rearBasePointB.x + dir.x*distance2;
        	start_base_B_y = rearBasePointB.y + dir.y*distance2;
        	start_base_B_z = rearBasePointB.z + dir.z*distance2;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance2;
        	end_top_A_y = frontTopPointA.y + dir.y*distance2;
        	end_top_A_z = frontTopPointA.z + dir.z*distance2;
        	end_top_B_x = frontTopPointB.x + dir.x*distance2;
        	end_top_B_y = frontTopPointB.y + dir.y*distance2;
        	end_top_B_z = frontTopPointB.z + dir.z*distance2;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance2;
        	end_base_A_y = frontBasePointA.y + dir.y*distance2;
        	end_base_A_z = frontBasePointA.z + dir.z*distance2;
        	end_base_B_x = frontBasePointB.x + dir.x*distance2;
        	end_base_B_y = frontBasePointB.y + dir.y*distance2;
        	end_base_B_z = frontBasePointB.z + dir.z*distance2;
        	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
    	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray top3 = gi.getGeometryArray();
          	top3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	top3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	top3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	top3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
          	Shape3D topShape3 = new Shape3D(top3,app);
          	topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(topShape3);           

        	//Base face of third cabinet. Expensive way to draw and fill.	
        	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
        	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray bottom3 = gi.getGeometryArray();
          	bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	bottom3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	bottom3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
          	Shape3D bottomShape3 = new Shape3D(bottom3,app);
          	bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(bottomShape3); 
          	
        	//Front face of third cabinet. 	
        	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
        	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	
        	if (drawBorder){
        		// The third front border follows the same rule: it is drawn only with drawBorder
        		// and added before its face.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    		pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray front3 = gi.getGeometryArray();
          	front3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	front3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	front3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	front3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
          	Shape3D frontShape3 = new Shape3D(front3,app);
          	frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(frontShape3);          	

        	//Back face of third cabinet. 	
          	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray back3 = gi.getGeometryArray();
          	back3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	back3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	back3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	back3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D backShape3 = new Shape3D(back3,app);
          	backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(backShape3);          	
	
            //Left face of third cabinet. 	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray left3 = gi.getGeometryArray();
          	left3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	left3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	left3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	left3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D leftShape3 = new Shape3D(left3,app);
          	leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(leftShape3);          	
	
	        //Right face of third cabinet. 	
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray right3 = gi.getGeometryArray();
          	right3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	right3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	right3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	right3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D rightShape3 = new Shape3D(right3,app);
          	rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(rightShape3);          	
        }else{	
/*
 * ********************************************************************************
 * Top face of first cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	// A vertex count of 4 with COORDINATES only makes one quad with no normals. No
        	// capability bits are set in this branch, so once tG is live or compiled these
        	// geometries cannot be read or changed.
        	QuadArray top1 = new QuadArray(4,QuadArray.COORDINATES);
        	top1.setCoordinate(0,v0);
        	top1.setCoordinate(1,v1);
        	top1.setCoordinate(2,v2);
        	top1.setCoordinate(3,v3);
			   // No reference to the shape is kept, so after this call the face can only be
			   // reached through tG's children.
			   tG.addChild(new Shape3D(top1,app));

/*
 * ********************************************************************************
 * Base face of first cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            // Base order is the reverse of the top's, matching the normal-generator branch.
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom1 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom1.setCoordinate(0,v0);
        	bottom1.setCoordinate(1,v1);
        	bottom1.setCoordinate(2,v2);
        	bottom1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom1,app));
            
/*
 * ********************************************************************************
 * Front face of first cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		// The border goes into tG before the front quad, as in the other branch.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// The NORMALS flag must be in the vertex format for the setNormal calls below to be
			// accepted. The other faces in this branch leave it out and carry no normals.
			QuadArray front1 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front1.setCoordinate(0,v0);
            front1.setCoordinate(1,v1);
            front1.setCoordinate(2,v2);
            front1.setCoordinate(3,v3);
            // These normals are fixed values and do not depend on the vertex positions. The rear
            // two corners get (-1, 0, 0) and the front two get (0, 0, 1), whatever way the box is
            // turned. The second and third fronts use the same values.
            front1.setNormal(0,new Vector3f(-1,0,0));
            front1.setNormal(1,new Vector3f(-1,0,0));
            front1.setNormal(2,new Vector3f(0,0,1));
            front1.setNormal(3,new Vector3f(0,0,1));
            // This one is kept in a variable because it has to go into cabinetFrontShapeList as
            // well as into tG. It carries no capability bits, unlike its counterpart in the other
            // branch.
            Shape3D frontShape1 = new Shape3D(front1,app);
            tG.addChild(frontShape1);
        	// Only the first cabinet's front shape gets added to the list.
            cabinetFrontShapeList.add(frontShape1);
            
/*
 * ********************************************************************************
 * Back face of first cabinet.
 * ********************************************************************************
 */

        	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);	
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
           	QuadArray back1 = new QuadArray(4,QuadArray.COORDINATES);
        	back1.setCoordinate(0,v0);
        	back1.setCoordinate(1,v1);
        	back1.setCoordinate(2,v2);
        	back1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(back1,app));
            
/*
 * ********************************************************************************
 * Left face of first cabinet.
 * ********************************************************************************
 */
            
          	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left1 = new QuadArray(4,QuadArray.COORDINATES);
        	left1.setCoordinate(0,v0);
        	left1.setCoordinate(1,v1);
        	left1.setCoordinate(2,v2);
        	left1.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left1,app));            
            
/*
 * ********************************************************************************
 * Right face of first cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right1 = new QuadArray(4,QuadArray.COORDINATES);
        	right1.setCoordinate(0,v0);
        	right1.setCoordinate(1,v1);
        	right1.setCoordinate(2,v2);
        	right1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(right1,app));
   		
			       	 	
/*
 * ********************************************************************************
 * Now repeat the above tasks in order to make three cabinets...
 * ********************************************************************************
 */
			
		//unit vector from front top point A to front base point A, used to offset
			//all points of the next cabinets.            	
			Vector3d dir = new Vector3d(); 
    		// This is the same direction as in the normal-generator branch, so both branches place
    		// the second and third cabinets in the same spots. A zero-length front A edge gives
    		// NaN points here too.
    		dir.x = frontBasePointA.x - frontTopPointA.x; 
    		dir.y = frontBasePointA.y - frontTopPointA.y;
    		dir.z = frontBasePointA.z - frontTopPointA.z;        			
    		dir.normalize(); 				
    		
    		//Points of second cabinet. 
        	start_top_A_x = rearTopPointA.x + dir.x*distance1;
        	// Second cabinet: every point is moved by dir times distance1 from the original
        	// points, the same as in the other branch.
        	start_top_A_y = rearTopPointA.y + dir.y*distance1;
        	start_top_A_z = rearTopPointA.z + dir.z*distance1;
        	start_top_B_x = rearTopPointB.x + dir.x*distance1;
        	start_top_B_y = rearTopPointB.y + dir.y*distance1;
        	start_top_B_z = rearTopPointB.z + dir.z*distance1;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance1;
        	start_base_A_y = rearBasePointA.y + dir.y*distance1;
        	start_base_A_z = rearBasePointA.z + dir.z*distance1;
        	start_base_B_x = rearBasePointB.x + dir.x*distance1;
        	start_base_B_y = rearBasePointB.y + dir.y*distance1;
        	start_base_B_z = rearBasePointB.z + dir.z*distance1;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance1;
        	end_top_A_y = frontTopPointA.y + dir.y*distance1;
        	end_top_A_z = frontTopPointA.z + dir.z*distance1;
        	end_top_B_x = frontTopPointB.x + dir.x*distance1;
        	end_top_B_y = frontTopPointB.y + dir.y*distance1;
        	end_top_B_z = frontTopPointB.z + dir.z*distance1;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance1;
        	end_base_A_y = frontBasePointA.y + dir.y*distance1;
        	end_base_A_z = frontBasePointA.z + dir.z*distance1;
        	end_base_B_x = frontBasePointB.x + dir.x*distance1;
        	end_base_B_y = frontBasePointB.y + dir.y*distance1;
        	end_base_B_z = frontBasePointB.z + dir.z*distance1;		

/*
 * ********************************************************************************
 * Top face of second cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	// The second cabinet's faces are built the same way as the first's: plain one-quad
        	// arrays with no normals and no capabilities.
        	QuadArray top2 = new QuadArray(4,QuadArray.COORDINATES);
        	top2.setCoordinate(0,v0);
        	top2.setCoordinate(1,v1);
        	top2.setCoordinate(2,v2);
        	top2.setCoordinate(3,v3);
			   tG.addChild(new Shape3D(top2,app));
			   
/*
 * ********************************************************************************
 * Base face of SECOND cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom2 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom2.setCoordinate(0,v0);
        	bottom2.setCoordinate(1,v1);
        	bottom2.setCoordinate(2,v2);
        	bottom2.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom2,app));
            
/*
 * ********************************************************************************
 * Front face of second cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// This front also gets the fixed normals. Unlike the first front, it is not kept in a
			// variable.
			QuadArray front2 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front2.setCoordinate(0,v0);
            front2.setCoordinate(1,v1);
            front2.setCoordinate(2,v2);
            front2.setCoordinate(3,v3);
            front2.setNormal(0,new Vector3f(-1,0,0));
            front2.setNormal(1,new Vector3f(-1,0,0));
            front2.setNormal(2,new Vector3f(0,0,1));
            front2.setNormal(3,new Vector3f(0,0,1));
            tG.addChild(new Shape3D(front2,app));

/*
 * ********************************************************************************
 * Back face of SECOND cabinet.
 * ********************************************************************************
 */
            v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	QuadArray back2 = new QuadArray(4,QuadArray.COORDINATES);
        	back2.setCoordinate(0,v0);
        	back2.setCoordinate(1,v1);
        	back2.setCoordinate(2,v2);
        	back2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(back2,app));             	
/*
 * ********************************************************************************
 * Left face of SECOND cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left2 = new QuadArray(4,QuadArray.COORDINATES);
        	left2.setCoordinate(0,v0);
        	left2.setCoordinate(1,v1);
        	left2.setCoordinate(2,v2);
        	left2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left2,app));
        	
/*
 * ********************************************************************************
 * Right face of SECOND cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right2 = new QuadArray(4,QuadArray.COORDINATES);
        	right2.setCoordinate(0,v0);
        	right2.setCoordinate(1,v1);
        	right2.setCoordinate(2,v2);
        	right2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(right2,app));
/*
 * ********************************************************************************
 * The third cabinet is drawn the same way, offset by distance2.
 * ********************************************************************************
 */
        	//Points of third cabinet. 
        	start_top_A_x = rearTopPointA.x + dir.x*distance2;
        	// Third cabinet: distance2 is measured from the original points, so it is not added on
        	// top of the second cabinet's offset.
        	start_top_A_y = rearTopPointA.y + dir.y*distance2;
        	start_top_A_z = rearTopPointA.z + dir.z*distance2;
        	start_top_B_x = rearTopPointB.x + dir.x*distance2;
        	start_top_B_y = rearTopPointB.y + dir.y*distance2;
        	start_top_B_z = rearTopPointB.z + dir.z*distance2;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance2;
        	start_base_A_y = rearBasePointA.y + dir.y*distance2;
        	start_base_A_z = rearBasePointA.z + dir.z*distance2;
        	start_base_B_x = rearBasePointB.x + dir.x*distance2;
        	start_base_B_y = rearBasePointB.y + dir.y*distance2;
        	start_base_B_z = rearBasePointB.z + dir.z*distance2;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance2;
        	end_top_A_y = frontTopPointA.y + dir.y*distance2;
        	end_top_A_z = frontTopPointA.z + dir.z*distance2;
        	end_top_B_x = frontTopPointB.x + dir.x*distance2;
        	end_top_B_y = frontTopPointB.y + dir.y*distance2;
        	end_top_B_z = frontTopPointB.z + dir.z*distance2;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance2;
        	end_base_A_y = frontBasePointA.y + dir.y*distance2;
        	end_base_A_z = frontBasePointA.z + dir.z*distance2;
        	end_base_B_x = frontBasePointB.x + dir.x*distance2;
        	end_base_B_y = frontBasePointB.y + dir.y*distance2;
        	end_base_B_z = frontBasePointB.z + dir.z*distance2;
        	

/*
 * ********************************************************************************
 * Top face of third cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray top3 = new QuadArray(4,QuadArray.COORDINATES);
        	top3.setCoordinate(0,v0);
        	top3.setCoordinate(1,v1);
        	top3.setCoordinate(2,v2);
        	top3.setCoordinate(3,v3);
			   tG.addChild(new Shape3D(top3,app));
			   
/*
 * ********************************************************************************
 * Base face of third cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom3 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom3.setCoordinate(0,v0);
        	bottom3.setCoordinate(1,v1);
        	bottom3.setCoordinate(2,v2);
        	bottom3.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom3,app));
            
/*
 * ********************************************************************************
 * Front face of third cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// This is the last front face. It uses the same fixed normals and the same border rule
			// as the other two.
			QuadArray front3 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front3.setCoordinate(0,v0);
            front3.setCoordinate(1,v1);
            front3.setCoordinate(2,v2);
            front3.setCoordinate(3,v3);
            front3.setNormal(0,new Vector3f(-1,0,0));
            front3.setNormal(1,new Vector3f(-1,0,0));
            front3.setNormal(2,new Vector3f(0,0,1));
            front3.setNormal(3,new Vector3f(0,0,1));
            tG.addChild(new Shape3D(front3,app));

/*
 * ********************************************************************************
 * Back face of third cabinet.
 * ********************************************************************************
 */
            v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	QuadArray back3 = new QuadArray(4,QuadArray.COORDINATES);
        	back3.setCoordinate(0,v0);
        	back3.setCoordinate(1,v1);
        	back3.setCoordinate(2,v2);
        	back3.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(back3,app));             	
/*
 * ********************************************************************************
 * Left face of third cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left3 = new QuadArray(4,QuadArray.COORDINATES);
        	left3.setCoordinate(0,v0);
        	left3.setCoordinate(1,v1);
        	left3.setCoordinate(2,v2);
        	left3.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left3,app));
        	
/*
 * ********************************************************************************
 * Right face of third cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right3 = new QuadArray(4,QuadArray.COORDINATES);
        	right3.setCoordinate(0,v0);
        	right3.setCoordinate(1,v1);
        	right3.setCoordinate(2,v2);
        	right3.setCoordinate(3,v3);
        	// At the end, tG has 18 new quads plus up to three borders. The working start/end
        	// variables hold the third cabinet's points, but they are local and are discarded.
        	tG.addChild(new Shape3D(right3,app));         	
        }                
	}

    // Adds the four edges of the quad v0-v1-v2-v3, shifted slightly down in y,

    // to the transform group as dark gray lines.
    public void drawFrontBorder(TransformGroup tG,
            Point3d v0, Point3d v1, Point3d v2, Point3d v3){
        // The shift is applied to these local points, not to v0-v3, so the caller's coordinates
        // are not moved by this method.
        Point3d lv0 = Util.getCopyPoint(v0);
        Point3d lv1 = Util.getCopyPoint(v1);
        Point3d lv2 = Util.getCopyPoint(v2);
        Point3d lv3 = Util.getCopyPoint(v3);
        // Every corner drops by the same .03, so the outline keeps the quad's shape one step below
        // it; a corner at y = 1.0 is drawn at 0.97.
        lv0.y = lv0.y - .03;
        lv1.y = lv1.y - .03;
        lv2.y = lv2.y - .03;
        lv3.y = lv3.y - .03;

        //line 1
        Point3d[] points = new Point3d[2];
        // The corners must come in perimeter order, because each edge joins neighbours. Out of
        // order, two of the four lines become diagonals.
        points[0] = Util.getCopyPoint(lv0);
        points[1] = Util.getCopyPoint(lv1);
        LineArray larray = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        // Coordinate writes are allowed only where this capability is set before the shape is
        // added to tG. After that it can no longer be set.
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        // The material makes the line lit, and lit geometry needs normals. Both ends share one -x
        // normal, so the whole edge shades the same.
        larray.setNormal(0, new Vector3f(-1f, 0,0));
        larray.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1f);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance(); 
        lineApp.setMaterial(Colors.darkGrayMat); 
        Shape3D line = new Shape3D(larray, lineApp);        
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        tG.addChild(line);

        //line 2
        Point3d[] points1 = new Point3d[2];
        points1[0] = Util.getCopyPoint(lv1);
        points1[1] = Util.getCopyPoint(lv2);
        LineArray larray1 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray1.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray1.setCoordinates(0, points1);
        larray1.setNormal(0, new Vector3f(-1f, 0,0));
        larray1.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr1 = new LineAttributes();
        lAttr1.setLineWidth(1f);
        lAttr1.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr1.setLineAntialiasingEnable(true);
        Appearance lineApp1 = new Appearance(); 
        lineApp1.setMaterial(Colors.darkGrayMat); 
        Shape3D line1 = new Shape3D(larray1, lineApp1);        
        line1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        tG.addChild(line1);
        
        //line 3
        Point3d[] points2 = new Point3d[2];
        points2[0] = Util.getCopyPoint(lv2);
        points2[1] = Util.getCopyPoint(lv3);
        LineArray larray2 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray2.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray2.setCoordinates(0, points2);
        larray2.setNormal(0, new Vector3f(-1f, 0,0));
        larray2.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr2 = new LineAttributes();
        lAttr2.setLineWidth(1f);
        lAttr2.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr2.setLineAntialiasingEnable(true);
        Appearance lineApp2 = new Appearance(); 
        lineApp2.setMaterial(Colors.darkGrayMat); 
        Shape3D line2 = new Shape3D(larray2, lineApp2);        
        line2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        tG.addChild(line2);

        //line 4
        Point3d[] points3 = new Point3d[2];
        // This last edge runs from lv3 back to lv0 and closes the loop.
        points3[0] = Util.getCopyPoint(lv3);
        points3[1] = Util.getCopyPoint(lv0);
        LineArray larray3 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray3.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray3.setCoordinates(0, points3);
        larray3.setNormal(0, new Vector3f(-1f, 0,0));
        larray3.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr3 = new LineAttributes();
        lAttr3.setLineWidth(1f);
        lAttr3.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr3.setLineAntialiasingEnable(true);
        Appearance lineApp3 = new Appearance(); 
        lineApp3.setMaterial(Colors.darkGrayMat); 
        Shape3D line3 = new Shape3D(larray3, lineApp3);        
        line3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        tG.addChild(line3);                
    }

    // ****************************************************************

    //                      ###################

    //                      ### DRAW METHOD ###

    //                      ###################

    // ****************************************************************    

    // Draws the top, bottom, front, back, left and right faces of the box, and a second copy of

    // each face shifted 1.676 drawing units along the front-to-rear direction.
    public void draw_EF(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,
                         List<Shape3D> cabinetFrontShapeList, boolean useNormalGenerator,
                         boolean drawBorder) {
        
        // Each call appends twelve quads to tG, plus border shapes when drawBorder is set, and
        // exactly one shape to cabinetFrontShapeList. Neither tG nor the list may be null. If tG
        // is already live, it must allow children to be added, or addChild throws.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
                
        // All eight corners are converted to drawing units before any offset is applied, so the
        // 1.676 shift below is measured in drawing units, not model units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
               
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
              
        
        // From here on, start_ names hold the rear corners and end_ names hold the front corners.
        // Every quad below is assembled only from these copies and their _ef offsets.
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
        
        // The _ef values are the corners of the offset copy. These zeros are always overwritten in
        // the block below before any quad reads them.
        double start_top_A_x_ef = 0d;
        double start_top_A_y_ef = 0d;
        double start_top_A_z_ef = 0d;
        
        double start_top_B_x_ef = 0d;
        double start_top_B_y_ef = 0d;
        double start_top_B_z_ef = 0d;
        
        double start_base_A_x_ef = 0d;
        double start_base_A_y_ef = 0d;
        double start_base_A_z_ef = 0d;
        
        double start_base_B_x_ef = 0d;
        double start_base_B_y_ef = 0d;
        double start_base_B_z_ef = 0d;
        
        double end_top_A_x_ef = 0d;
        double end_top_A_y_ef = 0d;
        double end_top_A_z_ef = 0d;
        
        double end_top_B_x_ef = 0d;
        double end_top_B_y_ef = 0d;
        double end_top_B_z_ef = 0d;

        double end_base_A_x_ef = 0d;
        double end_base_A_y_ef = 0d;
        double end_base_A_z_ef = 0d;
        
        double end_base_B_x_ef = 0d;
        double end_base_B_y_ef = 0d;
        double end_base_B_z_ef = 0d;
        
        {
            // unit direction from the front top point A to the rear top point A;
            // every corner is shifted along it to get the offset copy
            Vector3d dir = new Vector3d();
            // The front and rear top A points must differ. A zero-length dir makes normalize
            // divide by zero, which turns every _ef coordinate into NaN. Example: rear top A
            // (0,0,10) and front top A (0,0,4) give dir (0,0,1), so the offset rear corner is at z
            // = 11.676 and the offset front corner at z = 5.676.
            dir.x = rearTopPointA.x - frontTopPointA.x;
            dir.y = rearTopPointA.y - frontTopPointA.y;
            dir.z = rearTopPointA.z - frontTopPointA.z;
            dir.normalize();
            
            // All eight corners move by the same vector dir * 1.676, so the copy is a pure
            // translation. It has the same size and shape as the original, even when the corners
            // do not form a right-angled box.
            start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
            start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
            start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
            
            start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676;
            start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676;
            start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676;
            
            start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
            start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
            start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
            
            start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676;
            start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676;
            start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676;
            
            end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
            end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
            end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
            
            end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676;
            end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676;
            end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676;
            
            end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
            end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
            end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;            
            
            end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676;
            end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676;
            end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676;
            
        }
        
        // Both branches add the same twelve quads to tG in the same order: top, bottom, front,
        // back, left, right, each followed by its offset copy. Border shapes come just before the
        // two front quads.
        if (useNormalGenerator) {
            
                // The top quad runs B-rear, A-rear, A-front, B-front. The bottom quad walks its
                // corners the other way round, so the normals generated from winding point in
                // opposite directions for the two faces.
                v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                
                // Each face gets its own GeometryInfo, so NormalGenerator sees four unshared
                // vertices. The normal comes from this quad's winding alone and is not smoothed
                // with neighbouring faces.
                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds;
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray top = gi.getGeometryArray();
                // Capability bits can only be set while the geometry is neither live nor compiled,
                // which is why they are set before the shape is added to tG. Without them, later
                // reads or writes of coordinates and normals throw CapabilityNotSetException.
                top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                // Every face, in both branches, shares the same Appearance object, so a change to
                // app shows on all of them.
                Shape3D topShape = new Shape3D(top, app);
                // These bits let the shape's geometry be read or replaced after it becomes live.
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(topShape);
                
                // The offset copy lists its corners in the same order as the face above it, so
                // both faces point the same way.
                v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
                v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
                v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
                v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray top_ef = gi.getGeometryArray();
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D topShape_ef = new Shape3D(top_ef, app);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(topShape_ef);
                
                // This order is reversed relative to the top quad, giving the bottom the opposite
                // facing.
                v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray bottom = gi.getGeometryArray();
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D bottomShape = new Shape3D(bottom, app);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(bottomShape);
                
                v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray bottom_ef = gi.getGeometryArray();
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(bottomShape_ef);
                
                // The "front" quad uses only A corners: top-rear, base-rear, base-front,
                // top-front. The "back" quad uses the same pattern on the B corners but traversed
                // in reverse, so it faces the other way.
                v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                
                // The border is built from the same four corners as the quad. It is drawn for the
                // offset copy as well.
                if(drawBorder) {
                    
                    drawFrontBorder(tG, v0, v1, v2, v3);
                }
                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray front = gi.getGeometryArray();
                front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D frontShape = new Shape3D(front, app);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(frontShape);
                // Only the unshifted front quad is recorded in cabinetFrontShapeList. The offset
                // copy goes into tG alone, so the list grows by one shape per call.
                cabinetFrontShapeList.add(frontShape);

                v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
                v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
                v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

                if(drawBorder) {
                    
                    drawFrontBorder(tG, v0, v1, v2, v3);
                }
                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray front_ef = gi.getGeometryArray();
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D frontShape_ef = new Shape3D(front_ef, app);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(frontShape_ef);
                
                v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray back = gi.getGeometryArray();
                back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D backShape = new Shape3D(back, app);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(backShape);
                
                v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
                v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray back_ef = gi.getGeometryArray();
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D backShape_ef = new Shape3D(back_ef, app);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(backShape_ef);
                                
                // "left" closes the rear end using start corners only, and "right" closes the
                // front end using end corners only. Their windings are reversed relative to each
                // other.
                v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray left = gi.getGeometryArray();
                left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D leftShape = new Shape3D(left, app);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(leftShape);
                
                v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
                v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);                

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray left_ef = gi.getGeometryArray();
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D leftShape_ef = new Shape3D(left_ef, app);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(leftShape_ef);
                
                v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray right = gi.getGeometryArray();
                right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D rightShape = new Shape3D(right, app);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(rightShape);
                
                v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
                v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
                v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray right_ef = gi.getGeometryArray();
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D rightShape_ef = new Shape3D(right_ef, app);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(rightShape_ef);
                                                                                                                   
        
        } else {
            // This branch builds the same twelve quads directly, without normal generation and
            // without capability bits. Their geometry therefore cannot be read or replaced once
            // the scene is live.
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            // A QuadArray's vertex count must be a multiple of four; four vertices make a single
            // quad. This array has COORDINATES only, so it carries no normals.
            QuadArray top = new QuadArray(4, QuadArray.COORDINATES);
            top.setCoordinate(0, v0); 
            top.setCoordinate(1, v1);
            top.setCoordinate(2, v2); 
            top.setCoordinate(3, v3);
            tG.addChild(new Shape3D(top, app));
            
            v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            QuadArray top_ef = new QuadArray(4, QuadArray.COORDINATES);
            top_ef.setCoordinate(0, v0); 
            top_ef.setCoordinate(1, v1);
            top_ef.setCoordinate(2, v2); 
            top_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(top_ef, app));

            v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);
            bottom.setCoordinate(0, v0); 
            bottom.setCoordinate(1, v1);
            bottom.setCoordinate(2, v2); 
            bottom.setCoordinate(3, v3);
            tG.addChild(new Shape3D(bottom, app));
            
            v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            QuadArray bottom_ef = new QuadArray(4, QuadArray.COORDINATES);
            bottom_ef.setCoordinate(0, v0); 
            bottom_ef.setCoordinate(1, v1);
            bottom_ef.setCoordinate(2, v2); 
            bottom_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(bottom_ef, app));
            
            v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);           
            if(drawBorder) {               
                drawFrontBorder(tG, v0, v1, v2, v3);
            }
            // In this branch only the front and back quads and their copies carry normals. These
            // are fixed vectors assigned by vertex index 0 to 3, in the same order as the
            // coordinates, and are not computed from the corners.
            QuadArray front = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            front.setCoordinate(0, v0); 
            front.setCoordinate(1, v1);
            front.setCoordinate(2, v2); 
            front.setCoordinate(3, v3);
            front.setNormal(0, new Vector3f(-1, 0, 0));
            front.setNormal(1, new Vector3f(-1, 0, 0));
            front.setNormal(2, new Vector3f(0, 0, 1));
            front.setNormal(3, new Vector3f(0, 0, 1));
            Shape3D frontShape = new Shape3D(front, app);
            tG.addChild(frontShape);
            // As in the other branch, only this unshifted front quad is recorded in the list.
            cabinetFrontShapeList.add(frontShape);
            
            v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            if(drawBorder) {                
                drawFrontBorder(tG, v0, v1, v2, v3);
            }
            // The offset copy repeats the same fixed normals as the face above.
            QuadArray front_ef = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            front_ef.setCoordinate(0, v0); 
            front_ef.setCoordinate(1, v1);
            front_ef.setCoordinate(2, v2); 
            front_ef.setCoordinate(3, v3);
            front_ef.setNormal(0, new Vector3f(-1, 0, 0));
            front_ef.setNormal(1, new Vector3f(-1, 0, 0));
            front_ef.setNormal(2, new Vector3f(0, 0, 1));
            front_ef.setNormal(3, new Vector3f(0, 0, 1));
            Shape3D frontShape_ef = new Shape3D(front_ef, app);
            tG.addChild(frontShape_ef);
            
            v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            // The back normals are also fixed per index and do not follow the box's orientation.
            QuadArray back = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            back.setCoordinate(0, v0); 
            back.setCoordinate(1, v1);
            back.setCoordinate(2, v2); 
            back.setCoordinate(3, v3);
            back.setNormal(0, new Vector3f(-1, 0, 0));
            back.setNormal(1, new Vector3f(0, 1, 0));
            back.setNormal(2, new Vector3f(0, 1, 0));
            back.setNormal(3, new Vector3f(0, 0, 1));
            tG.addChild(new Shape3D(back, app));
            
            v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            QuadArray back_ef = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            back_ef.setCoordinate(0, v0); 
            back_ef.setCoordinate(1, v1);
            back_ef.setCoordinate(2, v2); 
            back_ef.setCoordinate(3, v3);
            back_ef.setNormal(0, new Vector3f(-1, 0, 0));
            back_ef.setNormal(1, new Vector3f(0, 1, 0));
            back_ef.setNormal(2, new Vector3f(0, 1, 0));
            back_ef.setNormal(3, new Vector3f(0, 0, 1));
            tG.addChild(new Shape3D(back_ef, app));
            
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            QuadArray left = new QuadArray(4, QuadArray.COORDINATES);
            left.setCoordinate(0, v0); 
            left.setCoordinate(1, v1);
            left.setCoordinate(2, v2); 
            left.setCoordinate(3, v3);
            tG.addChild(new Shape3D(left, app));
            
            v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            QuadArray left_ef = new QuadArray(4, QuadArray.COORDINATES);
            left_ef.setCoordinate(0, v0); 
            left_ef.setCoordinate(1, v1);
            left_ef.setCoordinate(2, v2); 
            left_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(left_ef, app));
            
            v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            QuadArray right = new QuadArray(4, QuadArray.COORDINATES);
            right.setCoordinate(0, v0); 
            right.setCoordinate(1, v1);
            right.setCoordinate(2, v2); 
            right.setCoordinate(3, v3);
            tG.addChild(new Shape3D(right, app));
            
            v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            QuadArray right_ef = new QuadArray(4, QuadArray.COORDINATES);
            right_ef.setCoordinate(0, v0); 
            right_ef.setCoordinate(1, v1);
            right_ef.setCoordinate(2, v2); 
            right_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(right_ef, app));
                    
            
        }
    }

	/**
	 * Builds one transform group holding every box of the array in list order, plus any plates
	 * between neighbours. Each front face it draws is appended to the caller's
	 * cabinetFrontShapeList. An empty box list returns an empty group.
	 */
	public TransformGroup getYArrayTG(YArray yArray,
			BranchGroup cG,
			Appearance app,
			List<Shape3D> cabinetFrontShapeList) {

		List<Box> list = yArray.getBoxes();

		TransformGroup tG = new TransformGroup();

		// Transform and children capabilities are set before the group goes live, so it can still
		// be moved and have children added or removed afterwards.
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		// allow children to be read, written and extended
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		for (int i = 0; i < list.size(); i++) {

			Box box = list.get(i);

			// Plates join a box to the one before it, so the first box never gets one.
			if (i != 0) {
				Box prevBox = list.get(i-1);

				mountYArrayStackingPlate(box, prevBox, yArray, cG); // draw stacking hole plate

				// draw iron plates for flown array
				if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {

					// Iron plates are added only for these three type pairs, with the lower box as
					// prevBox. Any other pair on a flown array gets the stacking plate alone. Type
					// and installation checks here ignore case.
					if (
							(box.getType().equalsIgnoreCase("S 10")) &&
							(prevBox.getType().equalsIgnoreCase("E 12") || prevBox.getType().equalsIgnoreCase("E 15"))	) {
						mountS10FlownPlate(box, prevBox, yArray, cG);
					} else
					if (
							(box.getType().equalsIgnoreCase("IS 7")) &&
							(prevBox.getType().equalsIgnoreCase("IS 118"))
							)
					{
						mountIS7FlownPlate(box, prevBox, yArray, cG);
					}
					else
					if (
							(box.getType().equalsIgnoreCase("IS 10")) &&
							(prevBox.getType().equalsIgnoreCase("IS 119"))
							) {
						mountIS10FlownPlate(box, prevBox, yArray, cG);
					}


				}
			}

			String boxType = box.getType();
			String boxPreset = box.getPreset();

			// The spec is looked up from both type and preset, so the same type can give different
			// geometry per preset.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
					boxType,
					boxPreset
					);

			// Type names in the draw choice below are matched case-sensitively, while presets
			// ignore case. FBF is tested before FB and EF, and S 118 and IS 118 have no EF branch,
			// so with that preset they fall through to the plain box.
			if (	(
					(box.getType().equals("E 218")) ||
					(box.getType().equals("E 219")) ||
					(box.getType().equals("E 119")) ||
					(box.getType().equals("S 119")) ||
					(box.getType().equals("IS 119")) || 
					(box.getType().equals("S 118")) ||
					(box.getType().equals("IS 118"))
					) && (
							box.getPreset().equalsIgnoreCase(Preset.FBF)
							)
					) {
				draw_FBF(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);
			} else if (	(
					(box.getType().equals("E 218")) ||
					(box.getType().equals("E 219")) ||
					(box.getType().equals("E 119")) ||
					(box.getType().equals("S 119")) ||
					(box.getType().equals("IS 119")) || 
					(box.getType().equals("S 118")) ||
					(box.getType().equals("IS 118"))
					) && (
							box.getPreset().equalsIgnoreCase(Preset.FB)
							)
					)
			{
				draw_FB(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);
			} else
				if (	(
						(box.getType().equals("T21 SUB")) ||
						(box.getType().equals("E 218")) ||
						(box.getType().equals("E 219")) ||
						(box.getType().equals("E 119")) ||
						(box.getType().equals("S 119")) ||
						(box.getType().equals("IS 119"))
						) && (
								box.getPreset().equalsIgnoreCase(Preset.EF)
								)
						)
				{
					draw_EF(tG, boxSpec, box, app, cabinetFrontShapeList, false,true);

				} else {

					// Plain box: six quads from eight corners. Side A and side B are the two
					// faces, "rear" points are the start and "front" points are the end.
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();


					// top/base points:
					Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
					Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
					Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
					Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
					Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
					Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
					Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
					Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));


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


					// draw top
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);	

					// Top and bottom list the same edges in opposite order, giving them opposite
					// winding.
					QuadArray top = new QuadArray(4, QuadArray.COORDINATES);

					top.setCoordinate(0, v0);
					top.setCoordinate(1, v1);
					top.setCoordinate(2, v2);
					top.setCoordinate(3, v3);								


					tG.addChild(new Shape3D(top, app));

					// draw bottom
					v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

					QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);

					bottom.setCoordinate(0, v0);
					bottom.setCoordinate(1, v1);
					bottom.setCoordinate(2, v2);
					bottom.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(bottom, app));

					// draw front.
					v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

					QuadArray front = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);

					front.setCoordinate(0, v0);
					front.setCoordinate(1, v1);
					front.setCoordinate(2, v2);
					front.setCoordinate(3, v3);								

					// set normal vector for front
					front.setNormal(0, new Vector3f(-1,0,0));
					front.setNormal(1, new Vector3f(-1,0,0));
					front.setNormal(2, new Vector3f(0,0,1));
					front.setNormal(3, new Vector3f(0,0,1));

					// The border takes the front face's v0 to v3, so it must run before those
					// variables are reused for the back.
					drawFrontBorder(tG,v0,v1,v2,v3);

					Shape3D frontShape = new Shape3D(front, app);

					tG.addChild(frontShape);
					// Only the front face is recorded, so later highlighting touches that face
					// alone.
					cabinetFrontShapeList.add(frontShape);

					// draw back.
					v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

					QuadArray back = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);

					back.setCoordinate(0, v0);
					back.setCoordinate(1, v1);
					back.setCoordinate(2, v2);
					back.setCoordinate(3, v3);								

					// set normal vector for back
					back.setNormal(0, new Vector3f(-1,0,0));
					back.setNormal(1, new Vector3f(0,1,0));
					back.setNormal(2, new Vector3f(0,1,0));
					back.setNormal(3, new Vector3f(0,0,1));

					tG.addChild(new Shape3D(back, app));

					// draw left.
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

					QuadArray left = new QuadArray(4, QuadArray.COORDINATES);

					left.setCoordinate(0, v0);
					left.setCoordinate(1, v1);
					left.setCoordinate(2, v2);
					left.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(left, app));

					// draw right.
					v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

					QuadArray right = new QuadArray(4, QuadArray.COORDINATES);

					right.setCoordinate(0, v0);
					right.setCoordinate(1, v1);
					right.setCoordinate(2, v2);
					right.setCoordinate(3, v3);								

					tG.addChild(new Shape3D(right, app));
				}

		}	

		return tG;
	}

	/**
	 * Restores the same scale as the field's initial value, then resets the view transform and
	 * redraws.
	 */
	public void resetView() {
		screenScale = 0.2;		
		view.setScreenScale(screenScale);
		defaultView();
		refreshScreen();
	}

	//-------------------------------------------

	// handle mouse wheel event for zooming effect

	//-------------------------------------------
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {

		// Each notch scales by 10 percent. From 0.2, a positive notch gives 0.22 and any other
		// value gives 0.18. A rotation of 0 also takes the zoom-in branch.
		if (e.getWheelRotation() > 0) { // zoom out
			screenScale *= 1.1;
			view.setScreenScale(screenScale);
		} else {	                 // zoom in
			screenScale *= 0.9;
			view.setScreenScale(screenScale);
		}
	}

	/**
	 * Dragging pans only between a right-button press and a right-button release or the pointer
	 * leaving the panel.
	 */
	boolean dragMode = false;

	int startX = 0;

	int startY = 0;

	//--------------------------------

	// handle mouse dragged event for Panning purpose

	//--------------------------------

	@Override
	public void mouseDragged(MouseEvent e) {


		// Each drag event moves the view by a fixed 0.05 per axis, whatever the pixel distance.
		// Only the direction of motion counts, so faster drags pan no further per event.
		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) && (dragMode)){

			int currentX = e.getX();
			int currentY = e.getY();

			// translate plane  
			if (currentX > startX) {
				Transform3D t3d = new Transform3D();
				viewTG.getTransform(t3d);
				Transform3D translate = new Transform3D();
				translate.setTranslation(new Vector3d(-0.05d, 0, 0));
				// Post-multiplying applies the step in the view's own frame. Moving right shifts
				// the view toward -x, so the scene appears to follow the cursor.
				t3d.mul(translate);
				viewTG.setTransform(t3d);
			} else
				if (currentX < startX) {
					Transform3D t3d = new Transform3D();
					viewTG.getTransform(t3d);
					Transform3D translate = new Transform3D();
					translate.setTranslation(new Vector3d(0.05d, 0, 0));
					t3d.mul(translate);
					viewTG.setTransform(t3d);
				}

			// Screen y grows downward, so dragging up moves the view toward -y.
			if (currentY < startY) {
				Transform3D t3d = new Transform3D();
				viewTG.getTransform(t3d);
				Transform3D translate = new Transform3D();
				translate.setTranslation(new Vector3d(0, -0.05d, 0));
				t3d.mul(translate);
				viewTG.setTransform(t3d);
			} else
				if (currentY > startY) {
					Transform3D t3d = new Transform3D();
					viewTG.getTransform(t3d);
					Transform3D translate = new Transform3D();
					translate.setTranslation(new Vector3d(0, 0.05d, 0));
					t3d.mul(translate);
					viewTG.setTransform(t3d);
				}

			// The anchor moves with every event, so each step compares against the previous event,
			// not the press point.
			startY = currentY;
			startX = currentX;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {

		// Leaving the panel ends the drag, so a right release outside it cannot leave panning
		// stuck on.
		dragMode = false;

	}

	@Override
	public void mousePressed(MouseEvent e) {

		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)){

			dragMode = true;
			startX = e.getX();
			startY = e.getY();

		}

	}

	@Override
	public void mouseReleased(MouseEvent e) {

		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)){		     
			dragMode = false;
		}
	}

	// blinking thread
	private class BlinkingBGThread extends Thread {

		/**
		 * Cleared by shutdown. The loop sees it only after the current sleep, up to one second
		 * later.
		 */
		private boolean running = true;
		public int counter = 0;
		BranchGroup blinkingG = null;

		BlinkingBGThread(BranchGroup blinkingG) {
			this.blinkingG = blinkingG;
		}

		/**
		 * Toggles the three text shapes once a second. The counter cycles 1, 2 then resets to 0,
		 * so the first pass shows the text and the next hides it.
		 */
		public void run() {

			while (running) {
				counter++;
				try {

					if ((counter % 2) == 0) {

						counter = 0;

						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode( TransparencyAttributes.SCREEN_DOOR );
						ta.setTransparency( 1.0f );

						// identify and off: text3d
						// 1st branchgroup
						BranchGroup textBG1 = (BranchGroup) blinkingG.getChild(0);
						TransformGroup textTG1 = (TransformGroup) textBG1.getChild(0);
						Shape3D text1 = (Shape3D) textTG1.getChild(0);			    
						Appearance app1 = text1.getAppearance();
						app1.setTransparencyAttributes(ta);

						BranchGroup textBG2 = (BranchGroup) blinkingG.getChild(1);
						TransformGroup textTG2 = (TransformGroup) textBG2.getChild(0);
						Shape3D text2 = (Shape3D) textTG2.getChild(0);			    
						Appearance app2 = text2.getAppearance();
						app2.setTransparencyAttributes(ta);

						BranchGroup textBG3 = (BranchGroup) blinkingG.getChild(2);
						TransformGroup textTG3 = (TransformGroup) textBG3.getChild(0);
						Shape3D text3 = (Shape3D) textTG3.getChild(0);			    
						Appearance app3 = text3.getAppearance();
						app3.setTransparencyAttributes(ta);

					}
					else {
						TransparencyAttributes ta = new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.NONE);
						ta.setTransparency( 0.0f );

						// identify and on: text3d
						// 1st branchgroup
						BranchGroup textBG1 = (BranchGroup) blinkingG.getChild(0);
						TransformGroup textTG1 = (TransformGroup) textBG1.getChild(0);
						Shape3D text1 = (Shape3D) textTG1.getChild(0);			    
						Appearance app1 = text1.getAppearance();
						app1.setTransparencyAttributes(ta);

						BranchGroup textBG2 = (BranchGroup) blinkingG.getChild(1);
						TransformGroup textTG2 = (TransformGroup) textBG2.getChild(0);
						Shape3D text2 = (Shape3D) textTG2.getChild(0);			    
						Appearance app2 = text2.getAppearance();
						app2.setTransparencyAttributes(ta);

						BranchGroup textBG3 = (BranchGroup) blinkingG.getChild(2);
						TransformGroup textTG3 = (TransformGroup) textBG3.getChild(0);
						Shape3D text3 = (Shape3D) textTG3.getChild(0);			    
						Appearance app3 = text3.getAppearance();
						app3.setTransparencyAttributes(ta);					    		
					}

					// The one-second sleep is both the blink period and the delay before a
					// shutdown takes effect.
					sleep(1000);

				}catch (Exception ex) {
					// Any failure, including a wrong scene layout, a missing capability or an
					// interrupt, stops blinking for good, leaving the text in its last state.
					shutdown();
				}
			}

		}

		public void shutdown() {
			running = false;
		}

	}

	//end blinking thread
    }
