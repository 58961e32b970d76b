package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Holds every frame definition keyed by its display name. Each create method adds four frames, and
 * calling one again replaces those four entries because HashMap.put overwrites an existing key.
 */
public class Frames {

    /**
     * Keys are the exact names passed to each Frame constructor, so a lookup must use that
     * spelling, for example "Standard Frame To Stack S-8N".
     */
    private Map<String, Frame> frameMap = new HashMap<>();

    // Definition of frames for S 8N
    public void createFramesForS8N() {
        // This spelling, with a space, is what setProvidedFor receives. The frame names below use
        // a hyphen instead, and the box spec lookup further down repeats this spaced form.
        final String provFor = "S 8N";

        ///////////////////////////////////////////////////////////////////
        // Standard frame to Stack
        //
        Frame frame = new Frame("Standard Frame To Stack S-8N");
        // The frame goes into the map before it is configured. The map holds this same object, so
        // the setters that follow still change the stored entry.
        frameMap.put("Standard Frame To Stack S-8N", frame);
        frame.setProvidedFor(provFor);
        // The index must be a key that exists in this frame's angles map. Here only "1" is
        // defined.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.081));
        frame.setBackPoint(new Point3d(-0.826, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.413, 0.000, 0.038));

        // Angle keys are strings starting at "1". In every frame here, the first value rises by
        // 1.0 per key.
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        Point3d size = new Point3d(-0.032, -0.259, 0.076);
        Point3d location = new Point3d(-0.762, -0.089, -0.076);
        // The first two flags select between the two groups of blocks in each frame. Only one IPN
        // or block per frame has its second flag set.
        DrawingObj drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        // Both IPN entries share one location and differ only in size and the second flag.
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.762, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.692, 0.000, 0.103);
        // Brackets are given no location, only a point. Here that point is not the frame's back
        // point, unlike in the frames below.
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.038, 0.076);
        location = new Point3d(-0.762, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.259, 0.076);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        Point3d maxC = new Point3d(0.000, 0.546, 0.185);
        Point3d minC = new Point3d(-1.111, -0.546, 0.000);
        // Bounds takes the maximum corner first and the minimum second. Swapping them would invert
        // the box.
        Bounds bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Standard frame for S-8N
        //
        frame = new Frame("Standard Frame For S-8N");
        frameMap.put("Standard Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        // Index "3" maps to Angle(2.0, 0.0), the entry whose second value is zero. If the angle
        // list is renumbered, this must change with it.
        frame.setAngleToBeParallelIdx("3");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.116, 0.000, -0.117));
        frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
        frame.setGravity(new Point3d(-0.295, 0.000, -0.078));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1.0, 0.3));
        frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
        frame.getAnglesMap().put("4", new Angle(3.0, -0.7));
        frame.getAnglesMap().put("5", new Angle(4.0, -1.9));

        size = new Point3d(0.086, -0.259, -0.040);
        location = new Point3d(-0.762, -0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.117, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.645, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        // This point equals the back point set at 75.
        size = new Point3d(-0.574, 0.000, -0.013);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        // The lifting bracket sits at the frame origin.
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.038, -0.040);
        location = new Point3d(-0.757, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.259, -0.040);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.117, 0.354, 0.020);
        minC = new Point3d(-0.708, -0.354, -0.116);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Installation steel frame for S-8N
        //
        frame = new Frame("Installation Steel Frame For S-8N");
        // This runs before the setters below, on the object that is stored in the map next.
        addBPInstallS8N(frame);
        frameMap.put("Installation Steel Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("3");
        frame.setWeight(26);

        frame.setNextHangingPoint(new Point3d(0.134, 0.000, -0.120));
        frame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.280, 0.000, -0.081));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1.0, 0.3));
        frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
        frame.getAnglesMap().put("4", new Angle(3.0, -0.7));
        frame.getAnglesMap().put("5", new Angle(4.0, -1.9));

        size = new Point3d(0.071, -0.259, -0.042);
        location = new Point3d(-0.697, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.131, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.630, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        // This point equals the back point set at 133.
        size = new Point3d(-0.559, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        // Only installation frames carry this bracket type, and it is placed at the origin.
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.038, -0.042);
        location = new Point3d(-0.697, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.343, -0.042);
        location = new Point3d(-0.696, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.131, 0.343, 0.020);
        minC = new Point3d(-0.690, -0.343, -0.119);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // No frame for S-8N
        //
        frame = new Frame("No Frame For S-8N");
        frameMap.put("No Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        // A frame with zero weight, no drawing objects and zero bounds still gets an entry, so a
        // lookup by this name always finds a frame.
        frame.setWeight(0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        Point3d backPoint = new Point3d();
        // The back point comes from the box spec for "S 8N" with no preset, instead of a fixed
        // value. A null result here would throw a NullPointerException on the next line.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 8N", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // Only the rear-to-front height difference is kept, and y is forced to zero. For example,
        // a rear base of (-0.60, 0.1, 0.05) and a front base z of 0.02 give (-0.60, 0.0, 0.03).
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        // Degenerate bounds where both corners are the origin, because this frame draws nothing.
        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        frame.setBounds(bounds);
    }

    // Definition of frames for S 8W
    public void createFramesForS8W() {
        final String provFor = "S 8W";

        ///////////////////////////////////////////////////////////////////
        // Standard frame to Stack
        //
        Frame frame = new Frame("Standard Frame To Stack S-8W");
        frameMap.put("Standard Frame To Stack S-8W", frame);
        frame.setProvidedFor(provFor);
        // Index "4" maps to Angle(0.0, 4.9), the entry whose first value is zero. It must stay a
        // key defined below.
        frame.setAngleToBeParallelIdx("4");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.081));
        frame.setBackPoint(new Point3d(-0.822, 0.000, 0.071));
        frame.setGravity(new Point3d(-0.413, 0.000, 0.038));

        // The first values run from -3.0 to 5.0 in steps of 1.0, so key "n" holds a first value of
        // n minus 4.
        frame.getAnglesMap().put("1", new Angle(-3.0, 2.1));
        frame.getAnglesMap().put("2", new Angle(-2.0, 3.0));
        frame.getAnglesMap().put("3", new Angle(-1.0, 4.0));
        frame.getAnglesMap().put("4", new Angle(0.0, 4.9));
        frame.getAnglesMap().put("5", new Angle(1.0, 6.0));
        frame.getAnglesMap().put("6", new Angle(2.0, 7.3));
        frame.getAnglesMap().put("7", new Angle(3.0, 7.9));
        frame.getAnglesMap().put("8", new Angle(4.0, 9.2));
        frame.getAnglesMap().put("9", new Angle(5.0, 10.1));

        Point3d size = new Point3d(-0.032, -0.259, 0.076);
        Point3d location = new Point3d(-0.762, -0.089, -0.076);
        DrawingObj drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.762, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.692, 0.000, 0.103);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.038, 0.076);
        location = new Point3d(-0.762, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.259, 0.076);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        // These bounds are narrower and lower than the S 8N stack frame's, even though the drawing
        // objects are identical.
        Point3d maxC = new Point3d(0.000, 0.354, 0.132);
        Point3d minC = new Point3d(-0.826, -0.354, 0.000);
        Bounds bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Standard frame for S-8W
        //
        frame = new Frame("Standard Frame For S-8W");
        frameMap.put("Standard Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        // Index "1" maps to Angle(0.0, -3.5), one of only two entries defined for this frame.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(21);

        frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
        frame.setGravity(new Point3d(-0.295, 0.000, -0.078));
        frame.setNextHangingPoint(new Point3d(0.113, 0.000, -0.118));

        frame.getAnglesMap().put("1", new Angle(0.0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1.0, -6.1));

        size = new Point3d(0.086, -0.259, -0.040);
        location = new Point3d(-0.762, -0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.117, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.645, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.574, 0.000, -0.013);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.038, -0.040);
        location = new Point3d(-0.757, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.259, -0.040);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.117, 0.354, 0.020);
        minC = new Point3d(-0.708, -0.354, -0.116);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Installation steel frame for S-8W
        //
        frame = new Frame("Installation Steel Frame For S-8W");
        // As with the S 8N installation frame, this runs before the setters below.
        addBPInstallS8W(frame);
        frameMap.put("Installation Steel Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(26);

        frame.setNextHangingPoint(new Point3d(0.131, 0.000, -0.120));
        frame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.280, 0.000, -0.081));

        frame.getAnglesMap().put("1", new Angle(0.0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1.0, -6.1));

        size = new Point3d(0.071, -0.259, -0.042);
        location = new Point3d(-0.697, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.131, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.630, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.559, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.038, -0.042);
        location = new Point3d(-0.697, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.343, -0.042);
        location = new Point3d(-0.696, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.131, 0.343, 0.020);
        minC = new Point3d(-0.690, -0.343, -0.119);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // No frame for S-8W
        //
        frame = new Frame("No Frame For S-8W");
        frameMap.put("No Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        Point3d backPoint = new Point3d();
        // This is the same derivation as for S 8N, using the "S 8W" spec. The resulting back point
        // changes whenever that spec's base points change.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 8W", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        frame.setBounds(bounds);
    }

}
