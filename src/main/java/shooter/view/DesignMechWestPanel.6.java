package shooter.view;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

// Panel that manages the mechanical hanging and motor settings for speaker cabinets:
// alarm checks for the selected cabinet, the frame and hanging-type combo boxes, and
// the maximum load constraint fields for line-source arrays and subs.
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, 
    UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener{

    /**
     * Holds the max-load row, which is emptied and rebuilt each time the hanging type or selection
     * changes.
     */
    JPanel descPanel = new JPanel(new GridBagLayout());
    
    /**
     * These are static, so every instance of this panel shares one selection and one set of alarm
     * flags.
     */
    public static YArray selectedYArray = null;
    public static Sub selectedSub = null;
    public static Point selectedPoint = null;
    
    JComboBox frameCombo;
    String selectedFrame="";
    
    JComboBox hangingTypeBox;
    private String speakerType = "";
    
    public static boolean notSafe = false;
    public static boolean noTensionOnHoist = false;
    public static boolean hoistOverLoaded = false;
    public static boolean showAlarm = false; 
    public static boolean showStackAlarm = false;
    public static JLabel systemAlarm = new JLabel("Cannot Use This System");
    
    int boxHeight = 21;
    
    /**
     * showAlarm is set only when a cabinet is selected; the selected cabinet is not otherwise
     * inspected.
     */
    public void setShowE15WarningMsg(){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        showAlarm = true;        
    }
    
    /**
     * Only a match with the selected cabinet counts. A SubArray selection matches a Sub input
     * whose sub-array name equals the array's name and whose group is the same. Any other
     * selection matches on both group and name. A non-Sub input never matches a SubArray
     * selection.
     */
    public static void setHoistOverLoad(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                // A null sub-array name never matches, so a Sub outside any array cannot raise the
                // flag for a selected SubArray.
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        // This only sets the flag to true; nothing in these alarm methods ever clears it.
        if(isSelectedCabinet){
            hoistOverLoaded = true; 
        }
    }
    
    public static void setNoTensionOnHoist(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            noTensionOnHoist = true;
        }
    }
    
    public static void processAlarm1(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        // Flown sets showAlarm and Stack sets showStackAlarm. Any other installation type sets
        // neither, but alarmSet is still called.
        if(isSelectedCabinet){
            if(selectedCabinet.getInstallationType().equalsIgnoreCase("Flown")){
                showAlarm = true;
            }else if(selectedCabinet.getInstallationType().equalsIgnoreCase("Stack")){
                showStackAlarm = true;
            }
            MsgHandler.getHandler().alarmSet();
        }
    }
    
    public static void processAlarm2(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        // showAlarm is set for every installation type, but the "Cannot Use This System" label is
        // shown only for Flown.
        if(isSelectedCabinet){
            showAlarm = true;
            if(selectedCabinet.getInstallationType().equalsIgnoreCase("Flown")){
                systemAlarm.setVisible(true);
            }
         
            MsgHandler.getHandler().alarmSet();
        }
    }
    
    public static void processAlarm3(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        // This is the only alarm path that also sets notSafe.
        if(isSelectedCabinet){
            notSafe = true;
            showAlarm = true;         
            MsgHandler.getHandler().alarmSet();
        }
    }
    
    /**
     * Requires selectedPoint to be set first; there is no null guard.
     */
    public Point3d getPointBottomLinePoint(){
        return selectedPoint.getBottomLinePoint();
    }
    
    public void updateFrameCombo(){
        // The listener is detached so setSelectedItem does not fire actionPerformed back into this
        // panel while syncing. It is re-added at the end.
        frameCombo.removeActionListener(this);
        if(this.speakerType.equalsIgnoreCase(CabinetType.LineSource)){
            frameCombo.setSelectedItem( selectedYArray.getFrame().getName());
        }else if(this.speakerType.equalsIgnoreCase(CabinetType.Point)){
            frameCombo.setSelectedItem( selectedPoint.getFrame().getName());
        }else if(this.speakerType.equalsIgnoreCase(CabinetType.Sub)){
            frameCombo.setSelectedItem( selectedSub.getFrame().getName());
        }
        
        // If speakerType matches none of the three types, the selection is left unchanged. An
        // empty combo would make getSelectedItem return null and throw here.
        selectedFrame = frameCombo.getSelectedItem().toString();
        frameCombo.addActionListener(this);
    }
    
    
    public void updateYArrayHangingTypeCombo(){
        // The listener is detached before removeAllItems and the refill, so rebuilding the list
        // does not fire selection events.
        hangingTypeBox.removeActionListener(this);
        hangingTypeBox.removeAllItems();
        // For non-flown installations the combo is left empty and no index is selected.
        if(!selectedYArray.getInstallationType().equalsIgnoreCase("Flown")){
            //stack system         
        }else{
            // The first box decides the options, so the array must contain at least one box or
            // get(0) throws.
            Box topBox = (Box) selectedYArray.getBoxes().get(0);
            if(topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7")||
                    topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7")||
                    topBox.getType().equalsIgnoreCase("S 119")||topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||topBox.getType().equalsIgnoreCase("IS 118")){
                
                boolean special = false;
                Frame frame = selectedYArray.getFrame();
                if(frame != null){
                    // micro frames allow only a single motor
                    if(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") 
                            || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")){
                        hangingTypeBox.addItem("1 Motor");
                        special = true;
                    }
                }
                
                if(!special){
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                }
                            
            }else if(topBox.getType().equalsIgnoreCase("E 15")||
                    topBox.getType().equalsIgnoreCase("E 12")||
                        topBox.getType().equalsIgnoreCase("E 218")||
                        topBox.getType().equalsIgnoreCase("E 219")||
                        topBox.getType().equalsIgnoreCase("E 119")){
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");                               
            }else if(topBox.getType().equalsIgnoreCase("S 8N")||
                    topBox.getType().equalsIgnoreCase("S 8W")||
                    topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M 8N")||
                    topBox.getType().equalsIgnoreCase("M 8W")||
                    topBox.getType().equalsIgnoreCase("M SUB")){
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            }else{
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                // Y-10 family: standard frames offer side rigging, other frames a single motor
                if(topBox.getType().equalsIgnoreCase("Y 10") || topBox.getType().equalsIgnoreCase("Y 10K")
                   || topBox.getType().equalsIgnoreCase("Y10 SUB") ){
                    // Unlike the micro-frame check above, the frame is not null-checked here.
                    if( selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") ||
                       selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K")||
                       selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")){
                        hangingTypeBox.addItem("2 Motors - Side Rigging"); 
                    }else{
                        hangingTypeBox.addItem("1 Motor"); 
                    }
                }
            }
            
            // The stored hanging type is an index into this list, so the order of addItem calls is
            // part of the saved data. Index 0 is "1 Motor" for the S 8N group but "2 Motors" for
            // the others. A stored value at or beyond the list size falls back to 0. A negative
            // value passes the check: -1 clears the selection, and anything lower makes JComboBox
            // throw IllegalArgumentException.
            int hangingType = selectedYArray.getHangingType();
            if(hangingType < hangingTypeBox.getItemCount()){
                hangingTypeBox.setSelectedIndex(selectedYArray.getHangingType());
            }else{
                hangingTypeBox.setSelectedIndex(0);
            }            
        }   
        // The old max-load fields are cleared on every rebuild; they are only shown again through
        // the display methods.
        descPanel.removeAll();
        hangingTypeBox.addActionListener(this);
    }
    
    public void updateSubHangingTypeCombo(){
        hangingTypeBox.removeActionListener(this);
        hangingTypeBox.removeAllItems();
        if(!selectedSub.getInstallationType().equalsIgnoreCase("Flown")){
             
        }else{
            Box topBox = (Box) selectedSub.getBoxes().get(0);
            
            if(topBox.getType().equalsIgnoreCase("S 119")||topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||topBox.getType().equalsIgnoreCase("IS 118")){
                
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                            
            }else if(topBox.getType().equalsIgnoreCase("E 218")||
                        topBox.getType().equalsIgnoreCase("E 219")||
                        topBox.getType().equalsIgnoreCase("E 119")){
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");                               
            }else if(topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M SUB")){
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            }else{
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                // Y-10 family: standard frames offer side rigging, other frames a single motor
                if(topBox.getType().equalsIgnoreCase("Y10 SUB")){
                    if( selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") ||
                       selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K")||
                       selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")){
                        hangingTypeBox.addItem("2 Motors - Side Rigging"); 
                    }else{
                        hangingTypeBox.addItem("1 Motor"); 
                    }
                }
            }
            
            int hangingType = selectedSub.getHangingType();
            if(hangingType < hangingTypeBox.getItemCount()){
                hangingTypeBox.setSelectedIndex(selectedSub.getHangingType());
            }else{
                hangingTypeBox.setSelectedIndex(0);
            }
        }
        
        descPanel.removeAll();
        hangingTypeBox.addActionListener(this);
    }
        
    public void displayYArray2Motors(YArray yArray){
        descPanel.removeAll();
        // Everything goes in row 0, left to right: "Max:" at column 0, Rear label 1, rear field 2,
        // Front label 3, front field 4, unit 5.
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.EAST;
        
        cons.insets = new Insets(2,0,0,0);
        JLabel label = new JLabel("Max: ");
        descPanel.add(label, cons);
        
        cons.gridx++;
        label = new JLabel("Rear");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField rearMax = new JTextField(); 
        rearMax.setPreferredSize(new Dimension(55,boxHeight));
        rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
        // Rear shows constraint 2 and front shows constraint 1; keep this pairing when reading the
        // values back.
        double rearMaxVal = yArray.getMaxConstraint2();   
        // The value is shown as Java formats a double, so 500 appears as "500.0".
        rearMax.setText(rearMaxVal+"");
        // Both fields share this panel as action and focus listener, and the name is the only
        // property set on them that tells them apart. Note the different capitalization of
        // "rearMax" and "FrontMax".
        rearMax.setName("rearMax");
        rearMax.addActionListener(this);
        rearMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(rearMax, cons);
        
        cons.gridx++;
        label = new JLabel("Front");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField frontMax = new JTextField(); 
        frontMax.setPreferredSize(new Dimension(55,boxHeight));
        frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double frontMaxVal = yArray.getMaxConstraint1();   
        frontMax.setText(frontMaxVal+"");
        frontMax.setName("FrontMax");
        frontMax.addActionListener(this);
        frontMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(frontMax, cons);
        
        // Only the unit label changes with Main.unit; the stored values are shown as-is with no
        // conversion here.
        String unit = "kg";
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
            unit = "lb";
        }
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(new JLabel(unit), cons);
        
        // Refreshing the whole panel tree makes the newly added fields appear and take the current
        // look and feel.
        SwingUtilities.updateComponentTreeUI(this);
    }
    
    public void displaySub2Motors(Sub sub){
        descPanel.removeAll();
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.EAST;
        
        cons.insets = new Insets(2,0,0,0);
        JLabel label = new JLabel("Max: ");
        descPanel.add(label, cons);
        
        cons.gridx++;
        label = new JLabel("Rear");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField rearMax = new JTextField(); 
        rearMax.setPreferredSize(new Dimension(55,boxHeight));
        rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
        // As with the Y array, rear is constraint 2 and front is constraint 1.
        double rearMaxVal = sub.getMaxConstraint2();   
        rearMax.setText(rearMaxVal+"");
        // This uses the same field names as the Y-array row, so both rows feed the same listener
        // logic.
        rearMax.setName("rearMax");
        rearMax.addActionListener(this);
        rearMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(rearMax, cons);
        
        cons.gridx++;
        label = new JLabel("Front");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField frontMax = new JTextField(); 
        frontMax.setPreferredSize(new Dimension(55,boxHeight));
        frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double frontMaxVal = sub.getMaxConstraint1();   
        frontMax.setText(frontMaxVal+"");
        frontMax.setName("FrontMax");
        frontMax.addActionListener(this);
        frontMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(frontMax, cons);
        
        String unit = "kg";
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
            unit = "lb";
        }
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(new JLabel(unit), cons);
        
        SwingUtilities.updateComponentTreeUI(this);
    }

}
