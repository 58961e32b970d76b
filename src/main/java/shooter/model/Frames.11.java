package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Catalogue of frame definitions keyed by frame name. Each entry carries a weight, hanging, back
 * and gravity points, a parallel-angle entry, bounds and the blocks and brackets drawn for it.
 */
public class Frames {

    /**
     * Keys are the same strings passed to the Frame constructor. Putting a name a second time
     * replaces the earlier frame.
     */
    private Map<String, Frame> frameMap = new HashMap<>();

  

    /**
     * Registers the seven S 10 frames, all provided for "S 10". Calling it again rebuilds them and
     * replaces the existing entries. Coordinates are relative to the first lifting bracket at the
     * origin, with back points lying in -x.
     */
    public void createFramesForS10() {
        Frame frame;

        double angleRef;
        Angle angle;

        String bpBeam = "Beam Center For S-10";
        // The frame is stored before it is filled in. The map holds this same object, so the
        // setters below still reach the stored entry.
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        // The index names the angle entry put into getAnglesMap() under "1" below. The two strings
        // must match in every frame, including the no-frame entry.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(-0.234, 0., -0.202));
        // The back point equals the second lifting bracket at x -1.013 placed below; keep the two
        // equal.
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.490, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // The bounds agree with reading each block as spanning posFrontBase to posFrontBase +
        // l_w_h1. Here x runs from -1.082 to -1.082 + 1.15 = 0.068, y is ±0.361 from the side
        // blocks, and the lowest z is -0.128 - 0.051 = -0.179.
        Point3d max = new Point3d(0.068, 0.361, 0.044);
        Point3d min = new Point3d(-1.082, -0.361, -0.179);

        Bounds bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        Point3d posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        // Negative sizes extend the block in the negative direction. Here y runs from 0.052 to
        // 0.052 - 0.104 = -0.052, which centres the beam on y 0.
        Point3d l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.75, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The side blocks are mirrored: 0.361 - 0.052 = 0.309 here, and -0.361 + 0.052 = -0.309 in
        // the next block.
        posFrontBase = new Point3d(-0.75, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.75, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.750, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The closing cross block sits at -0.75 + 0.531 = -0.219, the far end of the blocks above.
        // Its negative length of -0.051 turns it back inside that span.
        posFrontBase = new Point3d(-0.219, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        // The two beam plates are 0.308 apart (-0.331 and -0.639). Every beam variant keeps this
        // spacing and moves the pair together with its cross blocks.
        posFrontBase = new Point3d(-0.331, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.639, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamCenter(frame);

        //---
        bpBeam = "Beam Front For S-10";
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        // The next hanging point moves with the cross blocks: -0.234 - 0.308 = -0.542.
        frame.setNextHangingPoint(new Point3d(-0.542, 0., -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.670, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        max = new Point3d(0.068, 0.361, 0.044);
        min = new Point3d(-1.082, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The Front variant is the Center one moved 0.308 in -x. Its blocks sit at -1.058 instead
        // of -0.75 and its plates at -0.639/-0.947 instead of -0.331/-0.639. The main beam, the
        // brackets and the bounds stay put.
        posFrontBase = new Point3d(-1.058, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.527, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.639, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.947, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamFront(frame);

        //---
        bpBeam = "Beam Back Option 1 For S-10";
        frame = new Frame(bpBeam);
        // This variant is built with addBPBeamS10Option1. Its lifting brackets are 0.926 apart
        // instead of 1.013, and the back point follows them.
        addBPBeamS10Option1(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(0.162, 0., -0.202));
        frame.setBackPoint(new Point3d(-0.926, 0., 0.));
        frame.setGravity(new Point3d(-0.230, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Max x of 0.177 comes from the closing cross block, not the main beam, which ends at
        // -0.994 + 1.15 = 0.156.
        max = new Point3d(0.177, 0.361, 0.044);
        min = new Point3d(-0.994, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-0.994, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The cross blocks sit 0.396 in +x from the Center variant (-0.75 + 0.396 = -0.354). The
        // plates and the next hanging point move by the same amount, e.g. 0.162 = -0.234 + 0.396.
        posFrontBase = new Point3d(-0.354, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.177, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.926, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.065, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.243, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamBackOption1(frame);

        //---
        bpBeam = "Beam Back Option 2 For S-10";
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(0.030, 0., -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.340, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        max = new Point3d(0.068, 0.361, 0.044);
        min = new Point3d(-1.082, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // This variant is shifted +0.264 from the Center one: -0.75 + 0.264 = -0.486. The plates
        // move to -0.067/-0.375 and the next hanging point to 0.030.
        posFrontBase = new Point3d(-0.486, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.045, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.067, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.375, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamBackOption2(frame);

        //---
        bpBeam = "Regular Frame For S-10";
        frame = new Frame(bpBeam);
        // This frame has no main beam block, only the cross-block set, whose top is raised to z
        // -0.059. Its lifting brackets are 0.309 apart.
        addBPRegularS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(13.5);
        frame.setNextHangingPoint(new Point3d(0.096, 0., -0.132));
        frame.setBackPoint(new Point3d(-0.309, 0., 0.));
        frame.setGravity(new Point3d(-0.150, 0., -0.080));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Bounds: x runs from -0.420 to -0.420 + 0.531 = 0.111, and the lowest z is -0.059 - 0.051
        // = -0.110.
        max = new Point3d(0.111, 0.361, 0.044);
        min = new Point3d(-0.420, -0.361, -0.110);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-0.420, 0.029, -0.059);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, 0.361, -0.059);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, -0.361, -0.059);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, 0.361, -0.059);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.111, 0.361, -0.059);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.309, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        //---------------------------------------------------
        bpBeam = "Adjustable Frame For S-10";
        // Unlike the other framed entries, no addBP call is made for this frame.
        frame = new Frame(bpBeam);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(27.3);
        frame.setNextHangingPoint(new Point3d(0.122, 0., -0.206));
        // The back point equals the sliding bracket position placed below (-0.440, 0, -0.013), not
        // a lifting bracket.
        frame.setBackPoint(new Point3d(-0.440, 0., -0.013));
        frame.setGravity(new Point3d(-0.200, 0., -0.120));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Adjustable-length part:
        posFrontBase = new Point3d(0.110, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.757, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.137, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.054, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The two IPN pieces overhang each end of the adjustable block by 0.027. The block spans
        // 0.110 to 0.110 - 0.757 = -0.647, and the IPNs reach 0.137 and -0.674.
        posFrontBase = new Point3d(-0.620, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.054, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        //Fixed part:
        posFrontBase = new Point3d(-0.394, 0.029, -0.133);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, 0.361, -0.133);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, -0.361, -0.133);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, 0.361, -0.133);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.137, 0.361, -0.133);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.440, 0.000, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.000, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        // Bounds: x runs from -0.620 - 0.054 = -0.674 up to the IPN at 0.137, and the lowest z is
        // -0.133 - 0.051 = -0.184.
        max = new Point3d(0.137, 0.361, 0.019);
        min = new Point3d(-0.674, -0.361, -0.184);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        Frame frameNone = new Frame("No Frame For S-10");
        // The key is written out again here. It must stay identical to the name given to the
        // Frame; the other entries keep the two equal by reusing bpBeam.
        frameMap.put("No Frame For S-10", frameNone);
        frameNone.setProvidedFor("S 10");
        frameNone.setAngleToBeParallelIdx("1");
        frameNone.setWeight(0.);
        frameNone.setNextHangingPoint(new Point3d(0., 0., 0.));
        // Without a frame the back point comes from the box's own base points
        Point3d pointP3d = new Point3d();
        // The box spec is dereferenced without a check, so an "S 10" spec for Preset.NONE must
        // already be registered when this method runs.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 10", Preset.NONE);
        pointP3d.x = boxSpec.getRearBasePoint().x;
        pointP3d.y = 0.;
        // z is taken relative to the front base point, while x is the rear base x as it stands;
        // for example rear z 0.30 and front z 0.10 give a back point z of 0.20.
        pointP3d.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frameNone.setBackPoint(pointP3d);
        frameNone.setGravity(new Point3d(0., 0., 0.));

        // This entry has zero weight, a 0 angle, zero-sized bounds at the origin and no drawing
        // objects.
        angle = new Angle(0., 0.0);
        frameNone.getAnglesMap().put("1", angle);
        bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
        frameNone.setBounds(bounds);
    }

   
}
