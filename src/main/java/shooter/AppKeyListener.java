/*
 * Handles application-wide keyboard shortcuts as a KeyEventDispatcher and keeps the undo and redo
 * menus in step with the undo and redo queues. dispatchKeyEvent sends Delete to the pick-delete
 * helpers and Ctrl shortcuts to saving or to clicks on menu items. It turns Alt- or Shift-held
 * direction keys into a temporary axis mode that rewrites the three lock checkboxes, and any key
 * release undoes that mode through clearMode. All state is static and shared: the saved lock
 * states, the three mode flags, and the queues of DesignPanelDisplayUtil and of each design panel,
 * picked by the name in DesignPanelDisplay.currentWindow. Once an instance is constructed and
 * registered with MsgHandler, clearing all data empties every queue and then refreshes the menus.
 */
package shooter;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;
import shooter.view.DirectionSelectKey;
import shooter.view.MainPanelDisplay;
import shooter.view.PickDeleteCabinetsHelper;
import shooter.view.PickDeleteObjectsHelper;
import shooter.view.PickDeleteSurfacesHelper;

public class AppKeyListener implements KeyEventDispatcher, ClearAllDataListener{
    /**
     * Lock checkbox states captured on an Alt- or Shift-held press while no axis mode is active;
     * clearMode writes them back to xLock, yLock and zLock.
     */
    private static boolean savedXState = false;
    private static boolean savedYState = false;
    private static boolean savedZState = false;
    /**
     * dispatchKeyEvent sets one of these to true and the other two to false when a direction key
     * is pressed, and clearMode resets all three; while any is true the lock states are not
     * captured again.
     */
    public static boolean xMode = false;
    public static boolean yMode = false;
    public static boolean zMode = false;
    /**
     * Registering with MsgHandler makes clearAllData run when all data is cleared; only instances
     * built through this constructor get that call.
     */
    public AppKeyListener() {
        MsgHandler.getHandler().addClearAllDataListener(this);
    }
    /**
     * Saved states are restored only when a mode was active, because otherwise the locks were
     * never forced. Example: locks start on, off, off; Shift with the X key saves them and forces
     * off, on, on; any key release puts back on, off, off.
     */
    public static void clearMode() {
        if (xMode || yMode || zMode) {
            DesignPanelDisplay.xLock.setSelected(savedXState);
            DesignPanelDisplay.yLock.setSelected(savedYState);
            DesignPanelDisplay.zLock.setSelected(savedZState);
        }
        xMode = false;
        yMode = false;
        zMode = false;
    }
    /**
     * Returns true only in the Floor, Object or CabinetConfig window, and only when that window's
     * de-isolate map holds an entry; window names compare case-insensitively and any other window
     * gives false.
     */
    public static boolean enableDeIsolate() {
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            if (!DesignRoomFloorPanel.floorSurfaceDeIsolateMap.isEmpty()) {
                return true;
            }
        } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            if (!DesignRoomObjPanel.objectSurfaceDeIsolateMap.isEmpty()) {
                return true;
            }
        } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
            if (!DesignCabinetConfigPanel.groupCabinetDeIsolateMap.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning false lets the keyboard focus manager go on dispatching the event to its normal
     * target after these shortcuts run.
     */
    public boolean dispatchKeyEvent( KeyEvent e ) {
        // Only KEY_PRESSED and KEY_RELEASED are handled; no event is consumed.
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            AppKeyListener.clearMode();
        } else if (e.getID() == KeyEvent.KEY_PRESSED) {
            // Delete is tested before any modifier, so it acts with or without Ctrl, Alt or Shift,
            // and all three helpers are called each time in cabinet, surface, object order.
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                PickDeleteCabinetsHelper.deleteMarkedCabinets();
                PickDeleteSurfacesHelper.deleteMarkedSurfaces();
                PickDeleteObjectsHelper.deleteMarkedSurfaces();
            } else if (!e.isAltDown() && !e.isShiftDown()) {
                if (e.getKeyCode() == KeyEvent.VK_S && e.isControlDown()) {
                    // With no current file, the save shortcut falls back to Save As so that a
                    // target file is chosen first.
                    if (MainPanelDisplay.currentFile == null) {
                        MainPanelDisplay.doSaveAs();
                    } else {
                        MainPanelDisplay.doSave();
                    }
                } else if (e.isControlDown()) {
                    if (e.getKeyCode() == KeyEvent.VK_Z) {
                        // The undo and redo shortcuts follow the menus' enabled state, which
                        // updateUndoRedoMenu keeps in step with the shared queue plus the current
                        // window's queue sizes.
                        if (MainPanelDisplay.undoMenu.isEnabled()) {
                            MainPanelDisplay.undoMenu.doClick();
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_Y) {
                        if (MainPanelDisplay.redoMenu.isEnabled()) {
                            MainPanelDisplay.redoMenu.doClick();
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_D) {
                        MainPanelDisplay.designMenu.doClick();
                    } else if (e.getKeyCode() == KeyEvent.VK_F) {
                        if (MainPanelDisplay.twoDFullViewMnu.isEnabled()) {
                            MainPanelDisplay.twoDFullViewMnu.doClick();
                        }
                    }
                }
            } else {
                // Capturing only when no mode is active keeps the user's own lock states: key
                // auto-repeat sends more KEY_PRESSED events, and reading the boxes again then
                // would save the forced values. A press with Alt or Shift that is not a direction
                // key also captures but sets no mode, so clearMode restores nothing.
                if (!xMode && !yMode && !zMode) {
                    savedXState = DesignPanelDisplay.xLock.isSelected();
                    savedYState = DesignPanelDisplay.yLock.isSelected();
                    savedZState = DesignPanelDisplay.zLock.isSelected();
                }
                // Key characters compare case-insensitively with the configured keys, so the
                // upper-case character that Shift gives still matches; each direction leaves only
                // its own axis unlocked and locks the other two.
                if (String.valueOf(e.getKeyChar()).equalsIgnoreCase(DirectionSelectKey.SELECTED_X_KEY)) {
                    xMode = true;
                    yMode = false;
                    zMode = false;
                    DesignPanelDisplay.xLock.setSelected(false);
                    DesignPanelDisplay.yLock.setSelected(true);
                    DesignPanelDisplay.zLock.setSelected(true);
                } else if (String.valueOf(e.getKeyChar()).equalsIgnoreCase(DirectionSelectKey.SELECTED_Y_KEY)) {
                    xMode = false;
                    yMode = true;
                    zMode = false;
                    DesignPanelDisplay.xLock.setSelected(true);
                    DesignPanelDisplay.yLock.setSelected(false);
                    DesignPanelDisplay.zLock.setSelected(true);
                } else if (String.valueOf(e.getKeyChar()).equalsIgnoreCase(DirectionSelectKey.SELECTED_Z_KEY)) {
                    xMode = false;
                    yMode = false;
                    zMode = true;
                    DesignPanelDisplay.xLock.setSelected(true);
                    DesignPanelDisplay.yLock.setSelected(true);
                    DesignPanelDisplay.zLock.setSelected(false);
                }
                // The Shift+P test runs after the direction test on the same press; a press with
                // Alt but no Shift reaches this block and stops here.
                if (e.isShiftDown()) {
                    if (e.getKeyCode() == KeyEvent.VK_P) {
                        // Reject shift p if dialogs are active on this panel
                        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                            // Besides the panel's own dialogs, user dialog processing on the
                            // cross-section panel or the design canvas also blocks vertex editing.
                            if (!MsgHandler.getHandler().getCrossSectionPanel().userDialogProcessing && !MsgHandler.getHandler().getDesignCanvas().userDialogProcessing) {
                                DesignRoomFloorPanel pn = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
                                // Every listed dialog field of the floor panel must be null and
                                // its own processing flag false before the vertex edit item is
                                // clicked.
                                if (pn.editFloorDialog == null && pn.editSurfaceDialog == null && pn.renameSurfaceDialog ==
                                        null && pn.addNewFloorDialog == null && pn.surfaceMoveDlg == null && !pn.userDialogProcessing) {
                                    MainPanelDisplay.surfaceVertexEdit.doClick();
                                }
                            }
                        } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                            // Reject shift p if dialogs are active on this panel
                            if (!MsgHandler.getHandler().getCrossSectionPanel().userDialogProcessing && !MsgHandler.getHandler().getDesignCanvas().userDialogProcessing) {
                                // The object panel is tested against its own dialog fields;
                                // Shift+P in any window other than Floor or Object does nothing.
                                DesignRoomObjPanel pn = MsgHandler.getHandler().getRoomDataPanel().objPanel;
                                if (pn.addNewObjDialog == null && pn.editObjDialog == null && pn.editSurfaceDialog ==
                                        null && pn.renameSurfaceDialog == null && pn.surfaceMoveDlg == null && !pn.userDialogProcessing) {
                                    MainPanelDisplay.surfaceVertexEdit.doClick();
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Undo and redo serve the shared queue first, from any window, and then the current window's
     * queue. So undo is enabled when the shared or the current window's ctrlZQueue is non-empty,
     * and redo likewise with the ctrlYQueues. An unrecognised window name counts only the shared
     * queues.
     */
    public static void updateUndoRedoMenu() {
        // Sizes are summed, so a non-empty queue on either side is enough. Example: shared
        // ctrlZQueue empty, Floor ctrlZQueue 2, shared ctrlYQueue 1 and Floor ctrlYQueue 0 give 2
        // and 1, so both menus are enabled.
        String currentWindow = DesignPanelDisplay.currentWindow;
        int controlYQueueSize = DesignPanelDisplayUtil.ctrlYQueue.size();
        int controlZQueueSize = DesignPanelDisplayUtil.ctrlZQueue.size();
        if (currentWindow.equalsIgnoreCase("RefAxis")) {
            controlYQueueSize += DesignRoomRefAxisPanel.ctrlYQueue.size();
            controlZQueueSize += DesignRoomRefAxisPanel.ctrlZQueue.size();
        } else if (currentWindow.equalsIgnoreCase("Stage")) {
            controlYQueueSize += DesignRoomStagePanel.ctrlYQueue.size();
            controlZQueueSize += DesignRoomStagePanel.ctrlZQueue.size();
        } else if (currentWindow.equalsIgnoreCase("Floor")) {
            controlYQueueSize += DesignRoomFloorPanel.ctrlYQueue.size();
            controlZQueueSize += DesignRoomFloorPanel.ctrlZQueue.size();
        } else if (currentWindow.equalsIgnoreCase("Object")) {
            controlYQueueSize += DesignRoomObjPanel.ctrlYQueue.size();
            controlZQueueSize += DesignRoomObjPanel.ctrlZQueue.size();
        } else if (currentWindow.equalsIgnoreCase("CabinetConfig")) {
            controlYQueueSize += DesignCabinetConfigPanel.ctrlYQueue.size();
            controlZQueueSize += DesignCabinetConfigPanel.ctrlZQueue.size();
        }
        if (controlZQueueSize > 0) {
            MainPanelDisplay.undoMenu.setEnabled(true);
        } else {
            MainPanelDisplay.undoMenu.setEnabled(false);
        }
        if (controlYQueueSize > 0) {
            MainPanelDisplay.redoMenu.setEnabled(true);
        } else {
            MainPanelDisplay.redoMenu.setEnabled(false);
        }
    }
    /**
     * Clears the shared queues and each window's queues, then refreshes the menus last so both end
     * disabled; the names passed must match clearUndoRedo's case-sensitive tests.
     */
    public static void clearUndoRedoAll() {
        clearUndoRedo("DesignPanelDisplayUtil");
        clearUndoRedo("RefAxis");
        clearUndoRedo("Stage");
        clearUndoRedo("Floor");
        clearUndoRedo("Object");
        clearUndoRedo("CabinetConfig");
        updateUndoRedoMenu();
    }
    /**
     * Runs on MsgHandler's clear-all notification; it drops all undo and redo history and disables
     * both menus.
     */
    public void clearAllData() {
        clearUndoRedoAll();
    }
    /**
     * Empties the undo queue and then the redo queue of one window, taking entries from index 0
     * until the size reaches zero, null entries included. windowName is compared with equals, so
     * its case must match exactly, unlike in updateUndoRedoMenu. DesignPanelDisplayUtil selects
     * the shared queues, and an unknown name leaves every queue as it is.
     */
    public static void clearUndoRedo(String windowName) {
        ActionObject objToDelete;
        Object actionInfo;
        if (windowName.equals("DesignPanelDisplayUtil")) {
            while (DesignPanelDisplayUtil.ctrlZQueue.size() > 0) {
                objToDelete = DesignPanelDisplayUtil.ctrlZQueue.get(0);
                DesignPanelDisplayUtil.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignPanelDisplayUtil.ctrlYQueue.size() > 0) {
                objToDelete = DesignPanelDisplayUtil.ctrlYQueue.get(0);
                DesignPanelDisplayUtil.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        } else if (windowName.equals("Object")) {
            while (DesignRoomObjPanel.ctrlZQueue.size() > 0) {
                objToDelete = DesignRoomObjPanel.ctrlZQueue.get(0);
                DesignRoomObjPanel.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignRoomObjPanel.ctrlYQueue.size() > 0) {
                objToDelete = DesignRoomObjPanel.ctrlYQueue.get(0);
                DesignRoomObjPanel.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        } else if (windowName.equals("Floor")) {
            while (DesignRoomFloorPanel.ctrlZQueue.size() > 0) {
                objToDelete = DesignRoomFloorPanel.ctrlZQueue.get(0);
                DesignRoomFloorPanel.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignRoomFloorPanel.ctrlYQueue.size() > 0) {
                objToDelete = DesignRoomFloorPanel.ctrlYQueue.get(0);
                DesignRoomFloorPanel.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        } else if (windowName.equals("Stage")) {
            while (DesignRoomStagePanel.ctrlZQueue.size() > 0) {
                objToDelete = DesignRoomStagePanel.ctrlZQueue.get(0);
                DesignRoomStagePanel.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignRoomStagePanel.ctrlYQueue.size() > 0) {
                objToDelete = DesignRoomStagePanel.ctrlYQueue.get(0);
                DesignRoomStagePanel.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        } else if (windowName.equals("RefAxis")) {
            while (DesignRoomRefAxisPanel.ctrlZQueue.size() > 0) {
                objToDelete = DesignRoomRefAxisPanel.ctrlZQueue.get(0);
                DesignRoomRefAxisPanel.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignRoomRefAxisPanel.ctrlYQueue.size() > 0) {
                objToDelete = DesignRoomRefAxisPanel.ctrlYQueue.get(0);
                DesignRoomRefAxisPanel.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        } else if (windowName.equals("CabinetConfig")) {
            while (DesignCabinetConfigPanel.ctrlZQueue.size() > 0) {
                objToDelete = DesignCabinetConfigPanel.ctrlZQueue.get(0);
                DesignCabinetConfigPanel.ctrlZQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
            while (DesignCabinetConfigPanel.ctrlYQueue.size() > 0) {
                objToDelete = DesignCabinetConfigPanel.ctrlYQueue.get(0);
                DesignCabinetConfigPanel.ctrlYQueue.remove(0);
                if (objToDelete != null) {
                    actionInfo = objToDelete.getActionInfo();
                    if (actionInfo != null) {
                        actionInfo = null;
                    }
                    objToDelete = null;
                }
            }
        }
    }
}
