package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Ellipse2D;
import java.util.List;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Side-view panel that draws frame hardware for YArray and Sub cabinets, turning model coordinates
 * into panel pixels through getDrawingPoint.
 */
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener {
  /**
   * Draws the frame's block cubes in front of prevBox. The anchor is the midpoint of prevBox's two
   * front base points. It is moved along the box depth by the frame's next hanging point x plus
   * frameHoffset, then up the front face by frameVoffset. Example: midpoint (0,0,0), hDir (1,0,0),
   * next hanging x 0.1, default offsets give point (0.106, 0, 0.053) before English conversion.
   */
  public void mountS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
    Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
    BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
    Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
    Vector3d hDir = new Vector3d();
    hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
    hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
    hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
    // Front and rear base points must differ; a zero-length vector normalizes to NaN components
    // and the whole placement becomes NaN.
    hDir.normalize();
    Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
    Point3d hangingPoint = new Point3d();
    hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
    hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
    hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;
    // Offsets are written in meters, with separate values for "E 12". They are switched to feet
    // below when Main.unit is English, before being added to model coordinates.
    double frameHoffset = 0.006;
    if (prevBox.getType().equalsIgnoreCase("E 12")) {
      frameHoffset = 0.007;
    }
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
    }
    double hOffset = frame.getNextHangingPoint().x + frameHoffset;
    Point3d point = new Point3d();
    point.x = hangingPoint.x + (hDir.x * hOffset);
    point.y = hangingPoint.y + (hDir.y * hOffset);
    point.z = hangingPoint.z + (hDir.z * hOffset);
    Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
    Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    Vector3d vDir = new Vector3d();
    vDir.x = frontTopPointA.x - frontBasePointA.x;
    vDir.y = frontTopPointA.y - frontBasePointA.y;
    vDir.z = frontTopPointA.z - frontBasePointA.z;
    vDir.normalize();
    double frameVoffset = 0.053;
    if (prevBox.getType().equalsIgnoreCase("E 12")) {
      frameVoffset = 0.05;
    }
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
    }
    point.x += vDir.x * frameVoffset;
    point.y += vDir.y * frameVoffset;
    point.z += vDir.z * frameVoffset;
    if (frame != null) {
      List<DrawingObj> drawingObjs = frame.getDrawingObjList();
      // Extra tilt added to the box's summed angle: -3 for "E 15", -4 for "E 12", 0 otherwise.
      // Example: a sum of 2.5 on an "E 12" gives -1.5.
      double bottomAngle = 0.0;
      if (prevBox.getType().equalsIgnoreCase("E 15")) {
        bottomAngle = -3.0;
      }
      else if (prevBox.getType().equalsIgnoreCase("E 12")) {
        bottomAngle = -4.0;
      }
      double angle = prevBox.getAngle().getSum() + bottomAngle;
      // Only BLOCK_CUBE objects are drawn here; other frame parts are skipped. An exception while
      // drawing one cube is discarded and the loop goes on to the next.
      for (DrawingObj drawingObj : drawingObjs) {
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
          try {
            drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
          }
          catch (Exception ex) {
          }
        }
      }
    }
  }

  /**
   * Marks both reference points with dots, then draws every frame object at reference1, tilted by
   * the reference location's vertical angle. The dots are filled first, so frame parts paint over
   * them.
   */
  public void drawYArrayFrame(YArray cabinet, Graphics2D g2) {
    Point3d reference1 = cabinet.getReference1();
    Point3d reference2 = cabinet.getReference2();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    Point point = getDrawingPoint(Util.convertToDrawingUnit(reference1));
    // The ellipse's top-left corner sits on the point, so the dot is not centred on it. The size
    // is the float 0.01 widened to double.
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    point = getDrawingPoint(Util.convertToDrawingUnit(reference2));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
    for (DrawingObj drawingObj : drawingObjs) {
      drawYArrayObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
    }
  }
  /**
   * Same as drawYArrayFrame for a Sub, dispatching to drawSubObjectSideView.
   */
  public void drawSubFrame(Sub cabinet, Graphics2D g2) {
    Point3d reference1 = cabinet.getReference1();
    Point3d reference2 = cabinet.getReference2();
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    Frame frame = cabinet.getFrame();
    Point point = getDrawingPoint(Util.convertToDrawingUnit(reference1));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    point = getDrawingPoint(Util.convertToDrawingUnit(reference2));
    g2.fill(new Ellipse2D.Double(point.x, point.y, 0.009999999776482582, 0.009999999776482582));
    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    double vAngle = referenceLocation.getVAngle();
    for (DrawingObj drawingObj : drawingObjs) {
      drawSubObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
    }
  }
  /**
   * Side view: only x and z are used and y is dropped. The input is copied, so the caller's point
   * is not shifted by the origin.
   */
  public Point getDrawingPoint(Point3d location) {
    Point3d point = new Point3d();
    point.x = location.x;
    point.y = location.y;
    point.z = location.z;
    double originX = DesignCrossSectionPanel.graph.getOrigin().x;
    double originZ = DesignCrossSectionPanel.graph.getOrigin().z;
    point.x -= originX;
    point.z -= originZ;
    Point p = new Point();
    // Pixel = offset + rounded (coordinate - origin) / unit. Screen y grows downward, so z is
    // subtracted. Example: origin 0, units 0.01, x 0.5, z 0.3 gives (xOffset + 50, 96 - 42 - 30 =
    // 24).
    p.x = xOffset + (int) Math.round(point.x / DesignCrossSectionPanel.xUnit);
    p.y = yHeight - yOffset - (int) Math.round(point.z / DesignCrossSectionPanel.yUnit);
    return p;
  }
  /**
   * Dispatches on the object type, compared case-insensitively. A type matching no branch draws
   * nothing.
   */
  public void drawYArrayObjectSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point, YArray cabinet) {
    int hangingType = cabinet.getHangingType();
    String arrayType = cabinet.getInstallationType();
    Frame frame = cabinet.getFrame();
    if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
      drawSquareTubeSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
      drawIPNSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
      draw_S10_BeamPlate(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
      drawHoles(g2, drawingObj, vAngle, point, frame);
      // && binds tighter than ||. The else branch is therefore reached only for the two micro
      // frames with hangingType 0, and those draw the single bracket at getOneBracket.
      if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7") &&
          !frame.getName().equalsIgnoreCase("Micro Frame For IS-10") || hangingType != 0) {
        // hangingType 1 draws a single bracket only when getOneBracket is set; the holes above are
        // drawn either way.
        if (hangingType == 1) {
          if (cabinet.getOneBracket() != null) {
            draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
        else {
          draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
      else {
        if (cabinet.getOneBracket() != null) {
          draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getOneBracket()));
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
      // Flown with hangingType 3 draws holes, then a single bracket unless hanging is marked not
      // possible.
      if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        boolean isEFrame = false;
        // The top box is the first entry of getBoxes. The list must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        Box topBox = (Box) cabinet.getBoxes().get(0);
        if (topBox.getType().equalsIgnoreCase("E 15") ||
            topBox.getType().equalsIgnoreCase("E 12") ||
            topBox.getType().equalsIgnoreCase("E 218") ||
            topBox.getType().equalsIgnoreCase("E 219") ||
            topBox.getType().equalsIgnoreCase("E 119")) {
          isEFrame = true;
        }
        if (isEFrame) {
          if (hangingType == 1) {
            drawHoles(g2, drawingObj, vAngle, point, frame);
            if (cabinet.getOneBracket() != null) {
              drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                  Util.convertToDrawingUnit(cabinet.getOneBracket()));
            }
          }
          else {
            drawELiftingBracketSideView(g2, drawingObj, vAngle, point);
          }
        }
        else {
          drawLiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
      drawHangingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
      drawStackingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
      drawCatchSideBarSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)) {
      // Stack arrays always take the full side view whatever their hangingType. Other arrays with
      // hangingType 1 draw one bracket at the cabinet's hanging point.
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 1) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketAdjustableSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketAdjustableSideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
      // S8 sliding brackets use hangingType 0 for the single-bracket case, unlike the S10/IS
      // family above, which uses 1.
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) ||
             drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)) {
      // Adjustable lifting brackets appear only for hangingType 0; any other type draws nothing
      // for them.
      if (hangingType == 0) {
        draw_S_Series_LiftingBracketSideViewForAdjustable(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
      if (hangingType == 1) {
        draw_LiftingBracketSideViewS8(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
  }

  /**
   * Sub counterpart of drawYArrayObjectSideView. Its E-frame list omits "E 15" and "E 12". It has
   * no S10/IS sliding or adjustable branches, and LIFTING_BRACKET_S8 draws nothing.
   */
  public void drawSubObjectSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d point, Sub cabinet) {
    int hangingType = cabinet.getHangingType();
    String arrayType = cabinet.getInstallationType();
    Frame frame = cabinet.getFrame();
    if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
      drawSquareTubeSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
      drawIPNSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
      draw_S10_BeamPlate(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
      drawHoles(g2, drawingObj, vAngle, point, frame);
      if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7") &&
          !frame.getName().equalsIgnoreCase("Micro Frame For IS-10") || hangingType != 0) {
        if (hangingType == 1) {
          if (cabinet.getOneBracket() != null) {
            draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
        else {
          draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
      else {
        if (cabinet.getOneBracket() != null) {
          draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getOneBracket()));
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
      if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket()!= null) {
            drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        boolean isEFrame = false;
        // As with YArray, getBoxes must hold at least one box.
        Box topBox = (Box) cabinet.getBoxes().get(0);
        if (topBox.getType().equalsIgnoreCase("E 218") ||
            topBox.getType().equalsIgnoreCase("E 219") ||
            topBox.getType().equalsIgnoreCase("E 119")) {
          isEFrame = true;
        }
        if (isEFrame) {
          if (hangingType == 1) {
            drawHoles(g2, drawingObj, vAngle, point, frame);
            if (cabinet.getOneBracket() != null) {
              drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle,
                  Util.convertToDrawingUnit(cabinet.getOneBracket()));
            }
          }
          else {
            drawELiftingBracketSideView(g2, drawingObj, vAngle, point);
          }
        }
        else {
          drawLiftingBracketSideView(g2, drawingObj, vAngle, point);
        }
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
      drawHangingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
      drawStackingBracketSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
      drawCatchSideBarSideView(g2, drawingObj, vAngle, point);
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        if (!cabinet.isHangingNotPossible()) {
          drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle,
              Util.convertToDrawingUnit(cabinet.getHangingPoint()));
        }
      }
      else {
        drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
    }
    else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
      if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0) {
        drawHoles(g2, drawingObj, vAngle, point, frame);
        if (!cabinet.isHangingNotPossible()) {
          if (cabinet.getOneBracket() != null) {
            drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle,
                Util.convertToDrawingUnit(cabinet.getOneBracket()));
          }
        }
      }
      else {
        drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point);
      }
    }
  }

  /**
   * The initializer copies the static value once per instance, so later changes to
   * DesignCrossSectionPanel.xOffset do not reach this panel. With yHeight 96 and yOffset 42, z at
   * the origin maps to pixel row 54.
   */
  int xOffset = DesignCrossSectionPanel.xOffset;
  int yOffset = 42;
  int yHeight = 96;
}
