package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;
import com.sun.j3d.exp.swing.JCanvas3D;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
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
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;

public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener,
        CabinetDrawListener, CabinetHighlightListener,
        Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener,
        UpdateDIRListener, StageDrawListener, DrawMICListener,
        RescaleSPLListener, ClearAllDataListener, BgColorListener,
        DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener,
        ActionListener,AlarmListener{

    private Map<String, BranchGroup> refAxisMap = new HashMap<String, BranchGroup>();
    private Map<String, BranchGroup> axesMap = new HashMap<String, BranchGroup>();
    /**
     * Static and public, so these maps are shared by all instances and other classes. Each name
     * holds an index-to-TransformGroup map or a list of BranchGroups; the paired maps are emptied
     * together by the removeAll methods.
     */
    public static Map<String, Map<Integer, TransformGroup>> objSurfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> objSurfaceBGMap = new HashMap<String, List<BranchGroup>>();
    public static Map<String, Map<Integer, TransformGroup>> surfaceBaseTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> surfaceBaseBGMap = new HashMap<String, List<BranchGroup>>();
    public static Map<String, Map<Integer, TransformGroup>> surfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    public static Map<String, List<BranchGroup>> surfaceBGMap = new HashMap<String, List<BranchGroup>>();
    
    /**
     * Must be assigned before any link, rotation or background method runs, since those call it
     * without a null check.
     */
    public static JCanvas3D jcanvas3D = null;
    public static OrbitBehaviorInterim orbitBehavior =null;

    private Map<String, BranchGroup> micBGMap = new HashMap<String, BranchGroup>();

    boolean savedHRotate = false;
    boolean savedVRotate = false;
    Background background = new Background();
    VertexLinker vertexLinker = new VertexLinker();
    SideLinker sideLinker = new SideLinker();
    ExtrudeLinker extrudeLinker = new ExtrudeLinker();
    RevolveLinker revolveLinker = new RevolveLinker();
    ArcLinker arcLinker = new ArcLinker();
    ObjVertexLinker objVertexLinker = new ObjVertexLinker();
    ObjSideLinker objSideLinker = new ObjSideLinker();

/**
 * Each flag is true exactly while its linker is attached to the canvas through these setters.
 */
public static boolean linkObjLineEnabled = false;
public static boolean linkObjVertexEnabled = false;
public static boolean linkLineEnabled = false;
public static boolean linkArcEnabled = false;
public static boolean linkExtrudeEnabled = false;
public static boolean linkRevolveEnabled = false;
public static boolean linkVertexEnabled = false;

    @Override
    public void rescaleTimeGraph() {
        SimulationTimeUtil.rescaleTimeGraph();
    }

    @Override
    public void rescaleSPL(String dbRange) {
        SimulationSPLUtil.rescaleSPL(dbRange);
    }

    /**
     * Enabling attaches the linker; disabling clears its picked vertices, detaches it and restores
     * the default cursor.
     */
    public void setObjVLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(objVertexLinker);
            linkObjVertexEnabled =true;
        } else {
            DesCanvPickOUtil.clearOLinkVertices();
            jcanvas3D.removeMouseMotionListener(objVertexLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkObjVertexEnabled =false;
        }
    }
    public void setVLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(vertexLinker);
            linkVertexEnabled = true;
        } else {
            DesCanvPickUtil.clearLinkVertices();
            jcanvas3D.removeMouseMotionListener(vertexLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkVertexEnabled = false;
        }
    }
    public void setObjLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(objSideLinker);
            linkObjLineEnabled =true;
        } else {
            DesCanvPickOUtil.clearOLinkLines();
            jcanvas3D.removeMouseMotionListener(objSideLinker);
            linkObjLineEnabled =false;
        }
    }
    public void setExtrudeLinkEnable(boolean val){
        if (val) {
            // The guard keeps the extrude linker registered at most once however often this is
            // called with true.
            if (!linkExtrudeEnabled){
                jcanvas3D.addMouseMotionListener(extrudeLinker);
                linkExtrudeEnabled =true;
            }
        } else {
            DesCanvPickUtil.clearExtrudeLinkLines();
            jcanvas3D.removeMouseMotionListener(extrudeLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkExtrudeEnabled =false;
        }
    }
    public void setRevolveLinkEnable(boolean val){
        if (val) {
            if (!linkRevolveEnabled){
                jcanvas3D.addMouseMotionListener(revolveLinker);
                linkRevolveEnabled =true;
            }
        } else {
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(revolveLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkRevolveEnabled =false;
        }
    }
    public void setArcLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(arcLinker);
            linkArcEnabled =true;
        } else {
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(arcLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkArcEnabled =false;
        }
    }
    public void setLinkEnable(boolean val){
        if (val) {
            jcanvas3D.addMouseMotionListener(sideLinker);
            linkLineEnabled =true;
        } else {
            DesCanvPickUtil.clearLinkLines();
            DesCanvPickUtil.clearExtrudeLinkLines();
            DesCanvPickUtil.clearRevolveLinkLines();
            jcanvas3D.removeMouseMotionListener(sideLinker);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            linkLineEnabled =false;
        }
    }
    ZRotateListener zRotateListener = new ZRotateListener();
    public static boolean replacingSurfaceWithSameName = false;
    /**
     * Calls must alternate between true and false. Enabling clicks off the horizontal and vertical
     * rotate toggles and records which were on, and disabling clicks only those back on; a second
     * enable in a row would see both toggles off and overwrite the saved flags with false.
     */
    public void setRoomZRotation(boolean val){
        if(val){
            if(DesignPanelDisplay.hRotate.isSelected()){
                savedHRotate =true;
                DesignPanelDisplay.hRotate.doClick();
            }else
                savedHRotate =false;
            if(DesignPanelDisplay.vRotate.isSelected()){
                savedVRotate =true;
                DesignPanelDisplay.vRotate.doClick();
            }else
                savedVRotate =false;
            // Translation stays off while the z-rotate listener owns mouse drags, and is switched
            // back on when it is removed.
            orbitBehavior.setTranslateEnable(false);
            jcanvas3D.addMouseMotionListener(zRotateListener);
        }else{
            if(savedHRotate)
                DesignPanelDisplay.hRotate.doClick();
            if(savedVRotate)
                DesignPanelDisplay.vRotate.doClick();
            orbitBehavior.setTranslateEnable(true);
            jcanvas3D.removeMouseMotionListener(zRotateListener);
        }
    }
    /**
     * Each BranchGroup is detached from the live scene before its map is cleared; clearing alone
     * would leave it on screen.
     */
    public void removeAllRefAxiss(){
        Iterator it = axesMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup axes = (BranchGroup)entry.getValue();
            axes.detach();
            axes = null;
        }
        axesMap.clear();
        it = refAxisMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup refAxis = (BranchGroup)entry.getValue();
            refAxis.detach();
            refAxis = null;
        }
        refAxisMap.clear();
    }
    public void removeAllObjs(){
      // The TransformGroup map is only cleared; only the BranchGroups are detached.
      objSurfaceTGMap.clear();
      Iterator it = objSurfaceBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          // A name may map to a null list, which is skipped.
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
     objSurfaceBGMap.clear();
    }
    /**
     * Floors keep two map pairs, surface and surface base, and both are emptied.
     */
    public void removeAllFloors(){
      surfaceTGMap.clear();
      Iterator it = surfaceBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
      surfaceBGMap.clear();
      surfaceBaseTGMap.clear();
      it = surfaceBaseBGMap.entrySet().iterator();
      while(it.hasNext()){
          Map.Entry entry = (Map.Entry)it.next();
          List<BranchGroup> list = (List<BranchGroup>)entry.getValue();
          if(list!=null){
            Iterator i = list.iterator();
            while(i.hasNext()){
                BranchGroup g = (BranchGroup)i.next();
                g.detach();
            }
          }
      }
     surfaceBaseBGMap.clear();
    }
    public void removeAllMICs(){
        Iterator it = micBGMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            BranchGroup micBG = (BranchGroup)entry.getValue();
            // Null entries are skipped, and the map is still cleared afterwards.
            if(micBG!=null){
                micBG.detach();
                micBG = null;
            }
        }
        micBGMap.clear();
    }

    @Override
    public void clearAllData() {
        stopAutoRotate();
        removeAllStages();
        removeAllRefAxiss();
        DesignCanvas.replacingSurfaceWithSameName = false;
        removeAllFloors();
        removeAllObjs();
        removeAllCabinets();
        removeAllMICs();
        remove3DSPL();
        removeDirectivity();
        removeTimeGraph();
        removeHLasers();
        this.clearFloorChangeMode();
        DesCanvPickOUtil.removeObjMover();
        DesCanvPickUtil.removeSurfaceMover();
        DesCanvPickUtil.removeCabinetMover();
        DesCanvPickUtil.removeSurfaceShapeChanger();
        CaptureUtil.removeCaptures();
        DesCanvPickUtil.clearLinkLines();
        DesCanvPickUtil.clearExtrudeLinkLines();
        DesCanvPickUtil.clearRevolveLinkLines();
        DesCanvPickOUtil.clearOLinkLines();
        DesignCanvasRigUtil.removeAll_e_RefAxes();
    }

    @Override
    public void setBackgroundColor(Color color){
        jcanvas3D.setBackground(color);
        Color3f bgColor = new Color3f();
        bgColor.x = (float)(((double)color.getRed()) / 255 );
        bgColor.y = (float)((double)color.getGreen() / 255);
        bgColor.z = (float)((double)color.getBlue() / 255);
        background.setColor(bgColor);
    }
    
}
