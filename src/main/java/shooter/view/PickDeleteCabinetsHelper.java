/*
 * Keeps the set of cabinets marked on the canvas, grouped by cabinet group name, and applies
 * activation, deactivation or deletion to all of them at once. selectCabinet toggles a mark and
 * whitens the cabinet's appearance. removeHighlight restores the normal material, and
 * removeAllSelectedCabinets uses it to clear every mark. The batch actions first queue an
 * ActionObject on the config panel's undo queue, then fill its lists while walking the marks,
 * clear the marks, and finally redraw or delete. Every method reads static maps in
 * DesignCabinetConfigPanel and DesignCanvas, which must already hold entries for each marked group
 * and cabinet.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.SubArray;

public class PickDeleteCabinetsHelper {
    /**
     * Maps a group name to the names of its marked cabinets. A group's list can be left empty
     * after unmarking, so an entry being present does not mean anything is marked.
     */
    public static Map<String,List<String>> selectedCabinetsMap = new HashMap<String,List<String>>();
    
    /**
     * Returns false for a group that has never had a cabinet marked.
     */
    public static boolean isCabinetMarked( String groupName, String cabinetName ) {
        boolean isSelected = false;
        List<String> selectedCabinetList = selectedCabinetsMap.get( groupName );
        if( selectedCabinetList != null ) {
            if( selectedCabinetList.contains( cabinetName ) ) {
                isSelected = true;
            }
        }

        return isSelected;
    }

    /**
     * Checks each list's size instead of whether the map is empty, because lists emptied by
     * toggling stay in the map.
     */
    public static boolean is_a_CabinetMarked() {
        boolean cabinetSelected = false;

        Iterator itCheck1 = selectedCabinetsMap.entrySet().iterator();
        while( itCheck1.hasNext() ) {
            Map.Entry entryCheck1 = (Map.Entry)itCheck1.next();
            List<String> selectedCabinetList = (List<String>)entryCheck1.getValue();
            if( selectedCabinetList.size() > 0 ) {
                cabinetSelected = true;
                break;
            }
        }

        return cabinetSelected;
    }

    /**
     * Does nothing unless at least one cabinet is marked. Otherwise it records each cabinet's
     * prior state, applies activationVal to every marked cabinet, clears all marks and refreshes
     * the panel and the derived displays.
     */
    public static void activateCabinets( boolean activationVal ) {
        if( is_a_CabinetMarked() ) {
            // actionInfo holds three parallel lists in this order: group names, cabinet names and
            // previous activation flags. The same index in each list describes the same cabinet,
            // and the loop below fills them after the action has been queued.
            List<Object> actionInfo = new ArrayList<Object>();
            List<String> groupNameList = new ArrayList<String>();
            List<String> cabinetNameList = new ArrayList<String>();
            List<Boolean> activationList = new ArrayList<Boolean>();
            
            actionInfo.add( groupNameList );
            actionInfo.add( cabinetNameList );
            actionInfo.add( activationList );
            
            if( activationVal ) {
                ActionObject aObj = new ActionObject( "ActivateCabinets" );
                aObj.setActionInfo( actionInfo );
                Util.addActionObject( DesignCabinetConfigPanel.ctrlZQueue , aObj );
                DesignPanelDisplayUtil.addCLMsg("Activate Marked Cabinets");
            } else {
                ActionObject aObj = new ActionObject( "DeActivateCabinets" );
                aObj.setActionInfo( actionInfo );
                Util.addActionObject( DesignCabinetConfigPanel.ctrlZQueue , aObj );
                DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Cabinets");
            }

            Iterator it = selectedCabinetsMap.entrySet().iterator();
            while( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                String groupName = (String)entry.getKey();
                List<String> selectedCabinetList = (List<String>)entry.getValue();
                
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get( groupName );
                for( String cabinetName : selectedCabinetList ) {
                    Cabinet cab = group.getCabinet( cabinetName );

                    groupNameList.add( group.getName() );
                    cabinetNameList.add( cab.getName() );
                    // The flag is read before setActivated changes it, so the list holds each
                    // cabinet's state from before this action.
                    activationList.add( new Boolean(cab.isActivated()) );
                    
                    cab.setActivated( activationVal );
                    MsgHandler.getHandler().drawCabinet( cab );
                }

                selectedCabinetList.clear();
            }

            selectedCabinetsMap.clear();
            // The refreshes run once after every cabinet has changed, not once per cabinet.
            MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
        }
    }

    /**
     * Performs no is_a_CabinetMarked check of its own. If nothing is marked, the dialog still
     * appears and an action with empty lists is queued, which is why deleteMarkedCabinets guards
     * the call.
     */
    public static void deleteMarkedCabinetsImpl() {
        int n = JOptionPane.showConfirmDialog( Main.frame , "Are you sure to delete the cabinet(s)?" , "Delete Confirm" ,  JOptionPane.YES_NO_OPTION );
        if( n == JOptionPane.YES_OPTION ) {
            List<Object> actionInfo = new ArrayList<Object>();
            // Parallel lists: a copy of each deleted cabinet, and its earlier de-isolate flag. The
            // flag is null when the group has no de-isolate map or no entry for that cabinet.
            List<Cabinet> deleteCabinetList = new ArrayList<Cabinet>();
            List<Boolean> deIsolateValList = new ArrayList<Boolean>();
            
            actionInfo.add( deleteCabinetList );
            actionInfo.add( deIsolateValList );
            
            ActionObject aObj = new ActionObject( "DeleteCabinets" );
            aObj.setActionInfo( actionInfo );
            Util.addActionObject( DesignCabinetConfigPanel.ctrlZQueue , aObj );
            DesignPanelDisplayUtil.addCLMsg("Delete Marked Cabinets");
            
            Iterator it = selectedCabinetsMap.entrySet().iterator();
            while( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                String groupName = (String)entry.getKey();
                List<String> selectedCabinetList = (List<String>)entry.getValue();
                
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get( groupName );
                for( String cabinetName : selectedCabinetList ) {
                    Cabinet cab = group.getCabinet( cabinetName );

                    // Add to Undo List
                    CabinetConfigUtil.clearSavedCabinetList();
                    Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet( cab );
                    Boolean deIsolateVal = null;
                    
                    Map<String,Boolean> deIsolateMap = DesignCabinetConfigPanel.groupCabinetDeIsolateMap.get( copyCabinet.getGroupName() );
                    if( deIsolateMap != null ) {
                        deIsolateVal = deIsolateMap.get( copyCabinet.getName() );
                        // The cabinet's de-isolate entry is removed here, and its old value
                        // survives only in deIsolateValList.
                        deIsolateMap.remove( copyCabinet.getName() );
                    }
                    
                    deleteCabinetList.add( copyCabinet );
                    deIsolateValList.add( deIsolateVal );
                }
                selectedCabinetList.clear();
            }

            selectedCabinetsMap.clear();
            
            // Deletion happens only after the whole selection has been walked and cleared. It
            // works from the copies, and each copy's group name picks the group to delete from.
            for( int i=0; i < deleteCabinetList.size(); i++ ) {
                Cabinet cab = deleteCabinetList.get( i );

                String groupName = cab.getGroupName();
                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get( groupName );

                MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinet( group , cab );
            }

        }
    }

    public static void deleteMarkedCabinets() {
        if (is_a_CabinetMarked()) {
            deleteMarkedCabinetsImpl();
        }
    }
    
    /**
     * Restores the normal material of every marked cabinet, then empties the lists and the map.
     */
    public static void removeAllSelectedCabinets() {
        Iterator it = selectedCabinetsMap.entrySet().iterator();
        while( it.hasNext() ) {
            Map.Entry entry = (Map.Entry)it.next();
            String groupName = (String)entry.getKey();
            List<String> selectedCabinetList = (List<String>)entry.getValue();
            
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get( groupName );
            for( String cabinetName : selectedCabinetList ) {
                Cabinet cab = group.getCabinet( cabinetName );
                removeHighlight( groupName , cabinetName , cab );
            }

            selectedCabinetList.clear();
        }

        selectedCabinetsMap.clear();
        MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
    }

    /**
     * Toggles one mark, so two calls with the same names mark and then unmark the cabinet. A
     * group's list is created on first use and stays in the map even after it is emptied.
     */
    public static void selectCabinet( String groupName , String cabinetName ) {
        List<String> selectedCabinetList = selectedCabinetsMap.get( groupName );
        if( selectedCabinetList == null ) {
            selectedCabinetList = new ArrayList<String>();
            selectedCabinetsMap.put( groupName , selectedCabinetList );
        } 

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get( groupName );
        Cabinet cab = group.getCabinet( cabinetName );
        
        if( !selectedCabinetList.contains( cabinetName ) ) {
            selectedCabinetList.add( cabinetName );
            
            Map<String,Appearance> appMap = DesignCanvas.groupCabinetAppMap.get( groupName );
            Appearance app = appMap.get( cabinetName );
            
            // White marks a cabinet as marked. A SubArray has a second appearance in
            // groupSelectedSubAppMap, and that one is whitened too.
            app.setMaterial( Colors.whiteMat );
            if( (cab instanceof SubArray) ) {
                Map<String,Appearance> selectedSubAppMap = DesignCanvas.groupSelectedSubAppMap.get( groupName );
                Appearance selectedSubApp = selectedSubAppMap.get( cabinetName );
                selectedSubApp.setMaterial( Colors.whiteMat );
            }
        } else {
            selectedCabinetList.remove( cabinetName );
            removeHighlight( groupName , cabinetName , cab );
        }
        
        MsgHandler.getHandler().getCabinetConfigPanel().updateButtonBorder();
    }
    
    /**
     * Chooses the material to restore in this order: the speaker highlight if this cabinet is the
     * config panel's selected cabinet, then the material for the cabinet's colour, then black if
     * no material exists for that colour.
     */
    public static void removeHighlight( String groupName , String cabinetName , Cabinet cab ) {
        Map<String,Appearance> appMap = DesignCanvas.groupCabinetAppMap.get( groupName );
        Appearance app = appMap.get( cabinetName );

        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if( selectedCabinet != null && selectedCabinet.getGroupName().equals( groupName ) && selectedCabinet.getName().equals( cabinetName ) ) {
            app.setMaterial( Colors.speakerHighlightMat );

            if( (cab instanceof SubArray) ) {
                Map<String,Appearance> selectedSubAppMap = DesignCanvas.groupSelectedSubAppMap.get( groupName );
                Appearance selectedSubApp = selectedSubAppMap.get( cabinetName ); 

                // For the selected cabinet, a SubArray's second appearance turns yellow (red 1,
                // green 1, blue 0) rather than taking the speaker highlight.
                Color3f yellowHighlight = new Color3f( 1.0f , 1.0f , 0.0f );
                selectedSubApp.setMaterial( Colors.getMaterial( yellowHighlight ) );
            }

        } else {
            Material material = Colors.getMaterial( cab.getColor() );
            // A null material for the cabinet's colour leads to the black fallback below, which is
            // applied to both appearances of a SubArray.
            if( material != null ) {
                app.setMaterial( material );
                
                if( (cab instanceof SubArray) ) {
                    Map<String,Appearance> selectedSubAppMap = DesignCanvas.groupSelectedSubAppMap.get( groupName );
                    Appearance selectedSubApp = selectedSubAppMap.get( cabinetName ); 
                    selectedSubApp.setMaterial( material );
                }
            } else {
                app.setMaterial( Colors.blackSpeakerMat );
                
                if( (cab instanceof SubArray) ) {
                    Map<String,Appearance> selectedSubAppMap = DesignCanvas.groupSelectedSubAppMap.get( groupName );
                    Appearance selectedSubApp = selectedSubAppMap.get( cabinetName ); 
                    selectedSubApp.setMaterial( Colors.blackSpeakerMat );
                }
            }
        }
    }
}
