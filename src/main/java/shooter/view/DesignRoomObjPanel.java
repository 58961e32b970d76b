package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.vecmath.Color3f;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Obj;
import shooter.model.ObjSurface;

/**
 * Design-room panel for picking an object and listing its surfaces. It listens to its own buttons
 * and menu items, and to the load-object and clear-all-data messages it registers for in the
 * constructor.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {
    // outer panel of the surface list
    private JPanel surfaceListOuterPanel = new JPanel(new BorderLayout());
    // actual panel to hold the surface check boxes
    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
    private GridBagConstraints globalCons = new GridBagConstraints();

    /* dropdown list */
    public static JComboBox objSelectCombo = null;
    /**
     * A single blank entry is the initial model. clearAllData restores this same one-item state,
     * so the combo is never left empty.
     */
    private String[] objNames = { "" };

    public Map<Integer,JToggleButton> labelMap = new HashMap<>(); 
    public Map<Integer,JComboBox> typeMap = new HashMap<>(); 

    public Map<Integer, JCheckBox> mirrorMap = new HashMap<>(); 
    public Map<Integer, JCheckBox> symmetryMap = new HashMap<>(); 
    public Map<Integer, JCheckBox> centerXMap = new HashMap<>(); 
    public Map<Integer, JCheckBox> centerYMap = new HashMap<>(); 
    public Map<Integer,JCheckBox> activateMap = new HashMap<>(); 

    /**
     * Static and shared. clearAllData resets selectedSurface but leaves newSelectedSurface as it
     * is.
     */
    public static ObjSurface selectedSurface = null;
    public static ObjSurface newSelectedSurface = null;

    /* dialogs */
    public JDialog addNewObjDialog = null;
    JTextField addNewObjName;
    JComboBox addNewObjRefAxisCombo;
    JTextField addNewObjColorBox;
    Color3f newObjColor;
    JComboBox newAvailableColors;
    private JCheckBox newInitActivate = null;

    public JDialog editObjDialog = null;
    Obj editObj;
    JTextField editObjName;
    JComboBox editObjRefAxisCombo;
    JTextField editObjColorBox;
    Color3f editObjColor;
    JComboBox editAvailableColors;
    JCheckBox editInitActivate = null;
    private JRadioButton editAllActivate = null;
    private JRadioButton editAllDeActivate = null;

    public JDialog editSurfaceDialog = null;
    JTextField editSurfaceName = null;

    public JDialog renameSurfaceDialog = null;
    JTextField renameSurfaceName = null;
    ObjSurface renameSurface = null;

    /* data */
    // list of objects. Map objName -> obj
    public static Map<String, Obj> objMap = new HashMap<>();
    // Map objName->Map<surfaceID,surface>
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<>();
    // Map for obj -> selectedSurface
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<>();

    public DesignRoomObjSurfacePanel surfacePanel = null;
    JPanel surfaceOuterPanel = new JPanel(new BorderLayout());
 
    /**
     * These lists are static, so every instance shares them. clearAllData does not empty them.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<>();
    public static List<ActionObject> ctrlYQueue = new ArrayList<>();

    /**
     * 21 pixels matches boxHeight, so the icon buttons line up with the combos and text fields in
     * the same row.
     */
    Dimension iconButtonSize = new Dimension(23, 21);
    int boxHeight = 21;

    /* top menu bar sub menu items */
    JPopupMenu.Separator separator1 = new JPopupMenu.Separator();
    JMenuItem exportObjMenu = new JMenuItem("Export Object");
    JMenuItem importObjMenu = new JMenuItem("Import Object");

    JPopupMenu.Separator separator2 = new JPopupMenu.Separator();
    JMenuItem addObjMenu = new JMenuItem("Add Object");
    JMenuItem editObjMenu = new JMenuItem("Edit Object");
    JMenuItem deleteObjMenu = new JMenuItem("Delete Object");

    JPopupMenu.Separator separator3 = new JPopupMenu.Separator();
    JMenuItem addSurfaceMenu = new JMenuItem("Add Object Surface");
    JMenuItem editSurfaceMenu = new JMenuItem("Edit Object Surface");
    JMenuItem deleteSurfaceMenu = new JMenuItem("Delete Object Surface");
    JMenuItem activateMarkedSurfacesMenu = new JMenuItem("Activate Marked Object Surfaces");
    JMenuItem deactivateMarkedSurfacesMenu = new JMenuItem("Deactivate Marked Object Surfaces");
    JMenuItem cutMarkedSurfacesMenu = new JMenuItem("Cut Marked Object Surfaces");

    JPopupMenu.Separator separator4 = new JPopupMenu.Separator();
    JMenuItem activateSurfaceMenu = new JMenuItem("Activate Object Surface");
    JMenuItem deactivateSurfaceMenu = new JMenuItem("Deactivate Object Surface");
    JMenuItem isolateMenu = new JMenuItem("Isolate");
    JMenuItem deIsolateMenu = new JMenuItem("De-Isolate");

    // records de-isolated surface IDs per object
    // Map objName->Map<surfaceID,BooleanTrue> (true)
    public static Map<String,Map<Integer,Boolean>> objectSurfaceDeIsolateMap = new HashMap<>(); 

    JPopupMenu.Separator separator5 = new JPopupMenu.Separator();
    JMenuItem moveSurfaceByMenu = new JMenuItem("Move Object Surface By");
    JMenuItem copySurfaceMenu = new JMenuItem("Copy Object Surface");
    JMenuItem rotateSurfaceMenu = new JMenuItem("Rotate Object Surface");

    // dialog box for move surface by operation
    public JDialog surfaceMoveDlg = null;
    JCheckBox surfaceMoveV0 = new JCheckBox("V0");
    JCheckBox surfaceMoveV1 = new JCheckBox("V1");
    JCheckBox surfaceMoveV2 = new JCheckBox("V2");
    JCheckBox surfaceMoveV3 = new JCheckBox("V3");

    int checkBoxWidth = 22;
    int checkBoxHeight = 22;
    Border originalBorder = null;
    public boolean userDialogProcessing = false;

    public DesignRoomObjPanel() {
        setLayout(new BorderLayout());
        // Keeps the look-and-feel's default toggle-button border in originalBorder so it can be
        // reused later.
        JToggleButton borderTemplate = new JToggleButton();
        originalBorder = borderTemplate.getBorder();

        // This must run before the MsgHandler registration below. It creates the static
        // objSelectCombo, which clearAllData dereferences without a null check.
        initSurfaceListPanel();
        add(surfaceListOuterPanel, BorderLayout.WEST);

        /* object sub menu items */
        exportObjMenu.setName("ExportObjMenu");
        // Every source shares this panel as its ActionListener. Each one gets a distinct name so
        // the sources can be told apart.
        exportObjMenu.addActionListener(this);
        importObjMenu.setName("ImportObjMenu");
        importObjMenu.addActionListener(this);

        addObjMenu.setName("AddObjMenu");
        addObjMenu.addActionListener(this);
        editObjMenu.setName("EditObjMenu");
        editObjMenu.addActionListener(this);
        deleteObjMenu.setName("DeleteObjMenu");
        deleteObjMenu.addActionListener(this);

        /* object surface sub menu items */
        addSurfaceMenu.setName("AddSurfaceMenu");
        addSurfaceMenu.addActionListener(this);
        editSurfaceMenu.setName("EditSurfaceMenu");
        editSurfaceMenu.addActionListener(this);
        deleteSurfaceMenu.setName("DeleteSurfaceMenu");
        deleteSurfaceMenu.addActionListener(this);
        cutMarkedSurfacesMenu.setName("CutMarkedSurfacesMenu");
        cutMarkedSurfacesMenu.addActionListener(this);

        activateSurfaceMenu.setName("ActivateSurfaceMenu");
        activateSurfaceMenu.addActionListener(this);
        deactivateSurfaceMenu.setName("DeactivateSurfaceMenu");
        deactivateSurfaceMenu.addActionListener(this);
        activateMarkedSurfacesMenu.setName("ActivateMarkedSurfacesMenu");
        activateMarkedSurfacesMenu.addActionListener(this);
        deactivateMarkedSurfacesMenu.setName("DeactivateMarkedSurfacesMenu");
        deactivateMarkedSurfacesMenu.addActionListener(this);
        isolateMenu.setName("IsolateMenu");
        isolateMenu.addActionListener(this);
        deIsolateMenu.setName("DeIsolateMenu");
        deIsolateMenu.addActionListener(this);

        moveSurfaceByMenu.setName("MoveSurfaceByMenu");
        moveSurfaceByMenu.addActionListener(this);

        copySurfaceMenu.setName("CopySurfaceMenu");
        copySurfaceMenu.addActionListener(this);

        rotateSurfaceMenu.setName("RotateSurfaceMenu");
        rotateSurfaceMenu.addActionListener(this);

        MsgHandler.getHandler().addLoadObjListener(this);
        MsgHandler.getHandler().addClearAllDataListener(this);

        try {
            surfaceMoveV0.setOpaque(false);
            surfaceMoveV1.setOpaque(false);
            surfaceMoveV2.setOpaque(false);
            surfaceMoveV3.setOpaque(false);
        } catch (Exception ex) {

        }
    }

    @Override
    public void clearAllData() {
        // clear hashtables
        Iterator it = objectSurfaceDeIsolateMap.entrySet().iterator();
        // Each inner de-isolate map is emptied before the outer map is cleared. Any code still
        // holding a reference to an inner map therefore sees it empty rather than stale.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Map<Integer,Boolean> deIsolateMap = (Map<Integer,Boolean>)entry.getValue();
            if (deIsolateMap != null) {
                deIsolateMap.clear();
            }
        }
        objectSurfaceDeIsolateMap.clear();

        objMap.clear();
        objectSurfacesMap.clear();
        selectedSurfaceMap.clear();
        selectedSurface = null;

        // reset objSelectCombo, temporarily remove itemListener
        objSelectCombo.removeItemListener(this);
        objSelectCombo.removeAllItems();
        objSelectCombo.addItem("");
        // The listener is re-attached only after the blank entry is back, so the item handler
        // never runs against an empty combo. An empty combo has no selected item, and
        // getSelectedObjName would throw on it.
        objSelectCombo.addItemListener(this);
        objSelectCombo.setSelectedIndex(0);

        // The cut buffer is reset to empty names and lists, so a paste after a clear finds nothing
        // from the discarded data.
        CutPasteHandler.cuttedObjSurfaceObjName = "";
        CutPasteHandler.cuttedObjSurfaceID = "";
        CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
        CutPasteHandler.cuttedObjSurfaceIDList.clear();

        clearSurfaceListPanel();
        clearSurfacePanel();
    }

    /**
     * Returns "" while the blank entry is selected. Throws if the combo has not been built yet or
     * has no selected item.
     */
    public static String getSelectedObjName() {
        String selectedObjName = objSelectCombo.getSelectedItem().toString();
        return selectedObjName;
    }

    public void initSurfaceListPanel() {
        surfaceListPanel.setOpaque(false);

        JPanel anotherLayer = new JPanel(new BorderLayout());
        anotherLayer.setOpaque(false);
        // Pinning the row panel to NORTH stacks the rows at the top instead of spreading them over
        // the free height.
        anotherLayer.add(surfaceListPanel, BorderLayout.NORTH);

        surfaceListOuterPanel.setOpaque(false);
        surfaceListOuterPanel.add(getNorthPanel(), BorderLayout.NORTH);

        surfaceListOuterPanel.add(anotherLayer, BorderLayout.CENTER);
        
        // context menu
        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem menuItem4 = new JMenuItem("Paste Surface");
        menuItem4.setName("PasteSurface");
        menuItem4.addActionListener(this);
        contextMenu.add(menuItem4);
        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        // The listener sits on the wrapper, so right-clicks in the empty space around the rows
        // also open the paste menu.
        anotherLayer.addMouseListener(listener);

        // This item still appears in the popup although it is added after the listener was made,
        // because the listener holds the same menu object.
        JMenuItem menuItem5 = new JMenuItem("Paste Marked Surfaces");
        menuItem5.setName("PasteMarkedSurfaces");
        menuItem5.addActionListener(this);
        contextMenu.add(menuItem5);

        // Starting cell (0,0) for rows later placed into surfaceListPanel with globalCons.
        globalCons.gridx = 0;
        globalCons.gridy = 0;
        globalCons.anchor = GridBagConstraints.CENTER;
        globalCons.insets = new Insets(0, 0, 0, 0);
    }

    /**
     * Opens the popup only when the release event is the platform's popup trigger.
     */
    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu popupMenu) {
            cMenu = popupMenu;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger())
                cMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Builds the header grid. Row 0 holds the object buttons, row 1 the name combo and row 2 the
     * surface buttons. Each call replaces the static objSelectCombo, and any earlier combo is no
     * longer updated by this class.
     */
    public JPanel getNorthPanel() {
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        northPanel.setOpaque(false);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();

        inputPanel.setBackground(Color.WHITE);
        JLabel label = new JLabel("Object:");
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(getMainButtonPanel(), cons);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = GridBagConstraints.WEST;
        label = new JLabel("Name: ");
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 1;
        cons.insets = new Insets(2, 6, 0, 0);
        // The model comes from objNames, so the first entry is the blank placeholder.
        objSelectCombo = new JComboBox<>(objNames);
        objSelectCombo.setRenderer(new ObjNameSelectRenderer());
        objSelectCombo.setName("ObjName"); 
        objSelectCombo.setPreferredSize(new Dimension(124, boxHeight));
        objSelectCombo.addItemListener(this);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(objSelectCombo, cons);

        label = new JLabel("Surface:");
        cons.gridx = 0;
        cons.gridy = 2;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(label, cons);

        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Surface");
        add.setName("ObjSurfaceAdd");
        add.addActionListener(this);
        add.setPreferredSize(iconButtonSize);

        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Surface");
        edit.setName("ObjSurfaceEdit");
        edit.addActionListener(this);
        edit.setPreferredSize(iconButtonSize);

        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Surface");
        delete.setName("ObjSurfaceDelete");
        delete.addActionListener(this);
        delete.setPreferredSize(iconButtonSize);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(add);
        buttonPanel.add(edit);
        buttonPanel.add(delete);

        cons.gridx = 1;
        cons.gridy = 2;
        cons.anchor = GridBagConstraints.WEST;
        // REMAINDER lets the surface button row take the rest of the grid width.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(buttonPanel, cons);

        northPanel.add(inputPanel);

        return northPanel;
    }

    public JPanel getMainButtonPanel() {
        JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        eastPanel.setOpaque(false);
        eastPanel.setMinimumSize(new Dimension(25, 10));

        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Object");
        add.setPreferredSize(iconButtonSize);
        add.setName("Add");
        add.addActionListener(this);
        eastPanel.add(add);

        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Object");
        edit.setPreferredSize(iconButtonSize);
        edit.setName("Edit");
        edit.addActionListener(this);
        eastPanel.add(edit);

        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Object");
        delete.setPreferredSize(iconButtonSize);
        delete.setName("Delete");
        delete.addActionListener(this);
        eastPanel.add(delete);

        JButton export = new JButton(Icons.saveIcon);
        export.setToolTipText("Export Object");
        export.setPreferredSize(iconButtonSize);
        export.setName("ExportObj");
        export.addActionListener(this);
        eastPanel.add(export);

        JButton importButton = new JButton(Icons.openIcon);
        importButton.setToolTipText("Import Object");
        importButton.setPreferredSize(iconButtonSize);
        importButton.setName("ImportObj");
        importButton.addActionListener(this);
        eastPanel.add(importButton);

        return eastPanel;
    }

    /**
     * Builds the modal edit dialog but does not show it. The caller's setVisible(true) then blocks
     * until the dialog closes. selectedObj and its color must be non-null. editObj keeps the
     * object for the submit handler.
     */
    public void createEditObjectDialog(Obj selectedObj) {
        editObj = selectedObj;

        editObjDialog = new JDialog();
        editObjDialog.setTitle("Edit Object");
        editObjDialog.setLayout(new BorderLayout());
        editObjDialog.setModal(true);
        editObjDialog.setAlwaysOnTop(true);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(5, 5, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        JLabel label = new JLabel("Name:");
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        cons.insets = new Insets(5, 7, 2, 5);
        editObjName = new JTextField();
        editObjName.setPreferredSize(new Dimension(120, boxHeight));
        inputPanel.add(editObjName, cons);
        editObjName.setText(editObj.getName());

        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);

        editObjRefAxisCombo = new JComboBox();
        // Copies the axis names from the ref-axis panel, trimmed. setSelectedItem below only
        // matches one of these exact strings. If there is no match, the non-editable combo keeps
        // its first entry.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            editObjRefAxisCombo.addItem(item);
        }
        editObjRefAxisCombo.setSelectedItem(editObj.getRefAxisName());
        editObjRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));

        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(editObjRefAxisCombo, cons);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);

        editObjColorBox = new JTextField();
        editObjColorBox.setEditable(false);
        editObjColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));

        // A separate Color3f is used, so changes made in the dialog leave the instance returned by
        // getColor untouched.
        editObjColor = new Color3f();
        Color3f objColor = editObj.getColor();
        editObjColor.x = objColor.x;
        editObjColor.y = objColor.y;
        editObjColor.z = objColor.z;

        // The float Color constructor requires each component in 0..1 and throws
        // IllegalArgumentException outside that range.
        editObjColorBox.setBackground(new java.awt.Color(editObjColor.x, editObjColor.y, editObjColor.z));

        JButton chooseColor = new JButton("Custom Color");
        chooseColor.setPreferredSize(new Dimension(90, boxHeight));
        chooseColor.setName("EditChooseColor");
        chooseColor.addActionListener(this);

        int idx = Colors.getRoomColorIdx(editObjColor);
        String[] colorList = { "", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
        editAvailableColors = new JComboBox(colorList);
        editAvailableColors.setName("EditAvailableColors");
        if (idx != -1) {
            // The list index is offset by one for the leading blank entry. For example, idx 0
            // selects "Green" at index 1. An idx of -1 leaves the blank entry selected, and the
            // box keeps the exact color.
            editAvailableColors.setSelectedIndex(idx + 1);
            editObjColorBox.setBackground(Colors.getMatchingColor(editObjColor));
        }
        // The listener is attached after the preset selection, so filling in the dialog does not
        // fire a color-change action.
        editAvailableColors.addActionListener(this);
        editAvailableColors.setPreferredSize(new Dimension(90, boxHeight));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(editObjColorBox);
        panel.add(editAvailableColors);
        panel.add(chooseColor);

        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = 2;
        cons.insets = new Insets(2, 5, 2, 10);
        inputPanel.add(panel, cons);

        // initial activation
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);

        editInitActivate = new JCheckBox("Activate");
        editInitActivate.setOpaque(false);
        editInitActivate.setSelected(editObj.isInitActivate());
        cons.gridx = 1;
        cons.gridy = 2;
        cons.insets = new Insets(2, 7, 2, 5);
        inputPanel.add(editInitActivate, cons);

        // set all activate/deactivate
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Set All:");
        inputPanel.add(label, cons);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editAllActivate = new JRadioButton("Activate");
        editAllActivate.setOpaque(false);
        panel.add(editAllActivate);
        editAllDeActivate = new JRadioButton("Deactivate");
        editAllDeActivate.setOpaque(false);
        panel.add(editAllDeActivate);
        // Neither bulk option starts selected, so no set-all change is chosen unless the user
        // picks one. Once one is picked, the ButtonGroup cannot return to no selection by
        // clicking.
        editAllActivate.setSelected(false);
        editAllDeActivate.setSelected(false);
        cons.gridx = 1;
        cons.gridy = 3;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(panel, cons);

        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(editAllActivate);
        radioGroup.add(editAllDeActivate);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton submit = new JButton("OK");
        submit.setName("EditObjectSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("EditObjectCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        editObjDialog.add(inputPanel, BorderLayout.CENTER);
        editObjDialog.add(buttonPanel, BorderLayout.SOUTH);

        editObjDialog.pack();
        editObjDialog.setLocationRelativeTo(Main.frame);
        // Enter in any field triggers OK.
        editObjDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * Returns the lowest free "obj_N", counting from 1 and checking only objMap keys. With obj_1
     * and obj_2 taken it returns obj_3. With obj_1 and obj_3 taken it returns obj_2.
     */
    public String getAutoGeneratedName() {
        // generate new Obj name
        String objName = "obj_1";
        int idx = 2;
        while (objMap.containsKey(objName)) {
            objName = "obj_" + idx;
            idx++;
        }
        return objName;
    }
}
