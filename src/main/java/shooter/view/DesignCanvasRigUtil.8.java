package shooter.view;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.Main;
import shooter.Unit;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.YArray;

public class DesignCanvasRigUtil
{
  public static BranchGroup riggingRootBG = null;
  public static Map<String, Map<String, BranchGroup>> groupCabinet_ba_BGMap = new HashMap<String, Map<String, BranchGroup>>();
  
  public static List<Point3d> getTopSurfaceVertices(Stage stage, double angle, Point3d translate)
  {
    List<Point3d> pointList = new ArrayList<Point3d>();
    
    Transform3D transform = new Transform3D();
    
    //Get the translation matrix
    transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
    
    //  Create the rotation matrix
    Transform3D rotation = new Transform3D();
    rotation.rotZ(angle);
    
    //  Apply the rotation to the translation. At this point the matrix represents a new orientation
    transform.mul(rotation);
    
    Transform3D invTrans = new Transform3D();
    invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
    
    /*
     * Restore the original translation. All the transform operations
     * carried out on the transform3D object are successive!
     */
    transform.mul(invTrans);
    
    Transform3D translatT = new Transform3D();
    translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
    // The inverse translation and this re-translation cancel out, so the net transform is the
    // translation times the rotation: a point is rotated about the origin by angle, then moved by
    // translate. For example, at 90° with translate (2,0), the point (1,0) goes to (0,1) and then
    // to (2,1). The z of translate is ignored.
    transform.mul(translatT);
    
    //Transform to "world coordinate system"
    Matrix4d refAxisMatrix = new Matrix4d();
    transform.get(refAxisMatrix);
    
    //------------------------------------------------------------------
    double l = Util.convertToDrawingUnit(stage.getDepth());
    double h = Util.convertToDrawingUnit(stage.getHeight());
    double w = Util.convertToDrawingUnit(stage.getWidth());

    //Step 1.
    Matrix4d transformMatrix = new Matrix4d();
    Transform3D t = new Transform3D();
    
    Vector3d offset = new Vector3d();
    offset.x = Util.convertToDrawingUnit(stage.getFrontX());
    offset.y = Util.convertToDrawingUnit(stage.getFrontY());
    
    // Only the front X and Y are offset; the box stays on z=0.
    t.setTranslation(offset);
    t.get(transformMatrix);
    
    //Step 2.
    Point3d v0 = new Point3d(-l, -w / 2, h);
    // The box front face is at x=0 and extends back to -l. Its width is centred on y, with the top
    // at z=h and the bottom at z=0.
    Point3d v1 = new Point3d(0, -w / 2, h);
    Point3d v2 = new Point3d(0, w / 2, h);
    Point3d v3 = new Point3d(-l, w / 2, h);
    Point3d v4 = new Point3d(0, w / 2, 0);
    Point3d v5 = new Point3d(0, -w / 2, 0);
    Point3d v6 = new Point3d(-l, -w / 2, 0);
    Point3d v7 = new Point3d(-l, w / 2, 0);
    
    //Step 3.
    Util.multiply(v0, transformMatrix);
    Util.multiply(v1, transformMatrix);
    Util.multiply(v2, transformMatrix);
    Util.multiply(v3, transformMatrix);
    Util.multiply(v4, transformMatrix);
    Util.multiply(v5, transformMatrix);
    Util.multiply(v6, transformMatrix);
    Util.multiply(v7, transformMatrix);
    
    //  Apply Z-rotation
    
    //  Rotation parameters
    Point3d centerPoint = new Point3d();
    
    // The centroid includes the bottom vertices v4..v7, so it sits at half height. With l=4, w=2,
    // h=1 and front (10,5), the centre is (8,5,0.5). Only the top four vertices are rotated about
    // it and returned.
    centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
    centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
    centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;
    
    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());      
    
    //  Move to center point of the stage around the Z-axis
    Transform3D rotationTransform = new Transform3D();
    rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
    
    //  Rotate around Z-axis
    Transform3D rTransform = new Transform3D();
    rTransform.rotZ(rotationAngle);  
    
    //  Apply to view transform
    rotationTransform.mul(rTransform);
    
    //  Move back from the centre of rotation
    Transform3D viewInverseTranslation = new Transform3D();
    viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
    
    //  Apply to view transform
    rotationTransform.mul(viewInverseTranslation);
    
    Matrix4d vhMatrix = new Matrix4d();
    rotationTransform.get(vhMatrix);
    
    Util.multiply(v0, vhMatrix);
    Util.multiply(v1, vhMatrix);
    Util.multiply(v2, vhMatrix);
    Util.multiply(v3, vhMatrix);
    
    //  World coordinate system (rotation + translation)
    Util.multiply(v0, refAxisMatrix);
    Util.multiply(v1, refAxisMatrix);
    Util.multiply(v2, refAxisMatrix);
    Util.multiply(v3, refAxisMatrix);
    
    // The vertices go round the rectangle in order: back-left, front-left, front-right,
    // back-right. pointInPolygon depends on this winding.
    pointList.add(v0);
    pointList.add(v1);
    pointList.add(v2);
    pointList.add(v3);
    
    return pointList;
  }
  
  public static void drawBottomArrayToStage(YArray cabinet)
  {
    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);
    
    //  View coordinate system
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    
    //  Transform to View coordinate system in case the horizontal angle is not 0
    if (hAngle != 0)
    {
      Transform3D viewTranslation = new Transform3D();
      
      Point3d worldRef1 = new Point3d();
      worldRef1.x = cabinet.getReference1().x;
      worldRef1.y = cabinet.getReference1().y;
      worldRef1.z = cabinet.getReference1().z;
      
      Util.multiply(worldRef1, worldRefAxisMatrix);
      Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
      
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
      
      Transform3D transform = new Transform3D();
      transform.rotZ(Math.toRadians(hAngle));
      viewTranslation.mul(transform);
      
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
      
      viewTranslation.mul(inverseTranslation);
      
      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);
      // This sets transformMatrix to vhMatrix times transformMatrix. The reference-axis transform
      // therefore acts on a point first, and the view rotation about viewRef1 acts second.
      transformMatrix.mul(vhMatrix, transformMatrix);
    }
    
    // The point is converted to drawing units before it is transformed, because the matrices work
    // in drawing units.
    Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
    Util.multiply(bottomArrayPoint, transformMatrix);
    
    //  Loop through all stages and test their top surface against a downward ray
    Vector3d ray = new Vector3d(0, 0, -1);    
    Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
    Point3d iPoint = null;
    
    // The first stage whose top surface contains the hit wins. HashMap order is not defined, so
    // when stages overlap, which one is picked is not fixed. Stage types other than SQUARE and
    // CIRCLE are skipped.
    for (Iterator it = stageMap.entrySet().iterator(); it.hasNext();) {
      
      Map.Entry entry = (Map.Entry) it.next();
      Stage stage = (Stage) entry.getValue();
      String refAxisName = stage.getRefAxisName();
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      
      if (!stage.getType().equals(StageType.SQUARE)) {
        if (stage.getType().equals(StageType.CIRCLE)) {
          
          List<Point3d> points = DesignCanvasRigUtil.getTopSurfaceVerticesCircle(stage);
          Point3d center = points.get(0);
          Point3d v0, v1 = center, v2;
          Point3d aPoint;
          
          //  For each triangle (center and two adjacent rim points) of the stage, test for intersection -> aPoint.
          for (int i = 1; i < points.size() - 1; i++) {
            v0 = points.get(i + 1);
            v1 = center;
            v2 = points.get(i);

            aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
            
            if (aPoint != null) {
              // v0 is passed twice so that the four-vertex polygon test checks a triangle. The
              // tolerance is 0.01 drawing units.
              boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v0, 0.01);
              if (pointIsOnAFloor) {
                iPoint = aPoint;
                break;
              }
            }
          }
          
        }
        
        continue;
      }

      
      List<Point3d> points = getTopSurfaceVertices(stage, refAxis.getAngleInRadians(), translate);
      
      Point3d v0 = points.get(0);
      Point3d v1 = points.get(1);
      Point3d v2 = points.get(2);
      Point3d v3 = points.get(3);
      
      // The hit is computed on the plane through the first three vertices. The test below then
      // checks it against all four.
      Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
      
      if (aPoint == null) 
        continue;
      
      boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v3, 0.01);
      
      if (pointIsOnAFloor)
      {
        iPoint = aPoint;
        break;
      }
    }
    
    // With no stage under the bottom-array point, nothing is drawn and no map entry is created.
    if (iPoint == null)
      return;
    
    //  Draw rigging arrow each time there is an intersection point between the bottom array points and a stage's surface
    
    //  Level 1. Get cabinet Array
    Map<String, BranchGroup> cabinet_ba_BGMap = groupCabinet_ba_BGMap.get(cabinet.getGroupName());
    if (cabinet_ba_BGMap == null) {
      cabinet_ba_BGMap = new HashMap<String, BranchGroup>();
      groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
    }
    
    //  Create a branch group for rigging arrow
    BranchGroup ba_BG = new BranchGroup();
    ba_BG.setName(cabinet.getGroupName());
    // These capabilities must be set before the group becomes live. They allow the arrow to be
    // detached and its children to be edited later.
    ba_BG.setCapability(BranchGroup.ALLOW_DETACH);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    
    // The map is keyed by group name, then by cabinet name. A new arrow for the same cabinet
    // replaces the earlier map entry.
    cabinet_ba_BGMap.put(cabinet.getName(), ba_BG);
    
    TransformGroup rootTG = new TransformGroup();
    
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    
    // The identity transform leaves the arrow in the coordinates of the points passed in.
    // ALLOW_TRANSFORM_WRITE is not set.
    Transform3D rootTGTransform = new Transform3D();
    rootTGTransform.setIdentity();
    rootTG.setTransform(rootTGTransform);
    
    drawZArrow(rootTG, iPoint, bottomArrayPoint, -1, 0, 0.1);
    
    
    ba_BG.addChild(rootTG);
    
    // riggingRootBG starts out null and must be assigned before this method is called.
    riggingRootBG.addChild(ba_BG);
  }
  
  public static void drawYArrowWithLead(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset)
  {

    Point3d start = Util.getCopyPoint(from);
    Point3d end = Util.getCopyPoint(to);
    // Both ends are shifted by -arrowOffset in x, so the shaft runs parallel to from-to and keeps
    // its length.
    start.x = start.x - arrowOffset;
    end.x = end.x - arrowOffset;

    Point3d arrow1 = new Point3d();
    Point3d arrow2 = new Point3d();
    Point3d arrow3 = new Point3d();
    Point3d arrow4 = new Point3d();

    arrow1.x = start.x;
    arrow1.y = start.y;
    arrow1.z = start.z;

    arrow2.x = start.x;
    arrow2.y = start.y;
    arrow2.z = start.z;

    arrow3.x = end.x;
    arrow3.y = end.y;
    arrow3.z = end.z;

    arrow4.x = end.x;
    arrow4.y = end.y;
    arrow4.z = end.z;

    // The tick points sit 0.1 along y toward the other end and ±0.05 in x. Each V therefore has
    // its tip at start or end and points outward. For example, with start.y=2 and end.y=0, arrow1
    // and arrow2 are at y=1.9.
    if (start.y > end.y)
    {
      arrow1.x -= 0.05;
      arrow1.y -= 0.1;

      arrow2.x += 0.05;
      arrow2.y -= 0.1;

      arrow3.x -= 0.05;
      arrow3.y += 0.1;

      arrow4.x += 0.05;
      arrow4.y += 0.1;
    }
    else
    {
      arrow1.x -= 0.05;
      arrow1.y += 0.1;

      arrow2.x += 0.05;
      arrow2.y += 0.1;

      arrow3.x -= 0.05;
      arrow3.y -= 0.1;

      arrow4.x += 0.05;
      arrow4.y -= 0.1;

    }

    Point3d dirPoint = new Point3d(arrowOffset, 0, 0);

    if (hAngle != 0)
    {
      /*
       * Transform the direction point
       */

      Transform3D start_transform = new Transform3D();
      start_transform.setIdentity();

      // Translate from the origin
      Transform3D startOffsetTranslation = new Transform3D();
      startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
      start_transform.mul(startOffsetTranslation);

      // Rotate
      Transform3D startRotation = new Transform3D();
      startRotation.rotZ(Math.toRadians(hAngle));
      start_transform.mul(startRotation);

      // Translate back to the start
      Transform3D StartInverseOffsetTranslation = new Transform3D();
      StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
      start_transform.mul(StartInverseOffsetTranslation);

      Matrix4d startTransformMatrix = new Matrix4d();
      start_transform.get(startTransformMatrix);

      Util.multiply(dirPoint, startTransformMatrix);
    }
    
    // The start side is rotated about from and the end side about to, so each lead line keeps
    // length arrowOffset. For example, with arrowOffset 0.5 and hAngle 90°, start moves from
    // from+(-0.5,0) to from+(0,-0.5).
    if (hAngle != 0)
    {
      /*
       * Transform the start point
       */

      Transform3D start_transform = new Transform3D();
      start_transform.setIdentity();

      // Translate from the origin
      Transform3D startOffsetTranslation = new Transform3D();
      startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
      start_transform.mul(startOffsetTranslation);

      // Rotate
      Transform3D startRotation = new Transform3D();
      startRotation.rotZ(Math.toRadians(hAngle));
      start_transform.mul(startRotation);

      // Translate back to the start
      Transform3D StartInverseOffsetTranslation = new Transform3D();
      StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
      start_transform.mul(StartInverseOffsetTranslation);

      Matrix4d startTransformMatrix = new Matrix4d();
      start_transform.get(startTransformMatrix);

      Util.multiply(start, startTransformMatrix);
      Util.multiply(arrow1, startTransformMatrix);
      Util.multiply(arrow2, startTransformMatrix);

      /*
       * Transform the end point
       */

      Transform3D endTransform = new Transform3D();
      endTransform.setIdentity();

      // Translate from the origin
      Transform3D endOffsetTranslation = new Transform3D();
      endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
      endTransform.mul(endOffsetTranslation);

      // Rotate
      Transform3D endRotation = new Transform3D();
      endRotation.rotZ(Math.toRadians(hAngle));
      endTransform.mul(endRotation);

      // Translate back to the end
      Transform3D EndInverseTranslation = new Transform3D();
      EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
      endTransform.mul(EndInverseTranslation);

      Matrix4d endTransformMatrix = new Matrix4d();
      endTransform.get(endTransformMatrix);

      Util.multiply(end, endTransformMatrix);
      Util.multiply(arrow3, endTransformMatrix);
      Util.multiply(arrow4, endTransformMatrix);

    }

    Point3d textPosition = new Point3d();
    textPosition.x = (start.x + end.x) / 2.0;
    textPosition.y = (start.y + end.y) / 2.0;
    textPosition.z = (start.z + end.z) / 2.0;

    // When hAngle is 0, dir is +x for a positive arrowOffset and -x for a negative one. The label
    // then moves textOffset from the shaft midpoint back toward the from-to line. A zero
    // arrowOffset gives dir zero length.
    Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
    dir.normalize();

    textPosition.x += dir.x * textOffset;
    textPosition.y += dir.y * textOffset;
    textPosition.z += dir.z * textOffset;

    drawLine(rootTG, start, end, false);
    drawLine(rootTG, start, arrow1, false);
    drawLine(rootTG, start, arrow2, false);
    drawLine(rootTG, end, arrow3, false);
    drawLine(rootTG, end, arrow4, false);

    drawLine(rootTG, from, start, false);
    drawLine(rootTG, to, end, false);

    // The dashed line joins the measured points themselves. The solid lines are the offset shaft,
    // the four tick strokes and the two leads.
    drawLine(rootTG, from, to, true);

    String strDimension = "";
    // The label uses the true 3D from-to distance, rounded to one decimal before any unit
    // conversion. The value is taken as metres.
    double dimension = Util.getOnePrecision(from.distance(to));

    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
      strDimension = dimension + " ft";
    }
    else
    {
      strDimension = dimension + " m";
    }

    drawBillboardText(rootTG, textPosition, strDimension);
  }


  public static void drawLine(TransformGroup tG, Point3d start, Point3d end, boolean dashed)
  {

    Point3d[] points = new Point3d[2];
    points[0] = start;
    points[1] = end;

    LineArray larray = new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    larray.setCoordinates(0, points);

    larray.setNormal(0, new Vector3f(-1, 0, 0));
    larray.setNormal(1, new Vector3f(-1, 0, 0));

    //LineAttributes
    LineAttributes lAttr = new LineAttributes();
    lAttr.setLineWidth(1.0f);
    if (dashed)
    {
      lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    }
    else
    {
      lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    }
    lAttr.setLineAntialiasingEnable(true);

    // Lines are white by default and black in daylight mode. The option is read only when a line
    // is created, so lines already drawn keep their colour.
    Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);

    if (MainPanelDisplay.daylightOption.isSelected())
      lineColor = new Color3f(0.0f, 0.0f, 0.0f);

    // With no Material set, the colour comes from ColoringAttributes alone, and the fixed normals
    // do not change it.
    Appearance lineApp = new Appearance();
    ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
    lineApp.setColoringAttributes(colorA);
    lineApp.setLineAttributes(lAttr);

    Shape3D line = new Shape3D(larray, lineApp);
    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    // Each line gets its own detachable group so it can be removed on its own. If tG is live, tG
    // needs ALLOW_CHILDREN_EXTEND for this addChild.
    BranchGroup lineBG = new BranchGroup();
    lineBG.setCapability(BranchGroup.ALLOW_DETACH);

    lineBG.addChild(line);

    tG.addChild(lineBG);

  }

}
