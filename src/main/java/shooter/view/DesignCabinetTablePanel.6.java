package shooter.view;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shooter.Main;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Panel for the table of cabinet parameters. stateChanged applies spinner edits to the selected
 * cabinet and all its linked mirror and symmetry copies, records an undo entry, and refreshes the
 * drawings and acoustic views.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener,
        BoxSelectListener, ActionListener, KeyListener, FocusListener {
    /**
     * The background restored on the highlighted box field when the highlight is cleared.
     */
    Color defaultBackground = null;

    private List<JLabel> vAngles = new ArrayList<JLabel>();

    /**
     * The box field currently highlighted, or null when none is.
     */
    JFormattedTextField selectedBox = null;

    /**
     * -1 means no box is selected. Every clearing of the highlight sets it back to -1.
     */
    int selectedBoxIdx = -1;

    /**
     * Shows at most two decimals and drops trailing zeros: 3.14159 shows as "3.14", and 5.0 shows
     * as "5".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    /**
     * Static, so one Keep Top checkbox state is shared by every instance of this panel.
     */
    public static JCheckBox keepTop = new JCheckBox("Keep Top");

    private JSpinner xCoord;

    private JSpinner yCoord;

    private JSpinner zCoord;

    private JSpinner vAngle;

    private JSpinner hAngle;

    private JSpinner sAngle;

    Cabinet selectedCabinet;

    
    /**
     * Dispatches on the spinner name. "VAngle", "SAngle", "HAngle", "XCoord", "YCoord" and
     * "ZCoord" are matched ignoring case. The "delay", "attn" and "angle" prefixes are
     * case-sensitive and followed by a box index. A spinner without a name throws here.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner)e.getSource();
        if (spinner.getName().equalsIgnoreCase("VAngle")) {
            // Any edit makes the 3D graphs out of date, so they are cleared before the model
            // changes.
            SimulationUtil.clear3DGraphs();
            // Changing an angle drops the current box highlight and the distribution pick before
            // the model is touched.
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                // Exact equality with the stored angle skips the update. Setting the spinner to
                // the value it already holds adds no undo entry and triggers no redraw.
                if (val.doubleValue() != rl.getVAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArrayVAngle");
                    // The saved copy is taken before the sub is changed, so undo restores the
                    // whole array as it was before this edit.
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                            .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change");
                    CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
                    Util.setReferencePoints(sub);                    
                    updateSubAngles(0, sub, true);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    // The editor text is reset from the angle stored on the cabinet after the
                    // update, not from the raw spinner value.
                    double dVal = Util.getTwoPrecision(rl
                                                       .getVAngle().doubleValue());
                    ((JTextField)vAngle.getEditor()).setText("" + dVal);
    
                }
            }else {
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getVAngle().doubleValue()) {
                    ActionObject hAction = new ActionObject("VAngle");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(cabinet.getGroupName());
                    actionInfo.add(cabinet.getName());
                    actionInfo.add(new Double(rl.getVAngle().doubleValue()));
                    hAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, hAction);
                    DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change");
                    if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
                        Util.setReferencePoints(sub);
                        updateSubAngles(0, sub, false);
                        // A vertical angle is copied unchanged to every mirror and symmetry, up to
                        // three links deep from the edited cabinet.
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocVAngle(smirror, val);
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        // Only cabinets that have linked copies are highlighted after the change.
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    } else if (cabinet instanceof Point) {
                        rl.setVAngle(new Double(val.doubleValue()));
                        Util.setReferencePoints(cabinet);
                        updatePointAngle((Point) cabinet);
                        if (cabinet.hasMirror()) {
                            Point mirror = (Point) cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Point symmetry = (Point) mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Point smirror = (Point) symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Point symmetry = (Point) cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Point mirror = (Point) symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Point msymmetry = (Point) mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    } else if (cabinet instanceof YArray) {
                        rl.setVAngle(new Double(val.doubleValue()));
                        Util.setReferencePoints(cabinet);
                        updateYArrayAngles(0, (YArray) cabinet);
                        if (cabinet.hasMirror()) {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(mirror);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                            if (mirror.hasSymmetry()) {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                if (symmetry.hasMirror()) {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setVAngle(new Double(val.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);   
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setVAngle(new Double(val.doubleValue()));
                                Util.setReferencePoints(mirror);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setVAngle(new Double(val.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                }
                            }
                        }
                        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                        }
                    }
                    double dVal = Util.getTwoPrecision(rl
                                                       .getVAngle().doubleValue());
                    ((JTextField)vAngle.getEditor()).setText("" + dVal);
                }         
            }
        } else if (spinner.getName().equalsIgnoreCase("SAngle")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                if (val.doubleValue() != rl.getSAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArraySAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                    CabinetConfigUtil.updateSubRefLocSAngle(sub, val);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getSAngle().doubleValue());
                    ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                }
            }else {
                // Only Point and Sub take side-angle edits outside a SubArray. For other types the
                // value differs from the stored one, but nothing is recorded or changed.
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getSAngle().doubleValue()) {  
                    if (cabinet instanceof Point) {
                        ActionObject sAction = new ActionObject("SAngle");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(cabinet.getGroupName());
                        actionInfo.add(cabinet.getName());
                        actionInfo.add(new Double(rl.getSAngle().doubleValue()));
                        sAction.setActionInfo(actionInfo);
                        Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, sAction);
                        DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                        Point point = (Point) cabinet;
                        CabinetConfigUtil.updatePointRefLocSAngle(point, val);
                        // Side angle rules for linked copies: a mirror negates s, and a symmetry
                        // keeps it. For 5: mirror −5, its symmetry −5, its mirror 5; symmetry 5,
                        // its mirror −5, its symmetry −5.
                        if (cabinet.hasMirror()) {
                            Point mirror = (Point) cabinet.getMirror();
                            CabinetConfigUtil.updatePointRefLocSAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Point symmetry = (Point) mirror.getSymmetry();
                                CabinetConfigUtil.updatePointRefLocSAngle(symmetry, -val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Point smirror = (Point) symmetry.getMirror();
                                    CabinetConfigUtil.updatePointRefLocSAngle(smirror, val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Point symmetry = (Point) cabinet.getSymmetry();
                            CabinetConfigUtil.updatePointRefLocSAngle(symmetry, val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Point mirror = (Point) symmetry.getMirror();
                                CabinetConfigUtil.updatePointRefLocSAngle(mirror, -val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Point msymmetry = (Point) mirror.getSymmetry();
                                    CabinetConfigUtil.updatePointRefLocSAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }    
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);
                        MsgHandler.getHandler().drawCabinet(cabinet);
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                        double dVal = Util.getTwoPrecision(rl
                                                           .getSAngle().doubleValue());
                        ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                    } else if (cabinet instanceof Sub) {
                        ActionObject sAction = new ActionObject("SAngle");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(cabinet.getGroupName());
                        actionInfo.add(cabinet.getName());
                        actionInfo.add(new Double(rl.getSAngle().doubleValue()));
                        sAction.setActionInfo(actionInfo);
                        Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, sAction);
                        DesignPanelDisplayUtil.addCLMsg("Side Angle Change");
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocSAngle(sub, val);
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocSAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocSAngle(symmetry, -val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocSAngle(smirror, val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Sub symmetry = (Sub) cabinet.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocSAngle(symmetry, val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Sub mirror = (Sub) symmetry.getMirror();
                                CabinetConfigUtil.updateSubRefLocSAngle(mirror, -val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Sub msymmetry = (Sub) mirror.getSymmetry();
                                    CabinetConfigUtil.updateSubRefLocSAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);
                        MsgHandler.getHandler().drawCabinet(cabinet);
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                        double dVal = Util.getTwoPrecision(rl
                                                           .getSAngle().doubleValue());
                        ((JTextField)sAngle.getEditor()).setText("" + dVal);
    
                    } 
                }
            }        
        } else if (spinner.getName().equalsIgnoreCase("HAngle")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            Cabinet cabinet = selectedCabinet;
            if (cabinet instanceof SubArray) {
                SubArray subArray = (SubArray)cabinet;
                Sub sub = subArray.getSelectedSub();
                ReferenceLocation rl = sub.getReferenceLocation();
                if (val.doubleValue() != rl.getHAngle().doubleValue()) {
                    ActionObject typeChangeAction = new ActionObject(
                            "SubArrayHAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    typeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            typeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change");
                    CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
                    MsgHandler.getHandler().getCabinetConfigPanel()
                        .updateSubArraySubListMirrors(subArray);
                    MsgHandler.getHandler().drawCabinet(subArray);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getHAngle().doubleValue());
                    ((JTextField)hAngle.getEditor()).setText("" + dVal);
                    // Focus is returned to the horizontal-angle editor after the current event has
                    // finished, so a value typed in the editor keeps keyboard focus after the
                    // refresh.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ((JTextField)hAngle.getEditor()).requestFocusInWindow();
                        }
                    });
                }
            }else {
                ReferenceLocation rl = cabinet.getReferenceLocation();
                if (val.doubleValue() != rl.getHAngle().doubleValue()) {
                    ActionObject hAction = new ActionObject("HAngle");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(cabinet.getGroupName());
                    actionInfo.add(cabinet.getName());
                    actionInfo.add(new Double(rl.getHAngle().doubleValue()));
                    hAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue, hAction);
                    DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change");
                    if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        CabinetConfigUtil.updateSubRefLocHAngle(sub, val);
                        // Horizontal angle rules for linked copies: a mirror negates h, and a
                        // symmetry maps h to 180 − h. For 30: mirror −30, its symmetry 210, its
                        // mirror 150; symmetry 150, its mirror 210, its symmetry −30.
                        if (cabinet.hasMirror()) {
                            Sub mirror = (Sub) cabinet.getMirror();
                            CabinetConfigUtil.updateSubRefLocHAngle(mirror, -val);
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Sub symmetry = (Sub) mirror.getSymmetry();
                                CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180.0 + val);
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Sub smirror = (Sub) symmetry.getMirror();
                                    CabinetConfigUtil.updateSubRefLocHAngle(smirror, 180.0 - val);
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        // The symmetry chain uses the same rules in the other order. For 30: 150,
                        // then 210, then −30. Both chains reach the same values, up to a full
                        // turn.
                        if (cabinet.hasSymmetry()) {
                            Sub symmetry = (Sub) cabinet.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocHAngle(symmetry, 180.0 - val);
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Sub mirror = (Sub) symmetry.getMirror();
                                CabinetConfigUtil.updateSubRefLocHAngle(mirror, 180.0 + val);
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Sub msymmetry = (Sub) mirror.getSymmetry();
                                    CabinetConfigUtil.updateSubRefLocHAngle(msymmetry, -val);
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                    } else {
                        // Every non-Sub type except SubArray takes the plain horizontal-angle
                        // path: set the angle, then rebuild box fields, centre of gravity and
                        // frame data for each linked copy.
                        rl.setHAngle(val);
                        if (cabinet.hasMirror()) {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();
                            mRefL.setHAngle(new Double(-val.doubleValue()));
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            MsgHandler.getHandler().drawCabinet(mirror);
                            if (mirror.hasSymmetry()) {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                sRefL.setHAngle(new Double(180.0 + val.doubleValue()));
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                if (symmetry.hasMirror()) {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();
                                    smRefL.setHAngle(new Double(180.0 - val.doubleValue()));
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();
                            sRefL.setHAngle(new Double(180.0 - val.doubleValue()));
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            if (symmetry.hasMirror()) {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();
                                mRefL.setHAngle(new Double(180.0 + val.doubleValue()));
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                MsgHandler.getHandler().drawCabinet(mirror);
                                if (mirror.hasSymmetry()) {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                    msRefL.setHAngle(new Double(-val.doubleValue()));
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                }
                            }
                        }
                    }
                    // The edited cabinet's box fields, centre of gravity and frame data are
                    // rebuilt after its linked copies, then the views are refreshed.
                    Util.setBoxFields(cabinet);
                    Util.computeCenterOfGravity(cabinet);
                    Util.updateFrameData(cabinet);
                    MsgHandler.getHandler().drawCabinet(cabinet);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    double dVal = Util.getTwoPrecision(rl
                                                       .getHAngle().doubleValue());
                    ((JTextField)hAngle.getEditor()).setText("" + dVal);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ((JTextField)hAngle.getEditor()).requestFocusInWindow();
                        }
                    });
                }
            }        
        } else if (spinner.getName().startsWith("delay")) {
            // Unlike the other branches, a delay edit leaves the box highlight and the
            // distribution pick in place.
            SimulationUtil.clear3DGraphs();
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            JComponent editor = spinner.getEditor();
            if (editor instanceof JSpinner.DefaultEditor) {
                // Accept a colon or the other decimal separator than the locale's one
                boolean isCommaDecimalSeparator = false;
                // If the locale's format is not a DecimalFormat, the cast throws. The catch leaves
                // dot-style handling in place.
                try {
                    Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                    DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                        isCommaDecimalSeparator = true;
                    }
                }catch (Exception ex) {}
                String text = 
                    ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                // Text containing a colon or the separator the locale does not use is rewritten
                // and parsed with Double's own syntax. If the parse fails, the exception is
                // swallowed and the spinner keeps the model's current value.
                if (isCommaDecimalSeparator) {
                    if (text.contains(":") || text.contains("."))  {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            // The listener is detached while the model is set, so the corrected
                            // value does not fire a second change into this method.
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }else {
                    if (text.contains(":") || text.contains(",")) {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }
            }
            Double spinnerVal = (Double)model.getNumber();
            double delayVal = spinnerVal.doubleValue();
            String objName = spinner.getName().trim();
            // The box index is the part of the name after the five-letter prefix, so "delay3"
            // gives 3. A non-numeric suffix makes parseInt below throw.
            String boxIndex = objName.substring(5, objName.length());
            if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray)selectedCabinet;
                ActionObject subArrayChangeAction = new ActionObject(
                        "SubArrayBoxDelay");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                                       .getCopyCabinet(subArray);
                subArrayChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        subArrayChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Delay");      
                Sub sub = subArray.getSelectedSub();            
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = sub.getBox(boxIdx);
                box.setDelay(new Double(delayVal));
                // For an array, the new delay is applied to the selected sub and then copied to
                // the same box in linked arrays through the mirror update.
                updateSubArrayBoxDelayMirrors(subArray, sub.getName(), boxIdx, delayVal);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateSPL();                         
            } else if (selectedCabinet instanceof Sub) {
                Sub sub = (Sub)selectedCabinet;
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = (Box) list.get(boxIdx);
                // For a sub, the undo entry records group, name, box index and the old delay.
                // Every event records one, even when the delay does not change.
                ActionObject attChangeAction = new ActionObject("BoxDelay");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Integer(boxIdx));
                actionInfo.add(new Double(box.getDelay().doubleValue()));
                attChangeAction.setActionInfo(actionInfo);
                Util.addActionObject(
                    DesignCabinetConfigPanel.ctrlZQueue,
                    attChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Delay"); 
                box.setDelay(new Double(delayVal));
                // The same delay goes to the same box index in every linked copy, so all linked
                // subs need at least boxIdx + 1 boxes.
                if (sub.hasMirror()) {
                    Sub m = (Sub) sub.getMirror();
                    List<Box> mList = m.getBoxes();
                    Box mBox = (Box) mList.get(boxIdx);
                    mBox.setDelay(new Double(delayVal));
                    if (m.hasSymmetry()) {
                        Sub ms = (Sub) m.getSymmetry();
                        List<Box> msList = ms.getBoxes();
                        Box msBox = (Box) msList.get(boxIdx);
                        msBox.setDelay(new Double(delayVal));
                        if (ms.hasMirror()) {
                            Sub msm = (Sub) ms.getMirror();
                            List<Box> msmList = msm.getBoxes();
                            Box msmBox = (Box) msmList.get(boxIdx);
                            msmBox.setDelay(new Double(delayVal));
                        }
                    }
                }
                if (sub.hasSymmetry()) {
                    Sub s = (Sub) sub.getSymmetry();
                    List<Box> sList = s.getBoxes();
                    Box sBox = (Box) sList.get(boxIdx);
                    sBox.setDelay(new Double(delayVal));
                    if (s.hasMirror()) {
                        Sub sm = (Sub) s.getMirror();
                        List<Box> smList = sm.getBoxes();
                        Box smBox = (Box) smList.get(boxIdx);
                        smBox.setDelay(new Double(delayVal));
                        if (sm.hasSymmetry()) {
                            Sub sms = (Sub) sm.getSymmetry();
                            List<Box> smsList = sms.getBoxes();
                            Box smsBox = (Box) smsList.get(boxIdx);
                            smsBox.setDelay(new Double(delayVal));
                        }
                    }             
                }
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateSPL();                         
            }             
        } else if (spinner.getName().startsWith("attn")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            JComponent editor = spinner.getEditor();
            if (editor instanceof JSpinner.DefaultEditor) {
                // Accept a colon or the other decimal separator than the locale's one
                boolean isCommaDecimalSeparator = false;
                try {
                    Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                    DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                        isCommaDecimalSeparator = true;
                    }
                }catch (Exception ex) {}
                String text = 
                    ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                if (isCommaDecimalSeparator) {
                    if (text.contains(":") || text.contains("."))  {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }else {
                    if (text.contains(":") || text.contains(",")) {
                        try {
                            text = Util.replaceCommaAndColon(text);
                            Double newValue = new Double(text);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        } catch (Exception ex) {}
                    } 
                }
            }
            Double spinnerVal = (Double)model.getNumber();
            double attnVal = spinnerVal.doubleValue();
            String objName = spinner.getName().trim();
            // The box index is the part of the name after "attn", so "attn12" gives 12.
            String boxIndex = objName.substring(4, objName.length());
            if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray)selectedCabinet;
                ActionObject subArrayChangeAction = new ActionObject(
                        "SubArrayBoxGain");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                                       .getCopyCabinet(subArray);
                subArrayChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        subArrayChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Box Gain");
                Sub sub = subArray.getSelectedSub();
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = (Box)list.get(boxIdx);
                // The box gain plus the main gain must not exceed 0 dB. With a main gain of −3, a
                // box gain of 3 gives 0 and is accepted, while 4 gives 1 and is refused.
                double totalGain = attnVal + sub.getMainGain();
                if (totalGain > 0) {
                    // The close is queued instead of called directly. It runs while the modal
                    // message dialog below is pumping events.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    // The spinner is put back to the stored box gain with the listener detached,
                    // so the reset does not re-enter this branch.
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                } else {
                    box.setGain(new Double(attnVal));
                    updateSubArrayBoxGainMirrors(subArray, sub.getName(), boxIdx, attnVal);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();   
                }               
            } else if (selectedCabinet instanceof Sub) {
                Sub sub = (Sub)selectedCabinet;
                List<Box> list = sub.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = (Box) list.get(boxIdx);
                // The same 0 dB limit applies to a single sub, using that sub's main gain.
                double totalGain = attnVal + sub.getMainGain();
                if (totalGain > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                }else {
                    // For a single sub the undo entry records group, name, box index and old gain.
                    // It is pushed only when the new gain is accepted.
                    ActionObject attChangeAction = new ActionObject("BoxAttn");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(sub.getGroupName());
                    actionInfo.add(sub.getName());
                    actionInfo.add(new Integer(boxIdx));
                    actionInfo.add(new Double(box.getGain().doubleValue()));
                    attChangeAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        attChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Change Box Gain"); 
                    box.setGain(new Double(attnVal));
                    if (sub.hasMirror()) {
                        Sub m = (Sub) sub.getMirror();
                        List<Box> mList = m.getBoxes();
                        Box mBox = (Box) mList.get(boxIdx);
                        mBox.setGain(new Double(attnVal));
                        if (m.hasSymmetry()) {
                            Sub ms = (Sub) m.getSymmetry();
                            List<Box> msList = ms.getBoxes();
                            Box msBox = (Box) msList.get(boxIdx);
                            msBox.setGain(new Double(attnVal));
                            if (ms.hasMirror()) {
                                Sub msm = (Sub) ms.getMirror();
                                List<Box> msmList = msm.getBoxes();
                                Box msmBox = (Box) msmList.get(boxIdx);
                                msmBox.setGain(new Double(attnVal));
                            }
                        }
                    }
                    if (sub.hasSymmetry()) {
                        Sub s = (Sub) sub.getSymmetry();
                        List<Box> sList = s.getBoxes();
                        Box sBox = (Box) sList.get(boxIdx);
                        sBox.setGain(new Double(attnVal));
                        if (s.hasMirror()) {
                            Sub sm = (Sub) s.getMirror();
                            List<Box> smList = sm.getBoxes();
                            Box smBox = (Box) smList.get(boxIdx);
                            smBox.setGain(new Double(attnVal));
                            if (sm.hasSymmetry()) {
                                Sub sms = (Sub) sm.getSymmetry();
                                List<Box> smsList = sms.getBoxes();
                                Box smsBox = (Box) smsList.get(boxIdx);
                                smsBox.setGain(new Double(attnVal));
                            }
                        }             
                    }
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                }
            } else if (selectedCabinet instanceof YArray) {
                YArray yArray = (YArray)selectedCabinet;
                List<Box> list = yArray.getBoxes();
                int boxIdx = Integer.parseInt(boxIndex);
                Box box = (Box) list.get(boxIdx);
                // A YArray uses its own main gain for the 0 dB limit.
                double totalGain = attnVal + yArray.getMainGain();
                if (totalGain > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                        }
                    });
                    JOptionPane
                        .showMessageDialog(
                                Main.frame,
                                "The combination of the array and box gain cannot be more than 0 dB.");
                    spinner.removeChangeListener(this);
                    model.setValue(box.getGain());
                    spinner.addChangeListener(this);
                }else {
                    ActionObject attChangeAction = new ActionObject("BoxAttn");
                    List<Object> actionInfo = new ArrayList<Object>();
                    actionInfo.add(yArray.getGroupName());
                    actionInfo.add(yArray.getName());
                    actionInfo.add(new Integer(boxIdx));
                    actionInfo.add(new Double(box.getGain().doubleValue()));
                    attChangeAction.setActionInfo(actionInfo);
                    Util.addActionObject(
                        DesignCabinetConfigPanel.ctrlZQueue,
                        attChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Change Box Gain"); 
                    box.setGain(new Double(attnVal));
                    if (yArray.hasMirror()) {
                        YArray m = (YArray) yArray.getMirror();
                        List<Box> mList = m.getBoxes();
                        Box mBox = (Box) mList.get(boxIdx);
                        mBox.setGain(new Double(attnVal));
                        if (m.hasSymmetry()) {
                            YArray ms = (YArray) m.getSymmetry();
                            List<Box> msList = ms.getBoxes();
                            Box msBox = (Box) msList.get(boxIdx);
                            msBox.setGain(new Double(attnVal));
                            if (ms.hasMirror()) {
                                YArray msm = (YArray) ms.getMirror();
                                List<Box> msmList = msm.getBoxes();
                                Box msmBox = (Box) msmList.get(boxIdx);
                                msmBox.setGain(new Double(attnVal));
                            }
                        }
                    }
                    if (yArray.hasSymmetry()) {
                        YArray s = (YArray) yArray.getSymmetry();
                        List<Box> sList = s.getBoxes();
                        Box sBox = (Box) sList.get(boxIdx);
                        sBox.setGain(new Double(attnVal));
                        if (s.hasMirror()) {
                            YArray sm = (YArray) s.getMirror();
                            List<Box> smList = sm.getBoxes();
                            Box smBox = (Box) smList.get(boxIdx);
                            smBox.setGain(new Double(attnVal));
                            if (sm.hasSymmetry()) {
                                YArray sms = (YArray) sm.getSymmetry();
                                List<Box> smsList = sms.getBoxes();
                                Box smsBox = (Box) smsList.get(boxIdx);
                                smsBox.setGain(new Double(attnVal));
                            }
                        }             
                    }
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateSPL();
                }
            }
            // The edited cabinet is redrawn after every gain edit, whether the new value was
            // accepted or refused.
            MsgHandler.getHandler().drawCabinet(selectedCabinet);            
        }else if (spinner.getName().equalsIgnoreCase("XCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            // The coordinate branches dispatch on the cabinet type string, not on instanceof. A
            // type other than SubArray, Sub, LineSource or Point makes no change at all.
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayXcoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");
                Sub sub = subArray.getSelectedSub();
                // Only the selected sub moves in X. Linked arrays follow through the sub-list
                // mirror update.
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(val.doubleValue()));
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                // X and Z edits reset the mechanical canvas view. Y edits do not.
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject xCoordAction = new ActionObject("XCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getX().doubleValue()));
                xCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     xCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(val.doubleValue()));
                // X rules for linked copies: a mirror keeps x, and a symmetry negates it. For 2:
                // mirror 2, its symmetry −2, its mirror −2; symmetry −2, its mirror −2, its
                // symmetry 2.
                if (sub.hasMirror()) {
                    Cabinet m = (Cabinet) sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocX(m, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = (Cabinet) m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocX(ms, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = (Cabinet) ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocX(msm, new Double(-val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = (Cabinet) sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocX(s, new Double(-val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = (Cabinet) s.getMirror();
                        CabinetConfigUtil.updateSubRefLocX(sm, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = (Cabinet) sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocX(sms, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                } 
                // The sub is redrawn after its linked copies, so the final redraw and the acoustic
                // updates run once.
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = (Cabinet)selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject xCoordAction = new ActionObject("XCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getX().doubleValue()));
                xCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                                 xCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change X Coord");        
                // The new X value is set on the edited cabinet first. Its reference points and
                // derived data are rebuilt after the linked copies.
                lb.setX(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = (Cabinet) cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setX(new Double(val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = (Cabinet) m.getSymmetry();
                        ReferenceLocation msRefLocation = ms.getReferenceLocation();
                        msRefLocation.setX(new Double(-val.doubleValue()));
                        Util.setReferencePoints(ms);
                        Util.setBoxFields(ms);
                        Util.computeCenterOfGravity(ms);
                        Util.updateFrameData(ms);
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = (Cabinet) ms.getMirror();
                            ReferenceLocation msmRefLocation = msm.getReferenceLocation();
                            msmRefLocation.setX(new Double(-val.doubleValue()));
                            Util.setReferencePoints(msm);
                            Util.setBoxFields(msm);
                            Util.computeCenterOfGravity(msm);
                            Util.updateFrameData(msm);
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = (Cabinet) cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setX(new Double(-val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = (Cabinet) s.getMirror();
                        ReferenceLocation mRefLocation = sm.getReferenceLocation();
                        mRefLocation.setX(new Double(-val.doubleValue()));
                        Util.setReferencePoints(sm);
                        Util.setBoxFields(sm);
                        Util.computeCenterOfGravity(sm);
                        Util.updateFrameData(sm);
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = (Cabinet) sm.getSymmetry();
                            ReferenceLocation smsRefLocation = sms.getReferenceLocation();
                            smsRefLocation.setX(new Double(val.doubleValue()));
                            Util.setReferencePoints(sms);
                            Util.setBoxFields(sms);
                            Util.computeCenterOfGravity(sms);
                            Util.updateFrameData(sms);
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }           
                // The edited cabinet's derived data is rebuilt after its linked copies. The redraw
                // and the spectrum, DIR and SPL updates then run once.
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getX().doubleValue());
                ((JTextField) xCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
                     
            }            
        }else if (spinner.getName().equalsIgnoreCase("YCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayYCoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord");
                Sub sub = subArray.getSelectedSub();
                CabinetConfigUtil.updateSubRefLocY(sub, val);
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                // Moving a sub in Y clears the manual span, spacing and centring flags. The span
                // is always reset to its default, and the span and space fields are refreshed on
                // this array and its mirrors.
                if (subArray.isSpanSet()) {
                    subArray.setIsSpanSet(false);
                }   
                subArray.setDefaultSpan();
                MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpanMirrors(subArray);
                if (subArray.isSpaceSet()) {
                    subArray.setIsSpaceSet(false);
                    MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpaceMirrors(subArray);
                }
                if (subArray.isCentered()) {
                    subArray.setIsCentered(false);
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshCentered(subArray);
                }
                MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFields(subArray);
                MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFieldMirrors(subArray);
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject yCoordAction = new ActionObject("YCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getY().doubleValue()));
                yCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     yCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord");
                CabinetConfigUtil.updateSubRefLocY(sub, val);
                // Y rules for linked copies are the reverse of X: a mirror negates y, and a
                // symmetry keeps it. For 2: mirror −2, its symmetry −2, its mirror 2; symmetry 2,
                // its mirror −2, its symmetry −2.
                if (sub.hasMirror()) {
                    Cabinet m = (Cabinet) sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocY(m, new Double(-val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = (Cabinet) m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocY(ms, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = (Cabinet) ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocY(msm, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = (Cabinet) sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocY(s, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = (Cabinet) s.getMirror();
                        CabinetConfigUtil.updateSubRefLocY(sm, new Double(-val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = (Cabinet) sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocY(sms, new Double(-val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                } 
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = (Cabinet)selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject yCoordAction = new ActionObject("YCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getY().doubleValue()));
                yCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     yCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Y Coord"); 
                lb.setY(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = (Cabinet) cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setY(new Double(-val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = (Cabinet) m.getSymmetry();
                        ReferenceLocation sRefLocation = ms.getReferenceLocation();
                        sRefLocation.setY(new Double(-val.doubleValue()));
                        Util.setReferencePoints(ms);
                        Util.setBoxFields(ms);
                        Util.computeCenterOfGravity(ms);
                        Util.updateFrameData(ms);
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = (Cabinet) ms.getMirror();
                            ReferenceLocation smRefLocation = msm.getReferenceLocation();
                            smRefLocation.setY(new Double(val.doubleValue()));
                            Util.setReferencePoints(msm);
                            Util.setBoxFields(msm);
                            Util.computeCenterOfGravity(msm);
                            Util.updateFrameData(msm);
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = (Cabinet) cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setY(new Double(val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = (Cabinet) s.getMirror();
                        ReferenceLocation mRefLocation = sm.getReferenceLocation();
                        mRefLocation.setY(new Double(-val.doubleValue()));
                        Util.setReferencePoints(sm);
                        Util.setBoxFields(sm);
                        Util.computeCenterOfGravity(sm);
                        Util.updateFrameData(sm);
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = (Cabinet) sm.getSymmetry();
                            ReferenceLocation msRefLocation = sms.getReferenceLocation();
                            msRefLocation.setY(new Double(-val.doubleValue()));
                            Util.setReferencePoints(sms);
                            Util.setBoxFields(sms);
                            Util.computeCenterOfGravity(sms);
                            Util.updateFrameData(sms);
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }           
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getY().doubleValue());
                ((JTextField) yCoord.getEditor()).setText("" + dVal);                      
                     
            }            
        }else if (spinner.getName().equalsIgnoreCase("ZCoord")) {
            SimulationUtil.clear3DGraphs();
            if (selectedBox != null) {
                selectedBox.setBackground(defaultBackground);
                selectedBoxIdx = -1;
                MsgHandler.getHandler().clearDistrMousePick();
            }
            SpinnerNumberModel model = (SpinnerNumberModel )spinner.getModel();
            Double val = (Double)model.getNumber();
            String cabinetType = selectedCabinet.getCabinetType();
            if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                SubArray subArray = (SubArray) selectedCabinet;
                ActionObject typeChangeAction = new ActionObject("SubArrayZCoord");
                CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil
                        .getCopyCabinet(subArray);
                typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, typeChangeAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                // Unlike X and Y, a Z edit moves every column sub of the array, not just the
                // selected one. The sub list must hold at least getNumColumns() entries.
                for (int i = 0; i < subArray.getNumColumns(); i++) {
                    Sub sub = (Sub)(subArray.getSubList().get(i));
                    CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
                }
                MsgHandler.getHandler().getCabinetConfigPanel()
                    .updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(subArray.getSelectedSub()
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                  
            } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                Sub sub = (Sub) selectedCabinet;
                ReferenceLocation lb = sub.getReferenceLocation();
                ActionObject zCoordAction = new ActionObject("ZCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(sub.getGroupName());
                actionInfo.add(sub.getName());
                actionInfo.add(new Double(lb.getZ().doubleValue()));
                zCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     zCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val.doubleValue()));
                // Z is copied unchanged to every mirror and symmetry.
                if (sub.hasMirror()) {
                    Cabinet m = (Cabinet) sub.getMirror();
                    CabinetConfigUtil.updateSubRefLocZ(m, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet ms = (Cabinet) m.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(ms);
                        if (ms.hasMirror()) {
                            Cabinet msm = (Cabinet) ms.getMirror();
                            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(msm);
                        }
                    }
                } 
                if (sub.hasSymmetry()) {
                    Cabinet s = (Cabinet) sub.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocZ(s, new Double(val.doubleValue()));
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet sm = (Cabinet) s.getMirror();
                        CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val.doubleValue()));
                        MsgHandler.getHandler().drawCabinet(sm);
                        if (sm.hasSymmetry()) {
                            Cabinet sms = (Cabinet) sm.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val.doubleValue()));
                            MsgHandler.getHandler().drawCabinet(sms);
                        }
                    }
                }
                MsgHandler.getHandler().drawCabinet(sub);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(sub
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                      
            } else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource) ||
                       cabinetType.equalsIgnoreCase(CabinetType.Point)) {
                Cabinet cabinet = (Cabinet)selectedCabinet;
                ReferenceLocation lb = cabinet.getReferenceLocation();
                ActionObject zCoordAction = new ActionObject("ZCoord");
                List<Object> actionInfo = new ArrayList<Object>();
                actionInfo.add(cabinet.getGroupName());
                actionInfo.add(cabinet.getName());
                actionInfo.add(new Double(lb.getZ().doubleValue()));
                zCoordAction.setActionInfo(actionInfo);
                Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,
                				     zCoordAction);
                DesignPanelDisplayUtil.addCLMsg("Change Z Coord");
                lb.setZ(val);
                if (cabinet.hasMirror()) {
                    Cabinet m = (Cabinet) cabinet.getMirror();
                    ReferenceLocation mRefLocation = m.getReferenceLocation();
                    mRefLocation.setZ(new Double(val.doubleValue()));
                    Util.setReferencePoints(m);
                    Util.setBoxFields(m);
                    Util.computeCenterOfGravity(m);
                    Util.updateFrameData(m);
                    MsgHandler.getHandler().drawCabinet(m);
                    if (m.hasSymmetry()) {
                        Cabinet s = (Cabinet) m.getSymmetry();
                        ReferenceLocation sRefLocation = s.getReferenceLocation();
                        sRefLocation.setZ(new Double(val.doubleValue()));
                        Util.setReferencePoints(s);
                        Util.setBoxFields(s);
                        Util.computeCenterOfGravity(s);
                        Util.updateFrameData(s);
                        MsgHandler.getHandler().drawCabinet(s);
                        if (s.hasMirror()) {
                            Cabinet sm = (Cabinet) s.getMirror();
                            ReferenceLocation smRefLocation = sm.getReferenceLocation();
                            smRefLocation.setZ(new Double(val.doubleValue()));
                            Util.setReferencePoints(sm);
                            Util.setBoxFields(sm);
                            Util.computeCenterOfGravity(sm);
                            Util.updateFrameData(sm);
                            MsgHandler.getHandler().drawCabinet(sm);
                        }
                    }
                } 
                if (cabinet.hasSymmetry()) {
                    Cabinet s = (Cabinet) cabinet.getSymmetry();
                    ReferenceLocation sRefLocation = s.getReferenceLocation();
                    sRefLocation.setZ(new Double(val.doubleValue()));
                    Util.setReferencePoints(s);
                    Util.setBoxFields(s);
                    Util.computeCenterOfGravity(s);
                    Util.updateFrameData(s);
                    MsgHandler.getHandler().drawCabinet(s);
                    if (s.hasMirror()) {
                        Cabinet m = (Cabinet) s.getMirror();
                        ReferenceLocation mRefLocation = m.getReferenceLocation();
                        mRefLocation.setZ(new Double(val.doubleValue()));
                        Util.setReferencePoints(m);
                        Util.setBoxFields(m);
                        Util.computeCenterOfGravity(m);
                        Util.updateFrameData(m);
                        MsgHandler.getHandler().drawCabinet(m);
                        if (m.hasSymmetry()) {
                            Cabinet ms = (Cabinet) m.getSymmetry();
                            ReferenceLocation msRefLocation = ms.getReferenceLocation();
                            msRefLocation.setZ(new Double(val.doubleValue()));
                            Util.setReferencePoints(ms);
                            Util.setBoxFields(ms);
                            Util.computeCenterOfGravity(ms);
                            Util.updateFrameData(ms);
                            MsgHandler.getHandler().drawCabinet(ms);
                        }
                    }
                }           
                Util.setReferencePoints(cabinet);
                Util.setBoxFields(cabinet);
                Util.computeCenterOfGravity(cabinet);
                Util.updateFrameData(cabinet);
                MsgHandler.getHandler().drawCabinet(cabinet);
                MsgHandler.getHandler().updateGMSpectrum();
                MsgHandler.getHandler().updateDIR();
                MsgHandler.getHandler().updateSPL();
                double dVal = Util.getTwoPrecision(cabinet
                        .getReferenceLocation().getZ().doubleValue());
                ((JTextField) zCoord.getEditor()).setText("" + dVal);  
                MsgHandler.getHandler().getDesignMechCanvas1().resetView();                          
            }            
        }
         else if (spinner.getName().startsWith("angle")) {
                SimulationUtil.clear3DGraphs();
                SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
                JComponent editor = spinner.getEditor();
                if (editor instanceof JSpinner.DefaultEditor) {
                    // Accept a colon or the other decimal separator than the locale's one
                    boolean isCommaDecimalSeparator = false;
                    try {
                        Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
                        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
                        if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                            isCommaDecimalSeparator = true;
                        }
                    }catch (Exception ex) {}
                    String text = 
                        ((JSpinner.DefaultEditor)editor).getTextField().getText();       
                    if (isCommaDecimalSeparator) {
                        if (text.contains(":") || text.contains("."))  {
                            try {
                                text = Util.replaceCommaAndColon(text);
                                Double newValue = new Double(text);
                                spinner.removeChangeListener(this);
                                model.setValue(newValue);
                                spinner.addChangeListener(this);
                            } catch (Exception ex) {}
                        } 
                    }else {
                        if (text.contains(":") || text.contains(",")) {
                            try {
                                text = Util.replaceCommaAndColon(text);
                                Double newValue = new Double(text);
                                spinner.removeChangeListener(this);
                                model.setValue(newValue);
                                spinner.addChangeListener(this);
                            } catch (Exception ex) {}
                        } 
                    }
                }
                Double spinnerVal = (Double)model.getNumber();
                String objName = spinner.getName().trim();
                // The box index is the part of the name after "angle", so "angle4" gives 4.
                String boxIndex = objName.substring(5, objName.length());
                // A box highlight is kept only when the edited spinner has the same name as the
                // highlighted field. Editing any other box clears the highlight and the
                // distribution pick.
                if (selectedBox != null && !objName.equals(selectedBox.getName())) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                int step = 0;
                
                int boxIdx = 0;
            
                Angle angle = null;
                String cabinetType = selectedCabinet.getCabinetType();
                if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                    SubArray subArray = (SubArray) selectedCabinet;
                    ActionObject subArrayChangeAction = new ActionObject(
                            "SubArrayBoxAngle");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil
                                           .getCopyCabinet(subArray);
                    subArrayChangeAction.setActionInfo(savedCabinet);
                    // The whole array is copied before any column changes, so one undo restores
                    // every column at once.
                    Util.addActionObject(
                            DesignCabinetConfigPanel.ctrlZQueue,
                            subArrayChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Position Change");
                    String boxType = subArray.getBoxType();
                    String boxPreset = subArray.getBoxPreset();
                    String installationType = subArray.getInstallationType();
                    String selectedSubName = subArray.getSelectedSubName();
                    // The typed angle is applied to the same box index in every column sub of the
                    // array. Each column starts from its own box's current step, so columns can
                    // land on different steps.
                    for (int i = 0; i < subArray.getNumColumns(); i++) {
                        Sub sub = (Sub)(subArray.getSubList().get(i));
                        List<Box> list = sub.getBoxes();
                        boxIdx = Integer.parseInt(boxIndex);
                        Box box = (Box) list.get(boxIdx);
                        step = box.getAngleStep();
                        int stepSaved = step;
                        // The spec comes from the array's box type and preset, not from the box
                        // itself, so every column is looked up against the same spec.
                        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                          getBoxSpec(boxType, boxPreset);
                        // Each box's angle table depends on the box before it, so index 0 has no
                        // previous box and get(-1) throws. Angle spinners must therefore only
                        // exist for box index 1 and up.
                        Box prevBox = (Box) list.get(boxIdx - 1);
                        String prevBoxType = prevBox.getType();
                        String prevBoxPreset = prevBox.getPreset();
                        SpecAngle specAngle = null;
                        // Only "Flown" and "Stack" choose a table. Any other installation type
                        // leaves specAngle null, and the getMaxStep call just below then throws.
                        if (installationType.equalsIgnoreCase("Flown")) {
                            specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                             prevBoxPreset);
                        } else  if (installationType.equalsIgnoreCase("Stack")) {
                            specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                                  prevBoxPreset);
                        }
                        boolean currentInExtended = false;
                        boolean stepAssigned = false;
                        // Records whether the box is already past the normal max step, which
                        // decides whether extended matches are preferred below.
                        if (step > specAngle.getMaxStep()) {
                            currentInExtended = true;
                        }
            
                        // Collect the steps whose display angle equals the typed value
                        List<Integer> matchedSteps = new ArrayList<Integer>();
                        // Which matched step counts as "first" or "last" in the loops below
                        // depends on the iteration order of the angles map. Changing how the map
                        // is built can change which step a typed value selects when several steps
                        // share one display value.
                        Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                        while(it.hasNext()) {
                          Map.Entry entry = (Map.Entry)it.next();
                          Integer linkAngleStep = (Integer)entry.getKey();
                          Angle linkAngle = (Angle)entry.getValue();
                          // The typed value must equal a table display value exactly, because this
                          // is a plain double comparison. Typing 2.5 matches only steps whose
                          // display value is exactly 2.5. A value that parses to something like
                          // 2.4999 matches nothing and falls through to the one-step nudge below.
                          if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                            matchedSteps.add(new Integer(linkAngleStep.intValue()));
                          }
                        }
                        if (matchedSteps.size() > 0) {
                          // If the box already uses an extended step (above the normal max step),
                          // an extended candidate is preferred. The loop does not break, so the
                          // last extended match in map order wins. This keeps a box in the
                          // extended range when a normal step shows the same value.
                          if (currentInExtended) {
                            Iterator itI = matchedSteps.iterator();
                            while(itI.hasNext()) {
                              Integer candidate = (Integer)itI.next();
                              if (candidate.intValue() > (specAngle.getMaxStep())) {
                                step = candidate.intValue();
                                stepAssigned  = true;
                              }
                            }
                          }
                          // Otherwise the first match in map order is taken. If that match is an
                          // extended step and extended mode is off, the extended-angles toggle is
                          // clicked so its listeners run before the limit is read.
                          if (!stepAssigned) {
                            Iterator itJ = matchedSteps.iterator();
                            while(itJ.hasNext()) {
                              Integer candidate = (Integer)itJ.next();
                              step = candidate.intValue();
                              stepAssigned  = true;
                              if (step > (specAngle.getMaxStep())) {
                                if (!MainPanelDisplay.useExtendedMaxStep)
                                MainPanelDisplay.useExtendedAngles.doClick();
                              }
                              break;
                            }
                          }
                        } 
                        // maxStep is read only after the toggle may have been clicked above.
                        // Moving this read earlier would check the new step against the limit from
                        // before the click.
                        int maxStep = (int)specAngle.getMaxStep();
                        if (MainPanelDisplay.useExtendedMaxStep)
                          maxStep = (int)specAngle.getExtendedMaxStep();
                        // No exact match: move one step towards the typed value
                        if (!stepAssigned) {        
                          // With no exact match, the step moves one place toward the typed value,
                          // within 1..maxStep. For example, step 3 showing 2.0 with 2.3 typed
                          // becomes step 4. If the current display value equals the typed value,
                          // or the step is already at the bound, nothing is assigned and the
                          // spinner is reset.
                          if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                              step++;
                              stepAssigned  = true;
                          } else { 
                            if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                                step--;
                                stepAssigned  = true;
                            }
                          }
                        }
                        if (stepAssigned) {
                          if (stepSaved != step) {
                            // A step above the current limit is never stored. Even a matched or
                            // nudged step past maxStep ends in a reset to the box's current angle.
                            if (step <= maxStep) {
                              box.setAngleStep(step);
                              if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                if (keepTop.isSelected()) {
                                  int maxIdx = sub.getNumBoxes() - 1;
                                  // In a stacked array with Keep Top set, the reference vertical
                                  // angle is recomputed around the top box. That is why the
                                  // vertical-angle spinner and the whole angle chain are refreshed
                                  // before this box's angle is computed.
                                  Util.transform_to_keep_top(maxIdx, sub);
                                  if (selectedSubName.equals(sub.getName())) {
                                      // The listener is detached so that setting the
                                      // vertical-angle spinner here does not re-enter the "VAngle"
                                      // branch. That branch would push a second undo entry and
                                      // propagate again.
                                      vAngle.removeChangeListener(this);
                                      vAngle.setValue(sub.getReferenceLocation().getVAngle());
                                      vAngle.addChangeListener(this);
                                      double dVal = Util.getTwoPrecision(sub
                                              .getReferenceLocation().getVAngle().doubleValue());
                                    ((JTextField) vAngle.getEditor()).setText("" + dVal);
                                  }
                                  Util.setReferencePoints(sub);
                                  updateSubAngles(0, sub, true);                          
                                  // prevSum is read only after updateSubAngles(0, …) has rebuilt
                                  // the chain from the new reference angle. Each box's sum builds
                                  // on the previous box's sum.
                                  double prevSum = prevBox.getAngle().getSum();
                                  angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                  // spinnerVal is overwritten with the display value that was
                                  // actually applied. Later columns are therefore matched against
                                  // this value, not the value the user typed.
                                  spinnerVal = new Double(angle.getDisplayValue());
                                  box.setAngle(angle);
                                  spinner.removeChangeListener(this);
                                  model.setValue(new Double(spinnerVal.doubleValue()));
                                  spinner.addChangeListener(this);
                                  if (selectedSubName.equals(sub.getName())) {
                                      // The per-box sum labels belong to the selected sub only.
                                      // Other columns are updated in the model but not in the
                                      // labels.
                                      vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                  }
                                }else {
                                  double prevSum = prevBox.getAngle().getSum();
                                  angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                  spinnerVal = new Double(angle.getDisplayValue());
                                  box.setAngle(angle);
                                  spinner.removeChangeListener(this);
                                  model.setValue(new Double(spinnerVal.doubleValue()));
                                  spinner.addChangeListener(this);
                                  if (selectedSubName.equals(sub.getName())) {
                                      vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                  }
                                }
                              } else {
                                double prevSum = prevBox.getAngle().getSum();
                                angle = Util.getAngle(installationType, specAngle, prevSum, step);
                                spinnerVal = new Double(angle.getDisplayValue());
                                box.setAngle(angle);
                                spinner.removeChangeListener(this);
                                model.setValue(new Double(spinnerVal.doubleValue()));
                                spinner.addChangeListener(this);
                                if (selectedSubName.equals(sub.getName())) {
                                  vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                }
                              } 
            
                              // The boxes after this one are recomputed because their sums are
                              // built from this box's sum. The changed box is therefore set first,
                              // and the update starts at boxIdx + 1.
                              updateSubAngles(boxIdx + 1, sub, true);
            
                              MsgHandler.getHandler().getCabinetConfigPanel()
                                  .updateSubArraySubListMirrors(subArray);
                              MsgHandler.getHandler().drawCabinet(subArray);
                            } else {
                              // When the step did not change, the spinner is reset to the current
                              // display value, and the loop ends for the remaining columns.
                              angle = box.getAngle();
                              spinnerVal = new Double(angle.getDisplayValue());
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              // A column that cannot take the step stops the whole loop, and the
                              // spinner is reset to that column's angle. Columns already processed
                              // keep their new step.
                              break;
                            }
                          } else {
                            angle = box.getAngle();
                            spinnerVal = new Double(angle.getDisplayValue());
                            spinner.removeChangeListener(this);
                            model.setValue(new Double(spinnerVal.doubleValue()));
                            spinner.addChangeListener(this);
                            break;
                          }
                        } else {
                          angle = box.getAngle();
                          spinnerVal = new Double(angle.getDisplayValue());
                          spinner.removeChangeListener(this);
                          model.setValue(new Double(spinnerVal.doubleValue()));
                          spinner.addChangeListener(this);  
                          break;
                        }
                    }            
                }
                else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                                  Sub sub = (Sub) selectedCabinet;
                                  String installationType = sub
                                                            .getInstallationType();
                                  List<Box> list = sub.getBoxes();
                                  boxIdx = Integer.parseInt(boxIndex);
                                  Box box = (Box) list.get(boxIdx);
                                  String boxType = box.getType();
                                  String boxPreset = box.getPreset();
                                  step = box.getAngleStep();
                                  int stepSaved = step;
                                  // The undo entry is built before anything changes. With Keep Top
                                  // on a stack it holds a full copy of the cabinet, because the
                                  // reference angle changes too. Otherwise it holds group, name,
                                  // box index and the old step.
                                  ActionObject angleChangeAction = null;
                                  // Keep Top applies only to stacked subs. Flown subs always get a
                                  // plain step entry.
                                  if (keepTop.isSelected() && sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                      angleChangeAction = new ActionObject("AngleChangeKeepTop");
                                      CabinetConfigUtil.clearSavedCabinetList();
                                      Cabinet savedCabinet = CabinetConfigUtil
                                                          .getCopyCabinet(sub);
                                      angleChangeAction.setActionInfo(savedCabinet);
                                  } else {
                                      angleChangeAction = new ActionObject("angle");
                                      List<Object> actionInfo = new ArrayList<Object>();
                                      actionInfo.add(sub.getGroupName());
                                      actionInfo.add(sub.getName());
                                      actionInfo.add(new Integer(boxIdx));
                                      actionInfo.add(new Integer(step));
                                      angleChangeAction.setActionInfo(actionInfo);
                                      // The change message is added here only for the plain step
                                      // entry. The Keep Top path records its undo entry without
                                      // adding a message.
                                      DesignPanelDisplayUtil.addCLMsg("Box Position Change");    
                                  }
                                              
                                  BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                                    getBoxSpec(boxType, boxPreset);
                                  Box prevBox = (Box) list.get(boxIdx - 1);
                                  String prevBoxType = prevBox.getType();
                                  String prevBoxPreset = prevBox.getPreset();
                                  SpecAngle specAngle = null;
                                  if (installationType.equalsIgnoreCase("Flown")) {
                                      specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                                       prevBoxPreset);
                                  } else  if (installationType.equalsIgnoreCase("Stack")) {
                                      specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                                            prevBoxPreset);
                                  }
                                  boolean currentInExtended = false;
                                  boolean stepAssigned = false;
                                  if (step > specAngle.getMaxStep()) {
                                      currentInExtended = true;
                                  }
                    
                                  List<Integer> matchedSteps = new ArrayList<Integer>();
                                  Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                                  while(it.hasNext()) {
                                    Map.Entry entry = (Map.Entry)it.next();
                                    Integer linkAngleStep = (Integer)entry.getKey();
                                    Angle linkAngle = (Angle)entry.getValue();
                                    if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                                      matchedSteps.add(new Integer(linkAngleStep.intValue()));
                                    }
                                  }
                                  if (matchedSteps.size() > 0) {
                                    if (currentInExtended) {
                                      Iterator itI = matchedSteps.iterator();
                                      while(itI.hasNext()) {
                                        Integer candidate = (Integer)itI.next();
                                        if (candidate.intValue() > (specAngle.getMaxStep())) {
                                          step = candidate.intValue();
                                          stepAssigned  = true;
                                        }
                                      }
                                    }
                                    if (!stepAssigned) {
                                      Iterator itJ = matchedSteps.iterator();
                                      while(itJ.hasNext()) {
                                        Integer candidate = (Integer)itJ.next();
                                        step = candidate.intValue();
                                        stepAssigned  = true;
                                        if (step > (specAngle.getMaxStep())) {
                                          if (!MainPanelDisplay.useExtendedMaxStep)
                                          MainPanelDisplay.useExtendedAngles.doClick();
                                        }
                                        break;
                                      }
                                    }
                                  } 
                                  int maxStep = (int)specAngle.getMaxStep();
                                  if (MainPanelDisplay.useExtendedMaxStep)
                                    maxStep = (int)specAngle.getExtendedMaxStep();
                                  if (!stepAssigned) {        
                                    if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                                        step++;
                                        stepAssigned  = true;
                                    } else { 
                                      if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                                          step--;
                                          stepAssigned  = true;
                                      }
                                    }
                                  }
                    
                    
                                  if (stepAssigned) {
                                    if (stepSaved != step) {
                                      if (step <= maxStep) {
                                          box.setAngleStep(step);
                                          if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                                            if (keepTop.isSelected()) {
                                              int maxIdx = sub.getNumBoxes() - 1;
    
                                              // Same order as in the array branch: the step is
                                              // stored, the reference is recomputed around the
                                              // top, the chain is rebuilt from box 0, and only
                                              // then is this box's angle derived from the
                                              // refreshed previous sum.
                                              Util.transform_to_keep_top(maxIdx, sub);
                                              vAngle.removeChangeListener(this);
                                              vAngle.setValue(sub.getReferenceLocation().getVAngle());
                                              vAngle.addChangeListener(this);
                                              double dVal = Util.getTwoPrecision(sub
                                                      .getReferenceLocation().getVAngle().doubleValue());
                                            ((JTextField) vAngle.getEditor()).setText("" + dVal);
                                              Util.setReferencePoints(sub);
                                              updateSubAngles(0, sub, false);                          
                                              double prevSum = prevBox.getAngle()
                                                        .getSum();
                                              angle = Util.getAngle(installationType, specAngle,
                                                          prevSum, step);
                                              spinnerVal = new Double(angle.getDisplayValue());
                                              box.setAngle(angle);
                                              spinner.removeChangeListener(this);
                                              model.setValue(new Double(spinnerVal.doubleValue()));
                                              spinner.addChangeListener(this);
                                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                              // After Keep Top the new reference vertical angle is
                                              // copied unchanged to every linked mirror and
                                              // symmetry, up to three levels deep. Each linked
                                              // cabinet is then recomputed from box 0.
                                              Double val = sub.getReferenceLocation().getVAngle();
                                              if (sub.hasMirror()) {
                                                  Cabinet mirror = sub.getMirror();
                                                  ReferenceLocation mRefL = mirror.getReferenceLocation();
                                                  mRefL.setVAngle(new Double(val.doubleValue()));
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                                  if (mirror.hasSymmetry()) { 
                                                      Cabinet symmetry = mirror.getSymmetry();
                                                      ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                                      sRefL.setVAngle(new Double(val.doubleValue()));
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                                      if (symmetry.hasMirror()) { 
                                                          Cabinet smirror = symmetry.getMirror();
                                                          ReferenceLocation smRefL = smirror.getReferenceLocation();
                                                          smRefL.setVAngle(new Double(val.doubleValue()));
                                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                                      }
                                                  }
                                              }         
                                              if (sub.hasSymmetry()) { 
                                                  Cabinet symmetry = sub.getSymmetry();
                                                  ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                                  sRefL.setVAngle(new Double(val.doubleValue()));
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                                  if (symmetry.hasMirror()) { 
                                                      Cabinet mirror = symmetry.getMirror();
                                                      ReferenceLocation mRefL = mirror.getReferenceLocation();
                                                      mRefL.setVAngle(new Double(val.doubleValue()));
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                                      if (mirror.hasSymmetry()) { 
                                                          Cabinet msymmetry = mirror.getSymmetry();
                                                          ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                                          msRefL.setVAngle(new Double(val.doubleValue()));
                                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                                      }
                                                  }
                                              }   
                                            } else {
                                              double prevSum = prevBox.getAngle()
                                                        .getSum();
                                              angle = Util.getAngle(installationType, specAngle,
                                                          prevSum, step);
                                              spinnerVal = new Double(angle.getDisplayValue());
                                              box.setAngle(angle);
                                              spinner.removeChangeListener(this);
                                              model.setValue(new Double(spinnerVal.doubleValue()));
                                              spinner.addChangeListener(this);
                                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                                              
                                            }
                                          } else {
                                            double prevSum = prevBox.getAngle()
                                                  .getSum();
                                            angle = Util.getAngle(installationType, specAngle,
                                                    prevSum, step);
                                            spinnerVal = new Double(angle.getDisplayValue());
                                            box.setAngle(angle);
                                            spinner.removeChangeListener(this);
                                            model.setValue(new Double(spinnerVal.doubleValue()));
                                            spinner.addChangeListener(this);
                                            vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");    
                                          }
                                              
                                          updateSubAngles(boxIdx + 1, sub, false);
                                          if (sub.hasMirror()) {
                                            Cabinet m = sub.getMirror();
                                            Box mBox = (Box) ((Sub)m).getBoxes().get(boxIdx);
                                            // Each linked box gets its own Angle built from the
                                            // same display, real and sum values plus the same
                                            // step, so linked boxes do not share one Angle
                                            // instance. The remaining boxes are then recomputed
                                            // from boxIdx + 1.
                                            Angle mAngle = new Angle(angle.getDisplayValue(),
                                                                     angle.getRealValue(),
                                                                     angle.getSum());
                                            mBox.setAngle(mAngle);
                                            mBox.setAngleStep(step);
                                            CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                            if (m.hasSymmetry()) { 
                                                Cabinet s = m.getSymmetry();
                                                Box sBox = (Box) ((Sub)s).getBoxes().get(boxIdx);
                                                Angle sAngle = new Angle(angle.getDisplayValue(),
                                                                         angle.getRealValue(),
                                                                         angle.getSum());
                                                sBox.setAngle(sAngle);
                                                sBox.setAngleStep(step);
                                                CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                                if (s.hasMirror()) {
                                                    Cabinet sm = s.getMirror();
                                                    Box smBox = (Box) ((Sub)sm).getBoxes().get(boxIdx);
                                                    Angle smAngle = new Angle(angle.getDisplayValue(),
                                                                              angle.getRealValue(),
                                                                              angle.getSum());
                                                    smBox.setAngle(smAngle);
                                                    smBox.setAngleStep(step);
                                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
                                                }
                                            } 
                                          }
                                          if (sub.hasSymmetry()) {
                                              Cabinet s = sub.getSymmetry();
                                              Box sBox = (Box) ((Sub)s).getBoxes().get(boxIdx);
                                              Angle sAngle = new Angle(angle.getDisplayValue(),
                                                                       angle.getRealValue(),
                                                                       angle.getSum());
                                              sBox.setAngle(sAngle);
                                              sBox.setAngleStep(step);
                                              CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                              if (s.hasMirror()) {
                                                  Cabinet m = s.getMirror();
                                                  Box mBox = (Box) ((Sub)m).getBoxes().get(boxIdx);
                                                  Angle mAngle = new Angle(angle.getDisplayValue(),
                                                                         angle.getRealValue(),
                                                                         angle.getSum());
                                                  mBox.setAngle(mAngle);
                                                  mBox.setAngleStep(step);
                                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                                  if (m.hasSymmetry()) {
                                                      Cabinet ms = m.getSymmetry();
                                                      Box msBox = (Box) ((Sub)ms).getBoxes().get(boxIdx);
                                                      Angle msAngle = new Angle(angle.getDisplayValue(),
                                                                                angle.getRealValue(),
                                                                                angle.getSum());
                                                      msBox.setAngle(msAngle);
                                                      msBox.setAngleStep(step);
                                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
                                                  }
                                              }
                                              
                                          }
                                          // Linked cabinets are highlighted only when this sub
                                          // actually has a mirror or symmetry.
                                          if (sub.hasMirror() || sub.hasSymmetry()) {
                                              MsgHandler.getHandler().
                                              highlightCabinet(sub.getName(), sub.getGroupName());
                                          }
                                          // The undo entry is pushed only after the change has
                                          // been applied to the box and its linked copies. A reset
                                          // path leaves the queue untouched.
                                          Util.addActionObject(
                                                  DesignCabinetConfigPanel.ctrlZQueue,
                                                  angleChangeAction);
                                          
                                          
                                      } else {
                                          // Reset paths put the spinner back to the box's stored
                                          // display value with the listener detached, so the reset
                                          // does not trigger another angle change.
                                          angle = box.getAngle();
                                          spinnerVal = new Double(angle.getDisplayValue());
                                          spinner.removeChangeListener(this);
                                          model.setValue(new Double(spinnerVal.doubleValue()));
                                          spinner.addChangeListener(this);
                                      }
                                    } else {
                                      angle = box.getAngle();
                                      spinnerVal = new Double(angle.getDisplayValue());
                                      spinner.removeChangeListener(this);
                                      model.setValue(new Double(spinnerVal.doubleValue()));
                                      spinner.addChangeListener(this);
                                    }
                                  } else {
                                    angle = box.getAngle();
                                    spinnerVal = new Double(angle.getDisplayValue());
                                    spinner.removeChangeListener(this);
                                    model.setValue(new Double(spinnerVal.doubleValue()));
                                    spinner.addChangeListener(this);  
                                  }
                }
                else if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
                  // A "LineSource" type is handled as a YArray here. This branch follows the same
                  // step rules as the Sub branch, using updateYArrayAngles for the chain.
                  YArray cabinet = (YArray) selectedCabinet;
                  String installationType = cabinet.getInstallationType();
                  List<Box> list = cabinet.getBoxes();
                  boxIdx = Integer.parseInt(boxIndex);
                  Box box = (Box) list.get(boxIdx);
                  String boxType = box.getType();
                  String boxPreset = box.getPreset();
                  step = box.getAngleStep();
                  int stepSaved = step;
                  ActionObject angleChangeAction = null;
                  if (keepTop.isSelected() && cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                      angleChangeAction = new ActionObject("AngleChangeKeepTop");
                      CabinetConfigUtil.clearSavedCabinetList();
                      Cabinet savedCabinet = CabinetConfigUtil
                                          .getCopyCabinet(cabinet);
                      angleChangeAction.setActionInfo(savedCabinet);
                  } else {
                      angleChangeAction = new ActionObject("angle");
                      List<Object> actionInfo = new ArrayList<Object>();
                      actionInfo.add(cabinet.getGroupName());
                      actionInfo.add(cabinet.getName());
                      actionInfo.add(new Integer(boxIdx));
                      actionInfo.add(new Integer(step));
                      angleChangeAction.setActionInfo(actionInfo);
                      DesignPanelDisplayUtil.addCLMsg("Box Position Change");    
                  }
                              
                  BoxSpec boxSpec = BoxSpecs.getBoxSpecs().
                                    getBoxSpec(boxType, boxPreset);
                  Box prevBox = (Box) list.get(boxIdx - 1);
                  String prevBoxType = prevBox.getType();
                  String prevBoxPreset = prevBox.getPreset();
                  SpecAngle specAngle = null;
                  if (installationType.equalsIgnoreCase("Flown")) {
                      specAngle = boxSpec.getAngleInfo(prevBoxType,
                                                       prevBoxPreset);
                  } else  if (installationType.equalsIgnoreCase("Stack")) {
                      specAngle = boxSpec.getAngleInfoStack(prevBoxType,
                                                            prevBoxPreset);
                  }
                  boolean currentInExtended = false;
                  boolean stepAssigned = false;
                  if (step > specAngle.getMaxStep()) {
                      currentInExtended = true;
                  }
    
                  List<Integer> matchedSteps = new ArrayList<Integer>();
                  Iterator it = specAngle.getAnglesMap().entrySet().iterator();
                  while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    Integer linkAngleStep = (Integer)entry.getKey();
                    Angle linkAngle = (Angle)entry.getValue();
                    if (spinnerVal.doubleValue() == linkAngle.getDisplayValue()) {
                      matchedSteps.add(new Integer(linkAngleStep.intValue()));
                    }
                  }
                  if (matchedSteps.size() > 0) {
                    if (currentInExtended) {
                      Iterator itI = matchedSteps.iterator();
                      while(itI.hasNext()) {
                        Integer candidate = (Integer)itI.next();
                        if (candidate.intValue() > (specAngle.getMaxStep())) {
                          step = candidate.intValue();
                          stepAssigned  = true;
                        }
                      }
                    }
                    if (!stepAssigned) {
                      Iterator itJ = matchedSteps.iterator();
                      while(itJ.hasNext()) {
                        Integer candidate = (Integer)itJ.next();
                        step = candidate.intValue();
                        stepAssigned  = true;
                        if (step > (specAngle.getMaxStep())) {
                          if (!MainPanelDisplay.useExtendedMaxStep)
                          MainPanelDisplay.useExtendedAngles.doClick();
                        }
                        break;
                      }
                    }
                  } 
                  int maxStep = (int)specAngle.getMaxStep();
                  if (MainPanelDisplay.useExtendedMaxStep)
                    maxStep = (int)specAngle.getExtendedMaxStep();
                  if (!stepAssigned) {        
                    if (step < maxStep && box.getAngle().getDisplayValue() < spinnerVal.doubleValue()) {
                        step++;
                        stepAssigned  = true;
                    } else { 
                      if (step > 1 && box.getAngle().getDisplayValue() > spinnerVal.doubleValue()) {
                          step--;
                          stepAssigned  = true;
                      }
                    }
                  }
    
    
                  if (stepAssigned) {
                    if (stepSaved != step) {
                      if (step <= maxStep) {
                          box.setAngleStep(step);
                          if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
                            if (keepTop.isSelected()) {
                              int maxIdx = cabinet.getNumBoxes() - 1;
                              // Keep Top on a stacked line source follows the same order as for a
                              // sub: step first, then reference recompute, then the chain from box
                              // 0, then this box's angle from the refreshed previous sum.
                              Util.transform_to_keep_top(maxIdx, cabinet);
                              vAngle.removeChangeListener(this);
                              vAngle.setValue(cabinet.getReferenceLocation().getVAngle());
                              vAngle.addChangeListener(this);
                              double dVal = Util.getTwoPrecision(cabinet
                                      .getReferenceLocation().getVAngle().doubleValue());
                            ((JTextField) vAngle.getEditor()).setText("" + dVal);
                              Util.setReferencePoints(cabinet);
                              updateYArrayAngles(0, cabinet);                          
                              double prevSum = prevBox.getAngle()
                                        .getSum();
                              angle = Util.getAngle(installationType, specAngle,
                                          prevSum, step);
                              spinnerVal = new Double(angle.getDisplayValue());
                              box.setAngle(angle);
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                              Double val = cabinet.getReferenceLocation().getVAngle();
                              if (cabinet.hasMirror()) {
                                  YArray mirror = (YArray) cabinet.getMirror();
                                  ReferenceLocation mRefL = mirror.getReferenceLocation();
                                  mRefL.setVAngle(new Double(val.doubleValue()));
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                  if (mirror.hasSymmetry()) { 
                                      YArray symmetry = (YArray) mirror.getSymmetry();
                                      ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                      sRefL.setVAngle(new Double(val.doubleValue()));
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                      if (symmetry.hasMirror()) { 
                                          YArray smirror = (YArray) symmetry.getMirror();
                                          ReferenceLocation smRefL = smirror.getReferenceLocation();
                                          smRefL.setVAngle(new Double(val.doubleValue()));
                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                                      }
                                  }
                              }         
                              if (cabinet.hasSymmetry()) { 
                                  YArray symmetry = (YArray) cabinet.getSymmetry();
                                  ReferenceLocation sRefL = symmetry.getReferenceLocation();
                                  sRefL.setVAngle(new Double(val.doubleValue()));
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);
                                  if (symmetry.hasMirror()) { 
                                      YArray mirror = (YArray) symmetry.getMirror();
                                      ReferenceLocation mRefL = mirror.getReferenceLocation();
                                      mRefL.setVAngle(new Double(val.doubleValue()));
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);
                                      if (mirror.hasSymmetry()) { 
                                          YArray msymmetry = (YArray) mirror.getSymmetry();
                                          ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                                          msRefL.setVAngle(new Double(val.doubleValue()));
                                          CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                                      }
                                  }
                              }   
                            } else {
                              double prevSum = prevBox.getAngle()
                                        .getSum();
                              angle = Util.getAngle(installationType, specAngle,
                                          prevSum, step);
                              spinnerVal = new Double(angle.getDisplayValue());
                              box.setAngle(angle);
                              spinner.removeChangeListener(this);
                              model.setValue(new Double(spinnerVal.doubleValue()));
                              spinner.addChangeListener(this);
                              vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
                              
                            }
                          } else {
                            double prevSum = prevBox.getAngle()
                                  .getSum();
                            angle = Util.getAngle(installationType, specAngle,
                                    prevSum, step);
                            spinnerVal = new Double(angle.getDisplayValue());
                            box.setAngle(angle);
                            spinner.removeChangeListener(this);
                            model.setValue(new Double(spinnerVal.doubleValue()));
                            spinner.addChangeListener(this);
                            vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");    
                          }
                              
                          // The line source's later boxes are recomputed from the next index,
                          // because their sums build on this box's sum.
                          updateYArrayAngles(boxIdx + 1, cabinet);
                          if (cabinet.hasMirror()) {
                            YArray m = (YArray) cabinet.getMirror();
                            Box mBox = (Box) m.getBoxes().get(boxIdx);
                            Angle mAngle = new Angle(angle.getDisplayValue(),
                                                     angle.getRealValue(),
                                                     angle.getSum());
                            mBox.setAngle(mAngle);
                            mBox.setAngleStep(step);
                            CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                            if (m.hasSymmetry()) { 
                                YArray s = (YArray) m.getSymmetry();
                                Box sBox = (Box) s.getBoxes().get(boxIdx);
                                Angle sAngle = new Angle(angle.getDisplayValue(),
                                                         angle.getRealValue(),
                                                         angle.getSum());
                                sBox.setAngle(sAngle);
                                sBox.setAngleStep(step);
                                CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                                if (s.hasMirror()) {
                                    YArray sm = (YArray) s.getMirror();
                                    Box smBox = (Box) sm.getBoxes().get(boxIdx);
                                    Angle smAngle = new Angle(angle.getDisplayValue(),
                                                              angle.getRealValue(),
                                                              angle.getSum());
                                    smBox.setAngle(smAngle);
                                    smBox.setAngleStep(step);
                                    CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, sm);
                                }
                            } 
                          }
                          if (cabinet.hasSymmetry()) {
                              YArray s = (YArray) cabinet.getSymmetry();
                              Box sBox = (Box) s.getBoxes().get(boxIdx);
                              Angle sAngle = new Angle(angle.getDisplayValue(),
                                                       angle.getRealValue(),
                                                       angle.getSum());
                              sBox.setAngle(sAngle);
                              sBox.setAngleStep(step);
                              CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, s);
                              if (s.hasMirror()) {
                                  YArray m = (YArray) s.getMirror();
                                  Box mBox = (Box) m.getBoxes().get(boxIdx);
                                  Angle mAngle = new Angle(angle.getDisplayValue(),
                                                         angle.getRealValue(),
                                                         angle.getSum());
                                  mBox.setAngle(mAngle);
                                  mBox.setAngleStep(step);
                                  CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, m);
                                  if (m.hasSymmetry()) {
                                      YArray ms = (YArray) m.getSymmetry();
                                      Box msBox = (Box) ms.getBoxes().get(boxIdx);
                                      Angle msAngle = new Angle(angle.getDisplayValue(),
                                                                angle.getRealValue(),
                                                                angle.getSum());
                                      msBox.setAngle(msAngle);
                                      msBox.setAngleStep(step);
                                      CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1, ms);
                                  }
                              }
                              
                          }
                          if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                              MsgHandler.getHandler().
                              highlightCabinet(cabinet.getName(), cabinet.getGroupName());
                          }
                          Util.addActionObject(
                                  DesignCabinetConfigPanel.ctrlZQueue,
                                  angleChangeAction);
                      } else {
                          angle = box.getAngle();
                          spinnerVal = new Double(angle.getDisplayValue());
                          spinner.removeChangeListener(this);
                          model.setValue(new Double(spinnerVal.doubleValue()));
                          spinner.addChangeListener(this);
                      }
                    } else {
                      angle = box.getAngle();
                      spinnerVal = new Double(angle.getDisplayValue());
                      spinner.removeChangeListener(this);
                      model.setValue(new Double(spinnerVal.doubleValue()));
                      spinner.addChangeListener(this);
                    }
                  } else {
                    angle = box.getAngle();
                    spinnerVal = new Double(angle.getDisplayValue());
                    spinner.removeChangeListener(this);
                    model.setValue(new Double(spinnerVal.doubleValue()));
                    spinner.addChangeListener(this);  
                  }
                 }
            // Both SPL panels are repainted after every angle edit, including edits that end in a
            // reset.
            MsgHandler.getHandler().getCabinetSPLPanel2().repaint();
            MsgHandler.getHandler().getCabinetSPLPanel1().repaint();
         }     
    }
}
