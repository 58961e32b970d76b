package shooter.view;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;

public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {

    private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
    private GridBagConstraints globalCons = new GridBagConstraints();
    /**
     * Index 0 is the entry this panel falls back to when no object is displayed.
     */
    public static JComboBox objSelectCombo = null;

    /**
     * Row widgets keyed by surface ID. Lookups assume the shown object's surfaces have rows; a
     * missing ID yields null.
     */
    public Map<Integer, JToggleButton> labelMap = new HashMap<>();
    public Map<Integer, JCheckBox> mirrorMap = new HashMap<>();
    public Map<Integer, JCheckBox> symmetryMap = new HashMap<>();
    public Map<Integer, JCheckBox> centerXMap = new HashMap<>();
    public Map<Integer, JCheckBox> centerYMap = new HashMap<>();
    public Map<Integer, JCheckBox> activateMap = new HashMap<>();

    public static ObjSurface selectedSurface = null;
    public static ObjSurface newSelectedSurface = null;

    public static Map<String, Obj> objMap = new HashMap<>();
    /**
     * Object name to surface ID to surface. It is kept in step with each Obj's own surfaces, and
     * every add, replace and removal updates both.
     */
    public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<>();
    /**
     * Last selected surface per object name, restored when that object is displayed again.
     */
    public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<>();
    public static List<ActionObject> ctrlZQueue = new ArrayList<>();

    /**
     * Object name to surface ID to de-isolate flag; entries are dropped when their surface is
     * deleted.
     */
    public static Map<String, Map<Integer, Boolean>> objectSurfaceDeIsolateMap = new HashMap<>();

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

}
