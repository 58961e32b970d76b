package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.SPLSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener {

  Cabinet selectedCabinet = null;

  public List<SPLSurface> splList = new ArrayList<SPLSurface>();

  public JCheckBox hiRes = new JCheckBox("High Res");

  // points per SPL surface before a new surface is started
  int maxComputePoints = 1000;

  /**
   * This is to compute the SPL point
   *
   * @param v0
   * @param v1
   * @param v2
   * @param v3
   */
  public void initSPLPoints(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
    // define point object
    Point3d start = new Point3d();
    // Fills the quad v0-v1-v2-v3 with sample points by sweeping rows from the v0-v1 edge to the
    // v3-v2 edge. Each row joins the points at the current parameters on both edges, and only
    // points that pass Util.pointInPolygon are kept.
    Point3d end = new Point3d();

    boolean vEndReached = false;
    boolean hEndReached = false;

    Point3d currPoint = new Point3d();
    // Spacing between points along a row: three x units, or one in high resolution.
    double diameter = (3 * DesignCrossSectionPanel.xUnit);
    if (hiRes.isSelected()) {
      diameter = DesignCrossSectionPanel.xUnit;
    }

    // define the vector v0 - v1
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = v1.x - v0.x;
    v1Dir.y = v1.y - v0.y;
    v1Dir.z = v1.z - v0.z;

    // define the vector v2 - v3
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = v2.x - v3.x;
    v2Dir.y = v2.y - v3.y;
    v2Dir.z = v2.z - v3.z;

    // nothing to compute for a zero length edge
    if (v1Dir.length() == 0 || v2Dir.length() == 0) {
      // Returning here adds no surface to splList. A zero-length edge would also make the edge
      // step below infinite.
      return;
    }
    // point list
    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    // The first surface is registered before any point is found, so a quad with no inside points
    // still leaves one empty surface.
    splList.add(splSurface);

    // computational point v1 (v0 - v1)
    double v1Length = v1Dir.length();
    // The step is the edge parameter per row: about one row per three y units, or one in high
    // resolution. For example, an edge 30 y units long gives a step of 0.1, so about 11 rows.
    double v1TStep = 1.0 / (v1Length / (3 * DesignCrossSectionPanel.yUnit));
    double v1T = 0.0f;
    if (hiRes.isSelected()) {
      v1TStep = 1.0 / (v1Length / (1 * DesignCrossSectionPanel.yUnit));
    }

    // computational point v2 (v3-v2)
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / (3 * DesignCrossSectionPanel.yUnit));
    double v2T = 0.0;
    if (hiRes.isSelected()) {
      v2TStep = 1.0 / (v2Length / (1 * DesignCrossSectionPanel.yUnit));
    }

    // computational start
    start.x = v0.x + v1Dir.x * v1T;
    start.y = v0.y + v1Dir.y * v1T;
    start.z = v0.z + v1Dir.z * v1T;

    // computational end
    end.x = v3.x + v2Dir.x * v2T;
    end.y = v3.y + v2Dir.y * v2T;
    end.z = v3.z + v2Dir.z * v2T;

    // The sweep ends only when both edge parameters reach 1.0. With unequal steps, the edge with
    // the larger step runs past its end, and pointInPolygon drops the row parts outside the shape.
    while (vEndReached == false) {
      boolean firstPass = true;

      // define hDir
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;

      // need to check hDir to see if it is 0
      if (hDir.length() == 0) {
        v1T += v1TStep;
        v2T += v2TStep;

        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v3.x + v2Dir.x * v2T;
        end.y = v3.y + v2Dir.y * v2T;
        end.z = v3.z + v2Dir.z * v2T;

        if (v1T >= 1.0 && v2T >= 1.0) {
          vEndReached = true;
        }
        continue;
      }

      double hLength = hDir.length();
      // Row parameter step for one point spacing. For example, a row 10 diameters long gives a
      // step of 0.1.
      double hTStep = 1.0 / (hLength / diameter);
      double hT = 0.0;

      // inner loop
      while (hEndReached == false) {
        currPoint = new Point3d();
        // The first point of each row is taken at hT = 0. The point reached at hT >= 1.0 only ends
        // the row and is never tested, so the row's end point is excluded.
        if (firstPass == true) {
          firstPass = false;
        } else {
          hT += hTStep;
        }
        currPoint.x = start.x + hDir.x * hT;
        currPoint.y = start.y + hDir.y * hT;
        currPoint.z = start.z + hDir.z * hT;

        if (hT >= 1.0) {
          hEndReached = true;
        } else {
          // check if the point is in the shape
          // add this point to the spl list if it is in the shape
          if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
            // The check runs before the add, so each surface holds at most maxComputePoints + 1
            // points, which is 1001 with the default.
            if (pointList.size() > maxComputePoints) {
              pointList = new ArrayList<Point3d>();
              splSurface = new SPLSurface();
              splSurface.setPoints(pointList);
              splList.add(splSurface);
            }
            pointList.add(currPoint);
          }
        }
      }

      // outer loop
      if (v1T >= 1.0 && v2T >= 1.0) {
        vEndReached = true;
      } else {
        v1T += v1TStep;
        v2T += v2TStep;

        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v3.x + v2Dir.x * v2T;
        end.y = v3.y + v2Dir.y * v2T;
        end.z = v3.z + v2Dir.z * v2T;
      }
      // hEndReached is shared by all rows and must be reset here, or every row after the first
      // would add no points.
      hEndReached = false;
    }
  }

  /**
   * Highlight selected cabinet
   *
   * @param g2
   */
  public void drawCabinetSelected(Graphics2D g2) {
    // draw frame
    drawFrame(g2);

    // With no selected cabinet, or a type not listed here, only the frame is drawn.
    if (selectedCabinet instanceof SubArray) {
      SubArray subArray = (SubArray) selectedCabinet;
      Sub sub = subArray.getSelectedSub();
      List<Box> list = sub.getBoxes();
      drawCabinetImpl(g2, list);
    } else if (selectedCabinet instanceof Sub) {
      List<Box> list = ((Sub) selectedCabinet).getBoxes();
      drawSubImpl(g2, list, (Sub) selectedCabinet);
    } else if (selectedCabinet instanceof YArray) {
      List<Box> list = ((YArray) selectedCabinet).getBoxes();
      drawCabinetYArrayImpl(g2, list, (YArray) selectedCabinet);
    } else if (selectedCabinet instanceof shooter.model.Point) {
      Box box = ((shooter.model.Point) (selectedCabinet)).getBox();
      drawCabinetPointImpl(g2, box, (shooter.model.Point) selectedCabinet);
    }
  }


  /**
   * Draw Stage for Speaker
   *
   * @param g2
   */
  public void drawStageForSpeaker(Graphics2D g2) {
    // Only activated stages of type SQUARE or CIRCLE are drawn, with the type matched
    // case-insensitively. Each stage's reference axis must be present in refAxisMap.
    Set set = DesignRoomStagePanel.stageMap.entrySet();
    Iterator it = set.iterator();
    while (it.hasNext()) {
      Map.Entry me = (Map.Entry) it.next();
      Stage stage = (Stage) me.getValue();
      if (!stage.isActivated()) {
        continue;
      }

      if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        // create a translate point
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        double angle = refAxis.getAngleInRadians();

        this.drawSquareStageForSpeaker(g2, stage, angle, translate);
      } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
        String refAxisName = stage.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        // create a translate point
        Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
        double angle = refAxis.getAngleInRadians();

        this.drawCircleStageForSpeaker(g2, stage, angle, translate);
      }
    }
  }

  /**
   * Draw circle stage for speaker
   *
   * @param g2
   * @param stage
   * @param angle
   * @param translate
   */
  public void drawCircleStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
    // we need to find the coordinates of four corners according to the refAxis, angle and translate
    Transform3D t = new Transform3D();
    // Draws the circular stage as a 16-sided prism: one vertical face, from frontZ up by the stage
    // height, is turned about the circle center in 22.5 degree steps, and 16 * 22.5 = 360. This
    // needs a selected cabinet whose group is in cabinetGroupMap.
    t.setTranslation(new Vector3d(translate.x, translate.y, 0.0));

    // we rotate on the refAxis
    Transform3D rotation = new Transform3D();
    rotation.rotZ(angle);

    // Transform3D.mul multiplies on the right, so points are transformed right to left. The later
    // T(-translate) and T(translate) cancel, leaving T(translate)·R(angle): rotate about the
    // origin, then shift to the reference axis position.
    t.mul(rotation);

    // we need to translate it back to the origin
    Transform3D invTrans = new Transform3D();
    invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
    t.mul(invTrans);

    // we need to apply correct translation
    Transform3D translatT = new Transform3D();
    translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
    t.mul(translatT);

    // get the matirx to apply to the point
    Matrix4d matrix = new Matrix4d();
    t.get(matrix);

    // compare the cabinet group's refAxis with the stage's refAxis
    boolean stageInDifferentRefAxis = false;
    String groupName = selectedCabinet.getGroupName();
    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
    if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
      stageInDifferentRefAxis = true;
    }

    // we need to get four corners
    Point3d startV0 = new Point3d();
    Point3d startV1 = new Point3d();

    // V0 and V1 lie one radius beyond the center, which is at frontX - radius. V0 is the top edge
    // and V1 the bottom edge.
    startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
    startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
    startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

    startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
    startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
    startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());

    // V2 and V3 start as copies of V1 and V0 and are then turned 22.5 degrees about the center, so
    // the first face spans 0 to 22.5 degrees.
    Point3d startV2 = Util.getCopyPoint(startV1);

    Point3d startV3 = Util.getCopyPoint(startV0);

    // center point
    Vector3d center = new Vector3d();
    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
    center.y = Util.convertToDrawingUnit(stage.getFrontY());
    center.z = Util.convertToDrawingUnit(stage.getFrontZ());

    // rotation about the stage center
    Matrix4d transformMatrix = new Matrix4d();

    // translate to the center
    Transform3D stageTranslation = new Transform3D();
    stageTranslation.setTranslation(center);

    // rotation
    Transform3D transform = new Transform3D();
    transform.rotZ(Math.toRadians(22.5));

    // mul translation and rotation
    stageTranslation.mul(transform);

    Transform3D inverseTranslation = new Transform3D();
    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
    stageTranslation.mul(inverseTranslation);

    // get matrix
    stageTranslation.get(transformMatrix);

    // apply transformMatrix to point
    Util.multiply(startV2, transformMatrix);
    Util.multiply(startV3, transformMatrix);


    // define original
    Point3d originalV0 = Util.getCopyPoint(startV0);
    Point3d originalV1 = Util.getCopyPoint(startV1);
    Point3d originalV2 = Util.getCopyPoint(startV2);
    Point3d originalV3 = Util.getCopyPoint(startV3);

    // A stage on another reference axis is moved to world coordinates and then into the cabinet
    // group's axis through the inverse of that axis matrix, so the stage and the cabinet share one
    // frame.
    if (stageInDifferentRefAxis) {
      // we need to move it to world coordinates
      Util.multiply(startV0, matrix);
      Util.multiply(startV1, matrix);
      Util.multiply(startV2, matrix);
      Util.multiply(startV3, matrix);

      // then move it to the refAxis
      RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
      Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
      Matrix4d cabRefAxisInvMatrix = new Matrix4d();
      cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
      Util.multiply(startV0, cabRefAxisInvMatrix);
      Util.multiply(startV1, cabRefAxisInvMatrix);
      Util.multiply(startV2, cabRefAxisInvMatrix);
      Util.multiply(startV3, cabRefAxisInvMatrix);

      // if rotate on refAxis
      if (DesignCrossSectionPanel.rotationMatrix != null) {
        Util.multiply(startV0, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV1, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV2, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV3, DesignCrossSectionPanel.rotationMatrix);
      }
    } else {
      // if rotate on refAxis
      if (DesignCrossSectionPanel.rotationMatrix != null) {
        Util.multiply(startV0, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV1, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV2, DesignCrossSectionPanel.rotationMatrix);
        Util.multiply(startV3, DesignCrossSectionPanel.rotationMatrix);
      }
    }
    // convert to draw points
    Point p0 = getDrawingPoint(startV0);
    Point p1 = getDrawingPoint(startV1);
    Point p2 = getDrawingPoint(startV2);
    Point p3 = getDrawingPoint(startV3);

    // draw the first segment
    g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
    g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
    g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
    g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

    // Draw others
    for (int i = 1; i <= 15; i++) {
      // get the point
      Point3d v0 = Util.getCopyPoint(originalV0);
      Point3d v1 = Util.getCopyPoint(originalV1);
      Point3d v2 = Util.getCopyPoint(originalV2);
      Point3d v3 = Util.getCopyPoint(originalV3);

      // need to apply transform
      transformMatrix = new Matrix4d();

      // get center
      stageTranslation = new Transform3D();
      stageTranslation.setTranslation(center);

      // rotation
      transform = new Transform3D();
      transform.rotZ(Math.toRadians(22.5 * i));

      stageTranslation.mul(transform);
      // inverseTranslation is still the shift by -center built above, so each face turns about the
      // same center.
      stageTranslation.mul(inverseTranslation);

      // get matrix
      stageTranslation.get(transformMatrix);
      Util.multiply(v0, transformMatrix);
      Util.multiply(v1, transformMatrix);
      Util.multiply(v2, transformMatrix);
      Util.multiply(v3, transformMatrix);

      if (stageInDifferentRefAxis) {
        // we need to move it to world coordinates
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        // then move it to the refAxis
        RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
        Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
        Matrix4d cabRefAxisInvMatrix = new Matrix4d();
        cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
        Util.multiply(v0, cabRefAxisInvMatrix);
        Util.multiply(v1, cabRefAxisInvMatrix);
        Util.multiply(v2, cabRefAxisInvMatrix);
        Util.multiply(v3, cabRefAxisInvMatrix);

        // if rotate on refAxis
        if (DesignCrossSectionPanel.rotationMatrix != null) {
          Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v2, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v3, DesignCrossSectionPanel.rotationMatrix);
        }
      } else {
        // if rotate on refAxis
        if (DesignCrossSectionPanel.rotationMatrix != null) {
          Util.multiply(v0, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v1, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v2, DesignCrossSectionPanel.rotationMatrix);
          Util.multiply(v3, DesignCrossSectionPanel.rotationMatrix);
        }
      }

      // convert to draw points
      p0 = getDrawingPoint(v0);
      p1 = getDrawingPoint(v1);
      p2 = getDrawingPoint(v2);
      p3 = getDrawingPoint(v3);

      g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
      g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
      g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
      g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }
  }
}
