package shooter.model;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Holds the frame presets, keyed by their display name. Each preset describes one frame's weight,
 * hanging points, bounds and the solids that draw it.
 */
public class Frames {
    /**
     * Keys are the frame names. Putting a name that is already present replaces the earlier frame,
     * so calling the builder again swaps in fresh instances.
     */
    private Map<String, Frame> frameMap = new HashMap<String, Frame>();

    // Builds the IS-7 frame presets and stores each one in the frame map.
    public void createFramesForIS7() {
        // One variable is reused for every preset. Each frame stays reachable through the map
        // after the variable moves on to the next one.
        Frame frame = null;
        
        frame = new Frame("Beam Center For IS-7");
        addBPBeamS10(frame);
        // The frame is stored before it is configured. The map holds the same reference, so the
        // setters below still reach the stored frame.
        frameMap.put("Beam Center For IS-7", frame);
        frame.setProvidedFor("IS 7");
        // The index names the entry put into the angles map a few lines down. Both must use the
        // same key, here "1".
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        // The next hanging point keeps a fixed offset from the corner of the plate group further
        // down: x + 0.511, z - 0.085 (-0.749 + 0.511 = -0.238, -0.123 - 0.085 = -0.208). The
        // front, back, regular and adjustable frames keep the same offset, so moving the plates
        // means moving this point too.
        frame.setNextHangingPoint(new Point3d(-0.238, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.49, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        // Bounds enclose every solid below. Min x -1.082 is the beam start and max x is -1.082 +
        // 1.15 = 0.068. Min z is the plate bottom, -0.123 - 0.062 = -0.185, and y ±0.264 is the
        // side plates' outer faces.
        Point3d max = new Point3d(0.068, 0.264, 0.044);
        Point3d min = new Point3d(-1.082, -0.264, -0.185);
        Bounds bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        Point3d position = new Point3d(-1.082, 0.052, -0.047);
        // Negative components extend from the position toward lower coordinates. Here y runs 0.052
        // to -0.052 and z runs -0.047 to -0.123, which is the top of the plate group.
        Point3d parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
                
        // The plate group spans 0.528 in x starting at -0.749, ending at -0.221. The frame
        // variants differ mainly by where this group starts.
        position = new Point3d(-0.749, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        // The side plates sit at y = ±0.264 and grow inward by 0.022, ending at ±0.242.
        position = new Point3d(-0.749, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        
        frame.addDrawingObj(obj);

        
        position = new Point3d(-0.749, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.749, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // The end plate starts at the far end of the group (-0.749 + 0.528 = -0.221) and grows
        // back by 0.038, so it stays inside the group.
        position = new Point3d(-0.221, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // The second lifting bracket sits exactly at the back point set above. Keep the two equal
        // when either changes.
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // The beam plates follow the plate group at offsets +0.418 and +0.110 from its start
        // (-0.749 + 0.418 = -0.331, -0.749 + 0.110 = -0.639). The same offsets hold in every beam
        // variant.
        position = new Point3d(-0.331, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.639, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Runs after all drawing objects, including the beam plates, have been added to the frame.
        setPlatePositionsforIS7BeamCenter(frame);
                
        // Same beam as the centre variant with the plate group shifted by -0.308 (-0.749 to
        // -1.057). The hanging point and beam plates move by the same amount.
        frame = new Frame("Beam Front For IS-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Front For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(-0.546, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.67, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.068, 0.264, 0.044);
        min = new Point3d(-1.082, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.529, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.639, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamFront(frame);
        
        // This variant uses its own base-point setup and a shorter reach. The beam starts at
        // -0.994 and the back point is -0.926 instead of -1.013.
        frame = new Frame("Beam Back Option 1 For IS-7");
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(0.159, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.23, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        // Max x 0.175 comes from the end plate (-0.353 + 0.528), not from the beam, which ends at
        // -0.994 + 1.15 = 0.156.
        max = new Point3d(0.175, 0.264, 0.044);
        min = new Point3d(-0.994, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.175, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.926, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
     
        position = new Point3d(-0.242, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamBackOption1(frame);

        // Same beam as the centre variant with the plate group shifted +0.264 (-0.749 to -0.485).
        // Max x stays 0.068 because the end plate ends at 0.043.
        frame = new Frame("Beam Back Option 2 For IS-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(0.026, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.34, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.068, 0.264, 0.044);
        min = new Point3d(-1.082, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.043, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.375, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamBackOption2(frame);
        
        // No beam here, only the plate group and two brackets, so it takes no beam plates and no
        // plate-position step. Max x is -0.418 + 0.528 = 0.110, and min z is -0.053 - 0.062 =
        // -0.115.
        frame = new Frame("Regular Frame For IS-7");
        addBPRegularIS7(frame);
        frameMap.put("Regular Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(12.7);
        frame.setNextHangingPoint(new Point3d(0.093, 0.0, -0.138));
        frame.setBackPoint(new Point3d(-0.308, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.15, 0.0, -0.08));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.110, 0.264, 0.044);
        min = new Point3d(-0.418, -0.264, -0.115);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-0.418, 0.029, -0.053);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, 0.264, -0.053);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, -0.264, -0.053);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, 0.264, -0.053);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.110, 0.264, -0.053);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
   
        position = new Point3d(-0.308, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // This is the only beam-style frame built without a base-point call. Its bounds are set
        // after the solids rather than before.
        frame = new Frame("Adjustable Frame For IS-7");
        frameMap.put("Adjustable Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(26.5);
        frame.setNextHangingPoint(new Point3d(0.118, 0.0, -0.212));
        // The back point equals the sliding bracket's position further down, not a lifting
        // bracket's.
        frame.setBackPoint(new Point3d(-0.440, 0.0, -0.013));
        frame.setGravity(new Point3d(-0.2, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        
        position = new Point3d(0.110, 0.038, -0.042);
        parameter = new Point3d(-0.757, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.137, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // This end piece sets min x: -0.620 - 0.054 = -0.674. The other IPN at 0.137 sets max x.
        position = new Point3d(-0.620, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
   
        position = new Point3d(-0.393, 0.029, -0.127);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, 0.264, -0.127);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, -0.264, -0.127);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, 0.264, -0.127);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.135, 0.264, -0.127);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.440, 0.0, -0.013);
        obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_IS7, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Min z -0.189 is the plate bottom, -0.127 - 0.062.
        max = new Point3d(0.137, 0.264, 0.019);
        min = new Point3d(-0.674, -0.264, -0.189);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        // This frame uses smaller solids and tubes. It has only one lifting bracket, at the
        // origin, and nothing is drawn at its back point.
        frame = new Frame("Micro Frame For IS-7");
        addBPMicroIS7(frame);
        frameMap.put("Micro Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(5.0);
        frame.setNextHangingPoint(new Point3d(0.064, 0.0, -0.139));
        frame.setBackPoint(new Point3d(-0.220, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.11, 0.0, -0.09));
        // This is the only preset with a non-zero second angle value.
        frame.getAnglesMap().put("1", new Angle(4.0, -6.0));
        max = new Point3d(0.082, 0.264, 0.044);
        min = new Point3d(-0.306, -0.264, -0.116);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        // Cube
        position = new Point3d(-0.274, 0.014, -0.065);
        parameter = new Point3d(0.322, -0.028, -0.051);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        // Plates
        position = new Point3d(-0.306, 0.237, -0.081);
        // The plate runs from -0.306 to -0.274, which is where the cube and the tubes start. Its y
        // span is 0.237 down to -0.237, and its bottom is -0.081 - 0.035 = -0.116, the min z.
        parameter = new Point3d(0.032, -0.474, -0.035);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.082, 0.264, -0.078);
        parameter = new Point3d(-0.038, -0.528, -0.038);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // Tubes, shaped by their point lists
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        List<Point3d> pointList = new ArrayList<Point3d>();
        // Four corners in order around the outline, all at z -0.113. The four tubes mirror each
        // other in y: this one pairs with the last, and the second pairs with the third.
        Point3d point1 = new Point3d(-0.274, -0.231, -0.113);
        Point3d point2 = new Point3d(0.045, -0.088, -0.113);
        Point3d point3 = new Point3d(0.045, -0.061, -0.113);
        Point3d point4 = new Point3d(-0.274, -0.203, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, -0.089, -0.113);
        point2 = new Point3d(0.045, -0.264, -0.113);
        point3 = new Point3d(0.045, -0.235, -0.113);
        point4 = new Point3d(-0.274, -0.060, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, 0.06, -0.113);
        point2 = new Point3d(0.045, 0.235, -0.113);
        point3 = new Point3d(0.045, 0.264, -0.113);
        point4 = new Point3d(-0.274, 0.089, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, 0.203, -0.113);
        point2 = new Point3d(0.045, 0.061, -0.113);
        point3 = new Point3d(0.045, 0.088, -0.113);
        point4 = new Point3d(-0.274, 0.231, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Kept in its own variable. It has no solids, zero weight and zero angles, so it stands
        // for a box hung without a frame.
        Frame noFrame = new Frame("No Frame For IS-7");
        frameMap.put("No Frame For IS-7", noFrame);
        noFrame.setProvidedFor("IS 7");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
        // Without a frame the back point is taken from the box's base points
        Point3d backPoint = new Point3d();
        // The back point is read from the box spec, so this lookup must find an "IS 7" entry for
        // Preset.NONE.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 7", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0;
        // Height of the rear base point relative to the front one. For example, a rear z of 0.05
        // and a front z of 0.02 give 0.03.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        // Max and min are both the origin, giving an empty box rather than missing bounds.
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
        
    }
}
