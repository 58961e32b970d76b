package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Table panel for the per-box delay and gain of one cabinet. The panel listens to its own
 * spinners, so every code-driven spinner update here detaches the listener first.
 */
public class DesignCabinetTablePanel extends JPanel
implements ChangeListener, ItemListener, BoxSelectListener, ActionListener, KeyListener, FocusListener {

    /**
     * One delay spinner per box of selectedCabinet, indexed by box index. delays.get(boxIdx)
     * assumes this list matches that cabinet's box count.
     */
    private List<JSpinner> delays = new ArrayList<JSpinner>();
    /**
     * One gain spinner per box of selectedCabinet, indexed by box index the same way as delays.
     */
    private List<JSpinner> atts = new ArrayList<JSpinner>();
    /**
     * Null when no cabinet is shown; spinner sync and view refreshes are then skipped. Cabinets
     * are matched to it by name, not by identity.
     */
    Cabinet selectedCabinet;

    /**
     * Copies a box delay into the linked copies of subArray, but never into subArray itself, so
     * the caller must set the source box. Copies reached by both chains below get the same value
     * twice, which is harmless.
     */
    public void updateSubArrayBoxDelayMirrors(SubArray subArray, String subName, int boxIdx, double delayVal) {

        // Mirror chain: the mirror, then the mirror's symmetry, then that copy's mirror. Three
        // hops at most, which covers a layout with both a mirror and a symmetry.
        if(subArray.hasMirror()) {

            // The cast assumes the linked copy is a SubArray. Each copy must hold a Sub named
            // subName with a box at boxIdx.
            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setDelay(new Double(delayVal));
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setDelay(new Double(delayVal));
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setDelay(new Double(delayVal));

                }

            }

        }

        // The symmetry chain is independent of the mirror chain, so it runs even when subArray has
        // no mirror.
        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setDelay(new Double(delayVal));
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setDelay(new Double(delayVal));
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setDelay(new Double(delayVal));

                }

            }

        }

    }

    /**
     * Same walk as updateSubArrayBoxDelayMirrors, for gain. subArray's own box is not touched here
     * either.
     */
    public void updateSubArrayBoxGainMirrors(SubArray subArray, String subName, int boxIdx, double gainVal) {

        if(subArray.hasMirror()) {

            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setGain(new Double(gainVal));
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setGain(new Double(gainVal));
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setGain(new Double(gainVal));

                }

            }

        }

        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setGain(new Double(gainVal));
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setGain(new Double(gainVal));
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setGain(new Double(gainVal));

                }

            }

        }

    }

    /**
     * Same walk as the delay and gain versions, for polarity. Each reached copy also gets its own
     * cabinet-level polarity pass.
     */
    public void updateSubArrayBoxPolarityMirrors(SubArray subArray, String subName, int boxIdx, boolean val) {

        if(subArray.hasMirror()) {

            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            Box mBox = mSub.getBox(boxIdx);
            mBox.setPolarity(val);
            // Passes the copy's own Sub, not the caller's Sub, so each pass starts from the copy
            // that was just set.
            updateCabinetPolarityMirrors(m, mSub, val);
            if(m.hasSymmetry()) {

                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                Box msBox = msSub.getBox(boxIdx);
                msBox.setPolarity(val);
                updateCabinetPolarityMirrors(ms, msSub, val);
                if(ms.hasMirror()) {

                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    Box msmBox = msmSub.getBox(boxIdx);
                    msmBox.setPolarity(val);
                    updateCabinetPolarityMirrors(msm, msmSub, val);

                }

            }

        }

        if(subArray.hasSymmetry()) {

            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            Box sBox = sSub.getBox(boxIdx);
            sBox.setPolarity(val);
            updateCabinetPolarityMirrors(s, sSub, val);
            if(s.hasMirror()) {

                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                Box smBox = smSub.getBox(boxIdx);
                smBox.setPolarity(val);
                updateCabinetPolarityMirrors(sm, smSub, val);
                if(sm.hasSymmetry()) {

                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    Box smsBox = smsSub.getBox(boxIdx);
                    smsBox.setPolarity(val);
                    updateCabinetPolarityMirrors(sms, smsSub, val);

                }

            }

        }

    }


    // for YArrays and Subs
    public void changeBoxAttUpdateGUI(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {

        // val must not be null, or unboxing throws NullPointerException before any box is changed.
        double attnVal = val.doubleValue();

        // Only YArray and Sub are changed. Any other Cabinet leaves the model untouched but still
        // triggers the refresh at the end when something is selected.
        if(cabinet instanceof YArray) {

            YArray yArray = (YArray) cabinet;
            List<Box> list = yArray.getBoxes();
            Box box = list.get(boxIdx);
            box.setGain(new Double(attnVal));

            // The spinner shows only the selected cabinet, so it is synced only when the edited
            // copy has the same name.
            if(selectedCabinet != null && selectedCabinet.getName().equals(yArray.getName())) {

                JSpinner att = atts.get(boxIdx);
                // JSpinner fires a ChangeEvent when its value changes. Detaching first keeps this
                // panel from treating the update as a new user edit and propagating it again.
                // Re-attaching afterwards is required, or later user edits would be ignored.
                att.removeChangeListener(this);
                att.setValue(new Double(attnVal));
                att.addChangeListener(this);

            }

            // Same walk as updateSubArrayBoxGainMirrors: the mirror chain first, then the symmetry
            // chain. Every step repeats the spinner sync because the shown cabinet may be any of
            // the copies.
            if(yArray.hasMirror()) {

                // The cast assumes a YArray's mirror is a YArray. Its box list must have an entry
                // at boxIdx, or get throws IndexOutOfBoundsException partway through the walk.
                YArray m = (YArray) yArray.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    // The mirror's symmetry, reached only through the mirror.
                    YArray ms = (YArray) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        YArray msm = (YArray) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setGain(new Double(attnVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain runs even when there is no mirror.
            if(yArray.hasSymmetry()) {

                YArray s = (YArray) yArray.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    YArray sm = (YArray) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        YArray sms = (YArray) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setGain(new Double(attnVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        } else if(cabinet instanceof Sub) {

            // The Sub branch repeats the YArray walk step for step, with the same casts and index
            // rules.
            Sub sub = (Sub) cabinet;
            List<Box> list = sub.getBoxes();
            Box box = list.get(boxIdx);
            box.setGain(new Double(attnVal));

            if(selectedCabinet != null && selectedCabinet.getName().equals(sub.getName())) {

                JSpinner att = atts.get(boxIdx);
                att.removeChangeListener(this);
                att.setValue(new Double(attnVal));
                att.addChangeListener(this);

            }

            // The cast assumes a Sub's mirror is a Sub.
            if(sub.hasMirror()) {

                Sub m = (Sub) sub.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    Sub ms = (Sub) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        Sub msm = (Sub) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setGain(new Double(attnVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain for Subs, independent of the mirror chain above.
            if(sub.hasSymmetry()) {

                Sub s = (Sub) sub.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setGain(new Double(attnVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = atts.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(attnVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    Sub sm = (Sub) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setGain(new Double(attnVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = atts.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(attnVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        Sub sms = (Sub) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setGain(new Double(attnVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = atts.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(attnVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        }

        // refresh the GM spectrum and the SPL view
        if(selectedCabinet != null) {

            // Runs once, after all copies are set, so the views read the final state. It is
            // skipped when nothing is selected, even though the model was changed above.
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();

        }

    }


    // for Subs only
    public void changeBoxDelayUpdateGUI(CabinetGroup group, Cabinet cabinet, int boxIdx, Double val) {

        // val must not be null, or unboxing throws before any box is changed.
        double delayVal = val.doubleValue();

        // Delay is only set on Sub boxes. For a YArray or any other cabinet the model is
        // unchanged, but the refresh below still runs when something is selected.
        if(cabinet instanceof Sub) {

            Sub sub = (Sub) cabinet;
            List<Box> list = sub.getBoxes();
            Box box = list.get(boxIdx);
            box.setDelay(new Double(delayVal));

            if(selectedCabinet != null && selectedCabinet.getName().equals(sub.getName())) {

                // Uses the delays list, not atts. The spinner is detached and re-attached for the
                // same reason as in changeBoxAttUpdateGUI.
                JSpinner att = delays.get(boxIdx);
                att.removeChangeListener(this);
                att.setValue(new Double(delayVal));
                att.addChangeListener(this);

            }

            // Same mirror-then-symmetry walk as the gain version. Each copy must have a box at
            // boxIdx.
            if(sub.hasMirror()) {

                Sub m = (Sub) sub.getMirror();
                List<Box> mList = m.getBoxes();
                Box mBox = mList.get(boxIdx);
                mBox.setDelay(new Double(delayVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(m.getName())) {

                    JSpinner att = delays.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(delayVal));
                    att.addChangeListener(this);

                }

                if(m.hasSymmetry()) {

                    Sub ms = (Sub) m.getSymmetry();
                    List<Box> msList = ms.getBoxes();
                    Box msBox = msList.get(boxIdx);
                    msBox.setDelay(new Double(delayVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(ms.getName())) {

                        JSpinner att = delays.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(delayVal));
                        att.addChangeListener(this);

                    }

                    if(ms.hasMirror()) {

                        Sub msm = (Sub) ms.getMirror();
                        List<Box> msmList = msm.getBoxes();
                        Box msmBox = msmList.get(boxIdx);
                        msmBox.setDelay(new Double(delayVal));

                         if(selectedCabinet != null && selectedCabinet.getName().equals(msm.getName())) {

                            JSpinner att = delays.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(delayVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

            // The symmetry chain runs even when the Sub has no mirror.
            if(sub.hasSymmetry()) {

                Sub s = (Sub) sub.getSymmetry();
                List<Box> sList = s.getBoxes();
                Box sBox = sList.get(boxIdx);
                sBox.setDelay(new Double(delayVal));

                if(selectedCabinet != null && selectedCabinet.getName().equals(s.getName())) {

                    JSpinner att = delays.get(boxIdx);
                    att.removeChangeListener(this);
                    att.setValue(new Double(delayVal));
                    att.addChangeListener(this);

                }

                if(s.hasMirror()) {

                    Sub sm = (Sub) s.getMirror();
                    List<Box> smList = sm.getBoxes();
                    Box smBox = smList.get(boxIdx);
                    smBox.setDelay(new Double(delayVal));

                    if(selectedCabinet != null && selectedCabinet.getName().equals(sm.getName())) {

                        JSpinner att = delays.get(boxIdx);
                        att.removeChangeListener(this);
                        att.setValue(new Double(delayVal));
                        att.addChangeListener(this);

                    }

                    if(sm.hasSymmetry()) {

                        Sub sms = (Sub) sm.getSymmetry();
                        List<Box> smsList = sms.getBoxes();
                        Box smsBox = smsList.get(boxIdx);
                        smsBox.setDelay(new Double(delayVal));

                        if(selectedCabinet != null && selectedCabinet.getName().equals(sms.getName())) {

                            JSpinner att = delays.get(boxIdx);
                            att.removeChangeListener(this);
                            att.setValue(new Double(delayVal));
                            att.addChangeListener(this);

                        }

                    }

                }

            }

        }

        // refresh the GM spectrum and the SPL view
		if(selectedCabinet != null) {

			// Runs once, after all copies are set, so the views read the final delays.
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();

		}

    }

}
