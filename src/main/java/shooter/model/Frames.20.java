package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Registry of frame definitions. Each createFramesFor method adds the frames one box model offers,
 * and the providedFor value matches the name looked up in BoxSpecs.
 */
public class Frames {

	/**
	 * Keys equal the name given to the Frame constructor. Running a create method again replaces
	 * its entries instead of adding duplicates.
	 */
	private Map<String, Frame> frameMap = new HashMap<String, Frame>(); 

	/**
	 * Adds the standard and no-frame entries for "T21 SUB". BoxSpecs must already hold that spec,
	 * because the no-frame entry reads its rear base point.
	 */
	public void createFramesForT21() {
		Frame frame = new Frame("Standard Frame For T-21");
		frameMap.put("Standard Frame For T-21",frame);
		frame.setProvidedFor("T21 SUB");
		// This index must name a key in the angles map; "1" is put there below.
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(40.3);
		frame.setNextHangingPoint(new Point3d(0.15, 0, -0.231));
		frame.setBackPoint(new Point3d(-1.24, 0.0, 0.0));
		// The gravity x of -0.617 is about half the back point x of -1.24.
		frame.setGravity(new Point3d(-0.617, 0.0, -0.133));
		frame.getAnglesMap().put("1", new Angle(3.0, -2.5));
		
		Point3d min,max;
		DrawingObj obj;

		// The second point behaves as an extent added to the first, not as a per-axis maximum. The
		// bounds below match first plus second, for example 0.11 + -1.461 = -1.351 along x.
		min = new Point3d(0.11, -0.602, -0.082);
		max = new Point3d(-1.461, -0.115, -0.108);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.178, 0.717, -0.072);
		max = new Point3d(-0.127, -1.438, -0.127);
		obj = new DrawingObj(DrawingObjType.IPN,true, true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-1.291, 0.717, -0.072);
		max = new Point3d(-0.127, -1.438, -0.127);
		obj = new DrawingObj(DrawingObjType.IPN,true, false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0, 0, 0);
		// A bracket is placed by one point, so the second point is null. The pair sits at x 0 and
		// at the back point x.
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-1.24, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(0.11, 0.051, -0.082);
		max = new Point3d(-1.461, -0.102, -0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.11, 0.602, -0.082);
		max = new Point3d(-1.461, 0.115, -0.108);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true, min, max);
		frame.addDrawingObj(obj);

		// Bounds takes the upper corner first. The lower corner comes from the IPN piece: x -1.291
		// + -0.127 = -1.418 and z -0.072 + -0.127 = -0.199.
		max = new Point3d(0.178, 0.718, 0.026);
		min = new Point3d(-1.418, -0.718, -0.199);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		
		// The no-frame entry has zero weight, zero angles, no drawing objects and zero-size
		// bounds. Only its back point is non-zero.
		frame = new Frame("No Frame For T-21");
		frameMap.put("No Frame For T-21", frame);
		frame.setProvidedFor("T21 SUB");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		// If no spec exists for this name, m is null and the next line throws
		// NullPointerException. Only the x of the rear base point is used; y and z are forced to
		// zero.
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("T21 SUB", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
			
	}

	/**
	 * A 218 gets only a no-frame entry. BoxSpecs must already hold "A 218".
	 */
	public void createFramesForA218() {
		Frame frame = new Frame("No Frame For A-218");
		frameMap.put("No Frame For A-218", frame);
		frame.setProvidedFor("A 218");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("A 218", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		Bounds bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}
	
	
	public void createFramesForE219() {
		
// The full-line frame for E 219 uses the same values as the one for E 218. Keep the two in step
// when either changes.
Frame frame = new Frame("E-Frame Full Line For E-219");
		
		// This runs before the frame is stored and before its own properties are set.
		addBPStandardE218(frame);
		frameMap.put("E-Frame Full Line For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.114, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.661, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.33, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.14, -0.21, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, -0.03, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.941, -0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.80, 0.21, -0.06);
		max = new Point3d(0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.661, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		// The lower corner is first point plus extent. For x, 0.14 + -0.941 = -0.801, rounded to
		// -0.80. For y, 0.21 + -0.42 = -0.21. For z, -0.06 + -0.1 = -0.16.
		max = new Point3d(0.14, 0.21, 0.045);
		min = new Point3d(-0.80, -0.21, -0.16);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);


		// The sub frame is identical to those built for E 119 and E 218.
		frame = new Frame("E-Frame Sub For E-219");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		// The gravity x of -0.264 is exactly half the back point x of -0.528.
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		// The lower corner is first point plus extent. For x, 0.1845 + -0.897 = -0.7125. For y,
		// 0.36195 + -0.7239 = -0.36195. For z, -0.07725 + -0.0635 = -0.14075.
		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		// This entry needs "E 219" in BoxSpecs before this method runs.
		frame = new Frame("No Frame For E-219");
		frameMap.put("No Frame For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 219", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}

	/**
	 * Adds the sub frame and the no-frame entry for "E 119". BoxSpecs must already hold that spec.
	 */
	public void createFramesForE119() {
		Frame frame = new Frame("E-Frame Sub For E-119");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-119", frame);
		frame.setProvidedFor("E 119");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		frame = new Frame("No Frame For E-119");
		frameMap.put("No Frame For E-119", frame);
		frame.setProvidedFor("E 119");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 119", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}

	/**
	 * Adds the full-line, sub and no-frame entries for "E 218". BoxSpecs must already hold that
	 * spec.
	 */
	public void createFramesForE218() {
		Frame frame = new Frame("E-Frame Full Line For E-218");
		addBPStandardE218(frame);
		frameMap.put("E-Frame Full Line For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.114, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.661, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.33, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.14, -0.21, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, -0.03, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.941, -0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.80, 0.21, -0.06);
		max = new Point3d(0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.661, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.14, 0.21, 0.045);
		min = new Point3d(-0.80, -0.21, -0.16);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);


		frame = new Frame("E-Frame Sub For E-218");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds); 

		frame = new Frame("No Frame For E-218");
		frameMap.put("No Frame For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 218", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
		
	}
}
