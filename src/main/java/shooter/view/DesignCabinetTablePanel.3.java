package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.YArray;

/**
 * Editable per-box table for a YArray: one row per box with type, preset, angle spinner,
 * summed-angle label and gain spinner. The lists are indexed like yArray.getBoxes(), whatever
 * order the rows appear in on screen.
 */
@SuppressWarnings({"rawtypes", "serial"})
public class DesignCabinetTablePanel extends JPanel 
   implements ChangeListener, ItemListener,BoxSelectListener,ActionListener,
   KeyListener,FocusListener {
	Color defaultBackground = null;
	private List<JComboBox> boxTypes = new ArrayList<JComboBox>();
	private List<JComboBox> presets = new ArrayList<JComboBox>();
	private List<JSpinner> angles = new ArrayList<JSpinner>();
	private List<JSpinner> atts = new ArrayList<JSpinner>();
	
	private List<JLabel> vAngles = new ArrayList<JLabel>();
	// Drops trailing zeros and keeps at most two decimals, e.g. 3.14159 shows as "3.14" and 5.0 as
	// "5".
	DecimalFormat twoDForm  = new DecimalFormat("#.##");
   private JSpinner vAngle;
   private JSpinner hAngle; 
   private JSpinner sAngle; 
   Cabinet selectedCabinet ;
   
	JPanel tablePanel = new JPanel(new GridBagLayout());
   int boxHeight=21;
   // Static, so every panel shares this one checkbox. Adding it to a new table removes it from the
   // previous one, because a Swing component has only one parent.
   public static JCheckBox keepTop = new JCheckBox("Keep Top");
   
   // installationType must be non-null. A type other than "Stack" or "Flown" leaves the table
   // empty, but the panel still registers as a box-select listener.
   public DesignCabinetTablePanel(YArray yArray) {

		setOpaque(false);
		setLayout(new BorderLayout());
		this.selectedCabinet = yArray;
		
		tablePanel.setOpaque(false);
      initVariables(yArray);		
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label;
		
		List<Box> boxList = yArray.getBoxes();
		String installationType = yArray.getInstallationType();
      
		// Stack builds its rows from the last box to the first, so the last box sits on top.
		if (installationType.equalsIgnoreCase("Stack")) {
			cons.gridx = 1 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			cons.anchor = GridBagConstraints.CENTER;
			label = new JLabel("Box Type");
			tablePanel.add(label,cons);

			cons.gridx = 2 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Preset");
			tablePanel.add(label,cons);

			cons.gridx = 3 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Position");
			tablePanel.add(label,cons);

			cons.gridx = 4 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			label = new JLabel("Angle");
			tablePanel.add(label,cons);

			cons.gridx = 5 ;
			cons.gridy = 0;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			label = new JLabel("Gain");
			tablePanel.add(label,cons);

			cons.gridx = 0;
			cons.gridy = 1;
			cons.insets = new Insets(0,0,0,0);
			cons.anchor = GridBagConstraints.WEST;
			// Labels count down, e.g. 4 boxes read 4,3,2,1 from top to bottom, matching the
			// reversed rows.
			for (int num=boxList.size();num >= 1;num--){
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				panel.setOpaque(false);
				label = new JLabel(""+num);
				panel.add(label);
				tablePanel.add(panel,cons);
				cons.gridy++;
			}
			cons.gridy = 1;
			cons.insets = new Insets(0,2,0,0);
			for (int row = boxList.size() -1; row >= 0; row--) {

				Box box = boxList.get(row);
				cons.gridx = 1;
				Object[] boxTypeList = BoxType.lineSourceTypes.toArray();
				JComboBox type = new JComboBox(boxTypeList);

				type.setPreferredSize(new Dimension(85,boxHeight));
				type.setName("type"+row);
				type.setSelectedItem(box.getType());
				type.addItemListener(this);
				tablePanel.add(type,cons);
            // Row 0 is the last row built here, so the captured background belongs to the bottom
            // row.
            if (row == 0){ defaultBackground = type.getBackground();}
				// Inserting at index 0 while iterating downward keeps boxTypes.get(i) paired with
				// boxList.get(i). presets, angles, vAngles and atts follow the same rule.
				boxTypes.add(0,type);

				JComboBox preset = new JComboBox(BoxType.getPresets(box.getType()));
				preset.setPreferredSize(new Dimension(55,boxHeight));
				preset.setName("preset"+row);
				preset.setSelectedItem(box.getPreset());
				preset.addItemListener(this);
				presets.add(0,preset);
				cons.gridx++;
				tablePanel.add(preset,cons);

				// Starts at 0 within ±360 with a step of 50, then takes the box's display value.
				SpinnerModel angleModel =
				new SpinnerNumberModel(new Double(0), new Double(-360), new Double(360), new Double(50));
				JSpinner angle = new JSpinner(angleModel);
				angle.setPreferredSize(new Dimension(50,boxHeight));
				angle.setName("angle"+row);
				Angle angleVal  = box.getAngle();
				double displayVal = angleVal.getDisplayValue();
				double sum = angleVal.getSum();
				angleModel.setValue(new Double(displayVal));
				angle.addChangeListener(this);
				JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor)angle.getEditor();
				// The editor field gets the same name as its spinner, so focus and key events can
				// be mapped back to the row.
				ed.getTextField().setName("angle"+row);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addFocusListener(this);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addMouseListener( new MouseAdapter() {
					@SuppressWarnings("synthetic-access")
               @Override
		         public void mousePressed(MouseEvent e) {

					// Redraws the selected cabinet first. Focus is requested later through
					// invokeLater so the request runs after the current mouse event has been
					// handled.
					if(selectedCabinet!=null){				
						MsgHandler.getHandler().drawCabinet(selectedCabinet);
						JFormattedTextField spinnerText = (JFormattedTextField)e.getSource();
						SwingUtilities.invokeLater(new Runnable() {
							public void run()  { spinnerText.requestFocusInWindow(); }
						}); 
					}
				}
				});

				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addKeyListener(this);

				angles.add(0,angle);
				cons.gridx++;
				tablePanel.add(angle,cons);
				// This local label shadows the vAngle spinner field inside the loop. The editor
				// classes below use the field, not these labels.
				JLabel vAngle = new JLabel();
				vAngle.setPreferredSize(new Dimension(50,boxHeight-2));
				vAngle.setBorder(new LineBorder(Color.GRAY));
				vAngle.setHorizontalAlignment(JLabel.RIGHT);
				// Shows the summed angle. The trailing space keeps the digits off the right
				// border.
				vAngle.setText(twoDForm.format(sum)+" ");
				vAngles.add(0,vAngle);
				cons.gridx++;
				tablePanel.add(vAngle,cons);

				// Gain is limited to -100..100 in steps of 1 and starts at the box's current gain.
				SpinnerModel attModel =
				new SpinnerNumberModel(box.getGain(), new Double(-100), new Double(100), new Double(1));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize(new Dimension(50,boxHeight));
				attenuation.setName("attn"+row);
				attenuation.addChangeListener(this);
				atts.add(0,attenuation);
				cons.gridx++;
				tablePanel.add(attenuation,cons);
				cons.gridy++;
				// The first box's angle cannot be edited.
				if (row == 0) angle.setEnabled(false);
			}
			cons.gridx = 0;
			cons.gridy++;				
			cons.insets = new Insets(5,0,0,0);
			cons.anchor = GridBagConstraints.CENTER;
			// The reference-location panel and keepTop span every column below the box rows.
			cons.gridwidth=GridBagConstraints.REMAINDER;
			tablePanel.add(getRefLocPanel(),cons);	

			cons.gridx = 0;
			cons.gridy++;				
			tablePanel.add(keepTop,cons);	
			keepTop.setOpaque(false);
		}else if (installationType.equalsIgnoreCase("Flown")){


			// Flown puts the reference-location panel above the headers, so the headers take grid
			// row 1 and the boxes start at row 2.
			cons.gridx = 0;
			cons.gridy = 0;
			cons.gridwidth=GridBagConstraints.REMAINDER;
			tablePanel.add(getRefLocPanel(),cons);	

			cons.gridx = 1 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			cons.anchor = GridBagConstraints.CENTER;
			label = new JLabel("Box Type");
			tablePanel.add(label,cons);

			cons.gridx = 2 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Preset");
			tablePanel.add(label,cons);

			cons.gridx = 3 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,2,5,0);
			label = new JLabel("Position");
			tablePanel.add(label,cons);

			cons.gridx = 4 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			label = new JLabel("Angle");
			tablePanel.add(label,cons);

			cons.gridx = 5 ;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.insets = new Insets(5,0,5,0);
			label = new JLabel("Gain");
			tablePanel.add(label,cons);

			cons.gridx = 0;
			cons.gridy = 2;
			cons.insets = new Insets(0,0,0,0);
			cons.anchor = GridBagConstraints.WEST;
			// Flown numbers boxes 1..n from top to bottom, in list order.
			for (int num=1;num<=boxList.size();num++){
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				panel.setOpaque(false);
				label = new JLabel(""+num);
				panel.add(label);
				tablePanel.add(panel,cons);
				cons.gridy++;
			}
			cons.gridy = 2;
			cons.insets = new Insets(0,2,0,0);
			for (int row = 0; row < boxList.size(); row++) {
				Box box = boxList.get(row);
				cons.gridx = 1;

				Object[] boxTypeList = BoxType.lineSourceTypes.toArray();
				JComboBox type = new JComboBox(boxTypeList);
				// Flown offers every line-source type except "A 218". Stack keeps it.
				type.removeItem("A 218");

				type.setPreferredSize(new Dimension(85,boxHeight));
				type.setName("type"+row);
				type.setSelectedItem(box.getType());
				type.addItemListener(this);
				tablePanel.add(type,cons);
            if (row == 0){ defaultBackground = type.getBackground();}

				// Appending in ascending order keeps list index equal to box index.
				boxTypes.add(type);

				JComboBox preset = new JComboBox(BoxType.getPresets(box.getType()));
				preset.setPreferredSize(new Dimension(55,boxHeight));
				preset.setName("preset"+row);
				preset.setSelectedItem(box.getPreset());
				preset.addItemListener(this);
				presets.add(preset);
				cons.gridx++;
				tablePanel.add(preset,cons);

				SpinnerModel angleModel =
					new SpinnerNumberModel(new Double(0), new Double(-360), new Double(360), new Double(50));
				JSpinner angle = new JSpinner(angleModel);
				angle.setPreferredSize(new Dimension(50,boxHeight));
				angle.setName("angle"+row);
				Angle angleVal  = box.getAngle();
				double displayVal = angleVal.getDisplayValue();
				double sum = angleVal.getSum();
				angleModel.setValue(new Double(displayVal));
				angle.addChangeListener(this);
				JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor)angle.getEditor();
				ed.getTextField().setName("angle"+row);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addFocusListener(this);
				((JSpinner.DefaultEditor)angle.getEditor()).getTextField().addKeyListener(this);

				angles.add(angle);
				cons.gridx++;
				tablePanel.add(angle,cons);
				JLabel vAngle = new JLabel();
				vAngle.setPreferredSize(new Dimension(50,boxHeight-2));
				vAngle.setBorder(new LineBorder(Color.GRAY));
				vAngle.setHorizontalAlignment(JLabel.RIGHT);
				vAngle.setText(twoDForm.format(sum)+" ");
				vAngles.add(vAngle);
				cons.gridx++;
				tablePanel.add(vAngle,cons);

				SpinnerModel attModel =
				new SpinnerNumberModel(box.getGain(), new Double(-100), new Double(100), new Double(1));
				JSpinner attenuation = new JSpinner(attModel);
				attenuation.setPreferredSize(new Dimension(50,boxHeight));
				attenuation.setName("attn"+row);
				attenuation.addChangeListener(this);
				atts.add(attenuation);
				cons.gridx++;
				tablePanel.add(attenuation,cons);
				cons.gridy++;
				if (row == 0) angle.setEnabled(false);
			}
		}

		add(tablePanel,BorderLayout.NORTH);		

		// Registered only after all lists are filled, so a selection event always finds complete
		// rows.
		MsgHandler.getHandler().addBoxSelectListener(this);
		
	}
	// Text editor for the vAngle spinner. Text containing ':' or ',' goes through
	// replaceCommaAndColon, and anything else through parseDoubleExpression.
	class VAngleEditor extends JTextField implements FocusListener, ActionListener{
		public VAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			// If the spinner is unset or holds a non-Double value, the exception is swallowed and
			// the field starts empty.
			Double val = null;
			try{
				val = (Double) vAngle.getValue();
				this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		/**
		 * Leaving the field commits the same way as Enter. Text that fails to parse is ignored and
		 * the spinner keeps its value.
		 */
		public void focusLost (FocusEvent e){

			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				vAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				vAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
	}


	// Same parsing and commit rules as VAngleEditor, applied to the hAngle spinner.
	class HAngleEditor extends JTextField implements FocusListener, ActionListener{
		public HAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			Double val = null;
			try{
				val = (Double) hAngle.getValue();
				this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		public void focusLost (FocusEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				hAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
				else strVal = Util.parseDoubleExpression(strVal);

				double dVal =0;
				dVal = Double.parseDouble(strVal);
				hAngle.setValue(new Double(dVal));						
			}catch(Exception ex){}
		}
	}


	// Unlike the other editors, this one uses the locale's decimal separator and rejects
	// out-of-range values.
	class SAngleEditor extends JTextField implements FocusListener, ActionListener{
		public SAngleEditor(){
			super();
			this.setHorizontalAlignment(JTextField.RIGHT);
			Double val = null;
			try{val = (Double) sAngle.getValue();
			this.setText(""+Util.getTwoPrecision(val.doubleValue()));
			}catch(Exception ex){}

			this.addFocusListener(this);
			this.addActionListener(this);
		}
		public void focusGained (FocusEvent e){
		}
		public void focusLost (FocusEvent e){
			String strVal = this.getText().trim();
			try{
				// If the separator lookup fails, a '.' decimal point is assumed.
				boolean isCommaDecimalSeparator =false;
				try{
					Locale locale = this.getLocale();
					DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
					char decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
					if(decimalSeparator==',') isCommaDecimalSeparator = true;
				}catch(Exception ex){}
				
				// With a comma decimal separator, '.' or ':' marks the text for
				// replaceCommaAndColon. Otherwise ',' or ':' does, and plain text is evaluated
				// with Util.eval.
				if(isCommaDecimalSeparator){
					if(strVal.contains(":")||strVal.contains(".")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}else {
					if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}
				
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				SpinnerNumberModel model = (SpinnerNumberModel) sAngle.getModel();
				// A value outside the spinner bounds is not applied, and the text reverts to the
				// current value at two-decimal precision.
				if(dVal >=(Double)model.getMinimum() && dVal <=(Double)model.getMaximum()){
					sAngle.setValue(new Double(dVal));	
				}else{
					Double val = (Double) sAngle.getValue();
					this.setText(""+Util.getTwoPrecision(val.doubleValue()));		
				}
			}catch(Exception ex){						
			}
		}
		/**
		 * Enter follows the same path as focusLost, so either one commits the entry.
		 */
		public void actionPerformed(ActionEvent e){
			String strVal = this.getText().trim();
			try{
				boolean isCommaDecimalSeparator =false;
				try{
					Locale locale = this.getLocale();
					DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
					char decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
					if(decimalSeparator==',') isCommaDecimalSeparator = true;
				}catch(Exception ex){}
				
				if(isCommaDecimalSeparator){
					if(strVal.contains(":")||strVal.contains(".")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}else {
					if(strVal.contains(":")||strVal.contains(",")) strVal = Util.replaceCommaAndColon(strVal);
					else strVal = Util.eval(strVal)+"";
				}				
				
				double dVal =0;
				dVal = Double.parseDouble(strVal);
				SpinnerNumberModel model = (SpinnerNumberModel) sAngle.getModel();
				if(dVal >=(Double)model.getMinimum() && dVal <=(Double)model.getMaximum()){
					sAngle.setValue(new Double(dVal));	
				}else{
					Double val = (Double) sAngle.getValue();
					this.setText(""+Util.getTwoPrecision(val.doubleValue()));		
				}
	
			}catch(Exception ex){						
			}			

		}

	}


}
