package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import shooter.Main;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Panel for the cabinets of the selected group. It keeps per-cabinet widgets in maps keyed by
 * name, edits names, colours, mirror and symmetry links, and shows a table for the selected
 * cabinet.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener,
        ItemListener, FocusListener, ActionListener, CabinetActionListener,
        ClearAllDataListener, CabinetGroupActionListener {

        public DesignCabinetTablePanel tablePanel;
          /**
           * Static and shared by every instance. Keys are cabinet names, so names must be unique
           * across the design.
           */
          public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();

        private JDialog renameCabinetDialog = null;

        JTextField renameCabinetName = null;

        Cabinet renameCabinet = null;

        private JTextField editCabinetName;

        private Color3f editCabinetColor;

        JRadioButton editFlown;

        JRadioButton editStack;

        JCheckBox editActivate;

        /**
         * All the per-cabinet widget maps use the cabinet name as key and must change together on
         * rename or delete.
         */
        public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();

          private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
        private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();
        private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
        private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();
        private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
        private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();
        private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();

    /**
     * Static. Maps group name to cabinet name to that cabinet's de-isolate flag.
     */
    public static  Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String, Boolean>>();

        /**
         * Preferred pixel height of the rename text field.
         */
        int boxHeight = 21;


    /**
     * Opens the given popup on mouse release, at the click position, when the event is the
     * platform's popup trigger.
     */
    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu popupMenu) {
            this.cMenu = popupMenu;
        }

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger())
                cMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

        /**
         * Applies the edit fields to the cabinet: name, colour, activation and installation type,
         * in that order. The cabinet is taken out of cabinetMap under its old name first and put
         * back under the new name at the end, so the key follows the rename even when the name is
         * unchanged.
         */
        public void editCabinet(Cabinet cabinet) {
                // for renaming of the cabinet
                String oldName = cabinet.getName();

                MsgHandler.getHandler().removeCabinet(cabinet);
                cabinetMap.remove(oldName);

                String newCabinetName = editCabinetName.getText().trim();
                // The text is trimmed before comparing, so a name that differs only by surrounding
                // whitespace is not treated as a rename.
                if (!newCabinetName.equals(oldName)) {
                    // De-isolate flags are keyed by group name, then cabinet name. A flag is moved
                    // to the new name only if the old name had one.
                    Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
                    if (deIsolateMap != null) {
                        Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
                        if (cabinetDeIsolateVal != null) {
                            deIsolateMap.remove(oldName);
                            deIsolateMap.put(newCabinetName, cabinetDeIsolateVal);
                        }
                    }
                    // The widgets must be fetched under the old name before the maps below are
                    // re-keyed; afterwards nothing is stored under oldName.
                    JToggleButton cName = cabinetNameMap.get(oldName);
                    JComboBox cType = cabinetTypeMap.get(oldName);
                        JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
                        JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
                        JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
                        JSpinner cMainD = cabinetMainDMap.get(oldName);
                        JSpinner cMainA = cabinetMainAttMap.get(oldName);
                    JCheckBox cPolarity = cabinetPolarityMap.get(oldName);

                    // The name is changed on the model before the widgets are renamed. For a
                    // SubArray the derived name is refreshed too.
                    cabinet.setName(newCabinetName);
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        // Updating SubArray name
                        subArray.updateSubArrayName();
                    }

                    cName.removeAll();
                    // Every widget name carries the cabinet name after the colon, so each one is
                    // reset to match the new map key.
                    cName.setName("CabinetName:" + newCabinetName);
                    cName.setText(newCabinetName);
                    cName.setToolTipText(newCabinetName);
                    cName.addActionListener(this);

                    //   Popup menu
                    JPopupMenu contextMenu = new JPopupMenu();

                    //   Rename
                    JMenuItem menuItem1 = new JMenuItem("Rename");
                    menuItem1.setName("RenameCabinet:" + newCabinetName);
                    menuItem1.addActionListener(this);
                    contextMenu.add(menuItem1);

                    //   Delete
                    JMenuItem menuItem2 = new JMenuItem("Delete");
                    menuItem2.setName("DeleteCabinet:" + newCabinetName);
                    menuItem2.addActionListener(this);
                    contextMenu.add(menuItem2);

                    //   Cut
                    JMenuItem menuItem3 = new JMenuItem("Cut");
                    menuItem3.setName("CutCabinet:" + newCabinetName);
                    menuItem3.addActionListener(this);
                    contextMenu.add(menuItem3);

                    //   Paste
                    JMenuItem menuItem4 = new JMenuItem("Paste");
                    menuItem4.setName("PasteCabinet");
                    menuItem4.addActionListener(this);
                    contextMenu.add(menuItem4);

                    //   Isolate
                    JMenuItem menuItem5 = new JMenuItem("Isolate");
                    menuItem5.setName("IsolateCabinet:" + newCabinetName);
                    menuItem5.addActionListener(this);
                    contextMenu.add(menuItem5);

                    //   De-Isolate
                    JMenuItem menuItem6 = new JMenuItem("De-Isolate");
                    menuItem6.setName("DeIsolateMenu");
                    menuItem6.addActionListener(this);
                    contextMenu.add(menuItem6);


                    ContextMenuListener listener = new ContextMenuListener(contextMenu);
                    cName.addMouseListener(listener);

                    cType.setName("CabinetType:" + newCabinetName);
                        cBoxNum.setName("NumBoxes:" + newCabinetName);
                        cMirrorX.setName("MirrorX:" + newCabinetName);
                        cMirrorY.setName("MirrorY:" + newCabinetName);
                        cMainD.setName("MainDelay:" + newCabinetName);
                        cMainA.setName("MainAtt:" + newCabinetName);
                    cPolarity.setName("Polarity:" + newCabinetName);

                    // All eight per-cabinet widget maps are re-keyed together so they stay in step
                    // with cabinetMap.
                    cabinetNameMap.remove(oldName);
                        cabinetTypeMap.remove(oldName);
                        cabinetBoxNumMap.remove(oldName);
                        cabinetMirrorXMap.remove(oldName);
                        cabinetMirrorYMap.remove(oldName);
                        cabinetMainDMap.remove(oldName);
                        cabinetMainAttMap.remove(oldName);
                    cabinetPolarityMap.remove(oldName);

                    cabinetNameMap.put(newCabinetName, cName);
                        cabinetTypeMap.put(newCabinetName, cType);
                        cabinetBoxNumMap.put(newCabinetName, cBoxNum);
                        cabinetMirrorXMap.put(newCabinetName, cMirrorX);
                        cabinetMirrorYMap.put(newCabinetName, cMirrorY);
                        cabinetMainDMap.put(newCabinetName, cMainD);
                        cabinetMainAttMap.put(newCabinetName, cMainA);
                    cabinetPolarityMap.put(newCabinetName, cPolarity);
                }




                // for the color of the cabinet
                Color3f cabinetColor = cabinet.getColor();
                // Colours are compared component by component; an unchanged colour skips all the
                // updates and redraws below.
                if (cabinetColor.x != editCabinetColor.x ||
                        cabinetColor.y != editCabinetColor.y ||
                        cabinetColor.z != editCabinetColor.z) {
                    // A copy is made so the cabinet never shares the Color3f instance held by the
                    // edit fields.
                    Color3f color = new Color3f();
                    color.x = editCabinetColor.x;
                    color.y = editCabinetColor.y;
                    color.z = editCabinetColor.z;
                    // The colour spreads through up to six linked cabinets: the mirror, its
                    // symmetry and that one's mirror, then the symmetry, its mirror and that one's
                    // symmetry. Each linked cabinet is redrawn here; the edited cabinet itself is
                    // not.
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        updateSubArrayColor(subArray, color);
                        if (subArray.hasMirror()) {
                            SubArray m = (SubArray) subArray.getMirror();
                            updateSubArrayColor(m, color);
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                SubArray ms = (SubArray) m.getSymmetry();
                                updateSubArrayColor(ms, color);
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    SubArray msm = (SubArray) ms.getMirror();
                                    updateSubArrayColor(msm, color);
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (subArray.hasSymmetry()) {
                            SubArray s = (SubArray) subArray.getSymmetry();
                            updateSubArrayColor(s, color);
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                SubArray sm = (SubArray) s.getMirror();
                                updateSubArrayColor(sm, color);
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    SubArray sms = (SubArray) sm.getSymmetry();
                                    updateSubArrayColor(sms, color);
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    } else if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        updateSubColor(sub, color);
                        if (sub.hasMirror()) {
                            Sub m = (Sub) sub.getMirror();
                            updateSubColor(m, color);
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                Sub ms = (Sub) m.getSymmetry();
                                updateSubColor(ms, color);
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    Sub msm = (Sub) ms.getMirror();
                                    updateSubColor(msm, color);
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (sub.hasSymmetry()) {
                            Sub s = (Sub) sub.getSymmetry();
                            updateSubColor(s, color);
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                Sub sm = (Sub) s.getMirror();
                                updateSubColor(sm, color);
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    Sub sms = (Sub) sm.getSymmetry();
                                    updateSubColor(sms, color);
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    } else if (cabinet instanceof YArray || cabinet instanceof Point) {
                        cabinet.setColor(color);
                        if (cabinet.hasMirror()) {
                            Cabinet m = cabinet.getMirror();
                            // Each linked YArray or Point gets its own Color3f, so changing one in
                            // place leaves the others alone.
                            m.setColor(new Color3f(color.x, color.y, color.z));
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                Cabinet ms = m.getSymmetry();
                                ms.setColor(new Color3f(color.x, color.y, color.z));
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    Cabinet msm = ms.getMirror();
                                    msm.setColor(new Color3f(color.x, color.y, color.z));
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet s = cabinet.getSymmetry();
                            s.setColor(new Color3f(color.x, color.y, color.z));
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                Cabinet sm = s.getMirror();
                                sm.setColor(new Color3f(color.x, color.y, color.z));
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    Cabinet sms = sm.getSymmetry();
                                    sms.setColor(new Color3f(color.x, color.y, color.z));
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    }
                }



                // for activation of the cabinet
                boolean activate = editActivate.isSelected();
                if (activate != cabinet.isActivated()) {
                    cabinet.setActivated(activate);
                }




                // for changing types of the cabinet
                String installationType = cabinet.getInstallationType();
                // for changing from flown to stack and vice-versa
                String newInstallationType = null;
                // Only Stack and Flown are swapped. Any other installation type ignores the radio
                // buttons. getInstallationType() must not be null here.
                if (editFlown.isSelected() && installationType.equalsIgnoreCase("Stack")) {
                    newInstallationType = "Flown";
                } else if (editStack.isSelected() && installationType.equalsIgnoreCase("Flown")) {
                    newInstallationType = "Stack";
                }
                if (newInstallationType != null) {
                    editCabinetInstallationType(cabinet, newInstallationType);
                }

                // cabinet was changed, put the new changes
                cabinetMap.put(newCabinetName, cabinet);
                // update the panel
                displaySelectedGroup();

                // for reselecting the cabinet
                selectCabinet(newCabinetName);
        }



        /**
         * Removes or creates the symmetry link. A null cabinet is ignored.
         */
        public void editSymmetry(Cabinet cabinet, boolean createSymmetry) {
            if (cabinet != null) {
                String installationType = cabinet.getInstallationType();
                if (!createSymmetry) {
                    if (cabinet.hasSymmetry()) {
                        cabinet.setHasSymmetry(false);
                        cabinet.setIsSymmetry(false);
                        // Both sides are cleared, and the partner's Mirror Y box is unticked while
                        // getSymmetry() still resolves. Nulling the links first would lose the
                        // partner.
                        cabinet.getSymmetry().setHasSymmetry(false);
                        cabinet.getSymmetry().setIsSymmetry(false);
                        JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getSymmetry().getName());
                        mirrorYBox.setSelected(false);
                        cabinet.getSymmetry().setSymmetry(null);
                        cabinet.setSymmetry(null);
                    }
                } else if (cabinet.getReferenceLocation().getX().doubleValue() != 0.0) {
                    // Creation is refused if a mirror, then symmetry, then mirror chain already
                    // exists, since the new symmetry would collide with it.
                    boolean msmExists = false;
                    if (cabinet.hasMirror()) {
                        Cabinet m = cabinet.getMirror();
                        if (m.hasSymmetry()) {
                            Cabinet s = m.getSymmetry();
                            if (s.hasMirror()) {
                                msmExists = true;
                            }
                        }
                    }
                    if (!msmExists) {
                        createSymmetryEdit(cabinet);
                    } else {
                        JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror has symmetry which has mirror in the place.");
                    }
                } else {
                    // The message names the field the user edits for this installation type:
                    // Lifting Bracket for Flown, Front Location for Stack.
                    String msg = "";
                    if (installationType.equalsIgnoreCase("Flown")) {
                        msg = "Lifting Bracket's X cannot be zero for creating a symmetry.";
                    } else if (installationType.equalsIgnoreCase("Stack")) {
                        msg = "Front Location's X cannot be zero for creating a symmetry.";
                    } else {
                        msg = "X cannot be zero for creating a symmetry.";
                    }
                    JOptionPane.showMessageDialog(Main.frame, msg);
                }
            }
        }

        /**
         * Mirror counterpart of editSymmetry. Unlike editSymmetry, there is no null check, so the
         * cabinet must not be null.
         */
        public void editMirror(Cabinet cabinet, boolean hasMirror) {
            String installationType = cabinet.getInstallationType();
            if (!hasMirror) {
                if (cabinet.hasMirror()) {
                    cabinet.setHasMirror(false);
                    cabinet.setIsMirror(false);
                    // The partner's flags and Mirror X box are cleared before the links are
                    // nulled, because the partner is only reachable through getMirror().
                    cabinet.getMirror().setHasMirror(false);
                    cabinet.getMirror().setIsMirror(false);
                    JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getMirror().getName());
                    mirrorXBox.setSelected(false);
                    cabinet.getMirror().setMirror(null);
                    cabinet.setMirror(null);
                }
            } else if (cabinet.getReferenceLocation().getY().doubleValue() != 0.0) {
                boolean smsExists = false;
                if (cabinet.hasSymmetry()) {
                    Cabinet s = cabinet.getSymmetry();
                    if (s.hasMirror()) {
                        Cabinet m = s.getMirror();
                        if (m.hasSymmetry()) {
                            smsExists = true;
                        }
                    }
                }
                if (!smsExists) {
                    createMirrorEdit(cabinet);
                } else {
                    JOptionPane.showMessageDialog(Main.frame, "The speaker's symmetry has mirror which has symmetry in the place.");
                }
            } else {
                String msg = "";
                if (installationType.equalsIgnoreCase("Flown")) {
                    msg = "Lifting Bracket's Y cannot be zero for creating a mirror.";
                } else if (installationType.equalsIgnoreCase("Stack")) {
                    msg = "Front Location's Y cannot be zero for creating a mirror.";
                } else {
                    msg = "Y cannot be zero for creating a mirror.";
                }
                JOptionPane.showMessageDialog(Main.frame, msg);
            }
        }



        /**
         * Redraws the selected cabinet, updates the view for the current window, and rebuilds the
         * table for it. With no selection nothing happens.
         */
        public void refreshTablePanel() {
            // get selected Cabinet from Design workspace
            Cabinet cabinet = getSelectedCabinet();
            if (cabinet != null) {
                MsgHandler.getHandler().drawCabinet(cabinet);

                // In SPL and DIR the 3D simulation is recomputed only when update3DSimulation is
                // set. Every other window refreshes spectrum, DIR and SPL together.
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
                    if (MainPanelDisplay.update3DSimulation) {
                        SimulationSPLUtil.updateSPL();
                    }
                        MsgHandler.getHandler().update2DSPL();
                } else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
                        if (MainPanelDisplay.update3DSimulation) {
                                SimulationDIRUtil.updateDirectivity();
                        }
                } else {
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                }

                // The old table is removed before a new one is added, so CENTER never holds two
                // tables.
                if (tablePanel != null) {
                    remove(tablePanel);
                    tablePanel = null;
                }
                if (cabinet instanceof SubArray) {
                    tablePanel = new DesignCabinetTablePanel((SubArray) cabinet);
                } else if (cabinet instanceof YArray) {
                    tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
                } else if (cabinet instanceof Sub) {
                    tablePanel = new DesignCabinetTablePanel((Sub) cabinet);
                } else if(cabinet instanceof Point) {
                        tablePanel = new DesignCabinetTablePanel((Point) cabinet);
                }
                add(tablePanel, BorderLayout.CENTER);
                // The whole subtree is refreshed so the newly added table is laid out and painted.
                SwingUtilities.updateComponentTreeUI(this);
            }
        }


        /**
         * Builds the rename dialog but does not show it. renameCabinet must be set first, because
         * its name fills both the label and the text field.
         */
        public void createRenameCabinetDialog() {
                renameCabinetDialog = new JDialog();
                renameCabinetDialog.setTitle("Rename Cabinet");
                renameCabinetDialog.setLayout(new BorderLayout());
            // The dialog is modal, so showing it blocks the caller until OK or Cancel closes it.
            renameCabinetDialog.setModal(true);
            renameCabinetDialog.setAlwaysOnTop(true);

                // for inputs
                JPanel inputPanel = new JPanel(new GridBagLayout());
                GridBagConstraints cons = new GridBagConstraints();
                cons.gridx = 0;
                cons.gridy = 0;
                cons.gridwidth = 1;
                cons.insets = new Insets(5, 5, 2, 5);
                cons.anchor = GridBagConstraints.WEST;

                JLabel label = new JLabel("From:");
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 2, 2, 5);
                label = new JLabel(" " + renameCabinet.getName() + " ");
                label.setBorder(new LineBorder(Color.black, 1));
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 5, 2, 5);
                label = new JLabel("To:");
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 2, 2, 5);
                renameCabinetName = new JTextField();
                renameCabinetName.setPreferredSize(new Dimension(120, boxHeight));
                inputPanel.add(renameCabinetName, cons);
                renameCabinetName.setText(renameCabinet.getName());



                //   for buttons
                JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
                JButton submit = new JButton("OK");
                // OK and Cancel report to this panel's actionPerformed and are told apart by these
                // component names.
                submit.setName("RenameCabinetSubmit");
                submit.addActionListener(this);
                buttonPanel.add(submit);
                JButton cancel = new JButton("Cancel");
                cancel.setName("RenameCabinetCancel");
                cancel.addActionListener(this);
                buttonPanel.add(cancel);



                renameCabinetDialog.add(inputPanel, BorderLayout.CENTER);
                renameCabinetDialog.add(buttonPanel, BorderLayout.SOUTH);

                renameCabinetDialog.pack();
                renameCabinetDialog.setLocationRelativeTo(Main.frame);

                // set default button
                renameCabinetDialog.getRootPane().setDefaultButton(submit);
        }


}
