/*
 * Writes one SPL capture as a line-oriented text section of "#" tags followed by "key = value"
 * lines: header fields, reference axes, stages, floors with surfaces, and cabinet groups with
 * cabinets. Stage counting and writing are separate passes. countStage first collects, into the
 * static captureCountStages list, the distinct names reachable through mirror and symmetry links,
 * so the count line can come before the stage records. Surfaces and cabinets are de-duplicated per
 * floor or group through static saved lists owned by DesignRoomFloorWUtil and CabinetConfigWUtil.
 * Because these lists are static and shared, exports are expected to run one at a time.
 */
package shooter.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.YArray;

public class CaptureExportUtil {
    
    /**
     * Null until clearCaptureCountStageList runs; countStage needs it initialized.
     */
    public static List<String> captureCountStages;

    public static void clearCaptureCountStageList() {
        captureCountStages = new ArrayList<String>();
    }
    
    /**
     * Exceptions from the capture getters or the save helpers propagate to the caller; buttonIdx
     * is written exactly as given.
     */
    public static void exportCaptureImpl(PrintWriter out, SPLCapture capture, String buttonIdx) throws Exception {

        out.println("#Capture");
        out.println("Read Polar Coordinates = true");
        out.println("buttonIdx = "+buttonIdx);
        out.println("ID = "+capture.getID());
        out.println("dbRange = "+capture.getDbRange());
        out.println("gridSize = "+capture.getGridSize());
        out.println("hiRes = "+capture.isHiRes());
        out.println("strFreq1 = "+capture.getStrFreq1());
        out.println("weighting = "+capture.getWeighting());
        out.println("showInterf = "+capture.isShowInterf());

        // ********************** Ref Axes ***********************

        out.println("#Ref Axes");
        // Each list's count is written before its records so a reader knows how many entries
        // follow.
        out.println("Number of Ref Axis = "+capture.getRefAxes().size());
        for (RefAxis refAxis: capture.getRefAxes()) {
            out.println("#Ref Axis");
            out.println("Name = "+refAxis.getName());
            out.println("isLinked = "+refAxis.isLinked());
            out.println("linkedWith = "+refAxis.getLinkedWith());
            out.println("isCentered = "+refAxis.isCentered());
            out.println("X = "+refAxis.getX());
            out.println("Y = "+refAxis.getY());
            out.println("Angle in Degrees = "+refAxis.getAngleInDegrees());
        }

        // ********************** Stages ***********************
        
        clearCaptureCountStageList();
        int numStages = 0;
        for (Stage stage  : capture.getStages()) {                 
            countStage(stage);
        }
        // The count can exceed the capture's stage list because linked mirror and symmetry stages
        // are included, for example a stage A with mirror B and symmetry C counts 3.
        numStages = captureCountStages.size();

        // Clears stage names left over from earlier saves, so the name check below skips only
        // stages already written during this export.
        DesignRoomStageUtil.clearSavedStageList();

        // export stages
        out.println("#Stages");
        out.println("Number of Stages = "+numStages);

        for (Stage stage : capture.getStages()) {
            if (!DesignRoomStageUtil.savedStages.contains(stage.getName())) {
                DesignRoomStageUtil.saveStage(out,stage);
            }
        }

        // export floors
        out.println("#Floors");
        out.println("Number of Floors = "+capture.getFloors().size());
        List<Surface> surfaceList;
        int numSurfaces;
        for (Floor floor : capture.getFloors()) {
            out.println("#Floor");
            out.println("name = "+floor.getName());
            out.println("initActivate = "+floor.isInitActivate());
            out.println("refAxisName = "+floor.getRefAxisName());
            out.println("Color = "+floor.getColor());
            out.println("initSitting = "+floor.isInitSitting());
            
            surfaceList = floor.getSurfaceList();
            numSurfaces = surfaceList.size();
            out.println("Number of Surfaces = "+numSurfaces);
            // The saved list is cleared per floor, so de-duplication by ID applies only within one
            // floor and the same surface may be written under two floors.
            DesignRoomFloorWUtil.clearSavedSurfaceList();
            // The "#Surfaces" tag is written only when the floor has surfaces.
            if (surfaceList.size() > 0) {
                out.println("#Surfaces");                        
            }     
            Surface surface;
            for (int i=0;i<surfaceList.size();i++) {
                surface = surfaceList.get(i);                 
                // Surfaces are keyed by the decimal string of their integer ID.
                if (!DesignRoomFloorWUtil.savedSurfaces.contains(""+surface.getID().intValue())) {
                    DesignRoomFloorWUtil.savedSurfaces.add(""+surface.getID().intValue());                     
                    DesignRoomFloorWUtil.saveSurface(out,surface);
                }       
                
            }      
            DesignRoomFloorWUtil.savedSurfaces.clear();
        }

        // export Cabinet Groups
        out.println("#Cabinet Groups");
        out.println("Number of Cabinet Groups = "+capture.getCabinetGroups().size());
        List<Cabinet> cabinetList;
        for (CabinetGroup group : capture.getCabinetGroups()) {
            cabinetList = group.getCabinetList();
            out.println("#Cabinet Group");
            out.println("name = "+group.getName());
            out.println("initActivate = "+group.isInitActivate());
            out.println("refAxisName = "+group.getRefAxisName());
            out.println("initInstallationType = "+group.getInitInstallationType());
            // numSurfaces is reused here to hold the cabinet count of the group.
            numSurfaces = cabinetList.size();
            out.println("Number of Cabinets = "+numSurfaces);
            
            // Cabinets are de-duplicated by name, within this group only.
            CabinetConfigWUtil.clearSavedCabinetList();
            
            Cabinet cabinet;
            for (int i=0;i<cabinetList.size();i++) {
                cabinet = cabinetList.get(i);                 
                if (!CabinetConfigWUtil.savedCabinets.contains(cabinet.getName())) {
                    CabinetConfigWUtil.savedCabinets.add(cabinet.getName());                     
                    
                    // A cabinet that matches none of the four types is still recorded as saved,
                    // but writes no lines.
                    if ( (cabinet instanceof YArray) ) {
                        CabinetConfigWUtil.saveYArray(out,(YArray)cabinet);                        
                    }                        
                    else if ( (cabinet instanceof Point) ) {
                        CabinetConfigWUtil.savePoint(out,(Point)cabinet);                        
                    }
                    else if ( (cabinet instanceof Sub) ) {
                        CabinetConfigWUtil.saveSub(out,(Sub)cabinet);                        
                    }
                    else if ( (cabinet instanceof SubArray) ) {
                        CabinetConfigWUtil.saveSubArray(out,(SubArray)cabinet);                        
                    }                    
                }       
                
            }      
            CabinetConfigWUtil.savedCabinets.clear(); 
        }
            

    }
    
    /**
     * Adds to captureCountStages the stage's own name and the names along two chains: mirror, then
     * that mirror's symmetry, then that one's mirror; and symmetry, then its mirror, then that
     * one's symmetry. That gives up to seven names, each added only if absent.
     */
    public static void countStage(Stage stage) {

        // check stage
        String stageName = stage.getName();
        if (!captureCountStages.contains(stageName)) {
            captureCountStages.add(stageName);
        }

        if (stage.hasMirror()) {

            Stage m = stage.getMirror();
            String mName = m.getName();
            if (!captureCountStages.contains(mName)) {
                captureCountStages.add(mName);
            }

            if (m.hasSymmetry()) {

                Stage ms = m.getSymmetry();
                String msName = ms.getName();
                if (!captureCountStages.contains(msName)) {
                    captureCountStages.add(msName);
                }

                if (ms.hasMirror()) {

                    Stage msm = ms.getMirror();
                    String msmName = msm.getName();
                    if (!captureCountStages.contains(msmName)) {
                        captureCountStages.add(msmName);
                    }
                }
            }
            // no else if
        }

        // Checked independently of the mirror branch, so a stage with both links contributes both
        // chains.
        if (stage.hasSymmetry()) {

            Stage s = stage.getSymmetry();
            String sName = s.getName();
            if (!captureCountStages.contains(sName)) {
                captureCountStages.add(sName);
            }

            if (s.hasMirror()) {

                Stage sm = s.getMirror();
                String smName = sm.getName();
                if (!captureCountStages.contains(smName)) {
                    captureCountStages.add(smName);
                }

                if (sm.hasSymmetry()) {

                    Stage sms = sm.getSymmetry();
                    String smsName = sms.getName();
                    if (!captureCountStages.contains(smsName)) {
                        captureCountStages.add(smsName);
                    }
                }

            }

        }
    }
}
