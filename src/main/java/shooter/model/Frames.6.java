package shooter.model;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Holds frame definitions keyed by frame name. createFramesForIS10 registers seven frames for the
 * IS 10 box. Every frame here that draws a lifting bracket places one at the origin, and its other
 * points are measured back from there along negative x.
 */
public class Frames {

    /**
     * Keyed by the frame name. Calling createFramesForIS10 again replaces each entry with a fresh
     * Frame under the same key.
     */
    private Map<String, Frame> frameMap = new HashMap<>();

    /**
     * Creates the frames provided for the IS-10 box and registers them by name.
     */
    public void createFramesForIS10() {

        // Each of these is reassigned a new Point3d for every object. Changing the fields of one
        // after it has been passed in would alter an object already added.
        Frame frame;       
        DrawingObj obj;
        Point3d position;
        Point3d parameter;
        Point3d max;
        Point3d min;
        Bounds bounds;
        
        // center beam =========================================
        frame = new Frame("Beam Center For IS-10");
        addBPBeamS10(frame);
        // The key repeats the name given to the Frame constructor and has to stay identical to it.
        // The same holds for every frameMap.put below.
        frameMap.put("Beam Center For IS-10", frame);
        // This string matches the box name looked up in BoxSpecs for the No Frame entry.
        frame.setProvidedFor("IS 10");
        // Index "1" has to match the key put into the angles map below, or the frame names an
        // angle it does not hold.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(-0.223, 0.0, -0.209));
        // The back point equals the back lifting bracket's position (x -1.013), and the front
        // bracket sits at the origin. If either bracket moves, the back point has to move with it.
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.52, 0.0, -0.130));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        // The bounds enclose the boxes. The top box starts at x -1.082 and runs 1.150, reaching
        // 0.068. The bottom boxes start at z -0.124 and drop 0.060 to -0.184. The side boxes sit
        // at y ±0.368. When a box moves, the bounds have to follow.
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-.852, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-.852, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-.852, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.852, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(-0.206, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // The two beam plates are 0.396 apart (-0.331 and -0.727) and lie within the bottom boxes'
        // span. Every beam variant keeps that spacing.
        position = new Point3d(-0.331, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.727, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamCenter(frame);
        
        
        // front beam =========================================
        frame = new Frame("Beam Front For IS-10");
        // This is the center beam with the bottom boxes, vertical boxes, plates and next hanging
        // point shifted by -0.220 in x (-0.852 to -1.072, -0.331 to -0.551, -0.223 to -0.443).
        // Gravity moves by -0.14. The top box, brackets, back point and bounds are unchanged.
        addBPBeamS10(frame);
        frameMap.put("Beam Front For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(-0.443, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.660, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-1.072, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-1.072, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-1.072, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-1.072, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(-0.426, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================

        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.551, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamFront(frame);
        
        // back beam, option 1 =========================================
        frame = new Frame("Beam Back Option 1 For IS-10");
        // Option 1 has its own geometry: its back point and back bracket sit at x -0.926. Its
        // bounds run from -0.994 to 0.191, and the max comes from the near vertical box, not the
        // top box (-0.994 + 1.150 = 0.156).
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(0.174, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.24, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.191, 0.368, 0.044);
        min = new Point3d(-0.994, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-0.455, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-0.455, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-0.455, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.455, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(0.191, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-0.926, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.330, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamBackOption1(frame);
 
        // back beam, option 2 =========================================
        frame = new Frame("Beam Back Option 2 For IS-10");
        // Option 2 keeps the center beam's back point and bounds. It shifts the bottom boxes and
        // plates by +0.265 (-0.852 to -0.587, -0.331 to -0.066), which puts the near vertical box
        // at -0.587 + 0.646 = 0.059. The next hanging point moves by +0.264 to 0.041.
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(0.041, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.360, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-0.587, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-0.587, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-0.587, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.587, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(0.059, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================

        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.462, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamBackOption2(frame);

        // regular frame ==========================
        frame = new Frame("Regular Frame For IS-10");
        addBPRegularIS10(frame);
        frameMap.put("Regular Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(15.4);
        frame.setNextHangingPoint(new Point3d(0.108, 0.0, -0.139));
        // The back point equals the back lifting bracket's x of -0.397. The bounds' min x is the
        // boxes' start at -0.521, and min z is -0.054 - 0.060 = -0.114.
        frame.setBackPoint(new Point3d(-0.397, 0.0, 0.0));
        frame.setGravity(new Point3d(-.200, 0.0, -0.084));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        max = new Point3d(0.124, 0.368, 0.044);
        min = new Point3d(-0.521, -0.368, -0.114);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.521, 0.029, -0.054);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        //right top box
        position = new Point3d(-0.521, 0.368, -0.054);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //right bottom box
        position = new Point3d(-0.521, -0.368, -0.054);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.521, 0.368, -0.054);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //right near
        position = new Point3d(0.124, 0.368, -0.054);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-0.397, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // adjustable frame ==========================
        frame = new Frame("Adjustable Frame For IS-10");
        frameMap.put("Adjustable Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(29.2);
        frame.setNextHangingPoint(new Point3d(0.133, 0.0, -0.213));
        // The back point equals the sliding bracket's position (-0.440, 0, -0.013), not a lifting
        // bracket's, which is why its z is not zero.
        frame.setBackPoint(new Point3d(-0.44, 0.0, -0.013));
        frame.setGravity(new Point3d(-0.220, 0.0, -0.120));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        
        
        //=============== other objects ================================
        position = new Point3d(0.11, 0.038, -0.042);
        parameter = new Point3d(-0.757, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.137, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.620, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.496, 0.029, -0.128);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        //right top box
        position = new Point3d(-0.496, 0.368, -0.128);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //right bottom box
        position = new Point3d(-0.496, -0.368, -0.128);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.496, 0.368, -0.128);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //right near
        position = new Point3d(0.150, 0.368, -0.128);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.440, 0.0, -0.013);
        obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_IS10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10, true, false, position, null);
        frame.addDrawingObj(obj);

        // Min x comes from the rear IPN: -0.620 - 0.054 = -0.674. Max x 0.150 is the near vertical
        // box's position. Min z is -0.128 - 0.060 = -0.188.
        max = new Point3d(0.150, 0.368, 0.019);
        min = new Point3d(-0.674, -0.368, -0.188);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        // micro frame ==========================
        frame = new Frame("Micro Frame For IS-10");
        addBPRegularIS7(frame);
        frameMap.put("Micro Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(7.0);
        frame.setNextHangingPoint(new Point3d(0.081, 0.0, -0.138));
        frame.setBackPoint(new Point3d(-0.308, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.160, 0.0, -0.090));
        // This is the only IS-10 frame whose Angle has a second argument other than 0.
        frame.getAnglesMap().put("1",new Angle(4.0,-5));

        // Min x -0.411 and max x 0.100 are the positions of the two vertical boxes. Min z is
        // -0.081 - 0.035 = -0.116. The y range of ±0.369 matches the near vertical box (0.369 -
        // 0.738).
        max = new Point3d(0.100, 0.369, 0.044);
        min = new Point3d(-0.411, -0.369, -0.116);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.380, 0.014, -0.065);
        parameter = new Point3d(0.444, -0.028, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.411, 0.342, -0.081);
        parameter = new Point3d(0.032, -0.684, -0.035);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.1, 0.369, -0.078);
        parameter = new Point3d(-0.038, -0.738, -0.038);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //bar1
        parameter = new Point3d(0, 0, -0.003);
        // All six bars share the one Point3d still held in position (0.1, 0.369, -0.078), and so
        // does the vertical box above them. Assigning to its fields would change it for all seven
        // objects at once.
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        // Each bar gets a new list, so no bar's corners end up in another bar's list, whatever
        // setPointList does with the list it receives.
        List<Point3d> pointList = new ArrayList<>();
        // Corners are listed in order around each strip, all at z -0.113. Bar 1 runs diagonally
        // from y -0.337 to -0.089, and bar 2 crosses it from -0.089 to -0.369, forming an X in the
        // negative-y half. Bars 4 and 5 mirror them in the positive half. Bars 3 and 6 run
        // straight along the outer edges at y -0.339 to -0.323 and 0.321 to 0.337.
        Point3d point1 = new Point3d(-0.380,-0.337,-0.113);
        Point3d point2 = new Point3d(0.061,-0.089,-0.113);
        Point3d point3 = new Point3d(0.061,-0.060,-0.113);
        Point3d point4 = new Point3d(-0.380, -0.308, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar2
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,-0.089,-0.113);
        point2 = new Point3d(0.061,-0.369,-0.113);
        point3 = new Point3d(0.061,-0.339,-0.113);
        point4 = new Point3d(-0.380, -0.059, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar3
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,-0.339,-0.113);
        point2 = new Point3d(0.060,-0.339,-0.113);
        point3 = new Point3d(0.036,-0.323,-0.113);
        point4 = new Point3d(-0.380, -0.323, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar4
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.058,-0.113);
        point2 = new Point3d(0.061,0.338,-0.113);
        point3 = new Point3d(0.061,0.368,-0.113);
        point4 = new Point3d(-0.380, 0.088, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar5
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.306,-0.113);
        point2 = new Point3d(0.061,0.059,-0.113);
        point3 = new Point3d(0.061,0.088,-0.113);
        point4 = new Point3d(-0.380, 0.335, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar6
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.321,-0.113);
        point2 = new Point3d(0.036,0.321,-0.113);
        point3 = new Point3d(0.060,0.337,-0.113);
        point4 = new Point3d(-0.380, 0.337, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
   
        // no frame ==========================
        Frame noFrame = new Frame("No Frame For IS-10");
        frameMap.put("No Frame For IS-10", noFrame);
        noFrame.setProvidedFor("IS 10");
        noFrame.setAngleToBeParallelIdx("1");
        // Weight, next hanging point, gravity, angle and bounds are all zero here. Only the back
        // point takes values, and they come from the box spec.
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
        // back point follows the box's rear base point, relative to its front base point height
        Point3d backPoint = new Point3d();
        // This lookup runs after the other six frames and this one are already in frameMap. If it
        // yields no spec and the next line throws, the map keeps a No Frame entry with no back
        // point, bounds or angle set.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 10",  Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // Worked example: a rear base point z of 0.10 and a front base point z of 0.25 give a back
        // point z of -0.15. The x value is copied from the rear base point, and y is held at 0
        // like every other back point in this method.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0));
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);       
    }
}
