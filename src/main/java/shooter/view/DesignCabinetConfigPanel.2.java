package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * This is the configuration panel for cabinet groups. It also acts as the listener for the
 * controller's cabinet, group and clear-all events, and for its own Swing components. The group
 * combo, group map, undo queue and de-isolate map are static, so every instance shares them.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener,
                                                                 ActionListener, CabinetActionListener,
                                                                 ClearAllDataListener, CabinetGroupActionListener {
    public static JComboBox groupNameCombo;
    /**
     * The group map is keyed by group name. deleteCabinetGroup removes an entry from it together
     * with the selected combo item.
     */
    public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
    private JDialog renameCabinetDialog = null;
    Cabinet renameCabinet = null;
    private JDialog editDialog = null;
    private JTextField editCabinetName;
    /**
     * The outer key is the group name.
     */
    Map<String, Map<String, Boolean>> groupSubArrayExpandedMap = new HashMap<String, Map<String, Boolean>>();
    /**
     * The outer key is the SubArray name, and the inner key is the sub (column) name.
     */
    public Map<String, Map<String, JCheckBox>> subArrayColumnPolMap = new HashMap<String, Map<String, JCheckBox>>();
    /**
     * This map is keyed by sub name.
     */
    private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();
    /**
     * This is the undo queue. Entries are added through Util.addActionObject, and each carries a
     * type name plus its actionInfo list.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    /**
     * The outer key is the group name. The entry is removed when its group is deleted.
     */
    public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap =
            new HashMap<String, Map<String, Boolean>>();

    /**
     * deletes the selected cabinet group and records the action for undo
     */

    @Override
    public void deleteCabinetGroup() {
        // The method does nothing when no group is selected.
        CabinetGroup group = getSelectedGroup();

        if (group != null) {
            List<Object> actionInfo = new ArrayList<Object>();
            // The undo entry holds exactly two items in this order: a copy of the group, then its
            // de-isolate map (null if the group had none). Undo code has to read them in the same
            // order.
            actionInfo.add(CabinetConfigUtil.getCopyCabinetGroup(group));
            // The de-isolate map is read before the group's entry is removed from
            // groupCabinetDeIsolateMap below. Reversing these two steps would store null in the
            // undo entry.
            Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(group.getName());
            actionInfo.add(deIsolateMap);
            groupCabinetDeIsolateMap.remove(group.getName());
            ActionObject deleteAction = new ActionObject("DeleteCabinetGroup");
            deleteAction.setActionInfo(actionInfo);
            Util.addActionObject(ctrlZQueue, deleteAction);
            DesignPanelDisplayUtil.addCLMsg("Delete Cabinet Group");
            for (Cabinet cabinet : group.getCabinetList()) {
                MsgHandler.getHandler().removeCabinet(cabinet);
            }
            Map<String, Boolean> subArrayExpandedMap = groupSubArrayExpandedMap.get(group.getName());
            // The map is cleared as well as removed from groupSubArrayExpandedMap, so any other
            // holder of the same map instance sees it empty.
            if (subArrayExpandedMap != null)
                subArrayExpandedMap.clear();
            groupSubArrayExpandedMap.remove(group.getName());
            cabinetGroupMap.remove(group.getName());
            // The combo's item listener is removed here so that removing the item and reselecting
            // below do not fire this panel's itemStateChanged midway through the delete. It is
            // re-added afterwards, and displaySelectedGroup is then called once explicitly.
            groupNameCombo.removeItemListener(this);
            int idx = groupNameCombo.getSelectedIndex();
            groupNameCombo.removeItemAt(idx);

            // Removing the last entry leaves idx equal to the new count, so it is clamped to the
            // last item. For example, deleting index 2 of 3 leaves 2 items and selects index 1.
            if (idx >= groupNameCombo.getItemCount())
                idx = groupNameCombo.getItemCount() - 1;
            // Deleting the only group leaves the combo empty, with idx at -1, so no item is
            // selected.
            if (idx >= 0 && idx < groupNameCombo.getItemCount()) {
                groupNameCombo.setSelectedIndex(idx);
            }

            groupNameCombo.addItemListener(this);
            displaySelectedGroup();
        }
    }

    /**
     * This event has no effect in this panel.
     */
    @Override
    public void changeCabinetType(String cabinetType) {
    }

    /**
     * detects if the given name is a valid new name for the cabinet being renamed
     *
     * @param cabinetName the name to detect if it is valid
     */
    public boolean isValidCabinetName(String cabinetName) {
        // The name is not trimmed here, so a name made only of spaces passes this check.
        if (cabinetName.length() == 0) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "Cabinet name field cannot be empty.");
            return false;
        }

        // An unchanged name is rejected here as a rename that does nothing. isValidData, by
        // contrast, accepts an unchanged name.
        if (cabinetName.equals(renameCabinet.getName())) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "The cabinet already has this name.");
            return false;
        }

        boolean sameNameExists = false;
        CabinetGroup group = getSelectedGroup();

        // Uniqueness is checked only within the selected group, using a case-sensitive equals. The
        // same name can exist in other groups.
        for (Cabinet c : group.getCabinetList()) {
            if (c.getName().equals(cabinetName)) {
                sameNameExists = true;
                break;
            }
        }

        if (sameNameExists) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "There exists a Cabinet with the same name.");
            return false;
        }

        return true;
    }

    /**
     * detects if the name entered in the edit dialog is valid for the cabinet
     *
     * @param cabinet     the cabinet with the old name
     */
    public boolean isValidData(Cabinet cabinet) {
        // This name is trimmed, so surrounding spaces neither make an empty name pass nor cause a
        // false clash.
        String cabinetName = editCabinetName.getText().trim();
        if (cabinetName.length() == 0) {
            JOptionPane.showMessageDialog(editDialog, "Cabinet name field cannot be empty.");
            return false;
        }

        // The duplicate search runs only when the name actually changes. Otherwise the cabinet
        // would always find itself and fail.
        if (!cabinetName.equals(cabinet.getName())) {
            boolean sameNameExists = false;
            CabinetGroup group = getSelectedGroup();

            for (Cabinet c : group.getCabinetList()) {
                if (c.getName().equals(cabinetName)) {
                    sameNameExists = true;
                    break;
                }
            }
            if (sameNameExists) {
                JOptionPane.showMessageDialog(editDialog, "There exists a Cabinet with the same name.");
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * edits the installation type of the cabinet and its mirror/symmetry cabinets
     *
     * @param cabinet              the cabinet to change the installation type of
     * @param newInstallationType new installation type the cabinet ought to change
     */

    public void editCabinetInstallationType(Cabinet cabinet, String newInstallationType) {
        // The top box type comes from the first box of a YArray or Sub, or from getBoxType for a
        // SubArray. It stays null for any other cabinet type.
        String topBoxType = null;
        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            Box topBox = (Box) yArray.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            Box topBox = (Box) sub.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            topBoxType = subArray.getBoxType();
        }

        // The first frame name listed for the new installation type and top box type becomes the
        // frame for every cabinet changed here.
        String[] frameNames = Frames.getFrames().getFrameNames(newInstallationType, topBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);

        // For a SubArray, each column sub receives the new frame and angles. The sub mirrors are
        // updated only after every column has been changed.
        if (cabinet != null && cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            subArray.setInstallationType(newInstallationType);
            // The columns are read by index from the sub list, so the list must hold at least
            // getNumColumns entries.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = (Sub) subArray.getSubList().get(i);
                sub.setInstallationType(newInstallationType);
                sub.setFrame(frame);
                Util.setReferencePoints(sub);
                updateSubIndexAngles(sub);
                updateSubAnglesEdit(0, sub);
            }
            updateSubArraySubListMirrors(subArray);
        } else if (cabinet != null && cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setInstallationType(newInstallationType);
            sub.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateSubIndexAngles((Sub) cabinet);
            updateSubAnglesEdit(0, (Sub) cabinet);

            // Linked copies are followed at most three levels deep along two paths. One path is
            // mirror, then its symmetry, then that one's mirror. The other is symmetry, then its
            // mirror, then that one's symmetry. Every copy gets the same frame and installation
            // type as the edited sub.
            if (sub.hasMirror()) {
                Sub m = (Sub) sub.getMirror();
                m.setInstallationType(newInstallationType);
                m.setFrame(frame);
                Util.setReferencePoints(m);
                updateSubIndexAngles(m);
                // Only the edited cabinet goes through this panel's own angle update. Its linked
                // copies are recomputed through CabinetConfigUtil instead.
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                if (m.hasSymmetry()) {
                    Sub ms = (Sub) m.getSymmetry();
                    ms.setInstallationType(newInstallationType);
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    updateSubIndexAngles(ms);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    if (ms.hasMirror()) {
                        Sub msm = (Sub) ms.getMirror();
                        msm.setInstallationType(newInstallationType);
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        updateSubIndexAngles(msm);

                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
                    }
                }
            }
            if (sub.hasSymmetry()) {
                Sub s = (Sub) sub.getSymmetry();
                s.setInstallationType(newInstallationType);
                s.setFrame(frame);
                Util.setReferencePoints(s);
                updateSubIndexAngles(s);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                if (s.hasMirror()) {
                    Sub sm = (Sub) s.getMirror();
                    sm.setInstallationType(newInstallationType);
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    updateSubIndexAngles(sm);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    if (sm.hasSymmetry()) {
                        Sub sms = (Sub) sm.getSymmetry();
                        sms.setInstallationType(newInstallationType);
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        updateSubIndexAngles(sms);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                    }
                }
            }
        } else if (cabinet != null && cabinet instanceof YArray) {
            cabinet.setInstallationType(newInstallationType);
            cabinet.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateYArrayIndexAngles((YArray) cabinet);
            updateYArrayAnglesEdit(0, (YArray) cabinet);

            if (cabinet.hasMirror()) {
                YArray mArray = (YArray) cabinet.getMirror();
                mArray.setInstallationType(newInstallationType);
                mArray.setFrame(frame);
                Util.setReferencePoints(mArray);
                updateYArrayIndexAngles(mArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                if (mArray.hasSymmetry()) {
                    YArray sArray = (YArray) mArray.getSymmetry();
                    sArray.setInstallationType(newInstallationType);
                    sArray.setFrame(frame);
                    Util.setReferencePoints(sArray);
                    updateYArrayIndexAngles(sArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                    if (sArray.hasMirror()) {
                        YArray smArray = (YArray) sArray.getMirror();
                        smArray.setInstallationType(newInstallationType);
                        smArray.setFrame(frame);
                        Util.setReferencePoints(smArray);
                        updateYArrayIndexAngles(smArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smArray);
                    }
                }
            }
            if (cabinet.hasSymmetry()) {
                YArray sArray = (YArray) cabinet.getSymmetry();
                sArray.setInstallationType(newInstallationType);
                sArray.setFrame(frame);
                Util.setReferencePoints(sArray);
                updateYArrayIndexAngles(sArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                if (sArray.hasMirror()) {
                    YArray mArray = (YArray) sArray.getMirror();
                    mArray.setInstallationType(newInstallationType);
                    mArray.setFrame(frame);
                    Util.setReferencePoints(mArray);
                    updateYArrayIndexAngles(mArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                    if (mArray.hasSymmetry()) {
                        YArray msArray = (YArray) mArray.getSymmetry();
                        msArray.setInstallationType(newInstallationType);
                        msArray.setFrame(frame);
                        Util.setReferencePoints(msArray);
                        updateYArrayIndexAngles(msArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msArray);
                    }
                }
            }
        }
    }

    /**
     * changes the installation type of the cabinet and its mirror/symmetry cabinets,
     * updating the angles and the drawing
     *
     * @param cabinet              the cabinet to change the installation type of
     * @param newInstallationType  the new installation type the cabinet ought to change to
     */

    public void editCabinetInstallationTypeImpl(Cabinet cabinet, String newInstallationType) {
        String topBoxType = null;
        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            Box topBox = (Box) yArray.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            Box topBox = (Box) sub.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            topBoxType = subArray.getBoxType();
        }

        String[] frameNames = Frames.getFrames().getFrameNames(newInstallationType, topBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);

        if (cabinet != null && cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = (Sub) subArray.getSubList().get(i);
                sub.setInstallationType(newInstallationType);
                sub.setFrame(frame);
                Util.setReferencePoints(sub);
                updateSubIndexAngles(sub);
                // Column subs pass true to updateSubAngles, and a lone sub passes false below. The
                // whole SubArray is drawn once after all of its columns are updated.
                updateSubAngles(0, sub, true);
            }
            updateSubArraySubListMirrors(subArray);
            MsgHandler.getHandler().drawCabinet(subArray);
        } else if (cabinet != null && cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setInstallationType(newInstallationType);
            sub.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateSubIndexAngles((Sub) cabinet);
            updateSubAngles(0, (Sub) cabinet, false);

            if (sub.hasMirror()) {
                Sub m = (Sub) sub.getMirror();
                m.setInstallationType(newInstallationType);
                m.setFrame(frame);
                Util.setReferencePoints(m);
                updateSubIndexAngles(m);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                if (m.hasSymmetry()) {
                    Sub ms = (Sub) m.getSymmetry();
                    ms.setInstallationType(newInstallationType);
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    updateSubIndexAngles(ms);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    if (ms.hasMirror()) {
                        Sub msm = (Sub) ms.getMirror();
                        msm.setInstallationType(newInstallationType);
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        updateSubIndexAngles(msm);

                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
                    }
                }
            }
            if (sub.hasSymmetry()) {
                Sub s = (Sub) sub.getSymmetry();
                s.setInstallationType(newInstallationType);
                s.setFrame(frame);
                Util.setReferencePoints(s);
                updateSubIndexAngles(s);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                if (s.hasMirror()) {
                    Sub sm = (Sub) s.getMirror();
                    sm.setInstallationType(newInstallationType);
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    updateSubIndexAngles(sm);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    if (sm.hasSymmetry()) {
                        Sub sms = (Sub) sm.getSymmetry();
                        sms.setInstallationType(newInstallationType);
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        updateSubIndexAngles(sms);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                    }
                }
            }
            // The cabinet is highlighted again only when it has linked copies, since those were
            // recomputed along with it.
            if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
            }
        } else if (cabinet != null && cabinet instanceof YArray) {
            cabinet.setInstallationType(newInstallationType);
            cabinet.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateYArrayIndexAngles((YArray) cabinet);
            updateYArrayAngles(0, (YArray) cabinet);

            if (cabinet.hasMirror()) {
                YArray mArray = (YArray) cabinet.getMirror();
                mArray.setInstallationType(newInstallationType);
                mArray.setFrame(frame);
                Util.setReferencePoints(mArray);
                updateYArrayIndexAngles(mArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                if (mArray.hasSymmetry()) {
                    YArray sArray = (YArray) mArray.getSymmetry();
                    sArray.setInstallationType(newInstallationType);
                    sArray.setFrame(frame);
                    Util.setReferencePoints(sArray);
                    updateYArrayIndexAngles(sArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                    if (sArray.hasMirror()) {
                        YArray smArray = (YArray) sArray.getMirror();
                        smArray.setInstallationType(newInstallationType);
                        smArray.setFrame(frame);
                        Util.setReferencePoints(smArray);
                        updateYArrayIndexAngles(smArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smArray);
                    }
                }
            }
            if (cabinet.hasSymmetry()) {
                YArray sArray = (YArray) cabinet.getSymmetry();
                sArray.setInstallationType(newInstallationType);
                sArray.setFrame(frame);
                Util.setReferencePoints(sArray);
                updateYArrayIndexAngles(sArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                if (sArray.hasMirror()) {
                    YArray mArray = (YArray) sArray.getMirror();
                    mArray.setInstallationType(newInstallationType);
                    mArray.setFrame(frame);
                    Util.setReferencePoints(mArray);
                    updateYArrayIndexAngles(mArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                    if (mArray.hasSymmetry()) {
                        YArray msArray = (YArray) mArray.getSymmetry();
                        msArray.setInstallationType(newInstallationType);
                        msArray.setFrame(frame);
                        Util.setReferencePoints(msArray);
                        updateYArrayIndexAngles(msArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msArray);
                    }
                }
            }
            if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
            }
        }
    }

    /**
     * updates the column polarity checkbox of a sub in the subArray
     *
     * @param subArray subArray with the cabinet the change polarity
     * @param sub      sub that changes polarity
     */
    public void updateCabinetPolarityMirrors(SubArray subArray, Sub sub) {
        // Checkboxes are looked up by SubArray name and then by sub name. An array or column with
        // no checkbox yet is skipped without error.
        Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
        if (columnPolMap != null) {
            JCheckBox columnPol = columnPolMap.get(sub.getName());
            if (columnPol != null) {
                columnPol.setSelected(sub.getPolarity());
                // The checkbox UI is refreshed right after its selection is changed, so the new
                // polarity shows at once.
                SwingUtilities.updateComponentTreeUI(columnPol);
            }
        }
    }

    /**
     * updates the polarity checkbox shown for the sub that changes polarity
     *
     * @param sub      sub that changes polarity
     */


    public void updateCabinetPolarity(Sub sub) {
        Cabinet selectedCabinet = getSelectedCabinet();
        if (selectedCabinet != null) {
            if (selectedCabinet instanceof Sub) {
                // only when the sub belongs to the group of the selected cabinet
                if (selectedCabinet.getGroupName().equals(sub.getGroupName())) {
                    // The polarity checkbox is looked up by sub name.
                    JCheckBox polarity = cabinetPolarityMap.get(sub.getName());
                    polarity.setSelected(sub.getPolarity());
                    SwingUtilities.updateComponentTreeUI(polarity);
                }
            } else if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray) selectedCabinet;
                Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
                Sub selectedSub = subArray.getSelectedSub();
                // A SubArray's column checkbox is updated only when the changed sub is the column
                // currently selected in that array.
                if (selectedSub != null && selectedSub.getName().equals(sub.getName())) {
                    if (columnPolMap != null) {
                        JCheckBox columnPol = columnPolMap.get(sub.getName());
                        if (columnPol != null) {
                            columnPol.setSelected(sub.getPolarity());
                            SwingUtilities.updateComponentTreeUI(columnPol);
                        }
                    }
                }
            }
        }
    }

}
