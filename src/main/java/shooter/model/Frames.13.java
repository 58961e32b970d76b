package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Registry of frame definitions, looked up by name. Each frame carries its weight, hanging points,
 * gravity point, bounds and the drawing objects that make up its shape.
 */
public class Frames {

    /**
     * Keys repeat the name passed to each Frame's constructor. A second put under the same key
     * replaces the earlier frame, so calling createFramesForE15 again rebuilds every E 15 entry.
     */
    private Map<String, Frame> frameMap = new HashMap<>();


    /**
     * Creates the frames provided for the E 15 and registers them by name.
     */
    public void createFramesForE15() {

        //
        // Short beam frame, center-mounted.
        //
        Frame frame = new Frame("Short Beam Center For E-15");
        // The center, front and back option 2 short beams share addBPShortBeamE. Only back option
        // 1 uses addBPShortBeamOption1E, so keep the helper in step with the drawing below when
        // copying a block.
        addBPShortBeamE(frame);
        // The map stores the reference, so registering before the setters still exposes the fully
        // configured frame. The key must match the constructor name exactly.
        this.frameMap.put("Short Beam Center For E-15", frame);
        {
            // This is the same "E 15" string used for the box spec lookup in the No Frame block.
            frame.setProvidedFor("E 15");
            // The index "1" is also the only key put in the angles map below. Every frame here
            // sets both together.
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.261, 0.000, -0.310));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.52, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // The bounds cover the whole frame. max.x is where the outer bar ends (-1.082 + 1.150
            // = 0.068), min.x is the bar's start at -1.082, and y runs to ±0.214.
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            // Parameters are extents added to the position, and a negative one runs back along its
            // axis. Here y goes from 0.053 to 0.053 - 0.106 = -0.053, which centres the bar on the
            // x axis.
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            // This is a 0.575-long inner section. The center, front and back variants differ
            // mainly in its x position: -0.795 here, -1.015 for the front, and -0.398 or -0.574
            // for the back options.
            position = new Point3d(-0.795, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.795, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            // The two side pieces mirror each other across y: 0.215 - 0.065 = 0.150 and -0.215 +
            // 0.065 = -0.150.
            position = new Point3d(-.795, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            // End plates close the inner section. This one starts at the section's x and extends
            // +0.032, and each plate spans y from 0.215 to 0.215 - 0.429 = -0.214.
            position = new Point3d(-.795, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            // The closing plate sits at the section's far end and extends back with a negative
            // width, so moving the section means moving both plates.
            position = new Point3d(-.219, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            // The front lifting bracket sits at the origin. Lifting brackets take no parameter,
            // hence the null.
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // This uses the same x as setBackPoint, and the two must move together.
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {
            // Same layout as the center frame. Only the hanging point, gravity and inner-section x
            // differ.
            frame = new Frame("Short Beam Front For E-15");
            addBPShortBeamE(frame);
            this.frameMap.put("Short Beam Front For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.475, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.773, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            // The closing plate sits at the section's far end (-1.015 + 0.575 = -0.440) and
            // extends back by 0.032.
            position = new Point3d(-.440, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {
            // Back option 1 uses its own helper and a shorter back point of -0.925. The bar starts
            // at -0.994, and min.x follows it.
            frame = new Frame("Short Beam Back Option 1 For E-15");
            addBPShortBeamOption1E(frame);
            this.frameMap.put("Short Beam Back Option 1 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-0.925, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.220, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // max.x is set by the closing plate at 0.177 (-0.398 + 0.575), which reaches past the
            // bar's end at -0.994 + 1.150 = 0.156.
            Point3d max = new Point3d(.177, .214, .044);
            Point3d min = new Point3d(-0.994, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-0.994, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.398, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.177, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // The back bracket matches the back point of -0.925, not the -1.014 used by the other
            // short beams.
            position = new Point3d(-0.925, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {
            // Back option 2 reuses the plain short-beam helper and outer bar. Only the inner
            // section moves, to -0.574, so its closing plate lands at -0.574 + 0.575 = 0.001.
            frame = new Frame("Short Beam Back Option 2 For E-15");
            addBPShortBeamE(frame);
            this.frameMap.put("Short Beam Back Option 2 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.240, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.574, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.001, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }


        {
            ///////////////////  LONG BEAMS  ////////////////

            //
            // Long beam frame, center-mounted.
            //
            frame = new Frame("Long Beam Center For E-15");
            // Long beams lengthen the outer bar to 1.278, so -1.190 + 1.278 = 0.088 gives max.x.
            // The back point and back bracket move to -1.102.
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Center For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.301, 0.000, -0.292));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.524, 0.000, -.273));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.839, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.264, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Front For E-15");
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Front For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.561, 0.000, -0.292));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.78, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            // The front long section starts at -1.103, and its closing plate lands at -1.103 +
            // 0.575 = -0.528.
            position = new Point3d(-1.103, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.528, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Back Option 1 For E-15");
            // Long back option 1 uses its own helper, with its back point and back bracket at
            // -1.014 while the bar starts at -1.102, which min.x follows.
            addBPLongBeamOption1E(frame);
            this.frameMap.put("Long Beam Back Option 1 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.21, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.177, .214, .044);
            Point3d min = new Point3d(-1.102, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.102, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.398, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.177, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Back Option 2 For E-15");
            // Long back option 2 reuses addBPLongBeamE and places the inner section at -0.574, as
            // the short option 2 does.
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Back Option 2 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.32, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.574, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.001, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {

            ////////////////  REGULAR FRAME   //////////////
            frame = new Frame("Regular Frame For E-15");
            // The regular frame has no outer bar and a lighter weight of 18.4. A single 0.575
            // section runs from -0.486 to -0.486 + 0.575 = 0.089, and those two ends give the
            // bounds' x.
            addBPRegularE(frame);
            this.frameMap.put("Regular Frame For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(18.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.053, 0.000, -0.173));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-.397, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.198, 0.000, -.100));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.089, .214, .044);
            Point3d min = new Point3d(-.486, -.214, -.184);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-0.486, .031, -.059);
            Point3d parameter = new Point3d(.575, -.061, -.102);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);

            // Section pieces sit at z -0.059 here, rather than at -0.186 as on the beam frames.
            position = new Point3d(-.486, .215, -.059);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.486, -.215, -.059);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.486, .215, -.059);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.089, .215, -.059);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // As on the beam frames, the back bracket shares its x (-0.397) with setBackPoint.
            position = new Point3d(-.397, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {

            ///////////////   No Frame   ///////////////////
            frame = new Frame("No Frame For E-15");
            // No Frame gets no addBP helper and no drawing objects. Its weight, front hanging
            // point, gravity and bounds are all zero.
            this.frameMap.put("No Frame For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(0.0);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));
            /**
             * Set the next back, lifting bracket hanging point: the rear base point
             * of the E 15 box, with its height taken relative to the front base point.
             */
            Point3d backPoint = new Point3d();
            // The E 15 box spec must be available when this runs. A null result from getBoxSpec
            // would throw a NullPointerException on the next line.
            BoxSpec e15BoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("E 15", Preset.NONE);
            backPoint.x = e15BoxSpec.getRearBasePoint().x;
            backPoint.y = 0.000;
            // Height is relative to the front base point, so a rear z of 0.40 and a front z of
            // 0.10 give 0.30. y stays 0, like every other back point here.
            backPoint.z = e15BoxSpec.getRearBasePoint().z - e15BoxSpec.getFrontBasePoint().z;
            frame.setBackPoint(backPoint);

            frame.setGravity(new Point3d(0.000, 0.000, 0.000));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // The bounds collapse to a single point at the origin, matching the empty drawing.
            Bounds bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
            frame.setBounds(bounds);
        }


   }

}
