package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Design panel for cabinet settings. Widgets are kept in maps keyed by the name of the sub array
 * or cabinet they show, so every lookup relies on names being unique. A second cabinet with the
 * same name would share one entry. Static helpers change only the model; instance methods also
 * update widgets.
 */
@SuppressWarnings("serial")
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener,
                                                                FocusListener, ActionListener, CabinetActionListener,
                                                                ClearAllDataListener, CabinetGroupActionListener
{   
    /**
     * Keyed by sub array name, then by sub name, giving the polarity checkbox of that sub.
     */
    public Map<String, Map<String, JCheckBox>> subArrayColumnPolMap = new HashMap<String, Map<String, JCheckBox>>();
    /**
     * Centered checkbox per sub array, keyed by sub array name.
     */
    public Map<String, JCheckBox> subArrayCenterMap = new HashMap<String, JCheckBox>();
    
    /**
     * Span and space text fields and their set checkboxes, each keyed by sub array name.
     * refreshSpanAndSpaceFields reads all four maps.
     */
    public Map<String, JTextField> subArraySpanFieldMap = new HashMap<String, JTextField>();
    /**SetMap to store if the Span value for SubArray has been set*/
    public Map<String, JCheckBox> subArraySpanSetMap = new HashMap<String, JCheckBox>();
    public Map<String, JTextField> subArraySpaceFieldMap = new HashMap<String, JTextField>();
    public Map<String, JCheckBox> subArraySpaceSetMap = new HashMap<String, JCheckBox>();
    /**
     * Main delay and main gain spinners, keyed by cabinet name. These are the spinners
     * updateMainDelay and updateMainAtt write to.
     */
    private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
    private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();
    
    
    /**
     * Sets the main gain of a cabinet and of the cabinets linked to it by mirror and symmetry. If
     * the group is the one selected in this panel, it also updates their spinners. It then
     * refreshes the current view. fromSimulation only affects the handler refreshes outside the
     * SPL and DIR windows.
     */
    public void updateMainAtt(CabinetGroup group, Cabinet cabinet, Double mainAtt, boolean fromSimulation)
    {
        CabinetGroup selectedGroup = getSelectedGroup();

        // update actual model
        double val = mainAtt.doubleValue();
        // The model is written before the selected group is checked, so it changes even when no
        // widget does.
        cabinet.setMainGain(new Double(val)); // update model of this cabinet
        
        boolean updateUI = false;
        // Groups are matched by name, not by identity. With no selected group only the model
        // changes and no spinner is touched.
        if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) 
        {
            updateUI = true;
        }    
        
        // Only Sub, YArray and Point propagate to linked cabinets. Any other cabinet type gets
        // just the model update above, with no spinner change.
        if(cabinet instanceof Sub)
        {    
            Sub sub = (Sub) cabinet;
            updateSubMainAtt(sub, val); // update model of this sub
            
            if(updateUI) 
            {
                // When updateUI is true, each cabinet reached is expected to have a spinner under
                // its name in cabinetMainAttMap.
                JSpinner spinner = cabinetMainAttMap.get(sub.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                // The spinner shows the value read back from the model rather than val, so it
                // displays whatever the setter stored. The same remove, set and re-add pattern
                // repeats for every linked cabinet below.
                spinner.setValue(sub.getMainGain());
                spinner.addChangeListener(this);  
            }
            
            // propagate for mirror, symmetry
            if(sub.hasMirror())
            {
                // The mirror walk reaches at most three more subs: the mirror, the mirror's
                // symmetry, and that one's mirror. A sub reached by both this walk and the
                // symmetry walk is set twice to the same value, which is harmless.
                Sub m = (Sub) sub.getMirror();
                updateSubMainAtt(m, val);
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainGain());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Sub ms = (Sub) m.getSymmetry();
                    updateSubMainAtt(ms, val);
                    
                    if(updateUI) 
                    {
                        JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
                        msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        msSpinner.setValue(ms.getMainGain());
                        msSpinner.addChangeListener(this);  
                    }
                    
                    if(ms.hasMirror())
                    {
                        Sub msm = (Sub) ms.getMirror();
                        updateSubMainAtt(msm, val);
                        
                        if(updateUI) 
                        {
                            JSpinner msmSpinner = cabinetMainAttMap.get(msm.getName());
                            msmSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msmSpinner.setValue(msm.getMainGain());
                            msmSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            
            // This runs whether or not the mirror branch ran, so a sub with both links gets both
            // chains.
            if(sub.hasSymmetry())
            {
                Sub s = (Sub) sub.getSymmetry();
                updateSubMainAtt(s, val);
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainGain());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Sub sm = (Sub) s.getMirror();
                    updateSubMainAtt(sm, val);
                    
                    if(updateUI) 
                    {
                        JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
                        smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        smSpinner.setValue(sm.getMainGain());
                        smSpinner.addChangeListener(this);  
                    }
                    
                    if(sm.hasSymmetry())
                    {
                        Sub sms = (Sub) sm.getSymmetry();
                        updateSubMainAtt(sms, val);
                        
                        if(updateUI) 
                        {
                            JSpinner smsSpinner = cabinetMainAttMap.get(sms.getName());
                            smsSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smsSpinner.setValue(sms.getMainGain());
                            smsSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        else if(cabinet instanceof YArray || cabinet instanceof Point)
        {
            // YArray and Point are set directly rather than through the Sub helpers. The mirror
            // and symmetry walk below has the same shape as the Sub branch.
            cabinet.setMainGain(new Double(val)); // update model of this cabinet
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainAttMap.get(cabinet.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(cabinet.getMainGain());
                spinner.addChangeListener(this);  
            }
            
            // update for mirror, symmetry
            if(cabinet.hasMirror())
            {
                Cabinet m = cabinet.getMirror();
                m.setMainGain(new Double(val)); // update model of this cabinet

                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainGain());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Cabinet s = m.getSymmetry();
                    s.setMainGain(new Double(val)); // update model of this cabinet
                    if(updateUI) 
                    {
                        JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                        sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        sSpinner.setValue(s.getMainGain());
                        sSpinner.addChangeListener(this);  
                    }
                    if(s.hasMirror())
                    {
                        Cabinet sm = s.getMirror();
                        sm.setMainGain(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
                            smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smSpinner.setValue(sm.getMainGain());
                            smSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            
            // Propagate for symmetry
            if(cabinet.hasSymmetry())
            {
                Cabinet s = cabinet.getSymmetry();
                s.setMainGain(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainGain());
                    sSpinner.addChangeListener(this);  
                }
                if(s.hasMirror())
                {
                    Cabinet m = s.getMirror();
                    m.setMainGain(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                        mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        mSpinner.setValue(m.getMainGain());
                        mSpinner.addChangeListener(this);  
                    }
                    
                    if(m.hasSymmetry())
                    {
                        Cabinet ms = m.getSymmetry();
                        ms.setMainGain(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
                            msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msSpinner.setValue(ms.getMainGain());
                            msSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        
        // In the SPL and DIR windows the 3D view is refreshed whenever update3DSimulation is on,
        // even when the group is not selected or the change came from the simulation. In any other
        // window the handler refreshes run only for the selected group, and only when
        // fromSimulation is false.
        if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
        {
            if(MainPanelDisplay.update3DSimulation) SimulationSPLUtil.updateSPL();
        }
        else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
        {    
            if(MainPanelDisplay.update3DSimulation) SimulationDIRUtil.updateDirectivity();
        }    
        else if(updateUI && (fromSimulation == false))
        {    
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
        }    
        
    }
    
    
    /**
     * Same flow as updateMainAtt, but for the main delay and the spinners in cabinetMainDMap. The
     * same rules apply: groups are matched by name, only Sub, YArray and Point propagate, and the
     * view refresh depends on the current window.
     */
    public void updateMainDelay(CabinetGroup group, Cabinet cabinet, Double mainDelay, boolean fromSimulation)
    {
        CabinetGroup selectedGroup = getSelectedGroup();
        double val = mainDelay.doubleValue();
        // update actual model
        cabinet.setMainDelay(new Double(val));
        
        boolean updateUI = false;
        if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) 
        {
            updateUI = true;
        }  
        
        if(cabinet instanceof Sub)
        {    
            Sub sub = (Sub) cabinet;
            updateSubMainDelay(sub, val); // update model of this sub
            
            // When updateUI is true, each cabinet reached is expected to have a spinner under its
            // name in cabinetMainDMap.
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainDMap.get(sub.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(sub.getMainDelay());
                spinner.addChangeListener(this);  
            }
         
            // propagate for mirror, symmetry
            if(sub.hasMirror())
            {  
                Sub m = (Sub) sub.getMirror();
                updateSubMainDelay(m, val);
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainDelay());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Sub ms = (Sub) m.getSymmetry();
                    updateSubMainDelay(ms, val);
                    
                    if(updateUI) 
                    {
                        JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
                        msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        msSpinner.setValue(ms.getMainDelay());
                        msSpinner.addChangeListener(this);  
                    }
                    
                    if(ms.hasMirror())
                    {
                        Sub msm = (Sub) ms.getMirror();
                        updateSubMainDelay(msm, val);
                        
                        if(updateUI) 
                        {
                            JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
                            msmSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msmSpinner.setValue(msm.getMainDelay());
                            msmSpinner.addChangeListener(this);  
                        }
                    }
                }
            }    
            
            if(sub.hasSymmetry())
            {
                Sub s = (Sub) sub.getSymmetry();
                updateSubMainDelay(s, val);
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainDelay());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Sub sm = (Sub) s.getMirror();
                    updateSubMainDelay(sm, val);
                    
                    if(updateUI) 
                    {
                        JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
                        smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        smSpinner.setValue(sm.getMainDelay());
                        smSpinner.addChangeListener(this);  
                    }
                    
                    if(sm.hasSymmetry())
                    {
                        Sub sms = (Sub) sm.getSymmetry();
                        updateSubMainDelay(sms, val);
                        
                        if(updateUI) 
                        {
                            JSpinner smsSpinner = cabinetMainDMap.get(sms.getName());
                            smsSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smsSpinner.setValue(sms.getMainDelay());
                            smsSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        else if(cabinet instanceof YArray || cabinet instanceof Point)
        {
            cabinet.setMainDelay(val); // update model of this cabinet
            
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainDMap.get(cabinet.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(cabinet.getMainDelay());
                spinner.addChangeListener(this);  
            }
            
            // update for mirror, symmetry
            if(cabinet.hasMirror())
            {
                Cabinet m = cabinet.getMirror();
                m.setMainDelay(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainDelay());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Cabinet s = m.getSymmetry();
                    s.setMainDelay(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                        sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        sSpinner.setValue(s.getMainDelay());
                        sSpinner.addChangeListener(this);  
                    }
                    
                    if(s.hasMirror())
                    {
                        Cabinet sm = s.getMirror();
                        sm.setMainDelay(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
                            smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smSpinner.setValue(sm.getMainDelay());
                            smSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            // Propagate for symmetry
            if(cabinet.hasSymmetry())
            {
                Cabinet s = cabinet.getSymmetry();
                s.setMainDelay(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainDelay());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Cabinet m = s.getMirror();
                    m.setMainDelay(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                        mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        mSpinner.setValue(m.getMainDelay());
                        mSpinner.addChangeListener(this);  
                    }
                    
                    if(m.hasSymmetry())
                    {
                        Cabinet ms = m.getSymmetry();
                        ms.setMainDelay(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
                            msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msSpinner.setValue(ms.getMainDelay());
                            msSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        
        // The refresh rules match updateMainAtt. SPL and DIR ignore the selected group and
        // fromSimulation, while the handler refreshes need both.
        if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
        {
            if(MainPanelDisplay.update3DSimulation) SimulationSPLUtil.updateSPL();
        }
        else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
        {    
            if(MainPanelDisplay.update3DSimulation) SimulationDIRUtil.updateDirectivity();
        }    
        else if(updateUI && (fromSimulation == false))
        {    
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
        }
    }


    /**
     * Sets the polarity on the array and on each of its boxes so both levels agree. With no boxes,
     * only the array flag changes. This touches the model only, not any widget.
     */
    public static void updateYArrayPolarity(YArray yArray, boolean val)
    {
        yArray.setPolarity(val);
        List<Box> boxList = yArray.getBoxes();
        for(Box box:boxList)
        {
            box.setPolarity(val);
        }
    }
    
    /**
     * Applies a sub's polarity to the sub of the same name in each sub array linked by mirror and
     * symmetry, and ticks the matching checkbox. The sub array passed in is not changed here. Each
     * linked array must contain a sub named subName, because the result of getSub is used
     * directly.
     */
    public void updateSubArraySubPolarityMirrors(SubArray subArray, String subName, boolean val)
    {
        // propagate mirrors, symmetry
        if(subArray.hasMirror())
        {
            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            updateSubPolarity(mSub, val);
            
            // set the Polarity checkbox corresponding to this subName
            Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(m.getName());
            if(columnPolMap != null)
            {
                JCheckBox columnPol = columnPolMap.get(subName);
                // Unlike the spinner updates, listeners stay attached here. setSelected notifies
                // the checkbox's item listeners when its state actually changes. A missing map or
                // checkbox only skips the widget; the model is still updated.
                if(columnPol != null) columnPol.setSelected(val);
            }
            if(m.hasSymmetry())
            {
                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                updateSubPolarity(msSub, val);
                
                // set the Polarity checkbox corresponding to this subName
                columnPolMap = subArrayColumnPolMap.get(ms.getName());
                if(columnPolMap != null)
                {
                    JCheckBox columnPol = columnPolMap.get(subName);
                    if(columnPol != null) columnPol.setSelected(val);
                }
                    
                if(ms.hasMirror())
                {
                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    updateSubPolarity(msmSub, val);
                    
                    // set the Polarity checkbox corresponding to this subName
                    columnPolMap = subArrayColumnPolMap.get(msm.getName());
                    if(columnPolMap != null)
                    {
                        JCheckBox columnPol = columnPolMap.get(subName);
                        if(columnPol != null) columnPol.setSelected(val);
                    }
                }
            }
        }
        // Runs independently of the mirror branch, as in updateMainAtt, so an array with both
        // links gets both chains.
        if(subArray.hasSymmetry())
        {
            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            updateSubPolarity(sSub, val);
            
            // set the Polarity checkbox corresponding to this subName
            Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(s.getName());
            if(columnPolMap != null)
            {
                JCheckBox columnPol = columnPolMap.get(subName);
                if(columnPol != null) columnPol.setSelected(val);
            }
            
            if(s.hasMirror())
            {
                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                updateSubPolarity(smSub, val);
                
                // set the Polarity checkbox corresponding to this subName
                columnPolMap = subArrayColumnPolMap.get(sm.getName());
                if(columnPolMap != null)
                {
                    JCheckBox columnPol = columnPolMap.get(subName);
                    if(columnPol != null) columnPol.setSelected(val);
                }
                
                if(sm.hasSymmetry())
                {
                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    updateSubPolarity(smsSub, val);
                    
                    // set the Polarity checkbox corresponding to this subName
                    columnPolMap = subArrayColumnPolMap.get(sms.getName());
                    if(columnPolMap != null)
                    {
                        JCheckBox columnPol = columnPolMap.get(subName);
                        if(columnPol != null) columnPol.setSelected(val);
                    }
                }
            }
        }
    }
    
    
    /**
     * Keeps a sub and all of its boxes at the same polarity. This touches the model only; the
     * checkboxes are set by updateSubArraySubPolarityMirrors.
     */
    public static void updateSubPolarity(Sub sub, boolean val)
    {
        sub.setPolarity(val);
        List<Box> boxList = sub.getBoxes();
        for(Box box:boxList)
        {
            box.setPolarity(val);
        }
    }
    
    
    /**
     * Changes the model only. Spinners and the view refresh are handled by updateMainAtt.
     */
    public static void updateSubMainAtt(Sub sub, double val)
    {
        sub.setMainGain(new Double(val));
    }
    
    
    /**
     * Changes the model only. Spinners and the view refresh are handled by updateMainDelay.
     */
    public static void updateSubMainDelay(Sub sub, double val)
    {
        sub.setMainDelay(new Double(val));   
    }
    
    
    public static void updateSubColor(Sub sub, Color3f color)
    {
        // Copies the colour because Color3f is mutable. Sharing the caller's instance would let a
        // later in-place change to it recolour this sub as well.
        sub.setColor(new Color3f(color.x, color.y, color.z));
    }
    
    
    public static void updateSubArrayColor(SubArray subArray, Color3f color)
    {
        // The array and each sub get their own copy, so changing one colour in place leaves the
        // others as they are. With an empty sub list only the array's colour changes.
        subArray.setColor(new Color3f(color.x, color.y, color.z));
        List<Sub> subList = subArray.getSubList();
        for(Sub sub:subList)
        {
            sub.setColor(new Color3f(color.x, color.y, color.z));
        }   
    }
    
    
    /**
     * Unchecks the centered checkbox of the given SubArray.
     */
    public void refreshCentered(SubArray subArray)
    {
        // If no checkbox exists for this name, nothing happens. Unchecking fires the checkbox's
        // item listeners if it was selected.
        JCheckBox centerCB = subArrayCenterMap.get(subArray.getName());
        
        if(centerCB != null)
        {   
            centerCB.setSelected(false);
        }    
    }
    
    
    /**
     * Copies span, space and their set flags from the model into whichever of the four widgets
     * exist. Each missing widget is skipped on its own.
     */
    public void refreshSpanAndSpaceFields(SubArray subArray)
    {
        JTextField spanField = subArraySpanFieldMap.get(subArray.getName());
        JCheckBox spanSet = subArraySpanSetMap.get(subArray.getName());
        JTextField spaceField = subArraySpaceFieldMap.get(subArray.getName());
        JCheckBox spaceSet = subArraySpaceSetMap.get(subArray.getName());
        if(spanField != null)
        {
            // String concatenation gives the default text form; for example, a span of 2.5 shows
            // as 2.5.
            spanField.setText("" + subArray.getSpan());
      
            // Re-installs the UI delegate from the current look and feel, then revalidates and
            // repaints the field.
            SwingUtilities.updateComponentTreeUI(spanField);
        }    
        
        if(spanSet != null)
        {
            // setSelected notifies this checkbox's item listeners only if the flag differs from
            // what it shows.
            spanSet.setSelected(subArray.isSpanSet());
            SwingUtilities.updateComponentTreeUI(spanSet);
        }
        
        if(spaceField != null)
        {
            spaceField.setText("" + subArray.getSpace());
            
            SwingUtilities.updateComponentTreeUI(spaceField);
        }
        
        if(spaceSet != null)
        {
            spaceSet.setSelected(subArray.isSpaceSet());
            SwingUtilities.updateComponentTreeUI(spaceSet);
        }
    }
    
}
