/*
 * Models a surface swept sideways from a polyline of control points, with a width that can taper
 * from the bottom point to the top point. The sweep yields matching left and right edge polylines
 * and one four-cornered MicroSurface per segment. Control points are the master data: polarPoints
 * mirrors them one to one, refPoint is derived from their ends, and createMicroSurfaces,
 * modifyLeftPoints or modifyRightPoints rebuild the edges and quads from them according to
 * extrudeDirection. Each quad holds floor corners and a copy raised by the seating or standing
 * height. getLeftDir and getRightDir share and may rewrite the upVector field, and moveSurface and
 * the unit conversions change stored points in place.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.MicroSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * Extends Surface, which supplies the id, name, floor, colour and the seating flag that picks the
 * height offset; mirror and symmetry partners are held as ExtrudeSurface.
 */
public class ExtrudeSurface extends Surface {

  /**
   * Chooses where the width is laid out relative to the control line. RIGHT, the default, keeps
   * the control points as the left edge. LEFT keeps them as the right edge. BOTH centres them,
   * with the full dimension on each side.
   */
  int extrudeDirection = SurfaceDirection.RIGHT;
  boolean topBottomLinked = true;
  /**
   * Widths at the bottom and top control points, in the current unit. They start at 22 metres and
   * are converted in the constructor when the program runs in English units. In BOTH mode each
   * value is the offset to one side, so the edge-to-edge width is twice the value.
   */
  double topDimension = 22.0;
  double bottomDimension = 22.0;
  /**
   * Centre line of the sweep, ordered from bottom (index 0) to top (last index); the rebuild
   * methods need at least two points whose ends differ.
   */
  List<Point3d> controlPoints = new ArrayList<Point3d>();
  /**
   * Kept index-aligned with controlPoints: updatePolar rebuilds it, and addRemoveControlPoints
   * adds, removes or edits entries alongside each control point.
   */
  List<Polar> polarPoints = new ArrayList<Polar>();
  /**
   * Edge polylines with one point per control point. The rebuild methods fill them, and
   * updateSurfaceList and moveSurface read them directly.
   */
  List<Point3d> leftPoints = new ArrayList<Point3d>();
  List<Point3d> rightPoints = new ArrayList<Point3d>();
  /**
   * One MicroSurface per pair of consecutive control points, so a line of n points gives n - 1
   * quads.
   */
  List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();
  private ExtrudeSurface mirror;
  private ExtrudeSurface symmetry;
  /**
   * Lies 25 units beyond the first control point on the line from the last point through the
   * first; updateRefPoint refreshes it after each rebuild.
   */
  Point3d refPoint = new Point3d();
  /**
   * Up direction used in the cross products of getLeftDir and getRightDir. While it stays (0, 0,
   * 1), both side directions are horizontal, so derived edge points keep the height of the point
   * they are offset from.
   */
  Vector3d upVector = new Vector3d(0, 0, 1);

  /**
   * Starts with a two-point control line that rises from height 5 to 10 along x. leftPoints,
   * rightPoints and surfaceList stay empty until createMicroSurfaces or a modify method runs.
   */
  public ExtrudeSurface(Integer id, String name, boolean activate, String floorName, Color3f color, boolean isSeating) {

    setID(id);
    setName(name);
    setActivated(activate);
    setFloorName(floorName);
    setColor(color);
    setIsSeating(isSeating);

    Point3d ctrlPoint1 = new Point3d(20, 0, 5);
    Point3d ctrlPoint2 = new Point3d(40, 0, 10);

    // Main.unit is read once here. In English units the default points and widths are passed
    // through Util.convertMetersToFeet, so every stored length uses the same unit.
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      Util.convertMetersToFeet(ctrlPoint1, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(ctrlPoint2, Precision.TWO_PRECISION);
      topDimension = Util.convertMetersToFeet(topDimension, Precision.TWO_PRECISION);
      bottomDimension = Util.convertMetersToFeet(bottomDimension, Precision.TWO_PRECISION);
    }

    controlPoints.add(ctrlPoint1);
    controlPoints.add(ctrlPoint2);

    // refPoint and polarPoints both derive from the control points, so they are computed only
    // after both points are added.
    updateRefPoint();
    updatePolar();
  }

  /**
   * Replaces the list reference without copying. updatePolar later clears and refills whichever
   * list is held, so a list shared with a caller changes for both.
   */
  public void setPolarPoints(List<Polar> polarPoints) {
    this.polarPoints = polarPoints;
  }

  /**
   * Clears the list in place and converts each control point with PolarUtil.getPolar, so entry i
   * matches control point i after the call.
   */
  public void updatePolar() {
    polarPoints.clear();
    for (int i = 0; i < controlPoints.size(); i++) {
      Point3d controlPoint = controlPoints.get(i);
      Polar polarPoint = PolarUtil.getPolar(controlPoint);
      polarPoints.add(polarPoint);
    }
  }

  public boolean isTopBottomLinked() {
    return topBottomLinked;
  }

  public void setTopBottomLinked(boolean topBottomLinked) {
    this.topBottomLinked = topBottomLinked;
  }

  public Vector3d getUpVector() {
    return upVector;
  }

  /**
   * Changes the basis for later getLeftDir and getRightDir results; existing edge points stay
   * where they are until a rebuild method runs.
   */
  public void setUpVector(Vector3d upVector) {
    this.upVector = upVector;
  }

  public void setRefPoint(Point3d refPoint) {
    this.refPoint = refPoint;
  }

  public Point3d getRefPoint() {
    return refPoint;
  }

  /**
   * Takes the unit direction from the last control point to the first and steps 25 units past the
   * first point. With the default points (20,0,5) and (40,0,10), the direction is (-20,0,-5)/20.62
   * ≈ (-0.970, 0, -0.243), giving refPoint ≈ (-4.25, 0, -1.06). The fields of the existing
   * refPoint object are overwritten, so holders of it see the change. The first and last points
   * must differ, or the direction has no length to normalize.
   */
  public void updateRefPoint() {
    int lastPointIdx = controlPoints.size() - 1;
    Point3d lastPoint = controlPoints.get(lastPointIdx);
    Point3d firstPoint = controlPoints.get(0);
    Vector3d dir = new Vector3d();
    dir.x = firstPoint.x - lastPoint.x;
    dir.y = firstPoint.y - lastPoint.y;
    dir.z = firstPoint.z - lastPoint.z;
    dir.normalize();

    double dist = 25;
    refPoint.x = firstPoint.x + dir.x * dist;
    refPoint.y = firstPoint.y + dir.y * dist;
    refPoint.z = firstPoint.z + dir.z * dist;
  }

  /**
   * Trims or extends the control line to num points, keeps polarPoints in step, then recomputes
   * refPoint. Left and right edges and surfaceList are not touched here, so they keep their old
   * shape until a rebuild such as createMicroSurfaces runs. When num equals the current size, only
   * refPoint is recomputed.
   */
  public void addRemoveControlPoints(int num) {

    int currentSize = controlPoints.size();
    if (num < currentSize) {
      int difference = currentSize - num;
      // The old top point is kept by reference before it is removed; its position sets the
      // direction used to realign the new top point.
      int prevLastPointIdx = controlPoints.size() - 1;
      Point3d prevLastPoint = controlPoints.get(prevLastPointIdx);
      // Remove Control Points
      for (int i = 0; i < difference; i++) {
        // Removes from the end of both lists at the same index, which relies on polarPoints being
        // as long as controlPoints.
        int lastIdx = controlPoints.size() - 1;
        controlPoints.remove(lastIdx);
        polarPoints.remove(lastIdx);
      }

      // Shrinking needs num of at least 1, because the new top point is read after removal.
      int lastPointIdx = controlPoints.size() - 1;
      Point3d lastPoint = controlPoints.get(lastPointIdx);
      Point3d firstPoint = controlPoints.get(0);
      Polar polarPoint = polarPoints.get(lastPointIdx);

      // Now the new last point does not know about the new reference point
      if (!Util.isXYCollinear(firstPoint, refPoint, lastPoint)) {
        // This branch needs at least two remaining points, since the point before the new top is
        // read.
        Point3d prevPoint = controlPoints.get(lastPointIdx - 1);
        double dist = lastPoint.distance(prevPoint);

        Vector3d dir = new Vector3d();
        dir.x = prevLastPoint.x - firstPoint.x;
        dir.y = prevLastPoint.y - firstPoint.y;
        dir.z = prevLastPoint.z - firstPoint.z;
        dir.normalize();

        // The new top point keeps its distance from its predecessor but is moved along the old
        // first-to-top direction, so the last segment becomes parallel to the line the removed
        // points ended on.
        lastPoint.x = prevPoint.x + dir.x * dist;
        lastPoint.y = prevPoint.y + dir.y * dist;
        lastPoint.z = prevPoint.z + dir.z * dist;
        Util.threePrecision(lastPoint);

        // The existing Polar entry is updated field by field instead of being replaced, so
        // references to it held elsewhere see the new values.
        Polar polar = PolarUtil.getPolar(lastPoint);
        polarPoint.d = polar.d;
        polarPoint.h = polar.h;
        polarPoint.v = polar.v;

      }
    } else if (num > currentSize) {
      // Add more control points
      int difference = num - currentSize;

      // Adding needs at least two existing points. prev and prevPrev are copies, because they move
      // forward on every pass and must not alter the stored points.
      int lastIdx = controlPoints.size() - 1;
      Point3d prev = Util.getCopyPoint(controlPoints.get(lastIdx));
      Point3d prevPrev = Util.getCopyPoint(controlPoints.get(lastIdx - 1));
      for (int i = 0; i < difference; i++) {

        // Each new point continues the direction of the latest segment. The unit vector is
        // three-dimensional, so a rising segment gives a horizontal step shorter than xAmount.
        Vector3d dir = new Vector3d();
        dir.x = prev.x - prevPrev.x;
        dir.y = prev.y - prevPrev.y;
        dir.z = prev.z - prevPrev.z;
        dir.normalize();

        Point3d newControlPoint = new Point3d();
        // Defaults are a run of 20 and a rise of 15 metres per added point, converted for English
        // units. The first added point and any point past the fourth use these values.
        double xAmount = 20.0;
        double zAmount = 15.0;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
          xAmount = Util.convertMetersToFeet(xAmount, Precision.TWO_PRECISION);
          zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
        }

        // The second to fourth added points get their own height steps
        if (i == 1) {
          zAmount = 2;
          if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
          }
        }
        if (i == 2) {
          zAmount = 10;
          if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
          }
        }
        if (i == 3) {
          zAmount = 3;
          if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
          }
        }
        // From (20,0,5) and (40,0,10), the unit direction is ≈ (0.970, 0, 0.243), so the first
        // added point is (40 + 19.40, 0, 10 + 15) = (59.40, 0, 25) in metres. The rise is added
        // straight to z and is not scaled by the direction.
        newControlPoint.x = prev.x + xAmount * dir.x;
        newControlPoint.y = prev.y + xAmount * dir.y;
        newControlPoint.z = prev.z + zAmount;
        Util.threePrecision(newControlPoint);

        controlPoints.add(newControlPoint);
        polarPoints.add(PolarUtil.getPolar(newControlPoint));
        // Shifting the pair forward makes the next point follow the segment just created instead
        // of the original last segment.
        prevPrev.x = prev.x;
        prevPrev.y = prev.y;
        prevPrev.z = prev.z;

        prev.x = newControlPoint.x;
        prev.y = newControlPoint.y;
        prev.z = newControlPoint.z;
      }
    }
    // Runs for every branch, including num equal to the current size.
    updateRefPoint();
  }

  /**
   * Accepts a proposed right edge only if it meets four tests. It must have as many points as the
   * current one. Each new point must lie in plan on the line through the matching control and left
   * points. Each must match the left point's height. Each must keep the first pair's left-to-right
   * distance. Example: left (0,0,0) and (0,10,2) with new right (5,0,0) and (5,10,2) give 5 at
   * both ends and equal heights. Both lists must be non-empty, since index 0 is read after the
   * size check.
   */
  public boolean rightPointsExtendable(List<Point3d> newRightPoints) {

    if (newRightPoints.size() != rightPoints.size()) {
      return false;
    }

    // The first pair's distance is the reference width. Later pairs must match it after
    // Util.getTwoPrecision, so an edge that tapers relative to the left edge is rejected.
    double newDimension = Util.getTwoPrecision(newRightPoints.get(0).distance(leftPoints.get(0)));
    for (int i = 0; i < newRightPoints.size(); i++) {

      Point3d newRightPoint = newRightPoints.get(i);
      Point3d leftPoint = leftPoints.get(i);
      Point3d controlPoint = controlPoints.get(i);

      // Checked in the XY plane only; height is tested on its own just below.
      if (!Util.isXYCollinear(newRightPoint, controlPoint, leftPoint)) {
        return false;
      }

      if (Util.getTwoPrecision(newRightPoint.z) != Util.getTwoPrecision(leftPoint.z)) {
        return false;
      }

      // The first pair defines the reference width, so it is not compared with itself.
      if (i > 0) {
        if (Util.getTwoPrecision(newRightPoint.distance(leftPoint)) != newDimension) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Same tests as rightPointsExtendable with the roles swapped: the proposed left edge is checked
   * against the current right points and control points.
   */
  public boolean leftPointsExtendable(List<Point3d> newLeftPoints) {

    if (newLeftPoints.size() != leftPoints.size()) {
      return false;
    }

    double newDimension = Util.getTwoPrecision(newLeftPoints.get(0).distance(rightPoints.get(0)));
    for (int i = 0; i < newLeftPoints.size(); i++) {

      Point3d newLeftPoint = newLeftPoints.get(i);
      Point3d rightPoint = rightPoints.get(i);
      Point3d controlPoint = controlPoints.get(i);

      if (!Util.isXYCollinear(newLeftPoint, controlPoint, rightPoint)) {
        return false;
      }

      if (Util.getTwoPrecision(newLeftPoint.z) != Util.getTwoPrecision(rightPoint.z)) {
        return false;
      }

      if (i > 0) {
        if (Util.getTwoPrecision(newLeftPoint.distance(rightPoint)) != newDimension) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Rebuilds the whole surface from a new left edge. With changeDimension, the widths are first
   * measured from the new left points to the current right points, which must happen before the
   * lists are cleared. Without it, the stored topDimension and bottomDimension are reused, so the
   * right edge may move. Every list is then cleared, control and right points are derived
   * according to extrudeDirection, one quad is made per segment, and refPoint and polarPoints are
   * refreshed.
   */
  public void modifyLeftPoints(List<Point3d> newLeftPoints, boolean changeDimension) {

    if (changeDimension) {
      if (extrudeDirection == SurfaceDirection.RIGHT || extrudeDirection == SurfaceDirection.LEFT) {
        // Widths are measured between the top pair and the bottom pair, so newLeftPoints must not
        // be longer than rightPoints.
        int topPointIdx = newLeftPoints.size() - 1;
        topDimension = newLeftPoints.get(topPointIdx).distance(rightPoints.get(topPointIdx));
        bottomDimension = newLeftPoints.get(0).distance(rightPoints.get(0));
      } else if (extrudeDirection == SurfaceDirection.BOTH) {
        int topPointIdx = newLeftPoints.size() - 1;
        // In BOTH mode the control line sits midway, so each dimension is half the edge-to-edge
        // distance: a bottom gap of 30 gives bottomDimension 15.
        topDimension = newLeftPoints.get(topPointIdx).distance(rightPoints.get(topPointIdx)) / 2;
        bottomDimension = newLeftPoints.get(0).distance(rightPoints.get(0)) / 2;
      }
    }
    surfaceList.clear();
    leftPoints.clear();
    rightPoints.clear();
    controlPoints.clear();

    double zOffset = 0;
    // Quad tops are raised above their floor corners by the seating or standing height, chosen by
    // the seating flag.
    if (isSeating()) {
      zOffset = Audience.seatingHeight;
    } else {
      zOffset = Audience.standingHeight;
    }

    // If change dimension false we might have a difference between top dimension, bottom dimension
    // and the existing dimension
    if (extrudeDirection == SurfaceDirection.RIGHT) {
      // RIGHT mode: the given left edge is also the control line.
      for (int i = 0; i < newLeftPoints.size(); i++) {
        Point3d point = newLeftPoints.get(i);
        controlPoints.add(Util.getCopyPoint(point));
        leftPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomCtrlPoint = controlPoints.get(0);
      int topPointIdx = controlPoints.size() - 1;
      Point3d topCtrlPoint = controlPoints.get(topPointIdx);
      // One side direction, taken from the bottom-to-top chord, serves every point. The right edge
      // is therefore offset along a single direction and not per segment.
      Vector3d rightDir = getRightDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomRightPoint = new Point3d();
      // With the default control line the side direction is (0, -1, 0), so a bottom point (20,0,5)
      // and width 22 give (20, -22, 5).
      bottomRightPoint.x = bottomCtrlPoint.x + rightDir.x * bottomDimension;
      bottomRightPoint.y = bottomCtrlPoint.y + rightDir.y * bottomDimension;
      bottomRightPoint.z = bottomCtrlPoint.z + rightDir.z * bottomDimension;

      Point3d prevCtrlPoint = new Point3d();
      prevCtrlPoint.x = bottomCtrlPoint.x;
      prevCtrlPoint.y = bottomCtrlPoint.y;
      prevCtrlPoint.z = bottomCtrlPoint.z;

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topCtrlPoint.distance(bottomCtrlPoint);
      double diffDimension = topDimension - bottomDimension;

      rightPoints.add(bottomRightPoint);
      for (int i = 1; i < controlPoints.size(); i++) {

        Point3d currCtrlPoint = controlPoints.get(i);

        // The width tapers linearly with straight-line distance from the bottom point over the
        // bottom-to-top distance, not with length along the polyline. Example: bottomDimension 20,
        // topDimension 30, and a point 5 from the bottom on a chord 10 long gets 20 + 0.5 × 10 =
        // 25. A line whose top and bottom coincide leaves a zero divisor.
        double ctrlPointDist = currCtrlPoint.distance(bottomCtrlPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currRightPoint = new Point3d();

        currRightPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currRightPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currRightPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currRightPoint);

        rightPoints.add(currRightPoint);

        // Corners go earlier left, earlier right, current right, current left. Each branch and
        // updateSurfaceList use this same order, so quads stay consistently wound.
        Point3d fv0 = Util.getCopyPoint(prevCtrlPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currCtrlPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        // v0 to v3 copy the floor corners and lift only z by zOffset, so each quad carries a floor
        // outline and a raised outline of the same plan shape.
        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        // The current corners become the next quad's starting corners, so neighbouring quads share
        // an edge.
        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevCtrlPoint = Util.getCopyPoint(currCtrlPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.LEFT) {

      // LEFT mode: the given points stay as the left edge and the control line is placed on their
      // right, so the control points equal the right points.
      for (int i = 0; i < newLeftPoints.size(); i++) {
        Point3d point = newLeftPoints.get(i);
        leftPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomLeftPoint = leftPoints.get(0);
      int topPointIdx = leftPoints.size() - 1;
      Point3d topLeftPoint = leftPoints.get(topPointIdx);
      Vector3d rightDir = getRightDir(topLeftPoint, bottomLeftPoint);

      Point3d bottomRightPoint = new Point3d();
      bottomRightPoint.x = bottomLeftPoint.x + rightDir.x * bottomDimension;
      bottomRightPoint.y = bottomLeftPoint.y + rightDir.y * bottomDimension;
      bottomRightPoint.z = bottomLeftPoint.z + rightDir.z * bottomDimension;

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topLeftPoint.distance(bottomLeftPoint);
      double diffDimension = topDimension - bottomDimension;

      rightPoints.add(bottomRightPoint);
      controlPoints.add(Util.getCopyPoint(bottomRightPoint));
      for (int i = 1; i < leftPoints.size(); i++) {

        Point3d currLeftPoint = leftPoints.get(i);

        double ctrlPointDist = currLeftPoint.distance(bottomLeftPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currRightPoint = new Point3d();

        currRightPoint.x = currLeftPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currRightPoint.y = currLeftPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currRightPoint.z = currLeftPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currRightPoint);

        rightPoints.add(currRightPoint);
        controlPoints.add(Util.getCopyPoint(currRightPoint));

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.BOTH) {
      // BOTH mode: the control line is placed bottomDimension to the right of the left edge, and
      // the right edge the same distance further. The full width is therefore twice each dimension
      // at every point.
      for (int i = 0; i < newLeftPoints.size(); i++) {
        Point3d point = newLeftPoints.get(i);
        leftPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomLeftPoint = leftPoints.get(0);
      int topPointIdx = leftPoints.size() - 1;
      Point3d topLeftPoint = leftPoints.get(topPointIdx);
      Vector3d rightDir = getRightDir(topLeftPoint, bottomLeftPoint);

      Point3d bottomCtrlPoint = new Point3d();
      bottomCtrlPoint.x = bottomLeftPoint.x + rightDir.x * bottomDimension;
      bottomCtrlPoint.y = bottomLeftPoint.y + rightDir.y * bottomDimension;
      bottomCtrlPoint.z = bottomLeftPoint.z + rightDir.z * bottomDimension;
      controlPoints.add(bottomCtrlPoint);

      Point3d bottomRightPoint = new Point3d();
      bottomRightPoint.x = bottomCtrlPoint.x + rightDir.x * bottomDimension;
      bottomRightPoint.y = bottomCtrlPoint.y + rightDir.y * bottomDimension;
      bottomRightPoint.z = bottomCtrlPoint.z + rightDir.z * bottomDimension;

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topLeftPoint.distance(bottomLeftPoint);
      double diffDimension = topDimension - bottomDimension;

      rightPoints.add(bottomRightPoint);

      for (int i = 1; i < leftPoints.size(); i++) {

        Point3d currLeftPoint = leftPoints.get(i);

        double ctrlPointDist = currLeftPoint.distance(bottomLeftPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currCtrlPoint = new Point3d();
        currCtrlPoint.x = currLeftPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currCtrlPoint.y = currLeftPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currCtrlPoint.z = currLeftPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currCtrlPoint);

        controlPoints.add(currCtrlPoint);

        Point3d currRightPoint = new Point3d();

        currRightPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currRightPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currRightPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currRightPoint);

        rightPoints.add(currRightPoint);

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
      }
    }
    updateRefPoint();
    updatePolar();
  }

  /**
   * Counterpart of modifyLeftPoints that starts from a new right edge. Widths may be re-measured
   * against the current left points, after which all lists are cleared. Left and control points
   * are derived with getLeftDir according to extrudeDirection, and then quads, refPoint and
   * polarPoints are rebuilt.
   */
  public void modifyRightPoints(List<Point3d> newRightPoints, boolean changeDimension) {

    if (changeDimension) {
      if (extrudeDirection == SurfaceDirection.RIGHT || extrudeDirection == SurfaceDirection.LEFT) {
        int topPointIdx = newRightPoints.size() - 1;
        topDimension = newRightPoints.get(topPointIdx).distance(leftPoints.get(topPointIdx));
        bottomDimension = newRightPoints.get(0).distance(leftPoints.get(0));
      } else if (extrudeDirection == SurfaceDirection.BOTH) {
        int topPointIdx = newRightPoints.size() - 1;
        topDimension = newRightPoints.get(topPointIdx).distance(leftPoints.get(topPointIdx)) / 2;
        bottomDimension = newRightPoints.get(0).distance(leftPoints.get(0)) / 2;
      }
    }

    surfaceList.clear();
    leftPoints.clear();
    rightPoints.clear();
    controlPoints.clear();

    double zOffset = 0;
    if (isSeating()) {
      zOffset = Audience.seatingHeight;
    } else {
      zOffset = Audience.standingHeight;
    }

    // RIGHT mode keeps the control line on the left edge, so each derived left point is also
    // copied into controlPoints.
    if (extrudeDirection == SurfaceDirection.RIGHT) {

      for (int i = 0; i < newRightPoints.size(); i++) {
        Point3d point = newRightPoints.get(i);
        rightPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomRightPoint = rightPoints.get(0);
      int topPointIdx = rightPoints.size() - 1;
      Point3d topRightPoint = rightPoints.get(topPointIdx);
      Vector3d leftDir = getLeftDir(topRightPoint, bottomRightPoint);

      Point3d bottomLeftPoint = new Point3d();
      bottomLeftPoint.x = bottomRightPoint.x + leftDir.x * bottomDimension;
      bottomLeftPoint.y = bottomRightPoint.y + leftDir.y * bottomDimension;
      bottomLeftPoint.z = bottomRightPoint.z + leftDir.z * bottomDimension;

      leftPoints.add(bottomLeftPoint);
      controlPoints.add(Util.getCopyPoint(bottomLeftPoint));

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      double totalCtrlPtDist = topRightPoint.distance(bottomRightPoint);
      double diffDimension = topDimension - bottomDimension;

      for (int i = 1; i < rightPoints.size(); i++) {

        Point3d currRightPoint = rightPoints.get(i);
        double ctrlPointDist = currRightPoint.distance(bottomRightPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currLeftPoint = new Point3d();

        currLeftPoint.x = currRightPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currLeftPoint.y = currRightPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currLeftPoint.z = currRightPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;
        Util.threePrecision(currLeftPoint);

        leftPoints.add(currLeftPoint);
        controlPoints.add(Util.getCopyPoint(currLeftPoint));

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.LEFT) {
      // LEFT mode: the given right edge is the control line itself.
      for (int i = 0; i < newRightPoints.size(); i++) {
        Point3d point = newRightPoints.get(i);
        controlPoints.add(Util.getCopyPoint(point));
        rightPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomCtrlPoint = controlPoints.get(0);
      int topPointIdx = controlPoints.size() - 1;
      Point3d topCtrlPoint = controlPoints.get(topPointIdx);
      Vector3d leftDir = getLeftDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomLeftPoint = new Point3d();
      bottomLeftPoint.x = bottomCtrlPoint.x + leftDir.x * bottomDimension;
      bottomLeftPoint.y = bottomCtrlPoint.y + leftDir.y * bottomDimension;
      bottomLeftPoint.z = bottomCtrlPoint.z + leftDir.z * bottomDimension;
      leftPoints.add(bottomLeftPoint);

      Point3d prevCtrlPoint = new Point3d();
      prevCtrlPoint.x = bottomCtrlPoint.x;
      prevCtrlPoint.y = bottomCtrlPoint.y;
      prevCtrlPoint.z = bottomCtrlPoint.z;

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      double totalCtrlPtDist = topCtrlPoint.distance(bottomCtrlPoint);
      double diffDimension = topDimension - bottomDimension;
      for (int i = 1; i < controlPoints.size(); i++) {

        Point3d currCtrlPoint = controlPoints.get(i);
        double ctrlPointDist = currCtrlPoint.distance(bottomCtrlPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currLeftPoint = new Point3d();

        currLeftPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currLeftPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currLeftPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;
        Util.threePrecision(currLeftPoint);

        leftPoints.add(currLeftPoint);

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevCtrlPoint);
        Point3d fv2 = Util.getCopyPoint(currCtrlPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
        prevCtrlPoint = Util.getCopyPoint(currCtrlPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.BOTH) {
      // BOTH mode: control points lie one width to the left of the right edge, and left points one
      // further width beyond.
      for (int i = 0; i < newRightPoints.size(); i++) {
        Point3d point = newRightPoints.get(i);
        rightPoints.add(Util.getCopyPoint(point));
      }

      Point3d bottomRightPoint = rightPoints.get(0);

      int topPointIdx = rightPoints.size() - 1;
      Point3d topRightPoint = rightPoints.get(topPointIdx);
      Vector3d leftDir = getLeftDir(topRightPoint, bottomRightPoint);

      Point3d bottomCtrlPoint = new Point3d();
      bottomCtrlPoint.x = bottomRightPoint.x + leftDir.x * bottomDimension;
      bottomCtrlPoint.y = bottomRightPoint.y + leftDir.y * bottomDimension;
      bottomCtrlPoint.z = bottomRightPoint.z + leftDir.z * bottomDimension;
      controlPoints.add(bottomCtrlPoint);

      Point3d bottomLeftPoint = new Point3d();
      bottomLeftPoint.x = bottomCtrlPoint.x + leftDir.x * bottomDimension;
      bottomLeftPoint.y = bottomCtrlPoint.y + leftDir.y * bottomDimension;
      bottomLeftPoint.z = bottomCtrlPoint.z + leftDir.z * bottomDimension;
      leftPoints.add(bottomLeftPoint);

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topRightPoint.distance(bottomRightPoint);
      double diffDimension = topDimension - bottomDimension;
      for (int i = 1; i < rightPoints.size(); i++) {

        Point3d currRightPoint = rightPoints.get(i);
        double ctrlPointDist = currRightPoint.distance(bottomRightPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currCtrlPoint = new Point3d();
        currCtrlPoint.x = currRightPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currCtrlPoint.y = currRightPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currCtrlPoint.z = currRightPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;

        Util.threePrecision(currCtrlPoint);
        controlPoints.add(currCtrlPoint);

        Point3d currLeftPoint = new Point3d();
        currLeftPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currLeftPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currLeftPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;

        Util.threePrecision(currLeftPoint);
        leftPoints.add(currLeftPoint);

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
      }
    }

    updateRefPoint();
    updatePolar();
  }

  /**
   * Returns the unit normal on the left of the segment from prev to curr, computed as upVector ×
   * (curr - prev). With upVector (0,0,1) and a segment along +x, the result is (0, 1, 0).
   */
  public Vector3d getLeftDir(Point3d curr, Point3d prev) {

    Vector3d leftDir = new Vector3d();
    double dx = curr.x - prev.x;
    double dz = curr.z - prev.z;

    Point3d midPoint = new Point3d();
    Vector3d dir = new Vector3d();
    dir.x = curr.x - prev.x;
    dir.y = curr.y - prev.y;
    dir.z = curr.z - prev.z;

    midPoint.x = prev.x + dir.x * 0.5;
    midPoint.y = prev.y + dir.y * 0.5;
    midPoint.z = prev.z + dir.z * 0.5;

    // A purely vertical segment is parallel to the default up vector and would give a zero cross
    // product, so upVector is replaced by (-dz, midpoint y, 0). The field itself is overwritten
    // and keeps the new value for later calls and for getUpVector.
    if (dir.x == 0 && dir.y == 0) {
      upVector.x = -dz;
      upVector.z = dx;
      upVector.y = midPoint.y;
    }

    // Operand order sets the side: up × dir points left, while getRightDir uses dir × up for the
    // opposite side.
    leftDir.cross(upVector, dir);
    leftDir.normalize();

    return leftDir;
  }

  /**
   * Same as getLeftDir with the operands swapped, which gives the right-hand normal: a segment
   * along +x with upVector (0,0,1) gives (0, -1, 0). The default control line (20,0,5) to
   * (40,0,10) also gives (0, -1, 0), because its vertical part drops out of the cross product.
   */
  public Vector3d getRightDir(Point3d curr, Point3d prev) {

    Vector3d rightDir = new Vector3d();
    double dx = curr.x - prev.x;
    double dz = curr.z - prev.z;

    Point3d midPoint = new Point3d();
    Vector3d dir = new Vector3d();
    dir.x = curr.x - prev.x;
    dir.y = curr.y - prev.y;
    dir.z = curr.z - prev.z;

    midPoint.x = prev.x + dir.x * 0.5;
    midPoint.y = prev.y + dir.y * 0.5;
    midPoint.z = prev.z + dir.z * 0.5;

    // Vertical segments rewrite the shared upVector exactly as in getLeftDir.
    if (dir.x == 0 && dir.y == 0) {
      upVector.x = -dz;
      upVector.z = dx;
      upVector.y = midPoint.y;
    }

    rightDir.cross(dir, upVector);
    rightDir.normalize();

    return rightDir;
  }

  /**
   * Rebuilds the edges and quads from the current control points without changing them.
   * controlPoints is not cleared and polarPoints is left as it is, while refPoint is recomputed at
   * the end. With n control points it yields n - 1 quads, and the chord from bottom to top must
   * have length for the side direction to exist.
   */
  public void createMicroSurfaces() {

    surfaceList.clear();
    leftPoints.clear();
    rightPoints.clear();

    double zOffset = 0;
    if (isSeating()) {
      zOffset = Audience.seatingHeight;
    } else {
      zOffset = Audience.standingHeight;
    }

    if (extrudeDirection == SurfaceDirection.RIGHT) {
      // RIGHT: the control line doubles as the left edge, and the right edge is offset from it.
      for (int i = 0; i < controlPoints.size(); i++) {
        Point3d controlPoint = controlPoints.get(i);
        leftPoints.add(Util.getCopyPoint(controlPoint));
      }

      Point3d bottomCtrlPoint = controlPoints.get(0);
      int topPointIdx = controlPoints.size() - 1;
      Point3d topCtrlPoint = controlPoints.get(topPointIdx);
      Vector3d rightDir = getRightDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomRightPoint = new Point3d();
      bottomRightPoint.x = bottomCtrlPoint.x + rightDir.x * bottomDimension;
      bottomRightPoint.y = bottomCtrlPoint.y + rightDir.y * bottomDimension;
      bottomRightPoint.z = bottomCtrlPoint.z + rightDir.z * bottomDimension;
      // With the constructor defaults in metres this is (20, -22, 5). The top right point follows
      // at (40, -22, 10), because both widths are 22 and the top point's ratio is 1.
      rightPoints.add(bottomRightPoint);

      Point3d prevCtrlPoint = new Point3d();
      prevCtrlPoint.x = bottomCtrlPoint.x;
      prevCtrlPoint.y = bottomCtrlPoint.y;
      prevCtrlPoint.z = bottomCtrlPoint.z;

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topCtrlPoint.distance(bottomCtrlPoint);
      double diffDimension = topDimension - bottomDimension;

      for (int i = 1; i < controlPoints.size(); i++) {

        Point3d currCtrlPoint = controlPoints.get(i);

        double ctrlPointDist = currCtrlPoint.distance(bottomCtrlPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currRightPoint = new Point3d();

        currRightPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currRightPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currRightPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currRightPoint);

        rightPoints.add(currRightPoint);

        Point3d fv0 = Util.getCopyPoint(prevCtrlPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currCtrlPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevRightPoint = Util.getCopyPoint(currRightPoint);
        prevCtrlPoint = Util.getCopyPoint(currCtrlPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.LEFT) {
      // LEFT: the control line doubles as the right edge, and the left edge is offset from it with
      // getLeftDir.
      for (int i = 0; i < controlPoints.size(); i++) {
        Point3d controlPoint = controlPoints.get(i);
        rightPoints.add(Util.getCopyPoint(controlPoint));
      }

      Point3d bottomCtrlPoint = controlPoints.get(0);
      int topPointIdx = controlPoints.size() - 1;
      Point3d topCtrlPoint = controlPoints.get(topPointIdx);
      Vector3d leftDir = getLeftDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomLeftPoint = new Point3d();
      bottomLeftPoint.x = bottomCtrlPoint.x + leftDir.x * bottomDimension;
      bottomLeftPoint.y = bottomCtrlPoint.y + leftDir.y * bottomDimension;
      bottomLeftPoint.z = bottomCtrlPoint.z + leftDir.z * bottomDimension;
      leftPoints.add(bottomLeftPoint);

      Point3d prevCtrlPoint = new Point3d();
      prevCtrlPoint.x = bottomCtrlPoint.x;
      prevCtrlPoint.y = bottomCtrlPoint.y;
      prevCtrlPoint.z = bottomCtrlPoint.z;

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      double totalCtrlPtDist = topCtrlPoint.distance(bottomCtrlPoint);
      double diffDimension = topDimension - bottomDimension;
      for (int i = 1; i < controlPoints.size(); i++) {

        Point3d currCtrlPoint = controlPoints.get(i);
        double ctrlPointDist = currCtrlPoint.distance(bottomCtrlPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currLeftPoint = new Point3d();

        currLeftPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currLeftPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currLeftPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;
        Util.threePrecision(currLeftPoint);

        leftPoints.add(currLeftPoint);

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevCtrlPoint);
        Point3d fv2 = Util.getCopyPoint(currCtrlPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
        prevCtrlPoint = Util.getCopyPoint(currCtrlPoint);
      }
    } else if (extrudeDirection == SurfaceDirection.BOTH) {

      // BOTH: left and right edges are each offset by the full dimension from the control line, so
      // the total width is twice the dimension. Neither edge list receives a copy of the control
      // points.
      int topPointIdx = controlPoints.size() - 1;
      Point3d topCtrlPoint = controlPoints.get(topPointIdx);
      Point3d bottomCtrlPoint = controlPoints.get(0);
      Vector3d leftDir = getLeftDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomLeftPoint = new Point3d();
      bottomLeftPoint.x = bottomCtrlPoint.x + leftDir.x * bottomDimension;
      bottomLeftPoint.y = bottomCtrlPoint.y + leftDir.y * bottomDimension;
      bottomLeftPoint.z = bottomCtrlPoint.z + leftDir.z * bottomDimension;
      leftPoints.add(bottomLeftPoint);

      Point3d prevLeftPoint = new Point3d();
      prevLeftPoint.x = bottomLeftPoint.x;
      prevLeftPoint.y = bottomLeftPoint.y;
      prevLeftPoint.z = bottomLeftPoint.z;

      // getRightDir runs after getLeftDir. For a vertical chord both calls set upVector to the
      // same values, so the two directions stay exactly opposite.
      Vector3d rightDir = getRightDir(topCtrlPoint, bottomCtrlPoint);

      Point3d bottomRightPoint = new Point3d();
      bottomRightPoint.x = bottomCtrlPoint.x + rightDir.x * bottomDimension;
      bottomRightPoint.y = bottomCtrlPoint.y + rightDir.y * bottomDimension;
      bottomRightPoint.z = bottomCtrlPoint.z + rightDir.z * bottomDimension;
      rightPoints.add(bottomRightPoint);

      Point3d prevRightPoint = new Point3d();
      prevRightPoint.x = bottomRightPoint.x;
      prevRightPoint.y = bottomRightPoint.y;
      prevRightPoint.z = bottomRightPoint.z;

      double totalCtrlPtDist = topCtrlPoint.distance(bottomCtrlPoint);
      double diffDimension = topDimension - bottomDimension;

      for (int i = 1; i < controlPoints.size(); i++) {

        Point3d currCtrlPoint = controlPoints.get(i);

        double ctrlPointDist = currCtrlPoint.distance(bottomCtrlPoint);
        double percentage = ctrlPointDist / totalCtrlPtDist;

        Point3d currLeftPoint = new Point3d();
        currLeftPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * leftDir.x;
        currLeftPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * leftDir.y;
        currLeftPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * leftDir.z;
        Util.threePrecision(currLeftPoint);

        leftPoints.add(currLeftPoint);

        Point3d currRightPoint = new Point3d();
        currRightPoint.x = currCtrlPoint.x + (bottomDimension + percentage * diffDimension) * rightDir.x;
        currRightPoint.y = currCtrlPoint.y + (bottomDimension + percentage * diffDimension) * rightDir.y;
        currRightPoint.z = currCtrlPoint.z + (bottomDimension + percentage * diffDimension) * rightDir.z;
        Util.threePrecision(currRightPoint);

        rightPoints.add(currRightPoint);

        Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
        Point3d fv1 = Util.getCopyPoint(prevRightPoint);
        Point3d fv2 = Util.getCopyPoint(currRightPoint);
        Point3d fv3 = Util.getCopyPoint(currLeftPoint);

        Util.threePrecision(fv0);
        Util.threePrecision(fv1);
        Util.threePrecision(fv2);
        Util.threePrecision(fv3);

        Point3d v0 = Util.getCopyPoint(fv0);
        Point3d v1 = Util.getCopyPoint(fv1);
        Point3d v2 = Util.getCopyPoint(fv2);
        Point3d v3 = Util.getCopyPoint(fv3);

        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        Util.threePrecision(v0);
        Util.threePrecision(v1);
        Util.threePrecision(v2);
        Util.threePrecision(v3);

        MicroSurface micro = new MicroSurface();
        micro.setFV0(fv0);
        micro.setFV1(fv1);
        micro.setFV2(fv2);
        micro.setFV3(fv3);

        micro.setV0(v0);
        micro.setV1(v1);
        micro.setV2(v2);
        micro.setV3(v3);

        addMicroSurface(micro);

        prevLeftPoint = Util.getCopyPoint(currLeftPoint);
        prevRightPoint = Util.getCopyPoint(currRightPoint);
      }
    }

    updateRefPoint();
  }

  /**
   * Regenerates only the quads from the stored left and right points, without recomputing any edge
   * point, then refreshes refPoint. The loop runs to controlPoints.size(), so leftPoints and
   * rightPoints must each hold at least that many points.
   */
  public void updateSurfaceList() {
    surfaceList.clear();

    double zOffset = 0;
    if (isSeating()) {
      zOffset = Audience.seatingHeight;
    } else {
      zOffset = Audience.standingHeight;
    }

    Point3d prevLeftPoint = leftPoints.get(0);
    Point3d prevRightPoint = rightPoints.get(0);

    for (int i = 1; i < controlPoints.size(); i++) {

      Point3d currLeftPoint = leftPoints.get(i);
      Point3d currRightPoint = rightPoints.get(i);

      Point3d fv0 = Util.getCopyPoint(prevLeftPoint);
      Point3d fv1 = Util.getCopyPoint(prevRightPoint);
      Point3d fv2 = Util.getCopyPoint(currRightPoint);
      Point3d fv3 = Util.getCopyPoint(currLeftPoint);

      Util.threePrecision(fv0);
      Util.threePrecision(fv1);
      Util.threePrecision(fv2);
      Util.threePrecision(fv3);

      Point3d v0 = Util.getCopyPoint(fv0);
      Point3d v1 = Util.getCopyPoint(fv1);
      Point3d v2 = Util.getCopyPoint(fv2);
      Point3d v3 = Util.getCopyPoint(fv3);

      v0.z = fv0.z + zOffset;
      v1.z = fv1.z + zOffset;
      v2.z = fv2.z + zOffset;
      v3.z = fv3.z + zOffset;
      Util.threePrecision(v0);
      Util.threePrecision(v1);
      Util.threePrecision(v2);
      Util.threePrecision(v3);

      MicroSurface micro = new MicroSurface();
      micro.setFV0(fv0);
      micro.setFV1(fv1);
      micro.setFV2(fv2);
      micro.setFV3(fv3);

      micro.setV0(v0);
      micro.setV1(v1);
      micro.setV2(v2);
      micro.setV3(v3);

      addMicroSurface(micro);

      prevLeftPoint = Util.getCopyPoint(currLeftPoint);
      prevRightPoint = Util.getCopyPoint(currRightPoint);
    }
    updateRefPoint();
  }

  /**
   * Applies offsetMatrix to each control, left and right point in place through Util.multiply. It
   * then rebuilds the quads from the moved edges and recomputes polarPoints; refPoint is refreshed
   * inside updateSurfaceList. Because the quads are rebuilt rather than transformed, their raised
   * copies stay offset straight up by zOffset even after a rotation.
   */
  public void moveSurface(Matrix4d offsetMatrix) {

    for (Point3d controlPoint : controlPoints) {
      Util.multiply(controlPoint, offsetMatrix);
      Util.twoPrecision(controlPoint);
    }

    for (Point3d leftPoint : leftPoints) {
      Util.multiply(leftPoint, offsetMatrix);
      Util.twoPrecision(leftPoint);
    }

    for (Point3d rightPoint : rightPoints) {
      Util.multiply(rightPoint, offsetMatrix);
      Util.twoPrecision(rightPoint);
    }
    updateSurfaceList();
    updatePolar();
  }

  /**
   * Stores the caller's list itself, so later edits through either reference affect this surface.
   * Only refPoint is recomputed; polarPoints, edges and quads keep their old values until
   * updatePolar and a rebuild run.
   */
  public void setControlPoints(java.util.List<Point3d> controlPoints) {
    this.controlPoints = controlPoints;
    updateRefPoint();
  }

  /**
   * Returns the live list, so changes made through it bypass polarPoints and the derived geometry.
   */
  public List<Point3d> getControlPoints() {
    return controlPoints;
  }

  public List<Polar> getPolarPoints() {
    return polarPoints;
  }

  /**
   * Live lists, not copies; moveSurface and the unit conversions change these point objects in
   * place.
   */
  public List<Point3d> getLeftPoints() {
    return leftPoints;
  }

  public List<Point3d> getRightPoints() {
    return rightPoints;
  }

  /**
   * Appends without checking for duplicates; every rebuild clears surfaceList first, so quads are
   * not doubled.
   */
  public void addMicroSurface(MicroSurface surface) {
    surfaceList.add(surface);
  }

  public void setSurfaceList(List<MicroSurface> surfaceList) {
    this.surfaceList = surfaceList;
  }

  public List<MicroSurface> getSurfaceList() {
    return surfaceList;
  }

  @Override
  public Surface getMirror() {
    return mirror;
  }

  @Override
  public Surface getSymmetry() {
    return symmetry;
  }

  /**
   * The cast means only an ExtrudeSurface or null can be stored; any other Surface subtype throws
   * ClassCastException.
   */
  @Override
  public void setMirror(Surface mirror) {
    this.mirror = (ExtrudeSurface) mirror;
  }

  @Override
  public void setSymmetry(Surface symmetry) {
    this.symmetry = (ExtrudeSurface) symmetry;
  }

  public double getTopDimension() {
    return topDimension;
  }

  /**
   * Setting a dimension moves no point; it takes effect on the next createMicroSurfaces call or
   * modify call without changeDimension.
   */
  public void setTopDimension(double dimension) {
    this.topDimension = dimension;
  }

  public double getBottomDimension() {
    return bottomDimension;
  }

  public void setBottomDimension(double dimension) {
    this.bottomDimension = dimension;
  }

  public int getExtrudeDirection() {
    return extrudeDirection;
  }

  /**
   * Changing the direction leaves the current geometry in place. The next createMicroSurfaces call
   * reinterprets the control line, for example turning it from the left edge under RIGHT into the
   * centre line under BOTH.
   */
  public void setExtrudeDirection(int extrudeDirection) {
    this.extrudeDirection = extrudeDirection;
  }

  /**
   * Converts every stored length in place: both dimensions, refPoint, control, left and right
   * points, polar entries and all eight corners of each quad. Nothing here records the current
   * unit, so each call scales again, and it must run once per switch to English units.
   */
  @Override
  public void convertMetersToFeet() {
    topDimension = Util.convertMetersToFeet(topDimension, Precision.TWO_PRECISION);
    bottomDimension = Util.convertMetersToFeet(bottomDimension, Precision.TWO_PRECISION);
    Util.convertMetersToFeet(refPoint, Precision.TWO_PRECISION);

    for (Point3d controlPoint : controlPoints) {
      Util.convertMetersToFeet(controlPoint, Precision.TWO_PRECISION);
    }
    for (Point3d controlPointL : leftPoints) {
      Util.convertMetersToFeet(controlPointL, Precision.TWO_PRECISION);
    }
    for (Point3d controlPointR : rightPoints) {
      Util.convertMetersToFeet(controlPointR, Precision.TWO_PRECISION);
    }
    for (Polar polarPoint : polarPoints) {
      Util.convertMetersToFeet(polarPoint, Precision.TWO_PRECISION);
    }
    // Quad corners are converted directly rather than rebuilt, so zOffset is not reapplied, and
    // the vertical gap between floor and raised corners is scaled along with everything else.
    for (MicroSurface ms : surfaceList) {

      Point3d v0 = ms.getV0();
      Point3d v1 = ms.getV1();
      Point3d v2 = ms.getV2();
      Point3d v3 = ms.getV3();

      Point3d fv0 = ms.getFV0();
      Point3d fv1 = ms.getFV1();
      Point3d fv2 = ms.getFV2();
      Point3d fv3 = ms.getFV3();

      Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);

      Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);
      Util.convertMetersToFeet(fv3, Precision.TWO_PRECISION);
    }
  }

  /**
   * Reverses convertMetersToFeet over the same set of values, also in place and without any record
   * of the current unit.
   */
  @Override
  public void convertFeetToMeters() {
    topDimension = Util.convertFeetToMeters(topDimension, Precision.TWO_PRECISION);
    bottomDimension = Util.convertFeetToMeters(bottomDimension, Precision.TWO_PRECISION);
    Util.convertFeetToMeters(refPoint, Precision.TWO_PRECISION);
    
    for (Point3d controlPoint : controlPoints) {
      Util.convertFeetToMeters(controlPoint, Precision.TWO_PRECISION);
    }
    for (Point3d controlPointL : leftPoints) {
      Util.convertFeetToMeters(controlPointL, Precision.TWO_PRECISION);
    }
    for (Point3d controlPointR : rightPoints) {
      Util.convertFeetToMeters(controlPointR, Precision.TWO_PRECISION);
    }
    for (Polar polarPoint : polarPoints) {
      Util.convertFeetToMeters(polarPoint, Precision.TWO_PRECISION);
    }
    for (MicroSurface ms : surfaceList) {

      Point3d v0 = ms.getV0();
      Point3d v1 = ms.getV1();
      Point3d v2 = ms.getV2();
      Point3d v3 = ms.getV3();

      Point3d fv0 = ms.getFV0();
      Point3d fv1 = ms.getFV1();
      Point3d fv2 = ms.getFV2();
      Point3d fv3 = ms.getFV3();

      Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);

      Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);
      Util.convertFeetToMeters(fv3, Precision.TWO_PRECISION);
    }
  }
}
