package shooter.view;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.Box;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

@SuppressWarnings("serial")
public class DesignMechWestPanel extends JPanel implements
		CabinetHighlightListener, ActionListener, UnitChangeListener,
		ClearAllDataListener, FocusListener, TreeSelectionListener {

	JPanel descPanel = new JPanel(new GridBagLayout());
	public static YArray selectedYArray = null;
	public static Sub selectedSub = null;

	JComboBox hangingTypeBox;

	//Decimal Format
	DecimalFormat twoDForm = new DecimalFormat( "#.##" );

	public static Map<String, Boolean> options = new HashMap<String, Boolean>();

	private String speakerType = "";

	int boxHeight = 21;

	/**
	 * Rebuilds descPanel from scratch for a sub hung by one bracket. Every row is re-added, so any
	 * earlier content is dropped first.
	 */
	public void displaySub1Bracket(Sub sub){
		descPanel.removeAll();
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label = new JLabel("Sliding Bracket Position");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		descPanel.add(label, cons);


		cons.anchor = GridBagConstraints.EAST;
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2, 0, 0, 0);

		cons1.gridy += 1;

		cons1.gridwidth = 1;
		cons1.anchor = GridBagConstraints.EAST;
		label = new JLabel("Holes");
		rowPanel.add(label, cons1);

		cons1.gridx += 1;
		label = new JLabel();
		// The bracket index is 0-based and the holes shown are 1-based. Installation Steel frames
		// pair holes two apart (index 2 gives "#3 & #5"); other frames pair adjacent holes ("#3 &
		// #4").
		int idx = sub.getBracketPositionIdx() + 1;
		if(sub.getFrame().getName().startsWith("Installation Steel")){
			String value =  "#" + idx + " & #" + (idx + 2);
			label.setText(value);
		}else{
			String value =  "#" + idx + " & #" + (idx + 1);
			label.setText(value);
		}

		label.setBorder(new LineBorder(Color.gray));
		label.setPreferredSize(new Dimension(75, 18));
		cons1.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons1);

		cons.gridy += 1;
		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		cons2.insets = new Insets(2, 0, 0, 0);
		rowPanel.add(label, cons2);

		cons2.gridx += 1;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		// "#.##" keeps at most two decimals and drops trailing zeros, so 1.256 shows "1.26" and
		// 3.0 shows "3". It uses the default locale's decimal separator. The trailing space pads
		// the right-aligned text off the border.
		label.setText(twoDForm.format(sub.getHangingPoint().x) + " ");
		cons2.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons2);

		cons.gridy += 1;
		descPanel.add(rowPanel, cons);

		// The unit label goes in the next column of the hanging-point row, because gridy is not
		// advanced.
		cons.gridx += 1;
		label = new JLabel("m");
		descPanel.add(label, cons);
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			label.setText("ft");

		Frame frame = sub.getFrame();
		if(sub.getHangingType() == 3){
			// Max load fields for each side are only offered on the Y-10 standard frames
			if(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
					frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")){
				JPanel panel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.anchor = GridBagConstraints.EAST;
				cons3.insets = new Insets(2, 0, 0, 0);
				label = new JLabel("Max: ");
				panel.add(label, cons3);

				cons3.gridx += 1;
				label = new JLabel("Side 1");
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(label, cons3);

				// The field names are what focusLost dispatches on. It compares them ignoring
				// case, so "rearMax" reaches the "RearMax" branch.
				JTextField frontMax = new JTextField();
				frontMax.setPreferredSize(new Dimension(55, boxHeight));
				frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
				double frontMaxVal = sub.getMaxConstraint1();
				frontMax.setText("" + frontMaxVal);
				frontMax.setName("FrontMax");
				frontMax.addActionListener(this);
				frontMax.addFocusListener(this);

				cons3.gridx += 1;
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(frontMax, cons3);

				cons3.gridx += 1;
				label = new JLabel("Side 2");
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(label, cons3);

				JTextField rearMax = new JTextField();
				rearMax.setPreferredSize(new Dimension(55, boxHeight));
				rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
				double rearMaxVal = sub.getMaxConstraint2();
				rearMax.setText("" + rearMaxVal);
				rearMax.setName("rearMax");
				rearMax.addActionListener(this);
				rearMax.addFocusListener(this);

				cons3.gridx += 1;
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(rearMax, cons3);

				String unit = "kg";
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					unit = "lb";

				// gridx was moved to 1 for the unit label, so it is reset to start the max row in
				// the first column.
				cons.gridx = 0;
				cons.gridy += 1;
				cons.insets = new Insets(2, 0, 0, 0);
				descPanel.add(panel, cons);

				cons.gridx += 1;
				cons.insets = new Insets(2, 2, 0, 0);
				descPanel.add(new JLabel(unit), cons);
			}
		}

		// Re-applies the look and feel to the whole panel tree, which also revalidates and
		// repaints the rows just rebuilt.
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void updatePointDescPanel(){

	}

	/**
	 * Picks the layout for the selected line array from its first box type, frame and hanging-type
	 * code. It does nothing when no hanging type is selected, no array is selected, or the
	 * installation is not "Flown". An unmatched hanging-type code also leaves the previous panel
	 * content in place.
	 */
	public void updateYArrayDescPanel(){
		int selectedIdx = hangingTypeBox.getSelectedIndex();
		if(selectedIdx == -1 || selectedYArray == null )
			return;

		// Assumes the array has at least one box; an empty box list throws here.
		Box topBox = (Box) selectedYArray.getBoxes().get(0);
		if(selectedYArray.getInstallationType().equalsIgnoreCase("Flown")){
			if(!topBox.getType().equalsIgnoreCase("E 15") && !topBox.getType().equalsIgnoreCase("E 12")
					&& !topBox.getType().equalsIgnoreCase("S 10") && !topBox.getType().equalsIgnoreCase("S 7")
					&& !topBox.getType().equalsIgnoreCase("IS 10") && !topBox.getType().equalsIgnoreCase("IS 7")
					&& !topBox.getType().equalsIgnoreCase("S 119") && !topBox.getType().equalsIgnoreCase("IS 119")
					&& !topBox.getType().equalsIgnoreCase("S 118") && !topBox.getType().equalsIgnoreCase("IS 118")
					&& !topBox.getType().equalsIgnoreCase("E 218") && !topBox.getType().equalsIgnoreCase("E 219")
				    && !topBox.getType().equalsIgnoreCase("E 119")){
				if(!topBox.getType().equalsIgnoreCase("S 8N") && !topBox.getType().equalsIgnoreCase("S 8W") 
						&& !topBox.getType().equalsIgnoreCase("SP SUB")
						&& !topBox.getType().equalsIgnoreCase("M 8N") && !topBox.getType().equalsIgnoreCase("M 8W")
						&& !topBox.getType().equalsIgnoreCase("M SUB")){
					// For these box types the codes 0 to 3 map to two motors, two-leg chain
					// bridle, one custom motor and one bracket.
					if(selectedYArray.getHangingType() == 0)
						displayYArray2Motors(selectedYArray);

					else if(selectedYArray.getHangingType() == 1)
						displayYArray2LegsChainBridle(selectedYArray);

					else if(selectedYArray.getHangingType() == 2)
						displayYArray1MotorCustom(selectedYArray);

					else if(selectedYArray.getHangingType() == 3)
						displayYArray1Bracket(selectedYArray);
				}
				else{
					// For this group only codes 0 and 1 exist, and code 0 means one motor, or one
					// bracket on Installation Steel frames. The frame is assumed non-null here,
					// unlike the branch below.
					if(selectedYArray.getHangingType() == 0){
						if(selectedYArray.getFrame().getName().startsWith("Installation Steel"))
							displayYArray1Bracket(selectedYArray);
						else
							displayYArray1Motor(selectedYArray);
					}
					else if(selectedYArray.getHangingType() == 1)
						displayYArray2Motors(selectedYArray);
				}
			}
			else{
				// For the box types excluded by the outer test, code 0 is a bracket only on the
				// two micro frames and two motors otherwise. Code 1 is one motor only on the
				// adjustable frames and a bracket otherwise.
				if(selectedYArray.getHangingType() == 0){
					Frame frame = selectedYArray.getFrame();
					if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || 
							frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
						displayYArray1Bracket(selectedYArray);
					else
						displayYArray2Motors(selectedYArray);
				}
				else if(selectedYArray.getHangingType() == 1){
					Frame frame = selectedYArray.getFrame();
					if(frame != null && (frame.getName().equalsIgnoreCase("Adjustable Frame For S-10") || frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7")
							|| frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))
						displayYArray1Motor(selectedYArray);
					else
						displayYArray1Bracket(selectedYArray);
				}				
			}
		}
	}

	/**
	 * Same selection as updateYArrayDescPanel, but for the selected sub and its smaller set of box
	 * types.
	 */
	public void updateSubDescPanel(){
		int selectedIdx = hangingTypeBox.getSelectedIndex();
		if(selectedIdx == -1 || selectedSub == null)
			return;
		Box topBox = (Box) selectedSub.getBoxes().get(0);

		if(selectedSub.getInstallationType().equalsIgnoreCase("Flown")){
			if(!topBox.getType().equalsIgnoreCase("S 119") && !topBox.getType().equalsIgnoreCase("IS 119")
					&& !topBox.getType().equalsIgnoreCase("S 118") && !topBox.getType().equalsIgnoreCase("IS 118")
					&& !topBox.getType().equalsIgnoreCase("E 218") && !topBox.getType().equalsIgnoreCase("E 219")
				    && !topBox.getType().equalsIgnoreCase("E 119")){
				if(!topBox.getType().equalsIgnoreCase("SP SUB") && !topBox.getType().equalsIgnoreCase("M SUB")){
					if(selectedSub.getHangingType() == 0)
						displaySub2Motors(selectedSub);

					else if(selectedSub.getHangingType() == 1)
						displaySub2LegsChainBridle(selectedSub);

					else if(selectedSub.getHangingType() == 2)
						displaySub1MotorCustom(selectedSub);

					else if(selectedSub.getHangingType() == 3)
						displaySub1Bracket(selectedSub);
				}
				else{
					if(selectedSub.getHangingType() == 0){
						if(selectedSub.getFrame().getName().startsWith("Installation Steel"))
							displaySub1Bracket(selectedSub);
						else
							displaySub1MotorS8N(selectedSub);
					}
					else if(selectedSub.getHangingType() == 1)
						displaySub2Motors(selectedSub);
				}
			}
			else{
				if(selectedSub.getHangingType() == 0)
					displaySub2Motors(selectedSub);
				else if(selectedSub.getHangingType() == 1)
					displaySub1Bracket(selectedSub);
			}
		}
	}

	//FocusListener
	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only the text fields built in this panel register this listener, so the source is always
		// a JTextField.
		JTextField field = (JTextField) e.getSource();
		if(field.getName().equalsIgnoreCase("FrontMax")){
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double frontMax = 0;
			// speakerType chooses whether the edit applies to the selected array or the selected
			// sub. Any other value, including the initial empty string, ignores the edit.
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					frontMax = Double.parseDouble(number);
					double maxConstraint1 = selectedYArray.getMaxConstraint1();
					// The model is touched only when the value actually changed, so leaving a
					// field unedited does not clear graphs or mark the design modified.
					if(maxConstraint1 != frontMax){
						SimulationUtil.clear3DGraphs();
						// The value is stored before updateFrameData and the panel rebuild so both
						// see the new limit. The 3D graphs are cleared first because they no
						// longer match.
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

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				// The field is always rewritten from the model. Bad input reverts to the stored
				// value, and good input shows Double's own form, so "2" becomes "2.0".
				double frontMaxVal = selectedYArray.getMaxConstraint1();
				field.setText("" + frontMaxVal);
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					frontMax = Double.parseDouble(number);
					double maxConstraint1 = selectedSub.getMaxConstraint1();
					if(maxConstraint1 != frontMax){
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

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double frontMaxVal = selectedSub.getMaxConstraint1();
				field.setText("" + frontMaxVal);
			}

		}
		else if (field.getName().equalsIgnoreCase("RearMax")){
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double rearMax = 0;
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					rearMax = Double.parseDouble(number);
					double maxConstraint2 = selectedYArray.getMaxConstraint2();
					if(maxConstraint2 != rearMax){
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

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double rearMaxVal = selectedYArray.getMaxConstraint2();
				field.setText("" + rearMaxVal);
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					rearMax = Double.parseDouble(number);
					double maxConstraint2 = selectedSub.getMaxConstraint2();
					if(maxConstraint2 != rearMax){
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

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double rearMaxVal = selectedSub.getMaxConstraint2();
				field.setText("" + rearMaxVal);
			}

		}
		else if(field.getName().equalsIgnoreCase("FrontLength")){
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double frontLength = 0;
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					frontLength = Double.parseDouble(number);
					double speakerFrontL = selectedYArray.getFrontLength();
					// Front length belongs only to the custom one-motor layout. That panel is
					// rebuilt directly, and only the side view is redrawn.
					if(speakerFrontL != frontLength){
						SimulationUtil.clear3DGraphs();
						selectedYArray.setFrontLength(frontLength);
						displayYArray1MotorCustom(selectedYArray);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Length Change");
					}
				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				field.setText("" + selectedYArray.getFrontLength());
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					frontLength = Double.parseDouble(number);
					double speakerFrontL = selectedSub.getFrontLength();
					if(speakerFrontL != frontLength){
						SimulationUtil.clear3DGraphs();
						selectedSub.setFrontLength(frontLength);
						displaySub1MotorCustom(selectedSub);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Length Change");
					}
				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				field.setText("" + selectedSub.getFrontLength());
			}

		}
	}

}
