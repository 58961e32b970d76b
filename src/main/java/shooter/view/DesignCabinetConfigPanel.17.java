package shooter.view;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import shooter.LastDirectory;
import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.ActionObject;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Panel listing one grid row of controls per cabinet. Every control reports back to this panel as
 * its listener, and the row's cabinet name is the key into all the per-row maps.
 */
public class DesignCabinetConfigPanel extends JPanel implements ChangeListener, ItemListener, FocusListener, ActionListener, CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener{
    
    
    /**
     * Shared across instances. importARYS selects index 0 afterwards, so that call needs at least
     * one entry in the list.
     */
    public static JComboBox groupNameCombo;
    
    /**
     * Cabinets by name, shared across instances. addCabinet puts each new YArray here under the
     * same name used for its row widgets.
     */
    public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();
    
    JPanel cabinetListPanel = new JPanel(new GridBagLayout()); 
    private GridBagConstraints globalCons = new GridBagConstraints();
    /**
     * All eight widget maps below are keyed by cabinet name. addCabinet fills every one of them
     * for each row it creates.
     */
    public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();
    private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
    private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();
    private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
    private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();        
    private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
    private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();        
    private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();
    
    /**
     * Undo entries, shared across instances. addCabinet appends a "CabinetAdd" entry holding a
     * copy of the new cabinet.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    
    /**
     * Pixel sizes shared by every row, so all the cells line up.
     */
    int boxHeight = 21;
    int checkBoxWidth = 22;
    int checkBoxHeight = 22;
    
    /**
     * Opens the cabinet's Rename/Delete/Cut/Paste/Isolate menu. It checks the popup trigger only
     * on mouse release.
     */
    class ContextMenuListener extends MouseAdapter 
    {
        JPopupMenu cMenu;
        ContextMenuListener(JPopupMenu popupMenu)
        {
            cMenu = popupMenu;
        }
        public void mouseReleased(MouseEvent e) 
        {
            if (e.isPopupTrigger())
            {
                cMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    };
    
    /**
     * Adds one cabinet row and creates its YArray in the selected group. It also pushes an undo
     * entry and selects the new cabinet.
     */
    public void addCabinet()
    {
        // gridy is 0 only before anything has been added. The header takes two rows and leaves
        // gridy at 2.
        if(globalCons.gridy == 0)
        {
            addHeader();
        }

        globalCons.anchor = GridBagConstraints.CENTER;
            
        CabinetGroup selectedGroup = getSelectedGroup();
        // This name is the key for every map below. It is also the suffix of each component name.
        String cabinetName = selectedGroup.getAvailableCabinetName();

        JToggleButton cabinetButton = new JToggleButton(cabinetName);
        cabinetButton.setToolTipText(cabinetName);
        cabinetButton.setPreferredSize(new Dimension(70,boxHeight));
        // Component names take the form "Prefix:cabinetName". Paste and De-Isolate carry no
        // cabinet suffix, because they do not target this row.
        cabinetButton.setName("CabinetName:"+cabinetName);
        cabinetButton.addActionListener(this);

        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem menuItem1 = new JMenuItem("Rename");
        menuItem1.setName("RenameCabinet:" + cabinetName);
        menuItem1.addActionListener(this);
        contextMenu.add(menuItem1);
        JMenuItem menuItem2 = new JMenuItem("Delete");
        menuItem2.setName("DeleteCabinet:" + cabinetName);
        menuItem2.addActionListener(this);
        contextMenu.add(menuItem2);
        JMenuItem menuItem3 = new JMenuItem("Cut");
        menuItem3.setName("CutCabinet:" + cabinetName);
        menuItem3.addActionListener(this);
        contextMenu.add(menuItem3);
        JMenuItem menuItem4 = new JMenuItem("Paste");
        menuItem4.setName("PasteCabinet");
        menuItem4.addActionListener(this);
        contextMenu.add(menuItem4);            
        JMenuItem menuItem5 = new JMenuItem("Isolate");
        menuItem5.setName("IsolateCabinet:" + cabinetName);
        menuItem5.addActionListener(this);
        contextMenu.add(menuItem5);
        JMenuItem menuItem6 = new JMenuItem("De-Isolate");
        menuItem6.setName("DeIsolateMenu");
        menuItem6.addActionListener(this);
        contextMenu.add(menuItem6);            
        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        cabinetButton.addMouseListener(listener);            
        // Row columns are 0 name, 1 type, 2 box count, 3 mirror x, 4 mirror y, 5 delay, 6 gain and
        // 7 polarity. These match the header laid out in addHeader.
        cabinetListPanel.add(cabinetButton, globalCons);
		
        globalCons.gridx++;
        JComboBox typeBox = new JComboBox(CabinetType.cabinetTypes);
        typeBox.setSelectedItem(CabinetType.LineSource);
        typeBox.setName("CabinetType:"+cabinetName);
        typeBox.setPreferredSize(new Dimension(93,boxHeight));
        typeBox.addActionListener(this);
        cabinetListPanel.add(typeBox, globalCons);

        // Box count starts at 1 and ranges from 1 to 27 in steps of 1.
        SpinnerModel boxModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(27), new Integer(1));
        JSpinner boxes = new JSpinner(boxModel);
        boxes.setPreferredSize(new Dimension(40,boxHeight));
        boxes.setName("NumBoxes:"+cabinetName);
        boxes.addChangeListener(this);
        boxes.setOpaque(false);
        globalCons.gridx++;
        cabinetListPanel.add(boxes, globalCons);

        JCheckBox mirrorX = new JCheckBox();
        mirrorX.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        mirrorX.setOpaque(false);
        mirrorX.setName("MirrorX:"+cabinetName);
        mirrorX.addActionListener(this);
        globalCons.gridx++;
        // GridBagLayout copies the constraints when a component is added. That is why one shared
        // globalCons can have its insets changed per cell and then reset.
        globalCons.insets = new Insets(1,1,0,0);
        cabinetListPanel.add(mirrorX, globalCons);
		
        JCheckBox mirrorY = new JCheckBox();
        mirrorY.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        mirrorY.setOpaque(false);
        mirrorY.setName("MirrorY:"+cabinetName);
        mirrorY.addActionListener(this);
        globalCons.gridx++;
        globalCons.insets = new Insets(1,0,0,0);
        cabinetListPanel.add(mirrorY, globalCons);
        globalCons.insets = new Insets(0,0,0,0);

        
        // Delay in ms, from 0 to 100000 in 0.1 steps, starting at 0.
        SpinnerModel delayModel = new SpinnerNumberModel(new Double(0.0), new Double(0.0), new Double(100000.0), new Double(.1));
        JSpinner delay = new JSpinner(delayModel);
        delay.setName("MainDelay:"+cabinetName);
        delay.setPreferredSize(new Dimension(49,boxHeight));
        delay.addChangeListener(this);
        globalCons.gridx++;
        cabinetListPanel.add(delay, globalCons);
        
        // Gain in dB, from -100 to 100 in 1 dB steps, starting at 0.
        SpinnerModel attModel = new SpinnerNumberModel(new Double(0.0), new Double(-100.0), new Double(100.0), new Double(1.0));
        JSpinner att = new JSpinner(attModel);
        att.setName("MainAtt:"+cabinetName);
        att.setPreferredSize(new Dimension(49,boxHeight));
        att.addChangeListener(this);
        globalCons.gridx++;
        cabinetListPanel.add(att, globalCons);
		
        JCheckBox polarity = new JCheckBox();
        polarity.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        polarity.setOpaque(false);
        polarity.setName("Polarity:"+cabinetName);
        polarity.addActionListener(this);
        globalCons.gridx++;
        globalCons.insets = new Insets(1,1,0,0);
        cabinetListPanel.add(polarity, globalCons);
        globalCons.insets = new Insets(0, 0, 0, 0);
        
        // Move to the next row, back at the first column, for the next cabinet.
        globalCons.gridy++;
        globalCons.gridx = 0;

        cabinetNameMap.put(cabinetName, cabinetButton);
        cabinetTypeMap.put(cabinetName, typeBox);
        cabinetBoxNumMap.put(cabinetName, boxes);
        cabinetMirrorXMap.put(cabinetName, mirrorX);
        cabinetMirrorYMap.put(cabinetName, mirrorY);
        cabinetMainDMap.put(cabinetName, delay);
        cabinetMainAttMap.put(cabinetName, att);
        cabinetPolarityMap.put(cabinetName, polarity);
        
        String installationType = selectedGroup.getInitInstallationType();
        String defaultBoxType = BoxType.lineSourceTypes.get(0);
        // An "A 218" default box with a Flown group is built as Stack. Everything below uses the
        // adjusted type, including the frame lookup, the height default and setInstallationType.
        if(defaultBoxType.equalsIgnoreCase("A 218") && 
                installationType.equalsIgnoreCase("Flown"))
        {
            installationType = "Stack";
        }
        
        // The first frame for this type and box pair becomes the default. The pair must have at
        // least one frame.
        String[] frameNames = Frames.getFrames().getFrameNames(installationType, defaultBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);        
        // Angle for a single box at index 0, with no preset, in the chosen frame.
        Angle angleVal = Util.getAngle(installationType, defaultBoxType, Preset.NONE, null, null, 0, 0, 1, 0, frame);

        List<Box> boxList = new ArrayList<Box>();
        Box box = new Box(defaultBoxType, Preset.NONE, angleVal, new Double(0));
        
        //Keep track of if this angle is the 'parallel' angle or not
        int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
        box.setAngleStep(angleStep);
        box.setZoneID(cabinetName);        
        boxList.add(box);
        
        String groupName = selectedGroup.getName();
        boolean isActivated = selectedGroup.isInitActivate();
        ReferenceLocation newRefLoc = new ReferenceLocation(new Double(0), new Double(0), new Double(0),new Double(0), new Double(0));
        // Only Flown and Point lift the reference point. Stack keeps z = 0, and that includes an A
        // 218 that was switched from Flown.
        if(installationType.equals("Flown") || installationType.equals("Point"))
        {
            //Flown and Point cabinets get a default height of 10 m
            double height = 10.0;        
            
            if(Main.unit.equals(Unit.ENGLISH))
            {
                // With English units the 10 m default is stored in feet, about 32.81.
                height = Util.convertMetersToFeet(height, Precision.TWO_PRECISION);
            }
            
            newRefLoc.setZ(height);
        }
        YArray yArray = new YArray(cabinetName, groupName, new Double(0), new Double(0), newRefLoc, boxList, isActivated);            

        // The cabinet goes into the group and cabinetMap before the Util passes below run on it.
        selectedGroup.addCabinet(yArray);            
        cabinetMap.put(cabinetName, yArray);
                
        // Type, installation type and frame are set before the Util passes, which are given only
        // the cabinet.
        yArray.setCabinetType(CabinetType.LineSource);
        yArray.setInstallationType(installationType);
        yArray.setFrame(frame);
        Util.setReferencePoints(yArray);
        Util.setBoxFields(yArray);
        Util.computeCenterOfGravity(yArray);
        Util.updateFrameData(yArray);
        // Called after the row's widgets are registered in the maps above.
        selectCabinet(cabinetName);
        
        // Refreshes the look of the whole panel, including the newly added widgets.
        SwingUtilities.updateComponentTreeUI(this);

        ActionObject actionObject = new ActionObject("CabinetAdd");
        
        //Store a copy of the cabinet in the undo action
        CabinetConfigUtil.clearSavedCabinetList();
        YArray copyArray = (YArray)CabinetConfigUtil.getCopyCabinet(yArray);
        actionObject.setActionInfo(copyArray);

        Util.addActionObject(ctrlZQueue, actionObject);
        DesignPanelDisplayUtil.addCLMsg("Add Cabinet");
    }        
    
    /**
     * Lays out the two header rows and returns with gridx 0 and gridy two rows further down.
     */
    public void addHeader()
    {
        globalCons.gridwidth = 1;
        globalCons.anchor = GridBagConstraints.CENTER;
        
        JLabel label = new JLabel("Name");
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel("Type");
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel("Box N");
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel(Icons.mirrorIcon);
        label.setToolTipText("Mirror");
        label.setPreferredSize(new Dimension(18,18));
        // Mirror spans columns 3 and 4, so the x and y checkboxes sit under it.
        globalCons.gridwidth = 2;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);

        label = new JLabel("Main");
        // gridx moves by 2 to skip the two mirror columns, putting "Main" at column 5, spanning 5
        // and 6.
        globalCons.gridx++;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridwidth = 1;
        label = new JLabel("Pol");
        // "Pol" lands in column 7, after the two Main columns.
        globalCons.gridx++;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridy++;
        // The second header row starts under the mirror: x at 3, y at 4, delay at 5, gain at 6.
        globalCons.gridx = 3;
        label = new JLabel("x");
        globalCons.insets = new Insets(0,3,0,0);
        cabinetListPanel.add(label, globalCons);
        globalCons.insets = new Insets(0,0,0,0);
        
        globalCons.gridx++;
        label = new JLabel("y");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridx++;
        label = new JLabel("delay(ms)");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridx++;
        label = new JLabel("gain(dB)");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridy++;
        globalCons.gridx = 0;
    }

    /**
     * Reads one cabinet from a chosen file into the design. It refreshes the displayed group
     * afterwards, even if the dialog was cancelled.
     */
    public void importARY()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setApproveButtonText("Open");
        fileChooser.setDialogTitle("Import Cabinet");            
        fileChooser.setOpaque(false);
        CABFileFilter cabFileFilter = new CABFileFilter();
        fileChooser.setFileFilter(cabFileFilter);
        // The chooser opens in the last directory only when remembering is on. After approval, the
        // directory is stored, or cleared to null when remembering is off.
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        fileChooser.setAccessory(new RememberLastDirAccessory());
        
        int returnVal = fileChooser.showOpenDialog(Main.frame);

        if(returnVal == fileChooser.APPROVE_OPTION) 
        {            
            try
            {
                File file = fileChooser.getSelectedFile();
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                BufferedReader reader = new BufferedReader(new FileReader(file));
                ImportAryUtil.importCabinetAry(reader);
                reader.close();
                
                // The modified flag and the message are reached only when the import returns
                // without throwing.
                Main.designModified = true;                

                DesignPanelDisplayUtil.addCLMsg("Cabinet Import");
            }
            catch(Exception ex){}
        }
        
        displaySelectedGroup();
    }        

    /**
     * Reads several cabinets from a chosen file. Graphs are cleared only after approval, and the
     * first group is selected whether or not the dialog was approved.
     */
    public void importARYS()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setApproveButtonText("Open");
        fileChooser.setDialogTitle("Import Cabinets");   
        fileChooser.setOpaque(false);
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        fileChooser.setAccessory(new RememberLastDirAccessory());
        CABSFileFilter cabFileFilter = new CABSFileFilter();
        fileChooser.setFileFilter(cabFileFilter);
        int returnVal = fileChooser.showOpenDialog(Main.frame);

        if(returnVal == fileChooser.APPROVE_OPTION) 
        {            
            SimulationUtil.clear3DGraphs();

            try
            {
                File file = fileChooser.getSelectedFile();
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                BufferedReader reader = new BufferedReader(new FileReader(file));
                ImportArysUtil.importCabinetArys(reader);
                reader.close();
                
                Main.designModified = true;                
                
                DesignPanelDisplayUtil.addCLMsg("Cabinets Import");
            }
            catch(Exception ex){}
        }
        
        // JComboBox throws IllegalArgumentException on index 0 when the combo is empty.
        groupNameCombo.setSelectedIndex(0);
    }

    /**
     * Writes cabinet data to a file picked through an open dialog relabelled "Save".
     */
    public void exportToARY()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser aryFileChooser = new JFileChooser();
        aryFileChooser.setApproveButtonText("Save");
        aryFileChooser.setDialogTitle("Export Cabinet");            
        aryFileChooser.setOpaque(false);
        aryFileChooser.setFileFilter(new CABFileFilter());
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            aryFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        aryFileChooser.setAccessory(new RememberLastDirAccessory());
        int returnVal = aryFileChooser.showOpenDialog(Main.frame);
                    
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)     
        {                
            File file = null;
            String chosenFileName = aryFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = aryFileChooser.getFileFilter().getDescription();

            // The extension is added only when the active filter's description is "*.ary". Only
            // ".ary" and ".ARY" count as present, so "rig" becomes "rig.ary" and "rig.Ary" becomes
            // "rig.Ary.ary".
            if(filterDesc.equalsIgnoreCase("*.ary"))
            {
                if(!chosenFileName.endsWith(".ary") && !chosenFileName.endsWith(".ARY"))
                {
                    chosenFileName = chosenFileName + ".ary";
                    file = new File(chosenFileName);
                }
                else
                {
                    file = new File(chosenFileName);
                }                           
            }
            else
            {
                file = new File(chosenFileName);
            }

            boolean doProcess = true;
            // Any answer but Yes, including closing the dialog, cancels the export.
            if(file.exists())
            {
                int n = JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
                if(n != JOptionPane.YES_OPTION)
                {
                    doProcess = false;
                }
            }
            
            if(doProcess)
            {
                // The last directory is updated only when the write actually goes ahead.
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                try
                {
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    CabinetConfigWUtil.exportCabinetAry(printWriter);
                    printWriter.close();

                    DesignPanelDisplayUtil.addCLMsg("Cabinet Export");
                }
                catch(Exception ex){}
            }
        }                   
    }

    /**
     * Same flow as exportToARY, writing all cabinets with the ".arys" extension rule.
     */
    public void exportToARYS()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser aryFileChooser = new JFileChooser();
        aryFileChooser.setApproveButtonText("Save");
        aryFileChooser.setDialogTitle("Export All Cabinets");
        aryFileChooser.setOpaque(false);
        aryFileChooser.setFileFilter(new CABSFileFilter());
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            aryFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        aryFileChooser.setAccessory(new RememberLastDirAccessory());

        int returnVal = aryFileChooser.showOpenDialog(Main.frame);
                    
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)     
        {                
            File file = null;
            String chosenFileName = aryFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = aryFileChooser.getFileFilter().getDescription();

            if(filterDesc.equalsIgnoreCase("*.arys"))
            {
                if(!chosenFileName.endsWith(".arys") && !chosenFileName.endsWith(".ARYS"))
                {
                    chosenFileName = chosenFileName + ".arys";
                    file = new File(chosenFileName);
                }
                else
                {
                    file = new File(chosenFileName);
                }                           
            }
            else
            {
                file = new File(chosenFileName);
            }

            boolean doProcess = true;
            if(file.exists())
            {
                int n = JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
                if(n != JOptionPane.YES_OPTION)
                {
                    doProcess = false;
                }
            }
            
            if(doProcess)
            {
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                try
                {
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    CabinetConfigWUtil.exportCabinetArys(printWriter);
                    printWriter.close();
                    
                    DesignPanelDisplayUtil.addCLMsg("All Cabinets Export");
                }
                catch(Exception ex){}
            }
        }                   
    }
    
    /**
     * Applies a new box type and preset to every sub. It then revalidates the span, repositions
     * and optionally centres, and updates the mirrors last.
     */
    public void changeSubArrayBoxTypes(SubArray subArray, String newType, String newPreset)
    {
        String currBoxType = subArray.getBoxType();

        //Only rebuild the subs if the box type or preset changed
        if(!currBoxType.equals(newType) ||
            !subArray.getBoxPreset().equals(newPreset))
        {
            for(int i = 0; i < subArray.getNumColumns(); i++)
            {
                Sub sub = (Sub)subArray.getSubList().get(i);
                int boxIdx = 0;
                // Each sub is updated starting from its first box.
                updateSubBoxTypesAndAngles(boxIdx, sub, newType, true, newPreset);
            }

            subArray.setBoxType(newType, newPreset);
        }

        //Check to see if the new box width will be able to fit in
        //the old span. If it cannot, the span is un-set
        if(subArray.isSpanSet())
        {
            boolean canFit = true;

            // After the rebuild this is already the new type. The spec pairs it with the new
            // preset.
            String boxType = subArray.getBoxType();
            BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, newPreset);

            double totalBoxWidth = spec.getWidth()*subArray.getNumColumns();
            double span = subArray.getSpan();

            // For example, width 0.5 over 4 columns totals 2.0. A span of 1.8 cannot hold that, so
            // the span is unset.
            if(totalBoxWidth > subArray.getSpan())
            {
                canFit = false;
            }

            if(!canFit)
            {
                //Well, the span has to be de-selected
                subArray.setIsSpanSet(false);
                subArray.setSpace(0);
                updateSetSpaceMirrors(subArray);                        
                JOptionPane.showMessageDialog(Main.frame, "Span is too small, and is un-set.");
            }
            else
            {
                //Just change the spacing
                double space = Util.getTwoPrecision((span-totalBoxWidth)/(subArray.getNumColumns()-1));
                subArray.setSpace(space);
                updateSetSpaceMirrors(subArray);                        
            }
        }

        //Reposition the subs with the current spacing
        updateSubArrayRefLocations(subArray, subArray.getSpace());

        // This covers a span that was never set and one cleared just above.
        if(!subArray.isSpanSet())
        {
            subArray.setDefaultSpan();
            updateSetSpanMirrors(subArray);
        }
        
        //Only do centering, if so desired
        if(subArray.isCentered())
        {
            centerSubArray(subArray,false);
        }

        updateSubArrayBoxTypeMirrors(subArray, newType, newPreset);
        updateSubArraySubListMirrors(subArray);
    }    
}
