package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;

/**
 * Lists the surfaces of the object selected in objSelectCombo, one grid row per surface. Per-row
 * widgets are kept in maps keyed by surface ID.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener  {
    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());    
    private GridBagConstraints globalCons = new GridBagConstraints();


    public static JComboBox objSelectCombo = null;
    public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();
    public Map<Integer, JComboBox> typeMap = new HashMap<Integer, JComboBox>();
    public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();
    public Map<Integer, JCheckBox> activateMap = new HashMap<Integer, JCheckBox>();
    public static ObjSurface selectedSurface = null;

    Obj editObj;
    JTextField editObjName;
    JComboBox editObjRefAxisCombo;
    Color3f editObjColor;
    JCheckBox editInitActivate = null;
    private JRadioButton editAllActivate = null;
    private JRadioButton editAllDeActivate = null;

    /**
     * These static maps are keyed by object name. Renames and deletions must update all of them
     * together.
     */
    public static Map<String, Obj> objMap = new HashMap<String, Obj>();
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();

    public DesignRoomObjSurfacePanel surfacePanel = null;
    JPanel surfaceOuterPanel = new JPanel(new BorderLayout());
    
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
    
    int boxHeight = 21;
    /**
     * Per object name, a map from surface ID to a flag.
     */
    public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new HashMap<String, Map<Integer, Boolean>>();
    
    int checkBoxWidth = 22;
    int checkBoxHeight = 22;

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

    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;

        ContextMenuListener(JPopupMenu menu) {
            cMenu = menu;
        }

        public void mouseReleased(MouseEvent event) {
            // The menu opens only when the release event is the platform popup trigger.
            if (event.isPopupTrigger()) {
                cMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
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
}
