package shooter.view;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.BackgroundColor;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.CrossSectionGraph;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.model.Bounds;
import shooter.model.YArray;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.Iterator;
import javax.swing.UIManager;
import shooter.Unit;
import shooter.model.CabinetGroup;
import shooter.model.GuideMark;
import shooter.model.Precision;
import shooter.model.Stage;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.RefAxis;
import shooter.model.StageType;
import javax.vecmath.Color3f;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.Audience;
import shooter.model.RevolveMicroSurface;
import java.awt.Polygon;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Preset;
import java.awt.geom.Ellipse2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import shooter.model.Line;

public class DesignCrossSectionPanel
                        extends JPanel
                        implements CabinetHighlightListener,ClearAllDataListener,MouseWheelListener,ActionListener,
                        MouseMotionListener,MouseListener,BgColorListener {
  /**
   * These static maps are shared by every instance of the panel, so they are not tied to one
   * panel's lifetime.
   */
  public static Map<String,Map<String,Map<String,Map<String,List<Point3d>>>>> groupSubArrayAudienceCSMap = new HashMap<String,Map<String,Map<String,Map<String,List<Point3d>>>>>();
  public static Map<String,Map<String,Map<String,Map<String,List<Point3d>>>>> groupSubArrayFloorCSMap = new HashMap<String,Map<String,Map<String,Map<String,List<Point3d>>>>>();
  public static Map<String,Map<String,Map<String,Map<String,List<Point3d>>>>> groupSubArrayObjectCSMap = new HashMap<String,Map<String,Map<String,Map<String,List<Point3d>>>>>();
  public static Map<String,Map<String,Map<String,List<Point3d>>>> groupCabinetAudienceCSMap = new HashMap<String,Map<String,Map<String,List<Point3d>>>>();
  public static Map<String,Map<String,Map<String,List<Point3d>>>> groupCabinetFloorCSMap = new HashMap<String,Map<String,Map<String,List<Point3d>>>>();
  public static Map<String,Map<String,Map<String,List<Point3d>>>> groupCabinetObjectCSMap = new HashMap<String,Map<String,Map<String,List<Point3d>>>>();
  public static Map<String,Map<String,Map<String,Point3d>>>groupCabinetBoxIntMap = new HashMap<String,Map<String,Map<String,Point3d>>>();
  public static Map<String,Map<String,Map<String,String>>>groupCabinetBoxIntFMap = new HashMap<String,Map<String,Map<String,String>>>();
  public static Map<String,Map<String,Map<String,Integer>>>groupCabinetBoxIntSMap = new HashMap<String,Map<String,Map<String,Integer>>>();
  Cabinet selectedCabinet = null;
  public static CrossSectionGraph graph = null;
  public static Matrix4d rotationMatrix = null;
  public static int xOffset = 35;
  public static int yOffset = 45;
  int yHeight;
  /**
   * With DecimalFormat's default half-even rounding, 2.5 formats as "2" and 3.5 as "4".
   */
  DecimalFormat intForm = new DecimalFormat("#");
  public static int xNumPoints = 0;
  public static int yNumPoints = 0;
  public static double xUnit = 0;
  public static double yUnit = 0;
  public static boolean byPassComputeExtrema = false;
  public static int xDivider = 0;
  public static int yDivider = 0;
  public boolean refreshVerticalSPLPanel = false;
  /**
   * These start at the opposite extreme so the first value compared replaces them.
   */
  double minH = Integer.MAX_VALUE;
  double maxH = Integer.MIN_VALUE;
  double minZ = Integer.MAX_VALUE;
  double maxZ = Integer.MIN_VALUE;
  JPanel bottomZPanel = new JPanel(new GridBagLayout());
  /**
   * At most two decimals are shown and trailing zeros are dropped. For example, 3.14159 shows as
   * "3.14" and 2.0 as "2".
   */
  DecimalFormat twoDForm = new DecimalFormat("#.##");
  JTextField lowestPointZ = new JTextField();
  JLabel lowestPointZUnit = new JLabel("m");
  JLabel lowestPointZLabel = new JLabel("Z Bottom:");
  public JCheckBox fixedZBottom = new JCheckBox("Fixed");
  JLabel startCoverageLabel = new JLabel("Start Coverage:");
  JLabel stageAtLabel = new JLabel("Stage At:");
  JTextField startCoverage = new JTextField();
  JLabel startCoverageUnit = new JLabel("m");
  Point3d startCoveragePt = null;
  JTextField stageAt = new JTextField();
  JLabel stageAtUnit = new JLabel("m");
  DesignCrossSectionPanelHelper cabinetDrawHelper = new DesignCrossSectionPanelHelper();
  Point edgeIndicator1;
  Point edgeIndicator2;
  Point pointIndicator;
  String coordString = "";
  String coordString1 = "";
  String coordString2 = "";
  /**
   * This copies the shared background colour at construction, so later changes to the shared value
   * reach the panel only through its BgColorListener.
   */
  Color backgroundColor = new Color(BackgroundColor.backgroundColor.getRed(), BackgroundColor.backgroundColor.getGreen(), BackgroundColor.backgroundColor.getBlue());
  public static boolean scaleChanged = false;

  public boolean userDialogProcessing = false;
  JPanel buttonPanel = new JPanel(new BorderLayout());
  String panelName = "";

  public DesignCrossSectionPanel(String panelName) {
    this.panelName = panelName;
    this.setOpaque(true);    
    this.setLayout(new BorderLayout());
    this.setMinimumSize(new Dimension(25, 10));
    MsgHandler.getHandler().addCabinetHighlightListener(this);
    MsgHandler.getHandler().addClearAllDataListener(this);
    MsgHandler.getHandler().addBgColorListener(this);
    // The panel itself and the popup listener added below both receive mouse events, so each press
    // reaches both.
    this.addMouseWheelListener(this);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    addButtonPanel();
    //Create the popup menu.
    JMenuItem menuItem1 = new JMenuItem("Export To JPG File");
    menuItem1.setName("ExportJPG");
    menuItem1.addActionListener(this);
    JMenuItem menuItem2 = new JMenuItem("Copy To Clipboard");
    menuItem2.setName("CopyToClipboard");
    menuItem2.addActionListener(this);
    JPopupMenu contextMenu = new JPopupMenu();    
    contextMenu.add(menuItem1);
    contextMenu.add(menuItem2);
    //Add listener to components that can bring up popup menus.
    MouseListener popupListener = new ContextMenuListener(contextMenu);
    this.addMouseListener(popupListener);
  }

  //Listener to handle popup context menu events
  class ContextMenuListener extends MouseAdapter {
    JPopupMenu cMenu;
    int mouseX = 0;
    int mouseY = 0;
    boolean triggerOnPress = false;
    ContextMenuListener(JPopupMenu popupMenu) {
      cMenu = popupMenu;
    }

    public void mousePressed(MouseEvent e){
      mouseX = e.getX();
      mouseY = e.getY();
      triggerOnPress = e.isPopupTrigger();
    }

    public void mouseReleased(MouseEvent e){
      // The menu opens only on a release that lands on the exact pixel of the press, where the
      // press or the release reports the popup trigger. A right-drag therefore never opens it.
      if ((e.isPopupTrigger() || triggerOnPress) && e.getX() == mouseX && e.getY() == mouseY) {
        cMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  } //end ContextMenuListener

  public void addButtonPanel() {
    buttonPanel.setOpaque(true);
    JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
    westPanel.setOpaque(false);
    JButton defaultButton = new JButton(Icons.resetIcon);
    defaultButton.setName("Default");
    defaultButton.setToolTipText("Reset View");
    defaultButton.addActionListener(this);
    defaultButton.setPreferredSize(new Dimension(23,21));    
    westPanel.add(defaultButton);
    JButton autoShootButton = new JButton("Auto Shoot");    
    autoShootButton.setName("AutoShoot");
    // Main.frame must be a MainPanelDisplay, or this cast throws. The frame, not this panel,
    // handles Auto Shoot.
    autoShootButton.addActionListener((MainPanelDisplay)Main.frame);
    autoShootButton.setPreferredSize(new Dimension(90,21));
    westPanel.add(autoShootButton);
    buttonPanel.add(westPanel,BorderLayout.WEST);
    //East Panel Start   
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.insets = new Insets(0, 0, 0, 2);
    bottomZPanel.add(lowestPointZLabel, cons);
    bottomZPanel.setOpaque(false);
    cons.gridx++;
    lowestPointZ.setHorizontalAlignment(JTextField.RIGHT);
    lowestPointZ.setPreferredSize(new Dimension(55, 20));
    lowestPointZ.setName("LowestPointZ");
    lowestPointZ.setEditable(false);
    lowestPointZ.setFocusable(false);
    lowestPointZ.addFocusListener(new LowestPointZListener());
    lowestPointZ.addActionListener(this);
    bottomZPanel.add(lowestPointZ, cons);
    cons.gridx++;
    bottomZPanel.add(lowestPointZUnit, cons);
    cons.gridx++;
    cons.insets = new Insets(0, 0, 0, 10);
    fixedZBottom.setOpaque(false);
    fixedZBottom.setName("KeepZBottom");
    fixedZBottom.addActionListener(this);
    bottomZPanel.add(fixedZBottom, cons);
    bottomZPanel.setOpaque(false);
    cons.gridx++;
    cons.insets = new Insets(0, 5, 0, 2);
    bottomZPanel.add(stageAtLabel, cons);
    cons.gridx++;
    cons.insets = new Insets(0, 0, 0, 2);
    stageAt.setHorizontalAlignment(JTextField.RIGHT);
    stageAt.setPreferredSize(new Dimension(55, 20));
    // Both fields are display only. With focus and editing off, the user cannot type into them.
    stageAt.setFocusable(false);  //StageAt should not be focussable
    stageAt.setEditable(false);
    bottomZPanel.add(stageAt, cons);
    cons.gridx++;
    bottomZPanel.add(stageAtUnit, cons);
    cons.gridx++;
    cons.insets = new Insets(0, 5, 0, 2);
    bottomZPanel.add(startCoverageLabel, cons);
    cons.gridx++;
    cons.insets = new Insets(0, 0, 0, 2);
    startCoverage.setHorizontalAlignment(JTextField.RIGHT);
    startCoverage.setPreferredSize(new Dimension(55, 20));
    startCoverage.setFocusable(false);  //StartCoverage should not be focussable
    startCoverage.setEditable(false);
    bottomZPanel.add(startCoverage, cons);
    cons.gridx++;
    cons.insets = new Insets(0, 0, 0, 3);
    bottomZPanel.add(startCoverageUnit, cons);
    buttonPanel.add(bottomZPanel, BorderLayout.EAST);
    this.add(buttonPanel, BorderLayout.SOUTH);
    //East Panel End
  }

  //This method is used to export to JPG file
  public void exportToJPG() {
    // This flag stays true for the whole modal dialog so other code can tell a user dialog is
    // open. It is cleared on every path, because any exception is caught inside.
    userDialogProcessing = true;
    // The runnable is queued, so the graph dialog closes from the event queue while the file
    // chooser is showing.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DesignPanelDisplay.closeGraphDialog(true);
      }
    });
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Export To JPG File");
    fileChooser.setOpaque(false);
    fileChooser.setAccessory(new RememberLastDirAccessory());
    fileChooser.setApproveButtonText("Save");
    if (LastDirectory.rememberLastDirWorkedOn) {
      fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
    }
    JPGFileFilter jpgFileFilter = new JPGFileFilter();
    fileChooser.setFileFilter(jpgFileFilter);
    int returnVal = fileChooser.showOpenDialog(Main.frame);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      try {
        String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
        String filterDesc = fileChooser.getFileFilter().getDescription();
        File file = null;
        // An extension is added only when the "*.jpg" filter is active and the name lacks one of
        // the four listed endings. For example, "plot" becomes "plot.jpg", while "plot.jpeg" is
        // kept.
        if (filterDesc.equalsIgnoreCase("*.jpg")) {
          if (!chosenFileName.endsWith(".jpg") && !chosenFileName.endsWith(".JPG") && !chosenFileName.endsWith(".jpeg") && !chosenFileName.endsWith(".JPEG")) {
            chosenFileName = chosenFileName + ".jpg";
            file = new File(chosenFileName);
          }
          else {
            file = new File(chosenFileName);
          }
        }
        else {
          file = new File(chosenFileName);
        }
        // The directory is recorded before the overwrite question, so it is kept even when the
        // user declines to overwrite.
        if (LastDirectory.rememberLastDirWorkedOn) {
          LastDirectory.lastWorkedOnDir = file.getParentFile();
        }
        else {
          LastDirectory.lastWorkedOnDir = null;
        }
        LastDirectory.updateLastDirectory();
        boolean doProcess = true;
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
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(this, "Could not export the image: " + ex.getMessage(), "Export To JPG File", JOptionPane.ERROR_MESSAGE);
      }
    }
    userDialogProcessing = false;
  }

  public void exportToJPGImpl(File file) throws Exception {
    Container contentPane = this;
    // The image covers the whole panel, including the button bar at the bottom. The panel must be
    // displayable, since createImage returns null otherwise.
    BufferedImage image = (BufferedImage) this.createImage(contentPane.getSize().width, contentPane.getSize().height);
    contentPane.paint(image.getGraphics());
    ImageIO.write(image, "JPG", file);
  }

  /**
   * The undo entry goes to the queue of the window named by currentWindow, matched without regard
   * to case. Any other name drops the entry.
   */
  public void addActionObject(ActionObject actionObj) {
    if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("RefAxis")) {
      Util.addActionObject(DesignRoomRefAxisPanel.ctrlZQueue, actionObj);
    }
    else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Stage")) {
      Util.addActionObject(DesignRoomStagePanel.ctrlZQueue, actionObj);
    }
    else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
      Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, actionObj);
    }
    else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
      Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
    }
    else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
      Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, actionObj);
    }
  }

  /**
   * The 3D graphs are cleared for every cabinet type. A type other than SubArray, Sub, LineSource
   * or Point changes nothing else and records no undo entry.
   */
  public void changeZBottomImpl(Cabinet cabinet,double offset,Double zBottomVal) {
    SimulationUtil.clear3DGraphs();
    String cabinetType = cabinet.getCabinetType();
    if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
      SubArray subArray = (SubArray) cabinet;
      ActionObject zCoordAction = new ActionObject("SubArrayZBottom");
      CabinetConfigUtil.clearSavedCabinetList();
      // The undo entry stores a copy of the whole sub array, taken before any Z value changes.
      // Moving this below setZBottomVal would make undo restore the new state.
      Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
      zCoordAction.setActionInfo(savedCabinet);
      addActionObject(zCoordAction);
      DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom");
      subArray.setZBottomVal(zBottomVal);
      Sub selectedSub = subArray.getSelectedSub();
      ReferenceLocation refLoc = selectedSub.getReferenceLocation();
      Double val = refLoc.getZ() + offset;
      // Every sub in the first getNumColumns() entries gets the same absolute Z, taken from the
      // selected sub, rather than each being shifted by its own offset. For example, a selected Z
      // of 1.2 with an offset of -0.4 sets all of them to 0.8. The sub list must hold at least
      // getNumColumns() entries, and a selected sub must exist.
      for (int i = 0; i < subArray.getNumColumns(); i++) {
        Sub sub = subArray.getSubList().get(i);
        CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
      }
      MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(subArray);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();
      MsgHandler.getHandler().updateTimeGraph();
      MsgHandler.getHandler().refreshCabinetZCoord();
    }
    else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
      Sub sub = (Sub) cabinet;
      ReferenceLocation refLoc = sub.getReferenceLocation();
      ActionObject zCoordAction = new ActionObject("ZBottom");
      // The undo entry holds the group name, the cabinet name and the old Z bottom, read before
      // setZBottomVal overwrites it.
      List<Object> actionInfo = new ArrayList<Object>();
      actionInfo.add(sub.getGroupName());
      actionInfo.add(sub.getName());
      actionInfo.add(new Double(sub.getZBottomVal().doubleValue()));
      zCoordAction.setActionInfo(actionInfo);
      addActionObject(zCoordAction);
      DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom");
      Double val = refLoc.getZ() + offset;
      CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
      sub.setZBottomVal(zBottomVal);
      // Linked copies get the same absolute Z as this sub, not a shifted one. The sub itself is
      // redrawn only after all of them.
      if (sub.hasMirror()) {
        Cabinet m = sub.getMirror();
        CabinetConfigUtil.updateSubRefLocZ(m, new Double(val.doubleValue()));
        m.setZBottomVal(zBottomVal);
        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
        if (m.hasSymmetry()) {
          Cabinet ms = m.getSymmetry();
          CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val.doubleValue()));
          ms.setZBottomVal(zBottomVal);
          MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          if (ms.hasMirror()) {
            Cabinet msm = ms.getMirror();
            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val.doubleValue()));
            msm.setZBottomVal(zBottomVal);
            MsgHandler.getHandler().drawCabinetNoZBottomCheck(msm);
          }
        }
      }
      if (sub.hasSymmetry()) {
        Cabinet s = sub.getSymmetry();
        CabinetConfigUtil.updateSubRefLocZ(s, new Double(val.doubleValue()));
        s.setZBottomVal(zBottomVal);
        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if (s.hasMirror()) {
          Cabinet sm = s.getMirror();
          CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val.doubleValue()));
          sm.setZBottomVal(zBottomVal);
          MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          if (sm.hasSymmetry()) {
            Cabinet sms = sm.getSymmetry();
            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val.doubleValue()));
            sms.setZBottomVal(zBottomVal);
            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sms);
          }
        }
      }
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(sub);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();
      MsgHandler.getHandler().updateTimeGraph();
      MsgHandler.getHandler().refreshCabinetZCoord();
    }
    else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
             cabinetType.equalsIgnoreCase(CabinetType.Point)) {
      ReferenceLocation refLoc = cabinet.getReferenceLocation();
      ActionObject zCoordAction = new ActionObject("ZBottom");
      List<Object> actionInfo = new ArrayList<Object>();
      actionInfo.add(cabinet.getGroupName());
      actionInfo.add(cabinet.getName());
      actionInfo.add(new Double(cabinet.getZBottomVal().doubleValue()));
      zCoordAction.setActionInfo(actionInfo);
      addActionObject(zCoordAction);
      DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom");
      Double val = refLoc.getZ() + offset;
      refLoc.setZ(val);
      cabinet.setZBottomVal(zBottomVal);
      // The new Z goes to every linked copy reachable through alternating mirror and symmetry
      // links, up to three steps deep. A copy reachable by two paths is updated twice with the
      // same values.
      if (cabinet.hasMirror()) {
        Cabinet m = cabinet.getMirror();
        ReferenceLocation mRefLocation = m.getReferenceLocation();
        mRefLocation.setZ(new Double(val.doubleValue()));
        m.setZBottomVal(zBottomVal);
        Util.setReferencePoints(m);
        Util.setBoxFields(m);
        Util.computeCenterOfGravity(m);
        Util.updateFrameData(m);
        MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
        if (m.hasSymmetry()) {
          Cabinet s = m.getSymmetry();
          ReferenceLocation sRefLocation = s.getReferenceLocation();
          sRefLocation.setZ(new Double(val.doubleValue()));
          s.setZBottomVal(zBottomVal);
          Util.setReferencePoints(s);
          Util.setBoxFields(s);
          Util.computeCenterOfGravity(s);
          Util.updateFrameData(s);
          MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
          if (s.hasMirror()) {
            Cabinet sm = s.getMirror();
            ReferenceLocation smRefLocation = sm.getReferenceLocation();
            smRefLocation.setZ(new Double(val.doubleValue()));
            sm.setZBottomVal(zBottomVal);
            Util.setReferencePoints(sm);
            Util.setBoxFields(sm);
            Util.computeCenterOfGravity(sm);
            Util.updateFrameData(sm);
            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
          }
        }
      }
      if (cabinet.hasSymmetry()) {
        Cabinet s = cabinet.getSymmetry();
        ReferenceLocation sRefLocation = s.getReferenceLocation();
        sRefLocation.setZ(new Double(val.doubleValue()));
        s.setZBottomVal(zBottomVal);
        Util.setReferencePoints(s);
        Util.setBoxFields(s);
        Util.computeCenterOfGravity(s);
        Util.updateFrameData(s);
        MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
        if (s.hasMirror()) {
          Cabinet m = s.getMirror();
          ReferenceLocation mRefLocation = m.getReferenceLocation();
          mRefLocation.setZ(new Double(val.doubleValue()));
          m.setZBottomVal(zBottomVal);
          Util.setReferencePoints(m);
          Util.setBoxFields(m);
          Util.computeCenterOfGravity(m);
          Util.updateFrameData(m);
          MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
          if (m.hasSymmetry()) {
            Cabinet ms = m.getSymmetry();
            ReferenceLocation msRefLocation = ms.getReferenceLocation();
            msRefLocation.setZ(new Double(val.doubleValue()));
            ms.setZBottomVal(zBottomVal);
            Util.setReferencePoints(ms);
            Util.setBoxFields(ms);
            Util.computeCenterOfGravity(ms);
            Util.updateFrameData(ms);
            MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
          }
        }
      }
      // A direct setZ leaves derived geometry stale. Reference points, box fields, centre of
      // gravity and frame data are rebuilt in this order before drawing, and the edited cabinet is
      // redrawn last, after its linked copies.
      Util.setReferencePoints(cabinet);
      Util.setBoxFields(cabinet);
      Util.computeCenterOfGravity(cabinet);
      Util.updateFrameData(cabinet);
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(cabinet);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();
      MsgHandler.getHandler().updateTimeGraph();
      MsgHandler.getHandler().refreshCabinetZCoord();
    }
  }


    class LowestPointZListener implements FocusListener {

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            Object obj = e.getSource();

            // The class-name test is exact, so a subclass of JTextField would not be handled here.
            if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
                JTextField field = (JTextField) obj;
                if (field.getName().equalsIgnoreCase("LowestPointZ")) {
                    try {
                        // Any parse error, or a null cabinet, is swallowed and the field keeps
                        // what was typed. repaint still runs.
                        double value = Double.parseDouble(Util.replaceCommaAndColon(field.getText()));

                        value = Util.getTwoPrecision(value);

                        field.setText(
                                twoDForm.format(value));

                        Cabinet cabinet = selectedCabinet;

                        Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);

                        // Both sides are rounded to two decimals before comparing, so a change
                        // below 0.01 is ignored. For example, old z 1.234 is treated as 1.23, and
                        // entering 2 moves the cabinet by an offset of 0.77.
                        double oldZ = Util.getTwoPrecision(bArrayPoint.z);

                        if (oldZ != value) {
                            double offset = value - oldZ;

                            changeZBottomImpl(cabinet, offset, new Double(value));

                        }
                    } catch (Exception exc) {
                    }

                    repaint();

                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        // Enter in the Z Bottom field lands here and applies the same steps as the focus-loss
        // listener.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            JTextField field = (JTextField) obj;

            if (field.getName().equalsIgnoreCase("LowestPointZ")) {
                try {
                    double value = Double.parseDouble(Util.replaceCommaAndColon(field.getText()));

                    value = Util.getTwoPrecision(value);

                    field.setText(
                            twoDForm.format(value));

                    Cabinet cabinet = selectedCabinet;

                    Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);

                    double oldZ = Util.getTwoPrecision(bArrayPoint.z);

                    if (oldZ != value) {

                        double offset = value - oldZ;

                        changeZBottomImpl(cabinet, offset, value);

                    }

                } catch (Exception exc) {
                }
                repaint();
            }

        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
            JMenuItem item = (JMenuItem) obj;

            	if (item.getName().equalsIgnoreCase("ExportJPG")) {
                    exportToJPG();
                } else if (item.getName().equalsIgnoreCase("CopyToClipboard")) {
            		copyToClipboard();
                }  

        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {

            JButton button = (JButton) obj;

            if (button.getName().equalsIgnoreCase("Default")) {
                // Resets the zoom state so the next refresh recomputes extrema instead of keeping
                // the zoomed range. The refresh itself is deferred to the event queue.
                DesignCabinetSPLPanel.useDefault = true;
                DesignCabinetSPLPanel.mouseClicked = false;
                byPassComputeExtrema = false;
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        refreshVerticalSPLPanel = true;

                        refresh();
                    }
                });
            }
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
            JCheckBox checkBox = (JCheckBox) obj;

            if (checkBox.getName().equalsIgnoreCase("KeepZBottom")) {
                Cabinet cabinet = selectedCabinet;
                try {
                    Double zBottomVal = null;

                    zBottomVal = new Double(Double.parseDouble(Util.replaceCommaAndColon(this.lowestPointZ.getText())));

                    // The action records the cabinet's fixed flag before the change is applied,
                    // since changeZBottomFixSetting runs afterwards.
                    ActionObject zBottomFixAction = new ActionObject("fixZBottom");
                    List<Object> actionInfo = new ArrayList<Object>();

                    actionInfo.add(cabinet.getGroupName());
                    actionInfo.add(cabinet.getName());
                    actionInfo.add(new Boolean(cabinet.isZBottomFixed()));
                    actionInfo.add(zBottomVal);

                    zBottomFixAction.setActionInfo(actionInfo);
                    addActionObject(zBottomFixAction);

                    DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting");

                    boolean fixed_Z_bottom = checkBox.isSelected();
                    changeZBottomFixSetting(cabinet, fixed_Z_bottom, zBottomVal, panelName);
                } catch (Exception exc) {
                    // If the Z text does not parse or no cabinet is selected, the box is unchecked
                    // and no action is recorded.
                    checkBox.setSelected(false);
                }
            }
        }
    }

    // Applies the setting to the cabinet and its mirror/symmetry counterparts.
    public static void changeZBottomFixSetting(Cabinet cabinet, boolean fixed_Z_bottom, Double zBottomVal, String callingFrom) {
        // Walks the mirror and symmetry links up to three hops in each direction so every linked
        // copy gets the same fixed flag and Z value. Links beyond that depth are not updated.
        cabinet.setIsZBottomFixed(fixed_Z_bottom);
        cabinet.setZBottomVal(zBottomVal);
        if (cabinet.hasMirror()) {
            Cabinet m = cabinet.getMirror();
            m.setIsZBottomFixed(fixed_Z_bottom);
            m.setZBottomVal(zBottomVal);
            if (m.hasSymmetry()) {
                Cabinet ms = m.getSymmetry();
                ms.setIsZBottomFixed(fixed_Z_bottom);
                ms.setZBottomVal(zBottomVal);

                if (ms.hasMirror()) {
                    Cabinet msm = ms.getMirror();
                    msm.setIsZBottomFixed(fixed_Z_bottom);
                    msm.setZBottomVal(zBottomVal);
                }
            }
        }
        if (cabinet.hasSymmetry()) {
            Cabinet s = cabinet.getSymmetry();
            s.setIsZBottomFixed(fixed_Z_bottom);
            s.setZBottomVal(zBottomVal);
            if (s.hasMirror()) {
                Cabinet sm = s.getMirror();
                sm.setIsZBottomFixed(fixed_Z_bottom);
                sm.setZBottomVal(zBottomVal);
                if (sm.hasSymmetry()) {
                    Cabinet sms = sm.getSymmetry();
                    sms.setIsZBottomFixed(fixed_Z_bottom);
                    sms.setZBottomVal(zBottomVal);
                }
            }
        }

        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

        // Only when the changed cabinet is the one selected in the config panel does its Z column
        // get locked or unlocked. Cabinets are matched by group name and name.
        if (selectedCabinet != null && cabinet.getGroupName().equals(selectedCabinet.getGroupName()) && cabinet.getName().equals(selectedCabinet.getName())) {
            if (fixed_Z_bottom) {
                MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.disableZCoord();
            } else {
                MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.enableZCoord();
            }
            MsgHandler.getHandler().updateZBottomFixed(callingFrom);

        }
    }

    public void updateZBottomFixedCheckBox() {
        if (selectedCabinet != null) {
            // setSelected does not fire an ActionEvent, so syncing the box here does not re-enter
            // the KeepZBottom branch.
            fixedZBottom.setSelected(selectedCabinet.isZBottomFixed());
        }
    }

    public void copyToClipboard() {
        try {
            Container contentPane = (Container) this;

            // createImage gives null when the panel is not displayable. The resulting exception is
            // caught and only its message is printed.
            BufferedImage bufImage = (BufferedImage) this.createImage(contentPane.getSize().width, contentPane.getSize().height);
            contentPane.paint(bufImage.getGraphics());

            ImgClipboardHandler.copyImageToClipboard(bufImage);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

    }

    public static double zoomXCenter = 0;

    public static double rangeX = 0;

    double rangeY = 0;

    double xOrigin = 0, yOrigin = 0;

    /**
     * Range multiplier applied per wheel notch.
     */
    public static double zoomFactor = 1.1;

    public static int startX = 0;

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Static, so the press position is shared by every instance of this panel.
        startX = e.getX();
    }

    public void mouseReleased(MouseEvent e) {
        // Indicators and coordinate text live only while the button is held. Release clears them.
        pointIndicator = null;

        edgeIndicator1 = null;

        edgeIndicator2 = null;

        coordString = "";

        coordString1 = "";

        coordString2 = "";
    }

    public void setZoomXCenter(int x) {
        // Converts a pixel x into graph x: origin.x + xUnit·(x − xOffset), floored. For example,
        // origin 10, xUnit 0.5, x 235 and xOffset 35 give 110.
        zoomXCenter = (int) Math.floor(graph.getOrigin().x + xUnit * (x - xOffset));

        Bounds extrema = graph.getExtrema();

        double xMin = extrema.getMin().x;
        double xMax = extrema.getMax().x;

        rangeX = xMax - xMin;

        double halfXDist = rangeX / 2.0;

        // Keeps the current width rangeX and only moves its centre. The origin follows the new
        // minimum below.
        extrema.getMin().setX(zoomXCenter - halfXDist);

        extrema.getMax().setX(zoomXCenter + halfXDist);

        // Tells the graph to keep these extrema rather than recompute them from the data.
        byPassComputeExtrema = true;

        graph.setExtrema(extrema);

        graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));
    }

    public void initMouseClick(int x, int y) {
        scaleChanged = true;

        DesignCabinetSPLPanel.mouseClicked = true;

        DesignCabinetSPLPanel.useDefault = false;

        // The zoom centre is always the middle of the panel, not the pointer x. Only y is passed
        // on to the SPL panels.
        setZoomXCenter(getWidth() / 2);

        MsgHandler.getHandler().getCabinetSPLPanel1().setZoomYCenter(y);

        MsgHandler.getHandler().getCabinetSPLPanel2().setZoomYCenter(y);

        refresh();
    }

    public void mouseWheelMoved(MouseWheelEvent e) {

        Bounds extrema = graph.getExtrema();

        // The range is read before initMouseClick may recentre the extrema.
        double xMin = extrema.getMin().x;
        double xMax = extrema.getMax().x;

        if (!DesignCabinetSPLPanel.mouseClicked) {
            int x = e.getX();

            int y = e.getY();

            initMouseClick(x, y);
        }

        rangeX = xMax - xMin;

        // Positive rotation zooms in by dividing the range by zoomFactor, and any other value,
        // including 0, zooms out. For example, a range of 100 becomes about 90.91 or 110.
        if (e.getWheelRotation() > 0) {

            rangeX = rangeX * (1 / zoomFactor);

            double halfXDist = rangeX / 2.0;

            extrema.getMin().setX(zoomXCenter - halfXDist);

            extrema.getMax().setX(zoomXCenter + halfXDist);

            byPassComputeExtrema = true;

            graph.setExtrema(extrema);

            graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));

            // When the panel is hidden, no paint will occur, so drawing data is prepared here
            // directly.
            if (!isShowing()) {
                this.prepareDrawing();
            }
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    repaint();
                    MsgHandler.getHandler().update2DSPL();
                }
            });
        } else {
            rangeX = rangeX * (zoomFactor);

            double halfXDist = rangeX / 2.0;

            extrema.getMin().setX(zoomXCenter - halfXDist);

            extrema.getMax().setX(zoomXCenter + halfXDist);

            byPassComputeExtrema = true;

            graph.setExtrema(extrema);

            graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));

            if (!isShowing()) {
                this.prepareDrawing();
            }

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    repaint();
                    MsgHandler.getHandler().update2DSPL();
                }
            });
        }

        refresh();
    }

    public void clearAllData() {

        // Clearing also drops the zoom state, so the next dataset is drawn with freshly computed
        // extrema.
        scaleChanged = false;

        DesignCabinetSPLPanel.useDefault = true;

        DesignCabinetSPLPanel.mouseClicked = false;

        byPassComputeExtrema = false;

        selectedCabinet = null;

        this.refreshZClusterInfo();

        removeAllCabinets();

        repaint();
    }

    public void modifyRefAxis(String name, Point3d start, Point3d end) {

    }

    public void setRotationMatrix() {
        // Stays null whenever hAngle is 0 or nothing is selected, so callers must treat a null
        // matrix as "no rotation".
        rotationMatrix = null;
        if (selectedCabinet != null && (selectedCabinet instanceof SubArray)) {
            SubArray subArray = (SubArray) selectedCabinet;

            Sub selectedSub = subArray.getSelectedSub();

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(selectedSub, false);

            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(selectedSub, true);

            Matrix4d invMatrix = new Matrix4d();

            invMatrix.invert(refAxisMatrix);

            double hAngle = selectedSub.getReferenceLocation().getHAngle();

            if (hAngle != 0) {
                Point3d reference1 = new Point3d();

                reference1.x = selectedSub.getReference1().x;
                reference1.y = selectedSub.getReference1().y;
                reference1.z = selectedSub.getReference1().z;

                // reference1 is taken into world coordinates, scaled to drawing units, then
                // brought back into the reference-axis frame, so the pivot is expressed in the
                // same frame the drawing uses.
                Util.multiply(reference1, worldRefAxisMatrix);

                reference1 = Util.convertToDrawingUnit(reference1);

                Util.multiply(reference1, invMatrix);

                Transform3D stageTranslation = new Transform3D();
                stageTranslation.setIdentity();
                stageTranslation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));

                Transform3D transform = new Transform3D();
                // The rotation is by -hAngle, so the horizontal aim is undone and the cross
                // section is drawn along the X axis.
                transform.rotZ(Math.toRadians(-hAngle));

                stageTranslation.mul(transform);

                Transform3D inverseTranslation = new Transform3D();
                inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));

                stageTranslation.mul(inverseTranslation);

                rotationMatrix = new Matrix4d();
                stageTranslation.get(rotationMatrix);
            }
        } else {
            if (selectedCabinet != null && !(selectedCabinet instanceof SubArray)) {

                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(selectedCabinet, false);

                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(selectedCabinet, true);

                Matrix4d invMatrix = new Matrix4d();

                invMatrix.invert(refAxisMatrix);

                double hAngle = selectedCabinet.getReferenceLocation().getHAngle();

                double sAngle = selectedCabinet.getReferenceLocation().getSAngle();

                // With a non-zero sAngle, a Point or a Stack-installed Sub takes its horizontal
                // angle from its ray vector projected onto XY instead of the stored hAngle.
                if (sAngle != 0) {
                    if (selectedCabinet instanceof shooter.model.Point) {
                        shooter.model.Point point = (shooter.model.Point) selectedCabinet;

                        Vector2d xDir = new Vector2d(1, 0);

                        Vector3d cabinetRayVec = point.getRayVec();

                        Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

                        // Vector2d.angle gives an unsigned angle from 0 to 180 degrees, so the
                        // sign is restored from y below. For example, a ray (0, -1) gives 90,
                        // which becomes -90.
                        hAngle = Math.toDegrees(xDir.angle(rayVec));

                        //sign fixing
                        if (rayVec.x == 0 && rayVec.y == 0) {
                            hAngle = 0;
                        } else if (rayVec.y < 0) {
                            hAngle = -hAngle;
                        }
                    } else if (selectedCabinet instanceof Sub && selectedCabinet.getInstallationType().equals("Stack")) {
                        Sub sub = (Sub) selectedCabinet;

                        Vector2d xDir = new Vector2d(1, 0);

                        Vector3d cabinetRayVec = sub.getRayVec();

                        Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

                        hAngle = Math.toDegrees(xDir.angle(rayVec));

                        //sign fixing
                        if (rayVec.x == 0 && rayVec.y == 0) {
                            hAngle = 0;
                        } else if (rayVec.y < 0) {
                            hAngle = -hAngle;
                        }
                    }
                }

                if (hAngle != 0) {
                    // For a cabinet that is not a YArray, Sub or Point, reference1 stays at (0, 0,
                    // 0) and the rotation pivots on the origin.
                    Point3d reference1 = new Point3d();
                    if (selectedCabinet instanceof YArray) {
                        YArray yArray = (YArray) selectedCabinet;

                        reference1.x = yArray.getReference1().x;
                        reference1.y = yArray.getReference1().y;
                        reference1.z = yArray.getReference1().z;
                    } else if (selectedCabinet instanceof Sub) {
                        Sub sub = (Sub) selectedCabinet;

                        reference1.x = sub.getReference1().x;
                        reference1.y = sub.getReference1().y;
                        reference1.z = sub.getReference1().z;
                    } else if (selectedCabinet instanceof shooter.model.Point) {
                        shooter.model.Point point = (shooter.model.Point) selectedCabinet;

                        reference1.x = point.getReference1().x;
                        reference1.y = point.getReference1().y;
                        reference1.z = point.getReference1().z;
                    }

                    Util.multiply(reference1, worldRefAxisMatrix);

                    reference1 = Util.convertToDrawingUnit(reference1);

                    Util.multiply(reference1, invMatrix);

                    Transform3D stageTranslation = new Transform3D();
                    stageTranslation.setIdentity();
                    stageTranslation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));

                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(-hAngle));

                    stageTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();
                    inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));

                    stageTranslation.mul(inverseTranslation);

                    rotationMatrix = new Matrix4d();
                    stageTranslation.get(rotationMatrix);
                }
            }
        }

    }

    public void clearZClusterInfo() {

        fixedZBottom.setSelected(false);

        lowestPointZ.setEditable(false);

        lowestPointZ.setFocusable(false);

        lowestPointZ.setText("");

        startCoverage.setText("");

        stageAt.setText("");

        // The text colour follows the daylight option so the fields stay readable on either
        // background.
        if (MainPanelDisplay.daylightOption.isSelected()) {
            lowestPointZLabel.setForeground(Color.BLACK);
            lowestPointZ.setForeground(Color.BLACK);
            lowestPointZUnit.setForeground(Color.black);

            stageAtLabel.setForeground(Color.BLACK);
            stageAt.setForeground(Color.BLACK);
            stageAtUnit.setForeground(Color.black);
        } else {
            lowestPointZLabel.setForeground(Color.white);
            lowestPointZ.setForeground(Color.white);
            lowestPointZUnit.setForeground(Color.white);

            stageAtLabel.setForeground(Color.white);
            stageAt.setForeground(Color.white);
            stageAtUnit.setForeground(Color.white);
        }
    }

	public void refreshZClusterInfo()
	{
		Cabinet cabinet = selectedCabinet;

		DecimalFormat twoDForm = new DecimalFormat("#.##");

		if (Main.unit.equals(Unit.ENGLISH))
		{
			lowestPointZUnit.setText("ft");
			startCoverageUnit.setText("ft");
			stageAtUnit.setText("ft");

		}
		else
		{
			lowestPointZUnit.setText("m");
			startCoverageUnit.setText("m");
			stageAtUnit.setText("m");

		}

		// The unit labels are set before the null check, so they follow the current unit even when
		// no cabinet is selected.
		if (cabinet == null)
		{
			clearZClusterInfo();
			return ;
		}

		lowestPointZ.setEditable(true);
		lowestPointZ.setFocusable(true);

		try
		{
			Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
			lowestPointZ.setText(twoDForm.format(bArrayPoint.getZ()));
			updateStartCoveragePt();
			if (startCoveragePt == null)
			{
				startCoverage.setText("");
			}
			else
			{
				double startCoverageX = startCoveragePt.x;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					startCoverageX  = Util.convertMetersToFeet(startCoverageX, Precision.TWO_PRECISION);
				}
				startCoverage.setText(twoDForm.format(startCoverageX));

			}


			//find the stage closest below the cabinet
			double highestStageZ = 0;

			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// This is a sentinel. If stageMap is empty it survives the loop and the stage field is
			// cleared.
			double shortestDist = Integer.MAX_VALUE;
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				Stage stage = (Stage)entry.getValue();

				double stageZ = stage.getFrontZ() + stage.getHeight();


				// This value is negative when the stage top is above the array bottom. The
				// smallest signed distance wins, so such a stage is chosen over any stage below.
				double distance = bArrayPoint.z - stageZ;

				if (distance < shortestDist)
				{
					shortestDist = distance;
					highestStageZ = stageZ;
				}
			}

			boolean displayWarning = false;
			if (shortestDist < Integer.MAX_VALUE)
			{
				stageAt.setText(twoDForm.format(shortestDist));
				if (cabinet.getInstallationType().equals("Flown"))
				{
					Point3d basePoint = Util.convertToDrawingUnit(bArrayPoint);
					double stageZ = Util.convertToDrawingUnit(highestStageZ);

					// For a flown cabinet, in drawing units, the bottom must be at least 1.5 above
					// the chosen stage top when x <= 0, or at least 1.5 above 0 when x >= 0. At x
					// == 0 either test passes.
					if ( (basePoint.z >= (stageZ + 1.5) && basePoint.x <= 0) ||
							(basePoint.z >= (1.5) && basePoint.x >= 0))
						displayWarning = false;
					else
						displayWarning = true;
				}
			}
			else
			{
				stageAt.setText("");
			}


			if (displayWarning)
			{
				lowestPointZLabel.setForeground(Color.red);
				lowestPointZ.setForeground(Color.red);
				lowestPointZUnit.setForeground(Color.red);

				stageAtLabel.setForeground(Color.red);
				stageAt.setForeground(Color.red);
				stageAtUnit.setForeground(Color.red);

			}
			else
			{
				if (MainPanelDisplay.daylightOption.isSelected())
				{
					lowestPointZLabel.setForeground(Color.BLACK);
					lowestPointZ.setForeground(Color.BLACK);
					lowestPointZUnit.setForeground(Color.black);

					stageAtLabel.setForeground(Color.BLACK);
					stageAt.setForeground(Color.BLACK);
					stageAtUnit.setForeground(Color.black);

				}
				else
				{
					lowestPointZLabel.setForeground(Color.white);
					lowestPointZ.setForeground(Color.white);
					lowestPointZUnit.setForeground(Color.white);

					stageAtLabel.setForeground(Color.white);
					stageAt.setForeground(Color.white);
					stageAtUnit.setForeground(Color.white);

				}

			}

		}
		catch(Exception ex)
		{
		}



	}

	public void refresh(boolean keepScale)
	{
		// The flag is static, so every cross-section panel reuses its existing graph and extrema
		// until the flag is changed. This keeps the scale fixed across repaints.
		byPassComputeExtrema = keepScale;
		repaint();
	}

	public void refresh()
	{
		// This repaints every cross-section and SPL panel known to MsgHandler, not only this one.
		MsgHandler.getHandler().getCrossSectionPanel().repaint();
		MsgHandler.getHandler().getCrossSectionPanel1().repaint();
		MsgHandler.getHandler().getCrossSectionPanel2().repaint();

		MsgHandler.getHandler().getCabinetSPLPanel2().repaint();
		MsgHandler.getHandler().getCabinetSPLPanel1().repaint();

		MsgHandler.getHandler().getTopCabGraphPane().vertSPLPanel.repaint();
		MsgHandler.getHandler().getBottomCabGraphPane().vertSPLPanel.repaint();

	}

	public void prepareDrawing()
	{
		selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

		if (byPassComputeExtrema == false)
		{
			graph = new CrossSectionGraph();
		}

		int maxGraphHeight = 800 - yOffset - 15;

		// The rotation must be set before computeExtrema so the extrema describe the rotated
		// geometry.
		setRotationMatrix();
		if (byPassComputeExtrema == false)
		{
			computeExtrema(); // with rotation

		}


		// This is the model distance per screen pixel. Height uses a fixed 740 pixels (800 - 45 -
		// 15), not the panel height. Example: an x range of 90 over 900 pixels gives xUnit 0.1,
		// and a z range of 20 over 740 gives about 0.027.
		xUnit = (graph.getExtrema().getMax().x - graph.getExtrema().getMin().x) / xNumPoints;
		yUnit = (graph.getExtrema().getMax().z - graph.getExtrema().getMin().z) / maxGraphHeight;

		//make z and x grid size equal
		if (yUnit < xUnit)
		{
			yUnit = xUnit;
		}

		// reset the vertical SPL panel range
		if (refreshVerticalSPLPanel)
		{
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;

			rangeX = xMax - xMin;
			VerticalSPLPanel.prevSize = 0;
			refreshVerticalSPLPanel = false;

		}
	}

	@Override
	public void setBackgroundColor(Color color)
	{
		// This copies only the RGB channels, so any alpha in the given color is dropped.
		backgroundColor = new Color( color.getRed(), color.getGreen(), color.getBlue());

	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		csRepaintImpl(g);
	}

		public void csRepaintImpl(Graphics g)
		{
				Graphics2D g2 = (Graphics2D) g;
				Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
				g2.setStroke(stroke);

				// prepareDrawing runs before xNumPoints and yNumPoints are updated below. The
				// units it derives therefore use the width from the previous paint.
				prepareDrawing();

				yHeight = getHeight();
				xNumPoints = getWidth() - xOffset - 25;
				yNumPoints = getHeight() - yOffset - 15;

				g2.setColor(backgroundColor);
				// The top of this rectangle is yHeight - yOffset - yNumPoints, which is always 15
				// pixels below the panel top.
				g2.fillRect(xOffset, yHeight - yOffset - yNumPoints, xNumPoints, yNumPoints);




				if (MainPanelDisplay.daylightOption.isSelected())
					g2.setColor(Color.black);
				else
					g2.setColor(Color.WHITE);

				int x1 = xOffset, y1 = yHeight - yOffset, x2 = x1 + xNumPoints , y2 = yHeight - yOffset;

	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));

				y1 -= yNumPoints;

				y2 = y1;
	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));


				x1 = xOffset;
				y1 = yHeight - yOffset;
				x2 = xOffset;
				y2 = y1 - yNumPoints;


	    	g2.draw(new Line2D.Double(x1, y1, x2, y2));


				x1 = xOffset + xNumPoints; x2 = x1;
		    g2.draw(new Line2D.Double(x1, y1, x2, y2));


		    //vertical grid lines
		    double originH = graph.getOrigin().x;
		    int prevValH = (int)Math.floor(originH);
		    int x, y, value;
		    String str;

		    // This is the model distance covered by one ninth of the width, so roughly nine
		    // vertical lines are drawn. Example: 900 pixels at xUnit 0.1 gives 10. When it rounds
		    // to 0, the return skips the markers, the cabinets, the margin fill and all labels.
		    xDivider = (int)Math.round((double)xNumPoints / 9.0 * xUnit);
		    if (xDivider == 0)
		    	return;

		    for (int i = 1; i < xNumPoints; i++)
		    {
			    value = (int)Math.floor(originH + xUnit*i) ;
			    // A line falls on the first pixel whose floored model value is at least xDivider
			    // past the last line drawn. The label loop below uses the same rule, so labels sit
			    // on the lines.
			    if ((value-prevValH) >= xDivider)
			    {
				    x =  xOffset + i;
				    prevValH = value;

				    //draw grid line
				    x1 = x; y1 = yHeight - yOffset;
				    x2 = x; y2 = y1 - yNumPoints;


						stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
						g2.setStroke(stroke);

						Composite originalComposite = g2.getComposite();
						g2.setComposite(Util.makeComposite(0.5f));
				    g2.setColor(Color.gray);
						g2.draw(new Line2D.Double(x1, y1, x2, y2));
				    g2.setColor(Color.BLACK);

						g2.setComposite(originalComposite); //set back
			    }
		    }


	      //horizontal grid lines
				y = yHeight - yOffset;
		    double originY = graph.getOrigin().z;
		    // The vertical start value is rounded here but floored for x. The label loop uses the
		    // same rounding, so labels stay on the lines.
		    int prevValY = (int)Math.round(originY);

		    // This uses the full panel height over five, not yNumPoints. A 0 result returns and
		    // skips everything drawn after the grid.
		    yDivider = (int)Math.round((double)yHeight / 5.0 * yUnit);
		    if (yDivider == 0)
		    	return;
		    for (int i = 1; i < yNumPoints; i++)
		    {
			      value = (int)Math.floor(originY + yUnit*i);
			      if ((value-prevValY) >= yDivider)
			      {
			        prevValY = value;
			        x1 = xOffset; y1 = y - i;
			        x2 = xOffset + xNumPoints; y2 = y1;

					    //draw grid line
							g2.setColor(Color.gray);
							stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
							g2.setStroke(stroke);
							Composite originalComposite = g2.getComposite();

							g2.setComposite(Util.makeComposite(0.5f));


				    	g2.draw(new Line2D.Double(x1, y1, x2, y2));
							g2.setColor(Color.BLACK);
							g2.setComposite(originalComposite);

			      }
		    }

				boolean gmDrawn = false;
		    Point gm = getGuideMark();

		    // The guide mark is drawn only when its drawing-unit x lies inside the visible span,
		    // which is origin to origin + xUnit * xNumPoints. Its caption is drawn after the
		    // margin fill.
		    if (originH <= Util.convertToDrawingUnit(GuideMark.guideMark) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(GuideMark.guideMark))
		    {
		    	float dash1[] = {3.0f};

		    	BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
		    	g2.setStroke(dashed);
				  g2.setColor(Color.BLUE);
					g2.drawLine(gm.x, gm.y - yNumPoints, gm.x, gm.y);
					gmDrawn = true;

        }

				boolean autoShootDialogVisible = false;
				boolean startDrawn = false;
				Point startPt = getStart();

				boolean endDrawn = false;
				Point endPt = getEnd();

				if (MainPanelDisplay.autoShootDialog != null && MainPanelDisplay.autoShootDialog.isVisible())
					autoShootDialogVisible = true;

					if (autoShootDialogVisible)
					{
						// The auto-shoot start and end markers follow the same visibility rule as
						// the guide mark. They are drawn only while the auto-shoot dialog is
						// shown.
						if (originH <= Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x))
						{
							float dash1[] = {3.0f};

							BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
							g2.setStroke(dashed);
							g2.setColor(Color.BLUE);

							g2.drawLine(startPt.x, startPt.y - yNumPoints, startPt.x, startPt.y);
							startDrawn = true;
						}

						if (originH <= Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x) && (originH + xUnit*xNumPoints) >= Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x))
						{
							float dash1[] = {3.0f};

							BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
							g2.setStroke(dashed);
							g2.setColor(Color.BLUE);

							g2.drawLine(endPt.x, endPt.y - yNumPoints, endPt.x, endPt.y);
							endDrawn = true;
						}

					}




	        stroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, null,0f);
	        g2.setStroke(stroke);
					g2.setColor(Color.BLACK);

		    // When a cabinet is selected, only it and the stage, floor and object cross-sections
		    // are drawn, and nothing at all if it is deactivated. Otherwise every activated
		    // cabinet is drawn.
		    if (selectedCabinet != null)
		    {
						if (selectedCabinet.isActivated())
						{
							if (DesignRoomStagePanel.stageMap.size() > 0)
								drawStageForSpeaker(g2);

							drawCabinetSelected(g2);
							if (DesignRoomFloorPanel.floorMap.size() > 0)
							{
								drawAudienceCS(g2);
								drawFloorCS(g2);
							}

							if (DesignRoomObjPanel.objMap.size() > 0)
								drawObjCS(g2);
						}
    	    }
			else
		    {
					if (DesignRoomStagePanel.stageMap.size() > 0)
						drawStage(g2);
					drawAllCabinets(g2);
					if (DesignRoomFloorPanel.floorMap.size() > 0)
						drawFloor(g2);

					if (DesignRoomObjPanel.objMap.size() > 0)
						drawObj(g2);
	        }


				//fill the margins around the graph area with the panel background
				//Note, must fill after everything is drawn
				Color bgColor = UIManager.getColor("Panel.background");
				g2.setColor(bgColor);
				g2.fillRect(xOffset + xNumPoints + 1, 0, getWidth() - xOffset - xNumPoints - 1, getHeight()); //right margin
				g2.fillRect(0, 0, xOffset, getHeight()); //left margin
 				g2.fillRect(0, 0, getWidth(), getHeight() - yOffset - yNumPoints);
 				g2.fillRect(0, getHeight() - yOffset + 1, getWidth(), yOffset);


		    if (MainPanelDisplay.daylightOption.isSelected())
		    	g2.setColor(Color.BLACK);
		    else
		    	g2.setColor(Color.WHITE);

		    originH = graph.getOrigin().x;

		    prevValH = (int)Math.floor(originH);
		    for (int i = 0; i < xNumPoints; i++)
		    {
			    if (i == 0)
			    {
				    x = xOffset;
				    y = yHeight - yOffset + 15;

				    str = intForm.format(Math.floor(originH));
				    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				    {
							// For x labels, the floored meter value is converted to feet. For y
							// labels below, the value is converted first and then floored.
							str = intForm.format(Util.convertMetersToFeet(Math.floor(originH), Precision.TWO_PRECISION));
				    }

				    g2.drawString(str, x, y);

			    }
			    else
			    {

				    value = (int)Math.floor(originH + xUnit*i);
				    if ((value - prevValH) >= xDivider)
				    {
					    x = xOffset + i;
							y = yHeight - yOffset + 15;

					    str = intForm.format(Math.floor(value));
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					    {
								str = intForm.format(Util.convertMetersToFeet(Math.floor(value), Precision.TWO_PRECISION));
					    }

					    g2.drawString(str, x, y);
					    prevValH = value;
				    }
			    }
		    }




		    originY = graph.getOrigin().z;
		    prevValY = (int)Math.round(originY);

		    for (int i = 0; i < yNumPoints; i++)
		    {
			    if (i == 0)
			    {
				    str = intForm.format(Math.floor(originY));
				    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				    {
							str = intForm.format(Math.floor(Util.convertMetersToFeet(originY, Precision.TWO_PRECISION)));
				    }
				    // The y labels sit 25 pixels left of the axis, inside the 35-pixel left
				    // margin.
				    x = xOffset - 25;
				    y = yHeight - yOffset;

				    g2.drawString(str, x, y);
			    }
			    else
			    {
				    value = (int)Math.floor(originY + yUnit*i);
				    if ((value - prevValY) >= yDivider)
				    {
					    str = intForm.format(Math.floor(value));
					    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					    {
								str = intForm.format(Math.floor(Util.convertMetersToFeet(value, Precision.TWO_PRECISION)));
					    }
					    x = xOffset - 25;
					    y = yHeight - yOffset - i;

					    g2.drawString(str, x, y);
					    prevValY = value;
				    }
			    }

		    }



				// Captions sit 2 pixels above the top border, in the top margin.
				if (gmDrawn)
				{
        		g2.drawString("GM", gm.x, yHeight - yOffset - yNumPoints - 2);

				}

				if (autoShootDialogVisible)
				{

					if (startDrawn)
						g2.drawString("Start", startPt.x, yHeight - yOffset - yNumPoints - 2);

					if (endDrawn)
						g2.drawString("End", endPt.x, yHeight - yOffset - yNumPoints - 2);

				}

				// This is a one-shot flag: the 2D SPL update is triggered once after a paint and
				// then cleared.
				if (DesignCabinetSPLPanel.processing == true)
				{
					DesignCabinetSPLPanel.processing = false;
					MsgHandler.getHandler().update2DSPL();
				}


		}

	public void drawAllCabinets(Graphics2D g2)
	{
		// Only activated cabinets are drawn, walking every group in cabinetGroupMap.
		Map<String, CabinetGroup> groupMap = DesignCabinetConfigPanel.cabinetGroupMap;

	    Iterator it = groupMap.entrySet().iterator();
	    while(it.hasNext())
	    {
		    Map.Entry entry = (Map.Entry)it.next();
		    CabinetGroup group = (CabinetGroup)entry.getValue();

		    for (Cabinet cabinet : group.getCabinetList())
		    {

						if (cabinet.isActivated() == false)
							continue;

			    drawCabinet(g2, cabinet);
		    }
	    }

	}

	public void drawCabinet(Graphics2D g2, Cabinet cabinet)
	{
      if (cabinet instanceof YArray)
    		cabinetDrawHelper.drawYArrayImpl(g2, (YArray)cabinet, yHeight);
      else if (cabinet instanceof SubArray)
    		cabinetDrawHelper.drawSubArrayImpl(g2, (SubArray)cabinet, yHeight);
      else if (cabinet instanceof Sub)
    		cabinetDrawHelper.drawSubImpl(g2, (Sub)cabinet, yHeight);
      else if (cabinet instanceof shooter.model.Point){
          drawPoint(g2, (shooter.model.Point)cabinet);

      }
	}

	/**
	 * Draws a cabinet as the six quadrilateral faces of its box, using the eight corners from its
	 * spec.
	 */
	public void drawPoint(Graphics2D g2, shooter.model.Point point) {
		Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler()
				.getDesignCanvas().groupCabinetBGMap.get(point.getGroupName());
		BranchGroup cG = cabinetBGMap.get(point.getName());
		// A cabinet with no branch group in the canvas is not drawn.
		if (cG == null) {
			return;	
		}
		// This assumes the branch group's first child is the cabinet's root TransformGroup. Any
		// other node type fails the cast.
		TransformGroup rootTG = (TransformGroup) cG.getChild(0);
		if (rootTG == null) {
			return;
		}
		Transform3D transform = new Transform3D();
		// The cabinet's current scene transform, so the outline matches its placement and rotation
		// in the design canvas.
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Box box = point.getBox();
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

		// Each face is traced as a closed loop of four edges. Vertices are listed in order around
		// the face, so any reordering would draw diagonals instead of the outline.
		Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Corners are converted to drawing units before the cabinet transform is applied, so the
		// transform's translation is read in drawing units as well.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Base face.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Side A, top and base.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Side B, top and base.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Rear face.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Front face.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	public void drawStage(Graphics2D g2) {
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		Iterator i = stageMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			Stage stage = (Stage) entry.getValue();
			if (!stage.isActivated()) {
				continue;
			}
			// Stage types other than SQUARE and CIRCLE are not drawn.
			if (stage.getType().equals(StageType.SQUARE)) {
				drawSquareStage(g2, stage);
			} else if (stage.getType().equals(StageType.CIRCLE)) {
				drawCircleStage(g2, stage);
			}
		}
	}

	public void drawCircleStage(Graphics2D g2, Stage stage) {
		String refAxisName = stage.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// The axis shifts the stage only in x and y.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double angle = refAxis.getAngleInRadians();
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		// The last two translations cancel, so the net matrix is translate(axis) times
		// rotZ(angle): stage points turn about the origin and are then shifted to the axis
		// position.
		t.mul(rotation);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		t.mul(invTrans);
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		t.mul(translatT);
		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Point3d startV0 = new Point3d();
		Point3d startV1 = new Point3d();
		// The first vertical edge lies at frontX - 2r, on the far side of the circle from the
		// front point. For example, frontX = 10 and r = 3 put the edge at 4 and the centre at 7.
		startV0.x = Util.convertToDrawingUnit(stage.getFrontX())
				- 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV0.z = Util.convertToDrawingUnit(stage.getFrontZ())
				+ Util.convertToDrawingUnit(stage.getHeight());
		startV1.x = Util.convertToDrawingUnit(stage.getFrontX())
				- 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
		// V2 and V3 start as the bottom and top of that edge. Rotated below, they give the face's
		// other vertical edge.
		Point3d startV2 = Util.getCopyPoint(startV1);
		Point3d startV3 = Util.getCopyPoint(startV0);
		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX())
				- Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ());
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
		stageTranslation.setTranslation(center);
		Transform3D transform = new Transform3D();
		// A step of 22.5 degrees is 360/16, so sixteen flat faces approximate the cylinder.
		transform.rotZ(Math.toRadians(22.5));
		stageTranslation.mul(transform);
		Transform3D inverseTranslation = new Transform3D();
		// Shift to the centre, rotate, then shift back, so points turn about the vertical line
		// through the centre. rotZ leaves z unchanged, so the z shifts cancel.
		inverseTranslation.setTranslation(new Vector3d(-center.getX(),
				-center.getY(), -center.getZ()));
		stageTranslation.mul(inverseTranslation);
		stageTranslation.get(transformMatrix);
		Util.multiply(startV2, transformMatrix);
		Util.multiply(startV3, transformMatrix);
		// These copies are taken before the axis matrix is applied, so the loop below rotates
		// stage-local points. Copying after the multiply would apply the axis transform twice.
		Point3d originalV0 = Util.getCopyPoint(startV0);
		Point3d originalV1 = Util.getCopyPoint(startV1);
		Point3d originalV2 = Util.getCopyPoint(startV2);
		Point3d originalV3 = Util.getCopyPoint(startV3);
		Util.multiply(startV0, matrix);
		Util.multiply(startV1, matrix);
		Util.multiply(startV2, matrix);
		Util.multiply(startV3, matrix);
		Point p0 = getDrawingPoint(startV0);
		Point p1 = getDrawingPoint(startV1);
		Point p2 = getDrawingPoint(startV2);
		Point p3 = getDrawingPoint(startV3);
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// remaining side faces, each turned a further 22.5 degrees about the centre
		for (int i = 1; i <= 15; i++) {
			Point3d v0 = Util.getCopyPoint(originalV0);
			Point3d v1 = Util.getCopyPoint(originalV1);
			Point3d v2 = Util.getCopyPoint(originalV2);
			Point3d v3 = Util.getCopyPoint(originalV3);
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			stageTranslation.setTranslation(center);
			transform = new Transform3D();
			// Each angle is measured from the unrotated face, not from the previous one. i = 15
			// gives 337.5 degrees, and that face's own 22.5 degree span closes the circle at 360.
			transform.rotZ(Math.toRadians(22.5 * i));
			stageTranslation.mul(transform);
			stageTranslation.mul(inverseTranslation);
			stageTranslation.get(transformMatrix);
			Util.multiply(v0, transformMatrix);
			Util.multiply(v1, transformMatrix);
			Util.multiply(v2, transformMatrix);
			Util.multiply(v3, transformMatrix);
			// The turn about the stage centre must come before the axis transform. In the other
			// order the face would turn about the wrong point.
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}

    public void drawSquareStage(Graphics2D g2, Stage stage) {

        // Translation only: it moves the box so its front at x = 0 lands on the stage's front
        // position. No Z component is set, so the box keeps z = 0 at its base before the later
        // transforms.
        Transform3D frontTransform = new Transform3D();
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        frontTransform.setTranslation(stageFrontOffset);

        /**
         * Front Transformation
         */
        Matrix4d matrix = new Matrix4d();
        frontTransform.get(matrix);

        // The stage must be registered in stageTGMap under its name. A missing entry leaves tG
        // null, and getTransform then throws NullPointerException.
        TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());

        Transform3D transform = new Transform3D();
        Matrix4d transformMatrix = new Matrix4d();
        tG.getTransform(transform);

        transform.get(transformMatrix);

        // Dimensions use the same unit conversion as the front offset, so both are in one space.
        double l = Util.convertToDrawingUnit(stage.getDepth());
        double h = Util.convertToDrawingUnit(stage.getHeight());
        double w = Util.convertToDrawingUnit(stage.getWidth());

        /**
         * Drawing the bounding box of the Square Stage i.e drawing the vertices
         * of the Square Stage
         */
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

        /**
         * Find the center point of the Square Stage
         */
        Point3d centerPoint = new Point3d();

        // The mean of the eight corners after the front offset. In local terms it is always (-l/2,
        // 0, h/2); for example l = 4, w = 2, h = 6 with front (10, 5) gives (8, 5, 3).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

        /**
         * Rotation of the Stage about its center point
         */
        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

        // Builds T(center) * Rz * T(-center). Each mul appends on the right, so a point is first
        // shifted until the center sits at the origin, then rotated about Z, then shifted back.
        // Swapping the two mul calls would rotate about the origin and move the stage as well as
        // turn it.
        Transform3D rotationTransform = new Transform3D();
        rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
        Transform3D rTransform = new Transform3D();
        rTransform.rotZ(rotationAngle);
        rotationTransform.mul(rTransform);

        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
        rotationTransform.mul(viewInverseTranslation);

        /**
         * OrthoGraphic Transformation
         */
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

        // The stage's own TransformGroup matrix goes last, after the turn about the center. The
        // center was therefore found with only the front offset applied.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        Util.multiply(v4, transformMatrix);
        Util.multiply(v5, transformMatrix);
        Util.multiply(v6, transformMatrix);
        Util.multiply(v7, transformMatrix);

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);



        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        p0 = getDrawingPoint(v4);
        p1 = getDrawingPoint(v5);
        p2 = getDrawingPoint(v6);
        p3 = getDrawingPoint(v7);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        // The four side faces reuse matrix, vhMatrix and the centerPoint taken from the first
        // eight corners. That way they turn about the same point and line up with the top and
        // bottom outlines. Their vertical edges coincide, so each one is drawn twice.
        v0 = new Point3d(0, -w / 2, h);
        v1 = new Point3d(0, -w / 2, 0);
        v2 = new Point3d(0, w / 2, 0);
        v3 = new Point3d(0, w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(-l, w / 2, h);
        v1 = new Point3d(-l, w / 2, 0);
        v2 = new Point3d(-l, -w / 2, 0);
        v3 = new Point3d(-l, -w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(-l, -w / 2, h);
        v1 = new Point3d(-l, -w / 2, 0);
        v2 = new Point3d(0, -w / 2, 0);
        v3 = new Point3d(0, -w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(0, w / 2, h);
        v1 = new Point3d(0, w / 2, 0);
        v2 = new Point3d(-l, w / 2, 0);
        v3 = new Point3d(-l, w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }

    /**
     * This method draws the Objs
     *
     * @param g2 Graphics2D
     */
    public void drawObj(Graphics2D g2) {
        // One stroke, 2 wide with round caps and joins, is set once before any obj surface is
        // drawn.
        Stroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
        g2.setStroke(stroke);

        // Walks the shared obj map directly; objs appear in whatever order that map iterates.
        Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
        Iterator it = objsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String objName = (String) entry.getKey();
            Obj obj = (Obj) entry.getValue();
            Color3f objColor = obj.getColor();
            for (ObjSurface surface : obj.getSurfaceList()) {
                // Deactivated surfaces, and surfaces of any type not tested below, are skipped
                // without drawing.
                if (surface.isActivated()) {
                    if (surface instanceof QuadObjSurface) {
                        // Color(float, float, float) needs each component in 0..1. A Color3f
                        // component outside that range throws IllegalArgumentException.
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawQuadObjSurface(g2, (QuadObjSurface) surface, objName);

                    } else if (surface instanceof QuadBlockObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawBlockQuadObjSurface(g2, (QuadBlockObjSurface) surface, objName);

                    } else if (surface instanceof ArcQuadObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawArcQuadObjSurface(g2, (ArcQuadObjSurface) surface, objName);

                    } else if (surface instanceof TriObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawTriObjSurface(g2, (TriObjSurface) surface, objName);

                    } else if (surface instanceof TriBlockObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawTriBlockObjSurface(g2, (TriBlockObjSurface) surface, objName);
                        
                    } else if (surface instanceof ArcTriObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawArcTriObjSurface(g2, (ArcTriObjSurface) surface, objName);

                    } else if (surface instanceof PolygonObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawPolygonObjSurface(g2, (PolygonObjSurface) surface, objName);
                    }
                }
            }
        }
    }

    /**
     * This method draws the Floors and the bases of their Surfaces.
     *
     * @param g2 Graphics2D
     */
    public void drawFloor(Graphics2D g2) {
        // One stroke, 2 wide with round caps and joins, is set once before any floor surface is
        // drawn.
        Stroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
        g2.setStroke(stroke);

        // Walks the shared floor map directly; floors appear in whatever order that map iterates.
        Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
        Iterator it = floorsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String floorName = (String) entry.getKey();
            Floor floor = (Floor) entry.getValue();
            Color3f floorColor = floor.getColor();
            for (Surface surface : floor.getSurfaceList()) {
                // Deactivated surfaces, and surfaces of any type not tested below, are skipped
                // without drawing.
                if (surface.isActivated()) {
                    if (surface instanceof CircleSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawCircleSurface(g2, (CircleSurface) surface, floorName);
                        // The base is outlined in black over the coloured surface. Because that
                        // leaves the colour black, the floor colour is set again before every
                        // surface.
                        g2.setColor(Color.BLACK);
                        drawCircleSurfaceBase(g2, (CircleSurface) surface, floorName);

                    } else if (surface instanceof RevolveSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawRevolveSurface(g2, (RevolveSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawRevolveSurfaceBase(g2, (RevolveSurface) surface, floorName);

                    } else if (surface instanceof ExtrudeSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawExtrudeSurface(g2, (ExtrudeSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawExtrudeSurfaceBase(g2, (ExtrudeSurface) surface, floorName);

                    } else if (surface instanceof QuadSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawQuadSurface(g2, (QuadSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawQuadSurfaceBase(g2, (QuadSurface) surface, floorName);

                    } else if (surface instanceof ArcQuadSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawArcQuadSurface(g2, (ArcQuadSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawArcQuadSurfaceBase(g2, (ArcQuadSurface) surface, floorName);

                    } else if (surface instanceof TriSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawTriSurface(g2, (TriSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawTriSurfaceBase(g2, (TriSurface) surface, floorName);
                    } else if (surface instanceof ArcTriSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawArcTriSurface(g2, (ArcTriSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawArcTriSurfaceBase(g2, (ArcTriSurface) surface, floorName);
                    }
                }
            }
        }
    }

    /**
     * This method draws the edges of a PolygonObjSurface of the Obj.
     *
     * @param g2      Graphics2D
     * @param surface Instance of PolygonObjSurface
     * @param objName obj's name
     */
    public void drawPolygonObjSurface(Graphics2D g2, PolygonObjSurface surface, String objName) {
        // Both lookups must succeed. A missing obj name or surface ID yields null, and the next
        // call throws NullPointerException.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        // Open chain of edges 0-1 up to (n-2)-(n-1); for example 4 vertices give 0-1, 1-2, 2-3.
        for (int i = 0; i < surface.getNumVertices() - 1; i++) {
            Point3d v1 = Util.convertToDrawingUnit(surface.getVertices().get(i));
            Point3d v2 = Util.convertToDrawingUnit(surface.getVertices().get(i + 1));
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);
            Point p1 = getDrawingPoint(v1);
            Point p2 = getDrawingPoint(v2);
            g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        }
        // Closing edge from the last vertex back to the first, so 4 vertices end with 3-0. With no
        // vertices, get(-1) throws; with one vertex, a zero-length line is drawn.
        Point3d lastPoint = Util.convertToDrawingUnit(surface.getVertices().get(surface.getNumVertices() - 1));
        Point3d firstPoint = Util.convertToDrawingUnit(surface.getVertices().get(0));
        Util.multiply(lastPoint, matrix);
        Util.multiply(firstPoint, matrix);
        Point p1 = getDrawingPoint(lastPoint);
        Point p2 = getDrawingPoint(firstPoint);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
    }

    /**
     * This method draws the Arc on the ArcTriObj Surface
     *
     * @param g2      Graphics2D
     * @param surface Instance of ArcTriObjSurface
     * @param objName obj's name
     */
    public void drawArcTriObjSurface(Graphics2D g2, ArcTriObjSurface surface, String objName) {
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);

        // Only the two sides meeting at v0 are drawn as straight lines; v1 and v2 are not joined
        // here.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

        // When Util.containsNaN reports the point list, the whole curve is skipped, while the
        // straight sides above stay drawn.
        if (!Util.containsNaN(surface.getPointList())) {
            int listSize = surface.getPointList().size();
            // n points give n-1 segments; an empty or one-point list draws nothing. Each inner
            // point is converted and transformed twice, once as the end of each of its segments.
            for (int i = 0; i < listSize - 1; i++) {
                Point3d point1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
                Point3d point2 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
                Util.multiply(point1, matrix);
                Util.multiply(point2, matrix);
                p1 = getDrawingPoint(point1);
                p2 = getDrawingPoint(point2);
                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            }
        }
    }

    /**
     * This method draws the Arc on the ArcTri Surface
     *
     * @param g2          Graphics2D
     * @param surface     Instance of ArcTriSurface
     * @param floorName   Floor's name
     */
    public void drawArcTriSurface(Graphics2D g2, ArcTriSurface surface, String floorName) {
        // Same rule as for objs, but keyed by floor name in surfaceTGMap: a missing floor or
        // surface ID ends in NullPointerException.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

        // When Util.containsNaN reports the point list, the curve is left out and only the two
        // straight sides remain.
        if (!Util.containsNaN(surface.getPointList())) {
            int listSize = surface.getPointList().size();
            // n points give n-1 segments; fewer than two points draw nothing.
            for (int i = 0; i < listSize - 1; i++) {
                Point3d point1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
                Point3d point2 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
                Util.multiply(point1, matrix);
                Util.multiply(point2, matrix);

                p1 = getDrawingPoint(point1);
                p2 = getDrawingPoint(point2);

                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            }
        }
    }

	/**
	 * Draws the base of an <code>ArcTriSurface</code>, lowered by the seating
	 * or standing height.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcTriSurface
	 * @param floorName String
	 */
	public void drawArcTriSurfaceBase(Graphics2D g2, ArcTriSurface surface,
			String floorName) {

		// Z offset is used to adjust the base position.
		double zOffset = 0.0;
		// Seating surfaces are lowered by the seating height and all others by the standing
		// height. The choice depends only on isSeating.
		if (surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;

		// The map is keyed first by floor name and then by surface ID. A floor name or ID with no
		// entry gives null, and the later calls then throw a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		// The matrix is read again on every draw, so the outline always follows the current
		// transform of the surface.
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null;
		// Points are converted to drawing units before the matrix is applied. The matrix
		// translation is therefore taken in drawing units, and swapping the two steps would give a
		// different result.
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());

		// multiply is called for its effect on the point, and any return value is not used.
		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		// Only the two edges that start at fv0 are drawn as straight lines. The fv1 to fv2 side is
		// not drawn as a line, and the point list below is the only thing drawn after these edges.
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList())) {
			int listSize = surface.getPointList().size();
			// Each pair of neighbouring points gives one segment, so n points give n - 1 segments.
			// For example, 5 points give 4 segments. An empty list or a one-point list draws
			// nothing.
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				// The lowering is applied before the matrix, so it runs along the surface's local
				// z axis. The offset is converted to drawing units first because the points are
				// already in drawing units. Only the curve points are lowered, not fv0 to fv2.
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);

				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}
	}

	/**
	 * This is for <code>ArcQuadSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadSurface
	 * @param floorName String
	 */
	public void drawArcQuadSurface(Graphics2D g2, ArcQuadSurface surface,
			String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d v0 = null, v1 = null, v2 = null, v3 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());
		v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		// Only the v1 to v2 and v3 to v0 sides are drawn as straight lines. The other two sides
		// come only from the two point lists below.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Each point list is checked for NaN on its own, so one curve can be drawn while the other
		// is skipped.
		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * This is for <code>ArcQuadObjSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadObjSurface
	 * @param objName String
	 */
	public void drawArcQuadObjSurface(Graphics2D g2, ArcQuadObjSurface surface,
			String objName) {

		// Object surfaces are looked up in objSurfaceTGMap by object name, not in the floor map.
		// An unknown name or ID leads to a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d v0 = null, v1 = null, v2 = null, v3 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());
		v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		// This uses the same side layout as drawArcQuadSurface. Only v1 to v2 and v3 to v0 are
		// straight lines, and the point lists supply the rest.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * Draws the base of an <code>ArcQuadSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadSurface
	 * @param floorName String
	 */
	public void drawArcQuadSurfaceBase(Graphics2D g2, ArcQuadSurface surface,
			String floorName) {
		// Z offset is used to adjust the base position.
		double zOffset = 0.0;
		// The same height rule as drawArcTriSurfaceBase applies here. It affects only the curve
		// points, not fv0 to fv3.
		if (surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null, fv3 = null;
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());
		fv3 = Util.convertToDrawingUnit(surface.getFV3());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);
		Util.multiply(fv3, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		Point p3 = getDrawingPoint(fv3);
		// Only the fv1 to fv2 and fv3 to fv0 sides are straight lines here. The remaining sides
		// come from the lowered point lists.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				// Both point lists are lowered by the same offset in the surface's local frame
				// before the matrix is applied.
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriObjSurface
	 */
	public void drawTriObjSurface(Graphics2D g2, TriObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriBlockObjSurface
	 */
	public void drawTriBlockObjSurface(Graphics2D g2, TriBlockObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The first entry of the surface list is taken as the base and the second as the top. The
		// list needs at least two entries of type MicroTriObjSurface, otherwise the call throws an
		// index or cast exception.
		MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(base.getV0());
		v1 = Util.convertToDrawingUnit(base.getV1());
		v2 = Util.convertToDrawingUnit(base.getV2());
		MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
		Point3d v3 = null, v4 = null, v5 = null;
		v3 = Util.convertToDrawingUnit(top.getV0());
		v4 = Util.convertToDrawingUnit(top.getV1());
		v5 = Util.convertToDrawingUnit(top.getV2());		
		
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		
		Util.multiply(v3, matrix);
		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		Point p3 = getDrawingPoint(v3);
		Point p4 = getDrawingPoint(v4);
		Point p5 = getDrawingPoint(v5);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
		
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p3.x, p3.y));
		
		// Vertex i of the base is joined to vertex i of the top. The two triangles must list their
		// corners in matching order, or these side edges will cross. In total, 3 + 3 + 3 = 9 edges
		// are drawn.
		g2.draw(new Line2D.Double(p0.x, p0.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p5.x, p5.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriSurface
	 */
	public void drawTriSurface(Graphics2D g2, TriSurface surface,
			String floorName) {
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriSurface
	 */
	public void drawTriSurfaceBase(Graphics2D g2, TriSurface surface,
			String floorName) {

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null;
		// Only the fv vertices are drawn here, and no seating or standing offset is applied,
		// unlike the curve points in the arc base methods.
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            QuadBlockObjSurface
	 */
	public void drawBlockQuadObjSurface(Graphics2D g2, QuadBlockObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());

		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The first entry of the surface list is the base and the second is the top. Both must be
		// MicroQuadObjSurface, and the list needs at least two entries.
		MicroQuadObjSurface base = surface.getSurfaceList().get(0);
		
		// Use it to transform each point
		Point3d v0 = Util.convertToDrawingUnit(base.getV0());
		Point3d v1 = Util.convertToDrawingUnit(base.getV1());
		Point3d v2 = Util.convertToDrawingUnit(base.getV2());
		Point3d v3 = Util.convertToDrawingUnit(base.getV3());
		
		MicroQuadObjSurface top = surface.getSurfaceList().get(1);
		Point3d v4 = Util.convertToDrawingUnit(top.getV0());
		Point3d v5 = Util.convertToDrawingUnit(top.getV1());
		Point3d v6 = Util.convertToDrawingUnit(top.getV2());
		Point3d v7 = Util.convertToDrawingUnit(top.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);
		Util.multiply(v6, matrix);
		Util.multiply(v7, matrix);
		
		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		Point p4 = getDrawingPoint(v4);
		Point p5 = getDrawingPoint(v5);
		Point p6 = getDrawingPoint(v6);
		Point p7 = getDrawingPoint(v7);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
		g2.draw(new Line2D.Double(p7.x, p7.y, p4.x, p4.y));
		
		// Corner i of the base is joined to corner i of the top, so both quads need the same
		// corner order. In total, 4 + 4 + 4 = 12 edges are drawn.
		g2.draw(new Line2D.Double(p0.x, p0.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p7.x, p7.y));

	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            QuadObjSurface
	 */
	public void drawQuadObjSurface(Graphics2D g2, QuadObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
		Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
		Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
		Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);

		// The edges follow the order v0, v1, v2, v3, so the corners must go around the quad rather
		// than across it.
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	/**
	 * Draws the circle outline raised by the audience height. A floor or surface ID with no entry
	 * in DesignCanvas.surfaceTGMap leaves tG null, and getTransform then throws
	 * NullPointerException.
	 */
	public void drawCircleSurface(Graphics2D g2, CircleSurface surface, String floorName) {
		double zOffset = 0;
		if (surface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Joins consecutive points starting at index 1. Index 0 is never read and the last point
		// is not joined back to the first, so a list of fewer than three points draws nothing.
		for (int i = 1; i < surface.getPointList().size() - 1; i++) {
			Point3d from = Util.convertToDrawingUnit(surface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit(surface.getPointList().get(i+1));
			
			// The offset is added in drawing units before the surface transform, so it lifts the
			// points along the surface's local z axis.
			from.z += Util.convertToDrawingUnit(zOffset);
			to.z += Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(from, matrix);
			Util.multiply(to, matrix);

			// Only the circle methods pass transformed points through Util.twoPrecision before
			// projecting them.
			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point p0 = getDrawingPoint(from);
			Point p1 = getDrawingPoint(to);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		}
	}

	/**
	 * Same outline as drawCircleSurface, but without the seating or standing height offset.
	 */
	public void drawCircleSurfaceBase(Graphics2D g2, CircleSurface surface, String floorName) {

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 1; i < surface.getPointList().size() - 1; i++) {
			Point3d from = Util.convertToDrawingUnit(surface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit(surface.getPointList().get(i+1));

			Util.multiply(from, matrix);
			Util.multiply(to, matrix);

			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point p0 = getDrawingPoint(from);
			Point p1 = getDrawingPoint(to);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		}
	}

	public void drawRevolveSurface(Graphics2D g2, RevolveSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Flattens the micro surfaces of every revolve segment so that all of them are drawn in
		// one pass.
		List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			surfaceList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < surfaceList.size(); i++) {
			MicroSurface ms = surfaceList.get(i);
			
			Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
			Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
			Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
			Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Point p0 = getDrawingPoint(v0);
			Point p1 = getDrawingPoint(v1);
			Point p2 = getDrawingPoint(v2);
			Point p3 = getDrawingPoint(v3);
			
			// Each micro surface is drawn as a closed quad outline: v0, v1, v2, v3, then back to
			// v0.
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}

	public void drawExtrudeSurface(Graphics2D g2, ExtrudeSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = surface.getSurfaceList().get(i);
			
			Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
			Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
			Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
			Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Point p0 = getDrawingPoint(v0);
			Point p1 = getDrawingPoint(v1);
			Point p2 = getDrawingPoint(v2);
			Point p3 = getDrawingPoint(v3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}

	/**
	 * The base variants draw the FV0 to FV3 corners instead of V0 to V3.
	 */
	public void drawRevolveSurfaceBase(Graphics2D g2, RevolveSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			surfaceList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < surfaceList.size(); i++) {
			MicroSurface ms = surfaceList.get(i);
			
			Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

			Util.multiply(fv0, matrix);
			Util.multiply(fv1, matrix);
			Util.multiply(fv2, matrix);
			Util.multiply(fv3, matrix);

			Point p0 = getDrawingPoint(fv0);
			Point p1 = getDrawingPoint(fv1);
			Point p2 = getDrawingPoint(fv2);
			Point p3 = getDrawingPoint(fv3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}

	public void drawExtrudeSurfaceBase(Graphics2D g2, ExtrudeSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = surface.getSurfaceList().get(i);
			
			Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

			Util.multiply(fv0, matrix);
			Util.multiply(fv1, matrix);
			Util.multiply(fv2, matrix);
			Util.multiply(fv3, matrix);

			Point p0 = getDrawingPoint(fv0);
			Point p1 = getDrawingPoint(fv1);
			Point p2 = getDrawingPoint(fv2);
			Point p3 = getDrawingPoint(fv3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}

	public void drawQuadSurface(Graphics2D g2, QuadSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
		Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
		Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
		Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);
		
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	public void drawQuadSurfaceBase(Graphics2D g2, QuadSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
		Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
		Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
		Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);
		Util.multiply(fv3, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		Point p3 = getDrawingPoint(fv3);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	/**
	 * Needs a non-null selectedCabinet. A null one fails the instanceof test and then throws on
	 * getGroupName in the else branch.
	 */
	public void drawObjCS(Graphics2D g2) {
		g2.setColor(Color.BLACK);
		
		Map<String, List<Point3d>> objCSMap = null;
		
		if (selectedCabinet instanceof SubArray) {
			// Any missing group, sub array, or selected sub is caught here and leaves objCSMap
			// null, so the method returns without drawing. The cabinet branch has no such guard
			// and throws if the group has no entry.
			try {
				Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = groupSubArrayObjectCSMap.get(selectedCabinet.getGroupName());
				Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArrayObjectCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
				objCSMap = subObjectCSMap.get(sub.getName());
			} catch (Exception ex) {
			}
		} else {
			Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());
			objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
		}
		
		if (objCSMap == null) {
			return;
		}
		
		// for each object
		Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
		Iterator<?> it = objsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			String objName = (String)pairs.getKey();
			Obj obj = (Obj)pairs.getValue();

			Color3f objColor = obj.getColor();
			// Color3f components are passed to the float Color constructor. Each must lie in 0.0
			// to 1.0, or that constructor throws IllegalArgumentException.
			g2.setColor(new Color(objColor.x, objColor.y, objColor.z));

			String refAxisName = obj.getRefAxisName();
			// get object refAxis matrix
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d objRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
			Matrix4d objRefAxisInvMatrix = new Matrix4d();
			objRefAxisInvMatrix.invert(objRefAxisMatrix);

			// When the object and the cabinet group use different ref axes, segments are mapped
			// through the group's inverse ref axis matrix instead of the object's.
			boolean objInDifferentRefAxis = false;
			String groupName = selectedCabinet.getGroupName();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			if (!group.getRefAxisName().equals(refAxisName)) {
				objInDifferentRefAxis = true;
			}

			for (ObjSurface surface : obj.getSurfaceList()) {
				// get surface cs list
				String csName = objName + ":" + surface.getID();

				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				List<Point3d> intList = objCSMap.get(csName);
				// Lists that are missing or hold fewer than two points have no complete segment
				// and are skipped.
				if (intList == null || intList.size() < 2) {
					continue;
				}

				// The points are read as endpoint pairs (0,1), (2,3), and so on. The list must
				// therefore hold an even number of points, or get(i+1) throws
				// IndexOutOfBoundsException on the last pass.
				for (int i = 0; i < intList.size(); i += 2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					// The coordinates are copied into v0 and v1 because Util.multiply transforms
					// its point in place. Copying keeps the cached lists unchanged across
					// repaints.
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;

					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (objInDifferentRefAxis) {
						// get cabinet refAxis matrix
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

						Util.multiply(v0, cabRefAxisInvMatrix);
						Util.multiply(v1, cabRefAxisInvMatrix);

						if (rotationMatrix != null) {
							Util.multiply(v0, rotationMatrix);
							Util.multiply(v1, rotationMatrix);
						}
					} else {
						Util.multiply(v0, objRefAxisInvMatrix);
						Util.multiply(v1, objRefAxisInvMatrix);

						if (rotationMatrix != null) {
							Util.multiply(v0, rotationMatrix);
							Util.multiply(v1, rotationMatrix);
						}
					}


					Point vertex0 = getDrawingPoint(v0);
					Point vertex1 = getDrawingPoint(v1);

					// Cross-section lines are drawn 2 px wide. The stroke is reset to 1 px
					// afterwards so that later drawing on g2 is not thickened.
					Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
			}
		}
	}

    // ->floor.name:surface.id ->Point3d intList

    public void drawFloorCS(Graphics2D g2){
        g2.setColor(Color.BLACK);
        Map<String, List<Point3d>> floorCSMap=null;
        // A sub-array is looked up through its currently selected sub. Any missing level throws
        // inside the try and leaves floorCSMap null, which ends drawing.
        if(selectedCabinet instanceof SubArray){
            try{
                Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap=
                    groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
                Map<String, Map<String, List<Point3d>>> subFloorCSMap=subArrayFloorCSMap.get(selectedCabinet.getName());
                Sub sub=((SubArray)selectedCabinet).getSelectedSub();
                floorCSMap=subFloorCSMap.get(sub.getName());
            }catch(Exception ex){}
        }else{
            Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap=
                groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
            floorCSMap=cabinetFloorCSMap.get(selectedCabinet.getName());
        }
        // Nothing has been computed for this cabinet, so nothing is drawn.
        if(floorCSMap==null) return;
        Map<String, Floor> floorsMap=DesignRoomFloorPanel.floorMap;
        Iterator it=floorsMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            String floorName=(String)entry.getKey();
            Floor floor=(Floor)entry.getValue();
            String refAxisName=floor.getRefAxisName();
            RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Matrix4d floorRefAxisMatrix=Util.getRefAxisTransformMatrix(refAxis);
            Matrix4d floorRefAxisInvMatrix=new Matrix4d();
            floorRefAxisInvMatrix.invert(floorRefAxisMatrix);

            boolean floorInDifferentRefAxis=false;
            String groupName=this.selectedCabinet.getGroupName(); // get group name
            CabinetGroup group=DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            // When the floor sits on another reference axis, its points are mapped with the
            // group's axis instead. When the names match, both axes are the same, so either way it
            // is the cabinet group's axis that gets inverted.
            if(!group.getRefAxisName().equals(refAxisName)) floorInDifferentRefAxis=true;
            for(Surface surface:floor.getSurfaceList()){
                String csName=floorName+":"+surface.getID();
                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                List<Point3d> intList=floorCSMap.get(csName);
                // Fewer than two points cannot form a segment, so the surface is skipped.
                if(intList==null || intList.size()<2) continue;
                // Points come in pairs: entries i and i+1 are the two ends of one segment, so the
                // list must hold an even count.
                for(int i=0;i<intList.size();i+=2){
                    Point3d point1=intList.get(i);
                    Point3d point2=intList.get(i+1);
                    // Coordinates are copied so the stored points are never handed to the
                    // transform calls, and each repaint starts from the same values.
                    v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                    v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                    if(floorInDifferentRefAxis){
                        RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                        Matrix4d cabRefAxisMatrix=Util.getRefAxisTransformMatrix(cabRefAxis);
                        Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                        Util.multiply(v0, cabRefAxisInvMatrix);
                        Util.multiply(v1, cabRefAxisInvMatrix);
                        // Order matters: points are first taken out of the reference axis, then
                        // the view rotation is applied. A null rotationMatrix leaves them
                        // unrotated.
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }else{
                        Util.multiply(v0, floorRefAxisInvMatrix);
                        Util.multiply(v1, floorRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }
                    Point vertex0=getDrawingPoint(v0);
                    Point vertex1=getDrawingPoint(v1);

                    // Segments are drawn 2 wide, then the stroke is put back to width 1 for
                    // whatever is drawn next.
                    Stroke stroke=new BasicStroke((float) 2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);

                    g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));

                    stroke=new BasicStroke((float) 1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);
                }
            }
        }

    }

    public void drawAudienceCS(Graphics2D g2){
        Map<String, List<Point3d>> audCSMap=null;
        if(selectedCabinet instanceof SubArray){
            try{
                Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap=
                    groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
                Map<String, Map<String, List<Point3d>>> subAudienceCSMap=subArrayAudienceCSMap.get(selectedCabinet.getName());
                Sub sub=((SubArray)selectedCabinet).getSelectedSub();
                audCSMap=subAudienceCSMap.get(sub.getName());
            }catch(Exception ex){}
        }else{
            Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap=
                groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
            audCSMap=cabinetAudienceCSMap.get(selectedCabinet.getName());
        }
        if(audCSMap==null) return;
        Map<String, Floor> floorMap=DesignRoomFloorPanel.floorMap;
        Iterator it=floorMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            String floorName=(String)entry.getKey();
            Floor floor=(Floor)entry.getValue();
            String refAxisName=floor.getRefAxisName();
            RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Matrix4d floorRefAxisMatrix=Util.getRefAxisTransformMatrix(refAxis);
            Matrix4d floorRefAxisInvMatrix=new Matrix4d();
            floorRefAxisInvMatrix.invert(floorRefAxisMatrix);

            boolean floorInDifferentRefAxis=false;
            String groupName=this.selectedCabinet.getGroupName(); // get group name
            CabinetGroup group=DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            // Same rule as in drawFloorCS: the inverse of the cabinet group's reference axis is
            // used whether or not the floor shares it.
            if(!group.getRefAxisName().equals(refAxisName)) floorInDifferentRefAxis=true;
            for(Surface surface:floor.getSurfaceList()){
                String csName=floorName+":"+surface.getID();
                Color3f floorColor=floor.getColor();
                // Color(float, float, float) takes components from 0 to 1; values outside that
                // range throw IllegalArgumentException.
                g2.setColor(new Color(floorColor.x,floorColor.y,floorColor.z));
                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                List<Point3d> intList=audCSMap.get(csName);
                if(intList==null || intList.size()<2) continue;
                for(int i=0;i<intList.size();i+=2){
                    Point3d point1=intList.get(i);
                    Point3d point2=intList.get(i+1);
                    v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                    v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                    if(floorInDifferentRefAxis){
                        RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                        Matrix4d cabRefAxisMatrix=Util.getRefAxisTransformMatrix(cabRefAxis);
                        Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                        Util.multiply(v0, cabRefAxisInvMatrix);
                        Util.multiply(v1, cabRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }else{
                        Util.multiply(v0, floorRefAxisInvMatrix);
                        Util.multiply(v1, floorRefAxisInvMatrix);
                        if(rotationMatrix!=null){
                            Util.multiply(v0, rotationMatrix);
                            Util.multiply(v1, rotationMatrix);
                        }
                    }
                    Point vertex0=getDrawingPoint(v0);
                    Point vertex1=getDrawingPoint(v1);

                    BasicStroke stroke =new BasicStroke((float) 2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    Stroke thickerStroke=new BasicStroke((float) 4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);

                    DesignCabinetGMSpectrumPanel gmSpectrumPanel1=MsgHandler.getHandler().getCabinetGMSpecPanel1();
                    DesignCabinetGMSpectrumPanel gmSpectrumPanel2=MsgHandler.getHandler().getCabinetGMSpecPanel2();
                    // && binds tighter than ||, so each pair of lines is one panel's test. The
                    // surface is drawn thicker when a visible spectrum panel has this floor and
                    // surface chosen and holds more than one spectrum. An ID of 3 must match the
                    // text "3".
                    if(gmSpectrumPanel1.isVisible() && gmSpectrumPanel1.floorChosen.equals(floorName) &&
                        gmSpectrumPanel1.surfaceChosen.equals(""+surface.getID().intValue()) && gmSpectrumPanel1.gmSpectrumList.size()>1 ||
                        gmSpectrumPanel2.isVisible() && gmSpectrumPanel2.floorChosen.equals(floorName) &&
                        gmSpectrumPanel2.surfaceChosen.equals(""+surface.getID().intValue()) && gmSpectrumPanel2.gmSpectrumList.size()>1){
                        g2.setStroke(thickerStroke);
                    }else{
                        g2.setStroke(stroke);
                    }
                    g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));

                    stroke=new BasicStroke((float) 1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,(float) 0,null,0);
                    g2.setStroke(stroke);
                }
            }
            // Reset after each floor so later drawing is not tinted with the floor colour.
            g2.setColor(Color.BLACK);
        }
    }

    /**
     * Draws every box of the array. The first box has no neighbour, so plates are mounted only
     * from the second box on, between it and the box before it.
     */
    public void drawSelectedYArrayImpl(Graphics2D g2, List<Box> list,int yHeight, YArray yArray){
        cabinetDrawHelper.yHeight=yHeight;
        for(int i=0;i<list.size();i++){
            Box box=list.get(i);
            String boxType=box.getType();
            String boxPreset=box.getPreset();
            if(i>0){
                Box prevBox=list.get(i-1);
                mountYArrayStackingPlate(g2, box, prevBox, yArray);
                // Extra flown plates exist only for these type pairs: S 10 following E 12 or E 15,
                // IS 7 following IS 118, and IS 10 following IS 119.
                if(yArray.getInstallationType().equalsIgnoreCase("Flown")){
                    if(box.getType().equalsIgnoreCase("S 10") &&
                        (prevBox.getType().equalsIgnoreCase("E 12")||prevBox.getType().equalsIgnoreCase("E 15"))){
                        mountS10FlownPlate(g2, box, prevBox, yArray);
                    }else if(box.getType().equalsIgnoreCase("IS 7") && (prevBox.getType().equalsIgnoreCase("IS 118"))){
                        mountIS7FlownPlate(g2, box, prevBox, yArray);
                    }else if(box.getType().equalsIgnoreCase("IS 10") && prevBox.getType().equalsIgnoreCase("IS 119")){
                        mountIS10FlownPlate(g2, box, prevBox, yArray);
                    }
                }
            }
            BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            // Branches are tried in order, so a type in this list with preset FBF never reaches
            // the later ones. E 218 and the similar names here are matched case-sensitively, while
            // S 118 and IS 118 ignore case. T21 SUB has its own drawing only for preset EF.
            if((box.getType().equals("E 218")||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")||
                box.getType().equalsIgnoreCase("S 118")||box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)){//various boxes
                cabinetDrawHelper.drawSelected_FBF(g2,boxSpec,box);
            }else if((box.getType().equals("E 218")||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")||
                box.getType().equalsIgnoreCase("S 118")||box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)){//various boxes
                cabinetDrawHelper.drawSelected_FB(g2,boxSpec,box);
            }else if((box.getType().equals("T21 SUB")||box.getType().equals("E 218")
                ||box.getType().equals("E 219")||box.getType().equals("E 119")||
                box.getType().equals("S 119")||box.getType().equals("IS 119")) && box.getPreset().equalsIgnoreCase(Preset.EF)){//various boxes
                cabinetDrawHelper.drawSelected_EF(g2,boxSpec,box);
            }else{
                //draw the selected box with the highlight color
                Point3d pA0=Util.computeFrontTopPointA(boxSpec,box);
                // Any other box is filled as a yellow quad. Its corners are converted to drawing
                // units before getDrawingPoint.
                pA0=Util.convertToDrawingUnit(pA0);
                Point3d pB0=Util.computeRearTopPointA(boxSpec,box);
                pB0=Util.convertToDrawingUnit(pB0);
                Point3d pA1=Util.computeFrontBasePointA(boxSpec,box);
                pA1=Util.convertToDrawingUnit(pA1);
                Point3d pB1=Util.computeRearBasePointA(boxSpec,box);
                pB1=Util.convertToDrawingUnit(pB1);

                double start_top_A_x=pB0.x;
                double start_top_A_y=pB0.y;
                double start_top_A_z=pB0.z;
                double start_base_A_x=pB1.x;
                double start_base_A_y=pB1.y;
                double start_base_A_z=pB1.z;
                double end_top_A_x=pA0.x;
                double end_top_A_y=pA0.y;
                double end_top_A_z=pA0.z;
                double end_base_A_x=pA1.x;
                double end_base_A_y=pA1.y;
                double end_base_A_z=pA1.z;

                Point3d v0=new Point3d();
                Point3d v1=new Point3d();
                Point3d v2=new Point3d();
                Point3d v3=new Point3d();

                // Corners go rear top, rear base, front base, front top, walking around the
                // outline so the polygon does not cross itself.
                v0=new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v1=new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v2=new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v3=new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                Point p0=getDrawingPoint(v0);
                Point p1=getDrawingPoint(v1);
                Point p2=getDrawingPoint(v2);
                Point p3=getDrawingPoint(v3);
                g2.setColor(Color.yellow);

                Polygon polygon=new Polygon();
                polygon.addPoint(p0.x,p0.y);
                polygon.addPoint(p1.x,p1.y);
                polygon.addPoint(p2.x,p2.y);
                polygon.addPoint(p3.x,p3.y);
                // Filled first so the black outline drawn next sits on top of the yellow.
                g2.fillPolygon(polygon);

                g2.setColor(Color.BLACK);
                g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
                g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
                g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
            }
        }
    }

    /**
     * Places the IS-119 frame for an IS 10 following an IS 119. The anchor starts at the middle of
     * the previous box's front base edge, moves toward the rear, then moves along the front edge.
     * downDir and vDir point opposite ways, so the net move down is 1.088 - 0.047 = 1.041 m for
     * FBF and 0.544 - 0.047 = 0.497 m for FB.
     */
    public void mountIS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet){
        Frame frame=Frames.getFrames().getFrame("Regular Frame For IS-119");
        BoxSpec prevBoxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

        Point3d prevBoxFrontBasePointA=Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA=Util.computeRearBasePointA(prevBoxSpec, prevBox);
        Vector3d hDir=new Vector3d();
        hDir.x=prevBoxRearBasePointA.x-prevBoxFrontBasePointA.x;
        hDir.y=prevBoxRearBasePointA.y-prevBoxFrontBasePointA.y;
        hDir.z=prevBoxRearBasePointA.z-prevBoxFrontBasePointA.z;
        // Unit length, so hOffset below is a distance in model units rather than a fraction of the
        // box depth.
        hDir.normalize();

        Point3d hangingPointA=Util.computeFrontBasePointA(prevBoxSpec,prevBox);
        Point3d hangingPointB=Util.computeFrontBasePointB(prevBoxSpec,prevBox);
        Point3d hangingPoint=new Point3d();
        hangingPoint.x=(hangingPointA.x+hangingPointB.x)/2;
        hangingPoint.y=(hangingPointA.y+hangingPointB.y)/2;
        hangingPoint.z=(hangingPointA.z+hangingPointB.z)/2;

        // Offsets here are in meters and are converted to feet when the English unit is chosen, to
        // match model coordinates.
        double frameHoffset=0.017;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            frameHoffset=Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        // Example: a next hanging point x of 0.1 gives 0.117 from the front base midpoint toward
        // the rear.
        double hOffset=frame.getNextHangingPoint().x+frameHoffset;
        Point3d point=new Point3d();
        point.x=hangingPoint.x+hDir.x*hOffset;
        point.y=hangingPoint.y+hDir.y*hOffset;
        point.z=hangingPoint.z+hDir.z*hOffset;

        Point3d frontTopPointA=Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA=Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        // Presets other than FB and FBF get no downward move, only the 0.047 lift below.
        if(prevBox.getPreset().equals(Preset.FB)){
            double distance1=0.544;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                distance1=Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            Vector3d downDir=new Vector3d();
            downDir.x=frontBasePointA.x-frontTopPointA.x;
            downDir.y=frontBasePointA.y-frontTopPointA.y;
            downDir.z=frontBasePointA.z-frontTopPointA.z;
            downDir.normalize();

            point.x+=downDir.x*distance1;
            point.y+=downDir.y*distance1;
            point.z+=downDir.z*distance1;
        }else if(prevBox.getPreset().equals(Preset.FBF)){
            double distance2=1.088;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                distance2=Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            Vector3d downDir=new Vector3d();
            downDir.x=frontBasePointA.x-frontTopPointA.x;
            downDir.y=frontBasePointA.y-frontTopPointA.y;
            downDir.z=frontBasePointA.z-frontTopPointA.z;
            downDir.normalize();

            point.x+=downDir.x*distance2;
            point.y+=downDir.y*distance2;
            point.z+=downDir.z*distance2;
        }

        Vector3d vDir=new Vector3d();
        vDir.x=frontTopPointA.x-frontBasePointA.x;
        vDir.y=frontTopPointA.y-frontBasePointA.y;
        vDir.z=frontTopPointA.z-frontBasePointA.z;
        vDir.normalize();

        double frameVoffset=0.047;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            frameVoffset=Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        point.x+=vDir.x*frameVoffset;
        point.y+=vDir.y*frameVoffset;
        point.z+=vDir.z*frameVoffset;

        if(frame!=null){
            List<DrawingObj> drawingObjs=frame.getDrawingObjList();
            // The frame is drawn at the previous box's total angle, so it tilts with that box.
            double angle=prevBox.getAngle().getSum();
            for(DrawingObj drawingObj:drawingObjs){
                // Only BLOCK_CUBE objects are drawn; a failure on one is ignored so the rest still
                // draw.
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
                    //draw single rect
                    try{
                        // point is still in model units here and is converted just for the drawing
                        // call.
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    }catch(Exception ex){}
            }
        }
    }

	 /**
	  * Pixel margin from the left edge where grid column zero starts. With 35, a point at the
	  * graph origin maps to pixel x = 35.
	  */

	/**
	 * Mounts FlownPlate for Infill Sub
	 */
	public void mountIS7FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet)
{
		// The frame is dereferenced for getNextHangingPoint before the null check further down, so
		// a missing frame throws there.
		Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

		// Normal vector of the face on the Rear of Cabinet (ABEF)
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		// hDir runs from the front base edge toward the rear base edge. The two points must
		// differ, because normalizing a zero-length vector yields NaN components.
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();

		// Location on cabinet for the <flownPlate>
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		Point3d hangingPoint = new Point3d();

		// center of cabinet
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
		// Midpoint of the front base edge. With A=(0,0,0) and B=(0.6,0,0) it is (0.3,0,0).
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

		// Offsets are written in meters and converted only in English mode. That way they share a
		// unit with the frame's hanging point before the two are added.
		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;

		// Actual offset to have
		Point3d point = new Point3d();
		// Shifts the midpoint toward the rear by the frame's hanging-point x plus the extra
		// margin.
		point.x = hangingPoint.x + (hDir.x * hOffset);
		point.y = hangingPoint.y + (hDir.y * hOffset);
		point.z = hangingPoint.z + (hDir.z * hOffset);

		// Face Normal on Front Facing Side
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		// Down Direction for FB and FBF Preset
		if (prevBox.getPreset().equals(Preset.FB)) {
			// FB lowers the plate 0.507 m along the front face. After the later 0.048 m rise, the
			// net drop is 0.459 m.
			double distance1 = 0.507;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
			}
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			// downDir is the exact opposite of vDir. The shifts are plain additions, so their
			// order does not change the result.
			downDir.normalize();
			point.x += downDir.x * distance1;
			point.y += downDir.y * distance1;
			point.z += downDir.z * distance1;
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			// FBF drops twice as far as FB. The net drop after the 0.048 m rise is 0.966 m.
			double distance2= 1.014;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
			}
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x += downDir.x * distance2;
			point.y += downDir.y * distance2;
			point.z += downDir.z * distance2;
		}

		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();

		double frameVoffset = 0.048;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		}
		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;

		// mount the frame
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			// The plate is turned by the total angle of the box it hangs from.
			double angle = prevBox.getAngle().getSum();
			for (DrawingObj drawingObj : drawingObjs) {
				// Only BLOCK_CUBE objects of the frame are drawn.
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
					try {
						// An exception for one object is swallowed, so drawing continues with the
						// remaining objects.
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Mounts FlownPlate for Infill S10 Sub
	 */
	public void mountS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
		Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

		// Normal vector of the face on the Rear of Cabinet (ABEF)
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();

		// Location on cabinet for the <flownPlate>
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		Point3d hangingPoint = new Point3d();

		// center of cabinet
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

		// E 12 uses 0.007 m here and 0.050 m for the vertical offset. Every other type uses 0.006
		// m and 0.053 m.
		double frameHoffset = 0.006;
		if (prevBox.getType().equalsIgnoreCase("E 12")) {
			frameHoffset = 0.007;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;

		// Actual offset to have
		Point3d point = new Point3d();
		point.x = hangingPoint.x + (hDir.x * hOffset);
		point.y = hangingPoint.y + (hDir.y * hOffset);
		point.z = hangingPoint.z + (hDir.z * hOffset);

		// Face Normal on Front Facing Side
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();

		double frameVoffset = 0.053;
		if (prevBox.getType().equalsIgnoreCase("E 12")) {
			frameVoffset = 0.050;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		}
		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;

		// mount the frame
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				 // E 15 - the plate is tilted down 3 degrees
		        // E 12 - the plate is tilted down 4 degrees
		        double bottomAngle = 0;
		        // The tilt is added to the box's angle sum. An E 15 box at 10 degrees draws its
		        // plate at 7 degrees.
		        if (prevBox.getType().equalsIgnoreCase("E 15")) {
		            bottomAngle = -3;
		        } else if (prevBox.getType().equalsIgnoreCase("E 12")) {
		            bottomAngle = -4;
		        }
		         double angle = prevBox.getAngle().getSum() + bottomAngle;
			
			for (DrawingObj drawingObj : drawingObjs) {
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
					try {
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	// Draws the stacking plate between a stacked cabinet and the box below it
        public void mountYArrayStackingPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
		//Check if it is stack
		if (!cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			// Plates are drawn only for the "Stack" installation type, compared
			// case-insensitively. Any other type draws nothing.
			return;
		}
		
		String boxType = box.getType();
		String prevBoxType = prevBox.getType();
		// Each branch handles a fixed upper/lower type pair. Any pair not listed draws nothing.
		String prevBoxPreset = prevBox.getPreset();
		
		// IS 10 on top of IS 119
		if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
			Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

			// Normal vector of the face on the Rear of Cabinet (ABEF)
			Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			// Unlike the flown plates, this uses the top edge of the lower box, because the
			// stacking plate rests on top of it.
			Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
			hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
			hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
			hDir.normalize();

			// Location on cabinet for the <flownPlate>
			Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
			Point3d hangingPoint = new Point3d();

			// center of cabinet
			hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

			double frameHoffset = 0.017;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
			}
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;

			// Actual offset to have
			Point3d point = new Point3d();
			point.x = hangingPoint.x + (hDir.x * hOffset);
			point.y = hangingPoint.y + (hDir.y * hOffset);
			point.z = hangingPoint.z + (hDir.z * hOffset);

			// Face Normal on Front Facing Side
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();

			// The plate is raised 0.119 m along the front face from the top-edge midpoint.
			double frameVoffset = 0.119;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			}
			point.x += vDir.x * frameVoffset;
			point.y += vDir.y * frameVoffset;
			point.z += vDir.z * frameVoffset;

			// mount the frame
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				for (DrawingObj drawingObj : drawingObjs) {
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
						try {
							drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
						} catch (Exception e) {
						}
					}
				}
			}
		}    // IS 7 on top of IS 118
		else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
			// This is the same frame mountIS7FlownPlate uses, but here it is placed on the top
			// edge instead of below the base.
			Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

			// Normal vector of the face on the Rear of Cabinet (ABEF)
			Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
			hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
			hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
			hDir.normalize();

			// Location on cabinet for the <flownPlate>
			Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
			Point3d hangingPoint = new Point3d();

			// center of cabinet
			hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

			double frameHoffset = 0.017;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
			}
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;

			// Actual offset to have
			Point3d point = new Point3d();
			point.x = hangingPoint.x + (hDir.x * hOffset);
			point.y = hangingPoint.y + (hDir.y * hOffset);
			point.z = hangingPoint.z + (hDir.z * hOffset);

			// Face Normal on Front Facing Side
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();

			double frameVoffset = 0.119;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			}
			point.x += vDir.x * frameVoffset;
			point.y += vDir.y * frameVoffset;
			point.z += vDir.z * frameVoffset;

			// mount the frame
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				for (DrawingObj drawingObj : drawingObjs) {
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
						try {
							drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// S / M cabinets stacked on their subs
		else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB")) ||  //SP Sub
				 (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) || // T21 Sub
				 (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||  // SP Sub
				 (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||  // T21 Sub 
				 (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB")) ||   // M Sub
				 (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||  // T21 Sub
				 (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")) ||
				 (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) 
		{
			//Get the <frontTopPoint> specified for the selected preset
			Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
			// Copied into a new point so the spec's own frontTopPoint is not modified by the
			// offsets below.
			Point3d point = new Point3d();
			point.x = frontTopPoint.x;
			point.y = frontTopPoint.y;
			point.z = frontTopPoint.z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				// Raises the plate 0.005 m in z, converted first in English mode so it matches the
				// point's unit.
				point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
			}
			else {
				point.z += 0.005;
			}
			// configure UserGap
			Point3d gap = prevBox.getGap();
			// The user gap is applied in the box's unrotated frame, before rotating. Swapping
			// these two steps would move the plate along rotated axes.
			point = Util.getOffsetPoint(point, gap);
			// Rotates about the lower box's hanging point around the Y axis by its angle sum,
			// placing the point in the drawing.
			point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");
			// mount the frame
			Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				// All drawing objects are drawn here, not only BLOCK_CUBE ones.
				for (DrawingObj drawingObj : drawingObjs) {
					try {
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * @Description This method draws the elements in the frame
	 * @param cabinet
	 * @param g2
	 */
	public void drawYArrayFrame(YArray cabinet, Graphics2D g2) {
		
		Point3d reference1 = cabinet.getReference1();
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
	
		
		// draw the reference points
		Point drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference1));
		// The reference points are filled as ellipses 0.01 pixels wide, at their own pixel
		// position.
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference2));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		
		// Every object is placed relative to reference1 and turned by the vertical angle of the
		// reference location. reference2 is only marked.
		double vAngle = referenceLocation.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			try {
				// Exceptions for single objects are swallowed, so the rest of the frame is still
				// drawn.
				drawYArrayObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
			} catch (Exception ex) {
			}
		}

		
	}

	/**
	 * @Description This method draws the elements in the frame
	 * @param cabinet
	 * @param g2
	 */
	public void drawSubFrame(Sub cabinet, Graphics2D g2) {
		
		Point3d reference1 = cabinet.getReference1();
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
	
		// draw the reference points
		Point drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference1));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference2));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		
		double vAngle = referenceLocation.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
				// There is no try/catch here, so an exception stops the loop and propagates to the
				// caller.
				drawSubObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
		}
		
	}

	/****************************
	 ******CROSS SECTION*********
	 ****************************/

	/**
	 * Method to get start point
	 */
	public Point getStart() {
		Point3d point = new Point3d();
		point.x = Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x);
               
                double originX = graph.getOrigin().x;
		// Measured from the graph origin so the pixel column is relative to where the grid starts.
		point.x -= originX;

		Point p = new Point();
		// Math.floor rounds toward negative infinity, so a point just left of the origin lands one
		// column left of xOffset. With an x of 2.5 past the origin and xUnit 0.1, p.x = 35 + 25 =
		// 60.
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		// Every marker sits on the same baseline, yOffset pixels above yHeight.
		p.y = this.yHeight - yOffset;
		return p;
	}

	/**
	 * Method to get end point
	 */
	public Point getEnd() {
		Point3d point = new Point3d();
		point.x = Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x);
               
                double originX = graph.getOrigin().x;
		point.x -= originX;

		Point p = new Point();
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		p.y = this.yHeight - yOffset;
		return p;
	}

	/**
	 * Method to get guide mark
	 */
	public Point getGuideMark() {
		Point3d point = new Point3d();
		// Only the x coordinate of the guide mark is used. The y pixel is always the baseline.
		point.x = Util.convertToDrawingUnit(GuideMark.guideMark);
               
                double originX = graph.getOrigin().x;
		point.x -= originX;

		Point p = new Point();
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		p.y = this.yHeight - yOffset;
		return p;
	}

	/**
	 * Model units per pixel. Both start at 0, so they must be set before any drawing call divides
	 * by them.
	 */

	/**
	 * Maps a model point to a panel pixel, relative to the graph origin and inset by the fixed
	 * pixel offsets.
	 */
	public Point getDrawingPoint(Point3d location){
		// Works on a copy so the caller's location is not shifted by the origin.
		Point3d point = new Point3d();
		point.x = location.x;
		point.y = location.y;
		point.z = location.z;
		
		double originX = graph.getOrigin().x;
		double originZ = graph.getOrigin().z;
		point.x = point.x - originX;
		point.z = point.z - originZ;
		
		Point p = new Point();
		// Example: xUnit 0.01 and x 1.5 past the origin gives 35 + 150 = 185.
		p.x = xOffset + (int) Math.round((point.x) / xUnit);
		// Screen y grows downward, so z is subtracted from the bottom edge. Example: yHeight 400,
		// yUnit 0.01, z 1.0 gives 400 - 45 - 100 = 255.
		p.y = yHeight - yOffset - (int) Math.round((point.z) / yUnit);
		return p;
	}

	/**
	 * Draws one frame part of an array cabinet by its type name. Type names are matched ignoring
	 * case, and a type that matches no branch draws nothing.
	 */
	public void drawYArrayObjectSideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0,YArray cabinet){
		
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			drawSquareTubeSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			drawIPNSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)){
			draw_S10_BeamPlate(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			// Holes are drawn in every hanging case, even when no bracket follows.
			drawHoles(g2, drawingObj, vAngle, point0, frame);
			// The Solo variants place a single bracket at the cabinet's own bracket point, not at
			// the part's position. If that point is null, only the holes appear.
			if((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else if(hangingType == 1){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point0);
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			// With a Flown array and hanging type 3, the bracket is also hidden when hanging is
			// not possible.
			if(arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible() && cabinet.getOneBracket() != null)
					drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				// E series top boxes use the E lifting bracket
				boolean isEFrame = false;
				// Needs at least one box; only the first box decides which lifting bracket style
				// is used.
				Box topBox = cabinet.getBoxes().get(0);
				if(topBox.getType().equalsIgnoreCase("E 15") || 
						topBox.getType().equalsIgnoreCase("E 12") ||
						topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119") ){
					isEFrame = true;
				}
				if(isEFrame){
					if(hangingType == 1){
						drawHoles(g2, drawingObj, vAngle, point0, frame);
						if(cabinet.getOneBracket() != null)
							drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
					}else{
						drawELiftingBracketSideView(g2, drawingObj, vAngle, point0);
					}
				}else{
					drawLiftingBracketSideView(g2, drawingObj, vAngle, point0);
				}
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			drawHangingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			drawStackingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			drawCatchSideBarSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)){
			// Outside a stack with hanging type 1, the bracket is drawn once at the cabinet's
			// hanging point, or not at all when hanging is not possible.
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 1){
				if(!cabinet.isHangingNotPossible()){
					drawSlidingBracketAdjustableSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}else
			{
				drawSlidingBracketAdjustableSideView(g2, drawingObj, vAngle, point0);
			}			
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){
			// The S8 rule is reversed: the per-part view is used unless the array is not a stack
			// and the hanging type is 0.
			if(arrayType.equalsIgnoreCase("Stack") || hangingType != 0){
				drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point0);
			}else
			{
				if(!cabinet.isHangingNotPossible()){
					drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}			
			
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)){
			// Adjustable lifting brackets are drawn only for hanging type 0 and are skipped
			// otherwise.
			if(hangingType==0)
			draw_S_Series_LiftingBracketSideViewForAdjustable(g2, drawingObj, vAngle, point0);				
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// S8 lifting brackets are drawn only for hanging type 1.
			if(hangingType == 1)
				draw_LiftingBracketSideViewS8(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null)
						drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
				}
			}else
				drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point0);
		}
	}

	/**
	 * Same dispatch as for array cabinets, with these differences: a shorter list of E box types,
	 * no adjustable sliding or adjustable lifting brackets, and no S8 lifting bracket.
	 */
	public void drawSubObjectSideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0,Sub cabinet){

		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			drawSquareTubeSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			drawIPNSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)){
			draw_S10_BeamPlate(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			drawHoles(g2, drawingObj, vAngle, point0, frame);
			if((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else if(hangingType == 1){
						if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point0);
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			if(arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible() && cabinet.getOneBracket() != null)
					drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				// E series top boxes use the E lifting bracket
				boolean isEFrame = false;
				Box topBox = cabinet.getBoxes().get(0);
				// Unlike the array version, E 15 and E 12 top boxes do not count here.
				if(topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119") ){
					isEFrame = true;
				}
				if(isEFrame){
					if(hangingType == 1){
						drawHoles(g2, drawingObj, vAngle, point0, frame);
						if(cabinet.getOneBracket() != null)
							drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
					}else{
						drawELiftingBracketSideView(g2, drawingObj, vAngle, point0);
					}
				}else{
					drawLiftingBracketSideView(g2, drawingObj, vAngle, point0);
				}
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			drawHangingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			drawStackingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			drawCatchSideBarSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
						drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}
			else
				drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point0);
		
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// S8 lifting brackets are not drawn for subs
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null)
					drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
				}
			}else
				drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point0);
		}
	}

	/**
	 * Draws the S8 lifting bracket once, with point0 as the bracket point. The outline is built
	 * around the model origin and then rotated by vAngle about Y and moved to point0.
	 */
	public void drawLiftingBracketS8SideViewSolo(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0){

		// Left at the origin so that point0 alone sets where the bracket lands.
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d(), point2 = new Point3d();
		// The outline is symmetric about x = 0. It is 0.040 wide at the top (z +0.020), 0.066 at z
		// -0.019, then 0.090 from z -0.039 down to the bottom at z -0.092.
		point1.x = position.x + 0.020;
		point1.z = position.z + 0.020;
		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point p1 = getDrawingPoint(point1);
		Point p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(p1.x,p1.y,p2.x,p2.y));
		// Keeps the transformed previous vertex, because point2 is reused for the next vertex.
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.020;
		point2.z = position.z + 0.020;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));
		
		// Closes the outline from the last vertex back to the first one.
		g2.draw(new Line2D.Double(p2.x,p2.y,p1.x,p1.y));
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		p1 = getDrawingPoint(point1);
		// Marks the reference point itself, with the ellipse's top-left corner at that pixel.
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.016f, 0.016f));
	}

	/**
	 * Draws the S8 lifting bracket at the part's own position. It uses the same outline as the
	 * Solo variant, rotated by vAngle about Y and moved by point0.
	 */
	public void drawLiftingBracketS8SideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0){

		// The part's position is converted to drawing units first, so the outline offsets below
		// use the same units.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d(), point2 = new Point3d();
		point1.x = position.x + 0.020;
		point1.z = position.z + 0.020;
		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point p1 = getDrawingPoint(point1);
		Point p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(p1.x,p1.y,p2.x,p2.y));
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.020;
		point2.z = position.z + 0.020;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));
		
		g2.draw(new Line2D.Double(p2.x,p2.y,p1.x,p1.y));
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		p1 = getDrawingPoint(point1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.016f, 0.016f));
	}

	/**
	 * Solo form: the outline is built around the origin and placed only by center, so dObj's
	 * position plays no part.
	 */
	public void drawSlidingBracketAdjustableSideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (0.044);
		newP1.z= (-0.016);
		newP2.x= (0.044);
		newP2.z= (-0.029);
		newP3.x= (-0.044);
		newP3.z= (-0.029);
		newP4.x= (-0.044);
		newP4.z= (-0.016);

		// Every point, the arc center included, goes through RotationTranslation before
		// getDrawingPoint, so all parts of the shape share one placement.
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		// Only the two sides are drawn, at x=+0.044 and x=-0.044, each from z=-0.016 down to
		// z=-0.029. The arc below closes the top.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		Point p0 = getDrawingPoint(center);

		g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

		// The arc center sits at z=-0.016, the height where both side lines start.
		newP1.x= (0.0);
		newP1.y= (0.0);
		newP1.z= (-0.016);
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		// With start 0 and extent -180, Arc2D runs from (cx+0.044, cz) through (cx, cz+0.044) to
		// (cx-0.044, cz). Before rotation its ends meet the side-line tops at x=±0.044, z=-0.016,
		// and it bulges toward +z. The arc's x and y are the model's x and z.
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.044
				, 0
				, -180
				, Arc2D.OPEN);

		// RotationTranslation only moved the arc center; this turns the arc's own shape by the
		// same angle about that center.
		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		// Flatness 0.001 is in model units, before getDrawingPoint; a smaller value gives more,
		// shorter segments.
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			// Advance before the null check so that a point Util.getCoordinates does not return
			// cannot stall the loop; null points are dropped.
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			// Draws consecutive pairs: n points give n-1 segments, and a single point draws
			// nothing.
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));		
			}
		}	
	}

	//変更可能なSliding Bracketsのサイドビューを作成
	public void drawSlidingBracketAdjustableSideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// Same outline as the solo form, but offset from the object's own position in drawing
		// units; center is only the pivot.
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (sbPosition.x + 0.044);
		newP1.z= (sbPosition.z - 0.016);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z - 0.029);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z - 0.029);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		// The dot marks the object's own position after the same rotation.
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		newP1.z -= 0.016;
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.044
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}

    // drawSlidingBracketAdjustableSideView

	/**
	 * Same layout as the adjustable bracket, with shorter sides (z-0.016 to z-0.027) and a larger
	 * arc set lower.
	 */
	public void drawSlidingBracketS8SideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (sbPosition.x + 0.044);
		newP1.z= (sbPosition.z - 0.016);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z - 0.027);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z - 0.027);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		// Arc center at z-0.020 with radius 0.0445, so before rotation its ends fall at x±0.0445,
		// z-0.020.
		newP1.z -= 0.02;
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.0445
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}

	// 単独バージョンのS8 connector
	public void drawSlidingBracketS8SideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// Origin-built S8 outline placed only by center, using the same offsets as
		// drawSlidingBracketS8SideView.
		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();// for connector square size

		newP1.x= (0.044);
		newP1.z= (-0.016);
		newP2.x= (0.044);
		newP2.z= (-0.027);
		newP3.x= (-0.044);
		newP3.z= (-0.027);
		newP4.x= (-0.044);
		newP4.z= (-0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		Point p0 = getDrawingPoint(center);
		g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (0.0);
		newP1.y= (0.0);
		newP1.z= (-0.02);
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.0445
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}

	//Catch SideBar's Draw on side view
	public void drawCatchSideBarSideView(Graphics2D g2, DrawingObj dObj, double angle,Point3d center) {
		// Only x and z of the position are used; y stays 0 before rotation.
		Point3d csbPositionDz = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();

		newP1.x= (csbPositionDz.x);
		newP1.z= (csbPositionDz.z);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Point p1 = getDrawingPoint(newP1);


		g2.fill(new Ellipse2D.Double(
				p1.x
				, p1.y
				, 0.01899999938905239
				, 0.01899999938905239));

		g2.fill(new Ellipse2D.Double(
				p1.x
				, p1.y
				, 0.008500000461935997
				, 0.008500000461935997));

	}

	/**
	 * Draws a closed lower box, two uprights standing on it, and a half-circle capping the
	 * uprights.
	 */
	public void drawStackingBracketSideView(Graphics2D g2, DrawingObj dObj,
			double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		// Box spans x-0.076 to x+0.025 and z-0.019 to z+0.056, a 0.101 by 0.075 rectangle closed
		// by four lines.
		newP1.x= (sbPosition.x + 0.025);
		newP1.z= (sbPosition.z + 0.056);
		newP2.x= (sbPosition.x + 0.025);
		newP2.z= (sbPosition.z - 0.019);
		newP3.x= (sbPosition.x - 0.076);
		newP3.z= (sbPosition.z - 0.019);
		newP4.x= (sbPosition.x - 0.076);
		newP4.z= (sbPosition.z + 0.056);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p1.x, p1.y));

		// Uprights at x-0.006 and x-0.044 run from the box top (z+0.056) to z+0.113. Only p1-p2
		// and p3-p4 are drawn.
		newP1.x= (sbPosition.x - 0.006);
		newP1.z= (sbPosition.z + 0.113);
		newP2.x= (sbPosition.x - 0.006);
		newP2.z= (sbPosition.z + 0.056);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z + 0.113);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z + 0.056);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		p2 = getDrawingPoint(newP2);
		p3 = getDrawingPoint(newP3);
		p4 = getDrawingPoint(newP4);

		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));


		// Midway between the uprights: (-0.006 + -0.044) / 2 = -0.025. This rotated point is both
		// the dot and the arc center.
		newP1.x= (sbPosition.x - 0.025);
		newP1.z= (sbPosition.z + 0.113);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.008500000461935997, 0.008500000461935997));	

		// arc
		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		// Radius 0.019 is half the 0.038 gap between the uprights, so before rotation the arc ends
		// land on their tops.
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.019
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));		
			}
		}	
	}

	/**
	 * Closed six-sided outline with no arc.
	 */
	public void drawHangingBracketSideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();
		Point3d newP5 = new Point3d();
		Point3d newP6 = new Point3d();

		// Top edge at z+0.019 spans x-0.076 to x+0.025. The sides drop to z-0.051, then taper to a
		// bottom edge at z-0.155 from x-0.051 to x.
		newP1.x= (sbPosition.x + 0.025);
		newP1.z= (sbPosition.z + 0.019);
		newP2.x= (sbPosition.x + 0.025);
		newP2.z= (sbPosition.z - 0.051);
		newP3.x= (sbPosition.x);
		newP3.z= (sbPosition.z - 0.155);
		newP4.x= (sbPosition.x - 0.051);
		newP4.z= (sbPosition.z - 0.155);
		newP5.x= (sbPosition.x - 0.076);
		newP5.z= (sbPosition.z - 0.051);
		newP6.x= (sbPosition.x - 0.076);
		newP6.z= (sbPosition.z + 0.019);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		newP5 = Util.RotationTranslation(newP5, angle, center, "Y");
		newP6 = Util.RotationTranslation(newP6, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);
		Point p5 = getDrawingPoint(newP5);
		Point p6 = getDrawingPoint(newP6);

		// Six lines in order, ending with p6 to p1, close the outline.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p1.x, p1.y));

	}

	// ELifting Bracket SOLO Version - Side view

	public void drawELiftingBracketSideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// A new Point3d is (0,0,0), so the outline is built around the origin and placed only by
		// center, as in the other solo forms.
		Point3d sbPosition = new Point3d();


		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();
		Point3d newP5 = new Point3d();
		Point3d newP6 = new Point3d();

		// The top narrows from ±0.044 at z to ±0.019 at z+0.042; the body runs straight down to
		// z-0.133.
		newP1.x= (sbPosition.x + 0.019);
		newP1.z= (sbPosition.z + 0.042);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z);
		newP3.x= (sbPosition.x + 0.044);
		newP3.z= (sbPosition.z - 0.133);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.133);
		newP5.x= (sbPosition.x - 0.044);
		newP5.z= (sbPosition.z);
		newP6.x= (sbPosition.x - 0.019);
		newP6.z= (sbPosition.z + 0.042);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		newP5 = Util.RotationTranslation(newP5, angle, center, "Y");
		newP6 = Util.RotationTranslation(newP6, angle, center, "Y");




		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);
		Point p5 = getDrawingPoint(newP5);
		Point p6 = getDrawingPoint(newP6);

		// Six lines in order, ending with p6 to p1, close the outline.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p1.x, p1.y));

	}

	/**
	 * Six-corner outline: a 0.038-wide cap at z+0.042 on a 0.088-wide body from z 0 down to
	 * z-0.133, 0.175 tall in all. It matches draw_S_Series_LiftingBracketSideView except that the
	 * body reaches 0.025 lower.
	 */
	public void drawELiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		// The offsets below are added after this conversion, so they are in drawing units, not the
		// units getPosition() returns.
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		// Only x and z are set. y stays 0 from the Point3d constructor, so pos.y never enters the
		// outline. Each x offset is mirrored about pos.x (p1/p6, p2/p5, p3/p4).
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.133;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.133;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		// Every corner gets the same angle and pivot, so the outline turns as one rigid shape;
		// rotating only some corners would distort it. This must run before getDrawingPoint, which
		// works on the 3D point.
		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		// getDrawingPoint yields java.awt.Point, so each corner sits on integer coordinates before
		// any line is drawn.
		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		// Corners are joined in perimeter order, and the last segment returns to pp1 to close the
		// outline; reordering the corners makes edges cross.
		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Six-corner outline with slanted upper sides: 0.050 wide at z+0.025, widening to 0.102 at
	 * z-0.079, then straight down to z-0.148, 0.173 tall in all.
	 */
	public void drawLiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.025;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.051;
		p2.z = pos.z - 0.079;

		p3.x = pos.x + 0.051;
		p3.z = pos.z - 0.148;

		p4.x = pos.x - 0.051;
		p4.z = pos.z - 0.148;

		p5.x = pos.x - 0.051;
		p5.z = pos.z - 0.079;

		p6.x = pos.x - 0.025;
		p6.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	// The solo variants draw the outline around the origin instead of the object's position.
	public void draw_S_Series_LiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		// pos is the origin, so the corners are the raw offsets, e.g. p3 = (0.044, 0, -0.108)
		// before rotation. Only vAngle and center place the outline. The offsets match
		// draw_S_Series_LiftingBracketSideView.
		Point3d pos = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.108;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.108;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Eight-corner outline: 0.040 wide at z+0.020, stepping out through ±0.033 at z-0.019 and
	 * ±0.045 at z-0.039, then straight down to z-0.092; 0.090 wide and 0.112 tall.
	 */
	public void draw_LiftingBracketSideViewS8(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.020;
		p1.z = pos.z + 0.020;

		p2.x = pos.x + 0.033;
		p2.z = pos.z - 0.019;

		p3.x = pos.x + 0.045;
		p3.z = pos.z - 0.039;

		p4.x = pos.x + 0.045;
		p4.z = pos.z - 0.092;

		p5.x = pos.x - 0.045;
		p5.z = pos.z - 0.092;

		p6.x = pos.x - 0.045;
		p6.z = pos.z - 0.039;

		p7.x = pos.x - 0.033;
		p7.z = pos.z - 0.019;

		p8.x = pos.x - 0.020;
		p8.z = pos.z + 0.020;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Same eight-corner form as draw_LiftingBracketSideViewS8 but 0.002 narrower overall (±0.044).
	 * The steps are at z-0.015 and z-0.037, the top is at z+0.019 and the bottom at z-0.092, 0.111
	 * tall.
	 */
	public void draw_S_Series_LiftingBracketSideViewForAdjustable(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.020;
		p1.z = pos.z + 0.019;

		p2.x = pos.x + 0.032;
		p2.z = pos.z - 0.015;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.037;

		p4.x = pos.x + 0.044;
		p4.z = pos.z - 0.092;

		p5.x = pos.x - 0.044;
		p5.z = pos.z - 0.092;

		p6.x = pos.x - 0.044;
		p6.z = pos.z - 0.037;

		p7.x = pos.x - 0.032;
		p7.z = pos.z - 0.015;

		p8.x = pos.x - 0.020;
		p8.z = pos.z + 0.019;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Eight corners, all right angles: a 0.042-wide stem from z+0.025 to z-0.025 standing on a
	 * 0.088-wide block that runs down to z-0.095. p2-p3 and p6-p7 are the shoulders where the stem
	 * meets the block.
	 */
	public void draw_S10_BeamPlate(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.021;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.021;
		p2.z = pos.z - 0.025;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.025;

		p4.x = pos.x + 0.044;
		p4.z = pos.z - 0.095;

		p5.x = pos.x - 0.044;
		p5.z = pos.z - 0.095;

		p6.x = pos.x - 0.044;
		p6.z = pos.z - 0.025;

		p7.x = pos.x - 0.021;
		p7.z = pos.z - 0.025;

		p8.x = pos.x - 0.021;
		p8.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Six-corner outline: a 0.038-wide cap at z+0.042 on a 0.088-wide body from z 0 to z-0.108,
	 * 0.150 tall in all.
	 */
	public void draw_S_Series_LiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.108;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.108;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Same offsets as drawLiftingBracketSideView, but pos is the origin, so the corner set never
	 * changes and only vAngle and center move it, e.g. p3 = (0.051, 0, -0.148) before rotation.
	 */
	public void drawLiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.025;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.051;
		p2.z = pos.z - 0.079;

		p3.x = pos.x + 0.051;
		p3.z = pos.z - 0.148;

		p4.x = pos.x - 0.051;
		p4.z = pos.z - 0.148;

		p5.x = pos.x - 0.051;
		p5.z = pos.z - 0.079;

		p6.x = pos.x - 0.025;
		p6.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

    /**
     * Draws the front hole of every bracket and plate position plus the back hole of the last one,
     * so n positions give n + 1 dots. "Installation Steel" frames also get the back hole of the
     * second to last bracket position, giving n + 2.
     */
    public void drawHoles(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog, Frame frame) {
        // Any exception silently ends drawing for this frame: holes already filled stay on screen
        // and the rest are skipped.
        try {
            if (frame.getNumBracketPositions() > 0) {
                Point3d position = new Point3d();

                for (int i = 0; i < frame.getNumBracketPositions(); i++) {
                    position.x = frame.getBracketPosition(i).getFrontHole().x;
                    position.z = frame.getBracketPosition(i).getFrontHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }

                // last hole
                if (frame.getName().startsWith("Installation Steel")) {
                    // This branch reads index n - 2, so it expects at least two bracket positions.
                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));

                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                } else {
                    position.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    position.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }
            }

            // Plate positions are handled independently of bracket positions, so a frame may have
            // either or both.
            if (frame.getNumPlatePositions() > 0) {
                Point3d position = new Point3d();
                for (int i = 0; i < frame.getNumPlatePositions(); i++) {
                    position.x = frame.getPlatePosition(i).getFrontHole().x;
                    position.z = frame.getPlatePosition(i).getFrontHole().z;
                    position = Util.RotationTranslation(position, vAngle, cog, "Y");
                    Point p = getDrawingPoint(position);
                    g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
                }
                // last hole
                position.x = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                position.z = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;
                position = Util.RotationTranslation(position, vAngle, cog, "Y");
                Point p = getDrawingPoint(position);
                g2.fill(new Ellipse2D.Double(p.x, p.y, 0.00870f, 0.00870f));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Draws only the two edges along x and a line at mid-width between them, not the two end
     * edges.
     */
    public void drawIPNSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d v4 = new Point3d();
        Point3d v5 = new Point3d();

        v0.x = position.x;
        v0.z = position.z;
        v1.x = position.x + parameter.x;
        v1.z = v0.z;

        v2.x = position.x + parameter.x;
        v2.z = position.z + parameter.z;
        v3.x = v0.x;
        v3.z = v2.z;

        // This is mid-width in x: position.x 0 and parameter.x 0.2 give 0.1.
        v4.x = (v0.x + v1.x) / 2f;
        v4.z = v0.z;
        v5.x = v4.x;
        v5.z = v2.z;

        // All six points are built in drawing units first, then rotated about Y around cog, before
        // being projected.
        v0 = Util.RotationTranslation(v0, vAngle, cog, "Y");
        v1 = Util.RotationTranslation(v1, vAngle, cog, "Y");
        v2 = Util.RotationTranslation(v2, vAngle, cog, "Y");
        v3 = Util.RotationTranslation(v3, vAngle, cog, "Y");
        v4 = Util.RotationTranslation(v4, vAngle, cog, "Y");
        v5 = Util.RotationTranslation(v5, vAngle, cog, "Y");

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);
        Point p4 = getDrawingPoint(v4);
        Point p5 = getDrawingPoint(v5);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
    }

    /**
     * Closed outline whose four edges are joined in the order v0-v1-v2-v3-v0.
     */
    public void drawSquareTubeSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d cog) {
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();

        v0.x = position.x;
        v0.z = position.z;
        v1.x = position.x + parameter.x;
        v1.z = v0.z;
        v2.x = v1.x;
        v2.z = position.z + parameter.z;
        v3.x = v0.x;
        v3.z = v2.z;

        v0 = Util.RotationTranslation(v0, vAngle, cog, "Y");
        v1 = Util.RotationTranslation(v1, vAngle, cog, "Y");
        v2 = Util.RotationTranslation(v2, vAngle, cog, "Y");
        v3 = Util.RotationTranslation(v3, vAngle, cog, "Y");

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }

    // Draw Frame
    public void drawFrame(Graphics2D g2) {
        // Only these three types are handled; any other cabinet type draws no frame.
        if (selectedCabinet instanceof YArray) {
            drawYArrayFrame((YArray) selectedCabinet, g2);
        } else if (selectedCabinet instanceof Sub) {
            drawSubFrame((Sub) selectedCabinet, g2);
        } else if (selectedCabinet instanceof SubArray) {
            for (Sub sub : ((SubArray) selectedCabinet).getSubList()) {
                drawSubFrame(sub, g2);
            }
        }
    }

    public void drawCabinetSelected(Graphics2D g2) {
        // The frame is drawn first so that the boxes painted afterwards appear on top of it.
        drawFrame(g2);

        if (selectedCabinet instanceof SubArray) {
            SubArray subArray = ((SubArray) selectedCabinet);
            for (Sub sub : subArray.getSubList()) {
                List<Box> list = sub.getBoxes();
                cabinetDrawHelper.drawSelectedSubImpl(g2, list, yHeight, sub);
            }
        } else if (selectedCabinet instanceof Sub) {
            Sub sub = ((Sub) selectedCabinet);
            List<Box> list = sub.getBoxes();
            cabinetDrawHelper.drawSelectedSubImpl(g2, list, yHeight, ((Sub) selectedCabinet));
        } else if (selectedCabinet instanceof YArray) {
            List<Box> list = ((YArray) selectedCabinet).getBoxes();
            drawSelectedYArrayImpl(g2, list, yHeight, ((YArray) selectedCabinet));
            // Rays are drawn after the boxes so they lie over them.
            drawYArraySpeakerRays(g2);
        } else if (selectedCabinet instanceof shooter.model.Point) {
            shooter.model.Point p = ((shooter.model.Point) selectedCabinet);
            Box box = p.getBox();
            cabinetDrawHelper.drawSelectedPointImpl(g2, box, yHeight, ((shooter.model.Point) selectedCabinet));
            drawPointSpeakerRays(g2);
        }
    }

    /**
     * Recomputes startCoveragePt from the selected YArray. Only the lowest non-SUB box
     * contributes; every other box leaves it untouched.
     */
    public void updateStartCoveragePt() {
        startCoveragePt = null;
        if (selectedCabinet == null) {
            return;
        }

        if (selectedCabinet instanceof YArray) {
            YArray cabinet = (YArray) selectedCabinet;
            List<Box> boxList = cabinet.getBoxes();
            // Stays -1 when every box is a SUB or when the installation type is neither "Flown"
            // nor "Stack". In that case startCoveragePt stays null.
            int lowestNonSubIdx = -1;
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                // Flown: the forward scan keeps the last match, so the lowest box is the non-SUB
                // box with the highest index.
                for (int i = 0; i < boxList.size(); i++) {
                    Box box = boxList.get(i);
                    if (!box.isSUB()) {
                        lowestNonSubIdx = i;
                    }
                }
            } else if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                // Stack: the backward scan keeps the last match, which is the smallest index, so
                // the lowest box is the first non-SUB box in the list.
                for (int i = boxList.size() - 1; i >= 0; i--) {
                    Box box = boxList.get(i);
                    if (!box.isSUB()) {
                        lowestNonSubIdx = i;
                    }
                }
            }

            // Entries for this cabinet's group and name must already exist in both maps before
            // this runs.
            Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
            Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
            Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
            Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());

            // Every box's geometry is computed, but only the box at lowestNonSubIdx changes
            // startCoveragePt.
            for (int i = 0; i < boxList.size(); i++) {
                Box box = boxList.get(i);
                String boxType = box.getType();
                String boxPreset = box.getPreset();

                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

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

                // centers of the rear and the front face of the box
                Point3d backEnd = new Point3d();
                Point3d frontEnd = new Point3d();

                // mid top point and mid base point of the rear face
                Point3d rearTopMidPt = new Point3d();
                Point3d rearBottomMidPt = new Point3d();

                rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2f;
                rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2f;
                rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2f;

                rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2f;
                rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2f;
                rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2f;

                // backEnd is the average of the four rear corners. For example, top A (0,0,2), top
                // B (0,1,2), base A (0,0,0) and base B (0,1,0) give (0, 0.5, 1).
                backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2f;
                backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2f;
                backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2f;

                Point3d frontTopMidPt = new Point3d();
                Point3d frontBottomMidPt = new Point3d();

                frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2f;
                frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2f;
                frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2f;

                frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2f;
                frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2f;
                frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2f;

                frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2f;
                frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2f;
                frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2f;

                Vector3d dir = new Vector3d();
                dir.x = (frontEnd.x - backEnd.x);
                dir.y = (frontEnd.y - backEnd.y);
                dir.z = (frontEnd.z - backEnd.z);

                dir.normalize();
                double maxDist = Main.rayDist;
                double distCoef = maxDist / dir.length();

                if (!box.isSUB() && lowestNonSubIdx != -1 && lowestNonSubIdx == i) {
                    Point3d lowestLineStart = new Point3d();
                    Point3d lowestLineEnd = new Point3d();

                    // The lowest line runs from the rear base edge to the front base edge. It
                    // takes x and z from side A and y from the midpoint of A and B.
                    lowestLineStart.x = start_base_A_x;
                    lowestLineStart.y = (start_base_A_y + start_base_B_y) / 2f;
                    lowestLineStart.z = start_base_A_z;
                    lowestLineEnd.x = end_base_A_x;
                    lowestLineEnd.y = (end_base_A_y + end_base_B_y) / 2f;
                    lowestLineEnd.z = end_base_A_z;

                    Point3d llInt = invBoxIntMap.get("LowestLine");
                    String llIntF = boxIntFMap.get("LowestLine");

                    // Falls back to the axis intersection when no floor hit was stored, or when
                    // the stored floor name is no longer in floorMap.
                    if (llInt == null || llIntF == null || DesignRoomFloorPanel.floorMap.get(llIntF) == null) {
                        // no floor intersection: intersect the lowest line with the horizontal axis through the graph origin
                        Point3d longLine = new Point3d();
                        Vector3d lowestLineDir = new Vector3d();
                        lowestLineDir.x = (lowestLineEnd.x - lowestLineStart.x);
                        lowestLineDir.y = (lowestLineEnd.y - lowestLineStart.y);
                        lowestLineDir.z = (lowestLineEnd.z - lowestLineStart.z);
                        lowestLineDir.normalize();

                        distCoef = Main.rayDist / lowestLineDir.length();
                        longLine.x = frontEnd.x + distCoef * lowestLineDir.x;
                        longLine.y = frontEnd.y + distCoef * lowestLineDir.y;
                        longLine.z = frontEnd.z + distCoef * lowestLineDir.z;

                        // The 2D intersection works in the x–z plane, where X holds x and Y holds
                        // z. The ray passes through the front face center, parallel to the lowest
                        // line. Both lines are stretched 100000 units each way so that the
                        // crossing lies within them.
                        Line rayLine = new Line();
                        rayLine.X1 = frontEnd.x - 100000f * lowestLineDir.x;
                        rayLine.Y1 = frontEnd.z - 100000f * lowestLineDir.z;
                        rayLine.X2 = frontEnd.x + 100000f * lowestLineDir.x;
                        rayLine.Y2 = frontEnd.z + 100000f * lowestLineDir.z;

                        Vector3d xDir = new Vector3d(1, 0, 0);
                        Line xLine = new Line();
                        // Horizontal line through the graph origin's z.
                        xLine.X1 = graph.getOrigin().x - 100000f * xDir.x;
                        xLine.Y1 = graph.getOrigin().z - 100000f * xDir.z;
                        xLine.X2 = graph.getOrigin().x + 100000f * xDir.x;
                        xLine.Y2 = graph.getOrigin().z + 100000f * xDir.z;

                        startCoveragePt = Util.get2DIntersection(rayLine, xLine);
                    } else {
                        Floor floor = DesignRoomFloorPanel.floorMap.get(llIntF);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
                        Matrix4d refAxisTransformInvMatrix = new Matrix4d();
                        // Matrix4d.invert throws SingularMatrixException when the ref axis matrix
                        // has no inverse.
                        refAxisTransformInvMatrix.invert(refAxisTransformMatrix);

                        boolean floorInDifferentRefAxis = false;;
                        String groupName = selectedCabinet.getGroupName();
                        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                        // The ref axes are compared by name only.
                        if (!group.getRefAxisName().equals(refAxisName)) {
                            floorInDifferentRefAxis = true;
                        }

                        // The point is copied so the multiplies below work on a local point rather
                        // than on the entry held in the map.
                        Point3d floorIntPoint = new Point3d();
                        floorIntPoint.x = llInt.x;
                        floorIntPoint.y = llInt.y;
                        floorIntPoint.z = llInt.z;

                        // Either branch applies the inverse of the cabinet group's ref axis,
                        // because the two names are equal whenever the else branch runs. The point
                        // then takes the view rotation if one is set.
                        if (floorInDifferentRefAxis) {
                            // transform the point into the ref axis of the cabinet's group
                            RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                            Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
                            Matrix4d cabRefAxisInvMatrix = new Matrix4d();
                            cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
                            Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
                            if (rotationMatrix != null) {
                                Util.multiply(floorIntPoint, rotationMatrix);
                            }
                        } else {
                            // floor and cabinet group share the same ref axis
                            Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
                            if (rotationMatrix != null) {
                                Util.multiply(floorIntPoint, rotationMatrix);
                            }
                        }

                        startCoveragePt = new Point3d(floorIntPoint.x, floorIntPoint.y, floorIntPoint.z);
                    }
                }
            }
        }
    }

	public void drawYArraySpeakerRays(Graphics2D g2){
		// Assumes the selected cabinet is a YArray; any other Cabinet type makes this cast throw
		// ClassCastException.
		YArray cabinet = (YArray) selectedCabinet;
		List<Box> boxList = cabinet.getBoxes();
		int lowestNonSubIdx = -1;
		// For Flown the forward scan keeps the highest-index non-SUB box. For Stack the backward
		// scan keeps the lowest-index one. Any other installation type, or all boxes being SUB,
		// leaves -1, and no lowest line is drawn.
		if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
			for( int i=0; i< boxList.size(); i++){
				Box box = boxList.get(i);
				if( box.isSUB() == false){
					lowestNonSubIdx = i;
				}
			}
		}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
			for( int i=boxList.size()-1; i>= 0; i--){
				Box box = boxList.get(i);
				if( box.isSUB() == false){
					lowestNonSubIdx = i;
				}
			}
		}
		// There are no null checks here. The cabinet's group and name must already have entries in
		// both intersection maps, or the lookups below throw NullPointerException.
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
		Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
		Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
		Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());

		for( int i=0; i< boxList.size(); i++){
			// Box keys in the intersection maps are 1-based strings, so the box at index 0 is
			// looked up as "1".
			Box box = boxList.get(i);
			String boxType = box.getType();
			String boxPreset = box.getPreset();

			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

			double start_top_A_x, start_top_A_y, start_top_A_z;
			double start_top_B_x, start_top_B_y, start_top_B_z;
			double start_base_A_x, start_base_A_y, start_base_A_z;
			double start_base_B_x, start_base_B_y, start_base_B_z;

			double end_top_A_x, end_top_A_y, end_top_A_z;
			double end_top_B_x, end_top_B_y, end_top_B_z;
			double end_base_A_x, end_base_A_y, end_base_A_z;
			double end_base_B_x, end_base_B_y, end_base_B_z;


			start_top_A_x = rearTopPointA.x;
			start_top_A_y = rearTopPointA.y;
			start_top_A_z = rearTopPointA.z;

			start_top_B_x = rearTopPointB.x;
			start_top_B_y = rearTopPointB.y;
			start_top_B_z = rearTopPointB.z;

			start_base_A_x = rearBasePointA.x;
			start_base_A_y = rearBasePointA.y;
			start_base_A_z = rearBasePointA.z;

			start_base_B_x = rearBasePointB.x;
			start_base_B_y = rearBasePointB.y;
			start_base_B_z = rearBasePointB.z;

			end_top_A_x = frontTopPointA.x ;
			end_top_A_y = frontTopPointA.y;
			end_top_A_z = frontTopPointA.z;

			end_top_B_x = frontTopPointB.x;
			end_top_B_y = frontTopPointB.y;
			end_top_B_z = frontTopPointB.z;

			end_base_A_x = frontBasePointA.x;
			end_base_A_y = frontBasePointA.y;
			end_base_A_z = frontBasePointA.z;

			end_base_B_x = frontBasePointB.x;
			end_base_B_y = frontBasePointB.y;
			end_base_B_z = frontBasePointB.z;

			Point3d backEnd = new Point3d();
			Point3d frontEnd = new Point3d();
			Point3d rearTopMidPt = new Point3d();
			Point3d rearBottomMidPt = new Point3d();

			// Each rear midpoint averages the A and B side corners. backEnd then averages the top
			// and base midpoints, which gives the centre of the rear face. frontEnd below is the
			// centre of the front face in the same way.
			rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2;
			rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2;
			rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2;

			rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2;
			rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2;
			rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2;

			backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2;
			backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2;
			backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2;	

			Point3d frontTopMidPt = new Point3d();
			Point3d frontBottomMidPt = new Point3d();

			frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2;
			frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2;
			frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2;

			frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
			frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
			frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;

			frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
			frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
			frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;

			Line2D.Double rayVectorLine;

			Vector3d dir = new Vector3d();
			dir.x = frontEnd.x - backEnd.x;
			dir.y = frontEnd.y - backEnd.y;
			dir.z = frontEnd.z - backEnd.z;
			// After normalize the length is 1, so distCoef equals Main.rayDist. With rayDist =
			// 100, the fallback ray ends 100 drawing units past frontEnd along dir.
			dir.normalize();
			double maxDist = Main.rayDist;
			double scaleFactor = dir.length();
			double distCoef = maxDist/scaleFactor;
			Point3d intersection = invBoxIntMap.get(""+(i+1));
			String boxIntF = boxIntFMap.get(""+(i+1));
			// SUB boxes get no ray and no lowest line.
			if( box.isSUB() == false){
				// A stored hit point is used only when its floor name still resolves in floorMap.
				// Otherwise the ray falls back to a fixed-length line along the box axis.
				if( intersection != null && boxIntF != null && DesignRoomFloorPanel.floorMap.get(boxIntF) != null){
					Floor floor = DesignRoomFloorPanel.floorMap.get(boxIntF);
					String refAxisName = floor.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
					Matrix4d refAxisTransformInvMatrix = new Matrix4d();
					refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
					boolean floorInDifferentRefAxis = false;
					String groupName = selectedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
					// Both branches below undo the cabinet group's reference axis. When the names
					// match, the floor's axis is that same axis.
					if( !group.getRefAxisName().equals(refAxisName)){
						floorInDifferentRefAxis = true;
					}
					Point3d floorIntPoint = new Point3d();
					floorIntPoint.x = intersection.x;
					floorIntPoint.y = intersection.y;
					floorIntPoint.z = intersection.z;
					if( floorInDifferentRefAxis ){
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
						Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
						// The optional view rotation is applied after the reference-axis inverse,
						// so the hit point is in the same frame as frontEnd before projection.
						if( rotationMatrix != null){
							Util.multiply(floorIntPoint, rotationMatrix);
						}
					}else{
						Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
						if( rotationMatrix != null){
							Util.multiply(floorIntPoint, rotationMatrix);
						}
					}
					Point p0 = getDrawingPoint(frontEnd);
					Point p1 = getDrawingPoint(floorIntPoint);
					DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
					// Only the box selected in the cabinet table gets a red ray.
					if( tablePanel != null && tablePanel.selectedBoxIdx == i) {
						g2.setColor(Color.red);
					}
					rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
					g2.draw(rayVectorLine);
				}else{
					Point3d longLine = new Point3d();
					longLine.x = frontEnd.x + distCoef * dir.x;
					longLine.y = frontEnd.y + distCoef * dir.y;
					longLine.z = frontEnd.z + distCoef * dir.z;
					Point p0 = getDrawingPoint(frontEnd);
					Point p1 = getDrawingPoint(longLine);
					DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
					if( tablePanel != null && tablePanel.selectedBoxIdx == i) {
						g2.setColor(Color.red);
					}
					rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
					g2.draw(rayVectorLine);
				}
				// Resetting to black here keeps the red selection colour from carrying over to
				// later boxes.
				g2.setColor(Color.BLACK);
				// The extra line is drawn only once, for the box picked as lowest non-SUB above.
				if( lowestNonSubIdx != -1 && lowestNonSubIdx == i){
					Point3d lowestLineStart = new Point3d();
					Point3d lowestLineEnd = new Point3d();
					// The line runs along the base edge from rear to front. It uses side A's x and
					// z and the average of the A and B y values.
					lowestLineStart.x = start_base_A_x;
					lowestLineStart.y = (start_base_A_y + start_base_B_y)/2;
					lowestLineStart.z = start_base_A_z;
					lowestLineEnd.x = end_base_A_x;
					lowestLineEnd.y = (end_base_A_y + end_base_B_y)/2;
					lowestLineEnd.z = end_base_A_z;

					Point3d lineStart = new Point3d();
					lineStart.x = lowestLineEnd.x;
					lineStart.y = lowestLineEnd.y;
					lineStart.z = lowestLineEnd.z;
					// The lowest line has its own "LowestLine" key in the same per-cabinet maps.
					// It also falls back to a fixed length when there is no resolvable floor hit.
					Point3d llInt = invBoxIntMap.get("LowestLine");
					String llIntF = boxIntFMap.get("LowestLine");
					if( llInt != null && llIntF != null && DesignRoomFloorPanel.floorMap.get(llIntF) != null){
						Floor floor = DesignRoomFloorPanel.floorMap.get(llIntF);
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d refAxisTransformInvMatrix = new Matrix4d();
						refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName();
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						if( !group.getRefAxisName().equals(refAxisName)){
							floorInDifferentRefAxis = true;
						}
						Point3d floorIntPoint = new Point3d();
						floorIntPoint.x = llInt.x;
						floorIntPoint.y = llInt.y;
						floorIntPoint.z = llInt.z;
						if( floorInDifferentRefAxis ){
							RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
							Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
							Matrix4d cabRefAxisInvMatrix = new Matrix4d();
							cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
							Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
							if( rotationMatrix != null){
								Util.multiply(floorIntPoint, rotationMatrix);
							}
						}else{
							Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
							if( rotationMatrix != null){
								Util.multiply(floorIntPoint, rotationMatrix);
							}
						}
						Point p0 = getDrawingPoint(lineStart);
						Point p1 = getDrawingPoint(floorIntPoint);
						// The lowest line uses its own colour and restores black afterwards, so
						// following boxes start from black.
						g2.setColor(new Color(0.285f, 0.465f, 0.465f));
						rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
						g2.draw(rayVectorLine);
						g2.setColor(Color.BLACK);
					}else{
						Point3d longLine = new Point3d();

						// The fallback direction is the rear-to-front base edge, not the
						// face-centre axis used for the box ray.
						Vector3d lowestLineDir = new Vector3d();
						lowestLineDir.x = lowestLineEnd.x - lowestLineStart.x;
						lowestLineDir.y = lowestLineEnd.y - lowestLineStart.y;
						lowestLineDir.z = lowestLineEnd.z - lowestLineStart.z;
						lowestLineDir.normalize();
						scaleFactor = lowestLineDir.length();
						distCoef = Main.rayDist/scaleFactor;
						longLine.x = frontEnd.x + distCoef * lowestLineDir.x;
						longLine.y = frontEnd.y + distCoef * lowestLineDir.y;
						longLine.z = frontEnd.z + distCoef * lowestLineDir.z;

						Point p0 = getDrawingPoint(lineStart);
						Point p1 = getDrawingPoint(longLine);
						g2.setColor(new Color(0.285f, 0.465f, 0.465f));
						rayVectorLine = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
						g2.draw(rayVectorLine);
						g2.setColor(Color.BLACK);
					}
				}
			}
		}
	}

	/**
	 * Draws the ray from the centre of the cabinet's front face. It runs to the stored floor
	 * intersection "1" when that point and its floor exist, and otherwise runs Main.rayDist
	 * drawing units along the box axis.
	 */
	public void drawPointSpeakerRays(Graphics2D g2) {
		// The selected cabinet must be a point cabinet, or this cast throws.
		shooter.model.Point cabinet = (shooter.model.Point)selectedCabinet;
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation(); 
		
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		// the rotation is around Z axis (hAng), then around X axis (sAng), equivalent
		// to Rx(sAng) * Rz(hAng)
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// The cabinet's own rotation is built only for a non-zero S angle. With sAngle == 0 the
		// matrix stays identity even if the H angle is non-zero.
		if(sAngle != 0) {
			// for h and s, in any case translate to ref	        
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setIdentity();
			
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));
			
			if(sAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));	
				viewTranslation.mul(transform);	
			}
			
			
			if(hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));	
				viewTranslation.mul(transform);	
			}
			
			//for h and s translate back
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// This premultiplies, so transforms added later act after earlier ones. The result is
			// T(ref) * Rx(s) * Rz(h) * T(-ref): a point is rotated about Z, then about X, both
			// around reference 1.
			transformMatrix.mul(vhMatrix, transformMatrix);
			
			Vector2d xDir = new Vector2d(1, 0);
			
			Vector3d cabinetRayVec = cabinet.getRayVec();
			Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
			
			// Vector2d.angle gives an unsigned 0..180 degrees, so the sign is taken from y below.
			// A zero-length XY ray has no heading and is forced to 0.
			hAngle = Math.toDegrees(xDir.angle(rayVec));
			if (rayVec.x == 0 && rayVec.y == 0) {
			    hAngle = 0;
			} else if (rayVec.y < 0) {
			    hAngle = -hAngle;
			}
			
			// Rotating by -hAngle about Z turns the ray's heading onto +X, so it lies in the XZ
			// section. For example, rayVec (0, 1) gives hAngle 90, and rotZ(-90) maps it to (1,
			// 0).
			if (hAngle != 0) {
			    viewTranslation = new Transform3D();
			    viewTranslation.setIdentity();
			    viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			    if(hAngle != 0) {
					Transform3D transform = new Transform3D();
					transform.rotZ(Math.toRadians(-hAngle));	
					viewTranslation.mul(transform);	
				}
			    viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
						-viewRef1.getY(), -viewRef1.getZ()));
				viewTranslation.mul(viewInverseTranslation);
				
				vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				transformMatrix.mul(vhMatrix, transformMatrix);
			}
		
		}
		
		
    	// These nested lookups throw if the group or cabinet has no entry in either map.
    	Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
    	Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
    	
    	Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
    	Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());
		
    	Box box = cabinet.getBox();
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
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
		
		rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2;
		
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2;
		
		// backEnd is the mean of the four rear corners, i.e. the centre of the rear face. For
		// example, corners (0,0,10), (0,4,10), (0,0,0) and (0,4,0) give (0,2,5).
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2;
	
		//*********************************************
		
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		
		frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2;
		
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;
		
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;
		
		
		// Both ends go through the same matrix, so dir follows the rotated box axis.
		Util.multiply(frontEnd, transformMatrix);
		Util.multiply(backEnd, transformMatrix);
		
		Vector3d dir = new Vector3d();
		dir.x = frontEnd.x - backEnd.x;
		dir.y = frontEnd.y - backEnd.y;
		dir.z = frontEnd.z - backEnd.z;
		dir.normalize();
		
		double maxDist = Main.rayDist;
		// After normalize the length is 1, so distCoef equals Main.rayDist.
		double distCoef = maxDist/dir.length();
		
		// Only intersection "1" is used. The floor must also exist in floorMap, or the unbounded
		// ray is drawn instead.
		Point3d intersection = invBoxIntMap.get("1");
		String boxIntF = boxIntFMap.get("1");
		// if box is within design area (form intersection with floor)
		if (intersection != null && boxIntF != null && DesignRoomFloorPanel.floorMap.get(boxIntF) != null) {
			Floor floor = DesignRoomFloorPanel.floorMap.get(boxIntF);
			String refAxisName = floor.getRefAxisName();
	        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
	        Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
	        Matrix4d refAxisTransformInvMatrix = new Matrix4d();
	        refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
			
			boolean floorInDifferentRefAxis = false;
	        String groupName = selectedCabinet.getGroupName();
	        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
	        if (!group.getRefAxisName().equals(refAxisName)) {
	        	floorInDifferentRefAxis = true;
	        }
			// reference-axis transformation: if floor and cabinet-group are in different reference
	    	// axes, multiply by the inverse cabinet-group ref-axis matrix, otherwise by the inverse
	    	// floor ref-axis matrix
	    	Point3d floorIntPoint = new Point3d();
			// The point is copied so the in-place multiplies below leave the shared map entry
			// unchanged.
			floorIntPoint.x = intersection.x;
			floorIntPoint.y = intersection.y;
			floorIntPoint.z = intersection.z;
			// In the else branch the floor's axis name equals the group's, so both branches end in
			// the group's ref-axis frame.
			if (floorInDifferentRefAxis) {
				// reference axis of the group that the selected cabinet belongs to
				RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
				Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
				Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
				cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
	      	    Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
	      	    // if we are in rotation mode, then rotate the point in the current plane (normal=rotationAxis)
		    	if (rotationMatrix != null) {
		    		Util.multiply(floorIntPoint, rotationMatrix);
		    	}
			} else {
				Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
				// if we are in rotation mode, then rotate the point in the current plane (normal=rotationAxis)
				if (rotationMatrix != null) {
					Util.multiply(floorIntPoint, rotationMatrix);
				}
			}
			
			
			Point p0 = getDrawingPoint(frontEnd); 
	        Point p1 = getDrawingPoint(floorIntPoint); 
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		} else {
			
			Point3d longLine = new Point3d();
			
			longLine.x = frontEnd.x + distCoef*dir.x; 
			longLine.y = frontEnd.y + distCoef*dir.y; 
			longLine.z = frontEnd.z + distCoef*dir.z;
			
			Point p0 = getDrawingPoint(frontEnd); 
	        Point p1 = getDrawingPoint(longLine); 
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			
			
		}
		
	}

	/**
	 * Draws a circular stage as 16 vertical faces of 22.5 degrees each (16 * 22.5 = 360). angle
	 * goes to rotZ unconverted, so it is in radians. Only translate's x and y are used.
	 */
	public void drawCircleStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
			
		    Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		 
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
		    t.mul(rotation);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			t.mul(invTrans);	
			
			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			// The inverse translation and this translation cancel, so matrix = T(translate) *
			// Rz(angle). A point is rotated about the origin, then shifted. For example, translate
			// (5,0) and angle pi/2 map (1,0,0) to (5,1,0).
			t.mul(translatT);
			
			Matrix4d matrix = new Matrix4d();
			t.get(matrix);
					
    		
    		boolean stageInDifferentRefAxis = false;
	        // This throws if no cabinet is selected or its group is not in cabinetGroupMap.
	        String groupName = selectedCabinet.getGroupName();
	        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
	        if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
	        	stageInDifferentRefAxis = true;
	        }
			

	        Point3d startV0 = new Point3d();
			Point3d startV1 = new Point3d();
			
	        // The centre lies one radius behind the front point and this edge lies two radii
	        // behind, on the far side of the circle. For example, frontX 10 and radius 3 put the
	        // centre at x 7 and the edge at x 4. V0 is the top of the edge and V1 its base.
	        startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2*Util.convertToDrawingUnit(stage.getRadius()); 
			startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
			startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
			
			startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2*Util.convertToDrawingUnit(stage.getRadius()); 
			startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
			startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
			
			Point3d startV2 = Util.getCopyPoint(startV1);
			Point3d startV3 = Util.getCopyPoint(startV0);
			
			
			Vector3d center = new Vector3d();
			// the center
			center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
			center.y = Util.convertToDrawingUnit(stage.getFrontY());
			center.z = Util.convertToDrawingUnit(stage.getFrontZ());
		
 		
			Matrix4d transformMatrix = new Matrix4d();  
			Transform3D stageTranslation = new Transform3D();
			
			stageTranslation.setTranslation(center);
			Transform3D transform = new Transform3D();
			// V2 and V3 are V1 and V0 turned 22.5 degrees about the vertical axis through the
			// centre. V0..V3 is therefore the first face.
			transform.rotZ(Math.toRadians(22.5));	
			stageTranslation.mul(transform);
			
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.getX(),
					-center.getY(), -center.getZ()));
			stageTranslation.mul(inverseTranslation);
			
			stageTranslation.get(transformMatrix);
					
			Util.multiply(startV2, transformMatrix);
			Util.multiply(startV3, transformMatrix);
				
		
	
			// These copies must be taken before the ref-axis and rotation multiplies below. The
			// loop rebuilds every face from these stage-frame points.
			Point3d originalV0 = Util.getCopyPoint(startV0);
			Point3d originalV1 = Util.getCopyPoint(startV1);
			Point3d originalV2 = Util.getCopyPoint(startV2);
			Point3d originalV3 = Util.getCopyPoint(startV3);
	    	
			// Stage points get the speaker matrix and then the inverse group ref-axis only when
			// the stage's axis differs from the group's. Otherwise only rotationMatrix applies.
			if (stageInDifferentRefAxis) {
				Util.multiply(startV0, matrix);
				Util.multiply(startV1, matrix);
				
				Util.multiply(startV2, matrix);
				Util.multiply(startV3, matrix);
				
			 // reference axis of the group that the selected cabinet belongs to
				RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
				Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
				Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
				cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
				Util.multiply(startV0, cabRefAxisInvMatrix);
				Util.multiply(startV1, cabRefAxisInvMatrix);
				Util.multiply(startV2, cabRefAxisInvMatrix);
				Util.multiply(startV3, cabRefAxisInvMatrix);

		    	// if we are in rotation mode, then rotate the points in the current plane (normal=rotationAxis)
		    	if (rotationMatrix != null) {
		    		Util.multiply(startV0, rotationMatrix);
		    		Util.multiply(startV1, rotationMatrix);
		    		Util.multiply(startV2, rotationMatrix);
		    		Util.multiply(startV3, rotationMatrix);
		    	}
			} else{
				if (rotationMatrix != null) {
		    		Util.multiply(startV0, rotationMatrix);
		    		Util.multiply(startV1, rotationMatrix);
		    		Util.multiply(startV2, rotationMatrix);
		    		Util.multiply(startV3, rotationMatrix);
		    	}
			}
	        
	        Point p0 = getDrawingPoint(startV0);
	        Point p1 = getDrawingPoint(startV1);
	        Point p2 = getDrawingPoint(startV2); 
	        Point p3 = getDrawingPoint(startV3); 
	        
	        
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
	        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
	        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
	        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			
			// Faces 2..16. Face i spans 22.5*i to 22.5*(i+1) degrees, because V2 and V3 already
			// carry the first 22.5.
			for (int i=1; i<=15; i++) {
				Point3d v0 = Util.getCopyPoint(originalV0);
				Point3d v1 = Util.getCopyPoint(originalV1);
				Point3d v2 = Util.getCopyPoint(originalV2);
				Point3d v3 = Util.getCopyPoint(originalV3);
				
				transformMatrix = new Matrix4d(); 
				stageTranslation = new Transform3D();
				
				stageTranslation.setTranslation(center);
				transform = new Transform3D();
				transform.rotZ(Math.toRadians(22.5*i));	
				stageTranslation.mul(transform);
				// inverseTranslation still holds -center from the first face. Reusing it keeps
				// every face rotating about the same centre.
				stageTranslation.mul(inverseTranslation);
				
				stageTranslation.get(transformMatrix);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
		    	
				if (stageInDifferentRefAxis) {
					
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					
				 // reference axis of the group that the selected cabinet belongs to
					RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
					Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
					Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
					cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
					Util.multiply(v0, cabRefAxisInvMatrix);
					Util.multiply(v1, cabRefAxisInvMatrix);
					Util.multiply(v2, cabRefAxisInvMatrix);
					Util.multiply(v3, cabRefAxisInvMatrix);

			    	// if we are in rotation mode, then rotate the points in the current plane (normal=rotationAxis)
			    	if (rotationMatrix != null) {
			    		Util.multiply(v0, rotationMatrix);
			    		Util.multiply(v1, rotationMatrix);
			    		Util.multiply(v2, rotationMatrix);
			    		Util.multiply(v3, rotationMatrix);
			    	}
				} else{
					if (rotationMatrix != null) {
			    		Util.multiply(v0, rotationMatrix);
			    		Util.multiply(v1, rotationMatrix);
			    		Util.multiply(v2, rotationMatrix);
			    		Util.multiply(v3, rotationMatrix);
			    	}
				}
		        
				p0 = getDrawingPoint(v0);
		        p1 = getDrawingPoint(v1);
		        p2 = getDrawingPoint(v2); 
		        p3 = getDrawingPoint(v3); 
		        
		        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			
			}
		
	}

    /**
     * Static, so one view rotation is shared by every instance of this panel; null means the view
     * is drawn unrotated.
     */

    /**
     * Draw a square-like stage
     *
     * @param g2 the graphics device
     * @param stage the stage to draw
     * @param angle the reference angle
     * @param translate the reference point in 3D space
     */
    public void drawSquareStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d v4 = new Point3d();
        Point3d v5 = new Point3d();
        Point3d v6 = new Point3d();
        Point3d v7 = new Point3d();

        // The net result is a translation to the reference-axis origin combined with a rotation by
        // its angle, because the inverse translation and the following translation cancel out.
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);

        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, - translate.y , 0));
        transform.mul(invTrans);
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x , translate.y , 0));
        transform.mul(translatT);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Corners of the stage box in drawing units. x runs back from frontX by depth, y is
        // centred on frontY, and z rises from frontZ by height. v0–v3 lie on the -width/2 side and
        // v4–v7 on the +width/2 side; v1, v2, v5 and v6 are on the floor. For example, frontX 10
        // and depth 4 (in drawing units) give x from 6 to 10.
        v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v0.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v1.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v1.z = Util.convertToDrawingUnit(stage.getFrontZ());
        v2.x = Util.convertToDrawingUnit(stage.getFrontX());
        v2.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v2.z = Util.convertToDrawingUnit(stage.getFrontZ());
        v3.x = Util.convertToDrawingUnit(stage.getFrontX());
        v3.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v4.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v4.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v4.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v5.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v5.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v5.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
        v6.x = Util.convertToDrawingUnit(stage.getFrontX());
        v6.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v6.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
        v7.x = Util.convertToDrawingUnit(stage.getFrontX());
        v7.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v7.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

        Point3d centerPoint = new Point3d();
        // The mean of the eight corners is the box centre: (frontX - depth/2, frontY, frontZ +
        // height/2).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;


        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
        Transform3D rotationTransform = new Transform3D();
        // Translate to the centre, rotate, then translate back, so the stage turns about the
        // vertical axis through its own centre rather than about the origin.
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

        boolean stageInDifferentRefAxis = false;
        // Requires a selected cabinet whose group is in cabinetGroupMap; otherwise this throws
        // NullPointerException.
        String groupName = selectedCabinet.getGroupName();
        CabinetGroup  group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
            stageInDifferentRefAxis = true;
        }

        // A stage on another axis is first placed with its own axis transform, then mapped by the
        // inverse of the cabinet group's axis so both share the cabinet's frame. The view rotation
        // is applied last in either branch.
        if (stageInDifferentRefAxis) {
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);
            Util.multiply(v3, matrix);
            Util.multiply(v4, matrix);
            Util.multiply(v5, matrix);
            Util.multiply(v6, matrix);
            Util.multiply(v7, matrix);

            RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
            Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
            Matrix4d cabRefAxisInvMatrix = new Matrix4d();
            cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
            Util.multiply(v0, cabRefAxisInvMatrix);
            Util.multiply(v1, cabRefAxisInvMatrix);
            Util.multiply(v2, cabRefAxisInvMatrix);
            Util.multiply(v3, cabRefAxisInvMatrix);
            Util.multiply(v4, cabRefAxisInvMatrix);
            Util.multiply(v5, cabRefAxisInvMatrix);
            Util.multiply(v6, cabRefAxisInvMatrix);
            Util.multiply(v7, cabRefAxisInvMatrix);

            if (rotationMatrix != null) {
                Util.multiply(v0, rotationMatrix);
                Util.multiply(v1, rotationMatrix);
                Util.multiply(v2, rotationMatrix);
                Util.multiply(v3, rotationMatrix);
                Util.multiply(v4, rotationMatrix);
                Util.multiply(v5, rotationMatrix);
                Util.multiply(v6, rotationMatrix);
                Util.multiply(v7, rotationMatrix);
            }
        }
        else if (rotationMatrix != null) {
            Util.multiply(v0, rotationMatrix);
            Util.multiply(v1, rotationMatrix);
            Util.multiply(v2, rotationMatrix);
            Util.multiply(v3, rotationMatrix);
            Util.multiply(v4, rotationMatrix);
            Util.multiply(v5, rotationMatrix);
            Util.multiply(v6, rotationMatrix);
            Util.multiply(v7, rotationMatrix);
        }

        // project to the screen
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);
        Point p4 = getDrawingPoint(v4);
        Point p5 = getDrawingPoint(v5);
        Point p6 = getDrawingPoint(v6);
        Point p7 = getDrawingPoint(v7);

        // Outlines the four vertical faces, which together cover all twelve edges of the box.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p6.x, p6.y));
        g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
        g2.draw(new Line2D.Double(p7.x, p7.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p5.x, p5.y));
        g2.draw(new Line2D.Double(p5.x, p5.y, p4.x, p4.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p0.x, p0.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
        g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
        g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
        g2.draw(new Line2D.Double(p7.x, p7.y, p4.x, p4.y));
    }

    /**
     * Draw the stages in the room
     * @param g2 the graphics device
     */
    public void drawStageForSpeaker(Graphics2D g2) {
        // Raw iteration over the shared stage map; every value must be a Stage or the cast fails.
        Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Stage stage = (Stage) entry.getValue();

            // Inactive stages are not drawn.
            if (!stage.isActivated()) {
                continue;
            }

            // Type matching ignores case; stages of any other type are not drawn.
            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                String refAxisName = stage.getRefAxisName();
                // The stage's axis must be in refAxisMap or this throws NullPointerException. Only
                // the axis's x and y are used, so the stage is placed with no z offset.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                drawSquareStageForSpeaker(g2, stage, angle, translate);
            }
            else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                // Same axis lookup and placement as for square stages.
                String refAxisName = stage.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                drawCircleStageForSpeaker(g2, stage, angle, translate);
            }
        }
    }

	/**
	 * This is shared by every instance. When it is null, no view rotation is applied to stage
	 * vertices.
	 */

	/**
	 * Widens minH/maxH/minZ/maxZ by the corners of every CIRCLE or SQUARE stage. Y is dropped
	 * because the cross section plots x against z.
	 */
	public void computeStageExtrema()
	{
		//widen the horizontal and z extrema by the stage vertices
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		Map.Entry entry;
		Stage stage;
		while(it.hasNext())
		{
			entry = (Map.Entry)it.next();
			stage = (Stage)entry.getValue();
			
			String refAxisName = stage.getRefAxisName();
			// The reference axis must be registered under the stage's axis name, or the next line
			// throws NullPointerException.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			double angle = refAxis.getAngleInRadians();

			if (stage != null)
			{	
				// The net effect is a rotation by angle followed by a shift to the axis origin,
				// because the last two translations cancel. Example: axis at (10,0) with 90°,
				// local point (1,0,0) -> (10,1,0). This matrix is used only in the circle branch
				// with no cabinet selected.
				Transform3D t = new Transform3D();
				t.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D r = new Transform3D();
				r.rotZ(angle);
				t.mul(r);
				Transform3D tTrans = new Transform3D();
				tTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
				t.mul(tTrans);
				Transform3D tm = new Transform3D();
				tm.setTranslation(new Vector3d(translate.x, translate.y, 0));
				t.mul(tm);
				Matrix4d refAxisMatrix = new Matrix4d();
				t.get(refAxisMatrix);
				
				// The comparison ignores case. Stage types other than CIRCLE and SQUARE add
				// nothing to the range.
				if(stage.getType().equalsIgnoreCase(StageType.CIRCLE))
				{
					if(selectedCabinet == null)
					{
						//extrema for stages only
						for(int i = 0; i < 7; i++)
						{
							Point3d v0, v1, v2, v3;
							v0 = new Point3d();
							v1 = new Point3d();
							v2 = new Point3d();
							v3 = new Point3d();
							
							v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v0.y = Util.convertToDrawingUnit(stage.getFrontY());
							v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v1.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v2.x = Util.convertToDrawingUnit(stage.getFrontX());
							v2.y = Util.convertToDrawingUnit(stage.getFrontY());
							v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v3.x = Util.convertToDrawingUnit(stage.getFrontX());
							v3.y = Util.convertToDrawingUnit(stage.getFrontY());
							v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D stageTG = new Transform3D();
							Vector3d v1v2Vector = new Vector3d();
							// The pivot is the circle centre, frontX - radius. Example: frontX 10,
							// radius 3 gives centre 7 and edge points 4 and 10 before rotation.
							v1v2Vector.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
							v1v2Vector.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1v2Vector.z = Util.convertToDrawingUnit(stage.getFrontZ());
							stageTG.setTranslation(v1v2Vector);
							
							Transform3D trans = new Transform3D();
							trans.rotZ(Math.toRadians(22.5*i));
							stageTG.mul(trans);
							Transform3D transInv = new Transform3D();
							transInv.setTranslation(new Vector3d(-v1v2Vector.getX(), -v1v2Vector.getY(), -v1v2Vector.getZ()));
							stageTG.mul(transInv);
							stageTG.get(transformMatrix);
							// The spin about the centre is applied first and the axis placement
							// second. In the other order the spin would pivot around the wrong
							// point.
							Util.multiply(v0, transformMatrix);
							Util.multiply(v1, transformMatrix);
							Util.multiply(v2, transformMatrix);
							Util.multiply(v3, transformMatrix);

							Util.multiply(v0, refAxisMatrix);
							Util.multiply(v1, refAxisMatrix);
							Util.multiply(v2, refAxisMatrix);
							Util.multiply(v3, refAxisMatrix);
							
							if(minH > v0.x)
								minH = v0.x;
							if(minH > v1.x)
								minH = v1.x;
							if(minH > v2.x)
								minH = v2.x;
							if(minH > v3.x)
								minH = v3.x;
							
							if(maxH < v0.x)
								maxH = v0.x;
							if(maxH < v1.x)
								maxH = v1.x;
							if(maxH < v2.x)
								maxH = v2.x;
							if(maxH < v3.x)
								maxH = v3.x;
							
							if(minZ > v0.z)
								minZ = v0.z;
							if(minZ > v1.z)
								minZ = v1.z;
							if(minZ > v2.z)
								minZ = v2.z;
							if(minZ > v3.z)
								minZ = v3.z;
							
							if(maxZ < v0.z)
								maxZ = v0.z;
							if(maxZ < v1.z)
								maxZ = v1.z;
							if(maxZ < v2.z)
								maxZ = v2.z;
							if(maxZ < v3.z)
								maxZ = v3.z;
						}
					}
					else
					{
						//extrema for stages + selected cabinet
						boolean stageInDifferentRefAxis = false;
						
						//fetch cabinet refAxis name
						String groupName = selectedCabinet.getGroupName();
						// The selected cabinet's group must be in cabinetGroupMap, or the next
						// line throws NullPointerException.
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						
						if(!group.getRefAxisName().equals(stage.getRefAxisName()))
						{
							stageInDifferentRefAxis = true;
						}
						
						for(int i = 0; i < 7; i++)
						{
							Point3d v0, v1, v2, v3;
							v0 = new Point3d();
							v1 = new Point3d();
							v2 = new Point3d();
							v3 = new Point3d();
							
							v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v0.y = Util.convertToDrawingUnit(stage.getFrontY());
							v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v1.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v2.x = Util.convertToDrawingUnit(stage.getFrontX());
							v2.y = Util.convertToDrawingUnit(stage.getFrontY());
							v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v3.x = Util.convertToDrawingUnit(stage.getFrontX());
							v3.y = Util.convertToDrawingUnit(stage.getFrontY());
							v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D stageTG = new Transform3D();
							Vector3d v1v2Vector = new Vector3d();
							v1v2Vector.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
							v1v2Vector.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1v2Vector.z = Util.convertToDrawingUnit(stage.getFrontZ());
							stageTG.setTranslation(v1v2Vector);
							
							Transform3D trans = new Transform3D();
							trans.rotZ(Math.toRadians(22.5*i));
							stageTG.mul(trans);
							Transform3D transInv = new Transform3D();
							transInv.setTranslation(new Vector3d(-v1v2Vector.getX(), -v1v2Vector.getY(), -v1v2Vector.getZ()));
							stageTG.mul(transInv);
							stageTG.get(transformMatrix);
							Util.multiply(v0, transformMatrix);
							Util.multiply(v1, transformMatrix);
							Util.multiply(v2, transformMatrix);
							Util.multiply(v3, transformMatrix);

							// Stage points start in their own axis frame. They are moved into a
							// frame only when the cabinet's axis differs, and the view rotation is
							// applied last in both cases.
							if(stageInDifferentRefAxis)
							{
								//transform points into refAxis where cabinet resides
								
								//find the refAxis of this cabinet and get rotation matrix
								RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
								Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);

								//need inverse rotation for refAxis of the cabinet
								Matrix4d cabRefAxisInvMatrix = new Matrix4d();
								// Matrix4d.invert throws SingularMatrixException if the axis
								// matrix cannot be inverted.
								cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

								//transform all points due to distance
								//and angle to the new reference axis
								Util.multiply(v0, cabRefAxisInvMatrix);
								Util.multiply(v1, cabRefAxisInvMatrix);
								Util.multiply(v2, cabRefAxisInvMatrix);
								Util.multiply(v3, cabRefAxisInvMatrix);
								
								if(rotationMatrix != null)
								{
									Util.multiply(v0, rotationMatrix);
									Util.multiply(v1, rotationMatrix);
									Util.multiply(v2, rotationMatrix);
									Util.multiply(v3, rotationMatrix);
								}
							}
							else
							{
								if(rotationMatrix != null)
								{
									Util.multiply(v0, rotationMatrix);
									Util.multiply(v1, rotationMatrix);
									Util.multiply(v2, rotationMatrix);
									Util.multiply(v3, rotationMatrix);
								}
							}

							if(minH > v0.x)
								minH = v0.x;
							if(minH > v1.x)
								minH = v1.x;
							if(minH > v2.x)
								minH = v2.x;
							if(minH > v3.x)
								minH = v3.x;
							
							if(maxH < v0.x)
								maxH = v0.x;
							if(maxH < v1.x)
								maxH = v1.x;
							if(maxH < v2.x)
								maxH = v2.x;
							if(maxH < v3.x)
								maxH = v3.x;
							
							if(minZ > v0.z)
								minZ = v0.z;
							if(minZ > v1.z)
								minZ = v1.z;
							if(minZ > v2.z)
								minZ = v2.z;
							if(minZ > v3.z)
								minZ = v3.z;
							
							if(maxZ < v0.z)
								maxZ = v0.z;
							if(maxZ < v1.z)
								maxZ = v1.z;
							if(maxZ < v2.z)
								maxZ = v2.z;
							if(maxZ < v3.z)
								maxZ = v3.z;
						}
					}
				}
				else if (stage.getType().equalsIgnoreCase(StageType.SQUARE))
				{
					if(selectedCabinet == null)
					{
						//add stages only
						Transform3D frontTStage = new Transform3D();
						Vector3d dcTStage = new Vector3d();
						dcTStage.x = Util.convertToDrawingUnit(stage.getFrontX());
						dcTStage.y = Util.convertToDrawingUnit(stage.getFrontY());
						frontTStage.setTranslation(dcTStage);
						Matrix4d matrix = new Matrix4d();
						frontTStage.get(matrix);
						
						// A TransformGroup must exist under the stage's name, or getTransform
						// throws NullPointerException.
						TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());
						Transform3D trans = new Transform3D();
						Matrix4d transformMatrix = new Matrix4d();
						tG.getTransform(trans);
						trans.get(transformMatrix);

						//stage dimensions in drawing units
						double l = Util.convertToDrawingUnit(stage.getDepth());
						double h = Util.convertToDrawingUnit(stage.getHeight());
						double w = Util.convertToDrawingUnit(stage.getWidth());

						//upper 4 vertices
						Point3d v0 = new Point3d(-l, w/2, h);
						Point3d v1 = new Point3d(-l, -w/2, h);
						Point3d v2 = new Point3d(0, -w/2, h);
						Point3d v3 = new Point3d(0, w/2, h);
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						//lower 4 vertices
						Point3d v4 = new Point3d(0, w/2, 0);
						Point3d v5 = new Point3d(0, -w/2, 0);
						Point3d v6 = new Point3d(-l, -w/2, 0);
						Point3d v7 = new Point3d(-l, w/2, 0);
						Util.multiply(v4, matrix);
						Util.multiply(v5, matrix);
						Util.multiply(v6, matrix);
						Util.multiply(v7, matrix);
						
						// The average of the 8 corners is the box centre, so the stage angle turns
						// the box in place. Example: depth 4, width 2, height 1 at front (10,0)
						// gives centre (8,0,0.5).
						Point3d centerPoint = new Point3d();
						centerPoint.x = (v0.x + v1.x + v2.x + v3.x + 
								v4.x + v5.x + v6.x + v7.x)/8.0;
						centerPoint.y = (v0.y + v1.y + v2.y + v3.y + 
								v4.y + v5.y + v6.y + v7.y)/8.0;
						centerPoint.z = (v0.z + v1.z + v2.z + v3.z + 
								v4.z + v5.z + v6.z + v7.z)/8.0;
 						double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
						Transform3D tg = new Transform3D();
						tg.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
						Transform3D rz = new Transform3D();
						rz.rotZ(rotationAngle);
						tg.mul(rz);
						Transform3D tmc = new Transform3D();
						tmc.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
						tg.mul(tmc);
						Matrix4d vhMatrix = new Matrix4d();
						tg.get(vhMatrix);
						// Order matters here. The box is placed at its front point, then turned
						// about its own centre, then the scene-graph transform of the stage is
						// applied.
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

						// Only x and z are tracked, and all 8 corners are checked because rotation
						// can make any of them extreme.
						if(minH > v0.x)
							minH = v0.x;
						if(minH > v1.x)
							minH = v1.x;
						if(minH > v2.x)
							minH = v2.x;
						if(minH > v3.x)
							minH = v3.x;
						if(minH > v4.x)
							minH = v4.x;
						if(minH > v5.x)
							minH = v5.x;
						if(minH > v6.x)
							minH = v6.x;
						if(minH > v7.x)
							minH = v7.x;
						
						if(maxH < v0.x)
							maxH = v0.x;
						if(maxH < v1.x)
							maxH = v1.x;
						if(maxH < v2.x)
							maxH = v2.x;
						if(maxH < v3.x)
							maxH = v3.x;
						if(maxH < v4.x)
							maxH = v4.x;
						if(maxH < v5.x)
							maxH = v5.x;
						if(maxH < v6.x)
							maxH = v6.x;
						if(maxH < v7.x)
							maxH = v7.x;
						
						if(minZ > v0.z)
							minZ = v0.z;
						if(minZ > v1.z)
							minZ = v1.z;
						if(minZ > v2.z)
							minZ = v2.z;
						if(minZ > v3.z)
							minZ = v3.z;
						if(minZ > v4.z)
							minZ = v4.z;
						if(minZ > v5.z)
							minZ = v5.z;
						if(minZ > v6.z)
							minZ = v6.z;
						if(minZ > v7.z)
							minZ = v7.z;
						
						if(maxZ < v0.z)
							maxZ = v0.z;
						if(maxZ < v1.z)
							maxZ = v1.z;
						if(maxZ < v2.z)
							maxZ = v2.z;
						if(maxZ < v3.z)
							maxZ = v3.z;
						if(maxZ < v4.z)
							maxZ = v4.z;
						if(maxZ < v5.z)
							maxZ = v5.z;
						if(maxZ < v6.z)
							maxZ = v6.z;
						if(maxZ < v7.z)
							maxZ = v7.z;
					}
					else
					{
						//stages + selected cabinet					
						//4 vertices on the -y side
						Point3d v0, v1, v2, v3, v4, v5, v6, v7;
						v0 = new Point3d();
						v1 = new Point3d();
						v2 = new Point3d();
						v3 = new Point3d();
						v4 = new Point3d();
						v5 = new Point3d();
						v6 = new Point3d();
						v7 = new Point3d();

						// In this branch the corners are built directly in axis coordinates,
						// including frontZ. The box is not turned by the stage angle or by the
						// scene-graph transform.
						v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v0.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v1.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 

						v2.x = Util.convertToDrawingUnit(stage.getFrontX());
						v2.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 

						v3.x = Util.convertToDrawingUnit(stage.getFrontX());
						v3.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						//4 vertices on the +y side
						v4.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v4.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v4.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						v5.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v5.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v5.z = Util.convertToDrawingUnit(stage.getFrontZ());

						v6.x = Util.convertToDrawingUnit(stage.getFrontX());
						v6.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v6.z = Util.convertToDrawingUnit(stage.getFrontZ());

						v7.x = Util.convertToDrawingUnit(stage.getFrontX());
						v7.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v7.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						boolean stageInDifferentRefAxis = false;
						
						//fetch cabinet refAxis name
						String groupName = selectedCabinet.getGroupName();
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						
						if(!group.getRefAxisName().equals(stage.getRefAxisName()))
						{
							stageInDifferentRefAxis = true;
						}

						// When the stage and the cabinet share an axis, the points are already in
						// the cabinet's frame and only the view rotation applies.
						if(stageInDifferentRefAxis)
						{
							//transform points into refAxis where cabinet resides
							
							//find the refAxis of this cabinet and get rotation matrix
							RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
							Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);

							//need inverse rotation for refAxis of the cabinet
							Matrix4d cabRefAxisInvMatrix = new Matrix4d();
							cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

							//transform all points due to distance
							//and angle to the new reference axis
							Util.multiply(v0, cabRefAxisInvMatrix);
							Util.multiply(v1, cabRefAxisInvMatrix);
							Util.multiply(v2, cabRefAxisInvMatrix);
							Util.multiply(v3, cabRefAxisInvMatrix);
							Util.multiply(v4, cabRefAxisInvMatrix);
							Util.multiply(v5, cabRefAxisInvMatrix);
							Util.multiply(v6, cabRefAxisInvMatrix);
							Util.multiply(v7, cabRefAxisInvMatrix);
	
							if(rotationMatrix != null)
							{
								Util.multiply(v0, rotationMatrix);
								Util.multiply(v1, rotationMatrix);
								Util.multiply(v2, rotationMatrix);
								Util.multiply(v3, rotationMatrix);
								Util.multiply(v4, rotationMatrix);
								Util.multiply(v5, rotationMatrix);
								Util.multiply(v6, rotationMatrix);
								Util.multiply(v7, rotationMatrix);
							}
						}
						else
						{
							if(rotationMatrix != null)
							{
								Util.multiply(v0, rotationMatrix);
								Util.multiply(v1, rotationMatrix);
								Util.multiply(v2, rotationMatrix);
								Util.multiply(v3, rotationMatrix);
								Util.multiply(v4, rotationMatrix);
								Util.multiply(v5, rotationMatrix);
								Util.multiply(v6, rotationMatrix);
								Util.multiply(v7, rotationMatrix);
							}
						}

						if(minH > v0.x)
							minH = v0.x;
						if(minH > v1.x)
							minH = v1.x;
						if(minH > v2.x)
							minH = v2.x;
						if(minH > v3.x)
							minH = v3.x;
						if(minH > v4.x)
							minH = v4.x;
						if(minH > v5.x)
							minH = v5.x;
						if(minH > v6.x)
							minH = v6.x;
						if(minH > v7.x)
							minH = v7.x;
						
						if(maxH < v0.x)
							maxH = v0.x;
						if(maxH < v1.x)
							maxH = v1.x;
						if(maxH < v2.x)
							maxH = v2.x;
						if(maxH < v3.x)
							maxH = v3.x;
						if(maxH < v4.x)
							maxH = v4.x;
						if(maxH < v5.x)
							maxH = v5.x;
						if(maxH < v6.x)
							maxH = v6.x;
						if(maxH < v7.x)
							maxH = v7.x;
						
						if(minZ > v0.z)
							minZ = v0.z;
						if(minZ > v1.z)
							minZ = v1.z;
						if(minZ > v2.z)
							minZ = v2.z;
						if(minZ > v3.z)
							minZ = v3.z;
						if(minZ > v4.z)
							minZ = v4.z;
						if(minZ > v5.z)
							minZ = v5.z;
						if(minZ > v6.z)
							minZ = v6.z;
						if(minZ > v7.z)
							minZ = v7.z;
						
						if(maxZ < v0.z)
							maxZ = v0.z;
						if(maxZ < v1.z)
							maxZ = v1.z;
						if(maxZ < v2.z)
							maxZ = v2.z;
						if(maxZ < v3.z)
							maxZ = v3.z;
						if(maxZ < v4.z)
							maxZ = v4.z;
						if(maxZ < v5.z)
							maxZ = v5.z;
						if(maxZ < v6.z)
							maxZ = v6.z;
						if(maxZ < v7.z)
							maxZ = v7.z;
					}
				}
			}
		}
	}

	/**
	 * Widens the same range by cabinet bounds. With a selection, only the selected cabinet counts.
	 * Otherwise every cabinet of every group counts, and a group with an empty list adds nothing.
	 */
	public void computeCabinetExtrema()
	{
		if(selectedCabinet != null)
		{
			// The bounds are read from Util.viewMin/viewMax right after each computeExtrema call,
			// before the next cabinet is processed.
			Util.computeExtrema(selectedCabinet, true);
			
			// Each bound is converted to drawing units, so it is compared in the same units as the
			// stage vertices above.
			if(Util.convertToDrawingUnit(Util.viewMin.x) < minH)
				minH = Util.convertToDrawingUnit(Util.viewMin.x);
			if(Util.convertToDrawingUnit(Util.viewMax.x) > maxH)
				maxH = Util.convertToDrawingUnit(Util.viewMax.x);
			if(Util.convertToDrawingUnit(Util.viewMin.z) < minZ)
				minZ = Util.convertToDrawingUnit(Util.viewMin.z);
			if(Util.convertToDrawingUnit(Util.viewMax.z) > maxZ)
				maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
		}
		else
		{
			//no cabinet selected: take the extrema over all cabinets of all groups
			Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			Map.Entry entry;
			CabinetGroup group;

			while(it.hasNext())
			{
				entry = (Map.Entry)it.next();
				group = (CabinetGroup)entry.getValue();
				
				for(Cabinet cabinet : group.getCabinetList())
				{
					Util.computeExtrema(cabinet, true);
					
					if(Util.convertToDrawingUnit(Util.viewMin.x) < minH)
						minH = Util.convertToDrawingUnit(Util.viewMin.x);
					if(Util.convertToDrawingUnit(Util.viewMax.x) > maxH)
						maxH = Util.convertToDrawingUnit(Util.viewMax.x);
					if(Util.convertToDrawingUnit(Util.viewMin.z) < minZ)
						minZ = Util.convertToDrawingUnit(Util.viewMin.z);
					if(Util.convertToDrawingUnit(Util.viewMax.z) > maxZ)
						maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
				}	
			}	
		}
	}

	/**
	 * With no cabinet selected, the bounds come from every floor surface placed by its scene
	 * TransformGroup. With an activated cabinet selected, they come from that cabinet's stored
	 * audience and floor cross-section segments. A selected cabinet that is not activated changes
	 * nothing.
	 */
	public void computeFloorExtrema(){
		
		if(!DesignRoomFloorPanel.floorMap.isEmpty()){
			
			if(selectedCabinet == null){

				// Loop over all floors
				Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
				// Raw Iterator and casts: the entries are read as String floor name to Floor.
				Iterator it = floorMap.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry entry = (Map.Entry)it.next();
					String floorName = (String)entry.getKey();
					Floor floor = (Floor)entry.getValue();
					
					//get TransformGroups for this floor
					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					List<Surface> surfaceList = floor.getSurfaceList();
					// A floor with no TransformGroup map is skipped, so the getTransform calls
					// below are not reached with a null group from it.
					if (surfaceMap == null) { 
						continue;
					}
					
					// A floor whose TransformGroup count differs from its surface count is skipped
					// entirely and adds nothing to the bounds.
					if ( surfaceList.size() != surfaceMap.size()) continue;
					
					// go over all the surfaces
					for(Surface sf:surfaceList){
						if(sf instanceof CircleSurface){
							
							CircleSurface surface = (CircleSurface) sf;
							
							//get Audience offset distance above floor
							double zOffset = 0;
							// Audience height above the floor depends on whether the surface is
							// seated or standing.
							if (surface.isSeating())
								zOffset = Audience.seatingHeight;
							else
								zOffset = Audience.standingHeight;
	
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							
							for(Point3d point : surface.getPointList()){
								// Convert to drawing units first; the offset below is converted
								// too, so both are in the same unit before the transform.
								Point3d pt = Util.convertToDrawingUnit(point);
								
								//get the pointList representing the Audience area 
								Point3d ptAud = Util.getCopyPoint(pt);
								// The offset is added in the surface's local z before the
								// transform, so the raised audience point follows the surface's
								// placement. Each circle point therefore counts twice: on the
								// floor and at audience height.
								ptAud.z += Util.convertToDrawingUnit(zOffset);
								
								//transform the floor points
								Util.multiply(pt, matrix);
	
								//transform the corresponding Audience point
								Util.multiply(ptAud, matrix);

								//check for minimum and maximum values of x and z
								if(minH > pt.x) minH = pt.x;
								// Both the floor point and the audience point can widen all four
								// bounds.
								if(maxH < pt.x) maxH = pt.x;
								if(minZ > pt.z) minZ = pt.z;
								if(maxZ < pt.z) maxZ = pt.z;
								if(minH > ptAud.x) minH = ptAud.x;
								if(maxH < ptAud.x) maxH = ptAud.x;
								if(minZ > ptAud.z) minZ = ptAud.z;
								if(maxZ < ptAud.z) maxZ = ptAud.z;
							}
							
						} else if(sf instanceof ArcQuadSurface){
							
							ArcQuadSurface surface = (ArcQuadSurface) sf;
							
							// The v* points come from getV0..getV3 and the fv* points from
							// getFV0..getFV3. All eight are copied field by field in drawing
							// units, so the transform below does not modify the surface's own
							// vertices.
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							v3.x = Util.convertToDrawingUnit(surface.getV3().x); v3.y = Util.convertToDrawingUnit(surface.getV3().y); v3.z = Util.convertToDrawingUnit(surface.getV3().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(surface.getFV3().x); fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
							
							
								// In this and the other polygon branches, fv* points only lower
								// minH and minZ, and v* points only raise maxH and maxZ.
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								if(minH > fv3.x) minH=fv3.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								if(maxH < v3.x) maxH=v3.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								if(minZ > fv3.z) minZ=fv3.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
								if(maxZ < v3.z) maxZ=v3.z;
							
							
						} else if(sf instanceof QuadSurface){
							
							QuadSurface surface = (QuadSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							v3.x = Util.convertToDrawingUnit(surface.getV3().x); v3.y = Util.convertToDrawingUnit(surface.getV3().y); v3.z = Util.convertToDrawingUnit(surface.getV3().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(surface.getFV3().x); fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								if(minH > fv3.x) minH=fv3.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								if(maxH < v3.x) maxH=v3.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								if(minZ > fv3.z) minZ=fv3.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
								if(maxZ < v3.z) maxZ=v3.z;
							
						} else if(sf instanceof RevolveSurface){
							
							RevolveSurface surface = (RevolveSurface) sf;
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							// The micro-surfaces of every revolve segment are flattened into one
							// list. They all share the parent surface's single TransformGroup.
							List<MicroSurface> msList = new ArrayList<MicroSurface>();
							for(RevolveMicroSurface revMS : surface.getRevSurfaceList()){
								msList.addAll(revMS.getSurfaceList());
							}
							
							for(int i=0;i<msList.size();i++){
								MicroSurface ms = msList.get(i);
								Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
										fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
								
								v0.x = Util.convertToDrawingUnit(ms.getV0().x); v0.y = Util.convertToDrawingUnit(ms.getV0().y);
								v0.z = Util.convertToDrawingUnit(ms.getV0().z);
								v1.x = Util.convertToDrawingUnit(ms.getV1().x); v1.y = Util.convertToDrawingUnit(ms.getV1().y);
								v1.z = Util.convertToDrawingUnit(ms.getV1().z);
								v2.x = Util.convertToDrawingUnit(ms.getV2().x); v2.y = Util.convertToDrawingUnit(ms.getV2().y);
								v2.z = Util.convertToDrawingUnit(ms.getV2().z);
								v3.x = Util.convertToDrawingUnit(ms.getV3().x); v3.y = Util.convertToDrawingUnit(ms.getV3().y);
								v3.z = Util.convertToDrawingUnit(ms.getV3().z);
								
								fv0.x = Util.convertToDrawingUnit(ms.getFV0().x); fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
								fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
								fv1.x = Util.convertToDrawingUnit(ms.getFV1().x); fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
								fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
								fv2.x = Util.convertToDrawingUnit(ms.getFV2().x); fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
								fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
								fv3.x = Util.convertToDrawingUnit(ms.getFV3().x); fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
								fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
								
								Util.multiply(v0,matrix); Util.multiply(v1,matrix);
								Util.multiply(v2,matrix); Util.multiply(v3,matrix);
								Util.multiply(fv0,matrix); Util.multiply(fv1,matrix);
								Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
								
								 	if(minH > fv0.x) minH = fv0.x;
									if(minH > fv1.x) minH = fv1.x;
									if(minH > fv2.x) minH = fv2.x;
									if(minH > fv3.x) minH = fv3.x;
									
									if(maxH < v0.x) maxH = v0.x;
									if(maxH < v1.x) maxH = v1.x;
									if(maxH < v2.x) maxH = v2.x;
									if(maxH < v3.x) maxH = v3.x;
									
									if(minZ > fv0.z) minZ = fv0.z;
									if(minZ > fv1.z) minZ = fv1.z;
									if(minZ > fv2.z) minZ = fv2.z;
									if(minZ > fv3.z) minZ = fv3.z;
									
									if(maxZ < v0.z) maxZ = v0.z;
									if(maxZ < v1.z) maxZ = v1.z;
									if(maxZ < v2.z) maxZ = v2.z;
									if(maxZ < v3.z) maxZ = v3.z;
								
							}
							
						} else if(sf instanceof ExtrudeSurface){
							
							ExtrudeSurface surface = (ExtrudeSurface) sf;
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							for(int i=0;i<surface.getSurfaceList().size();i++){
								
								// Elements of the extrude surface list are cast to MicroSurface;
								// the same vertex handling as the revolve branch follows.
								MicroSurface ms = surface.getSurfaceList().get(i);
								
								Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d(),
										fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d(), fv3 = new Point3d();
								v0.x = Util.convertToDrawingUnit(ms.getV0().x); v0.y = Util.convertToDrawingUnit(ms.getV0().y);
								v0.z = Util.convertToDrawingUnit(ms.getV0().z);
								v1.x = Util.convertToDrawingUnit(ms.getV1().x); v1.y = Util.convertToDrawingUnit(ms.getV1().y);
								v1.z = Util.convertToDrawingUnit(ms.getV1().z);
								v2.x = Util.convertToDrawingUnit(ms.getV2().x); v2.y = Util.convertToDrawingUnit(ms.getV2().y);
								v2.z = Util.convertToDrawingUnit(ms.getV2().z);
								v3.x = Util.convertToDrawingUnit(ms.getV3().x); v3.y = Util.convertToDrawingUnit(ms.getV3().y);
								v3.z = Util.convertToDrawingUnit(ms.getV3().z);
								
								fv0.x = Util.convertToDrawingUnit(ms.getFV0().x); fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
								fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
								fv1.x = Util.convertToDrawingUnit(ms.getFV1().x); fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
								fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
								fv2.x = Util.convertToDrawingUnit(ms.getFV2().x); fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
								fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
								fv3.x = Util.convertToDrawingUnit(ms.getFV3().x); fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
								fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
								
								Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix); Util.multiply(v3,matrix);
								
								Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix); Util.multiply(fv3,matrix);
								
								
									if(minH > fv0.x) minH=fv0.x;
									if(minH > fv1.x) minH=fv1.x;
									if(minH > fv2.x) minH=fv2.x;
									if(minH > fv3.x) minH=fv3.x;
									
									if(maxH < v0.x) maxH=v0.x;
									if(maxH < v1.x) maxH=v1.x;
									if(maxH < v2.x) maxH=v2.x;
									if(maxH < v3.x) maxH=v3.x;
									
									if(minZ > fv0.z) minZ=fv0.z;
									if(minZ > fv1.z) minZ=fv1.z;
									if(minZ > fv2.z) minZ=fv2.z;
									if(minZ > fv3.z) minZ=fv3.z;
									
									if(maxZ < v0.z) maxZ=v0.z;
									if(maxZ < v1.z) maxZ=v1.z;
									if(maxZ < v2.z) maxZ=v2.z;
									if(maxZ < v3.z) maxZ=v3.z;
								
							}
						} else if(sf instanceof TriSurface){
							
							// Triangle branches use three vertex pairs instead of four.
							TriSurface surface = (TriSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), 
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
							
						} else if(sf instanceof ArcTriSurface){
							
							ArcTriSurface surface = (ArcTriSurface) sf;
							
							Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(),
									fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
							v0.x = Util.convertToDrawingUnit(surface.getV0().x); v0.y = Util.convertToDrawingUnit(surface.getV0().y); v0.z = Util.convertToDrawingUnit(surface.getV0().z);
							v1.x = Util.convertToDrawingUnit(surface.getV1().x); v1.y = Util.convertToDrawingUnit(surface.getV1().y); v1.z = Util.convertToDrawingUnit(surface.getV1().z);
							v2.x = Util.convertToDrawingUnit(surface.getV2().x); v2.y = Util.convertToDrawingUnit(surface.getV2().y); v2.z = Util.convertToDrawingUnit(surface.getV2().z);
							
							fv0.x = Util.convertToDrawingUnit(surface.getFV0().x); fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(surface.getFV1().x); fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(surface.getFV2().x); fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
							
							TransformGroup tG = surfaceMap.get(surface.getID());
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							Matrix4d matrix = new Matrix4d();
							transform.get(matrix);
							
							Util.multiply(v0,matrix); Util.multiply(v1,matrix); Util.multiply(v2,matrix);
						
							Util.multiply(fv0,matrix); Util.multiply(fv1,matrix); Util.multiply(fv2,matrix);
							
							
								if(minH > fv0.x) minH=fv0.x;
								if(minH > fv1.x) minH=fv1.x;
								if(minH > fv2.x) minH=fv2.x;
								
								if(maxH < v0.x) maxH=v0.x;
								if(maxH < v1.x) maxH=v1.x;
								if(maxH < v2.x) maxH=v2.x;
								
								if(minZ > fv0.z) minZ=fv0.z;
								if(minZ > fv1.z) minZ=fv1.z;
								if(minZ > fv2.z) minZ=fv2.z;
								
								if(maxZ < v0.z) maxZ=v0.z;
								if(maxZ < v1.z) maxZ=v1.z;
								if(maxZ < v2.z) maxZ=v2.z;
						}
					}
				}
			}else if(selectedCabinet.isActivated()){
				
				// Stays null when any level of the lookup is missing, which skips the audience
				// section below.
				Map<String, List<Point3d>> audCSMap = null;
				
				// get audience cs map
				if (selectedCabinet instanceof SubArray) {
					// For a sub-array, a missing group, cabinet or selected sub causes an
					// exception here. It is swallowed and leaves audCSMap null.
					try {
						Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = 
								groupSubArrayAudienceCSMap.get(selectedCabinet.getGroupName());
						Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap.get(
								selectedCabinet.getName());
						Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
						audCSMap = subAudienceCSMap.get(sub.getName());
					} catch (Exception ex) { }
				} else { 
					Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = 
							groupCabinetAudienceCSMap.get(selectedCabinet.getGroupName());
					audCSMap = cabinetAudienceCSMap.get(selectedCabinet.getName());
				}
				
				// if selected cabinet has cross section data (else skip)
				if (audCSMap != null) {

					// Loop over all floors
					Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
					Iterator it = floorMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						String floorName = (String) entry.getKey();
						Floor floor = (Floor) entry.getValue();

						//get floor reference axis and its inverse
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d floorRefAxisInvMatrix = new Matrix4d();
						floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
						
						//check if reference axis of this floor is same as that of the selected cab
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName(); //get group name
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						// Reference axes are compared by name. The cabinet's frame is that of its
						// CabinetGroup, not of the cabinet itself.
						if (!group.getRefAxisName().equals(refAxisName)) {
							//in a different ref axis
							floorInDifferentRefAxis = true;
						}
						
						// go over all surfaces
						for (Surface surface : floor.getSurfaceList()) {
							// Must match the key format of the stored cross-section maps: floor
							// name, a colon, then the surface ID.
							String csName = floorName + ":" + surface.getID();
							// Working copies: the stored list points are copied in before each
							// transform, so Util.multiply never changes the cached cross-section.
							Point3d v0 = new Point3d(), v1 = new Point3d();
							List<Point3d> intList = audCSMap.get(csName);
							// Lists with fewer than two points hold no complete segment and are
							// skipped.
							if (intList == null || intList.size() == 0 || intList.size() < 2) continue;
							// Step by two: element i and i+1 are the two ends of one segment.
							for (int i=0; i<intList.size(); i+=2) {
								Point3d point1 = intList.get(i);
								Point3d point2 = intList.get(i+1);
								v0.x = point1.x; v0.y = point1.y; v0.z = point1.z;
								v1.x = point2.x; v1.y = point2.y; v1.z = point2.z;
								// Both branches undo the cabinet group's reference axis. When the
								// names match, the floor's inverse is that same matrix, so it is
								// reused instead of being computed again for each pair.
								if (floorInDifferentRefAxis) {
									RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
									Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
									Matrix4d cabRefAxisInvMatrix = new Matrix4d();
									cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
									Util.multiply(v0, cabRefAxisInvMatrix);
									Util.multiply(v1, cabRefAxisInvMatrix);
									// The rotation is applied only after the reference axis is
									// undone. Swapping the order would rotate about the wrong
									// frame.
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								} else {
									Util.multiply(v0, floorRefAxisInvMatrix);
									Util.multiply(v1, floorRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								}
								// Only x and z matter for the cross-section; y is carried through
								// the transform but not checked.
								if (minH > v0.x) minH = v0.x;
								if (minH > v1.x) minH = v1.x;
								if (maxH < v0.x) maxH = v0.x;
								if (maxH < v1.x) maxH = v1.x;
								if (minZ > v0.z) minZ = v0.z;
								if (minZ > v1.z) minZ = v1.z;
								if (maxZ < v0.z) maxZ = v0.z;
								if (maxZ < v1.z) maxZ = v1.z;
							}
						}
					}
				}

				// Looked up independently of audCSMap, so floor segments still count when a
				// cabinet has no audience data.
				Map<String, List<Point3d>> floorCSMap = null;
				
				// get floor cs map
				try {
					if (selectedCabinet instanceof SubArray) {
						Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = 
								groupSubArrayFloorCSMap.get(selectedCabinet.getGroupName());
						Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArrayFloorCSMap.get(
								selectedCabinet.getName());
						Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
						floorCSMap = subFloorCSMap.get(sub.getName());
					} else { 
						Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = 
								groupCabinetFloorCSMap.get(selectedCabinet.getGroupName());
						floorCSMap = cabinetFloorCSMap.get(selectedCabinet.getName());
					}
				} catch (Exception ex) { }

				// if selected cabinet has floor data (else skip)
				if (floorCSMap != null) {

					// Loop over all floors
					Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
					Iterator it = floorsMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						String floorName = (String) entry.getKey();
						Floor floor = (Floor) entry.getValue();

						//get floor reference axis and its inverse
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Matrix4d floorRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
						Matrix4d floorRefAxisInvMatrix = new Matrix4d();
						floorRefAxisInvMatrix.invert(floorRefAxisMatrix);
						
						//check if reference axis of this floor is same as that of the selected cab
						boolean floorInDifferentRefAxis = false;
						String groupName = selectedCabinet.getGroupName(); //get group name
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						if (!group.getRefAxisName().equals(refAxisName)) {
							//in a different ref axis
							floorInDifferentRefAxis = true;
						}
						
						// go over all surfaces
						for (Surface surface : floor.getSurfaceList()) {
							// Same "floorName:surfaceID" key format as the audience lookup.
							String csName = floorName + ":" + surface.getID();
							Point3d v0 = new Point3d(), v1 = new Point3d();
							List<Point3d> intList = floorCSMap.get(csName);
							// Same pairing rule as the audience segments: fewer than two points
							// means no segment.
							if (intList == null || intList.size() == 0 || intList.size() < 2) continue;
							for (int i=0; i<intList.size(); i+=2) {
								Point3d point1 = intList.get(i);
								Point3d point2 = intList.get(i+1);
								v0.x = point1.x; v0.y = point1.y; v0.z = point1.z;
								v1.x = point2.x; v1.y = point2.y; v1.z = point2.z;
								// Same frame handling as the audience segments: undo the cabinet
								// group's reference axis, then apply rotationMatrix if set.
								if (floorInDifferentRefAxis) {
									RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
									Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
									Matrix4d cabRefAxisInvMatrix = new Matrix4d();
									cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
									Util.multiply(v0, cabRefAxisInvMatrix);
									Util.multiply(v1, cabRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								} else {
									Util.multiply(v0, floorRefAxisInvMatrix);
									Util.multiply(v1, floorRefAxisInvMatrix);
									if (rotationMatrix != null) {
										Util.multiply(v0, rotationMatrix);
										Util.multiply(v1, rotationMatrix);
									}
								}
								if (minH > v0.x) minH = v0.x;
								if (minH > v1.x) minH = v1.x;
								if (maxH < v0.x) maxH = v0.x;
								if (maxH < v1.x) maxH = v1.x;
								if (minZ > v0.z) minZ = v0.z;
								if (minZ > v1.z) minZ = v1.z;
								if (maxZ < v0.z) maxZ = v0.z;
								if (maxZ < v1.z) maxZ = v1.z;
							}
						}
					}
				}
			}
		}
	}

    /**
     * Computes the horizontal and vertical extents of the drawn objects, either
     * from the room objects or from the selected cabinet's stored cross-section points.
     */
    public void computeObjExtrema(){
        // With no room objects the method returns at once, leaving whatever bounds were already
        // held.
        if(DesignRoomObjPanel.objMap.isEmpty())return;
        
        // With no cabinet selected, the bounds come from every room object's surfaces; otherwise
        // they come only from the stored cross-section segments for that cabinet or sub.
        if(selectedCabinet==null){
            Map<String, Obj> objMap=DesignRoomObjPanel.objMap;
            Iterator it = objMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry entry=(Map.Entry) it.next();
                String objName=(String) entry.getKey();
                Obj obj=(Obj) entry.getValue();
                Map<Integer, TransformGroup> surfaceMap= DesignCanvas.objSurfaceTGMap.get(objName);
                List<ObjSurface> surfaceList=obj.getSurfaceList();
                // A surface is measured only when every surface of the object has a transform
                // group, so surfaceMap.get below is expected to find one for each ID; objects
                // failing this check add nothing to the bounds.
                if(surfaceMap!=null && surfaceList.size()==surfaceMap.size()) {
                    // The first matching instanceof branch wins, so a subtype must be tested
                    // before any type it extends; surfaces of any other type add nothing.
                    for(ObjSurface sf: surfaceList){
                        if(sf instanceof PolygonObjSurface) {
                            PolygonObjSurface surface=(PolygonObjSurface) sf;
                            // The transform group is looked up by the surface ID, which must match
                            // the key used in DesignCanvas.objSurfaceTGMap.
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                                transform.get(matrix);
                            for(Point3d vertex: surface.getVertices()){
                                // Each vertex is converted to drawing units first and then moved
                                // by its surface's own transform group matrix, so the bounds are
                                // in drawn, placed coordinates.
                                Point3d v=Util.convertToDrawingUnit(vertex);
                                Util.multiply(v, matrix);
                                // Only x and z are tracked; y is ignored for the cross-section
                                // extents.
                                if(minH>v.x) minH=v.x;
                                if(maxH<v.x) maxH=v.x;
                                if(minZ>v.z) minZ=v.z;
                                if(maxZ<v.z) maxZ=v.z;                           
                            }
                        }else if(sf instanceof ArcQuadObjSurface) {
                            ArcQuadObjSurface surface=(ArcQuadObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            Point3d v3=new Point3d();
                            // Each coordinate is converted on its own into fresh points, so the
                            // surface's stored vertices are left unchanged when the matrix is
                            // applied.
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            v3.x=Util.convertToDrawingUnit(surface.getV3().x);
                            v3.y=Util.convertToDrawingUnit(surface.getV3().y);
                            v3.z=Util.convertToDrawingUnit(surface.getV3().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(minH>v3.x) minH=v3.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(maxH<v3.x) maxH=v3.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(minZ>v3.z) minZ=v3.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;
                            if(maxZ<v3.z) maxZ=v3.z;        
                        }else if(sf instanceof QuadObjSurface) {
                            QuadObjSurface surface=(QuadObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            Point3d v3=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            v3.x=Util.convertToDrawingUnit(surface.getV3().x);
                            v3.y=Util.convertToDrawingUnit(surface.getV3().y);
                            v3.z=Util.convertToDrawingUnit(surface.getV3().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(minH>v3.x) minH=v3.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(maxH<v3.x) maxH=v3.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(minZ>v3.z) minZ=v3.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;
                            if(maxZ<v3.z) maxZ=v3.z;                        
                        }else if(sf instanceof QuadBlockObjSurface) {
                            QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            
                             // Only entries 0 and 1 of the block's surface list are read, as the
                             // base and top faces; the list must hold at least two entries of this
                             // type, or the get or cast throws.
                             MicroQuadObjSurface base=surface.getSurfaceList().get(0);
                             Point3d v0=Util.convertToDrawingUnit(base.getV0());
                             Point3d v1=Util.convertToDrawingUnit(base.getV1());
                             Point3d v2=Util.convertToDrawingUnit(base.getV2());
                             Point3d v3=Util.convertToDrawingUnit(base.getV3());
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);
                             Util.multiply(v3, matrix);
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x;
                             if(minH>v3.x) minH=v3.x;
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(maxH<v3.x) maxH=v3.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;
                             if(minZ>v3.z) minZ=v3.z;
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;
                             if(maxZ<v3.z) maxZ=v3.z;      
                             
                             // The top face reuses the base's matrix, since both belong to the one
                             // block surface.
                             MicroQuadObjSurface top=surface.getSurfaceList().get(1);
                             v0=Util.convertToDrawingUnit(top.getV0());
                             v1=Util.convertToDrawingUnit(top.getV1());
                             v2=Util.convertToDrawingUnit(top.getV2());
                             v3=Util.convertToDrawingUnit(top.getV3());
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);
                             Util.multiply(v3, matrix);
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x;
                             if(minH>v3.x) minH=v3.x;
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(maxH<v3.x) maxH=v3.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;
                             if(minZ>v3.z) minZ=v3.z;
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;
                             if(maxZ<v3.z) maxZ=v3.z;                             
                        }else if(sf instanceof TriObjSurface) {
                            TriObjSurface surface=(TriObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;                            
                        }else if(sf instanceof TriBlockObjSurface) {
                            TriBlockObjSurface surface = (TriBlockObjSurface) sf;
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                             // Same rule as the quad block: entries 0 and 1 are taken as base and
                             // top and must be triangle faces.
                             MicroTriObjSurface base=(MicroTriObjSurface)surface.getSurfaceList().get(0);
                             Point3d v0=Util.convertToDrawingUnit(base.getV0());
                             Point3d v1=Util.convertToDrawingUnit(base.getV1());
                             Point3d v2=Util.convertToDrawingUnit(base.getV2());                             
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);                             
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x; 
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;                             
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;                                                           
                             MicroTriObjSurface top=(MicroTriObjSurface)surface.getSurfaceList().get(1);
                             v0=Util.convertToDrawingUnit(top.getV0());
                             v1=Util.convertToDrawingUnit(top.getV1());
                             v2=Util.convertToDrawingUnit(top.getV2());                             
                             Util.multiply(v0, matrix);
                             Util.multiply(v1, matrix);
                             Util.multiply(v2, matrix);                             
                             if(minH>v0.x) minH=v0.x;
                             if(minH>v1.x) minH=v1.x;
                             if(minH>v2.x) minH=v2.x; 
                             if(maxH<v0.x) maxH=v0.x;
                             if(maxH<v1.x) maxH=v1.x;
                             if(maxH<v2.x) maxH=v2.x;
                             if(minZ>v0.z) minZ=v0.z;
                             if(minZ>v1.z) minZ=v1.z;
                             if(minZ>v2.z) minZ=v2.z;                             
                             if(maxZ<v0.z) maxZ=v0.z;
                             if(maxZ<v1.z) maxZ=v1.z;
                             if(maxZ<v2.z) maxZ=v2.z;                             

                        }else if(sf instanceof ArcTriObjSurface) {
                            ArcTriObjSurface surface=(ArcTriObjSurface) sf;
                            Point3d v0=new Point3d();
                            Point3d v1=new Point3d();
                            Point3d v2=new Point3d();
                            v0.x=Util.convertToDrawingUnit(surface.getV0().x);
                            v0.y=Util.convertToDrawingUnit(surface.getV0().y);
                            v0.z=Util.convertToDrawingUnit(surface.getV0().z);
                            v1.x=Util.convertToDrawingUnit(surface.getV1().x);
                            v1.y=Util.convertToDrawingUnit(surface.getV1().y);
                            v1.z=Util.convertToDrawingUnit(surface.getV1().z);
                            v2.x=Util.convertToDrawingUnit(surface.getV2().x);
                            v2.y=Util.convertToDrawingUnit(surface.getV2().y);
                            v2.z=Util.convertToDrawingUnit(surface.getV2().z);
                            TransformGroup tG=surfaceMap.get(surface.getID());
                            Transform3D transform=new Transform3D();
                            tG.getTransform(transform);
                            Matrix4d matrix=new Matrix4d();
                            transform.get(matrix);
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(minH>v2.x) minH=v2.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(maxH<v2.x) maxH=v2.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(minZ>v2.z) minZ=v2.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;
                            if(maxZ<v2.z) maxZ=v2.z;                            
                        }
                    }
                }
            }
        }else{
            // An inactive selected cabinet adds nothing and leaves the bounds as they were.
            if(selectedCabinet.isActivated()){
                Map<String, List<Point3d>> objCSMap = null;
                
                // Any missing level in the nested maps, or a missing selected sub, throws here,
                // and the exception is swallowed so objCSMap stays null and the method returns
                // below.
                try{
                    // A subarray adds one more map level, keyed by the name of its currently
                    // selected sub.
                    if(selectedCabinet instanceof SubArray){
                        Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = groupSubArrayObjectCSMap.get(selectedCabinet.getGroupName());    
                        Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArrayObjectCSMap.get(selectedCabinet.getName());    
                        Sub sub = ((SubArray)selectedCabinet).getSelectedSub();    
                        objCSMap = subObjectCSMap.get(sub.getName());
                    }else{
                        Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());    
                        objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
                    }
                }catch(Exception ex){                    
                }
                
                // Without stored cross-section data for this selection, the bounds are left
                // untouched.
                if(objCSMap==null) return;

                Map<String, Obj> objMap=DesignRoomObjPanel.objMap;
                Iterator it = objMap.entrySet().iterator();
                while(it.hasNext()){   // traverse through objMap, use surface ID to match object surface in sub array
                    Map.Entry entry=(Map.Entry) it.next();
                    String objName=(String) entry.getKey();
                    
                    Obj obj=(Obj) entry.getValue();
                    String refAxisName=obj.getRefAxisName();
                    // The object's reference axis is looked up by name in
                    // DesignRoomRefAxisPanel.refAxisMap.
                    RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

                    // The inverse of the object's axis is computed for every object, even when the
                    // cabinet's axis is used instead; Matrix4d.invert throws on a singular matrix,
                    // and nothing here catches that.
                    Matrix4d objRefAxisMatrix= Util.getRefAxisTransformMatrix(refAxis);
                    Matrix4d objRefAxisInvMatrix=new Matrix4d();
                    objRefAxisInvMatrix.invert(objRefAxisMatrix); 
                    // compare the reference axis of the cabinet with the refAxis of the obj
                    boolean objInDifferentRefAxis=false;
                    String groupName = selectedCabinet.getGroupName();
                    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                    // Choosing the inverse axis matrix depends only on whether the object and the
                    // cabinet group name the same reference axis; a group missing from
                    // cabinetGroupMap throws here.
                    if(!group.getRefAxisName().equals(refAxisName)){
                        objInDifferentRefAxis=true;                
                    }
                    
                    // obj.getSurfaceList() is the surfaces of obj and objCSMap stores the result for obj surface and sub, so we should match the obj surface with the objCSMap object surface by using the surface ID. 
                    for(ObjSurface surface:obj.getSurfaceList()){
                        // Keys join object name and surface ID with a colon, for example object
                        // "Wall" with surface 3 gives "Wall:3".
                        String csName = objName+":"+surface.getID();
                        // v0 and v1 are scratch copies reused for every pair, so the transforms
                        // below never alter the points stored in objCSMap.
                        Point3d v0=new Point3d();
                        Point3d v1=new Point3d() ;
                        List<Point3d> intList = objCSMap.get(csName);
                            // Points are consumed two at a time as one segment, so a list needs an
                            // even length; an odd final point would make get(i+1) go out of range.
                            if(intList==null || intList.size()<2) continue;
                            for(int i=0; i<intList.size(); i=i+2){
                                Point3d point1 = intList.get(i);
                                Point3d point2 = intList.get(i+1);
                                v0.x=point1.x; v0.y=point1.y; v0.z=point1.z;
                                v1.x=point2.x; v1.y=point2.y; v1.z=point2.z;
                                
                               if(objInDifferentRefAxis){    // use the inverse of the cabinet group's reference axis matrix
                                    // This matrix depends only on the group, so it comes out the
                                    // same for every pair of every surface.
                                    RefAxis cabRefAxis=DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
                                    Matrix4d cabRefAxisMatrix= Util.getRefAxisTransformMatrix(cabRefAxis);
                                    Matrix4d cabRefAxisInvMatrix=new Matrix4d();
                                    cabRefAxisInvMatrix.invert(cabRefAxisMatrix);                                                
                                    Util.multiply(v0, cabRefAxisInvMatrix);
                                    Util.multiply(v1, cabRefAxisInvMatrix);                                            
                                    // rotationMatrix is optional; when null, the points stay in
                                    // reference-axis space and only the inverse axis transform
                                    // applies.
                                    if(rotationMatrix!=null) {
                                        Util.multiply(v0, rotationMatrix);
                                        Util.multiply(v1, rotationMatrix);
                                    }
                                }else{  // apply the inverse of the obj's reference axis matrix, then the rotation matrix
                                    Util.multiply(v0, objRefAxisInvMatrix);
                                    Util.multiply(v1, objRefAxisInvMatrix);                                            
                                    if(rotationMatrix!=null) {
                                        Util.multiply(v0, rotationMatrix);
                                        Util.multiply(v1, rotationMatrix);
                                    }
                                }                              

                            // Only x and z feed the bounds, with x as the horizontal extent; y is
                            // transformed but never measured.
                            if(minH>v0.x) minH=v0.x;
                            if(minH>v1.x) minH=v1.x;
                            if(maxH<v0.x) maxH=v0.x;
                            if(maxH<v1.x) maxH=v1.x;
                            if(minZ>v0.z) minZ=v0.z;
                            if(minZ>v1.z) minZ=v1.z;
                            if(maxZ<v0.z) maxZ=v0.z;
                            if(maxZ<v1.z) maxZ=v1.z;                                
                            }                           
                    }
                }                                    
            }
        }
    }

	/**
	 * Recomputes the graph bounds and origin from the stage, cabinet, floor
	 * and object extrema.
	 */
	public void computeExtrema() {
		// The sentinels are reset before each run so that bounds from an earlier layout cannot
		// widen the new ones.
		minH = Integer.MAX_VALUE;
		maxH = Integer.MIN_VALUE;
		minZ = Integer.MAX_VALUE;
		maxZ = Integer.MIN_VALUE;

		computeStageExtrema();
		computeCabinetExtrema();
		computeFloorExtrema();
		computeObjExtrema();

		Point3d min = new Point3d();
		// The horizontal range gets 5 units of margin on each side and z gets none. For example,
		// minH 10 and maxH 30 give x bounds of 5 to 35.
		min.x = minH - 5;
		min.z = minZ;

		Point3d max = new Point3d();
		max.x = maxH;
		max.x += 5;
		max.z = maxZ;

		// The sentinels survive only when none of the compute steps found a value. The graph then
		// falls back to zero bounds at the origin instead of inverted ones.
		if (minH > maxH) {
			graph.setExtrema(new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0,
					0)));
			graph.setOrigin(new Point3d(0, 0, 0));
		} else {
			graph.setExtrema(new Bounds(max, min));
			// The origin sits at the lower-left corner, with y fixed at 0 because the view is a
			// cross section.
			graph.setOrigin(new Point3d(min.x, 0, min.z));
		}
	}

	public void removeCabinet(String cabinetName, String groupName) {
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap
				.get(groupName);
		if (group != null) {
			Cabinet cabinet = group.getCabinet(cabinetName);
			if (cabinet != null) {
				// Sub-array entries sit one map level deeper than plain cabinet entries, so they
				// are removed inside the per-cabinet map.
				if (cabinet instanceof SubArray) {
					Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = groupSubArrayAudienceCSMap
							.get(groupName);
					if (subArrayAudienceCSMap != null) {
						Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap
								.get(cabinetName);
						if (subAudienceCSMap != null) {
							subAudienceCSMap.remove(cabinetName);
						}
					}
					Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = groupSubArrayFloorCSMap
							.get(groupName);
					if (subArrayFloorCSMap != null) {
						Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArrayFloorCSMap
								.get(cabinetName);
						if (subFloorCSMap != null) {
							subFloorCSMap.remove(cabinetName);
						}
					}
				} else {
					Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = groupCabinetAudienceCSMap
							.get(groupName);
					if (cabinetAudienceCSMap != null) {
						cabinetAudienceCSMap.remove(cabinetName);
					}
					Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = groupCabinetFloorCSMap
							.get(groupName);
					if (cabinetFloorCSMap != null) {
						cabinetFloorCSMap.remove(cabinetName);
					}
				}
				Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap
						.get(groupName);
				if (cabinetBoxIntMap != null) {
					cabinetBoxIntMap.remove(cabinetName);
				}
				Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap
						.get(groupName);
				if (cabinetBoxIntFMap != null) {
					cabinetBoxIntFMap.remove(cabinetName);
				}
			}
			// A repaint runs whenever the group exists, even if the cabinet was not found.
			repaint();
		}
	}

	public void removeAllCabinets() {
		// Lists and inner maps are cleared in place, so any other holder of a reference to them
		// also sees them empty. Group keys of the sub-array and object maps stay, mapped to empty
		// maps.
		Iterator<Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>>> it1 = groupSubArrayAudienceCSMap
				.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayAudienceCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayAudienceCSMap.clear();
		}
		it1 = groupSubArrayFloorCSMap.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayFloorCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayFloorCSMap.clear();
		}
		it1 = groupSubArrayObjectCSMap.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayObjectCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayObjectCSMap.clear();
		}
		Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> cabinetIt = groupCabinetAudienceCSMap
				.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetAudienceCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetAudienceCSMap.clear();
		}
		cabinetIt = groupCabinetFloorCSMap.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetFloorCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetFloorCSMap.clear();
		}
		cabinetIt = groupCabinetObjectCSMap.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetObjectCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetObjectCSMap.clear();
		}
		Iterator<Map.Entry<String, Map<String, Map<String, Point3d>>>> boxIt = groupCabinetBoxIntMap
				.entrySet().iterator();
		while (boxIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Point3d>>> entry1 = boxIt.next();
			Map<String, Map<String, Point3d>> cabinetBoxIntMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Point3d>>> it2 = cabinetBoxIntMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Point3d>> entry2 = it2.next();
				Map<String, Point3d> pointMap = entry2.getValue();
				pointMap.clear();
			}
			cabinetBoxIntMap.clear();
		}
		// Dropping the rotation and the selection makes the next highlight start from a clean
		// state.
		rotationMatrix = null;
		selectedCabinet = null;
		groupCabinetAudienceCSMap.clear();
		groupCabinetFloorCSMap.clear();
		groupCabinetBoxIntMap.clear();
		// The distribution intersection data in DesignCabinetDistrPanel is emptied together with
		// this panel's data.
		DesignCabinetDistrPanel.groupCabinetDistrIntMap.clear();
	}

	@Override
	public void highlight(String cabinetName, String groupName) {
		// When the panel is visible, the processing flag is raised before drawing. When hidden,
		// the data is still prepared and the 2D SPL view is updated through the handler instead of
		// a repaint.
		if (isShowing()) {
			DesignCabinetSPLPanel.processing = true;
			prepareDrawing();
			repaint();
		} else {
			prepareDrawing();
			MsgHandler.getHandler().update2DSPL();
		}
		updateZBottomFixedCheckBox();
		// With no cabinet selected, leftover z cluster details are cleared.
		if (selectedCabinet == null) {
			clearZClusterInfo();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// If no click was recorded, the first drag event sets the start point. Otherwise the first
		// offset would be measured from a stale startX.
		if (!DesignCabinetSPLPanel.mouseClicked) {
			initMouseClick(x, y);
		}

		// offsetX is positive when the mouse moves left, which shifts the view centre right. xUnit
		// converts pixels to graph units. For example, dragging 10 px right with xUnit 0.5 gives
		// offsetX -10 and lowers zoomXCenter by 5.
		int offsetX = startX - x;
		startX = x;
		if (offsetX < 0) {
			zoomXCenter -= Math.abs(offsetX) * xUnit;
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;
			// The width is read from the current extrema and kept, so a drag pans the view without
			// zooming. The min and max points are changed in place before being set back on the
			// graph.
			rangeX = xMax - xMin;
			double halfXDist = rangeX / 2;
			extrema.getMin().setX(zoomXCenter - halfXDist);
			extrema.getMax().setX(zoomXCenter + halfXDist);
			// This marks the extrema as set by panning rather than by computeExtrema.
			byPassComputeExtrema = true;
			graph.setExtrema(extrema);
			// The origin follows the panned minimum so the plot shifts with the bounds.
			graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));
			refresh();
		} else if (offsetX > 0) {
			zoomXCenter += Math.abs(offsetX) * xUnit;
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;
			rangeX = xMax - xMin;
			double halfXDist = rangeX / 2;
			extrema.getMin().setX(zoomXCenter - halfXDist);
			extrema.getMax().setX(zoomXCenter + halfXDist);
			byPassComputeExtrema = true;
			graph.setExtrema(extrema);
			graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));
			refresh();
		}
	}

	/**
	 * -1 means no earlier move event, so the first event cannot count as a leftward move.
	 */
	int prevMovedX = -1;

	/**
	 * Closes the switched graph dialog when the mouse moves beyond its width,
	 * and reverses a running close when the mouse moves back within it.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		Boolean switched = DesignPanelDisplay.switchedMap.get(DesignPanelDisplay.currentWindow);
		if(switched != null && switched) {
			if(e.getX() > DesignPanelDisplay.graphDlgMaxWidth) {
				// A close is scheduled only when no close timer is running, so repeated moves past
				// the width do not start it again. The close runs later on the event dispatch
				// thread.
				if((DesignPanelDisplay.closeTimer == null) || (!DesignPanelDisplay.closeTimer.isRunning())) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							DesignPanelDisplay.closeGraphDialog(false);
						}
					});
				}
			} else {
				// Mouse moving left while a close is in progress
				if((prevMovedX != -1) && ((e.getX() - prevMovedX) < 0)) {
					if((DesignPanelDisplay.closeTimer != null) && (DesignPanelDisplay.closeTimer.isRunning())) {
						if(e.getX() <= DesignPanelDisplay.graphDlgMaxWidth) {
							DesignPanelDisplay.reverseClose = true;
						}						
					}
				}
			}
		}
		// The position is saved so the next event can tell which way the mouse moved.
		prevMovedX = e.getX();
	}
}
