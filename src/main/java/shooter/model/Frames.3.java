package shooter.model;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Builds the frame catalogue keyed by frame name. All coordinates are offsets from the frame's
 * front lifting point at (0, 0, 0): x grows toward the front and negative x runs rearward.
 */
public class Frames {
    private Map<String, Frame> frameMap = new HashMap<>();

    /**
     * Registers the six S-7 frames. Calling it again puts new Frame objects under the same keys,
     * and HashMap.put replaces the earlier entries.
     */
    public void createFramesForS7() {
        Frame frame = null;
        DrawingObj obj = null;
        Point3d position = null;
        Point3d parameter = null;

        //
        // 1. "Beam Center For S-7"
        //
        frame = new Frame("Beam Center For S-7");
        addBPBeamS10(frame);
        // The map key must equal the name given to the Frame constructor, or a lookup by the
        // frame's own name misses. Putting the frame in before configuring it is fine because the
        // map holds the same reference the later setters change.
        frameMap.put("Beam Center For S-7", frame);
        frame.setProvidedFor("S 7");
        // This index must match the key used in getAnglesMap().put below ("1"), or no angle is
        // found for it.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        // This point, the front frame and both beam plates shift together between the beam
        // variants. Beam Front is Beam Center moved by -0.352: -0.294 becomes -0.646, -0.691
        // becomes -0.043 - 1.0 = -1.043, and -0.375 becomes -0.727.
        frame.setNextHangingPoint(new Point3d(-0.294, 0.0, -0.202));
        // The back point equals the rear lifting bracket position below (-1.013). Change both
        // together.
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.5, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        Point3d max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        Point3d min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        // Each bound comes from the parts. Max x 0.068 = -1.082 + 1.150 (the rear frame's far
        // end). Min z -0.179 = -0.128 - 0.051 (the bottom of the front frame). The y limits ±0.261
        // are the side bar and stick edges.
        Bounds bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        // The parameter is a signed extent from the position, so the block runs from x -1.082 to
        // 0.068 and from y 0.052 to -0.052, centred on y = 0.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.691, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.691, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.691, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.691, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        // A y extent of -0.522 takes the stick from y 0.261 to -0.261, across the full frame
        // width.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(-0.279, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        // The left stick sits at the other end of the front frame: -0.691 + 0.412 = -0.279. Its
        // negative x extent of -0.051 points it back inside the frame.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.375, 0.0, -0.084);
        // The two beam plates are always 0.220 apart in x (-0.375 and -0.595). The same spacing
        // holds in every beam variant.
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.595, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // Runs after all drawing objects are added, so it works on a fully built frame.
        setPlatePositionsforS7BeamCenter(frame);

        //
        // 2. "Beam Front For S-7"
        //
        frame = new Frame("Beam Front For S-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Front For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        frame.setNextHangingPoint(new Point3d(-0.646, 0.0, -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.670, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-1.043, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-1.043, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-1.043, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-1.043, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(-0.631, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.727, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamFront(frame);

        //
        // 3. "Beam Back Option 1 For S-7"
        //
        frame = new Frame("Beam Back Option 1 For S-7");
        // This variant uses its own base parts, so its geometry differs from the others. The rear
        // frame starts at -0.994, and max x 0.161 is the front stick left position rather than the
        // rear frame end (-0.994 + 1.150 = 0.156).
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        frame.setNextHangingPoint(new Point3d(0.146, 0.0, -0.202));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.240, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.161, 0.261, 0.044);  // front-right-top
        min = new Point3d(-0.994, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.251, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.251, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.251, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.251, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.161, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.926, 0.0, 0.0); // Rear 0.926 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(0.065, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.155, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamBackOption1(frame);

        //
        // 4. "Beam Back Option 2 For S-7"
        //
        frame = new Frame("Beam Back Option 2 For S-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        // Back Option 2 is Beam Center shifted by +0.308: -0.294 becomes 0.014, -0.691 becomes
        // -0.383, and -0.375 becomes -0.067. The z here is -0.199, not -0.202.
        frame.setNextHangingPoint(new Point3d(0.014, 0.0, -0.199));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.350, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.383, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.383, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.383, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.383, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.029, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.067, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.287, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamBackOption2(frame);

        //
        // 5. "Regular Frame For S-7"
        //
        frame = new Frame("Regular Frame For S-7");
        // The regular frame has no rear frame block and no beam plates, so it is lighter and has a
        // much shorter back point (-0.220). Its min z is -0.059 - 0.051 = -0.110.
        addBPRegularS7(frame);
        frameMap.put("Regular Frame For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(9.1);

        frame.setNextHangingPoint(new Point3d(0.081, 0.0, -0.132));
        frame.setBackPoint(new Point3d(-0.220, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.110, 0.0, -0.080));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.096, 0.261, 0.044);  // front-right-top
        min = new Point3d(-0.316, -0.261, -0.110);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // front frame
        position = new Point3d(-0.316, 0.029, -0.059);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.316, 0.261, -0.059);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.316, -0.261, -0.059);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.316, 0.261, -0.059);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.096, 0.261, -0.059);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.220, 0.0, 0.0); // Rear 0.220 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //
        // 6. "No Frame For S-7"
        //
        Frame noFrame = new Frame("No Frame For S-7");
        frameMap.put("No Frame For S-7", noFrame);
        noFrame.setProvidedFor("S 7");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.0);

        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));

        // without a frame the back point follows the box's own base points
        Point3d backPoint = new Point3d();
        // A box spec for "S 7" with Preset.NONE must exist when this runs, because its base points
        // are read straight away.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 7", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // z is taken relative to the front base point. A rear z of 0.10 and a front z of 0.04 give
        // a back point z of 0.06.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);

        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));

        // A zero angle is stored under the same "1" key that setAngleToBeParallelIdx refers to.
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        // Max and min are both the origin, a zero-size box for a frame with no parts.
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
    }
    
    /**
     * Builds eight plate positions, front to rear. Lifting points are 0.044 apart in x at z
     * -0.084. The two holes sit 0.022 either side, 0.070 lower at z -0.154. Each back hole is the
     * next position's front hole, so neighbouring positions share a hole.
     */
    public void setPlatePositionsforS10BeamCenter(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList();
        Point3d liftingPoint = null;
        Point3d frontHole = null;
        Point3d backHole = null;
        
        BeamPlatePosition platePosition = null;
        
        liftingPoint = new Point3d(-0.330, 0.000, -0.084);
        frontHole = new Point3d(-0.308, 0.000, -0.154);
        backHole = new Point3d(-0.352, 0.000, -0.154);
        // The argument order is lifting point, front hole, back hole. The front hole always has
        // the larger x.
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.374, 0.000, -0.084);
        frontHole = new Point3d(-0.352, 0.000, -0.154);
        backHole = new Point3d(-0.396, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.418, 0.000, -0.084);
        frontHole = new Point3d(-0.396, 0.000, -0.154);
        backHole = new Point3d(-0.440, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.462, 0.000, -0.084);
        frontHole = new Point3d(-0.440, 0.000, -0.154);
        backHole = new Point3d(-0.484, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.506, 0.000, -0.084);
        frontHole = new Point3d(-0.484, 0.000, -0.154);
        backHole = new Point3d(-0.528, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);

        liftingPoint = new Point3d(-0.550, 0.000, -0.084);
        frontHole = new Point3d(-0.528, 0.000, -0.154);
        backHole = new Point3d(-0.572, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.594, 0.000, -0.084);
        frontHole = new Point3d(-0.572, 0.000, -0.154);
        backHole = new Point3d(-0.616, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
                
        liftingPoint = new Point3d(-0.638, 0.000, -0.084);
        frontHole = new Point3d(-0.616, 0.000, -0.154);
        backHole = new Point3d(-0.660, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        // Hands the list to the frame in the order built, front to rear.
        frame.setPlatePositions(platePositions);
    }
    
    /**
     * Same pitch and hole layout as the centre set, continued rearward. It starts at -0.638, so
     * its first position is identical to the last centre position.
     */
    public void setPlatePositionsforS10BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList();
        Point3d liftingPoint = null;
        Point3d frontHole = null;
        Point3d backHole = null;
        
        BeamPlatePosition platePosition = null;

        liftingPoint = new Point3d(-0.638, 0.000, -0.084);
        frontHole = new Point3d(-0.616, 0.000, -0.154);
        backHole = new Point3d(-0.660, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.682, 0.000, -0.084);
        frontHole = new Point3d(-0.660, 0.000, -0.154);
        backHole = new Point3d(-0.704, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.726, 0.000, -0.084);
        frontHole = new Point3d(-0.704, 0.000, -0.154);
        backHole = new Point3d(-0.748, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.770, 0.000, -0.084);
        frontHole = new Point3d(-0.748, 0.000, -0.154);
        backHole = new Point3d(-0.792, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.814, 0.000, -0.084);
        frontHole = new Point3d(-0.792, 0.000, -0.154);
        backHole = new Point3d(-0.836, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);

        liftingPoint = new Point3d(-0.858, 0.000, -0.084);
        frontHole = new Point3d(-0.836, 0.000, -0.154);
        backHole = new Point3d(-0.880, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.902, 0.000, -0.084);
        frontHole = new Point3d(-0.880, 0.000, -0.154);
        backHole = new Point3d(-0.924, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.946, 0.000, -0.084);
        frontHole = new Point3d(-0.924, 0.000, -0.154);
        backHole = new Point3d(-0.968, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        frame.setPlatePositions(platePositions);
    }
    
}
