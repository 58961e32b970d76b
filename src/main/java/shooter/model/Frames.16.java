package shooter.model;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Holds the frame definitions for the Y 10K, keyed by frame id. A second put with the same id
 * replaces the earlier frame.
 */
public class Frames {

	private Map<String, Frame> frameMap = new HashMap<>();

	/**
	 * Builds five frames: standard and compact, each in a stack version and a hanging version,
	 * plus a "No Frame" placeholder. Calling this again replaces all five entries with new
	 * instances.
	 */
	public void createFramesForY10K() {

		// Frame to Stack Y10
		String frameId = "Standard Frame To Stack Y-10K";
		Frame stackFrame = new Frame(frameId);
		this.frameMap.put(frameId, stackFrame);

		stackFrame.setProvidedFor("Y 10K");
		// The stack frame has only angle "1", so this index must stay "1".
		stackFrame.setAngleToBeParallelIdx("1");
		stackFrame.setWeight(29.5);
		
		Point3d nhp = new Point3d(0.037, 0.0, 0.115);
		stackFrame.setNextHangingPoint(nhp);
		
		Point3d back = new Point3d(-1.111, 0.0, 0.0);
		stackFrame.setBackPoint(back);
		// Gravity x lies at about half the back point's x: -1.111 / 2 ≈ -0.556.
		Point3d g = new Point3d(-0.556, 0.0, 0.051);
		stackFrame.setGravity(g);
		
		stackFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		
		Point3d p;
		Point3d v;
		DrawingObj obj;
		
		// Every object gets a fresh Point3d. Setting fields of p or v in place instead could alter
		// points already handed to earlier objects, unless DrawingObj copies them.
		p = new Point3d(-0.102, -0.389, 0.102); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(0.0, 0.503, 0.102); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(-1.01, 0.491, 0.102); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); stackFrame.addDrawingObj(obj);
		
		
		// Brackets and bars take only a position, so the size vector is null.
		p = new Point3d(-0.573, 0.0, 0.051); obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.051, -0.503, 0.051); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.051, 0.102); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.389, 0.102); v = new Point3d(-0.959, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); stackFrame.addDrawingObj(obj);
		
		// Max corner first, then min. x runs from the back point (-1.111) to 0, and y spans ±0.546
		// in every frame here.
		Point3d pMax = new Point3d(0.0, 0.546, 0.185);
		Point3d pMin = new Point3d(-1.111, -0.546, 0.0);
		Bounds bounds = new Bounds(pMax, pMin);
		stackFrame.setBounds(bounds);
		
		
		// Frame for Y10
		frameId = "Standard Frame For Y-10K";
		Frame frame = new Frame(frameId);
		this.addBPStandardY10K(frame);
		this.frameMap.put(frameId, frame);

		frame.setProvidedFor("Y 10K");
		// "5" names a key put into the angles map below. Keep this index and the map keys in step.
		frame.setAngleToBeParallelIdx("5");
		frame.setWeight(34.4);
		
		Point3d nhp2 = new Point3d(0.19, 0.0, -0.273);
		frame.setNextHangingPoint(nhp2);
		
		Point3d back2 = new Point3d(-0.806, 0.0, 0.0);
		frame.setBackPoint(back2);
		// -0.806 / 2 = -0.403. z is about half the next hanging point's z (-0.273 / 2 ≈ -0.136).
		Point3d g2 = new Point3d(-0.403, 0.0, -0.136);
		frame.setGravity(g2);
		
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		frame.getAnglesMap().put("2", new Angle(1.0, 0.0));
		frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
		frame.getAnglesMap().put("4", new Angle(3.0, 0.0));
		frame.getAnglesMap().put("5", new Angle(4.0, 0.0));
		frame.getAnglesMap().put("6", new Angle(5.0, 0.0));
		
		// Block Cubes x 2
		p = new Point3d(0.051, -0.389, -0.085); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frame.addDrawingObj(obj);
		p = new Point3d(0.152, 0.503, -0.085); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frame.addDrawingObj(obj);
		
		p = new Point3d(-0.857, 0.491, -0.085); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frame.addDrawingObj(obj);
		
		// Lifting Bracket - 1
		p = new Point3d(0.0, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		// The rear lifting bracket sits at the back point's x. Keep the two in step when the frame
		// length changes.
		p = new Point3d(-0.806, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		p = new Point3d(-0.42, 0.0, -0.136); obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		p = new Point3d(0.102, -0.503, -0.136); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frame.addDrawingObj(obj);
		
		
		p = new Point3d(0.051, 0.051, -0.085); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frame.addDrawingObj(obj);
		p = new Point3d(0.051, 0.389, -0.085); v = new Point3d(-0.959, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frame.addDrawingObj(obj);
		
		// The x extent reaches the cube end (-0.959) rather than the back point (-0.806).
		pMax = new Point3d(0.152, 0.546, 0.023);
		pMin = new Point3d(-0.959, -0.546, -0.187);
		bounds = new Bounds(pMax, pMin);
		
		frame.setBounds(bounds);
		
	
		
		// Frame for Y10 for compact lifting
		frameId = "Compact Frame For Y-10K";
		// The compact frame is the standard frame shortened by about 0.35 in x. The back point
		// moves from -0.806 to -0.459, cube length from -0.959 to -0.609, and IPN x from -0.857 to
		// -0.507.
		Frame frameCompact = new Frame(frameId);
		this.addBPCompactY10K(frameCompact);
		this.frameMap.put(frameId, frameCompact);

		frameCompact.setProvidedFor("Y 10K");
		frameCompact.setAngleToBeParallelIdx("5");
		frameCompact.setWeight(29.4);
		
		Point3d nhpCompact = new Point3d(0.19, 0.0, -0.273);
		frameCompact.setNextHangingPoint(nhpCompact);
		
		Point3d backCompact = new Point3d(-0.459, 0.0, 0.0);
		frameCompact.setBackPoint(backCompact);
		Point3d gCompact = new Point3d(-0.228, 0.0, -0.136);
		frameCompact.setGravity(gCompact);
		
		frameCompact.getAnglesMap().put("1", new Angle(0.0, 0.0));
		frameCompact.getAnglesMap().put("2", new Angle(1.0, 0.0));
		frameCompact.getAnglesMap().put("3", new Angle(2.0, 0.0));
		frameCompact.getAnglesMap().put("4", new Angle(3.0, 0.0));
		frameCompact.getAnglesMap().put("5", new Angle(4.0, 0.0));
		frameCompact.getAnglesMap().put("6", new Angle(5.0, 0.0));
		
		// Block Cubes x 2
		p = new Point3d(0.051, -0.389, -0.085); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.152, 0.503, -0.085); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frameCompact.addDrawingObj(obj);
		
		p = new Point3d(-0.507, 0.49, -0.085); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frameCompact.addDrawingObj(obj);
		
		// Lifting Bracket - 1
		p = new Point3d(0.0, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		// Matches the compact back point x of -0.459.
		p = new Point3d(-0.459, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		p = new Point3d(-0.42, 0.0, -0.136); obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.102, -0.503, -0.136); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frameCompact.addDrawingObj(obj);
		
		
		p = new Point3d(0.051, 0.051, -0.085); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.051, 0.389, -0.085); v = new Point3d(-0.609, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameCompact.addDrawingObj(obj);
		
		pMax = new Point3d(0.152, 0.546, 0.023);
		pMin = new Point3d(-0.609, -0.546, -0.187);
		bounds = new Bounds(pMax, pMin);
		frameCompact.setBounds(bounds);
		
		
		
		
		
		frameId = "No Frame For Y-10K";
		Frame noFrame = new Frame(frameId);
		this.frameMap.put(frameId, noFrame);

		noFrame.setProvidedFor("Y 10K");
		noFrame.setAngleToBeParallelIdx("1");
		noFrame.setWeight(0.0);
		
		Point3d nhpNoFrame = new Point3d(0.0 , 0.0, 0.0);
		noFrame.setNextHangingPoint(nhpNoFrame);
		
		Point3d backNoFrame = new Point3d();
		// The "No Frame" back point comes from the box spec rather than a constant, so it follows
		// any change to that spec.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y 10K", Preset.NONE);
		backNoFrame.x = boxSpec.getRearBasePoint().x;
		backNoFrame.y = 0d;
		// z is the rear base point's z measured from the front base point. For example, rear z
		// 0.30 and front z 0.10 give 0.20.
		backNoFrame.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		noFrame.setBackPoint(backNoFrame);
		
		Point3d gNoFrame = new Point3d(0.0, 0.0, 0.0);
		noFrame.setGravity(gNoFrame);
		
		noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		// Zero weight, zero gravity, zero bounds and no drawing objects: this entry stands for
		// running without a frame.
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		noFrame.setBounds(bounds);
		
		
		frameId = "Compact Frame To Stack Y-10K";
		Frame frameToStackCompact = new Frame(frameId);
		this.frameMap.put(frameId, frameToStackCompact);

		frameToStackCompact.setProvidedFor("Y 10K");
		frameToStackCompact.setAngleToBeParallelIdx("1");
		frameToStackCompact.setWeight(24.4);
		
		Point3d nhpCompactToStack = new Point3d(0.037, 0.0, 0.115);
		frameToStackCompact.setNextHangingPoint(nhpCompactToStack);
		
		// Again 0.35 shorter in x than the stack frame: -1.111 + 0.35 = -0.761. Cube lengths
		// change to match (-0.609).
		Point3d backCompactToStack = new Point3d(-0.761, 0.0, 0.0);
		frameToStackCompact.setBackPoint(backCompactToStack);
		Point3d gCompactToStack = new Point3d(-0.38, 0.0, 0.051);
		frameToStackCompact.setGravity(gCompactToStack);
		
		frameToStackCompact.getAnglesMap().put("1", new Angle(0.0, 0.0));
		
		p = new Point3d(-0.102, -0.389, 0.102); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(0.0, 0.503, 0.102); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.659, 0.491, 0.102); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frameToStackCompact.addDrawingObj(obj);
		
		
		p = new Point3d(-0.573, 0.0, 0.051); obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.051, -0.503, 0.051); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.051, 0.102); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.389, 0.102); v = new Point3d(-0.609, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameToStackCompact.addDrawingObj(obj);
		
		pMax = new Point3d(0.0, 0.546, 0.185);
		pMin = new Point3d(-0.761, -0.546, 0.0);
		bounds = new Bounds(pMax, pMin);
		frameToStackCompact.setBounds(bounds);
		
		

	}


}
