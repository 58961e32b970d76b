/*
 * Swing panel for editing the design room's stages. It keeps every stage in the static stageMap
 * keyed by name, lists those names in nameSelectCombo, and rebuilds an edit form for whichever
 * stage the combo selects. User edits arrive through actionPerformed, focusLost and
 * itemStateChanged and are parsed from the text fields. Each edit is recorded on ctrlZQueue as an
 * ActionObject holding the old value, applied to the Stage, and re-sent to MsgHandler with the
 * stage's reference axis rotation and offset. A stage may be linked to an x-mirror (front y and
 * angle negated) and a y-mirror called symmetry (front x reflected and shifted by the stage size,
 * angle taken from 180), and size, height, front and angle edits are copied along those links up
 * to three hops. Methods ending in UndoRedo apply a stored value without recording a new entry,
 * and they also refresh the visible fields.
 */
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * One instance handles button and menu clicks, Enter in text fields, focus loss, name combo
 * selection changes and the clear-all notice from MsgHandler; the handlers tell their sources
 * apart by the name set on each component, not by object identity.
 */
public class DesignRoomStagePanel extends JPanel implements ActionListener, FocusListener, 
       ClearAllDataListener, ItemListener {
    /**
     * Shared by every instance and read by the static getSelectedStage; the key is the stage name,
     * which must match both Stage.getName() and the text shown in nameSelectCombo, because lookups
     * go from combo text to stage and deletions go by name.
     */
    public static Map<String, Stage> stageMap = new HashMap<String, Stage>();
    /**
     * Emptied and refilled by displaySelectedStage, so anything placed in it lasts only until the
     * next selection change or rebuild.
     */
    private JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    /**
     * Size rows of the edit form: panel51 holds depth or radius, panel52 holds width or height,
     * and panel53 holds height for a square and stays empty for a circle. They are reused across
     * rebuilds, which is why every method that fills them clears them first.
     */
    private JPanel panel51 = new JPanel(new BorderLayout());
    private JPanel panel52 = new JPanel(new BorderLayout());
    private JPanel panel53 = new JPanel(new BorderLayout());
    /**
     * Created anew each time the form is built for a selected stage; it stays null until a stage
     * is first shown, which refreshRefAxisCombo checks before touching it.
     */
    private JComboBox refAxisCombo;
    private JCheckBox mirrorX;
    private JCheckBox mirrorY;
    /**
     * These edit fields are replaced by new JTextField objects whenever the form or its size rows
     * are rebuilt, so a reference kept elsewhere goes stale; the refresh methods null-check them
     * because they do not exist until a stage has been displayed.
     */
    private JTextField radius;
    private JTextField depth;
    private JTextField width;
    private JTextField height;
    private JTextField frontX;
    private JTextField frontY;
    private JTextField angle;
    private JCheckBox activateBox;
    private JRadioButton square;
    private JRadioButton circle;
    /**
     * Pattern #.## keeps at most two decimals and drops trailing zeros, so 2.0 is shown as 2 and
     * 3.14159 as 3.14; it is used when a field is rewritten after an edit.
     */
    private DecimalFormat twoDForm = new DecimalFormat("#.##");
    
    /**
     * Static so that other classes can read the selection; it is null until the constructor runs
     * initCenterPanel, which getSelectedStage guards against. Its items are the stage names plus a
     * leading blank entry.
     */
    public static JComboBox nameSelectCombo = null;
    /**
     * Seeds the combo with one blank entry, so index 0 resolves to no stage, since the add dialog
     * refuses empty names.
     */
    private String[] stages = {""};
    
    /**
     * Fields ending in _nDlg belong to the modal Add Stage dialog; createNewStageDialog reassigns
     * them each time it builds the dialog, and addNewStageDialog is set back to null once the
     * dialog is disposed.
     */
    private JDialog addNewStageDialog = null;
    private JTextField newStageName_nDlg = null;
    private JCheckBox newActivate = null;
    private JComboBox addNewStageRefAxisCombo_nDlg = null;
    private JCheckBox mirrorX_nDlg;
    private JCheckBox mirrorY_nDlg;
    private JTextField frontX_nDlg;
    private JTextField frontY_nDlg;
    private JTextField angle_nDlg;
    private JRadioButton square_nDlg;
    private JRadioButton circle_nDlg;
    /**
     * Records which size fields the dialog currently shows; addStage reads it to choose the square
     * or circle constructor, so it has to stay in step with the dialog's radio buttons.
     */
    private String stageType_nDlg = StageType.SQUARE;
    /**
     * These dialog row panels outlive any one dialog, hence the removeAll calls in
     * createNewStageDialog and changeNDlgStageType before they are refilled.
     */
    private JPanel panel51_nDlg = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private JPanel panel52_nDlg = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private JPanel panel53_nDlg = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    /**
     * Created only when the dialog switches to Circle, so it is null or left over while the dialog
     * shows square sizes; isValidNewStageInput and addStage read it only when the circle type is
     * chosen.
     */
    private JTextField radius_nDlg;
    private JTextField depth_nDlg;
    private JTextField width_nDlg;
    private JTextField height_nDlg;
    
    /**
     * Undo history. Each recorded edit pushes an ActionObject whose tag names the edit and whose
     * info holds what reversing it needs: usually the stage name and the prior value, or a full
     * copy of the stage for add, delete and type change.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>();
    
    /**
     * Preferred sizes shared by the icon buttons, combos and text fields of both the edit form and
     * the add dialog, so the rows line up.
     */
    Dimension iconButtonSize = new Dimension(23,21);
    Dimension comboBoxSize = new Dimension(100,21);
    Dimension txtFieldSize = new Dimension(70,21);
    
    /**
     * Popup menu entries for stage commands; the constructor names each one and registers this
     * panel, and actionPerformed routes them by those names.
     */
    JPopupMenu.Separator separator1 = new JPopupMenu.Separator();
    JMenuItem addStageMenu = new JMenuItem("Add Stage");
    JMenuItem deleteStageMenu = new JMenuItem("Delete Stage");
    JPopupMenu.Separator separator2 = new JPopupMenu.Separator();
    JMenuItem activateStageMenu = new JMenuItem("Activate Stage");
    JMenuItem deactivateStageMenu = new JMenuItem("Deactivate Stage");
    
    /**
     * getNorthPanel must run first because it creates nameSelectCombo, which the rest of the class
     * assumes is non-null. Registering with MsgHandler lets a global clear reset this panel
     * through clearAllData.
     */
    public DesignRoomStagePanel() {
        super();
        setOpaque(true);
        setLayout(new BorderLayout());

        add(getNorthPanel(), BorderLayout.NORTH);
        
        // The names, not the labels, are what actionPerformed matches, so renaming a menu entry
        // here requires the same change in the JMenuItem branch there.
        addStageMenu.setName("AddStageMenu");
        addStageMenu.addActionListener(this);
        deleteStageMenu.setName("DeleteStageMenu");
        deleteStageMenu.addActionListener(this);
        activateStageMenu.setName("ActivateStageMenu");
        activateStageMenu.addActionListener(this);
        deactivateStageMenu.setName("DeactivateStageMenu");
        deactivateStageMenu.addActionListener(this);
        // After this call, the panel is cleared along with the rest of the design data whenever
        // MsgHandler announces a clear-all.
        MsgHandler.getHandler().addClearAllDataListener(this);
    }
    
    /**
     * Resolves the combo's selected text to a Stage after trimming it; returns null when the combo
     * has not been built, when nothing is selected, or when the text names no stage, as with the
     * blank entry.
     */
    public static Stage getSelectedStage() {
        Stage selectedStage = null;
        if(nameSelectCombo != null && nameSelectCombo.getSelectedIndex() != -1) {
            String stageName = nameSelectCombo.getSelectedItem().toString().trim();
            selectedStage = stageMap.get(stageName);
        }
        return selectedStage;
    }
    
    /**
     * The item listener is detached so that changing the selection does not fire itemStateChanged;
     * the single displaySelectedStage call afterwards rebuilds the form once. If stageName is not
     * an item of this non-editable combo, the selection stays as it was.
     */
    public void setSelectedStage(String stageName) {
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.setSelectedItem(stageName);
        nameSelectCombo.addItemListener(this);
        displaySelectedStage();
    }
    
    /**
     * Re-adds one stage, typically a saved copy, and rebinds its mirror and symmetry references to
     * the live Stage objects that stageMap holds under the saved partners' names, setting the back
     * link on each partner too. The partner named by a saved link must already be registered in
     * stageMap.
     */
    public void addStageLinkMirrors(Stage stage) {
        addStageImpl(stage);
        
        if(stage.hasMirror()) {
            Stage savedMirror = stage.getMirror();
            String savedMirrorName = savedMirror.getName();
            Stage mirror = stageMap.get(savedMirrorName);
            stage.setHasMirror(true);
            stage.setMirror(mirror);
            mirror.setHasMirror(true);
            mirror.setMirror(stage);
            
            // Updates the partner's mirror check box in case the partner is the stage on screen;
            // the refresh does nothing for any other stage.
            refreshMirrorX(savedMirrorName);
        }
        
        // Same rebinding as above for the y-mirror link, with the partner's Mirror y box
        // refreshed.
        if(stage.hasSymmetry()) {
            Stage savedSymmetry = stage.getSymmetry();
            String savedSymmetryName = savedSymmetry.getName();
            Stage symmetry = stageMap.get(savedSymmetryName);
            stage.setHasSymmetry(true);
            stage.setSymmetry(symmetry);
            symmetry.setHasSymmetry(true);
            symmetry.setSymmetry(stage);
            
            refreshMirrorY(savedSymmetryName);
        }
    }
    
    /**
     * Registers a stage and the stages reachable from it by alternating links: mirror, then the
     * mirror's symmetry, then that stage's mirror; and symmetry, then its mirror, then that
     * stage's symmetry. The Stage objects are added with their link fields as they are, unlike
     * addStageLinkMirrors, which looks partners up by name. deleteStageAndMirrors walks the same
     * chains in reverse.
     */
    public void addStageAndMirrors(Stage stage) {
        addStageImpl(stage);
        
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();
            addStageImpl(m);
            if(m.hasSymmetry()) {
                Stage ms = m.getSymmetry();
                addStageImpl(ms);
                if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();  
                    addStageImpl(msm);
                }
            }
        }
        
        if(stage.hasSymmetry()) {
            Stage s = stage.getSymmetry();
            addStageImpl(s);
            if(s.hasMirror()) {
                Stage sm = s.getMirror();
                addStageImpl(sm);
                if(sm.hasSymmetry()) {
                    Stage sms = sm.getSymmetry();
                    addStageImpl(sms);                
                }
            }
        }
    }
    
    /**
     * Puts the stage in stageMap, sends it to MsgHandler placed by its reference axis, and appends
     * its name to the combo with the listener detached so no rebuild starts. The reference axis
     * named by the stage must exist in DesignRoomRefAxisPanel.refAxisMap. The form is not rebuilt
     * here; callers do that.
     */
    public void addStageImpl(Stage stage) {
        String stageName = stage.getName();
        String refAxisName = stage.getRefAxisName();
        stageMap.put(stageName, stage);
        // Placement passed to the scene is the axis angle in radians plus an offset of the axis x
        // and y at z 0; the same triple is built in every method that sends a stage.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
        MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.addItem(stageName);
        nameSelectCombo.addItemListener(this);
    }
    
    /**
     * Writes the selected stage's values into the current fields as raw doubles rather than with
     * twoDForm; depth and width are written only for a square and radius only for a circle,
     * matching the fields populatePanel5 created. It expects the form for that stage to have been
     * built already.
     */
    public void refreshData() {
        Stage stage = getSelectedStage();
        if(stage != null) {
            double frontXVal = stage.getFrontX();
            double frontYVal = stage.getFrontY();
            double angleVal = stage.getAngleInDegrees();
            double heightVal = stage.getHeight();
            frontX.setText(""+frontXVal);
            frontY.setText(""+frontYVal);
            angle.setText(""+angleVal);
            
            if(stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                double depthVal = stage.getDepth();
                double widthVal = stage.getWidth();
                depth.setText(""+depthVal);
                width.setText(""+widthVal);
            } else if(stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                double radiusVal = stage.getRadius();
                radius.setText(""+radiusVal);
            }
            height.setText(""+heightVal);                   
        }
    }
    
    /**
     * Each refresh method updates one field only when the named stage is the one on screen, since
     * the form shows just the selected stage; updateComponentTreeUI makes the field repaint with
     * its new value. Calls for any other stage do nothing, which lets the UndoRedo methods call
     * them for every linked stage.
     */
    public void refreshDepth(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && depth!=null && stage.getName().equals(stageName)) {          
            depth.setText(twoDForm.format(stage.getDepth()));
            SwingUtilities.updateComponentTreeUI(depth);
        }
    }
    
    public void refreshWidth(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && width!=null && stage.getName().equals(stageName)) {          
            width.setText(twoDForm.format(stage.getWidth()));
            SwingUtilities.updateComponentTreeUI(width);
        }
    }
    
    public void refreshHeight(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && height!=null && stage.getName().equals(stageName)) {          
            height.setText(twoDForm.format(stage.getHeight()));
            SwingUtilities.updateComponentTreeUI(height);
        }
    }
    
    public void refreshRadius(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && radius!=null && stage.getName().equals(stageName)) {          
            radius.setText(twoDForm.format(stage.getRadius()));
            SwingUtilities.updateComponentTreeUI(radius);
        }
    }
    
    public void refreshFrontX(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && frontX!=null && stage.getName().equals(stageName)) {          
            frontX.setText(twoDForm.format(stage.getFrontX()));
            SwingUtilities.updateComponentTreeUI(frontX);
        }
    }
    
    public void refreshFrontY(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && frontY!=null && stage.getName().equals(stageName)) {          
            frontY.setText(twoDForm.format(stage.getFrontY()));
            SwingUtilities.updateComponentTreeUI(frontY);
        }
    }
    
    /**
     * The mirror check box shows whether the stage currently has an x-mirror link, not whether a
     * mirror stage exists somewhere.
     */
    public void refreshMirrorX(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && mirrorX!=null && stage.getName().equals(stageName)) {
            mirrorX.setSelected(stage.hasMirror());
            SwingUtilities.updateComponentTreeUI(mirrorX);
       }
    }
    
    /**
     * Unlike the neighbouring refresh methods, this writes the angle as a raw double, so 33.333333
     * is not shortened to 33.33.
     */
    public void refreshAngle(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && angle!=null && stage.getName().equals(stageName)) {          
            angle.setText(""+stage.getAngleInDegrees());
            SwingUtilities.updateComponentTreeUI(angle);
        }
     }
    
    public void refreshMirrorY(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && mirrorY!=null && stage.getName().equals(stageName)) {
            mirrorY.setSelected(stage.hasSymmetry());
            SwingUtilities.updateComponentTreeUI(mirrorY);
        }
    }
    
    /**
     * Keeps the Activate box in step with the stage after an undo or redo changes the activation.
     */
    public void refreshStageActivate(String stageName) {
        Stage stage = getSelectedStage();
        if(stage!=null && activateBox!=null && stage.getName().equals(stageName)) {   
            activateBox.setSelected(stage.isActivated());              
            SwingUtilities.updateComponentTreeUI(activateBox);
        }
    }
    
    /**
     * Returns the panel to its starting state: an empty stageMap and a combo holding only the
     * blank entry. The items are replaced with the listener detached.
     */
    @Override
    public void clearAllData() {
        stageMap.clear();
        nameSelectCombo.removeItemListener(this);
        nameSelectCombo.removeAllItems();
        nameSelectCombo.addItem("");
        nameSelectCombo.addItemListener(this);
        // The selection of the blank entry may raise no item event, because adding the first item
        // to an empty combo already selects it, so the form is rebuilt explicitly below.
        nameSelectCombo.setSelectedIndex(0);
        displaySelectedStage();
    }
    
    /**
     * Wraps centerPanel at the north of a transparent panel so that the form keeps its preferred
     * height instead of stretching to fill the space.
     */
    public JPanel getNorthPanel() {
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setOpaque(false);
        initCenterPanel();
        titlePanel.add(centerPanel,BorderLayout.NORTH);
        return titlePanel;
    }
    
    /**
     * Builds the empty-state header: the title, the add and delete buttons, and the name combo.
     * This is where nameSelectCombo is created, so it runs once from the constructor; later
     * rebuilds in displaySelectedStage reuse the same combo object.
     */
    public void initCenterPanel() {
        centerPanel.setOpaque(false);
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        
        inputPanel.setBackground(Color.WHITE);
        JLabel label = new JLabel("Stage:");
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(label,cons);
        
        cons.gridx = 1;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        JPanel eastPanel = getTitleEastPanel();
        eastPanel.setOpaque(false);
        inputPanel.add(eastPanel,cons);
        
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        label = new JLabel("Name: ");
        inputPanel.add(label,cons);
        
        cons.gridx = 1;
        cons.gridy = 1;
        // Seeded with the blank entry from stages; the listener attached here is the one that the
        // rest of the class detaches and reattaches around programmatic changes.
        nameSelectCombo = new JComboBox<String>(stages);
        nameSelectCombo.setName("StageName");
        nameSelectCombo.setPreferredSize(comboBoxSize);
        nameSelectCombo.addItemListener(this);       
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 6, 0, 0);
        inputPanel.add(nameSelectCombo,cons);
        centerPanel.add(inputPanel);
    }
    
    /**
     * Creates a fresh pair of add and delete buttons on each call, since each rebuild discards the
     * old ones; the names Add and Delete, not the icons, are what actionPerformed matches.
     */
    public JPanel getTitleEastPanel() {
        JPanel titleEastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        titleEastPanel.setMinimumSize(new Dimension(25, 10));
        titleEastPanel.setOpaque(false);
        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Stage");
        add.setPreferredSize(iconButtonSize);
        add.setName("Add");
        add.addActionListener(this);
        titleEastPanel.add(add);
        
        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Stage");
        delete.setPreferredSize(iconButtonSize);
        delete.setName("Delete");
        delete.addActionListener(this);
        titleEastPanel.add(delete);
        return titleEastPanel;
    }
    
    /**
     * Returns the first of stg_1, stg_2, and so on that is not a key of stageMap. With stg_1 and
     * stg_2 present, it tries stg_1, moves to stg_2 with idx 3, then to stg_3 with idx 4, and
     * returns stg_3. Gaps are reused: if only stg_2 exists, stg_1 is returned.
     */
    public String getAutoGeneratedName() {
        String stageName = "stg_1";
        int idx = 2;
        while(stageMap.containsKey(stageName)) {
            stageName = "stg_" + idx;
            idx++;
        }
        return stageName;
    }
    
    public void createNewStageDialog() {      
        addNewStageDialog = new JDialog();
        addNewStageDialog.setTitle("Add Stage");
        addNewStageDialog.setLayout(new BorderLayout());
        addNewStageDialog.setModal(true);
        addNewStageDialog.setAlwaysOnTop(true);
        
        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.fill = GridBagConstraints.NONE ;
        cons.insets = new Insets(5,5,2,0);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label,cons);
  
        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5,5,2,0);
        newStageName_nDlg = new JTextField();
        newStageName_nDlg.setText(getAutoGeneratedName());
        newStageName_nDlg.setPreferredSize(new Dimension(120,21));
        inputPanel.add(newStageName_nDlg,cons);
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        panel.setOpaque(false);
        label = new JLabel("on Ref Axis");
        panel.add(label);
        
        addNewStageRefAxisCombo_nDlg = new JComboBox<String>();
        // Copies every item of the ref axis panel's combo, blanks included, so that the same index
        // can be selected below; a blank choice is refused later by isValidNewStageInput.
        for(int i=0; i<DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            addNewStageRefAxisCombo_nDlg.addItem(item);
        }
        // Copying the items one for one is what makes the index valid here; if the ref axis combo
        // has no selection, the index is -1 and this combo starts with none.
        addNewStageRefAxisCombo_nDlg.setSelectedIndex(DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex());
        addNewStageRefAxisCombo_nDlg.setPreferredSize(comboBoxSize);
        panel.add(addNewStageRefAxisCombo_nDlg);
        
        cons.gridx = 2;
        cons.gridy = 0;
        cons.gridwidth = 2;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5,0,2,5);
        inputPanel.add(panel,cons);
        
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2,5,2,0);
        label = new JLabel("Activate:");
        inputPanel.add(label,cons);
        
        cons.gridx = 1;
        cons.gridy = 1;
        newActivate = new JCheckBox("Activate");
        newActivate.setOpaque(false);
        newActivate.setSelected(true);
        cons.insets = new Insets(2,5,2,0);
        inputPanel.add(newActivate,cons);

        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        label = new JLabel("Mirror:");
        inputPanel.add(label, cons);

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

        mirrorX_nDlg = new JCheckBox("x");
        mirrorX_nDlg.setOpaque(false);
        mirrorY_nDlg = new JCheckBox("y");
        mirrorY_nDlg.setOpaque(false);
        panel1.add(mirrorX_nDlg);
        panel1.add(mirrorY_nDlg);
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = 2;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 3, 2, 0);
        inputPanel.add(panel1, cons);
        
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        label = new JLabel("Front:");
        inputPanel.add(label, cons);

        JPanel panel31 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        label = new JLabel("x");
        panel31.add(label);
        frontX_nDlg = new JTextField();
        frontX_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        frontX_nDlg.setPreferredSize(txtFieldSize);
        frontX_nDlg.setText("0");
        panel31.add(frontX_nDlg);

        JPanel panel32 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        label = new JLabel("y");
        panel32.add(label);
        frontY_nDlg = new JTextField();
        frontY_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        frontY_nDlg.setPreferredSize(txtFieldSize);
        frontY_nDlg.setText("0");
        panel32.add(frontY_nDlg);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 0);
        inputPanel.add(panel31, cons);
        cons.gridx = 2;
        cons.gridy = 3;
        cons.insets = new Insets(2, 5, 2, 0);
        inputPanel.add(panel32, cons);
        
        cons.gridx = 0;
        cons.gridy = 4;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        label = new JLabel("Angle:");
        inputPanel.add(label, cons);
        cons.gridx = 1;
        cons.gridy = 4;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets = new Insets(2, 0, 2, 5);
        angle_nDlg = new JTextField();
        angle_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        angle_nDlg.setText("0");
        angle_nDlg.setPreferredSize(txtFieldSize);
        inputPanel.add(angle_nDlg, cons);
        
        cons.gridx = 0;
        cons.gridy = 5;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        label = new JLabel("Geometry:");
        inputPanel.add(label, cons);
        
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel4.setOpaque(false);
        square_nDlg = new JRadioButton("Square");
        circle_nDlg = new JRadioButton("Circle");
        square_nDlg.setOpaque(false);
        circle_nDlg.setOpaque(false);
        square_nDlg.setName("Square_nDlg");
        circle_nDlg.setName("Circle_nDlg");
        
        // Reset because stageType_nDlg outlives the dialog; a previous dialog left on Circle would
        // otherwise make addStage read the radius field while this dialog shows square sizes.
        stageType_nDlg = StageType.SQUARE;
        square_nDlg.setSelected(true);
        circle_nDlg.setSelected(false);
        ButtonGroup group = new ButtonGroup();
        group.add(square_nDlg);
        group.add(circle_nDlg);
        square_nDlg.addActionListener(this);
        circle_nDlg.addActionListener(this);
        panel4.add(square_nDlg);
        panel4.add(circle_nDlg);
        cons.gridx = 1;
        cons.gridy = 5;
        cons.gridwidth = 2;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        inputPanel.add(panel4, cons); 
        
        cons.gridx = 0;
        cons.gridy = 6;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 2, 0);
        label = new JLabel("Size:");
        inputPanel.add(label, cons);
        
        // These row panels are fields reused from any earlier dialog, so they are emptied before
        // the square size fields are added.
        panel51_nDlg.removeAll();
        panel52_nDlg.removeAll();
        panel53_nDlg.removeAll();
        panel51_nDlg.setOpaque(false);
        panel52_nDlg.setOpaque(false);
        panel53_nDlg.setOpaque(false);
        
        label = new JLabel("Depth");
        panel51_nDlg.add(label);
        depth_nDlg = new JTextField();
        depth_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        depth_nDlg.setPreferredSize(txtFieldSize);
        panel51_nDlg.add(depth_nDlg);
        
        label = new JLabel("Width");
        panel52_nDlg.add(label);
        width_nDlg = new JTextField();
        width_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        width_nDlg.setPreferredSize(txtFieldSize);
        panel52_nDlg.add(width_nDlg);
        
        label = new JLabel("Height");
        panel53_nDlg.add(label);
        height_nDlg = new JTextField();
        height_nDlg.setHorizontalAlignment(JTextField.RIGHT);
        height_nDlg.setPreferredSize(txtFieldSize);
        panel53_nDlg.add(height_nDlg);
        
        cons.gridx = 1;
        cons.gridy = 6;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets = new Insets(2, 5, 2, 0);
        inputPanel.add(panel51_nDlg, cons);
        cons.gridx = 2;
        cons.gridy = 6;
        cons.insets = new Insets(2, 5, 2, 0);
        inputPanel.add(panel52_nDlg, cons);
        cons.gridx = 3;
        cons.gridy = 6;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel53_nDlg, cons);        
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
        JButton submit = new JButton("OK");
        submit.setName("AddNewStageSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);
        JButton cancel = new JButton("Cancel");
        cancel.setName("AddNewStageCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);
        addNewStageDialog.add(inputPanel,BorderLayout.CENTER);
        addNewStageDialog.add(buttonPanel,BorderLayout.SOUTH);
        
        // pack sizes the dialog to its rows before it is centred over the main frame.
        addNewStageDialog.pack();
        addNewStageDialog.setLocationRelativeTo(Main.frame);
        addNewStageDialog.getRootPane().setDefaultButton(submit);
    }
    
    /**
     * Fills the three reused size rows for the given stage: radius and height for a circle, and
     * depth, width and height for a square, leaving panel53 empty for a circle. Each new field is
     * named so actionPerformed and focusLost can route it, and it gets both listeners, so pressing
     * Enter and leaving the field both commit. A type matching neither constant leaves all three
     * rows empty.
     */
    public void populatePanel5(Stage stage) {
        panel51.removeAll();
        panel52.removeAll();
        panel53.removeAll();
        String type = stage.getType();
        // Type strings are compared ignoring case, so a stage type in any capitalisation of the
        // constants still chooses the right rows.
        if ( type.equalsIgnoreCase(StageType.CIRCLE) ) {
            JLabel label = new JLabel("Radius ");
            panel51.add(label, BorderLayout.WEST);
            radius = new JTextField();
            radius.setHorizontalAlignment(JTextField.RIGHT);
            radius.setPreferredSize(txtFieldSize);
            radius.setText("" + stage.getRadius());
            radius.setName("Radius");
            radius.addFocusListener(this);
            radius.addActionListener(this);
            panel51.add(radius, BorderLayout.CENTER);

            label = new JLabel("Height ");
            panel52.add(label, BorderLayout.WEST);
            height = new JTextField();
            height.setName("Height");
            height.setHorizontalAlignment(JTextField.RIGHT);
            height.setPreferredSize(txtFieldSize);
            height.setText("" + stage.getHeight());
            height.addFocusListener(this);
            height.addActionListener(this);
            panel52.add(height, BorderLayout.CENTER);
        } else if ( type.equalsIgnoreCase(StageType.SQUARE) ) {
             JLabel label = new JLabel("Depth ");
             panel51.add(label, BorderLayout.WEST);
             depth = new JTextField();
             depth.setName("Depth");
             depth.setHorizontalAlignment(JTextField.RIGHT);
             depth.setPreferredSize(txtFieldSize);
             depth.setText("" + stage.getDepth());
             depth.addFocusListener(this);
             depth.addActionListener(this);
             panel51.add(depth, BorderLayout.CENTER);
             
             label = new JLabel("Width ");
             panel52.add(label, BorderLayout.WEST);
             width = new JTextField();
             width.setName("Width");
             width.setHorizontalAlignment(JTextField.RIGHT);
             width.setPreferredSize(txtFieldSize);
             width.setText("" + stage.getWidth());
             width.addFocusListener(this);
             width.addActionListener(this);
             panel52.add(width, BorderLayout.CENTER);
             
             label = new JLabel("Height ");
             panel53.add(label, BorderLayout.WEST);
             height = new JTextField();
             height.setName("Height");
             height.setHorizontalAlignment(JTextField.RIGHT);
             height.setPreferredSize(txtFieldSize);
             height.setText("" + stage.getHeight());
             height.addFocusListener(this);
             height.addActionListener(this);
             panel53.add(height, BorderLayout.CENTER);
        }
    }
    
    /**
     * Unlinks a stage and its mirror only when both sides are currently linked, so replaying the
     * removal a second time has no further effect; then each side's check box is refreshed in case
     * it is on screen. removeMirrorUndo is its inverse with the opposite guard.
     */
    public void removeMirrorRedo(Stage stage, Stage mirror) {
        if(stage.hasMirror() && stage.getMirror()!=null && 
           mirror.hasMirror() && mirror.getMirror()!=null) {
            stage.setHasMirror(false);
            stage.setMirror(null);
            mirror.setHasMirror(false);
            mirror.setMirror(null);
            refreshMirrorX(stage.getName());
            refreshMirrorX(mirror.getName());
        }
    }
    
    /**
     * Restores the link in both directions only when neither side is linked at present, so it does
     * not overwrite a link made to another stage in the meantime.
     */
    public void removeMirrorUndo(Stage stage, Stage mirror) {
        if(!stage.hasMirror() && stage.getMirror()==null && 
           !mirror.hasMirror() && mirror.getMirror()==null) {
            stage.setHasMirror(true);
            stage.setMirror(mirror);
            mirror.setHasMirror(true);
            mirror.setMirror(stage);
            refreshMirrorX(stage.getName());
            refreshMirrorX(mirror.getName());
        }
    }
    
    /**
     * Same guarded unlinking as removeMirrorRedo, applied to the y-mirror link and the Mirror y
     * box.
     */
    public void removeSymmetryRedo(Stage stage, Stage symmetry) {
        if(stage.hasSymmetry() && stage.getSymmetry()!=null && 
           symmetry.hasSymmetry() && symmetry.getSymmetry()!=null) {
            stage.setHasSymmetry(false);
            stage.setSymmetry(null);
            symmetry.setHasSymmetry(false);
            symmetry.setSymmetry(null);
            refreshMirrorY(stage.getName());
            refreshMirrorY(symmetry.getName());
        }
    }
    
    /**
     * Same guarded relinking as removeMirrorUndo, applied to the y-mirror link.
     */
    public void removeSymmetryUndo(Stage stage, Stage symmetry) {
        if(!stage.hasSymmetry() && stage.getSymmetry()==null && 
           !symmetry.hasSymmetry() && symmetry.getSymmetry()==null) {
            stage.setHasSymmetry(true);
            stage.setSymmetry(symmetry);
            symmetry.setHasSymmetry(true);
            symmetry.setSymmetry(stage);
            refreshMirrorY(stage.getName());
            refreshMirrorY(symmetry.getName());
       }
    }
   
    /**
     * Breaks the mirror link from both ends; the mirror stage itself stays in stageMap and in the
     * scene as an ordinary stage. Does nothing when the stage has no mirror.
     */
    public void clearMirror(Stage stage) {
        if(stage.hasMirror()) {
            Stage mirror = stage.getMirror();
            mirror.setHasMirror(false);
            mirror.setMirror(null);
            refreshMirrorX(mirror.getName());
        
            stage.setHasMirror(false);
            stage.setMirror(null);
            refreshMirrorX(stage.getName());
        }
    }
    
    /**
     * Breaks the symmetry link from both ends and leaves the symmetry stage in place; does nothing
     * when there is no symmetry.
     */
    public void clearSymmetry(Stage stage) {
        if(stage.hasSymmetry()) {
            Stage symmetry = stage.getSymmetry();
            symmetry.setHasSymmetry(false);
            symmetry.setSymmetry(null);
            refreshMirrorY(symmetry.getName());
        
            stage.setHasSymmetry(false);
            stage.setSymmetry(null);
            refreshMirrorY(stage.getName());
        }
    }
    
    /**
     * Swaps the live stage for a saved copy of it: the current stage is removed and unlinked, the
     * copy is added and relinked to partners by name, and the copy is reselected if its name was
     * the selection. The name is captured first because deleteStageImpl moves the combo selection
     * to a neighbouring entry.
     */
    public void typeChangeUndoRedo(Stage stage, Stage savedStage) {
        String prevSelectedStageName = null;
        Stage selectedStage = getSelectedStage();
        
        if(selectedStage != null) {
            prevSelectedStageName = selectedStage.getName();
        }
        
        // Removing before adding keeps the name unique in stageMap, and it lets the copy take over
        // the combo entry under the same name.
        deleteStageClearMirrors(stage);
        addStageLinkMirrors(savedStage);
        
        // When some other stage was selected, the form is just rebuilt for whatever the combo now
        // selects.
        if(prevSelectedStageName!=null && prevSelectedStageName.equals(savedStage.getName())) {
            setSelectedStage(savedStage.getName());
        } else {
            displaySelectedStage();
        }
    }
    
    /**
     * Rebuilds the size rows and sets the Geometry radio button for the named stage when it is on
     * screen, after its type has been changed elsewhere, for example by undo. Any type other than
     * circle gets the square rows.
     */
    public void refreshStageType(String stageName) {
        Stage stage = getSelectedStage();
        if (stage!=null && stage.getName().equals(stageName)) {
            String type = stage.getType();
            panel51.removeAll();
            panel52.removeAll();
            panel53.removeAll();
            if ( type.equalsIgnoreCase(StageType.CIRCLE) ) {
                JLabel label = new JLabel("Radius ");
                panel51.add(label, BorderLayout.WEST);
                radius = new JTextField();
                radius.setText("" + stage.getRadius());
                radius.setHorizontalAlignment(JTextField.RIGHT);
                radius.setPreferredSize(txtFieldSize);
                radius.setName("Radius");
                radius.addFocusListener(this);
                radius.addActionListener(this);
                panel51.add(radius, BorderLayout.CENTER);
                
                label = new JLabel("Height ");
                panel52.add(label, BorderLayout.WEST);
                height = new JTextField();
                height.setName("Height");
                height.setText("" + stage.getHeight());
                height.setHorizontalAlignment(JTextField.RIGHT);
                height.setPreferredSize(txtFieldSize);
                height.addFocusListener(this);
                height.addActionListener(this);
                panel52.add(height, BorderLayout.CENTER);
                
                // setSelected on a radio button raises no ActionEvent, so this does not start
                // another type change through actionPerformed.
                circle.setSelected(true);
            } else {
                JLabel label = new JLabel("Depth ");
                panel51.add(label, BorderLayout.WEST);
                depth = new JTextField();
                depth.setName("Depth");
                depth.setText("" + stage.getDepth());
                depth.setHorizontalAlignment(JTextField.RIGHT);
                depth.setPreferredSize(txtFieldSize);
                depth.addFocusListener(this);
                depth.addActionListener(this);
                panel51.add(depth, BorderLayout.CENTER);

                label = new JLabel("Width ");
                panel52.add(label, BorderLayout.WEST);
                width = new JTextField();
                width.setName("Width");
                width.setText("" + stage.getWidth());
                width.setHorizontalAlignment(JTextField.RIGHT);
                width.setPreferredSize(txtFieldSize);
                width.addFocusListener(this);
                width.addActionListener(this);
                panel52.add(width, BorderLayout.CENTER);

                label = new JLabel("Height ");
                panel53.add(label, BorderLayout.WEST);
                height = new JTextField();
                height.setName("Height");
                height.setText("" + stage.getHeight());
                height.setHorizontalAlignment(JTextField.RIGHT);
                height.setPreferredSize(txtFieldSize);
                height.addFocusListener(this);
                height.addActionListener(this);
                panel53.add(height, BorderLayout.CENTER);

                square.setSelected(true);
            }
            SwingUtilities.updateComponentTreeUI(panel51);
            SwingUtilities.updateComponentTreeUI(panel52);
            SwingUtilities.updateComponentTreeUI(panel53);
        }   
    }
    
    /**
     * Records a full copy of the stage under the tag Type before anything changes, then unlinks
     * the mirror and symmetry partners, which remain as separate stages. Sizes carry across: a
     * circle's radius becomes half the smaller of depth and width, and a square gets depth and
     * width of twice the radius. The rows are rebuilt and the stage is re-sent to MsgHandler at
     * its axis placement.
     */
    public void changeStageType(Stage stage, String type) {
        ActionObject aObj = new ActionObject("Type");
        DesignRoomStageUtil.clearSavedStageList();
        // The copy is taken while the stage still has its old type, sizes and links, so undoing
        // through typeChangeUndoRedo can restore all of them.
        aObj.setActionInfo(DesignRoomStageUtil.getCopyStage(stage));
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Type Change");
        
        // Links are cleared before the type is set; the partners keep their own type and size.
        clearMirror(stage);
        clearSymmetry(stage);
        
        stage.setType(type);
        panel51.removeAll();
        panel52.removeAll();
        panel53.removeAll();

        // Example: depth 4 and width 6 give min 4 and radius 2, so the circle fits inside the
        // smaller side of the rectangle.
        if ( type.equalsIgnoreCase(StageType.CIRCLE) ) {
            double min = stage.getDepth();
            if (stage.getWidth() < min) {
                min = stage.getWidth();
            }
            stage.setRadius(min / 2.0);
            JLabel label = new JLabel("Radius ");
            panel51.add(label, BorderLayout.WEST);
            radius = new JTextField();
            radius.setText("" + stage.getRadius());
            radius.setHorizontalAlignment(JTextField.RIGHT);
            radius.setPreferredSize(txtFieldSize);
            radius.setName("Radius");
            radius.addFocusListener(this);
            radius.addActionListener(this);
            panel51.add(radius, BorderLayout.CENTER);
            
            label = new JLabel("Height ");
            panel52.add(label, BorderLayout.WEST);
            height = new JTextField();
            height.setName("Height");
            height.setText("" + stage.getHeight());
            height.setHorizontalAlignment(JTextField.RIGHT);
            height.setPreferredSize(txtFieldSize);
            height.addFocusListener(this);
            height.addActionListener(this);
            panel52.add(height, BorderLayout.CENTER);
        } else if (type.equalsIgnoreCase(StageType.SQUARE)) {
             // Example: radius 2 gives depth 4 and width 4, a square enclosing the old circle.
             stage.setDepth(stage.getRadius() * 2.0);
             stage.setWidth(stage.getRadius() * 2.0);
             JLabel label = new JLabel("Depth ");
             panel51.add(label, BorderLayout.WEST);
             depth = new JTextField();
             depth.setName("Depth");
             depth.setText("" + stage.getDepth());
             depth.setHorizontalAlignment(JTextField.RIGHT);
             depth.setPreferredSize(txtFieldSize);
             depth.addFocusListener(this);
             depth.addActionListener(this);
             panel51.add(depth, BorderLayout.CENTER);
             
             label = new JLabel("Width ");
             panel52.add(label, BorderLayout.WEST);
             width = new JTextField();
             width.setName("Width");
             width.setText("" + stage.getWidth());
             width.setHorizontalAlignment(JTextField.RIGHT);
             width.setPreferredSize(txtFieldSize);
             width.addFocusListener(this);
             width.addActionListener(this);
             panel52.add(width, BorderLayout.CENTER);
             
             label = new JLabel("Height ");
             panel53.add(label, BorderLayout.WEST);
             height = new JTextField();
             height.setName("Height");
             height.setText("" + stage.getHeight());
             height.setHorizontalAlignment(JTextField.RIGHT);
             height.setPreferredSize(txtFieldSize);
             height.addFocusListener(this);
             height.addActionListener(this);
             panel53.add(height, BorderLayout.CENTER);
        }
        SwingUtilities.updateComponentTreeUI(panel51);
        SwingUtilities.updateComponentTreeUI(panel52);
        SwingUtilities.updateComponentTreeUI(panel53);
        
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
        // Re-sending is what makes the scene show the new shape.
        MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
    }
    
    /**
     * Swaps the contents of the dialog's size rows to match the chosen type and records the type
     * in stageType_nDlg. The fields are new and empty each time, so values typed before a switch
     * are dropped.
     */
    public void changeNDlgStageType(String type) {
        panel51_nDlg.removeAll();
        panel52_nDlg.removeAll();
        panel53_nDlg.removeAll();
       
        // Stage type only changes inside a matching branch, so an unknown type empties the rows
        // while stageType_nDlg keeps its old value.
        if (type.equalsIgnoreCase(StageType.CIRCLE)) {
            stageType_nDlg = StageType.CIRCLE;
            JLabel label = new JLabel("Radius");
            panel51_nDlg.add(label);
            radius_nDlg = new JTextField();
            radius_nDlg.setHorizontalAlignment(JTextField.RIGHT);
            radius_nDlg.setPreferredSize(txtFieldSize);
            panel51_nDlg.add(radius_nDlg);
                    
            label = new JLabel("Height");
            panel52_nDlg.add(label);
            height_nDlg = new JTextField();
            height_nDlg.setHorizontalAlignment(JTextField.RIGHT);
            height_nDlg.setPreferredSize(txtFieldSize);
            panel52_nDlg.add(height_nDlg);
        } else if (type.equalsIgnoreCase(StageType.SQUARE))  {
            stageType_nDlg = StageType.SQUARE;   
            JLabel label = new JLabel("Depth");
            panel51_nDlg.add(label);
            depth_nDlg = new JTextField();
            depth_nDlg.setHorizontalAlignment(JTextField.RIGHT);
            depth_nDlg.setPreferredSize(txtFieldSize);
            panel51_nDlg.add(depth_nDlg);
            
            label = new JLabel("Width");
            panel52_nDlg.add(label);
            width_nDlg = new JTextField();
            width_nDlg.setHorizontalAlignment(JTextField.RIGHT);
            width_nDlg.setPreferredSize(txtFieldSize);
            panel52_nDlg.add(width_nDlg);
             
            label = new JLabel("Height");
            panel53_nDlg.add(label);
            height_nDlg = new JTextField();
            height_nDlg.setHorizontalAlignment(JTextField.RIGHT);
            height_nDlg.setPreferredSize(txtFieldSize);
            panel53_nDlg.add(height_nDlg);
        }
        SwingUtilities.updateComponentTreeUI(panel51_nDlg);
        SwingUtilities.updateComponentTreeUI(panel52_nDlg);
        SwingUtilities.updateComponentTreeUI(panel53_nDlg);
    }
    
    /**
     * Undoes a mirror creation by deleting the mirror stage outright, not just unlinking it, then
     * clearing the stage's side of the link and rebuilding the form. The named stage must be in
     * stageMap; nothing happens if it has no mirror.
     */
    public void createMirrorUndo(String stageName) {
        Stage stage = stageMap.get(stageName);
        if(stage.hasMirror()) {
            Stage mirror = stage.getMirror();
            // deleteStageImpl removes the mirror from stageMap, the combo and the scene but leaves
            // link fields untouched, hence the explicit reset below.
            deleteStageImpl(mirror.getName());
            stage.setHasMirror(false);
            stage.setMirror(null);
            displaySelectedStage();
        }
    }
    
    /**
     * Names the new mirror after the stage: A_m, or A_m1, A_m2 and so on when earlier names are
     * taken, then creates it and refreshes the stage's Mirror x box.
     */
    public void  createMirrorRedo(Stage stage) {
        String mirrorName = stage.getName()+"_m";
        int idx = 1;
        while(stageMap.get(mirrorName)!=null) {
            mirrorName = stage.getName()+"_m"+idx;
            idx++;
        }
        createMirror(stage, mirrorName);
        String stageName = stage.getName();
        refreshMirrorX(stageName);
    }
    
    /**
     * Builds the x-mirror of a stage with the same type, sizes, height, activation and reference
     * axis, and with front y and angle negated. For example, front (3, 4) at 30 degrees becomes
     * (3, -4) at -30. The stage's link and the mirror's link back are set, and then the mirror is
     * registered, sent to MsgHandler and added to the combo. A type that is neither square nor
     * circle creates nothing.
     */
    public void createMirror(Stage stage, String mirrorName) {
        String stageType = stage.getType();
        boolean mirrorCreated = false;
        Stage mirror;
        double x=0.0,y=0.0,z=0.0,h=0.0,a=0.0;
        boolean activate = stage.isActivated();
        String refAxisName = stage.getRefAxisName();

        // Front z is copied unchanged, so the mirror lies at the same height in the scene.
        x = stage.getFrontX();
        y = -stage.getFrontY();
        z = stage.getFrontZ();
        h = stage.getHeight();
        a = -stage.getAngleInDegrees();

        if(stageType.equalsIgnoreCase(StageType.SQUARE)) {
           double l = stage.getDepth();
           double w = stage.getWidth();
           mirror = new Stage(mirrorName,activate,
                              refAxisName,l,w,h,x,y,z,
                              stageType, true, false, a);
           stage.setHasMirror(true);
           stage.setMirror(mirror);
           // Only the mirror's reference is set here; the mirror's flag comes from the constructor
           // argument passed just above.
           mirror.setMirror(stage);
           stageMap.put(mirrorName,mirror);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(mirror, refAxis.getAngleInRadians(), translate);
           mirrorCreated = true;
        } else if(stageType.equalsIgnoreCase(StageType.CIRCLE)) {
           double r = stage.getRadius();
           mirror = new Stage(mirrorName,activate,
                              refAxisName,r,h,x,y,z, 
                              stageType, true, false, a);
           stage.setHasMirror(true);
           stage.setMirror(mirror);
           mirror.setMirror(stage);
           stageMap.put(mirrorName, mirror);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(mirror, refAxis.getAngleInRadians(), translate);
           mirrorCreated = true;
        }
        // The combo entry is added only when a stage was actually built, with the listener
        // detached so the form is not rebuilt.
        if(mirrorCreated) {
           nameSelectCombo.removeItemListener(this);
           nameSelectCombo.addItem(mirrorName);
           nameSelectCombo.addItemListener(this);
        }
    }
    
    /**
     * Undoes a symmetry creation by deleting the symmetry stage and clearing the stage's side of
     * the link, then rebuilding the form; nothing happens if the stage has no symmetry.
     */
    public void createSymmetryUndo(String stageName) {
        Stage stage = stageMap.get(stageName);
        if(stage.hasSymmetry()) {
            Stage symmetry = stage.getSymmetry();
            deleteStageImpl(symmetry.getName());
            stage.setHasSymmetry(false);
            stage.setSymmetry(null);
            displaySelectedStage();
        }
    }
    
    /**
     * Names the new symmetry A_s, or A_s1, A_s2 and so on when earlier names are taken, then
     * creates it and refreshes the Mirror y box.
     */
    public void  createSymmetryRedo(Stage stage) {
        String symmetryName = stage.getName()+"_s";
        int idx = 1;
        while(stageMap.get(symmetryName)!=null) {
            symmetryName = stage.getName()+"_s"+idx;
            idx++;
        }
        createSymmetry(stage, symmetryName);
        String stageName = stage.getName();
        refreshMirrorY(stageName);
    }
    
    /**
     * Builds the y-mirror: front x is reflected and shifted by the stage's extent along x, front y
     * and z are kept, and the angle becomes 180 minus the angle. An angle of 30 degrees gives 150.
     * Linking, registration and the combo entry follow the same steps as createMirror.
     */
    public void createSymmetry(Stage stage, String symmetryName) {
        String stageType = stage.getType();
        boolean symmetryCreated = false;
        Stage symmetry;
        double x=0.0,y=0.0,z=0.0,h=0.0,a=0.0;
        boolean activate = stage.isActivated();
        String refAxisName = stage.getRefAxisName();

        // Front x is negated first; the branches below add the extent along x for the stage's
        // type.
        x = -stage.getFrontX();
        y = stage.getFrontY();
        z = stage.getFrontZ();
        h = stage.getHeight();
        a = 180.0 - stage.getAngleInDegrees();

        if(stageType.equalsIgnoreCase(StageType.SQUARE)) {
           double l = stage.getDepth();
           double w = stage.getWidth();
          
           // A square's extent along x is its depth: a square at front x 5 with depth 2 is copied
           // to -5 + 2 = -3.
           x += l;
           
           symmetry = new Stage(symmetryName,activate,
                              refAxisName,l,w,h,x,y,z, 
                              stageType, false, true, a);
           stage.setHasSymmetry(true);
           stage.setSymmetry(symmetry);
           symmetry.setSymmetry(stage);
           stageMap.put(symmetryName,symmetry);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(symmetry, refAxis.getAngleInRadians(), translate);
           symmetryCreated = true;
        } else if(stageType.equalsIgnoreCase(StageType.CIRCLE)) {
           double r = stage.getRadius();
           
           // A circle's extent is its diameter: front x 5 with radius 1 becomes -5 + 2 = -3.
           x += 2.0*r;
           
           symmetry = new Stage(symmetryName,activate,
                              refAxisName,r,h,x,y,z, 
                              stageType, false, true, a);
           stage.setHasSymmetry(true);
           stage.setSymmetry(symmetry);
           symmetry.setSymmetry(stage);
           stageMap.put(symmetryName, symmetry);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(symmetry, refAxis.getAngleInRadians(), translate);
           symmetryCreated = true;
        }
        if(symmetryCreated) {
           nameSelectCombo.removeItemListener(this);
           nameSelectCombo.addItem(symmetryName);
           nameSelectCombo.addItemListener(this);
        }
     }
    
    /**
     * Reads the dialog, creates the stage with any requested mirror and symmetry, registers each,
     * records a single Add entry and selects the new stage. It runs only after
     * isValidNewStageInput, so the parses normally succeed; a failure leaves the remaining values
     * at 0.0. Front z is not read from the dialog and stays 0.0. Returns false, keeping the dialog
     * open, when a requested mirror would lie across an axis.
     */
    public boolean addStage() {
        String stageName = newStageName_nDlg.getText().trim();
        String refAxisName = addNewStageRefAxisCombo_nDlg.getSelectedItem().toString().trim();
        boolean activate = newActivate.isSelected();
        
        double x=0.0,y=0.0,z=0.0,h=0.0,a=0.0;
        try { 
           // A single try covers all four parses, so one bad value would leave it and every later
           // value at 0.0.
           x = Double.parseDouble(Util.replaceCommaAndColon(frontX_nDlg.getText().trim()));
           y =  Double.parseDouble(Util.replaceCommaAndColon(frontY_nDlg.getText().trim()));
           h = Double.parseDouble(Util.replaceCommaAndColon(height_nDlg.getText().trim()));
           a = Double.parseDouble(Util.replaceCommaAndColon(angle_nDlg.getText().trim()));
        } catch(Exception ex) {}
        if(stageType_nDlg.equalsIgnoreCase(StageType.SQUARE)) {
           double l=0.0,w=0.0;
           try {
              l = Double.parseDouble(Util.replaceCommaAndColon(depth_nDlg.getText().trim()));
              w =  Double.parseDouble(Util.replaceCommaAndColon(width_nDlg.getText().trim()));
           } catch(Exception ex) {}
           // The mirror flags are read here rather than earlier because the side checks below
           // depend on the shape's size.
           boolean mX = mirrorX_nDlg.isSelected();
           boolean mY = mirrorY_nDlg.isSelected();
           // Mirror-x requires the square to be clear of the x axis: |y| must be at least half the
           // width. For example, y 1 with width 4 is refused because 1 < 2, while y 2 passes.
           if (mX && Math.abs(y) < w / 2.0) {
              JOptionPane.showMessageDialog(addNewStageDialog, "The stage must be in one side of x-axis to do Mirror-x.");
              return false;
           }
           // Mirror-y refuses a positive front x smaller than the depth, e.g. x 1 with depth 3,
           // since 1 - 3 < 0; x 5 passes. A zero or negative x is not checked by this test.
           if (mY && x > 0.0 && (x - l) < 0.0) {
               JOptionPane.showMessageDialog(addNewStageDialog, "The stage must be in one side of y-axis to do Mirror-y.");
               return false;
           }
           
           // The partner stages are made further down, after this stage is in stageMap and in the
           // combo.
           Stage stage = new Stage(stageName,activate,
                                   refAxisName, l, w, h, x, y, z,
                                   stageType_nDlg, mX, mY, a);
           stageMap.put(stageName, stage);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
  
           nameSelectCombo.removeItemListener(this);
           nameSelectCombo.addItem(stageName);
           nameSelectCombo.addItemListener(this);
           // Same unique naming as createMirrorRedo: stageName_m, then stageName_m1, stageName_m2
           // and so on.
           if(mX) {
              String mirrorName = stage.getName()+"_m";
              int idx = 1;
              while(stageMap.get(mirrorName)!=null) {
                  mirrorName = stage.getName()+"_m"+idx;
                  idx++;
              }
              // createMirror sets both link fields on this stage as well as creating the mirror.
              createMirror(stage, mirrorName);
           }
           if(mY) {
              String symmetryName = stage.getName()+"_s";
              int idx = 1;
              while(stageMap.get(symmetryName)!=null) {
                  symmetryName = stage.getName()+"_s"+idx;
                  idx++;
              }   
              createSymmetry(stage, symmetryName);
           }
           // One Add entry covers the stage and its new partners; the copy is taken after
           // createMirror and createSymmetry have linked them to it.
           ActionObject obj = new ActionObject("Add");
           DesignRoomStageUtil.clearSavedStageList();
           obj.setActionInfo(DesignRoomStageUtil.getCopyStage(stage));
           Util.addActionObject(ctrlZQueue,obj);
           DesignPanelDisplayUtil.addCLMsg("Add Stage");
           
        } else if(stageType_nDlg.equalsIgnoreCase(StageType.CIRCLE)) {
           double r = 0.0;
           try {
              r = Double.parseDouble(Util.replaceCommaAndColon(radius_nDlg.getText().trim()));
           } catch(Exception ex) {}
           boolean mX = mirrorX_nDlg.isSelected();
           boolean mY = mirrorY_nDlg.isSelected();
           // For a circle, the clearance is the radius: |y| < r refuses mirror-x, so y 1 with
           // radius 2 is refused.
           if (mX && Math.abs(y) < r) {
              JOptionPane.showMessageDialog(addNewStageDialog, "The stage must be in one side of x-axis to do Mirror-x.");
              return false;
           }
           // A positive x below the diameter refuses mirror-y, e.g. x 1 with radius 1, since 1 - 2
           // < 0.
           if (mY && x > 0.0 && (x - r*2.0) < 0.0) {
               JOptionPane.showMessageDialog(addNewStageDialog, "The stage must be in one side of y-axis to do Mirror-y.");
               return false;
           }
           Stage stage = new Stage(stageName,activate,
                                    refAxisName, r, h, x, y, z,
                                    stageType_nDlg, mX, mY, a);
           stageMap.put(stageName, stage);
           RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
           Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
           MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
           nameSelectCombo.removeItemListener(this);
           nameSelectCombo.addItem(stageName);
           nameSelectCombo.addItemListener(this);
           if(mX) {
              String mirrorName = stage.getName()+"_m";
              int idx = 1;
              while(stageMap.get(mirrorName)!=null) {
                  mirrorName = stage.getName()+"_m"+idx;
                  idx++;
              }
              createMirror(stage, mirrorName);
           }
           if(mY) {
              String symmetryName = stage.getName()+"_s";   
              int idx = 1;
              while(stageMap.get(symmetryName)!=null) {
                   symmetryName = stage.getName()+"_s"+idx;
                   idx++;
              }
              createSymmetry(stage, symmetryName);
           }
           ActionObject obj = new ActionObject("Add");
           DesignRoomStageUtil.clearSavedStageList();
           obj.setActionInfo(DesignRoomStageUtil.getCopyStage(stage));
           Util.addActionObject(ctrlZQueue,obj);
           DesignPanelDisplayUtil.addCLMsg("Add Stage");
        }
        // Selecting the new stage by name rebuilds the form once for it.
        setSelectedStage(stageName);
        return true;
    }
     
    /**
     * Discards the form and rebuilds it for the current selection: with no stage, only the header
     * with the add and delete buttons and the name combo; otherwise the full form. The shared
     * nameSelectCombo is moved into each new layout, while the ref axis combo, check boxes, radio
     * buttons and text fields are recreated, so the fields of this class point at the latest
     * copies.
     */
    public void displaySelectedStage() {
        centerPanel.removeAll();
        Stage selectedStage = getSelectedStage();
        if(selectedStage == null) {
            JPanel inputPanel = new JPanel(new GridBagLayout());
            inputPanel.setOpaque(false);
            GridBagConstraints cons = new GridBagConstraints();
            inputPanel.setBackground(Color.WHITE);
            JLabel label = new JLabel("Stage:");
            cons.gridx = 0;
            cons.gridy = 0;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 5, 0, 0);
            inputPanel.add(label,cons);

            cons.gridx = 1;
            cons.gridy = 0;
            cons.gridwidth = 1;
            cons.insets = new Insets(2, 5, 0, 0);
            cons.anchor = GridBagConstraints.WEST;
            JPanel eastPanel = getTitleEastPanel();
            eastPanel.setOpaque(false);
            inputPanel.add(eastPanel,cons);

            cons.insets = new Insets(2, 5, 0, 0);
            cons.gridx = 0;
            cons.gridy = 1;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Name:");
            inputPanel.add(label,cons);

            cons.gridx = 1;
            cons.gridy = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 7, 0, 0);
            // Adding the existing combo to the new panel takes it out of the discarded one, since
            // a Swing component has only one parent.
            inputPanel.add(DesignRoomStagePanel.nameSelectCombo,cons);

            cons.insets = new Insets(2, 5, 0, 0);
            centerPanel.add(inputPanel);
            
        } else {
            
            JPanel inputPanel = new JPanel(new GridBagLayout());
            inputPanel.setOpaque(false);
            GridBagConstraints cons = new GridBagConstraints();

            inputPanel.setBackground(Color.WHITE);
            JLabel label = new JLabel("Stage:");
            cons.gridx = 0;
            cons.gridy = 0;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 5, 0, 0);
            inputPanel.add(label,cons);

            cons.gridx = 1;
            cons.gridy = 0;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 5, 0, 0);
            JPanel eastPanel = getTitleEastPanel();
            eastPanel.setOpaque(false);
            inputPanel.add(eastPanel,cons);

            cons.insets = new Insets(2, 5, 0, 0);
            cons.gridx = 0;
            cons.gridy = 1;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Name:");
            inputPanel.add(label,cons);

            cons.gridx = 1;
            cons.gridy = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 7, 0, 0);
            inputPanel.add(DesignRoomStagePanel.nameSelectCombo,cons);

            cons.insets = new Insets(2, 5, 0, 0);
            JPanel combined = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
            combined.setOpaque(false);
            label = new JLabel("on Ref Axis");
            combined.add(label);
            
            // Its listener is attached before refreshRefAxisCombo, which detaches it while filling
            // so that loading the items does not change the stage's axis.
            refAxisCombo = new JComboBox<String>();
            refAxisCombo.setPreferredSize(comboBoxSize);
            refAxisCombo.setName("RefAxis");
            refAxisCombo.addActionListener(this);
            refreshRefAxisCombo();
            combined.add(refAxisCombo);

            cons.gridx = 2;
            cons.gridwidth = 2;
            cons.gridy = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 0, 0, 0);
            inputPanel.add(combined,cons);

            cons.gridx = 0;
            cons.gridy = 2;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 5, 0, 0);
            label = new JLabel("Activate:");
            inputPanel.add(label,cons);

            cons.gridx = 1;
            cons.gridy = 2;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 7, 0, 0);
            activateBox = new JCheckBox("Activate");
            activateBox.setOpaque(false);
            // Check box and radio button states are set before their listeners are attached, and
            // setSelected raises no ActionEvent anyway, so showing a stage records no edit.
            activateBox.setSelected(selectedStage.isActivated());
            activateBox.setName("Activate");
            activateBox.addActionListener(this);

            inputPanel.add(activateBox,cons);

            cons.gridx = 0;
            cons.gridy = 3;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.insets = new Insets(2, 5, 0, 0);
            label = new JLabel("Mirror:");
            inputPanel.add(label, cons);

            JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
            panel1.setOpaque(false);
            mirrorX = new JCheckBox("x");
            mirrorX.setOpaque(false);
            // Mirror x reflects the x-mirror link and Mirror y reflects the symmetry link, so a
            // ticked box means the link is present, not just that a copy was once made.
            mirrorX.setSelected(selectedStage.hasMirror());
            mirrorX.setName("MirrorX");
            mirrorY = new JCheckBox("y");
            mirrorY.setName("MirrorY");
            mirrorY.setOpaque(false);
            mirrorY.setSelected(selectedStage.hasSymmetry());
            mirrorX.addActionListener(this);
            mirrorY.addActionListener(this);
            panel1.add(mirrorX);
            panel1.add(mirrorY);
            cons.gridx = 1;
            cons.gridy = 3;
            cons.gridwidth = 2;
            cons.anchor = GridBagConstraints.WEST;
            inputPanel.add(panel1, cons);
            cons.gridwidth = 1;
            cons.gridx = 0;
            cons.gridy = 4;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Front:");
            inputPanel.add(label, cons);

            JPanel panel31 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            panel31.setOpaque(false);
            label = new JLabel("x");
            panel31.add(label);
            frontX = new JTextField();
            frontX.setName("FrontX");
            frontX.setHorizontalAlignment(JTextField.RIGHT);
            frontX.setPreferredSize(txtFieldSize);
            // Initial text is the raw double; once the user commits an edit, the field is
            // rewritten with twoDForm.
            frontX.setText("" + selectedStage.getFrontX());
            
            frontX.addFocusListener(this);
            frontX.addActionListener(this);
            panel31.add(frontX);

            JPanel panel32 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            panel32.setOpaque(false);
            label = new JLabel("y");
            panel32.add(label);
            frontY = new JTextField();
            frontY.setName("FrontY");
            frontY.setHorizontalAlignment(JTextField.RIGHT);
            frontY.setPreferredSize(txtFieldSize);
            frontY.setText("" + selectedStage.getFrontY());
            frontY.addFocusListener(this);
            frontY.addActionListener(this);
            panel32.add(frontY);
            cons.gridx = 1;
            cons.gridy = 4;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.EAST;
            inputPanel.add(panel31, cons);
            cons.gridx = 2;
            cons.gridy = 4;
            cons.gridwidth = 1;
            inputPanel.add(panel32, cons);

            cons.gridx = 0;
            cons.gridy = 5;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Angle:");
            inputPanel.add(label, cons);
            cons.gridx = 1;
            cons.gridy = 5;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.EAST;
            angle = new JTextField();
            angle.setName("Angle");
            angle.setHorizontalAlignment(JTextField.RIGHT);
            angle.setPreferredSize(txtFieldSize);
            angle.setText("" + selectedStage.getAngleInDegrees());
            angle.addFocusListener(this);
            angle.addActionListener(this);
            cons.insets = new Insets(2, 0, 0, 5);
            inputPanel.add(angle, cons);


            cons.gridx = 0;
            cons.gridy = 6;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Geometry:");
            cons.insets = new Insets(2, 5, 0, 0);
            inputPanel.add(label, cons);

            JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            panel4.setOpaque(false);
            square = new JRadioButton("Square");
            square.setOpaque(false);
            circle = new JRadioButton("Circle");
            circle.setOpaque(false);
            square.setName("Square");
            circle.setName("Circle");
            String selectedStageType = selectedStage.getType();
            if (selectedStageType.equalsIgnoreCase(StageType.SQUARE)) {
                  square.setSelected(true);
                  circle.setSelected(false);
            } else if(selectedStageType.equalsIgnoreCase(StageType.CIRCLE)) {
                  square.setSelected(false);
                  circle.setSelected(true);
            }
            ButtonGroup group = new ButtonGroup();
            group.add(square);
            group.add(circle);
            square.addActionListener(this);
            circle.addActionListener(this);
            panel4.add(square);
            panel4.add(circle);
            cons.gridx = 1;
            cons.gridy = 6;
            cons.gridwidth = 2;
            cons.anchor = GridBagConstraints.WEST;
            inputPanel.add(panel4, cons);

            cons.gridx = 0;
            cons.gridy = 7;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            label = new JLabel("Size:");
            inputPanel.add(label, cons);
            panel51.setOpaque(false);
            panel52.setOpaque(false);
            panel53.setOpaque(false);

            // populatePanel5 fills the reused size rows, which are then placed in columns 1 to 3
            // of row 7.
            populatePanel5(selectedStage);

            cons.gridx = 1;
            cons.gridy = 7;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.WEST;
            inputPanel.add(panel51, cons);

            cons.gridx = 2;
            cons.gridy = 7;
            cons.gridwidth = 1;
            inputPanel.add(panel52, cons);
            
            cons.gridx = 3;
            cons.gridy = 7;
            cons.gridwidth = 1;
            inputPanel.add(panel53, cons);
            
            centerPanel.add(inputPanel);
        }
        // Set on every rebuild, including a plain selection change, so merely browsing stages also
        // sets the design's modified flag.
        Main.designModified = true;            
        SwingUtilities.updateComponentTreeUI(centerPanel);
    }
    
    /**
     * Refills the form's ref axis choices from the ref axis panel, skipping blank entries, and
     * selects the selected stage's axis. The listener is detached meanwhile, because
     * removeAllItems and setSelectedItem change the selection and would otherwise reach
     * actionPerformed, which could record a RefAxis change. Does nothing before the form has first
     * shown a stage.
     */
    public void refreshRefAxisCombo() {
        if(refAxisCombo!=null ) {
            refAxisCombo.removeActionListener(this);
            refAxisCombo.removeAllItems();
            
            Stage selectedStage = getSelectedStage();
            
            for(int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
               String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
               // Blank entries are left out so the user cannot move a stage onto an unnamed axis.
               if(item.length() > 0)
                  refAxisCombo.addItem(item);
            }
            if(selectedStage != null) {
               String refAxisName = selectedStage.getRefAxisName();               
               refAxisCombo.setSelectedItem(refAxisName);
            }
            refAxisCombo.addActionListener(this);
        }
    }
    
     /**
      * Checks the dialog fields in display order and stops at the first problem, showing a message
      * over the dialog and returning false so the dialog stays open. The order is: name present
      * and unused, ref axis not blank, front x and y present and numeric, angle numeric, then the
      * size fields of the chosen type, then height. Each text goes through
      * Util.replaceCommaAndColon first, as in addStage. An empty angle fails to parse and is
      * reported as invalid rather than empty.
      */
     public boolean isValidNewStageInput() {
         String stageName = newStageName_nDlg.getText().trim();
         if(stageName.length() == 0) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Name field cannot be empty.");
            return false;
         }
         Stage stage = stageMap.get(stageName);
         if(stage != null) {
            JOptionPane.showMessageDialog(addNewStageDialog,"There exists a stage with the same name.");
            return false;
         }
         String refAxisName = addNewStageRefAxisCombo_nDlg.getSelectedItem().toString().trim();
         if(refAxisName.length()== 0) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Select a reference axis.");
            return false;
         }
         
         String ftX = Util.replaceCommaAndColon(frontX_nDlg.getText().trim());
         String ftY = Util.replaceCommaAndColon(frontY_nDlg.getText().trim());

         if(ftX.length() == 0) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Front field cannot be empty.");
            return false;
         }
         if(ftY.length() == 0) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Front field cannot be empty.");
            return false;
         }
         try {
            double x = Double.parseDouble(ftX);
         } catch(Exception ex) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Front X field contains invalid data.");
            return false;
         } 
         try {
            double y = Double.parseDouble(ftY);
         } catch(Exception ex) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Front Y field contains invalid data.");
            return false;
         }
         String angStr = Util.replaceCommaAndColon(angle_nDlg.getText().trim());
         try {
             double a = Double.parseDouble(angStr);
         } catch(Exception ex) {
             JOptionPane.showMessageDialog(addNewStageDialog,"Angle field contains invalid data.");
             return false;
         }
         
         // Type comes from the circle radio button rather than from stageType_nDlg; the radio
         // button's action is what updates stageType_nDlg.
         String type = StageType.SQUARE;
         if(circle_nDlg.isSelected()) {
             type = StageType.CIRCLE;
         }
         if(type.equalsIgnoreCase(StageType.SQUARE)) {
             String strLength = Util.replaceCommaAndColon(depth_nDlg.getText().trim());
             if(strLength.length()==0) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Depth field cannot be empty.");
                return false;
             }
             try {
                double length = Double.parseDouble(strLength);
             } catch(Exception ex) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Depth field contains invalid data.");
                return false;
             }
             String strWidth = Util.replaceCommaAndColon(width_nDlg.getText().trim());
             if(strWidth.length()==0) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Width field cannot be empty.");
                return false;
             }
             try {
                double width = Double.parseDouble(strWidth);
             } catch(Exception ex) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Width field contains invalid data.");
                return false;
             }
         } else if(type.equalsIgnoreCase(StageType.CIRCLE)) {
             String strRadius = Util.replaceCommaAndColon(radius_nDlg.getText().trim());
             if(strRadius.length()==0) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Radius field cannot be empty.");
                return false;
             }
             try {
                double radius = Double.parseDouble(strRadius);
             } catch(Exception ex) {
                JOptionPane.showMessageDialog(addNewStageDialog,"Radius field contains invalid data.");
                return false;
             }
         }
         // Height is needed for both shapes, so it is checked after either branch.
         String strHeight = Util.replaceCommaAndColon(height_nDlg.getText().trim());
         if(strHeight.length()==0) {
            JOptionPane.showMessageDialog(addNewStageDialog,"Height field cannot be empty.");
            return false;
         }
         try {
             double height = Double.parseDouble(strHeight);
         } catch(Exception ex) {
             JOptionPane.showMessageDialog(addNewStageDialog,"Height field contains invalid data.");
             return false;
         }
         
         return true;
        
    }
     
    /**
     * Routes each action first by the exact runtime class name of the source, then by the
     * component's name; a source whose class is a subclass of one of the listed Swing types
     * matches no branch. The combo branch changes the reference axis, text fields commit on Enter,
     * and check boxes handle activation and mirrors. Menu items and buttons handle add, delete and
     * the dialog's OK and Cancel, and radio buttons set the geometry of the stage or of the
     * dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // In case of Combobox
        if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            // Only the form's ref axis combo is named RefAxis; the name combo reports changes
            // through itemStateChanged instead.
            JComboBox box = (JComboBox)e.getSource();
            if(box.getName().equalsIgnoreCase("RefAxis")) {
               String refAxisName = box.getSelectedItem().toString();
               Stage selectedStage = getSelectedStage();
               if(selectedStage!=null && !refAxisName.equals(selectedStage.getRefAxisName())) {
                  SimulationUtil.clear3DGraphs();
                  updateRefAxis(selectedStage, refAxisName);
               }            
            }
        } else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            // Each field commits only if the parsed value differs from the stored one, so pressing
            // Enter without a change records no undo entry. Afterwards the field is rewritten from
            // the stage with twoDForm, whether or not the parse succeeded: 2.500 shows as 2.5, and
            // unparseable text reverts to the stored value.
            JTextField field = (JTextField)e.getSource();
            Stage selectedStage = getSelectedStage();
            if(selectedStage != null) {
                if(field.getName().equalsIgnoreCase("FrontX")) {
                    try { 
                       double x = Double.parseDouble(Util.replaceCommaAndColon(frontX.getText().trim()));
                       double stageX = selectedStage.getFrontX();
                       if(x != stageX) {
                          updateStageFrontX(selectedStage,x); 
                       }
                    } catch(Exception ex) {}
                    frontX.setText(twoDForm.format(selectedStage.getFrontX()));
                } else if(field.getName().equalsIgnoreCase("FrontY")) {
                    try { 
                       double y = Double.parseDouble(Util.replaceCommaAndColon(frontY.getText().trim()));
                       double stageY = selectedStage.getFrontY();
                       if(y != stageY) {
                          updateStageFrontY(selectedStage,y); 
                       }
                    } catch(Exception ex) {}
                    frontY.setText(twoDForm.format(selectedStage.getFrontY()));
                } else if(field.getName().equalsIgnoreCase("Angle")) {
                    try { 
                       // The local double named angle shadows the field, hence this.angle for the
                       // text field.
                       double a = Double.parseDouble(Util.replaceCommaAndColon(this.angle.getText().trim()));
                       double angle = selectedStage.getAngleInDegrees();
                       if(a != angle) {
                          updateStageAngle(selectedStage,a); 
                       }
                    } catch(Exception ex) {}
                    this.angle.setText(twoDForm.format(selectedStage.getAngleInDegrees()));
                } else if(field.getName().equalsIgnoreCase("Depth")) {
                    try { 
                        double d = Double.parseDouble(Util.replaceCommaAndColon(depth.getText().trim()));
                        double stageD = selectedStage.getDepth();
                        if(d != stageD) {
                           updateStageDepth(selectedStage,d); 
                        }
                    } catch(Exception ex) {}
                    depth.setText(twoDForm.format(selectedStage.getDepth()));
                } else if(field.getName().equalsIgnoreCase("Width")) {
                    try { 
                        double w = Double.parseDouble(Util.replaceCommaAndColon(width.getText().trim()));
                        double stageW = selectedStage.getWidth();
                        if(w != stageW) {
                           updateStageWidth(selectedStage,w); 
                        }
                    } catch(Exception ex) {}    
                    width.setText(twoDForm.format(selectedStage.getWidth()));
                } else if(field.getName().equalsIgnoreCase("Height")) {
                    try { 
                        double h = Double.parseDouble(Util.replaceCommaAndColon(height.getText().trim()));
                        double stageH = selectedStage.getHeight(); 
                        if(h != stageH) {
                           updateStageHeight(selectedStage,h); 
                        }
                    } catch(Exception ex) {}
                    height.setText(twoDForm.format(selectedStage.getHeight()));
                } else if(field.getName().equalsIgnoreCase("Radius")) {
                    try { 
                        double r = Double.parseDouble(Util.replaceCommaAndColon(radius.getText().trim()));
                        double stageR = selectedStage.getRadius();
                        if(r != stageR) {
                           updateStageRadius(selectedStage,r); 
                        }
                    } catch(Exception ex) {}
                    radius.setText(twoDForm.format(selectedStage.getRadius()));
                }
            }
        } 
        // Check box
        else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
            JCheckBox box = (JCheckBox) obj;
            // updateActivate records the stage's old activation before applying the box's new
            // state and redrawing the stage.
            if(box.getName().equalsIgnoreCase("Activate")) {
               SimulationUtil.clear3DGraphs();
               Stage stage = getSelectedStage();
               updateActivate(stage,box.isSelected());
            } else if(box.getName().equalsIgnoreCase("MirrorX")) { 
                Stage stage = getSelectedStage();
                if(box.isSelected()) {
                    // A stage that Util.straddlesX reports as crossing the x axis is refused; the
                    // box is unticked again and nothing is recorded.
                    if(Util.straddlesX(stage)) {
                        JOptionPane.showMessageDialog(Main.frame, "The stage must be in one side of x-axis to do Mirror-x.");
                        box.setSelected(false);
                    } else {
                        SimulationUtil.clear3DGraphs();
                        // smsExists detects a full chain of stage, its symmetry, that stage's
                        // mirror and that stage's symmetry; a mirror is not created then, and a
                        // message is shown instead.
                        boolean smsExists = false;
                        if (stage.hasSymmetry()) {
                            Stage s = stage.getSymmetry();
                            if (s.hasMirror()) {
                               Stage m = s.getMirror();
                               if(m.hasSymmetry()) {
                                  smsExists = true;
                               }
                            }
                        } 
                        if (!smsExists) {
                            String mirrorName = stage.getName() + "_m";

                            int idx = 1;
                            while(stageMap.get(mirrorName)!=null) {
                                mirrorName = stage.getName()+"_m"+idx;
                                idx++;
                            }

                            // Add to ctrlZQueue
                            ActionObject aObj = new ActionObject("CreateStageMirror");
                            // The undo entry holds only the stage name, because createMirrorUndo
                            // finds the mirror through the stage's link; it is pushed before
                            // createMirror runs.
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(stage.getName());
                            aObj.setActionInfo(actionInfo);
                            Util.addActionObject(ctrlZQueue,aObj);
                            DesignPanelDisplayUtil.addCLMsg("Create Stage Mirror X");

                            // Creating mirror
                            createMirror(stage, mirrorName);                
                        }
                        else {
                            JOptionPane.showMessageDialog(Main.frame, "The stage's mirror-Y has mirror-X which has mirror-Y in the place.");
                        } 
                    }
                } else {
                    // Unticking only unlinks: both names go into the RemoveStageMirror entry so
                    // removeMirrorUndo can relink them, and the mirror stays in the scene as an
                    // ordinary stage. With no mirror, no entry is recorded and only the stage's
                    // own flag is cleared.
                    Stage mirror = stage.getMirror();
                    if(mirror != null) {
                        mirror.setHasMirror(false);
                        mirror.setMirror(null);
                        ActionObject aObj = new ActionObject("RemoveStageMirror");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(stage.getName());
                        actionInfo.add(mirror.getName());
                        aObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue,aObj);
                        DesignPanelDisplayUtil.addCLMsg("Clear Stage Mirror X");
                    }
                    stage.setHasMirror(false);
                    stage.setMirror(null);
                }
            } else if(box.getName().equalsIgnoreCase("MirrorY")) {
                Stage stage = getSelectedStage();
                if(box.isSelected()) {
                    if(Util.straddlesY(stage)) {
                        JOptionPane.showMessageDialog(Main.frame, "The stage must be in one side of y-axis to do Mirror-y.");
                        box.setSelected(false);
                    } else {
                        SimulationUtil.clear3DGraphs();
                        // msmExists detects a chain of stage, mirror, the mirror's symmetry and
                        // that stage's mirror; a symmetry is not created then, and a message is
                        // shown.
                        boolean msmExists = false;
                        if (stage.hasMirror()) {
                            Stage m = stage.getMirror();
                            if(m.hasSymmetry()) {
                               Stage s = m.getSymmetry();
                               if(s.hasMirror()) {
                                  msmExists = true;
                               }
                            }
                        }
                        if (!msmExists) {
                            String symmetryName = stage.getName() + "_s";

                            int idx = 1;
                            while(stageMap.get(symmetryName)!=null) {
                                symmetryName = stage.getName()+"_s"+idx;
                                idx++;
                            }
                            // Add to ctrlZQueue
                            ActionObject aObj = new ActionObject("CreateStageSymmetry");
                            // As with the mirror, the entry holds only the stage name, and
                            // createSymmetryUndo finds the symmetry through the stage's link.
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(stage.getName());
                            aObj.setActionInfo(actionInfo);
                            Util.addActionObject(ctrlZQueue,aObj);
                            DesignPanelDisplayUtil.addCLMsg("Create Stage Mirror Y");

                            // Creating mirror
                            createSymmetry(stage, symmetryName);
                        } else {
                            JOptionPane.showMessageDialog(Main.frame, "The stage's mirror-X has mirror-Y which has mirror-X in the place."); 
                        }
                    }
                } else {
                    // Unticking unlinks both sides and records both names for removeSymmetryUndo;
                    // the symmetry stage itself stays.
                    Stage symmetry = stage.getSymmetry();
                    if(symmetry != null) {
                        symmetry.setHasSymmetry(false);
                        symmetry.setSymmetry(null);
                        
                        ActionObject aObj = new ActionObject("RemoveStageSymmetry");
                        List<Object> actionInfo = new ArrayList<Object>();
                        actionInfo.add(stage.getName());
                        actionInfo.add(symmetry.getName());
                        aObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue,aObj);
                        DesignPanelDisplayUtil.addCLMsg("Clear Stage Mirror Y");
                    }
                    stage.setHasSymmetry(false);
                    stage.setSymmetry(null);
                }
            }
         } else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
           JMenuItem item = (JMenuItem)obj;
           // The menu route applies the change through updateActivate and then syncs the Activate
           // box on screen, since the menu click did not touch the box.
           if(item.getName().equalsIgnoreCase("ActivateStageMenu")) {
               Stage selectedStage = getSelectedStage();
               if(selectedStage != null) {
                  SimulationUtil.clear3DGraphs();
                  updateActivate(selectedStage,true);
                  activateBox.setSelected(selectedStage.isActivated());
                  SwingUtilities.updateComponentTreeUI(activateBox);
               }
            } else if(item.getName().equalsIgnoreCase("DeactivateStageMenu")) {
               Stage selectedStage = getSelectedStage();
               if(selectedStage != null) {
                  SimulationUtil.clear3DGraphs();
                  updateActivate(selectedStage,false);
                  activateBox.setSelected(selectedStage.isActivated());                
                  SwingUtilities.updateComponentTreeUI(activateBox);
               }
            } else if(item.getName().equalsIgnoreCase("AddStageMenu")) {
               // setVisible blocks here until the modal dialog is disposed by OK or Cancel.
               createNewStageDialog();
               addNewStageDialog.setVisible(true);
            } else if(item.getName().equalsIgnoreCase("DeleteStageMenu")) {
               // The combo index is captured together with the stage so that deleteStage removes
               // exactly that entry. The graph dialog is closed through invokeLater, so it runs on
               // the event thread after this handler yields, which can be while the modal
               // confirmation is still open.
               final Stage selectedStage = getSelectedStage();
               final int selectedIdx = nameSelectCombo.getSelectedIndex();
               if(selectedStage != null) {
                  SwingUtilities.invokeLater(new Runnable() {
                       @Override
                       public void run() {
                            // The argument true is passed through to
                            // DesignPanelDisplay.closeGraphDialog unchanged.
                            DesignPanelDisplay.closeGraphDialog(true);
                       } 
                  });
                  int n = JOptionPane.showConfirmDialog(Main.frame,"Are you sure to delete stage " + 
                                              selectedStage.getName() + "?",
                                              "Delete Confirm", JOptionPane.YES_NO_OPTION);
                  if(n==JOptionPane.YES_OPTION) {
                     SimulationUtil.clear3DGraphs();
                     deleteStage(selectedStage.getName(),selectedIdx,true);
                  }
               } else {
                  SwingUtilities.invokeLater(new Runnable() {
                         @Override
                         public void run() {
                              DesignPanelDisplay.closeGraphDialog(true);
                         } 
                  });
                  JOptionPane.showMessageDialog(Main.frame,"Select a stage to delete.");
               }
            }
        } else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
            JButton button = (JButton)obj;
            if(button.getName().equalsIgnoreCase("Delete")) {
               final Stage selectedStage = getSelectedStage();
               final int selectedIdx = nameSelectCombo.getSelectedIndex();
               if(selectedStage != null) {
                  SwingUtilities.invokeLater(new Runnable() {
                       @Override
                       public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                       } 
                  });
                  int n = JOptionPane.showConfirmDialog(Main.frame,"Are you sure to delete stage " + 
                                              selectedStage.getName() + "?",
                                              "Delete Confirm", JOptionPane.YES_NO_OPTION);
                  if(n==JOptionPane.YES_OPTION) {
                     SimulationUtil.clear3DGraphs();
                     deleteStage(selectedStage.getName(),selectedIdx,true);
                  }
               } else {
                  SwingUtilities.invokeLater(new Runnable() {
                       @Override
                       public void run() {
                            DesignPanelDisplay.closeGraphDialog(true);
                       } 
                  });
                  JOptionPane.showMessageDialog(Main.frame,"Select a stage to delete.");
               }
            } else if(button.getName().equalsIgnoreCase("Add")) {
               createNewStageDialog();
               addNewStageDialog.setVisible(true);
            } else if(button.getName().equalsIgnoreCase("AddNewStageSubmit")) {
               // The dialog is disposed only after validation and addStage both succeed; otherwise
               // it stays open so the user can correct the input.
               if(isValidNewStageInput()) {
                  boolean added = addStage();
                  if(added && addNewStageDialog != null) {
                     SimulationUtil.clear3DGraphs();
                     addNewStageDialog.dispose();
                     addNewStageDialog = null;
                  }
               }
            } else if(button.getName().equalsIgnoreCase("AddNewStageCancel")) {
               // Setting the field to null marks that no dialog is open; the next Add builds a new
               // one.
               if(addNewStageDialog != null) {
                  addNewStageDialog.dispose();
                  addNewStageDialog = null;
               }
            } 
         } else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JRadioButton")) {
                 // Clicking the radio button that is already selected still fires an action, so
                 // each branch compares with the current type before changing anything.
                 JToggleButton button = (JToggleButton) obj;
                 
                 if(button.getName().equalsIgnoreCase("Square")) {
                    if(button.isSelected()) {
                       Stage stage = getSelectedStage();
                       if(stage != null && !stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                           SimulationUtil.clear3DGraphs();
                           changeStageType(stage,StageType.SQUARE);
                       }
                    }
                } else if(button.getName().equalsIgnoreCase("Circle")) {
                    if(button.isSelected()) {
                       Stage stage = getSelectedStage();
                       if(stage!= null && !stage.getType().equalsIgnoreCase(StageType.CIRCLE)){
                          SimulationUtil.clear3DGraphs();
                          changeStageType(stage,StageType.CIRCLE);                    
                       }
                    }
                } else if(button.getName().equalsIgnoreCase("Square_nDlg")) {
                    // The dialog's radio buttons only swap the dialog's size fields; no stage
                    // exists yet, so nothing is recorded.
                    if(button.isSelected()) {
                       if(!stageType_nDlg.equalsIgnoreCase(StageType.SQUARE))
                           changeNDlgStageType(StageType.SQUARE); 
                    }
                } else if(button.getName().equalsIgnoreCase("Circle_nDlg")) {
                    if(button.isSelected()) {
                       if(!stageType_nDlg.equalsIgnoreCase(StageType.CIRCLE))
                           changeNDlgStageType(StageType.CIRCLE);                     
                    }
                } 
        }
    }
    
    /**
     * No work on focus gain; edits are committed on focus loss or Enter.
     */
    @Override
    public void focusGained(FocusEvent e) {}

    /**
     * Removes every stage placed on the given reference axis from stageMap, the scene and the
     * combo, without recording undo entries or touching the links of stages on other axes. Matches
     * are collected first and removed afterwards, because removing from a HashMap while iterating
     * its entry set fails. The old selection index is then clamped to the shorter list: index 4 of
     * 5 items with two removed becomes 2.
     */
    public void deleteStage(String refAxisName) {
        List<Stage> stagesToDelete = new ArrayList<Stage>();
        Iterator it = stageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if(stage.getRefAxisName().equals(refAxisName)) {
                stagesToDelete.add(stage);
            }
        }
        // The index is read before any removal; it is only clamped against the new item count, so
        // after removals it may point at a different stage than before.
        int idx = nameSelectCombo.getSelectedIndex();
        nameSelectCombo.removeItemListener(this);
        
        for(Stage stage : stagesToDelete) {
            String stageName = stage.getName();
            stageMap.remove(stageName);
            MsgHandler.getHandler().removeStage(stageName);
            nameSelectCombo.removeItem(stageName);
        }
        if(idx >= nameSelectCombo.getItemCount()) {
            idx = nameSelectCombo.getItemCount()-1;
        }
        // idx is -1 when nothing was selected or no items remain; no rebuild happens then, and the
        // listener is reattached in either case.
        if(idx != -1) {
            nameSelectCombo.setSelectedIndex(idx);
            displaySelectedStage();
        }  
        nameSelectCombo.addItemListener(this);
    }
    
    /**
     * Removes the stage and then unlinks its partners so they no longer point at it; the partner
     * stages themselves remain. typeChangeUndoRedo uses this before re-adding the saved copy.
     */
    public void deleteStageClearMirrors(Stage stage) {
        String stageName = stage.getName();
        deleteStageImpl(stageName);
        clearMirror(stage);
        clearSymmetry(stage);
    }
    
    /**
     * Inverse of addStageAndMirrors: deletes the stage and the same chains of up to three linked
     * stages on each side, reading the links from the Stage objects, which deleteStageImpl leaves
     * in place. The form is rebuilt once at the end.
     */
    public void deleteStageAndMirrors(Stage stage) {
        String stageName = stage.getName();
        deleteStageImpl(stageName);
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();
            deleteStageImpl(m.getName());
            if(m.hasSymmetry()) {
                Stage ms = m.getSymmetry();
                deleteStageImpl(ms.getName());
                if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();  
                    deleteStageImpl(msm.getName());
                }
            }
        }
        
        if(stage.hasSymmetry()) {
            Stage s = stage.getSymmetry();
            deleteStageImpl(s.getName());
            if(s.hasMirror()) {
                Stage sm = s.getMirror();
                deleteStageImpl(sm.getName());
                if(sm.hasSymmetry()) {
                    Stage sms = sm.getSymmetry();
                    deleteStageImpl(sms.getName());                
                }
            }
        }
        displaySelectedStage(); 
    }
    
    /**
     * Removes one stage by name from stageMap, the combo and the scene, without undo entries, link
     * changes or a form rebuild. When the name is in the combo, its entry is removed and the entry
     * now at that index is selected, or the one before it when the last entry was removed:
     * deleting index 2 of 3 items selects the new index 1. An unknown name leaves the combo alone.
     */
    public void deleteStageImpl(String stageName) {
        stageMap.remove(stageName);
        int selectedIdx = nameSelectCombo.getSelectedIndex();
        nameSelectCombo.removeItemListener(this);
        int deleteIdx = -1;
        for (int i = 0; i < nameSelectCombo.getItemCount(); i++) {
            String item = (String) nameSelectCombo.getItemAt(i);
            if (item.equals(stageName)) {
                deleteIdx = i;
                break;
            }
        }
        // When the name is not in the combo, only stageMap and the scene are updated.
        if (deleteIdx != -1 ) {
            if(selectedIdx == deleteIdx) {
                nameSelectCombo.removeItemAt(deleteIdx);
            }
            else {
                nameSelectCombo.removeItemAt(deleteIdx);
            }
            
            // Clamping keeps the index within range when the last entry was removed; with the
            // combo empty it becomes -1 and no selection is made.
            if (deleteIdx >= nameSelectCombo.getItemCount()) {
                deleteIdx--;
            }
            
            if(deleteIdx >= 0 && deleteIdx < nameSelectCombo.getItemCount()) {
               nameSelectCombo.setSelectedIndex(deleteIdx);
            }          
        }  
        nameSelectCombo.addItemListener(this);
        
        MsgHandler.getHandler().removeStage(stageName);
    }
   
    /**
     * Deletes a stage chosen by the user. It optionally records a Delete entry with a full copy
     * taken before the links are cleared, then unlinks mirror and symmetry and removes the combo
     * entry at idx. It selects the entry now at that index or the one before it, rebuilds the form
     * and removes the stage from the scene. For example, items blank, A, B with B deleted at index
     * 2 leave blank, A, and index 1 selects A.
     */
    public void deleteStage(String stageName, int idx, boolean addToActionQueue) {
        Stage stageToDelete = stageMap.get(stageName);
        if(addToActionQueue) {
           ActionObject obj = new ActionObject("Delete");
           DesignRoomStageUtil.clearSavedStageList();
           obj.setActionInfo(DesignRoomStageUtil.getCopyStage(stageToDelete));
           Util.addActionObject(ctrlZQueue,obj);
           DesignPanelDisplayUtil.addCLMsg("Delete Stage");
        }
        // Partners are unlinked after the copy is taken, so the Delete entry still knows which
        // stages were linked.
        clearMirror(stageToDelete);
        clearSymmetry(stageToDelete);
        stageMap.remove(stageName);
        nameSelectCombo.removeItemListener(this);
        // idx must be the combo index of stageName; callers pass the index captured together with
        // the selected stage.
        nameSelectCombo.removeItemAt(idx);
        if(idx >= nameSelectCombo.getItemCount()) {
            idx--;
        }
        nameSelectCombo.setSelectedIndex(idx);
        nameSelectCombo.addItemListener(this);
        displaySelectedStage();
        MsgHandler.getHandler().removeStage(stageName);
    }
    
    /**
     * Applies a stored activation without recording it, redraws the stage and updates the Activate
     * box if this stage is shown; activation is not copied to linked stages.
     */
    public void updateActivateUndoRedo(Stage stage, boolean activate) {
        stage.setActivated(activate);
        redrawStage(stage);
        refreshStageActivate(stage.getName());
    }
    
    /**
     * Records the stage name and its activation from before the change, then applies the new value
     * and redraws; only the edited stage changes.
     */
    public void updateActivate(Stage stage, boolean activate) {        
        ActionObject aObj = new ActionObject("Activate");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        // Stored as an object because the action info list holds Objects.
        actionInfo.add(new Boolean(stage.isActivated()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);      
        DesignPanelDisplayUtil.addCLMsg("Change Activate Setting");
        stage.setActivated(activate);
        redrawStage(stage);
    }
    
    /**
     * Sets the radius on the stage and on each stage reached along the same two chains as
     * addStageAndMirrors, redrawing each and refreshing the radius field of whichever one is
     * shown. Sizes are copied unchanged to every linked stage.
     */
    public void updateStageRadiusUndoRedo(Stage stage, double r) {
        stage.setRadius(r);
        redrawStage(stage);
        refreshRadius(stage.getName());

        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setRadius(r);
           redrawStage(m);
           refreshRadius(m.getName());
           if(m.hasSymmetry()) {
              Stage ms = m.getSymmetry();
              ms.setRadius(r);
              redrawStage(ms);
              refreshRadius(ms.getName());
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror(); 
                 msm.setRadius(r);
                 redrawStage(msm);
                 refreshRadius(msm.getName());
              }
           }
        }

        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setRadius(r);
           redrawStage(s);
           refreshRadius(s.getName());
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setRadius(r);
              redrawStage(sm);
              refreshRadius(sm.getName());
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                 sms.setRadius(r);
                 redrawStage(sms);
                 refreshRadius(sms.getName());
              }
           }
        }
    }
    
    /**
     * Records the old radius under the tag Radius, then applies the new value to the stage and its
     * chains and redraws each. A single entry, keyed by the edited stage, covers the whole group.
     * No fields are refreshed here; the caller rewrites the field that was edited.
     */
    public void updateStageRadius(Stage stage, double r) {
        ActionObject aObj = new ActionObject("Radius");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getRadius()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Radius Change");
        stage.setRadius(r);
        redrawStage(stage);

        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setRadius(r);
           redrawStage(m);
           if(m.hasSymmetry()) { 
              Stage ms = m.getSymmetry();
                                 
              ms.setRadius(r);
              redrawStage(ms);
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();
                                    
                 msm.setRadius(r);
                 redrawStage(msm);
              }
           }
        }

        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
                        
           s.setRadius(r);
           redrawStage(s);
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
                               
              sm.setRadius(r);
              redrawStage(sm);
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                                    
                 sms.setRadius(r);
                 redrawStage(sms);
              }
           }
        }
    }
    
    /**
     * Undo and redo form of the height edit: same chain walk as the radius version, with the
     * height field refreshed for whichever linked stage is shown.
     */
    public void updateStageHeightUndoRedo(Stage stage, double h) {
        stage.setHeight(h);
        redrawStage(stage);
        refreshHeight(stage.getName());

        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setHeight(h);
           redrawStage(m);
           refreshHeight(m.getName());

           if(m.hasSymmetry()) {
              Stage ms = m.getSymmetry();
              ms.setHeight(h);
              redrawStage(ms);
              refreshHeight(ms.getName());
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();                    
                 msm.setHeight(h);
                 redrawStage(msm);
                 refreshHeight(msm.getName());
              }
           }
        }
        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setHeight(h);
           redrawStage(s);
           refreshHeight(s.getName());
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setHeight(h);
              redrawStage(sm);
              refreshHeight(sm.getName());
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                 sms.setHeight(h);
                 redrawStage(sms);
                 refreshHeight(sms.getName());
              }
           }
        }
    }
    
    /**
     * Records the old height under the tag Height, then copies the new height to the stage and
     * both chains of linked stages.
     */
    public void updateStageHeight(Stage stage, double h) {
        ActionObject aObj = new ActionObject("Height");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getHeight()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Height Change");
        stage.setHeight(h);
        redrawStage(stage);
        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setHeight(h);
           redrawStage(m);
           if(m.hasSymmetry()) { 
              Stage ms = m.getSymmetry();
              ms.setHeight(h);
              redrawStage(ms);
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();                    
                 msm.setHeight(h);
                 redrawStage(msm);
              }
           }
        }
        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setHeight(h);
           redrawStage(s);
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setHeight(h);
              redrawStage(sm);
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                 sms.setHeight(h);
                 redrawStage(sms);
              }
           }
        }
    }
    
    /**
     * Undo and redo form of the width edit: copies the width along both chains and refreshes the
     * width field of the stage on screen.
     */
    public void updateStageWidthUndoRedo(Stage stage, double w) {
        stage.setWidth(w);
        redrawStage(stage);
        refreshWidth(stage.getName());

        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setWidth(w);
           redrawStage(m);
           refreshWidth(m.getName());
           if(m.hasSymmetry()) {
              Stage ms = m.getSymmetry();
              ms.setWidth(w);
              redrawStage(ms);
              refreshWidth(ms.getName());
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();                    
                 msm.setWidth(w);
                 redrawStage(msm);
                 refreshWidth(msm.getName());
              }
           }
        }

        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setWidth(w);
           redrawStage(s);
           refreshWidth(s.getName());
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setWidth(w);
              redrawStage(sm);
              refreshWidth(sm.getName());
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();                        
                 sms.setWidth(w);
                 redrawStage(sms);
                 refreshWidth(sms.getName());
              }
         }
      }
    }
    
    /**
     * Records the old width under the tag Width, then copies the new width to the stage and both
     * chains of linked stages.
     */
    public void updateStageWidth(Stage stage, double w) {
        ActionObject aObj = new ActionObject("Width");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getWidth()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Width Change");
        stage.setWidth(w);
        redrawStage(stage);
        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setWidth(w);
           redrawStage(m);
           if(m.hasSymmetry()) {
              Stage ms = m.getSymmetry();
              ms.setWidth(w);
              redrawStage(ms);
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();                    
                 msm.setWidth(w);
                 redrawStage(msm);
              }
           }
        }
        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setWidth(w);
           redrawStage(s);
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setWidth(w);
              redrawStage(sm);
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                 sms.setWidth(w);
                 redrawStage(sms);
              }
           }
        }
    }    

    /**
     * Re-sends a stage to MsgHandler through the same addStage call that registers it, with
     * rotation and offset taken from its current reference axis; every edit path calls it after
     * changing a stage. The axis must exist in refAxisMap.
     */
    public void redrawStage(Stage stage) {
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
        MsgHandler.getHandler().addStage(stage,refAxis.getAngleInRadians(),translate);
    }
    
    /**
     * Undo and redo form of the depth edit: copies the depth along both chains and refreshes the
     * depth field of the stage on screen.
     */
    public void updateStageDepthUndoRedo(Stage stage, double d) {
        stage.setDepth(d);
        redrawStage(stage);
        refreshDepth(stage.getName());
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();                    
            m.setDepth(d);
            redrawStage(m);
            refreshDepth(m.getName());
            if(m.hasSymmetry()) {
                Stage ms = m.getSymmetry();
                ms.setDepth(d);
                redrawStage(ms);
                refreshDepth(ms.getName());
                if(ms.hasMirror()) {
                     Stage msm = ms.getMirror();                    
                     msm.setDepth(d);
                     redrawStage(msm);
                     refreshDepth(msm.getName());
                }
            }
        }

        if(stage.hasSymmetry()) {
            Stage s = stage.getSymmetry();
            s.setDepth(d);
            redrawStage(s);
            refreshDepth(s.getName());
            if(s.hasMirror()) {
                Stage sm = s.getMirror();
                sm.setDepth(d);
                redrawStage(sm);
                refreshDepth(sm.getName());
                if(sm.hasSymmetry()) {
                      Stage sms = sm.getSymmetry();
                      sms.setDepth(d);
                      redrawStage(sms);
                      refreshDepth(sms.getName());
                }
            }
        }
    }
    
    /**
     * Records the old depth under the tag Depth, then copies the new depth to the stage and both
     * chains of linked stages.
     */
    public void updateStageDepth(Stage stage, double d) {
        ActionObject aObj = new ActionObject("Depth");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getDepth()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Depth Change");
        stage.setDepth(d);
        redrawStage(stage);
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();        
            m.setDepth(d);
            redrawStage(m);
            if(m.hasSymmetry()) {
                Stage ms = m.getSymmetry();
                ms.setDepth(d);
                redrawStage(ms);
                if(ms.hasMirror()) {
                      Stage msm = ms.getMirror();               
                      msm.setDepth(d);
                      redrawStage(msm);
                }
            }
        }

        if(stage.hasSymmetry()) {
            Stage s = stage.getSymmetry();
            s.setDepth(d);
            redrawStage(s);
            if(s.hasMirror()) {
                Stage sm = s.getMirror();               
                sm.setDepth(d);
                redrawStage(sm);
                if(sm.hasSymmetry()) {
                      Stage sms = sm.getSymmetry();
                      sms.setDepth(d);
                      redrawStage(sms);
                }
            }
        }
    }  
    
    /**
     * Angles are derived per link rather than copied: a mirror negates its source's angle, and a
     * symmetry takes 180 minus it. Along the mirror chain this gives -a, 180 + a (equal to a - 180
     * modulo 360) and 180 - a; along the symmetry chain, 180 - a, 180 + a and -a. For a = 30, the
     * six values are -30, 210, 150, then 150, 210, -30.
     */
    public void updateStageAngleUndoRedo(Stage stage, double a) {
        stage.setAngleInDegrees(a);
        redrawStage(stage);
        refreshAngle(stage.getName()); 

        if(stage.hasMirror()) {
           Stage m = stage.getMirror();
           m.setAngleInDegrees(-a);
           redrawStage(m);
           refreshAngle(m.getName());
           if(m.hasSymmetry()) {
              Stage ms = m.getSymmetry();
              ms.setAngleInDegrees(180+a);
              redrawStage(ms);
              refreshAngle(ms.getName());
              if(ms.hasMirror()) {
                 Stage msm = ms.getMirror();
                 msm.setAngleInDegrees(180 - a);
                 redrawStage(msm);
                 refreshAngle(msm.getName());
              }
           }
        }

        if(stage.hasSymmetry()) {
           Stage s = stage.getSymmetry();
           s.setAngleInDegrees(180 - a);
           redrawStage(s);
           refreshAngle(s.getName());
           if(s.hasMirror()) {
              Stage sm = s.getMirror();
              sm.setAngleInDegrees(180 + a);
              redrawStage(sm);
              refreshAngle(sm.getName());
              if(sm.hasSymmetry()) {
                 Stage sms = sm.getSymmetry();
                 sms.setAngleInDegrees(-a);
                 redrawStage(sms);
                 refreshAngle(sms.getName());
              }
           }
        }
    }
    
    /**
     * Records the old angle under the tag Angle, then applies the same per-link angles as
     * updateStageAngleUndoRedo without refreshing any fields.
     */
    public void updateStageAngle(Stage stage, double a) {
        ActionObject aObj = new ActionObject("Angle");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getAngleInDegrees()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Stage Angle Change");
        stage.setAngleInDegrees(a);

        redrawStage(stage);
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();
            m.setAngleInDegrees(-a);
            redrawStage(m);
            if(m.hasSymmetry()) { 
                 Stage ms = m.getSymmetry();
                 ms.setAngleInDegrees(180+a);
                 redrawStage(ms);
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setAngleInDegrees(180 - a);
                    redrawStage(msm);
                 }
            }
        }
        if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setAngleInDegrees(180 - a);
              redrawStage(s);
              if(s.hasMirror()) {
                    Stage sm = s.getMirror();
                    sm.setAngleInDegrees(180 + a);
                    redrawStage(sm);
                    if(sm.hasSymmetry()) {
                          Stage sms = sm.getSymmetry();
                          sms.setAngleInDegrees(-a);
                          redrawStage(sms);
                    }
              }
        }
    }
 
    /**
     * Mirroring negates front y and symmetry keeps it, so the mirror chain gets -y, -y, y and the
     * symmetry chain y, -y, -y. For y 4: mirror -4, its symmetry -4, that stage's mirror 4;
     * symmetry 4, its mirror -4, that stage's symmetry -4.
     */
    public void updateStageFrontYUndoRedo(Stage stage, double y) {
        stage.setFrontY(y);
        redrawStage(stage);
        refreshFrontY(stage.getName());
        
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();
            m.setFrontY(-y);
            redrawStage(m);
            refreshFrontY(m.getName());
            if(m.hasSymmetry()) { 
                 Stage ms = m.getSymmetry();
                 ms.setFrontY(-y);
                 redrawStage(ms);
                 refreshFrontY(ms.getName());
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontY(y);
                    redrawStage(msm);
                    refreshFrontY(msm.getName());
                 }
            }
        }
        if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontY(y);
              redrawStage(s);
              refreshFrontY(s.getName());
              if(s.hasMirror()) {
                    Stage sm = s.getMirror();                    
                    sm.setFrontY(-y);
                    redrawStage(sm);
                    refreshFrontY(sm.getName());
                    if(sm.hasSymmetry()) {
                          Stage sms = sm.getSymmetry();
                          sms.setFrontY(-y);
                          redrawStage(sms);
                          refreshFrontY(sms.getName());
                    }
              }
        }
    }
    
    /**
     * Records the old front y under the tag FrontY, then applies the same per-link values as the
     * undo and redo form.
     */
    public void updateStageFrontY(Stage stage, double y) {
        ActionObject aObj = new ActionObject("FrontY");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getFrontY()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Edit Y Coord");
        stage.setFrontY(y);
        redrawStage(stage);
        if(stage.hasMirror()) {
            Stage m = stage.getMirror();
            m.setFrontY(-y);
            redrawStage(m);
            if(m.hasSymmetry()) { 
                 Stage ms = m.getSymmetry();
                 ms.setFrontY(-y);
                 redrawStage(ms);
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontY(y);
                    redrawStage(msm);
                 }
            }
        }
        if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontY(y);
              redrawStage(s);
              if(s.hasMirror()) {
                    Stage sm = s.getMirror();                    
                    sm.setFrontY(-y);
                    redrawStage(sm);
                    if(sm.hasSymmetry()) {
                          Stage sms = sm.getSymmetry();
                          sms.setFrontY(-y);
                          redrawStage(sms);
                    }
              }
        }
    }
    
    /**
     * Mirroring keeps front x and symmetry reflects it as -x plus the extent along x, using the
     * edited stage's depth for a square or twice its radius for a circle. For a square at x 5 with
     * depth 2: mirror 5, its symmetry and that stage's mirror -3; symmetry and its mirror -3, that
     * stage's symmetry 5.
     */
    public void updateStageFrontXUndoRedo(Stage stage, double x) {
        stage.setFrontX(x);
        redrawStage(stage);
        refreshFrontX(stage.getName());
        
        String stageType = stage.getType();
        // Types are compared here with equals, case-sensitively, so a type string that does not
        // exactly equal either constant updates only the edited stage.
        if (stageType.equals(StageType.CIRCLE)) {
           if(stage.hasMirror()) {
              Stage m = stage.getMirror();
              m.setFrontX(x);
              redrawStage(m);
              refreshFrontX(m.getName());
              if(m.hasSymmetry()) {
                 Stage ms = m.getSymmetry();
                 ms.setFrontX(-x + stage.getRadius() * 2.0);
                 redrawStage(ms);
                 refreshFrontX(ms.getName());
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontX(-x + stage.getRadius() * 2.0);
                    redrawStage(msm);
                    refreshFrontX(msm.getName());
                 }
              }
           }
           if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontX(-x + stage.getRadius() * 2.0);  
              redrawStage(s);
              refreshFrontX(s.getName());
              if(s.hasMirror()) {
                Stage sm = s.getMirror();
                sm.setFrontX(-x + stage.getRadius() * 2.0);
                redrawStage(sm);
                refreshFrontX(sm.getName());
                if(sm.hasSymmetry()) {
                   Stage sms = sm.getSymmetry();
                   sms.setFrontX(x);
                   redrawStage(sms);
                   refreshFrontX(sms.getName());
                }
              }
           }
         } else if (stageType.equals(StageType.SQUARE)) {
           if(stage.hasMirror()) {
              Stage m = stage.getMirror();
              m.setFrontX(x);
              redrawStage(m);
              refreshFrontX(m.getName());
              if(m.hasSymmetry()) {
                 Stage ms = m.getSymmetry();
                 ms.setFrontX(-x + stage.getDepth());
                 redrawStage(ms);
                 refreshFrontX(ms.getName());
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontX(-x + stage.getDepth());
                    redrawStage(msm);
                    refreshFrontX(msm.getName());
                 }
              }
           }
           if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontX(-x + stage.getDepth());  
              redrawStage(s);
              refreshFrontX(s.getName());
              if(s.hasMirror()) {
                Stage sm = s.getMirror();
                sm.setFrontX(-x + stage.getDepth());
                redrawStage(sm);
                refreshFrontX(sm.getName());
                if(sm.hasSymmetry()) {
                   Stage sms = sm.getSymmetry();
                   sms.setFrontX(x);
                   redrawStage(sms);
                   refreshFrontX(sms.getName());
                }
              }
           }
        }
    }
    
    /**
     * Records the old front x under the tag FrontX, then applies the same per-link values as
     * updateStageFrontXUndoRedo, with the extent taken from the edited stage.
     */
    public void updateStageFrontX(Stage stage, double x) {
        ActionObject aObj = new ActionObject("FrontX");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(new Double(stage.getFrontX()));
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Edit X Coord");
        stage.setFrontX(x);
        redrawStage(stage);
        
        String stageType = stage.getType();
        if (stageType.equals(StageType.CIRCLE)) {
           if(stage.hasMirror()) {
              Stage m = stage.getMirror();
              m.setFrontX(x);
              redrawStage(m);
              if(m.hasSymmetry()) {
                 Stage ms = m.getSymmetry();
                 ms.setFrontX(-x + stage.getRadius() * 2.0);   
                 redrawStage(ms);
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontX(-x + stage.getRadius() * 2.0);
                    redrawStage(msm);
                 }
              }
           }
           if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontX(-x + stage.getRadius() * 2.0);   
              redrawStage(s);
              if(s.hasMirror()) {
                Stage sm = s.getMirror();
                sm.setFrontX(-x + stage.getRadius() * 2.0);
                redrawStage(sm);
                if(sm.hasSymmetry()) {
                   Stage sms = sm.getSymmetry();
                   sms.setFrontX(x);
                   redrawStage(sms);
                }
              }
           }
         } else if (stageType.equals(StageType.SQUARE)) {
           if(stage.hasMirror()) {
              Stage m = stage.getMirror();
              m.setFrontX(x);
              redrawStage(m);
              if(m.hasSymmetry()) {
                 Stage ms = m.getSymmetry();
                 ms.setFrontX(-x + stage.getDepth());
                 redrawStage(ms);
                 if(ms.hasMirror()) {
                    Stage msm = ms.getMirror();                    
                    msm.setFrontX(-x + stage.getDepth());
                    redrawStage(msm);
                 }
              }
           }
           if(stage.hasSymmetry()) {
              Stage s = stage.getSymmetry();
              s.setFrontX(-x + stage.getDepth());  
              redrawStage(s);
              if(s.hasMirror()) {
                Stage sm = s.getMirror();
                sm.setFrontX(-x + stage.getDepth());
                redrawStage(sm);
                if(sm.hasSymmetry()) {
                   Stage sms = sm.getSymmetry();
                   sms.setFrontX(x);
                   redrawStage(sms);
                }
              }
           }
        }
    }
 
    /**
     * Records the old axis name under the tag RefAxis, switches the stage to the new axis and
     * re-sends it placed on that axis; linked stages keep their own axes.
     */
    public void updateRefAxis(Stage stage, String refAxisName) {
        ActionObject aObj = new ActionObject("RefAxis");
        List<Object> actionInfo = new ArrayList<Object>();
        actionInfo.add(stage.getName());
        actionInfo.add(stage.getRefAxisName());
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue,aObj);
        DesignPanelDisplayUtil.addCLMsg("Change Ref Axis");
        stage.setRefAxisName(refAxisName);
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
        MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
    }
    
    /**
     * Same commit logic as pressing Enter in actionPerformed, but the 3D graphs are cleared before
     * any real change. Leaving a field whose parsed value equals the stored one records nothing,
     * and the field is rewritten with twoDForm either way.
     */
    @Override
    public void focusLost(FocusEvent e) {
        Stage selectedStage = getSelectedStage();
        if(selectedStage != null) {
            // Every focus listener this class registers is on a JTextField, which is what this
            // cast relies on.
            JTextField field = (JTextField)e.getSource();
            if(field.getName().equalsIgnoreCase("FrontX")) {
                try { 
                   double x = Double.parseDouble(Util.replaceCommaAndColon(frontX.getText().trim()));
                   double stageX = selectedStage.getFrontX();
                   if(x != stageX) {
                      SimulationUtil.clear3DGraphs();
                      updateStageFrontX(selectedStage,x); 
                   }
                } catch(Exception ex) {}
                frontX.setText(twoDForm.format(selectedStage.getFrontX()));
            } else if(field.getName().equalsIgnoreCase("FrontY")) {
                try { 
                   double y = Double.parseDouble(Util.replaceCommaAndColon(frontY.getText().trim()));
                   double stageY = selectedStage.getFrontY();
                   if(y != stageY) {
                      SimulationUtil.clear3DGraphs();
                      updateStageFrontY(selectedStage,y); 
                   }
                } catch(Exception ex) {}
                frontY.setText(twoDForm.format(selectedStage.getFrontY()));
            } else if(field.getName().equalsIgnoreCase("Angle")) {
                try { 
                   double a = Double.parseDouble(Util.replaceCommaAndColon(this.angle.getText().trim()));
                   double angle = selectedStage.getAngleInDegrees();
                   if(a != angle) {
                      SimulationUtil.clear3DGraphs();
                      updateStageAngle(selectedStage,a); 
                   }
                } catch(Exception ex) {}
                this.angle.setText(twoDForm.format(selectedStage.getAngleInDegrees()));
            } else if(field.getName().equalsIgnoreCase("Depth")) {
                try { 
                    double d = Double.parseDouble(Util.replaceCommaAndColon(depth.getText().trim()));
                    double stageD = selectedStage.getDepth();
                    if(d != stageD) {
                       SimulationUtil.clear3DGraphs();
                       updateStageDepth(selectedStage,d); 
                    }
                } catch(Exception ex) {}
                depth.setText(twoDForm.format(selectedStage.getDepth()));
            } else if(field.getName().equalsIgnoreCase("Width")) {
                try { 
                    double w = Double.parseDouble(Util.replaceCommaAndColon(width.getText().trim()));
                    double stageW = selectedStage.getWidth();
                    if(w != stageW) {
                       SimulationUtil.clear3DGraphs();
                       updateStageWidth(selectedStage,w); 
                    }
                } catch(Exception ex) {}    
                width.setText(twoDForm.format(selectedStage.getWidth()));
            } else if(field.getName().equalsIgnoreCase("Height")) {
                try { 
                    double h = Double.parseDouble(Util.replaceCommaAndColon(height.getText().trim()));
                    double stageH = selectedStage.getHeight(); 
                    if(h != stageH) {
                       SimulationUtil.clear3DGraphs();
                       updateStageHeight(selectedStage,h); 
                    }
                } catch(Exception ex) {}
                height.setText(twoDForm.format(selectedStage.getHeight()));
            } else if(field.getName().equalsIgnoreCase("Radius")) {
                try { 
                    double r = Double.parseDouble(Util.replaceCommaAndColon(radius.getText().trim()));
                    double stageR = selectedStage.getRadius();
                    if(r != stageR) {
                       SimulationUtil.clear3DGraphs();
                       updateStageRadius(selectedStage,r); 
                    }
                } catch(Exception ex) {}
                radius.setText(twoDForm.format(selectedStage.getRadius()));
            }
        }
    }

    /**
     * Rebuilds the form when the user changes the name combo's selection; JComboBox raises an item
     * event for both the deselected and the newly selected entry, and each rebuild reads the
     * current selection.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {    
        displaySelectedStage();
    }
}
