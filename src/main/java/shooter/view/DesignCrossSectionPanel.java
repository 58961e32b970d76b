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
    ContextMenuListener(JPopupMenu popupMenu) {
      cMenu = popupMenu;
    }

    public void mousePressed(MouseEvent e){
      mouseX = e.getX();
      mouseY = e.getY();
    }

    public void mouseReleased(MouseEvent e){
      // The menu opens only on a release that reports the popup trigger and lands on the exact
      // pixel of the press. A right-drag therefore never opens it.
      if (e.isPopupTrigger() && e.getX() == mouseX && e.getY() == mouseY) {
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
      catch (Exception ex) {}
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
        Sub sub = (Sub) subArray.getSubList().get(i);
        CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
      }
      MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
      MsgHandler.getHandler().drawCabinetNoZBottomCheck(subArray);
      MsgHandler.getHandler().updateGMSpectrum();
      MsgHandler.getHandler().updateDIR();
      MsgHandler.getHandler().updateSPL();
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
      MsgHandler.getHandler().refreshCabinetZCoord();
    }
  }

}
