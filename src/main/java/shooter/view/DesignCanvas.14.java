package shooter.view;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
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

/**
 * Swing panel that receives drawing, highlight, rescale and clear events; its maps are keyed first
 * by cabinet group name, then by cabinet name.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
         DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener,ActionListener, AlarmListener {

    Appearance currentSelectedSubApp = null;
    Appearance currentCabinetApp = null;
    private String currentGroupName = null;
    private String currentCabinetName = null;
    
    public Map<String, Map<String, BranchGroup>> groupCabinetBGMap = new HashMap<String, Map<String, BranchGroup>>();
    /**
     * Static, so every DesignCanvas shares these appearance maps.
     */
    public static Map<String, Map<String, Appearance>> groupCabinetAppMap = new HashMap<String, Map<String, Appearance>>();
    public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap = new HashMap<String, Map<String, Appearance>>();
    public static BranchGroup root = null;
    
    @Override
    public void removeCabinet(Cabinet cabinet) {
        // Runs first, so the alarm flags are cleared even if the scene removal below throws.
        DesignMechWestPanel.clearAlarmFlags(cabinet);
        Map<String, BranchGroup> cabinet_r_BGMap = DesignCanvasRigUtil.groupCabinet_r_BGMap.get(cabinet.getGroupName());
        if(cabinet_r_BGMap != null) {
            BranchGroup r_BG = cabinet_r_BGMap.get(cabinet.getName());
            if(r_BG != null) {
                try {
                    // Detach failures are ignored; the map entry is still removed below.
                    r_BG.detach();
                } catch(Exception ex) {}
                r_BG = null;
            }
            cabinet_r_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinet_d_BGMap = DesignCanvasRigUtil.groupCabinet_d_BGMap.get(cabinet.getGroupName());
        if(cabinet_d_BGMap != null) {
            BranchGroup d_BG = cabinet_d_BGMap.get(cabinet.getName());
            if(d_BG != null) {
                try {
                    d_BG.detach();
                } catch(Exception ex) {}
                d_BG = null;
            }
            cabinet_d_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinet_ba_BGMap = DesignCanvasRigUtil.groupCabinet_ba_BGMap.get(cabinet.getGroupName());
        if(cabinet_ba_BGMap != null) {
            BranchGroup ba_BG = cabinet_ba_BGMap.get(cabinet.getName());
            if(ba_BG != null) {
                try {
                    ba_BG.detach();
                } catch(Exception ex) {}
                ba_BG = null;
            }
            cabinet_ba_BGMap.remove(cabinet.getName());
        }
        Map<String, BranchGroup> cabinetBGMap = groupCabinetBGMap.get(cabinet.getGroupName());
        Map<String, Appearance> cabinetAppMap = groupCabinetAppMap.get(cabinet.getGroupName());
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(cabinet.getGroupName());
        if(cabinetBGMap != null) {
            BranchGroup cG = cabinetBGMap.get(cabinet.getName());
            if(cG != null) {
                // Not inside the try, so an exception here leaves the appearance maps and the
                // current selection unchanged.
                root.removeChild(cG);
                cabinetBGMap.remove(cabinet.getName());
                // Any failure in this block, such as a bad cast or a null appearance map, abandons
                // the rest of the teardown. The removals after the block still run.
                try {
                    Appearance app1 = cabinetAppMap.get(cabinet.getName());
                    if(app1 != null) {
                        cabinetAppMap.remove(cabinet.getName());
                    }
                    if(selectedSubAppMap != null) {
                        Appearance  app2 = selectedSubAppMap.get(cabinet.getName());
                        if(app2 != null) {
                            selectedSubAppMap.remove(cabinet.getName());
                            app2 = null;
                        }
                    }
                    // Tear down the cabinet's scene graph: root TG -> child TGs -> shapes -> geometries
                    TransformGroup rootTG = (TransformGroup)cG.getChild(0);
                    cG.removeAllChildren();
                    // The children are collected before the group is emptied, and the collected
                    // nodes are then walked.
                    Enumeration children = rootTG.getAllChildren();
                    rootTG.removeAllChildren();
                    while(children.hasMoreElements()) {
                        Object child = children.nextElement();
                        TransformGroup tG = (TransformGroup)child;
                        Enumeration grandchildren = tG.getAllChildren();
                        tG.removeAllChildren();
                        while(grandchildren.hasMoreElements()) {
                            Object grandChild = grandchildren.nextElement();
                            Shape3D shape = (Shape3D)grandChild;
                            Enumeration geoms = shape.getAllGeometries();
                            shape.removeAllGeometries();
                            while(geoms.hasMoreElements()) {
                                Object geom = geoms.nextElement();
                                geom = null;
                            }
                            Appearance app3 = shape.getAppearance();
                            if(app3 != null) {
                                app3 = null;
                            }
                            grandChild = null;
                        }
                        tG = null;
                    }
                    app1 = null;
                    rootTG = null;
                    cG = null;
                } catch(Exception ex) {}
            }
            // Repeats the removal from inside the block so the entry is dropped even when no
            // BranchGroup was found.
            cabinetBGMap.remove(cabinet.getName());
        }
        // Also cleans up when the cabinet had no BranchGroup or the teardown above threw.
        if(cabinetAppMap != null) {
            cabinetAppMap.remove(cabinet.getName());
        }
        if(selectedSubAppMap != null) {
            selectedSubAppMap.remove(cabinet.getName());
        }
        // Clears the current selection only when both the group and cabinet names match. A null
        // current name never matches.
        if(cabinet.getGroupName().equals(currentGroupName) && cabinet.getName().equals(currentCabinetName)) {
            currentCabinetApp = null;
            currentSelectedSubApp = null;
            currentGroupName = null;
            currentCabinetName = null;
        }
        // Arguments are passed in the order cabinet name, then group name.
        MsgHandler.getHandler().getCrossSectionPanel().removeCabinet(cabinet.getName(), cabinet.getGroupName());
    }
}
