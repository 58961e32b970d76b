package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

public class Frames {
	/**
	 * Frames are looked up by name. Putting a frame under an existing name replaces the earlier
	 * one, so calling a create method again swaps in fresh Frame objects.
	 */
	private Map<String, Frame> frameMap = new HashMap<String, Frame>();
	
	

    /**
     * Builds and registers five frames, all provided for "Y 10". Each frame gets its own angles,
     * its drawing objects and its bounds.
     */
    public void createFramesForY10() {
        Frame stackFrame, frame, compactFrame, noFrame;
        DrawingObj obj;
        Point3d position, parameter;
        Bounds bounds;
        final String FRAME_NAME_STACK_Y10 = "Standard Frame To Stack Y-10";
        final String FRAME_NAME_Y10       = "Standard Frame For Y-10";
        
        // "Standard Frame To Stack Y-10"
        stackFrame = new Frame(FRAME_NAME_STACK_Y10);
		// The frame is registered before its fields are set. The map holds the same object, so the
		// later setters still show through it.
		frameMap.put(FRAME_NAME_STACK_Y10, stackFrame);
        stackFrame.setProvidedFor("Y 10");
        // Index "1" is the only key this frame puts into its angles map.
        stackFrame.setAngleToBeParallelIdx("1");
        stackFrame.setWeight(29.5);
        stackFrame.setNextHangingPoint(new Point3d(0.037,  0.000,  0.115));
        stackFrame.setBackPoint(new Point3d(-1.111,  0.000,  0.000));
        // The gravity x is half the back point x, -1.111 / 2 ≈ -0.556. The other frames keep the
        // same ratio, so update both values together.
        stackFrame.setGravity(new Point3d(-0.556,  0.000,  0.051));
        stackFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        position  = new Point3d(-0.102, -0.389,  0.102);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d( 0.000,  0.503,  0.102);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-1.010,  0.491,  0.102);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position = new Point3d(-0.573,  0.000,  0.051);
        // Bracket and side bar objects take a null parameter. Only the cube and IPN objects carry
        // a size.
        obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, position, null);
        stackFrame.addDrawingObj(obj);
        position = new Point3d(-0.051, -0.503,  0.051);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.051,  0.102);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.389,  0.102);
        parameter = new Point3d(-0.959,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        Point3d max = new Point3d( 0.000,  0.546,  0.185);
        Point3d min = new Point3d(-1.111, -0.546,  0.000);
        // Bounds take max first and min second. Here min x equals the back point x of -1.111.
        bounds = new Bounds(max, min);
        stackFrame.setBounds(bounds);

        // "Standard Frame For Y-10"
        frame = new Frame(FRAME_NAME_Y10);
        // Only the standard and compact Y-10 frames get this call. The stacking frames and the
        // empty frame do not.
        addBPStandardY10(frame);
		frameMap.put(FRAME_NAME_Y10, frame);
        frame.setProvidedFor("Y 10");
        // Index "5" is a key put into the angles map below, and it maps to Angle(4.000, 0.000).
        frame.setAngleToBeParallelIdx("5");
        frame.setWeight(34.4);
        frame.setNextHangingPoint(new Point3d( 0.190,  0.000, -0.273));
        frame.setBackPoint(new Point3d(-0.806,  0.000,  0.000));
        frame.setGravity(new Point3d(-0.403,  0.000, -0.136));
        frame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        frame.getAnglesMap().put("2", new Angle(1.000,  0.000));
        frame.getAnglesMap().put("3", new Angle(2.000,  0.000));
        frame.getAnglesMap().put("4", new Angle(3.000,  0.000));
        frame.getAnglesMap().put("5", new Angle(4.000,  0.000));
        frame.getAnglesMap().put("6", new Angle(5.000,  0.000));
        // Every drawing object in this frame repeats the stacking frame's layout shifted by about
        // (+0.152, 0, -0.187). For example, the IPN at x -1.010 moves to -0.857, and the catch
        // side bar's z of 0.051 moves to -0.136.
        position  = new Point3d( 0.051, -0.389, -0.085);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.152,  0.503, -0.085);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d(-0.857,  0.491, -0.085);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
        position = new Point3d(0.000,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d(-0.806,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d(-0.420,  0.000, -0.136);
        obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d( 0.102, -0.503, -0.136);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.051, -0.085);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.389, -0.085);
        parameter = new Point3d(-0.959,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        max = new Point3d( 0.152,  0.546,  0.023);
        min = new Point3d(-0.959, -0.546, -0.187);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // Compact Frame For Y-10
        compactFrame = new Frame("Compact Frame For Y-10");
        addBPCompactY10(compactFrame);
		frameMap.put("Compact Frame For Y-10", compactFrame);
        compactFrame.setProvidedFor("Y 10");
        compactFrame.setAngleToBeParallelIdx("5");
        compactFrame.setWeight(29.4);
        compactFrame.setNextHangingPoint(new Point3d( 0.190,  0.000, -0.273));
        compactFrame.setBackPoint(new Point3d(-0.459,  0.000,  0.000));
        compactFrame.setGravity(new Point3d(-0.228,  0.000, -0.136));
        compactFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        compactFrame.getAnglesMap().put("2", new Angle(1.000,  0.000));
        compactFrame.getAnglesMap().put("3", new Angle(2.000,  0.000));
        compactFrame.getAnglesMap().put("4", new Angle(3.000,  0.000));
        compactFrame.getAnglesMap().put("5", new Angle(4.000,  0.000));
        compactFrame.getAnglesMap().put("6", new Angle(5.000,  0.000));
        // The compact beams are 0.609 long instead of 0.959, which is 0.350 shorter. The back
        // point and the far lifting bracket move in by about the same amount, from -0.806 to
        // -0.459.
        position  = new Point3d( 0.051, -0.389, -0.085);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.152,  0.503, -0.085);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.507,  0.490, -0.085);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position = new Point3d( 0.000,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d(-0.459,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        // The hanging bracket keeps the same x of -0.420 as in the standard frame, even though the
        // beams are shorter.
        position = new Point3d(-0.420,  0.000, -0.136);
        obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d( 0.102, -0.503, -0.136);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.051, -0.085);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.389, -0.085);
        parameter = new Point3d(-0.609,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        max = new Point3d( 0.152,  0.546,  0.023);
        min = new Point3d(-0.609, -0.546, -0.187);
        bounds = new Bounds(max, min);
        compactFrame.setBounds(bounds);
        
        // No Frame For Y-10
        noFrame = new Frame("No Frame For Y-10");
		frameMap.put("No Frame For Y-10", noFrame);
        noFrame.setProvidedFor("Y 10");
        noFrame.setAngleToBeParallelIdx("1");
        // The empty frame has zero weight, no drawing objects and zero-size bounds. Only its back
        // point carries data, and that point comes from the box spec.
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d( 0.0,  0.000,  0.000));
        Point3d backPoint = new Point3d(); // Back point
        // The "Y 10" spec with Preset.NONE must already be loaded before this method runs. A null
        // result would throw a NullPointerException on the next line.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y 10", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // The back point's z is the rear base z measured from the front base z, while its x is the
        // rear base x taken unchanged. For example, a rear z of 0.30 and a front z of 0.10 give
        // 0.20.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0,  0.000,  0.000));
        noFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
        
        // Compact Frame To Stack Y-10
        compactFrame = new Frame("Compact Frame To Stack Y-10");
		frameMap.put("Compact Frame To Stack Y-10", compactFrame);
        compactFrame.setProvidedFor("Y 10");
        compactFrame.setAngleToBeParallelIdx("1");
        compactFrame.setWeight(24.4);
        compactFrame.setNextHangingPoint(new Point3d( 0.037,  0.000,  0.115));
        compactFrame.setBackPoint(new Point3d(-0.761,  0.000,  0.000));
        compactFrame.setGravity(new Point3d(-0.380,  0.000,  0.051));
        compactFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        position  = new Point3d(-0.102, -0.389,  0.102);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.000,  0.503,  0.102);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.659,  0.491,  0.102);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        // The stacking bracket stays at x -0.573, the same as in the standard stacking frame, even
        // though the beams are 0.350 shorter.
        position = new Point3d(-0.573,  0.000,  0.051);
        obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d(-0.051, -0.503,  0.051);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.051,  0.102);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.389,  0.102);
        parameter = new Point3d(-0.609,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        max = new Point3d( 0.000,  0.546,  0.185);
        min = new Point3d(-0.761, -0.546,  0.000);
        bounds = new Bounds(max, min);
        compactFrame.setBounds(bounds);
    }
}
