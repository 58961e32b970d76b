package shooter.view;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * The <code>DesignMechWestPanel</code> class holds the mechanical information
 * of the selected line source array or subwoofer.
 */
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {
	
	// Variable to hold the currently selected line source array.
	public static YArray selectedYArray = null;
	// Variable to hold the currently selected subwoofer.
	public static Sub selectedSub = null;
	// Variable to hold the top side angle.
	public static JLabel topSideAngle = new JLabel("0.0 ");
	// Variable to hold the bottom side angle.
	public static JLabel bottomSideAngle = new JLabel("0.0 ");
	// Variable to hold the bottom array coordinate.
	JLabel bArrayXCoord = new JLabel("0.0 ");
	// Variable to hold the bottom array coordinate.
	JLabel bArrayYCoord = new JLabel("0.0 ");
	// Variable to hold the bottom array coordinate.
	JLabel bArrayZCoord = new JLabel("0.0 ");
	// Variable to hold the distance to stage.
	JLabel distToStage = new JLabel("0.0 ");
	// Variable to hold the total weight.
	JLabel tWeight = new JLabel("0.0 ");
	// Variable to hold the selected frame name.
	String selectedFrame = "";
	// Variable to hold the hanging type combo box.
	JComboBox hangingTypeBox;
	// Variable to hold the decimal format.
	DecimalFormat oneDForm = new DecimalFormat("#.#");
	// Variable to hold the decimal format.
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	// Boolean option flags.
	public static Map<String, Boolean> options = new HashMap<String, Boolean>();
	/**
	 * Holds the type compared against CabinetType.Sub and CabinetType.LineSource. It decides
	 * whether selectedSub or selectedYArray is used, and with an empty value every branch is
	 * skipped.
	 */
	private String speakerType = "";
	/**
	 * When true, the small alarm is on and the big alarm is off. This value is kept in step with
	 * the ShowSmallAlarm option.
	 */
	public static boolean showSmallAlarmOnly = false;
	/**
	 * Dialog for the safety table. It is null whenever no table is open.
	 */
	JDialog safetyTableDialog = null;
	/**
	 * Public static flag that is true only while a frame selection change is being applied.
	 */
	public static boolean byPassRefreshSelection = false;

	/**
	 * Implements the java.awt.event.ActionListener.actionPerformed(ActionEvent) method. Invoked when an action occurs.
	 */
    @Override
	public void actionPerformed(ActionEvent e) {
    	Object obj = e.getSource();
    	// Components are told apart by the exact runtime class name, so a subclass of JButton,
    	// JCheckBox, JComboBox or JTextField matches none of these branches. Inside each branch
    	// the component's name picks the action, so every source must have a name set.
    	if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
        	JButton button = (JButton) obj;
        	if (button.getName().equalsIgnoreCase("CloseSafetyTable") && 
        			safetyTableDialog != null) {
        		// The reference is cleared after dispose so that another click with no dialog open
        		// does nothing.
        		safetyTableDialog.dispose();
        		safetyTableDialog = null;
        	}
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
        	JCheckBox box = (JCheckBox) obj;
            if (box.getName().equalsIgnoreCase("UHLoad")) {
            	boolean showUHLoad = box.isSelected();
                // All the flags live in one shared static map, and plotMechData always gets the
                // whole map, not just the flag that changed.
                options.put("UHLoad", new Boolean(showUHLoad));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("Dimensions")) {
            	boolean showDimensions = box.isSelected();
                options.put("Dimensions", new Boolean(showDimensions));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("Overall")) {
            	boolean showOverallDimensions = box.isSelected();
                options.put("Overall", new Boolean(showOverallDimensions));
                MsgHandler.getHandler().plotMechData(options);
                // Overall and Gravity also affect the frame side and top views, so those are
                // redrawn too. The other options only replot the mech data.
                MsgHandler.getHandler().drawFrameSideView();
                MsgHandler.getHandler().drawFrameTopView();
            } else if (box.getName().equalsIgnoreCase("Gravity")) {
            	boolean showGravity = box.isSelected();
                options.put("Gravity", new Boolean(showGravity));
                MsgHandler.getHandler().plotMechData(options);
                MsgHandler.getHandler().drawFrameSideView();
                MsgHandler.getHandler().drawFrameTopView();
            } else if (box.getName().equalsIgnoreCase("ShowName")) {
            	boolean showName = box.isSelected();
                options.put("ShowName", new Boolean(showName));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("ShowCompression")) {
            	boolean showCompression = box.isSelected();
                options.put("ShowCompression", new Boolean(showCompression));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("ShowSmallAlarm")) {
            	// ShowBigAlarm is always the inverse of ShowSmallAlarm. Checking the box gives
            	// small true and big false, and unchecking it gives small false and big true.
            	showSmallAlarmOnly = box.isSelected();
                options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
                if (showSmallAlarmOnly == false) {
                	options.put("ShowBigAlarm", new Boolean(true));
                } else {
                	options.put("ShowBigAlarm", new Boolean(false));
                }
                MsgHandler.getHandler().plotMechData(options);
            }
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            JComboBox box = (JComboBox) obj;
            if (box.getName().equalsIgnoreCase("FrameName")) {
            	// This flag stays true for the whole frame change. Every exit, including the two
            	// early returns below, must set it back to false and restore the default cursor.
            	byPassRefreshSelection = true;
            	SimulationUtil.clear3DGraphs();
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	// The combo must have a selection here. The trimmed text is the key used to look
            	// up the Frame.
            	String frameName = box.getSelectedItem().toString().trim();
            	// The name is stored before the box-count checks below, so it is set even when the
            	// frame is then rejected.
            	selectedFrame = frameName;
            	Frame frame = Frames.getFrames().getFrame(frameName);
            	// If speakerType is neither Sub nor LineSource, nothing is applied. The design is
            	// still marked modified and the change is still logged.
            	if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                	Sub sub = selectedSub;
                	sub.setFrame(frame);
                	// Order matters: frame first, then reference points, then angles reset to 0
                	// without a GUI refresh. Each linked cabinet below follows the same order.
                	Util.setReferencePoints(sub);
                	// No GUI update.
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sub);
                    // The hanging-type combo is rebuilt for the new frame before its index is
                    // read, so the index refers to the new list.
                    updateSubHangingTypeCombo();
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(sub, selectedIdx);
                	updateSubDescPanel();
                	MsgHandler.getHandler().refreshCabinetFrameCombo();
                	// The new frame is pushed down the linked cabinets. On the mirror side: the
                	// mirror, its symmetry, then that symmetry's mirror. On the symmetry side: the
                	// symmetry, its mirror, then that mirror's symmetry.
                	if (sub.hasMirror()) {
                		Cabinet m = sub.getMirror();
               			m.setFrame(frame);
               			Util.setReferencePoints(m);
               			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
               			if (m.hasSymmetry()) {
               				Cabinet ms = (Cabinet) m.getSymmetry();
               				ms.setFrame(frame);
               				Util.setReferencePoints(ms);
               				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
               				if (ms.hasMirror()) {
               					Cabinet msm = (Cabinet) ms.getMirror();               	
               					msm.setFrame(frame);
               					Util.setReferencePoints(msm);
               					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
               				}
               			}
                   	}
                	if (sub.hasSymmetry()) {
                		Cabinet s = sub.getSymmetry();
                		s.setFrame(frame);
                		Util.setReferencePoints(s);
                		CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                		if (s.hasMirror()) {
                			Cabinet sm = (Cabinet) s.getMirror();
                			sm.setFrame(frame);
                			Util.setReferencePoints(sm);
                			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                			if (sm.hasSymmetry()) {
                				Cabinet sms = sm.getSymmetry();
                				sms.setFrame(frame);
                				Util.setReferencePoints(sms);
                				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                			}
                		}
                	}
                	// The labels below are only filled in for a cabinet with no mirror and no
                	// symmetry. A linked cabinet is highlighted instead, and its labels are left
                	// as they were.
                	if (!(sub.hasMirror() || sub.hasSymmetry())) {
            			double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
            			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
            			// Stack installations have no bottom side angle, so that label is blanked
            			// for them.
            			if (!sub.getInstallationType().equalsIgnoreCase("Stack")) {
            				double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
            				bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            				SwingUtilities.updateComponentTreeUI(bottomSideAngle);
            			} else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
            				bottomSideAngle.setText("");
            			} else {
            				bottomSideAngle.setText("0.0 ");
            			}
                		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
                    	MsgHandler.getHandler().plotMechData(options);
                    	MsgHandler.getHandler().drawFrameSideView();
                    	MsgHandler.getHandler().drawFrameTopView();
                    	Point3d bArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(sub);
                    	if (bArrayPoint != null) {
                        	bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
                        	bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
                        	bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
                    	}
                    	// The stage distance is only computed when there is a bottom point and at
                    	// least one stage. Otherwise the label is blank.
                    	if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
                    		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
                    		double distance = 0.0;
                    		// Integer.MAX_VALUE is the starting value, and the smallest distance
                    		// over all stages wins.
                    		double shortestDist = Integer.MAX_VALUE;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Stage stage = (Stage) entry.getValue(); 
                                // Distance is measured from the bottom array point down to the
                                // stage top, which is frontZ plus height. For example, z = 8.0,
                                // frontZ = 1.0 and height = 1.5 gives 5.5. The result is negative
                                // when the point is below the stage top.
                                distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
                                if (distance < shortestDist) {
                                	shortestDist = distance;
                                }
                            }
                            // The starting value only survives if no stage gives a smaller
                            // distance, and then the label is blank.
                            if (shortestDist < Integer.MAX_VALUE) {
                            	distToStage.setText(twoDForm.format(shortestDist) + " ");
                            } else {
                            	distToStage.setText("");
                            }
                    	} else {
                    		distToStage.setText("");
                    	}
                    	double totalWeight = Util.getSubTotalWeight(sub);
                    	tWeight.setText(oneDForm.format(totalWeight) + " ");
                	} else {
                		// A linked cabinet is handed to highlightCabinet by name and group instead
                		// of filling in the labels.
                		MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
                	}
                } else if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                	// Get the currently selected array.
                	YArray yArray = selectedYArray;   
                	// Set an upper limit of boxes for Micro Frame for IS-7.
					if (frameName.equalsIgnoreCase("Micro Frame For IS-7") && yArray.getNumBoxes() > 8) {
						JOptionPane.showMessageDialog(Main.frame,
								"The maximum number of boxes for Micro Frame For IS-7 is 8.");
						updateFrameCombo();
		             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		             	byPassRefreshSelection = false;
						return;
					}
                	// Set an upper limit of boxes for Micro Frame for IS-10.
					if (frameName.equalsIgnoreCase("Micro Frame For IS-10") && yArray.getNumBoxes() > 4) {
						JOptionPane.showMessageDialog(Main.frame,
								"The maximum number of boxes for Micro Frame For IS-10 is 4.");
						updateFrameCombo();
		             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		             	byPassRefreshSelection = false;
						return;
					}
                	yArray.setFrame(frame);
                	Util.setReferencePoints(yArray);
                	// No GUI update.
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, yArray);
                    updateYArrayHangingTypeCombo();
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(yArray, selectedIdx);
                	updateYArrayDescPanel();
                	MsgHandler.getHandler().refreshCabinetFrameCombo();
                	if (yArray.hasMirror()) {
                		Cabinet m = yArray.getMirror();
               			m.setFrame(frame);
               			Util.setReferencePoints(m);
               			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
               			if (m.hasSymmetry()) {
               				Cabinet ms = (Cabinet) m.getSymmetry();
               				ms.setFrame(frame);
               				Util.setReferencePoints(ms);
               				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
               				// In this branch, only the mirror's symmetry is redrawn here.
               				MsgHandler.getHandler().drawCabinet(ms);
               				if (ms.hasMirror()) {
               					Cabinet msm = (Cabinet) ms.getMirror();               	
               					msm.setFrame(frame);
               					Util.setReferencePoints(msm);
               					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
               				}
               			}
                   	}
                	if (yArray.hasSymmetry()) {
                		Cabinet s = yArray.getSymmetry();
                		s.setFrame(frame);
                		Util.setReferencePoints(s);
                		CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                		if (s.hasMirror()) {
                			Cabinet sm = (Cabinet) s.getMirror();
                			sm.setFrame(frame);
                			Util.setReferencePoints(sm);
                			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                			if (sm.hasSymmetry()) {
                				Cabinet sms = sm.getSymmetry();
                				sms.setFrame(frame);
                				Util.setReferencePoints(sms);
                				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                			}
                		}
                	}
                	if (!(yArray.hasMirror() || yArray.hasSymmetry())) {
            			double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(yArray);
            			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
            			if (!yArray.getInstallationType().equals("Stack")) {
            				double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(yArray);
            				bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            				SwingUtilities.updateComponentTreeUI(bottomSideAngle);
            			} else if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
            				bottomSideAngle.setText("");
            			} else {
            				bottomSideAngle.setText("0.0");
            			}
                		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
                    	MsgHandler.getHandler().plotMechData(options);
                    	MsgHandler.getHandler().drawFrameSideView();
                    	MsgHandler.getHandler().drawFrameTopView();
                    	Point3d bArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(yArray);
                    	if (bArrayPoint != null) {
                        	bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
                        	bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
                        	bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
                    	}
                    	if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
                    		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
                    		double distance = 0.0;
                    		double shortestDist = Integer.MAX_VALUE;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Stage stage = (Stage) entry.getValue(); 
                                distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
                                if (distance < shortestDist) {
                                	shortestDist = distance;
                                }
                            }
                            if (shortestDist < Integer.MAX_VALUE) {
                            	distToStage.setText(twoDForm.format(shortestDist) + " ");
                            } else {
                            	distToStage.setText("");
                            }
                    	} else {
                    		distToStage.setText("");
                    	}
                    	double totalWeight = Util.getYArrayTotalWeight(yArray);
                    	tWeight.setText(oneDForm.format(totalWeight) + " ");
                	} else {
                		MsgHandler.getHandler().highlightCabinet(yArray.getName(), yArray.getGroupName());
                	}
                }
             	// This is reached only on normal completion. An exception thrown above leaves the
             	// wait cursor showing and the bypass flag true.
             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             	byPassRefreshSelection = false;
             	Main.designModified = true;
 				DesignPanelDisplayUtil.addCLMsg("Frame Selection Change");
            } else if (box.getName().equalsIgnoreCase("HangingType")) {
            	SimulationUtil.clear3DGraphs();
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                	// The selected cabinet takes the raw combo index. The linked cabinets then
                	// take the hanging type the selected cabinet ended up with after
                	// updateFrameData.
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(selectedYArray, selectedIdx);
                	updateYArrayDescPanel();
                	MsgHandler.getHandler().drawCabinet(selectedYArray);
                	// The links are followed only two levels deep here: mirror then its symmetry,
                	// and symmetry then its mirror. Each link is cast to YArray, so it must be
                	// one.
                	if (selectedYArray.hasMirror()) {
                		YArray m = (YArray) selectedYArray.getMirror();
                		Util.updateFrameData(m, selectedYArray.getHangingType());
                		MsgHandler.getHandler().drawCabinet(m);
                		if (m.hasSymmetry()) {
                			YArray s = (YArray) m.getSymmetry();
                			Util.updateFrameData(s, selectedYArray.getHangingType());
                			MsgHandler.getHandler().drawCabinet(s);
                		}
                	}
                	if (selectedYArray.hasSymmetry()) {
                		YArray s = (YArray) selectedYArray.getSymmetry();
                		Util.updateFrameData(s, selectedYArray.getHangingType());
                		MsgHandler.getHandler().drawCabinet(s);
                		if (s.hasMirror()) {
                			YArray m = (YArray) s.getMirror();
                			Util.updateFrameData(m, selectedYArray.getHangingType());
                			MsgHandler.getHandler().drawCabinet(m);
                		}
                	}
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(selectedSub, selectedIdx);
                	updateSubDescPanel();
                	MsgHandler.getHandler().drawCabinet(selectedSub);
                	if (selectedSub.hasMirror()) {
                		// The Sub links are cast to Sub, so each linked cabinet must be a Sub.
                		Sub m = (Sub) selectedSub.getMirror();
                		Util.updateFrameData(m, selectedSub.getHangingType());
                		MsgHandler.getHandler().drawCabinet(m);
                		if (m.hasSymmetry()) {
                			Sub s = (Sub) m.getSymmetry();
                			Util.updateFrameData(s, selectedSub.getHangingType());
                			MsgHandler.getHandler().drawCabinet(s);
                		}
                	}
                	if (selectedSub.hasSymmetry()) {
                		Sub s = (Sub) selectedSub.getSymmetry();
                		Util.updateFrameData(s, selectedSub.getHangingType());
                		MsgHandler.getHandler().drawCabinet(s);
                		if (s.hasMirror()) {
                			Sub m = (Sub) s.getMirror();
                			Util.updateFrameData(m, selectedSub.getHangingType());
                			MsgHandler.getHandler().drawCabinet(m);
                		}
                	}
            	}
            	// The config panel's selected cabinet is redrawn whatever speakerType is, and so
            	// are the mech data and frame views.
            	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
            	MsgHandler.getHandler().plotMechData(options);
            	MsgHandler.getHandler().drawFrameSideView();
            	MsgHandler.getHandler().drawFrameTopView();
            	Main.designModified = true;
				DesignPanelDisplayUtil.addCLMsg("Hanging Type Change");
            }
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            JTextField field = (JTextField) obj;
            if (field.getName().equalsIgnoreCase("FrontMax")) {
            	// The text goes through Util.replaceCommaAndColon before parsing. An empty or
            	// non-numeric result makes parseDouble throw.
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double frontMax = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    // The catch takes any exception in the block, not only a failed parse.
                    // Anything that fails while redrawing also shows the number message.
                    try {    	
                    	frontMax = Double.parseDouble(number);
                    	double maxConstraint1 = selectedYArray.getMaxConstraint1();
                    	// This is an exact double comparison. Entering the value already stored
                    	// clears nothing, redraws nothing and does not mark the design modified.
                    	if (maxConstraint1 != frontMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setMaxConstraint1(frontMax);
                        	Util.updateFrameData(selectedYArray);
                        	updateYArrayDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	// The field is always rewritten from the model. A rejected entry reverts to
                   	// the stored value, and an accepted one is shown in Double.toString form, so
                   	// "2" becomes "2.0".
                   	double frontMaxVal = selectedYArray.getMaxConstraint1();
                   	field.setText("" + frontMaxVal);
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	frontMax = Double.parseDouble(number);
                    	double maxConstraint1 = selectedSub.getMaxConstraint1();
                    	if (maxConstraint1 != frontMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setMaxConstraint1(frontMax);
                        	Util.updateFrameData(selectedSub);
                        	updateSubDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double frontMaxVal = selectedSub.getMaxConstraint1();
                   	field.setText("" + frontMaxVal);
            	}
            } else if (field.getName().equalsIgnoreCase("RearMax")) {
            	// RearMax follows the same rules as FrontMax, but works on maxConstraint2 instead
            	// of maxConstraint1.
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double rearMax = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    try {    	
                    	rearMax = Double.parseDouble(number);
                    	double maxConstraint2 = selectedYArray.getMaxConstraint2();
                    	if (maxConstraint2 != rearMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setMaxConstraint2(rearMax);
                        	Util.updateFrameData(selectedYArray);
                        	updateYArrayDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double rearMaxVal = selectedYArray.getMaxConstraint2();
                   	field.setText("" + rearMaxVal);
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	rearMax = Double.parseDouble(number);
                    	double maxConstraint2 = selectedSub.getMaxConstraint2();
                    	if (maxConstraint2 != rearMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setMaxConstraint2(rearMax);
                        	Util.updateFrameData(selectedSub);
                        	updateSubDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double rearMaxVal = selectedSub.getMaxConstraint2();
                   	field.setText("" + rearMaxVal);
            	}
            } else if (field.getName().equalsIgnoreCase("FrontLength")) {
            	// FrontLength updates through the motor display method rather than
            	// updateFrameData. It redraws only the mech data and the side view, not the top
            	// view.
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double frontLength = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    try {    	
                    	frontLength = Double.parseDouble(number);
                    	double speakerFrontL = selectedYArray.getFrontLength();
                    	if (speakerFrontL != frontLength) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setFrontLength(frontLength);
                        	displayYArray1MotorCustom(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                            Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Length Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	// As with the max fields, the field is reset from the stored front length
                   	// whether or not parsing succeeded.
                   	field.setText("" + selectedYArray.getFrontLength());
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	frontLength = Double.parseDouble(number);
                    	double speakerFrontL = selectedSub.getFrontLength();
                    	if (speakerFrontL != frontLength) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setFrontLength(frontLength);
                        	displaySub1MotorCustom(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                            Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Length Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	field.setText("" + selectedSub.getFrontLength());
            	}
            } 
        }
    }

}
