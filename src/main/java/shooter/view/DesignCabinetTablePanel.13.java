package shooter.view;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Table panel for the selected cabinet. Its combo boxes and spinners edit the model directly. Each
 * real change first pushes an undo entry onto DesignCabinetConfigPanel.ctrlZQueue and then writes
 * to the model.
 */
public class DesignCabinetTablePanel extends JPanel
        implements ChangeListener, ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {

    /**
     * Background restored on selectedBox when its highlight is cleared.
     */
    Color defaultBackground = null;

    JFormattedTextField selectedBox = null;
    /**
     * -1 means no box row is highlighted; the group preset and type handlers reset it to -1.
     */
    int selectedBoxIdx = -1;

    // Coordinate spinners
    private JSpinner xCoord;
    private JSpinner yCoord;
    private JSpinner zCoord;

    private JSpinner hAngle;
    private JSpinner sAngle;

    JComboBox frameCombo;

    Cabinet selectedCabinet;

    /**
     * The selected cabinet must be a Point, or the cast throws ClassCastException. If the preset
     * is unchanged, nothing is recorded or redrawn.
     */
    public void changePointPreset(String toPreset) {
        Point point = (Point) selectedCabinet;
        Box box = point.getBox();
        if (!box.getPreset().equals(toPreset)) {
            // The undo entry stores group name, point name and the old preset, so it must be built
            // before box.setPreset overwrites it.
            ActionObject attChangeAction = new ActionObject("PointPresetChange");
            java.util.List<Object> actionInfo = new ArrayList<Object>();
            actionInfo.add(point.getGroupName());
            actionInfo.add(point.getName());
            actionInfo.add(box.getPreset());
            attChangeAction.setActionInfo(actionInfo);
            Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, attChangeAction);
            DesignPanelDisplayUtil.addCLMsg("Box Preset Change");

            box.setPreset(toPreset);
            // The new preset spreads along linked points: mirror, mirror's symmetry, and that
            // point's mirror; then symmetry, symmetry's mirror, and that point's symmetry. Every
            // point reached gets the same preset.
            if (point.hasMirror()) {
                Point m = (Point) point.getMirror();
                Box mBox = m.getBox();
                mBox.setPreset(toPreset);
                // Points are redrawn only while horizontal lasers are shown. A failed draw is
                // ignored so it cannot stop the remaining preset updates.
                if (DesignCanvas.showHLasers) {
                    try {
                        MsgHandler.getHandler().drawCabinet(m);
                    } catch (Exception exc) {
                    }
                }
                if (m.hasSymmetry()) {
                    Point ms = (Point) m.getSymmetry();
                    Box msBox = ms.getBox();
                    msBox.setPreset(toPreset);
                    if (DesignCanvas.showHLasers) {
                        try {
                            MsgHandler.getHandler().drawCabinet(ms);
                        } catch (Exception exc) {
                        }
                    }
                    if (ms.hasMirror()) {
                        Point msm = (Point) ms.getMirror();
                        Box msmBox = msm.getBox();
                        msmBox.setPreset(toPreset);
                        if (DesignCanvas.showHLasers) {
                            try {
                                MsgHandler.getHandler().drawCabinet(msm);
                            } catch (Exception exc) {
                            }
                        }
                    }
                }
            }
            if (point.hasSymmetry()) {
                Point s = (Point) point.getSymmetry();
                Box sBox = s.getBox();
                sBox.setPreset(toPreset);
                if (DesignCanvas.showHLasers) {
                    try {
                        MsgHandler.getHandler().drawCabinet(s);
                    } catch (Exception exc) {
                    }
                }
                if (s.hasMirror()) {
                    Point sm = (Point) s.getMirror();
                    Box smBox = sm.getBox();
                    smBox.setPreset(toPreset);
                    if (DesignCanvas.showHLasers) {
                        try {
                            MsgHandler.getHandler().drawCabinet(sm);
                        } catch (Exception exc) {
                        }
                    }
                    if (sm.hasSymmetry()) {
                        Point sms = (Point) sm.getSymmetry();
                        Box smsBox = sms.getBox();
                        smsBox.setPreset(toPreset);
                        if (DesignCanvas.showHLasers) {
                            try {
                                MsgHandler.getHandler().drawCabinet(sms);
                            } catch (Exception exc) {
                            }
                        }
                    }
                }
            }
            if (DesignCanvas.showHLasers) {
                try {
                    MsgHandler.getHandler().drawCabinet(point);
                } catch (Exception exc) {
                }
            }
            // Spectrum and SPL are recomputed once, after every linked point has its new preset.
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        // This is an exact class-name match, so a JComboBox subclass is ignored. Each combo is
        // then routed by its name prefix.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            JComboBox comboBox = (JComboBox)e.getSource();
            // The selected cabinet must be a Point here. The undo entry is a copy of the whole
            // cabinet, taken before updatePointBoxType changes it.
            if (comboBox.getName().startsWith("PointBoxType")) { // Point Box type change
                SimulationUtil.clear3DGraphs();
                String type = comboBox.getSelectedItem().toString().trim();
                Point point = (Point)selectedCabinet;
                Box currBox = point.getBox();
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    // The saved-cabinet list is cleared before the copy is made, for every preset
                    // and type change below.
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updatePointBoxType(point, type);
                }
            } else if (comboBox.getName().startsWith("SubBoxPreset")) {  // Sub Preset
                SimulationUtil.clear3DGraphs();
                Sub sub = (Sub)selectedCabinet;
                java.util.List<Box> list = sub.getBoxes();
                Box currBox = list.get(0);
                String type = currBox.getType();
                String preset = comboBox.getSelectedItem().toString().trim();
                // && binds tighter than ||, so a T21 SUB accepts only Preset.NONE or Preset.EF.
                // The other listed types accept any different preset. This list has no E 15 or E
                // 12, unlike the group preset list.
                if (!currBox.getPreset().equalsIgnoreCase(preset) &&
                    (type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) ||
                                                          preset.equalsIgnoreCase(Preset.EF)) ||
                     type.equalsIgnoreCase("S 119") || type.equalsIgnoreCase("IS 119") ||
                     type.equalsIgnoreCase("S 118") || type.equalsIgnoreCase("IS 118") ||
                     type.equalsIgnoreCase("E 218") || type.equalsIgnoreCase("E 219") ||
                     type.equalsIgnoreCase("E 119"))) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxPresetChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Preset Change");
                    // A Sub is handled through its first box only (index 0).
                    updateSubBoxTypesAndAngles(0, sub, type, preset);
                    updateSubTablePanel(sub);
                } else { // Unchanged or unsupported preset: restore the box's current preset
                    // The listener is detached while the old preset is put back. Otherwise
                    // setSelectedItem would call this handler again with the reverted value.
                    comboBox.removeItemListener(this);
                    comboBox.setSelectedItem(currBox.getPreset());
                    comboBox.addItemListener(this);
                }
            } else if (comboBox.getName().startsWith("PointPreset")) { // Point Preset
                SimulationUtil.clear3DGraphs();
                String preset = comboBox.getSelectedItem().toString().trim();
                changePointPreset(preset);
            } else if (comboBox.getName().startsWith("preset")) { // Group Preset
                SimulationUtil.clear3DGraphs();
                // Clear the highlighted box selection.
                if (selectedBox != null) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                String objName = comboBox.getName().trim();
                String boxIndex = objName.substring(6, objName.length());
                int boxIdx = Integer.parseInt(boxIndex);
                String preset = comboBox.getSelectedItem().toString().trim();
                java.util.List<Box> list = ((YArray)selectedCabinet).getBoxes();
                Box currBox = list.get(boxIdx);
                String type = currBox.getType();
                if (!currBox.getPreset().equalsIgnoreCase(preset) &&
                    (type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) ||
                                                          preset.equalsIgnoreCase(Preset.EF)) ||
                     type.equalsIgnoreCase("S 119") || type.equalsIgnoreCase("IS 119") ||
                     type.equalsIgnoreCase("S 118") || type.equalsIgnoreCase("IS 118") ||
                     type.equalsIgnoreCase("E 218") || type.equalsIgnoreCase("E 219") ||
                     type.equalsIgnoreCase("E 119") || type.equalsIgnoreCase("E 15") ||
                     type.equalsIgnoreCase("E 12"))) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxPresetChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Preset Change");
                    // true marks this as a preset change; the type branch passes false.
                    updateYArrayBoxTypesAndAngles(boxIdx, (YArray)selectedCabinet, type, preset, true);
                } else { // Unchanged or unsupported preset: restore the box's current preset
                    comboBox.removeItemListener(this);
                    comboBox.setSelectedItem(currBox.getPreset());
                    comboBox.addItemListener(this);
                }
            } else if (comboBox.getName().startsWith("type")) { // Group Type
                SimulationUtil.clear3DGraphs();
                // Clear the highlighted box selection.
                if (selectedBox != null) {
                    selectedBox.setBackground(defaultBackground);
                    selectedBoxIdx = -1;
                    MsgHandler.getHandler().clearDistrMousePick();
                }
                String objName = comboBox.getName().trim();
                String boxIndex = objName.substring(4, objName.length());
                int boxIdx = Integer.parseInt(boxIndex);
                String type = comboBox.getSelectedItem().toString().trim();
                // A type change always resets the preset to Preset.NONE.
                String preset = Preset.NONE;
                java.util.List<Box> list = ((YArray)selectedCabinet).getBoxes();
                Box currBox = list.get(boxIdx);
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updateYArrayBoxTypesAndAngles(boxIdx, (YArray)selectedCabinet, type, preset, false);
                }
            } else if (comboBox.getName().equalsIgnoreCase("SubBoxType")) { // Sub type
                SimulationUtil.clear3DGraphs();
                String type = comboBox.getSelectedItem().toString().trim();
                String preset = Preset.NONE;
                Sub sub = (Sub)selectedCabinet;
                java.util.List<Box> list = sub.getBoxes();
                Box currBox = list.get(0);
                if (!currBox.getType().equals(type)) {
                    ActionObject boxTypeChangeAction = new ActionObject("BoxTypeChange");
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
                    boxTypeChangeAction.setActionInfo(savedCabinet);
                    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, boxTypeChangeAction);
                    DesignPanelDisplayUtil.addCLMsg("Box Type Change");
                    updateSubBoxTypesAndAngles(0, sub, type, preset);
                    updateSubTablePanel(sub);
                }
            }
        }
    }

    /**
     * Shows the model's horizontal angle. The listener is detached during setValue so the update
     * is not treated as a user edit.
     */
    public void refreshHAngle() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null && hAngle != null) {
            Double val = cabinet.getReferenceLocation().getHAngle();
            hAngle.removeChangeListener(this);
            hAngle.setValue(val);
            hAngle.addChangeListener(this);
            // The editor text is rounded to two decimals, for example 12.3456 shows as "12.35".
            // The cast assumes the spinner's editor is a JTextField.
            double dVal = Util.getTwoPrecision(val);
            ((JTextField)hAngle.getEditor()).setText("" + dVal);
        }
    }

    public void refreshSAngle() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null && sAngle != null) {
            Double val = cabinet.getReferenceLocation().getSAngle();
            sAngle.removeChangeListener(this);
            sAngle.setValue(val);
            sAngle.addChangeListener(this);
            double dVal = Util.getTwoPrecision(val);
            ((JTextField)sAngle.getEditor()).setText("" + dVal);
        }
    }

    /**
     * For a SubArray the coordinate comes from its selected sub, not the array. Otherwise it comes
     * from the cabinet's own reference location.
     */
    public void refreshCabinetZCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getZ();
                if (zCoord != null) {
                    zCoord.removeChangeListener(this);
                    zCoord.setValue(val);
                    zCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)zCoord.getEditor()).setText("" + dVal);
                    // After Z is refreshed the mechanical view is reset; X does the same, Y does
                    // not.
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            } else {
                Double val = cabinet.getReferenceLocation().getZ();
                if (zCoord != null) {
                    zCoord.removeChangeListener(this);
                    zCoord.setValue(val);
                    zCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)zCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            }
        }
    }

    public void refreshCabinetYCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getY();
                if (yCoord != null) {
                    yCoord.removeChangeListener(this);
                    yCoord.setValue(val);
                    yCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)yCoord.getEditor()).setText("" + dVal);
                }
            } else {
                Double val = cabinet.getReferenceLocation().getY();
                if (yCoord != null) {
                    yCoord.removeChangeListener(this);
                    yCoord.setValue(val);
                    yCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)yCoord.getEditor()).setText("" + dVal);
                }
            }
        }
    }

    public void refreshCabinetXCoord() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet != null) {
            if (cabinet instanceof SubArray) {
                Sub sub = ((SubArray)cabinet).getSelectedSub();
                Double val = sub.getReferenceLocation().getX();
                if (xCoord != null) {
                    xCoord.removeChangeListener(this);
                    xCoord.setValue(val);
                    xCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)xCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            } else {
                Double val = cabinet.getReferenceLocation().getX();
                if (xCoord != null) {
                    xCoord.removeChangeListener(this);
                    xCoord.setValue(val);
                    xCoord.addChangeListener(this);
                    double dVal = Util.getTwoPrecision(val);
                    ((JTextField)xCoord.getEditor()).setText("" + dVal);
                    MsgHandler.getHandler().getDesignMechCanvas1().resetView();
                }
            }
        }
    }

    /**
     * The frame combo's action listener is detached while the frame name is selected, so the
     * refresh does not trigger a frame change. For a SubArray this is skipped when no sub is
     * selected.
     */
    public void refreshFrameCombo() {
        Cabinet cabinet = getSelectedCabinet();
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray)cabinet;
            Sub sub = subArray.getSelectedSub();
            if (sub != null && frameCombo != null) {
                String selectedFrame = sub.getFrame().getName();
                frameCombo.removeActionListener(frameNameActionListener);
                frameCombo.setSelectedItem(selectedFrame);
                frameCombo.addActionListener(frameNameActionListener);
            }
        } else {
            if (cabinet != null && frameCombo != null) {
                String selectedFrame = cabinet.getFrame().getName();
                frameCombo.removeActionListener(frameNameActionListener);
                frameCombo.setSelectedItem(selectedFrame);
                frameCombo.addActionListener(frameNameActionListener);
            }
        }
    }

}
