package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.SubArray;

/*
 * Panel for configuring cabinets. Builds the per-subarray controls (span, space, offsets,
 * centring, and per-column delay, gain and polarity) and restores cabinets on undo and redo.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {
    /**
     * These static maps are shared by every instance. cabinetMap holds only cabinets of the
     * selected group. groupCabinetDeIsolateMap is keyed by group name, then cabinet name.
     */
    public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
    public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();

    /**
     * The outer maps are keyed by subarray name and the inner maps by 1-based column label.
     */
    public Map<String, Map<String, JToggleButton>> subArrayColumnNameMap = new HashMap<String, Map<String, JToggleButton>>();
    public Map<String, Map<String, JSpinner>> subArrayColumnDelayMap = new HashMap<String, Map<String, JSpinner>>();
    public Map<String, Map<String, JSpinner>> subArrayColumnAttMap = new HashMap<String, Map<String, JSpinner>>();
    public Map<String, Map<String, JCheckBox>> subArrayColumnPolMap = new HashMap<String, Map<String, JCheckBox>>();
    public Map<String, JCheckBox> subArrayCenterMap = new HashMap<String, JCheckBox>();
    public Map<String, JTextField> subArraySpanFieldMap = new HashMap<String, JTextField>();
    public Map<String, JCheckBox> subArraySpanSetMap = new HashMap<String, JCheckBox>();
    public Map<String, JTextField> subArraySpaceFieldMap = new HashMap<String, JTextField>();
    public Map<String, JCheckBox> subArraySpaceSetMap = new HashMap<String, JCheckBox>();
    public Map<String, JTextField> subArrayXOffsetMap = new HashMap<String, JTextField>();
    public Map<String, JTextField> subArrayYOffsetMap = new HashMap<String, JTextField>();
    public Map<String, JTextField> subArrayZOffsetMap = new HashMap<String, JTextField>();
    private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
    private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();
    public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String, Boolean>>();

    /**
     * Shared height for text fields and spinners. Check boxes use 22 by 22.
     */
    int boxHeight = 21;
    int checkBoxWidth = 22;
    int checkBoxHeight = 22;

    public void expandSubArrayPanel(JPanel subArrayPanel, SubArray subArray) {
        // Inner maps are reused when present, so expanding the panel again replaces controls by
        // column label. Entries for labels not built this time stay in the map.
        Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
        if (columnNameMap == null) {
            columnNameMap = new HashMap<String, JToggleButton>();
            subArrayColumnNameMap.put(subArray.getName(), columnNameMap);
        }
        Map<String, JSpinner> columnDelayMap = subArrayColumnDelayMap.get(subArray.getName());
        if (columnDelayMap == null) {
            columnDelayMap = new HashMap<String, JSpinner>();
            subArrayColumnDelayMap.put(subArray.getName(), columnDelayMap);
        }

        Map<String, JSpinner> columnAttMap = subArrayColumnAttMap.get(subArray.getName());
        if (columnAttMap == null) {
            columnAttMap = new HashMap<String, JSpinner>();
            subArrayColumnAttMap.put(subArray.getName(), columnAttMap);
        }
        Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
        if (columnPolMap == null) {
            columnPolMap = new HashMap<String, JCheckBox>();
            subArrayColumnPolMap.put(subArray.getName(), columnPolMap);
        }

        JPanel firstRow = new JPanel(new GridBagLayout());
        GridBagConstraints cons1 = new GridBagConstraints();
        cons1.gridx = 0;
        cons1.gridy = 0;
        JLabel label = new JLabel("Span");
        cons1.insets = new Insets(1, 0, 0, 0);
        firstRow.add(label, cons1);

        JTextField spanField = new JTextField();
        // Control names follow the form prefix:subArrayName, plus :columnLabel for column
        // controls. Subarray names must be unique, since every map here is keyed by them.
        spanField.setName("Span:" + subArray.getName());
        spanField.addFocusListener(this);
        spanField.addActionListener(this);
        spanField.setPreferredSize(new Dimension(49, boxHeight));
        spanField.setHorizontalAlignment(SwingConstants.RIGHT);
        cons1.gridx++;
        cons1.insets = new Insets(2, 2, 0, 0);
        firstRow.add(spanField, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(3, 0, 0, 0);
        JCheckBox spanSet = new JCheckBox();
        spanSet.setOpaque(false);
        spanSet.setName("SetSpan:" + subArray.getName());
        spanSet.addActionListener(this);
        spanSet.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        firstRow.add(spanSet, cons1);

        Cabinet selectedCabinet = getSelectedCabinet();

        subArraySpanFieldMap.put(subArray.getName(), spanField);
        subArraySpanSetMap.put(subArray.getName(), spanSet);

        label = new JLabel("Space");
        cons1.gridx++;
        cons1.insets = new Insets(1, 6, 0, 0);
        firstRow.add(label, cons1);

        JTextField spaceField = new JTextField();
        spaceField.setName("Space:" + subArray.getName());
        spaceField.addFocusListener(this);
        spaceField.addActionListener(this);
        spaceField.setPreferredSize(new Dimension(49, boxHeight));
        spaceField.setHorizontalAlignment(SwingConstants.RIGHT);
        cons1.gridx++;
        cons1.insets = new Insets(2, 2, 0, 0);
        firstRow.add(spaceField, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(3, 0, 0, 0);
        JCheckBox spacingSet = new JCheckBox();
        spacingSet.setName("SetSpace:" + subArray.getName());
        spacingSet.addActionListener(this);
        spacingSet.setOpaque(false);
        spacingSet.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        firstRow.add(spacingSet, cons1);

        subArraySpaceFieldMap.put(subArray.getName(), spaceField);
        subArraySpaceSetMap.put(subArray.getName(), spacingSet);
        // Runs only after the span and space fields and their check boxes are registered under
        // this subarray's name.
        refreshSpanAndSpaceFields(subArray);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the span/space row and the offset row
        // each take the rest of their grid row, above all four column headings.
        cons.gridwidth = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(0, 1, 0, 0);
        panel.add(firstRow, cons);

        JPanel secondRow = new JPanel(new GridBagLayout());
        GridBagConstraints cons2 = new GridBagConstraints();
        cons2.gridx = 0;
        cons2.gridy = 0;
        cons2.insets = new Insets(2, 0, 0, 0);
        label = new JLabel("Offset:");
        secondRow.add(label, cons2);

        label = new JLabel("x");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField xOffset = new JTextField();
        xOffset.setPreferredSize(new Dimension(50, boxHeight));
        xOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        xOffset.setName("xOffset:" + subArray.getName());
        xOffset.addActionListener(this);
        xOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(xOffset, cons2);
        subArrayXOffsetMap.put(subArray.getName(), xOffset);

        label = new JLabel("y");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField yOffset = new JTextField();
        yOffset.setPreferredSize(new Dimension(50, boxHeight));
        yOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        yOffset.setName("yOffset:" + subArray.getName());
        yOffset.addActionListener(this);
        yOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(yOffset, cons2);
        subArrayYOffsetMap.put(subArray.getName(), yOffset);

        label = new JLabel("z");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField zOffset = new JTextField();
        zOffset.setPreferredSize(new Dimension(50, boxHeight));
        zOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        zOffset.setName("zOffset:" + subArray.getName());
        zOffset.addActionListener(this);
        zOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(zOffset, cons2);
        subArrayZOffsetMap.put(subArray.getName(), zOffset);

        JCheckBox centerSubArrayCB = new JCheckBox();
        centerSubArrayCB.setOpaque(false);
        centerSubArrayCB.setSelected(subArray.isCentered());
        centerSubArrayCB.setName("centerSubArray:" + subArray.getName());
        centerSubArrayCB.addActionListener(this);
        centerSubArrayCB.setPreferredSize(new Dimension(checkBoxWidth, boxHeight));
        cons2.gridx++;
        cons2.insets = new Insets(3, 5, 0, 0);
        secondRow.add(centerSubArrayCB, cons2);

        subArrayCenterMap.put(subArray.getName(), centerSubArrayCB);

        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(new JLabel("Center"), cons2);

        cons.gridy++;
        cons.insets = new Insets(0, 2, 0, 0);
        panel.add(secondRow, cons);

        // Back to one cell per control for the column table. gridx is still 0 here, so "Col"
        // starts the heading row.
        cons.gridwidth = 1;
        cons.gridy++;
        cons.anchor = GridBagConstraints.CENTER;
        cons.insets = new Insets(2, 2, 0, 0);
        label = new JLabel("Col");
        panel.add(label, cons);

        cons.gridx++;
        label = new JLabel("Delay");
        panel.add(label, cons);

        cons.gridx++;
        label = new JLabel("Gain");
        panel.add(label, cons);

        cons.gridx++;
        cons.anchor = GridBagConstraints.WEST;
        label = new JLabel("Pol");
        panel.add(label, cons);

        cons.insets = new Insets(2, 2, 0, 2);
        cons.gridy++;
        // getSubList() must hold at least getNumColumns() entries, each a Sub, or the get or the
        // cast throws.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = (Sub) subArray.getSubList().get(i);
            // Column labels are 1-based: index 0 is labelled "1". These labels key the per-column
            // maps and end each control name.
            String subName = "" + (i + 1);
            cons.gridx = 0;
            // The last row gets a 2-pixel bottom inset so the table does not touch the panel edge.
            if (i == subArray.getNumColumns() - 1) {
                cons.insets = new Insets(0, 2, 2, 0);
            } else {
                cons.insets = new Insets(0, 2, 0, 0);
            }

            JToggleButton columnNameButton = new JToggleButton(subName);
            columnNameButton.setName("cSelected:" + subArray.getName() + ":" + subName);
            columnNameButton.addActionListener(this);
            columnNameButton.setPreferredSize(new Dimension(50, boxHeight));
            columnNameMap.put(subName, columnNameButton);
            panel.add(columnNameButton, cons);

            // The spinner bounds limit only arrow stepping: SpinnerNumberModel.setValue does not
            // check min or max, so a stored delay outside 0 to 100000 is shown unchanged. The
            // value is set before the change listener is added, so loading it does not call this
            // panel's stateChanged.
            SpinnerModel delayModel =
                    new SpinnerNumberModel(new Double(0), new Double(0), new Double(100000), new Double(0.1));
            JSpinner delay = new JSpinner(delayModel);
            delay.setName("cMainDelay:" + subArray.getName() + ":" + subName);
            delay.setPreferredSize(new Dimension(49, boxHeight));
            delay.setValue(sub.getMainDelay());
            delay.addChangeListener(this);
            columnDelayMap.put(subName, delay);
            cons.gridx++;
            panel.add(delay, cons);
            SpinnerModel attModel =
                    new SpinnerNumberModel(new Double(0), new Double(-100), new Double(100), new Double(1));

            JSpinner att = new JSpinner(attModel);
            att.setName("cMainAtt:" + subArray.getName() + ":" + subName);
            att.setValue(sub.getMainGain());
            att.setPreferredSize(new Dimension(49, boxHeight));
            att.addChangeListener(this);
            columnAttMap.put(subName, att);
            cons.gridx++;
            panel.add(att, cons);

            JCheckBox polarity = new JCheckBox();
            polarity.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            polarity.setOpaque(false);
            polarity.setName("cPolarity:" + subArray.getName() + ":" + subName);
            // setSelected on a check box fires no ActionEvent, so loading the stored polarity
            // never reaches this panel's actionPerformed. The same holds for the centre box and
            // for the column buttons set below.
            polarity.setSelected(sub.getPolarity());

            polarity.addActionListener(this);
            columnPolMap.put(subName, polarity);
            cons.gridx++;
            if (i == subArray.getNumColumns() - 1) {
                cons.insets = new Insets(1, 0, 2, 2);
            } else {
                cons.insets = new Insets(1, 0, 0, 2);
            }

            panel.add(polarity, cons);

            cons.gridy++;

            // A column button starts selected only when the selected cabinet has this subarray's
            // name and its selected sub has this column's sub name.
            if (selectedCabinet != null && subArray.getName().equals(selectedCabinet.getName())) {
                Sub selectedSub = subArray.getSelectedSub();
                if (selectedSub != null && selectedSub.getName().equals(sub.getName())) {
                    columnNameButton.setSelected(true);
                } else {
                    columnNameButton.setSelected(false);
                }
            } else {
                columnNameButton.setSelected(false);
            }
        }

        subArrayPanel.add(panel, BorderLayout.WEST);

    }

    /**
     * Restores a deleted cabinet into its group. The de-isolate flag is written back only when the
     * group already has a de-isolate map and a value was given. The group must still be in
     * cabinetGroupMap, or this throws a NullPointerException.
     */
    public void deleteCabinetUndo(Cabinet deletedCabinet, Boolean deIsolateVal) {
        Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(deletedCabinet.getGroupName());
        if(deIsolateMap != null && deIsolateVal != null){
            deIsolateMap.put(deletedCabinet.getName(), deIsolateVal);
        }
        CabinetConfigUtil.clearSavedCabinetList();
        Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(deletedCabinet);
        String groupName = cabinet.getGroupName();
        CabinetGroup group = cabinetGroupMap.get(groupName);

        // Links are cleared before relinking, so the restored cabinet never keeps a partner
        // reference from the deleted cabinet, only one found in the live group.
        cabinet.setHasMirror(false);
        cabinet.setIsMirror(false);
        cabinet.setMirror(null);

        cabinet.setHasSymmetry(false);
        cabinet.setIsSymmetry(false);
        cabinet.setSymmetry(null);
        // Re-link the restored cabinet to its mirror and symmetry partners if they are still in the group.
        if (deletedCabinet.hasMirror()) {
            Cabinet copyMirror = deletedCabinet.getMirror();
            String mirrorCabinetName = copyMirror.getName();
            Cabinet mirror = group.getCabinet(mirrorCabinetName);
            if (mirror != null) {
                cabinet.setHasMirror(true);
                cabinet.setIsMirror(false);
                cabinet.setMirror(mirror);
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(cabinet);
            }
        }

        if (deletedCabinet.hasSymmetry()) {
            Cabinet copySymmetry = deletedCabinet.getSymmetry();
            String symmetryCabinetName = copySymmetry.getName();
            Cabinet symmetry = group.getCabinet(symmetryCabinetName);
            if (symmetry != null) {
                cabinet.setHasSymmetry(true);
                cabinet.setIsSymmetry(false);
                cabinet.setSymmetry(symmetry);
                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
                symmetry.setSymmetry(cabinet);
            }
        }
        group.addCabinet(cabinet);

        String cabinetName = cabinet.getName();
        CabinetGroup selectedGroup = getSelectedGroup();
        // Only the selected group keeps its cabinets in cabinetMap and the list. For any other
        // group the cabinet is drawn and the highlight is cleared with empty names.
        if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
            cabinetMap.put(cabinetName, cabinet);
            addCabinetToList(cabinet);
            selectCabinet(cabinetName);
            if (cabinet.hasMirror()) {
                Cabinet m = cabinet.getMirror();
                // The tick goes on the partner's mirror box, looked up by the partner's name. That
                // box must already be in cabinetMirrorXMap, or this throws a NullPointerException.
                // The same applies to the symmetry box below.
                JCheckBox mirrorXBox = cabinetMirrorXMap.get(m.getName());
                mirrorXBox.setSelected(true);
            }
            if (cabinet.hasSymmetry()) {
                Cabinet s = cabinet.getSymmetry();
                JCheckBox mirrorYBox = cabinetMirrorYMap.get(s.getName());
                mirrorYBox.setSelected(true);
            }
        } else {
            MsgHandler.getHandler().drawCabinet(cabinet);
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /**
     * Adds the given cabinet object back as it is, without copying it and without resetting its
     * mirror or symmetry links, unlike deleteCabinetUndo. The group must be in cabinetGroupMap.
     */
    public void addCabinetRedo(Cabinet cabinet) {
        String groupName = cabinet.getGroupName();
        CabinetGroup selectedGroup = getSelectedGroup();
        CabinetGroup group = cabinetGroupMap.get(groupName);

        group.addCabinet(cabinet);

        String cabinetName = cabinet.getName();
        if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
            cabinetMap.put(cabinetName, cabinet);
            addCabinetToList(cabinet);
            selectCabinet(cabinetName);
        } else {
            MsgHandler.getHandler().drawCabinet(cabinet);
        }
        // The highlight is sent again in both branches, because the current selection may or may
        // not have changed.
        Cabinet selectedCabinet = getSelectedCabinet();
        if (selectedCabinet != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

}
