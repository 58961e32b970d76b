package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * This panel edits the box angles of the selected cabinet. It registers itself as a listener on
 * its own spinners, so code that sets spinner values must detach it first.
 */
@SuppressWarnings("serial")
public class DesignCabinetTablePanel extends JPanel
implements ChangeListener, ItemListener, 
BoxSelectListener,ActionListener, KeyListener, FocusListener{
	/**
	 * This holds one spinner per box of the selected cabinet, indexed like its box list; vAngles
	 * holds the matching cumulative-sum labels.
	 */
	private List<JSpinner> angles= new ArrayList<JSpinner>();	
	private List<JLabel> vAngles= new ArrayList<JLabel>();
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	private JSpinner vAngle;
	private JSpinner sAngle;
	/**
	 * Null means no cabinet is selected, and then no label or spinner is touched.
	 */
	Cabinet selectedCabinet;
	
	/**
	 * Undo/redo entry point. It sets the angle step of box boxIdx in a Sub or YArray and rebuilds
	 * that box's Angle from the box above it. It then copies the result to the same index in every
	 * linked mirror and symmetry cabinet and refreshes the panel. boxIdx must be at least 1,
	 * because the box above is read; index 0 throws IndexOutOfBoundsException. A cabinet of any
	 * other type changes nothing but still reaches the view refresh at the end.
	 */
	public void changeAngleStepUnDoRedo(CabinetGroup group, Cabinet cab, int boxIdx, int angleStep){
		if(cab instanceof Sub){
			Sub cabinet = (Sub)cab;
		    String installationType =cabinet.getInstallationType();
		    List<Box> list = cabinet.getBoxes();
		    Box box = list.get(boxIdx);
		    String boxType = box.getType();
		    String boxPreset = box.getPreset();
		    Angle angle = null;		   
			// The angle options depend on this box's type and preset together with the type and
			// preset of the box above.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);			
			Box prevBox = list.get(boxIdx-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			SpecAngle specAngle = null;
			// Flown and Stack read different spec tables for the same pair of boxes. The type name
			// is matched ignoring case.
			if(installationType.equalsIgnoreCase("Flown")){
				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
			}
			else if(installationType.equalsIgnoreCase("Stack")){
				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
			}
			// The new angle builds on the cumulative sum of the box above, so that box must
			// already hold its final angle.
			double prevSum = prevBox.getAngle().getSum();
			angle = Util.getAngle(installationType, specAngle, prevSum, angleStep);
		    // The angle is stored before the boxes below are recalculated, because each box is
		    // derived from the cumulative sum of the box above it.
		    box.setAngle(angle);
		    box.setAngleStep(angleStep);
		    if (selectedCabinet != null) {
		    	// The labels and spinners belong only to the selected cabinet, matched by name.
		    	// The widget at boxIdx is touched only when this cabinet is the selected one.
		    	if (selectedCabinet.getName().equals(cabinet.getName())) {
		    		// "#.##" rounds to at most two places and drops trailing zeros. A sum of
		    		// 12.3456 shows as "12.35" and 5.0 shows as "5"; a space is appended after the
		    		// number.
		    		vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+ " ");
            		// update yAngle spinners
                    // Remove ChangeListener
            		try{
                    // The panel is detached while the value is set in code, so the spinner's
                    // ChangeEvent does not come back into this panel as if the user had moved it.
                    // It is attached again right after the value is set.
                    angles.get(boxIdx).removeChangeListener(this);
          		    // The spinner holds the display value, not the real value or the sum. It is
          		    // written only when it differs from the box's display value.
          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != box.getAngle().getDisplayValue()){
          			Double bAngle = box.getAngle().getDisplayValue();
          			angles.get(boxIdx).setValue(bAngle);
          		    }
          		    // Add ChangeListener
                    angles.get(boxIdx).addChangeListener(this);
                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
            		}catch(Exception e){
            			
            		}
		    	}
		    }
        	// Do for all Sub below.
            updateSubAnglesUndoRedo(boxIdx+1, cabinet);
    		
    	    // To update Mirror boxes angle
    	    if(cabinet.hasMirror()){
    		// A Sub's mirror is cast to Sub, so linked cabinets must be of the same kind. Each
    		// must hold at least boxIdx+1 boxes.
    		Sub m = (Sub)cabinet.getMirror();
    	    Box mBox = m.getBoxes().get(boxIdx);
    		// Each linked box gets its own Angle carrying the source's display, real and sum
    		// values, so no two boxes share one Angle instance. The values are copied from the
    		// source box, not recomputed from the mirror's own upper box.
    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		mBox.setAngle(mAngle);
    		mBox.setAngleStep(angleStep);
    		if (selectedCabinet != null) {
		    	if (selectedCabinet.getName().equals(m.getName())) {
		    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
            		// update yAngle spinners
                    // Remove ChangeListener
            		try{
                    angles.get(boxIdx).removeChangeListener(this);
          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
          			Double bAngle = mBox.getAngle().getDisplayValue();
          			angles.get(boxIdx).setValue(bAngle);
          		    }
          		    // Add ChangeListener
                    angles.get(boxIdx).addChangeListener(this);
                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
            		}catch(Exception e){
            			
            		}
		    	}
		    }
        	// Do for all Sub below.
            updateSubAnglesUndoRedo(boxIdx+1, m);
    		// To update Symmetry boxes angle
  		    if(m.hasSymmetry()){
  		    	// This is reached through mirror then symmetry; the later block walks symmetry
  		    	// then mirror. Up to six linked cabinets receive the same values, and a cabinet
  		    	// reached by two paths is simply written twice with identical values.
  		    	Sub s = (Sub)m.getSymmetry();
  		        Box sBox = s.getBoxes().get(boxIdx);
  	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
  	    		sBox.setAngle(sAngle);
  	    		sBox.setAngleStep(angleStep);
  	    		if (selectedCabinet != null) {
  			    	if (selectedCabinet.getName().equals(s.getName())) {
  			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
  	            		// update yAngle spinners
  	                    // Remove ChangeListener
  	            		try{
  	                    angles.get(boxIdx).removeChangeListener(this);
  	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
  	          			Double bAngle = sBox.getAngle().getDisplayValue();
  	          			angles.get(boxIdx).setValue(bAngle);
  	          		    }
  	          		    // Add ChangeListener
  	                    angles.get(boxIdx).addChangeListener(this);
  	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
  	            		}catch(Exception e){
  	            			
  	            		}
  			    	}
  			    }
  	        	// Do for all Sub below.
  	            updateSubAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
  		        if(s.hasMirror()){
  		    		Sub sm = (Sub)s.getMirror();
  		    	    Box smBox = sm.getBoxes().get(boxIdx);
  		    		Angle smAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
  		    		smBox.setAngle(smAngle);
  		    		smBox.setAngleStep(angleStep);
  		    		if (selectedCabinet != null) {
  				    	if (selectedCabinet.getName().equals(sm.getName())) {
  				    		vAngles.get(boxIdx).setText(twoDForm.format(smAngle.getSum())+ " ");
  		            		// update yAngle spinners
  		                    // Remove ChangeListener
  		            		try{
  		                    angles.get(boxIdx).removeChangeListener(this);
  		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != smBox.getAngle().getDisplayValue()){
  		          			Double bAngle = smBox.getAngle().getDisplayValue();
  		          			angles.get(boxIdx).setValue(bAngle);
  		          		    }
  		          		    // Add ChangeListener
  		                    angles.get(boxIdx).addChangeListener(this);
  		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
  		            		}catch(Exception e){
  		            			
  		            		}
  				    	}
  				    }
  		        	// Do for all Sub below.
  		            updateSubAnglesUndoRedo(boxIdx+1, sm);
  		        	
  		        }
  		        
  		    	}
  		    
  		    }
            
    	    // To update Symmetry boxes angle
  		    if(cabinet.hasSymmetry()){
  		    	Sub s = (Sub)cabinet.getSymmetry();
   		        Box sBox = s.getBoxes().get(boxIdx);
   	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   	    		sBox.setAngle(sAngle);
   	    		sBox.setAngleStep(angleStep);
   	    		if (selectedCabinet != null) {
			    	if (selectedCabinet.getName().equals(s.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
	          			Double bAngle = sBox.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			    	}
			    }
	        	// Do for all Sub below.
	            updateSubAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
   		        if(s.hasMirror()){
   		    		Sub m = (Sub)s.getMirror();
   		    	    Box mBox = m.getBoxes().get(boxIdx);
   		    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		mBox.setAngle(mAngle);
   		    		mBox.setAngleStep(angleStep);
   		    		if (selectedCabinet != null) {
   				    	if (selectedCabinet.getName().equals(m.getName())) {
   				    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
   		            		// update yAngle spinners
   		                    // Remove ChangeListener
   		            		try{
   		                    angles.get(boxIdx).removeChangeListener(this);
   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
   		          			Double bAngle = mBox.getAngle().getDisplayValue();
   		          			angles.get(boxIdx).setValue(bAngle);
   		          		    }
   		          		    // Add ChangeListener
   		                    angles.get(boxIdx).addChangeListener(this);
   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
   		            		}catch(Exception e){
   		            			
   		            		}
   				    	}
   				    }
  		        	// Do for all Sub below.
  		            updateSubAnglesUndoRedo(boxIdx+1, m);
   		        	if(m.hasSymmetry()){   		        		
   		        		Sub ms = (Sub)m.getSymmetry();
   		        		Box msBox = ms.getBoxes().get(boxIdx);
   		    		   Angle msAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		   msBox.setAngle(msAngle);
   		    		   msBox.setAngleStep(angleStep);
   		    		   if (selectedCabinet != null) {
   				    	if (selectedCabinet.getName().equals(ms.getName())) {
   				    		vAngles.get(boxIdx).setText(twoDForm.format(msAngle.getSum())+ " ");
   		            		// update yAngle spinners
   		                    // Remove ChangeListener
   		            		try{
   		                    angles.get(boxIdx).removeChangeListener(this);
   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != msBox.getAngle().getDisplayValue()){
   		          			Double bAngle = msBox.getAngle().getDisplayValue();
   		          			angles.get(boxIdx).setValue(bAngle);
   		          		    }
   		          		    // Add ChangeListener
   		                    angles.get(boxIdx).addChangeListener(this);
   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
   		            		}catch(Exception e){
   		            			
   		            		}
   				    	}
   				      }
   		        	// Do for all Sub below.
   		            updateSubAnglesUndoRedo(boxIdx+1, ms);
   		        	}
   		       }
  		    }   		    
   		}
   		else if(cab instanceof YArray){
   			// These are the same steps as the Sub branch, with YArray casts and
   			// updateYArrayAnglesUndoRedo for the boxes below.
   			YArray cabinet = (YArray)cab;
   		    String installationType =cabinet.getInstallationType();
   		    List<Box> list = cabinet.getBoxes();
   		    Box box = list.get(boxIdx);
   		    String boxType = box.getType();
   		    String boxPreset = box.getPreset();
   		    Angle angle = null;		   
   			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);			
   			Box prevBox = list.get(boxIdx-1);
   			String prevBoxType = prevBox.getType();
   			String prevBoxPreset = prevBox.getPreset();
   			SpecAngle specAngle = null;
   			if(installationType.equalsIgnoreCase("Flown")){
   				specAngle=boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
   			}
   			else if(installationType.equalsIgnoreCase("Stack")){
   				specAngle=boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
   			}
   			double prevSum = prevBox.getAngle().getSum();
   			angle = Util.getAngle(installationType, specAngle, prevSum, angleStep);
   		    box.setAngle(angle);
   		    box.setAngleStep(angleStep);
   		    if (selectedCabinet != null) {
		    	if (selectedCabinet.getName().equals(cabinet.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(angle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != box.getAngle().getDisplayValue()){
	          			Double bAngle = box.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			      }
			    }
   		    // The boxes below are recalculated only after this box's angle is stored, since each
   		    // box is derived from the sum of the one above.
   		    updateYArrayAnglesUndoRedo(boxIdx+1, cabinet);

   		    // To update Mirror boxes angle
   		    if(cabinet.hasMirror()){
   			// A YArray's mirror is cast to YArray and must hold at least boxIdx+1 boxes.
   			YArray m = (YArray)cabinet.getMirror();
   		    Box mBox = m.getBoxes().get(boxIdx);
   			Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   			mBox.setAngle(mAngle);
   			mBox.setAngleStep(angleStep);
	   		    if (selectedCabinet != null) {
	   		    	if (selectedCabinet.getName().equals(m.getName())) {
	   		    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
	               		// update yAngle spinners
	                       // Remove ChangeListener
	               		try{
	                       angles.get(boxIdx).removeChangeListener(this);
	             		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
	             			Double bAngle = mBox.getAngle().getDisplayValue();
	             			angles.get(boxIdx).setValue(bAngle);
	             		    }
	             		    // Add ChangeListener
	                       angles.get(boxIdx).addChangeListener(this);
	                       this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	               		}catch(Exception e){
	               			
	               		}
	   		      }
   		       }   		    
   		     updateYArrayAnglesUndoRedo(boxIdx+1, m);

   		     // To update Symmetry boxes angle
   		    if(m.hasSymmetry()){
   		    	YArray s = (YArray)m.getSymmetry();
   		        Box sBox = s.getBoxes().get(boxIdx);
   	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   	    		sBox.setAngle(sAngle);
   	    		sBox.setAngleStep(angleStep);
   	    		if (selectedCabinet != null) {
			    	if (selectedCabinet.getName().equals(s.getName())) {
			    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
	            		// update yAngle spinners
	                    // Remove ChangeListener
	            		try{
	                    angles.get(boxIdx).removeChangeListener(this);
	          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
	          			Double bAngle = sBox.getAngle().getDisplayValue();
	          			angles.get(boxIdx).setValue(bAngle);
	          		    }
	          		    // Add ChangeListener
	                    angles.get(boxIdx).addChangeListener(this);
	                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	            		}catch(Exception e){
	            			
	            		}
			    	}
			    }
	        	// Do for all boxes below.
	            updateYArrayAnglesUndoRedo(boxIdx+1, s);

   		        // To update Symmetry Mirror boxes angle 
   		        if(s.hasMirror()){   		    		
   		        	YArray sm = (YArray)s.getMirror();
   		    	    Box smBox = sm.getBoxes().get(boxIdx);
   		    		Angle smAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
   		    		smBox.setAngle(smAngle);
   		    		smBox.setAngleStep(angleStep);
	   		    		if (selectedCabinet != null) {
	   				    	if (selectedCabinet.getName().equals(sm.getName())) {
	   				    		vAngles.get(boxIdx).setText(twoDForm.format(smAngle.getSum())+ " ");
	   		            		// update yAngle spinners
	   		                    // Remove ChangeListener
	   		            		try{
	   		                    angles.get(boxIdx).removeChangeListener(this);
	   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != smBox.getAngle().getDisplayValue()){
	   		          			Double bAngle = smBox.getAngle().getDisplayValue();
	   		          			angles.get(boxIdx).setValue(bAngle);
	   		          		    }
	   		          		    // Add ChangeListener
	   		                    angles.get(boxIdx).addChangeListener(this);
	   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
	   		            		}catch(Exception e){
	   		            			
	   		            		}
	   				    	}
	   				    }
		        	// Do for all boxes below.
		            updateYArrayAnglesUndoRedo(boxIdx+1, sm);

   		       }
   		    }
   		    }
    	    // To update Symmetry boxes angle
   		    if(cabinet.hasSymmetry()){
   		    	// This is the symmetry-first path, the counterpart of the mirror-first path above.
   		    	// It uses the same copied angle values.
   		    	YArray s = (YArray)cabinet.getSymmetry();
    		        Box sBox = s.getBoxes().get(boxIdx);
    	    		Angle sAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    	    		sBox.setAngle(sAngle);
    	    		sBox.setAngleStep(angleStep);
    	    		if (selectedCabinet != null) {
				    	if (selectedCabinet.getName().equals(s.getName())) {
				    		vAngles.get(boxIdx).setText(twoDForm.format(sAngle.getSum())+ " ");
		            		// update yAngle spinners
		                    // Remove ChangeListener
		            		try{
		                    angles.get(boxIdx).removeChangeListener(this);
		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != sBox.getAngle().getDisplayValue()){
		          			Double bAngle = sBox.getAngle().getDisplayValue();
		          			angles.get(boxIdx).setValue(bAngle);
		          		    }
		          		    // Add ChangeListener
		                    angles.get(boxIdx).addChangeListener(this);
		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
		            		}catch(Exception e){
		            			
		            		}
				    	}
				    }
		        	// Do for all boxes below.
		            updateYArrayAnglesUndoRedo(boxIdx+1, s);
  		        // To update Symmetry Mirror boxes angle 
    		        if(s.hasMirror()){
    		        	YArray m = (YArray)s.getMirror();
    		    	    Box mBox = m.getBoxes().get(boxIdx);
    		    		Angle mAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		    		mBox.setAngle(mAngle);
    		    		mBox.setAngleStep(angleStep);
    	   		    		if (selectedCabinet != null) {
    	   				    	if (selectedCabinet.getName().equals(m.getName())) {
    	   				    		vAngles.get(boxIdx).setText(twoDForm.format(mAngle.getSum())+ " ");
    	   		            		// update yAngle spinners
    	   		                    // Remove ChangeListener
    	   		            		try{
    	   		                    angles.get(boxIdx).removeChangeListener(this);
    	   		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != mBox.getAngle().getDisplayValue()){
    	   		          			Double bAngle = mBox.getAngle().getDisplayValue();
    	   		          			angles.get(boxIdx).setValue(bAngle);
    	   		          		    }
    	   		          		    // Add ChangeListener
    	   		                    angles.get(boxIdx).addChangeListener(this);
    	   		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
    	   		            		}catch(Exception e){
    	   		            			
    	   		            		}
    	   				    	}
    	   				    }
    	   		        	// Do for all boxes below.
    	   		            updateYArrayAnglesUndoRedo(boxIdx+1, m);
    		        
    		        	if(m.hasSymmetry()){
    		        		YArray ms = (YArray)m.getSymmetry();
    		        		Box msBox = ms.getBoxes().get(boxIdx);
    		    		   Angle msAngle = new Angle(angle.getDisplayValue(),angle.getRealValue(),angle.getSum());
    		    		   msBox.setAngle(msAngle);
    		    		   msBox.setAngleStep(angleStep);
       		    			if (selectedCabinet != null) {
      				    	if (selectedCabinet.getName().equals(ms.getName())) {
      				    		vAngles.get(boxIdx).setText(twoDForm.format(msAngle.getSum())+ " ");
     		            		// update yAngle spinners
     		                    // Remove ChangeListener
     		            		try{
     		                    angles.get(boxIdx).removeChangeListener(this);
     		          		    if(((Number)angles.get(boxIdx).getValue()).doubleValue() != msBox.getAngle().getDisplayValue()){
     		          			Double bAngle = msBox.getAngle().getDisplayValue();
     		          			angles.get(boxIdx).setValue(bAngle);
     		          		    }
     		          		    // Add ChangeListener
     		                    angles.get(boxIdx).addChangeListener(this);
     		                    this.updateTextColor((((JSpinner.DefaultEditor)angles.get(boxIdx).getEditor()).getTextField()));
     		            		}catch(Exception e){
     		            			
     		            		}
      				    	}
      				    }
      		        	// Do for all boxes below.
      		            updateYArrayAnglesUndoRedo(boxIdx+1, ms);
    		        	}
    		       }
    		    }  
			}
	    
		// The view refresh runs once, after every linked cabinet has been updated, and only when a
		// cabinet is selected.
		if (selectedCabinet != null) {
			// repaint highlighted cabinet
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());    
	        // update GM spectrum graph
			MsgHandler.getHandler().updateGMSpectrum();
			// update Directivity panel
			MsgHandler.getHandler().updateDIR();
			// update total SPL panel
			MsgHandler.getHandler().updateSPL();
			// update Arrival Time graph
            MsgHandler.getHandler().updateTimeGraph();
            
            // Reset the V angle field to the reference location's V angle.
            vAngle.removeChangeListener(this);
			// The listener is detached so that restoring the reference location's V angle is not
			// taken as a user edit.
			vAngle.setValue(selectedCabinet.getReferenceLocation().getVAngle());
			vAngle.addChangeListener(this);
			// The editor text is rewritten with the reference V angle reduced to two places.
			double dVal =Util.getTwoPrecision(selectedCabinet.getReferenceLocation().getVAngle().doubleValue());
        	((JTextField)vAngle.getEditor()).setText(""+dVal);		
		}
        else{
        	// With no selection, empty names clear the highlight.
        	MsgHandler.getHandler().highlightCabinet("", ""); 
        }
	}
}
