package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

public class Frames {

    /**
     * Frames are keyed by name, and a put with an existing name replaces the old entry. Calling a
     * create method again swaps in new objects for all four frames of that model.
     */
    private Map<String, Frame> frameMap = new HashMap<String, Frame>(); // map that contains all frames

    /**
     * Method Frames.createFramesForM8N().
     * Creates all frames which are available for the M8N.
     */
    public void createFramesForM8N() {

        // Create stack frame
        Frame frame = new Frame("Standard Frame To Stack M-8N");
        // The frame goes into the map before it is configured. The map holds the same object, so
        // every setter below still reaches the stored frame.
        frameMap.put("Standard Frame To Stack M-8N", frame);
        frame.setProvidedFor("M 8N");
        // The index must be a key put into the angles map below. Here "1" is the only entry,
        // Angle(0, 0.0).
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of frame
        Point3d nextHangingPoint = new Point3d(0, 0, 0.081);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        Point3d backPoint = new Point3d(-0.705, 0.0, 0);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        Point3d gravity = new Point3d(-0.352, 0.0, 0.038);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0.0));

        // create drawing objects of frame
        // 1. cubic block
        Point3d position = new Point3d(-0.032, -0.173, 0.076);
        // Dimensions are negative, so each box reaches from its position toward smaller
        // coordinates. For example, x runs from -0.032 to -0.673 and y from -0.173 to -0.262.
        Point3d dimensions = new Point3d(-0.641, -0.089, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. I-beam positively aligned (1st)
        position = new Point3d(0.0, 0.262, 0.076);
        // Starting at y 0.262, a length of -0.523 ends at -0.261, so the beam spans the full width
        // of the frame.
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        // Only the first I-beam sets the second boolean to true. Every other object in this frame
        // passes false.
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. I-beam positively aligned (2nd)
        position = new Point3d(-0.641, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.564, 0.0, 0.103);
        // Brackets pass null dimensions and are placed by their position alone.
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. negative cubic block (1st)
        position = new Point3d(-0.032, 0.038, 0.076);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 6. negative cubic block (2nd)
        position = new Point3d(-0.032, 0.173, 0.076);
        // The positive y dimension mirrors block 1, so this block spans y 0.173 to 0.262, against
        // -0.173 to -0.262.
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // x and y follow from the objects above. The 2nd I-beam at -0.641 plus -0.064 reaches
        // -0.705, the same as the back point, and ±0.262 is the outer beam and block edge. The z
        // maximum of 0.132 lies above the blocks' top at 0.076.
        Point3d maxPoint = new Point3d(0, 0.262, 0.132);
        Point3d minPoint = new Point3d(-0.705, -0.262, 0);
        Bounds bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create standard frame for M-8N
        frame = new Frame("Standard Frame For M-8N");
        frameMap.put("Standard Frame For M-8N", frame);
        frame.setProvidedFor("M 8N");
        // "3" selects Angle(2, 0.0), not the first entry, so this key must stay in the angles map.
        frame.setAngleToBeParallelIdx("3");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.116, 0, -0.117);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.447, 0.0, -0.013);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.235, 0.0, -0.078);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1, 0.3));
        frame.getAnglesMap().put("3", new Angle(2, 0.0));
        frame.getAnglesMap().put("4", new Angle(3, -0.7));
        frame.getAnglesMap().put("5", new Angle(4, -1.9));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.086, -0.177, -0.040);
        dimensions = new Point3d(-0.641, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. positive I-beam (1st)
        position = new Point3d(0.117, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. positive I-beam (2nd)
        position = new Point3d(-0.524, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.447, 0.0, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. lifting bracket S8
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 6. cubic block (2nd)
        position = new Point3d(0.086, 0.038, -0.04);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 7. cubic block (3rd)
        position = new Point3d(0.086, 0.177, -0.04);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 0.117 is the front of the 1st beam. -0.524 - 0.064 = -0.588, within a millimetre of
        // -0.587, and -0.040 - 0.076 = -0.116 gives the z minimum.
        maxPoint = new Point3d(0.117, 0.262, 0.020);
        minPoint = new Point3d(-0.587, -0.262, -0.116);
        bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create installation steel frame for M-8N
        Frame installationFrame = new Frame("Installation Steel Frame For M-8N");
        // The frame is passed here bare, before it is registered and before any of its properties
        // below are set.
        this.addBPInstallM8N(installationFrame);
        frameMap.put("Installation Steel Frame For M-8N", installationFrame);
        installationFrame.setProvidedFor("M 8N");
        installationFrame.setAngleToBeParallelIdx("3");

        // set weight of frame
        installationFrame.setWeight(21.5);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.124, 0, -0.120);
        installationFrame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.457, 0.0, 0);
        installationFrame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.229, 0.0, -0.081);
        installationFrame.setGravity(gravity);
        // set available angles of frame
        installationFrame.getAnglesMap().put("1", new Angle(0, 0.3));
        installationFrame.getAnglesMap().put("2", new Angle(1, 0.3));
        installationFrame.getAnglesMap().put("3", new Angle(2, 0.0));
        installationFrame.getAnglesMap().put("4", new Angle(3, -0.7));
        installationFrame.getAnglesMap().put("5", new Angle(4, -1.9));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.07, -0.171, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 2. positive cubic block (part of frame)
        position = new Point3d(0.124, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 3. positive cubic block (part of frame)
        position = new Point3d(-0.529, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 4. positive lifting bracket S8
        position = new Point3d(-0.457, 0.0, 0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 5. installation lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 6. negative cubic block (Frame)
        position = new Point3d(0.072, 0.038, -0.042);
        dimensions = new Point3d(-0.601, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 7. negative cubic block (Frame)
        position = new Point3d(0.070, 0.26, -0.042);
        // Starting at y 0.26 with -0.089, this block spans 0.171 to 0.26. It mirrors block 1
        // (-0.171 to -0.26) but is written from the outer edge.
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // -0.529 - 0.052 = -0.581 gives the x minimum, and 0.26 - 0.521 = -0.261 sits within a
        // millimetre of -0.260.
        maxPoint = new Point3d(0.124, 0.26, 0.020);
        minPoint = new Point3d(-0.581, -0.260, -0.119);
        bounds = new Bounds(maxPoint, minPoint);
        installationFrame.setBounds(bounds);

        // Create no frame for M-8N
        frame = new Frame("No Frame For M-8N");
        frameMap.put("No Frame For M-8N", frame);
        frame.setProvidedFor("M 8N");
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(0);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0, 0, 0);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame from the box's base points
        backPoint = new Point3d();
        // A box spec for "M 8N" with Preset.NONE must already be available. A null spec or base
        // point would throw a NullPointerException here. The lookup string matches the providedFor
        // value, not the hyphenated frame name.
        BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
        BoxSpec boxSpec = boxSpecs.getBoxSpec("M 8N", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // x is the rear base point's own x, while z is a difference between the two base points.
        // For example, a rear z of 0.30 and a front z of 0.10 give 0.20.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(0, 0.0, 0);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0));

        // no drawing objects of frame
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        // With no drawing objects, the bounds collapse to a single point at the origin, in line
        // with the zero weight and gravity.
        frame.setBounds(bounds);

    }

    /**
     * Method Frames.createFramesForM8W().
     * Creates all frames which are available for the M8W.
     */
    public void createFramesForM8W() {

        // Create stack frame
        Frame frame = new Frame("Standard Frame To Stack M-8W");
        // The geometry below repeats the M-8N stack frame value for value. Editing one method does
        // not change the other.
        frameMap.put("Standard Frame To Stack M-8W", frame);
        frame.setProvidedFor("M 8W");
        // "4" selects Angle(0, 4.9), the middle of nine entries whose first arguments run from -3
        // to 5.
        frame.setAngleToBeParallelIdx("4");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of the frame
        Point3d nextHangingPoint = new Point3d(0, 0, 0.081);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame
        Point3d backPoint = new Point3d(-0.705, 0, 0);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        Point3d gravity = new Point3d(-0.352, 0, 0.038);
        frame.setGravity(gravity);
        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(-3, 2.1));
        frame.getAnglesMap().put("2", new Angle(-2, 3.0));
        frame.getAnglesMap().put("3", new Angle(-1, 4.0));
        frame.getAnglesMap().put("4", new Angle(0, 4.9));
        frame.getAnglesMap().put("5", new Angle(1, 6.0));
        frame.getAnglesMap().put("6", new Angle(2, 7.3));
        frame.getAnglesMap().put("7", new Angle(3, 7.9));
        frame.getAnglesMap().put("8", new Angle(4, 9.2));
        frame.getAnglesMap().put("9", new Angle(5, 10.1));

        // create drawing objects of frame
        // 1. cubic block
        Point3d position = new Point3d(-0.032, -0.173, 0.076);
        Point3d dimensions = new Point3d(-0.641, -0.089, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. I-beam positively aligned (1st)
        position = new Point3d(0, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. I-beam positively aligned (2nd)
        position = new Point3d(-0.641, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.564, 0.0, 0.103);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. negative cubic block (1st)
        position = new Point3d(-0.032, 0.038, 0.076);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 6. negative cubic block (2nd)
        position = new Point3d(-0.032, 0.173, 0.076);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        Point3d maxPoint = new Point3d(0, 0.262, 0.132);
        Point3d minPoint = new Point3d(-0.705, -0.262, 0);
        Bounds bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create standard frame for M-8W
        frame = new Frame("Standard Frame For M-8W");
        frameMap.put("Standard Frame For M-8W", frame);
        frame.setProvidedFor("M 8W");
        // "1" selects Angle(0, -3.5). Only keys "1" and "2" exist for this frame.
        frame.setAngleToBeParallelIdx("1");
        // set weight of frame
        frame.setWeight(18.0);

        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.116, 0, -0.117);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame
        backPoint = new Point3d(-0.447, 0.0, -0.013);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        gravity = new Point3d(-0.235, 0.0, -0.078);
        frame.setGravity(gravity);

        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1, -6.1));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.086, -0.177, -0.040);
        dimensions = new Point3d(-0.641, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. positive I-beam (1st)
        position = new Point3d(0.117, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. positive I-beam (2nd)
        position = new Point3d(-0.524, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.447, 0.0, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. lifting bracket S8
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 6. cubic block (2nd)
        position = new Point3d(0.086, 0.038, -0.04);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 7. cubic block (3rd)
        position = new Point3d(0.086, 0.177, -0.04);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        maxPoint = new Point3d(0.117, 0.262, 0.020);
        minPoint = new Point3d(-0.587, -0.262, -0.116);
        bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create installation steel frame for M-8W
        Frame installationFrame = new Frame("Installation Steel Frame For M-8W");
        this.addBPInstallM8W(installationFrame);
        frameMap.put("Installation Steel Frame For M-8W", installationFrame);
        installationFrame.setProvidedFor("M 8W");
        // "1" selects Angle(0, -3.5) below, unlike the M-8N installation frame, which uses "3".
        installationFrame.setAngleToBeParallelIdx("1");

        // set weight of frame
        installationFrame.setWeight(21.5);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.121, 0.0, -0.120);
        // x is 0.121 here, while the M-8N installation frame uses 0.124. The other hanging point
        // values are the same.
        installationFrame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.457, 0.0, 0);
        installationFrame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.229, 0.0, -0.081);
        installationFrame.setGravity(gravity);
        // set available angle indexes of frame
        installationFrame.getAnglesMap().put("1", new Angle(0, -3.5));
        installationFrame.getAnglesMap().put("2", new Angle(1, -8.0));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.07, -0.171, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 2. positive cubic block (part of frame)
        position = new Point3d(0.124, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 3. positive cubic block (part of frame)
        position = new Point3d(-0.529, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 4. positive lifting bracket S8
        position = new Point3d(-0.457, 0.0, 0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 5. installation lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 6. negative cubic block (Frame)
        position = new Point3d(0.072, 0.038, -0.042);
        dimensions = new Point3d(-0.601, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 7. negative cubic block (Frame)
        position = new Point3d(0.070, 0.26, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        maxPoint = new Point3d(0.124, 0.26, 0.020);
        minPoint = new Point3d(-0.581, -0.260, -0.119);
        bounds = new Bounds(maxPoint, minPoint);
        installationFrame.setBounds(bounds);

        // Create "No Frame" for M-8W
        frame = new Frame("No Frame For M-8W");
        frameMap.put("No Frame For M-8W", frame);
        frame.setProvidedFor("M 8W");
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(0);
        // set position of next hanging point of the frame
        nextHangingPoint = new Point3d(0, 0, 0);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame from the box's base points
        backPoint = new Point3d();
        BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
        // A box spec for "M 8W" with Preset.NONE must be available, or a null result throws at the
        // dereference below.
        BoxSpec boxSpec = boxSpecs.getBoxSpec("M 8W", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // As for M-8N, x is the rear point's absolute x and z is the rear-minus-front difference.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        gravity = new Point3d(0, 0, 0);
        frame.setGravity(gravity);
        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(0, 0));
        // no drawing objects of frame
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        // Zero-size bounds at the origin, since this frame has no drawing objects.
        frame.setBounds(bounds);

    }

}
