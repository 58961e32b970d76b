package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import shooter.AppKeyListener;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Surface;

/**
 * This class extends the JPanel class and builds the drawing area, in which the
 * room walls, objects, cabinets and speaker directivities will be drawn.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener,
        FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener,
        UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener,
        RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener,
        UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {

    private Map<String, BranchGroup> refAxisMap = new HashMap<>();
    /**
     * One static popup is shared by all instances. The menu items are fields of the data panels
     * and are moved in and out of it. A Swing component has only one parent, so adding an item
     * here detaches it from any other container.
     */
    public static JPopupMenu contextMenu = new JPopupMenu();

    /**
     * Add the menu elements to the right-click menu. The menu is changing
     * according to the window selected by the user and the list of elements
     * created up to this point.
     */
    class ContextMenuListener extends MouseAdapter {

        /**
         * Rebuilds the shared context menu for the window named in
         * DesignPanelDisplay.currentWindow. It first removes every known item, then adds those
         * that fit the current window and selection. Both passes swallow every exception, so a
         * failure leaves the menu partly built with no message.
         */
        public void refreshMenu() {
            //removes all the menu elements
            //refAxis window menu
            try {
                // Every item of every window is taken out, not only those of the current window,
                // because this shared menu may still hold the items added for the window shown
                // before. Container.remove does nothing for a component that is not a child of
                // this menu, so removing absent items is harmless. Any exception ends this pass
                // early and is swallowed, so the items after that line stay in the menu.
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.separator);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxisMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.copyRefAxisMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxisMenu);
                //Stage window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStageMenu);
                //Floor window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloorMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.cutMarkedSurfacesMenu);
                //Object window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator1);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.exportObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.importObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.editObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObjMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator3);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.addSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.editSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateMarkedSurfacesMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.cutMarkedSurfacesMenu);
                //CabinetConfig window menu
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator1);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().exportCabinetsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().importCabinetsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator2);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().addCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().editCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabGroupMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator3);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().exportCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().importCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator4);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().addCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().editCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().activateMarkedCabsMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deactivateMarkedCabsMenu);
                //MIC window menu
                contextMenu.remove(MsgHandler.getHandler().getSimulationPanel().micPanel.separator);
                contextMenu.remove(MsgHandler.getHandler().getSimulationPanel().micPanel.deleteMICMenu);
                //Stage window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator2);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.activateStageMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deactivateStageMenu);
                //Floor window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator3);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator4);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.moveSurfaceByMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.copySurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().floorPanel.rotateSurfaceMenu);
                //CabinetConfig window menu
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator5);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().activateCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deactivateCabMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().separator6);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().moveCabinetByMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().copyCabinetMenu);
                contextMenu.remove(MsgHandler.getHandler().getCabinetConfigPanel().rotateCabinetMenu);
                //Object window menu
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator4);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateSurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.isolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.deIsolateMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator5);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.moveSurfaceByMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.copySurfaceMenu);
                contextMenu.remove(MsgHandler.getHandler().getRoomDataPanel().objPanel.rotateSurfaceMenu);
            } catch (Exception ex) {
            }

            //adds the menu elements
            try {
                //refAxis window menu
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("RefAxis")) {
                    // add() appends at the end, and a component that is already a child is
                    // detached before it is added again. The order of the add calls below is
                    // therefore the order shown in the menu, which relies on the removal pass
                    // having taken these items out first. Window names are compared ignoring case.
                    // A null currentWindow throws here, so nothing is added in this pass.
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.separator);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxisMenu);
                    // A null selection makes getSelectedItem() throw here. The separator and add
                    // item are already in the menu and stay, and copy and delete are left out.
                    String selectedRefAxisName = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString().trim();
                    // The map is looked up by the trimmed combo text. Copy and delete appear only
                    // when that name maps to an existing axis.
                    RefAxis selectedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(selectedRefAxisName);
                    if (selectedRefAxis != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.copyRefAxisMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxisMenu);
                    }
                } //Stage window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Stage")) {
                    DesignRoomStagePanel stagePanel = MsgHandler.getHandler().getRoomDataPanel().stagePanel;
                    Stage selectedStage = DesignRoomStagePanel.getSelectedStage();

                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator1);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageMenu);

                    // Delete and the activation toggle need a selected stage. Exactly one of
                    // activate or deactivate is offered, the opposite of the stage's current
                    // state.
                    if (selectedStage != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStageMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.separator2);
                        if (selectedStage.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.deactivateStageMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().stagePanel.activateStageMenu);
                        }
                    }
                } //Floor window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                    String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
                    Floor selectedFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator1);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addFloorMenu);
                    if (selectedFloor != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editFloorMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloorMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator2);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurfaceMenu);
                    }
                    // The selected surface is read independently of the selected floor. With no
                    // floor selected, the surface items can still appear, without the separator
                    // and add-surface item before them.
                    Surface selectedSurface = DesignRoomFloorPanel.selectedSurface;
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.editSurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurfaceMenu);
                        if (selectedSurface.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateSurfaceMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateSurfaceMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.isolateMenu);
                    }
                    // Un-isolate depends only on AppKeyListener.enableDeIsolate(), not on any
                    // selection, so it can show with nothing selected.
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deIsolateMenu);
                    }
                    // The marked-surface items depend only on whether any surface is marked, not
                    // on the single selection.
                    if (PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator3);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.activateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.deactivateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.cutMarkedSurfacesMenu);
                    }
                    // This is tested again rather than merged with the first selectedSurface
                    // block, so that move, copy and rotate come after the marked-surface group.
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.separator4);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.moveSurfaceByMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.copySurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().floorPanel.rotateSurfaceMenu);
                    }
                } //Object window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                    String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
                    Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator1);
                    // Import is always offered. Export is offered only when the name maps to an
                    // object, and it is placed after import.
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.importObjMenu);
                    if (selectedObj != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.exportObjMenu);
                    }
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator2);
                    contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjMenu);
                    if (selectedObj != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.editObjMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObjMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator3);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.addSurfaceMenu);
                    }
                    ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;
                    // Surface items need only a selected surface, even when no object is selected.
                    // In that case they appear without separator3 and the add-surface item before
                    // them.
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.editSurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceMenu);
                        if (selectedSurface.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateSurfaceMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateSurfaceMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.isolateMenu);
                    }
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deIsolateMenu);
                    }
                    // Object surfaces use PickDeleteObjectsHelper for their marks, not the helper
                    // used in the floor branch.
                    if (PickDeleteObjectsHelper.is_a_SurfaceMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator4);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.activateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.deactivateMarkedSurfacesMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.cutMarkedSurfacesMenu);
                    }
                    if (selectedSurface != null) {
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.separator5);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.moveSurfaceByMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.copySurfaceMenu);
                        contextMenu.add(MsgHandler.getHandler().getRoomDataPanel().objPanel.rotateSurfaceMenu);
                    }
                } //CabinetConfig window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
                    CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator1);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().exportCabinetsMenu);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().importCabinetsMenu);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator2);
                    contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().addCabGroupMenu);
                    // The selected cabinet is read regardless of the group, so edit, delete,
                    // activation, isolate and move items can appear when no group is selected.
                    // Only export needs both a group and a cabinet.
                    Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                    if (group != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().editCabGroupMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabGroupMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator3);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().importCabMenu);
                        if (selectedCabinet != null) {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().exportCabMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator4);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().addCabMenu);
                    }
                    if (selectedCabinet != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().editCabMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deleteCabMenu);
                        // The test is negated compared with the stage and surface branches, but
                        // the outcome is the same: exactly one item, the opposite of the current
                        // state.
                        if (!selectedCabinet.isActivated()) {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().activateCabMenu);
                        } else {
                            contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deactivateCabMenu);
                        }
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().isolateMenu);
                    }
                    if (AppKeyListener.enableDeIsolate()) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deIsolateMenu);
                    }
                    // Marked cabinets get only activate and deactivate, with no cut item as for
                    // marked surfaces.
                    if (PickDeleteCabinetsHelper.is_a_CabinetMarked()) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator5);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().activateMarkedCabsMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().deactivateMarkedCabsMenu);
                    }
                    if (selectedCabinet != null) {
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().separator6);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().moveCabinetByMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().copyCabinetMenu);
                        contextMenu.add(MsgHandler.getHandler().getCabinetConfigPanel().rotateCabinetMenu);
                    }
                } //MIC window menu
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC")) {
                    // This window offers delete only, and only when a non-empty name is selected.
                    // With no selection, nothing is added in this pass.
                    String micToDelete = MsgHandler.getHandler().getSimulationPanel().micPanel.getSelectedMicName();
                    if (micToDelete != null && micToDelete.length() > 0) {
                        contextMenu.add(MsgHandler.getHandler().getSimulationPanel().micPanel.separator);
                        contextMenu.add(MsgHandler.getHandler().getSimulationPanel().micPanel.deleteMICMenu);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
