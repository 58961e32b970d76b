/*
 * Provides the table cell editor that lets a user type a new bottom Z for a cabinet row of a
 * JXTreeTable, then moves that cabinet and its linked mirror and symmetry cabinets. Each edit
 * builds a new text field filled with the current bottom Z from
 * CabinetConfigUtil.getBottomArrayPoint. Pressing Enter or leaving the field parses the text, and
 * when it differs from the current bottom, changeZBottomImpl gets the difference and the new
 * value. changeZBottomImpl branches on the cabinet type string, updates reference locations and
 * stored bottom values, and redraws the moved cabinets. It then has MsgHandler's handler refresh
 * the spectrum, DIR, SPL and time graphs and the Z coordinates.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class RiggingZbtmCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * Shared by the initial text and both listeners. It shows at most two fraction digits and
     * drops trailing zeros, so 1.50 is shown as "1.5" and 2.0 as "2".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    /**
     * Always returns true, whatever was typed. The entered height reaches the cabinet objects
     * through the listeners below, not through the table model.
     */
    public Object getCellEditorValue() {
        return Boolean.valueOf(true);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
        // The panel is returned empty unless the row's tree node holds a Cabinet, so other rows
        // show no editing control.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setOpaque(true);

        if (table instanceof JXTreeTable) {
            JXTreeTable cabinetTable = (JXTreeTable)table;
            // The view row is resolved to its tree node, and the type checks that follow decide
            // whether a text field is added.
            TreePath path = cabinetTable.getPathForRow(row);
            if (path != null) {
                Object o = path.getLastPathComponent();
                if ((o != null) && (o instanceof DefaultMutableTreeNode)) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
                    Object nodeInfo = node.getUserObject();
                    if ((nodeInfo != null) && (nodeInfo instanceof Cabinet)) {
                        // Declared final so both anonymous listeners can capture it and act on
                        // this exact cabinet when the edit commits.
                        final Cabinet cabinet = (Cabinet)nodeInfo;
                        //show the current bottom Z of the array
                        Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);

                        JTextField txtField = new JTextField();
                        // The starting text is the bottom of the array rounded through
                        // Util.getTwoPrecision and shown with at most two decimals.
                        txtField.setText(twoDForm.format(Util.getTwoPrecision(bArrayPoint.z)));
                        txtField.setHorizontalAlignment(SwingConstants.RIGHT);
                        // Enter commits the edit.
                        txtField.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    JTextField obj = (JTextField)e.getSource();
                                    try {
                                        // The text goes through Util.replaceCommaAndColon before
                                        // Double.parseDouble. Unparseable text throws, is caught
                                        // below, and leaves both the field and the cabinet
                                        // unchanged.
                                        double value = Util.getTwoPrecision(Double.parseDouble(Util.replaceCommaAndColon(obj.getText())));
                                        // The field is rewritten so the user sees the rounded
                                        // value that will be applied.
                                        obj.setText(twoDForm.format(value));
                                        // The bottom is read again at commit time instead of
                                        // reusing the value from when editing began. The first
                                        // listener to fire may already have moved the cabinet.
                                        Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                                        double oldZ = Util.getTwoPrecision(bArrayPoint.z);
                                        // Both sides are rounded before they are compared. When
                                        // Enter is followed by focus loss with the same text, the
                                        // second pass sees the new bottom equal to the value and
                                        // does not move the cabinet again. For example, an old
                                        // bottom of 1.2 and a typed 1.5 give an offset of 0.3 and
                                        // a zBottomVal of 1.5.
                                        if(oldZ!=value){
                                            double offset = value-oldZ;
                                            changeZBottomImpl(cabinet, offset, new Double(value));
                                        }
                                    } catch(Exception ex){
                                        //ignore bad numbers
                                    }
                                }
                            });
                        // Losing focus commits the same way as Enter, so clicking elsewhere also
                        // applies the edit. Its body copies the action listener, and the two must
                        // be changed together.
                        txtField.addFocusListener(new FocusAdapter() {
                                public void focusLost(FocusEvent e) {
                                    JTextField obj = (JTextField)e.getSource();
                                    try {
                                        double value = Util.getTwoPrecision(Double.parseDouble(Util.replaceCommaAndColon(obj.getText())));
                                        obj.setText(twoDForm.format(value));
                                        Point3d bArrayPoint = CabinetConfigUtil.getBottomArrayPoint(cabinet);
                                        double oldZ = Util.getTwoPrecision(bArrayPoint.z);
                                        if(oldZ!=value){
                                            double offset = value-oldZ;
                                            changeZBottomImpl(cabinet, offset, new Double(value));
                                        }
                                    } catch(Exception ex){
                                        //ignore bad numbers
                                    }
                                }
                            });

                        // Fixed at 50 by 21 pixels.
                        txtField.setPreferredSize(new Dimension(50,21));
                        panel.add(txtField);
                    }
                }
            }
        }
        return panel;
    }
    
    /**
     * Moves the cabinet and its mirror/symmetry associations by the given Z offset
     * and stores the new bottom Z value.
     *
     * @param cabinet the cabinet to move
     * @param offset the Z offset to apply
     * @param zBottomVal the new bottom Z value
     */
    public void changeZBottomImpl(Cabinet cabinet, double offset, Double zBottomVal) {
		// Cached 3D graphs are cleared before any geometry changes. This happens even for a
		// cabinet type that none of the branches below handles.
		SimulationUtil.clear3DGraphs();
                // The type string is compared case-insensitively with the CabinetType constants.
                // Types other than SubArray, Sub, LineSource and Point change nothing further.
                String cabinetType = cabinet.getCabinetType();
                if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
                    SubArray subArray = (SubArray)cabinet;
                    // The array stores the requested bottom directly, and the sub positions are
                    // moved below.
                    subArray.setZBottomVal(zBottomVal);
                    //get the selected sub and its reference location
                    Sub selectedSub = subArray.getSelectedSub();
                    // The new height comes from the selected sub alone: its Z plus the offset. A
                    // selected sub at 0.5 with an offset of 0.3 gives 0.8.
                    ReferenceLocation refLoc = selectedSub.getReferenceLocation();
                    //apply the offset to the selected sub's Z
                    Double val = refLoc.getZ() + offset;

                    //update all subs in the array
                    for (int i = 0; i < subArray.getNumColumns(); i++) {
                            // Every sub in the first getNumColumns entries of the sub list gets
                            // the same absolute Z. Subs that stood at different heights therefore
                            // end level with the selected sub. The list must hold at least
                            // getNumColumns entries, or get throws IndexOutOfBoundsException.
                            Sub sub = subArray.getSubList().get(i);
                            CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));
                    }

                    // Mirror copies of the subs are updated only after all subs have moved, so
                    // they pick up the new heights.
                    MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);

                    //update for changes
                    MsgHandler.getHandler().drawCabinetNoZBottomCheck(subArray);
                    // Once the array is redrawn, the dependent graphs and the Z coordinate display
                    // are recomputed. Every handled branch ends with the same refresh sequence.
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    MsgHandler.getHandler().updateTimeGraph();
                    MsgHandler.getHandler().refreshCabinetZCoord();
                } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
                    Sub sub = (Sub)cabinet;

                    ReferenceLocation refLoc = sub.getReferenceLocation();
                    // This is an absolute height, the sub's own Z plus the offset. It is then
                    // given unchanged to every linked cabinet, so linked cabinets end at this
                    // sub's height, not at their own Z plus the offset.
                    Double val = refLoc.getZ() + offset;
                    // Sub positions go through CabinetConfigUtil.updateSubRefLocZ. The line source
                    // branch instead sets Z directly and recomputes the derived geometry itself.
                    CabinetConfigUtil.updateSubRefLocZ(sub, new Double(val));
                    sub.setZBottomVal(zBottomVal);
                    //handle associations
                    
                    //search for mirror
                    if (sub.hasMirror()) {
                            //mirror
                            Cabinet m = sub.getMirror();
                            // The mirror chain is followed at most three links deep: mirror, then
                            // its symmetry, then that symmetry's mirror. A cabinet reachable from
                            // both chains is written twice with identical values.
                            CabinetConfigUtil.updateSubRefLocZ(m, new Double(val));
                            m.setZBottomVal(zBottomVal);
                            MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);
                            
                            if (m.hasSymmetry()) {
                                    //symmetry under mirror
                                    Cabinet ms = m.getSymmetry();
                                    CabinetConfigUtil.updateSubRefLocZ(ms, new Double(val));
                                    ms.setZBottomVal(zBottomVal);
                                    MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
                                    
                                    if (ms.hasMirror()) {
                                            //mirror under symmetry under mirror
                                            Cabinet msm = ms.getMirror();
                                            CabinetConfigUtil.updateSubRefLocZ(msm, new Double(val));
                                            msm.setZBottomVal(zBottomVal);
                                            MsgHandler.getHandler().drawCabinetNoZBottomCheck(msm);
                                    }
                            }
                    }

                    //search for symmetry
                    if (sub.hasSymmetry()) {
                            //symmetry
                            Cabinet s = sub.getSymmetry();
                            CabinetConfigUtil.updateSubRefLocZ(s, new Double(val));
                            s.setZBottomVal(zBottomVal);
                            MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
                            
                            if (s.hasMirror()) {
                                    //mirror under symmetry
                                    Cabinet sm = s.getMirror();
                                    CabinetConfigUtil.updateSubRefLocZ(sm, new Double(val));
                                    sm.setZBottomVal(zBottomVal);
                                    MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
                                    
                                    if (sm.hasSymmetry()) {
                                            //symmetry under mirror under symmetry
                                            Cabinet sms = sm.getSymmetry();
                                            CabinetConfigUtil.updateSubRefLocZ(sms, new Double(val));
                                            sms.setZBottomVal(zBottomVal);
                                            MsgHandler.getHandler().drawCabinetNoZBottomCheck(sms);
                                    }
                            }
                    }

                    // The edited sub is drawn last, after all of its linked cabinets.
                    MsgHandler.getHandler().drawCabinetNoZBottomCheck(sub);
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                    MsgHandler.getHandler().updateTimeGraph();
                    MsgHandler.getHandler().refreshCabinetZCoord();
                } else if ((cabinetType.equalsIgnoreCase(CabinetType.LineSource) || cabinetType.equalsIgnoreCase(CabinetType.Point))) {
                    //handle a line source or point
                    ReferenceLocation refLoc = cabinet.getReferenceLocation();
                    // The offset is added to the cabinet's current reference Z, and the sum is
                    // written straight into its reference location.
                    Double val = refLoc.getZ() + offset;
                    refLoc.setZ(val);
                    cabinet.setZBottomVal(zBottomVal);

					//handle associations
                    
					//search for mirror
					if (cabinet.hasMirror()) {
						//mirror
						Cabinet m = cabinet.getMirror();
						ReferenceLocation mRefLocation = m.getReferenceLocation();
						// Linked cabinets get the same absolute Z and the same stored bottom as
						// the edited cabinet.
						mRefLocation.setZ(new Double(val));
                                                m.setZBottomVal(zBottomVal);
                                                
						// After each direct Z change in this branch, reference points, box fields,
						// center of gravity and frame data are recomputed before the cabinet is
						// drawn.
						Util.setReferencePoints(m);
						Util.setBoxFields(m);
						Util.computeCenterOfGravity(m);
						Util.updateFrameData(m);
						MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

						if (m.hasSymmetry()) {
							//symmetry under mirror
							Cabinet s = m.getSymmetry();
							ReferenceLocation sRefLocation = s.getReferenceLocation();
							sRefLocation.setZ(new Double(val));
                                                        s.setZBottomVal(zBottomVal);
                                                        
							Util.setReferencePoints(s);
							Util.setBoxFields(s);
							Util.computeCenterOfGravity(s);
							Util.updateFrameData(s);
							MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);
                                                        
							// This is the deepest link followed on the mirror side. Links beyond
							// it are not moved.
							if (s.hasMirror()) {
								Cabinet sm = s.getMirror();
								//mirror under symmetry under mirror
								ReferenceLocation smRefLocation = sm.getReferenceLocation();
								smRefLocation.setZ(new Double(val));
                                                                sm.setZBottomVal(zBottomVal);
                                                                
								Util.setReferencePoints(sm);
								Util.setBoxFields(sm);
								Util.computeCenterOfGravity(sm);
								Util.updateFrameData(sm);
								MsgHandler.getHandler().drawCabinetNoZBottomCheck(sm);
							}
						}
					}

					//search for symmetry
					if (cabinet.hasSymmetry()) {
						//symmetry 
						Cabinet s = cabinet.getSymmetry();
						ReferenceLocation sRefLocation = s.getReferenceLocation();
						sRefLocation.setZ(new Double(val));
                                                s.setZBottomVal(zBottomVal);
                                                
						Util.setReferencePoints(s);
						Util.setBoxFields(s);
						Util.computeCenterOfGravity(s);
						Util.updateFrameData(s);
						MsgHandler.getHandler().drawCabinetNoZBottomCheck(s);

						if (s.hasMirror()) {
							Cabinet m = s.getMirror();
							//mirror under symmetry
							ReferenceLocation mRefLocation = m.getReferenceLocation();
							mRefLocation.setZ(new Double(val));
                                                        m.setZBottomVal(zBottomVal);
							Util.setReferencePoints(m);
							Util.setBoxFields(m);
							Util.computeCenterOfGravity(m);
							Util.updateFrameData(m);
							MsgHandler.getHandler().drawCabinetNoZBottomCheck(m);

							if (m.hasSymmetry()) {
								//symmetry under mirror under symmetry
								Cabinet ms = m.getSymmetry();
								ReferenceLocation msRefLocation = ms.getReferenceLocation();
								msRefLocation.setZ(new Double(val));
                                                                ms.setZBottomVal(zBottomVal);
								Util.setReferencePoints(ms);
								Util.setBoxFields(ms);
								Util.computeCenterOfGravity(ms);
								Util.updateFrameData(ms);
								MsgHandler.getHandler().drawCabinetNoZBottomCheck(ms);
							}
						}
					}
                    
                    // The edited cabinet's own derived geometry is recomputed and drawn only after
                    // all of its associations have been handled.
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
}
