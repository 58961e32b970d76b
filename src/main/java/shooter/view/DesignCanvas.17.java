package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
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
import shooter.model.Box;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Swing panel that builds the Java 3D scene nodes for cabinets and their frames. The static
 * selected-sub map below is shared by every instance.
 */
public class DesignCanvas
  extends JPanel
  implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener
{
  
  Appearance currentSelectedSubApp = null;
  Appearance currentCabinetApp = null;
  private String currentCabinetName = null;
  /**
   * Keyed by group name, then by sub-array name. This class only adds or replaces entries, so a
   * group's inner map outlives redraws.
   */
  public static Map<String, Map<String, Appearance>> groupSelectedSubAppMap = new HashMap<>();
    
  /**
   * Returns a detached node with only its own transform set; the caller must attach it. An
   * unrecognised box type still returns the root, holding an empty child group.
   */
  public TransformGroup getTempPointTG(Point point, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    // Builds a temporary, highlighted cabinet for a point.
    TransformGroup rootTG = new TransformGroup();
    // Capability bits have to be set before the node goes live or is compiled. Java 3D rejects
    // them afterwards.
    rootTG.setCapability(12);
    rootTG.setCapability(13);
    rootTG.setCapability(17);    
    rootTG.setCapability(14);
    
    Appearance app = new Appearance();
    app.setMaterial(Colors.speakerHighlightMat);
    ReferenceLocation referenceLocation = point.getReferenceLocation();
    
    double hAngle = referenceLocation.getHAngle();
    Matrix4d transformMatrix = new Matrix4d();
    // Starting from identity and multiplying by refAxisMatrix leaves transformMatrix equal to
    // refAxisMatrix. When hAngle is 0, that is the whole transform.
    transformMatrix.setIdentity();
     
    transformMatrix.mul(refAxisMatrix);    

    Point3d viewRef1 = new Point3d();
    if (hAngle != 0.0) {
      //****************** HORIZONTAL ANGLE ****************** 
      // Rotate the heading angle about reference point 1 (in drawing units):
      // T(Reference1) * rotZ * T(-Reference1), pre-multiplied onto the transform.
      
     Transform3D viewTranslation = new Transform3D();
     // Copied field by field, so the multiply step works on a local point and not on the object
     // from getReference1.
     Point3d worldRef1 = new Point3d();
     worldRef1.setX(point.getReference1().getX());
     worldRef1.setY(point.getReference1().getY());
     worldRef1.setZ(point.getReference1().getZ());
     
     // The pivot is taken into world coordinates, then converted to drawing units. That keeps it
     // in the same units as the scene transform.
     Util.multiply(worldRef1,worldRefAxisMatrix);
     viewRef1 = Util.convertToDrawingUnit(worldRef1);
     viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
           
     Transform3D transform = new Transform3D();
     transform.rotZ(Math.toRadians(hAngle)); // Rotates around origin.
     
     // Composed as T(ref1) * Rz. The inverse translation added next puts ref1 at the origin first,
     // so the cabinet spins about ref1, not the world origin.
     viewTranslation.mul(transform);
     
     Transform3D viewInverseTranslation = new Transform3D();
     viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
     
     // Example: hAngle 90 and ref1 (1,0,0). Point (2,0,0) goes to (1,0,0), then (0,1,0), then
     // (1,1,0). Ref1 itself does not move.
     viewTranslation.mul(viewInverseTranslation);
     Matrix4d vhMatrix = new Matrix4d();
     viewTranslation.get(vhMatrix);    
     // Pre-multiplying applies the heading after the reference-axis transform, in the parent
     // frame. Swapping the operands would rotate in the cabinet's local frame instead.
     transformMatrix.mul(vhMatrix, transformMatrix);     
     //****************** END HORIZONTAL ANGLE ****************** 
    }

    Transform3D rootTGTransform = new Transform3D();        
    rootTGTransform.set(transformMatrix);    
    rootTG.setTransform(rootTGTransform);
    
    // Holds the face shapes. Every face shares the one Appearance, so a material change on app
    // recolours the whole cabinet.
    TransformGroup tG = new TransformGroup();
    tG.setCapability(18);
    tG.setCapability(17);    
    tG.setCapability(12);
    tG.setCapability(13);
    tG.setCapability(14);    
    
    Box box = point.getBox();            
    
    // Type match ignores case but needs the exact spacing. Anything other than "P 15", "P 12" or
    // "P 8" adds no geometry.
    if (box.getType().equalsIgnoreCase("P 15")) {    
      for (int i = 0; i < P15Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P15Box.polyFaces.get(i);      
        // Each P 15 poly face must supply at least 8 points. The strip count of 8 must match the
        // coordinate count.
        Point3d[] coords = new Point3d[8];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        coords[7] = Util.computeCabinetPoint(polyFace[7], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 8 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
      }       
      // P 15 faces are built once, with a single winding, so only their front side renders under
      // default back-face culling.
      for (int i = 0; i < P15Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P15Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
      }    
    } else if (box.getType().equalsIgnoreCase("P 12")) { 
      for (int i = 0; i < P12Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P12Box.polyFaces.get(i);      
        // P 12 and P 8 poly faces use 7 points, with a matching strip count of 7.
        Point3d[] coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 7 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
        
        // Same face in reverse order. The generated normal flips, so the face renders from both
        // sides. Changing only one of the two orders breaks this.
        coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[6], box);
        coords[1] = Util.computeCabinetPoint(polyFace[5], box);          
        coords[2] = Util.computeCabinetPoint(polyFace[4], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[2], box);
        coords[5] = Util.computeCabinetPoint(polyFace[1], box);
        coords[6] = Util.computeCabinetPoint(polyFace[0], box);
        gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        gi.setStripCounts(strips);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }       
      // Mirrored quads.  Each as 4.
      for (int i = 0; i < P12Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P12Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
       
        // Reversed quad for the back side, built the same way as the reversed polygon above.
        coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[3], box);
        coords[1] = Util.computeCabinetPoint(quadFace[2], box);
        coords[2] = Util.computeCabinetPoint(quadFace[1], box);
        coords[3] = Util.computeCabinetPoint(quadFace[0], box);
           
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }              
    } else if (box.getType().equalsIgnoreCase("P 8")) {
      for (int i = 0; i < P8Box.polyFaces.size(); i++) {
        Point3d[] polyFace = P8Box.polyFaces.get(i);      
        Point3d[] coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[0], box);
        coords[1] = Util.computeCabinetPoint(polyFace[1], box);
        coords[2] = Util.computeCabinetPoint(polyFace[2], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[4], box);
        coords[5] = Util.computeCabinetPoint(polyFace[5], box);
        coords[6] = Util.computeCabinetPoint(polyFace[6], box);
        
        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        int[] strips = { 7 };
        gi.setStripCounts(strips);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray ga = gi.getGeometryArray(); 
        // Apply material.
        Shape3D front = new Shape3D(ga,app);      
        tG.addChild(front);
        
        coords = new Point3d[7];
        coords[0] = Util.computeCabinetPoint(polyFace[6], box);
        coords[1] = Util.computeCabinetPoint(polyFace[5], box);          
        coords[2] = Util.computeCabinetPoint(polyFace[4], box);
        coords[3] = Util.computeCabinetPoint(polyFace[3], box);
        coords[4] = Util.computeCabinetPoint(polyFace[2], box);
        coords[5] = Util.computeCabinetPoint(polyFace[1], box);
        coords[6] = Util.computeCabinetPoint(polyFace[0], box);
        gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);  
        gi.setCoordinates(coords);
        gi.setStripCounts(strips);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }       
      // Mirrored quads.  Each as 4.
      for (int i = 0; i < P8Box.quadFaces.size(); i++) {
        Point3d[] quadFace = P8Box.quadFaces.get(i);
        Point3d[] coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[0], box);
        coords[1] = Util.computeCabinetPoint(quadFace[1], box);
        coords[2] = Util.computeCabinetPoint(quadFace[2], box);
        coords[3] = Util.computeCabinetPoint(quadFace[3], box);
      
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        GeometryArray ga = gi.getGeometryArray();       
        // Apply material.
        Shape3D front = new Shape3D(ga,app);
        tG.addChild(front);
       
        coords = new Point3d[4];
        coords[0] = Util.computeCabinetPoint(quadFace[3], box);
        coords[1] = Util.computeCabinetPoint(quadFace[2], box);
        coords[2] = Util.computeCabinetPoint(quadFace[1], box);
        coords[3] = Util.computeCabinetPoint(quadFace[0], box);
           
        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        gi.setCoordinates(coords);
        ng = new NormalGenerator();
        ng.generateNormals(gi);
          
        ga = gi.getGeometryArray();         
        Shape3D back = new Shape3D(ga,app);
        tG.addChild(back);                
      }              
    } 
        
    rootTG.addChild(tG);
    
    return rootTG;
  }  
  
  /**
   * Adds one root node per column to cabinetBG and registers app1 under the sub-array name in
   * cabinetAppMap. Afterwards currentCabinetApp and currentCabinetName refer to this sub-array.
   */
  public void getSubArrayTG(SubArray subArray, Map<String, Appearance> cabinetAppMap, BranchGroup cabinetBG) {
    Appearance app1 = new Appearance();
    app1.setName("Cabinet:" + subArray.getName());
    currentCabinetApp = app1;
    currentCabinetName = subArray.getName();
    cabinetAppMap.put(subArray.getName(), app1);
        
    // Capabilities are set before app1 is used by any live shape.
    app1.setCapability(8);
    app1.setCapability(9);
    app1.setCapability(0);
    app1.setCapability(1);
    app1.setCapability(11);

    // The Rigging-window check wins. There the sub-array is fully transparent (1.0 = invisible)
    // unless shown in rigging. Otherwise a deactivated sub-array is drawn at 0.2, which is mostly
    // opaque.
    if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !subArray.isShowInRigging()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 1.0);
      app1.setTransparencyAttributes(ta);    
    } else if (!subArray.isActivated()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 0.2);
      app1.setTransparencyAttributes(ta);    
    }
    app1.setMaterial(Colors.speakerHighlightMat);            
    
    // The bound is getNumColumns, so the sub list must hold at least that many entries, or get(i)
    // throws.
    for (int i = 0; i < subArray.getNumColumns(); i++) {
      Sub sub = subArray.getSubList().get(i);
      Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
      Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
 
      // A selected sub is singled out only when the array has more than one sub. With a single sub
      // it keeps app1.
      if (sub.getName().equals(subArray.getSelectedSubName()) && subArray.getSubList().size() > 1) {
        // The selected sub gets its own highlighted appearance.
        Appearance app2 = new Appearance();
        // Same name as app1, so a lookup by name cannot tell the selected sub's appearance from
        // the array's.
        app2.setName("Cabinet:" + subArray.getName());
        
        app2.setCapability(8);
        app2.setCapability(9);
        app2.setCapability(0);
        app2.setCapability(1);
        app2.setCapability(11);

        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !subArray.isShowInRigging()) {
          TransparencyAttributes ta = new TransparencyAttributes();
          ta.setTransparencyMode(TransparencyAttributes.BLENDED);
          ta.setTransparency((float) 1.0);
          app2.setTransparencyAttributes(ta);    
        } else if (!subArray.isActivated()) {
          TransparencyAttributes ta = new TransparencyAttributes();
          ta.setTransparencyMode(TransparencyAttributes.BLENDED);
          ta.setTransparency((float) 0.2);
          app2.setTransparencyAttributes(ta);    
        }
        
        // Yellow marks the selected sub. Transparency rules still follow the same Rigging and
        // activation checks as app1.
        app2.setMaterial(Colors.getCustomMaterial(new Color3f(1.0f, 1.0f, 0.0f)));      
        currentSelectedSubApp = app2;        
        
        Map<String, Appearance> selectedSubAppMap = groupSelectedSubAppMap.get(subArray.getGroupName());
        if (selectedSubAppMap == null) {
          selectedSubAppMap = new HashMap<>();
          groupSelectedSubAppMap.put(subArray.getGroupName(), selectedSubAppMap);
        }
        // Replaces any earlier selected appearance for this sub-array in the shared static map.
        selectedSubAppMap.put(subArray.getName(), app2);           
        
        TransformGroup rootTG = DesignCanvasCabinetUtil.getSubArrayTGImpl(subArray, sub, refAxisMatrix, worldRefAxisMatrix,app2);
        cabinetBG.addChild(rootTG);
        //**********************Draw A Frame for the Single Cabinet ************************
        mountSubFrame(sub, rootTG, app2);
        //**********************End Draw A Frame ************************   
      } else {
        TransformGroup rootTG = DesignCanvasCabinetUtil.getSubArrayTGImpl(subArray, sub, refAxisMatrix, worldRefAxisMatrix,app1);
        cabinetBG.addChild(rootTG);    
        //**********************Draw A Frame for the Single Cabinet ************************
        mountSubFrame(sub, rootTG, app1);
        //**********************End Draw A Frame ************************
      }
               
    }   
  }   
  
  /**
   * Unlike getSubArrayTG, this does not attach the returned node. The caller must add it to the
   * scene.
   */
  public TransformGroup getSubTG(Sub sub, Map<String, Appearance> cabinetAppMap, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    Appearance app = new Appearance();
    app.setName("Cabinet:" + sub.getName());
    currentCabinetApp = app;
    currentCabinetName = sub.getName();
    
    cabinetAppMap.put(sub.getName(), app);
        
    app.setCapability(8);
    app.setCapability(9);
    app.setCapability(0);
    app.setCapability(1);
    app.setCapability(11);

    if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") && !sub.isShowInRigging()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 1.0);
      app.setTransparencyAttributes(ta);    
    } else if (!sub.isActivated()) {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      ta.setTransparency((float) 0.2);
      app.setTransparencyAttributes(ta);    
    }
    app.setMaterial(Colors.speakerHighlightMat);            
    
    TransformGroup rootTG = DesignCanvasCabinetUtil.getSubTGImpl(sub, refAxisMatrix, worldRefAxisMatrix, app);
      
    //**********************Draw A Frame for the Single Cabinet ************************
    mountSubFrame(sub, rootTG, app);  
    
    //********************** Draw Rigging ****************************
      
    DesignCanvasRigUtil.setSubRigPoints(sub);    
      
    // Each rigging option defaults to shown when it has no entry in the options map.
    boolean showHangingMechanismVal = true;
    Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
    if (showHangingMechanism != null) {
      showHangingMechanismVal = showHangingMechanism;
    }
    if (showHangingMechanismVal) {
      DesignCanvasRigUtil.drawSubRiggingPoints(sub);
    }
    DesignCanvasRigUtil.drawSubDimensions(sub);
      
    boolean showZDistCabVal = true;
    Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
    if (showZDistCab != null) {
      showZDistCabVal = showZDistCab;
    }
    boolean showZDistToStageVal = true;
    Boolean showZDistToStage = DesignRigWestPanel.options.get("ShowZDistToStage");
    if (showZDistToStage != null) {
      showZDistToStageVal = showZDistToStage;
    }                 
    
    // The line to the stage needs both distance options on, plus the sub's own ShowDimRigging
    // flag.
    if (showZDistCabVal && showZDistToStageVal) {
      if (sub.isShowDimRigging()) {
        DesignCanvasRigUtil.drawBottomLineToStage(sub);
      }        
    }      
    //********************** End Draw Rigging ****************************    
      
    return rootTG;
  }  
  
  /**
   * Hangs the frame drawing under the cabinet's root, so the frame follows the cabinet transform.
   * An empty drawing list still attaches an empty group.
   */
  public void mountYArrayFrame(YArray cabinet, TransformGroup rootTG, Appearance app) {
    BranchGroup frameBG = new BranchGroup();
    // Named by group name rather than cabinet name, so several frames can carry the same name.
    frameBG.setName(cabinet.getGroupName());
    frameBG.setCapability(17);
    Point3d reference1 = cabinet.getReference1();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
      
    for (DrawingObj drawingObj : drawingObjs) {
      // The reference point is converted to drawing units for each object. vAngle is passed
      // through, so the frame tilt comes from the reference location and not from rootTG.
      FrameUtil.drawFrameObject3D(frameBG, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), app);
    }
      
    rootTG.addChild(frameBG);
  }
  
  /**
   * Same steps as mountYArrayFrame, but for a Sub. Keep the two in step when changing either.
   */
  public void mountSubFrame(Sub cabinet, TransformGroup rootTG, Appearance app) {
    BranchGroup frameBG = new BranchGroup();
    frameBG.setName(cabinet.getGroupName());
    frameBG.setCapability(17);
    Point3d reference1 = cabinet.getReference1();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
      
    for (DrawingObj drawingObj : drawingObjs) {
      FrameUtil.drawFrameObject3D(frameBG, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), app);
    }
      
    rootTG.addChild(frameBG);
  }  
}
