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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.FloorLinkUtil;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;

/**
 * Panel for editing floors and the surface rows of the selected floor. The static maps are shared
 * and keyed by floor name, so renaming a floor must move every entry stored under the old name.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {
    public static JComboBox nameSelectCombo = null;
    private String[] floorNames = {""};
    Floor editFloor = null;
    JTextField editFloorName = null;
    private JComboBox editFloorRefAxisCombo = null;
    private Color3f editFloorColor = null;
    private JRadioButton editInitSitting = null;
    private JRadioButton editSeating = null;
    private JRadioButton editStanding = null;
    private JCheckBox editInitActivate = null;
    private JRadioButton editActivate = null;
    private JRadioButton editDeActivate = null;
    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
    private GridBagConstraints globalCons = new GridBagConstraints();
    /**
     * Floor name to Floor. editFloor moves the entry when a floor is renamed.
     */
    public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
    /**
     * Floor name, then surface ID, to Surface. addSurface creates the inner map on a floor's first
     * surface.
     */
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>>();
    /**
     * Last selected surface per floor name.
     */
    public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface>();
    public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();
    public Map<Integer, JComboBox> typeMap = new HashMap<Integer, JComboBox>();
    public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> seatMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> activateMap = new HashMap<Integer, JCheckBox>();
    public static Surface selectedSurface = null;
    public DesignRoomSurfacePanel surfacePanel = null;
    JPanel surfaceOuterPanel = new JPanel(new BorderLayout());
    /**
     * Undo records. addSurface appends an "AddSurface" entry through Util.addActionObject.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    Dimension iconButtonSize = new Dimension(23, 21);
    int boxHeight = 21;
    /**
     * Floor name, then surface ID, to a flag. A rename carries the inner map over to the new name.
     */
    public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = new HashMap();
    int checkBoxWidth = 22;
    int checkBoxHeight = 22;

    /**
     * Appends a surface to the floor chosen in nameSelectCombo and builds its row of controls.
     * getNorthPanel must have run first so the combo exists. If the selected name has no floor in
     * floorMap, only a dialog is shown and nothing changes.
     */
    public void addSurface() {
        String selectedFloorName = nameSelectCombo.getSelectedItem().toString();
        Floor selectedFloor = floorMap.get(selectedFloorName);
        if (selectedFloor == null) {
            JOptionPane.showMessageDialog(Main.frame, "Select a floor.");
        } else {
            // Each row advances gridy, so gridy is 0 only before the first row. The header is
            // therefore added once.
            if (globalCons.gridy == 0) {
                addHeader();
            }

            // The display name comes from the floor's sequence counter, and the key comes from a
            // separate ID counter. For example, a sequence number of 5 gives the name "5".
            String surfaceName = selectedFloor.getNextSeqNum() + "";
            String floorName = selectedFloor.getName();
            Color3f color = selectedFloor.getColor();
            boolean isSeating = selectedFloor.isInitSitting();
            Integer surfaceID = selectedFloor.getNextSurfaceID();
            boolean isActivated = selectedFloor.isInitActivate();
            Surface surface = new QuadSurface(surfaceID, surfaceName, isActivated, floorName, color, isSeating);
            // In 2D full view a new surface starts centred on X. The CenterX box below is ticked
            // to match.
            if (MainPanelDisplay.is2DFullView) {
                surface.setCenterX(true);
            }
            // The surface is held both in the floor's list and in floorSurfacesMap. Later code
            // walks both, so they must stay in step.
            selectedFloor.addSurface(surface);

            Map<Integer, Surface> surfaceMap = (Map) floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap();
                floorSurfacesMap.put(floorName, surfaceMap);
            }
            ((Map) surfaceMap).put(surfaceID, surface);

            // The saved list is cleared first. The undo entry then holds what getCopySurface
            // returns, not the live surface.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("AddSurface");
            obj.setActionInfo(savedSurface);
            Util.addActionObject(ctrlZQueue, obj);

            DesignPanelDisplayUtil.addCLMsg("Add Surface");
            JToggleButton labelButton = new JToggleButton(surfaceName);
            labelButton.setToolTipText(surfaceName);
            labelButton.setPreferredSize(new Dimension(70, boxHeight));
            // Control names carry the surface ID after the colon. For example, ID 7 gives
            // "Surface:7" and "TypeBox:7", which ties each control back to its row.
            labelButton.setName("Surface:" + surfaceID);
            // The new row starts selected, matching selectedSurface set further down.
            labelButton.setSelected(true);
            labelButton.addActionListener(this);
            surfaceListPanel.add(labelButton, globalCons);
            JPopupMenu contextMenu = new JPopupMenu();
            JMenuItem menuItem1 = new JMenuItem("Rename");
            menuItem1.setName("RenameSurface:" + surfaceID.intValue());
            menuItem1.addActionListener(this);
            contextMenu.add(menuItem1);
            JMenuItem menuItem2 = new JMenuItem("Delete");
            menuItem2.setName("DeleteSurface:" + surfaceID.intValue());
            menuItem2.addActionListener(this);
            contextMenu.add(menuItem2);
            JMenuItem menuItem3 = new JMenuItem("Cut");
            menuItem3.setName("CutSurface:" + surfaceID.intValue());
            menuItem3.addActionListener(this);
            contextMenu.add(menuItem3);
            JMenuItem menuItem4 = new JMenuItem("Paste");
            // Paste and De-Isolate carry no surface ID, so they act the same whatever row's menu
            // opens them.
            menuItem4.setName("PasteSurface");
            menuItem4.addActionListener(this);
            contextMenu.add(menuItem4);
            JMenuItem menuItem5 = new JMenuItem("Isolate");
            menuItem5.setName("IsolateSurface:" + surfaceID.intValue());
            menuItem5.addActionListener(this);
            contextMenu.add(menuItem5);
            JMenuItem menuItem6 = new JMenuItem("De-Isolate");
            menuItem6.setName("DeIsolateMenu");
            menuItem6.addActionListener(this);
            contextMenu.add(menuItem6);
            DesignRoomFloorPanel.ContextMenuListener listener = new DesignRoomFloorPanel.ContextMenuListener(contextMenu);
            labelButton.addMouseListener(listener);
            labelMap.put(surfaceID, labelButton);
            String[] types = new String[]{"Quad", "Tri", "Arc Tri", "Arc Quad", "Extrude", "Revolve", "Circle"};
            JComboBox typeBox = new JComboBox(types);
            typeBox.setName("TypeBox:" + surfaceID);
            typeBox.addActionListener(this);
            typeBox.setPreferredSize(new Dimension(80, boxHeight));
            typeMap.put(surfaceID, typeBox);
            // Column order is label, type, MirrorX, MirrorY, CenterX, CenterY, Seat, Activate.
            // gridx is advanced before each add, and the header columns must follow the same
            // order.
            globalCons.gridx++;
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
            // mirrorMap holds the MirrorX boxes, and symmetryMap holds the MirrorY boxes.
            mirrorMap.put(surfaceID, mirrorX);
            symmetryMap.put(surfaceID, mirrorY);
            globalCons.gridx++;
            // The check boxes get a 1-pixel top inset. It is reset to 0 after the row, so the next
            // row's label and type box are not shifted.
            globalCons.insets = new Insets(1, 0, 0, 0);
            surfaceListPanel.add(mirrorX, globalCons);
            ++globalCons.gridx;
            surfaceListPanel.add(mirrorY, globalCons);
            JCheckBox centerX = new JCheckBox();
            if (surface.isCenterX()) {
                centerX.setSelected(true);
            }

            centerX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            centerX.setOpaque(false);
            centerX.setName("CenterX:" + surfaceID);
            centerX.addActionListener(this);
            JCheckBox centerY = new JCheckBox();
            centerY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            centerY.setOpaque(false);
            centerY.setName("CenterY:" + surfaceID);
            centerY.addActionListener(this);
            ++globalCons.gridx;
            surfaceListPanel.add(centerX, globalCons);
            ++globalCons.gridx;
            surfaceListPanel.add(centerY, globalCons);
            centerXMap.put(surfaceID, centerX);
            centerYMap.put(surfaceID, centerY);
            JCheckBox seat = new JCheckBox();
            seat.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            seat.setOpaque(false);
            seat.setName("Seat:" + surfaceID);
            seat.addActionListener(this);
            seatMap.put(surfaceID, seat);
            if (surface.isSeating()) {
                seat.setSelected(true);
            } else {
                seat.setSelected(false);
            }

            ++globalCons.gridx;
            surfaceListPanel.add(seat, globalCons);
            ++globalCons.gridx;
            JCheckBox activate = new JCheckBox();
            activate.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            activate.setOpaque(false);
            activate.setSelected(surface.isActivated());
            activate.setName("Activate:" + surfaceID);
            activate.addActionListener(this);
            activateMap.put(surfaceID, activate);
            surfaceListPanel.add(activate, globalCons);
            globalCons.insets = new Insets(0, 0, 0, 0);
            // Moves the constraints to column 0 of the next row, ready for the next surface.
            ++globalCons.gridy;
            globalCons.gridx = 0;
            // The previous selection's coordinate indicators are cleared before the new surface
            // becomes the selection.
            if (selectedSurface != null && DesignCanvas.coordIndicatorIsShown) {
                DesCanvPickUtil.clearCoordIndicators();
            }

            selectedSurface = surface;
            selectedSurfaceMap.put(selectedFloor.getName(), selectedSurface);
            // The surface panel is created on the first added surface, while this panel still
            // holds a single component. Later calls reuse it.
            if (this.getComponentCount() == 1) {
                this.surfacePanel = new DesignRoomSurfacePanel();
                surfaceOuterPanel.setOpaque(false);
                surfaceOuterPanel.add(this.surfacePanel, "North");
                add(surfaceOuterPanel, "Center");
            }

            // Applies the current look and feel to the newly added components and refreshes the
            // list.
            SwingUtilities.updateComponentTreeUI(surfaceListPanel);
        }
    }

    /**
     * Opens the row's popup at the pointer, but only when a mouse release is the platform's popup
     * trigger.
     */
    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu popupMenu) {
            this.cMenu = popupMenu;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                this.cMenu.show(e.getComponent(), e.getX(), e.getY());
            }

        }
    }

    /**
     * Builds the floor and surface input area. It assigns the static nameSelectCombo, so calling
     * it again replaces the combo that addSurface and editFloor use.
     */
    public JPanel getNorthPanel() {
        JPanel northPanel = new JPanel(new FlowLayout(0, 2, 2));
        northPanel.setOpaque(false);


        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        inputPanel.setBackground(Color.WHITE);
        JLabel label = new JLabel("Floor:");
        cons.gridx = 0;
        cons.gridy = 0;
        // 17 is GridBagConstraints.WEST, which left-aligns each cell.
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(label, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(this.getMainButtonPanel(), cons);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = 17;
        label = new JLabel("Name: ");
        inputPanel.add(label, cons);


        cons.gridx = 1;
        cons.gridy = 1;
        cons.insets = new Insets(2, 6, 0, 0);
        // The combo starts from the floorNames array. Its item listener is detached in editFloor
        // while items are swapped.
        nameSelectCombo = new JComboBox(floorNames);
        nameSelectCombo.setRenderer(new FloorNameSelectRenderer());
        nameSelectCombo.setName("FloorName");
        nameSelectCombo.setPreferredSize(new Dimension(124, this.boxHeight));
        nameSelectCombo.addItemListener(this);
        cons.anchor = 17;
        inputPanel.add(nameSelectCombo, cons);

        label = new JLabel("Surface:");
        cons.gridx = 0;
        cons.gridy = 2;
        cons.insets = new Insets(2, 5, 0, 0);
        cons.anchor = 17;
        inputPanel.add(label, cons);
        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Surface");
        add.setName("SurfaceAdd");
        add.addActionListener(this);
        add.setPreferredSize(this.iconButtonSize);
        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Surface");
        edit.setName("SurfaceEdit");
        edit.addActionListener(this);
        edit.setPreferredSize(this.iconButtonSize);
        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Surface");
        delete.setName("SurfaceDelete");
        delete.addActionListener(this);
        delete.setPreferredSize(this.iconButtonSize);
        JPanel buttonPanel = new JPanel(new FlowLayout(0, 2, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(add);
        buttonPanel.add(edit);
        buttonPanel.add(delete);
        cons.gridx = 1;
        cons.gridy = 2;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button row takes the rest of
        // the line.
        cons.gridwidth = 0;
        cons.anchor = 17;
        cons.insets = new Insets(2, 5, 0, 0);
        inputPanel.add(buttonPanel, cons);
        northPanel.add(inputPanel);
        return northPanel;
    }

    /**
     * Floor buttons are named "Add", "Edit" and "Delete", unlike the surface buttons "SurfaceAdd",
     * "SurfaceEdit" and "SurfaceDelete". The name tells the two sets apart.
     */
    public JPanel getMainButtonPanel() {
        JPanel eastPanel = new JPanel(new FlowLayout(0, 2, 0));
        eastPanel.setOpaque(false);
        eastPanel.setMinimumSize(new Dimension(25, 10));
        JButton add = new JButton(Icons.plusIcon);
        add.setToolTipText("Add Floor");
        add.setPreferredSize(this.iconButtonSize);
        add.setName("Add");
        add.addActionListener(this);
        eastPanel.add(add);
        JButton edit = new JButton(Icons.editIcon);
        edit.setToolTipText("Edit Floor");
        edit.setPreferredSize(this.iconButtonSize);
        edit.setName("Edit");
        edit.addActionListener(this);
        eastPanel.add(edit);
        JButton delete = new JButton(Icons.minusIcon);
        delete.setToolTipText("Delete Floor");
        delete.setPreferredSize(this.iconButtonSize);
        delete.setName("Delete");
        delete.addActionListener(this);
        eastPanel.add(delete);
        JButton exportFloors = new JButton(Icons.saveIcon);
        exportFloors.setToolTipText("Export Floors");
        exportFloors.setName("FloorsExport");
        exportFloors.addActionListener(this);
        exportFloors.setPreferredSize(this.iconButtonSize);
        eastPanel.add(exportFloors);
        JButton importFloors = new JButton(Icons.openIcon);
        importFloors.setToolTipText("Import Floors");
        importFloors.setName("FloorsImport");
        importFloors.addActionListener(this);
        importFloors.setPreferredSize(this.iconButtonSize);
        eastPanel.add(importFloors);

        return eastPanel;
    }

    /**
     * Applies the edit dialog's values to editFloor. The floor's surfaces are taken off the canvas
     * first, while they are still under the old name, and are all redrawn at the end with the
     * chosen reference axis.
     */
    public void editFloor() {
        MsgHandler.getHandler().getDesignCanvas().clearFloorChangeMode();
        Map<Integer, Surface> surfaceMap1 = (Map) floorSurfacesMap.get(this.editFloor.getName());
        Iterator it1;
        Map.Entry entry;
        Surface surface;
        if (surfaceMap1 != null) {
            it1 = surfaceMap1.entrySet().iterator();

            while (it1.hasNext()) {
                entry = (Map.Entry) it1.next();
                surface = (Surface) entry.getValue();
                MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
            }
        }

        String name = editFloorName.getText().trim();
        String refAxisName = editFloorRefAxisCombo.getSelectedItem().toString().trim();
        boolean isAllSeating = editSeating.isSelected();
        boolean isAllStanding = editStanding.isSelected();
        Iterator it2;
        Map.Entry entry2;
        Surface surface2;
        // A rename re-keys the de-isolate map, the combo, floorMap, selectedSurfaceMap and
        // floorSurfacesMap, and sets the new floor name on each surface.
        if (!name.equals(this.editFloor.getName())) {
            String oldName = this.editFloor.getName();
            Map<Integer, Boolean> deIsolateMap = (Map) floorSurfaceDeIsolateMap.get(oldName);
            if (deIsolateMap != null) {
                floorSurfaceDeIsolateMap.remove(oldName);
                floorSurfaceDeIsolateMap.put(name, deIsolateMap);
            }

            // The item listener is removed while the combo items are swapped, so the removal and
            // selection fire no item events here.
            nameSelectCombo.removeItemListener(this);
            nameSelectCombo.removeItem(oldName);
            nameSelectCombo.addItem(name);
            nameSelectCombo.setSelectedItem(name);
            nameSelectCombo.addItemListener(this);
            this.editFloor.setName(name);
            floorMap.remove(oldName);
            floorMap.put(name, this.editFloor);
            surface = (Surface) selectedSurfaceMap.get(oldName);
            if (surface != null) {
                selectedSurfaceMap.remove(oldName);
                selectedSurfaceMap.put(name, surface);
            }

            Map<Integer, Surface> surfaceMap2 = (Map) floorSurfacesMap.get(oldName);
            if (surfaceMap2 != null) {
                floorSurfacesMap.remove(oldName);
                floorSurfacesMap.put(name, surfaceMap2);
                it2 = surfaceMap2.entrySet().iterator();

                while (it2.hasNext()) {
                    entry2 = (Map.Entry) it2.next();
                    surface2 = (Surface) entry2.getValue();
                    surface2.setFloorName(name);
                }
            }
        }

        if (!refAxisName.equals(this.editFloor.getRefAxisName())) {
            this.editFloor.setRefAxisName(refAxisName);
        }

        this.editFloor.setInitSitting(editInitSitting.isSelected());
        boolean changeSeating = false;
        Iterator it3;
        Map.Entry entry3;
        Surface surface3;
        Integer surfaceID;
        JCheckBox seat;
        List surfaceList;
        List surfaceList1;
        // Apply the floor-wide seating choice only if some surface differs from it
        if (isAllSeating || isAllStanding) {
            Map<Integer, Surface> surfaceMap3 = (Map) floorSurfacesMap.get(name);
            if (surfaceMap3 != null) {
                it3 = surfaceMap3.entrySet().iterator();

                while (it3.hasNext()) {
                    entry3 = (Map.Entry) it3.next();
                    surface3 = (Surface) entry3.getValue();
                    // When "all standing" is chosen, isAllSeating is false, so any seating surface
                    // triggers the change.
                    if (surface3.isSeating() != isAllSeating) {
                        changeSeating = true;
                        break;
                    }
                }
            }
        }

        // The change is applied through the floor's own surface list. A surface with no row has no
        // seat box, hence the null check.
        if (changeSeating) {
            surfaceList = this.editFloor.getSurfaceList();
            it3 = surfaceList.iterator();

            while (it3.hasNext()) {
                surface = (Surface) it3.next();
                surface.setIsSeating(isAllSeating);
                surfaceID = surface.getID();
                seat = (JCheckBox) seatMap.get(surfaceID);
                if (seat != null) {
                    if (surface.isSeating()) {
                        seat.setSelected(true);
                    } else {
                        seat.setSelected(false);
                    }
                }

                Util.updateSurfaceSeating(surface);
            }
        }

        Color3f floorColor = this.editFloor.getColor();
        Color3f color;
        // The colour is compared component by component. On a change, one new Color3f built from
        // editFloorColor is passed to the floor and to every surface.
        if (floorColor.x != this.editFloorColor.x || floorColor.y != this.editFloorColor.y || floorColor.z != this.editFloorColor.z) {
            color = new Color3f();
            color.x = this.editFloorColor.x;
            color.y = this.editFloorColor.y;
            color.z = this.editFloorColor.z;
            this.editFloor.setColor(color);
            surfaceList1 = this.editFloor.getSurfaceList();
            it3 = surfaceList1.iterator();

            while (it3.hasNext()) {
                surface3 = (Surface) it3.next();
                surface3.setColor(color);
            }
        }

        boolean isAllActivate = editActivate.isSelected();
        boolean isAllDeactivate = editDeActivate.isSelected();
        // isActivated equals isAllActivate. Choosing deactivate therefore makes the target state
        // false.
        boolean isActivated = editActivate.isSelected();
        boolean changeActivate = false;
        Iterator it5;
        Map.Entry entry5;
        Surface surface5;
        if (isAllActivate || isAllDeactivate) {
            Map<Integer, Surface> surfaceMap5 = (Map) floorSurfacesMap.get(name);
            if (surfaceMap5 != null) {
                it5 = surfaceMap5.entrySet().iterator();

                while (it5.hasNext()) {
                    entry5 = (Map.Entry) it5.next();
                    surface5 = (Surface) entry5.getValue();
                    if (surface5.isActivated() != isActivated) {
                        changeActivate = true;
                        break;
                    }
                }
            }
        }

        // The floor's initial activation is stored whether or not any surface changes.
        this.editFloor.setInitActivate(editInitActivate.isSelected());
        if (changeActivate) {
            surfaceList = this.editFloor.getSurfaceList();
            it3 = surfaceList.iterator();

            while (it3.hasNext()) {
                surface3 = (Surface) it3.next();
                surface3.setActivated(isActivated);
                surfaceID = surface3.getID();
                JCheckBox activate = (JCheckBox) activateMap.get(surfaceID);
                activate.setSelected(surface3.isActivated());
            }
        }

        // refAxisName must be a key in refAxisMap, or the lookup yields null and the redraw fails.
        // The translation takes the axis x and y with z = 0. For example, an axis at (2, 3) gives
        // (2, 3, 0).
        Map<Integer, Surface> surfaceMap4 = (Map) floorSurfacesMap.get(name);
        if (surfaceMap4 != null) {
            it5 = surfaceMap4.entrySet().iterator();

            while (it5.hasNext()) {
                entry5 = (Map.Entry) it5.next();
                surface5 = (Surface) entry5.getValue();
                RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0D);
                MsgHandler.getHandler().drawSurface(surface5, refAxis.getAngleInRadians(), translate, false);
            }

            // Cabinets are redrawn once, after all surfaces are drawn.
            MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        }

        this.refreshSurfacePanel((String) null);
    }

    /**
     * Restores a saved floor. Its surfaces are drawn before loadFloor builds the panel, and links
     * are updated only afterwards. The floor's reference axis must already be in refAxisMap.
     */
    public void loadSavedFloor(Floor floor, String selectedSurfaceID, Map<Integer, Boolean> deIsolateMap) {
        // A null de-isolate map leaves any entry already stored under this floor name in place.
        if (deIsolateMap != null) {
            floorSurfaceDeIsolateMap.put(floor.getName(), deIsolateMap);
        }

        Iterator it;
        Surface surface;
        String refAxisName;
        RefAxis refAxis;
        Point3d translate;
        refAxisName = floor.getRefAxisName();
        refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0D);
        it = floor.getSurfaceList().iterator();

        while (it.hasNext()) {
            surface = (Surface) it.next();
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
        }

        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        this.loadFloor(floor, selectedSurfaceID);
        it = floor.getSurfaceList().iterator();

        // Links are refreshed after every surface of the floor is drawn and loaded, so linked
        // surfaces on this floor can be found.
        while (it.hasNext()) {
            surface = (Surface) it.next();
            FloorLinkUtil.updateLinks(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
        }

        this.refreshSurfacePanel((String) null);
    }
}
