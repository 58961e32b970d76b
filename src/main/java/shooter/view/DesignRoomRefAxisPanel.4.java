package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * physical to world coordinate.
 *
 */
@SuppressWarnings("serial")
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener, ActionListener, FocusListener, ClearAllDataListener,UnitChangeListener {

  /**
   * These controls are static and shared by every instance, while refAxisLink and refAxisLinkCombo
   * belong to each panel.
   */
  public static JComboBox refAxisSelectCombo = null;

  public JCheckBox refAxisLink = null;  // Linked ?

  public static JCheckBox refAxisCenter = null;  // Center of Axis ?

  public static JTextField refAxisXCoord = null; // X coordinate

  public static JTextField refAxisYCoord = null;    // Y  Coordinate

  public static JTextField refAxisAngle = null;   //Angle In Degrees

  public static JCheckBox updateOnlyRefAxis = null;

  public JComboBox refAxisLinkCombo = null;

  DecimalFormat twoDForm = new DecimalFormat("#.##");

  /**
   * Applies a change to a reference axis. It redraws the axis line, can move everything tied to
   * the axis, redraws its stages and floors, and refreshes the form if this axis is shown.
   */
  public void modifyRefAxisUpdateUI(RefAxis refAxis,double xDiff,double yDiff,double angleDiff) {

    // The axis line is 50 m long, converted to feet when English units are active.
    double length = 50; // 50 m length of axis

    if (Main.unit.equals(Unit.ENGLISH)) {
      length = Util.convertMetersToFeet(length,Precision.TWO_PRECISION);
    }

    // Centered is set only for an exact 0,0 origin; any non-zero offset, however small, clears it.
    if (refAxis.getX() == 0 && refAxis.getY() == 0) {
      refAxis.setCentered(true);
    }
    else {
      refAxis.setCentered(false);
    }

    Point3d p1 = new Point3d(refAxis.getX(),refAxis.getY(),0);
    double radian = refAxis.getAngleInRadians();

    Point3d p2 = new Point3d(p1.x + length,refAxis.getY(),0);

    Transform3D t1 = new Transform3D();
    t1.setTranslation(new Vector3d(p1.x,p1.y,0));

    Transform3D t2 = new Transform3D();
    t2.rotZ(radian);

    t1.mul(t2);

    Transform3D t3 = new Transform3D();

    t3.setTranslation(new Vector3d(-p1.x,-p1.y,0));
    // t1 is now T(p1)·Rz(angle)·T(-p1), a rotation about the axis origin rather than the world
    // origin. With p1=(10,5), an angle of 90 degrees and length 50, m maps the end point (60,5) to
    // (10,55).
    t1.mul(t3);

    Matrix4d m = new Matrix4d();
    t1.get(m);
    Util.multiply(p2,m);

    // Update Axis on scene graph
    MsgHandler.getHandler().modifyRefAxis(refAxis.getName(),p1,p2);

    // Stages, floors, objects and cabinets tied to this axis are moved by the inverse of the
    // change only while this box is checked. The stage and floor redraw after this block runs
    // either way.
    if (updateOnlyRefAxis.isSelected()) {
      Stage selStage = DesignRoomStagePanel.getSelectedStage();
      Iterator<Map.Entry<String, Stage>> i = DesignRoomStagePanel.stageMap.entrySet().iterator();

      //process stages
      while (i.hasNext()) {
        Map.Entry<String, Stage> pairs = (Map.Entry<String, Stage>) i.next();
        Stage stage = (Stage) pairs.getValue();

        if (stage.getRefAxisName().equals(refAxis.getName())) {
          // Stage front position and angle are offset by the diffs, without rotating x and y.
          stage.setFrontX(stage.getFrontX() - xDiff);
          stage.setFrontY(stage.getFrontY() - yDiff);
          stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);

          // The stage panel is refreshed only when the selected stage is one that was moved.
          if (selStage!= null && selStage.getName().equals(stage.getName())){
            MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
          }
        }
      }

    Transform3D newT1 = new Transform3D();
    newT1.setTranslation(new Vector3d(xDiff,yDiff,0));

    Transform3D newT2 = new Transform3D();
    // angleDiff is in degrees, unlike the axis angle above, which is read in radians.
    newT2.rotZ(Math.toRadians(angleDiff));

    newT1.mul(newT2);
    // Inverting T(xDiff,yDiff)·Rz(angleDiff) gives Rz(-angleDiff)·T(-xDiff,-yDiff): points are
    // shifted back by the diff, then turned back by the angle. With xDiff=2, yDiff=0 and
    // angleDiff=90, the point (5,0) goes to (3,0) and then to (0,-3). Both steps stay in the XY
    // plane, so z is never changed.
    newT1.invert();

    Matrix4d newM = new Matrix4d();
    newT1.get(newM);

      // process floors
      Iterator<Map.Entry<String, Floor>> iterator = DesignRoomFloorPanel.floorMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, Floor> pairs = (Map.Entry<String, Floor>) iterator.next();
        Floor floor = (Floor) pairs.getValue();

        if (floor.getRefAxisName().equals(refAxis.getName())) {
          List<Surface> floorSurfaceList = floor.getSurfaceList();

          for (Surface sf : floorSurfaceList) {

            // Mirror and symmetry surfaces are not moved directly; each source surface refreshes
            // them through SurfaceMirrorUtil after it moves.
            if (sf.isMirror() || sf.isSymmetry()) continue;

            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(sf);

            if (sf.isCenterX()) {
              sf.setCenterX(false);
            }
            if (sf.isCenterY()) {
              sf.setCenterY(false);
            }

            double ZOffset = 0;

            // Seat
            if (sf.isSeating()) {
              // The height offset follows the seating flag and is used only by the quad and tri
              // floor surfaces.
              ZOffset = Audience.seatingHeight;
            }
            // Standing
            else {
              ZOffset = Audience.standingHeight;
            }

            // For curved floor surfaces the control points are transformed and rounded to two
            // decimals, and the shape is rebuilt from them.
            if (sf instanceof CircleSurface) {
              CircleSurface cs = (CircleSurface) sf;
              List<Point3d> controlPtList = cs.getControlPoints();

              for (Point3d point : controlPtList) {

                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }
              cs.updateAxisCenterAndRadius();
            }

            else if (sf instanceof RevolveSurface) {
              RevolveSurface rs = (RevolveSurface) sf;

              List<Point3d> controlPtList = rs.getControlPoints();

              for (Point3d point : controlPtList) {
                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }

              // The rotation point moves with the control points, so the revolve keeps its place
              // relative to them.
              Util.multiply(rs.getRotationPoint(),newM);
              Util.twoPrecision(rs.getRotationPoint());

              try {
                rs.createMicroSurfaces(false,false,false);
              }
              catch (Exception e) {
              }
            }

            else if (sf instanceof ExtrudeSurface) {
              ExtrudeSurface es = (ExtrudeSurface) sf;
              List<Point3d> controlPtList = es.getControlPoints();

              for (Point3d point : controlPtList) {
                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }
              es.createMicroSurfaces();
            }

            else if (sf instanceof QuadSurface) {
              QuadSurface qs = (QuadSurface) sf;

              Util.multiply(qs.getFV0(),newM);
              Util.multiply(qs.getFV1(),newM);
              Util.multiply(qs.getFV2(),newM);
              Util.multiply(qs.getFV3(),newM);

              // V is rebuilt from the transformed FV, keeping x and y and raising z by the
              // audience height. A seated FV at z=1.2 gives V at z=1.2 plus
              // Audience.seatingHeight. FV has to be transformed before this copy.
              qs.getV0().x = qs.getFV0().x;
              qs.getV0().y = qs.getFV0().y;
              qs.getV0().z = qs.getFV0().z + ZOffset;

              qs.getV1().x = qs.getFV1().x;
              qs.getV1().y = qs.getFV1().y;
              qs.getV1().z = qs.getFV1().z + ZOffset;

              qs.getV2().x = qs.getFV2().x;
              qs.getV2().y = qs.getFV2().y;
              qs.getV2().z = qs.getFV2().z + ZOffset;

              qs.getV3().x = qs.getFV3().x;
              qs.getV3().y = qs.getFV3().y;
              qs.getV3().z = qs.getFV3().z + ZOffset;
            }

            else if (sf instanceof ArcQuadSurface) {
              ArcQuadSurface acs = (ArcQuadSurface) sf;

              Util.multiply(acs.getFV0(),newM);
              Util.multiply(acs.getFV1(),newM);
              Util.multiply(acs.getFV2(),newM);
              Util.multiply(acs.getFV3(),newM);

              acs.getV0().x = acs.getFV0().x;
              acs.getV0().y = acs.getFV0().y;
              acs.getV0().z = acs.getFV0().z + ZOffset;

              acs.getV1().x = acs.getFV1().x;
              acs.getV1().y = acs.getFV1().y;
              acs.getV1().z = acs.getFV1().z + ZOffset;

              acs.getV2().x = acs.getFV2().x;
              acs.getV2().y = acs.getFV2().y;
              acs.getV2().z = acs.getFV2().z + ZOffset;

              acs.getV3().x = acs.getFV3().x;
              acs.getV3().y = acs.getFV3().y;
              acs.getV3().z = acs.getFV3().z + ZOffset;
            }
            else if (sf instanceof TriSurface) {
              TriSurface ts = (TriSurface) sf;

              Util.multiply(ts.getFV0(),newM);
              Util.multiply(ts.getFV1(),newM);
              Util.multiply(ts.getFV2(),newM);

              ts.getV0().x = ts.getFV0().x;
              ts.getV0().y = ts.getFV0().y;
              ts.getV0().z = ts.getFV0().z + ZOffset;

              ts.getV1().x = ts.getFV1().x;
              ts.getV1().y = ts.getFV1().y;
              ts.getV1().z = ts.getFV1().z + ZOffset;

              ts.getV2().x = ts.getFV2().x;
              ts.getV2().y = ts.getFV2().y;
              ts.getV2().z = ts.getFV2().z + ZOffset;
            }
            else if (sf instanceof ArcTriSurface) {
              ArcTriSurface ats = (ArcTriSurface) sf;

              Util.multiply(ats.getFV0(),newM);
              Util.multiply(ats.getFV1(),newM);
              Util.multiply(ats.getFV2(),newM);

              ats.getV0().x = ats.getFV0().x;
              ats.getV0().y = ats.getFV0().y;
              ats.getV0().z = ats.getFV0().z + ZOffset;

              ats.getV1().x = ats.getFV1().x;
              ats.getV1().y = ats.getFV1().y;
              ats.getV1().z = ats.getFV1().z + ZOffset;

              ats.getV2().x = ats.getFV2().x;
              ats.getV2().y = ats.getFV2().y;
              ats.getV2().z = ats.getFV2().z + ZOffset;
            }

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);

          }
        }
      }

      // Refresh selected floor if any
      String selFloor = DesignRoomFloorPanel.getSelectedFloorName();
      // The selected floor is redisplayed only if its name is still in the map.
      if (selFloor != null) {
        Floor selectedFloor = (Floor) DesignRoomFloorPanel.floorMap.get(selFloor);

        if (selectedFloor != null) {
          MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(selectedFloor);
        }
      }

      Iterator<Map.Entry<String, Obj>> iterator2 = DesignRoomObjPanel.objMap.entrySet().iterator();
      while (iterator2.hasNext()) {
        Map.Entry<String, Obj> pairs = (Map.Entry<String, Obj>) iterator2.next();
        Obj obj = (pairs.getValue());

        if (obj.getRefAxisName().equals(refAxis.getName())) {

          List<ObjSurface> objSurfaceList = obj.getSurfaceList();

          for (ObjSurface aObjSurface : objSurfaceList) {

            if (aObjSurface.isMirror() || aObjSurface.isSymmetry()) continue;

            MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(aObjSurface);

            if (aObjSurface.isCenterX()) {
              aObjSurface.setCenterX(false);
            }
            if (aObjSurface.isCenterY()) {
              aObjSurface.setCenterY(false);
            }

            // Object surface vertices are transformed in place, with no height offset and no
            // rounding, unlike floor surfaces.
            if (aObjSurface instanceof QuadObjSurface) {
              QuadObjSurface qs = (QuadObjSurface) aObjSurface;

              Util.multiply(qs.getV0(),newM);
              Util.multiply(qs.getV1(),newM);
              Util.multiply(qs.getV2(),newM);
              Util.multiply(qs.getV3(),newM);
            }
            else if (aObjSurface instanceof ArcQuadObjSurface) {
              ArcQuadObjSurface acs = (ArcQuadObjSurface) aObjSurface;

              Util.multiply(acs.getV0(),newM);
              Util.multiply(acs.getV1(),newM);
              Util.multiply(acs.getV2(),newM);
              Util.multiply(acs.getV3(),newM);

            }
            else if (aObjSurface instanceof TriObjSurface) {
              TriObjSurface ts = (TriObjSurface) aObjSurface;

              Util.multiply(ts.getV0(),newM);
              Util.multiply(ts.getV1(),newM);
              Util.multiply(ts.getV2(),newM);

            }
            else if (aObjSurface instanceof ArcTriObjSurface) {
              ArcTriObjSurface ats = (ArcTriObjSurface) aObjSurface;

              Util.multiply(ats.getV0(),newM);
              Util.multiply(ats.getV1(),newM);
              Util.multiply(ats.getV2(),newM);
            }

            // Copies are updated along the chain from the mirror: the mirror, then its symmetry,
            // then that one's mirror. The symmetry branch below follows the chain from the
            // symmetry.
            if (aObjSurface.hasMirror()) {
              ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
              ObjSurface m = aObjSurface.getMirror();

              if (m.hasSymmetry()) {
                ObjSurfaceMirrorUtil.updateSymmetry(m);

                ObjSurface ms = m.getSymmetry();
                if (ms.hasMirror()) {
                  ObjSurfaceMirrorUtil.updateMirror(ms);

                  ms.getMirror();

                }
              }
            }

            if (aObjSurface.hasSymmetry()) {
              ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
              ObjSurface s = aObjSurface.getSymmetry();

              if (s.hasMirror()) {
                ObjSurfaceMirrorUtil.updateMirror(s);
                ObjSurface sm = s.getMirror();

                if (sm.hasSymmetry()) {
                  ObjSurfaceMirrorUtil.updateSymmetry(sm);

                }
              }
            }

            ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
          }

        }
      }

      String selObj = DesignRoomObjPanel.getSelectedObjName();
      if (selObj != null) {
        Obj selectedObj = (Obj) DesignRoomObjPanel.objMap.get(selObj);
        if (selectedObj != null) {
          MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
        }
      }

      // Modify Cabinets
      Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

      Iterator<Map.Entry<String, CabinetGroup>> iterator1 = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
      while (iterator1.hasNext()) {
        Map.Entry<String, CabinetGroup> pairs = (Map.Entry<String, CabinetGroup>) iterator1.next();

        CabinetGroup group = (CabinetGroup) pairs.getValue();
        if (group.getRefAxisName().equals(refAxis.getName()) ) {

          List<String> cabinetList = new ArrayList<String>();

          for (Cabinet cabinet : group.getCabinetList()) {
            // cabinetList holds mirror and symmetry copies already placed from an earlier cabinet
            // in this group, so they are not placed a second time. Only copies are added to it,
            // never the cabinet being processed.
            if (cabinetList.contains(cabinet.getName())) { // if already processed skip
              continue;
            }
            ReferenceLocation rl = cabinet.getReferenceLocation();
            // Cabinets are shifted by subtracting the diffs from their reference location. Unlike
            // floor and object points, x and y are not rotated by angleDiff.
            Double xval = new Double(rl.getX() - xDiff);
            Double yval = new Double(rl.getY() - yDiff);
            Double angleval = new Double(rl.getHAngle() - angleDiff);

            rl.setX(xval);
            rl.setY(yval);
            rl.setHAngle(angleval);

            // Copies are placed from the updated values, not shifted on their own. With x=3, y=2
            // and angle 10, the mirror goes to (3,-2) at -10, its symmetry to (-3,-2) at 190, and
            // that one's mirror to (-3,2) at 170.
            if (cabinet.hasMirror()) {
              Cabinet mirror = cabinet.getMirror();
              ReferenceLocation mRefL = (ReferenceLocation) mirror.getReferenceLocation();
              mRefL.setHAngle(new Double(-angleval));
              mRefL.setX(new Double(xval));
              mRefL.setY(new Double(-yval));

              Util.setReferencePoints(mirror);
              Util.setBoxFields(mirror);
              Util.computeCenterOfGravity(mirror);
              Util.updateFrameData(mirror);
              MsgHandler.getHandler().drawCabinet(mirror);
              cabinetList.add(mirror.getName());

              if (mirror.hasSymmetry()) {
                Cabinet symCabinet = mirror.getSymmetry();
                ReferenceLocation symRefL = (ReferenceLocation) symCabinet.getReferenceLocation();
                symRefL.setHAngle(new Double(180 + angleval));
                symRefL.setX(new Double(-xval));
                symRefL.setY(new Double(-yval));

                Util.setReferencePoints(symCabinet);
                Util.setBoxFields(symCabinet);
                Util.computeCenterOfGravity(symCabinet);
                Util.updateFrameData(symCabinet);
                MsgHandler.getHandler().drawCabinet(symCabinet);

                cabinetList.add(symCabinet.getName());

                if (symCabinet.hasMirror()) {
                  Cabinet sMirror = symCabinet.getMirror();
                  ReferenceLocation sRL = (ReferenceLocation) sMirror.getReferenceLocation();
                  sRL.setHAngle(new Double(180 - angleval));
                  sRL.setX(new Double(-xval));
                  sRL.setY(new Double(yval));
                  Util.setReferencePoints(sMirror);
                  Util.setBoxFields(sMirror);
                  Util.computeCenterOfGravity(sMirror);
                  Util.updateFrameData(sMirror);
                  MsgHandler.getHandler().drawCabinet(sMirror);
                  cabinetList.add(sMirror.getName());

                }
              }
            }
            // With x=3, y=2 and angle 10, the symmetry goes to (-3,2) at 170, its mirror to
            // (-3,-2) at -170, and that one's symmetry to (3,-2) at -10.
            if (cabinet.hasSymmetry()) {
              Cabinet symCabinet = cabinet.getSymmetry();
              ReferenceLocation symRefL = (ReferenceLocation) symCabinet.getReferenceLocation();
              symRefL.setHAngle(new Double(180 - angleval));
              symRefL.setX(new Double(-xval));
              symRefL.setY(new Double(yval));
              Util.setReferencePoints(symCabinet);
              Util.setBoxFields(symCabinet);
              Util.computeCenterOfGravity(symCabinet);
              Util.updateFrameData(symCabinet);
              MsgHandler.getHandler().drawCabinet(symCabinet);
              cabinetList.add(symCabinet.getName());

              if (symCabinet.hasMirror()) {
                Cabinet mirror = symCabinet.getMirror();
                ReferenceLocation mRefL = (ReferenceLocation) mirror.getReferenceLocation();
                mRefL.setHAngle(new Double(-(180 - angleval)));
                mRefL.setX(new Double(-xval));
                mRefL.setY(new Double(-yval));

                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);
                cabinetList.add(mirror.getName());

                if (mirror.hasSymmetry()) {
                  Cabinet msymCabinet = mirror.getSymmetry();
                  ReferenceLocation msymRefL = (ReferenceLocation) msymCabinet.getReferenceLocation();
                  msymRefL.setHAngle(new Double(-angleval));
                  msymRefL.setX(new Double(xval));
                  msymRefL.setY(new Double(-yval));
                  Util.setReferencePoints(msymCabinet);
                  Util.setBoxFields(msymCabinet);
                  Util.computeCenterOfGravity(msymCabinet);
                  Util.updateFrameData(msymCabinet);
                  MsgHandler.getHandler().drawCabinet(msymCabinet);
                  cabinetList.add(msymCabinet.getName());

                }
              }
            }
            // The cabinet itself is recomputed and drawn after its copies, using the same four
            // Util steps each copy gets before drawCabinet.
            Util.setReferencePoints(cabinet);
            Util.setBoxFields(cabinet);
            Util.computeCenterOfGravity(cabinet);
            Util.updateFrameData(cabinet);
            MsgHandler.getHandler().drawCabinet(cabinet);

          }
        }
        // This check sits inside the group loop, so while a cabinet is selected the table is
        // refreshed once per group.
        if (selectedCabinet != null){
          MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
        }
      }

    }

    Iterator<Map.Entry<String, Stage>> iterator = DesignRoomStagePanel.stageMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, Stage> pairs = (Map.Entry<String, Stage>) iterator.next();
      Stage stage = (Stage) pairs.getValue();

      if (stage.getRefAxisName().equals(refAxis.getName())) {
        // draw stage
        Point3d rotatePoint = new Point3d(refAxis.getX(),refAxis.getY(),0);
        // Stages and floor surfaces are drawn with the axis angle and origin passed in as rotation
        // and translation.
        MsgHandler.getHandler().addStage(stage,refAxis.getAngleInRadians(),rotatePoint);
      }
    }

    Iterator<Map.Entry<String, Floor>> iterator1 = DesignRoomFloorPanel.floorMap.entrySet().iterator();
    while (iterator1.hasNext()) {
      Map.Entry<String, Floor> pairs = (Map.Entry<String, Floor>) iterator1.next();
      Floor floor = (Floor) pairs.getValue();

      if (floor.getRefAxisName().equals(refAxis.getName())) {
        List<Surface> surfaceList = floor.getSurfaceList();
        for (Surface sf : surfaceList) {
          Point3d transPt = new Point3d(refAxis.getX(),refAxis.getY(),0);
          // draw surface
          MsgHandler.getHandler().drawSurface(sf,refAxis.getAngleInRadians(),transPt,false);
        }
      }
    }

    // The form fields are refreshed only when the combo currently shows this axis.
    String selRefAxis = refAxisSelectCombo.getSelectedItem().toString().trim();
    if (selRefAxis.equals(refAxis.getName())) {
      refAxisCenter.setSelected(refAxis.isCentered());
      // "#.##" shows at most two decimals, so 2.0 appears as "2" and 1.256 as "1.26".
      refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
      refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
      refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));
      refAxisLink.setSelected(refAxis.isLinked());
      refAxisLinkCombo.setSelectedItem(refAxis.getLinkedWith());

      // With the center box checked, the X and Y fields are disabled, matching the 0,0 origin.
      if (refAxisCenter.isSelected()) {
        disableRefAxisCoordBoxes();
      }
      else {
        enableRefAxisCoordBoxes();
      }
      SwingUtilities.updateComponentTreeUI(this);
    }
  }
}
