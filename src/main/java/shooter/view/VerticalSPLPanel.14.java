package shooter.view;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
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
import shooter.model.Preset;
import shooter.model.YArray;

/**
 * Swing panel that draws the side view of a vertical array. It implements these listener
 * interfaces so it can receive events from the controllers and the Swing widgets.
 */
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener {


    /**
     * Draws the IS-119 frame plate on the front base of the previous box in the side view.
     */
    public void mountIS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
        Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

        BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
        Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);

        Vector3d hDir = new Vector3d();
        // Points from the front base edge to the rear base edge, so a positive offset moves into
        // the box rather than out in front of it.
        hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
        hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
        hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
        // Normalized so hOffset is a true distance in the current unit, whatever the box depth is.
        hDir.normalize();

        Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);


        Point3d hangingPoint = new Point3d();
        // Midpoint of the two front base corners. The plate is centred across the box width, not
        // put at one corner.
        hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
        hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
        hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;


        double frameHoffset = 0.017;
        // Offsets are written in meters and converted when Main.unit is ENGLISH, so they are added
        // in the same unit as the box points.
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        }
        // Distance behind the front edge: the frame's next hanging point x plus 0.017 m.
        double hOffset = frame.getNextHangingPoint().x + frameHoffset;



        Point3d point = new Point3d();
        point.x = hangingPoint.x + hDir.x * hOffset;
        point.y = hangingPoint.y + hDir.y * hOffset;
        point.z = hangingPoint.z + hDir.z * hOffset;

        Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        // Presets other than FB and FBF get no downward shift. The plate then starts from the base
        // midpoint itself.
        if(prevBox.getPreset().equals(Preset.FB)) {
            double distance1 = 0.544;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            // Front base minus front top gives a vector running down the front face. It follows
            // the box tilt rather than the world vertical.
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance1;
            point.y += downDir.y * distance1;
            point.z += downDir.z * distance1;
        } else if(prevBox.getPreset().equals(Preset.FBF)) {
            // Twice the FB drop (2 × 0.544 = 1.088 m).
            double distance2 = 1.088;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance2;
            point.y += downDir.y * distance2;
            point.z += downDir.z * distance2;
        }

        Vector3d vDir = new Vector3d();
        // Opposite of downDir, so frameVoffset lifts the point back up along the front face.
        vDir.x = frontTopPointA.x - frontBasePointA.x;
        vDir.y = frontTopPointA.y - frontBasePointA.y;
        vDir.z = frontTopPointA.z - frontBasePointA.z;

        vDir.normalize();

        double frameVoffset = 0.047;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        }
        // For FB the net shift along the face is 0.544 down, then 0.047 up, which is 0.497 m down
        // from the base midpoint.
        point.x += vDir.x * frameVoffset;
        point.y += vDir.y * frameVoffset;
        point.z += vDir.z * frameVoffset;



        if(frame != null) {
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            // Uses the previous box's total angle, so the plate is drawn tilted with the box it is
            // mounted on.
            double angle = prevBox.getAngle().getSum();
            for(DrawingObj drawingObj : drawingObjs) {
                // Only BLOCK_CUBE parts of the frame are drawn here. Other drawing objects in the
                // frame are ignored.
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                    try {
                        // Each part is drawn in its own try block, so an exception on one part
                        // still lets the later parts draw.
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    } catch (Exception ex) {}
                }
            }
        }
    }


    /**
     * Draws the IS-118 frame plate on the front base of the previous box in the side view.
     */
    public void mountIS7FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
        // Same steps as mountIS10FlownPlate but with the IS-118 frame and its own distances.
        Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");


        BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
        Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);


        Vector3d hDir = new Vector3d();
        hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
        hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
        hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
        hDir.normalize();

        Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
        Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);

        Point3d hangingPoint = new Point3d();
        hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
        hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
        hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;


        double frameHoffset = 0.017;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
        }
        double hOffset = frame.getNextHangingPoint().x + frameHoffset;

        Point3d point = new Point3d();
        point.x = hangingPoint.x + hDir.x * hOffset;
        point.y = hangingPoint.y + hDir.y * hOffset;
        point.z = hangingPoint.z + hDir.z * hOffset;

        Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
        Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

        if(prevBox.getPreset().equals(Preset.FB)) {
            // Drops for IS-118: 0.507 m for FB and 1.014 m (2 × 0.507) for FBF.
            double distance1 = 0.507;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance1;
            point.y += downDir.y * distance1;
            point.z += downDir.z * distance1;
        } else if(prevBox.getPreset().equals(Preset.FBF)) {
            double distance2 = 1.014;
            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
            }
            Vector3d downDir = new Vector3d();
            downDir.x = frontBasePointA.x - frontTopPointA.x;
            downDir.y = frontBasePointA.y - frontTopPointA.y;
            downDir.z = frontBasePointA.z - frontTopPointA.z;

            downDir.normalize();
            point.x += downDir.x * distance2;
            point.y += downDir.y * distance2;
            point.z += downDir.z * distance2;

        }

        Vector3d vDir = new Vector3d();
        vDir.x = frontTopPointA.x - frontBasePointA.x;
        vDir.y = frontTopPointA.y - frontBasePointA.y;
        vDir.z = frontTopPointA.z - frontBasePointA.z;

        vDir.normalize();


        // Lifts 0.048 m here, against 0.047 m for the IS-119 frame. For FB the net drop is 0.507 −
        // 0.048 = 0.459 m.
        double frameVoffset = 0.048;
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
        }
        point.x += vDir.x * frameVoffset;
        point.y += vDir.y * frameVoffset;
        point.z += vDir.z * frameVoffset;

        if(frame != null) {
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            double angle = prevBox.getAngle().getSum();
            for(DrawingObj drawingObj : drawingObjs) {
                if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                    try {
                        drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                    } catch (Exception ex) {}
                }
            }
        }


    }


    /**
     * Draws the stacking plate between a box and the box it is stacked on, for supported box combinations.
     */
    public void mountYArrayStackingPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {

        // Nothing is drawn unless the installation type is "Stack", compared ignoring case.
        if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
            String boxType = box.getType();
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            // Only the box pairs listed in this chain get a plate. Any other pair falls through
            // and draws nothing.
            if(boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                // Uses top points instead of base points, because the stacked box rests on the top
                // of prevBox.
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);

                Vector3d hDir = new Vector3d();
                hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
                hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
                hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                // Midpoint of the two front top corners, centring the plate across the top face.
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);

                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;



                double frameHoffset = 0.017;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;




                Point3d point = new Point3d();
                point.x = hangingPoint.x + hDir.x * hOffset;
                point.y = hangingPoint.y + hDir.y * hOffset;
                point.z = hangingPoint.z + hDir.z * hOffset;

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);


                // Runs from the front base to the front top, so frameVoffset moves the point up
                // along the tilted front face.
                Vector3d vDir = new Vector3d();
                vDir.x = frontTopPointA.x - frontBasePointA.x;
                vDir.y = frontTopPointA.y - frontBasePointA.y;
                vDir.z = frontTopPointA.z - frontBasePointA.z;

                vDir.normalize();


                // No preset branch here: every IS 119 preset gets the same 0.119 m lift above the
                // top midpoint.
                double frameVoffset = 0.119;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }
                point.x += vDir.x * frameVoffset;
                point.y += vDir.y * frameVoffset;
                point.z += vDir.z * frameVoffset;


                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for(DrawingObj drawingObj : drawingObjs) {
                        if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            try {
                                drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                            } catch (Exception ex) {}
                        }
                    }
                }

            } else if(boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
                // Same steps as the IS 10 on IS 119 case, with the IS-118 frame and the same 0.017
                // m and 0.119 m offsets.
                Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");

                BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
                Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);


                Vector3d hDir = new Vector3d();
                hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
                hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
                hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
                hDir.normalize();

                Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);



                Point3d hangingPoint = new Point3d();
                hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
                hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
                hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;



                double frameHoffset = 0.017;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
                }
                double hOffset = frame.getNextHangingPoint().x + frameHoffset;

                Point3d point = new Point3d();
                point.x = hangingPoint.x + hDir.x * hOffset;
                point.y = hangingPoint.y + hDir.y * hOffset;
                point.z = hangingPoint.z + hDir.z * hOffset;

                Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
                Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);


                Vector3d vDir = new Vector3d();
                vDir.x = frontTopPointA.x - frontBasePointA.x;
                vDir.y = frontTopPointA.y - frontBasePointA.y;
                vDir.z = frontTopPointA.z - frontBasePointA.z;

                vDir.normalize();



                double frameVoffset = 0.119;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
                }
                point.x += vDir.x * frameVoffset;
                point.y += vDir.y * frameVoffset;
                point.z += vDir.z * frameVoffset;

                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    for(DrawingObj drawingObj : drawingObjs) {
                        if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
                            try {
                                drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                            } catch (Exception ex) {}
                        }
                    }
                }

            } else if( (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB"))
                    || (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB"))
                    || (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {

                // This point is read from the BoxSpec rather than from Util.computeFrontTopPointA.
                // It is then moved into place by the gap and rotation below.
                Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
                Point3d point = new Point3d();
                // Copies the coordinates, so the z shift below changes a new point and not the one
                // getFrontTopPoint returned.
                point.x = frontTopPoint.x;
                point.y = frontTopPoint.y;
                point.z = frontTopPoint.z;

                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    // Raises the point by 0.005 m in z before the gap and rotation are applied.
                    point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
                } else {
                    point.z        += 0.005;
                }
                Point3d gap = prevBox.getGap();
                // The gap offset and the z lift are applied before the rotation. That makes them
                // follow the box tilt; doing them after would push along the world axes instead.
                point = Util.getOffsetPoint(point,gap);
                // Rotates about prevBox's hanging point by its total angle around Y, which places
                // the point where the tilted previous box has it.
                point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");

                // The frame is chosen by the upper box's type. The IS branches instead name a
                // frame after the lower box.
                Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
                if(frame != null) {
                    List<DrawingObj> drawingObjs = frame.getDrawingObjList();
                    double angle = prevBox.getAngle().getSum();
                    // Unlike the IS branches, every drawing object of the frame is drawn here, not
                    // only BLOCK_CUBE parts.
                    for(DrawingObj drawingObj : drawingObjs) {
                        try {
                            drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
                        } catch (Exception ex) {}
                    }
                }

            }
        }
    }

}
