package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

public class Frames {

    /**
     * Frames are keyed by their own names. A put replaces any entry under the same key, so calling
     * the builder again swaps in fresh frames.
     */
    private Map<String, Frame> frameMap = new HashMap<String, Frame>();

    // Builds the frame definitions for the Y-18 box, registering each one in the frame map
    // and giving it its angles, bounds and drawing objects.
    public void createFramesForY18() {

        Frame frame = new Frame("Standard Frame To Stack Y-18");
        frameMap.put("Standard Frame To Stack Y-18", frame);
        // The provided-for key is "Y 18" with a space, as in the BoxSpecs lookup at the end, not
        // the "Y-18" of the frame names.
        frame.setProvidedFor("Y 18");
        // The parallel index names a key of the angles map, and this frame holds only "1".
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(35.2);
        frame.setNextHangingPoint(new Point3d(0.035, 0.000, +0.113));
        frame.setBackPoint(new Point3d(-1.324, 0.000, 0.000));
        // Gravity x is half the back point x: -1.324 / 2 = -0.662. The other two frames follow
        // this rounded: -1.019 / 2 ≈ -0.510 and -1.219 / 2 ≈ -0.610.
        frame.setGravity(new Point3d(-0.662, 0.000, 0.510));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        Point3d  p = new Point3d(-0.102, -0.389, +0.102);
        Point3d  s = new Point3d(-1.172, -0.102, -0.102);
        DrawingObj do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.000, 0.695, +0.102);
        s = new Point3d(-0.102, -1.389, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(-1.222, 0.491, 0.102);
        s = new Point3d(-0.102, -0.981, -0.102);

        do1 = new DrawingObj(DrawingObjType.IPN, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.573, 0, 0.051);
        do1 = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.051, -0.695, 0.051);

        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, true, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.102, +0.051, +0.102);
        s = new Point3d(-1.172, -0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        // This block mirrors the first block across y = 0, with p.y and s.y both changing sign.
        p = new Point3d(-0.102, +0.389, +0.102);
        s = new Point3d(-1.172, +0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);

        frame.addDrawingObj(do1);

        Point3d up = new Point3d(0.0, +0.737, +0.185);
        // rp.x equals the back point x (-1.324), and the bounds span y from -0.737 to +0.737.
        Point3d rp = new Point3d(-1.324, -0.737, 0.0);
        Bounds bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        frame = new Frame("Standard Frame For Y-18");
        frameMap.put("Standard Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("7");
        frame.setWeight(40.1);
        frame.setNextHangingPoint(new Point3d(0.188, 0.000, -0.280));
        frame.setBackPoint(new Point3d(-1.019, 0.000, 0.000));
        // Gravity z equals the z of the hanging bracket below (-0.136).
        frame.setGravity(new Point3d(-0.510, 0.000, -0.136));
        // Keys "1" to "11" step the first angle by 0.5, so key n holds (n - 1) * 0.5, from 0.0 to
        // 5.0. The parallel index "7" therefore selects Angle(3.0, 0).
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        frame.getAnglesMap().put("2", new Angle(0.5, 0));
        frame.getAnglesMap().put("3", new Angle(1.0, 0));
        frame.getAnglesMap().put("4", new Angle(1.5, 0));
        frame.getAnglesMap().put("5", new Angle(2.0, 0));
        frame.getAnglesMap().put("6", new Angle(2.5, 0));
        frame.getAnglesMap().put("7", new Angle(3.0, 0));
        frame.getAnglesMap().put("8", new Angle(3.5, 0));
        frame.getAnglesMap().put("9", new Angle(4.0, 0));
        frame.getAnglesMap().put("10", new Angle(4.5, 0));
        frame.getAnglesMap().put("11", new Angle(5.0, 0));

        up = new Point3d(0.152, +0.737, +0.023);
        rp = new Point3d(-1.172, -0.737, -0.187);
        bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        p = new Point3d(0.051, -0.389, -0.085);
        s = new Point3d(-1.172, -0.102, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(0.152, 0.695, -0.085);
        s = new Point3d(-0.102, -1.389, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(-1.070, 0.491, -0.085);
        s = new Point3d(-0.102, -0.981, -0.102);
        do1 = new DrawingObj(DrawingObjType.IPN, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(0.000, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        // The two lifting brackets sit at the origin and at the back point x (-1.019).
        p = new Point3d(-1.019, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(-0.420, 0.000, -0.136);

        do1 = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(0.102, -0.611, -0.136);
        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(0.051, 0.051, -0.085);
        s = new Point3d(-1.172, -0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);
        // This block mirrors the first block of this frame across y = 0, with p.y and s.y both
        // changing sign.
        p = new Point3d(0.051, 0.389, -0.085);
        s = new Point3d(-1.172, +0.102, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        frame = new Frame("Large Frame For Y-18");
        frameMap.put("Large Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("7");
        frame.setWeight(66.5);
        frame.setNextHangingPoint(new Point3d(0.193, 0.000, -0.287));
        frame.setBackPoint(new Point3d(-1.219, 0.000, 0.000));
        // Gravity z equals the z of the hanging bracket below (-0.143).
        frame.setGravity(new Point3d(-0.610, 0.000, -0.143));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        frame.getAnglesMap().put("2", new Angle(0.5, 0));
        frame.getAnglesMap().put("3", new Angle(1.0, 0));
        frame.getAnglesMap().put("4", new Angle(1.5, 0));
        frame.getAnglesMap().put("5", new Angle(2.0, 0));
        frame.getAnglesMap().put("6", new Angle(2.5, 0));
        frame.getAnglesMap().put("7", new Angle(3.0, 0));
        frame.getAnglesMap().put("8", new Angle(3.5, 0));
        frame.getAnglesMap().put("9", new Angle(4.0, 0));
        frame.getAnglesMap().put("10", new Angle(4.5, 0));
        frame.getAnglesMap().put("11", new Angle(5.0, 0));

        p = new Point3d(0.051, -0.382, -0.085);
        s = new Point3d(-1.384, -0.116, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.178, 0.695, -0.085);
        s = new Point3d(-0.127, -1.389, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(-1.270, 0.497, -0.085);
        s = new Point3d(-0.127, -0.994, -0.116);
        do1 = new DrawingObj(DrawingObjType.IPN, true, true, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.000, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);

        // The two lifting brackets sit at the origin and at the back point x (-1.219).
        p = new Point3d(-1.219, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(-0.415, 0.000, -0.143);
        do1 = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(0.114, -0.695, -0.143);
        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(0.051, 0.051, -0.085);
        s = new Point3d(-1.384, -0.102, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);
        // This block mirrors the first block of this frame across y = 0, with p.y and s.y both
        // changing sign.
        p = new Point3d(0.051, 0.382, -0.085);
        s = new Point3d(-1.384, +0.116, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        up = new Point3d(0.178, +0.737, +0.023);
        rp = new Point3d(-1.397, -0.737, -0.201);
        bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        // empty frame: no weight and no drawing objects, back point taken from the box spec
        frame = new Frame("No Frame For Y-18");
        frameMap.put("No Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(0.0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));
        Point3d bp = new Point3d();
        // The lookup must find a spec for "Y 18" with Preset.NONE before this runs. If it returns
        // null, the next line throws NullPointerException.
        BoxSpec bs = BoxSpecs.getBoxSpecs().getBoxSpec("Y 18", Preset.NONE);
        bp.x = bs.getRearBasePoint().x;
        bp.y = 0.000;
        // Back point z is the rear base point's z minus the front base point's z. For example,
        // rear z 0.30 and front z 0.10 give 0.20.
        bp.z = bs.getRearBasePoint().z - bs.getFrontBasePoint().z;
        frame.setBackPoint(bp);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        // The bounds are all zero, matching a frame with no drawing objects.
        frame.setBounds(new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0)));

    }
}
