package shooter.view;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

public class Util {

    /**
     * Walks the boxes, storing gap, hanging point, centre of gravity and the 2D and 3D reference
     * points on each, and sets the following box's hanging point. An empty list does nothing.
     */
    public static void setSubBoxFields(Sub cabinet) {
    
        //get the list of boxes
        List<Box> boxList = cabinet.getBoxes();

        //get references points
        Point3d reference1 = cabinet.getReference1();
        
        for (int i=0; i<boxList.size(); i++){

            Box box = boxList.get(i);

            //The box spec of this box type and preset
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            Point3d gap = new Point3d(0.0, 0.0, 0.0);

            //The angle of this element
            double angle = box.getAngle().getSum();

            Point3d point = new Point3d();
            
            // The first box hangs from the cabinet's reference1; every later box hangs from the
            // point the previous pass computed for it.
            if(i==0){//for the first box in the list
                point = cabinet.getReference1();
                // The first box's stored gap stays zero because its frame offset goes into its
                // hanging point at line 60. The compute* helpers below add box.getGap() on top of
                // that hanging point.
                box.setGap(new Point3d(0.0, 0.0, 0.0));
                // The installation type matches case-insensitively. A type that is neither Flown
                // nor Stack leaves gap at zero.
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    Point3d frameNextHangingPoint = cabinet.getFrame().getNextHangingPoint();
                    // Coordinates are copied into the fresh gap point rather than sharing the
                    // frame's point, because the Flown corrections further down change gap in
                    // place.
                    gap.x = frameNextHangingPoint.x;
                    gap.y = frameNextHangingPoint.y;
                    gap.z = frameNextHangingPoint.z;
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    // Stack derives the first gap from both the frame's next hanging point and the
                    // spec's.
                    gap = getOffsetInversePoint(
                                    cabinet.getFrame().getNextHangingPoint(),
                                    boxSpec.getNextHangingPoint()
                    );
                }
                
                Point3d hangingPoint = new Point3d();
                // The first box's hanging point is derived from gap relative to reference1 at the
                // box's summed angle.
                hangingPoint = Util.RotationTranslation(gap, box.getAngle().getSum(), reference1, "Y");
                box.setHangingPoint(hangingPoint);
            }
            else{
                point = box.getHangingPoint();
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    Point3d boxGap = new Point3d();
                    // boxGap is a separate point so the stored gap keeps this value while gap
                    // itself is adjusted for the next box below.
                    boxGap.x = boxSpec.getGap(prevBoxType, prevBoxPreset).x;
                    boxGap.y = boxSpec.getGap(prevBoxType, prevBoxPreset).y;
                    boxGap.z = boxSpec.getGap(prevBoxType, prevBoxPreset).z;
                    gap.x = boxGap.x;
                    gap.y = boxGap.y;
                    gap.z = boxGap.z;
                    box.setGap(boxGap);
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    gap = getOffsetInversePoint(
                                    boxSpec.getGapStack(prevBoxType, prevBoxPreset),
                                    boxSpec.getNextHangingPoint()
                    );
                    // Same separation as in Flown: the stored gap must not follow later changes to
                    // gap.
                    Point3d boxGap = new Point3d();
                    boxGap.x = gap.x;
                    boxGap.y = gap.y;
                    boxGap.z = gap.z;
                    box.setGap(boxGap);
                }   
            }
            Point3d gravity = boxSpec.getGravity();
            // The centre of gravity and reference point are taken before gap is corrected for the
            // next box, so they use this box's own gap. Moving them below the corrections would
            // shift them.
            Point3d point1 = Util.RotationTranslation(getOffsetPoint(gravity, gap), angle, point, "Y");
            box.setCenterOfGravity(point1);
            
            //Position of the reference point, in 2D and rotated by the horizontal angle.
            Point3d reference = boxSpec.getReferencePoint();
            point1 = Util.RotationTranslation(Util.getOffsetPoint(reference, gap), angle, point, "Y");
            // The 2D reference point omits the cabinet's horizontal angle; the 3D one then turns
            // it by hAngle around reference1.
            box.setTwoDReferencePoint(Util.getCopyPoint(point1));
            Point3d refPoint = Util.RotationAroundPoint(point1, cabinet.getReferenceLocation().getHAngle(), reference1);
            box.setReferencePoint(refPoint);
            
            // The last box has no successor, so nothing is written after it.
            if(i!=boxList.size()-1){
                Box nextBox = boxList.get(i+1);
                BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    // Angle limits are looked up on the next box's spec, keyed by this box's type
                    // and preset. The extended limit applies whenever the global flag is set at
                    // call time.
                    int maxStep = nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep();
                    if(MainPanelDisplay.useExtendedMaxStep) maxStep = nextBoxSpec.getAngleInfo(boxType, boxPreset).getExtendedMaxStep();
                    // When one of these next boxes is stepped past the limit, the gap is shifted
                    // by how far the next box's rear top point moves between the actual step angle
                    // and the limit angle. For x, a rotated x of 10 at the actual step and 12 at
                    // the limit gives gap.x +2.
                    if((nextBox.getType().equalsIgnoreCase("Y 18") ||  nextBox.getType().equalsIgnoreCase("Y 10") || nextBox.getType().equalsIgnoreCase("Y 10K"))
                            && (nextBox.getAngleStep()>maxStep)){
                        double angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                            .getAngle(nextBox.getAngleStep())
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x -= point1.x;
                        gap.y += point1.y;
                        gap.z += point1.z;

                        angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                            .getAngle(maxStep)
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x += point1.x;
                        gap.y += point1.y;
                        gap.z -= point1.z;
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getNextHangingPoint(),
                                        gap), angle, point, "Y");
                   }
                   else if(nextBox.getType().equalsIgnoreCase("T21 SUB")
                      || nextBox.getType().equalsIgnoreCase("S 119")
                      || nextBox.getType().equalsIgnoreCase("IS 119")
                      || nextBox.getType().equalsIgnoreCase("S 118")
                      || nextBox.getType().equalsIgnoreCase("IS 118")
                      || nextBox.getType().equalsIgnoreCase("E 218")
                      || nextBox.getType().equalsIgnoreCase("E 219")
                      || nextBox.getType().equalsIgnoreCase("E 119")
                      || nextBox.getType().equalsIgnoreCase("A 218")
                    ){
                        double angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                                    .getAngle(nextBox.getAngleStep())
                                                    .getRealValue();
                        point1 = Rotation(
                               nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x -= point1.x;
                        gap.y += point1.y;
                        gap.z += point1.z;
                        angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                                    .getAngle(nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep())
                                                    .getRealValue();
                        point1 = Rotation(
                               nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x += point1.x;
                        gap.y += point1.y;
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getNextHangingPoint(),
                                        gap), 
                                angle, point, "Y");
                    }
                    else{
                        // Any other type hangs directly from this box's next hanging point plus
                        // gap.
                        Point3d nextHangingPoint = boxSpec.getNextHangingPoint();
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                    nextHangingPoint,
                                    gap), angle, point, "Y");
                    }
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    // Stack uses the stack angle tables, with the same choice between plain and
                    // extended limit.
                    int maxStep = nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getMaxStep();
                    if(MainPanelDisplay.useExtendedMaxStep) maxStep = nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getExtendedMaxStep();
                    if((nextBox.getType().equalsIgnoreCase("Y 18") ||  nextBox.getType().equalsIgnoreCase("Y 10") 
                            || nextBox.getType().equalsIgnoreCase("Y 10K"))
                            && (nextBox.getAngleStep()>maxStep)){
                            
                        double angle2 = nextBoxSpec.getAngleInfoStack(boxType, boxPreset)
                                            .getAngle(nextBox.getAngleStep())
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        
                        angle2 = nextBoxSpec.getAngleInfoStack(boxType, boxPreset)
                                            .getAngle(maxStep)
                                            .getRealValue();
                        Point3d point2 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        // The correction is the rear top point at the limit minus the one at the
                        // actual step. For example, (7,0,1) minus (5,0,3) gives (2,0,-2), which is
                        // added to gap.
                        Point3d vector = new Point3d();
                        vector.x = point2.x - point1.x;
                        vector.y = point2.y - point1.y;
                        vector.z = point2.z - point1.z;
                        gap = sumVectors(gap, vector);
                        
                        // Stack places the next box from this spec's hanging point, not its next
                        // hanging point as Flown does.
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getHangingPoint(),
                                        gap), angle, point, "Y");
                   }
                   else{
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                    boxSpec.getHangingPoint(),
                                    gap), angle, point, "Y");
                   }
                }
                // This is the only place a box after the first gets its hanging point, and line 64
                // reads it on the next pass. Boxes must therefore be processed in list order,
                // since each position depends on every box before it.
                boxList.get(i+1).setHangingPoint(point1);
            }
        }
    }
    
    //Rotates the point around the given axis, then translates it by rotationPoint.
    public static Point3d RotationTranslation2(Point3d point, double angleInDegrees, Point3d rotationPoint, String axis){
        // The angle is in degrees. A positive angle about Y turns +x toward +z, so (1,0,0) at 90°
        // with rotationPoint (10,0,0) gives (10,0,1). rotationPoint is added after rotating; it is
        // not a pivot. An axis other than Y or Z returns the origin.
        Point3d newPoint = new Point3d();
        double angleInRadian = Math.toRadians(angleInDegrees);
        // The axis name is compared case-insensitively. About Y, the y value changes only by the
        // translation.
        if(axis.equalsIgnoreCase("Y")){
            newPoint.x = point.x * Math.cos(angleInRadian) - point.z * Math.sin(angleInRadian) + rotationPoint.x;
            newPoint.z = point.x * Math.sin(angleInRadian) + point.z * Math.cos(angleInRadian) + rotationPoint.z;
            newPoint.y = point.y + rotationPoint.y;
        }
        else if(axis.equalsIgnoreCase("Z")){
            newPoint.x = point.x * Math.cos(angleInRadian) - point.y * Math.sin(angleInRadian) + rotationPoint.x;
            newPoint.y = point.x * Math.sin(angleInRadian) + point.y * Math.cos(angleInRadian) + rotationPoint.y;
            newPoint.z = point.z + rotationPoint.z;
        }
        return newPoint;
    }

    /**
     * point must already be in drawing units, since only the gap and hanging point are converted
     * here.
     */
    public static Point3d computeCabinetPoint(Point3d point, Box box){
        Point3d gap = convertToDrawingUnit(box.getGap());
        Point3d hangingPoint = convertToDrawingUnit(box.getHangingPoint());
        Point3d pointPlusGap = new Point3d();
        pointPlusGap.x = point.x + gap.x;
        pointPlusGap.y = point.y + gap.y;
        pointPlusGap.z = point.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(pointPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    /**
     * These helpers add the stored gap to a spec point, rotate by the box's summed angle and move
     * by its hanging point through RotationTranslation2. Unlike computeCabinetPoint, they do no
     * drawing-unit conversion.
     */
    public static Point3d getBoxCenterOfGravity(BoxSpec boxSpec, Box box){
        Point3d gravityPoint = boxSpec.getGravity();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d gravityPointPlusGap = new Point3d();
        
        gravityPointPlusGap.x = gravityPoint.x + gap.x;
        gravityPointPlusGap.y = gravityPoint.y + gap.y;
        gravityPointPlusGap.z = gravityPoint.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(gravityPointPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }
    
    public static Point3d computeFrontPinPoint(BoxSpec boxSpec, Box box){
        Point3d frontPinPoint = boxSpec.getFrontPinPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontPinPlusGap = new Point3d();
        frontPinPlusGap.x = frontPinPoint.x + gap.x;
        frontPinPlusGap.y = frontPinPoint.y + gap.y;
        frontPinPlusGap.z = frontPinPoint.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontPinPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontTopPointA(BoxSpec boxSpec, Box box){
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y;
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPointA(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y;
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePointA(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y;
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePointA(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y;
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    /**
     * The B variants add the spec width to y before rotating. Rotation about Y leaves y alone, so
     * with width 500 and zero y offsets the result's y is hangingPoint.y + 500.
     */
    public static Point3d computeFrontTopPointB(BoxSpec boxSpec, Box box){
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y+
                            boxSpec.getWidth();
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPointB(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y+
                            boxSpec.getWidth();
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePointB(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y +
                            boxSpec.getWidth();
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePointB(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y+
                            boxSpec.getWidth();
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }
    
    //Compute the point based on the gap, hanging point and angle of this element.
    public static Point3d computeFrontTopPoint(BoxSpec boxSpec, Box box){
        // These follow the same steps as the A variants, but through RotationTranslation instead
        // of RotationTranslation2.
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y;
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPoint(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y;
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePoint(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y;
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePoint(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y;
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }


    
    /**
     * Computes side and top view extrema for every drawing object of the sub's frame, under the
     * ref-axis transform plus the horizontal angle.
     */
    public static void computeSub3DFrameExtrema(Sub sub){
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
        
        Matrix4d transformMatrix = new Matrix4d();
        transformMatrix.setIdentity();
        transformMatrix.mul(refAxisMatrix);

        //Including horizontal angle of the cabinet in transformation matrix,
        //as a rotation around its reference point.

        ReferenceLocation referenceLocation = sub.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();

        // This is an exact zero test. A zero angle would give the identity, so skipping it changes
        // nothing.
        if(hAngle != 0) {
            Transform3D viewTranslation = new Transform3D();


            // reference1 is copied into a new point so that Util.multiply works on worldRef1 and
            // not on the sub's own reference1.
            Point3d worldRef1 = new Point3d();
            worldRef1.x = sub.getReference1().x;
            worldRef1.y = sub.getReference1().y;
            worldRef1.z = sub.getReference1().z;

            Util.multiply(worldRef1, worldRefAxisMatrix);

            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
            // The transform is built as translate(ref) · rotZ(hAngle) · translate(-ref), a
            // rotation about the reference point in drawing units. Here the horizontal angle turns
            // about Z, while box placement above turns about Y.
            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(hAngle));
            viewTranslation.mul(transform);

            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

            viewTranslation.mul(inverseTranslation);
            Matrix4d vhMatrix = new Matrix4d();
            viewTranslation.get(vhMatrix);
            // Premultiplying applies the ref-axis matrix first and the horizontal rotation after
            // it. Swapping the operands changes the result, because matrix products do not
            // commute.
            transformMatrix.mul(vhMatrix, transformMatrix);

        }

        Point3d reference1 =  sub.getReference1();
        ReferenceLocation location = sub.getReferenceLocation();

        Frame frame = sub.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();

        double vAngle = location.getVAngle();

        for (DrawingObj drawingObj : drawingObjs) {

            // Both views get reference1 in drawing units, without the world ref-axis matrix
            // applied. vAngle is passed separately and is not folded into transformMatrix. An
            // empty drawing object list computes nothing.
            computeExtremaSubFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), sub, transformMatrix);
            computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
            
        }
    }

}
