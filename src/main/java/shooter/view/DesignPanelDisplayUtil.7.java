package shooter.view;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.YArray;

public class DesignPanelDisplayUtil {

  /**
   * Moves the given cabinet itself by dxyz; no new cabinet is created. First cuts its mirror and
   * symmetry links, then shifts it, passes it to addCabinet under group, and appends a
   * "CabinetCopyBy" action with a snapshot to rootAI. A cabinet that is not a SubArray, YArray,
   * Point or Sub is only unlinked: it is not moved or passed to addCabinet, and no action is
   * recorded.
   */
  public static void cabCopyByImpl(CabinetGroup group, Cabinet cabinet, Point3d dxyz, List<Object> rootAI) {

    double xOffset = dxyz.x;
    double yOffset = dxyz.y;
    double zOffset = dxyz.z;

    // detach cabinet mirror, symmetry relationship
    if (cabinet.hasMirror()) {
      // Links are cleared on both ends, reaching two hops out: the mirror, the mirror's symmetry,
      // and that symmetry's mirror. Only the cabinet's own hasMirror flag is reset here.
      Cabinet m = cabinet.getMirror();
      if (m.hasSymmetry()) {
        Cabinet ms = m.getSymmetry();
        if (ms.hasMirror()) {
          Cabinet msm = ms.getMirror();
          msm.setMirror(null);
          ms.setMirror(null);
          msm = null;
        }
        ms.setSymmetry(null);
        m.setSymmetry(null);
        ms = null;
      }
      cabinet.setMirror(null);
      cabinet.setHasMirror(false);
      m.setMirror(null);
      m = null;
    }
    if (cabinet.hasSymmetry()) {
      // The same two-hop unlink, starting from the symmetry side: symmetry, its mirror, and that
      // mirror's symmetry.
      Cabinet s = cabinet.getSymmetry();
      if (s.hasMirror()) {
        Cabinet sm = s.getMirror();
        if (sm.hasSymmetry()) {
          Cabinet sms = sm.getSymmetry();
          sms.setSymmetry(null);
          sm.setSymmetry(null);
          sms = null;
        }
        sm.setMirror(null);
        s.setMirror(null);
        sm = null;
      }
      cabinet.setSymmetry(null);
      cabinet.setHasSymmetry(false);
      s.setSymmetry(null);
      s = null;
    }

    // after detach, cabinet is a normal cabinet, which is not copy of 
    // others nor copied by anyone.

    if (cabinet instanceof SubArray) {
      // Only the member subs move; the SubArray's own reference location is not touched. Example:
      // a sub at (1, 2, 3) with dxyz (0.5, 0, -1) ends at (1.5, 2, 2).
      SubArray subArray = (SubArray) cabinet;
      for (Sub sub : subArray.getSubList()) {
        ReferenceLocation rl = sub.getReferenceLocation();
        Double xVal = new Double(xOffset + rl.getX().doubleValue());
        Double yVal = new Double(yOffset + rl.getY().doubleValue());
        Double zVal = new Double(zOffset + rl.getZ().doubleValue());
        rl.setX(xVal);
        rl.setY(yVal);
        rl.setZ(zVal);
        // Rebuild derived data from the new location; the single-cabinet branch below uses the
        // same four calls in the same order.
        Util.setReferencePoints(sub);
        Util.setBoxFields(sub);
        Util.computeCenterOfGravity(sub);
        Util.updateFrameData(sub);
      }
      // Called once, after every sub has been moved.
      MsgHandler.getHandler().getCabinetConfigPanel().addCabinet(group, cabinet);
   
      ActionObject aObj = new ActionObject("CabinetCopyBy");
      // The saved cabinet list is cleared right before each snapshot, and the snapshot is taken
      // after the move, so it holds the shifted position.
      CabinetConfigUtil.clearSavedCabinetList();
      Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(cabinet);
      aObj.setActionInfo(actionInfo);
      rootAI.add(aObj);
    } // end if SubArray
    else if (cabinet instanceof YArray || cabinet instanceof Point
        || cabinet instanceof Sub) {
      ReferenceLocation rl = cabinet.getReferenceLocation();
      Double xVal = new Double(xOffset + rl.getX().doubleValue());
      Double yVal = new Double(yOffset + rl.getY().doubleValue());
      Double zVal = new Double(zOffset + rl.getZ().doubleValue());
      rl.setX(xVal);
      rl.setY(yVal);
      rl.setZ(zVal);
      Util.setReferencePoints(cabinet);
      Util.setBoxFields(cabinet);
      Util.computeCenterOfGravity(cabinet);
      Util.updateFrameData(cabinet);
      MsgHandler.getHandler().getCabinetConfigPanel().addCabinet(group, cabinet);
      ActionObject aObj = new ActionObject("CabinetCopyBy");
      CabinetConfigUtil.clearSavedCabinetList();
      Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(cabinet);
      aObj.setActionInfo(actionInfo);
      rootAI.add(aObj);

    } // end else
  }

  /**
   * Adds to the named object a new surface that is a copy of surface strSurfaceID shifted by dxyz;
   * the source surface is left unchanged. Returns with nothing done when the object or surface is
   * not found, or when the surface is of a type not listed below.
   */
  public static void objCopyByImpl(String objName, String strSurfaceID, Point3d dxyz, List<Object> rootAI) {

    double xOffset = dxyz.x;
    double yOffset = dxyz.y;
    double zOffset = dxyz.z;

    Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
    Obj obj = objMap.get(objName);
    if (obj == null) {
      return;
    }

    // A non-numeric strSurfaceID throws NumberFormatException here, before anything is changed.
    Integer surfaceID = new Integer(strSurfaceID);
    ObjSurface sf = obj.getSurface(surfaceID);
    if (sf == null) {
      return;
    }

    boolean isActivated = sf.isActivated();
    if (sf instanceof QuadObjSurface) {
      QuadObjSurface from = (QuadObjSurface) sf;

      // The copy gets a fresh id and a name from the object's sequence counter and keeps the
      // source's activation state. Its color comes from the object, not from the source surface.
      // Every branch below follows this pattern.
      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName,
          isActivated, objName, color);
      obj.addSurface(surface);
      // Each vertex is the source vertex plus the offset. Example: v0 (2, 0, 1) with dxyz (1, 1,
      // 0) becomes (3, 1, 1).
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.getV3().x = from.getV3().x + xOffset;
      surface.getV3().y = from.getV3().y + yOffset;
      surface.getV3().z = from.getV3().z + zOffset;

      // Runs after all vertices are written so it reads the shifted positions.
      surface.updatePolar();

      // The per-object surface map is created on first use, then the new surface is registered
      // under its new id.
      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      // Drawn rotated by the reference axis angle and shifted by the axis x and y; the z
      // translation is always 0.
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      // Record an "ObjCopySurface" action holding a snapshot of the new surface, taken after it is
      // placed and drawn.
      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end QuadObjSurface
    else if (sf instanceof QuadBlockObjSurface) {

      QuadBlockObjSurface from = (QuadBlockObjSurface) sf;

      // copy surface
      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      // Distance is copied as is. Direction goes through Util.getCopyVector, so the new surface is
      // not handed the source's own direction object.
      surface.setDistance(from.getDistance());
      surface.setDirection(Util.getCopyVector(from.getDirection()));
      obj.addSurface(surface);

      // move by
      Point3d v0 = new Point3d();
      Point3d v1 = new Point3d();
      Point3d v2 = new Point3d();
      Point3d v3 = new Point3d();
      // Block bases are built in fresh points and handed over in one setBase call, not written
      // into the surface's points.
      v0.x = from.getV0().x + xOffset;
      v0.y = from.getV0().y + yOffset;
      v0.z = from.getV0().z + zOffset;
      v1.x = from.getV1().x + xOffset;
      v1.y = from.getV1().y + yOffset;
      v1.z = from.getV1().z + zOffset;
      v2.x = from.getV2().x + xOffset;
      v2.y = from.getV2().y + yOffset;
      v2.z = from.getV2().z + zOffset;
      v3.x = from.getV3().x + xOffset;
      v3.y = from.getV3().y + yOffset;
      v3.z = from.getV3().z + zOffset;
      surface.setBase(v0, v1, v2, v3);

      surface.updatePolar();
      // Micro surfaces are rebuilt after the base and polar data are set.
      surface.updateMicroSurfaces();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end QuadBlockObjSurface
    else if (sf instanceof ArcQuadObjSurface) {
      ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

      // Arc radii and arc heights are copied unchanged and only the vertices move, so a z offset
      // leaves arcZ1 and arcZ2 as they were on the source.
      double r1 = from.getArcRadius1();
      double r2 = from.getArcRadius2();
      double z1 = from.getArcZ1();
      double z2 = from.getArcZ2();

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      surface.setArcRadius1(r1);
      surface.setArcRadius2(r2);
      surface.setArcZ1(z1);
      surface.setArcZ2(z2);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.getV3().x = from.getV3().x + xOffset;
      surface.getV3().y = from.getV3().y + yOffset;
      surface.getV3().z = from.getV3().z + zOffset;

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);

    } // end ArcQuadObjSurface
    else if (sf instanceof TriObjSurface) {
      TriObjSurface from = (TriObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName,
          isActivated, objName, color);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end TriObjSurface
    else if (sf instanceof TriBlockObjSurface) {
      TriBlockObjSurface from = (TriBlockObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      surface.setDistance(from.getDistance());
      // Same distance and direction copying as the quad block.
      surface.setDirection(Util.getCopyVector(from.getDirection()));
      obj.addSurface(surface);

      Point3d v0 = new Point3d();
      Point3d v1 = new Point3d();
      Point3d v2 = new Point3d();
      v0.x = from.getV0().x + xOffset;
      v0.y = from.getV0().y + yOffset;
      v0.z = from.getV0().z + zOffset;
      v1.x = from.getV1().x + xOffset;
      v1.y = from.getV1().y + yOffset;
      v1.z = from.getV1().z + zOffset;
      v2.x = from.getV2().x + xOffset;
      v2.y = from.getV2().y + yOffset;
      v2.z = from.getV2().z + zOffset;

      // Triangle blocks take their three vertices through separate setters, not through a single
      // base call.
      surface.setV0(v0);
      surface.setV1(v1);
      surface.setV2(v2);

      surface.updatePolar();
      // Micro surfaces are rebuilt after the polar update, as for the quad block.
      surface.updateMicroSurfaces();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end TriBlockObjSurface
    else if (sf instanceof ArcTriObjSurface) {
      ArcTriObjSurface from = (ArcTriObjSurface) sf;

      // As with the quad arc, radius and arcZ are copied as is; only the three vertices take the
      // offset.
      double r = from.getArcRadius();
      double z = from.getArcZ();

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      surface.setArcRadius(r);
      surface.setArcZ(z);
      obj.addSurface(surface);
      surface.getV0().x = from.getV0().x + xOffset;
      surface.getV0().y = from.getV0().y + yOffset;
      surface.getV0().z = from.getV0().z + zOffset;
      surface.getV1().x = from.getV1().x + xOffset;
      surface.getV1().y = from.getV1().y + yOffset;
      surface.getV1().z = from.getV1().z + zOffset;
      surface.getV2().x = from.getV2().x + xOffset;
      surface.getV2().y = from.getV2().y + yOffset;
      surface.getV2().z = from.getV2().z + zOffset;
      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);
    } // end ArcTriObjSurface
    else if (sf instanceof PolygonObjSurface) {
      PolygonObjSurface from = (PolygonObjSurface) sf;

      String surfaceName = "" + obj.getNextSeqNum();
      Color3f color = obj.getColor();
      Integer newSurfaceID = obj.getNextSurfaceID();
      PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID,
          surfaceName, isActivated, objName, color);
      obj.addSurface(surface);
      // Empty the new surface's vertex list before filling it; a source with no vertices gives a
      // copy with none.
      surface.getVertices().clear();
      List<Point3d> vertices = from.getVertices();
      for (int i = 0; i < vertices.size(); i++) {
        Point3d v = vertices.get(i);
        // Shift the point returned by Util.getCopyPoint, not the source vertex, so the += below
        // lands only on the new surface.
        v = (Util.getCopyPoint(v));
        v.x += xOffset;
        v.y += yOffset;
        v.z += zOffset;
        surface.getVertices().add(v);
      }

      surface.updatePolar();

      Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap
          .get(objName);
      if (surfaceMap == null) {
        surfaceMap = new HashMap<Integer, ObjSurface>();
        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
      }
      surfaceMap.put(newSurfaceID, surface);

      String refAxisName = obj.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      MsgHandler.getHandler().drawObjSurface(surface,
          refAxis.getAngleInRadians(), translate, true);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
      MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName,newSurfaceID.toString());


      DesignRoomObjUtil.clearSavedObjSurfaceList();
      ObjSurface savedSurface = DesignRoomObjUtil.getCopyObjSurface(surface);
      ActionObject actionObj = new ActionObject("ObjCopySurface");
      actionObj.setActionInfo(savedSurface);
      rootAI.add(actionObj);

    } // PolygonObjSurface

  }
}
