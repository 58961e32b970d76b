package shooter.view;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CrossSectionGraph;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {

    Cabinet selectedCabinet = null;

    public static CrossSectionGraph graph = null;

    public static Matrix4d rotationMatrix = null;

    /**
     * Pixel margin of the graph's x axis, subtracted from mouse x when mapping to graph units.
     */
    public static int xOffset = 35;

    /**
     * Graph units per pixel on x, used when converting mouse x into graph coordinates.
     */
    public static double xUnit = 0;

    public static boolean byPassComputeExtrema = false;

    public boolean refreshVerticalSPLPanel = false;

    DecimalFormat twoDForm = new DecimalFormat("#.##");

    //m_Z_bottom
    JTextField lowestPointZ = new JTextField();

    //units
    JLabel lowestPointZUnit = new JLabel("m");

    //labels
    JLabel lowestPointZLabel = new JLabel("Z Bottom:");

    //fix starting elevation
    public JCheckBox fixedZBottom = new JCheckBox("Fixed");

    //stage
    JLabel stageAtLabel = new JLabel("Stage At:");
    JTextField startCoverage = new JTextField();
    JTextField stageAt = new JTextField();

    //unit
    JLabel stageAtUnit = new JLabel("m");

    Point edgeIndicator1;

    Point edgeIndicator2;

    Point pointIndicator;

    String coordString = "";

    String coordString1 = "";

    String coordString2 = "";

    public static boolean scaleChanged = false;

    String panelName = "";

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
}
