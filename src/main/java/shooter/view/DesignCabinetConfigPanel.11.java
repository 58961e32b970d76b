package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Panel that edits cabinet settings and keeps box angles, hanging type and sub-array column layout
 * in step with them.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener
{
    /**
     * Checks whether a particular Box processed gain is greater than 0dB
     */
    public boolean biggerThanZeroDB(Cabinet cabinet, double val)
    {
        boolean isBiggerThanZeroDB = false;
        if(cabinet instanceof YArray)
        {
            YArray yArray = (YArray) cabinet;
            List<Box> boxList = yArray.getBoxes();
            for(Box box: boxList)
            {
                double totalGain = (val + box.getGain());
                if(totalGain > 0.0)
                {
                    isBiggerThanZeroDB = true;
                    break;
                }                
            }            
        }
        else if(cabinet instanceof Sub)
        {
            Sub sub = (Sub) cabinet;
            List<Box> boxList = sub.getBoxes();
            for(Box box: boxList)
            {
                double totalGain = (val + box.getGain());
                if(totalGain > 0.0)
                {
                    isBiggerThanZeroDB = true;
                    break;
                }                
            }   
        }
        else if(cabinet instanceof Point)
        {
            // A Point is checked without per-box gains.
            if(val > 0.0)
                isBiggerThanZeroDB = true;
        }
        return isBiggerThanZeroDB;
    }
    
    /**
     *	Updates the specification angles of the Sub Boxes
     */
    public void updateSubIndexAngles(Sub cabinet)
    {
        String installationType = cabinet.getInstallationType();
        Frame frame = cabinet.getFrame();
        List<Box> boxList = cabinet.getBoxes();
        for(int i=0; i<boxList.size(); i++)
        {
            Box box = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
                box.getPreset());
            // The first box has no box above it, so its step comes from the frame's parallel
            // index. That index is a String, and a non-numeric value makes parseInt throw.
            if(i == 0)
            {
                int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
                box.setAngleStep(angleStep);
            }
            else
            {
                // Angle tables are looked up by the type and preset of the box above, so box i
                // depends on box i-1.
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();

                if(installationType.equalsIgnoreCase("Flown"))
                {
                    int step = box.getAngleStep();
                    // Converts the current step to a real angle, then asks CabinetConfigUtil which
                    // step matches that angle for this box. Installation types other than Flown or
                    // Stack leave the step unchanged.
                    double previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
                else if(installationType.equalsIgnoreCase("Stack"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
            }
        }
    }
    
    /**
     *	Updates the specification angles of the YArray Boxes
     */
    public void updateYArrayIndexAngles(YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        Frame frame = cabinet.getFrame();
        List<Box> boxList = cabinet.getBoxes();
        for(int i=0; i<boxList.size(); i++)
        {
            Box box = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
                box.getPreset());

            if(i == 0)
            {
                int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
                box.setAngleStep(angleStep);
            }
            else
            {
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();

                if(installationType.equalsIgnoreCase("Flown"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
                else if(installationType.equalsIgnoreCase("Stack"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
            }
        }
    }
        
    /**
     *	Updates the angles of Boxes of a YArray from a particular start index
     */
    public void updateYArrayAnglesEdit(int startIdx, YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            // For the first box, an out-of-range hanging type is reset to 0, not lowered to the
            // highest allowed value. These types allow 0..1, or only 0 on the two micro frames.
            if(boxType.equalsIgnoreCase("E 15") ||
			boxType.equalsIgnoreCase("E 12") ||
			boxType.equalsIgnoreCase("S 8W") ||
			boxType.equalsIgnoreCase("S 8N") ||
			boxType.equalsIgnoreCase("M 8W") ||
			boxType.equalsIgnoreCase("M 8N") ||
			boxType.equalsIgnoreCase("SP SUB") ||
			boxType.equalsIgnoreCase("M SUB") || 
			boxType.equalsIgnoreCase("E 218") || 
			boxType.equalsIgnoreCase("E 219") || 
			boxType.equalsIgnoreCase("E 119") || 
			boxType.equalsIgnoreCase("S 10") ||
			boxType.equalsIgnoreCase("S 7") || 
			boxType.equalsIgnoreCase("IS 10") || 
			boxType.equalsIgnoreCase("IS 7") ||
			boxType.equalsIgnoreCase("S 119") || 
			boxType.equalsIgnoreCase("IS 119") ||
			boxType.equalsIgnoreCase("S 118") || 
			boxType.equalsIgnoreCase("IS 118"))
            {
                Frame frame = cabinet.getFrame();
                // The null check covers only the frame; a frame with a null name would throw here.
                if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")||
                        frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    if(cabinet.getHangingType() > 0)            
                        cabinet.setHangingType(0);    
                    
                }
                else
                {
                    if(cabinet.getHangingType() > 1)            
                        cabinet.setHangingType(0);    
                        
                }                
            }
            else if( boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K") || boxType.equalsIgnoreCase("Y10 SUB"))
            {
                // The Y 10 family allows hanging types 0..3, and every other box type allows 0..2.
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                            
            }
            else
            {			
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                    
            }
            
            // The first box's angle starts from the cabinet's vertical reference angle, with a
            // summed angle of 0 and step 0.
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            // Box 0 is handled above, so the loop starts at 1 and list.get(i-1) stays in range.
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String preset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, preset);
            SpecAngle specAngle = null;
            // If the installation type is neither Flown nor Stack, specAngle stays null and is
            // passed on as null.
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            // Angles accumulate: each box's angle is derived from the running sum held by the box
            // above it.
            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
    }
        
    /**
     *	Updates the angles of Boxes of a Sub from a particular start index
     */
    public void updateSubAnglesEdit(int startIdx, Sub cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
			
	    String boxType = box.getType();
	    String boxPreset = box.getPreset();
	    
			
            // These sub types allow hanging types 0..1. An out-of-range value is reset to 0.
            if( boxType.equalsIgnoreCase("SP SUB") || 
                    boxType.equalsIgnoreCase("M SUB")|| 
                    boxType.equalsIgnoreCase("E 218") ||
                    boxType.equalsIgnoreCase("E 219") ||
                    boxType.equalsIgnoreCase("E 119") ||
                    boxType.equalsIgnoreCase("S 119") || 
                    boxType.equalsIgnoreCase("IS 119") ||
                    boxType.equalsIgnoreCase("S 118") || 
                    boxType.equalsIgnoreCase("IS 118"))
            {
                if(cabinet.getHangingType() > 1)            
                    cabinet.setHangingType(0);                                                    
            }
            else if(boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }
            
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            // The loop reads list.get(i-1), so it must not start at 0.
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
                        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
    }
    
    /**
     *	Updates the angles of Boxes of a YArray from a particular start index and redraws it
     */
    public void updateYArrayAngles(int startIdx, YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            if(boxType.equalsIgnoreCase("E 15") ||
			boxType.equalsIgnoreCase("E 12") ||
			boxType.equalsIgnoreCase("S 8W") ||
			boxType.equalsIgnoreCase("S 8N") ||
			boxType.equalsIgnoreCase("M 8W") ||
			boxType.equalsIgnoreCase("M 8N") ||
			boxType.equalsIgnoreCase("SP SUB") ||
			boxType.equalsIgnoreCase("M SUB") ||
			boxType.equalsIgnoreCase("E 218") ||
			boxType.equalsIgnoreCase("E 219") || 
			boxType.equalsIgnoreCase("E 119") ||
			boxType.equalsIgnoreCase("S 10") ||
			boxType.equalsIgnoreCase("S 7") || 
			boxType.equalsIgnoreCase("IS 10") || 
			boxType.equalsIgnoreCase("IS 7") ||
			boxType.equalsIgnoreCase("S 119") || 
			boxType.equalsIgnoreCase("IS 119") ||
			boxType.equalsIgnoreCase("S 118") ||
			boxType.equalsIgnoreCase("IS 118"))
            {
                Frame frame = cabinet.getFrame();
                if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
                    frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    if(cabinet.getHangingType() > 0)            
                        cabinet.setHangingType(0);    
                }
                else
                {
                    if(cabinet.getHangingType() > 1)            
                        cabinet.setHangingType(0);    
                        
                }                
            }
            else if( boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K") || boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }
                
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
        // The redraw and refresh run only after box fields, centre of gravity and frame data are
        // updated, so the views show the new angles.
        MsgHandler.getHandler().drawCabinet(cabinet);
        MsgHandler.getHandler().updateGMSpectrum();
        MsgHandler.getHandler().updateDIR();
        MsgHandler.getHandler().updateSPL();
        MsgHandler.getHandler().updateTimeGraph();        
    }
    /**
     * Updates the angles of Boxes of a Sub from a particular start index;
     * redraws unless it is part of a SubArray operation.
     */
    public void updateSubAngles(int startIdx, Sub cabinet, boolean isSubArrayOperation)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
			
            if( boxType.equalsIgnoreCase("SP SUB") || 
                    boxType.equalsIgnoreCase("M SUB")|| 
                    boxType.equalsIgnoreCase("E 218") ||
                    boxType.equalsIgnoreCase("E 219") ||
                    boxType.equalsIgnoreCase("E 119") ||
                    boxType.equalsIgnoreCase("S 119") || 
                    boxType.equalsIgnoreCase("IS 119") ||
                    boxType.equalsIgnoreCase("S 118") || 
                    boxType.equalsIgnoreCase("IS 118"))
            {
                if(cabinet.getHangingType() > 1)            
                    cabinet.setHangingType(0);                                                    
            }
            else if(boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }

            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
                        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
        // Views are refreshed only for a standalone Sub edit.
        if(!isSubArrayOperation)
        {
            MsgHandler.getHandler().drawCabinet(cabinet);
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().updateTimeGraph();
        }
    }
    
    /**
     * Adds or removes selected number of columns
     * @param subArray
     * @param numColumns
     */
    public void addRemoveColumn(SubArray subArray, int numColumns)
    {
        if(numColumns > subArray.getNumColumns())
            addColumns(numColumns, subArray);
        else  
        {
            
            if(subArray.isSpanSet())
            {

                    double span = subArray.getSpan();
                    String boxType = subArray.getBoxType();
                    String boxPreset = subArray.getBoxPreset();
                    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
                    double totalBoxWidth = spec.getWidth() * numColumns;
                    double space = 0.0;
                    if(numColumns != 1)
                    {
                        // Spreads the leftover span evenly over the gaps and rounds it to two
                        // decimals. For example, span 10, box width 2 and 3 columns give (10 - 6)
                        // / 2 = 2.0. With a single column there is no gap, and the division is
                        // skipped.
                        space = Util.getTwoPrecision((span - totalBoxWidth) / ((double)numColumns - 1.0));
                    }
                    // The selected sub name is a 1-based column number, and it is read before any
                    // subs are removed.
                    int selectedSubIdx = Integer.parseInt(subArray.getSelectedSubName()) - 1;
                    // Removal runs from the last index down, so the indices still to be removed
                    // are not shifted.
                    for(int i=subArray.getNumColumns()-1; i>=numColumns; i--)
                    {
                        subArray.getSubList().remove(i);                
                    }

                    // A selection past the columns now left moves to the last column. For example,
                    // "5" with 3 columns left becomes "3".
                    if(selectedSubIdx >= subArray.getNumColumns())
                    {
                        selectedSubIdx = subArray.getNumColumns() - 1;
                        String newSelectedSubName = "" + (selectedSubIdx + 1);
                        subArray.setSelectedSubName(newSelectedSubName);
                    }

                    // Assumes at least one column remains, because the first sub is read next. The
                    // first sub keeps its Y, and the others are placed relative to it.
                    Sub prevSub = (Sub) subArray.getSubList().get(0);
                    ReferenceLocation prevRL = prevSub.getReferenceLocation();
                    double y = prevRL.getY();

                    // Subs are looked up by the names "2" to "n", so names must match column
                    // positions. Each step adds one box width plus the space. For example, Y 0,
                    // width 2 and space 2 place sub 2 at 4 and sub 3 at 8.
                    for(int i=2; i<=numColumns; i++)
                    {
                        Sub currSub = subArray.getSub("" + i);
                        ReferenceLocation rL = currSub.getReferenceLocation();
                        y = y + spec.getWidth() + space;
                        rL.setY(y);

                        // Reference points are set before box fields, centre of gravity and frame
                        // data, because those follow the new Y.
                        Util.setReferencePoints(currSub);
                        Util.setBoxFields(currSub);
                        Util.computeCenterOfGravity(currSub);
                        Util.updateFrameData(currSub);                
                    }        
                    // A single column has no span or gap, so both flags are cleared and the span
                    // goes back to its default. The mirrors are updated to match.
                    if(numColumns == 1)
                    {
                        subArray.setIsSpanSet(false);
                        subArray.setDefaultSpan();
                        updateSetSpanMirrors(subArray);
                        subArray.setIsSpaceSet(false);
                        updateSetSpaceMirrors(subArray);
                    }
                    else
                    {
                        // The span stays fixed, and only the computed space is stored.
                        subArray.setSpace(space);
                        updateSetSpaceMirrors(subArray);
                    }
            }
            else
            {
                int selectedSubIdx = Integer.parseInt(subArray.getSelectedSubName()) - 1;
                for(int i=subArray.getNumColumns()-1; i>=numColumns; i--)
                {
                    subArray.getSubList().remove(i);
                }
                if(selectedSubIdx >= subArray.getNumColumns())
                {
                    selectedSubIdx = subArray.getNumColumns() - 1;
                    String newSelectedSubName = "" + (selectedSubIdx + 1);
                    subArray.setSelectedSubName(newSelectedSubName);
                }
                
                // Without a set span, the span always returns to its default after removal. The
                // space flag is cleared only when one column is left.
                subArray.setDefaultSpan();                
                updateSetSpanMirrors(subArray);  
                if(numColumns == 1)
                {
                    subArray.setIsSpaceSet(false);
                    updateSetSpaceMirrors(subArray);
                }
            }
            
            // Centering runs last so that it works on the final positions.
            if(subArray.isCentered())
            {
                centerSubArray(subArray, false);
            }
        }
    }
}
