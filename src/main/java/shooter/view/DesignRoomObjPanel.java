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
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import javax.swing.SwingConstants;
import shooter.model.Floor;
import shooter.model.Surface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.TriSurface;
import javax.swing.border.LineBorder;
import shooter.Unit;
import shooter.model.Precision;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import shooter.LastDirectory;
import java.awt.event.ActionEvent;
import javax.swing.JColorChooser;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.RevolveSurface;
import java.awt.event.ItemEvent;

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
     * Opens the popup when the press or release event is the platform's popup trigger.
     */
    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu popupMenu) {
            cMenu = popupMenu;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mouseReleased(e);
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

    /**
     * Builds the dialog without showing it. Because it is modal, showing it blocks the caller
     * until the dialog closes.
     */
    public void createNewObjectDialog() {
        addNewObjDialog = new JDialog();
        addNewObjDialog.setTitle("Add Object");
        addNewObjDialog.setLayout(new BorderLayout());
        addNewObjDialog.setModal(true);
        addNewObjDialog.setAlwaysOnTop(true);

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
        addNewObjName = new JTextField();
        // Starts with a suggested name, which the user may overwrite.
        addNewObjName.setText(getAutoGeneratedName());
        addNewObjName.setPreferredSize(new Dimension(120, boxHeight));
        inputPanel.add(addNewObjName, cons);

        cons.gridx = 2;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        label = new JLabel("on Ref Axis");
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(label, cons);

        addNewObjRefAxisCombo = new JComboBox();
        // Copies the ref-axis names in order, so the same index selects the same axis as in the
        // main ref-axis combo.
        for (int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
            String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
            addNewObjRefAxisCombo.addItem(item);
        }
        addNewObjRefAxisCombo.setSelectedIndex(DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex());
        addNewObjRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));

        cons.gridx = 3;
        cons.gridy = 0;
        cons.insets = new Insets(5, 0, 2, 5);
        cons.anchor = GridBagConstraints.WEST;
        inputPanel.add(addNewObjRefAxisCombo, cons);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Color:");
        inputPanel.add(label, cons);

        addNewObjColorBox = new JTextField();
        addNewObjColorBox.setEditable(false);
        addNewObjColorBox.setPreferredSize(new Dimension(boxHeight, boxHeight));
        // Wraps the running colour counter onto the palette, so successive new objects cycle
        // through the colours.
        int idx = DesignRoomDataPanel.colorIdx % DesignRoomDataPanel.numColors;
        // Copies the components into a fresh Color3f, so a later custom colour choice changes only
        // this object's colour and not the shared palette entry.
        newObjColor = new Color3f();
        Color3f color = DesignRoomDataPanel.colors[idx];
        newObjColor.x = color.x;
        newObjColor.y = color.y;
        newObjColor.z = color.z;
        addNewObjColorBox.setBackground(Colors.getMatchingColor(newObjColor));

        JButton chooseColor = new JButton("Custom Color");
        chooseColor.setPreferredSize(new Dimension(90, boxHeight));
        chooseColor.setName("NewChooseColor");
        chooseColor.addActionListener(this);

        String[] colorList = {"", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta"};
        newAvailableColors = new JComboBox(colorList);
        newAvailableColors.setName("NewAvailableColors");
        // Offset by one because the list starts with a blank entry. This needs numColors to be at
        // most 6, or idx + 1 falls outside the seven entries and setSelectedIndex throws.
        newAvailableColors.setSelectedIndex(idx + 1);
        newAvailableColors.addActionListener(this);
        newAvailableColors.setPreferredSize(new Dimension(90, boxHeight));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panel.add(addNewObjColorBox);
        panel.add(newAvailableColors);
        panel.add(chooseColor);

        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = 2;
        cons.insets = new Insets(2, 5, 2, 5);
        inputPanel.add(panel, cons);

        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 2, 5);
        label = new JLabel("Init Activation:");
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 2;
        cons.insets = new Insets(2, 7, 2, 5);
        newInitActivate = new JCheckBox("Activate");
        newInitActivate.setOpaque(false);
        newInitActivate.setSelected(true);
        inputPanel.add(newInitActivate, cons);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton submit = new JButton("OK");
        submit.setName("AddNewObjectSubmit");
        submit.addActionListener(this);
        buttonPanel.add(submit);

        JButton cancel = new JButton("Cancel");
        cancel.setName("AddNewObjectCancel");
        cancel.addActionListener(this);
        buttonPanel.add(cancel);

        addNewObjDialog.add(inputPanel, BorderLayout.CENTER);
        addNewObjDialog.add(buttonPanel, BorderLayout.SOUTH);

        addNewObjDialog.pack();
        addNewObjDialog.setLocationRelativeTo(Main.frame);
        // Pressing Enter in the dialog triggers OK.
        addNewObjDialog.getRootPane().setDefaultButton(submit);
    }

    /**
     * Returns on the first failure, so only one message is shown.
     */
    public boolean editObjValidationOK() {
        String objName = editObjName.getText().trim();
        if (objName.length() == 0) {
            JOptionPane.showMessageDialog(editObjDialog, "Name cannot be empty.");
            return false;
        }
        // Keeping the current name is allowed; only a change to another object's existing name is
        // refused.
        if (!objName.equals(editObj.getName())) {
            Obj obj = objMap.get(objName);
            if (obj != null) {
                JOptionPane.showMessageDialog(editObjDialog, "There exists an object with the same name.");
                return false;
            }
        }
        Object selectedRefAxis = editObjRefAxisCombo.getSelectedItem();
        if (selectedRefAxis == null) {
            JOptionPane.showMessageDialog(editObjDialog, "Ref Axis must be selected.");
            return false;
        }
        else {
            String refAxisName = selectedRefAxis.toString().trim();
            if (refAxisName.length() == 0) {
                JOptionPane.showMessageDialog(editObjDialog, "Ref Axis must be selected.");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order, and only the first failure shows a message.
     */
    public boolean newObjValidationOK() {
        boolean ok = true;
        String objName = addNewObjName.getText().trim();
        if (objName.length() == 0) {
            ok = false;
            JOptionPane.showMessageDialog(addNewObjDialog, "Name cannot be empty.");
        }
        if (ok) {
            Obj obj = objMap.get(objName);
            if (obj != null) {
                ok = false;
                JOptionPane.showMessageDialog(addNewObjDialog, "There exists an object with the same name.");
            }
        }
        if (ok) {
            Object selectedRefAxis = addNewObjRefAxisCombo.getSelectedItem();
            if (selectedRefAxis == null) {
                ok = false;
                JOptionPane.showMessageDialog(addNewObjDialog, "Ref Axis must be selected.");
            }
            else {
                String refAxis = selectedRefAxis.toString().trim();
                if (refAxis.length() == 0) {
                    ok = false;
                    JOptionPane.showMessageDialog(addNewObjDialog, "Ref Axis must be selected.");
                }
            }
        }
        return ok;
    }

    public void addObjToNameSelectCombo(String name) {
        // Takes this panel off the listeners while adding, because adding the first item to an
        // empty combo selects it and fires an item event; the explicit selection is then made
        // without triggering this panel's own selection handling.
        objSelectCombo.removeItemListener(this);
        objSelectCombo.addItem(name);
        objSelectCombo.setSelectedItem(name);
        objSelectCombo.addItemListener(this);
    }

    @Override
    public void loadObjSurfaces(Obj obj) {
        for (ObjSurface objSurface: obj.getSurfaceList()) {
            // Every surface is drawn with its object's ref-axis rotation and translation.
            String refAxisName = obj.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The object is placed at the axis origin in the XY plane; z is always 0.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0d);
            MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, false);
        }
    }

    @Override
    public void loadObj(Obj obj, String selectedObjSurfaceID) {
        String objName = obj.getName();
        objMap.put(objName, obj);

        Map<Integer, ObjSurface> surfaceMap = new HashMap<Integer, ObjSurface>();
        objectSurfacesMap.put(objName, surfaceMap);

        List<ObjSurface> objSurfaceList = obj.getSurfaceList();
        for (ObjSurface objSurface: objSurfaceList) {
            Integer osID = objSurface.getID();
            surfaceMap.put(osID, objSurface);
        }

        // An object with no surfaces gets no entry in selectedSurfaceMap.
        if (objSurfaceList.size() > 0) {
            try {
                // A null or non-numeric ID throws and falls back to the first surface. A numeric
                // ID with no matching surface stores null as the selection.
                Integer objSurfaceID = new Integer(selectedObjSurfaceID);
                ObjSurface os = surfaceMap.get(objSurfaceID);
                selectedSurfaceMap.put(objName, os);
            }
            catch (Exception ex) {
                ObjSurface os = objSurfaceList.get(0);
                selectedSurfaceMap.put(objName, os);
            }
        }

        // Adds the name without selecting it. The listener is removed because adding to an empty
        // combo selects that item and would otherwise fire this panel's handler during loading.
        objSelectCombo.removeItemListener(this);
        objSelectCombo.addItem(objName);
        objSelectCombo.addItemListener(this);
    }

    /**
     * Order matters. Surfaces are drawn first, then loadObj registers the object and its surfaces
     * in the static maps. Links are updated only after that, and the surface panel is refreshed
     * last.
     */
    public void loadSavedObj(Obj obj, String selectedSurfaceID, Map<Integer, Boolean> deIsolateMap) {
        // A null map leaves any existing de-isolate entry for this name in place.
        if (deIsolateMap != null) {
            objectSurfaceDeIsolateMap.put(obj.getName(), deIsolateMap);
        }

        String refAxisName = obj.getRefAxisName();
        // The object's ref axis must already be in refAxisMap, or the calls on refAxis throw. Ref
        // axes therefore have to be loaded before objects.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0d);

        for (ObjSurface os: obj.getSurfaceList()) {
            MsgHandler.getHandler().drawObjSurface(os, refAxis.getAngleInRadians(), translate, false);
        }

        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        loadObj(obj, selectedSurfaceID);

        for (ObjSurface surface: obj.getSurfaceList()) {
            ObjLinkUtil.updateLinks(surface);
            ObjLinkUtil.updateLinkedSurfaces(surface);
        }

        refreshSurfacePanel(null);
    }

    public void addObjRedo(Obj savedObj) {
        String name = savedObj.getName();
        String refAxis = savedObj.getRefAxisName();
        Color3f color = savedObj.getColor();
        // Gives the rebuilt object its own Color3f rather than sharing the saved object's. Name,
        // ref axis, colour and init activation are carried over; surfaces are not.
        Color3f objColor = new Color3f(color.x, color.y, color.z);
        Obj obj = new Obj(name, refAxis, objColor);
        obj.setInitActivate(savedObj.isInitActivate());
        objMap.put(name, obj);
        addObjToNameSelectCombo(name);
        displayObj(obj);
    }

    /**
     * Relies on newObjValidationOK having passed, since a null ref-axis selection would throw
     * here.
     */
    public void addObj() {
        String name = addNewObjName.getText().trim();
        String refAxis = addNewObjRefAxisCombo.getSelectedItem().toString().trim();
        Obj obj = new Obj(name, refAxis, newObjColor);
        obj.setInitActivate(newInitActivate.isSelected());
        objMap.put(name, obj);
        addObjToNameSelectCombo(name);
        displayObj(obj);
        // Advanced only after a successful add, so a cancelled dialog does not use up a palette
        // colour.
        DesignRoomDataPanel.colorIdx++;
    }

    /**
     * Resetting gridy to 0 makes the next addSurfaceToListPanel add the header again.
     */
    public void clearSurfaceListPanel() {
        surfaceListPanel.removeAll();
        labelMap.clear();
        typeMap.clear();
        mirrorMap.clear();
        symmetryMap.clear();
        centerXMap.clear();
        centerYMap.clear();
        activateMap.clear();
        globalCons.gridx = 0;
        globalCons.gridy = 0;
        SwingUtilities.updateComponentTreeUI(surfaceListPanel);
    }

    public void clearSurfacePanel() {
        // surfacePanel stays null until the first surface row is added, so these calls do nothing
        // before then.
        if (surfacePanel != null) {
            surfacePanel.clear();
        }
    }

    public void refreshSurfacePanelWORedrawSpeakers(String nextFocus) {
        if (surfacePanel != null) {
            // Same as refreshSurfacePanel, but passes false to refresh instead of true.
            surfacePanel.refresh(nextFocus, false);
        }
    }

    public void refreshSurfacePanel(String nextFocus) {
        if (surfacePanel != null) {
            surfacePanel.refresh(nextFocus, true);
        }
    }

    public void populateSurfaceListPanel(Obj obj) {
        for (ObjSurface objSurface: obj.getSurfaceList()) {
            addSurfaceToListPanel(objSurface);
        }
    }

    public void addSurfaceToListPanel(ObjSurface objSurface) {
        // A gridy of 0 means the list is empty, so the header goes in before the first row.
        if (globalCons.gridy  == 0) {
            addHeader();
        }
        Integer objSurfaceID = objSurface.getID();
        // objectSurfacesMap must already hold a map for this surface's object name, or put throws.
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objSurface.getObjName());
        surfaceMap.put(objSurfaceID, objSurface);

        // Holds the surface's name, shown on the row's toggle button.
        String objName = objSurface.getName();
        JToggleButton labelButton = new JToggleButton(objName);
        labelButton.setToolTipText(objName);
        // Every row shares this panel as listener, so the component name, carrying the surface ID
        // after the colon, is what tells the rows apart.
        labelButton.setName("ObjSurface:" + objSurfaceID);
        labelButton.setPreferredSize(new Dimension(70, boxHeight));
        labelButton.addActionListener(this);
        surfaceListPanel.add(labelButton, globalCons);

        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem menuItem1 = new JMenuItem("Rename");
        menuItem1.setName("RenameObjSurface:" + objSurfaceID.intValue());
        menuItem1.addActionListener(this);
        contextMenu.add(menuItem1);

        JMenuItem menuItem2 = new JMenuItem("Delete");
        menuItem2.setName("DeleteObjSurface:" + objSurfaceID.intValue());
        menuItem2.addActionListener(this);
        contextMenu.add(menuItem2);

        JMenuItem menuItem3 = new JMenuItem("Cut");
        menuItem3.setName("CutObjSurface:" + objSurfaceID.intValue());
        menuItem3.addActionListener(this);
        contextMenu.add(menuItem3);

        JMenuItem menuItem4 = new JMenuItem("Paste");
        // Paste and De-Isolate carry no surface ID in their names.
        menuItem4.setName("PasteSurface");
        menuItem4.addActionListener(this);
        contextMenu.add(menuItem4);

        JMenuItem menuItem5 = new JMenuItem("Isolate");
        menuItem5.setName("IsolateObjSurface:" + objSurfaceID.intValue());
        menuItem5.addActionListener(this);
        contextMenu.add(menuItem5);

        JMenuItem menuItem6 = new JMenuItem("De-Isolate");
        menuItem6.setName("DeIsolateMenu");
        menuItem6.addActionListener(this);
        contextMenu.add(menuItem6);

        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        labelButton.addMouseListener(listener);

        labelMap.put(objSurfaceID, labelButton);

        // The selections below must match these strings exactly; a non-editable combo ignores an
        // item it does not contain.
        String[] types = {"Quad", "Tri", "Arc Tri", "Arc Quad", "Quad Block", "Tri Block", "Polygon"};
        JComboBox typeBox = new JComboBox(types);
        typeBox.setName("TypeBox:" + objSurfaceID);
        // The first matching type wins, so a subclass must be tested before its superclass. If
        // nothing matches, the box keeps its first entry, "Quad".
        if (objSurface instanceof TriObjSurface) {
            typeBox.setSelectedItem("Tri");
        }
        else if (objSurface instanceof QuadObjSurface) {
            typeBox.setSelectedItem("Quad");
        }
        else if (objSurface instanceof ArcTriObjSurface) {
            typeBox.setSelectedItem("Arc Tri");
        }
        else if (objSurface instanceof ArcQuadObjSurface) {
            typeBox.setSelectedItem("Arc Quad");
        }
        else if (objSurface instanceof QuadBlockObjSurface) {
            typeBox.setSelectedItem("Quad Block");
        }
        else if (objSurface instanceof TriBlockObjSurface) {
            typeBox.setSelectedItem("Tri Block");
        }
        else if (objSurface instanceof PolygonObjSurface) {
            typeBox.setSelectedItem("Polygon");
        }
        typeBox.addActionListener(this);
        typeBox.setPreferredSize(new Dimension(80, boxHeight));
        typeMap.put(objSurfaceID, typeBox);
        globalCons.gridx++;
        globalCons.insets = new Insets(0, 4, 0, 0);
        surfaceListPanel.add(typeBox, globalCons);

        JCheckBox mirrorX = new JCheckBox();
        mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        mirrorX.setOpaque(false);
        mirrorX.setName("MirrorX:" + objSurfaceID);
        // The first box shows hasMirror and the second hasSymmetry.
        if (objSurface.hasMirror()) {mirrorX.setSelected(true);}
        mirrorX.addActionListener(this);

        JCheckBox mirrorY = new JCheckBox();
        mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        mirrorY.setOpaque(false);
        mirrorY.setName("MirrorY:" + objSurfaceID);
        if (objSurface.hasSymmetry()) {mirrorY.setSelected(true);}
        mirrorY.addActionListener(this);

        mirrorMap.put(objSurfaceID, mirrorX);
        symmetryMap.put(objSurfaceID, mirrorY);

        globalCons.gridx++;
        globalCons.insets = new Insets(1, 4, 0, 0);
        surfaceListPanel.add(mirrorX, globalCons);

        globalCons.gridx++;
        globalCons.insets = new Insets(1, 2, 0, 0);
        surfaceListPanel.add(mirrorY, globalCons);

        JCheckBox centerX = new JCheckBox();
        centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        centerX.setOpaque(false);
        centerX.setName("CenterX:" + objSurfaceID);
        if (objSurface.isCenterX()) {centerX.setSelected(true);}
        centerX.addActionListener(this);

        JCheckBox centerY = new JCheckBox();
        centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        centerY.setOpaque(false);
        centerY.setName("CenterY:" + objSurfaceID);
        if (objSurface.isCenterY()) {centerY.setSelected(true);}
        centerY.addActionListener(this);

        // Polygon surfaces cannot be centred. The boxes still show the stored state but cannot be
        // changed.
        if (objSurface instanceof PolygonObjSurface) {
            centerX.setEnabled(false);
            centerY.setEnabled(false);
        }

        globalCons.gridx++;
        globalCons.insets = new Insets(1, 4, 0, 0);
        surfaceListPanel.add(centerX, globalCons);
        globalCons.insets = new Insets(1, 2, 0, 0);

        globalCons.gridx++;
        surfaceListPanel.add(centerY, globalCons);

        centerXMap.put(objSurfaceID, centerX);
        centerYMap.put(objSurfaceID, centerY);

        JCheckBox activate = new JCheckBox();
        activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        activate.setOpaque(false);
        activate.setName("Activate:" + objSurfaceID);
        activate.setSelected(objSurface.isActivated());
        activate.addActionListener(this);
        activateMap.put(objSurfaceID, activate);

        globalCons.gridx++;
        surfaceListPanel.add(activate, globalCons);

        // Ends the row: the next surface starts at column 0 on the following grid row.
        globalCons.insets = new Insets(0, 2, 0, 0);
        globalCons.gridy++;
        globalCons.gridx = 0;

        // The surface panel is created lazily, the first time a row is added while this panel
        // still holds only its single initial child.
        if (getComponentCount() == 1) {
            surfacePanel = new DesignRoomObjSurfacePanel();
            surfaceOuterPanel.setOpaque(false);
            surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
            add(surfaceOuterPanel, BorderLayout.CENTER);
        }
        updateButtonBorder();
    }

    /**
     * Builds two header rows. Columns are 0 No., 1 Type, 2-3 mirror (x, y), 4-5 center (x, y), 6
     * On. The mirror and center icons each span two columns above their x/y labels.
     */
    public void addHeader() {
        globalCons.gridwidth = 1;
        globalCons.anchor = GridBagConstraints.CENTER;
        globalCons.insets = new Insets(0, 2, 0, 0);
        JLabel label = new JLabel("No.");
        surfaceListPanel.add(label, globalCons);

        label = new JLabel("Type");
        globalCons.gridx++;
        globalCons.insets = new Insets(0, 4, 0, 0);
        surfaceListPanel.add(label, globalCons);

        globalCons.insets = new Insets(0, 2, 0, 0);
        label = new JLabel(Icons.mirrorIcon);
        label.setToolTipText("Mirror");
        label.setVerticalAlignment(SwingConstants.TOP);
        globalCons.gridwidth = 2;
        globalCons.gridx++;
        surfaceListPanel.add(label, globalCons);

        label = new JLabel(Icons.centerIcon);
        label.setToolTipText("Center");
        label.setPreferredSize(new Dimension(18, 18));
        // The center icon sits in its own panel so the 1-pixel top inset applies to the icon
        // alone.
        JPanel labelPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons1 = new GridBagConstraints();
        cons1.gridx = 0;
        cons1.gridy = 0;
        cons1.insets = new Insets(1, 0, 0, 0);
        labelPanel.add(label, cons1);
        // gridx moves by two because the mirror icon occupies columns 2 and 3. The center icon
        // lands at 4 and "On" at 6.
        globalCons.gridx++;
        globalCons.gridx++;
        surfaceListPanel.add(labelPanel, globalCons);

        label = new JLabel("On");
        globalCons.gridx++;
        globalCons.gridx++;
        surfaceListPanel.add(label, globalCons);

        globalCons.gridy++;
        globalCons.gridx = 2;
        globalCons.gridwidth = 1;
        label = new JLabel("x");
        // The wider left inset starts each x/y pair with a gap from the column before it.
        globalCons.insets = new Insets(0, 4, 0, 0);
        surfaceListPanel.add(label, globalCons);
        globalCons.insets = new Insets(0, 2, 0, 0);
        globalCons.gridx++;
        label = new JLabel("y");
        surfaceListPanel.add(label, globalCons);

        globalCons.gridx++;
        label = new JLabel("x");
        globalCons.insets = new Insets(0, 4, 0, 0);
        surfaceListPanel.add(label, globalCons);
        globalCons.insets = new Insets(0, 2, 0, 0);
        globalCons.gridx++;
        label = new JLabel("y");
        surfaceListPanel.add(label, globalCons);

        // This leaves the constraints at column 0 of the first surface row, where row building
        // continues.
        globalCons.gridy++;
        globalCons.gridx = 0;
    }

    /**
     * The surface ID must have a row in labelMap.
     */
    public void updateSurfaceButton(Integer surfaceID) {
        JToggleButton label = labelMap.get(surfaceID);
        label.setSelected(true);
    }

    public void deSelectSurface(Integer surfaceID) {
        JToggleButton label = labelMap.get(surfaceID);
        label.setSelected(false);
    }

    /**
     * Rebuilds the list only when newSelectedSurface belongs to the object currently shown;
     * otherwise nothing changes.
     */
    public void refreshObjPanel() {
        if (newSelectedSurface == null) {
            return;
        }
        String objName = newSelectedSurface.getObjName();
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName == null) {
            return;
        }
        if (selectedObjName.equals(objName)) {
            Obj obj = objMap.get(objName);
            this.clearSurfaceListPanel();
            this.clearSurfacePanel();
            this.populateSurfaceListPanel(obj);
            this.selectSurface(newSelectedSurface.getID().toString());
        }
    }

    /**
     * Order matters: links, mirror and symmetry are detached from the current surface before it
     * leaves surfaceMap and the handler. A copy of the saved surface then takes its place in both
     * obj and surfaceMap.
     */
    public void restoreSurface(Obj obj, ObjSurface savedSurface, ObjSurface currentSurface) {
        // clear links, mirror, symmetry
        this.removeLinks(currentSurface);
        this.clearMirror(currentSurface);
        this.clearSymmetry(currentSurface);

        // add new surface
        String objName = obj.getName();
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        surfaceMap.remove(currentSurface.getID());
        MsgHandler.getHandler().removeObjSurface(currentSurface, false);

        DesignRoomObjUtil.clearSavedObjSurfaceList();
        ObjSurface newSurface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
        obj.replaceSurface(currentSurface, newSurface);
        surfaceMap.put(newSurface.getID(), newSurface);

        // The pairing is restored only if the partner still exists in obj and is not already
        // paired elsewhere. The restored surface becomes the primary (isMirror false) and the
        // partner the mirror (isMirror true), whatever the saved flags said.
        if (savedSurface.hasMirror() && savedSurface.getMirror() != null) {
            Integer mirrorID = savedSurface.getMirror().getID();
            ObjSurface mirror = obj.getSurface(mirrorID);
            if (mirror != null && !mirror.hasMirror()) {
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(newSurface);

                newSurface.setHasMirror(true);
                newSurface.setIsMirror(false);
                newSurface.setMirror(mirror);

                this.refreshMirrorX(obj, mirror);
                this.refreshMirrorX(obj, newSurface);
            }
        }

        if (savedSurface.hasSymmetry() && savedSurface.getSymmetry() != null) {
            Integer symmetryID = savedSurface.getSymmetry().getID();
            ObjSurface symmetry = obj.getSurface(symmetryID);
            if (symmetry != null && !symmetry.hasSymmetry()) {
                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
                symmetry.setSymmetry(newSurface);

                newSurface.setHasSymmetry(true);
                newSurface.setIsSymmetry(false);
                newSurface.setSymmetry(symmetry);

                this.refreshMirrorY(obj, symmetry);
                this.refreshMirrorY(obj, newSurface);
            }
        }

        // restore links, centerX, centerY
        ObjLinkUtil.updateLinks(newSurface);
        this.refreshCenterX(obj, newSurface);
        this.refreshCenterY(obj, newSurface);

        // drop stale selection entry if it is the restored surface
        ObjSurface prevSelectedSurface = selectedSurfaceMap.get(newSurface.getObjName());
        // IDs are compared with intValue() because == on two Integer objects compares references
        // and fails for values outside the small cached range.
        if (prevSelectedSurface != null && prevSelectedSurface.getID().intValue() == newSurface.getID().intValue()) {
            selectedSurfaceMap.remove(newSurface.getObjName());
        }

        // Only newSelectedSurface is set here; the list is not rebuilt. A later refreshObjPanel
        // uses it to reselect the restored instance.
        if (selectedSurface != null
                && selectedSurface.getObjName().equals(newSurface.getObjName())
                && selectedSurface.getID().intValue() == newSurface.getID().intValue()) {
            newSelectedSurface = newSurface;
        }

    }

    /**
     * Same swap as restoreSurface, but it also updates linked surfaces, redraws the surface and
     * its mirror/symmetry geometry, and rebuilds the list itself.
     */
    public void replaceSurface(Obj obj, ObjSurface savedSurface, ObjSurface currentSurface) {
        // clear links, mirror, symmetry
        this.removeLinks(currentSurface);
        this.clearMirror(currentSurface);
        this.clearSymmetry(currentSurface);

        // add new surface
        String objName = obj.getName();
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        surfaceMap.remove(currentSurface.getID());
        MsgHandler.getHandler().removeObjSurface(currentSurface, false);

        DesignRoomObjUtil.clearSavedObjSurfaceList();
        ObjSurface newObjSurface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
        obj.replaceSurface(currentSurface, newObjSurface);
        surfaceMap.put(newObjSurface.getID(), newObjSurface);

        if (savedSurface.hasMirror() && savedSurface.getMirror() != null) {
            Integer mirrorID = savedSurface.getMirror().getID();
            ObjSurface mirror = obj.getSurface(mirrorID);
            if (mirror != null && !mirror.hasMirror()) {
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(newObjSurface);

                newObjSurface.setHasMirror(true);
                newObjSurface.setIsMirror(false);
                newObjSurface.setMirror(mirror);
            }
        }

        if (savedSurface.hasSymmetry() && savedSurface.getSymmetry() != null) {
            Integer symmetryID = savedSurface.getSymmetry().getID();
            ObjSurface symmetry = obj.getSurface(symmetryID);
            if (symmetry != null && !symmetry.hasSymmetry()) {
                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
                symmetry.setSymmetry(newObjSurface);

                newObjSurface.setHasSymmetry(true);
                newObjSurface.setIsSymmetry(false);
                newObjSurface.setSymmetry(symmetry);
            }
        }

        // restore links
        ObjLinkUtil.updateLinks(newObjSurface);
        ObjLinkUtil.updateLinkedSurfaces(newObjSurface);

        String refAxisName = obj.getRefAxisName();
        // The object's reference axis must be in refAxisMap, or the next line throws a
        // NullPointerException.
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        // The translation is planar: x and y come from the axis and z is fixed at 0.
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

        // redraw target surface according to link information
        MsgHandler.getHandler().drawObjSurface(newObjSurface, refAxis.getAngleInRadians(), translate, true);
        ObjSurfaceMirrorUtil.updateMirror(newObjSurface);
        ObjSurfaceMirrorUtil.updateSymmetry(newObjSurface);

        // re-select saved object and select new surface
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName == null) {
            return;
        }
        if (selectedObjName.equals(objName)) {
            this.clearSurfaceListPanel();
            this.clearSurfacePanel();
            this.populateSurfaceListPanel(obj);
            if (selectedSurface != null) {
                if (selectedSurface.getID().intValue() == currentSurface.getID().intValue()) {
                    // The stale selection entry still points at the replaced instance, so it is
                    // dropped before selecting the new surface.
                    selectedSurfaceMap.remove(selectedObjName);
                    this.selectSurface(newObjSurface.getID().toString());
                } else {
                    this.selectSurface(selectedSurface.getID().toString());
                }
            }
        }
    }

    /**
     * Same flow as displayObj, but it refreshes through refreshSurfacePanelWORedrawSpeakers. With
     * an object and no stored selection, it does not call highlightObjSurface.
     */
    public void displayObjWORedrawSpeakers(Obj obj) {
        this.clearSurfaceListPanel();
        this.clearSurfacePanel();

        if (obj != null) {
            this.populateSurfaceListPanel(obj);

            ObjSurface objSurface = this.selectedSurfaceMap.get(obj.getName());
            if (objSurface == null) {
                selectedSurface = null;
            } else {
                selectedSurface = objSurface;
                this.updateSurfaceButton(objSurface.getID());
                this.refreshSurfacePanelWORedrawSpeakers(null);
            }
        } else {
            selectedSurface = null;
            // The listener is detached around the reset to index 0 so this programmatic change
            // does not run itemStateChanged on this panel.
            objSelectCombo.removeItemListener(this);
            objSelectCombo.setSelectedIndex(0);
            objSelectCombo.addItemListener(this);
            MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(selectedSurface);
        }
    }

    public void displayObj(Obj obj) {
        this.clearSurfaceListPanel();
        this.clearSurfacePanel();

        if (obj != null) {
            this.populateSurfaceListPanel(obj);

            ObjSurface objSurface = this.selectedSurfaceMap.get(obj.getName());
            if (objSurface == null) {
                selectedSurface = null;
                MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(selectedSurface);
            } else {
                selectedSurface = objSurface;
                this.updateSurfaceButton(objSurface.getID());
                this.refreshSurfacePanel(null);
            }
        } else {
            objSelectCombo.removeItemListener(this);
            objSelectCombo.setSelectedIndex(0);
            objSelectCombo.addItemListener(this);
            selectedSurface = null;

            // refresh floor canvas
            MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(selectedSurface);
        }
    }

    public void addSurfaceUndo(ObjSurface savedSurface) {
        String objName = savedSurface.getObjName();
        Obj currObj = objMap.get(objName);
        // The object and the surface must both exist, or the calls below throw a
        // NullPointerException.
        ObjSurface currSurface = currObj.getSurface(savedSurface.getID());
        currObj.removeSurface(currSurface);
        removeLinks(currSurface);
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(currObj.getName());
        surfaceMap.remove(currSurface.getID());
        MsgHandler.getHandler().removeObjSurface(currSurface, true);

        // refresh obj panel area if the current obj was changed
        String selectedObjName = this.getSelectedObjName();
        // If no object is selected, the name is null; HashMap.get(null) returns null, so the panel
        // rebuild is skipped.
        Obj selectedObj = objMap.get(selectedObjName);
        if (selectedObj != null && selectedObj.getName().equals(currObj.getName())) {
            this.clearSurfaceListPanel();
            this.clearSurfacePanel();
            this.populateSurfaceListPanel(selectedObj);
            ObjSurface selectedO = selectedSurfaceMap.get(currObj.getName());
            if (selectedO != null) {
                if (selectedO.getID().intValue() == currSurface.getID().intValue()) {
                    selectedSurfaceMap.remove(currObj.getName());
                }
                if (selectedSurface != null && selectedO.getID().intValue() == selectedSurface.getID().intValue()) {
                    if (DesignCanvas.objCoordIndicatorIsShown) {
                        DesCanvPickOUtil.clearOCoordIndicators();
                    }
                    selectedSurface = null;
                    selectedSurfaceMap.remove(selectedObjName);
                }
            }
        }
        // The surface panel is refreshed even when the removed surface belongs to an object that
        // is not shown.
        refreshSurfacePanel(null);

    }

    public void extrudeByUndo(List<ObjSurface> objsAdded) {
        // Walks from last to first, so surfaces are deleted in the reverse of the order they were
        // added.
        for (int i = objsAdded.size() - 1; i >= 0; i--) {
            ObjSurface savedObj = objsAdded.get(i);
            this.deleteSurfaceRedo(savedObj);
        }
    }

    public void deleteSurfaceRedo(ObjSurface savedSurface) {
        Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(savedSurface.getObjName());

        if (deIsolateMap != null) {
            deIsolateMap.remove(savedSurface.getID());
        }

        String objName = savedSurface.getObjName();
        Obj currObj = objMap.get(objName);
        ObjSurface currSurface = currObj.getSurface(savedSurface.getID());
        // The surface is removed from the object first; mirror, symmetry and links are then
        // cleared on the detached instance.
        currObj.removeSurface(currSurface);
        this.clearMirror(currSurface);
        this.clearSymmetry(currSurface);
        this.removeLinks(currSurface);
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(currObj.getName());
        surfaceMap.remove(currSurface.getID());
        MsgHandler.getHandler().removeObjSurface(currSurface, true);

        // refresh obj panel area if the current obj was changed
        String selectedObjName = this.getSelectedObjName();
        Obj selectedObj = objMap.get(selectedObjName);
        if (selectedObj != null && selectedObj.getName().equals(currObj.getName())) {
            this.clearSurfaceListPanel();
            this.clearSurfacePanel();
            this.populateSurfaceListPanel(selectedObj);
            ObjSurface selectedO = selectedSurfaceMap.get(currObj.getName());
            if (selectedO != null) {
                if (selectedO.getID().intValue() == currSurface.getID().intValue()) {
                    selectedSurfaceMap.remove(currObj.getName());
                }
                if (selectedSurface != null && selectedO.getID().intValue() == selectedSurface.getID().intValue()) {
                    if (DesignCanvas.objCoordIndicatorIsShown) {
                        DesCanvPickOUtil.clearOCoordIndicators();
                    }
                    selectedSurface = null;
                    selectedSurfaceMap.remove(selectedObjName);
                }
            }
        }
        refreshSurfacePanel(null);

    }

    /**
     * Acts only when obj is the object shown. getSelectedObjName must not be null here, and the
     * surface must have a row in labelMap, or a NullPointerException follows. The same holds for
     * the other refresh methods below.
     */
    public void refreshSurfaceName(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JToggleButton label = labelMap.get(surface.getID());
            String surfaceName = surface.getName();
            label.setText(surfaceName);
            label.setToolTipText(surfaceName);
            SwingUtilities.updateComponentTreeUI(label);
        }
    }

    public void refreshActivate(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JCheckBox activate = this.activateMap.get(surface.getID());
            activate.setSelected(surface.isActivated());
            SwingUtilities.updateComponentTreeUI(activate);
        }
    }

    public void refreshCenterX(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JCheckBox centerX = this.centerXMap.get(surface.getID());
            centerX.setSelected(surface.isCenterX());
            SwingUtilities.updateComponentTreeUI(centerX);
        }
    }

    public void refreshCenterY(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JCheckBox centerY = this.centerYMap.get(surface.getID());
            centerY.setSelected(surface.isCenterY());
            SwingUtilities.updateComponentTreeUI(centerY);
        }
    }

    /**
     * The "x" column under the mirror icon shows hasMirror, held in mirrorMap.
     */
    public void refreshMirrorX(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JCheckBox mirrorX = this.mirrorMap.get(surface.getID());
            mirrorX.setSelected(surface.hasMirror());
            SwingUtilities.updateComponentTreeUI(mirrorX);
        }
    }

    /**
     * The "y" column under the mirror icon shows the symmetry flag, held in symmetryMap.
     */
    public void refreshMirrorY(Obj obj, ObjSurface surface) {
        String selectedObjName = this.getSelectedObjName();
        if (selectedObjName.equals(obj.getName())) {
            JCheckBox mirrorY = this.symmetryMap.get(surface.getID());
            mirrorY.setSelected(surface.hasSymmetry());
            SwingUtilities.updateComponentTreeUI(mirrorY);
        }
    }

    public void pasteObjSurface(Floor fromFloor, Surface fromSurface, Obj toObj) {
        DesignRoomFloorUtil.clearSavedSurfaceList();

        // The copy is taken before deleteSurface below removes the floor surface, so undo can
        // rebuild it from its state before the paste.
        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

        // take over the de-isolate info of the floor surface for undo
        Map<Integer, Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap.get(fromSurface.getFloorName());
        Boolean deIsolateVal = null;
        if (deIsolateMap != null) {
            deIsolateVal = deIsolateMap.get(fromSurface.getID());
            deIsolateMap.remove(fromSurface.getID());
        }

        // The undo entry reads by position: [copy of the floor surface, its de-isolate flag (may
        // be null), target object name, new surface ID as a decimal string].
        List<Object> actionInfo = new ArrayList<>();
        actionInfo.add(savedSurface);
        actionInfo.add(deIsolateVal);

        MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(fromFloor, fromSurface.getID());
        // The new object surface is built from fromSurface after the floor copy has been deleted,
        // so only the passed-in instance is used.
        ObjSurface toSurface = this.getToSurface(fromSurface, toObj);
        this.addObjSurface(toObj, toSurface, false);

        String pastedObjName = toObj.getName();
        String pastedSurfaceID = "" + toSurface.getID().intValue();

        actionInfo.add(pastedObjName);
        actionInfo.add(pastedSurfaceID);

        ActionObject aObj = new ActionObject("PasteSurfaceIntoObj");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);
        DesignPanelDisplayUtil.addCLMsg("Paste Surface");

        // The cut record is reset to empty strings because the cut floor surface has been deleted
        // by this paste.
        CutPasteHandler.cuttedSurfaceFloorName = "";
        CutPasteHandler.cuttedSurfaceID = "";
    }

	// ctrlZQueue contains ActionObject objects that correspond to executed actions.

	// objectSurfacesMap tells which surfaces are bound to an object.

	// Map of object surface (just IDs) that have been deIsolated. The key is Object name

	// Builds an object surface copy of fromSurface with the given ID and name,

	// taking on the attributes of toObj.
	public ObjSurface getToSurface(Surface fromSurface,Obj toObj,String toObjSurfaceID,
			String toObjSurfaceName) {
		ObjSurface toSurface = null;
		// toObjSurfaceID must be a decimal integer string, or a NumberFormatException is thrown.
		Integer toSurfaceID = new Integer(toObjSurfaceID);
		// The surface ID must be unique in the Object's surfaces map.
		// If the object surface with same ID already exists
		// in the object, then just return null.
		if (toObj.getSurface(toSurfaceID) != null) {
			// A null return means the ID is already taken. pasteSurfacesToObjRedo then pastes
			// nothing.
			return null;
		}
		String toSurfaceName = toObjSurfaceName;
		boolean toIsActivated = fromSurface.isActivated();
		String toObjName = toObj.getName();
		// The surface color comes from toObj, not from fromSurface. A new Color3f is built so the
		// surface does not share toObj's color instance.
		Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
				toObj.getColor().z);
		if (fromSurface instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) fromSurface;
			toSurface = new QuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());
			((QuadObjSurface) toSurface).setV0(v0);
			((QuadObjSurface) toSurface).setV1(v1);
			((QuadObjSurface) toSurface).setV2(v2);
			((QuadObjSurface) toSurface).setV3(v3);
			((QuadObjSurface) toSurface).setP0(p0);
			((QuadObjSurface) toSurface).setP1(p1);
			((QuadObjSurface) toSurface).setP2(p2);
			((QuadObjSurface) toSurface).setP3(p3);
		} else if (fromSurface instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) fromSurface;
			toSurface = new ArcQuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());
			((ArcQuadObjSurface) toSurface).setV0(v0);
			((ArcQuadObjSurface) toSurface).setV1(v1);
			((ArcQuadObjSurface) toSurface).setV2(v2);
			((ArcQuadObjSurface) toSurface).setV3(v3);
			((ArcQuadObjSurface) toSurface).setP0(p0);
			((ArcQuadObjSurface) toSurface).setP1(p1);
			((ArcQuadObjSurface) toSurface).setP2(p2);
			((ArcQuadObjSurface) toSurface).setP3(p3);
			// Any exception while copying the arc radii is swallowed. The new surface keeps the
			// radii its constructor set and is still returned.
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadObjSurface) toSurface).setArcRadius1(new Double(arcHeight1));
				((ArcQuadObjSurface) toSurface).setArcRadius2(new Double(arcHeight2));
			} catch (Exception exc) {
			}
		} else if (fromSurface instanceof TriSurface) {
			TriSurface from = (TriSurface) fromSurface;
			toSurface = new TriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			((TriObjSurface) toSurface).setV0(v0);
			((TriObjSurface) toSurface).setV1(v1);
			((TriObjSurface) toSurface).setV2(v2);
			((TriObjSurface) toSurface).setP0(p0);
			((TriObjSurface) toSurface).setP1(p1);
			((TriObjSurface) toSurface).setP2(p2);
		} else if (fromSurface instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) fromSurface;
			toSurface = new ArcTriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			((ArcTriObjSurface) toSurface).setV0(v0);
			((ArcTriObjSurface) toSurface).setV1(v1);
			((ArcTriObjSurface) toSurface).setV2(v2);
			((ArcTriObjSurface) toSurface).setP0(p0);
			((ArcTriObjSurface) toSurface).setP1(p1);
			((ArcTriObjSurface) toSurface).setP2(p2);
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriObjSurface) toSurface).setArcRadius(new Double(arcHeight));
			} catch (Exception exc) {
			}
		}
		// This returns null when fromSurface is none of the four floor surface types.
		return toSurface;
	}

	// Builds an object surface copy of fromSurface, using the next free surface ID of toObj.

	// If the surface name is not valid in toObj, a new sequence number is used as name.
	public ObjSurface getToSurface(Surface fromSurface,Obj toObj) {
		ObjSurface toSurface = null;
		// The ID is always the next free one in toObj, so the source surface ID is never reused
		// here.
		Integer toSurfaceID = toObj.getNextSurfaceID();
		String toSurfaceName = fromSurface.getName();
		boolean toIsActivated = fromSurface.isActivated();
		String toObjName = toObj.getName();
		Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
				toObj.getColor().z);
		if (fromSurface instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) fromSurface;
			toSurface = new QuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			((QuadObjSurface) toSurface).setV0(v0);
			((QuadObjSurface) toSurface).setV1(v1);
			((QuadObjSurface) toSurface).setV2(v2);
			((QuadObjSurface) toSurface).setV3(v3);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());			
			((QuadObjSurface) toSurface).setP0(p0);
			((QuadObjSurface) toSurface).setP1(p1);
			((QuadObjSurface) toSurface).setP2(p2);
			((QuadObjSurface) toSurface).setP3(p3);
		} else if (fromSurface instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) fromSurface;
			toSurface = new ArcQuadObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			Point3d v3 = Util.getCopyPoint(from.getFV3());
			((ArcQuadObjSurface) toSurface).setV0(v0);
			((ArcQuadObjSurface) toSurface).setV1(v1);
			((ArcQuadObjSurface) toSurface).setV2(v2);
			((ArcQuadObjSurface) toSurface).setV3(v3);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());
			Polar p3 = PolarUtil.getCopyPoint(from.getP3());			
			((ArcQuadObjSurface) toSurface).setP0(p0);
			((ArcQuadObjSurface) toSurface).setP1(p1);
			((ArcQuadObjSurface) toSurface).setP2(p2);
			((ArcQuadObjSurface) toSurface).setP3(p3);
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadObjSurface) toSurface).setArcRadius1(new Double(arcHeight1));
				((ArcQuadObjSurface) toSurface).setArcRadius2(new Double(arcHeight2));
			} catch (Exception exc) {
			}
		} else if (fromSurface instanceof TriSurface) {
			TriSurface from = (TriSurface) fromSurface;
			toSurface = new TriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			((TriObjSurface) toSurface).setV0(v0);
			((TriObjSurface) toSurface).setV1(v1);
			((TriObjSurface) toSurface).setV2(v2);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());			
			((TriObjSurface) toSurface).setP0(p0);
			((TriObjSurface) toSurface).setP1(p1);
			((TriObjSurface) toSurface).setP2(p2);
		} else if (fromSurface instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) fromSurface;
			toSurface = new ArcTriObjSurface(toSurfaceID, toSurfaceName, toIsActivated, toObjName,
					toSurfaceColor);
			Point3d v0 = Util.getCopyPoint(from.getFV0());
			Point3d v1 = Util.getCopyPoint(from.getFV1());
			Point3d v2 = Util.getCopyPoint(from.getFV2());
			((ArcTriObjSurface) toSurface).setV0(v0);
			((ArcTriObjSurface) toSurface).setV1(v1);
			((ArcTriObjSurface) toSurface).setV2(v2);
			Polar p0 = PolarUtil.getCopyPoint(from.getP0());
			Polar p1 = PolarUtil.getCopyPoint(from.getP1());
			Polar p2 = PolarUtil.getCopyPoint(from.getP2());			
			((ArcTriObjSurface) toSurface).setP0(p0);
			((ArcTriObjSurface) toSurface).setP1(p1);
			((ArcTriObjSurface) toSurface).setP2(p2);
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriObjSurface) toSurface).setArcRadius(new Double(arcHeight));
			} catch (Exception exc) {
			}
		}
		// fromSurface must be one of the four handled types, because toSurface is dereferenced
		// here. If the name is not valid in toObj, it is replaced by the next sequence number as
		// text, e.g. 7 gives "7".
		if (! toObj.isValidName(toSurface.getName())) {
			String newSurfaceName=""+toObj.getNextSeqNum();
			toSurface.setName(newSurfaceName);
		}
		return toSurface;
	}

	// Redo of pasting a floor surface into an object, with the given surface ID and name.
	public void pasteSurfacesToObjRedo(Surface fromSurface, Obj toObj, String toSurfaceID,
			String toSurfaceName) {
		// The recorded ID and name are reused so redo recreates the surface the undo entry refers
		// to. The design is marked modified only if the paste happened.
		ObjSurface toSurface = getToSurface(fromSurface,toObj,toSurfaceID,toSurfaceName);
		if (toSurface != null) {
			pasteObjSurfacesImpl(toObj,toSurface);
			Main.designModified = true;
		}
	}

	// Paste cut floor surfaces into an object.

	// Only selects the last pasted Object Surface.
	public void pasteFloorSurfaces(Obj toObj) {
		// At least one cut surface must still exist, otherwise surfaceToSelect is still null when
		// the last pasted surface is selected.
		List<String> fromFloorNameList = new ArrayList();
		List<String> fromSurfaceIDList = new ArrayList();
		List<String> fromSurfaceNameList = new ArrayList();
		// DeIsolation status are the Map of Map of Floor Names then Surface IDs as keys.
		List<Boolean> deIsolateValList = new ArrayList();
		String toObjName = toObj.getName();
		List<String> toSurfaceIDList = new ArrayList();
		List<String> toSurfaceNameList = new ArrayList();
		ObjSurface surfaceToSelect = null;
		// Precondition: cuttedSurfaceIDList and cuttedSurfaceFloorNameList are parallel lists of
		// equal length, and every floor named there must still be in floorMap.
		for (int i = 0; i < CutPasteHandler.cuttedSurfaceIDList.size(); i++) {
			String surfaceID = CutPasteHandler.cuttedSurfaceIDList.get(i);
			String floorName = CutPasteHandler.cuttedSurfaceFloorNameList.get(i);
			Floor fromFloor = DesignRoomFloorPanel.floorMap.get(floorName);
			Surface fromSurface = fromFloor.getSurface(new Integer(surfaceID));
			// Surfaces no longer on their floor are skipped and add nothing to any list, so the
			// seven lists stored in actionInfo stay aligned index by index.
			if (fromSurface != null) {
				fromFloorNameList.add(fromSurface.getFloorName());
				fromSurfaceIDList.add("" + fromSurface.getID().intValue());
				fromSurfaceNameList.add(fromSurface.getName());
				// The de-isolation flag is read before the entry is removed so the undo entry can
				// restore it. A null is recorded when the floor has no map or no entry for this
				// ID.
				Map<Integer,Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap
						.get(fromSurface.getFloorName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(fromSurface.getID());
					deIsolateMap.remove(fromSurface.getID());
				}
				deIsolateValList.add(deIsolateVal);
				// cut the floor surface.
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(fromFloor, 
						fromSurface.getID());

				// The copy is built after the floor surface is deleted, and it reads from the
				// fromSurface reference still held here.
				ObjSurface toSurface = getToSurface(fromSurface,toObj);
				// finally paste to object.
				pasteObjSurfacesImpl(toObj,toSurface);
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				surfaceToSelect = toSurface;
			}
		}
		// The order of actionInfo is positional: 0 source floor names, 1 source IDs, 2 source
		// names, 3 de-isolation flags, 4 target object name, 5 new IDs, 6 new names. Whatever
		// reads "PasteSurfacesIntoObj" depends on this order.
		List<Object> actionInfo = new ArrayList();
		actionInfo.add(fromFloorNameList);
		actionInfo.add(fromSurfaceIDList);
		actionInfo.add(fromSurfaceNameList);
		actionInfo.add(deIsolateValList);
		actionInfo.add(toObjName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		ActionObject aObj = new ActionObject("PasteSurfacesIntoObj");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		displayObj(toObj);
		// Set selected objSurface to last created surface.
		selectSurface(surfaceToSelect.getID().toString());
		// Clearing the cut lists means cut surfaces can be pasted only once.
		CutPasteHandler.cuttedSurfaceFloorNameList.clear();
		CutPasteHandler.cuttedSurfaceIDList.clear();
		Main.designModified = true;
		PickDeleteSurfacesHelper.removeAllGrabEdgesMultiSelect();
	}

    // Paste cut object surfaces into an object.

	// Only selects the last pasted ObjSurface.
	public void pasteObjSurfaces(Obj toObj) {
		List<String> fromObjNameList = new ArrayList();
		List<String> fromSurfaceIDList = new ArrayList();
		List<String> fromSurfaceNameList = new ArrayList();
		// DeIsolation status are the Map of Map of Obj Names then Surface IDs as keys.
		List<Boolean> deIsolateValList = new ArrayList();
		String toObjName = toObj.getName();
		List<String> toSurfaceIDList = new ArrayList();
		List<String> toSurfaceNameList = new ArrayList();
		ObjSurface surfaceToSelect = null;
		// cuttedObjSurfaceIDList and cuttedObjSurfaceObjNameList are parallel lists. Every object
		// named there must still be in objMap.
		for (int i = 0; i < CutPasteHandler.cuttedObjSurfaceIDList.size(); i++) {
			String objSurfaceID = CutPasteHandler.cuttedObjSurfaceIDList.get(i);
			String objName = CutPasteHandler.cuttedObjSurfaceObjNameList.get(i);
			Obj fromObj = objMap.get(objName);
			ObjSurface fromObjSurface = fromObj.getSurface(new Integer(objSurfaceID));
			if (fromObjSurface != null) {
				fromObjNameList.add(fromObjSurface.getObjName());
				fromSurfaceIDList.add("" + fromObjSurface.getID().intValue());
				fromSurfaceNameList.add(fromObjSurface.getName());
				// The flag is captured before removal so undo can restore it. Null is recorded
				// when there is no map or no entry.
				Map<Integer,Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(fromObjSurface
						.getObjName());
				Boolean deIsolateVal = null;
				if (deIsolateMap != null) {
					deIsolateVal = deIsolateMap.get(fromObjSurface.getID());
					deIsolateMap.remove(fromObjSurface.getID());
				}
				deIsolateValList.add(deIsolateVal);
				// cut the surface.
				deleteSurface(fromObj,fromObjSurface.getID());

				// Clear the saved copies before copying the cut surface.
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
				// The source ID is kept unless toObj already holds a surface with that ID, in
				// which case the next free ID is used instead.
				ObjSurface idExists = toObj.getSurface(fromObjSurface.getID());
				if (idExists != null) {
					int toSurfaceID = toObj.getNextSurfaceID();
					toSurface.setID(new Integer(toSurfaceID));
				}
				if (! toObj.isValidName(toSurface.getName())) {
					String newSurfaceName=""+toObj.getNextSeqNum();
					toSurface.setName(newSurfaceName);
				}
				// The copy takes on the target object's name and color, not the source object's.
				toSurface.setObjName(toObj.getName());
				Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y,
						toObj.getColor().z);
				toSurface.setColor(toSurfaceColor);
				// finally paste to object.
				pasteObjSurfacesImpl(toObj,toSurface);
				// The ID is recorded after any reassignment, so undo and redo see the ID actually
				// used in toObj.
				toSurfaceIDList.add("" + toSurface.getID().intValue());
				toSurfaceNameList.add(toSurface.getName());
				surfaceToSelect = toSurface;
			}
		}
		List<Object> actionInfo = new ArrayList();
		actionInfo.add(fromObjNameList);
		actionInfo.add(fromSurfaceIDList);
		actionInfo.add(fromSurfaceNameList);
		actionInfo.add(deIsolateValList);
		actionInfo.add(toObjName);
		actionInfo.add(toSurfaceIDList);
		actionInfo.add(toSurfaceNameList);
		ActionObject aObj = new ActionObject("PasteObjSurfacesIntoObj");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Paste Surfaces");
		displayObj(toObj);
		// Set selected objSurface to last created surface.
		selectSurface(surfaceToSelect.getID().toString());
		CutPasteHandler.cuttedObjSurfaceObjNameList.clear();
		CutPasteHandler.cuttedObjSurfaceIDList.clear();
		Main.designModified = true;
		PickDeleteObjectsHelper.removeAllGrabEdgesMultiSelect();
	}

	// Adds the surface to the object, relinks its mirror and symmetry within the object,

	// and draws it.
	public void pasteObjSurfacesImpl(Obj obj,ObjSurface surface) {
		String objName = obj.getName();
		Integer surfaceID = surface.getID();
		// The surface must be added before the mirror and symmetry lookups below, since those look
		// up partners through obj.getSurface().
		obj.addSurface(surface);

		// savedMirror still points at the partner from the source. It is replaced by the surface
		// in obj with the same ID. When a mirrored pair is pasted, the first surface finds no
		// partner and loses hasMirror. The second surface finds the first one and relinks both,
		// which sets hasMirror true on both again.
		if (surface.hasMirror()) {
			ObjSurface savedMirror = surface.getMirror();
			ObjSurface mirror = obj.getSurface(savedMirror.getID());
			if (mirror != null) {
				// must change mirror also. The mirror is already in the obj,
				// because it will be found using getSurface().
				mirror.setMirror(surface);
				surface.setMirror(mirror);
				surface.setHasMirror(true);
				// The surface pasted last becomes the primary (isMirror false) and its partner
				// becomes the mirror.
				surface.setIsMirror(false);
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			} else {
				surface.setHasMirror(false);
			}
		}
		
		// Symmetry links are rebuilt by the same rule as mirror links: the partner is looked up by
		// ID in obj, and the pasted surface becomes the primary.
		if (surface.hasSymmetry()) {
			ObjSurface savedSymmetry = surface.getSymmetry();
			ObjSurface symmetry = obj.getSurface(savedSymmetry.getID());
			if (symmetry != null) {
				// must change symmetry also. The symmetry is already in the obj,
				// because it will be found using getSurface().
				symmetry.setSymmetry(surface);
				surface.setSymmetry(symmetry);
				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
			} else {
				surface.setHasSymmetry(false);
			}
		}
		// add surface to objectSurfaces map.
		Map<Integer,ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		// The per-object surface map is created the first time a surface is pasted into that
		// object.
		if (surfaceMap == null) {
			surfaceMap = new HashMap();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The map is keyed by surface ID, so an entry already stored under the same ID is
		// replaced.
		surfaceMap.put(surfaceID, surface);
		String refAxisName = obj.getRefAxisName();
		// The object's reference axis must be in refAxisMap. The surface is drawn rotated by the
		// axis angle in radians and shifted by the axis x and y, with z fixed at 0.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(),refAxis.getY(),0);
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians( ),translate,true);
	}

	/**
	 * Check boxes are looked up here only for surfaces of the obj shown in the combo.
	 */

	/**
	 * Holds at most one selected surface per obj name, so switching objs in the combo can restore
	 * each obj's selection.
	 */

    /**
     * Paste ObjSurface to target Obj
     * @param toObj
     */
    public void pasteObjSurface(Obj toObj){
    	String cuttedObjSufaceObjName = CutPasteHandler.cuttedObjSurfaceObjName;
    	String cuttedObjSurfaceID = CutPasteHandler.cuttedObjSurfaceID;
    	try {
			Obj fromObj = objMap.get(cuttedObjSufaceObjName);
			// An empty or non-numeric cut id throws here, which is the state left after every
			// paste, so the whole paste is skipped; the cut state is still cleared after the
			// catch.
			Integer fromSurfaceID = new Integer(cuttedObjSurfaceID);
			if(fromObj != null){
				ObjSurface fromSurface = fromObj.getSurface(fromSurfaceID);
				if(fromSurface != null){
					//create pasted surface from cutted surface
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// This copy is taken before deleteSurface clears the mirror and symmetry
					// links, so the stored surface keeps them for restoring into the source obj.
					ObjSurface stored = DesignRoomObjUtil.getCopyObjSurface(fromSurface);//stored surface will be restored in cutted from obj
					//get the deisolate value for stored surface
					Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(fromSurface.getObjName());
					Boolean deIsolateVal = null;
					if(deIsolateMap != null){
						deIsolateVal = deIsolateMap.get(fromSurface.getID());
						deIsolateMap.remove(fromSurface.getID());
					}
					// actionInfo for a paste is filled in this fixed order: stored surface,
					// deisolate value (null when the source obj had no entry), pasted obj name,
					// pasted surface id as a string.
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(stored);
					actionInfo.add(deIsolateVal);
					//delete cutted surface from cutted object
					deleteSurface(fromObj, fromSurfaceID);
					
					//now create a pasted surface; if its id is already used in the target obj, allocate a new one
					 DesignRoomObjUtil.clearSavedObjSurfaceList();
					 ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromSurface);
					 // A clashing id in the target obj gets a fresh one from getNextSurfaceID.
					 ObjSurface idExists = toObj.getSurface(fromSurfaceID);
					 if(idExists != null){
						 int toSurfaceID = toObj.getNextSurfaceID();
						 toSurface.setID(new Integer(toSurfaceID));
					 }
					 // A clashing name is replaced by the obj's next sequence number, e.g. a
					 // pasted "roof" may become "7".
					 if(!toObj.isValidName(toSurface.getName())){
						 String newSurfaceName = "" + toObj.getNextSeqNum();//set a different name to the surface
						 toSurface.setName(newSurfaceName);
					 }
					 toSurface.setObjName(toObj.getName());
					 
					//make color of pasted surface same as obj
					Color3f toSurfaceColor = new Color3f(toObj.getColor().x, toObj.getColor().y, toObj.getColor().z);
					toSurface.setColor(toSurfaceColor);
					
				    addObjSurface(toObj, toSurface, false);	
				    //store info of objName and surface id in info list
				    String pastedObjName = toObj.getName();
				    String pastedSurfaceID = "" + toSurface.getID().intValue();
				    actionInfo.add(pastedObjName);
				    actionInfo.add(pastedSurfaceID);
				    ActionObject aObj = new ActionObject("PasteObjSurface");//add to ctrl z queue
				    aObj.setActionInfo(actionInfo);
				    Util.addActionObject(ctrlZQueue, aObj);
				    //log the operation
    				DesignPanelDisplayUtil.addCLMsg("Paste Surface");
				}
			}//end if fromObj exists
		} catch (Exception e) {
		}
    	//finally clear the states
    	CutPasteHandler.cuttedObjSurfaceObjName = "";
    	CutPasteHandler.cuttedObjSurfaceID = "";
    }

	/**
	 * Delete surface from obj
	 * @param obj
	 * @param surfaceID
	 */
	public void deleteSurface(Obj obj, Integer surfaceID) {
		ObjSurface surface = obj.getSurface(surfaceID);
		obj.removeSurface(surface);
		//clear mirror
		clearMirror(surface);
		//clear symmetry
		clearSymmetry(surface);
		//remove linked classes on graph
		removeLinks(surface);
		//now remove in objectSurfacesMap
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(surfaceID);
		//remove drawing on design panel
		MsgHandler.getHandler().removeObjSurface(surface, true);
		//now select a new surface
		String selectedObjName = getSelectedObjName();//get current selected obj in the selected oj combo box
		if(selectedObjName.equals(obj.getName())){//deleted surface from current selected obj
			clearSurfaceListPanel();//clear the surface combop
			clearSurfacePanel();//clear surface panel content
			populateSurfaceListPanel(obj);//repopulate surface name into the combo
			// An empty surface map always leaves the obj with no selected surface.
			if(surfaceMap.size() != 0){
				//if currently selectedSurface is deleted, need to select another new surface for obj
				if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
					selectedSurface = null;
					selectedSurfaceMap.remove(selectedObjName);//used to store current selected surface for each obj
					// Called after the surface is already removed from obj; -1 means no surface is
					// left to select.
					int selectID = obj.getNextSelectID(surface);
					if(selectID != -1){
						ObjSurface selectSurface = surfaceMap.get(new Integer(selectID));
						selectedSurface = selectSurface;
						selectedSurfaceMap.put(selectedObjName, selectedSurface);//used to store current selected surface for each obj
						updateSurfaceButton(selectedSurface.getID());	
					}
				}
			}else{
				selectedSurface = null;
				selectedSurfaceMap.remove(selectedObjName);
			}
			
			refreshSurfacePanel(null);
		}else{//deleted surface not belong to current selected obj
			//check if current selected surface of the non-selected obj is just deleted, if yes, clear its previous selected surface
			ObjSurface objSelectedSurface = selectedSurfaceMap.get(obj.getName());//get current selected surface for the obj
			if(objSelectedSurface != null && objSelectedSurface.getID().intValue() == surfaceID.intValue()){
				selectedSurfaceMap.remove(obj.getName());
			}
		}
	}

	/**
	 * Clear the mirror attribute in surface and its mirror
	 * @param surface
	 */
	public void clearMirror(ObjSurface surface) {
		if (surface.hasMirror()) {
			ObjSurface mirror = surface.getMirror();
			// The link is cleared on both ends, partner first, so neither surface keeps a
			// reference to the other.
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			//refresh mirror x check box
			String selectedObjName = getSelectedObjName();// get current selected obj in the selected oj combo box
			// Check boxes are only updated when the surface's obj is the one shown in the combo,
			// since the maps hold the boxes of that obj's surfaces.
			if (selectedObjName.equals(surface.getObjName())) {
				JCheckBox mirrorXBox = mirrorMap.get(mirror.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
				mirrorXBox = mirrorMap.get(surface.getID());
				if (mirrorXBox != null) {
					mirrorXBox.setSelected(false);
				}
			}
			
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			surface.setMirror(null);
		}
	}

	/**
	 * Clear symmetry attrbiutes in surfce and its symmetry
	 * @param surface
	 */
	public void clearSymmetry(ObjSurface surface) {
		if (surface.hasSymmetry()) {
			ObjSurface symmetry = surface.getSymmetry();
			// Same two-sided clearing as clearMirror, for the symmetry link.
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);
			//refresh mirror y check box
			String selectedObjName = getSelectedObjName();// get current selected obj in the selected oj combo box
			if (selectedObjName.equals(surface.getObjName())) {
				JCheckBox mirrorYBox = symmetryMap.get(symmetry.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
				mirrorYBox = symmetryMap.get(surface.getID());
				if (mirrorYBox != null) {
					mirrorYBox.setSelected(false);
				}
			}
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			surface.setSymmetry(null);
		}
	}

	/**
	 * Do redo for explode surface by deleting the saved surface and adding back the exploded surfaces.
	 * @param obj
	 * @param savedSurface
	 * @param surfaces
	 */
	public void redoExplodeSurface(Obj obj, ObjSurface savedSurface, List<ObjSurface> surfaces){
		//now delete the original surface
		ObjSurface surface = obj.getSurface(savedSurface.getID());
		//clear mirror
		clearMirror(surface);
		//clear symmetry
		clearSymmetry(surface);
		obj.removeSurface(surface);
		//remove linked classes on graph
		removeLinks(surface);
		Integer surfaceID = surface.getID();
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(surfaceID);
		//remove drawing on design panel
		MsgHandler.getHandler().removeObjSurface(surface, true);
		
		if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
			selectedSurface = null;
			selectedSurfaceMap.remove(obj.getName());
		}
		
		clearSurfaceListPanel();//clear the surface combop
		clearSurfacePanel();//clear the surface panel for new selected surface
		ObjSurface surfaceToSelect = null;
		for(int i = 0; i < surfaces.size(); i++){
			ObjSurface sf = surfaces.get(i);
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			// A copy of each stored surface is added, never the stored one itself, so the same
			// list can be replayed by a later redo.
			ObjSurface newSurface = DesignRoomObjUtil.getCopyObjSurface(sf);
			obj.addSurface(newSurface);
			surfaceMap.put(newSurface.getID(), newSurface);
			//call to design panel to draw surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, true);
			surfaceToSelect = newSurface;
		}
		populateSurfaceListPanel(obj);//repopulate surface name into the combo
		// Selection and panel refresh only apply when the obj is the one shown in the combo;
		// otherwise only the data and drawing change.
		String selectedObjName = objSelectCombo.getSelectedItem().toString();
		if(obj.getName().equals(selectedObjName)){
			selectedSurface = surfaceToSelect;
			selectedSurfaceMap.put(selectedObjName, selectedSurface);
			// surfaceToSelect stays null when surfaces is empty, and that null is still stored as
			// the obj's selection.
			if(selectedSurface != null){
				updateSurfaceButton(selectedSurface.getID());	
			}
			//refresh the surface for the newly added surface
			refreshSurfacePanel(null);
		}
	}

	/**
	 * Do undo to explode surface by deleting the new created surfaces and adding back the savedSurface.
	 * @param obj
	 * @param savedSurface
	 * @param surfaces
	 */
	public void undoExplodeSurface(Obj obj, ObjSurface savedSurface, List<ObjSurface> surfaces){
		//now delete the new created surfaces
		for(int i = surfaces.size() - 1; i >= 0; i--){//do deletion from tail
			ObjSurface sf = surfaces.get(i);
			Integer surfaceID = sf.getID();
			ObjSurface surface = obj.getSurface(surfaceID);
			//clear mirror
			clearMirror(surface);
			//clear symmetry
			clearSymmetry(surface);
			obj.removeSurface(surface);
			//remove linked classes on graph
			removeLinks(surface);
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
			surfaceMap.remove(surfaceID);
			//remove drawing on design panel
			MsgHandler.getHandler().removeObjSurface(surface, true);
			if(selectedSurface != null && selectedSurface.getID().intValue() == surfaceID.intValue()){
				selectedSurface = null;
				selectedSurfaceMap.remove(obj.getName());
			}
			
		}
		// The saved surface is re-added as a copy, so the undo record stays untouched for a later
		// redo.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface newSurface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
	    addObjSurface(obj, newSurface, true);
	}

	/**
	 * Explode the selected block surface into its micro surfaces after user confirmation.
	 */
	@Override
	public void explodeSurface(){
		// Closing the graph dialog is queued on the event thread and happens even if the user
		// answers No.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}			
		});
		
		if (selectedSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
			int n = JOptionPane.showConfirmDialog(
	        	    Main.frame,
	        	    "Are you sure to explode surface " + surface.getName() + "?",
	        	    "Explode Confirm",
	        	    JOptionPane.YES_NO_OPTION);
		    if(n == JOptionPane.YES_OPTION){
		    	SimulationUtil.clear3DGraphs();//remove all 3d graphs
				//before delete, need to make a ctrl z copy for the surface
				List<Object> actionInfo = new ArrayList<Object>();
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// The undo copy is made before clearMirror, clearSymmetry and removal, so it still
				// holds the block surface's links and id.
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				actionInfo.add(savedSurface);
			    ActionObject aObj = new ActionObject("ExplodeObjSurface");//add to ctrl z queue
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				//log the operation
				DesignPanelDisplayUtil.addCLMsg("Explode Surface");
				//clear mirror
				clearMirror(surface);
				//clear symmetry
				clearSymmetry(surface);
				// The block surface is taken to belong to the obj shown in the combo, not looked
				// up by its own obj name.
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				Obj selectedObj = objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				//remove linked classes on graph
				removeLinks(surface);
				Integer surfaceID = surface.getID();
				Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(surfaceID);
				//remove drawing on design panel
				MsgHandler.getHandler().removeObjSurface(surface, true);
				clearSurfaceListPanel();//clear the surface combop
				clearSurfacePanel();//clear surface panel content
				List<MicroObjSurface>msList = surface.getSurfaceList();
				ObjSurface surfaceToSelect = null;
				List<ObjSurface>addedList = new ArrayList<ObjSurface>();
				List<ObjSurface>copySurfaces = new ArrayList<ObjSurface>();
				for(int i = 0; i < msList.size(); i++){
					MicroObjSurface ms = msList.get(i);
					// Micro surfaces that are neither tri nor quad are skipped and produce no new
					// surface.
					if(ms instanceof MicroTriObjSurface){
						MicroTriObjSurface micro = (MicroTriObjSurface)ms;
						// Each new surface gets the obj's next sequence number as name and its
						// next surface id.
						String sName = "" + selectedObj.getNextSeqNum();
						Color3f color = selectedObj.getColor();
						Integer sID = selectedObj.getNextSurfaceID();
						boolean isActivated = surface.isActivated();
						TriObjSurface sf = new TriObjSurface(sID, sName, isActivated, selectedObjName, color);
						//vertices
						Point3d v0 = Util.getCopyPoint(micro.getV0());
						Point3d v1 = Util.getCopyPoint(micro.getV1());
						Point3d v2 = Util.getCopyPoint(micro.getV2());
						sf.setV0(v0);
						sf.setV1(v1);
						sf.setV2(v2);
						// Called only after all vertices are set.
						sf.updatePolar();
						selectedObj.addSurface(sf);
						surfaceMap.put(sID, sf);
						//call to design panel to draw surface
						String refAxisName = selectedObj.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
						// The last surface created ends up selected.
						surfaceToSelect = sf;
						addedList.add(sf);
					}else if(ms instanceof MicroQuadObjSurface){
						MicroQuadObjSurface micro = (MicroQuadObjSurface)ms;
						String sName = "" + selectedObj.getNextSeqNum();
						Color3f color = selectedObj.getColor();
						Integer sID = selectedObj.getNextSurfaceID();
						boolean isActivated = surface.isActivated();
						QuadObjSurface sf = new QuadObjSurface(sID, sName, isActivated, selectedObjName, color);
						//vertices
						Point3d v0 = Util.getCopyPoint(micro.getV0());
						Point3d v1 = Util.getCopyPoint(micro.getV1());
						Point3d v2 = Util.getCopyPoint(micro.getV2());
						Point3d v3 = Util.getCopyPoint(micro.getV3());
						sf.setV0(v0);
						sf.setV1(v1);
						sf.setV2(v2);
						sf.setV3(v3);
						sf.updatePolar();
						selectedObj.addSurface(sf);
						surfaceMap.put(sID, sf);
						//call to design panel to draw surface
						String refAxisName = selectedObj.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
						surfaceToSelect = sf;
						addedList.add(sf);
					}
				}
				// Snapshots are taken only after all new surfaces are added, so each copy has its
				// final id and name and is a separate object from the live surface.
				for(int i = 0; i < addedList.size(); i++){
					ObjSurface sf = addedList.get(i);
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					ObjSurface copySurface = DesignRoomObjUtil.getCopyObjSurface(sf);
					copySurfaces.add(copySurface);
				}
				// actionInfo for an explode ends up as [saved block surface, copies of the new
				// surfaces]. This second entry is appended after the action was already queued, so
				// the queued action and this list must be the same object.
				actionInfo.add(copySurfaces);
				populateSurfaceListPanel(selectedObj);//repopulate surface name into the combo
				selectedSurface = surfaceToSelect;
				selectedSurfaceMap.put(selectedObjName, selectedSurface);
				updateSurfaceButton(selectedSurface.getID());	
				//refresh the surface for the newly added surface
				refreshSurfacePanel(null);
		    }//end if yes
		}else if(selectedSurface instanceof QuadBlockObjSurface){
			QuadBlockObjSurface surface = (QuadBlockObjSurface) selectedSurface;
			int n = JOptionPane.showConfirmDialog(
	        	    Main.frame,
	        	    "Are you sure to explode surface " + surface.getName() + "?",
	        	    "Explode Confirm",
	        	    JOptionPane.YES_NO_OPTION);
		    if(n == JOptionPane.YES_OPTION){
		    	SimulationUtil.clear3DGraphs();//remove all 3d graphs
				//before delete, need to make a ctrl z copy for the surface
				List<Object> actionInfo = new ArrayList<Object>();
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				actionInfo.add(savedSurface);
			    ActionObject aObj = new ActionObject("ExplodeObjSurface");//add to ctrl z queue
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				//log the operation
				DesignPanelDisplayUtil.addCLMsg("Explode Surface");
				//clear mirror
				clearMirror(surface);
				//clear symmetry
				clearSymmetry(surface);
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				Obj selectedObj = objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				//remove linked classes on graph
				removeLinks(surface);
				Integer surfaceID = surface.getID();
				Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(surfaceID);
				//remove drawing on design panel
				MsgHandler.getHandler().removeObjSurface(surface, true);
				clearSurfaceListPanel();//clear the surface combop
				clearSurfacePanel();//clear surface panel content
				List<MicroQuadObjSurface>msList = surface.getSurfaceList();
				ObjSurface surfaceToSelect = null;
				List<ObjSurface>addedList = new ArrayList<ObjSurface>();
				List<ObjSurface>copySurfaces = new ArrayList<ObjSurface>();
				for(int i = 0; i < msList.size(); i++){
					MicroQuadObjSurface ms = msList.get(i);
					String sName = "" + selectedObj.getNextSeqNum();
					Color3f color = selectedObj.getColor();
					Integer sID = selectedObj.getNextSurfaceID();
					boolean isActivated = surface.isActivated();
					QuadObjSurface sf = new QuadObjSurface(sID, sName, isActivated, selectedObjName, color);
					//vertices
					Point3d v0 = Util.getCopyPoint(ms.getV0());
					Point3d v1 = Util.getCopyPoint(ms.getV1());
					Point3d v2 = Util.getCopyPoint(ms.getV2());
					Point3d v3 = Util.getCopyPoint(ms.getV3());
					sf.setV0(v0);
					sf.setV1(v1);
					sf.setV2(v2);
					sf.setV3(v3);
					sf.updatePolar();
					selectedObj.addSurface(sf);
					surfaceMap.put(sID, sf);
					//call to design panel to draw surface
					String refAxisName = selectedObj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, true);
					surfaceToSelect = sf;
					addedList.add(sf);
				}
				for(int i = 0; i < addedList.size(); i++){
					ObjSurface sf = addedList.get(i);
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					ObjSurface copySurface = DesignRoomObjUtil.getCopyObjSurface(sf);
					copySurfaces.add(copySurface);
				}
				actionInfo.add(copySurfaces);
				populateSurfaceListPanel(selectedObj);//repopulate surface name into the combo
				selectedSurface = surfaceToSelect;
				selectedSurfaceMap.put(selectedObjName, selectedSurface);
				updateSurfaceButton(selectedSurface.getID());	
				//refresh the surface for the newly added surface
				refreshSurfacePanel(null);
		    }//end if yes
		}
	}

	/**
	 * Check if the new surface name is valid
	 * @return
	 */
	public boolean isValidEditSurfaceName(String surfaceName, ObjSurface aSurface){
		if(surfaceName.length() == 0){
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		// The comparison ignores case, so "wall" to "Wall" is rejected as the same name.
		if(surfaceName.equalsIgnoreCase(aSurface.getName())){
			JOptionPane.showMessageDialog(editSurfaceDialog, "The surface already has this name.");
			return false;
		}
		//now check if another surface of the obj has the same name
		Obj object = objMap.get(aSurface.getObjName());
		boolean sameNameExists = false;
		for(ObjSurface surface : object.getSurfaceList()){
			// The surface being renamed is excluded by id, so it never clashes with itself.
			if(surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)){
				sameNameExists = true;
				break;
			}
		}
		if(sameNameExists){
			JOptionPane.showMessageDialog(editSurfaceDialog, "Surface with the same name exists.");	
			return false;
		}
		
		return true;
	}

	/**
	 * Check if the new surface name is valid
	 * @return
	 */
	public boolean isValidRenameSurfaceName(String surfaceName, ObjSurface aSurface){
		// Same rules as isValidEditSurfaceName; only the parent of the message dialogs differs.
		if(surfaceName.length() == 0){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface name field cannot be empty.");
			return false;
		}
		if(surfaceName.equalsIgnoreCase(aSurface.getName())){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "The surface already has this name.");
			return false;
		}
		//now check if another surface of the obj has the same name
		Obj object = objMap.get(aSurface.getObjName());
		boolean sameNameExists = false;
		for(ObjSurface surface : object.getSurfaceList()){
			if(surface.getID().intValue() != aSurface.getID().intValue() && surface.getName().equalsIgnoreCase(surfaceName)){
				sameNameExists = true;
				break;
			}
		}
		if(sameNameExists){
			JOptionPane.showMessageDialog(renameSurfaceDialog, "Surface with the same name exists.");	
			return false;
		}
		
		return true;
	}

	/**
	 * Create a dialog for rename surface
	 */
	public void createRenameSurfaceDialog() {
		// Each call builds a new dialog and replaces the reference held in this field.
		renameSurfaceDialog = new JDialog();
		renameSurfaceDialog.setTitle("Rename Surface");
		renameSurfaceDialog.setLayout(new BorderLayout());
		renameSurfaceDialog.setModal(true);
		renameSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		// Label From
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("From:");
		inputPanel.add(label, cons);
		
		// Current surface name
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);
		// Precondition: renameSurface is set before this is called, because its name is shown here
		// and used to prefill the field.
		label = new JLabel(" " + renameSurface.getName() + " ");
		label.setBorder(new LineBorder(Color.black, 1));
		inputPanel.add(label, cons);
		
		// Label To
		cons.gridx ++;
		cons.insets = new Insets(5, 5, 2, 5);
		label = new JLabel("To:");
		inputPanel.add(label, cons);
		
		// renameSurfaceName
		cons.gridx ++;
		cons.insets = new Insets(5, 2, 2, 5);
		renameSurfaceName = new JTextField();
		renameSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(renameSurfaceName, cons);
		// The field starts with the current name, so pressing OK without editing submits that same
		// name.
		renameSurfaceName.setText(renameSurface.getName());
		
		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// submit
		JButton submit = new JButton("OK");
		// All buttons share this panel as their listener. The name set here is the tag that tells
		// them apart, so it must match the names the handler checks.
		submit.setName("RenameSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		// cancel
		JButton cancel = new JButton("Cancel");
		cancel.setName("RenameSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		renameSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		renameSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		// Pack runs before positioning, because setLocationRelativeTo centres the dialog using its
		// size.
		renameSurfaceDialog.pack();
		renameSurfaceDialog.setLocationRelativeTo(Main.frame);
		
		// Enter in the dialog triggers OK.
		renameSurfaceDialog.getRootPane().setDefaultButton(submit);
	}

    /**
     * Create a dialog for edit surface
     */
	public void createEditSurfaceDialog() {
		// Dialog
		editSurfaceDialog = new JDialog();
		editSurfaceDialog.setTitle("Edit Object Surface");
		editSurfaceDialog.setLayout(new BorderLayout());
		editSurfaceDialog.setModal(true);
		editSurfaceDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		
		// Label 1
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 5, 2, 5);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Name:");
		inputPanel.add(label, cons);
		
		// Surface name
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 7, 2, 5);
		editSurfaceName = new JTextField();	
		editSurfaceName.setPreferredSize(new Dimension(120, boxHeight));
		inputPanel.add(editSurfaceName, cons);
		// Precondition: selectedSurface is non-null, because its name prefills the field.
		editSurfaceName.setText(selectedSurface.getName());
		
		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// submit
		JButton submit = new JButton("OK");
		submit.setName("EditSurfaceSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		// cancel
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditSurfaceCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		editSurfaceDialog.add(inputPanel, BorderLayout.CENTER);
		editSurfaceDialog.add(buttonPanel, BorderLayout.SOUTH);
		editSurfaceDialog.pack();
		editSurfaceDialog.setLocationRelativeTo(Main.frame);
		
		// Enter in the dialog triggers OK.
		editSurfaceDialog.getRootPane().setDefaultButton(submit);
	}

	/**
	 * Delete the selected objSurface
	 */
	public void deleteSurface() {
		// Close any opened graph dialog
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
					
		// message dialog
		if (selectedSurface == null) {
			JOptionPane.showMessageDialog(Main.frame, "Select a surface to delete.");
		} else {
			int n = JOptionPane.showConfirmDialog(
					Main.frame, "Are you sure to delete surface "+ selectedSurface.getName()+"?",
					"Delete Confirm", JOptionPane.YES_NO_OPTION);

			// Only YES changes anything; NO or closing the dialog leaves the surface in place.
			if (n == JOptionPane.YES_OPTION) { 
				// Clear 3D graph dialogs
				SimulationUtil.clear3DGraphs();
				
				// The surface is held locally because selectedSurface is moved to another surface
				// further down, while the removals must all act on this one.
				ObjSurface surface = selectedSurface;
				
				// Clear the previously saved object surface data
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				
				// Add action object to the control z list
				ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
				// Get the delete surface disposition refinement value
				Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(savedSurface.getObjName());
				// The flag is read and removed before anything else changes. It is null when the
				// object has no entry, and the undo record keeps that null as it is.
				Boolean deIsolateVal = null;
				if(deIsolateMap != null){
					deIsolateVal = deIsolateMap.get(savedSurface.getID());
					deIsolateMap.remove(savedSurface.getID());
				}
				// The undo record holds the surface copy first and the flag second; whatever
				// replays "DeleteObjSurface" depends on this order.
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(savedSurface);
				actionInfo.add(deIsolateVal);
				ActionObject aObj = new ActionObject("DeleteObjSurface");
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				
				// Add delete surface msg
				DesignPanelDisplayUtil.addCLMsg("Delete Surface");
				
				// Remove paired mirror surface
				clearMirror(surface);
				
				// Remove symmetric surfaces
				clearSymmetry(surface);
							
				// Remove from the obj
				String selectedObjName = objSelectCombo.getSelectedItem().toString();
				// The owning object comes from the combo selection, not from surface.getObjName(),
				// so the combo must show the object that owns the selected surface.
				Obj selectedObj = objMap.get(selectedObjName);
				selectedObj.removeSurface(surface);
				
				// Remove links relative to the surface
				removeLinks(surface);
			
				//Remove objSurface from the map
				Integer objSurfaceID = surface.getID();
				// Every loaded object is expected to have a surface map. There is no null check
				// here, unlike the change methods.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(selectedObj.getName());
				surfaceMap.remove(objSurfaceID);

				// Send the delete surface message
				MsgHandler.getHandler().removeObjSurface(surface, true);

				// Update the surfaceListPanel
				clearSurfaceListPanel();
				clearSurfacePanel();
				populateSurfaceListPanel(selectedObj);
			
				// The next selection is chosen only after the list is rebuilt, so
				// updateSurfaceButton marks a newly created button.
				if(surfaceMap.size() != 0 ){	
					// get the selected surfaceID
					int selectID = selectedObj.getNextSelectID(surface);
					// A value of -1 means getNextSelectID offered no surface, and the selection
					// fields are then left untouched.
					if(selectID != -1){
						// The boxed key matches the map entry through Integer.equals, not by
						// identity.
						ObjSurface selectObjSurface = surfaceMap.get(new Integer(selectID));
						// Update the selected surface button
						updateSurfaceButton(selectObjSurface.getID());
						selectedSurface = selectObjSurface;
						selectedSurfaceMap.put(selectedObjName, selectedSurface);
					}
				}else{
					// When the last surface is deleted, both the global selection and this
					// object's entry are cleared.
					selectedSurface = null;
					selectedSurfaceMap.remove(selectedObjName);
				}
				
				// Reset the refresh surface panel
				refreshSurfacePanel(null);
			}
		}
	}

	/**
	 *  Change currently selected surface type from polygon to quad
	 */
	public void changePolygonToQuad(){
		// Precondition: selectedSurface is a PolygonObjSurface with at least four vertices. Only
		// vertices 0 to 3 are copied, and any further ones are dropped.
		PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
		
		// ID, name, activation, owner and colour are carried over, so the replacement takes the
		// old surface's slot under the same ID.
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint(surface.getVertices().get(3));
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		
		// Polar data is derived from the vertices, so it must be updated after all of them are
		// set.
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		// A missing surface map is created here, so the put below always has a map to go into.
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		// The new surface takes the old one's place in the object rather than being appended.
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		// Both the global selection and this object's entry now point at the new surface.
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from arcTri to quad
	 */
	public void changeArcTriToQuad(){
		// Precondition: selectedSurface is an ArcTriObjSurface. It has only three vertices, so V3
		// is never set by this method.
		ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		// Fresh points filled field by field keep the new surface from sharing Point3d objects
		// with the old one.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from polygon to quadBlock
	 */
	public void changePolygonToQuadBlock(){
		PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint(surface.getVertices().get(3));
		
		// The default block distance is 5 metres. In English units it is converted with
		// two-decimal precision, for example 5 m gives about 16.40 ft.
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		// Micro surfaces are built from the vertices and the distance, so this follows
		// construction.
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from arcTri to quadBlock
	 */
	public void changeArcTriToQuadBlock(){
		ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		// set v3
		double x=5,y=2.5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x = Util.convertMetersToFeet(5, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
		}
		Point3d v3 = new Point3d(x, y, 0);
		// This is the same 5 m default distance as the other quadBlock conversions.
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from arcQuad to quad
	 */
	public void changeArcQuadToQuad(){
		// Precondition: selectedSurface is an ArcQuadObjSurface. All four vertices are copied.
		ArcQuadObjSurface surface = (ArcQuadObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from arcQuad to quadBlock
	 */
	public void changeArcQuadToQuadBlock(){
		// Precondition: selectedSurface is an ArcQuadObjSurface. All four vertices are copied into
		// the block.
		ArcQuadObjSurface surface = (ArcQuadObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		// Copy vertex
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		Point3d v3 = Util.getCopyPoint(surface.getV3());
		
		double distance = 5;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color, v0, v1, v2, v3, distance);
		newSurface.updateMicroSurfaces();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 *  Change currently selected surface type from blockQuad to quad
	 */
	public void changeBlockQuadToQuad(){
		// Precondition: selectedSurface is a QuadBlockObjSurface. Only its four vertices carry
		// over, so the block distance and micro surfaces are not kept.
		QuadBlockObjSurface surface = (QuadBlockObjSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Copy vertex
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
	
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.updatePolar();
		
		// Get old surface map
		Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		if(surfaceMap == null){
			surfaceMap  = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}	
		
		//Remove old surface from the map
		surfaceMap.remove(surfaceID);
		
		// Remove paired mirror surface
		clearMirror(surface);
		
		// Remove symmetric surfaces
		clearSymmetry(surface);
		
		// Remove links relative to the surface
		removeLinks(surface);
		
		// Remove old objSurface from the obj
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		
		// Send msg
		MsgHandler.getHandler().removeObjSurface(surface, false);
		
		// Add to surface map
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

    /**
     * Replaces the selected triangle with a quad block that keeps its identity fields.
     * selectedSurface must be a TriObjSurface, or the cast throws.
     */
    public void changeTriToQuadBlock() {
        //disassociate linking
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        double x = 5.0;
        double y = 2.5;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }
        // The fourth vertex does not come from the triangle. It is a fixed point (5.0, 2.5, 0) in
        // meters, converted to feet when the English unit is active. For example, 5 m comes out at
        // about 16.4 ft, so the default stays the same physical length in either unit.
        Point3d v3 = new Point3d(x, y, 0);

        // The distance given to the block is 5.0 in meters, or its feet equivalent when Main.unit
        // matches Unit.ENGLISH, ignoring case. Main.unit must not be null.
        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color,
                v0, v1, v2, v3, distance);
        // Micro surfaces are rebuilt once the block is fully constructed, before it enters any
        // map.
        newSurface.updateMicroSurfaces();

        // A missing per-object surface map is created here, so the put further down always has a
        // target.
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        // Mirror, symmetry and link relations are cleared on the old surface before it is swapped
        // out. This method carries none of them over to the new surface.
        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        // Throws NullPointerException if objMap has no entry for objName. By this point the
        // surface map entry has already been removed, so a failure here leaves the two maps out of
        // step.
        selectedObj.replaceSurface(surface, newSurface);

        // The old surface is unregistered only after the object already holds the replacement.
        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        // The global selection and the per-object selection both move to the new surface, so
        // neither keeps pointing at the replaced one.
        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected surface, of any type, with an empty polygon that keeps its identity
     * fields. selectedSurface must not be null.
     */
    public void changeToPolygonSurface() {
        // The polygon is built from ID, name, activation, object name and color only. None of the
        // old surface's vertices are carried over.
        ObjSurface surface = selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        PolygonObjSurface newSurface = new PolygonObjSurface(surfaceID, surfaceName, activate, objName, color);

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with a quad block. selectedSurface must be a
     * TriBlockObjSurface.
     */
    public void changeTriBlockToQuadBlock() {
        //disassociate linking
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        double x = 5.0;
        double y = 2.5;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
            y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
        }
        // The fourth vertex is a fixed point, not derived from the tri block's vertices, as in
        // changeTriToQuadBlock.
        Point3d v3 = new Point3d(x, y, 0);

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, objName, color,
                v0, v1, v2, v3, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with a flat quad holding copies of its three vertices.
     * selectedSurface must be a TriObjSurface.
     */
    public void changeTriToQuad() {
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        // Fresh Point3d objects are filled field by field, so the new quad never shares vertex
        // instances with the discarded triangle.
        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        newSurface.setV0(v0);
        newSurface.setV1(v1);
        newSurface.setV2(v2);
        // updatePolar runs only after all three vertices have been set.
        newSurface.updatePolar();


        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with a flat quad holding copies of its three vertices.
     * selectedSurface must be a TriBlockObjSurface.
     */
    public void changeTriBlockToQuad() {
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        QuadObjSurface newSurface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        newSurface.setV0(v0);
        newSurface.setV1(v1);
        newSurface.setV2(v2);
        newSurface.updatePolar();


        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected arc triangle with an arc quad. selectedSurface must be an
     * ArcTriObjSurface.
     */
    public void changeArcTriToArcQuad() {
        ArcTriObjSurface surface = (ArcTriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String surfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, surfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Vertices are copied onto the new surface only when v1 and v2 are at least 0.2 apart.
        // Otherwise the arc quad keeps whatever vertices its constructor gave it, and updatePolar
        // is not called.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }
        // The single arc radius of the triangle becomes the first arc radius of the quad. No other
        // arc radius is set here.
        double arcHeight = surface.getArcRadius();
        newSurface.setArcRadius1(new Double(arcHeight));

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with an arc quad. selectedSurface must be a TriObjSurface.
     */
    public void changeTriToArcQuad() {
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Vertices are copied only when v1 and v2 are at least 0.2 apart. Otherwise the new arc
        // quad keeps its constructor's vertices and no arc radius is carried over.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected tri block with an arc quad. selectedSurface must be a
     * TriBlockObjSurface.
     */
    public void changeTriBlockToArcQuad() {
        TriBlockObjSurface surface = (TriBlockObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();
        ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);

        Point3d oldV0 = surface.getV0();
        Point3d oldV1 = surface.getV1();
        Point3d oldV2 = surface.getV2();
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        v0.x = oldV0.x;
        v0.y = oldV0.y;
        v0.z = oldV0.z;
        v1.x = oldV1.x;
        v1.y = oldV1.y;
        v1.z = oldV1.z;
        v2.x = oldV2.x;
        v2.y = oldV2.y;
        v2.z = oldV2.z;

        // Same 0.2 gap rule as the other arc quad conversions. Below it, none of the block's
        // vertices reach the new surface.
        if (v1.distance(v2) >= 0.2) {
            newSurface.setV0(v0);
            newSurface.setV1(v1);
            newSurface.setV2(v2);
            newSurface.updatePolar();
        }

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);

        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected polygon with a tri block built from its first three vertices.
     * selectedSurface must be a PolygonObjSurface.
     */
    public void changePolygonToTriBlock() {
        //disassociate linking

        PolygonObjSurface surface = (PolygonObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        // Only the first three polygon vertices are used and any others are dropped. A polygon
        // with fewer than three vertices makes these get calls fail before anything is changed.
        Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
        Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
        Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, objSurfaceName, activate, objName, color,
                v0, v1, v2, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);

        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected triangle with a tri block over the same three vertices.
     * selectedSurface must be a TriObjSurface.
     */
    public void changeTriToTriBlock() {
        //disassociate linking
        TriObjSurface surface = (TriObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, objSurfaceName, activate, objName, color,
                v0, v1, v2, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

    /**
     * Replaces the selected quad with a quad block that keeps all four of its vertices.
     * selectedSurface must be a QuadObjSurface.
     */
    public void changeQuadToQuadBlock() {
        //disassociate linking
        QuadObjSurface surface = (QuadObjSurface) selectedSurface;
        Integer surfaceID = surface.getID();
        String objName = surface.getObjName();
        Color3f color = surface.getColor();
        String objSurfaceName = surface.getName();
        boolean activate = surface.isActivated();

        Point3d v0 = Util.getCopyPoint(surface.getV0());
        Point3d v1 = Util.getCopyPoint(surface.getV1());
        Point3d v2 = Util.getCopyPoint(surface.getV2());
        Point3d v3 = Util.getCopyPoint(surface.getV3());

        double distance = 5.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
        }
        QuadBlockObjSurface newSurface = new QuadBlockObjSurface(surfaceID, objSurfaceName, activate,
                objName, color, v0, v1, v2, v3, distance);
        newSurface.updateMicroSurfaces();

        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }

        //update surface to surface map
        surfaceMap.remove(surfaceID);

        clearMirror(surface);
        clearSymmetry(surface);
        removeLinks(surface);

        //update surface in obj
        Obj selectedObj = objMap.get(objName);
        selectedObj.replaceSurface(surface, newSurface);

        MsgHandler.getHandler().removeObjSurface(surface, false);
        surfaceMap.put(newSurface.getID(), newSurface);

        selectedSurface = newSurface;
        selectedSurfaceMap.put(objName, selectedSurface);
    }

	/**
	 * Requires selectedSurface to be a PolygonObjSurface with at least four vertices; another type
	 * throws ClassCastException and null throws NullPointerException. Its object name must already
	 * be a key of objMap.
	 */
	public void changePolygonToArcQuad(){
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		// Only the first four polygon vertices are used; any further ones are dropped.
		Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));
		Point3d v3 = Util.getCopyPoint(surface.getVertices().get(3));
		
		// Vertices are applied only when both the v0-v3 and v1-v2 edges are at least 0.2 long;
		// otherwise the new surface keeps the geometry its constructor gives it and updatePolar is
		// not called. For example, v1 = (0,0,0) and v2 = (0.15,0,0) are 0.15 apart, so nothing is
		// copied.
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		// The per-object surface map is created on demand, but objMap is not: a name missing there
		// leaves selectedObj null below and replaceSurface throws NullPointerException.
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The new surface reuses the old ID, so removing here and putting at the end leaves
		// exactly one entry under that key, holding the new surface.
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// Mirrors, symmetries and links are cleared while the old surface is still in the obj,
		// before it is replaced.
		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the polygon surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		// Both selections move to the new surface; leaving either unchanged would keep a reference
		// to a surface already removed from the maps.
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Same steps as changePolygonToArcQuad, for a QuadBlockObjSurface. Throws ClassCastException
	 * for any other selected type.
	 */
	public void changeBlockQuadToArcQuad(){
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();		
		// Fresh points with copied coordinates, so the new surface never shares Point3d instances
		// with the surface it replaces.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		// Same 0.2 limit on the v0-v3 and v1-v2 edges; below it the vertices are not applied.
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the blockQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);

	}

	/**
	 * Same steps as changePolygonToArcQuad, for a QuadObjSurface. Throws ClassCastException for
	 * any other selected type.
	 */
	public void changeQuadToArcQuad(){
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String objSurfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of quad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		v3.x = oldV3.x;
		v3.y = oldV3.y;
		v3.z = oldV3.z;
		
		ArcQuadObjSurface newSurface = new ArcQuadObjSurface(surfaceID, objSurfaceName, activate, objName, color);
		
		if (v0.distance(v3) >= 0.2 && v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcQuad surface into the obj, use it to replace the quad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);

	}

	/**
	 * Turns an ArcQuadObjSurface into an ArcTriObjSurface. v3 is not read, so the fourth corner is
	 * lost.
	 */
	public void changeArcQuadToArcTri(){
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of arcQuad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// Only the v1-v2 edge is checked against 0.2 here; the distance from v0 is not tested.
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		// Set outside the distance check, so the first arc radius carries over even when the
		// vertices are not applied. This is the only conversion in the class that passes an arc
		// radius to the new surface; the others keep whatever the constructor sets.
		double arcHeight1 = surface.getArcRadius1();
		newSurface.setArcRadius(new Double(arcHeight1));

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the arcQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a TriBlockObjSurface into an ArcTriObjSurface, keeping v0 to v2 when the v1-v2 edge is
	 * at least 0.2 long.
	 */
	public void changeTriBlockToArcTri(){
		TriBlockObjSurface surface = (TriBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the blockTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a TriObjSurface into an ArcTriObjSurface under the same 0.2 rule on the v1-v2 edge.
	 */
	public void changeTriToArcTri(){
		TriObjSurface surface = (TriObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of tri vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);


		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the tri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a QuadObjSurface into an ArcTriObjSurface. Only v0 to v2 are read, so the fourth
	 * corner is discarded.
	 */
	public void changeQuadToArcTri(){
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of quad vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();	
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the quad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a PolygonObjSurface into an ArcTriObjSurface. The polygon needs at least three
	 * vertices; any beyond the third are dropped.
	 */
	public void changePolygonToArcTri(){
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));
	
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the polygon surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a QuadBlockObjSurface into an ArcTriObjSurface. Only v0 to v2 are read, so the fourth
	 * corner is discarded.
	 */
	public void changeBlockQuadToArcTri(){
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();			
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		ArcTriObjSurface newSurface = new ArcTriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		if (v1.distance(v2) >= 0.2) {		
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.updatePolar();
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the arcTri surface into the obj, use it to replace the blockQuad surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a TriBlockObjSurface into a TriObjSurface. Unlike the arc conversions there is no
	 * length check: the vertices are always applied and updatePolar always runs, even when two
	 * vertices coincide.
	 */
	public void changeTriBlockToTri(){
		TriBlockObjSurface surface = (TriBlockObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, objName, color);
		
		// get the vertex coordinates of block vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		
		// Applied unconditionally; a short v1-v2 edge is not rejected here.
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.updatePolar();

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the tri surface into the obj, use it to replace the blockTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns an ArcTriObjSurface into a TriObjSurface. Only the three vertices are passed on; the
	 * arc radius is not read.
	 */
	public void changeArcTriToTri(){
		ArcTriObjSurface surface = (ArcTriObjSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
	
		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, objName, color);
		// get the vertex coordinates of arcTri vertices	
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
	
		// Applied unconditionally, as in changeTriBlockToTri.
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.updatePolar();
	
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		
		// Remove mirrors and symmetries around the selected surface. Remove the leach links around the selected surface.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		// add the tri surface into the obj, use it to replace the arcTri surface
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	//objectSurfaceDeIsolateMap keeps the deIsolate state of surfaces on objects.

	/**
	 * Replaces the selected arc triangle with a triangle block. The ID, name, color and activation
	 * carry over, along with copies of the first three vertices.
	 */
	public void changeArcTriToTriBlock() {
		ArcTriObjSurface surface = (ArcTriObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		// The block depth is 5 metres. In English units it becomes about 16.4 feet, so the block
		// is the same size either way.
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
		
		// The micro surfaces must be built before the block goes into the object and the maps.
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// The old entry is removed before mirror, symmetry and links are cleared. Only after the
		// object swap does the new surface take the same ID.
		surfaceMap.remove(surfaceID);
					
		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// The object must already be in objMap, or this throws NullPointerException.
		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Replaces the selected arc quad with a flat triangle. Only v0 to v2 are kept, so the fourth
	 * corner is dropped.
	 */
	public void changeArcQuadToTri() {
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		// The points are fresh copies, so moving the new triangle never moves the old surface's
		// vertices.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();

		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;

		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;

		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);

		// Polar data is rebuilt only after all three vertices are set.
		newSurface.updatePolar();

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;				
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same as changeArcTriToTriBlock, starting from an arc quad. Its fourth corner is dropped.
	 */
	public void changeArcQuadToTriBlock() {
		ArcQuadObjSurface surface = (ArcQuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
	
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same steps, starting from a quad block. The new block is rebuilt at the default depth of 5
	 * metres rather than keeping the old depth.
	 */
	public void changeQuadBlockToTriBlock() {
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
		
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Same steps, turning a flat quad into a triangle block on its first three corners.
	 */
	public void changeQuadToTriBlock() {
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();
		
		Point3d v0 = Util.getCopyPoint(surface.getV0());
		Point3d v1 = Util.getCopyPoint(surface.getV1());
		Point3d v2 = Util.getCopyPoint(surface.getV2());
		
		double distance = 5.0;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			distance = Util.convertMetersToFeet(distance, Precision.TWO_PRECISION);
		}
		
		TriBlockObjSurface newSurface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
				objName, color, v0, v1, v2, distance);
	
		newSurface.updateMicroSurfaces();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;
		selectedSurfaceMap.put(objName, selectedSurface);		
	}

	/**
	 * Turns a flat quad into a triangle on its first three corners, using copied points.
	 */
	public void changeQuadToTri() {
		QuadObjSurface surface = (QuadObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();

		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;

		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;

		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);

		newSurface.updatePolar();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;		
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Only the first three polygon vertices are kept. A polygon with fewer than three throws
	 * IndexOutOfBoundsException.
	 */
	public void changePolygonToTri() {
		PolygonObjSurface surface = (PolygonObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		Point3d v0 = Util.getCopyPoint(surface.getVertices().get(0));
		Point3d v1 = Util.getCopyPoint(surface.getVertices().get(1));
		Point3d v2 = Util.getCopyPoint(surface.getVertices().get(2));

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);

		newSurface.updatePolar();
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;	
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * Turns a quad block into a flat triangle on its first three corners. The block depth is lost.
	 */
	public void changeBlockQuadToTri() {
		QuadBlockObjSurface surface = (QuadBlockObjSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String objName = surface.getObjName();
		Color3f color = surface.getColor();
		String surfaceName = surface.getName();
		boolean activate = surface.isActivated();

		TriObjSurface newSurface = new TriObjSurface(surfaceID, surfaceName, activate, 
				objName, color);
		
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();

		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;

		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;

		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);

		newSurface.updatePolar();

		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);

		//clear mirror and symmetry
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Obj selectedObj = objMap.get(objName);
		selectedObj.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeObjSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		
		selectedSurface = newSurface;		
		selectedSurfaceMap.put(objName, selectedSurface);
	}

	/**
	 * The isolate state is recorded only when the object already has a map and a value is given.
	 * No map is created here.
	 */
	public void addObjSurface(Obj obj, ObjSurface surface, boolean updateLinks, Boolean deIsolateVal) {
		
		Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(surface.getObjName());
		if (deIsolateMap != null) {
			if (deIsolateVal != null) {
				deIsolateMap.put(new Integer(surface.getID()), deIsolateVal);
			}
		}
		
		addObjSurface(obj, surface, updateLinks);
		
	}

	/**
	 * Redo of a paste into an object. The ID string must parse as an integer, or
	 * NumberFormatException is thrown.
	 */
	public void pasteObjSurfacesToObjRedo(ObjSurface fromObjSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName) {

		// The saved list is cleared before the copy is made.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Integer surfaceID = new Integer(toObjSurfaceID);
		
		//add to object surface map only if the surface does not exist.
		
		if (toObj.getSurface(surfaceID) == null) {
			// The ID check above makes a repeated redo harmless: a surface whose ID is already
			// present is skipped.
			toSurface.setID(surfaceID);
			toSurface.setName(toObjSurfaceName);
			toSurface.setObjName(toObj.getName());
	
			// The pasted surface takes the target object's color as a new Color3f, so it does not
			// share the object's color instance.
			Color3f toSurfaceColor = new Color3f(toObj.getColor().x, 
												 toObj.getColor().y, 
												 toObj.getColor().z);
			toSurface.setColor(toSurfaceColor);
			
			pasteObjSurfacesImpl(toObj, toSurface);
			
			// Only redo marks the design as modified. The undo paths below leave the flag alone.
			Main.designModified = true;
		}
	}

	/**
	 * Undo path of a paste into an object. It works like redo, and also restores the saved isolate
	 * state before the surface is added.
	 */
	public void pasteObjSurfacesIntoObjUndo(ObjSurface fromObjSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName, Boolean deIsolateVal) {

		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface toSurface = DesignRoomObjUtil.getCopyObjSurface(fromObjSurface);
		
		Integer surfaceID = new Integer(toObjSurfaceID);

		//add to object surface map only if the surface does not exist.
		
		if (toObj.getSurface(surfaceID) == null) {
			toSurface.setID(surfaceID);
			toSurface.setName(toObjSurfaceName);
			toSurface.setObjName(toObj.getName());
	
			Color3f toSurfaceColor = new Color3f(toObj.getColor().x, 
												 toObj.getColor().y, 
												 toObj.getColor().z);
			toSurface.setColor(toSurfaceColor);
			
			Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(toSurface.getObjName());
			if (deIsolateMap != null) {
				if (deIsolateVal != null) {
					deIsolateMap.put(new Integer(toSurface.getID()), deIsolateVal);
				}
			}
			
			pasteObjSurfacesImpl(toObj, toSurface);
		}
	}

	/**
	 * Undo path of a paste into the floor. A null result from getToSurface means nothing is
	 * pasted.
	 */
	public void pasteObjSurfacesIntoFloorUndo(Surface fromSurface, Obj toObj, 
			String toObjSurfaceID, String toObjSurfaceName, Boolean deIsolateVal) {

		ObjSurface toSurface = getToSurface(fromSurface, toObj, toObjSurfaceID, toObjSurfaceName);
		
		if (toSurface != null) {
			
			Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(toSurface.getObjName());
			if (deIsolateMap != null) {
				if (deIsolateVal != null) {
					deIsolateMap.put(new Integer(toSurface.getID()), deIsolateVal);
				}
			}
			
			pasteObjSurfacesImpl(toObj, toSurface);
		}
	}

	/**
	 * Adds a surface to its object and re-links it. The surface goes into the object first, so the
	 * mirror and symmetry lookups by ID can find live partners.
	 */
	public void addObjSurface(Obj obj, ObjSurface surface, boolean updateLinks) {

		String objName = obj.getName();
		Integer surfaceID = surface.getID();

		obj.addSurface(surface);
		
		//add mirror
		
		if (surface.hasMirror()) {
			// The saved partner may be a copy. It is used only for its ID, and the live surface is
			// fetched from the object.
			ObjSurface savedMirror = surface.getMirror();
			ObjSurface mirror = obj.getSurface(savedMirror.getID());
			
			if (mirror != null) {
				// The partners are linked both ways. The added surface becomes the primary and the
				// partner is marked as the mirror.
				mirror.setMirror(surface);	
				surface.setMirror(mirror);			
			
				surface.setHasMirror(true);
				surface.setIsMirror(false);
				mirror.setHasMirror(true);
				mirror.setIsMirror(true);
			} else {
				// If the partner no longer exists, the flag is dropped but the old reference is
				// left in place.
				surface.setHasMirror(false);
			}
		}

		//add symmetry
		
		if (surface.hasSymmetry()) {
			ObjSurface savedSymmetry = surface.getSymmetry();
			ObjSurface symmetry = obj.getSurface(savedSymmetry.getID());
			
			if (symmetry != null) {
				symmetry.setSymmetry(surface);
				surface.setSymmetry(symmetry);
				
				surface.setHasSymmetry(true);
				surface.setIsSymmetry(false);
				symmetry.setHasSymmetry(true);
				symmetry.setIsSymmetry(true);
			} else {
				surface.setHasSymmetry(false);
			}
		}
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, surfaceMap);
		}
		// This put replaces any surface already stored under the same ID.
		surfaceMap.put(surfaceID, surface);

		String selectedObjName = getSelectedObjName();
		
		if (updateLinks) {
			// Links are updated only after the surface is in both the object and the map, so both
			// lookups can see it.
			ObjLinkUtil.updateLinks(surface);
			ObjLinkUtil.updateLinkedSurfaces(surface);
		}
		
		// If the target object is selected, the whole object is redrawn and the new surface is
		// selected. Otherwise only this surface is drawn.
		if (selectedObjName.equals(objName)) {
			displayObjWORedrawSpeakers(obj);		
			selectSurface(surface.getID().toString());
		} else {
			//draw this surface manually
			String refAxisName = obj.getRefAxisName();
			// The object's reference axis must be in refAxisMap, or this throws
			// NullPointerException.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

			// The surface is rotated by the axis angle and shifted by the axis x and y only. Z is
			// always 0.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);

			refreshSurfacePanel(null);
		}
	}

	/**
	 * All row maps are keyed by surface ID and are filled only for surfaces of the displayed
	 * object.
	 */

/**
 * Method to add a surface to the Obj surface list
 * @param obj
 * @param objSurf
 */
	public void addObjSurfaceWORedrawSpeakers(Obj obj, ObjSurface objSurf) {
		// Same steps as addObjSurface, except the row refresh uses
		// refreshSurfacePanelWORedrawSpeakers and the drawing of a surface whose Obj is not shown
		// passes false instead of true to drawObjSurface.
		String objName = obj.getName();
		// The per-object surface map is created the first time an object gets a surface.
		Map<Integer, ObjSurface> objSurfMap = objectSurfacesMap.get(objName);
		if(objSurfMap == null) {
			objSurfMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, objSurfMap);
		}
		// A surface with an ID already in the map replaces the earlier entry.
		Integer surfaceID = objSurf.getID();
		// add even if not displayed
		objSurfMap.put(surfaceID, objSurf);

		// objSelectCombo must be set and have a selected item; a null selection throws here. The
		// surface is already stored in the map by this point.
		String selectedObjName = objSelectCombo.getSelectedItem().toString();	
		Obj selectedObj = objMap.get(selectedObjName);
		if(selectedObj != null && selectedObj.getName().equals(objName)) {
			// gridy stays 0 until the first row is finished, so the header goes in exactly once,
			// above the first row.
			if(globalCons.gridy == 0) {
				addHeader();
			}
			String label = objSurf.getName();
			// label button for name of the Obj surface
			JToggleButton button = new JToggleButton(label);
			button.setToolTipText(label);
			button.setPreferredSize(new Dimension(70, boxHeight));
			// Control names carry the surface ID after the colon, so each control can be traced
			// back to its surface.
			button.setName("ObjSurface:" + surfaceID);
			// Starts pressed, since this surface becomes the selected one below.
			button.setSelected(true);
			button.addActionListener(this); 
			surfaceListPanel.add(button, globalCons);
			
			// create menu items for the context menus
			JPopupMenu cMenu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem("Rename");
			menuItem.setName("RenameObjSurface:"+surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Delete");
			menuItem.setName("DeleteObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Cut");
			menuItem.setName("CutObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Paste");
			// Paste and De-Isolate carry no surface ID, unlike the other menu items.
			menuItem.setName("PasteSurface");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Isolate");
			menuItem.setName("IsolateObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			
			menuItem = new JMenuItem("De-Isolate");
			menuItem.setName("DeIsolateMenu");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
		
			// create a listener for the mouse event for showing the context menu and add
			// it as a listener to the label button
			ContextMenuListener cml = new ContextMenuListener(cMenu);
			button.addMouseListener(cml);

			labelMap.put(surfaceID, button);

			// ComboBox for setting the surface type (Quad, Tri, etc )
			String names[] = {"Quad", "Tri", "Arc Tri", "Arc Quad", "Quad Block", "Tri Block", "Polygon"};
			JComboBox typeCombo = new JComboBox(names);
			typeCombo.setName("TypeBox:" + surfaceID);
			// The first matching type wins. A surface matching none of these leaves the combo on
			// its first entry, "Quad", which is the default selection for a JComboBox built from
			// an array.
			if(objSurf instanceof TriObjSurface) {
				typeCombo.setSelectedItem("Tri");
			}
			else if(objSurf instanceof QuadObjSurface) {
				typeCombo.setSelectedItem("Quad");
			}
			else if(objSurf instanceof ArcTriObjSurface) {
				typeCombo.setSelectedItem("Arc Tri");
			}
			else if(objSurf instanceof ArcQuadObjSurface) {
				typeCombo.setSelectedItem("Arc Quad");
			}
			else if(objSurf instanceof QuadBlockObjSurface) {
				typeCombo.setSelectedItem("Quad Block");
			}
			else if(objSurf instanceof TriBlockObjSurface) {
				typeCombo.setSelectedItem("Tri Block");
			}
			else if(objSurf instanceof PolygonObjSurface) {
				typeCombo.setSelectedItem("Polygon");
			}

			// The listener is attached after setSelectedItem, so the initial type choice fires no
			// action to this panel.
			typeCombo.addActionListener(this);
			typeCombo.setPreferredSize(new Dimension(80, boxHeight));
			typeMap.put(surfaceID, typeCombo);
			// Each row fills columns 0 to 6 in order: label button, type combo, mirror, symmetry,
			// centerX, centerY and activate.
			globalCons.gridx++;
			globalCons.insets = new Insets(0,4,0,0);
			surfaceListPanel.add(typeCombo, globalCons);

			// add Checkboxes
			JCheckBox checkBoxX = new JCheckBox();
			checkBoxX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxX.setOpaque(false);
			checkBoxX.setName("MirrorX:" + surfaceID);
			checkBoxX.setSelected(objSurf.hasMirror());
			checkBoxX.addActionListener(this);

			JCheckBox checkBoxY = new JCheckBox();
			checkBoxY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxY.setOpaque(false);
			checkBoxY.setName("MirrorY:" + surfaceID);
			checkBoxY.setSelected(objSurf.hasSymmetry());
			checkBoxY.addActionListener(this);
			
			mirrorMap.put(surfaceID, checkBoxX);			
			symmetryMap.put(surfaceID, checkBoxY);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxY, globalCons);
			
			JCheckBox checkBoxCX = new JCheckBox();
			checkBoxCX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCX.setOpaque(false);
			checkBoxCX.setName("CenterX:" + surfaceID);
			checkBoxCX.setSelected(objSurf.isCenterX());
			checkBoxCX.addActionListener(this);

			JCheckBox checkBoxCY = new JCheckBox();
			checkBoxCY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCY.setOpaque(false);
			checkBoxCY.setName("CenterY:" + surfaceID);
			checkBoxCY.setSelected(objSurf.isCenterY());
			checkBoxCY.addActionListener(this);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxCX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxCY, globalCons);
			
			centerXMap.put(surfaceID, checkBoxCX);			
			centerYMap.put(surfaceID, checkBoxCY);

			JCheckBox checkBoxActivate = new JCheckBox();
			checkBoxActivate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxActivate.setOpaque(false);
			checkBoxActivate.setName("Activate:" + surfaceID);
			checkBoxActivate.setSelected(objSurf.isActivated());
			checkBoxActivate.addActionListener(this);
			activateMap.put(surfaceID, checkBoxActivate);
			globalCons.gridx++;
			surfaceListPanel.add(checkBoxActivate, globalCons);

			// The next row's label button is added with these constraints. So the first row's
			// button gets the default insets, and later ones get (0,2,0,0).
			globalCons.insets = new Insets(0,2,0,0);

			// Move to a fresh row and restart at column 0 for the next surface.
			globalCons.gridy++;
			globalCons.gridx = 0;

			
			// The previous selection is cleared before the new surface takes its place, so only
			// one surface is ever marked selected. Any shown coordinate indicators are removed
			// first.
			if(selectedSurface != null) {
				if(DesignCanvas.objCoordIndicatorIsShown) {
					DesCanvPickOUtil.clearOCoordIndicators();
				}
				deSelectSurface(selectedSurface.getID());
			}
			
			// The surface just added always becomes the selected one, both globally and per object
			// in selectedSurfaceMap.
			selectedSurface = objSurf;
			updateSurfaceButton(surfaceID);
			selectedSurfaceMap.put(objName, selectedSurface);
			
			// The surface editor is built only while this panel holds a single child. Later calls
			// reuse the existing surfacePanel rather than adding a second one.
			if(getComponentCount() == 1) {
				surfacePanel = new DesignRoomObjSurfacePanel();
				surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
				add(surfaceOuterPanel, BorderLayout.CENTER);
				
			}
			SwingUtilities.updateComponentTreeUI(surfacePanel);

			refreshSurfacePanelWORedrawSpeakers(null);
		}
		else {
			String refName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refName);
			double rotation = refAxis.getAngleInRadians();
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(objSurf, rotation, translate, false);
		}
	}

/**
 * Method to add a surface to the Obj surface list
 * @param obj
 * @param objSurf
 */
	public void addObjSurface(Obj obj, ObjSurface objSurf) {
		// Stores the surface under its object. When that object is the one selected in
		// objSelectCombo, it also adds a row of controls and selects the surface; otherwise it
		// only draws it.
		String objName = obj.getName();
		Map<Integer, ObjSurface> objSurfMap = objectSurfacesMap.get(objName);
		if(objSurfMap == null) {
			objSurfMap = new HashMap<Integer, ObjSurface>();
			objectSurfacesMap.put(objName, objSurfMap);
		}
		Integer surfaceID = objSurf.getID();
		// add even if not displayed
		objSurfMap.put(surfaceID, objSurf);

		String selectedObjName = objSelectCombo.getSelectedItem().toString();	
		Obj selectedObj = objMap.get(selectedObjName);
		if(selectedObj != null && selectedObj.getName().equals(objName)) {
			// Header goes in once, before the first row, while gridy is still 0.
			if(globalCons.gridy == 0) {
				addHeader();
			}
			String label = objSurf.getName();
			// label button for name of the Obj surface
			JToggleButton button = new JToggleButton(label);
			button.setToolTipText(label);
			button.setPreferredSize(new Dimension(70, boxHeight));
			button.setName("ObjSurface:" + surfaceID);
			button.setSelected(true);
			button.addActionListener(this); 
			surfaceListPanel.add(button, globalCons);
			
			// create menu items for the context menus
			JPopupMenu cMenu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem("Rename");
			menuItem.setName("RenameObjSurface:"+surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Delete");
			menuItem.setName("DeleteObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Cut");
			menuItem.setName("CutObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Paste");
			menuItem.setName("PasteSurface");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			menuItem = new JMenuItem("Isolate");
			menuItem.setName("IsolateObjSurface:" + surfaceID);
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
			
			menuItem = new JMenuItem("De-Isolate");
			menuItem.setName("DeIsolateMenu");
			menuItem.addActionListener(this);
			cMenu.add(menuItem);
		
			// create a listener for the mouse event for showing the context menu and add
			// it as a listener to the label button
			ContextMenuListener cml = new ContextMenuListener(cMenu);
			button.addMouseListener(cml);

			labelMap.put(surfaceID, button);

			// ComboBox for setting the surface type (Quad, Tri, etc )
			String names[] = {"Quad", "Tri", "Arc Tri", "Arc Quad", "Quad Block", "Tri Block", "Polygon"};
			JComboBox typeCombo = new JComboBox(names);
			typeCombo.setName("TypeBox:" + surfaceID);
			if(objSurf instanceof TriObjSurface) {
				typeCombo.setSelectedItem("Tri");
			}
			else if(objSurf instanceof QuadObjSurface) {
				typeCombo.setSelectedItem("Quad");
			}
			else if(objSurf instanceof ArcTriObjSurface) {
				typeCombo.setSelectedItem("Arc Tri");
			}
			else if(objSurf instanceof ArcQuadObjSurface) {
				typeCombo.setSelectedItem("Arc Quad");
			}
			else if(objSurf instanceof QuadBlockObjSurface) {
				typeCombo.setSelectedItem("Quad Block");
			}
			else if(objSurf instanceof TriBlockObjSurface) {
				typeCombo.setSelectedItem("Tri Block");
			}
			else if(objSurf instanceof PolygonObjSurface) {
				typeCombo.setSelectedItem("Polygon");
			}

			typeCombo.addActionListener(this);
			typeCombo.setPreferredSize(new Dimension(80, boxHeight));
			typeMap.put(surfaceID, typeCombo);
			globalCons.gridx++;
			globalCons.insets = new Insets(0,4,0,0);
			surfaceListPanel.add(typeCombo, globalCons);

			// add Checkboxes
			JCheckBox checkBoxX = new JCheckBox();
			checkBoxX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxX.setOpaque(false);
			checkBoxX.setName("MirrorX:" + surfaceID);
			checkBoxX.setSelected(objSurf.hasMirror());
			checkBoxX.addActionListener(this);

			JCheckBox checkBoxY = new JCheckBox();
			checkBoxY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxY.setOpaque(false);
			checkBoxY.setName("MirrorY:" + surfaceID);
			checkBoxY.setSelected(objSurf.hasSymmetry());
			checkBoxY.addActionListener(this);
			
			mirrorMap.put(surfaceID, checkBoxX);			
			symmetryMap.put(surfaceID, checkBoxY);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxY, globalCons);
			
			JCheckBox checkBoxCX = new JCheckBox();
			checkBoxCX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCX.setOpaque(false);
			checkBoxCX.setName("CenterX:" + surfaceID);
			checkBoxCX.setSelected(objSurf.isCenterX());
			checkBoxCX.addActionListener(this);

			JCheckBox checkBoxCY = new JCheckBox();
			checkBoxCY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxCY.setOpaque(false);
			checkBoxCY.setName("CenterY:" + surfaceID);
			checkBoxCY.setSelected(objSurf.isCenterY());
			checkBoxCY.addActionListener(this);
			
			globalCons.gridx++;
			globalCons.insets = new Insets(1,4,0,0);
			surfaceListPanel.add(checkBoxCX, globalCons);
			globalCons.gridx++;
			globalCons.insets = new Insets(1,2,0,0);
			surfaceListPanel.add(checkBoxCY, globalCons);
			
			centerXMap.put(surfaceID, checkBoxCX);			
			centerYMap.put(surfaceID, checkBoxCY);

			JCheckBox checkBoxActivate = new JCheckBox();
			checkBoxActivate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
			checkBoxActivate.setOpaque(false);
			checkBoxActivate.setName("Activate:" + surfaceID);
			checkBoxActivate.setSelected(objSurf.isActivated());
			checkBoxActivate.addActionListener(this);
			activateMap.put(surfaceID, checkBoxActivate);
			globalCons.gridx++;
			surfaceListPanel.add(checkBoxActivate, globalCons);

			globalCons.insets = new Insets(0,2,0,0);

			globalCons.gridy++;
			globalCons.gridx = 0;

			
			// Deselect the old surface before the new one is taken as selected.
			if(selectedSurface != null) {
				if(DesignCanvas.objCoordIndicatorIsShown) {
					DesCanvPickOUtil.clearOCoordIndicators();
				}
				deSelectSurface(selectedSurface.getID());
			}
			
			selectedSurface = objSurf;
			updateSurfaceButton(surfaceID);
			selectedSurfaceMap.put(objName, selectedSurface);
			
			// The surface editor is created only while this panel has a single child.
			if(getComponentCount() == 1) {
				surfacePanel = new DesignRoomObjSurfacePanel();
				surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
				add(surfaceOuterPanel, BorderLayout.CENTER);
				
			}
			SwingUtilities.updateComponentTreeUI(surfacePanel);

			refreshSurfacePanel(null);
		}
		else {
			// Object not on display: draw only, placed by its reference axis, passing true.
			String refName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refName);
			double rotation = refAxis.getAngleInRadians();
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawObjSurface(objSurf, rotation, translate, true);
		}
	}

	/**
	 * Re-adds each saved surface in list order through addObjSurfaceRedo. An empty list does
	 * nothing.
	 */
	public void extrudeByRedo(List<ObjSurface> surfList) {
		for(int j=0; j<surfList.size(); j++) {
			ObjSurface savedObj = surfList.get(j);
			addObjSurfaceRedo(savedObj);
		}
	}

	/**
	 * Re-adds a saved surface as a fresh copy. The Obj named by the surface must be in objMap. The
	 * copy, not the given surface, is what gets attached to the Obj and listed.
	 */
	public void addObjSurfaceRedo(ObjSurface objSurf) {
		String objName = objSurf.getObjName();
		Obj newObj = DesignRoomObjPanel.objMap.get(objName);

		// The saved list is cleared before the copy is made.
		DesignRoomObjUtil.clearSavedObjSurfaceList();
		ObjSurface newSurf = DesignRoomObjUtil.getCopyObjSurface(objSurf);
		newObj.addSurface(newSurf);
		// Uses the variant that passes true when drawing and calls refreshSurfacePanel.
		addObjSurface(newObj, newSurf);				// adds to list and to speakers
	}

    public void addObjSurface() {
        String selectedObjName = objSelectCombo.getSelectedItem().toString();
        Obj selectedObj = objMap.get(selectedObjName);
        if (selectedObj == null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DesignPanelDisplay.closeGraphDialog(true);
                }
            });
            JOptionPane.showMessageDialog(Main.frame, "Select an object.");
            return;
        }

        SimulationUtil.clear3DGraphs();
        
        // gridy stays 0 until the first row is added, so the header row is added once, before any
        // surface row.
        if (globalCons.gridy == 0) {
            addHeader();
        }

        String surfaceName = "" + selectedObj.getNextSeqNum();
        String objName = selectedObj.getName();
        Color3f color = selectedObj.getColor();
        Integer surfaceID = selectedObj.getNextSurfaceID();
        boolean isActivated = selectedObj.isInitActivate();
        ObjSurface surface = new QuadObjSurface(surfaceID, surfaceName,
                isActivated, objName, color);

        selectedObj.addSurface(surface);
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(selectedObjName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(objName, surfaceMap);
        }
        surfaceMap.put(surfaceID, surface);

        DesignRoomObjUtil.clearSavedObjSurfaceList();
        // The undo entry keeps the value from getCopyObjSurface, not the live surface.
        ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(surface);
        ActionObject aObj = new ActionObject("AddObjSurface");
        aObj.setActionInfo(savedObj);
        Util.addActionObject(ctrlZQueue, aObj);
        DesignPanelDisplayUtil.addCLMsg("Add Surface");
        
        JToggleButton labelButton = new JToggleButton(surfaceName);
        labelButton.setToolTipText(surfaceName);
        labelButton.setPreferredSize(new Dimension(70, boxHeight));
        // The name carries the surface ID after a colon. Every per-row control and menu item below
        // follows the same pattern.
        labelButton.setName("ObjSurface:" + surfaceID);
        labelButton.setSelected(true);
        labelButton.addActionListener(this);

        surfaceListPanel.add(labelButton, globalCons);

        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem menuItem1 = new JMenuItem("Rename");
        menuItem1.setName("RenameObjSurface:" + surfaceID.intValue());
        menuItem1.addActionListener(this);
        contextMenu.add(menuItem1);

        JMenuItem menuItem2 = new JMenuItem("Delete");
        menuItem2.setName("DeleteObjSurface:" + surfaceID.intValue());
        menuItem2.addActionListener(this);
        contextMenu.add(menuItem2);

        JMenuItem menuItem3 = new JMenuItem("Cut");
        menuItem3.setName("CutObjSurface:" + surfaceID.intValue());
        menuItem3.addActionListener(this);
        contextMenu.add(menuItem3);

        JMenuItem menuItem4 = new JMenuItem("Paste");
        // Paste and De-Isolate carry no surface ID, unlike the other items.
        menuItem4.setName("PasteSurface");
        menuItem4.addActionListener(this);
        contextMenu.add(menuItem4);

        JMenuItem menuItem5 = new JMenuItem("Isolate");
        menuItem5.setName("IsolateObjSurface:" + surfaceID.intValue());
        menuItem5.addActionListener(this);
        contextMenu.add(menuItem5);

        JMenuItem menuItem6 = new JMenuItem("De-Isolate");
        menuItem6.setName("DeIsolateMenu");
        menuItem6.addActionListener(this);
        contextMenu.add(menuItem6);

        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        labelButton.addMouseListener(listener);

        labelMap.put(surfaceID, labelButton);
        
        // Index 0, "Quad", is the combo's initial choice and matches the QuadObjSurface created
        // above.
        String[] types = new String[7];
        types[0] = "Quad";
        types[1] = "Tri";
        types[2] = "Arc Tri";
        types[3] = "Arc Quad";
        types[4] = "Quad Block";
        types[5] = "Tri Block";
        types[6] = "Polygon";
        JComboBox typeBox = new JComboBox(types);
        typeBox.setName("TypeBox:" + surfaceID);
        typeBox.addActionListener(this);
        typeBox.setPreferredSize(new Dimension(80, boxHeight));
        typeMap.put(surfaceID, typeBox);
        
        // Each row fills columns 0 to 6: label, type, mirror X, mirror Y, centre X, centre Y,
        // activate.
        globalCons.gridx++;
        globalCons.insets = new Insets(0, 4, 0, 0);
        surfaceListPanel.add(typeBox, globalCons);
        
        JCheckBox mirrorX = new JCheckBox();
        mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        mirrorX.setOpaque(false);
        mirrorX.setName("MirrorX:" + surfaceID);
        mirrorX.addActionListener(this);
        JCheckBox mirrorY = new JCheckBox();
        mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        mirrorY.setOpaque(false);
        mirrorY.setName("MirrorY:" + surfaceID);
        mirrorY.addActionListener(this);
        mirrorMap.put(surfaceID, mirrorX);
        // The Y mirror box is kept in symmetryMap rather than in a second mirror map.
        symmetryMap.put(surfaceID, mirrorY);
        globalCons.gridx++;
        globalCons.insets = new Insets(1, 4, 0, 0);
        surfaceListPanel.add(mirrorX, globalCons);
        globalCons.gridx++;
        globalCons.insets = new Insets(1, 2, 0, 0);
        surfaceListPanel.add(mirrorY, globalCons);
        
        JCheckBox centerX = new JCheckBox();
        centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        centerX.setOpaque(false);
        centerX.setName("CenterX:" + surfaceID);
        centerX.addActionListener(this);
        JCheckBox centerY = new JCheckBox();
        centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        centerY.setOpaque(false);
        centerY.setName("CenterY:" + surfaceID);
        centerY.addActionListener(this);
        globalCons.gridx++;
        globalCons.insets = new Insets(1, 4, 0, 0);
        surfaceListPanel.add(centerX, globalCons);
        globalCons.gridx++;
        globalCons.insets = new Insets(1, 2, 0, 0);
        surfaceListPanel.add(centerY, globalCons);
        
        centerXMap.put(surfaceID, centerX);
        centerYMap.put(surfaceID, centerY);
        
        JCheckBox activate = new JCheckBox();
        activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        activate.setOpaque(false);
        activate.setName("Activate:" + surfaceID);
        activate.setSelected(surface.isActivated());
        activate.addActionListener(this);
        
        activateMap.put(surfaceID, activate);
        
        globalCons.gridx++;
        surfaceListPanel.add(activate, globalCons);

        
        // The constraints move to column 0 of the next row, ready for the next surface.
        globalCons.insets = new Insets(0, 2, 0, 0);
        globalCons.gridy++;
        globalCons.gridx = 0;

        // The previous selection is deselected before the new surface becomes the selected one.
        // Its label button is already toggled on above.
        if (selectedSurface != null) {
            if (DesignCanvas.objCoordIndicatorIsShown) {
                DesCanvPickOUtil.clearOCoordIndicators();
            }
            deSelectSurface(selectedSurface.getID());
        }
        selectedSurface = surface;
        
        selectedSurfaceMap.put(objName, selectedSurface);
        
        // The surface detail panel is created and added only when this panel holds exactly one
        // child.
        if (getComponentCount() == 1) {
            surfacePanel = new DesignRoomObjSurfacePanel();
            surfaceOuterPanel.add(surfacePanel, BorderLayout.NORTH);
            add(surfaceOuterPanel, BorderLayout.CENTER);
        }

        SwingUtilities.updateComponentTreeUI(surfacePanel);
    }

    /**
     * If the surface belongs to a different object, that object is displayed first. The combo is
     * then switched with its listener detached, so the change does not trigger a second display.
     */
    public void setSurfaceSelected(String objName, String surfaceID) {
        String selectedObjName = objSelectCombo.getSelectedItem().toString();
        if (!selectedObjName.equals(objName)) {
            Obj selectedObj = objMap.get(objName);
            displayObj(selectedObj);
            objSelectCombo.removeItemListener(this);
            objSelectCombo.setSelectedItem(objName);
            objSelectCombo.addItemListener(this);
        }
        if (selectedSurface != null) {
            if (DesignCanvas.objCoordIndicatorIsShown) {
                DesCanvPickOUtil.clearOCoordIndicators();
            }
        }
        selectSurface(surfaceID);
    }

    public void selectSurface(String strSurfaceID) {
        DesCanvPickOUtil.clearObjChangeMode();

        if (selectedSurface != null) {
            deSelectSurface(selectedSurface.getID());
            if (DesignCanvas.objCoordIndicatorIsShown) {
                DesCanvPickOUtil.clearOCoordIndicators();
            }
        }

        // The ID string must parse as an integer, or NumberFormatException is thrown.
        Integer objSurfaceID = new Integer(strSurfaceID);

        updateSurfaceButton(objSurfaceID);
        String objName = objSelectCombo.getSelectedItem().toString();
        // The object selected in the combo must already have an entry in objectSurfacesMap.
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
        ObjSurface surface = surfaceMap.get(objSurfaceID);                
        selectedSurface = surface;
        selectedSurfaceMap.put(objName, selectedSurface);

        refreshSurfacePanel(null);

        Main.designModified = true;
    }

    /**
     * The listener is detached so removing the item does not fire itemStateChanged.
     */
    public void removeObjFromNameSelectCombo(String name) {
        objSelectCombo.removeItemListener(this);
        objSelectCombo.removeItem(name);
        objSelectCombo.addItemListener(this);

        DesignPanelDisplay.refreshObjNameCombo();
    }

    /**
     * Replaces the object with a copy of savedObj. The two names may differ, so every map entry is
     * removed under the old name and added under the new one.
     */
    public void editObjUndoRedo(Obj objToDelete, Obj savedObj,
            Integer selectedOSID) {
        String oldObjName = objToDelete.getName();

        objMap.remove(oldObjName);
        objectSurfacesMap.remove(oldObjName);
        selectedSurfaceMap.remove(oldObjName);

        removeLinks(objToDelete);
        MsgHandler.getHandler().removeObj(oldObjName);
        removeObjFromNameSelectCombo(oldObjName);

        Obj obj = DesignRoomObjUtil.getCopyObj(savedObj);
        objMap.put(obj.getName(), obj);
        addObjToNameSelectCombo(obj.getName());
        // A null ID stores an explicit null as the selected surface for the restored object.
        if (selectedOSID != null) {
            ObjSurface selectedOS = obj.getSurface(selectedOSID);
            selectedSurfaceMap.put(obj.getName(), selectedOS);
        }
        else {
            selectedSurfaceMap.put(obj.getName(), null);
        }
        Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, ObjSurface>();
            objectSurfacesMap.put(obj.getName(), surfaceMap);
        }
        for (ObjSurface surface: obj.getSurfaceList()) {
            surfaceMap.put(surface.getID(), surface);
        }
        
        displayObj(obj);
    }

    /**
     * Does nothing if the object is no longer in objMap.
     */
    public void addObjUndo(Obj savedObj) {
        String objName = savedObj.getName();
        Obj obj = objMap.get(objName);
        if (obj != null) {
            objMap.remove(objName);
            objectSurfacesMap.remove(objName);
            selectedSurfaceMap.remove(objName);
            removeLinks(obj);
            MsgHandler.getHandler().removeObj(objName);
            removeObjFromNameSelectCombo(objName);

            // After removal the combo's selection is whatever item remains. It is null when the
            // combo is empty.
            String newSelectedObjName = (String) objSelectCombo
                    .getSelectedItem();
            Obj newSelectedObj = objMap.get(newSelectedObjName);
            displayObj(newSelectedObj);
        }
    }

    public void deleteObject(String refAxisName) {
        // Matches are collected first and deleted afterwards, because deleteObj removes entries
        // from objMap and doing that while iterating it would throw
        // ConcurrentModificationException.
        List<Obj> objectsToDelete = new ArrayList<Obj>();
        Map<String, Obj> objectsMap = objMap;
        for (Iterator it = objectsMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            Obj obj = (Obj)entry.getValue();
            if (obj.getRefAxisName().equals(refAxisName)) {
                objectsToDelete.add(obj);
            }
        }
        for (Obj obj: objectsToDelete) {
            // deleteObj drops the de-isolate entry only when it records an undo action, so it is
            // dropped here. No undo entry is recorded for these deletions.
            objectSurfaceDeIsolateMap.remove(obj.getName());
            deleteObj(obj.getName(), obj, false);
        }
    }

    public void deleteObj(String selectedObjName, Obj selectedObj, boolean addToActionQue) {
        if (addToActionQue) {
            List<Object> actionInfo = new ArrayList<Object>();
            Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(selectedObjName);
            // The de-isolate map is taken out before the deletion so the undo entry can restore
            // it.
            objectSurfaceDeIsolateMap.remove(selectedObjName);
            // The undo entry holds, in this order: the object, its selected surface (possibly
            // null) and its de-isolate map (possibly null).
            actionInfo.add(selectedObj);
            actionInfo.add(selectedSurfaceMap.get(selectedObjName));
            actionInfo.add(deIsolateMap);
            ActionObject deleteAction = new ActionObject("DeleteObj");
            deleteAction.setActionInfo(actionInfo);
            Util.addActionObject(ctrlZQueue, deleteAction);
            DesignPanelDisplayUtil.addCLMsg("Delete Object");
        }
        
        objMap.remove(selectedObjName);
        objectSurfacesMap.remove(selectedObjName);
        selectedSurfaceMap.remove(selectedObjName);
        
        removeLinks(selectedObj);
        MsgHandler.getHandler().removeObj(selectedObjName);
        removeObjFromNameSelectCombo(selectedObjName);
        String newSelectedObjName = (String) objSelectCombo
                .getSelectedItem();
        Obj newSelectedObj = objMap.get(newSelectedObjName);
        displayObj(newSelectedObj);
    }

    /**
     * Applies the edit widgets to editObj. Its surfaces are removed from the canvas first and
     * redrawn at the end with the new axis and colour.
     */
    public void editObj() {
        MsgHandler.getHandler().getDesignCanvas().clearObjChangeMode();
        
        Map<Integer, ObjSurface> surfaceMap1 = objectSurfacesMap.get(editObj.getName());
        if (surfaceMap1 != null) {
            for (Iterator it1 = surfaceMap1.entrySet().iterator(); it1.hasNext();) {
                Map.Entry entry = (Map.Entry)it1.next();
                ObjSurface objSurface = (ObjSurface)entry.getValue();
                MsgHandler.getHandler().getDesignCanvas().removeObjSurface(objSurface, false);
            }
        }
        
        String name = editObjName.getText().trim();
        String refAxisName = editObjRefAxisCombo.getSelectedItem().toString()
                .trim();

        // A rename must move every map keyed by object name (de-isolate, objMap, surfaces,
        // selected surface) and reset each surface's objName. Otherwise lookups by the new name
        // miss.
        if (!name.equals(editObj.getName())) {
            String oldName = editObj.getName();
            Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(oldName);
            if (deIsolateMap != null) {
                objectSurfaceDeIsolateMap.remove(oldName);
                objectSurfaceDeIsolateMap.put(name, deIsolateMap);
            }
            // The item listener is detached so swapping the combo entry does not fire
            // itemStateChanged midway through the rename.
            objSelectCombo.removeItemListener(this);
            objSelectCombo.removeItem(oldName);
            objSelectCombo.addItem(name);
            objSelectCombo.setSelectedItem(name);
            objSelectCombo.addItemListener(this);

            editObj.setName(name);
            objMap.remove(oldName);
            objMap.put(name, editObj);

            Map<Integer, ObjSurface> surfaceMap2 = objectSurfacesMap.get(oldName);
            if (surfaceMap2 != null) {
                objectSurfacesMap.remove(oldName);
                objectSurfacesMap.put(name, surfaceMap2);
                for (Iterator it2 = surfaceMap2.entrySet().iterator(); it2.hasNext();) {
                    Map.Entry entry = (Map.Entry)it2.next();
                    ObjSurface objSurface = (ObjSurface)entry.getValue();
                    objSurface.setObjName(name);
                }
            }

            ObjSurface selectedOS = selectedSurfaceMap.get(oldName);
            if (selectedOS != null) {
                selectedSurfaceMap.remove(oldName);
                selectedSurfaceMap.put(name, selectedOS);
            }
        }
        if (!refAxisName.equals(editObj.getRefAxisName())) {
            editObj.setRefAxisName(refAxisName);
        }

        Color3f objColor = editObj.getColor();
        // The colour is compared component by component with exact float equality.
        if ((objColor.x != editObjColor.x) || (objColor.y != editObjColor.y)
                || (objColor.z != editObjColor.z)) {

            // A fresh Color3f is built so later changes to editObjColor do not reach the object.
            // All its surfaces share this one instance.
            Color3f color = new Color3f();
            color.x = editObjColor.x;
            color.y = editObjColor.y;
            color.z = editObjColor.z;
            editObj.setColor(color);
            List<ObjSurface> objSurfaceList = editObj.getSurfaceList();
            for (ObjSurface objSurface : objSurfaceList) {
                objSurface.setColor(color);
            }
        }

        boolean setAllActivated = editAllActivate.isSelected();
        boolean setAllDeActivated = editAllDeActivate.isSelected();

        // Only the "all activate" radio decides the value. If only "all deactivate" is selected,
        // surfaces are set to false. If neither is selected, no surface changes.
        boolean isActivated = setAllActivated;

        editObj.setInitActivate(editInitActivate.isSelected());

        if (setAllActivated || setAllDeActivated) {
            List<ObjSurface> surfaceList = editObj.getSurfaceList();
            for (ObjSurface surface : surfaceList) {
                if (surface.isActivated() != isActivated) {
                    surface.setActivated(isActivated);

                    // Every surface of the object is expected to have a row in activateMap.
                    JCheckBox activate = activateMap.get(surface.getID());
                    activate.setSelected(surface.isActivated());
                }
            }
        }

        // The map is read under the new name because a rename above has already moved it from the
        // old key.
        Map<Integer, ObjSurface> objSMap3 = objectSurfacesMap.get(name);
        if (objSMap3 != null) {
            for (Iterator it3 = objSMap3.entrySet().iterator(); it3.hasNext();) {
                Map.Entry entry = (Map.Entry)it3.next();
                ObjSurface os = (ObjSurface)entry.getValue();

                // refAxisMap must contain the chosen axis name, or refAxis is null here. Each
                // surface is rotated by the axis angle and shifted to its x and y, with z fixed at
                // 0.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(),
                        0.0);

                MsgHandler.getHandler().drawObjSurface(os,
                        refAxis.getAngleInRadians(), translate, false);
            }
            MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        }
        refreshSurfacePanel(null);
    }

	/**
	 * Each button's name must carry its surface ID after an 11-character prefix, as read in
	 * updateButtonBorder.
	 */

	public void exportToOBJ(final Obj obj) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		//Create a file chooser
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Export Object");
		fileChooser.setOpaque(false);		
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		OBJFileFilter filter = new OBJFileFilter();
		fileChooser.setFileFilter(filter);
		// This is an open-type dialog with its button relabelled "Save", so the overwrite check
		// below has to be done by hand.
		int returnVal = fileChooser.showOpenDialog(Main.frame);	
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = null;
			String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
			String filterDesc = fileChooser.getFileFilter().getDescription();
			// The extension is appended only while the *.object filter is active. The check is
			// case-sensitive on two spellings only, so "a.Object" becomes "a.Object.object".
			if(filterDesc.equalsIgnoreCase("*.object")){

				if(chosenFileName.endsWith(".object") || chosenFileName.endsWith(".OBJECT")){
					file = new File(chosenFileName);
				}
				else{
					chosenFileName += ".object";
					file = new File(chosenFileName);
				}
			}
			else{
				file = new File(chosenFileName);
			}
			boolean doProcess = true;
			if(file.exists()){
				int n = JOptionPane.showConfirmDialog(
						DesignRoomObjPanel.this,
						"A file with the same name exists. Do you wish to "
								+ "continue and overwrite?",
						"Overwrite",
						JOptionPane.YES_NO_OPTION);
				// Any answer but Yes, including closing the prompt, leaves the existing file
				// untouched.
				if( n != JOptionPane.YES_OPTION) 
					doProcess = false;
			}
			if(doProcess){
				try {
					// The last directory is recorded before writing, so it is kept even when the
					// write then fails.
					if(LastDirectory.rememberLastDirWorkedOn)
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					else LastDirectory.lastWorkedOnDir = null;
					LastDirectory.updateLastDirectory();
					FileWriter fileWriter = new FileWriter(file);
					PrintWriter printWriter = new PrintWriter(fileWriter);
					Util.exportObj(printWriter, obj);
					printWriter.close();
					if(printWriter.checkError())
						throw new java.io.IOException("write error");
				}catch (Exception e) {
					JOptionPane.showMessageDialog(DesignRoomObjPanel.this, "Could not export the object: " + e.getMessage(), "Export Object", JOptionPane.ERROR_MESSAGE);
				}
			}
		}//File Chosen
	}

	public void importOBJ(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		//Create a file chooser
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Open");
		fileChooser.setDialogTitle("Import Object");
		fileChooser.setOpaque(false);
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		ImportObjAccessory accessory = new ImportObjAccessory();
		fileChooser.setAccessory(accessory);
		OBJFileFilter filter = new OBJFileFilter();
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showOpenDialog(Main.frame);	
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String refAxisName = accessory.getSelectedRefAxisName();
			// Without a reference axis nothing is imported and the graphs are left as they are.
			if(refAxisName == null || refAxisName.length() == 0){
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});
				JOptionPane.showMessageDialog(Main.frame, 
						"Select a reference axis from the pop-up window.");
			}
			else{

				/*
				 * Reset the graph display
				 * Remove all the existing 3D graphs
				 */
				SimulationUtil.clear3DGraphs();
				try {
					File file = fileChooser.getSelectedFile();
					if(LastDirectory.rememberLastDirWorkedOn)
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					else LastDirectory.lastWorkedOnDir = null;
					LastDirectory.updateLastDirectory();
					BufferedReader reader = new BufferedReader(new FileReader(file));
					Util.importObj(reader, refAxisName);
					reader.close();
					// This is reached only when the import finished without an exception.
					Main.designModified = true;
					DesignPanelDisplayUtil.addCLMsg("Import Object");

				} catch (Exception e) {
					//nothing to do
				}
			}
		}//File Chosen
	}

	/**
	 * selectedSurface must be non-null. The selection is added to whatever MoveUtil already holds,
	 * and the command line then waits for the rotation point.
	 */
	public void rotateSurfaceContextMenu() {

		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		MoveUtil.addSelectedObj(objName, strSurfaceID, surfaceName);
		String inputStr = "";
		// Only the first entry gets the "Object: " prefix, and a trailing ", " is kept, e.g.
		// "Object: A-S1, B-S2, ".
		for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			inputStr += comp + ", ";
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Surface Selection: " + inputStr);
		//open command line
		DesignPanelDisplay.clRotateByPointMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select the rotation point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The focus request is deferred so it runs after the current event has been
				// handled.
				DesignPanelDisplay.clField.requestFocus();
			}
		});

	}

	/**
	 * Same as rotateSurfaceContextMenu, but the command line waits for the first copy point.
	 */
	public void copySurfaceConetextMenu() {
		
		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		MoveUtil.addSelectedObj(objName, strSurfaceID, surfaceName);
	
		String inputStr = "";
		for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			inputStr += comp + ", ";
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Surface Selection: " + inputStr);
		//open command line
		
		
		DesignPanelDisplay.clCopyByFromMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select first point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.clField.requestFocus();
			}
		});
	}

	/**
	 * Adds the ticked vertices of the selected surface to the move selection and puts the command
	 * line into move-from mode. Returns true only when no vertex ended up selected.
	 */
	public boolean surfaceMoveByContextMenu() {
		boolean errorOccurred = false;
		// The command line is reset before new components are gathered.
		DesignPanelDisplayUtil.resetCommandLineImpl(false);
		
		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		//get selected components

		if((selectedSurface instanceof QuadObjSurface || selectedSurface instanceof ArcQuadObjSurface)	){

			if(surfaceMoveV0.isSelected()){
				String vertexID = "V0";
				// The key has the form object-surfaceID-vertex; object "Box", ID 3 and vertex V1
				// give "Box-3-V1".
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV1.isSelected()){
				String vertexID = "V1";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV2.isSelected()){
				String vertexID = "V2";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV3.isSelected()){
				String vertexID = "V3";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
		}else if(selectedSurface instanceof TriObjSurface || selectedSurface instanceof ArcTriObjSurface){

			if(surfaceMoveV0.isSelected()){
				String vertexID = "V0";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV1.isSelected()){
				String vertexID = "V1";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV2.isSelected()){
				String vertexID = "V2";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}

		}
		String inputStr = "";

		// The count of selected vertices bounds the loop, but it also indexes selectedMoveObj and
		// selectedMoveObjSurfaceName, so those lists must run parallel and be at least as long.
		for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			comp += "-" + MoveUtil.selectedMoveObjVertex.get(i);
			inputStr += comp + ", ";
		}

		// Only quad and tri surfaces add vertices above, so other surface types end here with the
		// message. Returning true tells the caller that no move mode was started.
		if(MoveUtil.selectedMoveObjVertex.size() == 0){
			JOptionPane.showMessageDialog(this.surfaceMoveDlg, "A component must be selected.");
			return true;
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Move Surface By Selection: " + inputStr);
		//open command line
		DesignPanelDisplay.clMoveByFromMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select first point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.clField.requestFocus();
			}
		});

		return errorOccurred;
	}

	/**
	 * Builds a new dialog on every call but reuses the vertex checkboxes held in fields. Selection
	 * and enabled state are reset only for quad and tri surfaces; other types keep their previous
	 * state. The dialog is built but not shown here.
	 */
	public void createSurfaceMoveDialog(String command){
		
		surfaceMoveDlg = new JDialog();
		surfaceMoveDlg.setTitle("Select Components");
		surfaceMoveDlg.setLayout(new BorderLayout());
		surfaceMoveDlg.setModal(true);
		surfaceMoveDlg.setAlwaysOnTop(true);

		JPanel inputPanel = new JPanel(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.insets = new Insets(5,5,0,0);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Object:");
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(5,5,0,5);
		Border paddingBorder = BorderFactory.createEmptyBorder(0,2,0,2); 
		Border border = BorderFactory.createLineBorder(Color.black);
		String objName = selectedSurface.getObjName();
		label = new JLabel(objName);
		label.setBorder(BorderFactory.createCompoundBorder(border,	paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);

		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(0,5,0,0);
		label = new JLabel("Object Surface:");
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(0,5,0,5);
		String surfaceName = selectedSurface.getName();
		label = new JLabel(surfaceName);
		label.setBorder(BorderFactory.createCompoundBorder(border,paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);	
		
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(0,5,0,0);
		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Type:");
		inputPanel.add(label, cons);	
		cons.gridx++;
		cons.insets = new Insets(0,5,0,5);
		String surfaceType = "";
		// surfaceType stays empty if no listed type matches.
		if(selectedSurface instanceof QuadObjSurface)
			surfaceType = "Quad";
		else if(selectedSurface instanceof ArcQuadObjSurface)
			surfaceType = "Arc Quad";
		else if(selectedSurface instanceof TriObjSurface)
			surfaceType = "Tri";
		else if(selectedSurface instanceof ArcTriObjSurface)
			surfaceType = "Arc Tri";
		else if(selectedSurface instanceof QuadBlockObjSurface)
			surfaceType = "Quad Block";
		else if(selectedSurface instanceof TriBlockObjSurface)
			surfaceType = "Tri Block";	
		else if(selectedSurface instanceof PolygonObjSurface)
			surfaceType = "Polygon";	
		label = new JLabel(surfaceType);
		label.setBorder(BorderFactory.createCompoundBorder(border,	paddingBorder));	
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);

		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Components to Move:");
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(5,5,5,0);
		inputPanel.add(label, cons);	

		cons.insets = new Insets(0,10,0,0);
		//vertexes
		cons.gridy++;//V0
		inputPanel.add(surfaceMoveV0, cons);
		cons.gridy++;//V1
		inputPanel.add(surfaceMoveV1, cons);
		cons.gridy++;//V2
		inputPanel.add(surfaceMoveV2, cons);
		cons.gridy++;//V3
		inputPanel.add(surfaceMoveV3, cons);

		if((selectedSurface instanceof QuadObjSurface || selectedSurface instanceof ArcQuadObjSurface)	){
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(true);
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(true);		
		}else if(selectedSurface instanceof TriObjSurface || selectedSurface instanceof ArcTriObjSurface){
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			// A tri surface has no fourth vertex, so V3 is unticked and disabled.
			surfaceMoveV3.setSelected(false);//it is tri
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(false);//it is tri		
		}
		surfaceMoveDlg.add(inputPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,5));
		JButton submit = new JButton("OK");
		// OK and Cancel share this panel as listener. Their names, prefixed with command, are the
		// only thing set here that tells them apart.
		submit.setName(command + "Submit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName(command + "Cancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		surfaceMoveDlg.add(buttonPanel, BorderLayout.SOUTH);
		surfaceMoveDlg.pack(); 
		surfaceMoveDlg.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the dialog triggers OK.
		surfaceMoveDlg.getRootPane().setDefaultButton(submit);
		
	}

	/**
	 * In pick-and-delete mode, marked surfaces get a 1-pixel white border; otherwise selected
	 * surfaces do. All other buttons get originalBorder back. Nothing changes when there are no
	 * buttons or no selected object name.
	 */
	public void updateButtonBorder(){
		
		if(PickDeleteObjectsHelper.is_a_SurfaceMarked()){
			//if The surface is marked under pick and delete mode
			if(labelMap == null || labelMap.isEmpty())
				return;
			
			String objName = DesignRoomObjPanel.getSelectedObjName();
			if(objName == null) return;
			Iterator i = labelMap.entrySet().iterator();
			// Iterate through HashMap entries(Surface ID)
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				JToggleButton labelButton = (JToggleButton)me.getValue();
				//get button name
				String btnName  = labelButton.getName();
				// Every button name is taken to start with an 11-character prefix followed by the
				// surface ID, so a 13-character name yields its last two characters as the ID. A
				// name shorter than 11 characters throws here.
				String strSurfaceID = btnName.substring(11);//substring surface button
				//if the surface is marked, highlight its button
				if(PickDeleteObjectsHelper.isSurfaceMarked(objName, strSurfaceID)){
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));

				}else{
					labelButton.setBorder(originalBorder);
				}
			}
		}else{
			if(labelMap == null || labelMap.isEmpty())
				return;
			
			String objName = DesignRoomObjPanel.getSelectedObjName();
			if(objName == null) return;
			Iterator i = labelMap.entrySet().iterator();
			// Iterate through HashMap entries(Surface ID)
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				JToggleButton labelButton = (JToggleButton)me.getValue();
				//get button name
				String btnName  = labelButton.getName();
				String strSurfaceID = btnName.substring(11);//substring surface button
				//if the surface is selected, highlight its button
				if(MoveUtil.isObjSelected(objName, strSurfaceID)){
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));

				}else{
					labelButton.setBorder(originalBorder);
				}
			}
		}
	}

	/*
	 * disable and clear both centerX and centerY of the selected surface
	 */
	public void disableCenter(){
		// Both maps must hold an entry for the selected surface's ID, or the calls below throw.
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY =  centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(false);
		centerY.setEnabled(false);
		centerX.setSelected(false);
		centerY.setSelected(false);

	}

	public void enableCenter(){
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY =  centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(true);
		centerY.setEnabled(true);
	}

    /**
     * Keyed by object name, and names are compared exactly, so two objects cannot share a name
     * here.
     */

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		// Compares the exact runtime class name, not instanceof. JCheckBox extends JToggleButton,
		// so this exact match keeps checkboxes out of this branch and routes them to the JCheckBox
		// branch at the end.
		if (src.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
			final JToggleButton button = (JToggleButton) src;
			if (button.getName().startsWith("ObjSurface:")) {
				// In a command-line select mode a click adds the surface to the command selection
				// instead of changing the panel's selected surface.
				if (DesignPanelDisplay.clMoveBySelectMode || DesignPanelDisplay.clCopyBySelectMode || 
					DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clAF_Select_Mode) 
				{
					String buttonName = button.getName();
					// 11 is the length of "ObjSurface:". new Integer throws NumberFormatException
					// if the rest is not a decimal number.
					String strSurfaceID = buttonName.substring(11);
					Integer surfaceID = new Integer(strSurfaceID);
					// Puts the button's state back so it always reflects the panel's selected
					// surface. A click in these modes never moves the selection.
					if (selectedSurface != null 
							&& selectedSurface.getID().intValue() == surfaceID.intValue()) {
						button.setSelected(true);
					} else {
						button.setSelected(false);
					}
					String objName = getSelectedObjName();
					// Assumes the selected object has an entry in objectSurfacesMap.
					Map<Integer, ObjSurface> surfaceMap = 
								objectSurfacesMap.get(objName);
					ObjSurface surface = surfaceMap.get(surfaceID);
					// Move mode works per vertex. Other surface types than the four handled here
					// add nothing in move mode.
					if(DesignPanelDisplay.clMoveBySelectMode) {
						if ((surface instanceof QuadObjSurface) || (surface instanceof ArcQuadObjSurface)) {
							boolean isSelected = MoveUtil.isObjSelected(objName, strSurfaceID);
							// First pick of the surface adds all four vertices. Only the last call
							// passes true, so exactly one call per surface carries the append
							// flag.
							if(!isSelected) {
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
							} else {
								// Already selected: each vertex currently in the selection is
								// re-added, and only the highest-numbered one passes true.
								// Example: V0 and V2 selected gives V0 false, V2 true, and V1 and
								// V3 are skipped.
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V0") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
											appendStr = true;
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", appendStr);
								} 
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
											appendStr = true; 
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", appendStr);
								}
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") == -1))
										appendStr = true; 
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", appendStr);
								}
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V3") != -1) {
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V3", true);
								}
							}
							DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						} else if ((surface instanceof TriObjSurface) || (surface instanceof ArcTriObjSurface)) {
							boolean isSelected = MoveUtil.isObjSelected(objName, strSurfaceID);
							// Triangle version of the rule above: V0, V1 false and V2 true on
							// first pick.
							if(!isSelected) {
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", false);
								DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
							} else  {
								// Only the highest selected of V0..V2 passes true. Example: V0 and
								// V1 selected gives V0 false, V1 true.
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V0") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") == -1)
											&& (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1)) {
										appendStr = true;
									}
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V0", appendStr);
								}
								
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V1") != -1) {
									boolean appendStr = false;
									if( (MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") == -1))  {
										appendStr = true;
									}
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V1", appendStr);
								}
								
								if(MoveUtil.getSelectedObjVertexIdx(objName, strSurfaceID, "V2") != -1) {
									DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "V2", true);
								}
							}
							DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						}
					} else if(DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode ||
							DesignPanelDisplay.clAF_Select_Mode) 
					{
						// Copy, rotate and AF-select add the whole surface in one call (empty
						// vertex name), so append is always true.
						DesignPanelDisplayUtil.addObjectCLComponent(objName, strSurfaceID, "", true);
						DesignCanvasPickMoveObjHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
					}
				} else {
					// Ctrl held: toggle the surface in the multi-select marking
					if ( (evt.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK ) {
						String buttonName = button.getName();
						String strSurfaceID = buttonName.substring(11);
						Integer surfaceID = new Integer(strSurfaceID);
						String objName = objSelectCombo.getSelectedItem().toString();
						PickDeleteObjectsHelper.displayGrabEdgesMultiSelect(objName, surfaceID, "All", 2.0f);
						if (selectedSurface != null
								&& selectedSurface.getID().intValue() == surfaceID.intValue()) 
						{
							button.setSelected(true);
						} else {
							button.setSelected(false);
						}
					} else if (button.isSelected()) {
						// Plain click on an unselected button makes its surface the selected one.
						String strObjID = button.getName().substring(11);
						selectSurface(strObjID);
					} else {
						// should usually not come here
						button.setSelected(true);
					}
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			final JMenuItem item = (JMenuItem) src;
			if (item.getName().equalsIgnoreCase("PasteMarkedSurfaces")) {
				// Nothing to paste when neither list holds a cut surface.
				if(CutPasteHandler.cuttedObjSurfaceIDList.isEmpty() && CutPasteHandler.cuttedSurfaceIDList.isEmpty()) {
					// The graph dialog is closed through the event queue instead of directly. A
					// modal JOptionPane keeps dispatching queued events, so the close runs while
					// the message is up. The same pattern precedes each message dialog below.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Cut Surfaces first.");
				} else  {
					String selectedObjName = getSelectedObjName();
					Obj toObj = null;
					try {
						toObj = objMap.get(selectedObjName);
					} catch (Exception exc) {
						// ignore, will give message
					}
					if (toObj != null) {
						// Cut object surfaces take precedence. Floor surfaces are pasted only when
						// the object-surface list is empty.
						if(!CutPasteHandler.cuttedObjSurfaceIDList.isEmpty()) {
							pasteObjSurfaces(toObj);
						} else if(!CutPasteHandler.cuttedSurfaceIDList.isEmpty()) {
							pasteFloorSurfaces(toObj);
						}
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
								Main.frame, "Select an object.");
					}
				}
			} else if (item.getName().equalsIgnoreCase("PasteSurface")) {
				// No single object surface is cut, so fall back to a surface cut from a floor.
				if(CutPasteHandler.cuttedObjSurfaceObjName.length() == 0 ||
					CutPasteHandler.cuttedObjSurfaceID.length() == 0) 
				{
					boolean isFloorSurfaceCut = false;
					if(CutPasteHandler.cuttedSurfaceFloorName.length() != 0 && 
						CutPasteHandler.cuttedSurfaceID.length() != 0) 
					{
						String cuttedSufaceFloorName = CutPasteHandler.cuttedSurfaceFloorName;
						String cuttedSurfaceID = CutPasteHandler.cuttedSurfaceID;
						Floor  fromFloor = null;
						Surface fromSurface = null;
						// A missing floor, a non-numeric ID or an unknown surface is caught here.
						// It leaves isFloorSurfaceCut false and ends in the "Cut Surface first."
						// message.
						try {
							fromFloor = DesignRoomFloorPanel.floorMap.get(cuttedSufaceFloorName);
							Integer fromSurfaceID = new Integer(cuttedSurfaceID);
							fromSurface = fromFloor.getSurface(fromSurfaceID);
						} catch (Exception exc) {
							// ignore, will give message
						}
						if(fromFloor != null && fromSurface != null) {
							// Set before the type check, so an unsupported floor surface shows
							// only its own message and not the "Cut Surface first." one as well.
							isFloorSurfaceCut = true;
							// These three floor surface types cannot be pasted into an object.
							if ((fromSurface instanceof RevolveSurface) || 
								(fromSurface instanceof ExtrudeSurface) || 
								(fromSurface instanceof CircleSurface)) 
							{
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DesignPanelDisplay.closeGraphDialog(true);
									} 
								});
								JOptionPane.showMessageDialog(
										Main.frame, "Revolve, Extrude, or Circle surfaces paste into Object not supported yet");
							} else {
								String selectedObjName = getSelectedObjName();
								Obj toObj = null;
								try {
									toObj = objMap.get(selectedObjName);
								} catch (Exception exc) {
									// ignore, will give message
								}
								if (toObj != null) {
									// Floor-to-object paste needs the source floor as well as the
									// surface.
									pasteObjSurface(fromFloor, fromSurface, toObj);
								} else {
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											DesignPanelDisplay.closeGraphDialog(true);
										} 
									});
									JOptionPane.showMessageDialog(
											Main.frame, "Select an object.");
								}
							}
						}
					}
					// Reached when no object surface is cut and no valid floor surface was found.
					if(!isFloorSurfaceCut) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
							Main.frame, "Cut Surface first.");
					}
				} else {
					String selectedObjName = getSelectedObjName();
					Obj toObj = null;
					try {
						toObj = objMap.get(selectedObjName);
					} catch (Exception exc) {
						// ignore, will give message
					}
					if (toObj != null) {
						pasteObjSurface(toObj);
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							} 
						});
						JOptionPane.showMessageDialog(
								Main.frame, "Select an object.");
					}
				}
			} else if (item.getName().startsWith("CutObjSurface:")) {
				String itemName = item.getName();
				// 14 is the length of "CutObjSurface:".
				String strObjSurfaceID = itemName.substring(14);
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				CutPasteHandler.cuttedObjSurfaceObjName = selectedObjName;
				CutPasteHandler.cuttedObjSurfaceID = strObjSurfaceID;
				// Clearing the floor-cut fields leaves only one pending single-surface cut.
				// PasteSurface checks the object cut first and the floor cut only when this one is
				// empty.
				CutPasteHandler.cuttedSurfaceFloorName = "";
				CutPasteHandler.cuttedSurfaceID = "";
			} else if (item.getName().startsWith("IsolateObjSurface:")) {
				String itemName = item.getName();
				// 18 is the length of "IsolateObjSurface:".
				String strObjSurfaceID = itemName.substring(18);
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				isolate(selectedObjName, strObjSurfaceID);
			} else if(item.getName().equalsIgnoreCase("IsolateMenu")) {
				if(selectedSurface != null) {
					isolate();
				}
			} else if(item.getName().equalsIgnoreCase("DeIsolateMenu")) {
				// De-isolate only when some surface has a recorded de-isolate flag.
				if(!objectSurfaceDeIsolateMap.isEmpty()) {
					deIsolate();
				}
			} else if(item.getName().equalsIgnoreCase("MoveSurfaceByMenu")) {
				if(selectedSurface != null) {
					// A new move dialog is built for each request. It is disposed and nulled by
					// the submit or cancel buttons.
					createSurfaceMoveDialog("SurfaceMoveBy");
					surfaceMoveDlg.setVisible(true);
				}
			} else if( item.getName().equalsIgnoreCase("CopySurfaceMenu")) {
				copySurfaceConetextMenu();
			} else if( item.getName().equalsIgnoreCase("RotateSurfaceMenu")) {
				rotateSurfaceContextMenu();
			} else if(item.getName().equalsIgnoreCase("ImportObjMenu")) 
			{
				importOBJ();
			} else if(item.getName().equalsIgnoreCase("ExportObjMenu")) {
				// Flag covers the whole export, including the error-message path.
				userDialogProcessing = true;
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(
						Main.frame, "Select an object to export.");
				} else {
					exportToOBJ(selectedObj);
				}
				userDialogProcessing = false;
			} else if (item.getName().equalsIgnoreCase("AddObjMenu")) {
				createNewObjectDialog();
				addNewObjDialog.setVisible(true);
			} else if (item.getName().equalsIgnoreCase("EditObjMenu") ) {
				String selectedObjName = (String)objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select an object to edit.");
				} else {
					createEditObjectDialog(selectedObj);
					editObjDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("DeleteObjMenu") ) {
				final String selectedObjName = (String)objSelectCombo.getSelectedItem();
				final Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					int n = JOptionPane.showConfirmDialog(Main.frame, 
							"Are you sure to delete object " + selectedObjName + "?",  
                            "Delete Confirm", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
						// 3D graphs are cleared before the object is removed.
						SimulationUtil.clear3DGraphs();
						deleteObj(selectedObjName, selectedObj, true);
					}
				}
			} else if (item.getName().startsWith("DeleteObjSurface:") ) {
				// Marked surfaces take precedence. When any are marked, the surface named in this
				// menu item is ignored.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					String itemName = item.getName();
					// 17 is the length of "DeleteObjSurface:".
					String strSurfaceID = itemName.substring(17);
					Integer surfaceID = new Integer(strSurfaceID);
					String objName = objSelectCombo.getSelectedItem().toString();
					Obj selectedObj = objMap.get(objName);
					if (selectedObj != null) {
						ObjSurface surface = selectedObj.getSurface(surfaceID);
						if (surface != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignPanelDisplay.closeGraphDialog(true);
								} 
							});
							int n = JOptionPane.showConfirmDialog(Main.frame, 
									"Are you sure to delete surface " + surface.getName() + "?",  
		                            "Delete Confirm", JOptionPane.YES_NO_OPTION);
							if (n == JOptionPane.YES_OPTION) {
								// The saved-surface list is cleared before each getCopyObjSurface
								// call here and in the type changes, so the copy starts from an
								// empty list.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								// The copy is taken before deleteSurface so the undo record holds
								// the surface as it was.
								ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
								// The surface's de-isolate flag is taken out of the map and kept
								// with the undo record. It stays null when the object has no map
								// or no entry for the surface.
								Map<Integer, Boolean> deIsolateMap = objectSurfaceDeIsolateMap.get(savedSurface.getObjName());
								Boolean deIsolateVal = null;
								if(deIsolateMap != null) {
									deIsolateVal = deIsolateMap.get(savedSurface.getID());
									deIsolateMap.remove(savedSurface.getID());
								}
								List<Object> actionInfo = new ArrayList<Object>();
								actionInfo.add(savedSurface);
								actionInfo.add(deIsolateVal);
								ActionObject aObj = new ActionObject("DeleteObjSurface");
								aObj.setActionInfo(actionInfo);
								// The undo entry is queued before the delete runs.
								Util.addActionObject(ctrlZQueue, aObj);
								DesignPanelDisplayUtil.addCLMsg("Delete Surface");
								deleteSurface(selectedObj, surfaceID);
							}
						}
					}
				}
			} else if (item.getName().startsWith("RenameObjSurface:") ) {
				String itemName = item.getName();
				// 17 is the length of "RenameObjSurface:".
				String strSurfaceID = itemName.substring(17);
				Integer surfaceID = new Integer(strSurfaceID);
				String objName = objSelectCombo.getSelectedItem().toString();
				Map<Integer, ObjSurface> surfaceMap = 
					objectSurfacesMap.get(objName);
				ObjSurface surface = surfaceMap.get(surfaceID);
				if (surface != null) {
					// Kept in a field because the rename submit arrives later as a separate button
					// event.
					renameSurface = surface;
					createRenameSurfaceDialog();
					renameSurfaceDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("EditSurfaceMenu") ) {
				if (selectedSurface == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a surface to edit.");
				} else {
					createEditSurfaceDialog();
					editSurfaceDialog.setVisible(true);
				}
			} else if (item.getName().equalsIgnoreCase("AddSurfaceMenu") ) {
				addObjSurface();
				// Rebuilds the surface list so the added surface gets its row, buttons and
				// checkbox entries.
				refreshSurfacePanel(null);
			} else if (item.getName().equalsIgnoreCase("DeleteSurfaceMenu") ) {
				// Marked surfaces take precedence over the selected surface, as with the other
				// delete entries.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					deleteSurface();
				}
			} else if (item.getName().equalsIgnoreCase("ActivateSurfaceMenu") ) {
				if (selectedSurface != null) {
				    SimulationUtil.clear3DGraphs();
					// Undo records object name, surface ID and the activation state before the
					// change, in that order.
					ActionObject aObj = new ActionObject("Activate");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					actionInfo.add(new Boolean(selectedSurface.isActivated()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Change Activated State");
					selectedSurface.setActivated(true);
					String objName = selectedSurface.getObjName();
					Obj object = objMap.get(objName);
					// Assumes the object's reference axis name is present in refAxisMap.
					String refAxisName = object.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					// Surfaces are drawn at the reference axis position in the plane (z = 0) and
					// rotated by its angle.
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getCrossSectionPanel().refresh();
					// Also refreshes the surface row so the Activate checkbox matches the new
					// state.
					refreshActivate(object, selectedSurface);
				}		
			} else if (item.getName().equalsIgnoreCase("CutMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.cutMarkedSurfaces();
			} else if (item.getName().equalsIgnoreCase("ActivateMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.activateSurfaces(true);
			} else if (item.getName().equalsIgnoreCase("DeactivateMarkedSurfacesMenu") ) {
				PickDeleteObjectsHelper.activateSurfaces(false);
			} else if (item.getName().equalsIgnoreCase("DeactivateSurfaceMenu") ) {
				if (selectedSurface != null) {
				    SimulationUtil.clear3DGraphs();
					// Same undo record as activation: object name, ID, prior state.
					ActionObject aObj = new ActionObject("Activate");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					actionInfo.add(new Boolean(selectedSurface.isActivated()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Change Activated State");
					selectedSurface.setActivated(false);
					String objName = selectedSurface.getObjName();
					Obj object = objMap.get(objName);
					String refAxisName = object.getRefAxisName();
					RefAxis refAxis =
                                                DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
					MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getCrossSectionPanel().refresh();
					refreshActivate(object, selectedSurface);
				}		
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			final JButton button = (JButton) src;
            if(button.getName().equalsIgnoreCase("SurfaceMoveBySubmit")) {
                // The dialog stays open after an error so the input can be corrected.
                boolean errorOccurred = surfaceMoveByContextMenu();
                if(!errorOccurred && surfaceMoveDlg != null) {
                    surfaceMoveDlg.dispose();
                    surfaceMoveDlg = null;
                }
            } else if(button.getName().equalsIgnoreCase("SurfaceMoveByCancel")) {
                if (surfaceMoveDlg != null) {
        			surfaceMoveDlg.dispose();
        			surfaceMoveDlg = null;
        		}
            } else if (button.getName().equalsIgnoreCase("RenameSurfaceSubmit") ) {
				// The name is trimmed before validation, so " A " and "A" count as the same name.
				String surfaceName = renameSurfaceName.getText().trim();
				boolean doProcess = isValidRenameSurfaceName(surfaceName, renameSurface);
				if (doProcess) {
					SimulationUtil.clear3DGraphs();
					// Undo stores the old name. It is captured before setName below.
					ActionObject aObj = new ActionObject("EditObjSurfaceName");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(renameSurface.getObjName());
					actionInfo.add(new Integer(renameSurface.getID().intValue()));
					actionInfo.add(renameSurface.getName());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Rename Surface");
					// Renames renameSurface, the surface chosen from the menu, not necessarily
					// selectedSurface.
					renameSurface.setName(surfaceName);
					Obj object = objMap.get(renameSurface.getObjName());
					refreshSurfaceName(object, renameSurface);
					if (renameSurfaceDialog != null) {
						renameSurfaceDialog.dispose();
						renameSurfaceDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("RenameSurfaceCancel") ) {
				if (renameSurfaceDialog != null) {
					renameSurfaceDialog.dispose();
					renameSurfaceDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("EditSurfaceSubmit") ) {
				String surfaceName = editSurfaceName.getText().trim();
				// Validated against selectedSurface, which is the surface this dialog edits.
				boolean doProcess = isValidEditSurfaceName(surfaceName, selectedSurface);
				if (doProcess) {
					SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("EditObjSurface");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					// Old name recorded before setName changes it.
					actionInfo.add(selectedSurface.getName());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Surface");
					selectedSurface.setName(surfaceName);
					Obj object = objMap.get(selectedSurface.getObjName());
					refreshSurfaceName(object, selectedSurface);
					if (editSurfaceDialog != null) {
						editSurfaceDialog.dispose();
						editSurfaceDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("EditSurfaceCancel") ) {
				if (editSurfaceDialog != null) {
					editSurfaceDialog.dispose();
					editSurfaceDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("ExportObj") ) {
				String selectedObjName = (String) objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(
						Main.frame, "Select an object to export.");
				} else {
					exportToOBJ(selectedObj);
				}
			} else if (button.getName().equalsIgnoreCase("ImportObj")) 
			{
				// Flag is set for the duration of the import only.
				userDialogProcessing = true;
				importOBJ();
				userDialogProcessing = false;
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceDelete") ) {
				// Marked surfaces take precedence over the selected surface.
				if(PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
					PickDeleteObjectsHelper.deleteMarkedSurfacesImpl();
				} else  {
					deleteSurface();
				}
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceEdit") ) {
				if (selectedSurface == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a surface to edit.");
				} else {
					createEditSurfaceDialog();
					editSurfaceDialog.setVisible(true);
				}
			} else if (button.getName().equalsIgnoreCase("ObjSurfaceAdd") ) {
				addObjSurface();
				refreshSurfacePanel(null);
			} else if (button.getName().equalsIgnoreCase("Delete") ) {
				final String selectedObjName = (String)objSelectCombo.getSelectedItem();
				final Obj selectedObj = objMap.get(selectedObjName);
				// The graph dialog is closed even when no object is selected, since either message
				// dialog follows.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					} 
				});
				if (selectedObj == null) {
					JOptionPane.showMessageDialog(Main.frame, "Select an object to delete.");
				} else {
					int n = JOptionPane.showConfirmDialog(Main.frame, 
						"Are you sure to delete object " + selectedObjName + "?",  
                        "Delete Confirm", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
                        SimulationUtil.clear3DGraphs();
						deleteObj(selectedObjName, selectedObj, true);
					}
				}
			} else if (button.getName().equalsIgnoreCase("Edit") ) {
				String selectedObjName = (String)objSelectCombo.getSelectedItem();
				Obj selectedObj = objMap.get(selectedObjName);
				if (selectedObj == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						} 
					});
					JOptionPane.showMessageDialog(Main.frame, "Select an object to edit.");
				} else {
					createEditObjectDialog(selectedObj);
					editObjDialog.setVisible(true);
				}
			} else if (button.getName().equalsIgnoreCase("EditObjectSubmit") ) {
				boolean editValidationOK = editObjValidationOK();
				if (editValidationOK) {
                    SimulationUtil.clear3DGraphs();
					// The copy is taken before editObj() applies the dialog values. The undo entry
					// is queued only after the edit succeeds.
					Obj savedObj = DesignRoomObjUtil.getCopyObj(editObj);
					editObj();
					if (editObjDialog != null) {
						editObjDialog.dispose();
						editObjDialog = null;
					}
					ActionObject aObj = new ActionObject("EditObj");
					List<Object> actionInfo = new ArrayList<Object>();
					// editObj is still the field set when the dialog was built, so its name here
					// is the name after the edit.
					actionInfo.add(editObj.getName());
					actionInfo.add(savedObj);
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Edit Object");
				}
			} else if (button.getName().equalsIgnoreCase("EditObjectCancel") ) {
				if (editObjDialog != null) {
					editObjDialog.dispose();
					editObjDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("Add") ) {
				createNewObjectDialog();
				addNewObjDialog.setVisible(true);
			} else if (button.getName().equalsIgnoreCase("AddNewObjectSubmit") ) {
				boolean dataValid = newObjValidationOK();
				if (dataValid) {
                    SimulationUtil.clear3DGraphs();
					String name = addNewObjName.getText().trim();
					String refAxis = addNewObjRefAxisCombo.getSelectedItem().toString().trim();
					// A new Color3f is used so later changes to newObjColor through the color
					// controls do not alter the undo record.
					Obj savedObj = new Obj(name, refAxis, new Color3f(newObjColor.x, newObjColor.y, newObjColor.z));
					savedObj.setInitActivate(newInitActivate.isSelected());
					ActionObject addAction = new ActionObject("AddObj");
					addAction.setActionInfo(savedObj);
					Util.addActionObject(ctrlZQueue, addAction);
					DesignPanelDisplayUtil.addCLMsg("Object Add");
					// The undo entry is queued before addObj runs.
					addObj();
					if (addNewObjDialog != null) {
						addNewObjDialog.dispose();
						addNewObjDialog = null;
					}
				}
			} else if (button.getName().equalsIgnoreCase("AddNewObjectCancel") ) {
				if (addNewObjDialog != null) {
					addNewObjDialog.dispose();
					addNewObjDialog = null;
				}
			} else if (button.getName().equalsIgnoreCase("NewChooseColor") ) {
				Color newColor = JColorChooser.showDialog(addNewObjDialog, 
						"Object Color", new Color(newObjColor.x, newObjColor.y, newObjColor.z));
				if (newColor != null) {
					// Converts 0..255 channels to the 0..1 floats Color3f uses. Example: red 204
					// gives 204 / 255.0 = 0.8.
					newObjColor.x = (float) (newColor.getRed() / 255.0);
					newObjColor.y = (float) (newColor.getGreen() / 255.0);
					newObjColor.z = (float) (newColor.getBlue() / 255.0);
					addNewObjColorBox.setBackground(new Color(newObjColor.x, newObjColor.y, newObjColor.z));
					// Index 0 of the preset combo stands for a custom color. Setting it fires this
					// listener again with index 0, which the idx >= 1 check ignores.
					newAvailableColors.setSelectedIndex(0);
				}
			} else if (button.getName().equalsIgnoreCase("EditChooseColor") ) {
				Color newColor = JColorChooser.showDialog(editObjDialog, 
						"Object Color", new Color(editObjColor.x, editObjColor.y, editObjColor.z));
				if (newColor != null) {
					// Same 0..255 to 0..1 conversion as for a new object.
					editObjColor.x = (float) (newColor.getRed() / 255.0);
					editObjColor.y = (float) (newColor.getGreen() / 255.0);
					editObjColor.z = (float) (newColor.getBlue() / 255.0);
					editObjColorBox.setBackground(new Color(editObjColor.x, editObjColor.y, editObjColor.z));
					editAvailableColors.setSelectedIndex(0);
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
			JComboBox box = (JComboBox) src;
			if (box.getName().startsWith("NewAvailableColors")) {
				int idx = box.getSelectedIndex();
				// Index 0 is the custom-color entry, so presets are offset by one: combo index 1
				// reads colors[0].
				if (idx>=1) {
					Color3f color = DesignRoomDataPanel.colors[idx - 1];
					newObjColor.x = color.x;
					newObjColor.y = color.y;
					newObjColor.z = color.z;
					addNewObjColorBox.setBackground(Colors.getMatchingColor(newObjColor));
				}
			} else if (box.getName().startsWith("EditAvailableColors")) {
				int idx = box.getSelectedIndex();
				// Same one-off index mapping as for a new object.
				if (idx>=1) {
					Color3f color = DesignRoomDataPanel.colors[idx - 1];
					editObjColor.x = color.x;
					editObjColor.y = color.y;
					editObjColor.z = color.z;
					editObjColorBox.setBackground(Colors.getMatchingColor(editObjColor));
				}
			} else if (box.getName().startsWith("TypeBox:")) {
				// 8 is the length of "TypeBox:". Selecting the surface first makes selectedSurface
				// the surface whose type combo fired.
				String strSurfaceID = box.getName().substring(8);
				selectSurface(strSurfaceID);
				String type = box.getSelectedItem().toString();
				// Each conversion follows the same order: clear graphs, store a copy of the old
				// surface for undo, convert, then reset the row's checkboxes and rebuild the
				// panel. Picking the type the surface already has matches no branch and does
				// nothing.
				if (type.equalsIgnoreCase("Polygon")) {
					// Polygons have no mirror, symmetry or centering. Those boxes are cleared and
					// centering is disabled after the conversion.
					if (!(selectedSurface instanceof PolygonObjSurface)) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeToPolygonSurface();
						JCheckBox mirrorX = mirrorMap.get(selectedSurface.getID());
						mirrorX.setSelected(false);
						JCheckBox mirrorY = symmetryMap.get(selectedSurface.getID());
						mirrorY.setSelected(false);
						disableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Quad Block")) {
					// The first matching instanceof test decides which converter runs, so the
					// order of these tests matters if a surface matches more than one type.
					if (selectedSurface instanceof TriBlockObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToQuadBlock();
						// The boxes are looked up by the surface ID after conversion, so the new
						// surface must keep an ID present in centerXMap and centerYMap.
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToQuadBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToQuadBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToQuadBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToQuadBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToQuadBlock();
						// Coming from a polygon, centering is enabled again instead of unchecking
						// the center boxes.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Tri Block")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToTriBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToTriBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) { 
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadBlockToTriBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToTriBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToTriBlock();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs(); 
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToTriBlock();
						// As above, converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Arc Quad")) {
					if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToArcQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToArcQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToArcQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToArcQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToArcQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToArcQuad(); 
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Arc Tri")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToArcTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);  
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToArcTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToArcTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToArcTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {	
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToArcTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);	
						refreshSurfacePanel(null); 
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
                        typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToArcTri();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Tri")) {
					if (selectedSurface instanceof ArcTriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY =centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);	
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcQuadToTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);			
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeQuadToTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);		
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
                        ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToTri();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);	
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);		
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToTri();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				} else if (type.equalsIgnoreCase("Quad")) {
					if (selectedSurface instanceof ArcQuadObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj); 
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");

						changeArcQuadToQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof QuadBlockObjSurface) {	
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeBlockQuadToQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriObjSurface) {
                        SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriToQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof TriBlockObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeTriBlockToQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof ArcTriObjSurface) {
						SimulationUtil.clear3DGraphs();
						ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changeArcTriToQuad();
						JCheckBox centerX = centerXMap.get(selectedSurface.getID());
						centerX.setSelected(false);
						JCheckBox centerY = centerYMap.get(selectedSurface.getID());
						centerY.setSelected(false);
						refreshSurfacePanel(null);
					} else if (selectedSurface instanceof PolygonObjSurface) {
                        ActionObject typeChangeAction = new ActionObject("ObjSurfaceTypeChange");
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(selectedSurface);
						typeChangeAction.setActionInfo(savedObj);
						Util.addActionObject(ctrlZQueue, typeChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change");
						changePolygonToQuad();
						// Converting out of a polygon re-enables centering.
						enableCenter();
						refreshSurfacePanel(null);
					}
				}
			}
		} else if (src.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			// Swing has already toggled the box when this event fires, so isSelected() gives the
			// new state.
			final JCheckBox checkBox = (JCheckBox) src;
			if (checkBox.getName().startsWith("Activate:")) {
				// 9 is the length of "Activate:".
				String strSurfaceID = checkBox.getName().substring(9);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// The prior activation state is read before the new state is applied, so undo
				// restores the value from before the click.
				ActionObject aObj = new ActionObject("Activate");
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(selectedSurface.getObjName());
				actionInfo.add(new Integer(selectedSurface.getID().intValue()));
				actionInfo.add(new Boolean(selectedSurface.isActivated()));
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Change Activated State");
				if (checkBox.isSelected()) {
					selectedSurface.setActivated(true);
				} else {
					selectedSurface.setActivated(false);
				}
				String objName = selectedSurface.getObjName();
				Obj object = objMap.get(objName);
				String refAxisName = object.getRefAxisName();
				RefAxis refAxis =
                                        DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Redraws at the reference axis position (z = 0) and angle, as for the Activate
				// menu.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(selectedSurface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getCrossSectionPanel().refresh();
			} 
			if (checkBox.getName().startsWith("CenterX:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// Centering on X and on Y are mutually exclusive. Setting X also clears mirror,
				// symmetry, center Y and links, so those states never coexist with centering.
				if (checkBox.isSelected()) {
					ActionObject actionObj = new ActionObject("SetCenterX");
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// Setting stores a full copy of the surface, since mirror, symmetry and links
					// are discarded. Clearing stores only object name and ID.
					actionObj.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(selectedSurface));
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Set Center X");
					clearMirror(selectedSurface);
					clearSymmetry(selectedSurface);
					selectedSurface.setCenterX(true);
					JCheckBox centerY = centerYMap.get(selectedSurface.getID());
					centerY.setSelected(false);
					selectedSurface.setCenterY(false);
					removeLinks(selectedSurface);
					// Runs last, after mirror, symmetry and links are removed.
					Util.initCenterX(selectedSurface);
				} else {
					ActionObject aObj = new ActionObject("ClearCenterX");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Center X");
					selectedSurface.setCenterX(false);
				}
				refreshSurfacePanel(null);
			} else if (checkBox.getName().startsWith("CenterY:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
                SimulationUtil.clear3DGraphs();
				// Mirror image of the CenterX case with X and Y swapped.
				if (checkBox.isSelected()) {
					ActionObject actionObj = new ActionObject("SetCenterY");
					DesignRoomObjUtil.clearSavedObjSurfaceList();
					// Full copy for undo because the set path discards mirror, symmetry and links.
					actionObj.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(selectedSurface));
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Set Center y");
					clearMirror(selectedSurface);
					clearSymmetry(selectedSurface);
					selectedSurface.setCenterY(true);
					JCheckBox centerX = centerXMap.get(selectedSurface.getID());
					centerX.setSelected(false);
					selectedSurface.setCenterX(false);
					removeLinks(selectedSurface);
					// Runs after the competing states are cleared.
					Util.initCenterY(selectedSurface);
				} else {
					ActionObject aObj = new ActionObject("ClearCenterY");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(new Integer(selectedSurface.getID().intValue()));
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Center y");
					selectedSurface.setCenterY(false);
				}
				refreshSurfacePanel(null);
			} else if (checkBox.getName().startsWith("MirrorX:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
				if (checkBox.isSelected()) {
					// A surface whose points lie on both sides of the x-axis cannot be mirrored.
					// The box is unchecked again with a message.
					boolean straddles = Util.straddlesX(selectedSurface);
					if (!straddles) {
						boolean smsExists = false;
						// Refused when the symmetry's mirror already has a symmetry of its own.
						// The box is unchecked again.
						if (selectedSurface.hasSymmetry()) {
							ObjSurface s = selectedSurface.getSymmetry();
							if (s.hasMirror()) {
								ObjSurface m = s.getMirror();
								if (m.hasSymmetry()) {
									smsExists = true;
								}
							}
						}
						if (!smsExists) {
                            SimulationUtil.clear3DGraphs();
							ActionObject actionObj = new ActionObject("CreateObjSurfaceMirror"); 
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(selectedSurface.getObjName());
							actionInfo.add(selectedSurface.getID());
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror X");
							// Picks the first free name. For surface "Wall": "Wall_m", then
							// "Wall_m1", "Wall_m2" while each is taken.
							String mirrorName = selectedSurface.getName() + "_m";
							int idx = 1;
							Obj object = objMap.get(selectedSurface.getObjName());
							while (object.containsSurface(mirrorName)) {
								mirrorName = selectedSurface.getName() + "_m" + idx;
								idx++;
							}
							createMirror(object, selectedSurface, mirrorName);
						} else {
							checkBox.setSelected(false);
							JOptionPane.showMessageDialog(Main.frame, 
									"The surface's symmetry has mirror which has symmetry in the place.");
						}
					} else {
						checkBox.setSelected(false);
						JOptionPane.showMessageDialog(Main.frame, 
								"Points must be on one side of the x-axis.");
					}
				} else {
                    // Unchecking relies on the surface having a mirror, set when the box was
                    // checked.
                    SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("RemoveObjSurfaceMirror");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(selectedSurface.getID());
					// Undo records both the surface ID and its mirror's ID. They must be read
					// before the links are cut below.
					actionInfo.add(selectedSurface.getMirror().getID());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror X");
					// Flags on both sides of the pair are cleared, and the partner's box is
					// unchecked too.
					selectedSurface.setHasMirror(false);
					selectedSurface.setIsMirror(false);
					selectedSurface.getMirror().setHasMirror(false);
					selectedSurface.getMirror().setIsMirror(false);
					JCheckBox mirrorXBox = mirrorMap.get(selectedSurface.getMirror().getID());
					mirrorXBox.setSelected(false);
					// The partner reference is nulled last because the lines above still reach the
					// partner through getMirror().
					selectedSurface.getMirror().setMirror(null);
					selectedSurface.setMirror(null);
				}
			} else if (checkBox.getName().startsWith("MirrorY:")) {
				String strSurfaceID = checkBox.getName().substring(8);
				selectSurface(strSurfaceID);
				if (checkBox.isSelected()) {
					// A surface whose points lie on both sides of the y-axis cannot get a symmetry
					// copy.
					boolean straddles = Util.straddlesY(selectedSurface);
					if (!straddles) {
						boolean msmExists = false;
						// Refused when the mirror's symmetry already has a mirror of its own. The
						// box is unchecked again.
						if (selectedSurface.hasMirror()) {
							ObjSurface m = selectedSurface.getMirror();
							if (m.hasSymmetry()) {
								ObjSurface s = m.getSymmetry();
								if (s.hasMirror()) {
									msmExists = true;
								}
							}
						}
						if (!msmExists) {
                            SimulationUtil.clear3DGraphs();
							ActionObject aObj = new ActionObject("CreateObjSurfaceSymmetry");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(selectedSurface.getObjName());
							actionInfo.add(selectedSurface.getID());
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, aObj);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror Y");
							// Same free-name search with "_s": "Wall_s", then "Wall_s1",
							// "Wall_s2".
							String symmetryName = selectedSurface.getName() + "_s";
							int idx = 1;
							Obj object = objMap.get(selectedSurface.getObjName());
							while (object.containsSurface(symmetryName)) {
								symmetryName = selectedSurface.getName() + "_s" + idx;
								idx++;
							}
							createSymmetry(object, selectedSurface, symmetryName);
						} else {
							checkBox.setSelected(false);
							JOptionPane.showMessageDialog(Main.frame, 
									"The surface's mirror has symmetry which has mirror in the place.");
						}
					} else {
						checkBox.setSelected(false);
						JOptionPane.showMessageDialog(Main.frame, "Points must be on one side of the y-axis.");
					}
				} else {
                    // Unchecking relies on the surface having a symmetry partner, set when the box
                    // was checked.
                    SimulationUtil.clear3DGraphs();
					ActionObject aObj = new ActionObject("RemoveObjSurfaceSymmetry");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedSurface.getObjName());
					actionInfo.add(selectedSurface.getID());
					// The partner ID is recorded before the link is removed.
					actionInfo.add(selectedSurface.getSymmetry().getID());
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror Y");
					// Both surfaces lose their symmetry flags, and the partner's box is unchecked.
					selectedSurface.setHasSymmetry(false);
					selectedSurface.setIsSymmetry(false);
					selectedSurface.getSymmetry().setHasSymmetry(false);
					selectedSurface.getSymmetry().setIsSymmetry(false);
					JCheckBox mirrorYBox = symmetryMap.get(selectedSurface.getSymmetry().getID());
					mirrorYBox.setSelected(false);
					// The partner reference is cleared last because the lines above still reach
					// the partner through getSymmetry().
					selectedSurface.getSymmetry().setSymmetry(null);
					selectedSurface.setSymmetry(null);
				}
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		JComboBox box = (JComboBox) e.getSource();
		// The combo box must have a name set. The name is matched without regard to case.
		if (box.getName().equalsIgnoreCase("ObjName")) {
			String selectedObjName = (String) box.getSelectedItem();
			
			// Skips redisplay when the selected surface already belongs to the chosen object, so
			// the current selection is kept.
			if ((selectedSurface == null) ||
					!selectedSurface.getObjName().equals(selectedObjName))
			{
				// An unknown name yields null, which is passed on to displayObj.
				Obj selectedObj = objMap.get(selectedObjName);
				displayObj(selectedObj);
			}
		}
	}

	/**
	 * Clears the links of every surface of obj, including the back links held by other objects.
	 */
	public void removeLinks(Obj obj)
	{
		List<ObjSurface> objSurfaceList = obj.getSurfaceList();
		for (ObjSurface objSurface : objSurfaceList) {
			removeLinks(objSurface);
		}
	}

	/**
	 * A link is dropped on both sides. If the linked object has no surface map, both ends of that
	 * link are left untouched. Only vertices V0 to V3 are checked.
	 */
	public void removeLinks(ObjSurface objSurface)
	{
		if (objSurface.isLinked("V0")) {
			String linkedObj = objSurface.getLinkedObjName("V0");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V0");
			String linkedVertex = objSurface.getLinkedVertex("V0");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V0");
			}
		}
		if (objSurface.isLinked("V1")) {
			String linkedObj = objSurface.getLinkedObjName("V1");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V1");
			String linkedVertex = objSurface.getLinkedVertex("V1");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V1");
			}
		}
		if (objSurface.isLinked("V2")) {
			String linkedObj = objSurface.getLinkedObjName("V2");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V2");
			String linkedVertex = objSurface.getLinkedVertex("V2");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V2");
			}
		}
		if (objSurface.isLinked("V3")) {
			String linkedObj = objSurface.getLinkedObjName("V3");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V3");
			String linkedVertex = objSurface.getLinkedVertex("V3");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V3");
			}
		}
	}

	public void modifySurfacePicked(Obj obj, ObjSurface objSurface)
	{
		// The object's reference axis must be registered in refAxisMap. Only its X and Y become
		// the translation, with Z fixed at 0.
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		MsgHandler.getHandler().drawObjSurface(objSurface, 
					refAxis.getAngleInRadians(), translate, false);
	}

	public void surfaceMoveOrChange(Obj obj, ObjSurface savedSurface)
	{
		// sf is the object's live surface with the same ID, and savedSurface supplies the edited
		// values.
		ObjSurface sf = obj.getSurface(savedSurface.getID());
		
		sf.setCenterX(savedSurface.isCenterX());
		sf.setCenterY(savedSurface.isCenterY());

		// Coordinates are copied field by field, so sf keeps its own Point3d instances. If sf and
		// savedSurface are of different types, no geometry is copied but links, panels and
		// partners are still refreshed.
		if (sf instanceof QuadObjSurface &&
			savedSurface instanceof QuadObjSurface)
		{
			QuadObjSurface saved = (QuadObjSurface)savedSurface;
			
			((QuadObjSurface)sf).getV0().x = saved.getV0().x;
			((QuadObjSurface)sf).getV0().y = saved.getV0().y;
			((QuadObjSurface)sf).getV0().z = saved.getV0().z;
			
			((QuadObjSurface)sf).getV1().x = saved.getV1().x;
			((QuadObjSurface)sf).getV1().y = saved.getV1().y;
			((QuadObjSurface)sf).getV1().z = saved.getV1().z;
			
			((QuadObjSurface)sf).getV2().x = saved.getV2().x;
			((QuadObjSurface)sf).getV2().y = saved.getV2().y;
			((QuadObjSurface)sf).getV2().z = saved.getV2().z;
			
			((QuadObjSurface)sf).getV3().x = saved.getV3().x;
			((QuadObjSurface)sf).getV3().y = saved.getV3().y;
			((QuadObjSurface)sf).getV3().z = saved.getV3().z;
			
			((QuadObjSurface)sf).updatePolar();
		}
		else if (sf instanceof QuadBlockObjSurface &&
			savedSurface instanceof QuadBlockObjSurface)
		{
			QuadBlockObjSurface saved = (QuadBlockObjSurface)savedSurface;
			
			((QuadBlockObjSurface)sf).getV0().x = saved.getV0().x;
			((QuadBlockObjSurface)sf).getV0().y = saved.getV0().y;
			((QuadBlockObjSurface)sf).getV0().z = saved.getV0().z;
			
			((QuadBlockObjSurface)sf).getV1().x = saved.getV1().x;
			((QuadBlockObjSurface)sf).getV1().y = saved.getV1().y;
			((QuadBlockObjSurface)sf).getV1().z = saved.getV1().z;
			
			((QuadBlockObjSurface)sf).getV2().x = saved.getV2().x;
			((QuadBlockObjSurface)sf).getV2().y = saved.getV2().y;
			((QuadBlockObjSurface)sf).getV2().z = saved.getV2().z;
			
			((QuadBlockObjSurface)sf).getV3().x = saved.getV3().x;
			((QuadBlockObjSurface)sf).getV3().y = saved.getV3().y;
			((QuadBlockObjSurface)sf).getV3().z = saved.getV3().z;
			
			((QuadBlockObjSurface)sf).updatePolar();
			((QuadBlockObjSurface)sf).updateMicroSurfaces();
		}
		else if (sf instanceof ArcQuadObjSurface &&
			savedSurface instanceof ArcQuadObjSurface)
		{
			ArcQuadObjSurface saved = (ArcQuadObjSurface)savedSurface;
			
			((ArcQuadObjSurface)sf).getV0().x = saved.getV0().x;
			((ArcQuadObjSurface)sf).getV0().y = saved.getV0().y;
			((ArcQuadObjSurface)sf).getV0().z = saved.getV0().z;
			
			((ArcQuadObjSurface)sf).getV1().x = saved.getV1().x;
			((ArcQuadObjSurface)sf).getV1().y = saved.getV1().y;
			((ArcQuadObjSurface)sf).getV1().z = saved.getV1().z;
			
			((ArcQuadObjSurface)sf).getV2().x = saved.getV2().x;
			((ArcQuadObjSurface)sf).getV2().y = saved.getV2().y;
			((ArcQuadObjSurface)sf).getV2().z = saved.getV2().z;
			
			((ArcQuadObjSurface)sf).getV3().x = saved.getV3().x;
			((ArcQuadObjSurface)sf).getV3().y = saved.getV3().y;
			((ArcQuadObjSurface)sf).getV3().z = saved.getV3().z;
			
			((ArcQuadObjSurface)sf).updatePolar();
		}
		else if (sf instanceof TriObjSurface &&
			savedSurface instanceof TriObjSurface)
		{
			TriObjSurface saved = (TriObjSurface)savedSurface;
			
			((TriObjSurface)sf).getV0().x = saved.getV0().x;
			((TriObjSurface)sf).getV0().y = saved.getV0().y;
			((TriObjSurface)sf).getV0().z = saved.getV0().z;
			
			((TriObjSurface)sf).getV1().x = saved.getV1().x;
			((TriObjSurface)sf).getV1().y = saved.getV1().y;
			((TriObjSurface)sf).getV1().z = saved.getV1().z;
			
			((TriObjSurface)sf).getV2().x = saved.getV2().x;
			((TriObjSurface)sf).getV2().y = saved.getV2().y;
			((TriObjSurface)sf).getV2().z = saved.getV2().z;
			
			((TriObjSurface)sf).updatePolar();
		}
		else if (sf instanceof TriBlockObjSurface &&
				savedSurface instanceof TriBlockObjSurface)
		{
			TriBlockObjSurface saved = (TriBlockObjSurface)savedSurface;
			
			((TriBlockObjSurface)sf).getV0().x = saved.getV0().x;
			((TriBlockObjSurface)sf).getV0().y = saved.getV0().y;
			((TriBlockObjSurface)sf).getV0().z = saved.getV0().z;
			
			((TriBlockObjSurface)sf).getV1().x = saved.getV1().x;
			((TriBlockObjSurface)sf).getV1().y = saved.getV1().y;
			((TriBlockObjSurface)sf).getV1().z = saved.getV1().z;
			
			((TriBlockObjSurface)sf).getV2().x = saved.getV2().x;
			((TriBlockObjSurface)sf).getV2().y = saved.getV2().y;
			((TriBlockObjSurface)sf).getV2().z = saved.getV2().z;
			
			((TriBlockObjSurface)sf).updatePolar();
			((TriBlockObjSurface)sf).updateMicroSurfaces();
		}
		else if (sf instanceof ArcTriObjSurface &&
				savedSurface instanceof ArcTriObjSurface)
		{
			ArcTriObjSurface saved = (ArcTriObjSurface)savedSurface;
			
			((ArcTriObjSurface)sf).getV0().x = saved.getV0().x;
			((ArcTriObjSurface)sf).getV0().y = saved.getV0().y;
			((ArcTriObjSurface)sf).getV0().z = saved.getV0().z;
			
			((ArcTriObjSurface)sf).getV1().x = saved.getV1().x;
			((ArcTriObjSurface)sf).getV1().y = saved.getV1().y;
			((ArcTriObjSurface)sf).getV1().z = saved.getV1().z;
			
			((ArcTriObjSurface)sf).getV2().x = saved.getV2().x;
			((ArcTriObjSurface)sf).getV2().y = saved.getV2().y;
			((ArcTriObjSurface)sf).getV2().z = saved.getV2().z;
			
			((ArcTriObjSurface)sf).updatePolar();
		}
		else if (sf instanceof PolygonObjSurface &&
				savedSurface instanceof PolygonObjSurface)
		{
			PolygonObjSurface saved = (PolygonObjSurface)savedSurface;
			List<Point3d> vertices = saved.getVertices();
			List<Polar> polars = saved.getPolars();
			
			((PolygonObjSurface)sf).getVertices().clear();
			((PolygonObjSurface)sf).getPolars().clear();
			
			// Vertices and polars are rebuilt pairwise by index, so the saved polars list must be
			// at least as long as its vertices list. The copies keep sf from sharing points with
			// savedSurface.
			for (int i = 0; i < vertices.size(); ++i) {
				Point3d v = Util.getCopyPoint(vertices.get(i));
				Polar p = PolarUtil.getCopyPoint(polars.get(i));
				
				((PolygonObjSurface)sf).getVertices().add(v);
				((PolygonObjSurface)sf).getPolars().add(p);
			}
		}
		
		// Linked surfaces are updated only after sf holds the new geometry, and before anything is
		// redrawn.
		ObjLinkUtil.updateLinkedSurfaces(sf);
		
		modifySurfacePicked(obj, sf);
		
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj, sf);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj, sf);
		
		refreshSurfacePanel(null);
		
		// Partners are refreshed only after sf is final, because each update reads its source
		// surface. The walk goes at most three hops: mirror, then the mirror's symmetry, then that
		// symmetry's mirror. Partners further along are not refreshed here.
		if (sf.hasMirror()) {
			ObjSurfaceMirrorUtil.updateMirror(sf);
			
			ObjSurface m = sf.getMirror();
			if (m.hasSymmetry()) {
				ObjSurfaceMirrorUtil.updateSymmetry(m);
				
				ObjSurface ms = m.getSymmetry();
				if (ms.hasMirror()) {
					ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
		}
		// This chain runs even when the mirror chain above already ran, so a surface reachable
		// both ways is updated twice.
		if (sf.hasSymmetry()) {
			ObjSurfaceMirrorUtil.updateSymmetry(sf);
			
			ObjSurface s = sf.getSymmetry();
			if (s.hasMirror()) {
				ObjSurfaceMirrorUtil.updateMirror(s);
				
				ObjSurface sm = s.getMirror();
				if (sm.hasSymmetry()) {
					ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
		}
		
		// Views are redrawn last, once sf and all of its partners hold their final geometry.
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
		MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
	}

	/**
	 * Create the mirror of given surface.
	 */
	public void createMirror(Obj obj, ObjSurface sf, String mirrorName) {
		String objName = obj.getName();
		// The same ID is given to the new mirror and used as its key in objectSurfacesMap, so both
		// must come from this single call.
		Integer surfaceID = obj.getNextSurfaceID();
		Color3f color = sf.getColor();
		boolean isActivated = sf.isActivated();
		
		// if it is center-y surface, we need to remove the flag
		if(sf.isCenterY()) {
			sf.setCenterY(false);
			// This runs after the flag is cleared, so refreshCenterY sees the surface as no longer
			// center-y.
			refreshCenterY(obj, sf);
		}

		// A surface that matches none of these types gets no mirror, and only the center-y change
		// above takes effect.
		if(sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface)sf;
			QuadObjSurface mirror = new QuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			// Fresh points are needed because negating y on the points returned by the getters
			// could move the original surface too. Mirroring negates only y, so (2, 3, 1) becomes
			// (2, -3, 1).
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			// This must follow all the setV calls, because the polar data is updated from the
			// mirrored vertices.
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			// The object's reference axis must be in refAxisMap, because a null result fails on
			// getX().
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// The mirror is drawn rotated by the axis angle and shifted by the axis x and y. Its z
			// shift is always 0.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);			
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}	
		}else if(sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
			QuadBlockObjSurface mirror = new QuadBlockObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			// The direction vector is copied unchanged and not flipped. Only vertex y values are
			// negated, and the copy keeps the two blocks from sharing one vector.
			mirror.setDirection(Util.getCopyVector(surface.getDirection()));
			mirror.setDistance(surface.getDistance());
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			
			// update the polar position and the micro surfaces
			mirror.updatePolar();
			// updateMicroSurfaces comes after the vertices and polar data are set.
			mirror.updateMicroSurfaces();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}else if(sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
			Double arcZ1 = surface.getArcZ1();
			Double arcZ2 = surface.getArcZ2();
			Double arcR1 = surface.getArcRadius1();
			Double arcR2 = surface.getArcRadius2();
			ArcQuadObjSurface mirror = new ArcQuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);

			// Arc heights and radii carry over unchanged, because mirroring in y does not alter
			// them.
			mirror.setArcZ1(new Double(arcZ1.doubleValue()));
			mirror.setArcZ2(new Double(arcZ2.doubleValue()));
			mirror.setArcRadius1(new Double(arcR1.doubleValue()));
			mirror.setArcRadius2(new Double(arcR2.doubleValue()));
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);			
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}

		}else if(sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface)sf;
			TriObjSurface mirror = new TriObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);	
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface)sf;
			TriBlockObjSurface mirror = new TriBlockObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			mirror.setDirection(Util.getCopyVector(surface.getDirection()));
			mirror.setDistance(surface.getDistance());
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			// update the polar position and the micro surfaces
			mirror.updatePolar();
			mirror.updateMicroSurfaces();

			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);	
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface)sf;
			Double arcZ = surface.getArcZ();
			Double arcR = surface.getArcRadius();
			ArcTriObjSurface mirror = new ArcTriObjSurface(surfaceID, mirrorName, isActivated, objName, color);

			mirror.setArcZ(new Double(arcZ.doubleValue()));
			mirror.setArcRadius(new Double(arcR.doubleValue()));
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			// configure the polar position
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);				
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface)sf;
			PolygonObjSurface mirror = new PolygonObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			List<Point3d> vertices = surface.getVertices();
			// Clearing first means the mirror holds exactly the original's vertices, in the same
			// order. If the original has an empty list, the mirror also has no vertices.
			mirror.getVertices().clear();
			for(int i = 0; i < vertices.size(); i++) {
				Point3d vertex = Util.getCopyPoint(vertices.get(i));
				vertex.y = -vertex.y;
				mirror.getVertices().add(vertex);
			}
			
			// configure the polar position
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
	}

	/**
	 * Create mirror for redo operation
	 */
	public void createMirrorRedo(ObjSurface surface) {
		// Names are tried in the order "a_m", "a_m1", "a_m2" and so on, until one is not yet used
		// in the object.
		String mirrorName = surface.getName() + "_m";
		int idx = 1;
		
		// The surface's object must be present in objMap.
		Obj obj = objMap.get(surface.getObjName());
		
		while(obj.containsSurface(mirrorName)) {
			mirrorName = surface.getName() + "_m" + idx;
			idx++;
		}
		
		createMirror(obj, surface, mirrorName);

		String selectedObjName = getSelectedObjName();
		if(selectedObjName.equals(obj.getName())) {
			// The whole object view is refreshed after the mirror has been added.
			displayObj(obj);
		}
	}

	/**
	 * This removes the surface's mirror from the object, the maps and the display, and clears the
	 * surface's mirror flags.
	 */
	public void createMirrorUndo(ObjSurface surface) {
		// remove mirror
		if(!surface.hasMirror()) {
			// A surface without a mirror is left untouched.
			return;
		}
		
		ObjSurface mirror = surface.getMirror();
		surface.setHasMirror(false);
		surface.setIsMirror(false);
		
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		// The mirror is removed from the object, the surface map and the display, so none of them
		// keeps the stale surface.
		obj.removeSurface(mirror);
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(mirror.getID());
		
		MsgHandler.getHandler().removeObjSurface(mirror, true);
		
		// remove mirror from selected surface map if it is removed
        ObjSurface selectedSf = selectedSurfaceMap.get(objName);
        // IDs are compared as int values, because == on two Integer objects compares references.
        if(selectedSf != null && selectedSf.getID().intValue() == mirror.getID().intValue()) {
        	// The selection is cleared only when it points at the removed mirror.
        	selectedSurfaceMap.remove(objName);
        }
        
		String selectedObjName = getSelectedObjName();
		if(selectedObjName.equals(obj.getName())) {
			displayObj(obj);
		}
	}

	/**
	 * This re-pairs a surface with the surface whose ID is mirrorID, and ticks both checkboxes.
	 */
	public void removeMirrorUndo(ObjSurface surface, Integer mirrorID) {
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		
		ObjSurface mirror = obj.getSurface(mirrorID);
		// The link is restored only if the mirror surface still exists and is not already paired.
		// Otherwise nothing changes.
		if(mirror != null && !mirror.hasMirror()) {
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			// Both sides are relinked. The mirror is the copy, with isMirror true, and the given
			// surface is the original.
			mirror.setMirror(surface);
			
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
    		String selectedObjName = getSelectedObjName();
    		// The checkboxes in mirrorMap exist only for the selected object's surfaces, so other
    		// objects are updated in the model only.
    		if(selectedObjName != null && objName.equals(selectedObjName)) {
    			// update the checkboxes only for the selected object
    			JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
    			mirrorXBox.setSelected(true);
    			
    			mirrorXBox = mirrorMap.get(mirror.getID());
    			mirrorXBox.setSelected(true);
    		}
		}
	
	}

	/**
	 * This breaks the pairing between the surface and its mirror, and unticks both checkboxes.
	 */
	public void removeMirrorRedo(ObjSurface surface, Integer mirrorID) {
		String objName = surface.getObjName();
		
		ObjSurface mirror = surface.getMirror();
		// The unlink happens only when the surface's current mirror has the recorded ID, so a
		// later pairing of this surface is left alone.
		if(mirror != null && mirror.getID().intValue() == mirrorID.intValue()) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			// Both sides lose their link, but the mirror surface itself stays in the object as an
			// ordinary surface.
			surface.setMirror(null);
			
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			
    		String selectedObjName = getSelectedObjName();
    		if(selectedObjName != null && selectedObjName.equals(objName)) {
    			// update the checkboxes only for the selected object
    			JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
    			mirrorXBox.setSelected(false);
    			
    			mirrorXBox = mirrorMap.get(mirror.getID());
    			mirrorXBox.setSelected(false);
    		}
		}
	}

	/*** methods for undo/redo actions ***/

	/**
	 * Adds to obj a copy of sf with every x coordinate negated and links
	 * the two surfaces to each other as symmetric.
	 */
	public void createSymmetry(Obj obj, ObjSurface sf, String symmetryName) 
	{
		String objName = obj.getName();
		// The ID is reserved before the copy exists. It becomes both the copy's ID and its key in
		// the surface map.
		Integer surfaceID = obj.getNextSurfaceID();
		Color3f color = sf.getColor();
		boolean isActivated = sf.isActivated();
		
		// A surface flagged as centred on x is unflagged and refreshed before any vertex is read,
		// so the mirror is built from the coordinates left after that refresh. If sf matches none
		// of the types below, no surface is added, but this flag has still been cleared.
		if (sf.isCenterX()) 
		{
			sf.setCenterX(false);
			refreshCenterX(obj, sf);
		}
		if (sf instanceof QuadObjSurface) 
		{
			QuadObjSurface surface = (QuadObjSurface) sf;
			// The pairing invariant is that both surfaces have hasSymmetry true and point at each
			// other, and only the copy has isSymmetry true.
			QuadObjSurface symmetry = 
				new QuadObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			// The mirror is taken across the plane x = 0 by negating only x, so (2, 3, 1) becomes
			// (-2, 3, 1). The new Point3d objects keep the source surface's vertices unchanged.
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			// Polar data is recomputed only after all mirrored vertices are in place.
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// The drawing offset is the reference axis's x and y with z fixed at 0. The object's
			// reference axis name must be present in refAxisMap, or refAxis is null here.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			// The per-object surface map is created on first use, keyed by the ID reserved at the
			// top of the method.
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			// A row is added to the list panel only while this object is the one being shown.
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof QuadBlockObjSurface) 
		{
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			QuadBlockObjSurface symmetry = 
				new QuadBlockObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			// Direction and distance are carried over unmirrored. The direction goes through
			// Util.getCopyVector rather than being handed over directly.
			symmetry.setDirection(Util.getCopyVector(surface.getDirection()));
			symmetry.setDistance(surface.getDistance());
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			symmetry.updatePolar();
			// Block surfaces also need their micro surfaces rebuilt, after the vertices and polar
			// data are set.
			symmetry.updateMicroSurfaces();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof ArcQuadObjSurface) 
		{
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Double arcZ1 = surface.getArcZ1();
			Double arcZ2 = surface.getArcZ2();
			Double arcR1 = surface.getArcRadius1();
			Double arcR2 = surface.getArcRadius2();
			ArcQuadObjSurface symmetry = 
				new ArcQuadObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			
			// The arc values are copied into new Double objects and must not be null, since
			// doubleValue would then throw.
			symmetry.setArcZ1(new Double(arcZ1.doubleValue()));
			symmetry.setArcZ2(new Double(arcZ2.doubleValue()));
			symmetry.setArcRadius1(new Double(arcR1.doubleValue()));
			symmetry.setArcRadius2(new Double(arcR2.doubleValue()));
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof TriObjSurface) 
		{
			TriObjSurface surface = (TriObjSurface) sf;
			TriObjSurface symmetry = 
				new TriObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof TriBlockObjSurface) 
		{
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			TriBlockObjSurface symmetry = 
				new TriBlockObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			symmetry.setDirection(Util.getCopyVector(surface.getDirection()));
			symmetry.setDistance(surface.getDistance());
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();
			symmetry.updateMicroSurfaces();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof ArcTriObjSurface) 
		{
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			Double arcZ = surface.getArcZ();
			Double arcR = surface.getArcRadius();
			ArcTriObjSurface symmetry = 
				new ArcTriObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			
			symmetry.setArcZ(new Double(arcZ.doubleValue()));
			symmetry.setArcRadius(new Double(arcR.doubleValue()));
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);

			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof PolygonObjSurface) 
		{
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			PolygonObjSurface symmetry = 
				new PolygonObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			// The list is emptied first so that it holds exactly the mirrored source vertices, in
			// the source's order.
			symmetry.getVertices().clear();
			List<Point3d> vertices = surface.getVertices();
			for (int i = 0; i < vertices.size(); i++) 
			{
				Point3d vertex = Util.getCopyPoint(vertices.get(i));
				vertex.x = -vertex.x;
				symmetry.getVertices().add(vertex);
			}
			symmetry.updatePolar();
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
	}

	/**
	 * Undoes createSymmetry by removing the mirrored copy from the object, the surface map and the
	 * drawing. It does nothing when the surface has no partner.
	 */
	public void createSymmetryUndo(ObjSurface surface) 
	{
		if (surface.hasSymmetry()) 
		{
			ObjSurface symmetry = surface.getSymmetry();
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			String objName = surface.getObjName();
			Obj obj = DesignRoomObjPanel.objMap.get(objName);
			obj.removeSurface(symmetry);

			Map<Integer, ObjSurface> surfaceMap = 
				DesignRoomObjPanel.objectSurfacesMap.get(obj.getName());
			surfaceMap.remove(symmetry.getID());

			MsgHandler.getHandler().removeObjSurface(symmetry, true);
			
			// The stored selection for this object is dropped if it was the removed copy.
			ObjSurface selectedSf = DesignRoomObjPanel.selectedSurfaceMap.get(objName);
			// The IDs are compared by intValue because == on two Integer objects compares
			// references, not values.
			if ((selectedSf != null) && (selectedSf.getID().intValue() == symmetry.getID().intValue())) {
				DesignRoomObjPanel.selectedSurfaceMap.remove(objName);
			}
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				// The whole object is redisplayed so the list no longer shows the removed surface.
				displayObj(obj);
			}
		}
	}

	/**
	 * Rebuilds a mirrored copy under a fresh name and redisplays the object if it is the one
	 * shown.
	 */
	public void createSymmetryRedo(ObjSurface surface) 
	{
		String symmetryName = surface.getName() + "_s";
		int idx = 1;
		Obj obj = DesignRoomObjPanel.objMap.get(surface.getObjName());
		// Picks the first free name. For a surface "wing" where "wing_s" and "wing_s1" already
		// exist, the loop tries "wing_s1" and then settles on "wing_s2".
		while (obj.containsSurface(symmetryName)) {
			symmetryName = surface.getName() + "_s" + idx;
			idx++;
		}
		createSymmetry(obj, surface, symmetryName);

		String selectedObjName = getSelectedObjName();
		if (selectedObjName.equals(obj.getName())) {
			displayObj(obj);
		}
	}

	/**
	 * Restores a pairing that removeSymmetryRedo broke. It acts only while the partner still
	 * exists and is unpaired, with surface again as the original and the partner as the copy.
	 */
	public void removeSymmetryUndo(ObjSurface surface, Integer symmetryID)
	{
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		ObjSurface symmetry = obj.getSurface(symmetryID);
		if (symmetry != null && !symmetry.hasSymmetry())
		{
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName != null && objName.equals(selectedObjName)) {
				// symmetryMap must hold a check box for both surface IDs whenever this object is
				// selected.
				JCheckBox mirrorYBox = 
					symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(true);
				mirrorYBox = 
					symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(true);
			}
		}
	}

	/**
	 * Breaks the pairing on both sides, but only while surface's current partner still has the
	 * given ID. A stale ID therefore leaves the pair intact.
	 */
	public void removeSymmetryRedo(ObjSurface surface, Integer symmetryID)
	{
		String objName = surface.getObjName();
		ObjSurface symmetry = surface.getSymmetry();
		if ((symmetry != null) && (symmetry.getID().intValue() == symmetryID.intValue())) 
		{
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			surface.setSymmetry(null);
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);

			String selectedObjName = getSelectedObjName();
			if ((selectedObjName != null) && (selectedObjName.equals(objName))) {
				JCheckBox mirrorYBox = symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(false);
				mirrorYBox = symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(false);
			}
		}
	}

	/**
	 * Repeats an isolate from its stored object name and surface ID. It pushes no undo action and
	 * leaves the de-isolate snapshot as it is. Any exception is swallowed, so surfaces already
	 * deactivated stay that way.
	 */
	public void redoIsolate(String objName, Integer surfaceID) {
		try {
			ObjSurface soloSurface = null;
			Map objMap = DesignRoomObjPanel.objMap;
			Iterator it = objMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				Obj o = (Obj) pair.getValue();
				Iterator itsf = o.getSurfaceList().iterator();
				while (itsf.hasNext()) {
					ObjSurface sf = (ObjSurface) itsf.next();
					Integer sfID = sf.getID();
					String oName = sf.getObjName();
					// Integer values are compared with intValue() because == on Integer compares
					// references.
					if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
						soloSurface = sf;
					} else {
						sf.setActivated(false);
						String refAxisName = o.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						// Each surface is drawn in its object's reference-axis frame: shifted by
						// the axis x and y with z at 0, and rotated by the axis angle.
						javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
								refAxis.getX(), refAxis.getY(), 0.0D);
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
								translate, true);
						refreshActivate(o, sf);
					}
				}
			}
			soloSurface.setActivated(true);
			Obj obj = (Obj) objMap.get(soloSurface.getObjName());
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
					refAxis.getX(), refAxis.getY(), 0.0D);
			MsgHandler.getHandler().drawObjSurface(soloSurface,
					refAxis.getAngleInRadians(), translate, true);
			refreshActivate(obj, soloSurface);
			// The DIR and SPL views are refreshed once, after every surface has been redrawn.
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} catch (Exception ex) {
		}
	}

	/**
	 * Restores the states captured at the start of a de-isolate. Every object in objMap is
	 * expected to have an entry in the snapshot, with an entry for each of its surface IDs.
	 */
	public void undoDeIsolate(
			Map<String, Map<Integer, Boolean>> objSurfaceActivationMap) {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = (Map) objSurfaceActivationMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = surfaceActivationMap
						.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Restores the states captured before an isolate. For example, with A{1,2} and B{3} all
	 * active, isolating A/2 records {A:{1:true,2:true},B:{3:true}}, and undo sets all three back
	 * to true.
	 */
	public void undoIsolate(
			Map<String, Map<Integer, Boolean>> objSurfaceActivationMap) {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = (Map) objSurfaceActivationMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = surfaceActivationMap
						.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Reapplies objectSurfaceDeIsolateMap. deIsolate never clears it, so it still holds the
	 * pre-isolate states.
	 */
	public void redoDeIsolate() {
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> deIsolateMap = (Map) objectSurfaceDeIsolateMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = deIsolateMap.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Records the current states for undo, then restores the states saved by the last isolate.
	 * Objects added since that isolate have no saved entry.
	 */
	public void deIsolate() {
		Map<String, Map<Integer, Boolean>> objectSurfaceActivationMap = new HashMap();
		// As in isolate, the map is queued while empty and filled by the loop below.
		Object actionInfo = objectSurfaceActivationMap;
		ActionObject aObj = new ActionObject("DeIsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("De-isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		Iterator it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj obj = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objectSurfaceActivationMap.put(obj.getName(), surfaceActivationMap);
			Iterator itsf = obj.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				surfaceActivationMap.put(new Integer(sfID.intValue()),
						new Boolean(sf.isActivated()));
			}
		}
		objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> deIsolateMap = (Map) objectSurfaceDeIsolateMap
					.get(o.getName());
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				Boolean surfaceActivation = deIsolateMap.get(sfID);
				sf.setActivated(surfaceActivation);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf,
						refAxis.getAngleInRadians(), translate, true);
				refreshActivate(o, sf);
			}
		}
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	public void isolate(String objName, String strSurfaceID) {
		Obj obj = DesignRoomObjPanel.objMap.get(objName);

		if (obj == null) {
			return;
		}
		// A non-numeric ID throws NumberFormatException here, before any snapshot or undo entry is
		// made.
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface surface = obj.getSurface(surfaceID);
		// Only the states from the most recent isolate are kept: each inner map is emptied, then
		// the outer map.
		Iterator it = objectSurfaceDeIsolateMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Map<Integer, Boolean> deIsolateMap = (Map) pair.getValue();
			if (deIsolateMap != null) {
				deIsolateMap.clear();
			}
		}
		objectSurfaceDeIsolateMap.clear();
		String soloObj = objName;
		Integer soloObjSurfaceID = new Integer(surfaceID.intValue());
		Map<String, Map<Integer, Boolean>> objSurfaceActivationMap = new HashMap();
		List actionInfo = new ArrayList();
		actionInfo.add(soloObj);
		actionInfo.add(soloObjSurfaceID);
		// The activation map is attached to the undo action while still empty and is filled by the
		// loop below; undo sees the filled values because it holds the same map.
		actionInfo.add(objSurfaceActivationMap);
		ActionObject aObj = new ActionObject("IsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objSurfaceActivationMap.put(o.getName(), surfaceActivationMap);
			// This is a second copy, separate from the undo snapshot, because the next isolate
			// empties these inner maps in place, which would also empty an older undo entry if the
			// two were shared.
			Map<Integer, Boolean> deIsolateMap = new HashMap();
			objectSurfaceDeIsolateMap.put(o.getName(), deIsolateMap);
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				String oName = sf.getObjName();
				Integer activationSFID = new Integer(sfID.intValue());
				Boolean activationValue = new Boolean(sf.isActivated());
				surfaceActivationMap.put(activationSFID, activationValue);
				Integer deIsolateSFID = new Integer(sfID.intValue());
				Boolean deIsolateValue = new Boolean(sf.isActivated());
				deIsolateMap.put(deIsolateSFID, deIsolateValue);
				// The chosen surface's state still goes into both snapshots, but it is skipped
				// here and activated after the loop.
				if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
					continue;
				}
				sf.setActivated(false);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
						translate, true);
				refreshActivate(o, sf);
			}
		}
		surface.setActivated(true);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
				refAxis.getX(), refAxis.getY(), 0.0D);
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(),
				translate, true);
		refreshActivate(obj, surface);
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}

	/**
	 * Isolates selectedSurface, which must be set. Apart from that, the steps match
	 * isolate(String, String).
	 */
	public void isolate() {
		Iterator it = objectSurfaceDeIsolateMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Map<Integer, Boolean> deIsolateMap = (Map) pair.getValue();
			if (deIsolateMap != null) {
				deIsolateMap.clear();
			}
		}
		objectSurfaceDeIsolateMap.clear();
		Integer surfaceID = this.selectedSurface.getID();
		String objName = this.selectedSurface.getObjName();
		String soloObj = objName;
		Integer soloObjSurfaceID = new Integer(surfaceID.intValue());
		Map<String, Map<Integer, Boolean>> objSurfaceActivationMap = new HashMap();
		List actionInfo = new ArrayList();
		actionInfo.add(soloObj);
		actionInfo.add(soloObjSurfaceID);
		actionInfo.add(objSurfaceActivationMap);
		ActionObject aObj = new ActionObject("IsolateObjSurface");
		aObj.setActionInfo(actionInfo);
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Surface");
		Map objMap = DesignRoomObjPanel.objMap;
		it = objMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Obj o = (Obj) pair.getValue();
			Map<Integer, Boolean> surfaceActivationMap = new HashMap();
			objSurfaceActivationMap.put(o.getName(), surfaceActivationMap);
			Map<Integer, Boolean> deIsolateMap = new HashMap();
			objectSurfaceDeIsolateMap.put(o.getName(), deIsolateMap);
			Iterator itsf = o.getSurfaceList().iterator();
			while (itsf.hasNext()) {
				ObjSurface sf = (ObjSurface) itsf.next();
				Integer sfID = sf.getID();
				String oName = sf.getObjName();
				Integer activationSFID = new Integer(sfID.intValue());
				Boolean activationValue = new Boolean(sf.isActivated());
				surfaceActivationMap.put(activationSFID, activationValue);
				Integer deIsolateSFID = new Integer(sfID.intValue());
				Boolean deIsolateValue = new Boolean(sf.isActivated());
				deIsolateMap.put(deIsolateSFID, deIsolateValue);
				if ((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue())) {
					continue;
				}
				sf.setActivated(false);
				String refAxisName = o.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
						refAxis.getX(), refAxis.getY(), 0.0D);
				MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(),
						translate, true);
				refreshActivate(o, sf);
			}
		}
		// The selected surface was skipped in the loop, so it is activated and redrawn here.
		this.selectedSurface.setActivated(true);
		Obj obj = (Obj) objMap.get(this.selectedSurface.getObjName());
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		javax.vecmath.Point3d translate = new javax.vecmath.Point3d(
				refAxis.getX(), refAxis.getY(), 0.0D);
		MsgHandler.getHandler().drawObjSurface(this.selectedSurface,
				refAxis.getAngleInRadians(), translate, true);
		refreshActivate(obj, this.selectedSurface);
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
	}
}
