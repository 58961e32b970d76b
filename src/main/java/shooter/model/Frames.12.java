package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Builds and holds the frames for each box type, keyed by frame name. Every createFramesFor method
 * adds its entries to the same map.
 */
public class Frames {
	/**
	 * Filled only by the createFramesFor methods. Calling one twice replaces its entries with new
	 * instances.
	 */
	private Map<String, Frame> frameMap = new HashMap<>();

	/**
	 * Adds the beam center, beam front, two beam back options, regular frame and no-frame entries
	 * for S 119. Every setter gets a new Point3d, so no two frames or properties share a point
	 * instance.
	 */
	public void createFramesForS119() {
		Point3d pt;
		Point3d position;
		Point3d parameter;
		Point3d max;
		Point3d min;
		Bounds bounds;
		DrawingObj drawingObj;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("Beam Center For S-119");
		addBPBeamS10(frame);
		// The map key repeats the constructor name, and a second put with the same key replaces
		// the earlier frame. The frame is stored before it is filled in, so all later setters act
		// on the stored instance.
		frameMap.put("Beam Center For S-119", frame);
		frame.setProvidedFor("S 119");
		// The index "1" names the Angle entry put into the angles map below. Changing one without
		// the other leaves the index pointing at no entry.
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(-0.234, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.490, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		// Bounds takes max first, then min. Max x 0.068 is where the first cube ends (-1.082 +
		// 1.15), and min z -0.179 is the crossbar underside (-0.128 - 0.051).
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		// A BLOCK_CUBE spans from position to position plus parameter on each axis, so parameter
		// is a signed extent. Here y runs from 0.052 to -0.052.
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.361, -0.128);
		// The y extent of -0.722 carries this bar from 0.361 across to -0.361, the full width of
		// the bounds.
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.219, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		// The second bracket sits on the back point set above. Keep the two in step when either
		// moves.
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.331, 0.0, -0.084);
		// The two beam plates are 0.308 apart in x (-0.331 and -0.639). The other beam frames keep
		// that gap and shift only the pair.
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.639, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamCenter(frame);

		frame = new Frame("Beam Front For S-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Front For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(-0.542, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.670, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		// Same layout as the center frame, with the inner cubes and plates moved 0.308 toward the
		// back, from -0.75 to -1.058.
		position = new Point3d(-1.058, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.527, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.639, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.947, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamFront(frame);

		frame = new Frame("Beam Back Option 1 For S-119");
		// This option uses its own base part setup and a shorter back point, -0.926 instead of
		// -1.013.
		addBPBeamS10Option1(frame);
		frameMap.put("Beam Back Option 1 For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(0.162, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-0.926, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.230, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		// Max x 0.177 comes from the rear crossbar at 0.177, not from the long cube, which ends at
		// 0.156 (-0.994 + 1.15).
		max = new Point3d(0.177, 0.361, 0.044);
		min = new Point3d(-0.994, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-0.994, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.177, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.926, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.065, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.243, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamBackOption1(frame);

		frame = new Frame("Beam Back Option 2 For S-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Back Option 2 For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(0.030, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.340, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.045, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.067, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.375, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamBackOption2(frame);

		// This frame has no long cube and no beam plates, so no plate position step follows.
		frame = new Frame("Regular Frame For S-119");
		addBPRegularS10(frame);
		frameMap.put("Regular Frame For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(13.5);
		pt = new Point3d(0.096, 0.0, -0.132);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-0.309, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.150, 0.0, -0.080);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		// Without the long cube the bounds follow the crossbars: max x 0.111 is -0.42 + 0.531 and
		// min z -0.11 is -0.059 - 0.051.
		max = new Point3d(0.111, 0.361, 0.044);
		min = new Point3d(-0.42, -0.361, -0.11);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-0.42, 0.029, -0.059);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, 0.361, -0.059);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, -0.361, -0.059);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, 0.361, -0.059);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.111, 0.361, -0.059);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.309, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);

		// Placeholder with zero weight, no base parts and no drawing objects. Its bounds collapse
		// to the origin and its angle is 0.
		frame = new Frame("No Frame For S-119");
		frameMap.put("No Frame For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		// The spec for this box name and preset must exist and carry both base points, since they
		// are read without a check. The preset differs per box.
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 119", Preset.NONE);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		// z is the rear base point's height measured from the front base point. For example, a
		// rear z of 0.30 and a front z of 0.10 give a back point z of 0.20. x is copied as is and
		// y is forced to 0.
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 15, deriving its back point from the P60x40 preset.
	 */
	public void createFramesForP15() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-15");
		frameMap.put("No Frame For P-15", frame);
		frame.setProvidedFor("P 15");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 15", Preset.P60x40);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 12, deriving its back point from the P60x40 preset.
	 */
	public void createFramesForP12() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-12");
		frameMap.put("No Frame For P-12", frame);
		frame.setProvidedFor("P 12");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 12", Preset.P60x40);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 8, deriving its back point from the P90x60 preset.
	 */
	public void createFramesForP8() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-8");
		frameMap.put("No Frame For P-8", frame);
		frame.setProvidedFor("P 8");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 8", Preset.P90x60);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}
}
