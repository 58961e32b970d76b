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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeSelectModel;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.YArray;

/**
 * Side panel of the mechanical design view. A split pane shows the cabinet tree table on the left
 * and the data of the selected array on the right. Several fields are static, so every instance
 * and other views see the same selection, display options and alarm labels.
 */
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener
{
    JPanel descPanel = new JPanel(new GridBagLayout());
    
    /**
     * Shared across instances. Null means no array is selected, and every field then shows its
     * "0.0 " placeholder.
     */
    public static YArray selectedYArray = null;
    ReferenceLocation refLoc = null;
    
    JLabel lBX = new JLabel("0.0 ");
    JLabel lBY = new JLabel("0.0 ");
    JLabel lBZ = new JLabel("0.0 ");
    JLabel lBV = new JLabel("0.0 ");
    JLabel lBH = new JLabel("0.0 ");
    
    public static JLabel topSideAngle = new JLabel("0.0 ");
    public static JLabel bottomSideAngle = new JLabel("0.0 ");
    JLabel bArrayXCoord = new JLabel("0.0 ");
    JLabel bArrayYCoord = new JLabel("0.0 ");
    JLabel bArrayZCoord = new JLabel("0.0 ");
    JLabel distToStage = new JLabel("0.0 ");
    JLabel tWeight = new JLabel("0.0 ");
    
    JLabel referenceLocationLabel = new JLabel("Lifting Bracket 1"); 
    JLabel frameAngleLabel = new JLabel("Lifting Frame Angle:");
    JLabel lowestPointLabel =  new JLabel("Bottom Array Point");
    
    JComboBox frameCombo;
    String selectedFrame = "";
    JComboBox hangingTypeBox;
    
    /**
     * Both formats drop trailing zeros and round half-even, e.g. 3.14159 gives "3.1" and "3.14",
     * while 2.0 gives "2" in both. A computed zero therefore reads "0 ", unlike the "0.0 "
     * placeholder.
     */
    DecimalFormat oneDForm = new DecimalFormat("#.#");
    DecimalFormat twoDForm = new DecimalFormat("#.##");
    
    /**
     * Display options keyed by checkbox name. The map is static, so the choices survive every
     * rebuild of this panel.
     */
    public static Map<String, Boolean> options = new HashMap<String, Boolean>();
    BlinkingLabelThread smallAlarmThread = null;
    public static boolean showSmallAlarmOnly = false;
    public static JLabel smallAlarm = new JLabel("Alarm: Stop");
    public static JLabel stackAlarm = new JLabel("               Not Balanced");
    public static JLabel systemAlarm = new JLabel("Cannot Use This System");
    JLabel emptyLabel = new JLabel(" ");
    
    int boxHeight = 21;
    
    JPanel tablePanel = new JPanel(new BorderLayout());
    JXTreeTable cabinetTable;
    
    JSplitPane designMechWestPanel = null;
    JPanel mechDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
    
    /**
     * While true, refresh() keeps the current tree model and only re-applies the selection.
     */
    public static boolean byPassRefreshSelection = false;

       
    /**
     * Rebuilds the whole data panel from selectedYArray, refLoc and the options map. The split
     * pane is created on the first call only. Later calls swap the rebuilt mechDataPanel back into
     * the same pane.
     */
    public void addYArrayPanel()
    {
        if(designMechWestPanel != null)
        {
            // Detach before rebuilding. This frees the right slot of the split pane so the panel
            // is added back in the same place at the end.
            designMechWestPanel.remove(mechDataPanel);
        }
        
        mechDataPanel.removeAll();
        
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0; cons.gridy = 0;
        cons.insets = new Insets(2,2,0,0);
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        
        JLabel label = new JLabel("Cabinet Group:");
        inputPanel.add(label, cons);
        
        String cabinetGroupName = "";
        String cabinetName = "";
        
        if(selectedYArray != null)
        {
            cabinetGroupName = " " + selectedYArray.getGroupName();
            cabinetName = " " + selectedYArray.getName();
        }
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(cabinetGroupName);
        label.setPreferredSize(new Dimension(150,20));
        label.setBorder(new LineBorder(Color.GRAY));
        cons.insets = new Insets(2,2,0,10);
        
        inputPanel.add(label, cons);
        cons.gridy++;
        
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5,2,0,0);
        label = new JLabel("Cabinet:");
        inputPanel.add(label, cons);
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(cabinetName);
        label.setPreferredSize(new Dimension(150,20));
        label.setBorder(new LineBorder(Color.GRAY));
        cons.insets = new Insets(5,2,0,10);
        
        inputPanel.add(label, cons);
        cons.gridy++;
        
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets =new Insets(5,2,2,0);
        label = new JLabel("Display");
        inputPanel.add(label, cons);
        
        cons.gridy++;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox dimensions = new JCheckBox("Angle");
        dimensions.setOpaque(false);
        
        // A missing option is stored with its default, so the map always holds a value for every
        // checkbox shown. Defaults are Dimensions and Overall on; Gravity, UHLoad, ShowName,
        // ShowSmallAlarm and ShowCompression off.
        Boolean dimensionsOption = options.get("Dimensions");
        
        if(dimensionsOption == null)
        {
            options.put("Dimensions", new Boolean(true));
            dimensions.setSelected(true);
        }
        else
        {
            dimensions.setSelected(dimensionsOption);
        }
        
        // The component name is the same string as its key in options.
        dimensions.setName("Dimensions");
        dimensions.addActionListener(this);
        
        inputPanel.add(dimensions, cons);
        cons.gridx = cons.gridx+1;
        
        JCheckBox overall = new JCheckBox("Dimension");
        overall.setOpaque(false);
        
        Boolean overallOption = options.get("Overall");
        if(overallOption == null)
        {
            options.put("Overall", new Boolean(true));
            overall.setSelected(true);
        }
        else
        {
            overall.setSelected(overallOption);
        }
        
        overall.setName("Overall");
        overall.addActionListener(this);
        
        cons.insets =new Insets(2,0,0,0);
        inputPanel.add(overall, cons);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox gravity = new JCheckBox("Load/cog");
        gravity.setOpaque(false);
        
        Boolean gravityOption = options.get("Gravity");
        if(gravityOption == null)
        {
            options.put("Gravity", new Boolean(false));
            gravity.setSelected(false);
        }
        else
        {
            gravity.setSelected(gravityOption);
        }
        
        gravity.setName("Gravity");
        gravity.addActionListener(this);
        inputPanel.add(gravity, cons);
        
        // UHLoad is offered only when no array is selected or the array is flown. For other arrays
        // the option is neither shown nor given a default here.
        if(selectedYArray == null || selectedYArray.getInstallationType().equalsIgnoreCase("Flown"))
        {
            cons.gridx = cons.gridx+1;
            JCheckBox uhLoad = new JCheckBox("UHLoad");
            uhLoad.setName("UHLoad");
            
            Boolean uhLoadOption = options.get("UHLoad");
            if(uhLoadOption == null)
            {
                options.put("UHLoad", new Boolean(false));
                uhLoad.setSelected(false);
            }
            else
            {
                uhLoad.setSelected(uhLoadOption);
            }
            
            uhLoad.addActionListener(this);
            uhLoad.setOpaque(false);
            
            cons.insets =new Insets(2,0,0,0);
            inputPanel.add(uhLoad, cons);
        }
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0); 
        JCheckBox showName = new JCheckBox("Box Type");
        showName.setOpaque(false);
        
        Boolean showNameOption = options.get("ShowName");
        if(showNameOption == null)
        {
            options.put("ShowName", new Boolean(false));
            showName.setSelected(false);
        }
        else
        {
            showName.setSelected(showNameOption);
        }
        
        showName.setName("ShowName");
        showName.addActionListener(this);
        inputPanel.add(showName, cons);
        
        cons.gridx = cons.gridx+1;
        JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
        sAlarm.setOpaque(false);
        
        Boolean showSmallAlarmOption = options.get("ShowSmallAlarm");
        // Reset on every rebuild, then taken from the stored option if one exists.
        showSmallAlarmOnly = false;
        
        if(showSmallAlarmOption == null)
        {
            options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
            sAlarm.setSelected(false);
        }
        else
        {
            sAlarm.setSelected(showSmallAlarmOption);
            showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
        }
        
        sAlarm.setName("ShowSmallAlarm");
        sAlarm.addActionListener(this);
        
        cons.insets =new Insets(2,0,0,0);
        inputPanel.add(sAlarm, cons);
        
        // ShowBigAlarm has no checkbox. When unset it defaults to the opposite of
        // showSmallAlarmOnly. An existing value is written back unchanged.
        Boolean showBigAlarmOption = options.get("ShowBigAlarm");
        if(showBigAlarmOption == null)
        {
            if(!showSmallAlarmOnly)
            {
                options.put("ShowBigAlarm", new Boolean(true));
            }
            else
            {
                options.put("ShowBigAlarm", new Boolean(false));
            }
        }
        else
        {
            options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());            
        }
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox compression = new JCheckBox("Compression");
        compression.setOpaque(false);
        
        Boolean showCompressionOption = options.get("ShowCompression");
        if(showCompressionOption == null)
        {
            options.put("ShowCompression", new Boolean(false));
            compression.setSelected(false);
        }
        else
        {
            compression.setSelected(showCompressionOption);
        }
        
        compression.setName("ShowCompression");
        compression.addActionListener(this);
        inputPanel.add(compression, cons);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Frame:");
        inputPanel.add(label, cons);
        
        String [] frameNames = new String [0];
        
        if(selectedYArray != null)
        {
            // Frame choices depend on the installation type and the type of the first box. The
            // selected array must hold at least one box.
            frameNames = Frames.getFrames().getFrameNames(selectedYArray.getInstallationType(), ((Box) selectedYArray.getBoxes().get(0)).getType());
        }

        frameCombo = new JComboBox(frameNames);
        if(selectedYArray != null)
        {
            // A frame name that is not in the list leaves the combo on its current item. The
            // following toString() needs a selected item, so the list must not be empty.
            frameCombo.setSelectedItem(selectedYArray.getFrame().getName());
            selectedFrame = frameCombo.getSelectedItem().toString();
        }
        frameCombo.setName("FrameName");
        // The listener is attached only after the initial selection, so filling the combo does not
        // send an action event to this panel. hangingTypeBox follows the same order.
        frameCombo.addActionListener(this);
        frameCombo.setPreferredSize(new Dimension(182,boxHeight));
        
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(5,2,0,9);
        inputPanel.add(frameCombo, cons);
        
        // Add the hanging type
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Hanging Type");
        inputPanel.add(label, cons);
        
        // The system alarm shares the row of the "Hanging Type" label and is pushed to its east
        // end.
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.EAST;
        inputPanel.add(systemAlarm, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,0);
        cons.gridwidth = 3;
        
        hangingTypeBox = new JComboBox();
        hangingTypeBox.setPreferredSize(new Dimension(182,boxHeight));
        // Hanging types are listed only for flown arrays; otherwise the combo stays empty. The
        // array stores its hanging type as an index into this list, so the order of addItem calls
        // fixes what each index means. For example, index 1 is "1 Motor" for an S 10 but "2
        // Motors" for an S 8N.
        if(selectedYArray != null && selectedYArray.getInstallationType().equalsIgnoreCase("Flown"))
        {
            Box topBox = (Box) selectedYArray.getBoxes().get(0);
            
            if(topBox.getType().equalsIgnoreCase("S 10")|| 
                    topBox.getType().equalsIgnoreCase("S 7")||
                    topBox.getType().equalsIgnoreCase("IS 10")||
                    topBox.getType().equalsIgnoreCase("IS 7")||
                    topBox.getType().equalsIgnoreCase("S 119")||
                    topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||
                    topBox.getType().equalsIgnoreCase("IS 118"))
            {
                Frame frame = selectedYArray.getFrame();
                // The two micro frames offer only "1 Motor", so index 0 means one motor for them.
                if(frame != null && ( frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || 
                        frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    hangingTypeBox.addItem("1 Motor");
                }
                else
                {
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                }
            }
            else if(topBox.getType().equalsIgnoreCase("E 15")|| 
                    topBox.getType().equalsIgnoreCase("E 12") ||
                    topBox.getType().equalsIgnoreCase("E 218")||
                    topBox.getType().equalsIgnoreCase("E 219") ||
                    topBox.getType().equalsIgnoreCase("E 119"))
            {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");
            }
            else if(topBox.getType().equalsIgnoreCase("S 8N")|| 
                    topBox.getType().equalsIgnoreCase("S 8W")||
                    topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M 8N")||
                    topBox.getType().equalsIgnoreCase("M 8W")||
                    topBox.getType().equalsIgnoreCase("M SUB"))
            {
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors"); 
            }
            else
            {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                
                // The Y 10 family gets a fourth entry at index 3, chosen by the frame.
                if(topBox.getType().equalsIgnoreCase("Y 10") || 
                        topBox.getType().equalsIgnoreCase("Y 10K") ||
                        topBox.getType().equalsIgnoreCase("Y10 SUB"))
                {
                    if(selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") || 
                            selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K") || 
                            selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB"))
                    {
                        hangingTypeBox.addItem("2 Motors - Side Rigging");
                    }
                    else
                    {
                        hangingTypeBox.addItem("1 Motor");
                    }
                }
            }
            
            int hangingType = selectedYArray.getHangingType();
            // A stored index beyond the list falls back to the first entry. For example, index 3
            // with only two entries selects index 0.
            if(hangingType < hangingTypeBox.getItemCount())
            {
                hangingTypeBox.setSelectedIndex(selectedYArray.getHangingType());
            }
            else
            {
                hangingTypeBox.setSelectedIndex(0);
            }
        }
        
        hangingTypeBox.addActionListener(this);
        hangingTypeBox.setName("HangingType");
        
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,0,0,9);
        inputPanel.add(hangingTypeBox, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(0,0,0,0);
        cons.gridwidth = 3;
        
        descPanel.setOpaque(false);
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(descPanel, cons);
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        // descPanel is a field reused on every rebuild; updateYArrayDescPanel refills it in place.
        updateYArrayDescPanel();
        
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        
        // With no array selected, the labels keep the text they had from the last rebuild.
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                referenceLocationLabel.setText("Stack Position");
            }
            else
            {
                referenceLocationLabel.setText("Lifting Bracket 1");
            }
        }
        inputPanel.add(referenceLocationLabel, cons);
        
        label = new JLabel("x");
        
        JPanel refLocPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons1 = new GridBagConstraints();
        refLocPanel.setOpaque(false);
        
        if(refLoc != null)
        {
            // The trailing space keeps the right-aligned digits clear of the border.
            lBX.setText(oneDForm.format(refLoc.getX()) + " ");
        }
        else
        {
            lBX.setText("0.0 ");
        }
        
        lBX.setBorder(new LineBorder(Color.GRAY));
        lBX.setPreferredSize(new Dimension(55,20));
        lBX.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx = 0; cons1.gridy = 0;
        cons1.insets =new Insets(0,0,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBX, cons1);
        
        label = new JLabel("y");
        if(refLoc != null)
        {
            lBY.setText(oneDForm.format(refLoc.getY()) + " ");
        }
        else
        {
            lBY.setText("0.0 ");
        }
        
        lBY.setBorder(new LineBorder(Color.GRAY));
        lBY.setPreferredSize(new Dimension(55,20));
        lBY.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,8,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBY, cons1);
        
        label = new JLabel("z");
        JLabel unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        if(refLoc != null)
        {
            lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
        }
        else
        {
            lBZ.setText("0.0 ");
        }
        
        lBZ.setBorder(new LineBorder(Color.GRAY));
        lBZ.setPreferredSize(new Dimension(55,20));
        lBZ.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,8,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBZ, cons1);
        
        cons1.gridx++;
        refLocPanel.add(unit, cons1);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,10);
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        
        inputPanel.add(refLocPanel, cons);
        
        // Add the lifting frame angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.gridwidth = 1;
        cons.insets =new Insets(5,2,0,0);
        
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                frameAngleLabel.setText("Stack Angle:");
            }
            else
            {
                frameAngleLabel.setText("Lifting Frame Angle:");
            }
        }        
        inputPanel.add(frameAngleLabel, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(refLoc != null)
        {
            lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
        }
        else
        {
            lBV.setText("0.0 ");
        }
        
        lBV.setHorizontalAlignment(SwingConstants.RIGHT);
        lBV.setPreferredSize(new Dimension(55,20));
        lBV.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(lBV, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add the horizontal angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Horizontal Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(refLoc != null)
        {
            lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
        }
        else
        {
            lBH.setText("0.0 ");
        }
        
        lBH.setHorizontalAlignment(SwingConstants.RIGHT);
        lBH.setPreferredSize(new Dimension(55,20));
        lBH.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(lBH, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add the top side angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Top Side Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(selectedYArray != null)
        {
            double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(selectedYArray);
            topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
        }
        else
        {
            topSideAngle.setText("0.0 ");  
        }
        
        topSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        topSideAngle.setPreferredSize(new Dimension(55,20));
        topSideAngle.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(topSideAngle, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        
        inputPanel.add(label, cons);
        
        // Add the bottom side angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Bottom Side Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;

        // Stack arrays show an empty bottom side angle. The first test is case-sensitive, while
        // the second ignores case.
        if(selectedYArray != null && !selectedYArray.getInstallationType().equals("Stack"))
        {
            double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(selectedYArray);
            bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            SwingUtilities.updateComponentTreeUI(bottomSideAngle);
        }
        // No bottom side angle is shown for a stack.
        else if(selectedYArray != null && selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
        {
            bottomSideAngle.setText("");
        }
        else
        {
            bottomSideAngle.setText("0.0 ");
        }
        
        bottomSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomSideAngle.setPreferredSize(new Dimension(55,20));
        bottomSideAngle.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(bottomSideAngle, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add bottom array point data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                lowestPointLabel.setText("Bottom Line Point");
            }
            else
            {
                lowestPointLabel.setText("Bottom Array Point");    
            }
        }        
        inputPanel.add(lowestPointLabel, cons);
        
        JPanel bapPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons2 = new GridBagConstraints();
        bapPanel.setOpaque(false);
        
        label = new JLabel("x");
        
        // Stays null when no array is selected. The stage distance below is then left empty.
        Point3d bArrayPoint = null;
        if(selectedYArray != null)
        {
            // The returned point must not be null, since getX() is called on it at once.
            bArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(selectedYArray);
            
            // x is shown with up to four decimals; y and z use two.
            DecimalFormat fourDForm = new DecimalFormat("#.####");
            bArrayXCoord.setText(fourDForm.format(bArrayPoint.getX()) + " ");
        }
        else
        {
            bArrayXCoord.setText("0.0 ");
        }
        
        bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayXCoord.setPreferredSize(new Dimension(55,20));
        bArrayXCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx = 0; cons2.gridy = 0;
        cons2.insets =new Insets(0,0,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayXCoord, cons2);
        
        label = new JLabel("y");
        
        if(bArrayPoint != null)
        {
            bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
        }
        else
        {
            bArrayYCoord.setText("0.0 ");
        }
        
        bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayYCoord.setPreferredSize(new Dimension(55,20));
        bArrayYCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,8,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayYCoord, cons2);
        
        label = new JLabel("z");
        unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        if(bArrayPoint != null)
        {
            bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
        }
        else
        {
            bArrayZCoord.setText("0.0 ");
        }
        
        bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayZCoord.setPreferredSize(new Dimension(55,20));
        bArrayZCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,8,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayZCoord, cons2);
        
        cons2.gridx++;
        bapPanel.add(unit, cons2);
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,10);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        
        inputPanel.add(bapPanel, cons);
        
        // Add stage distance data
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,0);
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = 2;
        
        label = new JLabel("Stage At ");
        JPanel outer = new JPanel(new BorderLayout());
        outer.setOpaque(false);
        unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        double distance = 0;
        
        // Show the stage distance
        if(bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0)
        {
            Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
            // Integer.MAX_VALUE serves as the "no distance found" mark.
            double shortestDist = Integer.MAX_VALUE;
            
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                Stage stage = (Stage)entry.getValue();

                distance =  bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());

                if(distance < shortestDist)
                {
                    shortestDist = distance;
                }   
            }
            
            // The mark survives only if every distance is NaN or at least Integer.MAX_VALUE. The
            // field is then left empty.
            if(shortestDist < Integer.MAX_VALUE)
            {
                distToStage.setText(twoDForm.format(shortestDist) + " ");
            }
            else
            {
                distToStage.setText("");
            }
        }
        // There's no stage in the room
        else
        {
            distToStage.setText("");
        }
        
        distToStage.setBorder(new LineBorder(Color.GRAY));
        distToStage.setPreferredSize(new Dimension(55,20));
        distToStage.setHorizontalAlignment(SwingConstants.RIGHT);
        
        
        outer.add(label, BorderLayout.WEST);
        outer.add(distToStage, BorderLayout.CENTER);
        
        inputPanel.add(outer, cons);
        
        cons.gridx = 2;
        cons.gridwidth = 1;
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(unit, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Total Weight: ");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        outer = new JPanel(new BorderLayout());
        outer.setOpaque(false);
        
        double totalWeight = 0;
        if(selectedYArray != null)
        {
            totalWeight = Util.getYArrayTotalWeight(selectedYArray);
            tWeight.setText(oneDForm.format(totalWeight) + " ");
        }
        else
        {
            tWeight.setText("0.0 ");
        }
        
        tWeight.setHorizontalAlignment(SwingConstants.RIGHT);
        tWeight.setPreferredSize(new Dimension(55,20));
        tWeight.setBorder(new LineBorder(Color.GRAY));
        
        outer.add(tWeight, BorderLayout.CENTER);
        
        inputPanel.add(outer, cons);
        
        cons.gridx = 2;
        cons.insets =new Insets(5,2,0,10);
        label = new JLabel("kg");
        
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            label.setText("lb");
        }
        
        inputPanel.add(label, cons);
        
        // The blinking thread works on the static smallAlarm label. It is started once and
        // replaced only after it has stopped, so rebuilding does not add a second blinker.
        if(smallAlarmThread == null || !smallAlarmThread.isAlive())
        {
            smallAlarmThread = new BlinkingLabelThread(smallAlarm);
            smallAlarmThread.start();
        }

        // smallAlarm, emptyLabel and stackAlarm are all placed in row 2, the "Display" row, across
        // three columns, so they overlap in one cell. The add order decides their stacking there.
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(smallAlarm, cons);
        
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(emptyLabel, cons);
        
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.CENTER;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(stackAlarm, cons);
        
        mechDataPanel.add(inputPanel);
        
        // Refreshes the tree table before the rebuilt panel is attached again.
        refresh();

        if(designMechWestPanel != null)
        {
            designMechWestPanel.add(mechDataPanel);
        }
        else
        {
            // The first add fills the left side with the tree table and the second fills the right
            // side with the data panel. Later rebuilds re-add only the data panel into the freed
            // right slot.
            designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            designMechWestPanel.setOpaque(false);
            designMechWestPanel.setDividerSize(4);

            designMechWestPanel.add(tablePanel);
            designMechWestPanel.add(mechDataPanel);
            
            add(designMechWestPanel, BorderLayout.CENTER);
        }
    }
    
    /**
     * Reloads the tree table's groups from the cabinet group map unless byPassRefreshSelection is
     * set. The selection is re-applied in both cases. cabinetTable must already be set.
     */
    public void refresh()
    {
        if(!byPassRefreshSelection)
        {
            CabinetTreeSelectModel cabinetTreeSelectModel = (CabinetTreeSelectModel)cabinetTable.getTreeTableModel();
            // The old groups are cleared before the new list is set. Groups follow the iteration
            // order of cabinetGroupMap.
            cabinetTreeSelectModel.clearGroupList();

            List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
            Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();

            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                CabinetGroup group = (CabinetGroup)entry.getValue();
                groupList.add(group);
            }

            cabinetTreeSelectModel.setGroupList(groupList);
        }
        
        // Runs even when the reload is bypassed, so the highlighted row always follows the current
        // selection.
        refreshCabinetTableSelection();
    }
}
