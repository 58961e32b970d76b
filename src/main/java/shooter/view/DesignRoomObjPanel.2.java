package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

// Object panel of the design room: new-object and edit-object dialogs, input validation,
// loading objects, and the rows listing an object's surfaces.
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {

    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
    private GridBagConstraints globalCons = new GridBagConstraints();

    public static JComboBox objSelectCombo = null;

    /**
     * Row controls are keyed by surface ID and cleared together with the list.
     */
    public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();
    public Map<Integer, JComboBox> typeMap = new HashMap<Integer, JComboBox>();
    public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> activateMap = new HashMap<Integer, JCheckBox>();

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

    /**
     * Static maps keyed by object name, shared across the design room.
     */
    public static Map<String, Obj> objMap = new HashMap<String, Obj>();
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();

    public DesignRoomObjSurfacePanel surfacePanel = null;
    JPanel surfaceOuterPanel = new JPanel(new BorderLayout());

    int boxHeight = 21;
    /**
     * Per object name, a map from surface ID to a de-isolate flag, filled from saved data in
     * loadSavedObj.
     */
    public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();

    int checkBoxWidth = 22;
    int checkBoxHeight = 22;

    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu popupMenu) {
            cMenu = popupMenu;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The menu is shown only when the release is the platform's popup trigger.
            if (e.isPopupTrigger()) {
                cMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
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
        // Gives the rebuilt object its own Color3f rather than sharing the saved object's. Only
        // name, ref axis and colour are carried over; surfaces and init activation are not.
        Color3f objColor = new Color3f(color.x, color.y, color.z);
        Obj obj = new Obj(name, refAxis, objColor);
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
}
