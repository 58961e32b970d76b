package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Table panel for cabinet design. It receives change, item, action, key, focus and box-selection
 * events. Its static methods copy a vertical angle or frame from one cabinet to its mirrors and
 * symmetries, and the instance method does the same for a point preset.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {

    /**
     * Combo boxes for presets. Index 0 is the one changePointPreset resynchronises.
     */
    private List<JComboBox> presets = new ArrayList<>();

    /**
     * Selection held by this panel. changePointPreset compares against it to decide whether the
     * preset combo must be resynchronised.
     */
    Cabinet selectedCabinet;

    /*
     * applies @param val as vertical angle to @param cabinet
     * and to all its mirrors and symmetries
     */
    public static void changeVAngle(CabinetGroup group, Cabinet cabinet, Double val) {
        // Linked cabinets are reached along at most three alternating links per branch: mirror,
        // then its symmetry, then that one's mirror; and symmetry, then its mirror, then that
        // one's symmetry. A cabinet reachable by both branches is updated twice with the same val.
        // Every linked cabinet is cast to the caller's type, so a link of another type throws
        // ClassCastException.
        if(cabinet instanceof Sub) {
            Sub sub = (Sub)cabinet;

            CabinetConfigUtil.updateSubRefLocVAngle(sub, val);
            Util.setReferencePoints(sub);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sub);

            if(sub.hasMirror()) {
                Sub mirror = (Sub) sub.getMirror();
                CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    Sub symmetry = (Sub) mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        Sub smirror = (Sub) symmetry.getMirror();
                        CabinetConfigUtil.updateSubRefLocVAngle(smirror, val);
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            // Runs even when the mirror branch ran, so cabinets reached through both branches get
            // the angle more than once.
            if(sub.hasSymmetry()) {
                Sub symmetry = (Sub) sub.getSymmetry();
                CabinetConfigUtil.updateSubRefLocVAngle(symmetry, val);
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    Sub mirror = (Sub) symmetry.getMirror();
                    CabinetConfigUtil.updateSubRefLocVAngle(mirror, val);
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        Sub msymmetry = (Sub) mirror.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocVAngle(msymmetry, val);
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }

        } else if(cabinet instanceof Point) {
            ReferenceLocation rl = cabinet.getReferenceLocation();
            // new Double(val) unboxes val, so a null val throws NullPointerException here, whereas
            // the Sub branch passes val on unchanged.
            rl.setVAngle(new Double(val));
            // Reference points are recomputed only after the angle is stored so they are derived
            // from the new angle; the angle update then works from those points. The same order
            // holds for every linked cabinet below.
            Util.setReferencePoints(cabinet);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (Point)cabinet);

            if(cabinet.hasMirror()) {
                Point mirror = (Point) cabinet.getMirror();
                ReferenceLocation mRefL = mirror.getReferenceLocation();
                mRefL.setVAngle(new Double(val));
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    Point symmetry = (Point) mirror.getSymmetry();
                    ReferenceLocation sRefL = symmetry.getReferenceLocation();
                    sRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        Point smirror = (Point) symmetry.getMirror();
                        ReferenceLocation smRefL = smirror.getReferenceLocation();
                        smRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            if(cabinet.hasSymmetry()) {
                Point symmetry = (Point) cabinet.getSymmetry();
                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                sRefL.setVAngle(new Double(val));
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    Point mirror = (Point) symmetry.getMirror();
                    ReferenceLocation mRefL = mirror.getReferenceLocation();
                    mRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        Point msymmetry = (Point) mirror.getSymmetry();
                        ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                        msRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }

        } else if(cabinet instanceof YArray) {
            ReferenceLocation rl = cabinet.getReferenceLocation();
            rl.setVAngle(new Double(val));
            Util.setReferencePoints(cabinet);
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, (YArray)cabinet);

            if(cabinet.hasMirror()) {
                YArray mirror = (YArray) cabinet.getMirror();
                ReferenceLocation mRefL = mirror.getReferenceLocation();
                mRefL.setVAngle(new Double(val));
                Util.setReferencePoints(mirror);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                if(mirror.hasSymmetry()) {
                    YArray symmetry = (YArray) mirror.getSymmetry();
                    ReferenceLocation sRefL = symmetry.getReferenceLocation();
                    sRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(symmetry);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                    if(symmetry.hasMirror()) {
                        YArray smirror = (YArray) symmetry.getMirror();
                        ReferenceLocation smRefL = smirror.getReferenceLocation();
                        smRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(smirror);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smirror);
                    }
                }
            }

            if(cabinet.hasSymmetry()) {
                YArray symmetry = (YArray) cabinet.getSymmetry();
                ReferenceLocation sRefL = symmetry.getReferenceLocation();
                sRefL.setVAngle(new Double(val));
                Util.setReferencePoints(symmetry);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, symmetry);

                if(symmetry.hasMirror()) {
                    YArray mirror = (YArray) symmetry.getMirror();
                    ReferenceLocation mRefL = mirror.getReferenceLocation();
                    mRefL.setVAngle(new Double(val));
                    Util.setReferencePoints(mirror);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mirror);

                    if(mirror.hasSymmetry()) {
                        YArray msymmetry = (YArray) mirror.getSymmetry();
                        ReferenceLocation msRefL = msymmetry.getReferenceLocation();
                        msRefL.setVAngle(new Double(val));
                        Util.setReferencePoints(msymmetry);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msymmetry);
                    }
                }
            }
        }
        // Highlighting follows the config panel's selection, not the cabinet just changed. Empty
        // names clear it when nothing is selected. The table panel is refreshed last, after all
        // angles are set.
        Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCab != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
        MsgHandler.getHandler().updateTablePanel();
    }
    
    /*
     * takes @param cabinet and applies @param frame to it and also all its mirrors and symmetries 
     */
    public static void changeCabinetFrame(CabinetGroup group, Cabinet cabinet, Frame frame) {
        // Tested before Sub because instanceof takes the first matching branch; placed lower, any
        // SubArray that is also a Sub would take the Sub path and skip the per-column update.
        if(cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            String oldFrameName = subArray.getSelectedSub().getFrame().getName();
            // Only the frame name is compared, read from the selected sub. An equal name skips the
            // whole update, including the redraw.
            if(!frame.getName().equals(oldFrameName)) {
                // Only the first getNumColumns() entries of the sub list get the frame. The list
                // must hold at least that many entries, and any further entries keep their old
                // frame.
                for(int i = 0; i < subArray.getNumColumns(); i++) {
                    Sub sub = (Sub)subArray.getSubList().get(i);
                    sub.setFrame(frame);
                    Util.setReferencePoints(sub);
                    Util.setBoxFields(sub);
                    Util.computeCenterOfGravity(sub);
                    Util.updateFrameData(sub);
                }
                // Linked copies of a SubArray are refreshed through its sub list rather than the
                // mirror and symmetry chain used for single cabinets.
                MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
                MsgHandler.getHandler().drawCabinet(subArray);
            }
        } else if(cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setFrame(frame);
            Util.setReferencePoints(sub);
            Util.setBoxFields(sub);
            Util.computeCenterOfGravity(sub);
            // Every linked cabinet below takes the hanging type of this sub, not its own.
            Util.updateFrameData(sub, sub.getHangingType());

            if(sub.hasMirror()) {
                Cabinet m = sub.getMirror();
                m.setFrame(frame);
                Util.setReferencePoints(m);
                Util.setBoxFields(m);
                Util.computeCenterOfGravity(m);
                Util.updateFrameData(m, sub.getHangingType());
                MsgHandler.getHandler().drawCabinet(m);

                if(m.hasSymmetry()) {
                    Cabinet ms = m.getSymmetry();
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    Util.setBoxFields(ms);
                    Util.computeCenterOfGravity(ms);
                    Util.updateFrameData(ms, sub.getHangingType());
                    MsgHandler.getHandler().drawCabinet(ms);

                    if(ms.hasMirror()) {
                        Cabinet msm = ms.getMirror();
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        Util.setBoxFields(msm);
                        Util.computeCenterOfGravity(msm);
                        Util.updateFrameData(msm, sub.getHangingType());
                        MsgHandler.getHandler().drawCabinet(msm);
                    }
                }
            }

            // Runs independently of the mirror branch above, so a cabinet linked both ways is
            // updated and drawn twice.
            if(sub.hasSymmetry()) {
                Cabinet s = sub.getSymmetry();
                s.setFrame(frame);
                Util.setReferencePoints(s);
                Util.setBoxFields(s);
                Util.computeCenterOfGravity(s);
                Util.updateFrameData(s, sub.getHangingType());
                MsgHandler.getHandler().drawCabinet(s);

                if(s.hasMirror()) {
                    Cabinet sm = s.getMirror();
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    Util.setBoxFields(sm);
                    Util.computeCenterOfGravity(sm);
                    Util.updateFrameData(sm, sub.getHangingType());
                    MsgHandler.getHandler().drawCabinet(sm);

                    if(sm.hasSymmetry()) {
                        Cabinet sms = sm.getSymmetry();
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        Util.setBoxFields(sms);
                        Util.computeCenterOfGravity(sms);
                        Util.updateFrameData(sms, sub.getHangingType());
                        MsgHandler.getHandler().drawCabinet(sms);
                    }
                }
            }
            // The originating cabinet is drawn after all its linked cabinets.
            MsgHandler.getHandler().drawCabinet(sub);
        } else if(cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            yArray.setFrame(frame);
            Util.setReferencePoints(yArray);
            Util.setBoxFields(yArray);
            Util.computeCenterOfGravity(yArray);
            Util.updateFrameData(yArray, yArray.getHangingType());

            if(yArray.hasMirror()) {
                Cabinet m = yArray.getMirror();
                m.setFrame(frame);
                Util.setReferencePoints(m);
                Util.setBoxFields(m);
                Util.computeCenterOfGravity(m);
                // The cast requires every cabinet linked to a YArray to be a YArray as well.
                Util.updateFrameData((YArray)m, yArray.getHangingType());
                MsgHandler.getHandler().drawCabinet(m);

                if(m.hasSymmetry()) {
                    Cabinet ms = m.getSymmetry();
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    Util.setBoxFields(ms);
                    Util.computeCenterOfGravity(ms);
                    Util.updateFrameData((YArray)ms, yArray.getHangingType());
                    MsgHandler.getHandler().drawCabinet(ms);

                    if(ms.hasMirror()) {
                        Cabinet msm = ms.getMirror();
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        Util.setBoxFields(msm);
                        Util.computeCenterOfGravity(msm);
                        Util.updateFrameData((YArray)msm, yArray.getHangingType());
                        MsgHandler.getHandler().drawCabinet(msm);
                    }
                }
            }

            if(yArray.hasSymmetry()) {
                Cabinet s = yArray.getSymmetry();
                s.setFrame(frame);
                Util.setReferencePoints(s);
                Util.setBoxFields(s);
                Util.computeCenterOfGravity(s);
                Util.updateFrameData((YArray)s, yArray.getHangingType());
                MsgHandler.getHandler().drawCabinet(s);

                if(s.hasMirror()) {
                    Cabinet sm = s.getMirror();
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    Util.setBoxFields(sm);
                    Util.computeCenterOfGravity(sm);
                    Util.updateFrameData((YArray)sm, yArray.getHangingType());
                    MsgHandler.getHandler().drawCabinet(sm);

                    if(sm.hasSymmetry()) {
                        Cabinet sms = sm.getSymmetry();
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        Util.setBoxFields(sms);
                        Util.computeCenterOfGravity(sms);
                        Util.updateFrameData((YArray)sms, yArray.getHangingType());
                        MsgHandler.getHandler().drawCabinet(sms);
                    }
                }
            }
            MsgHandler.getHandler().drawCabinet(yArray);
        }
        // The highlight is reapplied to the cabinet selected in the config panel after redrawing.
        // With no selection it is cleared by passing empty names, and the frame combo is refreshed
        // only when a cabinet is selected.
        Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCab != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
            MsgHandler.getHandler().refreshCabinetFrameCombo();
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /*
     * applies @param toPreset to @param point and its mirror and symmetries
     */
    public void changePointPreset(Point point, String toPreset) {
        Box box = point.getBox();
        // An unchanged preset returns without redrawing or updating the spectrum and SPL views. A
        // null current preset throws NullPointerException.
        if(!box.getPreset().equals(toPreset)) {
            // change the preset
            box.setPreset(toPreset);
            if(point.hasMirror()) {
                // Linked cabinets must be Points too, otherwise the cast throws
                // ClassCastException. Traversal depth matches changeVAngle.
                Point m = (Point) point.getMirror();
                Box mBox  = m.getBox();
                mBox.setPreset(toPreset);
                // Redrawing happens only while horizontal lasers are shown. A failing draw is
                // ignored so the preset still reaches the remaining linked points.
                if(DesignCanvas.showHLasers) {
                    try {MsgHandler.getHandler().drawCabinet(m);
                    } catch(Exception exc) {}
                }

                if(m.hasSymmetry()) {
                    Point ms = (Point) m.getSymmetry();
                    Box msBox  = ms.getBox();
                    msBox.setPreset(toPreset);
                    if(DesignCanvas.showHLasers) {
                        try {MsgHandler.getHandler().drawCabinet(ms);
                        } catch(Exception exc) {}
                    }

                    if(ms.hasMirror()) {
                        Point msm = (Point) ms.getMirror();
                        Box msmBox  = msm.getBox();
                        msmBox.setPreset(toPreset);
                        if(DesignCanvas.showHLasers) {
                            try {MsgHandler.getHandler().drawCabinet(msm);
                            } catch(Exception exc) {}
                        }
                    }
                }
            }

            if(point.hasSymmetry()) {
                Point s = (Point) point.getSymmetry();
                Box sBox  = s.getBox();
                sBox.setPreset(toPreset);
                if(DesignCanvas.showHLasers) {
                    try {MsgHandler.getHandler().drawCabinet(s);
                    } catch(Exception exc) {}
                }

                if(s.hasMirror()) {
                    Point sm = (Point) s.getMirror();
                    Box smBox  = sm.getBox();
                    smBox.setPreset(toPreset);
                    if(DesignCanvas.showHLasers) {
                        try {MsgHandler.getHandler().drawCabinet(sm);
                        } catch(Exception exc) {}
                    }

                    if(sm.hasSymmetry()) {
                        Point sms = (Point) sm.getSymmetry();
                        Box smsBox  = sms.getBox();
                        smsBox.setPreset(toPreset);
                        if(DesignCanvas.showHLasers) {
                            try {MsgHandler.getHandler().drawCabinet(sms);
                            } catch(Exception exc) {}
                        }
                    }
                }
            }
            if(DesignCanvas.showHLasers) {
                try {MsgHandler.getHandler().drawCabinet(point);
                } catch(Exception exc) {}
            }

            // update related GUIs
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();

            // update the preset combo if this point is the selected cabinet
            if(selectedCabinet != null && selectedCabinet.getName().equals(point.getName())) {
                // The first combo in presets is taken as the preset combo, so the list must not be
                // empty when a selected point changes preset.
                JComboBox presetCombo = this.presets.get(0);
                // The listener is detached while the combo is set programmatically so that
                // itemStateChanged does not treat it as a user choice and apply the preset again.
                // It is re-attached afterwards.
                presetCombo.removeItemListener(this);
                presetCombo.setSelectedItem(point.getBox().getPreset());
                presetCombo.addItemListener(this);
            }
        }
    }

}
