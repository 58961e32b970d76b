/*
 * Routes two cabinet-selection actions to whichever design window is current, chosen by a
 * case-insensitive match of DesignPanelDisplay.currentWindow against seven names.
 * setByPassRefreshSelection writes the static byPassRefreshSelection flag of the matching panel
 * class. refreshCabinetTableSelection calls the matching live panel instance obtained through
 * MsgHandler. Any other window name makes both methods do nothing. Callers such as the delay
 * editor set the flag, change selection, clear the flag, then refresh.
 */
package shooter.view;

import shooter.controller.MsgHandler;

public class CabinetSelectionUtil {

    /**
     * Only the current window's flag is written, so a flag set to true has to be cleared while the
     * same window is still current, or it stays true.
     */
    public static void setByPassRefreshSelection(boolean val) {

        // currentWindow must be non-null, since each test calls equalsIgnoreCase on it.
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
            DesignSPLPanel.byPassRefreshSelection = val;               
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Time")) {
            DesignTimePanel.byPassRefreshSelection = val;                  
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DeltaTime")) {
            DesignDeltaTimePanel.byPassRefreshSelection = val;             
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
            DesignDIRPanel.byPassRefreshSelection = val;               
        }      
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC")) {
            DesignMicPanel.byPassRefreshSelection = val;                
        }        
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Mechanical")) {
            DesignMechWestPanel.byPassRefreshSelection = val;             
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
            DesignRigWestPanel.byPassRefreshSelection = val;                
        }
        
    }

    /**
     * The five simulation windows are reached through fields of the simulation panel, while
     * Mechanical and Rigging use their own MsgHandler getters.
     */
    public static void refreshCabinetTableSelection() {
        
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
            MsgHandler.getHandler().getSimulationPanel().splPanel.refreshCabinetTableSelection();                
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Time")) {
            MsgHandler.getHandler().getSimulationPanel().timePanel.refreshCabinetTableSelection();                
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DeltaTime")) {
            MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.refreshCabinetTableSelection();                
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
            MsgHandler.getHandler().getSimulationPanel().dirPanel.refreshCabinetTableSelection();                
        }      
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("MIC")) {
            MsgHandler.getHandler().getSimulationPanel().micPanel.refreshCabinetTableSelection();                
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Mechanical")) {
            MsgHandler.getHandler().getDesignMechWestPanel().refreshCabinetTableSelection();                
        }
        else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
            MsgHandler.getHandler().getDesignRiggingWestPanel().refreshCabinetTableSelection();                
        }
    }

}
