package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Holds the predefined frames, keyed by the same string each Frame is constructed with.
 */
public class Frames {

  /**
   * Putting a frame under an existing name replaces the earlier one. Calling createFramesForIS118
   * again swaps in fresh objects for all six IS-118 names.
   */
  private Map<String, Frame> frameMap = new HashMap<String, Frame>();

  // Helper function to create frame for IS-118 boxes
  public void createFramesForIS118() {
    // Builds four beam frames, a regular frame and an empty "No Frame" entry for box "IS 118".
    // Lifting bracket 1 always sits at the origin, and the other parts are placed relative to it,
    // toward negative x.
    Frame frame;
    DrawingObj dObj;
    Point3d pos, param;
    Bounds bounds;
    Point3d max, min;

    // -------------- Beam Center Position Frame For IS-118 ----------------
    frame = new Frame("Beam Center For IS-118");
    addBPBeamS10(frame);
    // The map keeps this same object, so the setters below still reach the stored frame even
    // though they run after the put.
    frameMap.put("Beam Center For IS-118", frame);

    // Same spelling as the box spec key used for the no-frame entry ("IS 118", with a space), not
    // the hyphen used in frame names.
    frame.setProvidedFor("IS 118");
    // Index "1" matches the key under which the angle is stored a few lines down.
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(-0.238, 0.0, -0.188));
    // The back point x equals the x of lifting bracket 2 (-1.013). Keep the two in step if either
    // moves.
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.490, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    // Bounds takes max first, then min. The x span matches the top bar: -1.082 + 1.150 = 0.068.
    // The lowest face is -0.123 + -0.062 = -0.185.
    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    // The top bar's underside is -0.047 + -0.076 = -0.123, the z where the lower section, end
    // strips and axis bars start.
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.749, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.749, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    // The two end strips mirror each other across y = 0. Each sits at an outer edge (±0.264) and
    // reaches 0.022 inward.
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.749, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.749, 0.264, -0.123);
    // The axis bars sit at both ends of the 0.528-long lower section (-0.749 + 0.528 = -0.221).
    // Each is 0.038 thick and points inward.
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(-0.221, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.331, 0.0, -0.084);
    // The two beam plates are 0.308 apart (-0.331 and -0.639). The other beam frames keep roughly
    // this spacing.
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.639, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamCenter(frame);

    // --- Now, the loader position for IS-118, meaning beam at the front ----
    frame = new Frame("Beam Front For IS-118");
    // Same layout as the centre frame, but the lower section, axis bars and beam plates move
    // -0.308 along x (-0.749 to -1.057). The hanging point moves the same amount (-0.238 to
    // -0.546). The top bar, brackets and bounds stay put.
    addBPBeamS10(frame);
    frameMap.put("Beam Front For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(-0.546, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.670, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-1.057, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-1.057, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-1.057, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-1.057, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(-0.529, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.639, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.947, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamFront(frame);

    // --- Now, the loader position for IS-118, meaning beam at the back ----
    frame = new Frame("Beam Back Option 1 For IS-118");
    // This is the only frame here built with the Option1 beam helper. Its second bracket and back
    // point sit at -0.926 instead of -1.013. Its bounds run from -0.994 (top bar) to 0.175 (left
    // axis bar).
    addBPBeamS10Option1(frame);
    frameMap.put("Beam Back Option 1 For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(0.159, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-0.926, 0, 0));
    frame.setGravity(new Point3d(-0.230, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.175, 0.264, 0.044);
    min = new Point3d(-0.994, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-0.994, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.353, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.353, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.353, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.353, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(0.175, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-0.926, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(0.066, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.242, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamBackOption1(frame);

    // --- Now, the loader position for IS-118, beam at the back, second option ----
    frame = new Frame("Beam Back Option 2 For IS-118");
    // Centre layout with the lower section, axis bars, hanging point and beam plates moved about
    // +0.264 along x (-0.749 to -0.485). It shares the centre frame's brackets, back point and
    // bounds.
    addBPBeamS10(frame);
    frameMap.put("Beam Back Option 2 For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(0.026, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.340, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.485, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.485, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.485, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.485, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(0.043, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.066, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.375, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamBackOption2(frame);

    // --------------- An Another Frame called "Regular" -------------------
    frame = new Frame("Regular Frame For IS-118");
    // Shorter frame with no top bar or beam plates. Bracket 2 and the back point sit at -0.308,
    // and the lower section spans -0.418 to 0.110. It sits higher, at z -0.053, so the lowest face
    // is -0.053 + -0.062 = -0.115.
    addBPRegularIS7(frame);
    frameMap.put("Regular Frame For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(12.7);
    frame.setNextHangingPoint(new Point3d(0.093, 0.0, -0.118));
    frame.setBackPoint(new Point3d(-0.308, 0, 0));
    frame.setGravity(new Point3d(-0.150, 0, -0.080));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.110, 0.264, 0.044);
    min = new Point3d(-0.418, -0.264, -0.115);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    pos = new Point3d(-0.418, 0.029, -0.053);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, 0.264, -0.053);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, -0.264, -0.053);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, 0.264, -0.053);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(0.110, 0.264, -0.053);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.308, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Finally create none frame
    Frame noFrame = new Frame("No Frame For IS-118");
    // Given no builder call and no drawing objects. Weight, hanging point, gravity and angle are
    // zero, and the bounds collapse to the origin.
    frameMap.put("No Frame For IS-118", noFrame);

    noFrame.setProvidedFor("IS 118");
    noFrame.setAngleToBeParallelIdx("1");
    noFrame.setWeight(0);
    noFrame.setNextHangingPoint(new Point3d(0, 0, 0));
    Point3d backPoint = new Point3d();
    // Needs a box spec registered for "IS 118" with Preset.NONE before this runs. The back point
    // is read from it rather than fixed.
    BoxSpec boxSpec =
        BoxSpecs.getBoxSpecs().getBoxSpec("IS 118", Preset.NONE);
    backPoint.x = boxSpec.getRearBasePoint().x;
    backPoint.y = 0;
    // z is the rear base point's height relative to the front base point. For example, rear 0.30
    // and front 0.10 give 0.20. y is forced to 0.
    backPoint.z =
        boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
    noFrame.setBackPoint(backPoint);
    noFrame.setGravity(new Point3d(0, 0, 0));
    noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
    bounds = new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0, 0));
    noFrame.setBounds(bounds);
  }
}
