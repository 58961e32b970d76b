package shooter.view;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetTablePanel extends JPanel implements
		ChangeListener,ItemListener,BoxSelectListener,ActionListener,KeyListener,FocusListener{

	/**
	 * Background restored on an angle field when it stops being the selected box.
	 */
	Color defaultBackground=null;
	private List<JSpinner> angles = new ArrayList<>();
	private List<JLabel> vAngles = new ArrayList<>();
	JFormattedTextField selectedBox=null;
	/**
	 * Zero-based index of the highlighted angle field; -1 means no box is selected.
	 */
	int selectedBoxIdx=-1;
	/**
	 * Formats summed angles with at most two decimals and no trailing zeros, e.g. 3.5 becomes
	 * "3.5" and 12.0 becomes "12".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	private JSpinner vAngle;
	private JSpinner hAngle;
	private JSpinner sAngle;
	Cabinet selectedCabinet;


	
	/**
	 * Highlights the focused angle field and points the distribution, SPL and cross-section views
	 * at that box.
	 */
	public void focusGained(FocusEvent e){
		Object obj=e.getSource();
		// The exact class name is compared, so only a plain JFormattedTextField passes, not a
		// subclass.
		if(!obj.getClass().getName().equalsIgnoreCase("javax.swing.JFormattedTextField")){
			return;
		}
		JFormattedTextField spinnerText=(JFormattedTextField)obj;
		// Angle fields are named "angle" plus the zero-based box index, e.g. "angle3" is box 3.
		if(!spinnerText.getName().startsWith("angle")){
			return;
		}
		// Moving to a different angle field first clears the old highlight and any mouse pick tied
		// to it.
		if(selectedBox != null && !spinnerText.getName().equals(selectedBox.getName())){
			selectedBox.setBackground(defaultBackground);
			selectedBoxIdx=-1;
			MsgHandler.getHandler().clearDistrMousePick();
		}
		selectedBox=spinnerText;
		selectedBox.setBackground(Colors.getMatchingColor(Colors.red));
		String objName=spinnerText.getName().trim();
		String boxIndex=objName.substring(5,objName.length());
		selectedBoxIdx=Integer.parseInt(boxIndex);
		// The distribution panels take a one-based box name, so index 3 shows as "4"; the ray
		// colour call keeps the zero-based index.
		String boxName=""+(selectedBoxIdx+1);
		if(selectedCabinet!=null){
			DesignCanvasCabinetUtil.updateRayColor(selectedCabinet,""+selectedBoxIdx);
		}
		
		MsgHandler.getHandler().getDistrPanel1().setSelectedBox(boxName);
		MsgHandler.getHandler().getDistrPanel2().setSelectedBox(boxName);

		MsgHandler.getHandler().getCabinetSPLPanel1().updateIntersectionSPL();
		MsgHandler.getHandler().getCabinetSPLPanel2().updateIntersectionSPL();
		MsgHandler.getHandler().getCrossSectionPanel().repaint();
		MsgHandler.getHandler().getCrossSectionPanel1().repaint();
		MsgHandler.getHandler().getCrossSectionPanel2().repaint();
		
	}
		/**
		 * Shows an angle field in red when its box step is past the normal maximum for the box
		 * above it, otherwise in the daylight or night text colour.
		 */
		public void updateTextColor(JTextField textField){
		String cabinetType=selectedCabinet.getCabinetType();
		boolean isRed=false;
		try{
			String objName = textField.getName().trim();
			String boxIndex = objName.substring(5, objName.length());
			int boxIdx = Integer.parseInt(boxIndex);
			if (cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
				YArray cabinet=(YArray)selectedCabinet;
				List<Box> list=cabinet.getBoxes();
				Box box=list.get(boxIdx);
				int angleStep = box.getAngleStep();
				String boxType = box.getType();
				String boxPreset=box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
				SpecAngle specAngle = null;
				String installationType = cabinet.getInstallationType();
				// For box 0 this lookup throws and the empty catch skips it, so the first box
				// never turns red.
				Box prevBox = list.get(boxIdx - 1);
				String prevBoxType = prevBox.getType();
				String prevBoxPreset = prevBox.getPreset();
				if (installationType.equalsIgnoreCase("Flown") == true)
					specAngle = boxSpec.getAngleInfo(prevBoxType,
							prevBoxPreset);
				else if (installationType.equalsIgnoreCase("Stack") == true)
					specAngle = boxSpec.getAngleInfoStack(prevBoxType,
							prevBoxPreset);
				if (angleStep > specAngle.getMaxStep())
					isRed = true;
			}
		}catch(Exception ex){}
		// Any failure inside the try, such as an unknown type or missing spec, falls through to
		// the normal colour.
		if(isRed)
			textField.setForeground(Color.red);
		else if(MainPanelDisplay.daylightOption.isSelected())
			textField.setForeground(Color.black);
		else
			textField.setForeground(Color.white);
	}
		
	public void focusLost(FocusEvent e){
		JTextField obj=(JTextField)e.getSource();
		updateTextColor(obj);
	}	
	
	
	/**
	 * Holding Ctrl in a step-size field makes the matching spinner move in 0.1 steps until Ctrl is
	 * released.
	 */
	public void keyPressed(KeyEvent e){
		JTextField obj=(JTextField)e.getSource();
		if(obj.getName().startsWith("VAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)vAngle.getModel();
			model.setStepSize(new Double(0.1));
		}else if(obj.getName().startsWith("HAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)hAngle.getModel();
			model.setStepSize(new Double(0.1));
		}else if(obj.getName().startsWith("SAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)sAngle.getModel();
			model.setStepSize(new Double(0.1));
		}
	}
	
	/**
	 * Releasing Ctrl restores step 1; pressing "s" in an angle field toggles that box between
	 * normal and extended steps.
	 */
	public void keyReleased(KeyEvent e){
		JTextField obj=(JTextField)e.getSource();
		if(obj.getName().startsWith("VAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)vAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("HAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)hAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("SAngleStepSize") && e.getKeyCode() == KeyEvent.VK_CONTROL){
			SpinnerNumberModel model=(SpinnerNumberModel)sAngle.getModel();
			model.setStepSize(new Double(1));
		}else if(obj.getName().startsWith("angle") && e.getKeyCode() == KeyEvent.VK_S){
			// 's' in an angle field switches the box between its normal and extended angle step
			SimulationUtil.clear3DGraphs();

			// This clears the selection even when the toggle below returns early or changes
			// nothing.
			if(selectedBox != null ){
				selectedBox.setBackground(defaultBackground);
				selectedBoxIdx=-1;
				MsgHandler.getHandler().clearDistrMousePick();
			}
			String objName=obj.getName().trim();
			String boxIndex=objName.substring(5,objName.length());
			String cabinetType=selectedCabinet.getCabinetType();
			int boxIdx=Integer.parseInt(boxIndex);
			JSpinner angleSpinner=angles.get(boxIdx);
				
			JTextField field=((JSpinner.DefaultEditor)angleSpinner.getEditor()).getTextField();
			String text=field.getText();

			// The typed "s" has already reached the field and would break the number, so it is
			// removed.
			text=text.replaceAll("s","");
			field.setText(text);

			if(cabinetType.equalsIgnoreCase(CabinetType.LineSource)){
				YArray cabinet=(YArray)selectedCabinet;
				String installationType=cabinet.getInstallationType();
				List<Box> list=cabinet.getBoxes();
				Box box=list.get(boxIdx);
				String boxType=box.getType();
				String boxPreset=box.getPreset();
				int newAngleStep=box.getAngleStep();
				int angleStep=box.getAngleStep();
				// Only these four box types have an extended angle range.
				if(boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")||boxType.equalsIgnoreCase("M 8N") || boxType.equalsIgnoreCase("M 8W")){
					BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
					Box prevBox=list.get(boxIdx-1);
					String prevBoxType=prevBox.getType();
					String prevBoxPreset=prevBox.getPreset();
					SpecAngle specAngle=null;
					if(installationType.equalsIgnoreCase("Flown")==true){
						specAngle=boxSpec.getAngleInfo(prevBoxType,prevBoxPreset);

						// Toggle example with max step 5 and extended max 10: step 3 becomes 8 and
						// step 8 becomes 3. If max plus step would pass the extended max, the step
						// stays the same.
						if(angleStep <= specAngle.getMaxStep()){
							if(specAngle.getMaxStep()+angleStep <=specAngle.getExtendedMaxStep()){
								newAngleStep=specAngle.getMaxStep()+angleStep;
								// Entering the extended range also turns on the global
								// extended-angle option if it is off.
								if(MainPanelDisplay.useExtendedMaxStep==false)
									MainPanelDisplay.useExtendedAngles.doClick();
							}
						}else if(angleStep-specAngle.getMaxStep() > 0){
							newAngleStep=angleStep-specAngle.getMaxStep();
						}		
					}else if(installationType.equalsIgnoreCase("Stack")==true){
						specAngle=boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);	
						// A stacked box resting on its matching sub cannot switch steps.
						if((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))||
							(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||
							(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))	|| 
							(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")))
								return;

						if(angleStep <= specAngle.getMaxStep()){
							if(specAngle.getMaxStep()+angleStep <=specAngle.getExtendedMaxStep()){
								newAngleStep=specAngle.getMaxStep()+angleStep;
								if(MainPanelDisplay.useExtendedMaxStep==false)
									MainPanelDisplay.useExtendedAngles.doClick();
								
							}
						}else if(angleStep-specAngle.getMaxStep() > 0){
							newAngleStep=angleStep-specAngle.getMaxStep();
						}
					}
					// The undo entry stores the step from before the change, so Ctrl-Z can restore
					// it.
					if(newAngleStep != angleStep){

						ActionObject angleChangeAction=new ActionObject("angle");
						List<Object> actionInfo=new ArrayList<>();
						actionInfo.add(cabinet.getGroupName());
						actionInfo.add(cabinet.getName());
						actionInfo.add(new Integer(boxIdx));
						actionInfo.add(new Integer(angleStep));
					
						angleChangeAction.setActionInfo(actionInfo);
						Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,angleChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Box Position Change");
						
						// The new angle builds on the summed angle of the box above it.
						double prevSum=prevBox.getAngle().getSum();
						Angle angle=Util.getAngle(installationType,specAngle,prevSum,newAngleStep);
						double spinnerVal=angle.getDisplayValue();
						box.setAngle(angle);
						box.setAngleStep(newAngleStep);
						try{
							SpinnerModel model=angleSpinner.getModel();
							// The listener is removed so that setting the value does not fire
							// stateChanged and record a second change.
							angleSpinner.removeChangeListener(this);
							model.setValue(new Double(spinnerVal));
							angleSpinner.addChangeListener(this);
							updateTextColor(((JSpinner.DefaultEditor)angleSpinner.getEditor()).getTextField());
						}catch(Exception ex){
						}
						vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+" ");
						// Every box below depends on this one's summed angle, so their angles are
						// worked out again.
						updateYArrayAngles(boxIdx+1,cabinet);
						
						// Each linked mirror or symmetry copy gets its own Angle object with the
						// same values, then its lower boxes are updated without GUI refresh.
						if(cabinet.hasMirror()==true){
							YArray m=(YArray)cabinet.getMirror();
							Box mBox=(Box)m.getBoxes().get(boxIdx);
							Angle mAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
							mBox.setAngle(mAngle);
							mBox.setAngleStep(newAngleStep);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
							if(m.hasSymmetry()==true){
								YArray s=(YArray)m.getSymmetry();
								Box sBox=(Box)s.getBoxes().get(boxIdx);
								Angle sAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
								sBox.setAngle(sAngle);
								sBox.setAngleStep(newAngleStep);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,s);
								if(s.hasMirror()==true){
									YArray sm=(YArray)s.getMirror();
									Box smBox=(Box)sm.getBoxes().get(boxIdx);
									Angle smAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
									smBox.setAngle(smAngle);
									smBox.setAngleStep(newAngleStep);
									CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,sm);
								}
							}
						}
						if(cabinet.hasSymmetry()==true){
							YArray s=(YArray)cabinet.getSymmetry();
							Box sBox=(Box)s.getBoxes().get(boxIdx);
							Angle sAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
							sBox.setAngle(sAngle);
							sBox.setAngleStep(newAngleStep);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,s);
							if(s.hasMirror()==true){
								YArray m=(YArray)s.getMirror();
								Box mBox=(Box)m.getBoxes().get(boxIdx);
								Angle mAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
								mBox.setAngle(mAngle);
								mBox.setAngleStep(newAngleStep);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,m);
								if(m.hasSymmetry()==true){
									YArray ms=(YArray)m.getSymmetry();
									Box msBox=(Box)ms.getBoxes().get(boxIdx);
									Angle msAngle=new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
									msBox.setAngle(msAngle);
									msBox.setAngleStep(newAngleStep);
									CabinetConfigUtil.updateAnglesWoGUIUpdate(boxIdx+1,ms);
								}
							}
						}
						if(cabinet.hasMirror() == true || cabinet.hasSymmetry() == true)
							MsgHandler.getHandler().highlightCabinet(cabinet.getName(),cabinet.getGroupName());
					}
				}
			}
		}
	}
	
	public void keyTyped(KeyEvent e){
	}


	
	/**
	 * Polarity checkboxes carry the box index after the first eight characters of their name.
	 */
	public void actionPerformed(ActionEvent e){
		JCheckBox polarity=(JCheckBox)e.getSource();
		boolean val=polarity.isSelected();
		String objName=polarity.getName();
		String sBoxIdx=objName.substring(8);
		int boxIdx=Integer.parseInt(sBoxIdx);
		System.out.println("Polarity");
		if(selectedCabinet instanceof SubArray){
			SubArray subArray=(SubArray)selectedCabinet;
			
			ActionObject subArrayChangeAction=new ActionObject("SubArrayBoxPolarity");
			// A sub array is undone from a full copy taken before any polarity change.
			CabinetConfigUtil.clearSavedCabinetList();
			Cabinet savedCabinet=CabinetConfigUtil.getCopyCabinet(subArray);	
		    subArrayChangeAction.setActionInfo(savedCabinet);
		    Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,subArrayChangeAction);
			DesignPanelDisplayUtil.addCLMsg("Change Box Polarity");
		    Sub sub=subArray.getSelectedSub();
		    Box box=sub.getBox(boxIdx);
		    box.setPolarity(val);
		    updateCabinetPolarity(sub,val);
		    updateSubArrayBoxPolarityMirrors(subArray,sub.getName(),boxIdx,val);
		}else if(selectedCabinet instanceof Sub){
			Sub sub=(Sub)selectedCabinet;
			Box box=(Box)sub.getBoxes().get(boxIdx);
			ActionObject hAction=new ActionObject("BoxPolarity");
			List<Object> actionInfo=new ArrayList<>();
			actionInfo.add(sub.getGroupName());
			actionInfo.add(sub.getName());
			actionInfo.add(new Integer(boxIdx));
			// The old polarity is stored before setPolarity, so undo gets the previous value.
			actionInfo.add(new Boolean(box.getPolarity()));
			hAction.setActionInfo(actionInfo);
			Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue,hAction);
			DesignPanelDisplayUtil.addCLMsg("Change Box Polarity");
			box.setPolarity(val);
			updateCabinetPolarity(sub,val);
			// The new polarity is also set on up to three levels of linked mirror and symmetry
			// subs along each branch.
			if(sub.hasMirror()){
				Sub m=(Sub)sub.getMirror();
				box=(Box)m.getBoxes().get(boxIdx);
				box.setPolarity(val);
				updateCabinetPolarity(m,val);
				if(m.hasSymmetry()){
					Sub ms=(Sub)m.getSymmetry();
					box=(Box)ms.getBoxes().get(boxIdx);
					box.setPolarity(val);
					updateCabinetPolarity(ms,val);
					if(ms.hasMirror()){
						Sub msm=(Sub)ms.getMirror();
						box=(Box)msm.getBoxes().get(boxIdx);
						box.setPolarity(val);
						updateCabinetPolarity(msm,val);
					}
				}
			}
			if(sub.hasSymmetry() == true){
				Sub s=(Sub)sub.getSymmetry();
				box=(Box)s.getBoxes().get(boxIdx);
				box.setPolarity(val);
				updateCabinetPolarity(s,val);
				if(s.hasMirror()){
					Sub sm=(Sub)s.getMirror();
					box=(Box)sm.getBoxes().get(boxIdx);
					box.setPolarity(val);
					updateCabinetPolarity(sm,val);
					if(sm.hasSymmetry()){
						Sub sms=(Sub)sm.getSymmetry();
						box=(Box)sms.getBoxes().get(boxIdx);
						box.setPolarity(val);
						updateCabinetPolarity(sms,val);
					}
				}
			}
		}
	}
	
}
